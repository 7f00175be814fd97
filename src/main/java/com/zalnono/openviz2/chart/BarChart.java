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

public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent {

    // Field Sources
    //
    private FieldSourceProxy _inputField;
    private AxisMapSourceProxy _inputValueAxisMap;
    private ValueAxisMapSource _outputValueAxisMap;
    private SeriesAxisMapSource _outputSeriesAxisMap;

    //
    // Attributes
    //
    private AttributeNumber _numSeries;
    private AttributeEnum _type;
    private AttributeEnum _style;
    private AttributeEnum _axisOrder;
    private AttributeBoolean _border;
    private AttributeEnum _taperStyle;
    private AttributeObject _crossOverValue;
    private AttributeNumber _widthScale;
    private AttributeNumber _widthOffset;
    private AttributeNumber _depthScale;
    private AttributeNumber _depthOffset;
    private AttributeNumber _overlapScale;
    private AttributeDataMap _seriesColorMap;
    private AttributeDataMap _seriesSurfaceStippleMap;
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    private AttributeEnum _rectilinearCellSize;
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
    private int _numData;
    private int _numValues;
    private NullMask _nullMask;
    private Class _dataType;

    // Data
    //
    private ArrayDouble _posOffsetData;
    private ArrayDouble _negOffsetData;
    private ArrayDouble _totalPosHeightData;
    private ArrayDouble _totalNegHeightData;
    private ArrayDouble _heightData;
    private Array _colorData;
    private NullMask _colorNull;

    // Computed data values
    //
    private double _totalPosMax;
    private double _totalNegMin;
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
    private double _crossOverCoordinate;

    // Axis maps
    //
    private boolean _validAxisMaps;

    // Labels
    //
    private LabelProperties _labelProperties = null;
    private GroupSceneNode _labelGroup = null;
    private AttributeMatrix4x4 _labelGroupMatrix = null;
    private Matrix4x4 _labelAxisMatrix = null;
    private Matrix4x4 _labelScaleMatrix = null;
    private Matrix4x4 _labelInverseScaleMatrix = null;
    private PolygonOverlapUtil _polygonOverlapUtil = null;

    // update flags
    //
    private boolean _needsUpdate;
    private boolean _updateAll;
    private Matrix4x4 _oldMatrix;
    /**
     * Y and Z scale divided by X scale, as of the last draw. These are compared against the
     * current matrix to detect a change of aspect.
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

    public BarChart() {
        this("BarChart");
    }

    public BarChart(String name) {
        super(name);

        AttributeList attributeList = getAttributeList();

        _numSeries = new AttributeNumber("numSeries", new Integer(0));
        attributeList.addAttribute(_numSeries);

        _type = new AttributeEnum("type", ChartTypeEnum.CLUSTER);
        attributeList.addAttribute(_type);

        _style = new AttributeEnum("style", BarChartStyleEnum.RECTANGLE);
        attributeList.addAttribute(_style);

        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_axisOrder);

        _border = new AttributeBoolean("border", new Boolean(false));
        attributeList.addAttribute(_border);

        _taperStyle = new AttributeEnum("taperStyle", TaperStyleEnum.CURRENT);
        attributeList.addAttribute(_taperStyle);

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

        // Both flags start true so that the first draw does a full rebuild of every series and the
        // total height data.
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
        _addInputDataSource(_inputField);

        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        _addInputDataSource(_inputValueAxisMap);

        _outputValueAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_outputValueAxisMap);

        _outputSeriesAxisMap = new SeriesAxisMapSource(this);
        _addOutputDataSource(_outputSeriesAxisMap);

        _validAxisMaps = false;

        // Labels
        //
        _labelProperties = new LabelProperties();
        _labelProperties.setUpdateComponent(this);
        // Labels live in their own group with its own inheritable matrix, so they can be
        // transformed apart from the bars.
        _labelGroup = new GroupSceneNode();
        addChild(_labelGroup);
        _labelGroupMatrix = new AttributeMatrix4x4("matrix",
                AttributeBehaviorModeEnum.INHERITABLE);
        _labelGroup.getAttributeList().addAttribute(_labelGroupMatrix);

        // Cache matrix values
        //
        Matrix4x4 matrix = _matrix.getMatrix();
        // Caches the Y and Z scales as ratios of the X scale so that drawComponent can tell a
        // change of proportion from a uniform rescale. A zero X scale uses a multiplier of 1, so
        // the raw Y and Z scales are kept instead of dividing by zero. Example: scales (2, 4, 6)
        // give 2.0 and 3.0.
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
        return _numSeries.getValue().intValue();
    }

    //
    // Attribute: Type
    //
    public synchronized final ChartTypeEnum getType() {
        return (ChartTypeEnum) _type.getValue();
    }

    public synchronized final void setType(ChartTypeEnum type) {
        // Every setter returns early when the value is unchanged, so no redundant update is sent.
        if (getType() == type) {
            return;
        }

        _type.setValue(type);
        // Type, style, axis order, taper style and crossover value all invalidate the axis maps.
        // The width, depth, overlap, border and bevel setters only request a redraw.
        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    //
    // Attribute: Style (BarChart)
    //
    public synchronized final BarChartStyleEnum getStyle() {
        return (BarChartStyleEnum) _style.getValue();
    }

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

        // Mode 1 means the value was set through setCrossOverValue(Double), mode 2 through
        // setCrossOverValueAsObject, and null means not set by the user. A getter that does not
        // match the mode used to set the value throws. Either getter is allowed while the mode is
        // null.
        if ((_crossOverValueMode != null) && _crossOverValueMode.intValue() != 1) {
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INCONSISTENT_CROSSOVERVALUE_METHOD,
                "Inconsistent set and get methods used for CrossOverValue"
            );
        }

        return (Double) _crossOverValue.getValue();
    }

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

    public synchronized final void setCrossOverValue(Double crossOverValue) {

        Integer oldMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(1);

        setCrossOverValueInternal(crossOverValue, oldMode);
    }

    public synchronized final void setCrossOverValueAsObject(Object crossOverValue) {

        Integer oldMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(2);

        setCrossOverValueInternal(crossOverValue, oldMode);

    }

    /**
     * A null value clears the mode and returns the attribute to UNSET. An update is sent only if
     * the user had actually set it.
     */
    private synchronized void setCrossOverValueInternal(Object crossOverValue, Integer oldMode) {
    
        // if null, set _crossOverValue back to a non-user set state
        //
        if (crossOverValue == null) {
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

        // While the attribute is not user-set, the value is always written, so the first explicit
        // set takes effect even if it equals the default of 0.0. A write also invalidates the axis
        // maps, because the crossover shifts the value axis range.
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
        return _widthScale.getValue().doubleValue();
    }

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
        return _widthOffset.getValue().doubleValue();
    }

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
        return _depthScale.getValue().doubleValue();
    }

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
        return _depthOffset.getValue().doubleValue();
    }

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
        return _overlapScale.getValue().doubleValue();
    }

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
        return _imageMapTemplate.getValue();
    }

    public synchronized final void setImageMapTemplate(String imageMapTemplate) {
        // A null argument restores the attribute default instead of storing null. An update is
        // sent even when the value is unchanged.
        if (imageMapTemplate != null) {
            _imageMapTemplate.setValue(imageMapTemplate);
        } else {
            _imageMapTemplate.resetValue();
        }

        sendUpdateNeeded();
    }

    public synchronized final String getImageMapNullString() {
        return _imageMapNullString.getValue();
    }

    public synchronized final void setImageMapNullString(String imageMapNullString) {
        // Same rule as the template: null resets to the default.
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
        return _svgParser;
    }

    //
    // Attribute: Rectilinear Cell Size
    //
    public synchronized final RectilinearCellSizeEnum getRectilinearCellSize() {
        return (RectilinearCellSizeEnum) _rectilinearCellSize.getValue();
    }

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
        return (BevelStyleEnum) _bevelStyle.getValue();
    }

    /**
     * Set bevel style attribute
     * 
     * @param bevelStyle
     *                bevel style
     */
    public final void setBevelStyle(BevelStyleEnum bevelStyle) {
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
        return _bevelWidth.getValue().doubleValue();
    }

    /**
     * Set bevel width attribute
     * 
     * @param bevelWidth
     *                bevel width
     */
    public final void setBevelWidth(double bevelWidth) {
        if (getBevelWidth() == bevelWidth) {
            return;
        }

        // The range is inclusive, so both 0 and 1 are accepted. The equality check above runs
        // first, so re-setting the current width never throws.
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
        return _bevelQuality.getValue().intValue();
    }

    /**
     * Set bevel quality attribute
     * 
     * @param bevelQuality
     *                bevel quality
     */
    public final void setBevelQuality(int bevelQuality) {
        if (getBevelQuality() == bevelQuality) {
            return;
        }

        _bevelQuality.setValue(new Integer(bevelQuality));

        sendUpdateNeeded();
    }

    // ******** Currency formatting **********

    public final synchronized ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    //
    // Input data field
    //
    public synchronized void setInputField(IFieldSource inputField) {
        _inputField.setSource(inputField);
    }

    public synchronized void connectInputField(IFieldSource field) {
        _inputField.connect(field);
    }

    //
    //    Label properties
    //
    public final synchronized ILabelProperties getLabelProperties() {
        return _labelProperties;
    }


    //
    // Return current release
    //
    public String getReleaseInfo() {
        return "OV242/46389";
    }

    //=====================================================
    // IContextFieldDispatched
    //=====================================================

    //
    // Context field change
    //
    public synchronized void contextUpdate(Context ctx, IField cfield) {

        // A null context field is ignored. Otherwise the chart is only marked dirty, and the
        // actual work happens in the next drawComponent.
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
        // Only a change in proportion forces a full update. Scaling (1, 2, 1) to (2, 4, 2) keeps
        // the ratios at 2 and 1, so this check alone does not mark the chart dirty. The tolerance
        // of 0.0001 absorbs rounding in the matrix.
        double mult = scaleX == 0.0 ? 1.0 : 1.0 / scaleX;
        double yScaleToX = matrix.getYScale() * mult;
        double zScaleToX = matrix.getZScale() * mult;
        if (!_needsUpdate
                        && (!Common.isEqual(yScaleToX, _yScaleToX, 0.0001) ||
                            !Common.isEqual(zScaleToX, _zScaleToX, 0.0001))) {
            _needsUpdate = true;
        }
        _yScaleToX = yScaleToX;
        _zScaleToX = zScaleToX;

        // delegate update to series nodes, one by one
        //
        if (!_needsUpdate) {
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
            _updateAll = true;
        }
        // A copy is taken after the series loop, because the loop must compare against the
        // previous draw's matrix.
        _oldMatrix = new Matrix4x4(matrix);

        //
        // Calculate all attributes
        //
        if (_needsUpdate) {
            computeAll(inputField, ctx);
        }
    }

    //
    // Compute updates
    //
    private void computeAll(IField inputField, Context ctx) {

        FieldAdapter adapter = new FieldAdapter(inputField);
        // Attributes are validated and the input field info is read before any series is
        // validated, because series validation uses the adapter and the data extracted here.
        validateAttributes();
        getInputFieldInfo(adapter);
        if (_updateAll) {
            // Each element of theSeries is used both as a GroupSceneNode and as a BarSeries. A
            // full update clears its children and bar mapping before the totals are rebuilt.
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

            // Total heights are rebuilt only on a full update. They are computed after every
            // series has been validated.
            initTotalHeightDataArray(adapter);
        }

        // remove all children of chart from last update and compute
        //
        _labelGroup.removeAllChildren();
        compute(adapter, ctx);

        // The flags are cleared only after compute returns. If compute throws, both stay set and
        // the next draw retries the same update.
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
        // Each argument array becomes one column of the result, so row1[2] lands in result[9] (4 *
        // 2 + 1). All four arrays must hold at least 4 elements, and result must hold at least 16.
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

}
