/*
 * Three named constants, LINE, RECTANGLE and BOX, built from the name alone with no integer value;
 * loading the class registers EnumEditor as its property editor before the constants are created.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockChartStyleEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class stockChartStyleEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor( stockChartStyleEnumClass == null ? (stockChartStyleEnumClass = classForName("com.zalnono.openviz2.chart.StockChartStyleEnum")) : stockChartStyleEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private, so these three are the only instances.
 */
private StockChartStyleEnum(String name)
{
	super(name);
}

	public static final StockChartStyleEnum LINE = 
		new StockChartStyleEnum("LINE");

	public static final StockChartStyleEnum RECTANGLE = 
		new StockChartStyleEnum("RECTANGLE");

	public static final StockChartStyleEnum BOX = 
		new StockChartStyleEnum("BOX");

	/**
	 * Wraps ClassNotFoundException as NoClassDefFoundError for the static block.
	 */
	static Class classForName( String s )
	{
		try
		{
			return Class.forName( s );
		}
		catch( ClassNotFoundException cnfe )
		{
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
}
