/*
 * Event carrying integer drag coordinates and an optional parameter; the getters widen the
 * coordinates to float. DragInteractorBase passes 0, 0 for cancel, stop-tracking and track events.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;

public class DragInteractorEvent extends EventObject {

   private int _x, _y;
   private Object _param;

   public DragInteractorEvent(Object source, int x, int y, Object param) {
      super(source);
      _x = x;
      _y = y;
      _param = param;
   }

   public float getDragX() {
      return((float) _x);
   }

   public float getDragY() {
      return((float) _y);
   }

   public Object getParam() {
      return(_param);
   }
   
   public String toString() {
      String param = (_param != null) ? _param.toString() : "(null)";
      return(super.toString() +
         " dragX=" + _x + " dragY=" + _y + " param=" + param);
   }
      
}
