package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the destination value of the bin it falls in. Null masks from the input
 * and the destination carry into the output mask. There is one overload per output element type,
 * and all of them share the per-call state held in the fields below.
 */
public class BinnedMapper {

	private BinnedDataMap.DataMap _dataMap;
	// input
	NullMask _inNullMask;
	// intermediate
	NullMask _dstNullMask;
	// output
	NullMask _outNullMask;

	// derived
	int _numInputValues;
	/**
	 * Set from the destination array on each mapValues call.
	 */
	int _numDstValues;
	/**
	 * Length of the bounds array from the latest nonUniformMapValues call.
	 */
	int _numBounds;

	BigDecimal[] _rawBigDecimalBounds;

	/**
	 * Writes outValues[pos] for pos from 0 to _numInputValues - 1, so _numInputValues must be set
	 * beforehand. inputValues and outValues need at least that many entries. A found bin index s
	 * selects dstValuesBigDecimal[s], and only defaultValue[0] is ever read.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, Color[] dstValuesBigDecimal, Color[] defaultValue,
			Color[] outValues) {
		// binarySearch is given only the value, so the bounds for this call are stored in fields
		// before the loop starts.
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		// inNullMask is true when there is no input mask, and dstNullMask is true when there is no
		// destination mask.
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		// With neither mask present, the loop needs no per-element null checks.
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				// -1 means the value lies in no bin. Under USE_DEFAULT with no default, the entry
				// becomes null. Under any mode other than USE_DEFAULT or USE_NULL, outValues[pos]
				// is left as it was.
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				// A null input is set to null without a search, so its entry in inputValues is
				// never read.
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						// The destination mask is indexed by bin, not by input position, so every
						// input landing in a masked bin becomes null.
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}
	/**
	 * Same rules as the Color overload, for String outputs.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, String[] dstValuesBigDecimal, String[] defaultValue,
			String[] outValues) {
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}
	/**
	 * Same rules as the Color overload, for Object outputs.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, Object[] dstValuesBigDecimal, Object[] defaultValue,
			Object[] outValues) {
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}

	/**
	 * Maps inputValues into outValues using the data map's bins and destination values. Returns
	 * the output null mask held after this call.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, double[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		// The destination native array must be a double[]; any other element type makes this cast
		// throw ClassCastException.
		double[] dstValues = (double[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		// Kept in a field, replacing any mask from an earlier call.
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		double[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayDouble defValuesArray;
				// An array default goes through ArrayDouble, and a scalar default is wrapped in a
				// one-element array. Either way only element 0 is used when mapping.
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayDouble(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayDouble(new Dimensions(1));
					// A scalar default must already be a Double. An Integer or Float fails this
					// cast, and the catch below reports it as an Error.
					defValuesArray.setValue(0, (Double)defaultValueObject);
				}
				defaultValue = (double[])(defValuesArray.getNativeArrayDouble());
			}
			catch (Throwable e) {
				// Any failure, whether from the cast or the array conversion, ends up as this
				// Error without the original exception attached.
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Cleared first so a mask left by an earlier call is never returned.
		_outNullMask = null;

		// RELATIVE mapping uses the remapped bounds and ABSOLUTE uses the bounds as given. Both
		// native arrays must hold BigDecimal, or the cast throws.
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else {
			// Any other bin mapping takes its bounds from getBigDecimalBounds.
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using float arrays. A scalar default must be a Float.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, float[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		float[] dstValues = (float[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		float[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayFloat defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayFloat(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayFloat(new Dimensions(1));
					defValuesArray.setValue(0, (Float)defaultValueObject);
				}
				defaultValue = (float[])(defValuesArray.getNativeArrayFloat());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using long arrays. A scalar default must be a Long.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, long[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		long[] dstValues = (long[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		long[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayLong defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayLong(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayLong(new Dimensions(1));
					defValuesArray.setValue(0, (Long)defaultValueObject);
				}
				defaultValue = (long[])(defValuesArray.getNativeArrayLong());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using int arrays. A scalar default must be an Integer.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, int[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		int[] dstValues = (int[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		int[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayInt defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayInt(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayInt(new Dimensions(1));
					defValuesArray.setValue(0, (Integer)defaultValueObject);
				}
				defaultValue = (int[])(defValuesArray.getNativeArrayInt());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using short arrays. A scalar default must be a Short.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, short[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		short[] dstValues = (short[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		short[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayShort defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayShort(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayShort(new Dimensions(1));
					defValuesArray.setValue(0, (Short)defaultValueObject);
				}
				defaultValue = (short[])(defValuesArray.getNativeArrayShort());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using byte arrays. A scalar default must be a Byte.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, byte[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		byte[] dstValues = (byte[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		byte[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayByte defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayByte(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayByte(new Dimensions(1));
					defValuesArray.setValue(0, (Byte)defaultValueObject);
				}
				defaultValue = (byte[])(defValuesArray.getNativeArrayByte());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using PointFloat2 arrays. A scalar default must be a
	 * PointFloat2.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, PointFloat2[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		PointFloat2[] dstValues = (PointFloat2[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		PointFloat2[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayPointFloat2 defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayPointFloat2(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayPointFloat2(new Dimensions(1));
					defValuesArray.setValue(0, (PointFloat2)defaultValueObject);
				}
				defaultValue = (PointFloat2[])(defValuesArray.getNativeArrayPointFloat2());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using PointFloat3 arrays. A scalar default must be a
	 * PointFloat3.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, PointFloat3[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		PointFloat3[] dstValues = (PointFloat3[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		PointFloat3[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayPointFloat3 defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayPointFloat3(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayPointFloat3(new Dimensions(1));
					defValuesArray.setValue(0, (PointFloat3)defaultValueObject);
				}
				defaultValue = (PointFloat3[])(defValuesArray.getNativeArrayPointFloat3());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using Date arrays. A scalar default must be a Date.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, Date[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		Date[] dstValues = (Date[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		Date[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayDate defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayDate(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayDate(new Dimensions(1));
					defValuesArray.setValue(0, (Date)defaultValueObject);
				}
				defaultValue = (Date[])(defValuesArray.getNativeArrayDate());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
    
}
