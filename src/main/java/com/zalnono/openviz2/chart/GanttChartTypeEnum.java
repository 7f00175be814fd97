/*
 * Gives the two Gantt chart kinds, TASK and RESOURCE, as fixed framework Enum instances and
 * registers EnumEditor as their bean property editor.
 */
package com.zalnono.openviz2.chart;

public class GanttChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.GanttChartTypeEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final GanttChartTypeEnum TASK = new GanttChartTypeEnum("TASK");
    public static final GanttChartTypeEnum RESOURCE = new GanttChartTypeEnum("RESOURCE");

    private GanttChartTypeEnum(String aString) {
        super(aString);
    }
}
