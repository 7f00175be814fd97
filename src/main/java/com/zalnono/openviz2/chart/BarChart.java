package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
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
import com.zalnono.openviz2.fw.base.ContextFieldDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import java.awt.Color;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import java.math.BigDecimal;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * Children are the BarSeries nodes at positions 0 to numSeries-1, followed by the shared label
 * group; theSeries mirrors those positions, so adding or removing a series must update both. Most
 * setters store the new attribute value, clear _validAxisMaps when the value range or layout can
 * change, and request an update; geometry itself is rebuilt only inside drawComponent.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent {

    // Field Sources
    //
    private FieldSourceProxy _inputField;
    /**
     * Optional input axis map. A non-numeric map converts raw data values to coordinates while
     * heights are loaded; a numeric map converts already numeric heights through
     * _convertHeightToCoordinate.
     */
    private AxisMapSourceProxy _inputValueAxisMap;
    /**
     * Output value axis map, filled by updateAxisMaps either with the connected input map or with
     * a linear map over the computed data range.
     */
    private ValueAxisMapSource _outputValueAxisMap;
    /**
     * Output series axis map, filled by updateAxisMaps with one discrete category per series, and
     * only for 1D input data.
     */
    private SeriesAxisMapSource _outputSeriesAxisMap;

    //
    // Attributes
    //
    private AttributeNumber _numSeries;
    /**
     * Chart type (CLUSTER, STACK, PERCENT or GRID); a change alters the value range, so its setter
     * also invalidates the axis maps.
     */
    private AttributeEnum _type;
    private AttributeEnum _style;
    private AttributeEnum _axisOrder;
    private AttributeBoolean _border;
    private AttributeEnum _taperStyle;
    /**
     * Crossover value as a plain object: a Number is used directly as a coordinate, and any other
     * value is passed through a non-numeric value axis map in computeCellInfo.
     */
    private AttributeObject _crossOverValue;
    /**
     * Fraction of the cell width a bar (or a whole cluster) occupies; the default 0.5 leaves half
     * of each cell empty.
     */
    private AttributeNumber _widthScale;
    private AttributeNumber _widthOffset;
    private AttributeNumber _depthScale;
    private AttributeNumber _depthOffset;
    /**
     * Fraction by which clustered bars of neighbouring series overlap; 0.0 places them side by
     * side without overlap.
     */
    private AttributeNumber _overlapScale;
    /**
     * Data map that turns a series index into that series' default surface color; see
     * setSeriesColor.
     */
    private AttributeDataMap _seriesColorMap;
    private AttributeDataMap _seriesSurfaceStippleMap;
    /**
     * When set locally, each bar gets an image-map area string produced from this template by
     * ImageMapAreaParser.
     */
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    /**
     * Chooses how rectilinear and curvilinear cells are sized: MINIMUM spacing between points or
     * FIVE_PERCENT of the extents.
     */
    private AttributeEnum _rectilinearCellSize;
    /**
     * Chart matrix; changes of its y/x and z/x scale ratios force a rebuild, and its scale is
     * undone on each generated bar node.
     */
    private AttributeMatrix4x4 _matrix;
    private AttributeEnum _bevelStyle;
    private AttributeNumber _bevelWidth;
    private AttributeNumber _bevelQuality;

    //
    // Series nodes
    //
    private Vector theSeries;

    //
    // Actual BarChartBarNode SceneNode
    //
    private BarChartBarNode m_barChartBarNode = null;

    //
    // Extracted from input data
    //
    private MeshTypeEnum _meshType;
    private Dimensions _inDims;
    private int _numDims;
    private ArrayPointFloat3 _extents;
    /**
     * _numData counts node data arrays in the field; _numValues counts values in the first one,
     * and every per-value array below is sized from it.
     */
    private int _numData;
    private int _numValues;
    /**
     * Null mask of the heights currently loaded in _heightData; it is replaced whenever another
     * series' heights are loaded, including by the picking methods.
     */
    private NullMask _nullMask;
    /**
     * Data class of the last series inspected in computeCellInfo (forced to double for PERCENT),
     * used by updateAxisMaps to decide whether a BigDecimal lattice is built.
     */
    private Class _dataType;

    // Data
    //
    private ArrayDouble _posOffsetData;
    private ArrayDouble _negOffsetData;
    /**
     * Per-value totals across all series: sums by sign for STACK and PERCENT, the largest positive
     * and smallest negative value otherwise.
     */
    private ArrayDouble _totalPosHeightData;
    private ArrayDouble _totalNegHeightData;
    /**
     * Heights of the series being processed, already converted to coordinates when a non-numeric
     * axis map is connected.
     */
    private ArrayDouble _heightData;
    /**
     * Per-value color data of the current series, loaded only when that series has a user-set
     * color index.
     */
    private Array _colorData;
    private NullMask _colorNull;

    // Computed data values
    //
    private double _totalPosMax;
    private double _totalNegMin;
    /**
     * Value-axis data range after including the crossover coordinate and, when no axis map is
     * connected, rounding with Common.niceLimits.
     */
    private double _minDataExt;
    private double _maxDataExt;

    // Value axis range
    //
    private double _minValueAxisCoord;
    private double _maxValueAxisCoord;

    //
    // Computed graphics values
    //
    private double _cellWidth;
    private double _cellDepth;
    private double _cellHeight;
    private double _cellStartX;
    private double _cellStartY;
    private double _cellStartZ;
    /**
     * Crossover value converted to a value-axis coordinate; bars that do not stack start here, and
     * labels go above or below it.
     */
    private double _crossOverCoordinate;

    // Axis maps
    //
    private boolean _validAxisMaps;

    // Labels
    //
    private LabelProperties _labelProperties = null;
    /**
     * Group node holding every series' label node; it is a child of the chart and is emptied
     * before each compute.
     */
    private GroupSceneNode _labelGroup = null;
    /**
     * Holds the axis-permutation matrix of the label group, refreshed at the start of each
     * compute.
     */
    private AttributeMatrix4x4 _labelGroupMatrix = null;
    private Matrix4x4 _labelAxisMatrix = null;
    /**
     * Scale matrices relative to the y scale, built by updateScaleTransforms for 3D and
     * text-scaled billboard labels.
     */
    private Matrix4x4 _labelScaleMatrix = null;
    private Matrix4x4 _labelInverseScaleMatrix = null;
    /**
     * Collects label bounding boxes in window space and reports which ones to filter out as
     * obscured or behind others.
     */
    private PolygonOverlapUtil _polygonOverlapUtil = null;

    // update flags
    //
    private boolean _needsUpdate;
    private boolean _updateAll;
    /**
     * Chart matrix seen at the previous draw, compared to detect camera-independent changes that
     * affect billboard labels.
     */
    private Matrix4x4 _oldMatrix;
    /**
     * Scale ratios y/x and z/x of the chart matrix at the previous draw; bars are built with the
     * scale, so a ratio change needs a rebuild.
     */
    private double _yScaleToX;
    private double _zScaleToX;

    //
    private int _bevelAxis = 0;

    // Crossover value modes
    //
    private Integer _crossOverValueMode = null;

    // Currency format
    private CurrencyFormat _currencyFormat;

    // Debug
    //
    private boolean _debugSVG = false;

    // SVG Template Interpreter
    //
    private BarChartSVGTemplateInterpreter _svgParser = new BarChartSVGTemplateInterpreter("BarChart");

    //
    // Constants
    //
    public static final int E_INVALID_CHARTTYPE = 1;
    public static final int E_INVALID_CHARTSTYLE = 2;
    public static final int E_INVALID_TAPERSTYLE = 3;
    public static final int E_INVALID_AXISTYPE = 4;
    public static final int E_UNSUPPORTED_DIMENSION = 5;
    public static final int E_NO_NODEDATA = 6;
    public static final int E_BAD_INDEX = 7;
    public static final int E_BAD_DATA = 8;
    public static final int E_BAD_MESH = 9;
    public static final int E_INVALID_BEVELWIDTH = 10;
    public static final int E_INCONSISTENT_CROSSOVERVALUE_METHOD = 11;
    public static final int E_INVALID_SVG_TEMPLATE = 13;

    /**
     * Default name for a chart built without one.
     */
    public BarChart() {
        this("BarChart");
    }

    /**
     * Order matters: attributes are registered first, then the dispatcher and formatter, then
     * input and output sources, and last the label group, which becomes the first child so later
     * series inserted at their index end up before it.
     */
    public BarChart(String name) {
        super(name);

        AttributeList attributeList = getAttributeList();

        // Kept equal to theSeries.size() by newSeries, newSeriesLabeled, removeSeries and
        // freeAllSeries.
        _numSeries = new AttributeNumber("numSeries", new Integer(0));
        attributeList.addAttribute(_numSeries);

        _type = new AttributeEnum("type", ChartTypeEnum.CLUSTER);
        attributeList.addAttribute(_type);

        _style = new AttributeEnum("style", BarChartStyleEnum.RECTANGLE);
        attributeList.addAttribute(_style);

        // Inheritable, so a parent node's axis order applies unless set here.
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_axisOrder);

        _border = new AttributeBoolean("border", new Boolean(false));
        attributeList.addAttribute(_border);

        _taperStyle = new AttributeEnum("taperStyle", TaperStyleEnum.CURRENT);
        attributeList.addAttribute(_taperStyle);

        // Default crossover is 0.0, but computeCellInfo only uses the value once it has been set
        // by the user.
        _crossOverValue = new AttributeObject("crossOverValue", new Double(
                0.0));
        attributeList.addAttribute(_crossOverValue);

        _widthScale = new AttributeNumber("widthScale", new Double(0.5));
        attributeList.addAttribute(_widthScale);

        _widthOffset = new AttributeNumber("widthOffset", new Double(0.0));
        attributeList.addAttribute(_widthOffset);

        _depthScale = new AttributeNumber("depthScale", new Double(0.5));
        attributeList.addAttribute(_depthScale);

        _depthOffset = new AttributeNumber("depthOffset", new Double(0.0));
        attributeList.addAttribute(_depthOffset);

        _overlapScale = new AttributeNumber("overlapScale", new Double(0.0));
        attributeList.addAttribute(_overlapScale);

        // Inheritable series color map; setSeriesColor ignores it while its source mode is UNSET.
        _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesColorMap);

        _seriesSurfaceStippleMap = new AttributeDataMap(
                "seriesDefaultSurfaceStippleMap",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesSurfaceStippleMap);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(_imageMapTemplate);

        _imageMapNullString = new AttributeString("imageMapNullString");
        attributeList.addAttribute(_imageMapNullString);

        _rectilinearCellSize = new AttributeEnum("rectilinearCellSize",
                RectilinearCellSizeEnum.MINIMUM);
        attributeList.addAttribute(_rectilinearCellSize);

        _matrix = new AttributeMatrix4x4("matrix",
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_matrix);

        _bevelStyle = new AttributeEnum("bevelStyle", BevelStyleEnum.NONE);
        attributeList.addAttribute(_bevelStyle);

        _bevelWidth = new AttributeNumber("bevelWidth", new Double(0.1));
        attributeList.addAttribute(_bevelWidth);

        _bevelQuality = new AttributeNumber("bevelQuality", new Integer(2));
        attributeList.addAttribute(_bevelQuality);

        // Both flags start true so the first draw builds all geometry.
        _needsUpdate = true;
        _updateAll = true;

        // Attribute series
        //
        theSeries = new Vector();
        
        // Context field dispatcher
        //
        _setDispatcher(new ContextFieldDispatcher(this));
        
        // Currency formatter
        //
        _currencyFormat = new CurrencyFormat(this);

        // Field Sources
        //
        _inputField = new FieldSourceProxy(this, "inputField");
        // Input sources: the field supplying node data, and the optional axis map used to turn
        // values into coordinates.
        _addInputDataSource(_inputField);

        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        _addInputDataSource(_inputValueAxisMap);

        // Output sources that downstream axes read; their maps are produced on demand by
        // updateAxisMaps.
        _outputValueAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_outputValueAxisMap);

        _outputSeriesAxisMap = new SeriesAxisMapSource(this);
        _addOutputDataSource(_outputSeriesAxisMap);

        // No axis maps exist yet, so the first updateAxisMaps builds them.
        _validAxisMaps = false;

        // Labels
        //
        _labelProperties = new LabelProperties();
        // Chart-level label properties are the parent that each series' label properties inherit
        // from.
        _labelProperties.setUpdateComponent(this);
        _labelGroup = new GroupSceneNode();
        // The label group is added before any series, so its own matrix attribute carries the axis
        // order for all labels.
        addChild(_labelGroup);
        _labelGroupMatrix = new AttributeMatrix4x4("matrix",
                AttributeBehaviorModeEnum.INHERITABLE);
        _labelGroup.getAttributeList().addAttribute(_labelGroupMatrix);

        // Cache matrix values
        //
        Matrix4x4 matrix = _matrix.getMatrix();
        double scaleX = matrix.getXScale();
        double mult = scaleX == 0.0 ? 1.0 : 1.0 / scaleX;
        _yScaleToX = matrix.getYScale() * mult;
        _zScaleToX = matrix.getZScale() * mult;
        _oldMatrix = new Matrix4x4(matrix);

        // Polygon overlap utility
        // 
        _polygonOverlapUtil = new PolygonOverlapUtil();
    }


    //
    // Attribute: NumSeries
    //
    public synchronized final int getNumSeries() {
        // Mirrors theSeries.size(); there is no setter because only the series methods change it.
        return _numSeries.getValue().intValue();
    }

    //
    // Attribute: Type
    //
    public synchronized final ChartTypeEnum getType() {
        // Stored in the attribute as ChartTypeEnum, so the cast holds.
        return (ChartTypeEnum) _type.getValue();
    }

    /**
     * Returns early on the same value, so repeated calls cause no update; a new type changes how
     * the value range is built, so the axis maps are invalidated.
     */
    public synchronized final void setType(ChartTypeEnum type) {
        if (getType() == type) {
            return;
        }

        _type.setValue(type);
        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    //
    // Attribute: Style (BarChart)
    //
    public synchronized final BarChartStyleEnum getStyle() {
        return (BarChartStyleEnum) _style.getValue();
    }

    /**
     * Style changes the bar shape and which radii apply; axis maps are invalidated as well.
     */
    public synchronized final void setStyle(BarChartStyleEnum style) {
        if (getStyle() == style) {
            return;
        }

        _style.setValue(style);
        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    //
    // Attribute: AxisOrder
    //
    public synchronized final AxisOrderEnum getAxisOrder() {
        return (AxisOrderEnum) _axisOrder.getValue();
    }

    /**
     * Axis order changes the permutation used for labels, SVG extents and bar building.
     */
    public synchronized final void setAxisOrder(AxisOrderEnum axisOrder) {
        if (getAxisOrder() == axisOrder) {
            return;
        }

        _axisOrder.setValue(axisOrder);
        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    //
    // Attribute: ShowBorder
    //
    public synchronized final boolean getShowBorder() {
        return _border.getValue();
    }

    /**
     * Border display only changes rendering, so the axis maps stay valid.
     */
    public synchronized final void setShowBorder(boolean show) {
        if (getShowBorder() == show) {
            return;
        }

        _border.setValue(new Boolean(show));

        sendUpdateNeeded();
    }

    //
    // Attribute: TaperStyle
    //
    public synchronized final TaperStyleEnum getTaperStyle() {
        return (TaperStyleEnum) _taperStyle.getValue();
    }

    /**
     * Taper style changes tapered radii and PERCENT scaling, and invalidates the axis maps.
     */
    public synchronized final void setTaperStyle(TaperStyleEnum taperStyle) {
        if (getTaperStyle() == taperStyle) {
            return;
        }

        _taperStyle.setValue(taperStyle);
        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    //
    // Attribute: CrossOverValue
    //
    public synchronized final Double getCrossOverValue() {

        // Throws when the value was last set through setCrossOverValueAsObject; with no mode
        // recorded, either getter is accepted.
        if ((_crossOverValueMode != null) && _crossOverValueMode.intValue() != 1) {
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INCONSISTENT_CROSSOVERVALUE_METHOD,
                "Inconsistent set and get methods used for CrossOverValue"
            );
        }

        return (Double) _crossOverValue.getValue();
    }

    /**
     * Returns the raw object; throws when the value was last set through the Double setter.
     */
    public synchronized final Object getCrossOverValueAsObject() {

        if ((_crossOverValueMode != null) && _crossOverValueMode.intValue() != 2) {
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INCONSISTENT_CROSSOVERVALUE_METHOD,
                "Inconsistent set and get methods used for CrossOverValue"
            );
        }

        return _crossOverValue.getValue();
    }

    /**
     * The previous mode is saved before switching so the shared setter can tell whether the old
     * value came from the same API.
     */
    public synchronized final void setCrossOverValue(Double crossOverValue) {

        Integer oldMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(1);

        setCrossOverValueInternal(crossOverValue, oldMode);
    }

    /**
     * Same as setCrossOverValue, but records the Object mode so only getCrossOverValueAsObject is
     * allowed afterwards.
     */
    public synchronized final void setCrossOverValueAsObject(Object crossOverValue) {

        Integer oldMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(2);

        setCrossOverValueInternal(crossOverValue, oldMode);

    }

    /**
     * Shared by both crossover setters; the caller has already recorded the new mode.
     */
    private synchronized void setCrossOverValueInternal(Object crossOverValue, Integer oldMode) {
    
        // if null, set _crossOverValue back to a non-user set state
        //
        if (crossOverValue == null) {
            // A null value clears the mode so either getter works again, and returns the attribute
            // to UNSET so computeCellInfo ignores it; an update is requested only if the user had
            // set a value.
            _crossOverValueMode = null;

            if (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                _crossOverValue.setSourceMode(AttributeSourceModeEnum.UNSET);
                sendUpdateNeeded();
            }
            return;
        }

        Object oldValue = null;

        if (oldMode == _crossOverValueMode) { // if the modes are the same, get the old value
        
            if (oldMode.intValue() == 2) {
                oldValue = getCrossOverValueAsObject(); 
            }
            else if (oldMode.intValue() == 1) {
                oldValue = getCrossOverValue(); 
            }
        }

        // Stores the value, invalidates the axis maps and requests an update unless the value
        // matches the old one and was already set by the user.
        if ((oldValue != crossOverValue) || (_crossOverValue.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            _crossOverValue.setValue(crossOverValue);
            _validAxisMaps = false;

            sendUpdateNeeded();
        }
    }

    //
    // Attribute: WidthScale
    //
    public synchronized final double getWidthScale() {
        // Scale applied to cell width for bar (or cluster) width and for label x offsets.
        return _widthScale.getValue().doubleValue();
    }

    /**
     * Width only changes geometry, so the axis maps stay valid.
     */
    public synchronized final void setWidthScale(double widthScale) {
        if (getWidthScale() == widthScale) {
            return;
        }

        _widthScale.setValue(new Double(widthScale));

        sendUpdateNeeded();
    }

    //
    // Attribute: WidthOffset
    //
    public synchronized final double getWidthOffset() {
        // Offset in cell widths added to each bar's x position; 0.25 moves a bar a quarter cell
        // along x.
        return _widthOffset.getValue().doubleValue();
    }

    /**
     * Shifts bars without changing the value range, so only an update is requested.
     */
    public synchronized final void setWidthOffset(double widthOffset) {
        if (getWidthOffset() == widthOffset) {
            return;
        }

        _widthOffset.setValue(new Double(widthOffset));

        sendUpdateNeeded();
    }

    //
    // Attribute: DepthScale
    //
    public synchronized final double getDepthScale() {
        // Scale applied to cell depth for bar depth and label z offsets.
        return _depthScale.getValue().doubleValue();
    }

    /**
     * Depth only changes geometry, so the axis maps stay valid.
     */
    public synchronized final void setDepthScale(double depthScale) {
        if (getDepthScale() == depthScale) {
            return;
        }

        _depthScale.setValue(new Double(depthScale));

        sendUpdateNeeded();
    }

    //
    // Attribute: DepthOffset
    //
    public synchronized final double getDepthOffset() {
        // Offset in cell depths subtracted from each bar's z position.
        return _depthOffset.getValue().doubleValue();
    }

    /**
     * Shifts bars in depth without changing the value range.
     */
    public synchronized final void setDepthOffset(double depthOffset) {
        if (getDepthOffset() == depthOffset) {
            return;
        }

        _depthOffset.setValue(new Double(depthOffset));

        sendUpdateNeeded();
    }

    //
    // Attribute: OverlapScale
    //
    public synchronized final double getOverlapScale() {
        // Overlap fraction used for clustered bars with more than one series.
        return _overlapScale.getValue().doubleValue();
    }

    /**
     * Changes only cluster layout and bar radii, so the axis maps stay valid.
     */
    public synchronized final void setOverlapScale(double overlapScale) {
        if (getOverlapScale() == overlapScale) {
            return;
        }

        _overlapScale.setValue(new Double(overlapScale));

        sendUpdateNeeded();
    }

    //
    // Attribute: Image Map
    //
    public synchronized final String getImageMapTemplate() {
        // Template for per-bar image-map areas; an unset template disables image maps.
        return _imageMapTemplate.getValue();
    }

    /**
     * Null resets the attribute, so compute sees an UNSET local source mode and builds no
     * image-map strings.
     */
    public synchronized final void setImageMapTemplate(String imageMapTemplate) {
        if (imageMapTemplate != null) {
            _imageMapTemplate.setValue(imageMapTemplate);
        } else {
            _imageMapTemplate.resetValue();
        }

        sendUpdateNeeded();
    }

    /**
     * String substituted for null values when image-map strings are built.
     */
    public synchronized final String getImageMapNullString() {
        return _imageMapNullString.getValue();
    }

    /**
     * Null resets the attribute, so no null string is passed to the image-map parser.
     */
    public synchronized final void setImageMapNullString(String imageMapNullString) {
        if (imageMapNullString != null) {
            _imageMapNullString.setValue(imageMapNullString);
        } else {
            _imageMapNullString.resetValue();
        }

        sendUpdateNeeded();
    }

    /**
     * Returns the SVG Template Interpreter for this Barchart
     * 
     * @return    The SVG Template Interpreter
     */
    public synchronized final IChartSVGProperties getSVGProperties() {
        // The interpreter decides through isUsingSVG whether compute emits SVG at all.
        return _svgParser;
    }

    //
    // Attribute: Rectilinear Cell Size
    //
    public synchronized final RectilinearCellSizeEnum getRectilinearCellSize() {
        // Only consulted for RECTILINEAR and CURVILINEAR meshes.
        return (RectilinearCellSizeEnum) _rectilinearCellSize.getValue();
    }

    /**
     * Changes cell size only, so the axis maps stay valid.
     */
    public synchronized final void setRectilinearCellSize(RectilinearCellSizeEnum value) {
        if (getRectilinearCellSize() == value) {
            return;
        }

        _rectilinearCellSize.setValue(value);

        sendUpdateNeeded();
    }

    /**
     * Get bevel style attribute
     * 
     * @return bevel style
     */
    public final BevelStyleEnum getBevelStyle() {
        // NONE makes computeBar build bars without bevels.
        return (BevelStyleEnum) _bevelStyle.getValue();
    }

    /**
     * Set bevel style attribute
     * 
     * @param bevelStyle
     *                bevel style
     */
    public final void setBevelStyle(BevelStyleEnum bevelStyle) {
        // Unlike most setters this one is not synchronized.
        if (getBevelStyle() == bevelStyle) {
            return;
        }

        _bevelStyle.setValue(bevelStyle);

        sendUpdateNeeded();
    }

    /**
     * Get bevel width attribute
     * 
     * @return bevel width
     */
    public final double getBevelWidth() {
        // Fraction of the bar used for bevels, kept between 0 and 1 by the setter.
        return _bevelWidth.getValue().doubleValue();
    }

    /**
     * Set bevel width attribute
     * 
     * @param bevelWidth
     *                bevel width
     */
    public final void setBevelWidth(double bevelWidth) {
        // The equality check comes first, so setting the current value never throws even without
        // validation.
        if (getBevelWidth() == bevelWidth) {
            return;
        }

        if (bevelWidth < 0.0 || bevelWidth > 1.0) {
            throw new ComponentException(this,
                    ExceptionTypeEnum.COMPONENT, E_INVALID_BEVELWIDTH,
                    "Bevel width value must be between 0 and 1");
        }

        _bevelWidth.setValue(new Double(bevelWidth));

        sendUpdateNeeded();
    }

    /**
     * Get bevel quality attribute
     * 
     * @return bevel quality
     */
    public final int getBevelQuality() {
        // Tessellation count passed to the bevel builder through setTesselations.
        return _bevelQuality.getValue().intValue();
    }

    /**
     * Set bevel quality attribute
     * 
     * @param bevelQuality
     *                bevel quality
     */
    public final void setBevelQuality(int bevelQuality) {
        // Not range-checked here; the value goes straight to the builder on the next rebuild.
        if (getBevelQuality() == bevelQuality) {
            return;
        }

        _bevelQuality.setValue(new Integer(bevelQuality));

        sendUpdateNeeded();
    }

    // ******** Currency formatting **********

    public final synchronized ICurrencyFormat getCurrencyFormat() {
        // Refreshed from the value axis map at each compute.
        return _currencyFormat;
    }

    //
    // Input data field
    //
    public synchronized void setInputField(IFieldSource inputField) {
        // Replaces the source directly; connectInputField below goes through the proxy's connect.
        _inputField.setSource(inputField);
    }

    public synchronized void connectInputField(IFieldSource field) {
        // Connects through the proxy; drawComponent draws nothing until it reports a connection.
        _inputField.connect(field);
    }

    //
    //    Label properties
    //
    public final synchronized ILabelProperties getLabelProperties() {
        // Parent of each series' label properties, so settings here apply to series that leave
        // them unset.
        return _labelProperties;
    }


    //
    // Return current release
    //
    public String getReleaseInfo() {
        // Returns a fixed string.
        return "OV242/46389";
    }

    //=====================================================
    // IContextFieldDispatched
    //=====================================================

    //
    // Context field change
    //
    public synchronized void contextUpdate(Context ctx, IField cfield) {

        // Any non-null context field marks the chart for recompute; a null field is ignored.
        if(cfield == null) {
            return;
        }
        _needsUpdate = true;
    }

    //=====================================================
    // Drawing
    //=====================================================

    //
    // Take bounds of attributes from the Node data and compute
    //
    public final synchronized void drawComponent(Context ctx) {

        // quit early if not visible
        //
        if (!getVisible()) {
            // Nothing is computed while hidden, disconnected, without a source or without a field;
            // _needsUpdate stays as it was so the work happens on a later draw.
            return;
        }

        // make sure we are hooked up
        if (!_inputField.isConnected()) {
            return;
        }

        IFieldSource fieldSource = _inputField.getSource();
        if (fieldSource == null) {
            return;
        }

        IField inputField = fieldSource.getField();
        if (inputField == null) {
            return;
        }

        // Update logic
        //
        Matrix4x4 matrix = _matrix.getMatrix();

        // Matrix has changed?
        //
        double scaleX = matrix.getXScale();
        // A zero x scale uses multiplier 1 to avoid dividing by zero.
        double mult = scaleX == 0.0 ? 1.0 : 1.0 / scaleX;
        double yScaleToX = matrix.getYScale() * mult;
        double zScaleToX = matrix.getZScale() * mult;
        // Only the ratios matter: scaling all axes equally keeps them and needs no rebuild, while
        // changing x from 2 to 4 with y fixed halves y/x and forces one. The tolerance is 0.0001.
        if (!_needsUpdate
                        && (!Common.isEqual(yScaleToX, _yScaleToX, 0.0001) ||
                            !Common.isEqual(zScaleToX, _zScaleToX, 0.0001))) {
            _needsUpdate = true;
        }
        // The cache is refreshed even when no update follows, so the next draw compares against
        // this matrix.
        _yScaleToX = yScaleToX;
        _zScaleToX = zScaleToX;

        // delegate update to series nodes, one by one
        //
        if (!_needsUpdate) {
            // Without a pending update, each series may still ask for a label rebuild (text mode
            // changed, or billboard labels and a changed matrix); geometry is kept because
            // _updateAll becomes false.
            int size = theSeries.size();
            for (int i = 0; i < size; i++) {
                BarSeries series = (BarSeries) theSeries.elementAt(i);
                if (series.needsUpdateOnDraw(!matrix.epsilonEquals(_oldMatrix))) {
                    _needsUpdate = true;
                    break;
                }
            }
            _updateAll = false;
        } else {
            // An update that was already pending rebuilds everything.
            _updateAll = true;
        }
        // Copied so later changes to the attribute's matrix do not alter the stored snapshot.
        _oldMatrix = new Matrix4x4(matrix);

        //
        // Calculate all attributes
        //
        if (_needsUpdate) {
            // computeAll clears both flags when done.
            computeAll(inputField, ctx);
        }
    }

    //
    // Compute updates
    //
    private void computeAll(IField inputField, Context ctx) {

        // Validation and field facts come first because the rest of the computation reads the
        // fields they set.
        FieldAdapter adapter = new FieldAdapter(inputField);
        validateAttributes();
        getInputFieldInfo(adapter);
        // A full update empties each series' bar nodes and bar mapping so computeBar can append
        // them again in data order; series settings are validated at the same time.
        if (_updateAll) {
            for (int series = 0; series < theSeries.size(); series++) {

                // remove all previous children from series
                //
                GroupSceneNode barSeries = (GroupSceneNode) theSeries.elementAt(series);
                barSeries.removeAllChildren();

                // validate series attributes
                //
                validateSeries(adapter, series);
                ((BarSeries) barSeries).emptyBarMapping();

            }
            _labelGroup.removeAllChildren();

            // Totals must exist before compute because PERCENT positions and tapered radii read
            // them.
            initTotalHeightDataArray(adapter);
        }

        // remove all children of chart from last update and compute
        //
        _labelGroup.removeAllChildren();
        compute(adapter, ctx);

        _needsUpdate = false;
        _updateAll = false;

    }

    //------------------------------------------------------------------------------------------
    // Method:		spliceMatrix
    // Arguments:	double[] result - array of 16 elements to hold 4x4 matrix
    //					double[] row0..row3 - four arrays of 4 elements each
    // Description:	Builds the matrix so that element k of array i goes to result[4 * k + i]
    //------------------------------------------------------------------------------------------
    private void spliceMatrix(double[] result, double[] row0,
            double[] row1, double[] row2, double[] row3) {
        // For ZXY the calls pass zz, xx, yy, tt, so result[0..3] becomes (0, 1, 0, 0), the first
        // entries of those arrays.
        result[0] = row0[0];
        result[1] = row1[0];
        result[2] = row2[0];
        result[3] = row3[0];
        result[4] = row0[1];
        result[5] = row1[1];
        result[6] = row2[1];
        result[7] = row3[1];
        result[8] = row0[2];
        result[9] = row1[2];
        result[10] = row2[2];
        result[11] = row3[2];
        result[12] = row0[3];
        result[13] = row1[3];
        result[14] = row2[3];
        result[15] = row3[3];
    }


    // build the axis permutation matrix for the current axis order:

    private Matrix4x4 applyAxisOrder()
    {
        // Unit vectors and the homogeneous row, reordered below according to the axis order.
        double xx[] = { 1.0, 0.0, 0.0, 0.0 };
        double yy[] = { 0.0, 1.0, 0.0, 0.0 };
        double zz[] = { 0.0, 0.0, 1.0, 0.0 };
        double tt[] = { 0.0, 0.0, 0.0, 1.0 };
        double m[] = new double[16];

        // Orders are compared through their integer values.
        int order = getAxisOrder().getValue();

        if (order == AxisOrderEnum.XYZ.getValue())
            spliceMatrix(m, xx, yy, zz, tt);
        else if (order == AxisOrderEnum.ZXY.getValue())
            spliceMatrix(m, zz, xx, yy, tt);
        else if (order == AxisOrderEnum.YZX.getValue())
            spliceMatrix(m, yy, zz, xx, tt);
        else if (order == AxisOrderEnum.YXZ.getValue())
            spliceMatrix(m, yy, xx, zz, tt);
        else if (order == AxisOrderEnum.ZYX.getValue())
            spliceMatrix(m, zz, yy, xx, tt);
        else if (order == AxisOrderEnum.XZY.getValue())
            spliceMatrix(m, xx, zz, yy, tt);

        // Built fresh on each call; callers multiply it into their own matrices.
        return new Matrix4x4(m);
    }

    /**
     * Scales of the chart matrix times the axis permutation, made relative to the y scale; axis
     * scales seen as zero by ComparePrecision become 1. Example: scales (2, 4, 1) give an inverse
     * of (2, 1, 4) and a scale of (0.5, 1, 0.25).
     */
    private void updateScaleTransforms()
    {
        Matrix4x4 preSceneNodeMatrix = new Matrix4x4(_matrix.getMatrix());
        preSceneNodeMatrix.multiply(_labelAxisMatrix);

        double sx = preSceneNodeMatrix.getXScale();
        double sy = preSceneNodeMatrix.getYScale();
        double sz = preSceneNodeMatrix.getZScale();
        if (ComparePrecision.reallyIdentical(sx, 0.0, 1.0))
            sx = 1.0;
        if (ComparePrecision.reallyIdentical(sy, 0.0, 1.0))
            sy = 1.0;
        if (ComparePrecision.reallyIdentical(sz, 0.0, 1.0))
            sz = 1.0;

        // scale relative to the y scale
        double s = sy;

        _labelInverseScaleMatrix = Matrix4x4.createScale(s / sx, s / sy, s / sz);
        _labelScaleMatrix = Matrix4x4.createScale(sx / s, sy / s, sz / s);
    }

    Matrix4x4 getMatrix()
    {
        // Package accessors used by BarSeries while laying out labels.
        return _matrix.getMatrix();
    }

    Matrix4x4 getLabelAxisMatrix()
    {
        // Set at the start of compute; null until the first compute.
        return _labelAxisMatrix;
    }

    Matrix4x4 getLabelScaleMatrix()
    {
        // Set by updateScaleTransforms; labels map their coordinates through it when text is
        // scaled.
        return _labelScaleMatrix;
    }

    Matrix4x4 getLabelInverseScaleMatrix()
    {
        // Set by updateScaleTransforms; undoes the label scale on the label axis matrix and the
        // series label nodes.
        return _labelInverseScaleMatrix;
    }

    /**
     * Any earlier calculated color is cleared first, so a removed map does not leave a stale
     * color; a user-set color is kept because setSurfaceColor skips it. The series index is mapped
     * through the data map and the first resulting color is used.
     */
    private void setSeriesColor(int index)
    {
        BarSeries b = (BarSeries) theSeries.elementAt(index);

        b.resetSurfaceColor();

        if (_seriesColorMap.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        IDataMapSource ds = _seriesColorMap.getValue();

        IDataMap dm = null;
        if (ds != null)
            dm = ds.getDataMap();

        if (dm != null) {
            int ii[] = { index };
            ArrayInt input = new ArrayInt(ii);
            ArrayColor ac = new ArrayColor(dm.mapValues(input, null).getArray());
            b.setSurfaceColor(ac.getValue(0));
        }
    }

    /**
     * Same as setSeriesColor but maps the series index to a surface stipple index.
     */
    private void setSeriesSurfaceStipple(int index)
    {
        BarSeries b = (BarSeries) theSeries.elementAt(index);

        b.resetSurfaceStipple();

        if (_seriesSurfaceStippleMap.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        IDataMapSource ds = _seriesSurfaceStippleMap.getValue();

        IDataMap dm = null;
        if (ds != null)
            dm = ds.getDataMap();

        if (dm != null) {
            int ii[] = { index };
            ArrayInt input = new ArrayInt(ii);
            ArrayInt ac = new ArrayInt(dm.mapValues(input, null).getArray());
            b.setSurfaceStipple(ac.getValue(0));
        }
    }

    // CREATE AND FREE METHODS
    //
    // for series we have to manage both vector and scene node contents

    // create a new BarSeries at the next 0-based index.

    public synchronized BarSeries newSeries(int numBars)
    {
        // The next index is the current count, so indices stay 0-based and contiguous; numBars is
        // passed on as the series' value index, the node data array that supplies its heights.
        int index = theSeries.size(); // index of next BarSeries is current
                                    // number.

        BarSeries bs = new BarSeries(numBars, index, this);

        // put into the vector:
        theSeries.addElement(bs);

        // add one to series
        _numSeries.setValue(new Integer(index + 1));

        // Inserting at the index keeps series children ahead of the label group and aligned with
        // theSeries.
        insertChildAt(bs, index);

        // One more series changes the series axis map and, for stacking, the value range.
        _validAxisMaps = false;

        sendUpdateNeeded();
        return bs;
    }

    // create new labeled BarSeries

    public synchronized BarSeries newSeriesLabeled(int numBars, String name)
    {
        // Same as newSeries, but the series text starts as the given name, which updateAxisMaps
        // then uses as the category label.
        int index = theSeries.size(); // index of next series is current
                                    // number.

        BarSeries bs = new BarSeries(numBars, name, index, this);

        // put into the vector:
        theSeries.addElement(bs);

        // add one to series
        _numSeries.setValue(new Integer(index + 1));

        insertChildAt(bs, index);

        _validAxisMaps = false;

        sendUpdateNeeded();
        return bs;
    }

    // get a barSeries given 0-based index

    public synchronized BarSeries getSeries(int index)
    {
        // Out-of-range indices return null rather than throwing.
        if ((index < 0) || (index >= theSeries.size())) {
            return null;
        } else {
            return (BarSeries) theSeries.elementAt(index);
        }
    }

    // free all series

    public synchronized void freeAllSeries()
    {
        // remove all children from the label group and from all series

        _labelGroup.removeAllChildren();

        // Bar nodes are removed before the series themselves; removeAllChildren below also drops
        // the label group, which is then added back.
        for (int i = 0; i < theSeries.size(); i++) {
         ((BarSeries) theSeries.elementAt(i)).removeAllChildren();
        }
        theSeries.removeAllElements();
        _numSeries.setValue(new Integer(0));

        removeAllChildren();

        // restore the label group node

        addChild(_labelGroup);

        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    // free a barSeries given 0-based index

    public synchronized void removeSeries(int index)
    {
        // Later series are renumbered so each _index again equals its position in theSeries; an
        // out-of-range index changes nothing but still invalidates the axis maps and requests an
        // update.
        if ((index >= 0) && (index < theSeries.size())) {
            removeChild((BarSeries) theSeries.elementAt(index));
            theSeries.removeElementAt(index);
            _numSeries.setValue(new Integer(theSeries.size()));
            for (int i = index; i < theSeries.size(); i++) {
                ((BarSeries) theSeries.elementAt(i))._index = i;
            }
        }

        _validAxisMaps = false;
        sendUpdateNeeded();
    }

    // private functions:

    private final BarSeries _getSeries(int i)
    {
        // No bounds check; callers pass indices below theSeries.size().
        return (BarSeries) theSeries.elementAt(i);
    }

    // match the picked object to a BarSeries

    public synchronized BarSeries getPickedSeries(GeometrySceneNode selectedNode)
    {
        // A bar geometry node is a direct child of its series, so its parent identifies the
        // series.
        IGroupSceneNode sn = selectedNode.getParentSceneNode();

        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries b = (BarSeries) e.nextElement();
            if (sn == b)
                return b;
        }

        return null;
    }

    /**
     * Resolves a picked node to its series: geometry is first replaced by its parent group, then
     * the group is either a series, a custom bar node inside a series, or a series' label node
     * inside the label group. Returns null for anything else.
     */
    private BarSeries findSeries(ISceneNode selectedNode)
    {
        ISceneNode parent = selectedNode.getParentSceneNode();
        if (parent == null)
            return null;

        // for geometry, start from the containing group

        if (selectedNode instanceof GeometrySceneNode) {
            selectedNode = parent;
            parent = selectedNode.getParentSceneNode();
            if (parent == null)
                return null;
        }

        BarSeries bs = null;
        IGroupSceneNode labelSceneNode = null;

        // Identity comparisons are used because scene nodes are matched as objects.
        if (selectedNode instanceof BarSeries) {
            bs = (BarSeries) selectedNode;
        } else if (selectedNode instanceof BarChartBarNode) {
            if (parent instanceof BarSeries)
                bs = (BarSeries) parent;
        } else if ((parent == _labelGroup) && (selectedNode instanceof IGroupSceneNode)) {
            labelSceneNode = (IGroupSceneNode) selectedNode;
        }

        // now see if we have anything

        if ((bs == null) && (labelSceneNode == null)) {
            return null;
        }

        // see if we can find this SceneNode in any of our series:

        Enumeration e = theSeries.elements();
        // The series or label node must still belong to this chart; a node from a removed series
        // returns null.
        while (e.hasMoreElements()) {
            BarSeries b = (BarSeries) e.nextElement();

            if (bs == b)
                return b;

            if (labelSceneNode == b.getLabelSceneNode())
                return b;
        }

        return null;
    }

    public synchronized int getSelectedSeries(ISelectionList selection)
    {
        // Returns the index of the first selected node that belongs to any series, or -1.
        int nsn = selection.getNumberSelectedSceneNodes();

        ISelectedSceneNode ssn;

        for (int i = 0; i < nsn; i++) {
            ssn = selection.getSelectedSceneNode(i);
            ISceneNode selectedNode = ssn.getSceneNode();
            if (selectedNode != null) {
                BarSeries b = findSeries(selectedNode);
                if (b != null) {
                    return b.getIndex();
                }
            }
        }

        return -1; // no hit
    }

    public synchronized int getSelectedIndex(ISelectionList selection)
    {
        // Returns the data index of the first selected bar or label, or -1; bar picks go through
        // the series bar mapping and label picks through the label pick map.
        int nsn = selection.getNumberSelectedSceneNodes();

        ISelectedSceneNode ssn;

        for (int i = 0; i < nsn; i++) {
            ssn = selection.getSelectedSceneNode(i);
            if (ssn == null)
                continue;

            ISceneNode selectedNode = ssn.getSceneNode();
            if (selectedNode != null) {
                BarSeries b = findSeries(selectedNode);
                if (b == null) {
                    continue;
                }

                IGroupSceneNode parent;
                ISceneNode gm = null;

                // find the bar node that was picked

                if (selectedNode instanceof GeometrySceneNode) {
                    // A geometry node directly under a series is a bar; under a custom bar node,
                    // the custom node is the bar.
                    parent = selectedNode.getParentSceneNode();
                    if (parent == null)
                        continue;

                    if (parent instanceof BarSeries) {
                        gm = selectedNode;
                    }
                    else if (parent instanceof BarChartBarNode) {
                        gm = parent;
                    } else {
                        // search label geometry for a match:
                        IGroupSceneNode labelNode = (IGroupSceneNode) b.getLabelSceneNode();
                        // Only geometry under the series' own label node counts as a label pick.
                        if ((labelNode == null) || (parent != labelNode))
                            continue;

                        {
                            // use the selected cell set of the label to get the index
                            ISelectedCellSet sel = ssn.getSelectedCellSet(0);
                            if (sel == null)
                                continue;

                            // The selected cell set's index and first cell are handed to the
                            // series pick map to recover the data index.
                            int axisIndex = sel.getIndex(); // = axisIndex
                            int valueIndex = sel.getSelectedCell(0); // labelcell

                            return b.getSelectedIndex(axisIndex, valueIndex);
                        }
                    }
                } else if (selectedNode instanceof BarChartBarNode) {
                    gm = selectedNode;
                }

                if (gm != null) { // i.e. either of the above, since label
                                 // selections return above.

                    Vector children = b.getChildren();
                    // Bars are children in the order computeBar added them, the same order as the
                    // bar mapping, so a child position maps straight to a data index.
                    int barIndex = 0;

                    // just a matter of matching the bar Series in b !

                    Enumeration iter = children.elements();
                    while (iter.hasMoreElements()) {
                        GeometrySceneNode bar_h = (GeometrySceneNode) iter.nextElement();
                        if (bar_h == gm) {
                            return b.getBarMapping(barIndex);
                        }
                        barIndex++;
                    }
                }
            }
        }
        return -1; // no hit
    }

    // get a selection list holding the series with the given index

    public synchronized ISelectionList getSeriesSelectionList(int seriesIndex)
    {
        // Matches by the series' own index rather than vector position.
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries s = (BarSeries) e.nextElement();
            if (s.getIndex() == seriesIndex) {
                // have matching s.
                GroupSceneNode seriesNode = s;

                SelectionList sl = new SelectionList();
                sl.addSceneNode(seriesNode);
                return sl;
            }
        }

        return null;
    }

    public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int index)
    {
        // find the series, then the bar whose mapping matches index;
        // the list holds the label at index and the bar node.

        Enumeration se = theSeries.elements();
        // Walks the bar children of the matching series; the first child whose bar mapping equals
        // the data index supplies the selection together with its label.
        while (se.hasMoreElements()) {
            BarSeries s = (BarSeries) se.nextElement();
            if (s.getIndex() == seriesIndex) {
                int index1 = 0;

                // have matching s.

                Enumeration be = s.getChildren().elements();
                while (be.hasMoreElements()) {
                    GeometrySceneNode node = (GeometrySceneNode) be.nextElement();

                    if (s.getBarMapping(index1) == index) {
                        // has matching bar

                        SelectionList sl = new SelectionList();

                        // add the label SceneNodes at index to the selection list

                        s.addLabelToSelectionList(index, sl);
                        sl.addSceneNode(node);
                        return sl;
                    }

                    index1++;
                }
            }
        }

        return null; // no match in any of the series
    }

    // get the picked bar

    public synchronized GeometrySceneNode getPickedBar(GeometrySceneNode selectedNode)
    {
        // Searches every series' children by identity; null when the node is not a bar of this
        // chart.
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            GroupSceneNode sn = (GroupSceneNode) e.nextElement();
            Enumeration be = sn.getChildren().elements();

            while (be.hasMoreElements()) {
                GeometrySceneNode node = (GeometrySceneNode) be.nextElement();
                if (node == selectedNode)
                    return node;
            }
        }

        return null;
    }

    public synchronized int getPickedIndex(GeometrySceneNode pickedNode)
    {
        // Converts a picked bar into a data index by rebuilding, in the order compute used, the
        // list of data indices that received bars, and reading it at the bar's child position. A
        // node whose parent is not a series gives 0.
        int index1 = 0;

        // Extract the series

        IGroupSceneNode parent = pickedNode.getParentSceneNode();
        Vector children = parent.getChildren();

        BarSeries s = null;

        Enumeration se = theSeries.elements();
        while (se.hasMoreElements()) {
            BarSeries sn = (BarSeries) se.nextElement();
            if (parent == sn) {
                s = sn;
                break;
            }
        }

        // if not found, then return

        if (s == null) {
            return 0;
        }

        // Heights and mask are reloaded for this series, replacing the shared _heightData and
        // _nullMask.
        IAxisMap axisMap = null;
        if (_inputValueAxisMap.isConnected()) {
            axisMap = _inputValueAxisMap.getSource().getAxisMap();
        }

        int valueIndex = s.getValueIndex();

        // update the data and null mask:

        if ((valueIndex < 0) || (valueIndex >= _numData)) {
            ;
        } else {
            IFieldSource fieldSource = _inputField.getSource();

            if (fieldSource == null)
                return 0;

            IField newField = fieldSource.getField();
            if (newField == null)
                return 0;

            FieldAdapter fieldAdaptor = new FieldAdapter(newField);

            DataArrayAdapter a = new DataArrayAdapter();

            fieldAdaptor.getNodeData(valueIndex, a);

            // non-numeric axis maps convert the values to coordinates

            if ((axisMap == null) || isAxisMapNumeric(axisMap)) {
                fieldAdaptor.getNodeData(valueIndex, a);
                _heightData = new ArrayDouble(a.getValues());
                _nullMask = a.getNullMask();
            } else {
                IAxisMap.ArrayResult axisMapCoords = axisMap.mapValuesToCoordinates(a.getValues(),
                        a.getNullMask());

                _heightData = new ArrayDouble(axisMapCoords.getResultArray());
                _nullMask = axisMapCoords.getNullMask();
            }
        }

        // build the list of data indices of the bars

        boolean usedIndices = false;
        // Starts empty and grows with pushBack, one entry per bar in child order.
        ArrayInt indices = new ArrayInt(new Dimensions(0));

        if (_nullMask != null) {
            // now extract from the _nullMask all the non-null indices

            if (_meshType == MeshTypeEnum.UNSTRUCTURED) {
                // Unstructured data lists the non-null value indices, because null values got no
                // bar.
                int i;

                // For unstructured data only the non-null value indices are listed, because null
                // values get no bar.
                for (i = 0; i < _numValues; i++) {
                    if (!_nullMask.getNull(i)) {
                        indices.pushBack(i);
                    }
                }
            } else {
                int start = 0;
                int xdim = _inDims.getDimension(0);

                int ydim = 0;
                if (_numDims > 1) {
                    ydim = _inDims.getDimension(1);
                }

                // 1D structured data lists the non-null positions along x.
                if (ydim == 0) {
                    int i;

                    for (i = 0; i < xdim; i++) {
                        if (!_nullMask.getNull(start)) {
                            indices.pushBack(start);
                        }
                        start++;
                    }
                } else {
                    // 2D data is walked x-major: for xdim 3 and ydim 2 the order is 0, 3, 1, 4, 2,
                    // 5, matching compute's category-outer, row-inner loops.
                    int j;
                    for (int i = 0; i < xdim; i++) {
                        int index = i;
                        for (j = 0; j < ydim; j++) {
                            if (_nullMask != null) {
                                // data exists with valid null mask
                                if (!_nullMask.getNull(index)) {
                                    indices.pushBack(index);
                                }
                            } else {
                                // data exists but no null mask
                                indices.pushBack(index);
                            }
                            index += xdim;
                        }
                    }
                }
            }
            usedIndices = true;
        }
        // no null mask, structured mesh
        else if (_meshType != MeshTypeEnum.UNSTRUCTURED) {
            int start = 0;
            int xdim = _inDims.getDimension(0);

            int ydim = 0;
            if (_numDims > 1) {
                ydim = _inDims.getDimension(1);
            }

            if (ydim != 0) {
                int j;
                for (int i = 0; i < xdim; i++) {
                    int index = i;
                    for (j = 0; j < ydim; j++) {
                        indices.pushBack(index);
                        index += xdim;
                    }
                }
                usedIndices = true;
            }
        }

        // search for index of pickedNode:

        Enumeration fi = children.elements();
        while (fi.hasMoreElements()) {
            GeometrySceneNode f = (GeometrySceneNode) fi.nextElement();
            if (f == pickedNode) {
                // With an index list the position is translated; otherwise the position is
                // returned as is.
                if (usedIndices) {
                    // the bar position must be mapped through the indices
                    return indices.getValue(index1);
                } else {
                    return index1;
                }
            }
            index1++;
        }

        // no match found
        return index1;

    }

    // GET SCENE NODE FOR A BAR
    //
    // this method mimics getPickedIndex above, except rather than
    // search for the scenenode, use the index, and return the node.

    public synchronized GeometrySceneNode getSelectedSceneNode(BarSeries series, int index)
    {
        // perform error checking: basic sanity

        if (index < 0) {
            // The reverse of getPickedIndex: counts the bars placed before the data index to find
            // the child position. Negative indices and series that do not belong to this chart
            // return null.
            return null;
        }

        boolean found = false;
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries s = (BarSeries) e.nextElement();
            if (series == s) {
                found = true;
                break;
            }
        }

        if (!found) {
            return null;
        }

        // desired BarSeries found

        IAxisMap axisMap = null;
        // Heights and mask are reloaded exactly as in getPickedIndex, replacing the shared fields.
        if (_inputValueAxisMap.isConnected()) {
            axisMap = _inputValueAxisMap.getSource().getAxisMap();
        }

        int valueIndex = series.getValueIndex();

        // update the data and null mask:

        if ((valueIndex < 0) || (valueIndex >= _numData)) {
            ;
        } else {
            IFieldSource fieldSource = _inputField.getSource();

            if (fieldSource == null)
                return null;

            IField newField = fieldSource.getField();
            if (newField == null)
                return null;

            FieldAdapter fieldAdaptor = new FieldAdapter(newField);

            DataArrayAdapter a = new DataArrayAdapter();

            fieldAdaptor.getNodeData(valueIndex, a);

            // non-numeric axis maps convert the values to coordinates

            if ((axisMap == null) || isAxisMapNumeric(axisMap)) {
                fieldAdaptor.getNodeData(valueIndex, a);
                _heightData = new ArrayDouble(a.getValues());
                _nullMask = a.getNullMask();
            } else {
                IAxisMap.ArrayResult axisMapCoords = axisMap.mapValuesToCoordinates(a.getValues(),
                        a.getNullMask());

                _heightData = new ArrayDouble(axisMapCoords.getResultArray());
                _nullMask = axisMapCoords.getNullMask();
            }
        }

        // Position of the bar among the series children, counted up to the requested data index.
        int index1 = 0;

        // index is a data index. use it to compute the position in the bar
        // list, and then return the desired child

        if (_nullMask != null) {
            boolean found1 = false;

            // count the non-null values before index

            if (_meshType == MeshTypeEnum.UNSTRUCTURED) {
                // Unstructured data counts non-null values before the index; for mask (nonnull,
                // null, nonnull) and index 2 the position is 1.
                int i;

                for (i = 0; i < _numValues; i++) {
                    if (index != i) {
                        if (!_nullMask.getNull(i)) {
                            index1++;
                        }
                    } else {
                        break;
                    }
                }
            } else {

                int xdim = _inDims.getDimension(0);

                int ydim = 0;
                if (_numDims > 1) {
                    ydim = _inDims.getDimension(1);
                }

                if (ydim == 0) {
                    int i;

                    for (i = 0; i < xdim; i++) {
                        if (index != i) {
                            if (!_nullMask.getNull(i)) {
                                index1++;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    // 2D counting follows the same x-major order as compute; for xdim 3, ydim 2
                    // and no nulls, index 4 is reached after 0, 3, 1, so the position is 3.
                    int j;
                    for (int i = 0; i < xdim; i++) {
                        int i1 = i;
                        for (j = 0; j < ydim; j++) {
                            if (index != i1) {
                                if (_nullMask != null) {
                                    // data exists with valid null mask
                                    if (!_nullMask.getNull(i1)) {
                                        index1++;
                                    }
                                } else {
                                    // data exists but no null mask
                                    index1++;
                                }
                            } else {
                                found1 = true;
                                break;
                            }
                            i1 += xdim;
                        }
                        if (found1) {
                            break;
                        }
                    }
                }
            }

        }
        // no null mask, structured mesh
        else if (_meshType != MeshTypeEnum.UNSTRUCTURED) {
            int xdim = _inDims.getDimension(0);

            boolean found1 = false;

            int ydim = 0;
            if (_numDims > 1) {
                ydim = _inDims.getDimension(1);
            }

            // Without a mask, 2D data counts along the x-major order, while 1D and unstructured
            // data use the index itself.
            if (ydim != 0) {
                int j;
                for (int i = 0; i < xdim; i++) {
                    int i1 = i;
                    for (j = 0; j < ydim; j++) {
                        if (index == i1) {
                            found1 = true;
                            break;
                        }
                        index1++;
                        i1 += xdim;
                    }
                    if (found1) {
                        break;
                    }
                }
            } else {
                index1 = index;
            }
        } else {
            index1 = index;
        }

        // have mapped index to a bar position
        // now extract bar:

        Vector children = series.getChildren();
        // An index with no bar, or beyond the last one, returns null.
        if (index1 >= children.size()) {
            return null;
        }

        return (GeometrySceneNode) children.elementAt(index1);
    }
    // the maximum data value on the extent.
    
    

    /**
     * Inner class that holds all of the information needed to position
     * one bar in a series in model space.
     */
    public class BarPositionAndAttribs
    {
        /**
         * Base x and z of the bar in data coordinates; y is the coordinate the bar starts at and
         * _height is the coordinate of its top, not a length.
         */
        private double _x = 0.0;
        private double _y = 0.0;
        private double _z = 0.0;
        private double _height = 0.0;
        /**
         * 1 when per-bar color data was attached through setColor, 0 when the series surface color
         * applies.
         */
        private int _doCol = 0;
        private Array _color = null;
        private NullMask _colorNull = null;
        
        public void setX(double val) { _x = val; }
        public double getX() { return _x; }
        
        public void setY(double val) { _y = val; }
        public double getY() { return _y; }

        public void setZ(double val) { _z = val; }
        public double getZ() { return _z; }

        public void setHeight(double val) { _height = val; }
        public double getHeight() { return _height; }
        
        public void setDoColor(int val) { _doCol = val; }
        public int getDoColor() { return _doCol; }
        
        public void setColor(Array col, NullMask nullMask) 
        { 
            _color = col; 
            _colorNull = nullMask;
        }
        public Array getColor() { return _color; }
        public NullMask getColorNull() { return _colorNull; }
    }
        

    // get the field information for the current field on input.
    private void getInputFieldInfo(FieldAdapter fieldAdapter)
    {

        //# Get mesh and coordinates.
        MeshAdapter ma = new MeshAdapter();
        // Reads mesh type, coordinates, dimensions and value counts; throws codes 9, 5 and 6 for a
        // mesh without coordinates, a dimension other than 1 or 2, and missing node data.
        DataArrayAdapter coordDaa = new DataArrayAdapter();
        DataArrayAdapter nodeDaa = new DataArrayAdapter();

        fieldAdapter.getMesh(ma);

        _meshType = ma.getType();
        ma.getCoordinates(coordDaa);

        if (coordDaa.getNumValues() < 1)
        {
            // at this point, we need to have coordinates to do
            // bar charts. Throw an exception if no coordinates.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9,
                "No coordinates in mesh.");
        }
        
        // Extents hold the minimum and maximum coordinate points; cell sizes and SVG extents are
        // derived from them.
        _extents = new ArrayPointFloat3(coordDaa.getExtents());

        _inDims = new Dimensions(coordDaa.getDimensions());
        _numDims = _inDims.getNumDimensions();

        // we are doing only 1D or 2D data here.
        if (_numDims != 1 && _numDims != 2)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,
                "InputField has unsupported dimension");
        }

        //# Set _numData and _numValues

        //# _numData is the # data sets.
        _numData = fieldAdapter.getNumNodeData();

        if (_numData < 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
                "No node data for BarChart");
        }

        //# _numValues is the # of values in each data set.
        fieldAdapter.getNodeData(0, nodeDaa);
        // Values are counted in the first array only, and every per-value array assumes the others
        // are as long.
        _numValues = nodeDaa.getNumValues();
        if (_numValues < 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
                "No node data for BarChart");
        }

    }

    private boolean isAxisMapNumeric(IAxisMap axisMap)
    {
        // Only double, float, int, short and byte maps count as numeric; BigDecimal and any other
        // class are treated as non-numeric, so their values are mapped to coordinates on load.
        boolean numeric = false;
        Class dataClass = axisMap.getDataClass();
        if (dataClass == double.class)
            numeric = true;
        else if (dataClass == float.class)
            numeric = true;
        else if (dataClass == int.class)
            numeric = true;
        else if (dataClass == short.class)
            numeric = true;
        else if (dataClass == byte.class)
            numeric = true;
        if (dataClass == java.math.BigDecimal.class)
            numeric = false;
        return numeric;
    }

    /**
     * Must be called with cnt 0, 1, 2 and so on in order: each call first adds the heights still
     * held from the previous series to the offsets, then loads the heights of series cnt. Example:
     * heights [3, -2] then [1, 4] give posOffset [3, 0] and negOffset [0, -2] before the second
     * series; zero heights add to the positive offset.
     */
    private void initDataArrays(FieldAdapter fieldAdapter, int cnt)
    {
        theSeries.size();
        
        // if cnt is zero, then initialize the offset arrays.
        if (cnt == 0)
        {
            // initialize the data arrays
            _posOffsetData = new ArrayDouble(new Dimensions(_numValues));
            _negOffsetData = new ArrayDouble(new Dimensions(_numValues));
            for (int i=0; i<_numValues; i++)
            {
                _posOffsetData.setValue(i, 0.0);
                _negOffsetData.setValue(i, 0.0);
            }
        }
        else
        {
            // add the heights of the previously loaded series to the offsets.
            double[] height = _heightData.getNativeArrayDouble();
            double[] negOffset = _negOffsetData.getNativeArrayDouble();
            double[] posOffset = _posOffsetData.getNativeArrayDouble();
            
            // Null values add nothing to either offset.
            if (_nullMask == null)
            {
                for (int i=0; i<_numValues; i++)
                {
                    if (height[i] < 0.0)
                        negOffset[i] += height[i];
                    else
                        posOffset[i] += height[i];
                }
            }
            else
            {
                for (int i=0; i<_numValues; i++)
                {
                    if (_nullMask.getNull(i))
                        continue;
                    
                    if (height[i] < 0.0)
                        negOffset[i] += height[i];
                    else
                        posOffset[i] += height[i];
                }
            }
        }

        // at this point, get the data for the next series.
        BarSeries currSeries = (BarSeries) theSeries.elementAt(cnt);
        int index = currSeries.getValueIndex();
        
        // get the node data for the data value array
        if ((index >= 0) && (index < _numData))
        {
            IAxisMap axisMap = null;
            if (_inputValueAxisMap.isConnected())
                axisMap = _inputValueAxisMap.getSource().getAxisMap();

            DataArrayAdapter nodeDaa = new DataArrayAdapter();
            fieldAdapter.getNodeData(index, nodeDaa);
            // A non-numeric axis map turns values into coordinates, so heights and the null mask
            // come from the mapping.
            if (axisMap != null && !isAxisMapNumeric(axisMap))
            {
                // the axis map is not numeric.
                IAxisMap.ArrayResult ar;
                ar = axisMap.mapValuesToCoordinates(nodeDaa.getValues(),
                    nodeDaa.getNullMask());
                _heightData = new ArrayDouble(ar.getResultArray());
                _nullMask = ar.getNullMask();
            }
            else
            {
                fieldAdapter.getNodeData(index, nodeDaa);
                Array values = nodeDaa.getValues();
                _heightData = new ArrayDouble(values);
                _nullMask = nodeDaa.getNullMask();
            }
        }
        
        // make sure that the color data is set.
        if (currSeries.isColorIndexSetByUser() == true)
        {
            index = currSeries.getColorIndex();
            if ((index >= 0) && (index < _numData))
            {
                DataArrayAdapter nodeDaa = new DataArrayAdapter();
                fieldAdapter.getNodeData(index, nodeDaa);
    
                try
                {
                    _colorData = nodeDaa.getValues();
                    _colorNull = nodeDaa.getNullMask();
                }
                catch (Exception ex)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                        "Unsupported data type for color data");
                }
            }
        }
    }
    
    /**
     * Init the total positive or negative data array.
     */
    private void initTotalHeightDataArray(FieldAdapter fieldAdapter)
    {
        // Sums or extremes over all series of every value, done once per full update before
        // compute. Totals start at 0, so positive totals stay at least 0 and negative totals at
        // most 0.
        int num = theSeries.size();
        BarSeries currSeries = null;
        IAxisMap axisMap = null;
        if (_inputValueAxisMap.isConnected())
                axisMap = _inputValueAxisMap.getSource().getAxisMap();

        DataArrayAdapter nodeDaa = new DataArrayAdapter();
        
        // initialize the total height data arrays
        _totalPosHeightData = new ArrayDouble(new Dimensions(_numValues));
        _totalNegHeightData = new ArrayDouble(new Dimensions(_numValues));
        double[] posOffset = _totalPosHeightData.getNativeArrayDouble();
        double[] negOffset = _totalNegHeightData.getNativeArrayDouble();
        for (int i=0; i<_numValues; i++)
        {
            posOffset[i] = 0.0;
            negOffset[i] = 0.0;
        }
        

        for (int j=0; j<num; j++)
        {
            currSeries = (BarSeries) theSeries.elementAt(j);
            int index = currSeries.getValueIndex();
            
            if ((index >= 0) && (index < _numData))
            {
                fieldAdapter.getNodeData(index, nodeDaa);
                NullMask nullMask = null;
    
                double[] height;
                
                // Non-numeric maps turn values into coordinates; numeric data is used directly and
                // anything else is rejected with code 8.
                if (axisMap != null && !isAxisMapNumeric(axisMap))
                {
                    // the axis map is not numeric.
                    IAxisMap.ArrayResult ar;
                    ar = axisMap.mapValuesToCoordinates(nodeDaa.getValues(),
                        nodeDaa.getNullMask());
                    ArrayDouble hdata = new ArrayDouble(ar.getResultArray());
                    height = hdata.getNativeArrayDouble();
                    nullMask = ar.getNullMask();
                }
                else
                {
                    fieldAdapter.getNodeData(index, nodeDaa);
                    if (!Common.isDataTypeNumeric(nodeDaa.getValues().getDataType()))
                    {
                        throw new ComponentException(this, 
                            ExceptionTypeEnum.COMPONENT, 8,
                            "Unsupported data type for height data");
                    }
                    
                    Array values = nodeDaa.getValues();
                    ArrayDouble hdata = new ArrayDouble(values);
                    height = hdata.getNativeArrayDouble();
                    nullMask = nodeDaa.getNullMask();
                }

                // STACK and PERCENT add heights by sign. Example: series [3, -2] and [1, 4] give
                // positive totals [4, 4] and negative totals [0, -2].
                ChartTypeEnum ctype = this.getType();
                // check to see whether the data is in stack or percentage mode.
                if ((ctype == ChartTypeEnum.STACK) ||
                    (ctype == ChartTypeEnum.PERCENT))
                {
                    if (nullMask == null)
                    {
                        for (int i=0; i<_numValues; i++)
                        {
                            if (height[i] > 0.0)
                                posOffset[i] = posOffset[i] + height[i];
                            else
                                negOffset[i] = negOffset[i] + height[i];
                        }
                    }
                    else
                    {
                        for (int i=0; i<_numValues; i++)
                        {
                            if (nullMask.getNull(i))
                                continue;
                            
                            if (height[i] > 0.0)
                                posOffset[i] = posOffset[i] + height[i];
                            else
                                negOffset[i] = negOffset[i] + height[i];
                        }
                    }
                }
                else
                {
                    // CLUSTER and GRID keep the extremes instead: the same two series give
                    // positive totals [3, 4] and negative totals [0, -2].
                    if (nullMask == null)
                    {
                        // just put the data value in to the totals.
                        for (int i=0; i<_numValues; i++)
                        {
                            if (height[i] > 0.0)
                            {
                                if (height[i] > posOffset[i])
                                    posOffset[i] = height[i];
                            }
                            else
                            {
                                if (height[i] < negOffset[i])
                                    negOffset[i] = height[i];
                            }
                        }
                    }
                    else
                    {
                        // just put the data value in to the totals.
                        for (int i=0; i<_numValues; i++)
                        {
                            if (nullMask.getNull(i))
                                continue;
                            
                            if (height[i] > 0.0)
                            {
                                if (height[i] > posOffset[i])
                                    posOffset[i] = height[i];
                            }
                            else
                            {
                                if (height[i] < negOffset[i])
                                    negOffset[i] = height[i];
                            }
                        }
                    }
                }
            }
        }

        // now get the max and min total pos and negative values
        _totalPosMax = posOffset[0];
        _totalNegMin = negOffset[0];
        for (int i=1; i<_numValues; i++)
        {
            if (posOffset[i] > _totalPosMax)
                _totalPosMax = posOffset[i];
            if (negOffset[i] < _totalNegMin)
                _totalNegMin = negOffset[i];
        }
        
    }
    
    /**
     * Private helper method for adding bar extents for a bar in a series.
     *
     * @param seriesNum The series number of this bar.
     * @param barNum The bar number for this bar in the series.
     * @param context The context that this bar will be drawn in.
     * @param params The position and height of this bar in data coords.
     * @param barWidth Half the width of a bar.
     */
    private void addBarExtentsToSVGInterpreter(int seriesNum, int barNum, 
        Context context, BarPositionAndAttribs params, double barWidth)
    {
        
        // handle the addition of the bar extents to the SVG interpreter.
        IReadOnlyCamera camera = context.getCamera();
        // Chart matrix, axis permutation, view and projection are combined so data points map to
        // clip space in one transform.
        Matrix4x4 viewMatrix = camera.getViewTransform();
        Matrix4x4 projMatrix = camera.getProjection();

        Matrix4x4 svgModeMatrix = new Matrix4x4(_matrix.getMatrix());
        svgModeMatrix.multiply(applyAxisOrder());
        svgModeMatrix.premultiply(viewMatrix);
        svgModeMatrix.premultiply(projMatrix);

        // Corners of the bar's front face at its z: p1 left bottom, p2 right bottom, p3 left top,
        // p4 right top, using half the bar width on each side of x.
        float x1 = (float) (params.getX() - barWidth);
        float x2 = (float) (params.getX() + barWidth);
        float z = (float) (params.getZ());
        float y1 = (float) params.getY();
        float y2 = (float) params.getHeight();
        PointFloat4 p1 = new PointFloat4(x1, y1, z, 1.0f);
        PointFloat4 p2 = new PointFloat4(x2, y1, z, 1.0f);
        PointFloat4 p3 = new PointFloat4(x1, y2, z, 1.0f);
        PointFloat4 p4 = new PointFloat4(x2, y2, z, 1.0f);

        svgModeMatrix.transform(p1, p1);
        svgModeMatrix.transform(p2, p2);
        svgModeMatrix.transform(p3, p3);
        svgModeMatrix.transform(p4, p4);

        PointFloat3 ptFloat3_1;
        PointFloat3 ptFloat3_2;
        PointFloat3 ptFloat3_3;
        PointFloat3 ptFloat3_4;
        // Projection gives normalized device coordinates, which the viewport then turns into
        // window coordinates.
        ptFloat3_1 = new PointFloat3(p1.project());
        ptFloat3_2 = new PointFloat3(p2.project());
        ptFloat3_3 = new PointFloat3(p3.project());
        ptFloat3_4 = new PointFloat3(p4.project());

        Viewport viewport = context.getViewport();
        PointFloat3 extentsPt1 = viewport.normalizedDeviceToWindow(ptFloat3_1);
        PointFloat3 extentsPt2 = viewport.normalizedDeviceToWindow(ptFloat3_2);
        PointFloat3 extentsPt3 = viewport.normalizedDeviceToWindow(ptFloat3_3);
        PointFloat3 extentsPt4 = viewport.normalizedDeviceToWindow(ptFloat3_4);

        // flip the points for the Y coordinate
        float invertY = (float)viewport.getHeight();
        extentsPt1.setValue(1, invertY - extentsPt1.getValue(1));
        extentsPt2.setValue(1, invertY - extentsPt2.getValue(1));
        extentsPt3.setValue(1, invertY - extentsPt3.getValue(1));
        extentsPt4.setValue(1, invertY - extentsPt4.getValue(1));

        // calculate the kink position
        float kinkXY;
        // If the left edge runs more along window x than window y, the bar lies along x and the
        // base point's x is recorded; otherwise its y. This value reaches the interpreter as the
        // bar base.
        if (Math.abs(extentsPt1.getValue(0) - extentsPt3.getValue(0)) > 
            Math.abs(extentsPt1.getValue(1) - extentsPt3.getValue(1)))
        {
            kinkXY = extentsPt1.getValue(0);
        }
        else
            kinkXY = extentsPt1.getValue(1);

        // now reset the minX and minY values
        float minY = 0.0f;
        float maxY = 0.0f;
        // The diagonal corners p1 and p4 bound the bar, ordered so min is below max whatever the
        // projection does.
        if (extentsPt1.getValue(1) > extentsPt4.getValue(1))
        {
            minY = extentsPt4.getValue(1);
            maxY = extentsPt1.getValue(1);
        }
        else
        {
            minY = extentsPt1.getValue(1);
            maxY = extentsPt4.getValue(1);
        }
        float minX = 0.0f;
        float maxX = 0.0f;
        if (extentsPt1.getValue(0) > extentsPt4.getValue(0))
        {
            minX = extentsPt4.getValue(0);
            maxX = extentsPt1.getValue(0);
        }
        else
        {
            minX = extentsPt1.getValue(0);
            maxX = extentsPt4.getValue(0);
        }
        
        float extX = maxX - minX;
        float extY = maxY - minY;

        
        // Corners are passed as p1, p2, p4, p3; after the flip, bottom is the larger window y, so
        // maxY goes in as bottom and minY as top.
        _svgParser.addBarExtents(seriesNum, barNum, extentsPt1, extentsPt2, 
            extentsPt4, extentsPt3, extX, extY, maxY, minY, minX, maxX, 
            kinkXY);
    }

    /**
     * Private helper method that passes the chart's window extents and
     * data range to the SVG interpreter.
     */
    private void setChartExtentsInSVGInterpreter(Context context)
    {
        // Nothing is recorded without a context, such as when no camera or viewport exists.
        if (context == null)
            return;

        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewMatrix = camera.getViewTransform();
        Matrix4x4 projMatrix = camera.getProjection();
        Matrix4x4 svgModeMatrix = new Matrix4x4(_matrix.getMatrix());
        svgModeMatrix.multiply(applyAxisOrder());
        svgModeMatrix.premultiply(viewMatrix);
        svgModeMatrix.premultiply(projMatrix);

        // The chart box spans the mesh x extents and the value range at z = 0, projected the same
        // way as each bar.
        PointFloat3 ptFloat3_1 = new PointFloat3(_extents.getValue(0));
        PointFloat3 ptFloat3_2 = new PointFloat3(_extents.getValue(1));
        PointFloat4 p1 = new PointFloat4(ptFloat3_1.getValue(0), (float)_minDataExt, 0.0f, 1.0f);
        PointFloat4 p2 = new PointFloat4(ptFloat3_2.getValue(0), (float)_minDataExt, 0.0f, 1.0f);
        PointFloat4 p3 = new PointFloat4(ptFloat3_1.getValue(0), (float)_maxDataExt, 0.0f, 1.0f);
        PointFloat4 p4 = new PointFloat4(ptFloat3_2.getValue(0), (float)_maxDataExt, 0.0f, 1.0f);
        svgModeMatrix.transform(p1, p1);
        svgModeMatrix.transform(p2, p2);
        svgModeMatrix.transform(p3, p3);
        svgModeMatrix.transform(p4, p4);

        // project into normalized coords
        ptFloat3_1 = new PointFloat3(p1.project());
        ptFloat3_2 = new PointFloat3(p2.project());
        PointFloat3 ptFloat3_3 = new PointFloat3(p3.project());
        PointFloat3 ptFloat3_4 = new PointFloat3(p4.project());

        // project into window coords
        Viewport viewport = context.getViewport();
        PointFloat3 extentsPt1 = viewport.normalizedDeviceToWindow(ptFloat3_1);
        PointFloat3 extentsPt2 = viewport.normalizedDeviceToWindow(ptFloat3_2);
        PointFloat3 extentsPt3 = viewport.normalizedDeviceToWindow(ptFloat3_3);
        PointFloat3 extentsPt4 = viewport.normalizedDeviceToWindow(ptFloat3_4);

        // flip the points for the Y coordinate
        float invertY = (float)viewport.getHeight();
        extentsPt1.setValue(1, invertY - extentsPt1.getValue(1));
        extentsPt2.setValue(1, invertY - extentsPt2.getValue(1));
        extentsPt3.setValue(1, invertY - extentsPt3.getValue(1));
        extentsPt4.setValue(1, invertY - extentsPt4.getValue(1));

        // now reset the minX and minY values
        float minY = 0.0f;
        float maxY = 0.0f;
        if (extentsPt1.getValue(1) > extentsPt4.getValue(1))
        {
            minY = extentsPt4.getValue(1);
            maxY = extentsPt1.getValue(1);
        }
        else
        {
            minY = extentsPt1.getValue(1);
            maxY = extentsPt4.getValue(1);
        }

        float minX = 0.0f;
        float maxX = 0.0f;
        if (extentsPt1.getValue(0) > extentsPt4.getValue(0))
        {
            minX = extentsPt4.getValue(0);
            maxX = extentsPt1.getValue(0);
        }
        else
        {
            minX = extentsPt1.getValue(0);
            maxX = extentsPt4.getValue(0);
        }

        float extX = maxX - minX;
        float extY = maxY - minY;

        // now pass the information to the SVG interpreter
        _svgParser.setChartExtents(extentsPt1, extentsPt2,
            extentsPt4, extentsPt3, extX, extY, maxY, minY, minX, maxX);
        // The value range is handed over as coordinates so templates can use the minCoordinate and
        // maxCoordinate tags.
        _svgParser.setMinMaxValues((float)_minDataExt, (float)_maxDataExt);
    }

	/**
	 * Works from the fields computeAll prepared: each series in turn gets its colors, heights and
	 * cell geometry, then one bar per category (and per row in 2D), then labels; label fitting and
	 * filtering run once all series are done, followed by the chart SVG string.
	 */
	private void compute(FieldAdapter adapter, Context context) 
	{
		int		series, cats, s;
		int		numSeries;
		int		numRows;
		IAxisMap valueAxisMap = null;
		ILinearAxisMapInfo linearAxisMap = null;
		IBinnedAxisMapInfo binnedAxisMap = null;
		ILogAxisMapInfo logAxisMap = null;
		IDiscreteAxisMapInfo discreteAxisMap = null;

		numRows = 0;

		numSeries = theSeries.size();

		// Unstructured data has one category per value and no rows; structured data uses the x
		// dimension as categories and, in 2D, the y dimension as rows.
		if (_meshType == MeshTypeEnum.UNSTRUCTURED) 
		{
			cats = _numValues;
		}
		else
		{
			cats = _inDims.getDimension(0);
			if (_numDims == 1)
				numRows = 0;
			else
				numRows = _inDims.getDimension(1);
		}

		if(_inputValueAxisMap.isConnected())
			valueAxisMap = _inputValueAxisMap.getSource().getAxisMap();

		// The currency format comes from the first axis map info interface the input map
		// implements.
		if (valueAxisMap instanceof ILinearAxisMapInfo)
        {
			linearAxisMap = (ILinearAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( linearAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof IBinnedAxisMapInfo)
        {
			binnedAxisMap = (IBinnedAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( binnedAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof ILogAxisMapInfo)
        {
			logAxisMap = (ILogAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( logAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof IDiscreteAxisMapInfo)
        {
			discreteAxisMap = (IDiscreteAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( discreteAxisMap.getCurrencyFormat() );
		}

		ImageMapAreaParser imgmap = null;
		// Image maps are built only for a template set on this chart, not an inherited one.
		if(_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            imgmap = new ImageMapAreaParser(_imageMapTemplate.getValue());

            if(_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                imgmap.setNullString(_imageMapNullString.getValue());

			imgmap.setCurrencyFormat(_currencyFormat);
        }

		// SVG init w/ new data
		if(_svgParser.isUsingSVG())
		{
		    try
		    {
    		    // Errors raised by the SVG interpreter are re-thrown as ComponentException code
    		    // 13.
    		    _svgParser.initialize( adapter.getInterface().getNodeDataCollection());
    			setChartExtentsInSVGInterpreter(context);
		    }
		    catch(java.lang.Error e)
		    {
	            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        13,
                        e.getMessage());   
		    }
		}

		
        
        // The axis matrix must be set before updateScaleTransforms, which reads it.
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);
        updateScaleTransforms();
        
        // Fitting and filtering are each on if any series with a label template asks for them; the
        // scan stops once both are found.
        _polygonOverlapUtil.clearBoundingBoxes();
        boolean bFiltering = false;
        boolean bFitting = false;
        for (s = 0; s < numSeries && (!bFiltering || !bFitting); ++s) 
        {
			BarSeries	ns = (BarSeries) theSeries.elementAt(s);
			if (ns.getLabelTemplate() != null)
			{
				bFiltering = bFiltering || ns.getLabelFiltering() != LabelFilteringEnum.NONE;
				bFitting = bFitting || ns.getLabelFitting() != LabelFittingEnum.NONE;
			}		
        }
		for (series = 0; series < numSeries; series++) 
		{
            // Per-series colors are set before the bars because computeBar reads the series
            // surface color.
            setSeriesColor(series);
            setSeriesSurfaceStipple(series);
			// initDataArrays must run for every series in index order, because it adds the
			// previous series' heights to the offsets.
			initDataArrays(adapter, series);
			// Cell geometry depends on all series and attributes, not on the current series, but
			// is recomputed on each pass.
			computeCellInfo(adapter, numSeries);

			BarSeries	ns = (BarSeries) theSeries.elementAt(series);

			if(imgmap != null)
				imgmap.loadKeyword("Value", ns.getValueIndex());

			// Each series registers its index, id and color before its SVG string is generated, so
			// series tags resolve for it.
			if(_svgParser.isUsingSVG())
			{
				_svgParser.addToSeriesIndexList(series);
				_svgParser.addToSeriesIdList(series);
				_svgParser.setSeriesColor(ns.getSurfaceColor());
				
				try
				{
				    String svgString = _svgParser.getSVGSeriesString(series);
						
				    if(_debugSVG)
				    {
				        System.err.println("**** series " + series +
				                           " *************************");
				        System.err.println(svgString);
				        System.err.println("***************************************");
				    }

				    ns.getSceneNodeAttributes().setSVGFormat(svgString);
				}
	            catch(java.lang.Error e)
	            {
	                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
	                        13,
	                        e.getMessage());   
	            }
			}
            
            ImageMapAreaParser labelImgmap = null;
            String labelTemplate = ns.getLabelTemplate();
            // A series with a label template gets its own parser, keyed to its value array, and
            // fresh label arrays.
            if (labelTemplate != null)
            {
                labelImgmap = new ImageMapAreaParser(labelTemplate);
                labelImgmap.loadKeyword("Value", ns.getValueIndex());
                labelImgmap.setCurrencyFormat(_currencyFormat);
                ns.initLabels();
            }
            
            for(int cat = 0; cat < cats; cat++)
            {
                IDataArrayCollection nodeDataCollection = 
                		adapter.getInterface().getNodeDataCollection();

                // In 2D the flattened index row * cats + cat matches the node data layout; with 4
                // categories, row 1 and category 2 give 6.
                if(numRows == 0)
                {
                    BarPositionAndAttribs bar = 
                        computePositionAndAttributes(adapter, series, 
                        cat,0);

                    // A null bar (null value or unmappable height) gets no geometry, mapping,
                    // image map or label.
                    if(bar != null)
                    {
                        String imgmapStr = null;
                        if(imgmap != null)
                            imgmapStr = imgmap.getString(series, cat, nodeDataCollection);

                        String labelStr = null;
                        if(labelImgmap != null)
                            labelStr = labelImgmap.getString(series, cat, nodeDataCollection);

                        computeBar(series, cat, 0, bar, imgmapStr, labelStr, context, cat);
                    }
                }
                else
                {
                    for(int row = 0; row < numRows; row++)
                    {
                        BarPositionAndAttribs bar = 
                            computePositionAndAttributes(adapter, series, 
                            cat,row);

                        if(bar != null)
                        {
                            int catIndex = row * cats + cat;
                            String imgmapStr = null;
                            if(imgmap != null)
                                imgmapStr = imgmap.getString(series, catIndex,
                                    adapter.getInterface().getNodeDataCollection());
                            String labelStr = null;
                            if(labelImgmap != null)
                                labelStr = labelImgmap.getString(series, catIndex, nodeDataCollection);

                            computeBar(series, cat, row, bar, imgmapStr, labelStr, context, catIndex);
                        }
                    }
                }
            }
            
            // Compute the labels and register their bounding boxes for overlap checks
            if (labelTemplate != null)
            {
				// Without fitting, all labels of the series are laid out once and, when filtering
				// is on, registered as one group of boxes.
				if (!bFitting)
				{
					ns.computeLabels(context, bFiltering);
					if (bFiltering)
						_polygonOverlapUtil.addBoundingBoxes(ns.getProjectedLabelBackgroundVertices(), ns.getLabelFiltering());
				}
				else 
				{
					// With fitting, each label's box (four vertices each) is registered on its own
					// so it can be raised to another level independently.
					ns.computeLabels(context, bFitting);
					ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices();
                    LabelFilteringEnum filtering = ns.getLabelFitting() == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                    int numBoxes = pVertices.getNumValues() / 4;
                    for (int i = 0; i < numBoxes; i++)
                    {
                        ArrayPointFloat3 pBoxVertices = new ArrayPointFloat3(new Dimensions(4));
                        for (int j = 0; j < 4; j++)
                            pBoxVertices.setValue(j, pVertices.getValue(4*i + j));
                        _polygonOverlapUtil.addBoundingBoxes(pBoxVertices, filtering); 
                    }
				}
            }
            
		}
        // Fitting restarts if any registered box was marked as obscured or behind another.
        boolean bRestart = false;
        if (bFitting)
        {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            int numBoxes = filterOutBoundingBoxes.size();
            while (boxIndex < numBoxes && !bRestart)
            {
                if (filterOutBoundingBoxes.elementAt(boxIndex) != null)
                    bRestart = ((boolean[]) filterOutBoundingBoxes.elementAt(boxIndex))[0];
                boxIndex += 1;
            }
        }
        
        // Each pass raises labels that are still obscured. COARSELY_STAGGERED raises every such
        // label one level at once; FINELY_STAGGERED raises only the one nearest the camera per
        // pass. Labels at the top level (maxNumLevels - 1) stop being filtered, so the loop ends
        // once nothing can be raised.
        while (bRestart)
        {
            int minSeriesIndex = 0;
            int minLabelIndex = 0;
            int minBoxIndex = 0;
            float minCameraDist = 0f;
            boolean bComputeFinelyStaggeredLabels = false;
			
            bRestart = false;
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            for (int seriesIndex = 0; seriesIndex < numSeries; seriesIndex++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(seriesIndex);
                if (ns.getLabelTemplate() != null)
                {
                    int maxNumLevels = ns.getMaxNumLevels();
                    LabelFittingEnum labelFitting = ns.getLabelFitting();
                    int labelIndex = boxIndex;
                    int numLabels = ns.getNumLabels();
                    for (int i = 0; i < numLabels; i++)
                    {
                        // Box indices advance by one per label across all labeled series, matching
                        // the order the boxes were added.
                        if (filterOutBoundingBoxes.elementAt(labelIndex) != null && ((boolean[]) filterOutBoundingBoxes.elementAt(labelIndex))[0])
                        {
                            if (labelFitting == LabelFittingEnum.COARSELY_STAGGERED)
                            {
                                if (ns.getLevel(i) < maxNumLevels - 1)
                                {
                                    ns.setLevel(i, ns.getLevel(i) + 1);
                                    bRestart = true;
                                }
                                LabelFilteringEnum filtering = labelFitting == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                                ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices(context, i);
                                if (ns.getLevel(i) == maxNumLevels - 1)
                                    filtering = LabelFilteringEnum.NONE;
                                _polygonOverlapUtil.setBoundingBoxes(labelIndex, pVertices, filtering); 
                            }
                            else if (labelFitting == LabelFittingEnum.FINELY_STAGGERED)
                            {
                                if (ns.getLevel(i) < maxNumLevels - 1)
                                {
                                    bRestart = true;
                                    if (!bComputeFinelyStaggeredLabels)
                                    {
                                        bComputeFinelyStaggeredLabels = true;
                                        minSeriesIndex = seriesIndex;
                                        minLabelIndex = i;
                                        minBoxIndex = labelIndex;
                                        ArrayPointFloat3 pBoxVertices = _polygonOverlapUtil.getBoundingBoxes(minBoxIndex);
                                        // The nearest label has the smallest window z among its
                                        // four box vertices; on a tie the later label wins.
                                        minCameraDist = pBoxVertices.getValue(0).getValue(2);
                                        for (int boxVertexIndex = 1; boxVertexIndex < 4; boxVertexIndex++)
                                            minCameraDist = Math.min(minCameraDist, pBoxVertices.getValue(boxVertexIndex).getValue(2));
                                    }
                                    else
                                    {
                                        float cameraDist = 0f;
                                        ArrayPointFloat3 pBoxVertices = _polygonOverlapUtil.getBoundingBoxes(labelIndex);
                                        cameraDist = pBoxVertices.getValue(0).getValue(2);
                                        for (int boxVertexIndex = 1; boxVertexIndex < 4; boxVertexIndex++)
                                            cameraDist = Math.min(cameraDist, pBoxVertices.getValue(boxVertexIndex).getValue(2));
                                        if (cameraDist <= minCameraDist)
                                        {
                                            minSeriesIndex = seriesIndex;
                                            minLabelIndex = i;
                                            minBoxIndex = labelIndex;
                                            minCameraDist = cameraDist;
                                        }
                                    }
                                }
                                else if (ns.getLevel(i) == maxNumLevels - 1)
                                {
                                    LabelFilteringEnum filtering = LabelFilteringEnum.NONE;
                                    _polygonOverlapUtil.setLabelFilteringOption(labelIndex, filtering);
                                }
                            }
                        }
                        labelIndex += 1;
                    }
                    boxIndex += numLabels;
                }
            }
            if (bComputeFinelyStaggeredLabels)
            {
                BarSeries ns = _getSeries(minSeriesIndex);
                ns.setLevel(minLabelIndex, ns.getLevel(minLabelIndex) + 1);
                LabelFilteringEnum filtering = LabelFilteringEnum.ALL;
                ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices(context, minLabelIndex);
                int maxNumLevels = ns.getMaxNumLevels();
                if (ns.getLevel(minLabelIndex) == maxNumLevels - 1)
                    filtering = LabelFilteringEnum.NONE;
                _polygonOverlapUtil.setBoundingBoxes(minBoxIndex, pVertices, filtering);
            }
            if (bRestart)
                _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
        }
                
        // Labels are laid out again at their final levels; if filtering is also on, the boxes are
        // rebuilt as one group per series for the filtering step below.
        if (bFitting)
        {
            if (bFiltering)
                _polygonOverlapUtil.clearBoundingBoxes();
            for (s = 0; s < numSeries; s++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(s);
                if (ns.getLabelTemplate() != null)
                {
                    ns.computeLabels(context, bFiltering);
                    if (bFiltering)
                    {
                        ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices();
                        _polygonOverlapUtil.addBoundingBoxes(pVertices, ns.getLabelFiltering());
                    }
                }
            }
        }
        
        // Filtering reads one result per labeled series, in series order, and passes it to that
        // series before its label geometry is built.
        if (bFiltering)
        {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            for (int seriesIndex = 0; seriesIndex < numSeries; seriesIndex++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(seriesIndex);
                if (ns.getLabelTemplate() != null)
                {
                    if (filterOutBoundingBoxes.elementAt(boxIndex) != null)
                        ns.setFilterOutLabels((boolean[]) filterOutBoundingBoxes.elementAt(boxIndex));
                    else
                        ns.setFilterOutLabels(null);
                    boxIndex++;
                    ns.generateLabelField();
                }
            }
        }
        else
        {
			for (s = 0; s < numSeries; s++) 
			{
				BarSeries ns = (BarSeries) theSeries.elementAt(s);
				if (ns.getLabelTemplate() != null)
					ns.generateLabelField();
            }
        }
        
		// The chart-level SVG string is generated after every series and bar has registered its
		// data.
		if(_svgParser.isUsingSVG())
		{
		    try
		    {
    		    String svgString = _svgParser.getSVGChartString();
    				
    		    if(_debugSVG)
    		    {
    		        System.err.println("** chart *****************************");
    		        System.err.println(svgString);
    		        System.err.println("**************************************");
    		    }
    
    		    this.getSceneNodeAttributes().setSVGFormat(svgString);
            }
            catch(java.lang.Error e)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        13,
                        e.getMessage());   
            }
        }
	}
 // input value axis map; used to convert data values to coordinates


 	/**
	* Return a coordinate for an real number
	*/
	private float _convertHeightToCoordinate(	double height) {
		// Numeric maps turn the height into a coordinate, and a null result gives
		// Float.NEGATIVE_INFINITY, which callers test to drop the bar. Without a map, or with a
		// non-numeric one whose values were already mapped on load, the height is used as the
		// coordinate.
		float coordinate;
		if (_inputValueAxisMap.isConnected()) {
			IAxisMap mapLocal = _inputValueAxisMap.getSource().getAxisMap();
			if (mapLocal == null || !isAxisMapNumeric(mapLocal)){   
				coordinate = (float) height;
			}
			else {
				ArrayDouble locArr = new ArrayDouble(new Dimensions(1));
				locArr.setValue(0, height);
	  
				IAxisMap.ArrayResult result = _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates(locArr, null);
				if (result.getNullMask() != null && result.getNullMask().hasNullValues()) {
					coordinate = Float.NEGATIVE_INFINITY;
				}
				else {
					ArrayFloat heightArrResult = (ArrayFloat) result.getResultArray();
					coordinate = heightArrResult.getValue(0);
				}
			}
		} else {
			coordinate = (float) height;
		}
		return coordinate;
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells.
	*/
	private void computeCellInfo(	FieldAdapter inputFld, int componentIdx) {
		// Order: crossover coordinate, its clamping, the data range across all series, inclusion
		// of the crossover, nice limits, value-axis coordinates, the bar start y, and last the
		// cell sizes for the mesh type.
		MeshAdapter mesh = new MeshAdapter();
		DataArrayAdapter coordinates = new DataArrayAdapter();
		DataArrayAdapter tmpDataArray = new DataArrayAdapter();
		IAxisMap valueMap = null;

		inputFld.getMesh(mesh);
		mesh.getCoordinates(coordinates);

		double startYPlacement = 0.0, endYPlacement = 0.0;
		ChartTypeEnum  chartType = getType();

		if (_inputValueAxisMap.isConnected()) {
			valueMap = _inputValueAxisMap.getSource().getAxisMap();
		}

		// determine _crossOverCoordinate
		_crossOverCoordinate = 0.0;	// default
		// A user-set Number crossover is a coordinate as is; with a non-numeric map the value goes
		// through the map, and a null result keeps the default 0.0.
		if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
			if ((valueMap == null) || isAxisMapNumeric(valueMap)) {
				// value is a coordinate
				if (_crossOverValue.getValue() instanceof java.lang.Number) {
					_crossOverCoordinate = (( Number) _crossOverValue.getValue()).doubleValue();
				}
			}
			else {
				IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(ArrayUtil.createArrayFromScalar(_crossOverValue.getValue()), null);
				if ((result.getNullMask() == null) ||
					 !result.getNullMask().hasNullValues()) {
					ArrayFloat coordArr = (ArrayFloat) result.getResultArray();
					_crossOverCoordinate = coordArr.getValue(0);
				}
			}
		}

		// place CrossOverCoordinate within range of coordinate axis

		if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
			ArrayDouble ext = new ArrayDouble(valueMap.getCoordinateExtents());

			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				if (_crossOverCoordinate < ext.getValue(0)) {
					_crossOverCoordinate = ext.getValue(0);
				}

				if (_crossOverCoordinate > ext.getValue(1)) {
					_crossOverCoordinate = ext.getValue(1);
				}
			} else {
				_crossOverCoordinate = ext.getValue(0);
			}
		}

		// STACK adds the negative minima and positive maxima of all series. Example: series
		// extents [-2, 3] and [1, 4] give -2 and 7.
		if (chartType == ChartTypeEnum.STACK) {
			for (int idx = 0; idx < theSeries.size(); idx++) {
				ArrayFloat dataArrayExt = null;

				inputFld.getNodeData(((BarSeries)theSeries.elementAt(idx)).getValueIndex(),
									 tmpDataArray);

				_dataType = tmpDataArray.getDataClass();
				// Verify map is connected and not numeric 
				if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
					IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(tmpDataArray.getValues(), tmpDataArray.getNullMask());
					ArrayFloat coors = (ArrayFloat) result.getResultArray();
					DataArray mappedDataArray = new DataArray(coors);
					mappedDataArray.setNullMask(result.getNullMask());
					if (mappedDataArray.getExtents() != null) {
						dataArrayExt = new ArrayFloat(mappedDataArray.getExtents());
					}
				}
				else {	
					dataArrayExt = new ArrayFloat(tmpDataArray.getExtents());
				}

				// dataArrayExt could be null if there are no data values to render
				if (dataArrayExt != null && dataArrayExt.getNumValues() > 0) {
					if (dataArrayExt.getValue(0) < 0.0) {
						startYPlacement += dataArrayExt.getValue(0);
					}
					if (dataArrayExt.getValue(1) > 0.0) {
						endYPlacement += dataArrayExt.getValue(1);
					}
				}
			}
		} else {
			// Other types take the union of the series extents. Example: [-2, 3] and [1, 4] give
			// -2 and 4.
			for (int idx = 0; idx < theSeries.size(); idx++) {
				ArrayFloat dataArrayExt = null;

				inputFld.getNodeData(((BarSeries)theSeries.elementAt(idx)).getValueIndex(),
									 tmpDataArray);
				_dataType = tmpDataArray.getDataClass();

				if (valueMap != null && !(isAxisMapNumeric(valueMap))) {
					IAxisMap.ArrayResult result = valueMap.mapValuesToCoordinates(tmpDataArray.getValues(), tmpDataArray.getNullMask());
					ArrayFloat coors = (ArrayFloat) result.getResultArray();
					DataArray mappedDataArray = new DataArray(coors);
					mappedDataArray.setNullMask(result.getNullMask());
					if (mappedDataArray.getExtents() != null) {
						dataArrayExt = new ArrayFloat(mappedDataArray.getExtents());
					}
				}
				else {   
					dataArrayExt = new ArrayFloat(tmpDataArray.getExtents());
				}

				// union of the series extents
				if (dataArrayExt != null && dataArrayExt.getNumValues() > 0) {
					if (idx == 0) {
						startYPlacement = dataArrayExt.getValue(0);
						endYPlacement = dataArrayExt.getValue(1);
					} else {
						if (dataArrayExt.getValue(0) < startYPlacement) {
							startYPlacement = dataArrayExt.getValue(0);
						}
						if (dataArrayExt.getValue(1) > endYPlacement) {
							endYPlacement = dataArrayExt.getValue(1);
						}
					}
				}
			}

			// PERCENT replaces the range with -100 or 0 and 0 or 100 depending on sign: [-2, 4]
			// becomes [-100, 100], [1, 4] becomes [0, 100].
			if (chartType == ChartTypeEnum.PERCENT) {
				_dataType = double.class;

				if (startYPlacement < 0.0) {
					startYPlacement = -100.0;
				} else {
					startYPlacement = 0.0;
				}

				if (endYPlacement > 0.0) {
					endYPlacement = 100.0;
				} else {
					endYPlacement = 0.0;
				}
			}
		}

		// account for position of bar, not just bar height
		if (_crossOverCoordinate < startYPlacement) {
			startYPlacement = _crossOverCoordinate;
		}
		if (_crossOverCoordinate > endYPlacement) {
			endYPlacement = _crossOverCoordinate;
		}

		_minDataExt = startYPlacement;
		_maxDataExt = endYPlacement;

		// If no axis map is connected, set extents to nice values
		if (valueMap == null) {
			double[] extentsLocal = {
				startYPlacement, endYPlacement
			};
			double[] niceExtents = Common.niceLimits(extentsLocal);
			_minDataExt = niceExtents[0];
			_maxDataExt = niceExtents[1];
		}

		// if no axis map, min & max coords are the same as min & max data extents
		if (valueMap != null) {
		  ArrayFloat locArr = valueMap.getCoordinateExtents();
		  _minValueAxisCoord = locArr.getValue(0);
		  _maxValueAxisCoord = locArr.getValue(1);
		}
		else {
		  _minValueAxisCoord = _minDataExt;
		  _maxValueAxisCoord = _maxDataExt;
		}


		// Stacked types start at 0 and rely on per-bar offsets; a numeric map turns the crossover
		// or range minimum into a coordinate; otherwise a user crossover above the range start is
		// used, and the range minimum in all other cases.
		if (chartType == ChartTypeEnum.STACK ||
			chartType == ChartTypeEnum.PERCENT) {
			_cellStartY = 0.0;
		} else if (valueMap != null && isAxisMapNumeric(valueMap)){
			double value;

			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				value = _crossOverCoordinate;
			} else {
				value = _minDataExt;
			}
			Dimensions dims = new Dimensions(1);
			ArrayDouble locArr = new ArrayDouble(dims);
			locArr.setValue(0, value);
	
			IAxisMap.ArrayResult result = _inputValueAxisMap.getSource().getAxisMap().mapValuesToCoordinates(locArr, null);
			ArrayFloat coors = (ArrayFloat) result.getResultArray();
			_cellStartY = coors.getValue(0);
		}
		else {
			if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				if (_crossOverCoordinate > startYPlacement) {
					_cellStartY = _crossOverCoordinate;
				} else {
					_cellStartY = _minDataExt;
				}
			} else {
				_cellStartY = _minDataExt;
			}
		}

		PointFloat3 min = _extents.getValue(0);
		PointFloat3 max = _extents.getValue(1);

		// Uniform meshes space cells evenly: x extents 0 to 10 with 6 points give a cell width of
		// 2. A single point gives width 1.
		if (_meshType == MeshTypeEnum.UNIFORM) {
			if (_numDims == 1) {
				if (_inDims.getDimension(0) <= 1) {
					_cellWidth = 1.0;
				} else {
					// space bars evenly along the extents
					_cellWidth = (max.getValue(0) - min.getValue(0)) /(( double) (_inDims.getDimension(0) - 1));
				}

				_cellDepth = _cellWidth;
				_cellHeight = 0;
				_cellStartX = min.getValue(0);
				_cellStartZ = 0;
			}
			else if (_numDims == 2) {
				if (_inDims.getDimension(0) <= 1) {
					_cellWidth = 1.0;
				} else {
					_cellWidth = (max.getValue(0) - min.getValue(0)) /(( double) (_inDims.getDimension(0) - 1));
				}
				if (_inDims.getDimension(1) <= 1) {
					_cellDepth = 1.0;
				} else {
					_cellDepth = (max.getValue(1) - min.getValue(1)) /(( double) (_inDims.getDimension(1) - 1));
				}

				_cellHeight = 0;
				_cellStartX = min.getValue(0);
				_cellStartZ = min.getValue(1);
			}
		}
		else if (_meshType == MeshTypeEnum.RECTILINEAR || _meshType == MeshTypeEnum.CURVILINEAR) {
			RectilinearCellSizeEnum cellSize = getRectilinearCellSize();

			if (cellSize == RectilinearCellSizeEnum.MINIMUM) {
				computeCellInfoRectilinearMinimum(coordinates,
												  min, max);
			}
			else if (cellSize == RectilinearCellSizeEnum.FIVE_PERCENT) {
				computeCellInfoRectilinearPercent(coordinates,
												  min, max);
			}
		} else {
			// Unstructured meshes use 5% of the x and y extents, with 1.0 when an extent is zero.
			_cellWidth = (max.getValue(0) - min.getValue(0)) * 0.05;

			if(_cellWidth == 0.0)
				_cellWidth = 1.0;

			_cellDepth = (max.getValue(1) - min.getValue(1)) * 0.05;

			if(_cellDepth == 0.0)
				_cellDepth = 1.0;

			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);

			if (chartType == ChartTypeEnum.STACK ||
				chartType == ChartTypeEnum.PERCENT) {
				_cellStartY = 0.0;
			}
		}
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells where the
	* rectilinear cells are the maximal size such that they do not overlap.
	*/
	private void computeCellInfoRectilinearMinimum(	DataArrayAdapter coordinates,
													PointFloat3 min,
													PointFloat3 max)
	{
		// Cell size is the smallest positive gap between neighbouring points, so bars do not
		// overlap. Example: x coordinates 0, 1, 3, 3.5 give gaps 1, 2 and 0.5, so the width is
		// 0.5.
		double spacing;

		if (_numDims == 1) {
			ArrayPointFloat3 points = new ArrayPointFloat3(coordinates.getValues());

			if (_inDims.getDimension(0) <= 1) {
				_cellWidth = 1.0;
			} else {
				_cellWidth = Math.abs(points.getValue(0).getValue(0) - points.getValue(1).getValue(0));

				for (int idx = 1; idx < _inDims.getDimension(0) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx).getValue(0) - points.getValue(idx + 1).getValue(0)  );

					if (spacing > 0 && spacing < _cellWidth) {
						_cellWidth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellWidth == 0.0)
				_cellWidth = 1.0;

			_cellDepth = _cellWidth;
			_cellHeight = 0;
			_cellStartX = 0;
			_cellStartZ = 0;
		}
		else if (_numDims == 2) {
			ArrayPointFloat3 points = new ArrayPointFloat3(coordinates.getValues());

			if (_inDims.getDimension(0) <= 1) {
				_cellWidth = 1.0;
			} else {
				_cellWidth = Math.abs(points.getValue(0).getValue(0) - points.getValue(1).getValue(0));

				for (int idx = 1; idx < _inDims.getDimension(0) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx).getValue(0) - points.getValue(idx + 1).getValue(0)  );

					if (spacing > 0 && spacing < _cellWidth) {
						_cellWidth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellWidth == 0.0) {
				_cellWidth = 1.0;
			}

			if (_inDims.getDimension(1) <= 1) {
				_cellDepth = 1.0;
			} else {
				// The depth is the smallest non-zero gap in y between the first points of
				// consecutive rows, taken over the dims[1] rows.
				int rowLength = _inDims.getDimension(0);
				// Depth compares the first point of each row, rowLength points apart, using their
				// y values.
				_cellDepth = Math.abs(points.getValue(0).getValue(1) - points.getValue(rowLength).getValue(1));

				for (int idx = 1; idx < _inDims.getDimension(1) - 1; idx++) {
					spacing = Math.abs(points.getValue(idx * rowLength).getValue(1) - points.getValue((idx + 1) * rowLength).getValue(1)  );

					if (spacing > 0 && spacing < _cellDepth) {
						_cellDepth = spacing;
					}
				}
			}

			// Need to make sure the resulting cell size is not 0.0. If it is
			// set it back to 1.0 to make sure something is drawn.
			if(_cellDepth == 0.0) {
				_cellDepth = 1.0;
			}

			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);
		}
	}

	/**
	* Private method; compute the geometric properties of a cell which are used to create the cells where the
	* rectilinear cells are 5% of the data extents.
	*/
	private void computeCellInfoRectilinearPercent(	DataArrayAdapter coordinates,
													PointFloat3 min,
													PointFloat3 max)
	{
		// Cells are 5% of the extents; 1D data reuses the width as the depth.
		_cellWidth = (max.getValue(0) - min.getValue(0)) * 0.05;

		if (_numDims == 1) {
			_cellDepth = _cellWidth;
			_cellHeight = 0;
			_cellStartX = 0;
			_cellStartZ = 0;
		}
		else if (_numDims == 2) {
			_cellDepth = (max.getValue(1) - min.getValue(1)) * 0.05;
			_cellHeight = 0;
			_cellStartX = min.getValue(0);
			_cellStartZ = min.getValue(1);
		}
	}

    /**
     * BarRadii is a bar position and scale utility class
     */
    public class BarRadii {
        /**
         * Half sizes of a bar, used as radii by the builders: width and depth at its base and at
         * its top. Top values stay 0 unless computed for a tapered style.
         */
        private double _botWidth = 0.0;
        private double _botDepth = 0.0;
        private double _topWidth = 0.0;
        private double _topDepth = 0.0;

        public void		setBotWidth(double b)
        {
            _botWidth = b;
        }
        public double 	getBotWidth()
        {
            return _botWidth;
        }

        public void		setBotDepth(double b)
        {
            _botDepth = b;
        }
        public double 	getBotDepth()
        {
            return _botDepth;
        }

        public void		setTopWidth(double b)
        {
            _topWidth = b;
        }
        public double 	getTopWidth()
        {
            return _topWidth;
        }

        public void		setTopDepth(double b)
        {
            _topDepth = b;
        }
        public double 	getTopDepth()
        {
            return _topDepth;
        }

    }

    /**
     * computePositionAndAttributes is called once per bar (series and index) and computes the bars final position, height, and possibly color
     * If this function returns null, it means that the bar generated is invalid (probably because of null data or out of range height)
     */
    private BarPositionAndAttribs computePositionAndAttributes(FieldAdapter field, int seriesIndex, int valueIndex, int itemIndex) {

        // Returns null for a null value or a height the axis map cannot place; otherwise the bar's
        // base x and z, start y, top coordinate and optional color.
        MeshAdapter meshAdapter = new MeshAdapter();
        DataArrayAdapter coordAdapter = new DataArrayAdapter();
        field.getMesh(meshAdapter);
        meshAdapter.getCoordinates(coordAdapter);

        BarPositionAndAttribs attribs = new BarPositionAndAttribs();
        // Flattened index into the per-value arrays for this category and row.
        int index = 0; //this index is used to query any array data that is solely dependent on itemIndex

        //first find the final x,z position using the mesh data
        ChartTypeEnum type = getType();
        TaperStyleEnum taper = getTaperStyle();
        double widthScale = getWidthScale();
        getDepthScale();
        double widthOffset = getWidthOffset();
        double depthOffset = getDepthOffset();
        double overlapScale = getOverlapScale();
        // Uniform meshes place bars from the cell start: start 0, width 2, category 3 and offset
        // 0.25 give x = 6.5. Other meshes read the coordinate itself, and unstructured data uses
        // mesh y as chart z.
        if(_meshType == MeshTypeEnum.UNIFORM) {
            attribs.setX(_cellStartX + (_cellWidth * valueIndex) + (widthOffset * _cellWidth));
            if(_numDims == 1) {
                attribs.setZ(_cellStartZ - (depthOffset * _cellDepth));
                index = valueIndex;

            } else if (_numDims == 2) {
                attribs.setZ(_cellStartZ + (_cellDepth * itemIndex) - (depthOffset * _cellDepth));
                index = (itemIndex * _inDims.getDimension(0)) + valueIndex;
            }
            // handle rectilinear and curvilinear cases
        } else if (_meshType == MeshTypeEnum.RECTILINEAR || _meshType == MeshTypeEnum.CURVILINEAR) {
            ArrayPointFloat3 positions = new ArrayPointFloat3(coordAdapter.getValues()); //get the positions array
            if(_numDims == 1) {
                attribs.setX(positions.getValue(valueIndex).getValue(0) + (widthOffset * _cellWidth));
                attribs.setZ(_cellStartZ - (depthOffset * _cellDepth));
                index = valueIndex;
            } else if(_numDims == 2) {
                index = (itemIndex * _inDims.getDimension(0)) + valueIndex;
                attribs.setX(positions.getValue(index).getValue(0) + (widthOffset * _cellWidth));
                attribs.setZ(positions.getValue(index).getValue(1) - (depthOffset * _cellDepth));
            }
        } else {
            ArrayPointFloat3 positions = new ArrayPointFloat3(coordAdapter.getValues()); //get the positions array
            attribs.setX(positions.getValue(valueIndex).getValue(0) + (widthOffset * _cellWidth));
            attribs.setZ(positions.getValue(valueIndex).getValue(1) - (depthOffset * _cellDepth));
            index = valueIndex;
        }

        //skip null values
        if(_nullMask != null && _nullMask.getNull(index)) {
            return null;
        }
        double height = _heightData.getValue(index); 															//the height of this array element
        int numSeries = theSeries.size();
        // Clustered bars split widthScale * cellWidth among the series. Example: cell width 2,
        // scale 0.5 and two series give bar width 0.5 and centers at x - 0.25 and x + 0.25;
        // overlapScale 0.5 narrows the step so series 1 sits at x + 0.125.
        if(type == ChartTypeEnum.CLUSTER && numSeries != 1) {
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
            double clusteredWidth = widthScale * _cellWidth; 													//actual total width available to all clustered bars
            double quanta = 0.5*clusteredWidth; 																//half of the clustered width around the 'current' x position
            double barWidth = clusteredWidth/numSeries; 														//bar width
            double cX = attribs.getX();
            double finalX = 0.0;
            if (overlapScale == 0.0) {
                finalX = (cX - quanta) + ((barWidth * seriesIndex) + (0.5*barWidth)); 																		//set the x position of the series
            }
            else {
                double overlappedWidth = barWidth*overlapScale;
                finalX = (cX - quanta) + ((barWidth-overlappedWidth) * seriesIndex) + ((barWidth+overlappedWidth) * 0.5f);
            }

            attribs.setX(finalX);
        } else if(type == ChartTypeEnum.CLUSTER) { 																//clustered without series
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
        }
        else if(type == ChartTypeEnum.STACK) {
            float finalZ = 0.0f;
            double finalStartingY = 0.0;
            if(height < 0.0) {
                finalStartingY = _negOffsetData.getValue(index);
                finalZ = _convertHeightToCoordinate(_negOffsetData.getValue(index));
            }
            else {
                finalStartingY = _posOffsetData.getValue(index);
                finalZ = _convertHeightToCoordinate(_posOffsetData.getValue(index));
            }

            if(finalZ == Float.NEGATIVE_INFINITY) {
                finalZ = 0.0f;
                finalStartingY = 0.0;
            }
            attribs.setY(finalZ); 																	//set the starting y position to the final offset location
            float sScaledHeight = _convertHeightToCoordinate(finalStartingY + height); 															//generate actual scaled height from offset position + height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 		// scaled height is invalid
            attribs.setHeight(sScaledHeight); 														//apply scaled height
        }
        else if(type == ChartTypeEnum.PERCENT) {

            // we set the offset and render for the base value before adding or subtracting height, otherwise everything is above 0
            double finalScaledOffset = 0.0;
            double finalScaledHeight = 0.0;
            double basePointA = 0.0;
            double basePointB = 0.0;
            double unScaledOffsetY = 0.0;

            double totalPosL = 0.0;
            double totalNegL = 0.0;

            //open up the accumulated height array to determine which heights to use when scaling this meshIndex
            if(taper == TaperStyleEnum.MAX) {
                totalPosL = _totalPosMax;
                totalNegL = _totalNegMin;
            } else {
                totalPosL = _totalPosHeightData.getValue(index);
                totalNegL = _totalNegHeightData.getValue(index);
            }

            // calculate the offset and height for the change in the finalScaledHeight
            if(totalPosL - totalNegL == 0.0) {
                // An empty column span leaves both base points at 0.
            } else if(height < 0.0) {
                basePointA = (-1.0 * Math.abs((_negOffsetData.getValue(index)/(totalPosL-totalNegL))*100.0)); //calculate base point (position)
                basePointB = basePointA - Math.abs((height/(totalPosL-totalNegL))*100.0); //calculate top (basePointA+height) position
            } else {
                basePointA = ((_posOffsetData.getValue(index)/(totalPosL-totalNegL))*100.0);
                basePointB = basePointA + ((height/(totalPosL-totalNegL)) * 100.0);
            }

            // convert to offset and scaled height
            unScaledOffsetY = basePointA;
            finalScaledOffset = _convertHeightToCoordinate(unScaledOffsetY);
            if(finalScaledOffset == Float.NEGATIVE_INFINITY) finalScaledOffset = 0.0;
            attribs.setY(finalScaledOffset);
            // The top is clamped to ±100 before conversion.
            if(basePointB < -100.0) basePointB = -100.0;
            else if(basePointB > 100.0) basePointB = 100.0;
            finalScaledHeight = _convertHeightToCoordinate(basePointB);
            if(finalScaledHeight == Float.NEGATIVE_INFINITY) return null;
            attribs.setHeight(finalScaledHeight);
        }
        else if(type == ChartTypeEnum.GRID) { 																//one row per series
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
            double zVal = _cellStartZ - ((_cellDepth*seriesIndex) + (depthOffset*_cellDepth));
            attribs.setZ(zVal); //set depth
        }

        //get the color value
        BarSeries b = (BarSeries)theSeries.elementAt(seriesIndex);
        // A per-bar color comes from the color data at this flattened index, with its null state
        // kept for getColorValue.
        if(b.isColorIndexSetByUser()) {
            attribs.setDoColor(1);
            ArrayInt ix = new ArrayInt((new Dimensions(1)));
            ix.setValue(0,index);
            Array arr = _colorData.getValuesAtIndices(ix);
            NullMask null1 = null;
            if(_colorNull != null) null1 = _colorNull.getNullMaskAtIndices(ix);
            attribs.setColor(arr, null1);
        } else {
            attribs.setDoColor(0);
            attribs.setColor(null, null);
        }
        return attribs;
    }

    /**
     * Turns one bar's color data into a Color: through the series color map when it is set,
     * otherwise by reading the data directly as colors. A null value gives null, which makes
     * computeBar skip the shape; any failure is reported as code 8. White is the result when the
     * map is set but has no source or data map.
     */
    private Color getColorValue(int seriesIndex, Array data, NullMask mask) {
        Color c = new Color(255,255,255); //white color
        BarSeries b = (BarSeries)theSeries.get(seriesIndex);
        AttributeDataMap map = b.getColorMap();
        if(map.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            IDataMapSource mapSource = map.getValue();
            if(mapSource != null) {
                IDataMap dataMap = mapSource.getDataMap();
                if(dataMap != null) {
                    try {
                        IDataMap.Result mapResult = dataMap.mapValues(data, mask);
                        NullMask nullmask = mapResult.getNullMask();
                        Array colors = mapResult.getArray();
                        if(nullmask != null && nullmask.getNull(0) == true) {
                            c = null;
                        }
                        else {
                            ArrayColor colorData = new ArrayColor(colors);
                            c = colorData.getValue(0); //we just need to get the element at index 0
                        }
                    }
                    catch(Throwable err) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                                                     "Unsupported data type for color data with this color map.");
                    }
                }
            }
        }
        else {
            if(mask != null && mask.getNull(0) == true) {
                c = null;
            }
            else {
                try {
                    ArrayColor colorData = new ArrayColor(data);
                    c = colorData.getValue(0); //we just need to get the element at index 0
                }
                catch(Throwable err) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                                                 "Unsupported data type for color data with no color map.");
                }
            }
        }
        return c;
    }
    /**
     * computeBar is called once in the inner loop to generate bar geometries and labels if they should appear
     */
    private AttributeSceneNode computeBar(int seriesIndex, int valueIndex, int itemIndex,
                                          BarPositionAndAttribs attribs, String map, String label, Context context, int flattenedIndex) {

        // Temporary indices for various purposes
        double x = attribs.getX();
        // Bar geometry is built only on a full update, but SVG ids and labels are recorded on
        // every call so label-only updates still have them.
        double y = attribs.getY();
        double height = attribs.getHeight();
        double z = attribs.getZ();
        // Temporary for the current series
        BarSeries series = (BarSeries)theSeries.elementAt(seriesIndex);
        AttributeSceneNode node = null; // Node to add to the series

        // If using SVG, update the list of valid indices and flattened indices
        if (_svgParser.isUsingSVG() == true) {
            // Item indices are recorded only for series 0, so each category appears once in the
            // item list.
            _svgParser.addToItemIdList(seriesIndex, flattenedIndex);
            // item indices are recorded once, for the first series
            if (seriesIndex == 0) {
                _svgParser.addToItemIndexList(flattenedIndex);
            }
        }

        if(_updateAll == true) {
            Object categoryName = null;

            BarChartStyleEnum style = getStyle();
            getShowBorder();

            int doCol = attribs.getDoColor();
            Array color = attribs.getColor();
            NullMask colorNull = attribs.getColorNull();
            // Flattened data index used for the radii and recorded in the bar mapping; category 2
            // in row 1 of 4 categories gives 6.
            int argIndex = (itemIndex * _inDims.getDimension(0)) + valueIndex;
            BarRadii radii = computeRadii(argIndex,y,height);
            double baseWidth = radii.getBotWidth();
            double baseDepth = radii.getBotDepth();
            double topWidth = radii.getTopWidth();
            double topDepth = radii.getTopDepth();

            String svgString = null;
            if (_svgParser.isUsingSVG() == true) {
                addBarExtentsToSVGInterpreter(seriesIndex, flattenedIndex, context, attribs, baseWidth);

                try {
                    svgString = _svgParser.getSVGItemString(seriesIndex, flattenedIndex);
                    if (this._debugSVG == true) {
                        java.lang.System.err.println("****** item " + flattenedIndex + " ***********************");
                        java.lang.System.err.println(svgString);
                        java.lang.System.err.println("***************************************");
                    }
                }
                catch (java.lang.Error err) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,
                                                 err.getMessage());
                }
            }
            AxisOrderEnum axisOrder = getAxisOrder();

            // Build without bevels when the bevel style is NONE or the bevel width is zero
            boolean generatingWireframe = false;
            // No bevel style or a zero bevel width selects a builder without bevels.
            if ((getBevelStyle() == BevelStyleEnum.NONE) || (this._bevelWidth.getValue().floatValue() == 0.0f)) {
                generatingWireframe = true;
            }

            IBeveledShapes beveledShapes = BeveledShapesFactory.createBeveledShapesBuilder(generatingWireframe);
            Matrix4x4 matrix = this._matrix.getMatrix();
            beveledShapes.setTesselations(this._bevelQuality.getValue().intValue());
            beveledShapes.SetAxisOrder(axisOrder);
            beveledShapes.setScaleMatrix(matrix);
            if (doCol != 0) {
                beveledShapes.setColor(color, colorNull);
            }
            boolean generatedFakeBevels = false;
            beveledShapes.setBevelMode(BeveledShapes.BevelMode.ALL, true);
            boolean smoothBevels = (getBevelStyle() != BevelStyleEnum.FLAT);
            beveledShapes.setBevelSmooth(smoothBevels);
            if (getShowBorder() == true) {
                beveledShapes.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
            }
            // Straight styles use the base radii for the top as well; tapered styles use the
            // computed top radii, which may be 0.
            if ((style == BarChartStyleEnum.RECTANGLE) || (style == BarChartStyleEnum.BOX) || (style == BarChartStyleEnum.CYLINDER)) {
                beveledShapes.setDimensions(x,y,height,z,baseWidth,baseDepth,baseWidth,baseDepth);
            }
            else if ((style == BarChartStyleEnum.TRIANGLE) || (style == BarChartStyleEnum.PYRAMID) || (style == BarChartStyleEnum.CONE)) {
                beveledShapes.setDimensions(x,y,height,z,baseWidth,baseDepth,topWidth,topDepth);
            }
            // Bevel width falls to 0 for style NONE whatever the attribute holds.
            double bevelWidth = ((getBevelStyle() == BevelStyleEnum.NONE) ? 0.0f : this._bevelWidth.getValue().floatValue());

            // For CUSTOMSHAPE, use a BarChartBarNode to create the object, else use beveled geometry.
            if (style == BarChartStyleEnum.CUSTOMSHAPE) {
                // Custom shapes copy the series template or, failing that, the chart's; with
                // neither, no node is made and the bar gets no mapping.
                BarChartBarNode barChartBarNode = null;
                // First choice: node from series
                if (series.hasShapes() == true) {
                    barChartBarNode = (BarChartBarNode)(new BarChartBarNode(series.getBarChartBarNode()));
                }
                // Second choice: node from just the bar chart
                else if (m_barChartBarNode != null) {
                    barChartBarNode = (BarChartBarNode)(new BarChartBarNode(m_barChartBarNode));
                }
                else {
                    // No bar node to copy, so this bar is not drawn.
                    return null;
                }

                if (barChartBarNode != null) {
                    // Set the transform to move the node to the correct location
                    PointFloat3 translatePoint = new PointFloat3((float)x, (float)y, (float)z);
                    Matrix4x4 translate = Matrix4x4.createTranslation(translatePoint);
                    barChartBarNode.setAxisOrder(axisOrder);
                    barChartBarNode.setTransform(translate);
                    barChartBarNode.setScaleMatrix(this._matrix.getMatrix());

                    // Set the width, depth, height
                    double width = 2.0 * baseWidth;
                    double depth = 2.0 * baseDepth;
                    double barHeight = height - y;
                    barChartBarNode.setWidth(width);
                    barChartBarNode.setDepth(depth);
                    barChartBarNode.setHeight(barHeight);
                    barChartBarNode.update();
                    node = barChartBarNode;
                }
            }
            else {
                if ((style == BarChartStyleEnum.RECTANGLE) || (style == BarChartStyleEnum.TRIANGLE)) {
                    // Rectangles without per-bar colors use the series surface color; a null color
                    // builds no rectangle, though the node is still made from the builder's field.
                    Color rectColor = (doCol != 0) ? getColorValue(seriesIndex, color, colorNull) : series.getSurfaceColor();
                    if (rectColor != null) {
                        beveledShapes.generateRectangle(rectColor, bevelWidth, false, true);
                    }
                    if (generatingWireframe == false) {
                        beveledShapes.setRenderMode(BeveledShapes.RenderMode.FAKE_BEVELS, true);
                        generatedFakeBevels = true;
                    }
                }
                else if ((style == BarChartStyleEnum.BOX) || (style == BarChartStyleEnum.PYRAMID)) {
                    beveledShapes.generateTruncatedPyramid(bevelWidth, true, true);
                }
                else if ((style == BarChartStyleEnum.CONE) || (style == BarChartStyleEnum.CYLINDER)) {
                    beveledShapes.generateCylinder(bevelWidth, true, true);
                }

                // Wrap the Field object with a GeometrySceneNode.
                node = new GeometrySceneNode(beveledShapes.getField());
                // Undo the chart scale on the node
                Matrix4x4 chartMatrix = this._matrix.getMatrix();
                double scaleX = chartMatrix.getXScale();
                double scaleY = chartMatrix.getYScale();
                double scaleZ = chartMatrix.getZScale();
                scaleX = scaleX == 0.0 ? 1.0 : scaleX;
                scaleY = scaleY == 0.0 ? 1.0 : scaleY;
                scaleZ = scaleZ == 0.0 ? 1.0 : scaleZ;
                Matrix4x4 reciprocal = new Matrix4x4();
                reciprocal.setValue(0,0, 1/scaleX);
                reciprocal.setValue(1,1, 1/scaleY);
                reciprocal.setValue(2,2, 1/scaleZ);
                node.getSceneNodeAttributes().getMatrix().setMatrix(reciprocal);
            }
            // If there is an image map to add, add it to the node
            if (map != null) {
                node.getSceneNodeAttributes().setImageMapArea(map);
            }
            // If there is an svg item to add, add it to the node
            if (svgString != null) {
                node.getSceneNodeAttributes().setSVGFormat(svgString);
            }
            // If we're using the fake bevels, we have to set our color map to null to get the right colors.
            if (generatedFakeBevels == true) {
                node.getMaterialAttributes().setColorMap(null);
            }

            // The child and its mapping are appended together, so child position i always pairs
            // with mapping entry i.
            series.addChild(node);
            series.addBarMapping(argIndex);
        }
        // Stacked labels always go above; other labels go above when the top reaches the crossover
        // coordinate, as judged by ComparePrecision.
        if(label != null) {
            if(_type.getValue() != ChartTypeEnum.STACK) series.addLabel((float)x,(float)height,(float)z, label, ComparePrecision.reallyIdenticalOrGreater(height, _crossOverCoordinate, 1.0));
            else series.addLabel((float)x,(float)height,(float)z, label, true);
        }
        // Return geometry
        return(node);
    }


    /**
     * Computes width and depth of base and top of bar for bar charts
     */
    private BarRadii                    computeRadii(int index, double botDataCoord, double topDataCoord) {
        // Radii are half sizes. Tapered shapes shrink linearly toward the base coordinate of the
        // stack end: top = bot * |top - base| / |base|.
        ChartTypeEnum                   type;
        BarChartStyleEnum               style;
        TaperStyleEnum                  taper;
        double                          sWidth;
        double                          sDepth;
        double                          OverlapScale;
        double                          BotWidth;
        double                          BotDepth;
        double                          TopWidth;
        double                          TopDepth;
        double                          tempcoord;
        BarRadii                        theRadii = new BarRadii();

        // Local snapshots of useful attributes
        type = getType();
        style = getStyle();
        taper = getTaperStyle();
        sWidth = getWidthScale();
        sDepth = getDepthScale();
        OverlapScale = getOverlapScale();

        // Compute values for cluster charts
        if(type == ChartTypeEnum.CLUSTER) {
            int seriesCount=theSeries.size();        //Number of bars per category

            // Compute width and depth of base of bar
            BotWidth = _cellWidth*sWidth/seriesCount*0.5;
            BotDepth = _cellDepth*sDepth*0.5;

            // Adjust width and depth for overlap
            if((OverlapScale!=0.0) && (seriesCount!=1)) {
                BotWidth = BotWidth+BotWidth*OverlapScale;
                BotDepth = BotDepth+BotDepth*OverlapScale;
            }
            theRadii.setBotWidth(BotWidth);
            theRadii.setBotDepth(BotDepth);

            // For tapered shapes, compute width and depth at top
            if( ((style==BarChartStyleEnum.TRIANGLE)||
                 (style==BarChartStyleEnum.PYRAMID)||
                 (style==BarChartStyleEnum.CONE)) &&
                 (taper==TaperStyleEnum.MAX)) {

                // Select base size for tapering the negative shapes
                if(_heightData.getValue(index) < 0.0) {
                    tempcoord = _convertHeightToCoordinate(_totalNegMin);

                    TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                    TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Select base size for tapering the positive shapes
                else {
                    tempcoord = _convertHeightToCoordinate(_totalPosMax);
                    TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                    TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }
        }
        // Compute values for stack charts
        else if(type == ChartTypeEnum.STACK) {
            // For non-tapered shapes, use the fixed width and depth
            if( (style!=BarChartStyleEnum.TRIANGLE)&&
                (style!=BarChartStyleEnum.PYRAMID)&&
                (style!=BarChartStyleEnum.CONE)) {
                theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            }
            else {
                double posBase, negBase;
                if(taper == TaperStyleEnum.MAX) {
                    posBase = _convertHeightToCoordinate(_totalPosMax);
                    negBase = _convertHeightToCoordinate(_totalNegMin);
                }
                else {
                    posBase = _convertHeightToCoordinate(_totalPosHeightData.getValue(index));
                    negBase = _convertHeightToCoordinate(_totalNegHeightData.getValue(index));
                }

                // First segment
                if(botDataCoord == 0.0) {
                    theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                    theRadii.setBotDepth(_cellDepth*sDepth*0.5);
                }
                // Consecutive negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    BotWidth = Math.abs((botDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // Consecutive positive segment
                else {
                    BotWidth = Math.abs((botDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // At the end of the stack
                if( (topDataCoord==posBase)||
                    (topDataCoord==negBase)) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                // Negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    TopWidth = Math.abs((topDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Positive segment
                else {
                    TopWidth = Math.abs((topDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }
        }
        // Compute values for percent charts
        else if(type == ChartTypeEnum.PERCENT) {
            // For non-tapered shapes, use the fixed width and depth
            if( (style!=BarChartStyleEnum.TRIANGLE)&&
                (style!=BarChartStyleEnum.PYRAMID)&&
                (style!=BarChartStyleEnum.CONE)) {
                theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            }
            // For tapered shapes, taper toward the end of the stack
            else {
                double posBase, negBase;

                if(taper == TaperStyleEnum.MAX) {
                    posBase = _convertHeightToCoordinate(_totalPosMax/(_totalPosMax-_totalNegMin)*100.0);
                    negBase = _convertHeightToCoordinate(_totalNegMin/(_totalPosMax-_totalNegMin)*100.0);
                }
                else {
                    posBase = _convertHeightToCoordinate(_totalPosHeightData.getValue(index)/(_totalPosHeightData.getValue(index)-_totalNegHeightData.getValue(index))*100.0);
                    negBase = _convertHeightToCoordinate(_totalNegHeightData.getValue(index)/(_totalPosHeightData.getValue(index)-_totalNegHeightData.getValue(index))*100.0);
                }

                // First segment
                if(botDataCoord == 0.0) {
                    theRadii.setBotWidth(_cellWidth*sWidth*0.5);
                    theRadii.setBotDepth(_cellDepth*sDepth*0.5);
                }
                // Consecutive negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    BotWidth = Math.abs((botDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // Consecutive positive segment
                else {
                    BotWidth = Math.abs((botDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    BotDepth = Math.abs((botDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setBotWidth(BotWidth);
                    theRadii.setBotDepth(BotDepth);
                }
                // At the end of the stack
                if(topDataCoord==posBase) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                if(topDataCoord==negBase) {
                    theRadii.setTopWidth(0.0);
                    theRadii.setTopDepth(0.0);
                }
                // Negative segment
                else if(_heightData.getValue(index) < 0.0) {
                    TopWidth = Math.abs((topDataCoord-negBase)/(negBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-negBase)/(negBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
                // Positive segment
                else {
                    TopWidth = Math.abs((topDataCoord-posBase)/(posBase/(_cellWidth*sWidth*0.5)));
                    TopDepth = Math.abs((topDataCoord-posBase)/(posBase/(_cellDepth*sDepth*0.5)));
                    theRadii.setTopWidth(TopWidth);
                    theRadii.setTopDepth(TopDepth);
                }
            }

        }
        else if(type == ChartTypeEnum.GRID) {
            // Compute base sizes
            theRadii.setBotWidth(_cellWidth*sWidth*0.5);
            theRadii.setBotDepth(_cellDepth*sDepth*0.5);
            // For tapered shapes using max tapering, compute width and depth at top
            if( (style==BarChartStyleEnum.TRIANGLE)||
                (style==BarChartStyleEnum.PYRAMID)||
                (style==BarChartStyleEnum.CONE)) {
                if(taper == TaperStyleEnum.MAX) {
                    if(_heightData.getValue(index) < 0.0) {
                        tempcoord = _convertHeightToCoordinate(_totalNegMin);

                        TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                        TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                        theRadii.setTopWidth(TopWidth);
                        theRadii.setTopDepth(TopDepth);
                    }
                    else {
                        tempcoord = _convertHeightToCoordinate(_totalPosMax);
                        TopWidth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotWidth()));
                        TopDepth = Math.abs((topDataCoord-tempcoord)/(tempcoord/theRadii.getBotDepth()));
                        theRadii.setTopWidth(TopWidth);
                        theRadii.setTopDepth(TopDepth);
                    }
                }
            }
        }
        return(theRadii);
    }
    /**
     * Validates component attributes.
     * Throws a <code>ComponentException</code> if an attribute value is invalid.
     */
    private void validateAttributes() {

        // Check overall chart type
        ChartTypeEnum type = getType();
        // Each invalid attribute throws with its code: 1 type, 2 style, 3 taper, 4 axis order.
        if(type != ChartTypeEnum.CLUSTER && type != ChartTypeEnum.STACK &&
           type != ChartTypeEnum.PERCENT && type != ChartTypeEnum.GRID) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1, "Invalid chart type specified");
        }
        // Check chart style type
        BarChartStyleEnum style = getStyle();
        if(style != BarChartStyleEnum.RECTANGLE && style != BarChartStyleEnum.TRIANGLE &&
           style != BarChartStyleEnum.BOX && style != BarChartStyleEnum.PYRAMID &&
           style != BarChartStyleEnum.CONE && style != BarChartStyleEnum.CYLINDER &&
           style != BarChartStyleEnum.CUSTOMSHAPE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2, "Invalid bar chart style specified");
        }
        // Check tapering style
        TaperStyleEnum taper = getTaperStyle();
        if(taper != TaperStyleEnum.CURRENT && taper != TaperStyleEnum.MAX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid bar chart taper style specified");
        }

        // Check axis order
        AxisOrderEnum axisType = getAxisOrder();
        if(axisType != AxisOrderEnum.YXZ        && axisType != AxisOrderEnum.XYZ &&
           axisType != AxisOrderEnum.XZY        && axisType != AxisOrderEnum.ZXY &&
           axisType != AxisOrderEnum.YZX        && axisType != AxisOrderEnum.ZYX) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "Invalid axis type specified");
        }
    }
/******************************************************************************
 * Validate the specified series.
/******************************************************************************/
    private void validateSeries(FieldAdapter field, int seriesIndex) {
        // Rejects a value index outside the node data arrays and a user-set color index outside
        // them with code 7.
        int heightIndex, colorIndex;
        BarSeries series;

    // Get the specified series
        series = (BarSeries)theSeries.elementAt(seriesIndex);

    // Get the height index
        heightIndex = series.getValueIndex();
        if(heightIndex < 0 || heightIndex >= _numData) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid Height Index");
        }

    // Check the color index if it has been set by the user
        colorIndex = series.getColorIndex();
        if(series.isColorIndexSetByUser() && (colorIndex < 0 || colorIndex >= _numData))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Invalid Color Index");
    }

    /**
     * Marks the captured state of the object as dirty and invalidates the axis maps.
     */
    public synchronized void markDirty() {
        // Axis maps depend on the captured state, so they are invalidated as well.
        _validAxisMaps = false;
        super.markDirty();
    }
    /**
     * Notifies the component that it needs to recompute something and invalidates the axis maps.
     * @param reason a text string giving some insight into the reason for the recompute request.
     */
    public synchronized void sendUpdateNeeded(String reason) {
        // Any update request also invalidates the axis maps.
        _validAxisMaps = false;
        super.sendUpdateNeeded(reason);
    }
    /**
     * Sets the source component for this object's specified input axis map.
     * @param source A reference to an <code>IAxisMapSource</code> providing the axis map.
     */
    public synchronized void setInputValueAxisMap(IAxisMapSource source) {
        // A new input map changes value mapping, so an update is requested.
        _inputValueAxisMap.setSource(source);
        sendUpdateNeeded();
    }
    /**
     * Connects the input value axis map to the specified source.
     * @param source A reference to an <code>IAxisMapSource</code> providing the axis map.
     */
    public synchronized void connectInputValueAxisMap(IAxisMapSource source) {
        // Same as setInputValueAxisMap, but through the proxy's connect.
        _inputValueAxisMap.connect(source);
        sendUpdateNeeded();
    }
    /**
     * Gets a reference to this object's specified output axis map source.
     * @return <code>AxisMapSource</code> object.
     */
    public synchronized AxisMapSource getOutputValueAxisMap() {
        // Returns the source even before updateAxisMaps has set a map on it.
        return _outputValueAxisMap;
    }
    /**
     * Gets a reference to this object's specified output axis map source.
     * @return <code>AxisMapSource</code> object.
     */
    public synchronized AxisMapSource getOutputSeriesAxisMap() {
        // The series map is only built for 1D data, so it may stay null.
        return _outputSeriesAxisMap;
    }
    /**
     * Resets the specified property, or all properties, to the default.
     * @param whichAttribute The property to reset, or ALL.
     */
    public synchronized void resetProperty(BarChartPropertyEnum whichAttribute) {
        // Both arrays are indexed by property ordinal minus the INPUT_FIELD ordinal, from
        // INPUT_FIELD to BEVEL_QUALITY; null slots stand for sources, and only the input field and
        // value axis map are cleared there. An update is sent only if a user-set attribute was
        // reset or a source cleared, and null arguments throw IllegalArgumentException.
        int                     i;
        int                     baseIndex;
        int                     lastIndex;
        int                     inputFieldIndex;
        boolean                 sendUpdate=false;
        boolean                 invalidateAxisMaps=false;

    // Check the argument
        if(!(whichAttribute instanceof BarChartPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        IAttribute attributes[] = {
           null, _type, _style, _taperStyle,
           _axisOrder, _crossOverValue, _widthScale, _widthOffset,
           _depthScale, _depthOffset, _overlapScale, _border,
           null, _imageMapTemplate, _imageMapNullString, _rectilinearCellSize,
           _bevelStyle, _bevelWidth, _bevelQuality
        };
        boolean affectsAxisMaps[] = {
           true, true, true, true,
           true, true, false, false,
           false, false, false, false,
           false, false, false, false,
           false, false, false
        };

        inputFieldIndex = BarChartPropertyEnum.INPUT_FIELD.getValue();
        if(whichAttribute == BarChartPropertyEnum.ALL) {
           baseIndex = BarChartPropertyEnum.INPUT_FIELD.getValue();
           lastIndex = BarChartPropertyEnum.BEVEL_QUALITY.getValue();
        }
        else {
           baseIndex = lastIndex = whichAttribute.getValue();
        }

        for(i = baseIndex; i <= lastIndex; i++) {
            if(attributes[i - inputFieldIndex] != null) {
                sendUpdate = sendUpdate || attributes[
                  i - inputFieldIndex].getLocalSourceMode()
                 == AttributeSourceModeEnum.SET_BY_USER;
                if(attributes[i - inputFieldIndex].getLocalSourceMode()
                   == AttributeSourceModeEnum.SET_BY_USER) {
                   invalidateAxisMaps = invalidateAxisMaps
                                     || affectsAxisMaps[i - inputFieldIndex];
                }
                attributes[i - inputFieldIndex].resetValue();
                }
            else {
                if(i == BarChartPropertyEnum.INPUT_FIELD.getValue())
                {
                    sendUpdate = true;
                    invalidateAxisMaps = invalidateAxisMaps
                                      || affectsAxisMaps[i - inputFieldIndex];
                    _inputField.setSource(null);
                }
                else if(i
                        == BarChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()) {
                    sendUpdate = true;
                    invalidateAxisMaps = invalidateAxisMaps
                                      || affectsAxisMaps[i - inputFieldIndex];
                    _inputValueAxisMap.setSource(null);
                }
            }
        }
        if(invalidateAxisMaps) {
            _validAxisMaps = false;
        }
        if(sendUpdate) {
            sendUpdateNeeded();
        }
        return;
    }
    /**
     * Updates both the <code>ValueAxisMapSource</code> and <code>SeriesAxisMapSource</code> captured states.
     */
    public synchronized void updateAxisMaps() {

    // If there is no field do nothing.
        IFieldSource input = _inputField.getSource();
        // Returns early without a field or when the maps are still valid; outputs are cleared
        // first, so a failure below leaves both null and the flag false.
        if (input == null){
            return;
        }
        IField field = input.getField();
        if(field == null) {
            return;
        }

        // We are currently updated, don't update again!
        if(_validAxisMaps) {
            return;
        }

        int numSeries=theSeries.size();

        // Clear contents until validated
        _outputValueAxisMap.setAxisMap(null);
        _outputSeriesAxisMap.setAxisMap(null);

        // Validate attributes
        validateAttributes();
        // The same field facts and cell computation as drawing run here, overwriting shared fields
        // that compute also uses.
        FieldAdapter adapter = new FieldAdapter(field);

        // Get information about the input field
        getInputFieldInfo(adapter);

        // Validate series' settings.
        for(int index = 0;index < numSeries;index++)
            validateSeries(adapter, index);

        // Compute cell information
        computeCellInfo(adapter, numSeries);

        // Generate value axis map based on data
        if(_inputValueAxisMap.isConnected() && _inputValueAxisMap.getSource().getAxisMap()!=null) {
            _outputValueAxisMap.setAxisMap(_inputValueAxisMap.getSource().getAxisMap());
        }
        else {
            // Use BigDecimal if that's what data uses
            Array latticeArray;

            // BigDecimal data gets a BigDecimal lattice so axis labels keep that type; other data
            // uses doubles.
            if(_dataType==BigDecimal.class) {
                BigDecimal bdMDE = new BigDecimal(_minDataExt);
                BigDecimal bdMxde = new BigDecimal(_maxDataExt);
                BigDecimal be[] = new BigDecimal[2];
                be[0] = bdMDE;
                be[1] = bdMxde;
                latticeArray = new ArrayBigDecimal(be);
            }
            else {
                double e[] = new double[2];
                e[0] = _minDataExt;
                e[1] = _maxDataExt;
                latticeArray = new ArrayDouble(e);
            }

            float ld[] = new float[2];
            ld[0] = (float)_minDataExt;
            ld[1] = (float)_maxDataExt;
            ArrayFloat latticeData = new ArrayFloat(ld);

            LinearAxisMapImpl valueAxisMap = new LinearAxisMapImpl(latticeArray, latticeData, _currencyFormat);
            _outputValueAxisMap.setAxisMap(valueAxisMap);
        }

        // Generate series axis map now, since we know how many series there are
        if(numSeries > 0 && _numDims==1) {
            Dimensions dims = new Dimensions(numSeries);
            ArrayFloat coordinates = new ArrayFloat(dims);
            ArrayString categories = new ArrayString(dims);
            for(int index=0;index<numSeries;index++) {
                if(_type.getValue()==ChartTypeEnum.GRID)
                coordinates.setValue(index, (float)(_extents.getValue(0).getValue(1)-_cellDepth*index));
                else
                    coordinates.setValue(index, _extents.getValue(0).getValue(1));
                AttributeString as = _getSeries(index).getText();
                if(as.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    String catLabel = field.getNodeDataCollection().getDataArray(
                        _getSeries(index).getValueIndex()).getLabel();
                    if((catLabel == null) || (catLabel.length() == 0))
                        categories.setValue(index, "Series " + new Integer(index).toString());
                    else
                        categories.setValue(index, catLabel);
                }
                else {
                    categories.setValue(index, as.getValue());
                }
            }

            // Use base implementation to create series info
            DiscreteAxisMapImpl discreteAxisMap = new DiscreteAxisMapImpl(categories);

            // Pad by half a cell depth
            discreteAxisMap.setCoordinatePadding((float)(0.5 * _cellDepth));
            discreteAxisMap.setCoordinates(coordinates);
            _outputSeriesAxisMap.setAxisMap(discreteAxisMap);
        }

        // Flag axis maps as valid
        _validAxisMaps = true;

    }
  /**
   * No category axis map is produced here.
   */
  public synchronized void updateCategoryAxisMap() {
  }
  public synchronized void updateValueAxisMap() {
    // Both maps are always rebuilt together.
    updateAxisMaps();
  }
  public synchronized void updateSeriesAxisMap() {
    updateAxisMaps();
  }

    // SVG template interpreter that adds the bar specific tags.
    private class BarChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
        // A hash table to store the Extents for each bar in the chart.
        Hashtable _barExtents = null;

        // The minimum and maximum coordinates, available as template tags.
        float _minCoordinate, _maxCoordinate;

        // Store the color properties of the series.
        Color _seriesColor = null;

        // Keep track of the extents of each bar rectangle that has been put out for the template.
        private class BarExtents extends ChartSVGTemplateInterpreter.Extents
        {
            /**
             * Extra value exposed by the barBase tag: the window coordinate recorded along the
             * bar's main direction.
             */
            float _base;
            public BarExtents(PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d, 
					float width, float height, float bottom, float top, float left, float right,
					float base)
            {
                super(a, b, c, d, width, height, bottom, top, left, right);
                _base = base;
            }
        };

        public BarChartSVGTemplateInterpreter(String fileName)
        {
            // The name given at construction is passed on to the base interpreter.
            super(fileName);            
        }

        // Initialize the interpreter
        public void initialize(IDataArrayCollection interpFields)
        {
            // A fresh table per compute, so bars from an earlier pass cannot answer tags.
            _barExtents = new Hashtable();
            _chartExtents = null;
			super.initialize(interpFields);
        }

        // Add the bar extents to the interpreter, so subsequent calls to it
        // can use these values.
        public void addBarExtents(int seriesIndex, int index, PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d, 
								  float width, float height, float bottom, float top, float left, float right,
								  float base)
        {
            // Key is "series_index"; series 2, bar 15 gives "2_15", the same form getTagArgument
            // builds.
            String key = new StringBuffer().append(Integer.toString(seriesIndex)).append("_").append(Integer.toString(index)).toString();
            _barExtents.put(key, new BarExtents(a, b, c, d, width, height, bottom, top, left, right, base));
        }

        public void setMinMaxValues(float minCoordinate, float maxCoordinate)
        {
            // Window-independent value range reported by the minCoordinate and maxCoordinate tags.
            _minCoordinate = minCoordinate;
            _maxCoordinate = maxCoordinate;
        }

        public void setSeriesColor(Color seriesColor)
        {
            // Current series color for the seriesColor tag, set before each series string is
            // generated.
            _seriesColor = seriesColor;
        }

        // Resolve a template tag for the given series and bar index.
        protected String getTagArgument(String tagName, int seriesNumber, int index)
        {
            // Bar tags need a non-negative index; barX0 to barX3 and barY0 to barY3 read corners
            // in the order addBarExtents received them. Any exception, such as a missing bar entry
            // or a non-numeric suffix, returns null, and unknown tags go to the base interpreter.
            try {
                if (tagName.equals("minCoordinate"))
                    return Float.toString(_minCoordinate);

                if (tagName.equals("maxCoordinate"))
                    return Float.toString(_maxCoordinate);

                // POINT TAGS FOR A BAR.
                if (tagName.equals("barWidth")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._width);
                }
                
                if (tagName.equals("barHeight")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._height);
                }
                
                if (tagName.equals("barBase")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._base);
                }
                
                if (tagName.equals("barBottom")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._bottom);
                }
                
                if (tagName.equals("barTop")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._top);
                }
                
                if (tagName.equals("barLeft")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._left);
                }
                
                if (tagName.equals("barRight")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._right);
                }
                
                // Get one of the corner points
                if (tagName.startsWith("barX")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String argstr = tagName.substring(4);
                    if (argstr.length() > 0) {
                        // Convert to a number. If it is not, exception will be thrown.
                        int argNum = Integer.valueOf(argstr).intValue();
                        if (argNum >= 0 && argNum <= 3) {
                            String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                            return Float.toString(((BarExtents)_barExtents.get(key))._pts[argNum].getValue(0));
                        }
                    }
                }
                
                else if (tagName.startsWith("barY")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String argstr = tagName.substring(4);
                    if (argstr.length() > 0) {
                        // Convert to a number. If it is not, exception will be thrown.
                        int argNum = Integer.valueOf(argstr).intValue();
                        if (argNum >= 0 && argNum <= 3) {
                            String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                            return Float.toString(((BarExtents)_barExtents.get(key))._pts[argNum].getValue(1));
                        }
                    }
                }
                
                // Components of the series color
                else if (tagName.equals("seriesColor")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (seriesNumber < 0)
                        return "bad scope";

                    return SVGStringOutput.colorToSVGString(_seriesColor);
                }
            } catch (Exception e) {
                return null;
            }

            // Not handled locally. Search parent for it.
            return super.getTagArgument(tagName, seriesNumber, index);
        }

        protected Vector getTagArgumentList(String tagName)
        {
            // No extra argument lists; the base class handles them all.
            return super.getTagArgumentList(tagName);
        }
    }

    // Collection of specifications for each bar series
    public class BarSeries extends GroupSceneNode
    {
        // Bar series attributes.
        private AttributeNumber _valueIndex = new AttributeNumber("valueIndex", new Integer(0));
        /**
         * No default, so the attribute starts UNSET and getColorIndex reports -1.
         */
        private AttributeNumber _colorIndex = new AttributeNumber("colorIndex");
        /**
         * Default text of one space; updateAxisMaps uses it only once the user has set it.
         */
        private AttributeString _text = new AttributeString("text", new String(" "));
        private AttributeColor _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
        private AttributeEnum _labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
        /**
         * Each label level moves a label by 5% of the value axis range.
         */
        private AttributeNumber _levelStepFactor = new AttributeNumber("labelLevelStepFactor", Double.valueOf("0.05"));
        /**
         * Highest level a label can be raised to is this value minus 1.
         */
        private AttributeNumber _maxNumLevels = new AttributeNumber("labelMaxNumLevels", new Integer(100));
        // These attributes have to be local so they are part of the labelSceneNode as well.
        private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textScale = new AttributeNumber("textScale", Double.valueOf("0.1"), AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        // Text mode seen at the last draw check.
        private TextModeEnum _textModeEnum = null;
        private AttributeMatrix4x4 _seriesLabelScaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

        // Local label specs.
        private LabelProperties _labelProperties = null;
        private String _labelTemplate = null;
        private ShapeBuilder _labelBuilder = null;
        private GeometryBuilder.PickMap _labelPickMap = null;
        private GroupSceneNode _labelSceneNode = null;
        private GeometrySceneNode _labelGeomNode = null;
        private ArrayString _labelStrings = null;
        private ArrayPointFloat3 _labelCoords = null;
        /**
         * Parallel to the label coordinates and strings: whether each label sits above the
         * crossover, and its stagger level.
         */
        private Vector _labelAboveOrAtCrossOver = null;
        private Vector _labelLevels = null;

        // Local bar chart bar node.
        private BarChartBarNode m_barChartBarNode = null;

        /**
         * Template copied for each CUSTOMSHAPE bar of this series.
         */
        private BarChartBarNode getBarChartBarNode()
        {
            return m_barChartBarNode;
        }

        // See if shapes have been added to the node yet.
        private boolean hasShapes()
        {
            // A template without shapes counts as absent, so the chart template is used instead.
            if ((m_barChartBarNode != null) &&
                (m_barChartBarNode.numShapes() > 0))
                return true;
            return false;
        }

        public BarSeries(int valueIndex, int index, BarChart parent)
        {
            // Delegates with no text, so the series keeps its default label.
            this(valueIndex, null, index, parent);
        }

        /**
         * Registers the series attributes, creates the label node inside the parent's label group,
         * and chains label properties to the chart's. setValueIndex runs before _index is assigned
         * and already requests a chart update.
         */
        public BarSeries(int valueIndex, String text, int index, BarChart parent)
        {
            AttributeList attributeList = getAttributeList();
            attributeList.addAttribute(_valueIndex);
            attributeList.addAttribute(_colorIndex);
            attributeList.addAttribute(_text);
            attributeList.addAttribute(_surfaceCol);
            attributeList.addAttribute(_surfaceStipple);
            attributeList.addAttribute(_labelFiltering);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
            setValueIndex(valueIndex);
            if (text != null)
                setText(text);
            _index = index;
            m_parent = parent;

            // The label node lives in the parent's label group.
            _labelSceneNode = new GroupSceneNode();
            parent._labelGroup.addChild(_labelSceneNode);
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
            _labelSceneNode.getAttributeList().addAttribute(_seriesLabelScaleMatrix);

            _labelProperties = new LabelProperties();
            _labelProperties.setUpdateComponent(parent);
            _labelProperties.setLabelPropertiesParent((LabelProperties) parent.getLabelProperties());
            _colorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
            getAttributeList().addAttribute(_colorMap);
        }

        // The parent chart
        private BarChart m_parent = null;

        // An array to contain the document bar index for each point on this series.
        private ArrayInt _barMapping = new ArrayInt(new Dimensions(0));
        /**
         * Entry i is the data index of bar child i; computeAll empties it before geometry is
         * rebuilt.
         */
        void addBarMapping(int index) { _barMapping.pushBack(index); }
        int getBarMapping(int index) { return _barMapping.getValue(index); }
        void emptyBarMapping() { _barMapping.resetSize(0); }

        /**
         * Bits of the label field, as listed in the layout methods: 1 nodes, 2 borders, 4
         * backgrounds, 8 leaders.
         */
        private int _layoutFieldMask;

        /**
         * Layout of all labels from the last computeLabels; later label calls read it.
         */
        private TextLayout _textLayout = null;

        // A map for barSeriesColor colors.
        private AttributeDataMap _colorMap;

        // Check whether the labels must be rebuilt before drawing: always when the
        // text mode changed, and for billboard labels when the flag is set.
        boolean needsUpdateOnDraw(boolean billboardUpdate)
        {
            // The mode is recorded before returning, so a changed mode triggers only one rebuild.
            boolean modeChanged = _textModeEnum != (TextModeEnum) _textMode.getValue();
            _textModeEnum = (TextModeEnum) _textMode.getValue();
            if (_labelTemplate != null)
                return modeChanged || ((TextModeEnum) _textMode.getValue() == TextModeEnum.BILLBOARD && billboardUpdate);
            return modeChanged;
        }

        // Return the series index
        public synchronized int getIndex() { return _index; } int _index;

        // Return valueIndex
        public final synchronized int getValueIndex() 
		{
			// Index of the node data array supplying this series' heights.
			return _valueIndex.getValue().intValue();
		}
        /**
         * A new value index changes heights and ranges, so the whole chart is asked to update.
         */
        public synchronized void setValueIndex(int valueIndex) 
        {
            if (getValueIndex() == valueIndex)
                 return;

            _valueIndex.setValue(new Integer(valueIndex));
            BarChart.this.sendUpdateNeeded();
        }

        // Return LabelFiltering
        public final synchronized LabelFilteringEnum getLabelFiltering()
        {
            // How overlapping labels of this series are filtered; NONE turns filtering off.
            return (LabelFilteringEnum) _labelFiltering.getValue();
        }

        /**
         * Changes take effect on the next compute of the whole chart.
         */
        public synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering)
        {
            if (getLabelFiltering() == labelFiltering)
                return;

            _labelFiltering.setValue(labelFiltering);
            BarChart.this.sendUpdateNeeded();
        }

        // Return LabelFitting
        public final synchronized LabelFittingEnum getLabelFitting()
        {
            // COARSELY_STAGGERED or FINELY_STAGGERED makes compute raise obscured labels to new
            // levels.
            return (LabelFittingEnum) _labelFitting.getValue();
        }

        /**
         * Requests a chart update so labels are refitted.
         */
        public final synchronized void setLabelFitting(LabelFittingEnum labelFit)
        {
            if (getLabelFitting() == labelFit)
                return;

            _labelFitting.setValue(labelFit);
            BarChart.this.sendUpdateNeeded();
        }

        // Return LevelStepFactor
        public final synchronized double getLevelStepFactor()
        {
            // Fraction of the value axis range added per label level.
            return _levelStepFactor.getValue().doubleValue();
        }

        /**
         * Requests a chart update so label offsets are recomputed.
         */
        public final synchronized void setLevelStepFactor(double levelStepFactor)
        {
            if (getLevelStepFactor() == levelStepFactor)
                return;

            _levelStepFactor.setValue(new Double(levelStepFactor));
            BarChart.this.sendUpdateNeeded();
        }

        // Return MaxNumLevels
        public final synchronized int getMaxNumLevels()
        {
            // Number of label levels, counted from 0.
            return _maxNumLevels.getValue().intValue();
        }
        
        /**
         * Requests a chart update so fitting uses the new limit.
         */
        public final synchronized void setMaxNumLevels(int maxNumLevels)
        {
            if (getMaxNumLevels() == maxNumLevels)
                return;

            _maxNumLevels.setValue(new Integer(maxNumLevels));
            BarChart.this.sendUpdateNeeded();
        }

        // Return ColorIndex
        public final synchronized int getColorIndex()
        {
            // Reports -1 while no color index is set.
            if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return -1;

            return _colorIndex.getValue().intValue();
        }

        /**
         * Null returns the attribute to UNSET, so bars go back to the series color; other values
         * are stored only when they differ from the user's current setting.
         */
        public synchronized void setColorIndex(Integer colorIndex)
        {
            // Check for reset
            if (colorIndex == null) {
                // If the property is already reset, do nothing...just return.
                if (!isColorIndexSetByUser())
                    return;

                // Otherwise, reset the property.
                _colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                BarChart.this.sendUpdateNeeded();
            }
            // Otherwise, process as a "normal" set call.
            else {
                // Check properties before setting.
                if (isColorIndexSetByUser() && getColorIndex() == colorIndex.intValue())
                    return;

                // Set the property value.
                _colorIndex.setValue(colorIndex);
                BarChart.this.sendUpdateNeeded();
            }             
        }

        // Reset method
        public synchronized void resetProperty(BarSeriesPropertyEnum property) 
        {
            // Validate argument
            if (!(property instanceof BarSeriesPropertyEnum))
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

            // Get ordinal of first and last property to reset.
            final int firstProp = (property == BarSeriesPropertyEnum.ALL ? BarSeriesPropertyEnum.VALUE_INDEX.getValue() : property.getValue());
            // Attributes are indexed by ordinal minus the VALUE_INDEX ordinal; the null slot is
            // the label template, reset by clearing the string. Only the value index invalidates
            // the chart's axis maps.
            final int lastProp = (property == BarSeriesPropertyEnum.ALL ? BarSeriesPropertyEnum.MAX_NUM_LEVELS.getValue() : property.getValue());
            final int valueOffset = BarSeriesPropertyEnum.VALUE_INDEX.getValue();
            boolean updateNeeded = false, invalidateIndex = false;
 
            // Create arrays for the attributes and a flag if they effect the value index.
            IAttribute atts[] = {_valueIndex, _colorIndex, _text, null, _labelFiltering, _labelFitting, _levelStepFactor, _maxNumLevels};
            boolean valueIndices[] = {true, false, false, false, false, false, false, false};

            // Loop through the attributes and reset whatever was set by the user
            for (int n=firstProp; n<=lastProp; n++) {
                // Reset the value but see if the source was set by the user.
                if (atts[n-valueOffset] != null) {
                    updateNeeded = updateNeeded || (atts[n-valueOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                    if (atts[n-valueOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                        invalidateIndex = invalidateIndex || (valueIndices[n-valueOffset]);
                    atts[n-valueOffset].resetValue();
                }
                else if (n == BarSeriesPropertyEnum.LABEL_TEMPLATE.getValue()) {
                    updateNeeded = updateNeeded || (_labelTemplate != null);
                    if (_labelTemplate != null)
                        invalidateIndex = invalidateIndex || (valueIndices[n-valueOffset]);
                    _labelTemplate = null;
                }
            }

            // If axis maps need to be rebuilt...
            if (invalidateIndex)
                BarChart.this._validAxisMaps = false;

            // If anything was reset, request an update.
            if (updateNeeded)
                BarChart.this.sendUpdateNeeded();
        }

        // Return if ColorIndex is set by user or not
        private synchronized boolean isColorIndexSetByUser() 
        {
            // Per-bar colors are used only when this returns true.
            return (_colorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        // Return Text
        public final synchronized AttributeString getText()
        {
            // The attribute itself is returned so callers can check its source mode.
            return _text;
        }

        /**
         * While the text is unset, null is ignored; otherwise an equal value changes nothing.
         */
        public synchronized void setText(String text)
        {
            if (_text.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (text == null)
                    return;
            } else {
                if (_text.getValue().equals(text))
                    return;
            }
            _text.setValue(text);
            BarChart.this.sendUpdateNeeded();
        }
		
		/**
		 * Stores a calculated color, leaving a user-set color untouched.
		 */
		private synchronized void setSurfaceColor(Color color) {
			if(_surfaceCol.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_surfaceCol.setValue(color, AttributeSourceModeEnum.CALCULATED);
		}
		/**
		 * May be null when neither user nor color map has supplied one.
		 */
		private synchronized Color getSurfaceColor() {
			return(_surfaceCol.getValue());
		}
		/**
		 * Only calculated colors are cleared, so a user setting survives a recompute.
		 */
		private synchronized void resetSurfaceColor() {
			if(_surfaceCol.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_surfaceCol.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		/**
		 * Stores a calculated stipple index, leaving a user-set one untouched.
		 */
		private synchronized void setSurfaceStipple(int index) {
			if(_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_surfaceStipple.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
		}
		/**
		 * Only calculated stipples are cleared.
		 */
		private synchronized void resetSurfaceStipple() {
			if(_surfaceStipple.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

		/**
		 * Inherits from the chart's label properties for values left unset.
		 */
		public final synchronized ILabelProperties getLabelProperties() { return(_labelProperties); }
		/**
		 * Label geometry lives here rather than under the series, so bar child positions stay
		 * aligned with the bar mapping.
		 */
		public IAttributeSceneNode getLabelSceneNode() { return(_labelSceneNode); }
		
		void addLabelToSelectionList(int selectedID, ISelectionList selectionList)
		{
			// Nothing is added before label geometry exists or while labels are off.
			if (_labelPickMap == null)
				return;
			if (_labelTemplate == null)
				return;
			if (_labelGeomNode != null)
				_labelPickMap.selectObject(selectedID, _labelGeomNode, selectionList);
		}
		/**
		 * The string is copied on set and on get.
		 */
		public synchronized void setLabelTemplate(String labelTemplate) 
		{
			if (labelTemplate == null)
			{
				if (_labelTemplate == null)
					return;
				_labelTemplate = null;
			}
			else
			{
				if (labelTemplate.equals(_labelTemplate))
					return;
				_labelTemplate = new String(labelTemplate);
			}
			BarChart.this.sendUpdateNeeded();
		}
		public synchronized String getLabelTemplate() 
		{
			if (_labelTemplate == null)
				return null;
			return new String(_labelTemplate);
		}

		/**
		 * Called at the start of each series in compute: starts empty label arrays, removes old
		 * label geometry and re-adds the label node, since computeAll emptied the label group.
		 */
		private void initLabels()
		{
			_labelCoords = new ArrayPointFloat3();
			_labelStrings = new ArrayString();
			_labelAboveOrAtCrossOver = new Vector();
			_labelLevels = new Vector();

			_labelSceneNode.removeAllChildren();
			if (_labelGeomNode != null)
			{
				_labelGeomNode = null;
			}
			m_parent._labelGroup.addChild(_labelSceneNode);
		}
		
		/**
		 * New labels start at level 0.
		 */
		private void addLabel(float x, float y, float z, String label, boolean above)
		{
			PointFloat3 labelCoord = new PointFloat3(x, y, z);
			_labelCoords.pushBack(labelCoord);
			_labelStrings.pushBack(label);
			_labelAboveOrAtCrossOver.addElement(new Boolean(above));
			_labelLevels.addElement(new Integer(0));
		}
		/**
		 * Counts the strings added during this compute.
		 */
		private int getNumLabels()
		{
			return _labelStrings.getNumValues();
		}
		/**
		 * Returns -1 for an index outside the labels.
		 */
		private int getLevel(int labelIndex)
		{
			if ( (labelIndex > -1) && (labelIndex < _labelLevels.size()) )
			{
				Integer level = (Integer)_labelLevels.elementAt(labelIndex);
				return level.intValue();
			}
			return -1;
		}
		/**
		 * Returns the index when set, or -1 when out of range.
		 */
		private int setLevel(int labelIndex, int level)
		{
			if ( (labelIndex > -1) && (labelIndex < _labelLevels.size()) )
			{
				Integer levelInteger = new Integer(level);
				_labelLevels.set(labelIndex, levelInteger);
				return labelIndex;
			}
			return -1;
		}

		/**
		 * Inheritable map used by getColorValue for per-bar color data.
		 */
		AttributeDataMap getColorMap()
		{
			return _colorMap;
		}
		
		// gets the background projected vertices after the labels have been laid out
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices()
		{
			// Valid only after computeLabels has built _textLayout for this compute.
			return _textLayout.getProjectedLabelBackgroundVertices();
		}
		// lays out a single label and returns its projected background vertices
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context ctx, int labelIndex)
		{
			// Lays out one label at its current level in a throwaway layout and returns its
			// window-space box; used while fitting to re-measure a raised label.
			if (_labelTemplate == null)
				return new ArrayPointFloat3(new Dimensions(0));
			int numLabels = _labelStrings.getNumValues();
			com.zalnono.openviz2.fw.text.TextLayout textLayout = 
				new com.zalnono.openviz2.fw.text.TextLayout();
			
			// See if text contains tags.
			DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;
			// One tagged label switches the whole layout to formatted text.
			for (int labelNo = 0; labelNo < numLabels; labelNo++)
			{
				String label = _labelStrings.getValue(labelNo);
				FormattedTextParser parser = new FormattedTextParser(label);
				if (parser.containsTags())
				{
					textDataTag = DataTagEnum.FORMATTED_TEXT;
					break;
				}
			}
			
			TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
			BillboardTextSizeModeEnum textSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
			boolean textScaleFlag = false;
			Matrix4x4 scaleMatrix = BarChart.this.getLabelScaleMatrix();
			// 3D labels and text-scaled billboards are laid out in unscaled space: positions go
			// through the label scale matrix, and the axis matrix later gets the inverse scale.
			if ( (textMode == TextModeEnum.THREE_D) ||
				 ((textMode == TextModeEnum.BILLBOARD) && (textSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE))	)
			{
				textScaleFlag = true;
				PointFloat3 coord = new PointFloat3(_labelCoords.getValue(labelIndex));
				scaleMatrix.transform(coord, coord);
				textLayout.addText(coord, _labelStrings.getValue(labelIndex));
			}
			else
			{
				textLayout.addText(new PointFloat3(_labelCoords.getValue(labelIndex)), _labelStrings.getValue(labelIndex));
			}
			
			// field mask bits: 1 nodes, 2 borders, 4 backgrounds, 8 leaders
			_layoutFieldMask = 1;
			if (_labelProperties.getShowLabelBackgrounds())
			{
				textLayout.setBackground(true);
				_layoutFieldMask |= 4;
			}
			if (_labelProperties.getShowLabelBorders())
			{
				textLayout.setBorder(true);
				_layoutFieldMask |= 2;
			}
			if (_labelProperties.getShowLabelLeaders())
			{
				_layoutFieldMask |= 8;
			} 
	
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new Dimensions(1));
			float yOffset = 0;
			float xOffset = 0;
			float zOffset = 0;
			float yAxisDelta = (float)(BarChart.this._maxValueAxisCoord - BarChart.this._minValueAxisCoord);
			// The default offset is a millionth of the value range. Otherwise x and z offsets
			// scale with the used cell width and depth and y with the range; each level adds
			// stepFactor * range, so range 100, step 0.05 and level 2 add 10.
			if (labelOffset == null || labelOffset.isZero())
			{
				// default offset of 0.0001% of the value axis range
				yOffset = yAxisDelta * 0.000001f;
			}
			else
			{
				float usedCellWidth = (float)(BarChart.this._cellWidth * BarChart.this.getWidthScale());
				float usedCellDepth = (float)(BarChart.this._cellDepth * BarChart.this.getDepthScale());
				xOffset = labelOffset.getValue(0)*usedCellWidth;
				yOffset = labelOffset.getValue(1)*yAxisDelta;
				zOffset = labelOffset.getValue(2)*usedCellDepth;
			}
			yOffset = (float)(yOffset + ((Integer)_labelLevels.elementAt(labelIndex)).intValue() * _levelStepFactor.getValue().doubleValue() * yAxisDelta);
			// Labels below the crossover are pushed downward instead.
			if (((Boolean)_labelAboveOrAtCrossOver.elementAt(labelIndex)).booleanValue() == false)
			{
				yOffset = -yOffset;
			}
			PointFloat3 offsetVector = new PointFloat3(xOffset, yOffset, zOffset);
			if (textScaleFlag)
				scaleMatrix.transform(offsetVector, offsetVector);
			leaderDirections.setValue(0, offsetVector);
	
			textLayout.setLeaderDirection(leaderDirections, false);
			textLayout.setLeaderStyle(2);
	
			textLayout.setFontFamily(_fontFamily.getValue());
			textLayout.setFontSize(_fontSize.getValue().doubleValue());
			textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
			textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
			textLayout.setTextAutoFlip(_textAutoFlip.getValue());
			textLayout.setTextBaselineVector(_textBaselineVector.getValue());
			textLayout.setTextColor(_textColor.getValue());
			textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
			textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
			textLayout.setTextMode((TextModeEnum)_textMode.getValue());
			textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
			textLayout.setTextRotation(_textRotation.getValue().doubleValue());
			textLayout.setTextScale(_textScale.getValue().doubleValue());
			textLayout.setTextUpVector(_textUpVector.getValue());
			textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
			textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
			textLayout.setTextDataTag(textDataTag);
			AxisOrderEnum axisOrder = BarChart.this.getAxisOrder();
			// YXZ, XZY and ZYX are the odd permutations of XYZ, so the layout is told to swap
			// axes.
			boolean swapAxes = ( (axisOrder == AxisOrderEnum.YXZ) ||
								 (axisOrder == AxisOrderEnum.XZY) || 
								 (axisOrder == AxisOrderEnum.ZYX) );
			Matrix4x4 labelAxisMatrix = new Matrix4x4(BarChart.this.getLabelAxisMatrix());
			if (textScaleFlag)
				labelAxisMatrix.multiply(BarChart.this.getLabelInverseScaleMatrix());
			// The label axis matrix is pushed only for the layout call and popped right after.
			ctx.pushTransform(labelAxisMatrix);
			Matrix4x4 topMatrix = new Matrix4x4(BarChart.this.getMatrix());
			topMatrix.multiply(labelAxisMatrix);
			textLayout.layoutOnPoints(ctx, topMatrix, swapAxes, false, 
										true);
			ctx.popTransform();
			return textLayout.getProjectedLabelBackgroundVertices();
		}
		
		private void setFilterOutLabels(boolean[] knockout)
		{
			// Entries marked true are dropped when the label field is built.
			_textLayout.setFilterOutLabels(knockout);
		}

		private void generateLabelField()
		{ 
			// Builds the label geometry with the field mask from the last layout and keeps the
			// pick map for label selection.
			_labelBuilder = _textLayout.getBuilder(_layoutFieldMask, null);
			IField labelField = _labelBuilder.getField();
			_labelPickMap = _labelBuilder.getPickMap();
			
			GeometrySceneNode labelNode = new GeometrySceneNode(labelField);
			_labelSceneNode.addChild(labelNode);
			_labelGeomNode = labelNode;
		}

		// lays out all labels of the series
		private void computeLabels(Context ctx, boolean present) 
		{
			// Lays out all labels of the series at their current levels into _textLayout; the
			// present flag is passed to the layout so fitting passes can lay labels out before
			// they are finally shown.
			if (_labelTemplate == null)
				return;
			int numLabels = _labelStrings.getNumValues();
			_textLayout = 
				new com.zalnono.openviz2.fw.text.TextLayout();
			int labelNo;
			DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;
			for (labelNo = 0; labelNo < numLabels; labelNo++)
			{
				String label = _labelStrings.getValue(labelNo);
				FormattedTextParser parser = new FormattedTextParser(label);
				if (parser.containsTags())
				{
					textDataTag = DataTagEnum.FORMATTED_TEXT;
					break;
				}
			}
	
			TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
			BillboardTextSizeModeEnum textSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
			boolean textScaleFlag = false;
			Matrix4x4 scaleMatrix = BarChart.this.getLabelScaleMatrix();
			if ( (textMode == TextModeEnum.THREE_D) ||
				 ((textMode == TextModeEnum.BILLBOARD) && (textSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE))	)
			{
				textScaleFlag = true;
				for (labelNo = 0; labelNo < numLabels; labelNo++)
				{
					PointFloat3 coord = new PointFloat3(_labelCoords.getValue(labelNo));
					scaleMatrix.transform(coord, coord);
					_textLayout.addText(coord, _labelStrings.getValue(labelNo));
				}
			}
			else
			{
				_textLayout.setStrings(_labelStrings);
				_textLayout.setCoords(_labelCoords);
			}
			// Object ids are the bar mapping, so label picks report data indices.
			_textLayout.setObjectIDs(_barMapping);  

			// field mask bits: 1 nodes, 2 borders, 4 backgrounds, 8 leaders
			_layoutFieldMask = 1;
			if (_labelProperties.getShowLabelBackgrounds())
			{
				_textLayout.setBackground(true);
				_layoutFieldMask |= 4;
			}
			if (_labelProperties.getShowLabelBorders())
			{
				_textLayout.setBorder(true);
				_layoutFieldMask |= 2;
			}
			if (_labelProperties.getShowLabelLeaders())
			{
				_layoutFieldMask |= 8;
			}
	
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new Dimensions(numLabels));
			float yOffset = 0;
			float xOffset = 0;
			float zOffset = 0;
			float yAxisDelta = (float)(BarChart.this._maxValueAxisCoord - BarChart.this._minValueAxisCoord);
			if (labelOffset == null || labelOffset.isZero())
			{
				// default offset of 0.0001% of the value axis range
				yOffset = yAxisDelta * 0.000001f;
			}
			else
			{
				float usedCellWidth = (float)(BarChart.this._cellWidth * BarChart.this.getWidthScale());
				float usedCellDepth = (float)(BarChart.this._cellDepth * BarChart.this.getDepthScale());
				xOffset = labelOffset.getValue(0)*usedCellWidth;
				yOffset = labelOffset.getValue(1)*yAxisDelta;
				zOffset = labelOffset.getValue(2)*usedCellDepth;
			}
			float offset;
			for (labelNo = 0; labelNo < numLabels; labelNo++)
			{
				// Each label's offset adds its own level step and flips sign below the crossover,
				// as in the single-label version.
				offset = (float)(yOffset + ((Integer)_labelLevels.elementAt(labelNo)).intValue() * _levelStepFactor.getValue().doubleValue() * yAxisDelta);
				if (((Boolean)_labelAboveOrAtCrossOver.elementAt(labelNo)).booleanValue() == false)
				{
					offset = -offset;
				}
				PointFloat3 offsetVector = new PointFloat3(xOffset, offset, zOffset);
				if (textScaleFlag)
					scaleMatrix.transform(offsetVector, offsetVector);
				leaderDirections.setValue(labelNo, offsetVector);
			}
			_textLayout.setLeaderDirection(leaderDirections, false);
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
			_textLayout.setTextDataTag(textDataTag);
			AxisOrderEnum axisOrder = BarChart.this.getAxisOrder();
			boolean swapAxes = ( (axisOrder == AxisOrderEnum.YXZ) ||
								 (axisOrder == AxisOrderEnum.XZY) || 
								 (axisOrder == AxisOrderEnum.ZYX) );
			Matrix4x4 labelAxisMatrix = new Matrix4x4(BarChart.this.getLabelAxisMatrix());
			if (textScaleFlag)
				labelAxisMatrix.multiply(BarChart.this.getLabelInverseScaleMatrix());
			ctx.pushTransform(labelAxisMatrix);
	
			Matrix4x4 topMatrix = new Matrix4x4(BarChart.this.getMatrix());
			topMatrix.multiply(labelAxisMatrix);
			_textLayout.layoutOnPoints(ctx, topMatrix, swapAxes, false, 
										present);
			ctx.popTransform();
			
			// The series label node undoes the label scale when text was laid out unscaled;
			// otherwise the matrix returns to its default.
			if (textScaleFlag)
				_seriesLabelScaleMatrix.setMatrix(BarChart.this.getLabelInverseScaleMatrix());
			else
				_seriesLabelScaleMatrix.resetValue();
		}

		/**
		 * Returns the picked label's data index, or -1 without label geometry; indices of 10000000
		 * or more have that amount subtracted.
		 */
		int getSelectedIndex(int x, int y)
		{
			if (_labelPickMap == null)
				return -1;
			if (_labelTemplate == null)
				return -1;
			int index = _labelPickMap.getPickedIndex(x,y);
			if (index >= 10000000)
				index -= 10000000;
			return index;
		}
    }
}
