package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;

/**
IRectangleManipulator interface.
*/


public interface IRectangleManipulator
{

	/**
	 * set the rectangle extents.
	@param fXminIn rectangle minimum x extent.
	@param fYminIn rectangle minimum y extent.
	@param fZminIn rectangle minimum z extent.
	@param fXmaxIn rectangle maximum x extent.
	@param fYmaxIn rectangle maximum y extent.
	@param fZmaxIn rectangle maximum z extent.
	*/			
	public void setExtents(
											float fXminIn, float fYminIn, float fZminIn,
											float fXmaxIn, float fYmaxIn, float fZmaxIn
											);

	/**
	 * get the rectangle extents in world coordinates.
	@return rectangle extents array; [0] = minima, [1] = maxima
	*/			
	public PointFloat3[] getExtents();

	/**
	 * set the rectangle value extents.
	@param fXminIn rectangle minimum x value extent.
	@param fYminIn rectangle minimum y value extent.
	@param fZminIn rectangle minimum z value extent.
	@param fXmaxIn rectangle maximum x value extent.
	@param fYmaxIn rectangle maximum y value extent.
	@param fZmaxIn rectangle maximum z value extent.
	*/			
	public void setValueExtents(
											float fXminIn, float fYminIn, float fZminIn,
											float fXmaxIn, float fYmaxIn, float fZmaxIn
											);

	/**
	 * get the rectangle value extents.
	@return rectangle value extents array; [0] = minima, [1] = maxima
	*/			
	public PointFloat3[] getValueExtents();

	/**
	 * set the rectangle extents for range manipulators. Only the x and y coordinates are set;
	the rectangle is on the xyplan in the plan field...i.e., the coordinates are in the xy plane.
	@param fXminIn rectangle minimum x range extent.
	@param fYminIn rectangle minimum y range extent.
	@param fZminIn rectangle minimum z range extent.
	@param fXmaxIn rectangle maximum x range extent.
	@param fYmaxIn rectangle maximum y range extent.
	@param fZmaxIn rectangle maximum z range extent.
	*/			
	public void setRangeExtents(
											float fXminIn, float fYminIn, float fZminIn,
											float fXmaxIn, float fYmaxIn, float fZmaxIn
											);


	/**
	 * get the rectangle range extents for range manipulators.
	@return rectangle range extents array; [0] = minima, [1] = maxima
	*/			
	public PointFloat3[] getRangeExtents();

	/**
    * set the rectangle plane.
	@param PlaneIn plane in which the rectangle lies.
	*/
	public void setPlane(AxesPlaneEnum PlaneIn);
   
	/**
	 * get the rectangle plane.
	@return the plane in which the rectangle lies.
	*/
	public AxesPlaneEnum getPlane();

	/**
	 * set the active color of the rectangle outline.
	@param activeColorIn active color
	*/			
	public void setActiveColor(Color activeColorIn);

	/**
	 * get the active color of the outline.
	@return active color
	*/			
	public Color getActiveColor();

	/**
	 * set the rectangle color.
	@param colorInIn rectangle color
	*/			
	public void setColor(Color colorInIn);

	/**
	 * get the rectangle color.
	@return the rectangle color
	*/			
	public Color getColor();

	/**
	 * set the rectangle line width.
	@param fLineWidthIn line width
	*/			
	public void setLineWidth(float fLineWidthIn);

	/**
	 * get the line width of the rectangle.
	@return the line width
	*/			
	public float getLineWidth();

	/**
	 * set the rectangle line pattern index.
	@param nLinePatternIndexIn line pattern index into LinePatternIndexEnum.
	*/			
	public void setLinePatternIndex (int nLinePatternIndexIn);

	/**
	 * get the rectangle line pattern index.
	@return line pattern index into LinePatternIndexEnum.
	*/			
	public int getLinePatternIndex();


	/**
	 * set the active fill color of the rectangle.
	@param activeColorIn active color
	*/			
	public void setActiveFillColor(Color activeColorIn);

	/**
	 * get the active fill color of the rectangle.
	@return active fill color
	*/			
	public Color getActiveFillColor();

	/**
	 * set the rectangle fill color.
	@param colorInIn rectangle fill color
	*/			
	public void setFillColor(Color colorInIn);

	/**
	 * get the fill rectangle's color.
	@return the rectangle fill color
	*/			
	public Color getFillColor();

	/**
	 * set the fill rectangle's opacity.
	@param fOpacityIn 0 is transparent, 1 is opaque.
	*/			
	public void setFillOpacity(float fOpacityIn);

	/**
	 * get the fill rectangle's opacity.
	@return the fill opacity
	*/			
	public float getFillOpacity();

	/**
	 * set the rectangle appearance.
	@param appearanceIn no drag handles, full drag handles or left right drag handles
	*/			
	public void setAppearance(ManipulatorAppearanceEnum appearanceIn);

	/**
	 * get the rectangle appearance.
	@return returns one of the enum types.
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
	 * set whether or not the rectangle should be restricted to movement only in it's plane.
	@param bRestrictedIn  if true, restrict the rectangle to remaining in it's plane.
	*/			
	public void setRestricted(boolean bRestrictedIn);
      
	/**
	 * get whether or not the rectangle is restricted to movement only in it's plane.
	@return  true if restricted.
	*/			
	public boolean getRestricted();

	/**
	 * reset property enumeration.
	@param rpe    enum value corresponding to property to be reset.
	*/			
	public void resetProperty(RectangleManipulatorPropertyEnum rpe);
}
