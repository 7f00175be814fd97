/*
 * Maps values on one axis linearly onto a float coordinate range and maps coordinates back to
 * values. The constructors sort the two-element value extents into BigDecimal, double or Date form
 * by data class, and the coordinate extents default to 0..1. Both mapping methods work out a slope
 * and offset from the current extents on every call, then walk the input and mark masked or
 * out-of-range entries as null in the result. Label and unit are plain settable fields. The
 * currency format is fixed at construction.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;

import java.math.BigDecimal;
import java.util.Date;

public class LinearAxisMapImpl implements ILinearAxisMapInfo
{
    public LinearAxisMapImpl(Array valueExtents)
    {
        // Leaves the currency format null, so getCurrencyFormat returns null for maps built this
        // way.
        this(valueExtents, (ICurrencyFormat) null);
    }
    
    public LinearAxisMapImpl(Array valueExtents, ICurrencyFormat currencyFormat)
    {
        // With no coordinate extents given, the axis spans coordinates 0 to 1.
        _coordinateExtents = new ArrayFloat(new Dimensions(2));
        _coordinateExtents.setValue(0, 0.0f);
        _coordinateExtents.setValue(1, 1.0f);

        Class valueClass = valueExtents.getDataClass();

        // BigDecimal is tested before the general numeric check so it gets its own branch even if
        // that check would also accept it, which keeps decimal precision instead of converting to
        // double.
        if (valueClass == bigDecimalClass) {
            _valueExtents = new ArrayBigDecimal(valueExtents);
        }
        else if (Common.isDataTypeNumeric(valueClass)) {
            _valueExtents = new ArrayDouble(valueExtents);
        }
        else if (valueClass == dateClass) {
            // Date extents are cast and stored as given, not wrapped, so the map shares the
            // caller's array.
            _valueExtents = (ArrayDate) valueExtents;
        }
        else {
            // Any class that is not BigDecimal, numeric or Date is rejected here, before the
            // currency format is assigned.
            throw new IllegalArgumentException("Invalid data type");
        }

        _currencyFormat = currencyFormat;
    }

    public LinearAxisMapImpl(Array valueExtents, Array coordinateExtents)
    {
        this(valueExtents, coordinateExtents, (ICurrencyFormat) null);
    }
    
    public LinearAxisMapImpl(Array valueExtents, Array coordinateExtents, ICurrencyFormat currencyFormat)
    {
        // Coordinate extents must be numeric and are copied into float form before checking their
        // order.
        if (Common.isDataTypeNumeric(coordinateExtents.getDataClass())) {
            _coordinateExtents = new ArrayFloat(coordinateExtents);

            // Equal start and end coordinates pass. Only a start strictly above the end is
            // rejected, so coordinate extents are always ascending, while value extents may run
            // either way.
            if (_coordinateExtents.getValue(0) > _coordinateExtents.getValue(1))
                throw new IllegalArgumentException("Invalid coordinates");

            Class valueClass = valueExtents.getDataClass();

            if (valueClass == bigDecimalClass) {
                _valueExtents = new ArrayBigDecimal(valueExtents);
            }
            else if (Common.isDataTypeNumeric(valueClass)) {
                _valueExtents = new ArrayDouble(valueExtents);
            }
            else if (valueClass == dateClass) {
                _valueExtents = (ArrayDate) valueExtents;
            }
            else
                throw new IllegalArgumentException("Invalid data type");

            _currencyFormat = currencyFormat;
        }
        else
            throw new IllegalArgumentException("Invalid coordinate data type");
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#getLabel()
     */
    public String getLabel()
    {
        return _label;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#getUnit()
     */
    public String getUnit()
    {
        return _unit;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#getDataClass()
     */
    public Class getDataClass()
    {
        return _valueExtents.getDataClass();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#getValueExtents()
     */
    public Array getValueExtents()
    {
        return _valueExtents;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#getCoordinateExtents()
     */
    public ArrayFloat getCoordinateExtents()
    {
        return _coordinateExtents;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#mapValuesToCoordinates
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask mask)
    {
        // Computes coordinate = value * slope + offset, where slope is the coordinate span divided
        // by the value span and offset is coordStart - valueStart * slope. For example, value
        // extents [10, 20] and coordinates [0, 1] give slope 0.1 and offset -1. So 15 maps to 0.5,
        // and 25 lies outside the extents and is marked null.
        Dimensions dims = values.getDimensions();

        ArrayFloat out = new ArrayFloat(dims);

        // Always create null mask because we need to send back null for any values which are
        // outside the range
        NullMask outMask = new NullMask(dims);

        int i;

        // Which branch runs depends on the stored extents' class, and the incoming values are
        // wrapped to match that class.
        if (getDataClass() == bigDecimalClass) {
            ArrayBigDecimal valueExtents = (ArrayBigDecimal) _valueExtents;
            ArrayBigDecimal valuesWrapper = new ArrayBigDecimal(values);

            int arrayLen = valuesWrapper.getNumValues();

            BigDecimal zeroBigDecimal = BigDecimal.valueOf(0l);

            BigDecimal oneCoordBigDecimal;

            // When ComparePrecision judges the two extents identical, the slope is zero instead of
            // dividing by a near-zero span. Every in-range value then maps to the start
            // coordinate.
            if (ComparePrecision.reallyIdenticalDecimal(valueExtents.getValue(1),
                    valueExtents.getValue(0), BigDecimal.valueOf(1l))) {
                oneCoordBigDecimal = zeroBigDecimal;
            }
            else {
                // new BigDecimal of the float difference, widened to double, keeps its exact
                // binary value rather than a short decimal form.
                BigDecimal coordDiff = new BigDecimal(_coordinateExtents.getValue(1)
                        - _coordinateExtents.getValue(0));
                BigDecimal valueDiff = valueExtents.getValue(1).subtract(valueExtents.getValue(0));

                // Rounding mode 1 is BigDecimal.ROUND_DOWN, so the quotient is cut toward zero at
                // 28 decimal places.
                oneCoordBigDecimal = coordDiff.divide(valueDiff, 28, 1);
                oneCoordBigDecimal = Common.rescale(oneCoordBigDecimal);
            }

            // Offset is coordStart - valueStart * slope, so valueStart lands exactly on
            // coordStart.
            BigDecimal offsetBigDecimal = new BigDecimal(_coordinateExtents.getValue(0));

            offsetBigDecimal = offsetBigDecimal.subtract(valueExtents.getValue(0).multiply(
                    oneCoordBigDecimal));

            // Need to swap the min and max for getting the comparisons right if the order is
            // swapped
            BigDecimal min = valueExtents.getValue(0);
            BigDecimal max = valueExtents.getValue(1);

            // Descending extents keep their negative slope for the mapping, and only the range
            // bounds are swapped. With extents [20, 10] and coordinates [0, 1] the slope is -0.1
            // and the offset is 2, so 12 maps to 0.8.
            if (min.compareTo(max) > 0) {
                // Swap min and max
                BigDecimal temp = min;
                min = max;
                max = temp;
            }

            BigDecimal value;

            if (mask != null) {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i);

                    // An entry masked on input or outside the closed range [min, max] is marked
                    // null in the output, and its coordinate is left unset.
                    if (mask.getNull(i) || value.compareTo(min) < 0 || value.compareTo(max) > 0)
                        outMask.setNull(i, true);
                    else {
                        value = oneCoordBigDecimal.multiply(value);
                        value = value.add(offsetBigDecimal);
                        // The BigDecimal result is narrowed to float, so digits beyond float
                        // precision are lost.
                        out.setValue(i, value.floatValue());
                    }
                }
            }
            else {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i);

                    if (value.compareTo(min) < 0 || value.compareTo(max) > 0)
                        outMask.setNull(i, true);
                    else {
                        value = oneCoordBigDecimal.multiply(value);
                        value = value.add(offsetBigDecimal);
                        out.setValue(i, value.floatValue());
                    }
                }
            }
        }
        else if (Common.isDataTypeNumeric(getDataClass())) {
            // Non-BigDecimal numeric extents were stored as doubles, so the values are converted
            // to doubles too before the arithmetic.
            ArrayDouble valueExtents = (ArrayDouble) _valueExtents;
            ArrayDouble valuesWrapper = new ArrayDouble(values);

            int arrayLen = valuesWrapper.getNumValues();

            double oneCoord;

            // Same zero-slope rule as the BigDecimal branch, so identical extents do not divide by
            // zero.
            if (ComparePrecision.reallyIdentical(valueExtents.getValue(1),
                    valueExtents.getValue(0), 1.0)) {
                oneCoord = 0.0;
            }
            else {
                oneCoord = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0))
                        / (valueExtents.getValue(1) - valueExtents.getValue(0));
            }

            double offset = _coordinateExtents.getValue(0) - (valueExtents.getValue(0) * oneCoord);

            // Need to swap the min and max for getting the comparisons right if the order is
            // swapped
            double min = valueExtents.getValue(0);
            double max = valueExtents.getValue(1);

            if (min > max) {
                // Swap min and max
                double temp = min;
                min = max;
                max = temp;
            }

            double value;

            if (mask != null) {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i);

                    if (mask.getNull(i) || value < min || value > max)
                        outMask.setNull(i, true);
                    else
                        out.setValue(i, (float) ((value * oneCoord) + offset));
                }
            }
            else {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i);

                    if (value < min || value > max)
                        outMask.setNull(i, true);
                    else
                        out.setValue(i, (float) ((value * oneCoord) + offset));
                }
            }
        }
        else if (getDataClass() == dateClass) {
            // Dates are mapped through their millisecond times from getTime.
            ArrayDate valueExtents = (ArrayDate) _valueExtents;
            ArrayDate valuesWrapper = new ArrayDate(values);

            int arrayLen = valuesWrapper.getNumValues();

            double oneCoord;

            // Date extents count as equal only when their times match exactly, with no tolerance.
            if (valueExtents.getValue(1).equals(valueExtents.getValue(0))) {
                oneCoord = 0.0;
            }
            else {
                // For extents at 0 ms and 1000 ms with coordinates [0, 1], the slope is 0.001 per
                // millisecond, so a date at 250 ms maps to 0.25.
                oneCoord = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0))
                        / (new Date(valueExtents.getValue(1).getTime()).getTime() - new Date(
                                valueExtents.getValue(0).getTime()).getTime());
            }

            double offset = _coordinateExtents.getValue(0)
                    - (new Date(valueExtents.getValue(0).getTime()).getTime() * oneCoord);

            // Need to swap the min and max for getting the comparisons right if the order is
            // swapped
            long min = valueExtents.getValue(0).getTime();
            // Range checks compare raw millisecond longs against the swapped bounds.
            long max = valueExtents.getValue(1).getTime();

            if (min > max) {
                // Swap min and max
                long temp = min;
                min = max;
                max = temp;
            }

            long value;

            if (mask != null) {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i).getTime();

                    if (mask.getNull(i) || value < min || value > max)
                        outMask.setNull(i, true);
                    else
                        out.setValue(i, (float) ((value * oneCoord) + offset));
                }
            }
            else {
                for (i = 0; i < arrayLen; i++) {
                    value = valuesWrapper.getValue(i).getTime();

                    if (value < min || value > max)
                        outMask.setNull(i, true);
                    else
                        out.setValue(i, (float) ((value * oneCoord) + offset));
                }
            }
        }
        else
            throw new IllegalStateException("Unsupported data type");

        // A mask with no nulls is dropped, so callers can treat a null mask as "every entry
        // mapped".
        if (!outMask.hasNullValues()) {
            // If there are no null values then don't return the null mask
            outMask = null;
        }

        return new IAxisMap.ArrayResult(out, outMask);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IAxisMapInfo#mapCoordinatesToValues
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask mask)
    {
        // Runs the mapping in reverse: value = coordinate * slope + offset, with slope = value
        // span / coordinate span and offset = valueStart - coordStart * slope. For value extents
        // [10, 20] and coordinates [0, 1], coordinate 0.5 gives 15, and 1.5 is marked null. The
        // output mask is created lazily on the first null, so it stays null when every entry maps.
        Array out = null;
        NullMask outMask = null;
        int i;
        float value;

        if (getDataClass() == bigDecimalClass) {
            // The output takes the coordinates' dimensions, and its class follows the stored value
            // extents.
            ArrayBigDecimal outValues = new ArrayBigDecimal(new Dimensions(coordinates
                    .getDimensions()));
            ArrayBigDecimal valueExtents = (ArrayBigDecimal) _valueExtents;

            int len = outValues.getNumValues();

            BigDecimal zeroBigDecimal = BigDecimal.valueOf(0l);

            BigDecimal oneUnitBigDecimal;

            // If the coordinate extents are judged identical, the slope is zero and every in-range
            // coordinate returns the first value extent.
            if (ComparePrecision.reallyIdenticalFloat(_coordinateExtents.getValue(1),
                    _coordinateExtents.getValue(0), 1.0f)) {
                oneUnitBigDecimal = zeroBigDecimal;
            }
            else {
                BigDecimal valueDiff = valueExtents.getValue(1).subtract(valueExtents.getValue(0));
                BigDecimal coordDiff = new BigDecimal(_coordinateExtents.getValue(1)
                        - _coordinateExtents.getValue(0));

                // Same fixed scale and ROUND_DOWN division as the forward mapping.
                oneUnitBigDecimal = valueDiff.divide(coordDiff, 28, 1);
                oneUnitBigDecimal = Common.rescale(oneUnitBigDecimal);
            }

            // Offset makes coordStart map exactly to the first value extent.
            BigDecimal offsetBigDecimal = valueExtents.getValue(0).subtract(
                    new BigDecimal(_coordinateExtents.getValue(0)).multiply(oneUnitBigDecimal));

            if (mask != null) {
                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    // The range test needs no swap because the coordinate extents are kept
                    // ascending by both the constructors and setCoordinateExtents.
                    if (mask.getNull(i) || value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        value = coordinates.getValue(i);
                        // The float coordinate becomes an exact BigDecimal, so its binary rounding
                        // shows up in the decimal result.
                        BigDecimal bigDec = new BigDecimal(value);
                        bigDec = oneUnitBigDecimal.multiply(bigDec);
                        bigDec = bigDec.add(offsetBigDecimal);
                        outValues.setValue(i, bigDec);
                    }
                }
            }
            else {
                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    if (value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        value = coordinates.getValue(i);
                        BigDecimal bigDec = new BigDecimal(value);
                        bigDec = oneUnitBigDecimal.multiply(bigDec);
                        bigDec = bigDec.add(offsetBigDecimal);
                        outValues.setValue(i, bigDec);
                    }
                }
            }

            out = outValues;
        }
        else if (Common.isDataTypeNumeric(getDataClass())) {
            ArrayDouble outValues = new ArrayDouble(new Dimensions(coordinates.getDimensions()));
            ArrayDouble valueExtents = (ArrayDouble) _valueExtents;

            int len = outValues.getNumValues();

            double oneUnit;

            if (ComparePrecision.reallyIdenticalFloat(_coordinateExtents.getValue(1),
                    _coordinateExtents.getValue(0), 1.0f)) {
                oneUnit = 0.0;
            }
            else {
                // The extents divide in the order stored, so descending value extents give a
                // negative slope and larger coordinates give smaller values.
                oneUnit = (valueExtents.getValue(1) - valueExtents.getValue(0))
                        / (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
            }

            double offset = valueExtents.getValue(0) - (_coordinateExtents.getValue(0) * oneUnit);
            double dataVal;

            if (mask != null) {

                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    if (mask.getNull(i) || value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        // The coordinate is read again from the array rather than using the local
                        // copy, which gives the same float.
                        dataVal = (oneUnit * coordinates.getValue(i)) + offset;
                        outValues.setValue(i, dataVal);
                    }
                }

            }
            else {
                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    if (value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        dataVal = (oneUnit * coordinates.getValue(i)) + offset;
                        outValues.setValue(i, dataVal);
                    }
                }
            }

            out = outValues;
        }
        else if (getDataClass() == dateClass) {
            ArrayDate outValues = new ArrayDate(new Dimensions(coordinates.getDimensions()));
            ArrayDate valueExtents = (ArrayDate) _valueExtents;

            int len = outValues.getNumValues();

            double oneUnit;

            if (ComparePrecision.reallyIdenticalFloat(_coordinateExtents.getValue(1),
                    _coordinateExtents.getValue(0), 1.0f)) {
                oneUnit = 0.0;
            }
            else {
                // For value extents at 0 ms and 1000 ms with coordinates [0, 1], the slope is 1000
                // ms per unit, so coordinate 0.25 gives 250 ms.
                oneUnit = (valueExtents.getValue(1).getTime() - valueExtents.getValue(0).getTime())
                        / (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
            }

            double offset = valueExtents.getValue(0).getTime()
                    - (_coordinateExtents.getValue(0) * oneUnit);
            double dataVal;

            if (mask != null) {
                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    if (mask.getNull(i) || value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        dataVal = (oneUnit * coordinates.getValue(i)) + offset;
                        // The cast to long cuts any fraction of a millisecond toward zero.
                        outValues.setValue(i, new Date((long) dataVal));
                    }
                }
            }
            else {
                for (i = 0; i < len; i++) {
                    value = coordinates.getValue(i);

                    if (value < _coordinateExtents.getValue(0)
                            || value > _coordinateExtents.getValue(1)) {
                        if (outMask == null)
                            outMask = new NullMask(new Dimensions(outValues.getDimensions()));

                        outMask.setNull(i, true);
                    }
                    else {
                        dataVal = (oneUnit * coordinates.getValue(i)) + offset;
                        outValues.setValue(i, new Date((long) dataVal));
                    }
                }
            }

            out = outValues;
        }
        else
            throw new IllegalStateException("Unsupported data type");

        return new IAxisMap.ArrayResult(out, outMask);
    }

    /**
     * Null unless a constructor that takes a currency format was given one.
     */
    public ICurrencyFormat getCurrencyFormat()
    {
        return _currencyFormat;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ILinearAxisMapInfo#setLabel(java.lang.String)
     */
    public void setLabel(String label)
    {
        _label = label;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ILinearAxisMapInfo#setUnit(java.lang.String)
     */
    public void setUnit(String unit)
    {
        _unit = unit;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ILinearAxisMapInfo#setValueExtents
     */
    public void setValueExtents(Array extents)
    {
        // Applies the same class rules as the constructors but does not check order, so descending
        // extents are accepted. The mapping methods recompute slope and offset on each call, so
        // new extents take effect on the next mapping.
        Class valueClass = extents.getDataClass();

        if (valueClass == bigDecimalClass) {
            _valueExtents = new ArrayBigDecimal(extents);
        }
        else if (Common.isDataTypeNumeric(valueClass)) {
            _valueExtents = new ArrayDouble(extents);
        }
        else if (valueClass == dateClass) {
            // Date extents are stored as the passed array itself.
            _valueExtents = extents;
        }
        else {
            throw new IllegalArgumentException("Invalid data type");
        }
    }

    /**
     * @see com.zalnono.openviz2.fw.field.ILinearAxisMapInfo#setCoordinateExtents
     */
    public void setCoordinateExtents(ArrayFloat extents)
    {
        // Keeps the ascending rule that the range tests in mapCoordinatesToValues rely on.
        if (extents.getValue(0) > extents.getValue(1))
            throw new IllegalArgumentException("Invalid coordinate extents");

        // The passed array is stored directly, so later changes to it by the caller alter the
        // mapping.
        _coordinateExtents = extents;
    }

    protected String _label;

    protected String _unit;

    /**
     * Element 0 is the start and element 1 the end. The start need not be the smaller, and its
     * class decides which mapping branch runs.
     */
    protected Array _valueExtents; // 2 element array of min and max

    /**
     * Element 0 never exceeds element 1 once set through a constructor or setter.
     */
    protected ArrayFloat _coordinateExtents; // 2 element array of min and max

    protected ICurrencyFormat _currencyFormat;
    
    /**
     * Resolved once when the class loads and compared by identity against getDataClass results.
     */
    static Class bigDecimalClass = classForName("java.math.BigDecimal");
    static Class dateClass = classForName("java.util.Date");

    /**
     * Turns ClassNotFoundException into an unchecked error so it can be used in static field
     * initializers.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
