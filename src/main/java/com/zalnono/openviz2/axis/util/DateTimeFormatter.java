package com.zalnono.openviz2.axis.util;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.layout.DateTimeFormatterPropertyEnum;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.MissingResourceException;

/**
 * The DateTimeFormatter class formats date-time values as strings using a pattern that contains arbitrary text with
 * embedded %-conversion descriptors for date-time items such as day of week and hour. It also holds the names used for
 * days, months, quarters, custom periods and time qualifiers, and the first month of the first quarter of the year.<br>
 * When DateTimeFormatter instances are created, the day label names, month label names and time label qualifiers are
 * taken from the default locale through Java's DateFormatSymbols class, with English names used as a fallback. To use
 * different names, the application program can assign new values to the corresponding label name attributes.
 */

public class DateTimeFormatter {

	protected IComponent _parent;

	protected DateTimeAttributes _calendar;

	protected boolean _fullNames;

	protected String[] _dayLabelNames;

	protected String[] _monthLabelNames;

	protected String[] _quarterLabelNames;

	protected String[] _customPeriodLabelNames;

	protected String[] _timeLabelQualifiers;

	/**
	 * Create an object to hold the formatting attributes for formatting date-time values.
	 * 
	 * @param parent
	 *            Parent
	 */

	public DateTimeFormatter(IComponent parent) {
		_parent = parent;
		_calendar = new DateTimeAttributes();

		_dayLabelNames = null;
		_monthLabelNames = null;
		_quarterLabelNames = null;
		_customPeriodLabelNames = null;
		_timeLabelQualifiers = null;
		// Fills the day names, month names and AM/PM qualifiers from the default locale. Quarter
		// and custom period names stay null until set.
		useLocaleDateTimeNames(DateTimeFormatterPropertyEnum.ALL);
	}

	/**
	 * Set the DateTimeFormatter object to use the short form of names for specifying time.
	 */

	public final void useAbbreviatedNames() {
		_fullNames = false;
	}

	/**
	 * Set the DateTimeFormatter object to use the full form of names for specifying time.
	 */

	public final void useFullNames() {
		_fullNames = true;
	}

	/**
	 * Get the first month of the first quarter of the year.
	 * 
	 * @return Returns first month of the first quarter of the year.
	 */

	public final int getFirstQuarterMonth() {

		return _calendar.getFirstQuarterMonth();
	}

	/**
	 * Set the first month of the first quarter of the year.
	 * 
	 * @param quarterMonth
	 *            month of first quarter of year, from 1 (January) to 12 (December).
	 */

	public final void setFirstQuarterMonth(int quarterMonth) {
		_calendar.setFirstQuarterMonth(quarterMonth);
	}

	/**
	 * Get an array of full and abbreviated names for the days of the week. Names are returned in the order: full names
	 * monday through sunday, followed by abbreviated days mon, tue, wed, thu, fri, sat, sun. <br>
	 * If default attributes have not been changed, the values will correspond to those of the locale selected at run
	 * time.
	 * 
	 * @return Array which is a copy of the internal list
	 */

	public final String[] getDayLabelNames() {
		String[] copy = null;

		if (_dayLabelNames != null) {
			// The stored day array always holds 14 entries, because the setter and the locale
			// defaults both produce that length.
			int length = 14;

			copy = new String[length];

			System.arraycopy(_dayLabelNames, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * Set an array of full and abbreviated names for the days of the week. Names must be in the following order: full
	 * names monday through sunday, followed by abbreviated days mon, tue, wed, thu, fri, sat, sun. The length of the
	 * supplied array must be 14.
	 * 
	 * @param list
	 *            List of strings to copy
	 */

	public final void setDayLabelNames(String[] list) {
		String[] copy = null;

		if (list != null) {
			int length = 14;
			if (list.length != length) {
				// The array must hold exactly 14 entries. Because a copy is stored, later changes
				// to the caller's array have no effect. A null list stores null.
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 144,
						"Number of day label names (%S) specified for attribute %S must be 14");
			}

			copy = new String[length];

			System.arraycopy(list, 0, copy, 0, length);
		}
		_dayLabelNames = copy;
	}

	/**
	 * Get an array of full and abbreviated names for the months of the year. Names are returned in the order: full
	 * names January through December, followed by abbreviated months Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct,
	 * Nov, Dec. <br>
	 * If default attributes have not been changed, the values will correspond to those of the locale selected at run
	 * time.
	 * 
	 * @return Array which is a copy of the internal list
	 */

	public final String[] getMonthLabelNames() {
		String[] copy = null;

		if (_monthLabelNames != null) {
			int length = 24;

			copy = new String[length];

			System.arraycopy(_monthLabelNames, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * Set an array of full and abbreviated names for the months of the year. Names must be in the following order: full
	 * names January through December, followed by abbreviated months Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct,
	 * Nov, Dec. The length of the supplied array must be 24.
	 * 
	 * @param list
	 *            List of strings to copy
	 */

	public final void setMonthLabelNames(String[] list) {
		String[] copy = null;
		if (list != null) {
			int length = 24;
			if (list.length != length) {
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 146,
						"Number of month label names (%S) specified for attribute %S must be 24");
			}

			copy = new String[length];

			System.arraycopy(list, 0, copy, 0, length);
		}
		_monthLabelNames = copy;
	}

	/**
	 * Get an array of full and abbreviated names for the quarters of the year. Names are returned in the order: full
	 * names of the four quarters, followed by their abbreviated names. Returns null if no names have been set.
	 * 
	 * @return Array which is a copy of the internal list
	 */

	public final String[] getQuarterLabelNames() {
		String[] copy = null;

		if (_quarterLabelNames != null) {
			int length = 8;

			copy = new String[length];

			System.arraycopy(_quarterLabelNames, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * Set an array of full and abbreviated names for the quarters of the year. Names must be in the following order:
	 * full names of the four quarters, followed by their abbreviated names. The length of the supplied array must be 8.
	 * 
	 * @param list
	 *            List of strings to copy
	 */

	public final void setQuarterLabelNames(String[] list) {
		String[] copy = null;

		if (list != null) {
			int length = 8;
			if (list.length != length) {
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 147,
						"Number of quarter label names (%S) specified for attribute %S must be 8");
			}

			copy = new String[length];

			System.arraycopy(list, 0, copy, 0, length);
		}
		_quarterLabelNames = copy;
	}

	/**
	 * Get an array of names for the custom period sub-subperiods F, T, U and X, or null if no names have been set.
	 * Full names come first in temporal order, followed by the abbreviated names. The names are used for F when the
	 * array holds 54 names, for T and U when it holds 26 names and for X when it holds 6 names.
	 * 
	 * @return Array with names
	 */

	public final String[] getCustomPeriodLabelNames() {
		String[] copy = null;

		if (_customPeriodLabelNames != null) {
			int length = _customPeriodLabelNames.length;

			copy = new String[length];

			System.arraycopy(_customPeriodLabelNames, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * Set an array of names for the custom period sub-subperiods F, T, U and X. Names must be ordered with full names
	 * first in temporal order and abbreviated names after that. The names are used for F when the array holds 54 names,
	 * for T and U when it holds 26 names and for X when it holds 6 names; otherwise numbers are displayed.
	 * 
	 * @param list
	 *            List of strings to copy
	 */

	public final void setCustomPeriodLabelNames(String[] list) {
		String[] copy = null;

		// Any length is accepted here. The length decides which descriptor, if any, uses the names
		// when formatting.
		if (list != null) {
			int length = list.length;

			copy = new String[length];

			System.arraycopy(list, 0, copy, 0, length);
		}
		_customPeriodLabelNames = copy;
	}

	/**
	 * Get the number of names for the custom period sub-subperiods F, T, U and X in the array.
	 * 
	 * @return int with number of strings in array
	 */

	public final int getNumberOfCustomPeriodLabelNames() {
		if (_customPeriodLabelNames != null)
			return _customPeriodLabelNames.length;
		return 0;
	}

	/**
	 * Get an array of AM/PM qualifiers. Values are returned in the order: full AM, full PM, abbreviated AM, abbreviated
	 * PM. <br>
	 * If default attributes have not been changed, the values will correspond to the am/pm strings obtained from
	 * Java's DateFormatSymbols class for the locale selected at run time.
	 * 
	 * @return Array which is a copy of the internal list
	 */

	public final String[] getTimeLabelQualifiers() {
		String[] copy = null;

		if (_timeLabelQualifiers != null) {
			int length = 4;

			copy = new String[length];

			System.arraycopy(_timeLabelQualifiers, 0, copy, 0, length);
		}
		return copy;
	}

	/**
	 * Set an array of AM/PM qualifiers. Names must be in the following order: full AM, full PM, abbreviated AM,
	 * abbreviated PM. The length of the supplied array must be 4.
	 * 
	 * @param list
	 *            List of strings to copy
	 */

	public final void setTimeLabelQualifiers(String[] list) {
		String[] copy = null;

		if (list != null) {
			int length = 4;
			if (list.length != length) {
				throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 143,
						"Number of time label qualifiers (%S) specified for attribute %S must be 4");
			}

			copy = new String[length];

			System.arraycopy(list, 0, copy, 0, length);
		}
		_timeLabelQualifiers = copy;
	}

	/**
	 * Restore the values of a DateTimeFormatter object's attribute, or of all attributes, to their defaults. The first
	 * quarter month is set to 1, day and month label names and time label qualifiers are taken from the locale again,
	 * and quarter and custom period label names are cleared.
	 * 
	 * @param option
	 *            One of the enumerators from DateTimeFormatterPropertyEnum.
	 */

	public final void resetProperty(DateTimeFormatterPropertyEnum option) {
		int firstProperty;
		int lastProperty;

		if (!(option instanceof DateTimeFormatterPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL expands to the range from FIRST_QUARTER_MONTH to TIME_LABEL_QUALIFIERS. A single
		// enumerator gives a one-value range.
		firstProperty = ((option == DateTimeFormatterPropertyEnum.ALL) ? DateTimeFormatterPropertyEnum.FIRST_QUARTER_MONTH
				.getValue()
				: option.getValue());
		lastProperty = ((option == DateTimeFormatterPropertyEnum.ALL) ? DateTimeFormatterPropertyEnum.TIME_LABEL_QUALIFIERS
				.getValue()
				: option.getValue());

		DateTimeFormatterPropertyEnum.FIRST_QUARTER_MONTH.getValue();
		for (int property = firstProperty; property <= lastProperty; property++) {
			if (property == DateTimeFormatterPropertyEnum.FIRST_QUARTER_MONTH.getValue()) {
				_calendar.setFirstQuarterMonth(1);
			} else {
				if (property == DateTimeFormatterPropertyEnum.DAY_LABEL_NAMES.getValue()) {
					useLocaleDateTimeNames(DateTimeFormatterPropertyEnum.DAY_LABEL_NAMES);
				} else {
					if (property == DateTimeFormatterPropertyEnum.MONTH_LABEL_NAMES.getValue()) {
						useLocaleDateTimeNames(DateTimeFormatterPropertyEnum.MONTH_LABEL_NAMES);
					} else {
						if (property == DateTimeFormatterPropertyEnum.CUSTOM_PERIOD_LABEL_NAMES.getValue()) {
							// Clearing the custom and quarter names makes formatting fall back to
							// numbers and to the built-in quarter names.
							_customPeriodLabelNames = null;
						} else {
							if (property == DateTimeFormatterPropertyEnum.QUARTER_LABEL_NAMES.getValue()) {
								_quarterLabelNames = null;
							} else {
								// Every value not matched above resets the AM/PM qualifiers from
								// the locale.
								useLocaleDateTimeNames(DateTimeFormatterPropertyEnum.TIME_LABEL_QUALIFIERS);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Format an integer value as a string with zero-filling. The returned string is zero-filled to at least the
	 * absolute value of fieldWidth digits.
	 * 
	 * @param value
	 *            Integer value
	 * @param fieldWidth
	 *            Width of field
	 * @return String corresponding to integer value
	 */

	public String integerToString(int value, int fieldWidth) {
		// The sign of fieldWidth is ignored. For example, integerToString(7, -3) gives "007".
		// Values wider than the width are not cut, so (123, 2) gives "123".
		int width = Math.abs(fieldWidth);

		DecimalFormat f = new DecimalFormat("0");

		if (width >= 0) {
			f.setMinimumIntegerDigits(width);
		}

		return f.format(value);
	}

	// Generate 24 element month list and 14 element day list, and 4 element time qualifiers
	// using locale version of Java DateFormatSymbols
	// Parameter tells which list(s) to generate.
	protected void useLocaleDateTimeNames(DateTimeFormatterPropertyEnum option) {
		String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
				"September", "October", "November", "December" };
		String[] shortMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
				"Nov", "Dec" };
		String[] weekdays = new String[] { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
				"Saturday" };
		String[] shortWeekdays = new String[] { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		String[] ampmStrings = new String[] { "a.m.", "p.m." };
		String[] ampmValues = new String[] { "am", "pm" };
		String[] monthLabelList = null;
		String[] dayLabelList = null;
		String[] timeLabelList = null;

		try {
			DateFormatSymbols dfs = new DateFormatSymbols();
			months = dfs.getMonths();
			shortMonths = dfs.getShortMonths();
			if (months == null || shortMonths == null || months.length < 12 || shortMonths.length < 12) {
				months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
						"September", "October", "November", "December" };
				shortMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
						"Nov", "Dec" };
			}
			weekdays = dfs.getWeekdays();
			shortWeekdays = dfs.getShortWeekdays();
			// The length checks guard the fixed-offset array copies below. Fewer than 8 weekday
			// entries or 12 month entries would make arraycopy throw, so the English names are
			// used instead.
			if (weekdays == null || shortWeekdays == null || weekdays.length < 8 || shortWeekdays.length < 8) {
				weekdays = new String[] { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
						"Saturday" };
				shortWeekdays = new String[] { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			}
			ampmStrings = dfs.getAmPmStrings();
			// Locale AM/PM strings serve as both the full and the short qualifiers. Only the
			// English fallback has distinct short forms.
			ampmValues = ampmStrings;
			if (ampmStrings == null || ampmStrings.length < 2) {
				ampmStrings = new String[] { "a.m.", "p.m." };
				ampmValues = new String[] { "am", "pm" };
			}
		} catch (MissingResourceException ex) {
			months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
					"September", "October", "November", "December" };
			shortMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
					"Dec" };
			weekdays = new String[] { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
			shortWeekdays = new String[] { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			ampmStrings = new String[] { "a.m.", "p.m." };
			ampmValues = new String[] { "am", "pm" };
		}

		// Construct appropriate defaults
		if (option == DateTimeFormatterPropertyEnum.ALL || option == DateTimeFormatterPropertyEnum.MONTH_LABEL_NAMES) {
			monthLabelList = new String[24];
			System.arraycopy(months, 0, monthLabelList, 0, 12);
			System.arraycopy(shortMonths, 0, monthLabelList, 12, 12);
			_monthLabelNames = monthLabelList;
		}
		if (option == DateTimeFormatterPropertyEnum.ALL || option == DateTimeFormatterPropertyEnum.DAY_LABEL_NAMES) {
			// Monday through Saturday, then Sunday
			dayLabelList = new String[14];
			// DateFormatSymbols weekday arrays leave index 0 unused and start at Sunday = 1. This
			// rearranges them to Monday first: entries 2..7 become positions 0..5 and Sunday
			// (entry 1) goes to 6. The short names get the same order at 7..13.
			System.arraycopy(weekdays, 2, dayLabelList, 0, 6);
			System.arraycopy(weekdays, 1, dayLabelList, 6, 1);
			System.arraycopy(shortWeekdays, 2, dayLabelList, 7, 6);
			System.arraycopy(shortWeekdays, 1, dayLabelList, 13, 1);
			_dayLabelNames = dayLabelList;
		}
		if (option == DateTimeFormatterPropertyEnum.ALL || option == DateTimeFormatterPropertyEnum.TIME_LABEL_QUALIFIERS) {
			timeLabelList = new String[4];
			System.arraycopy(ampmStrings, 0, timeLabelList, 0, 2); // copy full names
			System.arraycopy(ampmValues, 0, timeLabelList, 2, 2); // copy short names
			_timeLabelQualifiers = timeLabelList;
		}
	}

	/**
	 * Format a date-time value given as a double into a string using the specified pattern. Returns the formatted
	 * string formed from the input pattern string, with all embedded date-time conversion descriptors replaced with
	 * their calculated date-time or string values.
	 * 
	 * @param dateTime
	 *            double value specifying date-time value
	 * @param pattern
	 *            String pattern
	 * @return String representing formatted date
	 */

	public String formatDateTime(double dateTime, String pattern) {
		int dayOfWeek;
		int dayOfMonth;
		int dayOfYear;
		int fortnight;
		int hours;
		int hours_1_12;
		int minutes;
		int month;
		int month28;
		int month30;
		int seconds;
		int week;
		int year;
		int quarter;
		int tertial;
		int meridiem;
		int patterLength = 0;
		int previous;
		int current;
		boolean remaining;
		String result;
		String m;
		String value;
		String[] quarterNames = new String[] { "Quarter 1", "Quarter 2", "Quarter 3", "Quarter 4" };
		String[] shortQuarterNames = new String[] { "Q1", "Q2", "Q3", "Q4" };

		// A null or empty pattern yields a single space rather than an empty string.
		if (pattern == null) {
			return new String(" ");
		}

		patterLength = pattern.length();
		if (patterLength == 0) {
			return new String(" ");
		}

		if (pattern.indexOf('%', 0) == -1) { // if it's a fixed string
			result = new String(pattern);
			return result;
		}

		result = "";
		previous = 0;
		remaining = true;
		// The calendar is set only once a descriptor may occur; patterns without any '%' return
		// before this, so the date-time value is never evaluated for them.
		_calendar.setDateTime(dateTime);

		// Each pass copies the literal text up to the next '%' into m, then appends one converted
		// descriptor. For example, "%d/%n" on 5 March gives "05", then "/03".
		while (remaining) { // for each % in string
			current = pattern.indexOf('%', previous);
			if (current == -1) {
				result = result + pattern.substring(previous);
				remaining = false;
			} else {
				m = result + pattern.substring(previous, current);
				previous = current;
				current++;
				if (current < patterLength) { // if there's a character following

					if (pattern.regionMatches(current, "a", 0, 1)) {
						dayOfWeek = _calendar.getDayOfWeek();
						if (_fullNames) {
							// Index 0..6 is full Monday..Sunday and 7..13 is the short names, so
							// dayOfWeek 1 selects Monday under the layout built by
							// useLocaleDateTimeNames.
							result = m + _dayLabelNames[dayOfWeek - 1];
						} else {
							result = m + _dayLabelNames[7 + dayOfWeek - 1];
						}
					} else {
						if (pattern.regionMatches(current, "B", 0, 1)) {
							dayOfWeek = _calendar.getDayOfWeek();
							result = m + Integer.toString(dayOfWeek);
						} else {
							if (pattern.regionMatches(current, "C", 0, 1)) {
								year = _calendar.getYear();
								int mmm = year;
								result = m + Integer.toString(mmm);
							} else {
								if (pattern.regionMatches(current, "d", 0, 1)) {
									dayOfMonth = _calendar.getDayOfMonth();
									result = m + integerToString(dayOfMonth, 2);
								} else {
									if (pattern.regionMatches(current, "D", 0, 1)) {
										dayOfMonth = _calendar.getDayOfMonth();
										result = m + Integer.toString(dayOfMonth);
									} else {
										if (pattern.regionMatches(current, "F", 0, 1)) {
											fortnight = _calendar.getFortnight();
											// Names are used only when the array holds exactly 54
											// entries: 27 full names, then 27 short names, so the
											// short name for fortnight f is at index 27 + f - 1.
											// With any other length the number is printed.
											if (_customPeriodLabelNames != null && _customPeriodLabelNames.length == 54) {
												if (_fullNames) {
													result = m + _customPeriodLabelNames[fortnight - 1];
												} else {
													result = m + _customPeriodLabelNames[27 + fortnight - 1];
												}
											} else {
												result = m + Integer.toString(fortnight);
											}
										} else {
											if (pattern.regionMatches(current, "h", 0, 1)) {
												hours = _calendar.getHours();
												result = m + integerToString(hours, 2);
											} else {
												if (pattern.regionMatches(current, "H", 0, 1)) {
													hours = _calendar.getHours();
													result = m + Integer.toString(hours);
												} else {
													if (pattern.regionMatches(current, "i", 0, 1)) {
														hours = _calendar.getHours();
														hours_1_12 = hours;
														// Converts the 0..24 hour to a 12-hour clock only
														// above 12. Hour 13 gives 1, 12 stays 12, 24 gives
														// 12 and 0 stays 0.
														if (hours_1_12 > 12) {
															hours_1_12 = hours_1_12 - 12;
														}
														result = m + integerToString(hours_1_12, 2);
													} else {
														if (pattern.regionMatches(current, "I", 0, 1)) {
															hours = _calendar.getHours();
															hours_1_12 = hours;
															if (hours_1_12 > 12) {
																hours_1_12 = hours_1_12 - 12;
															}
															result = m + Integer.toString(hours_1_12);
														} else {
															if (pattern.regionMatches(current, "j", 0, 1)) {
																dayOfYear = _calendar.getDayOfYear();
																result = m + integerToString(dayOfYear, 3);
															} else {
																if (pattern.regionMatches(current, "J", 0, 1)) {
																	dayOfYear = _calendar.getDayOfYear();
																	result = m + Integer.toString(dayOfYear);
																} else {
																	if (pattern.regionMatches(current, "m", 0, 1)) {
																		minutes = _calendar.getMinutes();
																		result = m + integerToString(minutes, 2);
																	} else {
																		if (pattern.regionMatches(current, "M", 0, 1)) {
																			minutes = _calendar.getMinutes();
																			result = m + Integer.toString(minutes);
																		} else {
																			if (pattern.regionMatches(current, "n", 0, 1)) {
																				month = _calendar.getMonth();
																				result = m + integerToString(month, 2);
																			} else {
																				if (pattern.regionMatches(current, "N",
																						0, 1)) {
																					month = _calendar.getMonth();
																					result = m + Integer.toString(month);
																				} else {
																					if (pattern.regionMatches(current,
																							"o", 0, 1)) {
																						month = _calendar.getMonth();
																						if (_fullNames) {
																							result = m
																									+ _monthLabelNames[month - 1];
																						} else {
																							// The short month names are stored after the 12 full
																							// names. For example, month 3 with abbreviated names
																							// reads index 14.
																							result = m
																									+ _monthLabelNames[12
																											+ month - 1];
																						}
																					} else {
																						if (pattern.regionMatches(
																								current, "p", 0, 1)) {
																							hours = _calendar.getHours();
																							minutes = _calendar
																									.getMinutes();
																							seconds = _calendar
																									.getSeconds();
																							meridiem = 0;
																							// Hour 24 counts as AM, like hour 0. Hours 12
																							// through 23 select PM. The short qualifiers are the
																							// same two entries shifted by 2.
																							if (hours >= 12
																									&& hours != 24) {
																								meridiem = 1;
																							}
																							if (_fullNames) {
																								value = _timeLabelQualifiers[meridiem];
																							} else {
																								value = _timeLabelQualifiers[meridiem + 2];
																							}
																							result = m + value;
																						} else {
																							if (pattern.regionMatches(
																									current, "q", 0, 1)) {
																								quarter = _calendar
																										.getQuarter();
																								// Quarter names set by the caller replace the
																								// built-in "Quarter n"/"Qn" names only when all 8
																								// are present. Short names start at index 4.
																								if (_quarterLabelNames != null
																										&& _quarterLabelNames.length == 8) {
																									if (_fullNames) {
																										result = m
																												+ _quarterLabelNames[quarter - 1];
																									} else {
																										result = m
																												+ _quarterLabelNames[4
																														+ quarter - 1];
																									}
																								} else {
																									if (_fullNames) {
																										result = m
																												+ quarterNames[quarter - 1];
																									} else {
																										result = m
																												+ shortQuarterNames[quarter - 1];
																									}
																								}
																							} else {
																								if (pattern
																										.regionMatches(
																												current,
																												"s", 0, 1)) {
																									seconds = _calendar
																											.getSeconds();
																									result = m
																											+ integerToString(
																													seconds,
																													2);
																								} else {
																									if (pattern
																											.regionMatches(
																													current,
																													"S",
																													0, 1)) {
																										seconds = _calendar
																												.getSeconds();
																										int xxx = seconds;
																										result = m
																												+ Integer
																														.toString(xxx);
																									} else {
																										if (pattern
																												.regionMatches(
																														current,
																														"T",
																														0, 1)) {
																											month28 = _calendar
																													.getMonth28();
																											// T and U share the 26-entry layout: 13 full names,
																											// then 13 short names, at offset 13. Because F and X
																											// need 54 and 6 entries, only one family of custom
																											// periods can have names at a time.
																											if (_customPeriodLabelNames != null
																													&& _customPeriodLabelNames.length == 26) {
																												if (_fullNames) {
																													result = m
																															+ _customPeriodLabelNames[month28 - 1];
																												} else {
																													result = m
																															+ _customPeriodLabelNames[13
																																	+ month28
																																	- 1];
																												}
																											} else {
																												result = m
																														+ Integer
																																.toString(month28);
																											}
																										} else {
																											if (pattern
																													.regionMatches(
																															current,
																															"U",
																															0, 1)) {
																												month30 = _calendar
																														.getMonth30();
																												if (_customPeriodLabelNames != null
																														&& _customPeriodLabelNames.length == 26) {
																													if (_fullNames) {
																														result = m
																																+ _customPeriodLabelNames[month30 - 1];
																													} else {
																														result = m
																																+ _customPeriodLabelNames[13
																																		+ month30
																																		- 1];
																													}
																												} else {
																													result = m
																															+ Integer
																																	.toString(month30);
																												}
																											} else {
																												if (pattern
																														.regionMatches(
																																current,
																																"w",
																																0, 1)) {
																													week = _calendar
																															.getWeek();
																													result = m
																															+ integerToString(
																																	week,
																																	2);
																												} else {
																													if (pattern
																															.regionMatches(
																																	current,
																																	"W",
																																	0,
																																	1)) {
																														week = _calendar
																																.getWeek();
																														result = m
																																+ Integer
																																		.toString(week);
																													} else {
																														if (pattern
																																.regionMatches(
																																		current,
																																		"X",
																																		0,
																																		1)) {
																															tertial = _calendar
																																	.getTertial();
																															// Tertials use a 6-entry layout: 3 full names, then
																															// 3 short names, at offset 3.
																															if (_customPeriodLabelNames != null
																																	&& _customPeriodLabelNames.length == 6) {
																																if (_fullNames) {
																																	result = m
																																			+ _customPeriodLabelNames[tertial - 1];
																																} else {
																																	result = m
																																			+ _customPeriodLabelNames[3
																																					+ tertial
																																					- 1];
																																}
																															} else {
																																result = m
																																		+ Integer
																																				.toString(tertial);
																															}
																														} else {
																															if (pattern
																																	.regionMatches(
																																			current,
																																			"y",
																																			0,
																																			1)) {
																																year = _calendar
																																		.getYear();
																																// Two-digit year. For example, 2024 gives "24" and
																																// 2005 gives "05". %Y gives the same value without
																																// padding, so 2005 gives "5".
																																result = m
																																		+ integerToString(
																																				year % 100,
																																				2);
																															} else {
																																if (pattern
																																		.regionMatches(
																																				current,
																																				"Y",
																																				0,
																																				1)) {
																																	year = _calendar
																																			.getYear();
																																	int zzz = year % 100;
																																	result = m
																																			+ Integer
																																					.toString(zzz);
																																} else {
																																	if (pattern
																																			.regionMatches(
																																					current,
																																					"%",
																																					0,
																																					1)) {
																																		result = m
																																				+ "%";
																																	} else {
																																		// An unrecognized descriptor is copied unchanged
																																		// with its '%'. For example, "%z" stays "%z".
																																		result = m
																																				+ pattern
																																						.substring(
																																								previous,
																																								previous + 2);
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// Skips both the '%' and its conversion character, so "%%" gives a single "%"
					// and the second '%' is never read as the start of another descriptor.
					previous += 2;
					if (previous >= patterLength) {
						remaining = false;
					}
				} else {
					// A '%' as the last character has nothing to convert and is copied as is. For
					// example, "50%" gives "50%".
					result = m + pattern.substring(previous);
					remaining = false;
				}
			}
		}
		return result;
	}

}
