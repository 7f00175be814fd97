package com.zalnono.openviz2.fw;

public class ArrayIteratorByte extends ArrayIterator {
    
    byte[]         _nativeArray;

    /**
     * Constructor
     * @param a Array to create iterator for
     */
    public ArrayIteratorByte(Array a) {
        super(a);
        // Shares the array's storage; reallocation of the Array is not followed.
        _nativeArray = (byte[])a._data;
    }

    /** 
     * Get the value of the iterator
     * @return Value at current position
     */
    public byte getValue() { 
        // Index is _pos offset by the array's _minIndex.
        return _nativeArray[_pos+_array._minIndex]; 
    }
    
    /**
     * Set the value of the iterator
     * @param value Value to set
     */
    public void setValue(byte value) { 
        _nativeArray[_pos+_array._minIndex] = value; 
    }
    
    /**
     * Get the value in the X dimension one position prior
     * to the current iterator position
     * @return Prior X value
     */
    public byte getPrevX() { 
        // Throws at the first position when _minIndex is 0.
        return _nativeArray[_pos-1+_array._minIndex] ;
    }
    
    /** 
     * Get the value in the X dimension one position after
     * to the current iterator position
     * @return Subsequent X value
     */
    public byte getNextX() {
        return _nativeArray[_pos+1+_array._minIndex];
    }
    
    /** 
     * Get the value in the Y dimension one position prior
     * to the current iterator position
     * @return Prior Y value
     */
    public byte getPrevY() {
        // Y and Z neighbours are offset by _minIndex, as for X.
        return _nativeArray[_pos-_step[1]+_array._minIndex];
    }

    /** 
     * Get the value in the Y dimension one position after
     * to the current iterator position
     * @return Subsequent Y value
     */
    public byte getNextY() {
        return _nativeArray[_pos+_step[1]+_array._minIndex];
    }
    
    /** 
     * Get the value in the Z dimension one position prior
     * to the current iterator position
     * @return Prior Z value
     */
    public byte getPrevZ() {
        // Requires a 3-dimensional array.
        return _nativeArray[_pos-_step[2]+_array._minIndex];
    }
    
    /** 
     * Get the value in the Z dimension one position after
     * to the current iterator position
     * @return Subsequent Z value
     */
    public byte getNextZ() {
        return _nativeArray[_pos+_step[2]+_array._minIndex];
    }
    
}
