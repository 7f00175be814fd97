/*
 * Defines a closed set of named constants with consecutive integer codes 1 to 8, built through the
 * base Enum constructor. When the class loads, its static block registers EnumEditor as the
 * JavaBeans property editor for this type, so builder tools can edit these values. Both Class
 * objects are looked up by name and cached in static fields.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
* This class represents an typesafe enumerator for properties defined by the ExtractOutliers component.  
*
*/
public class ExtractOutliersPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
   /**
    * Private, so the constants declared below are the only instances and can be compared by
    * identity.
    */
   private ExtractOutliersPropertyEnum (String stringValue, int intValue) {
      super(stringValue, intValue);
   }

   /**
    * Null until the static block below stores the looked-up Class; the ternaries there only look
    * it up while the field is still null.
    */
   static Class extractOutliersPropertyEnumClass = null;
   static Class enumEditorClass = null;

   static {
   
      // Register PropertyEditor for instances of this class
      PropertyEditorManager.registerEditor((extractOutliersPropertyEnumClass == null ? (extractOutliersPropertyEnumClass = classForName("com.zalnono.openviz2.filter.ExtractOutliersPropertyEnum")) : extractOutliersPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
      
   }

   /**
    * ALL takes the lowest code, and the remaining codes run without gaps from 2 to 8, so callers
    * can walk a property range by integer value.
    */
   public static final ExtractOutliersPropertyEnum ALL   = new ExtractOutliersPropertyEnum("ALL", 1); 
   public static final ExtractOutliersPropertyEnum DATA_INPUT_FIELD   = new ExtractOutliersPropertyEnum("DATA_INPUT_FIELD", 2); 
   public static final ExtractOutliersPropertyEnum STATISTICS_INPUT_FIELD   = new ExtractOutliersPropertyEnum("STATISTICS_INPUT_FIELD", 3); 
   public static final ExtractOutliersPropertyEnum X_BIN_INDEX   = new ExtractOutliersPropertyEnum("X_BIN_INDEX", 4); 
   public static final ExtractOutliersPropertyEnum Y_BIN_INDEX   = new ExtractOutliersPropertyEnum("Y_BIN_INDEX", 5); 
   public static final ExtractOutliersPropertyEnum Z_BIN_INDEX   = new ExtractOutliersPropertyEnum("Z_BIN_INDEX", 6); 
   public static final ExtractOutliersPropertyEnum MIN_INDEX   = new ExtractOutliersPropertyEnum("MIN_INDEX", 7); 
   public static final ExtractOutliersPropertyEnum MAX_INDEX   = new ExtractOutliersPropertyEnum("MAX_INDEX", 8); 

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError so this can be called
    * inside the static initializer expression without a try block.
    */
   static Class classForName (String className) {
      try {
         return Class.forName(className);
      } 
      catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage());
      } 
   }
}
