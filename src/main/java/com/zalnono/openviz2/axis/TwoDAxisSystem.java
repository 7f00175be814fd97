/*
 * Gives a two-dimensional view of an AxisSystem by forwarding every call to the parent, which
 * holds all the state. In 2D each axis has one tick-line status instead of the per-side object
 * used by the 3D view. The scales come from the parent's 2D-specific getters.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

class TwoDAxisSystem implements I2DAxisSystem {
	protected TwoDAxisSystem(AxisSystem parent)
	{
		_parent = parent;
	}

	/**
	 * Reads the parent's single X tick-line status; the plural method name maps to the parent's
	 * singular property.
	 */
	public final synchronized AxisElementStatusEnum getXTickLines()
	{
		return _parent.getXTickLine();
	}
	public final synchronized void setXTickLines(AxisElementStatusEnum value)
	{
		_parent.setXTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getYTickLines()
	{
		return _parent.getYTickLine();
	}
	public final synchronized void setYTickLines(AxisElementStatusEnum value)
	{
		_parent.setYTickLine(value);
	}

	/**
	 * These return the 2D scale types from getXScales2D and getYScales2D, not the IScales returned
	 * to the 3D view.
	 */
	public final synchronized IXScales getXScales() { return _parent.getXScales2D(); }
	public final synchronized IYScales getYScales() { return _parent.getYScales2D(); }

	public final synchronized IGroupSceneNode getXAxisGroup() { return _parent.getXAxisGroup(); }
	public final synchronized INumericAxisGroup getXNumericAxisGroup() { return _parent.getXNumericAxisGroup(); }
	public final synchronized IDiscreteAxisGroup getXDiscreteAxisGroup() { return _parent.getXDiscreteAxisGroup(); }
	public final synchronized IDateTimeAxisGroup getXDateTimeAxisGroup() { return _parent.getXDateTimeAxisGroup(); }

	public final synchronized IGroupSceneNode getYAxisGroup() { return _parent.getYAxisGroup(); }
	public final synchronized INumericAxisGroup getYNumericAxisGroup() { return _parent.getYNumericAxisGroup(); }
	public final synchronized IDiscreteAxisGroup getYDiscreteAxisGroup() { return _parent.getYDiscreteAxisGroup(); }
	public final synchronized IDateTimeAxisGroup getYDateTimeAxisGroup() { return _parent.getYDateTimeAxisGroup(); }

	public final synchronized void resetProperty(TwoDAxisSystemPropertyEnum name)
	{
		_parent.resetProperty(name);
	}

	protected AxisSystem _parent;
}
