/*
 * Probe event for drags; it adds nothing to ProbeEvent but its type.
 */
package com.zalnono.openviz2.interactor;


public class DragProbeEvent extends ProbeEvent {

   public DragProbeEvent(Object source, float x, float y, Object param) { 
      super(source, x, y, param);
   }

}
