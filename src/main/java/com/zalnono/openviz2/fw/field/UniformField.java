package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * UniformField is a simple kind of StructuredField with uniform
 * spacing in each dimension.
 */
public class UniformField
extends
	StructuredFieldBase
{
	/*************************************************************************
	 * Construct a UniformField with the given parameters.
	 *
	 * @param dimensions	Dimensionality of the UniformField.
	 *
	 ****************************************************************************************/
	public UniformField(
		Dimensions dimensions
		)
	{
		// With no extents the coordinates run from 0 to dimension-1 on each axis.
		super(MeshTypeEnum.UNIFORM, new UniformCoordinates(dimensions));
	}

	/*************************************************************************
	 * Construct a UniformField with the given parameters.
	 *
	 * @param dimensions		Dimensionality of the UniformField.
	 * @param arrayOfPoints		Values to set for each of the minimum and
	 * 							maximum extents of the coordinates.
	 *
	 ****************************************************************************************/
	public UniformField(
		Dimensions dimensions,
		ArrayPointFloat3 arrayOfPoints
		)
	{
		// The array supplies the minimum extent at index 0 and the maximum at index 1; nodes are
		// spread evenly between them.
		super(MeshTypeEnum.UNIFORM, new UniformCoordinates(dimensions, arrayOfPoints));
	}
}
