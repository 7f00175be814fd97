package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Angle mode for direction used by the ITextProperties.setAngle() method. Angle modes are
 * related to Bezier text, and will only be used when Bezier-based text is enabled (the
 * TextStyle.FILLED or TextStyle.FILLED_DISPLACED_LEADERS styles).
 */
public class AngleModeEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // Registering the editor in the static block ties it to class loading, so any bean tool
        // that has touched this class can edit the property with the shared enum editor.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.AngleModeEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /** 
     * Specifies that the angle will be calculated by measuring in real-world
     * coordinates the angle between the seriesValueStart and seriesValueEnd
     * values, measuring in degrees, counter-clockwise from horizontal
     * (east-pointing), and applying this angle to the original value of the
     * angle property.
     */
    public static final AngleModeEnum INCREASING = new AngleModeEnum("INCREASING");

    /** 
     * Specifies that the angle will be calculated just like the INCREASING
     * mode, but the original value of the angle property will be negated before
     * applying.
     */
    public static final AngleModeEnum DECREASING = new AngleModeEnum("DECREASING");

    /** Specifies that the angle will be set to 0.0 */
    public static final AngleModeEnum UPRIGHT = new AngleModeEnum("UPRIGHT");

    /**
     * The constructor is private, so the three constants above are the only instances and callers
     * can compare them by reference.
     */
    private AngleModeEnum(String name) {
        super(name);
    }
}
