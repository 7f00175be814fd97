/*
 * Names the properties of a legend entry. ALL stands for every property, and the other five each
 * name one, with consecutive values 1 to 6. Initializing the class registers EnumEditor as its
 * java.beans property editor, so bean tools can edit fields of this type.
 */
package com.zalnono.openviz2.chart;

/**
   Class for an enumerator of the possible properties of a DiscreteLegendEntry. 
   These are used in the DiscreteLegend class through get/resetEntryProperty. See 
   the class DiscreteLegend for more details on enumerated values that can be used.
*/
public class DiscreteLegendEntryPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   /**
    * ALL holds the lowest value. The single properties follow from 2 upward, so a numeric range
    * from COLOR to SHOW_ENTRY_POINTS spans every one of them.
    */
   public static final DiscreteLegendEntryPropertyEnum ALL = new DiscreteLegendEntryPropertyEnum("ALL", 1);
   public static final DiscreteLegendEntryPropertyEnum COLOR = new DiscreteLegendEntryPropertyEnum("COLOR", 2);
   public static final DiscreteLegendEntryPropertyEnum TEXT = new DiscreteLegendEntryPropertyEnum("TEXT", 3);
   public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_BACKGROUND = new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_BACKGROUND", 4);
   public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_LINES = new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_LINES", 5);
   public static final DiscreteLegendEntryPropertyEnum SHOW_ENTRY_POINTS = new DiscreteLegendEntryPropertyEnum("SHOW_ENTRY_POINTS", 6);

   private DiscreteLegendEntryPropertyEnum(String name, int value) {
        super(name, value);
   }

   static Class discreteLegendEntryPropertyEnumClass;
   static Class enumEditorClass;
   static {
      // Both cached fields are still null when this block runs, so each class is loaded by name
      // and stored. If either is missing, the NoClassDefFoundError fails initialization of this
      // enum.
      java.beans.PropertyEditorManager.registerEditor((discreteLegendEntryPropertyEnumClass == null ? discreteLegendEntryPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.DiscreteLegendEntryPropertyEnum") : discreteLegendEntryPropertyEnumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }
   /**
    * Converts ClassNotFoundException to an unchecked error usable from the static block.
    */
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
