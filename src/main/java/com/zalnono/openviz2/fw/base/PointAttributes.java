package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
 * Implemented by components that have pointAttributes.  Controls access
 * to the data stored in a AttributeList.  Any component that contains
 * this has an AttributeList and has converted its point attribute data items into attributes.
 * <p>The methods setPointSize and getPointSize provide simple
 * access to the PointSize values of the component.
 * The methods setPointColor and getPointColor provide simple
 * access to the PointColor values of the component.
 * The methods setExcludePointsFromImageMap and getExcludePointsFromImageMap provide simple
 * access to the ExcludePointsFromImageMap values of the component.
 * 
 * @see com.zalnono.openviz2.fw.base.IAttributeContainer
 */
public class PointAttributes implements IPointAttributes {
	private AttributeList _attributeList = null;
	
	/** 
	 * Constructor.
	 */
	public PointAttributes(AttributeList attributeList) {_attributeList = attributeList;}


	/**
	 * Sets the pointSize if it is currently set
	 * else creates the underlying attribute and then
	 * sets that value.  The pointSize should be a positive
	 * Double value.
	 */
	public void setPointSize(double size) {
		// Zero is accepted even though the message says the size must be positive; only negative
		// values are rejected.
		if (size < 0) {
			throw new IllegalArgumentException("PointSize must be positive");
		}
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("pointSize");

		// An existing "pointSize" attribute is cast to AttributeNumber without a check.
		if (attr != null)
			((AttributeNumber)attr).setValue(new Double(size));
		else {
			AttributeNumber numAttr = 
				new AttributeNumber("pointSize", AttributeBehaviorModeEnum.INHERITABLE);

			_attributeList.addAttribute(numAttr);

			numAttr.setValue(new Double(size));
		}
	}

	/**
	 * Gets the current pointSize value.  Assumes an attribute
	 * of name <code>"pointSize"</code> is set.  If the attribute is not
	 * found then <code>0</code> is returned.
	 * @return pointSize if currently set, else <code>0</code>
	 */
	public double getPointSize() {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("pointSize");
	
		// A return of 0 means the size is unset, and callers cannot tell it apart from an explicit
		// size of 0.
		if (attr == null) return 0;

		return((AttributeNumber)attr).getValue().doubleValue();
	}


	/**
	 * Sets the pointColor if it is currently set
	 * else creates the underlying attribute and then
	 * sets that value.  The pointColor should be a java.awt.Color
	 * value.
	 */
	public void setPointColor(Color color) {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("pointColor");

		// A null color is passed through to the attribute as it is.
		if (attr != null)
			((AttributeColor)attr).setValue(color);
		else {
			AttributeColor colAttr = 
				new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);

			_attributeList.addAttribute(colAttr);

			colAttr.setValue(color);
		}
	}

	/**
	 * Gets the current pointColor value.  Assumes an attribute
	 * of name <code>"pointColor"</code> is set.  If the attribute is not
	 * found then <code>null</code> is returned.
	 * @return pointColor if currently set, else <code>null</code>
	 */
	public Color getPointColor() {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("pointColor");
	
		if (attr == null) return null;

		return((AttributeColor)attr).getValue();
	}


	/**
	 * Sets the excludePointsFromImageMap if it is currently set
	 * else creates the underlying attribute and then
	 * sets that value.  The excludePointsFromImageMap should be a
	 * Boolean value.
	 */
	public void setExcludePointsFromImageMap(boolean exclude) {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("excludePointsFromImageMap");

		if (attr != null)
			((AttributeBoolean)attr).setValue(new Boolean(exclude));
		else {
			AttributeBoolean boolAttr = 
				new AttributeBoolean("excludePointsFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);

			_attributeList.addAttribute(boolAttr);

			boolAttr.setValue(new Boolean(exclude));
		}
	}

	/**
	 * Gets the current excludePointsFromImageMap value.  Assumes an attribute
	 * of name <code>"excludePointsFromImageMap"</code> is set.  If the attribute is not
	 * found then <code>true</code> is returned.
	 * @return excludePointsFromImageMap if currently set, else <code>true</code>
	 */
	public boolean getExcludePointsFromImageMap() {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("excludePointsFromImageMap");
	
		// When the attribute is absent the default is true, so points are excluded unless set
		// otherwise.
		if (attr == null) return true;
 
		return((AttributeBoolean)attr).getValue();
	}
	
	/*
	 * Resets the pointSize, pointColor, and excludePointsFromImageMap attribute values
	 *
	 */
	public void resetAll() {

		// These names must match the ones the setters use, or resetting a property silently does
		// nothing.
		String attrNames[] = {"pointSize","pointColor", "excludePointsFromImageMap"};

		int idx;
		IAttribute attr;

		for(idx =0; idx < attrNames.length; idx++) {
			attr = (IAttribute)_attributeList.lookupAttribute(attrNames[idx]);
			if(attr != null) {
				// resetAll marks each attribute UNSET, while resetProperty calls resetValue; the
				// two reset in different ways.
				attr.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

	}
	/*
	 * Resets the specified attribute values
	 * @param property  attribute to be reset
	 */
	public void resetProperty(PointAttributesPropertyEnum property) {

		// The order of this array must follow the enum values from POINT_SIZE upward, because the
		// index is the value minus POINT_SIZE's value.
		String attrNames[] = {"pointSize","pointColor", "excludePointsFromImageMap"};

		int firstToReset;
		int lastToReset;
		int idx;
		IAttribute attr;
		
		// This instanceof test is always true for a non-null argument, and a null argument throws
		// NullPointerException further on.
		if(!(property instanceof PointAttributesPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		if(property == PointAttributesPropertyEnum.ALL) {
			// ALL resets every entry from POINT_SIZE through EXCLUDE_POINTS_FROM_IMAGE_MAP, which
			// are values 2 to 4 and array indexes 0 to 2.
			firstToReset = PointAttributesPropertyEnum.POINT_SIZE.getValue();
			lastToReset = PointAttributesPropertyEnum.EXCLUDE_POINTS_FROM_IMAGE_MAP.getValue();
		} else {
			firstToReset = property.getValue();
			lastToReset = property.getValue();
		}

		
		int offset = PointAttributesPropertyEnum.POINT_SIZE.getValue();
		for(idx = firstToReset; idx <= lastToReset; idx++) {
			// For example, POINT_COLOR has value 3, and 3 minus 2 gives index 1, which is
			// "pointColor".
			attr = (IAttribute)_attributeList.lookupAttribute( attrNames[idx-offset]);
			if(attr != null) {
				attr.resetValue();
			}
		}

	}
}
