package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.PickTypeEnum;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * The RenderState class contains all of the render properties that affect the
 * rendering of a GeometryNode. State is maintained as the renderer traverses
 * the scene graph and is pushed and pop on encountering State nodes.
 *
 * A RenderState is set up each time a scene is rendered. At creation time,
 * it is bound to an object (typically a renderer) that implements IRenderer.
 *
 * If you are writing an IRenderer implementation, you can use a RenderState
 * to hold rendering properties defined by a traverser.
 */

public class RenderState
{
   /**
    * Constructs a new RenderState object bound to the renderer provided.
    * NOTE: Viewmodelmatrix is set later.
    *
    * @param renderer Renderer to bind to.
    */
   public RenderState(IRenderer renderer)
   {
      // The renderer must be non-null; the assertion below checks it only after it has been
      // stored.
      _renderer = renderer;

      // This Vector is created once here and only emptied by reset(), so the same instance serves
      // every render of this state.
      _viewports = new Vector();

      Debug.assertion(_renderer != null);
   }

   /**
    * Restores per-scene defaults before a traversal. Fields not assigned here keep whatever the
    * previous render left in them, including _stippleIndex, _background, _pickRectangle,
    * _pixelSize, _window, the saved text fields, the pick and highlight modes, material values,
    * _surfaceOpacity, _bUseColors, _useJava2D, _rotatedTextMode, _supersample, the glyph axes and
    * the image-map exclusion flags.
    */
   public void reset()
   {
      _lightingOn = true;
      // Nesting count for fresco nodes. Surface lighting is only reported as required while this
      // is zero or below.
      _frescoDepth = 0;
      _colorDataMap = null;
      _glyphScaleDataMap = null;
      _glyphOrientationDataMap = null;
      _glyphSecondaryOrientationDataMap = null;
      _glyphDataMap = null;
      _lineWidthDataMap = null;
      _linePatternDataMap = null;
      _lineStyle = 0;
      _lineSmoothing = false;
      _lineWidth = 1.0;
      _pointSize = 2.0;
      _glyphScale = 1.0;
      // A new instance is built each time, so changes made to the previous one during a traversal
      // do not carry into the next scene.
      _glyphSize = new PointFloat3( 1, 1, 1 );
      // Colors start out as UNSET_COLOR, which marks them as not yet set.
      _pointColor = UNSET_COLOR;
      _lineColor = UNSET_COLOR;
      _surfColor = UNSET_COLOR;
      _textColor = UNSET_COLOR;
      _highlightColor = UNSET_COLOR;
      _specularColor = UNSET_COLOR;
      _bBox = false;
      _glyphField = null;
      _nullGlyphField = null;
      // A fresh TextProperty, for the same reason as _glyphSize above.
      _textProperty = new TextProperty();
      _eRenMode = RenderModeEnum.DRAW;
      _bUseGeometryNodeName = false;
      _bUseCellName = false;
      _bUseCellSetName = false;
      // The model-view matrix and the camera are both null after reset.
      // getOverallTransformMatrix() must not be called until both have been assigned again.
      _mModelView = null;
      _camera = null;
      _textureMapCache = null;
      _textMode = TextModeEnum.BILLBOARD;
      _textBaselineVector = new PointFloat3( 1, 0, 0 );
      _textUpVector = new PointFloat3( 0, 1, 0 );
      _surfaceLighting = true;
      _generateNormals = GenerateNormalsEnum.NODE;
      _cullFace = CullFaceEnum.NONE;
      _pickList = null;
      _selectionList = null;
      _bPickable = true;
      _bGroupSelected = false;
      _selectedGroup = null;
      _bSelectedSceneNode = false;
      _bEntirelySelectedSceneNode = false;
      _selectedCellSet = null;
      _viewportCounter = 0;
      // Starts as 2D, so isSurfaceLightingRequired() returns false until a viewport sets a
      // different type.
      _viewportType = ViewportTypeEnum.VIEWPORT_2D;
      _cmCurrent = ColorModeEnum.UNSET;
      _glyphCache = null;
      _nullGlyphCache = null;
      _textureMapField = null;
      _bDoTransparencyPass = false;
      _bIsTransparent = false;
      _eViewportPass = DrawPassEnum.FIRST;
      _textAutoFlip = false;
      _fogEnable = true;
      _fogStyle = FogStyleEnum.NONE;
      _fogNear = 3.0;
      _fogFar = 5.0;
      // These fog defaults match the field initializers below.
      _fogDensity = 1.0;

      // Only the contents are cleared. The Vector itself stays in place.
      _viewports.removeAllElements();
   }

   /**
    * Returns a flag reflecting whether surface lighting is required.
    *
    * @return boolean indicating whether surface lighting is required.
    */
   public final boolean isSurfaceLightingRequired()
   {
      // All three conditions must hold: surface lighting enabled, not inside any fresco node, and
      // a viewport that is not 2D.
      if (( _surfaceLighting ) && ( _frescoDepth <= 0 )
            && ( _viewportType != ViewportTypeEnum.VIEWPORT_2D ))
      {
         return true;
      }

      return false;
   }

   /**
    * Returns copy of the transform matrix that will take points from world
    * coordinates to screen coordinates.
    * 
    * @return Overall transformation matrix.
    */
   public final Matrix4x4 getOverallTransformMatrix()
   {
      // The projection is wrapped in a new Matrix4x4, so that copy, not the camera's matrix,
      // receives multiply(). The result is projection × model-view. A null _camera throws
      // NullPointerException.
      return (new Matrix4x4( _camera.getProjection() )).multiply( _mModelView );
   }

   /**
    * Determines whether we should use Java2D text to render a string at the
    * specified rotation.
    * 
    * @param rotation in degrees, counterclockwise.
    * 
    * @return True if you should use Java2D text.
    */

   public final boolean useRotatedJava2DText( double rotation )
   {
      // Java2D is considered only when _useJava2D is set and the mode is not NEVER_USE_JAVA2D.
      // Otherwise the result is always false.
      if (( _useJava2D ) && _rotatedTextMode != RotatedTextModeEnum.NEVER_USE_JAVA2D)
      {
         // Angles under 2 degrees either way count as unrotated. For example, 1.5 gives false,
         // while -3 and 90 give true. The angle is not wrapped, so 360 also gives true.
         if (Math.abs( rotation ) < 2)
         {
            return false;
         }
         else
         {
            return true;
         }
      }
      else
      {
         return false;
      }
   }

   /**
    * Determines whether we should use antialiased Java2D text to render a
    * string at the specified rotation.
    * 
    * @param rotation In degrees, counterclockwise.
    * 
    * @return True if you should use antialiased Java2D text.
    */

   public final boolean useJava2DTextAntialiasing( double rotation )
   {
      if (( _useJava2D ) && _rotatedTextMode != RotatedTextModeEnum.NEVER_USE_JAVA2D)
      {
         // JAVA2D_ANTIALIASED forces antialiasing whatever the angle.
         if (_rotatedTextMode == RotatedTextModeEnum.JAVA2D_ANTIALIASED)
         {
            return true;
         }
         else
         {
            // Bring to range -45 to 45
            rotation = Math.IEEEremainder( rotation, 90 );

            // After the remainder, 92 becomes 2 and gets antialiasing, while 89.7 becomes -0.3 and
            // does not. Text within half a degree of a multiple of 90 is drawn without
            // antialiasing.
            if (Math.abs( rotation ) < 0.5)
            {
               return false;
            }
            else
            {
               return true;
            }
         }
      }
      else
      {
         return false;
      }
   }

   /**
    * Renderer for this state.
    */
   public IRenderer _renderer;

   /**
    * Whether lighting is on or off.
    */
   public boolean _lightingOn = true;

   /**
    * Number of nested fresco node visits.
    */
   public int _frescoDepth = 0;

   /**
    * Color data map (or null).
    */
   public IDataMapSource _colorDataMap = null;

   /**
    * Glyph Scaling data map (or null).
    */
   public IDataMapSource _glyphScaleDataMap = null;

   /**
    * Glyph Primary Orientation data map (or null).
    */
   public IDataMapSource _glyphOrientationDataMap = null;

   /**
    * Glyph Secondary Orientation data map (or null).
    */
   public IDataMapSource _glyphSecondaryOrientationDataMap = null;

   /**
    * Glyph data map (or null).
    */
   public IDataMapSource _glyphDataMap = null;

   /**
    * Line-width data map (or null).
    */
   public IDataMapSource _lineWidthDataMap = null;

   /**
    * Line-pattern data map (or null).
    */
   public IDataMapSource _linePatternDataMap = null;

   /*
    * Line Style.
    */
   public int _lineStyle = 0;

   /**
    * Line smoothing.
    */
   public boolean _lineSmoothing = false;

   /**
    * Line width.
    */
   public double _lineWidth = 1.0;

   /**
    * Line stipple index.
    */
   public int _stippleIndex = 0;

   /**
    * Point size.
    */
   public double _pointSize = 2.0;

   /**
    * Glyph scaling.
    */
   public double _glyphScale = 1.0;

   /**
    * Primary Axis for use with element specific glyphs
    */
   public GlyphAxisEnum _glyphPrimaryAxis = GlyphAxisEnum.Z;
   
   /**
    * Secondary Axis for use with element specific glyphs
    */
   public GlyphAxisEnum _glyphSecondaryAxis = GlyphAxisEnum.X;
   
   /**
    * Glyph size for use with store point glyphs
    */
   public PointFloat3 _glyphSize = new PointFloat3( 1, 1, 1 );
   
   /**
    * Background render state.
    */
   public Color _background = null;

   /**
    * Unset color
    */
   public static final Color UNSET_COLOR = Color.magenta;;

   /**
    * Point color.
    */
   public Color _pointColor = UNSET_COLOR;

   /**
    * Line color.
    */
   public Color _lineColor = UNSET_COLOR;

   /**
    * Surface color.
    */
   public Color _surfColor = UNSET_COLOR;

   /**
    * Text color.
    */
   public Color _textColor = UNSET_COLOR;

   /**
    * Highlight color.
    */
   public Color _highlightColor = UNSET_COLOR;

   /**
    * Specular color.
    */
   public Color _specularColor = UNSET_COLOR;

   /**
    * Boolean indicating whether currently within a RenderControlNode that
    * wants a bounding box to be drawn around it.
    */
	public boolean _bBox = false;

   /**
    * Glyph field (or null).
    */
   public IField _glyphField;

   /**
    * Null Glyph field (or null).
    */
   public IField _nullGlyphField;

   /**
    * Pick rectangle (or null).
    */
   public PickRectangle _pickRectangle;

   /**
    * Size of image pixel in world coordinates.
    */
   public float _pixelSize;

   /**
    * Text properties.
    */
   public TextProperty _textProperty = new TextProperty();

   /**
    * Render mode.
    */
   public RenderModeEnum _eRenMode = RenderModeEnum.DRAW;

   /**
    * Whether geometry node names are used during rendering
    */
   public boolean _bUseGeometryNodeName = false;

   /**
    * Whether cell names are used during rendering
    */
   public boolean _bUseCellName = false;

   /**
    * Whether cellset names are used during rendering
    */
   public boolean _bUseCellSetName = false;

   /**
    * Positions and orients things in the world before being sent
    * through the projection transform.  Although the camera has
    * a view transform that is derived primarily from the camera 
    * position, up vector, and center of view.  The model view transform
    * can include other things like field transforms. 
    */
   public Matrix4x4 _mModelView;

   /**
    * Camera for this state.
    */
   public IReadOnlyCamera _camera = null;
   public Viewport _window = null;

   /**
    * Cache of texture map.
    */
   public TextureMapRenderCache _textureMapCache = null;

   /**
    * Model-space text mode.
    */
   public TextModeEnum _textMode = TextModeEnum.BILLBOARD;

   /**
    * Model-space text orientation baseline vector.
    */
   public PointFloat3 _textBaselineVector = new PointFloat3( 1, 0, 0 );

   /**
    * Model-space text orientation up vector.
    */
   public PointFloat3 _textUpVector = new PointFloat3( 0, 1, 0 );

   /**
    * Saved text state.
    */

   public TextProperty _savedTextProperty = null;

   /**
    * Saved counterparts of _textMode, _textBaselineVector and _textUpVector, kept together with
    * _savedTextProperty. They are null until something saves them.
    */
   public TextModeEnum _savedTextMode = null;

   public PointFloat3 _savedTextBaselineVector = null;

   public PointFloat3 _savedTextUpVector = null;

   /**
    * Surface lighting.
    */
   public boolean _surfaceLighting = true;

   /**
    * Whether normals must be generated, and how.
    */
   public GenerateNormalsEnum _generateNormals = GenerateNormalsEnum.NODE;

   /**
    * cull mode.
    */
   public CullFaceEnum _cullFace = CullFaceEnum.NONE;
   
   /**
    * HighlightMode.
    */
   public HighlightModeEnum _eHighlightMode;

   /**
    * PickType.
    */
   public PickTypeEnum _ePickType;

   /**
    * Pick Depth.
    */
   public PickDepthEnum _ePickDepth;

   /**
    * Pick list for this state
    */
   public ISelectionList _pickList;

   /**
    * Selection list for this state
    */
   public ISelectionList _selectionList;

	/**
	 * Pickable flag.
	 */
	public boolean _bPickable = true;
	
	/**
	 * Group selected flag.
	 */
	public boolean _bGroupSelected = false;
	
	/**
	 * Selected group object to use for picking information.  This group is
	 * only set when _bGroupSelected is true.
	 */
	public GroupSceneNode _selectedGroup = null;
   
   /** Whether a SceneNode is selected */
   public boolean _bSelectedSceneNode = false;
   
   /** Whether the ENTIRE SceneNode is selected */
   public boolean _bEntirelySelectedSceneNode = false;
   
   /** Current selected cell */
   public ISelectedCellSet _selectedCellSet;
   
   /**
    * A counter that keeps track of the number of viewports
    * that have been traversed thus far.
    */
   public int _viewportCounter = 0;

   /**
    * Indicates what type of viewport is active (2D or 3D).  This will be
    * set at the time we hit the viewport.
    */
   public ViewportTypeEnum _viewportType = ViewportTypeEnum.VIEWPORT_2D;
   
   /**
    * What color mode is currently active.
    */
   public ColorModeEnum _cmCurrent = ColorModeEnum.UNSET;

   /**
    * Renderer's glyph render cache.
    */
   public GlyphRenderCache _glyphCache;

   /**
    * Renderer's glyph render cache for the null field.
    */
   public GlyphRenderCache _nullGlyphCache;

   /**
    * Generic texture field.
    */
   public IField _textureMapField;

   /**
    * Ambient
    */
   public double _materialAmbient;

   /**
    * Diffuse
    */
   public double _materialDiffuse;

   /**
    * Specular
    */
   public double _materialSpecular;

   /**
    * SpecularExponent
    */
   public double _materialSpecularExponent;

   /**
    * Opacity for surfaces.
    */
   public double _surfaceOpacity = 1.0;

   /**
    * Flag for whether alpha or transparency should be used when rendering
    * depends on what pass this is.
    */
   public boolean _bDoTransparencyPass = false;

   /**
    * Set if the object being rendered is supposed to be transparent.
    */
   public boolean _bIsTransparent = false;

   /**
    * Indicates what pass this is for a given viewport.
    */
   public DrawPassEnum _eViewportPass = DrawPassEnum.FIRST;

   /**
    * Whether the color property of the node is used.
    */
   public boolean _bUseColors = true;

   /**
    * Provides way to turn on/off auto text mode flip.
    */
   public boolean _textAutoFlip = false;

   /**
    * Whether this rendering is on the AWT thread.  This makes it
    * possible to use Java text
    */
   public boolean _useJava2D = false;
   
   /**
    * Never null after construction, because the constructor assigns it and reset() only empties
    * it.
    */
   public Vector _viewports = null;
   
   /**
    * If fog enabling is globally set (ignore fog style, density, etc.)
    */
   public boolean _fogEnable = true;
   
   /**
    * Fog style to apply
    */
   public FogStyleEnum _fogStyle = FogStyleEnum.NONE;

   /**
    * Fog for NORMAL style fog.
    */
   public double _fogNear = 3d;
   /**
    * Far distance for NORMAL style fog, paired with _fogNear. Both defaults match reset().
    */
   public double _fogFar = 5d;
   
   /**
    * Fog density (applies no matter what the fog style);
    */
   public double _fogDensity = 1d;
   
   /**
    * Whether text rendered with the "rotated" mode is necessary and
    * we can obey it with Java2D.  Note that if _useJava2D is 
    * false, this variable has no effect
    */
   public RotatedTextModeEnum _rotatedTextMode = RotatedTextModeEnum.JAVA2D_EXCEPT_90S;
  
   /**
    * Whether our version of antialiasing is set
    */
   public int _supersample = 1;
   
   /**
    * Whether any object can be added to the image map
    */
   public boolean _excludeFromImageMap = false;
   
   /**
    * Whether surfaces can be added to the image map
    */
   public boolean _excludeSurfacesFromImageMap = false;

   /**
    * Whether lines can be added to the image map
    */
   public boolean _excludeLinesFromImageMap = false;

   /**
    * Whether points can be added to the image map
    */
   public boolean _excludePointsFromImageMap = false;

   /**
    * Whether text can be added to the image map
    */
   public boolean _excludeTextFromImageMap = false;

   /**
    * Whether glyphs can be added to the image map
    */
   public boolean _excludeGlyphsFromImageMap = false;
}
