/*
 * Defines a fixed set of named constants on the shared Enum base, each built with a distinct
 * integer from 1 to 23. Apart from ALL, each constant matches one writable property declared in
 * StockChartBeanInfo; the read-only numSeries and output axis maps have none. Loading the class
 * first registers EnumEditor as the property editor for this type, so builder tools edit these
 * values through it.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class StockChartPropertyEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class stockChartPropertyEnumClass;
	static Class enumEditorClass;

	static
	{
		// The static block comes before the constant fields, so registration runs before any
		// constant is constructed; both classes are looked up by name and cached in the static
		// fields above.
		PropertyEditorManager.registerEditor( stockChartPropertyEnumClass == null ? (stockChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.StockChartPropertyEnum")) : stockChartPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private, so the public constants are the only instances; the values run 1 to 23 with no repeats,
 * so a new constant would take 24 to keep that pattern.
 */
private StockChartPropertyEnum(String name, int value)
{
	super(name, value);
}

	public static final StockChartPropertyEnum ALL = 
		new StockChartPropertyEnum("ALL", 1);

	public static final StockChartPropertyEnum INPUT_FIELD = 
		new StockChartPropertyEnum("INPUT_FIELD", 2);

	public static final StockChartPropertyEnum TYPE = 
		new StockChartPropertyEnum("TYPE", 3);

	public static final StockChartPropertyEnum STYLE = 
		new StockChartPropertyEnum("STYLE", 4);

	public static final StockChartPropertyEnum TICK_STYLE = 
		new StockChartPropertyEnum("TICK_STYLE", 5);

	public static final StockChartPropertyEnum CANDLE_STYLE = 
		new StockChartPropertyEnum("CANDLE_STYLE", 6);

	public static final StockChartPropertyEnum AXIS_ORDER = 
		new StockChartPropertyEnum("AXIS_ORDER", 7);

	public static final StockChartPropertyEnum VALUE_AXIS_SCALE = 
		new StockChartPropertyEnum("VALUE_AXIS_SCALE", 8);

	public static final StockChartPropertyEnum SHOW_BORDER = 
		new StockChartPropertyEnum("SHOW_BORDER", 9);

	public static final StockChartPropertyEnum SPLIT_RISER = 
		new StockChartPropertyEnum("SPLIT_RISER", 10);

	public static final StockChartPropertyEnum BAR_WIDTH_SCALE = 
		new StockChartPropertyEnum("BAR_WIDTH_SCALE", 11);

	public static final StockChartPropertyEnum BAR_DEPTH_SCALE = 
		new StockChartPropertyEnum("BAR_DEPTH_SCALE", 12);

	public static final StockChartPropertyEnum TICK_WIDTH_SCALE = 
		new StockChartPropertyEnum("TICK_WIDTH_SCALE", 13);

	public static final StockChartPropertyEnum TICK_DEPTH_SCALE = 
		new StockChartPropertyEnum("TICK_DEPTH_SCALE", 14);

	public static final StockChartPropertyEnum TICK_HEIGHT = 
		new StockChartPropertyEnum("TICK_HEIGHT", 15);

	public static final StockChartPropertyEnum CANDLE_WIDTH_SCALE = 
		new StockChartPropertyEnum("CANDLE_WIDTH_SCALE", 16);

	public static final StockChartPropertyEnum CANDLE_DEPTH_SCALE = 
		new StockChartPropertyEnum("CANDLE_DEPTH_SCALE", 17);

	public static final StockChartPropertyEnum WIDTH_OFFSET = 
		new StockChartPropertyEnum("WIDTH_OFFSET", 18);

	public static final StockChartPropertyEnum DEPTH_OFFSET = 
		new StockChartPropertyEnum("DEPTH_OFFSET", 19);

	public static final StockChartPropertyEnum INPUT_VALUE_AXIS_MAP = 
		new StockChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 20);

	public static final StockChartPropertyEnum AUTO_LAYOUT = 
		new StockChartPropertyEnum("AUTO_LAYOUT", 21);

	public static final StockChartPropertyEnum UNIFORM_AXES = 
		new StockChartPropertyEnum("UNIFORM_AXES", 22);

	public static final StockChartPropertyEnum RECTILINEAR_CELL_SIZE = 
		new StockChartPropertyEnum("RECTILINEAR_CELL_SIZE", 23);

	/**
	 * Same lookup as in the BeanInfo classes, converting ClassNotFoundException to
	 * NoClassDefFoundError for use in the static block.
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
