package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

/**
 *	Interface for handling top-level attributes of the Axis object.
 */
public interface IAxis
{	
	/**
	 * Specifies if the axis is to be stand-alone or associated with an axis system.
	 * @return enumeration value
	 */
	public AxisScopeEnum getAxisScope();
	/**
	 * Specifies if the axis is to be stand-alone or associated with an axis system.
	 * @param axisScope enumeration value
	 */
	public void setAxisScope(AxisScopeEnum axisScope);		
	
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
	 * @return enumeration value
	 */
	public AxisScaleResolutionEnum getScaleResolution();
	/**
	 * Controls the number and spacing of tick marks along the axle.
	 * @param scaleResolution enumeration value
	 */
	public void setScaleResolution(AxisScaleResolutionEnum scaleResolution);
	
	/**
	 * Controls the orientation of the plane containing the axle.
	 * @return enumeration value
	 */
	public Axis3DOrientationEnum getOrientation();
	/**
	 * Controls the orientation of the plane containing the axle.
	 * @param orientation enumeration value
	 */
	public void setOrientation(Axis3DOrientationEnum orientation);
				
    /**
     *	Controls the positioning of the axle for a stand-alone axis. 
     *	@return enumeration value
     */
    public AxisJustificationEnum getJustification();
    /**
     *	Controls the positioning of the axle for a stand-alone axis. 
     *	@param justification enumeration value
     */
    public void setJustification(AxisJustificationEnum justification);
    
    /**
     *	Controls how axis elements are displayed. 
     *	@return value
     */
    public boolean getAutoLayout();
    /**
     *  Controls how axis elements are displayed. 
     *	@param autoLayout true to enable auto layout, false for manual layout
     */
    public void setAutoLayout(boolean autoLayout);
    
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
     * 	@return Axle object 
     */	
    public IAxle getAxle();

    /**
     *	Property node managed by this object.
     * 	@return Major Tick Marks object 
     */	
    public IMajorTickMarks getMajorTickMarks();

    /**
     * Property node managed by this object.
     * 	@return Minor Tick Marks object 
     */	
    public IMinorTickMarks getMinorTickMarks();

    /**
     * Property node managed by this object.
     * 	@return Labels object 
     */	
    public IAxisLabels getLabels();

    /**
     * Property node managed by this object.
     * 	@return Unit object 
     */	
    public IAxisUnit getUnit();
    
    /**
     *	Property node managed by this object.
     * 	@return Text object 
     */	
    public IAxisText getText();
    
    /**
     *	Property node managed by this object.
     * 	@return Major Tick Lines object 
     */	
    public IMajorTickLines getMajorTickLines();

    /**
     *	Property node managed by this object.
     * 	@return Minor Tick Lines object 
     */	
    public IMinorTickLines getMinorTickLines();
    
	/**
	 * 	Reset property to default value.
	 *	@param property Axis property node to reset 
	 */	
	public void resetProperty(AxisPropertyEnum property);         
}
