/*
 * Offers LEFT, RIGHT and CENTER as the only alignment values, each a fixed framework Enum
 * instance, with EnumEditor registered for bean property editing.
 */
package com.zalnono.openviz2.chart;

public class HorizontalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {

    static {
        // Runs once when the class is initialized, before the constants below are built.
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.HorizontalAlignmentEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    public static final HorizontalAlignmentEnum LEFT = new HorizontalAlignmentEnum("LEFT");
    public static final HorizontalAlignmentEnum RIGHT = new HorizontalAlignmentEnum("RIGHT");
    public static final HorizontalAlignmentEnum CENTER = new HorizontalAlignmentEnum("CENTER");

    private HorizontalAlignmentEnum(String aString) {
        super(aString);
    }
}
