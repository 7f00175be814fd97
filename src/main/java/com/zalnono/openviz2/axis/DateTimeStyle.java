/*
 * Groups the display settings of one date/time axis behind a single style object. Scalar settings
 * such as the tick-mark element and step, alignment, weekend and holiday colours, label qualifiers
 * and level limits are not stored here; each getter and setter forwards straight to the parent
 * DateTimeAxisBase. Per-element settings are reached through sub-style objects built once in the
 * constructor, each bound to the same parent and its own time element. The getters return those
 * same instances on every call.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.awt.Color;

/**
 * Style for a date/time axis
 */
class DateTimeStyle implements IDateTimeStyle
{
	/**
	 * Like every method here, this is synchronized on this style object, not on the parent, so two
	 * styles over the same axis do not exclude each other.
	 */
	public final synchronized AxisTimeElementEnum getMajorTickMarkTimeElement()
	{
		return _parent.getMajorTickMarkTimeElement();
	}

	public final synchronized void setMajorTickMarkTimeElement(AxisTimeElementEnum majorTickTimeElement)
	{
		_parent.setMajorTickMarkTimeElement(majorTickTimeElement);
	}

	public final synchronized Object getMajorTickMarkDateTimeReference()
	{
		return _parent.getMajorTickMarkDateTimeReference();
	}

	public final synchronized void setMajorTickMarkDateTimeReference(Object majorDateTimeReference)
	{
		// The reference is typed Object and forwarded as is; no type check happens in this class.
		_parent.setMajorTickMarkDateTimeReference(majorDateTimeReference);
	}

	public final synchronized int getMajorTickMarkDateTimeStep()
	{
		return _parent.getMajorTickMarkDateTimeStep();
	}

	public final synchronized void setMajorTickMarkDateTimeStep(int majorDateTimeStep)
	{
		_parent.setMajorTickMarkDateTimeStep(majorDateTimeStep);
	}

	public final synchronized AxisLabelAlignmentEnum getLabelAlignment()
	{
		return _parent.getLabelAlignment();
	}

	public final synchronized void setLabelAlignment(AxisLabelAlignmentEnum alignment)
	{
		_parent.setLabelAlignment(alignment);
	}

	public final synchronized Color getSaturdayLabelTextColor()
	{
		return _parent.getSaturdayLabelTextColor();
	}

	public final synchronized void setSaturdayLabelTextColor(Color color)
	{
		_parent.setSaturdayLabelTextColor(color);
	}

	public final synchronized Color getSundayLabelTextColor()
	{
		return _parent.getSundayLabelTextColor();
	}

	public final synchronized void setSundayLabelTextColor(Color color)
	{
		_parent.setSundayLabelTextColor(color);
	}

	public final synchronized Color getHolidayLabelTextColor()
	{
		return _parent.getHolidayLabelTextColor();
	}

	public final synchronized void setHolidayLabelTextColor(Color color)
	{
		_parent.setHolidayLabelTextColor(color);
	}

	public final synchronized Color getTimePeriodLabelTextColor()
	{
		return _parent.getTimePeriodLabelTextColor();
	}

	public final synchronized void setTimePeriodLabelTextColor(Color color)
	{
		_parent.setTimePeriodLabelTextColor(color);
	}

	public final synchronized String[] getTimeLabelQualifiers()
	{
		// The array is forwarded without a copy in this class, so whether callers share it with
		// the axis depends on the parent.
		return _parent.getTimeLabelQualifiers();
	}

	public final synchronized void setTimeLabelQualifiers(String[] qualifiers)
	{
		_parent.setTimeLabelQualifiers(qualifiers);
	}

	public final synchronized AxisLabelNameFormatEnum getLabelNameFormat()
	{
		return _parent.getLabelNameFormat();
	}

	public final synchronized void setLabelNameFormat(AxisLabelNameFormatEnum format)
	{
		_parent.setLabelNameFormat(format);
	}

	/**
	 * Returns the instance created in the constructor, so changes made through it reach this
	 * axis's per-second settings directly.
	 */
	public final synchronized IDateTimeNumbersStyle getSeconds() 
	{
		return _seconds;
	}

	public final synchronized IDateTimeNumbersStyle getMinutes() 
	{
		return _minutes;
	}

	public final synchronized IDateTimeNumbersStyle getHours() 
	{
		return _hours;
	}

	public final synchronized IDateTimeNamesStyle getDays() 
	{
		return _days;
	}

	public final synchronized IDateTimeDesignatorsStyle getWeeks() 
	{
		return _weeks;
	}

	public final synchronized IDateTimeNamesStyle getMonths() 
	{
		return _months;
	}

	public final synchronized IDateTimeNamesStyle getQuarters() 
	{
		return _quarters;
	}

	public final synchronized IDateTimeNumbersStyle getYears()
	{
		return _years;
	}

	public final synchronized IDateTimeMasterLabelStyle getMaster() 
	{
		return _master;
	}

	public final synchronized IDateTimeCustomPeriodsStyle getCustomPeriods()
	{
		return _customPeriods;
	}

	public final synchronized TimeElementAlgorithmEnum getTimeElementAlgorithm()
	{		
		return _parent.getTimeElementAlgorithm();
	}

	public final synchronized void setTimeElementAlgorithm(TimeElementAlgorithmEnum algorithm)
	{
		_parent.setTimeElementAlgorithm(algorithm);						
	}

	public final synchronized int getMaximumlabelLevels()
	{
		// The interface spells this Maximumlabel with a lower-case l while the parent uses
		// MaximumLabel; this method simply forwards to it.
		return _parent.getMaximumLabelLevels();
	}

	public final synchronized void setMaximumlabelLevels(int levels)
	{
		_parent.setMaximumLabelLevels(levels);
	}

	public final synchronized LabelLevelsReductionEnum getLabelLevelsReduction()
	{
		return _parent.getLabelLevelsReduction();
	}

	public final synchronized void setLabelLevelsReduction(LabelLevelsReductionEnum reduction)
	{
		_parent.setLabelLevelsReduction(reduction);
	}

	// reset the property on the parent axis
	public final synchronized void resetProperty(DateTimeStylePropertyEnum propertyName)
	{
		// Only axis-wide properties are reset here; the numbers sub-styles reset per-element
		// properties through their own resetProperty.
		_parent.resetProperty(propertyName);
	}

	protected DateTimeStyle(DateTimeAxisBase parent)
	{
		_parent = parent;
		// Seconds, minutes, hours and years use the numbers style, days, months and quarters the
		// names style, and weeks the designators style. Each gets this single parent, so its
		// setters affect only this axis.
		_seconds = new DateTimeNumbersStyle(parent, AxisTimeElementEnum.SECOND);
		_minutes = new DateTimeNumbersStyle(parent, AxisTimeElementEnum.MINUTE);
		_hours = new DateTimeNumbersStyle(parent, AxisTimeElementEnum.HOUR);
		_days = new DateTimeNamesStyle(parent, AxisTimeElementEnum.DAY);
		_weeks = new DateTimeDesignatorsStyle(parent, AxisTimeElementEnum.WEEK);
		_months = new DateTimeNamesStyle(parent, AxisTimeElementEnum.MONTH);
		_quarters = new DateTimeNamesStyle(parent, AxisTimeElementEnum.QUARTER);
		_years = new DateTimeNumbersStyle(parent, AxisTimeElementEnum.YEAR);
		// The master and custom-period styles are built from the parent alone, with no time
		// element.
		_master = new DateTimeMasterLabelStyle(parent);
		_customPeriods = new DateTimeCustomPeriodsStyle(parent);
	}	

	/**
	 * Target of every scalar getter and setter; it must be non-null, since no method checks it.
	 */
	protected DateTimeAxisBase _parent;
	protected DateTimeNumbersStyle _seconds;
	protected DateTimeNumbersStyle _minutes;
	protected DateTimeNumbersStyle _hours;
	protected DateTimeNamesStyle _days;
	protected DateTimeDesignatorsStyle _weeks;
	protected DateTimeNamesStyle _months;
	protected DateTimeNamesStyle _quarters;
	protected DateTimeNumbersStyle _years;
	protected DateTimeMasterLabelStyle _master;
	protected DateTimeCustomPeriodsStyle _customPeriods;
}
