/*
 * Builds the node coordinates of a rectilinear grid from up to three per-axis point arrays, taking
 * the X, Y or Z component of each axis array's points. The three-argument constructor fixes the
 * dimension count, pads absent axes with one-point zero arrays, and records per-axis sizes, the
 * grid Dimensions and a two-point min/max extents array. The base class's section, subarray and
 * index queries call _coordFromIndex and _coordFromComputationalCoord, which pick one entry per
 * axis and combine them into a 3D point. The fields are assigned only in the constructor.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A RectilinearCoordinates object holds the coordinates of a rectilinear
 * grid, given separately along each axis.
 */
public class RectilinearCoordinates extends RectilinearCoordinatesBase 
{

    //---------------------------------------------------------------------------------------------
    // publicMethod: RectilinearCoordinates
    //---------------------------------------------------------------------------------------------
    /**
     * RectilinearCoordinates constructor, 1-dimensional version
     */

    public RectilinearCoordinates(ArrayPointFloat3 xCoordinates)
    {
        // Passing null Y and Z makes the three-argument constructor treat the grid as 1D.
        this(xCoordinates, null, null);
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: RectilinearCoordinates
    //---------------------------------------------------------------------------------------------
    /**
     * RectilinearCoordinates constructor, 2-dimensional version
     */
    public RectilinearCoordinates(ArrayPointFloat3 xCoordinates, ArrayPointFloat3 yCoordinates)
    {
        // A null Z makes the grid 2D.
        this(xCoordinates, yCoordinates, null);
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: RectilinearCoordinates
    //---------------------------------------------------------------------------------------------
    /**
     * RectilinearCoordinates constructor, 3-dimensional version
     *
     */
    public RectilinearCoordinates(ArrayPointFloat3 xCoordinates, ArrayPointFloat3 yCoordinates, ArrayPointFloat3 zCoordinates)
    {
        if (xCoordinates == null) {
            throw new Error("No coordinates given for RectilinearCoordinates");
        }
        // Both arrays always have three slots, so the per-axis lookups can index axes 1 and 2 even
        // on 1D or 2D grids.
        _coordinates = new ArrayPointFloat3[3];
        _dimensionsArray = new int[3];

        // The count comes from the last non-null array: Z given means 3, else Y given means 2,
        // else 1.
        if (zCoordinates != null) {
            _numDimensions = 3;
        } else  if (yCoordinates != null) {
            _numDimensions = 2;
        } else {
            _numDimensions = 1;
        }

        float minX, maxX, minY, maxY, minZ, maxZ;

        _coordinates[0] = xCoordinates;
        _dimensionsArray[0] = xCoordinates.getNumValues();
        // The first and last entries are taken as min and max, which is correct only when the axis
        // values ascend; only component 0 of the X-axis points is used.
        minX = xCoordinates.getValue(0).getValue(0);
        maxX = xCoordinates.getValue(_dimensionsArray[0]-1).getValue(0);
        if (_numDimensions > 1) {
            _coordinates[1] = yCoordinates;
            _dimensionsArray[1] = yCoordinates.getNumValues();
            // The Y axis contributes component 1 of its points.
            minY = yCoordinates.getValue(0).getValue(1);
            maxY = yCoordinates.getValue(_dimensionsArray[1]-1).getValue(1);
        } else {
            // An absent axis gets one zero point and size 1, so the product of _dimensionsArray
            // still equals the node count and index 0 on that axis yields 0.
            _coordinates[1] = new ArrayPointFloat3(new Dimensions(1));
            _coordinates[1].setValue(0, new PointFloat3(0.0F, 0.0F, 0.0F));
            _dimensionsArray[1] = 1;
            minY = maxY = 0.0F;
        }
        if (_numDimensions > 2) {
            _coordinates[2] = zCoordinates;
            _dimensionsArray[2] = zCoordinates.getNumValues();
            // The Z axis contributes component 2 of its points.
            minZ = zCoordinates.getValue(0).getValue(2);
            maxZ = zCoordinates.getValue(_dimensionsArray[2]-1).getValue(2);
        } else {
            _coordinates[2] = new ArrayPointFloat3(new Dimensions(1));
            _coordinates[2].setValue(0, new PointFloat3(0.0F, 0.0F, 0.0F));
            _dimensionsArray[2] = 1;
            minZ = maxZ = 0.0F;
        }

        // _dimensions lists only the real axes, so X of 4 and Y of 5 gives Dimensions(4, 5), not 4
        // x 5 x 1; StructuredMesh chooses line, quadrilateral or hexahedron cells from this count.
        if (_numDimensions > 2) {
            _dimensions = new Dimensions(_dimensionsArray);
        } else if (_numDimensions > 1) {
            _dimensions = new Dimensions(_dimensionsArray[0], _dimensionsArray[1]);
        } else {
            _dimensions = new Dimensions(_dimensionsArray[0]);
        }

        // Entry 0 is the min corner and entry 1 the max corner; absent axes contribute 0 to both.
        _extents = new ArrayPointFloat3(new Dimensions(2));
        _extents.setValue(0, new PointFloat3(minX, minY, minZ));
        _extents.setValue(1, new PointFloat3(maxX, maxY, maxZ));
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getDimensions
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the dimensions of the grid.
     */
    public Dimensions getDimensions()
    {
        return _dimensions;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getExtents
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the min and max corners of the grid.
     */
    public Array getExtents()
    {
        return _extents;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getTrueExtents
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the same extents as getExtents.
     */
    public Array getTrueExtents()
    {
        return getExtents();
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getCoordinatesAlongAxis
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the coordinates along one of the axes of the field.
     *
     * @param axisIndex the index of the axis along which the coordinates are desired.  This must 
     * be between 0 and the number of dimensions in the field minus one.
     *
     * @return the coordinates along the axis specified by axisIndex, or null
     * if the field has no such axis.
     */
    public ArrayPointFloat3 getCoordinatesAlongAxis(int axisIndex)
    {
        // Axis 0 always exists; axes 1 and 2 are returned only when the grid has that many
        // dimensions, so the zero padding arrays are never handed out. Bad indices are reported on
        // stderr and answered with null rather than thrown.
        if (axisIndex == 0) {
            return _coordinates[0];
        } else if (axisIndex == 1) {
            if (_numDimensions > 1) {
                return _coordinates[1];
            } else {
                System.err.println(
                    "RectilinearCoordinates.getCoordinatesAlongAxis: "+
                    "1D field does not have a Y axis");
                return null;
            }
        } else if (axisIndex == 2) {
            if (_numDimensions > 2) {
                return _coordinates[2];
            } else {
                System.err.println(
                    "RectilinearCoordinates.getCoordinatesAlongAxis: "+
                    _numDimensions+"D field does not have a Z axis");
                return null;
            }
        } else {
            System.err.println(
                "RectilinearCoordinates.getCoordinatesAlongAxis: "+
                "axis index "+axisIndex+" is out of range; it must be between 0 "+
                "and "+(_numDimensions-1));
            return null;
        }
    }

    //---------------------------------------------------------------------------------------------
    // protectedMethod: _coordFromIndex
    //---------------------------------------------------------------------------------------------
    protected PointFloat3 _coordFromIndex(int index)
    {
        // Decodes a flat node index with X varying fastest: with X size 4 and Y size 3, index 9
        // gives X entry 9 % 4 = 1 and Y entry (9 / 4) % 3 = 2.
        float coordinates[] = new float[3];
        int dimensionMultiplier = 1;

        for (int i = 0; i < _numDimensions; i++) {
            int whichCoordinate = (index / dimensionMultiplier) % _dimensionsArray[i];
            // Each axis takes only its own component, so axis i reads component i of its chosen
            // point.
            coordinates[i] = _coordinates[i].getValue(whichCoordinate).getValue(i);
            dimensionMultiplier *= _dimensionsArray[i];
        }
        // Components past the dimension count are zero, as in the padding arrays.
        for (int i = _numDimensions; i < 3; i++) {
            coordinates[i] = 0.0F;
        }

        return new PointFloat3(coordinates);
    }

    //---------------------------------------------------------------------------------------------
    // protectedMethod: _coordFromComputationalCoord
    //---------------------------------------------------------------------------------------------
    /**
     * Returns a coordinate original-space coordinate corresponding to the
     * computational coordinate requested. 
     */
    protected PointFloat3 _coordFromComputationalCoord(int xIndex, int yIndex, int zIndex)
    {
        // Absent axes hold one point, so their index must be 0; getSection and getValues in the
        // base class pass 0 for them.
        return new PointFloat3(
            _coordinates[0].getValue(xIndex).getValue(0),
            _coordinates[1].getValue(yIndex).getValue(1),
            _coordinates[2].getValue(zIndex).getValue(2));
    }

    // data members

    private ArrayPointFloat3[]      _coordinates;
    /**
     * Holds only the real axes' sizes, unlike _dimensionsArray.
     */
    private Dimensions              _dimensions;
    /**
     * Always three sizes, 1 for each absent axis.
     */
    private int[]                   _dimensionsArray;
    /**
     * 1, 2 or 3, fixed by which constructor arrays are non-null.
     */
    private int                     _numDimensions;
    /**
     * Two points: the min corner, then the max corner.
     */
    private ArrayPointFloat3        _extents;

}
