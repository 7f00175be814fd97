/*
 * Lists the nine positions a discrete legend can be justified to within its region: the four
 * corners, the four edge midpoints and the center. Initializing the class registers EnumEditor as
 * its java.beans property editor.
 */
package com.zalnono.openviz2.chart;

/**
     Class for an enumerator of the justification value of a discrete legend in its region.
*/
public class DiscreteLegendJustificationEnum extends com.zalnono.openviz2.fw.util.Enum {
       
   /**
    * Constants are identity-compared singletons built by the private constructor, so no other
    * instances can exist.
    */
   public static final DiscreteLegendJustificationEnum LOWER_LEFT = new DiscreteLegendJustificationEnum("LOWER_LEFT");
   public static final DiscreteLegendJustificationEnum LOWER_RIGHT = new DiscreteLegendJustificationEnum("LOWER_RIGHT");
   public static final DiscreteLegendJustificationEnum UPPER_LEFT = new DiscreteLegendJustificationEnum("UPPER_LEFT");
   public static final DiscreteLegendJustificationEnum UPPER_RIGHT = new DiscreteLegendJustificationEnum("UPPER_RIGHT");
   public static final DiscreteLegendJustificationEnum CENTER_LEFT = new DiscreteLegendJustificationEnum("CENTER_LEFT");
   public static final DiscreteLegendJustificationEnum CENTER_RIGHT = new DiscreteLegendJustificationEnum("CENTER_RIGHT");
   public static final DiscreteLegendJustificationEnum UPPER_CENTER = new DiscreteLegendJustificationEnum("UPPER_CENTER");
   public static final DiscreteLegendJustificationEnum LOWER_CENTER = new DiscreteLegendJustificationEnum("LOWER_CENTER");
   public static final DiscreteLegendJustificationEnum CENTER = new DiscreteLegendJustificationEnum("CENTER");
   
   /**
    * Passes only a name, unlike the property enums, which also supply explicit integer values.
    */
   private DiscreteLegendJustificationEnum(String name) {
        super(name);
   }

   static Class discreteLegendJustificationEnumClass;
   static Class enumEditorClass;
   static {
      // Both cached fields are still null here, so each class is loaded by name before
      // registering. A missing class aborts initialization of this enum with NoClassDefFoundError.
      java.beans.PropertyEditorManager.registerEditor((discreteLegendJustificationEnumClass == null ? discreteLegendJustificationEnumClass = loadClass("com.zalnono.openviz2.chart.DiscreteLegendJustificationEnum") : discreteLegendJustificationEnumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }
   /**
    * Wraps the checked lookup failure in an unchecked NoClassDefFoundError so the static block can
    * call it.
    */
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
