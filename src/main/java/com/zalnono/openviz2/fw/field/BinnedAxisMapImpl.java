package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.layout.AxisEndBoundsEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The <code>BinnedAxisMapImpl</code> class is a <code>IBinnedAxisMapInfo</code> implementation for the binning axis map.
 */
public class BinnedAxisMapImpl implements IBinnedAxisMapInfo {

    /**
     * Bin and bin range private data
     */
    protected String _label = null;
    protected String _unit = null;
    protected int _numBins = 0;
    protected int _firstBin = 0;
    protected int _lastBin = 0;
    protected Array _values = null;
    protected int _valueOrder = 1; // 1 for increasing order in the specified data, 2 for decreasing
    protected Array _binRanges = null;

    /**
     * Axis bound limits
     */
    protected AxisEndBoundsEnum _endBounds;

    /**
     * Coordinate private data
     */
    protected ArrayFloat _coordinates;
    protected ArrayFloat _userCoordinates;
    protected ArrayFloat _coordinateRanges;
    protected float _coordinatePadding;

    /**
     * Bin/coordinate padding
     */
    protected BinCoordinatePaddingEnum _binCoordinatePadding;

    /**
     * User-supplied labels for coordinates
     */
    protected ArrayString _userLabels;

    /**
     * Currency format info
     */
    protected CurrencyFormat _currencyFormat;

    /**
     * The interval type of bounds (open right or open left)
     */
    protected com.zalnono.openviz2.fw.BoundsIntervalEnum _boundsInterval;

    /**
     * The outer open bound setting
     */
    protected com.zalnono.openviz2.fw.OuterOpenBoundEnum _outerOpenBound;

    /**
     * The 'current' value of the outer open bound. This value will alternate between OPEN and the _outerOpenBound value
     * as the 'ends' of the bins change. This will make it look like only the 'end' bins are open.
     */
    protected com.zalnono.openviz2.fw.OuterOpenBoundEnum _currOuterOpenBound;

    /**
     * Constructor
     */
    public BinnedAxisMapImpl(
        Array binRanges,
        AxisEndBoundsEnum endBoundsMode,
        BoundsIntervalEnum boundsInterval,
        OuterOpenBoundEnum outerOpenBound,
        CurrencyFormat currencyFormat) {

        // Set defaults
        _endBounds = endBoundsMode;
        _coordinates = null;
        _userCoordinates = null;
        _coordinateRanges = null;
        _coordinatePadding = 0.5F;
        _userLabels = null;

        // Check to make sure we have an even number of bin values
        int nvals = binRanges.getNumValues();
        int numBins = nvals / 2;
        // An odd count is rejected because each bin needs a start and an end value, stored as
        // consecutive pairs.
        if (numBins * 2 != nvals) {
            throw new IllegalArgumentException("Invalid number of bins");
        }
        _numBins = numBins;

        // Sanity checks
        // Must be in ascending or descending order
        // Bins must be monotonic
        int lastValueIndex = _numBins * 2 - 1;
        Class binRangesDataClass = binRanges.getDataClass();
        // BigDecimal is checked before the generic numeric branch so that it keeps its own
        // precision. Every other numeric type is widened to double, so after construction the data
        // class is BigDecimal, double or Date.
        if (binRangesDataClass == BigDecimal.class) {
            // Wrap data in ArrayBigDecimal
            ArrayBigDecimal abdValues = new ArrayBigDecimal(binRanges);

            // Determine order
            _valueOrder = (abdValues.getValue(0).compareTo(abdValues.getValue(1)) <= 0 ? 1 : 2);
            // Descending input is reversed end to end, so both the pairs and their order flip. For
            // example, [10,8, 8,5] becomes [5,8, 8,10], which lets every later search assume
            // ascending storage.
            if (_valueOrder == 2) {
                // Reverse the input data
                abdValues = abdValues.cloneBigDecimal();
                BigDecimal temp;
                // Swapping element i with lastValueIndex-i for i < numBins covers exactly half of
                // the 2*numBins values, so each value moves once.
                for (int i = 0; i < numBins; i++) {
                    temp = abdValues.getValue(i);
                    abdValues.setValue(i, abdValues.getValue(lastValueIndex - i));
                    abdValues.setValue(lastValueIndex - i, temp);
                }
            }

            // Check for monotonicity
            for (int i = 0; i < lastValueIndex; i++) {
                if (abdValues.getValue(i).compareTo(abdValues.getValue(i + 1)) > 0) {
                    throw new IllegalArgumentException("Bin values must be monotonic");
                }
            }

            _binRanges = abdValues;
        } else if (Common.isDataTypeNumeric(binRangesDataClass)) {
            // Wrap data in ArrayDouble
            ArrayDouble adValues = new ArrayDouble(binRanges);

            // Determine order
            _valueOrder = (adValues.getValue(0) <= adValues.getValue(1) ? 1 : 2);
            if (_valueOrder == 2) {
                // Reverse the input data
                adValues = adValues.cloneDouble();
                double temp;
                for (int i = 0; i < numBins; i++) {
                    temp = adValues.getValue(i);
                    adValues.setValue(i, adValues.getValue(lastValueIndex - i));
                    adValues.setValue(lastValueIndex - i, temp);
                }
            }

            // Check for monotonicity
            for (int i = 0; i < lastValueIndex; i++) {
                if (adValues.getValue(i) > adValues.getValue(i + 1)) {
                    throw new IllegalArgumentException("Bin values must be monotonic");
                }
            }

            _binRanges = adValues;
        } else if (binRangesDataClass == Date.class) {
            // Use data as ArrayDate
            ArrayDate adValues = (ArrayDate) binRanges;

            // Determine order
            _valueOrder = (adValues.getValue(0).before(adValues.getValue(1)) ? 1 : 2);
            if (_valueOrder == 2) {
                // Reverse the input data
                adValues = adValues.cloneDate();
                Date temp;
                for (int i = 0; i < numBins; i++) {
                    temp = adValues.getValue(i);
                    adValues.setValue(i, adValues.getValue(lastValueIndex - i));
                    adValues.setValue(lastValueIndex - i, temp);
                }
            }

            // Check for monotonicity
            for (int i = 0; i < lastValueIndex; i++) {
                if (adValues.getValue(i).after(adValues.getValue(i + 1))) {
                    throw new IllegalArgumentException("Bin values must be monotonic");
                }
            }

            _binRanges = adValues;
        } else
            throw new IllegalArgumentException("Invalid data type for binned axes");

        // Default bin values/indices
        _firstBin = 0;
        _lastBin = _numBins - 1;
        // _createValues only builds the midpoints while _values is null, so it has to be cleared
        // first.
        _values = null; // Set to null for _createValues

        // Set up unbinned data values
        _createValues();

        // Setup coordinates
        _userCoordinates = null; // Set default coordinates
        _coordinatePadding = 0.5F;
        _binCoordinatePadding = BinCoordinatePaddingEnum.NONE;
        // The coordinates depend on _coordinatePadding and _binCoordinatePadding, so both are set
        // before this call.
        _createCoordinates();

        // Set bounds interval and outer open bounds
        _boundsInterval = boundsInterval;
        _outerOpenBound = outerOpenBound;
        _currOuterOpenBound = outerOpenBound;

        // Set currency format
        _currencyFormat = currencyFormat;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the user-assigned axis label stored in the <code>IBinnedAxisMap</code>.
     */
    public String getLabel() {
        return _label;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the user-assigned axis unit stored in the <code>IBinnedAxisMap</code>.
     */
    public String getUnit() {
        return _unit;
    }

    /**
     * Returns the data class of the unbinned values managed by the <code>IBinnedAxisMapInfo</code>. Most methods in the
     * <code>IBinnedAxisMapInfo</code> expect data values and unbinned coordinates to be of the class returned by this
     * method.
     * 
     * @return the data class of the unbinned values managed by the <code>IBinnedAxisMapInfo</code>.
     */
    public Class getDataClass() {
        return _binRanges.getDataClass();
    }

    /**
     * {@inheritDoc}
     * 
     * @return the minimum and maximum value managed by this <code>IAxisMapInfo</code>. Returned values must be in
     *         increasing order.
     */
    public com.zalnono.openviz2.fw.Array getValueExtents() {
        Array valExtents = null;

        // Create an array of 2 values containing the overall min. and max. bin values.
        // Make sure the array is in increasing order
        // Storage is ascending whatever the caller's order, so the first stored bound is the
        // minimum and the last stored bound the maximum.
        int firstIndex = 0;
        int lastIndex = 1;

        // No worry about a mask.
        // Bin values cannot be null.
        if (_binRanges.getDataClass() == BigDecimal.class) {
            valExtents = new ArrayBigDecimal(new Dimensions(2));
            ((ArrayBigDecimal) valExtents).setValue(firstIndex, ((ArrayBigDecimal) _binRanges).getValue(_firstBin * 2));
            ((ArrayBigDecimal) valExtents).setValue(
                lastIndex,
                ((ArrayBigDecimal) _binRanges).getValue(_lastBin * 2 + 1));
        } else if (_binRanges.getDataClass() == double.class) {
            valExtents = new ArrayDouble(new Dimensions(2));
            ((ArrayDouble) valExtents).setValue(firstIndex, ((ArrayDouble) _binRanges).getValue(_firstBin * 2));
            ((ArrayDouble) valExtents).setValue(lastIndex, ((ArrayDouble) _binRanges).getValue(_lastBin * 2 + 1));
        } else {
            valExtents = new ArrayDate(new Dimensions(2));
            ((ArrayDate) valExtents).setValue(firstIndex, ((ArrayDate) _binRanges).getValue(_firstBin * 2));
            ((ArrayDate) valExtents).setValue(lastIndex, ((ArrayDate) _binRanges).getValue(_lastBin * 2 + 1));
        }

        return valExtents;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the minimum and maximum coordinates managed by this <code>IAxisMapInfo</code>. Returned coordinates must
     *         be in increasing order. These values should match the outer bounds of the minimum and maximum unbinned
     *         coordinates specified by the user.
     */
    public ArrayFloat getCoordinateExtents() {
        ArrayFloat coordExtents = new ArrayFloat(new Dimensions(2));

        int firstBin = remapFirstBin();
        int lastBin = remapLastBin();

        // This applies the same extension rule as _setupCoordinateRanges, but to the current bin
        // range, and falls back to plain padding when only one bin is in range.
        if (_binCoordinatePadding == BinCoordinatePaddingEnum.NEXT_INNER_BIN && (lastBin - firstBin) > 0) {
            // Find the coordinates bracketing the next interior bin
            coordExtents.setValue(
                0,
                2.f * _coordinates.getValue(firstBin) - _coordinates.getValue(firstBin + 1) - _coordinatePadding);
            coordExtents.setValue(
                1,
                2.f * _coordinates.getValue(lastBin) - _coordinates.getValue(lastBin - 1) + _coordinatePadding);
        } else {
            // Just use the outermost coordinates
            coordExtents.setValue(0, _coordinates.getValue(firstBin) - _coordinatePadding);
            coordExtents.setValue(1, _coordinates.getValue(lastBin) + _coordinatePadding);
        }

        return coordExtents;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the currency format info for string formatting of BigDecimal values.
     */
    public ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    /**
     * Remap a value index based on internal storage order
     * 
     * @param i The index into the data
     * @return The remapped index
     */
    private int remapBinIndex(int i) {
        if (_valueOrder == 1)
            return i;
        else
            return (_numBins - 1 - i);
    }

    /**
     * Remap the first bin based on a restricted range and internal storage order
     * 
     * @return The remapped bin index
     */
    private int remapFirstBin() {
        if (_valueOrder == 1)
            return _firstBin;
        else
            return (_numBins - 1 - _lastBin);
    }

    /**
     * Remap the last bin based on a restricted range and internal storage order
     * 
     * @return The remapped bin index
     */
    private int remapLastBin() {
        if (_valueOrder == 1)
            return _lastBin;
        else
            return (_numBins - 1 - _firstBin);
    }

    /**
     * Double specialization of mapValuesToCoordinates
     * 
     * @param dvalues the data values to be mapped to coordinates.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped coordinates array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToCoordinates(ArrayDouble dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayFloat coords = new ArrayFloat(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchDouble searchObj =
            new BinSearchDouble((double[]) _binRanges.getNativeArray(), _numBins, _firstBin, _lastBin, _endBounds);

        // Four searches cover the combinations of bin side open and outer end bound open or
        // closed. The search result is -1 only when a value falls outside the range and the
        // end-bounds mode rejects that side.
        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        // Input nulls pass straight through to the output mask without being
                        // searched.
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        // Compute coordinate
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(coords, maskOut);
    }

    /**
     * BigDecimal specialization of mapValuesToCoordinates
     * 
     * @param dvalues the data values to be mapped to coordinates.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped coordinates array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToCoordinates(ArrayBigDecimal dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayFloat coords = new ArrayFloat(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchBigDecimal searchObj =
            new BinSearchBigDecimal(
                (BigDecimal[]) _binRanges.getNativeArray(),
                _numBins,
                _firstBin,
                _lastBin,
                _endBounds);

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(coords, maskOut);
    }

    /**
     * Date specialization of mapValuesToCoordinates
     * 
     * @param dvalues the data values to be mapped to coordinates.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped coordinates array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToCoordinates(ArrayDate dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayFloat coords = new ArrayFloat(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchDate searchObj =
            new BinSearchDate((Date[]) _binRanges.getNativeArray(), _numBins, _firstBin, _lastBin, _endBounds);

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                coords.setValue(i, _coordinates.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(coords, maskOut);
    }

    /**
     * {@inheritDoc}
     * 
     * @param values the data values to be mapped to coordinates.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped coordinates array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask maskIn) {
        // Get number of values and input dimensions
        int nvals = values.getNumValues();
        Dimensions dimsIn = values.getDimensions();
        ArrayFloat coords = new ArrayFloat(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Do correct casts and pass on to specialized routines
        Class dataClass = values.getDataClass();

        // The value type has to match the stored type, so BigDecimal values against double bins
        // are rejected rather than converted.
        if (dataClass == BigDecimal.class) {
            if (_binRanges.getDataClass() != BigDecimal.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayBigDecimal dvalues = new ArrayBigDecimal(values);
            return _mapValuesToCoordinates(dvalues, maskIn);
        } else if (Common.isDataTypeNumeric(dataClass)) {
            if (_binRanges.getDataClass() != double.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayDouble dvalues = new ArrayDouble(values);
            return _mapValuesToCoordinates(dvalues, maskIn);
        } else if (dataClass == Date.class) {
            if (_binRanges.getDataClass() != Date.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayDate dvalues = new ArrayDate(values);
            return _mapValuesToCoordinates(dvalues, maskIn);
        } else
            throw new IllegalArgumentException("Invalid data type for binned axes");
    }

    /**
     * BigDecimal specialization of mapCoordinatesToValues
     * 
     * @param coords the coordinates to be mapped to values.
     * @param maskIn the optional mask for coordinates. This is a null value if no <code>ArrayResult</code> mask is
     *            desired, or if a mask is defined for coordinates, but it contains no null values.
     * @return a ArrayResult containing the mapped data array and optional mask. If all of the input coordinates were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapCoordinatesToBigDecimalValues(ArrayFloat coords, NullMask maskIn) {
        int nvals = coords.getNumValues();
        Dimensions dimsIn = coords.getDimensions();
        ArrayBigDecimal bindata = (ArrayBigDecimal) _values;
        ArrayBigDecimal values = new ArrayBigDecimal(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);
        int firstBin = remapFirstBin();
        int lastBin = remapLastBin();

        // Setup bin search
        BinSearchFloat searchObj =
            new BinSearchFloat(_coordinateRanges.getNativeArrayFloat(), _numBins, firstBin, lastBin, _endBounds);

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(values, maskOut);
    }

    /**
     * Double specialization of mapCoordinatesToValues
     * 
     * @param coords the coordinates to be mapped to values.
     * @param maskIn the optional mask for coordinates. This is a null value if no <code>ArrayResult</code> mask is
     *            desired, or if a mask is defined for coordinates, but it contains no null values.
     * @return a ArrayResult containing the mapped data array and optional mask. If all of the input coordinates were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapCoordinatesToDoubleValues(ArrayFloat coords, NullMask maskIn) {
        int nvals = coords.getNumValues();
        Dimensions dimsIn = coords.getDimensions();
        ArrayDouble bindata = (ArrayDouble) _values;
        ArrayDouble values = new ArrayDouble(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);
        int firstBin = remapFirstBin();
        int lastBin = remapLastBin();

        // Setup bin search
        BinSearchFloat searchObj =
            new BinSearchFloat(_coordinateRanges.getNativeArrayFloat(), _numBins, firstBin, lastBin, _endBounds);

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(values, maskOut);
    }

    /**
     * Date specialization of mapCoordinatesToValues
     * 
     * @param coords the coordinates to be mapped to values.
     * @param maskIn the optional mask for coordinates. This is a null value if no <code>ArrayResult</code> mask is
     *            desired, or if a mask is defined for coordinates, but it contains no null values.
     * @return a ArrayResult containing the mapped data array and optional mask. If all of the input coordinates were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapCoordinatesToDateValues(ArrayFloat coords, NullMask maskIn) {
        int nvals = coords.getNumValues();
        Dimensions dimsIn = coords.getDimensions();
        ArrayDate bindata = (ArrayDate) _values;
        ArrayDate values = new ArrayDate(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);
        int firstBin = remapFirstBin();
        int lastBin = remapLastBin();

        // Setup bin search
        BinSearchFloat searchObj =
            new BinSearchFloat(_coordinateRanges.getNativeArrayFloat(), _numBins, firstBin, lastBin, _endBounds);

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            values.setValue(i, bindata.getValue(remapBinIndex(j)));
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(coords.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                values.setValue(i, bindata.getValue(remapBinIndex(j)));
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(values, maskOut);
    }

    /**
     * {@inheritDoc}
     * 
     * @param coordinates - the coordinates to be mapped to values.
     * @param maskIn the optional mask for coordinates. This is a null value if no <code>ArrayResult</code> mask is
     *            desired, or if a mask is defined for coordinates, but it contains no null values.
     * @return a ArrayResult containing the mapped data array and optional mask. If all of the input coordinates were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask maskIn) {
        int nvals = coordinates.getNumValues();
        Class dataClass = null;
        Dimensions dimsIn = coordinates.getDimensions();

        // The data class is always one of three after construction, so anything other than
        // BigDecimal or double is Date.
        if (_binRanges.getDataClass() == BigDecimal.class)
            return _mapCoordinatesToBigDecimalValues(coordinates, maskIn);
        else if (_binRanges.getDataClass() == double.class)
            return _mapCoordinatesToDoubleValues(coordinates, maskIn);
        else
            return _mapCoordinatesToDateValues(coordinates, maskIn);
    }

    /**
     * {@inheritDoc}
     * 
     * @return the number of bins in the current bin range being managed by the <code>IBinnedAxisMapInfo</code>.
     */
    public int getNumBins() {
        return _lastBin - _firstBin + 1;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the unbinned values (midpoints of the bin ranges) for the bins in the current bin range being managed by
     *         the <code>IBinnedAxisMapInfo</code>.
     */
    public Array getValues() {
        ArrayInt indices = new ArrayInt(new Dimensions(0));
        // This walks the stored midpoints backwards for descending input, so values come out in
        // the caller's order.
        if (_valueOrder == 1) {
            for (int i = _firstBin; i <= _lastBin; i++)
                indices.pushBack(i);
        } else {
            for (int i = _lastBin; i >= _firstBin; i--)
                indices.pushBack(i);
        }
        return _values.getValuesAtIndices(indices);
    }

    /**
     * {@inheritDoc}
     * 
     * @return the coordinates of the unbinned values for the bins being managed by the <code>IBinnedAxisMapInfo</code>.
     *         If a restricted range has been defined from the first to last bin, only these coordinates are returned.
     */
    public ArrayFloat getCoordinates() {
        // _coordinates is in caller order, so the subarray starts at the caller-order first bin.
        return new ArrayFloat(_coordinates.getSubarray(remapFirstBin(), getNumBins()));
    }

    /**
     * Double specialization of mapValuesToBinIndices
     * 
     * @param dvalues the data values to be mapped to bin indices.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped bin indices array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToBinIndices(ArrayDouble dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayInt indices = new ArrayInt(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchDouble searchObj =
            new BinSearchDouble((double[]) _binRanges.getNativeArray(), _numBins, _firstBin, _lastBin, _endBounds);

        // Get the remapped first bin index
        int firstBin = remapFirstBin();

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(indices, maskOut);
    }

    /**
     * Date specialization of mapValuesToBinIndices
     * 
     * @param dvalues the data values to be mapped to bin indices.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped bin indices array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToBinIndices(ArrayDate dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayInt indices = new ArrayInt(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchDate searchObj =
            new BinSearchDate((Date[]) _binRanges.getNativeArray(), _numBins, _firstBin, _lastBin, _endBounds);

        // Get the remapped first bin index
        int firstBin = remapFirstBin();

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(indices, maskOut);
    }

    /**
     * BigDecimal specialization of mapValuesToBinIndices
     * 
     * @param dvalues the data values to be mapped to bin indices.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped bin indices array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    private IAxisMap.ArrayResult _mapValuesToBinIndices(ArrayBigDecimal dvalues, NullMask maskIn) {
        int nvals = dvalues.getNumValues();
        Dimensions dimsIn = dvalues.getDimensions();
        ArrayInt indices = new ArrayInt(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Setup bin search
        BinSearchBigDecimal searchObj =
            new BinSearchBigDecimal(
                (BigDecimal[]) _binRanges.getNativeArray(),
                _numBins,
                _firstBin,
                _lastBin,
                _endBounds);

        // Get the remapped first bin index
        int firstBin = remapFirstBin();

        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else // Mask exists
                {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenRightOuterRightOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        } else {
            if (_currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftClosed(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            } else {
                if (maskIn == null) {
                    for (int i = 0; i < nvals; i++) {
                        int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                        if (j == -1)
                            maskOut.setNull(i, true);
                        else
                            indices.setValue(i, remapBinIndex(j) - firstBin);
                    }
                } else {
                    for (int i = 0; i < nvals; i++) {
                        if (maskIn.getNull(i)) {
                            maskOut.setNull(i, true);
                        } else {
                            int j = searchObj.SearchOpenLeftOuterLeftOpen(dvalues.getValue(i));
                            if (j == -1)
                                maskOut.setNull(i, true);
                            else
                                indices.setValue(i, remapBinIndex(j) - firstBin);
                        }
                    }
                }
            }
        }

        // Set null mask to null if no null values
        if (maskOut.hasNullValues() == false)
            maskOut = null;

        return new IAxisMap.ArrayResult(indices, maskOut);
    }

    /**
     * {@inheritDoc}
     * 
     * @param values - the data values to be mapped to bin indices.
     * @param maskIn the optional mask for values. This is a null value if no <code>ArrayResult</code> mask is desired,
     *            or if a mask is defined for values, but it contains no null values.
     * @return a ArrayResult containing the mapped bin indices array and optional mask. If all of the input values were
     *         valid, the returned mask object is a null value (even if a non null maskIn was supplied).
     */
    public IAxisMap.ArrayResult mapValuesToBinIndices(Array values, NullMask maskIn) {
        // Get number of values and input dimensions
        int nvals = values.getNumValues();
        Dimensions dimsIn = values.getDimensions();
        ArrayInt indices = new ArrayInt(dimsIn);
        NullMask maskOut = new NullMask(dimsIn);

        // Do correct casts and pass on to specialized routines
        Class dataClass = values.getDataClass();

        if (dataClass == BigDecimal.class) {
            if (_binRanges.getDataClass() != BigDecimal.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayBigDecimal dvalues = new ArrayBigDecimal(values);
            return _mapValuesToBinIndices(dvalues, maskIn);
        } else if (Common.isDataTypeNumeric(dataClass)) {
            if (_binRanges.getDataClass() != double.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayDouble dvalues = new ArrayDouble(values);
            return _mapValuesToBinIndices(dvalues, maskIn);
        } else if (dataClass == Date.class) {
            if (_binRanges.getDataClass() != Date.class)
                throw new IllegalArgumentException("Data type does not match");
            ArrayDate dvalues = new ArrayDate(values);
            return _mapValuesToBinIndices(dvalues, maskIn);
        } else
            throw new IllegalArgumentException("Invalid data type for binned axes");
    }

    /**
     * {@inheritDoc}
     * 
     * @return the minimum and maximum coordinates for each bin being managed by the <code>IBinnedAxisMapInfo</code>.
     */
    public ArrayFloat getBinRangeCoordinates() {
        int numbins = getNumBins();
        ArrayFloat coordinates = new ArrayFloat(new Dimensions(numbins + 1));

        int firstBin = remapFirstBin();

        // Each entry is the start of a bin, taken from its even slot.
        for (int i = 0; i < numbins; i++)
            coordinates.setValue(i, _coordinateRanges.getValue((firstBin + i) * 2));
        // The final entry is the end of the last bin in range, taken from its odd slot, so n bins
        // yield n+1 edges. With firstBin 0 and 3 bins, the entry is slot 5.
        coordinates.setValue(numbins, _coordinateRanges.getValue((firstBin + numbins) * 2 - 1));

        return coordinates;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the end bounds mode as set up in the constructor. This mode determines what values should map to
     *         coordinates that lie just within or just outside the axis boundaries.
     */
    public AxisEndBoundsEnum getEndBounds() {
        return _endBounds;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the minimum and maximum boundary points for each bin being managed by the <code>IBinnedAxisMapInfo</code>.
     */
    public Array getBinRangeValues() {
        ArrayInt indices = new ArrayInt(new Dimensions(0));
        int firstRaw = _firstBin * 2;
        int lastRaw = _lastBin * 2 + 1;

        // Indices are collected in storage order for ascending input, or walked backwards for
        // descending input, so the caller sees bounds in their original order.
        if (_valueOrder == 1) {
            for (int i = firstRaw; i <= lastRaw; i++)
                indices.pushBack(i);
        } else {
            for (int i = lastRaw; i >= firstRaw; i--)
                indices.pushBack(i);
        }

        return _binRanges.getValuesAtIndices(indices);
    }

    /**
     * {@inheritDoc}
     * 
     * @return the labels for each bin using any supplied coordinate labels being managed by the <code>
     *         IBinnedAxisMapInfo</code>. If no coordinates labels are provided, <code>null</code> is returned.
     */
    public ArrayString getBinLabels() {
        ArrayString labels = null;
        if (_userLabels != null) {
            // Labels are kept per bin in caller order, so the subarray starts at the caller-order
            // first bin.
            labels = new ArrayString(_userLabels.getSubarray(remapFirstBin(), getNumBins()));
        }
        return labels;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the formatted strings used by the <code>IBinnedAxisMapInfo</code> when binning the coordinates. The binned
     *         strings for each bin will have the form of <i>bin min value</i> - <i>bin max value</i> as in "1.0 - 10.0".
     *         BigDecimal values are formatted using the currency format.
     */
    public ArrayString getBinRangeLabels() {
        // Get the bin ranges. These will be reversed if necessary.
        Array rawRanges = getBinRangeValues();
        // getBinRangeValues returns two bounds per bin, already in the caller's order.
        int numBins = rawRanges.getNumValues() / 2;

        Dimensions dims = new Dimensions(numBins);
        ArrayString labels = new ArrayString(dims);
        StringBuffer label;

        // Use ArrayFormatter to deal with all data class cases
        ArrayFormatter formatter = new ArrayFormatter(rawRanges);

        // Set the currency format. Necessary for BigDecimal.
        Class dataClass = rawRanges.getDataClass();
        // Only BigDecimal bounds are formatted with the currency format.
        if (dataClass == BigDecimal.class)
            formatter.setCurrencyFormat(_currencyFormat);

        for (int i = 0; i < numBins; i++) {
            // The bounds for bin i are at 2i and 2i+1, which produce labels like "1.0 - 10.0".
            int j = 2 * i;
            label = new StringBuffer().append(formatter.getString(j));
            label.append(" - ");
            label.append(formatter.getString(j + 1));
            labels.setValue(i, label.toString());
        }

        return labels;
    }

    /**
     * Sets axis map label information.
     * 
     * @param label - label string.
     */
    public void setLabel(String label) {
        _label = label;
    }

    /**
     * Sets axis map unit information.
     * 
     * @param unit - unit string (i.e. m.sec).
     */
    public void setUnit(String unit) {
        _unit = unit;
    }

    /**
     * {@inheritDoc}
     * 
     * Sets the first and last bin of the range to be mapped. A null minIndex resets the first bin to 0, a null
     * maxIndex resets the last bin to the last available bin. Indices beyond the last bin are clamped to it.
     * 
     * @param minIndex - the first bin to be included in mapping values to coordinates.
     * @param maxIndex - the last bin to be included in mapping values to coordinates.
     */
    public void setBinLimits(Integer minIndex, Integer maxIndex) {
        // Set first bin index
        if (minIndex != null) {
            int index = minIndex.intValue();
            // Cannot be negative
            if (index < 0)
                throw new IllegalArgumentException("Invalid bin index");
            // Cannot exceed last possible bin. Clamp at this.
            if (index >= _numBins)
                index = _numBins - 1;

            _firstBin = (int) index;
        } else
            _firstBin = 0;

        // Set last bin index
        if (maxIndex != null) {
            int index = maxIndex.intValue();
            // Cannot be less than the first bin
            if (index < _firstBin)
                throw new IllegalArgumentException("Invalid bin index");
            // Cannot exceed last possible bin. Clamp at this.
            if (index >= _numBins)
                index = _numBins - 1;
            _lastBin = (int) index;
        } else
            _lastBin = _numBins - 1;

        // Internal storage may be 0-to-n or it may be n-to-0.
        // Remap the user specified bins to the internal storage order.
        if (_valueOrder == 2) {
            // Bin limits arrive in the caller's order, but _firstBin and _lastBin are kept in
            // storage order, which is always ascending. For descending input, user bins 1..2 of 5
            // become storage bins 5-1-2=2 through 5-1-1=3.
            int tempfirst = _firstBin;
            _firstBin = _numBins - 1 - _lastBin;
            _lastBin = _numBins - 1 - tempfirst;
        }

        // Update the bounds information. Set first or last bin to open if not fully bounded.
        // If we are open right, the last bin is special.
        // Otherwise (open left) the first bin is special.
        if (_boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (_lastBin == _numBins - 1)
                _currOuterOpenBound = _outerOpenBound;
            else
                _currOuterOpenBound = OuterOpenBoundEnum.OPEN;
        } else {
            if (_firstBin == 0)
                _currOuterOpenBound = _outerOpenBound;
            else
                _currOuterOpenBound = OuterOpenBoundEnum.OPEN;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * If set to a null value, the bin coordinates return to their default values.
     * 
     * @param coordinates - user-defined coordinates. These can be any arbitrary floats as long as they are monotonic.
     */
    public void setCoordinates(ArrayFloat coordinates) {
        if (coordinates != null) {
            // Update user coordinate info
            int numCoords = coordinates.getNumValues();
            // There must be exactly one coordinate per bin.
            if (numCoords != _numBins)
                throw new IllegalArgumentException("Invalid number of coordinates");

            // Check for monotonicity
            for (int i = 0; i < numCoords - 1; i++) {
                if (coordinates.getValue(i) > coordinates.getValue(i + 1))
                    throw new IllegalArgumentException("Specified coordinates are not monotonic");
            }

            _userCoordinates = coordinates;
        } else
            _userCoordinates = null;

        // Build/rebuild the coordinates
        _createCoordinates();
    }

    /**
     * {@inheritDoc}
     * 
     * @param padding - User specified padding value to add/subtract from first/last coordinates in current coordinate
     *            array. No padding is set up if this value is zero.
     */
    public void setCoordinatePadding(float padding) {
        _coordinatePadding = padding;

        // Only the edge ranges depend on padding, so the coordinates themselves are not rebuilt.
        _setupCoordinateRanges();
    }

    /**
     * {@inheritDoc}
     * 
     * @param paddingMode - determines how the padding for the outer bin coordinate ranges is computed. If the mode is
     *            NEXT_INNER_BIN and the number of coordinates is greater than 1, the first and last bin ranges are
     *            extended by the distance to the neighbouring bin coordinates.
     */
    public void setBinCoordinatePadding(BinCoordinatePaddingEnum paddingMode) {
        _binCoordinatePadding = paddingMode;

        _setupCoordinateRanges();
    }

    /**
     * {@inheritDoc}
     * 
     * @param binLabels - the labels for each bin to be managed by the <code>IBinnedAxisMapInfo</code>.
     */
    public void setBinLabels(ArrayString binLabels) {
        // Check label size
        if (binLabels.getNumValues() != _numBins)
            throw new IllegalArgumentException("Invalid number of labels");

        _userLabels = binLabels;
    }

    /**
     * Setup internal unbinned values, approximated by midpoints of bins
     */
    protected void _createValues() {
        if (_values == null) {
            if (_binRanges.getDataClass() == BigDecimal.class) {
                _values = new ArrayBigDecimal(new Dimensions(_numBins));
                for (int i = 0; i < _numBins; i++) {
                    // Each bin's representative value is its midpoint, start + (end-start)/2. For
                    // the bin [2,6] the value is 4.
                    BigDecimal start = ((ArrayBigDecimal) _binRanges).getValue(i * 2);
                    BigDecimal end = ((ArrayBigDecimal) _binRanges).getValue(i * 2 + 1);
                    ((ArrayBigDecimal) _values).setValue(
                        i,
                        start.add(Common.rescale(end.subtract(start).divide(
                            new BigDecimal(2),
                            28,
                            BigDecimal.ROUND_DOWN))));
                }
            } else if (_binRanges.getDataClass() == double.class) {
                _values = new ArrayDouble(new Dimensions(_numBins));
                for (int i = 0; i < _numBins; i++) {
                    double start = ((ArrayDouble) _binRanges).getValue(i * 2);
                    double end = ((ArrayDouble) _binRanges).getValue(i * 2 + 1);
                    ((ArrayDouble) _values).setValue(i, start + (end - start) / 2.0);
                }
            } else {
                _values = new ArrayDate(new Dimensions(_numBins));
                for (int i = 0; i < _numBins; i++) {
                    // Dates are averaged in epoch milliseconds, and the cast back to long
                    // truncates any half millisecond.
                    long start = ((ArrayDate) _binRanges).getValue(i * 2).getTime();
                    long end = ((ArrayDate) _binRanges).getValue(i * 2 + 1).getTime();
                    ((ArrayDate) _values).setValue(i, new Date((long) (start + (end - start) / 2.0)));
                }
            }
        }
    }

    /**
     * Setup coordinates
     */
    private void _createCoordinates() {
        int numBins = _numBins;
        _coordinates = new ArrayFloat(new Dimensions(numBins));

        if (_userCoordinates != null) {
            // One user coordinate per bin
            for (int i = 0; i < numBins; i++) {
                // User coordinates are read for every bin, starting at bin 0.
                _coordinates.setValue(i, _userCoordinates.getValue(i));
            }
        } else {
            for (int i = 0; i < numBins; i++) {
                // By default bin i sits at coordinate i, so 4 bins give 0,1,2,3.
                _coordinates.setValue(i, i);
            }
        }

        // Now setup coord padding
        _setupCoordinateRanges();
    }

    /**
     * Setup coordinate ranges based on coordinates
     */
    private void _setupCoordinateRanges() {
        // Default bin ranges are the midpoints between the specified coordinates
        int numBins = _coordinates.getNumValues();
        // The layout mirrors _binRanges, with a start and an end coordinate per bin stored in
        // consecutive slots.
        _coordinateRanges = new ArrayFloat(new Dimensions(numBins * 2));

        // Evaluate first and last coordinates, making sure we have a non-single bin
        if (_binCoordinatePadding == BinCoordinatePaddingEnum.NEXT_INNER_BIN && numBins > 1) {
            _coordinateRanges.setValue(
                0,
                2.f * _coordinates.getValue(0) - _coordinates.getValue(1) - _coordinatePadding);
            _coordinateRanges.setValue(
                numBins * 2 - 1,
                2.f * _coordinates.getValue(numBins - 1) - _coordinates.getValue(numBins - 2) + _coordinatePadding);
        } else {
            _coordinateRanges.setValue(0, _coordinates.getValue(0) - _coordinatePadding);
            _coordinateRanges.setValue(numBins * 2 - 1, _coordinates.getValue(numBins - 1) + _coordinatePadding);
        }

        // Middle value
        for (int i = 0; i < numBins - 1; i++) {
            float middle = _coordinates.getValue(i) + (_coordinates.getValue(i + 1) - _coordinates.getValue(i)) / 2.f;
            _coordinateRanges.setValue(2 * i + 1, middle);
            _coordinateRanges.setValue(2 * i + 2, middle);
        }
    }

    //
    // Specialized Search Routine
    //
    private class BinSearchFloat {
        private AxisEndBoundsEnum _ends;
        private int _numBins;
        private int _firstBin;
        private int _lastBin;
        private float _firstValue;
        private float _lastValue;
        private float _binRanges[];

        public BinSearchFloat(float binRanges[], int numBins, int firstBin, int lastBin, AxisEndBoundsEnum ends) {
            _numBins = numBins;
            _firstBin = firstBin;
            _lastBin = lastBin;
            _binRanges = binRanges;
            // The outer limits come from the start of the first bin and the end of the last bin in
            // the range. Values past them are decided by the end-bounds mode.
            _firstValue = _binRanges[firstBin * 2];
            _lastValue = _binRanges[lastBin * 2 + 1];
            _ends = ends;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightClosed(float value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                // Below the range, END_VALID and NEITHER_VALID clamp the value into the first bin;
                // the other modes reject it.
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                // Above the range, START_VALID and NEITHER_VALID clamp the value into the last
                // bin.
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On upper bound -- closed -- so value in last bin
            if (value == _lastValue)
                return _lastBin;

            // Find index of bin containing the value
            int ret = -1;
            // This is a linear scan. Because bins that share an edge are half-open, an edge value
            // matches exactly one bin.
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value >= _binRanges[i * 2] && value < _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightOpen(float value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value >= _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value >= _binRanges[i * 2] && value < _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftClosed(float value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On lower bound -- closed -- so value in first bin
            if (value == _firstValue)
                return _firstBin;

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value > _binRanges[i * 2] && value <= _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftOpen(float value) {
            // Just outside lower bounds
            if (value <= _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value > _binRanges[i * 2] && value <= _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

    }

    private class BinSearchDouble {
        private AxisEndBoundsEnum _ends;
        private int _numBins;
        private int _firstBin;
        private int _lastBin;
        private double _firstValue;
        private double _lastValue;
        private double _binRanges[];

        public BinSearchDouble(double binRanges[], int numBins, int firstBin, int lastBin, AxisEndBoundsEnum ends) {
            _numBins = numBins;
            _firstBin = firstBin;
            _lastBin = lastBin;
            _binRanges = binRanges;
            _firstValue = _binRanges[firstBin * 2];
            _lastValue = _binRanges[lastBin * 2 + 1];
            _ends = ends;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightClosed(double value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On upper bound -- closed -- so value in last bin
            if (value == _lastValue)
                return _lastBin;

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value >= _binRanges[i * 2] && value < _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightOpen(double value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value >= _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value >= _binRanges[i * 2] && value < _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftClosed(double value) {
            // Just outside lower bounds
            if (value < _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On lower bound -- closed -- so value in first bin
            if (value == _firstValue)
                return _firstBin;

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value > _binRanges[i * 2] && value <= _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftOpen(double value) {
            // Just outside lower bounds
            if (value <= _firstValue) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bounds
            if (value > _lastValue) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value > _binRanges[i * 2] && value <= _binRanges[i * 2 + 1]) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

    }

    private class BinSearchBigDecimal {
        private AxisEndBoundsEnum _ends;
        private int _numBins;
        private int _firstBin;
        private int _lastBin;
        private BigDecimal _firstValue;
        private BigDecimal _lastValue;
        private BigDecimal _binRanges[];

        public BinSearchBigDecimal(
            BigDecimal binRanges[],
            int numBins,
            int firstBin,
            int lastBin,
            AxisEndBoundsEnum ends) {
            _numBins = numBins;
            _firstBin = firstBin;
            _lastBin = lastBin;
            _binRanges = binRanges;
            _firstValue = _binRanges[firstBin * 2];
            _lastValue = _binRanges[lastBin * 2 + 1];
            _ends = ends;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightClosed(BigDecimal value) {
            // Just outside lower bound
            if (value.compareTo(_firstValue) < 0) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.compareTo(_lastValue) > 0) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On the upper bound -- closed -- so value in last bin
            if (value.compareTo(_lastValue) == 0)
                return _lastBin;

            // Covers the lower bound case
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                // compareTo ignores scale, so 1.0 and 1.00 compare equal here, whereas equals
                // would treat them as different.
                if (value.compareTo(_binRanges[i * 2]) >= 0 && value.compareTo(_binRanges[i * 2 + 1]) < 0) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightOpen(BigDecimal value) {
            // Just outside lower bound
            if (value.compareTo(_firstValue) < 0) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // On the upper bound or just outside it -- open -- so outside bounds
            if (value.compareTo(_lastValue) >= 0) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Covers the lower bound case
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value.compareTo(_binRanges[i * 2]) >= 0 && value.compareTo(_binRanges[i * 2 + 1]) < 0) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftClosed(BigDecimal value) {
            if (value.compareTo(_firstValue) < 0) {
                // Just outside lower bound
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.compareTo(_lastValue) > 0) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // On the lower bound -- closed -- so value in first bin
            if (value.compareTo(_firstValue) == 0)
                return _firstBin;

            // Values like 1.000 == 1.0 == 1.00 which are all OK
            // must be found in the appropriate bin
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value.compareTo(_binRanges[i * 2]) > 0 && value.compareTo(_binRanges[i * 2 + 1]) <= 0) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftOpen(BigDecimal value) {
            // On the lower bound or just outside it -- open -- so outside bounds
            if (value.compareTo(_firstValue) <= 0) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.compareTo(_lastValue) > 0) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Values like 1.000 == 1.0 == 1.00 which are all OK
            // must be found in the appropriate bin
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value.compareTo(_binRanges[i * 2]) > 0 && value.compareTo(_binRanges[i * 2 + 1]) <= 0) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

    }

    private class BinSearchDate {
        private AxisEndBoundsEnum _ends;
        private int _numBins;
        private int _firstBin;
        private int _lastBin;
        private Date _firstValue;
        private Date _lastValue;
        private Date _binRanges[];

        public BinSearchDate(Date binRanges[], int numBins, int firstBin, int lastBin, AxisEndBoundsEnum ends) {
            _numBins = numBins;
            _firstBin = firstBin;
            _lastBin = lastBin;
            _binRanges = binRanges;
            _firstValue = _binRanges[firstBin * 2];
            _lastValue = _binRanges[lastBin * 2 + 1];
            _ends = ends;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightClosed(Date value) {
            // Just outside lower bound
            if (value.before(_firstValue)) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.after(_lastValue)) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // on the upper bound -- closed -- so value in last bin
            if (value.equals(_lastValue))
                return _lastBin;

            // Just below upper bound
            // Covers the lower bound case
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                // Date has no >= test, so equals or after stands in for it.
                if ((value.equals(_binRanges[i * 2]) || value.after(_binRanges[i * 2]))
                    && value.before(_binRanges[i * 2 + 1])) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in [min, max) range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenRightOuterRightOpen(Date value) {
            // Just outside lower bound
            if (value.before(_firstValue)) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // at or above upper bound -- open
            if (value.equals(_lastValue) || value.after(_lastValue)) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Just below upper bound
            // Covers the lower bound case
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if ((value.equals(_binRanges[i * 2]) || value.after(_binRanges[i * 2]))
                    && value.before(_binRanges[i * 2 + 1])) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftClosed(Date value) {
            // Just outside lower bound
            if (value.before(_firstValue)) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.after(_lastValue)) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }
            // on the lower bound -- closed -- so value in first bin
            if (value.equals(_firstValue))
                return _firstBin;

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value.after(_binRanges[i * 2])
                    && (value.equals(_binRanges[i * 2 + 1]) || value.before(_binRanges[i * 2 + 1]))) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        // Find index of bin containing the value. Value is in (min, max] range.
        // Return -1 if the value falls below, on or above the ends and ends are not valid
        public int SearchOpenLeftOuterLeftOpen(Date value) {
            // at or below lower bound -- open
            if (value.equals(_firstValue) || value.before(_firstValue)) {
                if (_ends == AxisEndBoundsEnum.END_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _firstBin;
                else
                    return -1;
            }
            // Just outside upper bound
            if (value.after(_lastValue)) {
                if (_ends == AxisEndBoundsEnum.START_VALID || _ends == AxisEndBoundsEnum.NEITHER_VALID)
                    return _lastBin;
                else
                    return -1;
            }

            // Find index of bin containing the value
            int ret = -1;
            for (int i = _firstBin; i <= _lastBin; i++) {
                if (value.after(_binRanges[i * 2])
                    && (value.equals(_binRanges[i * 2 + 1]) || value.before(_binRanges[i * 2 + 1]))) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

    }

}
