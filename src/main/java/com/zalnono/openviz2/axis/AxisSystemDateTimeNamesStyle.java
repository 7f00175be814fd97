/*
 * Extends the names date/time style to remember, for the day, month and quarter time elements,
 * each label and unit status the caller sets, plus a flag saying it was set. Every set call still
 * reaches the superclass. The getters let other code tell an explicit setting from an untouched
 * default. No code here resets a set flag to false.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeNamesStyle extends DateTimeNamesStyle
{
    protected AxisSystemDateTimeNamesStyle(AxisTimeElementEnum ate)
    {
        super(ate);
    }

    /*
     *  Override set methods to remember, per time element, which elements
     *  the user has set.
     */
    public final synchronized void setLabelElement(AxisElementStatusEnum aves) 
    {
   	// _timeElement is compared by identity, and only DAY, MONTH and QUARTER are recorded; a style
   	// built for any other element, e.g. YEAR, skips every branch and only forwards the value.
   	if (_timeElement == AxisTimeElementEnum.DAY)
	{
	    _DayElementSet = true;
	    _DayElement = aves;
	}
        else if (_timeElement == AxisTimeElementEnum.MONTH)
	{
	    _MonthElementSet = true;
	    _MonthElement = aves;
	}
        else if (_timeElement == AxisTimeElementEnum.QUARTER)
	{
	    _QuarterElementSet = true;
	    _QuarterElement = aves;
	}
	
	// Forwarding happens after recording, whichever branch was taken.
	super.setLabelElement(aves);
    }
    public final synchronized void setUnitElement(AxisElementStatusEnum aves) 
    {
        // Same dispatch as setLabelElement, but filling the unit fields: on a DAY style this sets
        // _DayUnitSet and _DayUnit and leaves _DayElementSet untouched.
        if (_timeElement == AxisTimeElementEnum.DAY)
	{
	    _DayUnitSet = true;
	    _DayUnit = aves;
	}
        else if (_timeElement == AxisTimeElementEnum.MONTH)
	{
	    _MonthUnitSet = true;
	    _MonthUnit = aves;
	}
        else if (_timeElement == AxisTimeElementEnum.QUARTER)
	{
	    _QuarterUnitSet = true;
	    _QuarterUnit = aves;
	}
	
	super.setUnitElement(aves);
    }

    boolean isDayLabelElementSet()
    {
	return _DayElementSet;
    }
    AxisElementStatusEnum getDayLabelElement()
    {
	return _DayElement;
    }
    boolean isMonthLabelElementSet()
    {
	return _MonthElementSet;
    }
    AxisElementStatusEnum getMonthLabelElement()
    {
	return _MonthElement;
    }
    boolean isQuarterLabelElementSet()
    {
	return _QuarterElementSet;
    }
    AxisElementStatusEnum getQuarterLabelElement()
    {
	return _QuarterElement;
    }

    boolean isDayUnitElementSet()
    {
	return _DayUnitSet;
    }
    AxisElementStatusEnum getDayUnitElement()
    {
	return _DayUnit;
    }
    boolean isMonthUnitElementSet()
    {
	return _MonthUnitSet;
    }
    AxisElementStatusEnum getMonthUnitElement()
    {
	return _MonthUnit;
    }
    boolean isQuarterUnitElementSet()
    {
	return _QuarterUnitSet;
    }
    AxisElementStatusEnum getQuarterUnitElement()
    {
	return _QuarterUnit;
    }

    protected boolean _DayElementSet = false;
    protected AxisElementStatusEnum _DayElement;
    protected boolean _MonthElementSet = false;
    protected AxisElementStatusEnum _MonthElement;
    protected boolean _QuarterElementSet = false;
    protected AxisElementStatusEnum _QuarterElement;

    protected boolean _DayUnitSet = false;
    protected AxisElementStatusEnum _DayUnit;
    protected boolean _MonthUnitSet = false;
    protected AxisElementStatusEnum _MonthUnit;
    protected boolean _QuarterUnitSet = false;
    protected AxisElementStatusEnum _QuarterUnit;
}
