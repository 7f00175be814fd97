package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.Debug;

import java.awt.Rectangle;

/**
 * A PickRectangle represents the rectangular selection region used by
 * selection tools. It is represented by a center point and a width
 * and height.
 */
public class PickRectangle
{
// public interface

    /**
     * Constructor specifying initial values.
     * Construct a pick rectangle from a center, a width and a height.
     */
    public PickRectangle (double dCenterX, double dCenterY,
                          double dWidth, double dHeight)
    {
        Debug.assertion( _dCenterX >= 0 );
        Debug.assertion( _dCenterY >= 0 );
        Debug.assertion( _dWidth >= 0 );
        Debug.assertion( _dHeight >= 0 );

        // Values are stored unchanged, in the same coordinates the caller uses.
        _dCenterX = dCenterX;
        _dCenterY = dCenterY;
        _dWidth = dWidth;
        _dHeight = dHeight;
    }


    /**
     * Constructor specifying initial values.
     * Construct a pick rectangle from a virtual device coordinates
     * Rectangle.
     */
    public PickRectangle (Rectangle rect)
    {
        Debug.assertion( rect.height >= 0 );
        Debug.assertion( rect.width >= 0 );

        // The sizes are copied as given. Negative sizes are only caught by Debug.assertion.
        _dWidth = (double) rect.width;
        _dHeight = (double) rect.height;

        // The Rectangle gives its top-left corner, so half the size is added. For example x=10 and
        // width=6 give center 13.
        _dCenterX = ((double) rect.x) + (_dWidth/2.0);
        _dCenterY = ((double) rect.y) + (_dHeight/2.0);
    }


    /** Default constructor. */
    public PickRectangle()
    {
        // This gives a degenerate, zero-size rectangle at the origin.
        _dCenterX = 0.0;
        _dCenterY = 0.0;
        _dWidth = 0.0;
        _dHeight = 0.0;
    };


    /** Get the width of the pick rectangle. */
    public double getWidth ()
    {
        return _dWidth;
    }


    /** Get the height of the pick rectangle. */
    public double getHeight ()
    {
        return _dHeight;
    }


    /** Get the center x of the pick rectangle. */
    public double getCenterX ()
    {
        return _dCenterX;
    }


    /** Get the center y of the pick rectangle. */
    public double getCenterY ()
    {
        return _dCenterY;
    }


// internal data

    private double _dHeight;
    private double _dWidth;
    private double _dCenterY;
    private double _dCenterX;
};
