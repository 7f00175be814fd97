/*
 * Wraps the custom-period date/time style so that each label or unit setting is also remembered,
 * together with a flag saying the caller set it. This lets other code tell an explicit choice from
 * the inherited default.
 */
package com.zalnono.openviz2.axis;

class AxisSystemDateTimeCustomPeriodsStyle
    extends DateTimeCustomPeriodsStyle
{
    protected AxisSystemDateTimeCustomPeriodsStyle()
    {
    }

    /*
     *  Override set methods to remember which elements the user has set.
     */
    public final synchronized void setLabelElement(AxisElementStatusEnum aves)
    {
        // The flag stays true once set; a null argument still counts as set and is stored as null.
        _customPeriodElementSet = true;
	_customPeriodElement = aves;
	super.setLabelElement(aves);
    }

    public final synchronized void setUnitElement(AxisElementStatusEnum aves)
    {
        _customPeriodUnitSet = true;
        _customPeriodUnit = aves;
	super.setUnitElement(aves);
    }

    boolean isCustomPeriodLabelElementSet()
    {
	return _customPeriodElementSet;
    }
    AxisElementStatusEnum getCustomPeriodLabelElement()
    {
	return _customPeriodElement;
    }

    boolean isCustomPeriodUnitElementSet()
    {
	return _customPeriodUnitSet;
    }
    AxisElementStatusEnum getCustomPeriodUnitElement()
    {
	return _customPeriodUnit;
    }

    protected boolean _customPeriodElementSet = false;
    protected AxisElementStatusEnum _customPeriodElement;
    protected boolean _customPeriodUnitSet = false;
    protected AxisElementStatusEnum _customPeriodUnit;
}
