package com.zalnono.openviz2.chart;

/**
   Class for an enumerator of the possible elements of a discrete legend. 
   These are used in the discrete legend class. See 
   the class DiscreteLegend for more details on enumerated values that can be used.
*/
public class DiscreteLegendElementEnum extends com.zalnono.openviz2.fw.util.Enum {

   /**
    * Name-only enumerators, with no numeric order implied by these declarations.
    */
   public static final DiscreteLegendElementEnum BACKGROUND = new DiscreteLegendElementEnum("BACKGROUND");
   public static final DiscreteLegendElementEnum BACKGROUND_BORDER = new DiscreteLegendElementEnum("BACKGROUND_BORDER");
   public static final DiscreteLegendElementEnum ENTRY = new DiscreteLegendElementEnum("ENTRY");
   public static final DiscreteLegendElementEnum ENTRY_BORDER = new DiscreteLegendElementEnum("ENTRY_BORDER");
   public static final DiscreteLegendElementEnum ENTRY_TEXT = new DiscreteLegendElementEnum("ENTRY_TEXT");
   public static final DiscreteLegendElementEnum TITLE = new DiscreteLegendElementEnum("TITLE");

   private DiscreteLegendElementEnum(String name) {
        super(name);
   }

   static Class discreteLegendElementEnumClass;
   static Class enumEditorClass;
   static {
      // Registers EnumEditor for this element type when the class loads.
      java.beans.PropertyEditorManager.registerEditor((discreteLegendElementEnumClass == null ? discreteLegendElementEnumClass = loadClass("com.zalnono.openviz2.chart.DiscreteLegendElementEnum") : discreteLegendElementEnumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         // A missing class is turned into NoClassDefFoundError, which stops class initialization.
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
