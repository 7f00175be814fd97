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
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps Binned data from one of N types (depending on the map) to an Array
 */
public class BinnedMapper
{
	/** the map used by this remapper */
	private BinnedDataMap.DataMap	_dataMap;

	/** the number of input values to remap */
	int _numInputValues;

	/** the dimensions of the source */
	Dimensions _dims;

	/** the input null mask */
	NullMask _inNullMask;

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, int[] data, NullMask inNullMask ) {
		Array dstArray = null;
		// This is left unassigned on purpose: every branch below must either assign it or throw,
		// and the compiler enforces that, so any new destination type has to do the same.
		NullMask dstNullMask;

		// The destination type is read once per call, so every element of one call goes into a
		// single Array type chosen here.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// The count stored above is the product of all extents: dims of 4 by 3 give 12, and any
		// zero extent gives 0.
		_dims = dims;
		// These fields belong to the instance, not the call, so they hold only the latest call's
		// input. They are set before the type check, so they are already overwritten even when
		// that check throws.
		_inNullMask = inNullMask;

		// Types are compared with ==, so only an exact class matches. double.class is the
		// primitive type, so a map reporting Double.class or a Date subclass falls through to the
		// Error. Because each test is an exact match, the order of the branches never changes
		// which one runs.
		if (xDstClass == double.class) {					// data is double
			// The destination is built from the same dims as the input, so the result always has
			// the input's shape.
			dstArray = new ArrayDouble(dims);
			// The element mapping overload is picked at compile time from the pair of source array
			// type and destination array type, so each branch must pass its own typed native
			// array.
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// This is java.lang.Error, not an Exception, so handlers that catch Exception do not
			// stop it, and no Result is built.
			throw new Error("unknown destination mapping type");
		}

		// The Array and the mask come from the same branch, so they always describe the same
		// elements.
		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, short[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch as the int[] overload with short[] input; the destination type
		// alone picks the branch.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, byte[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch as the int[] overload with byte[] input; the destination type
		// alone picks the branch.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, Date[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch with Date[] input. The input is an object array, so its
		// elements may be null apart from anything the null mask records.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// Setting these before dispatch keeps them current for the element mapping call below,
		// which runs on this call's input only.
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here; a Date destination matches Date.class itself
		// and no subclass.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, BigDecimal[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch with BigDecimal[] input. The input is an object array, so its
		// elements may be null apart from anything the null mask records.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// Setting these before dispatch keeps them current for the element mapping call below,
		// which runs on this call's input only.
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

}
