/*
 * Treats a 4x4 matrix as a linear transform of 3D float points. The forward mapping applies the
 * matrix itself, while the inverse mapping inverts a matrix built from it on every call. The flags
 * are rebuilt on every getFlags call, so IDENTITY follows the matrix's current state.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

public class LinearTransform extends Matrix4x4 implements ITransform
{
    /**
     * Replaced on each getFlags call, so the constructors' setting is only an initial value.
     */
    private TransformFlags _transformFlags = new TransformFlags();

    public LinearTransform(Matrix4x4 matrix)
    {
        super(matrix);
        _transformFlags.setFlag(TransformFlagEnum.LINEAR);
    }

    public LinearTransform(LinearTransform transform)
    {
        super(transform.getMatrix());
        _transformFlags.setFlag(TransformFlagEnum.LINEAR);
    }

    /**
     * Constructs a new LinearTransform with a default matrix.
     */
    public LinearTransform()
    {
        this(new Matrix4x4());
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ITransform#getMatrix()
     */
    public final Matrix4x4 getMatrix()
    {
        // The transform is its own matrix, so changes made through the result change this
        // transform.
        return this;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ITransform#getFlags()
     */
    public TransformFlags getFlags()
    {
        // IDENTITY is set only while the matrix is identity.
        _transformFlags = new TransformFlags();
        _transformFlags.setFlag(TransformFlagEnum.LINEAR);
        if (isIdentity()) {
            _transformFlags.setFlag(TransformFlagEnum.IDENTITY);
        }

        return _transformFlags;
    }

    private void _transform(IDataArray points, IDataArray out, Matrix4x4 m)
    {
        // Only PointFloat3 data is accepted, and any other class throws an Error.
        if (points.getDataClass() != pointFloat3Class)
            throw new Error("LinearTransform only supports 3D coordinates");

        PointFloat3[] arrayIn = (PointFloat3[]) points.getValues().getNativeArray();
        // The output must also hold PointFloat3 values, or this cast fails.
        PointFloat3[] arrayOut = (PointFloat3[]) out.getValues().getNativeArray();

        m.transform(arrayIn, arrayOut);
    }

    public void transformPoints(IDataArray points, IDataArray out)
    {
        _transform(points, out, this);
    }

    public void inverseTransformPoints(IDataArray points, IDataArray out)
    {
        // The inverse is computed on each call, not cached.
        Matrix4x4 m = new Matrix4x4(this);
        m.invert();

        _transform(points, out, m);
    }

    static Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
