package com.zalnono.openviz2.chart;

import java.awt.Color;

/**
 * Defines how for <code>ContourPlotImpl</code> to lay out contour
 * labels, handle overlap, and draw text frames.
 *
 */
public interface IContourLabelAttributes {

    /**
     * Returns an enumeration constant that determines how contour
     * labels are aligned to the contour curve.  Refer to the definition
     * of the <code>AngleMode</code> class for details.
     *
     */
    AngleModeEnum getAngleMode();

    /**
     * Specifies an enumeration constant that determines how contour labels are
     * to be aligned to the contour curve.  Valid choices can be reviewed in the
     * <code>AngleMode</code> class.
     *
     * @param angleModeEnum The enumerated value specifying how labels should
     * be aligned to the contour curves.  Choices include <code>AngleMode.AUTO</code>,
     * <code>AngleMode.FREE</code>, <code>AngleMode.VERTICAL</code>, and <code>AngleMode.HORIZONTAL</code>.
     */
    void setAngleMode(AngleModeEnum angleModeEnum);

    /**
     * Returns the value of the indicator for turning on or off frames
     * as the background for contour labels. When this property is set to
     * <code>false</code>, no frames are drawn.
     *
     */
    boolean getShowFrames();

    /**
     * Turn on the indicator that displays a background frame for contour labels.
     */
    void setShowFrames(boolean show);

    /**
     * Returns the background color for the contour text label frame.
     *
     */
    Color getFrameBackgroundColor();

    /**
     * Changes the background color for frames associated with contour labels.
     *
     * @param color The new <code>Color</code> to use for the contour label
     * background frame.
     */
    void setFrameBackgroundColor(Color color);

    /**
     * Returns the horizontal gap between the frame and its contour label.
     *
     */
    double getFrameHorizontalGap();

    /**
     * Specify the horizontal gap between the frame and its contour label as a percentage of the height of the frame.
     *
     * @param gap This value is used to calculate the horizontal gap using the height of the frame.
     */
    void setFrameHorizontalGap(double gap);

    /**
     * Returns the vertical gap between the frame and its contour label.
     *
     */
    double getFrameVerticalGap();

    /**
     * Specify the vertical gap between the frame and its contour label as a percentage of the height of the frame.
     *
     * @param gap This value is used to calculate the vertical gap using the height of the frame.
     */
    void setFrameVerticalGap(double gap);

    /**
     * Returns the minimum angle for the contour label text. The actual value is constrained to be within
     * the range of minAngle, minAngle + 180.
     *
     */
    double getMinAngleRange();

    /**
     * Specify the minimum angle for the contour label text. The actual value is constrained to be within
     * the range of minAngle, minAngle + 180.
     *
     * @param minAngle The minimum angle for the contour label text.
     */
    void setMinAngleRange(double minAngle);

    /**
     * Returns the maximum angle for the contour label text.  The actual value is constrained to be within
     * the range of maxAngle, maxAngle + 180.
     *
     */
    double getMaxAngleRange();

    /**
     * Specify the maximum angle for the contour label text. The actual value is constrained to be within
     * the range of maxAngle, maxAngle + 180.
     *
     * @param maxAngle  The maximum angle for the contour label text.
     */
    void setMaxAngleRange(double maxAngle);

	/*
     * Reset property to default value
     */    
    void resetProperty(ContourLabelAttributesPropertyEnum property);

}
