package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input to the value of the bin it falls in, with one overload per output element type;
 * all overloads follow the same steps. Callers must set _dataMap and _numInputValues before
 * calling, and may set either null mask. _dataMap is read only when an input is out of range.
 */
public class BinnedMapper {
    private BinnedDataMap.DataMap _dataMap;
    /**
     * This is the loop count for every overload. The inputs and outputs arrays must each hold at
     * least this many entries, because their own lengths are never checked.
     */
    int _numInputValues;
    int _numBounds;
    /**
     * Indexed by input position n. A set entry makes that output null before any bin lookup is
     * done.
     */
    NullMask _inNullMask;
    /**
     * Indexed by bin index, not by input position. A set entry nulls every input that lands in
     * that bin.
     */
    NullMask _dstNullMask;

    /**
     * Replaced at the start of every call, so the instance keeps only the bounds of the most
     * recent mapping.
     */
    double[] _rawDblBounds;

    /**
	 * Maps a nonUniform array of values to an array of int values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output int values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        int[] values,
        int[] defaultValues,
        int[] outputs)
    {
        // binarySearch receives only the input value, so the bounds are stored on the instance
        // before the loop. A null bounds array fails here, before any output is written.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        // This parses as (_inNullMask == null) == false, so the flag is true when a mask is
        // present. Both flags stay fixed for the whole call.
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        // With no masks, the per-element mask tests are dropped. Both loops must give the same
        // result when both masks are absent, so any change to one must be made to the other.
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                // short inputs are signed, so a raw 0xFFFF reaches binarySearch as -1, not 65535.
                index = binarySearch(inputs[n]);
                // -1 is the only return treated as out of range. Any other return is used directly
                // as an index into values.
                if (index == -1) { //not in range
                    // USE_DEFAULT writes defaultValues[0], so a non-null but empty defaults array
                    // throws. A null defaults array falls back to a null output. For example,
                    // defaultValues {7} gives 7 for every out-of-range input. Any mode other than
                    // USE_DEFAULT or USE_NULL writes nothing, so outputs[n] keeps whatever the
                    // caller left there.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask is tested before the search, so a null input is never looked up
                // and never gets a default, whatever the out-of-range mode.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        // Reached only for in-range inputs. The destination mask is read at the
                        // bin index, so a null bin overrides values[index].
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of short values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output short values.
     */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        short[] values,
        short[] defaultValues,
        short[] outputs)
    {
        // Same steps as the int overload. Both branches must stay in step with it and with each
        // other.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                // As in the int overload, only -1 means out of range; the index is not checked
                // against values.length.
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Only the first element of defaultValues is ever used.
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // A masked input skips both the search and the default, even under USE_DEFAULT.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        // The bin mask is looked up by index, the value returned by binarySearch,
                        // not by n.
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of byte values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output byte values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        byte[] values,
        byte[] defaultValues,
        byte[] outputs)
    {
        // Same steps as the int overload, with byte outputs.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                // An index at or past values.length throws here. values must hold an entry for
                // every index binarySearch can return.
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask wins over every out-of-range rule, because it is checked first.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of PointFloat2 values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output PointFloat2 values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        PointFloat2[] values,
        PointFloat2[] defaultValues,
        PointFloat2[] outputs)
    {
        // Outputs hold references to the same PointFloat2 objects as values and defaultValues, not
        // copies.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Every out-of-range output gets the same defaultValues[0] reference.
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // Input-mask test before the search, as in the other overloads.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of PointFloat3 values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output PointFloat3 values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        PointFloat3[] values,
        PointFloat3[] defaultValues,
        PointFloat3[] outputs)
    {
        // Outputs hold references to the same PointFloat3 objects as values and defaultValues, not
        // copies.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // A null defaultValues under USE_DEFAULT gives a null output, the same as
                        // USE_NULL.
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // Masked inputs are never passed to binarySearch.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of Date values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the dates array.
	 * @param dates Output values for each bin.
	 * @param defaultDates Default values; if null, out of range outputs are set to null.
	 * @param outputs Output Date values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        Date[] dates,
        Date[] defaultDates,
        Date[] outputs)
    {
        // Outputs share the Date instances held in dates and defaultDates. Because Date is
        // mutable, changing one of them later changes every output that refers to it.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Every out-of-range input gets the same Date object, defaultDates[0].
                        if (defaultDates == null) {setToNull(n);}
                        else {outputs[n] = defaultDates[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = dates[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask is read at position n, before the bin lookup.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultDates == null) {setToNull(n);}
                            else {outputs[n] = defaultDates[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        // The destination mask is read at the bin index, not the input position.
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = dates[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of Color values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the colors array.
	 * @param colors Output values for each bin.
	 * @param defaultColors Default values; if null, out of range outputs are set to null.
	 * @param outputs Output Color values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        Color[] colors,
        Color[] defaultColors,
        Color[] outputs)
    {
        // Same steps as the int overload, with Color outputs.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                // Only -1 selects the out-of-range handling; every other return indexes colors.
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultColors == null) {setToNull(n);}
                        else {outputs[n] = defaultColors[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = colors[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask is checked before the search, so a masked input never receives
                // defaultColors[0].
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultColors == null) {setToNull(n);}
                            else {outputs[n] = defaultColors[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = colors[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of String values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output String values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        String[] values,
        String[] defaultValues,
        String[] outputs)
    {
        // Same steps as the int overload, with String outputs.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // An empty but non-null defaultValues throws on the first out-of-range
                        // input.
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // A masked input is nulled without looking up its bin.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values to an array of BigDecimal values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the decimals array.
	 * @param decimals Output values for each bin.
	 * @param defaultDecimals Default values; if null, out of range outputs are set to null.
	 * @param outputs Output BigDecimal values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        BigDecimal[] decimals,
        BigDecimal[] defaultDecimals,
        BigDecimal[] outputs)
    {
        // Same steps as the int overload, with BigDecimal outputs; outputs reference the elements
        // of decimals, not copies of them.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Out-of-range inputs all receive defaultDecimals[0], or null if
                        // defaultDecimals is null.
                        if (defaultDecimals == null) {setToNull(n);}
                        else {outputs[n] = defaultDecimals[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = decimals[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask has priority over the bin mask and the defaults.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultDecimals == null) {setToNull(n);}
                            else {outputs[n] = defaultDecimals[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = decimals[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of values into an Object array of values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output Object values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        short[] inputs,
        Object[] values,
        Object[] defaultValues,
        Object[] outputs)
    {
        // Outputs hold references to the objects in values and defaultValues, so mutable elements
        // are shared between input tables and outputs.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                // -1 is the sole out-of-range signal; any other return is used as an index.
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // Masked inputs skip the lookup entirely.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        // Reached only for in-range inputs whose bin is marked null.
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

    /**
	 * Maps a nonUniform array of byte inputs to an array of double values.
	 * @param bounds The bin boundaries.
	 * @param inputs values to be turned into indices into the values array.
	 * @param values Output values for each bin.
	 * @param defaultValues Default values; if null, out of range outputs are set to null.
	 * @param outputs Output double values.
	 */
    public void nonUniformMapValues (
        double[] bounds,
        byte[] inputs,
        double[] values,
        double[] defaultValues,
        double[] outputs)
    {
        // This is the only overload taking byte inputs. Java bytes are signed, so raw bytes 0x80
        // to 0xFF reach binarySearch as -128 to -1.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        int index;
        boolean useInNullMask = _inNullMask == null == false;
        boolean useDstNullMask = _dstNullMask == null == false;
        if (!useInNullMask && !useDstNullMask) { // optimized for both being off
            for (int n = 0; n < _numInputValues; n++) {
                index = binarySearch(inputs[n]);
                if (index == -1) { //not in range
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // With a null defaults array under USE_DEFAULT, the output is nulled
                        // through setToNull, not written in outputs.
                        if (defaultValues == null) {setToNull(n);}
                        else {outputs[n] = defaultValues[0];}
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                        setToNull(n);
                    }
                } else {outputs[n] = values[index];}
            }
        }
        else { // general case, some null masks are on.
            for (int n = 0; n < _numInputValues; n++) {
                // The input mask is checked before the search, as in the short-input overloads.
                if (useInNullMask && _inNullMask.getNull(n)) {setToNull(n);} //input is null
                else { //input is NOT NULL, check output mapping
                    index = binarySearch(inputs[n]);
                    if (index == -1) { //not in range
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) {setToNull(n);}
                            else {outputs[n] = defaultValues[0];}
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL){
                            setToNull(n);
                        }
                    } else if (useDstNullMask && _dstNullMask.getNull(index)) {
                        // The bin mask is indexed by the returned index, so every input in a null
                        // bin is nulled.
                        setToNull(n);
                    } else { //the mapped value is NOT NULL
                        outputs[n] = values[index];
                    }
                }
            }
        }
    }

}
