package com.zalnono.openviz2.viewer;

import java.util.EventObject;

/**
 * This class extends the <code>java.util.EventObject</code> and is sent to <code>FrameCompleteListeners</code>
 * when a frame has completed.<p>
 * @see com.zalnono.openviz2.viewer.FrameCompleteListener
 *
 */
public class FrameCompleteEvent
	extends EventObject
{

	/**
	 * Constructor.
	 * @param w		the event source
	 */
	public FrameCompleteEvent(Object w)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(w);
	}

}
