/*
 * Holds the per-axis settings of an axis system as plain fields: which axis it is, where it
 * crosses the other two axes, its 3D plane and orientation, and separate visibility switches for
 * the scale and the tick lines on each of six sides. The constructor first picks axis-specific
 * defaults and then sets the ones shared by all axes. After that the fields are read and written
 * through paired getters and setters. Each setter stores its value as given, with no checking or
 * notification.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

class AxisSystemData
{
    protected AxisCoordinateEnum _coordinateType;
    /**
     * _axis records the axis this object was built for and is set only in the constructor;
     * _axisType starts equal to it but can be changed through setAxisType, so the two may later
     * differ.
     */
    protected AxisEnum _axis;
    protected AxisEnum _axisType;
    /**
     * The two cross values say where this axis meets the other two; the constructor always picks
     * the minimum of each other axis, e.g. X crosses at YMIN and ZMIN.
     */
    protected AxisCrossValueEnum _firstCross;
    protected AxisCrossValueEnum _secondCross;
    protected Axis3DOrientationEnum _orientation;
    /**
     * Set only by the constructor: true for the X and Y branches, false for the Z branch.
     */
    protected boolean _enableIn2D;
    protected Axis3DPlaneEnum _plane;
    protected AxisScaleVisibilityEnum _scaleElement;
    protected boolean _includeScale;
    protected boolean _leftScale;
    protected boolean _rightScale;
    protected boolean _topScale;
    protected boolean _bottomScale;
    protected boolean _frontScale;
    protected boolean _backScale;
    /**
     * Both intersecting-plane indices start at 0 and accept any int, with no range check.
     */
    protected int _firstIntersectingPlane;
    protected int _secondIntersectingPlane;
    protected Axis3DPlaneEnum _tickLinePlane;
    protected AxisTickLineVisibilityEnum _tickLineElement;
    protected boolean _includeTickLine;
    protected boolean _leftTickLine;
    protected boolean _rightTickLine;
    protected boolean _topTickLine;
    protected boolean _bottomTickLine;
    protected boolean _frontTickLine;
    protected boolean _backTickLine; 
    
    /**
     * Defaults to the X axis, so a no-arg instance gets X's crossings, XY plane and 2D enablement.
     */
    AxisSystemData()
    {
	this(AxisEnum.X);
    }

    AxisSystemData(AxisEnum ae)
    {
	// Only X and Y are tested explicitly; any other value, including null, falls to the last
	// branch and becomes a Z axis.
	if (ae == AxisEnum.X)
	{
	    _axis = AxisEnum.X;
	    _axisType = AxisEnum.X;

	    _firstCross = AxisCrossValueEnum.YMIN;
	    _secondCross = AxisCrossValueEnum.ZMIN;

 	    _plane = Axis3DPlaneEnum.XY;
	    _tickLinePlane = Axis3DPlaneEnum.XY;

	    _enableIn2D = true;
	}
	else if (ae == AxisEnum.Y)
	{
	    _axis = AxisEnum.Y;
	    _axisType = AxisEnum.Y;

	    _firstCross = AxisCrossValueEnum.XMIN;
	    _secondCross = AxisCrossValueEnum.ZMIN;

 	    _plane = Axis3DPlaneEnum.YZ;
	    _tickLinePlane = Axis3DPlaneEnum.YZ;

	    _enableIn2D = true;
	}
	else
	{
	    _axis = AxisEnum.Z;
	    _axisType = AxisEnum.Z;

	    _firstCross = AxisCrossValueEnum.XMIN;
	    _secondCross = AxisCrossValueEnum.YMIN;

 	    _plane = Axis3DPlaneEnum.XZ;
	    _tickLinePlane = Axis3DPlaneEnum.XZ;

	    _enableIn2D = false;
	}

	// The remaining defaults are shared by every axis: numeric coordinates, PROMINENT orientation,
	// scale VISIBLE, tick-line element BEHIND, and every per-side scale and tick-line flag true.
	_coordinateType = AxisCoordinateEnum.NUMERIC;

	_orientation = Axis3DOrientationEnum.PROMINENT;

	_scaleElement = AxisScaleVisibilityEnum.VISIBLE;
	_includeScale = true;
	_leftScale = true;
	_rightScale = true;
	_topScale = true;
	_bottomScale = true;
	_frontScale = true;
	_backScale = true;
	_firstIntersectingPlane = 0;
	_secondIntersectingPlane = 0;

	_tickLineElement = AxisTickLineVisibilityEnum.BEHIND;
	_includeTickLine = true;
	_leftTickLine = true;
	_rightTickLine = true;
	_topTickLine = true;
	_bottomTickLine = true;
	_frontTickLine = true;
	_backTickLine = true;
    }

    /**
     * The coordinate type can be replaced here, but this class offers no getter for it; the field
     * itself is protected.
     */
    final void setCoordinateType(com.zalnono.openviz2.axis.AxisCoordinateEnum ace)
    {
	    _coordinateType = ace;
    }

    final com.zalnono.openviz2.fw.AxisEnum getAxis()
    {
	    return _axis;
    }
    final com.zalnono.openviz2.fw.AxisEnum getAxisType()
    {
	    return _axisType;
    }
    /**
     * Changes only _axisType; getAxis still reports the axis chosen at construction.
     */
    final void setAxisType(com.zalnono.openviz2.fw.AxisEnum ae)
    {
	    _axisType = ae;
    }
    final com.zalnono.openviz2.axis.AxisCrossValueEnum getFirstCross()
    {
	    return _firstCross;
    }
    final void setFirstCross(AxisCrossValueEnum acve)
    {
	    _firstCross = acve;
    }

    final com.zalnono.openviz2.axis.AxisCrossValueEnum getSecondCross()
    {
	    return _secondCross;
    }
    final void setSecondCross(AxisCrossValueEnum acve)
    {
	    _secondCross = acve;
    }
    final com.zalnono.openviz2.axis.Axis3DOrientationEnum getOrientation()
    {
	    return _orientation;
    }
    final void setOrientation(com.zalnono.openviz2.axis.Axis3DOrientationEnum adoe)
    {
	    _orientation = adoe;
    }
    final boolean getEnableIn2D()
    {
	    return _enableIn2D;
    }
    final com.zalnono.openviz2.axis.Axis3DPlaneEnum getPlane()
    {
	    return _plane;
    }
    final void setPlane(com.zalnono.openviz2.axis.Axis3DPlaneEnum adpe)
    {
	    _plane = adpe;
    }
    final com.zalnono.openviz2.axis.AxisScaleVisibilityEnum getScaleElement()
    {
	    return _scaleElement;
    }
    final void setScaleElement(com.zalnono.openviz2.axis.AxisScaleVisibilityEnum asve)
    {
	    _scaleElement = asve;
    }
    final boolean getIncludeScale()
    {
	    return _includeScale;
    }
    /**
     * _includeScale is a switch separate from the six per-side scale flags; setting it leaves them
     * unchanged.
     */
    final void setIncludeScale(boolean z)
    {
	    _includeScale = z;
    }
    final boolean getLeftScale()
    {
	    return _leftScale;
    }
    final void setLeftScale(boolean z)
    {
	    _leftScale = z;
    }
    final boolean getRightScale()
    {
	    return _rightScale;
    }
    final void setRightScale(boolean z)
    {
	    _rightScale = z;
    }
    final boolean getTopScale()
    {
	    return _topScale;
    }
    final void setTopScale(boolean z)
    {
	    _topScale = z;
    }
    final boolean getBottomScale()
    {
	    return _bottomScale;
    }
    final void setBottomScale(boolean z)
    {
	    _bottomScale = z;
    }
    final boolean getFrontScale()
    {
	    return _frontScale;
    }
    final void setFrontScale(boolean z)
    {
	    _frontScale = z;
    }
    final boolean getBackScale()
    {
	    return _backScale;
    }
    final void setBackScale(boolean z)
    {
	    _backScale = z;
    }
    final int getFirstIntersectingPlane()
    {
	    return _firstIntersectingPlane;
    }
    /**
     * Any int is stored, including negatives.
     */
    final void setFirstIntersectingPlane(int i)
    {
	    _firstIntersectingPlane = i;
    }
    final int getSecondIntersectingPlane()
    {
	    return _secondIntersectingPlane;
    }
    final void setSecondIntersectingPlane(int i)
    {
	    _secondIntersectingPlane = i;
    }
    final com.zalnono.openviz2.axis.Axis3DPlaneEnum getTickLinePlane()
    {
	    return _tickLinePlane;
    }
    final void setTickLinePlane(com.zalnono.openviz2.axis.Axis3DPlaneEnum adpe)
    {
	    _tickLinePlane = adpe;
    }
    final com.zalnono.openviz2.axis.AxisTickLineVisibilityEnum getTickLineElement()
    {
	    return _tickLineElement;
    }
    final void setTickLineElement(com.zalnono.openviz2.axis.AxisTickLineVisibilityEnum atlve)
    {
	    _tickLineElement = atlve;
    }
    final boolean getIncludeTickLine()
    {
	    return _includeTickLine;
    }
    /**
     * Like _includeScale, this switch is independent of the six per-side tick-line flags.
     */
    final void setIncludeTickLine(boolean z)
    {
	    _includeTickLine = z;
    }
    final boolean getLeftTickLine()
    {
	    return _leftTickLine;
    }
    final void setLeftTickLine(boolean z)
    {
	    _leftTickLine = z;
    }
    final boolean getRightTickLine()
    {
	    return _rightTickLine;
    }
    final void setRightTickLine(boolean z)
    {
	    _rightTickLine = z;
    }
    final boolean getTopTickLine()
    {
	    return _topTickLine;
    }
    final void setTopTickLine(boolean z)
    {
	    _topTickLine = z;
    }
    final boolean getBottomTickLine()
    {
	    return _bottomTickLine;
    }
    final void setBottomTickLine(boolean z)
    {
	    _bottomTickLine = z;
    }
    final boolean getFrontTickLine()
    {
	    return _frontTickLine;
    }
    final void setFrontTickLine(boolean z)
    {
	    _frontTickLine = z;
    }
    final boolean getBackTickLine()
    {
	    return _backTickLine;
    }
    final void setBackTickLine(boolean z)
    {
	    _backTickLine = z;
    }
}
