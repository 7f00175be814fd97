/*
 * Gives a three-dimensional view of an AxisSystem in which every getter and setter forwards to the
 * same parent. The parent holds all the state, and this object keeps nothing but that reference.
 * Orientations, per-axis scales, tick lines and axis groups are read or changed on the parent, so
 * any other view built on that parent sees a change made here. Each method is synchronized on this
 * wrapper, not on the parent, so this lock does not serialize calls made through other wrappers or
 * made directly on the parent.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;

class ThreeDAxisSystem implements I3DAxisSystem {
	/**
	 * The parent is stored as given and must not be null, because every accessor dereferences it.
	 */
	protected ThreeDAxisSystem(AxisSystem parent)
	{
		_parent = parent;
	}

	public final synchronized Axis3DOrientationEnum getXOrientation()
	{
		return _parent.getXOrientation();
	}
	public final synchronized void setXOrientation(Axis3DOrientationEnum value)
	{
		_parent.setXOrientation(value);
	}

	public final synchronized Axis3DOrientationEnum getYOrientation()
	{
		return _parent.getYOrientation();
	}
	public final synchronized void setYOrientation(Axis3DOrientationEnum value)
	{
		_parent.setYOrientation(value);
	}

	public final synchronized Axis3DOrientationEnum getZOrientation()
	{
		return _parent.getZOrientation();
	}
	public final synchronized void setZOrientation(Axis3DOrientationEnum value)
	{
		_parent.setZOrientation(value);
	}

	/**
	 * The scales and tick-line objects are returned exactly as the parent supplies them, and this
	 * class keeps no copy or cache.
	 */
	public final synchronized IScales getXScales() { return _parent.getXScales(); }
	public final synchronized IScales getYScales() { return _parent.getYScales(); }
	public final synchronized IScales getZScales() { return _parent.getZScales(); }

	public final synchronized ITickLines getXTickLines() { return _parent.getXTickLines(); }
	public final synchronized ITickLines getYTickLines() { return _parent.getYTickLines(); }
	public final synchronized ITickLines getZTickLines() { return _parent.getZTickLines(); }

	public final synchronized IGroupSceneNode getXAxisGroup() { return _parent.getXAxisGroup(); }
	public final synchronized INumericAxisGroup getXNumericAxisGroup() { return _parent.getXNumericAxisGroup(); }
	public final synchronized IDiscreteAxisGroup getXDiscreteAxisGroup() { return _parent.getXDiscreteAxisGroup(); }
	public final synchronized IDateTimeAxisGroup getXDateTimeAxisGroup() { return _parent.getXDateTimeAxisGroup(); }

	public final synchronized IGroupSceneNode getYAxisGroup() { return _parent.getYAxisGroup(); }
	public final synchronized INumericAxisGroup getYNumericAxisGroup() { return _parent.getYNumericAxisGroup(); }
	public final synchronized IDiscreteAxisGroup getYDiscreteAxisGroup() { return _parent.getYDiscreteAxisGroup(); }
	public final synchronized IDateTimeAxisGroup getYDateTimeAxisGroup() { return _parent.getYDateTimeAxisGroup(); }

	public final synchronized IGroupSceneNode getZAxisGroup() { return _parent.getZAxisGroup(); }
	public final synchronized INumericAxisGroup getZNumericAxisGroup() { return _parent.getZNumericAxisGroup(); }
	public final synchronized IDiscreteAxisGroup getZDiscreteAxisGroup() { return _parent.getZDiscreteAxisGroup(); }
	public final synchronized IDateTimeAxisGroup getZDateTimeAxisGroup() { return _parent.getZDateTimeAxisGroup(); }

	/**
	 * The parent performs the reset; ALL or a single orientation constant chooses which setting it
	 * acts on.
	 */
	public final synchronized void resetProperty(ThreeDAxisSystemPropertyEnum name)
	{
		_parent.resetProperty(name);
	}

	protected AxisSystem _parent;

}
