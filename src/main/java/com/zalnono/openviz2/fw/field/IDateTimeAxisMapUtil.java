package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.layout.AxisHolidayStatusEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.AxisTimePeriodStatusEnum;
import com.zalnono.openviz2.layout.AxisWeekendStatusEnum;

/**
 * Public interface for a 1D Utility Axis Map object.
 *
 */
public interface IDateTimeAxisMapUtil
{
    /*
     * Gets starting date-time for general axis or a null object if not set.
     * 
     * @return the method returns the starting date-time for a general axis or
     * a null object(of Object) if not set.
     */
    public Object getStartDateTime();

    /*
     * Gets ending date-time for general axis or a null object if not set.
     * 
     * @return the method returns the ending date-time for a general axis or a
     * null object(of Object) if not set.
     */
    public Object getEndDateTime();

    /*
     * Gets starting date-time coordinate for a general axis.
     * 
     * @return the method returns the starting date-time coordinate for a
     * general axis.
     */
    public double getStartCoordinate();

    /*
     * Gets ending date-time coordinate for a general axis.
     * 
     * @return the method returns the ending date-time coordinate for a general
     * axis.
     */
    public double getEndCoordinate();

    /*
     * Gets weekend treatment.
     * 
     * @return the method returns the AxisWeekendStatusEnum value corresponding
     * to the weekend treatment.
     */
    public AxisWeekendStatusEnum getWeekendStatus();

    /*
     * Gets holiday treatment.
     * 
     * @return the method returns the AxisHolidayStatusEnum value corresponding 
     * to the holiday treatment.
     */
    public AxisHolidayStatusEnum getHolidayStatus();

    /*
     * Gets time period treatment.
     * 
     * @return the method returns the AxisTimePeriodStatusEnum value
     * corresponding to the time period treatment.
     */
    public AxisTimePeriodStatusEnum getTimePeriodStatus();

    /*
     * Gets the holiday dates (or null if none are set) .
     * 
     * @return the method returns an array of datetime values (or a null object)
     * representing the holiday dates.
     */
    public Object[] getHolidayDates();

    /*
     * Gets time periods (or null if no custom time periods are set) .
     * 
     * @return the method returns the array of date time info objects (or a null
     * object) representing the time periods.
     */
    public Object[] getTimePeriods();

    /*
     * Gets the first month of the quarters for this axis.
     * 
     * @return the method returns the long (integer) giving the first month of the
     * quarters for this axis.
     */
    public int getFirstQuarterMonth();

    /*
     * Utility method to go from a compressed date-time element to an
     * uncompressed value if it's not the shrink factor for weekends which is
     * always 2.  Depending on your mapping of the element to the axis, the 
     * resultant uncompressed data-time may be off. for whole days use 
     * getUncompressedWholeDaysFromCompressed() instead.
     * 
     * @param eElement Element to get the uncompressed value of.
     * 
     * @param compressedValue the compressed value for the date-time element.
     *   
     * @return the method returns the uncompressed value for a date-time element
     * from a compressed date-time element that was computed with a compression
     * factor.
     */
    public double getUncompressedTimeElementFromCompressed(
        AxisTimeElementEnum eElement,
        double compressedValue);

    /*
     * Utility method to go from an uncompressed date-time element to a
     * compressed value if it's not the shrink factor for weekends which is
     * always 2.  Depending on your mapping of the element to the axis, the
     * resultant compressed data-time may be off. for whole days use 
     * getCompressedWholeDaysFromUncompressed() instead. 
     * 
     * @param eElement Element to get the compressed value of.
     * 
     * @param nUncompressedValue the uncompressed value for the date-time
     * element.
     * 
     * @return the method returns the compressed value for a date-time element
     * from an uncompressed date-time element that was computed with a
     * compression factor.
     */
    public double getCompressedTimeElementFromUncompressed(
        AxisTimeElementEnum eElement,
        double nUncompressedValue);

    /*
     * Utility method to check if a particular date is a holiday. The date's
     * time element is ignored so this is not meant to be done for time of day
     * calculation.
     * 
     * @param dateTime the date time in axis coordinates to check.
     * 
     * @return the method returns true if the date is a holiday or an exception if
     * the dateTime object is not an axis coordinate.
     */
    public boolean isHoliday(double dateTime);

    /*
     * Utility method to check if a particular dateTime is in a time period. The
     * date's time element is ignored so this is not meant to be done for time of
     * day calculation.
     * 
     * @param dateTime the dateTime in axis coordinates to check.
     * 
     * @return the method returns true if the dateTime is in a time period or an
     * exception if the dateTime object is not valid.
     */
    public boolean isWithinTimePeriods(double dateTime);

    /*
     * Utility method to get the non-discrete coordinate of an axis that the
     * time mapped corresponds to. This should only be used with whole days
     * (time element set to AXIS_TIME_ELEMENT_DAY of all 0's).
     * 
     * @param uncompressedTime the time to get the non-discrete coordinate.
     * 
     * @return the method returns the non-discrete coordinate of an axis that the
     * time mapped corresponds to (in the format used by this axis).
     */
    public double getUncompressedWholeDaysFromCompressed(
        double uncompressedTime);

    /*
     * Utility method to get the non-discrete coordinate of an axis that the
     * time mapped corresponds to. This should only be used with whole days
     * (time element set to AXIS_TIME_ELEMENT_DAY of all 0's).
     * 
     * @param compressedCoordinate The coordinate to get the time value of.
     * 
     * @return the method returns the time in the axis time format for a particular
     * non-discrete coordinate position on an axis.
     */
    public double getCompressedWholeDaysFromUncompressed(
        double compressedCoordinate);

}
