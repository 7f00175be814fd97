/*
 * Defines a fixed set of named integer constants, one for each property of a binned date-time axis
 * map, plus ALL at value 1. The private constructor means only the 25 instances built here exist.
 * The static block loads this class and the shared enum editor class through loadClass. It then
 * registers the pair with java.beans.PropertyEditorManager, so bean tools that ask for an editor
 * for this type get the enum editor.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Property enumeration
 */
public class BinnedDateTimeAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Static with no initializer, so it is null until the static block assigns it; any outside
	 * access to this field first triggers class initialization, so both loads in the block always
	 * run.
	 */
	static Class binnedEnumClass;
	static Class enumEditorClass;

	// Static initializer: registers the editor before the constants are created
	static {
		if ( binnedEnumClass == null ) {
			// Class.forName on a class the same thread is already initializing returns it at once,
			// without starting initialization again.
			binnedEnumClass = loadClass("com.zalnono.openviz2.layout.BinnedDateTimeAxisMapPropertyEnum");
		}
		if ( enumEditorClass == null ) {
			enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
		}
		// Registration goes into the JVM-wide PropertyEditorManager table, where a later
		// registration for the same type would replace this one.
		PropertyEditorManager.registerEditor(binnedEnumClass, enumEditorClass);
	}

	/**
	 * ALL is used to designate all values when resetting properties
	 */
	public static final BinnedDateTimeAxisMapPropertyEnum ALL = new BinnedDateTimeAxisMapPropertyEnum("ALL", 1);

	/**
	 * Apart from ALL, the constants take consecutive values in declaration order, from INPUT_FIELD
	 * (2) to UNIT (25), so ALL can stand for the range 2 to 25.
	 */
	public static final BinnedDateTimeAxisMapPropertyEnum INPUT_FIELD = new BinnedDateTimeAxisMapPropertyEnum("INPUT_FIELD", 2);

	public static final BinnedDateTimeAxisMapPropertyEnum DATA_COLLECTION = new BinnedDateTimeAxisMapPropertyEnum("DATA_COLLECTION", 3);

	public static final BinnedDateTimeAxisMapPropertyEnum ARRAY_INDEX = new BinnedDateTimeAxisMapPropertyEnum("ARRAY_INDEX", 4);

	public static final BinnedDateTimeAxisMapPropertyEnum CELL_SET_INDEX = new BinnedDateTimeAxisMapPropertyEnum("CELL_SET_INDEX", 5);

	public static final BinnedDateTimeAxisMapPropertyEnum PROCESS_ALL_ARRAYS = new BinnedDateTimeAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 6);

	public static final BinnedDateTimeAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new BinnedDateTimeAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 7);

	public static final BinnedDateTimeAxisMapPropertyEnum START_DATE_TIME = new BinnedDateTimeAxisMapPropertyEnum("START_DATE_TIME", 8);

	public static final BinnedDateTimeAxisMapPropertyEnum END_DATE_TIME = new BinnedDateTimeAxisMapPropertyEnum("END_DATE_TIME", 9);

	public static final BinnedDateTimeAxisMapPropertyEnum MIN_BIN_INDEX = new BinnedDateTimeAxisMapPropertyEnum("MIN_BIN_INDEX", 10);

	public static final BinnedDateTimeAxisMapPropertyEnum MAX_BIN_INDEX = new BinnedDateTimeAxisMapPropertyEnum("MAX_BIN_INDEX", 11);

	public static final BinnedDateTimeAxisMapPropertyEnum START_COORDINATE = new BinnedDateTimeAxisMapPropertyEnum("START_COORDINATE", 12);

	public static final BinnedDateTimeAxisMapPropertyEnum END_COORDINATE = new BinnedDateTimeAxisMapPropertyEnum("END_COORDINATE", 13);

	public static final BinnedDateTimeAxisMapPropertyEnum BINNING_TIME_ELEMENT = new BinnedDateTimeAxisMapPropertyEnum("BINNING_TIME_ELEMENT", 14);

	public static final BinnedDateTimeAxisMapPropertyEnum BIN_LABEL_FORMAT = new BinnedDateTimeAxisMapPropertyEnum("BIN_LABEL_FORMAT", 15);

	public static final BinnedDateTimeAxisMapPropertyEnum LABEL_NAME_FORMAT = new BinnedDateTimeAxisMapPropertyEnum("LABEL_NAME_FORMAT", 16);

	public static final BinnedDateTimeAxisMapPropertyEnum BIN_MAPPING = new BinnedDateTimeAxisMapPropertyEnum("BIN_MAPPING", 17);

	public static final BinnedDateTimeAxisMapPropertyEnum WEEKEND_STATUS = new BinnedDateTimeAxisMapPropertyEnum("WEEKEND_STATUS", 18);

	public static final BinnedDateTimeAxisMapPropertyEnum HOLIDAY_STATUS = new BinnedDateTimeAxisMapPropertyEnum("HOLIDAY_STATUS", 19);

	public static final BinnedDateTimeAxisMapPropertyEnum HOLIDAY_DATES = new BinnedDateTimeAxisMapPropertyEnum("HOLIDAY_DATES", 20);

	public static final BinnedDateTimeAxisMapPropertyEnum TIME_PERIOD_STATUS = new BinnedDateTimeAxisMapPropertyEnum("TIME_PERIOD_STATUS", 21);

	public static final BinnedDateTimeAxisMapPropertyEnum TIME_PERIODS = new BinnedDateTimeAxisMapPropertyEnum("TIME_PERIODS", 22);

	public static final BinnedDateTimeAxisMapPropertyEnum FIRST_QUARTER_MONTH = new BinnedDateTimeAxisMapPropertyEnum("FIRST_QUARTER_MONTH", 23);

	public static final BinnedDateTimeAxisMapPropertyEnum LABEL = new BinnedDateTimeAxisMapPropertyEnum("LABEL", 24);

	public static final BinnedDateTimeAxisMapPropertyEnum UNIT = new BinnedDateTimeAxisMapPropertyEnum("UNIT", 25);

	/**
	 * Constructor is private to prevent instantiation
	 */
	private BinnedDateTimeAxisMapPropertyEnum ( String name, int value ) {
		super(name, value);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error,
	 * which a static initializer is allowed to throw.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch ( ClassNotFoundException e ) {
			// Thrown from the static block, this Error propagates as is rather than wrapped in
			// ExceptionInInitializerError, and the class is left unusable.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
