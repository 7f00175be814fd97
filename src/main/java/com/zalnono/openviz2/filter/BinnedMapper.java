package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import java.math.BigDecimal;
import java.util.Date;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.awt.Color;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.IDataMap;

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
		
		// The step is rounded half-up (mode 4) to 28 decimal places.
		BigDecimal step = max.subtract(min).divide(new BigDecimal((double)_numDstValues), 28, 4);
		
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

    /*
    *** These mapping functions are used to efficiently walk the input values and binary search through bounds
    */
    public void nonUniformMapValues(double[] bounds, double[] inputData, float[] srcValues, float[] defaultValues, float[] dstValues) {
        // Maps inputData[i] for each i below _numInputValues into dstValues[i]. Only
        // defaultValues[0] is ever read. srcValues must have an entry for every bin binarySearch
        // can return other than -1. In any out-of-range mode other than USE_DEFAULT or USE_NULL,
        // dstValues[i] keeps whatever it held before.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        // Tested once per call so that, when neither mask is set, the loop below runs with no
        // per-value mask checks.
        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               // A result of -1 means the value is out of range; any other result is used directly
               // as an index into srcValues.
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   // Only USE_DEFAULT and USE_NULL write anything for an out-of-range value; for
                   // any other mode this index is skipped.
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // With no default list, USE_DEFAULT falls back to a null instead of
                        // failing on defaultValues[0].
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       // USE_NULL ignores defaultValues entirely, even when one is supplied.
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Reached only for non-null inputs, so a null input is never compared with the
                    // bounds and never reaches srcValues.
                    int bin = binarySearch(inputData[i]);
                    // Out-of-range handling is the same as in the unmasked loop; the destination
                    // mask only applies once a bin has been found.
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin))
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, long[] srcValues, long[] defaultValues, long[] dstValues) {
        // Same mapping as the float overload, for long values; entries are copied as they are,
        // with no conversion.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        // The long overload also walks only _numInputValues entries, whatever the lengths of
        // inputData and dstValues.
        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for int values; entries are copied as they are, with no
     * conversion.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, int[] srcValues, int[] defaultValues, int[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for short values; dstValues[i] receives srcValues[bin]
     * or defaultValues[0] unchanged, with no widening or narrowing.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, short[] srcValues, short[] defaultValues, short[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the float overload, for byte values; dstValues[i] receives srcValues[bin] or
     * defaultValues[0] unchanged, with no widening or narrowing.
     */
    public void nonUniformMapValues(double[] bounds, double[] inputData, byte[] srcValues, byte[] defaultValues, byte[] dstValues) {
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    // Only non-null inputs are searched; the destination mask is then checked by
                    // bin before srcValues is read.
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, PointFloat2[] srcValues, PointFloat2[] defaultValues, PointFloat2[] dstValues) {
        // Same mapping as the float overload, for PointFloat2 entries. dstValues[i] receives the
        // same object as srcValues[bin] or defaultValues[0], not a copy. Every input that lands in
        // one bin therefore shares one object with the source array.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // A PointFloat2 default is the single object defaultValues[0], shared by every
               // out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, PointFloat3[] srcValues, PointFloat3[] defaultValues, PointFloat3[] dstValues) {
        // Same mapping as the float overload, for PointFloat3 entries. Assignments share the
        // source or default object rather than copying it, so several outputs may refer to one
        // instance.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // A PointFloat3 default is the single object defaultValues[0], shared by every
               // out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, Date[] srcValues, Date[] defaultValues, Date[] dstValues) {
        // Same mapping as the float overload, for Date entries. Date is mutable and only the
        // reference is assigned, so calling setTime on one output also changes the source entry
        // and every other output taken from the same bin or default.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a Date default is the single object defaultValues[0],
               // shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, Color[] srcValues, Color[] defaultValues, Color[] dstValues) {
        // Same mapping as the float overload, for Color entries; outputs share the source or
        // default Color objects.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a Color default is the single object defaultValues[0],
               // shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

    public void nonUniformMapValues(double[] bounds, double[] inputData, String[] srcValues, String[] defaultValues, String[] dstValues) {
        // Same mapping as the float overload, for String entries; outputs share the source or
        // default String objects.
        _numBounds = bounds.length;
        _rawDblBounds = bounds;

        boolean hasInputNullMask = (_inNullMask != null);
        boolean hasDstNullMask = (_dstNullMask != null);

        if (!hasInputNullMask && !hasDstNullMask) {
            for (int i = 0; i < _numInputValues; i++) {
               int bin = binarySearch(inputData[i]);
               // As in the other overloads, a String default is the single object
               // defaultValues[0], shared by every out-of-range output.
               if (bin == -1) {
                   if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            dstValues[i] = defaultValues[0];
                   }
                   else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                       setToNull(i);
                   }
               }
               else
                   dstValues[i] = srcValues[bin];
            }
        }
        else {
            // Input and/or destination may have nulls
            for (int i = 0; i < _numInputValues; i++) {
                // check input value for null
                if (hasInputNullMask && _inNullMask.getNull(i))
                    setToNull(i);
                else {
                    int bin = binarySearch(inputData[i]);
                    if (bin == -1) {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                setToNull(i);
                            else
                                dstValues[i] = defaultValues[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                            setToNull(i);
                        }
                    }
                    else {
                        // Set the value, but first check if it is "null" in the dst
                        if (hasDstNullMask && _dstNullMask.getNull(bin)) 
                            setToNull(i);
                        else
                            dstValues[i] = srcValues[bin];
                    }
                }
            }
        }
    }

  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * double Input Type.
   * BigDecimal Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     double[] inputValues,
     BigDecimal[] values,
     BigDecimal[] defaults,
     BigDecimal[] dst) {

    // Iterate over the values
    int i;
    // The loop runs to _numInputValues, not inputValues.length. inputValues and dst must each hold
    // at least that many entries, or an ArrayIndexOutOfBoundsException is thrown partway through
    // and the entries before it stay written. With _numInputValues of zero, nothing is read or
    // written.
    final double[] inVals = inputValues;
    // vals is the caller's array, not a copy. In-range outputs receive references to its
    // BigDecimal objects, so several outputs can share one object. BigDecimal is immutable, so
    // that sharing cannot be seen through the values.
    final BigDecimal[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    // This is tested before getNull in the masked loop, so a call that sets only a destination
    // mask never dereferences the null input mask.
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    // The search is given only the value, so the bounds for this call are stored in fields first.
    // The caller's array is kept by reference, and _numBounds is fixed at its length at this
    // point.
    _rawDblBounds = bounds;

    // When both masks are null, this loop must behave exactly like the masked loop below; it only
    // drops the mask tests. Keep the out-of-range rules of the two loops in step.
    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // A search result of -1 means the value fell outside the bounds. Any other result
          // indexes values and, in the masked loop, the destination mask. USE_DEFAULT with a null
          // defaults array falls back to setToNull. Only defaults[0] is ever read, so a non-null
          // defaults array must hold at least one element. Any mode other than USE_DEFAULT or
          // USE_NULL leaves dst[i] as the caller left it.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          // The input mask is checked before the search. A value at a null position is therefore
          // never looked up, and neither the defaults nor the destination mask affect it.
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // The destination mask is consulted only for in-range values, and it is indexed by bin,
          // not by i. A bin marked null nulls every input that lands in it, while out-of-range
          // values still follow the mode alone. For example, with values = {a, b, c} and bin 1
          // marked null, inputs in bin 1 go to setToNull while inputs in bins 0 and 2 get a and c.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * double Input Type.
   * Object Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     double[] inputValues,
     Object[] values,
     Object[] defaults,
     Object[] dst) {

    // Iterate over the values
    int i;
    final double[] inVals = inputValues;
    // vals is the caller's array, not a copy, and dst receives the same references. A mutable
    // element changed later shows through every output mapped to its bin. The default defaults[0]
    // is likewise one object shared by every out-of-range output.
    final Object[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Only defaults[0] is used. An empty non-null defaults array throws on the first
          // out-of-range value met under USE_DEFAULT.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          // This also skips the out-of-range handling, so a null input is never replaced by the
          // default.
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * double Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     double[] values,
     double[] defaults,
     double[] dst) {

    // Iterate over the values
    int i;
    // The input type only drives the search. The float value itself never reaches dst, which
    // receives only bin values or defaults[0]. Example: with values = {0.5, 1.5, 2.5}, an input
    // whose search returns 2 gives dst[i] = 2.5.
    final float[] inVals = inputValues;
    final double[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Under USE_NULL, and under USE_DEFAULT with null defaults, the outcome is the same
          // setToNull(i) call rather than a write to dst[i].
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * float Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     float[] values,
     float[] defaults,
     float[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Primitive bin values are copied into dst, so later changes to values do not alter results
    // already written.
    final float[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    // Only the absence of both masks takes this loop. A mask of either kind sends every value
    // through the checked loop.
    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * long Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     long[] values,
     long[] defaults,
     long[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final long[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Modes other than the two named here leave dst[i] unchanged. A dst reused across calls
          // keeps its earlier contents at those positions.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * int Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     int[] values,
     int[] defaults,
     int[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final int[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    // dstMaskIsNull only selects the loop; the checked loop tests _dstNullMask directly.
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * short Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     short[] values,
     short[] defaults,
     short[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Example: with values = {10, 20, 30}, an input whose search returns 1 gives dst[i] = 20. One
    // whose search returns -1 under USE_DEFAULT with defaults = {99} gives 99.
    final short[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // _dataMap is dereferenced only when a value is out of range. A run in which every value
          // lands in a bin never reads the mode.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * byte Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     byte[] values,
     byte[] defaults,
     byte[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final byte[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * PointFloat2 Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     PointFloat2[] values,
     PointFloat2[] defaults,
     PointFloat2[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // dst receives references to the caller's PointFloat2 objects, not copies. Every output in one
    // bin, and every out-of-range output given the default, shares a single object.
    final PointFloat2[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * PointFloat3 Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     PointFloat3[] values,
     PointFloat3[] defaults,
     PointFloat3[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // As with the other object types, dst entries are the same PointFloat3 objects held in values
    // and defaults.
    final PointFloat3[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }
 // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * Date Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     Date[] values,
     Date[] defaults,
     Date[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Date is mutable and dst receives references, not copies. Changing one output Date changes
    // every output mapped to the same bin, as well as the entry in values itself.
    final Date[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          // A null input skips both the search and the default, so its output is always produced
          // by setToNull.
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  }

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
	
    
    /**
     * Maps each long input to the PointFloat3 of its bin. Elements are copied as references, so
     * output entries share objects with values and defaults. Only defaults[0] is ever read, and
     * values needs an entry for every index binarySearch can return other than -1.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, PointFloat3[] values, PointFloat3[] defaults, PointFloat3[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        // The mask checks are worked out once per call so that the inner loops test local
        // booleans.
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        // The loop without masks never calls getNull. When both masks report no nulls, it must
        // give the same result as the masked loop below.
        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		// Converting a long to double is exact only up to 2^53. For example,
        		// 9007199254740993 becomes 9007199254740992, so inputs that large can land in the
        		// bin of a neighbouring value.
        		output_index = binarySearch((double) inputs[input_index]);
        		
            	// -1 is the only out-of-range signal tested. Any other result is used directly as
            	// an index into values and into the result mask.
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		// A null defaults array makes USE_DEFAULT behave like USE_NULL.
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// The same first default is used whatever the input, and an empty
                			// non-null defaults array throws ArrayIndexOutOfBoundsException here.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            			setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
           			output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			// A null input is never searched, so its stored value does not matter, even if
           			// it lies outside every bound.
           			setToNull(input_index);
            	}
            	else {            	
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		// This out-of-range handling must stay identical to the loop without masks, so
            		// a change to one needs the same change in the other.
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		// The out-of-range test comes first, so getNull is never asked for index
                		// -1.
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}	
            	}	
        	}
        }
    }

    /**
     * Date is mutable and only references are copied, so changing a Date reached through output
     * also changes the same object in values or defaults.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, Date[] values, Date[] defaults, Date[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		// The long-to-double conversion has the same 2^53 precision limit as in the
        		// PointFloat3 overload.
        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// Every out-of-range input gets the same Date object, not a copy of
                			// it.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            			setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
            	else {            	
            		// This point is reached only when the input is not null, so a null input never
            		// affects the result mask lookup.
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                     			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		// A null bin wins over the bin's value, even when values holds a non-null
                		// Date there.
                		setToNull(input_index);
                	}
                	else {	
                		output[input_index] = values[output_index];
                	}	
            	}	
        	}
        }
    }

    /**
     * Maps each long input to the Color of its bin. As in the other reference overloads, output
     * receives the same Color objects held in values and defaults.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, Color[] values, Color[] defaults, Color[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		// Inputs beyond 2^53 in magnitude are rounded before the search and may fall into
        		// an adjacent bin.
        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// Only the first default colour is used, and an empty defaults array
                			// throws here.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            			setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
            	else {            	
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		// The result mask is read with the bin index, so its length must cover the
                		// entries of values rather than the inputs.
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}	
            	}	
        	}
        }

    }
    
    /**
     * Maps each long input to the String of its bin. Null handling and the USE_DEFAULT and
     * USE_NULL rules match the other overloads.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, String[] values, String[] defaults, String[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// A null defaults array is checked, but a null entry at defaults[0] is
                			// copied into output as it is.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
           				setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
            	else {            	
            		// The search runs only for inputs that are not null.
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each long input to the BigDecimal of its bin. "BigDecimal defaults[]" is the same type
     * as BigDecimal[]. Only the input is converted to double; the BigDecimal entries are copied by
     * reference and never rounded.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, BigDecimal[] values, BigDecimal defaults[], BigDecimal[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		// Inputs whose magnitude exceeds 2^53 lose precision in this conversion before the
        		// search.
        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
        			setToNull(input_index);
            	}
            	else {            	
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}	
            	}	
        	}
        }
    }

    /**
     * Maps each long input to an Object of its bin. Java arrays are covariant, so if output is
     * really a narrower array type than the objects being stored, the assignment throws
     * ArrayStoreException.
     */
    public void nonUniformMapValues(double[] bounds, long[] inputs, Object[] values, Object[] defaults, Object[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		// The element's runtime type is not checked here, so output must accept
            		// whatever values holds.
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
        			setToNull(input_index);
            	}
            	else {            	
            		// Input nulls are tested before the search, so a null input never reaches
            		// binarySearch.
            		output_index = binarySearch((double) inputs[input_index]);
            		
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each int input to the double of its bin. Every int converts to double exactly, so no
     * rounding can shift an input into another bin.
     */
    public void nonUniformMapValues(double[] bounds, int[] inputs, double[] values, double[] defaults, double[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// Only defaults[0] is read, and the default does not depend on which
                			// side of the bounds the input fell.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
        				
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
        			// A null input takes priority over both the out-of-range rules and the result
        			// mask.
        			setToNull(input_index);
            	}
        		else {
            		output_index = binarySearch((double) inputs[input_index]);
            	
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each int input to the float of its bin. The bin values are copied unchanged. The int is
     * widened to double only to compare it with the bounds.
     */
    public void nonUniformMapValues(double[] bounds, int[] inputs, float[] values, float[] defaults, float[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// Under USE_DEFAULT every out-of-range input receives defaults[0].
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
        		
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
        		else {
            		output_index = binarySearch((double) inputs[input_index]);
            	
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each int input to the long of its bin. Only the input goes through double; the long
     * values are copied as they are, with no precision loss.
     */
    public void nonUniformMapValues(double[] bounds, int[] inputs, long[] values, long[] defaults, long[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		// values[output_index] throws ArrayIndexOutOfBoundsException if values has
            		// fewer entries than the bins binarySearch can report.
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
           	
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
        		else {
        			output_index = binarySearch((double) inputs[input_index]);
        		
        			if (output_index == -1) {  
        				// USE_DEFAULT writes the first default value (or null if there are none),
        				//   USE_NULL sets the result to null.
        				// Other out of range modes leave the result untouched.
        				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
        					if (defaults == null) {
        						setToNull(input_index);
        					}
        					else {
        						output[input_index] = defaults[0];
        					}
        				}
        				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
        					setToNull(input_index);
        				}
        			}
        			else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
        				setToNull(input_index);
        			}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each int input to the int of its bin, with the same null and out-of-range rules as the
     * other overloads.
     */
    public void nonUniformMapValues(double[] bounds, int[] inputs, int[] values, int[] defaults, int[] output) {  
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			// With no null masks, a null defaults array is the only way to reach
                			// setToNull under USE_DEFAULT.
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
            				
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
        		else {
            		output_index = binarySearch((double) inputs[input_index]);
            	
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    /**
     * Maps each int input to the short of its bin. The shorts are copied without any conversion.
     */
    public void nonUniformMapValues(double[] bounds, int[] inputs, short[] values, short[] defaults, short[] output) {  
    	
    	this._numBounds = bounds.length;

        this._rawDblBounds = bounds;
        
        int input_index, output_index;

        // faster tests
        boolean inputNullsIsNull = (_inNullMask == null);
        boolean inputNullsIsNonNull = !inputNullsIsNull;
        boolean resultNullsIsNull = (_dstNullMask == null);
        boolean resultNullsIsNonNull = !resultNullsIsNull;

        if (inputNullsIsNull && resultNullsIsNull) {

        	for (input_index=0; input_index<_numInputValues; ++input_index) {

        		output_index = binarySearch((double) inputs[input_index]);
        		
            	if (output_index == -1) {  
                	
            		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {            			
                		if (defaults == null) {
                			setToNull(input_index);
                		}
                		else {
                			output[input_index] = defaults[0];
                		}
            		}
            		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                		setToNull(input_index);
            		}
           			// Other out of range modes leave the result untouched.
            	}
            	else {
            		// The value copied depends only on the bin, so all inputs between the same
            		// pair of bounds get the same short.
            		output[input_index] = values[output_index];
            	} 
        	}
        }
        else { 
            // either the input or the output (or both) has null values.
        	for (input_index=0; input_index<_numInputValues; ++input_index) {
        		// if there are any nulls on the input, set the result to null.
        		if (inputNullsIsNonNull && _inNullMask.getNull(input_index)) {
           			setToNull(input_index);
            	}
        		else {
            		output_index = binarySearch((double) inputs[input_index]);
            	
            		if (output_index == -1) {  
                    	// USE_DEFAULT writes the first default value (or null if there are none),
                		//   USE_NULL sets the result to null.
            			// Other out of range modes leave the result untouched.
                		if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {             			
                    		if (defaults == null) {
                    			setToNull(input_index);
                    		}
                    		else {
                    			output[input_index] = defaults[0];
                    		}
                		}
                		else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
                   			setToNull(input_index);
                		}
                	}
                	else if (resultNullsIsNonNull && _dstNullMask.getNull(output_index)) {
                		// A bin marked null in _dstNullMask sets the result to null for every
                		// input that lands in that bin.
                		setToNull(input_index);
                	}
                	else {
                		output[input_index] = values[output_index];
                	}
            	}
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        byte[] myInputColors_,
        byte[] myDefaultOutputColor_,
        byte[] outputColors_)
    {
        _numBounds = bounds0_.length;
        // The array is kept by reference, not copied, so later writes by the caller to bounds0_
        // show through this field. Every mapping call overwrites it.
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        // Fast path with no per-element mask tests. With both masks absent it gives the same
        // results as the general loop below, so any change to the mapping rules must be made in
        // both loops.
        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                // Only -1 is treated as out of range. Any other result is used unchecked as an
                // index into myInputColors_, and into the destination mask in the loop below, so
                // it must stay below myInputColors_.length.
                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // Only element 0 of the default array is ever read. A null array means
                        // there is no default, so the output is nulled. An empty non-null array
                        // throws ArrayIndexOutOfBoundsException.
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            // Every out-of-range input gets this same single default value.
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        // A mode that matches neither branch writes nothing, so outputColors_[i]
                        // keeps whatever the caller had stored there.
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            // Taken when either mask is present. The order matters: the input mask is tested
            // first, then the bin lookup runs, then the destination mask is tested.
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    // The input mask is checked per position, and it decides before the bin lookup
                    // runs.
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        // Skipping the lookup means a null input is never classed as out of range
                        // and never receives the default value.
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                // Same out-of-range handling as the fast path. Reaching this point means the input
                // mask either is absent or did not mark this position.
                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        // Tested with the bin index, not the input position, so every input that
                        // lands in a bin marked null becomes null whatever its key. Out-of-range
                        // keys never reach this test and can still receive the default value.
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            // Skips the write, so the bin's entry in myInputColors_ is never read
                            // for an input whose bin is masked.
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        PointFloat2[] myInputColors_,
        PointFloat2[] myDefaultOutputColor_,
        PointFloat2[] outputColors_)
    {
        // Mapping rules match the byte[] overload above. Output slots receive the PointFloat2
        // references themselves, so input, default and output entries share objects.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        PointFloat3[] myInputColors_,
        PointFloat3[] myDefaultOutputColor_,
        PointFloat3[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the PointFloat3 objects held
        // by the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Date[] myInputColors_,
        Date[] myDefaultOutputColor_,
        Date[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Date is mutable and the slots share instances,
        // so changing one Date through any output slot changes it for every slot and input entry
        // holding it.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Color[] myInputColors_,
        Color[] myDefaultOutputColor_,
        Color[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the Color objects from the
        // input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        String[] myInputColors_,
        String[] myDefaultOutputColor_,
        String[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the String references from
        // the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        BigDecimal[] myInputColors_,
        BigDecimal[] myDefaultOutputColor_,
        BigDecimal[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the BigDecimal objects from
        // the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Catch-all for reference types that have no overload of their own. Java picks an overload
     * from the static array types at compile time. If outputColors_ is at runtime an array of a
     * narrower element type, storing an incompatible element throws ArrayStoreException.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Object[] myInputColors_,
        Object[] myDefaultOutputColor_,
        Object[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            // Output slots receive references, not copies, so they share objects
                            // with the default and input arrays.
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Keys are short here and are widened to int for the lookup, so every value from -32768 to
     * 32767 reaches it unchanged. The outputs are primitive copies.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        double[] myInputColors_,
        double[] myDefaultOutputColor_,
        double[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Same as the short-keyed double[] overload, but writing float values.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        float[] myInputColors_,
        float[] myDefaultOutputColor_,
        float[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Same as the short-keyed double[] overload, but writing long values.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        long[] myInputColors_,
        long[] myDefaultOutputColor_,
        long[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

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

	////////////////////////////////////////////////////////////////////////////
	//
	// public interface
	//
	///////////////////////////////////////////////////////////////////////////

    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		float[] attributeValues,
		float[] defaultValues,
		float[] dataValues
	)
	{
		// A null bounds throws NullPointerException here. The array is kept by reference, not
		// copied, so later changes by the caller show up in _rawDblBounds. Both fields are set
		// before any lookup in this call.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		// A null mask means unmasked. Testing this once lets the else branch skip all per-element
		// mask checks.
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		// This branch runs when either mask is present. The inUnmasked test and the _dstNullMask
		// null test inside it each guard a mask that may still be null.
		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			// The loop runs to _numInputValues, not inputData.length. That field must match this
			// input before the call, and inputData and dataValues need at least that many entries.
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					// The input mask is indexed by element and checked before the lookup. A masked
					// element is never searched and never receives a default.
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				// Only -1 is treated as out of range. Any other result is used directly as an
				// index into attributeValues and the destination mask, so attributeValues needs an
				// entry for every index binarySearch can return.
				if (idx == -1)
				{
					// When the mode is neither USE_DEFAULT nor USE_NULL, dataValues[i] is left
					// untouched and keeps whatever the caller put there.
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							// Only the first entry of defaultValues is ever read, and an empty
							// non-null array throws ArrayIndexOutOfBoundsException here. A default
							// never passes through the destination mask, which is checked only for
							// in-range values.
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						// The destination mask is indexed by bin, not by element, so one null bin
						// nulls every input that lands in it. For example, if bin 2 is null in
						// _dstNullMask and inputs 0 and 5 both fall in bin 2, both go to
						// setToNull.
						setToNull(i);
						continue;
					}
	
					// The bin index picks the attribute, and the element index picks the output
					// slot. Both arrays are addressed differently, so attributeValues and
					// dataValues need not be the same length.
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			// No mask is consulted here. Each element gets a bin value, a default or a setToNull
			// call, or is left as it was.
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for long values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		long[] attributeValues,
		long[] defaultValues,
		long[] dataValues
	)
	{

		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}
	
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for int values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		int[] attributeValues,
		int[] defaultValues,
		int[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for short values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		short[] attributeValues,
		short[] defaultValues,
		short[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input null mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for byte attribute values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		byte[] attributeValues,
		byte[] defaultValues,
		byte[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * Elements are stored by reference. Every input in the same bin shares one PointFloat2
     * instance, and every out-of-range default shares defaultValues[0].
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		PointFloat2[] attributeValues,
		PointFloat2[] defaultValues,
		PointFloat2[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * Elements are stored by reference. Every input in the same bin shares one PointFloat3
     * instance, and every out-of-range default shares defaultValues[0].
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		PointFloat3[] attributeValues,
		PointFloat3[] defaultValues,
		PointFloat3[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// timestamps
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		Date[] attributeValues,
		Date[] defaultValues,
		Date[] dataValues
	)
	{
		// Date is mutable, and each mapped slot holds the same Date object as attributeValues[idx]
		// or defaultValues[0]. Changing one of them changes every slot that shares it.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// color
	
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		Color[] attributeValues,
		Color[] defaultValues,
		Color[] dataValues
	)
	{
		// Each mapped slot holds the same Color reference as attributeValues[idx] or
		// defaultValues[0]; no new objects are created.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// string data
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		String[] attributeValues,
		String[] defaultValues,
		String[] dataValues
	)
	{
		// Each mapped slot holds the same String reference as attributeValues[idx] or
		// defaultValues[0].
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// big decimal
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		BigDecimal[] attributeValues,
		BigDecimal[] defaultValues,
		BigDecimal[] dataValues
	)
	{
		// Each mapped slot holds the same BigDecimal reference as attributeValues[idx] or
		// defaultValues[0].
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	/**
	 * Writes dstValues[i] for i in [0, _numInputValues). _numInputValues must already be set and
	 * must not exceed the length of inArray or dstValues, because the loops never check array
	 * lengths. An out-of-range value under a mode other than USE_DEFAULT or USE_NULL leaves
	 * dstValues[i] as it was.
	 */
	public void nonUniformMapValues (double [] bndsArray, byte [] inArray, 
			Object [] dstArray, Object [] defaultValue, Object [] dstValues)
	{
		// binarySearch is passed only the value, so the bounds are stored on the instance before
		// the first search.
		_numBounds = bndsArray.length;
		_rawDblBounds = bndsArray;


		boolean allInputValid = false; 
		boolean useSpecificInputMask = (_inNullMask != null);
		boolean useSpecificDstMask = (_dstNullMask != null);
		// With neither mask present, the fast path below runs one search per input and makes no
		// getNull calls. For example, 1000 inputs cost 1000 searches and nothing else.
		allInputValid = (!useSpecificInputMask && !useSpecificDstMask);


		if (allInputValid) {
			int idx; 
			for (int i = 0; i < _numInputValues; i++) {
				idx = binarySearch(inArray[i]);
				// The out-of-range handling here matches the masked loop below; keep the two in
				// step when changing either.
				if (idx == -1) {
					// out of range regarding one of the bounds. return default or null value
					// depending on binning parameters.
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						// Under USE_DEFAULT, a null default still yields a null output rather than
						// an exception.
						if (defaultValue == null) {
							setToNull(i);
						}
						else {
							dstValues[i] = defaultValue[0];  // default value is a scalar
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(i);
					}
				}
				else {
					// use the return range
					dstValues[i] = dstArray[idx];
				}
			}
		}
		else { // need to check each one of the masks. 
			for (int i = 0; i < _numInputValues; i++) {
				boolean isInputValid;
				// With no input mask every input counts as valid. This loop then differs from the
				// fast path only by the destination-mask check.
				isInputValid = !(useSpecificInputMask && _inNullMask.getNull(i)); 
				if (!isInputValid) {
					setToNull(i);
				}
				else {
					int idx = binarySearch(inArray[i]);
					// The range check comes before the destination-mask check, so getNull is never
					// called with -1.
					if (idx == -1) {
						// out of range
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null) {
								setToNull(i);
							}
							else {
								dstValues[i] = defaultValue[0];
							}
						}
						else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(i);
						}
					}
					else if (useSpecificDstMask && _dstNullMask.getNull(idx)) {
						// null return status
						setToNull(i);
					}
					else {
						// _dstNullMask is indexed by bin, not by input position. If an input lands
						// in bin 2 and _dstNullMask.getNull(2) is true, output i is null even
						// though the input itself was valid.
						dstValues[i] = dstArray[idx];
					}
				}
			}
		}
	}

	///////////////////////////////////////////
	// This series of mapValues() code the input precision
	// and the output precision. 

	///////////////////////////////////////////////////////////////////////
	// Input value type: double

	public NullMask mapValues (double [] inArray, double [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be stored natively as double[]. Any other element type
		// throws ClassCastException here, outside the coercion try.
		double [] d = (double [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		// Re-read on every call so that a mask from an earlier map does not carry over.
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		double[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayDouble tarr;
				// An array default is converted through Array, while a scalar default must already
				// be a Double. For example, Integer 3 fails the cast and surfaces as the Error
				// below, although Double 3.0 would work.
				if (o.getClass().isArray())
					tarr = new ArrayDouble(new Array(o));
				else {
					tarr = new ArrayDouble(new Dimensions(1));
					tarr.setValue(0, ((Double) o).doubleValue());
				}
				// nonUniformMapValues only ever reads element 0, so extra elements of an array
				// default are ignored.
				defaultValue = tarr.getNativeArrayDouble();
			}
			catch (Throwable t){
				// Any failure, including a ClassCastException, becomes this Error, and the
				// original throwable is not attached.
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		// Bounds are always double[], whatever the input or output type. RELATIVE uses the
		// remapped source bounds and ABSOLUTE the source bounds. Every other mapping, not only
		// uniform, takes getDblBounds().
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			// Throws ClassCastException, uncaught, if the bounds are not stored natively as
			// double.
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		// _outNullMask was reset to null at the start of this call, so a mask from an earlier call
		// is never returned. Callers must handle a null return.
		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, float [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// Same steps as the double-output overload, except the destination values must be float[]
		// and a scalar default must be a Float. A Double default fails the coercion.
		float [] d = (float [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		float[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayFloat tarr;
				if (o.getClass().isArray())
					tarr = new ArrayFloat(new Array(o));
				else {
					tarr = new ArrayFloat(new Dimensions(1));
					tarr.setValue(0, ((Float) o).floatValue());
				}
				defaultValue = tarr.getNativeArrayFloat();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, long [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be long[] and a scalar default must be a Long. Integer 7
		// fails the cast and becomes the Error below.
		long [] d = (long [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		long[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayLong tarr;
				if (o.getClass().isArray())
					tarr = new ArrayLong(new Array(o));
				else {
					tarr = new ArrayLong(new Dimensions(1));
					tarr.setValue(0, ((Long) o).longValue());
				}
				defaultValue = tarr.getNativeArrayLong();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, int [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be int[] and a scalar default must be an Integer. A Long or
		// Short default fails the cast.
		int [] d = (int [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		int[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayInt tarr;
				if (o.getClass().isArray())
					tarr = new ArrayInt(new Array(o));
				else {
					tarr = new ArrayInt(new Dimensions(1));
					tarr.setValue(0, ((Integer) o).intValue());
				}
				defaultValue = tarr.getNativeArrayInt();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, short [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be short[] and a scalar default must be a Short. Integer 4
		// fails the cast even though it fits in a short.
		short [] d = (short [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		short[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayShort tarr;
				if (o.getClass().isArray())
					tarr = new ArrayShort(new Array(o));
				else {
					tarr = new ArrayShort(new Dimensions(1));
					tarr.setValue(0, ((Short) o).shortValue());
				}
				defaultValue = tarr.getNativeArrayShort();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: double
	public NullMask mapValues (double [] inArray, byte [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The destination values must be byte[] and a scalar default must be a Byte. Integer 5
		// fails the cast even though it fits in a byte.
		byte [] d = (byte [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		byte[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayByte tarr;
				if (o.getClass().isArray())
					tarr = new ArrayByte(new Array(o));
				else {
					tarr = new ArrayByte(new Dimensions(1));
					tarr.setValue(0, ((Byte) o).byteValue());
				}
				defaultValue = tarr.getNativeArrayByte();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, double [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		// The float-input overloads repeat the double-input ones step for step. Float inputs are
		// still searched against double bounds.
		double [] d = (double [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		double[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				// As in the double-input overloads, a scalar default must match the output wrapper
				// type exactly, here Double.
				ArrayDouble tarr;
				if (o.getClass().isArray())
					tarr = new ArrayDouble(new Array(o));
				else {
					tarr = new ArrayDouble(new Dimensions(1));
					tarr.setValue(0, ((Double) o).doubleValue());
				}
				defaultValue = tarr.getNativeArrayDouble();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, float [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		float [] d = (float [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		float[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayFloat tarr;
				if (o.getClass().isArray())
					tarr = new ArrayFloat(new Array(o));
				else {
					tarr = new ArrayFloat(new Dimensions(1));
					tarr.setValue(0, ((Float) o).floatValue());
				}
				defaultValue = tarr.getNativeArrayFloat();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, long [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		long [] d = (long [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		long[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayLong tarr;
				if (o.getClass().isArray())
					tarr = new ArrayLong(new Array(o));
				else {
					tarr = new ArrayLong(new Dimensions(1));
					tarr.setValue(0, ((Long) o).longValue());
				}
				defaultValue = tarr.getNativeArrayLong();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, int [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		int [] d = (int [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		int[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayInt tarr;
				if (o.getClass().isArray())
					tarr = new ArrayInt(new Array(o));
				else {
					tarr = new ArrayInt(new Dimensions(1));
					tarr.setValue(0, ((Integer) o).intValue());
				}
				defaultValue = tarr.getNativeArrayInt();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, short [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		short [] d = (short [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		short[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayShort tarr;
				if (o.getClass().isArray())
					tarr = new ArrayShort(new Array(o));
				else {
					tarr = new ArrayShort(new Dimensions(1));
					tarr.setValue(0, ((Short) o).shortValue());
				}
				defaultValue = tarr.getNativeArrayShort();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

	///////////////////////////////////////////////////////////////////////
	// Input value type: float
	public NullMask mapValues (float [] inArray, byte [] dstArray)
	{

		// get the destination values
		Array of = _dataMap.getDstValues();
		byte [] d = (byte [])of.getNativeArray();
		_numDstValues = of.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value and coerce
		Object o = _dataMap.getDefaultValue(); 
		byte[] defaultValue;
		if (o == null) 
			defaultValue = null;
		else
		{

			// try to coerce it
			try {
				ArrayByte tarr;
				if (o.getClass().isArray())
					tarr = new ArrayByte(new Array(o));
				else {
					tarr = new ArrayByte(new Dimensions(1));
					tarr.setValue(0, ((Byte) o).byteValue());
				}
				defaultValue = tarr.getNativeArrayByte();
			}
			catch (Throwable t){
				throw new Error ("failed to coerce the default value");
			}
		}

		// create a destination null mask, if applicable
		// _outNullMask will be left null if there are no bad data points in the input or in the output arrays.
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);

		}
		// ...and nonUniform, with bin boundaries coming from the input array directly.
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double [] bnddblNative;
			bnddblNative = (double[])_dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(bnddblNative, inArray, d, defaultValue, dstArray);


		}
		else {// assume it's uniform
			nonUniformMapValues(getDblBounds(), inArray, d, defaultValue, dstArray);
		}


		return _outNullMask;
	}

    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The native destination table must have the same element type as dstValues. This cast is
        // outside the try, so a mismatch throws ClassCastException rather than the Error below.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        // Refreshed on every call because the field is shared state read by the mapping step. A
        // value left from an earlier call with a different table must not be used.
        _numDstValues = adDstValues.getNumValues();
        // Cached per call for the same reason as _numDstValues.
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        // With no default configured, null is passed through to the mapping unchanged.
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                // An array default is wrapped in a generic Array and given to the typed
                // constructor. Anything else must be a single boxed scalar.
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // The scalar default must be exactly a Double here, with no widening. A Double
                    // 2.5 gives defaultVal {2.5}, one element long. An Integer 2 fails this cast
                    // and ends in the Error below.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                // Every failure in the coercion, including a wrong boxed type, becomes this Error.
                // Only the message is kept; the original Throwable is not attached as the cause.
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

        // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // Relative mapping reads the remapped bounds. Bounds are always taken as double[]
            // whatever the source and destination types are, so the bounds array must hold doubles
            // natively or this cast throws.
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            // Absolute mapping reads the source bounds as given, under the same double[] rule.
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            // Every other bin mapping gets its bounds from getDblBounds. All three branches call
            // the same mapping overload and differ only in which bounds array they pass.
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // _outNullMask was cleared before mapping, so null here means no mask was set during this
        // call. It cannot be one left over from a previous call.
        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively, matching dstValues. Bounds stay double[]
        // regardless.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // The scalar default must be exactly a Float. A Double such as 2.5 is not
                    // accepted and ends in the Error below; 2.5f gives {2.5f}.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // Null unless the mapping set a mask during this call, because the field was cleared just
        // before.
        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, long[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be long[] natively, matching dstValues.
        long[] dlDstValues = (long[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        long[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayLong ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayLong(new Array(defaultObj));
                } else {
                    ad = new ArrayLong(new Dimensions(1));
                    // The scalar default must be exactly a Long. An Integer 7 fails the cast and
                    // raises the Error below; 7L gives {7}.
                    ad.setValue(0, ((Long)defaultObj).longValue());
                }
                defaultVal = ad.getNativeArrayLong();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, int[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be int[] natively, matching dstValues.
        int[] dlDstValues = (int[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        int[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayInt ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayInt(new Array(defaultObj));
                } else {
                    ad = new ArrayInt(new Dimensions(1));
                    // The scalar default must be exactly an Integer. A Long or Short of the same
                    // value is not accepted.
                    ad.setValue(0, ((Integer)defaultObj).intValue());
                }
                defaultVal = ad.getNativeArrayInt();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, short[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be short[] natively, matching dstValues.
        short[] dlDstValues = (short[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        short[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayShort ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayShort(new Array(defaultObj));
                } else {
                    ad = new ArrayShort(new Dimensions(1));
                    // The scalar default must be exactly a Short. An Integer 3 fails the cast even
                    // though 3 fits in a short.
                    ad.setValue(0, ((Short)defaultObj).shortValue());
                }
                defaultVal = ad.getNativeArrayShort();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(long[] srcValues, byte[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be byte[] natively, matching dstValues.
        byte[] dlDstValues = (byte[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        byte[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayByte ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayByte(new Array(defaultObj));
                } else {
                    ad = new ArrayByte(new Dimensions(1));
                    // The scalar default must be exactly a Byte. An Integer default fails even
                    // when its value fits in a byte.
                    ad.setValue(0, ((Byte)defaultObj).byteValue());
                }
                defaultVal = ad.getNativeArrayByte();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The int-source overloads repeat the long-source steps; only the element type of
        // srcValues differs. The destination table must be double[] natively.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // As in the long-source double overload, only a Double scalar is accepted.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // Only a Float scalar is accepted.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, long[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be long[] natively.
        long[] dlDstValues = (long[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        long[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayLong ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayLong(new Array(defaultObj));
                } else {
                    ad = new ArrayLong(new Dimensions(1));
                    // Only a Long scalar is accepted; an Integer default fails here even though
                    // the source is int.
                    ad.setValue(0, ((Long)defaultObj).longValue());
                }
                defaultVal = ad.getNativeArrayLong();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, int[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be int[] natively.
        int[] dlDstValues = (int[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        int[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayInt ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayInt(new Array(defaultObj));
                } else {
                    ad = new ArrayInt(new Dimensions(1));
                    // Only an Integer scalar is accepted.
                    ad.setValue(0, ((Integer)defaultObj).intValue());
                }
                defaultVal = ad.getNativeArrayInt();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, short[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be short[] natively.
        short[] dlDstValues = (short[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        short[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayShort ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayShort(new Array(defaultObj));
                } else {
                    ad = new ArrayShort(new Dimensions(1));
                    // Only a Short scalar is accepted.
                    ad.setValue(0, ((Short)defaultObj).shortValue());
                }
                defaultVal = ad.getNativeArrayShort();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(int[] srcValues, byte[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be byte[] natively.
        byte[] dlDstValues = (byte[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        byte[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayByte ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayByte(new Array(defaultObj));
                } else {
                    ad = new ArrayByte(new Dimensions(1));
                    // Only a Byte scalar is accepted.
                    ad.setValue(0, ((Byte)defaultObj).byteValue());
                }
                defaultVal = ad.getNativeArrayByte();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(short[] srcValues, double[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The short-source overloads repeat the same steps; only the element type of srcValues
        // differs. The destination table must be double[] natively.
        double[] dlDstValues = (double[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        double[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayDouble ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayDouble(new Array(defaultObj));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // Only a Double scalar is accepted; a Short default fails the cast even though
                    // the source is short.
                    ad.setValue(0, ((Double)defaultObj).doubleValue());
                }
                defaultVal = ad.getNativeArrayDouble();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        return _outNullMask;
    }


    //----------------------------------------------------------------
    public NullMask mapValues(short[] srcValues, float[] dstValues)
    {
        // cache these
        Array adDstValues = _dataMap.getDstValues();
        // The destination table must be float[] natively.
        float[] dlDstValues = (float[])adDstValues.getNativeArray();
        _numDstValues = adDstValues.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultObj = _dataMap.getDefaultValue();
        float[] defaultVal;
        if (defaultObj == null)
        {
            defaultVal = null;
        } else {
            try {
                // support single value or an array
                ArrayFloat ad;
                if (defaultObj.getClass().isArray())
                {
                    ad = new ArrayFloat(new Array(defaultObj));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    // Only a Float scalar is accepted.
                    ad.setValue(0, ((Float)defaultObj).floatValue());
                }
                defaultVal = ad.getNativeArrayFloat();
            } catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        // initialize null mask, the mapping may set it
        _outNullMask = null;

                    // do the mapping
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] uBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] uBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        } else {
            double[] uBounds = getDblBounds();
            nonUniformMapValues(uBounds, srcValues, dlDstValues, defaultVal, dstValues);
        }

        // Null unless the mapping set a mask during this call.
        return _outNullMask;
    }
  /**
   * Short input, long output. The same steps repeat in every overload below; only the element
   * types change, along with the boxed type a scalar default must have.
   */
  public NullMask mapValues(short[] inArray, long[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must already be stored as long; any other element type makes this
    // cast throw ClassCastException before anything is mapped.
    long[] destArr = (long[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    long[] dvDest = null;
    // With no default value, dvDest stays null for the mapping step.
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayLong temp;
        // An array default is converted to a long array through the Array wrapper, and a scalar
        // default becomes a one-element array, so the mapping step always receives an array or
        // null.
        if (dv.getClass().isArray())
          temp = new ArrayLong(new Array(dv));
        else {
          temp = new ArrayLong(new Dimensions(1));
          // A scalar default must already be a boxed Long; an Integer or any other wrapper fails
          // this cast even when its value would fit.
          temp.setValue(0, ((Long)dv).longValue());
        }
        dvDest = temp.getNativeArrayLong();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    // Reset before mapping so a mask left by an earlier call is never returned; the result is
    // whatever the mapping call leaves in this field.
    _outNullMask = null;
    // Relative mapping takes the remapped source bounds and absolute mapping takes the raw source
    // bounds; both must be stored as double or the cast throws. Any other bin mapping takes its
    // bounds from getDblBounds().
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, int[] outArray) {
    Array destArray = _dataMap.getDstValues();
    int[] destArr = (int[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    int[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayInt temp;
        if (dv.getClass().isArray())
          temp = new ArrayInt(new Array(dv));
        else {
          temp = new ArrayInt(new Dimensions(1));
          // A scalar default must be a boxed Integer; a Long or Short default ends in the Error
          // below.
          temp.setValue(0, ((Integer)dv).intValue());
        }
        dvDest = temp.getNativeArrayInt();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, short[] outArray) {
    Array destArray = _dataMap.getDstValues();
    short[] destArr = (short[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    short[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayShort temp;
        if (dv.getClass().isArray())
          temp = new ArrayShort(new Array(dv));
        else {
          temp = new ArrayShort(new Dimensions(1));
          // A scalar default must be a boxed Short.
          temp.setValue(0, ((Short)dv).shortValue());
        }
        dvDest = temp.getNativeArrayShort();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(short[] inArray, byte[] outArray) {
    Array destArray = _dataMap.getDstValues();
    byte[] destArr = (byte[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    byte[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayByte temp;
        if (dv.getClass().isArray())
          temp = new ArrayByte(new Array(dv));
        else {
          temp = new ArrayByte(new Dimensions(1));
          // A scalar default must be a boxed Byte.
          temp.setValue(0, ((Byte)dv).byteValue());
        }
        dvDest = temp.getNativeArrayByte();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, double[] outArray) {
    Array destArray = _dataMap.getDstValues();
    double[] destArr = (double[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    double[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayDouble temp;
        if (dv.getClass().isArray())
          temp = new ArrayDouble(new Array(dv));
        else {
          temp = new ArrayDouble(new Dimensions(1));
          // A scalar default must be a boxed Double, so a Float or Integer default ends in the
          // Error below.
          temp.setValue(0, ((Double)dv).doubleValue());
        }
        dvDest = temp.getNativeArrayDouble();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, float[] outArray) {
    Array destArray = _dataMap.getDstValues();
    float[] destArr = (float[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    float[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayFloat temp;
        if (dv.getClass().isArray())
          temp = new ArrayFloat(new Array(dv));
        else {
          temp = new ArrayFloat(new Dimensions(1));
          // A scalar default must be a boxed Float; a Double default fails this cast.
          temp.setValue(0, ((Float)dv).floatValue());
        }
        dvDest = temp.getNativeArrayFloat();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, long[] outArray) {
    Array destArray = _dataMap.getDstValues();
    long[] destArr = (long[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    long[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayLong temp;
        if (dv.getClass().isArray())
          temp = new ArrayLong(new Array(dv));
        else {
          temp = new ArrayLong(new Dimensions(1));
          // A scalar default must be a boxed Long, as in the short-input overload.
          temp.setValue(0, ((Long)dv).longValue());
        }
        dvDest = temp.getNativeArrayLong();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, int[] outArray) {
    Array destArray = _dataMap.getDstValues();
    int[] destArr = (int[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    int[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayInt temp;
        if (dv.getClass().isArray())
          temp = new ArrayInt(new Array(dv));
        else {
          temp = new ArrayInt(new Dimensions(1));
          // A scalar default must be a boxed Integer.
          temp.setValue(0, ((Integer)dv).intValue());
        }
        dvDest = temp.getNativeArrayInt();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, short[] outArray) {
    Array destArray = _dataMap.getDstValues();
    short[] destArr = (short[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    short[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayShort temp;
        if (dv.getClass().isArray())
          temp = new ArrayShort(new Array(dv));
        else {
          temp = new ArrayShort(new Dimensions(1));
          // A scalar default must be a boxed Short.
          temp.setValue(0, ((Short)dv).shortValue());
        }
        dvDest = temp.getNativeArrayShort();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(byte[] inArray, byte[] outArray) {
    Array destArray = _dataMap.getDstValues();
    byte[] destArr = (byte[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    byte[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayByte temp;
        if (dv.getClass().isArray())
          temp = new ArrayByte(new Array(dv));
        else {
          temp = new ArrayByte(new Dimensions(1));
          // A scalar default must be a boxed Byte.
          temp.setValue(0, ((Byte)dv).byteValue());
        }
        dvDest = temp.getNativeArrayByte();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, PointFloat2[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as PointFloat2 objects, or this cast throws.
    PointFloat2[] destArr = (PointFloat2[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    PointFloat2[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayPointFloat2 temp;
        if (dv.getClass().isArray())
          temp = new ArrayPointFloat2(new Array(dv));
        else {
          temp = new ArrayPointFloat2(new Dimensions(1));
          // A scalar default must itself be a PointFloat2 and is stored as given.
          temp.setValue(0, ((PointFloat2)dv));
        }
        dvDest = temp.getNativeArrayPointFloat2();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, PointFloat3[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as PointFloat3 objects, or this cast throws.
    PointFloat3[] destArr = (PointFloat3[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    PointFloat3[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayPointFloat3 temp;
        if (dv.getClass().isArray())
          temp = new ArrayPointFloat3(new Array(dv));
        else {
          temp = new ArrayPointFloat3(new Dimensions(1));
          // A scalar default must itself be a PointFloat3 and is stored as given.
          temp.setValue(0, ((PointFloat3)dv));
        }
        dvDest = temp.getNativeArrayPointFloat3();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }
  public NullMask mapValues(double[] inArray, Date[] outArray) {
    Array destArray = _dataMap.getDstValues();
    // The destination values must be stored as Date objects, or this cast throws.
    Date[] destArr = (Date[])destArray.getNativeArray();
    _numDstValues = destArray.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object dv = _dataMap.getDefaultValue();
    Date[] dvDest = null;
    if (dv == null) {
      dvDest = null;
    }
    else {                      // here we coerce the default value to this type
      try {
        ArrayDate temp;
        if (dv.getClass().isArray())
          temp = new ArrayDate(new Array(dv));
        else {
          temp = new ArrayDate(new Dimensions(1));
          // A scalar default must itself be a Date and is stored as given.
          temp.setValue(0, ((Date)dv));
        }
        dvDest = temp.getNativeArrayDate();
      }
      catch (java.lang.Throwable tt) {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;
    if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
      this.nonUniformMapValues((double[])_dataMap.getSrcRemappedBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
      this.nonUniformMapValues((double[])_dataMap.getSrcBounds().getNativeArray(), inArray, destArr, dvDest, outArray);
    else
      this.nonUniformMapValues(getDblBounds(), inArray, destArr, dvDest, outArray);
    return _outNullMask;
  }

    /**
     * Maps double input to Color output. The data map's destination values must be held as a
     * Color[]; otherwise the cast below throws ClassCastException.
     */
    public NullMask mapValues(double[] inData, Color[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // The cast fixes which overload is valid for a given data map. The destination element
        // type must match this method's output type.
        Color[] dstValues = (Color[]) dstValuesArray.getNativeArray();
        // Taken from the Array's value count rather than from the native array's length.
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        // A null default leaves defaultValues null. An array default is converted element-wise. A
        // single value is wrapped in a one-element array, so the callee always sees an array or
        // null.
        Object defaultValue = _dataMap.getDefaultValue();
        Color[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;
        } else {
            try {
                ArrayColor defaultValuesArray;
                // An array-typed default, for example a Color[3], goes through the generic Array
                // wrapper so its elements are coerced to this overload's element type.
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayColor(new Array(defaultValue));
                else {
                    // A scalar default becomes an array of length 1 at index 0.
                    defaultValuesArray = new ArrayColor(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Color) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayColor();
            }
            catch (Throwable e) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Reset before the hand-off so a mask left over from an earlier call is never returned.
        _outNullMask = null;
        // NONUNIFORM_RELATIVE uses the remapped source bounds. NONUNIFORM_ABSOLUTE uses the source
        // bounds as given. Every other mode uses getDblBounds(). In all three cases the bounds
        // must be a double[], whatever the input element type.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        // Whatever the hand-off left in _outNullMask, which may be null.
        return _outNullMask;
    }

    /**
     * Maps double input to String output; destination values must be a String[].
     */
    public NullMask mapValues(double inData[], String[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        String[] dstValues = (String[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        String[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayString defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayString(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayString(new Dimensions(1));
                    defaultValuesArray.setValue(0, (String) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayString();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps double input to BigDecimal output; destination values must be a BigDecimal[].
     */
    public NullMask mapValues(double[] inData, BigDecimal outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        BigDecimal[] dstValues = (BigDecimal[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayBigDecimal defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayBigDecimal(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayBigDecimal(new Dimensions(1));
                    defaultValuesArray.setValue(0, (BigDecimal) defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayBigDecimal();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps double input to Object output. The destination native array must be castable to
     * Object[].
     */
    public NullMask mapValues(double[] inData, Object outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        Object[] dstValues = (Object[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Object[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayObject defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayObject(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayObject(new Dimensions(1));
                    // No cast here, so a scalar default of any class is accepted.
                    defaultValuesArray.setValue(0, defaultValue);
                }
                defaultValues = defaultValuesArray.getNativeArrayObject();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }


    /**
     * Maps float input to PointFloat2 output. The input is float[], but the bounds passed on are
     * still read as double[].
     */
    public NullMask mapValues(float[] inData, PointFloat2[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this overload.
        PointFloat2[] dstValues = (PointFloat2[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat2 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat2(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat2(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat2) defaultValue);
                }
                defaultValues = (PointFloat2[]) defaultValuesArray.getNativeArrayPointFloat2();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to PointFloat3 output; destination values must be a PointFloat3[].
     */
    public NullMask mapValues(float[] inData, PointFloat3[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        PointFloat3[] dstValues = (PointFloat3[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat3 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat3(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat3(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat3) defaultValue);
                }
                defaultValues = (PointFloat3[]) defaultValuesArray.getNativeArrayPointFloat3();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Date output; destination values must be a Date[].
     */
    public NullMask mapValues(float[] inData, Date[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        Date[] dstValues = (Date[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Date[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayDate defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayDate(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayDate(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Date) defaultValue);
                }
                defaultValues = (Date[]) defaultValuesArray.getNativeArrayDate();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Color output. It is the float counterpart of the double-to-Color
     * overload and has the same default-value and bounds rules.
     */
    public NullMask mapValues(float[] inData, Color[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        Color[] dstValues = (Color[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Color[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayColor defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayColor(new Array(defaultValue));
                else   {
                    defaultValuesArray = new ArrayColor(new Dimensions(1));
                    defaultValuesArray.setValue(0, (Color) defaultValue);
                }
                defaultValues = (Color[]) defaultValuesArray.getNativeArrayColor();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to String output; destination values must be a String[].
     */
    public NullMask mapValues(float inData[], String[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        String[] dstValues = (String[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        String[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayString defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayString(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayString(new Dimensions(1));
                    defaultValuesArray.setValue(0, (String) defaultValue);
                }
                defaultValues = (String[]) defaultValuesArray.getNativeArrayString();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to BigDecimal output; destination values must be a BigDecimal[].
     */
    public NullMask mapValues(float[] inData, BigDecimal[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        BigDecimal[] dstValues = (BigDecimal[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] defaultValues;
        if (defaultValue == null)
            defaultValues = null;
        else {
            try {
                ArrayBigDecimal defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayBigDecimal(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayBigDecimal(new Dimensions(1));
                    defaultValuesArray.setValue(0, (BigDecimal) defaultValue);
                }
                defaultValues = (BigDecimal[]) defaultValuesArray.getNativeArrayBigDecimal();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps float input to Object output. As with the double-to-Object overload, a scalar default
     * is stored without a type cast.
     */
    public NullMask mapValues(float[] inData, Object outData[]) {
        Array dstValuesArray = _dataMap.getDstValues();
        Object[] dstValues = (Object[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        Object[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayObject defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayObject(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayObject(new Dimensions(1));
                    defaultValuesArray.setValue(0, defaultValue);
                }
                defaultValues = (Object[]) defaultValuesArray.getNativeArrayObject();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps long input to PointFloat2 output. The input is long[], but the bounds passed on are
     * still read as double[].
     */
    public NullMask mapValues(long[] inData, PointFloat2[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this overload.
        PointFloat2[] dstValues = (PointFloat2[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat2 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat2(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat2(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat2) defaultValue);
                }
                defaultValues = (PointFloat2[]) defaultValuesArray.getNativeArrayPointFloat2();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

    /**
     * Maps long input to PointFloat3 output; destination values must be a PointFloat3[].
     */
    public NullMask mapValues(long[] inData, PointFloat3[] outData) {
        Array dstValuesArray = _dataMap.getDstValues();
        PointFloat3[] dstValues = (PointFloat3[]) dstValuesArray.getNativeArray();
        _numDstValues = dstValuesArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] defaultValues;
        if (defaultValue == null) {
            defaultValues = null;        }
        else {
            try {
                ArrayPointFloat3 defaultValuesArray;
                if (defaultValue.getClass().isArray())
                    defaultValuesArray = new ArrayPointFloat3(new Array(defaultValue));
                else {
                    defaultValuesArray = new ArrayPointFloat3(new Dimensions(1));
                    defaultValuesArray.setValue(0, (PointFloat3) defaultValue);
                }
                defaultValues = (PointFloat3[]) defaultValuesArray.getNativeArrayPointFloat3();
            }
            catch (Throwable x) {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;
        // The same three-way choice of bounds as in every other overload, keyed only on the bin
        // mapping mode.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
            nonUniformMapValues((double[]) _dataMap.getSrcRemappedBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
            nonUniformMapValues((double[]) _dataMap.getSrcBounds().getNativeArray(), inData, dstValues, defaultValues, outData);
        else
            nonUniformMapValues(getDblBounds(), inData, dstValues, defaultValues, outData);

        return _outNullMask;
    }

	/**
	 * Maps long source values to Date outputs. The destination values' native array must be
	 * Date[], or the cast below throws ClassCastException before any output is written.
	 */
	public NullMask mapValues(long[] srcValues, Date[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Date[] dstArray = (Date[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		// A null default leaves defaultArray null. A default that is already an array is wrapped
		// as is. A single value becomes a one-element array.
		Object defaultValue = this._dataMap.getDefaultValue();
		Date[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			// Any failure here is rethrown as Error and the original cause is dropped. A default
			// of the wrong class therefore surfaces only as this message.
			try {
				ArrayDate coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayDate(new Array(defaultValue));
				} else {
					// One-element array holding the scalar default. Index 0 is the only slot.
					coerced = new ArrayDate(new Dimensions(1));
					coerced.setValue(0, (Date)defaultValue);
				}

				defaultArray = coerced.getNativeArrayDate();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// Cleared first so a mask left over from an earlier call is never returned. Whatever the
		// mapping step leaves here is the result.
		this._outNullMask = null;
		// NONUNIFORM_RELATIVE reads the remapped bounds and NONUNIFORM_ABSOLUTE reads the raw
		// source bounds. Each array's native storage must be double[].
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			// Every other bin mapping value takes its bounds from getDblBounds().
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		// The mask the mapping step left in _outNullMask, which is null if it set none.
		return this._outNullMask;
	}

	/**
	 * Maps long source values to Color outputs. The steps are the same as the Date overload, and
	 * the destination array must be Color[].
	 */
	public NullMask mapValues(long[] srcValues, Color[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Color[] dstArray = (Color[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Color[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayColor coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayColor(new Array(defaultValue));
				} else {
					coerced = new ArrayColor(new Dimensions(1));
					coerced.setValue(0, (Color)defaultValue);
				}

				defaultArray = coerced.getNativeArrayColor();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to String outputs. The destination array must be String[], and a
	 * scalar default must be a String.
	 */
	public NullMask mapValues(long[] srcValues, String[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		String[] dstArray = (String[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		String[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayString coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayString(new Array(defaultValue));
				} else {
					coerced = new ArrayString(new Dimensions(1));
					coerced.setValue(0, (String)defaultValue);
				}

				defaultArray = coerced.getNativeArrayString();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to BigDecimal outputs. The destination array must be BigDecimal[],
	 * and a scalar default must be a BigDecimal.
	 */
	public NullMask mapValues(long[] srcValues, BigDecimal[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		BigDecimal[] dstArray = (BigDecimal[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		BigDecimal[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayBigDecimal coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayBigDecimal(new Array(defaultValue));
				} else {
					coerced = new ArrayBigDecimal(new Dimensions(1));
					coerced.setValue(0, (BigDecimal)defaultValue);
				}

				defaultArray = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps long source values to Object outputs. The destination native array must be an Object[]
	 * or a subtype of it.
	 */
	public NullMask mapValues(long[] srcValues, Object[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Object[] dstArray = (Object[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Object[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayObject coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayObject(new Array(defaultValue));
				} else {
					coerced = new ArrayObject(new Dimensions(1));
					// There is no cast here, so a scalar default of any class is accepted.
					coerced.setValue(0, defaultValue);
				}

				defaultArray = coerced.getNativeArrayObject();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to PointFloat2 outputs. The destination array must be PointFloat2[],
	 * and a scalar default must be a PointFloat2.
	 */
	public NullMask mapValues(int[] srcValues, PointFloat2[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat2[] dstArray = (PointFloat2[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat2[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat2 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat2(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat2(new Dimensions(1));
					coerced.setValue(0, (PointFloat2)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			// The bounds are fetched once per call. A non-double[] native array fails here with
			// ClassCastException, and that failure is not converted to Error.
			double[] bounds = (double[])this._dataMap.getSrcRemappedBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] bounds = (double[])this._dataMap.getSrcBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to PointFloat3 outputs. The destination array must be PointFloat3[],
	 * and a scalar default must be a PointFloat3.
	 */
	public NullMask mapValues(int[] srcValues, PointFloat3[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat3[] dstArray = (PointFloat3[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat3[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat3 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat3(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat3(new Dimensions(1));
					coerced.setValue(0, (PointFloat3)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat3();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			double[] bounds = (double[])this._dataMap.getSrcRemappedBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			double[] bounds = (double[])this._dataMap.getSrcBounds().getNativeArray();
			this.nonUniformMapValues(bounds, srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Date outputs. Only the source element type differs from the long
	 * overload.
	 */
	public NullMask mapValues(int[] srcValues, Date[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Date[] dstArray = (Date[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Date[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayDate coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayDate(new Array(defaultValue));
				} else {
					coerced = new ArrayDate(new Dimensions(1));
					coerced.setValue(0, (Date)defaultValue);
				}

				defaultArray = coerced.getNativeArrayDate();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Color outputs. The destination array must be Color[].
	 */
	public NullMask mapValues(int[] srcValues, Color[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Color[] dstArray = (Color[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Color[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayColor coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayColor(new Array(defaultValue));
				} else {
					coerced = new ArrayColor(new Dimensions(1));
					coerced.setValue(0, (Color)defaultValue);
				}

				defaultArray = coerced.getNativeArrayColor();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to String outputs. The destination array must be String[].
	 */
	public NullMask mapValues(int[] srcValues, String[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		String[] dstArray = (String[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		String[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayString coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayString(new Array(defaultValue));
				} else {
					coerced = new ArrayString(new Dimensions(1));
					coerced.setValue(0, (String)defaultValue);
				}

				defaultArray = coerced.getNativeArrayString();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to BigDecimal outputs. The destination array must be BigDecimal[].
	 */
	public NullMask mapValues(int[] srcValues, BigDecimal[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		BigDecimal[] dstArray = (BigDecimal[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		BigDecimal[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayBigDecimal coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayBigDecimal(new Array(defaultValue));
				} else {
					coerced = new ArrayBigDecimal(new Dimensions(1));
					coerced.setValue(0, (BigDecimal)defaultValue);
				}

				defaultArray = coerced.getNativeArrayBigDecimal();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps int source values to Object outputs. A scalar default of any class is stored without a
	 * cast.
	 */
	public NullMask mapValues(int[] srcValues, Object[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		Object[] dstArray = (Object[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		Object[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayObject coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayObject(new Array(defaultValue));
				} else {
					coerced = new ArrayObject(new Dimensions(1));
					// Uncast store, so this branch can only fail inside setValue itself.
					coerced.setValue(0, defaultValue);
				}

				defaultArray = coerced.getNativeArrayObject();
			} catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

	/**
	 * Maps short source values to PointFloat2 outputs. The destination array must be
	 * PointFloat2[], and a scalar default must be a PointFloat2.
	 */
	public NullMask mapValues(short[] srcValues, PointFloat2[] outValues) {
		Array dstValues = this._dataMap.getDstValues();
		PointFloat2[] dstArray = (PointFloat2[])dstValues.getNativeArray();
		this._numDstValues = dstValues.getNumValues();
		this._dstNullMask = this._dataMap.getDstNullMask();
		Object defaultValue = this._dataMap.getDefaultValue();
		PointFloat2[] defaultArray;
		if (defaultValue == null) {
			defaultArray = null;
		} else {
			try {
				ArrayPointFloat2 coerced;
				if (defaultValue.getClass().isArray()) {
					coerced = new ArrayPointFloat2(new Array(defaultValue));
				} else {
					coerced = new ArrayPointFloat2(new Dimensions(1));
					coerced.setValue(0, (PointFloat2)defaultValue);
				}

				defaultArray = coerced.getNativeArrayPointFloat2();
			} catch (Throwable e) {
				// Same rule as the other overloads: the cause of any coercion failure is
				// discarded.
				throw new Error("failed to coerce the default value");
			}
		}

		this._outNullMask = null;
		if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcRemappedBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else if (this._dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			this.nonUniformMapValues((double[])this._dataMap.getSrcBounds().getNativeArray(), srcValues, dstArray, defaultArray, outValues);
		} else {
			this.nonUniformMapValues(this.getDblBounds(), srcValues, dstArray, defaultArray, outValues);
		}

		return this._outNullMask;
	}

  //
  // ------------------------------------------------------------------------
  // uniform mapper Map values
  //  ------------------------------------------------------------------------
  //
  public NullMask mapValues(short[] srcInd, PointFloat3[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the map's destination values are not PointFloat3. This cast is
    // outside the try below, so it is not turned into the coercion Error.
    PointFloat3[] dstValues = (PointFloat3[])tempDstValues.getNativeArray();
    // The count comes from getNumValues, not dstValues.length. It is kept in a field along with
    // the destination null mask for the later steps of this call.
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat3[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    // A null default is passed on as a null array, not as an empty one.
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        // An array default is wrapped and converted by ArrayPointFloat3. A single value becomes a
        // one-element array, so the mapping always receives either an array or null.
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(tempDefVal);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
        else
        {
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(new Dimensions(1));
          intermediatePoint.setValue(0, (PointFloat3)defaultValue);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
      }
      catch(Throwable t)
      {
        // Any failure during coercion, including a default of the wrong type failing the cast in
        // the single-value branch, is reported as this Error with a fixed message. The original
        // exception is not kept.
        throw new Error("failed to coerce the default value");
      }
    }
    // Cleared before mapping so that a mask from an earlier call is never returned for this one.
    _outNullMask = null;

    // The enum constants are compared by identity. NONUNIFORM_RELATIVE uses the remapped source
    // bounds and NONUNIFORM_ABSOLUTE uses the raw source bounds. Every other mode falls through to
    // getDblBounds(). The three branches differ only in the bounds they pass.
    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      // The bounds must be backed by double[]. Any other native type fails this cast with
      // ClassCastException, outside the try.
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for Date destinations.
   */
  public NullMask mapValues(short[] srcInd, Date[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the destination values are not Date.
    Date[] dstValues = (Date[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Date[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayDate intermediatePoint = new ArrayDate(tempDefVal);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
        else
        {
          ArrayDate intermediatePoint = new ArrayDate(new Dimensions(1));
          // A non-Date single default fails this cast and is reported as the coercion Error.
          intermediatePoint.setValue(0, (Date)defaultValue);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for Color destinations.
   */
  public NullMask mapValues(short[] srcInd, Color[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Color[] dstValues = (Color[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Color[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayColor intermediatePoint = new ArrayColor(tempDefVal);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
        else
        {
          ArrayColor intermediatePoint = new ArrayColor(new Dimensions(1));
          // A non-Color single default fails this cast and is reported as the coercion Error.
          intermediatePoint.setValue(0, (Color)defaultValue);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for String destinations.
   */
  public NullMask mapValues(short[] srcInd, String[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    String[] dstValues = (String[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    String[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayString intermediatePoint = new ArrayString(tempDefVal);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
        else
        {
          ArrayString intermediatePoint = new ArrayString(new Dimensions(1));
          // A non-String single default fails this cast and is reported as the coercion Error. It
          // is not converted to text.
          intermediatePoint.setValue(0, (String)defaultValue);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for BigDecimal destinations.
   */
  public NullMask mapValues(short[] srcInd, BigDecimal[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    BigDecimal[] dstValues = (BigDecimal[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    BigDecimal[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(tempDefVal);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
        else
        {
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(new Dimensions(1));
          // A single default that is not a BigDecimal (for example a Double) fails this cast and
          // is reported as the coercion Error.
          intermediatePoint.setValue(0, (BigDecimal)defaultValue);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short/PointFloat3 overload, for arbitrary object destinations.
   */
  public NullMask mapValues(short[] srcInd, Object[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Any native array of a reference type passes this cast, since for example String[] is an
    // Object[]. Only a primitive-backed array fails it.
    Object[] dstValues = (Object[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        // Any non-array default is accepted as a single value here, because the cast to Object
        // below cannot fail.
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayObject intermediatePoint = new ArrayObject(tempDefVal);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
        else
        {
          ArrayObject intermediatePoint = new ArrayObject(new Dimensions(1));
          intermediatePoint.setValue(0, (Object)defaultValue);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Same steps as the short overloads, with byte indices and PointFloat2 destinations. Only the
   * index array type differs from the short versions.
   */
  public NullMask mapValues(byte[] srcInd, PointFloat2[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    // Throws ClassCastException if the destination values are not PointFloat2.
    PointFloat2[] dstValues = (PointFloat2[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat2[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat2 intermediatePoint = new ArrayPointFloat2(tempDefVal);
          defVal = (PointFloat2[])intermediatePoint.getNativeArrayPointFloat2();
        }
        else
        {
          ArrayPointFloat2 intermediatePoint = new ArrayPointFloat2(new Dimensions(1));
          // A PointFloat3 or other non-PointFloat2 single default fails this cast and is reported
          // as the coercion Error.
          intermediatePoint.setValue(0, (PointFloat2)defaultValue);
          defVal = (PointFloat2[])intermediatePoint.getNativeArrayPointFloat2();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/PointFloat3 overload. Its body is identical apart from the
   * type of srcInd.
   */
  public NullMask mapValues(byte[] srcInd, PointFloat3[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    PointFloat3[] dstValues = (PointFloat3[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    PointFloat3[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(tempDefVal);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
        else
        {
          ArrayPointFloat3 intermediatePoint = new ArrayPointFloat3(new Dimensions(1));
          intermediatePoint.setValue(0, (PointFloat3)defaultValue);
          defVal = (PointFloat3[])intermediatePoint.getNativeArrayPointFloat3();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Date overload.
   */
  public NullMask mapValues(byte[] srcInd, Date[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Date[] dstValues = (Date[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Date[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayDate intermediatePoint = new ArrayDate(tempDefVal);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
        else
        {
          ArrayDate intermediatePoint = new ArrayDate(new Dimensions(1));
          intermediatePoint.setValue(0, (Date)defaultValue);
          defVal = (Date[])intermediatePoint.getNativeArrayDate();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Color overload.
   */
  public NullMask mapValues(byte[] srcInd, Color[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Color[] dstValues = (Color[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Color[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayColor intermediatePoint = new ArrayColor(tempDefVal);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
        else
        {
          ArrayColor intermediatePoint = new ArrayColor(new Dimensions(1));
          intermediatePoint.setValue(0, (Color)defaultValue);
          defVal = (Color[])intermediatePoint.getNativeArrayColor();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/String overload.
   */
  public NullMask mapValues(byte[] srcInd, String[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    String[] dstValues = (String[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    String[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayString intermediatePoint = new ArrayString(tempDefVal);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
        else
        {
          ArrayString intermediatePoint = new ArrayString(new Dimensions(1));
          intermediatePoint.setValue(0, (String)defaultValue);
          defVal = (String[])intermediatePoint.getNativeArrayString();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/BigDecimal overload.
   */
  public NullMask mapValues(byte[] srcInd, BigDecimal[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    BigDecimal[] dstValues = (BigDecimal[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    BigDecimal[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(tempDefVal);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
        else
        {
          ArrayBigDecimal intermediatePoint = new ArrayBigDecimal(new Dimensions(1));
          intermediatePoint.setValue(0, (BigDecimal)defaultValue);
          defVal = (BigDecimal[])intermediatePoint.getNativeArrayBigDecimal();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

  /**
   * Byte-index counterpart of the short/Object overload. Any non-array default becomes a
   * one-element array, and only a primitive-backed destination array fails the cast below.
   */
  public NullMask mapValues(byte[] srcInd, Object[] dstVal)
  {
    Array tempDstValues = _dataMap.getDstValues();
    Object[] dstValues = (Object[])tempDstValues.getNativeArray();
    _numDstValues = tempDstValues.getNumValues();
    _dstNullMask = _dataMap.getDstNullMask();
    Object[] defVal = null;
    Object defaultValue = _dataMap.getDefaultValue();
    if(defaultValue == null)
    {
      defVal = null;
    }
    else
    {
      try
      {
        if(defaultValue.getClass().isArray())
        {
          Array tempDefVal = new Array(defaultValue);
          ArrayObject intermediatePoint = new ArrayObject(tempDefVal);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
        else
        {
          ArrayObject intermediatePoint = new ArrayObject(new Dimensions(1));
          intermediatePoint.setValue(0, (Object)defaultValue);
          defVal = (Object[])intermediatePoint.getNativeArrayObject();
        }
      }
      catch(Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }
    // Cleared here for the same reason as in every overload: the returned mask must come only from
    // this call.
    _outNullMask = null;

    if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcRemappedBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else if(_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
    {
      double[] tempSrcBounds = (double[])_dataMap.getSrcBounds().getNativeArray();
      nonUniformMapValues(tempSrcBounds,srcInd,dstValues,defVal,dstVal);
    }
    else
    {
      nonUniformMapValues(getDblBounds(),srcInd,dstValues,defVal,dstVal);
    }
    return _outNullMask;
  }

    /**
     * Maps each Date key to the output value of its bin. For input iIn, binarySearch gives a bin
     * index, and dstValues[iIn] takes srcInValues at that index. So srcInValues, and the output
     * null mask, are indexed by bin and need an entry for every index binarySearch can return. A
     * result of -1 means the key lies outside the bounds, and the out-of-range mode decides the
     * result. USE_DEFAULT writes defaultValues[0], or a null when defaultValues is null. USE_NULL
     * writes a null. Any other mode leaves dstValues[iIn] untouched. Example: three inputs found
     * in bins 1, -1 and 1, with USE_DEFAULT and defaults {7.5}, give dstValues {srcInValues[1],
     * 7.5, srcInValues[1]}.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  double[] srcInValues,
                                  double[] defaultValues,
                                  double[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        // Stored on the instance rather than passed to binarySearch, which gets only the key. Each
        // call replaces the bounds left by the previous call.
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        // Both masks are tested once here to choose a loop, so the first loop below does no
        // per-element null work at all.
        boolean noNulls = _inNullMask == null;
        // In the second loop this is false when only the output mask exists, and then every input
        // is looked up.
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        // Taken only when neither mask exists. Outputs are then nulled only by the out-of-range
        // rules.
        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                // A result of -1 marks a key outside every bin. Any other result is used directly
                // as an index into srcInValues.
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    // Modes other than USE_DEFAULT and USE_NULL fall through with no write, so
                    // dstValues[iIn] keeps whatever the caller left there.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            // Only index 0 is read, so every out-of-range input gets the same
                            // default and further entries are ignored. A non-null but empty array
                            // throws ArrayIndexOutOfBoundsException here.
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            // Each input is tested in this order: input null, then lookup, then bin null, then the
            // out-of-range mode. Changing the order changes which rule wins.
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                // A null input is never passed to binarySearch. It yields a null even when its key
                // would fall in a bin or out of range with a default.
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        // A bin marked null in the output mask yields a null even though the key
                        // is in range. The mask is read at iBound, the bin, not at iIn.
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        // Same out-of-range rules as the first loop. The output mask is not
                        // consulted here, because no bin was found.
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with float outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  float[] srcInValues,
                                  float[] defaultValues,
                                  float[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same lookup, null and out-of-range rules as the double overload, with long outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  long[] srcInValues,
                                  long[] defaultValues,
                                  long[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with int outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  int[] srcInValues,
                                  int[] defaultValues,
                                  int[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with short outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  short[] srcInValues,
                                  short[] defaultValues,
                                  short[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup, null and out-of-range rules as the double overload, with byte outputs.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  byte[] srcInValues,
                                  byte[] defaultValues,
                                  byte[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. Array slots receive references, so dstValues entries
     * share the PointFloat2 objects in srcInValues, and every out-of-range input given the default
     * shares defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  PointFloat2[] srcInValues,
                                  PointFloat2[] defaultValues,
                                  PointFloat2[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    // Stores the bin's own object, so inputs that fall in the same bin all refer
                    // to one PointFloat2.
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. dstValues entries share the PointFloat3 objects of
     * srcInValues and defaultValues[0] rather than holding separate ones.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  PointFloat3[] srcInValues,
                                  PointFloat3[] defaultValues,
                                  PointFloat3[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the double overload. Here Date appears in two roles: bounds and srcValues are
     * the keys that are searched, while srcInValues holds per-bin Date outputs that are only
     * copied by reference.
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  Date[] srcInValues,
                                  Date[] defaultValues,
                                  Date[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }

    }

    /**
     * Same rules as the double overload. dstValues entries share the Color objects of srcInValues
     * and defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  Color[] srcInValues,
                                  Color[] defaultValues,
                                  Color[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }
        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }

    }

    /**
     * Same rules as the double overload, with String outputs shared by reference from srcInValues
     * and defaultValues[0].
     */
    public void nonUniformMapValues(Date[] bounds,
                                  Date[] srcValues,
                                  String[] srcInValues,
                                  String[] defaultValues,
                                  String[] dstValues) {

        // Set up variables
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        int iIn;
        int iBound;

        boolean noNulls = _inNullMask == null;
        boolean checkNull = !noNulls;
        boolean noDestNullWork = _dstNullMask == null;

        if (noNulls && noDestNullWork) {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                iBound = binarySearch(srcValues[iIn]);
                if (iBound != -1) { //if not out of bounds, assign output value
                    dstValues[iIn] = srcInValues[iBound];
                } else {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null) {     // out of range and no default: null
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = defaultValues[0];	// out of range with a default: use it
                        }
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {	// out of range and mode is nulls
                        setToNull(iIn);
                    }
                }
            }

        } else {
            for (iIn = 0; iIn < _numInputValues; iIn++) {
                if (checkNull && _inNullMask.getNull(iIn)) {
                    setToNull(iIn);
                } else {
                    iBound = binarySearch(srcValues[iIn]);
                    if (iBound != -1) { //if not out of bounds, assign output value
                        if (_dstNullMask != null && _dstNullMask.getNull(iBound)) {
                            setToNull(iIn);
                        } else {
                            dstValues[iIn] = srcInValues[iBound];
                        }
                    } else {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null) { // out of range and no default: null
                                setToNull(iIn);
                            } else {
                                dstValues[iIn] = defaultValues[0];		// out of range with a default: use it
                            }
                        } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) { // out of range and mode is nulls
                            setToNull(iIn);
                        }
                    }
                }
            }
        }
    }


    // Maps each date sample to the value of the bin it falls into; the bounds are kept for binarySearch.
    public void nonUniformMapValues(Date []bounds, Date []x, Object []values, Object []defaultValue, Object []out)
    {
        // Stored before the loop because binarySearch is given only the sample. Each call
        // overwrites the bounds from the previous one.
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        // The mask-free loop skips the per-sample null checks. Both loops must treat out-of-range
        // samples the same way, or results would depend on whether a mask happens to exist.
        if (_inNullMask == null && _dstNullMask == null)
        {
            // Runs to _numInputValues, not x.length, and this method does not set that count. x
            // and out must each hold at least that many elements.
            for (int i = 0; i < _numInputValues; i++)
            {
                int index = binarySearch(x[i]);
                // A result of -1 goes to the out-of-range handling. Any other result is used
                // directly as an index into values.
                if (index == -1)
                {
                    // Only USE_DEFAULT and USE_NULL write anything here. Under any other mode
                    // out[i] keeps whatever the caller left in it, and no null is recorded for
                    // that sample.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // Only the first default element is used, so a multi-element default maps
                        // every out-of-range sample to defaultValue[0]. With no default,
                        // USE_DEFAULT gives the same result as USE_NULL.
                        if (defaultValue == null)
                            setToNull(i);
                        else
                            out[i] = defaultValue[0];
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                    out[i] = values[index];
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // An input null is handled before the search. A null sample is never looked up and
                // never receives the default, even when its position is out of range.
                if (_inNullMask != null && _inNullMask.getNull(i))
                    setToNull(i);
                else
                {
                    int index = binarySearch(x[i]);
                    if (index == -1)
                    {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                        {
                            if (defaultValue == null)
                                setToNull(i);
                            else
                                out[i] = defaultValue[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        {
                            setToNull(i);
                        }
                    }
                    else
                    {
                        // The destination mask is indexed by bin, not by sample. A bin marked null
                        // turns every sample that falls into it into a null output.
                        if (_dstNullMask != null && _dstNullMask.getNull(index))
                            setToNull(i);
                        else
                            out[i] = values[index];
                    }
                }
            }
        }
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, double []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // The destination values must already be stored as a double[]. Any other native type makes
        // this cast throw ClassCastException.
        double []values = (double [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        // Fetched on every call because nonUniformMapValues reads the destination mask from this
        // field. A mask left over from another data map would otherwise be applied.
        _dstNullMask = _dataMap.getDstNullMask();

        double []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayDouble defArray = null;

                // An array default goes through ArrayDouble's Array constructor. A scalar default
                // must be a boxed Double, because the cast below rejects an Integer or a Float.
                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayDouble(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayDouble(new Dimensions(1));
                    defArray.setValue(0, (Double)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayDouble();
            }
            catch (Throwable t)
            {
                // Every failure in the coercion, including that cast, is rethrown as an Error that
                // carries only this message. The original exception is not attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // Cleared before each mapping so that a mask left by an earlier call is not returned for
        // this one.
        _outNullMask = null;

        // Both nonuniform modes read Date bounds from the map. RELATIVE uses the remapped source
        // bounds and ABSOLUTE the source bounds as given. Either native array must be a Date[], or
        // the cast throws.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            // Every other bin mapping takes its bounds from getDateBounds. All three branches then
            // share the same search and null handling.
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }

        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, float []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // As in the double overload, except the destination values must be a float[]. A scalar
        // default must be a Float, so a Double default ends in the Error below.
        float []values = (float [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        float []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayFloat defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayFloat(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayFloat(new Dimensions(1));
                    // Casting to Float rejects a Double or Integer scalar, even when its value
                    // would fit.
                    defArray.setValue(0, (Float)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayFloat();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, long []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a long[] for this cast to succeed.
        long []values = (long [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        long []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayLong defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayLong(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayLong(new Dimensions(1));
                    // A scalar default must be a Long. An Integer default fails here and surfaces
                    // as the Error below.
                    defArray.setValue(0, (Long)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayLong();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, int []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be an int[] for this cast to succeed.
        int []values = (int [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        int []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayInt defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayInt(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayInt(new Dimensions(1));
                    // A scalar default must be an Integer. A Long or Short default fails here and
                    // surfaces as the Error below.
                    defArray.setValue(0, (Integer)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayInt();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, short []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a short[] for this cast to succeed.
        short []values = (short [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        short []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayShort defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayShort(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayShort(new Dimensions(1));
                    // A scalar default must be a Short. An Integer default, the usual boxed type
                    // of a plain literal, fails here.
                    defArray.setValue(0, (Short)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayShort();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, byte []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a byte[] for this cast to succeed.
        byte []values = (byte [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        byte []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayByte defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayByte(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayByte(new Dimensions(1));
                    // A scalar default must be a Byte. An Integer default fails here and surfaces
                    // as the Error below.
                    defArray.setValue(0, (Byte)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayByte();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, PointFloat2 []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this cast to succeed.
        PointFloat2 []values = (PointFloat2 [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        PointFloat2 []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayPointFloat2 defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayPointFloat2(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayPointFloat2(new Dimensions(1));
                    // A scalar default must be a PointFloat2 instance.
                    defArray.setValue(0, (PointFloat2)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayPointFloat2();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, PointFloat3 []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat3[] for this cast to succeed.
        PointFloat3 []values = (PointFloat3 [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        PointFloat3 []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayPointFloat3 defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayPointFloat3(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayPointFloat3(new Dimensions(1));
                    // A scalar default must be a PointFloat3 instance. A PointFloat2 default fails
                    // here.
                    defArray.setValue(0, (PointFloat3)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayPointFloat3();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, Date []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a Date[]; here the mapped values are dates as well as the
        // positions.
        Date []values = (Date [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Date []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayDate defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayDate(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayDate(new Dimensions(1));
                    // A scalar default must be a java.util.Date.
                    defArray.setValue(0, (Date)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayDate();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, Color []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a java.awt.Color[] for this cast to succeed.
        Color []values = (Color [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Color []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayColor defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayColor(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayColor(new Dimensions(1));
                    // A scalar default must be a java.awt.Color.
                    defArray.setValue(0, (Color)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayColor();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, String []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a String[] for this cast to succeed.
        String []values = (String [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        String []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayString defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayString(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayString(new Dimensions(1));
                    // A scalar default must be a String. Other scalars are not converted to text
                    // and fail here.
                    defArray.setValue(0, (String)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayString();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, Object []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Through array covariance any reference-typed array, such as a String[] or Date[], passes
        // this cast. A primitive array throws ClassCastException.
        Object []values = (Object [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayObject defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayObject(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayObject(new Dimensions(1));
                    // No cast is made, so any non-array scalar is accepted as the single default
                    // element.
                    defArray.setValue(0, rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayObject();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * srcValues supplies the bounds, inBounds the values to look up, and dstValues the per-bin
     * outputs, with results written to srcBuf[i]. A null srcValues throws at .length before any
     * output is touched. If _numInputValues is 0, nothing is written, but the bound fields are
     * still replaced.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, double[] dstValues, double[] defaultValues, double[] srcBuf) {
        // These fields are assigned before any lookup, because binarySearch below is passed only
        // the value.
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        // Fast path for when neither mask is set, so no per-entry mask tests are done.
        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // An index of -1 is treated as out of range. It must be handled before dstValues
                // or _dstNullMask is indexed, since -1 would be an invalid array index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Only defaultValues[0] is ever read. For example, with defaults {7},
                        // every out-of-range input under USE_DEFAULT becomes 7, whatever its
                        // position. A null defaults array falls back to a null output.
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    // With any mode other than USE_DEFAULT or USE_NULL, neither branch runs and
                    // srcBuf[i] keeps whatever it held before this call.
                    continue;
                }

                // dstValues must have an entry for every index binarySearch can return.
                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                // The input mask is checked first, so masked inputs are never searched and never
                // take the out-of-range handling.
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Same out-of-range handling as the fast path. It has to come before the
                // destination mask test, which needs a valid index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // A null-masked bin nulls the output even though the value was found in range. The
                // null test repeats the check above because only one of the two masks may be set.
                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Float output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, float[] dstValues, float[] defaultValues, float[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        // Both masks absent: no per-entry mask checks.
        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            // Input mask first, then range, then destination mask. This order keeps -1 from
            // reaching _dstNullMask.
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Long output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, long[] dstValues, long[] defaultValues, long[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // -1 means out of range; with an unrecognised mode, srcBuf[i] is left untouched.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Range check precedes the bin-mask lookup so that -1 is never used as an index.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Int output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, int[] dstValues, int[] defaultValues, int[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                // Out-of-range inputs use only defaultValues[0], or null when defaults are absent.
                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Short output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, short[] dstValues, short[] defaultValues, short[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Byte output variant; the rules match the double overload.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, byte[] dstValues, byte[] defaultValues, byte[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * PointFloat2 variant. Assignments store object references, so several outputs in the same bin
     * share one PointFloat2 with dstValues, and out-of-range defaults all share defaultValues[0].
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, PointFloat2[] dstValues, PointFloat2[] defaultValues, PointFloat2[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // Stores the reference, not a copy, so later changes to that object show through
                // every entry holding it.
                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * PointFloat3 variant. As with PointFloat2, outputs share object references with dstValues and
     * defaultValues[0].
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, PointFloat3[] dstValues, PointFloat3[] defaultValues, PointFloat3[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * Date variant. Outputs share Date references with dstValues and defaultValues[0]. Date is
     * mutable, so changing one output changes every entry holding the same object.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, Date[] dstValues, Date[] defaultValues, Date[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

    /**
     * BigDecimal variant. Outputs share references with dstValues and defaultValues[0]; BigDecimal
     * is immutable, so the sharing cannot be seen through the values.
     */
    public void nonUniformMapValues(BigDecimal[] srcValues, BigDecimal[] inBounds, BigDecimal[] dstValues, BigDecimal[] defaultValues, BigDecimal[] srcBuf) {
        _numBounds = srcValues.length;
        _rawBigDecimalBounds = srcValues;
        boolean inNMIsNull = (_inNullMask == null) ? true : false;
        boolean dstNMIsNull = (_dstNullMask == null) ? true : false;
        int index = 0;

        if (inNMIsNull && dstNMIsNull) {
            for (int i = 0; i < _numInputValues; i++) {
                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        } else {
            for (int i = 0; i < _numInputValues; i++) {
                if (!inNMIsNull && _inNullMask.getNull(i)) {
                    setToNull(i);
                    continue;
                }

                BigDecimal temp = inBounds[i];
                index = binarySearch(temp);

                if (index == -1) {
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            setToNull(i);
                        else
                            srcBuf[i] = defaultValues[0];
                    } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        setToNull(i);
                    continue;
                }

                // Bin mask is consulted only after a valid index has been found.
                if (_dstNullMask != null && _dstNullMask.getNull(index)) {
                    setToNull(i);
                    continue;
                }

                srcBuf[i] = dstValues[index];
            }
        }
    }

	/**
	 * Writes outValues[pos] for pos from 0 to _numInputValues - 1, so _numInputValues must be set
	 * beforehand. inputValues and outValues need at least that many entries. A found bin index s
	 * selects dstValuesBigDecimal[s], and only defaultValue[0] is ever read.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, Color[] dstValuesBigDecimal, Color[] defaultValue,
			Color[] outValues) {
		// binarySearch is given only the value, so the bounds for this call are stored in fields
		// before the loop starts.
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		// inNullMask is true when there is no input mask, and dstNullMask is true when there is no
		// destination mask.
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		// With neither mask present, the loop needs no per-element null checks.
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				// -1 means the value lies in no bin. Under USE_DEFAULT with no default, the entry
				// becomes null. Under any mode other than USE_DEFAULT or USE_NULL, outValues[pos]
				// is left as it was.
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				// A null input is set to null without a search, so its entry in inputValues is
				// never read.
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						// The destination mask is indexed by bin, not by input position, so every
						// input landing in a masked bin becomes null.
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}
	/**
	 * Same rules as the Color overload, for String outputs.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, String[] dstValuesBigDecimal, String[] defaultValue,
			String[] outValues) {
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}
	/**
	 * Same rules as the Color overload, for Object outputs.
	 */
	public void nonUniformMapValues(BigDecimal[] srcBounds,
			BigDecimal[] inputValues, Object[] dstValuesBigDecimal, Object[] defaultValue,
			Object[] outValues) {
		_numBounds = srcBounds.length;
		_rawBigDecimalBounds = srcBounds;
		boolean inNullMask = (_inNullMask == null);
		boolean yesInNullMask = !inNullMask;
		boolean dstNullMask = (_dstNullMask == null);
		if (inNullMask && dstNullMask) {
			for (int pos = 0; pos < _numInputValues; pos++) {
				int s = binarySearch(inputValues[pos]);
				if (s == -1) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
						if (defaultValue == null)
							setToNull(pos);
						else
							outValues[pos] = defaultValue[0];
					} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
						setToNull(pos);
					}
				} else {
					outValues[pos] = dstValuesBigDecimal[s];
				}
			}
		} else {
			for (int pos = 0; pos < _numInputValues; pos++) {
				if ((yesInNullMask) && _inNullMask.getNull(pos)) {
					setToNull(pos);
				} else {
					int s = binarySearch(inputValues[pos]);
					if (s == -1) {
						if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
							if (defaultValue == null)
								setToNull(pos);
							else
								outValues[pos] = defaultValue[0];
						} else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
							setToNull(pos);
						}
					} else {
						if ((_dstNullMask != null) && _dstNullMask.getNull(s)) {
							setToNull(pos);
						} else {
							outValues[pos] = dstValuesBigDecimal[s];
						}
					}
				}
			}
		}
	}

	/**
	 * Maps inputValues into outValues using the data map's bins and destination values. Returns
	 * the output null mask held after this call.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, double[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		// The destination native array must be a double[]; any other element type makes this cast
		// throw ClassCastException.
		double[] dstValues = (double[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		// Kept in a field, replacing any mask from an earlier call.
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		double[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayDouble defValuesArray;
				// An array default goes through ArrayDouble, and a scalar default is wrapped in a
				// one-element array. Either way only element 0 is used when mapping.
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayDouble(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayDouble(new Dimensions(1));
					// A scalar default must already be a Double. An Integer or Float fails this
					// cast, and the catch below reports it as an Error.
					defValuesArray.setValue(0, (Double)defaultValueObject);
				}
				defaultValue = (double[])(defValuesArray.getNativeArrayDouble());
			}
			catch (Throwable e) {
				// Any failure, whether from the cast or the array conversion, ends up as this
				// Error without the original exception attached.
				throw new Error("failed to coerce the default value");
			}
		}
		
		// Cleared first so a mask left by an earlier call is never returned.
		_outNullMask = null;

		// RELATIVE mapping uses the remapped bounds and ABSOLUTE uses the bounds as given. Both
		// native arrays must hold BigDecimal, or the cast throws.
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else {
			// Any other bin mapping takes its bounds from getBigDecimalBounds.
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using float arrays. A scalar default must be a Float.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, float[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		float[] dstValues = (float[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		float[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayFloat defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayFloat(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayFloat(new Dimensions(1));
					defValuesArray.setValue(0, (Float)defaultValueObject);
				}
				defaultValue = (float[])(defValuesArray.getNativeArrayFloat());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using long arrays. A scalar default must be a Long.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, long[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		long[] dstValues = (long[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		long[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayLong defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayLong(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayLong(new Dimensions(1));
					defValuesArray.setValue(0, (Long)defaultValueObject);
				}
				defaultValue = (long[])(defValuesArray.getNativeArrayLong());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using int arrays. A scalar default must be an Integer.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, int[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		int[] dstValues = (int[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		int[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayInt defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayInt(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayInt(new Dimensions(1));
					defValuesArray.setValue(0, (Integer)defaultValueObject);
				}
				defaultValue = (int[])(defValuesArray.getNativeArrayInt());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using short arrays. A scalar default must be a Short.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, short[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		short[] dstValues = (short[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		short[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayShort defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayShort(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayShort(new Dimensions(1));
					defValuesArray.setValue(0, (Short)defaultValueObject);
				}
				defaultValue = (short[])(defValuesArray.getNativeArrayShort());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using byte arrays. A scalar default must be a Byte.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, byte[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		byte[] dstValues = (byte[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		byte[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayByte defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayByte(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayByte(new Dimensions(1));
					defValuesArray.setValue(0, (Byte)defaultValueObject);
				}
				defaultValue = (byte[])(defValuesArray.getNativeArrayByte());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using PointFloat2 arrays. A scalar default must be a
	 * PointFloat2.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, PointFloat2[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		PointFloat2[] dstValues = (PointFloat2[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		PointFloat2[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayPointFloat2 defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayPointFloat2(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayPointFloat2(new Dimensions(1));
					defValuesArray.setValue(0, (PointFloat2)defaultValueObject);
				}
				defaultValue = (PointFloat2[])(defValuesArray.getNativeArrayPointFloat2());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using PointFloat3 arrays. A scalar default must be a
	 * PointFloat3.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, PointFloat3[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		PointFloat3[] dstValues = (PointFloat3[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		PointFloat3[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayPointFloat3 defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayPointFloat3(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayPointFloat3(new Dimensions(1));
					defValuesArray.setValue(0, (PointFloat3)defaultValueObject);
				}
				defaultValue = (PointFloat3[])(defValuesArray.getNativeArrayPointFloat3());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
	/**
	 * Same steps as the double overload, using Date arrays. A scalar default must be a Date.
	 */
	public NullMask mapValues(BigDecimal[] inputValues, Date[] outValues) 	{
		Array dstValuesArray = _dataMap.getDstValues();
		Date[] dstValues = (Date[])(dstValuesArray.getNativeArray());
		_numDstValues = dstValuesArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();		

		// handle default value
		Object defaultValueObject = _dataMap.getDefaultValue();
		Date[] defaultValue;
		if (defaultValueObject == null)
			defaultValue = null;
		else {
			try {
				ArrayDate defValuesArray;
				if (defaultValueObject.getClass().isArray() )
					defValuesArray = new ArrayDate(new Array(defaultValueObject));
				else {
					defValuesArray = new ArrayDate(new Dimensions(1));
					defValuesArray.setValue(0, (Date)defaultValueObject);
				}
				defaultValue = (Date[])(defValuesArray.getNativeArrayDate());
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}
		
		_outNullMask = null;

		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcRemappedBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			nonUniformMapValues(
				(BigDecimal[])(_dataMap.getSrcBounds().getNativeArray()),
				inputValues, dstValues, defaultValue, outValues);			
		else { //uniform change from lb to ub
			nonUniformMapValues(getBigDecimalBounds(), inputValues, dstValues, defaultValue, outValues);
		}

		return _outNullMask;
	}
				// output null mask

	// caching for Class objects
	static Class class$com$avs$openviz2$fw$PointFloat3;
	static Class class$com$avs$openviz2$fw$PointFloat2;
	static Class class$java$awt$Color;
	static Class class$java$util$Date;
	static Class class$java$math$BigDecimal;
	static Class class$java$lang$String;
	static Class class$java$lang$Object;

	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, BigDecimal data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			BigDecimal[] 				data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The cast needs the destination values to hold the same element type as the data
		// overload. A mismatch throws ClassCastException here, outside the try below, so it is not
		// turned into an Error.
		BigDecimal[] dstValues = (BigDecimal[]) dstArray.getNativeArray(); 
		// The count is taken from the Array rather than from dstValues.length.
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		BigDecimal[] defaultValues;
		// A null default leaves defaultValues null and is passed through to the mapping step
		// unchanged.
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayBigDecimal defaultValArray;
				// An array default is wrapped as is. A single value becomes a one-element array,
				// so the mapping step always receives an array or null.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayBigDecimal(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayBigDecimal(new Dimensions(1));
					defaultValArray.setValue(0, (BigDecimal) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayBigDecimal(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This must be cleared before mapping so that a mask from an earlier call is never
		// returned.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, Color data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			Color[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be Color objects, or this cast throws before the default
		// value is read.
		Color[] dstValues = (Color[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		Color[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayColor defaultValArray;
				// An array default is wrapped directly. A single Color becomes a one-element
				// array; any other scalar type fails its cast and becomes the Error below.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayColor(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayColor(new Dimensions(1));
					defaultValArray.setValue(0, (Color) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayColor(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, String data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			String[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be Strings, or this cast throws before the default value is
		// read.
		String[] dstValues = (String[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		String[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayString defaultValArray;
				// A single String default becomes a one-element array; an array default is wrapped
				// as is.
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayString(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayString(new Dimensions(1));
					defaultValArray.setValue(0, (String) defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayString(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	//  For: BigDecimal srcValues, Object data
	public NullMask mapValues(
			BigDecimal[] 				srcValues,
			Object[] 					data)
	{
		// determine destination values
		Array dstArray = _dataMap.getDstValues();
		// The destination values must be an Object array; any reference element type passes this
		// cast.
		Object[] dstValues = (Object[]) dstArray.getNativeArray(); 
		_numDstValues = dstArray.getNumValues();
		_dstNullMask = _dataMap.getDstNullMask();

		// get the default value
		Object defaultVal = _dataMap.getDefaultValue();
		Object[] defaultValues;
		if (defaultVal == null) {
			defaultValues = null;
		}
		else {
			try {
				ArrayObject defaultValArray;
				if (defaultVal.getClass().isArray()) {
					defaultValArray = new ArrayObject(new Array(defaultVal));
				}
				else {
					defaultValArray = new ArrayObject(new Dimensions(1));
					// No cast is needed here, since any non-array default is stored as the single
					// element.
					defaultValArray.setValue(0, defaultVal);
				}
				defaultValues = defaultValArray.getNativeArrayObject(); 
			}
			catch (Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		// This is cleared so that a mask from an earlier call cannot leak into this result.
		_outNullMask = null;

		// determine boundaries using appropriate method
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcRemappedBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
			BigDecimal[] srcBounds = (BigDecimal[]) _dataMap.getSrcBounds().getNativeArray();
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		else {
			BigDecimal[] srcBounds = getBigDecimalBounds(); 
			nonUniformMapValues(srcBounds, srcValues, dstValues, defaultValues, data);
		}
		return _outNullMask;
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, double[] inputData, NullMask inNullMask) 
	{
		// The destination type selects both the output array class and the typed overload that
		// fills it.
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// These are stored in fields rather than passed, so they must be assigned before any typed
		// mapValues call below. The input mask may be null.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is allocated with the input dimensions, so the output holds exactly one
			// value per input value.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		// The mask returned by the typed overload is paired with the array; it may be null.
		return new IDataMap.Result(outData, outNullMask); 
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, float[] inputData, NullMask inNullMask) 
	{
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// As with the double entry point, the counts, dimensions and input mask must be set before
		// dispatch, because the typed overloads take only the data and output arrays.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is sized from dims, not from inputData.length. The two must agree, or
			// values are skipped or indexed past the end.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result(outData, outNullMask); 
	}

	// ---------------------------------------------------------------------

	public IDataMap.Result mapValues(Dimensions dims, long[] inputData, NullMask inNullMask) 
	{
		Class dstDataType = _dataMap.getDstDataType();
		Array outData = null;
		NullMask outNullMask = null;

		// As with the double entry point, the counts, dimensions and input mask must be set before
		// dispatch, because the typed overloads take only the data and output arrays.
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;


		// map the input data to the appopriate array 
		// wrap the output in an array of the destination type
		if (dstDataType == double.class) {
			// The output is sized from dims, not from inputData.length. The two must agree, or
			// values are skipped or indexed past the end.
			ArrayDouble typedOutData = new ArrayDouble(dims);
			double[] out = typedOutData.getNativeArrayDouble(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == float.class) {
			ArrayFloat typedOutData = new ArrayFloat(dims);
			float[] out = typedOutData.getNativeArrayFloat(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == long.class) {
			ArrayLong typedOutData = new ArrayLong(dims);
			long[] out = typedOutData.getNativeArrayLong(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == int.class) {
			ArrayInt typedOutData = new ArrayInt(dims);
			int[] out = typedOutData.getNativeArrayInt(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == short.class) {
			ArrayShort typedOutData = new ArrayShort(dims);
			short[] out = typedOutData.getNativeArrayShort(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == byte.class) {
			ArrayByte typedOutData = new ArrayByte(dims);
			byte[] out = typedOutData.getNativeArrayByte(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3)) {  // PointFloat3
			ArrayPointFloat3 typedOutData = new ArrayPointFloat3(dims);
			PointFloat3[] out = typedOutData.getNativeArrayPointFloat3();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2)) {  // PointFloat2
			ArrayPointFloat2 typedOutData = new ArrayPointFloat2(dims);
			PointFloat2[] out = typedOutData.getNativeArrayPointFloat2();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color)) {  // Color
			ArrayColor typedOutData = new ArrayColor(dims);
			Color[] out = typedOutData.getNativeArrayColor(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date)) {  // Date
			ArrayDate typedOutData = new ArrayDate(dims);
			Date[] out = typedOutData.getNativeArrayDate();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = class$("java.math.BigDecimal")) : class$java$math$BigDecimal)) {  // BigDecimal
			ArrayBigDecimal typedOutData = new ArrayBigDecimal(dims);
			BigDecimal[] out = typedOutData.getNativeArrayBigDecimal();
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)) {  // String
			ArrayString typedOutData = new ArrayString(dims);
			String[] out = typedOutData.getNativeArrayString(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else if (dstDataType == (class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object)) {  // Object
			ArrayObject typedOutData = new ArrayObject(dims);
			Object[] out = typedOutData.getNativeArrayObject(); 
			outNullMask = mapValues(inputData, out);
			outData = typedOutData;
		}
		else {
			// Any destination type not listed above is rejected instead of producing an empty
			// result.
			throw new Error("unknown destination mapping type");
		}
		return new IDataMap.Result(outData, outNullMask); 
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, int[] data, NullMask inNullMask ) {
		Array dstArray = null;
		// This is left unassigned on purpose: every branch below must either assign it or throw,
		// and the compiler enforces that, so any new destination type has to do the same.
		NullMask dstNullMask;

		// The destination type is read once per call, so every element of one call goes into a
		// single Array type chosen here.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// The count stored above is the product of all extents: dims of 4 by 3 give 12, and any
		// zero extent gives 0.
		_dims = dims;
		// These fields belong to the instance, not the call, so they hold only the latest call's
		// input. They are set before the type check, so they are already overwritten even when
		// that check throws.
		_inNullMask = inNullMask;

		// Types are compared with ==, so only an exact class matches. double.class is the
		// primitive type, so a map reporting Double.class or a Date subclass falls through to the
		// Error. Because each test is an exact match, the order of the branches never changes
		// which one runs.
		if (xDstClass == double.class) {					// data is double
			// The destination is built from the same dims as the input, so the result always has
			// the input's shape.
			dstArray = new ArrayDouble(dims);
			// The element mapping overload is picked at compile time from the pair of source array
			// type and destination array type, so each branch must pass its own typed native
			// array.
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// This is java.lang.Error, not an Exception, so handlers that catch Exception do not
			// stop it, and no Result is built.
			throw new Error("unknown destination mapping type");
		}

		// The Array and the mask come from the same branch, so they always describe the same
		// elements.
		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, short[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch as the int[] overload with short[] input; the destination type
		// alone picks the branch.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, byte[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch as the int[] overload with byte[] input; the destination type
		// alone picks the branch.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, Date[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch with Date[] input. The input is an object array, so its
		// elements may be null apart from anything the null mask records.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// Setting these before dispatch keeps them current for the element mapping call below,
		// which runs on this call's input only.
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here; a Date destination matches Date.class itself
		// and no subclass.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}

	/**
	 * Maps data to the applications destination type
	 *
	 * @param dims		the dimensions of the data to map
	 * @param data		the data array to map
	 * @param inNullMask	the input null mask
	 *
	 * @return			the mapped Array and its null mask
	 */
	public IDataMap.Result mapValues( Dimensions dims, BigDecimal[] data, NullMask inNullMask ) {
		Array dstArray = null;
		NullMask dstNullMask;

		// This is the same dispatch with BigDecimal[] input. The input is an object array, so its
		// elements may be null apart from anything the null mask records.
		Class xDstClass = _dataMap.getDstDataType();

		// remember the input for the element mapping methods
		_numInputValues = dims.calculateProduct();
		// Setting these before dispatch keeps them current for the element mapping call below,
		// which runs on this call's input only.
		_dims = dims;
		_inNullMask = inNullMask;

		// Only exact class matches are taken here, as in the int[] overload; any other type
		// reaches the Error.
		if (xDstClass == double.class) {					// data is double
			dstArray = new ArrayDouble(dims);
			dstNullMask = mapValues(data, ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (xDstClass == float.class) {				// data is float
			dstArray = new ArrayFloat(dims);
			dstNullMask = mapValues(data, ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (xDstClass == long.class) {					// data is long
			dstArray = new ArrayLong(dims);
			dstNullMask = mapValues(data, ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (xDstClass == int.class) {					// data is int
			dstArray = new ArrayInt(dims);
			dstNullMask = mapValues(data, ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (xDstClass == short.class) {				// data is short
			dstArray = new ArrayShort(dims);
			dstNullMask = mapValues(data, ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (xDstClass == byte.class) {					// data is byte
			dstArray = new ArrayByte(dims);
			dstNullMask = mapValues(data, ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (xDstClass == PointFloat3.class) {			// data is PointFloat3
			dstArray = new ArrayPointFloat3(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (xDstClass == PointFloat2.class) {			// data is PointFloat2
			dstArray = new ArrayPointFloat2(dims);
			dstNullMask = mapValues(data, ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (xDstClass == Color.class) {				// data is Color
			dstArray = new ArrayColor(dims);
			dstNullMask = mapValues(data, ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (xDstClass == Date.class) {					// data is Date
			dstArray = new ArrayDate(dims);
			dstNullMask = mapValues(data, ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (xDstClass == BigDecimal.class) {			// data is BigDecimal
			dstArray = new ArrayBigDecimal(dims);
			dstNullMask = mapValues(data, ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else if (xDstClass == String.class) {				// data is String
			dstArray = new ArrayString(dims);
			dstNullMask = mapValues(data, ((ArrayString) dstArray).getNativeArrayString());
		}
		else if (xDstClass == Object.class) {				// data is Object
			dstArray = new ArrayObject(dims);
			dstNullMask = mapValues(data, ((ArrayObject) dstArray).getNativeArrayObject());
		}
		else {
			// As above, this Error leaves the fields holding this call's input.
			throw new Error("unknown destination mapping type");
		}

		return new IDataMap.Result(dstArray, dstNullMask);
	}
}
