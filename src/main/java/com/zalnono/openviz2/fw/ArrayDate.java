/*
 * Typed java.util.Date view over the generic Array container: each constructor passes the element
 * type, optional data and Dimensions to Array, then caches the resulting _data as a Date[] in
 * _array. Derived arrays built by the base class are rewrapped through the copy constructor, which
 * converts other element types to Date. Resizing goes through setNumValues, which re-reads _array
 * afterwards.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.util.Date;

/**
* ArrayDate class.
*/
public class ArrayDate extends Array
{
	/**
	 * Typed alias of the base _data. It must be re-read whenever _data may be replaced, or writes
	 * land in a stale buffer.
	 */
	protected Date[]   _array;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////

	public ArrayDate ()
	{
		super (Date.class, (Object) null, (Dimensions) null);
		_array = (Date[]) _data;
	}

	public ArrayDate (Dimensions dims)
	{
		super (Date.class, (Object) null, dims);
		_array = (Date[]) _data;
	}

	public ArrayDate (Date[] array, Dimensions dims)
	{
		super (Date.class, array, dims);
		_array = (Date[]) _data;
	}

	public ArrayDate (Date[] array, Dimensions dims, boolean copied)
	{
		super (Date.class, array, dims, copied);
		_array = (Date[]) _data;
	}

	public ArrayDate (Date[] array)
	{
		super (Date.class, array, (Dimensions) null);
		_array = (Date[]) _data;
	}

	public ArrayDate (Date[] array, boolean copied)
	{
		super (Date.class, array, (Dimensions) null, copied);
		_array = (Date[]) _data;
	}

	public ArrayDate (Array other)
	{
		super (other);

		// A source of another element type is converted, and _type and _data are both replaced so
		// the base class and _array agree. Any conversion failure becomes an INTERNAL
		// ComponentException with code 2.
		if (this._type != Date.class) {
			try {
				_array = (Date[]) ArrayConvert.convert(_data, Date.class);
			}
			catch (Throwable T) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 2,
					"Failed to convert array when copying"
				);
			}

			this._type = Date.class;
			this._data = _array;
		}
		else {
			_array = (Date[]) _data;
		}
	}

	public final ArrayIteratorDate begin ()
	{
		return new ArrayIteratorDate (this);
	}

	public final ArrayDate cloneDate()
	{
		return new ArrayDate ((Array) super.clone());
	}

	public final ArrayIteratorDate end ()
	{
		ArrayIteratorDate it = new ArrayIteratorDate (this);
		it.setToEnd ();
		return it;
	}
	public final Date[] getNativeArrayDate ()
	{
		return (Date[]) super.getNativeArray();
	}

	public final ArrayDate getSectionDate (Dimensions beginDim, Dimensions endDim)
	{
		return new ArrayDate (super.getSection (beginDim, endDim));
	}

	public final ArrayDate getSubarrayDate (int origin, int length)
	{
		return new ArrayDate(super.getSubarray (origin, length));
	}

	/**
	 * Returns the stored Date reference, not a copy, so mutating the result changes the array
	 * element. Index i is offset by _minIndex.
	 */
	public final Date getValue (int i)
	{
		return _array[ _minIndex + i ];
	}

	public final ArrayDate getValuesAtIndicesDate (ArrayInt indArr)
	{
		return new ArrayDate (super.getValuesAtIndices (indArr));
	}

	public final ArrayDate getNonNullValuesDate (NullMask nullMask)
	{
		return new ArrayDate (super.getNonNullValues (nullMask));
	}

	public final ArrayDate pseudocloneDate()
	{
		return new ArrayDate(super.pseudoclone());
	}

	/**
	 * Appends to a 1-D array that is not a subarray and returns the new index. Example: with
	 * _length 10, _maxIndex 9, _growSize 5 and factor 2, capacity grows to 15 and the next step
	 * becomes 10. The value is then stored at index 10, dimension 0 is set to 11, and 10 is
	 * returned.
	 */
	public final int pushBack(Date val)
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

		// Reported size tracks pushed values, not capacity.
		_dimensions.setDimension(0, _maxIndex + 1);

		return _maxIndex;
	}

	/**
	 * growTo, resetSize and pushBack all resize through this override, so the cached _array
	 * follows any new _data.
	 */
	public void setNumValues (int numValues)
	{
		// set the numValues in the base class
		super.setNumValues (numValues);

		// Refresh the native array reference after reallocation.
		_array = (Date[]) _data;
	}

	public final void setValue (int i, Date val)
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
		// Prints at most ten values. An empty array returns {} before any slot is read.
		int    numElts = (getNumValues() < 10) ? getNumValues() : 10;

		if (numElts <= 0)
			return "{}";
	 
		for (int i = 0; i < numElts - 1; i++)
			s = s + _array[i] + ",";

		s = s + _array[numElts - 1] + "}";

		return s;
	}

}
