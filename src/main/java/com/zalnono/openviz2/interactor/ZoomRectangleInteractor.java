/*
 * Draws a rubber-band rectangle while the user drags in a viewport and, when the drag ends,
 * rewrites the managed scene node's matrix attribute to zoom into or out of that rectangle.
 * startDrag records the start point in pixels and in world coordinates and adds the rectangle's
 * group under the viewport node. extendDrag updates both extents, reshapes the unit-square outline
 * through _matExtentsTransform and fires an interactor event. endDrag applies the zoom and
 * detaches the group, while cancelDrag detaches it without zooming. Unless a viewer and a scene
 * node with a matrix are set, every drag method returns true at once and does nothing.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttributes;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

public class ZoomRectangleInteractor extends DragInteractorBase implements ISceneNodeInteractor  {

	////////////////////////////////////////////////////////////////////////////////
	// Fields
	
	protected SceneNodeInteractorBase _sceneNodeBase;
	/**
	 * Supplies the viewport's projection and view matrices for the rectangle's world extents;
	 * _sceneNodeBase supplies the managed node's matrices for the zoom itself.
	 */
	protected SceneNodeInteractorBase _viewportSceneNodeBase;
	/**
	 * Matrix attribute of the managed node that endDrag rewrites; it is null when no
	 * attribute-bearing scene node is set, which turns the drag methods into no-ops.
	 */
	protected IAttributeMatrix4x4 _valueMatrix;
	
	/**
	 * Group holding the outline geometry and its line attributes; it is attached under the
	 * viewport only between startDrag and endDrag or cancelDrag.
	 */
	GroupSceneNode _root = new GroupSceneNode();

	AttributeColor 		    _cLineColor 	= new AttributeColor("lineColor", new Color(0f, 0f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    AttributeNumber         _dLineWidth 	= new AttributeNumber("lineWidth", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE);
    AttributeNumber         _eLineStyle 	= new AttributeNumber("lineStyle", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
    /**
     * Maps the unit-square outline onto the current world rectangle; _setTransform writes it.
     */
    AttributeMatrix4x4      _matExtentsTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	private AttributeBoolean  _bPickable      = new AttributeBoolean("pickableSceneNode", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
    ISceneParent _parent;
	ZoomActionEnum _zoomMode = null;
	
	/**
	 * World-space rectangle corners, kept ordered so each min is never above its max; z is always
	 * 0.
	 */
	float _fXMin = 0, _fYMin = 0, _fZMin = 0, _fXMax = 0, _fYMax = 0, _fZMax = 0;
	float _fNdcStartX = 0, _fNdcStartY = 0, _fStartX = 0, _fStartY = 0;
	/**
	 * Pixel rectangle, ordered so min never exceeds max; its center and size drive the final zoom.
	 */
	int _nXMin = 0, _nYMin = 0, _nXMax = 0, _nYMax = 0;
	/**
	 * Pixel where the drag began, the fixed corner of the rectangle.
	 */
	int _screenStartX, _screenStartY;

	////////////////////////////////////////////////////////////////////////////////
	// Methods

	public ZoomRectangleInteractor() {
	
		super("ZoomRectangleInteractor");
		
		_sceneNodeBase = new SceneNodeInteractorBase();

		_viewportSceneNodeBase = new SceneNodeInteractorBase();
		
		_cLineColor.setValue(Color.black);
		_dLineWidth.setValue(new Double(1.0));
		_eLineStyle.setValue(new Integer(1));
		_bPickable.setValue(Boolean.FALSE);
		
		// Button 1 alone zooms in, and button 1 with a modifier mask of 1 zooms out. The action
		// object is what startDrag later casts to ZoomActionEnum.
		addZoomTrigger(UserInputMapper.BUTTON1_MASK, UserInputMapper.NONE_MASK, ZoomActionEnum.ZOOM_IN);
		addZoomTrigger(UserInputMapper.BUTTON1_MASK, 1, ZoomActionEnum.ZOOM_OUT);
		
        // The transform and line attributes sit on the root group, above the geometry node they
        // size and style.
        AttributeList attrs = _root.getAttributeList();
        
        //Fill in list of modifiable attributes
        attrs.addAttribute(_matExtentsTransform);
        attrs.addAttribute(_cLineColor);
        attrs.addAttribute(_dLineWidth);
        attrs.addAttribute(_eLineStyle);
		attrs.addAttribute(_bPickable);

        // The outline is a closed unit square: five points from (0,0) round to (0,0) again, joined
        // by a line strip, which _setTransform stretches to the drag rectangle.
        ArrayPointFloat3 pointArray = new ArrayPointFloat3(new Dimensions(8));

        pointArray.setValue(0, new PointFloat3(0.0f, 0.0f, 0.0f));
        pointArray.setValue(1, new PointFloat3(0.0f, 1.0f, 0.0f));      
        pointArray.setValue(2, new PointFloat3(1.0f, 1.0f, 0.0f));      
        pointArray.setValue(3, new PointFloat3(1.0f, 0.0f, 0.0f));      
        pointArray.setValue(4, new PointFloat3(0.0f, 0.0f, 0.0f));      

        LineStripCellSet lineStrip = new LineStripCellSet(4);

        UnstructuredField field = new UnstructuredField(pointArray);       
        
        field.addCellSet(lineStrip);                  
        
        GeometrySceneNode geometry = new GeometrySceneNode(field);
		_root.addChild(geometry);
		
	}
	
	
	/**
	 * Registers a drag trigger whose action object is the zoom direction; the third argument
	 * passed to the base is always null here.
	 */
	public void addZoomTrigger(int buttonMask, int modifierMask, ZoomActionEnum action)
	{
		super.addTrigger(buttonMask, modifierMask, null, action);
	}


	/**
	 * Gets the SceneNode currently being managed.
	 */
	public ISceneNode getSceneNode() {
	    return _sceneNodeBase.getSceneNode(); 
	}

	/**
	 * Sets the SceneNode to be managed.
	 */
	public void setSceneNode(ISceneNode sceneNode) {
	
		_sceneNodeBase.setSceneNode(sceneNode);
		
		//Set high level matrix to be manageable
		
		//If matrix attribute does not exist then create it
	    if( (sceneNode != null) && (sceneNode instanceof IAttributeSceneNode) )
	    {
			// The zoom works on the node's attribute named matrix. A missing attribute, or one of
			// another type, is replaced by a new matrix attribute, so any attribute-bearing node
			// gets a usable _valueMatrix.
			IAttributes attrs = ((IAttributeSceneNode)sceneNode).getAttributeList();
			IAttribute attr = attrs.lookupAttribute("matrix");
			if( (attr == null) || !(attr instanceof IAttributeMatrix4x4) )
			{
				attr = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
				attrs.addAttribute(attr);
			}
		    _valueMatrix = (IAttributeMatrix4x4)attr;
	    }
	    else
	    {
		    // A null or non-attribute node leaves no matrix to zoom.
		    _valueMatrix = null;
	    }

	}

	/**
	* Resets the value of the specified property to default (non-assigned state).
	*
	* @param property - the property to reset (may not be null); specifies reserved
	* property values to allow for easy retrieval or setting of groups of properties.
	*
	* @exception IllegalArgumentException if the supplied property is not a reserved
	* value.
	*/	
	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum property) {

		// A null property fails this test and raises the exception.
		if(!(property instanceof SceneNodeInteractorPropertyEnum)) {

			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		}
		
		// ALL resolves to SCENE_NODE's value at both ends, so the loop runs once. Any other value
		// covers only itself, and only SCENE_NODE's value has an effect: it clears the managed
		// node.
		int start = (property == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue(): property.getValue();

		int end = (property == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue(): property.getValue();

		for(int i = start; i <= end; i++) {

			if (i == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()) {

				setSceneNode(null);

			}

		}

	}

	public void setViewport(IManageableComponentSceneNode viewportSceneNode) {
		// Kept here as well so the rectangle's world extents use the viewport's own matrices.
		_viewportSceneNodeBase.setSceneNode(viewportSceneNode);
		
	    super.setViewport(viewportSceneNode);
	}

	public IGroupSceneNode getRoot() {
		return _root;
	}


	/**
	 * action is the ZoomActionEnum given to addZoomTrigger; every path returns true.
	 */
	public boolean startDrag(int xPixel, int yPixel, Object action)
	{
		if ((_viewer == null) || (_valueMatrix == null))
			return true;

		_zoomMode = (ZoomActionEnum)action;

		_initializeScreenExtents(xPixel, yPixel);
	
		IManageableComponentSceneNode viewportSceneNode = _viewportSceneNode;
		if(viewportSceneNode != null)
		{
			// The viewport node must be a GroupSceneNode, or this cast throws ClassCastException.
			// The world start point is recorded only when a viewport exists.
			_parent = (GroupSceneNode)viewportSceneNode;
			_parent.addChild(_root);
			_initializeWorldExtents(xPixel, yPixel);
		}
	
		return true;

	}

	public boolean extendDrag(int xPixel, int yPixel, Object action)
	{
		if ((_viewer == null) || (_valueMatrix == null))
			return true;

		// The pixel rectangle is updated even without a viewport, since the final zoom is computed
		// from it.
		_updateScreenExtents(xPixel, yPixel);
	
		if(_viewportSceneNode != null)
			_updateWorldExtents(xPixel, yPixel);

		fireInteractorEvent();
		
		return true;
	}
	
	public boolean endDrag(int xPixel, int yPixel, Object action)
	{
		if ((_viewer == null) || (_valueMatrix == null))
			return true;
			
		_updateScreenExtents(xPixel, yPixel);
    
		if(_viewportSceneNode != null)
		{
			// Passing true applies the zoom once, from the rectangle at the final pointer
			// position; the group is detached afterwards, so the outline disappears.
			_updateWorldExtents(xPixel, yPixel, true);
			_parent.removeChild(_root);
			_parent = null;
		}

		fireInteractorEvent();
		
		// Stays null until the next startDrag sets it.
		_zoomMode = null;

		return true;

	}
	
	public boolean cancelDrag()
	{
		if ((_viewer == null) || (_valueMatrix == null))
			return true;
		
		if(_viewportSceneNode != null)
		{
		    // Removes the outline without touching _valueMatrix, so a cancelled drag leaves the
		    // node's matrix unchanged.
		    _parent.removeChild(_root);
		    _parent = null;
		}
		
		fireInteractorEvent();

		_zoomMode = null;
		
		return true;
	}
	
	public void track()
	{
	}
	
	public void stopTracking()
	{
	}
		
	private void _setTransform()
	{
		// Example: corners (2,3) and (6,5) give the translation (2,3,0) and the scale (4,2,1),
		// which carry the unit square onto the rectangle.
		float xOffset = _fXMin;
		float yOffset = _fYMin;
		float zOffset = _fZMin;
		_matExtentsTransform.setTranslation(new PointFloat3(xOffset, yOffset, zOffset));
		
		Matrix4x4  mat = Matrix4x4.createScale(_fXMax-_fXMin, _fYMax-_fYMin, 1);
		_matExtentsTransform.setMatrix(mat);
	}
	
	private void _initializeWorldExtents(int xPixel, int yPixel)
	{
		Matrix4x4 projectionMatrix = new Matrix4x4();
		Matrix4x4 viewMatrix = new Matrix4x4();
		// Fills both matrices from the viewport's scene node base and returns the viewport node.
		IManageableComponentSceneNode viewportSceneNode = _viewportSceneNodeBase.getMatrices(projectionMatrix, viewMatrix);

		PointFloat3 pointNdc = _convertToViewportNDC(viewportSceneNode, xPixel, yPixel);
		// The pixel is converted to the viewport's normalized coordinates and projected back onto
		// the XY plane; a null result keeps the previous start point.
		PointFloat3 pointWorld = (SceneNodeInteractorBase.reverseTransformPoint(pointNdc.getValue(0), pointNdc.getValue(1), projectionMatrix, viewMatrix, AxesPlaneEnum.XY));

		if (pointWorld == null)
			return;

	    _fStartX = pointWorld.getValue(0);
	    _fStartY = pointWorld.getValue(1);
	}
	
	private void _updateWorldExtents(int xPixel, int yPixel) 
	{
		_updateWorldExtents(xPixel, yPixel, false);
	}

	private void _updateWorldExtents(int xPixel, int yPixel, boolean action) 
	{
		Matrix4x4 projectionMatrix = new Matrix4x4();
		Matrix4x4 viewMatrix = new Matrix4x4();
		IManageableComponentSceneNode viewportSceneNode = _viewportSceneNodeBase.getMatrices(projectionMatrix, viewMatrix); 
		
		PointFloat3 pointNdc = _convertToViewportNDC(viewportSceneNode, xPixel, yPixel);
		PointFloat3 pointWorld = (SceneNodeInteractorBase.reverseTransformPoint(pointNdc.getValue(0), pointNdc.getValue(1), projectionMatrix, viewMatrix, AxesPlaneEnum.XY));
		
		if (pointWorld == null)
			return;
			
		float x0 = pointWorld.getValue(0);
		float y0 = pointWorld.getValue(1);

		// Example: start (1,4) and current (3,2) give x from 1 to 3 and y from 2 to 4, whichever
		// way the drag runs.
		float xMin = Math.min(x0, _fStartX);
		float xMax = Math.max(x0, _fStartX);
		float yMin = Math.min(y0, _fStartY);
		float yMax = Math.max(y0, _fStartY);
	
		_fXMin = xMin;
		_fXMax  = xMax;
		_fYMin = yMin;
		_fYMax = yMax;
		_fZMin = 0;
		_fZMax = 0;
	
		_setTransform();
		
		if(action)
		{
			Matrix4x4  dataProjectionMatrix = new Matrix4x4();
			Matrix4x4  dataViewMatrix = new Matrix4x4();
			// The zoom uses the managed node's matrices, not the viewport's, to locate the
			// rectangle's center.
			IManageableComponentSceneNode viewport = _sceneNodeBase.getMatrices(dataProjectionMatrix, dataViewMatrix);
			// Center of the pixel rectangle; for example, x from 100 to 300 gives 200.
			PointFloat3 pt = _convertToViewportNDC(viewport, (int)(.5f*(_nXMin + _nXMax)), (int)(.5f*(_nYMin + _nYMax)));
			PointFloat3 centerWorld = SceneNodeInteractorBase.reverseTransformPoint(pt.getValue(0), pt.getValue(1), dataProjectionMatrix, dataViewMatrix, AxesPlaneEnum.XY);

			if (centerWorld == null)
				return;

			// World point at the center of normalized device coordinates
			PointFloat3 originWorld = SceneNodeInteractorBase.reverseTransformPoint(0.0f, 0.0f, dataProjectionMatrix, dataViewMatrix, AxesPlaneEnum.XY);

			if (originWorld == null)
				return;
		
			 // Both points pass through the node's current full matrix, so they are in the same
			 // space as the matrix being changed.
			 Matrix4x4 mat = new Matrix4x4(_valueMatrix.getFullMatrix());
			 mat.transform(centerWorld, centerWorld);
			 mat.transform(originWorld, originWorld);
			 
			 Matrix4x4 transMat = null;
			 // Zoom in moves the rectangle's center to the origin, and zoom out moves the view's
			 // center there. negate changes the point in place, so the other point keeps its sign
			 // for the setTranslation call below.
			 if(_zoomMode == ZoomActionEnum.ZOOM_IN)
			 {
				 centerWorld.negate();
				 transMat = Matrix4x4.createTranslation(centerWorld);
			 }
			 else
			 {
				 originWorld.negate();
				 transMat = Matrix4x4.createTranslation(originWorld);
			 }

			 PointFloat2 viewportSize = _getViewportSize(viewport);
	
			 // A zero-width or zero-height rectangle divides by zero and gives an infinite ratio.
			 // If the ratio chosen below is infinite, the matrix is left as it is.
			 // For example, an 800 pixel viewport and a 200 pixel rectangle give a ratio of 4.
			 double rSizeX = ((double)viewportSize.getValue(0))/(_nXMax - _nXMin);
			 double rSizeY = ((double)viewportSize.getValue(1))/(_nYMax - _nYMin);
			 // Zoom in takes the smaller ratio, so the whole rectangle fits; zoom out takes the
			 // larger one and inverts it. Example: an 800x600 viewport and a 200x100 rectangle
			 // give 4 and 6, so zoom in scales by 4 and zoom out by 1/6.
			 rSizeX = _zoomMode == ZoomActionEnum.ZOOM_IN ? (rSizeY < rSizeX) ? rSizeY : rSizeX : (rSizeY > rSizeX) ? rSizeY : rSizeX;
			 if (Double.isInfinite(rSizeX))
				 return;
			 rSizeX = _zoomMode == ZoomActionEnum.ZOOM_IN ? rSizeX : 1/rSizeX;
				
			 // The scale is premultiplied onto the centering translation, and the result onto the
			 // node's matrix.
			 transMat.premultiply(Matrix4x4.createScale(rSizeX));
			 
		  	 mat.premultiply(transMat);
		  	 
			_valueMatrix.setMatrix(mat);

			// The translation is set to whichever point was not negated: the view center for zoom
			// in, the rectangle center for zoom out.
			if (_zoomMode == ZoomActionEnum.ZOOM_IN)
				_valueMatrix.setTranslation(originWorld );
			else
				_valueMatrix.setTranslation(centerWorld );
		}
	}
	

	private void _initializeScreenExtents(int xPixel, int yPixel)
	{
		// The start pixel is a zero-size rectangle until the first update.
		_screenStartX = xPixel;
		_screenStartY = yPixel;
		
		_nXMax = xPixel;
		_nXMin = xPixel;
		_nYMax = yPixel;
		_nYMin = yPixel;
	}

	private void _updateScreenExtents(int xPixel, int yPixel)
	{

		// Example: start (100,50) and pointer (40,80) give x from 40 to 100 and y from 50 to 80.
		if(xPixel < _screenStartX)
		{
			_nXMin = xPixel;
			_nXMax = _screenStartX;
		}
		else
		{
			_nXMin = _screenStartX;
			_nXMax = xPixel;
		}

		if(yPixel < _screenStartY)
		{
			_nYMin = yPixel;
			_nYMax = _screenStartY;
		}
		else
		{
			_nYMin = _screenStartY;
			_nYMax = yPixel;
		}
	}

}
