package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * A Quaternion describes a 3D rotation.
 * 
 * To find the corresponding rotation matrix from a quaternion, use the
 * getValues method of the Rotation class.
 */
public class Quaternion
{
    protected double _w;
    protected double _x;
    protected double _y;
    protected double _z;

    /**
     * Constructor for all 0s.
     */
    public Quaternion()
    {
        _w = 0;
        _x = 0;
        _y = 0;
        _z = 0;
    }

    /**
     * Constructor for given values.
     */
    public Quaternion(double w, double x, double y, double z)
    {
        _w = w;
        _x = x;
        _y = y;
        _z = z;
    }

    /**
     * Constructor that copies from an existing Quaternion.
     */
    public Quaternion(Quaternion q)
    {
        _w = q._w;
        _x = q._x;
        _y = q._y;
        _z = q._z;
    }

    /**
     * Multiply by a quaternion.
     * 
     * @param q The quaternion to multiply by.
     * 
     * @return Product (this * q).
     */
    public Quaternion multiply(Quaternion q)
    {
        // multiplies the two quaternions
        final double a = _w * q._w - (_x * q._x + _y * q._y + _z * q._z);

        // The cross product is done in float, so the vector part loses precision against the
        // double fields.
        final PointFloat3 b = new PointFloat3((float) _x, (float) _y, (float) _z);
        b.crossProduct(new PointFloat3((float) q._x, (float)q._y, (float)q._z));
        // Every right-hand side reads the old _x, _y, _z, so _w must be written last; a is the new
        // scalar part.
        _x = _w * q._x + q._w * _x + b.getValue(0);
        _y = _w * q._y + q._w * _y + b.getValue(1);
        _z = _w * q._z + q._w * _z + b.getValue(2);
        
        _w = a;
        return (this);
    }

    /**
     * Multiply by a scalar.
     * 
     * @param scalarValue The value to multiply by.
     * @return This.
     */
    public Quaternion multiply(double scalarValue)
    {
        _w *= scalarValue;
        _x *= scalarValue;
        _y *= scalarValue;
        _z *= scalarValue;
        return (this);
    }

    /**
     * Invert this quaternion.
     * 
     * @return This.
     */
    public Quaternion invert()
    {
        // The inverse is the conjugate divided by the squared norm; for a unit quaternion it
        // equals the conjugate.
        conjugate();
        final double norm = _norm();
        Debug.assertion(!Common.isZero(norm)); // norm cannot be zero
        // Dividing by the squared norm, not the length, is what makes q times its inverse equal 1.
        multiply(1.0 / norm);
        return (this);
    }

    /**
     * Normalize this quaternion.
     * 
     * @return This.
     */
    public Quaternion normalize()
    {
        final double norm = _norm();
        Debug.assertion(!Common.isZero(norm)); // norm cannot be zero
        // the norm is the squared length
        multiply(1.0 / Math.sqrt(norm));
        return (this);
    }

    /**
     * Conjugate the quaternion by negating its x, y and z parts.
     */
    public void conjugate()
    {
        _x = -_x;
        _y = -_y;
        _z = -_z;
    }

    /**
     * Get the W.
     * @return The W.
     */
    public double getW()
    {
        return (_w);
    }

    /**
     * Get the X.
     * @return The X.
     */
    public double getX()
    {
        return (_x);
    }

    /**
     * Get the Y.
     * @return The Y.
     */
    public double getY()
    {
        return (_y);
    }

    /**
     * Get the Z.
     * @return The Z.
     */
    public double getZ()
    {
        return (_z);
    }

    /**
     * Find the norm, or square of the length.
     */
    protected double _norm()
    {
        return (_w * _w + _x * _x + _y * _y + _z * _z);
    }
}
