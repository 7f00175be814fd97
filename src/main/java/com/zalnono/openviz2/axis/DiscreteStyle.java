/*
 * Acts as a facade that fans label style settings out to every attached DiscreteAxisBase: each
 * setter loops over the parent list and forwards the value, while each getter reads only the first
 * parent. Parents are added by the one-argument constructor or setParent, and removeParents drops
 * them all at once. The methods synchronize on this style object, so one setter's fan-out is not
 * interleaved with another call on the same style.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class DiscreteStyle
    implements IDiscreteStyle
{
    protected DiscreteAxisBase _parent;
    /**
     * Ordered parent list whose element 0 serves every getter, so at least one parent must be
     * attached before any getter runs, or Vector.elementAt throws ArrayIndexOutOfBoundsException.
     */
    protected Vector _vecParents = new Vector ();

    protected DiscreteStyle()
    {
    }

    protected DiscreteStyle (DiscreteAxisBase parent)
    {
        // hook us up
        _vecParents.addElement (parent);
    }

    protected void setParent (DiscreteAxisBase parent)
    {
        // There is no duplicate check, so adding the same axis twice makes each setter and reset
        // reach it twice.
        _vecParents.addElement (parent);
    }

    protected void removeParents()
    {
        // After this, setters and resets loop over nothing, and getters throw until a parent is
        // attached again.
        _vecParents.removeAllElements ();
    }

    public final synchronized AxisLabelFittingEnum getLabelFitting()
    {
        // Only the first parent is read, so if attached axes were changed individually and drifted
        // apart, the value reported may not match the others.
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getLabelFitting();
    }
    public final synchronized void setLabelFitting (AxisLabelFittingEnum labelFitting)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setLabelFitting (labelFitting);
        }
    }
    public final synchronized void setLabelRotation (AxisLabelRotationEnum labelRotation)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setLabelRotation (labelRotation);
        }
    }
    public final synchronized AxisLabelRotationEnum getLabelRotation()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getLabelRotation();
    }
    public final synchronized int getMaxLabelLength()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getMaxLabelLength();
    }
    public final synchronized void setMaxLabelLength(int maxLabelLength)
    {      
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setMaxLabelLength (maxLabelLength);
        }
    }
    public final synchronized String getLabelEllipsis()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getLabelEllipsis();
    }
    public final synchronized void setLabelEllipsis(String labelEllipsis)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setLabelEllipsis (labelEllipsis);
        }
    }
    public final synchronized void setLabelTruncation(AxisLabelTruncationEnum labelTruncation)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setLabelTruncation (labelTruncation);
        }
    }
    public final synchronized AxisLabelTruncationEnum getLabelTruncation()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getLabelTruncation();
    }
    public final synchronized String getLabelFormat()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getLabelFormat();
    }
    public final synchronized void setLabelFormat (String labelFormat)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setLabelFormat (labelFormat);
        }
    }

    public synchronized void resetProperty (DiscreteStylePropertyEnum property)
    {
        // Like the setters, the reset request goes to every attached axis rather than only the
        // first.
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).resetProperty (property);
        }
    }
}
