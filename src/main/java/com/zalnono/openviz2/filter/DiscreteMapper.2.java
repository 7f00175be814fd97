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
import java.util.Hashtable;

/**
 * DiscreteMapper maps source values into arrays of the data map's destination type. This class maps many
 * values at once.
 */

public class DiscreteMapper extends Hashtable
{
	// ************************************************************************
	// public methods
	// ************************************************************************

	public IDataMap.Result mapValues( Dimensions dims, int[] srcArray, NullMask mask )
	{
		// Maps int source values through the data map into a new array of the data map's
		// destination type. The same branch ladder is repeated for short, byte and PointFloat2
		// sources, so a new destination type has to be added to all four methods to behave the
		// same for every source type.
		IDataMap.Result result = null;

		Array channel;
		// The destination type is compared by identity, so numeric types must come back as
		// primitive classes such as Double.TYPE. A boxed class such as Double.class matches no
		// branch, and neither does any class other than the exact ones listed, subclasses
		// included. Both reach the Error below. The type is read again on every call, so a change
		// in the data map takes effect on the next call.
		Class dstPrimitiveClass = _dataMap.getDstDataType();

		if (dstPrimitiveClass == Double.TYPE) {
			// The destination is sized from dims, not from the length of srcArray. Each branch
			// keeps the typed array as channel and hands its native array to the typed overload
			// together with the same dims.
			ArrayDouble dstArray = new ArrayDouble(dims);
			channel = dstArray;
			// The mask passed in is replaced by the one the typed overload returns. Only that
			// returned mask goes into the result, so anything the caller's mask held reaches the
			// result only if the overload carries it over.
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDouble());
		} else if (dstPrimitiveClass == Float.TYPE) {
			ArrayFloat dstArray = new ArrayFloat(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayFloat());
		} else if (dstPrimitiveClass == Long.TYPE) {
			ArrayLong dstArray = new ArrayLong(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayLong());
		} else if (dstPrimitiveClass == Integer.TYPE) {
			ArrayInt dstArray = new ArrayInt(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayInt());
		} else if (dstPrimitiveClass == Short.TYPE) {
			ArrayShort dstArray = new ArrayShort(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayShort());
		} else if (dstPrimitiveClass == Byte.TYPE) {
			ArrayByte dstArray = new ArrayByte(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayByte());
		} else if (dstPrimitiveClass == PointFloat3.class) {
			ArrayPointFloat3 dstArray = new ArrayPointFloat3(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat3());
		} else if (dstPrimitiveClass == PointFloat2.class) {
			ArrayPointFloat2 dstArray = new ArrayPointFloat2(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat2());
		} else if (dstPrimitiveClass == java.awt.Color.class) {
			ArrayColor dstArray = new ArrayColor(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayColor());
		} else if (dstPrimitiveClass == java.util.Date.class) {
			ArrayDate dstArray = new ArrayDate(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDate());
		} else if (dstPrimitiveClass == java.math.BigDecimal.class) {
			ArrayBigDecimal dstArray = new ArrayBigDecimal(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayBigDecimal());
		} else if (dstPrimitiveClass == java.lang.String.class) {
			ArrayString dstArray = new ArrayString(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayString());
		} else if (dstPrimitiveClass == java.lang.Object.class) {
			ArrayObject dstArray = new ArrayObject(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayObject());
		} else {
			// This is an Error rather than an exception, so callers that catch only Exception will
			// not stop it. It is thrown before any result is built, and the caller's mask is left
			// as it was.
			throw new Error("unknown destination mapping type");
		}

		// The result pairs the newly allocated channel with the mask returned for it; a new array
		// is built on every call.
		result = new IDataMap.Result(channel, mask);

		return result;
	}

	/**
	 * Same dispatch as the int version, for short sources, with the same branches, the same mask
	 * replacement and the same Error for an unknown destination type.
	 */
	public IDataMap.Result mapValues( Dimensions dims, short[] srcArray, NullMask mask )
	{
		IDataMap.Result result = null;

		Array channel;
		Class dstPrimitiveClass = _dataMap.getDstDataType();

		if (dstPrimitiveClass == Double.TYPE) {
			ArrayDouble dstArray = new ArrayDouble(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDouble());
		} else if (dstPrimitiveClass == Float.TYPE) {
			ArrayFloat dstArray = new ArrayFloat(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayFloat());
		} else if (dstPrimitiveClass == Long.TYPE) {
			ArrayLong dstArray = new ArrayLong(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayLong());
		} else if (dstPrimitiveClass == Integer.TYPE) {
			ArrayInt dstArray = new ArrayInt(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayInt());
		} else if (dstPrimitiveClass == Short.TYPE) {
			ArrayShort dstArray = new ArrayShort(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayShort());
		} else if (dstPrimitiveClass == Byte.TYPE) {
			ArrayByte dstArray = new ArrayByte(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayByte());
		} else if (dstPrimitiveClass == PointFloat3.class) {
			ArrayPointFloat3 dstArray = new ArrayPointFloat3(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat3());
		} else if (dstPrimitiveClass == PointFloat2.class) {
			ArrayPointFloat2 dstArray = new ArrayPointFloat2(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat2());
		} else if (dstPrimitiveClass == java.awt.Color.class) {
			ArrayColor dstArray = new ArrayColor(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayColor());
		} else if (dstPrimitiveClass == java.util.Date.class) {
			ArrayDate dstArray = new ArrayDate(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDate());
		} else if (dstPrimitiveClass == java.math.BigDecimal.class) {
			ArrayBigDecimal dstArray = new ArrayBigDecimal(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayBigDecimal());
		} else if (dstPrimitiveClass == java.lang.String.class) {
			ArrayString dstArray = new ArrayString(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayString());
		} else if (dstPrimitiveClass == java.lang.Object.class) {
			ArrayObject dstArray = new ArrayObject(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayObject());
		} else {
			throw new Error("unknown destination mapping type");
		}

		result = new IDataMap.Result(channel, mask);

		return result;
	}

	/**
	 * Same dispatch as the int version, for byte sources, with the same branches, the same mask
	 * replacement and the same Error for an unknown destination type.
	 */
	public IDataMap.Result mapValues( Dimensions dims, byte[] srcArray, NullMask mask )
	{
		IDataMap.Result result = null;

		Array channel;
		Class dstPrimitiveClass = _dataMap.getDstDataType();

		if (dstPrimitiveClass == Double.TYPE) {
			ArrayDouble dstArray = new ArrayDouble(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDouble());
		} else if (dstPrimitiveClass == Float.TYPE) {
			ArrayFloat dstArray = new ArrayFloat(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayFloat());
		} else if (dstPrimitiveClass == Long.TYPE) {
			ArrayLong dstArray = new ArrayLong(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayLong());
		} else if (dstPrimitiveClass == Integer.TYPE) {
			ArrayInt dstArray = new ArrayInt(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayInt());
		} else if (dstPrimitiveClass == Short.TYPE) {
			ArrayShort dstArray = new ArrayShort(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayShort());
		} else if (dstPrimitiveClass == Byte.TYPE) {
			ArrayByte dstArray = new ArrayByte(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayByte());
		} else if (dstPrimitiveClass == PointFloat3.class) {
			ArrayPointFloat3 dstArray = new ArrayPointFloat3(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat3());
		} else if (dstPrimitiveClass == PointFloat2.class) {
			ArrayPointFloat2 dstArray = new ArrayPointFloat2(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat2());
		} else if (dstPrimitiveClass == java.awt.Color.class) {
			ArrayColor dstArray = new ArrayColor(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayColor());
		} else if (dstPrimitiveClass == java.util.Date.class) {
			ArrayDate dstArray = new ArrayDate(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDate());
		} else if (dstPrimitiveClass == java.math.BigDecimal.class) {
			ArrayBigDecimal dstArray = new ArrayBigDecimal(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayBigDecimal());
		} else if (dstPrimitiveClass == java.lang.String.class) {
			ArrayString dstArray = new ArrayString(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayString());
		} else if (dstPrimitiveClass == java.lang.Object.class) {
			ArrayObject dstArray = new ArrayObject(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayObject());
		} else {
			throw new Error("unknown destination mapping type");
		}

		result = new IDataMap.Result(channel, mask);

		return result;
	}

	/**
	 * Same dispatch as the int version, for PointFloat2 sources. The destination is still
	 * allocated from dims, whatever the destination type, so its shape follows dims rather than
	 * the number of points passed in.
	 */
	public IDataMap.Result mapValues( Dimensions dims, PointFloat2 srcArray[], NullMask mask )
	{
		IDataMap.Result result = null;

		Array channel;
		Class dstPrimitiveClass = _dataMap.getDstDataType();

		if (dstPrimitiveClass == Double.TYPE) {
			ArrayDouble dstArray = new ArrayDouble(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDouble());
		} else if (dstPrimitiveClass == Float.TYPE) {
			ArrayFloat dstArray = new ArrayFloat(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayFloat());
		} else if (dstPrimitiveClass == Long.TYPE) {
			ArrayLong dstArray = new ArrayLong(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayLong());
		} else if (dstPrimitiveClass == Integer.TYPE) {
			ArrayInt dstArray = new ArrayInt(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayInt());
		} else if (dstPrimitiveClass == Short.TYPE) {
			ArrayShort dstArray = new ArrayShort(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayShort());
		} else if (dstPrimitiveClass == Byte.TYPE) {
			ArrayByte dstArray = new ArrayByte(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayByte());
		} else if (dstPrimitiveClass == PointFloat3.class) {
			ArrayPointFloat3 dstArray = new ArrayPointFloat3(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat3());
		} else if (dstPrimitiveClass == PointFloat2.class) {
			ArrayPointFloat2 dstArray = new ArrayPointFloat2(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayPointFloat2());
		} else if (dstPrimitiveClass == java.awt.Color.class) {
			ArrayColor dstArray = new ArrayColor(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayColor());
		} else if (dstPrimitiveClass == java.util.Date.class) {
			ArrayDate dstArray = new ArrayDate(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayDate());
		} else if (dstPrimitiveClass == java.math.BigDecimal.class) {
			ArrayBigDecimal dstArray = new ArrayBigDecimal(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayBigDecimal());
		} else if (dstPrimitiveClass == java.lang.String.class) {
			ArrayString dstArray = new ArrayString(dims);
			channel = (Array)dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayString());
		} else if (dstPrimitiveClass == java.lang.Object.class) {
			ArrayObject dstArray = new ArrayObject(dims);
			channel = dstArray;
			mask = mapValues(dims, srcArray, mask, dstArray.getNativeArrayObject());
		} else {
			throw new Error("unknown destination mapping type");
		}

		result = new IDataMap.Result(channel, mask);

		return result;
	}

	// ************************************************************************
	// private
	// ************************************************************************

	private DiscreteDataMap.DataMap _dataMap;
}
