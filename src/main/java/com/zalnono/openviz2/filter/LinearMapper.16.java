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
 * Maps Date or BigDecimal input values onto the destination type reported by the bounds of
 * _dataMap. Each input type has two entry points: mapValues for caller-supplied values with an
 * optional null mask, and mapUniformRange for a generated run of size samples between a minimum
 * and a maximum. Every entry point overwrites the per-call fields below, so one instance handles
 * one mapping at a time.
 */
public class LinearMapper
{
	/**
	 * Maps Date input into a new output array shaped like dims. The output type is chosen from the
	 * destination bounds, not from the input.
	 */
	public IDataMap.Result mapValues (Dimensions dims, Date[] inputValues, NullMask nullMask)
	{
		// initGlobals runs before the per-call fields are assigned, so those assignments are not
		// lost to it.
		initGlobals();
		_dims = dims;
		// The value count is the product of all dimensions, so dims of 4 by 3 give 12 values. Each
		// output array below is built from the same _dims, so its length matches this count.
		_numInputValues = _dims.calculateProduct();
		_inNullMask = nullMask;
		Array outArray = null;
		Object dst = null;
		// This is an identity comparison on Class objects. Primitive class literals such as
		// double.class are single objects, so == is enough here. Boxed types such as Double.class
		// are different objects and fall through to the Error.
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			// The bounds' native array is cast to the array type of the branch. If the bounds
			// report one data type but hold another array type, this throws ClassCastException.
			mapValues(inputValues, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapValues(inputValues, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapValues(inputValues, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapValues(inputValues, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapValues(inputValues, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}		
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapValues(inputValues, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapValues(inputValues, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapValues(inputValues, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			// Color is the one branch that does not pass the bounds' native array. The color
			// helper gets only the array from getDefaultColor and the output array.
			ArrayColor outArrayColor = new ArrayColor(_dims);
			Color [] dstValues = getDefaultColor();
			Color [] outColors = outArrayColor.getNativeArrayColor();
			mapValues(inputValues, dstValues, outColors);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapValues(inputValues, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapValues(inputValues, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			// Error is not an Exception, so callers that catch only Exception will not stop an
			// unsupported destination type.
			throw new Error("unknown or unsupported destination mapping type");
		}
		// The result carries _outNullMask, not the input mask. Whatever the typed overload leaves
		// in _outNullMask is what the caller gets.
		return new IDataMap.Result(outArray, _outNullMask); 
	}
	
	/**
	 * Builds size output values spread between minValue and maxValue, with the same
	 * destination-type dispatch as mapValues. The output is one-dimensional, with length size.
	 */
	public IUniformDataMapInfo.Result mapUniformRange (int size, java.util.Date minValue, java.util.Date maxValue)
	{
		initGlobals();
		// The uniform range has no caller-supplied shape. A Dimensions of size alone makes the
		// output a flat array, and _numInputValues is set to the same size.
		_dims = new Dimensions(size);
		_numInputValues = size;
		// The values here are generated, not read from input, so there is no input mask to carry.
		_inNullMask = null;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			dst = getDefaultColor();
			Color [] dstValues = outArrayColor.getNativeArrayColor();
			mapUniformRange(minValue, maxValue, (Color[]) dst, dstValues);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IUniformDataMapInfo.Result(outArray, _outNullMask);
	}

 	/**
 	 * BigDecimal counterpart of the Date mapValues. The dispatch and the per-call setup are the
 	 * same; only the input array type differs, and that type selects the typed helper overload.
 	 */
 	public IDataMap.Result mapValues (Dimensions dims, BigDecimal[] inputValues, NullMask nullMask)
 	{
 		initGlobals();
		_dims = dims;
		_numInputValues = _dims.calculateProduct();
		_inNullMask = nullMask;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapValues(inputValues, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapValues(inputValues, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapValues(inputValues, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapValues(inputValues, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapValues(inputValues, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}		
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapValues(inputValues, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapValues(inputValues, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapValues(inputValues, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			Color [] dstValues = getDefaultColor();
			Color [] outColors = outArrayColor.getNativeArrayColor();
			mapValues(inputValues, dstValues, outColors);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapValues(inputValues, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapValues(inputValues, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IDataMap.Result(outArray, _outNullMask); 
	}
 	
 	/**
 	 * BigDecimal counterpart of the Date mapUniformRange. It also produces a flat array of size
 	 * values, with no input mask.
 	 */
 	public IUniformDataMapInfo.Result mapUniformRange (int size, BigDecimal minValue, BigDecimal maxValue)
 	{
 		initGlobals();
		_dims = new Dimensions(size);
		_numInputValues = size;
		_inNullMask = null;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			dst = getDefaultColor();
			Color [] dstValues = outArrayColor.getNativeArrayColor();
			mapUniformRange(minValue, maxValue, (Color[]) dst, dstValues);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IUniformDataMapInfo.Result(outArray, _outNullMask);
 	}
	/**
	 * Only _dataMap is private. The other fields are package-visible per-call state that every
	 * public entry point resets before dispatching.
	 */
	private LinearDataMap.DataMap _dataMap;
	Dimensions					  _dims;
	int							  _numInputValues;
	NullMask					  _inNullMask;
	NullMask					  _outNullMask;
}
