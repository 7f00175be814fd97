package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IField;

//==============================================================================

/**
 * A 3D uniform coordinate interpolator for structured mesh
 *
 * @avs.lang java C++
 */
public class CoordinateInterpolatorUniform3D
        implements CoordinateInterpolatorStructured
{
    //==========================================================================
    //-------  private variables
    //==========================================================================
    private int _nRow;

    /**
     * _nDimXY is the node count of one z slice; a linear index splits as z = p / _nDimXY, then y
     * and x inside that slice.
     */
    private int _nDimX, _nDimY, _nDimZ, _nDimXY;

    /**
     * Reciprocals of _nDimX and _nDimXY, each left at 0.0 when its dimension is 0, which maps
     * every index to slice or row 0.
     */
    private double _dRDimX, _dRDimXY;

    private double[] _dX = new double[2];

    private double[] _dY = new double[2];

    private double[] _dZ = new double[2];

    /**
     * Node spacing per axis, 0.0 along any axis with fewer than two nodes.
     */
    private double _dhX, _dhY, _dhZ;


    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor
     *
     */
    public CoordinateInterpolatorUniform3D(IField field)
    {
        ArrayPointFloat3 extent = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
        PointFloat3 min = extent.getValue(0);
        PointFloat3 max = extent.getValue(1);

        int[] dims =  field.getMesh().getCoordinates().getDimensions().getDimensions();

        _nDimX = dims[0];
        _nDimY = dims[1];
        _nDimZ = dims[2];
        // With dims 4 x 3 x 2 a slice holds 12 nodes, so index 17 lies in slice 1 at offset 5.
        _nDimXY = _nDimX * _nDimY;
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
        // Guards the division; a zero slice size sends every point to slice 0.
        if ( _nDimXY != 0 )
            _dRDimXY = 1.0 / (double) _nDimXY;
        else _dRDimXY = 0.0;

        // compute delta's
        if (_nDimX > 1)
            _dhX = (_dX[1] - _dX[0]) / (double)  (_nDimX - 1);
        else
            _dhX = 0.0;

        if (_nDimY > 1)
            _dhY = (_dY[1] - _dY[0]) / (double)  (_nDimY - 1);
        else
            _dhY = 0.0;

        // Same rule as x and y: with fewer than two z nodes every point takes the minimum z.
        if (_nDimZ > 1)
            _dhZ = (_dZ[1] - _dZ[0]) / (double)  (_nDimZ - 1);
        else
            _dhZ = 0.0;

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
        // Added to each computed slice index, so indices relative to a slice block give absolute z
        // positions.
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

         // compute indeces
        int indexAZ = (int) ((ptA + 0.1) * _dRDimXY);
        // The 0.1 bias protects the truncation against float round-off, e.g. 12 * (1/12.0) could
        // come out as 0.999 and truncate to slice 0.
        int indexBZ = (int) ((ptB + 0.1) * _dRDimXY);

        // compute offsets in the slice
        int iOffsetA  = ptA - indexAZ * _nDimXY;
        int iOffsetB  = ptB - indexBZ * _nDimXY;

        // compute the indices in the slice
        int indexAY = (int) ((iOffsetA + 0.1) * _dRDimX);
        // Second split inside the slice: with _nDimX = 4, offset 5 gives y = 1 and x = 1.
        int indexBY = (int) ((iOffsetB + 0.1) * _dRDimX);

        // compute offsets in the row
        int indexAX = iOffsetA - indexAY * _nDimX;
        int indexBX = iOffsetB - indexBY * _nDimX;

        // compute start value for the interpolation
        int indexAZn = indexAZ + _nRow;
        // Only z takes the row offset, because in 3D a "row" is a whole slice.
        int indexBZn = indexBZ + _nRow;

        PointFloat3 pointOut;

        // Each axis is lerped in index space and then scaled by its spacing from the minimum
        // corner.
        pointOut = new PointFloat3((float)(_dX[0] + (indexAX + before * ( indexBX - indexAX)) * _dhX),
                                  (float)(_dY[0] + (indexAY + before * ( indexBY - indexAY)) * _dhY),
                                  (float)(_dZ[0] + (indexAZn + before * ( indexBZn - indexAZn)) * _dhZ));

        return pointOut;
    }


//--------------------------------------------------------------------------
} //end of class
//==============================================================================
