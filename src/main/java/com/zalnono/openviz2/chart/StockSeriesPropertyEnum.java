/*
 * Eight named constants with distinct values 1 to 8: ALL, four price indices, two colour indices
 * and TEXT. Loading the class registers EnumEditor as this type's property editor before any
 * constant exists.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockSeriesPropertyEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class stockSeriesPropertyEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor( stockSeriesPropertyEnumClass == null ? (stockSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.StockSeriesPropertyEnum")) : stockSeriesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private, so only the constants below exist; a new constant would continue the 1 to 8 sequence
 * with 9.
 */
private StockSeriesPropertyEnum(String name, int value)
{
	super(name, value);
}

	public static final StockSeriesPropertyEnum ALL = 
		new StockSeriesPropertyEnum("ALL", 1);

	public static final StockSeriesPropertyEnum LOW_PRICE_INDEX = 
		new StockSeriesPropertyEnum("LOW_PRICE_INDEX", 2);

	public static final StockSeriesPropertyEnum HIGH_PRICE_INDEX = 
		new StockSeriesPropertyEnum("HIGH_PRICE_INDEX", 3);

	public static final StockSeriesPropertyEnum OPEN_PRICE_INDEX = 
		new StockSeriesPropertyEnum("OPEN_PRICE_INDEX", 4);

	public static final StockSeriesPropertyEnum CLOSE_PRICE_INDEX = 
		new StockSeriesPropertyEnum("CLOSE_PRICE_INDEX", 5);

	public static final StockSeriesPropertyEnum BAR_COLOR_INDEX = 
		new StockSeriesPropertyEnum("BAR_COLOR_INDEX", 6);

	public static final StockSeriesPropertyEnum SPLIT_RISER_COLOR_INDEX = 
		new StockSeriesPropertyEnum("SPLIT_RISER_COLOR_INDEX", 7);

	public static final StockSeriesPropertyEnum TEXT = 
		new StockSeriesPropertyEnum("TEXT", 8);

	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError so the lookup can run inside the
	 * static initializer, which cannot throw checked exceptions.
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
