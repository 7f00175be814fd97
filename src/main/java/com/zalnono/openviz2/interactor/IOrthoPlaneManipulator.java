package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;

/**
IOrthoPlaneManipulator interface.<P>
*/

public interface IOrthoPlaneManipulator
{
	/**
	 * set the manipulator range.
	@param fminRangeIn the minimum value of the manipulator's movement range along its axis.
	@param fmaxRangeIn the maximum value of the manipulator's movement range along its axis.
	*/			
	public void setRange(float fminRangeIn, float fmaxRangeIn);

	/**
	 * get the manipulator range.
	@return the manipulator range values, [0] = min, [1] = max.
	*/			
	public float[] getRange();

	/**
	 * set the manipulator extents.
	@param fxminIn minimum x extent of manipulator.
	@param fyminIn minimum y extent of manipulator.
	@param fzminIn minimum z extent of manipulator.
	@param fxmaxIn maximum x extent of manipulator.
	@param fymaxIn maximum y extent of manipulator.
	@param fzmaxIn maximum z extent of manipulator.
	*/			
	public void setExtents(
											float fxminIn, float fyminIn, float fzminIn,
											float fxmaxIn, float fymaxIn, float fzmaxIn
											);

	/**
	 * get the manipulator extents.
	@return the extents of the manipulator in world coordinates; [0] = minima, [1] = maxima
	*/			
	public PointFloat3[] getExtents();

	/**
	 * set the AxisEnum of the manipulator.
	@param nAxisIn the AxisEnum of the manipulator.
	*/			
	public void setAxis(AxisEnum nAxisIn);

    /**
	 * get the AxisEnum of the manipulator.
	@return the AxisEnum of the manipulator.
	*/			
	public AxisEnum getAxis();

	/**
	 * set the manipulator value.
	@param fvalueIn manipulator value.
	*/			
	public void setValue(float fvalueIn);

	/**
	 * get the manipulator value.
	@return the manipulator value.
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
	 * set the manipulator color.
	@param colorInIn line color.
	*/			
	public void setColor(Color colorInIn);

	/**
	 * get the manipulator normal color.
	@return line color.
	*/			
	public Color getColor();

	/**
	 * set the opacity of the plane that this interactor is parallel to.
	@param fOpacityIn opacity value in the range [0..1].
	*/			
	public void setOpacity(float fOpacityIn);

	/**
	 * get opacity value.
	@return opacity value.
	*/			
	public float getOpacity();

	/**
	 * set the appearance of the drag plane.
	@param appearanceIn The appearance - specifies which handles to show.
	*/			
	public void setAppearance(ManipulatorAppearanceEnum appearanceIn);

	/**
	 * get the appearance of the drag plane.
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
	 * set whether or not to show the manipulator handles.
	@param bHandlesIn Show the manipulator handles.
	*/			
	public void setShowHandles(boolean bHandlesIn);

   /**
   * get whether or not to show the manipulator handles.
   @return true if showing the manipulator handles.
   */			
   public boolean getShowHandles();

	/**
	 * reset property enumeration.
	@param rpe    enum value corresponding to property to be reset.
	*/			
	public void resetProperty(OrthoPlaneManipulatorPropertyEnum rpe);
}
