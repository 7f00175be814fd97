package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.LineSmoothingEnum;

import java.awt.Color;

/**
 * Implementation of LineAttributes. LineAttributes
 * provides a set of standard attributes that can be set and retrieved
 * on behaviors that correspond to line actors.
 */
public class LineAttributes implements ILineAttributes
{
	/*
	 *  ===============================================================
	 *                        PUBLIC METHODS
	 *  ===============================================================
	 */

	/**
	 * Construct a LineAttributes with the specified AttributeList.
	 *
	 * @param attributeList The attribute list.
	 */
	public LineAttributes(AttributeList attributeList) 
	{
		_attributeList = attributeList;
	}

	/**
	 * Set the attribute used to specify line width. This is
	 * an NVP attribute. Value must not be negative.
	 *
	 * @param value Line width value.
	 */
	public void setLineWidth(double value) {
		// Zero is accepted; only negative widths are rejected, despite the wording of the message.
		if (value < 0) {
			throw new IllegalArgumentException("LineWidth must be positive");
		}
		// The attribute is created on first set and updated after that. It is added to the list
		// before its value is set.
		IAttribute attr = _attributeList.lookupAttribute("lineWidth");
		if (attr != null) {
			((AttributeNumber) attr).setValue(new Double(value));
		} else {
			AttributeNumber a = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(new Double(value));
		}		
	}

	/**
	 * Return the line width value.
	 *
	 * @return the line width value.
	 */
	public double getLineWidth() {
		IAttribute attr = _attributeList.lookupAttribute("lineWidth");
		if (attr == null) {
			// A width that was never set reads as 0 here rather than being resolved from a parent.
			return 0;
		} else {
			return ((AttributeNumber) attr).getValue().doubleValue();
		}		
	}

	/**
	 * Set the attribute used to specify line color. This is
	 * an NVP attribute.
	 *
	 * @param value Line color value.
	 */
	public void setLineColor(Color value) {
		IAttribute attr = _attributeList.lookupAttribute("lineColor");
		if (attr != null) {
			((AttributeColor) attr).setValue(value);
		} else {
			// Created as INHERITABLE like every line attribute, so an unset value can come from
			// the parent context.
			AttributeColor a = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(value);
		}
	}

	/**
	 * Return the line color.
	 *
	 * @return the line color.
	 */
	public Color getLineColor() {
		IAttribute attr = _attributeList.lookupAttribute("lineColor");
		if (attr == null) {
			return null;
		} else {
			return ((AttributeColor) attr).getValue();
		}
	}

	/**
	 * Set the attribute used to specify line pattern index. This is
	 * an NVP attribute. This value is ignored if a line pattern
	 * map is present and connected. Value must not be negative.
	 *
	 * @param value line pattern index value.
	 */
	public void setLinePatternIndex(int value) {
		// Zero is a valid index; only negative values are rejected.
		if (value < 0) {
			throw new IllegalArgumentException("Invalid line pattern index");
		}
		IAttribute attr = _attributeList.lookupAttribute("linePatternIndex");
		if (attr != null) {
			((AttributeNumber) attr).setValue(new Integer(value));
		} else {		
			AttributeNumber a = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(new Integer(value));
		}
	}

	/**
	 * Return the linePatternIndex value.
	 *
	 * @return the linePatternIndex value.
	 */
	public int getLinePatternIndex() {
		IAttribute attr = _attributeList.lookupAttribute("linePatternIndex");
		if (attr == null) {
			return 0;
		} else {
			return ((AttributeNumber) attr).getValue().intValue();
		}
	}

	/**
	 * Set the attribute used to specify line smoothing value.
	 * Line smoothing is an NVP attribute. 
	 *
	 * @param value Line smoothing value.
	 */
	public void setLineSmoothing(LineSmoothingEnum value) {
		IAttribute attr = _attributeList.lookupAttribute("lineSmoothing");
		if (attr != null) {
			((AttributeEnum) attr).setValue(value);
		} else {
			AttributeEnum a = new AttributeEnum("lineSmoothing", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(value);
		}
	}

	/**
	 * Return the line smoothing value.
	 *
	 * @return the line smoothing value.
	 */
	public LineSmoothingEnum getLineSmoothing() {
		IAttribute attr = _attributeList.lookupAttribute("lineSmoothing");
		if (attr == null) {
			return null;
		} else {
			return (LineSmoothingEnum) ((AttributeEnum) attr).getValue();
		}
	}

	/**
	 * Set the attribute used to specify line width map. This is
	 * a map source attribute.
	 *
	 * @param value Line width map value.
	 */
	public void setLineWidthMap(IDataMapSource value) {
		if (value != null)
		{
			IDataMap map = value.getDataMap();
			// A map is accepted if it can produce at least one of these numeric types; only a map
			// that answers NO to all five is rejected. A null source skips the check and is
			// stored, which clears the map.
			if (map.checkOutputDataType(float.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(double.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(int.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(short.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(byte.class) == DataCheckEnum.NO) {
				throw new IllegalArgumentException("lineWidthMap must generate a numeric value");
			}
		}
		IAttribute attr = _attributeList.lookupAttribute("lineWidthMap");
		if (attr != null) {
			((AttributeDataMap) attr).setValue(value);
		} else {
			AttributeDataMap a = new AttributeDataMap("lineWidthMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(value);
		}		
	}

	/**
	 * Return the lineWidthMap value.
	 *
	 * @return the lineWidthMap value.
	 */
	public IDataMapSource getLineWidthMap() {
		IAttribute attr = _attributeList.lookupAttribute("lineWidthMap");
		if (attr == null) {
			return null;
		} else {
			return ((AttributeDataMap) attr).getValue();
		}
	}

	/**
	 * Set the attribute used to specify line pattern map. This is
	 * a map source attribute. If a line pattern map is connected
	 * and present, the linePatternIndex value is ignored.
	 *
	 * @param value Line pattern map value.
	 */
	public void setLinePatternMap(IDataMapSource value) {
		if (value != null)
		{
			IDataMap map = value.getDataMap();
			// Only integral output types are accepted here; a map that produces only float or
			// double is rejected.
			if (map.checkOutputDataType(byte.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(int.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(short.class) == DataCheckEnum.NO) {
				throw new IllegalArgumentException("linePatternMap must generate an integer type");
			}
		}
		IAttribute attr = _attributeList.lookupAttribute("linePatternMap");
		if (attr != null) {
			((AttributeDataMap) attr).setValue(value);
		} else {
			AttributeDataMap a = new AttributeDataMap("linePatternMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(value);
		}
	}

	/**
	 * Return the linePatternMap value.
	 *
	 * @return the linePatternMap value.
	 */
	public IDataMapSource getLinePatternMap() {
		IAttribute attr = _attributeList.lookupAttribute("linePatternMap");
		if (attr == null) {
			return null;
		} else {
			return ((AttributeDataMap) attr).getValue();
		}
	}

	/**
	 * Set the attribute used to exclude the effects of lines on image map support.
	 * Default value is true, which excludes
	 * line geometry from the image map. The boolean value is an NVP attribute. 
	 *
	 * @param flag exclude flag of true (default) or false.
	 */
	public void setExcludeLinesFromImageMap(boolean flag)
	{
		IAttribute attr = _attributeList.lookupAttribute("excludeLinesFromImageMap");
		if (attr != null) {
			((AttributeBoolean) attr).setValue(new Boolean(flag));
		} else {
			AttributeBoolean a = new AttributeBoolean("excludeLinesFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(a);
			a.setValue(new Boolean(flag));
		}
	}

	/**
	 * Return current value of the flag for determining if
	 * to line geometry is excluded from image map support for containing object.
	 *
	 * @return the boolean value.
	 */
	public boolean getExcludeLinesFromImageMap()
	{
		IAttribute attr = _attributeList.lookupAttribute("excludeLinesFromImageMap");
		if (attr == null) {
			// When the flag has never been set, the result is true, which matches the documented
			// default.
			return true;
		} else {
			return ((AttributeBoolean) attr).getValue();
		}
	}

	/**
	 * Reset all line attributes. Attribute values are not changed, but
     * their source mode is set to UNSET. Values will be resolved according
     * to the normal attribute resolution rules (i.e. from the parent context,
     * if appropriate and enabled).
	 *
	 * @see AttributeSourceModeEnum
	 */
	public void resetAll() 
	{
		// These names must match the keys used by the setters exactly, or the lookup silently
		// finds nothing and that attribute is skipped.
		String attrList[] = { "lineWidth", "lineColor", "linePatternIndex", "lineSmoothing",
                              "lineWidthMap", "linePatternMap", "excludeLinesFromImageMap" };

		for (int i = 0; i < attrList.length; i++)
		{
			IAttribute attr = _attributeList.lookupAttribute(attrList[i]);
			if (attr != null)
			{
     			// Only attributes already created by a setter are touched; an attribute that was
     			// never set is left absent.
     			attr.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}
	}

	/**
	 * This method resets the value of a specified attribute, or of all
	 * line attributes for ALL.
	 *
	 * @param propertyName enumerator of the property to reset.
	 */
	public void resetProperty(LineAttributesPropertyEnum propertyName)
	{
		String attrList[] = { "lineWidth", "lineColor", "linePatternIndex", "lineSmoothing",
                              "lineWidthMap", "linePatternMap", "excludeLinesFromImageMap" };
		
		// The instanceof test is false for null, so a null argument is rejected here instead of
		// failing on getValue below.
		if (propertyName instanceof LineAttributesPropertyEnum == false) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		
		// The index math below needs the constants LINE_WIDTH through EXCLUDE_LINES_FROM_IMAGE_MAP
		// to be consecutive and in the same order as attrList. ALL expands to that whole range;
		// any other value gives a range of one.
		int start = (propertyName == LineAttributesPropertyEnum.ALL) ? LineAttributesPropertyEnum.LINE_WIDTH.getValue() 
			                                                         : propertyName.getValue();
		int stop =  (propertyName == LineAttributesPropertyEnum.ALL) ? LineAttributesPropertyEnum.EXCLUDE_LINES_FROM_IMAGE_MAP.getValue()
		                                                             : propertyName.getValue();
			                                                         
		int firstNum = LineAttributesPropertyEnum.LINE_WIDTH.getValue();

		for (int i = start; i <= stop; i++)
		{
			// Subtracting firstNum maps enum values onto array positions, e.g. LINE_PATTERN_INDEX
			// (4) - LINE_WIDTH (2) = 2, which is "linePatternIndex". Passing ALL is safe only
			// because it is replaced above; on its own its value 1 would give index -1.
			IAttribute attr = _attributeList.lookupAttribute(attrList[i - firstNum]);
			if (attr != null)
			{
				// Unlike resetAll, this calls resetValue on each attribute instead of setting the
				// source mode to UNSET.
				attr.resetValue();
			}
		}
	}

	/*
	 *  ===============================================================
	 *                        PRIVATE FIELDS
	 *  ===============================================================
	 */

	private AttributeList _attributeList = null;


}
