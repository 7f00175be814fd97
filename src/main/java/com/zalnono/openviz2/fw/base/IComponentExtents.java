package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
*   This Interface is used for calculating the extents of a components coordinate system
*   The extents of a component are defined by two points in 3D space; 
*   one containing the minimum X, Y and Z values within that component's space,
*   and one containing the maximum X, Y, and Z values.
*   The number of dimensions is an indication of whether the data represented in 
*   this component's coordinate space is two-dimensional or three-dimensional.
*   If the numCoordinateDimensions value returned for this component is less than 3,
*   the coordinate extents should still be represented by a 3-element ArrayPointFloat3,
*   but the last value in the coordinate should be zero.
*   If numCoordinateDimensions is 1,
*   the second value in the coordinate should also be zero.
**/
public interface IComponentExtents
{
    /**
     * Retrieves the number of coordinate dimensions supported by
     * this component
     * @return the number of coordinate dimensions supported by
     * this component
     */
    public int getNumCoordinateDimensions();
    
    /**
     *  Retrieves the 2 ArrayPointFloat3s known by this
     *  component; one containing the minimum coordinate
     *  values, and one containing the maximum coordinate
     *  values.  If there are no coordinate extents known by
     *  this component, the arrays should contain 0.0.
     *  If the number of coordinate dimensions known by
     *  this component is < 3, the last values in both 
     *  ArrayPointFloat3s should be zero.  If the number of
     *  coordinate dimensions known by this component is 1,
     *  the second values in both ArrayPointFloat3s should be zero.
     * @return 2 ArrayPointFloat3s, one containing the minimimum coordinate
     * values, the other containing the maximum extents.
     */
    public ArrayPointFloat3 getCoordinateExtents();
}
