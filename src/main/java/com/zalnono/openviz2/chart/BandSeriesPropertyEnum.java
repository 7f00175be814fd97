package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Changed enum values passed to the BandSeries.stateChanged().
 */
public class BandSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // Registers the shared enum property editor when the class loads.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.BandSeriesPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Specifies that all of the band series' properties have changed.
     */
    public static final BandSeriesPropertyEnum ALL = new BandSeriesPropertyEnum("ALL", 1);

    /**
     * Specifies that the bandSeries' border property has changed.
     */
    public static final BandSeriesPropertyEnum SHOW_BORDERS = new BandSeriesPropertyEnum("SHOW_BORDERS", 2);

    /**
     * Only ALL (1) and SHOW_BORDERS (2) exist, and the private constructor blocks any others.
     */
    private BandSeriesPropertyEnum(String name, int value) {
        super(name, value);
    }
}
