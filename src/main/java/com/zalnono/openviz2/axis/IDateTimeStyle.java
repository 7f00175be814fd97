package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.awt.Color;

/**
    Defines the Date Time axis style properties and related child objects.
    <P>
    This interface defines the following sub-objects:
    <UL>
    <LI>{@link #getSeconds} = Seconds</LI>
    <LI>{@link #getMinutes} = Minutes</LI>
    <LI>{@link #getHours} = Hours</LI>
    <LI>{@link #getDays} = Days</LI>
    <LI>{@link #getWeeks} = Weeks</LI>
    <LI>{@link #getMonths} = Months</LI>
    <LI>{@link #getQuarters} = Quarters</LI>
    <LI>{@link #getYears} = Years</LI>
    <LI>{@link #getMaster} = Master</LI>
    <LI>{@link #getCustomPeriods} = CustomPeriods</LI>
    </UL>
    <P>
    It also provides the following properties:
    <UL>
    <LI>{@link #getLabelAlignment}</LI>
    <LI>{@link #getSaturdayLabelTextColor}</LI>
    <LI>{@link #getSundayLabelTextColor}</LI>
    <LI>{@link #getHolidayLabelTextColor}</LI>
    <LI>{@link #getTimePeriodLabelTextColor}</LI>
    <LI>{@link #getLabelNameFormat}</LI>
    <LI>{@link #getTimeElementAlgorithm}</LI>
    <LI>{@link #getMaximumlabelLevels}</LI>
    <LI>{@link #getLabelLevelsReduction}</LI>
    </UL>
*/
public interface IDateTimeStyle {
    /**
     *  Indicates a major tick mark time period.
     */
    public AxisTimeElementEnum getMajorTickMarkTimeElement();

    /**
     *  Indicates a major tick mark time period.
     */
    public void setMajorTickMarkTimeElement(AxisTimeElementEnum value);

    /**
     *  Indicates a major tick mark time reference.
     */
    public Object getMajorTickMarkDateTimeReference();

    /**
     *  Indicates a major tick mark time reference.
     */
    public void setMajorTickMarkDateTimeReference(Object value);

    /**
     *  Indicates a major tick mark time period step size.
     */
    public int getMajorTickMarkDateTimeStep();

    /**
     *  Indicates a major tick mark time period step size.
     */
    public void setMajorTickMarkDateTimeStep(int value);

    /**
     *  The label alignment.
     */
    public AxisLabelAlignmentEnum getLabelAlignment();

    /**
     *  The label alignment.
     */
    public void setLabelAlignment(AxisLabelAlignmentEnum value);

    /**
     *  The Saturday label text color.
     */
    public Color getSaturdayLabelTextColor();

    /**
     *  The Saturday label text color.
     */
    public void setSaturdayLabelTextColor(Color value);

    /**
     *  The Sunday label text color.
     */
    public Color getSundayLabelTextColor();

    /**
     *  The Sunday label text color.
     */
    public void setSundayLabelTextColor(Color value);

    /**
     *  The Holiday label text color.
     */
    public Color getHolidayLabelTextColor();

    /**
     *  The Holiday label text color.
     */
    public void setHolidayLabelTextColor(Color value);

    /**
     *  The Time Period label text color.
     */
    public Color getTimePeriodLabelTextColor();

    /**
     *  The Time Period label text color.
     */
    public void setTimePeriodLabelTextColor(Color value);

    /**
     *  Time label qualifiers.
     */
    public String[] getTimeLabelQualifiers();

    /**
     *  Time label qualifiers.
     */
    public void setTimeLabelQualifiers(String[] value);

    /**
     *  The label name format for automatic label names.
     */
    public AxisLabelNameFormatEnum getLabelNameFormat();

    /**
     *  The label name format for automatic label names.
     */
    public void setLabelNameFormat(AxisLabelNameFormatEnum value);


    /**
     *  The seconds style.
     */
    public IDateTimeNumbersStyle getSeconds();


    /**
     *  The minutes style.
     */
    public IDateTimeNumbersStyle getMinutes();


    /**
     *  The hours style.
     */
    public IDateTimeNumbersStyle getHours();


    /**
     *  The day of the week style.
     */
    public IDateTimeNamesStyle getDays();


    /**
     *  The week style.
     */
    public IDateTimeDesignatorsStyle getWeeks();


    /**
     *  The month of the year style.
     */
    public IDateTimeNamesStyle getMonths();


    /**
     *  The quarters style.
     */
    public IDateTimeNamesStyle getQuarters();


    /**
     *  The years style.
     */
    public IDateTimeNumbersStyle getYears();


    /**
     *  The master label style.
     */
    public IDateTimeMasterLabelStyle getMaster();


    /**
     *  The customized time period labels style.
     */
    public IDateTimeCustomPeriodsStyle getCustomPeriods();

    /**
     *  The algorithm used to drive label and tick mark time intervals.
     */
    public TimeElementAlgorithmEnum getTimeElementAlgorithm();

    /**
     *  The algorithm used to drive label and tick mark time intervals.
     */
    public void setTimeElementAlgorithm(TimeElementAlgorithmEnum value);

    /**
     *  The maximum number of label levels.
     */
    public int getMaximumlabelLevels();

    /**
     *  The maximum number of label levels.
     */
    public void setMaximumlabelLevels(int value);

    /**
     *  The policy for the reduction of time label levels.
     */
    public LabelLevelsReductionEnum getLabelLevelsReduction();

    /**
     *  The policy for the reduction of time label levels.
     */
    public void setLabelLevelsReduction(LabelLevelsReductionEnum value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(DateTimeStylePropertyEnum propertyId);    

}
