/*
 * A typesafe enumeration of five chart arrangements, from CLUSTER to GRID. When the class is
 * initialized, it registers an EnumEditor as the JavaBeans property editor for this type. The
 * constructor is private, so the constants declared here are the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static Class chartTypeEnumClass;

    static Class enumEditorClass;

    /**
     * This block runs before the constants below, in textual order. The editor is registered
     * before any ChartTypeEnum value is handed out.
     */
    static
    {
        Class class1 =
            chartTypeEnumClass == null
                ? (chartTypeEnumClass = loadClass("com.zalnono.openviz2.chart.ChartTypeEnum"))
                : chartTypeEnumClass;
        Class class2 =
            enumEditorClass == null
                ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                : enumEditorClass;
        PropertyEditorManager.registerEditor(class1, class2);
    }

    public static final ChartTypeEnum CLUSTER = new ChartTypeEnum("CLUSTER");

    public static final ChartTypeEnum OVERLAP = new ChartTypeEnum("OVERLAP");

    public static final ChartTypeEnum STACK = new ChartTypeEnum("STACK");

    public static final ChartTypeEnum PERCENT = new ChartTypeEnum("PERCENT");

    public static final ChartTypeEnum GRID = new ChartTypeEnum("GRID");

    private ChartTypeEnum(String name)
    {
        super(name);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so failing to find either class aborts
     * class initialization.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
