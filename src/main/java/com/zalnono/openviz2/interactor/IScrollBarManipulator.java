package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;

/**
* IScrollBarManipulator interface.<P>
*
*/ 
public interface IScrollBarManipulator
{
	/**
	 * set the manipulator range.
	@param fminRangeIn minimum value in manipulator range.
	@param fmaxRangeIn maximum value in manipulator range.
	*/			
	public void setRange(float fminRangeIn, float fmaxRangeIn);

	/**
	 * get the manipulator range.
	@return manipulator range values array; [0] = min, [1] = max.
	*/			
	public float[] getRange();

	/**
	 * set the manipulator center position.
	@param fXminIn x coordinate of center of manipulator.
	@param fYminIn y coordinate of center of manipulator.
	@param fZminIn z coordinate of center of manipulator.
	*/			
	public void setPosition(float fXminIn, float fYminIn, float fZminIn);

	/**
	 * get the manipulator center position.
	@return the PointFloat3 representing this manipulator's center position.
	*/			
	public PointFloat3 getPosition();

	/**
	 * set the manipulator size.
	@param fWidthInIn width of manipulator.
	@param fHeightInIn height of manipulator.
	@param fDepthInIn depth of manipulator.
	*/			
	public void setSize(float fWidthInIn, float fHeightInIn, float fDepthInIn);

	/**
	 * get the manipulator's size.
	@return the PointFloat3 representing this manipulator's size.
	*/			
	public PointFloat3 getSize();

	/**
	 * set the manipulator axis.
	@param naxisIn manipulator axis.
	*/			
	public void setAxis(AxisEnum naxisIn);

	/**
	 * get the manipulator axis.
	@return manipulator axis.
	*/			
	public AxisEnum getAxis();

	/**
    * set the manipulator plane.
	@param aplanesIn plane in which the scrollbar lies.
	*/
	public void setPlane(AxesPlaneEnum aplanesIn);

	/**
	 * get the manipulator plane.
	@return the plane in which this scrollbar manipulator lies.
	*/			
	public AxesPlaneEnum getPlane();

	/**
	 * set the manipulator value.
	@param fvalueIn manipulator value.
	*/			
	public void setValue(float fvalueIn);

	/**
	* get the manipulator value.
	@return manipulator value.
	*/			
	public float getValue();

	/**
	 * set the active color of the manipulator.
	@param activeColorIn active color.
	*/			
	public void setActiveColor(Color activeColorIn);

	/**
	 * get the active color of the manipulator.
	@return active color.
	*/			
	public Color getActiveColor();

	/**
	 * set the manipulator box length.
	@param fboxLengthIn length of the scrollbar handle.
	*/			
	public void setBoxLength(float fboxLengthIn);

	/**
	 * get the manipulator box length.
	@return length of the scrollbar handle.
	*/			
	public float getBoxLength();
   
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
	 * set the manipulator appearance.
	@param appearanceIn manipulator appearance type.
	*/			
	public void setAppearance(ManipulatorAppearanceEnum appearanceIn);

	/**
	 * get the manipulator appearance.
	@return manipulator appearance type.
	*/			
	public ManipulatorAppearanceEnum getAppearance();

	/**
	 * reset property enumeration.
	@param rpe    enum value corresponding to property to be reset.
	*/			
	public void resetProperty(ScrollBarManipulatorPropertyEnum rpe);
}
