/*
 * Reads and writes float elements of an Array at a position inherited from ArrayIterator. The
 * Array's _minIndex is added to each index so a subarray reaches its part of the shared storage,
 * and Y and Z neighbours use the base class's _step strides.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorFloat extends ArrayIterator {
    
    float[]    _nativeArray;
    
    public ArrayIteratorFloat(Array a) {
        super(a);
        // The cast throws ClassCastException unless the Array stores a float[], and this reference
        // is fixed from here on.
        _nativeArray = (float[])a._data;
    }

    // Accessors
	public float getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(float value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public float getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public float getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public float getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public float getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public float getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public float getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
    
}
