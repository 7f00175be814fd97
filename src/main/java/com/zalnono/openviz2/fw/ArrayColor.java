/*
 * Typed java.awt.Color view over the generic Array container: each constructor passes the element
 * type, optional data and Dimensions to Array, then caches the resulting _data as a Color[] in
 * _array. Derived arrays built by the base class are rewrapped through the copy constructor, which
 * converts other element types to Color. Resizing goes through setNumValues, which re-reads _array
 * afterwards.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.awt.Color;

/**
* ArrayColor class.
*/
public class ArrayColor extends Array
{
	/**
	 * Typed alias of the base _data. Any code that replaces _data must re-read it, or writes land
	 * in a stale buffer.
	 */
	protected Color[]   _array;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////

	public ArrayColor ()
	{
		super (Color.class, (Object) null, (Dimensions) null);
		_array = (Color[]) _data;
	}

	public ArrayColor (Dimensions dims)
	{
		super (Color.class, (Object) null, dims);
		_array = (Color[]) _data;
	}

	public ArrayColor (Color[] array, Dimensions dims)
	{
		super (Color.class, array, dims);
		_array = (Color[]) _data;
	}

	public ArrayColor (Color[] array, Dimensions dims, boolean copied)
	{
		super (Color.class, array, dims, copied);
		_array = (Color[]) _data;
	}

	public ArrayColor (Color[] array)
	{
		super (Color.class, array, (Dimensions) null);
		_array = (Color[]) _data;
	}

	public ArrayColor (Color[] array, boolean copied)
	{
		super (Color.class, array, (Dimensions) null, copied);
		_array = (Color[]) _data;
	}

	public ArrayColor (Array other)
	{
		super (other);

		// A source of another element type is converted, and both _type and _data are replaced to
		// keep the base class and _array in step. Any conversion failure becomes an INTERNAL
		// ComponentException with code 2.
		if (this._type != Color.class) {
			try {
				_array = (Color[]) ArrayConvert.convert(_data, Color.class);
			}
			catch (Throwable T) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 2,
					"Failed to convert array when copying"
				);
			}

			this._type = Color.class;
			this._data = _array;
		}
		else {
			_array = (Color[]) _data;
		}
	}

	public final ArrayIteratorColor begin ()
	{
		return new ArrayIteratorColor (this);
	}

	public final ArrayColor cloneColor()
	{
		return new ArrayColor ((Array) super.clone());
	}

	public final ArrayIteratorColor end ()
	{
		ArrayIteratorColor it = new ArrayIteratorColor (this);
		it.setToEnd ();
		return it;
	}
	public final Color[] getNativeArrayColor ()
	{
		return (Color[]) super.getNativeArray();
	}

	public final ArrayColor getSectionColor (Dimensions beginDim, Dimensions endDim)
	{
		return new ArrayColor (super.getSection (beginDim, endDim));
	}

	public final ArrayColor getSubarrayColor (int origin, int length)
	{
		return new ArrayColor(super.getSubarray (origin, length));
	}

	/**
	 * Index i is relative to _minIndex: with _minIndex 3, getValue(0) reads _array[3]. The stored
	 * Color reference is returned as is.
	 */
	public final Color getValue (int i)
	{
		return _array[ _minIndex + i ];
	}

	public final ArrayColor getValuesAtIndicesColor (ArrayInt indArr)
	{
		return new ArrayColor (super.getValuesAtIndices (indArr));
	}

	public final ArrayColor getNonNullValuesColor (NullMask nullMask)
	{
		return new ArrayColor (super.getNonNullValues (nullMask));
	}

	public final ArrayColor pseudocloneColor()
	{
		return new ArrayColor(super.pseudoclone());
	}

	/**
	 * Appends to a 1-D array that is not a subarray and returns the new index. Example: with
	 * _length 2, _maxIndex 1, _growSize 2 and factor 2, capacity grows to 4 and the next step
	 * becomes 4. The value is then stored at index 2, dimension 0 is set to 3, and 2 is returned.
	 */
	public final int pushBack(Color val)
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

		// Reported size follows pushed values rather than allocated capacity.
		_dimensions.setDimension(0, _maxIndex + 1);

		return _maxIndex;
	}

	/**
	 * growTo, resetSize and pushBack all resize through this override, so _array is refreshed
	 * after each one.
	 */
	public void setNumValues (int numValues)
	{
		// set the numValues in the base class
		super.setNumValues (numValues);

		// Refresh the native array reference after reallocation.
		_array = (Color[]) _data;
	}

	public final void setValue (int i, Color val)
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
	 
		// String concatenation prints a null Color slot as "null".
		for (int i = 0; i < numElts - 1; i++)
			s = s + _array[i] + ",";

		s = s + _array[numElts - 1] + "}";

		return s;
	}

}
