package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

/**
 * Maps input keys of a variety of data types to arrays of output values.
 * The output types supported are the values supported as output from DataMaps.
 * In the non-uniform mapping model individual bounds are specified, one per bin.
 */
public class BinnedMapper {

    /**
     * Consulted here only for its out-of-range mode, which is read again for each input whose key
     * falls outside the bounds.
     */
    private BinnedDataMap.DataMap _dataMap;

    /**
     * Number of entries mapped per call. The loops run on this count, not on array lengths, so
     * srcValues and dstValues need at least this many entries, and the input null mask, when
     * present, must answer for each of these indices.
     */
    int _numInputValues;
    int _numBounds;
    /**
     * When this is null, every input is treated as present and looked up.
     */
    NullMask _inNullMask;            // null mask of the input values
    /**
     * Indexed by bin, not by input. When this is null, every bin's output value is used as it
     * stands.
     */
    NullMask _dstNullMask;   // null mask of the per-bin output values
    /**
     * Bounds of the most recent call. They are still set after that call returns.
     */
    Date[] _rawDateBounds;

    /**
     * Maps each Date key to the output value of its bin. For input iIn, binarySearch gives a bin
     * index, and dstValues[iIn] takes srcInValues at that index. So srcInValues, and the output
     * null mask, are indexed by bin and need an entry for every index binarySearch can return. A
     * result of -1 means the key lies outside the bounds, and the out-of-range mode decides the
     * result. USE_DEFAULT writes defaultValues[0], or a null when defaultValues is null. USE_NULL
     * writes a null. Any other mode leaves dstValues[iIn] untouched. Example: three inputs found
     * in bins 1, -1 and 1, with USE_DEFAULT and defaults {7.5}, give dstValues {srcInValues[1],
     * 7.5, srcInValues[1]}.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  double[] srcInValues,
                                  double[] defaultValues,
                                  double[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        // Stored on the instance rather than passed to binarySearch, which gets only the key. Each
        // call replaces the bounds left by the previous call.
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        // Both masks are tested once here to choose a loop, so the first loop below does no
        // per-element null work at all.
        boolean noNulls = _inNullMask == null;
        // In the second loop this is false when only the output mask exists, and then every input
        // is looked up.
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        // Taken only when neither mask exists. Outputs are then nulled only by the out-of-range
        // rules.
        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                // A result of -1 marks a key outside every bin. Any other result is used directly
                // as an index into srcInValues.
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    // Modes other than USE_DEFAULT and USE_NULL fall through with no write, so
                    // dstValues[iIn] keeps whatever the caller left there.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            // Only index 0 is read, so every out-of-range input gets the same
                            // default and further entries are ignored. A non-null but empty array
                            // throws ArrayIndexOutOfBoundsException here.
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            // Each input is tested in this order: input null, then lookup, then bin null, then the
            // out-of-range mode. Changing the order changes which rule wins.
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                // A null input is never passed to binarySearch. It yields a null even when its key
                // would fall in a bin or out of range with a default.
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        // A bin marked null in the output mask yields a null even though the key
                        // is in range. The mask is read at iBound, the bin, not at iIn.
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        // Same out-of-range rules as the first loop. The output mask is not
                        // consulted here, because no bin was found.
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with float outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  float[] srcInValues,
                                  float[] defaultValues,
                                  float[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same lookup, null and out-of-range rules as the double overload, with long outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  long[] srcInValues,
                                  long[] defaultValues,
                                  long[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with int outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  int[] srcInValues,
                                  int[] defaultValues,
                                  int[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with short outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  short[] srcInValues,
                                  short[] defaultValues,
                                  short[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with byte outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  byte[] srcInValues,
                                  byte[] defaultValues,
                                  byte[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. Array slots receive references, so dstValues entries
     * share the PointFloat2 objects in srcInValues, and every out-of-range input given the default
     * shares defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  PointFloat2[] srcInValues,
                                  PointFloat2[] defaultValues,
                                  PointFloat2[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    // Stores the bin's own object, so inputs that fall in the same bin all refer
                    // to one PointFloat2.
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. dstValues entries share the PointFloat3 objects of
     * srcInValues and defaultValues[0] rather than holding separate ones.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  PointFloat3[] srcInValues,
                                  PointFloat3[] defaultValues,
                                  PointFloat3[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. Here Date appears in two roles: bounds and srcValues are
     * the keys that are searched, while srcInValues holds per-bin Date outputs that are only
     * copied by reference.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  Date[] srcInValues,
                                  Date[] defaultValues,
                                  Date[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }

    }

    /**
     * Same rules as the double overload. dstValues entries share the Color objects of srcInValues
     * and defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  Color[] srcInValues,
                                  Color[] defaultValues,
                                  Color[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }

    }

    /**
     * Same rules as the double overload, with String outputs shared by reference from srcInValues
     * and defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  String[] srcInValues,
                                  String[] defaultValues,
                                  String[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }

        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }


}
