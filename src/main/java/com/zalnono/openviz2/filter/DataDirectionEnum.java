/*
 * Defines two named constants, COLUMNS and ROWS, as framework Enum instances and registers
 * EnumEditor as their property editor.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of data directions: columns or rows.
 */
public class DataDirectionEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Private, so these two constants are the only instances.
	 */
	private DataDirectionEnum(String name)
	{
		super(name);
	}
	
	public static final DataDirectionEnum COLUMNS = new DataDirectionEnum("COLUMNS");

	public static final DataDirectionEnum ROWS = new DataDirectionEnum("ROWS");

	static { PropertyEditorManager.registerEditor(com.zalnono.openviz2.filter.DataDirectionEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class); }
}
