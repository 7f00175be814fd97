package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A pie chart scene node holding one or more pie series.
 */
public class PieChart extends ComponentSceneNode
    implements IContextDispatched, IChartComponent
    {

    // PieChart attributes.
    private AttributeEnum _type;
    private AttributeNumber _height;
    private AttributeNumber _innerRadius;
    private AttributeNumber _outerRadius;
    private AttributeNumber _renderQuality;
    private AttributeEnum _bevelType;
    private AttributeEnum _bevelStyle;
    private AttributeNumber _bevelWidth;
    private AttributeEnum _labelType;
    private AttributeBoolean _showBorders;
    private AttributeBoolean _showLabelLeaders;
    private AttributeNumber _startAngle;
    private AttributeNumber _gridSpacing;
    private AttributeNumber _xPosition;
    private AttributeNumber _yPosition;
    private AttributeNumber _zPosition;
    private AttributeNumber _labelRadialOffset;
    private AttributeNumber _labelHeightOffset;
    private AttributeBoolean _autoLayout;
    private AttributeDataMap _seriesColorMap;
    private AttributeDataMap _seriesSurfaceStippleMap;
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    private AttributeEnum _labelFitting;
    private AttributeNumber _levelStepFactor;
    private AttributeNumber _maxNumLevels;
    private AttributeEnum _labelFiltering;
    private AttributeNumber _labelRadialClearance;
    private AttributeNumber _labelHeightClearance;
    // Error codes.
    public static final int E_NO_DATA = 1;
    public static final int E_PROGRAM = 2;
    public static final int E_BAD_INDEX = 3;
    public static final int E_BAD_DATA = 4;
    public static final int E_NULL_DATA = 5;
    public static final int E_INVALID_SVG_TEMPLATE = 7;

    // Input data source.
    private FieldSourceProxy _inputField;

    // Axis map output data sources.
    private boolean _axisMapsDirty;
    private ValueAxisMapSource _xAxisMap;
    private ValueAxisMapSource _yAxisMap;
    private ValueAxisMapSource _zAxisMap;

    // Internal attributes.
    private AttributeEnum _textMode;
    private AttributeMatrix4x4 _matrix;

    // Vector of pie chart series.
    private Vector theSeries;

    // Geometry buffers.
    private ArrayPointFloat3 m_normals;
    private ArrayPointFloat3 m_coords;
    private ArrayInt m_indices;
    private ArrayPointFloat3 m_border_coords;
    private ArrayInt m_border_indices;

    // Set when the pie chart has to be regenerated.
    private boolean _regeneratePieChart;

    // Polygon overlap utilities at chart level and at series level.
    private PolygonOverlapUtil _chartPolygonOverlapUtil = null;
    private PolygonOverlapUtil _seriesPolygonOverlapUtil = null;
    
    // SVG parser.
    private PieChartSVGTemplateInterpreter _svgParser =
        new PieChartSVGTemplateInterpreter("PieChart");

    /**
     * Default constructor.
     *
     * @see com.zalnono.openviz2.fw.base.ComponentSceneNode
     */

    public PieChart()
        {
        // The no-argument form uses "PieChart" as the scene node name.
        this("PieChart");
        }

    /**
     * Constructor with name.
     *
     * @see com.zalnono.openviz2.fw.base.ComponentSceneNode
     * @param name the name of this scene node
     */

    public PieChart(String name)
        {
        super(name);

        // Create the attributes for this object.
        AttributeList attributeList = getAttributeList();

        _type = new AttributeEnum("type", 
            PieChartTypeEnum.GRID);
        attributeList.addAttribute(_type);

        _height = new AttributeNumber("height", new Double(0.1));
        attributeList.addAttribute(_height);

        _innerRadius = new AttributeNumber("innerRadius", new Double(0.0));
        attributeList.addAttribute(_innerRadius);

        _outerRadius = new AttributeNumber("outerRadius", new Double(1.0));
        attributeList.addAttribute(_outerRadius);
        
        // renderQuality is created with an Integer default. getRenderQuality relies on this when
        // it reads the value through intValue().
        _renderQuality = new AttributeNumber("renderQuality", new Integer(3));
        attributeList.addAttribute(_renderQuality);

        _bevelType = new AttributeEnum("bevelType", 
            PieChartBevelTypeEnum.NONE);
        attributeList.addAttribute(_bevelType);

        _bevelStyle = new AttributeEnum("bevelStyle",
            PieChartBevelStyleEnum.FLAT);
        attributeList.addAttribute(_bevelStyle);

        _bevelWidth = new AttributeNumber("bevelWidth", new Double(0.1));
        attributeList.addAttribute(_bevelWidth);

        _labelType = new AttributeEnum("labelType", 
            PieChartLabelTypeEnum.PERCENT);
        attributeList.addAttribute(_labelType);

        _showBorders = new AttributeBoolean("showBorders", new Boolean(true));
        attributeList.addAttribute(_showBorders);
        
        _showLabelLeaders = new AttributeBoolean("showLabelLeaders", new Boolean(true));
        attributeList.addAttribute(_showLabelLeaders);

        _startAngle = new AttributeNumber("startAngle", new Double(0.0));
        attributeList.addAttribute(_startAngle);

        _gridSpacing = new AttributeNumber("gridSpacing", new Double(4.0));
        attributeList.addAttribute(_gridSpacing);

        _xPosition = new AttributeNumber("xPosition", new Double(0.0));
        attributeList.addAttribute(_xPosition);

        _yPosition = new AttributeNumber("yPosition", new Double(0.0));
        attributeList.addAttribute(_yPosition);

        _zPosition = new AttributeNumber("zPosition", new Double(0.0));
        attributeList.addAttribute(_zPosition);
        
        _labelRadialOffset = new AttributeNumber("labelRadialOffset", new Double(1.25));
        attributeList.addAttribute(_labelRadialOffset);

        _labelHeightOffset = new AttributeNumber("labelHeightOffset", new Double(1.25));
        attributeList.addAttribute(_labelHeightOffset);        

        _autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));
        attributeList.addAttribute(_autoLayout);

        // Registered as "seriesDefaultColorMap". Neither this map nor the stipple map below has an
        // accessor in this class, and resetProperty does not reach them.
        _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesColorMap);

        _seriesSurfaceStippleMap = 
            new AttributeDataMap("seriesDefaultSurfaceStippleMap",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(_seriesSurfaceStippleMap);

        _imageMapTemplate = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(_imageMapTemplate);
        
        _imageMapNullString = new AttributeString("imageMapNullString");
        attributeList.addAttribute(_imageMapNullString);
        
        // This attribute and the two after it are registered under "pie"-prefixed names. These
        // names, not the field names, are the keys in the attribute list. All three are
        // inheritable.
        _labelFitting =
            new AttributeEnum("pieLabelFitting", PieLabelFittingEnum.NONE,
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_labelFitting);
        
        _levelStepFactor = 
            new AttributeNumber("pieLevelStepFactor", new Double(0.25), 
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_levelStepFactor);
        
        _maxNumLevels = 
            new AttributeNumber("pieMaxNumLevels", new Integer(100), 
                AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_maxNumLevels);
        
        // Unlike the other label-fitting attributes, this one is created without the INHERITABLE
        // behavior mode.
        _labelFiltering =
            new AttributeEnum("pieLabelFiltering", PieLabelFilteringEnum.NONE);
        attributeList.addAttribute(_labelFiltering);
        
        _labelRadialClearance = new AttributeNumber("labelRadialClearance", new Double(0.03));
        attributeList.addAttribute(_labelRadialClearance);

        _labelHeightClearance = new AttributeNumber("labelHeightClearance", new Double(0.03));
        attributeList.addAttribute(_labelHeightClearance);                

        // Create the input data source proxy.
        _inputField = new FieldSourceProxy(this, "inputField");
        // The input proxy is registered as an input data source before the three axis maps are
        // registered as outputs.
        _addInputDataSource(_inputField);

        // Create the output axis map objects.
        _axisMapsDirty = true;
        _xAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_xAxisMap);
        _yAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_yAxisMap);
        _zAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_zAxisMap);

        // Create the internal attributes.
        _textMode = new AttributeEnum("textMode", 
            AttributeBehaviorModeEnum.INHERITABLE);
        attributeList.addAttribute(_textMode);

        _matrix = new AttributeMatrix4x4("matrix", 
            AttributeBehaviorModeEnum.BINARY_OPERATION);
        attributeList.addAttribute(_matrix);

        // Create the vector of pie chart series.
        theSeries = new Vector();

        // Set the dispatcher context for the pie chart scene node.
        _setDispatcher(new ContextDispatcher(this));

        // Initialize regeneratePieChart flag
        _regeneratePieChart = false;
        
        // These replace the null field initializers, so each chart gets its own pair of utilities.
        _chartPolygonOverlapUtil = new PolygonOverlapUtil();
        _seriesPolygonOverlapUtil = new PolygonOverlapUtil();
        }

    /**
     * Get the type.
     *  @return The type.
     */

    public final synchronized PieChartTypeEnum getType() {
        return (PieChartTypeEnum) _type.getValue();
    }

    /**
     * Set the type.
     *  @param type The new type.
     */

    public final synchronized void setType(PieChartTypeEnum type) {
        // Enum values compare by identity, so setting the current value again sends no update.
        if (getType() == type) {
            return;
        }

        _type.setValue(type);

        sendUpdateNeeded();
    } // end method

    /**
     * Gets the relative height of the pie chart. Default is 0.1.
     * 
     *  @return The pie chart relative height.
     */

    public final synchronized double getHeight() {
        return (_height.getValue().doubleValue());
    }

    /**
     * Sets the relative height of the pie chart. Default is 0.1.
     *  @param value The relative height of the pie chart.
     */
    public final synchronized void setHeight(double value) {
        // The exact comparison skips the update when the value is unchanged. Because -0.0 == 0.0,
        // replacing 0.0 with -0.0 stores nothing and sends nothing. NaN never equals itself, so
        // setting NaN always stores the value and sends an update.
        if (getHeight() == value) {
            return;
        }

        _height.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getInnerRadius() {
        return (_innerRadius.getValue().doubleValue());
    }

    public final synchronized void setInnerRadius(double value) {
        if (getInnerRadius() == value) {
            return;
        }

        _innerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getOuterRadius() {
        return (_outerRadius.getValue().doubleValue());
    }

    public final synchronized void setOuterRadius(double value) {
        if (getOuterRadius() == value) {
            return;
        }

        _outerRadius.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    public final synchronized int getRenderQuality() {
        return (_renderQuality.getValue().intValue());
    }
    
    /**
     * The value is stored as an Integer and read back with intValue(), matching the Integer
     * default given in the constructor.
     */
    public final synchronized void setRenderQuality(int value) {
        if (getRenderQuality() == value) {
            return;
        }

        _renderQuality.setValue(new Integer(value));
        sendUpdateNeeded();
    } // end method    

    public final synchronized PieChartBevelTypeEnum getBevelType() {
        return (PieChartBevelTypeEnum) _bevelType.getValue();
    }

    public final synchronized void setBevelType(PieChartBevelTypeEnum type) {
        if (getBevelType() == type) {
            return;
        }

        _bevelType.setValue(type);

        sendUpdateNeeded();
    } // end method

    public final synchronized PieChartBevelStyleEnum getBevelStyle() {
        return (PieChartBevelStyleEnum) _bevelStyle.getValue();
    }

    public final synchronized void setBevelStyle(PieChartBevelStyleEnum style) {
        if (getBevelStyle() == style) {
            return;
        }

        _bevelStyle.setValue(style);

        sendUpdateNeeded();
    } // end method

    /**
     * Gets the relative width of the bevel. Default is 0.1.
     * 
     *  @return The relative bevel width.
     */

    public final synchronized double getBevelWidth() {
        return (_bevelWidth.getValue().doubleValue());
    }

    /**
     * Sets the relative width of the bevel. Default is 0.1.
     * 
     * @param value The relative bevel width.
     */
    public final synchronized void setBevelWidth(double value) {
        if (getBevelWidth() == value) {
            return;
        }

        _bevelWidth.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Get the labelType for the pie sectors.
     * 
     *  @return The label type for the pie sectors.
     */

    public final synchronized PieChartLabelTypeEnum getLabelType() {
        return (PieChartLabelTypeEnum) _labelType.getValue();
    }

    /**
     * Set the labelType for the pie sectors.
     * 
     *  @param type The new label type for the pie sectors. 
     */

    public final synchronized void setLabelType(PieChartLabelTypeEnum type) {
        if (getLabelType() == type) {
            return;
        }

        _labelType.setValue(type);

        sendUpdateNeeded();
    } // end method

    /**
     * Get whether or not series borders are shown.
     * 
     *  @return Whether or not the series borders are shown.
     */
    
    public final synchronized boolean getShowBorders() {
        return _showBorders.getValue();
    }
    
    /**
     * Sets whether or not series borders are shown.
     * 
     *  @param value Whether or not the series borders are shown.
     */
    
    public final synchronized void setShowBorders(boolean value) {
        if (getShowBorders() == value) {
            return;
        }
        
        _showBorders.setValue(new Boolean(value));
        sendUpdateNeeded();        
    } // end method

    /**
     * Get whether or not label leader lines are displayed.
     * 
     *  @return Whether or not leader lines are displayed.
     */
    
    public final synchronized boolean getShowLabelLeaders() {
        return _showLabelLeaders.getValue();
    }
    
    /**
     * Sets whether or not label leader lines are displayed.
     * 
     *  @param value Whether or not leader lines are displayed.
     */
    
    public final synchronized void setShowLabelLeaders(boolean value) {
        if (getShowLabelLeaders() == value) {
            return;
        }
        
        _showLabelLeaders.setValue(new Boolean(value));
        sendUpdateNeeded();        
    } // end method

    /**
     * Get the angle of the start of the first sector.
     * 
     *  @return The start angle.
     */

    public final synchronized double getStartAngle() {
        return (_startAngle.getValue().doubleValue());
    }

    /**
     * Set the angle of the start of the first sector.
     * 
     *  @param value The new start angle.
     */
    public final synchronized void setStartAngle(double value) {
        if (getStartAngle() == value) {
            return;
        }

        _startAngle.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Get the grid spacing.
     * 
     *  @return The grid spacing.
     */

    public final synchronized double getGridSpacing() {
        return (_gridSpacing.getValue().doubleValue());
    }

    /**
     * Set the grid spacing.
     * 
     *  @param value The new grid spacing.
     */
    public final synchronized void setGridSpacing(double value) {
        if (getGridSpacing() == value) {
            return;
        }

        _gridSpacing.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getXPosition() {
        return (_xPosition.getValue().doubleValue());
    }

    public final synchronized void setXPosition(double value) {
        if (getXPosition() == value) {
            return;
        }

        _xPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    public final synchronized double getYPosition() {
        return (_yPosition.getValue().doubleValue());
    }

    public final synchronized void setYPosition(double value) {
        if (getYPosition() == value) {
            return;
        }

        _yPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    public final synchronized double getZPosition() {
        return (_zPosition.getValue().doubleValue());
    }

    public final synchronized void setZPosition(double value) {
        if (getZPosition() == value) {
            return;
        }

        _zPosition.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method
    
    /**
     * Get the relative radial offset of the labels. Default is 1.25.
     * 
     *  @return The relative label radial offset
     */
    
    public final synchronized double getLabelRadialOffset() {
        return (_labelRadialOffset.getValue().doubleValue());
    }
    
    /**
     * Set the relative radial offset of the labels. Default is 1.25.
     * 
     *  @param value The new label radial offset
     */
    public final synchronized void setLabelRadialOffset(double value) {
        if (getLabelRadialOffset() == value) {
            return;
        }

        _labelRadialOffset.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method    

    /**
     * Get the relative height offset of the labels. Default is 1.25.
     * 
     *  @return The relative label height offset
     */
    
    public final synchronized double getLabelHeightOffset() {
        return (_labelHeightOffset.getValue().doubleValue());
    }
    
    /**
     * Set the relative height offset of the labels. Default is 1.25.
     *
     *  @param value The new label height offset
     */
    public final synchronized void setLabelHeightOffset(double value) {
        if (getLabelHeightOffset() == value) {
            return;
        }

        _labelHeightOffset.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method        
    
    /**
     * Gets the clearance radius for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @return The clearance radius for pie chart label placement.
     */
    public final synchronized double getLabelRadialClearance() {
        return _labelRadialClearance.getValue().doubleValue();
    }
    
    /**
     * Sets the clearance radius for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @param value The clearance radius for pie chart label placement.
     *  @see getLabelRadialClearance
     */
    public final synchronized void setLabelRadialClearance(double value) {
        if (getLabelRadialClearance() == value) {
            return;
        }

        _labelRadialClearance.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method    

    /**
     * Gets the clearance height for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @return The clearance height for pie chart label placement.
     */
    public final synchronized double getLabelHeightClearance() {
        return _labelHeightClearance.getValue().doubleValue();
    }
    
    /**
     * Sets the clearance height for pie chart label placement.
     * Default value is 0.03.
     * 
     *  @param value The clearance height for pie chart label placement.
     *  @see getLabelHeightClearance
     */
    public final synchronized void setLabelHeightClearance(double value) {
        if (getLabelHeightClearance() == value) {
            return;
        }

        _labelHeightClearance.setValue(new Double(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Returns whether or not automatic layout is enabled or
     * disabled. 
     * 
     *  @return The current auto layout attribute state.
     */
    public final synchronized boolean getAutoLayout() {
        return _autoLayout.getValue();
    }

    /**
     * Sets whether or not automatic layout is enabled or
     * disabled. 
     * 
     *  @param value The new auto layout attribute state.
     */
    public final synchronized void setAutoLayout(boolean value) {
        if (getAutoLayout() == value) {
            return;
        }

        _autoLayout.setValue(new Boolean(value));
        sendUpdateNeeded();
    } // end method

    /**
     * Returns the template for constructing image map 
     * areas for pie sector objects.
     * 
     *  @return The pie image map template.
     */
    public final synchronized String getImageMapTemplate() {
        return _imageMapTemplate.getValue();
    } // end method    
    
    /**
     * Sets the template for constructing image map 
     * areas for pie sector objects. A null value resets it.
     *  @param value The new pie image map template.
     */
    public final synchronized void setImageMapTemplate(String value) {
        // Unlike the other setters there is no equality check, so every call sends an update. This
        // includes setting the current template again or passing null twice.
        if (value != null) {
            _imageMapTemplate.setValue(value);
        } else {
            _imageMapTemplate.resetValue();
        }
        sendUpdateNeeded();
    } // end method    
    
    /**
     * Returns the null string representation used in the image 
     * map.
     * 
     * @return A String representing the null string used in the 
     *    image map.
     */
    public final synchronized String getImageMapNullString() {
        return _imageMapNullString.getValue();
    } // end method
    
    /**
     * Sets the string representation for null used in the image 
     * map. A null value resets it.
     * 
     *  @param nullString A String defining the null string used in the image 
     *    map.
     */        
    public final synchronized void setImageMapNullString(String nullString) {
        // No equality check here either, so every call sends an update.
        if (nullString != null) { 
            _imageMapNullString.setValue(nullString);
        } else {
            _imageMapNullString.resetValue();
        }
        sendUpdateNeeded();
    } // end method

    /**
     * Returns the SVG properties of the pie chart.
     */
    public final synchronized IChartSVGProperties getSVGProperties()
        {
        // Every caller gets this chart's single interpreter instance, created with the field, not
        // a copy.
        return _svgParser;
        } // end method
    
    /**
     * Set the input field for this pie chart, replacing any existing field.  
     *
     * @see com.zalnono.openviz2.fw.base.IFieldSource
     * @param inputField the data source to set as the input for this pie chart 
     */

    public synchronized void setInputField(IFieldSource inputField) {
        _inputField.setSource(inputField);
    }

    /**
     * Connect the input field for this pie chart, replacing any existing value.  
     *
     * @see com.zalnono.openviz2.fw.base.IFieldSource
     * @param inputField the data source to connect as the input for this pie chart 
     */
    public synchronized void connectInputField(IFieldSource inputField) {
        _inputField.connect(inputField);
    }

    /**
     * Get the x axis map output of this pie chart.
     * 
     * @return AxisMapSource for the x axis
     */

    public synchronized AxisMapSource getOutputXAxisMap() {
        return _xAxisMap;
    }

    public synchronized AxisMapSource getOutputYAxisMap() {
        return _yAxisMap;
    }

    public synchronized AxisMapSource getOutputZAxisMap() {
        return _zAxisMap;
    }

    /**
    * Reset the pie chart properties according to the property enumeration
    * specified.
    *
    * @param property The property enumeration specifying which property or 
    * properties chart should be reset. Note that if the ALL enumerator is
    * specified, then the chart will be reset, but the input fields will be 
    * torn down, but if INPUT_FIELD is specified, just the input field is 
    * removed.
    */    
    public synchronized void resetProperty(PieChartPropertyEnum property) {

        // Make sure it's one of our supported enumerated types
        if(!(property instanceof PieChartPropertyEnum)) {
            // A null argument fails the instanceof test and is rejected here as well.
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        } // end if

        // Set the initial and final property ranges and store the starting
        // enum's id so that we can adjust the index accordingly.
        int initialProperty =
            property == PieChartPropertyEnum.ALL ?
            PieChartPropertyEnum.INPUT_FIELD.getValue() :
            property.getValue();
        int finalProperty =
            property == PieChartPropertyEnum.ALL ?
            PieChartPropertyEnum.LABEL_HEIGHT_CLEARANCE.getValue() :
            property.getValue();
        // startId turns an enum value into an array index. INPUT_FIELD maps to slot 0.
        int startId = PieChartPropertyEnum.INPUT_FIELD.getValue();

        boolean hasReset = false; // Boolean flag to indicate any property resets.        
        // Each attribute must sit at the array slot given by its PieChartPropertyEnum value minus
        // the INPUT_FIELD value, because the loop indexes it as rIndex - startId. The order
        // follows the enum, not the field declarations, which is why _showLabelLeaders comes after
        // _imageMapNullString. _seriesColorMap, _seriesSurfaceStippleMap, _textMode and _matrix
        // are not listed, so no property value resets them.
        IAttribute[] chartAttribs = new IAttribute[] {
            // NOTE: User input data is array index 0.                     
            null,                                     
            _type,                    _height,          _innerRadius,
            _outerRadius,             _renderQuality,   _bevelType,
            _bevelStyle,              _bevelWidth,      _labelType,
            _showBorders,             _startAngle,      _gridSpacing,
            _xPosition,               _yPosition,       _zPosition,   
            _labelRadialOffset,       _labelHeightOffset,
            _autoLayout,              _imageMapTemplate, _imageMapNullString,
            _showLabelLeaders,        _labelFiltering,   _labelFitting,
            _levelStepFactor,         _maxNumLevels, 
            _labelRadialClearance,    _labelHeightClearance
        };
        
        for (int rIndex = initialProperty; rIndex <= finalProperty; rIndex++) {        
            // Slot 0 is null because the input field is not an attribute. It is cleared through
            // the proxy instead.
            if (chartAttribs[rIndex - startId] == null) {
                // Clearing the input field always counts as a reset, even when no source was
                // connected, so it always sends an update.
                if (rIndex == PieChartPropertyEnum.INPUT_FIELD.getValue()) {
                    hasReset = true;
                    _inputField.setSource(null);
                } // end if
            } else {
                // The source mode is read before resetValue, while it can still report
                // SET_BY_USER. Attributes in any other source mode are reset too, but do not on
                // their own trigger an update.
                hasReset = hasReset || 
                    (chartAttribs[rIndex - startId].getLocalSourceMode() == 
                    AttributeSourceModeEnum.SET_BY_USER);
                chartAttribs[rIndex - startId].resetValue();                
            } // end if
        } // end for 

        // One update is sent for the whole range rather than one per attribute. None is sent when
        // every reset attribute was in a source mode other than SET_BY_USER.
        if (hasReset) {
            sendUpdateNeeded();                
        } // end if
        
    } // end method    
    
    /**
    * Gets the label fitting mode.
    */
    public final synchronized PieLabelFittingEnum getLabelFitting() {
        return (PieLabelFittingEnum) _labelFitting.getValue();
    }    
    
    /**
    * Sets the label fitting mode.
    */
    public final synchronized void setLabelFitting(PieLabelFittingEnum mode) {
        
        if (getLabelFitting() == mode) {
            return;
        } // end if
        
        _labelFitting.setValue(mode);
        sendUpdateNeeded();        
        
    }
    
    /**
    * Gets the step factor between label levels. Default is 0.25.
    */
    public final synchronized double getLevelStepFactor() {
        return _levelStepFactor.getValue().doubleValue();
    }
    
    /**
    * Sets the step factor between label levels. Default is 0.25.
    */
    public final synchronized void setLevelStepFactor(double newFactor) {
        if (getLevelStepFactor() == newFactor) {
            return;
        } // end if
        
        _levelStepFactor.setValue(new Double(newFactor));
        sendUpdateNeeded();    
    } 
  
    /**
     * Gets the maximum number of pie label levels. Default is 100.
     */
    public final synchronized int getMaxNumLevels() {
        return _maxNumLevels.getValue().intValue();
    }
    
    /**
     * Sets the maximum number of pie label levels. Default is 100.
     */
    public final synchronized void setMaxNumLevels(int maxNumLevels) {
        
        // Stored as an Integer like renderQuality, while the other numeric attributes hold Double
        // values.
        if (getMaxNumLevels() == maxNumLevels) {
            return;
        } // end if
        
        _maxNumLevels.setValue(new Integer(maxNumLevels));
        sendUpdateNeeded();
    }
    
    /**
     * Returns the filtering mode for pie labels.
     */
    public final synchronized PieLabelFilteringEnum getLabelFiltering() {
        return (PieLabelFilteringEnum) _labelFiltering.getValue();
    }
    
    /**
     * Sets the filtering mode for pie labels.
     */
    public final synchronized void setLabelFiltering(PieLabelFilteringEnum newMode) {
        
        if (getLabelFiltering() == newMode) {
            return;
        } // end if
        
        _labelFiltering.setValue(newMode);
        sendUpdateNeeded();
    }

    /**
     * Gets the release information.
     *
     *  @return The release information string.
     */

    public String getReleaseInfo() {
        return ("OV242/46389");
    }

    /**
     * Create a new pie series for this pie chart, appending to end.
     *
     * @param type the type of the new series
     * @return PieSeries created
     */

    public synchronized PieSeries newSeries(int type) {
        // The index passed is the series count before appending. After a removal the count drops,
        // so it can equal an index handed out earlier. For example, if series are created as 0, 1
        // and 2 and index 0 is removed, the next new series is also given 2.
        PieSeries series = new PieSeries(this, type, theSeries.size());

        // The series is appended, so its position in the list equals the index passed to it, until
        // an earlier series is removed.
        theSeries.addElement(series);

        return series;
    } // end method

    /**
     * Gets the number of pie series for this pie chart.
     *
     * @return int the number of pie series for this pie chart.
     */

    public synchronized int getNumSeries() {
        return theSeries.size();
    } // end method

    /**
     * Get the pie series specified by the index for this pie chart.
     *
     * @param index index of the series
     * @return the PieSeries at the index; null if the index is too large
     */

    public synchronized PieSeries getSeries(int index) {
        // A negative index passes this test and makes elementAt throw
        // ArrayIndexOutOfBoundsException. Only indexes at or past the end return null.
        if (index < theSeries.size()) {
            return (PieSeries) (theSeries.elementAt(index));
        } else {
            return null;
        }
    } // end method

    /**
     * Remove a pie series for this pie chart.
     *
     * @param index index of the series to be removed
     */

    public synchronized void removeSeries(int index) {
        // Indexes at or past the end are ignored. A negative index passes this test and makes
        // elementAt throw ArrayIndexOutOfBoundsException. The series leaves the list before its
        // sectors are freed and it is detached from the scene graph, and the series after it shift
        // down one position.
        if (index < theSeries.size()) {

            PieSeries series = (PieSeries) theSeries.elementAt(index);

            // removeElement drops the first element equal to this series, which is the one fetched
            // at this index.
            theSeries.removeElement(series);

            series.freeAllSectors();
            removeChild(series);
        }
    } // end method

    /**
     * Remove all series for this pie chart.
     */

    public synchronized void freeAllSeries() {
        // Sectors are freed and children detached while enumerating, and the vector is emptied
        // only after the loop. Removing elements inside the loop would make the enumeration skip
        // entries.
        Enumeration enumeration = theSeries.elements();

        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) (enumeration.nextElement());

            series.freeAllSectors();
            removeChild(series);
        } // end while

        // Emptying the vector last keeps getNumSeries at zero afterwards, while the scene children
        // were already detached in the loop.
        theSeries.removeAllElements();
    } // end method
    
    /**
     *  Return the pie series corresponding to the given scene
     *  object.
     *  @param selectedObject The scene object.
     *  @return The picked pie series; null if none exists.
     */
    public synchronized PieSeries getPickedSeries(
        GeometrySceneNode selectedObject) {
        
        // A picked geometry node sits two levels below its series, so its grandparent is the
        // candidate. A null selectedObject throws NullPointerException here.
        IGroupSceneNode selectedSeries = 
            selectedObject.getParentSceneNode().getParentSceneNode();
        
        Enumeration enumeration = theSeries.elements();
        while (enumeration.hasMoreElements()) {
            PieSeries series = (PieSeries) (enumeration.nextElement());
            // The match is by identity. A grandparent that is not one of this chart's series falls
            // through to null.
            if (selectedSeries == series) {
                return series;
            } // end if
        } // end while
        
        return null;
        
    } // end method

} // end class
