package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
* An enumeration which controls which series properties the
* ScatterChartPositionMap and ScatterChartOrientationMap will
* manipulate.
*
* @.group chart
*/
public class ScatterSeriesPropertyEnum extends Enum
{
    /**
     * Cached class objects, filled lazily by the static block so each class name is looked up only
     * once.
     */
    static Class scatterSeriesPropertyEnumClass;
    static Class enumEditorClass;

    /**
     * Registers the shared enum property editor for this type when the class loads, so bean tools
     * can edit it.
     */
    static
    {
        PropertyEditorManager.registerEditor(scatterSeriesPropertyEnumClass == null ?
            scatterSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.ScatterSeriesPropertyEnum") :
                scatterSeriesPropertyEnumClass,
            enumEditorClass == null ?
                enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
                enumEditorClass);
    }

    /**
    * The AxisMap will update all available properties.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum ALL = new ScatterSeriesPropertyEnum("ALL", 1);

    /**
    * The ScaleIndex properties.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum SCALE_INDEX = new ScatterSeriesPropertyEnum("SCALE_INDEX", 2);

    /**
    * The OrientationIndex properties.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum ORIENTATION_INDEX = new ScatterSeriesPropertyEnum("ORIENTATION_INDEX", 3);

    /**
    * The ColorIndex properties.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum COLOR_INDEX = new ScatterSeriesPropertyEnum("COLOR_INDEX", 4);

    /**
    * The Text properties.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum TEXT = new ScatterSeriesPropertyEnum("TEXT", 5);

    /**
    * The ScaleFactor property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum SCALE_FACTOR = new ScatterSeriesPropertyEnum("SCALE_FACTOR", 6);

    /**
    * The LabelTemplate property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LABEL_TEMPLATE = new ScatterSeriesPropertyEnum("LABEL_TEMPLATE", 7);

    /**
    * The LabelFiltering property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LABEL_FILTERING = new ScatterSeriesPropertyEnum("LABEL_FILTERING", 8);

    /**
    * The LabelFitting property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LABEL_FITTING = new ScatterSeriesPropertyEnum("LABEL_FITTING", 9);

    /**
    * The levelStepFactor property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LEVEL_STEP_FACTOR = new ScatterSeriesPropertyEnum("LEVEL_STEP_FACTOR", 10);

    /**
    * The maxNumLevels property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum MAX_NUM_LEVELS = new ScatterSeriesPropertyEnum("MAX_NUM_LEVELS", 11);

    /**
    * The GlyphIndex property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum GLYPH_INDEX = new ScatterSeriesPropertyEnum("GLYPH_INDEX", 12);

    /**
    * The LineWidthIndex property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LINE_WIDTH_INDEX = new ScatterSeriesPropertyEnum("LINE_WIDTH_INDEX", 13);

    /**
    * The linePatternArrayIndex property.
    *
    * @serial enum
    */
    public static final ScatterSeriesPropertyEnum LINE_PATTERN_ARRAY_INDEX = new ScatterSeriesPropertyEnum("LINE_PATTERN_ARRAY_INDEX", 14);


    /**
     * Constructs an instance of a enum with the specified name and id.
     */
    private ScatterSeriesPropertyEnum(String name, int id)
    {
        // Each constant passes an explicit id from 1 to 14; ids must stay unique, and changing one
        // alters the value that identifies the constant.
        super(name, id);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error that a static
     * initializer may throw.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
