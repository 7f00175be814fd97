package com.zalnono.openviz2.interactor;

/**
 * A PointProbeAdapter class to receive PointProbeEvents; used mostly for convenience
 *
 * @see         PointProbeEvent
 */
public class PointProbeAdapter implements PointProbeListener
{
	/**
	 * Empty bodies, so a subclass overrides only the callbacks it needs.
	 */
	public void onClick(PointProbeEvent event)
	{
	}

	public void onDoubleClick(PointProbeEvent event)
	{
	}

	public void onMouseDown(PointProbeEvent event)
	{
	}
}
