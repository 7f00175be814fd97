package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Label types of a pie chart: NONE, INDEX, PERCENT or NODE_DATA.
 */
public class PieChartLabelTypeEnum extends Enum 
{
	static Class pieChartLabelTypeEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Registers EnumEditor for this type when the class loads; failure to find either class
		// stops initialization with NoClassDefFoundError.
		PropertyEditorManager.registerEditor(pieChartLabelTypeEnumClass == null ? (pieChartLabelTypeEnumClass = classForName("com.zalnono.openviz2.chart.PieChartLabelTypeEnum")) : pieChartLabelTypeEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * The fixed set of label kinds; NONE is a real instance, so callers can compare against it
	 * instead of using null.
	 */
	public static final PieChartLabelTypeEnum NONE = new PieChartLabelTypeEnum("NONE");
	public static final PieChartLabelTypeEnum INDEX = new PieChartLabelTypeEnum("INDEX");
	public static final PieChartLabelTypeEnum PERCENT = new PieChartLabelTypeEnum("PERCENT");
	public static final PieChartLabelTypeEnum NODE_DATA = new PieChartLabelTypeEnum("NODE_DATA");

	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieChartLabelTypeEnum (String name)
	{
		super(name);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so it fits inside a static
	 * initializer.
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
