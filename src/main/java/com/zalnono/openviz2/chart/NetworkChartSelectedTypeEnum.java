/*
 * Declares five name-only constants: NODE, NODE_LABEL, NODE_BORDER, EDGE and EDGE_LABEL. It
 * registers EnumEditor as this class's JavaBeans property editor while the class initializes,
 * before any constant is built.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * 
 * Enum to specify the selected object type for an NetworkChart
 */
public class NetworkChartSelectedTypeEnum extends Enum
{

    /**
     * Null until the static block resolves and stores both Class objects through classForName.
     */
    private static Class enumClass;

    private static Class editorClass;

    // static initializer to register editors
    static
    {
        // Placed before the constants, so it runs first during class initialization.
        PropertyEditorManager.registerEditor(
                (enumClass == null) ?
                        (enumClass = classForName(
                                "com.zalnono.openviz2.chart.NetworkChartSelectedTypeEnum")) :
                        enumClass,
                (editorClass == null) ?
                        (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                            editorClass);

    }

    public static final NetworkChartSelectedTypeEnum NODE =
            new NetworkChartSelectedTypeEnum("NODE");

    public static final NetworkChartSelectedTypeEnum NODE_LABEL =
        new NetworkChartSelectedTypeEnum("NODE_LABEL");

    public static final NetworkChartSelectedTypeEnum NODE_BORDER =
        new NetworkChartSelectedTypeEnum("NODE_BORDER");

    public static final NetworkChartSelectedTypeEnum EDGE =
        new NetworkChartSelectedTypeEnum("EDGE");

    public static final NetworkChartSelectedTypeEnum EDGE_LABEL =
            new NetworkChartSelectedTypeEnum("EDGE_LABEL");

    /**
     * Private, so the five constants are the only instances.
     */
    private NetworkChartSelectedTypeEnum(String name)
    {
        super(name);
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
            // An Error, unlike ClassNotFoundException, needs no declaration, so the static block
            // can call this. A missing class fails this class's initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
