package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A RectilinearCoordinatesBase is an <code>Array</code> 
 * consisting of the coordinates of a rectilinear grid.
 */
public abstract class RectilinearCoordinatesBase extends DataArrayBase
{

    /**
     * Answers the data class for this array.
     * @return the class of the data contained in this array.
     */
    public @Override Class getDataClass() {
        // The class is looked up once and cached in a static field; a missing class surfaces as
        // NoClassDefFoundError.
        return pointFloat3Class != null ? pointFloat3Class : ( pointFloat3Class = loadClass( "com.zalnono.openviz2.fw.PointFloat3" ) );
    }

    /**
     * Returns the group NullMask object. 
     */
    public @Override NullMask getNullMask()
    {
        // Every grid point is valid, so all null-mask queries return null.
        return null;
    }

    /**
     * Returns a NullMask object from the indices represented by indices.
     *
     * @param indices ArrayInt object specifying which elements in the Array
     * for which the NullMask object should be extracted.
     *
     * @return NullMask with nulls and non-nulls corresponding to elements
     * of the original array specificied by indices.
     */
    public @Override NullMask getNullMaskAtIndices(ArrayInt indices)
    {
        return null;
    }

    /**
     * Returns a NullMask object from the multi-dimensionsal section.
     *
     * @param sectionStart Dimensions object specifying the index
     * of min corner of the section starting at 0,0,...
     *
     * @param sectionEnd Dimensions object specifying the index (inclusive)
     * of the max corner of the section
     *
     * @return NullMask with nulls and non-nulls corresponding to elements
     * of the original array in the specified section based on sectionStart and sectionEnd.
     */
    public @Override NullMask getNullMaskSection(Dimensions sectionStart, Dimensions sectionEnd)
    {
        return null;
    }

    /**
     * Returns a NullMask object from the subarray represented by start index and length. 
     *
     * @param startIndex index at which the subarray of NullMask must begin.
     * @param length number of elements to include in the subarray.
     *
     * @return NullMask object consisting of nulls and non-nulls starting
     * at <code>startIndex</code> and up to <code>length</code> elements.
     */
    public @Override NullMask getSubNullMask(int startIndex, int length)
    {
        return null;
    }

    /**
     * Answers the number of values in this <code>RectilinearCoordinatesBase</code>, which
     * is always equal to the product of the dimensions.
     *
     * @return the number of values in this <code>RectilinearCoordinatesBase</code>
     */
    public int getNumValues() 
    {
        // The value count is computed from the dimensions, not stored. Example: 4 x 9 x 5 gives
        // 180.
        return (int) getDimensions().getProduct();
    }

/**
 * Answers a the Array specified by the section parameters. 
 *
 * @param sectionStart Dimensions object specifying dimensions of
 * the starting corner of the section.
 * @param sectionEnd Dimensions object specifying dimensions of
 * the end corner (inclusive) of the section.
 *
 * @return Array <code>Array</code> pointer to the new subarray.
 *
 * Example: RectilinearCoordinatesBase (array) of Dimension 4 x 9 x 5 (sectionStart = 1 x 0 x 0, 
 * sectionEnd = 2 x 2 x 2) will return an array of dimension 2 x 3 x 3 consisting
 * of major indexes between 1 and 2, minor between 0 and 2.
 */
public Array getSection( Dimensions sectionStart, Dimensions sectionEnd )
{
	// Validates the corners and yields the result shape; the loop bounds below are read separately
	// from the corners.
	Dimensions sectionDimensions =
		_getSectionDimensions( "RectilinearCoordinatesBase.getSection", sectionStart, sectionEnd );
	
	int xmin = sectionStart.getDimension(0);
	int xmax = sectionEnd.getDimension(0);

	int numDimensions = getDimensions().getNumDimensions();
	int ymin, ymax, zmin, zmax;

	// Axes the field lacks are pinned to index 0, which is the single dummy point in
	// RectilinearCoordinates.
	if (numDimensions > 1) {
		ymin = sectionStart.getDimension(1);
		ymax = sectionEnd.getDimension(1);
	} else {
		ymin = ymax = 0;
	}

	if (numDimensions > 2) {
		zmin = sectionStart.getDimension(2);
		zmax = sectionEnd.getDimension(2);
	} else {
		zmin = zmax = 0;
	}

	return _computeSection(xmin, xmax, ymin, ymax, zmin, zmax, sectionDimensions);
}

/**
 * Answers a the Array specified by startIndex and length. 
 *
 * @param startIndex index (zero based) where section should begin.
 * @param length equals number of indices to include containing data (moves left to right).
 *
 * @return Array <code>Array</code> pointer to the new subarray.
 */
public Array getSubarray( int startIndex, int length )
{
	// Values are computed one by one from flat indices; no range check is made on startIndex or
	// length.
	ArrayPointFloat3 subarray = new ArrayPointFloat3( new Dimensions( length ) );
	
	int ixSub=0;
	for( int ix=startIndex; ixSub < length; ix++, ixSub++ ) {
		subarray.setValue( ixSub, _coordFromIndex( ix ) );
	}
	
	return subarray;
}

    /**
     * Answers the data associated with the array.
     * @return <code>Array</code> containing the actual data.
     */
    public Array getValues() 
    {
        Dimensions dimensions = getDimensions();
        int numDimensions = dimensions.getNumDimensions();

        // The full grid is the section from index 0 to size-1 on each axis, with absent axes
        // pinned to 0.
        return _computeSection(0, dimensions.getDimension(0)-1, 
                               0, numDimensions > 1 ? dimensions.getDimension(1)-1 : 0,
                               0, numDimensions > 2 ? dimensions.getDimension(2)-1 : 0,
                               dimensions); 
    }

    /**
     * Answers the array data values corresponding to the index values specified.
     * @param indices <code>ArrayInt</code> indirect addressing values for the desired data values.
     * @return <code>Array</code> values corresponding to the index values specified.
     */
    public Array getValuesAtIndices(ArrayInt indices) 
    {
        // Each entry is a flat index decoded by _coordFromIndex, so duplicates and any order are
        // allowed.
        int indicesSize = indices.getNumValues();

        ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(indicesSize));
        for (int i = 0; i < indicesSize; i++) {
            values.setValue(i, _coordFromIndex(indices.getValue(i)));
        }
        return values;
    }

    /**
     * Answers the array data values with null values replaced.
     * @return <code>Array</code> items for this array.
     */
    public Array getNonNullValues() 
    {
        // no data can be null, so just return the values 
        return getValues();
    }

    //---------------------------------------------------------------------------------------------
    // protectedMethod: _computeSection
    //---------------------------------------------------------------------------------------------
    /**
     * Returns a section of the coordinates, where the section is defined by
     * a start corner and an end corner in computational coordinates in the
     * full coordinate space for this field.
     */
    protected Array _computeSection(
        int xmin, int xmax, int ymin, int ymax, int zmin, int zmax, Dimensions sectionDimensions)
    {
        // Bounds are inclusive on both ends. Example: x 1..2, y 0..2, z 0..2 gives 2*3*3 = 18
        // points.
        int size = (xmax+1-xmin)*(ymax+1-ymin)*(zmax+1-zmin);
        PointFloat3[] coordinates = new PointFloat3[size];
        int index = 0;
        // z is outermost and x innermost, giving the same x-fastest order that _coordFromIndex
        // decodes.
        for (int i = zmin; i <= zmax; i++) {
            for (int j = ymin; j <= ymax; j++) {
                for (int k = xmin; k <= xmax; k++) {
                    coordinates[index++] = _coordFromComputationalCoord(k,j,i);
                }
            }
        }
        return new ArrayPointFloat3(coordinates, sectionDimensions);
    }

    //---------------------------------------------------------------------------------------------
    // protectedMethod: _coordFromIndex
    //---------------------------------------------------------------------------------------------
    /**
     * Abstract method, used by subclasses to implement actual behavior.
     */
    abstract protected PointFloat3 _coordFromIndex(int index);

    //---------------------------------------------------------------------------------------------
    // protectedMethod: _coordFromComputationalCoord
    //---------------------------------------------------------------------------------------------
    /**
     * Abstract method, used by subclasses to implement actual behavior.
     */
    abstract protected PointFloat3 _coordFromComputationalCoord(int xIndex, int yIndex, int zIndex);

/**
 * Loads a class by name, reporting a missing class as a NoClassDefFoundError.
 */
static Class loadClass( String className ) {
	try {
		return Class.forName( className );
	}
	catch( ClassNotFoundException cnfEx ) {
		throw new NoClassDefFoundError( cnfEx.getMessage() );
	}
}

static Class pointFloat3Class;

}
