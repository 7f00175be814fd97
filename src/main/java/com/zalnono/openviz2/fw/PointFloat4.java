package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

/**
 * A PointFloat4 contains four values of type float.
 */
public class PointFloat4
{
    /**
     * The x value.
     */
    private float _x;

    /**
     * The y value.
     */
    private float _y;

    /**
     * The z value.
     */
    private float _z;

    /**
     * The w value.
     */
    private float _w;

    /**
     * Default constructor; the point is initialized to {0, 0, 0, 0}.
     */
    public PointFloat4()
    {
        _x = 0;
        _y = 0;
        _z = 0;
        _w = 0;
    }

    /**
     * Creates a PointFloat4 of type float with the given values.
     * 
     * @param x The x value.
     * @param y The y value.
     * @param z The z value.
     * @param w The w value.
     */
    public PointFloat4(float x, float y, float z, float w)
    {
        _x = x;
        _y = y;
        _z = z;
        _w = w;
    }

    /**
     * Constructs a PointFloat4 given a float[].
     * 
     * @param float4 A 4 element array of floats.
     */
    public PointFloat4(float[] float4)
    {
        _x = float4[0];
        _y = float4[1];
        _z = float4[2];
        _w = float4[3];
    }

    /**
     * Construct a PointFloat4 with a PointFloat2, sets z = 0 and w = 1.
     * 
     * @param pf A PointFloat2 whose values are to be copied.
     */
    public PointFloat4(PointFloat2 pf)
    {
        // w = 1 makes this a homogeneous point, so translations in a 4x4 transform apply to it.
        _x = pf.getX();
        _y = pf.getY();
        _z = 0;
        _w = 1;
    }

    /**
     * Construct a PointFloat4 with a PointFloat2, and a z value and sets w to
     * 1.
     * 
     * @param pf A PointFloat2 whose values are to be copied.
     * @param z A value assigned to PointFloat4's z value.
     */
    public PointFloat4(PointFloat2 pf, float z)
    {
        _x = pf.getX();
        _y = pf.getY();
        _z = z;
        _w = 1;
    }

    /**
     * Construct a PointFloat4 with a PointFloat2, and two values for z and w.
     * 
     * @param pf A PointFloat2 whose values are to be copied.
     * @param z A value assigned to PointFloat4's z value.
     * @param w A value assigned to PointFloat4's w value.
     */
    public PointFloat4(PointFloat2 pf, float z, float w)
    {
        _x = pf.getX();
        _y = pf.getY();
        _z = z;
        _w = w;
    }

    /**
     * Construct a PointFloat4 from a PointFloat3 (sets w = 1).
     * 
     * @param pf A PointFloat3 whose values are to be copied.
     */
    public PointFloat4(PointFloat3 pf)
    {
        // w = 1 makes this a homogeneous point; pass w = 0 to the other constructor for a
        // direction that translation must not move.
        _x = pf.getX();
        _y = pf.getY();
        _z = pf.getZ();
        _w = 1;
    }

    /**
     * Construct a PointFloat4 from a PointFloat3 and a w value.
     * 
     * @param pf A PointFloat3 whose values are to be copied.
     * @param w A value assigned to PointFloat4's w value.
     */
    public PointFloat4(PointFloat3 pf, float w)
    {
        _x = pf.getX();
        _y = pf.getY();
        _z = pf.getZ();
        _w = w;
    }

    /**
     * Construct a PointFloat4 from another PointFloat4.
     * 
     * @param pf A PointFloat4 whose values are to be copied.
     */
    public PointFloat4(PointFloat4 pf)
    {
        _x = pf._x;
        _y = pf._y;
        _z = pf._z;
        _w = pf._w;
    }

    /**
     * Get the x value.
     */
    public float getX()
    {
        return _x;
    }

    /**
     * Get the y value.
     */
    public float getY()
    {
        return _y;
    }

    /**
     * Get the z value.
     */
    public float getZ()
    {
        return _z;
    }

    /**
     * Get the w value.
     */
    public float getW()
    {
        return _w;
    }

    /**
     * Get a value.
     * @param index 0 = x, 1 = y, 2 = z, 3 = w.
     * @return The value.
     */
    public float getValue(int index)
    {
        switch (index)
        {
            case 0:
                return _x;
            case 1:
                return _y;
            case 2:
                return _z;
            case 3:
                return _w;
            default:
                throw new Error("Invalid index");
        }
    }

    /**
     * Set a value.
     * @param index 0 = x, 1 = y, 2 = z, 3 = w.
     * @param value The value.
     */
    public void setValue(int index, float value)
    {
        switch (index)
        {
            case 0:
                _x = value;
                break;
            case 1:
                _y = value;
                break;
            case 2:
                _z = value;
                break;
            case 3:
                _w = value;
                break;
            default:
                throw new Error("Invalid index");
        }
    }

    /**
     * Set all the values.
     * @param x The x value.
     * @param y The y value.
     * @param z The z value.
     * @param w The w value.
     */
    public void setValues(float x, float y, float z, float w)
    {
        _x = x;
        _y = y;
        _z = z;
        _w = w;
    }

    /**
     * Project the point by dividing x, y and z by w.
     * 
     * @return A new point projected down to 3D.
     * 
     * @exception Error If w is zero.
     */
    public PointFloat3 project()
    {
        // A w near zero is rejected with its tolerance, not just an exact zero.
        if (Common.isZero(_w))
            throw new Error("divide by zero");
        // The reciprocal is taken once, e.g. {2,4,6,2} projects to {1,2,3}.
        final float s = 1 / _w;
        return (new PointFloat3(_x * s, _y * s, _z * s));
    }

    /**
     * Compare this PointFloat4 to the given PointFloat4 within an epsilon.
     * 
     * @param pf The PointFloat4 to compare against.
     * @param epsilon The tolerance.
     */
    public boolean epsilonEquals(PointFloat4 pf, float epsilon)
    {
        if (Common.isEqual(_x, pf._x, epsilon)
                && Common.isEqual(_y, pf._y, epsilon)
                && Common.isEqual(_z, pf._z, epsilon)
                && Common.isEqual(_w, pf._w, epsilon))
            return (true);
        return (false);
    }

    /**
     * Compare this PointFloat4 to the given PointFloat4 within the default
     * tolerance (1e-7).
     * 
     * @param pf The PointFloat4 to compare against.
     */
    public boolean epsilonEquals(PointFloat4 pf)
    {
        return (epsilonEquals(pf, 1e-07F));
    }

    /**
     * Test whether the PointFloat4 is exactly zero.
     * 
     * @return True if the point is exactly zero.
     */
    public boolean isZero()
    {
        // Unlike the point classes, this uses an exact test with no epsilon.
        if (_x == 0 && _y == 0 && _z == 0 && _w == 0)
            return (true);
        return (false);
    }

    /**
     * Test whether the PointFloat4 is exactly equal to the given PointFloat4.
     * 
     * @param obj The PointFloat4 to compare against.
     * @return True or false.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PointFloat4))
            return (false);
        final PointFloat4 p = (PointFloat4)obj;
        // This compares exactly; hashCode is kept consistent with it for hash-based collections.
        if (_x == p._x && _y == p._y && _z == p._z && _w == p._w)
            return (true);
        return (false);
    }

    /**
     * Returns a hash code consistent with equals.
     */
    public int hashCode()
    {
        // Adding 0.0f turns -0.0f into 0.0f, so values that compare equal hash alike.
        int h = Float.floatToIntBits(_x + 0.0f);
        h = 31 * h + Float.floatToIntBits(_y + 0.0f);
        h = 31 * h + Float.floatToIntBits(_z + 0.0f);
        h = 31 * h + Float.floatToIntBits(_w + 0.0f);
        return (h);
    }

    /**
     * Returns a string that contains the values of this PointFloat4.
     * 
     * @return A String representation of this PointFloat4's values. The form is
     *         {x,y,z,w}.
     */
    public String toString()
    {
        return "{" + _x + "," + _y + "," + _z + "," + _w + "}";
    }
}
