package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Changed enum values passed to Annotation.dataEvent().
 */
public class AnnotationPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // Registers the shared enum property editor when the class loads.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.AnnotationPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Specifies that all of the annotation's properties have changed.
     */
    public static final AnnotationPropertyEnum ALL = new AnnotationPropertyEnum("ALL", 1);

    /**
     * Specifies that the annotation's input field has changed.
     */
    public static final AnnotationPropertyEnum INPUT_FIELD = new AnnotationPropertyEnum("INPUT_FIELD", 2);

    /**
     * Specifies that the one of the annotation's inputField's data collections
     * has changed.
     */
    public static final AnnotationPropertyEnum DATA_COLLECTION = new AnnotationPropertyEnum("DATA_COLLECTION", 3);

    /**
     * Specifies that the annotation's array index has changed.
     */
    public static final AnnotationPropertyEnum ARRAY_INDEX = new AnnotationPropertyEnum("ARRAY_INDEX", 4);

    /**
     * Specifies that the annotation's cell set index has changed.
     */
    public static final AnnotationPropertyEnum CELL_SET_INDEX = new AnnotationPropertyEnum("CELL_SET_INDEX", 5);

    /**
     * Specifies that the annotation's show background property has changed.
     */
    public static final AnnotationPropertyEnum SHOW_BACKGROUND = new AnnotationPropertyEnum("SHOW_BACKGROUND", 6);

    /**
     * Specifies that the annotation's show border property has changed.
     */
    public static final AnnotationPropertyEnum SHOW_BORDER = new AnnotationPropertyEnum("SHOW_BORDER", 7);

    /**
     * Specifies that the annotation's horizontal clearance field has changed.
     */
    public static final AnnotationPropertyEnum HORIZONTAL_CLEARANCE = new AnnotationPropertyEnum("HORIZONTAL_CLEARANCE", 8);

    /**
     * Specifies that the annotation's vertical clearance field has changed.
     */
    public static final AnnotationPropertyEnum VERTICAL_CLEARANCE = new AnnotationPropertyEnum("VERTICAL_CLEARANCE", 9);

    /**
     * Specifies that the annotation's leader style field has changed.
     */
    public static final AnnotationPropertyEnum LEADER_STYLE = new AnnotationPropertyEnum("LEADER_STYLE", 10);

    /**
     * Specifies that the annotation's leader length has changed.
     */
    public static final AnnotationPropertyEnum LEADER_LENGTH = new AnnotationPropertyEnum("LEADER_LENGTH", 11);

    /**
     * Specifies that the annotation's leaders use centroid field has changed.
     */
    public static final AnnotationPropertyEnum LEADERS_USE_CENTROID = new AnnotationPropertyEnum("LEADERS_USE_CENTROID", 12);

    /**
     * Specifies that auto display mode has changed.
     */
    public static final AnnotationPropertyEnum AUTO_LAYOUT = new AnnotationPropertyEnum("AUTO_LAYOUT", 13);

    /**
     * Specifies that label leader direction has changed.
     */
    public static final AnnotationPropertyEnum LEADER_DIRECTION = new AnnotationPropertyEnum("LEADER_DIRECTION", 14);

    /**
     * Specifies that the leader center field has changed.
     */
    public static final AnnotationPropertyEnum LEADER_CENTER = new AnnotationPropertyEnum("LEADER_CENTER", 15);

    /**
     * Specifies that the annotation's label filtering property has changed.
     */
    public static final AnnotationPropertyEnum LABEL_FILTERING = new AnnotationPropertyEnum("LABEL_FILTERING", 16);

    /**
     * The integer values run from 1 (ALL) to 16 with no gaps or repeats. A new constant should
     * take the next unused number so existing codes keep their meaning.
     */
    private AnnotationPropertyEnum(String name, int value) {
        super(name, value);
    }
}
