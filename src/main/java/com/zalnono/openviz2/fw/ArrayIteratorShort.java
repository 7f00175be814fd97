/*
 * Short-valued iterator over an Array: _pos moves through ArrayIterator's advance and step
 * methods, and these accessors read or write the short at _pos plus the Array's _minIndex.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorShort extends ArrayIterator {
	
	short[]         _nativeArray;

    public ArrayIteratorShort(Array a) {
        super(a);
        _nativeArray = (short[])a._data;
    }

    // Accessors
	public short getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(short value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public short getPrevX() { 
		// At _pos 0 this reads one element before _minIndex, outside the iterated range.
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public short getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public short getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public short getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public short getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public short getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
	
}
