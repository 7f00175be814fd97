package com.zalnono.openviz2.chart;

/**
     Class for an enumerator of the possible data setup types. Data setup types are used in a setData through the DataSetup object
     to determine what style of data has been passed in.
*/
public class DataSetupTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

       
   /**
    * These enumerators are built with the name-only constructor, so, unlike the property enums, no
    * numeric value is given here.
    */
   public static final DataSetupTypeEnum MIN = new DataSetupTypeEnum("MIN");
   public static final DataSetupTypeEnum MAX = new DataSetupTypeEnum("MAX");
   public static final DataSetupTypeEnum AVERAGE = new DataSetupTypeEnum("AVERAGE");
   public static final DataSetupTypeEnum MIN_MAX_AVERAGE = new DataSetupTypeEnum("MIN_MAX_AVERAGE");
   
   private DataSetupTypeEnum(String name) {
        super(name);
   }

   static Class dataSetupTypeEnumClass;
   static Class enumEditorClass;
   static {
      // Registers EnumEditor for this enumerator as soon as the class is loaded.
      java.beans.PropertyEditorManager.registerEditor((dataSetupTypeEnumClass == null ? dataSetupTypeEnumClass = loadClass("com.zalnono.openviz2.chart.DataSetupTypeEnum") : dataSetupTypeEnumClass), (enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass));
   }
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         // A missing class ends class initialization with an Error.
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
