package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Data array for storing node coordinates, node data array values, and cell
 * data array values.
 * <p>
 * This interface provides accessors for an array of values and also associated
 * information relevant to the array, like its data tag, and its label and unit.
 * <p>
 * For example, an data array object might hold a Direct3DArray which is the
 * node coordinates array, and it would associate a "node coordinates" data tag
 * with this array, a label "otherfile.fld.pt" indicating that this array came
 * from the other.fld file, and an empty unit since this array has no units
 * associated with it.
 */
public interface IDataArray
{
    /**
     * Returns the class of the data contained in this data array.
     * 
     * @return component class
     */
    public abstract Class getDataClass();

    /**
     * Returns the dimensions of this data array, which will be an empty
     * dimensions object if none. And if this data array corresponds to an 
     * unconnected range of values, then it is the product of the dimensions, 
     * otherwise the dimensions product is equal to the number of values.
     * 
     * @return dimensions object
     */
    public abstract Dimensions getDimensions();

    /**
     * Returns the extents array corresponding to this data array. The extents 
     * array contains a 1D elements at each 2i index containing the minimum 
     * subarray extent, followed by a 1D element at each 2i+1 index containing 
     * the maximum subarray extent, for each of the data array's i dimensions.
     * 
     * @return extents array corresponding to this data array, or null if the
     * data array is empty (i.e., it has a data tag of NONE)
     */
    public abstract Array getExtents();

    /**
     * Returns the label of this data array, which might be a label that 
     * indicates which file it came from, or null if none.
     * 
     * @return label of this data array, or null if none
     */
    public abstract String getLabel();

    /**
     * Returns the unit of this data array (e.g., "meters") or null if none.
     * 
     * @return unit of this data array, or null if none
     */
    public abstract String getUnit();

    /**
     * Returns the number of values in the data array, which will be zero if the
     * data array is empty (i.e., it has a data tag of NONE). And if this data
     * array corresponds to an unconnected range of values, then it is the 
     * product of the dimensions, otherwise the dimensions product is equal to 
     * the number of values.
     * 
     * @return the number of values in the data array
     */
    public abstract int getNumValues();

    /**
     * Returns a subarray of the data array, starting at the specified offest 
     * location and proceeding for the specified number of elements.
     * @param offset specifies offset into the array to start extracting from
     * @param numValues number of values to extract
     * @return array containing a subset of data or null if the array has a
     *     data tag of NONE
     */
    public abstract Array getSubarray(int offset, int numValues);

    /**
     * Returns a section of the data array, starting at the specified index and 
     * proceeding to the specified end index in each dimension. The start array 
     * must be the same size as the indices array, both must have a 1D integer 
     * values, and both must have the same number of values as the rank of the 
     * data array.
     * 
     * @param startIndices start indices in each dimension of data array to 
     *    begin extraction
     * @param endIndices end indices in each dimension of data array to end 
     *    extraction
     * @return array containing a subsection of values
     */
    public abstract Array getSection(Dimensions startIndices, Dimensions endIndices);

    /**
     * Returns data tag that identifies how this data should be interpreted.
     * 
     * @return data tag
     */
    public abstract DataTagEnum getTag();

    /**
     * Returns values array of the data array object, which will be null if 
     * the data array has a data tag of NONE.
     * 
     * @return values array or null if none
     */
    public abstract Array getValues();

    /**
     * Returns array of non-null values.
     * 
     * @return 1D array of non-null values or null if none
     */
    public abstract Array getNonNullValues();

    /**
     * Returns array of values given array of indices.
     * 
     * @param indices array of indices
     * @return 1D array of values or null if none
     */
    public abstract Array getValuesAtIndices(ArrayInt indices);

    /**
     * Returns array of null mask.
     * 
     * @return 1D array of null values or null if none
     */
    public abstract NullMask getNullMask();

    /**
     * Returns array of null mask given array of indices.
     * 
     * @param indices array of indices
     * @return 1D array of null values or null if none
     */
    public abstract NullMask getNullMaskAtIndices(ArrayInt indices);

    /**
     * Returns array of null mask section.
     * 
     * @param startIndices start indices
     * @param endIndices end indices
     * 
     * @return 1D array of masked values or null if none
     */
    public abstract NullMask getNullMaskSection(Dimensions startIndices,
        Dimensions endIndices);

    /**
     * Returns array of null mask subarray.
     * 
     * @param startIndex start index
     * @param endIndex end index
     * @return 1D array of masked values or null if none
     */
    public abstract NullMask getSubNullMask(int startIndex, int endIndex);

    /**
     * Returns 2-tuple containing the minimum and maximum values without 
     * extraneous NULLs.
     * 
     * @return 2-tuple containing the minimum and maximum values without 
     * extraneous NULLs or null if none
     */
    public abstract Array getTrueExtents();
}
