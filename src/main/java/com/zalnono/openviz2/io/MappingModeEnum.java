package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

/**
 * Enumerated type for data array mapping.
 * 
 */

public class MappingModeEnum extends com.zalnono.openviz2.fw.util.Enum
{	
	/**
	 * Each ResultSet specifies twice the number of columns worth of data values
	 */
	public static final MappingModeEnum TABLE;
	
	/**
	 * Each column is specified to be a set of values belonging to one variable (across
	 * all rows), and each row (pair of ResultSets) defines an ordered pair giving the
	 * values for that variable.
	 */
	public static final MappingModeEnum COLUMNS;
	
	/**
	 * Each rows is specified to be a set of values belonging to one variable (across
	 * all columns), and each column (pair of ResultSets) defines an ordered pair giving the
	 * values for that variable.
	 */
	public static final MappingModeEnum ROWS;
	static Class mappingModeEnumClass;
	static Class enumEditorClass;

	//
	// Static initializer
	//
	static
	{	
		// Register an enum editor for this Enum type
		PropertyEditorManager.registerEditor((mappingModeEnumClass == null ? (mappingModeEnumClass = loadClass("com.zalnono.openviz2.io.MappingModeEnum")) : mappingModeEnumClass), 
			(enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
		// These constants are built with name only and no explicit numeric value.
		TABLE	 	= new MappingModeEnum("TABLE");
		COLUMNS 	= new MappingModeEnum("COLUMNS");
		ROWS 		= new MappingModeEnum("ROWS");
	}

	//
	// Constructor
	//
	private MappingModeEnum(String name)
	{
		super(name);
	}

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
