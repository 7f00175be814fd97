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
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.awt.Color;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;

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


    /**
     * Returns the default value as a byte array, or null when the map has no default. An array
     * default is converted through fw.Array and keeps its length. A single Byte becomes a
     * one-element array. normalizeValue reads only element 0.
     */
    byte[] getDefaultByte()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        byte[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayByte arrayDefaultValue =
                    null;
                // An array default is converted whole rather than cast, so its element type is
                // checked by ArrayByte and not here.
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayByte(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    // A non-array default must be a Byte. Any other type fails the cast below and
                    // ends in the Error.
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayByte(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Byte)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayByte();
            }
            catch (Throwable e) {
                
                // Every failure, a wrong element type included, turns into this Error. The caught
                // exception is not passed on as its cause.
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for Date elements. A non-array default must be a Date.
     */
    Date[] getDefaultDate()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        Date[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayDate arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayDate(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayDate(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Date)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayDate();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for PointFloat2 elements. A non-array default must be a
     * PointFloat2.
     */
    PointFloat2[] getDefaultPointFloat2()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat2[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayPointFloat2 arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat2(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat2(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (PointFloat2)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayPointFloat2();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for PointFloat3 elements. A non-array default must be a
     * PointFloat3.
     */
    PointFloat3[] getDefaultPointFloat3()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        PointFloat3[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayPointFloat3 arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat3(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayPointFloat3(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (PointFloat3)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayPointFloat3();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for Color elements. A non-array default must be a Color.
     */
    Color[] getDefaultColor()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        Color[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayColor arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayColor(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayColor(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (Color)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayColor();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Same conversion as getDefaultByte for BigDecimal elements. A non-array default must be a
     * BigDecimal.
     */
    BigDecimal[] getDefaultBigDecimal()
    {
        
        Object defaultValue = _dataMap.getDefaultValue();
        BigDecimal[] retVal = null;
        if (defaultValue == null) {
            
            retVal = null;
        }
        else {
            
            try {
                com.zalnono.openviz2.fw.ArrayBigDecimal arrayDefaultValue =
                    null;
                if (defaultValue.getClass().isArray() == true) {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayBigDecimal(
                            new com.zalnono.openviz2.fw.Array(
                                defaultValue));
                }
                else {
                    
                    arrayDefaultValue =
                        new com.zalnono.openviz2.fw.ArrayBigDecimal(
                            new com.zalnono.openviz2.fw.Dimensions(1));
                    arrayDefaultValue.setValue(
                        0, (BigDecimal)defaultValue);
                }
                retVal =
                    arrayDefaultValue.getNativeArrayBigDecimal();
            }
            catch (Throwable e) {
                
                throw new Error("failed to coerce the default value");
            } //end catch
        }
        return retVal;
    }
    
    /**
     * Finds the interval for a double value. It returns true with _normalized set. It returns
     * false when the value is out of range and slot i was filled here, either with the default or
     * through setToNull; the caller must then skip slot i.
     */
    boolean normalizeValue(double value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This has to run first, because both the range check and the formula read the index it
        // stores.
        _lowerBndIndex = binarySearch(value);
        
        // Only USE_DEFAULT and USE_NULL return early from this branch.
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    // With no default configured, USE_DEFAULT ends the same way as USE_NULL.
                    setToNull(i);
                }
                else {
                    
                    // Only the first element of the default array is used, whatever its length.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // Example: bounds {0, 10, 20}, scales {0.1, 0.1}, _rtnDblValue 15 give index 1 and (15 -
        // 10) * 0.1 = 0.5.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date version of the double overload. The offset is measured in milliseconds from the
     * interval's lower bound.
     */
    boolean normalizeValue(Date value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This must precede the formula, which indexes both the Date bounds and the scales with
        // its result.
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // The long millisecond difference becomes a double when multiplied by the scale. Example:
        // lower bound at getTime 1000, value at 4000, scale 0.001 give 3000 * 0.001 = 3.0.
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal version. The result goes to _normalizedBigDecimal, and _normalized is left
     * untouched.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           double[] defaultValue,
                           double[] rtnValue)
    {
        
        // This must precede the formula, which indexes both BigDecimal arrays with its result.
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // No rounding takes place here; the result's scale is the sum of the operand scales.
        // Example: (2.50 - 1.00) * 0.4 = 0.600.
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Same as the double overload above, except that defaults and out-of-range results are written
     * to a float array.
     */
    boolean normalizeValue(double value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // The stored default is already a float, so no conversion takes place.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // The result stays a double. Narrowing it to the float element type is left to the caller.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a float output array. The offset is in milliseconds, as in the other Date
     * overloads.
     */
    boolean normalizeValue(Date value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a float output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           float[] defaultValue,
                           float[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a long output array. The default element is copied as is; _normalized
     * stays a double.
     */
    boolean normalizeValue(double value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a long output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a long output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           long[] defaultValue,
                           long[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with an int output array. Only element 0 of the default is used.
     */
    boolean normalizeValue(double value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with an int output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with an int output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           int[] defaultValue,
                           int[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a short output array. Only element 0 of the default is used.
     */
    boolean normalizeValue(double value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a short output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a short output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           short[] defaultValue,
                           short[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a byte output array. The default comes from getDefaultByte, and only its
     * first byte is used.
     */
    boolean normalizeValue(double value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a byte output array. The offset is in milliseconds.
     */
    boolean normalizeValue(Date value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a byte output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           byte[] defaultValue,
                           byte[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a Date output array. On an out-of-range value the default Date reference
     * itself is stored in slot i.
     */
    boolean normalizeValue(double value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // The same Date object can be stored in many slots, so a later change to it
                    // shows in all of them.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * Date value with a Date output array. The offset is in milliseconds, and the default comes
     * from getDefaultDate.
     */
    boolean normalizeValue(Date value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalized =
            (_rtnDateValue.getTime() -
             _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        
        return true;
    }
    
    /**
     * BigDecimal value with a Date output array. The result is left in _normalizedBigDecimal.
     */
    boolean normalizeValue(BigDecimal value, int i,
                           Date[] defaultValue,
                           Date[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        _normalizedBigDecimal =
            _rtnBigDecimalValue.subtract(
                _rawBigDecimalBounds[_lowerBndIndex]).multiply(
                    _rawBigDecimalScales[_lowerBndIndex]);
        
        return true;
    }
    
    /**
     * Double value with a PointFloat2 output array. On an out-of-range value the default point
     * reference is stored in slot i.
     */
    boolean normalizeValue(double value, int i,
                           PointFloat2[] defaultValue,
                           PointFloat2[] rtnValue)
    {
        
        _lowerBndIndex = binarySearch(value);
        
        if (_lowerBndIndex == -1) {
            
            if (_dataMap.getOutOfRangeMode() ==
                OutOfRangeBehaviorEnum.USE_DEFAULT) {
                
                //set the normalized value to the default value
                if (defaultValue == null) {
                    
                    setToNull(i);
                }
                else {
                    
                    // One default point object can end up shared by many slots.
                    rtnValue[i] = defaultValue[0];
                }
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() ==
                     OutOfRangeBehaviorEnum.USE_NULL) {
                
                //set the normalized value to the null
                setToNull(i);
                return false;
            }
        }
        
        // Same formula as the other double overloads. It reads _rtnDblValue and the interval found
        // above.
        _normalized = (_rtnDblValue - (double)_rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, PointFloat2[] mapStorage, PointFloat2[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        // -1 from the search means the value lies outside every segment of the data map.
        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // When no default array is given, an out-of-range value is marked null rather than
                // left unwritten.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                // Returning false tells the caller the slot has already been written, so it must
                // not interpolate into it.
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                // In null mode the output slot is marked null through setToNull, and the slot in
                // the output array is not touched.
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        // At this point _normalized is the fraction of the way through segment _lowerBndIndex. For
        // example, bounds 10 and 30 with a scale of 0.05 (one over the width of 20) and a value of
        // 15 give (15 - 10) * 0.05 = 0.25.
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, PointFloat2[] mapStorage, PointFloat2[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        // BigDecimal.multiply is exact, and the scale of the result is the sum of the operand
        // scales. For example, 0.5 (scale 1) times 0.05 (scale 2) gives 0.025 (scale 3), so
        // precision is kept rather than rounded.
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        // Same out-of-range handling as the Date overloads; here the value is a plain double.
        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, PointFloat3[] mapStorage, PointFloat3[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // The default Color is shared by reference across every out-of-range slot.
                // java.awt.Color is immutable, so the slots cannot diverge.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, Color[] mapStorage, Color[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(double value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                // The default BigDecimal is shared by reference across out-of-range slots.
                // BigDecimal is immutable.
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDblValue - _rawDblBounds[_lowerBndIndex]) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(Date value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalized = (_rtnDateValue.getTime() - _rawDateBounds[_lowerBndIndex].getTime()) * _rawScales[_lowerBndIndex];
        return true;
    }

    /**
     * Normalize the given value against the input data map. To do this we;
     * (value - low data bound) * inverse data range
     *
     * @param value     the value to normalize
     * @param valueIndex    the index we are normalizing for
     * @param mapStorage    the output array we map into - used for default
     * @param destStorage   just in case storage we are mapping into
     *
     * @return if value normalized (false if out of range)
     */
    boolean normalizeValue(BigDecimal value, int valueIndex, BigDecimal[] mapStorage, BigDecimal[] destStorage)
    {
        //Do Binary search on normalized data values to determine index
        _lowerBndIndex = binarySearch(value);

        if (_lowerBndIndex == -1)
        {
            //We are out of range of the data map and doing either constant or no map
            if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
            {
                if (mapStorage == null)
                    setToNull(valueIndex);
                else
                    destStorage[valueIndex] = mapStorage[0];
                return false;
            }
            else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
            {
                setToNull(valueIndex);
                return false;
            }
        }

        //Map data value into output [0-1] range;
        _normalizedBigDecimal = (_rtnBigDecimalValue.subtract(_rawBigDecimalBounds[_lowerBndIndex])).multiply(_rawBigDecimalScales[_lowerBndIndex]);
        return true;
    }

    //
    // Interpolation functions. When we get a normalized output [0-1] we just interpolate between the output
    // bounds generating the value. So if output is 0.5, then 5 = (10-0) * 0.5 + 0
    //

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // The mask is tested once for null here, so a missing mask costs nothing per element.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        // The loop runs to _numInputValues, not inValues.length, so the arrays may be longer than
        // the input count but not shorter.
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            // Masked entries skip normalization entirely, so whatever inValues holds at those
            // positions is never read. For unmasked entries the output is low + fraction * (next -
            // low). For example, lowRange {0, 100}, index 0 and fraction 0.25 give 25.
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // The mask is tested once for null here, so a missing mask costs nothing per element.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // The interpolation is computed in double and then narrowed. Java narrows a double to int
        // first and then to short, so only results within the short range keep their value.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(double[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        // The same narrowing as the short case applies, from double to int and then to byte.
        // Results stay in range when the fraction is in [0, 1] and both bounds are bytes.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Float inputs take part in double arithmetic here, so the output has the same precision
        // as for double inputs.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(float[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Long inputs pass through double arithmetic. Input values beyond 2^53 in magnitude are
        // not exactly representable there, so nearby inputs can normalize to the same fraction.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // The output is computed in double and then cast to int, truncating toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(long[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Int inputs convert to double exactly, so precision is limited only by the scale and the
        // bounds.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // For example, lowRange {10, 20} with a fraction of 0.3 gives 10 + 0.3 * 10 = 13.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // Short inputs convert to double exactly. The short output is narrowed through int as
        // described above.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(int[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Short inputs convert to double exactly. The long output is truncated toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, short[] lowRange, short[] highRange, short[] outRange)
    {
        // When lowRange has equal adjacent bounds, the segment always maps to that bound, whatever
        // the fraction.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (short) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(short[] inValues, byte[] lowRange, byte[] highRange, byte[] outRange)
    {
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (byte) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(byte[] inValues, long[] lowRange, long[] highRange, long[] outRange)
    {
        // Byte inputs convert to double exactly. The long output is truncated toward zero.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (long) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * MapValues - Interpolate the input value and map to given type output datamap
     *
     * @param inValues      - input values
     * @param lowRange      - output values at the data map bounds
     * @param highRange     - default output values, used when out of range
     * @param outRange      - output values
     */
    void mapValues(byte[] inValues, int[] lowRange, int[] highRange, int[] outRange)
    {
        // For example, lowRange {0, 10} with a fraction of 0.99 gives 9.9, which truncates to 9,
        // so the top bound is reached only at a fraction of exactly 1.
        boolean testNullValues = (_inNullMask != null) ? true : false;
        for (int valueIndex = 0; valueIndex < _numInputValues; valueIndex++)
        {
            if (testNullValues && _inNullMask.getNull(valueIndex))
                setToNull(valueIndex);
            else if (normalizeValue(inValues[valueIndex], valueIndex, highRange, outRange))
                outRange[valueIndex] = (int) (lowRange[_lowerBndIndex] + (_normalized * (lowRange[_lowerBndIndex + 1] - lowRange[_lowerBndIndex])));
        }
    }

    /**
     * For each j below _numInputValues, an entry marked in the mask goes to setToNull. Otherwise
     * results[j] is written only when normalizeValue returns true. When it returns false, this
     * method leaves results[j] to whatever normalizeValue did with it.
     */
    void mapValues(byte[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            // The mask is tested before origData[j] is read, so masked entries never reach
            // normalizeValue. With a null mask, every entry is mapped.
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    // This reads the fields set by the normalizeValue call just above, for this
                    // same j. For example, with rangeOrg[k] = 10, rangeOrg[k + 1] = 30 and
                    // _normalized = 0.25, the result is 10 + 0.25 * 20 = 15. The cast truncates
                    // toward zero, so 14.9 becomes 14 and -14.9 becomes -14. The subtraction of
                    // two shorts is done in int, so it cannot wrap.
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(byte[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    // A double narrowed to byte is first converted to int, and then its low eight
                    // bits are kept. A result of 200.0 therefore lands as -56, not 127.
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * Date inputs follow the same null-mask and interpolation rules as the numeric overloads. Only
     * the normalizeValue overload that takes the Date differs.
     */
    void mapValues(Date[] origData, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * These overloads read _normalizedBigDecimal, not _normalized, so the BigDecimal
     * normalizeValue must leave its fraction there. doubleValue may round a fraction that has more
     * digits than a double holds.
     */
    void mapValues(BigDecimal[] origData, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * This samples _numInputValues points starting at begin, with a step of (end - begin) / n. The
     * last sample is begin + (n - 1) * incr, so end itself is never mapped. For example, begin 0,
     * end 10 and n 5 give 0, 2, 4, 6, 8. When n is 0, incr becomes infinite or NaN, but the loop
     * does not run.
     */
    void mapUniformRange(double begin, double end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        // The value grows by repeated addition, so rounding error in incr accumulates over j. A
        // late sample may differ slightly from begin + j * incr.
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * end - begin is subtracted in float and only then widened, so the step carries float
     * precision even though it is held as a double.
     */
    void mapUniformRange(float begin, float end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * begin is widened to double, which represents every long exactly only up to 2^53 in
     * magnitude. Beyond that, the starting sample is already rounded.
     */
    void mapUniformRange(long begin, long end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        // The subtraction is done in int before the cast, and so is the subtraction in the int
        // overloads below.
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * value is a long count of milliseconds. The compound assignment narrows value + incr back to
     * long each step, so fractions drop every step. With incr 2.5, the times run 0, 2, 4, 6 rather
     * than 0, 2.5, 5, 7.5.
     */
    void mapUniformRange(Date begin, Date end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        long value = begin.getTime();
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            // A new Date is built for every sample because normalizeValue takes a Date here, not a
            // raw millisecond count.
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * Here the samples are exact decimals. Unlike the double overloads, this one throws when
     * _numInputValues is 0, because the BigDecimal divide rejects a zero divisor.
     */
    void mapUniformRange(BigDecimal begin, BigDecimal end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        BigDecimal value = begin;
        // Every int converts to double exactly, so nValues holds n with no rounding.
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        // The quotient is kept to 28 decimal places, with ties rounded away from zero. For
        // example, (1 - 0) / 3 gives 0.3333333333333333333333333333, with twenty-eight 3s.
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        // BigDecimal add is exact, so any drift across samples comes only from the rounding
        // already in incr.
        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(Date begin, Date end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        long value = begin.getTime();
        // Same step rule as the long overload above: fractional milliseconds are dropped on every
        // add.
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(BigDecimal begin, BigDecimal end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        BigDecimal value = begin;
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(Date begin, Date end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        long value = begin.getTime();
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(BigDecimal begin, BigDecimal end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        BigDecimal value = begin;
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }


    // Uniform distribution of input value over [start, end]

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, byte rangeValues[],
                             byte breakpoints[], byte results[]) {

        long curtime = start.getTime();
        // Samples are start, start+step, up to start+(n-1)*step, so end itself is never sampled.
        // For example, 0 to 10 ms over five inputs gives 0, 2, 4, 6 and 8.
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                // _lowerBndIndex and _normalized are read only after normalizeValue returns true
                // for this sample, so they must describe the current value. rangeValues must also
                // hold an entry at _lowerBndIndex+1.
                double newVal = (double) rangeValues[_lowerBndIndex] +
                    _normalized*((double) rangeValues[_lowerBndIndex+1] -
                                 (double) rangeValues[_lowerBndIndex]);
                // The double-to-byte cast truncates toward zero to an int and then keeps the low
                // eight bits, so 2.7 becomes 2 and -2.7 becomes -2. A value between two byte range
                // entries fits as long as _normalized lies in [0, 1].
                results[i] = (byte) newVal;
            }
            // The compound assignment narrows curtime + step back to long, dropping the fraction
            // on every pass. With start 0, end 10 and four inputs, step is 2.5 and the times
            // passed on are 0, 2, 4 and 6 ms.
            curtime += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(BigDecimal start, BigDecimal end, byte rangeValues[],
                             byte breakpoints[], byte results[]) {

        BigDecimal val = start;
        // With _numInputValues of zero the divisor is zero, so this divide throws
        // ArithmeticException before any result is written. The double overloads instead compute
        // an infinite or NaN step that the empty loop never uses.
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                // This overload reads _normalizedBigDecimal rather than _normalized and converts
                // it to double, so the interpolation runs in double before the byte cast.
                double newVal = (double) rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*((double) rangeValues[_lowerBndIndex+1] -
                                                         (double) rangeValues[_lowerBndIndex]);
                results[i] = (byte) newVal;
            }
            // BigDecimal addition is exact, so sample i equals start plus i times the rescaled
            // step, with no rounding beyond that of step itself.
            val= val.add(step);  
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, BigDecimal rangeValues[],
                             BigDecimal breakpoints[], BigDecimal results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                // The interpolation stays in BigDecimal end to end. This Date overload reads
                // _normalizedBigDecimal, whereas the Date overloads with byte, float or double
                // ranges read _normalized.
                BigDecimal newVal = rangeValues[_lowerBndIndex].add(
                    _normalizedBigDecimal.multiply(rangeValues[_lowerBndIndex+1].subtract(rangeValues[_lowerBndIndex])));
                results[i] = newVal;           
            }                             
            // The += narrows to long, so the fractional part of step is lost each iteration and
            // later times sit below start + i*step.
            curtime+= step;
        }
    }


    // MAPPING of input values onto range value over breakpoints

    /**
     * Map each input value onto the range values between its enclosing
     * breakpoints; inputs marked null in the null mask are set to null
     */
    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        // When _inNullMask is null, every position from 0 to _numInputValues-1 is mapped, and none
        // is routed to setToNull.
        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            // A masked position never reaches normalizeValue, so its input element is not read
            // here and may itself be null for object inputs. results[i] is handled by setToNull
            // instead.
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The sum is formed in double because _normalized is a double, and it is rounded
                // to float only once, when stored.
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(short inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(short inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(byte inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(byte inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.util.Date inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.util.Date inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.math.BigDecimal inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // BigDecimal inputs take their fraction from _normalizedBigDecimal, not
                // _normalized. It is converted to double, so the interpolation precision is that
                // of double.
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.math.BigDecimal inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The fraction comes from _normalizedBigDecimal, read right after normalizeValue
                // succeeds for this element.
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }


    // Uniform distribution of input values over [startVal, endVal]

    @SuppressWarnings("unchecked")
	void mapUniformRange(double start, double end, float rangeValues[],
                  float breakpoints[], float results[]) {

        double val = start;
        // The spacing excludes end. For example, start 0.0, end 1.0 and four inputs give samples
        // 0.0, 0.25, 0.5 and 0.75.
        double step = (end-start)/_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // Repeated double addition can accumulate rounding, so a late sample may differ
            // slightly from start + i*step.
            val+= step;
        }
    }

    /**
     * Unlike mapValues, this overload ignores _inNullMask, and every generated sample goes through
     * normalizeValue.
     */
    @SuppressWarnings("unchecked")
	void mapUniformRange(double start, double end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(float start, float end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // end-start is evaluated in float and only then widened, so the difference carries float
        // rounding before the division.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(float start, float end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(long start, long end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(long start, long end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(int start, int end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(int start, int end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(short start, short end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // Both shorts are promoted to int before subtracting, so end-start is exact before the
        // cast to double.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(short start, short end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(byte start, byte end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // Bytes are promoted to int before subtracting, so end-start cannot wrap. For example, 127
        // - (-128) gives 255.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(byte start, byte end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, float rangeValues[],
                              float breakpoints[], float results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // The narrowing to long drops the fraction of step on each pass. For example, a 2.5 ms
            // step yields times 0, 2, 4 and 6 rather than 0, 2.5, 5 and 7.5.
            curtime += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, double rangeValues[],
                              double breakpoints[], double results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            // The same narrowing applies: curtime stays a whole number of milliseconds, and the
            // fraction of step is dropped each pass.
            curtime += step;
        }
    }

    /**
     * The BigDecimal step and accumulation are exact apart from the initial division, but the
     * final interpolation runs in double and is rounded to float when stored.
     */
    @SuppressWarnings("unchecked")
	void mapUniformRange(java.math.BigDecimal start, java.math.BigDecimal end, float rangeValues[],
                 float breakpoints[], float results[]) {

        BigDecimal val = start;
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        // The quotient is formed at scale 28 with half-up rounding before rescaling. For example,
        // 0 to 1 over three inputs gives 0.333…3 with twenty-eight 3s.
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                        rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // Exact BigDecimal addition keeps sample i at start plus i times the rescaled step.
            val = val.add(step);
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.math.BigDecimal start, java.math.BigDecimal end, double rangeValues[],
                 double breakpoints[], double results[]) {

        BigDecimal val = start;
        // The divisor is built from an int through double, which is exact for every int count. A
        // count of zero makes this divide throw ArithmeticException.
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                    rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val = val.add(step);
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The sum is computed in double on millisecond values, and the long cast truncates
                // toward zero. For example, entries at 1000 and 2000 ms with _normalized 0.25 give
                // 1250 ms. A fresh Date is built for each result, so results never share an
                // instance with rangeValues.
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                     rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], java.util.Date rangeValues[],
            java.util.Date breakpoints[], java.util.Date results[]) {

		boolean hasNullMask = (_inNullMask != null);
		for (int i = 0; i < _numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The float input goes through the same millisecond interpolation, truncated to a
                // whole millisecond by the long cast.
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
		}
	}

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {        
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }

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
 // the normalized BigDecimal value at index

    /**
     * Null-masked nodes go to setToNull. Other nodes are normalized and coloured by
     * getHSVClockwiseMapping between the two control colours that bracket them. Every mapValues
     * overload below repeats this loop and differs only in input element type and interpolation
     * call.
     */
    void mapValuesHSVClockwise(double[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        // Checked once before the loop. A null mask means every node is normalized and getNull is
        // never called.
        final boolean scanMask = _inNullMask != null ? true : false;
        // Runs to _numInputValues, not values.length. values and outColorData must hold at least
        // that many entries, and a count of zero writes nothing.
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                // Masked nodes skip normalizeValue entirely. _normalized and _lowerBndIndex still
                // hold the previous node's values and must not be read on this branch.
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                // Reads _normalized and _lowerBndIndex as the normalizeValue call just above left
                // them for index i. controlColorTable needs at least _lowerBndIndex+2 entries.
                // With 3 control colours, a lower index of 1 pairs entries 1 and 2, while a lower
                // index of 2 would read entry 3 and throw ArrayIndexOutOfBoundsException.
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Double input, interpolated with getHSVCounterClockwiseMapping; otherwise the same loop as
     * the double clockwise mapper.
     */
    void mapValuesHSVCounterClockwise(double[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Float input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Float input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Long input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Int input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Short input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Byte input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getRGBMapping. A null Date element is still passed to
     * normalizeValue unless the mask marks that node null.
     */
    void mapValuesRGB(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVShortMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVShortest(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVLongMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVLongest(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVClockwiseMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVClockwise(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Date input, interpolated with getHSVCounterClockwiseMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVCounterClockwise(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getRGBMapping. The interpolation fraction comes from
     * _normalizedBigDecimal, and an unmasked null element still reaches normalizeValue.
     */
    void mapValuesRGB(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                // Uses _normalizedBigDecimal instead of _normalized, so the BigDecimal
                // normalizeValue overload must leave that field set for index i. doubleValue()
                // rounds it to the nearest double before interpolation.
                outColorData[i] = getRGBMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVShortMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVShortest(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVLongMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVLongest(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVClockwiseMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVClockwise(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * BigDecimal input, interpolated with getHSVCounterClockwiseMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVCounterClockwise(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

	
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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

	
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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

	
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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

	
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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

	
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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVClockwise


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
	}
// mapUniformRangeHSVCounterClockwise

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
	}
// mapUniformRangeRGB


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
	}
// mapUniformRangeHSVShortest

	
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
	}
// mapUniformRangeHSVLongest
	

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
	}
// mapUniformRangeHSVCounterClockwise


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
	}
// mapUniformRangeHSVClockwise
	
	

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
	}

   //******************************************************************************
   //**** Private Methods to Calculate Mapping
   //******************************************************************************

   private PointFloat3 getSpericalMapping (double normalizedValue, int lowerBndIndex, PointFloat3 [] coordBnds)
   {
      PointFloat3 firstLimit = coordBnds [lowerBndIndex];
      PointFloat3 secondLimit = coordBnds [lowerBndIndex+1];
      // Needs an entry for every segment index used, like _angle and _beginNormalized.
      PointFloat3 axis = _rotationAxes.getValue (lowerBndIndex);
      // Throws ClassCastException unless the work space holds an ArrayPointFloat3.
      PointFloat3 beginNormalized = ((ArrayPointFloat3)_beginNormalized).getValue (lowerBndIndex);
      double angle =  _angle.getValue (lowerBndIndex);
      // The turn grows linearly with the position. Position 0 keeps the start direction and
      // position 1 turns through the whole segment angle.
      double cosAngle = Math.cos (angle*normalizedValue);
      double sinAngle = Math.sin (angle*normalizedValue);
      double beginLength = firstLimit.length ();
      double endLength = secondLimit.length ();
      // Length is interpolated apart from direction. For example, lengths 1 and 3 at position 0.5
      // give magnitude 2.
      double magnitude = (beginLength + normalizedValue*(endLength-beginLength));
      double vx = axis.getValue (0);
      double vy = axis.getValue (1);
      double vz = axis.getValue (2);
      double tempVx = beginNormalized.getValue (0);
      double tempVy = beginNormalized.getValue (1);
      double tempVz = beginNormalized.getValue (2);
      // Axis-angle rotation matrix applied to the unit start vector, then scaled by the
      // interpolated length. It assumes the axis is unit length; a longer axis also stretches the
      // result. Its sign convention must agree with the sign given to the angle when the work
      // space is built, or points sweep the wrong way round.
      double rotatedVx = magnitude*(
         tempVx*(cosAngle + vx*vx*(1-cosAngle)) +
         tempVy*(vx*vy*(1-cosAngle) + vz*sinAngle) +
         tempVz*(vx*vz*(1-cosAngle) - vy*sinAngle));
      double rotatedVy = magnitude*(
         tempVx*(vx*vy*(1-cosAngle) - vz*sinAngle) +
         tempVy*(cosAngle + vy*vy*(1-cosAngle)) +
         tempVz*(vy*vz*(1-cosAngle) + vx*sinAngle));
      double rotatedVz = magnitude*(
         tempVx*(vx*vz*(1-cosAngle) + vy*sinAngle) +
         tempVy*(vy*vz*(1-cosAngle) - vx*sinAngle) +
         tempVz*(cosAngle + vz*vz*(1-cosAngle)));
      return new PointFloat3 ((float)rotatedVx, (float)rotatedVy, (float)rotatedVz);
   }
   
   /**
    * Component-wise linear interpolation. Positions outside 0..1 are not clamped here and
    * extrapolate past the bounds. For example, position 0.25 between (0,0,0) and (4,8,0) gives
    * (1,2,0).
    */
   private PointFloat3 getStraightMapping (double normalizedValue, PointFloat3 firstLimit, PointFloat3 secondLimit)
   {
      double vx = firstLimit.getValue (0) + normalizedValue*(
         secondLimit.getValue (0)-firstLimit.getValue (0));
      double vy = firstLimit.getValue (1) + normalizedValue*(
         secondLimit.getValue (1)-firstLimit.getValue (1));
      double vz = firstLimit.getValue (2) + normalizedValue*(
         secondLimit.getValue (2)-firstLimit.getValue (2));
      return new PointFloat3 ((float)vx, (float)vy, (float)vz);
   }
   
   /**
    * Builds the per-segment angle and start direction once. Because it returns early when _angle
    * is set, _angle must be cleared before new bounds or a new interpolation mode can take effect.
    */
   void setUpSphericalWorkSpace (PointFloat2 [] bounds)
   {
      //---- If the work space has already been set up, just return
      if (_angle != null)
         return;
   
      // There is one angle per pair of neighbouring bounds, so at least two bounds are needed for
      // any segment to exist.
      int numAngles = _numBounds-1;
      ArrayDouble angles = new ArrayDouble (new Dimensions (numAngles));
      ArrayPointFloat2 beginNormalized = new ArrayPointFloat2 (new Dimensions (numAngles));
      for (int ii=0; ii<numAngles; ii++)
      {
         PointFloat2 firstBnd = bounds [ii];
         PointFloat2 secondBnd = bounds [ii+1];
         PointFloat2 tempNormalized = new PointFloat2 (firstBnd);
         tempNormalized.normalize ();
         beginNormalized.setValue (ii, tempNormalized);
         PointFloat2 endNormalized = new PointFloat2 (secondBnd);
         endNormalized.normalize ();
         // Both vectors are unit length, so the dot product is the cosine of the angle between
         // them. The sign of the cross product tells which side the end bound lies on.
         double cosAngle = endNormalized.dotProduct (tempNormalized);
         double crossProduct = PointFloat2.crossProduct (tempNormalized, endNormalized);
         double angle = Math.acos (cosAngle);
         //---- As a precaution, need to make sure angle is set to PI if cosAngle is -1
         if (cosAngle < 0.0 && Common.isZero (crossProduct))
            angle = 3.14159265358979;
         // The short angle is replaced by the long way round. For example, 90 degrees becomes -270
         // degrees, and becomes +270 degrees if the cross product below is negative.
         if (_dataMap.getCoordInterpolation ()
            == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            angle -= 6.283185307178;
         // This runs after the longest-path step so the side test flips the short and the long
         // sweep alike.
         if (crossProduct < 0.0)
            angle = -angle;   
         angles.setValue (ii, angle);
      }
   
      // These are assigned only after the loop completes, so the early-return check never sees a
      // half-built work space.
      _angle = angles;
      _beginNormalized = beginNormalized;
   }
   
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   /**
    * Calculate the 2D spherical mapping
    */
    
   private PointFloat2 getSpericalMapping (double normalizedValue, int lowerBndIndex, PointFloat2 [] coordBnds)
   {
      PointFloat2 firstLimit = coordBnds [lowerBndIndex];
      PointFloat2 secondLimit = coordBnds [lowerBndIndex+1];
      // Throws ClassCastException unless the work space was built as an ArrayPointFloat2, which
      // setUpSphericalWorkSpace does.
      PointFloat2 beginNormalized = ((ArrayPointFloat2)_beginNormalized).getValue (lowerBndIndex);
      double angle =  _angle.getValue (lowerBndIndex);
      double cosAngle = Math.cos (angle*normalizedValue);
      double sinAngle = Math.sin (angle*normalizedValue);
      double beginLength = firstLimit.length ();
      double endLength = secondLimit.length ();
      double magnitude = (beginLength + normalizedValue*(endLength-beginLength));
      double tempVx = beginNormalized.getValue (0);
      double tempVy = beginNormalized.getValue (1);
      // 2D form of the 3D rotation with axis (0,0,1); both use the same sign convention, so the
      // two dimensions turn the same way for the same angle.
      double rotatedVx = magnitude*(tempVx*cosAngle + tempVy*sinAngle);
      double rotatedVy = magnitude*(tempVy*cosAngle - tempVx*sinAngle);
      return new PointFloat2 ((float)rotatedVx, (float)rotatedVy);
   }

   /**
    * Same interpolation as the 3D version without z, and likewise unclamped.
    */
   private PointFloat2 getStraightMapping (double normalizedValue, PointFloat2 firstLimit, PointFloat2 secondLimit)
   {
      double vx = firstLimit.getValue (0) + normalizedValue*(
         secondLimit.getValue (0)-firstLimit.getValue (0));
      double vy = firstLimit.getValue (1) + normalizedValue*(
         secondLimit.getValue (1)-firstLimit.getValue (1));
      return new PointFloat2 ((float)vx, (float)vy);
   }

   /**
    * Null-masked entries go to setToNull. The other entries are mapped only when normalizeValue
    * returns true; otherwise this loop writes nothing to outValues[ii]. The loop runs to
    * _numInputValues, so every array passed in must hold at least that many entries.
    */
   void mapValuesStraight (double [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // Checked once, not per value.
      boolean hasNullMask = _inNullMask != null;
      // The mapping reads _normalized and _lowerBndIndex right after normalizeValue returns true,
      // so by then they must describe this value.
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (double [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // This must come before the loop, because the spherical mapping reads _angle and
      // _beginNormalized for each segment.
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************
   
   void mapValuesStraight (double [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (double [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
void mapValuesStraight (float [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // The overloads from here on repeat the same two loops for other input element types; only
      // the normalizeValue overload chosen differs.
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (float [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (float [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (float [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (long [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (long [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (long [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (long [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (int [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (int [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (int [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (int [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
void mapValuesStraight (short [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (short [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (short [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (short [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (byte [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (byte [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (byte [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (byte [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (Date [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (Date [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (Date [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (Date [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }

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

    /**
     * Maps numInputValues evenly spaced BigDecimal samples from start toward end by straight
     * interpolation between two neighbouring destination bounds.
     */
    void mapUniformRangeStraight(BigDecimal start, BigDecimal end,
                                     PointFloat3[] dstBounds, PointFloat3[] defaultValues, 
                                     PointFloat3[] rArray) {
        BigDecimal previousStart = start;
        BigDecimal step = end.subtract(start);
        // The step is (end - start) / n with 28 decimal places, rounded half up (mode 4). For
        // start 0, end 10, n 4 the step is 2.5 and the samples are 0, 2.5, 5 and 7.5, so end
        // itself is never sampled. If n is zero the divide throws ArithmeticException.
        step = step.divide(new BigDecimal((double)_numInputValues), 28, 4);
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            // rArray[i] is written here only when normalizeValue returns true; otherwise this loop
            // leaves that slot alone. _lowerBndIndex + 1 must still index dstBounds.
            if (normalizeValue(previousStart, i, defaultValues, rArray)) {
                rArray[i] = getStraightMapping(_normalizedBigDecimal.doubleValue(),
                            dstBounds[_lowerBndIndex],
                            dstBounds[_lowerBndIndex+1]); 
            }       
            // Advance even when the value was not mapped, so sample i always stays at start + i *
            // step.
            previousStart = previousStart.add(step);
        }
    }
       
    /**
     * Spherical counterpart of mapUniformRangeStraight, with the same sampling: start + i * (end -
     * start) / n, for i from 0 to n - 1.
     */
    void mapUniformRangeSpherical(BigDecimal start, BigDecimal end,
                                      PointFloat3[] dstBounds, PointFloat3[] defaultValues, 
                                      PointFloat3[] rArray) {
        // Runs once per call, before any value is mapped.
        setUpSphericalWorkSpace(dstBounds);
        BigDecimal previousStart = start;
        BigDecimal step = end.subtract(start);
        // Same step rule as the straight variant, and the same ArithmeticException when there are
        // no input values.
        step = step.divide(new BigDecimal((double)_numInputValues), 28, 4);
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(previousStart, i, defaultValues, rArray)) {
                rArray[i] = getSpericalMapping(_normalizedBigDecimal.doubleValue(), _lowerBndIndex,
                                               dstBounds);
            }
            previousStart = previousStart.add(step);
        }
    }

    /**
     * Reloads the source bounds and scales from _dataMap for each call. Only one of the three raw
     * bound arrays, and one of the two raw scale arrays, is refreshed. The others keep whatever an
     * earlier call left in them.
     */
    void initGlobals() {
        Array lBounds = _dataMap.getSrcBounds();
        Array lScales = _dataMap.getSrcScales();

        _numBounds = lBounds.getNumValues();
        if (lBounds.getDataType() == Date.class) {
            _rawDateBounds = (Date[]) lBounds.getNativeArray();
        }
        else
            if (lBounds.getDataType() == BigDecimal.class) {
                _rawBigDecimalBounds = (BigDecimal[]) lBounds.getNativeArray();
            }
            else {
                // Any bound type other than Date or BigDecimal must carry a double[] native array,
                // or this cast throws ClassCastException.
                _rawDblBounds = (double[]) lBounds.getNativeArray();
            }
        if (lScales.getDataType() == BigDecimal.class) {
            _rawBigDecimalScales = (BigDecimal[]) lScales.getNativeArray();
        }
        else {
            _rawScales = (double[]) lScales.getNativeArray();
        }
        // Cleared so that a result never carries the null mask from an earlier call.
        _outNullMask = null;
    }

    /**
     * Maps arbitrary double inputs, shaped by dims, into a new array of the destination bound
     * type.
     */
    public IDataMap.Result mapValues(Dimensions dims, double[] values, NullMask inNullMask) {
        // Must come before the fields below are set, because it resets _outNullMask and the raw
        // bounds that the typed mapValues helpers depend on.
        initGlobals();
        _dims = dims;
        // The number of values mapped is the product of dims, not values.length.
        _numInputValues = _dims.calculateProduct();
        _inNullMask = inNullMask;
        Array rArray = null;
        // Dispatch compares against primitive class objects such as double.class, so the bound
        // array's data type has to report the primitive class for these branches to match.
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapValues(values, (double[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapValues(values, (float[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapValues(values, (long[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
            rArray = new ArrayInt(_dims);
            mapValues(values, (int[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
            rArray = new ArrayShort(_dims);
            mapValues(values, (short[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
            rArray = new ArrayByte(_dims);
            mapValues(values, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
            rArray = new ArrayPointFloat3(_dims);
            mapValues(values, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
            rArray = new ArrayPointFloat2(_dims);
            mapValues(values, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
            // The Color branch passes no destination bounds array, unlike every other branch.
            rArray = new ArrayColor(_dims);
            mapValues(values, getDefaultColor(), 
                      ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
            rArray = new ArrayDate(_dims);
            mapValues(values, (Date[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapValues(values, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
        // _outNullMask is returned as it stands after mapping. It is null unless the mapping step
        // assigned it.
        return new IDataMap.Result(rArray, _outNullMask);
    }

    /**
     * Maps numValues evenly spaced samples between start and end into a one-dimensional array of
     * the destination bound type.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int numValues, double start, double end) {
        initGlobals();
        _dims = new Dimensions(numValues);
        _numInputValues = numValues;
        // A generated range has no missing inputs, so no input null mask is used.
        _inNullMask = null;

        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
                rArray = new ArrayDouble(_dims);
                mapUniformRange(start, end, (double[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
                 rArray = new ArrayFloat(_dims);
                 mapUniformRange(start, end, (float[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
                 rArray = new ArrayLong(_dims);
                 mapUniformRange(start, end, (long[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
                 rArray = new ArrayInt(_dims);
                mapUniformRange(start, end, (int[])_dataMap.getDstBounds().getNativeArray(), 
                         getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
                 rArray = new ArrayShort(_dims);
                 mapUniformRange(start, end, (short[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
                 rArray = new ArrayByte(_dims);
                 mapUniformRange(start, end, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
                 rArray = new ArrayPointFloat3(_dims);
                 mapUniformRange(start, end, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
                 rArray = new ArrayPointFloat2(_dims);
                 mapUniformRange(start, end, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                                 getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
                 rArray = new ArrayColor(_dims);
                 mapUniformRange(start, end, getDefaultColor(), 
                           ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
                 rArray = new ArrayDate(_dims);
                 mapUniformRange(start, end, (Date[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapUniformRange(start, end, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }               
        else {
             // should not happen
             throw new Error("unknown or unsupported destination mapping type");
        }
            
        return new IUniformDataMapInfo.Result(rArray, _outNullMask);
    }


    /**
     * Same as the double overload, but for float inputs. Each destination branch must be kept in
     * step with that overload.
     */
    public IDataMap.Result mapValues(Dimensions dims, float[] values, NullMask inNullMask) {
        initGlobals();
        _dims = dims;
        _numInputValues = _dims.calculateProduct();
        _inNullMask = inNullMask;
        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapValues(values, (double[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapValues(values, (float[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapValues(values, (long[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
            rArray = new ArrayInt(_dims);
            mapValues(values, (int[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
            rArray = new ArrayShort(_dims);
            mapValues(values, (short[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
            rArray = new ArrayByte(_dims);
            mapValues(values, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
            rArray = new ArrayPointFloat3(_dims);
            mapValues(values, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
            rArray = new ArrayPointFloat2(_dims);
            mapValues(values, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                      getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
            rArray = new ArrayColor(_dims);
            mapValues(values, getDefaultColor(), 
                      ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
            rArray = new ArrayDate(_dims);
            mapValues(values, (Date[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
            rArray = new ArrayBigDecimal(_dims);
            mapValues(values, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                      getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
        return new IDataMap.Result(rArray, _outNullMask);
    }

    /**
     * Float-range counterpart of mapUniformRange(int, double, double). Keep its branches matching
     * that overload.
     */
    public IUniformDataMapInfo.Result mapUniformRange(int numValues, float start, float end) {
        initGlobals();
        _dims = new Dimensions(numValues);
        _numInputValues = numValues;
        _inNullMask = null;

        Array rArray = null;
        Class dst = _dataMap.getDstBounds().getDataType();
        if (dst == double.class) {
            rArray = new ArrayDouble(_dims);
            mapUniformRange(start, end, (double[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultDouble(), ((ArrayDouble)rArray).getNativeArrayDouble());
        }
        else if (dst == float.class) {
            rArray = new ArrayFloat(_dims);
            mapUniformRange(start, end, (float[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultFloat(), ((ArrayFloat)rArray).getNativeArrayFloat());
        }
        else if (dst == long.class) {
            rArray = new ArrayLong(_dims);
            mapUniformRange(start, end, (long[])_dataMap.getDstBounds().getNativeArray(), 
                            getDefaultLong(), ((ArrayLong)rArray).getNativeArrayLong());
        }
        else if (dst == int.class) {
                 rArray = new ArrayInt(_dims);
                 mapUniformRange(start, end, (int[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultInt(), ((ArrayInt)rArray).getNativeArrayInt());
        }
        else if (dst == short.class) {
                 rArray = new ArrayShort(_dims);
                 mapUniformRange(start, end, (short[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultShort(), ((ArrayShort)rArray).getNativeArrayShort());
        }
        else if (dst == byte.class) {
                 rArray = new ArrayByte(_dims);
                 mapUniformRange(start, end, (byte[])_dataMap.getDstBounds().getNativeArray(), 
                           getDefaultByte(), ((ArrayByte)rArray).getNativeArrayByte());
        }
        else if (dst == PointFloat3.class) {
                 rArray = new ArrayPointFloat3(_dims);
                 mapUniformRange(start, end, (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultPointFloat3(), ((ArrayPointFloat3)rArray).getNativeArrayPointFloat3());
        }
        else if (dst == PointFloat2.class) {
                 rArray = new ArrayPointFloat2(_dims);
                 mapUniformRange(start, end, (PointFloat2[])_dataMap.getDstBounds().getNativeArray(), 
                                 getDefaultPointFloat2(), ((ArrayPointFloat2)rArray).getNativeArrayPointFloat2());
        }
        else if (dst == Color.class) {
                 rArray = new ArrayColor(_dims);
                 mapUniformRange(start, end, getDefaultColor(), 
                                 ((ArrayColor)rArray).getNativeArrayColor());
        }
        else if (dst == Date.class) {
                 rArray = new ArrayDate(_dims);
                 mapUniformRange(start, end, (Date[])_dataMap.getDstBounds().getNativeArray(),
                                 getDefaultDate(), ((ArrayDate)rArray).getNativeArrayDate());
        }
        else if (dst == BigDecimal.class) {
                 rArray = new ArrayBigDecimal(_dims);
                 mapUniformRange(start, end, (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
                           getDefaultBigDecimal(), ((ArrayBigDecimal)rArray).getNativeArrayBigDecimal());
        }               
        else {
            // should not happen
            throw new Error("unknown or unsupported destination mapping type");
        }
            
        return new IUniformDataMapInfo.Result(rArray, _outNullMask);
    }

   
   /**
    * Maps count evenly spaced inputs, described by an int offset and range, without any input
    * array. The output is one-dimensional with count entries.
    */
   public IUniformDataMapInfo.Result mapUniformRange(int count, int offset, int range)
   {
      // Must stay ahead of the assignments below. If it were moved after them, anything it resets
      // would overwrite this call's dimensions, count and mask.
      initGlobals(); // initialize the globals used during the mapping

      _dims = new Dimensions(count);
      _numInputValues = count;
      _inNullMask = null; // just for readability, makes it obvious ...

      Array result = null;
      // The data type is compared by identity with class literals. A boxed type such as
      // Double.class matches no branch and reaches the Error, which a catch of Exception does not
      // catch. Each branch casts the bounds' native array to its own array type, so bounds stored
      // as another type raise ClassCastException.
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapUniformRange(
               offset,
               range,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapUniformRange(
               offset,
               range,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapUniformRange(
               offset,
               range,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapUniformRange(
               offset,
               range,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapUniformRange(
               offset,
               range,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapUniformRange(
               offset,
               range,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         // Color is the only branch that passes no destination bounds array, just the default
         // colour and the output.
         ArrayColor out = new ArrayColor(_dims);
         mapUniformRange(
               offset,
               range,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapUniformRange(
               offset,
               range,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapUniformRange(
               offset,
               range,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // The output array and _outNullMask are returned together, so the mask must match the shape
      // built from count.
      return new IUniformDataMapInfo.Result(result, _outNullMask );
   }

   
   /**
    * Maps explicit long inputs shaped by dims. nullMask is kept as given for the per-type mapping
    * to read.
    */
   public IDataMap.Result mapValues(Dimensions dims, long[] inVals, NullMask nullMask)
   {
      initGlobals(); // initialize the globals used during the mapping
      
      _dims = dims;
      // The count comes from dims, not from inVals.length. Only the first product-of-dims entries
      // are described by this shape.
      _numInputValues = _dims.calculateProduct();
      _inNullMask = nullMask;
      
      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapValues(
               inVals,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapValues(
               inVals,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapValues(
               inVals,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapValues(
               inVals,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapValues(
               inVals,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapValues(
               inVals,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapValues(
               inVals,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapValues(
               inVals,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         ArrayColor out = new ArrayColor(_dims);
         // As in the other entry points, the Color mapping takes no bounds array, only the inputs,
         // the default colour and the output.
         mapValues(
               inVals,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapValues(
               inVals,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapValues(
               inVals,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // The result pairs the mapped array with the mask state left after mapping, not with the
      // input mask.
      return new IDataMap.Result(result, _outNullMask );
   }
   
   
   
   /**
    * Same dispatch as the long[] overload for int inputs. The int[] argument selects the int forms
    * of the per-type mapping methods.
    */
   public IDataMap.Result mapValues(Dimensions dims, int[] inVals, NullMask nullMask)
   {
      initGlobals(); // initialize the globals used during the mapping
      
      _dims = dims;
      // As with long inputs, the count is the product of dims, e.g. 2 x 5 gives 10.
      _numInputValues = _dims.calculateProduct();
      _inNullMask = nullMask;
      
      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapValues(
               inVals,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapValues(
               inVals,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapValues(
               inVals,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapValues(
               inVals,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapValues(
               inVals,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapValues(
               inVals,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapValues(
               inVals,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapValues(
               inVals,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      {
         ArrayColor out = new ArrayColor(_dims);
         mapValues(
               inVals,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      {
         ArrayDate out = new ArrayDate(_dims);
         mapValues(
               inVals,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      {
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapValues(
               inVals,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      return new IDataMap.Result(result, _outNullMask );
   }

   
   /**
    * Long form of the uniform range. A long offset and range select the long forms of the per-type
    * mapping methods. count stays an int, so one call yields at most Integer.MAX_VALUE values.
    */
   public IUniformDataMapInfo.Result mapUniformRange(int count, long offset, long range)
   { 
      initGlobals(); // initialize the globals used during the mapping

      _dims = new Dimensions(count);
      _numInputValues = count;
      // No input mask for a generated range, so any nulls in the result come only from the mapping
      // itself.
      _inNullMask = null; // just for readability, makes it obvious ...

      Array result = null;
      Class type = _dataMap.getDstBounds().getDataType() ;

      // create the output array matching the destination type
      if (type == double.class) 
      {
         ArrayDouble out = new ArrayDouble(_dims);
         mapUniformRange(
               offset,
               range,
               (double[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDouble(),
               out.getNativeArrayDouble());
         result = out;
      }
      else if (type == float.class) 
      {
         ArrayFloat out = new ArrayFloat(_dims);
         mapUniformRange(
               offset,
               range,
               (float[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultFloat(),
               out.getNativeArrayFloat());
         result = out;
      }
      else if (type == long.class) 
      {
         ArrayLong out = new ArrayLong(_dims);
         mapUniformRange(
               offset,
               range,
               (long[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultLong(),
               out.getNativeArrayLong());
         result = out;
      }
      else if (type == int.class) 
      {
         ArrayInt out = new ArrayInt(_dims);
         mapUniformRange(
               offset,
               range,
               (int[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultInt(),
               out.getNativeArrayInt());
         result = out;
      }
      else if (type == short.class) 
      {
         ArrayShort out = new ArrayShort(_dims);
         mapUniformRange(
               offset,
               range,
               (short[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultShort(),
               out.getNativeArrayShort());
         result = out;
      }
      else if (type == byte.class) 
      {
         ArrayByte out = new ArrayByte(_dims);
         mapUniformRange(
               offset,
               range,
               (byte[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultByte(),
               out.getNativeArrayByte());
         result = out;
      }
      else if (type == PointFloat3.class)
      {
         ArrayPointFloat3 out = new ArrayPointFloat3(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat3[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat3(),
               out.getNativeArrayPointFloat3());
         result = out;
      }
     else if (type == PointFloat2.class)
      {
         ArrayPointFloat2 out = new ArrayPointFloat2(_dims);
         mapUniformRange(
               offset,
               range,
               (PointFloat2[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultPointFloat2(),
               out.getNativeArrayPointFloat2());
         result = out;
      }
      else if (type == Color.class)
      { 
         ArrayColor out = new ArrayColor(_dims);
         // Color again passes no bounds array; the offset and range alone drive it.
         mapUniformRange(
               offset,
               range,
               getDefaultColor(),
               out.getNativeArrayColor());
         result = out;
      }
      else if (type == Date.class)
      { 
         ArrayDate out = new ArrayDate(_dims);
         mapUniformRange(
               offset,
               range,
               (Date[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultDate(),
               out.getNativeArrayDate());
         result = out;
      }
      else if (type == BigDecimal.class)
      { 
         ArrayBigDecimal out = new ArrayBigDecimal(_dims);
         mapUniformRange(
               offset,
               range,
               (BigDecimal[])_dataMap.getDstBounds().getNativeArray(),
               getDefaultBigDecimal(),
               out.getNativeArrayBigDecimal());
         result = out;
      }
      else
         throw new Error ("unknown or unsupported destination mapping type");

      // As in the int form, the mask returned is the one left by the mapping, with shape equal to
      // the one-dimensional count.
      return new IUniformDataMapInfo.Result(result, _outNullMask );
   }

	// here are the non-uniform cases:

	public IDataMap.Result mapValues(Dimensions dims, short[] values, NullMask nullMask)
	{
		// Maps each input value onto the destination type. The output keeps the input's
		// dimensions, and the input null mask is kept in _inNullMask for the typed helper.
		initGlobals();

	    _dims = dims;

		// Element count of the dimensions, e.g. dims of 4 by 3 give 12.
		_numInputValues = _dims.calculateProduct();

		_inNullMask = nullMask;

		Array dstArray = null;

		// The destination bounds choose the output array type. A type not listed below throws an
		// Error, which a catch block for Exception does not catch.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		// Each branch casts the bounds' native array to the element type just tested, so bounds
		// whose data type and native array disagree fail with a ClassCastException.
		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapValues((short[]) values, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapValues((short[]) values, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapValues((short[]) values, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapValues((short[]) values, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapValues((short[]) values, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapValues((short[]) values, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapValues((short[]) values, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapValues((short[]) values, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array, unlike every other
			// type.
			mapValues((short[]) values, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapValues((short[]) values, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapValues((short[]) values, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the helper has run for this call.
		return new IDataMap.Result(dstArray, _outNullMask);
	}

	// here are the uniform cases

	public IUniformDataMapInfo.Result mapUniformRange(int numValues, short minValue, short maxValue)
	{
		// Maps a range given only by its end values. The output is one-dimensional with numValues
		// entries, e.g. numValues 5 gives Dimensions(5) and five mapped values.
		initGlobals();

		_dims = new Dimensions(numValues);

		_numInputValues = numValues;

		// A range built from its two ends has no missing values, so no input mask is passed on.
		_inNullMask = null;

		Array dstArray = null;

		// Same destination dispatch as the value-by-value case, and an unlisted type throws the
		// same Error.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// As in the value-by-value case, Color destinations are mapped without the bounds'
			// native array.
			mapUniformRange(minValue, maxValue, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the range helper has run for this
		// call.
		return new IUniformDataMapInfo.Result(dstArray, _outNullMask);
	}


		// here are the non-uniform cases:

	public IDataMap.Result mapValues(Dimensions dims, byte[] values, NullMask nullMask)
	{
		// Byte counterpart of the short mapValues; the dispatch and the output sizing are the
		// same.
		initGlobals();

	    _dims = dims;

		// Element count of the dimensions, e.g. dims of 4 by 3 give 12.
		_numInputValues = _dims.calculateProduct();

		_inNullMask = nullMask;

		Array dstArray = null;

		// An unlisted destination type throws an Error here too, and each cast fails if the
		// bounds' native array does not match its data type.
		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapValues((byte[]) values, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapValues((byte[]) values, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapValues((byte[]) values, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapValues((byte[]) values, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapValues((byte[]) values, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapValues((byte[]) values, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapValues((byte[]) values, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapValues((byte[]) values, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array.
			mapValues((byte[]) values, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapValues((byte[]) values, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapValues((byte[]) values, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		return new IDataMap.Result(dstArray, _outNullMask);
	}

	// here are the uniform cases

	public IUniformDataMapInfo.Result mapUniformRange(int numValues, byte minValue, byte maxValue)
	{
		// Byte counterpart of the short mapUniformRange; the output is one-dimensional with
		// numValues entries.
		initGlobals();

		_dims = new Dimensions(numValues);

		_numInputValues = numValues;

		// A range built from its two ends has no missing values, so no input mask is passed on.
		_inNullMask = null;

		Array dstArray = null;

		Class dstClass = _dataMap.getDstBounds().getDataType();

		if (dstClass == double.class) {
			dstArray = new ArrayDouble(_dims);
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDouble(), ((ArrayDouble) dstArray).getNativeArrayDouble());
		}
		else if (dstClass == float.class) {
			dstArray = new ArrayFloat(_dims);
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), getDefaultFloat(), ((ArrayFloat) dstArray).getNativeArrayFloat());
		}
		else if (dstClass == long.class) {
			dstArray = new ArrayLong(_dims);
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), getDefaultLong(), ((ArrayLong) dstArray).getNativeArrayLong());
		}
		else if (dstClass == int.class) {
			dstArray = new ArrayInt(_dims);
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), getDefaultInt(), ((ArrayInt) dstArray).getNativeArrayInt());
		}
		else if (dstClass == short.class) {
			dstArray = new ArrayShort(_dims);
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), getDefaultShort(), ((ArrayShort) dstArray).getNativeArrayShort());
		}
		else if (dstClass == byte.class) {
			dstArray = new ArrayByte(_dims);
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), getDefaultByte(), ((ArrayByte) dstArray).getNativeArrayByte());
		}
		else if (dstClass == PointFloat3.class) {
			dstArray = new ArrayPointFloat3(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat3(), ((ArrayPointFloat3) dstArray).getNativeArrayPointFloat3());
		}
		else if (dstClass == PointFloat2.class) {
			dstArray = new ArrayPointFloat2(_dims);
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), getDefaultPointFloat2(), ((ArrayPointFloat2) dstArray).getNativeArrayPointFloat2());
		}
		else if (dstClass == Color.class) {
			dstArray = new ArrayColor(_dims);
			// Color destinations are mapped without the bounds' native array.
			mapUniformRange(minValue, maxValue, getDefaultColor(), ((ArrayColor) dstArray).getNativeArrayColor());
		}
		else if (dstClass == Date.class) {
			dstArray = new ArrayDate(_dims);
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), getDefaultDate(), ((ArrayDate) dstArray).getNativeArrayDate());
		}
		else if (dstClass == BigDecimal.class) {
			dstArray = new ArrayBigDecimal(_dims);
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), getDefaultBigDecimal(), ((ArrayBigDecimal) dstArray).getNativeArrayBigDecimal());
		}
		else
			throw new Error("unknown or unsupported destination mapping type");

		// The null mask is whatever _outNullMask holds after the range helper has run for this
		// call.
		return new IUniformDataMapInfo.Result(dstArray, _outNullMask);
	}
	/**
	 * Maps Date input into a new output array shaped like dims. The output type is chosen from the
	 * destination bounds, not from the input.
	 */
	public IDataMap.Result mapValues (Dimensions dims, Date[] inputValues, NullMask nullMask)
	{
		// initGlobals runs before the per-call fields are assigned, so those assignments are not
		// lost to it.
		initGlobals();
		_dims = dims;
		// The value count is the product of all dimensions, so dims of 4 by 3 give 12 values. Each
		// output array below is built from the same _dims, so its length matches this count.
		_numInputValues = _dims.calculateProduct();
		_inNullMask = nullMask;
		Array outArray = null;
		Object dst = null;
		// This is an identity comparison on Class objects. Primitive class literals such as
		// double.class are single objects, so == is enough here. Boxed types such as Double.class
		// are different objects and fall through to the Error.
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			// The bounds' native array is cast to the array type of the branch. If the bounds
			// report one data type but hold another array type, this throws ClassCastException.
			mapValues(inputValues, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapValues(inputValues, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapValues(inputValues, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapValues(inputValues, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapValues(inputValues, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}		
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapValues(inputValues, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapValues(inputValues, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapValues(inputValues, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			// Color is the one branch that does not pass the bounds' native array. The color
			// helper gets only the array from getDefaultColor and the output array.
			ArrayColor outArrayColor = new ArrayColor(_dims);
			Color [] dstValues = getDefaultColor();
			Color [] outColors = outArrayColor.getNativeArrayColor();
			mapValues(inputValues, dstValues, outColors);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapValues(inputValues, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapValues(inputValues, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			// Error is not an Exception, so callers that catch only Exception will not stop an
			// unsupported destination type.
			throw new Error("unknown or unsupported destination mapping type");
		}
		// The result carries _outNullMask, not the input mask. Whatever the typed overload leaves
		// in _outNullMask is what the caller gets.
		return new IDataMap.Result(outArray, _outNullMask); 
	}
	
	/**
	 * Builds size output values spread between minValue and maxValue, with the same
	 * destination-type dispatch as mapValues. The output is one-dimensional, with length size.
	 */
	public IUniformDataMapInfo.Result mapUniformRange (int size, java.util.Date minValue, java.util.Date maxValue)
	{
		initGlobals();
		// The uniform range has no caller-supplied shape. A Dimensions of size alone makes the
		// output a flat array, and _numInputValues is set to the same size.
		_dims = new Dimensions(size);
		_numInputValues = size;
		// The values here are generated, not read from input, so there is no input mask to carry.
		_inNullMask = null;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			dst = getDefaultColor();
			Color [] dstValues = outArrayColor.getNativeArrayColor();
			mapUniformRange(minValue, maxValue, (Color[]) dst, dstValues);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IUniformDataMapInfo.Result(outArray, _outNullMask);
	}

 	/**
 	 * BigDecimal counterpart of the Date mapValues. The dispatch and the per-call setup are the
 	 * same; only the input array type differs, and that type selects the typed helper overload.
 	 */
 	public IDataMap.Result mapValues (Dimensions dims, BigDecimal[] inputValues, NullMask nullMask)
 	{
 		initGlobals();
		_dims = dims;
		_numInputValues = _dims.calculateProduct();
		_inNullMask = nullMask;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapValues(inputValues, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapValues(inputValues, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapValues(inputValues, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapValues(inputValues, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapValues(inputValues, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}		
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapValues(inputValues, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapValues(inputValues, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapValues(inputValues, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			Color [] dstValues = getDefaultColor();
			Color [] outColors = outArrayColor.getNativeArrayColor();
			mapValues(inputValues, dstValues, outColors);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapValues(inputValues, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapValues(inputValues, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IDataMap.Result(outArray, _outNullMask); 
	}
 	
 	/**
 	 * BigDecimal counterpart of the Date mapUniformRange. It also produces a flat array of size
 	 * values, with no input mask.
 	 */
 	public IUniformDataMapInfo.Result mapUniformRange (int size, BigDecimal minValue, BigDecimal maxValue)
 	{
 		initGlobals();
		_dims = new Dimensions(size);
		_numInputValues = size;
		_inNullMask = null;
		Array outArray = null;
		Object dst = null;
		Class type = _dataMap.getDstBounds().getDataType();
		if (type == double.class)
		{
			ArrayDouble outArrayDouble = new ArrayDouble(_dims);
			dst = getDefaultDouble();
			double [] dstValues = outArrayDouble.getNativeArrayDouble();
			mapUniformRange(minValue, maxValue, (double[]) _dataMap.getDstBounds().getNativeArray(), (double[]) dst, dstValues);
			outArray = outArrayDouble;
		}
		else if (type == float.class)
		{
			ArrayFloat outArrayFloat = new ArrayFloat(_dims);
			dst = getDefaultFloat();
			float [] dstValues = outArrayFloat.getNativeArrayFloat();
			mapUniformRange(minValue, maxValue, (float[]) _dataMap.getDstBounds().getNativeArray(), (float[]) dst, dstValues);
			outArray = outArrayFloat;
		}
		else if (type == long.class)
		{
			ArrayLong outArrayLong = new ArrayLong(_dims);
			dst = getDefaultLong();
			long [] dstValues = outArrayLong.getNativeArrayLong();
			mapUniformRange(minValue, maxValue, (long[]) _dataMap.getDstBounds().getNativeArray(), (long[]) dst, dstValues);
			outArray = outArrayLong;
		}
		else if (type == int.class)
		{
			ArrayInt outArrayInt = new ArrayInt(_dims);
			dst = getDefaultInt();
			int [] dstValues = outArrayInt.getNativeArrayInt();
			mapUniformRange(minValue, maxValue, (int[]) _dataMap.getDstBounds().getNativeArray(), (int[]) dst, dstValues);
			outArray = outArrayInt;
		}
		else if (type == short.class)
		{
			ArrayShort outArrayShort = new ArrayShort(_dims);
			dst = getDefaultShort();
			short [] dstValues = outArrayShort.getNativeArrayShort();
			mapUniformRange(minValue, maxValue, (short[]) _dataMap.getDstBounds().getNativeArray(), (short[]) dst, dstValues);
			outArray = outArrayShort;
		}
		else if (type == byte.class)
		{
			ArrayByte outArrayByte = new ArrayByte(_dims);
			dst = getDefaultByte();
			byte [] dstValues = outArrayByte.getNativeArrayByte();
			mapUniformRange(minValue, maxValue, (byte[]) _dataMap.getDstBounds().getNativeArray(), (byte[]) dst, dstValues);
			outArray = outArrayByte;
		}
		else if (type == PointFloat3.class)
		{
			ArrayPointFloat3 outArrayPointFloat3 = new ArrayPointFloat3(_dims);
			dst = getDefaultPointFloat3();
			PointFloat3 [] dstValues = outArrayPointFloat3.getNativeArrayPointFloat3();
			mapUniformRange(minValue, maxValue, (PointFloat3[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat3[]) dst, dstValues);
			outArray = outArrayPointFloat3;
		}
		else if (type == PointFloat2.class)
		{
			ArrayPointFloat2 outArrayPointFloat2 = new ArrayPointFloat2(_dims);
			dst = getDefaultPointFloat2();
			PointFloat2 [] dstValues = outArrayPointFloat2.getNativeArrayPointFloat2();
			mapUniformRange(minValue, maxValue, (PointFloat2[]) _dataMap.getDstBounds().getNativeArray(), (PointFloat2[]) dst, dstValues);
			outArray = outArrayPointFloat2;
		}
		else if (type == Color.class)
		{
			ArrayColor outArrayColor = new ArrayColor(_dims);
			dst = getDefaultColor();
			Color [] dstValues = outArrayColor.getNativeArrayColor();
			mapUniformRange(minValue, maxValue, (Color[]) dst, dstValues);
			outArray = outArrayColor;
		}
		else if (type == Date.class)
		{
			ArrayDate outArrayDate = new ArrayDate(_dims);
			dst = getDefaultDate();
			Date [] dstValues = outArrayDate.getNativeArrayDate();
			mapUniformRange(minValue, maxValue, (Date[]) _dataMap.getDstBounds().getNativeArray(), (Date[]) dst, dstValues);
			outArray = outArrayDate;
		}
		else if (type == BigDecimal.class)
		{
			ArrayBigDecimal outArrayBigDecimal = new ArrayBigDecimal(_dims);
			dst = getDefaultBigDecimal();
			BigDecimal [] dstValues = outArrayBigDecimal.getNativeArrayBigDecimal();
			mapUniformRange(minValue, maxValue, (BigDecimal[]) _dataMap.getDstBounds().getNativeArray(), (BigDecimal[]) dst, dstValues);
			outArray = outArrayBigDecimal;
		}
		else
		{
			throw new Error("unknown or unsupported destination mapping type");
		}
		return new IUniformDataMapInfo.Result(outArray, _outNullMask);
 	}
}
