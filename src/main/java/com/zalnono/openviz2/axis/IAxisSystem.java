package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 *	Interface for handling top-level attributes of a Axis System.
 *
 */
public interface IAxisSystem
{
	/**
	 * Controls the display of the axes in the AxisSystem.
	 * If true, display the X, Y and Z axes (Z only if it is 3D)
	 * based on the positions of the limits of the viewport.
	 * If false, only display the axes specified by axisDimension property.
	 * @return value
	 */
	public boolean getAutoLayout();
	/**
	 * Controls the display of the axes in the AxisSystem.
	 * If true, display the X, Y and Z axes (Z only if it is 3D)
	 * based on the positions of the limits of the viewport.
	 * If false, only display the axes specified by axisDimension property.
	 * @param autoLayout value
	 */
	public void setAutoLayout(boolean autoLayout);
	
    /**
     *	Controls the number of axes used in the AxisSystem.
     *	@return enumeration value
     */
    public AxisDimensionEnum getAxisDimension();
    /**
     *  Controls the number of axes used in the AxisSystem.
     *	@param axisDimension enumeration value
     */
    public void setAxisDimension(AxisDimensionEnum axisDimension);


    /** Connect an IAxisMapSink (i.e. XAxisMap) to
	 *	an IAxisMapSink (i.e. LinearAxisMap).
	 *
     * 	@param axisMapSource An AxisMapSource object.							
	 */
	public void connectXAxisMap(IAxisMapSource axisMapSource);
	/** Connect an IAxisMapSink (i.e. YAxisMap) to
	 *	an IAxisMapSink (i.e. LinearAxisMap).
	 *
     * 	@param axisMapSource An AxisMapSource object.							
	 */
	public void connectYAxisMap(IAxisMapSource axisMapSource);
    /** Connect an IAxisMapSink (i.e. ZAxisMap) to
	 *	an IAxisMapSink (i.e. LinearAxisMap).
	 *
     * 	@param axisMapSource An AxisMapSource object.							
 	 */
	public void connectZAxisMap(IAxisMapSource axisMapSource);

	/**
	 * The ColorMap to be used for the entire X Axis.
	 * @return value
	 */
	public IDataMapSource getXColorMap();
    /**
     * The ColorMap to be used for the entire X Axis.
     * @param colorMap color map
     */
	public void setXColorMap(IDataMapSource colorMap);

    /**
     * The ColorMap to be used for the entire Y Axis.
     * @return color map
     */
	public IDataMapSource getYColorMap();
    /**
     * The ColorMap to be used for the entire Y Axis.
     * @param colorMap color map
     */
	public void setYColorMap(IDataMapSource colorMap);

    /**
     * The ColorMap to be used for the entire Z Axis.
     * @return color map
     */
	public IDataMapSource getZColorMap();
    /**
     * The ColorMap to be used for the entire Z Axis.
     * @param colorMap color map
     */
	public void setZColorMap(IDataMapSource colorMap);

	/**
	 *  Property node managed by this object.
	 *  @return reference to two-D axis system properties
	 */
	public I2DAxisSystem getTwoD();
	/**
	 *  Property node managed by this object.
	 *  @return reference to three-D axis system properties
	 */
	public I3DAxisSystem getThreeD();
	
    /**
     * Returns a reference to an axis picked in a GeometrySceneNode.
     * The point parameter may be set to any 3D point within the
     * extents of this axis system's geometry.
     * The pick will be performed in the coordinate system of this axis.
     * The image coordinates range from (-1.0, -1.0) to (1.0, 1.0),
     * and are mapped to the upper left and lower right corners of
     * the picked viewport, respectively.  Note that only main axis
     * components (Axis, Axis2D and Axis3D objects) are supported for picking.
     *
     * @param sceneNode GeometrySceneNode to pick
     * @return object reference or null if problem with pick
     */
    public IAxisComponent getPickedAxis(GeometrySceneNode sceneNode);
       
	/**
	 * 	Reset property to default value.
	 *	@param property Axis system property node to reset 
	 */	
	public void resetProperty(AxisSystemPropertyEnum property);
}
