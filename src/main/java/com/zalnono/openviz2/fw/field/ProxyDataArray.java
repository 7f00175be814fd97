package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * A Proxy class for data arrays.  Allows overriding the behavior of the get methods.
 * 
 */
public class ProxyDataArray implements IDataArray 
{

	/**
	 * Constructor that allows the caller to overload either the tag,
	 * the label, the units, or the null mask of an existing data array.
	 *
	 * @param dataArray The data array to be wrapped.
	 */
	public ProxyDataArray(IDataArray dataArray)
	{
		// With no overload flags set, every getter forwards to the wrapped array.
		_sourceDataArray = dataArray;
		_tagOverloaded = false;
		_labelOverloaded = false;
		_unitOverloaded = false;
		_nullMaskOverloaded = false;
	}


	/**
	 * Create a ProxyDataArray from an existing one, creating a counterpart with a new tag.
	 * 
	 * @param dataArray The data array which this data array wraps.
	 * @param tag Tag for the new data array.
	 */
	public ProxyDataArray(IDataArray dataArray, DataTagEnum tag)
	{
		_sourceDataArray = dataArray;
		_tag = tag;
		// Only the tag is overloaded; label, unit and null mask still come from the wrapped array.
		_tagOverloaded = true;
		_labelOverloaded = false;
		_unitOverloaded = false;
		_nullMaskOverloaded = false;
	}
	
	  
	/**
	 * See IDataArray#getDataClass
	 * 
     * @return Class of underlying data.
	 */
	public Class getDataClass()
	{
		return _sourceDataArray.getDataClass();
	}


	/**
	 * See IDataArray#getDimensions
	 * 
     * @return Dimensions of the data array.
     */
	public Dimensions getDimensions()
	{
		return _sourceDataArray.getDimensions();
	}


	/**
	 * See IDataArraY#getExtents
	 * 
	 * @return extents Array containing min followed by max element values.
	 */
	public Array getExtents()
	{
		return _sourceDataArray.getExtents();		
	}


	/**
	 * See IDataArray#getTrueExtents
	 * 
	 * @return extents Array of true each data array element value extents.
	 */
	public Array getTrueExtents() 
	{
		return _sourceDataArray.getTrueExtents();
	}
	
		
	/**
	 * See IDataArray#getLabel
	 * 
     * @return Label of the data array.
     */
	public java.lang.String getLabel() 
	{
		// A flag, not a null check, decides the source, because setLabel only sets it for non-null
		// labels.
		if (_labelOverloaded)
			return _label;
		else
			return _sourceDataArray.getLabel();	}


	/**
	 * See IDataArray#getUnit
	 * 
     * @return Units of the data array.
     */
	public java.lang.String getUnit() 
	{
		if (_unitOverloaded)
			return _unit;
		else
			return _sourceDataArray.getUnit(); 
	}
	

	/**
	 * See IDataArray#getNullMask
	 * 
     * @return This data array's null mask (null if there is none).
     */
	public NullMask getNullMask() 
	{
		// Once setNullMask has been called, its mask wins, even over a mask the wrapped array has.
		if (_nullMaskOverloaded)
			return _nullMask;
		else
			return _sourceDataArray.getNullMask(); 
	}
	
	
	/**
	 * This method is used when you have a null mask and you want to retrieve 
	 * a section of the null mask.
	 * <PRE>#operation#</PRE>
	 * <PRE>#0 Getting A
	 * GetNullMask(),
	 * {indices={1,3,4,7}};
	 * 
	 * #1 A.GetNullMaskAtIndices(),
	 * {indices={3,4}};
	 * 
	 * #2 A.GetValuesAtIndices(),
	 * {indices={3,4}}#operation#</PRE>
	 * 
	 * @param indices an Array of numbers representing 
	 * the indices to retrieve from the null mask
	 * 
	 * @return A NullMask subsection null mask subsection or NULL if none. 
	 */
	public NullMask getNullMaskAtIndices(/*IN*/ ArrayInt indices) 
	{
		if (_nullMaskOverloaded)
		{
			// An overloaded mask has no section to extract, so null is returned rather than
			// falling back to the wrapped array.
			if (_nullMask == null)
				return null;
			
			return _nullMask.getNullMaskAtIndices(indices);
		}
		else
			return _sourceDataArray.getNullMaskAtIndices(indices); 
	}
	

    /**
     * Get a subset NullMask from this NullMask by setting offsets and sizes.
     * 
     * @param offset     - the offsets at which the range begins (one for each dimension)
     * @param size       - the number of elements in each dimension
     * 
	 * @return A NullMask subsection null mask subsection or NULL if none.
     */
    public NullMask getNullMaskSection(/*IN*/ Dimensions offset, /*IN*/ Dimensions size) 
    {
		if (_nullMaskOverloaded)
		{
			// As in getNullMaskAtIndices, an overloaded mask never falls back to the source.
			if (_nullMask == null)
				return null;
			
			return _nullMask.getNullMaskSection(offset, size);
		}
		else
			return _sourceDataArray.getNullMaskSection(offset, size); 
    }


	/**
	 * This method is similar to getNullMaskSection, where a range of 
	 * the null mask arrays will be extracted for the  
     * passes fromIndex to toIndex as the offsets and size of these ranges (toIndex - fromIndex).
     * 
     * @param fromIndex   - index to begin from.
     * @param toIndex     - ending index.
     * 
     * <PRE>#operation#</PRE>
     * <PRE>#0 Getting A
     * GetNullMask();
     * 
     * #1 A.GetSubNullMask(),
     * {fromIndex=1, toIndex=4};
     *
     * #operation#
     * </PRE>
     * 
	 * @return A NullMask subsection null mask subsection or NULL if none.
     */
    public NullMask getSubNullMask(/*IN*/ int fromIndex, /*IN*/ int toIndex) 
    {
		if (_nullMaskOverloaded)
		{
			// As in getNullMaskAtIndices, an overloaded mask never falls back to the source.
			if (_nullMask == null)
				return null;
			
			return _nullMask.getSubNullMask(fromIndex, toIndex);
		}
		else
			return _sourceDataArray.getSubNullMask(fromIndex, toIndex); 
    }


    /**
	 * See IDataArray#getNumValues
	 * 
     * @return Number of data array elements.       
     */
	public int getNumValues() 
	{
		return _sourceDataArray.getNumValues();
	}

	
    /**
	 * See IDataArray#getSection
	 * 
     * @return Subsection of the data array specified by offset and dim.
     */
	public Array getSection(Dimensions offset, Dimensions size)
	{
		return _sourceDataArray.getSection(offset, size);
	}


    /**
	 * See IDataArray#getSubarray
	 * 
     * @return Subsection of the one-dimensional data array specified by offset and dim.
     */
	public Array getSubarray(int offset, int size)
	{
		return _sourceDataArray.getSubarray(offset, size);
	}


	/** 
	 * See IDataArray#getTag
	 * 
	 * @return The DataType of the data array. See Tag.
	 */
	public com.zalnono.openviz2.fw.field.DataTagEnum getTag() 
	{
		if (_tagOverloaded)
			return _tag;
		else
			return _sourceDataArray.getTag(); 
	}

	
	/** 
	 * See IDataArray#getValues
	 * 
	 * @return Array containing all of the DataArrays values.
	 */
	public Array getValues() 
	{
		return _sourceDataArray.getValues(); 
	}


	/**
	 * See IDataArray#getValuesAtIndices
	 * 
     * @return data values at indices into other data arrays.
	 */
	public Array getValuesAtIndices(/*IN*/ ArrayInt indices) 
	{
		return _sourceDataArray.getValuesAtIndices(indices);
	}


    /**
	 * See IDataArray#getNonNullValues
	 * 
	 * Get a lightweight copy of this array as a one-dimensional array 
	 * that omits values masked via the null mask.
	 * 
	 * @return Array data containing array with length equal to non-null values.
     */
	public Array getNonNullValues()
	{
		return _sourceDataArray.getNonNullValues();
	}

	
	/**
     * Set the label of this data array.
     *
     * @param label The data array label.
     */
	public void setLabel(String label)
	{
		// A null label is ignored, so the label can't be reset to the wrapped array's value once
		// overloaded.
		if (label != null)
		{
			_labelOverloaded = true;
			// A new String is stored, so the kept label is a separate object from the one passed
			// in.
			_label = new String(label);
		}
	}

	
	/**
     * Set the units of this data array.
     *
     * @param unit The data array unit.
     */
	public void setUnit(String unit)
	{
		// A null unit is ignored, as for setLabel.
		if (unit != null)
		{
			_unitOverloaded = true;
			_unit = new String(unit);
		}
	}

	
	/**
     * Set the tag of this data array.  The tag tells what semantic association this data has.
     *
     * @param tag The data tag.
     */
	public void setTag(DataTagEnum tag)
	{
		// Unlike label and unit, a null tag is accepted and overrides the wrapped array's tag.
		_tagOverloaded = true;
		_tag = tag; 
	}


    /**
     * Set a null mask associated with the data array.
     * The values of the data array masked by a null mask are ignored.
     *
     * @param nullMask The null mask.
     */
	public void setNullMask(NullMask nullMask)
	{
		_nullMaskOverloaded = true;
		// The mask is cloned so later changes to the caller's mask don't affect this proxy; a null
		// argument makes the clone call throw.
		_nullMask = (NullMask) nullMask.clone(); 
	}


	// INSTANCE PROTECTED MEMBERS
	protected IDataArray _sourceDataArray;
	protected DataTagEnum _tag;
	protected boolean _tagOverloaded;
	protected String _label;
	protected boolean _labelOverloaded;
	protected String _unit;
	protected boolean _unitOverloaded;
	protected NullMask _nullMask;
	protected boolean _nullMaskOverloaded;
}
