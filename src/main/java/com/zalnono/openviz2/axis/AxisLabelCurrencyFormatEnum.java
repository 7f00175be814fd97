package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisLabelCurrencyFormatEnum represents various options available for formatting currency axis labels.
 * These values should be set to AxisLabels.Format property only.
 * @see AxisLabelFormatEnum
 */
public class AxisLabelCurrencyFormatEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registers EnumEditor so bean tools can edit currency format values.
		Class axisLabelCurrencyFormatEnumClass = com.zalnono.openviz2.axis.AxisLabelCurrencyFormatEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisLabelCurrencyFormatEnumClass, enumEditorClass);
	}

	/**
	 * values along axis such as $4.17, $4.177, $4.1777 ...
	 */
	public static final AxisLabelCurrencyFormatEnum AUTO_FORMAT =
		new AxisLabelCurrencyFormatEnum( "AUTO_FORMAT" );

	/**
	 * same as AUTO_FORMAT except that exponent are strictly avoided
	 */
	public static final AxisLabelCurrencyFormatEnum AUTO_FORMAT_NO_EXPONENTS =
		new AxisLabelCurrencyFormatEnum( "AUTO_FORMAT_NO_EXPONENTS" );

	/**
	 * Private, so only the two currency format constants exist; they are meant for the AxisLabels
	 * Format property alone.
	 */
	private AxisLabelCurrencyFormatEnum( String s )
	{
		super(s);
	}
}
