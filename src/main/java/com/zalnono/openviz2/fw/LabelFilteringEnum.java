package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * LabelFilteringEnum enumeration.
 */
public class LabelFilteringEnum extends Enum {
   /**
    * These fields cache the classes for the editor registration. Unlike the other enums, these
    * constants pass no int value, so the superclass has to supply one.
    */
   static Class labelFilteringEnumClass, enumEditorClass;

      static {
      // register an editor for this class.
      PropertyEditorManager.registerEditor(
         (labelFilteringEnumClass == null) ? (labelFilteringEnumClass = loadClass("com.zalnono.openviz2.fw.LabelFilteringEnum")) :labelFilteringEnumClass, 
         (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * No filtering.
    */
   public static final LabelFilteringEnum NONE = new LabelFilteringEnum("NONE");

   /**
    * Filter based on a step size.
    */
   public static final LabelFilteringEnum ALL = new LabelFilteringEnum("ALL");

   /**
    * Filter based on a step size plus minimum and maximum values.
    */
   public static final LabelFilteringEnum ALL_EXCEPT_AT_ENDS = new LabelFilteringEnum("ALL_EXCEPT_AT_ENDS");
   
   /**
    * Private C'tor for Enum.
    *
    * @param name Name of enum
    */
   private LabelFilteringEnum(String name) {
      // This calls the name-only superclass constructor. The constants differ only by name, and
      // the order they are created in here is the order NONE, ALL, ALL_EXCEPT_AT_ENDS.
      super(name);
   }
   
   static Class loadClass(String name) {
       try {
           return Class.forName(name);
       }
       catch (ClassNotFoundException x) {
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
