/*
 * Wraps a Java PointFloat2[] in the framework's generic Array, so callers get typed element access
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

public class ArrayPointFloat2
    extends  Array
{
    /// Ctor
    public ArrayPointFloat2() {
	// The element class is looked up once with loadClass and cached in pointFloat2Class. The
	// conditional expression fills the cache inside the argument itself, because nothing may run
	// before super(). Null src and dims leave the initial storage and shape to the base
	// constructor.
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, null, null);
	_array = (PointFloat2[])_data;
    }
    /// Ctor
    public ArrayPointFloat2(Dimensions dims) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, null, dims);
	_array = (PointFloat2[])_data;
    }
    /// Ctor
    public ArrayPointFloat2(PointFloat2[] src, Dimensions dims) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, src, dims);
	_array = (PointFloat2[])_data;
    }
    /// Ctor
    public ArrayPointFloat2(PointFloat2[] src, Dimensions dims, boolean copyData) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, src, dims, copyData);
	_array = (PointFloat2[])_data;
    }
    /// Ctor
    public ArrayPointFloat2(PointFloat2[] src) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, src, null);
	_array = (PointFloat2[])_data;
    }
    /// Ctor
    public ArrayPointFloat2(PointFloat2[] src, boolean copyData) {
	super(com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class, src, null, copyData);
	_array = (PointFloat2[])_data;
    }
    /// Ctor from base class
    public ArrayPointFloat2(Array p) {
	super(p);
	// If the source holds another element type, ArrayConvert builds a PointFloat2 array and it
	// replaces _data, so _type, _data and _array agree afterwards. When the type already matches,
	// the source storage is used as it is.
	if (_type != (com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class)) {
	    try {
		_array = (PointFloat2[])com.zalnono.openviz2.fw.ArrayConvert.convert(_data,com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class);
	    } catch (Throwable e) {
		// Any failure during conversion, errors included, becomes an internal ComponentException
		// with code 2, and the cause is dropped.
		throw new  ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,2,"Failed to convert array when copying");
	    }
	    _type = (com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class == null ? com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class = com.zalnono.openviz2.fw.ArrayPointFloat2.loadClass("com.zalnono.openviz2.fw.PointFloat2") : com.zalnono.openviz2.fw.ArrayPointFloat2.pointFloat2Class);
	    _data = _array;
	} else {
	    _array = (PointFloat2[])_data;
	}
    }

    // Type specific methods
    public final PointFloat2[] 
      getNativeArrayPointFloat2() {
      return (PointFloat2[])super.getNativeArray();
    }
    public final ArrayPointFloat2 
      getSubarrayPointFloat2(int startIndex, int numValues) {
      // Each typed wrapper here passes the base result through the Array constructor, which
      // converts it only when its element type differs.
      return new ArrayPointFloat2(super.getSubarray(startIndex,numValues));
    }
    public final ArrayPointFloat2 
      getSectionPointFloat2(Dimensions startSection, Dimensions sectionSize) {
      return new ArrayPointFloat2(super.getSection(startSection,sectionSize));
    }
    public final ArrayPointFloat2 
      getValuesAtIndicesPointFloat2(ArrayInt valueIndexes) {
      return new ArrayPointFloat2(super.getValuesAtIndices(valueIndexes));
    }
    public final ArrayPointFloat2 
      getNonNullValuesPointFloat2(NullMask mask) {
      return new ArrayPointFloat2(super.getNonNullValues(mask));
    }
    public final ArrayPointFloat2 
      clonePointFloat2() {
      return new ArrayPointFloat2((Array)super.clone());
    }
   public final ArrayPointFloat2 
      pseudoclonePointFloat2() { 
      return new ArrayPointFloat2(super.pseudoclone());
    }
    /** Appends a value, growing the storage as needed. Only for 1-D arrays.
    @param value to be appended. 
    @return index of value */
    public final int
      pushBack(PointFloat2 value) {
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
      _array = (PointFloat2[])_data;
    }
    
    // Direct access to data elements
    public final PointFloat2 
      getValue(int i) {
      // i is relative to this array's start: _minIndex is added so that a subarray addresses its
      // own first element as 0.
      return _array[_minIndex+i];
    }
    public final void
      setValue(int i,PointFloat2 val) {
      _array[_minIndex+i] = val;
    }
    
    // Element Indirect Access
    public final ArrayIteratorPointFloat2 
      begin() {
      return new ArrayIteratorPointFloat2(this);
    }
    public final ArrayIteratorPointFloat2 
      end() {
      ArrayIteratorPointFloat2 e = new ArrayIteratorPointFloat2(this);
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

    protected PointFloat2[] _array;
    /**
     * Cache of the PointFloat2 class shared by all instances; it stays null until the first
     * constructor runs.
     */
    static Class pointFloat2Class; 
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
