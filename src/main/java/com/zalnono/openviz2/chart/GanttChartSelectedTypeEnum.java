/*
 * Names the kinds of Gantt chart element that can be selected as singleton framework Enum
 * instances, and registers EnumEditor as their property editor when the class loads. Unlike the
 * int flags of GanttChartSegmentHighlightEnum, these are distinct objects, so each value names
 * exactly one kind.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartSelectedTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final GanttChartSelectedTypeEnum NONE = 
                new GanttChartSelectedTypeEnum("NONE");
    public static final GanttChartSelectedTypeEnum TASK_BAR = 
                new GanttChartSelectedTypeEnum("TASK_BAR");
    public static final GanttChartSelectedTypeEnum PROGRESS_BAR = 
                new GanttChartSelectedTypeEnum("PROGRESS_BAR");
	public static final GanttChartSelectedTypeEnum LABEL =
		        new GanttChartSelectedTypeEnum("LABEL");
    public static final GanttChartSelectedTypeEnum MILESTONE = 
                new GanttChartSelectedTypeEnum("MILESTONE");
    public static final GanttChartSelectedTypeEnum DEPENDENCY_LINE = 
                new GanttChartSelectedTypeEnum("DEPENDENCY_LINE");

    /**
     * Private, so the six constants are the only instances; each passes just its name to the
     * superclass.
     */
    private GanttChartSelectedTypeEnum(String s) {
        super(s);
    }

    static Class ganttChartSelectedTypeEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor((ganttChartSelectedTypeEnumClass == null) ? (ganttChartSelectedTypeEnumClass = classForName("com.zalnono.openviz2.chart.GanttChartSelectedTypeEnum")) : ganttChartSelectedTypeEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * A missing class surfaces as NoClassDefFoundError, which aborts this class's initialization.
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
