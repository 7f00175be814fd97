package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * Abstract base for axis components. It holds the error message table shared by every axis
 * subclass and the default value conversions, which are all identity or near-identity mappings
 * that subclasses can override because they are protected and not final.
 */
public abstract class AxisBase extends ComponentSceneNode implements IAxisComponent, IContextDispatched
{
	/**
	 * Maps an axis error code to its message template. It never returns null: any code with no
	 * entry gets a generic message instead. The method is final, so every subclass resolves codes
	 * against the same table.
	 */
	protected final String getAxisExceptionString(int errorCode)
	{
		String errorString = null;
		// The int is boxed so it can be used as a Hashtable key. Lookup relies on Integer
		// equality, not identity, so any boxed instance with the same value finds the entry.
		errorString = _baseExceptionStringTable.get(new Integer(errorCode));
		// The table has gaps in its numbering, for example 110 to 129, 162 and 201 to 205. Those
		// codes, negative codes and anything above 211 all land here rather than failing.
		if(errorString == null)
			errorString = "Unknown or invalid error code. Please report error code.";
		return errorString;
	}
	
	// Error code to message lookup for getAxisExceptionString
	private static final Hashtable<Integer, String> _baseExceptionStringTable = new Hashtable<Integer, String>();
	/**
	 * Runs once when the class is initialized, so the table is fully populated before any instance
	 * can call getAxisExceptionString. Nothing shown writes to the table after this block, so
	 * later access is read-only. A code added here must not reuse an existing number, because put
	 * replaces the earlier message.
	 */
	static
	{
       _baseExceptionStringTable.put(new Integer(1),"Axle element is not specified");
       _baseExceptionStringTable.put(new Integer(2),"Major tick mark element is not specified");
       _baseExceptionStringTable.put(new Integer(3),"Minor tick mark element is not specified");
       _baseExceptionStringTable.put(new Integer(4),"Invalid combination of major and minor tick mark options");
       _baseExceptionStringTable.put(new Integer(5),"Axis-label element is not specified");
       _baseExceptionStringTable.put(new Integer(6),"Axis-unit element is not specified");
       _baseExceptionStringTable.put(new Integer(7),"Axis-text element is not specified");
       _baseExceptionStringTable.put(new Integer(8),"Major tick line element is not specified");
       _baseExceptionStringTable.put(new Integer(9),"Minor tick line element is not specified");
       _baseExceptionStringTable.put(new Integer(10),"Invalid combination of major tick mark layout and step options");
       _baseExceptionStringTable.put(new Integer(11),"Output matrix is not specified");
       // Templates use %S placeholders. When a template is formatted with java.util.Formatter, %S
       // prints its argument in upper case, and arguments fill the placeholders in order. Each
       // template has zero to three placeholders, so a caller must supply at least that many
       // arguments.
       _baseExceptionStringTable.put(new Integer(12),"Axis start (%S) and end (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(13),"Axis-label size is too large (%S), consider reducing it to less than half the length of the axle");
       _baseExceptionStringTable.put(new Integer(14),"Axis-label size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(15),"First reference major tick mark is not specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(16),"Second reference major tick mark is not specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(17),"First reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(18),"Second reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(19),"First (%S) and Second (%S) reference major tick marks are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(20),"Axis start value (%S) and first reference major tick mark (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(21),"Axis end value (%S) and second reference major tick mark (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(22),"First reference major tick mark (%S) is greater than the second (%S)");
       _baseExceptionStringTable.put(new Integer(23),"First reference major tick mark (%S) is less than the second (%S)");
       _baseExceptionStringTable.put(new Integer(24),"Major tick mark step value (%S) exceeds range(%S, %S)");
       _baseExceptionStringTable.put(new Integer(25),"Axis values (%S, %S) exceeded the maximum range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(26),"Invalid axis enumerator (%S) for attribute (%S)");
       _baseExceptionStringTable.put(new Integer(27),"Major tick mark step (%S) is zero or almost zero ");
       _baseExceptionStringTable.put(new Integer(28),"Text height extent is zero for a font size of 10 points");
       _baseExceptionStringTable.put(new Integer(29),"Axis-unit size is too small (%S)");
       _baseExceptionStringTable.put(new Integer(30),"Axis-text size is too small (%S)");
       _baseExceptionStringTable.put(new Integer(31),"Axle length (%S) is too short, consider increasing it to more than twice the size of the axis-labels");
       _baseExceptionStringTable.put(new Integer(32),"Invalid axis type (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(33),"Invalid axis justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(34),"Invalid axis scale resolution (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(35),"Invalid axle color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(36),"Invalid axle element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(37),"Negative axle width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(38),"Invalid axis-label justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(39),"Negative axis-label size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(40),"Negative axis-label clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(41),"Invalid axis-label horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(42),"Invalid axis-label vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(43),"Invalid axis-label color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(44),"Invalid axis-label format (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(45),"Invalid number of decimal places (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(46),"Invalid zero fractions (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(47),"Invalid axis-label element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(48),"Invalid axis-label ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(49),"Invalid axis-unit justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(50),"Negative axis-unit clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(51),"Negative axis-unit size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(52),"Invalid axis-unit horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(53),"Invalid axis-unit vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(54),"Invalid axis-unit color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(55),"Invalid axis-unit element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(56),"Invalid axis-text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(57),"Negative axis-text size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(58),"Invalid axis-text horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(59),"Invalid axis-text vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(60),"Invalid axis-text color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(61),"Negative axis-text clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(62),"Invalid element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(63),"Negative major tick line width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(64),"Invalid major tick line color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(65),"Invalid major tick line element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(66),"Invalid major tick line ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(67),"Negative minor tick line width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(68),"Invalid minor tick line color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(69),"Invalid minor tick line element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(70),"Invalid major tick mark justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(71),"Invalid major tick mark layout (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(72),"Negative major tick mark step (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(73),"Negative major tick mark length (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(74),"Invalid major tick mark color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(75),"Negative major tick mark width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(76),"Negative major tick mark clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(77),"Invalid major tick mark element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(78),"Invalid major tick mark ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(79),"Invalid minor tick mark justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(80),"Invalid minor tick mark range (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(81),"Invalid minor tick mark frequency (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(82),"Negative minor tick mark length (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(83),"Invalid minor tick mark color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(84),"Negative minor tick mark width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(85),"Negative minor tick mark clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(86),"Invalid minor tick mark element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(87),"Invalid YZ plane specified for the axis in the X direction of the workbox");
       _baseExceptionStringTable.put(new Integer(88),"Invalid XZ plane specified for the axis in the Y direction of the workbox");
       _baseExceptionStringTable.put(new Integer(89),"Invalid XY plane specified for the axis in the Z direction of the workbox");
       _baseExceptionStringTable.put(new Integer(90),"Invalid YZ tick line plane specified for the axis in the X direction of the workbox");
       _baseExceptionStringTable.put(new Integer(91),"Invalid XZ tick line plane specified for the axis in the Y direction of the workbox");
       _baseExceptionStringTable.put(new Integer(92),"Invalid XY tick line plane specified for the axis in the Z direction of the workbox");
       _baseExceptionStringTable.put(new Integer(93),"Invalid axis (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(94),"Axle length (%S) is zero or almost zero, increase the appropriate workbox dimension");
       _baseExceptionStringTable.put(new Integer(95),"Invalid axis scale plane (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(96),"Invalid tick line plane (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(97),"Invalid axis scale orientation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(98),"Invalid axis-label font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(99),"Invalid axis-label font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(100),"Invalid axis-unit font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(101),"Invalid axis-unit font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(102),"Invalid axis-text font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(103),"Invalid axis-text font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(104),"Invalid axle style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(105),"Invalid major tick mark style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(106),"Invalid minor tick mark style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(107),"Invalid major tick line style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(108),"Invalid minor tick line style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(109),"Invalid text mode (%S) specified for attribute %S");
       // Numbering jumps from 109 to 130 here. Callers depend on the numeric codes, so the
       // existing numbers must stay the same when entries are added.
       _baseExceptionStringTable.put(new Integer(130),"Invalid axis map specified");
       _baseExceptionStringTable.put(new Integer(131),"Axis map is not connected");
       _baseExceptionStringTable.put(new Integer(132),"Invalid holiday status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(133),"Invalid calendar date (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(134),"Invalid calendar date (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(135),"Invalid time period (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(136),"Invalid weekend status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(137),"Invalid date and time scale (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(138),"Invalid time element (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(139),"Zero or negative step value (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(140),"Axis start (%S) and end (%S) date and time values are identical");
       _baseExceptionStringTable.put(new Integer(141),"Reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(142),"Invalid label alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(143),"Number of time label qualifiers (%S) specified for attribute %S must be four");
       _baseExceptionStringTable.put(new Integer(144),"Number of day label names (%S) specified for attribute %S must be 14");
       _baseExceptionStringTable.put(new Integer(145),"Number of week label designators (%S) specified for attribute %S must be two");
       _baseExceptionStringTable.put(new Integer(146),"Number of month label names (%S) specified for attribute %S must be 24");
       _baseExceptionStringTable.put(new Integer(147),"Number of quarter label names (%S) specified for attribute %S must be eight");
       _baseExceptionStringTable.put(new Integer(148),"Invalid label name format (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(149),"Invalid first quarter month (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(150),"Invalid date and time (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(151),"Date and time (%S) specified is eliminated");
       _baseExceptionStringTable.put(new Integer(152),"Major tick mark step value cannot be specified without specifying a valid major tick mark time element attribute %S");
       _baseExceptionStringTable.put(new Integer(153),"Invalid compressed time element specified");
       _baseExceptionStringTable.put(new Integer(154),"Invalid uncompressed time element specified");
       _baseExceptionStringTable.put(new Integer(155),"Invalid time periods specified for a whole day");
       _baseExceptionStringTable.put(new Integer(156),"Zero or negative day number specified");
       _baseExceptionStringTable.put(new Integer(157),"Data type must be java.util.Date");
       _baseExceptionStringTable.put(new Integer(158),"Date type axis map must support the axis date and time utility interface");
       _baseExceptionStringTable.put(new Integer(159),"Axis start and end coordinates (%S, %S) are identical");
       _baseExceptionStringTable.put(new Integer(160),"Invalid label fitting (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(161),"Start or end date is eliminated, no valid inner dates found");
       _baseExceptionStringTable.put(new Integer(163),"Degenerate transformation matrix cannot be used with a 3D axis");
       _baseExceptionStringTable.put(new Integer(164),"Invalid axis dimension (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(165),"Invalid axis order (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(166),"Invalid axis scope (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(177),"Invalid base-10 logarithm of zero or negative axis start or end value (%S, %S) specified");
       _baseExceptionStringTable.put(new Integer(178),"Invalid base-10 logarithmic pattern (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(179),"Invalid billboard text angle range (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(180),"Invalid color map value (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(181),"Required  axis map for the axis is not set in the domain or connected");
       _baseExceptionStringTable.put(new Integer(182),"Incompatible data types found in the axis map and the position attribute %S");
       _baseExceptionStringTable.put(new Integer(183),"Invalid position (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(184),"Number of master label formats (%S) specified for attribute %S must be 12");
       _baseExceptionStringTable.put(new Integer(185),"Invalid master label order (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(186),"Invalid position units (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(187),"Invalid time element algorithm (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(188),"Zero or negative number of maximum label levels (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(189),"Invalid label levels reduction (%S) specified for attribute %S"); 
       _baseExceptionStringTable.put(new Integer(190),"Minimum font size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(191),"Output data type must be color for attribute %S");
       _baseExceptionStringTable.put(new Integer(192),"Numeric input data type must be supported by attribute %S");
       _baseExceptionStringTable.put(new Integer(193),"Numeric or date input data type must be supported by attribute %S");
       _baseExceptionStringTable.put(new Integer(194),"Invalid axis-label text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(195),"Invalid axis-unit text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(196),"Invalid axis-text text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(197),"Invalid label rotation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(198),"Invalid hierarchical scale layout (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(199),"Incompatible data types found in the color map input data and the specified color map value");
       _baseExceptionStringTable.put(new Integer(200),"Axis base-10 logarithm of the start (%S) and end (%S) values are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(206),"Invalid label filtering option (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(207),"Invalid billboard text size mode (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(209),"Maximum font size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(210),"Invalid label truncation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(211),"Invalid dimension units (%S) specified for attribute %S");
	}

	/**
	 * Converts an integer to a string padded with leading zeros to a given length
	 * @param value the integer value being converted
	 * @param length the minimum number of integer digits; its sign is ignored
	 */
	protected String integerToString(int value, int length)
	{
		// Math.abs(Integer.MIN_VALUE) overflows and stays negative. The check below catches
		// exactly that case, and the value is then formatted with no padding.
		int valueLength = Math.abs(length);
		// A new formatter is built on every call because DecimalFormat is not thread-safe, and
		// sharing one instance could mix output across threads. It uses the default locale's
		// symbols, so the minus sign and the digits follow that locale.
		DecimalFormat decf = new DecimalFormat("0");
        // For every length other than Integer.MIN_VALUE this is true, and the result is padded to
        // at least valueLength digits. Longer values are never truncated. For example, with length
        // 3 the value 7 gives "007", -7 gives "-007" and 12345 gives "12345". A length of -3
        // behaves the same as 3.
        if(valueLength >= 0)
            decf.setMinimumIntegerDigits(valueLength);
		// The minus sign comes before the padding zeros, so the padded width counts digits only,
		// not the sign.
		String valueString = decf.format(value);
		return valueString;
	}

	/**
	 * Converts an axis value to a colormap input value
	 * 
	 * @param value
	 * @return the converted value
	 */
	protected double AxisValueToColorMapInputDoubleValue(double value)
	{
		// The default mapping from axis value to color map input is the identity. Subclasses whose
		// axis values are transformed can override it to return the value the color map expects.
		return value;
	}


	/**
	 * Converts an axis value to a colormap input value
	 * 
	 * @param value
	 * @return the converted value
	 */
	protected BigDecimal AxisValueToColorMapInputCurrencyValue(double value)
	{
		// new BigDecimal(double) keeps the exact binary value of the double, not its shortest
		// decimal form. For example, 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625. NaN and infinite values throw
		// NumberFormatException.
		return new BigDecimal(value);
	}

	/**
	 * Converts an axis value to a colormap input value.
	 * This default implementation returns the value as a double.
	 */
	protected double AxisValueToColorMapInputDoubleValue(BigDecimal value)
	{
		// doubleValue may round away digits that do not fit in a double. Magnitudes beyond the
		// double range become positive or negative infinity. A null value throws
		// NullPointerException.
		return value.doubleValue();
	}


	/**
	 * Converts an axis value to a colormap input value.
	 * This default implementation returns the value unchanged.
	 */
	protected BigDecimal AxisValueToColorMapInputCurrencyValue(BigDecimal value)
	{
		// The same BigDecimal reference is returned, which is fine because BigDecimal is
		// immutable.
		return value;
	}

	/**
	 * Converts an uncompressed axis value to a compressed one.
	 * This default implementation returns the value unchanged.
	 * 
	 * @param value - the uncompressed value to be converted.
	 */
	protected double uncompressedAxisValueToCompressed(double value)
	{
		// The default treats compressed and uncompressed axis values as the same scale. A subclass
		// that removes ranges from the axis overrides this to map an uncompressed value onto the
		// compressed scale.
		return value;
	}
		
}
