package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Typed view over the base Array whose storage is a primitive long[]; _array always mirrors the
 * base _data and must be refreshed whenever _data is replaced.
 */
public class ArrayLong
	extends
		Array
{
	public ArrayLong()
	{
		super(
			java.lang.Long.TYPE,
			null,
			null);

		// The base class owns _data; this cached cast lets element access skip a cast on every
		// call.
		_array = (long[])_data;
	}

	public ArrayLong(Dimensions size)
	{
		super(
			java.lang.Long.TYPE,
			null,
			size);

		_array = (long[])_data;
	}

	public ArrayLong(long[] array, Dimensions size)
	{
		super(
			java.lang.Long.TYPE,
			array,
			size);

		_array = (long[])_data;
	}

	public ArrayLong(long[] array, Dimensions size, boolean fullOwnership)
	{
		super(
			java.lang.Long.TYPE,
			array,
			size,
			fullOwnership);

		_array = (long[])_data;
	}

	public ArrayLong(long[] array)
	{
		super(
			java.lang.Long.TYPE,
			array,
			null);

		_array = (long[])_data;
	}

	public ArrayLong(long[] array, boolean fullOwnership)
	{
		super(
			java.lang.Long.TYPE,
			array,
			null,
			fullOwnership);

		_array = (long[])_data;
	}

	public ArrayLong(
		Array
			other
		)
	{
		// This constructor first invokes parent constructor and then
		// if necessary convert array to this array type. The last is done only if
		// other array is of different data type

		super(other);

		// Same element type means the base copy can be used as is; any other type is converted
		// element by element below.
		if (_type == java.lang.Long.TYPE)
		{
			_array = (long[])_data;
		}
		else
		{
			long[]
				convertedData;

			try
			{
				convertedData
				= (long[])
					ArrayConvert.convert(
						_data,
						java.lang.Long.TYPE
						);
			}
			catch (Throwable exc)
			{
				// Any conversion failure, including a cast of the result, is reported as one
				// internal error code, and the cause is not kept.
				throw
					new
						ComponentException(
							null,
							ExceptionTypeEnum.INTERNAL,
							2,
							"Failed to convert array when copying"
							);
			}

			// _data, _array and _type are updated together only after a successful conversion, so
			// a failure leaves no half-changed state.
			_data
			= convertedData;

			_array = (long[])_data;

			_type
			= java.lang.Long.TYPE;
		}
	}

	/**
	 @return iterator of type ArrayIteratorLong that defines initial element.
	 */
	public final ArrayIteratorLong begin()
	{
		return new ArrayIteratorLong(this);
	}

	public final ArrayLong cloneLong()
	{
		return
			new ArrayLong(
				(Array)super.clone()
				);
	}

	/**
	 @return iterator of type ArrayIteratorLong that defines element past last element.
	 */
	public final ArrayIteratorLong end()
	{
		ArrayIteratorLong
			result
		=
			new ArrayIteratorLong(this);

		result.setToEnd();

		return result;
	}

	/**
	 @return array native to the platform (primitive long[]).
	 */
	public final long[] getNativeArrayLong()
	{
		return
			(long[])super.getNativeArray();
	}

	/**
	 @return section of the array. The array may be multi-dimensional.
	 */
	public final ArrayLong getSectionLong(
		Dimensions
			start,
		Dimensions
			end
		)
	{
		return
			new ArrayLong(
				super.getSection(
					start,
					end)
				);
	}

	/**
	 @return subarray of a 1-dimensional array, starting at element offset with length elements.
	 */
	public final ArrayLong getSubarrayLong(
		int
			offset,
		int
			length
		)
	{
		return
			new ArrayLong(
				super.getSubarray(
					offset,
					length)
				);
	}

	/**
	 @return long value of the element at position index
	 */
	public final long getValue(
		int
			index
		)
	{
		// Index is relative to _minIndex, so on a subarray index 0 is the first element of the
		// view and not of the backing storage.
		return
			_array[_minIndex + index];
	}

	/**
	 @return array with the values at the positions given in indices.
	 */
	public final ArrayLong getValuesAtIndicesLong(
		ArrayInt
			indices
		)
	{
		return
			new ArrayLong(
				super.getValuesAtIndices(
					indices
					)
				);
	}

	/**
	 @return array with the values that are not marked as null in nullMask.
	 */
	public final ArrayLong getNonNullValuesLong(
		NullMask
			nullMask
		)
	{
		return
			new ArrayLong(
				super.getNonNullValues(
					nullMask
					)
				);
	}

	/**
	 @return new array of type ArrayLong which references the same data as this array
	 */
	public final ArrayLong pseudocloneLong()
	{
		return
			new ArrayLong(
				super.pseudoclone()
				);
	}

	/**
	 * Appends one value to a 1-dimensional, non-subarray array and returns the new element's
	 * index; capacity grows in chunks.
	 */
	public final int pushBack(long n)
	{
		// Check some rules violations (this method should be called only for 1-dimensional arrays)

		if (_dimensions.getNumDimensions() != 1)
			throw
				new
					ComponentException(
						null,
						ExceptionTypeEnum.INTERNAL,
						39,
						"pushBack may be used on 1-dimensional array only"
						);

		// A subarray cannot change its size

		if (super.isSubarray())
			throw
				new
					ComponentException(
						null,
						ExceptionTypeEnum.INTERNAL,
						40,
						"pushBack may be not used on a subarray"
						);

		// Check if we need expand arrays

		if (_maxIndex >=
			_length
			- 1
			)
		{
			// Attempt to grow the array, if fails throw exception

			try
			{
				// setNumValues may reset _maxIndex to the new length, so the count of used
				// elements is saved and restored around it.
				int
					tempMaxIndex
				=
					_maxIndex;

				setNumValues(
					_length
					+
					_growSize
					);

				// Each growth enlarges the next chunk; for example a grow size of 10 with factor
				// 1.5 gives chunks of 10, then 15, then 22 after the int truncation.
				_growSize
				= (int)(_growSize * _chunkSizeGrowthFactor);

				_maxIndex
				= tempMaxIndex;
			}
			catch (Throwable exc)
			{
				throw
					new
						ComponentException(
							null,
							ExceptionTypeEnum.INTERNAL,
							38,
							"pushBack failed to extend array"
							);
			}
		}

		// By now we always have room to add new element

		_maxIndex
		++;

		_array[
			_maxIndex
			]
		= n;

		// The visible size follows the used count, not the allocated length, so the dimension
		// stays at _maxIndex + 1.
		_dimensions.setDimension(
			0,
			_maxIndex+1
			);

		return
			_maxIndex;
	}

	/**
	 Set new size of the array (number of elements).
	 @param newLength new number of elements of the array.
	 */
	public void setNumValues(
		int
			newLength
		)
	{
		// The base may reallocate _data, so the cached typed reference is refreshed right after.
		super.setNumValues(newLength);

		_array = (long[])_data;
	}


	public final void setValue(
		int
			index,
		long
			value
		)
	{
		_array[_minIndex + index] = value;
	}

	/**
	 Same as setNumValues.
	 */
	public final void growTo(
		int
			newLength
		)
	{
		setNumValues(
			newLength
			);
	}

	/**
	 Same as setNumValues.
	 */
	public final
	void
		resetSize(
			int
				newLength
			)
	{
		setNumValues(newLength);
	}

	/**
	 Returns printable representation of the array
	 */
	public String toString()
	{
		String
			result
		=	"{";

		// At most the first 10 elements are printed; for 25 elements the result shows indices 0
		// through 9 only.
		int
			finalIndex
		=
			(getNumValues() < 10)
			?
			getNumValues()
			:
			10;

		if (finalIndex == 0)
			return "{}";

		// Elements are read from _array starting at 0, not at _minIndex.
		for (int i=0; i<finalIndex -1; i++)
			result
			=
				result
				+
				_array[i]
				+
				",";

		result
		=
			result
			+
			_array[finalIndex-1]
			+
			"}";

		return result;
	}

	protected long[] _array;
}
