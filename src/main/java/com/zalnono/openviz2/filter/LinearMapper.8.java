package com.zalnono.openviz2.filter;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps data values to colors between the color bounds of _dataMap. Each public entry point picks a
 * helper by the map's color interpolation mode. The helpers share the three fields below as
 * scratch state, so calls on one instance must not overlap.
 */
public class LinearMapper
{
   /**
    * Supplies the interpolation mode and the color bounds. RGB mode reads getDstBounds(); every
    * HSV mode reads getHSVDstBounds().
    */
   private LinearDataMap.DataMap _dataMap;       
   /**
    * Number of result slots written by the uniform-range helpers. The result array must have at
    * least this many entries.
    */
   int    _numInputValues;
   /**
    * Position of the current value between the two bounding colors. It is valid only right after
    * normalizeValue returns true.
    */
   double _normalized;
   /**
    * Index of the lower bounding color for the current value. The source bounds array must hold
    * index _lowerBndIndex + 1 as well.
    */
   int    _lowerBndIndex;

   /**
    * Colors each value into result using the map's interpolation mode. If the mode is not RGB or
    * one of the four HSV modes, no branch runs and result is left untouched.
    */
   void mapValues(double[] values, Color[] enums, Color[] result)
   {  
     // Modes are compared by reference, so only the ColorInterpolationEnum constants themselves
     // match.
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        // This array is fetched for any non-RGB mode, even one that no branch below handles.
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   /**
    * Colors evenly spaced samples from start toward end, one per result slot, using the same mode
    * dispatch and no-match behavior as mapValues.
    */
   void mapUniformRange(double start, double end, Color[] enums, Color[] result)  
   {  
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(float[] values, Color[] enums, Color[] result)   
   {      
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(float start, float end, Color[] enums, Color[] result) 
   {   
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(long[] values, Color[] enums, Color[] result)   
   {      
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(long start, long end, Color[] enums, Color[] result)   
   {   
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(int[] values, Color[] enums, Color[] result)   
   {      
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(int start, int end, Color[] enums, Color[] result)   
   {   
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(short[] values, Color[] enums, Color[] result)   
   {      
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(short start, short end, Color[] enums, Color[] result)   
   {   
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(byte[] values, Color[] enums, Color[] result)   
   {         
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(byte start, byte end, Color[] enums, Color[] result)  
   {      
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(Date[] values, Color[] enums, Color[] result)   
   {  
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(Date start, Date end, Color[] enums, Color[] result)   
   {  
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   void mapValues(BigDecimal[] values, Color[] enums, Color[] result)   
   {   
     if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapValuesRGB(values, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapValuesHSVShortest(values, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapValuesHSVLongest(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapValuesHSVClockwise(values, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapValuesHSVCounterClockwise(values, dstBounds, enums, result);  
     }   
   }

   void mapUniformRange(BigDecimal start, BigDecimal end, Color[] enums, Color[] result) 
   {   
     if (_dataMap.getColorInterpolation() == ColorInterpolationEnum.RGB)  {  
        mapUniformRangeRGB(start, end, (Color[])_dataMap.getDstBounds().getNativeArray(), enums, result);   
     } else {      
        Color[] dstBounds = (Color[])_dataMap.getHSVDstBounds().getNativeArray();  
        if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_SHORTEST) {     
           mapUniformRangeHSVShortest(start, end, dstBounds, enums, result);  
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_LONGEST){    
            mapUniformRangeHSVLongest(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_CLOCKWISE) {     
            mapUniformRangeHSVClockwise(start, end, dstBounds, enums, result);   
        } else if(_dataMap.getColorInterpolation() == ColorInterpolationEnum.HSV_COUNTERCLOCKWISE)
            mapUniformRangeHSVCounterClockwise(start, end, dstBounds, enums, result);  
     }   
   }

   /**
    * Each helper pairs a bound-lookup step with one interpolation: RGB here, and HSV shortest,
    * longest or clockwise below. Output goes into envDstBounds, not into envSrcBounds.
    */
   void mapUniformRangeRGB(double start, double end, Color[] envSrcBounds, Color[] enums, Color[] envDstBounds)
   {  
      double currentE = start;
      // The step divides by the slot count, not by the count minus one, so the samples never reach
      // end. For example, start 0, end 1 and 4 slots give a step of 0.25 and samples 0, 0.25, 0.5
      // and 0.75. A count of 0 makes the step infinite or NaN, but then the loop does not run.
      double incrementE = (end - start) / _numInputValues;
    
      for (int i = 0; i < _numInputValues; i++) {    
         // normalizeValue sets _normalized and _lowerBndIndex, which are read on the next line, so
         // it must run before each read. When it returns false, this loop does not write slot i;
         // that slot is left to normalizeValue, which also receives envDstBounds.
         if(normalizeValue(currentE, i, enums, envDstBounds)) 
            envDstBounds[i] = getRGBMapping(_normalized, envSrcBounds[_lowerBndIndex], envSrcBounds[_lowerBndIndex + 1]);
         // The step is added to a running value rather than recomputed as start + i * step. Sample
         // i therefore equals that product only up to accumulated double rounding.
         currentE = currentE + incrementE;
      }    
   }

   /**
    * Same sampling as the RGB helper, but interpolates through HSV by the shortest route between
    * the two bounding colors. Source colors come from the HSV bounds array.
    */
   void mapUniformRangeHSVShortest(double start, double end, Color[] envSrcBounds, Color[] enums, Color[] envDstBounds)
   {   
      double currentE = start;
      double incrementE = (end - start) / _numInputValues;
    
      for (int i = 0; i < _numInputValues; i++)
      {    
         if(normalizeValue(currentE, i, enums, envDstBounds))   
            envDstBounds[i] = getHSVShortMapping(_normalized, 
                                                   envSrcBounds[_lowerBndIndex], 
                                                   envSrcBounds[_lowerBndIndex + 1]);       
   
         currentE = currentE + incrementE;                        
      }  
   }

   /**
    * Same sampling, but interpolates through HSV by the longest route between the bounding colors.
    */
   void mapUniformRangeHSVLongest(double start, double end, Color[] envSrcBounds, Color[] enums, Color[] envDstBounds)
   {    
      double currentE = start;
      double incrementE = (end - start) / _numInputValues;
    
      for (int i = 0; i < _numInputValues; i++)
      {    
         if(normalizeValue(currentE, i, enums, envDstBounds))   
            envDstBounds[i] = getHSVLongMapping(_normalized, 
                                                   envSrcBounds[_lowerBndIndex], 
                                                   envSrcBounds[_lowerBndIndex + 1]);       
   
         currentE = currentE + incrementE;                        
      }  
   }
      
   /**
    * Same sampling, but interpolates through HSV in the clockwise direction between the bounding
    * colors.
    */
   void mapUniformRangeHSVClockwise(double start, double end, Color[] envSrcBounds, Color[] enums, Color[] envDstBounds)
   {    
      double currentE = start;
      double incrementE = (end - start) / _numInputValues;
    
      for (int i = 0; i < _numInputValues; i++) { 
         if(normalizeValue(currentE, i, enums, envDstBounds))   
            envDstBounds[i] = getHSVClockwiseMapping(_normalized, 
                                              envSrcBounds[_lowerBndIndex], 
                                              envSrcBounds[_lowerBndIndex + 1]);       
   
         currentE = currentE + incrementE;                        
      }  
   }
}
