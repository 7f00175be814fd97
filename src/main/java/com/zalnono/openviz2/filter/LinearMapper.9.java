package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
The <b>LinearMapper</b> class maps evenly distributed data values to colors
by interpolating between the colors of the bounds points, and prepares the
great arc work space used for spherical coordinate interpolation.
*/
public class LinearMapper
{	
	/**
	 * Also the divisor of every step size. The BigDecimal overloads throw ArithmeticException from
	 * divide when it is 0.
	 */
	int _numInputValues;// Number of entries being converted into colors
	/**
	 * Read here only for its coordinate interpolation mode, which picks the shortest or longest
	 * great arc.
	 */
	private LinearDataMap.DataMap _dataMap;	
	/**
	 * Number of bound points; setUpSphericalWorkSpace builds _numBounds - 1 great arc segments
	 * from consecutive pairs.
	 */
	int _numBounds;
	
	// Position of the most recent data point within the collection of bounds
	// (0 based).
	int _lowerBndIndex;
	
	// Results from the normalize value "function". This is needed in order to
	// update the final color result to correctly fit the current interpolation
	// method in use.
	double _normalized;
	
	// Tracking normalization of the point values. 
	BigDecimal _normalizedBigDecimal;

	// Normalized begin point of each great arc segment.
	Array _beginNormalized;
	
	// These arrays track the angle and rotation information for the "great"
	// arc used for each pair of "great" arc endpoints.
	
	ArrayDouble _angle;   
	/**
	 * _angle stays null until setUpSphericalWorkSpace has filled all three arrays, and a non-null
	 * _angle makes that method skip rebuilding.
	 */
	ArrayPointFloat3 _rotationAxes;
	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(/* Set data info */ float begin, float end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// The step is the range divided by the count, not by count - 1, so the samples start at
		// begin and stop one step short of end: begin 0, end 10 and 5 values give 0, 2, 4, 6, 8.
		// The subtraction is done in float before widening. With _numInputValues of 0 the division
		// gives infinity or NaN, but the loop below never runs.
		double increment = (double) (end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			// On a false return this method leaves mapColors[index] alone; normalizeValue is
			// handed mapColors and index itself. On true, the mapping reads _normalized and
			// _lowerBndIndex as this call left them, and _lowerBndIndex + 1 must still index
			// pointsOfInterest, so _lowerBndIndex can be at most pointsOfInterest.length - 2.
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index]
					= getRGBMapping(_normalized,
						pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
						pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);
			}
			// Samples come from repeated addition rather than begin + index * increment, so
			// rounding error in increment builds up across the loop.
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(/* Set data info */ float begin, float end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{						
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// Same step rule as the other overloads: range divided by count, ending one step short of
		// end.
		double increment = (double) (end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ float begin, float end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double) (end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise(/* Set data info */ float begin, float end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ float begin, float end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(/* Set data info */ long begin, long end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// The difference is taken in long arithmetic and only then widened. The cast makes the
		// division a double division, so a range of 10 over 4 values steps by 2.5, not 2.
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{			
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getRGBMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(/* Set data info */ long begin, long end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ long begin, long end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise(/* Set data info */ long begin, long end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ long begin, long end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(/* Set data info */ int begin, int end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// The difference is taken in int arithmetic and only then widened. Dividing as double
		// keeps the fraction: 10 over 4 values steps by 2.5.
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{		
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getRGBMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(/* Set data info */ int begin, int end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ int begin, int end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise(/* Set data info */ int begin, int end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ int begin, int end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(/* Set data info */ short begin, short end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// short operands are promoted to int before subtracting, so any pair fits: -32768 to 32767
		// gives 65535.
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{	
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getRGBMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(/* Set data info */ short begin, short end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ short begin, short end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise(/* Set data info */ short begin, short end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ short begin, short end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB( /* Set data info */ byte begin, byte end, 
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		// byte operands are promoted to int before subtracting: -128 to 127 gives 255, and over
		// 255 values the step is exactly 1.
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getRGBMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest( /* Set data info */ byte begin, byte end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{			
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest( /* Set data info */ byte begin, byte end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise( /* Set data info */ byte begin, byte end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise( /* Set data info */ 
		byte begin, byte end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		double currentVal = begin;
		double increment = (double)(end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ double begin, double end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		double currentVal = begin;
		// The operands are already double, so no cast is needed; the step follows the same rule as
		// the other overloads and stops one step short of end.
		double increment = (end - begin)/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentVal, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	
	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(/* Set data info */ Date begin, Date end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		long currentVal = begin.getTime();
		// Times are epoch milliseconds. The difference is a long, widened to double so the step
		// can carry a fraction.
		double rangeNumValues = end.getTime() - currentVal;
		double increment = rangeNumValues/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			// A new Date is built per sample so the Date overload of normalizeValue is the one
			// chosen, while currentVal stays a long.
			if (normalizeValue(new Date(currentVal), index,
				boundsPoints, mapColors))
			{
				mapColors[index] = getRGBMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);
			}
			// The compound assignment narrows back to long and drops the fraction each time. 10 ms
			// over 4 values steps by 2.5 but visits offsets 0, 2, 4, 6 ms, because 2.5, 4.5 and
			// 6.5 are cut to 2, 4 and 6.
			currentVal += increment;
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(
		/* Set data info */ Date begin, Date end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		long currentVal = begin.getTime();
		double rangeNumValues = end.getTime() - currentVal;
		double increment = rangeNumValues/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(new Date(currentVal), index,
				boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ Date begin, Date end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		long currentVal = begin.getTime();
		double rangeNumValues = end.getTime() - currentVal;
		double increment = rangeNumValues/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(new Date(currentVal), index,
				boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise(/* Set data info */ Date begin, Date end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		long currentVal = begin.getTime();
		double rangeNumValues = end.getTime() - currentVal;
		double increment = rangeNumValues/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(new Date(currentVal), index,
				boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVClockwise


	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(
		/* Set data info */ Date begin, Date end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;

		// Cast avoids loss of fixed point precision, truncation.
		long currentVal = begin.getTime();
		double rangeNumValues = end.getTime() - currentVal;
		double increment = rangeNumValues/_numInputValues;
		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(new Date(currentVal), index,
				boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalized,
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentVal += increment;
		}
	}// mapUniformRangeHSVCounterClockwise

	/*
	====================================================================
	BigDecimal conversions
	==================================================================
	*/

	/**
	Converts evenly spaced data values into colors by RGB interpolation.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeRGB(
		/* Set data info */ BigDecimal begin, BigDecimal end,
		/* Static map */ Color[] pointsOfInterest,
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;
		BigDecimal increment, currentValue;

		currentValue = begin;
		// The quotient is kept to 28 decimal places, rounded half up: 0 to 1 over 3 values steps
		// by 0.3333333333333333333333333333. A count of 0 makes divide throw ArithmeticException
		// before the loop starts.
		increment = end.subtract(begin).divide(new BigDecimal((double) _numInputValues),
			28, BigDecimal.ROUND_HALF_UP);
		increment = Common.rescale(increment);		

		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentValue, index, boundsPoints, mapColors))
			{
				// The BigDecimal overloads read _normalizedBigDecimal instead of _normalized, and
				// convert to double only for the color interpolation.
				mapColors[index] = getRGBMapping(_normalizedBigDecimal.doubleValue(),
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);
			}
			// BigDecimal is immutable, so add returns a new value and begin is left as passed. add
			// itself is exact, so each step adds no rounding beyond what increment already
			// carries.
			currentValue = currentValue.add(increment);
		}
	}// mapUniformRangeRGB


	/**
	Converts evenly spaced data values into colors along the HSV shortest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVShortest(
		/* Set data info */ BigDecimal begin, BigDecimal end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{
		int index;
		BigDecimal increment, currentValue;

		currentValue = begin;
		// Same 28-place, half-up step as the RGB BigDecimal overload; a zero count throws here.
		increment = end.subtract(begin).divide(new BigDecimal((double) _numInputValues),
			28, BigDecimal.ROUND_HALF_UP);
		increment = Common.rescale(increment);		

		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentValue, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVShortMapping(_normalizedBigDecimal.doubleValue(),
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentValue = currentValue.add(increment);
		}
	}// mapUniformRangeHSVShortest

	
	/**
	Converts evenly spaced data values into colors along the HSV longest
	distance gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVLongest(/* Set data info */ BigDecimal begin, BigDecimal end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;
		BigDecimal increment, currentValue;

		currentValue = begin;
		increment = end.subtract(begin).divide(new BigDecimal((double) _numInputValues), 
			28, BigDecimal.ROUND_HALF_UP);
		increment = Common.rescale(increment);

		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentValue, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVLongMapping(_normalizedBigDecimal.doubleValue(),
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentValue = currentValue.add(increment);
		}
	}// mapUniformRangeHSVLongest
	

	/**
	Converts evenly spaced data values into colors along the HSV
	counter-clockwise gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVCounterClockwise(/* Set data info */ BigDecimal begin, BigDecimal end,
		/* Static map */ Color[] pointsOfInterest, 
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;
		BigDecimal increment, currentValue;

		currentValue = begin;
		increment = end.subtract(begin).divide(new BigDecimal((double) _numInputValues),
			28, BigDecimal.ROUND_HALF_UP);
		increment = Common.rescale(increment);

		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentValue, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVCounterClockwiseMapping(_normalizedBigDecimal.doubleValue(),
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentValue = currentValue.add(increment);
		}
	}// mapUniformRangeHSVCounterClockwise


	/**
	Converts evenly spaced data values into colors along the HSV clockwise
	gradient.
	@param pointsOfInterest color points stored in the map
	*/
	void mapUniformRangeHSVClockwise( /* Set data info */ 
		BigDecimal begin, BigDecimal end,
		/* Static map */ Color[] pointsOfInterest,
		/* Scratch */ Color[] boundsPoints,
		/* Output */ Color[] mapColors)
	{		
		int index;
		BigDecimal increment, currentValue;

		currentValue = begin;
		increment = end.subtract(begin).divide(new BigDecimal((double) _numInputValues), 
			28, BigDecimal.ROUND_HALF_UP);
		increment = Common.rescale(increment);		

		for (index = 0; index < _numInputValues; index++)
		{
			if (normalizeValue(currentValue, index, boundsPoints, mapColors))
			{
				mapColors[index] = getHSVClockwiseMapping(_normalizedBigDecimal.doubleValue(),
					pointsOfInterest[_lowerBndIndex], /* normalized value=0 */
					pointsOfInterest[_lowerBndIndex + 1] /* normalized value=1 */);				
			}
			currentValue = currentValue.add(increment);
		}
	}// mapUniformRangeHSVClockwise
	
	

	/**
	Sets up the data needed to use the "great arc" rotation methods for the
	SPHERICAL SHORTEST/LONGEST cases.
	@param points bound points of the coordinate map
	*/
	void setUpSphericalWorkSpace(PointFloat3[] points)
	{
		// There is one segment per consecutive pair of bound points: 4 bounds give 3 segments,
		// indices 0 to 2. points must hold at least _numBounds entries.
		int currentSeg, count = _numBounds - 1;

		// The work space is built only once. While _angle is non-null, later calls return at once,
		// even with other points or after the coordinate interpolation mode changes, since the
		// longest-arc offset is already in the stored angles.
		if (_angle == null)
		{
			ArrayDouble angleTemp = new ArrayDouble(new Dimensions(count));		
			ArrayPointFloat3 rotationAxesTemp
				= new ArrayPointFloat3(new Dimensions(count));
			ArrayPointFloat3 beginNormalizedTemp = new ArrayPointFloat3(new Dimensions(count));

			for (currentSeg = 0; currentSeg < count; currentSeg++)
			{
				PointFloat3 end = points[currentSeg];				
				PointFloat3 nextPoint = points[currentSeg + 1];				
				
				// end itself is still read, unnormalized, in the opposite-direction branch below.
				PointFloat3 begin = new PointFloat3(end);
				// Source data points, not result points!
				begin.normalize();
				// The begin point of each segment is normalized before storing, so stored begin
				// points are unit vectors whatever the length of the bound points.
				beginNormalizedTemp.setValue(currentSeg, begin);
				
				PointFloat3 finish = new PointFloat3(nextPoint);
				finish.normalize();
				rotationAxesTemp.setValue(currentSeg, finish);	
				
				double dotProduct = begin.dotProduct(finish);
				// axis is the same object as finish, and crossProduct is called only for its
				// effect on it, so finish is overwritten here; the dot product above has to be
				// taken before this line.
				PointFloat3 axis = finish;
				axis.crossProduct(begin);
				double lengthCrossProduct = axis.length();

				// Math.acos returns NaN if float rounding leaves the dot product of the two unit
				// vectors slightly outside [-1, 1]; otherwise the angle lies in [0, π].
				double angle = Math.acos(dotProduct);

				// A zero cross product with a negative dot product means the two unit vectors
				// point in opposite directions, where the cross product gives no axis to turn
				// around. With a positive dot product the points coincide, the angle is near 0 and
				// the normal path is kept.
				if (dotProduct < 0 && Common.isZero(lengthCrossProduct))
				{
					// Angle between 2 vectors is 180 degrees (PI in this case)
					// therefore if we want to interpolate using angle
					// we use 180 degrees since the cross product is not really working
					// here to give us a rot axis to rotate around in order to
					// interpolate.
					// We can pick any axis here to do it and if possible ensure
					// we do not return NaN
					angle = 3.14159265358979;
					// Starting from all ones gives the two kept components a nonzero value, so
					// solving the third alone makes the axis perpendicular to end.
					axis.setValue(0, 1f); // X
					axis.setValue(1, 1f); // Y
					axis.setValue(2, 1f); // Z

					// The axis is built perpendicular to end by keeping two components at 1 and
					// solving the dot product for the first nonzero component of end, so the
					// divisor is never zero there. For end = (2, 1, 1), x = (-1 - 1) / 2 = -1,
					// giving (-1, 1, 1), whose dot product with end is -2 + 1 + 1 = 0. The
					// unnormalized end works because being perpendicular does not depend on
					// length.
					if(end.getValue(0) != 0) // remove X component
					{
						axis.setValue(0, (float)((double)(-end.getValue(1) - end.getValue(2)) / end.getValue(0))) ;
					}
					else if(end.getValue(1) != 0) // remove Y component
					{
						axis.setValue(1, (float)((double)(-end.getValue(0) - end.getValue(2)) / end.getValue(1)));
					}
					else  // remove Z component
					{
						axis.setValue(2, (float)((double)(-end.getValue(0) - end.getValue(1)) / end.getValue(2)));
					}					
				}
						
				// The only real difference is the magnitude of the angle.
				if (_dataMap.getCoordInterpolation()
					== CoordinateInterpolationEnum.SPHERICAL_LONGEST)
					angle -= 6.283185307178;
						
				// For SPHERICAL_LONGEST the stored angle is negative after the 2π offset: a
				// shortest angle of π/3 (about 1.047) becomes about -5.236, whose magnitude is the
				// remaining 2π - π/3 of the circle.
				angleTemp.setValue(currentSeg, angle);
				
				// Normalize the rotation axis.
				axis.normalize();
			}

			// The three fields are assigned only after every segment is built. If the loop throws,
			// for example because points holds fewer than _numBounds entries, _angle stays null
			// and the next call starts over.
			_angle = angleTemp;
			_rotationAxes = rotationAxesTemp;
			_beginNormalized = beginNormalizedTemp;
		}
	}// setUpSphericalWorkSpace
	
}// class LinearMapper
