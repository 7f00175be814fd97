package com.zalnono.openviz2.viewer;

/**
 * The <code>ViewVolume</code> contains the properties that define for 
 * OpenGL how to map the viewing coordinates (eye space for those of you 
 * who understand OpenGL) to normalized device coordinates, that is the 
 * x, y, z ranges of the mapping matrix. This class describes an
 * orthographic view volume.
 *
 */
public final class
ViewVolume extends ViewVolumeBase
{

    /**************************************************
     *      Constructor (to create an orthographic view volume)
     */

    /**
     * Creates a default <code>ViewVolume</code>.
     */
    public
    ViewVolume()
    {
        // The default volume is a 2 by 2 square in x and y, and runs from 1 to 7 in z, a depth of
        // 6.
        this(-1.0, 1.0, -1.0, 1.0, 1.0, 7.0);
    }

    /**
     * Creates an orthographic <code>ViewVolume</code>
     *
     * @param xMin
     * @param xMax
     * @param yMin
     * @param yMax
     * @param zMin
     * @param zMax
     */
    public
    ViewVolume(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax)
    {
        super();
        setOrtho(xMin, xMax, yMin, yMax, zMin, zMax);
    }

    /**
     * Creates a copy of a <code>ViewVolume</code> object
     *
     * @param vv The view volume to copy.
     */
    public
    ViewVolume(
        ViewVolume     vv)
    {
        super(vv);

        // The copy constructor takes any ViewVolumeBase state, so it rejects anything that is not
        // orthographic.
        if (_type != ViewVolumeTypeEnum.ORTHOGRAPHIC) {
            throw new Error("Perspective view volume passed");
        }
    }

    /**************************************************
     *          View Properties 
     */

    /**
     * Gets the left value of the view volume.
     *
     */

    public double
    getLeft()
    {
        return _xMin;
    }

    /**
     * Gets the right value of the view volume.
     *
     */
    public double
    getRight()
    {
        return _xMax;
    }

    /**
     * Gets the top value of the view volume.
     *
     */
    public double
    getTop()
    {
        return _yMax;
    }

    /**
     * Gets the bottom value of the view volume.
     *
     */
    public double
    getBottom()
    {
        return _yMin;
    }

    /**
     * Creates a copy of this <code>ViewVolume</code> object.
     */
    protected Object
    clone()
    {
        // Cloning goes through the copy constructor, so it also fails if the type is not
        // orthographic.
        return new ViewVolume(this);
    }
}
