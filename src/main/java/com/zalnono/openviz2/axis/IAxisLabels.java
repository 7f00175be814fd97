package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 *	Interface for handling the main properties in the Axis Labels
 *	sub-node object. 
 *   
 */
public interface IAxisLabels
{			
	
	/**
	 * Controls positioning of the labels relative to the axle. For a
	 * stand-alone axis, this property can only be either BEGIN or END.
	 * JUSTIFED is only valid for axis systems.
	 * @return enumeration value
	 */
	public AxisJustificationEnum getJustification();
    /**
     * Controls positioning of the labels relative to the axle. For a
     * stand-alone axis, this property can only be either BEGIN or END.
     * JUSTIFED is only valid for axis systems.
     * @param justification enumeration value
     */
	public void setJustification(AxisJustificationEnum justification);

    /**
     *	Controls the distance from the major ticks to the labels.
     *	@return size in normalized coordinates 
     */
    public double getSize();
    /**
     *	Controls the distance from the major ticks to the labels.
     *	@param size size in normalized coordinates 
     */
    public void setSize(double size);

    /**
     *	Controls orientation angle for the text.
     * @return value 
     */	
    public double getTextAngle();
    /**
     *  Controls orientation angle for the text.
     *	@param textAngle value 
     */	
    public void setTextAngle(double textAngle);
    
    /**
     *	Controls the rotation range of the billboard text.
     * 	@return enumeration value 
     */	
    public BillboardTextAngleRangeEnum getRestrictBillboardTextAngle();
    /**
     *	Controls the rotation range of the billboard text.
     * 	@param textAngleRange enumeration value 
     */	
    public void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum textAngleRange);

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
     *	color based on context for the label.
     *	@return a Color
     */
    public Color getTextColor();
    /**
     *  Controls the color of the text.  If the color style property
     *	is set to SET, the specified color is forced.  If the property
     *	is set to DERIVE, the object automatically determines a
     *	color based on context for the label.
     *	@param textColor color property 
     */
    public void setTextColor(Color textColor);
    
    /**
     *	Controls the color of the Text object.
     *	@return enumeration value
     */
    public AxisColorStyleEnum getColorStyle();
    /**
     *	Controls the color of the Text object.
     *	@param colorStyle enumeration value
     */
    public void setColorStyle(AxisColorStyleEnum colorStyle);

	/**
	 * Read-only attribute that controls the space allotted between labels.
	 * @return value  
	 */
	public double getLabelClearance();
	
	/**
	 * Controls the space allotted to each label along the length of the axle.
	 * The value should be specified as a fraction of the width or height of
	 * the screen. Large values force fewer labels to be drawn by the scaling
	 * algorithm to maintain a minimum amount of spacing between labels.
	 * @return value fraction of width or height
	 */
	public double getClearance();
	/**
	 * Controls the space allotted to each label along the length of the axle.
	 * The value should be specified as a fraction of the width or height of
	 * the screen. Large values force fewer labels to be drawn by the scaling
	 * algorithm to maintain a minimum amount of spacing between labels.
	 * @param clearance value fraction of width or height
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
	 * Controls whether the individual labels are displayed.
	 * @return enumeration value
	 */
	public AxisElementStatusEnum getElement();
	/**
	 * Controls whether the individual labels are displayed.
	 * @param element enumeration value
	 */
	public void setElement(AxisElementStatusEnum element);
	
	/**
	 * Controls whether the first and last label are displayed.
	 * @return enumeration value
	 */
	public AxisElementEndsEnum getEnds();
	/**
	 * Controls whether the first and last label are displayed.
	 * @param ends enumeration value
	 */
	public void setEnds(AxisElementEndsEnum ends);

    /**
     * Controls whether labels behind the axis are obscured.
     * @return enumeration value
     */
    public AxisElementStatusEnum getBehindAndObscured();
    /**
     * Controls whether labels behind the axis are obscured.
     * @param bao enumeration value
     */
	public void setBehindAndObscured(AxisElementStatusEnum bao);
	
    /**
     *	Controls the filtering of labels.
     *	@return enumeration value
     */
    public LabelFilteringEnum getFiltering();
    /**
     *	Controls the filtering of labels.
     *	@param filtering enumeration value
     */
    public void setFiltering(LabelFilteringEnum filtering);
    
	/**
	 * 	Reset property to default value.
	 *	@param property AxisLabels property node to reset 
	 */	
	public void resetProperty(AxisLabelsPropertyEnum property);         
		
}
