/*
 * Declares five node-style constants, NONE, GLYPH, RECTANGLE, CIRCLE and TRIANGLE, each identified
 * by name only. It registers EnumEditor as the JavaBeans property editor for the class during its
 * initialization, before the constants are built.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/*
 * 
 * Enum to specify the node style for an NetworkChart
 */
public class NetworkChartNodeStyleEnum extends Enum
{

    /**
     * Null until the static block stores the resolved Class objects. It resolves each only once,
     * because the ternaries call classForName only on null.
     */
    private static Class enumClass;

    private static Class editorClass;

    // static initializer to register editors
    static
    {
        PropertyEditorManager.registerEditor(
                (enumClass == null) ?
                        (enumClass = classForName(
                                "com.zalnono.openviz2.chart.NetworkChartNodeStyleEnum")) :
                        enumClass,
                (editorClass == null) ?
                        (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                            editorClass);

    }

    public static final NetworkChartNodeStyleEnum NONE =
            new NetworkChartNodeStyleEnum("NONE");

    public static final NetworkChartNodeStyleEnum GLYPH =
        new NetworkChartNodeStyleEnum("GLYPH");

    public static final NetworkChartNodeStyleEnum RECTANGLE =
            new NetworkChartNodeStyleEnum("RECTANGLE");

    public static final NetworkChartNodeStyleEnum CIRCLE =
            new NetworkChartNodeStyleEnum("CIRCLE");

    public static final NetworkChartNodeStyleEnum TRIANGLE =
            new NetworkChartNodeStyleEnum("TRIANGLE");

    /**
     * Private, so only the five constants above exist.
     */
    private NetworkChartNodeStyleEnum(String name)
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
            // An Error rather than the checked exception, so the static block can call this. A
            // missing class leaves this enum unusable.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
