package com.zalnono.openviz2.fw.base;

/**
 * Describes a viewport size in normalized coordinates.
 * 
 * @avs.property width Example: A getter/setter pair that gets/sets viewport
 *               width in normalized coordinates.
 * @avs.property height Example: A getter/setter pair that gets/sets viewport
 *               height in normalized coordinates.
 */
public class ViewportSize
//---------------------------------------------------------------------------
{
    //
    // Constructors/destructors
    //

    /**
     * Default Constructor. Creates a size with a width and height of 1.
     * 
     * @avs.openviz.module.ignore
     */
    public ViewportSize() {
        // Initialize the member variables
        _width = 1.0f;
        // Default size is the full normalized extent.
        _height = 1.0f;
    }

    /**
     * Explicit Constructor.
     * 
     * @param width
     *            Size width in normalized units range [0.0 - 1.0].
     * @param height
     *            Size height in normalized units range [0.0 - 1.0].
     * 
     * @avs.visibility Public
     */
    public ViewportSize(double width, double height) {
        // Initialize the member variables
        _width = width;
        // The documented range of 0 to 1 is not enforced.
        _height = height;
    }

    /**
     * Copy Constructor.
     * 
     * @param size
     *            Size to be used in copy,
     * 
     * @avs.openviz.module.ignore
     */
    public ViewportSize(ViewportSize size) {
        // Initialize the member variables from the size to be copied
        _width = size.getWidth();
        _height = size.getHeight();
    }

    //
    // Accessors
    //

    /**
     * Width getter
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
    public void setWidth(double width) {
        _width = width;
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
     * Returns the string representation of the size.
     * 
     * @avs.openviz.module.ignore
     */
    public String toString() {
        // Format is "width,height".
        return Double.toString(_width) + "," + Double.toString(_height); //$NON-NLS-1$
    }

    //
    // Member variables
    //
    private double _width;
    private double _height;
}
