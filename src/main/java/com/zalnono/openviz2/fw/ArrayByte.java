/*
 * Typed byte view over the generic Array container: each constructor passes the element type,
 * optional data and Dimensions to Array, then caches the resulting _data as a byte[] in _array so
 * values can be indexed directly. Derived arrays built by the base class are rewrapped through the
 * copy constructor, which converts other element types to byte. Resizing goes through
 * setNumValues, which re-reads _array afterwards.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
* ArrayByte class.
*/
public class ArrayByte extends Array
{
	/**
	 * Typed alias of the base _data. It must be re-read whenever _data may be replaced, or later
	 * writes land in a stale buffer.
	 */
	protected byte[]   _array;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////

	public ArrayByte ()
	{
		super (byte.class, (Object) null, (Dimensions) null);
		_array = (byte[]) _data;
	}

	public ArrayByte (Dimensions dims)
	{
		super (byte.class, (Object) null, dims);
		_array = (byte[]) _data;
	}

	public ArrayByte (byte[] array, Dimensions dims)
	{
		super (byte.class, array, dims);
		_array = (byte[]) _data;
	}

	public ArrayByte (byte[] array, Dimensions dims, boolean copied)
	{
		super (byte.class, array, dims, copied);
		_array = (byte[]) _data;
	}

	public ArrayByte (byte[] array)
	{
		super (byte.class, array, (Dimensions) null);
		_array = (byte[]) _data;
	}

	public ArrayByte (byte[] array, boolean copied)
	{
		super (byte.class, array, (Dimensions) null, copied);
		_array = (byte[]) _data;
	}

	public ArrayByte (Array other)
	{
		super (other);

		// When the source holds another element type, its data is converted and both _type and
		// _data are replaced so the base class and _array agree. Any conversion failure becomes an
		// INTERNAL ComponentException with code 2.
		if (this._type != byte.class) {
			try {
				_array = (byte[]) ArrayConvert.convert(_data, byte.class);
			}
			catch (Throwable T) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 2,
					"Failed to convert array when copying"
				);
			}

			this._type = byte.class;
			this._data = _array;
		}
		else {
			_array = (byte[]) _data;
		}
	}

	public final ArrayIteratorByte begin ()
	{
		return new ArrayIteratorByte (this);
	}

	public final ArrayByte cloneByte()
	{
		return new ArrayByte ((Array) super.clone());
	}

	public final ArrayIteratorByte end ()
	{
		ArrayIteratorByte it = new ArrayIteratorByte (this);
		it.setToEnd ();
		return it;
	}
	public final byte[] getNativeArrayByte ()
	{
		return (byte[]) super.getNativeArray();
	}

	public final ArrayByte getSectionByte (Dimensions beginDim, Dimensions endDim)
	{
		return new ArrayByte (super.getSection (beginDim, endDim));
	}

	public final ArrayByte getSubarrayByte (int origin, int length)
	{
		return new ArrayByte(super.getSubarray (origin, length));
	}

	/**
	 * Index i counts from the view's first slot: with _minIndex 5, getValue(2) reads _array[7].
	 */
	public final byte getValue (int i)
	{
		return _array[ _minIndex + i ];
	}

	public final ArrayByte getValuesAtIndicesByte (ArrayInt indArr)
	{
		return new ArrayByte (super.getValuesAtIndices (indArr));
	}

	public final ArrayByte getNonNullValuesByte (NullMask nullMask)
	{
		return new ArrayByte (super.getNonNullValues (nullMask));
	}

	public final ArrayByte pseudocloneByte()
	{
		return new ArrayByte(super.pseudoclone());
	}

	/**
	 * Appends to a 1-D array that is not a subarray and returns the new index. Example: with
	 * _length 4, _maxIndex 3, _growSize 4 and factor 2, capacity grows to 8 and the next step
	 * becomes 8. The value is then stored at index 4, dimension 0 is set to 5, and 4 is returned.
	 */
	public final int pushBack(byte val)
	{
		if (_dimensions.getNumDimensions() != 1) {
			throw new ComponentException (
				null, ExceptionTypeEnum.INTERNAL, 39,
				"pushBack may be used on 1-dimensional array only"
			);
		}

		if (super.isSubarray()) {
			throw new ComponentException (
				null, ExceptionTypeEnum.INTERNAL, 40,
				"pushBack may be not used on a subarray"
			);
		}

		if (_maxIndex >= _length - 1) {
			int origMaxIndex = _maxIndex;

			// Grow the allocated size.
			try {
				setNumValues(_length + _growSize);
				_growSize *= _chunkSizeGrowthFactor;
				// setNumValues may move _maxIndex; restoring it keeps the new value right after
				// the last one pushed.
				_maxIndex = origMaxIndex;
			}
			catch (Throwable t) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 38,
					"pushBack failed to extend array"
				);
			}
		}

		// Increment the max index and add value.
		_maxIndex++;
		_array[_maxIndex] = val;

		// Reported size tracks pushed values, not allocated capacity.
		_dimensions.setDimension(0, _maxIndex + 1);

		return _maxIndex;
	}

	/**
	 * Every resize path, including growTo, resetSize and pushBack, goes through this override, so
	 * the cached _array is refreshed.
	 */
	public void setNumValues (int numValues)
	{
		// set the numValues in the base class
		super.setNumValues (numValues);

		// Refresh the native array reference after reallocation.
		_array = (byte[]) _data;
	}

	public final void setValue (int i, byte val)
	{
		_array[ _minIndex + i ] = val;
	}

	public final void growTo (int newLength)
	{
		setNumValues (newLength);
	}

	public final void resetSize (int newSize)
	{
		setNumValues (newSize);
	}

	////////////////////////////////////////////////////////////////////////////
	// Misc implementation methods
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns a reasonable string representation of the data.  Currently only
	 * 10 elements are printed.
	 *
	 * @return String
	 */
	public String toString ()
	{
		String s = "{";
		int    numElts = (getNumValues() < 10) ? getNumValues() : 10;

		if (numElts <= 0)
			return "{}";
	 
		for (int i = 0; i < numElts - 1; i++)
			s = s + _array[i] + ",";

		s = s + _array[numElts - 1] + "}";

		return s;
	}

}
