package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.util.Vector;

/**
 * Style class for the master labels of date/time axes.  Contains the 
 * style parameters for displaying master label elements on an axis.
 * Modifying any of these parameters will cause the corresponding 
 * values to be changed in all parent axes.  Thus, DateTimeMasterLabelStyle objects 
 * are shared between parent axes.
 */
class DateTimeMasterLabelStyle implements IDateTimeMasterLabelStyle
{
    // internal list of all parents, to allow sharing of styles
    protected Vector _vecParents = new Vector();

    /**
     * Constructor
     */
    protected DateTimeMasterLabelStyle()
    {
    }

    /**
     * Constructor.
     * @param parent parent axis this style is controlling.
     */
    protected DateTimeMasterLabelStyle(DateTimeAxisBase parent)
    {
        // The parent is stored without a null check; a null entry fails on the first get or set.
        _vecParents.addElement(parent);
    }

    /** 
     * Internal method to set the parent of this label style if 
     * it wasn't set in the constructor, or to add more parents.
     */
    protected void setParent(AxisBase parent)
    {
        // Appends, so the same style can drive several axes. An axis added twice receives each set
        // call twice.
        _vecParents.addElement(parent);
    }

    /**
     * Internal method to allow an AxisStyles object to remove 
     * references to its parent axes.
     */
    protected void removeParents()
    {
        // Empties the parent list; later getters throw ArrayIndexOutOfBoundsException and setters
        // have no effect until a parent is added.
        _vecParents.removeAllElements();
    }

    /** 
     * The size of the master labels.  See getLabelElement().
     * @return the size of the labels.
     */
    public final synchronized double getLabelSize()
    {
        // Value is read from the first parent only; the others are expected to match because every
        // setter updates all of them.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelSize();
    }

    /** set the label size, see getLabelSize(). */
    public final synchronized void setLabelSize(double value)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelSize(value);
    }

    /**
     * Get label element.
     */
    public final synchronized AxisElementStatusEnum getLabelElement()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelElement();
    }

    /**
     * Set whether there will be a label element.
     */
    public synchronized void setLabelElement(AxisElementStatusEnum el)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelElement(el);
    }

    /**
     * Return the date/time label formats of the master labels.
     * @return the label formats of the master labels.
     */
    public final synchronized String[] getLabelLevelFormats()
    {
        // Level formats are an array, one entry per label level; the first parent's array is
        // returned as that axis returns it.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelLevelFormats();
    }

    /**
     * Set the date/time label formats of the master labels.
     */
    public final synchronized void setLabelLevelFormats(String[] _labelLevelFormats)
    {
        // The same array reference is passed to every parent; this method does not copy it per
        // axis.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelLevelFormats(_labelLevelFormats);
    }

    /**
     * Return the order in which the lines of multi-line master labels are written.
     */
    public final synchronized AxisMasterLabelOrderEnum getLabelOrder()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelOrder();
    }

    /**
     * Set the order in which the lines of multi-line master labels are written.
     */
    public final synchronized void setLabelOrder(AxisMasterLabelOrderEnum order)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelOrder(order);
    }

    /**
     * Return the value to be used for the label.
     */
    public final synchronized Object getLabelValue()
    {
        // Value is typed Object; any type check is left to the parent axis.
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelValue();
    }

    /**
     * Set the value to be used for the label. 
     */
    public final synchronized void setLabelValue(Object value)
    {
        // The same object reference is given to every parent axis.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelValue(value);
    }

    /**
     * Return the first position of the label.
     */
    public final synchronized Object getFirstPosition()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getFirstMasterLabelPosition();
    }

    /**
     * Set the first position of the label.
     */
    public final synchronized void setFirstPosition(Object firstPosition)
    {
        // Positions are untyped Object values; their meaning depends on the units set through
        // setFirstPositionUnits.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setFirstMasterLabelPosition(firstPosition);
    }

    /**
     * Return the second position of the label.
     */
    public final synchronized Object getSecondPosition()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondMasterLabelPosition();
    }

    /**
     * Set the second position of the label.
     */
    public final synchronized void setSecondPosition(Object secondPosition)
    {
        // Paired with setSecondPositionUnits; set the two together so the value is read in the
        // intended units.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondMasterLabelPosition(secondPosition);
    }

    /**
     * Return the units to be used for the first position.
     */
    public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getFirstMasterLabelPositionUnits();
    }

    /**
     * Set the units to be used for firstPosition.
     */
    public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum firstPositionUnits)
    {
        // Changing units does not convert an existing first position; the stored value is kept as
        // is.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setFirstMasterLabelPositionUnits(firstPositionUnits);
    }

    /**
     * Return the units to be used for the second position.
     */
    public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondMasterLabelPositionUnits();
    }

    /**
     * Set the units to be used for secondPosition.
     */
    public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum secondPositionUnits)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondMasterLabelPositionUnits(secondPositionUnits);
    }

    /**
     * The angle at which the text of the master labels is drawn.
     * @return the angle to be drawn.
     */
    public final synchronized double getTextAngle()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelTextAngle();
    }

    /**
     * Set the angle to be used for the text of the master labels.
     */
    public final synchronized void setTextAngle(double angle)
    {
        // The angle is forwarded unchanged to every parent; this method applies no range check or
        // normalisation.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelTextAngle(angle);
    }

    /**
     * Return the horizontal alignment to be used in axis labels.
     */
    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelTextHorizontalAlignment();
    }

    /**
     * Set the horizontal alignment to be used in axis labels.
     */
    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelTextHorizontalAlignment(alignment);
    }

    /**
     * Return the vertical alignment to be used in axis labels.
     */
    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelTextVerticalAlignment();
    }

    /**
     * Set the vertical alignment to be used in axis labels.
     */
    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelTextVerticalAlignment(alignment);
    }

    /**
     * Return the justification to be used in axis labels.
     */
    public final synchronized TextJustificationEnum getTextJustification()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMasterLabelTextJustification();
    }

    /**
     * Set the justification to be used in axis labels.
     */
    public final synchronized void setTextJustification(TextJustificationEnum justification)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setMasterLabelTextJustification(justification);
    }

    /**
     * Reset the specified property to its default value.
     */
    public final synchronized void resetProperty(DateTimeMasterLabelStylePropertyEnum propId)
    {
        // Each parent resets the property to its own default, applied in insertion order.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).resetProperty(propId);
    }

}
