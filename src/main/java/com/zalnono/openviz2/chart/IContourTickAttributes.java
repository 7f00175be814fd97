package com.zalnono.openviz2.chart;

/**
 * Defines tick marks to be drawn along the contour curve at a fixed
 * interval.
 *
 */
public interface IContourTickAttributes {

    /**
     * Returns the value of the indicator for displaying contour tick marks.
     *
     * @see #setShowTicks
     */
    boolean getShowTicks();

    /**
     * Specifies whether to show contour tick marks.
     *
     * @param showTicks Indicates whether to display tick marks.
     */
    void setShowTicks(boolean showTicks);

    /**
     * Returns the period (in the direction of the curve) at which
     * contour ticks are repeated, in curve coordinates.
     *
     * @see #setTickSpacing
     */
    Double getTickSpacing();

    /**
     * Indicates the period (in the direction of the curve) at
     * which the contour ticks are repeated, in curve
     * coordinates.
     *
     * @param tickSpacing The new period.
     * @see #getTickSpacing
     */
    void setTickSpacing(Double tickSpacing);

    /**
     * Returns the size of each contour tick.
     *
     * @see #setTickSize
     */
    Double getTickSize();

    /**
     * Specifies the size of each contour tick.
     *
     * @param tickSize The new tick size.
     * @see #getTickSize
     */
    void setTickSize(Double tickSize);

    /**
     * Returns the orientation of the tick mark symbol with respect
     * to the contour curve.
     *
     * @see #setTickOrientation
     */
    TickOrientationEnum getTickOrientation();

    /**
     * Indicates the orientation of the tick mark symbol with
     * respect to the contour curve.
     *
     * @param tickOrientation The new tick orientation.  Valid values are
     * <code>TickOrientation.VERTICAL</code>,
     * <code>TickOrientation.PERPENDICULAR</code>, and
     * <code>TickOrientation.PARALLEL</code>.
     */
    void setTickOrientation(TickOrientationEnum tickOrientation);

    /**
     * Returns the symbol to display as a contour tick mark.
     *
     * @see #setTickSymbol
     */
    TickSymbolEnum getTickSymbol();

    /**
     * Specifies the symbol to display as a contour tick mark.
     *
     * @param tickSymbol The new tick symbol.  Valid choices are
     * <code>TickSymbol.CIRCLE</code>, <code>TickSymbol.CROSS</code>,
     * <code>TickSymbol.DASH</code>, <code>TickSymbol.DIAMOND</code>,
     * <code>TickSymbol.DIRECTIONAL_ARROW</code>,
     * <code>TickSymbol.DOT</code>, <code>TickSymbol.PLUS</code>,
     * <code>TickSymbol.SQUARE</code>,
     * <code>TickSymbol.DOUBLE_DIRECTIONAL_ARROW</code>,
     * and <code>TickSymbol.TICK_MARK</code>.
     * @see #getTickSymbol
     */
    void setTickSymbol(TickSymbolEnum tickSymbol);

	/*
     * Reset property to default value
     */    
    void resetProperty(ContourTickAttributesPropertyEnum property);
}
