package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.util.Vector;

/**
 * Style object shared by the axes in _vecParents. Setters update every parent, and getters read
 * only the first parent.
 */
class DateTimeDesignatorsStyle implements IDateTimeDesignatorsStyle
{
    /**
     * Stored by both constructors, but no accessor here reads it, so it does not select which
     * accessors are called. Every accessor uses the parents' Week* methods.
     */
    protected AxisTimeElementEnum _timeElement;

    // internal list of all parents, to allow sharing of styles
    protected Vector _vecParents = new Vector();

    /**
     * Never assigned in this class; accessors go through _vecParents instead.
     */
    protected DateTimeAxisBase _parent;

    /**
     * Constructor.
     * @param timeElement the time element the designators belong to.
     */
    protected DateTimeDesignatorsStyle(AxisTimeElementEnum timeElement)
    {
        // Creates a style with no parents; getters throw until setParent is called.
        _timeElement = timeElement;
    }

    /**
     * Constructor.
     * @param timeElement the time element the designators belong to.
     * @param parent parent axis this style is controlling.
     */
    protected DateTimeDesignatorsStyle(DateTimeAxisBase parent, AxisTimeElementEnum timeElement)
    {
        // Parent is added before _timeElement is set; neither step depends on the other.
        _vecParents.addElement(parent);

        _timeElement = timeElement;
    }

    /** 
     * Internal method to set the parent of this style if 
     * it wasn't set in the constructor.
     */
    protected void setParent(AxisBase parent)
    {
        // Appends without checking for duplicates, so repeated calls with the same axis repeat
        // every forwarded setter on it.
        _vecParents.addElement(parent);
    }

    /**
     * Internal method to allow an AxisStyles object to remove 
     * references to its parent axes.
     */
    protected void removeParents()
    {
        // Leaves the style with no parents: getters then throw ArrayIndexOutOfBoundsException and
        // setters do nothing.
        _vecParents.removeAllElements();
    }

    /**
     * Return the size of week day/month designators.
     * @return the size of week day/month designators.
     */
    public final synchronized double getLabelSize()
    {
        // Reads only the first parent's value; with no parents this throws instead of returning a
        // default.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekLabelSize();
    }

    /**
     * Set the size of week day/month designators.
     */
    public final synchronized void setLabelSize(double size)
    {
        // Applies the size to each parent in insertion order; with an empty list the call does
        // nothing.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekLabelSize(size);
    }

    /**
     * Get designator label element.
     */
    public final synchronized AxisElementStatusEnum getLabelElement()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekLabelElement();
    }

    /**
     * Set whether there will be a designator label element.
     */
    public synchronized void setLabelElement(AxisElementStatusEnum el)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekLabelElement(el);
    }

    /**
     * Return the labeling of the min and max ends 
     * of designators labels.
     */
    public final synchronized AxisElementEndsEnum getLabelEnds()
    {
        return ((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekLabelEnds();
    }

    /**
     * Set labeling of the min and max ends of designators labels.
     */
    public final synchronized void setLabelEnds(AxisElementEndsEnum ends)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekLabelEnds(ends);
    }

    /**
     * Return the date/time label format to use
     * for designators labels.
     */
    public final synchronized String getLabelLevelFormat()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekLabelLevelFormat();
    }

    /**
     * Set the date/time label format to use
     * for designators labels.
     */
    public final synchronized void setLabelLevelFormat(String format)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekLabelLevelFormat(format);
    }

    /**
     * Return the names to be used for labeling the designators.
     * @return the names to be used for labeling the designators.
     */
    public final synchronized String[] getLabelDesignators()
    {
        // Returns the first parent's array as that axis returns it; this method makes no copy.
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekLabelDesignators();
    }

    /**
     * Set the names to be used for labeling the designators.
     */
    public final synchronized void setLabelDesignators(String[] names)
    {
        // The same array reference is handed to every parent.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekLabelDesignators(names);
    }

    /**
     * Return the size of the unit ticks for designators.
     * @return the size of the unit ticks for designators.
     */
    public final synchronized double getUnitSize()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekUnitSize();
    }

    /**
     * Set the size of the unit ticks for designators.
     * @param size the size of the unit ticks for designators.
     */
    public final synchronized void setUnitSize(double size)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekUnitSize(size);
    }

    /**
     * Get unit element.
     */
    public final synchronized AxisElementStatusEnum getUnitElement()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekUnitElement();
    }

    /**
     * Set unit element.
     */
    public synchronized void setUnitElement(AxisElementStatusEnum el)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekUnitElement(el);
    }

    /**
     * Return a string describing the units of the labels for designators, 
     * for example you might use UNIT_NAME="Time" and LABEL_DESIGNATORS 
     * like {"Work Day","Rest Day"}.
     * @return a string describing the units of the labels for designators.
     */
    public final synchronized String getUnitName()
    {
        return((DateTimeAxisBase)_vecParents.elementAt(0)).getWeekUnitName();
    }

    /**
     * Set a string describing the units of the labels for 
     * designators, for example you might set this to "Time".
     * @param theUnitName a string describing the units of the labels for designators.
     */
    public final synchronized void setUnitName(String theUnitName)
    {
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).setWeekUnitName(theUnitName);
    }

    /**
     * Reset the specified property to its default value.
     */
    public final synchronized void resetProperty(DateTimeDesignatorsStylePropertyEnum propId)
    {
        // Every parent resets its own value to its own default.
        for(int i=0;i<_vecParents.size();i++)
            ((DateTimeAxisBase)_vecParents.elementAt(i)).resetProperty(propId);
    }

}
