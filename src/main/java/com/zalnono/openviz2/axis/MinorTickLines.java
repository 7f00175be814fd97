/*
 * Forwards minor tick line settings to one or more axes held in a shared parent list. Each getter
 * reads from the first parent only. Each setter, and resetProperty, walks the whole list and
 * applies the value to every parent in insertion order. Parents are added one at a time and
 * cleared all at once. With no parent present, any getter throws ArrayIndexOutOfBoundsException
 * and the setters do nothing.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

class MinorTickLines implements IMinorTickLines
{
	/**
	 * Holds AxisBase objects; setParent does not check for duplicates, so an axis added twice
	 * receives each setter call twice.
	 */
	protected Vector _vecParents = new Vector();

	protected MinorTickLines(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	/**
	 * Leaves the list empty, so setParent must be called before any getter.
	 */
	protected MinorTickLines()
	{
	}

	protected void setParent(AxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	protected void removeParents()
	{
		_vecParents.removeAllElements();
	}

	public final synchronized Color getColor()
	{
		// If the parents hold different colors, only the first parent's color is returned.
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickLineColor());
	}

	public final synchronized void setColor(Color color)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickLineColor(color);
	}

	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickLineColorStyle());
	}

	public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickLineColorStyle(colorStyle);
	}

	public final synchronized int getStyle()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickLineStyle());
	}

	public final synchronized void setStyle(int style)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickLineStyle(style);
	}

	public final synchronized double getWidth()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickLineWidth());
	}

	public final synchronized void setWidth(double width)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickLineWidth(width);
	}

	public final synchronized AxisElementStatusEnum getElement()
	{
		return (((AxisBase) _vecParents.elementAt(0)).getMinorTickLineElement());
	}

	public synchronized void setElement(AxisElementStatusEnum status)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).setMinorTickLineElement(status);
	}

	public synchronized void resetProperty(MinorTickLinesPropertyEnum which)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((AxisBase) _vecParents.elementAt(i)).resetProperty(which);
	}
}
