package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
    Axes, Axis Layout and Axis Transforms
 */
public interface I2DAxisSystem
{
    /**
        Get the tick lines for the x axis
        @return tick lines
     */
    public AxisElementStatusEnum getXTickLines(); 
    /**
        Set the tick lines for the x axis
        @param tickLines tick lines to set
     */
    public void setXTickLines (AxisElementStatusEnum tickLines);

    /**
        Get the tick lines for the y axis
        @return tick lines
     */
    public AxisElementStatusEnum getYTickLines();
    /**
        Set the tick lines for the y axis
        @param tickLines tick lines to set
     */
    public void setYTickLines (AxisElementStatusEnum tickLines);

    /**
        Get the viewport scales
        @return viewport scales
     */
    public IXScales getXScales();
    /**
        Get the viewport scales
        @return viewport scales
     */
    public IYScales getYScales();

    /**
        Get the X axis group
        @return X axis group scene node
     */
    public IGroupSceneNode getXAxisGroup();
    /**
        Get the X axis Numeric Axis Group
        @return X axis Numeric Axis Group
     */
    public INumericAxisGroup getXNumericAxisGroup();
    /**
        Get the X axis Discrete Axis Group
        @return X axis Discrete Axis Group
     */
    public IDiscreteAxisGroup getXDiscreteAxisGroup();
    /**
        Get the X axis DateTime Axis Group
        @return X axis DateTime Axis Group
     */
    public IDateTimeAxisGroup getXDateTimeAxisGroup();

    /**
        Get the Y axis group
        @return Y axis group scene node
     */
    public IGroupSceneNode getYAxisGroup();
    /**
        Get the Y axis Numeric Axis Group
        @return Y axis Numeric Axis Group
     */
    public INumericAxisGroup getYNumericAxisGroup();
    /**
        Get the Y axis Discrete Axis Group
        @return Y axis Discrete Axis Group
     */
    public IDiscreteAxisGroup getYDiscreteAxisGroup();
    /**
        Get the Y axis DateTime Axis Group
        @return Y axis DateTime Axis Group
     */
    public IDateTimeAxisGroup getYDateTimeAxisGroup();

    /**
        Reset the given property to its default value
        @param tag property to reset
     */
    public void resetProperty (TwoDAxisSystemPropertyEnum tag);
}
