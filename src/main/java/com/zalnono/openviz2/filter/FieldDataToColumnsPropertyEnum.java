/*
 * Defines a closed set of property identifiers with consecutive codes 1 to 6.
 * FieldDataToColumns.resetProperty uses them to select which properties to restore. Loading the
 * class registers EnumEditor as the JavaBeans property editor for this type, with both Class
 * objects looked up by name and cached.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
* This class represents an typesafe enumerator for properties defined by the FieldDataToColumns component.  
* These property values are used by resetProperty().
*
*/
public class FieldDataToColumnsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
   /**
    * Private, so only the constants below exist and identity comparison is valid.
    */
   private FieldDataToColumnsPropertyEnum (String stringValue, int intValue) {
      super(stringValue, intValue);
   }

   /**
    * Null until the static block fills it.
    */
   static Class fieldDataToColumnsPropertyEnumClass = null;
   static Class enumEditorClass = null;

   static {
   
      // Register PropertyEditor for instances of this class
      PropertyEditorManager.registerEditor((fieldDataToColumnsPropertyEnumClass == null ? (fieldDataToColumnsPropertyEnumClass = classForName("com.zalnono.openviz2.filter.FieldDataToColumnsPropertyEnum")) : fieldDataToColumnsPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
      
   }

   /**
    * ALL (1) asks resetProperty for the range INPUT_FIELD through DIRECTION. Codes 2 to 6 must
    * stay consecutive and in this order, because resetProperty maps a code to its attribute slot
    * by subtracting 2.
    */
   public static final FieldDataToColumnsPropertyEnum ALL   = new FieldDataToColumnsPropertyEnum("ALL", 1); 
   public static final FieldDataToColumnsPropertyEnum INPUT_FIELD   = new FieldDataToColumnsPropertyEnum("INPUT_FIELD", 2); 
   public static final FieldDataToColumnsPropertyEnum DATA_COLLECTION   = new FieldDataToColumnsPropertyEnum("DATA_COLLECTION", 3); 
   public static final FieldDataToColumnsPropertyEnum CELL_SET_INDEX   = new FieldDataToColumnsPropertyEnum("CELL_SET_INDEX", 4); 
   public static final FieldDataToColumnsPropertyEnum ARRAY_INDEX   = new FieldDataToColumnsPropertyEnum("ARRAY_INDEX", 5); 
   public static final FieldDataToColumnsPropertyEnum DIRECTION   = new FieldDataToColumnsPropertyEnum("DIRECTION", 6); 

   /**
    * Wraps the checked lookup failure in an Error, so it can be used in the static block.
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
