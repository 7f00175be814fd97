package com.zalnono.openviz2.axis;

/**
* Its functionality
* is equivalent to the <code>YScales</code> properties on the
* <code>AxisSystem</code> class.
*
* @see         IYScales
*/

class YScales implements IYScales {

// localAxisSystem
    protected AxisSystem _parent;

  /**
  * Creates an axis-elements object that is associated to the specified axis system.
  * @param parent Axis system that owns the object.
  */
  protected YScales(AxisSystem parent) {
    super();
    this._parent = parent;
  }

  /**
  * <p>Returns the status of the left y-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getLeft(){
    // No local copy is kept; every read reflects the parent's current y-scale value.
    return _parent.getLeftYScale();
  }
  /**
  * <p>Sets the status property of the left y-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setLeft(AxisElementStatusEnum status){
    // The setter forwards the value unchanged, so any checking of the status is left to the
    // parent.
    _parent.setLeftYScale(status);
  }

  /**
  * <p>Returns the status of the right y-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getRight(){
    return _parent.getRightYScale();
  }
  /**
  * <p>Sets the status property of the right y-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setRight(AxisElementStatusEnum status){
    _parent.setRightYScale(status);
  }

  /**
  * <p>Returns the status of the bottom y-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getBottom(){
    return _parent.getBottomYScale();
  }
  /**
  * <p>Sets the status property of the bottom y-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setBottom(AxisElementStatusEnum status){
    _parent.setBottomYScale(status);
  }

  /**
  * <p>Returns the status of the top y-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getTop(){
    return _parent.getTopYScale();
  }
  /**
  * <p>Sets the status property of the top y-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setTop(AxisElementStatusEnum status){
    _parent.setTopYScale(status);
  }

  /**
  * <p>Resets the given <code>YScales</code> property to its default
  * value.
  * @param e A value from the YScalesPropertyEnum.
  */
  public final synchronized void resetProperty(YScalesPropertyEnum e) {
    // The YScalesPropertyEnum argument type picks the matching resetProperty overload on
    // AxisSystem.
    _parent.resetProperty(e);
  }
}
