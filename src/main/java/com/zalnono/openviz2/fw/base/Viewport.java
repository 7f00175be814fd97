package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Describes a viewport
 */
public final class Viewport
//---------------------------------------------------------------------------
{
    //
    // Constructors/destructors
    //

    /**
     * Explicit Constructor. Creates a viewport that is not dirty.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public Viewport(int x, int y, int width, int height) {
        // Viewports built from pixel values start clean.
        this(x, y, width, height, false);
    }

    /**
     * Explicit Constructor.
     * 
     * @param x
     *            Lower left x coordinate.
     * @param y
     *            Lower left y coordinate.
     * @param width
     *            Viewport width.
     * @param height
     *            Viewport height.
     * @param dirty
     *            Viewport dirty state.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public Viewport(int x, int y, int width, int height, boolean dirty) {
        super();

        // Initialize the member variables
        _nOriginX = x;
        _nOriginY = y;
        _nWidth = width;
        _nHeight = height;
        _dirty = dirty;
    }

    /**
     * Copy Constructor.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public Viewport(Viewport vp) {
        super();

        // Can't allow a null viewport - make it empty instead
        if (vp != null) {
            // Initialize the member variables
            _nOriginX = vp._nOriginX;
            _nOriginY = vp._nOriginY;
            _nWidth = vp._nWidth;
            _nHeight = vp._nHeight;
            _dirty = vp._dirty;
        } else {
            // A null source gives a zero-size viewport that is forced dirty so the receiver
            // recomputes it.
            _nOriginX = 0;
            _nOriginY = 0;
            _nWidth = 0;
            _nHeight = 0;

            // always mark as dirty to whoever gets this!
            _dirty = true;
        }
    }

    /**
     * Normalized viewport bounds and scale constructor.
     * 
     * @param bounds
     *            Normalized viewport bounds.
     * @param scale
     *            Viewport scale.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public Viewport(ViewportBounds bounds, float scale) {
        this(bounds, scale, false);
    }

    /**
     * Normalized viewport bounds, scale and dirty state constructor.
     * 
     * @param bounds
     *            Normalized viewport bounds.
     * @param scale
     *            Viewport scale.
     * @param dirty
     *            Viewport dirty state.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public Viewport(ViewportBounds bounds, float scale, boolean dirty) {
        super();

        // Can't allow null viewport bounds - make it empty instead
        if (bounds != null) {
            // Initialize the member variables from the normalized viewport bounds and
            // scaling factor
            _nOriginX = (int) (bounds.getX() * scale);
            _nOriginY = (int) (bounds.getY() * scale);

            // Width and height are rounded to the nearest pixel
            _nWidth = (int) ((bounds.getWidth() * scale) + 0.5);
            _nHeight = (int) ((bounds.getHeight() * scale) + 0.5);
        } else {
            // Null bounds give a zero-size viewport, but unlike the copy constructor the dirty
            // flag is taken from the argument.
            _nOriginX = 0;
            _nOriginY = 0;
            _nWidth = 0;
            _nHeight = 0;
        }

        // Store the dirty state
        _dirty = dirty;
    }

    //
    // Accessors
    //

    /**
     * Accessor for the dirty state variable.
     * 
     * @avs.visibility Public
     */
    public boolean getDirty() {
        return _dirty;
    }

    /**
     * Accessor for the X origin variable.
     * 
     * @avs.visibility Public
     */
    public int getOriginX() {
        return _nOriginX;
    }

    /**
     * Accessor for the Y origin variable.
     * 
     * @avs.visibility Public
     */
    public int getOriginY() {
        return _nOriginY;
    }

    /**
     * Accessor for the width variable.
     * 
     * @avs.visibility Public
     */
    public int getWidth() {
        return _nWidth;
    }

    /**
     * Accessor for the height variable.
     * 
     * @avs.visibility Public
     */
    public int getHeight() {
        return _nHeight;
    }

    /**
     * Gets the aspect ratio for this viewport.
     */
    public double getAspectRatio() {
        // A zero height yields Infinity or NaN rather than an exception, since this is
        // floating-point division.
        return ((double) _nWidth) / ((double) _nHeight);
    }

    //
    // Methods
    //

    /**
     * Converts a point from viewport pixel coordinates to normalized device
     * coordinates
     * 
     * @param ptWindow
     *            Point to convert in viewport pixel coordinates.
     * @return Point in normalized device coordinates.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public PointFloat3 windowToNormalizedDevice(PointFloat3 ptWindow) {
        // Linearly transform the window point from pixel coordinates to
        // normalized coordinates directly.
        float x = (((float) (ptWindow.getX() - _nOriginX) / (float) (_nWidth / (float) 2)) - (float) 1);
        // Maps the viewport's pixel span onto [-1, 1]; e.g. width 200, origin 0, x 150 gives 150 /
        // 100 - 1 = 0.5. A zero size gives infinite or NaN results.
        float y = (((float) (ptWindow.getY() - _nOriginY) / (float) (_nHeight / (float) 2)) - (float) 1);
        // Depth passes through unchanged.
        float z = ptWindow.getZ();

        // Return a new PointFloat3 with x and y
        return new PointFloat3(x, y, z);
    }

    /**
     * Converts a point from viewport pixel coordinates to normalized device
     * coordinates
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public PointFloat2 windowToNormalizedDevice(PointFloat2 ptWindow) {
        // Linearly transform the window point from pixel coordinates to
        // normalized coordinates directly.
        float x = (((float) (ptWindow.getX() - _nOriginX) / (float) (_nWidth / (float) 2)) - (float) 1);
        float y = (((float) (ptWindow.getY() - _nOriginY) / (float) (_nHeight / (float) 2)) - (float) 1);

        // Return a new PointFloat2 with x and y
        return new PointFloat2(x, y);
    }

    /**
     * Converts a point from normalized device coordinates to window pixel
     * coordinates.
     * 
     * @param ptWindow
     *            Point to convert in normalized device coordinates.
     * @return Point in viewport pixel coordinates.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public PointFloat3 normalizedDeviceToWindow(PointFloat3 ptWindow) {
        // Linearly transform the point from normalized coordinates to
        // pixel coordinates directly.
        float x = (((float) (ptWindow.getX() + 1) * (float) _nWidth) / (float) 2) + _nOriginX;
        // Inverse of windowToNormalizedDevice; e.g. width 200, origin 0, x 0.5 gives 1.5 * 200 / 2
        // = 150.
        float y = (((float) (ptWindow.getY() + 1) * (float) _nHeight) / (float) 2) + _nOriginY;
        float z = ptWindow.getZ();

        // Return a new PointFloat3 with x and y
        return new PointFloat3(x, y, z);
    }

    /**
     * Converts a point from normalized device coordinates to window pixel
     * coordinates.
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public PointFloat2 normalizedDeviceToWindow(PointFloat2 ptWindow) {
        // Linearly transform the point from normalized coordinates to
        // pixel coordinates directly.
        float x = (((float) (ptWindow.getX() + 1) * (float) _nWidth) / (float) 2) + _nOriginX;
        float y = (((float) (ptWindow.getY() + 1) * (float) _nHeight) / (float) 2) + _nOriginY;

        // Return a new PointFloat2 with x and y
        return new PointFloat2(x, y);
    }

    /**
     * Gets viewport data as an array of 4 int values.
     * 
     * @return Viewport data as an array of 4 int values.
     * 
     * @avs.visibility Public
     */
    public int[] getArray() {
        // Order is origin x, origin y, width, height, matching toString.
        int[] rtn = new int[4];
        rtn[0] = _nOriginX;
        rtn[1] = _nOriginY;
        rtn[2] = _nWidth;
        rtn[3] = _nHeight;

        return rtn;
    }

    /**
     * Returns the string representation of the bounds.
     * 
     * @avs.visibility Public
     */
    public String toString() {
        return Integer.toString(_nOriginX) + ":" + Integer.toString(_nOriginY) + ":" + Integer.toString(_nWidth) + ":" //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$ //$NON-NLS-7$
                + Integer.toString(_nHeight);
    }

    /**
     * Checks if this viewport contains viewport vp.
     * 
     * @param vp
     *            Viewport to check
     * @return boolean
     */
    public boolean contains(Viewport vp) {

        // Checks if vp to check can be contained in this viewport
        if ((vp._nOriginX < _nOriginX) || (vp._nOriginY < _nOriginY)
                || ((vp._nOriginX + vp._nWidth) > (_nOriginX + _nWidth))
                || ((vp._nOriginY + vp._nHeight) > (_nOriginY + _nHeight))) {
            // Containment is inclusive: vp may share edges with this viewport. A null vp throws
            // NullPointerException.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a new viewport clipped by the reference viewport "ref'.
     * 
     * @param ref
     *            The Viewport to clip by.
     * @return Viewport
     */
    public Viewport clip(Viewport ref) {

        // Edges are compared as start/end pairs, so right and top edges are origin plus size.
        Viewport vp = null;
        // Convert the viewports to their start,end pairs
        int x = ref._nOriginX;
        int y = ref._nOriginY;
        int sx = x + ref._nWidth;
        int sy = y + ref._nHeight;

        // "this" is the clip-by viewport

        // Clip "ref" in the X- and Y-directions
        if (x < _nOriginX) {
            x = _nOriginX;
        }
        if (y < _nOriginY) {
            y = _nOriginY;
        }
        if (sx > (_nOriginX + _nWidth)) {
            sx = (_nOriginX + _nWidth);
        }
        if (sy > (_nOriginY + _nHeight)) {
            sy = (_nOriginY + _nHeight);
        }
        // If the two viewports do not overlap, the width or height can come out zero or negative;
        // the result keeps ref's dirty flag, not this one's.
        vp = new Viewport(x, y, sx - x, sy - y, ref._dirty);

        return vp;
    }

    //
    // Member variables
    //

    private int _nOriginX = 0;
    private int _nOriginY = 0;
    private int _nWidth = 0;
    private int _nHeight = 0;
    private boolean _dirty = false;
}
