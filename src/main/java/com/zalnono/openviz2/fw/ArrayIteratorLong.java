/*
 * Typed long view over an Array's storage for ArrayIterator: _pos moves through the base class,
 * and every accessor here maps it to the native index _pos plus the Array's _minIndex.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorLong extends ArrayIterator {
    
    long[]    _nativeArray;
    
    public ArrayIteratorLong(Array a) {
        super(a);
        // Captured once, so if the Array later replaces its _data array, this iterator still reads
        // the old one.
        _nativeArray = (long[])a._data;
    }

    // Accessors
	public long getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(long value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public long getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public long getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public long getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public long getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public long getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public long getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
	
}
