package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * UniformCoordinates is a simple case of rectilinear coordinates.
 */
public class UniformCoordinates
extends
	RectilinearCoordinatesBase
{
	/*************************************************************************
	 * Construct a UniformCoordinates.
	 *
	 * @param dimensions		Dimensions of the coordinates.
	 *
	 * @ndoc
	 */
	public UniformCoordinates(
		Dimensions dimensions
		)
	{
		this(dimensions, null);
	}

	/*************************************************************************
	 * Construct a UniformCoordinates.
	 *
	 * @param dimensions		Dimensions of the coordinates.
	 * @param extents			Extents, represented as a 2-value array
	 *							of point components consisting of the
	 *							minimum and maximum extents.  If not
	 *							specified, assumed to be computed as, for
	 *							example, [0.0, 0.0, 0.0] to
	 *							[numPointsX-1, ...].
	 *
	 * @ndoc
	 */
	public UniformCoordinates(
		Dimensions dimensions,
		ArrayPointFloat3 extents
		)
	{
		if (dimensions == null) {
			throw new Error("Null dimensions given for UniformCoordinates");
		}
		// At most three dimensions are supported; any unused axes are treated as a single point.
		_numDimensions = dimensions.getNumDimensions();
		if (_numDimensions > 3) {
			throw new Error("UniformCoordinates can't have more than 3 dimensions");
		}
		_dimensions = dimensions;
		_dimensionsArray = new int[3];
		int i;
		for (i = 0; i < _numDimensions; ++ i) {
			_dimensionsArray[i] = dimensions.getDimension(i);
		}
		for (; i < 3; ++ i) {
			_dimensionsArray[i] = 1;
		}
		_minCoord = new float[3];
		_maxCoord = new float[3];
		// Extents must hold at least two points, minimum at index 0 and maximum at index 1.
		if (extents != null) {
			this._extents = extents;
			PointFloat3 min = extents.getValue(0);
			for (i = 0; i < 3; ++ i)
				_minCoord[i] = min.getValue(i);
			PointFloat3 max = extents.getValue(1);
			for (i = 0; i < 3; ++ i)
				_maxCoord[i] = max.getValue(i);
		} else {
			for (i = 0; i < 3; ++ i) {
				_minCoord[i] = 0.0f;
			}
			// Default extents place one unit between nodes: an axis of 5 points runs from 0 to 4.
			for (i = 0; i < _numDimensions; ++ i) {
				_maxCoord[i] = (float) (_dimensionsArray[i] - 1.0f);
			}
			for (; i < 3; ++ i) {
				_maxCoord[i] = 0.0f;
			}
			this._extents = new ArrayPointFloat3(new Dimensions(2));
			_extents.setValue(0, new PointFloat3(_minCoord));
			_extents.setValue(1, new PointFloat3(_maxCoord));
		}
		// Calculate extent deltas with 0's for any further dimensions
		_meshSize = new float[3];
		for (i = 0; i < _numDimensions; ++ i) {
			// The per-axis span is kept so that each coordinate can be found by linear
			// interpolation instead of being stored.
			_meshSize[i] = _maxCoord[i] - _minCoord[i];
		}
		for (; i < 3; ++ i) {
			_meshSize[i] = 0.0f;
		}
	}

	/*************************************************************************
	 * Return the dimensions of the coordinates.
	 * 
	 * @return Dimensions of the coordinates
	 *
	 * @ndoc
	 */
	public Dimensions
	getDimensions()
	{
		return _dimensions;
	}

	/*************************************************************************
	 * Return the extents of the coordinates.
	 *
	 * @ndoc
	 */
	public Array
	getExtents()
	{
		return _extents;
	}

	/*************************************************************************
	 * Return the true extents of the coordinates.
	 * 
	 * @ndoc
	 */
	public Array
	getTrueExtents()
	{
		return this.getExtents();
	}
	
	/***************************************************************************************
	 * Get the point value of the coordinates at the specified index.
	 *
	 * @param index		Index into the coordinates array.
	 *
	 * @return PointFloat3 value at index.
	 *
	 * @ndoc
	 */
	protected PointFloat3
	_coordFromIndex(
		int index
		)
	{
		float[] coords = new float[3];
		int dimProduct = 1;
		int i;
		for (i = 0; i < _numDimensions; ++i) {
			// The flat index is split into per-axis indices with the first axis varying fastest:
			// with dims 4x3, index 7 gives i=3 and j=1.
			coords[i] = _getCoord(_minCoord[i],
			                      (index/dimProduct) % _dimensionsArray[i],
			                      _meshSize[i],
			                      _dimensionsArray[i]);
			dimProduct *= _dimensionsArray[i];
		}
		for (; i < 3; ++i) {
			coords[i] = _minCoord[i];
		}
		return new PointFloat3(coords);
	}

	/***************************************************************************************
	 * Get the point value of the coordinates at the specified computational index.
	 * The I, J, and K indexes identify the index into each of the specific dimensions.
	 *
	 * @param i		Index into the first dimension of the coordinates array.
	 * @param j		Index into the second dimension of the coordinates array.
	 * @param k		Index into the third dimension of the coordinates array.
	 *
	 * @return PointFloat3 value at the I, J, K index.
	 *
	 * @ndoc
	 */
	protected PointFloat3
	_coordFromComputationalCoord(
		int i,
		int j,
		int k
		)
	{
		return new PointFloat3(_getCoord(_minCoord[0], i, _meshSize[0], _dimensionsArray[0]),
		                       _getCoord(_minCoord[1], j, _meshSize[1], _dimensionsArray[1]),
		                       _getCoord(_minCoord[2], k, _meshSize[2], _dimensionsArray[2]));
	}

	private static final float _getCoord(
		float min,
		int   cur,
		float size,
		int   max
		)
	{
		// An axis with one point always sits at min, which also avoids dividing by zero; otherwise
		// min + cur*size/(max-1), so cur from 0 to max-1 spans min to min+size.
		return ( max == 1 ? min : (min + (cur * size)/((float)(max-1))) );
	}

	// Dimension info
	private Dimensions _dimensions;
	private int _numDimensions;

	// Extents
	private ArrayPointFloat3 _extents;

	// Cached per-axis values
	private float[] _minCoord;
	private float[] _maxCoord;
	private float[] _meshSize;
	private int[] _dimensionsArray;
}
