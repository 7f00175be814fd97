/*
 * Gives typed int access to an Array at the iterator's position; each read or write goes to
 * _nativeArray at _pos plus the Array's _minIndex.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorInt extends ArrayIterator {
    
    int[]    _nativeArray;
    
    public ArrayIteratorInt(Array a) {
        super(a);
        _nativeArray = (int[])a._data;
    }

    // Accessors
	public int getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(int value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public int getPrevX() { 
		// At _pos 0 this reads one element before _minIndex, outside the iterated range.
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public int getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public int getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public int getNextY() {
		// With dimensions 4x3, _step[1] is 4, so at _pos 5 this reads element 9 past _minIndex.
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public int getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public int getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
    
}
