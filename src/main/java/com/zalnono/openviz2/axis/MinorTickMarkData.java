/*
 * Plain mutable holder with accessors for a first value, a count and a step, plus a parallel
 * BigDecimal first value and step for currency. Nothing here checks or links the fields, so
 * callers must keep each double and BigDecimal pair consistent.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

class MinorTickMarkData
{
	protected double _firstValue;

	protected int _number;

	protected double _step;

	/**
	 * Null until setFirstCurrencyValue is called; the double and int fields default to zero.
	 */
	protected BigDecimal _firstCurrencyValue;

	protected BigDecimal _currencyStep;

	final double getFirstValue()
	{
		return _firstValue;
	}

	final void setFirstValue(double firstValue)
	{
		_firstValue = firstValue;
	}

	final BigDecimal getFirstCurrencyValue()
	{
		return _firstCurrencyValue;
	}

	final void setFirstCurrencyValue(BigDecimal firstCurrencyValue)
	{
		_firstCurrencyValue = firstCurrencyValue;
	}

	final int getNumber()
	{
		return _number;
	}

	final void setNumber(int number)
	{
		_number = number;
	}

	final double getStep()
	{
		return _step;
	}

	final void setStep(double step)
	{
		_step = step;
	}

	final BigDecimal getCurrencyStep()
	{
		return _currencyStep;
	}

	final void setCurrencyStep(BigDecimal currencyStep)
	{
		_currencyStep = currencyStep;
	}
}
