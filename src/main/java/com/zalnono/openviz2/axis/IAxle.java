package com.zalnono.openviz2.axis;

import java.awt.Color;

    /**
     *	Interface for handling the Axle sub-node object. 
     *   
     */
public interface IAxle
{			
    /**
     *  Controls the axle color.  If the color style property
     *	is set to SET, the specified color is forced.  If the property
     *	is set to DERIVE, the object automatically determines a
     *	color based on context.  For an input axis map, the default
     *	is CAUTION to force an error if the object is connected
     *	to some other node.  For a stand-alone axis, the default
     * 	is DERIVE.
     *	@return a Color
     */
    public Color getColor();
    /**
     * Sets the axle color. It is only forced when the color style is SET; under DERIVE the color
     * comes from context.
     */
    public void setColor(Color color);
    
    /**
     *	Controls color style for the axle.
     *	@return enumeration value 
     */	
    public AxisColorStyleEnum getColorStyle();
    /**
     * Sets whether the axle color is forced or derived. This decides whether the value passed to
     * setColor is used.
     */
    public void setColorStyle(AxisColorStyleEnum colorStyle);
    
    /**
     *  Controls the axle line pattern.  One of: AVS_LINE_SOLID,
     *	AVS_LINE_DASH, AVS_LINE_DOT, or AVS_LINE_DASH_DOT.  For an
     *	input axis map, CAUTION is the default to force an error if
     *	the object is connected to some other node.  For a stand-alone
     *	axis, the default is SOLID.
     *	@return integer line pattern value
     */
    public int getStyle();
    /**
     * Sets the axle line pattern as a plain int. Only the listed line pattern values are
     * documented for it.
     */
    public void setStyle(int style);

    /**
     *  Controls the axle width.  For an input axis map, the default
     *	CAUTION is set to force an error if the object is connected
     *	to some other node.  For a stand-alone axis, the default
     *	is DERIVE.
     *	@return axle width
     */
    public double getWidth();
    /**
     * Sets the axle width, read back by getWidth. The documented default depends on whether this
     * is an input axis map or a stand-alone axis.
     */
    public void setWidth(double width);
    
	/**
	 *  Controls whether the axle is displayed.
	 *  @return enumeration value
	 */
	public AxisElementStatusEnum getElement();
	/**
	 * Controls whether the axle is displayed.
	 * @param element enumeration value
	 */
	public void setElement(AxisElementStatusEnum element);
	
    /**
     *  Reset property to default value.
     *  @param property Axle property node to reset
     */
    public void resetProperty(AxlePropertyEnum property);
}
