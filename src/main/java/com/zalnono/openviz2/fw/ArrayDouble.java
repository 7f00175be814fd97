/*
 * Typed double view over the generic Array container: each constructor passes the element type,
 * optional data and Dimensions to Array, then caches the resulting _data as a double[] in _array
 * for direct indexing. Derived arrays built by the base class are rewrapped through the copy
 * constructor, which converts other element types to double. Resizing goes through setNumValues,
 * which re-reads _array afterwards.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
* ArrayDouble class.
*/
public class ArrayDouble extends Array
{
	/**
	 * Typed alias of the base _data. Any code that replaces _data must re-read it, or writes land
	 * in a stale buffer.
	 */
	protected double[]   _array;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////

	public ArrayDouble ()
	{
		super (double.class, (Object) null, (Dimensions) null);
		_array = (double[]) _data;
	}

	public ArrayDouble (Dimensions dims)
	{
		super (double.class, (Object) null, dims);
		_array = (double[]) _data;
	}

	public ArrayDouble (double[] array, Dimensions dims)
	{
		super (double.class, array, dims);
		_array = (double[]) _data;
	}

	public ArrayDouble (double[] array, Dimensions dims, boolean copied)
	{
		super (double.class, array, dims, copied);
		_array = (double[]) _data;
	}

	public ArrayDouble (double[] array)
	{
		super (double.class, array, (Dimensions) null);
		_array = (double[]) _data;
	}

	public ArrayDouble (double[] array, boolean copied)
	{
		super (double.class, array, (Dimensions) null, copied);
		_array = (double[]) _data;
	}

	public ArrayDouble (Array other)
	{
		super (other);

		// A source of another element type is converted, and both _type and _data are replaced so
		// the base class and _array agree. Any conversion failure becomes an INTERNAL
		// ComponentException with code 2.
		if (this._type != double.class) {
			try {
				_array = (double[]) ArrayConvert.convert(_data, double.class);
			}
			catch (Throwable T) {
				throw new ComponentException (
					null, ExceptionTypeEnum.INTERNAL, 2,
					"Failed to convert array when copying"
				);
			}

			this._type = double.class;
			this._data = _array;
		}
		else {
			_array = (double[]) _data;
		}
	}

	public final ArrayIteratorDouble begin ()
	{
		return new ArrayIteratorDouble (this);
	}

	public final ArrayDouble cloneDouble()
	{
		return new ArrayDouble ((Array) super.clone());
	}

	public final ArrayIteratorDouble end ()
	{
		ArrayIteratorDouble it = new ArrayIteratorDouble (this);
		it.setToEnd ();
		return it;
	}
	public final double[] getNativeArrayDouble ()
	{
		return (double[]) super.getNativeArray();
	}

	public final ArrayDouble getSectionDouble (Dimensions beginDim, Dimensions endDim)
	{
		return new ArrayDouble (super.getSection (beginDim, endDim));
	}

	public final ArrayDouble getSubarrayDouble (int origin, int length)
	{
		return new ArrayDouble(super.getSubarray (origin, length));
	}

	/**
	 * Index i counts from the view's first slot: with _minIndex 4, getValue(1) reads _array[5].
	 */
	public final double getValue (int i)
	{
		return _array[ _minIndex + i ];
	}

	public final ArrayDouble getValuesAtIndicesDouble (ArrayInt indArr)
	{
		return new ArrayDouble (super.getValuesAtIndices (indArr));
	}

	public final ArrayDouble getNonNullValuesDouble (NullMask nullMask)
	{
		return new ArrayDouble (super.getNonNullValues (nullMask));
	}

	public final ArrayDouble pseudocloneDouble()
	{
		return new ArrayDouble(super.pseudoclone());
	}

	/**
	 * Appends to a 1-D array that is not a subarray and returns the new index. Example: with
	 * _length 8, _maxIndex 7, _growSize 8 and factor 2, capacity grows to 16 and the next step
	 * becomes 16. The value is then stored at index 8, dimension 0 is set to 9, and 8 is returned.
	 */
	public final int pushBack(double val)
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
		_array = (double[]) _data;
	}

	public final void setValue (int i, double val)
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
		// Caps output at ten values; for example, values 1.5 and 2.0 print as {1.5,2.0}. An empty
		// array prints {}.
		int    numElts = (getNumValues() < 10) ? getNumValues() : 10;

		if (numElts <= 0)
			return "{}";
	 
		for (int i = 0; i < numElts - 1; i++)
			s = s + _array[i] + ",";

		s = s + _array[numElts - 1] + "}";

		return s;
	}

}
