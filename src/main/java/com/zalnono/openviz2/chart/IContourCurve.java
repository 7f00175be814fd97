package com.zalnono.openviz2.chart;

/**
 * <code>ContourCurve</code> is a scene node element that is used
 * in conjunction with a <code>ContourPlotImpl</code>.  It
 * specifies the properties for a contour curve displayed in the
 * plot as a set of line segments (2D) or polygons (3D).
 *
 */
public interface IContourCurve {

    /**
     * Returns the constant level at which the contour curve is displayed.
     *
     */
    double getLevel();

    /**
     * Indicates whether to display the contour curve.
     *
     */
    Boolean getShowCurve();

    /**
     * Specifies whether to display the contour curve.
     *
     * @param showCurve The boolean value to use for setting the visibility of the curve in the contour plot.
     */
    void setShowCurve(Boolean showCurve);

    /**
     * Indicates whether to display labels on the contour curve.
     *
     */
    Boolean getShowLabels();

    /**
     * Specifies whether to display labels on the contour curve.
     *
     * @param showLabels Indicates whether to show labels on the curve.
     */
    void setShowLabels(Boolean showLabels);

    /**
     * Returns the text to use when labeling the contour curve. A zero-length
     * string will result in the numeric value along the curve being used as the label
     * string; otherwise, the control string specified will be used to format
     * the labels.
     *
     */
    String getLabelText();

    /**
     * Specifies the text to use when labeling the contour curve. A zero-length
     * string will result in the numeric value along the curve being used as the label
     * string; otherwise, the control string specified will be used to format
     * the labels.
     *
     * @param labelText New text to use when labeling the contour curve
     */
    void setLabelText(String labelText);

    /**
     * Returns the period (in the direction of the curve) at which the contour
     * curve label is repeated, in curve coordinates.
     *
     */
    Double getLabelSpacing();

    /**
     * Specifies the period (in the direction of the curve) at which the contour curve label is repeated.
     *
     * @param labelSpacing The new period (in the direction of the curve) at which the contour
     * curve label is repeated, in curve coordinates.
     */
    void setLabelSpacing(Double labelSpacing);

	/*
     * Reset property to default value
     */    
    void resetProperty(ContourCurvePropertyEnum property);

}
