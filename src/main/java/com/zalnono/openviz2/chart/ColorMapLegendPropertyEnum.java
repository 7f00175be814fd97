/*
 * Defines twenty-seven constants for identifying color map legend properties, each pairing a name
 * string with an integer code, on the framework Enum base class. Class initialization first
 * registers the framework editor class as the JavaBeans property editor for this type. It then
 * creates the constants in declaration order. The constructor is private, so the listed constants
 * are the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ColorMapLegendPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Registration happens before any constant below exists. The ternaries load each Class only if
     * its cache field is still null. If a class is missing, loadClass throws an Error, which
     * aborts initialization of this class.
     */
    static
    {
        PropertyEditorManager.registerEditor(
            (ColorMapLegendPropertyEnum.colorMapLegendPropertyEnumClass == null ? 
             (ColorMapLegendPropertyEnum.colorMapLegendPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.ColorMapLegendPropertyEnum")) : ColorMapLegendPropertyEnum.colorMapLegendPropertyEnumClass),
            (ColorMapLegendPropertyEnum.enumEditorClass == null ? 
             (ColorMapLegendPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : ColorMapLegendPropertyEnum.enumEditorClass));
    }

    // ------------------------------------------------------------------------------
    // Constructors

    // This constructor is private to enforce construction of only pre-built values
    private ColorMapLegendPropertyEnum(String name, int value)
    {
        // The base class receives both the name and the integer code; the layout enum passes only
        // a name, but every constant here carries an explicit code.
        super(name, value);
    }

    // ------------------------------------------------------------------------------
    // Built in values

    public static final ColorMapLegendPropertyEnum ALL = new ColorMapLegendPropertyEnum (
        "ALL", 1);

    /**
     * Codes rise by one per constant in source order, from 1 for ALL to 27 for
     * PREFERRED_NUMBER_OF_ENTRIES, with no gaps or repeats, and each name string matches its field
     * name.
     */
    public static final ColorMapLegendPropertyEnum INPUT_COLOR_MAP = new ColorMapLegendPropertyEnum (
        "INPUT_COLOR_MAP", 2);

    public static final ColorMapLegendPropertyEnum X = new ColorMapLegendPropertyEnum (
        "X", 3);

    public static final ColorMapLegendPropertyEnum Y = new ColorMapLegendPropertyEnum (
        "Y", 4);

    public static final ColorMapLegendPropertyEnum COLOR_MAP_WIDTH = new ColorMapLegendPropertyEnum (
        "COLOR_MAP_WIDTH", 5);

    public static final ColorMapLegendPropertyEnum COLOR_BAR_LENGTH = new ColorMapLegendPropertyEnum (
        "COLOR_BAR_LENGTH", 6);

    public static final ColorMapLegendPropertyEnum LAYOUT = new ColorMapLegendPropertyEnum (
        "LAYOUT", 7);

    public static final ColorMapLegendPropertyEnum JUSTIFICATION = new ColorMapLegendPropertyEnum (
        "JUSTIFICATION", 8);

    public static final ColorMapLegendPropertyEnum SHOW_BACKGROUND = new ColorMapLegendPropertyEnum (
        "SHOW_BACKGROUND", 9);

    public static final ColorMapLegendPropertyEnum SHOW_BACKGROUND_BORDER = new ColorMapLegendPropertyEnum (
        "SHOW_BACKGROUND_BORDER", 10);

    public static final ColorMapLegendPropertyEnum EDGE_CLEARANCE = new ColorMapLegendPropertyEnum (
        "EDGE_CLEARANCE", 11);

    public static final ColorMapLegendPropertyEnum LABEL_CLEARANCE = new ColorMapLegendPropertyEnum (
        "LABEL_CLEARANCE", 12);

    public static final ColorMapLegendPropertyEnum PROPORTIONAL_BINS = new ColorMapLegendPropertyEnum (
        "PROPORTIONAL_BINS", 13);

    public static final ColorMapLegendPropertyEnum LABEL_POSITION = new ColorMapLegendPropertyEnum (
        "LABEL_POSITION", 14);

    public static final ColorMapLegendPropertyEnum LABEL_LAYOUT = new ColorMapLegendPropertyEnum (
        "LABEL_LAYOUT", 15);

    public static final ColorMapLegendPropertyEnum AUTO_LAYOUT = new ColorMapLegendPropertyEnum (
        "AUTO_LAYOUT", 16);

    public static final ColorMapLegendPropertyEnum TITLE = new ColorMapLegendPropertyEnum (
        "TITLE", 17);

    public static final ColorMapLegendPropertyEnum SHOW_TITLE = new ColorMapLegendPropertyEnum (
        "SHOW_TITLE", 18);

    public static final ColorMapLegendPropertyEnum TITLE_PLACEMENT = new ColorMapLegendPropertyEnum (
        "TITLE_PLACEMENT", 19);

    public static final ColorMapLegendPropertyEnum TITLE_HEIGHT_CLEARANCE = new ColorMapLegendPropertyEnum (
        "TITLE_HEIGHT_CLEARANCE", 20);

    public static final ColorMapLegendPropertyEnum TITLE_WIDTH_CLEARANCE = new ColorMapLegendPropertyEnum (
        "TITLE_WIDTH_CLEARANCE", 21);

    public static final ColorMapLegendPropertyEnum ENTRY_TEXT_MINIMUM_FONT_SIZE = new ColorMapLegendPropertyEnum (
        "ENTRY_TEXT_MINIMUM_FONT_SIZE", 22);

    public static final ColorMapLegendPropertyEnum ENTRY_TEXT_MINIMUM_TEXT_SCALE = new ColorMapLegendPropertyEnum (
        "ENTRY_TEXT_MINIMUM_TEXT_SCALE", 23);

    public static final ColorMapLegendPropertyEnum TITLE_MINIMUM_FONT_SIZE = new ColorMapLegendPropertyEnum (
        "TITLE_MINIMUM_FONT_SIZE", 24);

    public static final ColorMapLegendPropertyEnum TITLE_MINIMUM_TEXT_SCALE = new ColorMapLegendPropertyEnum (
        "TITLE_MINIMUM_TEXT_SCALE", 25);

    public static final ColorMapLegendPropertyEnum USE_BOUNDS_ARRAY = new ColorMapLegendPropertyEnum (
        "USE_BOUNDS_ARRAY", 26);

    public static final ColorMapLegendPropertyEnum PREFERRED_NUMBER_OF_ENTRIES = new ColorMapLegendPropertyEnum (
        "PREFERRED_NUMBER_OF_ENTRIES", 27);

    // ------------------------------------------------------------------------------
    // Members

    static Class colorMapLegendPropertyEnumClass;
    /**
     * These cache fields have no initializer, so they keep the Class objects stored by the static
     * block, which runs earlier in textual order.
     */
    static Class enumEditorClass;

	/**
	 * Wraps Class.forName so that the checked ClassNotFoundException becomes a
	 * NoClassDefFoundError with the same message. A static initializer cannot throw a checked
	 * exception, which is why the block above can call this directly.
	 */
	static Class loadClass(String className)
	{
	    try {
	        return Class.forName ( className );
	    }
	    catch ( ClassNotFoundException ex ) {
	        throw new NoClassDefFoundError ( ex.getMessage() );
	    }
	}

}
