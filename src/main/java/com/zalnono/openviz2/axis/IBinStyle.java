package com.zalnono.openviz2.axis;

/**
 *	Interface for handling the main properties in the Bin Style sub-node.
 *
 */
public interface IBinStyle
{			
	/**
	 * Controls whether numeric labels based on bins are enabled.
	 * @return value
	 */
	public boolean getEnabled();
	/**
	 * Controls whether numeric labels based on bins are enabled.
	 * @param enabled value
	 */
	public void setEnabled(boolean enabled);

    /**
     * Controls how labels are automatically fit onto the screen.
     * @return enumeration value
     */
	public AxisLabelFittingEnum getLabelFitting();
    /**
     * Controls how labels are automatically fit onto the screen.
     * @param labelFitting enumeration value
     */
	public void setLabelFitting(AxisLabelFittingEnum labelFitting);

	/**
     * Controls the format of all labels based on bins.  The default
     * is "%08.3f".
     * The format string may also contain one %S to specify the position
     * of the source data object's labels.  The labels will be placed at
     * the %S in the target string.  For example.
     * The format %08.3f %S (radians) will generate labels like
     * "09.860 (radians)" or
     * "-0.201 (pi rads)" if the source data object generates labels like
     * "565 Deg" or "-10.331 Rad".
     * @return format string 
     */
    public String getLabelFormat();
	/**
     * Controls the format of all labels based on bins.  The default
     * is "%08.3f".
     * The format string may also contain one %S to specify the position
     * of the source data object's labels.  The labels will be placed at
     * the %S in the target string.  For example.
     * The format %08.3f %S (radians) will generate labels like
     * "09.860 (radians)" or
     * "-0.201 (pi rads)" if the source data object generates labels like
     * "565 Deg" or "-10.331 Rad".
     * @param labelFormat format string
     */
	public void setLabelFormat(String labelFormat);
	
    /**
     * Controls the alignment of the labels with the axle.
     * @return value 
     */
	public AxisLabelAlignmentEnum getLabelAlignment();
    /**
     * Controls the alignment of the labels with the axle.
     * @param labelAlignment value
     */
	public void setLabelAlignment(AxisLabelAlignmentEnum labelAlignment);
    /**
     * Controls the rotation of the labels in relation to the clearance value.
     * @return value 
     */
	public AxisLabelRotationEnum getLabelRotation();
    /**
     * Controls the rotation of the labels in relation to the clearance value.
     * @param labelRotation value
     */
	public void setLabelRotation(AxisLabelRotationEnum labelRotation);
	
	/**
     * Controls the maximum number of characters in a label before it is
     * truncated.
     * If the number of characters is less than the number required to display
     * the entire format specified by the format string, the label will be
     * truncated. Please note that characters used to represent non-numeric
     * parts of the format string also count as characters in the label.
     * @return number of characters 
     */
    public int getMaxLabelLength();
	/**
     * Controls the maximum number of characters in a label before it is
     * truncated.
     * If the number of characters is less than the number required to display
     * the entire format specified by the format string, the label will be
     * truncated. Please note that characters used to represent non-numeric
     * parts of the format string also count as characters in the label.
     * @param maxLabelLength number of characters
     */
	public void setMaxLabelLength(int maxLabelLength);
	
	/**
     * Controls the characters used to indicate a truncated label when the
     * valueLabelTruncation property is set to either RIGHT or LEFT.
     * @return string
     */
	public String getLabelEllipsis();
    /**
     * Controls the characters used to indicate a truncated label when the
     * valueLabelTruncation property is set to either RIGHT or LEFT.
     * @param labelEllipsis string
     */
	public void setLabelEllipsis(String labelEllipsis);

	/**
     * Controls the location at which labels are truncated if they exceed
     * the maximum length.
     * @return enumeration value
     */
	public AxisLabelTruncationEnum getLabelTruncation();
    /**
     * Controls the location at which labels are truncated if they exceed
     * the maximum length.
     * @param labelTruncation enumeration value
     */
	public void setLabelTruncation(AxisLabelTruncationEnum labelTruncation);

	
	/**
	 * 	Reset property to default value.
	 *	@param property BinStyle property node to reset 
	 */	
	public void resetProperty(BinStylePropertyEnum property);         

}
