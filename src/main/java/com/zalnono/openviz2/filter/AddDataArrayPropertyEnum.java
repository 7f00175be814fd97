/*
 * Defines six named constants, ALL and five others, valued 1 through 6, and registers EnumEditor
 * as the JavaBeans property editor for this type. AddDataArray.resetProperty takes these constants
 * to choose which properties to restore.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/** 
 * enumerator class
 */
public class AddDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Caches the resolved Class so the lookup by name runs only while this field is null.
     */
    static Class addDataArrayPropertyEnumClass;
    static Class enumEditorClass;
	
    /* (non-Javadoc)
     * @see java.beans.PropertyEditorManager.registerEditor
     */
	static 
	{
	    PropertyEditorManager.registerEditor( 
	         addDataArrayPropertyEnumClass == null?(addDataArrayPropertyEnumClass = AddDataArrayPropertyEnum.classForName("com.zalnono.openviz2.filter.AddDataArrayPropertyEnum")):addDataArrayPropertyEnumClass, 
		     enumEditorClass == null?(enumEditorClass = AddDataArrayPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass); 
	}
	
	/**
	 * For ALL, resetProperty resets every value from INPUT_FIELD (2) to DATA (6). It indexes a
	 * five-slot array by value minus 2, so DATA maps to slot 4. Renumbering or adding constants
	 * must keep that array in step.
	 */
	public static final AddDataArrayPropertyEnum ALL = new AddDataArrayPropertyEnum("ALL", 1);
	public static final AddDataArrayPropertyEnum INPUT_FIELD = new AddDataArrayPropertyEnum("INPUT_FIELD", 2);
	public static final AddDataArrayPropertyEnum DATA_COLLECTION = new AddDataArrayPropertyEnum("DATA_COLLECTION", 3);
	public static final AddDataArrayPropertyEnum CELL_SET_INDEX = new AddDataArrayPropertyEnum("CELL_SET_INDEX", 4);
	public static final AddDataArrayPropertyEnum ARRAY_INDEX = new AddDataArrayPropertyEnum("ARRAY_INDEX", 5);
	public static final AddDataArrayPropertyEnum DATA = new AddDataArrayPropertyEnum("DATA", 6);
	

	/** 
	 * constructor
	 * @param name enumerator name
	 * @param value enumerator value
	 */
	private AddDataArrayPropertyEnum(String name, int value)
	{
		super(name, value);
	}

    /**
     * helper function for getting class definition
     * @param name class name
     * @return class definition
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch( ClassNotFoundException e)
        {
            // A missing class becomes an Error, which fails class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
