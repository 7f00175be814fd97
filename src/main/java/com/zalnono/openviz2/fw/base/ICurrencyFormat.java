package com.zalnono.openviz2.fw.base;

/**
 *  Describe how to format currency data.
**/
public interface ICurrencyFormat
{
  /**
   *  Get the CurrencyFormat property <i>DecimalPlaces</i>.
   *  @return Decimal Places
   */
  public int getDecimalPlaces();
  /**
   *  Set the CurrencyFormat property <i>DecimalPlaces</i>.
   *  @param decimalPlaces Decimal Places
   */
  public void setDecimalPlaces(int decimalPlaces);

  /**
   *  Get the CurrencyFormat property <i>CurrencySymbol</i>.
   *  @return Currency Symbol
   */
  public String getCurrencySymbol();
  /**
   *  Set the CurrencyFormat property <i>CurrencySymbol</i>.
   *  @param currencySymbol Currency Symbol
   */
  public void setCurrencySymbol(String currencySymbol);

  /**
   *  Get the CurrencyFormat property <i>DecimalPoint</i>.
   *  @return Decimal Point
   */
  public String getDecimalPoint();
  /**
   *  Set the CurrencyFormat property <i>DecimalPoint</i>.
   *  @param decimalPoint String used to display the decimal point.
   */
  public void setDecimalPoint(String decimalPoint);

  /**
   *  Get the CurrencyFormat property <i>NegativeSign</i>.
   *  @return String used to indicate negative values.
   */
  public String getNegativeSign();
  /**
   *  Set the CurrencyFormat property <i>NegativeSign</i>.
   *  @param negativeSign String used to indicate negative values.
   */
  public void setNegativeSign(String negativeSign);

  /**
   *  Get the CurrencyFormat property <i>GroupingSize</i>.
   *  @return Grouping size
   */
  public int getGroupingSize();
  /**
   *  Set the CurrencyFormat property <i>GroupingSize</i>.
   *  @param groupingSize Grouping size
   */
  public void setGroupingSize(int groupingSize);

  /**
   *  Get the CurrencyFormat property <i>GroupingSpacer</i>.
   *  @return String used to separate groups of digits.
   */
  public String getGroupingSpacer();
  /**
   *  Set the CurrencyFormat property <i>GroupingSpacer</i>.
   *  @param groupingSpacer String used to separate groups of digits.
   */
  public void setGroupingSpacer(String groupingSpacer);

  /**
   *  Get the CurrencyFormat property <i>LeadingZero</i>.
   *  @return true - zero is prefixed before lone fractions.<br>
   *          false - fractions are displayed without a leading zero.
   */
  public boolean getLeadingZero();
  /**
   *  Set the CurrencyFormat property <i>LeadingZero</i>.
   *  @param leadingZero true - zero is prefixed before lone fractions.<br>
   *                     false - fractions are displayed without a leading zero.
   */
  public void setLeadingZero(boolean leadingZero);

  /**
   *  Get the CurrencyFormat property <i>PositiveFormat</i>.
   *  @return Format for positive numbers (uses $1 for the number).
   */
  public String getPositiveFormat();
  /**
   *  Set the CurrencyFormat property <i>PositiveFormat</i>.
   *  @param positiveFormat Format for positive numbers (uses $1 for the number).
   */
  public void setPositiveFormat(String positiveFormat);

  /**
   *  Get the CurrencyFormat property <i>NegativeFormat</i>.
   *  @return Format for negative numbers (uses $1 for the number).
   */
  public String getNegativeFormat();
  /**
   *  Set the CurrencyFormat property <i>NegativeFormat</i>.
   *  @param negativeFormat Format for negative numbers (uses $1 for the number).
   */
  public void setNegativeFormat(String negativeFormat);

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();

  /**
  *  Resets the property 'propertyName' to its default value.
  *  Valid property names are available from CurrencyFormatPropertyEnum.
  *  @param propertyName ComponentPropertyEnum name of a property to be reset.
  *  @see CurrencyFormatPropertyEnum
  */
  public void resetProperty(CurrencyFormatPropertyEnum propertyName);
}
