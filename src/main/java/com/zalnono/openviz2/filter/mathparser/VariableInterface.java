/*
 * Contract for a parser variable accessed by flat index, covering access rights, type, dimensions,
 * resizing, retyping, storage allocation, and end-of-evaluation notification.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

public interface VariableInterface {
	boolean isReadable();

	boolean isWriteable();
    
	Class getType();

	Dimensions getDimensions();
	
	Value getValue(int index) throws Exception;
	
	void cleanup();
	
	boolean areDimsFixed();
	
	boolean setDimensions(Dimensions dims);
	
	boolean setType(Class type);
	
	void keepCurrentValues();
	
	boolean allocStorage();
	
	void setValue(int index, Value v) throws Exception;
	
	void evaluationFinished();
}
