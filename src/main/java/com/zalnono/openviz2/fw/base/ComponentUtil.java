package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

import java.util.Vector;

/**
  * The component utility class
  */

public class ComponentUtil 
{

	/**
	 * Returns the field of the first input, or null if there is none.
	 */
	public static IField getInputField(Vector vInputs)
	{
        // A null or empty input list, or a null first entry, yields null rather than an error.
        if (vInputs == null || vInputs.size() == 0)
            return null;
        
		Object source = vInputs.elementAt(0);
        if (source == null)
            return null;

        // A first entry that is not a FieldSourceProxy throws INTERNAL code 53, with no component
        // attached.
        if (!(source instanceof FieldSourceProxy))
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 53,"Expected IFieldSource in data source list");
        // A proxy with no source connected yields null.
        if (((FieldSourceProxy)source).getSource() != null)
		  return ((FieldSourceProxy)source).getSource().getField();
        
        return null;
	}

}
