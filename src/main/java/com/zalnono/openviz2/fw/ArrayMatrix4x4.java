package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Typed Array of Matrix4x4 objects; the element class is resolved by name once and cached in
 * matrix4x4Class for every constructor.
 */
public class ArrayMatrix4x4
	extends
		Array
{
	public ArrayMatrix4x4()
	{
		// The class is looked up lazily on first use; later calls reuse the cached value.
		// Unsynchronized, so two threads may both load it, with the same result.
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			null,
			null);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(Dimensions size)
	{
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			null,
			size);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(Matrix4x4[] array, Dimensions size)
	{
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			array,
			size);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(Matrix4x4[] array, Dimensions size, boolean fullOwnership)
	{
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			array,
			size,
			fullOwnership);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(Matrix4x4[] array)
	{
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			array,
			null);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(Matrix4x4[] array, boolean fullOwnership)
	{
		super(
			(matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class,
			array,
			null,
			fullOwnership);

		_array = (Matrix4x4[])_data;
	}

	public ArrayMatrix4x4(
		Array
			other
		)
	{
		// This constructor first invokes parent constructor and then
		// if necessary convert array to this array type. The last is done only if
		// other array is of different data type

		super(other);

		// The type check compares class objects by identity, so only an array already holding
		// Matrix4x4 skips conversion.
		if (_type == ((matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class))
		{
			_array = (Matrix4x4[])_data;
		}
		else
		{
			Matrix4x4[]
				convertedData;

			try
			{
				convertedData
				= (Matrix4x4[])
					ArrayConvert.convert(
						_data,
						((matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class)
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

			// Storage, cached view and type change together only after a successful conversion.
			_data
			= convertedData;

			_array = (Matrix4x4[])_data;

			_type
			= ((matrix4x4Class == null)?(matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")):matrix4x4Class);
		}
	}

	/**
	 @return iterator of type ArrayIteratorMatrix4x4 that defines initial element.
	 */
	public final ArrayIteratorMatrix4x4 begin()
	{
		return new ArrayIteratorMatrix4x4(this);
	}

	public final ArrayMatrix4x4 cloneMatrix4x4()
	{
		return
			new ArrayMatrix4x4(
				(Array)super.clone()
				);
	}

	/**
	 @return iterator of type ArrayIteratorMatrix4x4 that defines element past last element.
	 */
	public final ArrayIteratorMatrix4x4 end()
	{
		ArrayIteratorMatrix4x4
			result
		=
			new ArrayIteratorMatrix4x4(this);

		result.setToEnd();

		return result;
	}

	/**
	 @return array native to the platform (Matrix4x4[]).
	 */
	public final Matrix4x4[] getNativeArrayMatrix4x4()
	{
		return
			(Matrix4x4[])super.getNativeArray();
	}

	/**
	 @return section of the array. The array may be multi-dimensional.
	 */
	public final ArrayMatrix4x4 getSectionMatrix4x4(
		Dimensions
			start,
		Dimensions
			end
		)
	{
		return
			new ArrayMatrix4x4(
				super.getSection(
					start,
					end)
				);
	}

	/**
	 @return subarray of a 1-dimensional array, starting at element offset with length elements.
	 */
	public final ArrayMatrix4x4 getSubarrayMatrix4x4(
		int
			offset,
		int
			length
		)
	{
		return
			new ArrayMatrix4x4(
				super.getSubarray(
					offset,
					length)
				);
	}

	/**
	 @return Matrix4x4 value of the element at position index
	 */
	public final Matrix4x4 getValue(
		int
			index
		)
	{
		// Returns the stored reference itself, so changes made to the returned matrix are seen by
		// this array.
		return
			_array[_minIndex + index];
	}

	/**
	 @return array with the values at the positions given in indices.
	 */
	public final ArrayMatrix4x4 getValuesAtIndicesMatrix4x4(
		ArrayInt
			indices
		)
	{
		return
			new ArrayMatrix4x4(
				super.getValuesAtIndices(
					indices
					)
				);
	}

	/**
	 @return array with the values that are not marked as null in nullMask.
	 */
	public final ArrayMatrix4x4 getNonNullValuesMatrix4x4(
		NullMask
			nullMask
		)
	{
		return
			new ArrayMatrix4x4(
				super.getNonNullValues(
					nullMask
					)
				);
	}

	/**
	 @return new array of type ArrayMatrix4x4 which references the same data as this array
	 */
	public final ArrayMatrix4x4 pseudocloneMatrix4x4()
	{
		return
			new ArrayMatrix4x4(
				super.pseudoclone()
				);
	}

	/**
	 * Appends a reference to a 1-dimensional, non-subarray array and returns its index; the matrix
	 * is stored as given, so a null may be stored.
	 */
	public final int pushBack(Matrix4x4 n)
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
				// setNumValues may move _maxIndex, so the used count is saved and restored around
				// the resize.
				int
					tempMaxIndex
				=
					_maxIndex;

				setNumValues(
					_length
					+
					_growSize
					);

				// Chunk size grows by the factor after every expansion and is truncated to int,
				// keeping the number of reallocations low for long push sequences.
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

		// Dimension 0 reflects elements pushed so far, which can be less than the allocated
		// _length.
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
		super.setNumValues(newLength);

		// The base may replace _data when resizing, so the cached typed reference is refreshed.
		_array = (Matrix4x4[])_data;
	}


	public final void setValue(
		int
			index,
		Matrix4x4
			value
		)
	{
		// Stores the reference as given, so the caller and this array share the same matrix.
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

		// Printing starts at storage index 0 and ignores _minIndex; each element is shown through
		// its own toString.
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

	protected Matrix4x4[] _array;
	static Class matrix4x4Class;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so a failed lookup aborts construction
	 * with an error instead of a checked exception.
	 */
	static Class
	loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
