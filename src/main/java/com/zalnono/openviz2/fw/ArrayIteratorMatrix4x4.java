/*
 * Lets code walk an Array of Matrix4x4 references, reading or replacing elements at the base
 * iterator's _pos offset by the Array's _minIndex.
 */
package com.zalnono.openviz2.fw;

public class ArrayIteratorMatrix4x4 extends ArrayIterator {
   
   Matrix4x4[]    _nativeArray;
   
   public ArrayIteratorMatrix4x4(Array a) {
       super(a);
       _nativeArray = (Matrix4x4[])a._data;
   }

   // Accessors
	public Matrix4x4 getValue() { 
		return _nativeArray[_pos+_array._minIndex]; 
	}
	
	public void setValue(Matrix4x4 value) { 
		// Stores the reference itself, so the Array and the caller then share that Matrix4x4
		// object.
		_nativeArray[_pos+_array._minIndex] = value; 
	}

	// Readonly accessors for selected location
	public Matrix4x4 getPrevX() { 
		return _nativeArray[_pos-1+_array._minIndex] ;
	}
	
	public Matrix4x4 getNextX() {
		return _nativeArray[_pos+1+_array._minIndex];
	}
	
	public Matrix4x4 getPrevY() {
		// Y and Z neighbours need enough dimensions.
		return _nativeArray[_pos-_step[1]+_array._minIndex];
	}

	public Matrix4x4 getNextY() {
		return _nativeArray[_pos+_step[1]+_array._minIndex];
	}
	
	public Matrix4x4 getPrevZ() {
		return _nativeArray[_pos-_step[2]+_array._minIndex];
	}
	
	public Matrix4x4 getNextZ() {
		// Steps one whole plane, since _step[2] equals dimension 0 times dimension 1.
		return _nativeArray[_pos+_step[2]+_array._minIndex];
	}
   
}
