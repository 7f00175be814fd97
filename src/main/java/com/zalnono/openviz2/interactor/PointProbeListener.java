package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * A PointProbeListener class to receive PointProbeEvents
 *
 * @see PointProbeEvent
 */
public interface PointProbeListener extends EventListener
{
	/**
	 * One callback per event type; event coordinates are model coordinates.
	 */
	public void onClick(PointProbeEvent e);
	public void onDoubleClick(PointProbeEvent e);
	public void onMouseDown(PointProbeEvent e);
}
