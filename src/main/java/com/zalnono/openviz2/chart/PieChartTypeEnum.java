package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * Types of a pie chart: GRID or RING.
 */
public class PieChartTypeEnum extends Enum 
{
	static Class pieChartTypeEnumClass;
	static Class enumEditorClass;

	/**
	 * Registers EnumEditor as the property editor for values of this type.
	 */
	static
	{		
		// Registers EnumEditor for this type on class load; a missing class stops initialization
		// with NoClassDefFoundError.
		PropertyEditorManager.registerEditor(pieChartTypeEnumClass == null ? (pieChartTypeEnumClass = classForName("com.zalnono.openviz2.chart.PieChartTypeEnum")) : pieChartTypeEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

	/**
	 * The only two chart types; comparisons are by identity against these instances.
	 */
	public static final PieChartTypeEnum GRID = new PieChartTypeEnum("GRID");
	public static final PieChartTypeEnum RING = new PieChartTypeEnum("RING");
	
	/**
	 * Constructor for enumeration values.
	 * The constructor is declared private since only the
	 * defined enumeration values are valid.
	 */
	private PieChartTypeEnum (String name)
	{
		super(name);
	}

	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError so the static block can call it
	 * directly.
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
