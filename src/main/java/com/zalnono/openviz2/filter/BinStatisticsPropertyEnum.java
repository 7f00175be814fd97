/*
 * Defines a fixed set of BinStatistics property identifiers on the framework Enum base. When this
 * class is initialized, it registers EnumEditor as the JavaBeans property editor for this type.
 * The constant names mirror the properties listed in BinStatisticsBeanInfo, without the read-only
 * outputField and with ALL added.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class BinStatisticsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * The numbers run 1 to 9 in declaration order with no repeats, and ALL takes 1.
	 */
	public static final BinStatisticsPropertyEnum ALL = new BinStatisticsPropertyEnum("ALL", 1);
	public static final BinStatisticsPropertyEnum INPUT_FIELD = new BinStatisticsPropertyEnum("INPUT_FIELD", 2);
	public static final BinStatisticsPropertyEnum X_BIN_INDEX = new BinStatisticsPropertyEnum("X_BIN_INDEX", 3);
	public static final BinStatisticsPropertyEnum Y_BIN_INDEX = new BinStatisticsPropertyEnum("Y_BIN_INDEX", 4);
	public static final BinStatisticsPropertyEnum Z_BIN_INDEX = new BinStatisticsPropertyEnum("Z_BIN_INDEX", 5);
	public static final BinStatisticsPropertyEnum X_AXIS_MAP = new BinStatisticsPropertyEnum("X_AXIS_MAP", 6);
	public static final BinStatisticsPropertyEnum Y_AXIS_MAP = new BinStatisticsPropertyEnum("Y_AXIS_MAP", 7);
	public static final BinStatisticsPropertyEnum Z_AXIS_MAP = new BinStatisticsPropertyEnum("Z_AXIS_MAP", 8);
	public static final BinStatisticsPropertyEnum OUTPUT_FIELD_TYPE = new BinStatisticsPropertyEnum("OUTPUT_FIELD_TYPE", 9);

	static Class binStatisticsPropertyEnumClass;
	static Class enumEditorClass;
	/**
	 * Static members initialize in text order, so all nine constants exist before the editor is
	 * registered. The registration is in place only once something initializes this class, for
	 * example by reading a constant.
	 */
	static
	{
		PropertyEditorManager.registerEditor( binStatisticsPropertyEnumClass == null ? (binStatisticsPropertyEnumClass = classForName("com.zalnono.openviz2.filter.BinStatisticsPropertyEnum")) : binStatisticsPropertyEnumClass,
			enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}


	private BinStatisticsPropertyEnum(
		String name,
		int value )
	{
		super( name, value );
	}

	static Class classForName(
		String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
}; // class BinStatisticsPropertyEnum
