/*
 * Declares the three plane constants YZ, XZ and XY, named by string only. It registers EnumEditor
 * for this class while the class initializes, before the constants are built.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/*
 * 
 * Enum to specify the node plane for an NetworkChart
 */
public class NetworkChartPlaneEnum extends Enum
{

    /**
     * Both start null, so the static block resolves each once by name and keeps it.
     */
    private static Class enumClass;

    private static Class editorClass;

    // static initializer to register editors
    static
    {
        PropertyEditorManager.registerEditor(
                (enumClass == null) ?
                        (enumClass = classForName(
                                "com.zalnono.openviz2.chart.NetworkChartPlaneEnum")) :
                        enumClass,
                (editorClass == null) ?
                          (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                          editorClass);

    }

    public static final NetworkChartPlaneEnum YZ =
            new NetworkChartPlaneEnum("YZ");

    public static final NetworkChartPlaneEnum XZ =
            new NetworkChartPlaneEnum("XZ");

    public static final NetworkChartPlaneEnum XY =
            new NetworkChartPlaneEnum("XY");

    /**
     * Private, so YZ, XZ and XY are the only instances.
     */
    private NetworkChartPlaneEnum(String name)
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
            // Surfaces a missing class as an Error, which fails initialization of this enum.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
