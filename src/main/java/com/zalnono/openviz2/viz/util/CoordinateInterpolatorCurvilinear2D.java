/*
 * Interpolates positions between nodes of a 2D curvilinear grid, one band of rows at a time.
 * setRow caches the coordinates of rows row and row+1 across all x. interpolatePoint then linearly
 * blends two nodes chosen by their index within that cached section. setRow must be called first,
 * because _rowCoordinates is null until then.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorCurvilinear2D
	implements CoordinateInterpolatorStructured
{

	/**
	 * Reads the grid sizes first and then rejects any mesh whose coordinates are not 2D.
	 */
	public CoordinateInterpolatorCurvilinear2D(IField field)
	{
		int[] dimensions =
			field.getMesh()
				.getCoordinates()
				.getDimensions()
				.getDimensions();

		_nDimX = dimensions[0];
		_nDimY = dimensions[1];
		_nRow = -1;

		if (field.getMesh().getCoordinates().getDimensions().getNumDimensions()
			!= 2)
		{
			throw new AlgorithmException("Field dimension must be 2");
		}

		_coordinates = field.getMesh().getCoordinates();
	}

	public void setRow(int row)
	{
		_nRow = row;
		// The section covers every x for rows row through row+1, so row+1 must also be a valid
		// row.
		int[] minCoords = {0, _nRow};
		int[] maxCoords = {_nDimX - 1, _nRow + 1};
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
		// Each component is start + fraction*(end-start): fraction 0 gives the start node and 1
		// gives the end node. Example: x values 2.0 and 6.0 with fraction 0.25 give 3.0.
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

		// The results are computed in double and narrowed to float only here.
		return new PointFloat3((float) nx, (float) ny, (float) nz);
	}

	// Top of grid
	private int _nRow;

	// Dimension of grid in x
	private int _nDimX;
	private int _nDimY;

	private IDataArray _coordinates;
	private ArrayPointFloat3 _rowCoordinates;

}
