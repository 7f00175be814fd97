/*
 * Contract for an interactor that can be enabled or disabled, bound to a viewer and viewport,
 * offered input events, and that notifies InteractorListeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.viewer.ISceneTreeRenderer;

/**
Interactor interface.
*/
public interface IInteractor
{
	boolean getEnabled();
	void setEnabled(boolean enabled);

	ISceneTreeRenderer getViewer();
	void setViewer(ISceneTreeRenderer viewer);

	void setViewport(IManageableComponentSceneNode viewport);
	IManageableComponentSceneNode getViewport();

	/**
	 * Returns true when the event was handled, and InteractorManager then stops offering it to
	 * later interactors.
	 */
	boolean processInputEvents(InputEventBase e);
	void addInteractorListener(InteractorListener listener);
	void removeInteractorListener(InteractorListener listener);
   
	/**
	Resets an interactor property<P>
	@param rpe property to reset.
	*/
	public void resetProperty(InteractorPropertyEnum rpe);
}
