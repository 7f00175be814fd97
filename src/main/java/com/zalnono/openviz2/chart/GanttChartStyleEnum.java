/*
 * Three drawing style values, RECTANGLE, BOX and CYLINDER, held as singleton framework Enum
 * instances, with EnumEditor registered as their property editor when the class loads.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final GanttChartStyleEnum RECTANGLE = 
                new GanttChartStyleEnum("RECTANGLE");
    public static final GanttChartStyleEnum BOX = 
                new GanttChartStyleEnum("BOX");
    public static final GanttChartStyleEnum CYLINDER = 
                new GanttChartStyleEnum("CYLINDER");

    /**
     * Private, so these three are the only instances; only a name reaches the superclass.
     */
    private GanttChartStyleEnum(String s) {
        super(s);
    }

    static Class ganttChartStyleEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor((ganttChartStyleEnumClass == null) ? (ganttChartStyleEnumClass = classForName("com.zalnono.openviz2.chart.GanttChartStyleEnum")) : ganttChartStyleEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so a missing class fails initialization
     * outright.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
