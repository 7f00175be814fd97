package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Bevel types of a pie chart: NONE, TOP, BOTTOM or BOTH.
 */
public class PieChartBevelTypeEnum extends Enum 
{
	static Class pieChartBevelTypeEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Registers EnumEditor for this type once, when the class loads; a missing editor class
		// aborts class initialization with NoClassDefFoundError.
		PropertyEditorManager.registerEditor(pieChartBevelTypeEnumClass == null ? (pieChartBevelTypeEnumClass = classForName("com.zalnono.openviz2.chart.PieChartBevelTypeEnum")) : pieChartBevelTypeEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * Four fixed instances; since the constructor is private, these are the only values the bean
	 * property can hold.
	 */
	public static final PieChartBevelTypeEnum NONE = new PieChartBevelTypeEnum("NONE");
	public static final PieChartBevelTypeEnum TOP = new PieChartBevelTypeEnum("TOP");
	public static final PieChartBevelTypeEnum BOTTOM = new PieChartBevelTypeEnum("BOTTOM");
	public static final PieChartBevelTypeEnum BOTH = new PieChartBevelTypeEnum("BOTH");

	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieChartBevelTypeEnum (String name)
	{
		super(name);
	}

	/**
	 * Unchecked wrapper around Class.forName so the static initializer needs no checked-exception
	 * handling.
	 */
	static Class classForName(String className)
	{
	  try 
	  {
		return Class.forName(className);
	  }
	  catch (ClassNotFoundException e)
	  {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}
}
