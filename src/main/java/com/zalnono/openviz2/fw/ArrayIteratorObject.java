/*
 * Object view of an Array for iteration; the neighbour getters read at fixed strides from _pos,
 * where _step[1] is one row and _step[2] one plane, all offset by _minIndex.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorObject extends ArrayIterator {
   
   Object[]    _nativeArray;
   
   public ArrayIteratorObject(Array a) {
       super(a);
       // Succeeds when _data is an Object[] or any reference-type array such as String[]; a
       // primitive array makes the cast throw.
       _nativeArray = (Object[])a._data;
   }

   // Accessors
	public Object getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(Object value) { 
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public Object getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public Object getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public Object getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public Object getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public Object getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public Object getNextZ() {
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
   
}
