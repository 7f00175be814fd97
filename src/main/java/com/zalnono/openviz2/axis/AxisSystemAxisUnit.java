/*
 * Axis unit owned by an AxisSystem that remembers whether its element status was ever set
 * explicitly, and notifies the system after each such change.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxisUnit extends AxisUnit
{
	protected AxisSystemAxisUnit(AxisSystem axisSystem)
	{
		super();
		_axisSystem = axisSystem;
	}
	public final synchronized void setElement(AxisElementStatusEnum bStatus)
	{
		_axisUnitElementSet = true;
		_axisUnitElement = bStatus;
		super.setElement(bStatus);
		_axisSystem.sendUpdateNeeded();
	}
	public final synchronized boolean isAxisUnitElementSet()
	{
		return _axisUnitElementSet;
	}

	/**
	 * Null until setElement is first called.
	 */
	public final synchronized AxisElementStatusEnum getAxisUnitElement()
	{
		return _axisUnitElement;
	}

	// Private data members
	private AxisSystem _axisSystem;
	private boolean _axisUnitElementSet;
	private AxisElementStatusEnum _axisUnitElement;
}
