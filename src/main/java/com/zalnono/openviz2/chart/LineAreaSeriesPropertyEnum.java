/*
 * Defines the fixed set of LineAreaSeriesPropertyEnum constants, each pairing a name with an int
 * from 1 to 13, and registers EnumEditor as their JavaBeans property editor. The static block
 * comes before the constants in the source, so registration happens first during class
 * initialization. Both classes are looked up by name through classForName.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/*
 * Enum to specify a LineAreaSeries property
 */
public class LineAreaSeriesPropertyEnum extends Enum
{
    /**
     * Caches the Class objects for the registration. Both are still null when the static block
     * runs, so each ternary there calls classForName once and stores the result.
     */
    private static Class enumClass;
    private static Class editorClass;
    
    // static initializer to register editors
    static
    {

        // Class.forName on this class's own name is called while this class is being initialized
        // on the same thread. It returns the class without rerunning this block.
        PropertyEditorManager.registerEditor( (enumClass == null) ? (enumClass = classForName("com.zalnono.openviz2.chart.LineAreaSeriesPropertyEnum")) : enumClass,
            (editorClass == null) ? (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClass );
    }

    /**
     * Values run from 1 for ALL up to 13 for LINE_PATTERN_ARRAY_INDEX, one per constant with no
     * gaps.
     */
    public static final LineAreaSeriesPropertyEnum ALL = new LineAreaSeriesPropertyEnum("ALL", 1);

    public static final LineAreaSeriesPropertyEnum VALUE_INDEX = new LineAreaSeriesPropertyEnum("VALUE_INDEX", 2);
    public static final LineAreaSeriesPropertyEnum COLOR_INDEX = new LineAreaSeriesPropertyEnum("COLOR_INDEX", 3);
    public static final LineAreaSeriesPropertyEnum TEXT= new LineAreaSeriesPropertyEnum("TEXT", 4);

    public static final LineAreaSeriesPropertyEnum GLYPH = new LineAreaSeriesPropertyEnum("GLYPH", 5);
    public static final LineAreaSeriesPropertyEnum LABEL_TEMPLATE = new LineAreaSeriesPropertyEnum("LABEL_TEMPLATE", 6);
    public static final LineAreaSeriesPropertyEnum LABEL_FILTERING = new LineAreaSeriesPropertyEnum("LABEL_FILTERING", 7);
    public static final LineAreaSeriesPropertyEnum LABEL_FITTING = new LineAreaSeriesPropertyEnum("LABEL_FITTING", 8);
    public static final LineAreaSeriesPropertyEnum LEVEL_STEP_FACTOR = new LineAreaSeriesPropertyEnum("LEVEL_STEP_FACTOR", 9);
    public static final LineAreaSeriesPropertyEnum MAX_NUM_LEVELS = new LineAreaSeriesPropertyEnum("MAX_NUM_LEVELS", 10);

    public static final LineAreaSeriesPropertyEnum GLYPH_INDEX = new LineAreaSeriesPropertyEnum("GLYPH_INDEX", 11);
    public static final LineAreaSeriesPropertyEnum LINE_WIDTH_INDEX = new LineAreaSeriesPropertyEnum("LINE_WIDTH_INDEX", 12);
    public static final LineAreaSeriesPropertyEnum LINE_PATTERN_ARRAY_INDEX = new LineAreaSeriesPropertyEnum("LINE_PATTERN_ARRAY_INDEX", 13);


    /**
     * Private, so the static final fields below are the only instances.
     */
    private LineAreaSeriesPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    private static Class classForName(String whatClass)
    {
        Class thatClass = null;

        try
        {
            thatClass = Class.forName(whatClass);
        }
        catch (ClassNotFoundException e)
        {
            // The checked ClassNotFoundException becomes an Error so the static block may call
            // this. Thrown there, it fails class initialization and leaves the class unusable.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
