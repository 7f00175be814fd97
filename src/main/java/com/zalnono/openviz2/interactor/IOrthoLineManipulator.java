package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;

/**
IOrthoLineManipulator interface.<P>

The OrthoLineManipulator is a line that is constrained to lie in an AxesPlaneEnum and be drawn orthogonal
to an x, y, or z axis in that plane. It has value and range method attributes. The value attribute
locates the manipulator in axis space. This means the data value is mapped into the three-dimensional x,y
space by the range/extent methods and then projected onto one of the axes. The attribute functions like
the Coordinate property of the SceneNode interface except that it constrains the input x, y, and z values
so that they lie on the manipulator.<P>

In its normal mode the Drag...Line manipulator has a small offset from the plane so that only the Drag...Line
receives pick events.<P>

The range and extents methods in combination determine a three-dimensional mapping of data coordinates. See
SetRange for the details of that mapping. Note that the range limits the movement of the manipulator. In
addition, when the range/extents mapping is not square, then the range limits the manipulator movement 
since the manipulator is constrained to a one-dimensional in the field and at the same time constrained to
move on the axis in the plane.<P>

Interaction. Left button translates, Middle and Right do nothing.<P>

The range attribute of the Drag...Line is the minimum to maximum value range over which it moves along its
axis. For example, if its axis is YPlus and an x,y range/extent mapping is set, then the range methods 
control the x values of the manipulator.<P>

When drawn, the manipulator has to be easily selectable (pickable) and follow the mouse as it moves along 
the axis. Since it is often desirable to use the same extents for multiple orthogonal views, the 
manipulator is drawn several units off from the current plane in order to easily avoid
the pick plane of those other views.<P>

The Flip attribute determines the direction of the longer leg of the line. If the axis of the line points
in the positive axis direction, then in normal flipped mode (Flip is true) and when plots are oriented
"left-oriented top", the longer leg points in the negative axis direction, below the axisline.<P>

In addition, so that the vertical lines are conveniently pickable in this case, after the range and 
appearance have all been explicitly set, then SetRange is called in flipped mode. see SetRange.
By default the subcomponent that may be picked is the line itself.<P>

If the drag direction is reversed (plot mode is "Right-oriented top"), and the pick order of the object is 
such that the interactor receives mouse events before plots do, then the result can be that this edit part 
consumes the mouse events and the data plot does not get them. To avoid this set the objects's ZOrderOffset
to move the object in front of the Data Plot.<P>
*/

public interface IOrthoLineManipulator
{
	/**
	 * Set the manipulator range.
	@param fMinRangeIn the minimum value associated with one endpoint of the line along its axis, for
		example, the value of the EndPoint1 edge in the YPlus orientation.
	@param fMaxRangeIn the maximum value associated with one endpoint of the line along its axis, for
		example, the value of the EndPoint2 edge in the YPlus orientation.
	*/			
	public void setRange(float fMinRangeIn, float fMaxRangeIn);


	/**
	 * Get the manipulator range.
	@return the manipulator range values, [0] = min, [1] = max.
	*/			
	public float[] getRange();


	/**
	 * Set the manipulator extents.
	@param fXMinIn the minimum x extent of the manipulator in world space, for example, the x value of 
		the EndPoint1 edge in the YPlus orientation.
	@param fYMinIn the minimum y extent of the manipulator in world space.
	@param fZMinIn the minimum z extent of the manipulator in world space.
	@param fXMaxIn the maximum x extent of the manipulator in world space, for example, the x value of
		the EndPoint2 edge in the YPlus orientation.
	@param fYMaxIn the maximum y extent of the manipulator in world space.
	@param fZMaxIn the maximum z extent of the manipulator in world space.
	*/
	public void setExtents(
											float fXMinIn, float fYMinIn, float fZMinIn,
											float fXMaxIn, float fYMaxIn, float fZMaxIn
											);

	/**
	 * Get the manipulator extents.
	@return the extents of the manipulator in world coordinates; [0] = minima, [1] = maxima
	*/			
	public PointFloat3[] getExtents();

	/**
    * Set the manipulator plane.
	@param PlaneIn the AxesPlaneEnum in which the range backing rectangle lies.
	*/
	public void setPlane(AxesPlaneEnum PlaneIn);

	/**
	* Get the manipulator plane.
	@return the AxesPlaneEnum in which the range backing rectangle lies.
	*/
	public AxesPlaneEnum getPlane();

	/**
	* Set the flip attribute.
	@param bFlipIn The  flipped attribute of the orthoLine with respect to its extents. When false,
		the line's endpoints are extent values; when true, the line's endpoints are the 'other'
		extents which are determined by the flip plane. For example, if plane is AxesPlaneEnum.YX_PLUS and the
		YX extents are defined in the third quadrant, then the flipped orthoLine is in the second 
		quadrant.
	*/
	public void setFlip (boolean bFlipIn);

	/**
	* Get the flip attribute
	@return the ortholine flipped attribute with respect to its rectangular extents. When false,
		the line's endpoints are extent values; when true, the line's endpoints are the 'other'
		extents which are determined by the flip plane.  For example, if plane is AxesPlaneEnum.YX_PLUS and the
		YX extents are defined in the third quadrant, then the flipped orthoLine is in the second 
		quadrant.
	*/
	public boolean getFlip ();

	/**
	 * Set the manipulator value.
	@param fValueIn the line's value mapped along its axis. The value is "snapped" to the line if it
		is off of it. Valid values are within the range attribute inclusive however limited by the 
		extents mapping.<P>
	*/			
	public void setValue(float fValueIn);


	/**
	 * Get the manipulator value.
	@return the line's value mapped along its axis.
	*/			
	public float getValue();

	/**
	 * Set the active color of the manipulator.
	@param activeColorIn active color
	*/			
	public void setActiveColor(Color activeColorIn);


	/**
	 * Get the active color of the manipulator.
	@return active color
	*/			
	public Color getActiveColor();

	/**
	 * Set the manipulator normal color.
	@param colorInIn line color
	*/			
	public void setColor(Color colorInIn);

	/**
	 * Get the manipulator normal color
	@return line color
	*/			
	public Color getColor();

	/**
	 * Set the manipulator line width.
	@param fLineWidthIn line width in points
	*/			
	public void setLineWidth(float fLineWidthIn);

	/**
	 * Get the manipulator LineWidth.
	@return line width in points.
	*/			
	public float getLineWidth();

	/**
	 * Set the manipulator line pattern index.
	@param nLinePatternIndex line pattern index into LinePatternIndexEnum.
	*/			
	public void setLinePatternIndex (int nLinePatternIndex);

	/**
	 * Get the manipulator line pattern index.
	@return index for line pattern.
	*/			
	public int getLinePatternIndex();

	/**
	 * Set the manipulator appearance.
	@param appearanceIn The appearance specifies which handles to display.
	*/			
	public void setAppearance(ManipulatorAppearanceEnum appearanceIn);

	/**
	 * Get the manipulator appearance.
	@return The appearance.
	*/			
	public ManipulatorAppearanceEnum getAppearance();

	/**
	By default only send an InteractorEvent on mouse button release. ALWAYS_SEND_EVENT = true will cause an
	InteractorEvent to be sent after every mouse move when the mouse button is pressed.
	@param alwaysSendEvent  if true, then event will be sent on every mouse move
	*/
	public void setAlwaysSendEvent(boolean alwaysSendEvent);

	/**
	By default only send an InteractorEvent on mouse button release. ALWAYS_SEND_EVENT = true will cause an
	InteractorEvent to be sent after every mouse move when the mouse button is pressed.
	@return alwaysSendEvent  true means event will be sent on every mouse move
	*/
	public boolean getAlwaysSendEvent();

	/**
	 * Set whether or not to show the manipulator handles.
	@param bHandles Show manipulator handles.
	*/			
	public void setShowHandles(boolean bHandles);

	/**
	 * Get whether or not showing the manipulator handles.
	@return true if showing the mainpulator handles.
	*/			
	public boolean getShowHandles();

	/**
	 * Reset property enumeration.
	@param rpe    enum value corresponding to property to be reset.
	*/			
	public void resetProperty(OrthoLineManipulatorPropertyEnum rpe);
}
