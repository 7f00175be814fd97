package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

/**
 * One overload per element type, all with the same logic. Each input value is given a bin among
 * the bounds, and the destination gets the source entry for that bin, the default, a null, or is
 * left untouched.
 */
public class BinnedMapper {
    /**
     * Supplies the out-of-range mode, which is read again for every out-of-range value rather than
     * once per call.
     */
    private BinnedDataMap.DataMap _dataMap;

    /**
     * Number of values walked by every mapping call. inputData and dstValues must each hold at
     * least this many entries; it is never compared with their lengths.
     */
    int _numInputValues;
    /**
     * Overwritten from bounds.length at the start of every mapping call, so during a call it
     * always matches that call's bounds.
     */
    int _numBounds;
    
    /**
     * Null flags indexed by input position i; a null reference here means the input has no nulls.
     */
    NullMask _inNullMask;
    /**
     * Null flags indexed by bin, that is by source entry, not by input position; a null reference
     * means every source entry is usable.
     */
    NullMask _dstNullMask;

    /**
     * Holds the caller's bounds array itself, not a copy, and keeps it after the call returns, so
     * later changes the caller makes to that array show through this field.
     */
    double[] _rawDblBounds;

    /*
    *** These mapping functions are used to efficiently walk the input values and binary search through bounds
    */
    public void nonUniformMapValues(double[] bounds, double[] inputData, float[] srcValues, float[] defaultValues, float[] dstValues) {
        // Maps inputData[i] for each i below _numInputValues into dstValues[i]. Only
        // defaultValues[0] is ever read. srcValues must have an entry for every bin binarySearch
        // can return other than -1. In any out-of-range mode other than USE_DEFAULT or USE_NULL,
        // dstValues[i] keeps whatever it held before.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        // Tested once per call so that, when neither mask is set, the loop below runs with no
        // per-value mask checks.
        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               // A result of -1 means the value is out of range; any other result is used directly
               // as an index into srcValues.
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   // Only USE_DEFAULT and USE_NULL write anything for an out-of-range value; for
                   // any other mode this index is skipped.
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // With no default list, USE_DEFAULT falls back to a null instead of
                        // failing on defaultValues[0].
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       // USE_NULL ignores defaultValues entirely, even when one is supplied.
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Reached only for non-null inputs, so a null input is never compared with the
                    // bounds and never reaches srcValues.
                    int bin = binarySearch(inputData[i]);
                    // Out-of-range handling is the same as in the unmasked loop; the destination
                    // mask only applies once a bin has been found.
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin))
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, long[] srcValues, long[] defaultValues, long[] dstValues) {
        // Same mapping as the float overload, for long values; entries are copied as they are,
        // with no conversion.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        // The long overload also walks only _numInputValues entries, whatever the lengths of
        // inputData and dstValues.
        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for int values; entries are copied as they are, with no
     * conversion.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, int[] srcValues, int[] defaultValues, int[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for short values; dstValues[i] receives srcValues[bin]
     * or defaultValues[0] unchanged, with no widening or narrowing.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, short[] srcValues, short[] defaultValues, short[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for byte values; dstValues[i] receives srcValues[bin] or
     * defaultValues[0] unchanged, with no widening or narrowing.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, byte[] srcValues, byte[] defaultValues, byte[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, PointFloat2[] srcValues, PointFloat2[] defaultValues, PointFloat2[] dstValues) {
        // Same mapping as the float overload, for PointFloat2 entries. dstValues[i] receives the
        // same object as srcValues[bin] or defaultValues[0], not a copy. Every input that lands in
        // one bin therefore shares one object with the source array.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // A PointFloat2 default is the single object defaultValues[0], shared by every
               // out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, PointFloat3[] srcValues, PointFloat3[] defaultValues, PointFloat3[] dstValues) {
        // Same mapping as the float overload, for PointFloat3 entries. Assignments share the
        // source or default object rather than copying it, so several outputs may refer to one
        // instance.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // A PointFloat3 default is the single object defaultValues[0], shared by every
               // out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, Date[] srcValues, Date[] defaultValues, Date[] dstValues) {
        // Same mapping as the float overload, for Date entries. Date is mutable and only the
        // reference is assigned, so calling setTime on one output also changes the source entry
        // and every other output taken from the same bin or default.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a Date default is the single object defaultValues[0],
               // shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, Color[] srcValues, Color[] defaultValues, Color[] dstValues) {
        // Same mapping as the float overload, for Color entries; outputs share the source or
        // default Color objects.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a Color default is the single object defaultValues[0],
               // shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, String[] srcValues, String[] defaultValues, String[] dstValues) {
        // Same mapping as the float overload, for String entries; outputs share the source or
        // default String objects.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a String default is the single object
               // defaultValues[0], shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }    
}
