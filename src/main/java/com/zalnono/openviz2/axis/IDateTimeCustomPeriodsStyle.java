package com.zalnono.openviz2.axis;

/**
 *	Interface for handling the main properties in the DateTime Custom Period Style sub-node.
 *
 */
public interface IDateTimeCustomPeriodsStyle
{			
	
	/**
	 * Read/write controls the size of the text labels for custom periods.
	 * @return value
	 */
	public double getLabelSize();
	/**
	 * Read/write controls the size of the text labels for custom periods.
	 * @param size value
	 */
	public void setLabelSize(double size);
	
	/**
	 * Read/write controls if the labels for custom periods are displayed.
	 * @return status enumeration value
	 */
	public AxisElementStatusEnum getLabelElement();
	/**
	 * Read/write controls if the labels for custom periods are displayed.
	 * @param elementStatus status enumeration value
	 */
	public void setLabelElement(AxisElementStatusEnum elementStatus);
	
	/**
	 * Read/write controls if the first and last custom period labels are displayed.
	 * @return element ends enumeration value
	 */
	public AxisElementEndsEnum getLabelEnds();
	/**
	 * Read/write controls if the first and last custom period labels are displayed.
	 * @param elementEnds element ends enumeration value
	 */
	public void setLabelEnds(AxisElementEndsEnum elementEnds);
	
	/**
	 * Read/write controls the format of labels for all custom periods.
	 * Default is '%A'.
	 *
	 * @return value
	 */
	public String getLabelLevelFormat();
	/**
	 * Read/write controls the format of labels for all custom periods.
	 * @param levelFormat format string
	 */
	public void setLabelLevelFormat(String levelFormat);

	/**
     * Read/write string array containing names for custom periods.
     * The format string may also contain two %S fields to specify the position
     * of the source data object's labels.  The labels will be placed at
     * #1 and #2.  For example:
     * The format %S to %S will generate labels like
     * "Jan to Feb" or "Feb to Mar" if the source data object generates
     * labels like "Jan 2005" and "Feb 2005" (for input like "1 2 2005" or
     * "2 3 2005").
     * @return string array of names for each custom period
     */
	public String[] getLabelNames();
	/**
     * Specify the string array containing names for custom periods.
     * The format string may also contain two %S fields to specify the position
     * of the source data object's labels.  The labels will be placed at
     * #1 and #2.  For example:
     * The format %S to %S will generate labels like
     * "Jan to Feb" or "Feb to Mar" if the source data object generates
     * labels like "Jan 2005" and "Feb 2005" (for input like "1 2 2005" or
     * "2 3 2005").
     * @param labelNames string array value
     */
	public void setLabelNames(String[] labelNames);
	
	/**
	 * Read/write controls the size of the unit text for custom periods.
	 * @return value
	 */
	public double getUnitSize();
	/**
	 * Read/write controls the size of the unit text for custom periods.
	 * @param size value
	 */
	public void setUnitSize(double size);
	
	/**
	 * Read/write controls if the unit for custom periods is displayed.
	 * @return status enumeration value
	 */
	public AxisElementStatusEnum getUnitElement();
	/**
	 * Read/write controls if the unit for custom periods is displayed.
	 * @param elementStatus status enumeration value
	 */
	public void setUnitElement(AxisElementStatusEnum elementStatus);
	
	/**
     * Read/write controls the unit name for custom periods.
     * @return unit name string
     */
	public String getUnitName();
	/**
     * Read/write controls the unit name for custom periods.
     * @param unitName string value
     */
	public void setUnitName(String unitName);
	
	/**
	 * 	Reset property to default value.
	 *	@param property Custom periods property node to reset 
	 */	
	public void resetProperty(DateTimeCustomPeriodsStylePropertyEnum property);         

}
