package com.zalnono.openviz2.fw.base;

import java.awt.Color;

/**
 *  This interface is the consolidation of the following interfaces:
 *  IComponentSceneNode, IManageableSceneNode
**/
public interface IManageableComponentSceneNode extends IComponentSceneNode
{
	  /*
    *  Get managed mode.
    *  @return Managed that is set.
    */
    public boolean isManaged();

    /*
    *  Sets the managed mode.<br>
    *  Valid types are managed, unmanaged.
    *
    *  managed - the node participates in the HTML layout structure
    *  unmanaged - the node is locked to its requested location and is relative to its containing parent 
    *
    *  @param managed	Managed state
    *
    */
    public void setManaged(boolean managed);


  /**
  *  Sets the minimum size for the node.  The minimum size may be used by
  *  any layout manager to restrict the size to be used for this node.
  *  The user's code is not required to place a valid value for both the
  *  height and width values in this object.  If one or both values is
  *  invalid, the framework will not treat the size as valid.
  *
  *  @param minimumSize new minimum size for this node
  *  @see ViewportSize
  */
  public void setMinimumSize(ViewportSize minimumSize);

  /**
  *  Retrieves the minimum size for the node.  The return object
  *  is a copy and modifications will not affect the node's actual
  *  settings.  The application must do a <code>setMinimumSize</code> to
  *  update the internal values.  The user's code is not required
  *  to place a valid value for both the height and width values
  *  in this object.  If one or both values is invalid, the
  *  framework will not treat the size as valid.
  *
  *  @return minimum size for this node
  *  @see ViewportSize
  */

  public ViewportSize getMinimumSize();


  /**
  *  Sets the height and width that layout managers should use when
  *  positioning the node.  This does not guarantee the size of the
  *  component created in the native window system.  It is only
  *  used to known when to wrap with an alternative layout.
  *  The user's code is not required to place a valid
  *  value for both the height and width values in this object.
  *  If one or both values is invalid, the framework will not
  *  treat the size as valid.
  *
  *  @param preferredSize new preferred size for this node
  *  @see ViewportSize
  */
  public void setPreferredSize(ViewportSize preferredSize);

  /**
  *  Retrieves the height and width that layout managers should use
  *  when positioning the node.  The return object is a copy
  *  and modifications will not affect the nodes actual settings.
  *  The application must calls <code>setPreferredSize</code> to
  *  update the internal values.  The user's code is not required
  *  to place a valid
  *  value for both the height and width values in this object.
  *  If one or both values is invalid, the framework will not
  *  treat the size as valid.
  *
  *  @return the preferred size for this node
  *  @see ViewportSize
  */
  public ViewportSize getPreferredSize();


  /**
  *  Sets the managed bounds for this node.  The layout
  *  manager uses bounds information when positioning
  *  the node.  The user's code is not required to place a valid
  *  value for both the height and width values in this object.
  *  If one or both values is invalid, the framework will not
  *  treat the size as valid.
  *
  *  @param newBounds new node bounds
  *  @see ViewportBounds
  */
  public void setBounds(ViewportBounds newBounds);

  /**
  *  Retrieves the managed bounds for this node.  The returned object
  *  is a copy and modifications will not affect the node's actual
  *  settings.  The application must do a <code>setBounds</code> to
  *  update the internal values.  The user's code is not required
  *  to place a valid value for both the height and width values
  *  in this object.  If one or both values is invalid, the
  *  framework will not treat the size as valid.
  *
  *  @return the managed bounds for this node
  *  @see ViewportBounds
  */
  public ViewportBounds getBounds();

  /**
  *  Sets the insets (left, top, right, bottom) for this node.  Setting
  *  the insets is a way to define space between the containing
  *  node and the contained
  *  node.
  *
  *  @param insets new insets
  *  @see ViewportInsets
  */
  public void setInsets(ViewportInsets insets);

  /**
  *  Retrieves the insets (left, top, right, bottom) for this node.
  *  The returned object is a copy and modifications will not
  *  affect the node's actual settings.  The application must
  *  called <code>setInsets</code> to update the internal values.
  *  Note that insets represent only why some of the space within
     *  the managed bounds may not
  *  be available for rendering.
  *
  *  @return the insets for this node
  *  @see ViewportInsets
  */
  public ViewportInsets getInsets();
  /**
  *  Set the background color for the node.
  *
  *  @param backgroundColor Background color of the node.
  */
  public void setBackgroundColor(Color backgroundColor);
  /**
  *  Get the background color for the node.
  *
  *  @return The background color of the node.
  */
  public Color getBackgroundColor();
  /**
   *  This property controls whether or not clipping is enabled for the node.
   *  Default is TRUE.
   *
   *  @param isClippingEnabled Boolean state of clipping.
   */
  public void setClippingEnabled(boolean isClippingEnabled);

  /**
  *  @return  Boolean state of clipping.
  */

  public boolean getClippingEnabled();

  /**
  *  Resets a property to its default state.  This is primarily
  *  used to unset user interface property settings
  *  which default to alternate values at runtime.
  *
  *  @param property The property to reset.
  */
  public void resetProperty(ManageableComponentSceneNodePropertyEnum property);

}
