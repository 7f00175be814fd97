/*
 * Forwards a set of minor tick mark settings to the axes held in a parent list, so several axes
 * can be driven through one object. Every getter reports the value held by the first parent. Every
 * setter, and resetProperty, applies the argument to each parent in list order. The list is filled
 * by the one-argument constructor or by setParent and emptied by removeParents. It must hold at
 * least one axis before any getter is called, or Vector.elementAt throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

class MinorTickMarks implements IMinorTickMarks
{
	/**
	 * Elements are cast to AxisBase on every access. Duplicates are not filtered, so an axis added
	 * twice gets each setter call twice.
	 */
	protected Vector _vecParents = new Vector();

	protected MinorTickMarks(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	/**
	 * Starts with no parents: setters do nothing and getters throw until setParent is called.
	 */
	protected MinorTickMarks()
	{
	}

	protected void setParent(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	/**
	 * After this call the object behaves like one made with the no-argument constructor until
	 * setParent adds an axis again.
	 */
	protected void removeParents()
	{
		_vecParents.removeAllElements();
	}

	public final synchronized AxisTickMarkJustificationEnum getJustification()
	{
		// If the parents hold different justifications, the first parent's value is returned and
		// the others are not compared.
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkJustification());
	}

	public final synchronized void setJustification(AxisTickMarkJustificationEnum justification)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkJustification(justification);
	}

	public final synchronized AxisMinorTickMarkRangeEnum getRange()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkRange());
	}

	public final synchronized void setRange(AxisMinorTickMarkRangeEnum range)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkRange(range);
	}

	public final synchronized int getFrequency()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkFrequency());
	}

	/**
	 * The frequency reaches every parent unchanged; nothing here checks its range, so zero or
	 * negative values are passed to each axis as given.
	 */
	public final synchronized void setFrequency(int frequency)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkFrequency(frequency);
	}

	public final synchronized double getLength()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkLength());
	}

	public final synchronized void setLength(double length)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkLength(length);
	}

	public final synchronized DimensionUnitsEnum getLengthUnits()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkLengthUnits());
	}

	public final synchronized void setLengthUnits(DimensionUnitsEnum units)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkLengthUnits(units);
	}

	public final synchronized double getClearance()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkClearance());
	}

	public final synchronized void setClearance(double clearance)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkClearance(clearance);
	}

	public final synchronized Color getColor()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkColor());
	}

	public final synchronized void setColor(Color color)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkColor(color);
	}

	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkColorStyle());
	}

	public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkColorStyle(colorStyle);
	}

	public final synchronized int getStyle()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkStyle());
	}

	public final synchronized void setStyle(int style)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkStyle(style);
	}

	public final synchronized double getWidth()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkWidth());
	}

	public final synchronized void setWidth(double width)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkWidth(width);
	}

	public final synchronized AxisElementStatusEnum getElement()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickMarkElement());
	}

	/**
	 * Unlike the other setters, this method and resetProperty are not final, so a subclass may
	 * override them.
	 */
	public synchronized void setElement(AxisElementStatusEnum status)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickMarkElement(status);
	}

	/**
	 * Passes the constant, for example ALL or LENGTH, to each parent's resetProperty in list
	 * order; with no parents, nothing happens.
	 */
	public synchronized void resetProperty(MinorTickMarksPropertyEnum which)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).resetProperty(which);
	}
}
