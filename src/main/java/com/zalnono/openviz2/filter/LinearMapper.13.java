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
import com.zalnono.openviz2.fw.util.Common;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps source values onto the destination bounds of _dataMap, one output array per call, typed to
 * match the destination bounds. All per-call state lives in the fields below, so one instance must
 * not run two mappings at once.
 */
public class LinearMapper {
    private LinearDataMap.DataMap _dataMap;
    int _numBounds;
    double[] _rawDblBounds;
    Date[] _rawDateBounds;    
    BigDecimal[] _rawBigDecimalBounds;
    double[] _rawScales;
    BigDecimal[] _rawBigDecimalScales;
    NullMask _inNullMask;
    NullMask _outNullMask;
    int _numInputValues;
    Dimensions _dims;
    int _lowerBndIndex;
    /**
     * Along with _lowerBndIndex, read straight after each normalizeValue call that returns true,
     * before the next one.
     */
    BigDecimal _normalizedBigDecimal;

    /**
     * Maps numInputValues evenly spaced BigDecimal samples from start toward end by straight
     * interpolation between two neighbouring destination bounds.
     */
    void mapUniformRangeStraight(BigDecimal start, BigDecimal end,
                                     PointFloat3[] dstBounds, PointFloat3[] defaultValues, 
                                     PointFloat3[] rArray) {
        BigDecimal previousStart = start;
        BigDecimal step = end.subtract(start);
        // The step is (end - start) / n with 28 decimal places, rounded half up (mode 4). For
        // start 0, end 10, n 4 the step is 2.5 and the samples are 0, 2.5, 5 and 7.5, so end
        // itself is never sampled. If n is zero the divide throws ArithmeticException.
        step = step.divide(new BigDecimal((double)_numInputValues), 28, 4);
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            // rArray[i] is written here only when normalizeValue returns true; otherwise this loop
            // leaves that slot alone. _lowerBndIndex + 1 must still index dstBounds.
            if (normalizeValue(previousStart, i, defaultValues, rArray)) {
                rArray[i] = getStraightMapping(_normalizedBigDecimal.doubleValue(),
                            dstBounds[_lowerBndIndex],
                            dstBounds[_lowerBndIndex+1]); 
            }       
            // Advance even when the value was not mapped, so sample i always stays at start + i *
            // step.
            previousStart = previousStart.add(step);
        }
    }
       
    /**
     * Spherical counterpart of mapUniformRangeStraight, with the same sampling: start + i * (end -
     * start) / n, for i from 0 to n - 1.
     */
    void mapUniformRangeSpherical(BigDecimal start, BigDecimal end,
                                      PointFloat3[] dstBounds, PointFloat3[] defaultValues, 
                                      PointFloat3[] rArray) {
        // Runs once per call, before any value is mapped.
        setUpSphericalWorkSpace(dstBounds);
        BigDecimal previousStart = start;
        BigDecimal step = end.subtract(start);
        // Same step rule as the straight variant, and the same ArithmeticException when there are
        // no input values.
        step = step.divide(new BigDecimal((double)_numInputValues), 28, 4);
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(previousStart, i, defaultValues, rArray)) {
                rArray[i] = getSpericalMapping(_normalizedBigDecimal.doubleValue(), _lowerBndIndex,
                                               dstBounds);
            }
            previousStart = previousStart.add(step);
        }
    }

    /**
     * Reloads the source bounds and scales from _dataMap for each call. Only one of the three raw
     * bound arrays, and one of the two raw scale arrays, is refreshed. The others keep whatever an
     * earlier call left in them.
     */
    void initGlobals() {
        Array lBounds = _dataMap.getSrcBounds();
        Array lScales = _dataMap.getSrcScales();

        _numBounds = lBounds.getNumValues();
        if (lBounds.getDataType() == Date.class) {
            _rawDateBounds = (Date[]) lBounds.getNativeArray();
        }
        else
            if (lBounds.getDataType() == BigDecimal.class) {
                _rawBigDecimalBounds = (BigDecimal[]) lBounds.getNativeArray();
            }
            else {
                // Any bound type other than Date or BigDecimal must carry a double[] native array,
                // or this cast throws ClassCastException.
                _rawDblBounds = (double[]) lBounds.getNativeArray();
            }
        if (lScales.getDataType() == BigDecimal.class) {
            _rawBigDecimalScales = (BigDecimal[]) lScales.getNativeArray();
        }
        else {
            _rawScales = (double[]) lScales.getNativeArray();
        }
        // Cleared so that a result never carries the null mask from an earlier call.
        _outNullMask = null;
    }

    /**
     * Maps arbitrary double inputs, shaped by dims, into a new array of the destination bound
     * type.
     */
    public IDataMap.Result mapValues(Dimensions dims, double[] values, NullMask inNullMask) {
        // Must come before the fields below are set, because it resets _outNullMask and the raw
        // bounds that the typed mapValues helpers depend on.
        initGlobals();
        _dims = dims;
        // The number of values mapped is the product of dims, not values.length.
        _numInputValues = _dims.calculateProduct();
        _inNullMask = inNullMask;
        Array rArray = null;
        // Dispatch compares against primitive class objects such as double.class, so the bound
        // array's data type has to report the primitive class for these branches to match.
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapValues(values, (double[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapValues(values, (float[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapValues(values, (long[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
            rArray = new ArrayInt(_dims);
            mapValues(values, (int[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
            rArray = new ArrayShort(_dims);
            mapValues(values, (short[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
            rArray = new ArrayByte(_dims);
            mapValues(values, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
            rArray = new ArrayPointFloat3(_dims);
            mapValues(values, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
            rArray = new ArrayPointFloat2(_dims);
            mapValues(values, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
            // The Color branch passes no destination bounds array, unlike every other branch.
            rArray = new ArrayColor(_dims);
            mapValues(values, getDefaultColor(), 
                      ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
            rArray = new ArrayDate(_dims);
            mapValues(values, (Date[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapValues(values, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
        // _outNullMask is returned as it stands after mapping. It is null unless the mapping step
        // assigned it.
        return new IDataMap.Result(rArray, _outNullMask);
    }

    /**
     * Maps numValues evenly spaced samples between start and end into a one-dimensional array of
     * the destination bound type.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int numValues, double start, double end) {
        initGlobals();
        _dims = new Dimensions(numValues);
        _numInputValues = numValues;
        // A generated range has no missing inputs, so no input null mask is used.
        _inNullMask = null;

        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
                rArray = new ArrayDouble(_dims);
                mapUniformRange(start, end, (double[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
                 rArray = new ArrayFloat(_dims);
                 mapUniformRange(start, end, (float[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
                 rArray = new ArrayLong(_dims);
                 mapUniformRange(start, end, (long[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
                 rArray = new ArrayInt(_dims);
                mapUniformRange(start, end, (int[])_dataMap.getDstBounds().getNativeArray(), 
                         getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
                 rArray = new ArrayShort(_dims);
                 mapUniformRange(start, end, (short[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
                 rArray = new ArrayByte(_dims);
                 mapUniformRange(start, end, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
                 rArray = new ArrayPointFloat3(_dims);
                 mapUniformRange(start, end, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
                 rArray = new ArrayPointFloat2(_dims);
                 mapUniformRange(start, end, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                                 getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
                 rArray = new ArrayColor(_dims);
                 mapUniformRange(start, end, getDefaultColor(), 
                           ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
                 rArray = new ArrayDate(_dims);
                 mapUniformRange(start, end, (Date[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapUniformRange(start, end, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }               
        else {
             // should not happen
             throw new Error("unknown or unsupported destination mapping type");
        }
            
        return new IUniformDataMapInfo.Result(rArray, _outNullMask);
    }


    /**
     * Same as the double overload, but for float inputs. Each destination branch must be kept in
     * step with that overload.
     */
    public IDataMap.Result mapValues(Dimensions dims, float[] values, NullMask inNullMask) {
        initGlobals();
        _dims = dims;
        _numInputValues = _dims.calculateProduct();
        _inNullMask = inNullMask;
        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapValues(values, (double[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapValues(values, (float[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapValues(values, (long[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
            rArray = new ArrayInt(_dims);
            mapValues(values, (int[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
            rArray = new ArrayShort(_dims);
            mapValues(values, (short[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
            rArray = new ArrayByte(_dims);
            mapValues(values, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
            rArray = new ArrayPointFloat3(_dims);
            mapValues(values, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
            rArray = new ArrayPointFloat2(_dims);
            mapValues(values, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
            rArray = new ArrayColor(_dims);
            mapValues(values, getDefaultColor(), 
                      ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
            rArray = new ArrayDate(_dims);
            mapValues(values, (Date[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
            rArray = new ArrayBigDecimal(_dims);
            mapValues(values, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
        return new IDataMap.Result(rArray, _outNullMask);
    }

    /**
     * Float-range counterpart of mapUniformRange(int, double, double). Keep its branches matching
     * that overload.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int numValues, float start, float end) {
        initGlobals();
        _dims = new Dimensions(numValues);
        _numInputValues = numValues;
        _inNullMask = null;

        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapUniformRange(start, end, (double[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapUniformRange(start, end, (float[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapUniformRange(start, end, (long[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
                 rArray = new ArrayInt(_dims);
                 mapUniformRange(start, end, (int[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
                 rArray = new ArrayShort(_dims);
                 mapUniformRange(start, end, (short[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
                 rArray = new ArrayByte(_dims);
                 mapUniformRange(start, end, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
                 rArray = new ArrayPointFloat3(_dims);
                 mapUniformRange(start, end, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
                 rArray = new ArrayPointFloat2(_dims);
                 mapUniformRange(start, end, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                                 getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
                 rArray = new ArrayColor(_dims);
                 mapUniformRange(start, end, getDefaultColor(), 
                                 ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
                 rArray = new ArrayDate(_dims);
                 mapUniformRange(start, end, (Date[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapUniformRange(start, end, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }               
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
            
        return new IUniformDataMapInfo.Result(rArray, _outNullMask);
    }
}
