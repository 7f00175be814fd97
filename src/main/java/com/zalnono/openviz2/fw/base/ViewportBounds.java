package com.zalnono.openviz2.fw.base;

/**
 * Describes viewport bounds in normalized coordinates.
 * 
 * Bounds is a generic term that includes the location of the origin (x and y
 * coordinates), and the width and height.
 * 
 * @avs.property x Example: A getter/setter pair that gets/sets bounds X
 *               coordinate origin in normalized coordinates.
 * @avs.property y Example: A getter/setter pair that gets/sets bounds Y
 *               coordinate origin in normalized coordinates.
 * @avs.property width Example: A getter/setter pair that gets/sets bounds
 *               width in normalized coordinates.
 * @avs.property height Example: A getter/setter pair that gets/sets bounds
 *               height in normalized coordinates.
 */
public class ViewportBounds
//---------------------------------------------------------------------------
{
    //
    // Constructors/destructors
    //

    /**
     * Default Constructor. Creates a viewport bounds with (x,y) = (0,0) and a
     * width and height of 1.
     * 
     * @avs.openviz.module.ignore
     */
    public ViewportBounds() {
        // Initialize the member variables
        _x = 0.0f;
        // Default bounds cover the whole normalized area, origin 0 and size 1.
        _y = 0.0f;
        _width = 1.0f;
        _height = 1.0f;
    }

    /**
     * Explicit Constructor.
     * 
     * @param x
     *            bounds X origin coordinate in normalized coordinates.
     * @param y
     *            bounds Y origin coordinate in normalized coordinates.
     * @param width
     *            bounds width in normalized coordinates.
     * @param height
     *            bounds height in normalized coordinates.
     * 
     * @avs.openviz.module.ignore
     */
    public ViewportBounds(double x, double y, double width, double height) {
        // Initialize the member variables
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }

    /**
     * Copy Constructor.
     * 
     * @param vp
     *            Viewport bounds to be used in copy,
     * 
     * @avs.openviz.module.ignore
     */
    public ViewportBounds(ViewportBounds vp) {
        // Initialize the member variables from the bounds to be copied
        _x = vp.getX();
        _y = vp.getY();
        _width = vp.getWidth();
        _height = vp.getHeight();
    }

    //
    // Accessors
    //

    /**
     * X accessor.
     * 
     * @avs.visibility Public
     */
    public double getX() {
        return _x;
    }

    /**
     * X setter
     * 
     * @avs.visibility Public
     */
    public void setX(double x) {
        // Setters store values as given; nothing checks they fall within 0 to 1.
        _x = x;
    }

    /**
     * Y accessor.
     * 
     * @avs.visibility Public
     */
    public double getY() {
        return _y;
    }

    /**
     * Y setter
     * 
     * @avs.visibility Public
     */
    public void setY(double val) {
        _y = val;
    }

    /**
     * Width accessor.
     * 
     * @avs.visibility Public
     */
    public double getWidth() {
        return _width;
    }

    /**
     * Width setter
     * 
     * @avs.visibility Public
     */
    public void setWidth(double val) {
        _width = val;
    }

    /**
     * Height accessor.
     * 
     * @avs.visibility Public
     */
    public double getHeight() {
        return _height;
    }

    /**
     * Height setter
     * 
     * @avs.visibility Public
     */
    public void setHeight(double val) {
        _height = val;
    }

    /**
     * Returns the string representation of the bounds.
     * 
     * @avs.openviz.module.ignore
     */
    public String toString() {
        // Format is "x,y:width,height".
        return Double.toString(_x) + "," + Double.toString(_y) + ":" //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
                + Double.toString(_width) + "," + Double.toString(_height); //$NON-NLS-1$
    }

    //
    // Member variables
    //
    private double _x;
    private double _y;
    private double _width;
    private double _height;
}
