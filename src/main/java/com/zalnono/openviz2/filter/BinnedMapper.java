package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A class for the processing of binned mapping data. It is used while processing a DataMap in
 * the Filter layer.
 */
public class BinnedMapper
{
	public BinnedMapper(BinnedDataMap.DataMap dataMap)
	{
		_dataMap = dataMap;
	}
	
	/**
	 * The output mask is created on the first call only, so it stays null while every value maps.
	 * _dims must be set before then.
	 */
	void setToNull(int index)
	{
		if (_outNullMask == null)
			_outNullMask = new NullMask(_dims);
		
		_outNullMask.setNull(index, true);
	}
	
	// Returns the index of the bin holding val, or -1 when val is out of range and neither clamped nor wrapped.
	int binarySearch(double val)
	{
		int lo = 0;
		int hi = _numBounds - 1;
		int mid = lo;
		
		// Bins here are [b[i], b[i+1]). A value equal to an inner bound belongs to the bin on its
		// right. Bin indices run from 0 to _numBounds - 2.
		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT)
		{
				boolean outOfRange = false;
				// The lowest bound is always inside in this mode, so only values strictly below it
				// are out of range. The closed wrap form lets a shift that lands on the lowest
				// bound stay there.
				if (val < _rawDblBounds[0])
				{
					OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
					if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
						return 0;
					else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						val = belowClosedWrapValue(val);
					else
						return -1;
				}
				else
				{
					// OPEN excludes the top bound itself, so a value equal to it is out of range.
					// Otherwise such a value falls in the last bin.
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						outOfRange = (val >= _rawDblBounds[_numBounds - 1]);
					else
						outOfRange = (val > _rawDblBounds[_numBounds - 1]);
					
					if (outOfRange)
					{
						OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
						if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
							return _numBounds - 2;
						else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						{
							if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
								val = aboveOpenWrapValue(val);
							else
								val = aboveClosedWrapValue(val);
						}
						else
							return -1;
					}
				}
				
				// mid stays below hi, so mid + 1 never passes the last bound.
				while (lo != hi)
				{
					mid = (lo + hi) / 2;
					if (val < _rawDblBounds[mid])
					{
						hi = mid;
						continue;
					}
					if (val > _rawDblBounds[mid + 1])
					{
						lo = mid + 1;
						continue;
					}
					// A value strictly inside the bin or on its left edge belongs to bin mid.
					if (val != _rawDblBounds[mid + 1])
						return mid;
					
					// A zero-width bin keeps a value equal to both of its bounds.
					if (_rawDblBounds[mid] == _rawDblBounds[mid + 1])
						return mid;
					
					// On the right edge of a non-empty bin the value moves to the next bin. If
					// that makes lo equal hi, the value equals the top bound under a closed outer
					// bound, and mid, the last bin, is returned.
					lo = mid + 1;
				}
		}
		else
		{
			// Here bins are (b[i], b[i+1]], mirroring the branch above. A value equal to an inner
			// bound belongs to the bin on its left.
			boolean outOfRange = false;
			// OPEN excludes the lowest bound itself. The top bound is always inside in this mode.
			if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
				outOfRange = (val <= _rawDblBounds[0]);
			else
				outOfRange = (val < _rawDblBounds[0]);
			
			if (outOfRange)
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
				{
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						val = belowOpenWrapValue(val);
					else
						val = belowClosedWrapValue(val);
				}
				else
					return -1;
			}
			else if (val > _rawDblBounds[_numBounds - 1])
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return _numBounds - 2;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
					val = aboveClosedWrapValue(val);
				else
					return -1;
			}
			
			while (lo != hi)
			{
				mid = (lo + hi) / 2;
				if (val < _rawDblBounds[mid])
				{
					hi = mid;
					continue;
				}
				if (val > _rawDblBounds[mid + 1])
				{
					lo = mid + 1;
					continue;
				}
				// A value strictly inside the bin or on its right edge belongs to bin mid.
				if (val != _rawDblBounds[mid])
					return mid;
				
				if (_rawDblBounds[mid] == _rawDblBounds[mid + 1])
					return mid;
				
				// On the left edge of a non-empty bin the value moves to the previous bin. If that
				// makes lo equal hi, the value equals the lowest bound under a closed outer bound,
				// and bin 0 is returned.
				hi = mid;
			}
		}
		
		return mid;
	}
	
	/**
	 * Same search as the double version, ordering by Date.before, after and equals.
	 */
	int binarySearch(Date val)
	{
		int lo = 0;
		int hi = _numBounds - 1;
		int mid = lo;
		
		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT)
		{
				boolean outOfRange = false;
				if (val.before(_rawDateBounds[0]))
				{
					OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
					if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
						return 0;
					else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						val = belowClosedWrapValue(val);
					else
						return -1;
				}
				else
				{
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						outOfRange = (val.after(_rawDateBounds[_numBounds - 1]) || val.equals(_rawDateBounds[_numBounds - 1]));
					else
						outOfRange = (val.after(_rawDateBounds[_numBounds - 1]));
					
					if (outOfRange)
					{
						OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
						if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
							return _numBounds - 2;
						else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						{
							if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
								val = aboveOpenWrapValue(val);
							else
								val = aboveClosedWrapValue(val);
						}
						else
							return -1;
					}
				}
				
				while (lo != hi)
				{
					mid = (lo + hi) / 2;
					if (val.before(_rawDateBounds[mid]))
					{
						hi = mid;
						continue;
					}
					if (val.after(_rawDateBounds[mid + 1]))
					{
						lo = mid + 1;
						continue;
					}
					if (!val.equals(_rawDateBounds[mid + 1]))
						return mid;
					
					if (_rawDateBounds[mid].equals(_rawDateBounds[mid + 1]))
						return mid;
					
					lo = mid + 1;
				}
		}
		else
		{
			boolean outOfRange = false;
			if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
				outOfRange = (val.before(_rawDateBounds[0]) || val.equals(_rawDateBounds[0]));
			else
				outOfRange = (val.before(_rawDateBounds[0]));
			
			if (outOfRange)
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
				{
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						val = belowOpenWrapValue(val);
					else
						val = belowClosedWrapValue(val);
				}
				else
					return -1;
			}
			else if (val.after(_rawDateBounds[_numBounds - 1]))
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return _numBounds - 2;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
					val = aboveClosedWrapValue(val);
				else
					return -1;
			}
			
			while (lo != hi)
			{
				mid = (lo + hi) / 2;
				if (val.before(_rawDateBounds[mid]))
				{
					hi = mid;
					continue;
				}
				if (val.after(_rawDateBounds[mid + 1]))
				{
					lo = mid + 1;
					continue;
				}
				if (!val.equals(_rawDateBounds[mid]))
					return mid;
				
				if (_rawDateBounds[mid].equals(_rawDateBounds[mid + 1]))
					return mid;
				
				hi = mid;
			}
		}
		
		return mid;
	}
	
	/**
	 * Same search as the double version, ordering by compareTo.
	 */
	int binarySearch(BigDecimal val)
	{
		int lo = 0;
		int hi = _numBounds - 1;
		int mid = lo;
		
		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT)
		{
				boolean outOfRange = false;
				if (val.compareTo(_rawBigDecimalBounds[0]) < 0)
				{
					OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
					if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
						return 0;
					else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						val = belowClosedWrapValue(val);
					else
						return -1;
				}
				else
				{
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						outOfRange = (val.compareTo(_rawBigDecimalBounds[_numBounds - 1]) >= 0);
					else
						outOfRange = (val.compareTo(_rawBigDecimalBounds[_numBounds - 1]) > 0);
					
					if (outOfRange)
					{
						OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
						if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
							return _numBounds - 2;
						else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
						{
							if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
								val = aboveOpenWrapValue(val);
							else
								val = aboveClosedWrapValue(val);
						}
						else
							return -1;
					}
				}
				
				while (lo != hi)
				{
					mid = (lo + hi) / 2;
					if (val.compareTo(_rawBigDecimalBounds[mid]) < 0)
					{
						hi = mid;
						continue;
					}
					if (val.compareTo(_rawBigDecimalBounds[mid + 1]) > 0)
					{
						lo = mid + 1;
						continue;
					}
					if (!val.equals(_rawBigDecimalBounds[mid + 1]))
						return mid;
					
					if (_rawBigDecimalBounds[mid].equals(_rawBigDecimalBounds[mid + 1]))
						return mid;
					
					lo = mid + 1;
				}
		}
		else
		{
			boolean outOfRange = false;
			if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
				outOfRange = (val.compareTo(_rawBigDecimalBounds[0]) <= 0);
			else
				outOfRange = (val.compareTo(_rawBigDecimalBounds[0]) < 0);
			
			if (outOfRange)
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return 0;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
				{
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						val = belowOpenWrapValue(val);
					else
						val = belowClosedWrapValue(val);
				}
				else
					return -1;
			}
			else if (val.compareTo(_rawBigDecimalBounds[_numBounds - 1]) > 0)
			{
				OutOfRangeBehaviorEnum outOfRangeMode = _dataMap.getOutOfRangeMode();
				if (outOfRangeMode == OutOfRangeBehaviorEnum.CLAMP)
					return _numBounds - 2;
				else if (outOfRangeMode == OutOfRangeBehaviorEnum.WRAP)
					val = aboveClosedWrapValue(val);
				else
					return -1;
			}
			
			while (lo != hi)
			{
				mid = (lo + hi) / 2;
				if (val.compareTo(_rawBigDecimalBounds[mid]) < 0)
				{
					hi = mid;
					continue;
				}
				if (val.compareTo(_rawBigDecimalBounds[mid + 1]) > 0)
				{
					lo = mid + 1;
					continue;
				}
				if (!val.equals(_rawBigDecimalBounds[mid]))
					return mid;
				
				if (_rawBigDecimalBounds[mid].equals(_rawBigDecimalBounds[mid + 1]))
					return mid;
				
				hi = mid;
			}
		}
		
		return mid;
	}
	
	// The wrap functions shift an out-of-range value by whole multiples of the bounds range.
	double aboveOpenWrapValue(double val)
	{
		// Every wrap method needs the last bound to be greater than the first, or the range is
		// zero.
		double minBound = _rawDblBounds[0];
		double maxBound = _rawDblBounds[_numBounds - 1];
		
		// With bounds 0 and 10, 25 becomes 5 and 20 becomes 0, so the excluded top bound lands on
		// the lowest bound.
		return val - (Math.floor((val - minBound) / (maxBound - minBound)) * (maxBound - minBound));
	}
	
	double aboveClosedWrapValue(double val)
	{
		double minBound = _rawDblBounds[0];
		double maxBound = _rawDblBounds[_numBounds - 1];
		
		// With bounds 0 and 10, 25 becomes 5 and 20 becomes 10, so an exact multiple lands on the
		// included top bound.
		return val - ((Math.ceil((val - minBound) / (maxBound - minBound)) - 1) * (maxBound - minBound));
	}
	
	double belowClosedWrapValue(double val)
	{
		double minBound = _rawDblBounds[0];
		double maxBound = _rawDblBounds[_numBounds - 1];
		
		// With bounds 0 and 10, -5 becomes 5 and -10 becomes 0, which keeps the included lowest
		// bound.
		return val + ((Math.ceil((maxBound - val) / (maxBound - minBound)) - 1) * (maxBound - minBound));
	}
	
	double belowOpenWrapValue(double val)
	{
		double minBound = _rawDblBounds[0];
		double maxBound = _rawDblBounds[_numBounds - 1];
		
		// With bounds 0 and 10, -5 becomes 5 and -10 becomes 10, since the lowest bound is
		// excluded.
		return val + (Math.floor((maxBound - val) / (maxBound - minBound)) * (maxBound - minBound));
	}
	
	Date aboveOpenWrapValue(Date val)
	{
		long minBound = _rawDateBounds[0].getTime();
		long maxBound = _rawDateBounds[_numBounds - 1].getTime();
		long rawVal = val.getTime();
		
		// Long division truncates, which equals floor here because val lies above the top bound,
		// so both operands are positive.
		rawVal = rawVal - (long)(Math.floor((rawVal - minBound) / (maxBound - minBound)) * (maxBound - minBound));
		return new Date(rawVal);
	}
	
	Date aboveClosedWrapValue(Date val)
	{
		long minBound = _rawDateBounds[0].getTime();
		long maxBound = _rawDateBounds[_numBounds - 1].getTime();
		long rawVal = val.getTime();
		
		// The casts to double keep the fraction that ceil needs. With long division and bounds 0
		// and 10, 25 would give 2 instead of 2.5 and end at 15, still out of range.
		rawVal = rawVal - (long)((Math.ceil((double)(rawVal - minBound) / (double)(maxBound - minBound)) - 1) * (maxBound - minBound));
		return new Date(rawVal);
	}
	
	Date belowClosedWrapValue(Date val)
	{
		long minBound = _rawDateBounds[0].getTime();
		long maxBound = _rawDateBounds[_numBounds - 1].getTime();
		long rawVal = val.getTime();
		
		rawVal = rawVal + (long)((Math.ceil((double)(maxBound - rawVal) / (double)(maxBound - minBound)) - 1) * (maxBound - minBound));
		return new Date(rawVal);
	}
	
	Date belowOpenWrapValue(Date val)
	{
		long minBound = _rawDateBounds[0].getTime();
		long maxBound = _rawDateBounds[_numBounds - 1].getTime();
		long rawVal = val.getTime();
		
		// Truncation equals floor here because val lies below the lowest bound, so both operands
		// are positive.
		rawVal = rawVal + (long)(Math.floor((maxBound - rawVal) / (maxBound - minBound)) * (maxBound - minBound));
		return new Date(rawVal);
	}
	
	BigDecimal aboveOpenWrapValue(BigDecimal val)
	{
		BigDecimal minBound = _rawBigDecimalBounds[0];
		BigDecimal maxBound = _rawBigDecimalBounds[_numBounds - 1];
		
		// Dividing at scale 0 with floor rounding gives the whole number of ranges to remove.
		BigDecimal divResult = val.subtract(minBound).divide(maxBound.subtract(minBound), 0, BigDecimal.ROUND_FLOOR);
		return val.subtract(divResult.multiply(maxBound.subtract(minBound)));
	}
	
	BigDecimal aboveClosedWrapValue(BigDecimal val)
	{
		BigDecimal minBound = _rawBigDecimalBounds[0];
		BigDecimal maxBound = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal one = new BigDecimal(1.0);
		
		// Ceiling at scale 0, minus one, matches the double version.
		BigDecimal divResult = val.subtract(minBound).divide(maxBound.subtract(minBound), 0, BigDecimal.ROUND_CEILING).subtract(one);
		return val.subtract(divResult.multiply(maxBound.subtract(minBound)));
	}
	
	BigDecimal belowClosedWrapValue(BigDecimal val)
	{
		BigDecimal minBound = _rawBigDecimalBounds[0];
		BigDecimal maxBound = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal one = new BigDecimal(1.0);
		
		BigDecimal divResult = maxBound.subtract(val).divide(maxBound.subtract(minBound), 0, BigDecimal.ROUND_CEILING).subtract(one);
		return val.add(divResult.multiply(maxBound.subtract(minBound)));
	}
	
	BigDecimal belowOpenWrapValue(BigDecimal val)
	{
		BigDecimal minBound = _rawBigDecimalBounds[0];
		BigDecimal maxBound = _rawBigDecimalBounds[_numBounds - 1];
		
		BigDecimal divResult = maxBound.subtract(val).divide(maxBound.subtract(minBound), 0, BigDecimal.ROUND_FLOOR);
		return val.add(divResult.multiply(maxBound.subtract(minBound)));
	}	
	
	double[] getDblBounds()
	{
		double min = _dataMap.getDblMinExtent();
		double max = _dataMap.getDblMaxExtent();
		
		// The bounds are evenly spaced, with one more bound than outputs. With min 0, max 10 and
		// four outputs they are 0, 2.5, 5, 7.5 and 10.
		double step = (max - min) / _numDstValues;
		
		double[] result = new double[_numDstValues + 1];
		for (int i = 0; i <= _numDstValues; i++)
		{
			result[i] = min + (step * i);
		}
		
		return result;
	}
	
	Date[] getDateBounds()
	{
		long min = _dataMap.getDateMinExtent();
		long max = _dataMap.getDateMaxExtent();
		
		double step = (max - min) / _numDstValues;
		
		Date[] result = new Date[_numDstValues + 1];
		for (int i = 0; i <= _numDstValues; i++)
		{
			result[i] = new Date(min + (long)(step * i));
		}
		
		return result;
	}
	
	BigDecimal[] getBigDecimalBounds()
	{
		BigDecimal min = _dataMap.getBigDecimalMinExtent();
		BigDecimal max = _dataMap.getBigDecimalMaxExtent();
		
		// The int argument is a rounding mode, so the quotient keeps the scale of max minus min.
		BigDecimal step = max.subtract(min).divide(new BigDecimal((double)_numDstValues), 4);
		
		BigDecimal[] result = new BigDecimal[_numDstValues + 1];
		for (int i = 0; i <= _numDstValues; i++)
		{
			result[i] = min.add(step.multiply(new BigDecimal((double)i)));
		}
		
		return result;
	}

	/**
	 * Each value minExtents[i] is placed in a bin of bounds, and maxExtents[bin] is written to
	 * dstValues[i]. maxExtents needs one entry per bin, which is bounds.length - 1.
	 */
	public void nonUniformMapValues(double[] bounds, double[] minExtents,
			double[] maxExtents, double[] defaultValues, double[] dstValues)
	{
		// These fields must be set before any search, since binarySearch and the wrap methods read
		// them.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
		
		boolean hasInputNulls = (_inNullMask != null);
    	boolean hasNulls = (_dstNullMask != null);
    	
    	// Masks are checked only when one exists. The loop below does the same mapping without
    	// them.
    	if (hasInputNulls || hasNulls)
		{
			for (int i = 0; i < _numInputValues; i++)
    		{
				if (hasInputNulls && (_inNullMask.getNull(i)))
    				setToNull(i);
				else
    			{
        			int index = binarySearch(minExtents[i]);
        			if (index == -1)
        			{
        				// Only element 0 of defaultValues is used, and without defaults the value
        				// becomes null. Under any other mode that yields -1, dstValues[i] keeps
        				// its prior content.
        				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
        				{
        					if (defaultValues == null)
        						setToNull(i);
        					else
        						dstValues[i] = defaultValues[0];
        				}
        				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
        					setToNull(i);
        			}
        			else
        			{
        				// _dstNullMask is indexed by bin, so a null bin makes every value in it
        				// null.
        				if (hasNulls && _dstNullMask.getNull(index))
	    					setToNull(i);
        				else
        					dstValues[i] = maxExtents[index];
        			}
    			}
    		}
		}
		else
		{
			for (int i = 0; i < _numInputValues; i++)
    		{
    			int index = binarySearch(minExtents[i]);
    			if (index == -1)
    			{
    				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
    				{
    					if (defaultValues == null)
    						setToNull(i);
    					else
    						dstValues[i] = defaultValues[0];
    				}
    				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
    					setToNull(i);
    			}
    			else
    				dstValues[i] = maxExtents[index];
    		}
		}
	}

	private BinnedDataMap.DataMap _dataMap;
	int _numInputValues;
	int _numDstValues;
	/**
	 * This is the length of the current bounds array. The number of bins is one fewer.
	 */
	int _numBounds;
	Dimensions _dims;
	NullMask _inNullMask;
	NullMask _dstNullMask;
	/**
	 * setToNull creates this mask. It stays null when no output value was set to null.
	 */
	NullMask _outNullMask;
	
	double[] _rawDblBounds;
	Date[] _rawDateBounds;
	BigDecimal[] _rawBigDecimalBounds;
}
