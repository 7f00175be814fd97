package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values onto positions along a coordinate array, with one overload per element type
 * and per 2D or 3D point type. Each per-value result is read back through the fields
 * _lowerBndIndex and _normalizedBigDecimal, so one instance must not run two mappings at once.
 */
public class LinearMapper {
    /**
     * Mapping from data values to point float coords.
     */
    private LinearDataMap.DataMap _dataMap;

    /**
     * Mask of null input values.
     */
    NullMask _inNullMask;

    /**
     * Number of input values.
     */
    int _numInputValues;

    /**
     * Current position in coords array.
     */
    int _lowerBndIndex;

    /**
     * Current value in normalizeValue.
     */
    BigDecimal _normalizedBigDecimal;

    /**
     * Straight mapping interpolates between two neighbouring coords, outputCoords[_lowerBndIndex]
     * and outputCoords[_lowerBndIndex + 1]. _lowerBndIndex must stay below outputCoords.length -
     * 1. For example, with 3 coords the only valid lower bounds are 0 and 1.
     */
    void mapValuesStraight(
            BigDecimal[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        // Without a null mask, every value from 0 to _numInputValues - 1 goes through
        // normalizeValue.
        boolean hasNullMask = (_inNullMask != null);

        // The loop runs to _numInputValues, not inputValues.length. So inputValues, outputNormals
        // and the null mask must each cover at least that many entries, and mask index i must
        // match input index i. With zero values nothing is written.
        for (int i = 0; i < _numInputValues; i++) {
            // A masked entry goes to setToNull(i) and skips normalizeValue. _lowerBndIndex and
            // _normalizedBigDecimal therefore still hold the previous unmasked value's state and
            // must not be read for this entry.
            if (hasNullMask && _inNullMask.getNull(i))
                setToNull(i);
            else {
                // normalizeValue also receives workArray and outputNormals. Only when it returns
                // true does this loop read _lowerBndIndex and _normalizedBigDecimal, which must
                // then describe value i. When it returns false, this loop does not write
                // outputNormals[i] and keeps whatever normalizeValue left there.
                if (normalizeValue(inputValues[i], i, workArray, outputNormals))
                    outputNormals[i] = getStraightMapping(
                            _normalizedBigDecimal.doubleValue(), outputCoords[_lowerBndIndex],
                            outputCoords[_lowerBndIndex + 1]);
            }
        }
    }


    /**
     * Spherical mapping in 2D. Null handling and the normalizeValue contract are the same as in
     * the straight case.
     */
    void mapValuesSpherical(
            BigDecimal[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        // This runs once per call, before any value is mapped, and every value in the loop is
        // mapped after it. Moving it into the loop would repeat the setup for each value.
        setUpSphericalWorkSpace(outputCoords);

        boolean hasNullMask = (_inNullMask != null);

        for (int i = 0; i < _numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i))
                setToNull(i);
            else {
                // Unlike the straight case, this call gets the whole coord array plus the lower
                // bound index rather than just the two segment endpoints.
                if (normalizeValue(inputValues[i], i, workArray, outputNormals))
                   outputNormals[i] = getSpericalMapping(
                            _normalizedBigDecimal.doubleValue(), _lowerBndIndex, outputCoords);
            }
        }
    }

    /**
     * 3D twin of the PointFloat2 straight mapping. Changes to one should be made to the other so
     * both point types behave alike.
     */
    void mapValuesStraight(
            BigDecimal[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        boolean hasNullMask = (_inNullMask != null);

        for (int i = 0; i < _numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i))
                setToNull(i);
            else {
                // As in 2D, the segment is read from _lowerBndIndex and _lowerBndIndex + 1, so the
                // same bound on _lowerBndIndex applies to the PointFloat3 coords.
                if (normalizeValue(inputValues[i], i, workArray, outputNormals))
                    outputNormals[i] = getStraightMapping(
                            _normalizedBigDecimal.doubleValue(), outputCoords[_lowerBndIndex],
                            outputCoords[_lowerBndIndex + 1]);
            }
        }
    }


    /**
     * 3D twin of the PointFloat2 spherical mapping. The workspace is again set up once from
     * outputCoords before the loop.
     */
    void mapValuesSpherical(
            BigDecimal[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        setUpSphericalWorkSpace(outputCoords);

        boolean hasNullMask = (_inNullMask != null);

        for (int i = 0; i < _numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i))
                setToNull(i);
            else {
                // As in 2D, this result is read only when normalizeValue returns true for value i.
                if (normalizeValue(inputValues[i], i, workArray, outputNormals))
                   outputNormals[i] = getSpericalMapping(
                            _normalizedBigDecimal.doubleValue(), _lowerBndIndex, outputCoords);
            }
        }
    }

    /**
     * Both SPHERICAL_SHORTEST and SPHERICAL_LONGEST go to the same method with the same arguments,
     * so the call itself does not tell the two apart. Any other interpolation value matches no
     * branch, so nothing is mapped and the output arrays are left as they were.
     */
    void mapValues(
            double[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        // getCoordInterpolation is called up to three times per dispatch, so its value must not
        // change during the call.
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    /**
     * A uniform range is given only by its first and last values, with no per-value input array.
     * The interpolation dispatch is the same as in mapValues.
     */
    void mapUniformRange(
            double firstValue, double lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    /**
     * Same dispatch as the PointFloat2 overload for doubles, with 3D points.
     */
    void mapValues(
            double[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            double firstValue, double lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            float[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            float firstValue, float lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            float[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            float firstValue, float lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            long[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            long firstValue, long lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            long[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            long firstValue, long lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            int[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            int firstValue, int lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            int[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            int firstValue, int lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            short[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            short firstValue, short lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            short[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            short firstValue, short lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            byte[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            byte firstValue, byte lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    void mapValues(
            byte[] inputValues, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    void mapUniformRange(
            byte firstValue, byte lastValue, PointFloat3[] outputCoords,
            PointFloat3[] workArray, PointFloat3[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }

    /**
     * Date values use the same three-way dispatch, so unmatched interpolation values again leave
     * the outputs untouched.
     */
    void mapValues(
            Date[] inputValues, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapValuesStraight(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapValuesSpherical(inputValues, outputCoords, workArray, outputNormals);
    }

    /**
     * Date ranges follow the same rule as the numeric ranges: only the first and last values are
     * passed on.
     */
    void mapUniformRange(
            Date firstValue, Date lastValue, PointFloat2[] outputCoords,
            PointFloat2[] workArray, PointFloat2[] outputNormals
    ) {
        if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT)
            mapUniformRangeStraight(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
        else if (_dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            mapUniformRangeSpherical(firstValue, lastValue, outputCoords, workArray, outputNormals);
    }
}
