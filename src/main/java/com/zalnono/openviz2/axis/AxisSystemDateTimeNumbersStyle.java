/*
 * Extends the numbers date/time style to remember, for the second, minute, hour and year time
 * elements, each label and unit status the caller sets, together with a set flag. Each setter
 * records into the fields for the style's own time element and then always delegates to the
 * superclass. The getters report only what was set explicitly. No code here clears a flag once it
 * is true.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeNumbersStyle extends DateTimeNumbersStyle
{
    protected AxisSystemDateTimeNumbersStyle(AxisTimeElementEnum ate)
    {
        super(ate);
    }

    /*
     *  Override set methods to remember, per time element, which elements
     *  the user has set.
     */
    public final synchronized void setLabelElement(AxisElementStatusEnum aele) 
    {
   	// Only SECOND, MINUTE, HOUR and YEAR are matched by identity; a style for another element,
   	// such as DAY, records nothing and only forwards the value.
   	if (_timeElement == AxisTimeElementEnum.SECOND)
	{
	    _secondElementSet = true;
	    _secondElement = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.MINUTE)
	{
	    _minuteElementSet = true;
	    _minuteElement = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.HOUR)
	{
	    _hourElementSet = true;
	    _hourElement = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.YEAR)
	{
	    _yearElementSet = true;
	    _yearElement = aele;
	}
	
	// Runs for every time element, after any recording, so the superclass always receives the
	// value.
	super.setLabelElement(aele);
    }
    public final synchronized void setUnitElement(AxisElementStatusEnum aele) 
    {
        // Mirrors setLabelElement for the unit fields: on an HOUR style, setUnitElement(x) sets
        // _hourUnitSet to true and _hourUnit to x, leaving the label fields and the other elements
        // unchanged.
        if (_timeElement == AxisTimeElementEnum.SECOND)
	{
	    _secondUnitSet = true;
	    _secondUnit = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.MINUTE)
	{
	    _minuteUnitSet = true;
	    _minuteUnit = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.HOUR)
	{
	    _hourUnitSet = true;
	    _hourUnit = aele;
	}
        else if (_timeElement == AxisTimeElementEnum.YEAR)
	{
	    _yearUnitSet = true;
	    _yearUnit = aele;
	}
	
	super.setUnitElement(aele);
    }

    boolean isSecondLabelElementSet()
    {
	return _secondElementSet;
    }
    AxisElementStatusEnum getSecondLabelElement()
    {
	return _secondElement;
    }
    boolean isMinuteLabelElementSet()
    {
	return _minuteElementSet;
    }
    AxisElementStatusEnum getMinuteLabelElement()
    {
	return _minuteElement;
    }
    boolean isHourLabelElementSet()
    {
	return _hourElementSet;
    }
    AxisElementStatusEnum getHourLabelElement()
    {
	return _hourElement;
    }
    boolean isYearLabelElementSet()
    {
	return _yearElementSet;
    }
    AxisElementStatusEnum getYearLabelElement()
    {
	return _yearElement;
    }

    boolean isSecondUnitElementSet()
    {
	return _secondUnitSet;
    }
    AxisElementStatusEnum getSecondUnitElement()
    {
	return _secondUnit;
    }
    boolean isMinuteUnitElementSet()
    {
	return _minuteUnitSet;
    }
    AxisElementStatusEnum getMinuteUnitElement()
    {
	return _minuteUnit;
    }
    boolean isHourUnitElementSet()
    {
	return _hourUnitSet;
    }
    AxisElementStatusEnum getHourUnitElement()
    {
	return _hourUnit;
    }
    boolean isYearUnitElementSet()
    {
	return _yearUnitSet;
    }
    AxisElementStatusEnum getYearUnitElement()
    {
	return _yearUnit;
    }

    /**
     * Each flag starts false and each value null until the matching setter runs, so a false flag
     * means never set, while a true flag means set, even if the value set was null.
     */
    protected boolean _secondElementSet = false;
    protected AxisElementStatusEnum _secondElement;
    protected boolean _minuteElementSet = false;
    protected AxisElementStatusEnum _minuteElement;
    protected boolean _hourElementSet = false;
    protected AxisElementStatusEnum _hourElement;
    protected boolean _yearElementSet = false;
    protected AxisElementStatusEnum _yearElement;

    protected boolean _secondUnitSet = false;
    protected AxisElementStatusEnum _secondUnit;
    protected boolean _minuteUnitSet = false;
    protected AxisElementStatusEnum _minuteUnit;
    protected boolean _hourUnitSet = false;
    protected AxisElementStatusEnum _hourUnit;
    protected boolean _yearUnitSet = false;
    protected AxisElementStatusEnum _yearUnit;
}
