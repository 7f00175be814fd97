package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Hashtable;

/**
 * Gantt chart component. It takes task, resource and dependency tables plus an input field, and
 * builds task bars, progress bars, milestones, labels and dependency lines as child scene nodes.
 * It also publishes a value axis map. Appearance setters only request a redraw. Chart type, ID
 * index and axis map source changes request a full update.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
    /**
     * Describes what kind of item a selection refers to and the indices
     * needed to find it in the tables.
     */
    private static class SelectedItemInfo
    {
        private GanttChartSelectedTypeEnum _selectedType;
        private int _rowIndex;
        private int _segmentIndex;
        private int _dependencyIndex;

        /**
         * Type NONE with every index left at 0. The indices must not be used unless the type says
         * they apply.
         */
        public SelectedItemInfo()
        {
            _selectedType = GanttChartSelectedTypeEnum.NONE;
        }

        /**
         * Row and segment indices stay 0 on this path. They carry no meaning for a dependency
         * line, so check the type before reading them.
         */
        public SelectedItemInfo(int dependencyIndex)
        {
            _selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
            _dependencyIndex = dependencyIndex;
        }

        /**
         * The dependency index stays 0 here. Only the row and segment indices identify the item
         * for the type passed in.
         */
        public SelectedItemInfo(GanttChartSelectedTypeEnum selectedType, int rowIndex, int segmentIndex)
        {
            _selectedType = selectedType;
            _rowIndex = rowIndex;
            _segmentIndex = segmentIndex;
        }

        public GanttChartSelectedTypeEnum getSelectedType()
        {
            return _selectedType;
        }

        public int getRowIndex()
        {
            return _rowIndex;
        }

        public int getSegmentIndex()
        {
            return _segmentIndex;
        }

        public int getDependencyIndex()
        {
            return _dependencyIndex;
        }
    }

    // error codes
    public static final int E_INVALID_TASK_TABLE =          1;
    public static final int E_INVALID_RESOURCE_TABLE =      2;
    public static final int E_INVALID_PROJECT_TABLE =       3;
    public static final int E_INVALID_DEPENDENCY_TABLE =    4;
    public static final int E_BAD_INDEX =                   5;
    public static final int E_BAD_DATA =                    6;
    /**
     * Thrown by setBevelWidth when the width lies outside 0..1.
     */
    public static final int E_INVALID_BEVELWIDTH =            7;
    /**
     * Thrown by getSelectedTaskSegment when the selection has no segment index.
     */
    public static final int E_INVALID_SELECTION =            8;
    public static final int E_INVALID_ROW_INDEX =            9;
    public static final int E_INVALID_SEGMENT_INDEX =   10;
    public static final int E_INVALID_DEPENDENCY_INDEX =   11;
    public static final int E_INVALID_SVG_TEMPLATE =        12;

    // Fields

    // ------------- Input fields -------------
    private FieldSourceProxy _inputField;
    // output axis map
    private ValueAxisMapSource _outputValueAxisMap;
    // ------------- Attributes --------------
    // chart type
    private AttributeEnum _type;
    // task table ID field index
    private AttributeNumber _taskIDIndex;
    private AttributeNumber _resourceIDIndex;
    private AttributeNumber _bevelQuality;
    private AttributeEnum _bevelStyle;
    private AttributeNumber _bevelWidth;
    private AttributeEnum _labelFiltering;
    private AttributeNumber _progressWidthScale;
    private AttributeNumber _progressDepthScale;
    private AttributeBoolean _showBorder;
    private AttributeEnum _taskStyle;
    private AttributeEnum _progressStyle;
    private AttributeBoolean _showArrows;
    private AttributeBoolean _preserveAspectRatio;
    private AttributeEnum _axisOrder;
    private AttributeMatrix4x4 _taskBarMatrix;
    private AttributeMatrix4x4 _progressBarMatrix;
    private AttributeMatrix4x4 _labelMatrix;
    private AttributePointFloat3 _glyphSize;

    private AttributeColor _taskBarColor;
    private AttributeDataMap _taskColorMap;
    private AttributeColor _progressBarColor;
    private AttributeDataMap _progressColorMap;

    private AttributeColor _milestoneColor;
    private AttributeDataMap _milestoneColorMap;

    private LabelProperties _labelProperties;
    private TextAndFontAttributes _labelGeometryAttributes;

    private Matrix4x4 _oldMatrix;

    // --------------- tables  -----------------
    private DependencyTableImpl _dependencyTable;
    private ResourceTableImpl  _resourceTable;
    private TaskTableImpl      _taskTable;

    private FieldAdapter _fieldAdapter;
    private MeshAdapter _meshAdapter;
    // convenience object for getting at project info.
    private IDataArrayCollection _projectDataCollection;
    // start coordinate of project view
    private double _projectStartCoordinate;
    private double _projectEndCoordinate;
    private float _projectMinExtentCoordinate;
    private float _projectMaxExtentCoordinate;
    private boolean _projectExtentsCoordinatesValid = false;

    // currency formatter
    private CurrencyFormat _currencyFormat;
    // flags
    private boolean _isValid;
    private boolean _drawUpdateNeeded;
    private boolean _projectTableConnected;
    // Scene Nodes
    private GroupSceneNode _taskBarGroup;
    private GroupSceneNode _progressBarGroup;
    private GroupSceneNode _dependencyGroup;
    private GeometrySceneNode _milestoneGeometry;
    private GeometrySceneNode _labelGeometry;

    // builder for milestones
    private ShapeBuilder _milestoneBuilder;

	private int _numRows;
	private int _numSegments;
	private Hashtable _rows;
    private Hashtable _taskSegments;
    private Hashtable _tasks;

    private Hashtable _dependencyGeometry;

    private Hashtable _taskBarToIndexInfo;
    private Hashtable _progressBarToIndexInfo;
    private Hashtable _dependencyToIndex;

    private GeometryBuilder.PickMap _labelPickMap;
    private GeometryBuilder.PickMap _milestonePickMap;

	/**
	 * Created during field initialization, before the constructor body runs, with the fixed name
	 * "GanttChart" whatever name the component is given.
	 */
	private GanttChartSVGTemplateInterpreter _svgParser = new GanttChartSVGTemplateInterpreter("GanttChart");

    /**
     * Gets the release information of this component.
     *
     * @return The release information string.
     */
    public String getReleaseInfo()
    {
        return "OV242/46389";
    }

    /**
     * Constructs the GanttChart component with "GanttChart" as the default name
     * and with a default input data source.
     */
    public GanttChart()
    {
        // Delegates with "GanttChart" as the component name.
        this("GanttChart");
    }

    /**
     * Constructor for the GanttChart with a user supplied name.
     *
     * @param name The user defined name to use for this component.
     */
    public GanttChart(String name)
    {
        super(name, false);

        // Set the default chart type attribute setting
        _getChartType().setValue(ChartTypeEnum.STACK);

        // Add the inputField data source
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        // add the output data sources
        _outputValueAxisMap = new ValueAxisMapSource(this);
        _addOutputDataSource(_outputValueAxisMap);

        // add instance attributes and hook them up to the right nodes
        AttributeList attributeList = getAttributeList();

        // inherited attributes...
        attributeList.addAttribute(_getWidthScale());
        attributeList.addAttribute(_getWidthOffset());
        attributeList.addAttribute(_getDepthScale());
        attributeList.addAttribute(_getRectilinearCellSize());
        attributeList.addAttribute(_getMatrix());

        // create attributes
        _type = new AttributeEnum("type", GanttChartTypeEnum.TASK);
        // Both ID indices default to field 0 of their tables.
        _taskIDIndex = new AttributeNumber("taskIDIndex", new Integer(0));
        _resourceIDIndex = new AttributeNumber("resourceIDIndex", new Integer(0));
        _bevelQuality = new AttributeNumber("bevelQuality", new Integer(2));
        _bevelStyle = new AttributeEnum("bevelStyle", BevelStyleEnum.NONE);
        // The default 0.1 lies inside the 0..1 range that setBevelWidth enforces.
        _bevelWidth = new AttributeNumber("bevelWidth", new Double(0.1));
        _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
        // Registered under the name "progressScale", not "progressWidthScale". Anything that looks
        // the attribute up by name must use this string.
        _progressWidthScale = new AttributeNumber("progressScale", new Double(0.5));
        // The default 1.1 matches the "greater than 1" expectation in the setter's documentation.
        _progressDepthScale = new AttributeNumber("progressDepthScale", new Double(1.1));
        _showBorder = new AttributeBoolean("showBorder", new Boolean(false));
        _taskStyle = new AttributeEnum("taskStyle", GanttChartStyleEnum.RECTANGLE);
        _progressStyle = new AttributeEnum("progressStyle", GanttChartStyleEnum.RECTANGLE);
        _showArrows = new AttributeBoolean("showArrows", new Boolean(false));
        _preserveAspectRatio = new AttributeBoolean("preserveAspectRatio", new Boolean(true));
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
                                        AttributeBehaviorModeEnum.INHERITABLE, true);

        attributeList.addAttribute(_type);
        attributeList.addAttribute(_taskIDIndex);
        attributeList.addAttribute(_resourceIDIndex);
        attributeList.addAttribute(_bevelQuality);
        attributeList.addAttribute(_bevelStyle);
        attributeList.addAttribute(_bevelWidth);
        attributeList.addAttribute(_labelFiltering);
        attributeList.addAttribute(_progressWidthScale);
        attributeList.addAttribute(_progressDepthScale);
        attributeList.addAttribute(_showBorder);
        attributeList.addAttribute(_taskStyle);
        attributeList.addAttribute(_progressStyle);
        attributeList.addAttribute(_showArrows);
        attributeList.addAttribute(_preserveAspectRatio);
        attributeList.addAttribute(_axisOrder);

        //initialize instance variables
        _isValid = false;
        _drawUpdateNeeded = true;
        // create tables objects
        _dependencyTable = new DependencyTableImpl(this);
        _resourceTable = new ResourceTableImpl(this);
        _taskTable = new TaskTableImpl(this);

        // add input data sources
        _addInputDataSource(_dependencyTable.getInputFieldSource());
        _addInputDataSource(_resourceTable.getInputFieldSource());
        _addInputDataSource(_taskTable.getInputFieldSource());
        _addInputDataSource(_taskTable.getInputValueAxisMapSource());
        // set up scene graph
        _taskBarGroup = new GroupSceneNode();
        _progressBarGroup = new GroupSceneNode();
        _dependencyGroup = new GroupSceneNode();
        _milestoneGeometry = new GeometrySceneNode(null);
        _labelGeometry = new GeometrySceneNode(null);

        // Children are added in this order: task bars, progress bars, milestones, labels,
        // dependencies.
        addChild(_taskBarGroup);
        addChild(_progressBarGroup);
        addChild(_milestoneGeometry);
        addChild(_labelGeometry);
        addChild(_dependencyGroup);
        // add attributes to output scenenodes
        _taskBarMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        _progressBarMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        _labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        _taskBarGroup.getAttributeList().addAttribute(_taskBarMatrix);
        _progressBarGroup.getAttributeList().addAttribute(_progressBarMatrix);
        _labelGeometry.getAttributeList().addAttribute(_labelMatrix);



        createCurrencyFormat();

        _labelProperties = new LabelProperties();
        // The label properties are given this component so they can report their changes to it.
        _labelProperties.setUpdateComponent(this);

        _labelGeometryAttributes = new TextAndFontAttributes(_labelGeometry.getAttributeList());
       _glyphSize = new AttributePointFloat3("glyphSize", 
    		   AttributeBehaviorModeEnum.INHERITABLE, 
                                            true);
        _milestoneGeometry.getAttributeList().addAttribute(_glyphSize);


        // The task and progress groups each get their own "surfaceColor" and "colorMap", so the
        // two kinds of bar are coloured independently.
        _taskBarColor= new AttributeColor("surfaceColor",
                                           AttributeBehaviorModeEnum.INHERITABLE);
        _taskBarGroup.getAttributeList().addAttribute(_taskBarColor);
 		 _taskColorMap = new AttributeDataMap("colorMap",
					                                AttributeBehaviorModeEnum.INHERITABLE,
                                            true);
        
        _taskBarGroup.getAttributeList().addAttribute(_taskColorMap);

        _progressBarColor = new AttributeColor("surfaceColor",
                                                AttributeBehaviorModeEnum.INHERITABLE);
       
        _progressBarGroup.getAttributeList().addAttribute(_progressBarColor);
	    _progressColorMap = new AttributeDataMap("colorMap",
                                                            AttributeBehaviorModeEnum.INHERITABLE,
                                                            true);
        _progressBarGroup.getAttributeList().addAttribute(_progressColorMap);




        // Milestones take "pointColor" rather than "surfaceColor", alongside the glyphSize
        // attribute on the same node.
        _milestoneColor = new AttributeColor("pointColor",
                                              AttributeBehaviorModeEnum.INHERITABLE);
       
        _milestoneGeometry.getAttributeList().addAttribute(_milestoneColor);



        _milestoneColorMap = new AttributeDataMap("colorMap",
                                            AttributeBehaviorModeEnum.INHERITABLE,
                                            true);
        _milestoneGeometry.getAttributeList().addAttribute(_milestoneColorMap);

        // Starts false. Nothing in the constructor connects a project table.
        _projectTableConnected = false;

		// create dispatcher
        _setDispatcher(new SimpleDispatcher(this));
        // All lookup tables start empty.
        _rows = new Hashtable();
        _taskSegments = new Hashtable();
        _tasks = new Hashtable();
        _dependencyGeometry = new Hashtable();
        _taskBarToIndexInfo = new Hashtable();
        _progressBarToIndexInfo = new Hashtable();
        _dependencyToIndex = new Hashtable();
    }

    // Property accessors

    /**
     * Sets the inputField on the GanttChart. By default this is a reference of type
     * IFieldSource.
     *
     * @param foo The value to set the "inputField" property to.
     */
    public synchronized void setInputField(IFieldSource foo)
    {
        _inputField.setSource(foo);
    }

    /**
     * Connects the inputField on the GanttChart. By default this is a reference of type
     * IFieldSource.
     *
     * @param foo The value to connect the "inputField" property to.
     */
    public synchronized void connectInputField(IFieldSource foo)
    {
        _inputField.connect(foo);
    }


    /**
     * Gets the type of Gantt chart
     *
     * @return the type of gantt chart
     */
    public synchronized final GanttChartTypeEnum getType()
    {
        // The cast requires the attribute to hold a GanttChartTypeEnum. setType only ever stores
        // one.
        return (GanttChartTypeEnum)_type.getValue();
    }

    /**
     * Sets the type of Gantt chart.
     *
     * @param type The type of gantt chart to display.
     * @see GanttChartTypeEnum
     */
    public synchronized final void setType(GanttChartTypeEnum type)
    {
        // Setters share one pattern: they return early when the value is unchanged, so no update
        // or redraw is requested for a no-op set.
        if(this.getType() == type)
            return;

        _type.setValue(type);

        // Unlike the appearance setters, which only call redrawNeeded, changing the Gantt type
        // sends a full update request.
        sendUpdateNeeded();
    }

    /**
     * Get the field index used to determine the ID of a task.
     *
     * @return The field index containing the ID of a task.
     */
    public synchronized int getTaskIDIndex()
    {
        return _taskIDIndex.getValue().intValue();
    }

    /**
     * Sets the field index used to determine the ID of a task
     *
     * @param index The field index containing the ID of a task.
     */
    public synchronized void setTaskIDIndex(int index)
    {
        if(this.getTaskIDIndex() == index)
            return;

        _taskIDIndex.setValue(new Integer(index));

        // A different ID field changes what identifies each task, so this requests a full update
        // rather than a redraw.
        sendUpdateNeeded();
    }

    /**
     * Get the field index used to determine the ID of a resource assigned to a task.
     *
     * @return The field index containing the ID of a resource assigned to a task.
     */
    public synchronized int getResourceIDIndex()
    {
        return _resourceIDIndex.getValue().intValue();
    }

    /**
     * Sets the field index used to determine the ID of a resource assigned to a task
     *
     * @param index The field index containing the ID of a resource assigned to a task.
     */
    public synchronized void setResourceIDIndex(int index)
    {
        if(this.getResourceIDIndex() == index)
            return;

        _resourceIDIndex.setValue(new Integer(index));

        // Same as the task ID index: which field identifies a resource changes, so a full update
        // is requested.
        sendUpdateNeeded();
    }

    /**
     * Sets the input value axis map source.
     *
     * @param source The value axis map source.
     */
    public synchronized void setInputValueAxisMap(IAxisMapSource source)
    {
        // There is no equality shortcut here, so every call requests an update, even with the same
        // source.
        _taskTable.getInputValueAxisMap().setSource(source);
        sendUpdateNeeded();
    }
    
    /**
     * Connect the input value axis map source.
     *
     * @param source The value axis map source.
     */
    public synchronized void connectInputValueAxisMap(IAxisMapSource source)
    {
        _taskTable.getInputValueAxisMap().connect(source);
        sendUpdateNeeded();
    }

    /**
     * Get the output value axis map.
     *
     * @return The output value axis map.
     */
    public synchronized AxisMapSource getOutputValueAxisMap()
    {
        return _outputValueAxisMap;
    }

    /**
     * Gets the current axis order.
     * @return The current axis order.
     * @see AxisOrderEnum
     */
    public synchronized final AxisOrderEnum getAxisOrder()
    {
        return (AxisOrderEnum)_axisOrder.getValue();
    }

    /**
     * Sets the axis order.
     * @param axisOrder The axis order.
     * @see AxisOrderEnum
     */
    public synchronized final void setAxisOrder(AxisOrderEnum axisOrder)
    {
        if(getAxisOrder() == axisOrder)
            return;

        // set the new axis order
        _axisOrder.setValue(axisOrder);

        // Axis order needs only a redraw, not a full update.
        redrawNeeded();
    }

    public synchronized int getBevelQuality()
    {
        return _bevelQuality.getValue().intValue();
    }

    public synchronized void setBevelQuality(int quality)
    {
        if(this.getBevelQuality() == quality)
            return;

        _bevelQuality.setValue(new Integer(quality));

        // Bevel, style, border, arrow, scale and aspect settings all go through redrawNeeded
        // rather than sendUpdateNeeded.
        this.redrawNeeded();
    }

    /**
     * Gets the current bevel style.
     * @return The current bevel style.
     * @see BevelStyleEnum
     */
    public final BevelStyleEnum getBevelStyle()
    {
        return (BevelStyleEnum)_bevelStyle.getValue();
    }

    /**
     * Sets the current bevel style.
     * @param style The current bevel style.
     * @see BevelStyleEnum
     */
    public final void setBevelStyle(BevelStyleEnum style)
    {
        if(getBevelStyle() == style)
            return;

        _bevelStyle.setValue(style);

        redrawNeeded();
    }

    /** Gets the current bevel width.
     *  @return The current bevel width.
     */
    public final double getBevelWidth()
    {
        return _bevelWidth.getValue().doubleValue();
    }

    /** Sets the current bevel width.
     *  @param width The width of the bevel used.
     *  Must be in the range 0 to 1 inclusive.
     */
    public final void setBevelWidth(double width)
    {
        if(getBevelWidth() == width)
            return;

        // The range check comes after the equality shortcut, so re-setting the current value
        // returns without validation. A rejected width throws before the attribute is written, so
        // the stored value stays inside 0..1. Both ends are accepted.
        if(width < 0 || width > 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_BEVELWIDTH,
				"Bevel width value must be between 0 and 1");

        _bevelWidth.setValue(new Double(width));

        this.redrawNeeded();
    }

    /**
     * Get the progress width scale.
     *
     * @return The scale in the range [0..1]
     */
    public synchronized final double getProgressWidthScale()
    {
        return _progressWidthScale.getValue().doubleValue();
    }

    /**
     * Set the progress width scale.
     *
     * @param scale The scale in the range [0..1]
     */
     public synchronized final void setProgressWidthScale(double scale)
    {
        if(this.getProgressWidthScale() == scale)
            return;

        _progressWidthScale.setValue(new Double(scale));

        redrawNeeded();
    }
    
    /**
     * Get the progress depth scale.
     *
     * @return The scale, should be greater than 1
     */
    public synchronized final double getProgressDepthScale()
    {
        return _progressDepthScale.getValue().doubleValue();
    }

    /**
     * Set the progress depth scale.
     *
     * @param scale The scale, should be greater than 1
     */
     public synchronized final void setProgressDepthScale(double scale)
    {
        if(this.getProgressDepthScale() == scale)
            return;

        _progressDepthScale.setValue(new Double(scale));

        redrawNeeded();
    }
    
    /**
     * Gets the current rectilinear cell size setting.
     * @return The current rectilinear cell size setting.
     * @see RectilinearCellSizeEnum
     */
    public synchronized final RectilinearCellSizeEnum getRectilinearCellSize()
    {
        return (RectilinearCellSizeEnum)_getRectilinearCellSize().getValue();
    }

    /**
     * Sets the current rectilinear cell size setting.
     * @param size The rectilinear cell size setting.
     * @see RectilinearCellSizeEnum
     */
    public synchronized final void setRectilinearCellSize(RectilinearCellSizeEnum size)
    {
        if(this.getRectilinearCellSize() == size)
            return;

        _getRectilinearCellSize().setValue(size);

        redrawNeeded();
    }

    /**
     * Gets whether the border drawn around the bars is drawn.
     *
     * @return <CODE>true</CODE> if the border is drawn. Otherwise, <CODE>false</CODE>
     */
    public synchronized final boolean getShowBorder()
    {
        return _showBorder.getValue();
    }

    /**
     * Sets whether or not a border is drawn around the bars.
     *
     * @param showBorder <CODE>true</CODE> if the border is shown. Otherwise, <CODE>false</CODE>
     */
    public synchronized final void setShowBorder(boolean showBorder)
    {
        if(this.getShowBorder() == showBorder)
            return;

        _showBorder.setValue(new Boolean(showBorder));
        redrawNeeded();
    }

   /**
     * Gets the style for drawing a task bar.
     *
     * @return The value used for drawing the task bars
     */
    public synchronized final GanttChartStyleEnum getTaskStyle()
    {
        return (GanttChartStyleEnum)_taskStyle.getValue();
    }

    /**
     * Sets the style for drawing a task bar.
     *
     * @param style The value used for drawing the task bars
     */
    public synchronized final void setTaskStyle(GanttChartStyleEnum style)
    {
        if(getTaskStyle() == style)
            return;

        _taskStyle.setValue(style);
        redrawNeeded();
    }
    
      /**
     * Gets the style for drawing a progress bar.
     *
     * @return The value used for drawing the progress bars
     */
    public synchronized final GanttChartStyleEnum getProgressStyle()
    {
        return (GanttChartStyleEnum)_progressStyle.getValue();
    }

    /**
     * Sets the style for drawing a progress bar.
     *
     * @param style The value used for drawing the progress bars
     */
    public synchronized final void setProgressStyle(GanttChartStyleEnum style)
    {
        if(getProgressStyle() == style)
            return;

        _progressStyle.setValue(style);
        redrawNeeded();
    }
    
    /**
     * Gets a value indicating whether arrows should be displayed for the task dependencies.
     *
     * @return true if arrows are shown
     */
    public synchronized final boolean getShowArrows()
    {
        return _showArrows.getValue();
    }

	/**
     * Sets a value indicating whether arrows are shown for the task dependencies.
     *
     * @param showArrows The visible state of the arrows
     */
    public synchronized final void setShowArrows(boolean showArrows)
    {
        if(this.getShowArrows() == showArrows)
            return;

        _showArrows.setValue(new Boolean(showArrows));
        redrawNeeded();
    }


    /**
     * Gets the width offset.
     *
     * @return The width offset.
     */
    public synchronized final double getWidthOffset()
    {
        return _getWidthOffset().getValue().doubleValue();
    }

    /**
     * Sets the width offset.
     *
     * @param offset The width offset.
     */
    public synchronized final void setWidthOffset(double offset)
    {
        if(this.getWidthOffset() == offset)
            return;

        _getWidthOffset().setValue(new Double(offset));

        redrawNeeded();
    }

    /**
     * Gets the width scale factor.
     *
     * @return The width scale factor.
     */
    public synchronized final double getWidthScale()
    {
        return _getWidthScale().getValue().doubleValue();
    }

    /**
     * Sets the width scale factor.
     *
     * @param scale The width scale factor.
     */
    public synchronized final void setWidthScale(double scale)
    {
        if(this.getWidthScale() == scale)
            return;

        _getWidthScale().setValue(new Double(scale));

        redrawNeeded();
    }

    /**
     * Gets the depth scale factor.
     *
     * @return The depth scale factor.
    */
    public synchronized final double getDepthScale()
    {
        return _getDepthScale().getValue().doubleValue();
    }

    /**
     * Sets the depth scale factor.
     *
     * @param scale The depth scale factor.
     */
   public synchronized final void setDepthScale(double scale)
    {
        if(this.getDepthScale() == scale)
            return;

        _getDepthScale().setValue(new Double(scale));

        redrawNeeded();
    }

    /**
     * Get the preserve aspect ratio attribute.
     *
     * @return <CODE>true</CODE> if the aspect ratio is preserved, otherwise <CODE>false</CODE>.
     */
    public synchronized final boolean getPreserveAspectRatio()
    {
        return _preserveAspectRatio.getValue();
    }

    /**
     * Set the preserve aspect ratio attribute.
     *
     * @param preserveAspectRatio <CODE>true</CODE> to preserve the aspect ratio,
     * otherwise <CODE>false</CODE>.
     */
    public synchronized final void setPreserveAspectRatio(boolean preserveAspectRatio)
    {
        if(this.getPreserveAspectRatio() == preserveAspectRatio)
            return;

        _preserveAspectRatio.setValue(new Boolean(preserveAspectRatio));

        redrawNeeded();
    }


//
// Tables. These allow access to the internal tables of the gantt chart.
//
    public synchronized final IGanttChartTaskTable getTaskTable()
    {
       // These return the live table objects, not copies, so changes made through them act on this
       // chart.
       return _taskTable;
    }

    public synchronized final IGanttChartResourceTable getResourceTable()
    {
        return _resourceTable;
    }

    public synchronized final IGanttChartDependencyTable getDependencyTable()
    {
        return _dependencyTable;
    }

    
   public synchronized final ITemplateParserAttributes getTaskLabelAttributes()
   {
      return _taskTable.getLabelTemplateAttributes();
   }
    
   public synchronized final ITemplateParserAttributes getTaskImageMapAttributes()
   {
      return _taskTable.getImageMapTemplateAttributes();
   }

  public synchronized final ITemplateParserAttributes getDependencyImageMapAttributes()
  {
     return _dependencyTable.getImageMapTemplateAttributes();
  }


//
// Scene Nodes. These allow access to the low level attributes used
// for controlling the appearance and associated options of the task bars,
// progress bars, milestones, labels and dependencies
//
	public synchronized final IAttributeSceneNode getDependencySceneNode()
	{
		// These hand out the internal scene nodes, so attributes set on them change how this chart
		// draws.
		return _dependencyGroup;
	}

	public synchronized final IAttributeSceneNode getTaskLabelSceneNode()
	{
		return _labelGeometry;
	}

	public synchronized final IAttributeSceneNode getMilestoneSceneNode()
	{
		return _milestoneGeometry;
	}

	public synchronized final IAttributeSceneNode getProgressBarSceneNode()
	{
		return _progressBarGroup;
	}

	public synchronized final IAttributeSceneNode getTaskBarSceneNode()
	{
		return _taskBarGroup;
	}


//
// Selection methods
//

    /**
     * Get the type of item that has been selected.
     * @param list The selection list that the type of item will be retrieved from.
     * @see GanttChartSelectedTypeEnum
     */
    public synchronized final GanttChartSelectedTypeEnum getTypeOfSelection(ISelectionList list)
    {
        // Any pending update runs before the selection is resolved, so the result reflects the
        // current tables rather than a state from before the last change.
        performUpdateIfNeeded();
        SelectedItemInfo selectedInfo = _getTypeOfSelection(list);
        return selectedInfo.getSelectedType();
    }
    
    /**
     * Gets the index of the task's segment that the user selected.
     * <P>
     * This method will throw a ComponentException if the type of selection
     * is not valid. Valid types of selection are TASK_BAR, PROGRESS_BAR, MILESTONE
     * and LABEL.
     *
     * @param list The selection list to find the selected index for
     * @return The segment index of the item that was selected.
     */
    public synchronized final int getSelectedTaskSegment(ISelectionList list)
    {
        performUpdateIfNeeded();
       SelectedItemInfo selectedInfo = _getTypeOfSelection(list);
        // Only these four kinds carry a segment index. NONE and DEPENDENCY_LINE would report the
        // default 0, which names no real segment, so they are rejected with E_INVALID_SELECTION.
        if(selectedInfo.getSelectedType() == GanttChartSelectedTypeEnum.TASK_BAR ||
           selectedInfo.getSelectedType() == GanttChartSelectedTypeEnum.PROGRESS_BAR ||
           selectedInfo.getSelectedType() == GanttChartSelectedTypeEnum.MILESTONE ||
           selectedInfo.getSelectedType() == GanttChartSelectedTypeEnum.LABEL )
        {
            return selectedInfo.getSegmentIndex();
        }
        else
        {
            throw new ComponentException(this,
                                          ExceptionTypeEnum.COMPONENT,
                                          E_INVALID_SELECTION,
                                          "selected item is not part of a valid task segment");
        }
    }
}
