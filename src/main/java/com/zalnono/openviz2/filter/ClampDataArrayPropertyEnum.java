/*
 * Names the ClampDataArray properties as constants of the framework Enum type. During class
 * initialization, it registers EnumEditor with PropertyEditorManager to edit values of this type.
 * Apart from ALL, the names match the settable properties in ClampDataArrayBeanInfo.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ClampDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * The constants are numbered 1 to 9 in declaration order with no repeats. ALL is 1, and the
	 * rest follow the descriptor order of ClampDataArrayBeanInfo, minus outputField.
	 */
	public static final ClampDataArrayPropertyEnum ALL = new ClampDataArrayPropertyEnum("ALL", 1);
	public static final ClampDataArrayPropertyEnum INPUT_FIELD = new ClampDataArrayPropertyEnum("INPUT_FIELD", 2);
	public static final ClampDataArrayPropertyEnum DATA_COLLECTION = new ClampDataArrayPropertyEnum("DATA_COLLECTION", 3);
	public static final ClampDataArrayPropertyEnum ARRAY_INDEX = new ClampDataArrayPropertyEnum("ARRAY_INDEX", 4);
	public static final ClampDataArrayPropertyEnum CELL_SET_INDEX = new ClampDataArrayPropertyEnum("CELL_SET_INDEX", 5);
	public static final ClampDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new ClampDataArrayPropertyEnum("PROCESS_ALL_ARRAYS", 6);
	public static final ClampDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new ClampDataArrayPropertyEnum("PROCESS_ALL_CELL_SETS", 7);
	public static final ClampDataArrayPropertyEnum MIN_VALUE = new ClampDataArrayPropertyEnum("MIN_VALUE", 8);
	public static final ClampDataArrayPropertyEnum MAX_VALUE = new ClampDataArrayPropertyEnum("MAX_VALUE", 9);

	static Class clampDataArrayPropertyEnumClass;
	static Class enumEditorClass;
	static
	{
		PropertyEditorManager.registerEditor( clampDataArrayPropertyEnumClass == null ? (clampDataArrayPropertyEnumClass = classForName("com.zalnono.openviz2.filter.ClampDataArrayPropertyEnum")) : clampDataArrayPropertyEnumClass,
			enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}


	private ClampDataArrayPropertyEnum(
		String name,
		int value )
	{
		super( name, value );
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static block,
	 * which can't throw checked exceptions, can call this method. The error then fails
	 * initialization of this class.
	 */
	static Class classForName(
		String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
}; // class ClampDataArrayPropertyEnum
