/*
 * Probe event that PointProbeInteractor fills with model-space x, y and the trigger param.
 */
package com.zalnono.openviz2.interactor;

/**
 * Event for a PointProbeInteractor
 */
public class PointProbeEvent extends ProbeEvent
{
	public PointProbeEvent(Object source, float x, float y, Object param)
	{
		super(source,x,y,param);
	}
}
