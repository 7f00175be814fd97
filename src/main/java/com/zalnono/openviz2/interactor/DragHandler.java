/*
 * Turns pointer press, drag and release events into start, extend and end drag callbacks, and
 * starts a drag only after the pointer moves farther than a threshold from the press point.
 * Subclasses override the three handler methods, which do nothing and return false here.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat2;

public class DragHandler extends PointerInputHandler {

   private int _dragThreshold = 3;
   /**
    * Set once the threshold is crossed and cleared on release; while it is set, a press does not
    * move the start point.
    */
   private boolean _dragging = false;
   protected boolean _started = false;
   protected PointFloat2 _start;


   public DragHandler() {
   }

   public void setDragThreshold(int dragThreshold) {
      _dragThreshold = dragThreshold;
   }

   public int getDragThreshold() {
      return (_dragThreshold);
   }

   public boolean pointerPress(PointerInputEvent pointerEvent, Object dragParam) {
      if (!_dragging) {
         _start = new PointFloat2(pointerEvent.getX(), pointerEvent.getY());
         _started = true;
      }
      return (false);
   }

   public boolean pointerRelease(PointerInputEvent pointerEvent, Object dragParam) {
      _started = false;
      if (!_dragging)
         return (false);
      _dragging = false;
      return (handlerEndDrag(pointerEvent.getX(), pointerEvent.getY(), dragParam));
   }

   public boolean pointerDrag(PointerInputEvent pointerEvent, Object dragParam) {
      // A drag with no earlier press is ignored, and any drag state is cleared.
      if (!_started) {
         _dragging = false;
         return (false);
      } 
      else {
         if (!_dragging) {
            PointFloat2 current = new PointFloat2(pointerEvent.getX(), pointerEvent.getY());
            PointFloat2 del = new PointFloat2(_start);
            del.subtract(current);
            float dist = del.length();
            // The comparison is strict: with the default threshold of 3, a distance of exactly 3
            // does not start a drag. The start callback gets the press point, and the extend
            // callback gets the current point only if start returned true.
            if (dist > _dragThreshold) {
               _dragging = true;
               if (handlerStartDrag(_start.getValue(0), _start.getValue(1), dragParam))
                  return (handlerExtendDrag(current.getValue(0), current.getValue(1), dragParam));
               else {
                  return (false);
               }
            } 
            else {
               return (false);
            }
         } 
         else {
            return (handlerExtendDrag(pointerEvent.getX(), pointerEvent.getY(), dragParam));
         }
      }
   }

   public boolean handlerStartDrag(double x, double y, Object dragParam) {
      return (false);
   }
    
   public boolean handlerExtendDrag(double x, double y, Object dragParam) {
      return (false);
   }
	
   public boolean handlerEndDrag(double x, double y, Object dragParam) {
      return (false);
   }

}
