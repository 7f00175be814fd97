/*
 * Presents one set of numeric label-format properties for one or more NumericAxisBase parents kept
 * in _vecParents, and holds no values of its own. Each getter reads from the parent at index 0,
 * while each setter and resetProperty forwards the value to every parent in insertion order, so
 * parents written only through this style keep equal values. A parent must be added, through the
 * one-argument constructor or setParent, before any getter is called, since elementAt(0) on an
 * empty Vector throws ArrayIndexOutOfBoundsException. Methods lock this style object, not the
 * parent axes.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class NumericStyle implements INumericStyle
{
    protected NumericStyle()
    {
        super();
        _vecParents = new Vector();
    }

    protected NumericStyle(NumericAxisBase axisBase)
    {
        // Delegates to the no-argument constructor first so the Vector exists before the axis is
        // added to it.
        this();
        _vecParents.addElement(axisBase);
    }

    /**
     * Appends without checking for duplicates, so an axis added twice receives every setter call
     * twice.
     */
    protected void setParent(NumericAxisBase axisBase)
    {
        _vecParents.addElement(axisBase);
    }

    /**
     * Empties the list; until setParent is called again, setters and resetProperty do nothing and
     * getters throw.
     */
    protected void removeParents()
    {
        _vecParents.removeAllElements();
    }

    public synchronized final AxisLabelFormatEnum getLabelFormat()
    {
        // Only the first parent is consulted, so if another parent was changed directly rather
        // than through this style, its value can differ from what is returned here.
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelFormat();
    }

    public synchronized final void setLabelFormat(AxisLabelFormatEnum newVal)
    {
        // With parents A and B, setLabelFormat(f) calls A.setLabelFormat(f) then
        // B.setLabelFormat(f); an exception thrown by A stops the loop before B is written.
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelFormat(newVal);
        }
    }

    public synchronized final int getLabelDecimalPlaces()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelDecimalPlaces();
    }

    public synchronized final void setLabelDecimalPlaces(int newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelDecimalPlaces(newVal);
        }
    }

    public synchronized final int getLabelPower()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPower();
    }

    public synchronized final void setLabelPower(int newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelPower(newVal);
        }
    }

    public synchronized final AxisLabelZeroFractionsEnum getLabelZeroFractions()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelZeroFractions();
    }

    public synchronized final void setLabelZeroFractions(AxisLabelZeroFractionsEnum newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelZeroFractions(newVal);
        }
    }

    public synchronized final String getLabelDecimalPoint()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelDecimalPoint();
    }

    public synchronized final void setLabelDecimalPoint(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelDecimalPoint(newVal);
        }
    }

    public synchronized final String getLabelPlusSign()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPlusSign();
    }

    public synchronized final void setLabelPlusSign(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelPlusSign(newVal);
        }
    }

    public synchronized final String getLabelMinusSign()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelMinusSign();
    }

    public synchronized final void setLabelMinusSign(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelMinusSign(newVal);
        }
    }

    public synchronized final String getLabel3DigitSpacer()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabel3DigitSpacer();
    }

    public synchronized final void setLabel3DigitSpacer(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabel3DigitSpacer(newVal);
        }
    }

    public synchronized final String getLabelPositiveFormat()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelPositiveFormat();
    }

    public synchronized final void setLabelPositiveFormat(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelPositiveFormat(newVal);
        }
    }

    public synchronized final String getLabelNegativeFormat()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelNegativeFormat();
    }

    public synchronized final void setLabelNegativeFormat(String newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelNegativeFormat(newVal);
        }
    }

    public synchronized final double getLabelScaleFactor()
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelScaleFactor();
    }

    public synchronized final void setLabelScaleFactor(double newVal)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).setLabelScaleFactor(newVal);
        }
    }

    /**
     * Passes the same key to each parent, so resetting through the style affects every axis
     * sharing it; what a reset restores is decided by NumericAxisBase.
     */
    public synchronized final void resetProperty(NumericStylePropertyEnum property)
    {
        for (int x=0; x<_vecParents.size(); x++)
        {
            ((NumericAxisBase)_vecParents.elementAt(x)).resetProperty(property);  
        }
    }

    // parent axes that share this style
    protected Vector _vecParents;
}
