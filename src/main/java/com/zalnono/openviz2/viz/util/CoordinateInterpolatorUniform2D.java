package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IField;

//==============================================================================

/**
 * A 2D uniform coordinate interpolator for structured mesh
 *
 * @avs.lang java C++
 */
public class CoordinateInterpolatorUniform2D
        implements CoordinateInterpolatorStructured
{
    //==========================================================================
    //-------  private variables
    //==========================================================================
    private int _nRow;

    /**
     * Number of grid nodes along x and y; a linear point index p maps to column p % _nDimX and row
     * p / _nDimX.
     */
    private int _nDimX, _nDimY;

    /**
     * Reciprocal of _nDimX, so the row of a point index is found by a multiply instead of a
     * divide; it stays 0.0 when _nDimX is 0.
     */
    private double _dRDimX;

    private double[] _dX = new double[2];

    private double[] _dY = new double[2];

    private double[] _dZ = new double[2];

    /**
     * Node spacing per axis, e.g. x from 0 to 10 over 6 nodes gives _dhX = 10 / 5 = 2.0; it is 0.0
     * for an axis with one node or none.
     */
    private double _dhX, _dhY;


    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor
     *
     */
    public CoordinateInterpolatorUniform2D(IField field)
    {
        ArrayPointFloat3 extent = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
        PointFloat3 min = extent.getValue(0);
        PointFloat3 max = extent.getValue(1);

        int[] dims =  field.getMesh().getCoordinates().getDimensions().getDimensions();

        _nDimX = dims[0];
        _nDimY = dims[1];
        _nRow  = 0;

        // store the extents
        _dX[0] = min.getValue(0);
        _dX[1] = max.getValue(0);
        _dY[0] = min.getValue(1);
        _dY[1] = max.getValue(1);
        _dZ[0] = min.getValue(2);
        _dZ[1] = max.getValue(2);

        // compute reciprocalis
        if ( _nDimX != 0.0 )
            _dRDimX = 1.0 / (double) _nDimX;
        else _dRDimX = 0.0;

        // compute delta's
        if (_nDimX > 1)
            _dhX = (_dX[1] - _dX[0]) / (double)  (_nDimX - 1);
        else
            _dhX = 0.0;

        // Same rule as x: with fewer than two nodes along y every point takes the minimum y.
        if (_nDimY > 1)
            _dhY = (_dY[1] - _dY[0]) / (double)  (_nDimY - 1);
        else
            _dhY = 0.0;
    }

    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: Set Row
     * <pre>
     *
     *  Description - Set the row index
     *
     * </pre>
     * @param  row   the row index
     */

    public void setRow(int row){
        // Added to the row computed from each point index, so indices relative to a row block give
        // absolute y positions.
        _nRow = row;
    }


    //--------------------------------------------------------------------------
    /**
     * Method: interpolatorPoint
     * <pre>
     *
     *  Description - Linearly interpolate the coordinate point
     *
     * </pre>
     * @param  before   how much of the point to interpolate between 0.0 and 1.0
     * @return the interpolated point
     */
    public PointFloat3 interpolatePoint(int ptA, int ptB, double before){

         // compute indecis
        int indexAXY = (int) ((ptA + 0.1) * _dRDimX);
        // The 0.1 bias keeps the float product from landing just under an integer: with _nDimX =
        // 5, index 10 gives (10.1 * 0.2) = 2.02, so row 2, not 1.
        int indexBXY = (int) ((ptB + 0.1) * _dRDimX);

        // compute offsets in the slice
        int indexAX = ptA - indexAXY * _nDimX;
        // Column within the row, e.g. index 12 with _nDimX = 5 gives row 2 and column 12 - 10 = 2.
        int indexBX = ptB - indexBXY * _nDimX;

        // compute start value for the interpolation
        int indexAYn = indexAXY + _nRow;
        // Both endpoints are shifted by the same row offset, so the y interpolation happens in
        // absolute row units.
        int indexBYn = indexBXY + _nRow;

        PointFloat3 pointOut;

        // Linear blend in index space before scaling: before = 0 gives point A and before = 1
        // gives point B; z is always the minimum z because the mesh is flat.
        pointOut = new PointFloat3((float)(_dX[0] + (indexAX + before * ( indexBX - indexAX)) * _dhX),
                                  (float)(_dY[0] + (indexAYn + before * ( indexBYn - indexAYn)) * _dhY),
                                  (float)(_dZ[0]));

        return pointOut;
    }


//--------------------------------------------------------------------------
} //end of class
//==============================================================================
