/*
 * Eight constants with distinct values 1 to 8; apart from ALL, each names one writable property of
 * SurfaceSeriesBeanInfo, while the read-only output fields and value axis map have none. Loading
 * the class registers EnumEditor as its property editor before the constants are built.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class SurfaceSeriesPropertyEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
	static Class surfaceSeriesPropertyEnumClass;
	static Class enumEditorClass;

	static
	{
		PropertyEditorManager.registerEditor( surfaceSeriesPropertyEnumClass == null ? (surfaceSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.SurfaceSeriesPropertyEnum")) : surfaceSeriesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}

/**
 * Private, so only these constants exist; values follow declaration order here, not the BeanInfo's
 * descriptor order, where cellSetIndex comes right after offsetNodeIndex yet CELL_SET_INDEX holds
 * the last value, 8.
 */
private SurfaceSeriesPropertyEnum(String name, int value)
{
	super(name, value);
}

	public static final SurfaceSeriesPropertyEnum ALL = 
		new SurfaceSeriesPropertyEnum("ALL", 1);

	public static final SurfaceSeriesPropertyEnum INPUT_FIELD = 
		new SurfaceSeriesPropertyEnum("INPUT_FIELD", 2);

	public static final SurfaceSeriesPropertyEnum OFFSET_NODE_INDEX = 
		new SurfaceSeriesPropertyEnum("OFFSET_NODE_INDEX", 3);

	public static final SurfaceSeriesPropertyEnum EXTRUSION_SCALE = 
		new SurfaceSeriesPropertyEnum("EXTRUSION_SCALE", 4);

	public static final SurfaceSeriesPropertyEnum SHOW_GRID = 
		new SurfaceSeriesPropertyEnum("SHOW_GRID", 5);

	public static final SurfaceSeriesPropertyEnum SHOW_WALLS = 
		new SurfaceSeriesPropertyEnum("SHOW_WALLS", 6);

	public static final SurfaceSeriesPropertyEnum GENERATE_TEXTURE_COORDINATES = 
		new SurfaceSeriesPropertyEnum("GENERATE_TEXTURE_COORDINATES", 7);

	public static final SurfaceSeriesPropertyEnum CELL_SET_INDEX = 
		new SurfaceSeriesPropertyEnum("CELL_SET_INDEX", 8);

	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError for the static block.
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
