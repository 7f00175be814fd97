package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Typed view over Array storing short values; _array mirrors the superclass _data and must be
 * refreshed whenever _data is replaced.
 */
public class ArrayShort extends com.zalnono.openviz2.fw.Array {

   /**
    * Returns an iterator set to the beginning of this array.
    * @return ArrayIteratorShort object
    * @no-doc
    */
   public final ArrayIteratorShort begin() {
      return new ArrayIteratorShort(this);
   }

   public ArrayShort() {
      super(short.class, null, null);
      // Cache the typed reference so getValue and setValue avoid a cast on every access.
      _array = (short[])_data;
   }

   public ArrayShort(com.zalnono.openviz2.fw.Dimensions dims) {
      super(short.class, null, dims);
      _array = (short[])_data;
   }

   public ArrayShort(short[] array, com.zalnono.openviz2.fw.Dimensions dims) {
      super(short.class, array, dims);
      _array = (short[])_data;
   }

   public ArrayShort(short[] array, com.zalnono.openviz2.fw.Dimensions dims,
       boolean transfer_ownership) {
      super(short.class, array, dims, transfer_ownership);
      _array = (short[])_data;
   }

   public ArrayShort(short[] dims) {
      super(short.class, dims, null);
      _array = (short[])_data;
   }

   public ArrayShort(short[] dims, boolean transfer_ownership) {
      super(short.class, dims, null, transfer_ownership);
      _array = (short[])_data;
   }

   /**
    * Copy constructor that converts any other element type to short, so the result always holds a
    * short[].
    */
   public ArrayShort(com.zalnono.openviz2.fw.Array array) {
      super(array);
      if (_type != short.class) {
         try {
            // Conversion failures of any kind are reported as one ComponentException rather than
            // the underlying error.
            _array = (short[])ArrayConvert.convert(_data, short.class);
         } catch (Throwable e) {
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 2,
                "Failed to convert array when copying");
         }
         // Type and data are updated together so the superclass sees the converted short[] as its
         // storage.
         _type = short.class;
         _data = _array;
      } else
         _array = (short[])_data;
   }

  /**
    * Returns a new ArrayShort object that is a shallow copy
    * of this object.
    * @return ArrayShort object
    * @no-doc
    */
   public final ArrayShort cloneShort() {
      return new ArrayShort((Array)super.clone());
   }

  /**
    * Returns an iterator set to the end of this array.
    * @return ArrayIteratorShort object
    * @no-doc
    */
   public final ArrayIteratorShort end() {
      ArrayIteratorShort it = new ArrayIteratorShort(this);
      it.setToEnd();
      return it;
   }

  /**
    * Returns the native array.
    * @no-doc
    */
   public final short[] getNativeArrayShort() {
      return (short[])super.getNativeArray();
   }

   /**
    * Returns an ArrayShort representation of a section of this array. The input and
    * output dimensions specify a "bounding box", or range, of values for each dimension
    * to copy.
    * 
    * @param min minimum index of the first value to copy from each
    * dimension from this ArrayShort
    * @param max maximum index of the last value to copy from each
    * dimension from this ArrayShort
    *
    * @return new ArrayShort object
    * @no-doc
    */
   public final ArrayShort getSectionShort(com.zalnono.openviz2.fw.Dimensions min,
       com.zalnono.openviz2.fw.Dimensions max) {
      return new ArrayShort(super.getSection(min, max));
   }

  /**
    * Returns a subarray of this array, specifying the range with minIndex and
    * maxIndex, inclusive.
    * @param minIndex min index of first value to copy
    * @param maxIndex max index of last value to copy
    * @no-doc
    */
   public final ArrayShort getSubarrayShort(int minIndex, int maxIndex) {
      return new ArrayShort(super.getSubarray(minIndex,maxIndex));
   }

   /**
    * Returns the value stored at index.
    * @param index index of the value to return
    * @return value stored at index in this array
    */
   public final short getValue(int index) {
      // Index is relative to _minIndex, so a subarray's index 0 is the first value of its range;
      // no bounds check beyond the Java array's.
      return _array[_minIndex + index];
   }

   /**
    * Returns a subarray of values specified by the given indices.
    * @param indices list of indices of values to copy
    * @no-doc
    */
   public final ArrayShort getValuesAtIndicesShort(ArrayInt indices) {
      return new ArrayShort(super.getValuesAtIndices(indices));
   }

  /**
    * Returns a new ArrayShort object containing only values that are not null
    * according to the provided null mask.
    * @param nm NullMask used to determine what values to include
    * @no-doc
    */
   public final ArrayShort getNonNullValuesShort(com.zalnono.openviz2.fw.NullMask nm) {
      return new ArrayShort(super.getNonNullValues(nm));
   }

  /**
    * Returns an ArrayShort with a copy of the dimensions but without
    * a copy of the data.
    * @return Returns ArrayShort with only dimension information filled out.
    * @no-doc
    */
   public final ArrayShort pseudocloneShort() {
      return new ArrayShort(super.pseudoclone());
   }

   /**
    * Adds a value to the end of the array. The array must be one dimensional and not a
    * subarray.
    * @param value new value to add to array
    * @return index of the value that was added
    */
   public final int pushBack(short value) {
      if (_dimensions.getNumDimensions() != 1)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 39,
             "pushBack may be used on 1-dimensional array only");
      if (super.isSubarray())
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 40, 
            "pushBack may be not used on a subarray");
      // Grow only when the next slot would fall past the allocated length.
      if (_maxIndex >= _length - 1) {
         try {
            int oldMax = _maxIndex;
            // setNumValues also resets _maxIndex, which is why the old value is saved and restored
            // around it.
            setNumValues(_length + _growSize);
            // grow the grow size
            _growSize *= _chunkSizeGrowthFactor;
            // setNumValues changes _maxIndex
            _maxIndex = oldMax;
         } catch (Throwable e) {
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 38,
               "pushBack failed to extend array");
         }
      }
      // Increment before storing: _maxIndex is the last used slot, so the new value goes one past
      // it.
      _maxIndex++;
      _array[_maxIndex] = value;
      // Keep the single dimension equal to the used count, not the allocated length; e.g. after
      // three pushes it is 3 even if _length is larger.
      _dimensions.setDimension(0, _maxIndex + 1);
      return _maxIndex;
   }

   /**
    * Override so every resize, including growTo, resetSize and pushBack, re-caches the reallocated
    * short[].
    */
   public void setNumValues(int newNumValues) {
      super.setNumValues(newNumValues);
      _array = (short[])_data;
   }

   /**
    * Sets the value at the given index.
    * @param index index of this array in which to set value
    * @param value new value
    */
   public final void setValue(int index, short value) {
      _array[_minIndex + index] = value;
   }

  /**
    * Resizes the array to newNumValues values.
    * @no-doc
    */
   public final void growTo(int newNumValues) {
      setNumValues(newNumValues);
   }

  /**
    * Resizes the array to newNumValues values.
    * @no-doc
    */
   public final void resetSize(int newNumValues) {
      setNumValues(newNumValues);
   }

   public String toString(){
       String os = "{";
       // Shows at most the first 10 values; an empty array prints as "{}".
       int size = getNumValues() < 10 ? getNumValues() : 10;
       if (size <= 0)
           return os + "}";
       // Reads from raw index 0, not _minIndex, so a subarray prints the start of the underlying
       // storage.
       for(int i=0; i < size-1; i++)
           os += _array[i]+",";
       os += _array[size-1] + "}";
       return os;
   }

	protected short[] _array;
}
