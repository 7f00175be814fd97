/*
 * Turns a uniform or rectilinear field whose coordinates run along one axis into line, area or
 * staircase geometry, with one LineAreaSeries per chosen node data array. contextUpdate clears
 * every series, checks the mesh type and calls _updateArea. That method reads field info,
 * validates attributes, builds basis vectors, cell sizes and value arrays, then picks one of three
 * generators to fill each series' line/area, glyph and label fields. The cached steps are guarded
 * by _valid* flags that the setters clear. drawComponent later staggers and filters labels, and
 * PickMap objects built alongside the cells turn picked cells back into value indices.
 */
package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Vector;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.SelectionList;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import java.math.BigDecimal;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import java.awt.Color;
import java.util.Enumeration;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * Series group nodes are inserted ahead of the label group, which the constructor adds as the
 * first child, so the label group stays last among the children.
 */
public class LineAreaChart 
	extends		ComponentSceneNode
	implements	IContextDispatched, IChartComponent
{
    // error codes
    public static final int  
		E_INVALID_VALUEINDEX         			= 1;
    /**
     * Thrown by _validateAttributes when a series color index is set but lies outside the range of
     * node data arrays of the current field.
     */
    public static final int  
		E_INVALID_COLORINDEX         			= 2;
    // Field does not contain a supported mesh type
    public static final int  
		E_INVALID_MESHTYPE           			= 3;
    /**
     * Thrown by _validateAttributes when the axis order is not one of the six XYZ permutations
     * that _generateBasisVectors and applyAxisOrder handle.
     */
    public static final int  
		E_INVALID_AXISTYPE           			= 4;
    // Unsupported dimension of input field
    public static final int  
    	E_UNSUPPORTED_DIMENSION      			= 5;
    // Too few values in input array to fit series
    public static final int  
		E_TOO_FEW_VALUES             			= 6;
    // Too many values in input array for series
    public static final int  
		E_TOO_MANY_VALUES            			= 7;
    // Input field has no NodeData
    public static final int  
    	E_NO_NODEDATA                			= 8;
    // Unsupported input field
    public static final int  
    	E_UNSUPPORTED_FIELD          			= 9;
    // Invalid mesh data
    public static final int  
    	E_BAD_MESH                   			= 10;
    // series with specified index cannot be found
    public static final int  
		E_INVALID_SERIES_INDEX					= 11;
    // bad data
    public static final int  
		E_BAD_DATA								= 12;
    // Inconsistent use of set and get crossOverValue and crossOverValueAsObject
    public static final int
		E_INCONSISTENT_CROSSOVERVALUE_METHOD					= 13;
    // invalid data array index
    public static final int
		E_INVALID_DATA_ARRAY_INDEX				= 14;
    // invalid SVG template
    public static final int  
    	E_INVALID_SVG_TEMPLATE         			= 15;

    // unique index ID
    private int 						_indexID = 0;
    // current unique Section ID
    private int 						_sectionID = 10000000;

    /**
     * GRID and OVERLAP keep each series' raw values and track the per-category max and min. Every
     * other type stacks positive and negative values separately, and PERCENT also rescales each
     * category's stack to a span of 100.
     */
    private AttributeEnum            	_type;
    /**
     * NONE draws straight segments and interpolates the point where a line crosses the crossover
     * value. LEFT, CENTER and RIGHT draw horizontal steps whose riser sits at the previous
     * category, halfway, or the next category.
     */
    private AttributeEnum             	_staircaseStyle;
    /**
     * When false, or when the type is GRID, _generateGeometry draws each series on its own;
     * otherwise the CoordList generators build areas against the envelope of earlier series.
     */
    private AttributeBoolean          	_showArea;
    /**
     * Chooses which world axis carries categories, values and series depth; _generateBasisVectors
     * and applyAxisOrder both switch on it.
     */
    private AttributeEnum             	_axisOrder;
    /**
     * Held as a plain object so non-numeric values can be mapped through a non-numeric input axis
     * map into a coordinate; it becomes _localCross, the level areas are filled to.
     */
    private AttributeObject          	_crossOverValue;
    /**
     * When false, a null value closes the current cell set and starts a new one after the gap;
     * when true, geometry runs straight across nulls.
     */
    private AttributeBoolean          	_ignoreNull;
    /**
     * Fraction of _cellDepth used as the series thickness; it is forced to zero in 2D mode, and
     * zero gives flat geometry.
     */
    private AttributeNumber           	_depthScale;
    /**
     * Moves every series back by this many cell depths; it enters the starting series coordinate
     * in each generator.
     */
    private AttributeNumber           	_depthOffset;
    /**
     * Requests outline line cells; _addCellSet turns it off for flat lines without area, where a
     * border would duplicate the line.
     */
    private AttributeBoolean          	_border;
    /**
     * Upper limit on the coordinate count of the input field; the default is 2000.
     */
    private AttributeNumber           	_maxSamples;
    /**
     * Read by _setSeriesAttributes, which maps the series index through this map to a color for
     * surface, point and, for flat lines, line color.
     */
    private AttributeDataMap          	_seriesColorMap;
    /**
     * Only consulted when showArea is false; the series index is mapped to a line pattern index.
     */
    private AttributeDataMap          	_seriesLinePatternMap;
    /**
     * The series index is mapped to a surface stipple index for area fills.
     */
    private AttributeDataMap          	_seriesStippleMap;
    /**
     * The series index is mapped to an IFieldSource that becomes the series glyph.
     */
    private AttributeDataMap          	_seriesGlyphMap;
    /**
     * When true, each generator also builds a point field with one point per non-null value.
     */
    private AttributeBoolean            _showGlyphs;
    /**
     * Multiplies _cellWidth to size glyphs in _updateGlyphScale and points in _generateGlyphs.
     */
    private AttributeNumber             _glyphScaleFactor;
    /**
     * Line drawing; together with showArea it decides whether crossings close polygons and which
     * cell types _addCellSet emits.
     */
    private AttributeBoolean            _showLines;
    /**
     * A positive radius makes _addCoord emit an eight-point ring per vertex, which _addCellSet
     * turns into a tube in flat mode.
     */
    private AttributeNumber             _lineRadius;
    /**
     * When set, each value gets an image map area string from ImageMapAreaParser, attached as
     * IMAGE_MAP_AREA cell data.
     */
    private AttributeString				_imageMapTemplate;
    /**
     * Passed to the parser as its null string, but only by _generateGeometry.
     */
    private AttributeString				_imageMapNullString;
    /**
     * Chooses how rectilinear meshes get a cell size: the smallest coordinate gap (MINIMUM) or
     * five percent of the extents (FIVE_PERCENT).
     */
    private AttributeEnum				_rectilinearCellSize;
    /**
     * A zero determinant of this matrix switches the chart into 2D mode; it also feeds label
     * scaling and the SVG projections.
     */
    private AttributeMatrix4x4  		_matrix;
	/**
	 * Input field connection; contextUpdate and drawComponent both return early when it is
	 * unconnected or yields a null field.
	 */
	private FieldSourceProxy    		_inputField;
    /**
     * Optional value axis map. When connected, it replaces the generated value map for callers and
     * drives value mapping in _generateValueDataArrays.
     */
    private AxisMapSourceProxy 			_inputValueAxisMap;
    /**
     * Generated linear value map spanning _valueExtents, rebuilt by _updateAxisMaps.
     */
    private ValueAxisMapSource 			_outputValueAxisMap;
    /**
     * Generated discrete map that labels and positions each series along the depth axis.
     */
    private SeriesAxisMapSource 		_outputSeriesAxisMap;
    /**
     * Cleared whenever value arrays, cell info, the axis order or ignoreNull change;
     * _updateAxisMaps rebuilds both output maps only when it is false.
     */
    private boolean 					_validAxisMaps;
    /**
     * Chart-level label settings, set as the parent of every series' own LabelProperties in
     * newSeries.
     */
    private LabelProperties 			_labelProperties;
    /**
     * Holds every series' label scene node, so the axis order matrix on this group applies to all
     * labels at once.
     */
    private GroupSceneNode 				_labelGroup;
    /**
     * Matrix attribute of the label group, set to _labelAxisMatrix by each geometry generator.
     */
    private AttributeMatrix4x4 			_labelGroupMatrix = null;
    /**
     * Permutation matrix from applyAxisOrder, rebuilt on each geometry pass and read by
     * drawComponent through updateScaleTransforms.
     */
    private Matrix4x4 					_labelAxisMatrix = null;
    /**
     * Inverse of _labelScaleMatrix; set on a series' label matrix so scaled label coordinates come
     * back to chart space.
     */
    protected Matrix4x4 				_labelInverseScaleMatrix = null;
    /**
     * Scale that evens out non-uniform chart scaling relative to the y scale; label coordinates
     * are pre-multiplied by it.
     */
    protected Matrix4x4 				_labelScaleMatrix = null;
    /**
     * Bound to this component; refreshed from the input axis map and handed to the image map
     * parsers and the output value map.
     */
    private CurrencyFormat 				_currencyFormat;
    /**
     * Gathers projected label boxes during drawComponent and reports which ones are hidden or
     * overlap.
     */
    private PolygonOverlapUtil          _polygonOverlapUtil = null;
    
    // default constructor
    public LineAreaChart() {this("LineAreaChart");}

    // Instance variables --------------------------------------------------------
    private Integer _crossOverValueMode = null;
    /**
     * Holds LineAreaSeries in index order; the position in this vector equals the series' _index,
     * and removeSeries renumbers the rest to keep that true.
     */
    private Vector _vecSeries = new Vector();

    /**
     * True when the camera is TWO_D or the chart matrix is singular; depth scale is then treated
     * as zero everywhere.
     */
    boolean          	_twoD;
    /**
     * The last field read by _getFieldInfo; compared by identity to decide whether field data must
     * be reread.
     */
    IField              _field;
    /**
     * Coordinate dimensions; dimension 0 is the category count and, for 2D fields, dimension 1 is
     * the series count.
     */
    Dimensions          _dimField;
    /**
     * Either 1, or 2 with a second dimension of length 1, once _validateAttributes has passed.
     */
    int                 _numDims;
    /**
     * Total coordinate count, used as the stride between series in _valueArrays.
     */
    int                 _numValues;
    /**
     * Only UNIFORM and RECTILINEAR pass validation.
     */
    MeshTypeEnum     	_meshType;     // mesh type
    /**
     * Entry 0 is the minimum corner and entry 1 the maximum corner of the mesh coordinates.
     */
    ArrayPointFloat3 	_extents;      // mesh extents
    /**
     * Cleared by the depthScale, depthOffset and rectilinearCellSize setters.
     */
    boolean				_validCellInfo;
    /**
     * Category spacing used for glyph size, label offsets and glyph placement.
     */
    double				_cellWidth;
    /**
     * Series spacing; it scales depth thickness, the grid series step and the series axis padding.
     */
    double				_cellDepth;
    /**
     * Minimum category coordinate of the mesh.
     */
    double				_cellStartCat;
    /**
     * Minimum series coordinate; generators start the series position here minus the depth offset
     * and half the depth scale.
     */
    double				_cellStartSer;
    /**
     * Category basis; points to one of the shared static unit vectors, so callers take copies
     * through _newBasisCat.
     */
    PointFloat3			_basisCat;
    /**
     * Series basis; also shared, copied through _newBasisSer.
     */
    PointFloat3			_basisSer;
    /**
     * Value basis; also shared, copied through _newBasisVal.
     */
    PointFloat3			_basisVal;
    /**
     * True for the axis orders that swap exactly two axes (YXZ, XZY, ZYX); quad winding is
     * reversed for them so faces keep facing outward.
     */
    boolean				_leftHanded;
    /**
     * Set once bases are built; the axis order dirty flag forces a rebuild.
     */
    boolean				_validBases;
    /**
     * Guards _generateValueDataArrays; cleared by data-related setters, by field changes and by
     * basis changes.
     */
    boolean				_validArrays;
    /**
     * Series-major block of size numSeries times _numValues, so value i of series s is at
     * s*_numValues+i; after mapping it holds axis coordinates, not raw data.
     */
    double[]            _valueArrays;  // value arrays
    /**
     * Per category, the largest value (grid and overlap) or the running positive total (stacked),
     * starting from 0.
     */
    double[]            _valueHi;
    /**
     * Per category, the smallest value or the running negative total, starting from 0.
     */
    double[]            _valueLo;
    /**
     * Two entries, min and max; fixed at 0..100 for PERCENT, otherwise rounded by
     * Common.niceLimits.
     */
    double[]            _valueExtents; // value extents  
	/**
	 * Value axis coordinate range, taken from the input map's coordinate extents when one is
	 * connected.
	 */
	private double 		_minValueAxisCoord;
	/**
	 * Upper end of that range; labels use the span for offsets and level steps.
	 */
	private double 		_maxValueAxisCoord;
    /**
     * Class of the last series' node data; BigDecimal data makes the output value map use
     * BigDecimal limits.
     */
    Class				_dataType;
    /**
     * Category coordinate of each coordinate index along dimension 0.
     */
    double[]     	   	_coordCat;     // category coords
    /**
     * Series coordinate along dimension 1 for 2D fields, null for 1D fields.
     */
    double[]     	   	_coordSer;     // series coords
    /**
     * The crossover in axis coordinates; areas are closed against it and labels point up or down
     * relative to it.
     */
    double           	_localCross;
    /**
     * Set only after a full contextUpdate, so drawComponent never lays out labels for half-built
     * geometry.
     */
    private boolean 	_updateSucceeded = false;

    // SVG template parser object
    private LineAreaChartSVGTemplateInterpreter     _svgParser = null;
    
    // PointFloat3 constants that define the X, Y and Z axes
    private static PointFloat3 _basisX = new PointFloat3(1.0f, 0.0f, 0.0f);
    /**
     * Shared unit vectors; they must never be scaled in place, which is why the _newBasis* helpers
     * return copies.
     */
    private static PointFloat3 _basisY = new PointFloat3(0.0f, 1.0f, 0.0f);
    private static PointFloat3 _basisZ = new PointFloat3(0.0f, 0.0f, 1.0f);

    /**
     * Cell states used by the area generators: VALUE_NULL means no current cell, so the next valid
     * value starts fresh.
     */
    private int VALUE_NULL = 0;
    /**
     * The current value lies above the envelope left by earlier series, and an area is being drawn
     * above it.
     */
    private int VALUE_ABOVE = 1;
    /**
     * The current value lies inside the earlier envelope, is covered by earlier series, and draws
     * nothing.
     */
    private int VALUE_HIDDEN = 2;
    /**
     * The current value lies below the earlier envelope, and an area is being drawn below it.
     */
    private int VALUE_BELOW = 3;

    // Constructor
    public LineAreaChart(String name)
    {
        // Builds the attributes, the data sources, the dispatcher, the label group and the
        // helpers. _labelProperties must exist before any newSeries call, because every series
        // links its own label properties to it.
        super(name);

        // Get AttributeList
        AttributeList attrList = getAttributeList();

        // Every attribute is added to the node's attribute list so resetProperty and source-mode
        // checks can inspect it.
        _type = new AttributeEnum("type", ChartTypeEnum.OVERLAP);
        attrList.addAttribute(_type);
        _staircaseStyle = new AttributeEnum("staircaseStyle", 
                StaircaseStyleEnum.NONE);
        attrList.addAttribute(_staircaseStyle);
        _showArea = new AttributeBoolean("showArea", new Boolean(true));
        attrList.addAttribute(_showArea);
        // axisOrder, the series maps, glyphScaleFactor and generateNormals are created with
        // INHERITABLE behavior, unlike the other chart attributes here.
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, 
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attrList.addAttribute(_axisOrder);
        // The default crossover of 0.0 is ignored until a setter marks it SET_BY_USER; until then
        // the fill base falls back to the value extents minimum or the input map minimum.
        _crossOverValue = new AttributeObject("crossOverValue", 
                new Double(0.0));
        attrList.addAttribute(_crossOverValue);
        _ignoreNull = new AttributeBoolean("ignoreNull", new Boolean(true));
        attrList.addAttribute(_ignoreNull);
        _depthScale = new AttributeNumber("depthScale", new Double(0.5));
        attrList.addAttribute(_depthScale);
        _depthOffset = new AttributeNumber("depthOffset", new Double(0.0));
        attrList.addAttribute(_depthOffset);
        _border = new AttributeBoolean("border", new Boolean(false));
        attrList.addAttribute(_border);
        // Default limit of 2000 coordinates; _validateAttributes throws E_TOO_MANY_VALUES when the
        // field has more.
        _maxSamples = new AttributeNumber("maxSamples", new Integer(2000));
        attrList.addAttribute(_maxSamples);

        // default series color map
        _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attrList.addAttribute(_seriesColorMap);

        _seriesLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap", 
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attrList.addAttribute(_seriesLinePatternMap);
        
        _seriesStippleMap = new AttributeDataMap("seriesDefaultSurfaceStippleMap", 
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attrList.addAttribute(_seriesStippleMap);
        
        _seriesGlyphMap = new AttributeDataMap("seriesDefaultGlyphMap", 
				AttributeBehaviorModeEnum.INHERITABLE, true);
         attrList.addAttribute(_seriesGlyphMap);

         _glyphScaleFactor = new AttributeNumber("glyphScaleFactor",
				new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE, true);
         attrList.addAttribute(_glyphScaleFactor);
         
         _showGlyphs = new AttributeBoolean("showGlyphs", new Boolean(false));
         attrList.addAttribute(_showGlyphs);

         _showLines = new AttributeBoolean("showLines", new Boolean(true));
         attrList.addAttribute(_showLines);

         _lineRadius = new AttributeNumber("lineRadius", new Double(0.0));
         attrList.addAttribute(_lineRadius);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attrList.addAttribute(_imageMapTemplate);

        _imageMapNullString = new AttributeString("imageMapNullString");
        attrList.addAttribute(_imageMapNullString);

        _rectilinearCellSize = 
        	new AttributeEnum("rectilinearCellSize", 
        	RectilinearCellSizeEnum.MINIMUM);
        attrList.addAttribute(_rectilinearCellSize);

        // The chart matrix uses BINARY_OPERATION behavior; its determinant decides 2D mode, and it
        // enters label and SVG projections.
        _matrix = new AttributeMatrix4x4("matrix", 
                AttributeBehaviorModeEnum.BINARY_OPERATION);
        attrList.addAttribute(_matrix);
        
        // generateNormals attribute
		attrList.addAttribute(new AttributeEnum("generateNormals",
        	GenerateNormalsEnum.CELL,
            AttributeBehaviorModeEnum.INHERITABLE));

        // Create sources
        _inputField = new FieldSourceProxy(this, "inputField");
        // Two inputs are registered, the field and an optional value axis map; two outputs are
        // registered, the value and series axis maps.
        _addInputDataSource(_inputField);
        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        _addInputDataSource(_inputValueAxisMap);
        // Axis maps start invalid, so the first updateValueAxisMap or updateSeriesAxisMap builds
        // them.
        _validAxisMaps = false;
        // Both output sources hold a reference back to this chart.
        _outputValueAxisMap = new ValueAxisMapSource(this);
        _outputSeriesAxisMap = new SeriesAxisMapSource(this);
        _addOutputDataSource(_outputValueAxisMap);
        _addOutputDataSource(_outputSeriesAxisMap);

        // Create ContextDispatcher
        _setDispatcher(new ContextDispatcher(this));

        // create _labelProperties
        // this needs to occur before calling newSeries()
        _labelProperties = new LabelProperties();
        // Lets label property changes request updates from this chart.
        _labelProperties.setUpdateComponent(this);

        // Create label group
        _labelGroup = new GroupSceneNode();
        // Added first, so newSeries can insert series children in front of it with insertChildAt.
        addChild(_labelGroup);

        // Create Label group attribute
        _labelGroupMatrix = 
        	new AttributeMatrix4x4("matrix",
             AttributeBehaviorModeEnum.INHERITABLE);
        // The label group carries its own matrix; geometry generators set it to the axis order
        // permutation.
        _labelGroup.getAttributeList().addAttribute(_labelGroupMatrix);

        // The currency format is bound to this component and refreshed each update from the input
        // axis map.
        _currencyFormat = new CurrencyFormat(this);

        // Create polygonOverlapUtil
        _polygonOverlapUtil = new PolygonOverlapUtil();
        
        // Create _svgParser
        _svgParser = 
        	new LineAreaChartSVGTemplateInterpreter("LineAreaChart");
    }

    //---------------------------------------------------------------------------
    //-- Public interface
    //---------------------------------------------------------------------------

    // Attribute setters/getters

    // ChartTypeEnum  type;
    public final synchronized ChartTypeEnum getType()
    {return (ChartTypeEnum)_type.getValue();}
    /**
     * All setters return early when the value is unchanged, so no redundant update is sent. Each
     * one clears only the cache its value affects. Type, showArea, crossover, showGlyphs and
     * glyphScaleFactor clear _validArrays. ignoreNull and axisOrder clear _validAxisMaps.
     * depthScale, depthOffset and rectilinearCellSize clear _validCellInfo. The remaining setters clear nothing and
     * only request an update.
     */
    public final synchronized void setType(ChartTypeEnum type)
    {   if (getType() == type) return;
        _type.setValue(type);
        _validArrays = false;
        sendUpdateNeeded();}

    // StaircaseStyleEnum  staircaseStyle; 
    public final synchronized StaircaseStyleEnum getStaircaseStyle()
    {return (StaircaseStyleEnum)_staircaseStyle.getValue();}
    /**
     * Staircase style clears no cache, because _updateArea regenerates geometry on every
     * contextUpdate.
     */
    public final synchronized void setStaircaseStyle(StaircaseStyleEnum style)
    {   if (getStaircaseStyle() == style) return;
        _staircaseStyle.setValue(style);
        sendUpdateNeeded();
	}

    // boolean  showArea
    public final synchronized boolean getShowArea()
    {return _showArea.getValue();}
    public final synchronized void setShowArea(boolean showArea)
    {   if (getShowArea() == showArea) return;
        _showArea.setValue(new Boolean(showArea));
        _validArrays = false;
        sendUpdateNeeded();
	}

    // Double  crossOverValue
    // whenever crossOverValue is set by the user
    // we keep a flag indicating whether it was set 
    // via a generic or numeric type so we can send the user
    // the appropriate type when asked
    // a null value for this variable indicates that
    // the setter was not used to set the value
    // 1==Double; 2==Object
    public final synchronized Double getCrossOverValue()
    {   if ((_crossOverValueMode != null) && (_crossOverValueMode.intValue() != 1)) {
            // Thrown when the value was last stored through setCrossOverValueAsObject, because the
            // stored object may not be a Double.
            throw new ComponentException(
                    this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_INCONSISTENT_CROSSOVERVALUE_METHOD, 
                    "Inconsistent set and get methods used for CrossOverValue");
        }
        return (Double)_crossOverValue.getValue();
    }

    /**
     * Mirror check: fails when the value was last stored through the Double setter; both getters
     * pass while no setter has been used.
     */
    public final synchronized Object getCrossOverValueAsObject()
    {   if (_crossOverValueMode != null && _crossOverValueMode.intValue() != 2) {
            throw new ComponentException(
                    this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_INCONSISTENT_CROSSOVERVALUE_METHOD, 
                    "Inconsistent set and get methods used for CrossOverValue");
        } 
        return _crossOverValue.getValue();
    }

    /**
     * Records mode 1 before delegating, so setCrossOverValueInternal can compare it with the
     * previous mode.
     */
    public final synchronized void setCrossOverValue(Double val)
    {   
        Integer prevCOMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(1);
        setCrossOverValueInternal(val, prevCOMode);
    }

    /**
     * Records mode 2, the object form, before delegating.
     */
    public final synchronized void setCrossOverValueAsObject(Object val)
    {   
        Integer prevCOMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(2);
        setCrossOverValueInternal(val, prevCOMode);
    }

    /**
     * Shared setter body for both crossover setters; prevCOMode is the mode that was in force
     * before the caller replaced it.
     */
    private synchronized void setCrossOverValueInternal(Object val, Integer prevCOMode)
    {    
        // A null value clears the mode, so either getter works again; it sends an update only when
        // there was a user-set value to drop.
        if (val == null) {
            _crossOverValueMode = null;
            if (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                _crossOverValue.setSourceMode(AttributeSourceModeEnum.UNSET);
                sendUpdateNeeded();
            }
            return;
        }

        Object prevVal = null;
        if ((prevCOMode == _crossOverValueMode)) {
            if(prevCOMode.intValue() == 2)
                prevVal = getCrossOverValueAsObject();
            else if(prevCOMode.intValue() == 1)
                prevVal = getCrossOverValue();
        }
        
        // Skips the update when the new object is the same reference as the previous one and the
        // attribute is already user set.
        if ((prevVal == val) && (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        
        // A new crossover changes the extents seed and _localCross, so the value arrays must be
        // rebuilt.
        _crossOverValue.setValue(val);
        sendUpdateNeeded();
        _validArrays = false;
    }

    // boolean  ignoreNull
    public final synchronized boolean getIgnoreNull()
    {return _ignoreNull.getValue();}
    public final synchronized void setIgnoreNull(boolean val)
    {   if (getIgnoreNull() == val) return;
        _ignoreNull.setValue(new Boolean(val));
        _validAxisMaps = false;
        sendUpdateNeeded();
	}

    // double  depthScale
    public final synchronized double getDepthScale()
    {return _depthScale.getValue().doubleValue();}
    public final synchronized void setDepthScale(double val)
    {   if (getDepthScale() == val) return;
        _depthScale.setValue(new Double(val));
        _validCellInfo = false;
        sendUpdateNeeded();
	}

    // double  depthOffset
    public final synchronized double getDepthOffset()
    {return _depthOffset.getValue().doubleValue();}
    public final synchronized void setDepthOffset(double val)
    {   if (getDepthOffset() == val) return;
        _depthOffset.setValue(new Double(val));
        _validCellInfo = false;
        sendUpdateNeeded();
	}

    // int  maxSamples
    public final synchronized int getMaxSamples()
    {return _maxSamples.getValue().intValue();}
    public final synchronized void setMaxSamples(int val)
    {   if (getMaxSamples() == val) return;
        _maxSamples.setValue(new Integer(val));
        sendUpdateNeeded();
    }

    // AxisOrderEnum axisOrder
    public final synchronized AxisOrderEnum getAxisOrder() {
        return (AxisOrderEnum) _axisOrder.getValue(); }
    public final synchronized void setAxisOrder(AxisOrderEnum value) {
        if (getAxisOrder() == value) return;
        _axisOrder.setValue(value);
        _validAxisMaps = false;
        sendUpdateNeeded();
	}

    public final synchronized boolean getShowBorder()
    {return _border.getValue();}
    public final synchronized void setShowBorder(boolean val)
    {   if (getShowBorder() == val) return;
        _border.setValue(new Boolean(val));
        sendUpdateNeeded();
    }
    
    public final synchronized boolean getShowGlyphs()
    	{return _showGlyphs.getValue();}
    public final synchronized void setShowGlyphs(boolean val)
    {   if (getShowGlyphs() == val) return;
        _showGlyphs.setValue(new Boolean(val));
        _validArrays = false;
        sendUpdateNeeded();
    }

    public final synchronized double getGlyphScaleFactor()
    	{return _glyphScaleFactor.getValue().doubleValue();}
    public final synchronized void setGlyphScaleFactor(double val)
	{   if (getGlyphScaleFactor() == val) return;
        		_glyphScaleFactor.setValue(new Double(val));
        		_validArrays = false;
        		sendUpdateNeeded();
	}

    public final synchronized boolean getShowLines()
    	{return _showLines.getValue();}
    public final synchronized void setShowLines(boolean val)
    {   if (getShowLines() == val) return;
        _showLines.setValue(new Boolean(val));
        sendUpdateNeeded();
    }

    // String  imageMapTemplate
    public final synchronized String getImageMapTemplate()
    {return _imageMapTemplate.getValue();}
    /**
     * A null template resets the attribute to UNSET, which makes the generators skip image map
     * parsing; an update is sent even when the value is unchanged.
     */
    public final synchronized void setImageMapTemplate(String template)
    {   
    	if (template != null)
        	_imageMapTemplate.setValue(template);
        else
        	_imageMapTemplate.resetValue();
        sendUpdateNeeded();
    }

    // String  imageMapNullString
    public final synchronized String getImageMapNullString()
    {return _imageMapNullString.getValue();}
    /**
     * A null resets the null string; only _generateGeometry reads it, and only when a template is
     * set.
     */
    public final synchronized void setImageMapNullString(String nullString)
    {   
    	if (nullString != null)
        	_imageMapNullString.setValue(nullString);
        else
        	_imageMapNullString.resetValue();
        sendUpdateNeeded();
    }

    // RectilinearCellSizeEnum  rectilinearCellSize
    public final synchronized RectilinearCellSizeEnum getRectilinearCellSize()
    {
        return (RectilinearCellSizeEnum) _rectilinearCellSize.getValue();
    }
    public final synchronized void setRectilinearCellSize(RectilinearCellSizeEnum val)
    {
        if (getRectilinearCellSize() == val) return;
        _rectilinearCellSize.setValue(val);
        _validCellInfo = false;
        sendUpdateNeeded();
    }

    // Get/set inputValueAxisMap connection (proxy)
    public synchronized void setInputValueAxisMap(IAxisMapSource source)
    {
        // Changing the value axis map changes how values become coordinates, so the arrays are
        // invalidated.
        _inputValueAxisMap.setSource(source);
        _validArrays = false;
        sendUpdateNeeded();
    }

    /**
     * Same effect as setInputValueAxisMap, but through the proxy's connect call.
     */
    public synchronized void connectInputValueAxisMap(IAxisMapSource source)
    {
        _inputValueAxisMap.connect(source);
        _validArrays = false;
        sendUpdateNeeded();
    }

    /**
     * Returns the connected input map when there is one, so downstream axes share the mapping this
     * chart uses for its geometry.
     */
    public synchronized IAxisMapSource getOutputValueAxisMap()
    {
        if (_inputValueAxisMap.isConnected())
            return _inputValueAxisMap.getSource();
        else
        	return _outputValueAxisMap;
    }

    // Get outputSeriesAxisMap
    public synchronized IAxisMapSource getOutputSeriesAxisMap()
    {
        // Always returns the generated series map; there is no input override for series.
        return _outputSeriesAxisMap;
    }

    //! Get the number of value series.
    public synchronized int getNumSeries()
    {
        // Counts the series in _vecSeries.
        return _vecSeries.size();
    }

    //! Create a new series, append it and return a reference to it.
    public synchronized LineAreaSeries newSeries(int index){
       // The argument is the node data index for the series; the series' position is the next free
       // slot.
       LineAreaSeries series = new LineAreaSeries(index, _vecSeries.size());
     _vecSeries.addElement(series);
     _validArrays = false;
     // Inserted at position size-1 so the new series sits after earlier series and before the
     // label group.
     this.insertChildAt(series, (_vecSeries.size()-1));
     series.setLabelPropertiesParent(_labelProperties);
     	
     return series;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public synchronized LineAreaSeries getSeries(int index) {
        if (  (index >= 0) && (index < _vecSeries.size()) ) {
            return _getSeries(index);
      }
      else {
      return null;
      }
    }

    //! Delete the series at the specified index.
    public synchronized void removeSeries(int index) {
        // The label node lives in the label group rather than under the series, so it is removed
        // separately before the series group.
        if  ( (index >= 0) && (index < _vecSeries.size()) ){  
            _labelGroup.removeChild(_getSeries(index)._labelSceneNode);
            removeChild((GroupSceneNode)_vecSeries.elementAt(index));
            _vecSeries.removeElementAt(index);
            // Later series move down one slot, so their _index is rewritten to match their new
            // position.
            for (int i = index; i < _vecSeries.size(); i++)
                _getSeries(i)._index = i;
            _validArrays = false;
        }
    }

    //! Delete all series.
    public synchronized void freeAllSeries() {
        // Every label node goes at once; each series group is then removed individually.
        _labelGroup.removeAllChildren();
        for (int i=0; i < _vecSeries.size(); i++){
            removeChild((GroupSceneNode)_vecSeries.elementAt(i));
        }
        _vecSeries.removeAllElements(); 
    }

    // Get/set inputField connection (proxy)
    public synchronized void setInputField(IFieldSource source)
    {
        // No cache is cleared here; _getFieldInfo notices the different field object at the next
        // update.
        _inputField.setSource(source);
    }
    public synchronized void connectInputField(IFieldSource source)
    {
        _inputField.connect(source);
    }

    // Get label properties
    public final synchronized ILabelProperties getLabelProperties()
    {return _labelProperties;}

    // Get currency format
    public final synchronized ICurrencyFormat getCurrencyFormat()
    {return _currencyFormat;}

    // Get svg properties
    public final synchronized IChartSVGProperties getSVGProperties()
    {return _svgParser;}

    // Returns a string identifying the release
    public String getReleaseInfo()
    {return "OV242/46389";}

    //---------------------------------------------------------------------------
    //-- Selection interface
    //---------------------------------------------------------------------------

//  Get index of selected series.  If multiple series are selected
//  then the first one is returned.
// 	If selection list is null then -1 is returned.
// 	If none of the selected scene nodes were created by this component
// 	then -1 is returned.
// 	NOTE: SceneNodeIDs are not checked here. Only scene nodes
// 	that were created by this component are checked inside this
// 	method. 
//  Selections from other SceneNodes in the render graph are ignored.
public synchronized int getSelectedSeries(ISelectionList selectionList)
{
	// return -1 if selection list is null
	if (selectionList == null) 
		return -1;

	// iterate over selection list and
	// check if any:
	// of the selected scene nodes were created by this component

	int numSelected = selectionList.getNumberSelectedSceneNodes();
	// Returns the first selected node that getPickedSeries traces to a series, matching either a
	// child of a series group or a label node in the label group.
	for (int j=0; j<numSelected; j++)
	{
		ISelectedSceneNode selection = 
			selectionList.getSelectedSceneNode(j);
		if (selection == null)
			continue;
		
		ISceneNode selectedNode = selection.getSceneNode();

		if (selectedNode != null)
		{
			// Scene nodes in the list are cast to GeometrySceneNode before the lookup.
			LineAreaSeries series = 
				getPickedSeries((GeometrySceneNode)selectedNode);
			if (series != null)
				return series.getIndex();
		}
	}
	// Reached when the list has no node from this chart.
	return -1;
}




   /**
    * Selects everything tied to one value of one series: the cells whose pick id is the value
    * index (ends and edges), the value's label, and its glyph point.
    */
   public synchronized ISelectionList getIndexSelectionList( int which_series, int which_section )
   {
      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         // Code 11 is E_INVALID_SERIES_INDEX.
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }
      // A fresh list; nothing is added to an existing selection.
      ISelectionList list = new SelectionList();

      // _indexID is 0, so this matches cells that _addCellSet mapped to the bare value index.
      series.getPickMap().selectObject( which_section + _indexID, series.getChartSceneNode(), list );

      // Adds the label's cells when the series has a label pick map and a template.
      series.addLabelToSelectionList( which_section, list );

      // Glyph points exist only when glyphs are shown.
      if (_showGlyphs.getValue())
      {
         IAttributeSceneNode sceneNode = series.getGlyphSceneNode();
         if (sceneNode != null)
         {
            // With no data null mask, glyph points correspond one-to-one with values.
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               list.addCell( sceneNode, 0, which_section );
            }
            else
            {
               // Glyph points skip null values, so the cell index is the count of non-null values
               // before which_section. Example: nulls at 1 and 2 with which_section 4 gives index
               // 2.
               int index = 0;
               for(int i=0; i<which_section; i++)
                  if (!mask.getNull( i ))
                     index++;

               list.addCell( sceneNode, 0, index );
            }
         }
      }

      return list;

   }

   /**
    * Like getIndexSelectionList, but also selects the section cells whose ids carry the _sectionID
    * offset, which covers faces and segments that start at this value.
    */
   public synchronized ISelectionList getSectionSelectionList( int which_series, int which_section )
   {

      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }
      ISelectionList list = new SelectionList();

      series.getPickMap().selectObject( which_section + _indexID, series.getChartSceneNode(), list );
      // Section ids were stored as value index plus _sectionID, so adding the offset here finds
      // them.
      series.getPickMap().selectObject( which_section + _sectionID, series.getChartSceneNode(), list );

      series.addLabelToSelectionList( which_section, list );

      if (_showGlyphs.getValue())
      {
         IAttributeSceneNode sceneNode = series.getGlyphSceneNode();
         if (sceneNode != null)
         {
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               list.addCell( sceneNode, 0, which_section );
            }
            else
            {
               int index = 0;
               for(int i=0; i<which_section; i++)
                  if (!mask.getNull( i ))
                     index++;

               list.addCell( sceneNode, 0, index );
            }
         }
      }

      return list;
   }

   /**
    * Selects the whole series group node rather than individual cells.
    */
   public synchronized ISelectionList getSeriesSelectionList( int which_series )
   {

      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }

      ISelectionList list = new SelectionList();

      // The series group itself is added, so every child geometry of the series is selected.
      list.addSceneNode( series );
      return list;
   }

   /**
    * Reverses the pick maps: finds the first selected cell on a node of this chart and returns the
    * value index it came from, or -1.
    */
   public synchronized int getSelectedIndex( ISelectionList selectionList )
   {

      // Selection list is null?
      if (selectionList == null)
         return -1;

      // Get number of selected sceneNodes
      int numSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();

      // Walk through selection list
      for (int i = 0; i < numSelectedSceneNodes; ++i)
      {
         // Get selected sceneNode
         ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode( i );
         // Null entries and entries without a scene node are skipped rather than failing.
         if (selectedSceneNode == null)
            continue;

         // Get actual sceneNode
         ISceneNode sceneNode = selectedSceneNode.getSceneNode();
         if (sceneNode == null)
            continue;

         // Try to get named series from scene node
         LineAreaSeries series = getPickedSeries( (GeometrySceneNode) sceneNode );
         // Nodes that belong to no series of this chart are ignored.
         if (series == null)
            continue;

         // Get selected cell set (only get first one!)
         int numCellSets = selectedSceneNode.getNumberSelectedCellSets();
         // Only the first cell of the first selected cell set is examined.
         if (numCellSets < 1)
            continue;
         ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet( 0 );
         if (selectedCellSet == null)
            continue;

         // Get selected cell (only get first one!)
         int numSelectedCells = selectedCellSet.getNumberSelectedCells();
         if (numSelectedCells < 1)
            continue;

         // The cell set position matches the PickMap entry, because CellSetMaps are added in the
         // same order as the cell sets.
         int cellSetIndex = selectedCellSet.getIndex();
         int cellId = selectedCellSet.getSelectedCell( 0 );

         // Chart geometry: the pick map gives the stored object id, and ids at or above _sectionID
         // are section ids. For example, 10000003 returns 3, and 3 returns 3.
         if (sceneNode == series.getChartSceneNode())
         {
            cellId = series.getPickMap().getPickedIndex( cellSetIndex, cellId );
            if (cellId < _sectionID)
            {
               return cellId;
            }
            return cellId - _sectionID;
         }
         else if (sceneNode == series.getGlyphSceneNode())
         {
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               return cellId;
            }
            // Walks the mask to the cellId-th non-null value. With a null at 1 and cellId 1, index
            // goes 0, then skips 1 and stops at 2.
            int index = -1;
            for(int j=0; j<= cellId; j++)
            {
               do {
                  index++;
               }
               while (mask.getNull( index ));
            }
            return index;
         }
         else
         {
            // Otherwise the node may be a label; a negative result means keep looking.
            int ret = series.getSelectedLabel( sceneNode, cellSetIndex, cellId );
            if (ret >= 0)
               return ret;
         }
      }


      // No selected cell traced back to a value of this chart.
      return -1;

   }

   /**
    * Resets one chart property, or all of them, to its default, and clears only the caches that
    * the reset attributes feed.
    */
   public synchronized void resetProperty( LineAreaChartPropertyEnum property )
   {
      boolean dataUpdate = false;
      boolean axisesBad = false;
      boolean arraysBad = false;
      boolean cellInfoBad = false;

      // The parameter is already of this type, so only null fails the test and is rejected with
      // IllegalArgumentException.
      if (!(property instanceof LineAreaChartPropertyEnum))
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      // ALL covers the range from INPUT_FIELD to RECTILINEAR_CELL_SIZE; any other enumerator
      // covers just itself.
      int start = (property == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
      int end = (property == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : property.getValue();

      // Enum values are turned into array positions by subtracting INPUT_FIELD's value, so all
      // four tables must stay in enum order.
      int diff = LineAreaChartPropertyEnum.INPUT_FIELD.getValue();

      // Null slots stand for connections rather than attributes; those are handled by the
      // INPUT_FIELD and INPUT_VALUE_AXIS_MAP branches below.
      IAttribute[] attributes =
      {
          null,  // _inputField
          _type,
          _staircaseStyle,
          _showArea,
          _axisOrder,
          _crossOverValue,
          _ignoreNull,
          _depthScale,
          _depthOffset,
          _border,
          _maxSamples,
          null,
          _showGlyphs,
          _glyphScaleFactor,
          _showLines,
          _imageMapTemplate,
          _imageMapNullString,
          _rectilinearCellSize,
      };

      // Marks which properties affect the axis maps; it runs parallel to the attributes table.
      boolean[] affectsAxises =
      {
         true, // inputField
         false,
         false,
         false,
         true, // axis order
         true, // crossover val
         true, // ignore null
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false
     };

      // Marks which properties affect the value arrays; it runs parallel to the attributes table.
      boolean[] affectsArrays =
      {
         true, // inputField
            true, // _type
         false,
         true, // _show area
         false,
         true, // crossover value
         false, // ignore nulls
         false,
         false,
         false,
         false,
         true,
         true, //showglyphs
         true, // glyphs scale factor
         false,
         false,
         false,
         false
     };

      // Marks which properties affect the cell sizes; it runs parallel to the attributes table.
      boolean[] affectsCellInfo =
      {
         true, // inputField
            false,
         false,
         false,
         false,
         true, // crossover value
         false, // ignore null
         true,
         true,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false
     };

      // For ALL this walks every slot; otherwise start equals end and the loop runs once.
      for (int i = start; i <= end; i++)
      {
         if(attributes[i - diff] != null)
         {
            // Only attributes the user had set count as a change; resetting an already default
            // value causes no update.
            dataUpdate = dataUpdate || (attributes[i - diff].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            if(attributes[i - diff].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
               axisesBad = axisesBad || affectsAxises[i - diff];
               arraysBad = arraysBad || affectsArrays[i - diff];
               cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            }
            // The value is reset whether or not it was user set.
            attributes[i - diff].resetValue();
         }
         else if(i == LineAreaChartPropertyEnum.INPUT_FIELD.getValue())
         {
            // Disconnecting the field always counts as a change and clears every cache its table
            // row marks.
            dataUpdate = true;
            axisesBad = axisesBad || affectsAxises[i - diff];
            arraysBad = arraysBad || affectsArrays[i - diff];
            cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            _inputField.setSource( null );
         }
         else if (i == LineAreaChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
         {
            dataUpdate = true;
            axisesBad = axisesBad || affectsAxises[i - diff];
            arraysBad = arraysBad || affectsArrays[i - diff];
            cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            // Disconnecting the value axis map also forces an update.
            _inputValueAxisMap.setSource( null );
         }

      }

      // Caches are cleared after the loop, so a single update covers all reset properties.
      if (axisesBad)
         _validAxisMaps = false;

      if (arraysBad)
         _validArrays = false;

      if (cellInfoBad)
         _validCellInfo = false;

      if (dataUpdate)
         sendUpdateNeeded();

   }


   /**
    * Rebuilds all series geometry for the current field and camera; drawComponent relies on
    * _updateSucceeded, which is true only when this ran to the end.
    */
   public synchronized void contextUpdate( Context context )
   {
      LineAreaSeries values;

      // Cleared first, so an exception or early return below leaves drawComponent with nothing to
      // draw.
      _updateSucceeded = false;

      // Every series loses its old fields and pick maps up front, so stale geometry does not
      // survive a failed or skipped update.
      for(int i=0;i<_vecSeries.size(); i++)
      {
         values = _getSeries( i );

         values.setGlyphField( null );
         values.setLineAreaField( null );
         values.setLabelField( null );
         values.clearPickMap();
      }


     // Verify field is present
     if (!_inputField.isConnected())
     {
        // No connection: series stay empty and the update counts as failed.
        return;
    }

    // Verify field is present
    IField field = _inputField.getSource().getField();
    // A connected source without a field behaves like no connection.
    if (null == field)
    {
        return;
    }

      MeshTypeEnum type = field.getMesh().getType();

      // The SVG interpreter is initialized with the node data before any geometry, because the
      // generators ask it for series and segment strings.
      if (_svgParser.isUsingSVG()) {
         // Registers the foreach argument name that _addCellSet uses when requesting per-segment
         // SVG strings.
         String foreach_arg = "lineSeg";

         _svgParser.addForeachArgument( foreach_arg );

         try {
            // Interpreter failures arrive as java.lang.Error and are rethrown as
            // E_INVALID_SVG_TEMPLATE (15).
            _svgParser.initialize( field.getNodeDataCollection() );
         } catch (java.lang.Error e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 15, e.getMessage() );
         }
      }

      // Code 9 is E_UNSUPPORTED_FIELD; unstructured and curvilinear meshes are rejected before any
      // geometry work.
      if(type == MeshTypeEnum.UNSTRUCTURED)
      {
         // unsupported 1-d field types
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 9, "Unstructured fields not supported" );
      }
      if(type == MeshTypeEnum.CURVILINEAR)
      {
         // unsupported 1-d field types
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 9, "Curvilinear fields not supported" );
      }

      else if(type == MeshTypeEnum.RECTILINEAR)
      {
         // Rectilinear and uniform meshes share _updateArea; they differ only inside
         // _computeCellInfo.
         _updateRectilinear(field, context);
      }
      else if (type == MeshTypeEnum.UNIFORM)
      {
         _updateUniform(field, context);
      }

      // Set before the SVG chart string is built, so an SVG failure leaves the geometry usable for
      // drawing.
      _updateSucceeded = true;

      // Retrieve SVG string and set it as an attribute of the chart scene node.
      if (_svgParser.isUsingSVG()) {
         // Chart extents need _minValueAxisCoord and _maxValueAxisCoord, which the update above
         // has just computed.
         setChartExtentsInSVGInterpreter(context);

         try {
            String svgString = _svgParser.getSVGChartString();

            // The chart-level SVG string goes on this node's own attributes; series strings were
            // set per series.
            getSceneNodeAttributes().setSVGFormat( svgString );
         } catch (java.lang.Error e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 15, e.getMessage() );
         }
      }
   }



   private void _updateRectilinear(IField field, Context context)
   {
      _updateArea(field, context);
   }

   private void _updateUniform(IField field, Context context)
   {
      _updateArea(field, context);
   }

   GroupSceneNode getLabelGroup()
   {
      return _labelGroup;
   }

   Matrix4x4 getMatrix()
   {
      return _matrix.getMatrix();
   }

   Matrix4x4 getLabelAxisMatrix()
   {
      return _labelAxisMatrix;
   }

   /**
    * Lays out labels for the current view. Projected label boxes depend on the camera, so this
    * runs on every draw rather than at update time.
    */
   public void drawComponent( Context context )
   {
      // Geometry from a failed or missing update would be inconsistent with the label arrays, so
      // nothing is drawn.
      if (!_updateSucceeded)
      {
         return;
      }

      // Verify field is present
      if (!_inputField.isConnected())
      {
         return;
      }

      // Verify field is present
      IField field = _inputField.getSource().getField();
      if (null == field)
      {
         return;
      }

      // Glyph sizes depend on the chart matrix scale, which can change without a data update.
      _updateGlyphScale();

      // Needs _labelAxisMatrix, which the last successful update set.
      updateScaleTransforms();

      // Boxes from the previous draw are dropped before this draw's labels are added.
      _polygonOverlapUtil.clearBoundingBoxes();

      LineAreaSeries series;


      // filterLabels means some templated series hides overlapping labels; fitLabels means some
      // series staggers them onto higher levels instead.
      boolean filterLabels = false;
      boolean fitLabels = false;

      int numberSeries = _vecSeries.size();


      // Scans only until both flags are found; series without a label template are ignored.
      for ( int iFilterFit = 0; iFilterFit < numberSeries && !( filterLabels && fitLabels ); iFilterFit++ )
      {
         series = _getSeries( iFilterFit );

         String labelTemplate = series.getLabelTemplate();
         if ( labelTemplate != null )
         {
             // One series asking for filtering turns the filtering pass on for all templated
             // series.
             filterLabels = filterLabels || ( series.getLabelFiltering() != LabelFilteringEnum.NONE );
             fitLabels = fitLabels || ( series.getLabelFitting() != LabelFittingEnum.NONE );
         }
     }
        

      // First layout pass: every level is reset to 0 and the labels are laid out once.
      for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
      {
         series = _getSeries( iSeries );

         String labelTemplate = series.getLabelTemplate();

         // Levels go back to 0 on every draw, so fitting always starts again from the lowest
         // position.
         series.resetLevels();

         if ( labelTemplate != null )
         {
            // Without fitting, each series adds all its label boxes as one group, so filter
            // results later come back per series.
            if ( !fitLabels )
            {
               series.computeLabels( context, filterLabels );

               if ( filterLabels )
               {
                  // The series' own filtering option travels with its boxes, which lets the
                  // overlap utility treat series differently.
                  _polygonOverlapUtil.addBoundingBoxes( series.getProjectedLabelBackgroundVertices(), series.getLabelFiltering() );
               }
            }
            else
            {

               // With fitting, each label is added as its own group, so the fitting loop can move
               // and recheck labels one at a time.
               series.computeLabels( context, fitLabels );
               ArrayPointFloat3 tempBoxes = series.getProjectedLabelBackgroundVertices();
               // Boxes of series without fitting are added with NONE, so they can block other
               // labels but are not moved themselves.
               LabelFilteringEnum boxFlag = series.getLabelFitting() == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

               // Each label background contributes four projected vertices; 12 vertices mean 3
               // labels.
               int numLabels = tempBoxes.getNumValues() / 4;

               for ( int iLabels = 0; iLabels < numLabels; iLabels++ )
               {
                  // Copies one label's four corners into its own array so it becomes a separate
                  // group.
                  ArrayPointFloat3 tempBoxes2 = new ArrayPointFloat3( new Dimensions( 4 ) );
                  for ( int i = 0; i < 4; i++ )
                  {
                     tempBoxes2.setValue( i, tempBoxes.getValue( 4 * iLabels + i ) );
                  }

                  _polygonOverlapUtil.addBoundingBoxes( tempBoxes2, boxFlag );
               }
            }

         }

      }


      // Check if any of the labels require fitting
      boolean fittingRequired = false;

      // Fitting is needed only if some label group is obscured after the first overlap test.
      if ( fitLabels )
      {
         // Filter out any labels obscured by other labels and labels outside the projection matrix
         _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();

         // One entry per group; a null entry means nothing in that group was tested.
         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes();

         int numObjects = vec.size();

         // Check to see if any labels need to be fit
         for ( int iObject = 0; iObject < numObjects && !fittingRequired; iObject++ )
         {
            if ( vec.elementAt( iObject ) != null )
            {
               boolean[] filterArray = (boolean[]) vec.elementAt( iObject );
               // In fitting mode every group is one label, so the first element is that label's
               // flag.
               fittingRequired = filterArray[0]; // just check first element
            }
         }
      }

      // Each pass raises obscured labels one level and retests. The loop ends when a pass raises
      // nothing because every obscured label already sits at its top level.
      while ( fittingRequired )
      {
         boolean useLabel = false;
         int labelSeries = 0;
         int labelNumber = 0;
         int labelVec = 0;
         float labelZ = 0;

         // Set again below only when some label can still move.
         fittingRequired = false;

         // The filter results must be fetched again because the previous pass changed boxes and
         // reran the overlap test.
         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes(); // Recompute since old one is probably stale

         // Runs across series in the same order as the boxes were added, so it lines up with the
         // group indices.
         int vecCounter = 0;

         for ( int k = 0; k < numberSeries; k++ )
         {

            series = _getSeries( k );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               int maxLevels = series.getMaxNumLevels();
               LabelFittingEnum fitting = series.getLabelFitting();

               // This series' first label group is at the running counter.
               int vec2 = vecCounter;

               int numLabels = series.getNumLabels();
               // vec2 advances with l, giving the global group index of label l.
               for ( int l = 0; l < numLabels; l++, vec2++ )
               {
                  if ( vec.elementAt( vec2 ) != null )
                  {
                     boolean[] filterArray = (boolean[]) vec.elementAt( vec2 );

                     // Only labels reported as obscured are considered for raising.
                     if ( filterArray[0] )
                     {

                        // COARSELY_STAGGERED raises every obscured label in the same pass.
                        if ( fitting == LabelFittingEnum.COARSELY_STAGGERED )
                        {
                           // A label below the top level goes up one step and forces another pass.
                           if ( series.getLevel( l ) < maxLevels - 1 )
                           {
                              series.setLevel( l, series.getLevel( l ) + 1 );
                              fittingRequired = true;
                           }

                           // The label keeps taking part in filtering while it can still move.
                           LabelFilteringEnum valueFlag = fitting == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                           // Its box is projected again at the new level so the next overlap test
                           // sees where it moved.
                           ArrayPointFloat3 labelVertices = series.getProjectedLabelBackgroundVertices( context, l );

                           // At the top level the label gets NONE, so it stays where it is even if
                           // still obscured.
                           if ( series.getLevel( l ) == maxLevels - 1 )
                           {
                              valueFlag = LabelFilteringEnum.NONE;
                           }
                           _polygonOverlapUtil.setBoundingBoxes( vec2, labelVertices, valueFlag );

                        }
                        else if ( fitting == LabelFittingEnum.FINELY_STAGGERED )
                        {
                           // FINELY_STAGGERED raises only one label per pass, chosen below.
                           if ( series.getLevel( l ) < maxLevels - 1 )
                           {

                              fittingRequired = true;
                              // Among obscured movable labels, the one with the smallest box depth
                              // wins; on a tie the later label replaces the earlier.
                              if ( useLabel )
                              {
                                 // The box depth is the minimum z of its four projected corners.
                                 float z;
                                 ArrayPointFloat3 labelBBVertices = _polygonOverlapUtil.getBoundingBoxes( vec2 );
                                 z = labelBBVertices.getValue( 0 ).getValue( 2 );

                                 for ( int m = 1; m < 4; m++ )
                                 {
                                    z = Math.min( z, labelBBVertices.getValue( m ).getValue( 2 ) );
                                 }
                                 // Keeps the new candidate when its depth is not greater than the
                                 // best so far.
                                 if ( z <= labelZ )
                                 {
                                    labelSeries = k;
                                    labelNumber = l;
                                    labelVec = vec2;
                                    labelZ = z;
                                 }

                              }
                              else
                              {
                                 // The first obscured movable label becomes the starting
                                 // candidate.
                                 useLabel = true;
                                 labelSeries = k;
                                 labelNumber = l;
                                 labelVec = vec2;
                                 ArrayPointFloat3 labelBBVertices = _polygonOverlapUtil.getBoundingBoxes( labelVec );
                                 labelZ = labelBBVertices.getValue( 0 ).getValue( 2 );

                                 for ( int m = 1; m < 4; m++ )
                                 {
                                    labelZ = Math.min( labelZ, labelBBVertices.getValue( m ).getValue( 2 ) );
                                 }

                              }
                           }
                           else if ( series.getLevel( l ) == maxLevels - 1 )
                           {
                              // Labels already at the top level are no longer moved, but their box
                              // stays in the overlap test.
                              LabelFilteringEnum valueFlag = LabelFilteringEnum.NONE;
                              _polygonOverlapUtil.setLabelFilteringOption( vec2, valueFlag );
                           }
                        }
                     }
                  }
               }
               // Only templated series advance the counter, matching how their boxes were added.
               vecCounter += numLabels;
            }
         }

         // Applies the single fine-staggered move chosen in this pass.
         if ( useLabel )
         {
            series = _getSeries( labelSeries );

            // Only the chosen label is raised, so fine fitting moves labels one at a time.
            series.setLevel( labelNumber, series.getLevel( labelNumber ) + 1 );

            LabelFilteringEnum valueFlag = LabelFilteringEnum.ALL;
            ArrayPointFloat3 labelVertices = series.getProjectedLabelBackgroundVertices( context, labelNumber );
            int maxLevels = series.getMaxNumLevels();
            // Reaching the top level stops further moves of this label.
            if ( series.getLevel( labelNumber ) == maxLevels - 1 )
            {
               valueFlag = LabelFilteringEnum.NONE;
            }
            _polygonOverlapUtil.setBoundingBoxes( labelVec, labelVertices, valueFlag );

         }

         // The overlap test is rerun only when another pass will read its results.
         if ( fittingRequired )
         {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         }

      }

      // After fitting, labels are laid out again at their final levels.
      if ( fitLabels )
      {
         // When filtering follows, boxes from the fitting groups are dropped and re-added per
         // series.
         if ( filterLabels )
         {
            _polygonOverlapUtil.clearBoundingBoxes();
         }


         // Every templated series is recomputed at its fitted level before the field is generated.
         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               // The primary flag follows filterLabels here, as in the first pass without fitting.
               series.computeLabels( context, filterLabels );

               if ( filterLabels )
               {
                  ArrayPointFloat3 labelBoxes = series.getProjectedLabelBackgroundVertices();
                  _polygonOverlapUtil.addBoundingBoxes( labelBoxes, series.getLabelFiltering() );
               }
            }
         }

      }

      // Filtering: the final overlap test returns one boolean array per series group, telling each
      // series which labels to leave out.
      if ( filterLabels )
      {
         // Hidden and obscured boxes are decided once for all series.
         _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes();

         // Counts groups, which here are one per templated series.
         int vecCounter = 0;

         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               // A null entry means no label of this series is filtered out.
               if ( vec.elementAt( vecCounter ) != null )
               {
                  series.setFilterOutLabels( (boolean[]) vec.elementAt( vecCounter ) );
               }
               else
               {
                  series.setFilterOutLabels( null );
               }
               vecCounter++;

               // Builds the label field from the layout using the filter flags just set.
               series.generateLabelField();
            }
         }

      }
      else
      {
         // No filtering: every templated series builds its label field directly from the layout.
         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();
            if ( labelTemplate != null )
            {
               series.generateLabelField();
            }
         }

      }

   }

   // Builds a 16-element row-major matrix whose columns are the four given arrays
   private void spliceMatrix( double[] mat, double[] col1, double[] col2, double[] col3, double[] col4 )
   {
      // applyAxisOrder passes identity rows as the four columns, so the result is a permutation
      // matrix; with the columns in their natural order it is the identity.
      mat[0] = col1[0];
      mat[1] = col2[0];
      mat[2] = col3[0];
      mat[3] = col4[0];
      mat[4] = col1[1];
      mat[5] = col2[1];
      mat[6] = col3[1];
      mat[7] = col4[1];
      mat[8] = col1[2];
      mat[9] = col2[2];
      mat[10] = col3[2];
      mat[11] = col4[2];
      mat[12] = col1[3];
      mat[13] = col2[3];
      mat[14] = col3[3];
      mat[15] = col4[3];
   }
	/**
	 * Computes the Map that swaps data values around to select valueAxis
	 */
	private Matrix4x4 applyAxisOrder()
	{
		// create identity matrix
		double[] im0 = { 1.0, 0.0, 0.0, 0.0 };
		double[] im1 = { 0.0, 1.0, 0.0, 0.0 };
		double[] im2 = { 0.0, 0.0, 1.0, 0.0 };
		double[] im3 = { 0.0, 0.0, 0.0, 1.0 };
		
		double[] m = new double[16];
		// Only the six permutations have a case; _validateAttributes has already rejected any
		// other order before geometry is built.
		int ao = this.getAxisOrder().getValue();
		
		if (ao == AxisOrderEnum.XYZ.getValue())
			spliceMatrix(m, im0, im1, im2, im3);
		else if (ao == AxisOrderEnum.ZXY.getValue())
			spliceMatrix(m, im2, im0, im1, im3);
		else if (ao == AxisOrderEnum.YZX.getValue())
			spliceMatrix(m, im1, im2, im0, im3);
		else if (ao == AxisOrderEnum.YXZ.getValue())
			spliceMatrix(m, im1, im0, im2, im3);
		else if (ao == AxisOrderEnum.ZYX.getValue())
			spliceMatrix(m, im2, im1, im0, im3);
		else if (ao == AxisOrderEnum.XZY.getValue())
			spliceMatrix(m, im0, im2, im1, im3);
		
		// The result is stored as _labelAxisMatrix and also used when projecting the SVG chart
		// extents.
		Matrix4x4 axisOrder = new Matrix4x4(m);
		
		return axisOrder;
	}
	
	/**
	 * Updates scale transform for text glyphs
	 */
	private void updateScaleTransforms ()
	{
		// The chart matrix is followed by the axis permutation, so each scale factor belongs to a
		// world axis after reordering.
		Matrix4x4 matrix = new Matrix4x4 (_matrix.getMatrix());
		matrix.multiply(_labelAxisMatrix);
		
		// Scale factors are normalized to the y scale below, which keeps the y direction unchanged
		// for labels.
		double sx = matrix.getXScale();
		double sy = matrix.getYScale();
		double sz = matrix.getZScale();
		
		// protect against divide-by-zero
		if  (ComparePrecision.reallyIdentical (sx, 0, 1.0))	sx = 1.0;
		// A scale that ComparePrecision reports as identical to zero is replaced by 1 to avoid
		// dividing by zero.
		if  (ComparePrecision.reallyIdentical (sy, 0, 1.0))	sy = 1.0;
		if  (ComparePrecision.reallyIdentical (sz, 0, 1.0))	sz = 1.0;

		// With scales 2, 4 and 1 the forward scale is (0.5, 1, 0.25) and the inverse is (2, 1, 4);
		// together they cancel, so labels keep their proportions.
		_labelScaleMatrix = Matrix4x4.createScale(sx/sy, sy/sy, sz/sy);
		_labelInverseScaleMatrix = Matrix4x4.createScale(sy/sx, sy/sy, sy/sz);
	}
	
	
	/**
	 * Updates the chart geometry for the given field and context.
	 */
	private void _updateArea(IField field, Context context) {
		// Starts from 3D and switches to 2D for a TWO_D camera or a singular matrix, which would
		// flatten the depth anyway.
		_twoD = false;
		Matrix4x4 matrix = _matrix.getValue();
		if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
			_twoD = true;
		} else {
			double determinant = matrix.determinant();
			if (Common.isZero(determinant)) {
				_twoD = true;
			}
		}

		// Must run first: it sets _field, _meshType, _numValues and _extents, and clears the array
		// and cell caches when the field object changed.
		_getFieldInfo(field);	// allow client to set multiple fields on input.
								// This method checks to see if the field has changed and if so
								// performs the following operations...

		// Validate attributes
		_validateAttributes();

		// Needs _twoD, which was decided above, to choose line color and cull face.
		_updateSeriesAttributes();
		
		// Category, value and series bases are needed by every coordinate built below.
		_generateBasisVectors();

		// Cell sizes come from the mesh coordinates and extents, so field info must already be
		// read.
		_computeCellInfo();
		
		// The currency format is refreshed before value arrays, because the arrays feed the output
		// value map that uses it.
		_updateCurrencyFormat();
		
		// Fills _valueArrays, the per-series null masks, the value extents and _localCross.
		_generateValueDataArrays();

		// GRID charts and line-only charts use the per-series generator; filled charts stack areas
		// against earlier series, with or without staircase steps.
		if (_type.getValue() == ChartTypeEnum.GRID || !_showArea.getValue()) {
			_generateGeometry(context);
		} else if (_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
			_generateNonGridWallNoneGeometry(context);
		} else {
			_generateNonGridWallNonNoneGeometry(context);
		}
	}

	/**
	 * Updates the glyph scale for text placement
	 */
	private void _updateGlyphScale () {
		// Glyphs are drawn in chart space and stretched by the chart matrix; this computes a
		// per-axis correction so glyphs keep the same proportions.
		Matrix4x4 m = _matrix.getValue();
		double sx = m.getXScale();
		double sy = m.getYScale();
		double sz = m.getZScale();
		// protect against zero-scaling
		if (Common.isZero(sx)) sx = 1.0;
		if (Common.isZero(sy)) sy = 1.0;
		if (Common.isZero(sz)) sz = 1.0;

		PointFloat3 si = null;	// scale correction for nonuniform x/y/z scaling

		// The category axis keeps factor 1 and the others get its scale divided by their own. For
		// category X with scales 2, 1 and 4, the correction is (1, 2, 0.5).
		if (_basisCat.getValue(0) == 1)
			si = new PointFloat3(1.0f, (float) (sx / sy),(float) (sx / sz));
		else if (_basisCat.getValue(1) == 1)
			si = new PointFloat3((float) (sy / sx),1.0f, (float) (sy / sz));
		else if (_basisCat.getValue(2) == 1)
			si = new PointFloat3((float) (sz / sx),(float) (sz / sy),1.0f);

		// Every series gets the same size, the correction times glyphScaleFactor times _cellWidth.
		for (int i = 0; i < _vecSeries.size(); i++)
		{
			PointFloat3 glyphSize = new PointFloat3 (si);
			glyphSize = glyphSize.multiply ((float)(getGlyphScaleFactor () * _cellWidth));
			_getSeries (i).setGlyphSize (glyphSize);
		}
	}

	/**
	 * Copies the currency format from the connected value axis map, trying each axis-map info
	 * interface in turn; with no map the current format is kept.
	 */
	private void _updateCurrencyFormat() {
		IAxisMap iam = null;
		if (_inputValueAxisMap.isConnected()) {
			iam = _inputValueAxisMap.getSource().getAxisMap();
		}

		if (iam instanceof ILinearAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof IBinnedAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof ILogAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)iam).getCurrencyFormat());
		} else if (iam instanceof IDiscreteAxisMapInfo) {
			_currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)iam).getCurrencyFormat());
		}

	}
	
	/**
	 * Numeric here means a primitive numeric data class. BigDecimal and every other class count as
	 * non-numeric, so their values are mapped to coordinates instead of being read as doubles.
	 */
	private boolean isAxisMapNumeric (IAxisMap iam) {
		
		boolean isNumericDiscrete = true;
		
		// numeric primitive types keep the default
		Class mapClass = iam.getDataClass ();
		// The empty branches keep the default true for double, float, int, short and byte.
		if (mapClass == double.class)
			;
		else if (mapClass == float.class)
			;
		else if (mapClass == int.class)
			;
		else if (mapClass == short.class)
			;
		else if (mapClass == byte.class)
			;
		else if (mapClass == java.math.BigDecimal.class)
			isNumericDiscrete = false;		// don't handle these
		else isNumericDiscrete = false;
		
		return isNumericDiscrete;
	}
	/**
	 * Validates the attributes of this component.
	 */
	private void _validateAttributes() {
		int i;
		
		AxisOrderEnum aot = (AxisOrderEnum) _axisOrder.getValue();
		// Only the six axis permutations are valid; code 4 is E_INVALID_AXISTYPE.
		if (aot != AxisOrderEnum.YXZ &&
			aot != AxisOrderEnum.XYZ &&
			aot != AxisOrderEnum.XZY &&
			aot != AxisOrderEnum.ZXY &&
			aot != AxisOrderEnum.YZX &&
			aot != AxisOrderEnum.ZYX) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					4,
					"Invalid value axis specified");
		}
			
		// Code 3 is E_INVALID_MESHTYPE; contextUpdate has already rejected unstructured and
		// curvilinear meshes.
		if (!(_meshType == MeshTypeEnum.UNIFORM ||
			_meshType == MeshTypeEnum.RECTILINEAR)) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				3,
				"Mesh type must be uniform or rectilinear");
		}
			
		// Series indexes are checked against this count below.
		int numDataArrays = _field.getNodeDataCollection().getNumDataArrays();
		// Code 8 is E_NO_NODEDATA; a field with no node data arrays cannot supply values.
		if (numDataArrays < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				8,
				"No node data for Area Chart");
		}
			
		// One-dimensional fields are always accepted. Two-dimensional fields are accepted only
		// when the chart type is not GRID and the second dimension is 1, as the values are
		// drawn against the category coordinates of the first dimension alone.
		if (_numDims != 1 && !(_numDims == 2 && _type.getValue()  != ChartTypeEnum.GRID && _dimField.getDimension(1) == 1)) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				5,
				"InputField has unsupported dimension");
		}
			
		// Code 7 is E_TOO_MANY_VALUES, raised when the coordinate count exceeds maxSamples.
		if (_numValues > _maxSamples.getValue().intValue()) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				7,
				"Number of data values exceeds number of samples -- reduce amount of data");
		}
			
		// Code 6 is E_TOO_FEW_VALUES; _getFieldInfo already rejects an empty mesh with code 10.
		if (_numValues < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				6,
				"There must be at least one data value");
		}
		
		int nSeries = _vecSeries.size();
		// Every series must name a valid value array; the optional indexes are checked only when
		// set.
		for	(i = 0; i < nSeries; i++)
		{
			// if we have a series, then the value index is required and must be valid
			int valueIndex = _getSeries(i).getValueIndexAsInt();
			// Code 1 is E_INVALID_VALUEINDEX.
			if (valueIndex < 0 || valueIndex >= numDataArrays) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					1,
					"Value index out of range");
			}
			
			// the color index is optional, but if present must be valid
			java.lang.Integer colorIndex = _getSeries(i).getColorIndexAsInteger();
			// A null Integer means no color index has a value.
			if (colorIndex != null) {
				int ci = colorIndex.intValue();
				// Code 2 is E_INVALID_COLORINDEX.
				if (ci < 0 || ci >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						2,
						"Color index out of range");
				}
			}

			// the glyph index is optional, but if present must be valid
			if (_getSeries(i).isGlyphIndexSet())
			{
				// The glyph, line width and line pattern checks all report code 14,
				// E_INVALID_DATA_ARRAY_INDEX.
				int glyphIndex = _getSeries(i).getGlyphIndex();
				if (glyphIndex < 0 || glyphIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Glyph index out of range");
				}
			}

			// the line width index is optional, but if present must be valid
			if (_getSeries(i).isLineWidthIndexSet())
			{
				int lwIndex = _getSeries(i).getLineWidthIndex();
				if (lwIndex < 0 || lwIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Line width index out of range");
				}
			}

			// the line pattern array index is optional, but if present must be valid
			if (_getSeries(i).isLinePatternArrayIndexSet())
			{
				int lpIndex = _getSeries(i).getLinePatternArrayIndex();
				if (lpIndex < 0 || lpIndex >= numDataArrays) {
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						14,
						"Line pattern array index out of range");
				}
			}
		}
	}

	/**
	 * Builds the output axis maps on request from axis components, which may happen before
	 * contextUpdate; it runs the cached preparation steps itself first.
	 */
	private void _updateAxisMaps() {
	
		// nothing to do without an input field
		IField field = _getInputField();
		// Without a field there is nothing to map, and the output maps keep their previous
		// contents.
		if (field == null) {
				return;
		}

		// Each preparation step returns at once when its cache is still valid, so repeated calls
		// stay cheap.
		_generateBasisVectors();		// compute basis vectors

		_getFieldInfo(field);			// set _extents, _numDims, _numValues, ...

		_computeCellInfo();
		
		_updateCurrencyFormat();		// set _currencyFormat

		_generateValueDataArrays();		// _valueExtents

		// Preparation may have cleared this flag by rebuilding arrays or cell info; otherwise the
		// existing maps stand.
		if (_validAxisMaps) {
			return;
		}

		// clear output axismaps, in case we have to throw an error in locating user map
		_outputValueAxisMap.setAxisMap(null);
		_outputSeriesAxisMap.setAxisMap(null);

		// verify attributes, throw an exception if any are invalid
		_validateAttributes();

		Array valueInputAM = null;
		// For BigDecimal data the limits are also BigDecimal, so the map's data class matches the
		// field's values.
		if (_dataType == java.math.BigDecimal.class)
		{
			ArrayBigDecimal valueInputBAM = new ArrayBigDecimal (new Dimensions (2));
			valueInputBAM.setValue (0, new BigDecimal (_valueExtents[0]));
			valueInputBAM.setValue (1, new BigDecimal (_valueExtents[1]));
			valueInputAM = valueInputBAM;
		}
		else
		{
			valueInputAM = new ArrayDouble (_valueExtents);
		}
		
		// The same array serves as both value range and coordinate range, so values map to
		// themselves over _valueExtents.
		_outputValueAxisMap.setAxisMap (new LinearAxisMapImpl (valueInputAM, valueInputAM, _currencyFormat));
		
		Dimensions dimSeries = new Dimensions (_vecSeries.size());
		ArrayFloat seriesCoords = new ArrayFloat (dimSeries);
		ArrayString seriesLabels = new ArrayString (dimSeries);
		
		int size = _vecSeries.size ();
		for (int i = 0; i < size; i++)
		{
			// GRID series step back one cell depth each from the minimum series extent; with
			// minimum 0 and depth 1 they sit at 0, -1, -2.
			if (_type.getValue() == ChartTypeEnum.GRID)
			{
				double seriesCoord = _extents.getValue(0).getValue(1) - _cellDepth * i;
				seriesCoords.setValue(i, (float)seriesCoord);
			}
			else
			{
				// place all series labels at the minimum Y extent of the geometry.
				seriesCoords.setValue(i, _extents.getValue(0).getValue(1));
			}
			// Use a user supplied series axis label if provided.
			AttributeString axisLabel = _getSeries(i).getText();
			// A user-set series text wins; otherwise the label of the series' data array is used,
			// and when that is empty the name becomes "Series " plus the series index.
			if (axisLabel.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				// Otherwise use the label for the selected data array if it has one.
				String axisLabelString = null;
				axisLabelString = _field.getNodeDataCollection().getDataArray(
					_getSeries(i).getValueIndexAsInt()).getLabel();
				// Otherwise use "Series #".
				if ((axisLabelString == null) || axisLabelString.length() == 0) {
					StringBuffer axisLabelBuffer = new StringBuffer();
					axisLabelBuffer.append("Series ");
					axisLabelBuffer.append(new Integer(i).toString());
					axisLabelString = axisLabelBuffer.toString();
				}
				seriesLabels.setValue(i, axisLabelString);
			} else {
				seriesLabels.setValue(i, axisLabel.getValue());		
			}				
		}
		
		// A discrete map of the series names, one entry per series.
		DiscreteAxisMapImpl seriesInputAP = new DiscreteAxisMapImpl (seriesLabels);
		// Padding of half a cell depth on each side matches the thickness of the series slab.
		seriesInputAP.setCoordinatePadding ((float)(0.5 * _cellDepth));
		seriesInputAP.setCoordinates (seriesCoords);
													
		_outputSeriesAxisMap.setAxisMap (seriesInputAP);
		// Stays valid until a data, cell or axis-order change clears the flag.
		_validAxisMaps = true;
	}
	

	/**
	 * Computes the size of each cell in the category and value directions.
	 */
	private void _computeCellInfo() {
		// Cleared by _getFieldInfo on a new field and by the depth and cell-size setters.
		if (_validCellInfo) {
			return;
		}

		// Set the arrays for the category and value coordinates.
		Dimensions sectionStartDims;
		Dimensions sectionEndDims;
		IMesh mesh = _field.getMesh();
		IDataArray meshCoords = mesh.getCoordinates();
		ArrayPointFloat3 fieldSecCoords;
		int numCoords;
		int i;
		// For a 1D mesh, the section is the whole first dimension; for an N-by-1 mesh it is the
		// first column.
		if (_numDims == 1) {
			sectionStartDims = new Dimensions(0);
			sectionEndDims = new Dimensions(_dimField.getDimension(0)-1);
		} else {
			sectionStartDims = new Dimensions(0, 0);
			sectionEndDims = new Dimensions(_dimField.getDimension(0)-1, 0);
		}
		// Category coordinates are read from the x component of the mesh points, whatever the axis
		// order.
		fieldSecCoords = new ArrayPointFloat3(meshCoords.getSection(sectionStartDims, sectionEndDims));
		numCoords = _dimField.getDimension(0);
		_coordCat = new double[numCoords];
		for (i = 0; i < numCoords; i++) {
			_coordCat[i] = fieldSecCoords.getValue(i).getValue(0);
		}
		// Series coordinates come from the y component of the first row along dimension 1.
		if (_numDims == 2) {
			sectionEndDims.setDimension(0, 0);
			sectionEndDims.setDimension(1, _dimField.getDimension(1)-1);
			fieldSecCoords = new ArrayPointFloat3(meshCoords.getSection(sectionStartDims, sectionEndDims));
			numCoords = _dimField.getDimension(1);
			_coordSer = new double[numCoords];
			for (i = 0; i < numCoords; i++) {
				_coordSer[i] = fieldSecCoords.getValue(i).getValue(1);
			}
		} else {
			// A null _coordSer tells _generateGeometry to step grid series by _cellDepth instead
			// of reading coordinates.
			_coordSer = null;
		}

		// For uniform meshes the cell size is the extent divided by the number of gaps; extents
		// 0..10 with 6 coordinates give a width of 2.
		if (_meshType == MeshTypeEnum.UNIFORM) {
			// The cell sizes are derived from the mesh extents.
			// If there is only one coordinate, then the cell size is 1, else divide the extent range
			// by n-1, which is the number of cells (n is the length of the coordinate list).
			if (_dimField.getDimension(0) <= 1) {
				_cellWidth = 1;
			} else {
				_cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) /
				             (_dimField.getDimension(0)-1);
			}

			if (_numDims == 1) {
				// A 1D chart has no series spacing of its own, so depth reuses the category width.
				_cellDepth = _cellWidth;
			} else {
				if (_dimField.getDimension(1) <= 1) {
					_cellDepth = 1;
				} else {
					_cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) /
								 (_dimField.getDimension(1)-1);
				}
			}

		} else {
			// Rectilinear meshes choose between the smallest gap and five percent of the extents.
			RectilinearCellSizeEnum rcs = getRectilinearCellSize();
			if (rcs == RectilinearCellSizeEnum.MINIMUM) {
				_computeCellInfoRectilinearMinimum();
			} else if (rcs == RectilinearCellSizeEnum.FIVE_PERCENT) {
				_computeCellInfoRectilinearPercent();
			}
		}
		// Both generators start series placement from these minimum extents.
		_cellStartCat = _extents.getValue(0).getValue(0);
		_cellStartSer = _extents.getValue(0).getValue(1);
		_validCellInfo = true;
		// The series map padding depends on _cellDepth, so the axis maps are rebuilt.
		_validAxisMaps = false;
	}

	/**
	 * Computes _cellWidth and _cellDepth using the minimum rectilinear geometry cell dimensions.
	 */
	private void _computeCellInfoRectilinearMinimum() {
		double diff;
		// With a single category coordinate the width starts at 0 and falls back to 1 below.
		// The width is the smallest positive gap, and duplicate coordinates (gap 0) are
		// skipped. For example, 0, 1, 1, 4 gives 1.
		_cellWidth = (_dimField.getDimension(0) > 1) ? Math.abs(_coordCat[1] - _coordCat[0]) : 0;
		for (int i = 2; i < _dimField.getDimension(0); i++) {
			diff = Math.abs(_coordCat[i] - _coordCat[i-1]);
			if (diff > 0 && diff < _cellWidth) {
				_cellWidth = diff;
			}
		}
		if (_cellWidth == 0) {
			_cellWidth = 1;
		}

		if (_numDims == 2) {
			// The depth uses signed differences, unlike the width above; series coordinates 0, 2,
			// 3 give a depth of 1.
			_cellDepth = (_dimField.getDimension(1) > 1) ? _coordSer[1] - _coordSer[0] : 0;
			for (int i = 2; i < _dimField.getDimension(1); i++) {
				diff = _coordSer[i] - _coordSer[i-1];
				if (diff > 0 && diff < _cellDepth) {
					_cellDepth = diff;
				}
			}
			if (_cellDepth == 0) {
				_cellDepth = 1;
			}
		} else {
			_cellDepth = _cellWidth;
		}
	}

	/**
	 * Computes _cellWidth and _cellDepth using five percent of the extents of the geometry.
	 */
	private void _computeCellInfoRectilinearPercent() {
		// Extents 0..40 give a width of 2; a zero extent, such as a single coordinate, falls back
		// to 1.
		_cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) * 0.05;
		if (_cellWidth == 0.0) {
			_cellWidth = 1.0;
		}
		if (_numDims == 1) {
			_cellDepth = _cellWidth;
		} else if (_numDims == 2) {
			_cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) * 0.05;
			if (_cellDepth == 0.0) {
				_cellDepth = 1.0;
			}
		}
	}

	/**
	 * Get the input field.
	 */
	private IField _getInputField() {
		// Returns null when no source is set, so callers can skip work instead of failing.
		IFieldSource fieldSource = _inputField.getSource();
		if (fieldSource == null) {
			return null;
		}
		return fieldSource.getField();
	}

	/**
	 * Obtains information from the field about the number of dimensions and extents.
	 */
	private void _getFieldInfo(IField field) {

		// The variable _field is only set (and updated) in this routine if it is not the same as
		// the current field.  This should be the first thing done in this routine.  The remainder of
		// this routine will cause this object to be recomputed.
		if (_field == field) {
			// Field is unchanged, so there is no field data to get.
			return;
		}
		// Identity decides the change: a different field object forces recomputation even if its
		// contents are equal.
		_field = field;

		IDataArray coords;

		IMesh mesh = field.getMesh();
		_meshType = mesh.getType();
		coords = mesh.getCoordinates();
		_dimField = coords.getDimensions();
		_numDims = _dimField.getNumDimensions();
		// Counts every coordinate, so an N-by-1 mesh gives N values.
		_numValues = coords.getNumValues();
		// Code 10 is E_BAD_MESH.
		if (_numValues < 1) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				10,
				"No coordinates in mesh.");
		}
		// Kept as a copy of the coordinate extents for cell sizes, axis maps and SVG corners.
		_extents = new ArrayPointFloat3(coords.getExtents());

		 // New field data makes the value arrays and cell sizes stale.
		 _validArrays = false;
		 _validCellInfo = false;
	}


	
	PointFloat3 _newBasisCat ()
	{
		// Returns a copy, so arithmetic on the result stays off the shared static _basisX, _basisY
		// and _basisZ objects.
		return new PointFloat3 (_basisCat);
	}

	PointFloat3 _newBasisSer ()
	{
		// Copy of the series basis, for the same reason.
		return new PointFloat3 (_basisSer);
	}

	PointFloat3 _newBasisVal ()
	{
		// Copy of the value basis, for the same reason.
		return new PointFloat3 (_basisVal);
	}

	private void _generateBasisVectors() {
		// The axis order attribute's dirty flag triggers a rebuild even when bases are valid; the
		// flag is cleared below.
		if (_validBases && !_axisOrder.getDirtyFlag())
			return;

		// Each order assigns category, value and series to a world axis; orders that swap exactly
		// two axes are left-handed.
		if (_axisOrder.getValue() == AxisOrderEnum.XYZ) {
			_basisCat = _basisX;
			_basisVal = _basisY;
			_basisSer = _basisZ;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.YXZ) {
			_basisCat = _basisY;
			_basisVal = _basisX;
			_basisSer = _basisZ;
			_leftHanded = true;
		} else if (_axisOrder.getValue() == AxisOrderEnum.XZY) {
			_basisCat = _basisX;
			_basisVal = _basisZ;
			_basisSer = _basisY;
			_leftHanded = true;
		} else if (_axisOrder.getValue() == AxisOrderEnum.ZXY) {
			_basisCat = _basisY;
			_basisVal = _basisZ;
			_basisSer = _basisX;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.YZX) {
			_basisCat = _basisZ;
			_basisVal = _basisX;
			_basisSer = _basisY;
			_leftHanded = false;
		} else if (_axisOrder.getValue() == AxisOrderEnum.ZYX) {
			_basisCat = _basisZ;
			_basisVal = _basisY;
			_basisSer = _basisX;
			_leftHanded = true;
		}

		// Marks this axis order as consumed, so the next call can return early.
		_axisOrder.setDirtyFlag(false);

		_validBases = true;
		// Value arrays depend on the bases, so they must be rebuilt.
		_validArrays = false; // if bases change so do arrays
	}

	private void _generateValueDataArrays() {
		// Cleared by data setters, field changes and basis changes; otherwise the previous arrays
		// and extents are reused.
		if (_validArrays)
			return;

		int i, j;
		IAxisMap valMap = null;
		IAxisMap.ArrayResult mapResult;

		// The map comes only from the connected input; it decides how data and crossover become
		// coordinates.
		if (_inputValueAxisMap.isConnected())
			valMap = _inputValueAxisMap.getSource().getAxisMap();

		// current cross over value
		double crossOver = 0;

		// Only a user-set crossover is read. Numeric data takes the Number directly; a non-numeric
		// map turns it into a coordinate, and a null mapping leaves 0.
		if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
			if (valMap == null || isAxisMapNumeric(valMap)) {
				if (_crossOverValue.getValue() instanceof Number) {
					crossOver = ((Number) _crossOverValue.getValue())
						.doubleValue();
				}
			} else {
				mapResult = valMap.mapValuesToCoordinates(
					ArrayUtil.createArrayFromScalar(_crossOverValue
						.getValue()), null);
				if (mapResult.getNullMask() == null
					|| !mapResult.getNullMask().hasNullValues())
					crossOver = ((ArrayFloat) mapResult.getResultArray())
						.getValue(0);
			}
		}


		int numSeries = _vecSeries.size();

		// One block of _numValues entries per series, plus per-category high and low totals that
		// start at 0.
		_valueArrays = new double[numSeries * _numValues];
		_valueHi = new double[_numValues];
		_valueLo = new double[_numValues];
		for (i = 0; i < _numValues; i++)
			_valueHi[i] = _valueLo[i] = 0;

		NullMask nullMask;
        Array dataArray;
        ArrayDouble newArray;
        DataArrayAdapter adapter;
        FieldAdapter fieldAdapter;
		int idx = 0, dataIdx = 0;

		// Each series reads its own node data array through the field adapter.
		for (idx = 0; idx < numSeries; idx++) {
			int iDataIndex = _getSeries(idx).getValueIndexAsInt();
			fieldAdapter = new FieldAdapter(_field);
			adapter = new DataArrayAdapter();

			fieldAdapter.getNodeData(iDataIndex, adapter);
			// Overwritten per series, so the last series decides the data class used by the axis
			// maps.
			_dataType = adapter.getDataClass();

			// check if axis mapping is requested
			if (valMap != null && !isAxisMapNumeric(valMap)) {
				mapResult = valMap.mapValuesToCoordinates(
					adapter.getValues(), adapter.getNullMask());
				newArray = new ArrayDouble(mapResult.getResultArray());
				nullMask = mapResult.getNullMask();
				_getSeries(idx).setDataNullMask(nullMask);
			} else {
				// Otherwise values must be numeric and are copied to doubles; anything else is
				// E_BAD_DATA (12).
				dataArray = adapter.getValues();

				if (Common.isDataTypeNumeric(dataArray.getDataType())) {
					newArray = new ArrayDouble(dataArray);
					nullMask = adapter.getNullMask();
					// The field's own mask is only referenced; cloneDataNullMaskIfNeeded copies it
					// before any later write.
					_getSeries(idx).refDataNullMask(nullMask);
				} else {
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						12,
						"Unsupported data type for value data");
				}
			}

			// attach the optional per-point attribute arrays to the series
			if (_getSeries(idx).isColorIndexSet()) {
				int colorIndex = _getSeries(idx)
					.getColorIndexAsInteger();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(colorIndex);

				_getSeries(idx).setColorArray(
					dataArray1.getValues());
			}
			if (_getSeries(idx).isGlyphIndexSet()) {
				int glyphIndex = _getSeries(idx).getGlyphIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(glyphIndex);

				_getSeries(idx).setGlyphArray(dataArray1.getValues(),
					dataArray1.getNullMask());
			}
			if (_getSeries(idx).isLineWidthIndexSet()) {
				int lineWidthIndex = _getSeries(idx)
					.getLineWidthIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(lineWidthIndex);

				_getSeries(idx)
					.setLineWidthArray(dataArray1.getValues(),
						dataArray1.getNullMask());
			}
			if (_getSeries(idx).isLinePatternArrayIndexSet()) {
				int patternArrayIndex = _getSeries(idx)
					.getLinePatternArrayIndex();
				IDataArray dataArray1 = _field
					.getNodeDataCollection()
					.getDataArray(patternArrayIndex);

				_getSeries(idx).setLinePatternArray(
					dataArray1.getValues(),
					dataArray1.getNullMask());
			}

			// Values at category i are stored as is; for 3, -2 and 5 across three series the high
			// becomes 5 and the low -2.
			if (_type.getValue() == ChartTypeEnum.GRID
				|| _type.getValue() == ChartTypeEnum.OVERLAP) {
				// grid/overlap: keep raw values and track their extremes
				for (i = 0; i < _numValues; i++) {
					if (nullMask == null || !nullMask.getNull(i)) {
						double value = newArray.getValue(i);

						_valueArrays[dataIdx + i] = value;

						// Because both totals start at 0, a positive value can only raise the high
						// and a negative value only lower the low.
						if (value > _valueHi[i])
							_valueHi[i] = value;
						else if (value < _valueLo[i])
							_valueLo[i] = value;
					}
				}
			} else {
				// stacked: accumulate positive and negative values separately
				for (i = 0; i < _numValues; i++) {
					if (nullMask == null || !nullMask.getNull(i)) {
						double value = newArray.getValue(i);

						if (value >= 0) {
							_valueHi[i] += value;
							_valueArrays[dataIdx + i] = _valueHi[i];
						} else {
							_valueLo[i] += value;
							_valueArrays[dataIdx + i] = _valueLo[i];
						}
					}
				}
			}

			dataIdx += _numValues;
		}

		// PERCENT rescales each category so its stack spans 100. High 7 and low -2 give a scale of
		// 100/9, so 7 becomes 77.8 and -2 becomes -22.2.
		if (_type.getValue() == ChartTypeEnum.PERCENT) {
			double[] scale = new double[_numValues];

			for (i = 0; i < _numValues; ++i) {
				// When high equals low, every value in that category becomes 0.
				if (_valueHi[i] != _valueLo[i]) {
					scale[i] = 100 / (_valueHi[i] - _valueLo[i]);
					_valueHi[i] *= scale[i];
					_valueLo[i] *= scale[i];
				} else {
					scale[i] = _valueHi[i] = _valueLo[i] = 0;
				}
			}

			dataIdx = 0;
			for (idx = 0; idx < numSeries; idx++) {
				// Null entries keep their raw values; they are never read because the masks
				// exclude them.
				if (_getSeries(idx).dataHasNulls()) {
					NullMask inputMask = _getSeries(
						idx).getDataNullMask();

					for (j = 0; j < _numValues; j++)
						if (!inputMask.getNull(j)) {
							_valueArrays[dataIdx + j] *= scale[j];
						}
				} else {
					for (j = 0; j < _numValues; j++)
						_valueArrays[dataIdx + j] *= scale[j];
				}
				dataIdx += _numValues;
			}
		}

		// find value data extents
		boolean reset_value_extents = _crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		double m0 = reset_value_extents ? crossOver : 1.0e20;
		double m1 = reset_value_extents ? crossOver : -1.0e20;
		double val;

		dataIdx = 0;
		for (idx = 0; idx < numSeries; idx++) {
			nullMask = _getSeries(idx).getDataNullMask();

			for (j = 0; j < _numValues; j++) {
				if (nullMask == null || !nullMask.getNull(j)) {
					val = _valueArrays[dataIdx + j];
					if (val < m0)
						m0 = val;
					if (val > m1)
						m1 = val;
				}
			}

			dataIdx += _numValues;
		}

		// PERCENT extents are fixed at 0..100 with double data, because the values were already
		// rescaled.
		if (_type.getValue() == ChartTypeEnum.PERCENT) {
			_dataType = double.class;
			_valueExtents = new double[2];
			_valueExtents[0] = 0;
			_valueExtents[1] = 100;
		} else {
			_valueExtents = new double[2];
			_valueExtents[0] = m0;
			_valueExtents[1] = m1;
			// Common.niceLimits rounds the measured range for the axis.
			_valueExtents = Common.niceLimits(_valueExtents);
		}

		// Determines _localCross. With a map, the crossover is clamped to the map's range, or set
		// to its minimum when not user set.
		if (valMap != null) {
			ArrayDouble vExt = null;

			// A numeric map clamps in value space, then maps the single crossover value to a
			// coordinate.
			if (isAxisMapNumeric(valMap)) {
				vExt = new ArrayDouble(_inputValueAxisMap.getSource()
					.getAxisMap().getValueExtents());

				if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					if (crossOver < vExt.getValue(0))
						crossOver = vExt.getValue(0);
					if (crossOver > vExt.getValue(1))
						crossOver = vExt.getValue(1);
				} else
					crossOver = vExt.getValue(0);

				vExt = new ArrayDouble(new Dimensions(1));
				vExt.setValue(0, crossOver);

				mapResult = _inputValueAxisMap.getSource()
					.getAxisMap().mapValuesToCoordinates(vExt, null);

				_localCross = ((ArrayFloat) mapResult.getResultArray())
					.getValue(0);
			} else {
				// A non-numeric map clamps against coordinate extents, because the crossover is
				// already a coordinate.
				vExt = new ArrayDouble(_inputValueAxisMap.getSource()
					.getAxisMap().getCoordinateExtents());
				if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					if (crossOver < vExt.getValue(0))
						crossOver = vExt.getValue(0);
					if (crossOver > vExt.getValue(1))
						crossOver = vExt.getValue(1);
				} else
					crossOver = vExt.getValue(0);

				_localCross = crossOver;
			}
		} else {
			// Without a map, a user crossover is used only if some value lies below it. Values
			// -3..5 with crossover 1 use 1; values 2..9 with crossover 0 fall back to the rounded
			// minimum.
			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				if (crossOver > m0)
					_localCross = crossOver;
				else
					_localCross = _valueExtents[0];
			} else
				_localCross = _valueExtents[0];
		}

		// The value axis coordinate range comes from the map when there is one, otherwise from the
		// value extents.
		if (valMap != null) {
			ArrayFloat minMax = valMap.getCoordinateExtents();

			_minValueAxisCoord = minMax.getValue(0);
			_maxValueAxisCoord = minMax.getValue(1);
		} else {
			_minValueAxisCoord = _valueExtents[0];
			_maxValueAxisCoord = _valueExtents[1];
		}

		// map the value arrays to the coordinate values
		// store back in the data arrays
		if (valMap != null && isAxisMapNumeric(valMap)) {
			ArrayDouble workingArray;
			float[] resultArray;
			double[] tempArray;

			tempArray = new double[_numValues];
			dataIdx = 0;
			for (idx = 0; idx < numSeries; idx++) {
				nullMask = _getSeries(idx).getDataNullMask();
				for (j = 0; j < _numValues; j++)
					tempArray[j] = _valueArrays[dataIdx + j];

				// Nulls are passed through as stored values; they are skipped when the results are
				// written back.
				workingArray = new ArrayDouble(tempArray);

				mapResult = _inputValueAxisMap.getSource()
					.getAxisMap().mapValuesToCoordinates(
						workingArray, null);

				resultArray = ((ArrayFloat) mapResult.getResultArray())
					.getNativeArrayFloat();
				for (j = 0; j < _numValues; j++) {
					if (nullMask == null || !nullMask.getNull(j)) {
						// A mapped result of negative infinity becomes a null; a borrowed mask is
						// copied first so the field's mask is left unchanged.
						if (resultArray[j] == Float.NEGATIVE_INFINITY) {
							if (nullMask == null) {
								nullMask = new NullMask(
									new Dimensions(_numValues));
								_getSeries(idx)
									.setDataNullMask(
										nullMask);
							} else
								nullMask = _getSeries(
									idx)
									.cloneDataNullMaskIfNeeded();
							nullMask.setNull(j, true);
						} else {
							_valueArrays[dataIdx + j] = resultArray[j];
						}
					}
				}

				dataIdx += _numValues;
			}
		}

		// The axis maps depend on _valueExtents, so they are rebuilt next time.
		_validArrays = true;
		_validAxisMaps = false;
	}

    //------------------------------------------------------------------------------
    private void _generateGeometry( Context context )
    {

        _newBasisCat().multiply( (float)_cellWidth );
        // Scaled series step used when grid series have no series coordinates.
        PointFloat3 basisSer = _newBasisSer().multiply( (float)_cellDepth );
        // One category position per value, along the category basis.
        ArrayPointFloat3 posCat = _generateCategoryOffsets();

        boolean bIgnoreNull  = _ignoreNull.getValue().booleanValue( );
        boolean bShowArea  = _showArea.getValue().booleanValue( );

        double dOffset = _depthOffset.getValue().doubleValue( );
        // 2D mode ignores depth scale, which makes _addCellSet choose flat cells.
        double dScale = ( _twoD ) ? 0. : _depthScale.getValue().doubleValue( );
        boolean bShowLines = _showLines.getValue( ).booleanValue( );
        double dLineRadius = _lineRadius.getValue( ).doubleValue( );

        // initialize imageMapAreaParser
        ImageMapAreaParser areaParser = null;
        IDataArrayCollection nodeData = null;
        // A parser is created only when a template was set; nodeData then supplies its keyword
        // values.
        if( _imageMapTemplate.getLocalSourceMode( ) != AttributeSourceModeEnum.UNSET )
        {
            areaParser = new ImageMapAreaParser( _imageMapTemplate.getValue( ) );
            if( _imageMapNullString.getLocalSourceMode( ) != AttributeSourceModeEnum.UNSET )
            {
                areaParser.setNullString( _imageMapNullString.getValue( ) );
            }
            nodeData = _field.getNodeDataCollection( );
        }

        // The series position starts at the minimum series extent minus the depth offset and half
        // the thickness. Start 0, offset 0, scale 0.5 and depth 2 give -0.5.
        double dSerCoord = _cellStartSer - ( dOffset + 0.5 * dScale ) * _cellDepth;
        double dSerCoordPv = dSerCoord;
        PointFloat3 serCoordPos = _newBasisSer( ).multiply( (float)dSerCoord );
        PointFloat3 serCoordPosPv = serCoordPos;

        // set matrix for labels as chart axis matrix
        _labelAxisMatrix = applyAxisOrder( );
        _labelGroupMatrix.setMatrix( _labelAxisMatrix );

        int iValBase = 0;
        for( int iSer = 0; iSer < _vecSeries.size( ); ++iSer ) {

            // get coords array
            ArrayPointFloat3 coords = new ArrayPointFloat3( new Dimensions( 0 ) );
            // get areaNodeData array
            ArrayDouble areaNodeData = new ArrayDouble( new Dimensions( 0 ) );

			UnstructuredField field = new UnstructuredField( coords );

            ArrayString stringLabels = new ArrayString( new Dimensions( 0 ) );
            Array stringLineWidths = null;
            Array stringLinePatterns = null;
            ArrayInt valueIndices = new ArrayInt( new Dimensions( 0 ) );

            // grid charts step the series position back for each series
            if( _type.getValue( ) == ChartTypeEnum.GRID ) {
                if( _coordSer == null )
                {
                    dSerCoordPv = dSerCoord;
                    dSerCoord -= _cellDepth;
                    serCoordPosPv = serCoordPos;
                    serCoordPos = new PointFloat3( serCoordPos ).subtract( basisSer );
                }
                else
                {
                    dSerCoordPv = dSerCoord;
                    dSerCoord -= _cellDepth;
                    // With series coordinates, the position comes from the mesh instead of the
                    // running step.
                    serCoordPosPv = _newBasisSer( ).multiply( (float)_coordSer[iSer] );
                }
            }

            // initialize SVGParser prior to series scene node attributes set.
            LineAreaSeries series = _getSeries( iSer );
            // SVG series strings must be set before the series' cells are built.
            if( _svgParser.isUsingSVG( ) )
            {
                _svgParser.addToSeriesIndexList( iSer );
                _svgParser.addToSeriesIdList( iSer );
                try
                {
                    String seriesString = _svgParser.getSVGSeriesString( iSer );
                    series.getSceneNodeAttributes( ).setSVGFormat( seriesString );
                }
                catch( Error err )
                {
                    throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 15, err.getMessage( ) );
                }
            }

            double[] colorArray = series.getColorArray( );
            // Colors are used only when a color index is set and the array was loaded.
            boolean bHasColor = ( series.isColorIndexSet( ) && colorArray != null );
            double dColorPv = 0.;
            if( bHasColor )
                dColorPv = colorArray[0];
            Array lineWidthArray = series.getLineWidthArray( );
            NullMask lineWidthNullmask = series.getLineWidthNullMask( );
            // Per-vertex line widths and patterns apply only to lines without area.
            boolean bHasLineWidth = ( series.isLineWidthIndexSet( ) && lineWidthArray != null && !bShowArea );
            Array lineWidthElement = null;
            Array linePatternArray = series.getLinePatternArray( );
            NullMask linePatternNullmask = series.getLinePatternNullMask( );
            boolean bHasLinePattern = ( series.isLinePatternArrayIndexSet( ) && linePatternArray != null && !bShowArea );
            Array linePatternElement = null;
            NullMask dataNullmask = series.getDataNullMask( );

            // The starting side is taken from the first stored value, even if that value is null.
            boolean bAboveCross = ( _valueArrays[iValBase] >= _localCross ) ? true : false;
            double dValuePv = _valueArrays[iValBase];
            double dCategoryPv = _coordCat[0];
            double dCross = _localCross;

            boolean bFirst = true;
            int iCellStart = 0;
            int iLastAdded = 0;

            // used for line glyphs with different line width or varying line pattern
            if( !bShowArea && bShowLines && ( _twoD || dScale == 0. ) && ( bHasLineWidth || bHasLinePattern ) )
            {
                // combine null masks
                NullMask combNullmask = dataNullmask;
                if( bHasLineWidth && lineWidthNullmask != null )
                    combNullmask = lineWidthNullmask.or( combNullmask );
                if( bHasLinePattern && linePatternNullmask != null )
                    combNullmask = linePatternNullmask.or( combNullmask );
                dataNullmask = combNullmask;
            }


            // The parser is pointed at this series' value array and currency format before any
            // strings are built.
            if( areaParser != null )
            {
                areaParser.loadKeyword( "Value", series.getValueIndexAsInt( ) );
                areaParser.setCurrencyFormat( _currencyFormat );
            }

            // Walks the values in category order, adding vertices, splitting at crossover
            // crossings and closing cells at nulls.
            for( int i = 0; i < _numValues; ++i ) {
                // position value
                double dValue = _valueArrays[iValBase + i];

                double dAreaColorValue = 0.; //default
                if( bHasColor )
                    dAreaColorValue = colorArray[i];

                // line width
                Array currentLWElem = null;
                // Single-element slices of the width and pattern arrays, appended per emitted
                // vertex below.
                if( bHasLineWidth )
                    currentLWElem = _getArrayElement( lineWidthArray, i );
                // line pattern
                Array currentLPElem = null;
                if( bHasLinePattern )
                    currentLPElem = _getArrayElement( linePatternArray, i );

                String strLabel = null;
                if( areaParser != null )
                {
                    strLabel = areaParser.getString( iSer, i, nodeData );
                }

                // A null value: when nulls are not ignored, the open cell is closed and the next
                // valid value starts a fresh one.
                if( dataNullmask != null && dataNullmask.getNull( i ) ) {
                    // Add segment and start new one
                    if( bIgnoreNull == false ) {
                        _addCellSet( bAboveCross, field, coords, iCellStart, bHasColor,
                            areaNodeData, stringLabels, dLineRadius, series, valueIndices,
                            bHasLineWidth, stringLineWidths, bHasLinePattern, stringLinePatterns );

                        iCellStart = coords.getNumValues( );
                        bFirst = true;
                        // reset dynamic generated arrays unless retrieval required
                        stringLabels = new ArrayString( new Dimensions( 0 ) );
                        // Per-cell arrays restart empty; widths and patterns are set to null so
                        // the next append clones a new array.
                        stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                        stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;
                        valueIndices = new ArrayInt( new Dimensions( 0 ) );
                    }
                } else {

                    // The index of the next value, clamped to the last; when that value is null
                    // and nulls break cells, the current index is used, so steps do not reach into
                    // the gap.
                    int iNext = Math.min( i + 1, _numValues - 1 );
                    if( bIgnoreNull == false && dataNullmask != null && dataNullmask.getNull( iNext ) )
                        iNext = i;

                    // After a start or break, the interpolation baseline is this value's own
                    // category and color.
                    if( bFirst ) {
                        if( bHasColor )
                            dColorPv = colorArray[i];

                        dCategoryPv = _coordCat[i];
                    }

                    //check side of crossing and close polygon
                    //close polygon even if only show line
                    if( ( bShowArea || bShowLines ) &&
                        ( ( bAboveCross && dValue < dCross) || ( ! bAboveCross && dValue > dCross) ) )
                    {
                        // Reached when the value is on the other side of _localCross from the open
                        // cell.
                        if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.NONE )
                        {
                            // Straight segments split at the interpolated crossing, which needs a
                            // previous point.
                            if( !bFirst ) {

                            //interpolate (cross, cat)
                            double d = ( _coordCat[i] - dCategoryPv ) *
                              ( dCross - dValuePv ) / ( dValue - dValuePv ) ;
                            // Linear interpolation for the crossing category: previous (0, 4) and
                            // current (2, -2) with crossover 0 give d = 2*(0-4)/(-2-4) = 1.333.
                            double dCat = d + dCategoryPv;

                            // The crossing vertex sits exactly on the crossover along the value
                            // axis.
                            PointFloat3 valPos = _newBasisVal().multiply( (float)dCross );
                            PointFloat3 catPos = _newBasisCat().multiply( (float)dCat );

                            _addCoord( coords, serCoordPosPv, valPos, catPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //interpolate color
                            double dAreaColorCrossing = 0. ;
                            if( bHasColor )
                            {
                                dAreaColorCrossing = dColorPv +
                                  ( dCat - dCategoryPv )
                                  * ( dAreaColorValue - dColorPv );
                                _addColor( areaNodeData, dAreaColorCrossing );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );
                            }


                            if( strLabel != null )
                                stringLabels.pushBack( strLabel );

                            //Add planar primitive set
                            _addCellSet( bAboveCross, field, coords,
                                    iCellStart, bHasColor, areaNodeData, stringLabels, dLineRadius,
                                    series, valueIndices, bHasLineWidth, stringLineWidths,
                                    bHasLinePattern, stringLinePatterns );

                            // The cell is closed at the crossing and the next one starts from the
                            // same point, so the two halves meet without a gap.
                            iCellStart = coords.getNumValues( );
                            //start a new cell and add cross and cat

                            // reset dynamic generated arrays unless retrieval required
                            stringLabels = new ArrayString( new Dimensions( 0 ) );
                            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;
                            valueIndices = new ArrayInt( new Dimensions( 0 ) );

                            //start new cell
                            _addCoord( coords, serCoordPosPv, valPos, catPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            // add color
                            if( bHasColor )
                                _addColor( areaNodeData, dAreaColorCrossing );
                            }

                        }
                        else // no need to interpolate for staircase
                        {
                            // end current cell
                            _addCellSet( bAboveCross, field, coords,
                                    iCellStart, bHasColor, areaNodeData, stringLabels, dLineRadius,
                                    series, valueIndices, bHasLineWidth, stringLineWidths,
                                    bHasLinePattern, stringLinePatterns );

                            // reset dynamic generated arrays unless retrieval required
                            stringLabels = new ArrayString( new Dimensions( 0 ) );
                            // Staircase styles need no interpolated point: the open cell closes at
                            // its last step and the next cell starts empty.
                            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;

                            // start new cell
                            iCellStart = coords.getNumValues( );
                            valueIndices = new ArrayInt( new Dimensions( 0 ) );
                        }

                        // The side flips, which flips face winding in _addCellSet through
                        // flipNormals.
                        bAboveCross = !bAboveCross;
                    }

                    // Vertices are added only when lines or areas are drawn; glyph-only series add
                    // none.
                    if( bShowLines || bShowArea )
                    {
                        //check what staircase style is on
                        PointFloat3 valPos = new PointFloat3(_basisVal).multiply( (float)dValue );
                        // With straight segments each value adds one vertex, plus a base vertex
                        // when area is shown.
                        if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.NONE ) {
                            _addCoord( coords, serCoordPosPv, valPos, posCat.getValue( i ), dLineRadius );
                            iLastAdded = i;
                            valueIndices.pushBack( iLastAdded );
                            dCategoryPv = _coordCat[i];

                            // add color for line vertices
                            if( bHasColor )
                                _addColor( areaNodeData, dAreaColorValue );

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );
                            }

                            if( strLabel != null )
                                stringLabels.pushBack( strLabel );
                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.LEFT )
                        {
                            // LEFT: the new value starts at the previous category, giving a vertex
                            // there and one at the current category, both at the new value.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            // When the value moves farther from the crossover, the previous
                            // vertex's index is reassigned to this value, so picking the riser
                            // reports this point.
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            _addCoord( coords, serCoordPosPv, valPos, posCat.getValue( i ), dLineRadius );
                            valueIndices.pushBack( iLastAdded );
                            dCategoryPv = _coordCat[i];

                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );

                                // Two vertices were added, so each per-vertex array gets two
                                // entries to stay aligned with the coordinates.
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }

                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.CENTER )
                        {
                            // CENTER: the riser sits halfway between this category and the next
                            // one.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            dCategoryPv = 0.5 * ( _coordCat[i] + _coordCat[iNext] );  // average with following coordinate
                            // With categories 0, 2 and 4 and i = 1, the level runs from the
                            // previous point to category 3.
                            catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }
                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.RIGHT )
                        {
                            // RIGHT: the value holds until the next category.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            dCategoryPv = _coordCat[iNext];
                            // The last value, or one before a breaking null, ends at its own
                            // category because iNext equals i.
                            catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }
                        }
                    }

                    // Previous value and color feed the next crossing interpolation.
                    dValuePv = dValue;
                    dColorPv = dAreaColorValue;
                    bFirst = false;
                }

            }

            //close cell, not same as close polygon
            _addCellSet( bAboveCross, field, coords, iCellStart, bHasColor,
                            areaNodeData, stringLabels, dLineRadius, series, valueIndices,
                            bHasLineWidth, stringLineWidths, bHasLinePattern, stringLinePatterns );

            // set array reference for garbage collection
            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
            // The last open cell was closed by the call above; these per-cell arrays are dropped
            // along with it.
            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;

            // Colors are attached as node data once, after every cell set has added its vertices.
            if( bHasColor )
                field.addArrayAsNodeData( areaNodeData ).setTag( DataTagEnum.COLOR );

            series.setLineAreaField( field );

            // Glyphs and labels use dSerCoordPv, the position this series was drawn at.
            if( _showGlyphs.getValue( ).booleanValue( ) )
            {
                _generateGlyphs( iSer, dSerCoordPv, bHasColor, colorArray,
                        areaParser, nodeData, context );
            }

            // generate label arrays
            _generateLabelArrays( iSer, dSerCoordPv );

            iValBase += _numValues;
        }
    }
private void _updateSeriesAttributes() {
for (int i = 0; i < _vecSeries.size(); i++) {
// Series-level color, pattern, stipple, cull face and glyph are recomputed on every update.
_setSeriesAttributes(i) ;
}
}
private ArrayPointFloat3 _generateCategoryOffsets() {
// The category basis scaled by each category coordinate; the series and value parts are added per
// vertex.
ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(_numValues)) ;
for (int i = 0; i < _numValues; i++) {
coords.setValue(i, _newBasisCat().multiply((float)_coordCat[i])) ;
}
return coords ;
}
private void _generateExtraQuadCoords(ArrayPointFloat3 coords, int startIndex, int numPts,
PointFloat3 offset, boolean hasColorTexture, ArrayDouble texture) {
// Appends a shifted copy of numPts existing points, and of their colors, after the current end;
// the back faces index into this copy.
for (int i = 0; i < numPts; i++) {
PointFloat3 pt =
(new PointFloat3(coords.getValue(startIndex + i))).add(offset) ;
coords.pushBack(pt) ;
if (hasColorTexture) {
texture.pushBack(texture.getValue(startIndex + i)) ;
}
}
}
/**
 * Turns the vertices added since startIndex into cells and records a pick id for each cell. With
 * area, vertices come in pairs: an even offset is the value point, an odd offset its base point.
 */
private void _addCellSet(boolean flipNormals, UnstructuredField groupField,
ArrayPointFloat3 allPts, int startIndex, boolean hasTexture, ArrayDouble allTexture,
ArrayString labelData, double seriesDepthScale, LineAreaSeries series,
ArrayInt fieldVertsMapID, boolean hasLineWidth, Array lineWidthData, boolean hasLineStyle,
Array lineStyleData) {
boolean drawBorder = _border.getValue() ;
boolean showArea = _showArea.getValue() ;
boolean showLines = _showLines.getValue() ;
double depthScale ;
if (_twoD) {
depthScale = 0.0 ;
}
else {
depthScale = _depthScale.getValue().doubleValue() ;
}
if (!showArea) {
// Flat lines without area get no border, because the line itself is the outline.
if (showLines && ((depthScale == 0.0) || _twoD)) {
drawBorder = false ;
}
}
// With area, two vertices make up each point, so the count is halved.
int numPts = allPts.getNumValues() - startIndex;
if (showArea) {
numPts /= 2;
}
// One point spans nothing; those vertices stay in the array without cells.
if (numPts < 2) {
return ;
}
// Each cell set added below gets a matching CellSetMap in the same order, which keeps PickMap
// indices aligned with cell set indices.
PickMap pickMap = series.getPickMap() ;
// 3D requires a nonzero depth scale outside 2D mode.
if ((depthScale != 0.0) && (!_twoD)) { // 3D rendering.
if (showArea) {
PointFloat3 offset = _newBasisSer().multiply((float)(depthScale * _cellDepth)) ;
// A back copy of every value and base vertex, offset along the series axis by the thickness.
_generateExtraQuadCoords(allPts, startIndex, 2 * numPts, offset,
hasTexture, allTexture) ; // surface & baseline.
// Add faces & edges.
Dimensions dims = new Dimensions(numPts, 2) ;
// Two rows of points each: surface links the value points front and back, base links the base
// points.
ArrayInt surfaceConnects = new ArrayInt(dims) ;
ArrayInt baseConnects = new ArrayInt(dims) ;
// The side wall runs around the front outline and back outline in one strip of 2*numPts+1 columns,
// so it closes on itself.
ArrayInt sideConnects = new ArrayInt(new Dimensions(2 * numPts + 1, 2)) ;
ArrayString sideLabels = new ArrayString(new Dimensions(2 * numPts + 2)) ;
// Winding flips when exactly one of handedness and crossing side is set, so faces of cells below
// the crossover point the other way.
if (_leftHanded ^ flipNormals) {
for (int i = 0; i < numPts; i++) {
surfaceConnects.setValue((i + numPts), startIndex + 2 * i) ;
surfaceConnects.setValue(i, startIndex + 2 * i + 2 * numPts) ;
baseConnects.setValue(i, startIndex + 2 * i + 1) ;
baseConnects.setValue((i + numPts), startIndex + 2 * i + 2 * numPts + 1) ;
sideConnects.setValue(i, startIndex + 2 * i) ;
sideConnects.setValue((i + 2 * numPts + 1), startIndex + 2 * i + 1) ;
sideConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 2) ;
sideConnects.setValue((i + 3 * numPts + 1), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(i, labelData.getValue(i)) ;
sideLabels.setValue((2 * numPts - i - 2), labelData.getValue(i)) ;
}
}
// The extra column repeats the first vertex to close the loop.
sideConnects.setValue(2 * numPts, startIndex) ;
sideConnects.setValue(4 * numPts + 1, startIndex + 1) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(numPts - 1, labelData.getValue(numPts - 1)) ;
sideLabels.setValue(2 * numPts - 1, labelData.getValue(0)) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
surfaceConnects.setValue((i + numPts), startIndex + 2 * i + 2 * numPts) ;
surfaceConnects.setValue(i, startIndex + 2 * i) ;
baseConnects.setValue(i, startIndex + 2 * i + 2 * numPts + 1) ;
baseConnects.setValue((i + numPts), startIndex + 2 * i + 1) ;
sideConnects.setValue(i, startIndex + 2 * i + 1) ;
sideConnects.setValue((i + 2 * numPts + 1), startIndex + 2 * i) ;
sideConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
sideConnects.setValue((i + 3 * numPts + 1), startIndex + 2 * numPts + 2 * (numPts - i) - 2) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(i, labelData.getValue(i)) ;
sideLabels.setValue((2 * numPts - i - 2), labelData.getValue(i)) ;
}
}
sideConnects.setValue(2 * numPts, startIndex + 1) ;
sideConnects.setValue(4 * numPts + 1, startIndex) ;
if (labelData.getNumValues() > 0) {
sideLabels.setValue(numPts - 1, labelData.getValue(numPts - 1)) ;
sideLabels.setValue(2 * numPts - 1, labelData.getValue(0)) ;
}
}
// Prepare the mapping of child ID to quad parent ID
CellSetMap surfaceMap = new CellSetMap() ;
// Side cells follow the outline: forward along the values, then back. For ids 5, 6, 7 the map
// holds 5+S, 6+S, 7, 6+S, 5+S, 5, where S is _sectionID; the two end caps carry plain value ids.
CellSetMap sideMap = new CellSetMap(2 * numPts) ;
CellSetMap baseMap = new CellSetMap() ;
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
baseMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
sideMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
sideMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
}
// End caps map to the bare value index, because each belongs to a single value.
sideMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
sideMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
// Add the cell sets.
CellSetBase quadCellSet = new QuadrilateralMeshCellSet(surfaceConnects) ;
// Image map strings attach as cell data on surface and base; the side cells get sideLabels, which
// follow the outline order.
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(surfaceMap) ;
quadCellSet = new QuadrilateralMeshCellSet(baseConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(baseMap) ;
quadCellSet = new QuadrilateralMeshCellSet(sideConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(sideLabels).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(sideMap) ;
// Borders in 3D: closed outlines on the front and back faces, plus edges joining each front vertex
// to its back copy.
if (drawBorder) {
// Each outline has 2*numPts+1 entries: the value points forward, the base points backward, and the
// first point again.
Dimensions lineDims = new Dimensions(2 * numPts + 1) ;
ArrayInt topConnects = new ArrayInt(lineDims) ;
ArrayInt baseLineConnects = new ArrayInt(lineDims) ;
ArrayInt lineConnects = new ArrayInt(new Dimensions(4 * numPts)) ;
CellSetMap topMap = new CellSetMap(2 * numPts) ;
CellSetMap baseLineMap = new CellSetMap(2 * numPts) ;
CellSetMap lineMap = new CellSetMap() ;
for (int i = 0; i < numPts; i++) {
topConnects.setValue(i, startIndex + 2 * i) ;
topConnects.setValue((i + numPts), startIndex + 2 * (numPts - i) - 1) ;
baseLineConnects.setValue(i, startIndex + 2 * numPts + 2 * i) ;
baseLineConnects.setValue((i + numPts), startIndex + 2 * numPts + 2 * (numPts - i) - 1) ;
// Four entries per point: front and back value vertices, then front and back base vertices.
lineConnects.setValue(4 * i, startIndex + 2 * i) ;
lineConnects.setValue(4 * i + 1, startIndex + 2 * i + 2 * numPts) ;
// Each depth edge is picked as its value, so it gets the bare index, once per edge.
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
lineConnects.setValue(4 * i + 2, startIndex + 2 * i + 1) ;
lineConnects.setValue(4 * i + 3, startIndex + 2 * i + 2 * numPts + 1) ;
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
}
// Closes both outlines on their first vertex.
topConnects.setValue(2 * numPts, startIndex) ;
baseLineConnects.setValue(2 * numPts, 2 * numPts + startIndex) ;
for (int i = 0; i < numPts - 1; i++) {
topMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
topMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
baseLineMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
baseLineMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) +
_sectionID) ;
}
topMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
topMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
baseLineMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
baseLineMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
groupField.addCellSet(new LineStripCellSet(topConnects, null)) ;
pickMap.addCellSetMap(topMap) ;
groupField.addCellSet(new LineStripCellSet(baseLineConnects, null)) ;
pickMap.addCellSetMap(baseLineMap) ;
groupField.addCellSet(new LineCellSet(lineConnects)) ;
pickMap.addCellSetMap(lineMap) ;
}
}
else {
// 3D without area: a ribbon made of each line vertex and its copy one thickness back.
PointFloat3 offset = _newBasisSer().multiply((float)(depthScale * _cellDepth)) ;
_generateExtraQuadCoords(allPts, startIndex, numPts, offset, hasTexture, allTexture) ;
// Add faces.
ArrayInt faceConnects = new ArrayInt(new Dimensions(numPts, 2)) ;
// Only handedness decides winding here, because line-only cells have no crossing side.
if (_leftHanded) {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue((i + numPts), startIndex + i + numPts) ;
faceConnects.setValue(i, startIndex + i) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue((i + numPts), startIndex + i) ;
faceConnects.setValue(i, startIndex + i + numPts) ;
}
}
CellSetBase surfaceCellSet = new QuadrilateralMeshCellSet(faceConnects) ;
if (labelData.getNumValues() > 0) {
surfaceCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(surfaceCellSet) ;
CellSetMap surfaceMap = new CellSetMap() ;
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
pickMap.addCellSetMap(surfaceMap) ;
// Ribbon borders: the front and back lines, plus a depth edge at each vertex.
if (drawBorder) {
Dimensions dim = new Dimensions(numPts) ;
ArrayInt topConnects = new ArrayInt(dim) ;
ArrayInt baseConnects = new ArrayInt(dim) ;
ArrayInt lineConnects = new ArrayInt(new Dimensions(2 * numPts)) ;
CellSetMap topMap = new CellSetMap() ;
CellSetMap baseMap = new CellSetMap() ;
CellSetMap lineMap = new CellSetMap() ;
for (int i = 0; i < numPts; i++) {
topConnects.setValue(i, startIndex + i) ;
baseConnects.setValue(i, startIndex + i + numPts) ;
lineConnects.setValue(2 * i, startIndex + i) ;
lineConnects.setValue(2 * i + 1, startIndex + i + numPts) ;
lineMap.addMapping(fieldVertsMapID.getValue(i) + _indexID) ;
}
for (int i = 0; i < numPts - 1; i++) {
topMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
baseMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
groupField.addCellSet(new LineStripCellSet(topConnects, null)) ;
pickMap.addCellSetMap(topMap) ;
groupField.addCellSet(new LineStripCellSet(baseConnects, null)) ;
pickMap.addCellSetMap(baseMap) ;
groupField.addCellSet(new LineCellSet(lineConnects)) ;
pickMap.addCellSetMap(lineMap) ;
}
}
}
else { // 2D rendering.
// 2D area: one quad strip between the value points and base points.
if (showArea) {
CellSetMap surfaceMap = new CellSetMap() ;
ArrayInt faceConnects = new ArrayInt(new Dimensions(numPts, 2)) ;
// Same winding rule as the 3D area case.
if (_leftHanded ^ flipNormals) {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue(i, startIndex + 2 * i + 1) ;
faceConnects.setValue(i + numPts, startIndex + 2 * i) ;
}
}
else {
for (int i = 0; i < numPts; i++) {
faceConnects.setValue(i, startIndex + 2 * i) ;
faceConnects.setValue((i + numPts), startIndex + 2 * i + 1) ;
}
}
for (int i = 0; i < numPts - 1; i++) {
surfaceMap.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
CellSetBase quadCellSet = new QuadrilateralMeshCellSet(faceConnects) ;
if (labelData.getNumValues() > 0) {
quadCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
groupField.addCellSet(quadCellSet) ;
pickMap.addCellSetMap(surfaceMap) ;
// 2D border: one closed loop, value points forward and base points back.
if (drawBorder) {
ArrayInt lineConnects = new ArrayInt(new Dimensions(2 * numPts + 1)) ;
for (int i = 0; i < numPts; i++) {
lineConnects.setValue(i, startIndex + 2 * i) ;
lineConnects.setValue((i + numPts), startIndex + 2 * (numPts - i) - 1) ;
}
lineConnects.setValue(2 * numPts, startIndex) ;
groupField.addCellSet(new LineStripCellSet(lineConnects, null)) ;
CellSetMap lineMap = new CellSetMap(2 * numPts) ;
for (int i = 0; i < numPts - 1; i++) {
lineMap.setMapping(i, fieldVertsMapID.getValue(i) + _sectionID) ;
lineMap.setMapping((i + numPts), fieldVertsMapID.getValue(numPts - i - 2) + _sectionID) ;
}
lineMap.setMapping((numPts - 1), fieldVertsMapID.getValue(numPts - 1) + _indexID) ;
lineMap.setMapping((2 * numPts - 1), fieldVertsMapID.getValue(0) + _indexID) ;
pickMap.addCellSetMap(lineMap) ;
}
}
else { // !showArea
// A positive line radius means _addCoord emitted eight ring points per vertex, so numPts/8 rings
// give numPts/8-1 tube segments.
if (seriesDepthScale > 0.0) { // tube of 8 quads around each line segment
// With 3 rings, numPts is 24, which gives 2 segments and 16 quads.
int halfNumPts = numPts / 8 - 1 ;
int allConnectSize = halfNumPts * 8 ;
ArrayInt periphConnects = new ArrayInt(new Dimensions(allConnectSize * 4)) ;
ArrayPointFloat3 periphNormals = new ArrayPointFloat3(new Dimensions(allConnectSize)) ;
CellSetMap periphMap = new CellSetMap() ;
int connectIndex = 0;
int normalIndex = 0;
// Face jj joins ring ii points jj and jj+1 with ring ii+1 points jj+9 and jj+8.
for (int ii = 0; ii < halfNumPts; ii++) {
for (int jj = 0; jj < 7; jj++) {
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 1) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 9) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + jj + 8) ;
periphMap.addMapping(fieldVertsMapID.getValue(ii) + _sectionID) ;
// Each face normal points through the middle of its slice of the ring, in the same plane as the
// ring offsets from _addCoord.
double angle = 2.0 * Math.PI * (jj + 0.5) / 8.0 ;
periphNormals.setValue(normalIndex++, new PointFloat3(0.0f, (float)(Math.sin(angle)),
(float)(Math.cos(angle)))) ;
}
// The eighth face wraps from point 7 back to point 0 of each ring.
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 7) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 0) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 8) ;
periphConnects.setValue(connectIndex++, startIndex + 8 * ii + 15) ;
periphMap.addMapping(fieldVertsMapID.getValue(ii) + _sectionID) ;
double angle = 2.0 * Math.PI * (7 + 0.5) / 8.0 ;
periphNormals.setValue(normalIndex++, new PointFloat3(0.0f, (float)(Math.sin(angle)),
(float)(Math.cos(angle)))) ;
}
// Each tube face maps to the section id of the segment's starting value.
CellSetBase periphCellSet = new QuadrilateralCellSet(periphConnects) ;
periphCellSet.addArrayAsCellData(periphNormals).setTag(DataTagEnum.NORMAL) ;
groupField.addCellSet(periphCellSet) ;
pickMap.addCellSetMap(periphMap) ;
}
else { // depth <= 0
// Flat line: one line strip through the points.
int lineIndex = series.getIndex() ;

// One SVG string per segment.
ArrayString svgFormats = new ArrayString(new Dimensions(numPts - 1)) ;
ArrayInt connects = new ArrayInt(new Dimensions(numPts)) ;
for (int i = 0; i < numPts; i++) {
// Explicit indices are needed only when the cell does not start at vertex 0; a cell at 0 uses the
// implicit strip below.
if (startIndex != 0) {
connects.setValue(i, startIndex + i) ;
}
// Per-segment SVG strings are built only for straight segments, where each segment starts at a
// single value.
if (_svgParser.isUsingSVG() && (i < numPts - 1) &&
_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
try {
svgFormats.setValue(i, _svgParser.getSVGObjectString("lineSeg", lineIndex,
(fieldVertsMapID.getValue(i)))) ;
}
catch (Error e) {
throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
15, e.getMessage()) ;
}
}
}
CellSetBase lineCellSet ;
// A strip starting at vertex 0 is built from its segment count alone.
if (startIndex != 0) {
lineCellSet = new LineStripCellSet(connects, null) ;
}
else {
lineCellSet = new LineStripCellSet(numPts - 1) ;
}
if (hasLineWidth) {
lineCellSet.addArrayAsCellData(lineWidthData).setTag(DataTagEnum.LINE_WIDTH) ;
}
if (hasLineStyle) {
lineCellSet.addArrayAsCellData(lineStyleData).setTag(DataTagEnum.LINE_PATTERN) ;
}
if (labelData.getNumValues() > 0) {
lineCellSet.addArrayAsCellData(labelData).setTag(DataTagEnum.IMAGE_MAP_AREA) ;
}
// Segment strings attach as SVG_FORMAT cell data, one per segment.
if (_svgParser.isUsingSVG() &&
_staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
lineCellSet.addArrayAsCellData(svgFormats).setTag(DataTagEnum.SVG_FORMAT) ;
}
groupField.addCellSet(lineCellSet) ;
// Line vertices
CellSetMap map = new CellSetMap() ;
// One entry per segment, each tagged with its starting value's section id.
for (int i = 0; i < numPts - 1; i++) { // exclude the last vertex
map.addMapping(fieldVertsMapID.getValue(i) + _sectionID) ;
}
pickMap.addCellSetMap(map) ;
}
}
}
}
// Maps the cells of one cell set to the object ids used for picking.
private static class CellSetMap {
/**
 * One object id per cell, in cell order; the sized form is filled with setMapping, the empty form
 * grows with addMapping.
 */
private ArrayInt _objectIds ;
public CellSetMap() {
_objectIds = new ArrayInt(new Dimensions(0)) ;
}
public CellSetMap(int numVerts) {
_objectIds = new ArrayInt(new Dimensions(numVerts)) ;
}
public ArrayInt getObjectIds() { return _objectIds ; }
public void addMapping(int objectId) {
_objectIds.pushBack(objectId) ;
}
public void setMapping(int vertId, int objectId) {
_objectIds.setValue(vertId, objectId) ;
}
}

	/**
	 * Applies the series color, line pattern, stipple, cull face and glyph settings to the series at the given index.
	 * 
	 * @param index
	 *            index of the series
	 */
	private void _setSeriesAttributes(int index)
	{
		// Calculated colors are cleared first, so removing a map also removes the colors it
		// produced; user-set colors stay.
		_getSeries(index).resetPointColor();
		_getSeries(index).resetLineColor();
		_getSeries(index).resetSurfaceColor();
		// Series color
		if (_seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			// The series index is the map's input, so series n takes entry n of the map.
			IDataMapSource cssms = _seriesColorMap.getValue();
			if (cssms != null)
			{
				IDataMap dmColorMap = cssms.getDataMap();
				if (dmColorMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					IDataMap.Result aOut = dmColorMap.mapValues(aIn, null);
					ArrayColor ac = new ArrayColor(aOut.getArray());
					Color clr = ac.getValue(0);
					_getSeries(index).setSurfaceColor(clr);
					_getSeries(index).setPointColor(clr);
					// A line color is given only to flat lines without area; other cases reset it,
					// leaving surfaces to carry the color.
					if ((_depthScale.getValue().doubleValue() == 0.0 || _twoD) && _showLines.getValue() && !_showArea.getValue())
					{
						_getSeries(index).setLineColor(clr);
					}
					else
					{
						_getSeries(index).resetLineColor();
					}
				}
			}
		}
		// Line pattern
		_getSeries(index).resetLinePatternIndex();
		// Line patterns apply only without area.
		if (!_showArea.getValue() && _seriesLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesLinePatternMap.getValue();
			if (cssms != null)
			{
				IDataMap dmLinePatternMap = cssms.getDataMap();
				if (dmLinePatternMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					IDataMap.Result aOut = dmLinePatternMap.mapValues(aIn, null);
					ArrayInt a = new ArrayInt(aOut.getArray());
					_getSeries(index).setLinePatternIndex(a.getValue(0));
				}
			}
		}
		// Stipple
		_getSeries(index).resetSurfaceStippleIndex();
		// Stipple is mapped regardless of showArea.
		if (_seriesStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesStippleMap.getValue();
			if (cssms != null)
			{
				IDataMap dmStippleMap = cssms.getDataMap();
				if (dmStippleMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					IDataMap.Result aOut = dmStippleMap.mapValues(aIn, null);
					ArrayInt a = new ArrayInt(aOut.getArray());
					_getSeries(index).setSurfaceStippleIndex(a.getValue(0));
				}
			}
		}
		// Cull face
		if (_depthScale.getValue().doubleValue() > 0.0 && _showArea.getValue() && !_twoD)
		{
			// Solid 3D areas cull back faces, which relies on the winding chosen in _addCellSet;
			// flat or line geometry culls nothing.
			_getSeries(index).setCullFace(CullFaceEnum.BACK);
		}
		else
		{
			_getSeries(index).setCullFace(CullFaceEnum.NONE);
		}
		// Glyph
		_getSeries(index).resetGlyph();
		if (_seriesGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesGlyphMap.getValue();
			if (cssms != null)
			{
				IDataMap dmGlyphMap = cssms.getDataMap();
				if (dmGlyphMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					IDataMap.Result aOut = dmGlyphMap.mapValues(aIn, null);
					ArrayObject a = new ArrayObject(aOut.getArray());
					// The map is expected to return glyph sources for the series index.
					_getSeries(index).setGlyph((IFieldSource)a.getValue(0));
				}
			}
		}
	}

	/**
	 * Retrieves the LineAreaSeries from this chart based on the given GeometrySceneNode.
	 * 
	 * @param gsn
	 *            The GeometrySceneNode from which to find the LineAreaSeries.
	 * 
	 * @return The LineAreaSeries pointed to by the GeometrySceneNode if found; null if not found.
	 */
	public synchronized LineAreaSeries getPickedSeries(GeometrySceneNode gsn)
	{
		// Label nodes sit in the shared label group, so they are matched by node; other geometry
		// is a direct child of a series group.
		IGroupSceneNode parentNode = gsn.getParentSceneNode();

		if (parentNode == _labelGroup)
		{
			for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();)
			{
				LineAreaSeries las = (LineAreaSeries) e.nextElement();
				if (gsn == las.getLabelSceneNode())
				{
					return las;
				}
			}
		}
		else
		{
			for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();)
			{
				LineAreaSeries las = (LineAreaSeries) e.nextElement();
				if (parentNode == las)
				{
					return las;
				}
			}
		}

		// The node is not part of this chart.
		return null;
	}

	/**
	 * For LineAreaChart, this method does nothing.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateCategoryAxisMap()
	 */
	public synchronized void updateCategoryAxisMap()
	{
	}

	/**
	 * Updates the value (vertical) axis mapping.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateValueAxisMap()
	 */
	public synchronized void updateValueAxisMap()
	{
		// Value and series maps are rebuilt together by the same method.
		_updateAxisMaps();
	}

	/**
	 * Updates the series (depth) axis mapping.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateSeriesAxisMap()
	 */
	public synchronized void updateSeriesAxisMap()
	{
		_updateAxisMaps();
	}

	public synchronized void markDirty()
	{
		// Marks the axis maps for rebuilding before the framework marks this node dirty.
		_validAxisMaps = false; // axis maps need to be recomputed

		super.markDirty();
	}

	private final LineAreaSeries _getSeries(int sx)
	{
		// Casts from the raw Vector; an out-of-range index makes Vector throw.
		return (LineAreaSeries) _vecSeries.elementAt(sx);
	}

	/**
	 * Adds the sum of the three given points as one vertex, or as an eight-point ring of the given
	 * radius when depth is positive. With area it then adds a base vertex at _localCross along the
	 * value axis.
	 */
	private final void _addCoord(ArrayPointFloat3 apf, PointFloat3 basisCat, PointFloat3 snapped, PointFloat3 basisVal, double depth)
	{
		if (depth > 0.0)
		{
			// put in a circle with depth
			final int NUM_PTS = 8;
			// Ring points lie in the y-z plane at angles of 45-degree steps, starting at angle 0.
			for (int i = 0; i < NUM_PTS; ++i)
			{
				double theta = 2 * Math.PI * (double) i / (double) NUM_PTS;
				PointFloat3 pfOffset = new PointFloat3(0.0f, (float) (Math.sin(theta) * depth), (float) (Math.cos(theta) * depth));
				PointFloat3 pf = new PointFloat3(basisCat); // copy
				// The offset is added to the copy pf.
				pf.add(pfOffset);
				apf.pushBack(pf.add(snapped).add(basisVal));
			}
		}
		else
		{
			// put in just one pt - no depth
			apf.pushBack(new PointFloat3(basisCat).add(snapped).add(basisVal));
		}
		// The base vertex shares the first and third arguments but replaces the value with
		// _localCross, so an area spans from the line down to the crossover.
		if (_showArea.getValue())
		{
			// add extra point at base
			apf.pushBack(_newBasisVal().multiply((float) _localCross).add(basisCat).add(basisVal));
		}
	}

	/**
	 * Adds one color per vertex, and a second for the base vertex when area is shown, so colors
	 * stay aligned with _addCoord.
	 */
	private final void _addColor(ArrayDouble ad, double cl)
	{
		ad.pushBack(cl);
		if (_showArea.getValue())
		{
			ad.pushBack(cl); // this point has same color as previous
		}
	}

	/**
	 * Returns the next Coord after i that stands for a data category; inserted crossing
	 * coordinates are skipped. Returns -1 when none follow.
	 */
	private int _nextOriginal(CoordList cl, int i)
	{
		for (i = i + 1; i < cl.size(); ++i)
		{
			if (cl.elementAt(i).original())
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Intersects the value line from before to after with the envelope's low bound. The cross
	 * arguments are the line's values at the two ends, and the Coord's hi holds the high bound
	 * there.
	 */
	private Coord _calculateIntersectionLo(Coord before, double beforeCross, Coord after, double afterCross)
	{
		double beforeLo = before.getValLo();
		double afterLo = after.getValLo();
		double beforeCat = before.getCat();
		double afterCat = after.getCat();
		double beforeColor = before.getColor();
		double afterColor = after.getColor();

		// Equal categories cannot be intersected, so the after point's low bound is returned.
		if (beforeCat == afterCat)
		{
			return new Coord(afterCat, afterLo, afterLo, afterColor);
		}
		// tax is the slope of the value line and trx that of the low bound; they meet where their
		// difference closes the gap at the after point.
		double bth = 1.0 / (afterCat - beforeCat);
		double tax = (afterCross - beforeCross) * bth;
		double trx = (afterLo - beforeLo) * bth;
		double colx = (afterColor - beforeColor) * bth;

		// Example: before (cat 0, value 2, low 0) and after (cat 2, value -2, low 0) give tax -2,
		// trx 0 and cat = 2 + (0+2)/(-2) = 1.
		double cat = afterCat + (afterLo - afterCross) / (tax - trx); // x intercept
		double cross = beforeCross + tax * (cat - beforeCat);
		double color = beforeColor + colx * (cat - beforeCat);
		double val = before.getValHi() + (after.getValHi() - before.getValHi()) * (cat - beforeCat) * bth;
		// The result's low is the crossing value, and its high is the high bound interpolated to
		// the same category.
		return new Coord(cat, val, cross, color);
	}

	/**
	 * Same construction against the high bound; the result's high is the crossing value and its
	 * low the interpolated low bound.
	 */
	private Coord _calculateIntersectionHi(Coord before, double beforeCross, Coord after, double afterCross)
	{
		double beforeHi = before.getValHi();
		double afterHi = after.getValHi();
		double beforeCat = before.getCat();
		double afterCat = after.getCat();
		double beforeColor = before.getColor();
		double afterColor = after.getColor();

		if (beforeCat == afterCat)
		{
			return new Coord(afterCat, afterHi, afterHi, afterColor);
		}
		double bth = 1.0 / (afterCat - beforeCat);
		double tax = (afterCross - beforeCross) * bth;
		double trx = (afterHi - beforeHi) * bth;
		double colx = (afterColor - beforeColor) * bth;

		double cat = afterCat + (afterHi - afterCross) / (tax - trx); // x intercept
		double cross = beforeCross + tax * (cat - beforeCat);
		double color = beforeColor + colx * (cat - beforeCat);
		double val = before.getValLo() + (after.getValLo() - before.getValLo()) * (cat - beforeCat) * bth;
		return new Coord(cat, cross, val, color);
	}

	/**
	 * Returns a one-element slice of the array at index, keeping the array's element type for
	 * later appends.
	 */
	private Array _getArrayElement(Array a, int index)
	{
		ArrayInt aTime = new ArrayInt(new Dimensions(1));
		aTime.setValue(0, index);
		return a.getValuesAtIndices(aTime);
	}


    /**
     * Builds filled areas with straight segments by comparing each series with the envelope left
     * by all earlier series. Only parts that stick out above or below that envelope are drawn, so
     * a series hidden behind earlier ones adds no area.
     */
    private void _generateNonGridWallNoneGeometry(Context context){
        boolean ignoreNull = _ignoreNull.getValue();
        double depthOffset = _depthOffset.getValue().doubleValue();
        double depthScale = 0;
        if(_twoD == false) {
            depthScale = _depthScale.getValue().doubleValue();
        }

        double localCross = _localCross;

        // c1 collects the envelope this series leaves for the next one.
        CoordList c1 = new CoordList();
        // c2 holds the envelope from earlier series and is read while walking this series.
        CoordList c2 = new CoordList();
        // c3 holds the coordinates of the cell now being built; _addCellSet empties it.
        CoordList c3 = new CoordList();

        //go through the categories, save the relevant info
        for(int i = 0; i<_numValues; i++) {
            // The first series starts from a flat envelope at the crossover, one original
            // coordinate per category.
            c1.addCoord(new Coord(_coordCat[i], localCross, localCross, true));
        }

        ImageMapAreaParser imageMapParser = null;
        IDataArrayCollection dataColl = null;
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            imageMapParser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            dataColl = _field.getNodeDataCollection();
        }

        // Set here because drawComponent reads it after this update.
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);

        double cellStart;
        // Every series sits at the same depth, the minimum series extent moved back by the offset
        // and half the thickness.
        cellStart = _cellStartSer - (depthOffset + 0.5 * depthScale) * _cellDepth;

        int numSeries = _vecSeries.size();
        // vals is this series' start in _valueArrays.
        for(int l = 0, vals = 0; l < numSeries; l++, vals+=_numValues) {
            LineAreaSeries la = _getSeries(l);

            ArrayInt indices = new ArrayInt(new Dimensions(0));

            // the bounds left by the previous series become this series' base
            c2.moveCoords(c1);

            // c2 now holds the previous envelope; moveCoords left c1 empty for this series'
            // output.
            ArrayPointFloat3 locs = new ArrayPointFloat3(new Dimensions(0));
            UnstructuredField f = new UnstructuredField(locs);
            ArrayDouble carray = new ArrayDouble(new Dimensions(0));
            ArrayString aSvgData = new ArrayString(new Dimensions(0));
            ArrayString aTextData = new ArrayString(new Dimensions(0));

            // No cell is open yet, so the first valid value starts one.
            int valPrev = VALUE_NULL;

            NullMask bitset = la.getDataNullMask();
            double[] colorField = la.getColorArray();
            boolean haveColors = (la.isColorIndexSet()) && (colorField != null);
            double gval = 0.0;
            if(haveColors) {
                gval = colorField[0];
            }
            double yval = _valueArrays[vals];
            int origIndex = 0;

            if (imageMapParser != null) {
                imageMapParser.loadKeyword("Value", la.getValueIndexAsInt());
                imageMapParser.setCurrencyFormat(_currencyFormat);
            }

            if (_svgParser.isUsingSVG()) {
                _svgParser.addToSeriesIndexList(l);
                _svgParser.addToSeriesIdList(l);
                try {
                    String svgSeries = _svgParser.getSVGSeriesString(l);
                    la.getSceneNodeAttributes().setSVGFormat(svgSeries);
                } catch (java.lang.Error e) {
                    throw new ComponentException(this,
                                     ExceptionTypeEnum.COMPONENT,
                                     15,
                                     e.getMessage());
                }
            }

            // nextG is the value index recorded for picking, so inserted crossing coordinates
            // report the value they lead to.
            int nextG = 0;
            int i = 0;
            // Each pass handles one valid value, or a run of nulls followed by one valid value.
            while (i < _numValues) {
                //save old values
                double yvalOld = yval;
                double gvalOld = gval;
                int orig3 = origIndex;

                //get next values
                yval = _valueArrays[vals + i];
                if(haveColors) gval = colorField[i];

                //if we're using image maps, then get the text
                String label = null;
                if (imageMapParser != null) {
                    label = imageMapParser.getString(l, i, dataColl);
                }

                // c2 may contain inserted crossing coordinates, so value i is found by skipping to
                // the next original coordinate.
                if(i != 0) {
                    origIndex = _nextOriginal(c2, origIndex);
                }

                //a null value ends the current cell set
                if (!ignoreNull && bitset != null && bitset.getNull(i)) {
                    // A breaking null closes the open cell, and the envelope keeps the coordinate
                    // at the old position.
                    _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                    aTextData = new ArrayString(new Dimensions(0));
                    indices = new ArrayInt(new Dimensions(0));
                    Coord currCoord = c2.elementAt(orig3++);
                    c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                    //we are restarting
                    valPrev = VALUE_NULL;
                }

                //skip over the null values
                while (bitset != null && bitset.getNull(i)) {
                    // Null values are skipped, and origIndex keeps pace through c2.
                    i++;
                    if (i >= _numValues) {
                        break;
                    }
                    yval = _valueArrays[vals + i];
                    if(haveColors) gval = colorField[i];
                    origIndex = _nextOriginal(c2, origIndex);
                }

                // False only when the series ended in nulls; that case is finished after the if
                // block.
                if (i < _numValues) {
                    // A cell is open: walk every envelope coordinate from the previous value to
                    // this one, since earlier series may have inserted crossings there.
                    if (valPrev != VALUE_NULL) {
                        // walk the coordinates from the previous value to the current one,
                        // splitting the area where the line crosses the hi/lo bounds
                        Coord currCoord = c2.elementAt(orig3);
                        // The starting coordinate takes the previous color, which the
                        // interpolation below starts from.
                        currCoord.setColor(gvalOld);
                        Coord endCoord = c2.elementAt(origIndex);
                        double deltaY = yval - yvalOld;
                        double deltaGC = gval - gvalOld;
                        double deltaX = endCoord.getCat() - currCoord.getCat();
                        double incrY;
                        double incrGC;
                        // Slopes of value and color per category unit; a zero span gives flat
                        // slopes instead of dividing by zero.
                        if (deltaX != 0.0) {
                            incrY = deltaY / deltaX;
                            incrGC = deltaGC / deltaX;
                        } else {
                            incrY = 0.0;
                            incrGC = 0.0;
                        }
                        // Starts at the first coordinate after the previous value.
                        orig3++;
                        while (true) {
                            Coord nextCoord = c2.elementAt(orig3);
                            double valueCur;
                            double gvalCur;
                            // At the target coordinate the exact new value is used, so no rounding
                            // error is carried.
                            if (nextCoord.getCat() == endCoord.getCat()) {
                                valueCur = yval;
                                gvalCur = gval;
                            } else {
                                valueCur = yvalOld + incrY * (nextCoord.getCat() - currCoord.getCat());
                                gvalCur = gvalOld + incrGC * (nextCoord.getCat() - currCoord.getCat());
                            }
                            nextCoord.setColor(gvalCur);
                            // The line is above the envelope here.
                            if (valueCur > nextCoord.getValHi()) {
                                // Coming from hidden or below, the line first crosses into the
                                // envelope; from below, the lower cell is closed at that crossing.
                                if (valPrev != VALUE_ABOVE && valPrev != VALUE_NULL) {
                                    if (valPrev == VALUE_BELOW) {
                                        // Closing point of the lower cell, at the low-bound
                                        // crossing.
                                        Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                        c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                                crossCoord.getColor(), false, true));
                                        aTextData.pushBack(label);
                                        indices.pushBack(nextG);
                                        _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                        aTextData = new ArrayString(new Dimensions(0));
                                        indices = new ArrayInt(new Dimensions(0));
                                        c1.addCoord(new Coord(crossCoord));
                                    }
                                    // Entry point through the high bound starts the upper cell.
                                    Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                    c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                            crossCoord.getColor(), true, false));
                                    aTextData.pushBack(label);
                                    indices.pushBack(nextG);
                                    c1.addCoord(new Coord(crossCoord));
                                }
                                // The cell spans from the high bound up to the line; original
                                // coordinates carry border flags.
                                c3.addCoord(new Coord(nextCoord.getCat(), valueCur, nextCoord.getValHi(), nextCoord.getColor(),
                                        nextCoord.original(), nextCoord.original(), nextCoord.original()));
                                aTextData.pushBack(label);
                                // When the target coordinate is reached, the pick index moves to
                                // this value.
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                                indices.pushBack(nextG);
                                // The envelope for later series rises to the line.
                                c1.addCoord(new Coord(nextCoord.getCat(), valueCur, nextCoord.getValLo(), nextCoord.original()));
                                valPrev = VALUE_ABOVE;
                            //check lines going below
                            } else if (valueCur < nextCoord.getValLo()) {
                                // Mirror case below the envelope.
                                if (valPrev != VALUE_BELOW && valPrev != VALUE_NULL) {
                                    if (valPrev == VALUE_ABOVE) {
                                        Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                        c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                                crossCoord.getColor(), true, false));
                                        aTextData.pushBack(label);
                                        indices.pushBack(nextG);
                                        _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                        aTextData = new ArrayString(new Dimensions(0));
                                        indices = new ArrayInt(new Dimensions(0));
                                        c1.addCoord(new Coord(crossCoord));
                                    }
                                    Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                    c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                            crossCoord.getColor(), false, true));
                                    aTextData.pushBack(label);
                                    indices.pushBack(nextG);
                                    c1.addCoord(new Coord(crossCoord));
                                }
                                c3.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValLo(), valueCur, nextCoord.getColor(),
                                        nextCoord.original(), nextCoord.original(), nextCoord.original()));
                                aTextData.pushBack(label);
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                                indices.pushBack(nextG);
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), valueCur, nextCoord.original()));
                                valPrev = VALUE_BELOW;
                            } else if (valPrev == VALUE_ABOVE) {
                                //leaving the area above the range
                                Coord crossCoord = _calculateIntersectionHi(currCoord, yvalOld, nextCoord, valueCur);
                                // The line dropped into the envelope from above: the upper cell
                                // ends at the crossing and the envelope is left unchanged.
                                c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValHi(), crossCoord.getValHi(),
                                        crossCoord.getColor(), true, false));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                                _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                aTextData = new ArrayString(new Dimensions(0));
                                indices = new ArrayInt(new Dimensions(0));
                                c1.addCoord(new Coord(crossCoord));
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                valPrev = VALUE_HIDDEN;
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            } else if (valPrev == VALUE_BELOW) {
                                //leaving the area below the range
                                Coord crossCoord = _calculateIntersectionLo(currCoord, yvalOld, nextCoord, valueCur);
                                // The line rose into the envelope from below: the lower cell ends
                                // at the crossing.
                                c3.addCoord(new Coord(crossCoord.getCat(), crossCoord.getValLo(), crossCoord.getValLo(),
                                        crossCoord.getColor(), false, true));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                                _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);
                                aTextData = new ArrayString(new Dimensions(0));
                                indices = new ArrayInt(new Dimensions(0));
                                c1.addCoord(new Coord(crossCoord));
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                valPrev = VALUE_HIDDEN;
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            } else {
                                //the value is inside the range, so it stays hidden
                                c1.addCoord(new Coord(nextCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo(),
                                        nextCoord.original()));
                                // Inside the envelope nothing is drawn, but the pick index still
                                // advances.
                                if (orig3 == origIndex) {
                                    nextG = i;
                                }
                            }
                            // The next span starts from this coordinate.
                            currCoord = nextCoord;
                            yvalOld = valueCur;
                            gvalOld = gvalCur;
                            // Stops at the coordinate of the current value.
                            if (orig3 == origIndex) {
                                break;
                            }
                            orig3++;
                        }
                    } else {
                        //starting from nothing, so copy the skipped coords
                        //and add whatever is needed for the current point
                        c1.copyCoords(c2, orig3, origIndex - orig3);
                        // Starting fresh: coordinates skipped over during nulls are copied
                        // unchanged into the new envelope first.
                        Coord currCoord = c2.elementAt(origIndex);
                        if (i != 0) {
                            c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                        }
                        // Above the envelope: after a gap, the new cell starts with a zero-height
                        // point on the high bound.
                        if (yval > currCoord.getValHi()) {
                            if (i != 0) {
                                c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValHi(), gval, false,
                                        false));
                                indices.pushBack(nextG);
                                aTextData.pushBack(label);
                            }
                            // The value point itself, with both border flags set.
                            c3.addCoord(new Coord(currCoord.getCat(), yval, currCoord.getValHi(), gval, true, true));
                            aTextData.pushBack(label);
                            if (currCoord.original()) {
                                nextG = i;
                            }
                            indices.pushBack(nextG);
                            c1.addCoord(new Coord(currCoord.getCat(), yval, currCoord.getValLo(), true));
                            valPrev = VALUE_ABOVE;
                        //check lines going below
                        } else if (yval < currCoord.getValLo()) {
                            // Mirror start below the envelope.
                            if (i != 0) {
                                c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValLo(), currCoord.getValLo(), gval, false,
                                        false));
                                aTextData.pushBack(label);
                                indices.pushBack(nextG);
                            }
                            c3.addCoord(new Coord(currCoord.getCat(), currCoord.getValLo(), yval, gval, true, true));
                            aTextData.pushBack(label);
                            if (currCoord.original()) {
                                nextG = i;
                            }
                            indices.pushBack(nextG);
                            c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), yval, true));
                            valPrev = VALUE_BELOW;
                        } else {
                            //if the value is inside the min/max, then
                            //we're ignoring it
                            c1.addCoord(new Coord(c2.elementAt(origIndex)));
                            // A fresh value inside the envelope starts hidden, and the envelope is
                            // unchanged.
                            valPrev = VALUE_HIDDEN;
                            if (currCoord.original()) {
                                nextG = i;
                            }
                        }
                    }
                    i++;
                    continue;
                }

                //the remaining values were null, so keep the rest of the bounds
                if (origIndex - orig3 > 0) {
                    // Trailing nulls: the remaining envelope coordinates are carried over, so
                    // later series still see them.
                    Coord currCoord = c2.elementAt(orig3++);
                    c1.addCoord(new Coord(currCoord.getCat(), currCoord.getValHi(), currCoord.getValLo()));
                }
                // Copies up to and including origIndex.
                c1.copyCoords(c2, orig3, origIndex - orig3 + 1);
                break;
            }

            // Closes the last open cell; an empty list adds nothing.
            _addCellSet(f, locs, c3, cellStart, haveColors, carray, aTextData, la, indices);

            // Colors were pushed with every vertex, so they line up with the field coordinates.
            if(haveColors) {
                f.addArrayAsNodeData(carray).setTag(DataTagEnum.COLOR);
            }

            ((LineAreaSeries)(_vecSeries.elementAt(l))).setLineAreaField(f);

            // Glyphs and labels use the same depth as the area cells.
            if(_showGlyphs.getValue() == true) {
                _generateGlyphs(l, cellStart, haveColors, colorField,
                    imageMapParser, dataColl, context);
            }

            // Label positions are built for every series, even without a template, so the label
            // arrays are always reset.
            _generateLabelArrays(l, cellStart);
        }
    }

    /**
     * Builds filled staircase areas against the envelope of earlier series. Each value holds level
     * until a step position set by the staircase style, and the envelope is widened at both sides
     * of each step.
     */
    private void _generateNonGridWallNonNoneGeometry(Context context)
    {
        // The step lies at this fraction of the way to the next category: 0 for LEFT, 0.5 for
        // CENTER, 1.0 for RIGHT.
        double staircaseOffset = 0.0;
        if (_staircaseStyle.getValue() == StaircaseStyleEnum.CENTER)
        {
            staircaseOffset = 0.5;
        }
        else if (_staircaseStyle.getValue() == StaircaseStyleEnum.RIGHT)
        {
            staircaseOffset = 1.0;
        }
        // ignoreNull decides whether nulls close cells and how the envelope is rebuilt across
        // gaps.
        boolean ignoreNull = _ignoreNull.getValue();
        double depthOffset = _depthOffset.getValue().doubleValue();
        double depthScale;
        if (_twoD)
        {
            depthScale = 0.0;
        }
        else
        {
            depthScale = _depthScale.getValue().doubleValue();
        }
        // The crossover in axis coordinates is the flat envelope for the first series.
        double cross = _localCross;
        ImageMapAreaParser parser = null;
        IDataArrayCollection collection = null;
        if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            parser = new ImageMapAreaParser(_imageMapTemplate.getValue());
            collection = _field.getNodeDataCollection();
        }
        // baseline accumulates the outline of all series drawn so far
        CoordList baseline = new CoordList();
        // prevBaseline receives the envelope of earlier series; cellCoords holds the cell being
        // built.
        CoordList prevBaseline = new CoordList();
        CoordList cellCoords = new CoordList();
        // One original coordinate per category, all at the crossover.
        for (int i = 0; i < _numValues; i++)
        {
            baseline.addCoord(new Coord(_coordCat[i], cross, cross, true));
        }
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);
        // All series share this depth.
        double seriesDepth = _cellStartSer - (depthOffset + 0.5 * depthScale) * _cellDepth;
        int numSeries = _vecSeries.size();
        int seriesIndex = 0;
        int valueOffset = 0;
        while (seriesIndex < numSeries)
        {
            LineAreaSeries series = _getSeries(seriesIndex);
            // The envelope left by earlier series becomes the reference, and baseline starts empty
            // for this series.
            prevBaseline.moveCoords(baseline);
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
            ArrayDouble colors = new ArrayDouble(new Dimensions(0));
            UnstructuredField field = new UnstructuredField(points);
            ArrayString labels = new ArrayString(new Dimensions(0));
            ArrayInt valueIndices = new ArrayInt(new Dimensions(0));
            // No cell is open at the start of a series.
            int state = VALUE_NULL;
            NullMask dataNullMask = series.getDataNullMask();
            double[] colorArray = series.getColorArray();
            boolean hasColor = series.isColorIndexSet() && colorArray != null;
            double color = 0.0;
            if (hasColor)
            {
                color = colorArray[0];
            }
            if (parser != null)
            {
                parser.loadKeyword("Value", series.getValueIndexAsInt());
                parser.setCurrencyFormat(_currencyFormat);
            }
            if (_svgParser.isUsingSVG())
            {
                _svgParser.addToSeriesIndexList(seriesIndex);
                _svgParser.addToSeriesIdList(seriesIndex);
                try
                {
                    String svgSeriesString = _svgParser.getSVGSeriesString(seriesIndex);
                    series.getSceneNodeAttributes().setSVGFormat(svgSeriesString);
                }
                catch (Error e)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
                }
            }
            // The value index recorded for picking the current cell.
            int cellValueIndex = 0;
            // Seeds the previous value for the first comparison.
            double value = _valueArrays[valueOffset];
            int baseIndex = 0;
            int valueIndex = 0;
            // Each pass handles one valid value, or a null run plus the next valid value.
            while (valueIndex < _numValues)
            {
                double prevValue = value;
                double prevColor = color;
                int prevBaseIndex = baseIndex;
                value = _valueArrays[valueOffset + valueIndex];
                if (hasColor)
                {
                    color = colorArray[valueIndex];
                }
                String label = null;
                if (parser != null)
                {
                    label = parser.getString(seriesIndex, valueIndex, collection);
                }
                // Envelope coordinates may include step points from earlier series, so value
                // positions are found by skipping to original ones.
                if (valueIndex != 0)
                {
                    baseIndex = _nextOriginal(prevBaseline, baseIndex);
                }
                // A breaking null closes the open cell.
                if (!ignoreNull && dataNullMask != null && dataNullMask.getNull(valueIndex))
                {
                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                    labels = new ArrayString(new Dimensions(0));
                    valueIndices = new ArrayInt(new Dimensions(0));
                    state = VALUE_NULL;
                }
                // skip over null values
                while (dataNullMask != null && dataNullMask.getNull(valueIndex))
                {
                    // Nulls are skipped, and baseIndex keeps pace.
                    valueIndex++;
                    if (valueIndex >= _numValues)
                    {
                        break;
                    }
                    value = _valueArrays[valueOffset + valueIndex];
                    if (hasColor)
                    {
                        color = colorArray[valueIndex];
                    }
                    baseIndex = _nextOriginal(prevBaseline, baseIndex);
                }
                // False only when the series ended in nulls.
                if (valueIndex < _numValues)
                {
                    // A cell is open: walk the envelope from the previous value to this one,
                    // holding the previous value until the step.
                    if (state != VALUE_NULL)
                    {
                        // Envelope points at the previous value and at the current value.
                        Coord coord = prevBaseline.elementAt(prevBaseIndex);
                        Coord endCoord = prevBaseline.elementAt(baseIndex);
                        double curValue = prevValue;
                        double curColor = prevColor;
                        // Step category along the way; with categories 0 and 4, CENTER puts the
                        // step at 2.
                        double stepCat = coord.getCat() + staircaseOffset * (endCoord.getCat() - coord.getCat());
                        // The step is taken once per value.
                        int stepDone = 0;
                        prevBaseIndex++;
                        while (true)
                        {
                            Coord curCoord = prevBaseline.elementAt(prevBaseIndex);
                            double startCat = coord.getCat();
                            double endCat = curCoord.getCat();
                            // When the walk reaches or passes the step, the span is cut at the
                            // step and the held value switches to the new one.
                            if (stepDone == 0 && endCat >= stepCat)
                            {
                                endCat = stepCat;
                                curValue = value;
                                curColor = color;
                                stepDone = 1;
                                // At the step the envelope widens to include the old value and the
                                // new value, so later series stack on top of the riser.
                                baseline.addCoord(new Coord(endCat, Math.max(prevValue, coord.getValHi()),
                                        Math.min(prevValue, coord.getValLo())));
                                baseline.addCoord(new Coord(endCat, Math.max(curValue, coord.getValHi()),
                                        Math.min(curValue, coord.getValLo())));
                            }
                            // The held value draws a flat span over this piece, above or below the
                            // envelope.
                            if (state == VALUE_ABOVE)
                            {
                                cellCoords.addCoord(new Coord(startCat, prevValue, coord.getValHi(), prevColor, true, true));
                                cellCoords.addCoord(new Coord(endCat, prevValue, coord.getValHi(), prevColor, false, false));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                            }
                            else if (state == VALUE_BELOW)
                            {
                                cellCoords.addCoord(new Coord(startCat, coord.getValLo(), prevValue, prevColor, true, true));
                                cellCoords.addCoord(new Coord(endCat, coord.getValLo(), prevValue, prevColor, false, false));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                            }
                            // The held value is above the envelope at the end of this piece.
                            if (curValue > curCoord.getValHi())
                            {
                                // Changing state closes the previous cell.
                                if (state != VALUE_ABOVE)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                // Once the current value's coordinate is reached, picking reports
                                // this value; on a rise the previous vertex is reassigned to it.
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                    int numIndices = valueIndices.getNumValues();
                                    if (numIndices > 0 && curValue > prevValue)
                                    {
                                        valueIndices.setValue(numIndices - 1, cellValueIndex);
                                    }
                                }
                                // Cell points from the span end up to the envelope coordinate,
                                // between the high bound and the held value.
                                cellCoords.addCoord(new Coord(endCat, curValue, curCoord.getValHi(), curColor, false, false));
                                cellCoords.addCoord(new Coord(curCoord.getCat(), curValue, curCoord.getValHi(), curColor, curCoord.original(),
                                        curCoord.original()));
                                // The envelope rises to the held value for later series.
                                baseline.addCoord(new Coord(curCoord.getCat(), curValue, curCoord.getValLo(), curCoord.original()));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                                state = VALUE_ABOVE;
                            }
                            else if (curValue < curCoord.getValLo())
                            {
                                // Mirror case below the envelope.
                                if (state != VALUE_BELOW)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                    int numIndices = valueIndices.getNumValues();
                                    if (numIndices > 0 && curValue < prevValue)
                                    {
                                        valueIndices.setValue(numIndices - 1, cellValueIndex);
                                    }
                                }
                                // The lower cell spans from the held value up to the low bound.
                                cellCoords.addCoord(new Coord(endCat, curCoord.getValLo(), curValue, curColor, false, false));
                                cellCoords.addCoord(new Coord(curCoord.getCat(), curCoord.getValLo(), curValue, curColor, curCoord.original(),
                                        curCoord.original()));
                                baseline.addCoord(new Coord(curCoord.getCat(), curCoord.getValHi(), curValue, curCoord.original()));
                                labels.pushBack(label);
                                labels.pushBack(label);
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                }
                                valueIndices.pushBack(cellValueIndex);
                                valueIndices.pushBack(cellValueIndex);
                                state = VALUE_BELOW;
                            }
                            else
                            {
                                // Inside the envelope: any open cell closes, and the envelope is
                                // copied unchanged.
                                if (state != VALUE_HIDDEN)
                                {
                                    _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
                                    labels = new ArrayString(new Dimensions(0));
                                    valueIndices = new ArrayInt(new Dimensions(0));
                                }
                                if (prevBaseIndex == baseIndex)
                                {
                                    cellValueIndex = valueIndex;
                                }
                                baseline.addCoord(new Coord(curCoord));
                                state = VALUE_HIDDEN;
                            }
                            // Carries the held value and color into the next piece.
                            prevValue = curValue;
                            prevColor = curColor;
                            coord = curCoord;
                            // Stops at the current value's coordinate.
                            if (prevBaseIndex == baseIndex)
                            {
                                break;
                            }
                            prevBaseIndex++;
                        }
                    }
                    else
                    {
                        // Starting fresh after a gap: the previous envelope across the skipped
                        // categories is copied into the new baseline.
                        if (prevBaseIndex != 0)
                        {
                            // When nulls break cells, the gap's first coordinate is re-added with
                            // its neighbour's bounds before the copy, and the gap end gets the
                            // same bounds.
                            if (!ignoreNull)
                            {
                                Coord coord = prevBaseline.elementAt(prevBaseIndex++);
                                Coord nextCoord = prevBaseline.elementAt(prevBaseIndex);
                                baseline.addCoord(new Coord(coord.getCat(), nextCoord.getValHi(), nextCoord.getValLo()));
                                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex);
                                baseline.addCoord(new Coord(prevBaseline.elementAt(baseIndex).getCat(), nextCoord.getValHi(),
                                        nextCoord.getValLo()));
                            }
                            else
                            {
                                // When nulls are ignored, the skipped coordinates are copied as
                                // they are.
                                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex);
                            }
                        }
                        // The first value of a new run only sets the state and widens the
                        // envelope; its area starts on the next step.
                        Coord coord = prevBaseline.elementAt(baseIndex);
                        // Above or below the envelope, the envelope takes the value, and the point
                        // is marked original.
                        if (value > coord.getValHi())
                        {
                            baseline.addCoord(new Coord(coord.getCat(), value, coord.getValLo(), false, false, true));
                            state = VALUE_ABOVE;
                        }
                        else if (value < coord.getValLo())
                        {
                            baseline.addCoord(new Coord(coord.getCat(), coord.getValHi(), value, false, false, true));
                            state = VALUE_BELOW;
                        }
                        else
                        {
                            baseline.addCoord(new Coord(coord));
                            state = VALUE_HIDDEN;
                        }
                    }
                    valueIndex++;
                    continue;
                }
                // trailing nulls: copy the rest of the previous baseline
                if (baseIndex - prevBaseIndex > 0)
                {
                    // Trailing nulls: the remaining envelope is carried over to the next series.
                    Coord coord = prevBaseline.elementAt(prevBaseIndex++);
                    baseline.addCoord(new Coord(coord.getCat(), coord.getValHi(), coord.getValLo()));
                }
                // Copies up to and including baseIndex.
                baseline.copyCoords(prevBaseline, prevBaseIndex, baseIndex - prevBaseIndex + 1);
                break;
            }
            // Closes whatever cell is still open.
            _addCellSet(field, points, cellCoords, seriesDepth, hasColor, colors, labels, series, valueIndices);
            if (hasColor)
            {
                field.addArrayAsNodeData(colors).setTag(DataTagEnum.COLOR);
            }
            ((LineAreaSeries) _vecSeries.elementAt(seriesIndex)).setLineAreaField(field);
            if (_showGlyphs.getValue())
            {
                _generateGlyphs(seriesIndex, seriesDepth, hasColor, colorArray, parser, collection, context);
            }
            _generateLabelArrays(seriesIndex, seriesDepth);
            seriesIndex++;
            valueOffset += _numValues;
        }
    }
   
   /**
    * Projects one glyph position to window coordinates for the SVG interpreter.
    */
   private void addValuePositionToSVGInterpreter(int series, int item, Context context, PointFloat3 dcPos) {
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 m1 = camera.getViewTransform();
      Matrix4x4 m2 = camera.getProjection();
      // Chart matrix, then view, then projection, because premultiply puts each later matrix in
      // front.
      Matrix4x4 m = new Matrix4x4(_matrix.getMatrix());
      m.premultiply(m1);
      m.premultiply(m2);
      
      // Homogeneous point with w = 1; project divides by w after the transform.
      PointFloat4 tempPos = new PointFloat4(dcPos);
      m.transform(tempPos, tempPos);

      PointFloat3 wcPos = new PointFloat3(tempPos.project());

      Viewport viewport = context.getViewport();
      // Converts normalized device coordinates to window pixels.
      wcPos = viewport.normalizedDeviceToWindow(wcPos);

      // SVG's y axis points down, so y is measured from the top of the viewport.
      wcPos.setValue(1, viewport.getHeight() - wcPos.getValue(1));
      _svgParser.addValuePosition(series, item, wcPos);
   }
   
   /**
    * Gives the SVG interpreter the window positions of the chart's four value-range corners.
    */
   private void setChartExtentsInSVGInterpreter(Context context) {
      if(context == null) {
         return;
      }
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 viewTransform = camera.getViewTransform();
      Matrix4x4 projection = camera.getProjection();
      // The axis permutation is included here, so the corners are given in category and value
      // order rather than world order.
      Matrix4x4 m = new Matrix4x4(_matrix.getMatrix());
      m.multiply(applyAxisOrder());
      m.premultiply(viewTransform);
      m.premultiply(projection);
            
      // Only the category range is taken from the mesh extents; value limits come from the value
      // axis coordinates.
      PointFloat3 coordCornerMin = new PointFloat3(_extents.getValue(0));
      PointFloat3 coordCornerMax = new PointFloat3(_extents.getValue(1));
      // Corners combine category min and max with value-coordinate min and max, at depth 0.
      float valMin = (float)_minValueAxisCoord;
      float valMax = (float)_maxValueAxisCoord;
      PointFloat4 v000 = new PointFloat4(coordCornerMin.getValue(0), valMin, 0.0f, 1.0f);
      PointFloat4 v100 = new PointFloat4(coordCornerMax.getValue(0), valMin, 0.0f, 1.0f);
      PointFloat4 v001 = new PointFloat4(coordCornerMin.getValue(0), valMax, 0.0f, 1.0f);
      PointFloat4 v101 = new PointFloat4(coordCornerMax.getValue(0), valMax, 0.0f, 1.0f);

      m.transform(v000, v000);
      m.transform(v100, v100);
      m.transform(v001, v001);
      m.transform(v101, v101);
      
      // Each corner goes through perspective divide and then window mapping, as in
      // addValuePositionToSVGInterpreter.
      PointFloat3 ndc000 = new PointFloat3(v000.project());
      PointFloat3 ndc100 = new PointFloat3(v100.project());
      PointFloat3 ndc001 = new PointFloat3(v001.project());
      PointFloat3 ndc101 = new PointFloat3(v101.project());
      
      Viewport vp = context.getViewport();
      ndc000 = vp.normalizedDeviceToWindow(ndc000);
      ndc100 = vp.normalizedDeviceToWindow(ndc100);
      ndc001 = vp.normalizedDeviceToWindow(ndc001);
      ndc101 = vp.normalizedDeviceToWindow(ndc101);

      // Flipped to a top-left origin, as in addValuePositionToSVGInterpreter.
      float height = vp.getHeight();
      ndc000.setValue(1, height - ndc000.getValue(1));
      ndc100.setValue(1, height - ndc100.getValue(1));
      ndc001.setValue(1, height - ndc001.getValue(1));
      ndc101.setValue(1, height - ndc101.getValue(1));
      
      // Low and high come from the diagonal corners 000 and 101 only; dx and dy are their spans.
      float lowY = 0.0f;
      float highY = 0.0f;
      if(ndc000.getValue(1) < ndc101.getValue(1)) {
         lowY = ndc000.getValue(1);
         highY = ndc101.getValue(1);
      } else {
         lowY = ndc101.getValue(1);
         highY = ndc000.getValue(1);         
      }
      float dy = highY -lowY;
      
      float lowX = 0.0f;
      float highX = 0.0f;
      if(ndc000.getValue(0) < ndc101.getValue(0)) {
         lowX = ndc000.getValue(0);
         highX = ndc101.getValue(0);
      } else {
         lowX = ndc101.getValue(0);
         highX = ndc000.getValue(0);         
      }
      float dx = highX - lowX;

      _svgParser.setChartExtents(ndc000, ndc100, ndc001, ndc101, dx, dy, highY, lowY, lowX, highX);
   }

   /**
    * Turns a CoordList into cells: each Coord gives a low vertex and a high vertex at its
    * category. Low vertices go first, then high vertices, and the list is emptied at the end.
    */
   private void _addCellSet(UnstructuredField field, ArrayPointFloat3 coords, CoordList list, double serIdx, boolean colored, ArrayDouble colors, ArrayString imageMapAreaStrings,
                            LineAreaSeries series, ArrayInt objectIds) {
      boolean bordered = _border.getValue();
      boolean area = _showArea.getValue();
      boolean bLines = _showLines.getValue();
      int i, j, cnt;
      double depthScale = 0.0;
      if (_twoD)
         depthScale = 0.0;
      else
         depthScale = _depthScale.getValue().doubleValue();
      // Flat lines without area get no border.
      if ((area == false) && (bLines == true) && ((depthScale == 0.0) || _twoD))
         bordered = false;
      int coordPtr;
      ArrayInt faceIds, ids, faceIds2;
      ArrayString imageMapAreaStrings2;
      int borderIdx;
      Coord pt;

      // A single coordinate spans nothing, so the list is just cleared.
      cnt = list.size();
      if (cnt > 1) {
         coordPtr = coords.getNumValues();
         PickMap pickMap = series.getPickMap();
         // first add the bottom coordinates
         PointFloat3 diff = _newBasisSer().multiply((float) serIdx);
         // Vertices coordPtr..coordPtr+cnt-1 are the low bounds, and the next cnt are the high
         // bounds, all at the series depth.
         for (i = 0; i < cnt; i++) {
            pt = list.elementAt(i);
            coords.pushBack(_newBasisCat().multiply((float) pt.getCat()).add(_newBasisVal().multiply((float) pt.getValLo())).add(diff));
            if (colored == true)
               colors.pushBack(pt.getColor());
         }
         // next add the top coordinates
         for (i = 0; i < cnt; i++) {
            // High-bound vertices, in the same order as the low ones.
            pt = list.elementAt(i);
            coords.pushBack(_newBasisCat().multiply((float) pt.getCat()).add(_newBasisVal().multiply((float) pt.getValHi())).add(diff));
            if (colored == true)
               colors.pushBack(pt.getColor());
         }
         // 3D: a back copy of both rows lies at offset 2*cnt, one thickness deeper.
         if ((depthScale != 0.0) && (_twoD == false)) {
            // Colors are duplicated with the coordinates, so each back vertex keeps its front
            // color.
            _generateExtraQuadCoords(coords, coordPtr, 2 * cnt, _newBasisSer().multiply((float) (depthScale * _cellDepth)), colored, colors);
            faceIds = new ArrayInt(new Dimensions(cnt, 2));
            faceIds2 = new ArrayInt(new Dimensions(cnt, 2));
            ids = new ArrayInt(new Dimensions(2 * cnt + 1, 2));
            imageMapAreaStrings2 = new ArrayString(new Dimensions(cnt * 2 + 2));
            // Top surface joins front and back high rows, and bottom surface joins the low rows;
            // the side strip wraps the front and back outlines.
            if (_leftHanded == false) {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + 3 * cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + cnt + i);
                  faceIds2.setValue(i, coordPtr + i);
                  faceIds2.setValue(i + cnt, coordPtr + 2 * cnt + i);
                  ids.setValue(i, coordPtr + cnt + i);
                  ids.setValue(i + 2 * cnt + 1, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + 3 * cnt + (cnt - i - 1));
                  ids.setValue(i + 3 * cnt + 1, coordPtr + 2 * cnt + (cnt - i - 1));
                  if (imageMapAreaStrings.getNumValues() > 0) {
                     imageMapAreaStrings2.setValue(i, imageMapAreaStrings.getValue(i));
                     imageMapAreaStrings2.setValue(2 * cnt - i - 2, imageMapAreaStrings.getValue(i));
                  }
               }
               // The extra column closes the side strip on its first vertex.
               ids.setValue(2 * cnt, coordPtr + cnt);
               ids.setValue(4 * cnt + 1, coordPtr);
               if (imageMapAreaStrings.getNumValues() > 0) {
                  imageMapAreaStrings2.setValue(cnt - 1, imageMapAreaStrings.getValue(cnt - 1));
                  imageMapAreaStrings2.setValue(2 * cnt - 1, imageMapAreaStrings.getValue(0));
               }
            } else {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + 3 * cnt + i);
                  faceIds2.setValue(i, coordPtr + 2 * cnt + i);
                  faceIds2.setValue(i + cnt, coordPtr + i);
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + 2 * cnt + 1, coordPtr + cnt + i);
                  ids.setValue(i + cnt, coordPtr + 2 * cnt + (cnt - i - 1));
                  ids.setValue(i + 3 * cnt + 1, coordPtr + 3 * cnt + (cnt - i - 1));
                  if (imageMapAreaStrings.getNumValues() > 0) {
                     imageMapAreaStrings2.setValue(i, imageMapAreaStrings.getValue(i));
                     imageMapAreaStrings2.setValue(2 * cnt - i - 2, imageMapAreaStrings.getValue(i));
                  }
               }
               ids.setValue(2 * cnt, coordPtr);
               ids.setValue(4 * cnt + 1, coordPtr + cnt);
               if (imageMapAreaStrings.getNumValues() > 0) {
                  imageMapAreaStrings2.setValue(cnt - 1, imageMapAreaStrings.getValue(0));
                  imageMapAreaStrings2.setValue(2 * cnt - 1, imageMapAreaStrings.getValue(cnt - 1));
               }
            }
            // Top and bottom map one section id per span; the side map holds section ids plus two
            // end caps with bare value ids.
            CellSetMap cellSetMap  = new CellSetMap();
            CellSetMap cellSetMap1 = new CellSetMap(2*cnt);
            CellSetMap cellSetMap2 = new CellSetMap();
            // The loop leaves i at cnt-1, which the two end-cap lines below rely on.
            for (i = 0; i < cnt - 1; i++) {
               cellSetMap.addMapping(objectIds.getValue(i) + _sectionID);         
               cellSetMap2.addMapping(objectIds.getValue(i) + _sectionID);
               cellSetMap1.setMapping(i, objectIds.getValue(i) + _sectionID);
               cellSetMap1.setMapping(i + cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
            }
            // i is cnt-1 here, so the caps go to positions cnt-1 and 2*cnt-1.
            cellSetMap1.setMapping(i, objectIds.getValue(i) + _indexID);
            cellSetMap1.setMapping(i + cnt, objectIds.getValue(0) + _indexID);

            CellSetBase cellSetBase = new QuadrilateralMeshCellSet(faceIds);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase);
            pickMap.addCellSetMap(cellSetMap);
            CellSetBase cellSetBase2 = new QuadrilateralMeshCellSet(faceIds2);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase2.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase2);
            pickMap.addCellSetMap(cellSetMap2);
            CellSetBase cellSetBase1 = new QuadrilateralMeshCellSet(ids);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase1.addArrayAsCellData(imageMapAreaStrings2);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase1);
            pickMap.addCellSetMap(cellSetMap1);
            // add the top and bottom borders
            if (bordered == true) {
               // Depth edges are drawn only at coordinates flagged as needing a top or bottom
               // border, so counting those flags sizes the edge array.
               int numBorderPts = 0;
               for (j = 0; j < list.size(); j++) {
                  if (list.elementAt(j).needsBorderTop() == true)
                     numBorderPts++;
                  if (list.elementAt(j).needsBorderBottom() == true)
                     numBorderPts++;

               }
               // Front outline: low row forward, high row backward, first point again; the back
               // outline uses the same layout on the back copy.
               ids = new ArrayInt(new Dimensions(2 * cnt + 1));
               faceIds = new ArrayInt(new Dimensions(2 * cnt + 1));
               faceIds2 = new ArrayInt(new Dimensions(2 * numBorderPts));
               CellSetMap cellSetMap4 = new CellSetMap(2*cnt);
               CellSetMap cellSetMap5 = new CellSetMap(2*cnt);
               CellSetMap cellSetMap6 = new CellSetMap();
               borderIdx = 0;
               for (i = 0; i < cnt; i++) {
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + cnt + (cnt - i - 1));
                  faceIds.setValue(i, coordPtr + 2 * cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + 3 * cnt + (cnt - i - 1));
                  // A bottom-flagged coordinate gets a depth edge at its low vertex, picked as its
                  // own value.
                  if (list.elementAt(i).needsBorderBottom() == true) {
                     faceIds2.setValue(2 * borderIdx + 0, coordPtr + i);
                     faceIds2.setValue(2 * borderIdx + 1, coordPtr + 2 * cnt + i);
                     cellSetMap6.addMapping(objectIds.getValue(i)+_indexID);
                     borderIdx++;
                  }
                  // Top-flagged coordinates are visited in reverse through cnt-i-1, matching the
                  // reversed high row.
                  if (list.elementAt(i).needsBorderTop() == true) {
                     faceIds2.setValue(2 * borderIdx + 0, coordPtr + cnt + (cnt - i - 1));
                     faceIds2.setValue(2 * borderIdx + 1, coordPtr + 3 * cnt + (cnt - i - 1));
                     cellSetMap6.addMapping(objectIds.getValue(cnt-i-1)+_indexID);
                     borderIdx++;
                  }
               }
               // Closes both outlines.
               ids.setValue(2 * cnt, coordPtr);
               faceIds.setValue(2 * cnt, coordPtr + 2 * cnt);
               for (i = 0; i < cnt - 1; i++) {
                  cellSetMap4.setMapping(i, objectIds.getValue(i) + _sectionID);
                  cellSetMap4.setMapping(i+cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
                  cellSetMap5.setMapping(i, objectIds.getValue(i) + _sectionID);
                  cellSetMap5.setMapping(i+cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
               }
               cellSetMap4.setMapping(i, objectIds.getValue(i) + _indexID);
               cellSetMap4.setMapping(i + cnt, objectIds.getValue(0) + _indexID);
               cellSetMap5.setMapping(i, objectIds.getValue(i) + _indexID);
               cellSetMap5.setMapping(i+cnt, objectIds.getValue(0) + _indexID);
               CellSetBase cellSetBase4 = new LineStripCellSet(ids, null);
               field.addCellSet(cellSetBase4);
               pickMap.addCellSetMap(cellSetMap4);
               CellSetBase cellSetBase5 = new LineStripCellSet(faceIds, null);
               field.addCellSet(cellSetBase5);
               pickMap.addCellSetMap(cellSetMap5);
               // A LineCellSet with no edges is not added.
               if(numBorderPts > 0) {
                  CellSetBase cellSetBase6 = new LineCellSet(faceIds2);
                  field.addCellSet(cellSetBase6);
                  pickMap.addCellSetMap(cellSetMap6);
               }
            }
         } else {
            // Flat: a single quad strip between the low row and the high row.
            faceIds = new ArrayInt(new Dimensions(cnt, 2));
            if (_leftHanded == true) {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + i + cnt);
                  faceIds.setValue(i + cnt, coordPtr + i);
               }
            } else {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + i);
                  faceIds.setValue(i + cnt, coordPtr + i + cnt);
               }
            }
            CellSetBase cellSetBase3 = new QuadrilateralMeshCellSet(faceIds);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase3.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase3);
            CellSetMap cellSetMap3  = new CellSetMap();
            for(int k = 0; k < cnt-1; k++) {
               cellSetMap3.addMapping(objectIds.getValue(k) + _sectionID);               
            }
            pickMap.addCellSetMap(cellSetMap3);
            // Flat border: a closed loop, low row forward and high row backward.
            if (bordered == true) {
               ids = new ArrayInt(new Dimensions(2 * cnt + 1));
               for (i = 0; i < cnt; i++) {
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + 2 * cnt - i - 1);
               }
               ids.setValue(2 * cnt, coordPtr);
               CellSetBase cellSetBase2 = new LineStripCellSet(ids, null);
               field.addCellSet(cellSetBase2);

               CellSetMap cellSetMap2  = new CellSetMap(2*cnt);
               for(int k = 0; k < cnt-1; k++) {
                  cellSetMap2.setMapping(k, objectIds.getValue(k) + _sectionID);
                  cellSetMap2.setMapping(k+cnt, objectIds.getValue(cnt - k - 2) + _sectionID);
               }    
               cellSetMap2.setMapping(cnt - 1, objectIds.getValue(cnt - 1) + _indexID);
               cellSetMap2.setMapping(2 * cnt - 1, objectIds.getValue(0) + _indexID);
               pickMap.addCellSetMap(cellSetMap2);
            }
         }
      }
      // The caller keeps reusing the same list for the next cell, so it must be empty on return.
      list.Clear();
   }

   /*
    * Generates and adds the glyph field to the series provided.
    */
   private void _generateGlyphs(int series, double serIdx, boolean colored, double colors[], ImageMapAreaParser imageMapAreaParser, IDataArrayCollection dataMgr, Context context) {
      // Builds the glyph point field for one series: one point per non-null value, placed at the
      // middle of the series slab.
      int cat, val, i;
      double depthScale;
      LineAreaSeries lineSeries = _getSeries(series);
      NullMask dataNullMask = lineSeries.getDataNullMask();
      if (_twoD)
         depthScale = 0.0;
      else
         depthScale = _depthScale.getValue().doubleValue();
      UnstructuredField pointField;
      ArrayPointFloat3 coords;
      ArrayDouble zColors;
      Array glyphs = null;
      Array temp;
      NullMask glyphsNullMask = null;

      // Image map strings are built only when a parser was passed in.
      boolean computeImageMapAreas = (imageMapAreaParser != null);
      ArrayString imageMapAreaStrings;

      coords = new ArrayPointFloat3(new Dimensions(0));
      zColors = new ArrayDouble(new Dimensions(0));
      pointField = new UnstructuredField(coords);
      Array tArr = lineSeries.getGlyphArray();
      boolean hasGlyphs = lineSeries.isGlyphIndexSet() && (tArr != null);
      NullMask origGlyphsNullMask = lineSeries.getGlyphNullMask();
      boolean ignoreNulls = _ignoreNull.getValue();
      // A new mask is filled in step with the emitted points, because null data values are left
      // out.
      if (origGlyphsNullMask != null)
         glyphsNullMask = new NullMask();
      imageMapAreaStrings = new ArrayString(new Dimensions(0));
      ArrayString svgStrings = new ArrayString(new Dimensions(0));

      // serIdx is the series' front depth; half the thickness is added below.
      PointFloat3 diff = _newBasisSer().multiply((float) serIdx);
      PointFloat3 tpt, pt;
      
      if(imageMapAreaParser != null) {
         imageMapAreaParser.loadKeyword("Value", _getSeries(series).getValueIndexAsInt());
         imageMapAreaParser.setCurrencyFormat(_currencyFormat);
      }
      if(_svgParser.isUsingSVG()) {
         
      }
      // Each pass handles one value; null values produce no point.
      for (i = 0; i < _numValues; i++) {
         cat = i;
         val = series * _numValues + i;

         tpt = _newBasisCat().multiply((float) _coordCat[i]);
         PointFloat3 valPt = _newBasisVal().multiply((float) _valueArrays[val]);

         // Points exist only for non-null data, which is why getSelectedIndex counts non-null
         // values to find a glyph.
         if ((dataNullMask == null) || (dataNullMask.getNull(cat) == false)) {
            if (origGlyphsNullMask != null) {
               // If ignoring null glyphs and this one is null, skip this glyph.
               boolean isNull = origGlyphsNullMask.getNull(cat);
               // With ignoreNull, a null glyph value drops the point; otherwise the point stays
               // with a null flag.
               if (ignoreNulls && isNull)
                  continue;
               glyphsNullMask.pushBack(isNull);
            }
            // Half the thickness puts the point at the slab's middle.
            pt = _newBasisSer().multiply((float) (0.5 * depthScale * _cellDepth));
            PointFloat3 toAdd = new PointFloat3(tpt.add(valPt.add(pt.add(diff))));
            coords.pushBack(toAdd);
            if (colored == true)
               zColors.pushBack(colors[i]);
            if (hasGlyphs == true) {
               temp = _getArrayElement(tArr, i);
               if (glyphs != null) {
                  ArrayUtil.appendArray(glyphs, temp);
               } else {
                  glyphs = ArrayUtil.clone(temp);
               }
            }
            // Strings are built only for emitted points, so they stay aligned with the cells.
            if (computeImageMapAreas == true) {
               String imageMapString = imageMapAreaParser.getString(series, i, dataMgr);
               imageMapAreaStrings.pushBack(imageMapString);
            }
            // Item ids and window positions are recorded for the SVG interpreter; item indexes are
            // recorded only once, with the first series.
            if(_svgParser.isUsingSVG()) {
               _svgParser.addToItemIdList(series, i); 
               if(series == 0) {
                  _svgParser.addToItemIndexList(i); 
               }
               addValuePositionToSVGInterpreter(series, i, context, toAdd);
               try {
                  String svgStr = _svgParser.getSVGObjectString("item", series, i);
                  svgStrings.pushBack(svgStr);
               } catch (Error e) {
                  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
               }
            }
         }
      }
      // One point cell per emitted coordinate.
      CellSetBase cellSetBase = new PointCellSet(coords.getNumValues());
      if (colored == true) {
         DataArray dataArray = pointField.addArrayAsNodeData(zColors);
         dataArray.setTag(DataTagEnum.COLOR);
      }
      // The glyph array gets the null flags collected above, one per point.
      if (hasGlyphs == true) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(glyphs);
         dataArray.setTag(DataTagEnum.GLYPH);
         dataArray.setNullMask(glyphsNullMask);
      }
      if (computeImageMapAreas == true) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(imageMapAreaStrings);
         dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
      }
      if (_svgParser.isUsingSVG()) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(svgStrings);
         dataArray.setTag(DataTagEnum.SVG_FORMAT);
      }
      pointField.addCellSet(cellSetBase);

      LineAreaSeries iplg = (LineAreaSeries) _vecSeries.elementAt(series);
      iplg.setGlyphField(pointField);
      // Point size is half the glyph scale factor times the category width.
      iplg.setPointSize(0.5 * _glyphScaleFactor.getValue().doubleValue() * _cellWidth);
   }

	/** List of Coord entries.
	 */
	public class CoordList
	{
    	/**
    	 * Holds Coord references; moving and copying share the same objects rather than cloning
    	 * them.
    	 */
    	private Vector _listCoord = new Vector();
		/**
		 * Empties the list in place, which _addCellSet relies on.
		 */
		public void	Clear()
		{
			_listCoord.setSize(0);	
		}

		public void addCoord(Coord co)
		{
			_listCoord.addElement(co);
		}

		/** Transfer of the contents of one CoordList (cI) to this one (cO).
		 *  cI becomes empty at the end.
		 */
		public void moveCoords(CoordList cI)
		{
			// Takes cI's references into this list and empties cI, so the two lists never hold the
			// same slots afterwards.
			int nV = cI.size();
			_listCoord.setSize(nV);
			for(int iV = 0; iV < nV; iV++)
			{
				_listCoord.setElementAt(cI.elementAt(iV), iV);
			}
			// cI is emptied after the transfer.
			cI.setSize(0);
		}
		/** Append nV elements of  cI starting at iV to this.
		 */
		public void copyCoords(CoordList cI, int iV, int nV)
		{
			// Appends nV references from cI starting at iV. The Coord objects are shared, so
			// setColor on one changes it in both lists.
			int nVS = _listCoord.size();
			_listCoord.setSize(nVS+nV);
			for(int iVs = 0; iVs < nV; iVs++)
			{
				_listCoord.setElementAt(cI.elementAt(iV+iVs), nVS+iVs);
			}
		}
        		
		/**
		 * Casts from the raw Vector; an invalid index makes Vector throw.
		 */
		public Coord elementAt(int iV)
		{
			return (Coord)_listCoord.elementAt(iV);		
		}
		public void setElementAt(int iV, Coord c)
		{
			_listCoord.setElementAt(c, iV);
		}
	
		public void setSize(int nV)
		{
			_listCoord.setSize(nV);	
		}

		public int size()
		{
			return _listCoord.size();
		}

		public Coord Back()
		{
			return (Coord)_listCoord.lastElement();
		}
	}
    
    /**
     * Collects label anchor points and strings for one series, skipping null values, and marks
     * each label as at or above the crossover or below it.
     */
    private void _generateLabelArrays(int iS, double middleZCoord)// component and axes must have been set up
	{
		LineAreaSeries localSeries = _getSeries(iS);
		// Arrays and levels are reset even when the series has no template.
		localSeries.initLabels();
		
		String tempPlate = localSeries.getLabelTemplate(); 

		if(tempPlate == null)
			return;
		
		// Labels sit in the middle of the slab; in 2D the thickness is 0.
		double zCoord1;
		if(_twoD)
		{
			zCoord1 = 0;
		}
		else
		{
			zCoord1 = _depthScale.getValue().doubleValue();
		}

		// One anchor, one string and one crossover flag per non-null value, in value order.
		ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(0));
		ArrayString labLst = new ArrayString(new Dimensions(0));
		// Read by computeLabels to point leaders up or down.
		Vector valuesAtCrossOver = new Vector();

		ImageMapAreaParser	parser = new ImageMapAreaParser(tempPlate);
		parser.loadKeyword("Value", localSeries.getValueIndexAsInt());
		parser.setCurrencyFormat(_currencyFormat);
		IDataArrayCollection dataArrays = _field.getNodeDataCollection(); 
		String localTmp;
		
		NullMask dNullPA = localSeries.getDataNullMask();
		DataTagEnum globalDataTag = DataTagEnum.SIMPLE_TEXT;
		
        // Each pass handles one value; null values get no label.
        for (int iC=0; iC<_numValues; iC++)
		{
			// Coordinates are category, value and depth in that order, not world axes; the label
			// group's axis matrix reorders them.
			double lCoord1 = _coordCat[iC];
			double vCoord = _valueArrays[iS * _numValues + iC];
			// null values get no label
			if (dNullPA != null)
				{
				if (dNullPA.getNull(iC))
					continue;
				}
				// Anchor at category, value and the slab middle.
				coords.pushBack(
					new PointFloat3(
						(float)lCoord1,
						(float)vCoord,
						(float)(middleZCoord + 0.5 * zCoord1 * _cellDepth))
				);
				// Each label starts at level 0.
				localSeries.addLabelLevel();
				
				// check for formatted text tags and adjust global dataTag
				localTmp = parser.getString(iS, iC, dataArrays);
				// One label with formatting tags switches the whole series to formatted text.
				if (globalDataTag == DataTagEnum.SIMPLE_TEXT && new FormattedTextParser(localTmp).containsTags())
					globalDataTag = DataTagEnum.FORMATTED_TEXT;
				
				labLst.pushBack(localTmp);
				// True when the value is at or above _localCross, within ComparePrecision
				// tolerance.
				valuesAtCrossOver.addElement(
					new Boolean(
						ComparePrecision.reallyIdenticalOrGreater(
							vCoord, _localCross, 1.0
						)
					)
				);			
		}
        // The data null mask is stored with the labels.
        localSeries.setLabelArray(labLst,dNullPA,globalDataTag);
		localSeries.setLabelCoords(coords);
		localSeries.setLabelAboveOrAtCrossOver(valuesAtCrossOver);
	}
	

    
    /**
     * SVG interpreter that adds line-segment and item-position tags on top of the base
     * interpreter.
     */
    private class LineAreaChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
	{
		/**
		 * The template string is passed straight to the base class.
		 */
		public LineAreaChartSVGTemplateInterpreter(String templateString)
		{
			super(templateString);
		}
		
		// stores a coordinate for each index pair with hash table "_valuePositions"
		// hashtable keys are of form series_value
		Hashtable _valuePositions = null;
		/**
		 * Window positions are cleared on every initialization, so positions from earlier updates
		 * never leak into new tags.
		 */
		public void initialize(IDataArrayCollection dataArrays)
		{
			_valuePositions = new Hashtable();
			super.initialize(dataArrays);
		}
		
		/**
		 * Stores a copy of the position under the key "series_value"; series 2, value 5 becomes
		 * "2_5".
		 */
		public void addValuePosition(int series, int value,
			PointFloat3 itemCoordinate)
		{
			String key =
				(new StringBuffer(Integer.toString(series)))
					.append("_")
					.append(Integer.toString(value))
					.toString();
			_valuePositions.put(key, new PointFloat3(itemCoordinate));
		}

		/**
		 * Handles the chart-specific tags and hands every other tag, and any failed lookup, to the
		 * base class.
		 */
		protected String getTagArgument(
			String tag,
			int series,
			int value)
		{
			// The segment before value v is named after item v-1 plus "Line"; the first value has
			// no previous segment.
			if(tag.equals("previousLineId"))
			{
				if(value < 0)
					return "bad scope";
				else if(value == 0)
					return "";
				else
				{
					String itemId = super.getTagArgument("itemId", series, value - 1);
					return (new StringBuffer(itemId)).append("Line").toString();
				}
			}
			else if(tag.equals("nextLineId"))
			{
				// The segment after value v is named after item v plus "Line"; the last value has
				// no next segment.
				if(value < 0)
					return "bad scope";
				else if(value == _numValues - 1)
					return "";
				else
				{
					String itemId = super.getTagArgument("itemId", series, value);
					return (new StringBuffer(itemId)).append("Line").toString();
				}
			}
			else if(tag.equals("minCoordinate"))
			{
				// Value axis coordinate limits from the last update.
				return Double.toString(_minValueAxisCoord);
			}
			else if(tag.equals("maxCoordinate"))
			{
				return Double.toString(_maxValueAxisCoord);
			}
			else if(tag.equals("itemX"))
			{
				// Window x recorded for this series and value by addValuePositionToSVGInterpreter.
				if(value < 0)
					return "bad scope";
				else
				{
					String key =
						(new StringBuffer(Integer.toString(series)))
							.append("_")
							.append(Integer.toString(value))
							.toString();
					// A missing position causes an exception that is swallowed, and the base class
					// handles the tag.
					try
					{
						return Float.toString(
							((PointFloat3) _valuePositions.get(key)).getValue(0));
					}
					catch(Exception ex) {}
				}
			}
			else if(tag.equals("itemY"))
			{
				if(value < 0)
					return "bad scope";
				else
				{
					String key =
						(new StringBuffer(Integer.toString(series)))
							.append("_")
							.append(Integer.toString(value))
							.toString();
					try
					{
						return  Float.toString(
							((PointFloat3) _valuePositions.get(key)).getValue(1));
					}
					catch(Exception ex) {}
				}
			}
			// Any other tag, or a failed lookup, is handled by the base class.
			return super.getTagArgument(tag, series, value);
		}
		
		/**
		 * Uses the base class's argument list without change.
		 */
		protected Vector getTagArgumentList(String tag)
		{
			return super.getTagArgumentList(tag);
		}
	}
	
	/**
	 * One point of an envelope or cell outline: a category with high and low bounds, a color,
	 * border flags and whether it stands for a data category.
	 */
	private class Coord
	{
		/**
		 * Position along the category axis.
		 */
		private double _cat;
		private double _valHi;
		private double _valLo;

		/**
		 * Color value carried through interpolation; the area generator updates it in place with
		 * setColor.
		 */
		private double _color;
		/**
		 * Flags read by _addCellSet to decide where depth edges are drawn.
		 */
		private boolean _needsBorderTop;
		private boolean _needsBorderBottom;
		/**
		 * True for coordinates that stand for data categories, false for inserted crossing and
		 * step points; _nextOriginal relies on it.
		 */
		private boolean _original;
		/**
		 * The main constructor; every other constructor fills in defaults of color 0, no borders,
		 * not original.
		 */
		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean needsBorderTop,
			boolean needsBorderBottom,
			boolean original)
		{
			_cat = cat;
			_valHi = valHi;
			_valLo = valLo;
			_color = color;
			_needsBorderTop = needsBorderTop;
			_needsBorderBottom = needsBorderBottom;
			_original = original;
		}
		
		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean needsBorderTop,
			boolean needsBorderBottom)
		{
			this(cat,
				valHi, valLo,
				color,
				needsBorderTop,
				needsBorderBottom,
				false);
		}
		
		public Coord(double cat,
			double valHi,
			double valLo,
			double color)
		{
			this(cat,
				valHi, valLo,
				color,
				false,
				false,
				false);
		}

		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean original)
		{
			this(cat,
				valHi, valLo,
				color,
				false,
				false,
				original);
		}


		public Coord(double cat,
			double valHi,
			double valLo,
			boolean needsBorderTop,
			boolean needsBorderBottom,
			boolean original)
		{
			this(cat,
				valHi, valLo,
				0.0,
				needsBorderTop,
				needsBorderBottom,
				original);
		}

		
		public Coord(double cat,
			double valHi,
			double valLo)
		{
			this(cat,
				valHi, valLo,
				0.0,
				false,
				false,
				false);
		}

		public Coord(double cat,
			double valHi,
			double valLo,
			boolean original)
		{
			this(cat, 
				valHi, valLo,
				0.0,
				false,
				false,
				original);
			
		}
		
		/** Copy constructor
		 */ 
		public Coord(Coord c)
		{
			this(c.getCat(),
				c.getValHi(),
				c.getValLo(),
				c.getColor(),
				c.needsBorderTop(),
				c.needsBorderBottom(),
				c.original());
		}
		
		public double getCat()
		{
			return _cat;
		}
		
		public double getValHi()
		{
			return _valHi;
		}
		public double getValLo()
		{
			return _valLo;
		}
		
		public double getColor()
		{
			return _color;
		}
		
		/**
		 * The only setter: Coord objects are shared between lists, so this change shows in every
		 * list that holds the object.
		 */
		public void setColor(double color)
		{
			_color = color;
		}
		
		public boolean needsBorderTop()
		{
			return _needsBorderTop;
		}
		
		public boolean needsBorderBottom()
		{
			return _needsBorderBottom;
		}
		
		public boolean original()
		{
			return _original;
		}
	}
	
	
	
	/**
	 * Looks up a class by name and turns a missing class into NoClassDefFoundError.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex3) {
		    throw new NoClassDefFoundError(ex3.getMessage());
		}
	}
    
    
    /**
     * The LineAreaSeries class represents a series in a line area chart.
     */
    public class LineAreaSeries extends GroupSceneNode
    {
    	/**
    	 * Series position in the chart, which may differ from the value index.
    	 */
    	private int _index;

		/**
		 * Node data array index for this series, default 0.
		 */
		private AttributeNumber _valueIndex = new AttributeNumber("valueIndex", new Integer(0));    	
        /**
         * Optional node data index for per-point colors; it has no value until set.
         */
        private AttributeNumber	_colorIndex = new AttributeNumber("colorIndex");
        private AttributeNumber _glyphIndex = new AttributeNumber("glyphIndex");
        private AttributeNumber _lineWidthIndex = new AttributeNumber("lineWidthIndex");
        private AttributeNumber _linePatternArrayIndex = new AttributeNumber("linePatternArrayIndex");
		/**
		 * The default is a single space, and _updateAxisMaps uses it only when set by the user.
		 */
		private AttributeString _text = new AttributeString("text", new String(" "));
		/**
		 * How this series' labels take part in overlap filtering.
		 */
		private AttributeEnum _labelFiltering = new AttributeEnum("labelFiltering",LabelFilteringEnum.NONE);
		/**
		 * Whether obscured labels are raised a level at a time, in bulk (coarse) or one per pass
		 * (fine).
		 */
		private AttributeEnum _labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
		/**
		 * Each level raises a label by this fraction of the value axis range.
		 */
		private AttributeNumber _levelStepFactor = new AttributeNumber("labelLevelStepFactor",
																	new Double(0.05));
		/**
		 * Labels can rise at most to level limit-1.
		 */
		private AttributeNumber _maxNumLevels = new AttributeNumber("labelMaxNumLevels",
																	new Integer(100));
    	// glyph properties      
    	private AttributeGlyph _glyph = new AttributeGlyph("glyph",
            AttributeBehaviorModeEnum.INHERITABLE);        
        /**
         * Point size is calculated from glyph scale and cell width unless the user sets it.
         */
        private AttributeNumber _pointSize = new AttributeNumber(
            "pointSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _pointColor = new AttributeColor("pointColor",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _glyphSize = new AttributePointFloat3("glyphSize",
            AttributeBehaviorModeEnum.INHERITABLE);

        // line/area properties
	    private AttributeEnum _cullFace = new AttributeEnum("cullFace",
	        CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Line and surface appearance attributes are attached to the line/area node only.
         */
        private AttributeColor _lineColor = new AttributeColor(
            "lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _linePattern = new AttributeNumber("linePatternIndex",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _surfaceColor = new AttributeColor(
            "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber(
            "surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);

        // text properties
	    private AttributeNumber _fontSize =
            new AttributeNumber("fontSize",
            AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Text attributes are attached to the label node, which lives in the chart's label group.
         */
        private AttributeString _fontFamily = new AttributeString(
            "fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum(
            "fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean(
            "textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3(
            "textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum(
            "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum(
            "textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textMode = new AttributeEnum(
            "textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
            AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _textRotation = new AttributeNumber("textRotation",
            AttributeBehaviorModeEnum.INHERITABLE);
		/**
		 * Default text scale of 0.1.
		 */
		private AttributeNumber _textScale = new AttributeNumber("textScale",
            new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);        
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3(
            "textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum(
            "textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);   

        
        // data arrays for input to data fields
        private Array _glyphs = null;
        /**
         * Null flags of the glyph array, passed to _generateGlyphs.
         */
        private NullMask _glyphNullMask = null;
		private Array _lineWidths = null;
		private NullMask _lineWidthNullMask = null;
		private Array _linePatterns = null;
        private NullMask _linePatternNullMask = null;
		private ArrayDouble _colors = null;
		private ArrayString _labels = null;
		private ArrayPointFloat3 _labelCoords = null;
        /**
         * Per-label flags read by computeLabels to flip leader directions.
         */
        private Vector _labelAboveOrAtCrossOver = null;
        /**
         * Per-label stagger levels; reset to 0 at each draw and raised by the fitting loop.
         */
        private Vector _labelLevels = null;
        /**
         * SIMPLE_TEXT unless some label contains formatting tags.
         */
        private DataTagEnum _labelDataTag = DataTagEnum.SIMPLE_TEXT;
        private ArrayString _svgFormats = null;
        
    	/**
    	 * Set to the inverse scale matrix for scaled text modes, and reset otherwise.
    	 */
    	protected AttributeMatrix4x4 _labelMatrix;        

        private String _labelTemplate = null;
		private NullMask _labelNullMask = null;
		private NullMask _colorNullMask = null;
		private NullMask _dataNullMask = null;
		private NullMask _svgFormatsNullMask = null;
		/**
		 * True when _dataNullMask is borrowed from the field and must be copied before it is
		 * modified.
		 */
		private boolean _isRef = false;
        
        /**
         * Builder from the last label field, kept for its pick map.
         */
        private ShapeBuilder _labelBuilder = null;
        private GeometryBuilder.PickMap _labelPickMap = null;
        /**
         * Child nodes for area/line geometry, glyph points and labels.
         */
        GeometrySceneNode _lineAreaSceneNode;
        GeometrySceneNode _glyphSceneNode;
        GeometrySceneNode _labelSceneNode;
        private	LabelProperties	_labelProperties;
        /**
         * Rebuilt by the chart on each contextUpdate before any cells are added.
         */
        private PickMap _pickMap;
        /**
         * Bit mask of label field parts chosen in computeLabels.
         */
        private int _layoutFieldMask;
        
        // label layout text info
        private TextLayout _textLayout = null;

        /**
         * Creates the three geometry nodes: line/area and glyph are children of this group, and
         * labels go into the chart's label group.
         */
        public LineAreaSeries(int valueIndex, int iS)
        {
        	_index = iS;
        	setValueIndex(new Integer(valueIndex));
            AttributeList attributeList = getAttributeList();           
            attributeList.addAttribute(_labelFiltering);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
            
            // set up scenenode for line area data
            _lineAreaSceneNode = new GeometrySceneNode(null);
            // Appearance attributes are attached here so they apply only to the area and line
            // geometry.
            addChild(_lineAreaSceneNode);
            // set our default polygon properties
            _lineAreaSceneNode.getAttributeList().addAttribute(_cullFace);
            _lineAreaSceneNode.getAttributeList().addAttribute(_lineColor);
			_lineAreaSceneNode.getAttributeList().addAttribute(_linePattern);
            _lineAreaSceneNode.getAttributeList().addAttribute(_surfaceColor);
            _lineAreaSceneNode.getAttributeList().addAttribute(_surfaceStipple);

            // set up scenenode for glyph data
            _glyphSceneNode = new GeometrySceneNode(null);
            addChild(_glyphSceneNode);
            _glyphSceneNode.getAttributeList().addAttribute(_glyph);
            _glyphSceneNode.getAttributeList().addAttribute(_glyphSize);
            _glyphSceneNode.getAttributeList().addAttribute(_pointSize);
            _glyphSceneNode.getAttributeList().addAttribute(_pointColor);

   
            // Not a child of the series; getPickedSeries finds labels through the label group.
            _labelSceneNode = new GeometrySceneNode(null);
            // Requires the chart's label group, which the chart constructor creates before any
            // series.
            LineAreaChart.this.getLabelGroup().addChild(_labelSceneNode);
            
            _labelMatrix = new AttributeMatrix4x4("matrix", 
				AttributeBehaviorModeEnum.INHERITABLE);
        
        		// set default properties
			_labelSceneNode.getAttributeList().addAttribute(_fontSize);
			_labelSceneNode.getAttributeList().addAttribute(_fontFamily);
			_labelSceneNode.getAttributeList().addAttribute(_fontStyle);
			_labelSceneNode.getAttributeList().addAttribute(_fontWeight);
			_labelSceneNode.getAttributeList().addAttribute(_textAutoFlip);
			_labelSceneNode.getAttributeList().addAttribute(_textBaselineVector);
			_labelSceneNode.getAttributeList().addAttribute(_textColor);
			_labelSceneNode.getAttributeList().addAttribute(_textHorizontalAlignment);
			_labelSceneNode.getAttributeList().addAttribute(_textJustification);
			_labelSceneNode.getAttributeList().addAttribute(_textMode);
			_labelSceneNode.getAttributeList().addAttribute(_billboardTextSizeMode);
			_labelSceneNode.getAttributeList().addAttribute(_textRotation);
			_labelSceneNode.getAttributeList().addAttribute(_textScale);
			_labelSceneNode.getAttributeList().addAttribute(_textUpVector);
			_labelSceneNode.getAttributeList().addAttribute(_textVerticalAlignment);
			_labelSceneNode.getAttributeList().addAttribute(_labelMatrix);

			// Per-series label properties; newSeries links them to the chart's properties as
			// parent.
			_labelProperties = new LabelProperties();
			
			// Filled by _addCellSet with one CellSetMap per cell set.
			_pickMap = new PickMap();
			
			// TextLayout to manage all aspects of the text (spacing, levels, etc)
			_textLayout = new TextLayout();
			
			_labelAboveOrAtCrossOver = new Vector();
		}
        
        /**
         * Replaced on every update, so maps from removed cell sets are never consulted.
         */
        void clearPickMap()
        {
        	_pickMap = new PickMap();
        }
      
        PickMap getPickMap()
        {
        	return _pickMap;
        }  
      
		/**
		 * The update target is set again on every call before the properties are returned.
		 */
		public final synchronized ILabelProperties getLabelProperties()
		{
			_labelProperties.setUpdateComponent(LineAreaChart.this);
			return _labelProperties;
		}
	     
	    /**
	     * Get the scene node containing the series' line area geometry
	     *
	     * @return FwScene node containing attributes & geometry for the
	     * line area  in a series
	     */
	    public IAttributeSceneNode getChartSceneNode()
	    {
	        return  _lineAreaSceneNode;
	    }

	    public IAttributeSceneNode getGlyphSceneNode()
	    {
	        return  _glyphSceneNode;
	    }
	    
	    public IAttributeSceneNode getLabelSceneNode()
	    {
	        return _labelSceneNode;
	    }
	    
	    /**
	     * The line/area field replaces whatever the node showed; a null clears it.
	     */
	    void setLineAreaField(IField field)
	    {
	    	_lineAreaSceneNode.setField(field);
	    }
	    
	    void setGlyphField(IField field)
	    {
	    	_glyphSceneNode.setField(field);
	    }
	    
	    void setLabelField(IField field)
	    {
	    	_labelSceneNode.setField(field);
	    }
	    
	    /**
	     * Same as the two-argument constructor, then also sets the series text.
	     */
	    public LineAreaSeries(int valueIndex, String text, int iS)
		{
			this(valueIndex, iS);
			setText(text);
		}
		


		public final synchronized int getIndex()
		{
			return _index;
		}
		
		public final synchronized AttributeNumber getValueIndex()
		{
			return _valueIndex;
		}
		
		public final synchronized int getValueIndexAsInt()
		{
			return ((Integer)_valueIndex.getValue()).intValue();
		}
		
		/**
		 * While unset, null is ignored; once set, an equal value is ignored. Any change
		 * invalidates the chart's value arrays.
		 */
		public synchronized void setValueIndex(Integer valueIndex)
		{
      if (_valueIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				if (valueIndex == null)
					return;
			}
			else if (_valueIndex.getValue().equals(valueIndex))
				return;
	
			_valueIndex.setValue(valueIndex);
			LineAreaChart.this._validArrays = false;
			LineAreaChart.this.sendUpdateNeeded();
		}
		

		/**
		 * Null removes a user-set index; an equal user-set index is ignored.
		 */
		public synchronized void setColorIndex(Integer colorIndex)
		{
			if (colorIndex == null) {
				// remove color index spec
				if (isColorIndexSetByUser()) {
					_colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
			
			// if the color index is already set by the user and the
			// given value is the same, then no need to make changes
			// or signal update needed
			if (isColorIndexSetByUser()) {
				// Only a change of value triggers invalidation.
				Integer oldValue = getColorIndexAsInteger();
				if (oldValue != null && oldValue.intValue() == colorIndex.intValue())
					return;
			}
			_colorIndex.setValue(colorIndex);
			LineAreaChart.this._validArrays = false;
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * Same pattern as setColorIndex, for the glyph data array.
		 */
		public synchronized void setGlyphIndex(Integer glyphIndex)
		{
			if (glyphIndex == null) {
				// user wants glyph index specification removed
				if (isGlyphIndexSetByUser()) {
					_glyphIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
			
			// check if we already have this value set
			// by the user
			if (isGlyphIndexSetByUser())
			{
				Integer oldValue = (Integer)_glyphIndex.getValue();
				if (oldValue != null && oldValue.intValue() == glyphIndex.intValue())
					return;
			}	
			_glyphIndex.setValue(glyphIndex);
			LineAreaChart.this.sendUpdateNeeded();			
		}

		/**
		 * Returns -1 when the index has no local value.
		 */
		public final synchronized int getGlyphIndex()
		{
			if (_glyphIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return -1;
			else
				return _glyphIndex.getValue().intValue();
		}

        private synchronized boolean isGlyphIndexSetByUser()
        {
          boolean result = false;
          if (_glyphIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isGlyphIndexSet()
        {
          boolean result = false;
          if (_glyphIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }

        /**
         * Same pattern for the line width data array.
         */
        public synchronized void setLineWidthIndex(Integer value)
        {
          if (value == null)
          {
            if (isLineWidthIndexSetByUser())
            {
              _lineWidthIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
              LineAreaChart.this.sendUpdateNeeded();
            }
            return;
          }
          if (isLineWidthIndexSetByUser() == true)
          {
            // check to see whether the value will change
            Integer lineWidthIndex = (Integer) _lineWidthIndex.getValue();
            if (lineWidthIndex != null)
            {
              int newIndex = value.intValue();
              if (lineWidthIndex.intValue() == newIndex)
              {
                return;
              }
            }
          }
          _lineWidthIndex.setValue(value);
          LineAreaChart.this.sendUpdateNeeded();
        }

        /**
         * Returns -1 when unset.
         */
        public final synchronized int getLineWidthIndex()
        {
          if (_lineWidthIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
          {
            return -1;
          }
          return _lineWidthIndex.getValue().intValue();
        }
        
        private synchronized boolean isLineWidthIndexSetByUser()
        {
          boolean result = false;
          if (_lineWidthIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isLineWidthIndexSet()
        {
          boolean result = false;
          if (_lineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }
        
        /**
         * Same pattern for the line pattern data array.
         */
        public synchronized void setLinePatternArrayIndex(Integer value)
        {
          if (value == null)
          {
            if (isLinePatternArrayIndexSetByUser())
            {
              _linePatternArrayIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
              LineAreaChart.this.sendUpdateNeeded();
            }
            return;
          }
          if (isLinePatternArrayIndexSetByUser() == true)
          {
            // check to see whether the value will change
            Integer linePatternArrayIndex = (Integer) _linePatternArrayIndex.getValue();
            if (linePatternArrayIndex != null)
            {
              int newIndex = value.intValue();
              if (linePatternArrayIndex.intValue() == newIndex)
              {
                return;
              }
            }
          }
          _linePatternArrayIndex.setValue(value);
          LineAreaChart.this.sendUpdateNeeded();
        }

        public final synchronized int getLinePatternArrayIndex()
        {
          if (_linePatternArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
          {
            return -1;
          }
          return _linePatternArrayIndex.getValue().intValue();
        }
        
        private synchronized boolean isLinePatternArrayIndexSetByUser()
        {
          boolean result = false;
          if (_linePatternArrayIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isLinePatternArrayIndexSet()
        {
          boolean result = false;
          if (_linePatternArrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }

        public final synchronized LabelFilteringEnum getLabelFiltering()
        {
          return (LabelFilteringEnum) _labelFiltering.getValue();
        }
        
        /**
         * Series version of the chart's resetProperty, with slots indexed from VALUE_INDEX; the
         * null slot is the label template, which is a plain field.
         */
        public synchronized void resetProperty(LineAreaSeriesPropertyEnum prop)
          throws IllegalArgumentException
          {

            if (prop instanceof LineAreaSeriesPropertyEnum == false)
            {
              throw new IllegalArgumentException(
                  "Invalid reset property enumerator specified as argument");
            }
            // ALL covers VALUE_INDEX through LINE_PATTERN_ARRAY_INDEX.
            int startProp = prop == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.VALUE_INDEX
                .getValue()
                : prop.getValue();
            int endProp = prop == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.LINE_PATTERN_ARRAY_INDEX
                .getValue()
                : prop.getValue();

            boolean needsUpdate = false;
            boolean needsValidation = false;

            // Enum values minus VALUE_INDEX's value give table positions, so the tables must
            // follow enum order.
            int offset = LineAreaSeriesPropertyEnum.VALUE_INDEX.getValue();
            IAttribute[] atts =
            { _valueIndex, _colorIndex, _text, _glyph, null, _labelFiltering,
                _labelFitting, _levelStepFactor, _maxNumLevels, _glyphIndex, _lineWidthIndex, _linePatternArrayIndex };

            // only resetting a user-set value index invalidates the arrays
            boolean[] validationTable =
            { true, false, false, false, false, false, false, false, false, false, false, false };
            // For a single property, start equals end.
            for (int i = startProp; i <= endProp; i++)
            {
              if (atts[i - offset] != null)
              {
                needsUpdate = needsUpdate
                    || atts[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;

                needsValidation = needsValidation
                    || (atts[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && validationTable[i
                        - offset]);

                atts[i - offset].resetValue();

              }
              else if (i == LineAreaSeriesPropertyEnum.LABEL_TEMPLATE.getValue())
              {
                // Clearing a template counts as a change only when there was one.
                needsUpdate = needsUpdate || _labelTemplate != null;
                needsValidation = needsValidation
                    || (_labelTemplate != null && validationTable[i - offset]);
                _labelTemplate = null;
              }

            }
            // Only resetting a user-set value index invalidates the chart's value arrays.
            if (needsValidation == true)
            {
              _validArrays = false;
            }
            if (needsUpdate == true)
            {
              LineAreaChart.this.sendUpdateNeeded();
            }
          }
        
        public synchronized void setLabelFiltering(LabelFilteringEnum lf)
        {
          if (getLabelFiltering() == lf)
          {
            return;
          }
          _labelFiltering.setValue(lf);
          LineAreaChart.this.sendUpdateNeeded();
        }
        
        public final synchronized LabelFittingEnum getLabelFitting()
        {
          return (LabelFittingEnum) _labelFitting.getValue();
        }
        
        public final synchronized void setLabelFitting(LabelFittingEnum lf)
        {
          if (getLabelFitting() == lf)
          {
            return;
          }
          _labelFitting.setValue(lf);
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public final synchronized double getLevelStepFactor()
        {
          return _levelStepFactor.getValue().doubleValue();
        }
       
        public final synchronized void setLevelStepFactor(double lsf)
        {
          if (getLevelStepFactor() == lsf)
          {
            return;
          }
          _levelStepFactor.setValue(new Double(lsf));
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public final synchronized int getMaxNumLevels()
        {
          return _maxNumLevels.getValue().intValue();
        }
       
        public final synchronized void setMaxNumLevels(int mnl)
        {
          if (getMaxNumLevels() == mnl)
          {
            return;
          }
          _maxNumLevels.setValue(new Integer(mnl));
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public synchronized boolean isColorIndexSetByUser()
        {
          boolean result = false;
          if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        public synchronized boolean isColorIndexSet()
        {
          boolean result = false;
          if (_colorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }
        
        public final synchronized AttributeNumber getColorIndex()
        {
          return _colorIndex;
        }
        
        public final synchronized Integer getColorIndexAsInteger()
        {
          return (Integer) _colorIndex.getValue();
        }
        
        /**
         * Null clears the template; an equal template is ignored; otherwise a copy is stored.
         */
        public synchronized void setLabelTemplate(String labelTemplate)
        {
          if (labelTemplate == null)
          {
            if (_labelTemplate == null)
            {
              return;
            }
            else
            {
              _labelTemplate = null;
            }
          }
          else
          {
            if (labelTemplate.equals(_labelTemplate))
            {
              return;
            }
            else
            {
              // Stored as a copy.
              _labelTemplate = new String(labelTemplate);
            }
          }
          LineAreaChart.this.sendUpdateNeeded();
        }
        
        /**
         * Returns a copy, or null when there is no template.
         */
        public synchronized String getLabelTemplate()
        {
          if (_labelTemplate == null)
          {
            return null;
          }
          else
          {
            return new String(_labelTemplate);
          }
        }

        /**
         * Vertices from the last computeLabels layout; four per label.
         */
        private ArrayPointFloat3 getProjectedLabelBackgroundVertices()
        {
          return _textLayout.getProjectedLabelBackgroundVertices();
        }
       
        /**
         * Fresh arrays for each geometry pass.
         */
        private void initLabels()
        {
          _labelCoords = new ArrayPointFloat3();
          _labels = new ArrayString();
          _labelAboveOrAtCrossOver = new Vector();
          _labelLevels = new Vector();
        }

        /**
         * Every level goes back to 0 so fitting starts over on each draw.
         */
        private void resetLevels()
        {
          for (int i = 0; i < _labelLevels.size(); i++) {
            _labelLevels.set(i, new Integer(0));
          }
        }

        /**
         * One level entry per label, added while building label arrays.
         */
        private void addLabelLevel()
        {
          _labelLevels.addElement(new Integer(0));
        }

        private int getNumLabels()
        {
          return _labels.getNumValues();
        }
       
        /**
         * Out-of-range indexes return -1 instead of throwing.
         */
        private int getLevel(int i)
        {
          if (i <= -1 || i >= _labelLevels.size())
          {
            return -1;
          }
          else
          {
            return ((Integer) _labelLevels.elementAt(i)).intValue();
          }
        }
       
        /**
         * Returns the index on success and -1 when it is out of range.
         */
        private int setLevel(int i, int val)
        {
          if (i <= -1 || i >= _labelLevels.size())
          {
            return -1;
          }
          else
          {
            _labelLevels.set(i, new Integer(val));
            return i;
          }
        }

        /**
         * Filter flags from the overlap test, one per label.
         */
        private void setFilterOutLabels(boolean[] filterOutArray)
        {
          _textLayout.setFilterOutLabels(filterOutArray);

        }

        /**
         * Builds the label field from the current layout; when the layout yields no builder, the
         * node keeps its previous field.
         */
        private void generateLabelField()
        {
          _labelBuilder = _textLayout.getBuilder(_layoutFieldMask, _labelNullMask);
          if (_labelBuilder == null) {
            return;
          }
          IField fLabel = _labelBuilder.getField();
          _labelPickMap = _labelBuilder.getPickMap();
          _labelSceneNode.setField(fLabel);
          
        }

        /**
         * Lays out every label for the current camera. Leaders point up for values at or above the
         * crossover and down below it, lengthened by each label's level.
         */
        private void computeLabels(Context context, boolean primary)
        {
          
          if (_labelTemplate == null) {
            return;
          }
          // A fresh layout each call, so fields from earlier draws are never reused.
          _textLayout = new TextLayout();
          ArrayPointFloat3 direction;
          int numLabels = _labels.getNumValues();
          
          boolean translateLabels = false;
          TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
          BillboardTextSizeModeEnum billboardTextSizeMode =
              (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
          
          // 3D text, and billboards sized by text scale, are affected by chart scaling. Anchors
          // are pre-scaled and the label node gets the inverse, so text keeps its proportions.
          if (textMode == TextModeEnum.THREE_D || 
              (textMode == TextModeEnum.BILLBOARD && 
                  billboardTextSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE)) {
            _labelMatrix.setMatrix(_labelInverseScaleMatrix);
            translateLabels = true;
            int numVals = _labelCoords.getNumValues();
            for (int i = 0; i < numVals; i++) {
              PointFloat3 point = new PointFloat3(_labelCoords.getValue(i));
              _labelScaleMatrix.transform(point, point);
              _textLayout.addText(point, _labels.getValue(i));
            }
            
          } else {
            // Other modes use anchors as they are, and the label matrix is reset.
            _labelMatrix.resetValue();
            _textLayout.setStrings(_labels);
            _textLayout.setCoords(_labelCoords);
          }

          // field mask bits: 1 coordinates, 4 backgrounds, 2 borders, 8 leaders
          _layoutFieldMask = 1;

          // Mask bits: 1 coordinates, 2 borders, 4 backgrounds, 8 leaders.
          if (_labelProperties.getShowLabelBackgrounds()) {
            _textLayout.setBackground(true);
            _layoutFieldMask |= 4;
          }

          if (_labelProperties.getShowLabelBorders()) {
            _textLayout.setBorder(true);
            _layoutFieldMask |= 2;
          }

          if (_labelProperties.getShowLabelLeaders()) {
            _layoutFieldMask |= 8;
          }
         
          PointFloat3 offset = _labelProperties.getLabelOffset();

          double depthScale;
       
          direction = new ArrayPointFloat3(new Dimensions(numLabels));
          float labelOffsetX;
          float labelOffsetY;
          float labelOffsetZ;
          // Without a user offset, leaders start one millionth of the value range above the
          // anchor.
          if (offset == null || offset.isZero()) {
            labelOffsetX = 0;
            labelOffsetY = 1e-06F * (float)(_maxValueAxisCoord - 
                _minValueAxisCoord);
            labelOffsetZ = 0;
          } else {
            if (_twoD == true)
            {
              depthScale = 0.0;
            }
            else
            {
              depthScale = _depthScale.getValue().doubleValue();
            }
            // A user offset is scaled per axis: x by cell width, y by the value range, and z by
            // the slab thickness.
            labelOffsetX = offset.getValue(0) * (float) (_cellWidth);
            labelOffsetY = offset.getValue(1) * (float) (_maxValueAxisCoord - 
                _minValueAxisCoord);
            labelOffsetZ = offset.getValue(2) * (float) (_cellDepth * depthScale);
          }


          float labelLeaderY;
          for (int i = 0; i < numLabels; i++) {


            // Each level adds the step factor times the value range; with range 200, factor 0.05
            // and level 2 that is 20 more.
            labelLeaderY = (float)(labelOffsetY + 
                ((Integer)_labelLevels.elementAt(i)).intValue() * 
                (_levelStepFactor.getValue()).doubleValue() * 
                (float)(_maxValueAxisCoord - _minValueAxisCoord));

            // Labels for values below the crossover point their leaders downward.
            if ( !((Boolean)_labelAboveOrAtCrossOver.elementAt(i)).booleanValue()) {
              labelLeaderY = -labelLeaderY;
            }
            PointFloat3 pt;
            pt = new PointFloat3(labelOffsetX, labelLeaderY, labelOffsetZ);
            // In scaled modes, leader directions are scaled like the anchors.
            if (translateLabels) {
              _labelScaleMatrix.transform(pt, pt);
            }
            direction.setValue(i, pt);
          }

          // The per-label directions are given as non-normalized vectors.
          _textLayout.setLeaderDirection(direction, false);
          _textLayout.setLeaderStyle(2);


          _textLayout.setFontFamily(_fontFamily.getValue());
          _textLayout.setFontSize(_fontSize.getValue().doubleValue());
          _textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
          _textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
          _textLayout.setTextAutoFlip(_textAutoFlip.getValue());
          _textLayout.setTextBaselineVector(_textBaselineVector.getValue());
          _textLayout.setTextColor(_textColor.getValue());
          _textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
          _textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
          _textLayout.setTextMode((TextModeEnum)_textMode.getValue());
          _textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
          _textLayout.setTextRotation(_textRotation.getValue().doubleValue());
          _textLayout.setTextScale(_textScale.getValue().doubleValue());
          _textLayout.setTextUpVector(_textUpVector.getValue());
          _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
          _textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
          _textLayout.setTextDataTag(_labelDataTag);

          // Axis orders that swap exactly two axes need the label x and y flipped.
          AxisOrderEnum axisOrder = LineAreaChart.this.getAxisOrder();
          boolean flipLabelXY = false;
          
          if (axisOrder == AxisOrderEnum.YXZ ||
              axisOrder == AxisOrderEnum.XZY ||
              axisOrder == AxisOrderEnum.ZYX) {
            flipLabelXY = true;
          }
          

          // A copy of the axis permutation; in scaled modes it is followed by the inverse scale.
          Matrix4x4 labelAxis = new Matrix4x4(LineAreaChart.this.getLabelAxisMatrix());
          
          if (translateLabels) {
            labelAxis.multiply(_labelInverseScaleMatrix);
          }
          
          // The axis matrix is pushed for the layout and popped afterwards, so the context is left
          // as it was.
          context.pushTransform(labelAxis);
          Matrix4x4 m = new Matrix4x4(LineAreaChart.this.getMatrix());
          m.multiply(labelAxis);
          // The layout projects through the chart matrix times the axis matrix.
          _textLayout.layoutOnPoints(context, m, flipLabelXY, false, primary);
          context.popTransform();

          
        }
		/**
		 * Lays out one label alone at its current level and returns its projected box, so the
		 * fitting loop can recheck only the label it moved.
		 */
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context context,int index) {
			if (_labelTemplate == null) return new ArrayPointFloat3(new Dimensions(0));
			_labels.getNumValues();


			// A private layout, so the series' main layout stays unchanged.
			TextLayout textLayout = new TextLayout();
			TextModeEnum mode = (TextModeEnum) _textMode.getValue();
			BillboardTextSizeModeEnum size = (BillboardTextSizeModeEnum)
					_billboardTextSizeMode.getValue();
			boolean convert = true;
			if (mode == TextModeEnum.THREE_D) {
			} else if (mode == TextModeEnum.BILLBOARD &&
					size == BillboardTextSizeModeEnum.TEXT_SCALE) {
			} else {
				convert = false;
			}
			Matrix4x4 matrix = null;

			// Same scaling rule as computeLabels for 3D and text-scaled billboards.
			if (convert) {
				_labelMatrix.setMatrix(_labelInverseScaleMatrix);
				PointFloat3 pS = new PointFloat3(
						_labelCoords.getValue(index));
				matrix = _labelScaleMatrix;
				matrix.transform(pS,pS);
				textLayout.addText(pS, _labels.getValue(index));
			} else {
				_labelMatrix.resetValue();
				PointFloat3 p = new PointFloat3(
						_labelCoords.getValue(index));
				textLayout.addText(p, _labels.getValue(index));
			}



			// bit mask of the layout fields to use: text, border, background, leader
			_layoutFieldMask = 1;
			// Sets the same mask bits as computeLabels.
			if (_labelProperties.getShowLabelBackgrounds()) {
				textLayout.setBackground(true);
				_layoutFieldMask |= 4;                
			}
			if (_labelProperties.getShowLabelBorders()) {
				textLayout.setBorder(true);
				_layoutFieldMask |= 2;                
			}
			if (_labelProperties.getShowLabelLeaders()) {
				_layoutFieldMask |= 8;                
			}


			float xOffset = 0.0f;
			float yOffset = 0.0f;
			float zOffset = 0.0f;
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			// Offsets follow the same rules as computeLabels, including the tiny default lift.
			if (labelOffset != null && !labelOffset.isZero()) {
				double depthScale = (!_twoD) ?
						(_depthScale.getValue().doubleValue()) : 0.0;
				xOffset = labelOffset.getValue(0) * ((float)_cellWidth);
				yOffset = labelOffset.getValue(1) * ((float)(_maxValueAxisCoord - _minValueAxisCoord));
				zOffset = labelOffset.getValue(2) * ((float)(_cellDepth*depthScale));
			} else {
				// create a small default in case no offset is set
				yOffset = 1e-6f * ((float)(_maxValueAxisCoord - _minValueAxisCoord));
			}
			// The current level raises the leader by level times step factor times the value
			// range.
			yOffset += ((Integer)_labelLevels.elementAt(index)).intValue() * 
			_levelStepFactor.getValue().doubleValue() * 
			(float)(_maxValueAxisCoord - _minValueAxisCoord);
			// Below-crossover labels point downward.
			if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(index)).booleanValue()) {
				yOffset = -yOffset;
			}

			PointFloat3 dir = null;
			dir = new PointFloat3(xOffset, yOffset, zOffset); 
			// In scaled modes the direction is scaled like the anchor.
			if (convert) {
				matrix.transform(dir, dir);
			}
			ArrayPointFloat3 arr = new ArrayPointFloat3(new Dimensions(1));
			arr.setValue(0,dir);
			textLayout.setLeaderDirection(arr,false);
			textLayout.setLeaderStyle(2);

			textLayout.setFontFamily(_fontFamily.getValue());
			textLayout.setFontSize(_fontSize.getValue().doubleValue());
			textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
			textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
			textLayout.setTextAutoFlip(_textAutoFlip.getValue());
			textLayout.setTextBaselineVector(_textBaselineVector.getValue());
			textLayout.setTextColor(_textColor.getValue());
			textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)
					_textHorizontalAlignment.getValue());
			textLayout.setTextJustification((TextJustificationEnum)
					_textJustification.getValue());
			textLayout.setTextMode((TextModeEnum)_textMode.getValue());

			textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
					_billboardTextSizeMode.getValue());
			textLayout.setTextRotation(_textRotation.getValue().doubleValue());
			textLayout.setTextScale(_textScale.getValue().doubleValue());
			textLayout.setTextUpVector(
					_textUpVector.getValue());
			textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)
					_textVerticalAlignment.getValue());                
			textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
			textLayout.setTextDataTag(_labelDataTag);
			// need to transform for non XYZ axis order
			AxisOrderEnum order = LineAreaChart.this.getAxisOrder();
			// Same label flip rule as in computeLabels.
			boolean transform = ((order == AxisOrderEnum.YXZ) ||
					(order == AxisOrderEnum.XZY) ||
					(order == AxisOrderEnum.ZYX));
			// Axis matrix, then chart matrix times axis matrix, as in computeLabels.
			Matrix4x4[] mats = new Matrix4x4[2];
			mats[0] = new Matrix4x4(LineAreaChart.this.getLabelAxisMatrix());
			if (convert) {
				mats[0].multiply(_labelInverseScaleMatrix);
			}
			// The transform is pushed and popped around the layout.
			context.pushTransform(mats[0]);
			mats[1] = new Matrix4x4(LineAreaChart.this.getMatrix());
			mats[1].multiply(mats[0]);
			textLayout.layoutOnPoints(context,mats[1],transform, false, true);
			context.popTransform();

			// Four projected corners of this one label's background.
			return textLayout.getProjectedLabelBackgroundVertices(); 

		}

		/**
		 * @return Returns the pick map index corresponding to the picked object, -1 for none.
		 */
		int getSelectedLabel(ISceneNode sceneNode, int cellSetIndex, int cellIndex) {
			// No label field has been built yet.
			if (_labelPickMap == null) {
				return -1; 
			}
			if (sceneNode != _labelSceneNode) {
				return -1; 
			}
			// Label pick ids at or above 10000000 have that offset removed, giving the label
			// index.
			int pickMapIndex = _labelPickMap.getPickedIndex(cellSetIndex,cellIndex);
			if (pickMapIndex >= 10000000) {
				pickMapIndex -= 10000000;
			}
			return pickMapIndex; 
		}

		/**
		 * Add a label to the selection list using its index.
		 * 
		 */
		void addLabelToSelectionList(int labelIndex, ISelectionList selectionList) {
			// Nothing is selected when no label field was built or the template is gone.
			if (_labelPickMap == null) {
				return; 
			}
			if (_labelTemplate == null) {
				return; 
			}
			// Selects every label cell whose pick id equals the label index.
			_labelPickMap.selectObject(labelIndex,_labelSceneNode, selectionList);
		}

		/**
		 *  Get the text attribute.
		 *  The default value is a single space.
		 * @return The text attribute.
		 */
	    public final synchronized AttributeString getText() {
	        return _text;
	    }
	    /**
	     *  Set the text attribute.
	     *  @param text The new text attribute.
	     */
	    public synchronized void setText(String text) {
	    	// While unset, null is ignored; once set, an equal value is ignored.
	    	if (_text.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    		if (text == null) return;
	    	} else {
	    		if (_text.getValue().equals(text)) return;
	    	}
	        _text.setValue(text);
	        LineAreaChart.this.sendUpdateNeeded();
	    }
		/**
		 * Only calculated glyphs are cleared; a user-set glyph stays.
		 */
		public synchronized void resetGlyph() {
			if (_glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * @return Returns the glyph.
		 */
		public final synchronized IFieldSource getGlyph() {
			return _glyph.getValue();
		}
		/**
		 * @param glyph The glyph to set.
		 */
		public final synchronized void setGlyph(IFieldSource glyph) {
			if (getGlyph() == glyph) return;
			_glyph.setValue(glyph);
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * @param color
		 */
		public synchronized void setSurfaceColor(Color color) {
			// User-set colors win; computed ones are stored as CALCULATED so later resets can
			// clear them.
			if (_surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceColor.setValue(color,AttributeSourceModeEnum.CALCULATED);	
			}
		}
		public synchronized void resetSurfaceColor() {
			if (_surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}

		/**
		 * @param color
		 */
		public synchronized void setPointColor(Color color) {
			// Same rule for point color.
			if (_pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointColor.setValue(color,AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetPointColor() {
			if (_pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}
		/**
		 * Same rule for the calculated point size.
		 */
		public synchronized void setPointSize(double size) {
			if (_pointSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointSize.setValue(new Double(size),AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		 * @param color
		 */
		public synchronized void setLineColor(Color color) {
			// Same rule for line color.
			if (_lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_lineColor.setValue(color,AttributeSourceModeEnum.CALCULATED);	
			}
		}
		public synchronized void resetLineColor() {
			if (_lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param linePattern
		 */
		public synchronized void setLinePatternIndex(int linePattern) {
			// Same rule for the mapped line pattern index.
			if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_linePattern.setValue(new Integer(linePattern),
				AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetLinePatternIndex() {
			if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_linePattern.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param cullFace
		 */
		public synchronized void setCullFace(CullFaceEnum cullFace) {
			// Always overwrites, with no source-mode check.
			_cullFace.setValue(cullFace);
		}
		/**
		 * @param glyphSize
		 */
		public synchronized void setGlyphSize(PointFloat3 glyphSize) {
			// Same rule for the calculated glyph size.
			if (_glyphSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_glyphSize.setValue(glyphSize,AttributeSourceModeEnum.CALCULATED);
			}
		}
		/**
		 * @param labelProperties
		 */
		void setLabelPropertiesParent(LabelProperties labelProperties) {
			// Links this series' label properties to the chart-level properties.
			_labelProperties.setLabelPropertiesParent(labelProperties);
		}

		public synchronized void setSurfaceStippleIndex(int stipple) {
			// Same rule for the mapped stipple index.
			if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceStipple.setValue(new Integer(stipple),
				AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetSurfaceStippleIndex() {
			if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param array
		 */
		public synchronized void setColorArray(Array array) {
			// Colors are converted to doubles for interpolation.
			_colors = new ArrayDouble(array);
		}

		/**
		 * @return Returns the _colors.
		 */
		public synchronized double[] getColorArray() {
			// Null until setColorArray is called.
			if (_colors == null) return null;
			return (double[])_colors.getNativeArray();
		}
		/**
		 * @param array
		 */
		void setGlyphArray(Array array, NullMask nullMask) {
			// Kept as given, with its null mask.
			_glyphs = array;
			_glyphNullMask = nullMask;
		}

		/**
		 * @return Returns the _glyphs.
		 */
		Array getGlyphArray() {
			return _glyphs;
		}
		/**
		 * @return Returns the _glyphNullMask.
		 */
		NullMask getGlyphNullMask() {
			return _glyphNullMask;
		}

		/**
		 * @param array
		 */
		void setLineWidthArray(Array array, NullMask nullMask) {
			// Kept as given, with its null mask.
			_lineWidths = array;
			_lineWidthNullMask = nullMask;
		}

		/**
		 * @return Returns the _lineWidths.
		 */
		Array getLineWidthArray() {
			return _lineWidths;
		}
		/**
		 * @return Returns the _lineWidthNullMask.
		 */
		NullMask getLineWidthNullMask() {
			return _lineWidthNullMask;
		}

		/**
		 * @param array
		 */
		void setLinePatternArray(Array array, NullMask nullMask) {
			// Kept as given, with its null mask.
			_linePatterns = array;
			_linePatternNullMask = nullMask;
		}

		/**
		 * @return Returns the _linePatterns.
		 */
		Array getLinePatternArray() {
			return _linePatterns;
		}
		/**
		 * @return Returns the _linePatternNullMask.
		 */
		NullMask getLinePatternNullMask() {
			return _linePatternNullMask;
		}

		/**
		 * @param labels
		 */
		void setLabelArray(ArrayString labels, NullMask nullMask, DataTagEnum labelDataTag) {
			// Labels, their null mask and text type are replaced together.
			_labels = labels;
			_labelNullMask = nullMask;
			_labelDataTag = labelDataTag;
		}
		void setLabelCoords(ArrayPointFloat3 coords) {
			_labelCoords = coords;
		}
		/**
		 * Null becomes an empty vector, so later lookups still find a vector.
		 */
		void setLabelAboveOrAtCrossOver(Vector labelAboveOrAtCrossOver) {
			if (labelAboveOrAtCrossOver != null) {
				_labelAboveOrAtCrossOver = labelAboveOrAtCrossOver;
			} else {
				_labelAboveOrAtCrossOver = new Vector();
			}
		}
		/**
		 * Borrows the field's mask; a non-null mask is marked borrowed.
		 */
		void refDataNullMask(NullMask newNullMask) {
			_dataNullMask = newNullMask;
			_isRef = (newNullMask != null);
		}
		/**
		 * Takes ownership of a mask that this chart created.
		 */
		void setDataNullMask(NullMask newNullMask) {
			_dataNullMask = newNullMask;
			_isRef = false;
		}
		/**
		 * @return Returns the _dataNullMask.
		 */
		NullMask cloneDataNullMaskIfNeeded() {
			// Copy on write: a borrowed mask is cloned once before any change, leaving the field's
			// mask unchanged.
			if (_isRef) {
				_dataNullMask = (NullMask)_dataNullMask.clone();
			}
			_isRef = false;
			return _dataNullMask;
		}
		/**
		 * May be null when the data has no null flags.
		 */
		NullMask getDataNullMask() {
			return _dataNullMask;
		}
		/**
		 * @return Returns true if there are null flags on the data.
		 */
		boolean dataHasNulls() {
			// True whenever a mask exists, even if it flags nothing.
			return (_dataNullMask != null);
		}
	}
	/**
	 * Maps picked cells back to object ids. Maps are added in the same order as cell sets are
	 * added to the field, so a cell set index picks its map.
	 */
	private class PickMap {
		/**
		 * One CellSetMap per cell set of the series' line/area field.
		 */
		private Vector _cellSetMaps = new Vector();
		public PickMap() {
		}

		/**
		 * A bad cell set index throws Error; a bad cell index is left to the array lookup.
		 */
		public int getPickedIndex(int cellSetIndex, int cellIndex) throws Error {
			if ((cellSetIndex < 0) || (cellSetIndex >= _cellSetMaps.size())) {
				throw new Error("invalid cellset index specified");
			} else {
				// Returns the stored id, which may carry the _sectionID offset.
				CellSetMap map =(CellSetMap)_cellSetMaps.elementAt(cellSetIndex);
				return map.getObjectIds().getValue(cellIndex);
			}
		}

		/**
		 * Adds every cell in every cell set whose id equals objectId, so one value can select
		 * several faces, edges and caps.
		 */
		public void selectObject(int objectId, ISceneNode sceneNode,
				ISelectionList selectionList) throws Error {
			if (sceneNode == null) {
				throw new Error("invalid scene node specified");
			}
			if (selectionList == null) {
				throw new Error("invalid selection list specified");
			}
			// Scans all maps, so the cost grows with the total cell count.
			for (int i=0; i < _cellSetMaps.size(); i++) {
				CellSetMap cellSetMap = (CellSetMap)_cellSetMaps.elementAt(i);
				ArrayInt indices = cellSetMap.getObjectIds();
				int numCells = indices.getNumValues();
				for (int j=0; j < numCells; j++) {
					if (objectId == indices.getValue(j)) {
						selectionList.addCell(sceneNode, i, j);
					}
				}
			}
		}

		/**
		 * Must be called right after the matching cell set is added to keep indices aligned.
		 */
		public void addCellSetMap(CellSetMap cellSetMap) {
			_cellSetMaps.addElement(cellSetMap);
		}
	}
}
 // class LineAreaChart
