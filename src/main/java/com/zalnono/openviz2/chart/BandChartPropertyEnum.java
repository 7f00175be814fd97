package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/**
 * Changed enum values passed to BandChart.stateChanged().
 */
public class BandChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    static {
        // Registers the shared enum property editor when the class loads.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.BandChartPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Specifies that all of the output field's properties have changed.
     */
    public static final BandChartPropertyEnum ALL = new BandChartPropertyEnum("ALL", 1);

    /**
     * Specifies that the band chart's input field property has changed.
     */
    public static final BandChartPropertyEnum INPUT_FIELD = new BandChartPropertyEnum("INPUT_FIELD", 2);

    /**
     * Specifies that the band chart's front opacity property has changed.
     */
    public static final BandChartPropertyEnum FRONT_OPACITY = new BandChartPropertyEnum("FRONT_OPACITY", 3);

    /**
     * Specifies that the band chart's rear opacity property has changed.
     */
    public static final BandChartPropertyEnum REAR_OPACITY = new BandChartPropertyEnum("REAR_OPACITY", 4);

    /**
     * Specifies that the band chart's axis order property has changed.
     */
    public static final BandChartPropertyEnum AXIS_ORDER = new BandChartPropertyEnum("AXIS_ORDER", 5);

    /**
     * Specifies that the band chart's input value axis map property has changed.
     */
    public static final BandChartPropertyEnum INPUT_VALUE_AXIS_MAP = new BandChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 6);

    /**
     * Specifies that the band chart's image map template property (or one of its
     * arguments) has changed.
     */
    public static final BandChartPropertyEnum IMAGE_MAP_TEMPLATE = new BandChartPropertyEnum("IMAGE_MAP_TEMPLATE", 7);

    /**
     * Specifies that the band chart's image map null string property has changed.
     */
    public static final BandChartPropertyEnum IMAGE_MAP_NULL_STRING = new BandChartPropertyEnum("IMAGE_MAP_NULL_STRING", 8);

    /**
     * Values run from 1 (ALL) to 8 without gaps. New constants need unused numbers so that values
     * stay distinct.
     */
    private BandChartPropertyEnum(String name, int value) {
        super(name, value);
    }
}
