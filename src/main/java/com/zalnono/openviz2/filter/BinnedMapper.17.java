package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the output value of the bin it falls in. Each overload differs only in
 * the element type of the output, default and buffer arrays, so a change to one should be made to
 * all of them.
 */
public class BinnedMapper {

    private BinnedDataMap.DataMap _dataMap;
    /**
     * Count of entries read from inBounds and written to srcBuf. The loops use this count rather
     * than either array's length, so both arrays must hold at least this many entries.
     */
    int _numInputValues;
    int _numBounds;
    /**
     * Indexed by input position i. A set entry skips the lookup and nulls output i.
     */
    NullMask _inNullMask;
    /**
     * Indexed by the bin index from binarySearch, not by input position.
     */
    NullMask _dstNullMask;
    /**
     * Holds the srcValues array of the most recent call, by reference rather than as a copy.
     */
    BigDecimal _rawBigDecimalBounds[];

    /**
     * srcValues supplies the bounds, inBounds the values to look up, and dstValues the per-bin
     * outputs, with results written to srcBuf[i]. A null srcValues throws at .length before any
     * output is touched. If _numInputValues is 0, nothing is written, but the bound fields are
     * still replaced.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, double[] dstValues, double[] defaultValues, double[] srcBuf) {
        // These fields are assigned before any lookup, because binarySearch below is passed only
        // the value.
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        // Fast path for when neither mask is set, so no per-entry mask tests are done.
        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // An index of -1 is treated as out of range. It must be handled before dstValues
                // or _dstNullMask is indexed, since -1 would be an invalid array index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Only defaultValues[0] is ever read. For example, with defaults {7},
                        // every out-of-range input under USE_DEFAULT becomes 7, whatever its
                        // position. A null defaults array falls back to a null output.
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    // With any mode other than USE_DEFAULT or USE_NULL, neither branch runs and
                    // srcBuf[i] keeps whatever it held before this call.
                    continue;
                }

                // dstValues must have an entry for every index binarySearch can return.
                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                // The input mask is checked first, so masked inputs are never searched and never
                // take the out-of-range handling.
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Same out-of-range handling as the fast path. It has to come before the
                // destination mask test, which needs a valid index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // A null-masked bin nulls the output even though the value was found in range. The
                // null test repeats the check above because only one of the two masks may be set.
                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Float output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, float[] dstValues, float[] defaultValues, float[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        // Both masks absent: no per-entry mask checks.
        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            // Input mask first, then range, then destination mask. This order keeps -1 from
            // reaching _dstNullMask.
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Long output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, long[] dstValues, long[] defaultValues, long[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // -1 means out of range; with an unrecognised mode, srcBuf[i] is left untouched.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Range check precedes the bin-mask lookup so that -1 is never used as an index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Int output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, int[] dstValues, int[] defaultValues, int[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Out-of-range inputs use only defaultValues[0], or null when defaults are absent.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Short output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, short[] dstValues, short[] defaultValues, short[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Byte output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, byte[] dstValues, byte[] defaultValues, byte[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * PointFloat2 variant. Assignments store object references, so several outputs in the same bin
     * share one PointFloat2 with dstValues, and out-of-range defaults all share defaultValues[0].
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, PointFloat2[] dstValues, PointFloat2[] defaultValues, PointFloat2[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // Stores the reference, not a copy, so later changes to that object show through
                // every entry holding it.
                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * PointFloat3 variant. As with PointFloat2, outputs share object references with dstValues and
     * defaultValues[0].
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, PointFloat3[] dstValues, PointFloat3[] defaultValues, PointFloat3[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Date variant. Outputs share Date references with dstValues and defaultValues[0]. Date is
     * mutable, so changing one output changes every entry holding the same object.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, Date[] dstValues, Date[] defaultValues, Date[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * BigDecimal variant. Outputs share references with dstValues and defaultValues[0]; BigDecimal
     * is immutable, so the sharing cannot be seen through the values.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, BigDecimal[] dstValues, BigDecimal[] defaultValues, BigDecimal[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // Bin mask is consulted only after a valid index has been found.
                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }
}
