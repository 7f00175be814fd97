package com.zalnono.openviz2.axis.util;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class supporting daytime attributes calculations.
 * <br><br>
 * This class recalculates support attributes such as day of month, day of year, day of week, and weeks of year if the date/time
 * are changed. The attributes provided are day of month, day of year, day of week, weeks of year, fortnights, month, quarters
 * and a year. This class is used for providing time attributes to the TimeAxis and related classes.
 * <br><br>
 * YYYYMMDD integer representation of year, month and day
 * <br><br>
 * where YYYY is four digit year (1601, 1602 ...)
 * <br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MM is two digit month (01=January, ..., 12=December)
 * <br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;DD is two digit day (01, 02 ...)
 * <br><br>
 * <br>
 * HHMMSS integer representation of hours, minutes and seconds
 * <br><br>
 * where HH is two digits hour (00, 01 ...)
 * <br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MM is two digit minute (00, 01 ...)
 * <br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;SS is two digit second (00, 01 ...)
 * <br><br>
 * The oldest date supported is 01-JAN-1601T00:00:00.
 * <br><br>
 * The DateTimeAttributes object has a day numbering system where January 1 1601 is day 1 and
 * subsequent days are numbered accordingly. Week numbering has Monday as the first day of week. The fortnight
 * numbering starts at Fortnight 1. Month numbering starts with 1. Four months periods are called tertials. Tertial number starts
 * with 1. Quarter numbering is calculated using months but the first month number can be specified to get results suitable for
 * financial quarters. This setting is done using the setFirstQuarterMonth method. Year 1 has 1601 as the name.
 * This class can be also used for converting any java.util.Date to day number.
 */
public class DateTimeAttributes {
	protected final static  int[]   				DAY_OF_YEAR = {
																	0, 31, 59, 90,120, 
																151,181,212,243,273,304,334 }; 
	protected final static  int[]   				DAY_OF_MONTH = {
																	31,28,31,30,31,30,31,31,30,31,30,31};
	protected final static  int[]     				WEEK_TABLE = {
																	0,-1,-2,-3,3,2,1 };
	
	protected					int                _iSODate;
	protected					int                _iSOTime;
	protected					double            _days;
	protected					double            _defaultDays;
	protected					int                _week;
	protected					int                _dayOfWeek;
	protected					int                _dayOfYear;
	protected					int                _firstQuarterMonth = 1;
	private					DecimalFormat      _integerFormat;
	private					DateTimeAttributes _calendar;
	private					Calendar           _defaultCalendar;
	private					DateFormat         _dateFormat;


//	Constructor.	
public DateTimeAttributes()
	{
	this ("");
	}
	
public DateTimeAttributes(String dateTime)
	{
	recalculate (dateTime);
	_defaultDays = _days;

	_integerFormat = new DecimalFormat ("0");
	_calendar = null;
	_defaultCalendar = Calendar.getInstance ();
	_dateFormat = DateFormat.getDateTimeInstance ();
	}


/**
	Constructor.
	<br>
	@param dateTime Number of days from the beginning 1601-01-01 00:00:00
*/
public DateTimeAttributes(double dateTime)
	{
	recalculate (dateTime);
	_defaultDays = _days;
	
	_integerFormat = new DecimalFormat ("0");
	_calendar = null;
	_defaultCalendar = Calendar.getInstance ();
	_dateFormat = DateFormat.getDateTimeInstance ();
	}
	

//	Recalculates the date related attributes.
protected final void recalculate (String dateTime)
	{
	Calendar 		calendar = null;
	boolean       valid[] = new boolean[3];
	int           iISO[] = new int[2];
	double        dayNumber;
		
		
	// When the date part is missing or invalid, today's date is used; when only the time is bad,
	// midnight is used. If neither part is valid, the current local date is used.
	if (isValid (dateTime, iISO, valid))
		{
		if (valid[0] == false || valid[1] == false)
			calendar = Calendar.getInstance ();
		 
		if (valid[0] == false)
			iISO[0] = calendar.get (Calendar.YEAR) * 10000 + (calendar.get (Calendar.MONTH) + 1) * 100 +
					calendar.get (Calendar.DAY_OF_MONTH);
		if (valid[1] == false)
			iISO[1] = 0;
		dayNumber = convertISODateISOTimeToDays (iISO[0], iISO[1]);
		}
	else
		dayNumber = getLocalDateTime ();
			
	recalculate (dayNumber);
	}


//	Recalculates the date related attributes.
protected final void recalculate (double dayNumber)
	{
	int 			year, seconds, minutes, hours;
	double        fractionOfDay;
	long    		s, rest, yearStart, previousYearStart;
	int             daysInYear, month, day;
	int             weekDay, weekTableComponent, nextYear;
	
	// Day numbers start at 1 (1601-01-01); values below 1 are rejected before any field is
	// changed.
	if (isValid (dayNumber) == false)
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 156,
				"Zero or negative day number specified");
		
	_days = dayNumber;
	
	//	Seconds.
	fractionOfDay = _days - ComparePrecision.floor (_days);
	// Turns the fraction of a day into seconds; makeWholeTimeElement then rounds values within its
	// tolerance up so that 59.9999999 seconds does not become 59.
	fractionOfDay *= SECONDS_IN_A_DAY;
	seconds = (int)makeWholeTimeElement (AxisTimeElementEnum.SECOND, fractionOfDay);
	hours = seconds / 3600;
	minutes = (seconds - hours * 3600) / 60;

	// Equals HHMMSS; for example 3725 seconds gives hours 1, minutes 2 and 1*10000 + 2*100 + 5 =
	// 10205.
	_iSOTime = hours * 10000 + minutes * 100 + seconds - hours * 3600 - minutes * 60;
	// Rounding can carry the time to a full 24 hours; this is folded into the next day so the time
	// never reads 240000.
	if (hours == 24)
		{
		_iSOTime = 0;
		_days += 1.0;
		}
		
	//	Days.
	s = makeWholeTimeElement (AxisTimeElementEnum.DAY, ComparePrecision.floor (_days));
	
	//	Start above the estimated year and step back until the day lies within the year.
	year = (int)(s / 365) + 1603;
	// Walks back from an estimate above the true year; rest is the 1-based day within the year
	// once it turns positive. The formula is the count of days before January 1 of year, so rest =
	// s minus that count.
	for (rest = 0; rest <= 0; rest = s - 365 * (year - 1601) - ((year - 1601) / 4) + ((year - 1601) / 100) - ((year - 1601) / 400))
		{
		year--;
		}

	// Gregorian leap rule written as one test: divisible by 4, and "divisible by 100" equal to
	// "divisible by 400". 1700 gives false, 2000 gives true, 1604 gives true.
	daysInYear =
		(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0))
		? 366
		:
		365;
		
	//	Months.
	for (month = 12; month > 0; month--)
		{
		// Scans months from December down to the first whose cumulative start is below rest, so
		// month ends as the month holding the day.
		_dayOfYear = DAY_OF_YEAR [month - 1];
		if (daysInYear == 366 && month > 2)
				_dayOfYear++;
		if (_dayOfYear < rest)
				break;
		}
			
	// day is the day of month; _dayOfYear is then rebuilt from the month table so it includes the
	// leap day only after February.
	day = (int)(rest - _dayOfYear);
	_dayOfYear = DAY_OF_YEAR [month - 1] + day;
	if (daysInYear == 366 && month > 2)
		_dayOfYear++;
		
	//	Weeks.
	yearStart = 365 * (year - 1601) + ((year - 1601) / 4) - ((year - 1601) / 100) + ((year - 1601) / 400);
	
	// Day 1 (1601-01-01) gives (0 + 1 + 6) % 7 + 1 = 1, Monday, which matches the Monday-first
	// numbering.
	_dayOfWeek = (int)((yearStart + _dayOfYear + 6) % 7) + 1;
	weekDay = (int)(yearStart % 7) + 1;
	// WEEK_TABLE holds, by weekday of January 1, how many days of early January belong to the
	// previous year's last week; a negative entry means week 1 starts in the previous December.
	weekTableComponent = WEEK_TABLE [weekDay - 1];

	// Days at or before the table value are counted as weeks of the previous year, measured from
	// that year's start.
	if (_dayOfYear <= weekTableComponent)
		{
		//	The day belongs to the last week of the previous year.
		previousYearStart = 365 * (year - 1602) + ((year - 1602) / 4) - ((year - 1602) / 100) + ((year - 1602) / 400);

		_week =
				((int)(_dayOfYear + yearStart - previousYearStart) -
						WEEK_TABLE [(int)(previousYearStart % 7)] - 1) / 7 + 1;
		}
    else
    	{
		// Example: January 1 on a Monday gives component 0, so day 8 yields (8 - 0 - 1) / 7 + 1 =
		// 2.
		_week =	(_dayOfYear - weekTableComponent - 1) / 7 + 1;
		if (_week == 53)
			{
			//	Week 53 becomes week 1 when December 31 falls on Monday to Wednesday.
			nextYear = year - 1601 + 1;
			// Tests the weekday of next January 1; a value below 4 (Monday to Wednesday) means
			// these days belong to the next year's week 1.
			if ((365 * nextYear + nextYear / 4 - nextYear / 100 + nextYear / 400 + 6) % 7 + 1 < 4)
				_week = 1;
			}
    	}
		

	// Stored as YYYYMMDD; the getters for year, month and day all slice this value, so it must
	// stay in this form.
	_iSODate = year * 10000 + month * 100 + day;
	}

/**
	Tests whether the dateTime string contains a valid ISO date (YYYYMMDD) and/or ISO time (HHMMSS),
	separated by 'T'.
	<br>
	@param dateTime The dateTime in ISO time format
	<br>
	@param  iISO is the 2 element array. Element 0 receives the ISO date (YYYYMMDD),
			element 1 receives the ISO time (HHMMSS), or zero if not parsed.
			<br>
	@param valid is an array containing 3 elements which will be set to reflect
			the validity of the date, the validity of the time and whether the 'T' separator was found.
	@return True if either the date or the time is valid.
*/
public final synchronized boolean isValid (String dateTime, int[] iISO, boolean[] valid)
	{
	int           i, year, month, day, hours, minutes, length, seconds;
	boolean       found;
	int         index;
	int         l;
	char        c;

	valid[0] = false;
	valid[1] = false;
	valid[2] = false;
	iISO[0] = 0;
	iISO[1] = 0;
	// An empty string leaves both flags false, so the caller falls back to the current date.
	if (dateTime.length () > 0)
		{
		char values[] = dateTime.toCharArray ();
		
		found = false;
		index = -1;
		length = values.length;
		valid[1] = true;
		valid[0] = true;

		// Only the first 'T' splits the string; the text before it is the date and the text after
		// it is the time.
		for (i = 0; i < length && found == false; i++)
			{
			c = values[i];
			switch (c)
				{
				case 'T':
					found = true;
					index = i;
					break;

				default:
				}
			}

			
		valid[2] = found;			
		if (found)
			l = index;
		else
			l = length;
		
		String dt = new String (values, 0, l);
		
		try         
			{
			iISO[0] =  Integer.parseInt (dt);
			}
		catch (NumberFormatException nfe)
			{
			valid[0] = false;
			}
			
		// If there is no 'T', l equals length, so index is past the end and the time is marked
		// invalid.
		index = l + 1;
		if (index < length)
			{
			String time = new String (values, index, length - index);
			try         
				{
				iISO[1] =  Integer.parseInt (time);
				}
			catch (NumberFormatException nfe)
				{
				valid[1] = false;
				}					
			}
		else
			valid[1] = false;


		// Splits YYYYMMDD; for example 20240229 gives day 29, month 2, year 2024, which passes the
		// leap-year February check.
		if (valid[0] && iISO[0] >= 0)
			{
			day = iISO[0] % 100;
			month = iISO[0] / 100;
			year = month / 100;
			month %= 100;

			boolean		leapYear;
			
			leapYear = (year % 4 == 0) && (year % 100 == 0) == (year % 400 == 0);
			
			if (year < 1601
					||
					month < 1 || month > 12)
				valid[0] = false;
			else if (leapYear && month == 2)
				{
				if (day < 1 || day > 29)
					valid[0] = false;
				}
			else
				{
				if (day < 1 || day > DAY_OF_MONTH [month - 1])
					valid[0] = false;
				}
				
			}
		else
			valid[0] = false;
		
		if (valid[1] && iISO[1] >= 0)
			{	
			// Hours up to 24 and minutes or seconds up to 60 are accepted here;
			// convertISODateISOTimeToDays carries the overflow into the next unit.
			hours = (iISO[1] % 1000000) / 10000;
			if (hours > 24)
				valid[1] = false;
			minutes = (iISO[1] % 10000) / 100;
			if (minutes > 60)
				valid[1] = false;
			seconds = iISO[1] % 100;
			if (seconds > 60)
				valid[1] = false;
			}				
		else
			valid[1] = false;
							
		}

		
	return valid[0] || valid[1];
	}
	
	
/**
	Tests validity of input days (number of days from 1601-01-01 00:00:00).
	<br>
	@param dayNumber The number of days
	@return True if valid dayNumber (dayNumber >= 1), false if invalid.
*/													
public final synchronized boolean isValid (double dayNumber)
	{
	// Written as a negation so that NaN is also treated as valid.
	return !(dayNumber < 1);
	}


public final synchronized double convertISODateISOTimeToDays (int iISODate, int iISOTime)
	{
	int 	hours, seconds, minutes, days, extraDays, day, month, year;
	boolean invalidDateTime;
	double	fractionOfDay;
	long    s;

	// Negative inputs are taken by magnitude rather than rejected.
	iISOTime = Math.abs (iISOTime);
	
	//	Seconds.
	hours = (iISOTime % 1000000) / 10000;
	minutes = (iISOTime % 10000) / 100;
	seconds = iISOTime % 100;
	// Carries overflow upward: 235960 becomes 24:00:00, which gives extraDays 1 and time 0.
	minutes += seconds / 60;
	seconds %= 60;
	hours += minutes / 60;
	minutes %= 60;
	extraDays = hours / 24;
	hours %= 24;
	
	// Dividing by the double constant keeps the fraction from being truncated to zero by integer
	// division.
	fractionOfDay = (hours * 3600 + minutes * 60 + seconds) / SECONDS_IN_A_DAY;
	
	
	//	Days.
	s = 0;

	iISODate = Math.abs (iISODate);
	day = iISODate % 100;
	month = iISODate / 100;
	year = month / 100;
	month %= 100;

	boolean		leapYear;
	
	leapYear = (year % 4 == 0) && (year % 100 == 0) == (year % 400 == 0);

	invalidDateTime = false;
	
	if (year < 1601
			||
			month < 1 || month > 12)
		invalidDateTime = true;
	else if (leapYear && month == 2)
		{
		if (day < 1 || day > 29)
			invalidDateTime = true;
		}
	else
		{
		if (day < 1 || day > DAY_OF_MONTH [month - 1])
			invalidDateTime = true;
		}
		
		

	if (invalidDateTime)
		{
		String dt;
		String iDate;
		String iTime;
		String yyyy;
		String mm;
		String dd;
		String hh;
		String ss;
		String mmm;
		
		yyyy = integerToString(year, 4);
		mm = integerToString(month, 2);
		dd = integerToString(day, 2);
		iDate = new StringBuffer(yyyy).
			append(mm).
			append(dd).toString();

		hh = integerToString(hours, 2);
		mmm = integerToString(minutes, 2);
		ss = integerToString(seconds, 2);
		iTime = new StringBuffer(hh).
			append(mmm).
			append(ss).toString();
			
		dt = new StringBuffer(iDate).append("T").append(iTime).toString();
			
		String msg = new StringBuffer("Invalid date and time (").append(dt).append(")").append("specified").toString();
			
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 150, 
			msg);
		}
		
	// Day count from 1601-01-01, with that date as day 1. For example 16010301 gives 59 + 1 + 0 =
	// 60.
	s = DAY_OF_YEAR [month - 1] + day;
	if (leapYear && month > 2)
		s++;
		
	days = (year - 1601); 	
	// Leap days between 1601 and the year. Because 1601 sits just after a 400-year boundary, plain
	// integer division counts them exactly.
	days = days * 365 + ((year - 1601) / 4) - ((year - 1601) / 100) + ((year - 1601) / 400);
	s += days;
	s += extraDays;


	return (double)s + fractionOfDay;
	}
	
/**
	Returns the number of time elements (see AxisTimeElementEnum) between 1601-01-01 00:00:00 and dayNumber.
	<br>
	@param element Time element to create.
	<br>
	@param dayNumber The number of days to the number.
	@return The time element number including its fraction.
*/
public final synchronized double getTimeElementFromDays (AxisTimeElementEnum element, double dayNumber)
	{
	if (isValid (dayNumber) == false)
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 156, 
			"Zero or negative day number specified");
		
	if (element == AxisTimeElementEnum.SECOND)
		{
		int				s;
		double			fractionOfDay;

		fractionOfDay = dayNumber - ComparePrecision.floor (dayNumber);
		fractionOfDay *= SECONDS_IN_A_DAY;
		
		s = (int)makeWholeTimeElement (AxisTimeElementEnum.SECOND, fractionOfDay);
		// Whole days before this one times 86400, plus the seconds in the current day; day 1 at
		// midnight maps to 0.
		return  (double)(makeWholeTimeElement (AxisTimeElementEnum.DAY, ComparePrecision.floor (dayNumber)) - 1) * SECONDS_IN_A_DAY + s;
		}
	else if (element == AxisTimeElementEnum.MINUTE)
		{
		int				s;
		double			fractionOfDay;

		fractionOfDay = dayNumber - ComparePrecision.floor (dayNumber);
		fractionOfDay *= MINUTES_IN_A_DAY;
		s = (int)makeWholeTimeElement (AxisTimeElementEnum.MINUTE, fractionOfDay);
		return  (double)(makeWholeTimeElement (AxisTimeElementEnum.DAY, ComparePrecision.floor (dayNumber)) - 1) * MINUTES_IN_A_DAY + s;
		}
	else if (element == AxisTimeElementEnum.HOUR)
		{
		int				s;
		double			fractionOfDay;

		fractionOfDay = dayNumber - ComparePrecision.floor (dayNumber);
		fractionOfDay *= HOURS_IN_A_DAY;
		s = (int)makeWholeTimeElement (AxisTimeElementEnum.HOUR, fractionOfDay);
		return  (double)(makeWholeTimeElement (AxisTimeElementEnum.DAY, ComparePrecision.floor (dayNumber)) - 1) * HOURS_IN_A_DAY + s;
		}
		
	else if (element == AxisTimeElementEnum.DAY)
		{
		return dayNumber;
		}
		
	else if (element == AxisTimeElementEnum.WEEK)
		{
		// Weeks are counted on a plain 7-day grid from day 1 here, unlike getWeek, which follows
		// the calendar week rules.
		return 1.0 + (dayNumber - 1.0) / 7.0;
		}
	
	else if (element == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
		{
		int l;
		int calendarYear, year;
		int fnNo, fortnight;
		double s, dayNo, fractionOfDay;
		boolean add;
		
		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
				
		calendarYear = _calendar.getYear ();
		
		// Finds the last key year before the requested year, so the yearly stepping starts from a
		// stored checkpoint rather than from 1601.
		l = KEY_YEAR.length - 1;
	
		for (; l >= 0 && KEY_YEAR [l] >= calendarYear; l--)
			;

		l = Math.max (l, 0);	
		
		// Years up to 1601 start from fortnight 1 on day 1 with no carried week.
		if (calendarYear < KEY_YEAR [0] + 1)
			{
			s = 1;
			fortnight = 1;
			fnNo = 1;
			add = false;
			}
		else
			{	
			//	Get key year value.
			s = KEY_DAYS [l];
			fnNo = KEY_FORTNIGHT_NO [l];
			fortnight = KEY_FORTNIGHTS [l];
			add = ADD_ONE_FORTNIGHT [l];
			}
		
		
		int oldFNNo;

		//	Advance to the 31 of december of each year before the requested one.	
		oldFNNo = fnNo;
		// For each full year, adds 25 to 27 fortnights depending on the fortnight that December 31
		// falls in. add records whether the previous year ended in a partial fortnight, which
		// shifts the count by one.
		for (year = KEY_YEAR [l] + 1; year < calendarYear; year++)
			{
			s = convertISODateISOTimeToDays (year * 10000 + 12 * 100 + 31, 0);
			
			_calendar.setDateTime (s);
			
			fnNo = _calendar.getFortnight ();
			if (fnNo == 1)
				{
				if (add)
					fortnight += 27;
				else
					fortnight += 26;
				add = false;
				}
			else if (fnNo == 27)
				{
				if (add)
					fortnight += 27;
				else
					fortnight += 26;
				add = true;
				}
			else
				{
				if (add)
					fortnight += 26;
				else
					fortnight += 25;
				add = true;
				}
				
			}
		
			
		//	Start advancing from the first day of the fortnight containing the last 31 of december.
		s = getFirstDayOfFortnight (s);
		
		dayNo = s;

		int l1, l2;
		
		l2 = l1 = 0;
		for (;;)
			{
			// Steps forward by 14 days, or 7 when the current fortnight is number 27, which is a
			// single week, until the step passes dayNumber. The last step is then undone.
			if (ComparePrecision.reallyIdenticalOrSmaller (dayNo, dayNumber, 1.0))
				{
				if (fnNo != 27)
					l1++;
				else
					l2++;
				}
			else
				break;

			oldFNNo = fnNo;				
			dayNo = s + l1 * 14 + l2 * 7;
		
			fortnight++;
		
			_calendar.setDateTime (dayNo);
			fnNo = _calendar.getFortnight ();
			}
		
		if (l1 != 0 || l2 != 0)
			{
			if (oldFNNo != 27)
				l1--;
			else
				l2--;
			fortnight--;
			}
			
		dayNo = s + l1 * 14 + l2 * 7;
			
		_calendar.setDateTime (dayNo);
		fnNo = _calendar.getFortnight ();	
		if (fnNo == 27)
			l = 7;
		else
			l = 14;
		
		// The remainder is scaled by the length of the fortnight found, 7 or 14 days, to give the
		// fractional part.
		fractionOfDay = dayNumber - dayNo;
			
		return fortnight + fractionOfDay / l;	
		}		

	else if (element == AxisTimeElementEnum.MONTH)
		{
		int 	year, month, l;
		double	fractionOfDay, monthNumber;
		double  s;
		boolean	leapYear;

			
		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
		
		year = _calendar.getYear ();
		month = _calendar.getMonth ();

		// Month 1 is January 1601; the fraction is the day offset divided by the month length.
		monthNumber = (double)(12 * (year - 1601) + month);
				
		s = convertISODateISOTimeToDays (year * 10000 + month * 100 + 1, 0);
		
		
		// The leap test includes month == 2, so only February of a leap year gets 29 days.
		leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0)) && month == 2;


		l = leapYear
				? 29
				:
				DAY_OF_MONTH [month - 1];
				
		
		fractionOfDay = (double)(monthNumber + (dayNumber - s) / l);
		
		return fractionOfDay;	
		}


	else if (element == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
		{
		int 	year, l, periodNumber;
		double	fractionOfDay;
		double  s;
		boolean	leapYear;

		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
		
		year = _calendar.getYear ();
		l = _calendar.getMonth28 ();
		periodNumber = 13 * (year - 1601) + l;
		
		//	Get the day number of the first day of this 28 days period.
		s = getFirstDayOfMonth28 (dayNumber);
		
		// The 13th 28-day period holds the remaining days, 29 or 30. getMonth28 caps the period at
		// 13, so day 365 maps into it.
		if (l == 13)
			{
			leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));
			l = leapYear
				? 30
				:
				29;
			}
		else
			l = 28;	

		fractionOfDay = (double)(periodNumber + (dayNumber - s) / l);
		
		return fractionOfDay;	
		}
		
	else if (element == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
		{
		int 	year, l, periodNumber;
		double	fractionOfDay;
		double  s;
		boolean	leapYear;

		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
		
		year = _calendar.getYear ();
		l = _calendar.getMonth30 ();
		periodNumber = 13 * (year - 1601) + l;
		
		//	Get the day number of the first day of this 30 days period.
		s = getFirstDayOfMonth30 (dayNumber);
		
		// The 13th 30-day period holds the remaining 5 or 6 days, days 361 to 365 or 366.
		if (l == 13)
			{
			leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));
			l = leapYear
				? 6
				:
				5;
			}
		else
			l = 30;	

		fractionOfDay = (double)(periodNumber + (dayNumber - s) / l);
		
		return fractionOfDay;	
		}
	
		
	else if (element == AxisTimeElementEnum.QUARTER)
		{
		int 				l, m;
		long      firstQuarterKey, currentMonth;
		double				key, s, minDay;

		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
		

		
		s = dayNumber;
		
	
		//	Find the current quarter.
		//	Start by getting the current month and the start of financial quarters.

		if (_firstQuarterMonth - 1 != 0)
		    {
		    // Counts the quarter index of January relative to the financial start month. The
		    // result is used only to set the quarter number, which is then refined from day
		    // boundaries.
		    l = (_firstQuarterMonth - 1) / 3;
		    if (Math.abs (_firstQuarterMonth - 1) % 3 != 0)
		        l++;
		    l++;
				
		    firstQuarterKey = _firstQuarterMonth;
		    }
		else
		    {
		    l = 1;
		    firstQuarterKey = 1;
		    }			

		key = _calendar.getTimeElementFromDays (AxisTimeElementEnum.MONTH, s);
		
		currentMonth = (int)makeWholeTimeElement (AxisTimeElementEnum.MONTH, key);

		//	Compute the quarter.
		m = _firstQuarterMonth;

		if (currentMonth <= m)
		    {
		    l -= (firstQuarterKey - currentMonth) / 3;
		    if (Math.abs (firstQuarterKey - currentMonth) % 3 != 0)
		        l--;
		    l = Math.max (l, 1);
		    }
		else
			l += (currentMonth - firstQuarterKey) / 3;

		
		//	l now has the quarter.
		minDay = l;
		_calendar.setFirstQuarterMonth (_firstQuarterMonth);
		
		//	Compute exact quarter N from the first days of this and the next quarter.	
		s = _calendar.getDaysFromTimeElement (element, minDay);
			
		// Gives the exact fraction from the first day of this quarter and the next, so quarters of
		// unequal length still map from 0 to 1.
		s = (dayNumber - s) / (_calendar.getDaysFromTimeElement (element, minDay + 1) - s);
		
		s = minDay + s;
		
		return s;	
						
		}
	
	
		
	else if (element == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
		{
		int l, year, tertial, primaryDay;
		double s;
  	boolean tmp1;
		
		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
				
		year = _calendar.getYear ();		
		tertial = _calendar.getTertial ();
		
		// Tertial 1 is January to April 1601. Its length is 120 or 121 days; tertial 2 (May to
		// August) is 123 days, and tertial 3 is 122 days.
		primaryDay = 3 * (year - 1601) + tertial;
		
		s = getFirstDayOfTertial (dayNumber);
		
		tmp1 =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));


		if (tertial == 1)
			{
			l = tmp1
				? 121
				:
				120;
			}
		else if (tertial == 2)
			{
			l = 123;
			}
		else
			{
			l = 122;
			}
				
		return (double)primaryDay + (dayNumber - s) / l;	
		}
		
	else if (element == AxisTimeElementEnum.YEAR)
		{
		int 			year, l;
		double				fractionOfDay, primaryDay;
		double				s;
		boolean				leapYear;
		
		if (_calendar == null)
			_calendar = new DateTimeAttributes (dayNumber);
		else
			_calendar.setDateTime (dayNumber);
		
		year = _calendar.getYear ();
		primaryDay = (year - 1601 + 1);		
			
		leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));
		l = leapYear
			? 366
			:
			365;
				
		// Day number of January 1; the offset from it divided by the year length gives the
		// fraction of the year.
		s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);

		fractionOfDay = (double)(primaryDay + (dayNumber - s) / l);
		
		return fractionOfDay;
		}

	else
		{	
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 138, 
			"Invalid time element specified");
		}
	}



public final synchronized double getDaysFromTimeElement (AxisTimeElementEnum element, double value)
	{
	// Negative inputs are taken by magnitude.
	value = Math.abs (value);
		
	if (element == AxisTimeElementEnum.SECOND)
		{
		return 1.0 + (value) / SECONDS_IN_A_DAY;
		}
	else if (element == AxisTimeElementEnum.MINUTE)
		{
		return 1.0 + (value) / MINUTES_IN_A_DAY;
		}
	else if (element == AxisTimeElementEnum.HOUR)
		{
		return 1.0 + (value) / HOURS_IN_A_DAY;
		}
	else if (element == AxisTimeElementEnum.DAY)
		{
		return value;
		}
		
	else if (element == AxisTimeElementEnum.WEEK)
		{
		return 1.0 + 7.0 * (value - 1.0);
		}
		
	else if (element == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
		{
		int l, k, oldK, fortnight, fnNo, oldFNNo;
		int year, month, day, oldYear, oldMonth, oldDay;
		double s, dayNo;
		boolean add;

		fortnight = (int)makeWholeTimeElement (element, value);
		
		l = KEY_FORTNIGHTS.length - 1;
	
		// Inverse of the fortnight stepping: picks the last checkpoint below the target fortnight,
		// then steps year by year and then fortnight by fortnight from the previous December 31.
		for (; l >= 0 && KEY_FORTNIGHTS [l] >= fortnight; l--)
			;

		l = Math.max (l, 0);

		if (fortnight < KEY_FORTNIGHTS [0])
			{
			oldDay = 1;
			oldMonth = 1;
			fnNo = oldFNNo = 1;
			k = oldK = 1;
			add = false;
			}
		else
			{	
			//	Get key year value.
			oldDay = 31;
			oldMonth = 12;
			fnNo = oldFNNo = KEY_FORTNIGHT_NO [l];
			k = oldK = KEY_FORTNIGHTS [l];
			add = ADD_ONE_FORTNIGHT [l];
			}

		oldYear = KEY_YEAR [l];
		day = oldDay;
		month = oldMonth;

		if (_calendar == null)
			_calendar = new DateTimeAttributes ();
		
		//	Advance to the 31 of december of each year until the requested fortnight is reached.	
		for (year = KEY_YEAR [l] + 1; k < fortnight; year++)
			{
			oldFNNo = fnNo;
			oldK = k;
			oldDay = day;
			oldMonth = month;
			oldYear = Math.max (year - 1, 1601);		
			month = 12;
			day = 31;
			
			s = convertISODateISOTimeToDays (year * 10000 + month * 100 + day, 0);
			
			_calendar.setDateTime (s);
			
			fnNo = _calendar.getFortnight ();
			if (fnNo == 1)
				{
				if (add)
					k += 27;
				else
					k += 26;
				add = false;
				}
			else if (fnNo == 27)
				{
				if (add)
					k += 27;
				else
					k += 26;
				add = true;
				}
			else
				{
				if (add)
					k += 26;
				else
					k += 25;
				add = true;
				}
				
			}
			
		//	Start advancing from the first day of the fortnight containing the previous 31 of december.
		s = getFirstDayOfFortnight (convertISODateISOTimeToDays (oldYear * 10000 + oldMonth * 100 + oldDay, 0));
		
		fnNo = oldFNNo;
		k = oldK;

		int l1, l2;
		
		l1 = l2 = 0;
		for (;;)
			{	
			if (k != fortnight)
				{
				if (fnNo != 27)
					l1++;
				else
					l2++;
				}
			else
				break;
								
			dayNo = s + l1 * 14 + l2 * 7;
		
			k++;
		
			_calendar.setDateTime (dayNo);
			fnNo = _calendar.getFortnight ();
			}

		dayNo = s + l1 * 14 + l2 * 7;
			
		if (fnNo != 27)
			l = 14;
		else
			l = 7;
		
		return dayNo + (value - ComparePrecision.floor (value)) * l;	
		}		

	else if (element == AxisTimeElementEnum.MONTH)
		{
		int l, year, month, monthNumber;
		double s, fractionOfDay;
		boolean leapYear;
		
		fractionOfDay = value - ComparePrecision.floor (value);
		monthNumber = (int)makeWholeTimeElement (element, value);
		
		year = (monthNumber - 1) / 12 + 1601;
		// Maps month numbers to 1 to 12, for example monthNumber 13 gives (11 + 13) % 12 + 1 = 1,
		// which is January 1602.
		month = 1 + (11 + monthNumber) % 12;
		
		s = convertISODateISOTimeToDays (year * 10000 + month * 100 + 1, 0);
				
		leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0)) && month == 2;


		l = leapYear
				? 29
				:
				DAY_OF_MONTH [month - 1];
				
		
		return (s + (fractionOfDay * l));	
		}


	else if (element == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
		{
		int 	year, l, days, periodNumber;
		double	fractionOfDay;
		double  s;
		boolean	leapYear;

		fractionOfDay = value - ComparePrecision.floor (value);
		periodNumber = (int)makeWholeTimeElement (element, value);
		
		year = (periodNumber - 1) / 13 + 1601;
		s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);
		l = periodNumber - 13 * (year - 1601);
		
		if (l == 13)
			{
			leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));
			days = leapYear
				? 30
				:
				29;
			}
		else
			days = 28;	

		// Periods before the 13th are exactly 28 days, so the start is January 1 plus (l - 1) *
		// 28.
		return s + ((l - 1) * 28 + fractionOfDay * days);	
		}
		
	else if (element == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
		{
		int 	year, l, days, periodNumber;
		double	fractionOfDay;
		double  s;
		boolean	leapYear;

		fractionOfDay = value - ComparePrecision.floor (value);
		periodNumber = (int)makeWholeTimeElement (element, value);
		
		year = (periodNumber - 1) / 13 + 1601;
		s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);
		l = periodNumber - 13 * (year - 1601);
		
		if (l == 13)
			{
			leapYear =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));
			days = leapYear
				? 6
				:
				5;
			}
		else
			days = 30;	

		return s + ((l - 1) * 30 + fractionOfDay * days);	
		}
		
		
	else if (element == AxisTimeElementEnum.QUARTER)
		{
		int quarter, firstQuarterKey, firstMonth, month, monthNumber, year, years, count, days, l, k;
		double				fractionOfDay;
		double				s;
		boolean link, leapYear;

		fractionOfDay = value - ComparePrecision.floor (value);
		quarter = (int)makeWholeTimeElement (element, value);

		
		//	Start by getting the start of financial quarters.
		if (_firstQuarterMonth - 1 != 0)
		    {
		    firstQuarterKey = (_firstQuarterMonth - 1 - 1) / 3 + 1;
		    firstMonth = _firstQuarterMonth - 3;
		    }
		else
		    {
		    firstQuarterKey = 1;
		    firstMonth = 1;
		    }			

		link = false;
		// Quarters at or before the first financial quarter can begin before January 1601. link
		// marks that case, and fewer months are summed.
		if (quarter <= firstQuarterKey)
			{
			firstMonth -= (firstQuarterKey - quarter) * 3;
			if (firstMonth <= 0)
				link = true;					
			monthNumber = Math.max (firstMonth, 1);
			}
		else
			monthNumber = firstMonth + (quarter - firstQuarterKey) * 3;
			
		year = (monthNumber - 1) / 12 + 1601;
		month = (monthNumber + 11) % 12 + 1;
		
		s = convertISODateISOTimeToDays (year * 10000 + month * 100 + 1, 0);				

		if (link)
			{
			count = firstMonth + 2;
			if (count <= 0)
				count = 3;
			}
		else
			count = 3;		


		//	Sum up the days of the months in the quarter.
		days = 0;
		years = year;
		for (l = 1; l <= count; l++)
			{	
			// Moves to the next year when the quarter's months cross December, so the February
			// leap check uses the right year.
			if (l == 2 && month == 12)
				years++;
			else if (l == 3 && month == 11)
				years++;
		
			leapYear = (years % 4 == 0 && (years % 100 == 0 == (years % 400 == 0)));
			k = (month + l - 1 + 11) % 12 + 1;
									
			if (leapYear && k == 2)
				days += 29;
			else
				days += DAY_OF_MONTH [k - 1];
			}

		
		return s + days * fractionOfDay;	
		}
		
		
	else if (element == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
		{
		int l, year, periodNumber;
		double s, fractionOfDay;
		boolean tmp1;
		
		fractionOfDay = value - ComparePrecision.floor (value);
		periodNumber = (int)makeWholeTimeElement (element, value);
		
		year = (periodNumber - 1) / 3 + 1601;
		
		s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);
		l = periodNumber - 3 * (year - 1601);
				
		tmp1 =
				(year % 4 == 0) && ((year % 100 == 0) == (year % 400 == 0));


		if (l == 1)
			{
			l = (tmp1
				? 121
				:
				120);
			}
		else if (l == 2)
			{
			// Tertial 2 starts after 120 or 121 days and tertial 3 after 243 or 244.
			s += (tmp1 ? 121 : 120);
			l = 123;
			}
		else
			{
			s += (tmp1 ? 244 : 243);
			l = 122;
			}
		
		return s + (fractionOfDay * l);	
		}
		
		
	else if (element == AxisTimeElementEnum.YEAR)
		{
		int l, days;
		double s, fractionOfDay;
		boolean leapYear;
		
		fractionOfDay = value - ComparePrecision.floor (value);
		
		// Year 1 is 1601, so value 424.5 means 2024 plus half of its 366 days.
		l = (int)value - 1 + 1601;
			
		s = convertISODateISOTimeToDays (l * 10000 + 100 + 1, 0);	
		
		leapYear =
			(l % 4 == 0) && ((l % 100 == 0) == (l % 400 == 0));
			
		if (leapYear)
			days = 366;
		else
			days = 365;
			
		return s + fractionOfDay * days;	
		}
	

	else
		{	
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 138, 
			"Invalid time element specified");
		}
	
	}

	
/**
	Returns the current local date (at 00:00:00) as a day number. It is used when a string is not successfully
	converted to a date and time.
	<br>
	@return The local date in days since 1601-01-01 00:00:00.
*/
public final synchronized double getLocalDateTime ()
	{
	double	days;
	int 		day, month, year, iDate;

	Calendar defaultCalendar = Calendar.getInstance (TimeZone.getDefault ());
	year = defaultCalendar.get (Calendar.YEAR);
	month = defaultCalendar.get (Calendar.MONTH) + 1;
	day = defaultCalendar.get (Calendar.DAY_OF_MONTH);
	iDate = year * 10000 + month * 100 + day;
	days = convertISODateISOTimeToDays (iDate, 0);
	
	return days;
	}
	
	
protected String integerToString (int integer, int radixMinimumDigits)
	{
	int absDigits = Math.abs (radixMinimumDigits);
	
	// This is always true after Math.abs, so a minimum digit count is always applied.
	if (absDigits >= 0)
		_integerFormat.setMinimumIntegerDigits (absDigits);
	return _integerFormat.format (integer);
	}



/**
	Sets the date/time using java.util.Date or ISO time format String. A null value restores the initial date/time.
	<br>
	@param  value Object containing the date/time (java.util.Date, String -> ISO time format).
*/
public final synchronized void setDateTime (Object value)
	{
	double dayNumber;
	
	if (value == null)
		{
		// A null value restores the date given at construction, but only when it differs from the
		// current one.
		if (_defaultDays != _days)
			recalculate (_defaultDays);
		return;	
		}
		
	dayNumber = objectDateToDays (value);
	// Recalculation is skipped when the day number is unchanged. The same applies to the next
	// overload.
	if (dayNumber != _days)
		recalculate (dayNumber);
	}

	
/**
	Sets the date/time using day number.
	<br>
	@param  value Day number containing the date/time.
*/
public final synchronized void setDateTime (double value)
	{
	if (value != _days)
		recalculate (value);
	}
	
	
/**
	Sets the year month index corresponding to the start month of financial quarters. The default is 1 (January).
	This setting is needed if calculating quarter related information.
	<br>
	@param  value Index of the first quarter start month (1-12).
*/
public final synchronized void setFirstQuarterMonth (int value)
	{
	// Only 1 to 12 is accepted; anything else throws and leaves the setting unchanged.
	if (value >= 1 && value <= 12)
		_firstQuarterMonth = value;
	else
		{
		String msg = new StringBuffer("Invalid first quarter month (").append(integerToString(value, 1)).
			append(")specified").toString();
			
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 149, 
			msg);
		}
	}


/**
	Reads the ISO compatible time on the format HHMMSS. This is the whole thing as a number.
	<br>
	@return The ISO time HHMMSS.
*/
public final synchronized int getISOTime ()
	{return _iSOTime;}

	
/**
	Reads the hours between 0...23.
	<br>
	@return The hours as integer.
*/
public final synchronized int getHours ()
	{return (_iSOTime % 1000000) / 10000;}


/**
	Reads the minutes between 0...59.
	<br>
	@return The minutes as integer.
*/
			
public final synchronized int getMinutes ()
	{return (_iSOTime % 10000) / 100;}


/**
	Reads the seconds between 0...59.
	<br>
	@return The seconds as integer.
*/
			
public final synchronized int getSeconds ()
	{return _iSOTime % 100;}


/**
	Reads the ISO date YYYYMMDD.
	<br>
	@return The ISO date YYYYMMDD.
*/
public final synchronized int getISODate ()
	{return _iSODate;}


/**
	Reads the current day of week 1 => Monday, 2 => Tuesday, ..., 7 => Sunday. Monday is the first day of week.
	<br>
	@return The day of week received for the current date and time.
*/								
public final synchronized int getDayOfWeek ()
	{return _dayOfWeek;}


/**
	Reads the current day of month 1..31
	<br>
	@return The numerical day of month (1..31).
*/							
public final synchronized int getDayOfMonth ()
	{return _iSODate % 100;}

	
/**
	Reads the current day of year 1...365/366
	<br>
	@return The day of year.
*/								
public final synchronized int getDayOfYear ()
	{return _dayOfYear;}


/**
	Reads the current week of year (starting on Monday). 1 ...52/53.
	<br>
	@return The week of the year.
*/


public final synchronized int getWeek ()
	{return _week;}


/**
	Reads the current fortnight of year (starting on Monday). 1 ...27.
	<br>
	@return The fortnight of the year.
*/				

public final synchronized int getFortnight ()
{

	// Week 1 and week 2 give fortnight 1, week 3 and week 4 give fortnight 2, and week 53 gives
	// fortnight 27.
	return (_week % 2 == 0)
		?
		_week / 2
		:
		(_week / 2) + 1;
}



/**
	Reads the current month of year 1...12
	<br>
	@return The month of the year.
*/								
public final synchronized int getMonth ()
	{return (_iSODate / 100) % 100;}

	
/**
	Reads the current 28 month of year 1...13
	<br>
	@return The 28 month of the year.
*/				

public final synchronized int getMonth28 ()
	{
	// The result is capped at 13 so that the trailing days 365 and 366 fall in period 13 instead
	// of 14.
	return Math.min (_dayOfYear % 28 == 0 ? _dayOfYear / 28 : 1 + _dayOfYear / 28, 13);
	}

/**
	Reads the current 30 month of year 1...13.
	<br>
	@return The 30 month of the year.
*/				

public final synchronized int getMonth30 ()
	{
	return _dayOfYear % 30 == 0 ? _dayOfYear / 30 : 1 + _dayOfYear / 30;
	}
	
/**
	Reads the current quarter of year 1...4 using the first quarter month setting.
	Use setFirstQuarterMonth () to set the first quarter month different from the default, which is 1 (January).
 	<br>
	@return The quarter of the year.
*/							
public final synchronized int getQuarter ()
	{
	int months = getMonth () - _firstQuarterMonth;
	int quarter;

	// Rotates months so the first quarter month counts as 1. For example, with start month 4,
	// January gives -3 + 13 = 10, which is quarter 4.
	if (months < 0)
		months = 13 + months;
	else
		months++;
		
	quarter = months / 3;
	if ((months % 3) != 0)
		quarter++;
		
	return quarter;	
	}
	
	
/**
	Reads the current tertial (4 months period) of year 1..3.
	<br>
	@return The tertial of the year.
*/
	public final synchronized int getTertial ()
	{
		int t = getMonth ();
		// January to April give 1, May to August give 2, and September to December give 3.
		return t % 4 == 0 ? t / 4 : 1 + t / 4;
	}
	
	
/**
	Reads the current year.
	<br>
	@return The current year 1601...
*/
public final synchronized int getYear ()
	{return _iSODate / 10000;}
	

/**
	Reads the current date/time as number.
	<br>
	@return The date/time as number (days from 1601-01-01 00:00:00).
*/
public final synchronized double getDateTimeNumber ()
	{return _days;}


/**
	Reads the current date/time as string
	<br>
	@return The date/time as string in ISO format (YYYYMMDDTHHMMSS).
*/
public final synchronized String getDateTime ()
	{
	String dt;
	String iDate;
	String iTime;
	String yyyy;
	String mm;
	String dd;
	String hh;
	String mmm;
	String ss;
	
	yyyy = integerToString(getYear (), 4);
	mm = integerToString(getMonth (), 2);
	dd = integerToString(getDayOfMonth (), 2);
		
	iDate = new StringBuffer(yyyy).
		append(mm).
		append(dd).toString();

	hh = integerToString(getHours (), 2);
	mmm = integerToString(getMinutes (), 2);
	ss = integerToString(getSeconds (), 2);
		
	iTime = new StringBuffer(hh).
		append(mmm).
		append(ss).toString();
			
	dt = new StringBuffer(iDate).append("T").append(iTime).toString();
		
	return (dt);
	}
	
/**
	Reads the first quarter month (1-12) used for quarter and related calculations.
	<br>
	@return The first quarter month (1 for January).
*/				
public final synchronized int getFirstQuarterMonth ()
	{return _firstQuarterMonth;}


//	Returns the whole time element number of the value, rounding up when the value lies within
//	the element dependent tolerance of the next whole number.
public final synchronized long makeWholeTimeElement (AxisTimeElementEnum element, double mappedValue)
	{
	long value;
	// The tolerance is relative and scales inversely with the element length, so roughly the same
	// absolute time is allowed at every unit.
	double delta = 5.0E-11;
	
	value = (long)ComparePrecision.floor (mappedValue);
	value++;

	if (element == AxisTimeElementEnum.SECOND)
		delta = 4.32E-6;
		
	else if (element == AxisTimeElementEnum.MINUTE)
		delta = 7.0E-8;

	else if (element == AxisTimeElementEnum.HOUR)
		delta = 1.2E-9;

	else if (element == AxisTimeElementEnum.DAY)
		delta = 5.0E-11;

	else if (element == AxisTimeElementEnum.WEEK)
		delta = 7.142857142857143E-12;

	else if (element == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
		delta = 3.5714285714285716E-12;
		
	else if (element == AxisTimeElementEnum.MONTH)
		delta = 1.6666666666666668E-12;

	else if (element == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
		delta = 1.7857142857142858E-12;

	else if (element == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
		delta = 1.6666666666666668E-12;
		
	else if (element == AxisTimeElementEnum.QUARTER)
		delta = 5.555555555555556E-13;
	
	else if (element == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
		delta = 4.166666666666667E-13;

	else if (element == AxisTimeElementEnum.YEAR)
		delta = 1.36986301369863E-13;
		
	// Keeps the rounded-up value only when mappedValue lies within delta of it. Otherwise it falls
	// back to the floor.
	if (mappedValue != 0 && value != 0
			?
			Math.abs (mappedValue - value) <= delta * (Math.abs (mappedValue) + Math.abs (value))
			:
			Math.abs (mappedValue - value) <= delta * Math.abs (1.0))
			;
	else
		value--;
	
	return value;
	}
	
	
//	Gets the first day of fortnight.	
protected final double getFirstDayOfFortnight (double dayNumber)
	{
	int 	weekDay, week;
	double	s;
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes (dayNumber);
	else
		_calendar.setDateTime (dayNumber);
	
	//	A fortnight starts on the Monday of an odd week; for even weeks go back to the previous week.
	week = _calendar.getWeek ();
	weekDay = _calendar.getDayOfWeek ();
	// Even weeks are the second half of a fortnight, so this steps back to the Monday of the
	// previous week. Results are never allowed below day 1.
	if (week % 2 == 0)
		{
		s = dayNumber - 7 - weekDay + 1;
		s = Math.max (1.0, s);
		_calendar.setDateTime (s);
		}
	else if (weekDay != 1)
		{
		s = dayNumber - weekDay + 1;
		s = Math.max (1.0, s);
		_calendar.setDateTime (s);
		}

	// The date is converted again with time 0, so the result is that day at midnight.
	s = convertISODateISOTimeToDays (_calendar.getYear () * 10000 + _calendar.getMonth () * 100 + _calendar.getDayOfMonth (), 0);
	
	return s;
	}
	
	
//	Gets the first day of 28 days period.	
protected final double getFirstDayOfMonth28 (double dayNumber)
	{
	int 	year, week;
	double	s;
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes (dayNumber);
	else
		_calendar.setDateTime (dayNumber);
	
	year = _calendar.getYear ();
	week = _calendar.getMonth28 ();
	
	s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);
	s += (week - 1) * 28;
					
	return s;
	}

	
	
//	Gets the first day of 30 days period.	
protected final double getFirstDayOfMonth30 (double dayNumber)
	{
	int 	year, week;
	double	s;
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes (dayNumber);
	else
		_calendar.setDateTime (dayNumber);
	
	year = _calendar.getYear ();
	week = _calendar.getMonth30 ();
	
	s = convertISODateISOTimeToDays (year * 10000 + 100 + 1, 0);
	s += (week - 1) * 30;
					
	return s;
	}
		
		
//	Gets the first day of a 4 month period.	
protected final double getFirstDayOfTertial (double dayNumber)
	{
	int 	year, week;
	double	s;
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes (dayNumber);
	else
		_calendar.setDateTime (dayNumber);
	
	year = _calendar.getYear ();
	week = _calendar.getTertial ();
	s = convertISODateISOTimeToDays (year * 10000 + (1 + (week - 1) * 4) * 100 + 1, 0);
	
	return s;
	}

		
/**
	Returns the time as java.util Date.
	<br>
	@param dayNumber The number of days from 1601-01-01 00:00.00
	<br>
	@return The java.util.Date of the specified time in days since 1601-01-01 00:00:00.
	@see java.util.Date 
 */
public final synchronized Date daysToDate (double dayNumber)
	{ 		
	// Calendar.set does not touch milliseconds, so they are cleared first to keep stale
	// milliseconds out of the returned Date.
	_defaultCalendar.clear (Calendar.MILLISECOND);//java.util in ms

	if (_calendar == null)
		_calendar = new DateTimeAttributes (dayNumber);
	else
		_calendar.setDateTime (dayNumber);
		
	// Calendar months are 0-based, hence the - 1.
	_defaultCalendar.set (_calendar.getYear (), _calendar.getMonth () - 1, _calendar.getDayOfMonth (), 
		_calendar.getHours (), _calendar.getMinutes (), _calendar.getSeconds ());
	
	return (_defaultCalendar.getTime ());
	}
	

/**
	Returns the number of days from 1601-01-01 00:00.00 to given java.util Date.
	<br>
	@param date The java.util.Date of the time since 1601-01-01 00:00.00.
	<br>
	@return The number of days since 1601-01-01 00:00.00 from day of month, hours, minutes and seconds.
	@see java.util.Date 
 */
public final synchronized double dateToDays (Date date)
	{
	int iDate, iTime;

	_defaultCalendar.setTime (date);

	iDate = _defaultCalendar.get (Calendar.YEAR) * 10000 +
			(1 + _defaultCalendar.get (Calendar.MONTH)) * 100 +
			_defaultCalendar.get (Calendar.DAY_OF_MONTH);
				
	iTime =	_defaultCalendar.get (Calendar.HOUR_OF_DAY) * 10000 +
			_defaultCalendar.get (Calendar.MINUTE) * 100 +
			_defaultCalendar.get (Calendar.SECOND);
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes ();
		
	//	Milliseconds are not taken into account.
	return _calendar.convertISODateISOTimeToDays (iDate, iTime);
	}
	
	
//	Returns the number of days from 1601-01-01 00:00:00 to the date given by objectValue,
//	which contains a java.util.Date or a date/time String.
public final synchronized double objectDateToDays (Object objectValue)
	{
	int 	iDate, iTime;
	double 	days;
	boolean valid;

	days = 0;

	if (objectValue == null)
		{
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 150, 
			"Invalid date and time (?) specified");
		}
	
	if (_calendar == null)
		_calendar = new DateTimeAttributes ();
		
	if (objectValue instanceof Date) 
		{
		Date dateTime;
		
		dateTime = (Date)objectValue;
		_defaultCalendar.setTime (dateTime);

		iDate = _defaultCalendar.get (Calendar.YEAR) * 10000 + (1 + _defaultCalendar.get (Calendar.MONTH)) * 100 +
			_defaultCalendar.get (Calendar.DAY_OF_MONTH);
		iTime =	_defaultCalendar.get (Calendar.HOUR_OF_DAY) * 10000 +
				_defaultCalendar.get (Calendar.MINUTE) * 100 +
				_defaultCalendar.get (Calendar.SECOND);
			
		days = _calendar.convertISODateISOTimeToDays (iDate, iTime);
		valid = true;
		}
		
	else if (objectValue instanceof String) 
		{
		boolean		valids[];
		int 	iDates[];
		
		String timeString = (String)objectValue;

		try
			{
			// Tries the locale date-time format first. After a second attempt with the same
			// format, it falls back to the ISO YYYYMMDDTHHMMSS form.
			_defaultCalendar.setTime (_dateFormat.parse (timeString));
			}
		catch (ParseException pe)
			{
			DateFormat.getInstance ();
			try
				{
				_defaultCalendar.setTime (_dateFormat.parse (timeString));
				}
			catch (ParseException pe1)
				{				
				valids = new boolean[3];
				iDates = new int[2];
				
				//	Fall back to the ISO format (YYYYMMDDTHHMMSS).
				valid = _calendar.isValid (timeString, iDates, valids);
				if (valids[0] == false && valids[1] == false)
					throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 150, 
						"Invalid date and time (date) specified");
					
				// In the ISO fallback, a missing date means 1601-01-01, which differs from
				// recalculate(String), which uses today.
				if (valids[0] == false)
					iDates[0] = 16010101;
				if (valids[1] == false)
					iDates[1] = 0;
					
				return _calendar.convertISODateISOTimeToDays (iDates[0], iDates[1]);	
				}
			}
				
		iDate = _defaultCalendar.get (Calendar.YEAR) * 10000 + (1 + _defaultCalendar.get (Calendar.MONTH)) * 100 +
					_defaultCalendar.get (Calendar.DAY_OF_MONTH);
		iTime = _defaultCalendar.get (Calendar.HOUR_OF_DAY) * 10000 +
				_defaultCalendar.get (Calendar.MINUTE) * 100 +
				_defaultCalendar.get (Calendar.SECOND);

		days = _calendar.convertISODateISOTimeToDays (iDate, iTime);
		valid = true;
		}

	else
		{
		String msg = new StringBuffer("Invalid date and time (").append(objectValue.toString()).append(") ").append("specified").toString();
		
		throw new ComponentException (null, ExceptionTypeEnum.COMPONENT, 150, 
			msg);
		}
	    
	return days;
	}
/**
 * Parallel checkpoint tables, one entry per key year. Each gives the fortnight number of that
 * year's December 31, the running fortnight total, whether a partial fortnight carries over, and a
 * day number. All five arrays must keep the same length and order.
 */
protected static final int    				KEY_YEAR[] = { 1601,1699,1799,1899,1949,1999,2049,2099,2149,2199 };
protected static final int    				KEY_FORTNIGHT_NO[] = { 1, 27,    1,   26,    26,    26,    26,    27, 1, 1 };
protected static final int    				KEY_FORTNIGHTS[] = {    27, 2592, 5210, 7827, 9136, 10445, 11754, 13063, 14372, 15681 };
protected static final boolean ADD_ONE_FORTNIGHT[] = { false, true, false, true, true, true, true, true, false, false };
protected static final double KEY_DAYS[] = {		365.0, 36156., 72682.0, 109194.0, 127457.0, 145720.0, 163983.0, 182253.0, 200516.0, 218779.0 };

protected static final double SECONDS_IN_A_DAY = 86400.0;

protected static final double MINUTES_IN_A_DAY = 1440.0;

protected static final double HOURS_IN_A_DAY = 24.0;
}
