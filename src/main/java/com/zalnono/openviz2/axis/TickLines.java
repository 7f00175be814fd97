/*
 * Exposes the tick-line status settings of one axis of an AxisSystem as a single object. The axis
 * is fixed at construction. Each side-specific getter or setter picks the parent's X, Y or Z
 * variant of that property by comparing the stored axis. No tick-line values live here, only the
 * parent and the axis. For example, an instance built with AxisEnum.Y turns setLeft(v) into
 * parent.setLeftYTickLine(v).
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

class TickLines implements ITickLines {
	/**
	 * The scale should be AxisEnum.X, Y or Z, because every method compares it by reference
	 * against those constants.
	 */
	protected TickLines(AxisSystem parent, AxisEnum scale)
	{
		_parent = parent;
		_scale = scale;
	}

	/**
	 * Any scale that is not X or Y, including null, falls through to the Z property when reading.
	 */
	public final synchronized AxisElementStatusEnum getBehind()
	{
		if (_scale == AxisEnum.X)
			return _parent.getBehindXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getBehindYTickLine();
		else
			return _parent.getBehindZTickLine();
	}
	/**
	 * Unlike the getter, a scale other than X, Y or Z matches no branch here, so the call changes
	 * nothing on the parent.
	 */
	public final synchronized void setBehind(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setBehindXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setBehindYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setBehindZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getBlocking()
	{
		if (_scale == AxisEnum.X)
			return _parent.getBlockingXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getBlockingYTickLine();
		else
			return _parent.getBlockingZTickLine();
	}
	public final synchronized void setBlocking(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setBlockingXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setBlockingYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setBlockingZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getLeft()
	{
		if (_scale == AxisEnum.X)
			return _parent.getLeftXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getLeftYTickLine();
		else
			return _parent.getLeftZTickLine();
	}
	public final synchronized void setLeft(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setLeftXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setLeftYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setLeftZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getRight()
	{
		if (_scale == AxisEnum.X)
			return _parent.getRightXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getRightYTickLine();
		else
			return _parent.getRightZTickLine();
	}
	public final synchronized void setRight(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setRightXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setRightYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setRightZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getTop()
	{
		if (_scale == AxisEnum.X)
			return _parent.getTopXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getTopYTickLine();
		else
			return _parent.getTopZTickLine();
	}
	public final synchronized void setTop(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setTopXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setTopYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setTopZTickLine(value);
	}

	/**
	 * Bottom follows the same mapping as the other sides: reads use X, then Y, and otherwise Z,
	 * while writes need an exact match.
	 */
	public final synchronized AxisElementStatusEnum getBottom()
	{
		if (_scale == AxisEnum.X)
			return _parent.getBottomXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getBottomYTickLine();
		else
			return _parent.getBottomZTickLine();
	}
	public final synchronized void setBottom(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setBottomXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setBottomYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setBottomZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getFront()
	{
		if (_scale == AxisEnum.X)
			return _parent.getFrontXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getFrontYTickLine();
		else
			return _parent.getFrontZTickLine();
	}
	public final synchronized void setFront(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setFrontXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setFrontYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setFrontZTickLine(value);
	}

	public final synchronized AxisElementStatusEnum getBack()
	{
		if (_scale == AxisEnum.X)
			return _parent.getBackXTickLine();
		else if (_scale == AxisEnum.Y)
			return _parent.getBackYTickLine();
		else
			return _parent.getBackZTickLine();
	}
	public final synchronized void setBack(AxisElementStatusEnum value)
	{
		if (_scale == AxisEnum.X)
			_parent.setBackXTickLine(value);
		else if (_scale == AxisEnum.Y)
			_parent.setBackYTickLine(value);
		else if (_scale == AxisEnum.Z)
			_parent.setBackZTickLine(value);
	}

	/**
	 * The stored scale is passed along with the property name so the parent knows which axis the
	 * reset applies to.
	 */
	public final synchronized void resetProperty(TickLinesPropertyEnum name)
	{
		_parent.resetProperty(_scale, name);
	}

	/**
	 * All reads and writes land on this parent, and this object stores no tick-line values of its
	 * own.
	 */
	protected AxisSystem _parent;
	/**
	 * Chooses which axis's variant of each property is used; nothing in this class changes it
	 * after construction.
	 */
	protected AxisEnum _scale;

}
