package com.zalnono.openviz2.chart;

/**
 * <code>ContourRegion</code> is a scene node element used
 * in conjunction with a <code>ContourPlotImpl</code>.  It
 * specifies the properties for a range of values between two
 * levels.  The range is displayed in the contour plot
 * as either a set of line segments or polygons.
 *
 */
public interface IContourRegion {

    /**
     * Returns the minimum level of the range. When the
     * contour region is first constructed, default values are undefined.
     *
     */
    double getMinLevel();

    /**
     * Returns the maximum level of the range. When the
     * contour region is first constructed, default values are undefined.
     *
     */
    double getMaxLevel();

    /**
     * Indicates whether to display the contour region.
     *
     */
    Boolean getShowRegion();

    /**
     * Specifies whether to display the contour region.
     *
     * @param showRegion If the value is <code>true</code>, then the contour region is
     * visible in the contour plot.
     */
    void setShowRegion(Boolean showRegion);

	/*
     * Reset property to default value
     */    
    void resetProperty(ContourRegionPropertyEnum property);

}
