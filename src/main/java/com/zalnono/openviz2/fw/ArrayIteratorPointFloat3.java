/*
 * Reads and writes PointFloat3 elements of an Array through the base iterator's _pos, offset by
 * the Array's _minIndex so that a subarray sees its own elements first.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorPointFloat3 extends ArrayIterator {
	
	PointFloat3[] _nativeArray;
	
	public ArrayIteratorPointFloat3(Array a) {
		super(a);
		_nativeArray = (PointFloat3[])a._data;
	}
	
	// Accessors
	public PointFloat3 getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(PointFloat3 value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	
	// Readonly accessors for selected location
	public PointFloat3 getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public PointFloat3 getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public PointFloat3 getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public PointFloat3 getNextY() {
		// For a 5x2 array _step[1] is 5, so from _pos 2 this returns native element 7 plus
		// _minIndex.
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public PointFloat3 getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public PointFloat3 getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
	
}
