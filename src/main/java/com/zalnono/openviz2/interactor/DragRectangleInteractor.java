/*
 * Lets the user drag out a rectangle, kept in screen pixels and, when a group scene node is set,
 * also in world coordinates on a chosen axis plane, and reports it to ExtentsChangeListeners.
 * startDrag records the anchor and attaches _root, which holds a unit-square outline and its
 * attributes, under the scene node. extendDrag and endDrag rebuild the box from anchor and current
 * point and restretch the outline through the matrix attribute. endDrag and cancelDrag detach
 * _root using the _parent stored by startDrag. Every drag callback returns at once when there is
 * no viewer.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A rectangle interactor.  The interactor can be configured to report extents
 * change events continuously or only at the end of the drag.
 */

public class DragRectangleInteractor 
   extends DragInteractorBase 
   implements IDragRectangleInteractor, ISceneNodeInteractor {

   /**
    * Values set here override the field initializers: lineWidth becomes 1 and lineStyle 1. The XY
    * plane and alwaysSendEvent true set here are also what resetProperty restores.
    */
   public DragRectangleInteractor() {
      super("DragRectangleInteractor");
      _ePlane = AxesPlaneEnum.XY;
      _sceneNodeBase = new SceneNodeInteractorBase();
      _bAlwaysSend = true;

      _cLineColor.setValue(Color.black);
      _dLineWidth.setValue(new Double(1.0));
      _eLineStyle.setValue(new Integer(1));
      _bPickable.setValue(Boolean.FALSE);
      
      // Registers a drag trigger on the handler inherited from DragInteractorBase.
      _dragHandler.addTrigger(1,
                              0,
                              -1,
                              null);
      
      // Attributes on _root apply to its outline child; the matrix attribute is the one
      // _setTransform rewrites to place the square.
      AttributeList List = _root.getAttributeList();
      List.addAttribute(_matExtentsTransform);
      List.addAttribute(_cLineColor);
      List.addAttribute(_dLineWidth);
      List.addAttribute(_eLineStyle);
      List.addAttribute(_bPickable);
      { 
        // to create a square unstructured field
        ArrayPointFloat3  ptArray = new ArrayPointFloat3(new Dimensions(8));
        // Five points walk the unit square from the origin around and back to it, closing the
        // strip; _setTransform scales and translates this square onto the dragged extents.
        ptArray.setValue(0, new PointFloat3(0, 0, 0));
        ptArray.setValue(1, new PointFloat3(0, 1, 0));
        ptArray.setValue(2, new PointFloat3(1, 1, 0));
        ptArray.setValue(3, new PointFloat3(1, 0, 0));
        ptArray.setValue(4, new PointFloat3(0, 0, 0));
        LineStripCellSet cellset = new LineStripCellSet(4);
        UnstructuredField uField = new UnstructuredField(ptArray);
        uField.addCellSet(cellset);
        GeometrySceneNode outline = new GeometrySceneNode(uField);
        // The outline shows in the scene only while _root is attached under the scene node,
        // between startDrag and endDrag or cancelDrag.
        _root.addChild(outline);
      }
   }

   /**
    * Returns the root of the sceneNode which is used by this interactor to 
    * define an extents transformation. 
    * @return	The sceneNode which is used by this interactor to define an 
    * extents transformation.
    */
   public ISceneNode getSceneNode () { 
      return _sceneNodeBase.getSceneNode(); 
   }


   /**
    * Sets the root of the sceneNode which is used by this interactor to 
    * define an extents transformation. 
    * @param	value	The root of the sceneNode which is used by this interactor to 
    * define an	extents transformation.
    */
   public void setSceneNode (ISceneNode value) {
      // Only group nodes are accepted because startDrag casts the node to GroupSceneNode and adds
      // _root as a child; null is allowed and makes events carry screen extents.
      if(value != null && !(value instanceof IGroupSceneNode)) 
         throw new IllegalArgumentException("setSceneNode: sceneNode must be of type IGroupSceneNode");
      else
         _sceneNodeBase.setSceneNode(value);
   }

   /**
    * Resets the specified properties of this object to their initial state
    * as established at object construction time.
    * @throws 	IllegalArgumentException	Error: the property enum is invalid
    * @param 	eProperty	an enum identifying the property to reset.  This
    * may identify multiple properties.
    */
   public synchronized void resetProperty(SceneNodeInteractorPropertyEnum eProperty)
   {   
       // The parameter already has this type, so this check only rejects null.
       if (!(eProperty instanceof SceneNodeInteractorPropertyEnum)) {
          throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
       }

       // ALL expands to the range SCENE_NODE to SCENE_NODE, so the loop runs at most once; any
       // value outside that range is skipped and nothing is reset.
       int nStart =  (eProperty == SceneNodeInteractorPropertyEnum.ALL)
                       ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                       : eProperty.getValue();
       int nEnd   =  (eProperty == SceneNodeInteractorPropertyEnum.ALL)
                       ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
                       : eProperty.getValue();
       int nMinProperty = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();
       int nMaxProperty = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

       for (int nProperty = nStart; nProperty <= nEnd; nProperty++) {
          if (nProperty < nMinProperty || nProperty > nMaxProperty) {
             continue;
          }
        
          if (nProperty == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()) {
             // Clearing the scene node makes later drags report screen extents and leaves _root
             // unattached.
             setSceneNode(null);
          }
       }
   }

   /**
    * Specifies the plane in which the interactor will operate when it affects the sceneNode.
    * @param	value	the plane indicator.
    */
   public void setPlane(AxesPlaneEnum value) {
      // There is no check here; a plane other than XY, YZ or ZX makes _setTransform throw
      // IllegalStateException on the next world update that finds a point.
      _ePlane = value;
   }
    
   /**
    * Returns the plane in which this interactor will operate
    * when it affects the sceneNode.
    * @return	The plane in which this interactor will operate
    * when it affects the sceneNode.
    */
   public AxesPlaneEnum getPlane() { 
      return _ePlane; 
   }

   // sets alwaysSendEvent
   public void setAlwaysSendEvent(boolean b) {
      // When false, extendDrag still fires interactor events, but extents events come only from
      // endDrag.
      _bAlwaysSend = b;
   }

   // gets alwaysSendEvent
   public boolean getAlwaysSendEvent() {
      return _bAlwaysSend;
   }    

   /**
    * Exposes the group that holds the outline and its attributes; it sits under the scene node
    * only during a drag.
    */
   public IGroupSceneNode getRoot() {
      return _root;
   }

   public synchronized void resetProperty(DragRectangleInteractorPropertyEnum eProperty) {
      if (!(eProperty instanceof DragRectangleInteractorPropertyEnum)) {
          throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
      }
      
      // ALL spans PLANE through ALWAYS_SEND_EVENT, so both properties are reset; a single enum
      // resets only itself, and a value that matches neither branch changes nothing.
      int nStart =  (eProperty == DragRectangleInteractorPropertyEnum.ALL)
                     ? DragRectangleInteractorPropertyEnum.PLANE.getValue()
                     : eProperty.getValue();
      int nEnd   =  (eProperty == DragRectangleInteractorPropertyEnum.ALL)
                     ? DragRectangleInteractorPropertyEnum.ALWAYS_SEND_EVENT.getValue()
                     : eProperty.getValue();
      int nMinProperty = DragRectangleInteractorPropertyEnum.PLANE.getValue();
      int nMaxProperty = DragRectangleInteractorPropertyEnum.ALWAYS_SEND_EVENT.getValue();

      for (int nProperty = nStart; nProperty <= nEnd; nProperty++) {
         if (nProperty < nMinProperty || nProperty > nMaxProperty) {
            continue;
         }
        
         if (nProperty == DragRectangleInteractorPropertyEnum.PLANE.getValue()) {
            _ePlane = AxesPlaneEnum.XY;
         } else if (nProperty == DragRectangleInteractorPropertyEnum.ALWAYS_SEND_EVENT.getValue()) {
            _bAlwaysSend = true;
         }
      }
   }

   //------------------------------
   // DragHandler implementation

   public boolean startDrag(int x, int y, Object user_data) {
    // nothing to do without a viewer
    if (_viewer == null) {
        return true;
    }

    _nXMax = x;
    _nXMin = x;
    _nYMax = y;
    _nYMin = y;   
    
    // The screen anchor stored here is what _updateScreenExtents measures every later point
    // against.
    _initializeScreenExtents(x, y);

    ISceneNode value = _sceneNodeBase.getSceneNode();
    if (value != null) {
        // The cast needs a GroupSceneNode. _parent is kept so endDrag and cancelDrag detach _root
        // from this same node even if the scene node is changed mid-drag.
        _parent = (GroupSceneNode) value;
        // When we have a sceneNode
        _parent.addChild(_root);
        // If the reverse transform finds no point, the world anchor keeps its value from the
        // previous drag.
        _initializeWorldExtents(x, y);
    }

    return true;
   }

   public boolean extendDrag(int x, int y, Object user_data) {
    // nothing to do without a viewer
    if (_viewer == null) {
        return true;
    }

    // Screen extents are always tracked so events can use pixels when no scene node is set.
    _updateScreenExtents(x, y);
    if (_sceneNodeBase.getSceneNode() != null)
        _updateWorldExtents(x,y);

    // The interactor event goes out on every move; the extents event is held back here when
    // alwaysSendEvent is false.
    fireInteractorEvent();
    _fireExtentsChangeEvent(false);

    return true;
   }

   public boolean endDrag(int x, int y, Object user_data) {
    // nothing to do without a viewer
    if (_viewer == null) {
        return true;
    }

    _updateScreenExtents(x, y);

    if (_sceneNodeBase.getSceneNode() != null) {
        // World extents are updated before detaching so the final event carries the release point.
        _updateWorldExtents(x,y);
        // Relies on startDrag having stored _parent; detaching hides the outline again.
        _parent.removeChild(_root);
        _parent = null;
    }

    fireInteractorEvent();
    // Passing true sends the extents event even when alwaysSendEvent is false.
    _fireExtentsChangeEvent(true);

    return true;
   }

   public boolean cancelDrag() {
    // nothing to do without a viewer
    if (_viewer == null) {
        return true;
    }
    // A cancel only detaches the outline and fires the interactor event; no extents event is sent,
    // so listeners keep the last extents they received.
    if(_sceneNodeBase.getSceneNode() != null) {
        _parent.removeChild(_root);
        _parent = null;
    }

    fireInteractorEvent();
    return true;
   }

   //--------------------------------
   // TrackHandler implementation

   public void track() { }
   public void stopTracking() { }

   //--------------------------------
   // Extents change listener

   public synchronized void addExtentsChangeListener(ExtentsChangeListener listener) {
      // There is no duplicate check: a listener added twice receives each event twice, and each
      // removeElement call drops one occurrence.
      _extentsChangeListeners.addElement(listener);
   }

   public synchronized void removeExtentsChangeListener(ExtentsChangeListener listener) {
      _extentsChangeListeners.removeElement(listener);
   }

   private void _fireExtentsChangeEvent(boolean ended) {
      // Equivalent to alwaysSendEvent or ended.
      if (_bAlwaysSend || (!_bAlwaysSend && ended)) {
         ExtentsChangeEvent event = null;

         // World extents when a scene node is set; otherwise pixel extents with both z values
         // zero.
         if (_sceneNodeBase.getSceneNode() != null)
            event = new ExtentsChangeEvent(this, _fXMin, _fYMin, _fZMin, _fXMax, _fYMax, _fZMax, ended);
         else 
            event = new ExtentsChangeEvent(this, _nXMin, _nYMin, 0, _nXMax, _nYMax, 0, ended);

         Vector clone;
         synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a listener can add or
            // remove listeners during dispatch without changing this round.
            clone = (Vector) _extentsChangeListeners.clone();
         }
         for (int i = 0; i < clone.size(); i++) {
            ((ExtentsChangeListener) clone.elementAt(i)).extentsChanged(event);
         }
      }
   }

   /**
    * Builds the matrix attribute that stretches the unit-square outline over the world extents: a
    * scale from the extent sizes, an axis mapping MatMap for the plane, and a translation to the
    * minimum corner. For XY with x 2..5 and y 1..3 the scale is (3, 2, 1) and the translation (2,
    * 1, 0).
    */
   private void _setTransform() {

      // Transformation of unstructured points to new coordinates
      Matrix4x4 MatMap = new Matrix4x4();
      MatMap.setValue(0,0, 0.0);
      MatMap.setValue(1,1, 0.0);
      MatMap.setValue(2,2, 0.0);
      
      float fScaleX = 1.0f;
      float fScaleY = 1.0f;
      float fScaleZ = 1.0f; 

      float fTranslateX=0;
      float fTranslateY=0;
      float fTranslateZ=0;   
      if (_ePlane == AxesPlaneEnum.XY) {
         MatMap.setValue(0,0, 1.0);
         MatMap.setValue(1,1, 1.0);
         MatMap.setValue(2,2, 1.0);
         fScaleX = _fXMax - _fXMin;
         fScaleY = _fYMax - _fYMin;
         fScaleZ = 1.0f; 
      } else if (_ePlane == AxesPlaneEnum.YZ) {
         // For YZ the square's width comes from the z extent and its height from the y extent, and
         // MatMap places those axes in that plane.
         MatMap.setValue(2,0, 1.0);   
         MatMap.setValue(1,1, 1.0);
         MatMap.setValue(0,2, -1.0);
         fScaleX = _fZMax - _fZMin;
         fScaleY = _fYMax - _fYMin;
         fScaleZ = 1.0f; 
      } else if (_ePlane == AxesPlaneEnum.ZX) {
         MatMap.setValue(0,0, 1.0);  
         MatMap.setValue(2,1, 1.0); 
         MatMap.setValue(1,2, -1.0);
         fScaleX = _fXMax - _fXMin;
         fScaleY = _fZMax - _fZMin;
         fScaleZ = 1.0f; 
      } else {
         // Reached for null or any plane other than XY, YZ and ZX.
         throw new IllegalStateException("Illegal plane enum");   
      } 
      // The translation is the minimum corner for every plane; the flattened axis contributes
      // zero, as set by _updateWorldExtents.
      fTranslateX = _fXMin;
      fTranslateY = _fYMin;
      fTranslateZ = _fZMin;
         
      PointFloat3 ptTranslation = new PointFloat3(fTranslateX, fTranslateY, fTranslateZ);
      _matExtentsTransform.setTranslation(ptTranslation);
      Matrix4x4 matScatter = Matrix4x4.createScale(fScaleX, fScaleY, fScaleZ);
      matScatter.premultiply(MatMap);      
      _matExtentsTransform.setMatrix(matScatter);
   }

   private void _initializeWorldExtents(int x, int y) {
      Matrix4x4 matModelToView = new Matrix4x4();
      Matrix4x4 matProjectionToView = new Matrix4x4();
      // getMatrices fills both matrices and returns the component passed to _convertToViewportNDC
      // to turn the pixel into normalized device coordinates.
      IManageableComponentSceneNode matrices = _sceneNodeBase.getMatrices(matModelToView, 
                                                  matProjectionToView);   
      
      PointFloat3 ptNDC = _convertToViewportNDC(matrices, x, y);
      // The pixel is projected back onto the chosen plane; only the first two coordinates of the
      // result become the world anchor.
      PointFloat3 ptWorld = _sceneNodeBase.reverseTransformPoint(ptNDC.getValue(0), ptNDC.getValue(1), 
                                                  matModelToView, matProjectionToView, _ePlane);      
      if (ptWorld == null)
         return;
        
      _fStartX = ptWorld.getValue(0);
      _fStartY = ptWorld.getValue(1);
   }

   private void _updateWorldExtents(int x, int y) {
      Matrix4x4 matModelToView = new Matrix4x4();
      Matrix4x4 matProjectionToView = new Matrix4x4();
      IManageableComponentSceneNode matrices = _sceneNodeBase.getMatrices(matModelToView, 
                                                  matProjectionToView);   
      
      PointFloat3 ptNDC = _convertToViewportNDC(matrices, x, y);
      PointFloat3 ptWorld = _sceneNodeBase.reverseTransformPoint(ptNDC.getValue(0), ptNDC.getValue(1), 
                                                  matModelToView, matProjectionToView, _ePlane);      
      if (ptWorld == null)
         return;

      // Only the first two coordinates of the plane point are used, paired with the anchor to form
      // a min/max box.
      float x1 = ptWorld.getValue(0);
      float x2 = _fStartX;
      float y1 = ptWorld.getValue(1);
      float y2 = _fStartY;

      _fXMin = Math.min(x1, x2);
      _fXMax = Math.max(x1, x2);
      _fYMin = Math.min(y1, y2);
      _fYMax = Math.max(y1, y2);

      // The two ranges are then moved onto the plane's axes and the remaining axis is flattened to
      // zero. For YZ with anchor (1, 4) and point (3, 2), the range 1..3 becomes y, 2..4 becomes
      // z, and x is 0..0.
      if (_ePlane == AxesPlaneEnum.XY) {
         _fZMin = _fZMax = 0.0f;
      } else if (_ePlane == AxesPlaneEnum.YZ) {
            _fZMin = _fYMin; _fZMax = _fYMax;
            _fYMin = _fXMin; _fYMax = _fXMax; _fXMin = _fXMax = 0.0f;
      } else if (_ePlane == AxesPlaneEnum.ZX) {
            // For ZX the first coordinate's range becomes z and the second's becomes x, with y
            // flattened.
            _fZMin = _fXMin; _fZMax = _fXMax;
            _fXMin = _fYMin; _fXMax = _fYMax; _fYMin = _fYMax = 0.0f;
      }

      // Rebuilt on every update so the outline follows the pointer.
      _setTransform();
      
   }

   private void _initializeScreenExtents(int x, int y) {
      _screenStartX = x;
      _screenStartY = y;
      _nXMax = x;
      _nXMin = x;
      _nYMax = y;
      _nYMin = y;
   }

   /**
    * Orders anchor and current point on each axis. Anchor (100, 50) and point (80, 70) give x
    * 80..100 and y 50..70.
    */
   private void _updateScreenExtents(int x, int y) {
      if (x < _screenStartX) {
         _nXMin = x; _nXMax = _screenStartX;
      } else {
         _nXMin = _screenStartX; _nXMax = x;
      }
      if (y < _screenStartY) {
         _nYMin = y; _nYMax = _screenStartY;
      } else {
         _nYMin = _screenStartY; _nYMax = y;
      }
   }

   //
   //   AttributeList
   //   + matrix
   //        + transform
   //        + lineColor
   //        + lineWidth
   //        + lineStyle
   //        + pickable
   //        
   //
   AttributeColor _cLineColor = new AttributeColor("lineColor", new Color(0f, 0f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
   AttributeNumber _dLineWidth = new AttributeNumber("lineWidth", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);
   AttributeNumber _eLineStyle = new AttributeNumber("lineStyle", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
   AttributeBoolean _bOutlinePickable = new AttributeBoolean("pickableSceneNode", Boolean.FALSE, 
                                                                     AttributeBehaviorModeEnum.INHERITABLE);
   /**
    * Holds the identity matrix and a zero translation until the first world update calls
    * _setTransform.
    */
   AttributeMatrix4x4 _matExtentsTransform = new AttributeMatrix4x4("matrix",
                                                                    new Matrix4x4(),
                                                                    new PointFloat3(),
                                                                    AttributeBehaviorModeEnum.BINARY_OPERATION);

   private AttributeBoolean _bPickable = new AttributeBoolean("pickableSceneNode", Boolean.FALSE, 
                                                                 AttributeBehaviorModeEnum.INHERITABLE); 

   // The sceneNode which is used to reference to new plane
   ISceneParent _parent;
   // Root of _sceneNode
   GroupSceneNode _root = new GroupSceneNode();
   
   // Plane in which the interactor will operate when it affects the sceneNode
   AxesPlaneEnum _ePlane;
   // True is interactor sends event on any change, otherwise sends events at endDrag
   boolean _bAlwaysSend;
   // List of extents change listeners
   private Vector _extentsChangeListeners = new Vector();

   private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;
   protected SceneNodeInteractorBase _sceneNodeBase;

   /**
    * Last world extents found by _updateWorldExtents; a failed reverse transform leaves them
    * unchanged.
    */
   float _fXMin = 0, _fYMin = 0, _fZMin = 0;
   float _fXMax = 0, _fYMax = 0, _fZMax = 0;
   /**
    * Pixel extents, ordered so each min is at most its max.
    */
   int   _nXMin = 0, _nYMin = 0;
   int   _nXMax = 0, _nYMax = 0;
   float _fNdcStartX = 0, _fNdcStartY = 0;
   /**
    * World anchor set by startDrag and compared with each later point.
    */
   float _fStartX = 0, _fStartY = 0;
   int   _screenStartX, _screenStartY;
}
