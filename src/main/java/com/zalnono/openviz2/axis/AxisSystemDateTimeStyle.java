/*
 * Fans date/time axis style settings out to every date/time axis attached to the axis system. Each
 * single-value property is read from the first attached parent and written to all of them in turn,
 * so the getters assume the parents agree. Per-unit label formatting lives in child styles, one
 * for each time unit plus the master label and custom periods, and these receive the same parents
 * through setParent and removeParents. Package-level is/get pairs report, for each unit, whether a
 * label or unit element status was recorded in the matching child style and what that status is.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * Within this class, _vecParents changes only in setParent and removeParents, and both also
 * forward to every child style, so the child styles always see the same parents as this object.
 */
class AxisSystemDateTimeStyle implements IDateTimeStyle
{
   /**
    * Passed only to the master label style; the other child styles are built without it.
    */
   protected AxisSystem _axisSystem;

   /**
    * Attached axes, in the order setParent was called. Every property accessor casts the entries
    * to DateTimeAxisBase, while setParent accepts any AxisBase, so only date/time axes may be
    * added or the casts throw ClassCastException.
    */
   protected Vector _vecParents = new Vector();

   /**
    * Child styles are each built for one AxisTimeElementEnum constant in the constructor: seconds,
    * minutes, hours and years use the numbers style, days, months and quarters the names style,
    * and weeks the designators style.
    */
   protected AxisSystemDateTimeNumbersStyle _seconds;

   protected AxisSystemDateTimeNumbersStyle _minutes;

   protected AxisSystemDateTimeNumbersStyle _hours;


   protected AxisSystemDateTimeNamesStyle _days;

   protected AxisSystemDateTimeDesignatorsStyle _weeks;


   protected AxisSystemDateTimeNamesStyle _months;

   protected AxisSystemDateTimeNamesStyle _quarters;


   protected AxisSystemDateTimeNumbersStyle _years;


   /**
    * Master label style, the only child built with a reference to the axis system.
    */
   protected AxisSystemDateTimeMasterLabelStyle _master;


   /**
    * Custom periods style, built with no arguments and given parents only through setParent.
    */
   protected AxisSystemDateTimeCustomPeriodsStyle _customPeriods;

   /**
    * Creates all child styles with no parents. Until setParent has been called, every single-value
    * getter fails, because elementAt(0) on an empty Vector throws ArrayIndexOutOfBoundsException.
    */
   protected AxisSystemDateTimeStyle(final AxisSystem axisSystem)
   {
      _axisSystem = axisSystem;
      _seconds = new AxisSystemDateTimeNumbersStyle(AxisTimeElementEnum.SECOND);
      _minutes = new AxisSystemDateTimeNumbersStyle(AxisTimeElementEnum.MINUTE);
      _hours = new AxisSystemDateTimeNumbersStyle(AxisTimeElementEnum.HOUR);
      _days = new AxisSystemDateTimeNamesStyle(AxisTimeElementEnum.DAY);
      _weeks = new AxisSystemDateTimeDesignatorsStyle(AxisTimeElementEnum.WEEK);
      _months = new AxisSystemDateTimeNamesStyle(AxisTimeElementEnum.MONTH);
      _quarters = new AxisSystemDateTimeNamesStyle(AxisTimeElementEnum.QUARTER);
      _years = new AxisSystemDateTimeNumbersStyle(AxisTimeElementEnum.YEAR);
      _master = new AxisSystemDateTimeMasterLabelStyle(_axisSystem);
      _customPeriods = new AxisSystemDateTimeCustomPeriodsStyle();
   }

   /**
    * Adds one more parent and forwards it to all ten child styles. Adding the same axis twice
    * stores it twice, and each setter then writes to it twice.
    */
   protected void setParent(final AxisBase parent)
   {
      _vecParents.addElement(parent);
      _seconds.setParent(parent);
      _minutes.setParent(parent);
      _hours.setParent(parent);
      _days.setParent(parent);
      _weeks.setParent(parent);
      _months.setParent(parent);
      _quarters.setParent(parent);
      _years.setParent(parent);
      _master.setParent(parent);
      _customPeriods.setParent(parent);
   }

   /**
    * Empties this parent list and every child's. Afterwards the getters throw until a parent is
    * added again, and the setters do nothing.
    */
   protected void removeParents()
   {
      _vecParents.removeAllElements();
      _seconds.removeParents();
      _minutes.removeParents();
      _hours.removeParents();
      _days.removeParents();
      _weeks.removeParents();
      _months.removeParents();
      _quarters.removeParents();
      _years.removeParents();
      _master.removeParents();
      _customPeriods.removeParents();
   }

   /**
    * Getters like this one read only parent 0. For example, with two axes whose steps are 1 and 5,
    * getMajorTickMarkDateTimeStep returns 1, and the matching setter makes both equal again.
    */
   public final synchronized AxisTimeElementEnum getMajorTickMarkTimeElement()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMajorTickMarkTimeElement();
   }

   /**
    * Setters visit the parents in insertion order. With no parents the loop runs zero times and
    * the value is not stored anywhere.
    */
   public final synchronized void setMajorTickMarkTimeElement(final AxisTimeElementEnum majorTickMarkTimeElement)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setMajorTickMarkTimeElement(majorTickMarkTimeElement);
   }

   public final synchronized Object getMajorTickMarkDateTimeReference()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMajorTickMarkDateTimeReference();
   }

   /**
    * The reference is typed Object and goes unchanged to each parent; which types it accepts is up
    * to DateTimeAxisBase.
    */
   public final synchronized void setMajorTickMarkDateTimeReference(final Object majorTickMarkDateTimeReference)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setMajorTickMarkDateTimeReference(majorTickMarkDateTimeReference);
   }

   public final synchronized int getMajorTickMarkDateTimeStep()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMajorTickMarkDateTimeStep();
   }

   public final synchronized void setMajorTickMarkDateTimeStep(final int majorTickMarkDateTimeStep)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setMajorTickMarkDateTimeStep(majorTickMarkDateTimeStep);
   }

   public final synchronized AxisLabelAlignmentEnum getLabelAlignment()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getLabelAlignment();
   }

   public final synchronized void setLabelAlignment(final AxisLabelAlignmentEnum labelAlignment)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setLabelAlignment(labelAlignment);
   }

   public final synchronized Color getSaturdayLabelTextColor()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSaturdayLabelTextColor();
   }

   public final synchronized void setSaturdayLabelTextColor(final Color saturdayLabelTextColor)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setSaturdayLabelTextColor(saturdayLabelTextColor);
   }

   public final synchronized Color getSundayLabelTextColor()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSundayLabelTextColor();
   }

   public final synchronized void setSundayLabelTextColor(final Color sundayLabelTextColor)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setSundayLabelTextColor(sundayLabelTextColor);
   }

   public final synchronized Color getHolidayLabelTextColor()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHolidayLabelTextColor();
   }

   public final synchronized void setHolidayLabelTextColor(final Color holidayLabelTextColor)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setHolidayLabelTextColor(holidayLabelTextColor);
   }

   public final synchronized Color getTimePeriodLabelTextColor()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getTimePeriodLabelTextColor();
   }

   public final synchronized void setTimePeriodLabelTextColor(final Color timePeriodLabelTextColor)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setTimePeriodLabelTextColor(timePeriodLabelTextColor);
   }

   public final synchronized String[] getTimeLabelQualifiers()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getTimeLabelQualifiers();
   }

   /**
    * Every parent receives the same array reference as the caller passed.
    */
   public final synchronized void setTimeLabelQualifiers(final String[] timeLabelQualifiers)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setTimeLabelQualifiers(timeLabelQualifiers);
   }

   public final synchronized AxisLabelNameFormatEnum getLabelNameFormat()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getLabelNameFormat();
   }

   public final synchronized void setLabelNameFormat(final AxisLabelNameFormatEnum labelNameFormat)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setLabelNameFormat(labelNameFormat);
   }

   /**
    * The child-style getters return the held objects themselves, not copies, so callers share them
    * with this class.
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
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getTimeElementAlgorithm();
   }

   public final synchronized void setTimeElementAlgorithm(final TimeElementAlgorithmEnum timeElementAlgorithm)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setTimeElementAlgorithm(timeElementAlgorithm);
   }

   public final synchronized int getMaximumlabelLevels()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMaximumLabelLevels();
   }

   public final synchronized void setMaximumlabelLevels(final int maximumlabelLevels)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setMaximumLabelLevels(maximumlabelLevels);
   }

   public final synchronized LabelLevelsReductionEnum getLabelLevelsReduction()
   {
      return ((DateTimeAxisBase)_vecParents.elementAt(0)).getLabelLevelsReduction();
   }

   public final synchronized void setLabelLevelsReduction(final LabelLevelsReductionEnum labelLevelsReduction)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).setLabelLevelsReduction(labelLevelsReduction);
   }

   /**
    * These package-level pairs are neither synchronized nor routed through the parents. Each reads
    * straight from one child style: the is call tells whether a status was recorded, and the get
    * call returns that status.
    */
   boolean isMasterLabelElementSet()
   {
      return _master.isMasterLabelElementSet();
   }

   AxisElementStatusEnum getMasterLabelElement()
   {
      return _master.getMasterLabelElement();
   }

   boolean isSecondLabelElementSet()
   {
      return _seconds.isSecondLabelElementSet();
   }

   AxisElementStatusEnum getSecondLabelElement()
   {
      return _seconds.getSecondLabelElement();
   }

   boolean isMinuteLabelElementSet()
   {
      return _minutes.isMinuteLabelElementSet();
   }

   AxisElementStatusEnum getMinuteLabelElement()
   {
      return _minutes.getMinuteLabelElement();
   }

   boolean isHourLabelElementSet()
   {
      return _hours.isHourLabelElementSet();
   }

   AxisElementStatusEnum getHourLabelElement()
   {
      return _hours.getHourLabelElement();
   }

   boolean isDayLabelElementSet()
   {
      return _days.isDayLabelElementSet();
   }

   AxisElementStatusEnum getDayLabelElement()
   {
      return _days.getDayLabelElement();
   }

   boolean isWeekLabelElementSet()
   {
      return _weeks.isWeekLabelElementSet();
   }

   AxisElementStatusEnum getWeekLabelElement()
   {
      return _weeks.getWeekLabelElement();
   }

   boolean isMonthLabelElementSet()
   {
      return _months.isMonthLabelElementSet();
   }

   AxisElementStatusEnum getMonthLabelElement()
   {
      return _months.getMonthLabelElement();
   }

   boolean isQuarterLabelElementSet()
   {
      return _quarters.isQuarterLabelElementSet();
   }

   AxisElementStatusEnum getQuarterLabelElement()
   {
      return _quarters.getQuarterLabelElement();
   }

   boolean isYearLabelElementSet()
   {
      return _years.isYearLabelElementSet();
   }

   AxisElementStatusEnum getYearLabelElement()
   {
      return _years.getYearLabelElement();
   }

   boolean isCustomPeriodLabelElementSet()
   {
      return _customPeriods.isCustomPeriodLabelElementSet();
   }

   AxisElementStatusEnum getCustomPeriodLabelElement()
   {
      return _customPeriods.getCustomPeriodLabelElement();
   }

   /**
    * The unit element pairs mirror the label pairs above and read from the same child for each
    * unit.
    */
   boolean isSecondUnitElementSet()
   {
      return _seconds.isSecondUnitElementSet();
   }

   AxisElementStatusEnum getSecondUnitElement()
   {
      return _seconds.getSecondUnitElement();
   }

   boolean isMinuteUnitElementSet()
   {
      return _minutes.isMinuteUnitElementSet();
   }

   AxisElementStatusEnum getMinuteUnitElement()
   {
      return _minutes.getMinuteUnitElement();
   }

   boolean isHourUnitElementSet()
   {
      return _hours.isHourUnitElementSet();
   }

   AxisElementStatusEnum getHourUnitElement()
   {
      return _hours.getHourUnitElement();
   }

   boolean isDayUnitElementSet()
   {
      return _days.isDayUnitElementSet();
   }

   AxisElementStatusEnum getDayUnitElement()
   {
      return _days.getDayUnitElement();
   }

   boolean isWeekUnitElementSet()
   {
      return _weeks.isWeekUnitElementSet();
   }

   AxisElementStatusEnum getWeekUnitElement()
   {
      return _weeks.getWeekUnitElement();
   }

   boolean isMonthUnitElementSet()
   {
      return _months.isMonthUnitElementSet();
   }

   AxisElementStatusEnum getMonthUnitElement()
   {
      return _months.getMonthUnitElement();
   }

   boolean isQuarterUnitElementSet()
   {
      return _quarters.isQuarterUnitElementSet();
   }

   AxisElementStatusEnum getQuarterUnitElement()
   {
      return _quarters.getQuarterUnitElement();
   }

   boolean isYearUnitElementSet()
   {
      return _years.isYearUnitElementSet();
   }

   AxisElementStatusEnum getYearUnitElement()
   {
      return _years.getYearUnitElement();
   }

   boolean isCustomPeriodUnitElementSet()
   {
      return _customPeriods.isCustomPeriodUnitElementSet();
   }

   AxisElementStatusEnum getCustomPeriodUnitElement()
   {
      return _customPeriods.getCustomPeriodUnitElement();
   }

   /**
    * Resets the property on every parent only; child styles are not touched, and with no parents
    * nothing happens.
    */
   public final synchronized void resetProperty(final DateTimeStylePropertyEnum property)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DateTimeAxisBase)_vecParents.elementAt(i)).resetProperty(property);
   }
}
