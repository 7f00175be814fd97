/*
 * Four task dependency kinds, named by start and finish combinations, held as singleton framework
 * Enum instances with EnumEditor registered as their property editor on class load.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartTaskDependencyTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
    public static final GanttChartTaskDependencyTypeEnum START_TO_FINISH = 
                new GanttChartTaskDependencyTypeEnum("START_TO_FINISH");
    public static final GanttChartTaskDependencyTypeEnum START_TO_START = 
                new GanttChartTaskDependencyTypeEnum("START_TO_START");
    public static final GanttChartTaskDependencyTypeEnum FINISH_TO_FINISH = 
                new GanttChartTaskDependencyTypeEnum("FINISH_TO_FINISH");
    public static final GanttChartTaskDependencyTypeEnum FINISH_TO_START = 
                new GanttChartTaskDependencyTypeEnum("FINISH_TO_START");

    /**
     * Private, so these four constants are the only instances; each passes only its name to the
     * superclass.
     */
    private GanttChartTaskDependencyTypeEnum(String s) {
        super(s);
    }

    /**
     * Both start null, so the static block resolves both classes by name on its single run and
     * keeps the results here.
     */
    static Class ganttChartTaskDependencyTypeEnumClass;
    static Class enumEditorClass;

    static {
        PropertyEditorManager.registerEditor((ganttChartTaskDependencyTypeEnumClass == null) ? (ganttChartTaskDependencyTypeEnumClass = classForName("com.zalnono.openviz2.chart.GanttChartTaskDependencyTypeEnum")) : ganttChartTaskDependencyTypeEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * A missing class becomes NoClassDefFoundError, failing class initialization.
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
