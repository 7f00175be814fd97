package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Class to handle LinearMap calculation complexities
 */
public class LinearMapper
{

    //
    // Members
    //
    ///////////

    //Cached data map
    private LinearDataMap.DataMap _dataMap;

    //Cached raw bounds and scales of the data map
    double[]        _rawDblBounds;
    /**
     * Date bounds are compared and subtracted by their millisecond time. They use the same indexes
     * as _rawScales.
     */
    Date[]          _rawDateBounds;
    BigDecimal[]    _rawBigDecimalBounds;
    /**
     * Per-segment multipliers shared by the double and Date paths. Entry i belongs to the segment
     * that starts at bound i.
     */
    double[]        _rawScales;
    /**
     * Exact counterpart of _rawScales for the BigDecimal path, indexed the same way as
     * _rawBigDecimalBounds.
     */
    BigDecimal[]    _rawBigDecimalScales;

    //State Information while working on a value to map
    NullMask _inNullMask;
    /**
     * Loop bound for every mapValues. The input, output and null-mask data must cover at least
     * this many entries.
     */
    int      _numInputValues;

    /**
     * Holds the result of the most recent successful normalization. It is meaningful only right
     * after normalizeValue has returned true.
     */
    double   _normalized;
    /**
     * Every normalizeValue call sets this. It is -1 when the value falls outside the map. The
     * interpolation reads entries at this index and the one after, so output bound arrays need one
     * more entry than there are segments.
     */
    int      _lowerBndIndex;

    //Work vars for the value being mapped
    double   _rtnDblValue;

    /**
     * The Date overloads compute from this field, not from their value parameter, so it must
     * already hold the value being mapped before normalizeValue is called.
     */
    Date     _rtnDateValue;

    /**
     * Exact normalized result for the BigDecimal path. It is kept apart from _normalized so that
     * value is never converted to double here.
     */
    BigDecimal  _normalizedBigDecimal;

    /**
     * The BigDecimal overloads compute from this field, not from their value parameter, so it must
     * already hold the value being mapped before normalizeValue is called.
     */
    BigDecimal _rtnBigDecimalValue;

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, PointFloat2[] mapStorage, PointFloat2[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        // -1 from the search means the value lies outside every segment of the data map.
        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // When no default array is given, an out-of-range value is marked null rather than
                // left unwritten.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                // Returning false tells the caller the slot has already been written, so it must
                // not interpolate into it.
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                // In null mode the output slot is marked null through setToNull, and the slot in
                // the output array is not touched.
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        // At this point _normalized is the fraction of the way through segment _lowerBndIndex. For
        // example, bounds 10 and 30 with a scale of 0.05 (one over the width of 20) and a value of
        // 15 give (15 - 10) * 0.05 = 0.25.
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, PointFloat2[] mapStorage, PointFloat2[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        // BigDecimal.multiply is exact, and the scale of the result is the sum of the operand
        // scales. For example, 0.5 (scale 1) times 0.05 (scale 2) gives 0.025 (scale 3), so
        // precision is kept rather than rounded.
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        // Same out-of-range handling as the Date overloads; here the value is a plain double.
        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // The default Color is shared by reference across every out-of-range slot.
                // java.awt.Color is immutable, so the slots cannot diverge.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // The default BigDecimal is shared by reference across out-of-range slots.
                // BigDecimal is immutable.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    //
    // Interpolation functions. When we get a normalized output [0-1] we just interpolate between the output
    // bounds generating the value. So if output is 0.5, then 5 = (10-0) * 0.5 + 0
    //

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // The mask is tested once for null here, so a missing mask costs nothing per element.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        // The loop runs to _numInputValues, not inValues.length, so the arrays may be longer than
        // the input count but not shorter.
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            // Masked entries skip normalization entirely, so whatever inValues holds at those
            // positions is never read. For unmasked entries the output is low + fraction * (next -
            // low). For example, lowRange {0, 100}, index 0 and fraction 0.25 give 25.
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // The mask is tested once for null here, so a missing mask costs nothing per element.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // The interpolation is computed in double and then narrowed. Java narrows a double to int
        // first and then to short, so only results within the short range keep their value.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        // The same narrowing as the short case applies, from double to int and then to byte.
        // Results stay in range when the fraction is in [0, 1] and both bounds are bytes.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Float inputs take part in double arithmetic here, so the output has the same precision
        // as for double inputs.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Long inputs pass through double arithmetic. Input values beyond 2^53 in magnitude are
        // not exactly representable there, so nearby inputs can normalize to the same fraction.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // The output is computed in double and then cast to int, truncating toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Int inputs convert to double exactly, so precision is limited only by the scale and the
        // bounds.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // For example, lowRange {10, 20} with a fraction of 0.3 gives 10 + 0.3 * 10 = 13.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // Short inputs convert to double exactly. The short output is narrowed through int as
        // described above.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Short inputs convert to double exactly. The long output is truncated toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // When lowRange has equal adjacent bounds, the segment always maps to that bound, whatever
        // the fraction.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(byte[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Byte inputs convert to double exactly. The long output is truncated toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(byte[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // For example, lowRange {0, 10} with a fraction of 0.99 gives 9.9, which truncates to 9,
        // so the top bound is reached only at a fraction of exactly 1.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

} // End class LinearMapper
