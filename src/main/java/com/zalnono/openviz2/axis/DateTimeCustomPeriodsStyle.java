package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * Style object shared by every axis in _vecParents; each setter forwards the value to all parents,
 * and each getter reads only the first parent, so the parents are assumed to hold the same values.
 */
class DateTimeCustomPeriodsStyle implements IDateTimeCustomPeriodsStyle
{
    // internal list of all parents, to allow sharing of styles
    protected Vector _vecParents = new Vector();

    /**
     * Constructor
     */
    protected DateTimeCustomPeriodsStyle()
    {
    }

    /**
     * Constructor.
     * @param parent parent axis this style is controlling.
     */
    protected DateTimeCustomPeriodsStyle(DateTimeAxisBase parent)
    {
        // The parent is only added, never checked for null or duplicates; adding the same axis
        // twice makes each setter apply the value to it twice.
        _vecParents.addElement(parent);
    }

    /** 
     * Internal method to set the parent of this style if 
     * it wasn't set in the constructor.
     */
    protected void setParent(AxisBase parent)
    {
        // Appends rather than replaces, so this also adds further parents to a shared style. The
        // cast in every accessor means a parent that is not a DateTimeAxisBase fails with
        // ClassCastException on first use.
        _vecParents.addElement(parent);
    }

    /**
     * Internal method to allow an AxisStyles object to remove 
     * references to its parent axes.
     */
    protected void removeParents()
    {
        // After this, every getter throws ArrayIndexOutOfBoundsException from elementAt(0), and
        // every setter or reset does nothing, until a parent is added again.
        _vecParents.removeAllElements();
    }

    /**
     * Return the size of the labels for custom periods.
     * @return the size of the labels for custom periods.
     */
    public final synchronized double getLabelSize()
    {
        // Reads from the first parent only; with no parents this throws
        // ArrayIndexOutOfBoundsException instead of returning a default.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodLabelSize();
    }

    /**
     * Set the size of the labels for custom periods.
     */
    public final synchronized void setLabelSize(double size)
    {
        // Applies the size to every parent in insertion order; with no parents the call has no
        // effect.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodLabelSize(size);
    }

    /**
     * Get label element.
     */
    public final synchronized AxisElementStatusEnum getLabelElement()
    {
        // Result reflects only the first parent; other parents match it only if they were changed
        // through this style.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodLabelElement();
    }

    /**
     * Set whether there will be a custom period label element.
     */
    public synchronized void setLabelElement(AxisElementStatusEnum el)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodLabelElement(el);
    }

    /**
     * Return the labeling of the min and max ends 
     * of custom period labels.
     */
    public final synchronized AxisElementEndsEnum getLabelEnds()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodLabelEnds();
    }

    /**
     * Set labeling of the min and max ends of custom period labels.
     */
    public final synchronized void setLabelEnds(AxisElementEndsEnum ends)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodLabelEnds(ends);
    }

    /**
     * Return the date/time label formats to use
     * for custom period labels.
     */
    public final synchronized String getLabelLevelFormat()
    {
        // Returns a single format string, unlike the master label style, which uses an array of
        // level formats.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodLabelLevelFormat();
    }

    /**
     * Set the date/time label formats to use
     * for custom period labels.
     */
    public final synchronized void setLabelLevelFormat(String format)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodLabelLevelFormat(format);
    }

    /**
     * Return the names to be used for labeling custom periods.
     * @return the names to be used for labeling custom periods.
     */
    public final synchronized String[] getLabelNames()
    {
        // The array comes from the first parent as that axis returns it; this method makes no copy
        // of its own.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodLabelNames();
    }

    /**
     * Set the names to be used for labeling custom periods.
     */
    public final synchronized void setLabelNames(String[] names)
    {
        // The same array reference is passed to every parent; this method does not copy it per
        // axis.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodLabelNames(names);
    }

    /**
     * Return the size of the unit ticks for custom periods.
     * @return the size of the unit ticks for custom periods.
     */
    public final synchronized double getUnitSize()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodUnitSize();
    }

    /**
     * Set the size of the unit ticks for custom periods.
     * @param size the size of the unit ticks for custom periods.
     */
    public final synchronized void setUnitSize(double size)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodUnitSize(size);
    }

    /**
     * Get unit element.
     */
    public final synchronized AxisElementStatusEnum getUnitElement()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodUnitElement();
    }

    /**
     * Set unit element.
     */
    public synchronized void setUnitElement(AxisElementStatusEnum el)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodUnitElement(el);
    }

    /**
     * Return a string describing the units of the labels for periods, 
     * for example you might use UNIT_NAME="Time" and LABEL_NAMES
     * like {"Work Day","Rest Day"}.
     * @return a string describing the units of the labels for custom periods.
     */
    public final synchronized String getUnitName()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getCustomPeriodUnitName();
    }

    /**
     * Set a string describing the units of the labels for 
     * custom periods, for example you might set this to "Time".
     * @param theUnitName a string describing the units of the labels for custom periods.
     */
    public final synchronized void setUnitName(String theUnitName)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setCustomPeriodUnitName(theUnitName);
    }

    /**
     * Reset the specified property to its default value.
     */
    public final synchronized void resetProperty(DateTimeCustomPeriodsStylePropertyEnum propId)
    {
        // Each parent resets its own value, so after a reset the parents agree only if they share
        // the same defaults.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).resetProperty(propId);
    }

}
