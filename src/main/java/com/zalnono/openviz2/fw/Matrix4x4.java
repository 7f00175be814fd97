package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

import java.io.Serializable;

/**
 * A 4x4 matrix which can be independently set and manipulated
*/

public class Matrix4x4 implements Serializable {

    // stored in OpenGL format
    protected double[] _mat = new double[16];

    public Matrix4x4()
    {
        // i*4+j and i+4*j pick the same cells here because the identity is symmetric.
        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                _mat[i*4 + j] = (i==j) ? 1.0 : 0.0;
    }
    /** Creates a matrix from a stream of 16 values copied sequentially
      * into the native (column-major) storage.
      */
    public Matrix4x4(double[] aRowMajorValues)
    {
        int i;
        // stored in OpenGL format
        for (i=0; i<16; i++)
            _mat[i] = aRowMajorValues[i];
    }

    /**
     * Copies the 16 values into this object's own array, so later changes to m do not show up
     * here.
     */
    public Matrix4x4(Matrix4x4 m)
    {
        int i;
        // stored in OpenGL format
        for (i=0; i<16; i++)
            _mat[i] = m._mat[i];
    }

    /** Returns the value at the given indices. */
    public double getValue(int i, int j)
    {
        return _mat[i + 4 * j];
    }

    /** Sets the value at the given indices. */
    public void setValue(int i, int j, double v)
    {
        _mat[i + 4 * j] = v;
    }

    /** Returns the determinant. */
    public double determinant()
    {
        double a1 = getValue(0,0);
        double a2 = getValue(1,0);
        double a3 = getValue(2,0);
        double a4 = getValue(3,0);
        double b1 = getValue(0,1);
        double b2 = getValue(1,1);
        double b3 = getValue(2,1);
        double b4 = getValue(3,1);
        double c1 = getValue(0,2);
        double c2 = getValue(1,2);
        double c3 = getValue(2,2);
        double c4 = getValue(3,2);
        double d1 = getValue(0,3);
        double d2 = getValue(1,3);
        double d3 = getValue(2,3);
        double d4 = getValue(3,3);

        return
            a4*b3*c2*d1 -
            a3*b4*c2*d1 -
            a4*b2*c3*d1 +
            a2*b4*c3*d1 +
            a3*b2*c4*d1 -
            a2*b3*c4*d1- 
            a4*b3*c1*d2 +
            a3*b4*c1*d2 +
            a4*b1*c3*d2 -
            a1*b4*c3*d2 - 
            a3*b1*c4*d2 +
            a1*b3*c4*d2 +
            a4*b2*c1*d3 -
            a2*b4*c1*d3 -
            a4*b1*c2*d3 +
            a1*b4*c2*d3 +
            a2*b1*c4*d3 -
            a1*b2*c4*d3 -
            a3*b2*c1*d4 +
            a2*b3*c1*d4 +
            a3*b1*c2*d4 - 
            a1*b3*c2*d4 -
            a2*b1*c3*d4 +
            a1*b2*c3*d4;
    }

    /** Inverts the matrix. */
    public Matrix4x4 invert()
    {
        double det = determinant();
        return invert(det);
    }

    /** Inverts the matrix, given the determinant. Self-documentingly, be sure
      * what you are doing! 
      */
    public Matrix4x4 invert(double det)
    {
        // A determinant within 1e-14 of zero counts as singular; this throws Error rather than
        // filling the matrix with infinities.
        if (Common.isZero(det, 1e-14))
            throw new Error("Singular matrix");

        // The reciprocal is taken once so each of the 16 cofactors below needs a multiply instead
        // of a divide.
        det = 1.0d / det;

        // All 16 entries are read into locals before any setValue, because the writes below
        // overwrite this matrix in place. Reordering reads after writes would mix old and new
        // values.
        double a1 = getValue(0,0);
        double a2 = getValue(1,0);
        double a3 = getValue(2,0);
        double a4 = getValue(3,0);
        double b1 = getValue(0,1);
        double b2 = getValue(1,1);
        double b3 = getValue(2,1);
        double b4 = getValue(3,1);
        double c1 = getValue(0,2);
        double c2 = getValue(1,2);
        double c3 = getValue(2,2);
        double c4 = getValue(3,2);
        double d1 = getValue(0,3);
        double d2 = getValue(1,3);
        double d3 = getValue(2,3);
        double d4 = getValue(3,3);

        // Row column labeling reversed since we transpose rows & columns
        setValue(0, 0,  (-b4*c3*d2 + b3*c4*d2 + b4*c2*d3 - b2*c4*d3 - b3*c2*d4 + b2*c3*d4) * det);
        setValue(1, 0,  ( a4*c3*d2 - a3*c4*d2 - a4*c2*d3 + a2*c4*d3 + a3*c2*d4 - a2*c3*d4) * det);
        setValue(2, 0,  (-a4*b3*d2 + a3*b4*d2 + a4*b2*d3 - a2*b4*d3 - a3*b2*d4 + a2*b3*d4) * det);
        setValue(3, 0,  ( a4*b3*c2 - a3*b4*c2 - a4*b2*c3 + a2*b4*c3 + a3*b2*c4 - a2*b3*c4) * det);

        setValue(0, 1,  ( b4*c3*d1 - b3*c4*d1 - b4*c1*d3 + b1*c4*d3 + b3*c1*d4 - b1*c3*d4) * det);
        setValue(1, 1,  (-a4*c3*d1 + a3*c4*d1 + a4*c1*d3 - a1*c4*d3 - a3*c1*d4 + a1*c3*d4) * det);
        setValue(2, 1,  ( a4*b3*d1 - a3*b4*d1 - a4*b1*d3 + a1*b4*d3 + a3*b1*d4 - a1*b3*d4) * det);
        setValue(3, 1,  (-a4*b3*c1 + a3*b4*c1 + a4*b1*c3 - a1*b4*c3 - a3*b1*c4 + a1*b3*c4) * det);

        setValue(0, 2,  (-b4*c2*d1 + b2*c4*d1 + b4*c1*d2 - b1*c4*d2 - b2*c1*d4 + b1*c2*d4) * det);
        setValue(1, 2,  ( a4*c2*d1 - a2*c4*d1 - a4*c1*d2 + a1*c4*d2 + a2*c1*d4 - a1*c2*d4) * det);
        setValue(2, 2,  (-a4*b2*d1 + a2*b4*d1 + a4*b1*d2 - a1*b4*d2 - a2*b1*d4 + a1*b2*d4) * det);
        setValue(3, 2,  ( a4*b2*c1 - a2*b4*c1 - a4*b1*c2 + a1*b4*c2 + a2*b1*c4 - a1*b2*c4) * det);

        setValue(0, 3,  ( b3*c2*d1 - b2*c3*d1 - b3*c1*d2 + b1*c3*d2 + b2*c1*d3 - b1*c2*d3) * det);
        setValue(1, 3,  (-a3*c2*d1 + a2*c3*d1 + a3*c1*d2 - a1*c3*d2 - a2*c1*d3 + a1*c2*d3) * det);
        setValue(2, 3,  ( a3*b2*d1 - a2*b3*d1 - a3*b1*d2 + a1*b3*d2 + a2*b1*d3 - a1*b2*d3) * det);
        setValue(3, 3,  (-a3*b2*c1 + a2*b3*c1 + a3*b1*c2 - a1*b3*c2 - a2*b1*c3 + a1*b2*c3) * det);

        return this;
    }

    /** Transposes the matrix in place. */
    public Matrix4x4 transpose()
    {
        int i;
        int j;
        // j < i visits each off-diagonal pair once. Covering all j would swap every pair twice and
        // leave the matrix unchanged.
        for (i = 0; i < 4; i++)
            for (j = 0; j < i; j++)
            {
                int ij = i * 4 + j;
                int ji = j * 4 + i;
                double z = _mat[ij];
                _mat[ij] = _mat[ji];
                _mat[ji] = z;
            }
        return this;
    }

    // multiply j-th row of parm times i-th column of this
    // add in transposed row and column order for OpenGL
    protected double multiplyRows(double[] parm, int i, int j)
    {
        int jp = j * 4;
        double v0 = parm[i];
        double v1 = parm[i + 4];
        double v2 = parm[i + 8];
        double v3 = parm[i + 12];
        return _mat[0 + jp] * v0 +
                _mat[1 + jp] * v1 +
                _mat[2 + jp] * v2 +
                _mat[3 + jp] * v3;
    }

    /** Pre-multiplies the matrix by another matrix. */
   
    public Matrix4x4 premultiply(Matrix4x4 parm)
    {
        // Results go to a fresh array, because writing into _mat while multiplyRows still reads it
        // would corrupt later terms.
        double[] res = new double[16];
        double[] pm;
        pm = parm.getNativeArray();

        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                res[i + 4 * j] = multiplyRows(pm, i, j);

        //set my storage
        _mat = res;
        return this;
    }
    
    // multiply i-th row of this times j-th column of parm
    protected double multiplyRows(int i, int j, double[] parm)
    {
        int jp = j * 4;
        double v0 = parm[0 + jp];
        double v1 = parm[1 + jp];
        double v2 = parm[2 + jp];
        double v3 = parm[3 + jp];
        return _mat[i] * v0 +
                _mat[i + 4] * v1 +
                _mat[i + 8] * v2 +
                _mat[i + 12] * v3;
    }


    /** Multiplies the matrix by another matrix. */
    public Matrix4x4 multiply(Matrix4x4 parm)
    {
        double[] res = new double[16];
        double[] pm;
        pm = parm.getNativeArray();

        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                res[i + 4 * j] = multiplyRows(i, j, pm);

        //set my storage
        _mat = res;
        return this;
    }
    
    /** Returns an array of values in the V3D (column major) format */

     public double[] getNativeArray() {
         return _mat;
     }

    // multiply i-th row of stream times {x,y,1.0} in column major order
    protected float multiplyRow(double x, double y, int i)
    {
        return (float) (x * _mat[i] +
                y * _mat[i + 4] +
                _mat[i + 12]);
    }

    /** Transforms a given point by the full transform. */
    public void transform(PointFloat2 parm, PointFloat2 aDst)
    {
        double x = parm.getX();
        double y = parm.getY();
        aDst.setValues(multiplyRow(x, y, 0), multiplyRow(x, y, 1));
    }

    /**
     * Transforms PointFloat2s into new PointFloat2s.

     */
    public void transform(PointFloat2[] parm, PointFloat2[] aDst)
    {
        int len = parm.length;
        if (aDst.length != len ) {
            throw new Error("Array size mismatch");
        }
        // An empty pair of arrays does nothing. Each aDst element must already exist, since it is
        // updated and never allocated.
        for (int i = 0; i < len; i++)
        {
            double x = parm[i].getX();
            double y = parm[i].getY();
            aDst[i].setValues(multiplyRow(x, y, 0), multiplyRow(x, y, 1));
        }
    }

    // multiply i-th row of stream times {x,y,z,1.0} in column major order
    protected float multiplyRow(double x, double y, double z, int i)
    {
        return (float) (x * _mat[i] +
                y * _mat[i + 4] +
                z * _mat[i + 8] +
                _mat[i + 12]);
    }

    /** Transforms a given point by the full transform. */
    public void transform(PointFloat3 parm, PointFloat3 aDst)
    {
        double x = parm.getX();
        double y = parm.getY();
        double z = parm.getZ();
        aDst.setValues((float) (x * _mat[0] + y * _mat[4] + z * _mat[8] + _mat[12]),
                       (float) (x * _mat[1] + y * _mat[5] + z * _mat[9] + _mat[13]),
                       (float) (x * _mat[2] + y * _mat[6] + z * _mat[10] + _mat[14]));
    }


    /**
     * Transforms PointFloat3s into new PointFloat3s.
     */
    public void transform(PointFloat3[] parm, PointFloat3[] aDst)
    {
        int len = parm.length;
        if (aDst.length != len ) {
            throw new Error("Array size mismatch");
        }
        for (int i = 0; i < len; i++)
        {
            double x = parm[i].getX();
            double y = parm[i].getY();
            double z = parm[i].getZ();
            aDst[i].setValues(multiplyRow(x, y, z, 0),
                              multiplyRow(x, y, z, 1),
                              multiplyRow(x, y, z, 2));
        }
    }
    
    /**
     * Transforms a PointFloat3 into a PointFloat4. The w component is
     * obtained by transforming a point with w = 1.0.
     */
     public void transform(PointFloat3 aSrc, PointFloat4 aDst)
    {
        double x = aSrc.getX();
        double y = aSrc.getY();
        double z = aSrc.getZ();
        aDst.setValues((float) (x*_mat[0] + y*_mat[4] + z*_mat[8 ] + _mat[12]),
                        (float) (x*_mat[1] + y*_mat[5] + z*_mat[9 ] + _mat[13]),
                        (float)  (x*_mat[2] + y*_mat[6] + z*_mat[10] + _mat[14]),
                        (float)  (x*_mat[3] + y*_mat[7] + z*_mat[11] + _mat[15]));
    }

    /**
     * Transforms PointFloat3s into new PointFloat4s. The w component is
     * obtained by transforming a point with w = 1.0.
     */
    public void transform(PointFloat3[] aSrc, PointFloat4[] aDst)
    {
        int len = aSrc.length;
        if (aDst.length != len ) {
            throw new Error("Array size mismatch");
        }
        for (int i = 0; i < len; i++)
        {
            double x = aSrc[i].getX();
            double y = aSrc[i].getY();
            double z = aSrc[i].getZ();
            aDst[i].setValues(multiplyRow(x, y, z, 0),
                              multiplyRow(x, y, z, 1),
                              multiplyRow(x, y, z, 2),
                              multiplyRow(x, y, z, 3));
        }
    }



    // multiply i-th row of stream times {x,y,z,w} in column major order
    protected float multiplyRow(
        double x, 
        double y, 
        double z, 
        double w, 
        int i)
    {
        return (float) (x * _mat[i] +
                        y * _mat[i + 4] +
                        z * _mat[i + 8] +
                        w * _mat[i + 12]);
    }

    /**
     * Full homogeneous product with the given w. A w of 0 drops translation, which suits direction
     * vectors.
     */
    public void transform(PointFloat4 aSrc, PointFloat4 aDst)
    {
        double x = aSrc.getX();
        double y = aSrc.getY();
        double z = aSrc.getZ();
        double w = aSrc.getW();
        aDst.setValues((float) (x*_mat[0] + y*_mat[4] + z*_mat[8 ] + w * _mat[12]),
                        (float) (x*_mat[1] + y*_mat[5] + z*_mat[9 ] + w * _mat[13]),
                        (float) (x*_mat[2] + y*_mat[6] + z*_mat[10] + w * _mat[14]),
                        (float) (x*_mat[3] + y*_mat[7] + z*_mat[11] + w * _mat[15]));
    }

    /**
     * Transforms PointFloat4s into new PointFloat4s.
     */
    public void transform(PointFloat4[] aSrc, PointFloat4[] aDst)
    {
        int len = aSrc.length;
        if (aDst.length != len ) {
            throw new Error("Array size mismatch");
        }
        for (int i = 0; i < len; i++)
        {
            double x = aSrc[i].getX();
            double y = aSrc[i].getY();
            double z = aSrc[i].getZ();
            double w = aSrc[i].getW();
            float tx= multiplyRow(x, y, z, w, 0);
            float ty= multiplyRow(x, y, z, w, 1);
            float tz= multiplyRow(x, y, z, w, 2);
            float tw= multiplyRow(x, y, z, w, 3);
            aDst[i].setValues(tx, ty, tz, tw);
        }
    }

    /** Returns true if the matrices are sufficiently close to be
      * epsilonEquivalent. */
    public boolean epsilonEquals(Matrix4x4 parm)
    {
        return epsilonEquals(parm, 1e-14);
    }

    /** Returns true if the matrices are sufficiently close to be
      * epsilonEquivalent. The given epsilon is used as an absolute error. */
    public boolean epsilonEquals(Matrix4x4 parm, double delta)
    {
        for (int i=0; i<16; i++)
        {
            if (!Common.isEqual(_mat[i], parm._mat[i], delta))
                return false;
        }
        return true;
    }

    /** Tests if the matrix is the identity within the default epsilon. */
    public boolean isIdentity()
    { 
        // Uses an absolute tolerance per entry, the same 1e-14 used by invert.
        return isIdentity(1e-14);
    }

    /** Tests if the matrix is the identity within the given epsilon. */
    public boolean isIdentity(double epsilon)
    {
        int i;
        int j;
        for (i=0; i<4; i++)
            for (j=0; j<4; j++)
                {
                double value = _mat[i * 4 + j];
                double expected =  (i==j) ? 1.0 : 0.0;
                if (!Common.isEqual(value, expected, epsilon))
                    return false;
            }
        return true;
    }

    public boolean isAligned()
    {
        return isAligned(1e-14);
    }

    /** Tests if the matrix maps axes into axes */
    public boolean isAligned(double delta)
    {
        int i;
        int j;
        double d;
        boolean answer = true;
        // Looks at storage indices 0 to 11, which are columns 0 to 2 (the images of the x, y and z
        // axes). Every entry off the diagonal must be near zero, including row 3. The translation
        // column is not checked. Once a nonzero entry is found, the answer stays false.
        for (i=0; i<3; i++)
        for (j=0; j<4; j++)
        {
            if (i != j)
            {
                d = _mat[i * 4 + j];
                if (!Common.isZero(d, delta))
                {
                    answer = false;
                    break;
                }
            }
        }
        return answer;
    }

    /** Compares two matrices. */
    public boolean equals(Object parm)
    {
        // Delta 0 means entries must match exactly, so -0.0 and 0.0 may or may not compare equal
        // depending on Common.isEqual. Results that differ only by rounding are never equal here.
        boolean answer =
        ((parm instanceof Matrix4x4) &&
        epsilonEquals((Matrix4x4) parm, 0.0D));
        return answer;
    }

    /** Returns a string representation of the matrix. */
    public String toString()
    {
        // Prints one column per brace group, in storage order, and not row by row.
        StringBuffer sb = new StringBuffer(256);
        sb.append("{{");
        sb.append(getValue(0, 0));
        sb.append(",");
        sb.append(getValue(1, 0));
        sb.append(",");
        sb.append(getValue(2, 0));
        sb.append(",");
        sb.append(getValue(3, 0));
        sb.append("}{");
        sb.append(getValue(0, 1));
        sb.append(",");
        sb.append(getValue(1, 1));
        sb.append(",");
        sb.append(getValue(2, 1));
        sb.append(",");
        sb.append(getValue(3, 1));
        sb.append("}{");
        sb.append(getValue(0, 2));
        sb.append(",");
        sb.append(getValue(1, 2));
        sb.append(",");
        sb.append(getValue(2, 2));
        sb.append(",");
        sb.append(getValue(3, 2));
        sb.append("}{");
        sb.append(getValue(0, 3));
        sb.append(",");
        sb.append(getValue(1, 3));
        sb.append(",");
        sb.append(getValue(2, 3));
        sb.append(",");
        sb.append(getValue(3, 3));
        sb.append("}}");
        return sb.toString();
    }

    /**
     * Creates a new identity matrix.
     */
    static public Matrix4x4 createIdentity()
    {
        return new Matrix4x4();
    }
    
    /**
     * Creates a rotation matrix by three euler angles. The angles are in
     * radians in traditional order about the X, Y and Z axes. The rotations
     * are applied in order, rotating first in X, then Y and Z last.
     *
     * @param xAngle the rotation about the X axis in radians
     * @param yAngle the rotation about the Y axis in radians
     * @param zAngle the rotation about the Z axis in radians
     * 
     */
    
    static public Matrix4x4 createEulerRotation(
        double xAngle, 
        double yAngle, 
        double zAngle)
    {
        // Starts from the identity so the translation column and row 3 stay as the identity.
        Matrix4x4 rotMat = new Matrix4x4();
        double cx = Math.cos(xAngle);
        double sx = Math.sin(xAngle);
        double cy = Math.cos(yAngle);
        double sy = Math.sin(yAngle);
        double cz = Math.cos(zAngle);
        double sz = Math.sin(zAngle);
        
        // The 3x3 block is Rz*Ry*Rx. Applied to column vectors, the X rotation acts first and Z
        // last. For example, with only yAngle = pi/2, (1,0,0) maps to about (0,0,-1).
        rotMat.setValue(0, 0, cy*cz);
        rotMat.setValue(0, 1, -cx*sz + sx*sy*cz);
        rotMat.setValue(0, 2, sx*sz + cx*sy*cz);
        
        rotMat.setValue(1, 0, sz*cy);
        rotMat.setValue(1, 1, cx*cz + sx*sy*sz);
        rotMat.setValue(1, 2, -sx*cz + cx*sy*sz);
    
        rotMat.setValue(2, 0, -sy);
        rotMat.setValue(2, 1, sx*cy);
        rotMat.setValue(2, 2, cx*cy);
        return rotMat;
    }
    

    /**
     * Creates a matrix which represents a rotation.  The vector represents
     * the axis, and rotation about it occurs counterclockwise by the
     * specified angle.  Positive angles are counterclockwise as viewed from
     * the positive axis toward the origin. The angle is in radians.
     */
    
    static public Matrix4x4 createRotation(
        double angle, 
        PointFloat3 axis)
    {
        Matrix4x4 m4 = new Matrix4x4();
        double c = Math.cos(angle);
        double ic = (1.0 - c);
        double s = Math.sin(angle);
        //make sure axis is normalized
        PointFloat3 axisTemp = new PointFloat3(axis);
        axisTemp.normalize();
        
        double vx = axisTemp.getX();
        double vy = axisTemp.getY();
        double vz = axisTemp.getZ();
    
        // This is the axis-angle (Rodrigues) form c*I + (1-c)*v*v^T + s*[v]x. For example, angle
        // pi/2 about (0,0,1) maps (1,0,0) to about (0,1,0).
        m4.setValue(0, 0, c + ic * vx * vx);
        m4.setValue(0, 1, ic * vx * vy - s * vz);
        m4.setValue(0, 2, ic * vx * vz + s * vy);
    
        m4.setValue(1, 0, ic * vy * vx + s * vz);
        m4.setValue(1, 1, c + ic * vy * vy);
        m4.setValue(1, 2, ic * vy * vz - s * vx);
    
        m4.setValue(2, 0, ic * vz * vx - s * vy);
        m4.setValue(2, 1, ic * vz * vy + s * vx);
        m4.setValue(2, 2, c + ic * vz * vz);
        return m4;
    }
    
    /**
     * Creates a scale matrix (same x, y, and z).
     * @param factor the uniform scale factor
     */
    
    static public Matrix4x4 createScale(double factor) {
        Matrix4x4 m4 = new Matrix4x4();
        // Only the diagonal is set, so the matrix holds no translation. A factor of 0 gives a
        // singular matrix that invert rejects.
        m4.setValue(0,0,factor);
        m4.setValue(1,1,factor);
        m4.setValue(2,2,factor);
        return m4;
    }
    
    /**
     * Creates a scale matrix (different x, y, and z).
     * @param sx the x scale factor
     * @param sy the y scale factor
     * @param sz the z scale factor
     */
     
    static public Matrix4x4 createScale(double sx, double sy, double sz) {
        Matrix4x4 m4 = new Matrix4x4();
        m4.setValue(0,0,sx);
        m4.setValue(1,1,sy);
        m4.setValue(2,2,sz);
        return m4;
    }
     
     /**
     * Creates a scale matrix (different x, y, and z), given a vector.
     * This uses the x, y, and z attributes of the point as the scale
     * factors for x, y, and z.
     * @param scale the x, y, and z scale factors
     */
     
    static public Matrix4x4 createScale(PointFloat3 scale) {
        Matrix4x4 m4 = new Matrix4x4();
        m4.setValue(0,0,scale.getX());
        m4.setValue(1,1,scale.getY());
        m4.setValue(2,2,scale.getZ());
        return m4;
    }
    
    /**
     * Creates a translation by the specified vector.
     */
    
    static public Matrix4x4 createTranslation(PointFloat3 translation) {
        Matrix4x4 m4 = new Matrix4x4();
        // The translation goes in column 3, which is storage indices 12 to 14. This is the part
        // that multiplyRow adds as the constant term.
        m4.setValue(0,3,translation.getX());
        m4.setValue(1,3,translation.getY());
        m4.setValue(2,3,translation.getZ());
        return m4;
    }

    /**
     * Returns the x scale of the matrix.
     */
    public double getXScale() {
        // Length of column 0, the image of the x axis. Rotation does not change it. For example,
        // createScale(2,3,4) gives 2, and createScale(-2,1,1) also gives 2, since the sign is
        // lost. The translation column does not count.
        double v00 = getValue(0,0);
        double v10 = getValue(1,0);
        double v20 = getValue(2,0);
        return Math.sqrt(v00*v00 + v10*v10 + v20*v20);
    }
    
    /**
     * Returns the y scale of the matrix.
     */
    public double getYScale() {
        double v01 = getValue(0,1);
        double v11 = getValue(1,1);
        double v21 = getValue(2,1);
        return Math.sqrt(v01*v01 + v11*v11 + v21*v21);
    }
    
    /**
     * Returns the z scale of the matrix.
     */
    public double getZScale() {
        double v02 = getValue(0,2);
        double v12 = getValue(1,2);
        double v22 = getValue(2,2);
        return Math.sqrt(v02*v02 + v12*v12 + v22*v22);
    }
    
    
}
