package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * A formatter to turn each element in an array to a
 * string.
 */

public class ArrayFormatter
{
	/**
	 * Created in init only when the data class is float, double or a float point type; getString
	 * formats those types through it, so it must be set before they are formatted.
	 */
	private DecimalFormat	_decimalFormat;
	/**
	 * Set in init only for Date data; chosen by how the dates in the array compare day to day.
	 */
	private DateFormat		_dateFormat;
	private NullMask		_nullMask;
	private String			_nullString;
	private Array			_array;
	private CurrencyFormat	_currencyFormat;
	private CurrencyFormat	_defaultCurrencyFormat;		// only created if no currency format is set and we are dealing with BigDecimal data types


	/**
	 * constructs an ArrayFormatter for the given array
	 */
	public ArrayFormatter(Array values)
	{
		_array	   = values;
		_nullMask  = null;

		// A null array skips init, so no formats are chosen and getString and getCurrencyString
		// return null.
		if (values != null)
			init(null);
	}

	
	/**
	 * constructs an ArrayFormatter for the given array
	 */
	public ArrayFormatter(Array values, NullMask nullMask)
	{
		_array	   = values;
		_nullMask  = nullMask;

		if (values != null)
			init(null);
	}

	/**
	 * constructs an ArrayFormatter for the given IDataArray
	 */
	public ArrayFormatter(IDataArray data)
	{
		// The IDataArray is used here before the null check that follows, so a null argument fails
		// on this line.
		_array	   = data.getValues();
		_nullMask  = data.getNullMask();

		if (data != null)
			init(data);
	}


	// chooses the formats to use for the data
	private void init(IDataArray data)
	{
		// Reset on every init, so any null string set before init runs is replaced by this
		// default.
		_nullString = "<null>";

		// if no null values exist, then just set _nullMask to null

		if ((_nullMask != null) && !_nullMask.hasNullValues())
			_nullMask = null;

		// The data class alone picks the format; a class not matched here leaves both formats
		// unset.
		Class dataClass = _array.getDataClass();

		// if data is float, double or a float point, then create default decimal format

		if ((dataClass == float.class) || (dataClass == double.class) ||
			(dataClass == PointFloat2.class) || (dataClass == PointFloat3.class) ||
			(dataClass == PointFloat4.class))
			_decimalFormat = new DecimalFormat();

		// if data is Date, then examine data to determine what is the best
		// date format

		else if (dataClass == (dateClass != null ? dateClass :
                               (dateClass = loadClass("java.util.Date")))) {

			// Counts pairs of neighbouring non-null dates and how many of those pairs fall on the
			// same calendar day.
			int numSameDay = 0, numTested = 0;;
			IDataArray tempData = data;

			// create a temporary array if necessary

			if (tempData == null) {

				DataArray tempArray = new DataArray(_array);
				tempArray.setNullMask(_nullMask);
				tempData = tempArray;
			}

			ArrayDate dateValues = new ArrayDate(tempData.getValues());
			Calendar date1 = Calendar.getInstance();
			Calendar date2 = Calendar.getInstance();

			// loop through and compare all dates

			for (int i = 0; i < tempData.getNumValues()-1; i++) {
				boolean notNull = true;

				if (_nullMask != null)
					notNull = !_nullMask.getNull(i);

				if (notNull) {
					// set date1 equal to the date and clear
					// the HOUR, MINUTE, SECOND, and MILLISECOND value

					date1.setTime(dateValues.getValue(i));
					// Time of day is zeroed so that equals compares only year, month and day; both
					// calendars use the default time zone.
					date1.set(date1.get(Calendar.YEAR),
							  date1.get(Calendar.MONTH), 
							  date1.get(Calendar.DATE), 0, 0, 0);
					date1.clear(Calendar.MILLISECOND);


					// compare with the next non-null date after i

					for (int j = i+1; j < tempData.getNumValues(); j++) { 
						boolean go = true;

						if (_nullMask != null)
							go = !_nullMask.getNull(j);

						if (go) {
							numTested++;

							date2.setTime(dateValues.getValue(j));
							date2.set(date2.get(Calendar.YEAR),
									  date2.get(Calendar.MONTH), 
									  date2.get(Calendar.DATE), 0, 0, 0);
							date2.clear(Calendar.MILLISECOND);
							if (date1.equals(date2))
								numSameDay++;
							// Only the first non-null successor is compared, so n non-null dates
							// give at most n-1 tests. For example, dates on days A, A, B give 2
							// tests and 1 same day, so date and time are both shown.
							break;
						}

					}

				}

			}

			// if all compared dates fall on the same day set the date format
			// to show only time, if no dates are equal set date format to not
			// show time, otherwise set the date format to show both time and date

			if ((numTested > 0) && (numSameDay == numTested))
				_dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
			else if ((numTested > 0) && (numSameDay == 0))
				_dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
			else
				_dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		}

		// Clears any currency format, so setCurrencyFormat has an effect only when called after
		// construction.
		_defaultCurrencyFormat = null;
		_currencyFormat = null;

	}


	// creates a default currency format if one does not
	// exist.  Note that this method should only be called
	// when the data type is BigDecimal

	private void createDefaultCurrencyFormat() {

		// if the default currency format is null, then create
		// it with default values

		if (_defaultCurrencyFormat == null) {

			// Created once and reused for all later BigDecimal values when no currency format was
			// set.
			_defaultCurrencyFormat = new CurrencyFormat();
		}

	}



	/**
	 * Sets the string to display for a null value (default is "&lt;null&gt;").
	 */
	public void setNullString(String nullString)
	{
		_nullString = nullString;
	}


	/**
	 * Returns the string to use for a null value.
	 */
	public String getNullString()
	{
		return _nullString;
	}


	/**
	 * Sets the currency format used for BigDecimal values.
	 */
	public void setCurrencyFormat(CurrencyFormat format)
	{
		_currencyFormat = format;
	}


	/**
	 * Returns the string representation of the element at index.
	 */
	public String getString(int index)
	{
		if (_array == null)
			return null;

		// The null check comes before the range check, so the mask is asked about the index before
		// it is known to be in range.
		if ((_nullMask != null) && _nullMask.getNull(index))
			return _nullString;

		// An index out of range returns this message text rather than throwing.
		if ((index < 0) || (index >= _array.getNumValues()))
			return new String("array element index out of range");

		Class dataClass = _array.getDataClass();

		if (dataClass == byte.class) {

			return Byte.toString((new ArrayByte(_array)).getValue(index));
		}

		else if (dataClass == short.class) {

			return Short.toString((new ArrayShort(_array)).getValue(index));
		}

		else if (dataClass == int.class) {

			return Integer.toString((new ArrayInt(_array)).getValue(index));
		}

		else if (dataClass == long.class) {

			return Long.toString((new ArrayLong(_array)).getValue(index));
		}

		else if (dataClass == float.class) {
			ArrayFloat af = new ArrayFloat(_array);
			return _decimalFormat.format(af.getValue(index));
		}

		else if (dataClass == double.class)  {
			ArrayDouble ad = new ArrayDouble(_array);
			return _decimalFormat.format(ad.getValue(index));
		}

		else if (dataClass == (stringClass != null ? stringClass :
                               (stringClass = loadClass("java.lang.String")))) {

			return (new ArrayString(_array)).getValue(index);
		}

		else if (dataClass == (dateClass != null ? dateClass :
                               (dateClass = loadClass("java.util.Date")))) {

			ArrayDate dateArray = new ArrayDate(_array);
			return _dateFormat.format(dateArray.getValue(index));
		}

		else if (dataClass == (colorClass != null ? colorClass :
                               (colorClass = loadClass("java.awt.Color")))) {

			return (new ArrayColor(_array)).getValue(index).toString();
		}

		else if (dataClass == (pointFloat2Class != null ? pointFloat2Class :
                               (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")))) {

			PointFloat2 point = (new ArrayPointFloat2(_array)).getValue(index);
			// Each coordinate goes through the shared decimal format and the parts are joined with
			// commas, e.g. "1.5,2".
			StringBuffer tempString = new StringBuffer(_decimalFormat.format(point.getValue(0)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(1)));
			return tempString.toString();
		}
		
		else if (dataClass == (pointFloat3Class != null ? pointFloat3Class :
                               (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {

			PointFloat3 point = (new ArrayPointFloat3(_array)).getValue(index);
			StringBuffer tempString = new StringBuffer(_decimalFormat.format(point.getValue(0)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(1)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(2)));
			return tempString.toString();
		}

		else if (dataClass == (pointFloat4Class != null ? pointFloat4Class :
                               (pointFloat4Class = loadClass("com.zalnono.openviz2.fw.PointFloat4")))) {

			PointFloat4 point = (new ArrayPointFloat4(_array)).getValue(index);
			StringBuffer tempString = new StringBuffer(_decimalFormat.format(point.getValue(0)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(1)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(2)));
			tempString.append(",").append(_decimalFormat.format(point.getValue(3)));
			return tempString.toString();
		}

		else if (dataClass == (matrix4x4Class != null ? matrix4x4Class :
                               (matrix4x4Class = loadClass("com.zalnono.openviz2.fw.Matrix4x4")))) {

			return (new ArrayMatrix4x4(_array)).getValue(index).toString();
		}

		else if (dataClass == (bigDecimalClass != null ? bigDecimalClass :
                               (bigDecimalClass = loadClass("java.math.BigDecimal")))) {

			// With no format set, BigDecimal is shown as a plain number string through the default
			// format, without currency styling.
			ArrayBigDecimal values = new ArrayBigDecimal(_array);

			if (_currencyFormat != null)
				return _currencyFormat.getString(values.getValue(index));
			else
				createDefaultCurrencyFormat();
				// This return is outside the else, but the if branch has already returned, so it
				// runs only when no currency format was set.
				return _defaultCurrencyFormat.getNumberString(values.getValue(index));
		}

		else if (dataClass == (objectClass != null ? objectClass :
                               (objectClass = loadClass("java.lang.Object")))) {

			ArrayObject objValues = new ArrayObject(_array);
			return objValues.getValue(index).toString();
		}

		// Returned for any data class not listed above.
		return null;
	}


	/**
	 * Returns the string representation of the currency element at index.
	 */
	public String getCurrencyString(int index)
	{
		if (_array == null)
			return null;

		if ((_nullMask != null) && _nullMask.getNull(index))
			return _nullString;

		if ((index < 0) || (index >= _array.getNumValues()))
			return new String("array element index out of range");

		if (_array.getDataClass() != (bigDecimalClass != null ? bigDecimalClass :
                                      (bigDecimalClass = loadClass("java.math.BigDecimal"))))
			return new String("Not a BigDecimal data type");

		ArrayBigDecimal values = new ArrayBigDecimal(_array);

		if (_currencyFormat != null)
			return _currencyFormat.getString(values.getValue(index));
		else
			createDefaultCurrencyFormat();
			// Unlike getString, this path returns the full currency string from the default
			// format.
			return _defaultCurrencyFormat.getString(values.getValue(index));

	}

	/**
	 * Turns a checked ClassNotFoundException into an Error, so callers need no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    static Class dateClass;
    static Class stringClass;
    static Class colorClass;
    static Class pointFloat2Class;
    static Class pointFloat3Class;
    static Class pointFloat4Class;
    static Class matrix4x4Class;
    static Class bigDecimalClass;
    static Class objectClass;
}
