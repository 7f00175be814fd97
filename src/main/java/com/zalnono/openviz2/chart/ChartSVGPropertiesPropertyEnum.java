/*
 * Type-safe enumeration with two constants, ALL and CHART_ID, whose class initializer registers
 * EnumEditor as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ChartSVGPropertiesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	private ChartSVGPropertiesPropertyEnum(String enumName, int val)
	    {
		super(enumName, val);
	    }

	static Class chartSVGPropertiesPropertyEnumClass;
	static Class enumEditorClass;

	/**
	 * This block precedes the constant declarations in text order, so the editor is registered
	 * before ALL and CHART_ID are created.
	 */
	static
	{
		PropertyEditorManager.registerEditor(chartSVGPropertiesPropertyEnumClass != null
		        ? chartSVGPropertiesPropertyEnumClass
		        : (chartSVGPropertiesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.ChartSVGPropertiesPropertyEnum")), enumEditorClass != null
		        ? enumEditorClass
		        : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	public static final ChartSVGPropertiesPropertyEnum ALL = new ChartSVGPropertiesPropertyEnum("ALL", 1);
	public static final ChartSVGPropertiesPropertyEnum CHART_ID = new ChartSVGPropertiesPropertyEnum("CHART_ID", 2);

	/**
	 * Resolves a class by name and rethrows a missing class as NoClassDefFoundError.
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
