/*
 * Implements every DragInteractorListener callback as a no-op, so a listener can extend this class
 * and override only the drag events it needs.
 */
package com.zalnono.openviz2.interactor;

public class DragInteractorAdapter implements DragInteractorListener {

   public void onStartDrag(DragInteractorEvent e) {
   }

   public void onExtendDrag(DragInteractorEvent e) {
   }

   public void onEndDrag(DragInteractorEvent e) {
   }

   public void onCancelDrag(DragInteractorEvent e) {
   }

   public void onStopTracking(DragInteractorEvent e) {
   }

   public void onTrack(DragInteractorEvent e) {
   }

}
