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

/**
 * Chart scene node built from an input field and an optional input value axis map. It publishes
 * value and series axis maps. Its children are one node per series followed by a label group.
 * Public state changes go through synchronized setters that mark cached data stale and request an
 * update.
 */
public class LineAreaChart 
	extends		ComponentSceneNode
	implements	IContextDispatched, IChartComponent
{
    // error codes
    public static final int  
		E_INVALID_VALUEINDEX         			= 1;
    public static final int  
		E_INVALID_COLORINDEX         			= 2;
    // Field does not contain a supported mesh type
    public static final int  
		E_INVALID_MESHTYPE           			= 3;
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

    private AttributeEnum            	_type;
    private AttributeEnum             	_staircaseStyle;
    private AttributeBoolean          	_showArea;
    private AttributeEnum             	_axisOrder;
    private AttributeObject          	_crossOverValue;
    private AttributeBoolean          	_ignoreNull;
    private AttributeNumber           	_depthScale;
    private AttributeNumber           	_depthOffset;
    private AttributeBoolean          	_border;
    private AttributeNumber           	_maxSamples;
    private AttributeDataMap          	_seriesColorMap;
    private AttributeDataMap          	_seriesLinePatternMap;
    private AttributeDataMap          	_seriesStippleMap;
    private AttributeDataMap          	_seriesGlyphMap;
    private AttributeBoolean            _showGlyphs;
    private AttributeNumber             _glyphScaleFactor;
    private AttributeBoolean            _showLines;
    private AttributeNumber             _lineRadius;
    private AttributeString				_imageMapTemplate;
    private AttributeString				_imageMapNullString;
    private AttributeEnum				_rectilinearCellSize;
    private AttributeMatrix4x4  		_matrix;
	private FieldSourceProxy    		_inputField;
    private AxisMapSourceProxy 			_inputValueAxisMap;
    private ValueAxisMapSource 			_outputValueAxisMap;
    private SeriesAxisMapSource 		_outputSeriesAxisMap;
    /**
     * Cleared by the ignoreNull and axisOrder setters.
     */
    private boolean 					_validAxisMaps;
    private LabelProperties 			_labelProperties;
    private GroupSceneNode 				_labelGroup;
    private AttributeMatrix4x4 			_labelGroupMatrix = null;
    private Matrix4x4 					_labelAxisMatrix = null;
    protected Matrix4x4 				_labelInverseScaleMatrix = null;
    protected Matrix4x4 				_labelScaleMatrix = null;
    private CurrencyFormat 				_currencyFormat;
    private PolygonOverlapUtil          _polygonOverlapUtil = null;
    
    // default constructor
    public LineAreaChart() {this("LineAreaChart");}

    // Instance variables --------------------------------------------------------
    private Integer _crossOverValueMode = null;
    /**
     * Series in creation order. Index i here is also scene child i.
     */
    private Vector _vecSeries = new Vector();

    boolean          	_twoD;
    IField              _field;
    Dimensions          _dimField;
    int                 _numDims;
    int                 _numValues;
    MeshTypeEnum     	_meshType;     // mesh type
    ArrayPointFloat3 	_extents;      // mesh extents
    /**
     * Cleared by the depthScale and depthOffset setters.
     */
    boolean				_validCellInfo;
    double				_cellWidth;
    double				_cellDepth;
    double				_cellStartCat;
    double				_cellStartSer;
    PointFloat3			_basisCat;
    PointFloat3			_basisSer;
    PointFloat3			_basisVal;
    boolean				_leftHanded;
    boolean				_validBases;
    /**
     * Cleared by changes to type, showArea, crossover, glyph settings, the value axis map input,
     * and by adding a series.
     */
    boolean				_validArrays;
    double[]            _valueArrays;  // value arrays
    double[]            _valueHi;
    double[]            _valueLo;
    double[]            _valueExtents; // value extents  
	private double 		_minValueAxisCoord;
	private double 		_maxValueAxisCoord;
    Class				_dataType;
    double[]     	   	_coordCat;     // category coords
    double[]     	   	_coordSer;     // series coords
    double           	_localCross;
    private boolean 	_updateSucceeded = false;

    // SVG template parser object
    private LineAreaChartSVGTemplateInterpreter     _svgParser = null;
    
    // PointFloat3 constants that define the X, Y and Z axes
    private static PointFloat3 _basisX = new PointFloat3(1.0f, 0.0f, 0.0f);
    private static PointFloat3 _basisY = new PointFloat3(0.0f, 1.0f, 0.0f);
    private static PointFloat3 _basisZ = new PointFloat3(0.0f, 0.0f, 1.0f);

    private int VALUE_NULL = 0;
    private int VALUE_ABOVE = 1;
    private int VALUE_HIDDEN = 2;
    private int VALUE_BELOW = 3;

    // Constructor
    public LineAreaChart(String name)
    {
        super(name);

        // Get AttributeList
        AttributeList attrList = getAttributeList();

        _type = new AttributeEnum("type", ChartTypeEnum.OVERLAP);
        attrList.addAttribute(_type);
        _staircaseStyle = new AttributeEnum("staircaseStyle", 
                StaircaseStyleEnum.NONE);
        attrList.addAttribute(_staircaseStyle);
        _showArea = new AttributeBoolean("showArea", new Boolean(true));
        attrList.addAttribute(_showArea);
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, 
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attrList.addAttribute(_axisOrder);
        // The default is stored as a Double, so the Double getter's cast works before any setter
        // is called.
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
        // Stored as an Integer. The getter truncates through intValue.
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

        // The chart's own matrix uses BINARY_OPERATION mode, unlike the label group's INHERITABLE
        // matrix created below.
        _matrix = new AttributeMatrix4x4("matrix", 
                AttributeBehaviorModeEnum.BINARY_OPERATION);
        attrList.addAttribute(_matrix);
        
        // generateNormals attribute
		attrList.addAttribute(new AttributeEnum("generateNormals",
        	GenerateNormalsEnum.CELL,
            AttributeBehaviorModeEnum.INHERITABLE));

        // Create sources
        _inputField = new FieldSourceProxy(this, "inputField");
        // Both inputs are registered as data sources so that changes on them reach this component.
        _addInputDataSource(_inputField);
        _inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
        _addInputDataSource(_inputValueAxisMap);
        _validAxisMaps = false;
        _outputValueAxisMap = new ValueAxisMapSource(this);
        _outputSeriesAxisMap = new SeriesAxisMapSource(this);
        // Both output maps are created once here and live as long as the chart.
        // getOutputSeriesAxisMap always returns this same instance.
        _addOutputDataSource(_outputValueAxisMap);
        _addOutputDataSource(_outputSeriesAxisMap);

        // Create ContextDispatcher
        _setDispatcher(new ContextDispatcher(this));

        // create _labelProperties
        // this needs to occur before calling newSeries()
        _labelProperties = new LabelProperties();
        _labelProperties.setUpdateComponent(this);

        // Create label group
        _labelGroup = new GroupSceneNode();
        // The label group is added before any series exists. Later series are inserted in front of
        // it, so it stays the last child.
        addChild(_labelGroup);

        // Create Label group attribute
        _labelGroupMatrix = 
        	new AttributeMatrix4x4("matrix",
             AttributeBehaviorModeEnum.INHERITABLE);
        // The label group carries its own matrix, separate from the chart's "matrix" attribute, so
        // labels can be transformed apart from the geometry.
        _labelGroup.getAttributeList().addAttribute(_labelGroupMatrix);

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
     * depthScale and depthOffset clear _validCellInfo. The remaining setters clear nothing and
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
            // The mode is 1 after setCrossOverValue and 2 after setCrossOverValueAsObject. Reading
            // through the other getter throws E_INCONSISTENT_CROSSOVERVALUE_METHOD. A null mode
            // (never set, or reset with null) allows either getter.
            throw new ComponentException(
                    this, 
                    ExceptionTypeEnum.COMPONENT, 
                    E_INCONSISTENT_CROSSOVERVALUE_METHOD, 
                    "Inconsistent set and get methods used for CrossOverValue");
        }
        // Before any setter is used this returns the constructor default, Double 0.0.
        return (Double)_crossOverValue.getValue();
    }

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

    public final synchronized void setCrossOverValue(Double val)
    {   
        // The old mode is captured before being overwritten so the internal setter can tell
        // whether the same setter was used last time.
        Integer prevCOMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(1);
        setCrossOverValueInternal(val, prevCOMode);
    }

    public final synchronized void setCrossOverValueAsObject(Object val)
    {   
        Integer prevCOMode = _crossOverValueMode;
        _crossOverValueMode = new Integer(2);
        setCrossOverValueInternal(val, prevCOMode);
    }

    /**
     * Null and non-null values take different paths. Null forgets which setter was used, so both
     * getters work again. It reverts the attribute to unset and requests an update only if the
     * user had set it; otherwise nothing changes. A non-null value is stored, and the value arrays
     * are marked stale.
     */
    private synchronized void setCrossOverValueInternal(Object val, Integer prevCOMode)
    {    
        // Must run before the mode checks below, because prevCOMode may be null here.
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
        
        // Compares by reference, so only passing the very same object that the user already set
        // skips the update. An equal but distinct Double still goes through.
        if ((prevVal == val) && (_crossOverValue.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        
        _crossOverValue.setValue(val);
        sendUpdateNeeded();
        // The value arrays depend on the crossover value, so they must be rebuilt on the next
        // update.
        _validArrays = false;
    }

    // boolean  ignoreNull
    public final synchronized boolean getIgnoreNull()
    {return _ignoreNull.getValue();}
    public final synchronized void setIgnoreNull(boolean val)
    {   if (getIgnoreNull() == val) return;
        _ignoreNull.setValue(new Boolean(val));
        // Null handling changes the value range, so the axis maps must be recomputed.
        _validAxisMaps = false;
        sendUpdateNeeded();
	}

    // double  depthScale
    public final synchronized double getDepthScale()
    {return _depthScale.getValue().doubleValue();}
    public final synchronized void setDepthScale(double val)
    {   if (getDepthScale() == val) return;
        _depthScale.setValue(new Double(val));
        // Depth settings only affect cell layout, not the value arrays.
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
    /**
     * A NaN argument never compares equal, so setting NaN always sends an update.
     */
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
    public final synchronized void setImageMapTemplate(String template)
    {   
    	// Null restores the attribute's default rather than storing null. An update is always
    	// sent, even when the template is unchanged.
    	if (template != null)
        	_imageMapTemplate.setValue(template);
        else
        	_imageMapTemplate.resetValue();
        sendUpdateNeeded();
    }

    // String  imageMapNullString
    public final synchronized String getImageMapNullString()
    {return _imageMapNullString.getValue();}
    public final synchronized void setImageMapNullString(String nullString)
    {   
    	// Same null rule as the image map template.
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
        sendUpdateNeeded();
    }

    // Get/set inputValueAxisMap connection (proxy)
    public synchronized void setInputValueAxisMap(IAxisMapSource source)
    {
        // Both setSource and connect invalidate the value arrays, since values are mapped through
        // this axis map.
        _inputValueAxisMap.setSource(source);
        _validArrays = false;
        sendUpdateNeeded();
    }

    public synchronized void connectInputValueAxisMap(IAxisMapSource source)
    {
        _inputValueAxisMap.connect(source);
        _validArrays = false;
        sendUpdateNeeded();
    }

    public synchronized IAxisMapSource getOutputValueAxisMap()
    {
        // When an input value axis map is connected, it is passed straight through instead of this
        // chart's own computed map. Downstream consumers then share one value axis.
        if (_inputValueAxisMap.isConnected())
            return _inputValueAxisMap.getSource();
        else
        	return _outputValueAxisMap;
    }

    // Get outputSeriesAxisMap
    public synchronized IAxisMapSource getOutputSeriesAxisMap()
    {
        return _outputSeriesAxisMap;
    }

    //! Get the number of value series.
    public synchronized int getNumSeries()
    {
        return _vecSeries.size();
    }

    //! Create a new series, append it and return a reference to it.
    public synchronized LineAreaSeries newSeries(int index){
       // The second argument is the series' position, taken as the count before appending. For
       // example, with two series present the new one gets position 2.
       LineAreaSeries series = new LineAreaSeries(index, _vecSeries.size());
     _vecSeries.addElement(series);
     _validArrays = false;
     // The series becomes child size-1, i.e. right after the earlier series. This keeps series
     // children in _vecSeries order and ahead of the label group, which the constructor added as
     // the first child.
     this.insertChildAt(series, (_vecSeries.size()-1));
     // Needs _labelProperties, which is why the constructor creates it before any series can
     // exist.
     series.setLabelPropertiesParent(_labelProperties);
     	
     return series;
    }

    public synchronized LineAreaSeries getSeries(int index) {
        // An out-of-range index returns null instead of throwing.
        if (  (index >= 0) && (index < _vecSeries.size()) ) {
            return _getSeries(index);
      }
      else {
      return null;
      }
    }

    //! Delete the series at the specified index.
    public synchronized void removeSeries(int index) {
        // An out-of-range index is silently ignored. The scene child is removed before the vector
        // entry because the entry supplies the node reference.
        if  ( (index >= 0) && (index < _vecSeries.size()) ){  
            removeChild((GroupSceneNode)_vecSeries.elementAt(index));
            _vecSeries.removeElementAt(index);
        }
    }

    //! Delete all series.
    public synchronized void freeAllSeries() {
        // Labels are dropped along with the series. The vector is emptied only after every series
        // node has been detached from the scene.
        _labelGroup.removeAllChildren();
        for (int i=0; i < _vecSeries.size(); i++){
            removeChild((GroupSceneNode)_vecSeries.elementAt(i));
        }
        _vecSeries.removeAllElements(); 
    }

    // Get/set inputField connection (proxy)
    public synchronized void setInputField(IFieldSource source)
    {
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
	// The first selected node that maps to one of this chart's series wins. Null selections and
	// null scene nodes are skipped rather than ending the search.
	for (int j=0; j<numSelected; j++)
	{
		ISelectedSceneNode selection = 
			selectionList.getSelectedSceneNode(j);
		if (selection == null)
			continue;
		
		ISceneNode selectedNode = selection.getSceneNode();

		if (selectedNode != null)
		{
			LineAreaSeries series = 
				getPickedSeries((GeometrySceneNode)selectedNode);
			// A null result means the node belongs to none of this chart's series, so the search
			// continues.
			if (series != null)
				return series.getIndex();
		}
	}
	// Also returned for an empty selection list.
	return -1;
}


}
 // class LineAreaChart
