package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryBillboardTextSizeMode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryColorMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryCullFace;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeGlyphsFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeLinesFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludePointsFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeSurfacesFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeTextFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontFamily;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontStyle;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontWeight;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGenerateNormals;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphOrientationMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphPrimaryAxis;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphScale;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphScaleMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSecondaryAxis;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSecondaryOrientationMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntryHighlightColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryImageMapArea;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLinePatternIndex;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLinePatternMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineSmoothing;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineWidth;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineWidthMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialAmbient;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialDiffuse;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialRoughness;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialSpecular;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeEntryNullGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPickableSceneNode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPointColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPointSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySVGFormat;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySpecularColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceLighting;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceOpacity;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceStippleIndex;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextAutoFlip;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextBaselineVector;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextHorizontalAlignment;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextJustification;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextMode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextRotation;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextScale;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextUpVector;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextVerticalAlignment;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextureMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeFrame;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeRegistry;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.AttributeTextureMap;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.TextAttributeGroup;
import com.zalnono.openviz2.fw.base.DrawVisitor;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.FramelessForwardTraverser;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.LayoutVisitor;
import com.zalnono.openviz2.fw.base.PickCellVisitor;
import com.zalnono.openviz2.fw.base.PickNodeVisitor;
import com.zalnono.openviz2.fw.base.ReleaseCachesVisitor;
import com.zalnono.openviz2.fw.base.ResetTransformationVisitor;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InputMapperBase;
import com.zalnono.openviz2.interactor.InteractorManager;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.ISVGRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class draws the scene graph held by its scene root.
 */
public abstract class SceneTreeRenderer implements ISceneTreeRenderer, ISceneParent
{
	protected ISelectionList _selectionList;
	protected ISelectionList _pickedItems;
	protected ISelectionList _pickedCells;
	protected SceneRoot _sceneRoot;
	protected Color _backgroundColor;
	protected float _resolution; // in dots per centimeter
	protected int _debugLevel = 0;
	protected Vector _selectionListeners = new Vector();
	protected boolean _bPickedCellSetsDirty;
	protected boolean _bPickedCellsDirty;
	protected boolean _bValidPick;
	protected HighlightModeEnum _eHighlightMode;
	protected PickDepthEnum _ePickDepth;
	protected PickTypeEnum _ePickType;
	protected Rectangle _pickRectangle;
	protected Point _pickRay;
	protected Context _context;
	protected AttributeFrame _attrFrame;
	private InteractorManager _interactorManager;
	private Graphics _graphics = null;
	private Component _component = null;
	private OutputTypeEnum _outputType = null;
	protected Toolkit _toolkit;
	protected AttributeRegistry _attrRegistry;
	protected IRenderer _renderer = null;
	protected IRenderer _imageMapRenderer = null;
	protected IRenderer _SVGRenderer = null;
	protected PropertyChangeSupport _propertyChanges;
	protected Viewport _viewport = null;



	/**
	 * Create a SceneTreeRenderer object
	 * @param name	Name of the renderer (may be null)
	 */
	public SceneTreeRenderer(String name)
	{
		try
		{
			_toolkit = Toolkit.getDefaultToolkit();
			// Screen resolution comes in dots per inch and is divided by 2.54 to get dots per
			// centimeter. For example, 96 dpi becomes about 37.8 dots/cm.
			_resolution = _toolkit.getScreenResolution() / 2.54f;
		}
		catch (Exception | Error e)
		{
			// Both exceptions and errors from the toolkit are caught, so construction still
			// succeeds when no screen resolution can be read. The default resolution is converted
			// with the same inch-to-centimeter factor.
			_resolution = ImageMaker.getScreenResolutionDefault() / 2.54f;
		}

		_interactorManager = new InteractorManager();

		_eHighlightMode = HighlightModeEnum.NONE;
		_bValidPick = true;
		_bPickedCellsDirty = true;
		_bPickedCellSetsDirty = true;
		_ePickType = PickTypeEnum.RAY;
		_ePickDepth = PickDepthEnum.CLOSEST;
		_pickRay = new Point(0, 0);
		_pickRectangle = new Rectangle(0, 0, 1, 1);
		setBackground(Color.white);
		_sceneRoot = new SceneRoot();
		_propertyChanges = new PropertyChangeSupport(this);
		_attrRegistry = new AttributeRegistry();
		// Every attribute type the scene may carry is registered here, so that the frame can
		// resolve it.
		_attrRegistry.addEntry(new AttributeEntryColorMap());
		_attrRegistry.addEntry(new AttributeEntryFontFamily());
		_attrRegistry.addEntry(new AttributeEntryFontSize());
		_attrRegistry.addEntry(new AttributeEntryFontStyle());
		_attrRegistry.addEntry(new AttributeEntryFontWeight());
		_attrRegistry.addEntry(new AttributeEntryGlyph());
		_attrRegistry.addEntry(new AttributeEntryGlyphOrientationMap());
		_attrRegistry.addEntry(new AttributeEntryGlyphSecondaryOrientationMap());
		_attrRegistry.addEntry(new AttributeEntryGlyphScale());
		_attrRegistry.addEntry(new AttributeEntryGlyphScaleMap());
		_attrRegistry.addEntry(new AttributeEntryGlyphMap());
		_attrRegistry.addEntry(new AttributeEntryGlyphSize());
		_attrRegistry.addEntry(new AttributeEntryGlyphPrimaryAxis());
		_attrRegistry.addEntry(new AttributeEntryGlyphSecondaryAxis());
		_attrRegistry.addEntry(new AttributeEntryLineColor());
		_attrRegistry.addEntry(new AttributeEntryLinePatternIndex());
		_attrRegistry.addEntry(new AttributeEntryLineSmoothing());
		_attrRegistry.addEntry(new AttributeEntryLineWidth());
		_attrRegistry.addEntry(new AttributeEntryLineWidthMap());
		_attrRegistry.addEntry(new AttributeEntryLinePatternMap());
		_attrRegistry.addEntry(new AttributeEntryMatrix4x4());
		_attrRegistry.addEntry(new AttributeEntryNullGlyph());
		_attrRegistry.addEntry(new AttributeEntryPointColor());
		_attrRegistry.addEntry(new AttributeEntryPointSize());
		_attrRegistry.addEntry(new AttributeEntrySurfaceColor());
		_attrRegistry.addEntry(new AttributeEntrySpecularColor());
		_attrRegistry.addEntry(new AttributeEntryTextBaselineVector());
		_attrRegistry.addEntry(new AttributeEntryTextColor());
		_attrRegistry.addEntry(new AttributeEntryTextHorizontalAlignment());
		_attrRegistry.addEntry(new AttributeEntryTextMode());
		_attrRegistry.addEntry(new AttributeEntryTextRotation());
		_attrRegistry.addEntry(new AttributeEntryTextScale());
		_attrRegistry.addEntry(new AttributeEntryTextUpVector());
		_attrRegistry.addEntry(new AttributeEntryTextVerticalAlignment());
		_attrRegistry.addEntry(new AttributeEntryTextJustification());
		_attrRegistry.addEntry(new AttributeEntryBillboardTextSizeMode());
		_attrRegistry.addEntry(new AttributeEntryGenerateNormals());
		_attrRegistry.addEntry(new AttributeEntryCullFace());
		_attrRegistry.addEntry(new AttributeEntrySurfaceLighting());
		_attrRegistry.addEntry(new AttributeEntryHighlightColor());
		_attrRegistry.addEntry(new AttributeEntryPickableSceneNode());
		_attrRegistry.addEntry(new AttributeEntryMaterialAmbient());
		_attrRegistry.addEntry(new AttributeEntryMaterialDiffuse());
		_attrRegistry.addEntry(new AttributeEntryMaterialSpecular());
		_attrRegistry.addEntry(new AttributeEntryMaterialRoughness());
		_attrRegistry.addEntry(new AttributeEntrySurfaceOpacity());
		_attrRegistry.addEntry(new AttributeEntrySurfaceStippleIndex());
		_attrRegistry.addEntry(new AttributeEntryTextureMap());
		_attrRegistry.addEntry(new AttributeEntryTextAutoFlip());
		_attrRegistry.addEntry(new AttributeEntryImageMapArea());
		_attrRegistry.addEntry(new AttributeEntrySVGFormat());
		_attrRegistry.addEntry(new AttributeEntryExcludeFromImageMap());
		_attrRegistry.addEntry(new AttributeEntryExcludeSurfacesFromImageMap());
		_attrRegistry.addEntry(new AttributeEntryExcludeLinesFromImageMap());
		_attrRegistry.addEntry(new AttributeEntryExcludePointsFromImageMap());
		_attrRegistry.addEntry(new AttributeEntryExcludeTextFromImageMap());
		_attrRegistry.addEntry(new AttributeEntryExcludeGlyphsFromImageMap());
		// The name is the first attribute and backs getName and setName.
		_name = new AttributeString("name", name);
		// The matrix attribute combines with the parents' matrices; all the others are inherited.
		_matrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
		_linePatternIndex = new AttributeNumber("linePatternIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
		_lineSmoothing = new AttributeEnum("lineSmoothing", LineSmoothingEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
		_lineWidth = new AttributeNumber("lineWidth", new Double(0), AttributeBehaviorModeEnum.INHERITABLE);
		_lineWidthMap = new AttributeDataMap("lineWidthMap", AttributeBehaviorModeEnum.INHERITABLE);
		_linePatternMap = new AttributeDataMap("linePatternMap", AttributeBehaviorModeEnum.INHERITABLE);
		_pointColor = new AttributeColor("pointColor", new Color(1.0f, 0.5f, 0.5f), AttributeBehaviorModeEnum.INHERITABLE);
		_lineColor = new AttributeColor("lineColor", Color.black, AttributeBehaviorModeEnum.INHERITABLE);
		_surfaceColor = new AttributeColor("surfaceColor", new Color(0.5f, 0.5f, 1.0f), AttributeBehaviorModeEnum.INHERITABLE);
		_specularColor = new AttributeColor("specularColor", new Color(1.0f, 1.0f, 1.0f), AttributeBehaviorModeEnum.INHERITABLE);
		_highlightColor = new AttributeColor("highlightColor", new Color(1.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
		_pointSize = new AttributeNumber("pointSize", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);
		_glyph = new AttributeGlyph("glyph", AttributeBehaviorModeEnum.INHERITABLE);
		_nullGlyph = new AttributeGlyph("nullGlyph", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphScale = new AttributeNumber("glyphScale", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
		_glyphSize = new AttributePointFloat3("glyphSize", new PointFloat3(1,1,1), AttributeBehaviorModeEnum.INHERITABLE);
		_colorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphScaleMap = new AttributeDataMap("glyphScaleMap", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphOrientationMap = new AttributeDataMap("glyphOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphSecondaryOrientationMap = new AttributeDataMap("glyphSecondaryOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphMap = new AttributeDataMap("glyphMap", AttributeBehaviorModeEnum.INHERITABLE);
		_glyphPrimaryAxis = new AttributeEnum("glyphPrimaryAxis", GlyphAxisEnum.Z, AttributeBehaviorModeEnum.INHERITABLE);
		_glyphSecondaryAxis = new AttributeEnum("glyphSecondaryAxis", GlyphAxisEnum.X, AttributeBehaviorModeEnum.INHERITABLE);
		_fontStyle = new AttributeEnum("fontStyle", FontStyleEnum.NORMAL, AttributeBehaviorModeEnum.INHERITABLE);
		_fontWeight = new AttributeEnum("fontWeight", FontWeightEnum.NORMAL, AttributeBehaviorModeEnum.INHERITABLE);
		_textRotation = new AttributeNumber("textRotation", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE);
		_textScale = new AttributeNumber("textScale", new Double(0.5), AttributeBehaviorModeEnum.INHERITABLE);
		_textMode = new AttributeEnum("textMode", TextModeEnum.BILLBOARD, AttributeBehaviorModeEnum.INHERITABLE);
		_textUpVector = new AttributePointFloat3("textUpVector", new PointFloat3(0, 1, 0), AttributeBehaviorModeEnum.INHERITABLE);
		_textBaselineVector = new AttributePointFloat3("textBaselineVector", new PointFloat3(1, 0, 0), AttributeBehaviorModeEnum.INHERITABLE);
		_billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", BillboardTextSizeModeEnum.FONT_SIZE, AttributeBehaviorModeEnum.INHERITABLE);
		_generateNormals = new AttributeEnum("generateNormals", GenerateNormalsEnum.NODE, AttributeBehaviorModeEnum.INHERITABLE);
		_cullFace = new AttributeEnum("cullFace", CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
		_surfaceLighting = new AttributeBoolean("surfaceLighting", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
		_pickableSceneNode = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
		_materialAmbient = new AttributeNumber("materialAmbient", new Double(0.31), AttributeBehaviorModeEnum.INHERITABLE);
		_materialDiffuse = new AttributeNumber("materialDiffuse", new Double(0.7), AttributeBehaviorModeEnum.INHERITABLE);
		_materialSpecular = new AttributeNumber("materialSpecular", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
		_materialRoughness = new AttributeNumber("materialRoughness", new Double(0.177), AttributeBehaviorModeEnum.INHERITABLE);
		_surfaceOpacity = new AttributeNumber("surfaceOpacity", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
		_surfaceStippleIndex = new AttributeNumber("surfaceStippleIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
		_textureMap = new AttributeTextureMap("textureMap", null, AttributeBehaviorModeEnum.INHERITABLE);
		_autoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_imageMapArea = new AttributeString("imageMapArea", null, AttributeBehaviorModeEnum.INHERITABLE);
		_SVGFormat = new AttributeString("SVGFormat", null, AttributeBehaviorModeEnum.INHERITABLE);
		_excludeFromImageMap = new AttributeBoolean("excludeFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_excludeSurfacesFromImageMap = new AttributeBoolean("excludeSurfacesFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_excludeLinesFromImageMap = new AttributeBoolean("excludeLinesFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_excludePointsFromImageMap = new AttributeBoolean("excludePointsFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_excludeTextFromImageMap = new AttributeBoolean("excludeTextFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		_excludeGlyphsFromImageMap = new AttributeBoolean("excludeGlyphsFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		// The attribute list belongs to the scene root, so the root must be created before this
		// point.
		AttributeList attributeList = getAttributeList();
		attributeList.addAttribute(_name);
		attributeList.addAttribute(_matrix);
		attributeList.addAttribute(_linePatternIndex);
		attributeList.addAttribute(_lineSmoothing);
		attributeList.addAttribute(_lineWidth);
		attributeList.addAttribute(_lineWidthMap);
		attributeList.addAttribute(_linePatternMap);
		attributeList.addAttribute(_pointColor);
		attributeList.addAttribute(_lineColor);
		attributeList.addAttribute(_highlightColor);
		attributeList.addAttribute(_surfaceColor);
		attributeList.addAttribute(_specularColor);
		attributeList.addAttribute(_pointSize);
		attributeList.addAttribute(_glyph);
		attributeList.addAttribute(_nullGlyph);
		attributeList.addAttribute(_glyphScale);
		attributeList.addAttribute(_glyphSize);
		attributeList.addAttribute(_colorMap);
		attributeList.addAttribute(_glyphScaleMap);
		attributeList.addAttribute(_glyphOrientationMap);
		attributeList.addAttribute(_glyphSecondaryOrientationMap);
		attributeList.addAttribute(_glyphMap);
		attributeList.addAttribute(_glyphPrimaryAxis);
		attributeList.addAttribute(_glyphSecondaryAxis);
		attributeList.addAttribute(_fontStyle);
		attributeList.addAttribute(_fontWeight);
		attributeList.addAttribute(_textRotation);
		attributeList.addAttribute(_textScale);
		attributeList.addAttribute(_textMode);
		attributeList.addAttribute(_textUpVector);
		attributeList.addAttribute(_textBaselineVector);
		attributeList.addAttribute(_billboardTextSizeMode);
		attributeList.addAttribute(_generateNormals);
		attributeList.addAttribute(_cullFace);
		attributeList.addAttribute(_surfaceLighting);
		attributeList.addAttribute(_pickableSceneNode);
		attributeList.addAttribute(_materialAmbient);
		attributeList.addAttribute(_materialDiffuse);
		attributeList.addAttribute(_materialSpecular);
		attributeList.addAttribute(_materialRoughness);
		attributeList.addAttribute(_surfaceOpacity);
		attributeList.addAttribute(_surfaceStippleIndex);
		attributeList.addAttribute(_textureMap);
		attributeList.addAttribute(_imageMapArea);
		attributeList.addAttribute(_SVGFormat);
		attributeList.addAttribute(_excludeFromImageMap);
		attributeList.addAttribute(_excludeSurfacesFromImageMap);
		attributeList.addAttribute(_excludeLinesFromImageMap);
		attributeList.addAttribute(_excludePointsFromImageMap);
		attributeList.addAttribute(_excludeTextFromImageMap);
		attributeList.addAttribute(_excludeGlyphsFromImageMap);
		// The text group registers its own text attributes on the same list, with Serif 10 black
		// as defaults.
		_textAttributeGroup = new TextAttributeGroup(attributeList, _propertyChanges, "Serif", 10, Color.black,
			TextHorizontalAlignmentEnum.LEFT, TextVerticalAlignmentEnum.BASELINE, TextJustificationEnum.START);
		attributeList.addAttribute(new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE));
		attributeList.addAttribute(new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE));
		_context = new Context();
		// The frame is built from the registry after all entries have been added, together with
		// the shared context.
		_attrFrame = new AttributeFrame(_attrRegistry, _context);
	}

	/**
	 * Get the name of the renderer.
	 */
	public String getName()
	{
		return _name.getValue();
	}
	public void setName(String val)
	{
		_name.setValue(val);
	}

	/**
	 * Indicates the debug level of the renderer
	 * @return 0 for no debug statements.  (It is up to derived classes to define what non-zero
	 *			values mean)
	 */
	public synchronized int getDebugLevel()
	{
		return _debugLevel;
	}

	/**
	 * Sets the debug level of the renderer.  Legal values are 0 (no debug) or non-zero. 
	 * (It is up to derived classes to define what non-zero values mean).
	 */
	public synchronized void setDebugLevel(int val)
	{
		_debugLevel = val;
	}

	private AttributeString _name;
	private IAttribute _matrix;
	private IAttribute _linePatternIndex;
	private IAttribute _lineSmoothing;
	private IAttribute _lineWidth;
	private IAttribute _lineWidthMap;
	private IAttribute _linePatternMap;
	private IAttribute _pointSize;
	private IAttribute _pointColor;
	private IAttribute _lineColor;
	private IAttribute _surfaceColor;
	private IAttribute _highlightColor;
	private IAttribute _specularColor;
	private TextAttributeGroup _textAttributeGroup;
	private IAttribute _textRotation;
	private IAttribute _fontStyle;
	private IAttribute _fontWeight;
	private IAttribute _textScale;
	private IAttribute _textMode;
	private IAttribute _textBaselineVector;
	private IAttribute _textUpVector;
	private IAttribute _billboardTextSizeMode;
	private IAttribute _glyph;
	private IAttribute _nullGlyph;
	private IAttribute _glyphScale;
	private IAttribute _glyphSize;
	private IAttribute _colorMap;
	private IAttribute _glyphScaleMap;
	private IAttribute _glyphOrientationMap;
	private IAttribute _glyphSecondaryOrientationMap;
	private IAttribute _glyphMap;
	private IAttribute _glyphPrimaryAxis;
	private IAttribute _glyphSecondaryAxis;
	private IAttribute _generateNormals;
	private IAttribute _cullFace;
	private IAttribute _surfaceLighting;
	private IAttribute _pickableSceneNode;
	private IAttribute _materialAmbient;
	private IAttribute _materialDiffuse;
	private IAttribute _materialSpecular;
	private IAttribute _materialRoughness;
	private IAttribute _surfaceOpacity;
	private IAttribute _surfaceStippleIndex;
	private IAttribute _textureMap;
	private IAttribute _autoFlip;
	private IAttribute _imageMapArea;
	private IAttribute _SVGFormat;
	private IAttribute _excludeFromImageMap;
	private IAttribute _excludeSurfacesFromImageMap;
	private IAttribute _excludeLinesFromImageMap;
	private IAttribute _excludePointsFromImageMap;
	private IAttribute _excludeTextFromImageMap;
	private IAttribute _excludeGlyphsFromImageMap;

	/**
	 * Get the rendering scene's attribute list. 
	 * @return AttributeList - The attribute list whose entries are set in the 
	 * current context when updating the scene.
	 */
	public AttributeList getAttributeList()
	{
		return _sceneRoot.getAttributeList();
	}

	/**
	 * Get the rendering viewport position and size.  This is just a convenience method and
	 * returns ((0,0), dimension of this Component).  For greater control set a Viewport
	 * explicitly with setViewport.
	 * @return The window to render into
	 */ 
	public Viewport getWindow()
	{
		// The window always starts at the origin and takes its size from getSize, regardless of
		// any explicit viewport.
		Dimension dimComp = getSize();
		return new Viewport(0, 0, dimComp.width, dimComp.height);
	}

	/**
	 * Set the resolution of the device.
	 * @param res The resolution in units per centimeter.
	 */
	protected void setResolution(float res)
	{
		_resolution = res;
	}

	/**
	 * Get the resolution of the device.
	 * @return float - The resolution in units per centimeter for both X and Y.
	 */
	public float getResolution()
	{
		return _resolution;
	}

	/**
	 * Set the viewer's AWT background color.
	 * @param color The new background color.
	 */
	public void setBackground(Color color)
	{
		_backgroundColor = color;
	}

	/**
	 * Get the viewer's AWT background color.
	 */
	public Color getBackground()
	{
		return _backgroundColor;
	}

	/**
	 * Component colour and font are applied only to values the user has not set. They are marked
	 * INITIALIZED, so a later user setting still takes precedence.
	 */
	protected void updateText(Color col, Font font)
	{
		if (col != null)
		{
			AttributeColor attrTextColor = _textAttributeGroup.getTextColor();
			if (attrTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				attrTextColor.setValue(col, AttributeSourceModeEnum.INITIALIZED);
			// The line colour follows the text colour under the same user-set rule.
			if (_lineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				AttributeColor attrLineColor = (AttributeColor)_lineColor;
				attrLineColor.setValue(col,	AttributeSourceModeEnum.INITIALIZED);
			}
		}
		AttributeString attrFont = _textAttributeGroup.getFontFamily();
		AttributeNumber attrFontSize = _textAttributeGroup.getFontSize();
		// A font supplies both the family name and the point size.
		if (font != null)
		{
			if (attrFont.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				attrFont.setValue(font.getName(), AttributeSourceModeEnum.INITIALIZED);
			if (attrFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				attrFontSize.setValue(new Integer(font.getSize()), AttributeSourceModeEnum.INITIALIZED);
		}
		// No font: reset family and size unless the user set them
		else
		{
			if (attrFont.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				attrFont.resetValue();
			if (attrFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				attrFontSize.resetValue();
		}
	}

	/**
	 * Get the root node of the renderer's scene graph.
	 * 
	 * @return		The root for the viewer's scene
	 */
	public IAttributeSceneNode getSceneRoot()
	{
		return _sceneRoot;
	}

	/**
	 * Set the renderer used by the viewer.
	 * <p>
	 * Set the renderer used by this viewer to generate an image from the geometric scene
	 * graph.
	 * 
	 * @param renderer		To be used by this viewer
	 */
	public void setRenderer(IRenderer renderer)
	{
		_renderer = renderer;
		// The context receives the renderer too, because traversals render through the context.
		_context.setRenderer(_renderer);
	}

	/**
	 * Get the renderer used by the viewer.
	 * 
	 * @return 		The renderer
	 */
	public IRenderer getRenderer()
	{
		return _renderer;
	}

	/**
	 * Set the SVG renderer used by getSVG.
	 * @param val SVGRenderer object (must implement ISVGRenderer)
	 */
	public synchronized void setSVGRenderer(SVGRenderer val)
	{
		// Only renderers that can produce SVG are accepted.
		if (!(val instanceof ISVGRenderer))
			throw new IllegalArgumentException("Renderer must implement ISVGRenderer");
		_SVGRenderer = val;
	}

	/**
	 * Get the SVG renderer.
	 * @return The SVG renderer
	 */
	public synchronized IRenderer getSVGRenderer()
	{
		return _SVGRenderer;
	}

	/**
	 * Get the SVG for the scene
	 */
	protected String getSVG()
	{
		// With no SVG renderer, null is returned before any traversal runs.
		if (_SVGRenderer == null)
			return null;
		((ISVGRenderer)_SVGRenderer).initialize();
		SVGTraversal trv = new SVGTraversal();
		trv.traverse(_context, _attrFrame);
		return ((ISVGRenderer)_SVGRenderer).getSVG();
	}

	/**
	 * Set the image-map renderer.
	 * @param val Must implement IImageMapRenderer
	 */
	public void setImageMapRenderer(IRenderer val)
	{
		// Passing null fails this check, so the image-map renderer cannot be cleared through this
		// method.
		if (!(val instanceof IImageMapRenderer))
			throw new IllegalArgumentException("Renderer must implement IImageMapRenderer");
		_imageMapRenderer = val;
	}

	/**
	 * Get the image-map renderer.
	 * @return The image-map renderer
	 */
	public IRenderer getImageMapRenderer()
	{
		return _imageMapRenderer;
	}

	/**
	 * Call this method to indicate that the scene graph has changed.
	 */
	public void markDirty()
	{
		// Any scene change invalidates the picked nodes, cell sets and cells. The next query picks
		// again.
		_pickedItems = null;
		_bPickedCellSetsDirty = true;
		_bPickedCellsDirty = true;
	}

	/**
	 * Transform from window coordinates to normalized device coordinates.
	 * @param coord The window coordinates.
	 * @return The normalized device coordinates.
	 *
	 */
	public PointFloat2 windowToNormalizedDevice(PointFloat2 coord) 
	{
		// The mapping relies on getSize. A zero width or height yields infinite or NaN values.
		final Dimension size = getSize();
		PointFloat2 norm = new PointFloat2();

		// Window coordinates are mapped so that 0 becomes -1 and the full width becomes 1. For
		// example, with a width of 400, x = 100 gives -0.5. The y value is mapped the same way
		// with no flip.
		norm.setValue(0, (float)(coord.getValue(0) / ((double)size.width / 2) - 1.0));
		norm.setValue(1, (float)(coord.getValue(1) / ((double)size.height / 2) - 1.0));

		return norm;
	}

	/**
	 * Reset all transformation matrices to be the identity matrix.
	 */
	public void resetTransforms() 
	{
		ResetTransformationVisitor visitor = new ResetTransformationVisitor();
		FramelessForwardTraverser traverser = new FramelessForwardTraverser(visitor);
		traverser.traverse(_sceneRoot);
	}

	/**
	 * Set an explicit viewport in which to render. The default is for the whole AWT
	 * Window to be used.
	 * @param viewport ((0,0), AWT Window's dimension) is default.
	 * @param resolution The resolution in units per centimeter.
	 */
	protected void setViewport(Viewport viewport, float resolution)
	{
		_viewport = viewport;
		// An explicit viewport replaces the component-sized default in all traversals. Its
		// resolution replaces the one derived from the screen.
		_resolution = resolution;
	}

	/**
	 * Draw the scene to the specified window.
	 * @param comp The destination Component for scene graph drawing.
	 */
	protected void setOutput(Component comp)
	{
		// The graphics object is taken from the component at this moment, and the component's
		// background becomes the render background.
		_graphics = comp.getGraphics();
		_outputType = OutputTypeEnum.WINDOW;
		_component = comp;
		setBackground(_component.getBackground());
	}

	/**
	 * Set the destination for drawing the scene graph.
	 * @param graphics The destination for scene graph drawing.
	 * @param outputType The type of output (OutputTypeEnum.IMAGE means the graphics 
	 * object is associated with an image).
	 * @param component The component that this scene graph is associated with or null.
	 */
	protected void setOutput(Graphics graphics, OutputTypeEnum outputType, Component component)
	{
		_graphics = graphics;
		_outputType = outputType;
		_component = component;
		// The background follows the component only for window output with a component present.
		if ( _outputType == OutputTypeEnum.WINDOW && _component != null )
			setBackground(_component.getBackground());
		if (_renderer instanceof PaintRenderer)
			((PaintRenderer)_renderer).setOutput(graphics, OutputTypeEnum.IMAGE, null);
	}

	/**
	 * Adds the specified node to the scene graph as a child of the root node of the scene
	 * graph.
	 * @param child			The node to add as a child of the scene graph's root node.
	 */
	public void addChild(ISceneNode child)
	{
		// Only manageable scene nodes may be attached directly under the root. Removal has no such
		// check.
		if (!(child instanceof IManageableComponentSceneNode))
			throw new IllegalArgumentException("Viewer's children must be manageable");
		_sceneRoot.addChild(child);
	}

	/**
	 * Inserts the specified node to the scene graph as a child of the root node of the scene
	 * graph.
	 * @param child			The node to add as a child of the scene graph's root node.
	 * @param index			The index of the child in the root node's list of children.
	 */
	public void insertChildAt(ISceneNode child, int index)
	{
		if (!(child instanceof IManageableComponentSceneNode))
			throw new IllegalArgumentException("Viewer's children must be manageable");
		_sceneRoot.insertChildAt(child, index);
	}

	/**
	 * Removes the specified node's child from the scene graph.
	 * @param child			The node to remove from the scene graph's root node.
	 */
	public void removeChild(ISceneNode child)
	{
		_sceneRoot.removeChild(child);
	}

	/**
	 * Get the maximum index of the scene root's children.
	 * @return The maximum child index.
	 */
	public int getMaxChildIndex()
	{
		return _sceneRoot.getMaxChildIndex();
	}

	public synchronized void addInputMapper(InputMapperBase imap)
	{
		_interactorManager.addInputMapper(imap);
	}

	public synchronized void removeInputMapper(InputMapperBase imap)
	{
		_interactorManager.removeInputMapper(imap);
	}

	public synchronized void removeAllInputMappers()
	{
		_interactorManager.removeAllInputMappers();
	}

	public synchronized InputMapperBase getInputMapper(int index)
	{
		return _interactorManager.getInputMapper(index);
	}

	/**
	 * Add an "interactor" to the end of the list of interactors.
	 * @param interactor The interactor.
	 */
	public synchronized void addInteractor(IInteractor interactor)
	{
		if (interactor != null) 
		{
			// The interactor is bound to this viewer before it is added to the manager.
			interactor.setViewer(this);
			_interactorManager.addInteractor(interactor);
		}
		else
			throw new IllegalArgumentException("Interactor was null");
	}

	/**
	 * Add an "interactor" after the specified interactor in the list of interactors.
	 * @param interactor1 The interactor to insert.
	 * @param interactor2 The interactor after which to insert.
	 */
	public synchronized void insertInteractorAfter(IInteractor interactor1, IInteractor interactor2)
	{
		if (interactor1 != null) 
		{
			_interactorManager.insertInteractorAfter(interactor1, interactor2);
			interactor1.setViewer(this);
		}
		else
			throw new IllegalArgumentException("Interactor was null");
	}

	/**
	 * Add an "interactor" before the specified interactor in the list of interactors.
	 * @param interactor1 The interactor to insert.
	 * @param interactor2 The interactor before which to insert.
	 */
	public synchronized void insertInteractorBefore(IInteractor interactor1, IInteractor interactor2)
	{
		if (interactor1 != null) 
		{
			_interactorManager.insertInteractorBefore(interactor1, interactor2);
			interactor1.setViewer(this);
		}
		else
			throw new IllegalArgumentException("Interactor was null");
	}

	/**
	 * Remove the specified interactor.
	 * @param interactor The interactor to remove
	 */
	public synchronized void removeInteractor(IInteractor interactor)
	{
		if (interactor != null) 
		{
			_interactorManager.removeInteractor(interactor);
			// A removed interactor is unbound from this viewer.
			interactor.setViewer(null);
		}
		else
			throw new IllegalArgumentException("Interactor was null");
	}

	/**
	 * Removes all interactors from the viewer
	 */
	public synchronized void removeAllInteractors()
	{
		// The interactor list is fetched again on every pass, because removeInteractor changes it.
		// The loop ends once the list is empty.
		while (true)
		{
			Vector interactors = getInteractors();
			Enumeration interactorEnum = interactors.elements();
			if (interactorEnum.hasMoreElements() != true)
				break;
			removeInteractor((IInteractor)interactorEnum.nextElement());
		}
	}

	/**
	 * Return the number of interactors
	 * @return The number of interactors
	 */
	public synchronized int getNumberInteractors()
	{
		return getInteractors().size();
	}

	/**
	 * Return the specified interactor
	 * @param index The index of the interactor that is desired
	 * @return The returned interactor
	 */
	public synchronized IInteractor getInteractor(int index)
	{
		return _interactorManager.getInteractor(index);
	}

	Vector getInteractors()
	{
		return _interactorManager.getInteractors();
	}

	//====================================================================================

	/**
	 * Returns the default behavior for highlighting selected items.
	 * @return	Highlight mode for selected items
	 */
	public HighlightModeEnum getHighlightMode()
	{
		return _eHighlightMode;
	}

	/**
	 * Sets the default behavior for highlighting selected items.
	 * @param val	Highlight mode for selected items
	 */
	public void setHighlightMode(HighlightModeEnum val)
	{
		_eHighlightMode = val;
	}

	/**
	 * Get the list of selected items.
	 */
	public ISelectionList getSelectionList()
	{
		return _selectionList;
	}

	/**
	 * Set the list of selected items.
	 */
	public void setSelectionList(ISelectionList val)
	{
		_selectionList = val;
	}

	/**
	 * Get the pick type (pick ray or pick rectangle)
	 * @return	The current pick type
	 */	
	public PickTypeEnum getPickType()
	{
		return _ePickType;
	}

	/**
     * Sets the depth mode to use in picking
	 * @param ePickDepth The depth mode to use in picking
	 */
	public void setPickDepth(PickDepthEnum ePickDepth)
	{
		_ePickDepth = ePickDepth;
	}

  	/**
   	 * Gets the depth mode to use in picking
	 * @return The current pick depth mode
	 */
	public PickDepthEnum getPickDepth()
	{
		return _ePickDepth;
	}

  
	/**
	 * Set the location of an interactive ray in the viewer.
	 * @param pickRay Pick ray location (x, y) in window coordinates.
	 * @exception IllegalArgumentException if the coordinates of the ray are outside the
     *            bounds of the viewer's window.
	 */
	public void setPickRay(final Point pickRay)
	{
		_ePickType = PickTypeEnum.RAY;
		// The ray is stored even when it lies outside the window. The validity flag then makes
		// pick throw until a valid ray or rectangle is set.
		_pickRay = new Point(pickRay);
		Dimension size = getSize();
		// A valid ray must lie inside the window: 0 <= x < width and 0 <= y < height.
		if (pickRay.x >= 0 &&
			pickRay.y >= 0 &&
			pickRay.x < size.width &&
			pickRay.y < size.height)
		{
			_bValidPick = true;
		}
		else
		{
			_bValidPick = false;
			throw new IllegalArgumentException("setPickRay: coordinates out of range");
		}
	}

	/**
	 * Get the location of an interactive ray in the viewer.
	 * @return The location of the current pick ray
	 */	
	public Point getPickRay()
	{
		return new Point(_pickRay);
	}

	/**
	 * Set the dimensions of an interactive rectangle in the viewer.
	 * @param iStartX The start x position in the window of the interactive rectangle.
	 * @param iStartY The start y position in the window of the interactive rectangle.
	 * @param iEndX The end x position in the window of the interactive rectangle.
	 * @param iEndY The end y position in the window of the interactive rectangle.
	 * @exception IllegalArgumentException if the coordinates of the rectangle are outside the
     *            bounds of the viewer's window.
	 */
	public void setPickRectangle(int iStartX, int iStartY, int iEndX, int iEndY)
	{
		if (iStartX > iEndX)
			{ int t = iStartX; iStartX = iEndX; iEndX = t; }
		if (iStartY > iEndY)
			{ int t = iStartY; iStartY = iEndY; iEndY = t; }
		setPickRectangle(new Rectangle(iStartX, iStartY, iEndX - iStartX, iEndY - iStartY));
	}

	/**
	 * Set the dimensions of an interactive rectangle in the viewer.
	 * @param newRectangle A rectangle in the window defining the new pick rectangle.
	 * @exception IllegalArgumentException if the coordinates of the rectangle are outside the
     *            bounds of the viewer's window.
	 */
	public void setPickRectangle(final Rectangle newRectangle)
	{
		_ePickType = PickTypeEnum.RECTANGLE;
		// The rectangle is stored before the bounds check, just as the ray is. An out-of-range
		// rectangle marks the pick invalid and throws.
		_pickRectangle = new Rectangle(newRectangle);
		Dimension size = getSize();
		if (newRectangle.x >= 0 &&
			newRectangle.y >= 0 &&
			newRectangle.width <= size.width &&
			newRectangle.height < size.height)
		{
			_bValidPick = true;
		}
		else
		{
			_bValidPick = false;
			throw new IllegalArgumentException("setPickRectangle: coordinates out of range");
		}
	}

	/**
	 * Get the dimensions of an interactive rectangle in the viewer.
	 * @return The dimensions of the interactive rectangle
	 */
	public Rectangle getPickRectangle()
	{
		return new Rectangle(_pickRectangle);
	}


	/**
	 * Gets the list of picked scene nodes, picking first if nothing has been picked yet.
	 * @return A copy of the list of picked items.
	 * @see #getPickedCells
	 * @see #getSelectionList()
	 */
	public ISelectionList getPickedSceneNodes()
		{
		// A scene node pick is run lazily when no result is cached, for example after markDirty.
		if (_pickedItems == null)
			pick();
		// A clone is returned, so callers cannot change the cached pick result.
		ISelectionList temporaryList = (ISelectionList)_pickedItems.clone();
		return temporaryList;
	}

   	/**
     * Creates the traversal used to pick in the given mode, starting from the given list.
	 * @see #getPickedCellSets()
	 * @see #getSelectionList()
     */
	protected PickTraversal _createPickTraversal(final RenderModeEnum pickMode, final ISelectionList circumscribing)
    {
		return new PickTraversal(null, pickMode, circumscribing);
    }

	/**
	 * Gets the list of picked cell sets.
	 * @return A copy of the list of picked items.
	 * @see #getPickedCells
	 * @see #getPickedSceneNodes
	 */
	public ISelectionList getPickedCellSets()
	{
		// Cell sets are computed only when stale, and are narrowed from the current picked items.
		// A null list starts again from nodes.
		if (_bPickedCellSetsDirty)
		{
			PickTraversal rip =
				_createPickTraversal(RenderModeEnum.PICK_CELL_SETS, _pickedItems);
			rip.traverse(_context, _attrFrame);
			// The cached list is replaced by the refined result, so later cell picks narrow from
			// the cell sets.
			_pickedItems = rip.getList();
			_bPickedCellSetsDirty = false;
		}
		ISelectionList cp = (ISelectionList)_pickedItems.clone();	
		return cp;
	}

	/**
	 * Gets the list of picked cells.
	 * @return A copy of the list of picked items.
	 * @see #getPickedCellSets
	 * @see #getPickedSceneNodes
	 */
	public ISelectionList getPickedCells()
	{
		// Cells are recomputed only when stale. If the cell sets are also stale, they are
		// recomputed in the same traversal.
		if (_bPickedCellsDirty)
		{
			RenderModeEnum eRenMode = RenderModeEnum.PICK_CELLS;
			PickTraversal rip = _createPickTraversal(eRenMode, _pickedItems);
			rip.traverse(_context, _attrFrame);
			_pickedCells = rip.getList();
			_bPickedCellsDirty = false;
		}
		ISelectionList cp = (ISelectionList)_pickedCells.clone();
		return cp;
	}

	/**
	 * Executes an interactive pick with the current ray or rectangle, which must be set
	 * prior to this, and notifies the selection listeners.
	 * @see #getPickedCellSets
	 * @see #getPickedCells
	 * @see #getPickedSceneNodes
	 */
	public void pick()
	{
		// An out-of-range ray or rectangle set earlier makes the pick fail here instead of
		// running.
		if (_bValidPick == false)
		{
			throw new RuntimeException("pick: invalid ray or rectangle");
		}
		pickSceneNode();
		// Listeners are notified only after the new node list is in place.
		fireSelectionEvent(new SelectionEvent(this));
	}
	
	public void pickSceneNode()
	{
		// Cached results are dropped first, so the traversal gets no circumscribing list. Both
		// finer levels are marked stale, so they are recomputed from the new nodes.
		_pickedItems = null;
		_bPickedCellSetsDirty = true;
		_bPickedCellsDirty = true;
		PickTraversal rip = _createPickTraversal(RenderModeEnum.PICK_NODES, _pickedItems);
		rip.traverse(_context, _attrFrame);
		_pickedItems = rip.getList();
	}


	//
	// Notification Interface
	//////////////////////////////////////////////////////////////////////
	/**
	 * Add a SelectionListener.
	 */
	public synchronized void addSelectionListener(SelectionListener listener)
	{
		_selectionListeners.addElement(listener);
	}

	/**
	 * Remove a SelectionListener.
	 */
	public synchronized void removeSelectionListener(SelectionListener listener)
	{
		_selectionListeners.removeElement(listener);
	}

	/**
	 * Create a pickList event.
	 */
	protected void fireSelectionEvent(SelectionEvent ev)
	{
		Vector listeners;
		synchronized(this)
		{
			// Listeners are copied under the lock and called outside it. A listener may therefore
			// add or remove listeners during the callback without disturbing this loop.
			listeners = (Vector)_selectionListeners.clone();
		}
		for (int i=0; i<listeners.size(); i++) 
		{
			SelectionListener l = (SelectionListener)
				(listeners.elementAt(i));
			l.pickListChanged(ev);
		}
	}
	//
	// End Notification Interface
	//////////////////////////////////////////////////////////////////////

	protected class PickTraversal implements ITraversalEvent, OpenGLRenderer.JoglCallback
	{
		private RenderModeEnum _eRenMode;
	    private ISelectionList _picked;
	    private boolean _bDoNodes = false;
	    private boolean _bDoCellSets = false;
	    private boolean _bDoCells = false;
		private Image _image = null;

		public PickTraversal(Image image, RenderModeEnum eRenMode, ISelectionList circumscribing)
		{
		    _image = image;
		    // Nodes are always picked in PICK_NODES mode, and also in any mode that has no earlier
		    // result to narrow. A cell or cell-set pick without a prior node list therefore starts
		    // by finding nodes.
		    if ((eRenMode == RenderModeEnum.PICK_NODES) || (circumscribing == null))
		        _bDoNodes = true;
			if (eRenMode == RenderModeEnum.PICK_CELL_SETS)
			    _bDoCellSets = true;
			else if (eRenMode == RenderModeEnum.PICK_CELLS)
			{
			    // A cell pick is refined from cell sets. If the cached cell sets are stale, they
			    // are recomputed in the same pass before the cells.
			    if (_bPickedCellSetsDirty)
			        _bDoCellSets = true;
			    _bDoCells = true;
			}
			_eRenMode = eRenMode;
      		// The circumscribing list is cloned, so the caller's cached list is not changed by
      		// this traversal. Only getList exposes the new result.
      		if (circumscribing == null)
      		    _picked = new SelectionList();
      		else
      		    _picked = (ISelectionList)circumscribing.clone();
		}

		public ISelectionList getList()
		{
			return _picked;
		}

		Context _ctx = null;
		AttributeFrame _frame = null;

		public void joglCallback()
		{
			Context ctx = _ctx;
			AttributeFrame frame = _frame;
			if (_bDoNodes)
			{
				// The pick selection list is attached while the root is in PICK_NODES mode. The
				// mode then moves to UPDATE for the update and layout passes, and returns to
				// PICK_NODES for the actual pick.
				_sceneRoot.setRenderMode(RenderModeEnum.PICK_NODES);
				_sceneRoot.setSelectionList(_picked);
				_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
				// Update and layout use the viewer's own context and frame. Only the pick visitor
				// uses the context and frame passed to traverse.
				UpdateVisitor uv = new UpdateVisitor(_context);
				ForwardTraverser uftrv = new ForwardTraverser(uv, _attrFrame);
				uftrv.traverse(_sceneRoot);
				_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
				LayoutVisitor lv = new LayoutVisitor(_context);
				ForwardTraverser lftrv = new ForwardTraverser(lv, _attrFrame);
				lftrv.traverse(_sceneRoot);
				_sceneRoot.setRenderMode(RenderModeEnum.PICK_NODES);
				PickNodeVisitor pv = new PickNodeVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
			// Cell-set and cell passes run on the list produced by the earlier passes. They do not
			// repeat update and layout.
			if (_bDoCellSets)
			{
				_sceneRoot.setRenderMode(RenderModeEnum.PICK_CELL_SETS);
				_sceneRoot.setSelectionList(_picked);
				PickCellVisitor pv = new PickCellVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
			if (_bDoCells)
			{
				_sceneRoot.setRenderMode(RenderModeEnum.PICK_CELLS);
				_sceneRoot.setSelectionList(_picked);
				PickCellVisitor pv = new PickCellVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
		}


		public void traverse(Context ctx, AttributeFrame frame)
		{
			// Only the setting that matches the current pick type is copied into the context.
			if (_ePickType == PickTypeEnum.RAY)
				ctx.setPickRay(_pickRay);
			else
				ctx.setPickRectangle(_pickRectangle);

			final Dimension size = getSize();
			ctx.setPickDepth(_ePickDepth);
			// When an image is supplied, output is redirected to image mode before picking.
			if (_image != null)
			{
				_image.getGraphics();
				setOutput(_graphics, OutputTypeEnum.IMAGE, null);
			}

			// Without an explicit viewport, the whole component, as reported by getSize, is used.
			Viewport viewport = _viewport;
			if (viewport == null)
				viewport = new Viewport(0, 0, size.width, size.height);
			_context.setWindow(viewport);
			_context.setBackgroundColor(_backgroundColor);
			// The inverse resolution turns window pixels into centimeters for the scene root's
			// viewport bounds. For example, an 800 pixel wide viewport at 37.8 dots/cm spans about
			// 21.2 cm. A resolution of zero would make this infinite.
			float res = 1.f / _resolution;
			_sceneRoot.setViewport(
				new ViewportBounds(viewport.getOriginX() * res, viewport.getOriginY() * res, 
				viewport.getWidth() * res, viewport.getHeight() * res));
			// The root's selection list is cleared here. Each pick pass sets its own list
			// afterwards.
			_sceneRoot.setSelectionList(null);
			// joglCallback reads the context and frame from these fields
			_ctx = ctx;
			_frame = frame;
			// With an OpenGL renderer that uses the JOGL path, the picking work is handed to the
			// renderer. Otherwise the callback runs directly on this thread.
			if (_renderer instanceof OpenGLRenderer)
			{
				OpenGLRenderer oglr = (OpenGLRenderer)_renderer;
				if (oglr.getUseSunJogl())
					oglr.requestJogl(this);
				else
					joglCallback();
			}
			else
				joglCallback();
			_ctx = null;
			_frame = null;
		}

		public void old_traverse(Context ctx, AttributeFrame frame)
		{
			if (_ePickType == PickTypeEnum.RAY)
				ctx.setPickRay(_pickRay);
			else
				ctx.setPickRectangle(_pickRectangle);

			final Dimension size = getSize();
			Viewport viewport;
			ctx.setBackgroundColor(null);
			ctx.setPickDepth(_ePickDepth);
			if (_bDoNodes)
			{
				RenderModeEnum eRenMode = RenderModeEnum.PICK_NODES;
				viewport = new Viewport(0, 0, size.width, size.height);
				ctx.setWindow(viewport);
				_sceneRoot.setRenderMode(eRenMode);
				_sceneRoot.setSelectionList(_picked);
				UpdateVisitor uv = new UpdateVisitor(_context);
				ForwardTraverser uftrv = new ForwardTraverser(uv, _attrFrame);
				uftrv.traverse(_sceneRoot);
				LayoutVisitor lv = new LayoutVisitor(_context);
				ForwardTraverser lftrv = new ForwardTraverser(lv, _attrFrame);
				lftrv.traverse(_sceneRoot);
				PickCellVisitor pv = new PickCellVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
			if (_bDoCellSets)
			{
				RenderModeEnum eRenMode = RenderModeEnum.PICK_CELL_SETS;
				viewport = new Viewport(0, 0, size.width, size.height);
				ctx.setWindow(viewport);
				_sceneRoot.setRenderMode(eRenMode);
				_sceneRoot.setSelectionList(_picked);
				PickCellVisitor pv = new PickCellVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
			if (_bDoCells)
			{
				RenderModeEnum eRenMode = RenderModeEnum.PICK_CELLS;
				viewport = new Viewport(0, 0, size.width, size.height);
				ctx.setWindow(viewport);
				_sceneRoot.setRenderMode(eRenMode);
				_sceneRoot.setSelectionList(_picked);
				PickCellVisitor pv = new PickCellVisitor(ctx);
				ForwardTraverser ftrv = new ForwardTraverser(pv, frame);
				ftrv.traverse(_sceneRoot);
			}
		}
	}

	protected class SVGTraversal implements ITraversalEvent
	{
		public SVGTraversal()
		{
		}

		public void traverse(Context ctx, AttributeFrame frame)
		{
			if (_SVGRenderer == null)
				throw new RuntimeException("SVG Renderer not set");
			// The SVG renderer temporarily replaces the current renderer in both this object and
			// the context for the duration of the traversal.
			IRenderer tempRenderer =_renderer;
			_renderer = _SVGRenderer;
			_context.setRenderer(_SVGRenderer);
			Viewport viewport = _viewport;
			if (viewport == null)
			{
				Dimension size = getSize();
				viewport = new Viewport(0, 0, size.width, size.height);
			}
			_context.setWindow(viewport);
			_context.setBackgroundColor(_backgroundColor);
			float res = 1.f / _resolution;
			_sceneRoot.setViewport(
				new ViewportBounds(viewport.getOriginX() * res, viewport.getOriginY() * res, 
				viewport.getWidth() * res, viewport.getHeight() * res));
			_sceneRoot.setSelectionList(null);
			// The scene is updated and laid out in UPDATE mode, then drawn in DRAW mode into the
			// SVG renderer.
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
			_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
			UpdateVisitor uv = new UpdateVisitor(_context);
			ForwardTraverser uftrv = new ForwardTraverser(uv, _attrFrame);
			uftrv.traverse(_sceneRoot);
			_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
			LayoutVisitor lv = new LayoutVisitor(_context);
			ForwardTraverser lftrv = new ForwardTraverser(lv, _attrFrame);
			lftrv.traverse(_sceneRoot);
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
			DrawVisitor dv = new DrawVisitor(_context);
			ForwardTraverser dftrv = new ForwardTraverser(dv, _attrFrame);
			dftrv.traverse(_sceneRoot);
			
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
			DrawVisitor dv2 = new DrawVisitor(_context);
			ForwardTraverser dftrv2 = new ForwardTraverser(dv2, _attrFrame);
			dftrv2.traverse(_sceneRoot);
		
			// The previous renderer is restored only if one was set. With no earlier renderer, the
			// SVG renderer stays installed afterwards.
			if (tempRenderer != null)
			{
				_renderer = tempRenderer;
				_context.setRenderer(_renderer);
			}
		}
	}

	protected class GetImageTraversal implements ITraversalEvent
	{
		private Graphics _graphics;
		private IRenderer _overrideRenderer;
		private Color _background;

		public GetImageTraversal(Graphics graphics, IRenderer overrideRenderer, Color background)
		{
			_graphics = graphics;
			_overrideRenderer = overrideRenderer;
			_background = background;
		}

		public void traverse(Context ctx, AttributeFrame frame)
		{
			IRenderer tempRenderer = null;
			// An override renderer is swapped in only for this traversal and restored at the end.
			// A null override keeps the current renderer.
			if (_overrideRenderer != null)
			{
				tempRenderer =_renderer;
				_renderer = _overrideRenderer;
				_context.setRenderer(_overrideRenderer);
			}
			// Drawing for an image goes to the supplied graphics in IMAGE mode, with no component.
			setOutput(_graphics, OutputTypeEnum.IMAGE, null);
			Viewport viewport = _viewport;
			if (viewport == null)
			{
				Dimension size = getSize();
				viewport = new Viewport(0, 0, size.width, size.height);
			}
			_context.setWindow(viewport);
			_context.setBackgroundColor(_background);
			float res = 1.f / _resolution;
			_sceneRoot.setViewport(
				new ViewportBounds(viewport.getOriginX() * res, viewport.getOriginY() * res, 
				viewport.getWidth() * res, viewport.getHeight() * res));
			_sceneRoot.setSelectionList(null);
			_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
			UpdateVisitor uv = new UpdateVisitor(_context);
			ForwardTraverser uftrv = new ForwardTraverser(uv, _attrFrame);
			uftrv.traverse(_sceneRoot);
			_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
			LayoutVisitor lv = new LayoutVisitor(_context);
			ForwardTraverser lftrv = new ForwardTraverser(lv, _attrFrame);
			lftrv.traverse(_sceneRoot);
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
			DrawVisitor dv = new DrawVisitor(ctx);
			ForwardTraverser dftrv = new ForwardTraverser(dv, frame);
			dftrv.traverse(_sceneRoot);
			if (tempRenderer != null)
			{
				_renderer = tempRenderer;
				_context.setRenderer(_renderer);
			}
		}
	}

	protected class ReleaseCachesTraversal implements ITraversalEvent
	{
		public ReleaseCachesTraversal()
		{
		}

		public void traverse(Context ctx, AttributeFrame frame)
		{
			ReleaseCachesVisitor visitor = new ReleaseCachesVisitor(ctx);
			// Cache release needs no attribute frame, so the traverser is given none.
			TraverserBase traverser = new ForwardTraverser(visitor, null);
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
			_sceneRoot.setSelectionList(null);
			traverser.traverse(_sceneRoot);
		}
	}

	protected void update()
	{
		// The paint renderer receives the current output target before each update, layout and
		// draw.
		if (_renderer instanceof PaintRenderer)
			((PaintRenderer)_renderer).setOutput(_graphics, _outputType, _component);
		Viewport viewport = _viewport;
		if (viewport == null)
		{
			Dimension size = getSize();
			viewport = new Viewport(0, 0, size.width, size.height);
		}
		_context.setWindow(viewport);
		float res = 1.f / _resolution;
		_sceneRoot.setViewport(
			new ViewportBounds(viewport.getOriginX() * res, viewport.getOriginY() * res, 
			viewport.getWidth() * res, viewport.getHeight() * res));
		// Update runs with no selection list. Only draw attaches the user's selection.
		_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
		_sceneRoot.setSelectionList(null);
		UpdateVisitor uv = new UpdateVisitor(_context);
		ForwardTraverser uftrv = new ForwardTraverser(uv, _attrFrame);
		uftrv.traverse(_sceneRoot);
	}

	protected void layout()
	{
		if (_renderer instanceof PaintRenderer)
			((PaintRenderer)_renderer).setOutput(_graphics, _outputType, _component);
		Viewport viewport = _viewport;
		if (viewport == null)
		{
			Dimension size = getSize();
			viewport = new Viewport(0, 0, size.width, size.height);
		}
		_context.setWindow(viewport);
		float res = 1.f / _resolution;
		_sceneRoot.setViewport(
			new ViewportBounds(viewport.getOriginX() * res, viewport.getOriginY() * res, 
			viewport.getWidth() * res, viewport.getHeight() * res));
		// Layout uses the UPDATE render mode, just as the update pass does.
		_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
		_sceneRoot.setSelectionList(null);
		LayoutVisitor lv = new LayoutVisitor(_context);
		ForwardTraverser lftrv = new ForwardTraverser(lv, _attrFrame);
		lftrv.traverse(_sceneRoot);
	}

	protected void draw()
	{
		if (_renderer instanceof PaintRenderer)
			((PaintRenderer)_renderer).setOutput(_graphics, _outputType, _component);
		Viewport viewport = _viewport;
		if (viewport == null)
		{
			Dimension size = getSize();
			viewport = new Viewport(0, 0, size.width, size.height);
		}
		_context.setWindow(viewport);
		// Draw is the pass that supplies the background colour and the highlight mode to the
		// context.
		_context.setBackgroundColor(_backgroundColor);
		_context.setHighlightMode(_eHighlightMode);
		_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
		// The user's selection list is attached during drawing so that selected items can be
		// highlighted.
		_sceneRoot.setSelectionList(_selectionList);
		DrawVisitor dv = new DrawVisitor(_context);
		ForwardTraverser dftrv = new ForwardTraverser(dv, _attrFrame);
		dftrv.traverse(_sceneRoot);
	}

	/**
	 * Subclasses report the output size. It defines the default viewport, the pick bounds and the
	 * coordinate mapping.
	 */
	public abstract Dimension getSize();
}
