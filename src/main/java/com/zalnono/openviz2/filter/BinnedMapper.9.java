package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Maps each input value to the value of the bin it falls in, using the bounds and destination
 * values held by _dataMap. The mapValues overloads differ only in input and output element types,
 * and all of them route through nonUniformMapValues with double bounds.
 */
public class BinnedMapper {
	/**
	 * Read on every mapValues call for destination values, masks, default value, mapping mode and
	 * bounds, so it must be set before any call.
	 */
	private BinnedDataMap.DataMap _dataMap;
	// Strategy:
	// if the data is uniformly mapped, then
	//  - the bin bounds are filled out into a double array.
	// If the data is non-uniformly mapped, then:
	//  - the bin boundaries are read as a double array.
	// In both cases nonUniformMapValues() uses a binary search to find
	// the numbered bin into which the input value lies, and stores the
	// value of that bin in the output array.

	int _numInputValues;
	int _numDstValues;
	int _numBounds;

	/**
	 * Indexed by input position. When null, every input value is taken as valid.
	 */
	NullMask _inNullMask;
	NullMask _dstNullMask;  // applies to the list of values in the binning array, not to the data
							// being transformed.



	NullMask _outNullMask;  // same size as output, which is same size as input.

	/**
	 * Holds the very array passed to the latest nonUniformMapValues call, not a copy of it.
	 */
	double [] _rawDblBounds;

	/**
	 * Writes dstValues[i] for i in [0, _numInputValues). _numInputValues must already be set and
	 * must not exceed the length of inArray or dstValues, because the loops never check array
	 * lengths. An out-of-range value under a mode other than USE_DEFAULT or USE_NULL leaves
	 * dstValues[i] as it was.
	 */
	public void nonUniformMapValues (double [] bndsArray, byte [] inArray, 
			Object [] dstArray, Object [] defaultValue, Object [] dstValues)
	{
		// binarySearch is passed only the value, so the bounds are stored on the instance before
		// the first search.
		_numBounds = bndsArray.length;
		_rawDblBounds = bndsArray;


		boolean allInputValid = false; 
		boolean useSpecificInputMask = (_inNullMask != null);
		boolean useSpecificDstMask = (_dstNullMask != null);
		// With neither mask present, the fast path below runs one search per input and makes no
		// getNull calls. For example, 1000 inputs cost 1000 searches and nothing else.
		allInputValid = (!useSpecificInputMask && !useSpecificDstMask);


		if (allInputValid) {
			int idx; 
			for (int i = 0; i < _numInputValues; i++) {
				idx = binarySearch(inArray[i]);
				// The out-of-range handling here matches the masked loop below; keep the two in
				// step when changing either.
				if (idx == -1) {
					// out of range regarding one of the bounds. return default or null value
					// depending on binning parameters.
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// Under USE_DEFAULT, a null default still yields a null output rather than
						// an exception.
						if (defaultValue == null) {
							setToNull(i);
						}
						else {
							dstValues[i] = defaultValue[0];  // default value is a scalar
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(i);
					}
				}
				else {
					// use the return range
					dstValues[i] = dstArray[idx];
				}
			}
		}
		else { // need to check each one of the masks. 
			for (int i = 0; i < _numInputValues; i++) {
				boolean isInputValid;
				// With no input mask every input counts as valid. This loop then differs from the
				// fast path only by the destination-mask check.
				isInputValid = !(useSpecificInputMask && _inNullMask.getNull(i)); 
				if (!isInputValid) {
					setToNull(i);
				}
				else {
					int idx = binarySearch(inArray[i]);
					// The range check comes before the destination-mask check, so getNull is never
					// called with -1.
					if (idx == -1) {
						// out of range
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null) {
								setToNull(i);
							}
							else {
								dstValues[i] = defaultValue[0];
							}
						}
						else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(i);
						}
					}
					else if (useSpecificDstMask && _dstNullMask.getNull(idx)) {
						// null return status
						setToNull(i);
					}
					else {
						// _dstNullMask is indexed by bin, not by input position. If an input lands
						// in bin 2 and _dstNullMask.getNull(2) is true, output i is null even
						// though the input itself was valid.
						dstValues[i] = dstArray[idx];
					}
				}
			}
		}
	}

	///////////////////////////////////////////
	// This series of mapValues() code the input precision
	// and the output precision. 

	///////////////////////////////////////////////////////////////////////
	// Input value type: double

	public NullMask mapValues (double [] inArray, double [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be stored natively as double[]. Any other element type
		// throws ClassCastException here, outside the coercion try.
		double [] d = (double [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		// Re-read on every call so that a mask from an earlier map does not carry over.
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		double[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayDouble tarr;
				// An array default is converted through Array, while a scalar default must already
				// be a Double. For example, Integer 3 fails the cast and surfaces as the Error
				// below, although Double 3.0 would work.
				if (o.getClass().isArray())
					tarr = new ArrayDouble(new Array(o));
				else {
					tarr = new ArrayDouble(new Dimensions(1));
					tarr.setValue(0, ((Double) o).doubleValue());
				}
				// nonUniformMapValues only ever reads element 0, so extra elements of an array
				// default are ignored.
				defaultValue = tarr.getNativeArrayDouble();
			}
			catch (Throwable t){
				// Any failure, including a ClassCastException, becomes this Error, and the
				// original throwable is not attached.
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		// Bounds are always double[], whatever the input or output type. RELATIVE uses the
		// remapped source bounds and ABSOLUTE the source bounds. Every other mapping, not only
		// uniform, takes getDblBounds().
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			// Throws ClassCastException, uncaught, if the bounds are not stored natively as
			// double.
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		// _outNullMask was reset to null at the start of this call, so a mask from an earlier call
		// is never returned. Callers must handle a null return.
		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, float [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// Same steps as the double-output overload, except the destination values must be float[]
		// and a scalar default must be a Float. A Double default fails the coercion.
		float [] d = (float [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		float[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayFloat tarr;
				if (o.getClass().isArray())
					tarr = new ArrayFloat(new Array(o));
				else {
					tarr = new ArrayFloat(new Dimensions(1));
					tarr.setValue(0, ((Float) o).floatValue());
				}
				defaultValue = tarr.getNativeArrayFloat();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, long [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be long[] and a scalar default must be a Long. Integer 7
		// fails the cast and becomes the Error below.
		long [] d = (long [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		long[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayLong tarr;
				if (o.getClass().isArray())
					tarr = new ArrayLong(new Array(o));
				else {
					tarr = new ArrayLong(new Dimensions(1));
					tarr.setValue(0, ((Long) o).longValue());
				}
				defaultValue = tarr.getNativeArrayLong();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, int [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be int[] and a scalar default must be an Integer. A Long or
		// Short default fails the cast.
		int [] d = (int [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		int[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayInt tarr;
				if (o.getClass().isArray())
					tarr = new ArrayInt(new Array(o));
				else {
					tarr = new ArrayInt(new Dimensions(1));
					tarr.setValue(0, ((Integer) o).intValue());
				}
				defaultValue = tarr.getNativeArrayInt();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, short [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be short[] and a scalar default must be a Short. Integer 4
		// fails the cast even though it fits in a short.
		short [] d = (short [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		short[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayShort tarr;
				if (o.getClass().isArray())
					tarr = new ArrayShort(new Array(o));
				else {
					tarr = new ArrayShort(new Dimensions(1));
					tarr.setValue(0, ((Short) o).shortValue());
				}
				defaultValue = tarr.getNativeArrayShort();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, byte [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be byte[] and a scalar default must be a Byte. Integer 5
		// fails the cast even though it fits in a byte.
		byte [] d = (byte [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		byte[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayByte tarr;
				if (o.getClass().isArray())
					tarr = new ArrayByte(new Array(o));
				else {
					tarr = new ArrayByte(new Dimensions(1));
					tarr.setValue(0, ((Byte) o).byteValue());
				}
				defaultValue = tarr.getNativeArrayByte();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, double [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The float-input overloads repeat the double-input ones step for step. Float inputs are
		// still searched against double bounds.
		double [] d = (double [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		double[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				// As in the double-input overloads, a scalar default must match the output wrapper
				// type exactly, here Double.
				ArrayDouble tarr;
				if (o.getClass().isArray())
					tarr = new ArrayDouble(new Array(o));
				else {
					tarr = new ArrayDouble(new Dimensions(1));
					tarr.setValue(0, ((Double) o).doubleValue());
				}
				defaultValue = tarr.getNativeArrayDouble();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, float [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		float [] d = (float [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		float[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayFloat tarr;
				if (o.getClass().isArray())
					tarr = new ArrayFloat(new Array(o));
				else {
					tarr = new ArrayFloat(new Dimensions(1));
					tarr.setValue(0, ((Float) o).floatValue());
				}
				defaultValue = tarr.getNativeArrayFloat();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, long [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		long [] d = (long [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		long[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayLong tarr;
				if (o.getClass().isArray())
					tarr = new ArrayLong(new Array(o));
				else {
					tarr = new ArrayLong(new Dimensions(1));
					tarr.setValue(0, ((Long) o).longValue());
				}
				defaultValue = tarr.getNativeArrayLong();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, int [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		int [] d = (int [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		int[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayInt tarr;
				if (o.getClass().isArray())
					tarr = new ArrayInt(new Array(o));
				else {
					tarr = new ArrayInt(new Dimensions(1));
					tarr.setValue(0, ((Integer) o).intValue());
				}
				defaultValue = tarr.getNativeArrayInt();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, short [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		short [] d = (short [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		short[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayShort tarr;
				if (o.getClass().isArray())
					tarr = new ArrayShort(new Array(o));
				else {
					tarr = new ArrayShort(new Dimensions(1));
					tarr.setValue(0, ((Short) o).shortValue());
				}
				defaultValue = tarr.getNativeArrayShort();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, byte [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		byte [] d = (byte [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		byte[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayByte tarr;
				if (o.getClass().isArray())
					tarr = new ArrayByte(new Array(o));
				else {
					tarr = new ArrayByte(new Dimensions(1));
					tarr.setValue(0, ((Byte) o).byteValue());
				}
				defaultValue = tarr.getNativeArrayByte();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}


}
