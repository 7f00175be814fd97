/*
 * Defines eleven named, numbered constants on the framework Enum base. The constructor is private,
 * so no other instances exist. When the class initializes, the static block runs first and
 * registers the framework EnumEditor as this type's JavaBeans property editor. It looks up both
 * classes by name.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class OrthoPlaneManipulatorPropertyEnum extends Enum
{
   private OrthoPlaneManipulatorPropertyEnum(String s, int i)
   {
      super(s, i);
   }

    /**
     * Null until the static block assigns it through classForName.
     */
    static Class orthoPlaneManipulatorPropertyEnumClass;

    static Class enumEditorClass;

   static {
      // Done at class initialization, so the editor is in place once any constant is touched.
      PropertyEditorManager.registerEditor(
         (orthoPlaneManipulatorPropertyEnumClass == null) 
             ? (orthoPlaneManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.OrthoPlaneManipulatorPropertyEnum")) 
             : orthoPlaneManipulatorPropertyEnumClass,
         (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * Codes run from 1 to 11 in declaration order. AXIS takes code 4 here, so codes are not shared
    * with the line manipulator's enum.
    */
   public static final OrthoPlaneManipulatorPropertyEnum ALL = new OrthoPlaneManipulatorPropertyEnum("ALL", 1);
   public static final OrthoPlaneManipulatorPropertyEnum RANGE = new OrthoPlaneManipulatorPropertyEnum("RANGE", 2);
   public static final OrthoPlaneManipulatorPropertyEnum EXTENTS = new OrthoPlaneManipulatorPropertyEnum("EXTENTS", 3);
   public static final OrthoPlaneManipulatorPropertyEnum AXIS = new OrthoPlaneManipulatorPropertyEnum("AXIS", 4);
   public static final OrthoPlaneManipulatorPropertyEnum VALUE = new OrthoPlaneManipulatorPropertyEnum("VALUE", 5);
   public static final OrthoPlaneManipulatorPropertyEnum ACTIVE_COLOR = new OrthoPlaneManipulatorPropertyEnum("ACTIVE_COLOR", 6);
   public static final OrthoPlaneManipulatorPropertyEnum COLOR = new OrthoPlaneManipulatorPropertyEnum("COLOR", 7);
   public static final OrthoPlaneManipulatorPropertyEnum OPACITY = new OrthoPlaneManipulatorPropertyEnum("OPACITY", 8);
   public static final OrthoPlaneManipulatorPropertyEnum ALWAYS_SEND_EVENT = new OrthoPlaneManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 9);
   public static final OrthoPlaneManipulatorPropertyEnum APPEARANCE = new OrthoPlaneManipulatorPropertyEnum("APPEARANCE", 10);
   public static final OrthoPlaneManipulatorPropertyEnum SHOW_HANDLES = new OrthoPlaneManipulatorPropertyEnum("SHOW_HANDLES", 11);

    /**
     * Turns a missing class into NoClassDefFoundError.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
