package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * Typed Array of arbitrary object references; the element class is resolved once by name and
 * cached in objectClass.
 */
public class ArrayObject
	extends
		Array
{
	public ArrayObject()
	{
		// Lazy lookup of the element class; the first construction loads it and later ones reuse
		// the cached value.
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			null,
			null);

		_array = (Object[])_data;
	}

	public ArrayObject(Dimensions size)
	{
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			null,
			size);

		_array = (Object[])_data;
	}

	public ArrayObject(Object[] array, Dimensions size)
	{
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			array,
			size);

		_array = (Object[])_data;
	}

	public ArrayObject(Object[] array, Dimensions size, boolean fullOwnership)
	{
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			array,
			size,
			fullOwnership);

		_array = (Object[])_data;
	}

	public ArrayObject(Object[] array)
	{
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			array,
			null);

		_array = (Object[])_data;
	}

	public ArrayObject(Object[] array, boolean fullOwnership)
	{
		super(
			(objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass,
			array,
			null,
			fullOwnership);

		_array = (Object[])_data;
	}

	public ArrayObject(
		Array
			other
		)
	{
		// This constructor first invokes parent constructor and then
		// if necessary convert array to this array type. The last is done only if
		// other array is of different data type

		super(other);

		// Identity comparison of class objects: only data already typed as Object[] elements is
		// used without conversion.
		if (_type == ((objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass))
		{
			_array = (Object[])_data;
		}
		else
		{
			Object[]
				convertedData;

			try
			{
				convertedData
				= (Object[])
					ArrayConvert.convert(
						_data,
						((objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass)
						);
			}
			catch (Throwable exc)
			{
				// Conversion failure of any kind becomes one internal error code; the cause is
				// dropped.
				throw
					new
						ComponentException(
							null,
							ExceptionTypeEnum.INTERNAL,
							2,
							"Failed to convert array when copying"
							);
			}

			// Storage, view and type are updated together only once conversion has succeeded.
			_data
			= convertedData;

			_array = (Object[])_data;

			_type
			= ((objectClass == null)?(objectClass = loadClass("java.lang.Object")):objectClass);
		}
	}

	/**
	 @return iterator of type ArrayIteratorObject that defines initial element.
	 */
	public final ArrayIteratorObject begin()
	{
		return new ArrayIteratorObject(this);
	}

	public final ArrayObject cloneObject()
	{
		return
			new ArrayObject(
				(Array)super.clone()
				);
	}

	/**
	 @return iterator of type ArrayIteratorObject that defines element past last element.
	 */
	public final ArrayIteratorObject end()
	{
		ArrayIteratorObject
			result
		=
			new ArrayIteratorObject(this);

		result.setToEnd();

		return result;
	}

	/**
	 @return array native to the platform (java.lang.Object[]).
	 */
	public final Object[] getNativeArrayObject()
	{
		return
			(Object[])super.getNativeArray();
	}

	/**
	 @return section of the array. The array may be multi-dimensional.
	 */
	public final ArrayObject getSectionObject(
		Dimensions
			start,
		Dimensions
			end
		)
	{
		return
			new ArrayObject(
				super.getSection(
					start,
					end)
				);
	}

	/**
	 @return subarray of a 1-dimensional array, starting at element offset with length elements.
	 */
	public final ArrayObject getSubarrayObject(
		int
			offset,
		int
			length
		)
	{
		return
			new ArrayObject(
				super.getSubarray(
					offset,
					length)
				);
	}

	/**
	 @return java.lang.Object value of the element at position index
	 */
	public final Object getValue(
		int
			index
		)
	{
		// Returns the stored reference itself, so mutable elements are shared with the caller.
		return
			_array[_minIndex + index];
	}

	/**
	 @return array with the values at the positions given in indices.
	 */
	public final ArrayObject getValuesAtIndicesObject(
		ArrayInt
			indices
		)
	{
		return
			new ArrayObject(
				super.getValuesAtIndices(
					indices
					)
				);
	}

	/**
	 @return array with the values that are not marked as null in nullMask.
	 */
	public final ArrayObject getNonNullValuesObject(
		NullMask
			nullMask
		)
	{
		return
			new ArrayObject(
				super.getNonNullValues(
					nullMask
					)
				);
	}

	/**
	 @return new array of type ArrayObject which references the same data as this array
	 */
	public final ArrayObject pseudocloneObject()
	{
		return
			new ArrayObject(
				super.pseudoclone()
				);
	}

	/**
	 * Appends to a 1-dimensional array that is not a subarray and returns the new index; null
	 * references are accepted and stored as is.
	 */
	public final int pushBack(Object n)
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
				// setNumValues can change _maxIndex, so the number of used elements is preserved
				// across the resize.
				int
					tempMaxIndex
				=
					_maxIndex;

				setNumValues(
					_length
					+
					_growSize
					);

				// Grow size multiplies after each expansion, truncated to int.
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

		// The reported size tracks pushed elements, not allocated capacity.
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

		_array = (Object[])_data;
	}


	public final void setValue(
		int
			index,
		Object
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

		// Printing reads from storage index 0 regardless of _minIndex; a null element prints as
		// "null".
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

	protected Object[] _array;
	static Class objectClass;
	/**
	 * A class lookup failure becomes NoClassDefFoundError, an unchecked error, so constructors
	 * need no throws clause.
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
