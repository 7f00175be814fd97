package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
* Specifies how the axis is scaled.
*
* @.group chart
*/
public class StockChartAxisScaleEnum extends Enum
{
    /**
     * Cached class objects, filled lazily by the static block so each class name is looked up only
     * once.
     */
    static Class stockChartAxisScaleEnumClass;
    static Class enumEditorClass;

    /**
     * Registers the shared enum property editor for this type when the class loads, so bean tools
     * can edit it.
     */
    static
    {
        PropertyEditorManager.registerEditor(stockChartAxisScaleEnumClass == null ?
            stockChartAxisScaleEnumClass = classForName("com.zalnono.openviz2.chart.StockChartAxisScaleEnum") :
                stockChartAxisScaleEnumClass,
            enumEditorClass == null ?
                enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
                enumEditorClass);
    }

    /**
    * Scale value is scaled in price.
    *
    * @serial enum
    */
    public static final StockChartAxisScaleEnum PRICE = new StockChartAxisScaleEnum("PRICE");

    /**
    * Scale value is scaled in percentage.
    *
    * @serial enum
    */
    public static final StockChartAxisScaleEnum PERCENTAGE = new StockChartAxisScaleEnum("PERCENTAGE");


    /**
     * Constructs an instance of a enum with the specified name.
     */
    private StockChartAxisScaleEnum(String name)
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
