package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps short or byte input values onto the data type of the destination bounds held by _dataMap,
 * either value by value or as a range given by its two ends. Every public call overwrites the
 * fields below, so calls on one instance must not overlap.
 */
public class LinearMapper
{
	private LinearDataMap.DataMap   _dataMap;
	/**
	 * Input null mask of the current call; it is set to null for uniform ranges.
	 */
	NullMask _inNullMask;
	/**
	 * Returned beside the mapped array, so it must hold the mask of the current call when the
	 * result is built.
	 */
	NullMask _outNullMask;
	/**
	 * Number of values the current call maps; the output array is sized from the same dimensions.
	 */
	int _numInputValues;
	Dimensions _dims;

	// here are the non-uniform cases:

	public IDataMap.Result mapValues(Dimensions dims, short[] values, NullMask nullMask)
	{
		// Maps each input value onto the destination type. The output keeps the input's
		// dimensions, and the input null mask is kept in _inNullMask for the typed helper.
		initGlobals();

	    _dims = dims;

		// Element count of the dimensions, e.g. dims of 4 by 3 give 12.
		_numInputValues = _dims.calculateProduct();

		_inNullMask = nullMask;

		Array dstArray = null;

		// The destination bounds choose the output array type. A type not listed below throws an
		// Error, which a catch block for Exception does not catch.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		// Each branch casts the bounds' native array to the element type just tested, so bounds
		// whose data type and native array disagree fail with a ClassCastException.
		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapValues((short[]) values, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapValues((short[]) values, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapValues((short[]) values, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapValues((short[]) values, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapValues((short[]) values, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapValues((short[]) values, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapValues((short[]) values, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapValues((short[]) values, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array, unlike every other
			// type.
			mapValues((short[]) values, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapValues((short[]) values, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapValues((short[]) values, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the helper has run for this call.
		return new IDataMap.Result(dstArray, _outNullMask);
	}

	// here are the uniform cases

	public IUniformDataMapInfo.Result mapUniformRange(int numValues, short minValue, short maxValue)
	{
		// Maps a range given only by its end values. The output is one-dimensional with numValues
		// entries, e.g. numValues 5 gives Dimensions(5) and five mapped values.
		initGlobals();

		_dims = new Dimensions(numValues);

		_numInputValues = numValues;

		// A range built from its two ends has no missing values, so no input mask is passed on.
		_inNullMask = null;

		Array dstArray = null;

		// Same destination dispatch as the value-by-value case, and an unlisted type throws the
		// same Error.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// As in the value-by-value case, Color destinations are mapped without the bounds'
			// native array.
			mapUniformRange(minValue, maxValue, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the range helper has run for this
		// call.
		return new IUniformDataMapInfo.Result(dstArray, _outNullMask);
	}


		// here are the non-uniform cases:

	public IDataMap.Result mapValues(Dimensions dims, byte[] values, NullMask nullMask)
	{
		// Byte counterpart of the short mapValues; the dispatch and the output sizing are the
		// same.
		initGlobals();

	    _dims = dims;

		// Element count of the dimensions, e.g. dims of 4 by 3 give 12.
		_numInputValues = _dims.calculateProduct();

		_inNullMask = nullMask;

		Array dstArray = null;

		// An unlisted destination type throws an Error here too, and each cast fails if the
		// bounds' native array does not match its data type.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapValues((byte[]) values, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapValues((byte[]) values, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapValues((byte[]) values, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapValues((byte[]) values, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapValues((byte[]) values, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapValues((byte[]) values, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapValues((byte[]) values, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapValues((byte[]) values, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array.
			mapValues((byte[]) values, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapValues((byte[]) values, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapValues((byte[]) values, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		return new IDataMap.Result(dstArray, _outNullMask);
	}

	// here are the uniform cases

	public IUniformDataMapInfo.Result mapUniformRange(int numValues, byte minValue, byte maxValue)
	{
		// Byte counterpart of the short mapUniformRange; the output is one-dimensional with
		// numValues entries.
		initGlobals();

		_dims = new Dimensions(numValues);

		_numInputValues = numValues;

		// A range built from its two ends has no missing values, so no input mask is passed on.
		_inNullMask = null;

		Array dstArray = null;

		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array.
			mapUniformRange(minValue, maxValue, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the range helper has run for this
		// call.
		return new IUniformDataMapInfo.Result(dstArray, _outNullMask);
	}


}
