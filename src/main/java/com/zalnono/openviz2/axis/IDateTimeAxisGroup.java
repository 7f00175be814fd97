package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

/**
 *	Interface for handling the Dates-Times groupable style node.	
 **/
public interface IDateTimeAxisGroup
{
	/**
	 * Specifies how the color values on the color map are assigned to the axis points.
	 * @return enumeration value
	 */
	public AxisColorMapValueEnum getColorMapValue();
	/**
	 * Specifies how the color values on the color map are assigned to the axis points.
	 * @param colorMapValue enumeration value
	 */
	public void setColorMapValue(AxisColorMapValueEnum colorMapValue);		

	/**
	 * Controls the geometry used for text.
	 * @return enumeration value
	 */
	public TextModeEnum getTextMode();
	/**
	 * Controls the geometry used for text.
	 * @param textMode enumeration value
	 */
	public void setTextMode(TextModeEnum textMode);

    /**
     * Controls how text is sized when "Billboard" mode is used for text.
     * @return enumeration value
     */
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    /**
     * Controls how text is sized when "Billboard" mode is used for text.
     * @param billboardTextSizeMode enumeration value
     */
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode);

	/**
	 * Controls the number and spacing of tick marks along the axle.
	 * @return value 
	 */	
	public AxisScaleResolutionEnum getScaleResolution();
	/**
	 * Controls the number and spacing of tick marks along the axle.
	 * @param scaleResolution value 
	 */	
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);

	/**
	 * The DateTime axis can display one or more levels of naming hierarchy.
	 * This property controls dow many levels will be labeled.
	 * @return value 
	 */	
	public AxisDateTimeScaleEnum getDateTimeScale();
	/**
	 * The DateTime axis can display one or more levels of naming hierarchy.
	 * This property controls dow many levels will be labeled.
	 * @param dateTimeScale value 
	 */	
	public void setDateTimeScale(AxisDateTimeScaleEnum dateTimeScale);
	
	/**
	 * The orientation defines the direction and location of the axis relative
	 * to the axis plane.
	 * @return value 
	 */
	public Axis3DOrientationEnum getOrientation();
	/**
	 * The orientation defines the direction and location of the axis relative
	 * to the axis plane.
	 * @param orientation value 
	 */
	public void setOrientation(Axis3DOrientationEnum orientation);
	
    /**
     *	Controls the positioning of the 2D axis object. 
     *	@return enumeration value
     */
    public AxisJustificationEnum getJustification();
    /**
     *	Controls the positioning of the 2D axis object. 
     *	@param justification enumeration value
     */
    public void setJustification(AxisJustificationEnum justification);
    
	/**
     * Controls the date/time time element resolution to be used for a
     * date/time DateTimeAxisSystem axis.
	 * @return value 
	 */
	public AxisTimeElementEnum getTimeElementResolution();
	/**
     * Controls the date/time time element resolution to be used for a
     * date/time DateTimeAxisSystem axis.
	 * @param timeElementResolution value 
	 */	
	public void setTimeElementResolution(AxisTimeElementEnum timeElementResolution);	
    
    /**
     *	Controls minimum font size when the camera is moved. 
     *	@return value
     */
    public double getMinimumFontSize();
    /**
     *	Controls minimum font size when the camera is moved. 
     *	@param minimumFontSize value
     */
    public void setMinimumFontSize(double minimumFontSize);
    
    /**
     *	Controls maximum font size when the camera is moved. 
     *	@return value
     */
    public double getMaximumFontSize();
    /**
     *	Controls maximum font size when the camera is moved. 
     *	@param maximumFontSize value
     */
    public void setMaximumFontSize(double maximumFontSize);

    /**
     *	Property node managed by this object.
     *	@return Axle object 
     */	
    public IAxle getAxle();

    /**
     *	Property node managed by this object.
     *	@return Major Tick Marks object 
     */	
    public IMajorTickMarks getMajorTickMarks();

    /**
     *	Property node managed by this object.
     *	@return Minor Tick Marks object 
     */	
    public IMinorTickMarks getMinorTickMarks();

    /**
     *	Property node managed by this object.
     *	@return Labels object 
     */	
    public IAxisLabels getLabels();

    /**
     *	Property node managed by this object.
     *	 @return Unit object 
     */	
    public IAxisUnit getUnit();
    
    /**
     *	Property node managed by this object.
     *	@return Text object 
     */	
    public IAxisText getText();
    
    /**
     *	Property node managed by this object.
     *	@return Major Tick Lines object 
     */	
    public IMajorTickLines getMajorTickLines();

    /**
     *	Property node managed by this object.
     *	@return Minor Tick Lines object 
     */	
    public IMinorTickLines getMinorTickLines();

    /**
     *	Property node managed by this object.
     *	@return DateTime Style object 
     */	
    public IDateTimeStyle getDateTimeStyle();
    
    /**
     *	Return axis AXIS element selected with selectme tool.
     *	@param list ISelectionList to return 
     *	@return AVSxisElement enum containing picked element
     */	
    public AxisElementEnum getSelectedAxisElement(ISelectionList list);

    /**
     *	Return ISelectionList for the AVSxisElement container
     *	@param element Axis element to return selection list
     *	@return ISelectionList for the axis element
     */	
    public ISelectionList getAxisElementSelectionList(AxisElementEnum element);

    /**
     *	Return axis AXIS label selected with selectme tool.
     *	@param list ISelectionList to return 
     *	@return Axis label value
     */	
    public String getSelectedString(ISelectionList list);
    
	/**
	 * 	Reset property to default value.
	 *	@param property DateTimeAxisGroup property node to reset 
	 */	
	public void resetProperty(DateTimeAxisGroupPropertyEnum property);  
}
