/*
 * Defines three coordinate-plane constants as framework Enum values and, when the class loads,
 * registers EnumEditor as their JavaBeans property editor.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;


public class AxesPlaneEnum extends com.zalnono.openviz2.fw.util.Enum {

   protected AxesPlaneEnum(String name, int ordinal) {
      super(name, ordinal);
   }

   static Class axesPlaneEnumClass;
   static Class enumEditorClass;
   static {
      // Both cache fields are still null here, so each class is looked up once and cached.
      Class clazz = (axesPlaneEnumClass != null) ? axesPlaneEnumClass : 
         (axesPlaneEnumClass = classForName("com.zalnono.openviz2.interactor.AxesPlaneEnum"));
      Class editorClazz = (enumEditorClass != null) ? enumEditorClass : 
         (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"));
      PropertyEditorManager.registerEditor(clazz, editorClazz);
   }


   public static final AxesPlaneEnum XY = new AxesPlaneEnum("XY", 1);

	
   public static final AxesPlaneEnum YZ = new AxesPlaneEnum("YZ", 2);


   public static final AxesPlaneEnum ZX = new AxesPlaneEnum("ZX", 3);


   /**
    * Wraps the checked ClassNotFoundException in an unchecked error so the lookup can run inside a
    * static initializer.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } 
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
