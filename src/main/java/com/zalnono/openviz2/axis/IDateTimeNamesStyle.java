package com.zalnono.openviz2.axis;

/**
 *	Interface for handling the main properties in the DateTime Names Style sub-node.
 *
 */
public interface IDateTimeNamesStyle
{			
	
	/**
	 * Read/write controls the size of the text labels for meridiems.
	 * @return value
	 */
	public double getLabelSize();
	/**
	 * Read/write controls the size of the text labels for meridiems.
	 * @param size value
	 */
	public void setLabelSize(double size);
	
	/**
	 * Read/write controls if the labels for meridiems are displayed.
	 * @return status enumeration value
	 */
	public AxisElementStatusEnum getLabelElement();
	/**
	 * Read/write controls if the labels for meridiems are displayed.
	 * @param elementStatus status enumeration value
	 */
	public void setLabelElement(AxisElementStatusEnum elementStatus);
	
	/**
	 * Read/write controls if the first and last meridiems labels are displayed.
	 * @return element ends enumeration value
	 */
	public AxisElementEndsEnum getLabelEnds();
	/**
	 * Read/write controls if the first and last meridiems labels are displayed.
	 * @param elementEnds element ends enumeration value
	 */
	public void setLabelEnds(AxisElementEndsEnum elementEnds);
	
	/**
	 * Read/write controls the format of labels for all meridiems.
	 * Default is '%A'.
	 *
	 * @return format string
	 */
	public String getLabelLevelFormat();
	/**
	 * Read/write controls the format of labels for all meridiems.
	 * @param levelFormat format string
	 */
	public void setLabelLevelFormat(String levelFormat);

	/**
     * Read/write string array containing names for meridiems.
     * @return string array of names for each meridiem
     */
	public String[] getLabelNames();
	/**
     * Read/write controls the string array containing names for meridiems.
     * @param labelNames string array value
     */
	public void setLabelNames(String[] labelNames);
	
	/**
	 * Read/write controls the size of the unit text for meridiems.
	 * @return size value
	 */
	public double getUnitSize();
	/**
	 * Read/write controls the size of the unit text for meridiems.
	 * @param size value
	 */
	public void setUnitSize(double size);
	
	/**
	 * Read/write controls if the meridiem unit is displayed.
	 * @return element enumeration value
	 */
	public AxisElementStatusEnum getUnitElement();
	/**
	 * Read/write controls if the meridiem unit is displayed.
	 * @param element enumeration value
	 */
	public void setUnitElement(AxisElementStatusEnum element);

	/**
     * Read/write controls the unit name for meridiems.
     * @return unitName string value
     */
	public String getUnitName();
	/**
     * Read/write controls the unit name for meridiems.
     * @param unitName string value
     */
	public void setUnitName(String unitName);
	
	/**
	 * 	Reset property to default value.
	 *	@param property Meridiem property node to reset 
	 */	
	public void resetProperty(DateTimeNamesStylePropertyEnum property);         
}
