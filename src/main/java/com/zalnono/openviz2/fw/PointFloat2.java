package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

import java.io.Serializable;

/**
 * A PointFloat2 contains two values of type float.
 * 
 * It can be used for both locations and vectors (as in a 2D vector space).
 */
public final class PointFloat2 implements Serializable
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
     * Default constructor; the point is initialized to {0, 0}.
     */
    public PointFloat2()
    {
        // Components are float; arithmetic is done in place and returns this so calls can be
        // chained.
        _x = 0;
        _y = 0;
    }

    /**
     * Creates a PointFloat2 of type float with the given values.
     * 
     * @param x The x value.
     * @param y The y value.
     */
    public PointFloat2(float x, float y)
    {
        _x = x;
        _y = y;
    }

    /**
     * Constructor.
     * 
     * @param float2 A 2 element array of floats.
     */
    public PointFloat2(float[] float2)
    {
        // Only the first two elements are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        _x = float2[0];
        _y = float2[1];
    }

    /**
     * This copies the given PointFloat2 into this one.
     * 
     * @param pf A PointFloat2 whose values are to be copied.
     */
    public PointFloat2(PointFloat2 pf)
    {
        _x = pf._x;
        _y = pf._y;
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
     * Gets the values.
     * 
     * @param index If 0 then get X. If 1 then get Y. If something else, throw
     *        an exception.
     * @return The value associated with the index.
     * @exception Error if index not in the range [0-1].
     */
    public float getValue(int index)
    {
        switch (index)
        {
            case 0:
                return _x;
            case 1:
                return _y;
            default:
                throw new Error("Invalid index");
        }
    }

    /**
     * Sets all values to the given values.
     * 
     * @param x The x value.
     * @param y The y value.
     */
    public void setValues(float x, float y)
    {
        _x = x;
        _y = y;
    }

    /**
     * Used to set the values.
     * 
     * @param index If index == 0 then set x, if index == 1 then set y.
     * @param value The value to set the field to.
     * @exception Error If index not in the range [0-1].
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
            default:
                throw new Error("Invalid index");
        }
    }

    /**
     * The add methods do a value-by-value add.
     * 
     * @param pf The vector to add.
     * @return Returns this.
     */
    public PointFloat2 add(PointFloat2 pf)
    {
        _x += pf._x;
        _y += pf._y;
        return (this);
    }

    /**
     * The add methods do a value-by-value add.
     * 
     * @param pf1 A vector.
     * @param pf2 A vector.
     * @return Returns pf1 + pf2.
     */
    public static PointFloat2 add(PointFloat2 pf1, PointFloat2 pf2)
    {
        // The static forms copy pf1 first so neither argument is changed.
        final PointFloat2 p = new PointFloat2(pf1);
        p.add(pf2);
        return (p);
    }

    /**
     * Do subtraction on a value-by-value basis.
     * 
     * @param pf The point to subtract.
     * @return Returns this.
     */
    public PointFloat2 subtract(PointFloat2 pf)
    {
        _x -= pf._x;
        _y -= pf._y;
        return (this);
    }

    /**
     * Do subtraction on a value-by-value basis.
     * 
     * @param pf1 A vector.
     * @param pf2 A vector.
     * @return Returns pf1 - pf2.
     */
    public static PointFloat2 subtract(PointFloat2 pf1, PointFloat2 pf2)
    {
        final PointFloat2 pf = new PointFloat2(pf1);
        pf.subtract(pf2);
        return (pf);
    }

    /**
     * Scale each element of the vector by a scalar (effectively multiplying the
     * vector's length by the given scalar).
     * 
     * @param scalar A scalar.
     * @return Returns this.
     */
    public PointFloat2 multiply(float scalar)
    {
        _x *= scalar;
        _y *= scalar;
        return (this);
    }

    /**
     * Divide every value of the vector by a scalar.
     * 
     * @param scalar A scalar.
     * @return This.
     */
    public PointFloat2 divide(float scalar)
    {
        // Dividing by zero gives infinity or NaN and does not throw.
        _x /= scalar;
        _y /= scalar;
        return (this);
    }

    /**
     * Multiply each value by the value of the given vector.
     * 
     * @param pf The vector.
     * @return This.
     */
    public PointFloat2 scale(PointFloat2 pf)
    {
        _x *= pf._x;
        _y *= pf._y;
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
        // The test is on the squared length, so a length below about 3.2e-4 is reported as 0.
        final float r2 = dotProduct(this);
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
    public PointFloat2 normalize()
    {
        final float r2 = dotProduct(this);
        // This uses a much smaller threshold than length(), so a vector that length() reports as 0
        // may still normalize to a unit vector.
        if (Common.isZero(r2, 1e-14))
        {
            _x = 0;
            _y = 0;
        }
        else
        {
            // The reciprocal is taken once so only two multiplications follow.
            final float s = 1 / (float)Math.sqrt(r2);
            _x *= s;
            _y *= s;
        }
        return (this);
    }

    /**
     * Negates this vector.
     * 
     * @return This.
     */
    public PointFloat2 negate()
    {
        _x = -_x;
        _y = -_y;
        return (this);
    }

    /**
     * Calculate the cross-product, where the cross-product, like the
     * dot-product, is defined as where result = |u| * |v| * sin(A).
     * 
     * Here |u| is the length of the first vector, and |v| the length of the
     * second vector, and A is the signed angle between them.
     * 
     * @param pf1 A vector.
     * @param pf2 A vector.
     * @return The cross-product.
     */
    public static float crossProduct(PointFloat2 pf1, PointFloat2 pf2)
    {
        // This is the z part of the 3D cross product of (x, y, 0) vectors; it is positive when pf2
        // lies counterclockwise from pf1, e.g. (1,0) and (0,1) give 1.
        return (pf1._x * pf2._y - pf1._y * pf2._x);
    }

    /**
     * Determine the dot-product of this vector and the given vector.
     * 
     * The dot-product is defined as where result = |u| * |v| * cos(A). Here |u|
     * is the length of the first vector, and |v| the length of the second
     * vector, and A is the angle between them.
     * 
     * @param pf A vector.
     * @return The dot-product as a scalar.
     */
    public float dotProduct(PointFloat2 pf)
    {
        return (_x * pf._x + _y * pf._y);
    }

    /**
     * Compare this PointFloat2 to the given PointFloat2 within an epsilon.
     * 
     * @param pf The PointFloat2 to compare against.
     * @param epsilon The tolerance.
     */
    public boolean epsilonEquals(PointFloat2 pf, float epsilon)
    {
        // Each component is compared on its own, so this is a per-axis box test, not a distance
        // test.
        if (Common.isEqual(_x, pf._x, epsilon)
                && Common.isEqual(_y, pf._y, epsilon))
            return (true);
        return (false);
    }

    /**
     * Compare this PointFloat2 to the given PointFloat2 within the default
     * tolerance (1e-7).
     * 
     * @param pf The PointFloat2 to test against.
     */
    public boolean epsilonEquals(PointFloat2 pf)
    {
        return (epsilonEquals(pf, 1e-07F));
    }

    /**
     * Test whether the vector is zero as determined by the Common.isZero()
     * method.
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
        if (Common.isZero(_x, epsilon) && Common.isZero(_y, epsilon))
            return (true);
        return (false);
    }

    /**
     * Returns true if x, y of the given PointFloat2 are each equal to each
     * others respective values.
     * 
     * @param obj The Object to test.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PointFloat2))
            return (false);
        final PointFloat2 p = (PointFloat2)obj;
        // This compares exactly; hashCode is kept consistent with it for hash-based collections.
        if (_x == p._x && _y == p._y)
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
     * Returns a string that contains the values of this PointFloat2.
     * 
     * @return A String representation of this PointFloat2's values. The form is
     *         {x,y}.
     */
    public String toString()
    {
        return ("{" + _x + "," + _y + "}");
    }
}
