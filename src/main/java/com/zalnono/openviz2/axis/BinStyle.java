/*
 * Presents one set of bin label settings shared by one or more numeric axes, without storing any
 * value itself. Each getter reads from the first axis in _vecParents, while each setter and
 * resetProperty push the value to every attached axis in order. The axes therefore stay in step
 * only while all changes go through this object. A getter called with no axis attached throws
 * ArrayIndexOutOfBoundsException, because Vector.elementAt(0) fails on an empty vector.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class BinStyle implements IBinStyle
{

  protected NumericAxisBase _parent;
  
  /**
   * Starts with no axes, so every getter throws until setParent is called, and setters and
   * resetProperty do nothing.
   */
  protected BinStyle()
  {
    _vecParents = new Vector();
  }

  protected BinStyle(NumericAxisBase parent)
  {
    _vecParents = new Vector();
    _vecParents.addElement(parent);
  }

  /**
   * Every setter writes to all of these axes, but getters read only index 0, so that axis decides
   * what callers see if the axes differ.
   */
  protected Vector _vecParents;
   
  /**
   * Appends without checking for duplicates, so adding the same axis twice makes each setter call
   * it twice; the axis that getters read stays the same.
   */
  protected void setParent(NumericAxisBase parent)
  {
    _vecParents.addElement(parent);
  }
  
  /**
   * Returns the object to the no-axis state of the no-argument constructor.
   */
  protected void removeParents()
  {
    _vecParents.removeAllElements();
  }

  /**
   * Locks only this style object, so an axis changed directly can still differ from the others.
   */
  public synchronized final boolean getEnabled()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getBinStyleEnabled();
  }
  
  /**
   * With axes A and B attached, setEnabled(false) updates A and then B, and a later getEnabled
   * reads false from A.
   */
  public synchronized final void setEnabled(boolean value)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setBinStyleEnabled(value);
    }
  }

  public synchronized final AxisLabelFittingEnum getLabelFitting()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getLabelFitting();
  }
  
  public synchronized final void setLabelFitting(AxisLabelFittingEnum labelFitting)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setLabelFitting(labelFitting);
    }
  }
  
  public synchronized final String getLabelFormat()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getBinLabelFormat();
  }
  
  public synchronized final void setLabelFormat(String labelFormat)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setBinLabelFormat(labelFormat);
    }
  }

  public synchronized final AxisLabelAlignmentEnum getLabelAlignment()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getBinLabelAlignment();
  }
  
  public synchronized final void setLabelAlignment(AxisLabelAlignmentEnum align)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setBinLabelAlignment(align);
    }
  }

  public synchronized final void setLabelRotation(AxisLabelRotationEnum labelRotation)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setLabelRotation(labelRotation);
    }
  }
  
  public synchronized final AxisLabelRotationEnum getLabelRotation()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getLabelRotation();
  }
  
  public synchronized final int getMaxLabelLength()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getMaxLabelLength();
  }
  
  public synchronized final void setMaxLabelLength(int length)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setMaxLabelLength(length);
    }
  }

  public synchronized final String getLabelEllipsis()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getLabelEllipsis();
  }
  
  public synchronized final void setLabelEllipsis(String ellipsis)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setLabelEllipsis(ellipsis);
    }
  }

  public synchronized final void setLabelTruncation(AxisLabelTruncationEnum truncation)
  {
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.setLabelTruncation(truncation);
    }
  }
  
  public synchronized final AxisLabelTruncationEnum getLabelTruncation()
  {
    NumericAxisBase firstAxis = (NumericAxisBase)_vecParents.elementAt(0);
    return firstAxis.getLabelTruncation();
  }
  
  /**
   * What gets reset, including for ALL, is decided by each axis's own resetProperty.
   */
  public synchronized void resetProperty( BinStylePropertyEnum property )
  {
    //address the parametrized vector of parents (could be more than 1)
    for (int i=0; i < _vecParents.size(); i++)
    {
      NumericAxisBase axis = (NumericAxisBase)_vecParents.elementAt(i);
      axis.resetProperty(property);
    }
  }
}
