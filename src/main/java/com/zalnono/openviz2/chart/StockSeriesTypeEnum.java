/*
 * Four constants built from their names alone: HIGH_LOW, HIGH_LOW_CLOSE, HIGH_LOW_OPEN_CLOSE and
 * OPEN_HIGH_LOW_CLOSE_CANDLE. The static block registers EnumEditor for this class when it loads,
 * ahead of the constants.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockSeriesTypeEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class stockSeriesTypeEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor( stockSeriesTypeEnumClass == null ? (stockSeriesTypeEnumClass = classForName("com.zalnono.openviz2.chart.StockSeriesTypeEnum")) : stockSeriesTypeEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private; these four are the only instances, and they carry no integer value.
 */
private StockSeriesTypeEnum(String name)
{
	super(name);
}

	public static final StockSeriesTypeEnum HIGH_LOW = 
		new StockSeriesTypeEnum("HIGH_LOW");

	public static final StockSeriesTypeEnum HIGH_LOW_CLOSE = 
		new StockSeriesTypeEnum("HIGH_LOW_CLOSE");

	public static final StockSeriesTypeEnum HIGH_LOW_OPEN_CLOSE = 
		new StockSeriesTypeEnum("HIGH_LOW_OPEN_CLOSE");

	public static final StockSeriesTypeEnum OPEN_HIGH_LOW_CLOSE_CANDLE = 
		new StockSeriesTypeEnum("OPEN_HIGH_LOW_CLOSE_CANDLE");

	/**
	 * Wraps ClassNotFoundException as NoClassDefFoundError for use in the static block.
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
