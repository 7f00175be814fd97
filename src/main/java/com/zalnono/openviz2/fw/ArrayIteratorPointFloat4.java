/*
 * Typed PointFloat4 accessors over an Array for ArrayIterator; each call indexes the cached
 * storage at _pos plus _minIndex, and the Y and Z neighbours are found through _step.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorPointFloat4 extends ArrayIterator {
	
	PointFloat4[] _nativeArray;
	
	public ArrayIteratorPointFloat4(Array a) {
		super(a);
		// Cached once so the accessors index without a cast; if _data is of another type,
		// ClassCastException is thrown here.
		_nativeArray = (PointFloat4[])a._data;
	}
	
	// Accessors
	public PointFloat4 getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(PointFloat4 value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	
	// Readonly accessors for selected location
	public PointFloat4 getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public PointFloat4 getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public PointFloat4 getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public PointFloat4 getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public PointFloat4 getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public PointFloat4 getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
	
}
