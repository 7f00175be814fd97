package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * ITransform is a description of what type of transformation to do and
 * does the transformation operation on a data array of points.
 */
public interface ITransform
{
    /**
     * The transformed points are written into the second data array rather than returned.
     */
    public abstract void transformPoints(IDataArray points,
        IDataArray transformedPoints);

    /**
     * This applies the inverse of transformPoints, writing the result into the second data array.
     */
    public abstract void inverseTransformPoints(IDataArray points,
        IDataArray inverseTransformedPoints);

    public abstract TransformFlags getFlags();

    public abstract Matrix4x4 getMatrix();

}
