/*
 * Callbacks from DragInteractorBase, one for each drag phase; the track callback fires on each
 * timer tick while tracking continues after a drag ends.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventListener;

public interface DragInteractorListener extends EventListener {
   
   public void onStartDrag(DragInteractorEvent e);

   public void onExtendDrag(DragInteractorEvent e);

   public void onEndDrag(DragInteractorEvent e);

   public void onCancelDrag(DragInteractorEvent e);

   public void onStopTracking(DragInteractorEvent e);

   public void onTrack(DragInteractorEvent e);
   
}
