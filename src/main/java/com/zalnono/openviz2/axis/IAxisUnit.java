package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 *	Interface for handling the unit sub-node object.
 *
 */
public interface IAxisUnit
{			
    /**
     *	Controls position of the Unit object.
     *	@return Object 
     */
    public Object getFirstPosition();
    /**
     * Sets the first position of the Unit object, read back by getFirstPosition. The value is an
     * untyped Object, so its meaning comes from the first position units set separately. Keep the
     * two consistent when changing either.
     */
    public void setFirstPosition(Object firstPosition);

    /**
     *	Controls position of the Unit object.
     *	@return Object 
     */
    public Object getSecondPosition();
    /**
     * Sets the second position of the Unit object, read back by getSecondPosition. It is
     * interpreted through the second position units.
     */
    public void setSecondPosition(Object secondPosition);

    /**
     *  Controls the coordinate system used to interpret the first position property.
     *  @return property value
     */
    public AxisCoordinateUnitsEnum getFirstPositionUnits();
    /**
     * Sets the coordinate system used to read the first position. Setting this changes how an
     * already stored first position is understood.
     */
    public void setFirstPositionUnits(AxisCoordinateUnitsEnum unit);

    /**
     *  Controls the coordinate system used to interpret the second position property.
     *  @return property value
     */
    public AxisCoordinateUnitsEnum getSecondPositionUnits();
    /**
     * Sets the coordinate system used to read the second position. Setting this changes how an
     * already stored second position is understood.
     */
    public void setSecondPositionUnits(AxisCoordinateUnitsEnum unit);

    /**
     *  Controls the unit text label.
     *  @return property value
     */
    public String getText();
    /**
     * Sets the unit label string, read back by getText. Whether it is shown also depends on the
     * element status.
     */
    public void setText(String txt);
    
    /**
     *	Controls the positioning of the Unit object.
     * @return enumeration value 
     */	
    public AxisJustificationEnum getJustification();
    /**
     * Sets how the Unit object is positioned, read back by getJustification. This is separate from
     * the text justification, which acts relative to the string position.
     */
    public void setJustification(AxisJustificationEnum justification);
    
    /**
     * Controls the fontSize of the unit.
     * @return value 
     */	
    public double getSize();
    /**
     * Sets the font size of the unit text, read back by getSize. This is not the distance from the
     * axle, which is the clearance.
     */
    public void setSize(double size);

    /**
     *	Controls orientation angle for the text.
     * @return value 
     */	
    public double getTextAngle();
    /**
     * Sets the orientation angle of the unit text, read back by getTextAngle. The billboard angle
     * range set separately restricts billboard rotation.
     */
    public void setTextAngle(double rotation);
    
    /**
     *	Controls the rotation range of the billboard text.
     * 	@return enumeration value 
     */	
    public BillboardTextAngleRangeEnum getRestrictBillboardTextAngle();
    /**
     * Sets the allowed rotation range for billboard unit text, read back by
     * getRestrictBillboardTextAngle. It is paired with the text angle.
     */
    public void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum rotationRange);
    
	/**
	 * Controls the horizontal alignment of the text relative to the
	 * string position.
	 * @return enumeration value
	 */
	public TextHorizontalAlignmentEnum getTextHorizontalAlignment();
	/**
	 * Controls the horizontal alignment of the text relative to the
	 * string position.
	 * @param horizontalAlignment enumeration value
	 */
	public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignment);
	
	/**
     * Controls the vertical alignment of the text relative to the
     * string position.
     * @return enumeration value
     */
	public TextVerticalAlignmentEnum getTextVerticalAlignment();
	/**
     * Controls the vertical alignment of the text relative to the
     * string position.
     * @param verticalAlignment enumeration value
     */
	public void setTextVerticalAlignment(TextVerticalAlignmentEnum verticalAlignment);
	
    /**
     * Controls the justification of the text relative to the
     * string position.
     * @return enumeration value
     */
	public TextJustificationEnum getTextJustification();
    /**
     * Controls the justification of the text relative to the
     * string position.
     * @param justification enumeration value
     */
	public void setTextJustification(TextJustificationEnum justification);
	
	/**
     *  Controls the color of the text.  If the color style property
     *	is set to SET, the specified color is forced.  If the property
     *	is set to DERIVE, the object automatically determines a
     *	color based on context for the unit.
     *	@return a Color
     */
    public Color getTextColor();
    /**
     *  Controls the color of the text.  If the color style property
     *	is set to SET, the specified color is forced.  If the property
     *	is set to DERIVE, the object automatically determines a
     *	color based on context for the unit.
     *	@param textColor color property 
     */
    public void setTextColor(Color textColor);    
    
    /**
     *	Controls the color of the Unit object.
     *	@return enumeration value
     */
    public AxisColorStyleEnum getColorStyle();
    /**
     *	Controls the color of the Unit object.
     *	@param axisColorStyle enumeration value
     */
    public void setColorStyle(AxisColorStyleEnum axisColorStyle);
    
    /**
     *	Controls the distance from the axle.
     *	@return size 
     */
    public double getClearance();
    /**
     * Sets the distance of the unit from the axle, read back by getClearance. It is independent of
     * the font size.
     */
    public void setClearance(double clearance);
    
	/**
     * Controls the font family used for text.  This string can contain a
     * comma separated list of fonts to specify the preferred font, fallback
     * fonts, and generic font family.
     * @return font family string 
     */
    public String getFontFamily();
	/**
     * Controls the font family used for text.  This string can contain a
     * comma separated list of fonts to specify the preferred font, fallback
     * fonts, and generic font family.
     * @param fontFamily font family name
     */
	public void setFontFamily(String fontFamily);

	/**
     * Controls the font style used for text.
     * @return enumeration value
     */
	public FontStyleEnum getFontStyle();
	/**
     * Controls the font style used for text.
     * @param fontStyle enumeration value
     */
	public void setFontStyle(FontStyleEnum fontStyle);

	/**
     * Controls the font weight used for text.
     * @return enumeration value
     */
	public FontWeightEnum getFontWeight();
	/**
     * Controls the font weight used for text.
     * @param fontWeight enumeration value
     */
	public void setFontWeight(FontWeightEnum fontWeight);
	    
	/**
	 * Controls whether the object is displayed.
	 * @return enumeration value
	 */
	public AxisElementStatusEnum getElement();
	/**
	 * Controls whether the object is displayed.
	 * @param element enumeration value
	 */
	public void setElement(AxisElementStatusEnum element);
	
	/**
	 * 	Reset property to default value.
	 *	@param property Axis unit node to reset 
	 */	
	public void resetProperty(AxisUnitPropertyEnum property);         
		
}
