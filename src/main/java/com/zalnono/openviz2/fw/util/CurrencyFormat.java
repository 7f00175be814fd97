package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentImpl;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * <p>
 * This class implements a currency format class, used to manage currency format attributes for string rendition of
 * numeric quanities. It is used internally by its parents.
 * </p>
 */
public class CurrencyFormat implements ICurrencyFormat 
{

    private NumberFormat  _currencyFormat;
	private NumberFormat  _numberFormat;
	private AttributeNumber _currencyDecimalPlaces;
	private AttributeBoolean _currencyLeadingZero;
	private AttributeNumber _currencyGroupingSize;
	private AttributeString _currencySymbol;
	private AttributeString _currencyDecimalPoint;
	private AttributeString _currencyNegativeSign;
	private AttributeString _currencyGroupingSpacer;
	private AttributeString _positiveCurrencyFormat;
	private AttributeString _negativeCurrencyFormat;
	private String _defaultCurrencySymbol;
	private String _defaultCurrencyNegativeSign;
	private String _defaultCurrencyDecimalPoint;
	private String _defaultCurrencyGroupingSpacer;
	private Object _parent;


/**
 * This is the constructor for the currency format class.
 * <p>
 * The parent of the currency format object may be null.
 * @param parentObject must be an instance of a class descending from ComponentBase, ComponentSceneNode, or ComponentImpl.
 *        null is valid.
 */
public CurrencyFormat(Object parentObject)
{
  // set our parent
  _parent = parentObject;
  // initialize our member properties
  _currencyDecimalPlaces = new AttributeNumber("currencyDecimalPlaces",AttributeBehaviorModeEnum.NONE,false );
  // Leading zero defaults to true, and setDefaultCurrencyFormat does not touch it; only
  // resetProperty(LEADING_ZERO) resets it.
  _currencyLeadingZero = new AttributeBoolean("currencyLeadingZero",new Boolean(true),AttributeBehaviorModeEnum.NONE,false );
  _currencySymbol = new AttributeString("currencyCurrencySymbol",AttributeBehaviorModeEnum.NONE,false );
  _currencyDecimalPoint = new AttributeString("currencyDecimalPoint",AttributeBehaviorModeEnum.NONE,false );
  _currencyNegativeSign = new AttributeString("currencyNegativeSign",AttributeBehaviorModeEnum.NONE,false );
  _currencyGroupingSize = new AttributeNumber("currencyGroupingSize",AttributeBehaviorModeEnum.NONE ,false);
  _currencyGroupingSpacer = new AttributeString("currencyGroupingSpacer",AttributeBehaviorModeEnum.NONE,false );
  _positiveCurrencyFormat = new AttributeString("positiveCurrencyFormat",AttributeBehaviorModeEnum.NONE,false );
  _negativeCurrencyFormat = new AttributeString("negativeCurrencyFormat",AttributeBehaviorModeEnum.NONE,false );

  // finally, get the default currency properties from the java environment of the user

  // set default currency format properties
  setDefaultCurrencyFormat();

}

/**
 * This is the constructor for the currency format class.
 */
public CurrencyFormat()
{
  this(null);
}

/*
 * Set the default properties from the java environment of the user
 */
private void setDefaultCurrencyFormat()
{
 DecimalFormatSymbols dfs;
 char[] xx = new char[1];

  // The currency and number formats come from the default locale; later calls reuse and mutate
  // these same instances.
  _currencyFormat = NumberFormat.getCurrencyInstance();
  _numberFormat = NumberFormat.getNumberInstance();
  // The cast assumes the locale's NumberFormat is a DecimalFormat; otherwise it throws
  // ClassCastException.
  DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
  dfs = tempFmt.getDecimalFormatSymbols();
  _currencyDecimalPlaces.setValue( new Integer(_currencyFormat.getMinimumFractionDigits()),AttributeSourceModeEnum.INITIALIZED );
  _currencyGroupingSize.setValue( new Integer(tempFmt.getGroupingSize()),AttributeSourceModeEnum.INITIALIZED );
  // IncompatibleClassChangeError is caught because the DecimalFormatSymbols method may be missing
  // at runtime; the symbol then defaults to null.
  try
  {
    _defaultCurrencySymbol = dfs.getCurrencySymbol();
  }
  catch(IncompatibleClassChangeError icce)
  {
    _defaultCurrencySymbol = null;
  }
  _currencySymbol.setValue( _defaultCurrencySymbol,AttributeSourceModeEnum.INITIALIZED );
  try
   {
     // Falls back to the plain decimal separator if getMonetaryDecimalSeparator is unavailable.
     xx[0] = dfs.getMonetaryDecimalSeparator();
   }
  catch(IncompatibleClassChangeError icce)
   {
     xx[0] = dfs.getDecimalSeparator();
   }
  _defaultCurrencyDecimalPoint = new String(xx);
  _currencyDecimalPoint.setValue( _defaultCurrencyDecimalPoint, AttributeSourceModeEnum.INITIALIZED );
  xx[0] = dfs.getMinusSign();
  _defaultCurrencyNegativeSign = new String(xx);
  _currencyNegativeSign.setValue( _defaultCurrencyNegativeSign,AttributeSourceModeEnum.INITIALIZED );
  xx[0] = dfs.getGroupingSeparator();
  _defaultCurrencyGroupingSpacer = new String(xx);
  _currencyGroupingSpacer.setValue( _defaultCurrencyGroupingSpacer,AttributeSourceModeEnum.INITIALIZED );
  // Both user formats start unset, so getString uses the locale currency format until one is set.
  _positiveCurrencyFormat.setValue( null,AttributeSourceModeEnum.UNSET );
  _negativeCurrencyFormat.setValue( null,AttributeSourceModeEnum.UNSET );
}

/**
 * This method is used to set the parent of the currency format object.
 */
public synchronized final void setParent(Object parentObject)
{
  // set our parent to the supplied object
  _parent = parentObject;
}

/**
 * This method is used to get the decimal places attribute.
 */
public AttributeNumber _getDecimalPlaces()
{
  // return our decimal places attribute
  return _currencyDecimalPlaces;
}

/**
 * This method is used to get the grouping size attribute.
 */
public AttributeNumber _getGroupingSize()
{
  // return our grouping size attribute
  return _currencyGroupingSize;
}

/**
 * This method is used to get the leading zero attribute.
 */
public AttributeBoolean _getLeadingZero()
{
  // return our leading zero attribute
  return _currencyLeadingZero;
}

/**
 * This method is used to get the currency symbol attribute.
 */
public AttributeString _getCurrencySymbol()
{
  // return our currency symbol attribute
  return _currencySymbol;
}

/**
 * This method is used to get the decimal point attribute.
 */
public AttributeString _getDecimalPoint()
{
  // return our decimal point attribute
  return _currencyDecimalPoint;
}

/**
 * This method is used to get the negative sign attribute.
 */
public AttributeString _getNegativeSign()
{
  // return our negative sign attribute
  return _currencyNegativeSign;
}

/**
 * This method is used to get the grouping spacer attribute.
 */
public AttributeString _getGroupingSpacer()
{
  // return our grouping spacer attribute
  return _currencyGroupingSpacer;
}

/**
 * This method is used to get the positive format attribute.
 */
public AttributeString _getPositiveFormat()
{
  // return our positive format attribute
  return _positiveCurrencyFormat;
}

/**
 * This method is used to get the negative format attribute.
 */
public AttributeString _getNegativeFormat()
{
  // return our negative format attribute
  return _negativeCurrencyFormat;
}

/**
 * This method is used to set the number of decimal places to be displayed when creating
 * a string representation of a selected value.
 * <p>
 * The decimal places value must be greater than or equal to 0 and less
 * than or equal to 26.
 * </p>
 * @param value number of input decimal places
 * @exception Error Exception occurs if the input parameter is out of range
 */
public synchronized void setDecimalPlaces(int value)
{

  // check if the number of decimal places is valid
  if (value < 0 || value > 26) {
     // Only decimal places are range-checked; other numeric setters accept any int.
     throw new Error("Number of decimal places specified ("+Integer.toString(value)+") is outside range (0-"+Integer.toString(26)+")");
  }

  // save new decimal places only if we need to
  if (getDecimalPlaces() != value || _currencyDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the decimal places value
     _currencyDecimalPlaces.setValue(new Integer(value));

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to retrieves the current number of decimal places to be displayed when creating
 * a string representation of a selected value.
 * <p>
 * The number of decimal places will be between 0 and 26.
 * </p>
 */
public synchronized int getDecimalPlaces()
{
  // return the current number of decimal places
  return _currencyDecimalPlaces.getValue().intValue();
}

/**
 * This method is used to set whether a leading zero should be included in the string form of
 * a numeric quantity that has a value less than one (i.e., a value such as .14, vs. 0.14). If
 * set to false, then all values less than one will be displayed without a leading zero; if 
 * set to true, then all such values will be displayed with a leading zero.
 * <p>
 * </p>
 * @param value the boolean value setting the string representation leading zero flag.
 */
public synchronized void setLeadingZero(boolean value)
{
  // save new leading zero flag only if we need to
  if (getLeadingZero() != value || _currencyLeadingZero.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the leading zero flag
     _currencyLeadingZero.setValue(new Boolean(value));

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to retrieves the current setting of the flag indicating whether a
 * decimal value lying between plus and minus one will be displayed with a leading zero.
 * <p>
 * </p>
 */
public synchronized boolean getLeadingZero()
{
  // return the leading zero flag setting
  return _currencyLeadingZero.getValue();
}

/**
 * This method is used to set the currency grouping size (number of digits to occur in each
 * sub-group of digits to the left of the decimal point in the string representation of
 * currency values).
 * <p>
 * </p>
 * @param value currency grouping size.
 */
public synchronized void setGroupingSize(int value)
{
  // save new grouping size only if we need to
  if (getGroupingSize() != value || _currencyGroupingSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the grouping size
     _currencyGroupingSize.setValue(new Integer(value));

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to retrieves the currency grouping size to be used when generating
 * string representations of currency values.
 * <p>
 * </p>
 */
public synchronized int getGroupingSize()
{
  // return the current grouping size
  return _currencyGroupingSize.getValue().intValue();
}

/**
 * This method is used to set the currency symbol to be used when generating
 * string representations of currency values.
 * <p>
 * </p>
 * @param value currency symbol string.
 */
public synchronized void setCurrencySymbol(String  value)
{
  // save new currency symbol only if we need to
  if (getCurrencySymbol() != value || _currencySymbol.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the currency symbol
     _currencySymbol.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency symbol that will be used when creating
 * a string representation of a selected value.
 * <p>
 * </p>
 */
public synchronized String  getCurrencySymbol()
{
  // return the current currency symbol
  return _currencySymbol.getValue();
}

/**
 * This method is used to set the currency decimal point.
 * <p>
 * This is the character or string used in the string representation of
 * currency values to separate the whole part from the fraction part of the currency number.
 * </p>
 * @param value currency decimal point string.
 */
public synchronized void setDecimalPoint(String value)
{
  // save new decimal point only if we need to
  if (getDecimalPoint() != value  || _currencyDecimalPoint.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the decimal point
     _currencyDecimalPoint.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency decimal point that will be used when creating
 * a string representation of a selected value.
 * <p>
 * </p>
 */
public synchronized String  getDecimalPoint()
{
  // return the current currency decimal point
  return _currencyDecimalPoint.getValue();
}

/**
 * This method is used to set the currency negative sign.
 * <p>
 * This is the character or string used in the string representation of
 * currency values to indicate a negative (vs. positive) value.
 * </p>
 * @param value currency negative sign string.
 */
public synchronized void setNegativeSign(String  value)
{
  // save new negative sign only if we need to
  if (getNegativeSign() != value || _currencyNegativeSign.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the negative sign
     _currencyNegativeSign.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency negative sign that will be used when creating
 * a string representation of a selected numeric value.
 * <p>
 * </p>
 */
public synchronized String  getNegativeSign()
{
  // return the current currency negative sign
  return _currencyNegativeSign.getValue();
}

/**
 * This method is used to set the currency grouping spacer.
 * <p>
 * This is the character or string used in the string representation of
 * currency values to separate the digits in a currency number into groups, based on the currency grouping size.
 * </p>
 * @param value currency grouping spacer string.
 */
public synchronized void setGroupingSpacer(String  value)
{
  // save new grouping spacer only if we need to
  if (getGroupingSpacer() != value  || _currencyGroupingSpacer.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the grouping spacer
     _currencyGroupingSpacer.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency grouping spacer that will be used when creating
 * a string representation of a selected value.
 * <p>
 * </p>
 */
public synchronized String  getGroupingSpacer()
{
  // return the current currency grouping spacer
  return _currencyGroupingSpacer.getValue();
}

/**
 * This method is used to set the currency positive format.
 * <p>
 * Setting this to null or a string of zero length causes the positive format to have
 * no effect on the string representation of currency values.
 * </p>
 * <p>
 * If a string is specified as the format, this string is used in the string representation
 * of all positive (greater than or equal to zero) currency values to control the format
 * of the resulting string.
 * </p>
 * If the format string contains the character % as a format identifier, it is followed by another character that
 * selects the type of substitution that will occur in the format String.  The following substitutions are
 * recognized:
 * <ul>
 * <li>%c - currency character</li>
 * <li>%v - numeric currency value (without negative sign, if any)</li>
 * <li>%n - currency negative sign</li>
 * </ul>
 * @param value currency positive format string.
 */
public synchronized void setPositiveFormat(String  value)
{
  // save new positive format only if we need to
  if (getPositiveFormat() != value  || _positiveCurrencyFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the positive format
     _positiveCurrencyFormat.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency postive format that will be used when creating
 * a string representation of a selected value.
 * <p>
 * </p>
 */
public synchronized String  getPositiveFormat()
{
  // return the current currency positive format
  return _positiveCurrencyFormat.getValue();
}

/**
 * This method is used to set the currency negative format.
 * <p>
 * Setting this to null or a string of zero length causes the negative format to have
 * no effect on the string representation of currency values.
 * </p>
 * <p>
 * If a string is specified as the format, this string is used in the string representation
 * of all negative (less than zero) currency values to control the format
 * of the resulting string.
 * </p>
 * If the format string contains the character % as a format identifier, it is followed by another character that
 * selects the type of substitution that will occur in the format String.  The following substitutions are
 * recognized:
 * <ul>
 * <li>%c - currency character</li>
 * <li>%v - numeric currency value (without negative sign, if any)</li>
 * <li>%n - currency negative sign</li>
 * </ul>
 * @param value currency negative format string.
 */
public synchronized void setNegativeFormat(String  value)
{
  // save new negative format only if we need to
  if (getNegativeFormat() != value  || _negativeCurrencyFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {

     // set the negative format
     _negativeCurrencyFormat.setValue(value);

     // notify that an update is needed
     sendUpdateNeeded();

  }

}

/**
 * This method is used to get the currency negative format that will be used when creating
 * a string representation of a selected value.
 * <p>
 * </p>
 */
public synchronized String  getNegativeFormat()
{
  // return the current currency negative format
  return _negativeCurrencyFormat.getValue();
}

/**
 * This method causes all properties to return to their default values
 */
public void resetAll()
{
  // reset all properties to default values (which are set by the java environment of the user)
  setDefaultCurrencyFormat();
  // notify that an update is needed
  sendUpdateNeeded();
}

/**
 * This method allows the properties of the currency format object to be returned to their default values.
 * <p>
 * This method resets the property identified by the CurrencyFormatPropertyEnum specified by the cfpe
 * parameter to its default value.
 * </p>
 * @param cfpe enumerator value specifying which property to reset.
 */
public void resetProperty(CurrencyFormatPropertyEnum cfpe)
{

  // check for validity of logical type
  if (cfpe instanceof CurrencyFormatPropertyEnum == false) {
     // This never throws for a non-null argument; for null, instanceof is false, so null gets this
     // exception.
     throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
  }

 // depending of the logical type of enumerated type value, update the corresponding property

 if (cfpe == CurrencyFormatPropertyEnum.ALL) {

    // use default currency format instance
    setDefaultCurrencyFormat();

 }

 else if (cfpe == CurrencyFormatPropertyEnum.DECIMAL_PLACES) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    _currencyDecimalPlaces.setValue( new Integer(_currencyFormat.getMinimumFractionDigits()),AttributeSourceModeEnum.INITIALIZED );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.LEADING_ZERO) {

    // reset the leading zero setting
    _currencyLeadingZero.resetValue();

 }

 else if (cfpe == CurrencyFormatPropertyEnum.CURRENCY_SYMBOL) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
    DecimalFormatSymbols dfs = tempFmt.getDecimalFormatSymbols();
    try
    {
      _defaultCurrencySymbol = dfs.getCurrencySymbol();
    }
    catch(IncompatibleClassChangeError icce)
    {
     _defaultCurrencySymbol = null;
    }
    _currencySymbol.setValue( _defaultCurrencySymbol,AttributeSourceModeEnum.INITIALIZED );
 }

 else if (cfpe == CurrencyFormatPropertyEnum.DECIMAL_POINT) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
    DecimalFormatSymbols dfs = tempFmt.getDecimalFormatSymbols();
    char[] xx = new char[1];
    try
    {
     xx[0] = dfs.getMonetaryDecimalSeparator();
    }
    catch(IncompatibleClassChangeError icce)
   {
     xx[0] = dfs.getDecimalSeparator();
   }
   _defaultCurrencyDecimalPoint = new String(xx);
  _currencyDecimalPoint.setValue( _defaultCurrencyDecimalPoint,AttributeSourceModeEnum.INITIALIZED );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.NEGATIVE_SIGN) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
    DecimalFormatSymbols dfs = tempFmt.getDecimalFormatSymbols();
    char[] xx = new char[1];
    xx[0] = dfs.getMinusSign();
    _defaultCurrencyNegativeSign = new String(xx);
    _currencyNegativeSign.setValue( _defaultCurrencyNegativeSign,AttributeSourceModeEnum.INITIALIZED );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.GROUPING_SIZE) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
    _currencyGroupingSize.setValue( new Integer(tempFmt.getGroupingSize()),AttributeSourceModeEnum.INITIALIZED );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.GROUPING_SPACER) {

    // use default currency format instance
    _currencyFormat = NumberFormat.getCurrencyInstance();
    DecimalFormat tempFmt=(DecimalFormat) _currencyFormat;
    DecimalFormatSymbols dfs = tempFmt.getDecimalFormatSymbols();
    char[] xx=new char[1];
    xx[0] = dfs.getGroupingSeparator();
    _defaultCurrencyGroupingSpacer = new String(xx);
    _currencyGroupingSpacer.setValue( _defaultCurrencyGroupingSpacer,AttributeSourceModeEnum.INITIALIZED );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.POSITIVE_FORMAT) {

    // clear the positive format
    _positiveCurrencyFormat.setValue( null,AttributeSourceModeEnum.UNSET );

 }

 else if (cfpe == CurrencyFormatPropertyEnum.NEGATIVE_FORMAT) {

    // clear the negative format
    _negativeCurrencyFormat.setValue( null,AttributeSourceModeEnum.UNSET );

 }

 // notify that an update is needed
 sendUpdateNeeded();

}

/**
 * This method is used to return the string corresponding to the currency value
 * passed as a parameter.
 * <p>
 * </p>
 * @param value currency value
 */
synchronized public String  getString(BigDecimal value)
{
  String sResult;

   // With a non-empty negative format and a negative value, the absolute value is formatted as a
   // plain number and %n in the format supplies the sign; for example "%n%c%v" with -12.5 gives
   // "-" + symbol + "12.50" when decimal places are 2.
   if ((_negativeCurrencyFormat.getValue() != null) &&
       (_negativeCurrencyFormat.getValue().length() > 0) &&
       (value.signum() == -1))
   {
     sResult = getCurrencyFormat(_numberFormat,value.abs(),false);
     sResult = getUserCurrencyFormat(_negativeCurrencyFormat.getValue(),sResult);
   }
   else if ((_positiveCurrencyFormat.getValue() != null) &&
       (_positiveCurrencyFormat.getValue().length() > 0) &&
       (value.signum()  != -1))
   {
     sResult = getCurrencyFormat(_numberFormat,value,false);
     sResult = getUserCurrencyFormat(_positiveCurrencyFormat.getValue(),sResult);
   }
   else
   {
     // When no matching user format is set, the locale currency format is used with the current
     // attribute values.
     sResult = getCurrencyFormat(_currencyFormat,value,true);
   }
  return sResult;

}

/**
 * This method is used to return the string corresponding to the numeric value
 * passed as a parameter.
 * <p>
 * </p>
 * @param value BigDecimal value
 */
synchronized public String  getNumberString(BigDecimal value)
{
    return getCurrencyFormat(_numberFormat,value,false);
}

/*
 * update the attribute values from the specified currency property object
 */
public void updateCurrencyFormat(ICurrencyFormat currencyProperties)
{
  // Inherited values are copied only into attributes the user has not set, and are marked
  // CALCULATED.
  if (currencyProperties == null) return;
  if (_currencyDecimalPlaces.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyDecimalPlaces.setValue(new Integer(currencyProperties.getDecimalPlaces()),AttributeSourceModeEnum.CALCULATED);
  }
  if (_currencyGroupingSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyGroupingSize.setValue(new Integer(currencyProperties.getGroupingSize()),AttributeSourceModeEnum.CALCULATED);
  }
  if (_currencyLeadingZero.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyLeadingZero.setValue(new Boolean(currencyProperties.getLeadingZero()),AttributeSourceModeEnum.CALCULATED);
  }
  if (_currencyDecimalPoint.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyDecimalPoint.setValue(currencyProperties.getDecimalPoint(),AttributeSourceModeEnum.CALCULATED);
  }
  if (_currencySymbol.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   try
   {
     _currencySymbol.setValue(currencyProperties.getCurrencySymbol(),AttributeSourceModeEnum.CALCULATED);
   }
   catch(IncompatibleClassChangeError icce)
   {
     _currencySymbol.setValue(null,AttributeSourceModeEnum.CALCULATED);
   }
  }
  if (_currencyNegativeSign.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyNegativeSign.setValue(currencyProperties.getNegativeSign(),AttributeSourceModeEnum.CALCULATED);
  }
  if (_currencyGroupingSpacer.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _currencyGroupingSpacer.setValue(currencyProperties.getGroupingSpacer(),AttributeSourceModeEnum.CALCULATED);
  }
  if (_positiveCurrencyFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _positiveCurrencyFormat.setValue(currencyProperties.getPositiveFormat(),AttributeSourceModeEnum.CALCULATED);
  }
  if (_negativeCurrencyFormat.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
   _negativeCurrencyFormat.setValue(currencyProperties.getNegativeFormat(),AttributeSourceModeEnum.CALCULATED);
  }

}

/*
 * This method is used to replace all occurrences of string a in source string with string b,
 * unless b equals the default currency symbol.
 */
private String  replaceAWithB(String  source,String  a,String  b)
{
 int srclen,advance,alen,search;
 String  result;

   srclen = source.length();
   // No replacement happens when b equals _defaultCurrencySymbol. This check throws
   // NullPointerException if _defaultCurrencySymbol is null, which happens when getCurrencySymbol
   // raised IncompatibleClassChangeError.
   if (srclen > 0 && a.length() > 0 && b.compareTo(_defaultCurrencySymbol) != 0)
   {
     alen = a.length();
     boolean loopCheck = true;
     advance = 0;
     result = "";
     while (loopCheck)
     {
      search = source.indexOf(a,advance);
      if (search == -1)
      {
        result +=source.substring(advance);
        loopCheck=false;
      }
      else
      {
        result += source.substring(advance,search);
        result += b;
        advance = search+alen;
        // Stops once the match ends exactly at the end of source, so no empty tail is appended.
        if (advance >= srclen) loopCheck=false;
      }
     }
   }
   else
   {
     result = source;
   }
  return result;
}

/*
 * This method is used to return the formatted currency value string corresponding
 * to the numeric value passed as a parameter.
 * <p>
 * </p>
 */
private String  getUserCurrencyFormat(String  format, String  svalue)
{
 int len,index,offset,nextp;
 String  result;

    if (format == null) return null;
    len = format.length();
    if (len == 0) return new String("");
    // A format with no % is returned unchanged, so it contains no value at all.
    index = format.indexOf('%', 0);
    if (index == -1) return new String(format);
    boolean loopCheck = true;
    offset = 0;
    result = "";
    while (loopCheck)
    {
      index = format.indexOf('%',offset);
      if (index == -1)
      {
        result += format.substring(offset);
        loopCheck = false;
      }
      else
      {
        result += format.substring(offset,index);
        offset = index;
        nextp = index+1;
        if (nextp < len)
        {
          // Recognized codes are %c, %v, %n and %%; any other pair is copied literally, so "%x"
          // stays "%x".
          if (format.regionMatches(nextp,"c",0,1))
          {
            // A null currency symbol is appended as the text "null".
            result += _currencySymbol.getValue();
          }
          else if (format.regionMatches(nextp,"v",0,1))
          {
            result += svalue;
          }
          else if (format.regionMatches(nextp,"n",0,1))
          {
            if (_currencyNegativeSign.getValue() != null)
            {
              if (_currencyNegativeSign.getValue().length() > 0)
              {
                 // Only the first character of the negative sign is used, matching
                 // getCurrencyFormat, which takes one char for the minus sign.
                 result += new String(_currencyNegativeSign.getValue().toCharArray(),0,1);
              }
              else
              {
               // An empty negative sign inserts a '\0' character, not nothing.
               char[] xx = new char[1];
                 xx[0] = '\0';
                 result += new String(xx,0,1);
              }
            }
            else
            {
                 result += _defaultCurrencyNegativeSign;
            }
          }
          else if (format.regionMatches(nextp,"%",0,1))
          {
            result += "%";
          }
          else
          {
            result += format.substring(offset,offset+2);
          }
          // Skips the % and its code character; ending the loop here keeps a format ending in a
          // code from appending an empty tail.
          offset += 2;
          if (offset >= len)
          {
            loopCheck = false;
          }
        }
        else
        {
          // A trailing lone % is copied as is.
          result += format.substring(offset);
          loopCheck = false;
        }
      }
    }
 return result;

}

/*
 * This method is used to format the currency value string corresponding to the
 * numeric value passed as a parameter, based upon all current format attributes.
 * <p>
 * </p>
 */
private String  getCurrencyFormat(NumberFormat _format, BigDecimal value, boolean doCurrencySymbol)
{
 String  result;
 DecimalFormat dd;
 DecimalFormatSymbols ds;
 BigDecimal bd;
 String  oldPtrn,newPtrn;
 NumberFormat pp;

  result = "Cannot convert to a currency string";
  // Minimum and maximum fraction digits both equal the decimal-places attribute, so every value
  // shows exactly that many digits; with 2, 5 formats as 5.00 and 1.005 is rounded to two places.
  _format.setMaximumFractionDigits(_currencyDecimalPlaces.getValue().intValue());
  _format.setMinimumFractionDigits(_currencyDecimalPlaces.getValue().intValue());
  dd = (DecimalFormat) _format;
  ds = dd.getDecimalFormatSymbols();

  // The currency symbol is applied only for the locale currency format; the user-format paths
  // insert it through %c instead.
  if (doCurrencySymbol && _currencySymbol.getValue() != null) {
     ds.setCurrencySymbol(_currencySymbol.getValue());
  }
  // A null decimal point falls back to the default; an empty string sets '\0' rather than removing
  // the separator.
  if (_currencyDecimalPoint.getValue() != null) {

     if (_currencyDecimalPoint.getValue().length() > 0)
     {
      ds.setDecimalSeparator(_currencyDecimalPoint.getValue().toCharArray()[0]);
     }
     else
     {
      ds.setDecimalSeparator('\0');
     }
     // The monetary separator is set as well because a currency format uses it instead of the
     // plain decimal separator; the error is ignored so the plain separator still applies.
     try
     {
       if (_currencyDecimalPoint.getValue().length() > 0)
       {
        ds.setMonetaryDecimalSeparator(_currencyDecimalPoint.getValue().toCharArray()[0]);
       }
       else
       {
        ds.setMonetaryDecimalSeparator('\0');
       }
     }
     catch(IncompatibleClassChangeError icce)
     { // do nothing
     }
  }
  else {
     ds.setDecimalSeparator(_defaultCurrencyDecimalPoint.toCharArray()[0]);
  }
  // This mutates the shared _format instance, so the grouping size persists between calls; that is
  // harmless only because each call sets it again.
  dd.setGroupingSize(_currencyGroupingSize.getValue().intValue());
  if (_currencyNegativeSign.getValue() != null)
     {
      if (_currencyNegativeSign.getValue().length() > 0)
      {
       ds.setMinusSign(_currencyNegativeSign.getValue().toCharArray()[0]);
      }
      else
      {
       ds.setMinusSign('\0');
      }
     }
  else
      {
       ds.setMinusSign(_defaultCurrencyNegativeSign.toCharArray()[0]);
      }
  if (_currencyGroupingSpacer.getValue() != null)
     {
      if (_currencyGroupingSpacer.getValue().length() > 0)
      {
       ds.setGroupingSeparator(_currencyGroupingSpacer.getValue().toCharArray()[0]);
      }
      else
      {
       ds.setGroupingSeparator('\0');
      }
     }
  else
      {
       ds.setGroupingSeparator(_defaultCurrencyGroupingSpacer.toCharArray()[0]);
      }
  // The symbols are stored on dd and then passed to the new format below, so both carry the same
  // separators.
  dd.setDecimalFormatSymbols(ds);
  oldPtrn = dd.toPattern();
  newPtrn = oldPtrn;
  // Without a leading zero the pattern's "0." becomes "#.", so 0.14 formats as ".14" while 1.14 is
  // unchanged.
  if (!_currencyLeadingZero.getValue()) newPtrn = replaceAWithB(oldPtrn,"0.","#.");
  if (doCurrencySymbol) newPtrn = replaceAWithB(newPtrn,_defaultCurrencySymbol,"\u00A4");
  // A fresh DecimalFormat is built from the edited pattern and symbols, so the pattern edits apply
  // without changing _format's own pattern.
  pp = new DecimalFormat(newPtrn,ds);
  // Integral values that fit in a long are formatted as a long; setScale(0, ROUND_UNNECESSARY)
  // throws ArithmeticException for any value with a nonzero fractional part, so those go to the
  // BigDecimal format below. An integral value larger than Long.MAX_VALUE takes neither path and
  // returns the "Cannot convert" text.
  try
  {
    // values with a fractional part throw here and are formatted as BigDecimal below
    bd = value.setScale(0,BigDecimal.ROUND_UNNECESSARY).abs();
    BigDecimal numtest = new BigDecimal(Long.MAX_VALUE);
    if (bd.compareTo(numtest) <= 0)
    {
      result = pp.format(value.longValue());
    }
  }
  catch(ArithmeticException ae)
  {
    result = pp.format(value);
  }
 return result;

}

/*
 * notify the object we are an attribute provider for that default settings updates are needed
 */
private void sendUpdateNeeded() {

  // check if we have a parent
  if (_parent == null) {
    return;
  }

  // check if object is a ComponentBase subclass
  if (_parent instanceof ComponentBase) {

    // notify that an update is needed to the parent component
    ((ComponentBase)_parent).sendUpdateNeeded();
    return;

  }

  // check if object is a ComponentSceneNode subclass
  if (_parent instanceof ComponentSceneNode) {

    // notify that an update is needed to the parent scene node
    ((ComponentSceneNode)_parent).sendUpdateNeeded();
    return;

  }

  // check if object is a ComponentImpl subclass
  if (_parent instanceof ComponentImpl) {

    // notify that an update is needed to the parent component
    ((ComponentImpl)_parent).sendUpdateNeeded();
    return;

  }

}

}
