/*
 * Interpolates positions on a 3D rectilinear grid, where each coordinate depends on one index
 * only. The constructor caches three 1D coordinate lines through the origin, one along each axis.
 * interpolatePoint splits each flat node index, with x varying fastest, into x, y and z indices
 * and blends each axis separately. setRow supplies an offset that is added only to the z index, so
 * indices can be relative to a band of layers.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorRectilinear3D
	implements CoordinateInterpolatorStructured
{

	public CoordinateInterpolatorRectilinear3D(IField field)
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

		// These reciprocals replace division in index decoding; each is 0 for an empty extent to
		// avoid dividing by zero.
		if (_nDimX != 0)
		{
			_dRDimX = 1.0 / (double) _nDimX;
		}
		else
		{
			_dRDimX = 0.0;
		}

		if (_nDimXY != 0)
		{
			_dRDimXY = 1.0 / _nDimXY;
		}
		else
		{
			_dRDimXY = 0.0;
		}
		_nRow = 0;

		if (field.getMesh().getCoordinates().getDimensions().getNumDimensions()
			!= 3)
		{
			throw new AlgorithmException("Field dimension must be 3");
		}

		IDataArray coordinates = field.getMesh().getCoordinates();
		// Each cached line holds the nodes along one axis with the other two indices at 0, which
		// is enough because on a rectilinear grid each coordinate varies along its own axis only.
		int[] minCoords = { 0, 0, 0 };
		int[] maxCoords = { _nDimX - 1, 0, 0 };

		Array coords =
			coordinates.getSection(
				new Dimensions(minCoords),
				new Dimensions(maxCoords));

		_aCoordinateX = new ArrayPointFloat3(coords);
		minCoords = new int[] { 0, 0, 0 };
		maxCoords = new int[] { 0, _nDimY - 1, 0 };

		_aCoordinateY =
			new ArrayPointFloat3(
				coordinates.getSection(
					new Dimensions(minCoords),
					new Dimensions(maxCoords)));
		minCoords = new int[] { 0, 0, 0 };
		maxCoords = new int[] { 0, 0, _nDimZ - 1 };

		_aCoordinateZ =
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
		// First takes the z layer from the flat index; the +0.1 absorbs rounding at exact
		// multiples. Example: dims 4x3, so _nDimXY is 12, and index 29 gives 29.1/12 = 2.425, so
		// layer 2, leaving offset 29-24 = 5.
		int nCellZ_Start = (int) ((startIndex + 0.1) * _dRDimXY);
		int nCellZ_End = (int) ((endIndex + 0.1) * _dRDimXY);

		int nOffsetStart = startIndex - (nCellZ_Start * _nDimXY);
		int nOffsetEnd = endIndex - (nCellZ_End * _nDimXY);

		// The same step within the layer: offset 5 with _nDimX 4 gives y 1 and x 5-4 = 1, so the
		// node is (1,1,2).
		int nCellY_Start = (int) ((nOffsetStart + 0.1) * _dRDimX);
		int nCellY_End = (int) ((nOffsetEnd + 0.1) * _dRDimX);

		nOffsetStart = nOffsetStart - (nCellY_Start * _nDimX);
		nOffsetEnd = nOffsetEnd - (nCellY_End * _nDimX);

		int nCellX_Start = nOffsetStart;
		int nCellX_End = nOffsetEnd;

		// Only z is shifted by _nRow; with _nRow 2, the example reads z from layer 4, which must
		// stay below _nDimZ.
		int nCellZ_Start2 = nCellZ_Start + _nRow; // Offset in Z
		int nCellZ_End2 = nCellZ_End + _nRow;

		// Each axis is blended on its own line with the same fraction, which works because each
		// coordinate depends on a single index.
		double nx =
			_aCoordinateX.getValue(nCellX_Start).getValue(0)
				+ fraction
					* (_aCoordinateX.getValue(nCellX_End).getValue(0)
						- _aCoordinateX.getValue(nCellX_Start).getValue(0));
		double ny =
			_aCoordinateY.getValue(nCellY_Start).getValue(1)
				+ fraction
					* (_aCoordinateY.getValue(nCellY_End).getValue(1)
						- _aCoordinateY.getValue(nCellY_Start).getValue(1));
		double nz =
			_aCoordinateZ.getValue(nCellZ_Start2).getValue(2)
				+ fraction
					* (_aCoordinateZ.getValue(nCellZ_End2).getValue(2)
						- _aCoordinateZ.getValue(nCellZ_Start2).getValue(2));

		return new PointFloat3((float) nx, (float) ny, (float) nz);
	}

	// Top of grid
	private int _nRow;

	// Dimension of grid in x,y,z
	private int _nDimX;
	private int _nDimY;
	private int _nDimZ;
	private int _nDimXY;

	private double _dRDimX;
	private double _dRDimXY;

	private ArrayPointFloat3 _aCoordinateX;
	private ArrayPointFloat3 _aCoordinateY;
	private ArrayPointFloat3 _aCoordinateZ;
}
