package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * A RectilinearField object holds a field whose coordinates are given
 * separately along each axis.
 *
 */
public class RectilinearField extends StructuredFieldBase
{
	/**
	 * RectilinearField constructor
	 */
	public RectilinearField( ArrayPointFloat3 xCoordinates ) {
        // The mesh created here is always RectilinearCoordinates, which makes the cast in
        // getCoordinatesAlongAxis hold.
        super( MeshTypeEnum.RECTILINEAR, new RectilinearCoordinates( xCoordinates ) );
	}

	/**
	 * RectilinearField constructor
	 */
	public RectilinearField( ArrayPointFloat3 xCoordinates, ArrayPointFloat3 yCoordinates ) {
        super( MeshTypeEnum.RECTILINEAR, new RectilinearCoordinates( xCoordinates, yCoordinates ) );
	}

	/**
	 * RectilinearField constructor
	 */
	public RectilinearField( ArrayPointFloat3 xCoordinates, ArrayPointFloat3 yCoordinates, ArrayPointFloat3 zCoordinates ) {
        super( MeshTypeEnum.RECTILINEAR, new RectilinearCoordinates( xCoordinates, yCoordinates, zCoordinates ) );
	}

    /**
     * Returns the coordinates along one of the axes of the field.
     *
     * @param axisIndex the index of the axis along which the coordinates are desired.  This must 
     * be between 0 and the number of dimensions in the field minus one.
     *
     * @return the coordinates along the axis specified by axisIndex, or null
     * if the field has no such axis.
     */
	public ArrayPointFloat3 getCoordinatesAlongAxis( int axisIndex ) { 
		// Returns null for an axis the field lacks, as RectilinearCoordinates does.
		return ( (RectilinearCoordinates)getMesh().getCoordinates() ).getCoordinatesAlongAxis( axisIndex );
	}

}
