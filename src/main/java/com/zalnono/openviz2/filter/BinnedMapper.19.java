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
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values to destination values through bins whose bounds depend on the data map's
 * bin-mapping mode. Per-call state lives in instance fields, so one instance must run only one
 * mapping at a time; a second call would overwrite the first's counts and masks.
 */
public class BinnedMapper{

	// ------------------------------------------------------------------------
	//  Data Members
	// ------------------------------------------------------------------------

	// variables shared by private methods
	private BinnedDataMap.DataMap _dataMap;		// the owning data map
	/**
	 * Product of all input dimensions: for dims 4 x 3 this is 12. It is set by the three-argument
	 * mapValues entry points before they dispatch to a typed overload.
	 */
	int 			_numInputValues;			// number of input values
	int 			_numDstValues;				// number of output values 
	/**
	 * These fields are overwritten on every entry-point call. Values left from an earlier call
	 * must not be relied on.
	 */
	Dimensions		_dims;						// input dimensions of data to map
	NullMask		_inNullMask;				// input null mask
	NullMask		_dstNullMask;				// destination null mask
	/**
	 * This is reset to null at the start of each BigDecimal-source mapping and returned as is. A
	 * caller gets null unless the mapping step assigns a mask.
	 */
	NullMask		_outNullMask;				// output null mask

	// caching for Class objects
	static Class class$com$avs$openviz2$fw$PointFloat3;
	static Class class$com$avs$openviz2$fw$PointFloat2;
	static Class class$java$awt$Color;
	static Class class$java$util$Date;
	static Class class$java$math$BigDecimal;
	static Class class$java$lang$String;
	static Class class$java$lang$Object;


	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, BigDecimal data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			BigDecimal[] 				data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The cast needs the destination values to hold the same element type as the data
		// overload. A mismatch throws ClassCastException here, outside the try below, so it is not
		// turned into an Error.
		BigDecimal[] dstValues = (BigDecimal[]) dstArray.getNativeArray(); 
		// The count is taken from the Array rather than from dstValues.length.
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		BigDecimal[] defaultValues;
		// A null default leaves defaultValues null and is passed through to the mapping step
		// unchanged.
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayBigDecimal defaultValArray;
				// An array default is wrapped as is. A single value becomes a one-element array,
				// so the mapping step always receives an array or null.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayBigDecimal(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayBigDecimal(new Dimensions(1));
					defaultValArray.setValue(0, (BigDecimal) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayBigDecimal(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This must be cleared before mapping so that a mask from an earlier call is never
		// returned.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, Color data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			Color[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be Color objects, or this cast throws before the default
		// value is read.
		Color[] dstValues = (Color[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		Color[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayColor defaultValArray;
				// An array default is wrapped directly. A single Color becomes a one-element
				// array; any other scalar type fails its cast and becomes the Error below.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayColor(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayColor(new Dimensions(1));
					defaultValArray.setValue(0, (Color) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayColor(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, String data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			String[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be Strings, or this cast throws before the default value is
		// read.
		String[] dstValues = (String[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		String[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayString defaultValArray;
				// A single String default becomes a one-element array; an array default is wrapped
				// as is.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayString(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayString(new Dimensions(1));
					defaultValArray.setValue(0, (String) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayString(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, Object data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			Object[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be an Object array; any reference element type passes this
		// cast.
		Object[] dstValues = (Object[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		Object[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayObject defaultValArray;
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayObject(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayObject(new Dimensions(1));
					// No cast is needed here, since any non-array default is stored as the single
					// element.
					defaultValArray.setValue(0, defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayObject(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, double[] inputData, NullMask inNullMask) 
	{
		// The destination type selects both the output array class and the typed overload that
		// fills it.
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// These are stored in fields rather than passed, so they must be assigned before any typed
		// mapValues call below. The input mask may be null.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is allocated with the input dimensions, so the output holds exactly one
			// value per input value.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		// The mask returned by the typed overload is paired with the array; it may be null.
		return new IDataMap.Result(outData, outNullMask); 
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, float[] inputData, NullMask inNullMask) 
	{
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// As with the double entry point, the counts, dimensions and input mask must be set before
		// dispatch, because the typed overloads take only the data and output arrays.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is sized from dims, not from inputData.length. The two must agree, or
			// values are skipped or indexed past the end.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result(outData, outNullMask); 
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, long[] inputData, NullMask inNullMask) 
	{
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// As with the double entry point, the counts, dimensions and input mask must be set before
		// dispatch, because the typed overloads take only the data and output arrays.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is sized from dims, not from inputData.length. The two must agree, or
			// values are skipped or indexed past the end.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result(outData, outNullMask); 
	}

	// ---------------------------------------------------------------------

}
