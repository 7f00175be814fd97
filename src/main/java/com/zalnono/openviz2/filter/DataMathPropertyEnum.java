/*
 * Names the properties that DataMath.resetProperty can restore, and registers EnumEditor as their
 * property editor. resetProperty turns ALL into the range INPUT_FIELD through
 * PROCESS_ALL_CELL_SETS. It indexes its attribute array by value minus INPUT_FIELD's value, so
 * EXPRESSION gives 3 - 2 = 1, the expression attribute. Values 2 to 6 must therefore stay
 * contiguous and in this order.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class  DataMathPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private DataMathPropertyEnum(String enumName, int intValue) {
        super(enumName, intValue);
    }
    
            static {
                // The cache fields are declared later without initializers, so the classes stored
                // here are kept when initialization reaches those declarations.
                PropertyEditorManager.registerEditor((DataMathPropertyEnum.dataMathPropertyEnumClass==null)?
                    (DataMathPropertyEnum.dataMathPropertyEnumClass = loadClass("com.zalnono.openviz2.filter.DataMathPropertyEnum"))
                    : DataMathPropertyEnum.dataMathPropertyEnumClass,(DataMathPropertyEnum.enumEditorClass==null)?
                    (DataMathPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                    : DataMathPropertyEnum.enumEditorClass);
            }
            
    /**
     * ALL's value 1 is never used as an index, because resetProperty replaces it with the full 2
     * to 6 range.
     */
    public static final DataMathPropertyEnum ALL = new DataMathPropertyEnum("ALL", 1);
   
    public static final DataMathPropertyEnum INPUT_FIELD = new DataMathPropertyEnum("INPUT_FIELD", 2);
   
    public static final DataMathPropertyEnum EXPRESSION = new DataMathPropertyEnum("EXPRESSION", 3);
   
    public static final DataMathPropertyEnum DATA_COLLECTION = new DataMathPropertyEnum("DATA_COLLECTION", 4);
   
    public static final DataMathPropertyEnum CELL_SET_INDEX = new DataMathPropertyEnum("CELL_SET_INDEX", 5);
   
    public static final DataMathPropertyEnum PROCESS_ALL_CELL_SETS = new DataMathPropertyEnum("PROCESS_ALL_CELL_SETS", 6);
        static Class dataMathPropertyEnumClass;
        static Class enumEditorClass;
   static Class loadClass(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        } }
}
