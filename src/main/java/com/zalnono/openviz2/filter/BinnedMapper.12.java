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
 * Maps each input value to one of the data map's destination values. There is one overload for
 * each pairing of input array type and output element type. Every overload runs the same steps:
 * read the destination values, coerce the default value, then pick the bounds by bin mapping mode
 * and hand off to nonUniformMapValues.
 */
public class BinnedMapper {
    private BinnedDataMap.DataMap _dataMap;
    /**
     * Filled in by each mapValues call before the hand-off. A second call on the same instance
     * overwrites it, so one instance serves one mapping at a time.
     */
    int _numDstValues;
    /**
     * Refreshed from the data map on every call, before the hand-off.
     */
    NullMask _dstNullMask;
    /**
     * Cleared to null at the start of every mapValues call; its value after the hand-off is what
     * the call returns.
     */
    NullMask _outNullMask;

    /**
     * Maps double input to Color output. The data map's destination values must be held as a
     * Color[]; otherwise the cast below throws ClassCastException.
     */
    public NullMask mapValues(double[] inData, Color[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // The cast fixes which overload is valid for a given data map. The destination element
        // type must match this method's output type.
        Color[] dstValues = (Color[]) dstValuesArray.getNativeArray();
        // Taken from the Array's value count rather than from the native array's length.
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        // A null default leaves defaultValues null. An array default is converted element-wise. A
        // single value is wrapped in a one-element array, so the callee always sees an array or
        // null.
        Object defaultValue = _dataMap.getDefaultValue();
        Color[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                ArrayColor defaultValuesArray;
                // An array-typed default, for example a Color[3], goes through the generic Array
                // wrapper so its elements are coerced to this overload's element type.
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayColor(new Array(defaultValue));
                else {
                    // A scalar default becomes an array of length 1 at index 0.
                    defaultValuesArray = new ArrayColor(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Color) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayColor();
            }
            catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Reset before the hand-off so a mask left over from an earlier call is never returned.
        _outNullMask = null;
        // NONUNIFORM_RELATIVE uses the remapped source bounds. NONUNIFORM_ABSOLUTE uses the source
        // bounds as given. Every other mode uses getDblBounds(). In all three cases the bounds
        // must be a double[], whatever the input element type.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        // Whatever the hand-off left in _outNullMask, which may be null.
        return _outNullMask;
    }

    /**
     * Maps double input to String output; destination values must be a String[].
     */
    public NullMask mapValues(double inData[], String[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        String[] dstValues = (String[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        String[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayString defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayString(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayString(new Dimensions(1));
                    defaultValuesArray.setValue(0, (String) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayString();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps double input to BigDecimal output; destination values must be a BigDecimal[].
     */
    public NullMask mapValues(double[] inData, BigDecimal outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        BigDecimal[] dstValues = (BigDecimal[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayBigDecimal defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayBigDecimal(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayBigDecimal(new Dimensions(1));
                    defaultValuesArray.setValue(0, (BigDecimal) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayBigDecimal();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps double input to Object output. The destination native array must be castable to
     * Object[].
     */
    public NullMask mapValues(double[] inData, Object outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        Object[] dstValues = (Object[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Object[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayObject defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayObject(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayObject(new Dimensions(1));
                    // No cast here, so a scalar default of any class is accepted.
                    defaultValuesArray.setValue(0, defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayObject();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }


    /**
     * Maps float input to PointFloat2 output. The input is float[], but the bounds passed on are
     * still read as double[].
     */
    public NullMask mapValues(float[] inData, PointFloat2[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this overload.
        PointFloat2[] dstValues = (PointFloat2[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat2 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat2(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat2(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat2) defaultValue);
                }
                defaultValues = (PointFloat2[]) defaultValuesArray.getNativeArrayPointFloat2();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to PointFloat3 output; destination values must be a PointFloat3[].
     */
    public NullMask mapValues(float[] inData, PointFloat3[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        PointFloat3[] dstValues = (PointFloat3[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat3 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat3(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat3(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat3) defaultValue);
                }
                defaultValues = (PointFloat3[]) defaultValuesArray.getNativeArrayPointFloat3();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Date output; destination values must be a Date[].
     */
    public NullMask mapValues(float[] inData, Date[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        Date[] dstValues = (Date[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Date[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayDate defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayDate(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayDate(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Date) defaultValue);
                }
                defaultValues = (Date[]) defaultValuesArray.getNativeArrayDate();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Color output. It is the float counterpart of the double-to-Color
     * overload and has the same default-value and bounds rules.
     */
    public NullMask mapValues(float[] inData, Color[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        Color[] dstValues = (Color[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Color[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayColor defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayColor(new Array(defaultValue));
                else   {
                    defaultValuesArray = new ArrayColor(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Color) defaultValue);
                }
                defaultValues = (Color[]) defaultValuesArray.getNativeArrayColor();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to String output; destination values must be a String[].
     */
    public NullMask mapValues(float inData[], String[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        String[] dstValues = (String[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        String[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayString defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayString(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayString(new Dimensions(1));
                    defaultValuesArray.setValue(0, (String) defaultValue);
                }
                defaultValues = (String[]) defaultValuesArray.getNativeArrayString();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to BigDecimal output; destination values must be a BigDecimal[].
     */
    public NullMask mapValues(float[] inData, BigDecimal[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        BigDecimal[] dstValues = (BigDecimal[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayBigDecimal defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayBigDecimal(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayBigDecimal(new Dimensions(1));
                    defaultValuesArray.setValue(0, (BigDecimal) defaultValue);
                }
                defaultValues = (BigDecimal[]) defaultValuesArray.getNativeArrayBigDecimal();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Object output. As with the double-to-Object overload, a scalar default
     * is stored without a type cast.
     */
    public NullMask mapValues(float[] inData, Object outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        Object[] dstValues = (Object[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Object[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayObject defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayObject(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayObject(new Dimensions(1));
                    defaultValuesArray.setValue(0, defaultValue);
                }
                defaultValues = (Object[]) defaultValuesArray.getNativeArrayObject();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps long input to PointFloat2 output. The input is long[], but the bounds passed on are
     * still read as double[].
     */
    public NullMask mapValues(long[] inData, PointFloat2[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this overload.
        PointFloat2[] dstValues = (PointFloat2[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat2 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat2(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat2(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat2) defaultValue);
                }
                defaultValues = (PointFloat2[]) defaultValuesArray.getNativeArrayPointFloat2();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps long input to PointFloat3 output; destination values must be a PointFloat3[].
     */
    public NullMask mapValues(long[] inData, PointFloat3[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        PointFloat3[] dstValues = (PointFloat3[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat3 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat3(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat3(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat3) defaultValue);
                }
                defaultValues = (PointFloat3[]) defaultValuesArray.getNativeArrayPointFloat3();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        // The same three-way choice of bounds as in every other overload, keyed only on the bin
        // mapping mode.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

}
