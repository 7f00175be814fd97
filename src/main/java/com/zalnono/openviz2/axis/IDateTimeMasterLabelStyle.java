package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 *	Interface for handling the main properties in the DateTime Master Label Style sub-node.
 */
public interface IDateTimeMasterLabelStyle
{
	/**
	 * Read/write controls the size of the text labels for timestamps.
	 * @return value
	 */
	public double getLabelSize();
	/**
	 * Read/write controls the size of the text labels for timestamps.
	 * @param size value
	 */
	public void setLabelSize(double size);
	
	/**
	 * Read/write controls if the labels for timestamps are displayed.
	 * @return status enumeration value
	 */
	public AxisElementStatusEnum getLabelElement();
	/**
	 * Read/write controls if the labels for timestamps are displayed.
	 * @param elementStatus status enumeration value
	 */
	public void setLabelElement(AxisElementStatusEnum elementStatus);
	
	/**
	 * Read/write controls the format of labels for the time period.
	 * Default is '%A %x'.
	 *
	 * @return format strings
	 */
	public String[] getLabelLevelFormats();
	/**
	 * Read/write controls the format of labels for the time period.
	 * @param levelFormats format strings
	 */
	public void setLabelLevelFormats(String[] levelFormats);

	/**
	 * Read/write controls the order of the labels.
	 * @return label order enumeration value
	 */
	public AxisMasterLabelOrderEnum getLabelOrder();
	/**
	 * Read/write controls order of the labels.
	 * @param labelOrder order enumeration value
	 */
	public void setLabelOrder(AxisMasterLabelOrderEnum labelOrder);
	

	/**
	 * Read/write allows you to specify a common label.
	 * @return Master label value (String)
	 */
	public Object getLabelValue();
	/**
	 * Read/write allows you to specify a common label.
	 * @param labelValue string value
	 */
	public void setLabelValue(Object labelValue);
	
    /**
     *	Controls position of the master label object.
     *	@return Object 
     */
    public Object getFirstPosition();
    /**
     * Sets the master label's first position, read back by getFirstPosition. The value is an
     * untyped Object whose meaning depends on the first position units, so change both together.
     */
    public void setFirstPosition(Object firstPosition);

    /**
     *	Controls position of the master label object.
     *	@return Object 
     */
    public Object getSecondPosition();
    /**
     * Sets the master label's second position, read back by getSecondPosition. It is interpreted
     * through the second position units.
     */
    public void setSecondPosition(Object secondPosition);

    /**
     *  Controls the coordinate system used to interpret the first position property.
     *  @return property value
     */
    public AxisCoordinateUnitsEnum getFirstPositionUnits();
    /**
     * Sets the coordinate system for the first position. Changing it reinterprets any first
     * position already stored.
     */
    public void setFirstPositionUnits(AxisCoordinateUnitsEnum unit);

    /**
     *  Controls the coordinate system used to interpret the second position property.
     *  @return property value
     */
    public AxisCoordinateUnitsEnum getSecondPositionUnits();
    /**
     * Sets the coordinate system for the second position. Changing it reinterprets any second
     * position already stored.
     */
    public void setSecondPositionUnits(AxisCoordinateUnitsEnum unit);

    /**
     * Controls orientation angle for the text.
     * @return value 
     */	
    public double getTextAngle();
    /**
     * Sets the orientation angle of the master label text, read back by getTextAngle. Alignment
     * and justification set separately still apply relative to the string position.
     */
    public void setTextAngle(double rotation);
    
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
	 * Reset property to default value.
	 * @param property Master label property node to reset 
	 */	
	public void resetProperty(DateTimeMasterLabelStylePropertyEnum property);         

}
