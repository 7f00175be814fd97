package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Array is the generic data array class of the framework. It can hold data of any
 * type and carries dimensions describing its shape.
 * Arrays can share data, which means that two different arrays can point to the same
 * underlying data array but with different dimensions and indexing. Subarrays created
 * by getSubarray share the data of the original array, so writing to one affects the
 * other.
 * 
 * All arrays have a starting (minimum) index and an ending (maximum) index into the
 * underlying data array, which is used to allow the use of subarrays.
 * 
 * Failures while creating, copying or converting data are reported by throwing a
 * ComponentException.
 */
public class Array {

	//	Instance data
	protected Class _type;
	protected Object _data;
	protected Dimensions _dimensions;
	protected int _growSize;	//	Number of elements added by pushBack when the array has to grow
	protected int _length;		//	Number of items in underlying data array
	protected int _minIndex;	//	The index of the first element of this array in the data array
	protected int _maxIndex;	//	The index of the last element of this array in the data array
								//	(inclusive)
	protected boolean _subarray;	//	True for an array made by getSubarray, which shares its parent's data
	
	protected static final int	DEFAULT_GROW_SIZE = 1024;
	/**
	 * pushBack multiplies the grow size by this after every growth, so 1024 becomes 1721, then
	 * 2893, and the steps between reallocations keep widening.
	 */
	protected static double		_chunkSizeGrowthFactor = 1.681;
	
	public Array(Class type) {
		this(type, null, null, true); // Undefined dimensions, so same as 1D array of 0 length
	}
	public Array(Class type, Dimensions dimensions) {
		this(type, null, dimensions, true);
	}
	public Array(Object data) {
		this(null, data, null, true); // 1D array, same length as incoming data
	}
	public Array(Object data, Dimensions dimensions) {
		this(null, data, dimensions);
	}
	public Array(Object data, boolean copy) {
		this(null, data, null, copy);
	}
	public Array(Object data, Dimensions dimensions, boolean copy) {
		this(null, data, dimensions, copy);
	}
	protected Array(Class type, Object data, Dimensions dimensions) {
		this(type, data, dimensions, true);
	}

	/**
	 * Either type or data must be given. With no type, the element type is read from data's array
	 * class, so data must be a Java array.
	 */
	protected Array(Class type, Object data, Dimensions dimensions, boolean copy) {
		//	If type is missing, figure it out from data
		if (type == null) {
			try {
				// A null data here throws, and that surfaces as a ComponentException rather than a
				// NullPointerException.
				type = data.getClass().getComponentType();
			} catch (Throwable e) {
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,9,"Can't determine data type for Array constructor");
			}
		}

		//	Figure out internal data length and dimensions
		if (data != null) {
			_length = java.lang.reflect.Array.getLength(data);
			// Given dimensions must describe exactly the incoming elements; a 2x3 shape needs 6
			// values.
			if (dimensions != null) {
				//	Check that dimensions are valid
				if (_length != dimensions.calculateProduct())
					throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,13,"Array dimensions do not match actual length");
			}
			else {
				//	Dimensions were not given:  assume 1D array of n items
				dimensions = new Dimensions(_length);
			}
		}
		else {
			if (dimensions != null) {
				// Without data, the new array holds product-of-dimensions default elements (null
				// or zero).
				_length = dimensions.calculateProduct(); // Create empty array with these dimensions
			}
			else {
				//	Dimensions were not given: create empty 1D array of 0 length
				dimensions = new Dimensions(0);
				_length = 0;
			}
		}
		
		//  If data was not given or if a copy was requested then create an array and copy the
		//  data.  Otherwise, use the incoming array directly.
		if (data == null || copy) {
			try {
				//	Create data array to hold desired data
				_data = java.lang.reflect.Array.newInstance(type, _length);
			}
			catch (Throwable e) {
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,3,"Could not create array");
			}
			if (data != null) {
				try {
					//	Copy data into the data array
					System.arraycopy(data,0,_data,0,_length);
				}
				catch (Throwable e) {
					throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,5,"Could not copy data when creating array");
				}
			}
		}
		else {
			// Without a copy, this array and the caller's array are the same storage, so writes
			// through either are seen by both.
			_data = data;
		}

		_dimensions = dimensions;
		_type = type;
		_growSize = DEFAULT_GROW_SIZE;
		_minIndex = 0;
		// An empty array gets _maxIndex of -1, so getNumValues is 0.
		_maxIndex = _length - 1;
	}
	
	/**
	 * Shares the data array and the Dimensions object with a rather than copying them; callers
	 * adjust indices or replace _data afterwards.
	 */
	protected Array(Array a) {
		_data = a._data;
		_dimensions = a._dimensions;
		_type = a._type;
		_growSize = a._growSize;
		_length = a._length;
		_minIndex = a._minIndex;
		_maxIndex = a._maxIndex;
		_subarray = a._subarray;
	}

	public Object clone() {
		//  Don't copy _data array.  We'll create new one.
		Array result = pseudoclone();
		
		//  Now copy data from this array into the new array.
		try {
			// Only the values in this array's range are copied, starting at _minIndex, into a data
			// array sized to just those values.
			System.arraycopy(_data,_minIndex,result._data,0,getNumValues());
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,1,"Could not copy data when cloning array");
		}
		return result;
	}

	public final Class getDataType() {
		return _type;
	}

	public final Dimensions getDimensions() {
		return _dimensions;
	}

	/**
	 * When the range covers the whole data array, the internal array itself is returned, not a
	 * copy, so writes to it change this array. Otherwise a new array holding only the range is
	 * returned.
	 */
	public final Object getNativeArray() {
		int numValues = getNumValues();
		Object values;
		if (numValues == _length)
			values = _data;
		else {
			try {
				values = java.lang.reflect.Array.newInstance(_type,numValues);
			}
			catch (Throwable e) {
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,32,"Could not create native subarray");
			}
			try {
				System.arraycopy(_data,_minIndex,values,0,numValues);
			}
			catch (Throwable e) {
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,33,"Could not copy data when creating native subarray");
			}
		}
		return values;
	}

	public final int getNumValues() {
		// Both indices are inclusive; _minIndex 2 and _maxIndex 5 give 4 values.
		return _maxIndex + 1 - _minIndex;
	}

	public final Array getSection(Dimensions coordinate1,Dimensions coordinate2) {
		Dimensions dimensions = _getSectionDimensions(coordinate1,coordinate2);
		try {
			Array result = new Array(_type,(Object)null,dimensions);
			// result was just created with a data array of exactly its length, so this is result's
			// own storage and _subdivide fills it in place.
			Object resultArray = result.getNativeArray();	//	Extract the internal data array
			// The source is the range starting at offset 0, so section coordinates are relative to
			// this array's range, not to the data array.
			_subdivide(getNativeArray(),0,resultArray,0,_dimensions.getNumDimensions(),_dimensions,coordinate1,coordinate2);
			return result;
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,7,"Could not create array section");
		}
	}

	public final Array getSubarray(int startIndex, int numValues) {
		int arraySize = getNumValues();
		// startIndex is relative to this array's range; the result's indices are offset by
		// _minIndex.
		if (startIndex < 0 || startIndex >= arraySize)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,19,"getSubarray start index is out of bounds");
 	   if (numValues <= 0 || startIndex + numValues > arraySize)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,18,"getSubarray numValues is invalid");
		Array result = new Array(this);			//	Create an array using the same data 
		result._dimensions = new Dimensions(numValues);
		// With _minIndex 10, startIndex 3 and numValues 4, the result covers data indices 13 to 16
		// of the shared data array.
		result._minIndex = _minIndex + startIndex;
		result._maxIndex = _minIndex + startIndex + numValues - 1;
		result._subarray = true;
		return result;
	}

	public final Array getValuesAtIndices(ArrayInt indices) {
		if (null == indices) {
			throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,34,"No indices given for getValuesAtIndices");
		}
		int numValues = indices.getNumValues();
		Array result;
		Object values;
		try {
			result = new Array(_type,(Object)null,new Dimensions(numValues));
			values = result.getNativeArray();
		}
		catch (Throwable e) {
			throw new ComponentException (null,ExceptionTypeEnum.INTERNAL,49,"Could not create array for getValuesAtIndices");
		}
		// Indices are positions within this array's range. Repeats are allowed and copy the same
		// value again.
		int upperBound = getNumValues() - 1;
		for (int i = 0; i < numValues; i++) {
			int index = indices.getValue(i);
			if (index < 0 || index > upperBound)
				throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,20,"Invalid index given for getValuesAtIndices");
			try {
				System.arraycopy(_data,_minIndex+index,values,i,1);
			}
			catch (Throwable e) {
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,50,"getValuesAtIndices could not copy data");
			}
		}
		return result;
	}
	public final Array getNonNullValues(NullMask nullMask) {
		// With no mask or no nulls this array itself is returned, not a copy. The size check below
		// runs only when there are nulls to remove.
		if (null == nullMask || !nullMask.hasNullValues()) {
			return this;
		}
		if (nullMask.areAllNull()) {
			return new Array(_type,(Object)null,new Dimensions(0));
		}
		int numValues = getNumValues();
		if (numValues != nullMask.getNumValues()) {
			throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,49,"size of null mask doesn't match size of array");
		}
		//  Determine number of valid items in the array
		int numValid = 0;
		// The first pass counts the non-null values so the result can be created at its final size
		// before the copy pass.
		for (int i = 0; i < numValues; i++) {
			if (!nullMask.getNull(i)) {
				numValid++;
			}
		}
		Array result;
		Object values;
		try {
			result = new Array(_type,(Object)null,new Dimensions(numValid));
			values = result.getNativeArray();
		}
		catch (Throwable e) {
			throw new ComponentException (null,ExceptionTypeEnum.INTERNAL,49,"Could not create array for getNonNullValues");
		}
		for (int index = 0, resultIndex = 0; index < numValues; index++) {
			if (!nullMask.getNull(index)) {
				try {
					//	Copy a non-null value to the destination array
					System.arraycopy(_data,_minIndex + index,values,resultIndex,1);
					resultIndex++;
				}
				catch (Throwable e) {
					throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,50,"getNonNullValues could not copy data");
				}
			}
		}
		return result;
	}
	public final boolean isSubarray() {
		return _subarray;
	}

	/**
	 * Lazy clone: returns a new array of the same type with its own data array
	 * holding as many elements as this array, without copying the values.
	 * A subarray becomes a 1D array of its number of values.
	 * @return A pseudo (or lazy) clone of this array
	 */
	public final Array pseudoclone() {
		Array result = new Array(this);
		// The new data array holds only the values in range, all left at their default value. A
		// subarray is reset to a 1D array starting at 0.
		int numValues = getNumValues();
		result._length = numValues;
		try {
			result._data = java.lang.reflect.Array.newInstance(_type,numValues);
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,6,"Could not create array for pseudoclone");
		}
		result._dimensions = new Dimensions(_dimensions);
		if (isSubarray()) {
			result._dimensions = new Dimensions(numValues);
			result._minIndex = 0;
			result._maxIndex = numValues - 1;
			result._subarray = false;
		}
		return result;
	}

	public final void setDimensions(Dimensions dimensions) {
		//	Verify that the new dimensions fit the array
		if (dimensions == null || dimensions.calculateProduct() != getNumValues())
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,15,"Invalid dimensions for Array.setDimensions");
		_dimensions = dimensions;
	}

	public final void setGrowSizeHint(int numValues) {
		if (numValues < 1)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,14,"Invalid grow size for array");
		_growSize = numValues;
	}

	public void setNumValues(int numValues) {
		// Only a 1D array that starts at the beginning of its data array can be resized.
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,43,"setNumValues may be used on 1-dimensional array only");
		if (isSubarray())
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,44,"setNumValues may be not used on a subarray");
		if (numValues < 0)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,22,"setNumValues cannot be called with a negative value");

		//	Set the subarray indices to 0
		_minIndex = 0;
		_maxIndex = numValues - 1;
		
		//	Don't shrink array.  Just record how many values are valid.
		if (numValues <= _length)
			return;
		
		Object newData;
		try {
			newData = java.lang.reflect.Array.newInstance(_type,numValues);
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,41,"Could not create resized array");
		}
		//	Copy data into the data array
		try {
			// All _length old elements are copied; the new slots keep their default value.
			System.arraycopy(_data,0,newData,0,_length);
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,42,"Could not copy data when resizing array");
		}
		_data = newData;
		_length = numValues;
		// The first dimension is set to the new capacity.
		_dimensions.setDimension(0,_length);
	}

	public final void setSubarray(int startIndex, Array subarray) {
		int numValues = getNumValues();
		if (startIndex < 0 || startIndex >= numValues)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,30,"setSubarray start index is out of bounds");
		if (null == subarray)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,28,"Array was not supplied for setSubarray");
		int subNumValues = subarray.getNumValues();
		if (subNumValues <= 0 || startIndex + subNumValues > numValues)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,29,"setSubarray array value count is invalid");
		Object incomingValues;
		try {
			incomingValues = subarray.getNativeArray();
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,47,"setSubarray can't obtain native array");
		}
		Object convertedValues;
		try {
			// Values of another element type are converted to this array's type before copying.
			// The copy writes through to any array sharing this data.
			convertedValues = ArrayConvert.convert(incomingValues,_type);
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,46,"setSubarray can't convert given array to correct type");
		}
		try {
			System.arraycopy(convertedValues,0,_data,_minIndex+startIndex,subNumValues);
		}
		catch (Throwable e) {
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,45,"setSubarray can't copy data into array");
		}
	}

	//	The following function checks coordinates and returns the section dimensions
	protected final Dimensions _getSectionDimensions(Dimensions coordinate1,Dimensions coordinate2) {
		if (coordinate1 == null || coordinate2 == null)
			throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,36,"Missing coordinates for getSection");
		int numDims = _dimensions.getNumDimensions();
		if (coordinate1.getNumDimensions() != numDims || coordinate2.getNumDimensions() != numDims)
		   	throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,24,"Invalid number of dimensions in coordinates for getSection");
		   	
		int sectionDims[] = new int[numDims];
		for (int i = 0; i < numDims; i++) {
			int value1 = coordinate1.getDimension(i);
			int value2 = coordinate2.getDimension(i);
			int realDim = _dimensions.getDimension(i);
			// Each coordinate must lie in 0..dimension-1, and coordinate1 may not exceed
			// coordinate2 on any axis.
			if (value1 < 0 || value1 > realDim - 1 || value2 < 0 || value2 > realDim - 1 ||
			   	value1 > value2)
				throw new ComponentException ( null,ExceptionTypeEnum.INTERNAL,23,"Coordinate for getSection is out of range");
			//	Both coordinates are inclusive, hence the +1 below
			sectionDims[i] = 1 + value2 - value1;
		}
		return new Dimensions(sectionDims);
	}
	
	//	Recursively copies the section between coordinate1 and coordinate2 (inclusive),
	//	one dimension at a time, starting with the last dimension
	protected final static void _subdivide(Object sourceArray,int sourceOffset,Object targetArray,
		int targetOffset,int numDimensions,Dimensions realDimensions,Dimensions coordinate1,Dimensions coordinate2) {

		int i;
		// Dimension 0 varies fastest in memory, so the last dimension is peeled off first and only
		// the 1D case copies a contiguous run.
		int lastDim = numDimensions - 1;
		
		int beginSubdim = coordinate1.getDimension(lastDim);
		int endSubdim = coordinate2.getDimension(lastDim);
		if (numDimensions == 1) {
			System.arraycopy(sourceArray,sourceOffset+beginSubdim,targetArray,targetOffset,1+endSubdim-beginSubdim);
		}
		else {
			int fullDim, subDim;
			fullDim = subDim = 1;
			// fullDim is the stride of one step along the last dimension in the source, subDim in
			// the target. For real dimensions (4,3) with coordinate1 (1,0) and coordinate2 (2,2):
			// fullDim 4, subDim 2, and each of the three rows copies elements 1 and 2.
			for (i = 0; i < lastDim; i++) {
				fullDim *= realDimensions.getDimension(i);
				subDim *= 1 + coordinate2.getDimension(i) - coordinate1.getDimension(i);
			}
			int subdimIndex = 0;
			for (i = beginSubdim; i <= endSubdim; i++,subdimIndex++) {
				_subdivide(sourceArray,sourceOffset+i*fullDim,targetArray,targetOffset
					+ subdimIndex*subDim,lastDim,realDimensions,coordinate1,coordinate2);
			}
		}
		return;
	}
	
	/**
	 * Get the {@link Class} of this array's data elements
	 * @return Class
	 */
	public final Class getDataClass() {
		return this.getDataType();
	}
   
   /**
    *	Return a String identifying the contents of this array, as it were in Java syntax
    * @return String of array elements' contents
    */
   public String toString() {
   	String result = "{";
   	// At most the first 10 values are shown, with nothing to mark that the rest are left out.
   	int numValues = (getNumValues()<10) ? getNumValues(): 10;
   	if (numValues <= 0) return result + "}";
   	for (int i=0;i<numValues-1;i++) result+=java.lang.reflect.Array.get(_data,_minIndex+i)+",";
   	result += java.lang.reflect.Array.get(_data,_minIndex+numValues-1)+"}";
   	return result;
   }
}
