/*
 * Receives the four phases of a drag probe, start, extend, end and cancel, each as a
 * DragProbeEvent.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * An event listener interface for receiving <code>DragProbeEvents</code>.
 */
public interface DragProbeListener extends EventListener {

   void onStartDrag(DragProbeEvent event);

   void onExtendDrag(DragProbeEvent event);

   void onEndDrag(DragProbeEvent event);

   void onCancelDrag(DragProbeEvent event);

}
