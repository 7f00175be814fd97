package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * A plane described by the equation Ax + By + Cz + D = 0.
 */
public class Plane
{
    private double _a;
    private double _b;
    private double _c;
    private double _d;

    /**
     * Possible return values for the intersectLine method.
     */
    // the line is parallel to the plane
    public static final int INTERSECT_PARALLEL = 0;

    // the line belongs to the plane
    public static final int INTERSECT_BELONGS = 1;

    // the line intersects the plane
    public static final int INTERSECT_INTERSECTS = 2;

    /**
     * Constructor.
     */
    public Plane(Plane plane)
    {
        _a = plane._a;
        _b = plane._b;
        _c = plane._c;
        _d = plane._d;
    }

    /**
     * Constructor for a plane given four coefficients A, B, C, D.
     */
    public Plane(double a, double b, double c, double d)
    {
        // the normal (A, B, C) must not be zero
        Debug.assertion(!(Common.isZero(a) && Common.isZero(b)
                && Common.isZero(c)));
        _a = a;
        _b = b;
        _c = c;
        _d = d;
    }

    /**
     * Constructor for a plane given a point and a normal.
     */
    public Plane(PointFloat3 point, PointFloat3 normal)
    {
        // normal must be non-zero
        Debug.assertion(!normal.isZero());

        // The normal is copied before normalizing so the caller's vector is left unchanged, and A,
        // B, C become a unit vector.
        final PointFloat3 pointTemp = new PointFloat3(normal);
        pointTemp.normalize();

        _a = pointTemp.getValue(0);
        _b = pointTemp.getValue(1);
        _c = pointTemp.getValue(2);

        // D is chosen so the given point gives zero; with a unit normal, valueAt then returns the
        // signed distance to the plane.
        _d = -(_a * point.getValue(0) + _b * point.getValue(1) + _c
                * point.getValue(2));
    }

    /**
     * Calculate the dot-product of a PointFloat3 and a plane.
     * 
     * This is used to determine on which side of a Plane a point is on.
     */
    public double valueAt(PointFloat3 point)
    {
        // The sign tells the side, positive on the side the normal points to; it is a true
        // distance only when (A, B, C) has unit length.
        return point.getValue(0) * _a + point.getValue(1) * _b + point.getValue(2)
                * _c + _d;
    }

    /**
     * Get the normal of a plane.
     */
    public PointFloat3 normal()
    {
        return (new PointFloat3((float)_a, (float)_b, (float)_c));
    }

    /**
     * Swaps notions of front and back for the plane.
     */
    public Plane negate()
    {
        // Flipping all four coefficients keeps the same set of points but reverses the sign of
        // valueAt.
        _a = -_a;
        _b = -_b;
        _c = -_c;
        _d = -_d;
        return (this);
    }

    /**
     * Get the value of one of the plane's coefficients [A, B, C, D].
     */
    public double getValue(int i)
    {
        if (i == 0)
            return (_a);
        if (i == 1)
            return (_b);
        if (i == 2)
            return (_c);
        if (i == 3)
            return (_d);
        throw new Error("Bad index");
    }

    /**
     * Return the intersection of the plane and a line.
     */
    public int intersectLine(Line line, PointFloat3 pointReturn)
    {
        Debug.assertion(pointReturn != null);

        final double valueA = valueAt(line.getStart());
        final double valueB = valueAt(line.getEnd());

        // valueAt changes linearly along the line, so delta is the change from start to end; near
        // zero means the line runs parallel to the plane.
        final double delta = valueB - valueA;
        if (Common.isZero(delta))
        {
            // A parallel line lies in the plane only when its start point is also on it.
            if (Common.isZero(valueA))
                return (INTERSECT_BELONGS);
            return (INTERSECT_PARALLEL);
        }

        // The ratio is the parameter t where start + t * (end - start) meets the plane; with
        // values -1 at start and 3 at end, t = 1 / 4 = 0.25. It is not clamped, so the point may
        // lie outside the segment.
        final double neg = -valueA;
        double ratio = neg;
        ratio /= delta;

        final PointFloat3 dir = new PointFloat3(line.getEnd().subtract(
                line.getStart()));
        final double c0 = line.getStart().getValue(0) + ratio
                * dir.getValue(0);
        final double c1 = line.getStart().getValue(1) + ratio
                * dir.getValue(1);
        final double c2 = line.getStart().getValue(2) + ratio
                * dir.getValue(2);

        pointReturn.setValue(0, (float)c0);
        pointReturn.setValue(1, (float)c1);
        pointReturn.setValue(2, (float)c2);

        return (INTERSECT_INTERSECTS);
    }

    /**
     * Transform the plane given a transformation matrix.
     */
    public void transform(Matrix4x4 matrix)
    {
        // Plane coefficients transform by the inverse transpose of the point matrix, so that
        // points on the plane stay on it after the change.
        Matrix4x4 matrixInverseTranspose = new Matrix4x4(matrix);
        matrixInverseTranspose.invert();
        matrixInverseTranspose.transpose();

        final PointFloat4 pointTemp = new PointFloat4((float)_a, (float)_b,
                (float)_c, (float)_d);

        // Source and destination are the same object, so this relies on Matrix4x4.transform
        // working in place.
        final PointFloat4 pointDest = pointTemp;
        matrixInverseTranspose.transform(pointTemp, pointDest);

        _a = pointDest.getValue(0);
        _b = pointDest.getValue(1);
        _c = pointDest.getValue(2);
        _d = pointDest.getValue(3);
    }

    /**
     * A tolerance comparison.
     */
    public boolean epsilonEquals(Plane plane)
    {
        // This is the double nearest to the float 1e-7F, the tolerance the point classes use.
        return (epsilonEquals(plane, 1.0000000116860974e-07));
    }

    /**
     * A tolerance comparison.
     */
    public boolean epsilonEquals(Plane plane, double epsilon)
    {
        return (Common.isEqual(_a, plane._a, epsilon)
                && Common.isEqual(_b, plane._b, epsilon)
                && Common.isEqual(_c, plane._c, epsilon) && Common.isEqual(
                _d, plane._d, epsilon));
    }

}
