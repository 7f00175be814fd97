/*
 * Axis labels owned by an AxisSystem. Setting the element status records it as explicitly set,
 * applies it, and then tells the owning system that it needs an update.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxisLabels extends AxisLabels
{
	protected AxisSystemAxisLabels(AxisSystem axisSystem)
	{
		super();
		_axisSystem = axisSystem;
	}

	public final synchronized void setElement(AxisElementStatusEnum bStatus)
	{
		_axisLabelsElementSet = true;
		_axisLabelsElement = bStatus;
		super.setElement(bStatus);
		// Called after the base class has applied the status, so the update sees the new value.
		_axisSystem.sendUpdateNeeded();
	}
	public final synchronized boolean isAxisLabelsElementSet()
	{
		return _axisLabelsElementSet;
	}

	public final synchronized AxisElementStatusEnum getAxisLabelsElement()
	{
		return _axisLabelsElement;
	}

	// Private data members
	private AxisSystem _axisSystem;
	private boolean _axisLabelsElementSet;
	private AxisElementStatusEnum _axisLabelsElement;
}
