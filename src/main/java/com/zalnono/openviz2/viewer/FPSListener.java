package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * FPSListener listens for notification messages that the frames per
 * second has been calculated.
 * 
 * <p>
 * 
 * @see FPSEvent
 */
public interface FPSListener extends EventListener
{
	/**
	 * Frames per second message.
	 * 
	 * @param event
	 *            event
	 */
	public void fps(FPSEvent event);
}
