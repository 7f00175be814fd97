package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value linearly onto the span between two neighbouring entries of bounds. There
 * is one overload per input and output type, and Color output is available in RGB or HSV.
 */
public class LinearMapper
{
	NullMask _inNullMask;
	int _numInputValues;
	double _normalized;
	int _lowerBndIndex;
	BigDecimal _normalizedBigDecimal;

	/**
	 * mapValues
	 * Mapping numeric values to Date results.
	 */
	void mapValues(short  values[], Date bounds[], Date q[], Date results[])
	{
		// Masked entries go to setToNull and never reach normalizeValue. When normalizeValue
		// returns false, this method leaves results[i] unwritten. After a true return,
		// _lowerBndIndex and _normalized are read directly, so they must describe value i, and
		// _lowerBndIndex + 1 must still index bounds.
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				// The time is interpolated in double and cast back to long, which drops fractions
				// toward zero. Bounds 1000 and 2000 with 0.25 give 1250.
				double mapped_value = 
					bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() -
					bounds[_lowerBndIndex].getTime()));
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	void mapValues(byte  values[], Date bounds[], Date q[], Date results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				double mapped_value =
					bounds[_lowerBndIndex].getTime() +
					(_normalized *
					(bounds[_lowerBndIndex+1].getTime() -
					bounds[_lowerBndIndex].getTime()));
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	void mapValues(java.util.Date  values[], Date bounds[], Date q[], Date results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				double mapped_value =
					bounds[_lowerBndIndex].getTime() +
					(_normalized *
					(bounds[_lowerBndIndex+1].getTime() -
					bounds[_lowerBndIndex].getTime()));
				results[i] = new Date((long)mapped_value);
			}
		}
	}

	void mapValues(BigDecimal  values[], java.util.Date bounds[], java.util.Date q[], java.util.Date results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				// This overload reads _normalizedBigDecimal rather than _normalized, converted to
				// double for the time arithmetic.
				double mapped_value =
					bounds[_lowerBndIndex].getTime() +
					(_normalizedBigDecimal.doubleValue() *
					(bounds[_lowerBndIndex+1].getTime() -
					bounds[_lowerBndIndex].getTime()));
				results[i] = new Date((long)mapped_value);
			}
		}
	}

	/**
	 * mapValues
	 * Mapping numeric values to BigDecimal results.
	 */

	void mapValues(BigDecimal  values[], BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range = 
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					_normalizedBigDecimal.multiply(range));
			}
		}
	}


	/**
	 * The step is (end - start) / _numInputValues, so the last value is end - step and end itself
	 * is never mapped: start 0, end 10, four values gives 0, 2.5, 5, 7.5. With zero values the
	 * loop does not run.
	 */
	void mapUniformRange(double start, double end, Date bounds[], Date q[], Date results[])
	{
		double value = start;
		double step = (end - start) / _numInputValues;
	
		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	/**
	 * end - start is subtracted in float precision and only then widened to double.
	 */
	void mapUniformRange(float  start, float  end, Date bounds[], Date q[], Date results[])
	{
		double value = start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	/**
	 * end - start is taken in long before the cast to double, so the difference must fit in a
	 * long.
	 */
	void mapUniformRange(long   start, long   end, Date bounds[], Date q[], Date results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	/**
	 * end - start is taken in int before the widening cast, so the difference must fit in an int.
	 */
	void mapUniformRange(int    start, int    end, Date bounds[], Date q[], Date results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	void mapUniformRange(short  start, short  end, Date bounds[], Date q[], Date results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	void mapUniformRange(byte   start, byte   end, Date bounds[], Date q[], Date results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	
	/**
	 * mapValues
	 * Mapping numeric values to BigDecimal results.
	 */
	void mapValues(double values[], BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				// new BigDecimal(double) keeps the exact binary value of _normalized, so 0.1
				// carries its full binary expansion and the scale of the result grows to match.
				BigDecimal range = 
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapValues(float values[],  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapValues(long  values[],  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapValues(int values[],  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapValues(short values[],  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapValues(byte values[],   BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}

	void mapValues(Date values[],  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}



	void mapUniformRange(double start, double end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = start;
		double step = (end - start) / _numInputValues;
	
		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{				
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapUniformRange(float  start, float  end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapUniformRange(long   start, long   end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapUniformRange(int    start, int    end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapUniformRange(short  start, short  end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	void mapUniformRange(byte   start, byte   end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		double value = (double)start;
		double step = (double)(end - start) / _numInputValues;


		for(int i = 0; i < _numInputValues; i++, value += step)
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(new BigDecimal(_normalized).multiply(range)));
			}
		}
	}
	
	void mapUniformRange(BigDecimal start, BigDecimal end,  java.util.Date bounds[], java.util.Date q[], java.util.Date results[])
	{
		BigDecimal value = start;
		// Dividing by new BigDecimal(0.0) when _numInputValues is zero throws ArithmeticException
		// before the loop starts. Otherwise the quotient is rounded half up to 28 decimal places,
		// so 1 / 3 becomes 0.3333333333333333333333333333.
		BigDecimal step = Common.rescale((end.subtract(start)).divide(new BigDecimal((double)_numInputValues), 28, BigDecimal.ROUND_HALF_UP));

		for(int i = 0; i < _numInputValues; i++, value = value.add(step))
		{
			if (normalizeValue(value, i, q, results))
			{
				double mapped_value =
					bounds[_lowerBndIndex].getTime() +
					(_normalizedBigDecimal.doubleValue() *
					(bounds[_lowerBndIndex+1].getTime() -
					bounds[_lowerBndIndex].getTime()));
				results[i] = new Date((long)mapped_value);
			}
		}
	}
	
	/**
	 * Each step is truncated to whole milliseconds before the next one is added, so fractions are
	 * lost and do not add up: start 0, end 10, four values gives step 2.5 and times 0, 2, 4, 6
	 * rather than 0, 2.5, 5, 7.5.
	 */
	void mapUniformRange(Date start, Date end,  Date bounds[], Date q[], Date results[])
	{
		long value = start.getTime();
		double step = (double)(end.getTime() - start.getTime()) / _numInputValues;


		// the running time is truncated to whole milliseconds on every step
		for(int i = 0; i < _numInputValues; i++, value = (long)(value + step))
		{
			if (normalizeValue(new Date(value), i, q, results))
			{			
				double mapped_value = bounds[_lowerBndIndex].getTime() + 
					(_normalized * 
					(bounds[_lowerBndIndex+1].getTime() - 
					bounds[_lowerBndIndex].getTime()) );
				results[i] = new Date((long)mapped_value);
			}
		}
	}

	
	void mapUniformRange(BigDecimal start, BigDecimal end,  BigDecimal bounds[], BigDecimal q[], BigDecimal results[])
	{
		BigDecimal value = start;
		// value grows by repeated exact additions of the rounded step, so the only drift comes
		// from rounding the step once.
		BigDecimal step = Common.rescale((end.subtract(start)).divide(new BigDecimal((double)_numInputValues), 28, BigDecimal.ROUND_HALF_UP));

		for(int i = 0; i < _numInputValues; i++, value = value.add(step))
		{
			if (normalizeValue(value, i, q, results))
			{
				BigDecimal range =
					bounds[_lowerBndIndex+1].subtract(bounds[_lowerBndIndex]);
				results[i] = bounds[_lowerBndIndex].add(
					(_normalizedBigDecimal.multiply(range)));
			}
		}
	}
	
	
	
	/**
	 * RGB Linear Mappings
	 */
	private Color getRGBMapping(double normalized, Color lower, Color upper)
	{
		// The int cast truncates each channel. Color throws IllegalArgumentException outside
		// 0..255, so normalized has to stay within 0..1 here.
		int r = (int) (lower.getRed() + normalized * (upper.getRed() - lower.getRed()));
		int g = (int) (lower.getGreen() + normalized*(upper.getGreen() - lower.getGreen()));
		int b = (int)(lower.getBlue() + normalized*(upper.getBlue() - lower.getBlue()));

		return(new Color(r,g,b));
	}

	/**
	 * The red, green and blue channels of the bounds hold hue, saturation and value on a 0..255
	 * scale. Hue always moves upward. When the upper hue is not above the lower one, 255 is added
	 * to go past the wrap. Lower 200, upper 50 gives 105 steps, so 0.8 yields 284, which wraps to
	 * 29. Equal hues make a full turn.
	 */
	private Color getHSVClockwiseMapping(double normalized,Color lower,Color upper)
	{
		int h, s, v;
		int diff = upper.getRed() - lower.getRed();
		if (diff > 0)
		{
			h = (int)(lower.getRed() + normalized * diff);
		} else {
			h = (int)(lower.getRed() + normalized * (diff + 255));
			// 255 wraps to 0 because getHSBColor treats hue 1.0 the same as 0.
			if(h > 255)
				h = h - 255;
		}
		s = (int)(lower.getGreen() + normalized*(upper.getGreen() - lower.getGreen()));
		v = (int)(lower.getBlue()  + normalized*(upper.getBlue() - lower.getBlue()));

		// Color.getHSBColor takes values (0..1);
		return(Color.getHSBColor((float)h/(float)255,(float)s/(float)255,(float)v/(float)255));
	}


	/**
	 * Hue always moves downward. When the upper hue is not below the lower one, 255 is taken away
	 * to go past the wrap. Lower 50, upper 200 gives -105, so 0.8 yields -34, which wraps to 221.
	 * Equal hues make a full turn.
	 */
	private Color getHSVCounterClockwiseMapping(double normalized, Color lower, Color upper)
	{
		int h, s, v;
		int diff = upper.getRed() - lower.getRed();
		if (diff < 0)
		{
			h = (int)(lower.getRed() + normalized * diff);
		} else {
			h = (int)(lower.getRed() + normalized * (diff - 255));
			if (h < 0)
				h += 255;
		}
		s = (int)(lower.getGreen() + normalized*(upper.getGreen() - lower.getGreen()));
		v = (int)(lower.getBlue() + normalized*(upper.getBlue() - lower.getBlue()));

		// Color.getHSBColor takes values (0..1);
		return(Color.getHSBColor((float)h/(float)255,(float)s/(float)255,(float)v/(float)255));
	}


	/**
	 * A hue gap wider than 127 is already the long way round and is used as it stands. Narrower
	 * gaps go the other way past the wrap, and equal hues make a full turn.
	 */
	private Color getHSVLongMapping(double normalized, Color lower, Color upper)
	{
		int h, s, v;
		int diff = upper.getRed() - lower.getRed();
		if(Math.abs(diff) > 127)
		{
			h = (int)(lower.getRed() + normalized * diff);
		} else if (diff > 0)
		{
			h = (int) (lower.getRed() + normalized*(diff - 255));
			if(h < 0)
				h += 255;
		} else
		{
			// diff <= 0
			h = (int)(lower.getRed() + normalized * (diff + 255));
			if (h > 255)
				h -= 255;
		}

		s = (int)(lower.getGreen() + normalized*(upper.getGreen() - lower.getGreen()));
		v = (int)(lower.getBlue()  + normalized*(upper.getBlue() - lower.getBlue()));
		return(Color.getHSBColor((float)h/(float)255,(float)s/(float)255,(float)v/(float)255));
	}

	/**
	 * A hue gap narrower than 127 is used directly. Wider gaps go the other way past the wrap.
	 */
	private Color getHSVShortMapping(double normalized, Color lower, Color upper)
	{
		int h, s, v;
		int diff = upper.getRed() - lower.getRed();
		if(Math.abs(diff) < 127)
		{
			h = (int)(lower.getRed() + normalized * diff);
		} else if (diff > 0)
		{
			h = (int) (lower.getRed() + normalized*(diff - 255));
			if(h < 0)
				h += 255;
		} else
		{
			// diff < 0
			h = (int)(lower.getRed() + normalized *(diff + 255));
			if (h > 255)
				h -= 255;
		}

		s = (int)(lower.getGreen() + normalized*(upper.getGreen() - lower.getGreen()));
		v = (int)(lower.getBlue()  + normalized*(upper.getBlue() - lower.getBlue()));
		return(Color.getHSBColor((float)h/(float)255,(float)s/(float)255,(float)v/(float)255));
	}


	/**
	 * mapValuesRGB: Mapping numeric values to Color results by linear
	 * interpolation of the (r,g,b) components between neighbouring bounds.
	 */
	void mapValuesRGB(double values[], Color bounds[], Color q[], Color results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				results[i] = getRGBMapping(_normalized,
					bounds[_lowerBndIndex], bounds[_lowerBndIndex+1]);
			}
		}
	}
	void mapValuesHSVShortest(double values[], Color bounds[], Color q[], Color results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i)
		{
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				results[i] = getHSVShortMapping(_normalized,
					bounds[_lowerBndIndex], bounds[_lowerBndIndex+1]);
			}
		}		
	}

	void mapValuesHSVLongest(double values[], Color bounds[], Color q[], Color results[])
	{
		boolean has_null = (_inNullMask != null);

		for (int i = 0; i < _numInputValues; ++i) 
		{			
			if (has_null && _inNullMask.getNull(i))
			{
				setToNull(i);
			}
			else if (normalizeValue(values[i], i, q, results))
			{
				results[i] = getHSVLongMapping(_normalized,
					bounds[_lowerBndIndex], bounds[_lowerBndIndex+1]);				
			}
		}
	}
}
