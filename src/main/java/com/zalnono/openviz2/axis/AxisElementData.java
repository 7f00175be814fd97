/*
 * Holds the mutable state of one axis element: which element it is, a number, index, value and
 * decade, plus a string. Currency values are kept as BigDecimal beside the double value and
 * decade. Final getters and setters only read or store fields, with no validation.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * The AxisElementData class is a helper class that stores
 * the state of an axis element.
 */
class AxisElementData
{
	protected AxisElementEnum			_element;
	protected int						_number;
	protected double					_value;
	protected String					_string;
	protected int						_index;
	protected double					_decade;
	/**
	 * The BigDecimal pair parallels _value and _decade; nothing here keeps them in sync.
	 */
	protected BigDecimal				_currencyValue;
	protected BigDecimal				_currencyDecade;
	
	protected AxisElementData()
	{
		_element         = AxisElementEnum.LABEL;
		_number          = 0;
		_value           = 0.0;
		// Starts null while _value starts at 0.0, so callers must handle a missing currency value.
		_currencyValue   = null;
		_string          = null;
		_index           = 0;
		// Both decades start at 10, the double and the BigDecimal alike, so the two
		// representations agree until one is changed separately.
		_decade          = 10;
		_currencyDecade  = BigDecimal.valueOf((long) 10);
	}
	
	final AxisElementEnum	getElement()
	{
		return _element;
	}
	
	final void	setElement(AxisElementEnum element)
	{
		_element = element;
	}
	
	final int	getNumber()
	{
		return _number;
	}
	
	final void	setNumber(int number)
	{
		_number = number;
	}
	
	final double	getValue()
	{
		return _value;
	}
	
	final void	setValue(double value)
	{
		_value = value;
	}
	
	final BigDecimal	getCurrencyValue()
	{
		return _currencyValue;
	}
	
	final void	setCurrencyValue(BigDecimal currencyValue)
	{
		_currencyValue = currencyValue;
	}
	
	final String	getString()
	{
		return _string;
	}
	
	final void	setString(String string)
	{
		_string = string;
	}
	
	final int	getIndex()
	{
		return _index;
	}
	
	final void	setIndex(int index)
	{
		_index = index;
	}
	
	final double	getDecade()
	{
		return _decade;
	}
	
	final void	setDecade(double decade)
	{
		_decade = decade;
	}
	
	final BigDecimal	getCurrencyDecade()
	{
		return _currencyDecade;
	}
	
	final void	setCurrencyDecade(BigDecimal currencyDecade)
	{
		_currencyDecade = currencyDecade;
	}
}
