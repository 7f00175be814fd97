package com.zalnono.openviz2.fw;

import java.math.BigDecimal;

public class ArrayIteratorBigDecimal extends ArrayIterator {
    
    BigDecimal[] _nativeArray;
    
    /**
     * Constructor
     * @param a Link to parent Array
     */
    public ArrayIteratorBigDecimal(Array a) {
        super(a);
        // Holds the array's storage directly; if the Array later reallocates, this iterator keeps
        // the old storage.
        _nativeArray = (BigDecimal[])a._data;
    }
    
    // Accessors
    /**
     * Get the value of the iterator
     * @return value @ pos
     */
	public BigDecimal getValue() { 
		// _pos is relative to the array start; _minIndex offsets into shared storage for
		// subarrays.
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
    /**
     * Set the value of the iterator
     * @param value value @pos
     */
	public void setValue(BigDecimal value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

    /** 
     * Get the value in the X dimension one position prior
     * to the current iterator position
     * @return Prior X value
     */
    public BigDecimal getPrevX() { 
        // At position 0 of a non-subarray this reads index -1 and throws.
        return _nativeArray[_pos-1+_array._minIndex] ;
    }
    
    /** 
     * Get the value in the X dimension one position after
     * to the current iterator position
     * @return Subsequent X value
     */
    public BigDecimal getNextX() {
        return _nativeArray[_pos+1+_array._minIndex];
    }
        
    /** 
     * Get the value in the Y dimension one position prior
     * to the current iterator position
     * @return Prior Y value
     */
    public BigDecimal getPrevY() {
        // Like the X accessors, the Y and Z neighbours add _minIndex to index shared storage.
        return _nativeArray[_pos-_step[1]+_array._minIndex];
    }

    /** 
     * Get the value in the Y dimension one position after
     * to the current iterator position
     * @return Subsequent Y value
     */
    public BigDecimal getNextY() {
        return _nativeArray[_pos+_step[1]+_array._minIndex];
    }
        
    /** 
     * Get the value in the Z dimension one position prior
     * to the current iterator position
     * @return Prior Z value
     */
    public BigDecimal getPrevZ() {
        // Requires 3 dimensions; _step[2] must exist.
        return _nativeArray[_pos-_step[2]+_array._minIndex];
    }
        
    /** 
     * Get the value in the Z dimension one position after
     * to the current iterator position
     * @return Subsequent Z value
     */
    public BigDecimal getNextZ() {
        return _nativeArray[_pos+_step[2]+_array._minIndex];
    }
        
}
