package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.layout.LogBaseEnum;

import java.math.BigDecimal;

/**
 * Represents an axis map that uses logarithmic scaling.
 * <P>
 * <B>Category:</B> Value Mapping
 * 
 * @avs.module Visualization
 * 
 */

public class LogAxisMapImpl implements ILogAxisMapInfo {
	protected String _label;
	protected String _unit;
	protected Array _valueExtents;
	protected ArrayFloat _coordinateExtents;
	LogBaseEnum _base;
	protected ICurrencyFormat _currencyFormat;
	
	/**
	 * Creates a logarithmic axis map.
	 * 
	 * @param base the logarithmic base.
	 * @param valueExtents the value extents.
	 * @param currencyFormat the currency format to use when this value map is being displayed to the user 
	 * (may be null, not used for log).
	 * 
	 * @avs.exclude
	 */	

	public LogAxisMapImpl(LogBaseEnum base, Array valueExtents, ICurrencyFormat currencyFormat) {
		_base = base;
		// Coordinate extents default to the unit range [0, 1], so a value at the low extent maps
		// to 0 and one at the high extent maps to 1.
		_coordinateExtents = new ArrayFloat(new Dimensions(2));
		_coordinateExtents.setValue(0, 0.0f);
		_coordinateExtents.setValue(1, 1.0f);
		// Extents are copied into BigDecimal or double storage; any other data class leaves
		// _valueExtents null, and later calls to getDataClass then fail.
		if(valueExtents.getDataClass() == BigDecimal.class) {
			_valueExtents = new ArrayBigDecimal(valueExtents);
		} else if(Common.isDataTypeNumeric(valueExtents.getDataClass())) {
			_valueExtents = new ArrayDouble(valueExtents);
		}
		_currencyFormat = currencyFormat;
	}
	
	 /**
	  * Creates a logarithmic axis map.
	  * 
	  * @param base the logarithmic base.
	  * @param valueExtents the value extents.
	  * @param coordinateExtents  the coordinate extents.
	  * @param currencyFormat the currency format to use when this value map is being displayed to the user 
	  * (may be null, not used for log).
	  */	
  
	public LogAxisMapImpl(LogBaseEnum base, Array valueExtents, Array coordinateExtents, ICurrencyFormat currencyFormat) {
		_base = base;
		_coordinateExtents = new ArrayFloat(coordinateExtents);
		// Equal coordinate extents are accepted here, while setCoordinateExtents rejects them; the
		// mapping methods fall back to a zero scale for that case.
		if(_coordinateExtents.getValue(0)>_coordinateExtents.getValue(1)) {
			throw new IllegalArgumentException("Invalid coordinate extents");
		}
		if(valueExtents.getDataClass() == BigDecimal.class) {
			_valueExtents = new ArrayBigDecimal(valueExtents);
		} else if(Common.isDataTypeNumeric(valueExtents.getDataClass())) {
			_valueExtents = new ArrayDouble(valueExtents);
		}
		_currencyFormat = currencyFormat;
	}

	/**
	 * Returns the label for this axis map.
	 * 
	 * @return the label for this axis map.
	 */

	public String getLabel() {
		return _label;
	}
		
	/**
	 * Returns the unit for this axis map.
	 * 
	 * @return the unit for this axis map.
	 */

	public String getUnit() {
		return _unit;
	}
	
	/**
	 * Returns the data class for this axis map.
	 * 
	 * @return the data class.
	 */
  
	public Class getDataClass() {
		return _valueExtents.getDataClass();
	}
	
	/**
	 * Returns the value extents for this axis map.
	 * 
	 * @return the value extents.
	 */

	public Array getValueExtents() {
		return _valueExtents;
	}
	
	/**
	 * Returns the coordinate extents for this axis map.
	 * 
	 * @return the coordinate extents.
	 */
  
	public ArrayFloat getCoordinateExtents() {		
		return _coordinateExtents;
	}

	/**
	 * Maps the passed in array of values into the corresponding coordinate extents.
	 * 
	 * @param values the values to map.
	 * @param inMask an input NullMask identifying null values; may be null
	 * 
	 * @return
	 *<ul>
	 * <li> <code>outCoordinates</code> - the coordinate array for the mapped values. 
     * <li> <code>outMask</code> - an output NullMask identifying null values as the result set if inMask is not null;
     * if inMask is null, outMask may be null
	 * </ul>
	 */
  
	public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask inMask) {
		Dimensions dimensions = values.getDimensions();
		ArrayFloat outCoordinates = new ArrayFloat(dimensions);
		
		 // outMask to identify invalid values upon output (if necessary); initially validate all
		NullMask outMask = new NullMask(dimensions);
		
        if(getDataClass() == BigDecimal.class) {    
        	ArrayBigDecimal extents = (ArrayBigDecimal)_valueExtents;
        	ArrayBigDecimal valuesArray = new ArrayBigDecimal(values);	        	
        	int nNumValues = valuesArray.getNumValues();
        	double valueScale;
        	// Equal value extents would make the log difference zero, so the scale is forced to 0
        	// and every in-range value maps to the low coordinate.
        	if(extents.getValue(1).equals(extents.getValue(0))) {
        		valueScale = 0;
        	} else {
        		// Worked example: coordinates [0, 1] over values [10, 1000] give scale 1/(3-1) =
        		// 0.5, offset 0 - 0.5*1 = -0.5, so a value of 100 maps to 2*0.5 - 0.5 = 0.5.
        		valueScale = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0)) / 
				(Common.log10(extents.getValue(1).doubleValue()) - Common.log10(extents.getValue(0).doubleValue()));
        	}
	        // The offset puts the first value extent exactly on the first coordinate extent,
	        // whichever way round the extents are ordered.
	        double valueOffset = _coordinateExtents.getValue(0) - (valueScale * Common.log10(extents.getValue(0).doubleValue()));
	        BigDecimal loVal = extents.getValue(0);
	        BigDecimal hiVal = extents.getValue(1);
	        // The extents may be given in descending order; the range test needs them sorted, but
	        // the scale and offset above keep the original order so the mapping can run in
	        // reverse.
	        if(loVal.compareTo(hiVal) > 0) {	        	
	        	BigDecimal tempVal = loVal;
	        	loVal = hiVal;
	        	hiVal = tempVal;        	
	        }
	        
	        // The per-element null check is only paid for when the input mask actually contains
	        // nulls.
	        if(inMask != null && inMask.hasNullValues()) {
		        for(int ii=0; ii<nNumValues; ++ii) {
		        	BigDecimal value = valuesArray.getValue(ii);		        	        
		        	// Masked or out-of-range entries are left at the default coordinate, and only
		        	// the returned mask shows that they are invalid.
		        	if(inMask.getNull(ii) || 
		        			((value.compareTo(loVal)<0) ||
		        			(value.compareTo(hiVal)>0))) {	        		        	
		        		outMask.setNull(ii, true);
		        	}
		        	else {
		        		double valueLog = Common.log10(value.doubleValue());	        	
		        		outCoordinates.setValue(ii, (float)(valueLog * valueScale + valueOffset));
		        	}        	
		        }
	        }
	        else {
		        for(int ii=0; ii<nNumValues; ++ii) {
		        	BigDecimal value = valuesArray.getValue(ii);
		        	if((value.compareTo(loVal)<0) ||
		        			(value.compareTo(hiVal)>0)) {	        		        	
		        		outMask.setNull(ii, true);
		        	}
		        	else {
		        		double valueLog = Common.log10(value.doubleValue());	        	
		        		outCoordinates.setValue(ii, (float)(valueLog * valueScale + valueOffset));
		        	}        	
		        }        	
		        
	        }
        }
		else if(Common.isDataTypeNumeric(getDataClass())) {	        	
			ArrayDouble extents = (ArrayDouble)_valueExtents;
        	ArrayDouble valuesArray = new ArrayDouble(values);	        	
        	int nNumValues = valuesArray.getNumValues();
        	double valueScale;
        	// This is exact double equality; extents that differ only by rounding still divide by
        	// a tiny log difference.
        	if(extents.getValue(1)==extents.getValue(0)) {
        		valueScale = 0;
        	} else {
        		valueScale = (_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0)) / 
				(Common.log10(extents.getValue(1)) - Common.log10(extents.getValue(0)));
        	}
	        double valueOffset = _coordinateExtents.getValue(0) - (valueScale * Common.log10(extents.getValue(0)));
	        double loVal = extents.getValue(0);
	        double hiVal = extents.getValue(1);
	        if(loVal > hiVal) {	        	
	        	double tempVal = loVal;
	        	loVal = hiVal;
	        	hiVal = tempVal;        	
	        }
			
	        if(inMask != null && inMask.hasNullValues()) {
		        for(int ii=0; ii<nNumValues; ++ii) {
		        	double value = valuesArray.getValue(ii);
		        	if(inMask.getNull(ii) || 
		        			((value < loVal) ||
		        			(value > hiVal))) {	        		        	
		        		outMask.setNull(ii, true);
		        	}
		        	else {
		        		double valueLog = Common.log10(value);	        	
		        		outCoordinates.setValue(ii, (float)(valueLog * valueScale + valueOffset));
		        	}        	
		        }
	        }
	        else {
		        for(int ii=0; ii<nNumValues; ++ii) {
		        	double value = valuesArray.getValue(ii);
		        	if((value < loVal) ||
		        			(value > hiVal)) {	        		        	
		        		outMask.setNull(ii, true);
		        	}
		        	else {
		        		double valueLog = Common.log10(value);	        	
		        		outCoordinates.setValue(ii, (float)(valueLog * valueScale + valueOffset));
		        	}        	
		        }
		        
	        }
		}
		else {
			throw new IllegalStateException("Invalid data type");
		}  
        
        // Return null mask if no invalid values were found, otherwise return mask with null bits set where not valid
        return new IAxisMap.ArrayResult(outCoordinates, (outMask.hasNullValues()) ? outMask:null);
	}
	
	/**
	 * Maps the passed in array of coordinates to their corresponding values.
	 * 
	 * @param coordinates the coordinates.
	 * @param inMask an input NullMask identifying null values; may be null
	 * 
	 * @return 
	 *<ul>
	 * <li> <code>outValues</code> - the array of values for the mapped coordinates. 
     * <li> <code>outMask</code> - an output NullMask identifying null values; 
     * if inMask was not null, outMask will be null if there are no values identified as null
     * if inMask was null, outMask will be null if there are no invalid values
	 * </ul>
	 */
  
	public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask inMask) {
    	
    	// outMask to identify invalid values upon output (if necessary)
		NullMask outMask = null;
		
    	Array values;
    	if(getDataClass() == BigDecimal.class) {    		    
    		ArrayBigDecimal valuesArray = new ArrayBigDecimal(new Dimensions(coordinates.getDimensions()));
    		values = valuesArray;
    		
		      ArrayBigDecimal extents = (ArrayBigDecimal)_valueExtents;
		      int nNumValues = valuesArray.getNumValues();
		      double valueScale;
		      // The inverse map divides by the coordinate span, so a zero span collapses every
		      // coordinate onto the first value extent.
		      if(_coordinateExtents.getValue(1) == _coordinateExtents.getValue(0)) {
		    	  valueScale = 0;
		      } else {
		    	  // This is the inverse of the forward scale: log10 of the value is linear in the
		    	  // coordinate. With [0, 1] and [10, 1000], coordinate 0.5 gives 10^(0.5*2 + 1) =
		    	  // 100.
		    	  valueScale = (Common.log10(extents.getValue(1).doubleValue()) - Common.log10(extents.getValue(0).doubleValue()))/(_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
		      }
		      
		      double valueOffset = Common.log10(extents.getValue(0).doubleValue()) - (valueScale * _coordinateExtents.getValue(0));

		      if(inMask != null && inMask.hasNullValues()) {
			      for(int ii=0; ii<nNumValues; ++ii) {
			    	  float coordVal = coordinates.getValue(ii);	        		
			    	  // Unlike the value range, the coordinate range is not reordered, so it is
			    	  // assumed to be ascending.
			    	  if(inMask.getNull(ii) || 
			    			  (coordVal < _coordinateExtents.getValue(0)) ||
			    			  (coordVal > _coordinateExtents.getValue(1)) ) {
			    		  
			    		  // lazy initialize outMask  		        		
			    		  if(outMask==null) {
			    			  outMask = new NullMask(new Dimensions(valuesArray.getDimensions()));
			    		  }
			    		  outMask.setNull(ii, true);			    		  
			    	  }
			    	  else {
			    		  double expVal = (coordVal * valueScale) + valueOffset;
			    		  // The BigDecimal is built from a double power, so it carries binary
			    		  // rounding such as 99.99999999999997 instead of exactly 100.
			    		  valuesArray.setValue(ii, new BigDecimal(Math.pow(10,expVal)));
			    	  }        	
			      }
		      }
		      else {
			      for(int ii=0; ii<nNumValues; ++ii) {
			    	  float coordVal = coordinates.getValue(ii);
			    	  if((coordVal < _coordinateExtents.getValue(0)) ||
			    			  (coordVal > _coordinateExtents.getValue(1)) ) {
			    		  
			    		  // lazy initialize outMask  		        		
			    		  if(outMask==null) {
			    			  outMask = new NullMask(new Dimensions(valuesArray.getDimensions()));
			    		  }
			    		  outMask.setNull(ii, true);			    		  
			    	  }
			    	  else {
			    		  double expVal = (coordVal * valueScale) + valueOffset;
			    		  valuesArray.setValue(ii, new BigDecimal(Math.pow(10,expVal)));
			    	  }        	
			      }        	
			      
		      }
    	}
    	else if(Common.isDataTypeNumeric(getDataClass())) {    		    
    		ArrayDouble valuesArray = new ArrayDouble(new Dimensions(coordinates.getDimensions()));
    		values = valuesArray;
    		
		      ArrayDouble extents = (ArrayDouble)_valueExtents;
		      int nNumValues = valuesArray.getNumValues();
		      double valueScale;
		      if(_coordinateExtents.getValue(1) == _coordinateExtents.getValue(0)) {
		    	  valueScale = 0;
		      } else {
		    	  valueScale = (Common.log10(extents.getValue(1)) - Common.log10(extents.getValue(0)))/(_coordinateExtents.getValue(1) - _coordinateExtents.getValue(0));
		      }
		      
		      double valueOffset = Common.log10(extents.getValue(0)) - (valueScale * _coordinateExtents.getValue(0));

		      if(inMask != null && inMask.hasNullValues()) {
			      for(int ii=0; ii<nNumValues; ++ii) {
			    	  float coordVal = coordinates.getValue(ii);	        		
			    	  if(inMask.getNull(ii) || 
			    			  (coordVal < _coordinateExtents.getValue(0)) ||
			    			  (coordVal > _coordinateExtents.getValue(1)) ) {
			    		  
			    		  // lazy initialize outMask  		        		
			    		  if(outMask==null) {
			    			  outMask = new NullMask(new Dimensions(valuesArray.getDimensions()));
			    		  }
			    		  outMask.setNull(ii, true);			    		  
			    	  }
			    	  else {
			    		  double expVal = (coordVal * valueScale) + valueOffset;
			    		  valuesArray.setValue(ii, Math.pow(10,expVal));
			    	  }        	
			      }
		      }
		      else {
			      for(int ii=0; ii<nNumValues; ++ii) {
			    	  float coordVal = coordinates.getValue(ii);
			    	  if((coordVal < _coordinateExtents.getValue(0)) ||
			    			  (coordVal > _coordinateExtents.getValue(1)) ) {
			    		  
			    		  // lazy initialize outMask  		        		
			    		  if(outMask==null) {
			    			  outMask = new NullMask(new Dimensions(valuesArray.getDimensions()));
			    		  }
			    		  outMask.setNull(ii, true);			    		  
			    	  }
			    	  else {
			    		  double expVal = (coordVal * valueScale) + valueOffset;
			    		  valuesArray.setValue(ii, Math.pow(10,expVal));
			    	  }        	
			      }        	
			      
		      }
    	}
    	else {
			throw new IllegalStateException("Invalid data type");
		}    	
    	
    	// Return null mask if no invalid values were found, otherwise return mask with null bits set where not valid
    	return new IAxisMap.ArrayResult(values, (outMask != null && outMask.hasNullValues()) ? outMask:null);
	}
	
	/**
	 * Returns the logarithmic base.
	 * 
	 * @return the base.
	 */
	
	public LogBaseEnum getBase() {
		return _base;
	}

	/** 
	 * Returns the currency format currently in use.
	 * 
	 * @return The currency format currently in use.
	 */
	
	public ICurrencyFormat getCurrencyFormat() {
		return _currencyFormat;
	}
	
	/**
	 * Sets the label for this axis map.
	 *
	 * @param label the label.
	 * 
	 * @avs.exclude
	 */	
	public void setLabel(String label) {
		_label = label;
	}
		
	/**
	 * Sets the unit for this axis map.
	 *
	 * @param unit the unit.
	 * 
	 * @avs.exclude
	 */	
	public void setUnit(String unit) {
		_unit = unit;
	}
	/**
	 * Sets the logarithmic base to use.
	 *
	 * @param base the base.
	 * 
	 * @avs.exclude
	 */	
	public void setBase(LogBaseEnum base) {
		_base = base;
	}
	
	/**
	 * Sets the value extents.
	 * 
	 * @param valueExtents the value extents.
	 * 
	 * @avs.exclude
	 */	
	public void setValueExtents(Array valueExtents) {
		if(valueExtents.getDataClass() == BigDecimal.class) {
			_valueExtents = new ArrayBigDecimal(valueExtents);
		}
		else if(Common.isDataTypeNumeric(valueExtents.getDataClass())) {
			_valueExtents = new ArrayDouble(valueExtents);
		} 
		else {
			throw new IllegalArgumentException("Invalid data type");
		}
	}

	/**
	 * Sets the coordinate extents.
	 * 
	 * @param coordinateExtents the coordinate extents.
	 * 
	 * @avs.exclude
	 */	
	public void setCoordinateExtents(ArrayFloat coordinateExtents) {
		// Unlike the four-argument constructor, equal extents are rejected here, and the array is
		// stored by reference rather than copied.
		if(coordinateExtents.getValue(0)>=coordinateExtents.getValue(1)) {
			throw new IllegalArgumentException("Invalid coordinate extents");
		}
		_coordinateExtents = coordinateExtents;
	}
}
