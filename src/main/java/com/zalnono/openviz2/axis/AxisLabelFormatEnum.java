package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisLabelFormatEnum represents various options available for formatting axis labels.
 */
public class AxisLabelFormatEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registers EnumEditor so bean tools can edit label format values.
		Class axisLabelFormatEnumClass = com.zalnono.openviz2.axis.AxisLabelFormatEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisLabelFormatEnumClass, enumEditorClass);
	}

	/**
	 * values along axis such as 4.17, 4.177, 4.1777 ...
	 */
	public static final AxisLabelFormatEnum AUTO_FORMAT =
		new AxisLabelFormatEnum( "AUTO_FORMAT" );

	/**
	 * values along axis such as 4.17e-1, 4.177e-1, 0.0001 ...
	 */
	public static final AxisLabelFormatEnum EE_FORMAT =
		new AxisLabelFormatEnum( "EE_FORMAT" );

	/**
	 * values along axis in powers-of-ten notation
	 */
	public static final AxisLabelFormatEnum TEN_FORMAT =
		new AxisLabelFormatEnum( "TEN_FORMAT" );

	/**
	 * values along axis such as 4.17, 4.177, 0.0001 ... , all values are limited 
	 * to 1.0e5 or greater
	 */
	public static final AxisLabelFormatEnum EE_FORMAT_NO_MULTIPLIERS =
		new AxisLabelFormatEnum( "EE_FORMAT_NO_MULTIPLIERS" );

	/**
	 * values along axis such as 4.17, 4.177, 0.0001 ... , all values are limited 
	 * to 1.0e5 or greater
	 */
	public static final AxisLabelFormatEnum TEN_FORMAT_NO_MULTIPLIERS =
		new AxisLabelFormatEnum( "TEN_FORMAT_NO_MULTIPLIERS" );

	/**
	 * same as AUTO_FORMAT except that exponent are strictly avoided
	 */
	public static final AxisLabelFormatEnum AUTO_FORMAT_NO_EXPONENTS =
		new AxisLabelFormatEnum( "AUTO_FORMAT_NO_EXPONENTS" );

	/**
	 * Private, so only the six format constants exist; there is no lookup or creation by value.
	 */
	private AxisLabelFormatEnum( String s )
	{
		super(s);
	}
}
