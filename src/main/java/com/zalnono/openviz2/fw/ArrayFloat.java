/*
 * Typed float view over the generic Array container: each constructor passes the element type,
 * optional data and Dimensions to Array, then caches the resulting _data as a float[] in _array
 * for direct indexing. Derived arrays built by the base class are rewrapped through the copy
 * constructor, which converts other element types to float. Resizing goes through setNumValues,
 * which re-reads _array afterwards.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
* ArrayFloat class.
*/
public class ArrayFloat extends Array
{
	/**
	 * Typed alias of the base _data. It must be re-read whenever _data may be replaced, or writes
	 * land in a stale buffer.
	 */
	protected float[]   _array;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////

	public ArrayFloat ()
	{
		super (float.class, (Object) null, (Dimensions) null);
		_array = (float[]) _data;
	}

	public ArrayFloat (Dimensions dims)
	{
		super (float.class, (Object) null, dims);
		_array = (float[]) _data;
	}

	public ArrayFloat (float[] array, Dimensions dims)
	{
		super (float.class, array, dims);
		_array = (float[]) _data;
	}

	public ArrayFloat (float[] array, Dimensions dims, boolean copied)
	{
		super (float.class, array, dims, copied);
		_array = (float[]) _data;
	}

	public ArrayFloat (float[] array)
	{
		super (float.class, array, (Dimensions) null);
		_array = (float[]) _data;
	}

	public ArrayFloat (float[] array, boolean copied)
	{
		super (float.class, array, (Dimensions) null, copied);
		_array = (float[]) _data;
	}

	public ArrayFloat (Array other)
	{
		super (other);

		// A source of another element type is converted, and _type and _data are both replaced so
		// the base class and _array stay in step. Any conversion failure becomes an INTERNAL
		// ComponentException with code 2.
		if (this._type != float.class) {
			try {
				_array = (float[]) ArrayConvert.convert(_data, float.class);
			}
			catch (Throwable T) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 2,
					"Failed to convert array when copying"
				);
			}

			this._type = float.class;
			this._data = _array;
		}
		else {
			_array = (float[]) _data;
		}
	}

	public final ArrayIteratorFloat begin ()
	{
		return new ArrayIteratorFloat (this);
	}

	public final ArrayFloat cloneFloat()
	{
		return new ArrayFloat ((Array) super.clone());
	}

	public final ArrayIteratorFloat end ()
	{
		ArrayIteratorFloat it = new ArrayIteratorFloat (this);
		it.setToEnd ();
		return it;
	}
	public final float[] getNativeArrayFloat ()
	{
		return (float[]) super.getNativeArray();
	}

	public final ArrayFloat getSectionFloat (Dimensions beginDim, Dimensions endDim)
	{
		return new ArrayFloat (super.getSection (beginDim, endDim));
	}

	public final ArrayFloat getSubarrayFloat (int origin, int length)
	{
		return new ArrayFloat(super.getSubarray (origin, length));
	}

	/**
	 * Index i is relative to _minIndex: with _minIndex 2, getValue(3) reads _array[5].
	 */
	public final float getValue (int i)
	{
		return _array[ _minIndex + i ];
	}

	public final ArrayFloat getValuesAtIndicesFloat (ArrayInt indArr)
	{
		return new ArrayFloat (super.getValuesAtIndices (indArr));
	}

	public final ArrayFloat getNonNullValuesFloat (NullMask nullMask)
	{
		return new ArrayFloat (super.getNonNullValues (nullMask));
	}

	public final ArrayFloat pseudocloneFloat()
	{
		return new ArrayFloat(super.pseudoclone());
	}

	/**
	 * Appends to a 1-D array that is not a subarray and returns the new index. Example: with
	 * _length 3, _maxIndex 2, _growSize 3 and factor 2, capacity grows to 6 and the next step
	 * becomes 6. The value is then stored at index 3, dimension 0 is set to 4, and 3 is returned.
	 */
	public final int pushBack(float val)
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
				// setNumValues may move _maxIndex; restoring it places the new value right after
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
		_array = (float[]) _data;
	}

	public final void setValue (int i, float val)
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
		// Prints at most ten values. A count of zero or less returns {} before any slot is read.
		int    numElts = (getNumValues() < 10) ? getNumValues() : 10;

		if (numElts <= 0)
			return "{}";
	 
		for (int i = 0; i < numElts - 1; i++)
			s = s + _array[i] + ",";

		s = s + _array[numElts - 1] + "}";

		return s;
	}

}
