package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * The style by which leaders are drawn for an annotation.
 */
public class AnnotationLeaderStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // Registers the shared enum property editor when the class loads.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.AnnotationLeaderStyleEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Specifies that no leaders should be drawn for an annotation's labels
     */
    public static final AnnotationLeaderStyleEnum NONE = new AnnotationLeaderStyleEnum("NONE");

    /**
     * Specifies that labels' leaders be drawn parallel to one another fanning out
     * from the label's centroid.
     */
    public static final AnnotationLeaderStyleEnum PARALLEL = new AnnotationLeaderStyleEnum("PARALLEL");

    /**
     * Specifies that labels' leaders be drawn radiating outward from the input
     * points' centroid.
     */
    public static final AnnotationLeaderStyleEnum RADIATING = new AnnotationLeaderStyleEnum("RADIATING");

    /**
     * The private constructor limits instances to NONE, PARALLEL and RADIATING.
     */
    private AnnotationLeaderStyleEnum(String name) {
        super(name);
    }
}
