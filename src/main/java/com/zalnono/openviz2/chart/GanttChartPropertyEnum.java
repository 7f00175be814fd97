/*
 * Lists the Gantt chart's properties as singleton framework Enum instances, each carrying its name
 * and an integer code, and registers EnumEditor as their property editor when the class loads. The
 * constants are created in textual order before the static block, so all twenty-two exist before
 * registration.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class GanttChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Codes run from 1 for ALL to 22 for RECTILINEAR_CELL_SIZE with no gaps or repeats; they
     * follow declaration order, not the order of GanttChartBeanInfo's descriptors, so a new
     * constant fits at 23.
     */
    public static final GanttChartPropertyEnum ALL = 
                new GanttChartPropertyEnum("ALL", 1);
    public static final GanttChartPropertyEnum INPUT_FIELD = 
                new GanttChartPropertyEnum("INPUT_FIELD", 2);
    public static final GanttChartPropertyEnum TYPE = 
                new GanttChartPropertyEnum("TYPE", 3);
    public static final GanttChartPropertyEnum TASK_ID_INDEX = 
                new GanttChartPropertyEnum("TASK_ID_INDEX", 4);
    public static final GanttChartPropertyEnum RESOURCE_ID_INDEX = 
                new GanttChartPropertyEnum("RESOURCE_ID_INDEX", 5);
    public static final GanttChartPropertyEnum INPUT_VALUE_AXIS_MAP = 
                new GanttChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 6);
    public static final GanttChartPropertyEnum AXIS_ORDER = 
                new GanttChartPropertyEnum("AXIS_ORDER", 7);
    public static final GanttChartPropertyEnum BEVEL_QUALITY = 
                new GanttChartPropertyEnum("BEVEL_QUALITY", 8);
    public static final GanttChartPropertyEnum BEVEL_STYLE = 
                new GanttChartPropertyEnum("BEVEL_STYLE", 9);
    public static final GanttChartPropertyEnum BEVEL_WIDTH = 
                new GanttChartPropertyEnum("BEVEL_WIDTH", 10);
    public static final GanttChartPropertyEnum LABEL_FILTERING = 
                new GanttChartPropertyEnum("LABEL_FILTERING", 11);
    public static final GanttChartPropertyEnum PROGRESS_WIDTH_SCALE = 
                new GanttChartPropertyEnum("PROGRESS_WIDTH_SCALE", 12);
    public static final GanttChartPropertyEnum PROGRESS_DEPTH_SCALE = 
                new GanttChartPropertyEnum("PROGRESS_DEPTH_SCALE", 13);
    public static final GanttChartPropertyEnum SHOW_BORDER = 
                new GanttChartPropertyEnum("SHOW_BORDER", 14);
    public static final GanttChartPropertyEnum TASK_STYLE = 
                new GanttChartPropertyEnum("TASK_STYLE", 15);
    public static final GanttChartPropertyEnum PROGRESS_STYLE = 
                new GanttChartPropertyEnum("PROGRESS_STYLE", 16);
    public static final GanttChartPropertyEnum SHOW_ARROWS = 
                new GanttChartPropertyEnum("SHOW_ARROWS", 17);
    public static final GanttChartPropertyEnum PRESERVE_ASPECT_RATIO = 
                new GanttChartPropertyEnum("PRESERVE_ASPECT_RATIO", 18);
    public static final GanttChartPropertyEnum WIDTH_OFFSET = 
                new GanttChartPropertyEnum("WIDTH_OFFSET", 19);
    public static final GanttChartPropertyEnum WIDTH_SCALE = 
                new GanttChartPropertyEnum("WIDTH_SCALE", 20);
    public static final GanttChartPropertyEnum DEPTH_SCALE = 
                new GanttChartPropertyEnum("DEPTH_SCALE", 21);
    public static final GanttChartPropertyEnum RECTILINEAR_CELL_SIZE = 
                new GanttChartPropertyEnum("RECTILINEAR_CELL_SIZE", 22);

    /**
     * Private, so no instances beyond the constants can be made outside this class; name and code
     * go straight to the superclass.
     */
    private GanttChartPropertyEnum(String s, int i) {
        super(s, i);
    }

    /**
     * Both start null, so the static block's conditionals take the classForName branch on its one
     * run and store the results here for reuse within the package.
     */
    static Class ganttChartPropertyEnumClass;
    static Class enumEditorClass;

    static {
        // After this runs, PropertyEditorManager.findEditor for GanttChartPropertyEnum returns a
        // new EnumEditor instance.
        PropertyEditorManager.registerEditor((ganttChartPropertyEnumClass == null) ? (ganttChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.GanttChartPropertyEnum")) : ganttChartPropertyEnumClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError; as an Error it leaves the static
     * block unwrapped and fails class initialization instead of leaving the editor unregistered.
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
