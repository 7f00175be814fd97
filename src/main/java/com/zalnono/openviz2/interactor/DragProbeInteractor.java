package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/**
 * A drag probe interactor.  This interactor sends
 * <code>DragProbeEvent</code>s.
 */
public class DragProbeInteractor
   extends DragInteractorBase
   implements ISceneNodeInteractor {

   public DragProbeInteractor() {
      super("DragProbeInteractor");
      // Registers the drag trigger; the argument values are passed to the drag handler unchanged
      // and their meaning is defined there.
      _dragHandler.addTrigger(1, 
                              0, 
                              -1,
                              null);
      _sceneNodeBase = new SceneNodeInteractorBase();
   }

   /**
    * Returns the sceneNode which is used by this interactor to 
    * convert screen positions into world coordinates. 
    * @return	The sceneNode which is used by this interactor to convert 
    * screen positions into world coordinates.
    */
   public ISceneNode getSceneNode () { 
      return _sceneNodeBase.getSceneNode();  
   }

   /**
    * Sets the sceneNode which is used by this interactor to 
    * convert screen positions into world coordinates. 
    * @param	value	The sceneNode which is used by this interactor to 
    * convert screen positions into world coordinates.
    */
   public void setSceneNode (ISceneNode value) {
      _sceneNodeBase.setSceneNode(value);
   }

   /**
    * Resets the specified properties of this object to their initial state
    * as established at object construction time.
    * @throws 	IllegalArgumentException	Error: the property enum is invalid
    * @param 	eProperty	an enum identifying the property to reset.  This
    * may identify multiple properties.
    */
   public synchronized void resetProperty(SceneNodeInteractorPropertyEnum eProperty) {
      if (!(eProperty instanceof SceneNodeInteractorPropertyEnum)) {
          throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
      }
      
      // ALL covers only SCENE_NODE here, so start and end are the same value and the loop runs at
      // most once.
      int nStart =  (eProperty == SceneNodeInteractorPropertyEnum.ALL)
                     ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                     : eProperty.getValue();
      int nEnd   =  (eProperty == SceneNodeInteractorPropertyEnum.ALL)
                     ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                     : eProperty.getValue();
      int nMinProperty = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();
      int nMaxProperty = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

      // Values outside the SCENE_NODE range are skipped, so resetting any other enum value does
      // nothing.
      for (int nProperty = nStart; nProperty <= nEnd; nProperty++) {
         if (nProperty < nMinProperty || nProperty > nMaxProperty) {
            continue;
         }
        
         if (nProperty == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()) {
            setSceneNode(null);
         }
      }
   }

   //---------------------------------------------------
   // DragHandler implementation

   public boolean startDrag(int x, int y, Object user_data) {
      // Only the start event carries user_data; extend and end pass null to listeners.
      return _handleEvent(0, x, y, user_data);
   }

   public boolean extendDrag(int x, int y, Object user_data) {
      return _handleEvent(1, x, y, null);
   }

   public boolean endDrag(int x, int y, Object user_data) {
      return _handleEvent(2, x, y, null);
   }

   public boolean cancelDrag() {
      // Cancel has no position, so listeners receive (0, 0) and no scene transform is attempted.
      _generateDragProbeEvent(3, 0, 0, null);
      return true;
   }

   //---------------------------------------------------
   // TrackHandler implementation

   public void track() { }
   /**
    * Tracking is not used by this interactor, so both track handlers do nothing.
    */
   public void stopTracking() { }

   //---------------------------------------------------
   // DragProbeListener manipulation

   public synchronized void addDragProbeListener(DragProbeListener dragProbeListener) {
      // The contains check keeps each listener registered once, so a listener added twice is
      // notified once.
      if (!_dragProbeListeners.contains(dragProbeListener)) {
         _dragProbeListeners.addElement(dragProbeListener);
      }
   }

   public synchronized void removeDragProbeListener(DragProbeListener dragProbeListener) {
      // The contains check makes removing an unregistered listener a no-op.
      if (_dragProbeListeners.contains(dragProbeListener)) {
         _dragProbeListeners.removeElement(dragProbeListener);
      }
   }

   // eventType: 0 = start, 1 = extend, 2 = end, 3 = cancel
   protected void _generateDragProbeEvent(int eventType, float x, float y, Object user_data) {
      // One event object is shared by every listener for this notification.
      DragProbeEvent e = new DragProbeEvent(this, x, y, user_data);

      Vector v;
      synchronized (this) {
         // Listeners are called on a snapshot taken under the lock, so a listener may add or
         // remove listeners without disturbing this loop or blocking other threads.
         v = (Vector) _dragProbeListeners.clone();
      }

      for (int i = 0; i < v.size(); i++) {
         DragProbeListener dpListener = (DragProbeListener) v.elementAt(i);
         // Any eventType outside 0..3 notifies nobody.
         switch (eventType) {
         case 0:
            dpListener.onStartDrag(e);
            break;
         case 1:
            dpListener.onExtendDrag(e);
            break;
         case 2:
            dpListener.onEndDrag(e);
            break;
         case 3:
            dpListener.onCancelDrag(e);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Converts a screen position to NDC, then back-projects it onto the XY plane and sends the
    * world x and y; the world z is dropped.
    */
   protected boolean _handleEvent(int nEvent, int x, int y, Object user_data) {
      
      Matrix4x4 matModelToEye    = new Matrix4x4();
      Matrix4x4 matProjectionToEye = new Matrix4x4();
      // getMatrices fills the two matrices passed in, which reverseTransformPoint then uses.
      IManageableComponentSceneNode matrices = _sceneNodeBase.getMatrices(matModelToEye, 
                                                  matProjectionToEye);   
         
      PointFloat3 ptNDC = _convertToViewportNDC(matrices, x, y);
      PointFloat3 ptWorld = _sceneNodeBase.reverseTransformPoint(ptNDC.getValue(0), ptNDC.getValue(1), 
                                                   matModelToEye, matProjectionToEye, AxesPlaneEnum.XY);
      if (ptWorld != null)
         _generateDragProbeEvent(nEvent, ptWorld.getValue(0), ptWorld.getValue(1), user_data);      

      // Always returns true, so the drag continues whatever the listeners do.
      return true;
   }
   
   //---------------------------------------------------
   // Protected members

   protected SceneNodeInteractorBase _sceneNodeBase;

   protected Vector _dragProbeListeners = new Vector();

}
