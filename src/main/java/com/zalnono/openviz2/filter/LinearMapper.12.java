package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Calculates the mapped value given a method for interpolation.
 */
public class LinearMapper
{
    private LinearDataMap.DataMap  _dataMap; // object to get and set coordinates.
    /**
     * This is the number of samples each range produces and the bound of every loop, so
     * mappedValues needs at least this many slots. With zero the double-based loops simply do
     * nothing, but the BigDecimal ranges divide by zero first and throw ArithmeticException.
     */
    int                            _numInputValues;
    
    // extra working space
    double            _normalized;
    
    /**
     * Set by normalizeValue together with _normalized. Callers also index _lowerBndIndex + 1, so a
     * true result needs dataMappings to hold at least _lowerBndIndex + 2 entries.
     */
    int               _lowerBndIndex;  // used by interpolation
    
    /**
     * Set by the BigDecimal normalizeValue overload. The BigDecimal ranges read this field instead
     * of _normalized and narrow it to double only for the mapping call.
     */
    BigDecimal        _normalizedBigDecimal;
    
    //---------------------------------------------------------------------------------------------
    // Dispatch on the coordinate interpolation of the data map.
    // Shortest and longest spherical interpolation share the spherical routines.
    //---------------------------------------------------------------------------------------------
    void mapValues(
        Date[]        values, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // The enum value is compared by identity in each branch. A value matching none of the
        // three constants leaves mappedValues untouched.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapValuesStraight(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRange(
        Date          startingIndex, 
        Date          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the same dispatch for a Date range. How the samples are spaced is decided in the
        // range methods themselves, not here.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapUniformRangeStraight(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapValues(
        BigDecimal[]  values, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // This uses the same three-way dispatch for 2D mappings of BigDecimal values, and an
        // unmatched interpolation again does nothing.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapValuesStraight(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRange(
        BigDecimal    startingIndex, 
        BigDecimal    endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // This is the 2D BigDecimal range dispatch, and both spherical variants go to the same
        // routine.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapUniformRangeStraight(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapValues(
        BigDecimal[]  values, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the 3D counterpart of the BigDecimal value dispatch.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapValuesStraight(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapValuesSpherical(values, dataMappings, coorValues, mappedValues);
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRange(
        BigDecimal    startingIndex, 
        BigDecimal    endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the 3D BigDecimal range dispatch. An unmatched interpolation leaves every
        // mappedValues slot as it was.
        if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.STRAIGHT )
            mapUniformRangeStraight(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_SHORTEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
        else if( _dataMap.getCoordInterpolation() == CoordinateInterpolationEnum.SPHERICAL_LONGEST )
            mapUniformRangeSpherical(startingIndex, endingIndex, dataMappings, coorValues, mappedValues);
    }
    
    //
    // These assume equally spaced coord values, and map at an equal interval.
    //
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        double        startingIndex, 
        double        endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // Samples start at startingIndex and step by the range divided by _numInputValues rather
        // than by one less, so endingIndex itself is never sampled. Start 0, end 10 and 5 values
        // give 0, 2, 4, 6 and 8. An ending value below the starting one gives a negative delta and
        // a descending walk.
        double ci = startingIndex;
        double delta = (endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            // normalizeValue sets _normalized and _lowerBndIndex as a side effect, and they are
            // read only after it returns true. On false this loop assigns nothing to slot i.
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            // Repeated addition lets rounding accumulate, so the i-th coordinate can differ
            // slightly from start + i * delta. A long running count makes the drift more visible.
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        double        startingIndex, 
        double        endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // This runs once, before the loop, so that every getSpericalMapping call in the range
        // follows setup from the same dataMappings.
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // Spacing matches the straight range, so both interpolations sample the same coordinates
        // for the same inputs.
        double delta = (endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        double        startingIndex, 
        double        endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        double delta = (endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        double        startingIndex, 
        double        endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the one-time setup for the 3D spherical range and must precede the first mapping
        // call.
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        float         startingIndex, 
        float         endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        double ci = startingIndex;
        // The subtraction is done in float and only its result is widened, so the range carries
        // float precision into the division.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        float         startingIndex, 
        float         endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // This is the one-time setup for the range, done ahead of the loop for the same reason as
        // the double version.
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // As with the straight float range, the difference is rounded to float before widening.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        float         startingIndex, 
        float         endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        // The float subtraction happens before widening, the same as in the 2D float range.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        float         startingIndex, 
        float         endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the one-time setup for the 3D float spherical range.
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        long          startingIndex, 
        long          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        double ci = startingIndex;
        // The difference is taken in long arithmetic before the cast. Widening the starting value
        // to double loses precision beyond 2^53.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        long          startingIndex, 
        long          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // The difference is taken in long arithmetic, the same as in the straight long range.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        long          startingIndex, 
        long          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        // The difference is taken in long arithmetic before the cast, the same as in the 2D case.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        long          startingIndex, 
        long          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        int           startingIndex, 
        int           endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        double ci = startingIndex;
        // The difference is taken in int arithmetic before the cast to double.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        int           startingIndex, 
        int           endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // The difference is taken in int arithmetic before the cast, the same as in the straight
        // int range.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        int           startingIndex, 
        int           endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        // The difference is taken in int arithmetic before the cast to double.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        int           startingIndex, 
        int           endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        short         startingIndex, 
        short         endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        double ci = startingIndex;
        // Short operands are promoted to int, so their difference is exact before the cast.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        short         startingIndex, 
        short         endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // Short values are promoted to int, so the range is exact here.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        short         startingIndex, 
        short         endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        short         startingIndex, 
        short         endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        byte          startingIndex, 
        byte          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        double ci = startingIndex;
        // Byte operands are promoted to int, so their difference is exact before the cast.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        byte          startingIndex, 
        byte          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        // Byte values are promoted to int, so the range is exact here.
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        byte          startingIndex, 
        byte          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        byte          startingIndex, 
        byte          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        setUpSphericalWorkSpace(dataMappings);
        
        double ci = startingIndex;
        double delta = (double)(endingIndex - startingIndex) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            ci += delta;
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    // Dates are stepped in milliseconds, truncated to whole milliseconds at each step.
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        Date          startingIndex, 
        Date          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // Time is kept as a long count of milliseconds, while delta stays fractional. The starting
        // Date is read once, and later steps never consult it again.
        long   ci = startingIndex.getTime();
        double delta = (double)(endingIndex.getTime() - ci) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            // A fresh Date is built for each sample because ci is a long here. This selects the
            // Date overload of normalizeValue.
            if( normalizeValue(new Date(ci), i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            // The cast truncates toward zero, so the fractional part of delta is dropped again at
            // every step and the loss grows with i. Start 0 ms, end 10 ms and 3 values give delta
            // 3.333 and samples at 0, 3 and 6 ms instead of 0, 3.33 and 6.67.
            ci = (long)(ci + delta);
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        Date          startingIndex, 
        Date          endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // This is the one-time setup, which must come before the loop's first getSpericalMapping
        // call.
        setUpSphericalWorkSpace(dataMappings);
        
        long   ci = startingIndex.getTime();
        double delta = (double)(endingIndex.getTime() - ci) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(new Date(ci), i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            // This uses the same per-step truncation as the straight Date range, so spherical and
            // straight sampling of one Date range land on the same milliseconds.
            ci = (long)(ci + delta);
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        Date          startingIndex, 
        Date          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        long   ci = startingIndex.getTime();
        // Delta is computed from the long millisecond difference and stays fractional until each
        // step truncates it.
        double delta = (double)(endingIndex.getTime() - ci) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(new Date(ci), i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getStraightMapping(_normalized,
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
            // This uses the same truncation toward zero as above, so the last sample falls short
            // of the exact fraction of the range.
            ci = (long)(ci + delta);
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        Date          startingIndex, 
        Date          endingIndex, 
        PointFloat3[] dataMappings, 
        PointFloat3[] coorValues, 
        PointFloat3[] mappedValues )
    {
        // This is the one-time setup for the 3D Date spherical range, done before sampling starts.
        setUpSphericalWorkSpace(dataMappings);
        
        long   ci = startingIndex.getTime();
        double delta = (double)(endingIndex.getTime() - ci) / _numInputValues;
                      
        for(int i = 0; i < _numInputValues; i++)     
        {
            if( normalizeValue(new Date(ci), i, coorValues, mappedValues) )  
            {
                mappedValues[i] = getSpericalMapping(_normalized, _lowerBndIndex, dataMappings);
            }
            // This uses the same truncation as the other Date ranges, and the lost fractions add
            // up over the samples.
            ci = (long)(ci + delta);
        } 
    }
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeStraight(
        BigDecimal    startingIndex, 
        BigDecimal    endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues )
    {
        // Coordinates stay in BigDecimal and add is exact, so the only error is the rounded delta
        // (28 places, half up, then Common.rescale) repeated i times. Start 0, end 1 and 3 values
        // give a delta of 0.333… with 28 threes and samples at 0, 0.333… and 0.666…. The value of
        // endingIndex itself is never sampled. The count is widened to double, which is exact for
        // any int.
        BigDecimal ci = startingIndex;
        
        // a rounded interval
        BigDecimal  realDelta = Common.rescale(endingIndex.subtract(startingIndex)
                                                .divide(new BigDecimal((double) _numInputValues), 28, BigDecimal.ROUND_HALF_UP));
                      
        // This is the BigDecimal overload of normalizeValue, and on true it leaves
        // _normalizedBigDecimal and _lowerBndIndex for the mapping below.
        for(int i = 0; i < _numInputValues; i++)     
        {
            // Reference the lowerBnd mapping to the scalar interpolation
            if( normalizeValue(ci, i, coorValues, mappedValues) )  
            {
                // determines which mapping straddles, the requested range to interpolate over.
                mappedValues[i] = getStraightMapping(_normalizedBigDecimal.doubleValue(),
                                                     dataMappings[_lowerBndIndex], 
                                                     dataMappings[_lowerBndIndex + 1]);
            }
        
            // determine current coordinate
            
            ci = ci.add(realDelta);
        } 
    }    
    
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    void mapUniformRangeSpherical(
        BigDecimal    startingIndex, 
        BigDecimal    endingIndex, 
        PointFloat2[] dataMappings, 
        PointFloat2[] coorValues, 
        PointFloat2[] mappedValues)
    {
        // Put values in work space
        
        setUpSphericalWorkSpace(dataMappings);
        
        // BigDecimal is immutable, so stepping ci never alters the caller's startingIndex.
        BigDecimal  ci = startingIndex;
        
        // a rounded interval
        BigDecimal  realDelta = Common.rescale(endingIndex.subtract(startingIndex)
                                                .divide(new BigDecimal((double) _numInputValues), 28, BigDecimal.ROUND_HALF_UP));
                      
        // Spacing and rounding follow the straight BigDecimal range, so both interpolations visit
        // identical coordinates.
        for(int i=0; i<_numInputValues; i++)     
        {
            // A false result leaves slot i unassigned by this loop, and the index still advances
            // by the same delta.
            if( normalizeValue(ci, i, coorValues, mappedValues) )        
            {
                // determines which mapping straddles, and weights the value push to the coordinate of
                // mapping.
                
                mappedValues[i] = getSpericalMapping(_normalizedBigDecimal.doubleValue(),
                                                     _lowerBndIndex, dataMappings );
            }
            
            // determine current coordinate
            
            ci = ci.add(realDelta);
        } 
    }    
    
} // LinearMapper
