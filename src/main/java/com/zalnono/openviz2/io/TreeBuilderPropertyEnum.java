/*
 * Defines a fixed set of named, indexed TreeBuilderPropertyEnum constants and, when the class
 * initializes, registers EnumEditor as the JavaBeans property editor for the type.
 */
package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

public class TreeBuilderPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   static Class treeBuilderPropertyEnumClass;
   static Class enumEditorClass;

   static {
      // This block comes before the constants in text order, so registration happens before ALL
      // through ADD_LABELS_AS_NODE_DATA are created; the self lookup succeeds because this thread
      // is already initializing the class.
      PropertyEditorManager.registerEditor(treeBuilderPropertyEnumClass == null ? treeBuilderPropertyEnumClass = classForName("com.zalnono.openviz2.io.TreeBuilderPropertyEnum") : treeBuilderPropertyEnumClass, enumEditorClass == null ? enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
   }

   public static final TreeBuilderPropertyEnum ALL = new TreeBuilderPropertyEnum("ALL", 1);
   public static final TreeBuilderPropertyEnum TREE_LAYOUT = new TreeBuilderPropertyEnum("TREE_LAYOUT", 2);
   public static final TreeBuilderPropertyEnum AUTO_LAYOUT = new TreeBuilderPropertyEnum("AUTO_LAYOUT", 3);
   public static final TreeBuilderPropertyEnum ADD_LABELS_AS_NODE_DATA = new TreeBuilderPropertyEnum("ADD_LABELS_AS_NODE_DATA", 4);

   private TreeBuilderPropertyEnum(String name, int index) {
      super(name, index);
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
