package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * This interface declares the contract for receiving <code>FrameCompleteEvents</code>. Any object
 * that has the need to know when <code>FrameCompleteEvents</code> occur, should implement this
 * interface.<p>
 * @see com.zalnono.openviz2.viewer.FrameCompleteEvent
 *
 */
public interface FrameCompleteListener
	extends EventListener
{
	/**
	 * A listener's method. This is method(s) that gets called when an event occurs.
	 * @param event	an event
	*/
	public void frameComplete(FrameCompleteEvent event);
}
