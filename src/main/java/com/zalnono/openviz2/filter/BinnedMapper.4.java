package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Maps each input value to a bin and copies that bin's range value into an output array. There is
 * one overload per input and output element type. _dataMap, _numInputValues and both null masks
 * are read from instance fields, so they must be set before any map call; the bounds come in as an
 * argument on every call.
 */
public class BinnedMapper {
    private BinnedDataMap.DataMap _dataMap;
    /**
     * Number of entries each call processes. iVals and outData must hold at least this many,
     * because the loops never look at the array lengths.
     */
    int _numInputValues;
    int _numBounds;
    /**
     * Indexed by input position. When set, a masked entry is nulled without being searched.
     */
    NullMask _inNullMask;
    /**
     * Indexed by bin, not by input position. A bin marked here turns every input that lands in it
     * into null.
     */
    NullMask _dstNullMask;
    /**
     * Holds the bounds of the most recent call. Every overload overwrites it on entry, so the last
     * call wins.
     */
    double[] _rawDblBounds;

    /**
     * Color overload for float inputs. For every i below _numInputValues, a masked input becomes
     * null and an in-range input gets rVals of its bin, or null when that bin is masked. An
     * out-of-range input follows the data map's out-of-range mode. rVals needs an entry for every
     * bin binarySearch can return.
     */
    public void nonUniformMapValues(double[] dBounds, float[] iVals, Color[] rVals,
                                    Color[] outDefRange, Color[] outData) {
        // Stored on the instance before any search, since binarySearch is handed only the value.
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        // noNull ends up true only when both masks are null, and it selects the loop that never
        // consults a mask. noValueNullMask is true exactly when _inNullMask is set.
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        // Fast path: no mask exists, so every entry goes straight to the search.
        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                // -1 marks a value that falls in no bin.
                if (useBin == -1){
                    // Only USE_DEFAULT and USE_NULL write anything here. Under any other mode,
                    // outData[i] keeps whatever it held before the call.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Without a default array the entry is nulled. With one, only its first
                        // element is used, for every out-of-range input.
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    // Assigned by reference, so outData[i] and rVals[useBin] are the same Color
                    // object.
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            // Reached when either mask is set. noValueNullMask guards the input-mask lookup when
            // only the bin mask exists.
            for (int i = 0; i < _numInputValues; i++) {
                // The input mask is checked before searching. A masked entry is nulled even when
                // its value is out of range, and the out-of-range mode is not consulted for it.
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        // The bin mask is consulted only for in-range results; an out-of-range
                        // input is never looked up in it.
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * String overload for float inputs. It uses the same masking, bin lookup and out-of-range
     * rules as the Color version, and range values are copied by reference.
     */
    public void nonUniformMapValues(double[] dBounds, float[] iVals, String[] rVals,
                                    String[] outDefRange, String[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * BigDecimal overload for float inputs. Masking, bin lookup and out-of-range handling match
     * the Color version. Each output entry refers to the same BigDecimal instance as its bin's
     * range value.
     */
    public void nonUniformMapValues (double[] dBounds, float[] iVals, BigDecimal[] rVals,
                                     BigDecimal[] outDefRange, BigDecimal[] outData){
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * Object overload for float inputs. A call whose arrays are statically typed Color[], String[]
     * or BigDecimal[] binds to the more specific overload instead, so this one serves only arrays
     * declared as Object[].
     */
    public void nonUniformMapValues (double[] dBounds, float[] iVals, Object[] rVals,
                                     Object[] outDefRange, Object[] outData){
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    // Output shares the element object with rVals; changing a mutable element
                    // through outData also changes it in rVals.
                    outData[i] = rVals[useBin];
                }
            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * double overload for long inputs. The long value is passed to binarySearch as is, so the long
     * form of the search decides the bin. If the out-of-range mode is neither USE_DEFAULT nor
     * USE_NULL, an out-of-range entry keeps its prior value, which is 0.0 in a freshly allocated
     * array.
     */
    public void nonUniformMapValues(double[] dBounds, long[] iVals, double[] rVals,
                                    double[] outDefRange, double[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        // Taken only when neither mask is set. Adding a mask check here would be dead code, since
        // the other branch covers every masked case.
        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    // Search happens only after the input mask has cleared this entry.
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * float overload for long inputs, with the same masking, bin lookup and out-of-range rules as
     * the double version.
     */
    public void nonUniformMapValues(double[] dBounds, long[] iVals, float[] rVals,
                                    float[] outDefRange, float[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * long overload for long inputs. Range values are copied unchanged, and an out-of-range entry
     * under an unhandled mode keeps its prior value.
     */
    public void nonUniformMapValues(double[] dBounds, long[] iVals, long[] rVals,
                                    long[] outDefRange, long[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }


    /**
     * int overload for long inputs, with the same rules as the double version. outDefRange[0] is
     * the single default for all out-of-range entries.
     */
    public void nonUniformMapValues (double[] dBounds, long[] iVals, int[] rVals,
                                     int[] outDefRange, int[]outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * short overload for long inputs, with the same rules as the double version. Range values are
     * copied as shorts with no widening or narrowing.
     */
    public void nonUniformMapValues(double[] dBounds, long[] iVals, short[] rVals,
                                    short[] outDefRange, short[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }


    /**
     * byte overload for long inputs, with the same rules as the double version. Each output byte
     * is copied directly from rVals or outDefRange.
     */
    public void nonUniformMapValues (double[] dBounds,long[] iVals, byte[] rVals,
                                        byte[] outDefRange, byte[] outData){
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

    /**
     * PointFloat2 overload for long inputs, with the same masking, bin lookup and out-of-range
     * rules as the double version.
     */
    public void nonUniformMapValues(double[] dBounds, long[] iVals, PointFloat2[] rVals,
                                    PointFloat2[] outDefRange, PointFloat2[] outData) {
        _numBounds = dBounds.length;
        _rawDblBounds = dBounds;
        boolean noNull = false;
        boolean noValueNullMask = false;
        int useBin;
        if (_inNullMask == null) noNull = true;
        else noValueNullMask = true;
        if (_dstNullMask != null) noNull = false;

        if (noNull) {
            for (int i = 0; i < _numInputValues; i++) {
                useBin = binarySearch(iVals[i]);
                if (useBin == -1){
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (outDefRange == null)
                            setToNull(i);
                        else {
                            // The single default object is shared by every out-of-range entry.
                            outData[i] = outDefRange[0];
                        }

                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                        setToNull(i);
                    }

                }
                else{
                    // Assigned by reference. Every input in the same bin gets the same PointFloat2
                    // object, so changing one output entry changes all of them and rVals as well.
                    outData[i] = rVals[useBin];
                }

            }
        }
        else {
            for (int i = 0; i < _numInputValues; i++) {
                if (noValueNullMask &&_inNullMask.getNull(i) ) {
                    setToNull(i);
                } else {
                    useBin = binarySearch(iVals[i]);
                    if (useBin == -1){
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (outDefRange == null)
                                setToNull(i);
                            else
                                outData[i] = outDefRange[0];

                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }

                    }
                    else if (_dstNullMask != null && _dstNullMask.getNull(useBin)) {
                        setToNull(i);
                    }
                    else{
                        outData[i] = rVals[useBin];
                    }

                }
            }
        }

    }

}
