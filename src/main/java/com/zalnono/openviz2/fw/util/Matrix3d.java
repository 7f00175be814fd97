package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/** The Matrix3d class is a special case of the Matrix4x4 class that can be used 
	in most situations where a 3D matrix is desired.  The primary reason for defining
	a separate space-specific Matrix class is syntactic convenience.  Once the space 
	is known, the specific vector array length need not be passed to the Matrix operations. */ 
public class Matrix3d extends Matrix4x4 
{
	/** Creates a Matrix3d */ 
	public Matrix3d()
	{
	}

	/** Creates a Matrix3d from another Matrix3d */ 
	public Matrix3d(Matrix3d matrix)
	{
		super(matrix);
	}

	/** Creates a Matrix3d with the specified values.  This constructor will create a
		Matrix3d which is the concatenation of the passed row or column vectors. */ 
	public Matrix3d(Vector3d c1, Vector3d c2, Vector3d c3, boolean columnsAreVectors)
	{
		// each vector fills one column; transposed below if they are rows
		for (int i=0; i < 3; i++)
		{
			setValue(i, 0, c1.valueAt(i));
			setValue(i, 1, c2.valueAt(i));
			setValue(i, 2, c3.valueAt(i));
			// The fourth row and column are zeroed and (3,3) is set to 1, so the matrix has no
			// translation or projection part.
			setValue(i, 3, 0);		// fixed value for fourth column
			setValue(3, i, 0);		// fixed value for fourth row
		}
		setValue(3, 3, 1);			// fixed value for element (3,3)

		if (!columnsAreVectors)
		{
			// Transposing leaves the fixed fourth row and column as they are, since both are zero
			// with 1 on the diagonal.
			transpose();
		}
	}

	/** set the diagonal elements (scale values) */
	public void setDiagonal(Vector3d v)
	{
		// Only the diagonal is written. Off-diagonal entries keep their values.
		setValue(0, 0, v.valueAt(0)); 
		setValue(1, 1, v.valueAt(1)); 
		setValue(2, 2, v.valueAt(2));
	}

	/** Returns the specified vector transformed by the current Matrix3d as a vector */ 
	public Vector3d times(Vector3d v)
	{
		PointFloat3 temp = v.toPointFloat3();
		PointFloat3 result = new PointFloat3();
		transform(temp, result);
		return new Vector3d(result);
	}

	/** Returns an empty String */ 
	public String toString()
	{ 
		return new String("");
	}

}
