package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Int-typed view of Array; _array always aliases the superclass _data so both see the same
 * storage.
 */
public class ArrayInt extends Array {

    protected int[]            _array;
    
    /**
     * Default constructor.  Create empty Array.
     */
    public ArrayInt() {
        super(Integer.TYPE, null, null);
        // Cache the typed reference; every constructor must refresh it after super() sets _data.
        _array = (int[])_data;
    }

    /**
     * Create an empty array.
     * use ArrayFactory or the specialized Array factories to create arrays.
     * @param dims Dimensions of the array
     */
    public ArrayInt(Dimensions dims) {
        super(Integer.TYPE, null, dims);
        _array = (int[])_data;
    }
    
    /**
     * Create an array. The array is allocated by the caller.
     * @param data User allocated array
     * @param dims Dimensions for a 1+D array
     */
    public ArrayInt(int[] data, Dimensions dims) {
        super(Integer.TYPE, data, dims);
        _array = (int[])_data;
    }

    /**
     * Create an array. The array is allocated by the caller.
     * @param data User allocated array
     * @param dims Dimensions for a 1+D array
     * @param transferDataOwnership Flag indicating whether or not to clean up in the data
     */
    public ArrayInt(int[] data, Dimensions dims, boolean transferDataOwnership) {
        super(Integer.TYPE, data, dims, transferDataOwnership);
        _array = (int[])_data;
    }

    /**
     * Create a 1D array. The array is allocated by the caller.
     * @param data User allocated array
     */
    public ArrayInt(int[] data) {
        super(Integer.TYPE, data, null);
        _array = (int[])_data;
    }

    /**
     * Create a 1D array. The array is allocated by the caller.
     * @param data User allocated array
     * @param transferDataOwnership Flag indicating whether or not to clean up in the data
     */
    public ArrayInt(int[] data, boolean transferDataOwnership) {
        super(Integer.TYPE, data, null, transferDataOwnership);
        _array = (int[])_data;
    }
    
    /**
     * Copy constructor.  Converts the data to int if the source has another type.
     * @param a Array to be copied
     */
    public ArrayInt(Array a) {
        super(a);

        // A source of another element type is converted into a new int[]; an int source keeps the
        // storage super(a) set up.
        if(_type != Integer.TYPE) {

            try {
                _array = (int[])ArrayConvert.convert(_data, Integer.TYPE);
            } catch(Throwable e) {
                // Any conversion failure, including a runtime error, is reported as an INTERNAL
                // ComponentException; the cause is not kept.
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
                                             2, 
                                             "Failed to convert array when copying");
            }
            _type = Integer.TYPE;
            // _type and _data are updated so the base class sees int storage that matches _array.
            _data = _array;
        }
        else {
            _array = (int[])_data;
        }
    }

    /**
     * Create an iterator set at the beginning of the array
     * @return Iterator 
     */
    public final ArrayIteratorInt begin() {
        return new ArrayIteratorInt(this);
    }

    public final ArrayInt cloneInt() {
        // The clone is passed through the copy constructor so the result is an ArrayInt with
        // _array set.
        return new ArrayInt((Array)super.clone());
    }
    
    /**
     * Create an iterator set at the end of the array
     * @return Iterator 
     */
    public final ArrayIteratorInt end() {
	    ArrayIteratorInt ret = new ArrayIteratorInt(this);
	    ret.setToEnd();
	    return ret;
    }

    /**
     * Get a native array of the data
     * @return int[]
     */
    public final int[] getNativeArrayInt() {
    	return (int[])super.getNativeArray();
    }

    /**
     * Get a section of the array
     * @param startIndex Start indices
     * @param numValues Number of values in each dimension
     * @return ArrayInt holding the section
     */
    public final ArrayInt getSectionInt(Dimensions startIndex, Dimensions numValues) {
        return new ArrayInt(super.getSection(startIndex, numValues));
    }

    /**
     * Get a subarray of the array
     * @param startIndex Index into this array to start the subarray
     * @param numValues Number of values in the subarray
     * @return ArrayInt from startIndex for numValues
     */
    public final ArrayInt getSubarrayInt(int startIndex, int numValues) {
        return new ArrayInt(super.getSubarray(startIndex, numValues));
    }
    
    /**
     * Get the value at an index
     * @param index Index of the value
     * @return int
     */
    public final int getValue(int index ) { 
        // Indices are relative to _minIndex, so a subarray reads its own window of the shared
        // storage; no range check beyond Java's own.
        return _array[_minIndex+index];
    }

    public final ArrayInt getValuesAtIndicesInt(ArrayInt indices) {
        return new ArrayInt(super.getValuesAtIndices(indices));
    }
    
    public final ArrayInt getNonNullValuesInt(NullMask nullMask) {
    	return new ArrayInt(super.getNonNullValues(nullMask));
    }

    public final ArrayInt pseudocloneInt() {
        return new ArrayInt(super.pseudoclone());
    }
    
    /**
     * Append to end of 1D array, growing the storage if no space is available.
     * Appended value can be used in array immediately.
     * @param value Value to push
     * @return Index at which value is pushed
     */
    public final int pushBack(int value) {
        if(_dimensions.getNumDimensions() != 1) {
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
                                         39, 
                                         "pushBack may be used on 1-dimensional array only");
        } 
        if(super.isSubarray() == true) {
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
                                         40, 
                                         "pushBack may be not used on a subarray");
        }
        
        // Grow when the last stored index reaches the final slot of capacity _length.
        if(_maxIndex >= _length-1) {
            try {
                // setNumValues changes _maxIndex, so keep the current one
                int saveMaxIndex = _maxIndex;
                // Capacity grows by _growSize, and the step itself is then scaled by
                // _chunkSizeGrowthFactor, so repeated pushes reallocate less often.
                setNumValues(_length+_growSize);
                // Modify the chunk size
                _growSize = (int)(_growSize * _chunkSizeGrowthFactor);
                // Restore the logical end, because setNumValues moved it to the new capacity.
                _maxIndex = saveMaxIndex;
            } catch (Throwable ignored) {
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
                                             38, 
                                             "pushBack failed to extend array");
            }
        }
        ++_maxIndex;
        _array[_maxIndex] = value;
        // Dimension 0 tracks the logical count, which is _maxIndex+1, not the capacity.
        _dimensions.setDimension(0, _maxIndex+1);
        return _maxIndex;
    }

    public void setNumValues(int numvals) {
        super.setNumValues(numvals);
        // setNumValues may replace _data, so the cached typed reference must be refreshed or
        // writes go to the old array.
        _array = (int[])_data;
    }
    
    public final void setValue(int index, int value) {
        _array[_minIndex+index] = value;
    }
    
    public final void growTo(int i)
    {
        setNumValues(i);
    }

    public final void resetSize(int i)
    {
        setNumValues(i);
    }

    public String toString() {
        String  ret = "{";
        int maxdisplay;
        // Only the first 10 values are shown; the loop stops one short so the last shown value
        // gets no trailing comma.
        maxdisplay = getNumValues() < 10 ? getNumValues() : 10;
        if(maxdisplay == 0) {
            return "{}";
        }
        int x = 0;
        for(x = 0; x < maxdisplay-1; ++x) {
            // Reads from raw index 0, not from _minIndex.
            ret += _array[x];
            ret += ",";
        }
        ret += _array[x];
        ret += "}";
        return ret;
    }
}
