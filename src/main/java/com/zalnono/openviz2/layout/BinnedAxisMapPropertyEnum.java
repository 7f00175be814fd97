package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * <b>Purpose:</b><br>
 * This enum is used to indicate which property or properties have changed on a Binned Axis Map.
 * <p>Note that a change may affect more than one property.
 * To handle these implications, the ALL property is specified.
 * @see BinnedAxisMap
 */
public class BinnedAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    // for registering the property editor
    static Class binnedAxisMapPropertyEnumClass;
    static Class enumEditorClass;
    static {
	// Registers EnumEditor for this type when the class is first initialized, loading each class
	// by name only if its cached field is null.
	PropertyEditorManager.registerEditor(binnedAxisMapPropertyEnumClass==null?(binnedAxisMapPropertyEnumClass=loadClass("com.zalnono.openviz2.layout.BinnedAxisMapPropertyEnum")):binnedAxisMapPropertyEnumClass,enumEditorClass==null?(enumEditorClass=loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /** Indicates that all the properties have changed */
    public static final BinnedAxisMapPropertyEnum ALL = new BinnedAxisMapPropertyEnum ("ALL", 1);
    /** InputField property has changed */
    public static final BinnedAxisMapPropertyEnum INPUT_FIELD = new BinnedAxisMapPropertyEnum ("INPUT_FIELD", 2);
    /** BinMapping property has changed */
    public static final BinnedAxisMapPropertyEnum BIN_MAPPING = new BinnedAxisMapPropertyEnum ("BIN_MAPPING", 3);
    /** NumBins property has changed */
    public static final BinnedAxisMapPropertyEnum NUM_BINS = new BinnedAxisMapPropertyEnum ("NUM_BINS", 4);
    /** StartValue property has changed */
    public static final BinnedAxisMapPropertyEnum START_VALUE = new BinnedAxisMapPropertyEnum ("START_VALUE", 5);
    /** EndValue property has changed */
    public static final BinnedAxisMapPropertyEnum END_VALUE = new BinnedAxisMapPropertyEnum ("END_VALUE", 6);
    /** MinBinIndex property has changed */
    public static final BinnedAxisMapPropertyEnum MIN_BIN_INDEX = new BinnedAxisMapPropertyEnum ("MIN_BIN_INDEX", 7);
    /** MaxBinIndex property has changed */
    public static final BinnedAxisMapPropertyEnum MAX_BIN_INDEX = new BinnedAxisMapPropertyEnum ("MAX_BIN_INDEX", 8);
    /** DataCollection property has changed */
    public static final BinnedAxisMapPropertyEnum DATA_COLLECTION = new BinnedAxisMapPropertyEnum ("DATA_COLLECTION", 9);
    /** ArrayIndex property has changed */
    public static final BinnedAxisMapPropertyEnum ARRAY_INDEX = new BinnedAxisMapPropertyEnum ("ARRAY_INDEX", 10);
    /** CellSetIndex property has changed */
    public static final BinnedAxisMapPropertyEnum CELL_SET_INDEX = new BinnedAxisMapPropertyEnum ("CELL_SET_INDEX", 11);
    /** ProcessAllArrays property has changed */
    public static final BinnedAxisMapPropertyEnum PROCESS_ALL_ARRAYS = new BinnedAxisMapPropertyEnum ("PROCESS_ALL_ARRAYS", 12);
    /** ProcessAllCellSets property has changed */
    public static final BinnedAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = new BinnedAxisMapPropertyEnum ("PROCESS_ALL_CELL_SETS", 13);
    /** CoordinateStyle property has changed */
    public static final BinnedAxisMapPropertyEnum COORDINATE_STYLE = new BinnedAxisMapPropertyEnum ("COORDINATE_STYLE", 14);
    /** CoordinatePadding property has changed */
    public static final BinnedAxisMapPropertyEnum COORDINATE_PADDING = new BinnedAxisMapPropertyEnum ("COORDINATE_PADDING", 15);
    /** Label property has changed */
    public static final BinnedAxisMapPropertyEnum LABEL = new BinnedAxisMapPropertyEnum ("LABEL", 16);
    /** Unit property has changed */
    public static final BinnedAxisMapPropertyEnum UNIT = new BinnedAxisMapPropertyEnum ("UNIT", 17);
    /** Bin Ranges Values property has changed */
    public static final BinnedAxisMapPropertyEnum BIN_RANGES_VALUES = new BinnedAxisMapPropertyEnum ("BIN_RANGES_VALUES", 18);
    /** Coordinates property has changed */
    public static final BinnedAxisMapPropertyEnum COORDINATES = new BinnedAxisMapPropertyEnum ("COORDINATES", 19);
    /** Bin Labels property has changed */
    public static final BinnedAxisMapPropertyEnum BIN_LABELS = new BinnedAxisMapPropertyEnum ("BIN_LABELS", 20);
    /** Exclude Bins property has changed */
    public static final BinnedAxisMapPropertyEnum EXCLUDE_BINS = new BinnedAxisMapPropertyEnum ("EXCLUDE_BINS", 21);
    /** Bounds Interval Behavior property has changed */
    public static final BinnedAxisMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR = new BinnedAxisMapPropertyEnum ("BOUNDS_INTERVAL_BEHAVIOR", 22);
    /** Outer Open Bound Behavior property has changed */
    public static final BinnedAxisMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR = new BinnedAxisMapPropertyEnum ("OUTER_OPEN_BOUND_BEHAVIOR", 23);
    /** Bin Coordinate Padding property has changed */
    public static final BinnedAxisMapPropertyEnum BIN_COORDINATE_PADDING = new BinnedAxisMapPropertyEnum ("BIN_COORDINATE_PADDING", 24);

    /**
     * Private so the constants listed here are the only instances. Each constant number is passed
     * to the base Enum and should stay unique.
     */
    private BinnedAxisMapPropertyEnum(String name, int constant) {
        super(name, constant);
    }
    /**
     * Converts a missing class into NoClassDefFoundError so the static registration fails with an
     * Error.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
