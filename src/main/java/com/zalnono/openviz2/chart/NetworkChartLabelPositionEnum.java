/*
 * Declares the five label-position constants LEFT, RIGHT, TOP, BOTTOM and CENTER. It registers
 * EnumEditor for this class as soon as the class initializes, before any constant is built,
 * resolving both classes by name through classForName.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/*
 * 
 * Enum to specify the label position for an NetworkChart
 */
public class NetworkChartLabelPositionEnum extends Enum
{

    /**
     * Holds this class's own Class object for the registration. It is null when the static block
     * runs, so the ternary there resolves and stores it.
     */
    private static Class treeChartLabelPositionEnumClass;

    private static Class editorClass;

    // static initializer to register editor
    static
    {
        // Registers EnumEditor for this class so bean tools can pick a label position.
        PropertyEditorManager.registerEditor(
                (treeChartLabelPositionEnumClass == null) ?
                        (treeChartLabelPositionEnumClass =
                                classForName("com.zalnono.openviz2.chart.NetworkChartLabelPositionEnum")) :
                        treeChartLabelPositionEnumClass,
                (editorClass == null) ? (editorClass =
                        classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                        editorClass);

    }

    public static final NetworkChartLabelPositionEnum LEFT = new NetworkChartLabelPositionEnum("LEFT");

    public static final NetworkChartLabelPositionEnum RIGHT = new NetworkChartLabelPositionEnum("RIGHT");

    public static final NetworkChartLabelPositionEnum TOP = new NetworkChartLabelPositionEnum("TOP");

    public static final NetworkChartLabelPositionEnum BOTTOM = new NetworkChartLabelPositionEnum("BOTTOM");

    public static final NetworkChartLabelPositionEnum CENTER =
            new NetworkChartLabelPositionEnum("CENTER");

    /**
     * Only a name is passed, unlike the property enums, which also pass an int. The private
     * constructor limits instances to the five constants.
     */
    private NetworkChartLabelPositionEnum(String name)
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
            // Lets the static block make a checked lookup without declaring it. A missing class
            // aborts initialization of this class.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return thatClass;
    }

}
