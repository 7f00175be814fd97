package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
 * IDragRectangleInteractor interface.
 *
*/
public interface IDragRectangleInteractor
{
	/**
    * Set the AxesPlaneEnum.<P>
	@param e set to AxesPlaneEnum.XY_MINUS, AxesPlaneEnum.YZ_PLUS, or AxesPlaneEnum.XZ_PLUS.
	*/
	public void setPlane (AxesPlaneEnum e);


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
	Get the root scene node of this interactor.
	@return root scene node
	*/
	public IGroupSceneNode getRoot();


	/**
	 Reset one or more of the interactor properties to its default value.<P>
	@param pe   property or list of properties to reset.
	*/
	public void resetProperty(DragRectangleInteractorPropertyEnum pe);
}
