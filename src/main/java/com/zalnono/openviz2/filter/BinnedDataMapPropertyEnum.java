/*
 * Lists the BinnedDataMap properties as typed constants on the framework Enum base. When the class
 * initializes, it registers EnumEditor with PropertyEditorManager as the editor for this type.
 * Most names mirror descriptors in BinnedDataMapBeanInfo. DESTINATION_VALUES and SOURCE_BOUNDS
 * have no descriptor there, and the read-only outputDataMap has no constant here.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class BinnedDataMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * ALL takes 1 and the rest run 2 to 16 in declaration order, with no repeats. This numbering
	 * does not follow the descriptor order in BinnedDataMapBeanInfo: DEFAULT_VALUE is 6 here but
	 * is the third descriptor there.
	 */
	public static final BinnedDataMapPropertyEnum ALL = new BinnedDataMapPropertyEnum("ALL", 1);
	public static final BinnedDataMapPropertyEnum INPUT_FIELD = new BinnedDataMapPropertyEnum("INPUT_FIELD", 2);
	public static final BinnedDataMapPropertyEnum DATA_COLLECTION = new BinnedDataMapPropertyEnum("DATA_COLLECTION", 3);
	public static final BinnedDataMapPropertyEnum CELL_SET_INDEX = new BinnedDataMapPropertyEnum("CELL_SET_INDEX", 4);
	public static final BinnedDataMapPropertyEnum EXTENTS_ARRAY_INDEX = new BinnedDataMapPropertyEnum("EXTENTS_ARRAY_INDEX", 5);
	public static final BinnedDataMapPropertyEnum DEFAULT_VALUE = new BinnedDataMapPropertyEnum("DEFAULT_VALUE", 6);
	public static final BinnedDataMapPropertyEnum MIN_EXTENT = new BinnedDataMapPropertyEnum("MIN_EXTENT", 7);
	public static final BinnedDataMapPropertyEnum MAX_EXTENT = new BinnedDataMapPropertyEnum("MAX_EXTENT", 8);
	public static final BinnedDataMapPropertyEnum BIN_MAPPING = new BinnedDataMapPropertyEnum("BIN_MAPPING", 9);
	public static final BinnedDataMapPropertyEnum OUT_OF_RANGE_BEHAVIOR = new BinnedDataMapPropertyEnum("OUT_OF_RANGE_BEHAVIOR", 10);
	public static final BinnedDataMapPropertyEnum LABEL = new BinnedDataMapPropertyEnum("LABEL", 11);
	public static final BinnedDataMapPropertyEnum UNIT = new BinnedDataMapPropertyEnum("UNIT", 12);
	public static final BinnedDataMapPropertyEnum DESTINATION_VALUES = new BinnedDataMapPropertyEnum("DESTINATION_VALUES", 13);
	public static final BinnedDataMapPropertyEnum SOURCE_BOUNDS = new BinnedDataMapPropertyEnum("SOURCE_BOUNDS", 14);
	public static final BinnedDataMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR = new BinnedDataMapPropertyEnum("BOUNDS_INTERVAL_BEHAVIOR", 15);
	public static final BinnedDataMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR = new BinnedDataMapPropertyEnum("OUTER_OPEN_BOUND_BEHAVIOR", 16);

	static Class binnedDataMapPropertyEnumClass;
	static Class enumEditorClass;
	/**
	 * Static members initialize in text order, so all sixteen constants are built before this
	 * block runs. Both Class fields are still unset at that moment, so both classes are resolved
	 * by name. If either is missing, initialization fails with NoClassDefFoundError.
	 */
	static
	{
		PropertyEditorManager.registerEditor( binnedDataMapPropertyEnumClass == null ? (binnedDataMapPropertyEnumClass = classForName("com.zalnono.openviz2.filter.BinnedDataMapPropertyEnum")) : binnedDataMapPropertyEnumClass,
			enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass );
	}


	/**
	 * The constructor is private, so the sixteen constants above are the only instances.
	 */
	private BinnedDataMapPropertyEnum(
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
}; // class BinnedDataMapPropertyEnum
