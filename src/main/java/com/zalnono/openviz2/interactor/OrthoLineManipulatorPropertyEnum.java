/*
 * Defines a closed set of named, numbered constants on the framework Enum base. The private
 * constructor means these thirteen are the only instances. Most names mirror the
 * OrthoLineManipulator bean properties; ALL, RANGE and EXTENTS have no matching descriptor. The
 * static block runs before the constants are created, when the class first initializes. It
 * registers the framework EnumEditor as the JavaBeans property editor for this type and caches
 * both classes, which it looks up by name.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class OrthoLineManipulatorPropertyEnum extends Enum
{
   private OrthoLineManipulatorPropertyEnum(String s, int i)
   {
      super(s, i);
   }

    /**
     * Still null when the static block runs, so the block fills it in through classForName.
     */
    static Class orthoLineManipulatorPropertyEnumClass;

    static Class enumEditorClass;

   static {
      // Registering at class initialization means property sheets can edit fields of this type as
      // soon as any constant has been used.
      PropertyEditorManager.registerEditor(
         (orthoLineManipulatorPropertyEnumClass == null) 
             ? (orthoLineManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.OrthoLineManipulatorPropertyEnum")) 
             : orthoLineManipulatorPropertyEnumClass,
         (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * The numeric codes run from 1 to 13 in declaration order and are all different; renumbering
    * changes the value each constant carries.
    */
   public static final OrthoLineManipulatorPropertyEnum ALL = new OrthoLineManipulatorPropertyEnum("ALL", 1);
   public static final OrthoLineManipulatorPropertyEnum RANGE = new OrthoLineManipulatorPropertyEnum("RANGE", 2);
   public static final OrthoLineManipulatorPropertyEnum EXTENTS = new OrthoLineManipulatorPropertyEnum("EXTENTS", 3);
   public static final OrthoLineManipulatorPropertyEnum PLANE = new OrthoLineManipulatorPropertyEnum("PLANE", 4);
   public static final OrthoLineManipulatorPropertyEnum FLIP = new OrthoLineManipulatorPropertyEnum("FLIP", 5);
   public static final OrthoLineManipulatorPropertyEnum VALUE = new OrthoLineManipulatorPropertyEnum("VALUE", 6);
   public static final OrthoLineManipulatorPropertyEnum ACTIVE_COLOR = new OrthoLineManipulatorPropertyEnum("ACTIVE_COLOR", 7);
   public static final OrthoLineManipulatorPropertyEnum COLOR = new OrthoLineManipulatorPropertyEnum("COLOR", 8);
   public static final OrthoLineManipulatorPropertyEnum LINE_WIDTH = new OrthoLineManipulatorPropertyEnum("LINE_WIDTH", 9);
   public static final OrthoLineManipulatorPropertyEnum LINE_PATTERN_INDEX = new OrthoLineManipulatorPropertyEnum("LINE_PATTERN_INDEX", 10);
   public static final OrthoLineManipulatorPropertyEnum ALWAYS_SEND_EVENT = new OrthoLineManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 11);
   public static final OrthoLineManipulatorPropertyEnum APPEARANCE = new OrthoLineManipulatorPropertyEnum("APPEARANCE", 12);
   public static final OrthoLineManipulatorPropertyEnum SHOW_HANDLES = new OrthoLineManipulatorPropertyEnum("SHOW_HANDLES", 13);

    /**
     * Turns a missing class into NoClassDefFoundError, which makes initialization of this enum
     * fail.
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
