package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * A Rotation represents a specific 3D rotation about an arbitrary axis (the
 * origin is assumed to be (0,0,0)).
 * 
 * It inherits from Quaternion, since a quaternion best represents a 3D rotation
 * about an arbitrary axis.
 */
public final class Rotation extends Quaternion
{
    /**
     * A default axis about which to rotate -- 0,1,0.
     */
    private static final PointFloat3 AxisDefault = new PointFloat3(0, 1, 0);

    /**
     * Constructor: Given a PointFloat3 that is the axis of rotation, and an
     * angle, construct a Rotation.
     * 
     * @param axis The axis to rotate about. It must be non-zero or an assertion
     *        failure will occur.
     * @param angle The angle to rotate about the axis in degrees.
     */
    public Rotation(PointFloat3 axis, double angle)
    {
        Debug.assertion(!axis.isZero());

        final PointFloat3 n = new PointFloat3(axis);
        n.normalize();

        final double a = Common.degreesToRadians(angle);
        // A rotation by angle a is stored as cos(a/2) + sin(a/2) times the unit axis; for 180
        // degrees, w = 0.
        final double c = Math.sin(a * 0.5);
        _w = Math.cos(a * 0.5);
        _x = c * n.getValue(0);
        _y = c * n.getValue(1);
        _z = c * n.getValue(2);
    }

    /**
     * Default constructor. Constructs a Rotation equivalent to a rotation of
     * zero degrees about axis of (0,1,0).
     */
    public Rotation()
    {
        // A zero angle gives the identity (w = 1), so the axis has no effect.
        this(AxisDefault, 0);
    }

    /**
     * Constructor; The axis of rotation will be computed automatically from the
     * two vectors, and will be the normalized cross-product of those two.
     * 
     * @param p1 The start vector. A zero length vector will cause an assertion
     *        exception.
     * @param p2 The end vector. A zero length vector will cause an
     *        assertion exception.
     */
    public Rotation(PointFloat3 p1, PointFloat3 p2)
    {
        Debug.assertion(!p1.isZero());
        Debug.assertion(!p2.isZero());

        final PointFloat3 a = new PointFloat3(p1);
        final PointFloat3 b = new PointFloat3(p2);

        a.normalize();
        b.normalize();

        // The length of the cross product of unit vectors is sin of the angle between them.
        PointFloat3 c = PointFloat3.crossProduct(a, b);
        double s = c.length();
        // Parallel or opposite vectors give no cross product, so the default axis is used, or
        // (1,0,0) when the vectors lie along the default axis; for opposite vectors this rotates
        // 180 degrees about that axis.
        if (Common.isZero(s))
            c = new PointFloat3(Common.isZero(PointFloat3.crossProduct(a, AxisDefault).length())
                ? new PointFloat3(1, 0, 0) : AxisDefault);
        // d is the cosine, taken from the sine, with its sign set by the dot product so angles
        // over 90 degrees are handled.
        double d = Math.sqrt(Math.max(0, 1 - s * s));
        if (a.dotProduct(b) < 0)
            d = -d;
        // These are half-angle formulas: cos(A/2) = sqrt((1+cos A)/2) and sin(A/2) = sqrt((1-cos
        // A)/2).
        _w = Math.sqrt(0.5 * (1 + d));
        s = Math.sqrt(0.5 * (1 - d));
        c.normalize();
        _x = s * c.getValue(0);
        _y = s * c.getValue(1);
        _z = s * c.getValue(2);
    }

    /**
     * Constructor for a Rotation from a given Rotation.
     * 
     * @param r The Rotation to copy from.
     */
    public Rotation(Rotation r)
    {
        _w = r._w;
        _x = r._x;
        _y = r._y;
        _z = r._z;
    }

    /**
     * Get the associated transformation matrix for this rotation.
     * 
     * @return The matrix associated with this rotation.
     */
    public Matrix4x4 getValues()
    {
        // Scaling by 2 / norm gives a correct rotation even when the quaternion is not unit
        // length; a zero quaternion gives infinity.
        final double n = 2.0 / _norm();
        final double x = _x * n, y = _y * n, z = _z * n;
        final double wx = _w * x;
        final double wy = _w * y;
        final double wz = _w * z;
        final double xx = _x * x;
        final double xy = _x * y;
        final double xz = _x * z;
        final double yy = _y * y;
        final double yz = _y * z;
        final double zz = _z * z;
        final Matrix4x4 m = new Matrix4x4();
        // Only the upper 3x3 is set; the rest keeps whatever the default Matrix4x4 constructor
        // gives.
        m.setValue(0, 0, 1 - (yy + zz));
        m.setValue(1, 0, xy + wz);
        m.setValue(2, 0, xz - wy);
        m.setValue(0, 1, xy - wz);
        m.setValue(1, 1, 1 - (xx + zz));
        m.setValue(2, 1, yz + wx);
        m.setValue(0, 2, xz + wy);
        m.setValue(1, 2, yz - wx);
        m.setValue(2, 2, 1 - (xx + yy));
        return (m);
    }
}
