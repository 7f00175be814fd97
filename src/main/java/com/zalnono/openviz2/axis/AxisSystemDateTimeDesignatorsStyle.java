/*
 * Records the label and unit status the caller sets on a designators style, alongside a flag that
 * turns true at the first set call, then passes the value on to the superclass.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

class AxisSystemDateTimeDesignatorsStyle extends DateTimeDesignatorsStyle
{
    protected AxisSystemDateTimeDesignatorsStyle(AxisTimeElementEnum ate)
    {
        super(ate);
    }

    public final synchronized void setLabelElement(AxisElementStatusEnum aes)
    {
        // Recording happens whatever time element the constructor received; the value always lands
        // in the Week fields.
        _WeekElementSet = true;
        _WeekElement = aes;
	super.setLabelElement(aes);
    }

    public final synchronized void setUnitElement(AxisElementStatusEnum aes)
    {

        _WeekUnitSet = true;
        _WeekUnit = aes;
	super.setUnitElement(aes);
    }

    boolean isWeekLabelElementSet()
    {
	return _WeekElementSet;
    }
    AxisElementStatusEnum getWeekLabelElement()
    {
	return _WeekElement;
    }

    boolean isWeekUnitElementSet()
    {
	return _WeekUnitSet;
    }
    AxisElementStatusEnum getWeekUnitElement()
    {
	return _WeekUnit;
    }

    protected boolean _WeekElementSet = false;
    protected AxisElementStatusEnum _WeekElement;
    protected boolean _WeekUnitSet = false;
    protected AxisElementStatusEnum _WeekUnit;

}
