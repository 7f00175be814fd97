/*
 * Presents one set of currency label settings shared by one or more numeric axes, and stores none
 * of the values itself. Getters read from the first axis in _vecParents, while setters, resetAll
 * and resetProperty forward to every attached axis in order. Axes are attached through the
 * constructor or setParent and detached all at once with removeParents. With no axis attached,
 * getters throw ArrayIndexOutOfBoundsException from Vector.elementAt(0), and the forwarding
 * methods do nothing. Every public method is synchronized on this object, which orders calls made
 * through it but does not lock the axes.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

class CurrencyStyle implements ICurrencyStyle
{
  protected NumericAxisBase _parent;
  
  /**
   * Creates a style with no axes, so setParent must run before any getter is used.
   */
  protected CurrencyStyle()
  {
    _vecParents = new Vector();
  }
  
  protected CurrencyStyle(NumericAxisBase parent)
  {
    _vecParents = new Vector();
    _vecParents.addElement(parent);
  }
  
  /**
   * Every forwarding method writes to all of these axes, but only index 0 is read, so it defines
   * the values callers see.
   */
  protected Vector _vecParents;
  
  /**
   * Appends without checking for duplicates; adding an axis twice makes each setter call it twice,
   * and the axis the getters read stays the same.
   */
  protected void setParent(NumericAxisBase parent)
  {
    _vecParents.addElement(parent);
  }
  
  /**
   * Detaches all axes at once, and there is no way to remove just one.
   */
  protected void removeParents()
  {
    _vecParents.removeAllElements();
  }

  /**
   * As in every getter here, an axis other than the first may hold a different value if it was
   * changed directly.
   */
  public synchronized final boolean getEnabled()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyStyleEnabled();
  }
  
  public synchronized final void setEnabled(boolean value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyStyleEnabled(value);
    }
  }

  /**
   * Unlike the enabled and format accessors, these label accessors are not final, so a subclass in
   * this package can override them.
   */
  public synchronized int getLabelDecimalPlaces()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelDecimalPlaces();
  }
  
  /**
   * Passes the value through unchanged, so any range check on decimal places happens in
   * NumericAxisBase.
   */
  public synchronized void setLabelDecimalPlaces(int value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelDecimalPlaces(value);
    }
  }

  public synchronized int getLabelPower()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelPower();
  }
  
  public synchronized void setLabelPower(int value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelPower(value);
    }
  }

  public synchronized String getLabelCurrencySymbol()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelCurrencySymbol();
  }
  
  public synchronized void setLabelCurrencySymbol(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelCurrencySymbol(value);
    }
  }

  public synchronized String getLabelDecimalPoint()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelDecimalPoint();
  }
  
  public synchronized void setLabelDecimalPoint(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelDecimalPoint(value);
    }
  }

  public synchronized String getLabelNegativeSign()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelNegativeSign();
  }
  
  public synchronized void setLabelNegativeSign(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelNegativeSign(value);
    }
  }

  public synchronized int getLabelGroupingSize()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelGroupingSize();
  }
  
  public synchronized void setLabelGroupingSize(int value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelGroupingSize(value);
    }
  }

  public synchronized String getLabelGroupingSpacer()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelGroupingSpacer();
  }
  
  public synchronized void setLabelGroupingSpacer(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelGroupingSpacer(value);
    }
  }

  public synchronized boolean getLabelLeadingZero()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelLeadingZero();
  }
  
  public synchronized void setLabelLeadingZero(boolean value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelLeadingZero(value);
    }
  }

  public synchronized String getLabelPositiveFormat()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getPositiveCurrencyLabelFormat();
  }
  
  public synchronized void setLabelPositiveFormat(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setPositiveCurrencyLabelFormat(value);
    }
  }

  public synchronized String getLabelNegativeFormat()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getNegativeCurrencyLabelFormat();
  }
  
  public synchronized void setLabelNegativeFormat(String value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setNegativeCurrencyLabelFormat(value);
    }
  }

  /**
   * Returns the BigDecimal that the first axis returns.
   */
  public synchronized BigDecimal getLabelScaleFactor()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelScaleFactor();
  }
  
  /**
   * Every axis receives the same BigDecimal reference.
   */
  public synchronized void setLabelScaleFactor(BigDecimal value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelScaleFactor(value);
    }
  }

  /**
   * Like getEnabled, this accessor is final.
   */
  public synchronized final AxisLabelCurrencyFormatEnum getLabelFormat()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getCurrencyLabelFormat();
  }
  
  public synchronized final void setLabelFormat(AxisLabelCurrencyFormatEnum value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setCurrencyLabelFormat(value);
    }
  }
  
  /**
   * Calls resetCurrencyStyle on each axis instead of resetProperty, so what gets restored is
   * decided by the axes.
   */
  public synchronized void resetAll()
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.resetCurrencyStyle();
    }
  }
  
  /**
   * Each axis's resetProperty decides what gets reset, including for ALL.
   */
  public synchronized void resetProperty( CurrencyStylePropertyEnum property )
  {
    //address the parametrized vector of parents (could be more than 1)
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.resetProperty(property);
    }
  }
}
