package com.zalnono.openviz2.viewer;

import java.util.EventObject;

/**
 * FPSEvent notifies registered listeners of a measured
 * Frames (or Draws) Per Second value.
 * 
 * <p>
 * 
 * @see FPSListener
 */
public class FPSEvent extends EventObject
{

	/**
	 * Returns the frames per second.
	 * 
	 * @return frames per second
	 */
	public double getFPS()
	{
		return _fps;
	}

	/**
	 * Constructor. Initializes the event with its source and the
	 * calculated frames per second.
	 * 
	 * @param w
	 *            event source
	 * @param fps
	 *            frames per second
	 */
	public FPSEvent(Object w, double fps)
	{
		// EventObject rejects a null source with IllegalArgumentException. The fps value is stored
		// without any check.
		super(w);
		_fps = fps;
	}

	// Property values.

	double _fps;

}
