package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

import java.io.Serializable;

/**
 * A PointFloat3 contains three values of type float.
 * 
 * It can be used for both locations and vectors (a PointFloat3 with three
 * elements can be used as a vector in a 3D vector space). Note that a PointFloat3
 * cannot be used as a vector for a projective transform since it does not have
 * four elements.
 * 
 */
public final class PointFloat3 implements Serializable
{
    /**
     * The x value.
     */
    protected float            _x;

    /**
     * The y value.
     */
    protected float            _y;

    /**
     * The z value.
     */
    protected float            _z;

    /**
     * Default constructor; the point is initialized to {0, 0, 0}.
     */
    public PointFloat3()
    {
        _x = 0;
        _y = 0;
        _z = 0;
    }

    /**
     * Creates a PointFloat3 of type float with the given values.
     * 
     * @param x The x value.
     * @param y The y value.
     * @param z The z value.
     */
    public PointFloat3(float x, float y, float z)
    {
        _x = x;
        _y = y;
        _z = z;
    }

    /**
     * Construct a PointFloat3 from a float[].
     * 
     * @param float3 A 3 element array of floats.
     */
    public PointFloat3(float[] float3)
    {
        // Only the first three elements are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        _x = float3[0];
        _y = float3[1];
        _z = float3[2];
    }

    /**
     * Construct a PointFloat3 from a PointFloat2 (sets z = 0).
     * 
     * @param pf A PointFloat2 to be used to construct the PointFloat3.
     */
    public PointFloat3(PointFloat2 pf)
    {
        // The PointFloat2 becomes a point in the z = 0 plane.
        _x = pf.getX();
        _y = pf.getY();
        _z = 0;
    }

    /**
     * Construct a PointFloat3 from a PointFloat2 and a z value.
     * 
     * @param pf A PointFloat2 to construct the PointFloat3.
     * @param z The value to assign to the PointFloat3's z value.
     */
    public PointFloat3(PointFloat2 pf, float z)
    {
        _x = pf.getX();
        _y = pf.getY();
        _z = z;
    }

    /**
     * Copy constructor.
     * 
     * @param pf A PointFloat3 whose values are to be copied.
     */
    public PointFloat3(PointFloat3 pf)
    {
        _x = pf._x;
        _y = pf._y;
        _z = pf._z;
    }

    /**
     * Gets the values.
     * 
     * @param index If 0 then get X. If 1 then get Y. If 2 then get Z. If
     *        something else, throw an exception.
     * @return The float associated with the index.
     * @exception Error If index not in range [0 - 2].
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
            default:
                throw new Error("Invalid index");
        }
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
     * Sets all values to the given values.
     * 
     * @param x The x value.
     * @param y The y value.
     * @param z The z value.
     */
    public void setValues(float x, float y, float z)
    {
        _x = x;
        _y = y;
        _z = z;
    }

    /**
     * Used to set the values.
     * 
     * @param index If index == 0 then set x, if index == 1 then set y and if
     *        index == 2 then set z.
     * @param value The value to set the field to.
     * @exception Error If index not in the range [0-2].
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
            default:
                throw new Error("Invalid index");
        }
    }

    /**
     * The add methods do a value-by-value add.
     * 
     * @param pf The value to add to this.
     *  @return This.
     */
    public PointFloat3 add(PointFloat3 pf)
    {
        _x += pf._x;
        _y += pf._y;
        _z += pf._z;
        return (this);
    }

    /**
     * The add methods do a value-by-value add.
     * 
     * @param pf1 The first PointFloat3 to add.
     * @param pf2 The second PointFloat3 to add.
     * @return A new PointFloat3 with the sum of pf1 and pf2.
     */
    public static PointFloat3 add(PointFloat3 pf1, PointFloat3 pf2)
    {
        final PointFloat3 p = new PointFloat3(pf1);
        p.add(pf2);
        return (p);
    }

    /**
     * Do subtraction on a value-by-value basis.
     * 
     * @param pf Value to subtract from this.
     * @return This.
     */
    public PointFloat3 subtract(PointFloat3 pf)
    {
        _x -= pf._x;
        _y -= pf._y;
        _z -= pf._z;
        return (this);
    }

    /**
     * Do subtraction on a value-by-value basis.
     * 
     * @param pf1 The vector to subtract from.
     * @param pf2 The vector to subtract.
     * @return A new PointFloat3, with pf2 subtracted from pf1.
     */
    public static PointFloat3 subtract(PointFloat3 pf1, PointFloat3 pf2)
    {
        // The static form works on a copy of pf1, so neither argument is changed.
        final PointFloat3 pf = new PointFloat3(pf1);
        pf.subtract(pf2);
        return (pf);
    }

    /**
     * Scale the vector like a standard vector.
     * 
     * @param scalar A value to scale the vector by.
     * @return This.
     */
    public PointFloat3 multiply(float scalar)
    {
        _x *= scalar;
        _y *= scalar;
        _z *= scalar;
        return (this);
    }

    /**
     * Divide each value by a scalar.
     * 
     * @param scalar A value to divide each value in the vector by.
     * @return This.
     */
    public PointFloat3 divide(float scalar)
    {
        // Dividing by zero gives infinity or NaN and does not throw.
        _x /= scalar;
        _y /= scalar;
        _z /= scalar;
        return (this);
    }

    /**
     * Multiply each value by the associated value of the given vector.
     * 
     * @param pf The vector to scale by.
     * @return This.
     */
    public PointFloat3 scale(PointFloat3 pf)
    {
        _x *= pf._x;
        _y *= pf._y;
        _z *= pf._z;
        return (this);
    }

    /**
     * Compute the length.
     * 
     * @return If the length is close to zero, as defined by
     *         Common.isZero(epsilon = 1e-7), then 0 is returned.
     */
    public float length()
    {
        final float r2 = dotProduct(this);
        // The test is on the squared length, so a length below about 3.2e-4 is reported as 0.
        if (Common.isZero(r2, 1.0000000116860974e-07))
            return (0);
        return ((float)Math.sqrt(r2));
    }

    /**
     * Normalize the vector.
     * 
     * If the length is approximately zero (epsilon = 1e-7), all components are
     * set to zero.
     * 
     * @return This.
     */
    public PointFloat3 normalize()
    {
        final float r2 = dotProduct(this);
        // A zero vector stays zero rather than becoming NaN; the threshold is far below the one
        // length() uses.
        if (Common.isZero(r2, 1e-14))
        {
            _x = 0;
            _y = 0;
            _z = 0;
        }
        else
        {
            // The reciprocal is taken in double and then narrowed to float.
            final float s = (float)(1 / Math.sqrt(r2));
            _x *= s;
            _y *= s;
            _z *= s;
        }
        return (this);
    }

    /**
     * Negate this vector.
     * 
     * @return This.
     */
    public PointFloat3 negate()
    {
        _x = -_x;
        _y = -_y;
        _z = -_z;
        return (this);
    }

    /**
     * Calculate the cross product of this vector and the given vector.
     * 
     * The cross-product, like the dot-product, is defined as where result = |u|
     * * |v| * sin(A). Here |u| is the length of the first vector, and |v| the
     * length of the second vector, and A is the signed angle between them.
     * 
     * @param pf The vector to compute the product with.
     * @return This.
     */
    public PointFloat3 crossProduct(PointFloat3 pf)
    {
        // All three results are held in locals first because each one reads the old components;
        // writing _x early would corrupt y and z.
        float x = (_y * pf._z) - (_z * pf._y);
        float y = (_z * pf._x) - (_x * pf._z);
        float z = (_x * pf._y) - (_y * pf._x);
        _x = x;
        _y = y;
        _z = z;
        return (this);
    }

    /**
     * Calculate the cross product, where the cross product, like the
     * dot-product, is defined as where result = |u| * |v| * sin(A). Here |u| is
     * the length of the first vector, and |v| the length of the second vector,
     * and A is the signed angle between them.
     * 
     * @param pf1 The first vector.
     * @param pf2 The second vector.
     * @return The cross-product of the two given vectors as a new PointFloat3.
     */
    public static PointFloat3 crossProduct(PointFloat3 pf1, PointFloat3 pf2)
    {
        // The copy keeps pf1 unchanged, since the member form overwrites this.
        return (new PointFloat3(pf1).crossProduct(pf2));
    }

    /**
     * Determine the dot-product of this vector and the given vector.
     * 
     * The dot-product is defined as where result = |u| * |v| * cos(A). Here |u|
     * is the length of the first vector, and |v| the length of the second
     * vector, and A is the angle between them.
     * 
     * @param pf2 A vector.
     * @return The dot-product as a scalar.
     */
    public float dotProduct(PointFloat3 pf2)
    {
        return (_x * pf2._x + _y * pf2._y + _z * pf2._z);
    }

    /**
     * Compare this PointFloat3 to the given PointFloat3 within an epsilon.
     * 
     * @param pf The PointFloat3 to compare against.
     * @param epsilon The tolerance.
     */
    public boolean epsilonEquals(PointFloat3 pf, float epsilon)
    {
        // Each component is compared on its own, so this is a per-axis box test.
        if (Common.isEqual(_x, pf._x, epsilon)
                && Common.isEqual(_y, pf._y, epsilon)
                && Common.isEqual(_z, pf._z, epsilon))
            return (true);
        return (false);
    }

    /**
     * Compare this PointFloat3 to the given PointFloat3 within the default
     * tolerance (1e-7).
     * 
     * @param pf The PointFloat3 to compare against.
     */
    public boolean epsilonEquals(PointFloat3 pf)
    {
        return (epsilonEquals(pf, 1e-07F));
    }

    /**
     * Test whether the vector is zero as determined by the Common.isZero()
     * method.  Uses an espilon of 1e-7.
     * 
     * @return True if the vector is zero. If not an exact zero then it compares
     *         against an epsilon of 1e-7.
     */
    public boolean isZero()
    {
        return (isZero(1e-07F));

    }

    /**
     * Test whether the vector is zero as determined by the Common.isZero()
     * method.
     * 
     * @return True if the vector is zero. If not an exact zero then it compares
     *         against the given epsilon.
     */
    public boolean isZero(float epsilon)
    {
        if (Common.isZero(_x, epsilon) && Common.isZero(_y, epsilon)
                && Common.isZero(_z, epsilon))
            return (true);
        return (false);
    }

    /**
     * Returns true if x, y, z of the given PointFloat3 are each equal to each
     * others respective values.
     * 
     * @param obj The Object to test.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PointFloat3))
            return (false);
        final PointFloat3 p = (PointFloat3)obj;
        // This compares exactly; hashCode is kept consistent with it for hash-based collections.
        if (_x == p._x && _y == p._y && _z == p._z)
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
        return (h);
    }

    /**
     * Test whether this vector is normalized, comparing length against 1 with
     * epsilon = 1e-7.
     * 
     * @return True if normalized, otherwise false.
     */
    public boolean isNormalized()
    {
        return (isNormalized(1e-07F));
    }

    /**
     * Test whether this vector is normalized, comparing length against 1 with
     * epsilon given.
     * 
     * @param epsilon The tolerance for the comparison.
     * @return True if normalized, otherwise false.
     */
    public boolean isNormalized(float epsilon)
    {
        // length() returns 0 for very short vectors, so these are never counted as normalized.
        if (Common.isEqual(length(), 1.0, epsilon))
            return (true);
        return (false);
    }

    /**
     * Returns a string that describes this PointFloat3.
     * 
     * @return A String representation of this PointFloat3's values. The form is
     *         {x,y,z}.
     */
    public String toString()
    {
        return "{" + _x + "," + _y + "," + _z + "}";
    }
}
