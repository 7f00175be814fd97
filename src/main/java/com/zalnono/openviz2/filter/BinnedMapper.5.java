package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

// Non-uniform value mapping overloads: each input is mapped to an output entry through a binary
// search over the bounds, handling out-of-range inputs and null masks.
public class BinnedMapper {
	/**
	 * Supplies the out-of-range mode. It is never assigned in this class, so it must be set before
	 * a mapping call, or the first out-of-range input throws NullPointerException.
	 */
	private BinnedDataMap.DataMap _dataMap;

    /**
     * The loops run to this count, not to inputs.length, so it must be set before a call and must
     * not exceed the length of inputs or output.
     */
    int _numInputValues;
    /**
     * Every overload overwrites this with bounds.length, so it describes only the most recent
     * call.
     */
    int _numBounds;

    // Masks
    NullMask    _inNullMask      = null;
    /**
     * Indexed by bin (the index binarySearch returns), unlike _inNullMask, which is indexed by
     * input position. A null bin turns every input that falls in it into a null result.
     */
    NullMask    _dstNullMask	 = null;

    /**
     * Replaced by every call together with _numBounds, so the two always describe the same array.
     */
    double[] _rawDblBounds;
	
    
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
}
