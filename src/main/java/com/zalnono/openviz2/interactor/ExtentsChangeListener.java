package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * Receives ExtentsChangeEvent objects carrying a manipulator's new minimum and maximum corners.
 */
public interface ExtentsChangeListener extends EventListener
{
	/**
	 * ExtentsChangeListener is being invoked to perform its task.
	@param event the ExtentsChangeEvent to be processed
	*/
	public void extentsChanged(ExtentsChangeEvent event);
}
