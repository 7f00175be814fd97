/*
 * Wraps a Java PointFloat3[] in the framework's generic Array, so callers get typed element access
 * while shape, resizing, slicing and cloning stay in the base class. Each constructor passes the
 * element class to the base constructor and then keeps the base's _data as the typed _array. Any
 * call that may replace _data, such as setNumValues, must re-cast it afterwards or _array goes
 * stale. The typed slicing and cloning methods run the base operation and rewrap its Array result
 * through the converting constructor. pushBack adds growable appending for 1-D arrays on top of
 * setNumValues.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

public class ArrayPointFloat3
    extends  Array
{
    /// Ctor
    public ArrayPointFloat3() {
	// The element class is looked up once with loadClass and cached in pointFloat3Class. The
	// conditional expression fills the cache inside the argument itself, because nothing may run
	// before super(). Null src and dims leave the initial storage and shape to the base
	// constructor.
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, null, null);
	_array = (PointFloat3[])_data;
    }
    /// Ctor
    public ArrayPointFloat3(Dimensions dims) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, null, dims);
	_array = (PointFloat3[])_data;
    }
    /// Ctor
    public ArrayPointFloat3(PointFloat3[] src, Dimensions dims) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, src, dims);
	_array = (PointFloat3[])_data;
    }
    /// Ctor
    public ArrayPointFloat3(PointFloat3[] src, Dimensions dims, boolean copyData) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, src, dims, copyData);
	_array = (PointFloat3[])_data;
    }
    /// Ctor
    public ArrayPointFloat3(PointFloat3[] src) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, src, null);
	_array = (PointFloat3[])_data;
    }
    /// Ctor
    public ArrayPointFloat3(PointFloat3[] src, boolean copyData) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class, src, null, copyData);
	_array = (PointFloat3[])_data;
    }
    /// Ctor from base class
    public ArrayPointFloat3(Array p) {
	super(p);
	// If the source holds another element type, ArrayConvert builds a PointFloat3 array and it
	// replaces _data, so _type, _data and _array agree afterwards. When the type already matches,
	// the source storage is used as it is.
	if (_type != (com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class)) {
	    try {
		_array = (PointFloat3[])com.zalnono.openviz2.fw.ArrayConvert.convert(_data,com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class);
	    } catch (Throwable e) {
		// Any failure during conversion, errors included, becomes an internal ComponentException
		// with code 2, and the cause is dropped.
		throw new  ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,2,"Failed to convert array when copying");
	    }
	    _type = (com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class = com.zalnono.openviz2.fw.ArrayPointFloat3.loadClass("com.zalnono.openviz2.fw.PointFloat3") : com.zalnono.openviz2.fw.ArrayPointFloat3.pointFloat3Class);
	    _data = _array;
	} else {
	    _array = (PointFloat3[])_data;
	}
    }

    // Type specific methods
    public final PointFloat3[] 
      getNativeArrayPointFloat3() {
      return (PointFloat3[])super.getNativeArray();
    }
    public final ArrayPointFloat3 
      getSubarrayPointFloat3(int startIndex, int numValues) {
      // Each typed wrapper here passes the base result through the Array constructor, which
      // converts it only when its element type differs.
      return new ArrayPointFloat3(super.getSubarray(startIndex,numValues));
    }
    public final ArrayPointFloat3 
      getSectionPointFloat3(Dimensions startSection, Dimensions sectionSize) {
      return new ArrayPointFloat3(super.getSection(startSection,sectionSize));
    }
    public final ArrayPointFloat3 
      getValuesAtIndicesPointFloat3(ArrayInt valueIndexes) {
      return new ArrayPointFloat3(super.getValuesAtIndices(valueIndexes));
    }
    public final ArrayPointFloat3 
      getNonNullValuesPointFloat3(NullMask mask) {
      return new ArrayPointFloat3(super.getNonNullValues(mask));
    }
    public final ArrayPointFloat3 
      clonePointFloat3() {
      return new ArrayPointFloat3((Array)super.clone());
    }
   public final ArrayPointFloat3 
      pseudoclonePointFloat3() { 
      return new ArrayPointFloat3(super.pseudoclone());
    }
    /** Appends a value, growing the storage as needed. Only for 1-D arrays.
    @param value to be appended. 
    @return index of value */
    public final int
      pushBack(PointFloat3 value) {
      // Appending is refused on multi-dimensional arrays and on subarrays, because it grows
      // storage and rewrites dimension 0.
      if (_dimensions.getNumDimensions() != 1)
      	throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,39,"pushBack may be used on 1-dimensional array only");
      if (isSubarray())
	      throw new  ComponentException(null,ExceptionTypeEnum.INTERNAL,40,"pushBack may be not used on a subarray");
      // Storage is full when the last used index reaches the last slot. For example, _length 4
      // with _maxIndex 3 grows the array, while _maxIndex 2 still has a free slot and skips this
      // block.
      if (_maxIndex >= _length-1) {
          try {
              int save_maxIndex = _maxIndex;
              // Capacity grows by _growSize, and _growSize is then scaled by the base growth
              // factor for the next extension.
              setNumValues(_length + _growSize);
              _growSize *= com.zalnono.openviz2.fw.Array._chunkSizeGrowthFactor;
              // _maxIndex is put back after the resize, whatever setNumValues left in it, so the
              // new value goes right after the last appended one.
              _maxIndex = save_maxIndex; 
          } catch (Throwable t) {
              throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,38,"pushBack failed to extend array");
          }
      }
      // With _maxIndex 3 before this point, the value is stored at _array[4], dimension 0 becomes
      // 5, and 4 is returned.
      _maxIndex = _maxIndex + 1; 
      _array[_maxIndex] = value;
      // Dimension 0 tracks the count of appended values, not the allocated length.
      _dimensions.setDimension(0,_maxIndex+1); 
      return _maxIndex; 
    }
    public void
      setNumValues(int numvals) {
      super.setNumValues(numvals);
      // The base resize may replace _data, so _array is re-cast here. Without this, typed reads
      // and writes would go to the old storage.
      _array = (PointFloat3[])_data;
    }
    
    // Direct access to data elements
    public final PointFloat3 
      getValue(int i) {
      // i is relative to this array's start: _minIndex is added so that a subarray addresses its
      // own first element as 0.
      return _array[_minIndex+i];
    }
    public final void
      setValue(int i,PointFloat3 val) {
      _array[_minIndex+i] = val;
    }
    
    // Element Indirect Access
    public final ArrayIteratorPointFloat3 
      begin() {
      return new ArrayIteratorPointFloat3(this);
    }
    public final ArrayIteratorPointFloat3 
      end() {
      ArrayIteratorPointFloat3 e = new ArrayIteratorPointFloat3(this);
      e.setToEnd();
      return e;
    }
    
    /** Same as "setNumValues". */
    public final void
      growTo(int v) { 
      setNumValues(v); 
    }
    /** Same as "setNumValues". */
    public final void
      resetSize(int v) { 
      setNumValues(v);
    }
    
    public String toString() {
        String ret = "{";
        // At most the first ten values are printed. Three values give {a,b,c}, none gives {}, and
        // 25 values print only indices 0 to 9.
        int size = (getNumValues() < 10) ? getNumValues() : 10;
        if (size <= 0)
            return ret + "}";
        for (int i = 0; i < size-1; i++)
            ret = ret + _array[i] + ",";
        ret = ret + _array[size-1] + "}";
        return ret; 
    }

    protected PointFloat3[] _array;
    /**
     * Cache of the PointFloat3 class shared by all instances; it stays null until the first
     * constructor runs.
     */
    static Class pointFloat3Class; 
    static Class loadClass(final String name) {
        try {
            // The checked ClassNotFoundException is rethrown as the unchecked
            // NoClassDefFoundError, so loadClass can be called inside the super() argument
            // expressions.
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
