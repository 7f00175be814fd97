package com.zalnono.openviz2.fw;

public class ArrayIteratorDouble extends ArrayIterator {
    
    double[]    _nativeArray;
    
    /**
     * Constructor
     * @param a Array to create iterator for
     */
    public ArrayIteratorDouble(Array a) {
        super(a);
        // Shares the array's storage; reallocation of the Array is not followed.
        _nativeArray = (double[])a._data;
    }

    /** 
     * Get the value of the iterator
     * @return Value @ pos
     */
	public double getValue() { 
		// Index is _pos offset by the array's _minIndex.
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
    /**
     * Set the value of the iterator
     * @param value Value to set
     */
	public void setValue(double value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	
    /** 
     * Get the value in the X dimension one position prior
     * to the current iterator position
     * @return Prior X value
     */
	public double getPrevX() { 
		// Throws at the first position when _minIndex is 0.
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
    /** 
     * Get the value in the X dimension one position after
     * to the current iterator position
     * @return Subsequent X value
     */
	public double getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
    /** 
     * Get the value in the Y dimension one position prior
     * to the current iterator position
     * @return Prior Y value
     */
	public double getPrevY() {
		// Y and Z neighbours are also offset by _minIndex.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

    /** 
     * Get the value in the Y dimension one position after
     * to the current iterator position
     * @return Subsequent Y value
     */
	public double getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
    /** 
     * Get the value in the Z dimension one position prior
     * to the current iterator position
     * @return Prior Z value
     */
	public double getPrevZ() {
		// Requires a 3-dimensional array.
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
    /** 
     * Get the value in the Z dimension one position after
     * to the current iterator position
     * @return Subsequent Z value
     */
	public double getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
    
}
