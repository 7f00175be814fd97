package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 *	Interface for handling the main properties in the Currency Style sub-node.
 *
 */
public interface ICurrencyStyle
{			
	/**
	 * Controls whether numeric labels are converted to currency values
	 * based on a current currency format.
	 * @return value
	 */
	public boolean getEnabled();
	/**
	 * Controls whether numeric labels are converted to currency values
	 * based on a current currency format.
	 * @param enabled value
	 */
	public void setEnabled(boolean enabled);

	/**
     * Controls the number of digits to display following the
     * decimal point.  For example, a value of 2 would transform
     * the number "456.1234" to "456.12".
     * @return number of decimal places 
     */
    public int getLabelDecimalPlaces();
	/**
     * Controls the number of digits to display following the
     * decimal point.  For example, a value of 2 would transform
     * the number "456.1234" to "456.12".
     * @param decimalPlaces number of decimal places
     */
	public void setLabelDecimalPlaces(int decimalPlaces);
	
    /**
     * Controls the power of 10 to be applied to the currency values.
     * For example, a value of 3 would transform the number "1234567" to
     * "1234.56".
     * @return power 
     */
    public int getLabelPower();
    /**
     * Controls the power of 10 to be applied to the currency values.
     * For example, a value of 3 would transform the number "1234567" to
     * "1234.56".
     * @param power value
     */
    public void setLabelPower(int power);
    
    /**
     * Controls the number of digits that are grouped together
     * to the left and/or right of the decimal point.
     * For example, a value of 3 would transform the number "1234567" to
     * "1,234,567".
     * @return grouping size 
     */
    public int getLabelGroupingSize();
    /**
     * Controls the number of digits that are grouped together
     * to the left and/or right of the decimal point.
     * For example, a value of 3 would transform the number "1234567" to
     * "1,234,567".
     * @param groupingSize value
     */
    public void setLabelGroupingSize(int groupingSize);

    /**
     * Controls whether the number shown non-numeric text notifying the user of the currency buttons.
     * This property can be used to alert users to what each button controls
     * on the currency format string.
     * @return currency symbol 
     */
    public String getLabelCurrencySymbol();
    /**
     * Controls whether the number shown non-numeric text notifying the user of the currency buttons.
     * This property can be used to alert users to what each button controls
     * on the currency format string.
     * @param currencySymbol value
     */
    public void setLabelCurrencySymbol(String currencySymbol);
    
    /**
     * Controls the leading zero.
     * @return leading zero 
     */
    public boolean getLabelLeadingZero();
    /**
     * Controls the leading zero.
     * @param leadingZero value
     */
    public void setLabelLeadingZero(boolean leadingZero);
    
    /**
     * Controls the string used as the decimal point.
     * @return decimal point 
     */
    public String getLabelDecimalPoint();
    /**
     * Controls the string used as the decimal point.
     * @param decimalPoint string value
     */
    public void setLabelDecimalPoint(String decimalPoint);
    
    /**
     * Controls a negative number indicator.
     * @return negative sign 
     */
    public String getLabelNegativeSign();
    /**
     * Controls a negative number indicator.
     * @param negativeSign string value
     */
    public void setLabelNegativeSign(String negativeSign);
    
    /**
     * Controls the string that separates digit sequences.
     * @return grouping spacer 
     */
    public String getLabelGroupingSpacer();
    /**
     * Controls the string that separates digit sequences.
     * @param groupingSpacer string value
     */
    public void setLabelGroupingSpacer(String groupingSpacer);
    
    /**
     * Controls the string used to format positive values (e.g. "uCi#").
     * @return format 
     */
    public String getLabelPositiveFormat();
    /**
     * Controls the string used to format positive values (e.g. "uCi#").
     * @param positiveFormat string
     */
    public void setLabelPositiveFormat(String positiveFormat);
    
    /**
     * Controls the string used to format negative values (e.g. "#uCi").
     * @return format string
     */
    public String getLabelNegativeFormat();
    /**
     * Controls the string used to format negative values (e.g. "#uCi").
     * @param negativeFormat format string
     */
    public void setLabelNegativeFormat(String negativeFormat);
    
    /**
     * Controls the scale factor used to format currency values.
     * For example, a value of "1000" will transform the number "1234567" to
     * "1,234.567".
     * @return scale factor 
     */
    public BigDecimal getLabelScaleFactor();
    /**
     * Controls the scale factor used to format currency values.
     * For example, a value of "1000" will transform the number "1234567" to
     * "1,234.567".
     * @param scaleFactor BigDecimal value
     */
    public void setLabelScaleFactor(BigDecimal scaleFactor);
    
    /**
     * Controls the format of currency values.  Each value in the enumerated
     * range represents the location of the non-numeric text entered on the
     * currency format panel.
     * For example, the value "PRECEDE_TIGHT" places non-numeric text in front
     * of the value with no space character separating number and text.
     * @return enumeration value
     */
    public AxisLabelCurrencyFormatEnum getLabelFormat();
    /**
     * Controls the format of currency values.  Each value in the enumerated
     * range represents the location of the non-numeric text entered on the
     * currency format panel.
     * For example, the value "PRECEDE_TIGHT" places non-numeric text in front
     * of the value with no space character separating number and text.
     * @param format enumeration value
     */
    public void setLabelFormat(AxisLabelCurrencyFormatEnum format);

	/** reset all to defaults */
    public void resetAll();
    	
	/**
	 * Reset property to default value.
	 * @param property CurrencyStyle property node to reset 
	 */	
	public void resetProperty(CurrencyStylePropertyEnum property);         

}
