package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;

/**
* This is the abstract base class for implementing an input handler.<P>
*
*   To implement a input handler:<P>
*   1. Make your class subclass of InputHandlerBase.<P>
*   2. Override the processInputEvent method.<P>
*
*/

public abstract class InputHandlerBase
{
   /**
    * New handlers start enabled; only the flag is stored here, and processInputEvent
    * implementations decide whether to honour it.
    */
   private boolean _enabled = true;
   /**
    * Filled in by InteractorBase from the viewer's resolution; it is 0.0 until a viewer is set.
    */
   private double _screenResolution;
   /**
    * Set by InteractorBase when the handler is added and again whenever the interactor's viewport
    * changes; may be null.
    */
   private IManageableComponentSceneNode _viewportSceneNode;

   public void setEnabled(boolean enabled)
   {
      _enabled = enabled;
   }

   public boolean getEnabled()
   {
      return _enabled;
   }

   public void setScreenResolution(double res)
   {
      _screenResolution = res;
   }

   public double getScreenResolution()
   {
      return _screenResolution;
   }

   public void setViewport(IManageableComponentSceneNode vnode)
   {
      _viewportSceneNode = vnode;
   }

   public IManageableComponentSceneNode getViewport()
   {
      return _viewportSceneNode;
   }

   /**
   Processes an input event.<P>
   @param e InputEventBase
   */
   public abstract boolean processInputEvent(InputEventBase e);
}
