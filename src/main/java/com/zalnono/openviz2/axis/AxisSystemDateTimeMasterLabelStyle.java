package com.zalnono.openviz2.axis;

/**
 * Master-label style tied to one axis system, which it notifies on every change of the label
 * element.
 */
class AxisSystemDateTimeMasterLabelStyle extends DateTimeMasterLabelStyle
{
    protected AxisSystemDateTimeMasterLabelStyle(AxisSystem as)
    {
        _axisSystem = as;
    }

    /*
     *  Override set method to remember the user's setting and notify the
     *  axis system that an update is needed.
     */
    public final synchronized void setLabelElement(AxisElementStatusEnum aes)
    {
        _masterLabelElementSet = true;
        _masterLabelElement = aes;
        super.setLabelElement(aes);
	// Notification comes after the superclass is updated, so the axis system sees the new value.
	_axisSystem.sendUpdateNeeded();
    }

    boolean isMasterLabelElementSet()
    {
	return _masterLabelElementSet;
    }
    AxisElementStatusEnum getMasterLabelElement()
    {
	return _masterLabelElement;
    }

    protected boolean _masterLabelElementSet = false;
    protected AxisElementStatusEnum _masterLabelElement;
    protected AxisSystem _axisSystem;
}
