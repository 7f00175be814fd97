/*
 * Wraps the generic Array for BigDecimal elements. Each constructor passes the lazily loaded
 * BigDecimal class to the Array constructor, then caches the backing data as a BigDecimal[] in
 * _array, so getValue and setValue index it directly, offset by _minIndex. Typed versions of
 * clone, section, subarray, index and null-filter calls rewrap the generic result through the copy
 * constructor. pushBack appends to a 1D array that is not a subarray and grows storage through
 * setNumValues, which is overridden so that _array follows _data whenever _data is replaced.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.math.BigDecimal;

public class ArrayBigDecimal extends Array {

	/**
	 * Aliases _data and must be reassigned every time _data is replaced, or reads and writes would
	 * go to the old array.
	 */
	protected BigDecimal _array[];

	/**
	 * Filled on first use by each constructor's conditional expression, so loadClass runs only
	 * while this is still null.
	 */
	static Class bigDecimalClass;

	public ArrayBigDecimal() {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) null,
				(Dimensions) null);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(Dimensions dimensions) {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) null,
				dimensions);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal array[], Dimensions dimensions) {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) array,
				dimensions);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal array[], Dimensions dimensions,
			boolean copy) {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) array,
				dimensions, copy);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal array[]) {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) array,
				(Dimensions) null);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal array[], boolean copy) {
		super(bigDecimalClass == null ? (bigDecimalClass = loadClass(
				"java.math.BigDecimal")) : bigDecimalClass, (Object) array,
				(Dimensions) null, copy);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(Array original) {
		super(original);
		// If the original holds another element type, the whole data array is converted to a new
		// BigDecimal array and _type and _data are replaced. Otherwise the data is shared, so a
		// subarray stays a view of its parent.
		if (_type != (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass)) {
			try {
				_array = (BigDecimal[]) ArrayConvert
						.convert(_data, (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass));
			} catch (Throwable ex) {
				throw new ComponentException(
						null,
						ExceptionTypeEnum.INTERNAL,
						2,
						"Failed to convert array when copying");
			}
			_type = bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass;
			_data = _array;
		} else
			_array = (BigDecimal[]) _data;
	}

	public final ArrayIteratorBigDecimal begin() {
		return new ArrayIteratorBigDecimal(this);
	}

	public final ArrayBigDecimal cloneBigDecimal() {
		return new ArrayBigDecimal((Array) super.clone());
	}

	public final ArrayIteratorBigDecimal end() {
		ArrayIteratorBigDecimal result = new ArrayIteratorBigDecimal(this);
		result.setToEnd();
		return result;
	}

	public final BigDecimal[] getNativeArrayBigDecimal() {
		return (BigDecimal[]) getNativeArray();
	}

	public final ArrayBigDecimal getSectionBigDecimal(Dimensions coordinate1,
			Dimensions coordinate2) {
		return new ArrayBigDecimal(getSection(coordinate1, coordinate2));
	}

	public final ArrayBigDecimal getSubarrayBigDecimal(int startIndex,
			int numValues) {
		return new ArrayBigDecimal(getSubarray(startIndex, numValues));
	}

	/**
	 * Index 0 maps to _minIndex in the data array, so on a subarray starting at 5, getValue(2)
	 * reads element 7.
	 */
	public final BigDecimal getValue(int index) {
		return _array[_minIndex + index];
	}

	public final ArrayBigDecimal getValuesAtIndicesBigDecimal(ArrayInt indices) {
		return new ArrayBigDecimal(getValuesAtIndices(indices));
	}

	public final ArrayBigDecimal getNonNullValuesBigDecimal(NullMask nullMask) {
		return new ArrayBigDecimal(getNonNullValues(nullMask));
	}

	public final ArrayBigDecimal pseudocloneBigDecimal() {
		return new ArrayBigDecimal(pseudoclone());
	}

	public final int pushBack(BigDecimal value) {
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException(
					null,
					ExceptionTypeEnum.INTERNAL,
					39,
					"pushBack may be used on 1-dimensional array only");

		if (isSubarray())
			throw new ComponentException(null,
					ExceptionTypeEnum.INTERNAL,
					40,
					"pushBack may be not used on a subarray");

		// Grows only when the last valid slot is the last physical slot: with _length 1024 and
		// _maxIndex 1023, setNumValues(2048) runs and _growSize then becomes (int)(1024 * 1.681) =
		// 1721.
		if (_maxIndex >= _length - 1) {
			try {
				// setNumValues sets _maxIndex to numValues - 1, so the old value is saved and
				// restored so that the new element lands right after the existing ones.
				int tempMaxIndex = _maxIndex;
				setNumValues(_length + _growSize);
				_growSize = (int) ((double) _growSize * _chunkSizeGrowthFactor);
				_maxIndex = tempMaxIndex;
			} catch (Throwable ex) {
				throw new ComponentException(
						null,
						ExceptionTypeEnum.INTERNAL,
						38,
						"pushBack failed to extend array");

			}
		}
		_maxIndex++;
		_array[_maxIndex] = value;
		// Records the count of valid values rather than the capacity, replacing the capacity that
		// setNumValues wrote into the dimension.
		_dimensions.setDimension(0, _maxIndex + 1);
		return _maxIndex;

	}

	/**
	 * The superclass may swap _data for a larger array; re-caching here keeps _array current, and
	 * pushBack depends on it.
	 */
	public void setNumValues(int numValues) {
		super.setNumValues(numValues);
		_array = (BigDecimal[]) _data;
	}

	public final void setValue(int index, BigDecimal value) {
		_array[_minIndex + index] = value;
	}

	public final void growTo(int size) {
		setNumValues(size);
	}

	/**
	 * Storage never shrinks; a smaller size only lowers _maxIndex.
	 */
	public final void resetSize(int size) {
		setNumValues(size);
	}

	/**
	 * Return a String identifying the contents of this array, as it were in
	 * Java syntax
	 */
	public String toString() {
		String result = "{";
		// At most the first ten values are shown.
		int numValues = (getNumValues() < 10) ? getNumValues() : 10;
		if (numValues <= 0)
			return result + "}";
		for (int i = 0; i < numValues - 1; i++)
			result += _array[_minIndex + i] + ",";
		result += _array[_minIndex + numValues - 1] + "}";
		return result;
	}

	/**
	 * The checked ClassNotFoundException is rethrown as an Error, so the lookup can appear inside
	 * the super(...) argument expressions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
