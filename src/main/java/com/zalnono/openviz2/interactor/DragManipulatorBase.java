/*
 * Base for manipulators driven by pointer drags, working in viewport normalized device
 * coordinates. Its handler stores the press point in NDC, then routes the threshold-gated drag
 * start, extend and end to the abstract _startDrag, _extendDrag and _endDrag. It fires an
 * interactor event after each accepted extend and after the end, and press and release also call
 * overridable hooks that return true by default.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;


public abstract class DragManipulatorBase extends ManipulatorBase {

   public DragManipulatorBase(String name) {
      super(name, new ManipulatorGroupSceneNode());   
      // _dragHandler is set by a field initializer, which runs after the super constructor returns
      // and before this line, so it is non-null here.
      addInputHandler(_dragHandler);
   }


   protected DragManipulatorHandler _dragHandler = new DragManipulatorHandler();

   protected class DragManipulatorHandler extends DragHandler {
      public boolean pointerPress(PointerInputEvent pointerEvent,
         Object dragParam) {
         // The press point is converted first, so _ndcX and _ndcY hold it when _startDrag runs
         // later at the threshold crossing.
         initializeNDC(pointerEvent.getX(), pointerEvent.getY());

         boolean rc1 = super.pointerPress(pointerEvent, dragParam);
         // Both the base handler and the hook run before their results are combined, so neither is
         // skipped.
         boolean rc2 = dragManipPointerPress(pointerEvent, dragParam);
         return rc1 || rc2;
      }

      public boolean pointerRelease(PointerInputEvent pointerEvent,
         Object dragParam) {
         boolean rc1 = super.pointerRelease(pointerEvent, dragParam);
         boolean rc2 = dragManipPointerRelease(pointerEvent, dragParam);
         return rc1 || rc2;
      }

      public boolean handlerStartDrag(double x, double y, Object param) {
         _startDrag(_ndcX, _ndcY);
         return(true);
      }

      public boolean handlerExtendDrag(double x, double y, Object param) {
         if (_viewer == null)
            return(true);

         IManageableComponentSceneNode viewport = _sceneNodeBase.getViewport();
         PointFloat3 ndc = _convertToViewportNDC(viewport, (int)x, (int)y);
         float ndcX = ndc.getValue(0);
         float ndcY = ndc.getValue(1);
         // The stored NDC point moves only when _extendDrag accepts the move, so a rejected move
         // leaves the last accepted point in place.
         if (_extendDrag(ndcX, ndcY)) {
            fireInteractorEvent();
            _ndcX = ndcX;
            _ndcY = ndcY;
         }
         return(true);
      }
      
      public boolean handlerEndDrag(double x, double y, Object param) {
         IManageableComponentSceneNode viewport = _sceneNodeBase.getViewport();
         PointFloat3 ndc = _convertToViewportNDC(viewport, (int)x, (int)y);
         float ndcX = ndc.getValue(0);
         float ndcY = ndc.getValue(1);
         _endDrag(ndcX, ndcY);
         fireInteractorEvent();
         return(true);
      }
   }

   public boolean startManipulator(double x, double y, Object param) {
      return(true);
   }

   public boolean dragManipPointerPress(PointerInputEvent pointerEvent,
      Object param) {
      return(true);
   }

   public boolean dragManipPointerRelease(PointerInputEvent pointerEvent,
      Object param) {
      return(true);
   }


   protected abstract boolean _startDrag(float ndc_x, float ndc_y);

   protected abstract boolean _extendDrag(float ndc_x, float ndc_y);

   protected abstract boolean _endDrag(float ndc_x, float ndc_y);

   protected void initializeNDC(int x, int y) {  
      PointFloat3 ndc = _convertToViewportNDC(_sceneNodeBase.getViewport(), x, y);
      _ndcX = ndc.getValue(0);
      _ndcY = ndc.getValue(1);
   }

}
