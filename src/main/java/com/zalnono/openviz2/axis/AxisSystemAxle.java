/*
 * Axle owned by an AxisSystem: setElement flags and stores the status, applies it through the base
 * class and then requests an update from the system.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxle extends Axle
{
	protected AxisSystemAxle(AxisSystem axisSystem)
	{
		super();
		_axisSystem = axisSystem;
	}
	public final synchronized void setElement(AxisElementStatusEnum bStatus)
	{
		_axleElementSet = true;
		_axleElement = bStatus;
		super.setElement(bStatus);
		_axisSystem.sendUpdateNeeded();
	}
	/**
	 * Stays true once set, because nothing here clears it.
	 */
	public final synchronized boolean isAxleElementSet()
	{
		return _axleElementSet;
	}

	public final synchronized AxisElementStatusEnum getAxleElement()
	{
		return _axleElement;
	}

	// Private data members
	private AxisSystem _axisSystem;
	private boolean _axleElementSet;
	private AxisElementStatusEnum _axleElement;
}
