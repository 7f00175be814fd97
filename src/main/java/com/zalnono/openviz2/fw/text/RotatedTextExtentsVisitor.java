package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JavaVersion;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Version of TextExtentsVisitor that accounts for text rotation.
 */

public class RotatedTextExtentsVisitor extends TextExtentsVisitor {

    /**
     * Construct a text analyzer.
     * 
     * @param dAngleDeg the rotation angle in degrees
     */
    public RotatedTextExtentsVisitor(double dAngleDeg) {
        super();

        double dAngleRadians = dAngleDeg * Math.PI / 180.0;

        // For JDK < 1.4, the measured string width is corrected below
        if (JavaVersion.getVersion().lessThan(new JavaVersion(1, 4))) {

            // If dAngleDeg is within 2 degrees of a multiple of 90,
            // measure at 180 degrees instead.
            if (Math.abs(Math.IEEEremainder(dAngleDeg, 90.0)) < 2) {
                // IEEEremainder gives the offset from the nearest multiple of 90, so 89 yields -1
                // and 181 yields 1. Such angles, 0 included, are measured at 180 degrees, which
                // keeps _c away from the zero cosine at 90.
                dAngleRadians = Math.PI;
            }

            // Only used in JDK < 1.4
            _c = Math.cos(dAngleRadians);
            _beforeJDK14 = true;
        }

        // Initialize a FontRenderContext using the AffineTransform:
        _frc = new FontRenderContext(AffineTransform.getRotateInstance(-dAngleRadians), true, true);
    }

    protected void _processString(String string) {
        Rectangle2D rect = _font.getStringBounds(string, _frc);

        double dWidth = rect.getWidth();

        int nWidth;

        // For JDK < 1.4, divide the measured width by the cosine of the angle
        if (_beforeJDK14) {
            // Adding 0.5 before truncation rounds non-negative widths to the nearest pixel.
            nWidth = (int) (dWidth / _c + 0.5);
        } else {
            nWidth = (int) (dWidth + 0.5);
        }

        // If we haven't already initialized the font metrics, do so now
        if (!_metricsValid) {
            // Only the first string measured while _metricsValid is false supplies ascent, descent
            // and leading.
            LineMetrics lineMetrics = _font.getLineMetrics(string, _frc);
            _currDescent = Math.round(lineMetrics.getDescent());
            _currAscent = Math.round(lineMetrics.getAscent());
            _currLeading = Math.round(lineMetrics.getLeading());
            _metricsValid = true;
        }

        _updateExtents(nWidth);
    }

    /**
     * Carries the negated rotation, with antialiasing and fractional metrics turned on.
     */
    private FontRenderContext _frc;

    /**
     * Set only for runtimes older than 1.4.
     */
    private double _c;

    private boolean _beforeJDK14 = false;
}
