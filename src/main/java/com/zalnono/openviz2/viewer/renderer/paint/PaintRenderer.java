package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.LightTypeEnum;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.renderer.HitRecord;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Stack;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.TransformFlags;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import java.awt.Color;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.ICamera;

/**
 * Base for renderers that draw scenes using the Awt Graphics object directly.
 */

public abstract class PaintRenderer 
extends RendererBase
implements ISortCallbacks
{
	
	/** Defines a light as expected by PaintRenderer */
	private class LightStructure
	{
		public LightTypeEnum type;           /**< Specifies the type of the light */
		public java.awt.Color color;               /**< Specifies the color of light */
		public PointFloat3 direction;  /**< Specifies the direction for directional lights */
		public PointFloat3 position;   /**< Specifies the position for point lights */
		public double angle;                 /**< Specifies the angle for spotlights */
	} 
	
	/** The painter object for drawing. */
	protected Painter _painter;
	/** The stack that keeps the correct model transforms as traversing the scene tree */
	private Vector _modelTransformStack;
	/** The view transform */
	private Matrix4x4 _viewMatrix;
	/** The projection transform */
	private Matrix4x4 _projectionMatrix;
	/** The saved projection transform */
	private Matrix4x4 _savedProjectionMatrix;
	/** The transform to position fields in world space */
	private Matrix4x4 _fieldModelViewTransform;
	/** The saved field transform */
	private Matrix4x4 _savedFieldModelViewTransform;
	/** The sorter to sort and delegate transparent geometry drawing */
	private GeometrySorter _sorter;
	/** Indicates whether we have a valid normal matrix */
	private boolean _validNormalMatrix;
	/** The matrix used to place normals in eye space */
	private Matrix4x4 _normalMatrix;
	/** Array of specular powers used for optimization */
	private float _specularPower;
	private float[] _specularPowerTable;
	/** Hit record used to sort and populate selection object during a pick */
	private HitRecord[] _pickHits;
	/** Handles hit records for the current viewport */
	private Vector _hitRecords;
	/** The current node whose geometry is being drawn */
	private GeometrySceneNode _currentNode;
	/** The current cell set being drawn */
	private int _currentCellSet;
	/** The current cell being drawn */
	private int _currentCell;
	/** The color the geometry draws when doing select polish */
	private java.awt.Color _overrideColor;
	/** The current color set to act as the global lighting */
	private java.awt.Color _ambientColor;
	/** Toolkit for various stuff (dpi, alignment, etc.) */
	protected Toolkit _toolkit;
	/** Stack to manage releasing Bitmaps. */
    private Stack _bitmapReleaseStack = new Stack();
	/** The set of lights for lit geometry */
	private Vector _lights;
	/** Area the renderer has been asked to override */
	private String _overrideImageMapArea;
	/** Indicates whether the derived class requires the valid sorter or not */
	protected boolean _requiresSorter = true;
	
	/** indicates whether the derived class sorts transparent geometry on transparency or looks for separate passes */
	protected boolean _sortOnTransparency = false;
	
	/** Indicates whether this renderer, when complete, creates svg or not */
	protected boolean _generatesSVG = false;
	
	/** Indicates whether this renderer does clipping - do we turn it off during capture? */
	protected boolean _doesClipping = true;
	
	/** Indicates whether this renderer draws quads natively - if not we break quad into triangles */
	protected boolean _drawsQuads = false;
	
	/** Indicates whether this renderer draws line strips natively - if not we break line strip into lines */
	protected boolean _drawsLineStrips = false;

	/** Indicates whether this renderer uses chunks - for viewport designation  */
	protected boolean _usesChunks = true;
	
	/**
	 * Counts viewports whose painter.startViewport ran. startViewport returns without a camera or
	 * in UPDATE mode before incrementing it, so finishViewport calls painter.finishViewport only
	 * while this is above zero, keeping the painter's start and finish calls paired.
	 */
	private int _viewportDepth = 0;
	
	/** Bit masks keeping the lowest n bits, indexed by n */
	static int[] _gdOutMasks = {0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535,
			131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727,
			268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
	
	/** Constructor */
	public PaintRenderer()
	{
		super();
		_usesCaches = true;
		// Subclasses must assign _painter before setOutput or any scene or geometry call, because
		// these all use it without a null check.
		_painter = null;
		_modelTransformStack = new Vector();
		// Seeds the stack with an identity so pushMatrix always has a top to multiply and
		// popMatrix after balanced pushes always finds one.
		_modelTransformStack.addElement(new Matrix4x4());
		_specularPower = -1;
		_validNormalMatrix = false;
		_lights = new Vector();
		_toolkit = Toolkit.getDefaultToolkit();
		try
		{
			// getScreenResolution throws HeadlessException when no display is available, and the
			// default resolution is used instead.
			_renState._pixelSize = _toolkit.getScreenResolution();
		}
		catch (Exception e)
		{
			_renState._pixelSize = ImageMaker.getScreenResolutionDefault();
		}
		
	}
	/**
	 * Specifies where to draw.
	 */
	public void setOutput(Graphics g, OutputTypeEnum type, Component component)
	{
		_painter.setOutput(g, type, component);
	}
	/**
	 * Returns the target (awt component).
	 */
	public Component getComponent()
	{
		// This base has no target component and always returns null.
		return null;
	}
	//*******************************************************
	//  Scene methods
	//*******************************************************
	/** Start a scene */
	public TraverserResultEnum startSceneRoot(GroupSceneNode rootNode, RenderModeEnum renderMode, ISelectionList selection)
	{
		// store passed in params
		_painter.setBackgroundColor(_renState._background);
		_painter.setWindow(_renState._window);
		_renState._eRenMode = renderMode;
		_renState._bGroupSelected = false;
		_renState._selectedGroup = null;
		// do work based on render mode
		if (renderMode == RenderModeEnum.DRAW)
		{
			_painter.startScene();
			// In DRAW the selection drives highlighting. In the pick modes the same argument is
			// the list that finishSceneRoot fills with hits. UPDATE keeps neither.
			_renState._selectionList = selection; 
		} 
		else if (renderMode == RenderModeEnum.UPDATE)
		{
			// no action
			;
		} 
		else if (renderMode == RenderModeEnum.PICK_NODES)
		{
			_renState._pickList = selection;
			_pickHits = null;
		} 
		else if (renderMode == RenderModeEnum.PICK_CELL_SETS) 
		{
			_renState._pickList = selection;
			_pickHits = null; 
		} 
		else if (renderMode == RenderModeEnum.PICK_CELLS) 
		{
			_renState._pickList = selection;
			_pickHits = null; 
		}

		// Fresco nesting restarts at zero for each scene, so an unbalanced count cannot carry
		// over.
		_renState._frescoDepth = 0;
		_resetLights();
		return TraverserResultEnum.OK;
	}

	/** Finish a scene */
	public void finishSceneRoot(GroupSceneNode rootNode, ISelectionList list)
	{
		if (_renState._eRenMode == RenderModeEnum.DRAW)
		{
			_painter.finishScene();
		} 
		else if (_renState._eRenMode == RenderModeEnum.UPDATE) 
		{
			// no action
			;
		} 
		else if (_renState._eRenMode == RenderModeEnum.PICK_NODES) 
		{
			if (_pickHits != null && _pickHits.length > 0)
			{
				int count = _pickHits.length;
				// CLOSEST and FIRST keep only entry 0, so _pickHits must already be in the wanted
				// order. A null or empty result adds nothing to the list.
				if (_renState._ePickDepth == PickDepthEnum.CLOSEST || _renState._ePickDepth == PickDepthEnum.FIRST)
					count = 1;
				for (int i = 0; i < count; ++i)
				{
					list.addSceneNode(_pickHits[i].getNode());
				}
			}
			_pickHits = null;
		} 
		else if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS) 
		{
			if (_pickHits != null && _pickHits.length > 0)
			{
				int count = _pickHits.length;
				if (_renState._ePickDepth == PickDepthEnum.CLOSEST || _renState._ePickDepth == PickDepthEnum.FIRST)
				{
					count = 1;
				}
				for (int i = 0; i < count; ++i)
				{
					HitRecord hit = _pickHits[i];
					list.addCellSet(hit.getNode(), hit.getCellSet());
				}
			}
			_pickHits = null;
		}
		else if (_renState._eRenMode == RenderModeEnum.PICK_CELLS) 
		{
			if (_pickHits != null && _pickHits.length > 0)
			{
				int count = _pickHits.length;
				if (_renState._ePickDepth == PickDepthEnum.CLOSEST || _renState._ePickDepth == PickDepthEnum.FIRST)
				{
					count = 1;
				}
				for (int i = 0; i < count; ++i)
				{
					HitRecord hit = _pickHits[i];
					list.addCell(hit.getNode(), hit.getCellSet(), hit.getCell());
				}
			}
			_pickHits = null;
		}
	}
	/** Start a viewport */
	public TraverserResultEnum startViewport(IViewport viewport, Viewport rect, DrawPassEnum pass)
	{
		Viewport rView = rect;
		if (!_renState._window.contains(rView))
		{
			// A viewport rectangle reaching outside the window is clipped to it before being
			// stored and handed to the painter.
			rView = _renState._window.clip(rView);
		}
		
		int counter = _renState._viewportCounter;
		// A null viewport is treated as 2D with no background color.
		ViewportTypeEnum viewportType = ViewportTypeEnum.VIEWPORT_2D;
		if (viewport != null)
			viewportType = viewport.getViewportType();
		
		_renState._viewportType = viewportType;
		_renState._viewportCounter++;
		// The rectangle is pushed before any early return, and finishViewport always pops the last
		// entry, so every startViewport must be matched by exactly one finishViewport.
		_renState._viewports.addElement(rView);

		// try to clear the area
		java.awt.Color windowBackColor = null;
		if (viewport != null)
		{
			windowBackColor = viewport.getBackgroundColor();
		}
	   	_painter.setViewport(rView, windowBackColor);
	   	
	   	// apply the camera if we have one
		if (_renState._camera == null)
		{
			return TraverserResultEnum.OK;
		}
		_applyCamera(viewportType);
	  	
		// setup hit record if this is a pick render pass
		if (_renState._eRenMode == RenderModeEnum.UPDATE)
		{
			return TraverserResultEnum.OK;
		}

		if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS ||
			_renState._eRenMode == RenderModeEnum.PICK_CELLS ||
			_renState._eRenMode == RenderModeEnum.PICK_NODES)
		{
			_hitRecords = new Vector();
		}

		// setup sorter
		_renState._eViewportPass = DrawPassEnum.FIRST;
		// Only 3D viewports get a sorter; in 2D viewports geometry and frescos go straight to the
		// painter.
		if (viewportType == ViewportTypeEnum.VIEWPORT_3D)
		{
			_sorter = _createSorter(pass);
			if (pass == DrawPassEnum.LAYER_TRANSPARENT)
			{
				_renState._eViewportPass = DrawPassEnum.LAYER_TRANSPARENT;
			}
		}
		else
		{
			_sorter = null;
		}
		
		// Cleared for each viewport. If traversal sets it, finishViewport returns
		// LAYER_TRANSPARENT so the viewport is traversed again with that pass.
		_renState._bDoTransparencyPass = false;

		// Do back toolkit specific clearing
		_viewportDepth++;
		// The second argument is true only on the first pass and false when this is the
		// LAYER_TRANSPARENT pass requested by an earlier finishViewport.
		_painter.startViewport(viewportType, _renState._eViewportPass == DrawPassEnum.FIRST);

        return TraverserResultEnum.OK;
	}
	/** Finish a viewport */
	public DrawPassEnum finishViewport(GroupSceneNode node)
	{
		_unapplyCamera();
		_renState._viewports.removeElementAt(_renState._viewports.size()-1);

		// calculate any hit record
		if (_renState._eRenMode == RenderModeEnum.UPDATE)
		{
			return DrawPassEnum.DONE;
		}
		
		if (_sorter != null)
		{
			// Sorting hands the collected geometry back through this renderer's ISortCallbacks
			// methods, so it must run before painter.finishViewport closes the viewport.
			_sorter.sort(this);
		}
		
		if (_viewportDepth > 0)
		{
			_viewportDepth--;
			_painter.finishViewport();
		}

		_sorter = null;
		_resetLights();

		if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS ||
			_renState._eRenMode == RenderModeEnum.PICK_CELLS ||
			_renState._eRenMode == RenderModeEnum.PICK_NODES)
		{
			// Hits from 3D viewports are ordered before saving; 2D hits are saved in the order
			// they were recorded.
			if (_renState._viewportType == ViewportTypeEnum.VIEWPORT_3D)
			{
			    // hits in 3D viewports are sorted
				_sortAndSaveHitRecords(_hitRecords);
			} 
			else 
			{
				_saveHitRecords(_hitRecords);
			}
			_hitRecords = null;
		}
		// tell master loop what pass we need next
		if (_renState._bDoTransparencyPass)
			return DrawPassEnum.LAYER_TRANSPARENT;
		return DrawPassEnum.DONE;
	}
	// ******************************************************
	// transform methods
	// ******************************************************
	/** Start a fresco */
	public TraverserResultEnum startFresco(GroupSceneNode node)
	{
		_renState._frescoDepth++;
		// Only the outermost fresco does work; nested frescos only change the depth counter, and
		// finishFresco acts only when the depth returns to zero.
		if (_renState._frescoDepth > 1)
			return TraverserResultEnum.OK;

		if (_sorter != null)
		{
			// calculate up and right and fixed point in camera space, that we
			// are going to lock down in world space
			PointFloat4 xPoint = new PointFloat4(1,0,0,1);
			PointFloat4 yPoint = new PointFloat4(0,1,0,1);
			PointFloat4 fixedPoint = new PointFloat4(0,0,0,1);

			// apply projection and model
			Matrix4x4 m = new Matrix4x4(_projectionMatrix);
			// The plane comes from the camera-space origin and the unit x and y points, taken
			// through projection times model-view and then divided by w. With both matrices
			// identity, fp is (0,0,0), v1 is (1,0,0), v2 is (0,1,0) and the normal is (0,0,1),
			// which is the plane z = 0.
			m.multiply(_renState._mModelView);
			m.transform(fixedPoint, fixedPoint);
			m.transform(xPoint, xPoint);
			m.transform(yPoint, yPoint);

			// project 'em
			PointFloat3 fp = fixedPoint.project();
			
			// calculate a plane + normal vector
			PointFloat3 v1 = PointFloat3.subtract(xPoint.project(), fp);
			PointFloat3 v2 = PointFloat3.subtract(yPoint.project(), fp);
			// create a plane
			PointFloat3 n = PointFloat3.crossProduct(v1, v2);
			Plane p = new Plane(fp, n);

			// With a sorter the plane goes to the sorter when the fresco opens. Without one the
			// painter gets it when the fresco closes, built from the matrices current at that
			// time.
			_sorter.startFresco(p);
		} 
		else 
		{
			_painter.startFresco();
		}
		return TraverserResultEnum.OK;
	}
	/** Finish a fresco */
	public void finishFresco(GroupSceneNode node)
	{
		_renState._frescoDepth--;
		if (_renState._frescoDepth > 0)
			return;
		// _sorter is set per viewport, so a fresco must open and close within one viewport for the
		// sorter calls to pair up.
		if (_sorter != null)
		{
			_sorter.finishFresco();
		} 
		else 
		{
			// calculate up and right and fixed point in camera space, that we
			// are going to lock down in world space
			PointFloat4 xPoint = new PointFloat4(1,0,0,1);
			PointFloat4 yPoint = new PointFloat4(0,1,0,1);
			PointFloat4 fixedPoint = new PointFloat4(0,0,0,1);

			// apply projection and model
			Matrix4x4 m = new Matrix4x4(_projectionMatrix);
			m.multiply(_renState._mModelView);
			m.transform(fixedPoint, fixedPoint);
			m.transform(xPoint, xPoint);
			m.transform(yPoint, yPoint);

			// project 'em
			PointFloat3 fp = fixedPoint.project();
			
			// create a plane
			PointFloat3 n = PointFloat3.crossProduct(PointFloat3.subtract(xPoint.project(),fp), PointFloat3.subtract(yPoint.project(), fp));
			Plane p = new Plane(fp, n);

			// outer fresco draws now
			_painter.finishFresco(p);
		}

	}
	/** Start a billboard */
	public TraverserResultEnum startBillboard(GroupSceneNode node)
	{
		return TraverserResultEnum.OK; // we'll traverse into children but not worry about drawing at this level
	}

	/** Finish a billboard */
	public void finishBillboard(GroupSceneNode node)
	{
		// noop
		return;
	}

	/** Start a ShadowBox */
	public TraverserResultEnum startShadowBox(GroupSceneNode node)
	{
		return TraverserResultEnum.OK; // we'll traverse into children but not worry about drawing at this level
	}

	/** Finish a ShadowBox */
	public void finishShadowBox(GroupSceneNode node)
	{
		// noop
		return;
	}
	// ******************************************************
	// group methods
	// ******************************************************
	/** Start a group */
	public TraverserResultEnum startGroup(GroupSceneNode group)
	{
		// manage select polish
		if (_renState._selectionList != null && (_renState._eRenMode == RenderModeEnum.DRAW))
		{
			// Only the first selected group on the current path is recorded, because
			// _selectedGroup must still be null. Selected groups nested inside it do not replace
			// it, and finishGroup clears it only when that same group closes, so _bGroupSelected
			// stays true for its whole subtree.
			if (_renState._eHighlightMode != HighlightModeEnum.NONE
					&& _renState._selectedGroup == null
					&& _renState._selectionList.isSceneNodeSelected(group))
			{
				_renState._bGroupSelected = true;
				_renState._selectedGroup = group;
			}
		}
		return TraverserResultEnum.OK;
	}
	/** Finish a group */
	public void finishGroup(GroupSceneNode group)
	{
		if (group == _renState._selectedGroup)
		{
			_renState._bGroupSelected = false;
			_renState._selectedGroup = null;
		}
	}
	// ******************************************************
	// matrix methods
	// ******************************************************
	/** Push matrix */
	public void pushMatrix(Matrix4x4 matrix)
	{
		// create a new matrix, and multiply it into new matrix
		Matrix4x4 newMatrix = new Matrix4x4((Matrix4x4) _modelTransformStack.lastElement());
		// Each stack entry is the cumulative model transform: the previous top multiplied by
		// matrix. The bottom entry is the identity added in the constructor.
		newMatrix.multiply(matrix);
		// push it on stack
		_modelTransformStack.addElement(newMatrix);
		// now copy it off and combine it with the view matrix to get the
		// model view matrix
		if (_viewMatrix == null)
			_renState._mModelView = null;
		else
		{
			// Model-view is the view matrix times the model transform. When no view matrix is set,
			// model-view becomes null while _fieldModelViewTransform keeps its last value.
			_renState._mModelView = new Matrix4x4(_viewMatrix);
			_renState._mModelView.multiply(newMatrix);
			_fieldModelViewTransform = _renState._mModelView;
		}
		// Any change to model-view invalidates the normal matrix derived from it.
		_validNormalMatrix = false;
	}
	/** Pop matrix */
	public void popMatrix()
	{
		// pop model transform from stack, and get new one 
		_modelTransformStack.removeElementAt(_modelTransformStack.size()-1);
		// Pops must match pushes. Popping the constructor's identity entry leaves the stack empty,
		// and lastElement then throws NoSuchElementException.
		Matrix4x4 m = (Matrix4x4) _modelTransformStack.lastElement();
		// now multiply with view transform 
		if (_viewMatrix == null)  
			_renState._mModelView = null;
		else
		{
			_renState._mModelView = new Matrix4x4(_viewMatrix);
			_renState._mModelView.multiply(m);
			_fieldModelViewTransform = _renState._mModelView;
		}
		_validNormalMatrix = false;
	}	
	// ******************************************************
	// geometry callbacks
	// ******************************************************
	public void pickGeometrySceneNode(GeometrySceneNode node)
	{
		// _currentNode is set only for the duration of this draw and is null again afterwards.
		_currentNode = node;
		drawGeometrySceneNode(node);
		_currentNode = null;
	}
	public void setTextureMap(IField field)
	{
		_renState._textureMapField = field;
	}
	//***********************************************************
	// Light methods
	//***********************************************************
	public void setLight(int index, LightTypeEnum lightType, java.awt.Color color, PointFloat3 direction, PointFloat3 position, double angle)
	{
		if (lightType == LightTypeEnum.AMBIENT)
		{
			// Ambient lights add up per channel, clamped to 255: an existing (200,50,0) plus
			// (100,50,0) gives (255,100,0). _ambientColor must be non-null here, and it is null
			// right after construction.
			float r = _ambientColor.getRed();
			float g = _ambientColor.getGreen();
			float b = _ambientColor.getBlue();
			r += color.getRed();
			g += color.getGreen();
			b += color.getBlue();
			if (r > 255)
				r = 255;
			if (g > 255)
				g = 255;
			if (b > 255)
				b = 255;
			_ambientColor = new java.awt.Color((int)r, (int)g, (int)b);
		}
		else if (lightType == LightTypeEnum.DIRECTIONAL)
		{
			LightStructure light = new LightStructure();
			light.type = LightTypeEnum.DIRECTIONAL;
			light.color = color;
			light.direction = direction;
			// Directional and point lights are appended in call order.
			_lights.addElement(light);
			return;
		}
		else if (lightType == LightTypeEnum.POINT)
		{
			LightStructure light = new LightStructure();
			light.type = LightTypeEnum.POINT;
			light.color = color;
			light.position = position;
			_lights.addElement(light);
			return;
		}
	}

	//***********************************************************
	//                Geometry method implementations
	//***********************************************************
	public void pointCallback(
		ArrayPointFloat3 points, 
		RenderDataSourceEnum colorSourceType, 
		Array colors,
		IDataMap colorMap, 
		RenderDataSourceEnum imageMapAreaSourceType, 
		ArrayString imageMapAreas,
		RenderDataSourceEnum svgFormatsSourceType, 
		ArrayString svgFormats, 
		PointAttribute attr)
	{
		// repopulate the array cache
		if (attr != null)
			_painter.setPointAttributes(attr);
		// reset the arrays
		_painter.resetArrays();
		// axis/contour specified colors
		if (colorSourceType != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, null, null, null, colorSourceType);
		// node/cell set/cell specified image map areas
		if (imageMapAreaSourceType != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSourceType);
		// node/cell set/cell specified svg formats
		if (svgFormatsSourceType != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(svgFormats, svgFormatsSourceType);
		// draw the points
		_painter.paintPoints(points);
	}

	public void billboardTextCallback(
		ArrayPointFloat3 positions, 
		ArrayString text, 
		boolean newline, 
		TextBitmap[] fonts, 
		byte[] charSets,
		RenderDataSourceEnum colorSourceType,
		Array colors, 
		IDataMap colorMap,
		RenderDataSourceEnum imageMapAreaSourceType, 
		ArrayString imageMapAreas,
		RenderDataSourceEnum rotationSourceType,
		ArrayFloat rotations,
		RenderDataSourceEnum svgFormatsSourceType, 
		ArrayString svgFormats,
		TextAttribute attr,
		ArrayFloat sizes)
	{
		// repopulate the array cache
		if (attr != null)
			_painter.setTextAttributes(attr);
		// reset the arrays
		_painter.resetArrays();
		// axis/contour specific colors
		if (colorSourceType != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, null, null, null, colorSourceType);
		// node/cell set/cell specific text rotation
		if (rotationSourceType != RenderDataSourceEnum.NONE)
			_painter.setTextRotationArray(rotations, rotationSourceType);
		// node/cell set/cell specified image map areas
		if (imageMapAreaSourceType != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSourceType);
		// node/cell set/cell specified svg formats
		if (svgFormatsSourceType != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(svgFormats, svgFormatsSourceType);
		// draw the text as strings, or from prepared bitmaps when given
		if (fonts == null)
		{
			_painter.paintBillboardText(positions, text, newline, charSets, sizes);
		} 
		else 
		{
			// The bitmap path uses only positions, fonts and charSets; text, newline and sizes are
			// not passed on.
			_painter.paintBillboardText(positions, fonts, charSets);
		}
	}

	public void threedTextCallback(
		ArrayPointFloat3 positions, 
		ArrayString text, 
		boolean newline, 
		RenderDataSourceEnum colorSourceType,
		Array colors, 
		IDataMap colorMap,  
		RenderDataSourceEnum imageMapAreaSourceType, 
		ArrayString imageMapAreas,
		RenderDataSourceEnum svgFormatsSourceType, 
		ArrayString svgFormats, 
		TextAttribute attr)
	{
		// repopulate the array cache
		if (attr != null)
			_painter.setTextAttributes(attr);
		// reset the arrays
		_painter.resetArrays();
		// axis/contour specific colors
		if (colorSourceType != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, null, null, null, colorSourceType);
		// node/cell set/cell specified image map areas
		if (imageMapAreaSourceType != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSourceType);
		// node/cell set/cell specified svg formats
		if (svgFormatsSourceType != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(svgFormats, svgFormatsSourceType);
		// draw the text
		_painter.paint3DText(positions, text, newline);
	}	
	
	/**
	 * As in the other callbacks, attributes are set first, then resetArrays drops the per-element
	 * arrays from the previous call, so only arrays whose source is not NONE apply to this draw.
	 * Only the line callbacks pass colorMap to the painter.
	 */
	public void lineCallback(
			ArrayPointFloat3 points, 
			RenderDataSourceEnum colorSourceType, 
			Array colors,
			IDataMap colorMap,
			RenderDataSourceEnum imageMapAreaSourceType, 
			ArrayString imageMapAreas,
			RenderDataSourceEnum lineWidthSourceType,
			ArrayFloat lineWidth,
			RenderDataSourceEnum lineStippleSourceType,
			ArrayByte lineStipple,
			RenderDataSourceEnum svgFormatsSourceType, 
			ArrayString svgFormats, 
			ArrayFloat inclinations, 
			LineAttribute attr)
	{
		// repopulate the array cache
		if (attr != null)
			_painter.setLineAttributes(attr);
		// reset the arrays
		_painter.resetArrays();
		// axis/contour specific colors
		if (colorSourceType != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorMap, null, null, colorSourceType);
		// node/cell set/cell specified image map areas
		if (imageMapAreaSourceType != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSourceType);
		// node/cell set/cell specified svg formats
		if (svgFormatsSourceType != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(svgFormats, svgFormatsSourceType);
		// axis/contour specific line width
		if (lineWidthSourceType != RenderDataSourceEnum.NONE)
			_painter.setLineWidthArray(lineWidth, lineWidthSourceType);
		// axis/contour specific line stipple
		if (lineStippleSourceType != RenderDataSourceEnum.NONE)
			_painter.setLinePatternArray(lineStipple, lineStippleSourceType);
		_painter.paintLines(points, inclinations);
	}
	
	public void lineStripCallback(
			ArrayPointFloat3 points, 
			RenderDataSourceEnum colorSourceType, 
			Array colors,
			IDataMap colorMap,
			RenderDataSourceEnum imageMapAreaSourceType, 
			ArrayString imageMapAreas,
			RenderDataSourceEnum lineWidthSourceType,
			ArrayFloat lineWidth,
			RenderDataSourceEnum lineStippleSourceType,
			ArrayByte lineStipple,
			RenderDataSourceEnum svgFormatsSourceType, 
			ArrayString svgFormats, 
			ArrayFloat inclinations, 
			LineAttribute attr)
	{
		// repopulate the array cache
		if (attr != null)
			_painter.setLineAttributes(attr);
		// reset the arrays
		_painter.resetArrays();
		// axis/contour specific colors
		if (colorSourceType != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorMap, null, null, colorSourceType);
		// node/cell set/cell specified image map areas
		if (imageMapAreaSourceType != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSourceType);
		// node/cell set/cell specified svg formats
		if (svgFormatsSourceType != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(svgFormats, svgFormatsSourceType);
		// axis/contour specific line width
		if (lineWidthSourceType != RenderDataSourceEnum.NONE)
			_painter.setLineWidthArray(lineWidth, lineWidthSourceType);
		// axis/contour specific line stipple
		if (lineStippleSourceType != RenderDataSourceEnum.NONE)
			_painter.setLinePatternArray(lineStipple, lineStippleSourceType);
		_painter.paintLineStrip(points);
	}

	/**
	 * Paints one batch of triangles, three consecutive coordinates per facet. Only the painter's
	 * state is changed, and paintTriangles is the last step so every array set above applies to
	 * this batch.
	 */
	public void triangleCallback(ArrayPointFloat3 coordinates,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorDataMap, ArrayColor colorValues,
			ArrayColor secondaryColorValues,
			RenderDataSourceEnum normalSource, ArrayFloat normals,
			ArrayPointFloat3 textureIndices,
			RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum SVGFormatSource,
			ArrayString SVGFormats, SurfaceAttribute surfaceAttribute)
	{
		
		// The surface is defined in the list of triangles <coordinates> by
		// three consecutive <coordinates> values.
		// The primary face color of each vertex should be taken from one of:
		// - the <colorValues> or <colors> arrays: the <colorSource> argument gives
		//   the source. If <colorSource> is <CELL>, then there should be one face
		//   color for each facet; if <colorSource> is <NODE>. then there should be
		//   three face colors for each facet. Note the <colors> array needs to be
		//   used in conjunction with the <colorDataMap>, which defines how to
		//   convert data values to colors.
		// - if <colorSource> is <TINT> then the face color is tinted using the
		//   surface attributes.
		// The secondary face color of each vertex should be taken from the
		// <secondaryColorValues> array.
		// 
		// The normals for each vertex should be taken from one of:
		// - the <normals> array: the <normalSource> argument gives the source.
		//   If <normalSource> is <CELL>, then there should be one normal for
		//   each facet; if <normalSource> is <NODE>. then there should be three
		//   normals for each facet.
		// - some external source: if <normalSource> is <NONE>, then the normal
		//   for each vertex must come from some external source.
		// 
		// The <textureIndices> array is a list of texture index values for each vertex.

		if (surfaceAttribute != null)
			_painter.setSurfaceAttributes(surfaceAttribute);

		// Comes after the surface attributes and before every set*Array call. Moving it after them
		// would reset arrays meant for this batch. A source of NONE skips its setter, so nothing
		// from this batch is set for that attribute.
		_painter.resetArrays();

		if (colorSource != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorDataMap, colorValues,
					secondaryColorValues, colorSource);

		// Set on every call, unlike colors, image map areas and SVG formats, which are skipped
		// when their source is NONE.
		_painter.setTextureIndexArray(textureIndices);

		if (imageMapAreaSource != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas,
					imageMapAreaSource);

		if (SVGFormatSource != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(SVGFormats, SVGFormatSource);

		// Must stay last; everything above only prepares painter state for this call.
		_painter.paintTriangles(coordinates);

	}

	/**
	 * Same sequence as triangleCallback, but for quads: four consecutive coordinates per quad,
	 * ending in paintQuads.
	 */
	public void quadCallback(ArrayPointFloat3 coordinates,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorDataMap, ArrayColor colorValues,
			ArrayColor secondaryColorValues,
			RenderDataSourceEnum normalSource, ArrayFloat normals,
			ArrayPointFloat3 textureIndices,
			RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum SVGFormatSource,
			ArrayString SVGFormats, SurfaceAttribute surfaceAttribute)
	{
		// The surface is defined in the list of quads <coordinates> by
		// four consecutive coordinates.
		// The primary face color of each vertex should be taken from one of:
		// - the <colorValues> or <colors> arrays: the <colorSource> argument gives
		//   the source. If <colorSource> is <CELL>, then there should be one face
		//   color for each quad; if <colorSource> is <NODE>. then there should be
		//   four face colors for each quad. Note the <colors> array needs to be
		//   used in conjunction with the <colorDataMap>, which defines how to
		//   convert data values to colors.
		// - if <colorSource> is <TINT> then the face color is tinted using the
		//   surface attributes.
		// The secondary face color of each vertex should be taken from the
		// <secondaryColorValues> array.
		// 
		// The normals for each vertex should be taken from one of:
		// - the <normals> array: the <normalSource> argument gives the source.
		//   If <normalSource> is <CELL>, then there should be one normal for
		//   each quad; if <normalSource> is <NODE>. then there should be four
		//   normals for each quad.
		// - some external source: if <normalSource> is <NONE>, then the normal
		//   for each vertex must come from some external source.
		//   
		// The <textureIndices> array is a list of texture index values for each vertex.

		if (surfaceAttribute != null)
			_painter.setSurfaceAttributes(surfaceAttribute);

		// Same ordering rule as in triangleCallback: reset first, then set this batch's arrays,
		// then paint.
		_painter.resetArrays();

		if (colorSource != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorDataMap, colorValues,
					secondaryColorValues, colorSource);

		_painter.setTextureIndexArray(textureIndices);

		if (imageMapAreaSource != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas,
					imageMapAreaSource);

		if (SVGFormatSource != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(SVGFormats, SVGFormatSource);

		// Must stay last, after all per-batch arrays are set.
		_painter.paintQuads(coordinates);
	}

	/*
	 * Draw a set of points.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawPoints(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, PointCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// The cell set is given the mesh adapter before its connectivity list is read below. The
		// same order is used in every _draw* method.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		// Fills coordinatesAdapter in place; its values and null mask are read from it afterwards.
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR is always requested. Image map areas and SVG formats are requested only when the
		// matching generate flag is on.
		renderDataFlags.setColor();

		// Similar to the renderDataFlags, we are now setting a flag to check if
		// we are
		// creating an image map area.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();

		// Similar to the renderDataFlags, we are now setting a flag to check if
		// we are
		// creating svg
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// The color data map is only used when not picking
		IDataMap defaultColorDataMap = null;

		// See if the picking flag is set
		if (!forPicking)
		{
			// Only the outer null is checked here. When picking, the map stays null, so
			// checkColorType below runs without a color data map.
			if (_renState._colorDataMap != null)
				defaultColorDataMap = _renState._colorDataMap.getDataMap();
		}

		// Check the data type against the map type.
		renderData.checkColorType(defaultColorDataMap);

		// Get the source of the COLOR attribute.
		RenderDataSourceEnum colorSource = renderData.getColorSource();

		// Get the IMAGEMAPAREA that is associated with this cell set.
		RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
		ArrayString imageMapAreaValues = null;
		NullMask imageMapAreaNullMask = null;
		RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
		ArrayString SVGFormatValues = null;
		NullMask SVGFormatNullMask = null;
		// The type check runs before the source is read, and the same check-then-read order is
		// used for SVG formats and normals.
		renderData.checkImageMapAreaType(null);
		imageMapAreaSource = renderData.getImageMapAreaSource();
		if (imageMapAreaSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else
		{
			imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
			imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
		}
		renderData.checkSVGFormatType(null);
		SVGFormatSource = renderData.getSVGFormatSource();
		if (SVGFormatSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else 
		{
			SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
			SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
		}

		// Process the index, color and other per-cell arrays of this cell set
		ProcessedArrays processedArrays = _processArrays(cellSetIndex,
				cellSet, renderData, nodeConnectivityList,
				coordinatesNullMask, RenderDataSourceEnum.NONE, null, null,
				forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintPointCellSetRenderCache cellSetRenderCache = new PaintPointCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Only a linear, non-identity transform is handed to the cache as a matrix. A null,
		// identity or non-linear transform leaves the coordinates as the mesh gives them.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// The raw mesh coordinates go to the cache. Any field transform travels separately as the
		// matrix set above.
		cellSetRenderCache.setCoordinates(coordinates);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		// The cache always receives _renState._colorDataMap, independent of the picking-dependent
		// map used for checkColorType above.
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
			{
				// An existing entry at this index is replaced rather than added again, so repeated
				// draws of the same cell set keep one cache per index.
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			}
			else
			{
				sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
	
	/*
	 * Draw a set of lines as line segments.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  LINEWIDTH The width of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the width data map.
	 *  LINEPATTERN The pattern of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the pattern data map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawLines(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, LineCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity list is read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR, LINEWIDTH and LINEPATTERN are always requested for lines. Image map areas and SVG
		// formats depend on the generate flags.
		renderDataFlags.setColor();

		// Set the flag for LINEWIDTH: the width of the line to be drawn.
		renderDataFlags.setLineWidth();

		// Set the flag for LINEPATTERN: the pattern of the line to be drawn.
		renderDataFlags.setLinePattern();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();
		
		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Process the index, color and other per-cell arrays of this cell set
		ProcessedArrays processedArrays = _processArraysLines
			(cellSetIndex, cellSet, renderData, nodeConnectivityList,
					coordinatesNullMask, forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintLineCellSetRenderCache cellSetRenderCache = new PaintLineCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// The field transform is not applied to lines
		field.getTransform();
		// Replaces whatever _processArraysLines stored with the mesh coordinates. No field
		// transform matrix is set on this cache, so lines are drawn in untransformed mesh space.
		processedArrays.coordinatesArray = coordinates;
		cellSetRenderCache.setCoordinates(processedArrays.coordinatesArray);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());
		// Line widths and patterns carry their own data maps from the render state, alongside the
		// color data map.
		cellSetRenderCache.setLineWidths(
				processedArrays.lineWidthsArray,
				renderData.getLineWidthSource(),
				_renState._lineWidthDataMap);
		cellSetRenderCache.setLinePatterns(
				processedArrays.linePatternsArray,
				renderData.getLinePatternSource(),
				_renState._linePatternDataMap);

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Runs immediately only when caches are off and this is not a picking pass.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
			{
				// Keeps a single cache per cell set index.
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			}
			else
			{
				sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
	
	/*
	 * Draw a set of line strips as line segments.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  LINEWIDTH The width of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the width data map.
	 *  LINEPATTERN The pattern of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the pattern data map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawLineStrip(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, LineStripCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity and loop offsets are read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// Get the loop connectivity offsets
		ArrayInt loopConnectivityOffsets = cellSet
				.getLoopConnectivityOffsets();

		// Total number of node indices across all strips.
		int nodeConnectivityListLength = nodeConnectivityList.getNumValues();
		// The offsets hold one more entry than there are strips: offsets {0, 4, 9} give 2 strips,
		// the first using indices 0 to 3 and the second 4 to 8. An empty offsets array gives -1.
		int numLines = loopConnectivityOffsets.getNumValues() - 1;

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		renderDataFlags.setColor();

		// Set the flag for LINEWIDTH: the width of the line to be drawn.
		renderDataFlags.setLineWidth();

		// Set the flag for LINEPATTERN: the pattern of the line to be drawn.
		renderDataFlags.setLinePattern();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();

		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Process the index, loop, color and other per-cell arrays of this
		// cell set
		ProcessedArrays processedArrays = _processArraysLineStrip(
				cellSetIndex, cellSet, renderData, nodeConnectivityList,
				loopConnectivityOffsets, coordinatesNullMask,
				cellSet.getCellCounts(), forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintLineStripCellSetRenderCache cellSetRenderCache = new PaintLineStripCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Same rule as for points: only a linear, non-identity transform becomes a matrix on the
		// cache.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// Raw mesh coordinates. Strips are rebuilt by the cache from indices plus loops.
		cellSetRenderCache.setCoordinates(coordinates);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		// Strip boundaries come from the processed loops array, not from the raw offsets read
		// above.
		cellSetRenderCache.setLoops(processedArrays.loopsArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());
		cellSetRenderCache.setLineWidths(processedArrays.lineWidthsArray,
				renderData.getLineWidthSource(),
				_renState._lineWidthDataMap);
		cellSetRenderCache.setLinePatterns(
				processedArrays.linePatternsArray,
				renderData.getLinePatternSource(),
				_renState._linePatternDataMap);

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Direct drawing only happens outside picking with caches off.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			else
				sceneCache.addCellSet(cellSetRenderCache);
		}
	}
	
	/*
	 * Draw a set of triangles as flat facets
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used for the two sides of the facet. This attribute comes from the 
	 *       DrawingAttributes and the color data map. This will be cell or node data.
	 * NORMAL The normal of the facet, requested when surface lighting is required.
	 * IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 * SVGFORMAT The SVG format to be used if SVG is being generated.
	 * TEXTUREINDEX Texture index values attached to the nodes of the facets.
	 */
	protected void _drawTriangles(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, TriangleCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity list is read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// Number of node indices, three per triangle.
		int nodeConnectivityListLength = nodeConnectivityList.getNumValues();

		// Integer division: 12 indices give 4 facets, and a trailing remainder of 1 or 2 indices
		// is dropped from the count.
		int numFacets = nodeConnectivityListLength / 3;

		// Normals are only requested when surface lighting is required
		// (always when picking).
		boolean requiresLighting = true;

		// A picking pass keeps requiresLighting true, so normals are always requested there.
		// Otherwise the render state decides.
		if (!forPicking)
		{
			requiresLighting = _renState.isSurfaceLightingRequired();
		}

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used for both sides of a single-colored
		// facet.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR and TEXTUREINDEX are always requested. NORMAL is requested only when lighting is
		// required.
		renderDataFlags.setColor();

		// Set the flag for NORMAL: the normal of the facet.
		if (requiresLighting)
		{
			renderDataFlags.setNormal();
		}

		// Set the flag for texturing.
		renderDataFlags.setTextureIndex();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
		{
		}
		else
		{
			renderDataFlags.setImageMapArea();
		}

		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
		{
		}
		else
		{
			renderDataFlags.setSVGFormat();
		}

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Get the normals data, if any. When there is none, node or facet
		// normals are generated below according to the GenerateNormals setting.
		RenderDataSourceEnum normalSource = RenderDataSourceEnum.NONE;
		ArrayPointFloat3 normalValues = null;
		NullMask normalNullMask = null;
		// When NORMAL was not requested above, no normals data is expected here and the source is
		// taken as the render data reports it.
		renderData.checkNormalType(null);
		normalSource = renderData.getNormalSource();
		if (normalSource == RenderDataSourceEnum.NONE)
		{
			// No normals data is attached.
		}
		else
		{
			// These values and their null mask are passed to _processArrays only when the data
			// supplies normals.
			normalValues = new ArrayPointFloat3(renderData.getNormalArray()
					.getValues());
			normalNullMask = renderData.getNormalArray().getNullMask();
		}

		// Get the IMAGEMAPAREA that is associated with this cell set.
		RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
		ArrayString imageMapAreaValues = null;
		NullMask imageMapAreaNullMask = null;
		RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
		ArrayString SVGFormatValues = null;
		NullMask SVGFormatNullMask = null;
		renderData.checkImageMapAreaType(null);
		imageMapAreaSource = renderData.getImageMapAreaSource();
		if (imageMapAreaSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else
		{
			imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
			imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
		}
		renderData.checkSVGFormatType(null);
		SVGFormatSource = renderData.getSVGFormatSource();
		if (SVGFormatSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else 
		{
			SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
			SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
		}

		// Process the index, color, normal and other per-cell arrays of this
		// cell set
		ProcessedArrays processedArrays = _processArrays(cellSetIndex,
				cellSet, renderData, nodeConnectivityList,
				coordinatesNullMask, normalSource, normalValues,
				normalNullMask, forPicking);

		// No normals data given: generate node or facet normals as configured.
		if (normalSource == RenderDataSourceEnum.NONE && requiresLighting)
		{
			// NODE yields one normal per vertex, computed from the processed indices rather than
			// the raw connectivity list.
			if (_renState._generateNormals == GenerateNormalsEnum.NODE)
			{
				normalSource = RenderDataSourceEnum.NODE;
				processedArrays.normalsArray = cellSet
						.computeVertexNormals(processedArrays.indicesArray);
			}
			else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
			{
				// CELL yields one normal per facet, also from the processed indices.
				normalSource = RenderDataSourceEnum.CELL;
				processedArrays.normalsArray = cellSet
						.computeFacetNormals(processedArrays.indicesArray);
			}
		}

		// Check the texture index type as 2D texture indices.
		renderData.checkTextureIndexType(null, 2);

		// Overwrites the processed coordinates with the mesh coordinates; a field transform, if
		// any, is applied through the matrix set below.
		processedArrays.coordinatesArray = coordinates;

		//
		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		//
		PaintTriangleCellSetRenderCache cellSetRenderCache = new PaintTriangleCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Only a linear, non-identity transform is set on the cache as a matrix.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// give the cell set render cache the values.
		cellSetRenderCache.setCoordinates(processedArrays.coordinatesArray);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		// requiresLighting is passed along so the cache knows whether normals are needed at all,
		// together with the generate-normals setting.
		cellSetRenderCache.setNormals(processedArrays.normalsArray,
				renderData.getNormalSource(),
				_renState._generateNormals, requiresLighting);
		
		// Only node-attached texture indices reach the cache. Any other texture index source
		// leaves the cache without texture values.
		if (renderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
			cellSetRenderCache.setTexture2((ArrayPointFloat2) renderData.getTextureIndexArray().getValues());
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Immediate drawing is limited to non-picking passes with caches off.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			else
				sceneCache.addCellSet(cellSetRenderCache);
		}
	}
	
	/*
	 * Draw a set of quads as flat quadrilaterals. Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used for the two sides of the facet. This attribute comes from the 
	 *       DrawingAttributes and the color data map. This will be cell or node data.
	 * NORMAL The normal of the facet, requested when surface lighting is required.
	 * IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 * SVGFORMAT The SVG format to be used if SVG is being generated.
	 * TEXTUREINDEX Texture index values attached to the nodes of the facets.
	 */
	protected void _drawQuads(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field,
			QuadrilateralCellSetAdapter cellSet, boolean forPicking)
	{
		// When this renderer does not draw quads itself, the same underlying cell set interface is
		// wrapped as a triangle cell set and handed to _drawTriangles. That draws or stores the
		// result under the same cellSetIndex.
		if (!_drawsQuads)
		{
			// punt and draw the quads with triangles
			TriangleCellSetAdapter triangleCellSet = new TriangleCellSetAdapter(
					cellSet.getInterface());
			_drawTriangles(sceneCache, cellSetIndex, field, triangleCellSet, forPicking);

		}
		else
		{
			// Adapter for getting the mesh
			MeshAdapter meshAdapter = new MeshAdapter();
			// Gives the cell set the mesh before its connectivity list is read.
			meshAdapter.attach(field.getMesh());
			cellSet.setMesh(meshAdapter);

			// Adapter for getting the coordinates
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);

			// Get the coordinates as float points
			ArrayPointFloat3 coordinates = new ArrayPointFloat3(
					coordinatesAdapter.getValues());

			// Get the null mask
			NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

			// Get the node connectivity list
			ArrayInt nodeConnectivityList = cellSet
					.getNodeConnectivityList();

			int nodeConnectivityListLength = nodeConnectivityList
					.getNumValues();

			// Integer division: 16 indices give 4 quads, and a trailing remainder of 1 to 3
			// indices is dropped from the count.
			int numFacets = nodeConnectivityListLength / 4;

			// Normals are only requested when surface lighting is required
			// (always when picking).
			boolean requiresLighting = true;

			// As for triangles, picking keeps requiresLighting true. Otherwise the render state
			// decides whether normals are requested.
			if (!forPicking)
			{
				requiresLighting = _renState.isSurfaceLightingRequired();
			}

			// The purpose of the render data flag is to identify which colors
			// for rendering that
			// we are interested in. Any colors that aren't identified here are
			// ignored. We set the flag
			// for COLOR: the color to be used for both sides of a single-
			// colored facet.
			RenderDataFlags renderDataFlags = new RenderDataFlags();
			renderDataFlags.setColor();

			// Set the flag for NORMAL: the normal of the facet.
			if (requiresLighting)
			{
				renderDataFlags.setNormal();
			}

			// Set the flag for texturing.
			renderDataFlags.setTextureIndex();

			// Set the flag for IMAGEMAPAREA: the image map area to be used.
			if (!_generatesImageMaps)
			{
			}
			else
			{
				renderDataFlags.setImageMapArea();
			}

			// Set the flag for SVGFORMAT: the SVG format to be used.
			if (!_generatesSVG)
			{
			}
			else
			{
				renderDataFlags.setSVGFormat();
			}

			// The render data flag is then passed to get a subset of the render
			// data.
			RenderData renderData = new RenderData(field, field.getMesh(),
					cellSet, renderDataFlags);

			// Get the normals data, if any. When there is none, node or facet
			// normals are generated below according to the GenerateNormals
			// setting.
			RenderDataSourceEnum normalSource = RenderDataSourceEnum.NONE;
			ArrayPointFloat3 normalValues = null;
			NullMask normalNullMask = null;
			// The type check comes before the source is read. Supplied normals, if any, are passed
			// to _processArrays below.
			renderData.checkNormalType(null);
			normalSource = renderData.getNormalSource();
			if (normalSource == RenderDataSourceEnum.NONE)
			{
				// No normals data is attached.
			}
			else
			{
				normalValues = new ArrayPointFloat3(renderData
						.getNormalArray().getValues());
				normalNullMask = renderData.getNormalArray()
						.getNullMask();
			}

			// Get the IMAGEMAPAREA that is associated with this cell set.
			RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
			ArrayString imageMapAreaValues = null;
			NullMask imageMapAreaNullMask = null;
			RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
			ArrayString SVGFormatValues = null;
			NullMask SVGFormatNullMask = null;
			renderData.checkImageMapAreaType(null);
			imageMapAreaSource = renderData.getImageMapAreaSource();
			if (imageMapAreaSource == RenderDataSourceEnum.NONE)
			{
				// Information is not used in this case...
			}
			else
			{
				imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
				imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
			}
			renderData.checkSVGFormatType(null);
			SVGFormatSource = renderData.getSVGFormatSource();
			if (SVGFormatSource == RenderDataSourceEnum.NONE)
			{
				// Information is not used in this case...
			}
			else 
			{
				SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
				SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
			}

			// Process the index, color, normal and other per-cell arrays of
			// this cell set
			ProcessedArrays processedArrays = _processArrays(cellSetIndex,
					cellSet, renderData, nodeConnectivityList,
					coordinatesNullMask, normalSource, normalValues,
					normalNullMask, forPicking);

			// No normals data given: generate node or facet normals as
			// configured.
			if (normalSource == RenderDataSourceEnum.NONE
					&& requiresLighting)
			{
				// NODE computes one normal per vertex from the processed indices. CELL, below,
				// computes one per quad. Any other setting leaves normalsArray unchanged.
				if (_renState._generateNormals == GenerateNormalsEnum.NODE)
				{
					normalSource = RenderDataSourceEnum.NODE;
					processedArrays.normalsArray = cellSet
							.computeVertexNormals(processedArrays.indicesArray);
				}
				else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
				{
					normalSource = RenderDataSourceEnum.CELL;
					processedArrays.normalsArray = cellSet
							.computeFacetNormals(processedArrays.indicesArray);
				}
			}

			// Check the texture index type as 2D texture indices.
			renderData.checkTextureIndexType(null, 2);

			// Mesh coordinates replace the processed ones. The field transform travels separately
			// as a matrix.
			processedArrays.coordinatesArray = coordinates;

			//
			// Create a cell set render cache object to save whatever
			// information is necessary to execute this type of cell set of
			// geometry
			//
			PaintQuadCellSetRenderCache cellSetRenderCache = new PaintQuadCellSetRenderCache(
					this, cellSetIndex, forPicking);

			// if the field has a transformation matrix, then apply it to the
			// cell set geometry
			ITransform transform = field.getTransform();
			// Only a linear, non-identity transform is set on the cache.
			if (transform != null)
			{
				TransformFlags flags = transform.getFlags();
				// only apply if linear and not identity
				if (flags.isLinear() && !flags.isIdentity())
				{
					cellSetRenderCache.setFieldTransform(transform.getMatrix());
				}
			}

			// give the cell set render cache the values.
			cellSetRenderCache
					.setCoordinates(processedArrays.coordinatesArray);
			cellSetRenderCache.setIndices(processedArrays.indicesArray);
			cellSetRenderCache
					.setCellCounts(processedArrays.cellCountsArray);
			cellSetRenderCache.setNullMask(processedArrays.nullCells);
			cellSetRenderCache.setColors(processedArrays.colorsArray,
					renderData.getColorSource(), _renState._colorDataMap);
			// Passes requiresLighting and the generate-normals setting along with the normals.
			cellSetRenderCache.setNormals(processedArrays.normalsArray,
					renderData.getNormalSource(),
					_renState._generateNormals, requiresLighting);
			
			// Only node-attached texture indices are given to the cache.
			if (renderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
				cellSetRenderCache.setTexture2((ArrayPointFloat2) renderData.getTextureIndexArray().getValues());
			cellSetRenderCache.setImageMapAreas(
					processedArrays.imageMapAreasArray, 
					renderData.getImageMapAreaSource(),
					null);
			cellSetRenderCache.setSVGFormats(
					processedArrays.SVGFormatsArray,
					renderData.getSVGFormatSource());

			// Draw right away unless caches are used or we are picking.
			if (!_usesCaches && !forPicking)
			{
				// Immediate drawing only outside picking with caches off. Otherwise the cache is
				// stored per cell set index.
				cellSetRenderCache.execute(_renState);

			}
			else
			{
				// If the cache already exists, then just update it. Else insert
				// the new one.
				if (sceneCache.getCellSet(cellSetIndex) != null)
					sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
				else
					sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
    
	/**
	 * Checks for rendering QuadrilateralMesh mesh based on _drawsQuads
	 * flags.  If not drawing quads then data will be triangularized, and
	 * TriangleCellSet render routine will be called.
	 * @param cache
	 * @param cellSet
	 * @param field
	 * @param adapter
	 */
	protected void _drawQuadMesh( SceneNodeRenderCache cache, int cellSet, IField field, QuadrilateralMeshCellSetAdapter adapter, boolean usesCaches )
	{
		// Unless quads are enabled, the quadrilateral mesh is re-read as triangles and drawn by
		// the triangle path.
		if ( !_drawsQuads )
		{
			TriangleCellSetAdapter tAdapter = new TriangleCellSetAdapter( adapter.getInterface() );
			_drawTriangles(cache, cellSet, field, tAdapter, usesCaches);
		}
		else
		{
			QuadrilateralCellSetAdapter qAdapter = new QuadrilateralCellSetAdapter( adapter.getInterface() );
			_drawQuads(cache, cellSet, field, qAdapter, usesCaches);
		}
	}
	
	protected void _drawImage( SceneNodeRenderCache cache, int cellSet, IField field, boolean usesCaches )
		
	{
		ICellSet meshCellSet = field.getMesh().getCellSetCollection().getCellSet(0);
		
		// Now that QuadrilateralMesh cell sets are drawn as a QuadrilateralMesh rather than as quads,
		// make a copy using an adapter of a quad so that the drawing is done based on rendering mode.
		QuadrilateralCellSetAdapter adapter = new QuadrilateralCellSetAdapter(meshCellSet);
		 
		// Always draws cell set 0 of the mesh into slot 0 without caching, whatever cellSet and
		// usesCaches are given.
		_drawQuads(cache, 0, field, adapter, false);

	}

	protected void _drawText( SceneNodeRenderCache cache, int cellSet, IField field, PointCellSetAdapter adapter, boolean usesCaches ) 
		throws InvalidDataException
	{
		MeshAdapter meshAdapter = new MeshAdapter();
		meshAdapter.attach(field.getMesh());
		adapter.setMesh(meshAdapter);
		
		DataArrayAdapter coords = new DataArrayAdapter();
		meshAdapter.getCoordinates(coords);
		ArrayInt nodeConn = adapter.getNodeConnectivityList();
		
		RenderDataFlags flags = new RenderDataFlags();
		flags.setColor();
		flags.setText();
		if ( _generatesImageMaps )
			flags.setImageMapArea();
		if( _generatesSVG )
			flags.setSVGFormat();
		
		// 3D text is positioned by baseline and up vectors. Every other text mode uses an
		// alignment vector and a rotation instead.
		if ( _renState._textMode == TextModeEnum.THREE_D )
		{
			flags.setTextBaselineVector();
			flags.setTextUpVector();
		}
		else
		{
			flags.setTextAlignmentVector();
			flags.setTextRotation();
		}

		RenderData rd = new RenderData(field, field.getMesh(), adapter, flags);

		// Get coordinates (to determine in what DataMapDimensionality to return the data arrays)
		DataArrayAdapter coordArray = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordArray);

		// Get coordinate values
		ArrayPointFloat3 coordVals = new ArrayPointFloat3(coordArray.getValues());
		NullMask coordsNullMask = coordArray.getNullMask();

		// Get cell counts
		ArrayInt nodeCounts = adapter.getCellCounts();

		// Get ImageMapAreas, if any
		ArrayString imAreasStr = null;
		NullMask imAreasMask = null;
		IDataMap cmap = null;
		
		// No data map is passed, so the type check works from the render data alone.
		rd.checkImageMapAreaType(cmap);
		RenderDataSourceEnum sourceIM = rd.getImageMapAreaSource();
		if ( sourceIM != RenderDataSourceEnum.NONE )
		{
			DataArrayAdapter imAreasAdapter = rd.getImageMapAreaArray();

			Array imAreas = imAreasAdapter.getValues();
			imAreasStr = new ArrayString(imAreas);
			imAreasMask = imAreasAdapter.getNullMask();
		}
		
		// TODO: Get SVG formats, if any
		rd.checkSVGFormatType(cmap);
		RenderDataSourceEnum sourceSVG = rd.getSVGFormatSource();
		if ( sourceSVG != RenderDataSourceEnum.NONE )
		{
      // TDO: convert SVG Formats to a string for passage to modules downstream from processStringsArray
			DataArrayAdapter svgFormatAdapter = rd.getSVGFormatArray();

			Array svgFormats = svgFormatAdapter.getValues();
			ArrayString svgFormatsStr = new ArrayString(svgFormats);
			NullMask svgFormatsMask = svgFormatAdapter.getNullMask();
		}
		
		// Get Strings (we have to convert to ArrayString first)
		Array strings = rd.getTextArray().getValues();
		ArrayString stringsStr = new ArrayString(strings);
		// Marks whether the strings carry formatting markup, so the cache interprets them
		// accordingly.
		boolean stringDataIsFormatted = (rd.getTextArray().getTag() == DataTagEnum.FORMATTED_TEXT);
		
      ProcessedArrays parr = _processStringArrays(cellSet, rd, nodeConn, coordsNullMask, nodeCounts, usesCaches);
		
		// Set Coordinates
		PaintTextCellSetRenderCache cscache = new PaintTextCellSetRenderCache(this, cellSet, usesCaches);
		cscache.setCoordinates(coordVals);
		ITransform ct = field.getTransform();
		if ( ct != null )
		{
			TransformFlags xfmFlags = ct.getFlags();
			// Only a linear, non-identity transform is handed on as a matrix. An identity changes
			// nothing, and a non-linear transform cannot be expressed as one.
			if ( xfmFlags.isLinear() && !xfmFlags.isIdentity() )
			{
				cscache.setFieldTransform(ct.getMatrix());
			}
		}
		
		// Mesh counts are read here, but the cache is filled from the processed arrays below.
		int renNumCells = adapter.getNumCells();
		int renNumNodes = coordVals.getNumValues();

		cscache.setIndices(parr.indicesArray);

		cscache.setNullMask( parr.nullCells );
		
		cscache.setCellCounts(parr.cellCountsArray);
		
		cscache.setColors(parr.colorsArray, 
				rd.getColorSource(), _renState._colorDataMap);
		
		cscache.setStrings(parr.stringsArray, 
			rd.getTextSource(), stringDataIsFormatted);
		
		cscache.setBaselineVectors(parr.baselinesArray, 
			rd.getTextBaselineSource());
		
		cscache.setUpVectors(parr.upVectorsArray, 
			rd.getTextUpVectorSource());
		
		cscache.setAlignmentVectors(parr.alignmentsArray, 
			rd.getTextAlignmentVectorSource());
		
		cscache.setRotations(parr.textRotationsArray, 
			rd.getTextRotationSource());

		cscache.setTextProperties( _renState._textMode, _renState._textProperty,
			_renState._textBaselineVector, _renState._textUpVector );

		cscache.setImageMapAreas(parr.imageMapAreasArray,rd.getImageMapAreaSource(), null);

		cscache.setSVGFormats(parr.SVGFormatsArray,rd.getSVGFormatSource());

		// Executes at once only when both the renderer-wide and per-call caching are off.
		// Otherwise the text cache is stored on the scene node for later passes.
		if ( !_usesCaches && !usesCaches)
		{
			cscache.execute(_renState);
		}
		else
		{
			// An existing entry at this index is replaced; a new one is appended. This relies on
			// cell sets arriving in index order.
			if ( cache.getCellSet(cellSet) != null )
			{
				cache.setCellSet(cellSet, cscache);
			}
			else
			{
				cache.addCellSet(cscache);
			}
		}
	
		return;
	}

	protected void _drawGlyph( SceneNodeRenderCache cache, int cellSet, 
										IField field, PointCellSetAdapter adapter, boolean usesCaches ) 
		
	{
		MeshAdapter meshAdapter = new MeshAdapter();
		meshAdapter.attach(field.getMesh());
		adapter.setMesh(meshAdapter);
		
		// Get Coordinates
		DataArrayAdapter coords = new DataArrayAdapter();
		meshAdapter.getCoordinates(coords);
		ArrayPointFloat3 coordsArray = new ArrayPointFloat3(coords.getValues());
		NullMask numCellsMask = coords.getNullMask();
		
		ArrayInt nodeConn = adapter.getNodeConnectivityList();
		
		RenderDataFlags flags = new RenderDataFlags();
		flags.setColor();
		flags.setGlyphScale();
		flags.setGlyphOrientation();
		flags.setGlyphSecondaryOrientation();
		flags.setGlyph();
		if ( _generatesImageMaps )
			flags.setImageMapArea();
		if( _generatesSVG )
			flags.setSVGFormat();
		
		RenderData rd = new RenderData(field, field.getMesh(), adapter, flags);
		
		// Get Cell Counts
		ArrayInt cellCounts = adapter.getCellCounts();
		
		ITransform ct = field.getTransform();
		Matrix4x4 fxform = null;
		if ( ct != null )
		{
			TransformFlags xfmFlags = ct.getFlags();
			if ( xfmFlags.isLinear() && !xfmFlags.isIdentity() )
			{
				fxform = ct.getMatrix();
			}
		}

		// Get ImageMapAreas, if any
		ArrayString imAreasStr = null;
		NullMask imAreasMask = null;
		IDataMap cmap = null;
		rd.checkImageMapAreaType(cmap);
		RenderDataSourceEnum sourceIM = rd.getImageMapAreaSource();
		if ( sourceIM != RenderDataSourceEnum.NONE )
		{
			DataArrayAdapter imAreasAdapter = rd.getImageMapAreaArray();

			Array imAreas = imAreasAdapter.getValues();
			imAreasStr = new ArrayString(imAreas);
			imAreasMask = imAreasAdapter.getNullMask();
		}
		
		// TODO: Get SVG formats, if any
		rd.checkSVGFormatType(cmap);
		RenderDataSourceEnum sourceSVG = rd.getSVGFormatSource();
		if ( sourceSVG != RenderDataSourceEnum.NONE )
		{
      // TDO: convert SVG Formats to a string for passage to modules downstream from processStringsArray
			DataArrayAdapter svgFormatAdapter = rd.getSVGFormatArray();

			Array svgFormats = svgFormatAdapter.getValues();
			ArrayString svgFormatsStr = new ArrayString(svgFormats);
			NullMask svgFormatsMask = svgFormatAdapter.getNullMask();
		}
       
      ProcessedArrays parr = _processArraysGlyphs(cellSet, adapter, rd, nodeConn, numCellsMask, cellCounts, fxform, usesCaches);
		
		// Set Coordinates
		PaintGlyphCellSetRenderCache cscache = new PaintGlyphCellSetRenderCache(this, cellSet, usesCaches);

		if ( fxform != null )
			cscache.setFieldTransform(fxform);

		cscache.setCoordinates(coordsArray);

		cscache.setIndices(parr.indicesArray);

		cscache.setCellCounts( parr.cellCountsArray );

		cscache.setNullMask( parr.nullCells );

		cscache.setColors(parr.colorsArray, 
				rd.getColorSource(), _renState._colorDataMap);
		
		cscache.setScales(parr.glyphScalesArray, 
				rd.getGlyphScaleSource(), _renState._glyphScaleDataMap);
		
		RenderDataSourceEnum orientationSource = rd.getGlyphOrientationSource();
		RenderDataSourceEnum secondaryOrientationSource = rd.getGlyphSecondaryOrientationSource();
		// The orientation source is resolved toward the finer-grained of the two inputs. A
		// CELL_SET primary gives way to a NODE or CELL secondary, and a CELL primary gives way
		// only to a NODE secondary. With no primary, the secondary is used whatever it is,
		// including NONE.
		if ( orientationSource == RenderDataSourceEnum.CELL_SET )
		{
			if ( secondaryOrientationSource == RenderDataSourceEnum.NODE || secondaryOrientationSource == RenderDataSourceEnum.CELL )
				orientationSource = secondaryOrientationSource;
		}
		else if ( orientationSource == RenderDataSourceEnum.CELL )
		{
			if ( secondaryOrientationSource == RenderDataSourceEnum.NODE )
				orientationSource = secondaryOrientationSource;
		}
		else if ( orientationSource == RenderDataSourceEnum.NONE )
		{
			orientationSource = secondaryOrientationSource;
		}
		
		cscache.setOrientations(parr.glyphOrientationsArray,
				orientationSource, _renState._glyphOrientationDataMap,
				_renState._glyphSecondaryOrientationDataMap,
				_renState._glyphPrimaryAxis, _renState._glyphSecondaryAxis);

		cscache.setImageMapAreas(parr.imageMapAreasArray,rd.getImageMapAreaSource(), null);

		cscache.setSVGFormats(parr.SVGFormatsArray,rd.getSVGFormatSource());

		// Only the renderer-wide flag picks between stored and immediate glyph rendering here. The
		// usesCaches argument reaches only the array processing and the cell set cache.
		if ( _usesCaches )
		{
			if( rd.getGlyphSource() != RenderDataSourceEnum.NONE )
			{
				// One cache per entry of glyphsArray, pushed in the same order, so position i in
				// caches belongs to glyph i.
				ArrayObject caches = new ArrayObject( new Dimensions(0) );
				for ( int i = 0; i < parr.glyphsArray.getNumValues(); i++ )
				{
					IField g = ((IFieldSource)parr.glyphsArray.getValue(i)).getField();

					IRenderDataCacheSource csrc = (IRenderDataCacheSource)g;
					GlyphRenderCache glyphCache = (GlyphRenderCache)csrc.getRenderDataCache();
					boolean validCache = (glyphCache != null);
					
					// A glyph field's stored cache is reused only while it is valid for the
					// current render state. Otherwise it is rebuilt and stored back on the field
					// so later passes can reuse it.
					if (validCache)
						validCache = glyphCache.isValid(_renState);
						
					if (!validCache)
					{
						glyphCache = new GlyphRenderCache(csrc);
						_prepareGlyphCache(glyphCache, g);
						csrc.setRenderDataCache(glyphCache);
					}
					caches.pushBack(glyphCache);
				}

				cscache.setGlyphCaches(caches);
			}
			
			cscache.setGlyphIndices(parr.glyphIndicesArray, rd.getGlyphSource(),
								_renState._glyphDataMap);

			// The state's glyph cache is always reloaded from the glyph field rather than kept
			// from an earlier pass, so a stale or foreign cache is not carried over.
			if ( _renState._glyphField != null )
			{
				IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._glyphField;
				IRenderCache renderCache = csrc.getRenderDataCache();
				_renState._glyphCache = (GlyphRenderCache)renderCache;
				
				cscache.setGlyphField( _renState._glyphField );
				
				boolean validCache = (_renState._glyphCache != null);
				
				if (validCache)
					validCache = _renState._glyphCache.isValid(_renState);
					
				if (!validCache)
				{
					_renState._glyphCache = new GlyphRenderCache(csrc);
					_prepareGlyphCache(_renState._glyphCache, _renState._glyphField);
					csrc.setRenderDataCache(_renState._glyphCache);
				}
				
				cscache.setGlyphCache(_renState._glyphCache);
			}
			
			if ( _renState._nullGlyphField != null )
			{
				IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._nullGlyphField;

				// Cleared first, so a cache of the wrong type fails the cast here instead of
				// leaving the previous value in place.
				_renState._nullGlyphCache = null;
				IRenderCache renderCache = csrc.getRenderDataCache();
				_renState._nullGlyphCache = (GlyphRenderCache)renderCache;
				
				boolean validCache = (_renState._nullGlyphCache != null);
				
				if (validCache)
					validCache = _renState._nullGlyphCache.isValid(_renState);
					
				if (!validCache)
				{
					_renState._nullGlyphCache = new GlyphRenderCache(csrc);
					_prepareGlyphCache(_renState._nullGlyphCache, _renState._nullGlyphField);
					csrc.setRenderDataCache(_renState._nullGlyphCache);
				}
				
				cscache.setNullGlyphCache(_renState._nullGlyphCache);
			}

			if ( cache.getCellSet(cellSet) != null )
			{
				cache.setCellSet(cellSet, cscache);
			}
			else
			{
				cache.addCellSet(cscache);
			}
		}
		else
		{
			// Save the state's glyph caches and restore them after immediate rendering
			GlyphRenderCache saveGlyphCache = _renState._glyphCache;
			GlyphRenderCache saveNullGlyphCache = _renState._nullGlyphCache;

			if( rd.getGlyphSource() != RenderDataSourceEnum.NONE )
			{
				ArrayObject caches = new ArrayObject( new Dimensions(0) );
				for ( int i = 0; i < parr.glyphsArray.getNumValues(); i++ )
				{
					IField g = ((IFieldSource)parr.glyphsArray.getValue(i)).getField();
					// This cache has no source, so it is never stored on the glyph field and lives
					// only for this draw.
					GlyphRenderCache glyphCache =  new GlyphRenderCache(null);
					_prepareGlyphCache(glyphCache, g);
					caches.pushBack(glyphCache);
				}
				cscache.setGlyphCaches(caches);
			}
			
			cscache.setGlyphIndices(parr.glyphIndicesArray, rd.getGlyphSource(),
								_renState._glyphDataMap);

			if ( _renState._glyphField != null )
			{
				_renState._glyphCache = new GlyphRenderCache(null);				
				_prepareGlyphCache(_renState._glyphCache, _renState._glyphField);
				cscache.setGlyphCache(_renState._glyphCache);
			}
			
			if ( _renState._nullGlyphField != null )
			{
				_renState._nullGlyphCache = new GlyphRenderCache(null);				
				_prepareGlyphCache(_renState._nullGlyphCache, _renState._nullGlyphField);
				cscache.setNullGlyphCache(_renState._nullGlyphCache);
			}

			cscache.execute(_renState);
						
			_renState._glyphCache = saveGlyphCache;
			_renState._nullGlyphCache = saveNullGlyphCache;
		}

		return;
	}

	protected void _drawBoundingBox( SceneNodeRenderCache cache, 
												int cellSet, IField field, 
												boolean usesCaches ) 
	{
	}
   
	public void startCellSet( int cellSet )
	{
		_currentCellSet = cellSet;
	}

	public void finishCellSet()
	{
	}

	public boolean prepareTextureMap()
	{
		if ( _renState._textureMapField == null )
			return false;
		
		IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._textureMapField;
		IRenderCache cache = csrc.getRenderDataCache();
		// The texture field may hold a cache of another type. Only a PaintTextureMapRenderCache is
		// reused; anything else is replaced.
		if ( cache instanceof PaintTextureMapRenderCache )
			_renState._textureMapCache = (PaintTextureMapRenderCache)cache;
		else
			_renState._textureMapCache = null;
		
		if ( _renState._textureMapCache == null )
		{
			_renState._textureMapCache = new PaintTextureMapRenderCache(this,csrc);
			csrc.setRenderDataCache(_renState._textureMapCache);
		}

		// The texture is converted only when the cache is not valid for the current state, so an
		// unchanged texture is not converted again.
		if ( !_renState._textureMapCache.isValid(_renState) )
		{
			((PaintTextureMapRenderCache)_renState._textureMapCache).setTexture(_convertTexture(_renState._textureMapField));
		}
		
		return true;
	}

	public void startCell( int cell )
	{
		_currentCell = cell;
	}

	public void startPointCellSet( int cellSet, PointAttribute attr, 
		Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		// When a sorter is present, attributes go to it so sorted geometry is drawn with the
		// attributes it was queued under. Otherwise they go straight to the painter.
		if ( _sorter != null )
		{
			_sorter.setPointAttributes( attr );
		}
		else
		{
			_painter.setPointAttributes( attr );
		}

		// Must follow the attribute change, so the cell set's geometry uses the field-to-world
		// transform combined with the current model view.
		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	public void startLineCellSet( int cellSet, LineAttribute attr, Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		if ( _sorter != null )
		{
			_sorter.setLineAttributes( attr );
		}
		else
		{
			_painter.setLineAttributes( attr );
		}

		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	public void startTriangleCellSet( int cellSet, SurfaceAttribute attr, Matrix4x4 fieldToWorld )
	{
	   _currentCellSet = cellSet;

	   if ( _sorter != null )
	   {
	      _sorter.setSurfaceAttributes( attr );
	   }
	   else
	   {
	      _painter.setSurfaceAttributes( attr );
	   }

	   _setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
   }

   public void startQuadCellSet( int cellSet, SurfaceAttribute attr, Matrix4x4 fieldToWorld )
   {
      _currentCellSet = cellSet;

      if ( _sorter != null )
      {
         _sorter.setSurfaceAttributes( attr );
      }
      else
      {
         _painter.setSurfaceAttributes( attr );
      }

      _setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
   }

	public void startTextCellSet( int cellSet, TextAttribute attr, Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		if ( _sorter != null )
		{
			_sorter.setTextAttributes( attr );
		}
		else
		{
			_painter.setTextAttributes( attr );
		}

		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	/**
	 * Only one override is held. A second push replaces the first, and pop clears it to null
	 * rather than restoring an earlier value.
	 */
	public void pushOverrideColor(Color overrideColor)
	{
		_overrideColor = overrideColor;
	}

	public void popOverrideColor()
	{
		_overrideColor = null;
	}

	/**
	 * Single slot, like the color override: pop clears it rather than restoring an earlier push.
	 */
	public void pushOverrideImageMapArea( String overrideImageMapArea )
	{		
		_overrideImageMapArea = overrideImageMapArea;		
	}

	public void popOverrideImageMapArea()
	{
		_overrideImageMapArea = null;
	}
	
	public void pushOverrideSVGFormat( String svgFormat )
	{
		pushSVGFormat( svgFormat );
	}
	
	public void popOverrideSVGFormat()
	{
		popSVGFormat();
	}
	
	public float getScreenResolution()
	{
		// Divides by centimetres per inch, so _pixelSize is read as pixels per inch. For example,
		// 96 gives about 37.8 pixels per centimetre.
		float pixelsPerCentimeter = _renState._pixelSize / 2.54f;
		return pixelsPerCentimeter;
	}

	/**
	 * Disposes queued bitmaps in reverse order of queuing, then lets a software painter release
	 * its own.
	 */
	public void releaseBitmaps()
	{
		while (!_bitmapReleaseStack.empty())
		{
			Bitmap bm = (Bitmap)_bitmapReleaseStack.pop();
			bm.dispose();
		}
		// Release software rendered bitmaps, if painter is software painter
		if ( _painter instanceof SoftwarePainter )
		{
			SoftwarePainter sp = (SoftwarePainter)_painter;
			sp.releaseBitmaps();
		}

	}

	public void pushBitmapRelease(Bitmap bitmap)
	{
		_bitmapReleaseStack.push(bitmap);
	}

	/**
	 * Text bitmaps are used only for billboard text drawn by the software painter.
	 */
	public boolean useTextBitmaps( TextModeEnum textMode )
	{
		if ( ( textMode == TextModeEnum.BILLBOARD ) && ( _painter instanceof SoftwarePainter ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void processPoints( ArrayPointFloat3 xformedCoords,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorMap, RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum svgFormatSource,
			ArrayString svgFormats ) {
		Array colorsToUse = colors;
		RenderDataSourceEnum colorSourceToUse = colorSource;
		IDataMap colorMapToUse = colorMap;
		
		// The override color applies only when the data supplies no color. A one-element CELL_SET
		// array makes that single color cover every point. The map is dropped so the color is used
		// as is rather than mapped.
		if( ( _overrideColor != null ) && 
			( colorSourceToUse == RenderDataSourceEnum.NONE ) )
		{
			ArrayColor overrideColorArray = new ArrayColor( new Dimensions( 1 ) );
			overrideColorArray.setValue( 0, _overrideColor );
			colorsToUse = overrideColorArray;
			colorSourceToUse = RenderDataSourceEnum.CELL_SET;
			colorMapToUse = null;
		}
		
		ArrayString imageMapAreasToUse = imageMapAreas;
		RenderDataSourceEnum imageMapAreaSourceToUse = imageMapAreaSource;
		
		// Same rule as the color override: the override area is used only when the data has none,
		// as one value for the whole cell set.
		if( ( _overrideImageMapArea != null )  && 
			( imageMapAreaSourceToUse == RenderDataSourceEnum.NONE ) )
		{
			imageMapAreasToUse = new ArrayString( new Dimensions( 1 ) );
			imageMapAreasToUse.setValue( 0, _overrideImageMapArea );
			imageMapAreaSourceToUse = RenderDataSourceEnum.CELL_SET;		
		}
	
		_transformPoints( xformedCoords,
			colorSourceToUse, colorsToUse, colorMapToUse, 
			imageMapAreaSourceToUse, imageMapAreasToUse,
			svgFormatSource, svgFormats );
	}
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param widthsArray array of line widths.
     * @param widthsSource indicates whether subsequent widthsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param transparencyArray array of transparency values.
     * @param transparencySource indicates whether subsequent transparencyArray corresponds to teh NODE 
     * 		or CELL data.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
     * @param labelsArray array of label strings for each point.
     */
	public void processLines(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {

	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // The incoming color source is pointsSource here, and it is passed on as the colors source
        // for _transformLines. The override only replaces colors when that source is NONE;
        // supplied colors always win.
        RenderDataSourceEnum useSource = pointsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            // A one-entry array marked CELL_SET is read only at index 0, so every line shares the
            // single override color.
            useSource = RenderDataSourceEnum.CELL_SET;
            // The override is already a Color. With a non-null map, _transformLines would convert
            // colorsArray to doubles and run it through the map, so the map must be dropped here.
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        // The area override works like the color override. It applies only when no areas were
        // supplied, and it becomes one CELL_SET entry shared by every primitive.
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // Every argument is the adjusted "use" value except widths, transparency and labels, which
        // have no renderer-level override.
        _transformLines(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                labelSource, labelsArray); 
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param widthsArray array of line widths.
     * @param widthsSource indicates whether subsequent widthsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param transparencyArray array of transparency values.
     * @param transparencySource indicates whether subsequent transparencyArray corresponds to teh NODE 
     * 		or CELL data.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processLineStrip(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {
	    
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        RenderDataSourceEnum useSource = pointsSource;
        IDataMap useColorMap = colorMap;
        // This follows the same override rule as processLines: colors supplied by the caller
        // always take precedence over _overrideColor.
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            // This clears the map so the override Color is used as is and not mapped as a data
            // value.
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // The override handling is identical for both paths. The flag only selects which strip
        // transform receives the data.
        if (_drawsLineStrips)
            _transformLineStrip2(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                    useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                    labelSource, labelsArray); 
        else
            _transformLineStrip(pointsArray, useSource, useColors, useColorMap, useAreasSource,
                    useAreasArray, widthsSource, widthsArray, transparencySource, transparencyArray,
                    labelSource, labelsArray); 
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param normalsArray normals of winding triangle.
     * @param normalsSource indicates whether subsequent normalsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processTriangles(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayPointFloat3 normalsArray, RenderDataSourceEnum normalsSource, 
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum textureCoordsSource, 
	        ArrayPointFloat2 textureCoordsArray, RenderDataSourceEnum areasSource, ArrayString areasArray,
	        RenderDataSourceEnum labelSource, ArrayString labelsArray) 
	{
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // Here the color source is taken from normalsSource rather than pointsSource. The override
        // therefore applies only when normalsSource is NONE, and the result is passed in the
        // normals-source position of _transformTriangles.
        RenderDataSourceEnum useSource = normalsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // pointsSource is passed through unchanged; only the color source and the areas may have
        // been replaced.
        _transformTriangles(pointsArray, pointsSource, normalsArray, useSource, useColors,
                useColorMap, useAreasSource, useAreasArray, textureCoordsSource, textureCoordsArray,
                labelSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param normalsArray normals of winding triangle.
     * @param normalsSource indicates whether subsequent normalsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param colorsArray array of colors to apply to the points (can also be data values in 
     * 		conjunction with colorMap).
     * @param colorMap color map used to convert data values to colors (can be null);
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param labelSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void processQuads(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayPointFloat3 normalsArray, RenderDataSourceEnum normalsSource, 
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum textureCoordsSource, 
	        ArrayPointFloat2 textureCoordsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum labelSource, ArrayString labelsArray) {
	    // use the override color if none isn't specified and the override color is not null   
        Array useColors = colorsArray;
        // As in processTriangles, the color source comes from normalsSource, and the override
        // applies only when that is NONE.
        RenderDataSourceEnum useSource = normalsSource;
        IDataMap useColorMap = colorMap;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
            useColorMap = null;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // pointsSource is forwarded untouched; the override affects only the color and area
        // arguments.
        _transformQuads(pointsArray, pointsSource, normalsArray, useSource, useColors,
                useColorMap, useAreasSource, useAreasArray, textureCoordsSource, textureCoordsArray,
                labelSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param textsArray strings to render
     * @param scaleText indicates whether text should be scaled based on it's distance from the view
     * @param textBitmaps text bitmap images
     * @param colorsArray array of colors to apply to the text.
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param labelsSource indicates whether labelsArray applies to the NODES or CELLS.
	 * @param labelsArray array of label strings for each point.
     */
	public void process3DText(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayString textsArray, boolean scaleText, TextBitmap[] textBitmaps, 
	        RenderDataSourceEnum colorsSource, ArrayColor colorsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum baselineSource, ArrayPointFloat3 baselinesArray,
	        RenderDataSourceEnum upSource, ArrayPointFloat3 upsArray, RenderDataSourceEnum labelsSource,
	        ArrayString labelsArray) 
	{
	    
	    // use the override color if none isn't specified and the override color is not null   
        ArrayColor useColors = colorsArray;
        // Text colors arrive as ArrayColor with their own source and no color map, so the override
        // needs no map to clear.
        RenderDataSourceEnum useSource = colorsSource;
        if (_overrideColor != null && colorsSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
	    
	    // need to calculate the extents for each string
	    int numValues = pointsArray.getNumValues();
	    // This starts empty and grows by four points for each string that yields extents. A string
	    // whose extents are null adds nothing.
	    ArrayPointFloat3 extentsArray = new ArrayPointFloat3(new Dimensions(0));
	    ArrayPointFloat3 baselineVectorsArray = null;
	    ArrayPointFloat3 upVectorsArray = null;
	    IDataMap textColorsArray = null;
	    
        PointFloat3 defaultBaseline;
        if (baselineSource == RenderDataSourceEnum.CELL_SET)
            defaultBaseline = new PointFloat3(baselinesArray.getValue(0));
        else
            defaultBaseline = new PointFloat3(_renState._textBaselineVector);
        // The default baseline is normalized on its own copy. When the source is CELL_SET it comes
        // from entry 0 of baselinesArray; otherwise it comes from the render state.
        defaultBaseline.normalize();
        
        PointFloat3 defaultUpVector;
        if (upSource == RenderDataSourceEnum.CELL_SET)
            defaultUpVector = new PointFloat3(upsArray.getValue(0));
        else
            defaultUpVector = new PointFloat3(_renState._textUpVector);
        // The default up vector follows the same rule: entry 0 of upsArray for CELL_SET, else the
        // render-state vector, normalized.
        defaultUpVector.normalize();
	    
	    // There is one iteration per point. textsArray is indexed by the same i, so it needs at
	    // least as many values as pointsArray.
	    for(int i = 0; i < numValues; i++) {
	        PointFloat3 loc = pointsArray.getValue(i);
	        String text = textsArray.getValue(i);
	        
	        // Per-string baseline and up vectors are set after this save and undone by the
	        // matching restore. One string's orientation must not leak into the next string's
	        // extents.
	        saveFontAttributes();
	        
	        // set the text baseline and up vectors so the text is positioned properly
	        if(baselineSource == RenderDataSourceEnum.NODE || baselineSource == RenderDataSourceEnum.CELL) {
	            // NODE and CELL both take entry i, one vector per string. Any other source leaves
	            // the current font baseline in place.
	            PointFloat3 baseNormal = new PointFloat3(baselinesArray.getValue(i));
	            baseNormal.normalize();
	            setTextBaselineVector(baseNormal);
	        }
	        
	        // Per-string up vectors use the same indexing rule as the baselines above.
	        if(upSource == RenderDataSourceEnum.NODE || upSource == RenderDataSourceEnum.CELL) {
	            PointFloat3 upNormal = new PointFloat3(upsArray.getValue(i));
	            upNormal.normalize();
	            setTextUpVector(upNormal);
	        }

	        // don't want to apply transform to the locations until the end
	        // so get extents and don't transform location
	        ArrayPointFloat3 localExtents = this.getTextExtents(text, scaleText, loc, null);
	
	        // restore the current state 
	        restoreFontAttributes();
	        
	        // The restore above runs before this check, so a string without extents still leaves
	        // the font state as it found it.
	        if(localExtents == null)
	            continue;
	        
	        // put extents into array
	        extentsArray.pushBack(localExtents.getValue(0));
	        // Each string contributes exactly four extent points, pushed in the order returned by
	        // getTextExtents.
	        extentsArray.pushBack(localExtents.getValue(1));
	        extentsArray.pushBack(localExtents.getValue(2));
	        extentsArray.pushBack(localExtents.getValue(3));
	    }

	    // extentsArray holds four points per kept string, so three kept strings give 12 entries.
	    _transform3DText(extentsArray, textsArray, scaleText, useSource, useColors, 
	            textColorsArray, useAreasSource, useAreasArray, labelsSource, labelsArray);
	}
	
	/**
     * Renders the given 3D data by projecting it into 2D and mapping it onto the screen.
     *
     * @param pointsArray points to render
     * @param pointsSource indicates whether subsequent colorsArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param textArray strings to render
     * @param scaleText indicates whether text should be scaled based on it's distance from the view
     * @param textBitmaps text bitmap images
     * @param bitmapSymbols arrays indicating what letters correspond to what contiguous index into
     * 		the textBitmaps array
     * @param colorsArray array of colors to apply to the text.
     * @param areasArray image map area names.
     * @param areasSource indicates whether subsequent areasArray corresponds to the nodes (NODE) 
     * 		or cells (CELL). 
     * @param heightArray contains height of each string to render
     * @param labelsArray array of label strings for each point.
     * @param offsetsArray offsets from top/left for text
     */
	public void processBillboardText(ArrayPointFloat3 pointsArray, RenderDataSourceEnum pointsSource,
	        ArrayString textArray, boolean scaleText, TextBitmap[] textBitmaps, byte[] bitmapSymbols,
	        RenderDataSourceEnum colorsSource, ArrayColor colorsArray, RenderDataSourceEnum areasSource, 
	        ArrayString areasArray, RenderDataSourceEnum heightSource, ArrayFloat heightArray, 
	        RenderDataSourceEnum labelSource, ArrayString labelsArray, ArrayFloat offsetsArray) {
        // use the override color if none isn't specified and the override color is not null   
        ArrayColor useColors = colorsArray;
        // Billboard text uses the same override rule: it applies only when colorsSource is NONE.
        RenderDataSourceEnum useSource = colorsSource;
        if (_overrideColor != null && useSource == RenderDataSourceEnum.NONE) {
            ArrayColor colors = new ArrayColor(new Dimensions(1));
            colors.setValue(0, _overrideColor);
            useColors = colors;
            useSource = RenderDataSourceEnum.CELL_SET;
        }
        
        // use override image map area
        ArrayString useAreasArray = areasArray;
        RenderDataSourceEnum useAreasSource = areasSource;
        if (_overrideImageMapArea != null && useAreasSource == RenderDataSourceEnum.NONE) {
            useAreasArray = new ArrayString(new Dimensions(1));
            useAreasArray.setValue(0, _overrideImageMapArea);
            useAreasSource = RenderDataSourceEnum.CELL_SET;
        }
	    
	    // null is passed in the position that process3DText fills with textColorsArray.
	    _transformBillboardText(pointsArray, textArray, scaleText, textBitmaps, bitmapSymbols, 
	            useSource, useColors, null, useAreasSource, useAreasArray, heightSource, heightArray, 
	            labelSource, labelsArray, offsetsArray);
	}
	
    //////////////////////////////////////////////////////////////////////////////////////////////
    // PROTECTED METHODS -- for derived classes
    //////////////////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Transforms the points in chunks, resolves their colors, areas and labels per chunk and
	 * hands each chunk on to _projectPoints.
	 */
	protected void _transformPoints(ArrayPointFloat3 pointsArray, RenderDataSourceEnum colorsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource,
	        ArrayString areasArray, RenderDataSourceEnum labelSource, ArrayString labelsArray) {
	    // An empty pointsArray gives a chunkSize of zero when not chunking, and the loop below
	    // never runs either way.
	    int numValues = pointsArray.getNumValues();
	    
	    // points are processed 32 at a time when chunking, otherwise all at once
	    int chunkSize;
	    if (_usesChunks)
	        chunkSize = 32;
	    else
	        chunkSize = numValues;
	    
	    // Both buffers are sized for a full chunk. Only chunkPoints is shrunk for a shorter last
	    // chunk.
	    ArrayPointFloat3 chunkPoints = new ArrayPointFloat3(new Dimensions(chunkSize));
	    ArrayColor chunkColors = new ArrayColor(new Dimensions(chunkSize));
	    
	    // fog yields one color per point
	    RenderDataSourceEnum projectColorsSource = colorsSource;
	    // Once fog is on, the projected colors are always treated as per point, whatever the
	    // caller's source was.
	    if (_isFogEnabled())
	        projectColorsSource = RenderDataSourceEnum.NODE;
	    
	    ArrayString chunkAreas = null;
	    // CELL areas are copied chunk by chunk into this buffer. CELL_SET passes the whole array,
	    // read at index 0. NODE or NONE leaves it null.
	    if (areasSource == RenderDataSourceEnum.CELL)
	        chunkAreas = new ArrayString(new Dimensions(chunkSize));
	    else if (areasSource == RenderDataSourceEnum.CELL_SET)
	        chunkAreas = areasArray;
	    
	    ArrayString chunkLabels = null;
	    // Labels follow the same rule as areas: per-chunk copies for CELL, the whole array for
	    // CELL_SET, and null otherwise.
	    if (labelSource == RenderDataSourceEnum.CELL)
	        chunkLabels = new ArrayString(new Dimensions(chunkSize));
	    else if (labelSource == RenderDataSourceEnum.CELL_SET)
	        chunkLabels = labelsArray;
	    
	    for (int start = 0; start < numValues; start += chunkSize) {
	        int count = chunkSize;
	        // Only the final chunk can be short. For example, 70 points with chunks of 32 give
	        // chunks of 32, 32 and 6.
	        if (start + count > numValues) {
	            count = numValues - start;
	            chunkPoints.setNumValues(count);
	            chunkPoints.setDimensions(new Dimensions(count));
	        }
	        
	        // The transform reads count points from pointsArray starting at start and writes them
	        // into chunkPoints from index 0.
	        _applyModelViewTransform(chunkPoints, pointsArray, start, count);
	        
	        // range of colors that belongs to this chunk
	        int colorStart = 0;
	        int colorCount = 0;
	        // CELL and NODE both take one color per point, so their range matches the chunk.
	        // CELL_SET always uses entry 0, and NONE copies nothing.
	        if (colorsSource != RenderDataSourceEnum.CELL && colorsSource != RenderDataSourceEnum.NODE) {
	            if (colorsSource == RenderDataSourceEnum.CELL_SET) {
	                colorStart = 0;
	                colorCount = 1;
	            }
	        } else {
	            colorStart = start;
	            colorCount = count;
	        }
	        
	        if (colorsSource != RenderDataSourceEnum.NONE) {
	            if (colorMap == null) {
	                // Without a map, colorsArray must already hold colors. The copy runs from
	                // index 0 of the chunk buffer.
	                ArrayColor colors = new ArrayColor(colorsArray);
	                for (int j = 0; j < colorCount; j++)
	                    chunkColors.setValue(j, colors.getValue(colorStart + j));
	            } else {
	                Array values = new ArrayDouble(colorsArray);
	                // With a map, the buffer is replaced by the mapped subarray, which holds
	                // exactly colorCount colors.
	                chunkColors = (ArrayColor) colorMap.mapValues(
	                        new ArrayDouble(values.getSubarray(colorStart, colorCount)), null).getArray();
	            }
	        }
	        
	        if (areasSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkAreas.setValue(j, areasArray.getValue(start + j));
	        }
	        
	        if (labelSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkLabels.setValue(j, labelsArray.getValue(start + j));
	        }
	        
	        // Fog is applied after the chunk's colors are resolved, with one vertex per primitive
	        // and the point color as the fallback.
	        if (_isFogEnabled())
	            _applyFog(chunkColors, chunkPoints, colorsSource, 1, _renState._pointColor);
	        
	        _projectPoints(chunkPoints, projectColorsSource, chunkColors, null, areasSource, chunkAreas,
	                labelSource, chunkLabels);
	    }
	}
	
	/**
	 * Transforms the lines (two points each) in chunks, resolves their colors, areas, widths,
	 * transparencies and labels per chunk and hands each chunk on to _projectLines.
	 */
	protected void _transformLines(ArrayPointFloat3 pointsArray, RenderDataSourceEnum colorsSource,
	        Array colorsArray, IDataMap colorMap, RenderDataSourceEnum areasSource,
	        ArrayString areasArray, RenderDataSourceEnum widthsSource, ArrayFloat widthsArray,
	        RenderDataSourceEnum transparencySource, ArrayByte transparencyArray, RenderDataSourceEnum labelSource,
	        ArrayString labelsArray) {
	    // A line is a pair of consecutive points, so an odd trailing point is ignored. For
	    // example, 7 points give 3 lines.
	    int numLines = pointsArray.getNumValues() / 2;
	    
	    // lines are processed 16 at a time when chunking, otherwise all at once
	    int chunkSize;
	    if (_usesChunks)
	        chunkSize = 16;
	    else
	        chunkSize = numLines;
	    
	    // Point and color buffers hold two entries per line, so a chunk of 16 lines needs 32
	    // entries.
	    ArrayPointFloat3 chunkPoints = new ArrayPointFloat3(new Dimensions(2 * chunkSize));
	    ArrayColor chunkColors = new ArrayColor(new Dimensions(2 * chunkSize));
	    
	    // fog yields one color per point
	    RenderDataSourceEnum projectColorsSource = colorsSource;
	    if (_isFogEnabled())
	        projectColorsSource = RenderDataSourceEnum.NODE;
	    
	    ArrayString chunkAreas = null;
	    if (areasSource == RenderDataSourceEnum.CELL)
	        chunkAreas = new ArrayString(new Dimensions(chunkSize));
	    else if (areasSource == RenderDataSourceEnum.CELL_SET)
	        chunkAreas = areasArray;
	    
	    ArrayString chunkLabels = null;
	    if (labelSource == RenderDataSourceEnum.CELL)
	        chunkLabels = new ArrayString(new Dimensions(chunkSize));
	    else if (labelSource == RenderDataSourceEnum.CELL_SET)
	        chunkLabels = labelsArray;
	    
	    ArrayFloat chunkWidths = null;
	    // Widths are sized by source: one per line for CELL, two per line for NODE, and the
	    // caller's whole array for CELL_SET.
	    if (widthsSource == RenderDataSourceEnum.CELL)
	        chunkWidths = new ArrayFloat(new Dimensions(chunkSize));
	    else if (widthsSource == RenderDataSourceEnum.NODE)
	        chunkWidths = new ArrayFloat(new Dimensions(2 * chunkSize));
	    else if (widthsSource == RenderDataSourceEnum.CELL_SET)
	        chunkWidths = widthsArray;
	    
	    ArrayByte chunkTransparency = null;
	    // Transparency is sized the same way as widths: chunkSize for CELL, 2 * chunkSize for
	    // NODE, and the whole array for CELL_SET.
	    if (transparencySource == RenderDataSourceEnum.CELL)
	        chunkTransparency = new ArrayByte(new Dimensions(chunkSize));
	    else if (transparencySource == RenderDataSourceEnum.NODE)
	        chunkTransparency = new ArrayByte(new Dimensions(2 * chunkSize));
	    else if (transparencySource == RenderDataSourceEnum.CELL_SET)
	        chunkTransparency = transparencyArray;
	    
	    int count;
	    // The loop advances by the count actually used, so a chunk reduced to one line moves start
	    // on by one, not by chunkSize.
	    for (int start = 0; start < numLines; start += count) {
	        count = chunkSize;
	        // For example, 40 lines with chunks of 16 give 16, 16 and 8. Under fog with CELL
	        // colors, each step takes one line instead.
	        if (start + count > numLines)
	            count = numLines - start;
	        
	        // fogged per-cell colors are handled one line at a time
	        if (colorsSource == RenderDataSourceEnum.CELL && _isFogEnabled())
	            count = 1;
	        
	        if (count != 2 * chunkPoints.getNumValues()) {
	            // The point buffer holds both ends of each line, 2 * count points.
	            chunkPoints.setNumValues(2 * count);
	            chunkPoints.setDimensions(new Dimensions(2 * count));
	        }
	        
	        // Point indices are line indices doubled. Lines 16 to 31 read points 32 to 63.
	        _applyModelViewTransform(chunkPoints, pointsArray, 2 * start, 2 * count);
	        
	        // range of colors that belongs to this chunk
	        int colorStart = 0;
	        int colorCount = 0;
	        // CELL colors go one per line, NODE colors one per endpoint starting at 2 * start, and
	        // CELL_SET uses the single entry 0.
	        if (colorsSource == RenderDataSourceEnum.CELL) {
	            colorStart = start;
	            colorCount = count;
	        } else if (colorsSource == RenderDataSourceEnum.NODE) {
	            colorStart = 2 * start;
	            colorCount = 2 * count;
	        } else if (colorsSource == RenderDataSourceEnum.CELL_SET) {
	            colorStart = 0;
	            colorCount = 1;
	        }
	        
	        if (colorsSource != RenderDataSourceEnum.NONE) {
	            if (colorMap == null) {
	                ArrayColor colors = new ArrayColor(colorsArray);
	                for (int j = 0; j < colorCount; j++)
	                    chunkColors.setValue(j, colors.getValue(colorStart + j));
	            } else {
	                Array values = new ArrayDouble(colorsArray);
	                chunkColors = (ArrayColor) colorMap.mapValues(
	                        new ArrayDouble(values.getSubarray(colorStart, colorCount)), null).getArray();
	            }
	        }
	        
	        // Areas and labels are per line for CELL, so they use start rather than 2 * start.
	        if (areasSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkAreas.setValue(j, areasArray.getValue(start + j));
	        }
	        
	        if (labelSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkLabels.setValue(j, labelsArray.getValue(start + j));
	        }
	        
	        // CELL widths are copied one per line. NODE widths are copied two per line from 2 *
	        // start; with start 16 and count 16, that is entries 32 to 63.
	        if (widthsSource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkWidths.setValue(j, widthsArray.getValue(start + j));
	        } else if (widthsSource == RenderDataSourceEnum.NODE) {
	            for (int j = 0; j < 2 * count; j++)
	                chunkWidths.setValue(j, widthsArray.getValue(2 * start + j));
	        }
	        
	        // Transparency is copied with the same per-line and per-endpoint indexing as the
	        // widths above.
	        if (transparencySource == RenderDataSourceEnum.CELL) {
	            for (int j = 0; j < count; j++)
	                chunkTransparency.setValue(j, transparencyArray.getValue(start + j));
	        } else if (transparencySource == RenderDataSourceEnum.NODE) {
	            for (int j = 0; j < 2 * count; j++)
	                chunkTransparency.setValue(j, transparencyArray.getValue(2 * start + j));
	        }
	        
	        // Fog runs after all per-chunk data is gathered, with two vertices per line and the
	        // line color as the fallback.
	        if (_isFogEnabled())
	            _applyFog(chunkColors, chunkPoints, colorsSource, 2, _renState._lineColor);
	        
	        // The colors source passed on is NODE whenever fog is enabled; otherwise it is the
	        // caller's source.
	        _projectLines(chunkPoints, projectColorsSource, chunkColors, null, null, areasSource, chunkAreas,
	                widthsSource, chunkWidths, transparencySource, chunkTransparency, labelSource, chunkLabels);
	    }
	}


	protected void _transformLineStrip2(ArrayPointFloat3 points,
		      RenderDataSourceEnum lineColorSource, Array lineColors,
		      IDataMap lineColorMap,
		      RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
		      RenderDataSourceEnum sizeSource, ArrayFloat sizes,
		      RenderDataSourceEnum byteDataSource, ArrayByte byteData,
		      RenderDataSourceEnum longLabelSource, ArrayString longLabels)
		    {
		      // have to do everything in chunks of lines
		      int idxTotal, idxChunk, idxInput;

		      int numValuesInputTotal = points.getNumValues()-1;
		      int numValuesInputMax = 32;
		      if(!_usesChunks)
		        numValuesInputMax = numValuesInputTotal;


		      ArrayPointFloat3 inputPoints =
		        new ArrayPointFloat3(new Dimensions(numValuesInputMax+1));
		      ArrayPointFloat3 outputPoints =
		        new ArrayPointFloat3(new Dimensions(numValuesInputMax+1));

		      // build array for colors at lines vertices
		      ArrayColor outputColors = null;
		      if(lineColorSource == RenderDataSourceEnum.NODE)
		        outputColors = new ArrayColor(new Dimensions(numValuesInputMax+1));
		      else if(lineColorSource == RenderDataSourceEnum.CELL)
		        outputColors = new ArrayColor(new Dimensions(numValuesInputMax));
		      else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputColors = new ArrayColor(new Dimensions(1));
		        outputColors.setValue(0, ((ArrayColor)lineColors).getValue(0));
		      }

		      ArrayString outputShortLabels = null;
		      if(shortLabelSource == RenderDataSourceEnum.CELL)
		        outputShortLabels = new ArrayString(new Dimensions(numValuesInputMax));
		      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
		        outputShortLabels = shortLabels;

		      ArrayString outputLongLabels = null;
		      if(longLabelSource == RenderDataSourceEnum.CELL)
		        outputLongLabels = new ArrayString(new Dimensions(numValuesInputMax));
		      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
		        outputLongLabels = longLabels;

		      ArrayFloat outputSizes = null;
		      if(sizeSource == RenderDataSourceEnum.NODE)
		        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax+1));
		      else if(sizeSource == RenderDataSourceEnum.CELL)
		        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax));
		      else if(sizeSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputSizes = new ArrayFloat(new Dimensions(1));
		        outputSizes.setValue(0, sizes.getValue(0));
		      }

		      ArrayByte outputByteData = null;
		      if(byteDataSource == RenderDataSourceEnum.NODE)
		        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax+1));
		      else if(byteDataSource == RenderDataSourceEnum.CELL)
		        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax));
		      else if(byteDataSource == RenderDataSourceEnum.CELL_SET)
		      {
		        outputByteData = new ArrayByte(new Dimensions(1));
		        outputByteData.setValue(0, byteData.getValue(0));
		      }

		      ArrayFloat computedLinePatternValues = null;
		      if(_renState._lineStyle != 0)
		        computedLinePatternValues = new ArrayFloat(new Dimensions(numValuesInputMax+1));

		      float lastPatternValue = 0;

		      // transform chunks
		      for(idxTotal = 0; idxTotal < numValuesInputTotal; idxTotal += numValuesInputMax)
		      {
		        // copy data from source array into chunk
		        idxInput = idxTotal;
		        int numInputs = numValuesInputMax;
		        if(idxInput+numInputs > numValuesInputTotal)
		        {
		          numInputs = numValuesInputTotal - idxInput;
		          outputPoints.setNumValues(numInputs+1);
		          outputPoints.setDimensions(new Dimensions(numInputs+1));
		        }
		        for(idxChunk = 0; idxChunk <= numInputs; idxChunk++, idxInput++)
		          inputPoints.setValue(idxChunk, points.getValue(idxInput));

		        // apply model transform
		        _applyModelViewTransform(outputPoints, inputPoints, 0, numInputs+1);

		        // copy color data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(lineColorSource == RenderDataSourceEnum.NODE) // per node
		        {
		          if(lineColorMap == null) // else do nothing
		          {
		            for(idxChunk = 0, idxInput = idxTotal;
		              idxChunk <= numInputs;
		              idxChunk++, idxInput++)
		              outputColors.setValue(idxChunk,
		                  ((ArrayColor)lineColors).getValue(idxInput));
		          }
		        }
		        else if(lineColorSource == RenderDataSourceEnum.CELL)
		        {
		          if(lineColorMap == null) // else do nothing
		          {
		            int idxCell;
		            for(idxCell=0, idxInput = idxTotal;
		              idxCell < numInputs;
		              idxCell++, idxInput++)
		              outputColors.setValue(idxCell,
		                  ((ArrayColor)lineColors).getValue(idxInput));
		          }
		        }
		        else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
		        {
		          //outputcolor is a 1 length array; already copied while allocating
		        }

		        if(shortLabelSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputShortLabels.setValue(idxCell, shortLabels.getValue(idxInput));
		        }

		        if(longLabelSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputLongLabels.setValue(idxCell, longLabels.getValue(idxInput));
		        }


		        // copy float data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(sizeSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputSizes.setValue(idxCell, sizes.getValue(idxInput));
		        }
		        else if(sizeSource == RenderDataSourceEnum.NODE)
		        {
		          for(idxChunk = 0, idxInput = idxTotal;
		          idxChunk <= numInputs;
		          idxChunk++, idxInput++)
		            outputSizes.setValue(idxChunk, sizes.getValue(idxInput));
		        }

		        // copy byte data from source array into chunk, if it is
		        // defined at node; else reference source array
		        if(byteDataSource == RenderDataSourceEnum.CELL)
		        {
		          int idxCell;
		          for(idxCell=0, idxInput = idxTotal;
		            idxCell < numInputs;
		            idxCell++, idxInput++)
		            outputByteData.setValue(idxCell, byteData.getValue(idxInput));
		        }
		        else if(byteDataSource == RenderDataSourceEnum.NODE)
		        {
		          for(idxChunk = 0, idxInput = idxTotal;
		            idxChunk <= numInputs;
		            idxChunk++, idxInput++)
		            outputByteData.setValue(idxChunk, byteData.getValue(idxInput));
		        }

		        // process linestyles for this chunk
		        if(_renState._lineStyle != 0)
		        {
		          float patternValue;
		          for(idxChunk = 0; idxChunk <= numInputs; idxChunk++)
		          {
		            patternValue = _computeLinePatternOffset(
		                                             outputPoints.getValue(idxChunk),
		                                             outputPoints.getValue(idxChunk),
		                                             lastPatternValue);
		            computedLinePatternValues.setValue(idxChunk,patternValue);
		            lastPatternValue = patternValue;
		          }
		        }


		        _projectLineStrip(outputPoints,
		          lineColorSource, outputColors, null,
		          computedLinePatternValues,
		          shortLabelSource, outputShortLabels,
		          sizeSource, outputSizes,
		          byteDataSource, outputByteData,
		          longLabelSource, outputLongLabels);
		      }

		    }




   protected void _transformLineStrip(ArrayPointFloat3 points,
      RenderDataSourceEnum lineColorSource, Array lineColors,
      IDataMap lineColorMap,
      RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
      RenderDataSourceEnum sizeSource, ArrayFloat sizes,
      RenderDataSourceEnum byteDataSource, ArrayByte byteData,
      RenderDataSourceEnum longLabelSource, ArrayString longLabels)
    {
      // have to do everything in chunks of lines
      int idxTotal, idxChunk, idxInput;

      int numValuesInputTotal = points.getNumValues()-1;
      int numValuesInputMax = 16;
      if(!_usesChunks)
        numValuesInputMax = numValuesInputTotal;


      ArrayPointFloat3 inputPoints =
        new ArrayPointFloat3(new Dimensions(2*numValuesInputMax));
      ArrayPointFloat3 outputPoints =
        new ArrayPointFloat3(new Dimensions(2*numValuesInputMax));

      // build array for colors at lines vertices
      ArrayColor outputColors = null;
      if(lineColorSource == RenderDataSourceEnum.NODE)
        outputColors = new ArrayColor(new Dimensions(2*numValuesInputMax));
      else if(lineColorSource == RenderDataSourceEnum.CELL)
        outputColors = new ArrayColor(new Dimensions(numValuesInputMax));
      else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
      {
        outputColors = new ArrayColor(new Dimensions(1));
        outputColors.setValue(0, ((ArrayColor)lineColors).getValue(0));
      }

      ArrayString outputShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        outputShortLabels = new ArrayString(new Dimensions(numValuesInputMax));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        outputShortLabels = shortLabels;

      ArrayString outputLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        outputLongLabels = new ArrayString(new Dimensions(numValuesInputMax));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        outputLongLabels = longLabels;

      ArrayFloat outputSizes = null;
      if(sizeSource == RenderDataSourceEnum.NODE)
        outputSizes = new ArrayFloat(new Dimensions(2*numValuesInputMax));
      else if(sizeSource == RenderDataSourceEnum.CELL)
        outputSizes = new ArrayFloat(new Dimensions(numValuesInputMax));
      else if(sizeSource == RenderDataSourceEnum.CELL_SET)
      {
        outputSizes = new ArrayFloat(new Dimensions(1));
        outputSizes.setValue(0, sizes.getValue(0));
      }

      ArrayByte outputByteData = null;
      if(byteDataSource == RenderDataSourceEnum.NODE)
        outputByteData = new ArrayByte(new Dimensions(2*numValuesInputMax));
      else if(byteDataSource == RenderDataSourceEnum.CELL)
        outputByteData = new ArrayByte(new Dimensions(numValuesInputMax));
      else if(byteDataSource == RenderDataSourceEnum.CELL_SET)
      {
        outputByteData = new ArrayByte(new Dimensions(1));
        outputByteData.setValue(0, byteData.getValue(0));
      }

      ArrayFloat computedLinePatternValues = null;
      if(_renState._lineStyle != 0)
        computedLinePatternValues = new ArrayFloat(new Dimensions(2*numValuesInputMax));

      float lastPatternValue = 0;

      // transform chunks
      for(idxTotal = 0; idxTotal < numValuesInputTotal; idxTotal += numValuesInputMax)
      {
        // copy data from source array into chunk
        idxInput = idxTotal;
        int numInputs = numValuesInputMax;
        if(idxInput+numInputs > numValuesInputTotal)
        {
          numInputs = numValuesInputTotal - idxInput;
          outputPoints.setNumValues(2*numInputs);
          outputPoints.setDimensions(new Dimensions(2*numInputs));
        }
        for(idxChunk = 0; idxChunk < numInputs; idxChunk++, idxInput++)
        {
          inputPoints.setValue(2*idxChunk+0, points.getValue(idxInput));
          inputPoints.setValue(2*idxChunk+1, points.getValue(idxInput+1));
        }

        // apply model transform
        _applyModelViewTransform(outputPoints, inputPoints, 0, 2*numInputs);

        // copy color data from source array into chunk, if it is
        // defined at node; else reference source array
        if(lineColorSource == RenderDataSourceEnum.NODE) // per node
        {
          if(lineColorMap == null) // else do nothing
          {
            for(idxChunk = 0, idxInput = idxTotal;
              idxChunk < numInputs;
              idxChunk++, idxInput++)
            {
              outputColors.setValue(2*idxChunk+0,
                  ((ArrayColor)lineColors).getValue(idxInput+0));
              outputColors.setValue(2*idxChunk+1,
                  ((ArrayColor)lineColors).getValue(idxInput+1));
            }
          }
        }
        else if(lineColorSource == RenderDataSourceEnum.CELL)
        {
          if(lineColorMap == null) // else do nothing
          {
            int idxCell;
            for(idxCell=0, idxInput = idxTotal;
              idxCell < numInputs;
              idxCell++, idxInput++)
              outputColors.setValue(idxCell,
                  ((ArrayColor)lineColors).getValue(idxInput));
          }
        }
        else if(lineColorSource == RenderDataSourceEnum.CELL_SET)
        {
          //outputcolor is a 1 length array; already copied while allocating
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputShortLabels.setValue(idxCell, shortLabels.getValue(idxInput));
        }

        if(longLabelSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputLongLabels.setValue(idxCell, longLabels.getValue(idxInput));
        }


        // copy float data from source array into chunk, if it is
        // defined at node; else reference source array
        if(sizeSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputSizes.setValue(idxCell, sizes.getValue(idxInput));
        }
        else if(sizeSource == RenderDataSourceEnum.NODE)
        {
          for(idxChunk = 0, idxInput = idxTotal;
          idxChunk < numInputs;
          idxChunk++, idxInput++)
          {
            outputSizes.setValue(2*idxChunk+0, sizes.getValue(idxInput+0));
            outputSizes.setValue(2*idxChunk+1, sizes.getValue(idxInput+1));
          }
        }

        // copy byte data from source array into chunk, if it is
        // defined at node; else reference source array
        if(byteDataSource == RenderDataSourceEnum.CELL)
        {
          int idxCell;
          for(idxCell=0, idxInput = idxTotal;
            idxCell < numInputs;
            idxCell++, idxInput++)
            outputByteData.setValue(idxCell, byteData.getValue(idxInput));
        }
        else if(byteDataSource == RenderDataSourceEnum.NODE)
        {
          for(idxChunk = 0, idxInput = idxTotal;
            idxChunk < numInputs;
            idxChunk++, idxInput++)
          {
            outputByteData.setValue(2*idxChunk+0, byteData.getValue(idxInput+0));
            outputByteData.setValue(2*idxChunk+1, byteData.getValue(idxInput+1));
          }
        }

        // process linestyles for this chunk
        if(_renState._lineStyle != 0)
        {
          float patternValue;
          for(idxChunk = 0; idxChunk < numInputs; idxChunk++)
          {
            patternValue = _computeLinePatternOffset(
                                             outputPoints.getValue(2*idxChunk+0),
                                             outputPoints.getValue(2*idxChunk+1),
                                             lastPatternValue);
            computedLinePatternValues.setValue(2*idxChunk+0, lastPatternValue);
            computedLinePatternValues.setValue(2*idxChunk+1, patternValue);
            lastPatternValue = patternValue;
          }
        }


        _projectLines(outputPoints,
          lineColorSource, outputColors, null,
          computedLinePatternValues,
          shortLabelSource, outputShortLabels,
          sizeSource, outputSizes,
          byteDataSource, outputByteData,
          longLabelSource, outputLongLabels);
      }

    }



    /**
     * Transform strings, 3D text.
     *
     */
    protected void _transform3DText(ArrayPointFloat3 points, ArrayString strings,
        boolean isStatic,
        RenderDataSourceEnum colorSource, Array colors,
        IDataMap colorMap,
        RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
        RenderDataSourceEnum longLabelSource, ArrayString longLabels)
    {
      int max;
      RenderDataSourceEnum actualColorSource = colorSource;
      int numOfValues = strings.getNumValues();

      int transformChunkSize=0;
      if(_usesChunks)
        transformChunkSize = 8;
      else
        transformChunkSize = numOfValues;


      ArrayPointFloat3 transformedPoints = null;
      // four points per string
      transformedPoints =
        new ArrayPointFloat3(new Dimensions(4 * transformChunkSize));
      ArrayColor actualColors = new ArrayColor(new Dimensions(4 * transformChunkSize));
      ArrayColor outarray = null;

      if(_isFogEnabled())
        actualColorSource = RenderDataSourceEnum.NODE;

      ArrayString actualShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        actualShortLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        actualShortLabels = shortLabels;

      ArrayString actualLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        actualLongLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        actualLongLabels = longLabels;

      for(int idx=0; idx < numOfValues; idx+=transformChunkSize)
      {
        max = transformChunkSize;
        if(idx+transformChunkSize > numOfValues)
        {
          max = numOfValues-idx;
          transformedPoints.setNumValues(4 * max);
          transformedPoints.setDimensions(new Dimensions(4 * max));
        }
        // apply model transform
        _applyModelViewTransform(transformedPoints,points, 4*idx,4*max );


        Array tmpColors = null;
        ArrayString textChunk =
          new ArrayString(strings.getSubarray(idx,max));

        int idxValues = 0;
        int maxValues = 0;
        if(colorSource == RenderDataSourceEnum.CELL)
        {
          idxValues = idx;
          maxValues = max;
        }
        else if(colorSource == RenderDataSourceEnum.NODE)
        {
          idxValues = idx;
          maxValues = max;
        }
        else if(colorSource == RenderDataSourceEnum.CELL_SET)
        {
          idxValues = 0;
          maxValues = 1;
        }

        if(colorSource != RenderDataSourceEnum.NONE)
        {
          if(colorMap == null)
          {
            tmpColors = new ArrayColor(colors);
            for (int i = 0; i < maxValues; i++)
            {
              actualColors.setValue(i,((ArrayColor)tmpColors).getValue(idxValues+i));
            }
          }
          else
          {
            Array arrayOfData = new ArrayDouble(colors);
            actualColors = (ArrayColor)colorMap.mapValues(
                new ArrayDouble(arrayOfData.getSubarray(idxValues, maxValues)), null).getArray();
          }
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualShortLabels.setValue(i, shortLabels.getValue(idx+i));

        if(longLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualLongLabels.setValue(i, longLabels.getValue(idx+i));

        if(_isFogEnabled())
        {
          _applyFog(actualColors,transformedPoints,
            colorSource,
            1, _renState._textColor);
        }

        _project3DText(transformedPoints,textChunk,isStatic,
          actualColorSource,actualColors,null,
          shortLabelSource,actualShortLabels,
          longLabelSource,actualLongLabels);
      }
    }

  /**
   * String rendering in real-time.
   *
   */
    protected void _transformBillboardText(ArrayPointFloat3 points,
        ArrayString strings, // used if bitmaps is null
        boolean isStatic,
        TextBitmap[] bitmaps,
        byte[] justify,
        RenderDataSourceEnum colorSource, Array colors,
        IDataMap colorMap,
        RenderDataSourceEnum shortLabelSource, ArrayString shortLabels,
        RenderDataSourceEnum sizeSource, ArrayFloat sizes,
        RenderDataSourceEnum longLabelSource, ArrayString longLabels,
        ArrayFloat strokeDistances
    )
    {
      int total_num_values = points.getNumValues();

      int max;

      ArrayPointFloat3 transformedPoints;
      ArrayColor actualColors;

      int transformChunkSize=1;
      if(_usesChunks)
        transformChunkSize = 32;
      else
        transformChunkSize = total_num_values;

      transformedPoints = new ArrayPointFloat3(
         new Dimensions(transformChunkSize));
      actualColors = new ArrayColor(new Dimensions(transformChunkSize));

      // with fog enabled the colors are given per node
      RenderDataSourceEnum actualColorSource = colorSource;
      if(_isFogEnabled())
        actualColorSource = RenderDataSourceEnum.NODE;

      ArrayString actualShortLabels = null;
      if(shortLabelSource == RenderDataSourceEnum.CELL)
        actualShortLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(shortLabelSource == RenderDataSourceEnum.CELL_SET)
        actualShortLabels = shortLabels;

      ArrayString actualLongLabels = null;
      if(longLabelSource == RenderDataSourceEnum.CELL)
        actualLongLabels = new ArrayString(new Dimensions(transformChunkSize));
      else if(longLabelSource == RenderDataSourceEnum.CELL_SET)
        actualLongLabels = longLabels;

      ArrayFloat actualStrokeDistances = null;


      for(int idx=0; idx < total_num_values; idx+=transformChunkSize)
      {
        max = transformChunkSize;
        if(idx+transformChunkSize > total_num_values)
        {
          max = total_num_values-idx;
          transformedPoints.setNumValues(max);
          transformedPoints.setDimensions(new Dimensions(max));
        }
        // Apply a model/projection transformations here
        _applyModelViewTransform(transformedPoints, points,idx, max);

        ArrayString textChunk = null;
        TextBitmap[] textbitmapChunk = null;
        byte[] justifiesChunk = null;
        if (bitmaps == null)
        {
          textChunk = new ArrayString(strings.getSubarray(idx, max));
          if(strokeDistances != null)
            actualStrokeDistances = new ArrayFloat(strokeDistances.getSubarray(idx, max));
        }
        else
        {
          textbitmapChunk = new TextBitmap[max];
          for (int i = 0; i < max; i++)
            textbitmapChunk[i] = bitmaps[idx+i];
        }

        Array tmpcolors = null;

        int idxColors = 0;
        int maxColors = 0;
        if(colorSource == RenderDataSourceEnum.CELL)
        {
          idxColors = idx;
          maxColors = max;
        }
        else if(colorSource == RenderDataSourceEnum.NODE)
        {
          idxColors = idx;
          maxColors = max;
        }
        else if(colorSource == RenderDataSourceEnum.CELL_SET)
        {
          idxColors = 0;
          maxColors = 1;
        }

        if(colorSource != RenderDataSourceEnum.NONE)
        {
          if(colorMap == null)
          {
            tmpcolors = new ArrayColor(colors);
            for (int i = 0; i < maxColors; i++)
            {
              actualColors.setValue(i,((ArrayColor)tmpcolors).getValue(idxColors+i));
            }
          }
          else
          {
            Array arrayOfData = new ArrayDouble(colors);
            actualColors = (ArrayColor)colorMap.mapValues(
                new ArrayDouble(arrayOfData.getSubarray(idxColors, maxColors)), null).getArray();
          }
        }

        if(shortLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualShortLabels.setValue(i, shortLabels.getValue(idx+i));

        if(longLabelSource == RenderDataSourceEnum.CELL)
          for (int i = 0; i < max; i++)
            actualLongLabels.setValue(i, longLabels.getValue(idx+i));

        if(justify != null)
        {
          justifiesChunk = new byte[max];
          for(int i=0; i < max; i++)
            justifiesChunk[i] = justify[idx+i];
        }



        if(_isFogEnabled())
        {
          _applyFog(actualColors,transformedPoints,
            colorSource,
            1, _renState._textColor);
        }
        _projectBillboardText(transformedPoints, textChunk, isStatic,
          textbitmapChunk, justifiesChunk,
          actualColorSource, actualColors,
          null,
          sizeSource, sizes,
          shortLabelSource, actualShortLabels,
          longLabelSource, actualLongLabels,
          actualStrokeDistances);
      }
    }

  /***************************************************************************
   *
   *   Transform the verticies of surface polygons
   *
   *
   **************************************************************************/
  protected void _transformTriangles(ArrayPointFloat3 modelPts,
                                     RenderDataSourceEnum nrmlSource,
                                     ArrayPointFloat3 nrmls,
                                     RenderDataSourceEnum colorSource,
                                     Array colors, IDataMap colorMap,
                                     RenderDataSourceEnum strSource,
                                     ArrayString labels,
                                     RenderDataSourceEnum textureSource,
                                     ArrayPointFloat2 textureCoords,
                                     RenderDataSourceEnum labelSource,
                                     ArrayString textAnnotations)
  {
    ArrayPointFloat3 tempModelPts, norms = null;
    ArrayColor tempColors = null, colorsA = null, colorsB = null;
    ArrayPointFloat3 temp3DTextureCoords = null;
    boolean doTex = false;
    boolean fog = false;
    ArrayString tempLabels = null;
    ArrayString tempTextAnnotations = null;

    // Three vertices per triangle; integer division drops any trailing vertices, so 11 points give
    // 3 triangles.
    int numPrimitives = modelPts.getNumValues() / 3;
    
    int allocSz;
    if (_usesChunks) {
      allocSz = 10;
    }
    else {
      allocSz = numPrimitives;
    }

    // Scratch buffers are allocated once and reused by every chunk; later steps only shrink their
    // logical length. For example, 25 triangles with chunking run passes of 10, 10 and 5.
    tempModelPts = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    norms = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    tempColors = new ArrayColor(new Dimensions(3 * allocSz));
    colorsA = new ArrayColor(new Dimensions(3 * allocSz));
    colorsB = new ArrayColor(new Dimensions(3 * allocSz));
    
    if(textureSource == RenderDataSourceEnum.NODE) {
      doTex = true;
      temp3DTextureCoords = new ArrayPointFloat3(new Dimensions(3 * allocSz));
    }

    // handle current color case
    if (colorSource == RenderDataSourceEnum.CELL_SET) {
      // A CELL_SET color is a single current color held at slot 0; colors must then be an
      // ArrayColor.
      tempColors.setValue(0, ((ArrayColor) colors).getValue(0));
    }

    if (_isFogEnabled()) {
      fog = true;
    }

    if(strSource == RenderDataSourceEnum.CELL) {
      // Per-cell labels are copied chunk by chunk into this buffer, while a CELL_SET label array
      // is passed through whole.
      tempLabels = new ArrayString(new Dimensions(allocSz));
    }
    else if (strSource == RenderDataSourceEnum.CELL_SET) {
      tempLabels = labels;
    }
    if(labelSource == RenderDataSourceEnum.CELL) {
      tempTextAnnotations = new ArrayString(new Dimensions(allocSz));
    }
    else if (labelSource == RenderDataSourceEnum.CELL_SET) {
      tempTextAnnotations = textAnnotations;
    }

    int len;
    // The step is len, which can be shortened for the last chunk or forced to 1 under fog.
    for (int i = 0; i < numPrimitives; i += len) {
      len = allocSz;
      if (i + len > numPrimitives) {
        // handle case where primitive count is not evenly divisible by lengths
        len = numPrimitives - i;
      }

      // with fog, cell colors are handled one primitive at a time
      if (colorSource == RenderDataSourceEnum.CELL && _isFogEnabled()) {
        // Fog with per-cell colors processes one triangle per pass, so i advances by 1.
        len = 1;
      }
      
      // Resizes only when the chunk differs from the current length, as with a short last chunk. A
      // later full chunk grows it back.
      if(3*len != tempModelPts.getNumValues()) {
        tempModelPts.setNumValues(3*len);
        tempModelPts.setDimensions(new Dimensions(3*len));
      }
      

      // transform model coords to camera space
      _applyModelViewTransform(tempModelPts, modelPts, 3 * i, 3 * len);

      // Offsets follow the color source: CELL indexes one color per triangle (i), NODE one per
      // vertex (3*i), and CELL_SET always the single color at 0.
      RenderDataSourceEnum curColorSource = colorSource;
      ArrayColor iterColors = null;
      int colorOffset = 0;
      int colorLength = 0;
      if (colorSource == RenderDataSourceEnum.CELL) {
        // primitive
        colorOffset = i;
        colorLength = len;
      }
      else if (colorSource == RenderDataSourceEnum.NODE) {
        // node
        colorOffset = 3 * i;
        colorLength = 3 * len;
      }
      else if (colorSource == RenderDataSourceEnum.CELL_SET) {
        // cell set (current color)
        colorOffset = 0;
        colorLength = 1;
      }

      // transform color if present. colorOffset, colorLength update so that
      // they reference proper subarray bounds
      if(colorSource != RenderDataSourceEnum.NONE) {
        // if we have a colormap, just use the subset of the colors, otherwise
        // the color values themselves are needed in the subset array.
        if (colorMap == null) {
          // Without a map, raw colors are copied into slots 0..colorLength-1 of the scratch
          // buffer.
          ArrayColor rgb = new ArrayColor(colors);
          for (int ii = 0; ii < colorLength; ++ii) {
            tempColors.setValue(ii , rgb.getValue(colorOffset + ii));
          }
        }
        else {
          Array x1 = new ArrayDouble(colors);
          // With a map, the scratch buffer is replaced by the mapped result, which holds
          // colorLength entries and is reused by later chunks.
          tempColors=(ArrayColor)colorMap.mapValues(new ArrayDouble(x1.getSubarray(colorOffset, colorLength)),null).getArray();
        }
      }

      // light the primitives if there are normals and surface lighting is required
      if (nrmls != null) {
        if (_renState.isSurfaceLightingRequired()) {
          // compute appropriate bounds of norms to process
          int normalOffset = 0;
          int normalLength = 0;
          // temp vertex data storage needed to light
          ArrayPointFloat3 lightingVertexCamera = null;
          boolean doLightingVertexCamera = _lightingRequiresVertices();

          // CELL normals light one value per triangle; NODE normals light one per vertex.
          if (nrmlSource == RenderDataSourceEnum.CELL) {
            // light cell
            normalOffset = i;
            normalLength = len;

            // accumulate face model positions for lighting
            if(doLightingVertexCamera) {
              // Face lighting uses each triangle's centroid. Vertices (0,0,0), (3,0,0) and (0,3,0)
              // light at (1,1,0).
              lightingVertexCamera = new ArrayPointFloat3(new Dimensions(normalLength));
              for (int ii = 0; ii < normalLength; ++ii) {
                // tempModelPts already holds camera-space points from _applyModelViewTransform, so
                // the centroid is in camera space too.
                PointFloat3 pp = new PointFloat3(tempModelPts.getValue(3 * ii));
                pp.add(tempModelPts.getValue(3*ii+1));
                pp.add(tempModelPts.getValue(3*ii+2));
                pp.scale(new PointFloat3(1.0f / 3.0f, 1.0f / 3.0f,1.0f / 3.0f));
                lightingVertexCamera.setValue(ii, pp);
              }

            }
          }
          else if (nrmlSource == RenderDataSourceEnum.NODE) {
            // light node
            normalOffset = 3 * i;
            normalLength = 3 * len;

            if(doLightingVertexCamera) {
              // accumulate vertex model positions for lighting
              lightingVertexCamera = tempModelPts;
            }
          }
          
          // setup the temporary data used for lighting
          if(normalLength != 3*allocSz) {
            norms.setNumValues(normalLength);
            norms.setDimensions(new Dimensions(normalLength));
            colorsA.setNumValues(normalLength);
            colorsA.setDimensions(new Dimensions(normalLength));
            colorsB.setNumValues(normalLength);
            colorsB.setDimensions(new Dimensions(normalLength));
          }

          // Colors must end up as many as lit values: one single color, or one per cell, is spread
          // out to match per-vertex normals.
          if (colorLength > 0) {
            if (colorLength < normalLength) {
              // need to extend incoming to match lit quantities
              if (colorSource == RenderDataSourceEnum.CELL_SET) {
                // assign only color to fit
                Color firstColor = tempColors.getValue(0);
                for (int ii = 1; ii < normalLength; ++ii) {
                  tempColors.setValue(ii, firstColor);
                }
              }
              else if (colorSource == RenderDataSourceEnum.CELL) {
                // iterate backwards in order to avoid writing over source color values
                // in the loop
                for (int ii = len - 1; ii >= 0; --ii) {
                  Color color = tempColors.getValue(ii);
                  tempColors.setValue(3 * ii + 0, color);
                  tempColors.setValue(3 * ii + 1, color);
                  tempColors.setValue(3 * ii + 2, color);
                }
              }

              // After expansion the colors line up with the normals, so they now carry the normal
              // source.
              curColorSource = nrmlSource;
              if(normalLength != 3*allocSz) {
                // force colors to get expanded to fit
                tempColors.setNumValues(normalLength);
                tempColors.setDimensions(new Dimensions(normalLength));
              }
            }
            else { // colorLength >= normalLength
              if(colorLength != 3*allocSz) {
                tempColors.setNumValues(colorLength);
                tempColors.setDimensions(new Dimensions(colorLength));
              }
            }
          }

          // Lighting combines the chunk's colors as they are after expansion and resizing.
          iterColors = tempColors;

          // transform normals
          _applyNormalTransform(norms, nrmls, normalOffset, normalLength);

          // determine flip or not of each polygon surface/vertex so lighting is oriented
          boolean flips[] = _computeTriangleFlips(tempModelPts, (nrmlSource == RenderDataSourceEnum.CELL));

          // light the vertexes
          _computeLighting(colorsA, colorsB, norms, lightingVertexCamera, flips);

          // combine color, vertex, lighting with current setttings in Renderer state
          if(!doTex) {
            // The returned source describes the combined colors in tempColors; 3 is vertices per
            // triangle.
            curColorSource = _combineColors(iterColors, curColorSource,
                                            colorsA, colorsB, nrmlSource, _renState._surfColor,
                                            3);
          }
          else {
            // Textured triangles keep lighting in colorsA/colorsB, so the source follows the
            // normals.
            curColorSource = nrmlSource;
          }
        } // _isSurfaceLightingRequired()
      } // nrmls != null (has lighting)

      // labels must hold one entry per triangle, indexed from the chunk start i.
      if(strSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempLabels.setValue(ii, labels.getValue(i+ii));
        }
      }
      if(labelSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempTextAnnotations.setValue(ii, textAnnotations.getValue(i+ii));
        }
      }

      // Fog must run in camera space, before _projectTriangles projects the points.
      RenderDataSourceEnum fogColorSource = curColorSource;
      if(fog) {
        // force fog state to use node so proper variable is manipulated
        fogColorSource = RenderDataSourceEnum.NODE;

        // fogging takes place in camera space so it must happen before the projection
        // allocate for end result;
        // may have more color values than vertexes
        int vertLen = tempModelPts.getNumValues();
        // correctly allocate the fog color variable storage
        if(vertLen != tempColors.getNumValues()) {
          tempColors.setNumValues(vertLen);
          tempColors.setDimensions(new Dimensions(vertLen));
        }
        _applyFog(tempColors, tempModelPts, curColorSource, 3, _renState._surfColor);
      }
    
      // One texture coordinate per vertex, widened to 3D with a third component of 1.0.
      if(doTex) {
        int offst = 3*i;
        int sz = 3*len;
        for(int ii=0;ii<sz;++ii) {
          PointFloat2 pf = textureCoords.getValue(offst+ii);
          temp3DTextureCoords.setValue(ii, new PointFloat3(pf.getValue(0),pf.getValue(1),1.0f));
        }
        // send off to be clipped, projected, and drawn.
        _projectTriangles(tempModelPts, RenderDataSourceEnum.NONE, null, null,
                          colorsA, colorsB,RenderDataSourceEnum.NONE,null,
                          doTex,temp3DTextureCoords,
                          strSource, tempLabels, labelSource,tempTextAnnotations);
      }      
      else {
        // send off to be draw. vertex data in camera space
        _projectTriangles(tempModelPts, fogColorSource, tempColors, null,
                          null,null,RenderDataSourceEnum.NONE,null,false,null,
                          strSource,tempLabels,labelSource,tempTextAnnotations);
      }
    } // loop n geoms
  }
 // transformTriangles

  /**
   * Quad version of _transformTriangles with the same steps and rules, using 4 vertices per
   * primitive and 8-quad chunks.
   */
  protected void _transformQuads(ArrayPointFloat3 modelPts,
                                 RenderDataSourceEnum nrmlSource,
                                 ArrayPointFloat3 nrmls,
                                 RenderDataSourceEnum colorSource,
                                 Array colors,IDataMap colorMap, 
                                 RenderDataSourceEnum strSource,
                                 ArrayString labels,
                                 RenderDataSourceEnum textureSource,
                                 ArrayPointFloat2 textureCoords,
                                 RenderDataSourceEnum labelSource,
                                 ArrayString textAnnotations)
  {
    ArrayPointFloat3 tempModelPts, norms = null;
    ArrayColor tempColors = null, colorsA = null, colorsB = null;
    ArrayPointFloat3 temp3DTextureCoords = null;
    boolean doTex = false;
    boolean fog = false;
    ArrayString tempLabels = null;
    ArrayString tempTextAnnotations = null;

    // Four vertices per quad; leftover vertices are dropped, so 10 points give 2 quads.
    int numPrimitives = modelPts.getNumValues() / 4;
    int allocSz;
    if (_usesChunks) {
      allocSz = 8;
    }
    else {
      allocSz =numPrimitives;
    }
    
    tempModelPts = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    norms = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    tempColors = new ArrayColor(new Dimensions(4*allocSz));
    colorsA = new ArrayColor(new Dimensions(4*allocSz));
    colorsB = new ArrayColor(new Dimensions(4*allocSz));

    if(textureSource == RenderDataSourceEnum.NODE) {
      doTex = true;
      temp3DTextureCoords = new ArrayPointFloat3(new Dimensions(4 * allocSz));
    }


    // handle current color case
    if (colorSource == RenderDataSourceEnum.CELL_SET) {
      tempColors.setValue(0, ((ArrayColor) colors).getValue(0));
    }

    if (_isFogEnabled()) {
      fog = true;
    }

    if(strSource == RenderDataSourceEnum.CELL) {
      tempLabels = new ArrayString(new Dimensions(allocSz));
    }
    else if (strSource == RenderDataSourceEnum.CELL_SET) {
      tempLabels = labels;
    }
    if(labelSource == RenderDataSourceEnum.CELL) {
      tempTextAnnotations = new ArrayString(new Dimensions(allocSz));
    }
    else if (labelSource == RenderDataSourceEnum.CELL_SET) {
      tempTextAnnotations = textAnnotations;
    }

    int len;
    for (int i = 0; i < numPrimitives;i += len) {
      len = allocSz;

      if (i + len > numPrimitives) {
        // handle case where primitive count is not evenly divisible by lengths
        len = numPrimitives - i;
      }

      // with fog, cell colors are handled one primitive at a time
      if (colorSource == RenderDataSourceEnum.CELL && _isFogEnabled()) {
        // Fog with per-cell colors processes one quad per pass.
        len = 1;
      }

      if(4*len != tempModelPts.getNumValues()) {
        // adjust allocated lengths as needed
        tempModelPts.setNumValues(4*len);
        tempModelPts.setDimensions(new Dimensions(4*len));
        
      }
      
      // transform model coords to camera space
      _applyModelViewTransform(tempModelPts, modelPts, 4 * i, 4 * len);

      RenderDataSourceEnum curColorSource = colorSource;
      ArrayColor iterColors = null;
      int colorOffset = 0;
      int colorLength = 0;
      if (colorSource == RenderDataSourceEnum.CELL) {
        // primitive
        colorOffset = i;
        colorLength = len;
      }
      else if (colorSource == RenderDataSourceEnum.NODE) {
        // node
        colorOffset = 4 * i;
        colorLength = 4 * len;
      }
      else if (colorSource == RenderDataSourceEnum.CELL_SET) {
        // cell set (current color)
        colorOffset = 0;
        colorLength = 1;
      }
      
      // transform color if present. colorOffset, colorLength updated so that
      // they reference proper subarray bounds
      if(colorSource != RenderDataSourceEnum.NONE) {
        // if we have a colormap, just use the subset of the colors, otherwise
        // the color values themselves are needed in the subset array.
        if (colorMap == null) {
          ArrayColor rgb = new ArrayColor(colors);
          for (int ii = 0; ii < colorLength; ++ii) {
            tempColors.setValue(ii , rgb.getValue(colorOffset + ii));
          }
        }
        else {
          Array x1 = new ArrayDouble(colors);
          tempColors=(ArrayColor)colorMap.mapValues(new ArrayDouble(x1.getSubarray(colorOffset, colorLength)),null).getArray();
        }
      }
      // handle lighting if normals are present and surface lighting is enabled
      if (nrmls != null) {
        if (_renState.isSurfaceLightingRequired()) {
          // compute appropriate bounds of norms to process
          int normalOffset = 0;
          int normalLength = 0;
          // temp vertex data storage needed to light
          ArrayPointFloat3 lightingVertexCamera = null;
          boolean doLightingVertexCamera = _lightingRequiresVertices();
          if (nrmlSource == RenderDataSourceEnum.CELL) {
            // light cell
            normalOffset = i;
            normalLength = len;
            if(doLightingVertexCamera) {
              // accumulate face model positions for lighting
              lightingVertexCamera = new ArrayPointFloat3(new Dimensions(normalLength));
              for (int ii = 0; ii < normalLength; ++ii) {
                PointFloat3 pp = new PointFloat3(tempModelPts.getValue(4 * ii)); 
                pp.add(tempModelPts.getValue(4*ii+1));
                pp.add(tempModelPts.getValue(4*ii+2));
                pp.add(tempModelPts.getValue(4*ii+3));
                pp.scale(new PointFloat3(0.25f, 0.25f,0.25f));
                lightingVertexCamera.setValue(ii, pp);
              }
            }
          }
          else if (nrmlSource == RenderDataSourceEnum.NODE) {
            normalOffset = 4 * i;
            normalLength = 4 * len;
            if(doLightingVertexCamera) {
              // accumulate vertex model positions for lighting
              lightingVertexCamera = tempModelPts;
            }
          }
          
          // Lighting buffers keep their allocated length only when the chunk fills them exactly.
          if(normalLength != 4*allocSz) {
            // setup temporary storage for lighting
            norms.setNumValues(normalLength);
            norms.setDimensions(new Dimensions(normalLength));
            colorsA.setNumValues(normalLength);
            colorsA.setDimensions(new Dimensions(normalLength));
            colorsB.setNumValues(normalLength);
            colorsB.setDimensions(new Dimensions(normalLength));
          }

          if (colorLength > 0) {
            if (colorLength < normalLength) {
              // need to extend incoming to match lit quantities
              if (colorSource == RenderDataSourceEnum.CELL_SET) {
                // assign only color to fit
                Color firstColor = tempColors.getValue(0);
                for (int ii = 1; ii < normalLength; ++ii) {
                  tempColors.setValue(ii, firstColor);
                }
              }
              else if (colorSource == RenderDataSourceEnum.CELL) {
                // iterate backwards in order to avoid writing over source color values
                // in the loop
                for (int ii = len - 1; ii >= 0; --ii) {
                  Color color = tempColors.getValue(ii);
                  tempColors.setValue(4 * ii + 0, color);
                  tempColors.setValue(4 * ii + 1, color);
                  tempColors.setValue(4 * ii + 2, color);
                  tempColors.setValue(4 * ii + 3, color);
                }
              }
              
              curColorSource = nrmlSource;
              
              if(normalLength != 4*allocSz) {
                // force tempColors resize
                tempColors.setNumValues(normalLength);
                tempColors.setDimensions(new Dimensions(normalLength));
              }
            }
            else { // colorLength >= normalLength
              if(colorLength != 4*allocSz) {
                // force tempColors resize
                tempColors.setNumValues(colorLength);
                tempColors.setDimensions(new Dimensions(colorLength));
              }
            }
          }

          iterColors = tempColors;

          // transform normals
          _applyNormalTransform(norms, nrmls, normalOffset, normalLength);

          // determine flip or not of each polygon surface/vertex so lighting is oriented
          boolean flips[] = _computeQuadFlips(tempModelPts, (nrmlSource == RenderDataSourceEnum.CELL));

          // light the vertexes
          _computeLighting(colorsA, colorsB, norms, lightingVertexCamera, flips);

          // combine color, vertex, lighting with current setttings in Renderer state
        
          if(!doTex) {
            // The returned source describes the combined colors; 4 is vertices per quad.
            curColorSource = _combineColors(iterColors, 
                                            curColorSource, 
                                            colorsA, 
                                            colorsB, 
                                            nrmlSource, 
                                            _renState._surfColor, 
                                            4);
          }
          else {
            curColorSource = nrmlSource;
          }
        } // surface lighting on
      } // lighting present
      
      if(strSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempLabels.setValue(ii, labels.getValue(i+ii));
        }
      }
      if(labelSource == RenderDataSourceEnum.CELL) {
        for (int ii = 0; ii < len; ++ii) {
          tempTextAnnotations.setValue(ii, textAnnotations.getValue(i+ii));
        }
      }

      RenderDataSourceEnum fogColorSource = curColorSource;
      if(fog) {
        // force fog state to use node so proper variable is manipulated
        fogColorSource = RenderDataSourceEnum.NODE;

        // fogging takes place in camera space so it must happen before the projection
        // allocate for end result;
        // may have more color values than vertexes
        int vertLen = tempModelPts.getNumValues();
        // correctly allocate the fog color variable storage
        if(vertLen != tempColors.getNumValues()) {
          tempColors.setNumValues(vertLen);
          tempColors.setDimensions(new Dimensions(vertLen));
        }
        _applyFog(tempColors, tempModelPts, curColorSource, 4, _renState._surfColor);
      }
      
      if(doTex) {
        int offst = 4*i;
        int sz = 4*len;
        for(int ii=0;ii<sz;++ii) {
          PointFloat2 pf = textureCoords.getValue(offst+ii);
          temp3DTextureCoords.setValue(ii, new PointFloat3(pf.getValue(0),pf.getValue(1),1.0f));
        }
        // send off to be clipped, projected, and drawn.
        _projectQuads(tempModelPts, RenderDataSourceEnum.NONE, null, null,
                      colorsA, colorsB,RenderDataSourceEnum.NONE,null,
                      doTex,temp3DTextureCoords,
                      strSource, tempLabels, labelSource,tempTextAnnotations);
      }      
      else {
        // send off to be clipped, projected, and drawn.
        _projectQuads(tempModelPts, fogColorSource, tempColors, null,
                      null,null,RenderDataSourceEnum.NONE,null,false,null,
                      strSource,tempLabels,labelSource,tempTextAnnotations);
        
      }

    } // loop n geoms
  }
 // transformQuads

  /***************************************************************************
   *
   * Clipping checks
   *
   *
   **************************************************************************/

  // true if all points are outside one of the six view planes
  private boolean _outOut(int []clipCode, int ptCount) {
    // clipCode holds one word per plane with a bit per point. A match with _gdOutMasks[ptCount] in
    // any of the six view planes rejects the whole set; user clip planes are not tested here.
    for(int i=0;i<6;++i) {
      if(clipCode[i] == (_gdOutMasks[ptCount])) {
        return true;
      }
    }
    return false;
  }


  
  /***************************************************************************
   *
   * Draw or Pick Point glyphs. Points are projected to clip coordinates and
   *  those outside the clip volume are dropped.
   *
   *
   **************************************************************************/
  protected void _projectPoints(ArrayPointFloat3 points,
                                RenderDataSourceEnum colorSource,
                                Array colors,IDataMap colorMap, 
                                RenderDataSourceEnum strSource,
                                ArrayString labels,
                                RenderDataSourceEnum labelSource,
                                ArrayString textAnnotations) {

    int numVals = points.getNumValues();
    // Clip coordinates carry four components per input point.
    ArrayPointFloat4 clipPointsList = new ArrayPointFloat4(new Dimensions(numVals));
    // map camera coords to clip coords
    _applyProjectionTransform(clipPointsList, points);

    // check clip status for each transformed point
    int clipStatus[] = new int[32];
    // Zero is taken to mean every point is inside, so all points are projected and accepted
    // together.
    int clipOutFlag = _clipCheck(clipPointsList, clipStatus);

    if (clipOutFlag == 0) {
      // if successful add to sorter.
      ArrayPointFloat3 s00 = new ArrayPointFloat3(new Dimensions(numVals));
      for(int i=0;i<numVals;++i) {
        // don't clip. add all coords at once.
        s00.setValue(i, clipPointsList.getValue(i).project());
      }
      
      if(_renState._eRenMode == RenderModeEnum.DRAW) {
        if(_sorter != null) {
          _sorter.addPoints(s00, colorSource, colors, null,
                            strSource,
                            labels,
                            labelSource,
                            textAnnotations);
        }
        else {
          pointCallback(s00, colorSource, colors, null,
                        strSource,
                        labels,
                        labelSource,
                        textAnnotations,
                        null);
        }
      }
      else {
        // picking
        _pickPoints(s00);
      }
    }
    else if(!_outOut(clipStatus,numVals)) {
      
      for(int i=0;i<numVals;++i) {
        int acceptFlag = 0;
        int inOutBit = 1 << i;

        // A point is dropped if it is outside any view plane or any user clip plane.
        for (int j = 0; j < (6+_getNumClipPlanes()); ++j) {
          if ((clipStatus[j] & inOutBit) == inOutBit) {
            acceptFlag = 1;
            break;
          }
        }

        if (acceptFlag==0) {
          // accept the point by adding it to the given context
          ArrayPointFloat3 sa = new ArrayPointFloat3(new Dimensions(1));

          sa.setValue(0,clipPointsList.getValue(i).project());
          ArrayColor cc = null;
          
          if(colors != null) {
            // CELL_SET colors pass through whole; any other source takes the single color at the
            // point's index.
            if(colorSource == RenderDataSourceEnum.CELL_SET) {
              cc = new ArrayColor(colors);
            }
            else {
              cc = new ArrayColor(colors.getSubarray(i,1));
            }
          }
          
          ArrayString ss = null;
          if(labels != null) {
            // CELL_SET labels and annotations pass through whole; otherwise each point takes its
            // own entry at index i.
            if(strSource == RenderDataSourceEnum.CELL_SET) {
              ss = labels;
            }
            else {
              ss = new ArrayString(labels.getSubarray(i,1));
            }
          }

          ArrayString ll = null;
          if(textAnnotations!= null) {
            if(labelSource == RenderDataSourceEnum.CELL_SET) {
              ll = textAnnotations;
            }
            else {
              ll = new ArrayString(textAnnotations.getSubarray(i,1));
            }
          }

          if(_renState._eRenMode == RenderModeEnum.DRAW) {
            if(_sorter != null) {
              _sorter.addPoints(sa, colorSource, cc,null,
                                strSource,
                                ss,
                                labelSource,
                                ll);
            }
            else {
              pointCallback(sa, colorSource, cc, null,
                            strSource,
                            ss,
                            labelSource,
                            ll,
                            null);
            }
          }
          else {
            // picking
            _pickPoints(sa);
          }
        }
      }
    }
  }
  
  /***************************************************************************
   *
   * Clip 3d Text model
   *
   *
   **************************************************************************/
  protected void _project3DText(ArrayPointFloat3 model, 
                                ArrayString text, 
                                boolean faceEye,
                                RenderDataSourceEnum colorSource, 
                                Array colors,IDataMap colorMap,
                                RenderDataSourceEnum strSource,
                                ArrayString labels,
                                RenderDataSourceEnum labelSource,
                                ArrayString textAnnotations) {
    // Each 3D text item is four corner points, so a count that is not a multiple of 4 drops the
    // trailing points.
    int num3DTxt  = model.getNumValues() / 4;
    ArrayPointFloat4 clipPointsList = new ArrayPointFloat4(new Dimensions(4 * num3DTxt));
    // map camera coords to clip coords
    _applyProjectionTransform(clipPointsList, model);

    // check clip status for each transformed point
    int clipStatus[] = new int[32];
    // Zero is taken to mean every corner is inside, so the text is accepted without clipping.
    int clipOutFlag = _clipCheck(clipPointsList, clipStatus);

    // trivial accept if nothing is clipped
    if (clipOutFlag == 0) {
      ArrayPointFloat3 pModel = new ArrayPointFloat3(new Dimensions(4 * num3DTxt));
      for(int i=0;i<4*num3DTxt;++i) {
        pModel.setValue(i,clipPointsList.getValue(i).project());
      }
      if(_renState._eRenMode == RenderModeEnum.DRAW) {
        if(_sorter != null) {
          _sorter.add3DText(pModel,
                            text,
                            faceEye,
                            colorSource,
                            colors,null,
                            strSource,
                            labels,
                            labelSource,
                            textAnnotations);
        }
        else {
          threedTextCallback(pModel,
                             text,
                             faceEye,
                             colorSource,
                             colors,null,
                             strSource,
                             labels,
                             labelSource,
                             textAnnotations,null);
        }
      }
      else {
        // picking
        _pick3DText(pModel, text);
      }
      // Fully inside text is finished here and skips the reject tests and partial clipping.
      return;
    }

    // not all inside any one plane; now check to see if all
    // combined as outside any one plane for trivial reject
    for (int i = 0; i < (6 + _getNumClipPlanes()); ++i) {
      // if all outside any one plane then trivial reject
      if (clipStatus[i] == _gdOutMasks[model.getNumValues()]) {
        return;
      }
    }

    // Text that is partly inside goes to _clip3DText with the per-plane status words.
    _clip3DText(clipPointsList, text, faceEye, colorSource, colors,colorMap,
                strSource,labels,labelSource,textAnnotations,
                clipStatus);
  }

    /**
	 * Projects a line strip.
	 *
	 * @param points				Untransformed points.
	 * @param colorSource			The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors				The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param labelSource			The label data location. Can Cell or CellSet.
	 * @param labels				The arbitrary string labels associated with this cell or cell set.
	 * @param floats				Non color, non mapping data for float data. Can only come from Node for now.
	 * @param bytes				The hit test ids associated with the nodes.  These are drawn with integer colors.
	 *
	 */
	protected void _projectLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
			ArrayFloat floats, RenderDataSourceEnum labelSource, ArrayString labels, 
			RenderDataSourceEnum floatSource, ArrayFloat subLines1, 
			RenderDataSourceEnum byteSource, ArrayByte bytes,
			RenderDataSourceEnum label1Source, ArrayString labels1)	
	{	 	
		// Line strips are never clip tested. Every point is projected and passed on, including
		// points outside the view volume.
		ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
		for (int iNode = 0; iNode < clipPoints.getNumValues(); iNode++)
		{
			p.setValue(iNode, clipPoints.getValue(iNode).project());
		}

		// Any mode other than DRAW is treated as picking. Line strips skip the sorter and always
		// go straight to lineStripCallback.
		if(_renState._eRenMode == RenderModeEnum.DRAW)
			lineStripCallback(p, colorSource, colors, mapping, labelSource, labels, floatSource, subLines1, byteSource, bytes, label1Source, labels1, floats, null); // This is where you draw the points
		else
			_pickLineStrip(p);
	}
	/**
	 * Projects billboard text. Labels whose point lies outside the clip volume are dropped.
	 *
	 * @param billboardLabels			Untransformed points
	 * @param textBitmaps				The text strings.
	 * @param topCenter					True if each label is displayed at the top center of the ViewerProjectible node
	 * @param textBitmaps1				Prepared text bitmaps, or null to use the text strings.
	 * @param bytes					The hit test ids associated with the nodes.
	 * @param floats					Non color, non mapping float data.
	 */
    protected void _projectBillboardText(ArrayPointFloat3 billboardLabels, ArrayString textBitmaps, boolean topCenter,
    		TextBitmap[] textBitmaps1, byte[] bytes, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
    		RenderDataSourceEnum floatSource, ArrayFloat floats, RenderDataSourceEnum label1Source, ArrayString labels1, 
    		RenderDataSourceEnum label2Source, ArrayString labels2, ArrayFloat floats2)
        {
    	// The clip-space array is sized from the label count, so it holds one entry per label.
    	int numLabels = billboardLabels.getNumValues();
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(new Dimensions(numLabels)); 		
		_applyProjectionTransform(clipPoints, billboardLabels);
		
	    // There is one int per plane, and bit j of each int belongs to label j. The 32 slots hold
	    // the six fixed planes plus _getNumClipPlanes() extra ones, so no more than 26 extra
	    // planes fit.
	    int clipOutCodes[] = new int[32]; 		
    	// A nonzero result means at least one label lies outside some plane. Zero lets every label
    	// go through as a single batch in the else branch.
    	int outcode = _clipCheck(clipPoints, clipOutCodes);
    	if (outcode!=0)
    	{
    		// There are out codes, so we need to capture which points to send to screen
    		if (_outOut(clipOutCodes, numLabels))
    			return; //all labels are outside the clip volume
    		// There is something in view, so we need to capture which points to send to screen
    		for (int j=0;j<numLabels;j++)
        	{
        		// This selects label j's bit in every plane's outcode. A label is dropped when it
        		// is out on even one plane.
        		int mask = 1<<j;
        		boolean outFlag = false;
        		// if the point is out on any plane, skip it
        		for (int i=0; i < _getNumClipPlanes() + 6; i++) {
       				if ((clipOutCodes[i] & mask) == mask)
       				{
       					outFlag = true;
          				break;
        			}
        		}
        		// Each visible label is sent on its own as one-element arrays. That way, index 0
        		// of every array belongs to the same label.
        		if (outFlag == false)
        		{	// Clip code is inside, so encapsulate.
        			ArrayPointFloat3 oneLabel = new ArrayPointFloat3(new Dimensions(1));
        			oneLabel.setValue(0, clipPoints.getValue(j).project());
        			
        			ArrayString oneTextBitmap = null;
        			TextBitmap[] oneTextBitmap1 = null;
        			// Prepared bitmaps replace the strings, so only one of oneTextBitmap and
        			// oneTextBitmap1 is ever set.
        			if (textBitmaps1==null)
        				oneTextBitmap = new ArrayString(textBitmaps.getSubarray(j, 1));
        			else
        			{
        				oneTextBitmap1 = new TextBitmap[1];
        				oneTextBitmap1[0] = textBitmaps1[j];
        			}
        			
        			ArrayColor oneColor = null;
            		if (colors!=null)
            		{
            			// The color is taken at the label's own index j, whatever colorSource
            			// says.
            			oneColor = new ArrayColor(colors.getSubarray(j, 1));
            		}           		
            		
            		ArrayString oneLabel1 = null;
            		if (labels1!=null)
            		{
            			oneLabel1 = new ArrayString(labels1.getSubarray(j, 1));
            		}
            		
            		ArrayString oneLabel2 = null;
            		if (labels2!=null)
            		{
            			oneLabel2 = new ArrayString(labels2.getSubarray(j, 1));
            		}
            		
            		ArrayFloat oneFloat = null;
            		if (floats!=null)
            		{
            			oneFloat = new ArrayFloat(floats.getSubarray(j, 1));
            		}	
            		
               		byte[] oneByte = null;
            		if (bytes!=null)
            		{
            			oneByte = new byte[1];
            			oneByte[0] = bytes[j];
            		}            		
            		
            		if(_renState._eRenMode == RenderModeEnum.DRAW)
        			{
            			// The sorter call takes no prepared bitmaps. Only the string form, which
            			// may be null here, reaches it.
            			if (_sorter != null)
            				_sorter.addBillboardText(oneLabel, oneTextBitmap, topCenter, oneByte,colorSource, oneColor, 
        						null, label1Source, oneLabel1, 
        						floatSource, oneFloat, label2Source, oneLabel2,
        						floats2);
            			else
            				billboardTextCallback(oneLabel, oneTextBitmap, topCenter, oneTextBitmap1, oneByte ,colorSource, oneColor, 
            					null, label1Source, oneLabel1, floatSource, oneFloat, label2Source, oneLabel2, null, floats2);
        			}	
            		else
            			_pickBillboardText(oneLabel, oneTextBitmap);		
        		}
        	}
        }
		else
		{
			// if nothing is clipped then just send all the points to the callback
			ArrayPointFloat3 p = new ArrayPointFloat3(new Dimensions(numLabels));
			// Every label is inside, so the caller's full arrays go out unchanged alongside the
			// projected points.
			for (int iNode = 0; iNode < numLabels; iNode++)
			{
				p.setValue(iNode, clipPoints.getValue(iNode).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addBillboardText(p, textBitmaps, topCenter, bytes, colorSource, colors, null, label1Source, labels1, floatSource, floats, label2Source, labels2, floats2);
    			else    			
    				billboardTextCallback(p, textBitmaps, topCenter, textBitmaps1, bytes, colorSource, colors, null, label1Source, labels1, floatSource, floats, label2Source, labels2, null, floats2);
    		}	
    		else
    			_pickBillboardText(p, textBitmaps);
		}		 	
    }
	
   /**
	 * Projects a line list. Clip test is performed here.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param labelSource				The label data location. Can Cell or CellSet.
	 * @param labels					The arbitrary string labels associated with this cell or cell set.
	 * @param floats1					Non color, non mapping data for float data. Can only come from Node for now.
	 * @param bytes					The hit test ids associated with the nodes.  These are drawn with integer colors.
	 */
    protected void _projectLines(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, ArrayFloat floats1,
    		RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum floatSource, ArrayFloat floats2, 
    		RenderDataSourceEnum byteSource, ArrayByte bytes,
    		RenderDataSourceEnum label1Source, ArrayString labels1)           
    {
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);

	    // This uses the same layout as the billboard case: one bit per point in each plane's int,
	    // with room for 32 planes.
	    int clipOutCodes[] = new int[32]; 	
		int outcode = _clipCheck(clipPoints, clipOutCodes);
		// Lines are clip tested whatever _doesClipping holds.
		if (outcode==0)	
		{   					
			// if no clipping then just send all the points to the callback
			ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
			for (int iNode = 0; iNode < clipPoints.getNumValues(); iNode++)
			{
				p.setValue(iNode, clipPoints.getValue(iNode).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addLines(p, colorSource, colors, null, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1);
    			else
    				lineCallback(p, colorSource, colors, mapping, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1, null);
    		}
    		else
    			_pickLines(p);

            return;
        }
		
		// if an element is totally out, do not display
		for(int i=0; i< _getNumClipPlanes()+6; i++)
    		if(clipOutCodes[i]==_gdOutMasks[points.getNumValues()])
    			return;
		
		// This is reached only when some point is out on some plane but no plane has every point
		// out. Whether each line is kept, dropped or clipped is decided per line in _clipLines.
		_clipLines(clipPoints, colorSource, colors,  mapping, labelSource, labels, floatSource, floats2, byteSource, bytes, label1Source, labels1, floats1, clipOutCodes);
    }

    /**
	 * Projects a line strip with label data only. Does nothing.
	 */
    protected void _projectLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,
    		RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)
    {
    }

  	/**
	 * Projects a quad list. Quads are not clipped, so clipping must be turned off.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param texture					The texture.
	 * @param textureCoords				The texture coordinates.
	 * @param ignoreZ					If true, the eye points are divided by the projected w
	 * @param pointsEye					The untransformed points in eye coordinates
	 * @param labelSource				The location of the label data.
	 * @param labels					The labels.
	 */
    protected void _projectQuads(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, 
    	ArrayColor texture, ArrayColor textureCoords, RenderDataSourceEnum floatSource, ArrayFloat floats, boolean ignoreZ, ArrayPointFloat3 pointsEye, 
    	RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)          
    {
		// Precondition: callers must set _doesClipping to false before projecting quads. Otherwise
		// the Error is thrown before any work is done.
		if(_doesClipping)
			throw new Error("Quads cannot be clipped.");

    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		
		// Example: eye point (4, 6, z) with w = 2 becomes (2, 3, 0.5), because x and y are scaled
		// by 1/w and z is replaced by 1/w.
		if(ignoreZ)
		{
			for (int iPoint = 0; iPoint < clipPoints.getNumValues(); iPoint++)
			{
				PointFloat3 eye = pointsEye.getValue(iPoint);
				float w = clipPoints.getValue(iPoint).getValue(3);
				// Points with w <= 0 are left unchanged. This avoids dividing by zero or by a
				// negative w.
				if(w > 0)
				{
					// apply perspective divide to eye x and y, keep 1/w as z
					float ooW = 1/w;
					eye.setValue(0, eye.getValue(0)*ooW);
					eye.setValue(1, eye.getValue(1)*ooW);
					eye.setValue(2, ooW);
				}
			}
		}

		ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
		for (int pnt = 0; pnt < clipPoints.getNumValues(); pnt++)
		{
			p.setValue(pnt, clipPoints.getValue(pnt).project());
		}
		// Quads reach quadCallback in every render mode. The sorter and the pick code are not
		// used, and no float data is passed.
		quadCallback(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1, null);
    }
  
  	/**
	 * Projects a triangle list. Clip test is performed here.
	 *	
	 * @param points					Untransformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param mapping					The color map.
	 * @param texture					The texture.
	 * @param textureCoords				The texture coordinates.
	 * @param floats					Non color, non mapping data for float data
	 * @param ignoreZ					If true, the eye points are divided by the projected w
	 * @param pointsEye					The untransformed points in eye coordinates
	 * @param labelSource				The location of the label data.
	 * @param labels					The labels.
	 */
    protected void _projectTriangles(ArrayPointFloat3 points, RenderDataSourceEnum colorSource, Array colors, IDataMap mapping, 
    	ArrayColor texture, ArrayColor textureCoords, RenderDataSourceEnum floatSource, ArrayFloat floats, boolean ignoreZ, ArrayPointFloat3 pointsEye, 
    	RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum label1Source, ArrayString labels1)          
    { 	
		
    	ArrayPointFloat4 clipPoints = new ArrayPointFloat4(points.getDimensions()); 		
		_applyProjectionTransform(clipPoints, points);
		
		// This is the same eye-point rescale as in _projectQuads, and it happens before any clip
		// test.
		if(ignoreZ)
		{
			for (int iPoint = 0; iPoint < clipPoints.getNumValues(); iPoint++)
			{
				PointFloat3 eye = pointsEye.getValue(iPoint);
				float w = clipPoints.getValue(iPoint).getValue(3);
				if(w > 0)
				{
					// apply perspective divide to eye x and y, keep 1/w as z
					float ooW = 1/w;
					eye.setValue(0, eye.getValue(0)*ooW);
					eye.setValue(1, eye.getValue(1)*ooW);
					eye.setValue(2, ooW);
				}
			}
		}
	    int clipOutCodes[] = new int[32]; 		
		int outCode = 0;
		// When clipping is off, outCode stays 0, so every triangle takes the unclipped path below
		// and clipOutCodes stays all zero.
		if(_doesClipping)
		{
			outCode = _clipCheck(clipPoints, clipOutCodes);
		}
		if (outCode==0)	
		{   					
			// No need for clipping
			ArrayPointFloat3 p = new ArrayPointFloat3(points.getDimensions());
			for (int pnt = 0; pnt < clipPoints.getNumValues(); pnt++)
			{
				p.setValue(pnt, clipPoints.getValue(pnt).project());
			}
    		if(_renState._eRenMode == RenderModeEnum.DRAW)
    		{
    			if (_sorter != null)
    				_sorter.addTriangles(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1);
    			else
    				triangleCallback(p, colorSource, colors, null, texture, textureCoords, RenderDataSourceEnum.NONE, null, pointsEye, labelSource, labels, label1Source, labels1, null);
    		}
    		else
    			_pickTriangles(p);
            // The return keeps an unclipped batch out of the cull loop and the clipper.
            return;
        }
		
		// if an element is totally out, do not display
		for(int i=0; i< _getNumClipPlanes()+6; i++)
    		if(clipOutCodes[i]==_gdOutMasks[points.getNumValues()])
    			return;
				
		// This is reached only when at least one point is out and no plane has every point out.
		_clipTriangles(clipPoints, colorSource, colors, mapping, texture, textureCoords, floatSource, floats, labelSource, labels, label1Source, labels1, ignoreZ, pointsEye, clipOutCodes);
    }
  	/**
	 * Clipping of lines is performed one pair at a time
	 *	
	 * @param tmppointp					Transformed points
	 * @param colorSource				The color data location. Can be Node, Cell, or CellSet. If Node, it is interpolated over each segment.
	 * @param colors					The colors. Can be ArrayColor, or ArrayFloat, ArrayByte, ArrayShort, ArrayInt (packed into a color using the color map, if provided.) 
	 * @param floats0					Non color, non mapping data
	 * @param labelSource				The label data location. Can Cell or CellSet.
	 * @param labels					The arbitrary string labels associated with this cell or cell set.
	 * @param bytes					The hit test ids associated with the nodes.  These may be drawn with integer colors.
	 * @param outcodes					Outcodes for each point to each view plane
	 */	
    protected void _clipLines(ArrayPointFloat4 tmppointp,
    						RenderDataSourceEnum colorSource, Array colors, IDataMap mapping,  
                            RenderDataSourceEnum labelSource, ArrayString labels, RenderDataSourceEnum floatSource, ArrayFloat floats0, 
                            RenderDataSourceEnum byteSource, ArrayByte bytes , RenderDataSourceEnum label1Source, ArrayString labels1, 
                            ArrayFloat floats1, int[] outcodes)
    {
		// In allAnd and allOr, bit 2i ends up holding the combined result for line i's two ends,
		// points 2i and 2i+1.
		int allOr = 0;
		int allAnd = 0;
		int numPlanes = _getNumClipPlanes()+6;
		int i;

		for(i=0; i< numPlanes; i++)
		{
    		// Example: line 1 uses points 2 and 3. A plane outcode of 0b1100 shifted right gives
    		// 0b0110, and ANDing them gives 0b0100, so bit 2 is set and line 1 is dropped.
    		allAnd |= (outcodes[i] & (outcodes[i] >> 1));// find planes on which both ends of a line are out
    		// If either end of a line is out on any plane, the line's even bit is set here and the
    		// line goes to the clipper.
    		allOr |= (outcodes[i] | (outcodes[i] >> 1));// find planes on which either end of a line is out
		}

		final int lineStep = 2;
		// Points are taken in pairs, so an odd trailing point is ignored.
		int numLines = tmppointp.getNumValues()/lineStep;
		// Only even bits are tested. The odd bits mix the end of one line with the start of the
		// next and are never read.
		int mask = 0x1;
		for(i=0; i < numLines; i++, mask <<= lineStep)
		{
			int pointIndex = lineStep*i;
    		// A line is dropped only when both ends are out on the same plane. Ends that are out
    		// on different planes are clipped instead.
    		if ((allAnd & mask)!=0 ) // if the outcodes will remove this line turn off
    			continue;
    		if ((allOr & mask)==0 ) // if no outcode touches this line then no clipping is needed
    		{
    			// The line is fully inside, so its two points are projected as they are.
    			ArrayPointFloat3 p = new ArrayPointFloat3(new Dimensions(lineStep));
    			for (int iNode = 0; iNode < lineStep; iNode++)
    			{
    				p.setValue(iNode, tmppointp.getValue(pointIndex+iNode).project());
    			}
    			ArrayColor color2 = null;
    	    	if (colors!=null)
    	    	{
    	    		// Slicing rule for every attribute: NODE takes two entries starting at
    	    		// pointIndex, CELL takes entry i, and CELL_SET passes the whole array. Any
    	    		// other source leaves the slice null.
    	    		if(colorSource == RenderDataSourceEnum.NODE)
    	    			color2 = new ArrayColor(colors.getSubarray(pointIndex,lineStep));
    	    		else if(colorSource == RenderDataSourceEnum.CELL)
    	    			color2 = new ArrayColor(colors.getSubarray(i, 1));
    	    		else if(colorSource == RenderDataSourceEnum.CELL_SET)
    	    			color2 = new ArrayColor(colors);
    	    	}
    	    	ArrayString labels2 = null;
    	    	if (labels!=null)
    	    	{
    	    		// Labels have no NODE case, so node-located labels reach the output as null.
    	    		if (labelSource == RenderDataSourceEnum.CELL)
						labels2 = new ArrayString(labels.getSubarray(i, 1));
					else if (labelSource == RenderDataSourceEnum.CELL_SET)
						labels2 = labels;
    	    	}
    	    	ArrayString labels3 = null;
    	    	if (labels1!=null)
    	    	{
    	    		if (label1Source == RenderDataSourceEnum.CELL)
    	    			labels3 = new ArrayString(labels1.getSubarray(i, 1));
    	    		else if (label1Source == RenderDataSourceEnum.CELL_SET)
    	    			labels3 = labels1;
    	    	}
    	    	ArrayFloat floats2 = null;
    	    	if (floats0!=null)
    	    	{
    	      		if (floatSource == RenderDataSourceEnum.NODE)
    	      			floats2 = new ArrayFloat(floats0.getSubarray(pointIndex, lineStep));
    				else if (floatSource == RenderDataSourceEnum.CELL)
    	    			floats2 = new ArrayFloat(floats0.getSubarray(i, 1));
    				else if (floatSource == RenderDataSourceEnum.CELL_SET)
    	    			floats2 = new ArrayFloat(floats0);
    	    	}
    	    	ArrayByte bytes2 = null;
    	    	if (bytes!=null)
    	    	{
    				if (byteSource == RenderDataSourceEnum.NODE)
    	    			bytes2 = new ArrayByte(bytes.getSubarray(pointIndex, lineStep));
    				else if (byteSource == RenderDataSourceEnum.CELL)
    	    			bytes2 = new ArrayByte(bytes.getSubarray(i, 1));
    				else if (byteSource == RenderDataSourceEnum.CELL_SET)
    	    			bytes2 = new ArrayByte(bytes);
    	    	}
    	    	ArrayFloat floats3 = null;
    	    	if (floats1!=null)
    	    	{
    	      		// floats1 is always sliced per node, whatever the float source is.
    	      		floats3 = new ArrayFloat(floats1.getSubarray(pointIndex, lineStep));
    	    	}
    			if(_renState._eRenMode == RenderModeEnum.DRAW)
    			{
    				if (_sorter != null)
    					_sorter.addLines(p, colorSource, color2, mapping, labelSource, labels2, floatSource, floats2, byteSource, bytes2, label1Source, labels3, floats3);
    				else
    					lineCallback(p, colorSource, color2, null, labelSource, labels2, floatSource, floats2, byteSource, bytes2, label1Source, labels3, floats3, null);
    			}
    			else
    				_pickLines(p);	
        		continue;
    		}
    		// else the line crosses a plane and must be clipped
    		int pointOutcodes[] = new int[32];
    		int localI;
    		for(localI=0; localI < _getNumClipPlanes()+6; localI++)
    		{
    			// This keeps only this line's two bits: bit 0 is the start point and bit 1 is the
    			// end. Example: pointIndex 4 with outcode 0b110000 gives 0b11, so both ends are
    			// out on that plane.
    			pointOutcodes[localI] = (outcodes[localI]>>pointIndex) & 0x3;
    		}

    		// The clipper gets the unprojected four-component points, so the clipping happens
    		// before projection.
    		ArrayPointFloat4 pointPArray = new ArrayPointFloat4(tmppointp.getSubarray(pointIndex,lineStep));
			ArrayColor color2 = null;
	    	if (colors!=null)
	    	{
	    		if(colorSource == RenderDataSourceEnum.NODE)
	    			color2 = new ArrayColor(colors.getSubarray(pointIndex,lineStep));
	    		else if(colorSource == RenderDataSourceEnum.CELL)
	    			color2 = new ArrayColor(colors.getSubarray(i, 1));
				else if(colorSource == RenderDataSourceEnum.CELL_SET)
	    			color2 = new ArrayColor(colors);
	    	}
			ArrayString labels2 = null;
	    	if (labels!=null)
	    	{
				if (labelSource == RenderDataSourceEnum.CELL)
					labels2 = new ArrayString(labels.getSubarray(i, 1));
				else if (labelSource == RenderDataSourceEnum.CELL_SET)
					labels2 = labels;
	    	}
	    	ArrayString labels3 = null;
	    	if (labels1!=null)
	    	{
	    		if (label1Source == RenderDataSourceEnum.CELL)
	    			labels3 = new ArrayString(labels1.getSubarray(i, 1));
	    		else if (label1Source == RenderDataSourceEnum.CELL_SET)
	    			labels3 = labels1;
	    	}
			ArrayFloat floats2 = null;
	    	if (floats0!=null)
	    	{
	      		if (floatSource == RenderDataSourceEnum.NODE)
	      			floats2 = new ArrayFloat(floats0.getSubarray(pointIndex, lineStep));
				else if (floatSource == RenderDataSourceEnum.CELL)
	    			floats2 = new ArrayFloat(floats0.getSubarray(i, 1));
				else if (floatSource == RenderDataSourceEnum.CELL_SET)
	    			floats2 = new ArrayFloat(floats0);
	    	}
	    	ArrayByte bytes2 = null;
	    	if (bytes!=null)
	    	{
				if (byteSource == RenderDataSourceEnum.NODE)
	    			bytes2 = new ArrayByte(bytes.getSubarray(pointIndex, lineStep));
				else if (byteSource == RenderDataSourceEnum.CELL)
	    			bytes2 = new ArrayByte(bytes.getSubarray(i, 1));
				else if (byteSource == RenderDataSourceEnum.CELL_SET)
	    			bytes2 = new ArrayByte(bytes);
	    	}
			ArrayFloat floats3 = null;
	    	if (floats1!=null)
	    	{
	      		floats3 = new ArrayFloat(floats1.getSubarray(pointIndex, lineStep));
	    	}
    		// The clipper receives the same per-line slices as the unclipped path, plus the
    		// two-bit outcodes for each plane.
    		_lineClipper(pointPArray, colorSource, color2, mapping, labelSource, labels2, floatSource, floats2, byteSource, bytes2,
    				label1Source, labels3, floats3, pointOutcodes); 
    	}
    }

    //////////////////////////////////////////////////////////////////////////
    // Protected Methods
    //////////////////////////////////////////////////////////////////////////

    // Clips 3D text quads against the clip planes; quads that are fully in are rendered
    // directly, quads that are partially out are clipped recursively.
    protected void _clip3DText(ArrayPointFloat4 points, ArrayString labels, boolean billboard, RenderDataSourceEnum eRenDataSource,
                               Array colorLabels, IDataMap dataMap, RenderDataSourceEnum eLabelDataSource, ArrayString nameLabels,
                               RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels, int clipCodes[]) {

        int outCode = 0;
        int andCode = 0;

        // There are always six planes plus the extra clip planes, and clipCodes holds one entry
        // per plane.
        int nNumClipPlanes = 6 + _getNumClipPlanes();

        for (int i = 0; i < nNumClipPlanes; i++) {
            // A quad's bit 4*i stays set only when all four of its vertex bits (4*i to 4*i+3) are
            // set for the same plane, meaning the whole quad lies outside that plane. For example,
            // a code of 0xF0 sets bit 4, so quad 1 is rejected. Bits at other positions mix
            // neighbouring quads and are never tested.
            andCode |= (clipCodes[i] & ((clipCodes[i] >> 1) & ((clipCodes[i] >> 2) & (clipCodes[i] >> 3))));
            // Bit 4*i is set when any vertex of quad i is outside any plane; such quads need
            // clipping.
            outCode |= clipCodes[i] | (clipCodes[i] >> 1) | (clipCodes[i] >> 2) | (clipCodes[i] >> 3);
        }

        // Resolve three dimensional labels for the quad.
        int nNumQuads = points.getNumValues() / 4;
        for (int i = 0; i < nNumQuads; i++) {
            // Quad i owns bits 4*i to 4*i+3 of every plane's code, so one int holds at most eight
            // quads. Past that, the shift count wraps and the wrong bits are tested.
            int nInOut = 1 << (4 * i);
            // This is a trivial rejection: every vertex lies beyond a single plane, so no part of
            // the quad can be visible.
            if ((andCode & nInOut) != 0) {
                continue;
            }

            if ((outCode & nInOut) == 0) {

                // The quad was completely in, so render it.
                ArrayPointFloat3 pointsIn = new ArrayPointFloat3(new Dimensions(4));
                for (int j = 0; j < 4; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) points.getValue(4 * i + j);

                    PointFloat3 pointFloat3_ = pointFloat4_.project();

                    pointsIn.setValue(j, pointFloat3_);
                }

                // Labels are one per quad, taken at index i.
                ArrayString arrLabels = new ArrayString(labels.getSubarray(i, 1));

                ArrayColor arrColors = null;
                if (colorLabels != null) {
                    if (eRenDataSource == RenderDataSourceEnum.NODE) {
                        arrColors = new ArrayColor(colorLabels.getSubarray(i, 1));
                    } else if (eRenDataSource == RenderDataSourceEnum.CELL) {
                        arrColors = new ArrayColor(colorLabels.getSubarray(i, 1));
                    } else if (eRenDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrColors = new ArrayColor(colorLabels);
                    }
                }

                ArrayString arrNameLabels = null;
                if (nameLabels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrNameLabels = new ArrayString(nameLabels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrNameLabels = nameLabels;
                    }
                }
                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }
                // When a sorter is set, geometry goes only to the sorter and the callback is not
                // called.
                if (_sorter != null) {
                    _sorter.add3DText(pointsIn, arrLabels, billboard, eRenDataSource, arrColors, null, eLabelDataSource,
                                      arrNameLabels, eWeightDataSource, arrWeightLabels);
                } else {
                    threedTextCallback(pointsIn, arrLabels, billboard, eRenDataSource, arrColors, null, eLabelDataSource, arrNameLabels,
                                       eWeightDataSource, arrWeightLabels, null);
                }
            } else {

                // The quad is partially out; clip it plane by plane.
                // Initialize the intermediate value array.
                int nClipBuf[] = new int[32];

                // Pull down the flags associated to the specified quad.
                for (int j = 0; j < 6 + _getNumClipPlanes(); j++) {
                    // This moves quad i's four vertex bits down to bits 0..3, the per-vertex
                    // layout the recursive clipper reads; for i = 2 it takes bits 8..11. nClipBuf
                    // has 32 slots, so six plus the extra planes must not exceed 32.
                    nClipBuf[j] = (clipCodes[j] >> (4 * i) & 0xF);
                }

                // Create a new PointFloat4 for the specified range.
                ArrayPointFloat4 pointsIn = new ArrayPointFloat4(points.getSubarray(4 * i, 4));

                Color cColor;

                // On this path, colorLabels must be a non-null ArrayColor for NODE and CELL
                // sources, and the quad's colour is read at index i. CELL_SET reads the single
                // entry 0, and any other source uses the render state's text colour.
                if (eRenDataSource == RenderDataSourceEnum.NODE || eRenDataSource == RenderDataSourceEnum.CELL) {
                    cColor = ((ArrayColor) colorLabels).getValue(i);
                } else if (eRenDataSource == RenderDataSourceEnum.CELL_SET) {
                    cColor = ((ArrayColor) colorLabels).getValue(0);
                } else {
                    cColor = _renState._textColor;
                }

                String szText = labels.getValue(i);

                String szName = null;
                // nameLabels and weightLabels must be non-null whenever their source is CELL or
                // CELL_SET.
                if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                    szName = nameLabels.getValue(i);
                } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                    szName = nameLabels.getValue(0);
                }

                String szWeight = null;
                if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                    szWeight = weightLabels.getValue(i);
                } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                    szWeight = weightLabels.getValue(0);
                }

                // The projected, unclipped corners travel alongside the clipped polygon so that
                // the final call still receives the whole quad.
                ArrayPointFloat3 pointsOut = new ArrayPointFloat3(new Dimensions(4));
                for (int j = 0; j < 4; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) points.getValue(4 * i + j);

                    PointFloat3 pointFloat3_ = pointFloat4_.project();
                    pointsOut.setValue(j, pointFloat3_);
                }
                _recursive3DTextClipper(pointsIn, pointsOut, szText, billboard, cColor, szName, szWeight, 0, nClipBuf);
            }
        }
    }

    /**
     * This is the triangle counterpart of _clip3DText. Each plane's code holds three vertex bits
     * per triangle. Fully-out triangles are dropped, fully-in ones are drawn or picked directly,
     * and the rest go to the recursive clipper starting at plane 0.
     */
    protected void _clipTriangles(ArrayPointFloat4 pointFloat4A, RenderDataSourceEnum eColorDataSource, Array colorDataArray,
                                  IDataMap dataMap, ArrayColor vertexColorsA, ArrayColor vertexColorsB,
                                  RenderDataSourceEnum eUVDataSource, ArrayFloat uvData, RenderDataSourceEnum eLabelDataSource,
                                  ArrayString labels, RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels,
                                  boolean bUseNormals, ArrayPointFloat3 pointFloatA, int clipCodes[]) {

        int outCode = 0;
        int andCode = 0;
        ArrayPointFloat3 pointsOut;

        int nNumClipPlanes = 6 + _getNumClipPlanes();

        for (int i = 0; i < nNumClipPlanes; i++) {
            // Bit 3*i survives only if vertices 3*i to 3*i+2 are all outside the same plane; for
            // example, a code of 0x38 rejects triangle 1.
            andCode |= (clipCodes[i] & ((clipCodes[i] >> 1) & ((clipCodes[i] >> 2))));
            outCode |= clipCodes[i] | (clipCodes[i] >> 1) | (clipCodes[i] >> 2);
        }

        // Render the triangles piecewise.
        int nNumTriangles = pointFloat4A.getNumValues() / 3;
        // One output array is refilled for every fully-in triangle rather than allocated per
        // triangle.
        pointsOut = new ArrayPointFloat3(new Dimensions(3));
        for (int i = 0; i < nNumTriangles; i++) {
            // Triangle i owns bits 3*i to 3*i+2, so one int covers at most ten triangles.
            int nInOut = 1 << (3 * i);
            if ((andCode & nInOut) != 0) {
                continue;
            }
            if ((outCode & nInOut) == 0) {

                // The triangle was completely in the viewing volume.
                for (int j = 0; j < 3; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) pointFloat4A.getValue(3 * i + j);
                    PointFloat3 pointFloat3_ = pointFloat4_.project();
                    pointsOut.setValue(j, pointFloat3_);
                }

                ArrayColor vertexColors0 = null;
                ArrayColor vertexColors1 = null;
                ArrayColor vertexColors2 = null;

                // NODE colours come three per triangle starting at 3*i, CELL colours come one per
                // triangle at i, and CELL_SET passes the whole array for every triangle.
                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(3 * i, 3));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(i, 1));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(i, 1));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(i, 1));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL_SET) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray);
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = vertexColorsA;
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = vertexColorsB;
                    }
                }

                ArrayPointFloat3 normal = null;
                if (bUseNormals) {
                    // Normals are read three per triangle, so when bUseNormals is set, pointFloatA
                    // must be non-null and hold three entries per triangle.
                    normal = new ArrayPointFloat3(pointFloatA.getSubarray(3 * i, 3));
                }

                ArrayString arrLabels = null;
                if (labels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrLabels = new ArrayString(labels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrLabels = labels;
                    }
                }

                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }

                // Outside DRAW mode the triangle is only hit-tested, and nothing is sent to the
                // sorter or the callback.
                if (_renState._eRenMode == RenderModeEnum.DRAW) {
                    if (_sorter != null) {
                        _sorter.addTriangles(pointsOut, eColorDataSource, vertexColors0, null, vertexColors1, vertexColors2,
                                             RenderDataSourceEnum.NONE, null, normal, eLabelDataSource, arrLabels, eWeightDataSource,
                                             arrWeightLabels);
                    } else {
                        triangleCallback(pointsOut, eColorDataSource, vertexColors0, null, vertexColors1, vertexColors2,
                                         RenderDataSourceEnum.NONE, null, normal, eLabelDataSource, arrLabels, eWeightDataSource,
                                         arrWeightLabels, null);
                    }
                } else {
                    _pickTriangles(pointsOut);
                }
            } else {

                // The triangle is partially out; pull down its flags.
                int nClipBuf[] = new int[32];

                for (int j = 0; j < 6 + _getNumClipPlanes(); j++) {
                    // This is the same extraction with three bits: triangle 2 takes bits 6..8.
                    nClipBuf[j] = (clipCodes[j] >> (3 * i) & 0x7);
                }
                // Create a new PointFloat4 for the specified range.

                ArrayPointFloat4 pointsIn = new ArrayPointFloat4(pointFloat4A.getSubarray(3 * i, 3));

                ArrayColor vertexColors0 = null;
                ArrayColor vertexColors1 = null;
                ArrayColor vertexColors2 = null;

                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(3 * i, 3));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(i, 1));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(i, 1));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(i, 1));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL_SET) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray);
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = vertexColorsA;
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = vertexColorsB;
                    }
                }

                ArrayPointFloat3 normal = null;
                if (bUseNormals) {
                    normal = new ArrayPointFloat3(pointFloatA.getSubarray(3 * i, 3));
                }

                ArrayString arrLabels = null;
                if (labels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrLabels = new ArrayString(labels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrLabels = labels;
                    }
                }

                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }

                // UV data is not forwarded; the clipper receives NONE and null for it.
                _recursiveTriangleClipper(pointsIn, eColorDataSource, vertexColors0, dataMap, vertexColors1, vertexColors2,
                                          RenderDataSourceEnum.NONE, null, eLabelDataSource, arrLabels, eWeightDataSource,
                                          arrWeightLabels, bUseNormals, normal, 0, nClipBuf);
            }
        }
    }

    // Clips a single line segment against the clip planes, then renders or picks the result.
    protected void _lineClipper(ArrayPointFloat4 pointFloat4_, RenderDataSourceEnum eColorDataSource, Array colorDataArray,
                                IDataMap dataMap, RenderDataSourceEnum eLabelDataSource, ArrayString labels,
                                RenderDataSourceEnum eWeightDataSource, ArrayFloat weightData, RenderDataSourceEnum eByteDataSource,
                                ArrayByte byteData, RenderDataSourceEnum eNameDataSource, ArrayString nameLabels,
                                ArrayFloat pointDataArray, int[] clipCodes) {

        int i;

        ArrayColor colorDataArray_ = null;
        // Endpoint colours are copied into a new two-element array because interpolated colours
        // are written back into it as the endpoints move.
        if (eColorDataSource == RenderDataSourceEnum.NODE) {
            colorDataArray_ = new ArrayColor(new Dimensions(2));
            ArrayColor colorDataArray0 = new ArrayColor(colorDataArray);
            colorDataArray_.setValue(0, colorDataArray0.getValue(0));
            colorDataArray_.setValue(1, colorDataArray0.getValue(1));
        } else if (eColorDataSource != RenderDataSourceEnum.NONE) {
            colorDataArray_ = new ArrayColor(colorDataArray);
        }

        // Copy the per-point data values of the two endpoints.
        ArrayFloat pointDataArray_ = null;
        // pointDataArray must hold at least two values. Its first two values are copied so the
        // clipped endpoints can take interpolated values.
        if (pointDataArray != null) {
            pointDataArray_ = new ArrayFloat(new Dimensions(2));
            pointDataArray_.setValue(0, pointDataArray.getValue(0));
            pointDataArray_.setValue(1, pointDataArray.getValue(1));
        }

        // Clip the line against each plane.
        for (i = 0; i < 6 + _getNumClipPlanes(); i++) {
            // Each plane's code has bit 0 for endpoint 0 and bit 1 for endpoint 1. Only codes 1
            // and 2, where exactly one endpoint is out, split the segment; codes 0 and 3 are left
            // as they are.
            if (((clipCodes[i] ^ (clipCodes[i] >> 1)) & 0x1) != 0) {
                // Determine where to split the segment.
                float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(0), (PointFloat4) pointFloat4_.getValue(1), i);

                PointFloat4 pointFloat4_0 = _interpolate((PointFloat4) pointFloat4_.getValue(0),
                                                         (PointFloat4) pointFloat4_.getValue(1), t);

                Color newColor = null;
                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    newColor = _interpolate((Color) colorDataArray_.getValue(0), (Color) colorDataArray_.getValue(1), t);
                }

                float newMultiVal = 0.0f;
                if (pointDataArray != null) {
                    newMultiVal = _interpolate((float) pointDataArray_.getValue(0), (float) pointDataArray_.getValue(1), t);
                }

                // Endpoint 0 was the outside one, so it is replaced by the intersection; endpoint
                // 1 and its bit are kept. The caller's point array and clipCodes are changed in
                // place.
                if ((clipCodes[i] & 0x1) != 0) {
                    pointFloat4_.setValue(0, pointFloat4_0);
                    if (eColorDataSource == RenderDataSourceEnum.NODE) {
                        colorDataArray_.setValue(0, newColor);
                    }
                    if (pointDataArray != null) {
                        pointDataArray_.setValue(0, newMultiVal);
                    }
                    // The moved endpoint must be rechecked against every plane after i. Bit 1 is
                    // kept and bit 0 is recomputed. If both bits end up set, the remaining segment
                    // lies outside plane j and the method returns without drawing or picking.
                    for (int j = i + 1; j < 6 + _getNumClipPlanes(); j++) {
                        int newCode = _regenOutcode(pointFloat4_0, j, i);
                        clipCodes[j] &= 0x2;
                        clipCodes[j] |= newCode;
                        if (clipCodes[j] == 0x3) {
                            return;
                        }
                    }
                } else {
                    pointFloat4_.setValue(1, pointFloat4_0);
                    if (eColorDataSource == RenderDataSourceEnum.NODE) {
                        colorDataArray_.setValue(1, newColor);
                    }
                    if (pointDataArray != null) {
                        pointDataArray_.setValue(1, newMultiVal);
                    }
                    for (int j = i + 1; j < 6 + _getNumClipPlanes(); j++) {
                        int newCode = _regenOutcode(pointFloat4_0, j, i);
                        // This mirrors the loop above: bit 0 is kept and the new outcode is
                        // shifted into bit 1.
                        clipCodes[j] &= 0x1;
                        clipCodes[j] |= (newCode << 1);
                        if (clipCodes[j] == 0x3) {
                            return;
                        }
                    }
                }
                // Both endpoints are now on the inside of plane i.
                clipCodes[i] = 0;
            }
        }

        // Project the modified line.
        ArrayPointFloat3 pointsOut = new ArrayPointFloat3(new Dimensions(2));
        for (int j = 0; j < 2; j++) {
            PointFloat3 pointFloat3_ = ((PointFloat4) pointFloat4_.getValue(j)).project();
            pointsOut.setValue(j, pointFloat3_);
        }

        // DRAW mode renders the clipped segment; any other mode only picks it.
        if (_renState._eRenMode == RenderModeEnum.DRAW) {
            if (_sorter != null) {
                _sorter.addLines(pointsOut, eColorDataSource, colorDataArray_, null, eLabelDataSource, labels, eWeightDataSource,
                                 weightData, eByteDataSource, byteData, eNameDataSource, nameLabels, pointDataArray_);
            } else {
                lineCallback(pointsOut, eColorDataSource, colorDataArray_, null, eLabelDataSource, labels, eWeightDataSource,
                             weightData, eByteDataSource, byteData, eNameDataSource, nameLabels, pointDataArray_, null);
            }
        } else {
            _pickLines(pointsOut);
        }
    }

    // Clips the 3D text polygon against each plane in turn, starting with plane nClipNum,
    // and renders it once all planes are done.
    protected void _recursive3DTextClipper(ArrayPointFloat4 pointFloat4_, ArrayPointFloat3 pointFloatR,
                                                String arrLabels, boolean bBillboard, Color colorData, String nameLabels,
                                                String weightLabels,
                                                int nClipNum, int[] clipCodes) {

        int nNumInPoints = pointFloat4_.getNumValues();

        // Recursion ends after the last plane, which is six plus the extra planes.
        if (nClipNum == 6 + _getNumClipPlanes()) {

            // All planes have been processed; render the clipped label.
            ArrayPointFloat3 pointFloat3A3 = new ArrayPointFloat3(new Dimensions(nNumInPoints + 4));

            for (int j = 0; j < 4; j++) {
                PointFloat3 pointFloat3_ = (PointFloat3) pointFloatR.getValue(j);

                pointFloat3A3.setValue(j, pointFloat3_);
            }
            for (int j = 0; j < nNumInPoints; j++) {
                PointFloat4 pointFloat4_0 = (PointFloat4) pointFloat4_.getValue(j);

                PointFloat3 pointFloat3_ = pointFloat4_0.project();

                pointFloat3A3.setValue(4 + j, pointFloat3_);
            }

            ArrayString arrLabels1 = new ArrayString(new Dimensions(1));
            arrLabels1.setValue(0, arrLabels);

            ArrayColor colorDataArray1 = new ArrayColor(new Dimensions(1));
            colorDataArray1.setValue(0, colorData);

            // The name and weight are sent as CELL data only when present; otherwise they are sent
            // as NONE with a null array.
            RenderDataSourceEnum eNameDataSource = RenderDataSourceEnum.NONE;
            ArrayString arrNameLabels = null;
            if (nameLabels != null) {
                arrNameLabels = new ArrayString(new Dimensions(1));
                arrNameLabels.setValue(0, nameLabels);
                eNameDataSource = RenderDataSourceEnum.CELL;
            }
            RenderDataSourceEnum eWeightDataSource = RenderDataSourceEnum.NONE;
            ArrayString arrWeightLabels = null;
            if (weightLabels != null) {
                arrWeightLabels = new ArrayString(new Dimensions(1));
                arrWeightLabels.setValue(0, weightLabels);
                eWeightDataSource = RenderDataSourceEnum.CELL;
            }

            if (_sorter != null) {
                _sorter.add3DText(pointFloat3A3, arrLabels1, bBillboard, RenderDataSourceEnum.CELL, colorDataArray1, null,
                                  eNameDataSource, arrNameLabels, eWeightDataSource, arrWeightLabels);
            } else {
                threedTextCallback(pointFloat3A3, arrLabels1, bBillboard, RenderDataSourceEnum.CELL, colorDataArray1, null,
                                   eNameDataSource, arrNameLabels, eWeightDataSource, arrWeightLabels, null);
            }
        } else if ((clipCodes[nClipNum] & 0xF) == 0) {

            // This polygon plane was inbound.
            _recursive3DTextClipper(pointFloat4_, pointFloatR, arrLabels, bBillboard, colorData, nameLabels, weightLabels,
                                    nClipNum + 1, clipCodes);
        } else if ((clipCodes[nClipNum] & 0xF) == ((1 << nNumInPoints) - 1)) {

            // This polygon plane was a bit bucket.
        } else {

            // The polygon straddles this plane.
            ArrayPointFloat4 pointFloat4_0 = new ArrayPointFloat4(new Dimensions(0));

            // This starts with the bit of the last vertex, so the first edge handled runs from the
            // last vertex back to vertex 0.
            int nStartSide = 1 << (nNumInPoints - 1);
            for (int j = 0; j < nNumInPoints; j++) {
                int nPrevPt = (j + nNumInPoints - 1) % nNumInPoints;
                int nCrntSide = (1 << j);
                // This is the Sutherland–Hodgman step for the edge from prev to j. Entering the
                // outside adds only the intersection. Leaving the outside adds the intersection
                // and then vertex j. Staying inside adds vertex j, and staying outside adds
                // nothing. For example, a quad with code 0b0011 yields intersection(3,0),
                // intersection(1,2), v2 and v3.
                if (((clipCodes[nClipNum] & 0xF) & nCrntSide) != 0) {
                    if (((clipCodes[nClipNum] & 0xF) & nStartSide) == 0) {
                        float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(nPrevPt), (PointFloat4) pointFloat4_.getValue(j),
                                                 nClipNum);
                        PointFloat4 pointFloat4_1 = _interpolate((PointFloat4) pointFloat4_.getValue(nPrevPt),
                                                                 (PointFloat4) pointFloat4_.getValue(j), t);

                        pointFloat4_0.pushBack(pointFloat4_1);
                    }
                } else {
                    if (((clipCodes[nClipNum] & 0xF) & nStartSide) != 0) {
                        float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(nPrevPt), (PointFloat4) pointFloat4_.getValue(j),
                                                 nClipNum);
                        PointFloat4 pointFloat4_1 = _interpolate((PointFloat4) pointFloat4_.getValue(nPrevPt),
                                                                 (PointFloat4) pointFloat4_.getValue(j), t);

                        pointFloat4_0.pushBack(pointFloat4_1);
                    }
                    pointFloat4_0.pushBack(pointFloat4_.getValue(j));
                }
                nStartSide = nCrntSide;
            }

            // RecursiveClip the modified polygon for the next plane.
            // Initialize the intermediate value array.
            int nClipBuf[] = new int[32];

            // Generate a list of flags in preparation for the next pass.
            _clipCheck(pointFloat4_0, nClipBuf);

            // nClipBuf was filled by _clipCheck for the new vertex list, because the incoming
            // codes describe the old vertices.
            _recursive3DTextClipper(pointFloat4_0, pointFloatR, arrLabels, bBillboard, colorData, nameLabels, weightLabels,
                                    nClipNum + 1, nClipBuf);
        }
    }

    // Clips a triangle against each plane in turn, starting with plane nClipNum,
    // and renders or picks it once all planes are done.
    protected void _recursiveTriangleClipper(ArrayPointFloat4 pointFloat4_, RenderDataSourceEnum eColorDataSource,
                                                 Array colorDataArray, IDataMap dataMap, ArrayColor vertexColorsA,
                                                 ArrayColor vertexColorsB, RenderDataSourceEnum eUVDataSource, ArrayFloat uvData,
                                                 RenderDataSourceEnum eLabelDataSource, ArrayString labels,
                                                 RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels, boolean bUseNormals,
                                                 ArrayPointFloat3 pointFloatO, int nClipNum, int[] clipCodes) {

        // This table gives the number of set bits in a three-bit code, which is how many vertices
        // lie outside the plane; for example, 0b101 maps to 2.
        int[] nTranslate = {0, 1, 1, 2, 1, 2, 2, 3};

        int nNumInLines = 1;

        // After the last plane the triangle is projected and then drawn or picked, with
        // pointFloatO carrying its normals.
        if (nClipNum == 6 + _getNumClipPlanes()) {
            // All planes have been processed; project the triangle.
            ArrayPointFloat3 pointFloatO_ = new ArrayPointFloat3(new Dimensions(3));
            for (int i = 0; i < 3; i++) {
                PointFloat4 pointFloat4_0 = (PointFloat4) pointFloat4_.getValue(i);

                PointFloat3 pointFloat3_ = pointFloat4_0.project();
                pointFloatO_.setValue(i, pointFloat3_);
            }

            if (_renState._eRenMode == RenderModeEnum.DRAW) {
                if (_sorter != null) {
                    _sorter.addTriangles(pointFloatO_, eColorDataSource, colorDataArray, null, vertexColorsA, vertexColorsB,
                                         RenderDataSourceEnum.NONE, null, pointFloatO, eLabelDataSource, labels, eWeightDataSource,
                                         weightLabels);
                } else {
                    triangleCallback(pointFloatO_, eColorDataSource, colorDataArray, null, vertexColorsA, vertexColorsB,
                                     RenderDataSourceEnum.NONE, null, pointFloatO, eLabelDataSource, labels, eWeightDataSource,
                                     weightLabels, null);
                }
            } else {
                _pickTriangles(pointFloatO_);
            }
            return;
        }

        // Case 0 moves on to the next plane, case 3 drops the triangle, and cases 1 and 2 hand
        // over to the one-out and one-in helpers.
        switch (nTranslate[clipCodes[nClipNum] & 0x7]) {
            case 0:

                // This plane was inbound.
                _recursiveTriangleClipper(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                          eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels,
                                          bUseNormals, pointFloatO, nClipNum + 1, clipCodes);
                return;

            case 1:

                // One point is out.
                int nPivot = 0;

                // The pivot is the single vertex outside this plane.
                if ((clipCodes[nClipNum] & 0x1) == 0x1) {
                    nPivot = 0;
                } else if ((clipCodes[nClipNum] & 0x2) == 0x2) {
                    nPivot = 1;
                } else if ((clipCodes[nClipNum] & 0x4) == 0x4) {
                    nPivot = 2;
                }
                _triangleClipperOneOut(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                       eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels, bUseNormals,
                                       pointFloatO, nClipNum, clipCodes, nPivot);
                break;

            case 2:

                // One point is in.
                nPivot = 0;

                // Here the pivot is the single vertex still inside this plane.
                if ((clipCodes[nClipNum] & 0x1) == 0x0) {
                    nPivot = 0;
                } else if ((clipCodes[nClipNum] & 0x2) == 0x0) {
                    nPivot = 1;
                } else if ((clipCodes[nClipNum] & 0x4) == 0x0) {
                    nPivot = 2;
                }
                _triangleClipperOneIn(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                      eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels, bUseNormals,
                                      pointFloatO, nClipNum, clipCodes, nPivot);
                break;

            case 3:
                // This plane was a bit bucket.
                return;
        }
        // This is reached only after a helper call; cases 0 and 3 return earlier and leave the
        // code as given.
        clipCodes[nClipNum] &= ~(0x7);
    }

    /**
     * Builds a matrix that maps the pick rectangle onto the whole viewport. It is the offset from
     * the rectangle's center to the viewport's center in normalized units, followed by a scale by
     * viewport size over rectangle size. Example: origin 0, width 100, rectangle center 75, width
     * 10 gives xT = 2*(50-75)/10 = -5 and xS = 10.
     */
    private static Matrix4x4 _applyPickMatrix(Matrix4x4 pickMatrix,
            PickRectangle rect, Viewport viewport)
    {
        // Compute the offset

        double xT = 2.0 * (viewport.getOriginX() + viewport.getWidth() / 2.0 - rect.getCenterX())
                / rect.getWidth();
        double yT = 2.0
                * (viewport.getOriginY() + viewport.getHeight() / 2.0 - rect.getCenterY())
                / rect.getHeight();

        // Create the pick matrix

        Matrix4x4 resultMatrix = Matrix4x4.createTranslation(new PointFloat3((float)xT,
                -(float)yT, 0.0F));

        double xS = viewport.getWidth() / rect.getWidth();
        double yS = viewport.getHeight() / rect.getHeight();
        resultMatrix.multiply(Matrix4x4.createScale(xS, yS, 1.0));

        return resultMatrix.multiply(pickMatrix);
    }

    /**
     * If min exceeds max, the result is max.
     */
    private static final float _clampf(float value, float min, float max)
    {
        if (value < min)
            value = min;
        if (value > max)
            value = max;
        return value;
    }

    /**
     * Determines interpolation parameter where edge intersects
     * a clip plane.
     * @param p1 edge point 1
     * @param p2 edge point 2
     * @param edge clip plane
     * @return interpolation parameter
     */
    private float _intersectEdge(PointFloat4 p1, PointFloat4 p2, int edge)
    {
        float t = 1.0f;
        // Solves p2 + t * (p1 - p2) for the plane of the given edge,
        // t is clamped to [0,1].
        float p[] = new float[4];
        p[0] = p1.getX();
        p[1] = p1.getY();
        p[2] = p1.getZ();
        p[3] = p1.getW();

        float l[] = new float[4];
        l[0] = p2.getX();
        l[1] = p2.getY();
        l[2] = p2.getZ();
        l[3] = p2.getW();

        float m[] = new float[4];
        m[0] = p[0] - l[0];
        m[1] = p[1] - l[1];
        m[2] = p[2] - l[2];
        m[3] = p[3] - l[3];

        switch (edge)
        {
        case 0: // x = -w
            t = _clampf(( -l[0] - l[3]) / (m[3] + m[0]), 0.0f, 1.0f);
            break;
        case 1: // x = w
            t = _clampf((l[0] - l[3]) / (m[3] - m[0]), 0.0f, 1.0f);
            break;
        case 2: // y = -w
            t = _clampf(( -l[1] - l[3]) / (m[3] + m[1]), 0.0f, 1.0f);
            break;
        case 3: // y = w
            t = _clampf((l[1] - l[3]) / (m[3] - m[1]), 0.0f, 1.0f);
            break;
        case 4: // z = -w
            t = _clampf(( -l[2] - l[3]) / (m[3] + m[2]), 0.0f, 1.0f);
            break;
        case 5: // z = w
            t = _clampf((l[2] - l[3]) / (m[3] - m[2]), 0.0f, 1.0f);
            break;
        default:
            float[] coeffs = _getClipPlaneCoeffs(edge-6);
            float divisor = 0.0f;
            for(int i=0;i<4;i++)
                divisor += coeffs[i]*m[i];
            if(Common.isZero(divisor))
                t = 1.0f;
            else
            {
                float dividend = 0.0f;
                for(int i=0;i<4;i++)
                    dividend -= coeffs[i]*l[i];
                t = _clampf(dividend/divisor,0.0f,1.0f);
            }
        }
        return (t);

    }

    /**
     * Regenerates the outcode, given a vertex and an edge.
     * @param po Vertex
     * @param currentEdge Edge 
     * @param edge Current clip edge
     * @return 1 if on outside, 0 otherwise
     */
    private int _regenOutcode(PointFloat4 po, int currentEdge, int edge)
    {
        //This outcode is already part of the one that
        //will eventually be generated, so we set it
        if (currentEdge == edge)
        {
            return 0;
        } else
        {

            //Planes of the clip volume
            if (currentEdge < 6)
            {
                // Edges 0 to 5 pair up by axis: edge >> 1 selects x, y or z, and an odd edge tests
                // the +w side. For example, edge 3 tests y > w and edge 4 tests z < -w.
                if ((currentEdge & 0x01) != 0)
                {

                    if (po.getValue(currentEdge >> 1) > po.getW())
                    {
                        return (1);
                    }
                } else
                {
                    if (po.getValue(currentEdge >> 1) < -po.getW())
                    {
                        return (1);
                    }
                }
            }
            else
            {
                float[]planeCoeffs = _getClipPlaneCoeffs(currentEdge-6);
                float dot = po.getValue(0)*planeCoeffs[0]+
                                     po.getValue(1)*planeCoeffs[1]+
                                     po.getValue(2)*planeCoeffs[2]+
                                     po.getValue(3)*planeCoeffs[3];
                if(dot < 0.0f)
                    return 1;
            }

        }
        return (0);
    }

    /**
     * Linear interpolation between two colors.
     * @param c1 Color 1.
     * @param c2 Color 2.
     * @param p Interpolation value. 
     * @return Interpolated color
     */
    private static Color _interpolate(Color c1, Color c2, double p)
    {
        float r = c2.getRed() + ((float)p) * (c1.getRed() - c2.getRed());
        float g = c2.getGreen() + ((float)p) * (c1.getGreen() - c2.getGreen());
        float b = c2.getBlue() + ((float)p) * (c1.getBlue() - c2.getBlue());
        
        return new Color(r/255f,g/255f,b/255f);
    }

    /**
     * Linear interplation between two points
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @param p Interpolation value.
     * @return Interpolated point.
     */
    private static PointFloat4 _interpolate(PointFloat4 p1, PointFloat4 p2,
            double p)
    {
        PointFloat4 p3 = new PointFloat4();
        for(int i=0;i<4;i++)
            p3.setValue(i,(float)(p2.getValue(i) + ((float)p) * (p1.getValue(i) - p2.getValue(i))));
        return p3;
    }

    private static PointFloat3 _interpolate(PointFloat3 p1, PointFloat3 p2,
            double p)
    {
        PointFloat3 p3 = new PointFloat3();
        for(int i=0;i<3;i++)
            p3.setValue(i,(float)(p2.getValue(i) + ((float)p) * (p1.getValue(i) - p2.getValue(i))));
        return p3;
    }

    private static float _interpolate(float v1, float v2, double p)
    {
        float rv = (float)(v2 + ((float)p) * (v1 - v2));
        return rv;
    }

    /** 
     * Combines colors with lighting: each channel becomes
     * color * light factor + final color factor, clamped to [0,1].
     * 
     * @param colors combined colors
     * @param finalColorFactorLevel RenderDataSourceEnum, level of the colors
     * @param combinedLightFactors interpolated (per node or cell) light factors
     * @param finalColorFactor color factor added after modulation
     * @param combinedLightFactorLevel RenderDataSourceEnum, level of the light factors
     * @param defaultFinalColorFactor color used when there are no colors
     * @param inCount number of nodes per cell
     * @return new data level
     */
    private static RenderDataSourceEnum _combineColors(ArrayColor colors,
            RenderDataSourceEnum finalColorFactorLevel,
            ArrayColor combinedLightFactors, ArrayColor finalColorFactor,
            RenderDataSourceEnum combinedLightFactorLevel, Color defaultFinalColorFactor, int inCount)
    {
        // No colors, the default color factor is constant and
        // will be combined with lighting to make the final color.

        if (finalColorFactorLevel == RenderDataSourceEnum.NONE)
        {
            for (int i = 0; i < combinedLightFactors.getNumValues(); i++)
            {
                
                float fr = ((float)defaultFinalColorFactor.getRed()/255f);
                float fg = ((float)defaultFinalColorFactor.getGreen()/255f);
                float fb = ((float)defaultFinalColorFactor.getBlue()/255f);

                Color clf = combinedLightFactors.getValue(i);
                float lfr = clf.getRed()/255f;
                float lfg = clf.getGreen()/255f;
                float lfb = clf.getBlue()/255f;

                float fnr = (fr * lfr);
                float fng = (fg * lfg);
                float fnb = (fb * lfb);

                Color ffc = finalColorFactor.getValue(i);
                float ffr = ffc.getRed()/255f;
                float ffg = ffc.getGreen()/255f;
                float ffb = ffc.getBlue()/255f;

                fnr =  fnr + ffr;
                fng =  fng + ffg;
                fnb =  fnb + ffb;
                
                fnr = _clampf(fnr, 0.0f, 1.0f);
                fng = _clampf(fng, 0.0f, 1.0f);
                fnb = _clampf(fnb, 0.0f, 1.0f);

                colors.setValue(i, new Color(fnr,fng,fnb));
            }

            // Colors now follow the light factors, so their level is returned instead of NONE.
            return combinedLightFactorLevel;

        }

        // Node colors with cell lighting: every cell's light factor
        // applies to its inCount node colors

        if (finalColorFactorLevel == RenderDataSourceEnum.NODE
                && combinedLightFactorLevel == RenderDataSourceEnum.CELL)
        {
            for (int i = 0; i < combinedLightFactors.getNumValues(); i++)
            {
                // Colors are laid out as inCount consecutive nodes per cell. For example, with
                // inCount 3, cell 2 owns entries 6 to 8.
                int arrOff = inCount * i;

                Color clf = combinedLightFactors.getValue(i);
                float finalR = clf.getRed()/255f;
                float finalG = clf.getGreen()/255f;
                float finalB = clf.getBlue()/255f;

                // The final color factor is read once per cell, like the light factor.
                Color ffc = finalColorFactor.getValue(i);
                float ffR = ffc.getRed()/255f;
                float ffG = ffc.getGreen()/255f;
                float ffB = ffc.getBlue()/255f;

                for (int j = 0; j < inCount; j++)
                {
                    Color c2 = colors.getValue(arrOff + j);
                    float fr = c2.getRed()/255f;
                    float fg = c2.getGreen()/255f;
                    float fb = c2.getBlue()/255f;

                    float fnr =  (fr * finalR);
                    float fng =  (fg * finalG);
                    float fnb =  (fb * finalB);
                    
                    fnr =  fnr + ffR;
                    fng =  fng + ffG;
                    fnb =  fnb + ffB;

                    fnr = _clampf(fnr, 0.0f, 1.0f);
                    fng = _clampf(fng, 0.0f, 1.0f);
                    fnb = _clampf(fnb, 0.0f, 1.0f);

                    colors.setValue(arrOff + j, new Color(fnr,fng,fnb));
                    _clampf(fnr, 0.0f, 1.0f);
                }
            }
        }
        else
        {
            // This case works for all other data level combinations

            for (int i = 0; i < colors.getNumValues(); i++)
            {
                Color c2 = colors.getValue(i);
                float fr = c2.getRed()/255f;
                float fg = c2.getGreen()/255f;
                float fb = c2.getBlue()/255f;
                
                Color clf = combinedLightFactors.getValue(i);
                float lfr = clf.getRed()/255f;
                float lfg = clf.getGreen()/255f;
                float lfb = clf.getBlue()/255f;

                Color ffc = finalColorFactor.getValue(i);
                float ffr = ffc.getRed()/255f;
                float ffg = ffc.getGreen()/255f;
                float ffb = ffc.getBlue()/255f;
                
                // Example: color 0.5, light 0.8, final 0.2 gives 0.6. Color 1.0, light 1.0, final
                // 0.3 gives 1.3, which clamps to 1.0.
                float fnr = _clampf(fr * lfr + ffr, 0.0f, 1.0f);
                float fng = _clampf(fg * lfg + ffg, 0.0f, 1.0f);
                float fnb = _clampf(fb * lfb + ffb, 0.0f, 1.0f);
                colors.setValue(i, new Color(fnr,fng,fnb));
            }
        }
        return finalColorFactorLevel;
    }

    /**
     * Performs clip test on a set of vertices.
     * @param inArray vertices.
     * @param outcodes outcodes.
     * @return outcodes of all planes or'ed together
     */
    private int _clipCheck(ArrayPointFloat4 inArray, int[] outcodes)
    {
        int resultAnd;
        int numVertex;
        float xVal, yVal, zVal, wVal;
        numVertex = inArray.getNumValues();

        // The outcodes array must hold at least 6 plus the number of user clip planes entries.
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes[i] = 0;

        //Loop through and compute all the outcodes
        //needed for all 6 edges in one run
        int outcode = 1;
        for (int i = 0; i < numVertex; i++)
        {
            PointFloat4 value = inArray.getValue(i);
            xVal = value.getX();
            yVal = value.getY();
            zVal = value.getZ();
            wVal = value.getW();

            if (xVal < -wVal)
                outcodes[0] |= outcode;
            if (xVal > wVal)
                outcodes[1] |= outcode;
            if (yVal < -wVal)
                outcodes[2] |= outcode;
            if (yVal > wVal)
                outcodes[3] |= outcode;
            if (zVal < -wVal)
                outcodes[4] |= outcode;
            if (zVal > wVal)
                outcodes[5] |= outcode;

            outcode <<= 1;
        }

        //Logically 'OR' the outcodes together, for the regular clip planes
        resultAnd = outcodes[0] | outcodes[1] | outcodes[2] | outcodes[3];
        resultAnd |= outcodes[4] | outcodes[5];

        //If we have any user clip planes, compute these outcodes and combine them as well
        if (_getNumClipPlanes() > 0)
        {
            for (int n = 0; n < _getNumClipPlanes(); n++)
            {
                float[] clipEq = _getClipPlaneCoeffs(n);
                outcode = 1;
                for (int i = 0; i < numVertex; i++)
                {
                    PointFloat4 value = inArray.getValue(i);
                    xVal = value.getX();
                    yVal = value.getY();
                    zVal = value.getZ();
                    wVal = value.getW();
                    // A vertex is outside a user plane when the plane equation evaluated at it is
                    // negative.
                    if((xVal*clipEq[0]+yVal*clipEq[1]+zVal*clipEq[2]+wVal*clipEq[3]) < 0)
                    {
                        outcodes[6+n] |= outcode;
                    }
                    outcode <<= 1;
                }
                resultAnd |= outcodes[6+n];
            }
        }
        return (resultAnd);
    }

    /**
     * Returns the number of user clip planes.
     * @return number of clip planes
     */
    private int _getNumClipPlanes()
    {
        return (0);
    }

    /** 
     * return coefficients of the clip plane.
     * @param index index of the clip plane
     * @return an array of coeffs.
     */
    private float[] _getClipPlaneCoeffs(int index)
    {
        return null;
    }

    private void _validateLights()
    {
    }

    /**
     * Rebuilds the lookup table of x^specularExponent for x in [0,1]
     * when the specular exponent has changed.
     */
    private void _validatePowerTable()
    {
        if (!Common.isEqual(_specularPower, _getSpecularExponent()))
        {
            _specularPower = _getSpecularExponent();
            if (_specularPowerTable == null)
            {
                _specularPowerTable = new float[512];
            }
            for (int i = 0; i < 512; i++)
            {
                // Entry i holds (i/511)^exponent, so entry 0 is 0 and entry 511 is 1.
                _specularPowerTable[i] = (float)Math.pow(i / 511.0, _specularPower);
            }
        }
    }

    private float _getMaterialAmbient()
    {
        return (float)_renState._materialAmbient;
    }

    private float _getMaterialDiffuse()
    {
        return (float)_renState._materialDiffuse;
    }

    private float _getMaterialSpecular()
    {
        return (float)_renState._materialSpecular;
    }

    private float _getSpecularExponent()
    {
        return (float)_renState._materialSpecularExponent;
    }

    private Color _getSpecularColor()
    {
        return _renState._specularColor;
    }

    /**
     * Inputs at or below 0 return 0 and inputs at or above 1 return 1, which holds even for
     * exponent 0. Inside that range the index truncates, e.g. 0.5 gives index 255, so the largest
     * index reached is 510.
     */
    private float _powerTableLookup(float value)
    {
        if (value <= 0.0f)
            return 0.0f;
        if (value >= 1.0f)
            return 1.0f;
        return _specularPowerTable[(int)(value * 511.0f)];
    }

    private Color _getAmbientColor()
    {
        return _ambientColor;
    }

    private int _getNumLights()
    {
        return _lights.size();
    }

    /**
     * Clips a triangle with one vertex outside the current clip plane.
     * The remaining quadrilateral is split into two triangles which are
     * passed on to the next clip plane.
     * @param inArray input vertices.
     * @param inLevel Level of colors
     * @param inColors input colors
     * @param inData data map
     * @param inDataLevel Level of data
     * @param inTextureCoordinates texture coordinates, may be null
     * @param edge Current clipping plane. 
     * @param outcodes outcodes of the input vertices
     * @param intOutcode index of the vertex outside the plane
     */
    protected void _triangleClipperOneOut(ArrayPointFloat4 inArray,
            RenderDataSourceEnum inLevel,
            Array inColors,
            IDataMap inData,
            ArrayColor inColorFactors,
            ArrayColor inBorderColorFactor,
            RenderDataSourceEnum inDataLevel,
            ArrayFloat inAlphaFactors,
            RenderDataSourceEnum inAlphaFactorLevel,
            ArrayString inTextureFactors,
            RenderDataSourceEnum inTextureFactorLevel,
            ArrayString inOffsetFactors,
            boolean useTexturing,
            ArrayPointFloat3 inTextureCoordinates,
            int edge,
            int[] outcodes,
            int intOutcode)
    {
        ArrayPointFloat4 outArray = new ArrayPointFloat4(new Dimensions(3));

        ArrayColor outTmpCol = null;
        ArrayColor outTmpColFac = null;
        ArrayColor outTmpBorderColFac = null;
        ArrayFloat outTmpAlphaFac = null;
        ArrayPointFloat3 outTextureCoordinates = null;

        // Sized for at most 32 planes, so 6 plus the user clip plane count must not exceed 32.
        int outcodes2[] = new int[32];

        // Cell level colors are shared by the new triangles
        if (inLevel == RenderDataSourceEnum.CELL
                || inLevel == RenderDataSourceEnum.CELL_SET)
        {
            if (inColors != null)
            {
                outTmpCol = (ArrayColor)inColors;
            }

            if (inColorFactors != null)
            {
                outTmpColFac = inColorFactors;
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = inBorderColorFactor;
            }
        }

        int intN, intN1;
        // The other two vertices in cyclic order after the outside one. For example, intOutcode 2
        // gives intN 0 and intN1 1. Keeping this order keeps the winding of the input triangle.
        intN = (intOutcode + 1) % 3;
        intN1 = (intOutcode + 2) % 3;

        // First triangle: the two inside vertices and the
        // intersection on the edge intN1 - intOutcode
        outArray.setValue(0,inArray.getValue(intN));
        outArray.setValue(1,inArray.getValue(intN1));
        // The returned t is measured from the second argument toward the first, and _interpolate
        // uses the same convention, so the point pair must be passed to both in the same order.
        float ip1 = _intersectEdge(inArray.getValue(intN1), inArray.getValue(intOutcode), edge);
        outArray.setValue(2, _interpolate(inArray.getValue(intN1),inArray.getValue(intOutcode),ip1));

        // Node-level values are per vertex and are rebuilt as 3-element arrays. The intersection
        // value is interpolated with the same t as its position.
        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol = new ArrayColor(new Dimensions(3));
                Color saveColor = ((ArrayColor)inColors).getValue(intN1);
                outTmpCol.setValue(0,((ArrayColor)inColors).getValue(intN));
                outTmpCol.setValue(1,saveColor);
                outTmpCol.setValue(2, _interpolate(saveColor,((ArrayColor)inColors).getValue(intOutcode),ip1));
            }

            if (inColorFactors != null)
            {
                outTmpColFac = new ArrayColor(new Dimensions(3));
                Color saveColor = inColorFactors.getValue(intN1);
                outTmpColFac.setValue(0,inColorFactors.getValue(intN));
                outTmpColFac.setValue(1,saveColor);
                outTmpColFac.setValue(2, _interpolate(saveColor,inColorFactors.getValue(intOutcode),ip1));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = new ArrayColor(new Dimensions(3));
                Color saveColor = inBorderColorFactor.getValue(intN1);
                outTmpBorderColFac.setValue(0,inBorderColorFactor.getValue(intN));
                outTmpBorderColFac.setValue(1,saveColor);
                outTmpBorderColFac.setValue(2,
                        _interpolate(saveColor,
                                     inBorderColorFactor.getValue(intOutcode),
                                     ip1));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates = new ArrayPointFloat3(new Dimensions(3));
            PointFloat3 saveTextureCoordinate = inTextureCoordinates.getValue(intN1);
            outTextureCoordinates.setValue(0,inTextureCoordinates.getValue(intN));
            outTextureCoordinates.setValue(1,saveTextureCoordinate);
            outTextureCoordinates.setValue(2, _interpolate(saveTextureCoordinate,
                    inTextureCoordinates.getValue(intOutcode), ip1));
        }

        // One bit per vertex of the new triangle
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intN) & 1
                    | ((outcodes[i] >> intN1) & 1) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData, 
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

        // Second triangle: vertex intN, the previous intersection and the
        // intersection on the edge intOutcode - intN

        outArray.setValue(1,outArray.getValue(2));
        float ip2 = _intersectEdge(inArray.getValue(intOutcode), inArray.getValue(intN), edge);
        outArray.setValue(2, _interpolate(inArray.getValue(intOutcode),inArray.getValue(intN),ip2));

        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol.setValue(1,outTmpCol.getValue(2));
                outTmpCol.setValue(2, _interpolate(((ArrayColor)inColors).getValue(intOutcode),((ArrayColor)inColors).getValue(intN),ip2));
            }

            if (inColorFactors != null)
            {
                outTmpColFac.setValue(1,outTmpColFac.getValue(2));
                outTmpColFac.setValue(2, _interpolate(inColorFactors.getValue(intOutcode),inColorFactors.getValue(intN),ip2));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac.setValue(1,outTmpBorderColFac.getValue(2));
                outTmpBorderColFac.setValue(2,_interpolate(inBorderColorFactor.getValue(intOutcode),inBorderColorFactor.getValue(intN),ip2));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates.setValue(1,outTextureCoordinates.getValue(2));
            outTextureCoordinates.setValue(2,_interpolate(inTextureCoordinates.getValue(intOutcode),inTextureCoordinates.getValue(intN),ip2));
        }

        // Bit 0 is intN's original outcode. Bits 1 and 2 are computed for the two intersection
        // points now in slots 1 and 2.
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intN) & 1
                    | _regenOutcode(outArray.getValue(1), i, edge) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData,
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

    }

    /**
     * Two vertices must be clipped.
     * The vertex inside the plane and the two edge intersections form
     * the new triangle, which is passed on to the next clip plane.
     */
    protected void _triangleClipperOneIn(ArrayPointFloat4 inArray,
            RenderDataSourceEnum inLevel,
            Array inColors,
            IDataMap inData,
            ArrayColor inColorFactors,
            ArrayColor inBorderColorFactor,
            RenderDataSourceEnum inDataLevel,
            ArrayFloat inAlphaFactors,
            RenderDataSourceEnum inAlphaFactorLevel,
            ArrayString inTextureFactors,
            RenderDataSourceEnum inTextureFactorLevel,
            ArrayString inOffsetFactors,
            boolean useTexturing,
            ArrayPointFloat3 inTextureCoordinates,
            int edge,
            int[] outcodes,
            int intOutcode)
    {
        ArrayPointFloat4 outArray = new ArrayPointFloat4(new Dimensions(3));

        ArrayColor outTmpCol = null;
        ArrayColor outTmpColFac = null;
        ArrayColor outTmpBorderColFac = null;
        ArrayFloat outTmpAlphaFac = null;
        ArrayPointFloat3 outTextureCoordinates = null;

        int outcodes2[] = new int[32];

        if (inLevel == RenderDataSourceEnum.CELL
                || inLevel == RenderDataSourceEnum.CELL_SET)
        {
            if (inColors != null)
            {
                outTmpCol = (ArrayColor)inColors;
            }

            if (inColorFactors != null)
            {
                outTmpColFac = inColorFactors;
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = inBorderColorFactor;
            }
        }

        int intN, intN1;
        // Here intOutcode indexes the single vertex that is kept. The new triangle is that vertex
        // plus the intersections on its two adjacent edges.
        intN = (intOutcode + 1) % 3;
        intN1 = (intOutcode + 2) % 3;

        outArray.setValue(0,inArray.getValue(intOutcode));
        float ip1 = _intersectEdge(inArray.getValue(intOutcode), inArray.getValue(intN), edge);
        float ip2 = _intersectEdge(inArray.getValue(intN1), inArray.getValue(intOutcode), edge);
        outArray.setValue(1,_interpolate(inArray.getValue(intOutcode),inArray.getValue(intN),ip1));
        outArray.setValue(2, _interpolate(inArray.getValue(intN1),inArray.getValue(intOutcode),ip2));

        if (inLevel == RenderDataSourceEnum.NODE)
        {
            if (inColors != null)
            {
                outTmpCol = new ArrayColor(new Dimensions(3));
                outTmpCol.setValue(0,((ArrayColor)inColors).getValue(intOutcode));
                outTmpCol.setValue(1,_interpolate(((ArrayColor)inColors).getValue(intOutcode),((ArrayColor)inColors).getValue(intN),ip1));
                outTmpCol.setValue(2,_interpolate(((ArrayColor)inColors).getValue(intN1),((ArrayColor)inColors).getValue(intOutcode),ip2));
            }

            if (inColorFactors != null)
            {
                outTmpColFac = new ArrayColor(new Dimensions(3));
                outTmpColFac.setValue(0,inColorFactors.getValue(intOutcode));
                outTmpColFac.setValue(1,_interpolate(inColorFactors.getValue(intOutcode),inColorFactors.getValue(intN),ip1));
                outTmpColFac.setValue(2, _interpolate(inColorFactors.getValue(intN1),inColorFactors.getValue(intOutcode),ip2));
            }

            if (inBorderColorFactor != null)
            {
                outTmpBorderColFac = new ArrayColor(new Dimensions(3));
                outTmpBorderColFac.setValue(0,inBorderColorFactor.getValue(intOutcode));
                outTmpBorderColFac.setValue(1,_interpolate(inBorderColorFactor.getValue(intOutcode),inBorderColorFactor.getValue(intN),ip1));
                outTmpBorderColFac.setValue(2,_interpolate(inBorderColorFactor.getValue(intN1),inBorderColorFactor.getValue(intOutcode),ip2));
            }
        }

        if (inTextureCoordinates != null)
        {
            outTextureCoordinates = new ArrayPointFloat3(new Dimensions(3));
            outTextureCoordinates.setValue(0,inTextureCoordinates.getValue(intOutcode));
            outTextureCoordinates.setValue(1,_interpolate(inTextureCoordinates.getValue(intOutcode),inTextureCoordinates.getValue(intN),ip1));
            outTextureCoordinates.setValue(2, _interpolate(inTextureCoordinates.getValue(intN1),inTextureCoordinates.getValue(intOutcode),ip2));
        }

        //now check for accepted edges
        for (int i = 0; i < 6 + _getNumClipPlanes(); i++)
            outcodes2[i] = (outcodes[i] >> intOutcode) & 1
                    | _regenOutcode(outArray.getValue(1), i, edge) << 1
                    | _regenOutcode(outArray.getValue(2), i, edge) << 2;

        _recursiveTriangleClipper(outArray, inLevel, outTmpCol, inData,
                                  outTmpColFac, outTmpBorderColFac,
                                  inDataLevel, outTmpAlphaFac,
                                  inAlphaFactorLevel, inTextureFactors,
                                  inTextureFactorLevel, inOffsetFactors, useTexturing,
                                  outTextureCoordinates, edge + 1, outcodes2);

    }
    /**
     * Fog processing is performed as a post-processing operation. This function
     * blends the vertex colors of an object towards the background color
     * according to their depth.
     * 
     * @param colors
     *            Vertex colors
     * @param points
     *            Vertex locations
     * @param dataSource
     *            Data location (node, cell, or other)
     * @param cellSize
     *            Cell size (only applies to cell data)
     * @param defaultColor
     *            Default vertex color if no field-data was specified.
     */

    private void _applyFog(ArrayColor colors, ArrayPointFloat3 points,
            RenderDataSourceEnum dataSource, int cellSize, Color defaultColor)
    {
        double fogStartDist = _renState._fogNear;
        double fogEndDist = _renState._fogFar;
        // The blend fraction is (depth - near) / (far - near). Example: near 10, far 20, depth 15
        // gives 0.5. Points nearer than the fog start keep their color, and points beyond the fog
        // end become the background color.
        double invFogRange = 1.0 / (fogEndDist - fogStartDist);
        Color backgroundColor = _renState._background;
        int k;

        // Walk the points from last to first, because for CELL and CELL_SET data the colors array
        // is read at a lower index (k / cellSize, or 0) than the one written at k. Going downward,
        // every read still sees an unfogged input color. Going upward would reuse colors that have
        // already been fogged.
        for (k = points.getNumValues() - 1; k >= 0; --k)
        {
            // For any data source other than NODE, CELL or CELL_SET, every vertex starts from
            // defaultColor.
            Color c = defaultColor;
            if (dataSource == RenderDataSourceEnum.NODE)
            {
                c = colors.getValue(k);
            }
            else if (dataSource == RenderDataSourceEnum.CELL)
            {
                // Cell colors are expanded in place to one entry per vertex, so colors must
                // already hold at least points.getNumValues() entries. Example: with cellSize 3,
                // vertices 0..2 take cell color 0 and vertices 3..5 take cell color 1.
                c = colors.getValue(k / cellSize);
            }
            else if (dataSource == RenderDataSourceEnum.CELL_SET)
            {
                c = colors.getValue(0);
            }
            // The absolute value of the transformed z is used, so the sign convention of
            // camera-space depth does not affect the fog amount.
            double depth = Math.abs(points.getValue(k).getValue(2));
            if (depth > fogEndDist)
            {
                c = backgroundColor;
            }
            else if (depth > fogStartDist)
            {
                c = _interpolate(backgroundColor, c,
                        (depth - fogStartDist) * invFogRange);
            }
            colors.setValue(k, c);
        }
    }

    /**
     * Access the color of one of the lights.
     * 
     * @param lightIndex
     *            Index of the light
     * @return The color of the light
     */

    private Color _getLightColor(int lightIndex)
    {
        // An index outside the light list makes elementAt throw.
        return ((LightStructure) _lights.elementAt(lightIndex)).color;
    }

    private LightTypeEnum _getLightType(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).type;
    }

    private PointFloat3 _getLightDirection(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).direction;
    }

    private PointFloat3 _getLightPosition(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).position;
    }

    /**
     * Clear the list of lighting sources in the scene.
     */

    public void _resetLights()
    {
        // Resetting also returns the ambient light to black, so ambient must be set again after
        // the lights are cleared.
        _ambientColor = Color.black;
        _lights.removeAllElements();
    }

    /**
     * Create a hit-record corresponding to the current geometry item. If a
     * previous record exists and represents the same geometry item, the depth
     * range is extended to include this item.
     */

    private void _createHitRecord(float min_z, float max_z)
    {
        HitRecord current_record = null;
        boolean add_record = true;

        // Record the hit at the minimum pick-level given the hierarchy. That is,
        // if it's node-picking, then create a hit-record indicating the
        // the _currentNode was picked. If it's CellSet picking, specify the
        // current CellSet that was picked. Finally, if it's cell picking,
        // indicate the Node, CellSet, and Cell were hit. Also this grouping
        // means a previous hit-list that covers the current location applies
        // to the current location as well only if the nodes, CellSet, and
        // Cell match.

        long l_min_z = (long) (min_z * 1e12f);
        long l_max_z = (long) (max_z * 1e12f);

        // Only the most recent record is compared. A later piece of an item merges with its
        // earlier piece only if nothing else was recorded in between. Interleaved items therefore
        // produce separate records for the same item.
        if (_hitRecords.size() > 0)
        {
            current_record = (HitRecord) _hitRecords.lastElement();
            // Nodes must have a 1-1 relationship
            if (current_record.getNode() == _currentNode)
            {
                // If it's node-picking then nodes are enough to disambiguate
                if (_renState._eRenMode == RenderModeEnum.PICK_NODES)
                {
                    add_record = false;
                }
                else
                {
                    // Cellsets must have a 1-1 relationship
                    if (current_record.getCellSet() == _currentCellSet)
                    {
                        // If it's cell set picking, node and cell set are
                        // enough
                        if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
                        {
                            add_record = false;
                        }
                        else
                        {
                            // If it's cell picking, the same cell has been hit
                            if (current_record.getCell() == _currentCell)
                            {
                                add_record = false;
                            }
                        }
                    }
                }
            }
        }

        // If the current hit does not match the previous one, or if this
        // is the first record, then we need to create a new one.
        if (add_record)
        {
            _hitRecords.addElement(new HitRecord(l_min_z, l_max_z,
                    _currentNode, _currentCellSet, _currentCell));
        }
        // Otherwise, we're currently processing parts of the same object
        else
        {
            // Check current range, which is record at the end
            // and extend it
            long new_min = current_record.getMinZ();
            long new_max = current_record.getMaxZ();

            // The existing record is replaced by a new one rather than changed, and the new record
            // is appended, so the merged item stays last and can be extended again. If the new
            // depth range lies inside the old one, nothing changes.
            if ((l_min_z < new_min) || (l_max_z > new_max))
            {
                _hitRecords.removeElement(current_record);
                if (l_min_z < new_min)
                {
                    new_min = l_min_z;
                }

                if (l_max_z > new_max)
                {
                    new_max = l_max_z;
                }

                _hitRecords.addElement(new HitRecord(new_min, new_max,
                        _currentNode, _currentCellSet, _currentCell));
            }
        }
    }

    /**
     * Routine that handles the pick-callback for Points
     */

    private void _pickPoints(ArrayPointFloat3 points)
    {
        // Go through each point and record it. 
        for (int i = 0; i < points.getNumValues(); i++)
        {
            float z = points.getValue(i).getValue(2);
            _createHitRecord(z, z);
        }
    }

    /*
     * Routine that handles the pick-callback for 3d text. Each text is given
     * as a quad of 4 points; a hit is recorded over the depth range of each
     * quad.
     */
    private void _pick3DText(ArrayPointFloat3 points, ArrayString text)
    {
        // Go through points in group of 4 (since text uses quads)
        for (int i = 0; i < points.getNumValues() / 4; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per quad, go through 4 points per quad
            for (int j = 0; j < 4; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 4 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 4 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);

        } // for( each point )
    }

    /*
     * Picking for billboarded 3d text works just like ordinary points: a hit
     * is recorded at the depth of each point.
     */
    private void _pickBillboardText(ArrayPointFloat3 points,
            ArrayString nullString)
    {
        for (int i = 0; i < points.getNumValues(); i++)
        {
            float z = points.getValue(i).getValue(2);
            _createHitRecord(z, z);
        }
    }

    /** *********************************************************************
     * Routine that handles the pick-callback for Lines
     ************************************************************************* */
    private void _pickLines(ArrayPointFloat3 points)
    {
        // Each line consists of 2 points
        for (int i = 0; i < points.getNumValues() / 2; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per line, go through 2 points per line
            for (int j = 0; j < 2; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 2 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 2 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);

        } // for( each line )
    }

    /**
     * Routine that handles the pick-callback for LineStrips
     */

    private void _pickLineStrip(ArrayPointFloat3 points)
    {
        // A linestrip generates numPoints-1 line segments (n.b. not a 
        // loop, unlike triangle strip and triangle fans.) 
        // Consider 0 and 1 points (no lines) and 2 points (1 line)
        for (int i = 0; i < points.getNumValues() - 1; i++)
        {
            // Consecutive segments share a vertex (i and i + 1). So n points give n - 1 segments,
            // and 0 or 1 point gives none.
            float min_z = 0;
            float max_z = 0;

            // get min/max per segment, go through its 2 points
            for (int j = 0; j < 2; j++)
            {
                float z = points.getValue(i + j).getValue(2);

                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            }

            // record hit based on the min/max z values of the segment
            _createHitRecord(min_z, max_z);
        }
    }

    /**
     * Routine that handles the pick-callback for trianges
     */

    private void _pickTriangles(ArrayPointFloat3 points)
    {
        // Points are taken three per triangle. Extra points that do not complete a triangle are
        // ignored.
        for (int i = 0; i < points.getNumValues() / 3; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per triangle, go through 3 points per triangle
            for (int j = 0; j < 3; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 3 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 3 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);
        }
    }

    /**
     * Sort the hit records.
     */

    private void _sortAndSaveHitRecords(Vector hitRecords)
    {
        if (hitRecords == null)
        {
            return;
        }
        
        // To stock the hit-records: (1) sort hit-records 
        Misc.heapSort(hitRecords, 0, hitRecords.size(), new HitRecord());

        // (2) copy the vector _hitRecords to the array _pickHits
        _saveHitRecords(hitRecords);
    }

    /**
     * Convert the hit records from a list of records into an array.
     */

    private void _saveHitRecords(Vector hitRecords)
    {
        if ( hitRecords == null)
        {
            return;
        }
        int i, nbOldRecords, nbNewRecords, nbRecords;

        // To stock the hit-records: (2) copy the vector _hitRecords
        // to the array _pickHits
        nbOldRecords = (_pickHits == null) ? 0 : _pickHits.length;
        nbNewRecords = hitRecords.size();
        nbRecords = nbOldRecords + nbNewRecords;

        HitRecord[] newPickHits = new HitRecord[nbRecords];
        
        for (i = 0; i < nbNewRecords; i++)
        {
            // New records are copied in reverse order and placed ahead of the records from earlier
            // calls. Example: old [A, B] and new [x, y, z] give [z, y, x, A, B]. Earlier results
            // are kept, never discarded.
            newPickHits[i] = (HitRecord) hitRecords.elementAt(nbNewRecords - i
                    - 1);
        }

        for (i = 0; i < nbOldRecords; i++)
        {
            newPickHits[i + nbNewRecords] = _pickHits[i];
        }

        _pickHits = newPickHits;
    }

    /**
     * Take a universe texture-field and build/return the corresponding texture
     * map. If no field is given, return null. If none of its node data arrays
     * is a 2D color array, return a checkerboard texture.
     */

    private static SurfaceAttribute.TextureMap _convertTexture(IField universeTexture)
    {
        if (universeTexture == null)
        {
            return null;
        }

        int textureWidth;
        int textureHeight;
        int[] textureColors;

        IDataArrayCollection nodeData = universeTexture.getNodeDataCollection();
        int nbDataArrays = nodeData.getNumDataArrays();

        // For all data arrays of the field
        for (int i = 0; i < nbDataArrays; i++)
        {
            // Check if it's a colormap.
            IDataArray colorDataArray = nodeData.getDataArray(i);
            // The first node data array that is a 2D Color array wins. Non-color and non-2D arrays
            // are skipped.
            if (colorDataArray.getTag() == DataTagEnum.COLOR)
            {
                Dimensions dim = colorDataArray.getDimensions();

                // Only a 2D array of colors is interpretable as a Color
                // texture.
                if (dim.getNumDimensions() == 2)
                {
                    if (colorDataArray.getDataClass() == Color.class)
                    {
                        // Copy the (textureWidth x textureHeight) texture
                        // colors into an array of color.
                        ArrayColor textureData = new ArrayColor(colorDataArray
                                .getValues());

                        // Fill out the parameters of the texture from
                        // Texture-Color field data
                        textureWidth = dim.getDimension(0);
                        textureHeight = dim.getDimension(1);
                        textureColors = new int[textureWidth * textureHeight];
                        for (int iy = 0; iy < textureHeight; iy++)
                        {
                            for (int ix = 0; ix < textureWidth; ix++)
                            {
                                textureColors[(iy * textureWidth) + ix] = textureData
                                        .getValue((iy * textureWidth) + ix)
                                        .getRGB();
                            }
                        }
                        SurfaceAttribute.TextureMap theJTexture = new SurfaceAttribute.TextureMap(
                                textureWidth, textureHeight, textureColors);
                        return theJTexture;
                    }
                }
            }
        }

        // If not processed with the previous texture formats, simply fill a
        // checkboard texture
        textureWidth = 64;
        textureHeight = 64;

        textureColors = new int[textureWidth * textureHeight];
        // And fill it with a checkboard pattern
        for (int iy = 0; iy < textureHeight; iy++)
        {
            for (int ix = 0; ix < textureWidth; ix++)
            {
                textureColors[(iy * textureWidth) + ix] = (((((iy >> 2)
                        ^ (ix >> 2)) & 1) == 1) ? 0xFFFFFFFF : 0x00000000);
            }
        }
        SurfaceAttribute.TextureMap theJTexture = new SurfaceAttribute.TextureMap(
                textureWidth, textureHeight, textureColors);

        return theJTexture;
    }

    /**
     * Apply the camera transform and projection
     */

    private void _applyCamera(ViewportTypeEnum vpType)
    {
        ICamera theCamera = (ICamera) _renState._camera;
        if (theCamera == null)
        {
            // A missing camera is treated as fatal and raised as an Error rather than an
            // exception.
            throw new Error("No access to camera");
        }

        // Apply the updated aspect ratio to the camera.
        Viewport viewport = this.getViewport();
        double aspectRatio = viewport.getAspectRatio();
        theCamera.setAspectRatio(aspectRatio);

        // The aspect ratio is set first so that the view transform and projection read afterwards
        // reflect the current viewport.
        _viewMatrix = new Matrix4x4(theCamera.getViewTransform());

        // View matrix = view transform * object transform
        _renState._mModelView = new Matrix4x4(_viewMatrix);
        // This requires a non-empty model transform stack. Its top entry is multiplied into a copy
        // of the view matrix, so _viewMatrix itself is left unchanged.
        _renState._mModelView.multiply((Matrix4x4) _modelTransformStack
                .lastElement());
        // The model-view matrix has changed, so the normal matrix is rebuilt on its next use.
        _validNormalMatrix = false;

        // Build projection matrix
        _projectionMatrix = theCamera.getProjection();

        // Only the pick modes narrow the projection to the pick rectangle. Ordinary rendering uses
        // the camera projection as returned.
        if ((_renState._eRenMode == RenderModeEnum.PICK_NODES)
                || (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
                || (_renState._eRenMode == RenderModeEnum.PICK_CELLS))
        {
            // For picking, we need to modify the cumulated projection matrix.
            Viewport theVP = this.getViewport();

            _projectionMatrix = _applyPickMatrix(_projectionMatrix,
                    _renState._pickRectangle, theVP);

        }
    }

    /**
     * Undo the state changes from the camera transforms
     */

    private void _unapplyCamera()
    {
    }

    /**
     * Set the field model-view transform: the model-view matrix combined with
     * the field transform, or the model-view matrix alone if the field has no
     * transform.
     */

    private void _setFieldModelViewTransform(Matrix4x4 fieldTransform,
            Matrix4x4 modelView)
    {
        if (fieldTransform != null)
        {
            _fieldModelViewTransform = new Matrix4x4(modelView);
            _fieldModelViewTransform.multiply(fieldTransform);
        }
        else
        {
            // With no field transform, the same model-view instance is stored rather than a copy.
            // Any later in-place change to either object shows in both.
            _fieldModelViewTransform = modelView;
        }
    }

    /**
     * Transform the node coordinates into the cumulative model-view
     * transformation.
     */

    private void _applyModelViewTransform(ArrayPointFloat3 transformed_dest,
            ArrayPointFloat3 original_points, int offset,
            int num_points_to_transform)
    {
        for (int i = 0; i < num_points_to_transform; i++)
        {
            // Apply the field model-view transform to all the vertices
            // of the node coordinates. Note, the PointFloat3 is created
            // here since the Matrix4x4 methods expects pre-allocated
            // output buffers
            PointFloat3 tmp_point = new PointFloat3();
            _fieldModelViewTransform.transform(original_points
                    .getValue(offset + i), tmp_point);

            // Save the transformed point
            transformed_dest.setValue(i, tmp_point);
        } // for
    }

    /**
     * Transform model-view coordinates into clip-space using the projection
     * matrix
     */

    private void _applyProjectionTransform(ArrayPointFloat4 projection_dest,
            ArrayPointFloat3 model_view_transformed)
    {
        int num_points_to_transform = model_view_transformed.getNumValues();

        for (int i = 0; i < num_points_to_transform; i++)
        {
            // Apply the projection matrix to the points. Note, the PointFloat4
            // is created
            // here since the Matrix4x4 methods expects pre-allocated
            // output buffers
            PointFloat4 tmp_point = new PointFloat4();
            _projectionMatrix.transform(model_view_transformed.getValue(i),
                    tmp_point);

            // Save the transformed point
            projection_dest.setValue(i, tmp_point);
        } // for
    }

    /**
     * Transform the model-view normals into the cumulative model-view normal
     * transformation.
     */

    private void _applyNormalTransform(ArrayPointFloat3 transformed_dest,
            ArrayPointFloat3 original_points, int offset,
            int num_points_to_transform)
    {
        _validateNormalMatrix();
        if (_validNormalMatrix)
        {
            for (int i = 0; i < num_points_to_transform; i++)
            {
                // Apply the field model-view transform to all the normals.
                // Note, the PointFloat3 is created here since the Matrix4x4
                // methods expects pre-allocated output buffers
                PointFloat3 tmp_point = new PointFloat3();
                _normalMatrix.transform(
                        original_points.getValue(offset + i), tmp_point);

                // The inverse transpose can change vector length, so each normal is renormalized.
                tmp_point.normalize();

                // Save the transformed normal
                transformed_dest.setValue(i, tmp_point);
            } // for
        }
    }

    /**
     * Compute the normal matrix as the inverse transpose of the model-view
     * matrix, falling back to the identity if it cannot be inverted.
     */

    private void _validateNormalMatrix()
    {
        if (_validNormalMatrix)
        {
            return;
        }

        // The normal matrix is built from the camera model-view matrix, not from the field
        // model-view transform.
        _normalMatrix = new Matrix4x4(_renState._mModelView);

        // Try to get the inverse transpose of the normal matrix. This may throw
        // an error if it cannot be inverted
        try
        {
            _normalMatrix.invert();
            _normalMatrix.transpose();
        }
        catch (Error e)
        {
            // If the matrix cannot be inverted, normals are passed through with an identity matrix
            // instead of aborting the draw.
            _normalMatrix = new Matrix4x4();
        }

        _validNormalMatrix = true;
    }

    /**
     * The determinant of the three clip-space vertices (x, y, w) from first on, which is w0*w1*w2
     * times twice the signed area of the projected triangle: its sign is the winding on screen
     * without dividing by w. The points are not clipped yet, and a vertex on the camera plane
     * (w = 0) or behind it must not be projected.
     */
    private static float _clipSpaceWinding(ArrayPointFloat4 points, int first)
    {
        PointFloat4 p0 = points.getValue(first);
        PointFloat4 p1 = points.getValue(first + 1);
        PointFloat4 p2 = points.getValue(first + 2);
        return p0.getX() * (p1.getY() * p2.getW() - p2.getY() * p1.getW())
                - p1.getX() * (p0.getY() * p2.getW() - p2.getY() * p0.getW())
                + p2.getX() * (p0.getY() * p1.getW() - p1.getY() * p0.getW());
    }

    /**
     * Compute the flipping flags for the vertices of a triangle array
     */

    private boolean[] _computeTriangleFlips(ArrayPointFloat3 original_points,
            boolean do_tri_vertex_flip)
    {
        // Points are assumed to be already in model-view space, because only the projection is
        // applied here. Points past the last full triangle are ignored.
        int num_triangles = original_points.getNumValues() / 3;
        int num_vertices = 3 * num_triangles;

        boolean[] do_vertex_flip = null;

        // If the per triangle vertex flipping flags need to be computed
        if (do_tri_vertex_flip)
        {
            // The per-triangle form has one flag per triangle. _computeLighting indexes flags per
            // vertex, so it needs the per-vertex form.
            do_vertex_flip = new boolean[num_triangles];
        }
        else
        {
            do_vertex_flip = new boolean[3 * num_triangles];
        }

        // The screen z sign of the triangle normal determines the
        // propogated sign of the normal

        // Pre-allocate the projection arrays since the number of values would
        // not change.
        ArrayPointFloat4 projection_xformed_points = new ArrayPointFloat4(
                new Dimensions(num_vertices));
        _applyProjectionTransform(projection_xformed_points, original_points);

        for (int i = 0; i < num_triangles; i++)
        {
            // A negative value marks the primitive as wound the other way on screen.
            float flip_z = _clipSpaceWinding(projection_xformed_points, 3 * i);

            boolean do_flip = (flip_z < 0.0f);

            // If per tri vertex flags, then set one for the triangle
            if (do_tri_vertex_flip)
            {
                do_vertex_flip[i] = do_flip;
            }
            else
            {
                // Else set all of the flags
                do_vertex_flip[3 * i + 0] = do_flip;
                do_vertex_flip[3 * i + 1] = do_flip;
                do_vertex_flip[3 * i + 2] = do_flip;
            }

        } // for each triangle

        return do_vertex_flip;
    }

    /**
     * Compute the flipping flags for the vertices of a quadrilateral array
     */

    private boolean[] _computeQuadFlips(ArrayPointFloat3 original_points,
            boolean do_quad_vertex_flip)
    {
        int num_quadrilaterals = original_points.getNumValues() / 4;
        int num_vertices = 4 * num_quadrilaterals;

        boolean[] do_vertex_flip = null;

        // If the per quadrilateral vertex flipping flags need to be computed
        if (do_quad_vertex_flip)
        {
            do_vertex_flip = new boolean[num_quadrilaterals];
        }
        else
        {
            do_vertex_flip = new boolean[4 * num_quadrilaterals];
        }

        // The screen z sign of the quadrilateral normal determines the
        // propogated sign of the normal

        // pre-allocate array of the rite size since it won't change
        ArrayPointFloat4 projection_xformed_points = new ArrayPointFloat4(
                new Dimensions(num_vertices));
        _applyProjectionTransform(projection_xformed_points, original_points);

        for (int i = 0; i < num_quadrilaterals; i++)
        {
            // Only the first three corners decide the flip for the whole quad. The fourth corner
            // does not affect it.
            float flip_z = _clipSpaceWinding(projection_xformed_points, 4 * i);

            boolean do_flip = (flip_z < 0.0f);

            // If per quad vertex flags, then set one for the quadrilateral
            if (do_quad_vertex_flip)
            {
                do_vertex_flip[i] = do_flip;
            }
            else
            {
                // Else set all of the flags
                do_vertex_flip[4 * i + 0] = do_flip;
                do_vertex_flip[4 * i + 1] = do_flip;
                do_vertex_flip[4 * i + 2] = do_flip;
                do_vertex_flip[4 * i + 3] = do_flip;
            }

        } // for each quadrilateral

        return do_vertex_flip;
    }

    private boolean _lightingRequiresVertices()
    {
        // Vertex positions matter to lighting only when a point light exists. Directional and
        // ambient terms depend on normals alone.
        for (int i = 0; i < this._getNumLights(); i++)
        {
            if (_getLightType(i) == LightTypeEnum.POINT)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compute the vertex colors based on the shading parameters and the values
     * of the vertices of the geometry.
     */

    private void _computeLighting(ArrayColor colors,
            ArrayColor specularColors, ArrayPointFloat3 uniqueVertexNormals,
            ArrayPointFloat3 vertices, boolean[] do_vertex_flip)
    {
        int num_vertices = uniqueVertexNormals.getNumValues();

        _validateLights();
        _validatePowerTable();
        // Get ambient light parameters
        Color amb25 = _getAmbientColor();
        float ra = (float) amb25.getRed() / 255.0f;
        float ga = (float) amb25.getGreen() / 255.0f;
        float ba = (float) amb25.getBlue() / 255.0f;

        // Get specular light color
        Color spec25 = _getSpecularColor();
        float rs = (float) spec25.getRed() / 255.0f;
        float gs = (float) spec25.getGreen() / 255.0f;
        float bs = (float) spec25.getBlue() / 255.0f;

        // Set up LookAt vector, which is ( 0.0, 0.0, 1.0 ) in camera
        // coord.
        PointFloat3 LookAt = new PointFloat3(0.0f, 0.0f, 1.0f);

        float kd, ks;

        ////////////////// 
        // Do lighting //
        ////////////////// 
        float[] estimated = new float[3];
        float[] spectotal = new float[3];

        for (int j = 0; j < num_vertices; j++)
        {
            // Normalize the normal vector,
            PointFloat3 N = new PointFloat3(uniqueVertexNormals.getValue(j));
            N.normalize();

            // Does this normal vector need to be flipped?
            if (do_vertex_flip[j])
            {
                N.negate();
            }

            // FIRST, calculate the estimate lighting on this vertex
            // Estimate is ambient + all point and directional lights
            // start with ambient

            kd = _getMaterialAmbient();

            estimated[0] = ra * kd;
            estimated[1] = ga * kd;
            estimated[2] = ba * kd;

            // Init to 0 specular, will add later
            spectotal[2] = 0;
            spectotal[1] = 0;
            spectotal[0] = 0;

            for (int i = 0; i < this._getNumLights(); i++)
            {
                PointFloat3 Ln;

                // Determine if point or directional light
                if (_getLightType(i) == LightTypeEnum.DIRECTIONAL)
                {
                    Ln = _getLightDirection(i);
                }
                else
                {
                    // Point light: calculate the direction from the point
                    // to the light
                    Ln = new PointFloat3(_getLightPosition(i));
                    Ln.subtract(vertices.getValue(j));
                    Ln.normalize();
                }

                // Calc diffuse lighting 
                float ldotn = N.dotProduct(Ln);
                boolean facing_away = false;

                if (ldotn < 0.0f)
                {
                    ldotn = 0.0f;
                    // Mark that this light source was facing away from
                    // the surface. It's still added to the diffuse and
                    // ambient components, but we won't do the specular
                    facing_away = true;
                }

                // Add diffuse to estimate.
                kd = ldotn * _getMaterialDiffuse();

                Color lighttmp = _getLightColor(i);

                float rl = (float) lighttmp.getRed() / 255.0f;
                float gl = (float) lighttmp.getGreen() / 255.0f;
                float bl = (float) lighttmp.getBlue() / 255.0f;

                estimated[0] = estimated[0] + kd * rl;
                estimated[1] = estimated[1] + kd * gl;
                estimated[2] = estimated[2] + kd * bl;

                ks = _getMaterialSpecular();

                // Calculate the specular component of this light. If the
                // specular coefficient is near 0, or the light is facing
                // away from the surface (don't want to shine light through
                // from back of the surface) it's zero anyway, don't bother.

                if (ks > 0.001f && !facing_away)
                {
                    float keep_spec;

                    keep_spec = 2.0f * ldotn;

                    // Half vector between the view and light directions
                    PointFloat3 h = PointFloat3.add(LookAt, Ln);

                    h.normalize();

                    // Now calc the dot product between H and the normal
                    // vector.
                    float spec = h.dotProduct(N);

                    if (spec < 0.0f)
                    {
                        spec = 0.0f;
                    }

                    // Blinn-Phong specular term via the power table
                    spec = _powerTableLookup(spec);
                    spec = spec * ks;

                    // Now add to the specular tally
                    spectotal[0] += spec * rs * rl;
                    spectotal[1] += spec * gs * gl;
                    spectotal[2] += spec * bs * bl;
                } // if ( specularcomp > 0 )
            } // for( each light )

            // Clamp the estimated color
            estimated[0] = _clampf(estimated[0], 0.0f, 1.0f);
            estimated[1] = _clampf(estimated[1], 0.0f, 1.0f);
            estimated[2] = _clampf(estimated[2], 0.0f, 1.0f);

            colors.setValue(j, new Color(estimated[0], estimated[1],
                    estimated[2]));

            // Save Specular Color
            spectotal[0] = _clampf(spectotal[0], 0.0f, 1.0f);
            spectotal[1] = _clampf(spectotal[1], 0.0f, 1.0f);
            spectotal[2] = _clampf(spectotal[2], 0.0f, 1.0f);

            specularColors.setValue(j, new Color(spectotal[0], spectotal[1],
                    spectotal[2]));

        }
    }

    /**
     * Compute the current offset in the pattern of a line
     */

    private float _computeLinePatternOffset(PointFloat3 prevPoint,
            PointFloat3 curPoint, float cur_offset)
    {
        // First Transform points to device coordinates
        PointFloat4 start_clpnt = new PointFloat4(prevPoint);
        PointFloat4 end_clpnt = new PointFloat4(curPoint);

        _projectionMatrix.transform(start_clpnt, start_clpnt);
        _projectionMatrix.transform(end_clpnt, end_clpnt);

        // project start point into screen coordinate
        PointFloat3 pjpp = start_clpnt.project();
        PointFloat3 epjpp = end_clpnt.project();

        // Device coordinates span 2 units across the window, so half the width or height converts
        // them to pixels. Example: an x difference of 0.5 on an 800-pixel-wide window gives 200
        // pixels. The length is unsigned, so the order of the two points does not matter.
        float screen_x = .5f * _renState._window.getWidth()
                * (pjpp.getValue(0) - epjpp.getValue(0));
        float screen_y = .5f * _renState._window.getHeight()
                * (pjpp.getValue(1) - epjpp.getValue(1));

        PointFloat2 temp = new PointFloat2(screen_x, screen_y);

        // The return value is the running pattern offset: the previous offset plus this segment's
        // screen length.
        float tx = cur_offset + temp.length();
        return tx;
    }

    private GeometrySorter _createSorter(DrawPassEnum pass_id)
    {
        // Sort always or on transparency
        if (_requiresSorter == true
                || (_sortOnTransparency == true && pass_id == DrawPassEnum.LAYER_TRANSPARENT))
        {
            // Create the sorter object.
            return new NNSSorter();
        }

        return null;
    }

    /**
     * Check whether a given renderer is using a sorter.
     */

    protected boolean usingSorter()
    {
        return _sorter != null;
    }

    /**
     * Return the projection matrix combined with the field model-view
     * transform.
     * 
     * @return The overall transform matrix
     */

    public Matrix4x4 getOverallTransformMatrix()
    {
        // The projection is copied before multiplying, because multiply changes its receiver. This
        // keeps _projectionMatrix intact for later use.
        return new Matrix4x4(_projectionMatrix).multiply(_fieldModelViewTransform);
    }

    /**
     * Save the current field model-view and projection matrices and replace
     * them with identity matrices.
     */

    public void setMatricesToDeviceCoordinates()
    {
        // Calls must be paired with restoreMatrices. A second call before restoring would
        // overwrite the saved matrices with the identity ones.
        _savedFieldModelViewTransform = _fieldModelViewTransform;
        _savedProjectionMatrix = _projectionMatrix;
        // Identity matrices pass points through unchanged, so the geometry that follows is taken
        // as already in device coordinates.
        _fieldModelViewTransform = new Matrix4x4();
        _projectionMatrix = new Matrix4x4();
    }

    /**
     * Restore the matrices saved by setMatricesToDeviceCoordinates.
     */

    public void restoreMatrices()
    {
        _fieldModelViewTransform = _savedFieldModelViewTransform;
        _projectionMatrix = _savedProjectionMatrix;
    }
}
