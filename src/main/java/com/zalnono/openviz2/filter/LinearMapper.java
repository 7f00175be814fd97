package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The engine that maps input values to output values according to the given
 * data breaks and data values.
 */
 public class LinearMapper {

	private LinearDataMap.DataMap _dataMap;
	
	// Maintain a copy of the data break arrays in "raw" format and do not modify
	// them!!!!
	int _numBounds;
	double[] _rawDblBounds; 
	java.util.Date[] _rawDateBounds;
	BigDecimal[] _rawBigDecimalBounds;

	double[] _rawScales;      
	BigDecimal[] _rawBigDecimalScales;
	
	NullMask _inNullMask;
	NullMask _outNullMask;
	int _numInputValues;
	
	// A work space used while mapping the current input array
	Dimensions _dims; 
	ArrayDouble _angle;
	ArrayPointFloat3 _rotationAxes;
	Array _beginNormalized;
	double _normalized;	
	
	/*
	 * A field to receive the index of the lower boundary value.
	 */
	int _lowerBndIndex;
	
	// The values found by the binary searches.
	double      _rtnDblValue;
	Date		_rtnDateValue;
	BigDecimal 	_normalizedBigDecimal;
	BigDecimal 	_rtnBigDecimalValue;
	
	/**
	 * The "normal" constructor.
	 * 
	 * @param map the data map that provides break and value definitions
	 */
	public LinearMapper(LinearDataMap.DataMap map) {
		_dataMap = map;
		
		// A new mapper starts with no per-array workspace.
		resetWorkSpace();
	}
	
	/**
	 * Reset any workspace arrays that maybe associated with the mapping of
	 * the next input array.
	 */
	void resetWorkSpace() {
		_angle = null;
		_rotationAxes = null;
		_beginNormalized = null;
	}

	/**
	 * Set the i-th element of the output array to NULL.
	 * 
	 * @param i the index at which to set the null value
	 */
	void setToNull(int i) {
		// The mask is created on the first null only, sized from _dims, so _dims must be set
		// before this is called. If no element is null, the mask stays null.
		if (_outNullMask==null)
			_outNullMask =  new NullMask(_dims);
		
		_outNullMask.setNull(i, true);
	}
	
		
	/**
	 * Return the index of the greatest bound value less than or equal to the
	 * given value within the list of bound values, according to
	 * the bounds interval behavior. The bounds are sorted
	 * in ascending order.
	 * 
	 * <p> If the value is out of the range of the bounds and the <code>outOfRangeMode</code>
	 * is <code>CLAMP</code>, the index of the first or last interval is returned; if it is
	 * <code>WRAP</code>, the value is wrapped into the range; otherwise -1 is returned.
	 * 
	 * <p> The value that was searched for (after clamping or wrapping) is stored
	 * in <code>_rtnDblValue</code>. 
	 */
	int binarySearch(double value) {
		int min = 0;
		int max = _numBounds - 1;
		int index = min;

		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT) {
			if (value < _rawDblBounds[0]) {
				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
					// Clamping records the first bound as the searched value and returns interval
					// 0 without searching.
					_rtnDblValue = _rawDblBounds[0];
					return 0;
				}
				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
					// In this mode the first bound is always closed, so values below the range use
					// the closed wrap whatever the outer bound behavior is.
					value = belowClosedWrapValue(value);
				}
				else {
					// For any other mode, -1 marks the value as unmapped, and _rtnDblValue keeps
					// its previous contents.
					return -1;
				}
			}
			else {
				// With an open outer bound, the last bound itself is out of range. With a closed
				// one, it belongs to the last interval.
				boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)  ? 
					value >= _rawDblBounds[_numBounds-1] : value >  _rawDblBounds[_numBounds-1];

				
				if (isOutOfRange) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
						_rtnDblValue = _rawDblBounds[_numBounds - 1];
						// Clamping above returns the last interval, _numBounds - 2, so a valid
						// index needs at least two bounds.
						return _numBounds - 2;
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
						if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
							value = aboveOpenWrapValue(value);
						else
							value = aboveClosedWrapValue(value);
					}
					else {
						return -1;
					}
				}
			}


			// Interval indices run from 0 to _numBounds - 2, and interval i is [bound i, bound
			// i+1). A value equal to bound i+1 moves on to the next interval, unless the two
			// bounds are equal, in which case the zero-width interval keeps it. With bounds 0, 10,
			// 20: 5 gives 0, and both 10 and 15 give 1.
			while (min != max) {	
	           
				index = (min + max) / 2;
				if (value < _rawDblBounds[index]) {
					max = index;
					continue;
				}
				else if (value > _rawDblBounds[index + 1]) {
					min = index + 1;
					continue;
				}    	

				else if (value == _rawDblBounds[index + 1]) {
					if (_rawDblBounds[index] == _rawDblBounds[index + 1]) {
						break;
					}
					else {
						min = index + 1;
						continue;
					}
				}
				break;
			} 
		}
		else {

			// With an open outer bound, the first bound itself is out of range. With a closed one,
			// it belongs to the first interval.
			boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN) ?
								value <= _rawDblBounds[0] : value < _rawDblBounds[0];	

			if (isOutOfRange) {
				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
					_rtnDblValue = _rawDblBounds[0];
					return 0;
				}
				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
					if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
						value = belowOpenWrapValue(value);
					else
						value = belowClosedWrapValue(value);
				}
				else {
					return -1;
				}
			}
			else if (value > _rawDblBounds[_numBounds - 1]) {
				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
					_rtnDblValue = _rawDblBounds[_numBounds - 1];
					return _numBounds - 2;
				}
				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
					// In this mode the last bound is always closed, so values above the range use
					// the closed wrap whatever the outer bound behavior is.
					value = aboveClosedWrapValue(value);				
				}
				else {
					return -1;
				}
			}
			// Here interval i is (bound i, bound i+1]. A value equal to bound i falls back to the
			// previous interval, unless that interval has zero width. With bounds 0, 10, 20: 10
			// gives 0 and 20 gives 1.
			while (min != max) {	
	           
				index = (min + max) / 2;
				if (value < _rawDblBounds[index]) {
					max = index;
					continue;
				}
				else if (value > _rawDblBounds[index + 1]) {
					min = index + 1;
					continue;
				}    	

				else if (value == _rawDblBounds[index]) {
					if (_rawDblBounds[index] == _rawDblBounds[index + 1]) {
						break;
					}
					else {
						max = index;
						continue;
					}
				}
				break;
			} 
		}
		
		// A wrapped value is stored after the shift, so the caller works with the value inside the
		// range, not the original.
		_rtnDblValue = value;
		return index;
	}
	
	/**
	 * Return the index of the greatest bound value less than or equal to the
	 * given value within the list of bound values, according to
	 * the bounds interval behavior. The bounds are sorted
	 * in ascending order.
	 * 
	 * <p> Out-of-range values are handled as in {@link #binarySearch(double)};
	 * the value searched for is stored in <code>_rtnDateValue</code>.
	 */
	int binarySearch(Date value) {
		int min = 0;
		int max = _numBounds - 1;
		int index = min;
		
		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT) {
			if (value.before(_rawDateBounds[0])) {
				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
					_rtnDateValue = _rawDateBounds[0];
					return 0;
				}
				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
					value = belowClosedWrapValue(value);
				}
				else {
					return -1;
				}
			}
			else {
				boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)  ? 
					((value.after(_rawDateBounds[_numBounds - 1])) || 
					 (value.equals(_rawDateBounds[_numBounds-1]))) : 
					 value.after(_rawDateBounds[_numBounds - 1]);
				
				if (isOutOfRange) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
						_rtnDateValue = _rawDateBounds[_numBounds - 1];
						return _numBounds - 2;
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
						if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
							value = aboveOpenWrapValue(value);
						else
							value = aboveClosedWrapValue(value);
					}
					else {
						return -1;
					}
				}
			}        

			// The interval rules are the same as in the double search, expressed with before,
			// after and equals on the dates.
			while (min != max) {	
				
				index = (min + max) / 2;
				if (value.before(_rawDateBounds[index])) {
					max = index;
					continue;
				}
				else if (value.after(_rawDateBounds[index + 1])) {
					min = index + 1;
					continue;
				}    	

				else if (value.equals(_rawDateBounds[index + 1])) {
					if (_rawDateBounds[index].equals(_rawDateBounds[index + 1])) {
						break;
					}
					else {
						min = index + 1;
						continue;
					}
				}
				break;
			} 
		}
		else {
            boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN) ?
                    value.before(_rawDateBounds[0]) || value.equals(_rawDateBounds[0]) : value.before(_rawDateBounds[0]);

			if (isOutOfRange) { 
					 
	            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
                    _rtnDateValue = _rawDateBounds[0];
                    return 0;
                }
                else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {

	                if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
    	                value = belowOpenWrapValue(value);
        	        else
            	        value = belowClosedWrapValue(value);
                }
                else {
                    return -1;
                }
            }
            else if (value.after(_rawDateBounds[_numBounds - 1])) {
                if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
                    _rtnDateValue = _rawDateBounds[_numBounds - 1];
                    return _numBounds - 2;
                }
                else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
                    value = aboveClosedWrapValue(value);              
                }
                else {
                    return -1;
                }
            }
			while (min != max) {	
				index = (min + max) / 2;
				if (value.before(_rawDateBounds[index])) {
					max = index;
					continue;
				}
				else if (value.after(_rawDateBounds[index + 1])) {
					min = index + 1;
					continue;
				}    	

				else if (value.equals(_rawDateBounds[index])) {

					if (_rawDateBounds[index].equals(_rawDateBounds[index + 1])) {
						break;
					}
					else {
							max = index;
						continue;
					}
				}
				break;
			} 	
		}
		// As in the double search, a wrapped date is stored after the shift.
		_rtnDateValue = value;
		return index;       
	}
	
	/**
	 * Return the index of the greatest bound value less than or equal to the
	 * given value within the list of bound values, according to
	 * the bounds interval behavior. The bounds are sorted
	 * in ascending order.
	 * 
	 * <p> Out-of-range values are handled as in {@link #binarySearch(double)};
	 * the value searched for is stored in <code>_rtnBigDecimalValue</code>.
	 */
	int binarySearch(BigDecimal value) {
		int min = 0;
		int max = _numBounds - 1;
		int index = min;
		
		if (_dataMap.getBoundsIntervalBehavior() == BoundsIntervalEnum.OPEN_RIGHT) {
			if (value.compareTo(_rawBigDecimalBounds[0]) < 0) {
				if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
					_rtnBigDecimalValue = _rawBigDecimalBounds[0];
					return 0;
				}
				else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
					value = belowClosedWrapValue(value);
				}
				else {
					return -1;
				}
			}
			else {
				boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)  ? 
					(value.compareTo(_rawBigDecimalBounds[_numBounds - 1]) >= 0) : 
					 (value.compareTo(_rawBigDecimalBounds[_numBounds - 1]) > 0);
				
				if (isOutOfRange) {
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
						_rtnBigDecimalValue = _rawBigDecimalBounds[_numBounds - 1];
						return _numBounds - 2;
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
						if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
							value = aboveOpenWrapValue(value);
						else
							value = aboveClosedWrapValue(value);
					}
					else {
						return -1;
					}
				}
			}        

			// The interval rules are the same as in the double search, using compareTo for
			// ordering.
			while (min != max) {	
				
				index = (min + max) / 2;
				if (value.compareTo(_rawBigDecimalBounds[index]) < 0) {
					max = index;
					continue;
				}
				else if (value.compareTo(_rawBigDecimalBounds[index + 1]) > 0) {
					min = index + 1;
					continue;
				}    	

				else if (value.equals(_rawBigDecimalBounds[index + 1])) {
					if (_rawBigDecimalBounds[index].equals(_rawBigDecimalBounds[index + 1])) {
						break;
					}
					else {
						min = index + 1;
						continue;
					}
				}
				break;
			} 
		}
		else {
			boolean isOutOfRange = (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN) ?
					(value.compareTo(_rawBigDecimalBounds[0]) <= 0) : (value.compareTo(_rawBigDecimalBounds[0]) < 0);
					
			if (isOutOfRange) { 
	            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
                    _rtnBigDecimalValue = _rawBigDecimalBounds[0];
                    return 0;
                }
                else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
	                if (_dataMap.getOuterOpenBoundBehavior() == OuterOpenBoundEnum.OPEN)
    	                value = belowOpenWrapValue(value);
        	        else
            	        value = belowClosedWrapValue(value);
                }
                else {
                    return -1;
                }
            }
            else if (value.compareTo(_rawBigDecimalBounds[_numBounds - 1]) > 0) {
                if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.CLAMP) {
                    _rtnBigDecimalValue = _rawBigDecimalBounds[_numBounds - 1];
                    return _numBounds - 2;
                }
                else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.WRAP) {
                    value = aboveClosedWrapValue(value);              
                }
                else {
                    return -1;
                }
            }
			while (min != max) {	
				
				index = (min + max) / 2;
				if (value.compareTo(_rawBigDecimalBounds[index]) < 0) {
					max = index;
					continue;
				}
				else if (value.compareTo(_rawBigDecimalBounds[index + 1]) > 0) {
					min = index + 1;
					continue;
				}    	

				else if (value.equals(_rawBigDecimalBounds[index])) {
					if (_rawBigDecimalBounds[index].equals(_rawBigDecimalBounds[index + 1])) {
						break;
					}
					else {
						max = index;
						continue;
					}
				}
				break;
			} 
		}
		// As in the double search, a wrapped value is stored after the shift.
		_rtnBigDecimalValue = value;
		return index;       
	}
	
	/*
	 * Wraps a value above the upper bound back into the range when the
	 * outer bound is open.
	 */
	double aboveOpenWrapValue(double value) {

		double min = _rawDblBounds[0];
		double max = _rawDblBounds[_numBounds - 1];
		
		// Shifts the value down by whole spans into [first, last). With bounds 0 and 10, 25
		// becomes 5 and 10 becomes 0, so a value on the open last bound lands on the first bound.
		// This assumes the first and last bounds differ.
		return (value - (Math.floor((value - min) / (max - min)) * (max - min)));
	}

	/*
	 * Wraps a value above the upper bound back into the range when the
	 * outer bound is closed.
	 */
	double aboveClosedWrapValue(double value) {

		double min = _rawDblBounds[0];
		double max = _rawDblBounds[_numBounds - 1];
	
		// Shifts the value into (first, last]. With bounds 0 and 10, 25 becomes 5 and 20 becomes
		// 10, so exact multiples land on the closed last bound rather than on the first.
		return (value - ((Math.ceil((value - min) / (max - min)) - 1.0) * (max - min)));
	}

	/*
	 * Wraps a value below the lower bound back into the range when the
	 * outer bound is closed.
	 */
	double belowClosedWrapValue(double value) {

		double min = _rawDblBounds[0];
		double max = _rawDblBounds[_numBounds - 1];

		// Shifts the value up into [first, last). With bounds 0 and 10, -5 becomes 5 and -10
		// becomes 0.
		return (value + ((Math.ceil((max - value) / (max - min)) - 1.0) * (max - min)));

	}

	/*
	 * Wraps a value below the lower bound back into the range when the
	 * outer bound is open.
	 */
	double belowOpenWrapValue(double value) {

		double min = _rawDblBounds[0];
		double max = _rawDblBounds[_numBounds - 1];

	    // Shifts the value up into (first, last], keeping it off the open first bound. With bounds
	    // 0 and 10, -5 becomes 5, and both 0 and -10 become 10.
	    return (value + (Math.floor((max - value) / (max - min)) * (max - min)));

	} 
	/*
	 * Wraps a date above the upper bound back into the range when the
	 * outer bound is open.
	 */
	Date aboveOpenWrapValue(Date value) {

		long min = _rawDateBounds[0].getTime();
		long max = _rawDateBounds[_numBounds - 1].getTime();
		long valueTime = value.getTime();
		
		
		// The long division truncates before floor is applied. Here the value lies past the last
		// bound, so both operands are positive and truncation gives the same result as floor.
		valueTime -= (long) (Math.floor((valueTime - min) / (max - min)) * (max - min));
		Date newValue = new Date(valueTime);
		
		return newValue;
	}

	/*
	 * Wraps a date above the upper bound back into the range when the
	 * outer bound is closed.
	 */
	Date aboveClosedWrapValue(Date value) {
		
		long min = _rawDateBounds[0].getTime();
		long max = _rawDateBounds[_numBounds - 1].getTime();
		long valueTime = value.getTime();
	
		// Both operands are cast to double so that ceil sees the fractional quotient; long
		// division would truncate it first. The compound assignment narrows the double result back
		// to long. For example, with a 10 ms span and a value 25 ms past the first bound,
		// ceil(2.5) - 1 = 2, so the value drops by 20 ms.
		valueTime -= ((Math.ceil(((double)(valueTime - min) / (double)(max - min))) - 1.0) * (max - min));
		Date newValue = new Date(valueTime);
		return newValue;
	}

	/*
	 * Wraps a date below the lower bound back into the range when the
	 * outer bound is closed.
	 */
	Date belowClosedWrapValue(Date value) {

		long min = _rawDateBounds[0].getTime();
		long max = _rawDateBounds[_numBounds - 1].getTime();
		long valueTime = value.getTime();
		
		// The double casts keep the fraction for ceil, as in the closed upward wrap; the compound
		// assignment narrows the result back to long.
		valueTime += ((Math.ceil(((double)(max - valueTime) / (double)(max - min))) - 1.0) * (max - min));
		Date newValue = new Date(valueTime);
		return newValue;
	}

	/*
	 * Wraps a date below the lower bound back into the range when the
	 * outer bound is open.
	 */
	Date belowOpenWrapValue(Date value) {

		long min = _rawDateBounds[0].getTime();
		long max = _rawDateBounds[_numBounds - 1].getTime();
		long valueTime = value.getTime();

		// Here max minus a value below the range is positive, so the truncating long division
		// already yields the floor.
		valueTime += (long) (Math.floor((max - valueTime) / (max - min)) * (max - min));
		Date newValue = new Date(valueTime);
		return newValue;
	}
	
	/*
	 * Wraps a value above the upper bound back into the range when the
	 * outer bound is open.
	 */
	BigDecimal aboveOpenWrapValue(BigDecimal value) {

		BigDecimal min = _rawBigDecimalBounds[0];
		BigDecimal max = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal valueBig = value;
		// Scale 0 with ROUND_FLOOR gives the whole number of spans, as floor does in the double
		// version. A zero span makes divide throw ArithmeticException.
		valueBig = valueBig.subtract((valueBig.subtract((min))).divide((max.subtract(min)), 0, BigDecimal.ROUND_FLOOR).multiply(max.subtract(min)));

		return valueBig;
	}

	/*
	 * Wraps a value above the upper bound back into the range when the
	 * outer bound is closed.
	 */
	BigDecimal aboveClosedWrapValue(BigDecimal value) {
		
		BigDecimal min = _rawBigDecimalBounds[0];
		BigDecimal max = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal one = new BigDecimal(1.0D);
		BigDecimal valueBig = value;
		// Rounding up and then subtracting one matches the closed double wrap. One is exact
		// because 1.0 is representable as a double.
		valueBig = valueBig.subtract((valueBig.subtract(min)).divide((max.subtract(min)), 0, BigDecimal.ROUND_CEILING).subtract(one).multiply(max.subtract(min)));
		return valueBig;
	}

	/*
	 * Wraps a value below the lower bound back into the range when the
	 * outer bound is closed.
	 */
	BigDecimal belowClosedWrapValue(BigDecimal value) {

		BigDecimal min = _rawBigDecimalBounds[0];
		BigDecimal max = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal one = new BigDecimal(1.0D);
		BigDecimal valueBig = value;
		valueBig = valueBig.add((max.subtract(valueBig)).divide((max.subtract(min)), 0, BigDecimal.ROUND_CEILING).subtract(one).multiply(max.subtract(min)));
		return valueBig;
	}

	/*
	 * Wraps a value below the lower bound back into the range when the
	 * outer bound is open.
	 */
	BigDecimal belowOpenWrapValue(BigDecimal value) {

		BigDecimal min = _rawBigDecimalBounds[0];
		BigDecimal max = _rawBigDecimalBounds[_numBounds - 1];
		BigDecimal valueBig = value;
		valueBig = valueBig.add((max.subtract(valueBig)).divide((max.subtract(min)), 0, BigDecimal.ROUND_FLOOR).multiply(max.subtract(min)));
		return valueBig;
	}

	/*
	 * Convert the DataMap default value to a native double array, if possible
	 */
	double[] getDefaultDouble() {
		double[] rtn;
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null)
			rtn = null;
		else {
			// Any failure, including a wrongly typed scalar, is rethrown as an Error. A null
			// default yields null rather than an empty array.
			try {
				ArrayDouble temp;
				// An array default goes through Array for conversion. A scalar must be exactly a
				// Double, because the cast does not convert other Number types.
				if (defaultValue.getClass().isArray()) {
					temp = new ArrayDouble(new Array(defaultValue));
				}
				else {
					temp = new ArrayDouble(new Dimensions(1));
					temp.setValue(0, ((Double) defaultValue).doubleValue());
				}
				rtn = temp.getNativeArrayDouble();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		return rtn;
	}
	
	/*
	 * Convert the DataMap default value to a native float array, if possible
	 */
	float[] getDefaultFloat() {
		float[] rtn;
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null)
			rtn = null;
		else {
			try {
				ArrayFloat temp;
				if (defaultValue.getClass().isArray()) {
					temp = new ArrayFloat(new Array(defaultValue));
				}
				else {
					temp = new ArrayFloat(new Dimensions(1));
					// A scalar default must be exactly a Float; other boxed types fail the cast
					// and end in the Error below.
					temp.setValue(0, ((Float) defaultValue).floatValue());
				}
				rtn = temp.getNativeArrayFloat();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		return rtn;
	}
	
	/*
	 * Convert the DataMap default value to a native long array, if possible
	 */
	long[] getDefaultLong() {
		long[] rtn;
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null)
			rtn = null;
		else {
			try {
				ArrayLong temp;
				if (defaultValue.getClass().isArray()) {
					temp = new ArrayLong(new Array(defaultValue));
				}
				else {
					temp = new ArrayLong(new Dimensions(1));
					// A scalar default must be exactly a Long; other boxed types fail the cast and
					// end in the Error below.
					temp.setValue(0, ((Long) defaultValue).longValue());
				}
				rtn = temp.getNativeArrayLong();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		return rtn;
	}

	/*
	 * Convert the DataMap default value to a native int array, if possible
	 */
	int[] getDefaultInt() {
		int[] rtn;
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null)
			rtn = null;
		else {
			try {
				ArrayInt temp;
				if (defaultValue.getClass().isArray()) {
					temp = new ArrayInt(new Array(defaultValue));
				}
				else {
					temp = new ArrayInt(new Dimensions(1));
					// A scalar default must be exactly an Integer; other boxed types fail the cast
					// and end in the Error below.
					temp.setValue(0, ((Integer) defaultValue).intValue());
				}
				rtn = temp.getNativeArrayInt();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		return rtn;
	}

	/*
	 * Convert the DataMap default value to a native short array, if possible
	 */
	short[] getDefaultShort() {
		short[] rtn;
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null)
			rtn = null;
		else {
			try {
				ArrayShort temp;
				if (defaultValue.getClass().isArray()) {
					temp = new ArrayShort(new Array(defaultValue));
				}
				else {
					temp = new ArrayShort(new Dimensions(1));
					// A scalar default must be exactly a Short; other boxed types fail the cast
					// and end in the Error below.
					temp.setValue(0, ((Short) defaultValue).shortValue());
				}
				rtn = temp.getNativeArrayShort();
			}
			catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}
		return rtn;
	}

}
