/*
 * Gives PointFloat2 element access to an Array at the iterator position; getValue and setValue use
 * index _pos plus _minIndex, and the neighbour getters add plus or minus 1, _step[1] or _step[2].
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorPointFloat2 extends ArrayIterator {
	
	PointFloat2[] _nativeArray;
	
	public ArrayIteratorPointFloat2(Array a) {
		super(a);
		_nativeArray = (PointFloat2[])a._data;
	}
	
	// Accessors
	public PointFloat2 getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(PointFloat2 value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	
	// Readonly accessors for selected location
	public PointFloat2 getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public PointFloat2 getNextX() {
		// The index is plain arithmetic, so at the last position of a row this returns the first
		// element of the next row.
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public PointFloat2 getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public PointFloat2 getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public PointFloat2 getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public PointFloat2 getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
	
}
