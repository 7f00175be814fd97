package com.zalnono.openviz2.axis;

/**
* Its functionality
* is equivalent to the <code>XScales</code> properties on the
* <code>AxisSystem</code> class.
*
* @see         IXScales
*/

class XScales implements IXScales {

// localAxisSystem
    protected AxisSystem _parent;

  /**
  * Creates an axis-elements object that is associated to the specified axis system.
  * @param parent Axis system that owns the object.
  */
  protected XScales(AxisSystem parent) {
    super();
    this._parent = parent;
  }

  /**
  * <p>Returns the status of the left x-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getLeft(){
    // Reads the value held by the parent axis system; this object keeps no state of its own, so
    // its values always match AxisSystem.
    return _parent.getLeftXScale();
  }
  /**
  * <p>Sets the status property of the left x-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setLeft(AxisElementStatusEnum status){
    // Writes straight through to the parent, so the change applies at once to the owning axis
    // system.
    _parent.setLeftXScale(status);
  }

  /**
  * <p>Returns the status of the right x-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getRight(){
    return _parent.getRightXScale();
  }
  /**
  * <p>Sets the status property of the right x-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setRight(AxisElementStatusEnum status){
    _parent.setRightXScale(status);
  }

  /**
  * <p>Returns the status of the bottom x-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getBottom(){
    return _parent.getBottomXScale();
  }
  /**
  * <p>Sets the status property of the bottom x-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setBottom(AxisElementStatusEnum status){
    _parent.setBottomXScale(status);
  }

  /**
  * <p>Returns the status of the top x-axis.
  *
  * <p> The Status property determines whether an axis is drawn.
  * @return  the status value.
  */
  public final synchronized AxisElementStatusEnum getTop(){
    return _parent.getTopXScale();
  }
  /**
  * <p>Sets the status property of the top x-axis.
  *
  * @param status  the status value.
  */
  public final synchronized void setTop(AxisElementStatusEnum status){
    _parent.setTopXScale(status);
  }

  /**
  * <p>Resets the given <code>XScales</code> property to its default
  * value.
  * @param e A value from the XScalesPropertyEnum.
  */
  public final synchronized void resetProperty(XScalesPropertyEnum e) {
    // Passes the enum on unchanged; the overload taken on AxisSystem is chosen by the
    // XScalesPropertyEnum type.
    _parent.resetProperty(e);
  }
}
