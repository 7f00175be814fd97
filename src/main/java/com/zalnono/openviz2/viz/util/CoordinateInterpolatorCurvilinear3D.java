/*
 * Interpolates positions between nodes of a 3D curvilinear grid, one pair of z-layers at a time.
 * setRow caches the coordinates of layers row and row+1 over the full x and y range.
 * interpolatePoint blends two of those cached nodes by their index within that section. setRow
 * must come first, because _rowCoordinates is null until then.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorCurvilinear3D
	implements CoordinateInterpolatorStructured
{

	/**
	 * Reads all three sizes and then rejects coordinates that are not 3D.
	 */
	public CoordinateInterpolatorCurvilinear3D(IField field)
	{
		int[] dimensions =
			field.getMesh()
				.getCoordinates()
				.getDimensions()
				.getDimensions();

		_nDimX = dimensions[0];
		_nDimY = dimensions[1];
		_nDimZ = dimensions[2];
		_nDimXY = _nDimX * _nDimY;
		_nRow = -1;

		if (field.getMesh().getCoordinates().getDimensions().getNumDimensions()
			!= 3)
		{
			throw new AlgorithmException("Field dimension must be 3");
		}

		_coordinates = field.getMesh().getCoordinates();
	}

	public void setRow(int row)
	{
		_nRow = row;
		// The section covers all of x and y for layers row through row+1, so row+1 must also be a
		// valid layer.
		int[] minCoords = {0, 0, _nRow};
		int[] maxCoords = {_nDimX - 1, _nDimY - 1, _nRow + 1};
		_rowCoordinates =
			new ArrayPointFloat3(
				_coordinates.getSection(
					new Dimensions(minCoords),
					new Dimensions(maxCoords)));
	}

	public PointFloat3 interpolatePoint(
		int startIndex,
		int endIndex,
		double fraction)
	{
		// Linear blend per component, start + fraction*(end-start). Example: z values 1.0 and 3.0
		// with fraction 0.5 give 2.0.
		double nx =
			_rowCoordinates.getValue(startIndex).getValue(0)
				+ fraction
					* (_rowCoordinates.getValue(endIndex).getValue(0)
						- _rowCoordinates.getValue(startIndex).getValue(0));
		double ny =
			_rowCoordinates.getValue(startIndex).getValue(1)
				+ fraction
					* (_rowCoordinates.getValue(endIndex).getValue(1)
						- _rowCoordinates.getValue(startIndex).getValue(1));
		double nz =
			_rowCoordinates.getValue(startIndex).getValue(2)
				+ fraction
					* (_rowCoordinates.getValue(endIndex).getValue(2)
						- _rowCoordinates.getValue(startIndex).getValue(2));

		return new PointFloat3((float) nx, (float) ny, (float) nz);
	}

	// Top of grid
	private int _nRow;

	// Dimension of grid in x,y,z
	private int _nDimX;
	private int _nDimY;
	private int _nDimZ;
	private int _nDimXY;

	private IDataArray _coordinates;
	private ArrayPointFloat3 _rowCoordinates;

}
