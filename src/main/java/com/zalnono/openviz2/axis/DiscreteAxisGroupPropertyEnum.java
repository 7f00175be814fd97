/*
 * Lists the properties that DiscreteAxisGroup.resetProperty can reset, as named constants with
 * integer values. ALL is 1, and the individual properties take consecutive values from 2 to 8,
 * which resetProperty uses as a loop range and array offset. The static block registers EnumEditor
 * with PropertyEditorManager for this type.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public class DiscreteAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   static {
      PropertyEditorManager.registerEditor(DiscreteAxisGroupPropertyEnum.class,
         EnumEditor.class);
   }

   /**
    * The constructor is private, so the constants below are the only instances.
    */
   private DiscreteAxisGroupPropertyEnum(String name, int value) {
      super(name, value);
   }

   /**
    * Handled by resetProperty as "every property from COLOR_MAP_VALUE to
    * BILLBOARD_TEXT_SIZE_MODE", not reset as itself.
    */
   public static final DiscreteAxisGroupPropertyEnum ALL =
      new DiscreteAxisGroupPropertyEnum("ALL", 1);

   /**
    * Lowest individual value; resetProperty subtracts it to index its per-axis array.
    */
   public static final DiscreteAxisGroupPropertyEnum COLOR_MAP_VALUE =
      new DiscreteAxisGroupPropertyEnum("COLOR_MAP_VALUE", 2);

   public static final DiscreteAxisGroupPropertyEnum JUSTIFICATION =
      new DiscreteAxisGroupPropertyEnum("JUSTIFICATION", 3);

   public static final DiscreteAxisGroupPropertyEnum SCALE_RESOLUTION =
      new DiscreteAxisGroupPropertyEnum("SCALE_RESOLUTION", 4);

   public static final DiscreteAxisGroupPropertyEnum TEXT_MODE =
      new DiscreteAxisGroupPropertyEnum("TEXT_MODE", 5);

   public static final DiscreteAxisGroupPropertyEnum ORIENTATION =
      new DiscreteAxisGroupPropertyEnum("ORIENTATION", 6);

   public static final DiscreteAxisGroupPropertyEnum MINIMUM_FONT_SIZE =
      new DiscreteAxisGroupPropertyEnum("MINIMUM_FONT_SIZE", 7);

   /**
    * Highest value; it marks the end of the range that ALL covers.
    */
   public static final DiscreteAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE =
      new DiscreteAxisGroupPropertyEnum("BILLBOARD_TEXT_SIZE_MODE", 8);

}
// *********************************************************************
// END OF CLASS DiscreteAxisGroupPropertyEnum
// *********************************************************************
