package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Finds the interval a value falls in and its scaled offset within that interval, and returns the
 * map's default value as a native array of each element type. Each call overwrites the fields
 * below, so one instance can serve only one mapping at a time.
 */
public class LinearMapper
{
    ////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////
    private com.zalnono.openviz2.filter.LinearDataMap.DataMap _dataMap;
    /**
     * The double overloads of normalizeValue compute from this field, not from their value
     * parameter. It must hold the value being mapped before they reach the formula.
     */
    double _rtnDblValue;
    /**
     * The Date overloads compute from this field, not from their value parameter.
     */
    Date _rtnDateValue;
    /**
     * The BigDecimal overloads compute from this field, not from their value parameter.
     */
    BigDecimal _rtnBigDecimalValue;
    /**
     * Index of the interval found by the last binarySearch. -1 is treated as out of range. It also
     * selects the matching entry in the bounds and scales arrays.
     */
    int _lowerBndIndex;
    /**
     * Result of the last double or Date normalization. It is only current after normalizeValue
     * returned true; after a false return it still holds an earlier result.
     */
    double _normalized;
    /**
     * Result of the last BigDecimal normalization. It is exact, because subtract and multiply are
     * called here without a MathContext.
     */
    BigDecimal _normalizedBigDecimal;
    /**
     * Lower bound of each interval, paired by index with _rawScales.
     */
    double[] _rawDblBounds;
    /**
     * Lower bound of each Date interval. Only its getTime milliseconds take part in the offset.
     */
    Date[] _rawDateBounds;
    /**
     * Lower bound of each BigDecimal interval, paired by index with _rawBigDecimalScales.
     */
    BigDecimal[] _rawBigDecimalBounds;
    /**
     * Per-interval multipliers, shared by the double and Date paths. A Date offset is in
     * milliseconds, so a scale used with dates is applied per millisecond.
     */
    double[] _rawScales;
    /**
     * Per-interval multipliers for the BigDecimal path.
     */
    BigDecimal[] _rawBigDecimalScales;

    /**
     * Returns the default value as a byte array, or null when the map has no default. An array
     * default is converted through fw.Array and keeps its length. A single Byte becomes a
     * one-element array. normalizeValue reads only element 0.
     */
    byte[] getDefaultByte()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        byte[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayByte arrayDefaultValue =
                    null;
                // An array default is converted whole rather than cast, so its element type is
                // checked by ArrayByte and not here.
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayByte(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    // A non-array default must be a Byte. Any other type fails the cast below and
                    // ends in the Error.
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayByte(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Byte)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayByte();
            }
            catch (Throwable e) {
                
                // Every failure, a wrong element type included, turns into this Error. The caught
                // exception is not passed on as its cause.
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for Date elements. A non-array default must be a Date.
     */
    Date[] getDefaultDate()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        Date[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayDate arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayDate(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayDate(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Date)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayDate();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for PointFloat2 elements. A non-array default must be a
     * PointFloat2.
     */
    PointFloat2[] getDefaultPointFloat2()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayPointFloat2 arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat2(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat2(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (PointFloat2)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayPointFloat2();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for PointFloat3 elements. A non-array default must be a
     * PointFloat3.
     */
    PointFloat3[] getDefaultPointFloat3()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayPointFloat3 arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat3(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat3(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (PointFloat3)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayPointFloat3();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for Color elements. A non-array default must be a Color.
     */
    Color[] getDefaultColor()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        Color[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayColor arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayColor(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayColor(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Color)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayColor();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for BigDecimal elements. A non-array default must be a
     * BigDecimal.
     */
    BigDecimal[] getDefaultBigDecimal()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayBigDecimal arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayBigDecimal(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayBigDecimal(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (BigDecimal)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayBigDecimal();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Finds the interval for a double value. It returns true with _normalized set. It returns
     * false when the value is out of range and slot i was filled here, either with the default or
     * through setToNull; the caller must then skip slot i.
     */
    boolean normalizeValue(double value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This has to run first, because both the range check and the formula read the index it
        // stores.
        _lowerBndIndex = binarySearch(value);
        
        // Only USE_DEFAULT and USE_NULL return early from this branch.
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    // With no default configured, USE_DEFAULT ends the same way as USE_NULL.
                    setToNull(i);
                }
                else {
                    
                    // Only the first element of the default array is used, whatever its length.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // Example: bounds {0, 10, 20}, scales {0.1, 0.1}, _rtnDblValue 15 give index 1 and (15 -
        // 10) * 0.1 = 0.5.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date version of the double overload. The offset is measured in milliseconds from the
     * interval's lower bound.
     */
    boolean normalizeValue(Date value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This must precede the formula, which indexes both the Date bounds and the scales with
        // its result.
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // The long millisecond difference becomes a double when multiplied by the scale. Example:
        // lower bound at getTime 1000, value at 4000, scale 0.001 give 3000 * 0.001 = 3.0.
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal version. The result goes to _normalizedBigDecimal, and _normalized is left
     * untouched.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This must precede the formula, which indexes both BigDecimal arrays with its result.
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // No rounding takes place here; the result's scale is the sum of the operand scales.
        // Example: (2.50 - 1.00) * 0.4 = 0.600.
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Same as the double overload above, except that defaults and out-of-range results are written
     * to a float array.
     */
    boolean normalizeValue(double value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // The stored default is already a float, so no conversion takes place.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // The result stays a double. Narrowing it to the float element type is left to the caller.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a float output array. The offset is in milliseconds, as in the other Date
     * overloads.
     */
    boolean normalizeValue(Date value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a float output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a long output array. The default element is copied as is; _normalized
     * stays a double.
     */
    boolean normalizeValue(double value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a long output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a long output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with an int output array. Only element 0 of the default is used.
     */
    boolean normalizeValue(double value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with an int output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with an int output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a short output array. Only element 0 of the default is used.
     */
    boolean normalizeValue(double value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a short output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a short output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a byte output array. The default comes from getDefaultByte, and only its
     * first byte is used.
     */
    boolean normalizeValue(double value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a byte output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a byte output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a Date output array. On an out-of-range value the default Date reference
     * itself is stored in slot i.
     */
    boolean normalizeValue(double value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // The same Date object can be stored in many slots, so a later change to it
                    // shows in all of them.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a Date output array. The offset is in milliseconds, and the default comes
     * from getDefaultDate.
     */
    boolean normalizeValue(Date value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a Date output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a PointFloat2 output array. On an out-of-range value the default point
     * reference is stored in slot i.
     */
    boolean normalizeValue(double value, int i,
                           PointFloat2[] defaultValue,
                           PointFloat2[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // One default point object can end up shared by many slots.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // Same formula as the other double overloads. It reads _rtnDblValue and the interval found
        // above.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
} //end class
