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
}
