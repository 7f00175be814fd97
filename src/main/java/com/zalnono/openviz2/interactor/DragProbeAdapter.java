/*
 * Empty implementations of all four DragProbeListener callbacks, so a subclass overrides only the
 * ones it needs.
 */
package com.zalnono.openviz2.interactor;


public class DragProbeAdapter implements DragProbeListener {

   public void onStartDrag(DragProbeEvent e) {
   }

   public void onExtendDrag(DragProbeEvent e) {
   }

   public void onEndDrag(DragProbeEvent e) {
   }

   public void onCancelDrag(DragProbeEvent e) {
   }

}
