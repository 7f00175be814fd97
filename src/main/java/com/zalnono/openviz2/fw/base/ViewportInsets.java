package com.zalnono.openviz2.fw.base;

/**
 * Describes viewport insets in normalized coordinates.
 * 
 *@avs.property top Example: Get/Setter for Top viewport inset in normalized
 *               coordinates betwen 0.0 and 1.0.
 *@avs.property bottom Example: Get/Setter for Bottom viewport inset in
 *               normalized coordinates betwen 0.0 and 1.0.
 *@avs.property left Example: Get/Setter for Left viewport inset in normalized
 *               coordinates betwen 0.0 and 1.0.
 *@avs.property right Example: Get/Setter for Right viewport inset in
 *               normalized coordinates betwen 0.0 and 1.0.
 */
public class ViewportInsets
//---------------------------------------------------------------------------
{
    //
    // Constructors/destructors
    //

    /**
     * Default Constructor. Creates a viewport insets with 0 width.
     * 
     *@avs.openviz.module.ignore
     */
    public ViewportInsets() {
        // Initialize the member variables
        _top = 0.0f;
        // Default insets are zero on every side.
        _bottom = 0.0f;
        _left = 0.0f;
        _right = 0.0f;
    }

    /**
     * Explicit Constructor. Creates a uniform width insets.
     * 
     *@param value
     *            Insets uniform width in normalized coordinates between 0.0 and
     *            1.0.
     * 
     *@avs.visibility Public
     */
    public ViewportInsets(double value) {
        // Initialize the member variables
        _top = value;
        // One value is applied to all four sides; the range is not checked.
        _bottom = value;
        _left = value;
        _right = value;
    }

    /**
     * Explicit Constructor. Creates a insets different on all four sides.
     * 
     *@param top
     *            Top viewport inset in normalized coordinates.
     *@param bottom
     *            Bottom viewport inset in normalized coordinates.
     *@param left
     *            Left viewport inset in normalized coordinates.
     *@param right
     *            Right viewport inset in normalized coordinates.
     * 
     *@avs.openviz.module.ignore
     */
    public ViewportInsets(double top, double bottom, double left, double right) {
        // Initialize the member variables
        _top = top;
        _bottom = bottom;
        _left = left;
        _right = right;
    }

    /**
     * Copy Constructor.
     * 
     *@param vp
     *            Viewport insets to be used in copy,
     * 
     *@avs.openviz.module.ignore
     */
    public ViewportInsets(ViewportInsets vp) {
        // Initialize the member variables from the insets to be copied
        _top = vp.getTop();
        _bottom = vp.getBottom();
        _left = vp.getLeft();
        _right = vp.getRight();
    }

    //
    // Accessors
    //

    /**
     * Top accessor.
     * 
     *@avs.visibility Public
     */
    public double getTop() {
        return _top;
    }

    /**
     * Top setter
     * 
     *@avs.visibility Public
     */
    public void setTop(double top) {
        // No range check; values outside 0 to 1 are kept as given.
        _top = top;
    }

    /**
     * Bottom accessor.
     * 
     *@avs.visibility Public
     */
    public double getBottom() {
        return _bottom;
    }

    /**
     * Bottom setter
     * 
     *@avs.visibility Public
     */
    public void setBottom(double val) {
        _bottom = val;
    }

    /**
     * Left accessor.
     * 
     *@avs.visibility Public
     */
    public double getLeft() {
        return _left;
    }

    /**
     * Left setter
     * 
     *@avs.visibility Public
     */
    public void setLeft(double val) {
        _left = val;
    }

    /**
     * Right accessor.
     * 
     *@avs.visibility Public
     */
    public double getRight() {
        return _right;
    }

    /**
     * Right setter
     * 
     *@avs.visibility Public
     */
    public void setRight(double val) {
        _right = val;
    }

    /**
     * Returns the string representation of the insets.
     * 
     *@avs.openviz.module.ignore
     */
    public String toString() {
        // Format is "top,bottom:left,right", not clockwise order.
        return Double.toString(_top) + "," + Double.toString(_bottom) + ":" //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
                + Double.toString(_left) + "," + Double.toString(_right); //$NON-NLS-1$
    }

    //
    // Member variables
    //
    private double _top;
    private double _bottom;
    private double _left;
    private double _right;
}
