/*
 * Defines the fixed property selectors that ColumnDataToScatter.resetProperty accepts. A static
 * block registers EnumEditor as this type's property editor, so bean tools edit it with that
 * editor.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ColumnDataToScatterPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * This runs at class initialization. A missing class stops initialization with
	 * NoClassDefFoundError.
	 */
	static 
	{	
		PropertyEditorManager.registerEditor(loadClass("com.zalnono.openviz2.filter.ColumnDataToScatterPropertyEnum"),
		loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"));

	}
 
	//enumerated types
	public static final ColumnDataToScatterPropertyEnum ALL = new ColumnDataToScatterPropertyEnum("ALL",1);
	/**
	 * resetProperty indexes its attribute array with value minus INPUT_FIELD's value, so values 2
	 * to 10 must stay contiguous and in the array's order. For example, Z_AXIS_MAP gives 9 - 2 =
	 * 7, a null slot, so its axis map source is cleared. ALL (1) expands to the range from
	 * INPUT_FIELD to OUTPUT_FIELD_TYPE.
	 */
	public static final ColumnDataToScatterPropertyEnum INPUT_FIELD = new ColumnDataToScatterPropertyEnum("INPUT_FIELD", 2);	
	public static final ColumnDataToScatterPropertyEnum NUM_AXES = new ColumnDataToScatterPropertyEnum("NUM_AXES",3);
	public static final ColumnDataToScatterPropertyEnum X_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("X_NODE_DATA_INDEX", 4);
	public static final ColumnDataToScatterPropertyEnum Y_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("Y_NODE_DATA_INDEX", 5);
	public static final ColumnDataToScatterPropertyEnum Z_NODE_DATA_INDEX = new ColumnDataToScatterPropertyEnum("Z_NODE_DATA_INDEX", 6);	
	public static final ColumnDataToScatterPropertyEnum X_AXIS_MAP = new ColumnDataToScatterPropertyEnum("X_AXIS_MAP", 7);
	public static final ColumnDataToScatterPropertyEnum Y_AXIS_MAP = new ColumnDataToScatterPropertyEnum("Y_AXIS_MAP", 8);
	public static final ColumnDataToScatterPropertyEnum Z_AXIS_MAP = new ColumnDataToScatterPropertyEnum("Z_AXIS_MAP", 9);
	public static final ColumnDataToScatterPropertyEnum OUTPUT_FIELD_TYPE = new ColumnDataToScatterPropertyEnum("OUTPUT_FIELD_TYPE", 10);	


		
	/**
	* Private constructor; the only instances are the constants above.
	*/
	private ColumnDataToScatterPropertyEnum(String enumeratorName, int enumeratorValue) {
		super(enumeratorName, enumeratorValue);
	}

	/**
	 * Convenience method for loading class definitions.
	 */
	static Class loadClass(String className) {
		// Class.forName uses the caller's class loader and initializes the named class.
		try {
			Class c = Class.forName(className);
			return c;
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
