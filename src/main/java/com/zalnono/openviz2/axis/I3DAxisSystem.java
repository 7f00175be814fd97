package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
    Axes, Axis Layout and Axis Transforms
 */
public interface I3DAxisSystem
{
    /**
        Get the orientation for the x axis
        @return orientation
     */
    public Axis3DOrientationEnum getXOrientation(); 
    /**
        Set the orientation for the x axis
        @param orientation new orientation
     */
    public void setXOrientation (Axis3DOrientationEnum orientation);

    /**
        Get the orientation for the y axis
        @return orientation
     */
    public Axis3DOrientationEnum getYOrientation();
    /**
        Set the orientation for the y axis
        @param orientation new orientation
     */
    public void setYOrientation (Axis3DOrientationEnum orientation);

    /**
        Get the orientation for the z axis
        @return orientation
     */
    public Axis3DOrientationEnum getZOrientation();
    /**
        Set the orientation for the z axis
        @param orientation new orientation
     */
    public void setZOrientation (Axis3DOrientationEnum orientation);

    /**
        Get the viewport scales
        @return viewport scales
     */
    public IScales getXScales();
    /**
        Get the viewport scales
        @return viewport scales
     */
    public IScales getYScales();
    /**
        Get the viewport scales
        @return viewport scales
     */
    public IScales getZScales();

    /**
        Get the tick lines for the x axis
        @return tick lines
     */
    public ITickLines getXTickLines();

    /**
        Get the tick lines for the y axis
        @return tick lines
     */
    public ITickLines getYTickLines();

    /**
        Get the tick lines for the z axis
        @return tick lines
     */
    public ITickLines getZTickLines();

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
        Get the Z axis group
        @return Z axis group scene node
     */
    public IGroupSceneNode getZAxisGroup();
    /**
        Get the Z axis Numeric Axis Group
        @return Z axis Numeric Axis Group
     */
    public INumericAxisGroup getZNumericAxisGroup();
    /**
        Get the Z axis Discrete Axis Group
        @return Z axis Discrete Axis Group
     */
    public IDiscreteAxisGroup getZDiscreteAxisGroup();
    /**
        Get the Z axis DateTime Axis Group
        @return Z axis DateTime Axis Group
     */
    public IDateTimeAxisGroup getZDateTimeAxisGroup();

    /**
        Reset the given property to its default value
        @param tag property to reset
     */
    public void resetProperty (ThreeDAxisSystemPropertyEnum tag);
}
