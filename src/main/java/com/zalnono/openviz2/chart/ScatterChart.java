package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextFieldDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scatter chart component which draws glyphs for one or more series of
 * x and y data values (and z data values for <code>THREED</code>).
 * The chart type is one of <code>OVERLAP</code>, <code>GRID_TWOD</code>
 * or <code>THREED</code>.
 **/

public class ScatterChart extends ComponentSceneNode
  implements IContextFieldDispatched, IChartComponent
{

    /********************************** Exceptions *****************************************/
    
    // invalid chart type
    public static final int E_INVALID_CHARTTYPE = 1;

    // invalid axis type
    public static final int E_INVALID_AXISTYPE = 2;
    
    // invalid series data dimension
    public static final int E_UNSUPPORTED_DIMENSION = 3;
 
    // no nodedata
    public static final int E_NO_NODEDATA = 4;
    
    // bad index specified
    public static final int E_BAD_INDEX = 5;
    
    // bad data specified
    public static final int E_BAD_DATA = 6;
    
    // no coordinates in mesh
    public static final int E_BAD_MESH = 7;

    // invalid node data specification
    public static final int E_INVALID_NODEDATA = 8;
    
    // crossover value was not within the min/max
    public static final int E_INVALID_CROSSOVERVALUE = 9;

    // no series specified
    public static final int E_NO_SERIES = 10;

    // invalid 2d grid series 
    public static final int E_INVALID_2D_SERIES = 11;
    
    // invalid 3d coordinate series 
    public static final int E_INVALID_3D_SERIES = 12;
 
    // series has no axis
    public static final int E_INVALID_AXISMAP = 13;
 
    // internal axismap error
    public static final int E_AXISMAP_ERROR = 14;
 
    // invalid svg template
    public static final int E_INVALID_SVG_TEMPLATE = 16;
 
    /***************************** Private Members *************************************/
    // input field
    private FieldSourceProxy _inputField;
    // category axismap for X data
    private AxisMapSourceProxy _inputXAxisMap;
    // category axismap for Y data
    private AxisMapSourceProxy _inputYAxisMap;
    // category axismap for Z data
    private AxisMapSourceProxy _inputZAxisMap;

    // output axismaps for all 4 axes
    private CategoryAxisMapSource  _outputXAxisMap;
    private ValueAxisMapSource     _outputYAxisMap;
    private SeriesAxisMapSource    _outputZAxisMap;
    private SeriesAxisMapSource    _outputSeriesAxisMap;

    /** This flag is true if the output axis maps are up to date. */
    private boolean                  _validAxisMaps;
        
    // chart type, ie: OVERLAP, GRIDTWOD, THREED
    private AttributeEnum            _type;
    // axis order, ie: XYZ, ZYX, ...
    private AttributeEnum            _axisOrder;
    // crossover value which shows where fill regions switch from top to bottom
    private AttributeObject          _crossOverValue;
    // allows application to control size of glyphs
    private AttributeNumber          _scaleFactor;
    // allows application to decide whether to draw lines to all of the glyphs
    private AttributeBoolean         _drawLines;
    // allows application to decide whether to draw drop lines to the 0 plane
    private AttributeBoolean         _drawDropLines;
    // Format string for image maps
    private AttributeString _imageMapTemplate;
    // String for null values
    private AttributeString _imageMapNullString;
    // holds indexed colors for each series followed by the user
    private AttributeDataMap         _seriesColorMap;
    // holds indexed glyphs for each series followed by the user
    private AttributeDataMap         _seriesGlyphMap;
    // holds indexed line patterns for each series followed by the user
    private AttributeDataMap         _seriesLinePatternMap;
    // local matrix attributes
    private AttributeMatrix4x4       _matrix;

    // list of series
    private Vector                   _vecSeries;
    // aggregated input coordinates 
    private DataArrayAdapter         _aCoordinates;
    // mesh info of the input field
    private MeshTypeEnum             _meshType;
    private Dimensions               _inDims;
    private int                      _numDims;
    private ArrayPointFloat3         _extents;
    private int                      _numData;
    private int                      _numValues;
    private Class[]                  _dataType;
    // min and max bounds for each axis
    private double                   _minXExt, _maxXExt;
    private double                   _minYExt, _maxYExt;
    private double                   _minZExt, _maxZExt;
    private float                    _crossOverCoordinate;
    ArrayFloat                       _xCoordinates;
    ArrayFloat                       _yCoordinates;
    ArrayFloat                       _zCoordinates;

    // computed axis order basis vectors
    private PointFloat3              _basisX;
    private PointFloat3              _basisY;
    private PointFloat3              _basisZ;
    private boolean                  _validBases;

    // computed for this series
    private NullMask                 _coordinatesNullMask;
    private ArrayPointFloat3         _coords;
    private ArrayPointFloat3         _labelCoords;
    private ArrayInt                 _cellToFieldIndex;
    // computed cell dimensions
    private float                    _cellWidth;
    private float                    _cellHeight;
    private float                    _cellDepth;
    // Helper objects
    private LabelProperties          _labelProperties;

    // label group
    private GroupSceneNode _labelGroup;
    private AttributeMatrix4x4 _labelGroupMatrix = null;
    private Matrix4x4      _labelAxisMatrix = new Matrix4x4();
    /** texts live in molecule units */
    protected Matrix4x4 _labelInverseScaleMatrix = null;
    /** texts live in molecule units */
    protected Matrix4x4 _labelScaleMatrix = null;
    private CurrencyFormat _currencyFormat;

    private PolygonOverlapUtil _polygonOverlapUtil = null;

    private boolean        _updateSucceeded;
    
    // DEFAULT SVG Support object
    private ScatterChartSVGTemplateInterpreter _svgParser = new ScatterChartSVGTemplateInterpreter("ScatterChart");
    

      /* Constructor Methods */
    
    /**
    * Constructor for ScatterChart component.
    **/
    public ScatterChart() {
        this("ScatterChart");
    }

    /**
    * Construct a ScatterChart component with the specification name
    * for this SceneNode.
    * @param name the name of this SceneNode
    */
    public ScatterChart(String name) {
        super(name);

        AttributeList attributeList = getAttributeList();

          // set default attribute values
        _type = new AttributeEnum("type", ScatterChartTypeEnum.OVERLAP);
        attributeList.addAttribute(_type);

        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_axisOrder);

        _crossOverValue = new AttributeObject("crossOverValue");
        attributeList.addAttribute(_crossOverValue);

        _scaleFactor = new AttributeNumber("scaleFactor", new Double(1.0));
        attributeList.addAttribute(_scaleFactor);

        _drawLines = new AttributeBoolean("drawLines", new Boolean(false));
        attributeList.addAttribute(_drawLines);

        _drawDropLines = new AttributeBoolean("drawDropLines", new Boolean(false));
        attributeList.addAttribute(_drawDropLines);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(_imageMapTemplate);
        
        _imageMapNullString = new AttributeString("imageMapNullString");
        attributeList.addAttribute(_imageMapNullString);

        _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE,true);
        attributeList.addAttribute(_seriesColorMap);

        _seriesGlyphMap = new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE,true);
        attributeList.addAttribute(_seriesGlyphMap);

        _seriesLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE,true);
        attributeList.addAttribute(_seriesLinePatternMap);

          // local matrix attributes
        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_matrix);

        _vecSeries = new Vector();

          // set dispatcher
        _setDispatcher(new ContextFieldDispatcher(this));

          // initialize stuff for label handling
        _labelProperties = new LabelProperties();
        _labelProperties.setUpdateComponent(this);
        _labelGroup = new GroupSceneNode();
        addChild(_labelGroup);

          // matrix for label group
        _labelGroupMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        _labelGroup.getAttributeList().addAttribute(_labelGroupMatrix);

          // label polygon overlap
        _polygonOverlapUtil = new PolygonOverlapUtil();
        
        _currencyFormat = new CurrencyFormat(this);

        /******************************* Create ports *********************************/
              
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        _inputXAxisMap = new AxisMapSourceProxy(this, "inputXAxisMap");
        _addInputDataSource(_inputXAxisMap);
        _inputYAxisMap = new AxisMapSourceProxy(this, "inputYAxisMap");
        _addInputDataSource(_inputYAxisMap);
        _inputZAxisMap = new AxisMapSourceProxy(this, "inputZAxisMap");
        _addInputDataSource(_inputZAxisMap);
        _outputXAxisMap = new CategoryAxisMapSource(this);
        _addOutputDataSource(_outputXAxisMap);
        _outputYAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_outputYAxisMap);
        _outputZAxisMap = new SeriesAxisMapSource(this);
        _addOutputDataSource(_outputZAxisMap);
        _outputSeriesAxisMap = new SeriesAxisMapSource(this);
        _addOutputDataSource(_outputSeriesAxisMap);

        _updateSucceeded = false;
        _validAxisMaps = false;
        _validBases = false;
        _dataType = new Class[3];
    }

    /**
    * Returns the number of series in the scatter chart.
    */
    public final synchronized int getNumSeries() {
        return _vecSeries.size();
    }

    /**
    * Returns the type (OVERLAP, GRID TWOD, or THREED) chart.
    **/
    public final synchronized ScatterChartTypeEnum getType() {
        return (ScatterChartTypeEnum)_type.getValue();
    }

    /**
    * Sets the type (OVERLAP, GRID TWOD, or THREED) chart.
    **/
    public final synchronized void setType(ScatterChartTypeEnum type) {
        if (getType() == type) {
            return;
        }
        
        _type.setValue(type);
        _validAxisMaps = false;
        sendUpdateNeeded();
    }

    /**
    * Returns the axis order (XYZ, ZYX, ...) for displayed data.
    **/
    public final synchronized AxisOrderEnum getAxisOrder() {
        return (AxisOrderEnum)_axisOrder.getValue();
    }

    /**
    * Sets the axis order (XYZ, ZYX, ...) for displayed data.
    **/
    public final synchronized void setAxisOrder(AxisOrderEnum axisOrder) {
        if (getAxisOrder() == axisOrder) {
            return;
        }
        _axisOrder.setValue(axisOrder);
        _validAxisMaps = false;
        _validBases = false;
        sendUpdateNeeded();
    }

    /**
    * Returns crossover value data coordinate where bars on the y or z axis
    * only extend up.
    **/
    public final synchronized Object getCrossOverValue() {
        return _crossOverValue.getValue();
    }
 
    /**
    * Sets crossover value data coordinate where bars on the y or z axis
    * only extend up.
    **/
    public final synchronized void setCrossOverValue(Object crossOverValue) {
      if (crossOverValue == null) {
        if (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            _crossOverValue.setSourceMode(AttributeSourceModeEnum.UNSET);
            sendUpdateNeeded();
        }
        return;
      }
        if ((getCrossOverValue() == crossOverValue) && (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            return;
        }
        _crossOverValue.setValue(crossOverValue);
        _validAxisMaps = false;
        sendUpdateNeeded();
    }
 
    /**
    * Returns the scale factor which controls size of glyphs.
    **/
    public final synchronized double getScaleFactor() {
        return _scaleFactor.getValue().doubleValue();
    }
 
    /**
    * Sets the scale factor which controls size of glyphs.
    **/
    public final synchronized void setScaleFactor(double scaleFactor) {
        if (getScaleFactor() == scaleFactor) {
            return;
        }
        _scaleFactor.setValue(new Double(scaleFactor));
        sendUpdateNeeded();
    }

    /**
    * Returns true if lines are to be drawn to all glyphs within a series.
    **/
    public final synchronized boolean getShowLines () {
        return ((Boolean)_drawLines.getValue()).booleanValue();
    }
 
    /**
    * Sets whether lines are to be drawn to all glyphs within a series.
    **/
    public final synchronized void setShowLines (boolean show) {
        if (getShowLines() == show) {
            return;
        }
        _drawLines.setValue(new Boolean(show));
        sendUpdateNeeded();
    }
 
    /**
    * Returns true if lines are to be drawn from the center of all glyphs 
    * to the crossover value.
    **/
    public final synchronized boolean getShowDropLines () {
        return ((Boolean)_drawDropLines.getValue()).booleanValue();
    }
 
    /**
    * Sets whether lines are to be drawn from the center of all glyphs 
    * to the crossover value.
    **/
    public final synchronized void setShowDropLines (boolean show) {
        if (getShowDropLines() == show) {
            return;
        }
        _drawDropLines.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /**
    * Returns the template string used to create the image map MARKUP string. This function
    * returns null if no image map was set.
    * @return String The image map template string or null.
    * @see #setImageMapTemplate(String)
    **/    
    public final synchronized String getImageMapTemplate() {
        return (String)_imageMapTemplate.getValue();
    }

    /**
     * Sets the template string used to create markup information from the
     * data associated with a selection object. If this property is set, it
     * will be associated with individual glyphs with the attribute 
     * or scene node.
     * @see #getImageMapTemplate
    **/    
    public final synchronized void setImageMapTemplate(String imageMapTemplate) {
        if (imageMapTemplate != null) {
            _imageMapTemplate.setValue(imageMapTemplate);
        }
        else {
            _imageMapTemplate.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
    * Returns the string used to place in the image map tags that have
    * no data associated with them.
    * @return String The string used to place in the image map tags that have no data.
    */
    public final synchronized String getImageMapNullString() {
        return (String) _imageMapNullString.getValue();
    }

    /**
     * Sets the string to place in the image map tags that have no data.
    **/    
    public final synchronized void setImageMapNullString(String nullString) {
        if (nullString != null) {
            _imageMapNullString.setValue(nullString);
        }
        else {
            _imageMapNullString.resetValue();
        }
        sendUpdateNeeded();
    }
    
    /**
     * Sets the input mesh, field.
     * This input must be connected.
    **/
    public synchronized void setInputField(IFieldSource inputField) {
        _inputField.setSource(inputField);
    }

    /**
     * Connects the input mesh, field.
     * @see #setInputField
    **/
    public synchronized void connectInputField(IFieldSource inputField) {
        _inputField.connect(inputField);
    }
        
    /**
     * Returns the label properties associated with the component.
     * The properties include attributes which affect label 
     * display, such as interline spacing, background/border 
     * display, label filtering, offset position, etc.
     * @see ILabelProperties
    **/
    public final synchronized ILabelProperties getLabelProperties() {
        return _labelProperties;
    }

    /**
     * Returns the currencyformat associated with the chart component.
     * @see ICurrencyFormat
     * @jbeans.attribute type="hidden"
    **/
    public final synchronized ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    /**
     * Returns the SVG properties associated with the component.
     * The properties include attributes which affect SVG generation, 
     * such as template, etc.
     * @see IChartSVGProperties
    **/
    public final synchronized IChartSVGProperties getSVGProperties() {
        return _svgParser;
    }

    /** Internal function to return the labelgroup. */
    private GroupSceneNode getLabelGroup() {
        return _labelGroup;
    }

    /** Internal function to return the local transform matrix. */
    private Matrix4x4 getMatrix() {
        return _matrix.getMatrix();
    }

    /** Internal function to return the chart/label transform matrix. */
    private Matrix4x4 getLabelAxisMatrix() {
        return _labelAxisMatrix;
    }

    /**
     * Resets a property to its default state.  If the property input enum is
     * set to ALL, all properties will be returned to their 
     * default state.
     * @param propertyEnum the properties enum representing the property to reset.
    **/
    public synchronized void resetProperty(ScatterChartPropertyEnum propertyEnum) {
        // validate enum argument
        if (!(propertyEnum instanceof ScatterChartPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // With ALL the loop walks every property from INPUT_FIELD to IMAGE_MAP_NULL_STRING;
        // otherwise it runs exactly once for the given property. Both arrays below are indexed by
        // enum value minus the INPUT_FIELD value, so their order must follow the enum order.
        int startValue = (propertyEnum == ScatterChartPropertyEnum.ALL) ?
                               ScatterChartPropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue();
        int endValue = (propertyEnum == ScatterChartPropertyEnum.ALL) ?
                               ScatterChartPropertyEnum.IMAGE_MAP_NULL_STRING.getValue() : propertyEnum.getValue();
        int offset = ScatterChartPropertyEnum.INPUT_FIELD.getValue();

        boolean sendUpdate = false;
        boolean invalidateAxisMaps = false;

        // null entries have no attribute; ports among them are disconnected below
        IAttribute propertyArray[] =
                    new IAttribute[] {null, _type, _drawLines, _drawDropLines, _axisOrder, _crossOverValue,
                                      _scaleFactor, null, null, null,
                                      _imageMapTemplate, _imageMapNullString};
        boolean isStructuralChange[] =     new boolean[] {true, true, false, false, true, true, false, false, false, false, false, false};

        // update boolean values for the range of the properties we are considering
        for (int i = startValue; i <= endValue; ++i) {
            if (propertyArray[i-offset] != null) {
                // Becomes true once any walked attribute was set by the user and stays true;
                // resetting attributes that were never set sends no update.
                sendUpdate = 
                        (!sendUpdate && (propertyArray[i-offset].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
                if (propertyArray[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                    // Only a user-set attribute that is marked structural clears the cached output
                    // axis maps.
                    invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                }
                propertyArray[i-offset].resetValue();
            }
            else if (i == ScatterChartPropertyEnum.INPUT_FIELD.getValue()) {
                // open port
                sendUpdate = true;
                // Disconnecting a port always forces an update; it invalidates the axis maps only
                // when its slot in isStructuralChange is true.
                invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                // disconnect        
                _inputField.setSource(null);
            }
            else if (i == ScatterChartPropertyEnum.INPUT_X_AXIS_MAP.getValue()) {
                // open port
                sendUpdate = true;
                invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                // disconnect        
                _inputXAxisMap.setSource(null);
            }
            else if (i == ScatterChartPropertyEnum.INPUT_Y_AXIS_MAP.getValue()) {
                // open port
                sendUpdate = true;
                invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                // disconnect        
                _inputYAxisMap.setSource(null);
            }
            else if (i == ScatterChartPropertyEnum.INPUT_Z_AXIS_MAP.getValue()) {
                // open port
                sendUpdate = true;
                invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                // disconnect        
                _inputZAxisMap.setSource(null);
            }
        }

        if (invalidateAxisMaps) {
            _validAxisMaps = false; 
        }
        
        // if any property affected change, send update needed
        if (sendUpdate) {
            sendUpdateNeeded();
        }
    }

    public String getReleaseInfo() {
        return "OV242/46389";
    }
    
    /** 
     * Method called by a scene node that is part of a field dispatcher.  The method
     * causes the component contained by the DispatchSceneNode to recompute its
     * associate data based on a different node (multi cell) from a field.
     * @param ctx The Context
     * @param upstreamField The field which is a multi-cellset based field, sent upstream
    **/
    public synchronized void contextUpdate(Context ctx, IField upstreamField) {

          // init update flag
        _updateSucceeded = false;
      
        // clear out previously filled fields
        for (int i=0; i<_vecSeries.size(); i++) {
            GroupSceneNode node = (GroupSceneNode)_vecSeries.elementAt(i);
            ScatterSeries series = (ScatterSeries)node;
            series.setDropField(null);
            series.setLineField(null);
            series.setGlyphField(null);
            series.setLabelField(null);
        }

        /****************** -- input validation -- *********************/

        if (upstreamField == null) {
            return;
        }

          // transform to fieldadapter
        FieldAdapter fAdapter=new FieldAdapter(upstreamField);
        
        /****************** -- compute -- *********************/

          // validate attributes and field
        _validateAttributes();
        _getInputFieldInfo(fAdapter);

        _computeBasisVectors();

        // initialize cell info as it relates to field
        _computeCellInfo(fAdapter, _vecSeries.size());

          // validate user series mapping
        for (int i=0; i<_vecSeries.size(); i++) {
            _validateSeries(fAdapter, i);
        }

        _compute(ctx, fAdapter);
		
        // Set only after _compute returns, so any exception above leaves drawComponent doing
        // nothing.
        _updateSucceeded = true;
    }

    /**
     * Draws the component into the given context.  The component will render itself
     * based on any setting affecting the graphics state in the context (camera, viewport,
     * view transform, etc).
     * @param context The context to use when drawing the component.
     * @jbeans.hidden
     */
    public synchronized void drawComponent(Context context) {
        // Validate results of contextUpdate
        if (!_updateSucceeded) {
            return;
        }
        // Make sure input field is valid
        if (!_inputField.isConnected()) {
            return;
        }
        IField field = _inputField.getSource().getField();
        if (field == null) {
            return;
        }
        
        // calculate matrices
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);
        _updateGlyphScale(); // reset the glyph size in each series based on the new available transform
        // temp: scale text according to data transform
        updateScaleTransforms();
        
        _polygonOverlapUtil.clearBoundingBoxes();
 
        // check for any labels with LabelFiltering and/or with LabelFitting
        boolean preLabelFiltering = false;
        boolean preLabelFitting = false;
        int numSeries = _vecSeries.size();
        // Stops early once both flags are true, since further series cannot change either one.
        for (int i=0; i<_vecSeries.size() &&
                !(preLabelFiltering && preLabelFitting); i++) {
            ScatterSeries series = _getSeries(i);
            if (series.getLabelTemplate()!=null) {
                preLabelFiltering = preLabelFiltering || (series.getLabelFiltering() != LabelFilteringEnum.NONE);
                preLabelFitting = preLabelFitting || (series.getLabelFitting() != LabelFittingEnum.NONE);
            }
        }

        // compute labels for labelled series and build bounding box lists
        // generate label fields for each series
        for (int i=0; i<_vecSeries.size(); i++) {
            ScatterSeries series = _getSeries(i);
            String labelTemplate = series.getLabelTemplate();
            series.resetLevels();
            
            if (labelTemplate!=null) {
                // Without fitting, labels are laid out once and only their boxes are collected for
                // filtering.
                if (!preLabelFitting) {
                    // if we are not doing any fitting, compute the labels 
                    // check for filtering and build up list of bounding boxes 
                    series.computeLabels(context, preLabelFiltering);
                    if (preLabelFiltering) {
                         _polygonOverlapUtil.addBoundingBoxes(series.getProjectedLabelBackgroundVertices(), series.getLabelFiltering());
                    }
                }
                else {
                    // if we are fitting labels, calculate the label extents so we can fit them. doing a label filter after
                    series.computeLabels(context, preLabelFitting);
                    ArrayPointFloat3 labelBackgroundBoxs = series.getProjectedLabelBackgroundVertices();
                    // determine label Filtering; overlapTestUtil.addBoxes whether of not we apply a filter
                    LabelFilteringEnum preLabelFitting0 = (series.getLabelFitting() == LabelFittingEnum.NONE) ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                    int numLabelBkGdVertices = labelBackgroundBoxs.getNumValues();
                    // Each label background is a quad, so the flat vertex list holds 4 vertices
                    // per label; 12 vertices give 3 boxes.
                    int numBkGdBoxes = numLabelBkGdVertices / 4;
                    for (int j=0 ; j < numBkGdBoxes; j++) {
                        // set up array for bkgd box vertices;
                        ArrayPointFloat3 bkgdBoxCrds = new ArrayPointFloat3(new Dimensions(4));
                        // copy the 4 vertices of this box
                        for (int k = 0; k<4; k++) {
                            bkgdBoxCrds.setValue(k, labelBackgroundBoxs.getValue((4*j)+k));
                        }
                        _polygonOverlapUtil.addBoundingBoxes(bkgdBoxCrds, preLabelFitting0);
                    }
                }
            }
        }
        
        boolean repeatLabelFitting = false;
        // if fitting, calculate overlapping bounding boxes
        if (preLabelFitting) {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            // filterOutBoxes has T/F for whether to hide a label;  find if any of the labels said to hide
            Vector filterOutBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int numLabels = filterOutBoxes.size();
            for (int i=0; i<numLabels && !repeatLabelFitting; i++) {
                // Fitting repeats only if at least one box was marked hidden; a null entry counts
                // as not hidden.
                repeatLabelFitting = (filterOutBoxes.elementAt(i)!=null ? ((boolean[])filterOutBoxes.elementAt(i))[0] : false);
            } 
        }
        
        /* repeat Fine Labeling boxes; if centroid closer to viewer, move that up 
         * loop through entire filterBoxes each time to find smallest z value
         */
         
        // level determines the number of steps of the label from the point based on StepFactor
        Vector filterOutBoxes = null;
        // Each pass moves labels outward by one level until no hidden label can move. The loop
        // ends because levels only grow and are capped at maxNumLevels - 1.
        while (repeatLabelFitting) {
            // set up vector to find min z for each label box
            float minZ = 0;
            float compZ = 0;
            int compSeries = 0;
            int compLabel = 0;
            int compBox = 0;
            boolean labelToMove = false;
            // remember to set repeatLabelFitting false
            repeatLabelFitting = false;
            
            // labelBoxesIndex provides mapping between box number and series label number
            int labelBoxesIndex = 0;
            filterOutBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            
            // look through each series to find min z
            for (int i=0; i<numSeries; i++) {
                ScatterSeries series = _getSeries(i);
                // find if there is a template for this series
                if (series.getLabelTemplate()!=null) {
                    int maxNumLevels = series.getMaxNumLevels();
                    LabelFittingEnum labelPreFitting = series.getLabelFitting();
                    int numLabels = series.getNumLabels();
                    // loop for each label in the series to find min Z
                    for (int j=0; j<numLabels; j++ , labelBoxesIndex++) {
                        // only handle boxes which are filtered out
                        if (filterOutBoxes.elementAt(labelBoxesIndex)!=null && ((boolean[])filterOutBoxes.elementAt(labelBoxesIndex))[0]) {
                            if (labelPreFitting == LabelFittingEnum.COARSELY_STAGGERED) {
                                // move levels
                                if (series.getLevel(j) < maxNumLevels - 1 ) {
                                    series.setLevel(j, series.getLevel(j)+1);                        
                                    repeatLabelFitting = true;
                                }
                                LabelFilteringEnum labelFiltering = (labelPreFitting == LabelFittingEnum.NONE) ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                                // allow repeat box to be found
                                ArrayPointFloat3 labelBackgroundBoxVertices = series.getProjectedLabelBackgroundVertices(context, j);
                                // A label at its last level is no longer filtered, so it cannot
                                // keep the loop running.
                                if (series.getLevel(j) == maxNumLevels - 1) {
                                    labelFiltering = LabelFilteringEnum.NONE;
                                }
                                _polygonOverlapUtil.setBoundingBoxes(labelBoxesIndex, labelBackgroundBoxVertices, labelFiltering);
                            }
                            // starts look for finest stagger label
                            else if (labelPreFitting == LabelFittingEnum.FINELY_STAGGERED) {
                                // Fine staggering moves only one label per pass: the hidden one
                                // whose box is nearest in z. On a tie the later label wins because
                                // the test uses <=.
                                if (series.getLevel(j) < maxNumLevels - 1 ) {
                                    repeatLabelFitting = true;
                                    if (labelToMove) {
                                        // This is overwritten right away by the minimum below;
                                        // minZ itself is never read.
                                        minZ = 0;
                                        // find closest (min z) label; if equal, then find the later one
                                        ArrayPointFloat3 currBoxCrds = _polygonOverlapUtil.getBoundingBoxes(labelBoxesIndex);
                                        // find Min Z
                                        float zCrd0 = currBoxCrds.getValue(0).getValue(2);
                                        for (int m=1; m<4; m++) {
                                            zCrd0 = Math.min(zCrd0, currBoxCrds.getValue(m).getValue(2));
                                        }
                                        // compZ most recent minZ so far
                                        if (zCrd0 <= compZ) {
                                            compSeries = i;
                                            compLabel = j;
                                            compBox = labelBoxesIndex;
                                            compZ = zCrd0;
                                        }
                                    }
                                    else {
                                        // initialize first instance
                                        labelToMove = true;
                                        compSeries = i;
                                        compLabel = j;
                                        compBox = labelBoxesIndex;
                                        
                                        ArrayPointFloat3 currBoxCrds = _polygonOverlapUtil.getBoundingBoxes(labelBoxesIndex);
                                        // find Min Z
                                        compZ = currBoxCrds.getValue(0).getValue(2);
                                        for (int m=1; m<4; m++) {
                                            compZ = Math.min(compZ, currBoxCrds.getValue(m).getValue(2));
                                        }                                        
                                    }
                                }
                                else if (series.getLevel(j) == maxNumLevels - 1) {
                                    // set box filtering to NONE so don't have to look at it further.
                                    LabelFilteringEnum labelFiltering = LabelFilteringEnum.NONE;
                                    _polygonOverlapUtil.setLabelFilteringOption(labelBoxesIndex, labelFiltering);                    
                                }
                            }
                        }
                    }
                }
            }
            
            // if found a label to move, do it
            if (labelToMove) {
                ScatterSeries series = _getSeries(compSeries);
                series.setLevel(compLabel, series.getLevel(compLabel)+1);
                // adjust box positions
                LabelFilteringEnum labelFiltering = LabelFilteringEnum.ALL;
                ArrayPointFloat3 labelBackgroundBoxVertices = series.getProjectedLabelBackgroundVertices(context, compLabel);
                int maxNumLevels = series.getMaxNumLevels();
                if (series.getLevel(compLabel) == maxNumLevels - 1) {
                    labelFiltering = LabelFilteringEnum.NONE;
                }
                _polygonOverlapUtil.setBoundingBoxes(compBox, labelBackgroundBoxVertices, labelFiltering);
            }
            
            // figure out bounding boxes again
            if (repeatLabelFitting) {
                // check for labels to filter
                _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            }

        }
                   
        // Redo labels now that the label levels are known
        if (preLabelFitting) {
           // The box list still holds the fitting-pass boxes, so it is cleared before the final
           // boxes are added.
           if (preLabelFiltering) {
               _polygonOverlapUtil.clearBoundingBoxes();
           }
           for (int i=0; i<numSeries; i++) {
               ScatterSeries series = _getSeries(i);
               // find if there is a template for this series
               if (series.getLabelTemplate()!=null) {
                   series.computeLabels(context, preLabelFiltering);
                    // check for labels to filter using new positions
                    if (preLabelFiltering) {
                       ArrayPointFloat3 labelBackgroundBoxVertices = series.getProjectedLabelBackgroundVertices();
                        _polygonOverlapUtil.addBoundingBoxes(labelBackgroundBoxVertices, series.getLabelFiltering());
                   }
               }
            }
        }
        
        // filter labels; check each box to see whether to show the label
        if (preLabelFiltering) {
            // find overlapping bounding boxes
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            // filterOutBoxes has T/F for whether to hide a label
            filterOutBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            // One filter entry is taken per labelled series here, while in the fitting loop there
            // is one entry per label.
            int labelBoxesIndex = 0;
            for (int i=0; i<_vecSeries.size(); i++) {
                ScatterSeries series = _getSeries(i);
                if (series.getLabelTemplate()!=null) {
                    // enable label array for filtering later                
                    if (filterOutBoxes.elementAt(labelBoxesIndex)!=null) {
                        series.setFilterOutLabels((boolean[])filterOutBoxes.elementAt(labelBoxesIndex));
                    }
                    else series.setFilterOutLabels(null);
                    labelBoxesIndex++;
                    
                    series.generateLabelField();
                }
            }
        }

        else {
            // generate label fields for each series
            for (int i=0; i<_vecSeries.size(); i++) {
                ScatterSeries series = _getSeries(i);
                if (series.getLabelTemplate()!=null) {
                    series.generateLabelField();
                }
            }
        }

    }
  
    /** 
     * internal function to set series color.
     * @param seriesNum the series number to set data from.
     */
    private void _setSeriesColor (int seriesNum) {
        ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(seriesNum);

        // first look to see whether it was set by the user
        series.resetLineColor();
        series.resetPointColor();
        // The series color is reset first, so removing the chart color map also removes a color
        // applied earlier.
        if (_seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            // grab mapping
            IDataMapSource colorMap = _seriesColorMap.getValue();
            if (colorMap != null) {
                IDataMap iDataColor = colorMap.getDataMap();
                int[] idx = new int[] {seriesNum};
                ArrayInt indexList = new ArrayInt(idx);
                // The series number is the key into the map: series 2 takes the color mapped for
                // index 2.
                Array colorArray = iDataColor.mapValues(indexList, null).getArray();                                
                ArrayColor aColor = new ArrayColor(colorArray);
                Color seriesColor = aColor.getValue(0);
                series.setLineColor(seriesColor);
                series.setPointColor(seriesColor);
            }
        }
    }
 
    /** 
     * internal function to set series glyph.
     * @param seriesNum the series number to set data from.
     */
    private void _setSeriesGlyph (int seriesNum) {
        ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(seriesNum);

        // first look to see whether it was set by the user
        series.resetGlyph();
        if (_seriesGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            // grab mapping
            IDataMapSource glyphMap = _seriesGlyphMap.getValue();
            if (glyphMap != null) {
                IDataMap iDataGlyph = glyphMap.getDataMap();
                int[] idx = new int[] {seriesNum};
                ArrayInt indexList = new ArrayInt(idx);
                Array glyphArray  = iDataGlyph.mapValues(indexList, null).getArray();
                ArrayObject aGlyphs = new ArrayObject(glyphArray);   
                IFieldSource returnGlyph = (IFieldSource)aGlyphs.getValue(0);
                ((ScatterSeries)_vecSeries.elementAt(seriesNum)).setGlyph(returnGlyph);
            }
        }
    }

    /** 
     * internal function to set series line pattern.
     * @param seriesNum the series number to set data from.
     */
    private void _setSeriesLinePattern (int seriesNum) {
        ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(seriesNum);

        // first look to see whether it was set by the user
        series.resetLinePattern();
        if (_seriesLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            // grab mapping
            IDataMapSource pattMap = _seriesLinePatternMap.getValue();
            if (pattMap != null) {
                IDataMap iDataPattern = pattMap.getDataMap();
                int[] idx = new int[] {seriesNum};
                ArrayInt indexList = new ArrayInt(idx);
                Array linePatternArray = iDataPattern.mapValues(indexList, null).getArray();                                
                ArrayInt aLinePattern = new ArrayInt(linePatternArray);
                int seriesLinePattern = aLinePattern.getValue(0);
                ((ScatterSeries)_vecSeries.elementAt(seriesNum)).setLinePattern(seriesLinePattern);
            }
        }
    }


    /**
    * Creates a new series for the ScatterChart and adds it to the end
    * of the list of series.
    * This method updates the scene graph.
    **/
    public synchronized ScatterSeries newSeries(int xIndex, int yIndex, int zIndex) {
        ScatterSeries series = new ScatterSeries(_vecSeries.size());
        series.setXIndex(xIndex);
        series.setYIndex(yIndex);
        series.setZIndex(zIndex);
        _vecSeries.addElement(series);
        // Series take child slots 0..n-1; the label group created in the constructor stays after
        // them.
        insertChildAt(series, _vecSeries.size()-1);
        series.setLabelPropertiesParent(_labelProperties);
        
          // Make sure that previously created axismaps will not be consumed
        _validAxisMaps = false;

        sendUpdateNeeded();
        return series;
    }
    
    /** 
     * Creates a new series for the Scatter chart and adds it to the end of the 
     * list of series. The x, y, and z values associated with the glyphs in 
     * the newScatterSeries are taken from the coordinates of the input Field
     * mesh, and therefore no mapping is performed between node data and 
     * coordinates. This series is only valid when Type == THREED.
     * @see #newSeries(int, int, int)
     * @return the new series
     */
    public synchronized ScatterSeries newScatterSeries()  {
        
        ScatterSeries series = new ScatterSeries(_vecSeries.size());
        series.setCoordinateSeries(true);
        _vecSeries.addElement(series);
        insertChildAt(series, _vecSeries.size()-1);
        series.setLabelPropertiesParent(_labelProperties);

          // Make sure that previously created axismaps will not be consumed
        _validAxisMaps = false;

        sendUpdateNeeded();
        return series;       
    }
    
    /** 
     * Returns an ScatterSeries object at the specified index where
     * index lies in the range 0&le;<code>index</code>&lt;#Series,
     * or null if the index is out of range.
     *
     * @return the series at the specified index
     */
    public synchronized ScatterSeries getSeries(int index)  {
        if ((index>=0) && (index<_vecSeries.size()))
            return (ScatterSeries)(_vecSeries.elementAt(index));
        else
            return null;
    }

    /** 
    * Noncheck version of GetSeries to be used internally 
    */
    private ScatterSeries _getSeries(int index)  {
        return (ScatterSeries)(_vecSeries.elementAt(index));
    }

    /**
    * Deletes all series from the ScatterChart
    * This method updates the scene graph.
    **/
    public synchronized void freeAllSeries() {
          /* Remove label field data */
        _labelGroup.removeAllChildren();

          /* Remove series field data */
        for (int i=0; i<_vecSeries.size(); i++) {
            ((ScatterSeries)_vecSeries.elementAt(i)).removeAllChildren();
        }

          /* Remove series nodes */
        _vecSeries.removeAllElements();
        removeAllChildren();

          // Added back to keep it alive
        addChild(_labelGroup);
        _validAxisMaps = false;
        sendUpdateNeeded();
    }
    
    /**
    * Deletes a specific series at the given index.
    * This method updates the scene graph.
    **/
    public synchronized void removeSeries(int index) {
        if ((index>=0) && (index<_vecSeries.size())) {
            GroupSceneNode groupNode = (GroupSceneNode)_vecSeries.elementAt(index);
              // remove corresponding series data
            _vecSeries.removeElement(groupNode);
            groupNode.removeAllChildren();
            removeChild(groupNode);
            _labelGroup.removeChild(((ScatterSeries)groupNode)._labelSceneNode);
        }
        _validAxisMaps = false;
        sendUpdateNeeded();
    }
    
    /** 
     * Searchs for a series and returns it, if found; otherwise 
     * returns null. 
     * @param pickedNode the entry of the intersection.getSceneNode() call
     * @see com.zalnono.openviz2.viewer.interaction.IIntersection
     **/
    public synchronized ScatterSeries getPickedSeries(ISceneNode pickedNode) {
        IGroupSceneNode p = pickedNode.getParentSceneNode();

        // Labels are children of the shared label group rather than of their series, so they are
        // matched through each series' label node.
        if (p==_labelGroup) {
            // check series to see whose label was picked
            for (Enumeration e = _vecSeries.elements(); e.hasMoreElements(); ) {
                ScatterSeries series = (ScatterSeries)e.nextElement();
                if (series.getLabelSceneNode()==pickedNode) {
                    return series;
                }
            }
        }
        else {
            // test for series picked (drop lines, linestrips, point glyphs)
            for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();) {
                ScatterSeries series = (ScatterSeries)e.nextElement();
                if (p==series) return series;
            }
        }

        return null;
    }
 
    /**
     * Searchs for a series index entry in the specified selection list and returns it, if found;
     * otherwise returns -1. 
     * @param pickedNode the entry of the intersection.getSceneNode() call
     * @param cellSetIndex The associated integer index of the cellset
     * @see com.zalnono.openviz2.viewer.interaction.IIntersection
    **/
    public synchronized int getPickedIndex(ISceneNode pickedNode, int cellSetIndex) {
        // get parent node
        IGroupSceneNode p = pickedNode.getParentSceneNode();

        // test for series picked (drop lines, linestrips, point glyphs)
        p.getChildren();
        for (int i=0; i<_vecSeries.size(); i++) {
            ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(i);
            if (p==series) {
                // Check for nulls
                if (series.getNullValues()) {
                    // Recompute and map index base on input -> output mapping
                    IFieldSource source = _inputField.getSource();
                    if (source != null) {
                        IField field = source.getField();
                        if (field != null) {
                            FieldAdapter fAdapter=new FieldAdapter(field);
                        
                            _computeCoordinates(fAdapter, i);
                            return _cellToFieldIndex.getValue(cellSetIndex);
                        }
                    }
                    return -1;
                }
                else {
                    // With no nulls, cell i is field value i.
                    return cellSetIndex;
                }
            }
        }
        return -1;
    }
 
    /**
     * Searchs for the series entry in the selected cellset and returns it, if found;
     * Otherwise returns -1. To access the selection list, call the <code>getSelectionList</code>
     * method of the interaction object.
     * @param selectionList The selection list
     * @see com.zalnono.openviz2.viewer.interaction.IInteraction
    **/
    public synchronized int getSelectedSeries(ISelectionList selectionList) {
        if (selectionList == null) {
            return -1;
        }

        // loop through all scenenodes contained in the list
        int numSceneNodes = selectionList.getNumberSelectedSceneNodes();
        for (int i=0; i < numSceneNodes; i++) {
            ISelectedSceneNode selSceneNode = selectionList.getSelectedSceneNode(i);
            // get ISceneNode
            ISceneNode sceneNode = selSceneNode.getSceneNode();
            if(sceneNode != null) {
                // See if there is a series associated with this selection
                ScatterSeries series = getPickedSeries(sceneNode);
                if(series != null) {
                    return _vecSeries.indexOf(series);
                }
            }
        }
        return -1;          
    }

    /**
     * Searchs for the index of the selection entry in the specified selection list and 
     * returns it, if found; otherwise returns -1. To access the selection list, 
     * call the <code>getSelectionList</code> method of the interaction object.
     * @param selectionList The selection list
     * @see com.zalnono.openviz2.viewer.interaction.IInteraction
    **/
    public synchronized int getSelectedIndex(ISelectionList selectionList) {
        if (selectionList == null) {
            return -1;
        }

        int numSceneNodes = selectionList.getNumberSelectedSceneNodes();
        // loop through all scenenodes contained in the list
        for (int scenenodeNum=0; scenenodeNum < numSceneNodes; scenenodeNum++) {
            ISelectedSceneNode selSceneNode = selectionList.getSelectedSceneNode(scenenodeNum);
            // get ISceneNode
            ISceneNode sceneNode = selSceneNode.getSceneNode();
            ISelectedCellSet selectedCellSet = null;
            int index = -1;

            if(sceneNode instanceof GeometrySceneNode) {
                // get the parent node
                IGroupSceneNode p = sceneNode.getParentSceneNode();
                GeometrySceneNode node = (GeometrySceneNode)sceneNode;

                // get selected cell set and cell index
                selectedCellSet = selSceneNode.getSelectedCellSet(0); // use default "0" cellset                    
                if (selectedCellSet != null) {
                    int cellSetIndex = selectedCellSet.getIndex();
                    int cellIndex = selectedCellSet.getSelectedCell(0);

                    //  generate cell mapping
                    p.getChildren();
                    for (int i=0; i<_vecSeries.size(); i++) {
                        ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(i);
                        if (p==series) {
                            // Without nulls the cell index already equals the field index.
                            if (!series.getNullValues()) {
                                return cellIndex;
                            }
                            // Recompute and map index base on input -> output mapping
                            IFieldSource source = _inputField.getSource();
                            if (source != null) {
                                IField field = source.getField();
                                if (field != null) {
                                    FieldAdapter fAdapter=new FieldAdapter(field);
                                
                                    _computeCoordinates(fAdapter, i);
                                    return _cellToFieldIndex.getValue(cellIndex);
                                }
                            }
                        }
                        else {
                            // check labels
                            index = series.getSelectedLabel(node, cellSetIndex, cellIndex);
                            if (index >= 0)
                                return index;
                        }
                    }
                }
            }
        }
        return -1;          
    }
    
    /** 
     * Returns a <code>SelectionList</code> containing the cell for
     * the given index selection for series number card.
     * @see com.zalnono.openviz2.viewer.control.ISelectionList#addCell
     * @jbeans.hidden
    **/
    public synchronized SelectionList getIndexSelectionList(
        int series, int idx) {
        // holds the output selection list
        SelectionList selectionList = new SelectionList();
        // validate input
        ScatterSeries theSeries = _getSeries(series);
        // This catches only a null series, since every ScatterSeries is a GroupSceneNode; an index
        // outside the range makes _getSeries throw before this line.
        if (!(theSeries instanceof GroupSceneNode)) {
            return selectionList;
        }

        // get input field
        IFieldSource source = _inputField.getSource();
        if (source == null) {
            return selectionList;
        }
        IField field = source.getField();
        if (field == null) {
            return selectionList;
        }
        
        // generate input -> output mapping
        FieldAdapter fAdapter=new FieldAdapter(field);        
        _computeCoordinates(fAdapter, series);

        // find matching cell index
        int index = -1;
        // This is a reverse lookup of a field index in the cell-to-field mapping; it stays -1 if
        // that value was null and skipped.
        for (int i=0; i<_cellToFieldIndex.getNumValues(); i++) {
            if (_cellToFieldIndex.getValue(i) == idx) {
                index = i;
                break;
            }
        }

        // build and return selection list
        if (index!=-1) {
            theSeries.addGeometryForCellToList(selectionList, index);
            theSeries.addLabelToSelectionList(index, selectionList);
            return selectionList;
        }
        else {
            return selectionList;
        }
    }

    /** 
     * Returns a <code>SelectionList</code> containing the cells
     * for the given series selection for series number card.
     * @see com.zalnono.openviz2.viewer.control.ISelectionList#addCell
    **/
    public synchronized SelectionList getSeriesSelectionList(int series) {
        // holds the output selection list
        SelectionList selectionList = new SelectionList();
        // validate input
        ScatterSeries theSeries = _getSeries(series);
        if (!(theSeries instanceof GroupSceneNode)) {
            return selectionList;
        }

        // build and return selection list
        if (theSeries instanceof ISceneNode) {
            selectionList.addSceneNode((ISceneNode)theSeries);
        }
        return selectionList;
    }

  /**************************************************************************************/
  /* PRIVATE METHODS                                                                    */
  /**************************************************************************************/
    /* Input field/domain extents info */
    private void _getInputFieldInfo(FieldAdapter fAdapter) {

          // initialization
        MeshAdapter mAdapter = new MeshAdapter();
          // get mesh info
        fAdapter.getMesh(mAdapter);
        _meshType = mAdapter.getType();

          // get coordinates
        _aCoordinates = new DataArrayAdapter();
        mAdapter.getCoordinates(_aCoordinates);
        if (_aCoordinates.getNumValues() < 1) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_MESH, "No coordinates in mesh.");
        }
        
        this._extents = new ArrayPointFloat3(_aCoordinates.getExtents());
        this._inDims = new Dimensions(_aCoordinates.getDimensions());
        this._numDims = this._inDims.getNumDimensions();
        if(_numDims != 1 && _numDims != 2 && _numDims != 3) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DIMENSION, "InputField has unsupported dimension");
        }

        // find out how many node data can be used
        _numData = fAdapter.getNumNodeData();
        // With no node data at all, only coordinate series can be drawn.
        if (_numData < 1) {
            // Check to see if any of the series are based on coordinate data
            for (int i=0; i<_vecSeries.size(); i++) {
                if (!((ScatterSeries)_vecSeries.elementAt(i)).getCoordinateSeries())
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for ScatterChart");
            }
        }
        else {
            // Else make sure the first nodedata contains values
            DataArrayAdapter dAdapter = new DataArrayAdapter();
            fAdapter.getNodeData(0, dAdapter);

            // _numValues comes from node data 0 only, and label generation later loops over this
            // count.
            _numValues = dAdapter.getNumValues();
            if (_numValues < 1) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for ScatterChart");
            }
        }
    }

  /** 
    * Compute the basis vector after transformation from the AxisOrder 
    */
    private void _computeBasisVectors() {
        // only recalculate basis vectors if axis order has changed
        if (_validBases && !_axisOrder.getDirtyFlag()) {
            return;
        }

        // Each basis is the scene direction of one data axis. With ZXY, for example, data x goes
        // along scene y and data z along scene x.
        if (_axisOrder.getValue() == AxisOrderEnum.XYZ) {
            _basisX = new PointFloat3( 1, 0, 0 );
            _basisY = new PointFloat3( 0, 1, 0 );
            _basisZ = new PointFloat3( 0, 0, 1 );
        }
        else if (_axisOrder.getValue() == AxisOrderEnum.YXZ) {
            _basisX = new PointFloat3( 0, 1, 0 );
            _basisY = new PointFloat3( 1, 0, 0 );
            _basisZ = new PointFloat3( 0, 0, 1 );
        }
        else if (_axisOrder.getValue() == AxisOrderEnum.XZY) {
            _basisX = new PointFloat3( 1, 0, 0 );
            _basisY = new PointFloat3( 0, 0, 1 );
            _basisZ = new PointFloat3( 0, 1, 0 );
        }
        else if (_axisOrder.getValue() == AxisOrderEnum.ZXY) {
            _basisZ = new PointFloat3( 1, 0, 0 );
            _basisX = new PointFloat3( 0, 1, 0 );
            _basisY = new PointFloat3( 0, 0, 1 );
        }
        else if (_axisOrder.getValue() == AxisOrderEnum.YZX) {
            _basisY = new PointFloat3( 1, 0, 0 );
            _basisZ = new PointFloat3( 0, 1, 0 );
            _basisX = new PointFloat3( 0, 0, 1 );
        }
        else if (_axisOrder.getValue() == AxisOrderEnum.ZYX) {
            _basisZ = new PointFloat3( 1, 0, 0 );
            _basisY = new PointFloat3( 0, 1, 0 );
            _basisX = new PointFloat3( 0, 0, 1 );
        }
        
        _axisOrder.setDirtyFlag(false);
        _validBases = true;
    }

    private PointFloat3 _newBasisX() {
        return new PointFloat3(_basisX);
    }
    private PointFloat3 _newBasisY() {
        return new PointFloat3(_basisY);
    }
    private PointFloat3 _newBasisZ() {
        return new PointFloat3(_basisZ);
    }

    /**
    * Updates glyph scaling.
    **/
    private void _updateGlyphScale() {
        
        // First we need to compute a scaling for the shapes, based on the current transform
        Matrix4x4 scatterChartXform = _matrix.getValue();
        double xScale = scatterChartXform.getXScale();
        double yScale = scatterChartXform.getYScale();
        double zScale = scatterChartXform.getZScale();
        
        // 0 scale means identity
        if (ComparePrecision.reallyIdentical(xScale, 0.0, 1.0)) {
            xScale = 1.0;
        }
        if (ComparePrecision.reallyIdentical(yScale, 0.0, 1.0)) {
            yScale = 1.0;
        }
        if (ComparePrecision.reallyIdentical(zScale, 0.0, 1.0)) {
            zScale = 1.0;
        }

        // Use the smallest cell as the baseline size for the shapes
        double minScale = 0.0;
        float cellSize = 0.0f;
        PointFloat3 ratio = null;
        
        // The glyph size comes from the axis whose cell is smallest on screen, and ratio corrects
        // the other axes for unequal scaling. Example: cell width 5 with xScale 1 and cell height
        // 2 with yScale 1 picks height, size 2, and ratio (1, 1, yScale/zScale).
        minScale = _cellWidth * xScale;
        cellSize = _cellWidth;
        ratio = new PointFloat3(1.0f, (float)(xScale/yScale), (float)(xScale/zScale));
                 
        if ((_cellHeight * yScale) < minScale) {
           minScale = _cellHeight * yScale;
           cellSize = _cellHeight;
           ratio = new PointFloat3((float)(yScale/xScale), 1.0f, (float)(yScale/zScale));
        }
        if ((_cellDepth * zScale) < minScale) {
           minScale = _cellDepth * zScale;
           cellSize = _cellDepth;
           ratio = new PointFloat3((float)(zScale/xScale), (float)(zScale/yScale), 1.0f);
        }
        
        // update the glyph size for each series
        for (int i=0; i<_vecSeries.size(); i++) {            
            ScatterSeries s = (ScatterSeries)_vecSeries.elementAt(i);
            s._setGlyphSize(new PointFloat3(ratio).multiply((float)(getScaleFactor() * s.getScaleFactor() * cellSize)));
        }
    }

    /**
    * Private method used to generate the scenegraph.
    **/
    private void _compute(Context context, FieldAdapter fAdapter) {
        int sizeSeries = _vecSeries.size();
        
        // The SVG interpreter must be initialized with the node data before any series string is
        // built.
        if(_svgParser.isUsingSVG()) {
            try {
                _svgParser.initialize(fAdapter.getInterface().getNodeDataCollection());

            } catch (Error e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
            }
        }

          // For each valid series, generate the scene graph for the components
        for (int i=0; i<sizeSeries; i++) {
            
            _setSeriesColor(i);
            _setSeriesGlyph(i);
            _setSeriesLinePattern(i);               
        	
            // generate mapping for series and coords
            _computeCoordinates(fAdapter, i);

            // skip series without coordinates
            if (_coords.getNumValues() <= 0) {
                _getSeries(i).initLabels();
                continue;
            }
            
            /* First add the position/id data for SVG items */
            DataArray posArray = new DataArray(_coords);
            UnstructuredMesh svgmesh = new UnstructuredMesh(posArray);
            PointCellSet svgcellSet = new PointCellSet(_coords.getNumValues());
            if(_svgParser.isUsingSVG()) { // Only do this if using SVG
                // SVG and image map arrays hold one entry per non-null point, which matches the
                // point cells.
                svgcellSet.addArrayAsCellData(_generateSVGData(fAdapter,i,context)).setTag(DataTagEnum.SVG_FORMAT);
            }
            if (_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                svgcellSet.addArrayAsCellData(_generateImageMapData(fAdapter, i)).setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            svgmesh.addCellSet(svgcellSet);

            // next add node data
            DataArrayCollection glyphDataCollection = new DataArrayCollection();
            ScatterSeries series = (ScatterSeries)_vecSeries.elementAt(i);
            if (series.isColorIndexSetByUser()) {
                _addNodeDataWithTag(i, series.getColorIndex(), fAdapter, DataTagEnum.COLOR, glyphDataCollection);
            }
            if (series.isScaleIndexSetByUser()) {
                _addNodeDataWithTag(i, series.getScaleIndex(), fAdapter, DataTagEnum.GLYPH_SCALE, glyphDataCollection);
            }
            if (series.isOrientationIndexSetByUser()) {
                _addNodeDataWithTag(i, series.getOrientationIndex(), fAdapter, DataTagEnum.GLYPH_ORIENTATION, glyphDataCollection);
            }
            if (series.isGlyphIndexSetByUser()) {
                _addNodeDataWithTag(i, series.getGlyphIndex(), fAdapter, DataTagEnum.GLYPH, glyphDataCollection);
            }
            series.setGlyphField(new GenericField(svgmesh, glyphDataCollection, null));
            
            // add line strips to the series
            if (getShowLines()) {
                // Recreate the mesh from the commonmesh (all subsequent meshs share the same coords)
                UnstructuredMesh mesh1 = new UnstructuredMesh(posArray);
                // n points make n-1 line strip segments.
                LineStripCellSet cells = new LineStripCellSet(_coords.getNumValues()-1);
                mesh1.addCellSet(cells);
                // next add node data
                DataArrayCollection lineStripDataCollection = new DataArrayCollection();
                if (series.isColorIndexSetByUser()) {
                    _addNodeDataWithTag(i, series.getColorIndex(), fAdapter, DataTagEnum.COLOR, lineStripDataCollection);
                }
                if (series.isLineWidthIndexSetByUser()) {
                    _addNodeDataWithTag(i, series.getLineWidthIndex(), fAdapter, DataTagEnum.LINE_WIDTH, lineStripDataCollection);
                }
                if (series.isLinePatternArrayIndexSetByUser()) {
                    _addNodeDataWithTag(i, series.getLinePatternArrayIndex(), fAdapter, DataTagEnum.LINE_PATTERN, lineStripDataCollection);
                }
                series.setLineField(new GenericField(mesh1, lineStripDataCollection, null));
            }
                    
            // add drop lines to the series
            if (getShowDropLines()) {
                ArrayPointFloat3 dropLineCoords = new ArrayPointFloat3(new Dimensions(0));

                _computeDropLines(i, series.getZIndex(), dropLineCoords);
                int numCoords = dropLineCoords.getNumValues();
                DataArray dropLineArray = new DataArray(dropLineCoords);
                UnstructuredMesh mesh2 = new UnstructuredMesh(dropLineArray);
                // Drop lines are stored as pairs of points, one pair per segment.
                LineCellSet cells = new LineCellSet(dropLineCoords.getNumValues() / 2);
                mesh2.addCellSet(cells);
                // next add node data
                DataArrayCollection lineDataCollection = new DataArrayCollection();
                series.setDropField(new GenericField(mesh2, lineDataCollection, null));
            }
            
            // generate label array
            _generateLabelArrays(i, -_cellDepth * i);
        }
        
        // Update the SVG Template for this chart
        if(_svgParser.isUsingSVG()) {
            setChartExtentsInSVGInterpreter(context);
            try {
                String svgString = _svgParser.getSVGChartString();
                getSceneNodeAttributes().setSVGFormat(svgString);
            } catch (Error e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
            }
        }
    }

    /** 
     * Internal function to generate coordinates based on the input field
    **/
    private void _computeCoordinates(FieldAdapter fAdapter, int series) {
        ScatterChartTypeEnum type = (ScatterChartTypeEnum)_type.getValue();
        ScatterSeries theSeries = (ScatterSeries)_vecSeries.elementAt(series);
        theSeries.setNullValues(false);
        
        // Coordinate series use the mesh coordinates as x, y and z and cannot contain nulls.
        if (theSeries.getCoordinateSeries()) {
            
            // In this case the coordinates of the mesh are used directly
            ArrayPointFloat3 coordinates = (ArrayPointFloat3) _aCoordinates.getValues();    
            int numValues = coordinates.getNumValues();
            _xCoordinates = new ArrayFloat(new Dimensions(numValues));
            _yCoordinates = new ArrayFloat(new Dimensions(numValues));
            _zCoordinates = new ArrayFloat(new Dimensions(numValues));
            _coordinatesNullMask = new NullMask(new Dimensions(numValues)); // no null mask
            for (int i = 0; i < numValues; i++) {
                _xCoordinates.setValue(i, coordinates.getValue(i).getValue(0));
                _yCoordinates.setValue(i, coordinates.getValue(i).getValue(1));
                _zCoordinates.setValue(i, coordinates.getValue(i).getValue(2));
            }
        }
        else {
            // Else we need to grab the appropriate node data
            try {
                int valcard = theSeries.getXIndex(); // Getting the valid series info
                int yndex = theSeries.getYIndex();
                int depth = theSeries.getZIndex();
                     
                /** Figure out output x coordinates **/
                DataArrayAdapter dAdapter = new DataArrayAdapter();
                fAdapter.getNodeData(valcard, dAdapter);   
                // declare array
                Array values = dAdapter.getValues();
                NullMask nullMask = dAdapter.getNullMask();
                
                // Initialize coordinates and null mask arrays accordingly
                _coordinatesNullMask = new NullMask(dAdapter.getDimensions());

                // see if axisMap for this component is connected
                if (_inputXAxisMap.isConnected()) {
                    // map node data to x coordinates
                    IAxisMap axisMap = _inputXAxisMap.getSource().getAxisMap();
                    if (axisMap == null) {
                    	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "Input axis map was NULL");
                    }
                    IAxisMap.ArrayResult xResult = axisMap.mapValuesToCoordinates(values, nullMask);
                    _xCoordinates = (ArrayFloat)xResult.getResultArray();
                    // keep track of NullValues in NullMask
                    if (xResult.getNullMask() != null) {
                        _coordinatesNullMask = _coordinatesNullMask.or(xResult.getNullMask());
                    }   
                }
                else {
                    // check to see whether data values 
                    if (!Common.isDataTypeNumeric(values.getDataType())) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODEDATA, "Invalid node data type specified for coordinates");
                    }
                    _xCoordinates = new ArrayFloat(values);

                    // keep track of NullValues in NullMask
                    if (nullMask != null) {    
                        _coordinatesNullMask = _coordinatesNullMask.or(nullMask);
                    }
                }

                /** Figure out output y coordinates **/
                fAdapter.getNodeData(yndex, dAdapter);   
                values = dAdapter.getValues();
                nullMask = dAdapter.getNullMask();
  
                // see if axisMap for this component is connected
                if (_inputYAxisMap.isConnected()) {
                    // map node data to y coordinates
                    IAxisMap axisMap = _inputYAxisMap.getSource().getAxisMap();
                    if (axisMap == null) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "Input axis map was null");
                    }
                    IAxisMap.ArrayResult yResult = (IAxisMap.ArrayResult)axisMap.mapValuesToCoordinates(values, nullMask);
                    _yCoordinates = (ArrayFloat)yResult.getResultArray();
                    // keep track of NullValues in NullMask
                    if (yResult.getNullMask() != null) {
                        _coordinatesNullMask = _coordinatesNullMask.or(yResult.getNullMask());
                    }   
                }
                else {
                    // check to see whether data values 
                    if (!Common.isDataTypeNumeric(values.getDataType())) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODEDATA, "Invalid node data type specified for coordinates");
                    }
                    _yCoordinates = new ArrayFloat(values);
                    // keep track of NullValues in NullMask
                    if (nullMask != null) {    
                        _coordinatesNullMask = _coordinatesNullMask.or(nullMask);
                    }
                }
        
                if (type == ScatterChartTypeEnum.THREED) {
                    fAdapter.getNodeData(depth, dAdapter);   
                    values = dAdapter.getValues();
                    nullMask = dAdapter.getNullMask();

                    // see if axisMap for this component is connected
                    if (_inputZAxisMap.isConnected()) {
                        // map node data to z coordinates
                        IAxisMap axisMap = _inputZAxisMap.getSource().getAxisMap();
                        if (axisMap == null) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISMAP, "Input axis map was null");
                        }
                        IAxisMap.ArrayResult zResult = (IAxisMap.ArrayResult)axisMap.mapValuesToCoordinates(values, nullMask);
                        _zCoordinates = (ArrayFloat)zResult.getResultArray();
                        // keep track of NullValues in NullMask
                        if (zResult.getNullMask() != null) {
                            _coordinatesNullMask = _coordinatesNullMask.or(zResult.getNullMask());
                        }   
                    }
                    else {
                        // check to see whether data values 
                        if (!Common.isDataTypeNumeric(values.getDataType())) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODEDATA, "Invalid node data type specified for coordinates");
                        }
                        _zCoordinates = new ArrayFloat(values);
                        // keep track of NullValues in NullMask
                        if (nullMask != null) {    
                            _coordinatesNullMask = _coordinatesNullMask.or(nullMask);
                        }
                    }
                }
                if (_coordinatesNullMask.hasNullValues()) {
                    theSeries.setNullValues(true);
                }
            } catch (Exception ex) { // Something did not go right by mapping values to coordinates
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_ERROR, "Error mapping values to coordinates");
            }
        }// endelse for coordinate series
        
        _coords = new ArrayPointFloat3(new Dimensions(0));
        _labelCoords = new ArrayPointFloat3(new Dimensions(0));
        _cellToFieldIndex = new ArrayInt(new Dimensions(0));
        
          /* Combine x and y Coordinates and fill in z (depth) values */
        int numCoordinates = _xCoordinates.getNumValues();            
        for (int i=0; i<numCoordinates; i++) {
                    
            if (theSeries.getNullValues()) {
                if (_coordinatesNullMask.getNull(i)) {
                    continue;
                }
            }
                    
            // mapped coordinate values
            float x = _xCoordinates.getValue(i);
            float y = _yCoordinates.getValue(i);
            float z;
            
            // Need to split this up 2D and 3D cases, since z passed in 
            // for 2D is used to determine depth for series
            if(type == ScatterChartTypeEnum.THREED) {
                z = _zCoordinates.getValue(i);
            }
            else if(type == ScatterChartTypeEnum.GRID_TWOD) {
                // In GRID_TWOD each series gets its own depth plane: series 2 sits at z = -2 *
                // _cellDepth.
                z = -_cellDepth * series;
            }
            else {
                z = 0;
            }
            
            PointFloat3 point = new PointFloat3(x, y, z);
            // The data x, y and z are permuted into scene axes by the basis vectors. _labelCoords
            // keeps the point unpermuted, since labels are placed under the axis-order matrix.
            PointFloat3 newBaseAxisDirX = new PointFloat3(_newBasisX().multiply(x));
            PointFloat3 newBaseAxisDirY = new PointFloat3(_newBasisY().multiply(y));
            PointFloat3 newBaseAxisDirZ = new PointFloat3(_newBasisZ().multiply(z));
            PointFloat3 newCoord = new PointFloat3(newBaseAxisDirX.add(newBaseAxisDirY).add(newBaseAxisDirZ));
              
            // add to coordinates array
            _labelCoords.pushBack(point);
            _coords.pushBack(newCoord); 
            _cellToFieldIndex.pushBack(i);
        }
    }

    /** 
     * Internal function to generate image map data based on the supplied template.
     * @param fAdapter a field adapter used for getting the node data
     * @param series the series for which the image map is being generated
     */
    private Array _generateImageMapData(FieldAdapter fAdapter, int series) {
        if (_imageMapTemplate.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        
        ImageMapAreaParser parser = new ImageMapAreaParser(_imageMapTemplate.getValue());
        if (_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            parser.setNullString(_imageMapNullString.getValue());
        }

        parser.setCurrencyFormat(_currencyFormat);
        
        IDataArrayCollection data = fAdapter.getInterface().getNodeDataCollection();
        ArrayString imageMapData;
        // Generate image map array mapping coords to order provided in field
        int numCoords = _coords.getNumValues();
        imageMapData = new ArrayString(new Dimensions(numCoords));
          
        // Handle nullmask appropriately
        if (_coordinatesNullMask!=null && _coordinatesNullMask.hasNullValues()) {            
            int coordCount = 0;
            int numValues = _xCoordinates.getNumValues();
            for (int i=0; i<numValues; i++) {
                // If value not null, add it to the array
                if (!_coordinatesNullMask.getNull(i)) {
                  // Generate image map string for this element
                  String tableString = parser.getString(series, i, data);
                  imageMapData.setValue(coordCount++, tableString);
                }
            }

            if (coordCount != numCoords) {
                System.err.println("NumCoords and NumValues does not match");
            }
        }
        else {
            for(int i=0; i<numCoords; i++) {
                // Generate image map string for this element
                String tableString = parser.getString(series, i, data);
                imageMapData.setValue(i, tableString);
            }
        }
        
        return imageMapData;
    }

    private void addValuePositionToSVGInterpreter(int series, int index, Context context, PointFloat3 point) {
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 view = camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();
        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
        matrix.premultiply(view);
        matrix.premultiply(projection);
        
        PointFloat4 world = new PointFloat4(point);
        matrix.transform(world, world);
        PointFloat3 viewport = new PointFloat3(world.project());        
        Viewport vp = context.getViewport();
        viewport = vp.normalizedDeviceToWindow(viewport);
        // Need to flip the Y value to the svg coordinate system
        viewport.setValue(1, vp.getHeight()-viewport.getValue(1));
        _svgParser.addValuePosition(series,index,viewport);
    }

    private void setChartExtentsInSVGInterpreter(Context context) {
        if (context == null) return;
        
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 view = camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();
        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
        matrix.multiply(applyAxisOrder());
        matrix.premultiply(view);
        matrix.premultiply(projection);

        PointFloat3 cornerPoint0 = new PointFloat3(_extents.getValue(0));
        PointFloat3 cornerPoint1 = new PointFloat3(_extents.getValue(1));

        // The four corners of the x/y extent rectangle in the z = 0 plane. Corners 0 and 3 are
        // opposite each other and give the pixel bounds.
        PointFloat4 world0 = new PointFloat4((float)_minXExt, (float)_minYExt, 0, 1);
        PointFloat4 world1 = new PointFloat4((float)_maxXExt, (float)_minYExt, 0, 1);
        PointFloat4 world2 = new PointFloat4((float)_minXExt, (float)_maxYExt, 0, 1);
        PointFloat4 world3 = new PointFloat4((float)_maxXExt, (float)_maxYExt, 0, 1);
        matrix.transform(world0, world0);
        matrix.transform(world1, world1);
        matrix.transform(world2, world2);
        matrix.transform(world3, world3);
        
        PointFloat3 viewport0 = new PointFloat3(world0.project());
        PointFloat3 viewport1 = new PointFloat3(world1.project());
        PointFloat3 viewport2 = new PointFloat3(world2.project());
        PointFloat3 viewport3 = new PointFloat3(world3.project());

        Viewport vp = context.getViewport();
        viewport0 = vp.normalizedDeviceToWindow(viewport0);
        viewport1 = vp.normalizedDeviceToWindow(viewport1);
        viewport2 = vp.normalizedDeviceToWindow(viewport2);
        viewport3 = vp.normalizedDeviceToWindow(viewport3);

        float vpHeight = vp.getHeight();
        viewport0.setValue(1, vpHeight-viewport0.getValue(1));
        viewport1.setValue(1, vpHeight-viewport1.getValue(1));
        viewport2.setValue(1, vpHeight-viewport2.getValue(1));
        viewport3.setValue(1, vpHeight-viewport3.getValue(1));

        float minY; float maxY;
        if (viewport0.getValue(1) < viewport3.getValue(1)) {
            minY = viewport0.getValue(1);
            maxY = viewport3.getValue(1);
        } else {
            minY = viewport3.getValue(1);
            maxY = viewport0.getValue(1);
        }
        float cy = maxY - minY;

        float minX; float maxX;
        if (viewport0.getValue(0) < viewport3.getValue(0)) {
            minX = viewport0.getValue(0);
            maxX = viewport3.getValue(0);
        } else {
            minX = viewport3.getValue(0);
            maxX = viewport0.getValue(0);
        }
        float cx = maxX - minX;
        
        _svgParser.setChartExtents(viewport0,viewport1,viewport2,viewport3, cx, cy,
            maxY, minY, minX, maxX);
    }

    private Array _generateSVGData(FieldAdapter fAdapter, int seriesIndex, Context context) {
        _svgParser.addToSeriesIndexList(seriesIndex);
        _svgParser.addToSeriesIdList(seriesIndex);
        AttributeSceneNode attrs = (AttributeSceneNode)_vecSeries.elementAt(seriesIndex);
        try {
            String svgString = null;
            svgString = _svgParser.getSVGSeriesString(seriesIndex);
            attrs.getSceneNodeAttributes().setSVGFormat(svgString);
        } catch (Error e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
        }

        IDataArrayCollection data = fAdapter.getInterface().getNodeDataCollection();

        ArrayString svgData;
        // Generate svg array mapping coords to order provided in field
        int numCoords = _coords.getNumValues();
        svgData = new ArrayString(new Dimensions(numCoords));
          
        // Handle nullmask appropriately
        if (_coordinatesNullMask!=null && _coordinatesNullMask.hasNullValues()) {            
            int coordCount = 0;
            int numValues = _xCoordinates.getNumValues();
            for (int i=0; i<numValues; i++) {
                // If value not null, add it to the array
                if (!_coordinatesNullMask.getNull(i)) {
                  _svgParser.addToItemIdList(seriesIndex,i);
                  // _coords only holds the non null values
                  addValuePositionToSVGInterpreter(seriesIndex,i, context,_coords.getValue(coordCount));
                  // The item index list is built only once, during series 0, which assumes every
                  // series has the same items.
                  if (seriesIndex == 0) _svgParser.addToItemIndexList(i);
                    try {
                        String svg = _svgParser.getSVGItemString(seriesIndex, i);
                        svgData.setValue(coordCount++, svg);
                    } catch (Error e) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
                    }
                }
            }

            if (coordCount != numCoords) {
                System.err.println("NumCoords and NumValues does not match");
            }
        }
        else {
            // Generate svg array mapping in correspondance with the coords
            for(int i=0; i<numCoords; i++) {
                _svgParser.addToItemIdList(seriesIndex,i);
                addValuePositionToSVGInterpreter(seriesIndex,i, context,_coords.getValue(i));
                if (seriesIndex == 0) _svgParser.addToItemIndexList(i);
                String svg = _svgParser.getSVGItemString(seriesIndex, i);
                svgData.setValue(i, svg);
            }
        }
        return svgData;
    }

    /** Recalculates labels each time they are requested */
    private void _generateLabelArrays(int series, double typeDepth) {

        ScatterSeries scatSeries = _getSeries(series);
        scatSeries.initLabels();
        
        String labelTemplate = scatSeries.getLabelTemplate();
        
        if (labelTemplate==null) {
            return;
        }

        ArrayPointFloat3 coordinates = new ArrayPointFloat3(new Dimensions(0));
        ArrayString labelStrings = new ArrayString(new Dimensions(0));
        Vector labelArray = new Vector();

        // Generate label array
        ImageMapAreaParser parser = new ImageMapAreaParser(labelTemplate);
        parser.setCurrencyFormat(_currencyFormat);
        
        IFieldSource source = _inputField.getSource();
        if (source == null) {
            return;
        }
        IField field = source.getField();
        if (field == null) {
            return;
        }
        FieldAdapter fAdapter=new FieldAdapter(field);
        IDataArrayCollection data = field.getNodeDataCollection();
        
        DataTagEnum labelDataTag = DataTagEnum.SIMPLE_TEXT;

        // Loops over the count of node data 0 and reads the shared null mask and coordinates,
        // which must belong to this series; _compute calls _computeCoordinates just before.
        for (int i=0; i<_numValues; i++) {            
            if (!_coordinatesNullMask.hasNullValues() || !_coordinatesNullMask.getNull(i)) {

                // figure out height coordinate for text based on crossover value
                double zCrd = 0;
                if (getType() == ScatterChartTypeEnum.THREED) {
                    zCrd = _zCoordinates.getValue(i);
                }
                else {
                    zCrd = _yCoordinates.getValue(i);
                }
                // Generate label as specified by template
                String tableString = parser.getString(series, i, data);
                // One label with formatting tags switches the whole series to FORMATTED_TEXT; it
                // never switches back.
                if (labelDataTag == DataTagEnum.SIMPLE_TEXT) {
                    FormattedTextParser formatParser = new FormattedTextParser(tableString);
                    if (formatParser.containsTags()) {
                        labelDataTag = DataTagEnum.FORMATTED_TEXT;
                    }
                }
                labelStrings.pushBack(tableString);
                scatSeries.addLabelLevel();
                // Records whether each label's height value is at or above the crossover, so the
                // label offset can be flipped below it.
                labelArray.addElement(new Boolean(ComparePrecision.reallyIdenticalOrGreater(zCrd, _crossOverCoordinate, 1.0)));
            }
        }
        
        scatSeries.setLabelArray(labelStrings, null, labelDataTag);
        scatSeries.setLabelCoords(_labelCoords);
        scatSeries.setLabelAboveOrAtCrossOver(labelArray);
    }
    
    private void _addNodeDataWithTag(int series,int indexincards, FieldAdapter fAdapter, DataTagEnum dataTag, DataArrayCollection dataCollection) {

        DataArrayAdapter dAdapter = new DataArrayAdapter();
        fAdapter.getNodeData(indexincards, dAdapter);
        // With nulls the data is compacted to the non-null indices so it lines up with the point
        // cells; otherwise the field array is shared through a proxy.
        if (((ScatterSeries)_vecSeries.elementAt(series)).getNullValues()) {
            ArrayInt coordindices = new ArrayInt(new Dimensions(0));
            int numvals = _coordinatesNullMask.getNumValues();
            for (int i=0; i<numvals; i++) { 
                if (!_coordinatesNullMask.getNull(i)) {
                    coordindices.pushBack(i);
                }
            }
            Array origValues = dAdapter.getValuesAtIndices(coordindices);
            NullMask origNullMask =  dAdapter.getNullMaskAtIndices(coordindices);

            /* Generate DataArray - with coords */
            DataArray array = new DataArray(origValues);
            array.setNullMask(origNullMask);
            array.setTag(dataTag);
            dataCollection.addDataArray(array);
        }        
        else {
            ProxyDataArray proxyArray = new ProxyDataArray(dAdapter.getInterface());
            proxyArray.setTag(dataTag);
            dataCollection.addDataArray(proxyArray);
        }
    }

    // compute drop line coordinates
    private void _computeDropLines(int series, int zIndex, ArrayPointFloat3 dropLineCoords) {

        // compute crossover depending on type of chart
        float crossOverZ;
        if (getType() == ScatterChartTypeEnum.THREED) {
            // clip to bounds
            crossOverZ = Math.min((float)_maxZExt, Math.max((float)_minZExt, _crossOverCoordinate));
        }
        else {
            crossOverZ = Math.min((float)_maxYExt, Math.max((float)_minYExt, _crossOverCoordinate));
        }

        ScatterSeries scatSeries = (ScatterSeries)_vecSeries.elementAt(series);
        ScatterChartTypeEnum type = getType();
        
        // loop throught x axis
        for (int i=0; i<_xCoordinates.getNumValues(); i++) {

            // skip null values
            if (scatSeries.getNullValues()) {
                if (_coordinatesNullMask.getNull(i)) {
                    continue;
                }
                
            }

            // reassign
            float x = _xCoordinates.getValue(i);
            float y = _yCoordinates.getValue(i);
            float z;
            
            if (type == ScatterChartTypeEnum.THREED) {
                z = _zCoordinates.getValue(i);
            }
            else if(type == ScatterChartTypeEnum.GRID_TWOD) {
                z = -_cellDepth * series;
            }
            else {
                z = 0;
            }
            // glyph center
            dropLineCoords.pushBack(new PointFloat3(_newBasisX().multiply(x).add(_newBasisY().multiply(y).add(_newBasisZ().multiply(z)))));

            // set crossover
            if (type == ScatterChartTypeEnum.THREED) {
                z = crossOverZ;
            }
            else {
                y = crossOverZ;
            }
            // point at the crossover
            dropLineCoords.pushBack(new PointFloat3(_newBasisX().multiply(x).add(_newBasisY().multiply(y).add(_newBasisZ().multiply(z)))));
        }
    }

  /**************************************************************************************/
  /** cellwidth/height/depth initialization  
    */
    private void _computeCellInfo(FieldAdapter fAdapter, int sizeSeries) {
        ScatterChartTypeEnum type = (ScatterChartTypeEnum)_type.getValue();
        
        // init
        _crossOverCoordinate = 0;
        
        // Compute X axis extents
        ArrayDouble extents = _computeAxisExtents(fAdapter, _inputXAxisMap, 0, false);
        _minXExt = extents.getValue(0);
        _maxXExt = extents.getValue(1);
       
        // compute cell width optimal based on extents containing multiple series
        _cellWidth = (float)((_maxXExt-_minXExt) * 0.05);
        if (_cellWidth <= 0) {
            _cellWidth = 1;
        }

        // there is no crossover value concept in 3d
        extents = _computeAxisExtents(fAdapter, _inputYAxisMap, 1, (type != ScatterChartTypeEnum.THREED));
        _minYExt = extents.getValue(0);
        _maxYExt = extents.getValue(1);
        
        // compute cell height optimal based on extents containing multiple series
        _cellHeight = (float)((_maxYExt-_minYExt) * 0.05);
        if (_cellHeight <= 0) {
            _cellHeight = 1;
        }

        // Compute Z axis extents
        // in 3d we need to look at explicitly linked field or node data
        // otherwise the depth range for the 2d series is explicitly known.
        if (type == ScatterChartTypeEnum.THREED) {
            extents = _computeAxisExtents(fAdapter, _inputZAxisMap, 2, true);
            _minZExt = extents.getValue(0);
            _maxZExt = extents.getValue(1);

             // compute cell depth
            _cellDepth = (float)((_maxZExt-_minZExt) * 0.05);
            if (_cellDepth <= 0) {
                _cellDepth = 1;
            }
        }
        else if(type == ScatterChartTypeEnum.GRID_TWOD) {
            _cellDepth = 1;
            // GRID_TWOD planes run from 0 down to -n * _cellDepth.
            _minZExt = -_cellDepth * _vecSeries.size();
            _maxZExt = 0;
        }
        else {
            _cellDepth = 1;
            _minZExt = 0;
            _maxZExt = 1;
        }
    }

    /** Compute axis extents based on index of dimension.
      * @param fAdapter
      * @param iMapSource
      * @param dim The dimension of interest
      * @param computeCrossOverCoord If true, computes crossover coordinate as well
    */
    private ArrayDouble _computeAxisExtents(FieldAdapter fAdapter, AxisMapSourceProxy iMapSource, int dim, boolean computeCrossOverCoord) {
        int valsize = fAdapter.getNumNodeData();
        
        ArrayDouble outExtents = new ArrayDouble(new Dimensions(2));
        // Used as is when the axis map source gives no map.
        outExtents.setValue(0, 0);
        outExtents.setValue(1, 1);
    
        // Use the connected axis map, if any
        if (iMapSource.isConnected()) {
            IAxisMap axisMap = iMapSource.getSource().getAxisMap();
            if (axisMap==null) {
                return outExtents;
            }
            
            // Extract min/max from range
            ArrayFloat extents = axisMap.getCoordinateExtents();
            outExtents.setValue(0, extents.getValue(0));
            outExtents.setValue(1, extents.getValue(1));
            if (computeCrossOverCoord) {
                // If no crossover value, set to min val
                if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                    // The crossover is set in data units and mapped into coordinates; a null
                    // mapping keeps the previous value of 0.
                    IAxisMap.ArrayResult arrayResult = axisMap.mapValuesToCoordinates(ArrayUtil.createArrayFromScalar(_crossOverValue.getValue()), null);
                    if (arrayResult.getNullMask()==null || !arrayResult.getNullMask().hasNullValues()) {
                        _crossOverCoordinate = ((ArrayFloat)(arrayResult.getResultArray())).getValue(0);
                    }
                    if (_crossOverCoordinate < outExtents.getValue(0)) {
                        _crossOverCoordinate = (float)outExtents.getValue(0);
                    }                            
                    if (_crossOverCoordinate > outExtents.getValue(1)) {
                        _crossOverCoordinate = (float)outExtents.getValue(1);
                    }                            
                }
                else {
                    // No crossover attribute and connected axismap, choose min as default
                    _crossOverCoordinate = (float)outExtents.getValue(0);
                }                        
            }            
        }
        // No axis map for this axis, so compute the extents from the data
        else {
            // keep track of whether we are looking at the first
            boolean firstTime = true;
            double minVal = 0;
            double maxVal = 0;
            // Determine extents based on all the series
            for (int i=0; i<_vecSeries.size(); i++) {
                // determine if we are in the explicit case
                ScatterSeries s = (ScatterSeries)_vecSeries.elementAt(i);
                // For a coordinate series the range comes from the mesh extents; it overwrites any
                // range gathered from earlier series.
                if (s.getCoordinateSeries()) {
                  for (int j=0; j<3; j++) {
                    _dataType[j] = double.class;
                  }                    
                  minVal = _extents.getValue(0).getValue(dim);
                  maxVal = _extents.getValue(1).getValue(dim);
                }
                else {
                    // Otherwise use node data coming from field
                    int valcard = 0;
                  
                    if (dim==0)
                        valcard = s.getXIndex();
                    else if (dim==1)
                        valcard = s.getYIndex();
                    else 
                        valcard = s.getZIndex();
                  
                    // Indices outside the range are skipped silently here; _validateSeries reports
                    // them.
                    if (valcard>=0 && valcard<valsize) {
                        DataArrayAdapter dAdapter = new DataArrayAdapter();
                        fAdapter.getNodeData(valcard, dAdapter);   
                  
                        // Skip non numeric node data values
                        if (!Common.isDataTypeNumeric(dAdapter.getDataClass())) {
                            continue;
                        }
                        // remember data type
                        _dataType[dim] = dAdapter.getDataClass();
                  
                        ArrayDouble dataExtents = new ArrayDouble(dAdapter.getExtents());
                        if (dataExtents.getNumValues() == 2) {
                            double tmpMinVal = dataExtents.getValue(0);
                            double tmpMaxVal = dataExtents.getValue(1);
                            // Remember min and max across all valid node data/series
                            if (firstTime) {
                                minVal = tmpMinVal;
                                maxVal = tmpMaxVal;
                                firstTime = false;
                            }
                            else {
                                if (tmpMinVal < minVal) {
                                    minVal = tmpMinVal; 
                                }
                                if (tmpMaxVal > maxVal) {
                                    maxVal = tmpMaxVal;
                                }
                            }
                        }
                    }
                }
            }
            
            // Get a min and max which makes sense                                    
            double[] minmax = new double[] {minVal, maxVal};
            minmax = Common.niceLimits(minmax);

            double minExt = minmax[0];
            double maxExt = minmax[1];

            if (computeCrossOverCoord) {
                // If no crossover value, set to min val
                if (_crossOverValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                    if (_crossOverValue.getValue() instanceof Number) {
                        _crossOverCoordinate = ((Number)_crossOverValue.getValue()).floatValue();
                    }
                    // A user crossover outside the data range widens the extents to include it.
                    if (_crossOverCoordinate < minExt) {
                        minExt = _crossOverCoordinate;
                    }                            
                    if (_crossOverCoordinate > maxExt) {
                        maxExt = _crossOverCoordinate;
                    }                            
                }
                else {
                    // No crossover attribute, choose min as default
                    _crossOverCoordinate = (float)minExt;
                }                        
            }            
            outExtents.setValue(0, minExt);
            outExtents.setValue(1, maxExt);
        }
        return outExtents;
    }

    /**
    * Method to perform attribute validation.
    **/
    private void _validateAttributes() {
        // chart type
        ScatterChartTypeEnum type = getType();
        if (!(type == ScatterChartTypeEnum.OVERLAP || type == ScatterChartTypeEnum.GRID_TWOD || type == ScatterChartTypeEnum.THREED)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CHARTTYPE, "Invalid chart type specified");
        }

        // axis order
        AxisOrderEnum axisOrder = getAxisOrder();
        if (!(axisOrder==AxisOrderEnum.YXZ || axisOrder==AxisOrderEnum.XYZ || 
              axisOrder == AxisOrderEnum.XZY || axisOrder == AxisOrderEnum.ZXY || 
              axisOrder == AxisOrderEnum.YZX || axisOrder == AxisOrderEnum.ZYX)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISTYPE, "Invalid axis type specified");
        }
    }
    
    /**
    * Method to perform series attribute validation.
    **/
    private void _validateSeries(FieldAdapter fAdapter, int series) { 
        // open card for x dataset
        ScatterSeries theSeries = (ScatterSeries)_vecSeries.elementAt(series);
        if (!theSeries.getCoordinateSeries()) {
            int xindex = theSeries.getXIndex();
            if (xindex<0 || xindex>=_numData) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid X Index");
            }
        
            // open card for y dataset
            int yindex = theSeries.getYIndex();
            if (yindex<0 || yindex>=_numData) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Y Index");
            }

             // open card for depth
            if (getType() == ScatterChartTypeEnum.THREED) {
                int zindex = theSeries.getZIndex();
                if (zindex<0 || zindex>=_numData) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Z Index");
                }
            }
        }
        else {            
            if (getType() != ScatterChartTypeEnum.THREED)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_2D_SERIES, "NewScatterSeries only valid when Type == THREED");
        }
        
        // scale
        int idx = theSeries.getScaleIndex();
        if (theSeries.isScaleIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Scale Index");
        }
    
        // orientation
        idx = theSeries.getOrientationIndex();
        if (theSeries.isOrientationIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Orientation Index");
        }

        // glyph
        idx = theSeries.getGlyphIndex();
        if (theSeries.isGlyphIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Glyph Index");
        }
    
        // color
        idx = theSeries.getColorIndex();
        if (theSeries.isColorIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Color Index");
        }
        
        // linewidth
        idx = theSeries.getLineWidthIndex();
        if (theSeries.isLineWidthIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Line Width Index");
        }
        
        // linepattern
        idx = theSeries.getLinePatternArrayIndex();
        if (theSeries.isLinePatternArrayIndexSetByUser() && (idx<0 || idx>=_numData)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INDEX, "Invalid Line Pattern Array Index");
        }      
    }

   /**
    * Internal method to build a flat row-major matrix array from four
    * column vectors.
    */
    private void spliceMatrix(double[] newTransform, double[] vec1, double[] vec2, double[] vec3, double[] vec4) {
        // first row
        newTransform[0] = vec1[0];
        newTransform[1] = vec2[0];
        newTransform[2] = vec3[0];
        newTransform[3] = vec4[0];
        // second row
        newTransform[4] = vec1[1];
        newTransform[5] = vec2[1];
        newTransform[6] = vec3[1];
        newTransform[7] = vec4[1];
        // third row
        newTransform[8] = vec1[2];
        newTransform[9] = vec2[2];
        newTransform[10] = vec3[2];
        newTransform[11] = vec4[2];
        // fourth row
        newTransform[12] = vec1[3];
        newTransform[13] = vec2[3];
        newTransform[14] = vec3[3];
        newTransform[15] = vec4[3];        
    }

   /** 
    * Creates a matrix corresponding to the chosen axis order.
    * @return matrix corresponding to the chosen axis order
    */
    private Matrix4x4 applyAxisOrder() {
        double[] unitVecX = new double[] {1, 0, 0, 0};
        double[] unitVecy = new double[] {0, 1, 0, 0};
        double[] unitVecZ = new double[] {0, 0, 1, 0};
        double[] unitVecW = new double[] {0, 0, 0, 1};
        
        double[] newTransform = new double[16];
        int axisorder = getAxisOrder().getValue();
                
        // determine new axis order
        if (axisorder == AxisOrderEnum.XYZ.getValue()) {
            spliceMatrix(newTransform, unitVecX, unitVecy, unitVecZ, unitVecW);
        }
        else if (axisorder == AxisOrderEnum.ZXY.getValue()) {
            spliceMatrix(newTransform, unitVecZ, unitVecX, unitVecy, unitVecW);
        }
        else if (axisorder == AxisOrderEnum.YZX.getValue()) {
            spliceMatrix(newTransform, unitVecy, unitVecZ, unitVecX, unitVecW);
        }
        else if (axisorder == AxisOrderEnum.YXZ.getValue()) {
            spliceMatrix(newTransform, unitVecy, unitVecX, unitVecZ, unitVecW);
        }
        else if (axisorder == AxisOrderEnum.ZYX.getValue()) {
            spliceMatrix(newTransform, unitVecZ, unitVecy, unitVecX, unitVecW);
        }
        else if (axisorder == AxisOrderEnum.XZY.getValue()) {
            spliceMatrix(newTransform, unitVecX, unitVecZ, unitVecy, unitVecW);
        }

        return new Matrix4x4(newTransform);
    }

    private void updateScaleTransforms()  {
        
        /** transformMatrix premultiplies labelAxisMatrix */
        Matrix4x4 _transformMatrix = new Matrix4x4(getMatrix());
        _transformMatrix.multiply(getLabelAxisMatrix());
        
        double xScale = _transformMatrix.getXScale();
        double yScale = _transformMatrix.getYScale();
        double zScale = _transformMatrix.getZScale();
        
        // 0 scale means identity
        if (ComparePrecision.reallyIdentical(xScale, 0.0, 1.0)) {
            xScale = 1.0;
        }
        if (ComparePrecision.reallyIdentical(yScale, 0.0, 1.0)) {
            yScale = 1.0;
        }
        if (ComparePrecision.reallyIdentical(zScale, 0.0, 1.0)) {
            zScale = 1.0;
        }       
        // Scales are taken relative to y, so text is stretched to undo unequal axis scaling. With
        // x scaled 2 and y scaled 1, labels get x 2 and the inverse gets x 0.5.
        _labelScaleMatrix = Matrix4x4.createScale(xScale/yScale, 1.0, zScale/yScale);
        _labelInverseScaleMatrix = Matrix4x4.createScale(yScale/xScale, 1.0, yScale/zScale);
    }
    
    /**
     * Marks the component dirty and invalidates the output axis maps.
     * @jbeans.hidden
    */
    public synchronized void markDirty() {
        _validAxisMaps = false;
        super.markDirty();
    }

    
    /**
     * Invalidates the output axis maps and sends a message that an update is needed.
     * @param message A message to be sent along with the request
    */
    public synchronized void sendUpdateNeeded(String message) {
        _validAxisMaps = false;
        super.sendUpdateNeeded(message);
    }
    /**
     * Input IAxisMapSource for the X axis.
     * @see #connectInputXAxisMap
     * @see #setInputYAxisMap
     * @see #setInputZAxisMap
    */
    public synchronized void setInputXAxisMap(IAxisMapSource iAxisMapSource) {
        _inputXAxisMap.setSource(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Input IAxisMapSource for the X axis.
     * @see #setInputXAxisMap
    */
    public synchronized void connectInputXAxisMap(IAxisMapSource iAxisMapSource) {
        _inputXAxisMap.connect(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Input IAxisMapSource for the Y axis.
     * @see #connectInputYAxisMap
     * @see #setInputXAxisMap
     * @see #setInputZAxisMap
    */
    public synchronized void setInputYAxisMap(IAxisMapSource iAxisMapSource) {
        _inputYAxisMap.setSource(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Input IAxisMapSource for the Y axis.
     * @see #setInputYAxisMap
    */
    public synchronized void connectInputYAxisMap(IAxisMapSource iAxisMapSource) {
        _inputYAxisMap.connect(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Input IAxisMapSource for the Z axis.
     * @see #connectInputZAxisMap
     * @see #setInputXAxisMap
     * @see #setInputYAxisMap
    */
    public synchronized void setInputZAxisMap(IAxisMapSource iAxisMapSource) {
        _inputZAxisMap.setSource(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Input IAxisMapSource for the Z axis.
     * @see #setInputZAxisMap
    */
    public synchronized void connectInputZAxisMap(IAxisMapSource iAxisMapSource) {
        _inputZAxisMap.connect(iAxisMapSource);
        sendUpdateNeeded();
    }

    /**
     * Output IAxisMapSource for the X axis.
    */
    public synchronized AxisMapSource getOutputXAxisMap() {
        return _outputXAxisMap;
    }

    /**
     * Output IAxisMapSource for the Y axis.
    */
    public synchronized AxisMapSource getOutputYAxisMap() {
        return _outputYAxisMap;
    }

    /**
     * Output IAxisMapSource for the Z axis.
    */
    public synchronized AxisMapSource getOutputZAxisMap() {
        return _outputZAxisMap;
    }

    /**
     * Output IAxisMapSource for the series axis.
    */
     public synchronized AxisMapSource getOutputSeriesAxisMap() {
        return _outputSeriesAxisMap;
    }
     
    public synchronized void updateAxisMaps() {
        // Have valid axismaps for all four nodes
        if (_inputField.isConnected() && !_inputField.isDirty() && _validAxisMaps) {
            return;
        }
        // Create new axismaps, If no data field specified
        _outputXAxisMap.setAxisMap(null);
        _outputYAxisMap.setAxisMap(null);
        _outputZAxisMap.setAxisMap(null);
        _outputSeriesAxisMap.setAxisMap(null);

        // Get vector of series
        int sizeSeries = _vecSeries.size();
        if (sizeSeries<=0) {
            return;
        }

        // get input field
        IFieldSource source = _inputField.getSource();
        if (source == null) {
            return;
        }
        IField field = source.getField();
        if (field == null) {
            return;
        }

        
        // Initialize and perform attribute validation
        _validateAttributes();
        
        // Transform to field adapter    
        FieldAdapter fAdapter=new FieldAdapter(field);

        _getInputFieldInfo(fAdapter);
        
        // Validate series specifications against input field
        for (int i=0; i<sizeSeries; i++) {
            _validateSeries(fAdapter, i);
        }
        
        // Initialize cell info as it relates to field
        _computeCellInfo(fAdapter, sizeSeries);

        // Look for input data set x data
        if (_inputXAxisMap.isConnected()) {
             // Get and AxisMap and set it up as if it were straight input
            IAxisMap axisMap = (_inputXAxisMap.getSource()).getAxisMap();
            _outputXAxisMap.setAxisMap(axisMap);
        }
        else {
            Array extents;
            // BigDecimal data keeps BigDecimal extents so the axis can format them at full
            // precision.
            if (_dataType[0] == BigDecimal.class) {
                ArrayBigDecimal bigDecimalExtents = new ArrayBigDecimal(new Dimensions(2));
                bigDecimalExtents.setValue(0, new BigDecimal(_minXExt)); 
                bigDecimalExtents.setValue(1, new BigDecimal(_maxXExt)); 
                extents = bigDecimalExtents;                
            }
            else {
                ArrayDouble doubleExtents = new ArrayDouble(new Dimensions(2));
                doubleExtents.setValue(0, _minXExt); 
                doubleExtents.setValue(1, _maxXExt);
                extents = doubleExtents;                
            }
            LinearAxisMapImpl xAxisMap = new LinearAxisMapImpl(extents, extents, _currencyFormat);
            _outputXAxisMap.setAxisMap(xAxisMap);
        }

        // Look for input data set y data
        if (_inputYAxisMap.isConnected()) {
            IAxisMap yAxisMap = (_inputYAxisMap.getSource()).getAxisMap();
            _outputYAxisMap.setAxisMap(yAxisMap);
        }
        else {
            Array extents;
            if (_dataType[1] == BigDecimal.class) {
                ArrayBigDecimal bigDecimalExtents = new ArrayBigDecimal(new Dimensions(2));
                bigDecimalExtents.setValue(0, new BigDecimal(_minYExt)); 
                bigDecimalExtents.setValue(1, new BigDecimal(_maxYExt)); 
                extents = bigDecimalExtents;                
            }
            else {
                ArrayDouble doubleExtents = new ArrayDouble(new Dimensions(2));
                doubleExtents.setValue(0, _minYExt); 
                doubleExtents.setValue(1, _maxYExt);
                extents = doubleExtents;                
            }
            LinearAxisMapImpl yAxisMap = new LinearAxisMapImpl(extents, extents, _currencyFormat);
            _outputYAxisMap.setAxisMap(yAxisMap);
        }

        // Setup Z axis extents and 3rd dimension series locations
        // 2nd or synthesized dimension axis
        if (getType() != ScatterChartTypeEnum.THREED) {
        
            ArrayFloat coordinates = new ArrayFloat(new Dimensions(0));
            ArrayString tagValues = new ArrayString(new Dimensions(0));
    
            int numSeries = 0;  
            for(int i=0; i<_vecSeries.size(); i++) {
                if(getType() == ScatterChartTypeEnum.GRID_TWOD) {
                    // Matches the GRID_TWOD depth planes of _computeCoordinates: series i at -i *
                    // _cellDepth.
                    coordinates.pushBack(-_cellDepth * numSeries);
                }
                else {
                    coordinates.pushBack(0);
                }

                // get label as specified by user
                if (_getSeries(i).getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                    tagValues.pushBack((String)(_getSeries(i).getText().getValue()));
                else {
                    // get label based on yaxis node name
                    DataArrayAdapter dAdapter = new DataArrayAdapter();
                    fAdapter.getNodeData(_getSeries(i).getYIndex(), dAdapter); 
                    String tagLabel = dAdapter.getLabel();
                    // use label from data if it exists
                    if (tagLabel != null) {
                        tagValues.pushBack(tagLabel);
                    }
                    // else use auto generated labels
                    else {
                        // Series without user text or a data label are named by position, for
                        // example Series 0.
                        tagValues.pushBack("Series "+i);
                    }
                }
                numSeries++;
            }

            DiscreteAxisMapImpl zAxisMap = new DiscreteAxisMapImpl(tagValues);
            // Half a cell of padding keeps the outermost series planes inside the axis.
            zAxisMap.setCoordinatePadding((float)(0.5 * _cellDepth));
            zAxisMap.setCoordinates(coordinates);
            _outputSeriesAxisMap.setAxisMap(zAxisMap);
        }
        // 3rd dimension axis
        else {
            // Look for input data set z data
            if (_inputZAxisMap.isConnected()) {
                IAxisMap zAxisMap = (_inputZAxisMap.getSource()).getAxisMap();
                _outputZAxisMap.setAxisMap(zAxisMap);
            }
            else {
                ArrayDouble zCoords = new ArrayDouble(new Dimensions(2));
                zCoords.setValue(0, _minZExt); zCoords.setValue(1, _maxZExt);
                LinearAxisMapImpl zAxisMap = new LinearAxisMapImpl(zCoords, zCoords);                    
                _outputZAxisMap.setAxisMap(zAxisMap);
            }
        }
        _validAxisMaps = true;
    }
    
    public synchronized void updateCategoryAxisMap() {
        updateAxisMaps();
    }
    
    public synchronized void updateValueAxisMap() {
        updateAxisMaps();
    }
    
    public synchronized void updateSeriesAxisMap() {
        updateAxisMaps();
    }

    /**
     * SVG template interpreter which additionally knows the window
     * positions of the chart items ("itemX" and "itemY" tags).
     */
    private class ScatterChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {
        // window positions of the items, keyed by "series_item"
        Hashtable _valuePositions = null;

        public ScatterChartSVGTemplateInterpreter(String name) {
            super(name);
        }

        public void initialize(IDataArrayCollection nodeData) {
            _valuePositions = new Hashtable();
            super.initialize(nodeData);
        }

        public void addValuePosition(int series, int item, PointFloat3 position) {
            // The key joins series and item, for example "1_4", and is read back by
            // getTagArgument.
            String key = Integer.toString(series) + "_" + Integer.toString(item);
            _valuePositions.put(key, new PointFloat3(position));
        }

        protected String getTagArgument(String tag, int series, int item) {
            if (tag.equals("itemX")) {
                if (item < 0) {
                    return "bad scope";
                }
                String key = Integer.toString(series) + "_" + Integer.toString(item);
                try {
                    // A missing position gives null, which throws and falls through to the base
                    // handling.
                    return Float.toString(((PointFloat3)_valuePositions.get(key)).getValue(0));
                } catch (Exception e) {
                    // no position known, use the default handling
                }
            }
            else if (tag.equals("itemY")) {
                if (item < 0) {
                    return "bad scope";
                }
                String key = Integer.toString(series) + "_" + Integer.toString(item);
                try {
                    return Float.toString(((PointFloat3)_valuePositions.get(key)).getValue(1));
                } catch (Exception e) {
                    // no position known, use the default handling
                }
            }
            return super.getTagArgument(tag, series, item);
        }

        protected Vector getTagArgumentList(String tag) {
            return super.getTagArgumentList(tag);
        }
    }

    /**
     * Nested class representing a scatter series in the scatter chart. Note
     * a series could be a gridded series or it could be a Coordinate series.
     *
     */
    public class ScatterSeries extends GroupSceneNode
    {
        // Data Attributes 
        // These indices are used to set up the field card mappings that indicate
        // which the card numbers (data values) to use
        private AttributeNumber _xIndex;
        private AttributeNumber _yIndex;
        private AttributeNumber _zIndex;
        private AttributeNumber _scaleIndex;
        private AttributeNumber _orientationIndex;
        private AttributeNumber _glyphIndex;
        private AttributeNumber _lineWidthIndex;
        private AttributeNumber _linePatternArrayIndex;
        private AttributeNumber _colorIndex;
        // allows user to explicitly label points in a series
        private AttributeString _text;
        // allows series by series control of scaling size
        private AttributeNumber _scaleFactor;
        // allows series by series labeling
        private AttributeEnum   _labelFiltering;
        // allows series by series label multi-level control
        private AttributeEnum   _labelFitting;
        // Label level- the number of steps away from the leaderline terminal 
        // location, the leaderline of the label should be moved 
        private AttributeNumber _levelStepFactor;
        // Allows max number of levels for label fitting
        private AttributeNumber _maxNumLevels;
        // holds label coordinates
        private ArrayPointFloat3 _labelCoords = null;
        // Holds label array
        private ArrayString _labels = null;
        // Holds whether each label is above or at the crossover
        private Vector _labelAboveOrAtCrossOver = null;
        // Holds label levels
        private Vector _labelLevels = null;
        //hold data tag
        private DataTagEnum _labelDataTag = DataTagEnum.SIMPLE_TEXT;
        // holds label matrix
        protected AttributeMatrix4x4 _labelMatrix;

        // Label template
        private String _labelTemplate = null;

        // Label null mask
        private NullMask _labelNullMask = null;
        // objects to build up label scene node
        private ShapeBuilder _labelBuilder = null;
        private GeometryBuilder.PickMap _labelPickMap = null;
        
        // label properties object
        private LabelProperties  _labelProperties = null;

        private int _layoutFieldMask;
        // object which performs text layout
        private TextLayout  _textLayout = null;

        /** holds data for glyph scene node
          * this attribute internally set by scatterchart 
          */
        private AttributeField    _glyph;
        // holds indexed color for each series followed by the user
        private AttributeColor _lineColor;
        private AttributeColor _pointColor;
        // holds indexed line pattern for each series followed by the user
        private AttributeNumber _linePattern;
        // holds the glyph size
        private AttributePointFloat3 _glyphSize;
        
        // label text attributes
        private AttributeNumber _fontSize;
        private AttributeString _fontFamily;
        private AttributeEnum _fontStyle;
        private AttributeEnum _fontWeight;
        private AttributeBoolean _textAutoFlip;
        private AttributePointFloat3 _textBaselineVector;
        private AttributeColor _textColor;
        private AttributeEnum _textHorizontalAlignment;
        private AttributeEnum _textJustification;
        private AttributeEnum _textMode;
        private AttributeEnum _billboardTextSizeMode;
        private AttributeNumber _textRotation;
        private AttributeNumber _textScale;
        private AttributePointFloat3 _textUpVector;
        private AttributeEnum _textVerticalAlignment;
    
        // scenenode containing series points
        private GeometrySceneNode _dropSceneNode;
        private GeometrySceneNode _lineSceneNode;
        private GeometrySceneNode _glyphSceneNode;
        private GeometrySceneNode _labelSceneNode;
        // set if we coordinateSeries (ie, explicitly specify random coordinates)
        private boolean _coordinateSeries;
        // set if data has nulls
        private boolean _hasNullValues;
        // index number of series
        private int _index;

        /**
         * Creates a ScatterSeries object.
         **/
        public ScatterSeries(int index) {
            AttributeList attrList = getAttributeList();

            // data indices
            _xIndex = new AttributeNumber("xIndex", new Integer(-1));
            attrList.addAttribute(_xIndex);

            _yIndex = new AttributeNumber("yIndex", new Integer(-1));
            attrList.addAttribute(_yIndex);

            _zIndex = new AttributeNumber("zIndex", new Integer(-1));
            attrList.addAttribute(_zIndex);

            _scaleIndex = new AttributeNumber("scaleIndex", new Integer(-1));
            attrList.addAttribute(_scaleIndex);
            
            _orientationIndex = new AttributeNumber("orientationIndex", new Integer(-1));
            attrList.addAttribute(_orientationIndex);

            _glyphIndex = new AttributeNumber("glyphIndex", new Integer(-1));
            attrList.addAttribute(_glyphIndex);

            _lineWidthIndex = new AttributeNumber("lineWidthIndex", new Integer(-1));
            attrList.addAttribute(_lineWidthIndex);

            _linePatternArrayIndex = new AttributeNumber("linePatternArrayIndex", new Integer(-1));
            attrList.addAttribute(_linePatternArrayIndex);

            _colorIndex = new AttributeNumber("colorIndex", new Integer(-1));
            attrList.addAttribute(_colorIndex);

            // set default attribute values
            _text = new AttributeString("text", new String(" "));
            attrList.addAttribute(_text);

            _scaleFactor = new AttributeNumber("scaleFactor", new Double(1.0));
            attrList.addAttribute(_scaleFactor);

            _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
            attrList.addAttribute(_labelFiltering);

            _labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
            attrList.addAttribute(_labelFitting);

            _levelStepFactor = new AttributeNumber("labelLevelStepFactor", new Double(.05));
            attrList.addAttribute(_levelStepFactor);

            _maxNumLevels = new AttributeNumber("labelMaxNumLevels", new Integer(100));
            attrList.addAttribute(_maxNumLevels);

            _index = index;
            _hasNullValues = false;
            _coordinateSeries = false;

            // initialization
            _dropSceneNode = new GeometrySceneNode(null);
            addChild(_dropSceneNode);        

            _lineSceneNode = new GeometrySceneNode(null);
            addChild(_lineSceneNode);
            
            // add color and pattern to line strip scenenode
            _lineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
            _lineSceneNode.getAttributeList().addAttribute(_lineColor);            
            _linePattern = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
            _lineSceneNode.getAttributeList().addAttribute(_linePattern);            
           
            // add glyph to scenenode
            _glyphSceneNode = new GeometrySceneNode(null);
            addChild(_glyphSceneNode);
            // add glyph to glyph node
            _glyph = new AttributeField("glyph", AttributeBehaviorModeEnum.INHERITABLE);
            _glyphSceneNode.getAttributeList().addAttribute(_glyph);            
            _glyphSize = new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
            _glyphSceneNode.getAttributeList().addAttribute(_glyphSize);
            _pointColor = new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);
            _glyphSceneNode.getAttributeList().addAttribute(_pointColor);            
            
            // create label scene node
            _labelSceneNode = new GeometrySceneNode(null);
            // A label node lives under the chart's label group, not under its series, so it gets
            // the label axis transform.
            ScatterChart.this.getLabelGroup().addChild(_labelSceneNode);
            _labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

            // create label text scene node attributes
            _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_fontSize);  
            _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_fontFamily);  
            _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_fontStyle);  
            _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_fontWeight);  
            _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textAutoFlip);  
            _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textBaselineVector);  
            _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textColor);  
            _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textHorizontalAlignment);  
            _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textJustification);  
            _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textMode);  
            _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_billboardTextSizeMode);  
            _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textRotation);  
            _textScale = new AttributeNumber("textScale", new Double(.1), AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textScale);  
            _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textUpVector);  
            _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
            _labelSceneNode.getAttributeList().addAttribute(_textVerticalAlignment);              

            // adds matrix which will be transformed
            _labelSceneNode.getAttributeList().addAttribute(_labelMatrix);              
            
            // add label properites
            _labelProperties = new LabelProperties();

        }    

        /** 
         * Adds the cell for the given index within the series to
         * the input selection list. Includes the drop line cell. 
         * @param selectionList the selection list to hold the cell, returned value
         * @param idx the index within the series for which to add the cell
         **/
        synchronized final void addGeometryForCellToList(ISelectionList selectionList, int idx) {
            selectionList.addCell(_dropSceneNode, 0, idx);
            selectionList.addCell(_glyphSceneNode, 0, idx);
        }

        private void setCoordinateSeries(boolean flag) {
            _coordinateSeries = flag;
        }
    
        private boolean getCoordinateSeries() {
            return _coordinateSeries;
        }
                
        private void setNullValues(boolean flag) {
            _hasNullValues = flag;
        }
    
        private boolean getNullValues() {
            return _hasNullValues;
        }           
            
        /** 
         * Sets the field of the drop line scene node.
         **/
        private void setDropField(IField dropField) {
            _dropSceneNode.setField(dropField);
        }    

        private void setLineField(IField lineField) {
            _lineSceneNode.setField(lineField);
        }    

        private void setGlyphField(IField glyphField) {
            _glyphSceneNode.setField(glyphField);
        }

        /** 
         * Sets the field of the label scene node.
         **/
        private void setLabelField(IField labelField) {
            _labelSceneNode.setField(labelField);
        }    

        /** Gets the index of this series, useful in center picking */
        public synchronized int getIndex() {
            return _index;
        }

        // Get/Set ports
        /** 
         * Returns the card number of the attribute associated 
         * with the parent ScatterSeries object
         * is used to set up field card selections for x values.
         * Note that valid values are from 0&le;index&lt;#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #setXIndex
         **/
        private final synchronized int getXIndex() {
            return _xIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the attribute associated 
         * with the parent ScatterSeries object that is used 
         * to set up field card mappings for x values.
         * Note that valid values are from 0&le;index&lt;#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getXIndex
         **/
        private synchronized void setXIndex(int index) {
            if (this.getXIndex() == index) {
                return;
            }
            _xIndex.setValue(new Integer(index));
            ScatterChart.this.sendUpdateNeeded(); 
        }


        /** 
         * Returns the card number of the attribute associated 
         * with the parent ScatterSeries object
         * that is used to set up field card selections for y values.
         * Note that valid values are from 0<=index<#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #setYIndex
         **/
        private final synchronized int getYIndex() {
            return _yIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the attribute associated 
         * with the parent ScatterSeries object that is used 
         * to set up field card mappings for y values.
         * Note that valid values are from 0<=index<#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getYIndex
         **/
        private synchronized void setYIndex(int index) {
            if (this.getYIndex() == index) {
                return;
            }
            _yIndex.setValue(new Integer(index));
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns the card number of the attribute associated 
         * with the parent ScatterSeries object attribute
         * that is used to set up field card mappings for z values.
         * Note that valid values are from 0&le;index&lt;#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #setZIndex
         **/
        private final synchronized int getZIndex() {
            return _zIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the attribute associated 
         * with the parent ScatterSeries object that is used 
         * to set up field card mappings for z values.
         * Note that valid values are from 0&le;index&lt;#Cards. 
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getZIndex
         **/
        private synchronized void setZIndex(int index) {
            if (this.getZIndex() == index) {
                return;
            }
            _zIndex.setValue(new Integer(index));
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Gets the card number of the attribute associated 
         * with the parent ScatterSeries object that is used to 
         * set up field card mappings for series scale indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #setScaleIndex
         **/
        public final synchronized int getScaleIndex() {
            // An unset index reads as -1; _validateSeries checks the index only when set by the
            // user.
            if ((AttributeSourceModeEnum)_scaleIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _scaleIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the associated attribute of the parent
         * ScatterSeries object that is used to set up 
         * field card mappings for series scale indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getScaleIndex
         **/
        public synchronized void setScaleIndex(Integer scaleIndex) {
            if (scaleIndex == null) {
                if (isScaleIndexSetByUser()) {
                    _scaleIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
            // Setting the same value again does nothing, but a first set with the default value
            // still marks it as set by the user.
            if (isScaleIndexSetByUser() && (this.getScaleIndex() == scaleIndex.intValue())) {
                return;
            }
            _scaleIndex.setValue(scaleIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for scale indices.
         **/
        private synchronized boolean isScaleIndexSetByUser() {
            return (AttributeSourceModeEnum)_scaleIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the card number of attribute associated with 
         * the parent ScatterSeries object that is used to set up 
         * field card mappings for series orientation indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #setOrientationIndex
         **/
        public final synchronized int getOrientationIndex() {
            if ((AttributeSourceModeEnum)_orientationIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _orientationIndex.getValue().intValue();        
        }

        /** 
         * Sets the orientationIndex card number that is used to 
         * set up field card mappings for series orientation indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getOrientationIndex
         **/
        public synchronized void setOrientationIndex(Integer orientationIndex) {
           if (orientationIndex == null) {
                if (isOrientationIndexSetByUser()) {
                    _orientationIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
           if (isOrientationIndexSetByUser() && (this.getOrientationIndex() == orientationIndex.intValue())) {
                return;
            }
            _orientationIndex.setValue(orientationIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for orientation indices.
         **/
        private synchronized boolean isOrientationIndexSetByUser() {
            return (AttributeSourceModeEnum)_orientationIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the glyph index card number of the associated 
         * attribute that is used to set up field card mappings 
         * for glyph indices. Node data values which are not numeric 
         * (for example, strings) are ignored. 
         * @see #setGlyphIndex
         **/
        public final synchronized int getGlyphIndex() {
            if ((AttributeSourceModeEnum)_glyphIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _glyphIndex.getValue().intValue();        
        }

        /** 
         * Sets the glyph index card number that is used to set 
         * up field card mappings for series glyph indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getGlyphIndex
         **/
        public synchronized void setGlyphIndex(Integer glyphIndex) {
           if (glyphIndex == null) {
                if (isGlyphIndexSetByUser()) {
                    _glyphIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
           if (isGlyphIndexSetByUser() && (this.getGlyphIndex() == glyphIndex.intValue())) {
                return;
            }
            _glyphIndex.setValue(glyphIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for glyph indices.
         **/
        private synchronized boolean isGlyphIndexSetByUser() {
            return (AttributeSourceModeEnum)_glyphIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the card number of the attribute associated 
         * with the parent ScatterSeries object that is used to 
         * set up field card mappings for series line width indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #setLineWidthIndex
         **/
        public final synchronized int getLineWidthIndex() {
            if ((AttributeSourceModeEnum)_lineWidthIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _lineWidthIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the associated attribute of the parent
         * ScatterSeries object that is used to set up 
         * field card mappings for series line width indices.
         * Note that valid values are from 0&le;index&lt;#Cards.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #getLineWidthIndex
         **/
        public synchronized void setLineWidthIndex(Integer lineWidthIndex) {
            if (lineWidthIndex == null) {
                if (isLineWidthIndexSetByUser()) {
                    _lineWidthIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
            if (isLineWidthIndexSetByUser() && (this.getLineWidthIndex() == lineWidthIndex.intValue())) {
                return;
            }
            _lineWidthIndex.setValue(lineWidthIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for line width indices.
         **/
        private synchronized boolean isLineWidthIndexSetByUser() {
            return (AttributeSourceModeEnum)_lineWidthIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the card number of attribute associated with 
         * the parent ScatterSeries object that is used to 
         * set up field card mappings for series line pattern indices.
         * Note that valid values are from 0&le;index&lt;#Cards.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #setLinePatternArrayIndex
         **/
        public final synchronized int getLinePatternArrayIndex() {
            if ((AttributeSourceModeEnum)_linePatternArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _linePatternArrayIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the associated attribute of the parent
         * ScatterSeries object that is used to set up 
         * field card mappings for series line pattern indices.
         * Note that valid values are from 0&le;index&lt;#Cards.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #getLinePatternArrayIndex
         **/
        public synchronized void setLinePatternArrayIndex(Integer linePatternIndex) {
            if (linePatternIndex == null) {
                if (isLinePatternArrayIndexSetByUser()) {
                    _linePatternArrayIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
            if (isLinePatternArrayIndexSetByUser() && (this.getLinePatternArrayIndex() == linePatternIndex.intValue())) {
                return;
            }
            _linePatternArrayIndex.setValue(linePatternIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for line pattern indices.
         **/
        private synchronized boolean isLinePatternArrayIndexSetByUser() {
            return (AttributeSourceModeEnum)_linePatternArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the card number of attribute associated with 
         * the parent ScatterSeries object that is used to set 
         * up field card mappings for series color indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored. 
         * @see #setColorIndex
         **/
        public final synchronized int getColorIndex() {
            if ((AttributeSourceModeEnum)_colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return -1;
            }
            return _colorIndex.getValue().intValue();        
        }

        /** 
         * Sets the card number of the associated attribute of the parent
         * ScatterSeries object that is used to set up 
         * field card mappings for series color indices.
         * Node data values which are not numeric (for example, strings)
         * are ignored.
         * @see #getColorIndex
         **/
        public synchronized void setColorIndex(Integer colorIndex) {
            if (colorIndex == null) {
                if (isColorIndexSetByUser()) {
                    _colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    ScatterChart.this.sendUpdateNeeded(); 
                }
                return;
            }
            if (isColorIndexSetByUser() && (this.getColorIndex() == colorIndex.intValue())) {
                return;
            }
            _colorIndex.setValue(colorIndex);
            ScatterChart.this.sendUpdateNeeded(); 
        }

        /** 
         * Returns boolean indicating whether ScatterSeries object
         * or parent ScatterChart is used for color indices.
         **/
        private synchronized boolean isColorIndexSetByUser() {
            return (AttributeSourceModeEnum)_colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        /** 
         * Returns the scale factor associated with the parent
         * ScatterSeries object which allows series-by-series 
         * control of scaling of glyph sizes.
         * @see #setScaleFactor
         **/
        public final synchronized double getScaleFactor() {
            return _scaleFactor.getValue().doubleValue();
        }

        /** 
         * Sets the scale associated with the parent
         * ScatterSeries object which allows series-by-series 
         * control of scaling of glyph sizes.
         * @see #getScaleFactor
         **/
        public synchronized void setScaleFactor(double scaleFactor) {
            if (this.getScaleFactor() == scaleFactor) {
                return;
            }
            _scaleFactor.setValue(new Double(scaleFactor));
            ScatterChart.this.sendUpdateNeeded(); 
        }
        
        /**
         * Returns the sized glyph.
         **/
        public final synchronized PointFloat3 getGlyphSize() {
            return (PointFloat3)_glyphSize.getValue();        
        }

        /**
         * Sets the scale of the glyph.
         **/
        public synchronized void setGlyphSize(PointFloat3 glyphSize) {
            // This compares references, so a new object with the same value still triggers an
            // update.
            if (this.getGlyphSize() == glyphSize) {
                return;
            }

            _glyphSize.setValue(new PointFloat3(glyphSize));
            ScatterChart.this.sendUpdateNeeded();
        }

        /** 
         * Returns Text associated with the series.  The default is " ".
         * For no label, set to " ".
         * @see #setText
         **/
        public final synchronized AttributeString getText() {
            return _text;
        }

        /** 
         * Sets the text value to be associated
         * with the series. The default value is " ".
         * For no label, set to " ".
         * @see #getText
         **/        
        public synchronized void setText(String text) {
            // Once the text is set, null passes this check and is stored.
            if (_text.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (text == null) {
                    return;
                }
            }
            else if (_text.getValue().equals(text)) {
                return;
            }
            
            _text.setValue(text);
            ScatterChart.this.sendUpdateNeeded(); 
        }    
        
        /**
         * Returns flag indicating whether or not to filter
         * the labels. Default is no filtering.
         **/
        public final synchronized LabelFilteringEnum getLabelFiltering() {
            return (LabelFilteringEnum)_labelFiltering.getValue();
        }

        public synchronized void resetProperty(ScatterSeriesPropertyEnum propertyEnum) {
            // validate enum argument
            if (!(propertyEnum instanceof ScatterSeriesPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
    
            int startValue = (propertyEnum == ScatterSeriesPropertyEnum.ALL) ?
                                   ScatterSeriesPropertyEnum.SCALE_INDEX.getValue() : propertyEnum.getValue();
            int endValue = (propertyEnum == ScatterSeriesPropertyEnum.ALL) ?
                                   ScatterSeriesPropertyEnum.LINE_PATTERN_ARRAY_INDEX.getValue() : propertyEnum.getValue();
            int offset = ScatterSeriesPropertyEnum.SCALE_INDEX.getValue();
    
            boolean sendUpdate = false;
            boolean invalidateAxisMaps = false;
            
            // array of properties to access; the label template has no attribute
            IAttribute propertyArray[] = 
                        new IAttribute[] {_scaleIndex, _orientationIndex, _colorIndex, _text, _scaleFactor, null, _labelFiltering, _labelFitting, _levelStepFactor, _maxNumLevels, _glyphIndex, _lineWidthIndex, _linePatternArrayIndex};
            boolean isStructuralChange[] =     new boolean[] {false, false, false, false, true, false, false, false, false, false, false, false, false};

            // update boolean values for the range of the properties we are considering
            for (int i = startValue; i <= endValue; ++i) {
                if (propertyArray[i-offset] != null) {
                    sendUpdate = 
                            (!sendUpdate && (propertyArray[i-offset].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
                    if (propertyArray[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                        invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                    }
                    propertyArray[i-offset].resetValue();
                }
                else if (i == ScatterSeriesPropertyEnum.LABEL_TEMPLATE.getValue()) {
                    sendUpdate = 
                            (sendUpdate || (_labelTemplate != null)) ? true : false;
                    if (_labelTemplate != null) {
                        invalidateAxisMaps = (!invalidateAxisMaps && !isStructuralChange[i-offset]) ? false : true;
                    }
                    
                    _labelTemplate = null;
                }
            }

            if (invalidateAxisMaps) {
                ScatterChart.this._validAxisMaps = false; 
            }
            
            // if any property affected change, send update needed
            if (sendUpdate) {
                ScatterChart.this.sendUpdateNeeded();
            }
        }
        
        public synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering) {
            if (this.getLabelFiltering() == labelFiltering) {
                return;
            }
            _labelFiltering.setValue(labelFiltering);
            ScatterChart.this.sendUpdateNeeded();
        }

        /**
         * Gets the amount of strategy to employ to avoid label collision.
         **/
        public final synchronized LabelFittingEnum getLabelFitting() {
            return (LabelFittingEnum)_labelFitting.getValue();
        }

        /**
         * Sets the amount of strategy to employ to avoid label collision.
         **/
        public final synchronized void setLabelFitting(LabelFittingEnum labelFitting) {
            if (this.getLabelFitting() == labelFitting) {
                return;
            }
            _labelFitting.setValue(labelFitting);
            ScatterChart.this.sendUpdateNeeded();
        }

        /**
         * Gets the amount of offset in each level for label placement.  
         * Should be >=0 and .05 by default.
         **/
        public final synchronized double getLevelStepFactor() {
            return _levelStepFactor.getValue().doubleValue();
        }

        /**
         * Sets the amount of offset in each level for label placement.  
         * Should be >=0 and .05 by default.
         **/
        public final synchronized void setLevelStepFactor(double levelStepFactor) {
            if (this.getLevelStepFactor() == levelStepFactor) {
                return;
            }
            _levelStepFactor.setValue(new Double(levelStepFactor));
            ScatterChart.this.sendUpdateNeeded();
        }
        /**
         * Gets the max number of levels allowed for label placement.  
         * Should be >0 and 100 by default.
         **/
        public final synchronized int getMaxNumLevels() {
            return _maxNumLevels.getValue().intValue();
        }

        /**
         * Sets the max number of levels allowed for label placement.  
         * Should be >0 and 100 by default.
         **/
        public final synchronized void setMaxNumLevels(int maxNumLevels) {
            if (this.getMaxNumLevels() == maxNumLevels) {
                return;
            }
            _maxNumLevels.setValue(new Integer(maxNumLevels));
            ScatterChart.this.sendUpdateNeeded();
        }
        
        private void resetPointColor() {
            _pointColor.resetValue();
        }

        private synchronized void setPointColor(Color pointColor) {
            // Values coming from the chart maps are stored as CALCULATED and never override user
            // settings.
            if (_pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                _pointColor.setValue(pointColor, AttributeSourceModeEnum.CALCULATED);
            }
        }
        
        private void resetLineColor() {
            _lineColor.resetValue();
        }

        private synchronized void setLineColor(Color lineColor) {
            if (_lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                _lineColor.setValue(lineColor, AttributeSourceModeEnum.CALCULATED);
            }
        }
        
        private void resetLinePattern() {
            _linePattern.resetValue();
        }

        private synchronized void setLinePattern(int linePattern) {
            if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                _linePattern.setValue(new Integer(linePattern), AttributeSourceModeEnum.CALCULATED);
            }
        }
        
        private void resetGlyph() {
        _glyph.resetValue();
    }

        private final void setGlyph(IFieldSource glyphField) {
            if (_glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                _glyph.setValue(glyphField, AttributeSourceModeEnum.CALCULATED);
            }
        }
        
        /**
         * Sets the input label template
         **/
        public synchronized void setLabelTemplate(String labelTemplate) {
            if (labelTemplate == null) {
                if (_labelTemplate == null) {
                    return;
                }
                _labelTemplate = null;
            }
            else {
                if (labelTemplate.equals(_labelTemplate)) {
                    return;
                }
                _labelTemplate = new String(labelTemplate);
            }
            ScatterChart.this.sendUpdateNeeded();
        }
        
        /**
         * Gets the label template associated with the Scatter chart.
         * @jbeans.attribute type="text"
         **/
        public synchronized String getLabelTemplate() {
            if (_labelTemplate == null) {
                return null;
            }
            else {
                return new String(_labelTemplate);
            }
        }

        private void _setGlyphSize(PointFloat3 glyphSize) {
            if (_glyphSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                _glyphSize.setValue(new PointFloat3(glyphSize), AttributeSourceModeEnum.CALCULATED);
            }
        }
        
        // set labels
        void setLabelArray (ArrayString labelArray, NullMask labelNullMask, DataTagEnum dataTag) {
            _labels = labelArray;
            _labelNullMask = labelNullMask;
            _labelDataTag = dataTag;
        }
        
        void setLabelCoords(ArrayPointFloat3 coords) {
            _labelCoords = coords;
        }

        void setLabelAboveOrAtCrossOver(Vector aboveCrossOver) {
            if (aboveCrossOver != null)
                _labelAboveOrAtCrossOver = aboveCrossOver; 
            else
                _labelAboveOrAtCrossOver = new Vector();
        }

        
        void setLabelPropertiesParent(LabelProperties labelProperties) {
            _labelProperties.setLabelPropertiesParent(labelProperties);
        }
        /** returns an array of vertex positions defining the background area
         *  associated with each label.
         */
private ArrayPointFloat3 getProjectedLabelBackgroundVertices(){
    
      return _textLayout.getProjectedLabelBackgroundVertices();
  }

private void initLabels(){
    _labelCoords = new ArrayPointFloat3();
    _labels = new ArrayString();
    _labelAboveOrAtCrossOver = new Vector();
    _labelLevels = new Vector();
}
 
private void resetLevels(){
  for (int i=0; i<_labelLevels.size(); i++){
    _labelLevels.set(i, new Integer(0));
  }
}

private void addLabelLevel(){
    _labelLevels.addElement(new Integer(0));
}

private int getNumLabels(){
  return _labels.getNumValues();
}

private int getLevel(int index){
  if (index>-1 && index<_labelLevels.size()) {
      return ((Integer)_labelLevels.elementAt(index)).intValue();
  }
  else return -1;
}

private int setLevel(int index, int level){
  if (index>-1 && index<_labelLevels.size()) {
      _labelLevels.set(index, new Integer(level));
      return index;
  }
  else return -1;
}

private void setFilterOutLabels(boolean[] filterOutLabels){
    _textLayout.setFilterOutLabels(filterOutLabels);
}

private void generateLabelField(){
    _labelBuilder = _textLayout.getBuilder(_layoutFieldMask, _labelNullMask);
    if (_labelBuilder == null) {
        return;
    }
    IField labelField = _labelBuilder.getField();
    _labelPickMap = (GeometryBuilder.PickMap)_labelBuilder.getPickMap();
    _labelSceneNode.setField(labelField);
}

private void computeLabels(Context context, boolean filterLabels) {
  //labels are placed around the axis in order for now
  int i, j;
  // Level offsets, by index: 0..5 step along -x, -y, -z, +x, +y, +z in 3D, and 0..3 step along -x,
  // -y, +x, +y in 2D. The last index is level 0, with no offset.
  int dx3[] = {-1,0,0,1,0,0,0};
  int dy3[] = {0,-1,0,0,1,0,0};
  int dz3[] = {0,0,-1,0,0,1,0};
  int dx2[] = {-1,0,1,0,0};
  int dy2[] = {0,-1,0,1,0};
  
  /* Get top level properties */
  if (_labelTemplate==null)
      return;
    
  _textLayout = new TextLayout();
  // Initialize the TextLayout object with proper strings and coords
  int numLabels = _labels.getNumValues();
    
  //Checking when the transform scales the glyphs down, so as not to scale also the text;
    
  TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
  BillboardTextSizeModeEnum bbSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();

  boolean labelMatrixScaleIdentity = false;
    
  // Screen-sized text is placed at raw coordinates. 3D text and text-scaled billboards are placed
  // in coordinates rescaled so unequal axis scaling does not distort them.
  if (textMode!=TextModeEnum.THREE_D && (textMode!=TextModeEnum.BILLBOARD || bbSizeMode!=BillboardTextSizeModeEnum.TEXT_SCALE)) {
    // Text has not been scaled and is not set for scale to shrink or grow, so reset transform
    _labelMatrix.resetValue();
    _textLayout.setStrings(_labels);
    _textLayout.setCoords(_labelCoords);    
  } 
  else {
    // text is scaled; coords have not been transformed.  So scale coordinates for placement.
    // after placement, find info in molecule coords and draw them using Label transformMatrix x
    _labelMatrix.setMatrix(_labelInverseScaleMatrix);

    int numlabelCoords = _labelCoords.getNumValues();
    for (j=0; j<numlabelCoords; j++) {
      // Scale coordinates before adding text
      PointFloat3 scaledPoint = new PointFloat3(_labelCoords.getValue(j));
      _labelScaleMatrix.transform(scaledPoint, scaledPoint);
        
      // add text to TextLayout object
      _textLayout.addText(scaledPoint, (String)_labels.getValue(j));
    }

      labelMatrixScaleIdentity = true;
  }
    
  // Set up which layout fields to create
  _layoutFieldMask = 1;
   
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
    
  // Label offset in world unit
  PointFloat3 labelOffset = _labelProperties.getLabelOffset();
  // initialize leader terminal positions
  ArrayPointFloat3 leaderTerminalPositions = new ArrayPointFloat3(new Dimensions(numLabels));
  // temp values
  float bsx, bsy, bsz;

  // scale leaderline for decent terminal location
  if (labelOffset == null || labelOffset.isZero()) {
    // With no offset, the leader points 0.8 cell up the value axis: z in 3D, y otherwise.
    double factor = 0.0;
    bsx = 0;
    if (getType() == ScatterChartTypeEnum.THREED) {
      // offset along z in 3d
      bsy = 0;
      bsz = 0.8f * _cellDepth;
    }
    else{
      // offset along y otherwise
      bsy = 0.8f * _cellHeight;
      bsz = 0;
    }
  }
  // else convert input into fraction of series cell size
  else { 
    bsx = labelOffset.getValue(0) * _cellWidth;
    bsy = labelOffset.getValue(1) * _cellHeight;
    bsz = labelOffset.getValue(2) * _cellDepth;
  }
    
  // place labels on separate levels
  for (i=0; i<numLabels; i++) {
    float x = bsx;
    float y = bsy;
    float z = bsz;
        
    // loop through levels and assign dice facet positions
    // move counterclockwise for each succesive level away from leaderline center point
    if (getType() == ScatterChartTypeEnum.THREED) {
      // set up x/y/z values
      int axisindex =    ((Integer)_labelLevels.elementAt(i)).intValue()==0 ? 6:(((Integer)_labelLevels.elementAt(i)).intValue()-1)%6; 
      int stepsoutfromaxis = ((Integer)_labelLevels.elementAt(i)).intValue()==0? 0: (((Integer)_labelLevels.elementAt(i)).intValue()-1)/6 ;
      x += dx3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxXExt-_minXExt);
      y += dy3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxYExt-_minYExt);
      z += dz3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxZExt-_minZExt);            
            
      // tweak Z based on whether the value is above or below crossOver
      if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(i)).booleanValue())
        // move below
        z = -z;
      // transform points and place in array
      PointFloat3 leaderTerminalPosition = new PointFloat3(x, y, z);
      // hack take out scaling of offset vector
      if (labelMatrixScaleIdentity) 
        _labelScaleMatrix.transform(leaderTerminalPosition, leaderTerminalPosition);
      leaderTerminalPositions.setValue(i, leaderTerminalPosition);
    }
    else{
      int axisindex = ((Integer)_labelLevels.elementAt(i)).intValue()==0 ? 4:(((Integer)_labelLevels.elementAt(i)).intValue()-1)%4; 
      int stepsoutfromaxis = ((Integer)_labelLevels.elementAt(i)).intValue() == 0? 0: (((Integer)_labelLevels.elementAt(i)).intValue()-1)/4 ;
      x += dx2[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxXExt-_minXExt);
      y += dy2[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxYExt-_minYExt);

      // tweak positive/negative Y based on whether the value is above or below crossOver
      if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(i)).booleanValue())
        // move below
        y = -y;
      // transform points and place in array
      PointFloat3 leaderTerminalPosition = new PointFloat3(x, y, bsz);
      // hack take out scaling of offset vector
      if (labelMatrixScaleIdentity) 
        _labelScaleMatrix.transform(leaderTerminalPosition, leaderTerminalPosition);
      leaderTerminalPositions.setValue(i, leaderTerminalPosition);
      }
    }

  _textLayout.setLeaderDirection(leaderTerminalPositions, false);

  // Defaults are the same as labelproperties, but need to set them anyways
  _textLayout.setLeaderStyle(2);
    
  // Set default text properties
 _textLayout.setFontFamily((String)_fontFamily.getValue());
 _textLayout.setFontSize(_fontSize.getValue().doubleValue());
 _textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
 _textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
 _textLayout.setTextAutoFlip(((Boolean)_textAutoFlip.getValue()).booleanValue());
 _textLayout.setTextBaselineVector((PointFloat3)_textBaselineVector.getValue());
 _textLayout.setTextColor((Color)_textColor.getValue());
 _textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
 _textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
 _textLayout.setTextMode((TextModeEnum)_textMode.getValue());
 _textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
 _textLayout.setTextRotation(_textRotation.getValue().doubleValue());
 _textLayout.setTextScale(_textScale.getValue().doubleValue());
 _textLayout.setTextUpVector((PointFloat3)_textUpVector.getValue());
 _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
 _textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
 _textLayout.setTextDataTag(_labelDataTag);
       
  // get axis order
  AxisOrderEnum axisOrderEnum = getAxisOrder();
  // default to false to be true for YXZ, XZY, ZYX
  boolean swapXYCoords = false;
  // These axis orders mirror the layout, so TextLayout swaps x and y.
  if (axisOrderEnum==AxisOrderEnum.YXZ || axisOrderEnum==AxisOrderEnum.XZY || axisOrderEnum==AxisOrderEnum.ZYX)
      swapXYCoords = true;
  
  Matrix4x4 oldLabelScaleTransform = new Matrix4x4(getLabelAxisMatrix());
    
  // if text is scaled, scale the final coordinates back
  if (labelMatrixScaleIdentity == true) {
    oldLabelScaleTransform.multiply(_labelInverseScaleMatrix);
  }

  // The label transform is pushed so the layout projects with the same transform used to draw the
  // label group.
  context.pushTransform(oldLabelScaleTransform);
    
  // place text in transform + no scenegraph txforms mode
  Matrix4x4 newTransform = new Matrix4x4(getMatrix());
  newTransform.multiply(oldLabelScaleTransform);
    
  _textLayout.layoutOnPoints(context, newTransform, swapXYCoords, false, filterLabels);
    
  context.popTransform();

}
    
/**
 * Lays out one label at its current level and returns its projected background box. The layout is
 * built from scratch and filtering is always on, so it never touches the series' _textLayout.
 */
private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context context, int labelIndex){
  //labels are placed around the axis in order for now
  int dx3[] = {-1,0,0,1,0,0,0};
  int dy3[] = {0,-1,0,0,1,0,0};
  int dz3[] = {0,0,-1,0,0,1,0};
  int dx2[] = {-1,0,1,0,0};
  int dy2[] = {0,-1,0,1,0};

  /* Get top level properties */

  if (_labelTemplate==null)
      return (new ArrayPointFloat3(new Dimensions(0)));
    
  // Initialize for single label object
  TextLayout textLayout = new TextLayout();
  int numLabels = _labels.getNumValues();
    
  //Checking when the transform scales the glyphs down, so as not to scale also the text;
    
  TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
  boolean labelMatrixScaleIdentity = false;
  BillboardTextSizeModeEnum bbSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
  if (textMode!=TextModeEnum.THREE_D && (textMode!=TextModeEnum.BILLBOARD || bbSizeMode!=BillboardTextSizeModeEnum.TEXT_SCALE)) {
   _labelMatrix.resetValue();
    // load one label only
    PointFloat3 coordsInPixels = new PointFloat3(_labelCoords.getValue(labelIndex));
    // add text to TextLayout object 
    textLayout.addText(coordsInPixels, (String)_labels.getValue(labelIndex));
  } else {
    // Scale down labels for precision in textLayout.
    // After placement, scale final txfrs up for labelMatrx find info in molecule coords. When draw, 
    // scale label Matrix down again so can properly apply chartMatrix
    _labelMatrix.setMatrix(_labelInverseScaleMatrix);

    // Scale 
    PointFloat3 scaledPoint = new PointFloat3(_labelCoords.getValue(labelIndex));
    _labelScaleMatrix.transform(scaledPoint, scaledPoint);
    // add text to TextLayout object
    textLayout.addText(scaledPoint, (String)_labels.getValue(labelIndex));
    // set scaling indicator
    labelMatrixScaleIdentity = true;
  }

  // Set up which layout fields to create
  _layoutFieldMask = 1;    
  if (_labelProperties.getShowLabelBackgrounds()) {
    textLayout.setBackground(true);
    _layoutFieldMask = _layoutFieldMask | 4;
  }
  if (_labelProperties.getShowLabelBorders()) {
    textLayout.setBorder(true);
    _layoutFieldMask = _layoutFieldMask | 2;
  }
  if (_labelProperties.getShowLabelLeaders()){
    _layoutFieldMask = _layoutFieldMask | 8;
  }
    
  // Label offset in world unit
  PointFloat3 labelOffset = _labelProperties.getLabelOffset();
  // initialize leader terminal positions
  ArrayPointFloat3 leaderTerminalPositions= new ArrayPointFloat3(new Dimensions(1));
  // temp values
  float bsx, bsy, bsz;
    
  if (labelOffset == null || labelOffset.isZero()) {
    double factor = 0.0;
    bsx = 0;
    if (getType() == ScatterChartTypeEnum.THREED) {    
      // offset along z in 3d
      bsy = 0;
      bsz = 0.8f * _cellDepth;
    }
    else{     
      // offset along y otherwise
      bsy = 0.8f * _cellHeight;
      bsz = 0;
    }
  }
  // else convert input into fraction of series cell size
  else{ 
    bsx = labelOffset.getValue(0) * _cellWidth;
    bsy = labelOffset.getValue(1) * _cellHeight;
    bsz = labelOffset.getValue(2) * _cellDepth;
  }
    
  // place labels on separate levels
  float x = bsx;
  float y = bsy;
  float z = bsz;
    
  // loop through levels and assign dice facet positions
  // move counterclockwise for each succesive level away from leaderline center point
  if (getType() == ScatterChartTypeEnum.THREED) {
    // set up x/y/z values
    int axisindex = ((Integer)_labelLevels.elementAt(labelIndex)).intValue()==0 ? 6: (((Integer)_labelLevels.elementAt(labelIndex)).intValue()-1)%6; 
    int stepsoutfromaxis = ((Integer)_labelLevels.elementAt(labelIndex)).intValue()==0? 0: (((Integer)_labelLevels.elementAt(labelIndex)).intValue()-1)/6 ;
    x += dx3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxXExt-_minXExt);
    y += dy3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxYExt-_minYExt);
    z += dz3[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxZExt-_minZExt);            
            
    // tweak Z based on whether the value is above or below crossOver
    if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(labelIndex)).booleanValue()){
      // move below
      z = -z;
    }
    // transform points and place in array
    PointFloat3 leaderTerminalPosition = new PointFloat3(x, y, z);
    // hack take out scaling of offset vector
    if (labelMatrixScaleIdentity) 
      _labelScaleMatrix.transform(leaderTerminalPosition, leaderTerminalPosition);
    leaderTerminalPositions.setValue(0, leaderTerminalPosition);
  }
  else{
    int axisindex = ((Integer)_labelLevels.elementAt(labelIndex)).intValue()==0 ? 4: (((Integer)_labelLevels.elementAt(labelIndex)).intValue()-1)%4; 
    int stepsoutfromaxis = ((Integer)_labelLevels.elementAt(labelIndex)).intValue() == 0? 0: (((Integer)_labelLevels.elementAt(labelIndex)).intValue()-1)/4 ;
    x += dx2[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxXExt-_minXExt);
    y += dy2[axisindex] * _levelStepFactor.getValue().doubleValue() * (1+stepsoutfromaxis) * (_maxYExt-_minYExt);

    // tweak positive/negative Y based on whether the value is above or below crossOver
    if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(labelIndex)).booleanValue()) {
      // move below
      y = -y;
    }
    // transform points and place in array
    PointFloat3 leaderTerminalPosition = new PointFloat3(x, y, z);
    // hack take out scaling of offset vector
    if (labelMatrixScaleIdentity) 
      _labelScaleMatrix.transform(leaderTerminalPosition, leaderTerminalPosition);
    leaderTerminalPositions.setValue(0, leaderTerminalPosition);
  }

  textLayout.setLeaderDirection(leaderTerminalPositions, false);
  // Defaults are the same as labelproperties, but need to set them anyways
  textLayout.setLeaderStyle(2);
    
  // Set default text properties
 textLayout.setFontFamily((String)_fontFamily.getValue());
 textLayout.setFontSize(_fontSize.getValue().doubleValue());
 textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
 textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
 textLayout.setTextAutoFlip(((Boolean)_textAutoFlip.getValue()).booleanValue());
 textLayout.setTextBaselineVector((PointFloat3)_textBaselineVector.getValue());
 textLayout.setTextColor((Color)_textColor.getValue());
 textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
 textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
 textLayout.setTextMode((TextModeEnum)_textMode.getValue());
 textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
 textLayout.setTextRotation(_textRotation.getValue().doubleValue());
 textLayout.setTextScale(_textScale.getValue().doubleValue());
 textLayout.setTextUpVector((PointFloat3)_textUpVector.getValue());
 textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
 textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
 textLayout.setTextDataTag(_labelDataTag);
       
  // get axis order
  AxisOrderEnum axisOrderEnum = getAxisOrder();
  // default to false to be true for YXZ, XZY, ZYX
  boolean swapXYCoords = false;
  if (axisOrderEnum==AxisOrderEnum.YXZ || axisOrderEnum==AxisOrderEnum.XZY || axisOrderEnum==AxisOrderEnum.ZYX)
      swapXYCoords = true;

  Matrix4x4 oldLabelScaleTransform = new Matrix4x4(getLabelAxisMatrix());
  // if text is scaled, scale the final coordinates back
  if (labelMatrixScaleIdentity == true) {
    oldLabelScaleTransform.multiply(_labelInverseScaleMatrix);
  }

  context.pushTransform(oldLabelScaleTransform);
   // place text in transform + no scenegraph txforms mode
  Matrix4x4 newTransform = new Matrix4x4(getMatrix());
  newTransform.multiply(oldLabelScaleTransform);
    
  textLayout.layoutOnPoints(context, newTransform, swapXYCoords, false, true);
  context.popTransform();
  return textLayout.getProjectedLabelBackgroundVertices();
}

        int getSelectedLabel(ISceneNode pickedNode, int cellSetIndex, int cellIndex) {
            if (_labelPickMap == null) {
                return -1;
            }
            if (pickedNode!=_labelSceneNode) {
                return -1;
            }

            /* Pick the shape geometryBuilder if we hit the field */
            int labelIndex = _labelPickMap.getPickedIndex(cellSetIndex, cellIndex);
            // Pick indices at or above 10000000 are brought back by that offset to the label
            // index.
            if (labelIndex >= 10000000){
            	labelIndex = labelIndex - 10000000;
            }
            return labelIndex;
        }
        
        void addLabelToSelectionList(int idx, ISelectionList selectionList) {
            if (_labelPickMap == null) {
                return;
            }
            if (_labelTemplate == null) {
                return;
            }
            _labelPickMap.selectObject(idx, _labelSceneNode, selectionList);
        }
        /**
         * get label properties associated with this series
         * @jbeans.bindableproperty type="ILabelProperties" modes="get"
         **/
        public final synchronized ILabelProperties getLabelProperties() {
            _labelProperties.setUpdateComponent(ScatterChart.this);
            return _labelProperties;
        }
        
        /**
         * Returns a reference to the scene node representing the labels.
         * @return The label scene node
         **/
        public IAttributeSceneNode getLabelSceneNode() {
            return _labelSceneNode;
        }
        
        /**
         * Returns a reference to the scene node representing the drop line.
         * @return The drop line scene node
         **/
        public IAttributeSceneNode getDropSceneNode() {
            return _dropSceneNode;
        }
        
        /**
         * Returns a reference to the scene node representing the glyph fields.
         * @return The glyph scene node
         **/
        public IAttributeSceneNode getGlyphSceneNode() {
            return _glyphSceneNode;
        }

        /**
         * Returns a reference to the scene node representing the line strip field.
         * @return The line strip scene node
         **/
        public IAttributeSceneNode getLineSceneNode() {
            return _lineSceneNode;
        }
    }

    /**
    * Maps the cells of a cell set to object ids.
    **/
    private static class CellSetMap {
        // object id of each cell
        private ArrayInt _objectIds;
    
        public CellSetMap() {
            _objectIds = new ArrayInt(new Dimensions(0));
        }
        public CellSetMap(int size) {
            _objectIds = new ArrayInt(new Dimensions(size));
        }
        public ArrayInt getObjectIds() {
            return _objectIds;
        }
        public void addMapping(int idx) {
            _objectIds.pushBack(idx);
        }
        public void setMapping(int polyIdx, int idx) {
            _objectIds.setValue(polyIdx, idx);
        }

    }

    /**
    * PickMap.
    **/
    private class PickMap {

        // one CellSetMap per cellset
        private Vector _cellSetMaps;

        public PickMap() {
            _cellSetMaps = new Vector();
        }
        public int getPickedIndex(int cellSetIndex, int cellIndex) throws Error {
            // check and return index
            if (cellSetIndex>=0 && cellSetIndex<=_cellSetMaps.size()) {
                return ((CellSetMap)_cellSetMaps.elementAt(cellSetIndex)).getObjectIds().getValue(cellIndex);
            }
            else {
                throw new Error("invalid cellset index specified");
            }
        }
        public void selectObject(int objectIndex, ISceneNode sceneNode, ISelectionList selList) throws Error {
            if (sceneNode==null) {
                throw new Error("invalid scene node specified");
            }
            if (selList==null) {
                throw new Error("invalid selection list specified");
            }

            // loop through each cell set map looking for indicies that map to the specified object
            for (int csm=0; csm<_cellSetMaps.size(); csm++) {
                CellSetMap cellSetMap = (CellSetMap)_cellSetMaps.elementAt(csm);
                ArrayInt poly2DataMap = cellSetMap.getObjectIds();
                int polyCount = poly2DataMap.getNumValues();
                for (int idx=0; idx<polyCount; idx++) {
                    if (objectIndex == poly2DataMap.getValue(idx)) {
                        selList.addCell(sceneNode, csm, idx);
                    }
                }                                        
            }
        }

        public void addCellSetMap(CellSetMap cellSetMap) {
            _cellSetMaps.addElement(cellSetMap);
        }
    }

}
