package com.zalnono.openviz2.fw.text;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Class used to render rotated bitmap text.
 * 
 */
public class RotatedBitmapTextVisitor extends BitmapTextVisitor {
    /**
     * Constructs a visitor to render rotated bitmap text.
     * 
     * @param g - the graphics context to work within. This should be a Graphics2D.
     * @param extents - the extents of the text string to be rendered.
     * @param justification - the text justification (relative to the specified <code>xPos</code> and
     *            <code>yPos</code>.
     * @param dAngle - the text rotation angle, expressed in degrees counterclockwise about the axis defined by the
     *            text's baseline.
     * @param xPos - the x reference position (in screen coordinates) of the text.
     * @param yPos - the y reference position (in screen coordinates) of the text.
     */
    public RotatedBitmapTextVisitor(Graphics2D g, TextExtentsVector extents,
            TextJustificationEnum justification, double dAngle, int xPos,
            int yPos) {
        this(g, extents, justification, dAngle, xPos, yPos, true);
    }

    /**
     * Constructs a visitor to render rotated bitmap text.
     * 
     * @param g - the graphics context to work within. This should be a Graphics2D.
     * @param extents - the extents of the text string to be rendered.
     * @param justification - the text justification (relative to the specified <code>xPos</code> and
     *            <code>yPos</code>.
     * @param dAngle - the text rotation angle, expressed in degrees counterclockwise about the axis defined by the
     *            text's baseline.
     * @param xPos - the x reference position (in screen coordinates) of the text.
     * @param yPos - the y reference position (in screen coordinates) of the text.
     * @param allowColorChanges
     *            True = allow color changes to apply to the graphics object. If
     *            false, color changes are ignored until the calling code resets
     *            the graphics objects color.
     */
    public RotatedBitmapTextVisitor(Graphics2D g, TextExtentsVector extents,
            TextJustificationEnum justification, double dAngle, int xPos,
            int yPos, boolean allowColorChanges) {
        // Set up the base class with local x,y position of 0,0
        super(g, extents, justification, 0, 0, allowColorChanges);

        // Set the rotation and translation
        double dAngleRadians = dAngle * Math.PI / 180.0;
        // The base class lays text out from local 0,0. Translating first and rotating second makes
        // the text turn about xPos, yPos. The angle is negated because screen y points down, so 90
        // degrees counterclockwise becomes a rotation by -π/2. The transform remains on the
        // caller's Graphics2D after construction.
        g.transform(AffineTransform.getTranslateInstance(xPos, yPos));
        g.transform(AffineTransform.getRotateInstance(-dAngleRadians));
    }
}
