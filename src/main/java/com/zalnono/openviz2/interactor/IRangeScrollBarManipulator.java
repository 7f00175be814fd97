package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;

/**
IRangeScrollBarManipulator interface.<P>
*/

public interface IRangeScrollBarManipulator
{

	/**
	 * set the manipulator range.
	@param fminRangeIn minimum value in manipulator range.
	@param fmaxRangeIn maximum value in manipulator range.
	*/			
	public void setRange(float fminRangeIn, float fmaxRangeIn);

	/**
	 * Get the manipulator range.
	@return the manipulator range values, [0] = min, [1] = max
	*/			
	public float[] getRange();

	/**
	 * set the manipulator center position.
	@param fXminIn x coordinate value of center of manipulator.
	@param fYminIn y coordinate value of center of manipulator.
	@param fZminIn z coordinate value of center of manipulator.
	*/			
	public void setPosition(float fXminIn, float fYminIn, float fZminIn);

	/**
	 * Get the manipulator center position.
	@return the PointFloat3 representing this manipulator's center position.
	*/			
	public PointFloat3 getPosition();

	/**
	 * set the manipulator size.
	@param fWidthInIn manipulator width.
	@param fHeightInIn manipulator height.
	@param fInterval0InIn interval0 width.
	*/			
	public void setSize(float fWidthInIn, float fHeightInIn, float fInterval0InIn);

   /**
	 * Get the manipulator size.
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
	@return the manipulator axis
	*/			
	public AxisEnum getAxis();

	/**
    * set the manipulator plane.
	@param aplanesIn manipulator plane
	*/
	public void setPlane(AxesPlaneEnum aplanesIn);

   /**
	 * get the manipulator plane
	@return the manipulator plane.
	*/			
	public AxesPlaneEnum getPlane();

  /**
	 * set the manipulator range values.
	@param fminValueIn minimum value in manipulator values range.
	@param fmaxValueIn maximum value in manipulator values range.
	*/			
	public void setValues(float fminValueIn, float fmaxValueIn);

  /**
	 * get the manipulator range values.
	@return the manipulator range values, [0] = min, [1] = max
	*/			
	public float[] getValues();

   /**
	 * set the active color of the manipulator.
	@param activeColorIn the active color.
	*/			
	public void setActiveColor(Color activeColorIn);

   /**
	 * get the active color of the manipulator.
	@return active color.
	*/			
	public Color getActiveColor();

	/**
	 * set the manipulator large change.
	@param fLargeChangeInIn large change.
	*/			
	public void setLargeChange(float fLargeChangeInIn);

    /**
	 * get the manipulator large change.
	@return large change.
	*/			
	public float getLargeChange();

   /**
	 * set the manipulator small change.
	@param fSmallChangeInIn small change.
	*/			
	public void setSmallChange(float fSmallChangeInIn);

	/**
	 * get the manipulator small change.
	@return small change.
	*/			
	public float getSmallChange();

	/**
	 * set the manipulator appearance.
	@param appearanceIn manipulator appearance.
	*/			
	public void setAppearance(ManipulatorAppearanceEnum appearanceIn);

	/**
	 * get the manipulator appearance.
	@return manipulator appearance.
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
	 * reset property enumeration.
	@param rpe    enum value corresponding to property to be reset.
	*/			
	public void resetProperty(RangeScrollBarManipulatorPropertyEnum rpe);
}
