package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Static helpers that convert a whole array from one element type to another, with the target
 * chosen by a Class argument.
 */
public class ArrayConvert {

	/**
	 * Pairs a converted array with its NullMask. The array is held as Object because its element
	 * type depends on the requested target, so callers must cast it.
	 */
	public static class Result {

		public Result(Object array,NullMask nullMask) {

			// Both references are stored as given, with no copy. Later changes to the array or the
			// mask show through getArray and getNullMask.
			_array = array;
			_nullMask = nullMask;
		}

		public Object getArray() {
			return _array;
		}

		public NullMask getNullMask() {
			return _nullMask;
		}

		private Object _array;
		private NullMask _nullMask;


	}

	/**
	 * Picks the converter by exact Class identity. Primitive literals such as double.class match,
	 * but wrapper classes such as Double.class do not. Subclasses of Color, Date or BigDecimal do
	 * not match either, and all of these reach the Error. nullValue is passed on unchanged, and
	 * the chosen converter decides what it means.
	 */
	public static Result convertFrom(Class type, PointFloat3[] pf, Object nullValue) {
		// Branch order does not matter, since every test is an exact match. An unmatched type
		// throws java.lang.Error rather than an Exception, so handlers that catch only Exception
		// will not see it. A null type fails every test and throws NullPointerException when the
		// message is built.
		if (type == double.class)
			return convertToDouble(pf,nullValue);
		else if (type == float.class)
			return convertToFloat(pf,nullValue);
		else if (type == long.class)
			return convertToLong(pf,nullValue);
		else if (type == int.class)
			return convertToInt(pf,nullValue);
		else if (type == short.class)
			return convertToShort(pf,nullValue);
		else if (type == byte.class)
			return convertToByte(pf,nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf,nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf,nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf,nullValue);
		else if (type == String.class)
			return convertToString(pf,nullValue);
		else if (type == Color.class)
			return convertToColor(pf,nullValue);
		else if (type == Date.class)
			return convertToDate(pf,nullValue);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf,nullValue); 
		else
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Same dispatch as the overload above, but with no null value, so each converter gets only the
	 * array.
	 */
	public static Result convertFrom(Class type, PointFloat3[] pf) {
		if (type == double.class)
			return convertToDouble(pf);
		else if (type == float.class)
			return convertToFloat(pf);
		else if (type == long.class)
			return convertToLong(pf);
		else if (type == int.class)
			return convertToInt(pf);
		else if (type == short.class)
			return convertToShort(pf);
		else if (type == byte.class)
			return convertToByte(pf);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf);
		else if (type == String.class)
			return convertToString(pf);
		else if (type == Color.class)
			return convertToColor(pf);
		else if (type == Date.class)
			return convertToDate(pf);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf); 
		else
			throw new Error("unsupported conversion type " + type.toString());

	}

	/**
	 * PointFloat4 counterpart of the PointFloat3 dispatch. It supports the same target types and
	 * throws the same Error for any other.
	 */
	public static Result convertFrom(Class type, PointFloat4[] pf, Object nullValue) {
		if (type == double.class)
			return convertToDouble(pf,nullValue);
		else if (type == float.class)
			return convertToFloat(pf,nullValue);
		else if (type == long.class)
			return convertToLong(pf,nullValue);
		else if (type == int.class)
			return convertToInt(pf,nullValue);
		else if (type == short.class)
			return convertToShort(pf,nullValue);
		else if (type == byte.class)
			return convertToByte(pf,nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf,nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf,nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf,nullValue);
		else if (type == String.class)
			return convertToString(pf,nullValue);
		else if (type == Color.class)
			return convertToColor(pf,nullValue);
		else if (type == Date.class)
			return convertToDate(pf,nullValue);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf,nullValue); 
		else
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * PointFloat4 source with no null value. The matching rules are the same as in the other
	 * overloads.
	 */
	public static Result convertFrom(Class type, PointFloat4[] pf) {

		if (type == double.class)
			return convertToDouble(pf);
		else if (type == float.class)
			return convertToFloat(pf);
		else if (type == long.class)
			return convertToLong(pf);
		else if (type == int.class)
			return convertToInt(pf);
		else if (type == short.class)
			return convertToShort(pf);
		else if (type == byte.class)
			return convertToByte(pf);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(pf);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(pf);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(pf);
		else if (type == String.class)
			return convertToString(pf);
		else if (type == Color.class)
			return convertToColor(pf);
		else if (type == Date.class)
			return convertToDate(pf);
		else if (type == BigDecimal.class)
			return convertToBigDecimal(pf); 
		else
			throw new Error("unsupported conversion type " + type.toString());

	}

	/**
	 * String source. Which strings parse, and what nullValue marks, is decided by the converter it
	 * calls.
	 */
	public static Result convertFrom(Class type, String[] s, Object nullValue) {

		if (type == double.class)
			return convertToDouble(s, nullValue);
		else if (type == float.class)
			return convertToFloat(s, nullValue);
		else if (type == long.class)
			return convertToLong(s, nullValue);
		else if (type == int.class)
			return convertToInt(s, nullValue);
		else if (type == short.class)
			return convertToShort(s, nullValue);
		else if (type == byte.class)
			return convertToByte(s, nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(s, nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(s, nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(s, nullValue);
		else if (type == String.class)
			return convertToString(s, nullValue);
		else  if (type == Color.class)
			return convertToColor(s, nullValue);
		else  if (type == Date.class)
			return convertToDate(s, nullValue);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(s, nullValue);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * String source with no null value. Any other target type throws Error.
	 */
	public static Result convertFrom(Class type, String[] s) {

		if (type == double.class)
			return convertToDouble(s);
		else if (type == float.class)
			return convertToFloat(s);
		else if (type == long.class)
			return convertToLong(s);
		else if (type == int.class)
			return convertToInt(s);
		else if (type == short.class)
			return convertToShort(s);
		else if (type == byte.class)
			return convertToByte(s);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(s);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(s);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(s);
		else if (type == String.class)
			return convertToString(s);
		else  if (type == Color.class)
			return convertToColor(s);
		else  if (type == Date.class)
			return convertToDate(s);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(s);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Color source with a null value. A Color target is included, so a same-type call still goes
	 * through convertToColor.
	 */
	public static Result convertFrom(Class type, Color[] c, Object nullValue) {

		if (type == double.class)
			return convertToDouble(c, nullValue);
		else if (type == float.class)
			return convertToFloat(c, nullValue);
		else if (type == long.class)
			return convertToLong(c, nullValue);
		else if (type == int.class)
			return convertToInt(c, nullValue);
		else if (type == short.class)
			return convertToShort(c, nullValue);
		else if (type == byte.class)
			return convertToByte(c, nullValue);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(c, nullValue);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(c, nullValue);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(c, nullValue);
		else if (type == String.class)
			return convertToString(c, nullValue);
		else  if (type == Color.class)
			return convertToColor(c, nullValue);
		else  if (type == Date.class)
			return convertToDate(c, nullValue);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(c, nullValue);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

	/**
	 * Color source with no null value. The dispatch table is the same as in every other overload.
	 */
	public static Result convertFrom(Class type, Color[] cl) {

		if (type == double.class)
			return convertToDouble(cl);
		else if (type == float.class)
			return convertToFloat(cl);
		else if (type == long.class)
			return convertToLong(cl);
		else if (type == int.class)
			return convertToInt(cl);
		else if (type == short.class)
			return convertToShort(cl);
		else if (type == byte.class)
			return convertToByte(cl);
		else if (type == PointFloat2.class)
			return convertToPointFloat2(cl);
		else if (type == PointFloat3.class)
			return convertToPointFloat3(cl);
		else if (type == PointFloat4.class)
			return convertToPointFloat4(cl);
		else if (type == String.class)
			return convertToString(cl);
		else if (type == Color.class)
			return convertToColor(cl);
		else  if (type == Date.class)
			return convertToDate(cl);
		else  if (type == BigDecimal.class)
			return convertToBigDecimal(cl);
		else  
			throw new Error("unsupported conversion type " + type.toString());
	}

}
