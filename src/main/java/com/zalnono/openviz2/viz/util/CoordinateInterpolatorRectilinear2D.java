/*
 * Interpolates positions on a 2D rectilinear grid, where x depends only on the column and y only
 * on the row. The constructor caches the x coordinates of row 0 and the y coordinates of column 0.
 * interpolatePoint splits each flat node index into a column and a row, and setRow adds a row
 * offset so that indices can be relative to a band starting at that row. z is constant and is read
 * from the first cached node.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorRectilinear2D
	implements CoordinateInterpolatorStructured
{

	public CoordinateInterpolatorRectilinear2D(IField field)
	{
		int[] dimensions =
			field.getMesh()
				.getCoordinates()
				.getDimensions()
				.getDimensions();
		_nDimX = dimensions[0];
		_nDimY = dimensions[1];

		if (_nDimX != 0)
		{
			// Stores a reciprocal so interpolatePoint can divide by multiplying; it is set to 0
			// for an empty x axis to avoid dividing by zero.
			_dRDimX = 1.0 / (double) _nDimX;
		}
		else
		{
			_dRDimX = 0.0;
		}

		_nRow = 0;

		if (field.getMesh().getCoordinates().getDimensions().getNumDimensions()
			!= 2)
		{
			throw new AlgorithmException("Field dimension must be 2");
		}

		IDataArray coordinates = field.getMesh().getCoordinates();
		int[] minCoords = { 0, 0 };
		// Row 0 spans every column, which is enough because rectilinear x values are the same on
		// every row.
		int[] maxCoords = { _nDimX - 1, 0 };

		Array coords =
			coordinates.getSection(
				new Dimensions(minCoords),
				new Dimensions(maxCoords));

		_aCoordinateX = new ArrayPointFloat3(coords);

		minCoords = new int[] { 0, 0 };
		// Column 0 spans every row and supplies the y value for any row.
		maxCoords = new int[] { 0, _nDimY - 1 };

		_aCoordinateY =
			new ArrayPointFloat3(
				coordinates.getSection(
					new Dimensions(minCoords),
					new Dimensions(maxCoords)));
	}

	public void setRow(int row)
	{
		_nRow = row;
	}

	public PointFloat3 interpolatePoint(
		int startIndex,
		int endIndex,
		double fraction)
	{
		// Adding 0.1 keeps floating-point rounding from pushing an exact multiple of _nDimX below
		// the next whole row. Example: with _nDimX 4, index 9 gives 9.1*0.25 = 2.275, so row 2,
		// and the offset is 9-8 = 1.
		int nCellStart = (int) ((startIndex + 0.1) * _dRDimX);
		int nCellEnd = (int) ((endIndex + 0.1) * _dRDimX);

		int nOffsetStart = startIndex - (nCellStart * _nDimX);
		int nOffsetEnd = endIndex - (nCellEnd * _nDimX);

		// With _nRow 3, the example's row 2 reads y from grid row 5; the sum must stay below
		// _nDimY.
		nCellStart += _nRow; // Offset in Y
		nCellEnd += _nRow;

		double nx =
			_aCoordinateX.getValue(nOffsetStart).getValue(0)
				+ fraction
					* (_aCoordinateX.getValue(nOffsetEnd).getValue(0)
						- _aCoordinateX.getValue(nOffsetStart).getValue(0));
		double ny =
			_aCoordinateY.getValue(nCellStart).getValue(1)
				+ fraction
					* (_aCoordinateY.getValue(nCellEnd).getValue(1)
						- _aCoordinateY.getValue(nCellStart).getValue(1));
		// Every point gets the z of the first cached x node, so the result is always flat in z.
		double nz = _aCoordinateX.getValue(0).getValue(2);

		return new PointFloat3((float) nx, (float) ny, (float) nz);
	}

	// Top of grid
	private int _nRow;

	// Dimension of grid in x
	private int _nDimX;
	private int _nDimY;
	private double _dRDimX;
	private ArrayPointFloat3 _aCoordinateX;
	private ArrayPointFloat3 _aCoordinateY;
}
