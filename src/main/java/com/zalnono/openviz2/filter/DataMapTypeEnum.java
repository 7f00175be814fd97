/*
 * Typesafe enumeration of the data map kinds returned by DataMapInfo.getDataMapType, with four
 * fixed instances and a private constructor, so no others can be created.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class DataMapTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
static {
    // When the class initializes, registers EnumEditor as the property editor for this type,
    // loading both classes through classForName and caching them in the fields below.
    PropertyEditorManager.registerEditor(DataMapTypeEnum.dataMapTypeEnumClass == null ? 
	    DataMapTypeEnum.dataMapTypeEnumClass = classForName("com.zalnono.openviz2.filter.DataMapTypeEnum") : DataMapTypeEnum.dataMapTypeEnumClass, DataMapTypeEnum.enumEditorClass == null ? 
	    DataMapTypeEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") : DataMapTypeEnum.enumEditorClass);
}
	static Class dataMapTypeEnumClass;
	static Class enumEditorClass;

    public static final DataMapTypeEnum UNIFORM = new DataMapTypeEnum("UNIFORM");
    public static final DataMapTypeEnum BINNED = new DataMapTypeEnum("BINNED");
    public static final DataMapTypeEnum DISCRETE = new DataMapTypeEnum("DISCRETE");
    public static final DataMapTypeEnum UNKNOWN = new DataMapTypeEnum("UNKNOWN");
   
    private DataMapTypeEnum(String value) {    
        super(value);
    }
	/**
	 * Wraps ClassNotFoundException as NoClassDefFoundError, so the static block needs no
	 * checked-exception handling.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
