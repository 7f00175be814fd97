/*
 * Axis text owned by an AxisSystem. Setting the element status marks it as explicitly set, stores
 * it, applies it through the base class and then asks the system for an update.
 */
package com.zalnono.openviz2.axis;

class AxisSystemAxisText extends AxisText
{
	protected AxisSystemAxisText(AxisSystem axisSystem)
	{
		super();
		_axisSystem = axisSystem;
	}
	/**
	 * Flag and value are stored before the base call, and the system is notified last so it sees
	 * the applied status.
	 */
	public final synchronized void setElement(AxisElementStatusEnum bStatus)
	{
		_axisTextElementSet = true;
		_axisTextElement = bStatus;
		super.setElement(bStatus);
		_axisSystem.sendUpdateNeeded();
	}
	public final synchronized boolean isAxisTextElementSet()
	{
		return _axisTextElementSet;
	}

	public final synchronized AxisElementStatusEnum getAxisTextElement()
	{
		return _axisTextElement;
	}

	// Private data members
	private AxisSystem _axisSystem;
	private boolean _axisTextElementSet;
	private AxisElementStatusEnum _axisTextElement;
}
