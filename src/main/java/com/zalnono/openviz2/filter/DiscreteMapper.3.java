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
import java.util.Hashtable;

/**
 * Turns source value arrays into a new array of the destination type that _dataMap reports. Each
 * public overload takes one source element type and allocates the destination with the same dims
 * as the source.
 */
public class DiscreteMapper extends Hashtable {

	/**
	 * Must be set before any mapValues call, or getDstDataType throws NullPointerException. Its
	 * destination type picks which kind of array is allocated.
	 */
	private DiscreteDataMap.DataMap _dataMap;

	/**
	 * Maps PointFloat3 source values. The result pairs the new array with the null mask returned
	 * by the four-argument mapValues for the chosen element type.
	 */
	public IDataMap.Result mapValues(Dimensions dims, PointFloat3[] data,
			NullMask mask) {
		// Read once per call, so every element of one call goes into a single array type.
		Class dstType = _dataMap.getDstDataType();

		Array dstArray = null;
		NullMask dstMask = null;

		// Primitive destinations are matched on the TYPE constants, for example Double.TYPE and
		// not Double.class. A map that reports a boxed wrapper class matches no branch and reaches
		// the Error below.
		if (dstType == Double.TYPE) {
			ArrayDouble dd = new ArrayDouble(dims);
			double []dstData = dd.getNativeArrayDouble();
			// The four-argument overload writes the mapped values into dstData and returns the
			// destination null mask. The result carries dd, not dstData.
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == Float.TYPE) {
			ArrayFloat df = new ArrayFloat(dims);
			float []dstData = df.getNativeArrayFloat();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = df;
		} else if (dstType == Long.TYPE) {
			ArrayLong dl = new ArrayLong(dims);
			long []dstData = dl.getNativeArrayLong();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dl;
		} else if (dstType == Integer.TYPE) {
			ArrayInt di = new ArrayInt(dims);
			int []dstData = di.getNativeArrayInt();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = di;
		} else if (dstType == Short.TYPE) {
			ArrayShort ds = new ArrayShort(dims);
			short []dstData = ds.getNativeArrayShort();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Byte.TYPE) {
			ArrayByte db = new ArrayByte(dims);
			byte []dstData = db.getNativeArrayByte();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = db;
		} else if (dstType == PointFloat3.class) {
			ArrayPointFloat3 dpf3 = new ArrayPointFloat3(dims);
			PointFloat3 []dstData = dpf3.getNativeArrayPointFloat3();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf3;
		} else if (dstType == PointFloat2.class) {
			ArrayPointFloat2 dpf2 = new ArrayPointFloat2(dims);
			PointFloat2 []dstData = dpf2.getNativeArrayPointFloat2();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf2;
		} else if (dstType == Color.class) {
			ArrayColor dc = new ArrayColor(dims);
			Color []dstData = dc.getNativeArrayColor();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dc;
		} else if (dstType == Date.class) {
			ArrayDate dd = new ArrayDate(dims);
			Date []dstData = dd.getNativeArrayDate();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == BigDecimal.class) {
			ArrayBigDecimal dbd = new ArrayBigDecimal(dims);
			BigDecimal []dstData = dbd.getNativeArrayBigDecimal();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dbd;
		} else if (dstType == String.class) {
			ArrayString ds = new ArrayString(dims);
			String []dstData = ds.getNativeArrayString();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Object.class) {
			ArrayObject dobj = new ArrayObject(dims);
			Object []dstData = dobj.getNativeArrayObject();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dobj;
		} else {
			// Error is unchecked, so callers are not forced to handle it. Adding a destination
			// type means adding a branch to each of the four overloads.
			throw new Error("unknown destination mapping type");
		}

		
		// Every branch that reaches this line has set dstArray, so the result never holds a null
		// array.
		return new IDataMap.Result(dstArray, dstMask);
	}

	/**
	 * Same dispatch as the PointFloat3 overload, for Date source values. Keep the branches and
	 * their order matched across all four overloads.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Date[] data,
			NullMask mask) {
		Class dstType = _dataMap.getDstDataType();

		Array dstArray = null;
		NullMask dstMask = null;

		if (dstType == Double.TYPE) {
			ArrayDouble dd = new ArrayDouble(dims);
			double []dstData = dd.getNativeArrayDouble();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == Float.TYPE) {
			ArrayFloat df = new ArrayFloat(dims);
			float []dstData = df.getNativeArrayFloat();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = df;
		} else if (dstType == Long.TYPE) {
			ArrayLong dl = new ArrayLong(dims);
			long []dstData = dl.getNativeArrayLong();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dl;
		} else if (dstType == Integer.TYPE) {
			ArrayInt di = new ArrayInt(dims);
			int []dstData = di.getNativeArrayInt();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = di;
		} else if (dstType == Short.TYPE) {
			ArrayShort ds = new ArrayShort(dims);
			short []dstData = ds.getNativeArrayShort();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Byte.TYPE) {
			ArrayByte db = new ArrayByte(dims);
			byte []dstData = db.getNativeArrayByte();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = db;
		} else if (dstType == PointFloat3.class) {
			ArrayPointFloat3 dpf3 = new ArrayPointFloat3(dims);
			PointFloat3 []dstData = dpf3.getNativeArrayPointFloat3();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf3;
		} else if (dstType == PointFloat2.class) {
			ArrayPointFloat2 dpf2 = new ArrayPointFloat2(dims);
			PointFloat2 []dstData = dpf2.getNativeArrayPointFloat2();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf2;
		} else if (dstType == Color.class) {
			ArrayColor dc = new ArrayColor(dims);
			Color []dstData = dc.getNativeArrayColor();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dc;
		} else if (dstType == Date.class) {
			ArrayDate dd = new ArrayDate(dims);
			Date []dstData = dd.getNativeArrayDate();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == BigDecimal.class) {
			ArrayBigDecimal dbd = new ArrayBigDecimal(dims);
			BigDecimal []dstData = dbd.getNativeArrayBigDecimal();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dbd;
		} else if (dstType == String.class) {
			ArrayString ds = new ArrayString(dims);
			String []dstData = ds.getNativeArrayString();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Object.class) {
			ArrayObject dobj = new ArrayObject(dims);
			Object []dstData = dobj.getNativeArrayObject();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dobj;
		} else {
			throw new Error("unknown destination mapping type");
		}

		
		return new IDataMap.Result(dstArray, dstMask);
	}

	/**
	 * Same dispatch as the PointFloat3 overload, for BigDecimal source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, BigDecimal[] data,
			NullMask mask) {
		Class dstType = _dataMap.getDstDataType();

		Array dstArray = null;
		NullMask dstMask = null;

		if (dstType == Double.TYPE) {
			ArrayDouble dd = new ArrayDouble(dims);
			double []dstData = dd.getNativeArrayDouble();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == Float.TYPE) {
			ArrayFloat df = new ArrayFloat(dims);
			float []dstData = df.getNativeArrayFloat();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = df;
		} else if (dstType == Long.TYPE) {
			ArrayLong dl = new ArrayLong(dims);
			long []dstData = dl.getNativeArrayLong();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dl;
		} else if (dstType == Integer.TYPE) {
			ArrayInt di = new ArrayInt(dims);
			int []dstData = di.getNativeArrayInt();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = di;
		} else if (dstType == Short.TYPE) {
			ArrayShort ds = new ArrayShort(dims);
			short []dstData = ds.getNativeArrayShort();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Byte.TYPE) {
			ArrayByte db = new ArrayByte(dims);
			byte []dstData = db.getNativeArrayByte();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = db;
		} else if (dstType == PointFloat3.class) {
			ArrayPointFloat3 dpf3 = new ArrayPointFloat3(dims);
			PointFloat3 []dstData = dpf3.getNativeArrayPointFloat3();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf3;
		} else if (dstType == PointFloat2.class) {
			ArrayPointFloat2 dpf2 = new ArrayPointFloat2(dims);
			PointFloat2 []dstData = dpf2.getNativeArrayPointFloat2();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf2;
		} else if (dstType == Color.class) {
			ArrayColor dc = new ArrayColor(dims);
			Color []dstData = dc.getNativeArrayColor();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dc;
		} else if (dstType == Date.class) {
			ArrayDate dd = new ArrayDate(dims);
			Date []dstData = dd.getNativeArrayDate();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == BigDecimal.class) {
			ArrayBigDecimal dbd = new ArrayBigDecimal(dims);
			BigDecimal []dstData = dbd.getNativeArrayBigDecimal();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dbd;
		} else if (dstType == String.class) {
			ArrayString ds = new ArrayString(dims);
			String []dstData = ds.getNativeArrayString();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Object.class) {
			ArrayObject dobj = new ArrayObject(dims);
			Object []dstData = dobj.getNativeArrayObject();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dobj;
		} else {
			throw new Error("unknown destination mapping type");
		}

		
		return new IDataMap.Result(dstArray, dstMask);
	}

	/**
	 * Same dispatch as the PointFloat3 overload, for Color source values.
	 */
	public IDataMap.Result mapValues(Dimensions dims, Color[] data,
			NullMask mask) {
		Class dstType = _dataMap.getDstDataType();

		Array dstArray = null;
		NullMask dstMask = null;

		if (dstType == Double.TYPE) {
			ArrayDouble dd = new ArrayDouble(dims);
			double []dstData = dd.getNativeArrayDouble();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == Float.TYPE) {
			ArrayFloat df = new ArrayFloat(dims);
			float []dstData = df.getNativeArrayFloat();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = df;
		} else if (dstType == Long.TYPE) {
			ArrayLong dl = new ArrayLong(dims);
			long []dstData = dl.getNativeArrayLong();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dl;
		} else if (dstType == Integer.TYPE) {
			ArrayInt di = new ArrayInt(dims);
			int []dstData = di.getNativeArrayInt();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = di;
		} else if (dstType == Short.TYPE) {
			ArrayShort ds = new ArrayShort(dims);
			short []dstData = ds.getNativeArrayShort();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Byte.TYPE) {
			ArrayByte db = new ArrayByte(dims);
			byte []dstData = db.getNativeArrayByte();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = db;
		} else if (dstType == PointFloat3.class) {
			ArrayPointFloat3 dpf3 = new ArrayPointFloat3(dims);
			PointFloat3 []dstData = dpf3.getNativeArrayPointFloat3();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf3;
		} else if (dstType == PointFloat2.class) {
			ArrayPointFloat2 dpf2 = new ArrayPointFloat2(dims);
			PointFloat2 []dstData = dpf2.getNativeArrayPointFloat2();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dpf2;
		} else if (dstType == Color.class) {
			ArrayColor dc = new ArrayColor(dims);
			Color []dstData = dc.getNativeArrayColor();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dc;
		} else if (dstType == Date.class) {
			ArrayDate dd = new ArrayDate(dims);
			Date []dstData = dd.getNativeArrayDate();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dd;
		} else if (dstType == BigDecimal.class) {
			ArrayBigDecimal dbd = new ArrayBigDecimal(dims);
			BigDecimal []dstData = dbd.getNativeArrayBigDecimal();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dbd;
		} else if (dstType == String.class) {
			ArrayString ds = new ArrayString(dims);
			String []dstData = ds.getNativeArrayString();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = ds;
		} else if (dstType == Object.class) {
			ArrayObject dobj = new ArrayObject(dims);
			Object []dstData = dobj.getNativeArrayObject();
			dstMask = mapValues(dims, data, mask, dstData);
			dstArray = dobj;
		} else {
			throw new Error("unknown destination mapping type");
		}

		
		return new IDataMap.Result(dstArray, dstMask);
	}

	
}
