package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each source value through the data map's bins into a typed output array, one overload per
 * source and output type pair. Every overload keeps its working state in instance fields, so one
 * instance must serve only one call at a time.
 */
public class BinnedMapper {
	private BinnedDataMap.DataMap _dataMap;
	/**
	 * Count of destination values. It is reset from the data map at the start of every call, so it
	 * never carries a previous map's count.
	 */
	int _numDstValues;
	/**
	 * Null mask of the destination values. Like the count, it is refreshed on every call before
	 * any mapping is done.
	 */
	NullMask _dstNullMask;
	/**
	 * Output null mask for the current call. It is cleared before mapping and returned afterwards.
	 */
	NullMask _outNullMask;

	/**
	 * Maps long source values to Date outputs. The destination values' native array must be
	 * Date[], or the cast below throws ClassCastException before any output is written.
	 */
	public NullMask mapValues(long[] srcValues, Date[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Date[] dstArray = (Date[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		// A null default leaves defaultArray null. A default that is already an array is wrapped
		// as is. A single value becomes a one-element array.
		Object defaultValue = this._dataMap.getDefaultValue();
		Date[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			// Any failure here is rethrown as Error and the original cause is dropped. A default
			// of the wrong class therefore surfaces only as this message.
			try {
				ArrayDate coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayDate(new Array(defaultValue));
				} else {
					// One-element array holding the scalar default. Index 0 is the only slot.
					coerced = new ArrayDate(new Dimensions(1));
					coerced.setValue(0, (Date)defaultValue);
				}

				defaultArray = coerced.getNativeArrayDate();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// Cleared first so a mask left over from an earlier call is never returned. Whatever the
		// mapping step leaves here is the result.
		this._outNullMask = null;
		// NONUNIFORM_RELATIVE reads the remapped bounds and NONUNIFORM_ABSOLUTE reads the raw
		// source bounds. Each array's native storage must be double[].
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			// Every other bin mapping value takes its bounds from getDblBounds().
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		// The mask the mapping step left in _outNullMask, which is null if it set none.
		return this._outNullMask;
	}

	/**
	 * Maps long source values to Color outputs. The steps are the same as the Date overload, and
	 * the destination array must be Color[].
	 */
	public NullMask mapValues(long[] srcValues, Color[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Color[] dstArray = (Color[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Color[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayColor coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayColor(new Array(defaultValue));
				} else {
					coerced = new ArrayColor(new Dimensions(1));
					coerced.setValue(0, (Color)defaultValue);
				}

				defaultArray = coerced.getNativeArrayColor();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to String outputs. The destination array must be String[], and a
	 * scalar default must be a String.
	 */
	public NullMask mapValues(long[] srcValues, String[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		String[] dstArray = (String[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		String[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayString coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayString(new Array(defaultValue));
				} else {
					coerced = new ArrayString(new Dimensions(1));
					coerced.setValue(0, (String)defaultValue);
				}

				defaultArray = coerced.getNativeArrayString();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to BigDecimal outputs. The destination array must be BigDecimal[],
	 * and a scalar default must be a BigDecimal.
	 */
	public NullMask mapValues(long[] srcValues, BigDecimal[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		BigDecimal[] dstArray = (BigDecimal[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		BigDecimal[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayBigDecimal coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayBigDecimal(new Array(defaultValue));
				} else {
					coerced = new ArrayBigDecimal(new Dimensions(1));
					coerced.setValue(0, (BigDecimal)defaultValue);
				}

				defaultArray = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to Object outputs. The destination native array must be an Object[]
	 * or a subtype of it.
	 */
	public NullMask mapValues(long[] srcValues, Object[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Object[] dstArray = (Object[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Object[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayObject coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayObject(new Array(defaultValue));
				} else {
					coerced = new ArrayObject(new Dimensions(1));
					// There is no cast here, so a scalar default of any class is accepted.
					coerced.setValue(0, defaultValue);
				}

				defaultArray = coerced.getNativeArrayObject();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to PointFloat2 outputs. The destination array must be PointFloat2[],
	 * and a scalar default must be a PointFloat2.
	 */
	public NullMask mapValues(int[] srcValues, PointFloat2[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat2[] dstArray = (PointFloat2[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat2[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat2 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat2(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat2(new Dimensions(1));
					coerced.setValue(0, (PointFloat2)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The bounds are fetched once per call. A non-double[] native array fails here with
			// ClassCastException, and that failure is not converted to Error.
			double[] bounds = (double[])this._dataMap.getSrcRemappedBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] bounds = (double[])this._dataMap.getSrcBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to PointFloat3 outputs. The destination array must be PointFloat3[],
	 * and a scalar default must be a PointFloat3.
	 */
	public NullMask mapValues(int[] srcValues, PointFloat3[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat3[] dstArray = (PointFloat3[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat3[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat3 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat3(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat3(new Dimensions(1));
					coerced.setValue(0, (PointFloat3)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat3();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] bounds = (double[])this._dataMap.getSrcRemappedBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] bounds = (double[])this._dataMap.getSrcBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Date outputs. Only the source element type differs from the long
	 * overload.
	 */
	public NullMask mapValues(int[] srcValues, Date[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Date[] dstArray = (Date[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Date[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayDate coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayDate(new Array(defaultValue));
				} else {
					coerced = new ArrayDate(new Dimensions(1));
					coerced.setValue(0, (Date)defaultValue);
				}

				defaultArray = coerced.getNativeArrayDate();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Color outputs. The destination array must be Color[].
	 */
	public NullMask mapValues(int[] srcValues, Color[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Color[] dstArray = (Color[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Color[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayColor coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayColor(new Array(defaultValue));
				} else {
					coerced = new ArrayColor(new Dimensions(1));
					coerced.setValue(0, (Color)defaultValue);
				}

				defaultArray = coerced.getNativeArrayColor();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to String outputs. The destination array must be String[].
	 */
	public NullMask mapValues(int[] srcValues, String[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		String[] dstArray = (String[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		String[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayString coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayString(new Array(defaultValue));
				} else {
					coerced = new ArrayString(new Dimensions(1));
					coerced.setValue(0, (String)defaultValue);
				}

				defaultArray = coerced.getNativeArrayString();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to BigDecimal outputs. The destination array must be BigDecimal[].
	 */
	public NullMask mapValues(int[] srcValues, BigDecimal[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		BigDecimal[] dstArray = (BigDecimal[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		BigDecimal[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayBigDecimal coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayBigDecimal(new Array(defaultValue));
				} else {
					coerced = new ArrayBigDecimal(new Dimensions(1));
					coerced.setValue(0, (BigDecimal)defaultValue);
				}

				defaultArray = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Object outputs. A scalar default of any class is stored without a
	 * cast.
	 */
	public NullMask mapValues(int[] srcValues, Object[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Object[] dstArray = (Object[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Object[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayObject coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayObject(new Array(defaultValue));
				} else {
					coerced = new ArrayObject(new Dimensions(1));
					// Uncast store, so this branch can only fail inside setValue itself.
					coerced.setValue(0, defaultValue);
				}

				defaultArray = coerced.getNativeArrayObject();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps short source values to PointFloat2 outputs. The destination array must be
	 * PointFloat2[], and a scalar default must be a PointFloat2.
	 */
	public NullMask mapValues(short[] srcValues, PointFloat2[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat2[] dstArray = (PointFloat2[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat2[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat2 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat2(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat2(new Dimensions(1));
					coerced.setValue(0, (PointFloat2)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e) {
				// Same rule as the other overloads: the cause of any coercion failure is
				// discarded.
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}
}
