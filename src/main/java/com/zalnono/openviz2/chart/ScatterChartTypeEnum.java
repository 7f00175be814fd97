package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
* An enumeration of the different scatter plot chart per series display modes.
*
* @.group chart
*/
public class ScatterChartTypeEnum extends Enum
{
    /**
     * Cached class objects, filled lazily by the static block so each class name is looked up only
     * once.
     */
    static Class scatterChartTypeEnumClass;
    static Class enumEditorClass;

    /**
     * Registers the shared enum property editor for this type when the class loads, so bean tools
     * can edit it.
     */
    static
    {
        PropertyEditorManager.registerEditor(scatterChartTypeEnumClass == null ?
            scatterChartTypeEnumClass = classForName("com.zalnono.openviz2.chart.ScatterChartTypeEnum") :
                scatterChartTypeEnumClass,
            enumEditorClass == null ?
                enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
                enumEditorClass);
    }

    /**
    * Each series represents a 2D overlapping plot.
    *
    * @serial enum
    */
    public static final ScatterChartTypeEnum OVERLAP = new ScatterChartTypeEnum("OVERLAP");

    /**
    * All the series represents a 2D grid where the
    * number of series determine the size of the grid.
    *
    * @serial enum
    */
    public static final ScatterChartTypeEnum GRID_TWOD = new ScatterChartTypeEnum("GRID_TWOD");

    /**
    * All the series represents a 3D grid where the
    * number of series determine the size of the grid.
    *
    * @serial enum
    */
    public static final ScatterChartTypeEnum THREED = new ScatterChartTypeEnum("THREED");


    /**
     * Constructs an instance of a enum with the specified name.
     */
    private ScatterChartTypeEnum(String name)
    {
        super(name);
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
