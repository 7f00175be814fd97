package com.zalnono.openviz2.chart;

/**
  Class that enumerates the different properties related to contour tick attributes. These 
  are used with com.zalnono.openviz2.chart.ContourTickAttributes.resetProperty() 
  as a way to identify which properties are to be reset back to their default values.
*/
public class ContourTickAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   /**
      All of the contour tick attributes
   */
   public static final ContourTickAttributesPropertyEnum ALL = new ContourTickAttributesPropertyEnum("ALL", 1);
   /**
    * Values 2..6 must stay consecutive and in this order because resetProperty iterates over the
    * range between SHOW_TICKS and TICK_SYMBOL.
    */
   public static final ContourTickAttributesPropertyEnum SHOW_TICKS = new ContourTickAttributesPropertyEnum("SHOW_TICKS", 2);
   /**
      The spacing between ticks drawn every specified value in world coordinates.
   */
   public static final ContourTickAttributesPropertyEnum TICK_SPACING = new ContourTickAttributesPropertyEnum("TICK_SPACING", 3);
   /**
      The length of the ticks in screen coordinates.
   */
   public static final ContourTickAttributesPropertyEnum TICK_SIZE = new ContourTickAttributesPropertyEnum("TICK_SIZE", 4);
   /**
    * resetProperty restores this property to UPWARDS.
    */
   public static final ContourTickAttributesPropertyEnum TICK_ORIENTATION = new ContourTickAttributesPropertyEnum("TICK_ORIENTATION", 5);
   /**
    * TICK_SYMBOL must stay the highest value, since it marks the end of the range that ALL resets.
    */
   public static final ContourTickAttributesPropertyEnum TICK_SYMBOL = new ContourTickAttributesPropertyEnum("TICK_SYMBOL", 6);
   
   private ContourTickAttributesPropertyEnum(String name, int value) {
        super(name, value);
   }

   /**
    * Cached Class objects, filled in the first time the static block below runs.
    */
   static Class contourTickAttributesPropertyEnumClass;
   static Class enumEditorClass;
   static {
      // Registers EnumEditor as the bean property editor for this type when the class is loaded,
      // so builder tools can edit its values.
      java.beans.PropertyEditorManager.registerEditor((contourTickAttributesPropertyEnumClass == null ? contourTickAttributesPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.ContourTickAttributesPropertyEnum") : contourTickAttributesPropertyEnumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         // A missing class becomes an Error, so class loading fails instead of continuing without
         // a registered editor.
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
