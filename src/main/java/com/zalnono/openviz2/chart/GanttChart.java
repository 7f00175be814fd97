/*
 * Builds a Gantt chart scene from a project table plus task, resource and dependency tables, each
 * arriving through its own field proxy. simpleUpdate validates the tables and rebuilds the Task
 * and TaskSegment model. It creates one RowGeometry per displayed row and one TaskSegmentGeometry
 * per segment shown in that row, then derives the project start and end coordinates. drawComponent
 * later fills those nodes with bar, milestone, dependency-line and label geometry, and can emit
 * SVG text through the inner template interpreter. Selection methods turn picked scene nodes back
 * into row, segment or dependency indices, using hashtables keyed by node and an object id equal
 * to row times segment count plus segment; the update must run before drawing and before any
 * lookup, which is why every public selection query calls performUpdateIfNeeded first.
 */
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
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Vector;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.Common;
import java.awt.Color;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import java.util.Date;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataSourceProxy;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

/**
 * Public setters fall into two groups. Those that change which data is shown call
 * sendUpdateNeeded, the component-level update request. Those that only change appearance call
 * redrawNeeded, which just sets _drawUpdateNeeded for the next drawComponent. Every setter returns
 * early when the value is unchanged, so assigning the current value triggers neither path.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
    /**
     * Describes what kind of item a selection refers to and the indices
     * needed to find it in the tables.
     */
    private static class SelectedItemInfo
    {
        /**
         * Which indices mean anything depends on _selectedType. Row and segment apply to TASK_BAR,
         * PROGRESS_BAR, MILESTONE and LABEL; only the dependency index applies to DEPENDENCY_LINE.
         * Unused indices keep their default of 0.
         */
        private GanttChartSelectedTypeEnum _selectedType;
        private int _rowIndex;
        private int _segmentIndex;
        private int _dependencyIndex;

        /**
         * Returned by _getTypeOfSelection when no selected node belongs to this chart, so callers
         * get NONE rather than null.
         */
        public SelectedItemInfo()
        {
            _selectedType = GanttChartSelectedTypeEnum.NONE;
        }

        /**
         * A dependency selection carries only the dependency table row index; row and segment stay
         * 0.
         */
        public SelectedItemInfo(int dependencyIndex)
        {
            _selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
            _dependencyIndex = dependencyIndex;
        }

        /**
         * Used for the four task-related selection kinds. rowIndex is the displayed row;
         * segmentIndex is the task table row that produced the segment.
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
    /**
     * These values are the ids carried by ComponentException. Many throw sites below pass the same
     * numbers as literals: 3 for the project table, 5 for an index out of range, 6 for mistyped
     * data, 9, 10 and 11 for bad row, segment and dependency indices, and 12 for SVG template
     * errors. The numbering therefore has to stay as it is.
     */
    public static final int E_INVALID_RESOURCE_TABLE =      2;
    public static final int E_INVALID_PROJECT_TABLE =       3;
    public static final int E_INVALID_DEPENDENCY_TABLE =    4;
    public static final int E_BAD_INDEX =                   5;
    public static final int E_BAD_DATA =                    6;
    public static final int E_INVALID_BEVELWIDTH =            7;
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
    /**
     * Project table column holding resource ids. It is checked and read only when the chart type
     * is not TASK, just as the task id column is used only for TASK charts.
     */
    private AttributeNumber _resourceIDIndex;
    /**
     * Handed to the bevel builder as its tesselation count in generateBar.
     */
    private AttributeNumber _bevelQuality;
    /**
     * NONE forces a bevel width of 0 and the flat builder in generateBar; FLAT keeps bevels but
     * turns smoothing off.
     */
    private AttributeEnum _bevelStyle;
    /**
     * Fraction in [0, 1], enforced by setBevelWidth. A width of 0 also selects the flat builder.
     */
    private AttributeNumber _bevelWidth;
    /**
     * Passed to the TextLayout. Any value other than NONE also switches on filtering in
     * layoutOnPoints.
     */
    private AttributeEnum _labelFiltering;
    /**
     * Multiplies the progress bar half-width in generateBar. It is registered under the attribute
     * name progressScale rather than the field name.
     */
    private AttributeNumber _progressWidthScale;
    /**
     * Multiplies the progress bar half-depth. The default of 1.1 makes a progress bar slightly
     * deeper than its task bar, so it extends past the task bar's faces.
     */
    private AttributeNumber _progressDepthScale;
    /**
     * When true, generateBar adds BORDER_LINES to the bar render mode.
     */
    private AttributeBoolean _showBorder;
    /**
     * Chooses a rectangle, a truncated pyramid (BOX) or a cylinder for task bars. RECTANGLE also
     * forces the flat builder.
     */
    private AttributeEnum _taskStyle;
    /**
     * Makes the same choice for progress bars. Progress ends are nudged by adjustProgressStart and
     * adjustProgressEnd only when neither this nor taskStyle is RECTANGLE.
     */
    private AttributeEnum _progressStyle;
    /**
     * Controls the arrow at the successor end of every dependency line; the predecessor end never
     * gets one.
     */
    private AttributeBoolean _showArrows;
    /**
     * Read in generateTasks to choose between restoreOriginalAspectRatio and
     * keepCurrentAspectRatio before any geometry is built.
     */
    private AttributeBoolean _preserveAspectRatio;
    /**
     * The chart's own axis order. drawComponent writes an order derived from it, with the first
     * two axes swapped, into the attribute returned by _getAxisOrder, and the geometry builders
     * read that value.
     */
    private AttributeEnum _axisOrder;
    /**
     * Set in generateTasks to the inverse of the chart scale, or left as constructed when any
     * scale is zero. The progress matrix below receives the same value.
     */
    private AttributeMatrix4x4 _taskBarMatrix;
    private AttributeMatrix4x4 _progressBarMatrix;
    /**
     * Set to the unscale matrix only when generateLabels actually produces label geometry.
     */
    private AttributeMatrix4x4 _labelMatrix;
    /**
     * Milestone glyph size. Half of it, scaled, offsets labels and dependency ends at milestones
     * along the axis chosen in getGlyphLabelAdjustment.
     */
    private AttributePointFloat3 _glyphSize;

    /**
     * Default task bar colour, named surfaceColor on the task bar group. SVG output uses it when a
     * segment has no colour data.
     */
    private AttributeColor _taskBarColor;
    /**
     * Maps per-segment task colour data to a concrete colour for SVG output through getColorValue.
     */
    private AttributeDataMap _taskColorMap;
    /**
     * Default progress colour. generateTasks sets it to black, marked CALCULATED, unless the user
     * set it.
     */
    private AttributeColor _progressBarColor;
    private AttributeDataMap _progressColorMap;

    /**
     * Default milestone colour, stored as pointColor on the milestone node.
     */
    private AttributeColor _milestoneColor;
    /**
     * Maps a milestone segment's task colour data to a colour for SVG output.
     */
    private AttributeDataMap _milestoneColorMap;

    /**
     * Label options read by generateLabels and drawComponent: backgrounds, borders, leaders and
     * the base label offset.
     */
    private LabelProperties _labelProperties;
    /**
     * Text and font attributes that live on the label node's attribute list; generateLabels copies
     * them into each TextLayout.
     */
    private TextAndFontAttributes _labelGeometryAttributes;

    /**
     * The scale matrix seen by the previous drawComponent. Billboard labels are laid out again
     * when the current matrix no longer equals it within epsilon.
     */
    private Matrix4x4 _oldMatrix;

    // --------------- tables  -----------------
    private DependencyTableImpl _dependencyTable;
    /**
     * Each table owns a field proxy and a dirty flag; the update path rebuilds a table only while
     * it is dirty.
     */
    private ResourceTableImpl  _resourceTable;
    private TaskTableImpl      _taskTable;

    /**
     * Adapter over the project table field, created by validateProperties. It stays null until a
     * project table has been validated, and simpleUpdate then reads the mesh from the task table
     * instead.
     */
    private FieldAdapter _fieldAdapter;
    /**
     * Rebuilt on each successful simpleUpdate. The SVG interpreter reads coordinates from it to
     * compute chart and row extents.
     */
    private MeshAdapter _meshAdapter;
    // convenience object for getting at project info.
    private IDataArrayCollection _projectDataCollection;
    // start coordinate of project view
    private double _projectStartCoordinate;
    /**
     * Start and end are the smallest task start and the largest task end over displayed rows. They
     * are set by updateValueAxisExtents and used for the output axis map, label offsets and
     * progress nudges.
     */
    private double _projectEndCoordinate;
    /**
     * Coordinate extents of the input value axis map, copied by buildTaskTable. When the valid
     * flag is false, setChartExtents uses the project start and end instead.
     */
    private float _projectMinExtentCoordinate;
    private float _projectMaxExtentCoordinate;
    private boolean _projectExtentsCoordinatesValid = false;

    // currency formatter
    private CurrencyFormat _currencyFormat;
    // flags
    private boolean _isValid;
    /**
     * Set after an update or an appearance change. drawComponent regenerates bars and lines only
     * while this flag or the aspect ratio flag is set.
     */
    private boolean _drawUpdateNeeded;
    /**
     * Connection state of the project input seen at the last update. A change resets the task
     * table, because repeated task ids are accepted only while a project table is connected.
     */
    private boolean _projectTableConnected;
    // Scene Nodes
    private GroupSceneNode _taskBarGroup;
    private GroupSceneNode _progressBarGroup;
    private GroupSceneNode _dependencyGroup;
    /**
     * Holds every milestone as one field from a shared ShapeBuilder, so a single milestone is
     * picked by object id through _milestonePickMap.
     */
    private GeometrySceneNode _milestoneGeometry;
    /**
     * Holds all labels as one field; an individual label is picked through _labelPickMap.
     */
    private GeometrySceneNode _labelGeometry;

    // builder for milestones
    private ShapeBuilder _milestoneBuilder;

	/**
	 * Number of rows read from the id source. It also sizes the SVG row boundary arrays.
	 */
	private int _numRows;
	/**
	 * Task table row count, used as the multiplier in object ids. For example, with 10 segments,
	 * object id 34 means row 3, segment 4.
	 */
	private int _numSegments;
	/**
	 * Displayed row index to RowGeometry. Rows skipped for a null id are absent.
	 */
	private Hashtable _rows;
    /**
     * Segment index to TaskSegment, filled as geometry is created, so it holds only segments shown
     * in some row.
     */
    private Hashtable _taskSegments;
    /**
     * Segment index to the Task that owns it, which lets getTaskSelectionList reach the sibling
     * segments of a split task.
     */
    private Hashtable _tasks;

    /**
     * Dependency table row index to the scene nodes reserved for that dependency's lines.
     */
    private Hashtable _dependencyGeometry;

    /**
     * Task bar node to its row and segment, used to resolve picks on bars. Milestones are never
     * entered here.
     */
    private Hashtable _taskBarToIndexInfo;
    /**
     * Progress bar node to its row and segment; only segments with progress above zero have one.
     */
    private Hashtable _progressBarToIndexInfo;
    /**
     * Dependency line node to its dependency row index. Only nodes that received geometry are
     * entered.
     */
    private Hashtable _dependencyToIndex;

    /**
     * Maps a picked cell of the shared label geometry back to the object id given at build time.
     * Null until labels exist.
     */
    private GeometryBuilder.PickMap _labelPickMap;
    /**
     * Maps a picked cell of the shared milestone geometry back to its object id. Null until
     * milestones exist.
     */
    private GeometryBuilder.PickMap _milestonePickMap;

	/**
	 * The interpreter is an inner class, so it reads this chart's mesh, row count and project
	 * coordinates directly.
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
        // Delegates with the default name "GanttChart".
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
        // The project table proxy. Its connection state decides between the project-table path and
        // the task-table-only path in computeTaskChartInfo.
        _addInputDataSource(_inputField);
        // add the output data sources
        _outputValueAxisMap = new ValueAxisMapSource(this);
        // Output axis map, filled by updateValueAxisMap.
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
        // Both id columns default to the first project table column; only the one matching the
        // chart type is used.
        _taskIDIndex = new AttributeNumber("taskIDIndex", new Integer(0));
        _resourceIDIndex = new AttributeNumber("resourceIDIndex", new Integer(0));
        _bevelQuality = new AttributeNumber("bevelQuality", new Integer(2));
        _bevelStyle = new AttributeEnum("bevelStyle", BevelStyleEnum.NONE);
        _bevelWidth = new AttributeNumber("bevelWidth", new Double(0.1));
        _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
        // Progress bars default to half the task bar width.
        _progressWidthScale = new AttributeNumber("progressScale", new Double(0.5));
        _progressDepthScale = new AttributeNumber("progressDepthScale", new Double(1.1));
        _showBorder = new AttributeBoolean("showBorder", new Boolean(false));
        _taskStyle = new AttributeEnum("taskStyle", GanttChartStyleEnum.RECTANGLE);
        _progressStyle = new AttributeEnum("progressStyle", GanttChartStyleEnum.RECTANGLE);
        _showArrows = new AttributeBoolean("showArrows", new Boolean(false));
        // The aspect ratio is preserved by default.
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
        // Starting with _drawUpdateNeeded set means the first valid draw builds geometry even if
        // the aspect ratio has not changed.
        _drawUpdateNeeded = true;
        // create tables objects
        _dependencyTable = new DependencyTableImpl(this);
        _resourceTable = new ResourceTableImpl(this);
        _taskTable = new TaskTableImpl(this);

        // add input data sources
        _addInputDataSource(_dependencyTable.getInputFieldSource());
        // Each table's own proxy is registered as an input of this component. The task table adds
        // a second proxy for its value axis map.
        _addInputDataSource(_resourceTable.getInputFieldSource());
        _addInputDataSource(_taskTable.getInputFieldSource());
        _addInputDataSource(_taskTable.getInputValueAxisMapSource());
        // set up scene graph
        _taskBarGroup = new GroupSceneNode();
        // The two bar groups receive one child node per non-milestone segment and row at update
        // time. Milestones and labels each share a single geometry node. The dependency group
        // receives one node per pairing of predecessor row and successor row.
        _progressBarGroup = new GroupSceneNode();
        _dependencyGroup = new GroupSceneNode();
        _milestoneGeometry = new GeometrySceneNode(null);
        _labelGeometry = new GeometrySceneNode(null);

        addChild(_taskBarGroup);
        addChild(_progressBarGroup);
        addChild(_milestoneGeometry);
        addChild(_labelGeometry);
        addChild(_dependencyGroup);
        // add attributes to output scenenodes
        _taskBarMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        // Each group gets its own inheritable attribute named matrix. Drawing later overwrites it
        // with the inverse of the chart scale, or with the label unscale matrix.
        _progressBarMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        _labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE,
                true);
        _taskBarGroup.getAttributeList().addAttribute(_taskBarMatrix);
        _progressBarGroup.getAttributeList().addAttribute(_progressBarMatrix);
        _labelGeometry.getAttributeList().addAttribute(_labelMatrix);



        // Currency format parented to this chart. updateCurrencyFormat copies settings into it on
        // each update, and template parsers obtain it through _getCurrencyFormat.
        createCurrencyFormat();

        _labelProperties = new LabelProperties();
        _labelProperties.setUpdateComponent(this);

        // The text attributes are created on the label node's own attribute list, so they are
        // configured on that node rather than on the chart.
        _labelGeometryAttributes = new TextAndFontAttributes(_labelGeometry.getAttributeList());
       // glyphSize lives on the milestone node; getGlyphLabelAdjustment reads it for label and
       // dependency offsets.
       _glyphSize = new AttributePointFloat3("glyphSize", 
    		   AttributeBehaviorModeEnum.INHERITABLE, 
                                            true);
        _milestoneGeometry.getAttributeList().addAttribute(_glyphSize);


        // Colour and colour map attributes sit on the group or node they style. generateBar and
        // generateMilestone also read them directly to resolve SVG colours.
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




        _milestoneColor = new AttributeColor("pointColor",
                                              AttributeBehaviorModeEnum.INHERITABLE);
       
        _milestoneGeometry.getAttributeList().addAttribute(_milestoneColor);



        _milestoneColorMap = new AttributeDataMap("colorMap",
                                            AttributeBehaviorModeEnum.INHERITABLE,
                                            true);
        _milestoneGeometry.getAttributeList().addAttribute(_milestoneColorMap);

        _projectTableConnected = false;

		// create dispatcher
        _setDispatcher(new SimpleDispatcher(this));
        // Model and pick lookup tables, all emptied by clearChartMaps at the start of each
        // simpleUpdate.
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
        // A new source is noticed at the next simpleUpdate. It compares the connection state with
        // _projectTableConnected and resets the task table when they differ.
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
        // A type change needs a full update, because task and resource charts build their rows
        // from different columns and tables.
        if(this.getType() == type)
            return;

        _type.setValue(type);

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
        // Changing the id column changes which rows exist, so a full update is requested rather
        // than a redraw.
        if(this.getTaskIDIndex() == index)
            return;

        _taskIDIndex.setValue(new Integer(index));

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

        sendUpdateNeeded();
    }

    /**
     * Sets the input value axis map source.
     *
     * @param source The value axis map source.
     */
    public synchronized void setInputValueAxisMap(IAxisMapSource source)
    {
        // The axis map belongs to the task table's proxy. It drives the coordinate mapping in
        // refreshStartEndData and, when connected, is passed through unchanged as the output map.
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
        // Holds whatever updateValueAxisMap last produced, which may be null.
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
        // Axis order affects only geometry, so a redraw is enough.
        if(getAxisOrder() == axisOrder)
            return;

        // set the new axis order
        _axisOrder.setValue(axisOrder);

        redrawNeeded();
    }

    public synchronized int getBevelQuality()
    {
        return _bevelQuality.getValue().intValue();
    }

    public synchronized void setBevelQuality(int quality)
    {
        // Quality only feeds the builder tesselation, so a redraw is enough.
        if(this.getBevelQuality() == quality)
            return;

        _bevelQuality.setValue(new Integer(quality));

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
        // The equality test runs first, so assigning the current value never throws. Out-of-range
        // widths such as 1.5 or -0.1 raise code 7, while 0 and 1 are accepted.
        if(getBevelWidth() == width)
            return;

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
        // Unlike the bevel width, no range check is applied here.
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
        // The cell size attribute is inherited from the base class; here a change only flags a
        // redraw.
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
        // Borders are built into the bar fields, so the bars are regenerated on the next draw.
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
        // Arrows are rebuilt together with the dependency lines on the next draw.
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
        // Inherited attribute; here a change only flags a redraw.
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
        // Read only in generateTasks, so a redraw is enough.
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
       // Callers configure columns and templates on the returned table. Its setters mark the table
       // dirty and forward an update request to this chart.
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
      // Whether this template produced a parser during the last build also decides, in
      // drawComponent, whether labels are laid out at all.
      return _taskTable.getLabelTemplateAttributes();
   }
    
   public synchronized final ITemplateParserAttributes getTaskImageMapAttributes()
   {
      return _taskTable.getImageMapTemplateAttributes();
   }

  public synchronized final ITemplateParserAttributes getDependencyImageMapAttributes()
  {
     // The dependency image map string is attached to every line node drawn for that dependency.
     return _dependencyTable.getImageMapTemplateAttributes();
  }


//
// Scene Nodes. These allow access to the low level attributes used
// for controlling the appearance and associated options of the task bars,
// progress bars, milestones, labels and dependencies
//
	public synchronized final IAttributeSceneNode getDependencySceneNode()
	{
		// The returned nodes expose the attribute lists created in the constructor, such as the
		// inheritable colour and colour map attributes.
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
        // Forces any pending update first, so the pick maps and node tables describe the current
        // data before the lookup.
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
        // Only the four task-related kinds have a segment. A dependency line or an empty match
        // raises code 8.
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


    /**
     * Task geometry information needed per segment
     */
    private static class TaskSegmentGeometry
    {
      /**
       * Bar nodes exist only for non-milestone segments, and the progress node only when the
       * segment's progress is above zero.
       */
      private GeometrySceneNode _taskBar;
      private GeometrySceneNode _progressBar;
      /**
       * Row times segment count plus segment index, as computed by getObjectId. Milestone and
       * label picks are resolved through it.
       */
      private int _objectId;
      private boolean _isMilestone;

      /**
       * The nodes are created empty. RowGeometry.addGeometry attaches them to the bar groups and
       * generateTasks fills them.
       */
      public TaskSegmentGeometry(int objectId, TaskSegment tsks)
      {
         _objectId = objectId;
         _isMilestone = tsks.isMilestone();
         if (_isMilestone == false)
         {
            _taskBar = new GeometrySceneNode(null);
            if (tsks.hasProgress())
               _progressBar = new GeometrySceneNode(null);
         }
      }

      GeometrySceneNode getTaskBar ()
      {
         return _taskBar;
      }

      GeometrySceneNode getProgressBar()
      {
         return _progressBar;
      }

      int getObjectId ()
      {
         return _objectId;
      }

      boolean isMilestone ()
      {
         return _isMilestone;
      }
   }

   /**
    * Nodes are created up front and added to the dependency group. generateDependencyLines fills
    * them in creation order, one per pairing of predecessor row and successor row.
    */
   private static class DependencyGeometry
   {
      private Vector _sceneNodes = new Vector();

      public DependencyGeometry(int arrows, GroupSceneNode dependencyGroup)
      {
         for (int i = 0; i < arrows; i++)
         {
            GeometrySceneNode newNode = new GeometrySceneNode(null);
            _sceneNodes.add(newNode);
            dependencyGroup.addChild(newNode);
         }
      }

      public Vector getDependencies()
      {
         return _sceneNodes;
      }
   }

    /**
     * Resource with the set of tasks assigned to it.
     */
   private static class Resource
   {
      /**
       * A Set, so a task listed twice for the same resource is kept once.
       */
      protected Set _tasks = new Set();

      public Set getTasks()
      {
         return _tasks;
      }

      void addTask(Task task)
      {
         _tasks.insert(task);
      }
   }

/**
     * Returns the row index of the selected task segment item
     */
   public final synchronized int getSelectedRow (ISelectionList selection)
   {
      // Follows the same rules as getSelectedTaskSegment but returns the displayed row, which for
      // a project-table chart is the project table row.
      performUpdateIfNeeded ();
      SelectedItemInfo info = _getTypeOfSelection (selection);
      if (info.getSelectedType() == GanttChartSelectedTypeEnum.TASK_BAR ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.PROGRESS_BAR ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.MILESTONE ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.LABEL)
         return info.getRowIndex();
      else
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 8,
            "selected item is not part of a valid task segment");
   }

   public final synchronized int getSelectedDependency (ISelectionList selection)
   {
      // Only a DEPENDENCY_LINE selection has a dependency index; anything else raises code 8.
      performUpdateIfNeeded ();
      SelectedItemInfo info = _getTypeOfSelection (selection);
      if (info.getSelectedType() == GanttChartSelectedTypeEnum.DEPENDENCY_LINE)
         return info.getDependencyIndex();
      else
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 8,
            "selected item is not part of a valid dependency");
   }

   /**
    * types holds bit flags: 1 for a bar or milestone, 2 for a progress bar and 4 for a label.
    */
   public final synchronized ISelectionList getTaskSegmentSelectionList (int types, int segmentIndex)
   {
      performUpdateIfNeeded ();
      // A null row index asks for the segment in every row that shows it.
      return _getTaskSegmentSelectionList (types, segmentIndex, null);
   }

   public final synchronized ISelectionList getTaskSegmentSelectionList (int types, int segmentIndex, int rowIndex)
   {
      performUpdateIfNeeded ();
      // A row given explicitly must show the segment; otherwise
      // appendTaskSegmentGeometryToSelectionList raises code 9.
      return _getTaskSegmentSelectionList (types, segmentIndex, new Integer(rowIndex));
   }

   /**
    * taskSegmentIndex names any one segment. The list then covers every segment of the task that
    * owns it, for example all pieces of a split task.
    */
   public final synchronized ISelectionList getTaskSelectionList (int types, int taskSegmentIndex)
   {
      performUpdateIfNeeded ();
      return _getTaskSelectionList (types, taskSegmentIndex, null);
   }

   public final synchronized ISelectionList getTaskSelectionList (int types, int taskSegmentIndex, int rowIndex)
   {
      performUpdateIfNeeded ();
      return _getTaskSelectionList (types, taskSegmentIndex, new Integer(rowIndex));
   }

            /**
   * Returns a selection list of the requested item types for a row
   */
   public final synchronized ISelectionList getRowSelectionList (int types, int rowIndex)
   {
      // Rows come from _rows, so a row skipped for a null id raises code 9 just like an
      // out-of-range index.
      performUpdateIfNeeded ();
      SelectionList list = new SelectionList ();

      // look for tasks by the row index.  found array of task segment indexes for
      // this row.  Go through this array and then add the Scene Nodes at
      // these values that match types...
      RowGeometry rowGeometry = (RowGeometry) _rows.get(new Integer(rowIndex));
      if (rowGeometry == null)
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 9, "invalid row index specified");

      Enumeration segmentGeometry;
      TaskSegmentGeometry geom;
      // In a task chart a row holds the segments of one task; in a resource chart it holds those
      // of every task assigned to the resource.
      segmentGeometry = rowGeometry.getGeometry().elements();
      while (segmentGeometry.hasMoreElements())
      {
         geom = (TaskSegmentGeometry) segmentGeometry.nextElement();
            // now take types and add proper ref to list
            // type bits: 1 = task bar / milestone, 2 = progress bar, 4 = label
         if ((_labelPickMap != null) && ((types & 4) != 0))
         {
            _labelPickMap.selectObject (geom.getObjectId(), _labelGeometry, list);
         }
         // Milestones have no node of their own, so they are added as cells of the shared
         // milestone geometry via the pick map.
         if ((_milestonePickMap != null) && geom.isMilestone())
         {
            if ((types & 1) != 0)
               _milestonePickMap.selectObject (geom.getObjectId(), _milestoneGeometry, list);
         }
         else
         {
            // take types and add to list if not milestone
            if ((types & 1) != 0)
               list.addSceneNode (geom.getTaskBar());
            // A progress node exists only when the segment's progress is above zero.
            if (geom.getProgressBar() != null)
               if ((types & 2) != 0)
                  list.addSceneNode (geom.getProgressBar());
         }
      } // end foreach segment

      return list;
   }

/**
   * Gets selection list for specified dependency line.
   * @param dependencyId dependency index
   */
   public final synchronized ISelectionList getDependencySelectionList (int dependencyId)
   {
      performUpdateIfNeeded ();
      SelectionList list = new SelectionList ();
      // Keys are dependency table row indices. Rows skipped by buildDependencyTable have no entry
      // and raise code 11.
      DependencyGeometry depArray = (DependencyGeometry) _dependencyGeometry.get(new Integer(dependencyId));
      if (depArray == null)
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 11, "invalid dependency index specified");

      // Every line node reserved for this dependency is added, including any left empty because
      // its point list was empty.
      Vector vec = depArray.getDependencies();
      Enumeration arrowVec = vec.elements();
      GeometrySceneNode lGeom;
      while (arrowVec.hasMoreElements())
      {
         lGeom = (GeometrySceneNode) arrowVec.nextElement();
         list.addSceneNode (lGeom);
      }
        // end foreach arrow

      return list;
   }

   public final synchronized ICurrencyFormat getCurrencyFormat()
   {
      return _currencyFormat;
   }

      /**
     * Returns the label properties for this GanttChart
     * @return Label properties values
     */
   public final synchronized ILabelProperties getLabelProperties()
   {
      return _labelProperties;
   }

// ========================================================
//   Internal Implementations
// ========================================================
   GroupSceneNode getTaskBarGroup ()
   {
      return _taskBarGroup;
   }

   GroupSceneNode getProgressBarGroup ()
   {
      return _progressBarGroup;
   }

   /**
    * Package-level accessor returning the concrete formatter, used by the template parsers of the
    * tables.
    */
   public final synchronized CurrencyFormat _getCurrencyFormat()
   {
      return _currencyFormat;
   }

   /**
    * Resets the specified property enumerator
    * @param pe Property enumerator
    */
   public synchronized void resetProperty(GanttChartPropertyEnum pe)
   {
      // Only attributes whose local value was set by the user are reset. The proxies and inherited
      // chart attributes without an entry in the array are reset unconditionally.
      IAttribute attr;
      int start, end;
      boolean isUpdateRequired = false;

      // pe is declared as GanttChartPropertyEnum, so this test fails only when pe is null.
      if (pe instanceof GanttChartPropertyEnum == false)
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      // ALL expands to the whole range from INPUT_FIELD to RECTILINEAR_CELL_SIZE; any other value
      // is a range of one.
      start = pe == GanttChartPropertyEnum.ALL ? GanttChartPropertyEnum.INPUT_FIELD.getValue() : pe.getValue();
      end   = pe == GanttChartPropertyEnum.ALL ? GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : pe.getValue();

      int ident = GanttChartPropertyEnum.INPUT_FIELD.getValue();
      // Entries follow the enum in value order, so j, the value minus the INPUT_FIELD value,
      // indexes this array; this relies on consecutive enum values. Example: with INPUT_FIELD at
      // value v, TASK_ID_INDEX at v + 2 reaches _taskIDIndex. Null entries mark properties handled
      // by the branches below.
      IAttribute[] attrArray = {
                                  null,                                  // INPUT_FIELD
									                        _type,                                 // TYPE
                                  _taskIDIndex,                          // TASK_ID_INDEX
                                  _resourceIDIndex,                      // RESOURCE_ID_INDEX
                                  null,                                  // INPUT_VALUE_AXIS_MAP
                                  _axisOrder,                            // AXIS_ORDER
                                  _bevelQuality,                         // BEVEL_QUALITY
									                        _bevelStyle,                           // BEVEL_STYLE
									                        _bevelWidth,                           // BEVEL_WIDTH
									                        _labelFiltering,                       // LABEL_FILTERING
									                        _progressWidthScale,                   // PROGRESS_WIDTH_SCALE
									                        _progressDepthScale,                   // PROGRESS_DEPTH_SCALE
									                        _showBorder,                           // SHOW_BORDER
                                  _taskStyle,                            // TASK_STYLE
                                  _progressStyle,                        // PROGRESS_STYLE
                                  _showArrows,                           // SHOW_ARROW
								                          _preserveAspectRatio,                  // PRESERVE_ASPECT_RATIO
								                          null,                                  // WIDTH_OFFSET
								                          null,                                  // WIDTH_SCALE
								                          null,                                  // DEPTH_SCALE
								                          null                                   // RECTILINEAR_CELL_SIZE
      };

      int i, j;
      for (i = start, j = start - ident; i <= end; i++, j++)
      {
         if (attrArray[j] != null)
         {
            attr = (IAttribute) attrArray[j];

            isUpdateRequired = isUpdateRequired == true ? true :
               attr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? true : false;

            // Attributes not set by the user already hold a default or inherited value, so they
            // are left alone.
            if (attr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
               attr.resetValue();
               isUpdateRequired = true;
            }
         }
         else
         {
            if (i == GanttChartPropertyEnum.INPUT_FIELD.getValue())
            {
               // Clearing the project source changes the connection state that simpleUpdate
               // compares, so the task table is reset on the next update.
               _inputField.setSource(null);
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
            {
               // Removing the axis map makes the task table fall back to raw numeric or date
               // coordinates on the next build.
               _taskTable.getInputValueAxisMap().setSource(null);
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.WIDTH_OFFSET.getValue())
            {
               _getWidthOffset().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.WIDTH_SCALE.getValue())
            {
               _getWidthScale().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.DEPTH_SCALE.getValue())
            {
               _getDepthScale().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue())
            {
               _getRectilinearCellSize().resetValue();
               isUpdateRequired = true;
            }
         }
      }

      // A single update request covers however many properties were reset.
      if (isUpdateRequired == true)
         sendUpdateNeeded();
   }

   /**
    * No category or series axis map is produced by this chart.
    */
   public synchronized void updateCategoryAxisMap()
   {
      // empty implementation
   }

   public synchronized void updateSeriesAxisMap()
   {
      // empty implementation
   }


    /**
     * Updates the value axis map output and optimizes coordinate range
     */
   public synchronized void updateValueAxisMap()
   {
     // Disconnect current map
     //
     _outputValueAxisMap.setAxisMap (null);
     
     // If  input value axis map is explicitly specified, use it
     //
     if (_taskTable.getInputValueAxisMap().isConnected() == true)
     {
       // A connected input map is passed through unchanged, so the output matches the map the task
       // table used to compute coordinates.
       IAxisMapSource source = _taskTable.getInputValueAxisMap().getSource();
       if (source != null)
       {
         IAxisMap map = source.getAxisMap();
         _outputValueAxisMap.setAxisMap (map);  
         return;
       }
     }

     // Update the visualization in order to make sure that we 
     // know what the value axis map should be.
     // 
     update (null);
     // _isValid is false when the last simpleUpdate found no connected table or no task bounds;
     // the output map then stays null.
     if (_isValid == false)
        return;
     
     // If positions on the axis are represented using the dateTime
     // primitive, create a dateTime axis map
     //     
     if (_taskTable.getStartEndType() == java.util.Date.class)
     {
       // Obtain date-time axis map
       DateTimeAxisMap dateTimeAxisMap = new DateTimeAxisMap();

       // Date coordinates were normalised to [0, 1] by convertDatesToDouble, and
       // mapCoordinateToDate turns them back into dates. Example: for dates spanning 1000 to 5000
       // ms, coordinate 0.25 becomes 2000 ms.
       dateTimeAxisMap.setStartDateTime (_taskTable.mapCoordinateToDate (_projectStartCoordinate));
       dateTimeAxisMap.setEndDateTime (_taskTable.mapCoordinateToDate (_projectEndCoordinate));
         // Map input/output coordinate values
       dateTimeAxisMap.setStartCoordinate (_projectStartCoordinate);
       // The date map's coordinate range is the same project range, so date ticks line up with the
       // bars.
       dateTimeAxisMap.setEndCoordinate (_projectEndCoordinate);
     
         // Configure output
       _outputValueAxisMap.setAxisMap (dateTimeAxisMap.getOutputAxisMap().getAxisMap());
     }
     else
     {
       // Simply create a linear axis map that goes from the smallest coordinate
       // used by a task to the largest.
       //
       ArrayDouble input = new ArrayDouble (new Dimensions(2));
    
        // Input and output both span the project start and end, so the map is the identity over
        // the used range. For tasks from 3 to 17, coordinate 10 maps to 10.
        input.setValue (0, _projectStartCoordinate);
        input.setValue (1, _projectEndCoordinate);

        ArrayFloat output = new ArrayFloat (new Dimensions(2));
        output.setValue (0, (float)_projectStartCoordinate);
        output.setValue (1, (float)_projectEndCoordinate);

        LinearAxisMapImpl linearAxisMap = new LinearAxisMapImpl (input, output, _currencyFormat);
        _outputValueAxisMap.setAxisMap (linearAxisMap);
     }
   }
     
    /**
     * Clears all task and dependency maps
     */
   void clearChartMaps ()
   {
      // Clear resource and task maps
      //
      Enumeration rowEnum;
      // Task objects are reused when the task table is not rebuilt, so their row lists are cleared
      // here before rows are added again; otherwise addRow would repeat rows.
      rowEnum = _rows.elements();
      RowGeometry rg;
      while (rowEnum.hasMoreElements())
      {
         rg = (RowGeometry) rowEnum.nextElement();
         rg.clearRowsFromTasks();
      }
      _rows.clear();

      // Clear geometry to index maps
      //
      _taskBarToIndexInfo.clear();
      _progressBarToIndexInfo.clear();

      // Dependency maps
      //
      _dependencyToIndex.clear();
      // The dependency nodes themselves are detached in simpleUpdate, through removeAllChildren on
      // the group.
      _dependencyGeometry.clear();
     
      // Clear task segments map
      Enumeration segmentEnum;
      segmentEnum = _taskSegments.elements();
      TaskSegment segment;
      while (segmentEnum.hasMoreElements())
      {
         segment = (TaskSegment) segmentEnum.nextElement();
         // Segments keep one geometry holder per row; clearing them stops stale holders from being
         // found by findGeometry.
         segment.clearGeometry();
      }
      _taskSegments.clear();

      // Clear tasks
      //
      _tasks.clear();
   }


// ========================================================
//   Internal or protected/private methods
// ========================================================

/**
* Updates the visualization
   */
   public synchronized void simpleUpdate() throws ComponentException
   {
      // _isValid stays false until extents are computed, so drawComponent does nothing after a
      // failed or empty update.
      _isValid = false;
      clearChartMaps ();

      // The bar and dependency nodes from the previous update are detached. New ones are added by
      // RowGeometry.addGeometry and by DependencyGeometry.
      _taskBarGroup.removeAllChildren();
      _progressBarGroup.removeAllChildren();
      _dependencyGroup.removeAllChildren();

      // Milestones and labels share single nodes, which are kept and only emptied.
      _milestoneGeometry.setField (null);
      _milestonePickMap = null;

      // The pick maps are cleared together with their fields, so selection cannot resolve cells of
      // old geometry.
      _labelGeometry.setField (null);
      _labelPickMap = null;

        // refresh the GanttChart CurrencyFormat.
      updateCurrencyFormat();
        // Determine if the _inputField is connected before running update
      boolean isInputFieldConnected = _inputField.isConnected();
      // Repeated ids are accepted only with a project table, so a change in connection forces the
      // task table to rebuild.
      if (_projectTableConnected != isInputFieldConnected)
      {
         _projectTableConnected = isInputFieldConnected;
         _taskTable.resetTable();
      }
        // Check if our tables are dirty and need to be refreshed
      if (_taskTable.isDirty())
      {
         // Resources and dependencies hold Task objects from the task table, so they are reset to
         // be built again against the new tasks.
         _resourceTable.resetTable();
         _dependencyTable.resetTable();
      }

     
        // append geom to tasks, adding row indexes in process
      boolean canDraw = false;
      // Any type other than TASK takes the resource path.
      if (getType() == GanttChartTypeEnum.TASK)
        canDraw = computeTaskChartInfo ();
      else
        canDraw = computeResourceChartInfo();

      // With no usable table the chart stays invalid and no mesh is set.
      if (canDraw == false)
         return;

        // Update extents of the value axis map
      
      _isValid = updateValueAxisExtents();
      // Geometry must be regenerated after every successful update. An update without task bounds
      // leaves nothing to draw.
      _drawUpdateNeeded = _isValid;
      

        // update mesh
      _meshAdapter = new MeshAdapter();
      // The mesh comes from the project table when it is connected and otherwise from the task
      // table, matching the table whose rows became displayed rows.
      if (isInputFieldConnected == true)
      {
         _fieldAdapter.getMesh (_meshAdapter);
      }
      else
      {
         // Without a project table, the task table field also supplies the cell layout used by
         // getCellInfo.
         _taskTable.getFieldAdapter().getMesh(_meshAdapter);
      }
      super.setMesh (_meshAdapter.getInterface());
   }

   /**
    * Scans the tasks of every displayed row for the smallest start and the largest end. A task
    * shown in several rows is simply visited again.
    */
   private boolean updateValueAxisExtents()
   {
     double start = 0;
     double end   = 0;
     boolean boundsComputed = false;

     // Iterate over all tasks and adjust start/end coordinates
     //
     Enumeration rowEnum;
     RowGeometry geom;
     Enumeration tcEnum;
     Task task;

     rowEnum = _rows.elements();
     while (rowEnum.hasMoreElements())
     {
       geom = (RowGeometry) rowEnum.nextElement();
       tcEnum = geom.getTasks().elements();
       while (tcEnum.hasMoreElements())
       {
         task = (Task) tcEnum.nextElement();
         // The first task seeds both bounds. Example: tasks spanning 2 to 5 and 1 to 4 give start
         // 1 and end 5.
         if (boundsComputed == false)
         {
           start = task.getStart();
           end = task.getEnd();
           boundsComputed = true;
         }
         else
         {
           if (task.getStart() < start)
             start = task.getStart();
           if (task.getEnd() > end)
             end = task.getEnd();
         }
       }
     }
    
     _projectStartCoordinate = start;
     _projectEndCoordinate = end;

     // False when no row holds a task, which leaves the chart invalid even though rows may exist.
     return boundsComputed;
   }

      /**
     * Creates task geometries for resource chart
     */
   private void computeResourceChartFromProjectTable()
   {
      // Each project table row names a resource and shows every task assigned to it in the
      // resource table. A task assigned to two listed resources therefore appears in two rows.
      Class rit_class = _resourceTable.getResourceIdType();

      DataArrayAdapter inputData = new DataArrayAdapter();
      // Reads the project column chosen by the chart's resourceIDIndex, which validateProperties
      // already range-checked.
      _fieldAdapter.getNodeData(getResourceIDIndex(), inputData);
      // One potential row per project table entry; object ids still use the task table segment
      // count.
      _numRows = inputData.getNumValues();
      _numSegments = _taskTable.getNumOfTasksegments();

      Task adTsks;
      NullMask nullMask;
      // The resource table chose the id type while building. The project column is converted to
      // the same type, and a mismatch raises code 6.
      if (rit_class == String.class)
      {
        ArrayString resIds;
        try
        {
          resIds = new ArrayString (inputData.getValues());
        }
        catch (Throwable t)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
              "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
        }
        nullMask = inputData.getNullMask();

        for (int row = 0; row < _numRows; row++)
        {
          // skip null ids
          //
          if (nullMask != null && nullMask.getNull(row) == true)
            continue;

          // Skip resource if it has no tasks
          //
          Resource res = _resourceTable.getResource(resIds.getValue(row));
          // A resource that is unknown or has no assigned task gets no row holder, so its row is
          // neither drawn nor selectable.
          if (res == null)
            continue;
              
          // create a temporary row geometry holder
          //
          RowGeometry rowIdx = new RowGeometry(this, row);
          // Row holders are keyed by project table row, so row indices in selections equal project
          // table rows.
          _rows.put (new Integer (row), rowIdx);

          // Initialize tasks for the temporary row geometry object
          Enumeration resourceTasks = res.getTasks().elements();
          while (resourceTasks.hasMoreElements())
          {
            adTsks = (Task) resourceTasks.nextElement();
           
            // Link resource row to task
            //           
            rowIdx.addTask(adTsks);
            // Recording the row on the task lets dependencies and selection reach every row the
            // task is drawn in.
            adTsks.addRow (row);
              
            // Creates one empty geometry holder per segment of the task in this row.
            createTaskSegmentGeometry (rowIdx, adTsks);
          } // loop through tasks
        } // loop through rows
      }
      else // resource index type is not string
      {
        ArrayInt resIds;
        try
        {
          resIds = new ArrayInt (inputData.getValues());
        }
        catch (Throwable t)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
              "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
        }
        nullMask = inputData.getNullMask();

        for(int row = 0; row < _numRows; row++ )
        {
          // skip null ids
          //
          if (nullMask != null && nullMask.getNull(row) == true)
            continue;
             
          // create a temporary row geometry holder
          //
          RowGeometry rowIdx = new RowGeometry(this, row);
          _rows.put (new Integer (row), rowIdx);

          // Skip resource if it has no tasks
          //
          Resource res = _resourceTable.getResource (resIds.getValue(row));
          if (res == null)
            continue;

          // Initialize tasks for the temporary row geometry object
          //
          Enumeration resourceTasks = res.getTasks().elements();
          while (resourceTasks.hasMoreElements())
          {
            adTsks = (Task) resourceTasks.nextElement();

            // Link resource row to task
            //             
            rowIdx.addTask(adTsks);
            adTsks.addRow (row);
           
            createTaskSegmentGeometry (rowIdx, adTsks);
          } // loop through tasks
        } // loop through rows
      } // type is not string
   }


     /**
     * Returns the dependency geometry for the given dependency index
     */
   private DependencyGeometry findDependencyGeometry (int depIndex)
   {
      // Returns null for a dependency that had no nodes reserved.
      return (DependencyGeometry) _dependencyGeometry.get(new Integer(depIndex));
   }

    /**
 * Creates arrow geometry for every dependency in the dependency table,
 * one arrow per predecessor row and successor row pair
 */
   private void createDependencyGeometry()
   {
      // Runs after rows were assigned, because each task's row count decides how many nodes are
      // reserved.
      Enumeration depEnumeration = _dependencyTable.getDependencies().elements();
      Dependency dep;
      while (depEnumeration.hasMoreElements())
      {
         dep = (Dependency) depEnumeration.nextElement();
         int depIndex = dep.getDependencyRowIndex();
         // One line per row pairing: a predecessor shown in 2 rows and a successor in 3 rows
         // reserve 6 nodes.
         int numArrows = dep.getPredecessor().getNumRows() * dep.getSuccessor().getNumRows();
         DependencyGeometry depGeom = new DependencyGeometry(numArrows, _dependencyGroup);
         _dependencyGeometry.put(new Integer(depIndex), depGeom);
      }
   }
    
    private void createTaskSegmentGeometry(RowGeometry rowGeometry, Task task)
    {
        Vector segments = task.getSegments();        
        int rowIndex = rowGeometry.getRowIndex();
        for (Enumeration en = segments.elements(); en.hasMoreElements();)
        {
            TaskSegment segment = (TaskSegment) en.nextElement();
            int segmentIndex = segment.getSegmentIndex();
            // save listing of segments indexed by the segmentIndex
            _tasks.put(new Integer(segmentIndex), task);
            _taskSegments.put(new Integer(segmentIndex), segment);
            // create geometry nodes associated with the segment
            int objectId = getObjectId(rowIndex, segmentIndex);
            TaskSegmentGeometry tsg = new TaskSegmentGeometry(objectId, segment);
            // The segment index is passed where addGeometry names its parameter objectId;
            // RowGeometry only stores the holder.
            rowGeometry.addGeometry(segmentIndex, tsg);
            // The segment keeps one holder per row, found later with findGeometry(rowIndex).
            segment.addGeometry(rowIndex, tsg);
            // Milestones have no bar nodes to key on; they are resolved through the milestone pick
            // map instead.
            if (!segment.isMilestone())
            {
                _taskBarToIndexInfo.put(tsg.getTaskBar(), new TaskSegmentIndexInfo(rowIndex, segmentIndex));                
                if (segment.hasProgress())
                    _progressBarToIndexInfo.put(tsg.getProgressBar(), new TaskSegmentIndexInfo(rowIndex, segmentIndex));
            }
        }
    }
    
    /**
     * Each value in the id column becomes a displayed row showing the task with that id. An id
     * unknown to the task table gives an empty row.
     */
    private void computeTaskChartUsingTaskId(DataArrayAdapter dataArrayAdapter)
    {                
        Class taskIdType = _taskTable.getTaskIdType();        
        // Rows count all id values, nulls included, so row indices match the source table rows.
        _numRows = dataArrayAdapter.getNumValues();
        _numSegments = _taskTable.getNumOfTasksegments();
        // create rows and their geometries
        if (taskIdType == String.class)
        {
            ArrayString taskIds;
            try {   
                // An id column whose type differs from the task table ids cannot be converted and
                // raises code 6.
                taskIds = new ArrayString(dataArrayAdapter.getValues());
            } catch (Throwable e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            NullMask nullMask = dataArrayAdapter.getNullMask();
            for (int i = 0; i < _numRows; i++)
            {
                // Null ids get no row holder at all, so they are not selectable and do not take
                // part in extents.
                if (nullMask == null || !nullMask.getNull(i))
                {
                    RowGeometry rg = new RowGeometry(this, i);
                    _rows.put(new Integer(i), rg);
                    // Lookup by id; the same task may be shown in several rows when its id repeats
                    // in the column.
                    Task t = _taskTable.getTask(taskIds.getValue(i));
                    if (t != null)
                    {
                        rg.addTask(t);
                        t.addRow(i);
                        createTaskSegmentGeometry(rg, t);
                    }
                }                
            }        
        }
        else // taskIDType should be int
        {
            ArrayInt taskIds;
            try {   
                taskIds = new ArrayInt(dataArrayAdapter.getValues());
            } catch (Throwable e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            NullMask nullMask = dataArrayAdapter.getNullMask();
            for (int i = 0; i < _numRows; i++)
            {
                if (nullMask == null || !nullMask.getNull(i))
                {
                    RowGeometry rg = new RowGeometry(this, i);
                    _rows.put(new Integer(i), rg);                
                    Task t = _taskTable.getTask(taskIds.getValue(i));
                    if (t != null)
                    {
                        rg.addTask(t);
                        t.addRow(i);
                        createTaskSegmentGeometry(rg, t);
                    }
                }                    
            }
        }
    }

    /**
     * Without an id column each task table row is its own task, so row i shows the task built from
     * task table row i.
     */
    private void computeTaskChartUsingTaskRowAsId()
    {
        _numRows = _taskTable.getNumOfTasksegments();
        _numSegments = _taskTable.getNumOfTasksegments();

        for (int i = 0; i < _numRows; i++)
        {
            // every row is uniquely identified
            RowGeometry rg = new RowGeometry(this, i);
            _rows.put(new Integer(i), rg);
            // Rows skipped while building hold null in the list, which leaves their row empty.
            Task t = _taskTable.getTask(i);
            if (t != null)
            {
                rg.addTask(t);
                t.addRow(i);
                createTaskSegmentGeometry(rg, t);
            }
        }
    }

    /**
     * Needs a project table or a task table. The project table selects rows by id; so does a task
     * table that has an id column; otherwise rows follow task table order.
     */
    private boolean computeTaskChartInfo()
    {
        boolean isProjectTableConnected = _inputField.isConnected();
        boolean isTaskTableConnected = _taskTable.isConnected();
        boolean isDependencyTableConnected = _dependencyTable.isConnected();
        // With neither table connected the caller leaves the chart invalid.
        if ((!isProjectTableConnected) && (!isTaskTableConnected))
            return false;

        // Make sure task table info is valid
        _taskTable.validateProperties();

        // When connected to the project table, 
        // need to make sure all chart info has been set up
        if (isProjectTableConnected)
            validateProperties();

        // Make sure dependency table info is also valid
        if (isDependencyTableConnected)
            _dependencyTable.validateProperties();

        // The flag tells the task table whether repeated ids may form split tasks; the call
        // returns at once when the table is clean.
        _taskTable.buildTaskTable(isProjectTableConnected);

        if (isProjectTableConnected)
        {
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            // Reads the project column named by the chart's taskIDIndex, already range-checked by
            // validateProperties.
            _fieldAdapter.getNodeData(getTaskIDIndex(), dataArrayAdapter);
            computeTaskChartUsingTaskId(dataArrayAdapter);            
        }
        else if (_taskTable.isTaskIDIndexSet()) // make sure it is actually set
        {
            // get handle to Task table, use its node data info
            DataArrayAdapter da = new DataArrayAdapter();
            // Without a project table, the task table's own id column defines one row per task
            // table row; repeated ids were rejected while building.
            _taskTable.getFieldAdapter().getNodeData(_taskTable.getTaskIDIndex(), da);
            computeTaskChartUsingTaskId(da);
        }
        else // use row position as TaskID
        {
            computeTaskChartUsingTaskRowAsId();
        }
        
        if (isDependencyTableConnected)
        {
            // Dependencies are resolved against the freshly built tasks. Their nodes are reserved
            // afterwards, once every task's row list is complete.
            _dependencyTable.buildDependencyTable(_taskTable);
            _dependencyTable.markClean();
            createDependencyGeometry();
        }

        // Clearing the dirty flag lets the next update reuse the built tasks while nothing has
        // changed.
        _taskTable.markClean();

        return true;
    }

    private boolean computeResourceChartInfo()
    {
        boolean isProjectTableConnected = _inputField.isConnected();
        boolean isTaskTableConnected = _taskTable.isConnected();
        boolean isResourceTableConnected = _resourceTable.isConnected();
        boolean isDependencyTableConnected = _dependencyTable.isConnected();

        // Validate connection
        if ((!isProjectTableConnected) && (!isTaskTableConnected) && (!isResourceTableConnected))
            return false;

        // Make sure all chart info has been set up
        validateProperties();

        // Make sure task and resource table info is also valid
        _taskTable.validateProperties();
        // validateProperties, called unconditionally above, raises code 3 without a project table,
        // so resource charts require one.
        _resourceTable.validateProperties();

        // Validate dependency table if used
        if (isDependencyTableConnected)
            _dependencyTable.validateProperties();

        _taskTable.buildTaskTable(isProjectTableConnected);
        // Must follow the task table build, because resources are linked to Task objects looked up
        // there.
        _resourceTable.buildResourceTable(_taskTable);

        computeResourceChartFromProjectTable();

        if (isDependencyTableConnected)
        {
            _dependencyTable.buildDependencyTable(_taskTable);
            _dependencyTable.markClean();
            createDependencyGeometry();
        }

        _taskTable.markClean();
        // Both tables stay clean until a setter or a new source marks them dirty again.
        _resourceTable.markClean();

        return true;
    }

    /**
     * Checks the project table and the one id column the chart type uses. It also caches the field
     * adapter and data collection for the row builders and the SVG array tags.
     */
    private void validateProperties()
    {
        // Validate connection
        if (!_inputField.isConnected())
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Project table must be specified.");

        // Make sure we have a valid field
        IField field = _inputField.getSource().getField();

        // A connected source without a field counts as a missing project table, with the same code
        // 3.
        if (field == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Project table must be specified.");

        _fieldAdapter = new FieldAdapter(field);

        _projectDataCollection = field.getNodeDataCollection();

        GanttChartTypeEnum type = getType();
        // Valid column indices run from 0 to one less than this count.
        int arrayCount = _fieldAdapter.getNumNodeData();

        if (type == GanttChartTypeEnum.TASK)
        {
            int index = getTaskIDIndex();
            // An index outside that range raises code 5.
            if ((index < 0) || (index >= arrayCount))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Project Table: Invalid TaskId Index. ");
        }
        else
        {
            int index = getResourceIDIndex();
            if ((index < 0) || (index >= arrayCount))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Project Table: Invalid ResourceId Index. ");
        }
    }
    
    // Moves the progress start coordinate slightly before the task bar start,
    // by a small fraction of the project's extent.
    
    private double adjustProgressStart(double taskSegmentStartCoord, double progressBarStartCoord)
    {
        // The step is 0.0001 of the project span. With a project from 0 to 200 and a progress
        // start of 10, the result is 9.98.
        double maxAdjustmentStep = 0.0001 * (_projectEndCoordinate - _projectStartCoordinate);

        double newProgressBarStartCoord = progressBarStartCoord - maxAdjustmentStep;
        return newProgressBarStartCoord;
    }
    
    // Moves the progress end coordinate by a small fraction of the project's extent
    // when it is equal to the task bar's end coordinate.

    private double adjustProgressEnd(double taskSegmentEndCoord, double progressBarEndCoord)
    {
        double maxAdjustmentStep = 0.0001 * (_projectEndCoordinate - _projectStartCoordinate);

        double newProgressBarEndCoord = progressBarEndCoord;
        
        // Only an end that Common.isEqual treats as equal to the task end is moved, for example
        // the end of a bar at 100 percent.
        if (Common.isEqual(progressBarEndCoord, taskSegmentEndCoord))
        {
            // The move keeps the side the value was already on: slightly below stays below by one
            // more step, otherwise it is pushed one step beyond. Example: span 200, task end 30
            // and progress end 30 give 30.02.
            if (progressBarEndCoord < taskSegmentEndCoord)
                newProgressBarEndCoord -= maxAdjustmentStep;
            else
                newProgressBarEndCoord += maxAdjustmentStep;
        }
        return newProgressBarEndCoord;
    }

    /**
     * Fills the bar nodes of each segment and the shared milestone builder for every displayed
     * row, then sets the matrices of the bar groups. It relies on simpleUpdate having created the
     * holders it fills.
     */
    private void generateTasks()
    {
        // This is the order written by updateAxisOrder at the start of drawComponent.
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

        // Aspect handling is settled before any geometry is built.
        if (_preserveAspectRatio.getValue())
            super.restoreOriginalAspectRatio();
        else
            super.keepCurrentAspectRatio();

        // One builder collects every milestone of this pass into a single field.
        _milestoneBuilder = new ShapeBuilder();
        // match _milestoneBuilder coordinate system to the current axis order
        _milestoneBuilder.setAxisOrder(axisOrder);
                
        // The colour is stored as CALCULATED, so on later draws it is still not SET_BY_USER and
        // the black default is applied again. A colour the user set is left alone.
        if (_progressBarColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            Color gc = new Color(0, 0, 0);   // black
            _progressBarColor.setValue(gc, AttributeSourceModeEnum.CALCULATED);
        }
        
        // Create task geometry
        for (Enumeration en = _rows.elements(); en.hasMoreElements();)
        {
            // obtain the row's geometry info
            RowGeometry rg = (RowGeometry)en.nextElement();            
            // Holders were stored per row, so the row index selects this row's holder for each
            // segment below.
            int rowIndex = rg.getRowIndex();                    
            Vector tasks = rg.getTasks();
            for (Enumeration en1 = tasks.elements(); en1.hasMoreElements();)
            {
                Task t = (Task)en1.nextElement();
                String taskId = t.getTaskID();
                Vector taskSegs = t.getSegments();
                for (Enumeration en2 = taskSegs.elements(); en2.hasMoreElements();)
                {
                    // generate task segment geometry using t1 info
                    TaskSegment t1 = (TaskSegment)en2.nextElement();
                    int segmentIndex = t1.getSegmentIndex();
                    // Each row has its own holder for the segment, created in
                    // createTaskSegmentGeometry.
                    TaskSegmentGeometry tg = t1.findGeometry(rowIndex);
                    
                    // Milestones are drawn at the segment start; TaskSegment already made their
                    // end equal to the start.
                    if (t1.isMilestone())
                    {
                        // generate milestone at the start coordinate of the segment
                        double milestoneStart = t1.getStart();
                        // The task id serves as the milestone's label argument for the SVG
                        // template.
                        generateMilestone(t1, rowIndex, milestoneStart, taskId);
                        continue;
                    }

                    // generate task bar
                    IField bar = null;
                    String svgString = null;
                    
                    String imageMapString = t1.getImageMapString();
                    // The image map string is attached to both the task bar node and the progress
                    // bar node.
                    boolean hasImageMap = imageMapString != null && imageMapString.length() > 0;                    
                    double start = t1.getStart();
                    double end = t1.getEnd();

                    // The SVG string for the bar is produced between startTaskBar and endTaskBar,
                    // so tags resolve to this bar. generateBar supplies the bar's extents and
                    // colour in between.
                    if (_svgParser.isUsingSVG())
                        _svgParser.startTaskBar(rowIndex, segmentIndex, taskId, (float)start, (float)end);
                    
                    // generateBar reads the cell with the visibility check on.
                    bar = generateBar(t1, rowIndex, start, end, false);

                    if (_svgParser.isUsingSVG())
                    {
                        svgString = _svgParser.getSVGObjectString("taskBar", -1, -1);
                        
                        _svgParser.endTaskBar();
                        
                        tg.getTaskBar().getSceneNodeAttributes().setSVGFormat(svgString);
                    }
                    
                    if (hasImageMap)                    
                        tg.getTaskBar().getSceneNodeAttributes().setImageMapArea(imageMapString);                        
                                                                                                      
                    // The field replaces whatever the node held, so the node always shows the
                    // latest bar.
                    tg.getTaskBar().setField(bar);

                    // check to see if it has progress
                    if (t1.hasProgress())
                    {
                        // generate progress bar
                        double percentCompleted = 0.01 * t1.getProgress();

                        double progressStart = start; // The progress bar starts where the task bar starts
                        // Example: a task from 10 to 30 with progress 50 gives a progress bar from
                        // 10 to 20.
                        double progressEnd = progressStart + (end - start) * percentCompleted; // proportional to progress completed
                        
                        // Without this, a shaped progress bar starts exactly at the task bar
                        // start. The nudges move its start, and an end at the task end, off the
                        // task bar's end faces.
                        if ((getProgressStyle() != GanttChartStyleEnum.RECTANGLE) && (getTaskStyle() != GanttChartStyleEnum.RECTANGLE)) // If not using rectangle style - adjust the start/end coordinates
                        {
                            progressStart = adjustProgressStart(start, progressStart); // Adjust the progress start coordinate
                            progressEnd = adjustProgressEnd(end, progressEnd) ; // Adjust the progress end coordinate
                        }
                                                
                        IField progressBar = null;
                        
                        if (_svgParser.isUsingSVG())
                            _svgParser.startProgressBar(rowIndex, segmentIndex, taskId, (float)t1.getProgress());
                                                    
                        // Progress bars use the progress style and colours and the progress width
                        // and depth scales.
                        progressBar = generateBar(t1, rowIndex, progressStart, progressEnd, true);
                        
                        if (_svgParser.isUsingSVG())
                        {
                            svgString = _svgParser.getSVGObjectString("progressBar", -1, -1);
                            
                            _svgParser.endProgressBar();
                            
                            tg.getProgressBar().getSceneNodeAttributes().setSVGFormat(svgString);
                        }

                        
                        tg.getProgressBar().setField(progressBar);
                                                                        
                        if (hasImageMap)
                            tg.getProgressBar().getSceneNodeAttributes().setImageMapArea(imageMapString);                        
                    }
                }
            }
        }
        
        // All milestones of this pass are published at once, together with the pick map that maps
        // their cells to object ids.
        _milestoneGeometry.setField(_milestoneBuilder.getField());
        _milestonePickMap = _milestoneBuilder.getPickMap();
        // The builder is only valid during this pass.
        _milestoneBuilder = null;
        
        // Bar groups receive the inverse of the chart scale. When any scale is 0 the matrix is
        // left as constructed instead of dividing by zero. Example: scales 2, 4 and 1 give
        // diagonal entries 0.5, 0.25 and 1.
        Matrix4x4 inverseScaleMatrix = new Matrix4x4();
        Matrix4x4 currentMatrix = super._getMatrix().getMatrix();
        double xScale = currentMatrix.getXScale();
        double yScale = currentMatrix.getYScale();
        double zScale = currentMatrix.getZScale();

        boolean validScale = (xScale != 0.0) && (yScale != 0.0) && (zScale != 0.0);
        
        if (validScale)
        {
            inverseScaleMatrix.setValue(0, 0, 1.0 / xScale);
            inverseScaleMatrix.setValue(1, 1, 1.0 / yScale);
            inverseScaleMatrix.setValue(2, 2, 1.0 / zScale);
        }
        _taskBarMatrix.setMatrix(inverseScaleMatrix);
        _progressBarMatrix.setMatrix(inverseScaleMatrix);
    }
    
    /**
     * Row and segment stored per bar node for selection lookup.
     */
    private static class TaskSegmentIndexInfo
    {
        private int _rowIndex;
        private int _taskSegmentIndex;

        public TaskSegmentIndexInfo()
        {
        }
        
        public TaskSegmentIndexInfo(int rowIndex, int taskSegmentIndex)
        {
            _rowIndex = rowIndex;
            _taskSegmentIndex = taskSegmentIndex;
        }

        /**
         * @return Returns the rowIndex.
         */
        public int getRowIndex()
        {
            return _rowIndex;
        }

        /**
         * @return Returns the taskSegmentIndex.
         */
        public int getSegmentIndex()
        {
            return _taskSegmentIndex;
        }
        
    }

    /**
     * Each array is a permutation matrix, with a single 1 in every row and column, that reorders
     * coordinates for one axis order. XYZ uses the identity; an unrecognised order returns null.
     */
    private Matrix4x4 createAxisOrderTransform(AxisOrderEnum axisOrder)
    {
        Matrix4x4 axisTransform = null;
        
        double[] zxy = {
                0., 1., 0., 0.,
                0., 0., 1., 0.,
                1., 0., 0., 0.,
                0., 0., 0., 1. };
    
        double[] yzx = {
                0., 0., 1., 0.,
                1., 0., 0., 0.,
                0., 1., 0., 0.,
                0., 0., 0., 1. };
    
        double[] yxz = {
                0., 1., 0., 0.,
                1., 0., 0., 0.,
                0., 0., 1., 0.,
                0., 0., 0., 1. };
    
        double[] zyx = {
                0., 0., 1., 0.,
                0., 1., 0., 0.,
                1., 0., 0., 0.,
                0., 0., 0., 1. };
    
        double[] xzy = {
                1., 0., 0., 0.,
                0., 0., 1., 0.,
                0., 1., 0., 0.,
                0., 0., 0., 1. };
        
        if (axisOrder == AxisOrderEnum.XYZ)
        {
            axisTransform = Matrix4x4.createIdentity();
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
            axisTransform = new Matrix4x4(zxy);
        else if (axisOrder == AxisOrderEnum.YZX)
            axisTransform = new Matrix4x4(yzx);
        else if (axisOrder == AxisOrderEnum.YXZ)
            axisTransform = new Matrix4x4(yxz);
        else if (axisOrder == AxisOrderEnum.ZYX)
            axisTransform = new Matrix4x4(zyx);
        else if (axisOrder == AxisOrderEnum.XZY)
            axisTransform = new Matrix4x4(xzy);

        return axisTransform;    
    }

    private Matrix4x4 createScaleTransform()
    {
        Matrix4x4 aspect = super._getMatrix().getMatrix();

        double xScale = aspect.getXScale();
        double yScale = aspect.getYScale();
        double zScale = aspect.getZScale();
        
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
        
        double denominator = 0.0;
        // For each order the denominator is the larger scale of two of the three axes. Example:
        // XYZ with scales 2, 4 and 1 gives denominator 4 and factors 0.5, 1 and 0.25.
        if (axisOrder == AxisOrderEnum.XYZ || axisOrder == AxisOrderEnum.YXZ)
            denominator = xScale > yScale ? xScale : yScale;
        else if (axisOrder == AxisOrderEnum.ZXY || axisOrder == AxisOrderEnum.XZY)
        {
            denominator = xScale > zScale ? xScale : zScale;
        }
        else if (axisOrder == AxisOrderEnum.YZX || axisOrder == AxisOrderEnum.ZYX)
        {
            denominator = yScale > zScale ? yScale : zScale;
        }
        
        return Matrix4x4.createScale((xScale / denominator), (yScale / denominator), (zScale / denominator));
    }
    
    private Matrix4x4 createInverseScale(Matrix4x4 scaleMatrix)
    {
        // Undoes createScaleTransform: factors 0.5, 1 and 0.25 become 2, 1 and 4.
        return Matrix4x4.createScale(1.0 / scaleMatrix.getXScale(), 1.0 / scaleMatrix.getYScale(), 1.0 / scaleMatrix.getZScale());
    }

    private PointFloat3 getGlyphScale(ArrayPointFloat2 aspectRatios)
    {
        // The glyph scale is uniform. It takes the first entry of the cell's second pair, the
        // value generateBar halves as the bar width, and is then adjusted by the base class.
        float AR = (float)(double)(aspectRatios.getValue(1)).getValue(0);
        PointFloat3 glyphScale = new PointFloat3(AR, AR, AR);       
        super.adjustGlyphScale(glyphScale);

        return glyphScale;
    }

    /*
     * Returns half of the glyph size, scaled by the glyph scale, along the axis
     * selected by the current axis order.
     */
       
    private double getGlyphLabelAdjustment(ArrayPointFloat2 aspectRatios)
    {
        // Returns half the glyph size multiplied by the glyph scale, taking one component chosen
        // by the axis order.
        PointFloat3 sizeValue = new PointFloat3(this._glyphSize.getValue());
        
        PointFloat3 adjustedGlyphSize = sizeValue.scale(getGlyphScale(aspectRatios).divide(2.f));
         
        double adjustment = 0.0;
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

        // XYZ and ZYX use the second component, ZXY and XZY the third, YZX and YXZ the first.
        if (axisOrder == AxisOrderEnum.XYZ)
        {
             adjustment = adjustedGlyphSize.getValue(1);            
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
        {
            adjustment = adjustedGlyphSize.getValue(2);            
        }
        else if (axisOrder == AxisOrderEnum.YZX)
        {
            adjustment = adjustedGlyphSize.getValue(0);            
        }
        else if (axisOrder == AxisOrderEnum.YXZ)
        {
            adjustment = adjustedGlyphSize.getValue(0);            
        }
        else if (axisOrder == AxisOrderEnum.ZYX)
        {
            adjustment = adjustedGlyphSize.getValue(1);            
        }
        else if (axisOrder == AxisOrderEnum.XZY)
        {
            adjustment = adjustedGlyphSize.getValue(2);            
        }

        return adjustment;
    }

    /**
     * Pairs a task with the cell of the row it is drawn in and with whether an arrow is drawn at
     * that end of the line.
     */
    private static class GanttChartDependencyInfo {
        private ArrayPointFloat2 _cellInfo;

        private Task _task;

        private boolean _showArrow;

        private boolean _doesArrowPointTowardsTask;

        /**
         * Constructor.
         * <p>
         * If created with this constructor, the associated arrow points towards
         * the task. If this is not what you are looking for, then use the other
         * constructor for this class.
         * 
         * @param cellInfo
         *            The cellInfo
         * @param task
         *            The task
         * @param showArrow
         *            True if the arrow should be displayed
         */
        public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task,
                boolean showArrow) {
            // This constructor makes the arrow point towards the task.
            this(cellInfo, task, showArrow, true);
        }

        /**
         * A simple container class for things we need to share around within
         * the dependency generator.
         * 
         * @param cellInfo
         *            Cell information
         * @param task
         *            The Task
         * 
         * @param showArrow
         *            Whether arrow should be shown.
         * @param doesArrowPointTowardsTask
         *            whether the arrow points towards the task
         */
        public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task,
                boolean showArrow, boolean doesArrowPointTowardsTask) {
            _cellInfo = cellInfo;
            _task = task;
            _showArrow = showArrow;
            _doesArrowPointTowardsTask = doesArrowPointTowardsTask;
        }

        /**
         * @return The cell information
         */
        public ArrayPointFloat2 getCellInfo() {
            return _cellInfo;
        }

        /**
         * @return The Task
         */
        public Task getTask() {
            return _task;
        }

        /**
         * @return true if the arrow should be shown
         */
        public boolean showArrow() {
            return _showArrow;
        }

        /**
         * @return true if the arrow points towards the task
         */
        public boolean doesArrowPointTowardsTask() {
            return _doesArrowPointTowardsTask;
        }
    }

    /**
     * Generates the label geometry.
     * @param context The graphics context
     */
    private void generateLabels(Context context) {
        // Collects one label per segment that has a non-empty label string and places it at the
        // segment end in data space. The points are transformed by the combined scale and
        // axis-order matrix and laid out with the label attributes under the unscale matrix. The
        // result goes on the shared label node, with a pick map keyed by object id.
        ArrayInt shapeIds = new ArrayInt(new Dimensions(0));
        ArrayInt rowIndeces = new ArrayInt(new Dimensions(0));
        ArrayString labelStrs = new ArrayString(new Dimensions(0));
        ArrayPointFloat3 pnts = new ArrayPointFloat3(new Dimensions(0));

        // Span of the project, used below for the leader directions.
        double span = _projectEndCoordinate - _projectStartCoordinate;

        // Generate array of label positions
        for (Enumeration rowsEnum = _rows.elements(); rowsEnum
                .hasMoreElements();) {
            RowGeometry row = (RowGeometry) rowsEnum.nextElement();
            int rowIndex = row.getRowIndex();
            // The position is read without the visibility check; the leader loop below reads the
            // cell with it.
            ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, false);

            // The row's two non-time coordinates as read from the cell; the time coordinate
            // becomes the middle component of each point.
            double yv = cellInfo.getValue(0).getValue(0);
            double y = cellInfo.getValue(0).getValue(1);

            // Add the label position for each task segment
            for (Enumeration taskEnum = row.getTasks().elements(); taskEnum
                    .hasMoreElements();) {
                Task task = (Task) taskEnum.nextElement();
                for (Enumeration stEnum = task.getSegments().elements(); stEnum
                        .hasMoreElements();) {
                    TaskSegment taskSegment = (TaskSegment) stEnum
                            .nextElement();
                    int shapeId = taskSegment.getSegmentIndex();
                    String labelStr = taskSegment.getLabelString();
                    // Labels sit at the segment end.
                    double x = taskSegment.getEnd();

                    if (taskSegment.isMilestone()) {
                        // Milestone labels move past the glyph by half its scaled size, so they
                        // clear it.
                        x += this.getGlyphLabelAdjustment(cellInfo);
                    }

                    // Segments with a null or empty label add no entry, so label indices no longer
                    // follow segment order; rowIndeces keeps the row for each kept label.
                    boolean emptyStr = (labelStr == null || labelStr.length() == 0);
                    if (!emptyStr) {
                        // The object id ties the label to its row and segment for picking.
                        shapeIds.pushBack(getObjectId(rowIndex, shapeId));
                        labelStrs.pushBack(labelStr);
                        pnts.pushBack(new PointFloat3((float) yv, (float) x,
                                (float) y));
                        rowIndeces.pushBack(rowIndex); // mapping from point idx
                                                       // to row;
                    }
                }
            }
        }
        int numLabels = labelStrs.getNumValues();

        TextLayout layout = new TextLayout();
        DataTagEnum dataTag = DataTagEnum.SIMPLE_TEXT;
        // A single label with formatting tags switches the whole layout to FORMATTED_TEXT.
        for (int i = 0; i < numLabels; i++) {
            String text = labelStrs.getValue(i);
            FormattedTextParser ftp = new FormattedTextParser(text);
            if (ftp.containsTags()) {
                dataTag = DataTagEnum.FORMATTED_TEXT;
                break;
            }
        }

        AxisOrderEnum axOrder = (AxisOrderEnum) super._getAxisOrder().getValue();
        Matrix4x4 mtxAxOrder = createAxisOrderTransform(axOrder);
        Matrix4x4 mtxScale = createScaleTransform();
        Matrix4x4 mtxUnscale = createInverseScale(mtxScale);
        // The combined matrix applies the axis order and the normalised scale to label points and
        // leader directions. The layout later runs under the inverse scale.
        Matrix4x4 mtxCombo = mtxScale.multiply(mtxAxOrder);

        for (int i = 0; i < numLabels; i++) {
            PointFloat3 pt = pnts.getValue(i);
            // Points are transformed in place before being handed to the layout.
            mtxCombo.transform(pt, pt);
            layout.addText(shapeIds.getValue(i), pt, labelStrs.getValue(i));
        }
        layout.setTextMode((TextModeEnum) _labelGeometryAttributes
                .getTextMode().getValue());
        layout.setTextDataTag(dataTag);
        layout.setLeaderStyle(2);

        layout.setLabelFiltering((LabelFilteringEnum) _labelFiltering.getValue());
        // builder flags for the requested label geometry parts
        int labelFlags = 1;
        // Each option sets both the layout flag and a builder flag: 4 for backgrounds, 2 for
        // borders and 8 for leaders, on top of the base flag 1.
        if (_labelProperties.getShowLabelBackgrounds()) {
            layout.setBackground(true);
            labelFlags |= 4;
        }
        if (_labelProperties.getShowLabelBorders()) {
            layout.setBorder(true);
            labelFlags |= 2;
        }

        // factor in the size of the project to slightly shift labels
        // so that they do not touch task glyph;
        // note that labels are still oriented along the Y axis
        PointFloat3 defaultLabelOffset = _labelProperties.getLabelOffset();
        // The first offset component grows by 2 percent of the project span. Example: span 200 and
        // an offset of 0.5 give 4.5.
        defaultLabelOffset.setValue(0, defaultLabelOffset.getValue(0)
                + (float) ((_projectEndCoordinate - _projectStartCoordinate) * 0.02));

        ArrayPointFloat3 leaderVectors = new ArrayPointFloat3(new Dimensions(
                numLabels));
        if (_labelProperties.getShowLabelLeaders()) {
            labelFlags |= 8;
        }
        // Each label gets its own leader vector, scaled by the bar size of its row.
        for (int i = 0; i < numLabels; i++) {
            int rowIndex = rowIndeces.getValue(i);
            // Unlike the label positions, the cell is read here with the visibility check on.
            ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, true);
            // factor in the bar width to place label offset per label
            double width1 = cellInfo.getValue(1).getValue(0) / 2.;
            double depth1 = cellInfo.getValue(1).getValue(1) / 2.;
            // rescale now
            double adjustedOffsetAxis0 = defaultLabelOffset.getValue(0) * width1;
            double adjustedOffsetAxis1 = defaultLabelOffset.getValue(1) * span;
            double adjustedOffsetAxis2 = defaultLabelOffset.getValue(2) * depth1;

            // Example: offset (4.5, 0, 0), a row width of 0.8 and a span of 200 give a leader of
            // (0, 1.8, 0) before the transform.
            PointFloat3 leaderDir = new PointFloat3((float) adjustedOffsetAxis1,
                    (float) adjustedOffsetAxis0, (float) adjustedOffsetAxis2);
            mtxCombo.transform(leaderDir, leaderDir);
            leaderVectors.setValue(i, leaderDir);
        }
        layout.setLeaderDirection(leaderVectors, false);

        // All font settings are copied from the attributes on the label node.
        TextAndFontAttributes taFontAttributes = _labelGeometryAttributes;
        layout.setFontFamily(taFontAttributes.getFontFamily().getValue());
        layout.setFontSize(taFontAttributes.getFontSize().getValue().doubleValue());
        layout.setFontStyle((FontStyleEnum) taFontAttributes.getFontStyle()
                .getValue());
        layout.setFontWeight((FontWeightEnum) taFontAttributes.getFontWeight()
                .getValue());

        layout.setTextAutoFlip(taFontAttributes.getTextAutoFlip().getValue());
        layout.setTextBaselineVector(taFontAttributes.getTextBaselineVector()
                .getValue());
        layout
                .setTextHorizontalAlignment((TextHorizontalAlignmentEnum) taFontAttributes
                        .getTextHorizontalAlignment().getValue());
        layout
                .setTextJustification((TextJustificationEnum) taFontAttributes
                        .getTextJustification().getValue());
        layout.setTextMode((TextModeEnum) taFontAttributes.getTextMode()
                .getValue());
        layout
                .setBillboardTextSizeMode((BillboardTextSizeModeEnum) taFontAttributes
                        .getBillboardTextSizeMode().getValue());
        layout.setTextRotation(taFontAttributes.getTextRotation().getValue()
                .doubleValue());
        layout.setTextScale(taFontAttributes.getTextScale().getValue()
                .doubleValue());
        layout.setTextUpVector(taFontAttributes.getTextUpVector().getValue());
        layout
                .setTextVerticalAlignment((TextVerticalAlignmentEnum) taFontAttributes
                        .getTextVerticalAlignment().getValue());

        // These three orders swap an odd number of axes, which mirrors the scene, so the layout is
        // told to reflect.
        boolean doReflection = axOrder == AxisOrderEnum.YXZ
                || axOrder == AxisOrderEnum.XZY || axOrder == AxisOrderEnum.ZYX;

        // Layout runs under the inverse scale, matching _labelMatrix set below; the push is
        // balanced by the pop after layout.
        context.pushMatrix(mtxUnscale);

        // Do the layout
        layout.layoutOnPoints(context, new Matrix4x4(super._getMatrix().getMatrix()), doReflection,
                false,
                _labelFiltering.getValue() != LabelFilteringEnum.NONE);

        context.popMatrix();

        // A null builder leaves the label node empty and the pick map null, as drawComponent
        // cleared them.
        ShapeBuilder sb = layout.getBuilder(labelFlags, null, false);
        if (sb != null) {
            _labelGeometry.setField(sb.getField());
            _labelMatrix.setMatrix(mtxUnscale);
            _labelPickMap = sb.getPickMap();
        }

    }

    /**
     * Given the top of the arrow and the bottom point of it, this method will
     * return the NSEW (UVW) points back (but still in UVW coords). The height
     * and width dim of the arrow is provided in UVW.
     * 
     * @param t
     *            end of the task
     * @param u
     *            end of the arrow
     * @param arrowDimensions
     *            dimensions of arrow
     * @return The vertices defining the arrow.
     */
    private ArrayPointFloat3 buildArrow(PointFloat3 t, PointFloat3 u,
            PointFloat2 arrowDimensions) {
        ArrayPointFloat3 result = new ArrayPointFloat3(new Dimensions(0));
        // Starts a new point list holding just this arrow.
        buildArrow(t, u, arrowDimensions, result);
        return result;
    }

    /**
     * Appends an arrow to arrowPts
     * 
     * @param t
     *            end of the task
     * @param u
     *            end of the arrow
     * @param arrowDimensions
     *            dimensions of arrow
     * @param arrowPts
     *            The points defining the arrow.
     * @return the location where top of arrow meets the task;
     *   [in case it needs to be re-used later]
     */
    private PointFloat3 buildArrow(PointFloat3 t, PointFloat3 u,
            PointFloat2 arrowDimensions, ArrayPointFloat3 arrowPts) {

        // Build vector from u to t in 2D
        PointFloat3 uuv = new PointFloat3(t).subtract(u);
        // This vector is perpendicular in the first two components and has its third zeroed, so
        // the arrow head lies in that plane of data space.
        PointFloat3 vuv = new PointFloat3(uuv.getValue(1), -uuv.getValue(0),
                0.0f);

        // normalize and scale appropriately
        uuv.normalize();
        vuv.normalize();

        // Example, ignoring adjustVectorScale: t=(0,5,0), u=(0,0,0) and dimensions (1,2) give the
        // tip d=(0,0,0), base corners b=(1,2,0) and c=(-1,2,0), and e=(0,1,0).
        PointFloat3 arrowTopDim = uuv.multiply(arrowDimensions.getValue(1));
        PointFloat3 arrowWidth = vuv.multiply(arrowDimensions.getValue(0));
        // Adjust the arrow vectors to the chart's scale.
        super.adjustVectorScale(arrowTopDim);
        super.adjustVectorScale(arrowWidth);

        // A point that is arrowWidth away from top of the arrow
        PointFloat3 b = new PointFloat3(u).add(arrowTopDim).add(arrowWidth);
        PointFloat3 c = new PointFloat3(u).add(arrowTopDim).subtract(
                arrowWidth);
        PointFloat3 arrowMidPoint = arrowTopDim.divide(2.0f);
        PointFloat3 d = new PointFloat3(u);
        PointFloat3 e = new PointFloat3(u).add(arrowMidPoint);

        // Add points that create the arrow to the final-
        arrowPts.pushBack(e);
        arrowPts.pushBack(b);
        arrowPts.pushBack(d);
        arrowPts.pushBack(c);
        arrowPts.pushBack(e);
        return d; // the "base" point will be needed for the dep-line, so
                  // return it also
    }

    /**
     * Return the milestone dimension to be factored in to relocate the stem
     * 
     * @param depInfo
     *            the dependency in question
     * @param isStart
     *            If this is the start or end of a task
     * @return The milestone adjustment to be factored in
     */
    private double getMilestoneOffset(GanttChartDependencyInfo depInfo,
            boolean isStart) {
        // Start uses the task's first stored segment and finish its last. Tasks built from an id
        // column had their segments sorted by start; tasks built per row have one segment.
        double msOffset = 0.0;
        Task task = depInfo.getTask();

        Vector segments = task.getSegments();
        TaskSegment ts = isStart ? (TaskSegment) segments.firstElement()
                : (TaskSegment) segments.lastElement();
        if (ts.isMilestone()) {
            msOffset = getGlyphLabelAdjustment(depInfo.getCellInfo());
        }
        return msOffset;
    }

    /**
     * Generates the geometry for Predecessor to Successor dependencies
     * <p>
     * Note that this code is used when the predecessor and successor
     * dependencies are both start or both finish.
     * @param predecessor The predecessor
     * @param successor The successor
     * @param isStart Whether predecessor and successor are both start (if false
     *   both are finish)
     *   @return The vertices defining the dependency lines
     */
    private ArrayPointFloat3 generatePredecessorToSuccessor(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor, boolean isStart) {
        // Both ends leave their tasks on the same side, both starts or both finishes. The line
        // runs out past each end, along a leg beside the predecessor row and back in.
        ArrayPointFloat2 predListCellInfo = predecessor.getCellInfo();
        ArrayPointFloat2 succListCellInfo = successor.getCellInfo();

        // Arrow dimensions come from the height of the two rows
        // NB // We normalize the height of the arrow to the Y UV axis.
        double predRowHeight = predListCellInfo.getValue(1).getValue(0);
        double succRowHeight = succListCellInfo.getValue(1).getValue(0);
        // The arrow size comes from the rows' width entries. Two rows of width 0.8 give an arrow
        // 0.32 long and 0.16 wide.
        double arrowHeight = (predRowHeight + succRowHeight) / 5.0;

        // only height is applicable for arrow size
        PointFloat2 arrowDimensions = new PointFloat2(
                (float) (arrowHeight / 2.0f), (float) arrowHeight);

        // arrows are stretched in the direction of Y axis
        double adjustedArrowHeight = super.adjustYScale(arrowHeight);

        // Distance of the first and last bend from the task ends;
        // larger when an arrow is shown
        boolean pso = predecessor.showArrow();
        // Bends sit 1.5 arrow heights from the task end when that end has an arrow, and 0.5
        // otherwise, leaving room for the head.
        double uOffset = pso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;
        boolean sso = successor.showArrow();
        double vOffset = sso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;

        // Points where the dependency line leaves the predecessor and
        // reaches the successor.
        double left;
        double right;
        if (isStart) {
            double pStart = predecessor.getTask().getStart();
            double sStart = successor.getTask().getStart();

            // Start ends move earlier by half a milestone glyph and finish ends move later, so
            // lines meet the glyph edge.
            left = pStart - getMilestoneOffset(predecessor, true);
            right = sStart - getMilestoneOffset(successor, true);
        } else {
            double pEnd = predecessor.getTask().getEnd();
            double sEnd = successor.getTask().getEnd();

            left = pEnd + getMilestoneOffset(predecessor, false);
            right = sEnd + getMilestoneOffset(successor, false);
        }
        // When both ends coincide, use the larger offset for both
        if (Common.isEqual(left, right)) {
            // Equal end coordinates make both bends use the larger offset, so the two bends line
            // up.
            if (uOffset > vOffset) {
                vOffset = uOffset;
            } else {
                uOffset = vOffset;
            }
        }

        // Positions of start/end of rows (in VW)
        double v1 = predListCellInfo.getValue(0).getValue(0);
        double v2 = predListCellInfo.getValue(0).getValue(1);
        double v3 = succListCellInfo.getValue(0).getValue(0);
        double v4 = succListCellInfo.getValue(0).getValue(1);

        // Column widths (in V)
        double pw = super.adjustXScale(predListCellInfo.getValue(1).getValue(0));
        double sw = super.adjustXScale(succListCellInfo.getValue(1).getValue(0));

        // Position of the connecting vertical leg, beside the predecessor row
        // towards the successor row.
        double vMid = v3 - v1 > 0.0 ? v1 + pw * 0.75 : v1 - pw * 0.75;

        // Add adjustment for list widths
        if (v3 > v1) {
            // In both orderings the attach points move 0.375 of a row width toward the other row.
            // Example: rows at 0 and 2 with width 0.8 give 0.3 and 1.7. When the rows coincide and
            // the ends match, they are split apart instead.
            v3 = v3 - sw * 0.375;
            v1 = v1 + pw * 0.375;
        } else if (v3 < v1 || Common.isEqual(left, right)) {
            // If a task depends on itself, the arrow tends to occlude the task;
            // we shift it outwards.
            v3 = v3 + sw * 0.375;
            v1 = v1 - pw * 0.375;
        }

        // calculate "u" positions (in W)
        PointFloat3 predStart = new PointFloat3((float) v1, (float) left,
                (float) v2);
        PointFloat3 succEnd = new PointFloat3((float) v3, (float) right,
                (float) v4);
        PointFloat3 predExtended;
        PointFloat3 predEnd;
        PointFloat3 succStart;
        PointFloat3 succExtended;

        // Start dependencies bend toward smaller coordinates and finish dependencies toward larger
        // ones.
        if (isStart) {
            predEnd = new PointFloat3((float) v1, (float) (left - uOffset),
                    (float) v2);
            predExtended = new PointFloat3((float) vMid,
                    (float) (left - uOffset), (float) v2);
            succStart = new PointFloat3((float) vMid, (float) (right - vOffset),
                    (float) v4);
            succExtended = new PointFloat3((float) v3,
                    (float) (right - vOffset), (float) v4);

        } else {

            predEnd = new PointFloat3((float) v1, (float) (left + uOffset),
                    (float) v2);
            predExtended = new PointFloat3((float) vMid,
                    (float) (left + uOffset), (float) v2);
            succStart = new PointFloat3((float) vMid, (float) (right + vOffset),
                    (float) v4);
            succExtended = new PointFloat3((float) v3,
                    (float) (right + vOffset), (float) v4);

        }

        ArrayPointFloat3 result;

        // Now.... the actual points. Start with arrow and dep start point
        // "predecessor"
        if (predecessor.showArrow()) {
            // With the arguments generateDependencyLines passes, start-to-start and
            // finish-to-finish lines never have an arrow at the predecessor.
            result = buildArrow(predEnd, predStart, arrowDimensions);
        } else {
            result = new ArrayPointFloat3(new Dimensions(0));
            result.pushBack(predStart); // double-bookkeeping
        }

        // message parser if it exists.
        if (this._svgParser.isUsingSVG()) {
            // SVG start and finish are recorded as projected window coordinates while the path is
            // built.
            _svgParser.setDependencyStart(predStart);
            _svgParser.addDepVertex(predStart);
        }

        // And continue with the other points.
        result.pushBack(predEnd);

        if (this._svgParser.isUsingSVG()) {
            _svgParser.addDepVertex(predEnd);
        }

        if (!Common.isEqual(left, right)) {
            // This test can fail if both ends depend on the same
            // task and there is only one task. In this case, we
            // draw no move-to-right-list segment; the line is self
            // referential.
            result.pushBack(predExtended);
            // These two points form the leg beside the predecessor row that crosses between the
            // rows.
            result.pushBack(succStart);
            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(predExtended);
                _svgParser.addDepVertex(succStart);
            }

        }
        result.pushBack(succExtended);

        if (this._svgParser.isUsingSVG()) {
            _svgParser.addDepVertex(succExtended);
        }

        // The arrow outline is appended instead of the bare end point and returns to its own mid
        // point.
        if (successor.showArrow()) {
            buildArrow(succExtended, succEnd, arrowDimensions, result);
        } else {
            // Without an arrow the strip simply ends at the successor end.
            result.pushBack(succEnd);
        }

        // message parser if it exists.
        if (this._svgParser.isUsingSVG()) {
            _svgParser.setDependencyFinish(succEnd);
            _svgParser.addDepVertex(succEnd);
        }

        return result;
    }

    /**
     * Generates the geometry for a finish to start dependency
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices describing the dependency lines
     */
    private ArrayPointFloat3 generateFinishToStart(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        // Runs from the predecessor end to the successor start. When the successor starts later
        // the line is S-shaped; otherwise it loops out past the predecessor end, along a leg
        // beside its row and back to before the successor start.
        ArrayPointFloat2 predListCellInfo = predecessor.getCellInfo();
        ArrayPointFloat2 succListCellInfo = successor.getCellInfo();

        // Arrow dimensions come from the height of the two rows
        // NB // We normalize the height of the arrow to the Y UV axis.
        double predRowHeight = predListCellInfo.getValue(1).getValue(0);
        double succRowHeight = succListCellInfo.getValue(1).getValue(0);
        double arrowHeight = (predRowHeight + succRowHeight) / 5.0;

        // only height is applicable for arrow size
        PointFloat2 arrowDimensions = new PointFloat2(
                (float) (arrowHeight / 2.0f), (float) arrowHeight);

        // arrows are stretched in the direction of Y axis
        double adjustedArrowHeight = super.adjustYScale(arrowHeight);

        // Distance of the first and last bend from the task ends;
        // larger when an arrow is shown
        boolean pso = predecessor.showArrow();
        double uOffset = pso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;
        boolean sso = successor.showArrow();
        double vOffset = sso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;

        // task end, task v location.
        double left = predecessor.getTask().getEnd();

        // Row positions come from the first cell pair; they become the first and third point
        // components.
        double v1 = predListCellInfo.getValue(0).getValue(0);
        double v2 = predListCellInfo.getValue(0).getValue(1);

        // task start, task v location
        double right = successor.getTask().getStart();

        double v3 = succListCellInfo.getValue(0).getValue(0);
        double v4 = succListCellInfo.getValue(0).getValue(1);

        double pw = super.adjustXScale(predListCellInfo.getValue(1).getValue(0));
        double sw = super.adjustXScale(succListCellInfo.getValue(1).getValue(0));

        // Position of the connecting vertical leg, beside the predecessor row
        // towards the successor row.
        double vMid = v3 - v1 > 0.0 ? v1 + pw * 0.75 : v1 - pw * 0.75;

        // Add adjustment for list widths
        if (v3 > v1) {
            // Unlike the same-side case, equal row positions leave the attach points unchanged.
            v3 = v3 - sw * 0.375;
            v1 = v1 + pw * 0.375;
        } else if (v3 < v1) {
            v3 = v3 + sw * 0.375;
            v1 = v1 - pw * 0.375;
        }

        // If we have milestones, we should factor
        // in the (scaled) glyph size for our predecessor or successor.
        left = left + getMilestoneOffset(predecessor, false);
        // The milestone offsets widen the gap: the predecessor end moves later and the successor
        // start earlier.
        right = right - getMilestoneOffset(successor, true);

        // calculate "U" locations.
        PointFloat3 predStart = new PointFloat3((float) v1, (float) left,
                (float) v2);
        PointFloat3 succEnd = new PointFloat3((float) v3, (float) right,
                (float) v4);

        // our vertex list that we return.
        ArrayPointFloat3 result;

        // If we start above the finish; we require only an "S" shaped line.
        if (left < right) {
            // The crossing leg lies halfway between the two ends; ends at 10 and 14 put it at 12.
            double uStart = (left + right) / 2.0;
            PointFloat3 pred = new PointFloat3((float) v1, (float) uStart,
                    (float) v2);
            // First, the points for the arrow + dep start point.
            // "Predecessor"
            if (predecessor.showArrow()) {
                // U points positive
                result = buildArrow(pred, predStart, arrowDimensions);
            } else {
                // U points straight across
                result = new ArrayPointFloat3(new Dimensions(0));
                result.pushBack(predStart); // double-bookkeeping
            }

            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyStart(predStart);
                _svgParser.addDepVertex(predStart);
            }

            // Move from task to halfway.
            result.pushBack(pred);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(pred);
            }

            // Move from halfway point to across from final task (in W)
            PointFloat3 moveTwo = new PointFloat3(pred);
            // Keeps the halfway coordinate and moves across to the successor row position.
            moveTwo.setValue(0, (float) v3);
            result.pushBack(moveTwo);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(moveTwo);
            }

            // Move down to final task (in W)
            if (successor.showArrow()) {
                // moveTwo is now the top of the arrow
                // U points negative
                buildArrow(moveTwo, succEnd, arrowDimensions, result);
            } else {
                // The strip ends at the successor start when no arrow is drawn.
                result.pushBack(succEnd);
            }

            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyFinish(succEnd);
                _svgParser.addDepVertex(succEnd);
            }

        } else {
            // We start below our finish; we require a U-like shaped line

            // Move from predecessor task end + right one
            PointFloat3 first = new PointFloat3(predStart);
            // The first bend lies uOffset past the predecessor end.
            first.setValue(1, (float) (first.getValue(1) + uOffset));

            // First, the points for the arrow + dep start point.
            // "Predecessor"
            if (predecessor.showArrow()) {
                // An arrow at this end appears only for start-to-finish, where the real successor
                // is passed in as predecessor, so the arrow marks the successor.
                result = buildArrow(first, predStart, arrowDimensions);
            } else {
                result = new ArrayPointFloat3(new Dimensions(0));
                result.pushBack(predStart); // double entry
            }

            if (this._svgParser.isUsingSVG()) {
                // Points are in UV order
                _svgParser.setDependencyStart(predStart);
                _svgParser.addDepVertex(predStart);
            }

            // Move from predecessor task to one up above its end
            // appropriately offset in U
            result.pushBack(first);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(first);
            }

            // Move to left over predecessor
            PointFloat3 moveToOne;
            moveToOne = new PointFloat3(first);
            // Moves over to the leg position beside the predecessor row.
            moveToOne.setValue(0, (float) vMid);
            result.pushBack(moveToOne);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(moveToOne);
            }

            // drop through predecessor row and maj list line
            PointFloat3 beforeSuccAbove = new PointFloat3(moveToOne);
            // Runs along the leg to vOffset before the successor start.
            beforeSuccAbove.setValue(1, (float) (right - vOffset));
            result.pushBack(beforeSuccAbove);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(beforeSuccAbove);
            }

            // Move over successor task
            PointFloat3 justBeforeSucc = new PointFloat3(beforeSuccAbove);
            // Moves across to the successor row position, ready to enter the task.
            justBeforeSucc.setValue(0, (float) v3);
            result.pushBack(justBeforeSucc);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(justBeforeSucc);
            }

            // Move down to successor task
            if (successor.showArrow()) {
                buildArrow(justBeforeSucc, succEnd, arrowDimensions, result);
            } else {
                result.pushBack(succEnd);
            }

            // message parser if it exists.
            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyFinish(succEnd);
                _svgParser.addDepVertex(succEnd);
            }
        }
        return result;
    }

    /**
     * Generates the geometry for a start to start dependency
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices that describe the dependency lines
     */
    private ArrayPointFloat3 generateStartToStart(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        // Start-to-start and finish-to-finish share one generator and differ only in the isStart
        // flag.
        return generatePredecessorToSuccessor(predecessor, successor, true);
    }

    /**
     * Generates the geometry for a finish to finish
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices defining the dependency lines
     */
    private ArrayPointFloat3 generateFinishToFinish(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        return generatePredecessorToSuccessor(predecessor, successor, false);
    }

    /**
     * Generates the geometry for a start to finish
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices defining the dependency
     */
    private ArrayPointFloat3 generateStartToFinish(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        // The SVG template gets start and finish swapped.
        if (this._svgParser.isUsingSVG()) {
            // Start-to-finish reuses finish-to-start with the roles swapped. The flag makes the
            // SVG interpreter store start and finish swapped and emit the path in reverse, so the
            // template still sees the predecessor end first.
            _svgParser.setDependencyFlipStartFinish(true);
        }
        // Generate finish to start and flip our start and finish legs
        return generateFinishToStart(successor, predecessor);
    }

	/**
	 * For each dependency, draws one line per pairing of predecessor row and successor row. It
	 * fills the nodes reserved by createDependencyGeometry in the same nested order.
	 */
	private void generateDependencyLines()
	{
		Vector dependencies = _dependencyTable.getDependencies();
		boolean showArrows = this.getShowArrows();
		
		
		for (Enumeration e = dependencies.elements(); e.hasMoreElements(); )
		{
			Dependency dependency = (Dependency)e.nextElement();
			int dependencyRowIndex = dependency.getDependencyRowIndex();
			DependencyGeometry dependencyGeometry = findDependencyGeometry(dependencyRowIndex);
			// A dependency without reserved nodes is skipped.
			if (dependencyGeometry == null)
				continue;
			GanttChartTaskDependencyTypeEnum dependencyType = dependency.getDependencyType();

			Task predecessor = dependency.getPredecessor();
			Task successor = dependency.getSuccessor();

			// Rows were recorded on the tasks during the update; a task shown in no row produces
			// no lines.
			Vector predecessorRows = predecessor.getRows();
			Vector successorRows = successor.getRows();
			int lineIndex = 0;

			// Nodes are taken in order as lines are produced; their count was fixed from the row
			// counts at update time.
			Enumeration sceneNodeEnumeration = dependencyGeometry.getDependencies().elements();

			for(Enumeration predecessorEnumeration = predecessorRows.elements(); predecessorEnumeration.hasMoreElements();)
			{
				int predecessorRowIndex = ((Integer)predecessorEnumeration.nextElement()).intValue();

				ArrayPointFloat2 predecessorCellInfo = getCellInfo(predecessorRowIndex, false);
				
				for (Enumeration successorEnumeration = successorRows.elements(); successorEnumeration.hasMoreElements();)
				{
					ArrayPointFloat3 geometrySet = null;

					int successorRowIndex = ((Integer)successorEnumeration.nextElement()).intValue();
					ArrayPointFloat2 successorCellInfo = getCellInfo(successorRowIndex, false);
					// The predecessor end never shows an arrow; the successor end shows one when
					// showArrows is set.
					GanttChartDependencyInfo predecessorInfo = new GanttChartDependencyInfo(predecessorCellInfo,
																							predecessor,
																							false);
					GanttChartDependencyInfo successorInfo = new GanttChartDependencyInfo(successorCellInfo,
																						  successor,
																						  showArrows);

					// Between startDependency and endDependency the generators record projected
					// vertices and end points for this line.
					if(_svgParser.isUsingSVG())
						_svgParser.startDependency(dependencyRowIndex, predecessor.getTaskID(), successor.getTaskID(),
													predecessorRowIndex, successorRowIndex);

					if (dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_FINISH)
					{
						geometrySet = generateStartToFinish(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_START)
					{
						geometrySet = generateStartToStart(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH)
					{
						geometrySet = generateFinishToFinish(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_START)
					{
						geometrySet = generateFinishToStart(predecessorInfo, successorInfo);
					}

					if(geometrySet.getNumValues() > 0)
					{
						AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
						ShapeBuilder builder = new ShapeBuilder();

						// The axis order lets the builder place the data-space points on the
						// displayed axes.
						builder.setAxisOrder(axisOrder);
						builder.generateLineStrip(geometrySet);

						// A node is consumed only when points exist, which keeps node order in
						// step with the lines produced.
						GeometrySceneNode lineNode = (GeometrySceneNode)sceneNodeEnumeration.nextElement();

						lineNode.setField(builder.getField());

						// add the node to the hashtable so it's possible to lookup the dependencyRowIndex for a selected glyph
						_dependencyToIndex.put(lineNode, new Integer(dependencyRowIndex));

						String imagemapString = dependency.getImageMapString();
						boolean hasImageMap = (imagemapString != null && imagemapString.length() > 0);

						if(hasImageMap)
							lineNode.getSceneNodeAttributes().setImageMapArea(imagemapString);

						if(_svgParser.isUsingSVG())
						{
							// The SVG string is produced after the path, so the dependencyPath tag
							// resolves to this line.
							_svgParser.setDependencyType(dependencyType);
							_svgParser.generateDepPath();
							String depString = _svgParser.getSVGObjectString("dependency",-1,-1);
							lineNode.getSceneNodeAttributes().setSVGFormat(depString);
						}
					}

					if(_svgParser.isUsingSVG())
						_svgParser.endDependency();

					lineIndex++;
				}
			}
		}
	}


	// swap the X and Y axes of the axis order
	private void updateAxisOrder()
	{
		// Each order maps to the one with its first two letters swapped, for example XYZ to YXZ.
		// The result is written to the attribute returned by _getAxisOrder, which the generators
		// read.
		AxisOrderEnum newValue = this.getAxisOrder();

		if (newValue == AxisOrderEnum.XYZ)
			newValue = AxisOrderEnum.YXZ;
		else if (newValue == AxisOrderEnum.ZXY)
			newValue = AxisOrderEnum.ZYX;
		else if (newValue == AxisOrderEnum.YZX)
			newValue = AxisOrderEnum.XZY;
		else if (newValue == AxisOrderEnum.YXZ)
			newValue = AxisOrderEnum.XYZ;
		else if (newValue == AxisOrderEnum.ZYX)
			newValue = AxisOrderEnum.ZXY;
		else if (newValue == AxisOrderEnum.XZY)
			newValue = AxisOrderEnum.YZX;
		
		super._getAxisOrder().setValue(newValue);
	}


	/**
	 * Does nothing while invisible or after a failed update. Otherwise it regenerates bars,
	 * milestones and lines when flagged or after an aspect change, and lays out labels again when
	 * a label template exists and something that affects them changed.
	 */
	public synchronized void drawComponent(Context context)
	{
		if (!getVisible()) {
			return;
		}

		if (!_isValid)
			return;

		// hasTemplate is true only after the label template produced a parser during the last task
		// table build, so labels are drawn only for charts with a label template.
		boolean useSVGTemplate = _taskTable.getLabelTemplateAttributes().hasTemplate();
		boolean redrawComponent = false;
		boolean resetLabelLayout = false;

		// Runs first, so every generator and the SVG matrix see the swapped order.
		updateAxisOrder();

		boolean aspectRatioChanged = super.hasAspectRatioChanged();
		Matrix4x4 matrix = super._getMatrix().getMatrix();

		// A full redraw also lays out labels again, since their positions depend on the bars.
		if (_drawUpdateNeeded || aspectRatioChanged) {

			redrawComponent = true;

			if(useSVGTemplate)
				resetLabelLayout = true;
		}
		else {
			if(useSVGTemplate)
			{
				boolean labelsDirty = false;

				// Labels with a background or border are laid out again when the label node's
				// attributes changed.
				if(_labelProperties.getShowLabelBackgrounds() || _labelProperties.getShowLabelBorders())
					labelsDirty = _labelGeometry.getAttributeList().getDirtyFlag();

				// Billboard labels are also laid out again when the scale matrix moved beyond
				// epsilon.
				if(!labelsDirty)
					labelsDirty = (_labelGeometryAttributes.getTextMode().getValue() == TextModeEnum.BILLBOARD) &&
							!matrix.epsilonEquals(_oldMatrix);

				resetLabelLayout = labelsDirty;
			}
		}

		// Stored after the comparison, so the next draw compares against this frame's matrix.
		_oldMatrix = matrix;

		if(_svgParser.isUsingSVG())
		{
			try {
				AxisOrderEnum axis = (AxisOrderEnum)super._getAxisOrder().getValue();
				
				// getFullMatrix reads the camera from the context; performUpdateIfNeeded therefore
				// never calls this method with a null context while SVG is in use. Errors raised
				// here become code 12.
				_svgParser.initialize(context, matrix, axis);
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, e.getMessage());
			}
		}

		if (redrawComponent)
		{
			// The shared milestone node is emptied before generateTasks builds it again.
			_milestoneGeometry.setField(null);
			_milestonePickMap = null;

			generateTasks();
			generateDependencyLines();
		}

		if (resetLabelLayout)
		{
			_labelGeometry.setField(null);
			_labelPickMap = null;

			// performUpdateIfNeeded passes a null context, so labels are skipped there and their
			// node stays empty until a real draw.
			if (context != null)
				generateLabels(context);
		}

		// Dirty flags are cleared on every draw, so only changes after this frame trigger the next
		// label layout.
		_labelGeometry.getAttributeList().clearDirties();

		_milestoneBuilder = null;		
		// Cleared so a later pass starts with fresh geometry only when asked to.
		_drawUpdateNeeded = false;

		if(_svgParser.isUsingSVG())
		{
			// Chart and row extents use the mesh from the last simpleUpdate.
			_svgParser.setChartExtents();
			_svgParser.calculateRowExtents();

			try
			{
				String chartString = _svgParser.getSVGChartString();

				// The whole chart's SVG text is stored on this component's scene node attributes.
				this.getSceneNodeAttributes().setSVGFormat(chartString);
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, e.getMessage());
			}
		}
	}

	/**
	 * Only flags the geometry for the next drawComponent; the tables are not touched.
	 */
	private void redrawNeeded()
	{
		_drawUpdateNeeded = true;
	}

	private ArrayPointFloat2 getCellInfo(int rowIndex, boolean checkVisibility)
	{
		try {
			return super.getCellInfo(rowIndex, 0, checkVisibility);
		}
		catch (Error e) {
			// Cell lookup errors are reported against the project table when it is connected (code
			// 3), otherwise against the task table (code 1).
			int errorType = _inputField.isConnected() ? 3 : 1;

			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errorType, e.getMessage());
		}
	}

	// add a milestone glyph for the given task segment to the milestone builder
	private void generateMilestone(TaskSegment segment, int rowIndex, double xPos, String label)
	{
		// Adds one glyph point to the pass's milestone builder, tagged with the object id so picks
		// map back. It must run inside generateTasks while the builder exists.
		int segmentIndex = segment.getSegmentIndex();
		int objectID = getObjectId(rowIndex, segmentIndex);
		ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, false);
		double x = cellInfo.getValue(0).getValue(0);
		double y = cellInfo.getValue(0).getValue(1);
		PointFloat3 scale = getGlyphScale(cellInfo);
		String imageMapString = segment.getImageMapString();
		boolean validImageMap = (imageMapString != null && imageMapString.length() > 0);
		// Segments with task colour data override the colour through the builder; otherwise
		// milestoneColor on the node applies.
		boolean overrideColor = (segment.getTaskColor() != null);

		if(_svgParser.isUsingSVG())
		{
			_svgParser.startMilestone(rowIndex, segmentIndex, label, (float)xPos);

			Matrix4x4 matrix = super._getMatrix().getMatrix();
			AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

			_svgParser.setMilestonePos((float)x, (float)xPos, (float)y);

			Color milestoneColor;
			// For SVG the colour is resolved here, through the colour map when one is set, because
			// the template needs a concrete colour.
			if(overrideColor)
				milestoneColor = getColorValue(_milestoneColorMap, segment.getTaskColor(), segment.getTaskColorNull());
			else
				milestoneColor = _milestoneColor.getValue();

			_svgParser.setMilestoneColor(milestoneColor);		
			String milestoneString = _svgParser.getSVGObjectString("milestone", 0, segmentIndex);
			_svgParser.endMilestone();

			// The SVG text travels with the point, so each milestone carries its own fragment.
			_milestoneBuilder.setCurrentSVGFormat(true, milestoneString);
		}

		_milestoneBuilder.setObjectId(objectID);
		_milestoneBuilder.setCurrentGlyphScale(true, scale);

		_milestoneBuilder.setCurrentColor(overrideColor, segment.getTaskColor(), segment.getTaskColorNull());

		_milestoneBuilder.setCurrentImageMapArea(validImageMap, imageMapString);
		// Point components are row position, time coordinate and depth, the same data-space layout
		// used for bars.
		_milestoneBuilder.generatePoint((float)x, (float)xPos, (float)y);
	}

	/**
	 * Resolves the first value of the colour data to a Color, through the data map when the
	 * attribute has a source and directly otherwise. A null first entry yields null, and a set
	 * attribute whose source or map is missing yields white.
	 */
	private Color getColorValue(AttributeDataMap attr, Array colorData, NullMask colorNull) {
		Color result = new Color(255,255,255);

		if (attr.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource source = attr.getValue();

			if (source != null)
			{
				IDataMap map = source.getDataMap();

				if (map != null) {
					IDataMap.Result mapResult = map.mapValues(colorData, colorNull);
					NullMask nullMask = mapResult.getNullMask();
					Array colorDataMapped = mapResult.getArray();

					// Only index 0 is examined, because createSegment gives segment colour arrays
					// the single entry of their row.
					if (nullMask != null && nullMask.getNull(0))
						result = null;
					else
						result = new ArrayColor(colorDataMapped).getValue(0);
				}
			}
		}
		else
		{
			// there is no color map
			if (colorNull != null && colorNull.getNull(0))
				result = null;
			else
				result = new ArrayColor(colorData).getValue(0);
		}
		
		return result;
	}

	/**
	 * xPos and yPos are the start and end time coordinates. The bar is centred on the row position
	 * with half the cell width and depth; for progress bars these are scaled by the progress
	 * factors.
	 */
	private IField generateBar(TaskSegment segment, int barIndex, double xPos, double yPos, boolean drawingProgressBar) {

		// Unlike labels and milestones, bars read the cell with the visibility check on.
		ArrayPointFloat2 cellInfo = getCellInfo(barIndex, true);

		double x = cellInfo.getValue(0).getValue(0);
		double y = cellInfo.getValue(0).getValue(1);
		// Half sizes, because the builder takes extents on each side of the centre.
		double width = cellInfo.getValue(1).getValue(0) / 2.0;
		double depth = cellInfo.getValue(1).getValue(1) / 2.0;

		GanttChartStyleEnum barStyle;

		if (drawingProgressBar)
		{
			barStyle = getProgressStyle();
		}
		else
		{
			barStyle = getTaskStyle();
		}

		// scale the progress bar by the progress width and depth scales
		if (drawingProgressBar == true)
		{
			width *= getProgressWidthScale();
			depth *= getProgressDepthScale();
		}

		// get the color
		Array color;
		NullMask colorNull;

		if (drawingProgressBar) {
			color = segment.getProgressColor();
			colorNull = segment.getProgressColorNull();
		}
		else {
			color = segment.getTaskColor();
			colorNull = segment.getTaskColorNull();
		}

		AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
		// The flat builder is used when there is no bevel to draw: no bevel style, zero width, or
		// rectangle bars.
		boolean flatMode =
				(getBevelStyle() == BevelStyleEnum.NONE ||
				getBevelWidth() == 0.0 ||
				barStyle == GanttChartStyleEnum.RECTANGLE)
		;
		IBeveledShapes builder = BeveledShapesFactory.createBeveledShapesBuilder(flatMode);
		Matrix4x4 matrix = super._getMatrix().getMatrix();

		if(_svgParser.isUsingSVG())
		{
			// The SVG interpreter projects the bar's corners to window coordinates for the bar
			// tags.
			_svgParser.setBarExtents((float)x, (float)xPos, (float)yPos, (float)y, (float)width);

			// Segments without colour data use the group's default colour in SVG.
			if (color == null)
			{
				if(drawingProgressBar)
					_svgParser.setBarColor(_progressBarColor.getValue());
				else
					_svgParser.setBarColor(_taskBarColor.getValue());
			}
			else
			{
				if(drawingProgressBar)
					_svgParser.setBarColor(getColorValue(_progressColorMap, color, colorNull));
				else
					_svgParser.setBarColor(getColorValue(_taskColorMap, color, colorNull));
			}
		}

		// The chart scale matrix is given to the builder, which pairs with the inverse matrix set
		// on the bar groups in generateTasks.
		builder.setScaleMatrix(matrix);
		builder.setTesselations(getBevelQuality());
		builder.SetAxisOrder(axisOrder);
		builder.setBevelMode(BeveledShapes.BevelMode.ALL, true);
		builder.setBevelSmooth(getBevelStyle() != BevelStyleEnum.FLAT);		// flat bevels are generated with smooth = false
		// Both ends get the same width and depth, so the bar keeps a constant cross-section.
		builder.setDimensions(x, xPos, yPos, y, width, depth, width, depth);

		// Without colour data no colour is set in the field.
		if (color != null)
		{
			builder.setColor(color, colorNull);
		}

		if (getShowBorder())
		{
			builder.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
		}

		// no bevel when the bevel style is NONE
		double bevelWidth = (getBevelStyle() == BevelStyleEnum.NONE) ? 0.0 : getBevelWidth();

		// BOX bars are built as truncated pyramids; an unrecognised style leaves the builder
		// empty.
		if (barStyle == GanttChartStyleEnum.RECTANGLE)
		{
			builder.generateRectangle(null, bevelWidth, true, true);
		}
		else if (barStyle == GanttChartStyleEnum.BOX)
		{
			builder.generateTruncatedPyramid(bevelWidth, true, true);
		}
		else if (barStyle == GanttChartStyleEnum.CYLINDER)
		{
			builder.generateCylinder(bevelWidth, true, true);
		}

		return builder.getField();
	}


	private void createCurrencyFormat() {
		_currencyFormat = new CurrencyFormat();

		_currencyFormat.setParent(this);
	}

	/**
	 * Copies the currency format from the connected input axis map, whichever of the four map
	 * kinds it is. With no map, or another kind, the format keeps its previous settings.
	 */
	private void updateCurrencyFormat()
	{
		IAxisMap iAxisMap = null;
		AxisMapSourceProxy proxy = _taskTable.getInputValueAxisMap();
		
		if (proxy.isConnected()) {
			iAxisMap = proxy.getSource().getAxisMap();
		}

		if (iAxisMap instanceof ILinearAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if (iAxisMap instanceof IBinnedAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if(iAxisMap instanceof ILogAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if (iAxisMap instanceof IDiscreteAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
	}


	/**
	 * The inverse functions need _numSegments above zero. Segment indices are task table rows and
	 * so stay below _numSegments, which makes the id decode uniquely. Example: 10 segments, row 3
	 * and segment 4 give 34.
	 */
	private int getObjectId(int rowIndex, int segmentIndex)
	{
		return (rowIndex * _numSegments) + segmentIndex;
	}

	private int getRowIndexFromObjectId(int objectId)
	{
		// Inverse of getObjectId: 34 / 10 gives row 3 and 34 % 10 gives segment 4.
		return objectId / _numSegments;
	}

	private int getSegmentIndexFromObjectId(int objectId)
	{
		return objectId % _numSegments;
	}

	/**
	 * numDimensions carries the type bit flags, taskId is a segment index resolved to its owning
	 * task through _tasks, and objectId is a row index, or null for all rows.
	 */
	private ISelectionList _getTaskSelectionList(int numDimensions,
												 int taskId,
												 Integer objectId)
	{
		SelectionList selList = new SelectionList();
		// A segment shown in no row is missing from _tasks and raises code 10.
		Task task = (Task)_tasks.get(new Integer(taskId));

		if(task == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid segment index specified");

		Vector segments = task.getSegments();

		for(Enumeration e = segments.elements(); e.hasMoreElements();)
		{
			TaskSegment segment = (TaskSegment)e.nextElement();

			// Every segment of the task is added with the same flags and row restriction.
			appendTaskSegmentGeometryToSelectionList(segment, numDimensions, objectId, selList);
		}

		return selList;
	}

	private ISelectionList _getTaskSegmentSelectionList(int numDimensions,
														int segmentId,
														Integer objectId)
	{
		SelectionList selList = new SelectionList();
		// An unknown segment index raises code 10.
		TaskSegment taskSegment = (TaskSegment)_taskSegments.get(new Integer(segmentId));

		if(taskSegment == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid segment index specified");

		appendTaskSegmentGeometryToSelectionList(taskSegment, numDimensions, objectId, selList);

		return selList;
	}

    // selectionFlags bits: 1 = task bar / milestone, 2 = progress bar, 4 = label
    private void appendTaskSegmentGeometryToSelectionList(TaskSegment segment,
                                                          int selectionFlags,
                                                          Integer rowIndex,
                                                          ISelectionList list)
    {
        // With a null row, every row showing the segment contributes; otherwise only the given row
        // does, and a row that does not show the segment raises code 9.
        TaskSegmentGeometry geometry;
        if (rowIndex == null) {
            for (Enumeration e = segment.getGeometry().elements(); e.hasMoreElements(); ) {
                geometry = (TaskSegmentGeometry)e.nextElement();

                if ((_labelPickMap != null) && ((selectionFlags & 4) != 0)) {
                    _labelPickMap.selectObject(geometry.getObjectId(),_labelGeometry,list);
                }
                // A milestone requested with flag 1 is selected as a cell of the shared milestone
                // geometry; otherwise the bar nodes are considered.
                if ((_milestonePickMap != null) && (geometry.isMilestone()) && ((selectionFlags & 1) != 0)) {
                    _milestonePickMap.selectObject(geometry.getObjectId(),_milestoneGeometry,list);
                } else {
                    if ((selectionFlags & 1) != 0) {
                        list.addSceneNode(geometry.getTaskBar());
                    }
                    if ((geometry.getProgressBar() != null) && ((selectionFlags & 2) != 0)) {
                        list.addSceneNode(geometry.getProgressBar());
                    }
                }
            }
        } else {
            geometry = segment.findGeometry(rowIndex);
            if (geometry == null) {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             9,
                                             "invalid row index specified");
            }

            if ((_labelPickMap != null) && ((selectionFlags & 4) != 0)) {
                _labelPickMap.selectObject(geometry.getObjectId(),_labelGeometry,list);
            }
            if ((_milestonePickMap != null) && (geometry.isMilestone()) && ((selectionFlags & 1) != 0)) {
                _milestonePickMap.selectObject(geometry.getObjectId(),_milestoneGeometry,list);
            } else {
                if ((selectionFlags & 1) != 0) {
                    list.addSceneNode(geometry.getTaskBar());
                }
                if ((geometry.getProgressBar() != null) && ((selectionFlags & 2) != 0)) {
                    list.addSceneNode(geometry.getProgressBar());
                }
            }
        }
    }

    /**
     * Returns the object id of the first selected cell the pick map knows, or -1 when there is no
     * pick map or no cell maps. A failed lookup counts as no match for that cell.
     */
    private int getSelectedObjectId(ISelectedSceneNode selectedNode,
                                    GeometryBuilder.PickMap pickMap)
    {
        if (pickMap == null) {
            return -1;
        }
        int numAttempts = selectedNode.getNumberSelectedCellSets();
        for (int i = 0; i < numAttempts; ++ i) {
            ISelectedCellSet selectedCellSet = selectedNode.getSelectedCellSet(i);
            if (selectedCellSet != null) {
                int cellSetIndex = selectedCellSet.getIndex();
                int numCells = selectedCellSet.getNumberSelectedCells();
                for (int j = 0; j < numCells; ++ j) {
                    int cellIndex = selectedCellSet.getSelectedCell(j);
                    try {
                        return pickMap.getPickedIndex(cellSetIndex,cellIndex);
                    } catch (Throwable t) {
                        // no pick for this cell, try the next one
                    }
                }
            }
        }
        return -1;
    }
    /**
     * Walks the selected nodes in order and returns for the first one that belongs to this chart.
     * Milestone and label geometry resolve through the pick maps, bars through the node tables and
     * lines through the dependency table; otherwise the result is NONE.
     */
    private SelectedItemInfo _getTypeOfSelection(ISelectionList list)
    {
        int numSelectedSceneNodes = list.getNumberSelectedSceneNodes();
        for (int ix = 0; ix < numSelectedSceneNodes; ++ ix) {
            ISelectedSceneNode selectedNode =
                list.getSelectedSceneNode(ix);
            if (selectedNode != null) {
                ISceneNode node = selectedNode.getSceneNode();
                if (node != null) {
                    // Milestones and labels are matched by node identity, then by cell.
                    if (node == _milestoneGeometry) {
                        int objectId = getSelectedObjectId(selectedNode,_milestonePickMap);
                        if (objectId != -1) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.MILESTONE,
                                                        getRowIndexFromObjectId(objectId),
                                                        getSegmentIndexFromObjectId(objectId));
                        }
                    } else if (node == _labelGeometry) {
                        int objectId = getSelectedObjectId(selectedNode,_labelPickMap);
                        if (objectId != -1) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.LABEL,
                                                        getRowIndexFromObjectId(objectId),
                                                        getSegmentIndexFromObjectId(objectId));
                        }
                    } else {
                        TaskSegmentIndexInfo info;
                        if ((info = (TaskSegmentIndexInfo)_taskBarToIndexInfo.get(node)) != null) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.TASK_BAR,
                                                        info.getRowIndex(),info.getSegmentIndex());
                        } else if ((info = (TaskSegmentIndexInfo)_progressBarToIndexInfo.get(node)) != null) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.PROGRESS_BAR,
                                                        info.getRowIndex(),info.getSegmentIndex());
                        } else {
                            // A node in none of the bar tables may still be a dependency line.
                            Integer index = (Integer)_dependencyToIndex.get(node);
                            if (index != null) {
                                return new SelectedItemInfo(index.intValue());
                            }
                        }
                    }
                }
            }
        }
        return new SelectedItemInfo();
    }

    /**
     * Brings the model and geometry up to date for queries without a real draw. drawComponent is
     * skipped under SVG because it needs a context, and the flag makes the next real draw
     * regenerate geometry and labels.
     */
    private void performUpdateIfNeeded()
    {
        if (needsUpdate()) {                    
            update(null);                    
            if (!_svgParser.isUsingSVG())
                drawComponent(null);
            _drawUpdateNeeded = true;
        }        
    }

    /**
     * Set by validateProperties; the SVG array tags read project values per row from it.
     */
    IDataArrayCollection getProjectTableDataCollection()
    {
        return _projectDataCollection;
    }

    IDataArrayCollection getDependencyTableDataCollection()
    {
        return _dependencyTable.getDataCollection();
    }

    IDataArrayCollection getTaskTableDataCollection()
    {
        return _taskTable.getDataCollection();
    }

    public final synchronized IChartSVGProperties getSVGProperties()
    {
        return _svgParser;
    }

    /**
     * Resolves template tags for the chart and for each bar, milestone and dependency. Each start
     * and end method pair sets the current item, so tag lookups between them describe that item.
     * Coordinates are projected to window pixels through the full camera matrix.
     */
    private class GanttChartSVGTemplateInterpreter
        extends ChartSVGTemplateInterpreter
    {
        GanttChartSVGTemplateInterpreter(String prefix)
        {
            super(prefix);
        }
        public void initialize(Context context,Matrix4x4 transform,
                               AxisOrderEnum axisOrder)
	{
 	    // Each initialize clears earlier range arguments and declares the four item kinds iterated
 	    // under chart.
 	    clearRangeArguments();
 	    setForeachArguments("chart");

            addForeachArgument("taskBar");
            addForeachArgument("progressBar");
            addForeachArgument("milestone");
            addForeachArgument("dependency");
            super.initialize(null);
            _context = context;
            // Must be set before any projection; drawComponent calls initialize before generating
            // geometry.
            _fullMatrix = getFullMatrix(context,transform,axisOrder);
        }
        /**
         * Combines the chart matrix and the axis order transform with the camera view and
         * projection, so data-space points go straight to clip space.
         */
        private Matrix4x4 getFullMatrix(Context context,Matrix4x4 transform,
                                        AxisOrderEnum axisOrder)
        {
            IReadOnlyCamera camera = context.getCamera();

            Matrix4x4 view = camera.getViewTransform();
            Matrix4x4 projection = camera.getProjection();
            Matrix4x4 ret = new Matrix4x4(transform);
            ret.multiply(createAxisOrderTransform(axisOrder));
            ret.premultiply(view);
            ret.premultiply(projection);

            return ret;
        }
        /**
         * Projects a homogeneous point, converts it to window coordinates through the viewport,
         * and flips y to count from the top.
         */
        private PointFloat3 transformAndProject(PointFloat4 point)
        {
            PointFloat4 p = new PointFloat4(point);
            _fullMatrix.transform(p,p);
            PointFloat3 proj = new PointFloat3(p.project());
            
            Viewport vp = _context.getViewport();
            PointFloat3 ret = vp.normalizedDeviceToWindow(proj);
            
            // flip y so that it is measured from the top of the viewport
            ret.setValue(1,vp.getHeight() - ret.getValue(1));
            
            return ret;
        }
        /**
         * Projects the four corners of a rectangle at depth z. Minimum and maximum are taken from
         * the bottom-left and top-right corners only. The results hold max y, min y, min x, max x,
         * width and height in that order.
         */
        private void calculatePixelExtents(float left,float bottom,
                                           float right,float top,float z,
                                           PointFloat3[] corners,float[] results)
        {
            PointFloat4 bl = new PointFloat4(left,bottom,z,1);
            PointFloat4 br = new PointFloat4(right,bottom,z,1);
            PointFloat4 tl = new PointFloat4(left,top,z,1);
            PointFloat4 tr = new PointFloat4(right,top,z,1);

            PointFloat3 blw = transformAndProject(bl);
            PointFloat3 brw = transformAndProject(br);
            PointFloat3 tlw = transformAndProject(tl);
            PointFloat3 trw = transformAndProject(tr);

            float tempMin, tempMax;

            if (blw.getValue(1) < trw.getValue(1)) {
                tempMin = blw.getValue(1);
                tempMax = trw.getValue(1);
            } else {
                tempMin = trw.getValue(1);
                tempMax = blw.getValue(1);
            }                    
            float pheight = tempMax - tempMin;
            float bottomMax = tempMax;
            float bottomMin = tempMin;

            float pwidth;
            if (blw.getValue(0) < trw.getValue(0)) {
                tempMin = blw.getValue(0);
                tempMax = trw.getValue(0);
            } else {
                tempMin = trw.getValue(0);
                tempMax = blw.getValue(0);
            }
            pwidth = tempMax - tempMin;
            float leftMin = tempMin;
            float rightMax = tempMax;
            
            results[0] = bottomMax;
            results[1] = bottomMin;
            results[2] = leftMin;
            results[3] = rightMax;
            results[4] = pwidth;
            results[5] = pheight;
            
            corners[0] = blw;
            corners[1] = brw;
            corners[2] = tlw;
            corners[3] = trw;
        }
        /**
         * When start and finish are flipped the projected start is stored as the finish; nothing
         * is recorded outside a dependency.
         */
        void setDependencyStart(PointFloat3 start)
        {
            if (_inDependency) {
                PointFloat4 s4 = new PointFloat4(start);
                PointFloat3 result = transformAndProject(s4);

                if (_depFlipStartFinish) {
                    _depFinishX = result.getValue(0);
                    _depFinishY = result.getValue(1);
                } else {
                    _depStartX = result.getValue(0);
                    _depStartY = result.getValue(1);
                }
            }
        }
        /**
         * Mirror of setDependencyStart: when flipped, the finish point is stored as the start.
         */
        void setDependencyFinish(PointFloat3 finish)
        {
            if (_inDependency) {
                PointFloat4 f4 = new PointFloat4(finish);
                PointFloat3 result = transformAndProject(f4);

                if (_depFlipStartFinish) {
                    _depStartX = result.getValue(0);
                    _depStartY = result.getValue(1);
                } else {
                    _depFinishX = result.getValue(0);
                    _depFinishY = result.getValue(1);
                }
            }
        }
        void setBarColor(java.awt.Color color)
        {
            if (color == null) {
                _barColor = null;
            } else {
                _barColor = color;
            }
        }
        void setMilestoneColor(java.awt.Color color)
        {
            if (color == null) {
                _milestoneColor = null;
            } else {
                _milestoneColor = color;
            }
        }
        /**
         * The bar spans x minus width to x plus width across the row and yBottom to yTop along
         * time, at depth z.
         */
        void setBarExtents(float x, float yBottom, float yTop, float z, float width)
        {
            float left = x - width;
            float right = x + width;

            float[] results = new float[6]; // bottomMax, bottomMin, leftMin, rightMax, pwidth, pheight;
            PointFloat3[] corners = new PointFloat3[4];
            calculatePixelExtents(left,yBottom,right,yTop,z,corners,results);

            PointFloat3 blw = corners[0];       // bottomLeft window
            PointFloat3 brw = corners[1];       // bottomRight window
            PointFloat3 tlw = corners[2];       // topLeft window
            PointFloat3 trw = corners[3];       // topRight window

            float pheight = results[5];
            float pwidth = results[4];
            
            float bottomMax = results[0];       // top y of bottom
            float bottomMin = results[1];       // bottom y of bottom
            float leftMin = results[2];         // left x of bottom
            float rightMax = results[3];        // right x of bottom
            
            _barExtents = new Extents(blw,brw,trw,tlw,pwidth,pheight,
                                      bottomMax,bottomMin,
                                      leftMin,rightMax);
        }
        /**
         * Uses the two extent points of the mesh coordinates for the row and depth axes. The time
         * axis uses the axis map coordinate extents when valid, otherwise the project bounds. The
         * chosen time range also becomes the minCoordinate and maxCoordinate tags.
         */
        void setChartExtents()
        {
            DataArrayAdapter pointArrayAdapter = new DataArrayAdapter();
            _meshAdapter.getCoordinates(pointArrayAdapter);
            ArrayPointFloat3 points = new ArrayPointFloat3(pointArrayAdapter.getExtents());
            
            float minDisplayCoord, maxDisplayCoord;
            if (_projectExtentsCoordinatesValid) {
                minDisplayCoord = _projectMinExtentCoordinate;
                maxDisplayCoord = _projectMaxExtentCoordinate;
            } else {
                minDisplayCoord = (float)_projectStartCoordinate;
                maxDisplayCoord = (float)_projectEndCoordinate;
            }
            
            float x0 = points.getValue(0).getValue(0);
            float y0 = minDisplayCoord;
            float z0 = points.getValue(0).getValue(2);
            float x1 = points.getValue(1).getValue(0);
            float y1 = maxDisplayCoord;
            
            float[] results = new float[6];
            PointFloat3[] corners = new PointFloat3[4];
            calculatePixelExtents(x0,y0,x1,y1,z0,corners,results);
            
            PointFloat3 blw = corners[0];       // bottomLeft window
            PointFloat3 brw = corners[1];       // bottomRight window
            PointFloat3 tlw = corners[2];       // topLeft window
            PointFloat3 trw = corners[3];       // topRight window

            float pheight = results[5];
            float pwidth = results[4];

            float bottomMax = results[0];       // top y of bottom
            float bottomMin = results[1];       // bottom y of bottom
            float leftMin = results[2];         // left x of bottom
            float rightMax = results[3];        // right x of bottom

	    super.setChartExtents(blw, brw, trw, tlw, pwidth, pheight,
                                  bottomMax, bottomMin, leftMin, rightMax);

            _minCoordinate = minDisplayCoord;
            _maxCoordinate = maxDisplayCoord;
        }
        /**
         * Places row boundaries halfway between consecutive mesh points and mirrors the outer
         * gaps, then projects them at the project start. Example: rows at 0, 1 and 2 give
         * boundaries -0.5, 0.5, 1.5 and 2.5. The screen axis with the larger spread is kept.
         */
        private void calculateRowExtents()
        {
            DataArrayAdapter pointArrayAdapter = new DataArrayAdapter();
            _meshAdapter.getCoordinates(pointArrayAdapter);
            
            ArrayPointFloat3 points = new ArrayPointFloat3(pointArrayAdapter.getValues());
            float[] rowBoundaries = new float[_numRows + 1];
            
            for (int ix = 1; ix < _numRows; ++ ix) {
                rowBoundaries[ix] = 0.5f * (points.getValue(ix - 1).getValue(0) + points.getValue(ix).getValue(0));
            }
            
            float x0 = points.getValue(0).getValue(0);
            rowBoundaries[0] = x0 - (rowBoundaries[1] - x0);
            float x1 = points.getValue(_numRows - 1).getValue(0);
            rowBoundaries[_numRows] = x1 + (x1 - rowBoundaries[_numRows - 1]);
            
            float z = points.getValue(0).getValue(2);
            
            float[] rowXs = new float[_numRows + 1];
            float[] rowYs = new float[_numRows + 1];
            for (int ix = 0; ix <= _numRows; ++ ix) {
                PointFloat4 p4 = new PointFloat4(rowBoundaries[ix],(float)_projectStartCoordinate,z,1);
                PointFloat3 p3 = transformAndProject(p4);

                rowXs[ix] = p3.getValue(0);
                rowYs[ix] = p3.getValue(1);
            }
            
            // Rows laid out horizontally on screen give x boundaries; otherwise y boundaries are
            // used.
            if (Math.abs(rowXs[_numRows] - rowXs[0]) > Math.abs(rowYs[_numRows] - rowYs[0])) {
                _rowExtents = new ArrayFloat(rowXs);
            } else {
                _rowExtents = new ArrayFloat(rowYs);
            }
        }
        void setDependencyType(GanttChartTaskDependencyTypeEnum type)
        {
            _depType = type;
        }
        void setDependencyFlipStartFinish(boolean flip)
        {
            _depFlipStartFinish = flip;
        }
        /**
         * Each start resets the bar colour, so generateBar must set it after this call for the
         * barColor tag.
         */
        void startTaskBar(int rowIndex,int taskIndex,String taskID,
                          float startTime, float finishTime)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _start = startTime;
            _end = finishTime;
            _barColor = null;
            _inTaskBar = true;
        }
        /**
         * End clears the row, segment, task id and extents, so later tags outside a bar report
         * them as unavailable.
         */
        void endTaskBar()
        {
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            clearBarExtents();
            _barColor = null;
            _inTaskBar = false;
        }
        /**
         * Progress bars set the same row and segment context plus the completion percent.
         */
        void startProgressBar(int rowIndex,int taskIndex,String taskID,
                              float completionPercent)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _percent = completionPercent;
            _barColor = null;
            _inProgressBar = true;
        }
        void endProgressBar()
        {
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            _percent = 0;
            clearBarExtents();
            _barColor = null;
            _inProgressBar = false;
        }
        /**
         * Milestones set their own context; generateMilestone fills the position and colour before
         * asking for the string.
         */
        void startMilestone(int rowIndex,int taskIndex,String taskID,
                            float milestoneTime)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _milestoneCoord = milestoneTime;
            _milestoneColor = null;
            _inMilestone = true;
        }
        void endMilestone()
        {
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            _milestoneColor = null;
            _inMilestone = false;
        }
        /**
         * The path array starts empty here, and addDepVertex fills it only while _inDependency is
         * true.
         */
        void startDependency(
                             int depIndex,String predTaskID,String succTaskID,
                             int predRowIndex,int succRowIndex)
        {
            _depIndex = depIndex;
            _depPredTaskID = predTaskID;
            _depSuccTaskID = succTaskID;
            _depPredRowIndex = predRowIndex;
            _depSuccRowIndex = succRowIndex;
            _depType = null;
            _depFlipStartFinish = false;
            _depPath = null;
            _depPathArray = new ArrayPointFloat3(new Dimensions(0));
            _inDependency = true;
        }
        void endDependency()
        {
            _depIndex = -1;
            _depPredTaskID = null;
            _depSuccTaskID = null;
            _depPredRowIndex = -1;
            _depSuccRowIndex = -1;
            _depType = null;
            _depFlipStartFinish = false;
            _depPath = null;
            _depPathArray = null;
            _inDependency = false;            
        }
        
        /**
         * Per-item state read by getTagArgument; -1 and null mean not available in the current
         * scope.
         */
        float _minCoordinate;
        float _maxCoordinate;
        int _rowIndex = -1;
        int _segmentIndex = -1;
        String _taskID = null;
        boolean _inTaskBar = false;
        boolean _inProgressBar = false;
        boolean _inMilestone = false;
        boolean _inDependency = false;
        Extents _barExtents = null;
        java.awt.Color _barColor = null;
        ArrayFloat _rowExtents = null;
        float _milestoneX = 0;
        float _milestoneY = 0;
        float _milestoneCoord = 0;
        java.awt.Color _milestoneColor = null;
        float _start = 0;
        float _end = 0;
        float _percent = 0;
        int _depIndex = -1;
        String _depPredTaskID = null;
        String _depSuccTaskID = null;
        int _depPredRowIndex = -1;
        int _depSuccRowIndex = -1;
        float _depStartX = 0;
        float _depStartY = 0;
        float _depFinishX = 0;
        float _depFinishY = 0;
        boolean _depFlipStartFinish = false;
        GanttChartTaskDependencyTypeEnum _depType = null;
        ArrayPointFloat3 _depPathArray = null;
        String _depPath = null;
        Context _context = null;
        Matrix4x4 _fullMatrix = null;

	/**
	 * No tag needs argument lists here.
	 */
	protected Vector getTagArgumentList(String tagName)
	{
	    return null;
	}

	/**
	 * Stores the projected window position for the milestoneX and milestoneY tags.
	 */
	void setMilestonePos(float x, float y, float z)
	{
	     PointFloat3 pf1 = transformAndProject(new PointFloat4(x, y, z, 1.0F));
	     _milestoneX = pf1.getValue(0);
	     _milestoneY = pf1.getValue(1);
	}

	void clearBarExtents()
	{
	    _barExtents = null;
	}

	/**
	 * Vertices arrive in data space and are stored already projected.
	 */
	void addDepVertex(PointFloat3 vertex)
	{
	    if (_inDependency)
	    {
		PointFloat3 projectedVertex = transformAndProject(new PointFloat4(vertex));
		_depPathArray.pushBack(projectedVertex);
	    }
	}

	/**
	 * Builds an SVG path with M for the first point and L for each following one; when flipped the
	 * points are used in reverse. Example: (1, 2) then (3, 4) give "M 1.0 2.0  L 3.0 4.0".
	 */
	void generateDepPath()
	{
	    if (_inDependency)
	    {
	        int numDepPathPoints = _depPathArray.getNumValues();
		if (_depFlipStartFinish)
		{
		  _depPath = "M " + _depPathArray.getValue(numDepPathPoints-1).getValue(0) + " " + _depPathArray.getValue(numDepPathPoints-1).getValue(1);
		  for (int i=numDepPathPoints-2; i>=0; i--)
		  {
		      _depPath += "  L " + _depPathArray.getValue(i).getValue(0) + " " + _depPathArray.getValue(i).getValue(1);
		  }
		}
		else
		{
		  _depPath = "M " + _depPathArray.getValue(0).getValue(0) + " " + _depPathArray.getValue(0).getValue(1);
		  for (int i=1; i<numDepPathPoints; i++)
		  {
		      _depPath += "  L " + _depPathArray.getValue(i).getValue(0) + " " + _depPathArray.getValue(i).getValue(1);
		  }
		}
	    }
	}

	/**
	 * Item tags asked outside their scope return null, or a message for the row, segment and task
	 * id tags. Unknown names go to the base class. Failures in the array tags are rethrown as
	 * Error, which the outer catch of Exception does not intercept.
	 */
	protected String getTagArgument(String tagName, int seriesIndex, int itemIndex)
	{
  	    try
	    {
		if (tagName.equals("minCoordinate"))
		{
		    return Float.toString(_minCoordinate);
		}
		else if (tagName.equals("maxCoordinate"))
		{
		    return Float.toString(_maxCoordinate);
		}
		else if (tagName.equals("rowIndex"))
		{
		    if (_rowIndex < 0)
		    {
			// this tag is not valid in the current context
			return "no rowIndex available";
		    }
		    else
		    {
			return Integer.toString(_rowIndex);
		    }
		}
		else if (tagName.equals("segmentIndex"))
		{
		    if (_segmentIndex < 0)
		    {
			// this tag is not valid in the current context
			return "no segmentIndex available";
		    }
		    else
		    {
			return Integer.toString(_segmentIndex);
		    }
		}
		else if (tagName.equals("taskID"))
		{
		    if (_taskID == null)
		    {
			// this tag is not valid in the current context
			return "no taskID available";
		    }
		    else
		    {
		      return new String(_taskID);
		    }
		}
		else if (tagName.equals("barStartCoord"))
		{
		    // Bar coordinates are the unprojected time values passed to startTaskBar.
		    if (_inTaskBar)
		    {
			return Float.toString(_start);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("barEndCoord"))
		{
		    if (_inTaskBar)
		    {
			return Float.toString(_end);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("progressBarPercent"))
		{
		    if (_inProgressBar)
		    {
			return Float.toString(_percent);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("milestoneCoord"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneCoord);
	            }
	            else
	            {
	                return null;
	            }
		}
	        else if (tagName.equals("barBottom"))
	        {
		     // Bar extents exist only between setBarExtents and the matching end call.
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._bottom);
		     }
	        }
	        else if (tagName.equals("barTop"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._top);
		     }
	        }
	        else if (tagName.equals("barLeft"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._left);
		     }
	        }
	        else if (tagName.equals("barRight"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._right);
		     }
	        }
	        else if (tagName.equals("barWidth"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._width);
		     }
	        }
	        else if (tagName.equals("barHeight"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._height);
		     }
	        }
		else if (tagName.equals("barColor"))
		{
		    if (_inTaskBar || _inProgressBar)
		    {
			return SVGStringOutput.colorToSVGString(_barColor);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("milestoneColor"))
		{
		    if (_inMilestone)
		    {
			return SVGStringOutput.colorToSVGString(_milestoneColor);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("rowExtents"))
		{
	            // Example: values 1 and 2 give "[  1.0, 2.0 ]".
	            String rowExtentsStr = "[ ";
		    int numValues = _rowExtents.getNumValues();
		    for (int i=0; i< numValues-1; i++)
		    {
		         rowExtentsStr += " " + _rowExtents.getValue(i) + ",";
		    }
		    rowExtentsStr += " " + _rowExtents.getValue(numValues-1) + " ]";
		    return rowExtentsStr;
		}
		else if (tagName.equals("dependencyPath"))
		{
		    // The path exists only after generateDepPath has run for the current dependency.
		    if (_inDependency)
		    {
			return new String(_depPath);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyStartX"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depStartX);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyStartY"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depStartY);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyFinishX"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depFinishX);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyFinishY"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depFinishY);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depIndex);
		    }
	            else
	            {
	                return null;
	            }
	        }
		else if (tagName.equals("predTaskID"))
		{
		    if (_inDependency)
		    {
			return new String(_depPredTaskID);
		    }
	            else
	            {
	                return null;
	            }
	        }
		else if (tagName.equals("succTaskID"))
		{
		    if (_inDependency)
		    {
			return new String(_depSuccTaskID);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("predRowIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depPredRowIndex);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("succRowIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depSuccRowIndex);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyType"))
		{
		    if (_inDependency)
		    {
			if (_depType == GanttChartTaskDependencyTypeEnum.START_TO_FINISH)
			{
	                    return "startToFinish";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.START_TO_START)
			{
	                    return "startToStart";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH)
			{
	                    return "finishToFinish";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.FINISH_TO_START)
			{
	                    return "finishToStart";
			}
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("milestoneX"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneX);
	            }
	            else
	            {
	                return null;
	            }
		}
		else if (tagName.equals("milestoneY"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneY);
	            }
	            else
	            {
	                return null;
	            }
		    }
		    else if (tagName.startsWith("array"))
		    {
		        // get string from the data array
			if (_rowIndex < 0)
			{
			     return "bad scope";
			}
			int indexNum = 0;
			try
			{
	        	    // "array" is five characters long, so "array3" selects column 3.
	        	    String arrayNumberStr = tagName.substring(5);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getProjectTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_rowIndex);
			    }
			}
			catch (Exception e)
			{
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.startsWith("dependencyArray"))
		    {
			if (!_inDependency)
			{
			     return null;
			}
		        // get string from the data array
			int indexNum = 0;
		        try
			{
	        	    // Cutting the fifteen-character prefix leaves the column number; the value is
	        	    // read at the dependency table row.
	        	    String arrayNumberStr = tagName.substring(15);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getDependencyTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_depIndex);
		            }
			}
			catch (Exception e)
			{
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.startsWith("taskArray"))
		    {
			if (!(_inTaskBar || _inProgressBar || _inMilestone))
			{
			     return null;
			}
		        // get string from the data array
			int indexNum = 0;
		        try
			{
	        	    // "taskArray" is nine characters long. The value is read at the segment index,
	        	    // which is the task table row.
	        	    String arrayNumberStr = tagName.substring(9);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getTaskTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_segmentIndex);
		            }
			}
			catch (Exception e)
			{
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.equals("seriesId"))
		    {
			   // don't do anything here since there is no series info
		       return null;
		    }
		    else if (tagName.equals("seriesIndex"))
		    {
			   // don't do anything here since there is no series info
		       return null;
		    }
		    else if (tagName.equals("itemId"))
		    {
			   // don't do anything here since there is no item info
		       return null;
		    }
		    else if (tagName.equals("itemIndex"))
		    {
			   // don't do anything here since there is no item info
		       return null;
		    }
		}
		catch (Exception e)
		{
		    return null;
		}

		// Tags not handled above, including those of the base interpreter, are resolved by the
		// base class.
		return super.getTagArgument(tagName, seriesIndex, itemIndex);
	    }
    }

    /**
     * One displayed row: the tasks it shows and a geometry holder per segment. Adding a holder
     * also attaches its bar nodes to the chart's groups.
     */
    private static class RowGeometry
    {
        private int _rowIndex;
	private Vector _tasks;
        private Vector _taskSegmentGeometry;
	private GanttChart _ganttChart;

	public RowGeometry(GanttChart ganttChart, int rowIndex)
        {
	   _rowIndex = rowIndex;
           _tasks = new Vector();
	   _taskSegmentGeometry = new Vector();
           _ganttChart = ganttChart;
        }

	/**
	 * Used by clearChartMaps, so tasks reused across updates start with no rows.
	 */
	public void clearRowsFromTasks()
	{
	    Task task;
	    Enumeration e = _tasks.elements();
            while (e.hasMoreElements())
            {
	        task = (Task)e.nextElement();
	  	task.clearRows();
            }
	}

        public int getRowIndex()
        {
            return _rowIndex;
        }

	public void addTask(Task task)
	{
	    _tasks.add(task);
	}

	/**
	 * Only non-milestone holders have nodes to attach; milestones are drawn into the shared
	 * milestone node.
	 */
	public void addGeometry(int objectId, TaskSegmentGeometry taskSegmentGeometry)
	{
	    _taskSegmentGeometry.add(taskSegmentGeometry);
	    if (!taskSegmentGeometry.isMilestone())
            {
               _ganttChart.getTaskBarGroup().addChild(taskSegmentGeometry.getTaskBar());
               if (taskSegmentGeometry.getProgressBar() != null)
               {
                   _ganttChart.getProgressBarGroup().addChild(taskSegmentGeometry.getProgressBar());
	       }
	    }
	}

	public Vector getTasks()
	{
	    return _tasks;
	}
	public Vector getGeometry()
	{
	    return _taskSegmentGeometry;
	}
    }

  /**
   * Turns the task table into Task and TaskSegment objects, one segment per usable row keyed by
   * row index, grouping rows by id when an id column is set. Value columns are loaded into
   * temporary arrays for the build and released afterwards.
   */
  private static class TaskTableImpl extends TableBase implements IGanttChartTaskTable
  {
    /**
     * Null unsets the index; an unchanged value returns without an update request.
     */
    public synchronized void setProgressIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _progressIndex.resetValue();
      }
      else
      {
        if (_progressIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _progressIndex.getValue().equals(newIndex))
        {
          return;
        }
        _progressIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    /**
     * Null while unset, so callers check isProgressIndexSet before calling intValue.
     */
    public synchronized Integer getProgressIndex()
    {
      if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_progressIndex.getValue().intValue());
    }

    public synchronized void setProgressColorIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _progressColorIndex.resetValue();
      }
      else
      {
        if (_progressColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _progressColorIndex.getValue().equals(newIndex))
        {
          return;
        }
        _progressColorIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    public synchronized Integer getProgressColorIndex()
    {
      if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_progressColorIndex.getValue().intValue());
    }

    public synchronized void setTaskColorIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_taskColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _taskColorIndex.resetValue();
      }
      else
      {
        if (_taskColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _taskColorIndex.getValue().equals(newIndex))
        {
          return;
        }
        _taskColorIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    public synchronized  Integer getTaskColorIndex()
    {
      if (_taskColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_taskColorIndex.getValue().intValue());
    }

    /**
     * Same set and unset rules as the other optional indices; the change marks the table dirty and
     * requests an update.
     */
    public synchronized void setTaskIDIndex(Integer newIndex)
    {
      if(newIndex == null){
        if(_taskIDIndex.getSourceMode()==AttributeSourceModeEnum.UNSET){
          return;
        }else{
          _taskIDIndex.resetValue();
        }
      }else{
        if(_taskIDIndex.getSourceMode()!=AttributeSourceModeEnum.UNSET&&_taskIDIndex.getValue().equals(newIndex)){
          return;
        }else{
          _taskIDIndex.setValue(newIndex);
        }
      }

      sendUpdateNeeded();
    }

    /**
     * Skipped while the table is clean. Otherwise every configured column must exist: code 1 when
     * the field is missing, code 5 for a bad index. The progress colour index is checked only
     * together with the progress index, which matches how it is used.
     */
    public void validateProperties()
    {
      if (!isDirty())
      {
        return;
      }

      if(!this.validateInputField()){
        throwException(
          ExceptionTypeEnum.COMPONENT,1,"Task table must be specified.");
      }

      int numOfFieldDatas = _tableFieldAdapter.getNumNodeData();

      int index = this.getStartIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(
          ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid Start Index.");
      }

      index = this.getEndIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(
          ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid End Index.");
      }

      if (this.isProgressIndexSet())
      {
        index = this.getProgressIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
                ExceptionTypeEnum.COMPONENT, 5,
               "Task Table: Invalid Progress Index.");
        }
        if (this.isProgressColorIndexSet())
        {
          index = this.getProgressColorIndex().intValue();
          if ((index < 0) || (index >= numOfFieldDatas))
          {
            throwException(
                ExceptionTypeEnum.COMPONENT, 5,
               "Task Table: Invalid Progress Color Index.");
          }
        }
      }

      if (this.isTaskIDIndexSet())
      {
        index = this.getTaskIDIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid TaskID Index.");
          }
      }

      if (this.isTaskColorIndexSet())
      {
        index = this.getTaskColorIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT,
            5,
            "Task Table: Invalid Task Color Index");
        }
      }
    }

    /**
     * Progress values must convert to doubles; otherwise code 6 is raised.
     */
    private void refreshProgressData()
    {
      if(this.isProgressIndexSet())
      {
        int progressIndex = this.getProgressIndex().intValue();
        DataArrayAdapter progressAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(progressIndex, progressAdapter);

        try {
          _progressData = new ArrayDouble(progressAdapter.getValues());
          _progressNull = progressAdapter.getNullMask();
        } catch (Throwable e) {
          throwException(
            ExceptionTypeEnum.COMPONENT, 6,
                "Task Table: values specified by ProgressIndex"
                +" must be of numerical type");
        }
      } else {
        _progressData = null;
        _progressNull = null;
      }
    }

    /**
     * Inverts the date normalisation: the coordinate times the project span in ms, plus the start
     * date. Example: start 1000, end 5000 and coordinate 0.25 give 2000 ms.
     */
    public Date mapCoordinateToDate(double coordinate)
    {
      long timeInRageMillis = (long) (coordinate *(_projectEndDate-_projectStartDate));
      return new Date(timeInRageMillis+_projectStartDate);
    }

    /**
     * Maps dates to [0, 1] over the earliest and latest date of rows with both ends present, and
     * marks rows with a null date value in the null masks.
     */
    private void convertDatesToDouble(DataArrayAdapter startAdapter,
       DataArrayAdapter endAdapter)
    {
      int numOfDatas = startAdapter.getNumValues();
      // An empty table yields empty coordinate arrays and keeps the adapter masks.
      if (numOfDatas == 0)
      {
         _startCoordinates = new ArrayDouble(new Dimensions(0));
         _startNull        = startAdapter.getNullMask();
         _endCoordinates   = new ArrayDouble(new Dimensions(0));
         _endNull          = endAdapter.getNullMask();
         return;
      }

      // Next we are going to convert the start/end dates into
      // doubles in the range [0..1], and find min/max dates.

      ArrayDate startValues = new ArrayDate(startAdapter.getValues());
      ArrayDate endValues   = new ArrayDate(endAdapter.getValues());
      NullMask startNull = startAdapter.getNullMask();
      NullMask endNull   = endAdapter.getNullMask();

      // Find project min/max dates...

      boolean foundATask = false;
      long startTimeInMillis = 0;
      long endTimeInMillis = 0;
      long temp0 = 0;
      long temp1 = 0;
      boolean startDateHasNull = false;
      boolean endDateHasNull = false;

      for (int i = 0; i < numOfDatas; i++)
      {
        if (startNull != null && startNull.getNull(i)) continue;
        if (endNull   != null && endNull.getNull(i)) continue;

        if (startValues.getValue(i) == null)
        {
          startDateHasNull = true;
          continue;
        }
        if (endValues.getValue(i) == null)
        {
          endDateHasNull = true;
          continue;
        }

        temp0 = startValues.getValue(i).getTime();
        temp1 = endValues.getValue(i).getTime();

        // The first usable row seeds the range with its two dates in order.
        if (foundATask == false)
        {
          if (temp0 < temp1)
          {
            startTimeInMillis = temp0;
            endTimeInMillis   = temp1;
          }
          else
          {
            startTimeInMillis = temp1;
            endTimeInMillis   = temp0;
          }
          foundATask = true;
        }
        else
        {
          if (temp0 < startTimeInMillis)
          {
            startTimeInMillis = temp0;
          }
          else if (temp0 > endTimeInMillis)
          {
            endTimeInMillis = temp0;
          }
          if (temp1 < startTimeInMillis)
          {
            startTimeInMillis = temp1;
          }
          else if (temp1 > endTimeInMillis)
          {
            endTimeInMillis = temp1;
          }
        }
      }

      // Assign start/end coordinates

      ArrayDouble startCoordinates = new ArrayDouble(new Dimensions(numOfDatas));
      ArrayDouble endCoordinates   = new ArrayDouble(new Dimensions(numOfDatas));

      // Masks are prepared only when some date value is null. A new mask covers all rows; an
      // existing one is cloned before rows are marked.
      if (startDateHasNull)
      {
        if (startNull == null) {
          startNull = new NullMask(new Dimensions(numOfDatas));
        } else {
          startNull = (NullMask) startNull.clone();
        }
      }
      if (endDateHasNull)
      {
        if (endNull == null) {
          endNull = new NullMask(new Dimensions(numOfDatas));
        } else {
          endNull = (NullMask) endNull.clone();
        }
      }

      // Example: a range from 1000 to 5000 ms gives delta 4000, so 3000 ms maps to 0.5 and the
      // extremes map to 0 and 1.
      double delta = endTimeInMillis-startTimeInMillis;

      for (int i = 0; i < numOfDatas; i++)
      {
        if (startNull != null && startNull.getNull(i)) continue;
        if (endNull   != null && endNull.getNull(i))   continue;

        if (startValues.getValue(i) == null)
        {
          startNull.setNull(i,true);
        }
        else if (endValues.getValue(i) == null)
        {
          endNull.setNull(i,true);
        }
        else
        {
          startCoordinates.setValue(i, (startValues.getValue(i).getTime()-
             startTimeInMillis)/delta);
          endCoordinates.setValue(i, (endValues.getValue(i).getTime()-
             startTimeInMillis)/delta);
        }
      }

      // Done with converting the dates, save the results...

      _projectStartDate  = startTimeInMillis;
      _projectEndDate    = endTimeInMillis;
      _startCoordinates = startCoordinates;
      _startNull        = startNull;
      _endCoordinates   = endCoordinates;
      _endNull          = endNull;
    }

    /**
     * With an input axis map both columns are mapped by it and treated as numeric. Without one,
     * both must be dates or both numbers, and dates are normalised by convertDatesToDouble.
     */
    private void refreshStartEndData(IAxisMap axisMap)
    {
      _projectStartDate = 0;
      _projectEndDate   = 0;

      int startIndex = getStartIndex();
      int endIndex   = getEndIndex();

      DataArrayAdapter startAdapter = new DataArrayAdapter();
      DataArrayAdapter endAdapter   = new DataArrayAdapter();

      _tableFieldAdapter.getNodeData(startIndex, startAdapter);
      _tableFieldAdapter.getNodeData(endIndex, endAdapter);

      Class startClass = startAdapter.getDataClass();
      Class endClass   = endAdapter.getDataClass();

      // Each failure in mapping or conversion raises code 6 with a message naming the step.
      if(axisMap!=null){
        Array startData = startAdapter.getValues();
        NullMask startNull = startAdapter.getNullMask();

        IAxisMap.ArrayResult result = null;

        try{
          result = axisMap.mapValuesToCoordinates(startData,startNull);
        }catch(Throwable t){
          throwException(
             ExceptionTypeEnum.COMPONENT,
             6,
             "Task Table: failed to map start values using InputValueAxisMap");
        }

        try{
          _startCoordinates = new ArrayDouble(result.getResultArray());
          _startNull = result.getNullMask();
        }catch(Throwable t){
           throwException(
           ExceptionTypeEnum.COMPONENT,
           6,
           "Task Table: coordinates returned by inputValueAxisMap "
           +"must be of numerical type");
        }

        Array endData = endAdapter.getValues();
        NullMask endNull = endAdapter.getNullMask();

        try{
          result = axisMap.mapValuesToCoordinates(endData,endNull);
        }catch(Throwable t){
          throwException(
             ExceptionTypeEnum.COMPONENT,
             6,
             "Task Table: failed to map end values using inputValueAxisMap");
        }

        try{
          _endCoordinates = new ArrayDouble(result.getResultArray());
          _endNull = result.getNullMask();
        }catch(Throwable t){
           throwException(
           ExceptionTypeEnum.COMPONENT,
           6,
           "Task Table: coordinates returned by inputValueAxisMap "
           +"must be of numerical type");
        }

        _startEndType = double.class;
      }else{
        // Mixing a date column with a non-date column raises code 6.
        if((startClass == java.util.Date.class
            && endClass   != java.util.Date.class)
            || (endClass == java.util.Date.class
                && startClass != java.util.Date.class))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT,
            6,
            "Task Table: Start and End values must "+
            "either be both numerical or both date.");
        }

        if(startAdapter.getDataClass() == java.util.Date.class){
          convertDatesToDouble(startAdapter, endAdapter);
        }else{
          try
          {
            _startCoordinates =
                new ArrayDouble(startAdapter.getValues());
          }
          catch(Throwable ex)
          {
            throwException(
              ExceptionTypeEnum.COMPONENT,
              6,
              "Task Table: values specified by startIndex"+
              " must be either of date or numerical type.");
          }

          try
          {
            _endCoordinates =
                new ArrayDouble(endAdapter.getValues());
          }
          catch(Throwable ex)
          {
            throwException(
              ExceptionTypeEnum.COMPONENT,
              6,
              "Task Table: values specified by endIndex"+
              " must be either of date or numerical type.");
          }

          _startNull = startAdapter.getNullMask();
          _endNull   = endAdapter.getNullMask();
        }
        // getStartEndType later tells updateValueAxisMap whether to build a date-time map.
        _startEndType =
            startClass==java.util.Date.class?java.util.Date.class:double.class;
      }
    }

    /**
     * Loads every configured column for one build. Optional columns left unset stay null, which
     * the build methods test.
     */
    private void initDataArrays(IAxisMap axisMap)
    {
      // Refresh start and end coordinates, min and max extents
      refreshStartEndData(axisMap);

      // Refresh progress indexes
      refreshProgressData();

      // Refresh progress color indexes
      if (this.isProgressIndexSet() && this.isProgressColorIndexSet())
      {
        DataArrayAdapter progressColorFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(this.getProgressColorIndex().intValue(),
              progressColorFieldAdapter);

        _progressColorData = progressColorFieldAdapter.getValues();
        _progressColorNull = progressColorFieldAdapter.getNullMask();
      }
      else
      {
        _progressColorData = null;
        _progressColorNull = null;
      }

      // Refresh task color indexes
      if (this.isTaskColorIndexSet())
      {
        DataArrayAdapter taskColorFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(
            this.getTaskColorIndex().intValue(),
              taskColorFieldAdapter);

        _taskColorData = taskColorFieldAdapter.getValues();
        _taskColorNull = taskColorFieldAdapter.getNullMask();
      }
      else
      {
        _taskColorData = null;
        _taskColorNull = null;
      }

      // Refresh taskID data
      if (this.isTaskIDIndexSet())
      {
        DataArrayAdapter taskIdFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(
            this.getTaskIDIndex().intValue(),
              taskIdFieldAdapter);

        _taskIdData = taskIdFieldAdapter.getValues();
        _taskIdNull = taskIdFieldAdapter.getNullMask();
      }
      else{
        _taskIdData = null;
        _taskIdNull = null;
      }
    }

    /**
     * Called at the end of buildTaskTable, so the arrays are not kept between updates.
     */
    private void freeWorkspace()
    {
      _taskIdData        = null;
      _taskIdNull        = null;

      _progressColorData = null;
      _progressColorNull = null;

      _taskColorData     = null;
      _taskColorNull     = null;

      _progressData      = null;
      _progressNull      = null;

      _startCoordinates = null;
      _startNull        = null;
      _endCoordinates   = null;
      _endNull          = null;
    }

    /**
     * Makes the template's parser, if any, and gives it the currency format and the keywords
     * Start, End and, when set, Progress mapped to their columns.
     */
    private void initParser(TemplateAttributes tta)
    {
      ImageMapAreaParser p = tta.initTemplate();

      if (p != null)
      {
        p.setCurrencyFormat(_parent._getCurrencyFormat());

        p.loadKeyword("Start", this.getStartIndex());
        p.loadKeyword("End", this.getEndIndex());

        if (this.isProgressIndexSet())
        {
          p.loadKeyword("Progress", this.getProgressIndex().intValue());
        }
      }
    }

    /**
     * The flag is the project table connection state and is passed on as hasProjectTable. The
     * build runs only while the table is dirty.
     */
    private void buildTaskTable(boolean dateFormat)
    {
      if (!isDirty())
        return;

      initParser(_imageMapTemplateAttributes);
      initParser(_labelTemplateAttributes);

      IAxisMap map = null;
      // A failing map source is treated as no map.
      if(_inputValueAxisMap.isConnected()){
        try{
          map = _inputValueAxisMap.getSource().getAxisMap();
        }catch(Throwable t){
          map = null;
        }
      }

      _taskCollection = null;

      // The axis map extents, when present, become the displayed time range in the SVG chart
      // extents.
      if(map == null){
        _parent._projectExtentsCoordinatesValid = false;
      }else{
        ArrayFloat extents = map.getCoordinateExtents();

        _parent._projectMinExtentCoordinate = extents.getValue(0);
        _parent._projectMaxExtentCoordinate = extents.getValue(1);

        _parent._projectExtentsCoordinatesValid = true;
      }

      initDataArrays(map);
      // Without an id column rows become tasks one to one; with one, rows sharing an id form one
      // task.
      if (_taskIdData == null){
        buildTaskRowList();
      }else{
        buildTaskHashTable(dateFormat);
      }
      freeWorkspace();
    }

    /**
     * Builds one segment from task table row rowIndex; the row index becomes the segment index
     * used throughout selection and object ids.
     */
    private TaskSegment createSegment(int rowIndex)
    {
      double startCoordinate = _startCoordinates.getValue(rowIndex);
      double endCoordinate   = _endCoordinates.getValue(rowIndex);

      TaskSegment segmentNode =
          new TaskSegment(rowIndex, startCoordinate, endCoordinate);

      if(this.isProgressIndexSet())
      {
        // Progress is read even for rows with a null progress value in this path only when the row
        // was not skipped by the caller.
        segmentNode.setProgress(_progressData.getValue(rowIndex));
      }

      if(this.isTaskColorIndexSet() ||
          (this.isProgressIndexSet() && this.isProgressColorIndexSet()))
      {
        // Colour values are taken for this single row, so segment colour arrays have one entry,
        // which getColorValue reads at index 0.
        ArrayInt rowIndexAA=new ArrayInt(new Dimensions(1));
        rowIndexAA.setValue(0,rowIndex);

        if(this.isTaskColorIndexSet())
        {
          Array taskColor = _taskColorData.getValuesAtIndices(rowIndexAA);
          NullMask  taskColorNullMask = null;
          if(_taskColorNull!=null)
            taskColorNullMask = _taskColorNull.getNullMaskAtIndices(rowIndexAA);

          segmentNode.setTaskColor(taskColor, taskColorNullMask);
        }

        if (this.isProgressIndexSet() && this.isProgressColorIndexSet())
        {
          Array progressColor =
              _progressColorData.getValuesAtIndices(rowIndexAA);
          NullMask  progressColorNullMask = null;
          if(_progressColorNull!=null)
             progressColorNullMask =
                _progressColorNull.getNullMaskAtIndices(rowIndexAA);
            segmentNode.setProgressColor(progressColor, progressColorNullMask);
        }
      }

      // hasTemplate reflects the parser made by initParser at the start of this build.
      if(_imageMapTemplateAttributes.hasTemplate()){
        segmentNode.setImageMapString(
          _imageMapTemplateAttributes.getString(0,rowIndex,_nodeDataCollection));
      }

      if(_labelTemplateAttributes.hasTemplate()){
        segmentNode.setLabelString(
          _labelTemplateAttributes.getString(0,rowIndex,_nodeDataCollection));
      }
      return segmentNode;
    }

    /**
     * String ids stay strings; any other id type must convert to int, otherwise code 6 is raised.
     */
    private void buildTaskHashTable(boolean dateFormat)
    {
      if(this._taskIdData.getDataType() == String.class)
      {
        buildTypedHashTable(new ArrayString(_taskIdData), dateFormat);
        _taskIDType = String.class;
      }else{
        ArrayInt idArray = null;
        try{
          idArray = new ArrayInt(_taskIdData);
        }catch(Throwable t){
          throwException(
            ExceptionTypeEnum.COMPONENT,
            6,
            "Task Table: values specified by TaskIdIndex"+
            " must be either of string or integer type.");
        }

        buildTypedHashTable(idArray,dateFormat);
        _taskIDType = int.class;
      }
    }

    /**
     * Every task table row gets a list slot. Rows with a null start, end, id or progress hold
     * null; the others hold a task named after the row number.
     */
    private void buildTaskRowList()
    {
      int numOfStartCoordinates = _startCoordinates.getNumValues();
   
      SimpleList list = new SimpleList(numOfStartCoordinates);
      
      for (int rowIndex = 0; rowIndex < numOfStartCoordinates; ++rowIndex)
      {
        Task task = null;
        
        if(_taskIdNull==null||!_taskIdNull.getNull(rowIndex))
        {
          boolean create = true;
          
          if(_startNull!=null&&_startNull.getNull(rowIndex))
            create = false;
          else if(_endNull!=null&&_endNull.getNull(rowIndex))
            create = false;
          else if (this.isProgressIndexSet() && (_progressNull != null)){
            if (_progressNull.getNull(rowIndex))
              create = false;
          }

          if(create)
            task = new Task(Integer.toString(rowIndex));
        }

        list.addEntry(rowIndex,task);
        
        if(task!=null)
          task.addSegment(createSegment(rowIndex));
      }

      _taskCollection = list;
      _taskIDType     = int.class;
      // All rows count as segments, including empty slots, so object ids leave room for them.
      _numTaskSegments = numOfStartCoordinates;
    }
    
    public TemplateAttributes getLabelTemplateAttributes()
    {
      return _labelTemplateAttributes;
    }

    public TemplateAttributes getImageMapTemplateAttributes()
    {
      return _imageMapTemplateAttributes;
    }

    /**
     * Uses the local source mode, so an inherited value does not count as set.
     */
    public boolean isTaskIDIndexSet()
    {
      return (this._taskIDIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private AttributeNumber           _startIndex;
    private AttributeNumber           _endIndex;
    private AttributeNumber           _taskIDIndex;
    private AttributeNumber           _taskColorIndex;
    private AttributeNumber           _progressIndex;
    private AttributeNumber           _progressColorIndex;

    private CollectionBase            _taskCollection;

    private AxisMapSourceProxy        _inputValueAxisMap =
        new AxisMapSourceProxy(_parent,"inputValueAxisMap");
    private TemplateAttributes        _labelTemplateAttributes;
    private TemplateAttributes        _imageMapTemplateAttributes;

    private Array                     _taskIdData;
    private NullMask                  _taskIdNull;
    private Array                     _progressColorData;
    private NullMask                  _progressColorNull;
    private Array                     _taskColorData;
    private NullMask                  _taskColorNull;
    private ArrayDouble               _progressData;
    private NullMask                  _progressNull;
    private ArrayDouble               _startCoordinates;
    private NullMask                  _startNull;
    private ArrayDouble               _endCoordinates;
    private NullMask                  _endNull;

    /**
     * Earliest and latest dates in ms since the epoch, valid after convertDatesToDouble; both are
     * 0 for numeric data.
     */
    private long                      _projectStartDate;
    private long                      _projectEndDate;

    /**
     * int.class or String.class, telling the chart which id array type to build for lookups.
     */
    private Class                     _taskIDType;

    private Class                     _startEndType;
    private int                       _numTaskSegments;

    public boolean isTaskColorIndexSet()
    {
      return _taskColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public boolean isProgressIndexSet()
    {
      return _progressIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public boolean isProgressColorIndexSet()
    {
      return _progressColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public Class getStartEndType()
    {
      return _startEndType;
    }

    public Class getTaskIdType()
    {
      return _taskIDType;
    }

    public Task getTask(String taskId)
    {
      return (Task) _taskCollection.getEntry(taskId);
    }

    public Task getTask(int index)
    {
      return (Task) _taskCollection.getEntry(index);
    }

    public int getNumOfTasks()
    {
      return _taskCollection.getNumOfEntries();
    }

    public int getNumOfTasksegments()
    {
      return _numTaskSegments;
    }

    public AxisMapSourceProxy getInputValueAxisMap()
    {
      return _inputValueAxisMap;
    }

    public TaskTableImpl(GanttChart gantt)
    {
      super(gantt);
      _inputValueAxisMap = new AxisMapSourceProxy(_parent,
         "inputValueAxisMap");
      // Start and end default to the first two columns; the other indices start unset.
      _startIndex = new AttributeNumber("startIndex", new Integer(0));
      _endIndex = new AttributeNumber("endIndex", new Integer(1));
      _taskIDIndex = new AttributeNumber("taskIDIndex");
      _taskColorIndex = new AttributeNumber("taskColorIndex");
      _progressIndex = new AttributeNumber("progressIndex");
      _progressColorIndex = new AttributeNumber("progressColorIndex");
      _labelTemplateAttributes = new TemplateAttributes(this);
      _imageMapTemplateAttributes = new TemplateAttributes(this);
    }

    public synchronized int getStartIndex()
    {
      return _startIndex.getValue().intValue();
    }

    public synchronized void setStartIndex(int newIndex)
    {
      if (getStartIndex() == newIndex)
        return;
      _startIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    public synchronized int getEndIndex()
    {
      return _endIndex.getValue().intValue();
    }

    public synchronized void setEndIndex(int newIndex)
    {
      if (getEndIndex() == newIndex)
        return;
      _endIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    /**
     * Returns null while unset, so callers check isTaskIDIndexSet before calling intValue.
     */
    public synchronized Integer getTaskIDIndex()
    {
      // Null while unset, so callers check isTaskIDIndexSet before calling intValue.
      if (_taskIDIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_taskIDIndex.getValue().intValue());
    }

    /**
     * The axis map proxy has its own dirty flag, cleared together with the table's.
     */
    public void markClean()
    {
      super.markClean();
      _inputValueAxisMap.setDirty(false);
    }

    /**
     * A changed axis map also makes the table dirty, since the coordinates depend on it.
     */
    public boolean isDirty()
    {
      return super.isDirty() || _inputValueAxisMap.isDirty();
    }

    /**
     * Dropping the collection and marking the table dirty forces buildTaskTable to run next time.
     */
    public void resetTable()
    {
      _taskCollection = null;
      markDirty();
    }

    public IDataSourceProxy getInputValueAxisMapSource()
    {
      return _inputValueAxisMap;
    }

    /**
     * Groups rows by id into tasks. Repeated ids form split tasks only with a project table;
     * otherwise code 6 is raised. Rows with a null start, end, progress or id are skipped.
     */
    private void buildTypedHashTable(Array indices, boolean hasProjectTable)
    {
      Map map = new Map();
      int numentries = indices.getNumValues();
      String[] stringidx = null;
      int[] intidx = null;
      Class dataType = indices.getDataType();

      // The String class is resolved once through class$ and cached in the static field.
      if (dataType == (class$java$lang$String != null ? class$java$lang$String
         : (class$java$lang$String = class$("java.lang.String")))) {
        stringidx = ((ArrayString) indices).getNativeArrayString();
      }
      else {
        intidx = ((ArrayInt) indices).getNativeArrayInt();
      }

      Task task;
      TaskSegment segment;
      int taskidx;
      boolean progressSet = this.isProgressIndexSet();

      for (int idx = 0; idx < numentries; idx++) {
        // skip null values
        if (_startNull != null && _startNull.getNull(idx)) {
          continue;
        }
        else if (_endNull != null && _endNull.getNull(idx)) {
          continue;
        }
        else if (progressSet && _progressNull != null
           && _progressNull.getNull(idx)) {
          continue;
        }
        else if (_taskIdNull != null && _taskIdNull.getNull(idx)) {
          continue;
        }

        task = null;
        if (dataType == (class$java$lang$String != null ? class$java$lang$String
           : (class$java$lang$String = class$("java.lang.String")))) {
          String mapidx = stringidx[idx];
          task = (Task) map.getEntry(mapidx);
          if (task == null) {
            task = new Task(mapidx);
            map.addEntry(mapidx, task);
          }
          else {
            if (!hasProjectTable)
              throwException(ExceptionTypeEnum.COMPONENT, 6,
                 "Task Table: if project table is not specified, all tasks in the task table must have unique ids, split tasks are not allow. To display split tasks a project table is required");
          }
        }
        else {
          taskidx = intidx[idx];
          task = (Task) map.getEntry(taskidx);
          if (task == null) {
            task = new Task(Integer.toString(taskidx));
            map.addEntry(taskidx, task);
          }
          else {
            if (!hasProjectTable)
              throwException(ExceptionTypeEnum.COMPONENT, 6,
                 "Task Table: if project table is not specified, all tasks in the task table must have unique ids, split tasks are not allow. To display split tasks a project table is required");
          }
        }
        // The segment is keyed by its table row, so every piece of a split task keeps a distinct
        // index.
        segment = createSegment(idx);
        task.addSegment(segment);
      }
      // sort the segments of each task by start time.
      Enumeration tasks = map.getEntries().elements();
      while (tasks.hasMoreElements()) {
        Task task2 = (Task) tasks.nextElement();
        task2.sortSegments();
      }

      _taskCollection = map;
      // Counts every row, skipped ones included, so segment indices stay below this count.
      _numTaskSegments = numentries;
    }
  }
  
  /**
   * Reads task id values from a table column and looks each row's task up in the built task
   * table. The column must match the task table's id type (string or int), else code 6 is thrown.
   * Rows with a null id, or whose id names no task, give null.
   */
  private static Task[] lookUpTasks(TableBase table, TaskTableImpl taskTable, int columnIndex,
     String columnName)
  {
    // Reads the column from the given table's own field adapter, set by its validateProperties.
    DataArrayAdapter adapter = new DataArrayAdapter();
    table.getFieldAdapter().getNodeData(columnIndex, adapter);
    int numRows = adapter.getNumValues();
    NullMask nullMask = adapter.getNullMask();
    Task[] tasks = new Task[numRows];

    ArrayString stringIds = null;
    ArrayInt intIds = null;
    try
    {
      if (taskTable.getTaskIdType() == String.class)
        stringIds = new ArrayString(adapter.getValues());
      else
        intIds = new ArrayInt(adapter.getValues());
    }
    catch (Throwable t)
    {
      table.throwException(ExceptionTypeEnum.COMPONENT, 6, "values specified by " + columnName
         + " must match the type of the values specified by TaskId Index in the task table");
      // throwException returns normally when the table has no parent, and the array then holds
      // only nulls.
      return tasks;
    }

    for (int row = 0; row < numRows; row++)
    {
      if (nullMask != null && nullMask.getNull(row))
        continue;
      tasks[row] = (stringIds != null) ? taskTable.getTask(stringIds.getValue(row))
         : taskTable.getTask(intIds.getValue(row));
    }
    return tasks;
  }

  /**
   * Assigns tasks to resources: each row pairs a resource id with a task id. Resources are keyed by
   * their id, string or int as the column holds.
   */
  private static class ResourceTableImpl extends TableBase implements IGanttChartResourceTable
  {
    /**
     * Column indices, the resource map built last, and the id type chosen during that build.
     */
    private AttributeNumber _resourceIDIndex;
    private AttributeNumber _taskIDIndex;

    private Map   _resources;
    private Class _resourceIDType;

    /**
     * Resource id defaults to the first column and task id to the second.
     */
    public ResourceTableImpl(GanttChart gantt)
    {
      super(gantt);
      _resourceIDIndex = new AttributeNumber("resourceIDIndex", new Integer(0));
      _taskIDIndex = new AttributeNumber("taskIDIndex", new Integer(1));
    }

    public synchronized int getResourceIDIndex()
    {
      return _resourceIDIndex.getValue().intValue();
    }

    public synchronized void setResourceIDIndex(int newIndex)
    {
      if (getResourceIDIndex() == newIndex)
        return;
      _resourceIDIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    public synchronized int getTaskIDIndex()
    {
      return _taskIDIndex.getValue().intValue();
    }

    public synchronized void setTaskIDIndex(int newIndex)
    {
      if (getTaskIDIndex() == newIndex)
        return;
      _taskIDIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    /**
     * Runs only when dirty. Both column indices must lie in [0, number of node data arrays).
     */
    public void validateProperties()
    {
      if (!isDirty())
        return;

      if (!validateInputField())
      {
        throwException(ExceptionTypeEnum.COMPONENT, 1, "Resource table must be specified.");
      }

      int numOfFieldDatas = _tableFieldAdapter.getNumNodeData();

      int index = getResourceIDIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(ExceptionTypeEnum.COMPONENT, 5, "Resource Table: Invalid ResourceID Index.");
      }

      index = getTaskIDIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(ExceptionTypeEnum.COMPONENT, 5, "Resource Table: Invalid TaskID Index.");
      }
    }

    /**
     * Rebuilds the resources only when dirty. It must run after the task table is built, since
     * tasks are looked up there. Rows with a null resource id or no matching task are skipped.
     */
    public void buildResourceTable(TaskTableImpl taskTable)
    {
      if (!isDirty())
        return;

      // Tasks are looked up first, so a mismatched task id column fails before any resource is
      // made.
      Task[] tasks = lookUpTasks(this, taskTable, getTaskIDIndex(), "TaskId Index in the resource table");

      DataArrayAdapter resourceAdapter = new DataArrayAdapter();
      _tableFieldAdapter.getNodeData(getResourceIDIndex(), resourceAdapter);
      NullMask resourceNull = resourceAdapter.getNullMask();

      ArrayString stringIds = null;
      ArrayInt intIds = null;
      // String columns are used directly; anything else must convert to int, otherwise code 6 is
      // raised.
      if (resourceAdapter.getValues().getDataType() == String.class)
      {
        stringIds = new ArrayString(resourceAdapter.getValues());
        _resourceIDType = String.class;
      }
      else
      {
        try
        {
          intIds = new ArrayInt(resourceAdapter.getValues());
        }
        catch (Throwable t)
        {
          throwException(ExceptionTypeEnum.COMPONENT, 6,
             "Resource Table: values specified by ResourceIdIndex must be either of string or integer type.");
          return;
        }
        _resourceIDType = int.class;
      }

      Map resources = new Map();
      for (int row = 0; row < tasks.length; row++)
      {
        // Rows without a task or with a null resource id are skipped.
        if (tasks[row] == null || (resourceNull != null && resourceNull.getNull(row)))
          continue;

        Resource res = (Resource) ((stringIds != null) ? resources.getEntry(stringIds.getValue(row))
           : resources.getEntry(intIds.getValue(row)));
        if (res == null)
        {
          res = new Resource();
          if (stringIds != null)
            resources.addEntry(stringIds.getValue(row), res);
          else
            resources.addEntry(intIds.getValue(row), res);
        }
        // Set.insert keeps each task once per resource.
        res.addTask(tasks[row]);
      }
      _resources = resources;
    }

    public Class getResourceIdType()
    {
      return _resourceIDType;
    }

    /**
     * Returns null when no resource has the id, or before the table is built.
     */
    public Resource getResource(String resourceId)
    {
      // Lookups before the first build return null, which computeResourceChartFromProjectTable
      // treats as a resource without tasks.
      return (_resources == null) ? null : (Resource) _resources.getEntry(resourceId);
    }

    public Resource getResource(int resourceId)
    {
      return (_resources == null) ? null : (Resource) _resources.getEntry(resourceId);
    }

    /**
     * Drops the built resources and forces a rebuild on the next update.
     */
    public void resetTable()
    {
      _resources = null;
      markDirty();
    }
  }

  /**
   * Links tasks: each row names a predecessor task, a successor task and optionally the dependency
   * type. The type column holds either the type names (e.g. "START_TO_START") or their values.
   */
  private static class DependencyTableImpl extends TableBase implements IGanttChartDependencyTable
  {
    /**
     * Predecessor, successor and optional type columns of the dependency table.
     */
    private AttributeNumber _predecessorTaskIDIndex;
    private AttributeNumber _successorTaskIDIndex;
    private AttributeNumber _taskDependencyTypeIndex;

    private TemplateAttributes _imageMapTemplateAttributes;

    /**
     * Starts empty, so generateDependencyLines finds nothing before the first build.
     */
    private Vector _dependencies = new Vector();

    /**
     * Predecessor defaults to the first column and successor to the second; the type starts unset,
     * which makes every dependency finish-to-start.
     */
    public DependencyTableImpl(GanttChart gantt)
    {
      super(gantt);
      _predecessorTaskIDIndex = new AttributeNumber("predecessorTaskIDIndex", new Integer(0));
      _successorTaskIDIndex = new AttributeNumber("successorTaskIDIndex", new Integer(1));
      _taskDependencyTypeIndex = new AttributeNumber("taskDependencyTypeIndex");
      _imageMapTemplateAttributes = new TemplateAttributes(this);
    }

    public synchronized int getPredecessorTaskIDIndex()
    {
      return _predecessorTaskIDIndex.getValue().intValue();
    }

    public synchronized void setPredecessorTaskIDIndex(int newIndex)
    {
      if (getPredecessorTaskIDIndex() == newIndex)
        return;
      _predecessorTaskIDIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    public synchronized int getSuccessorTaskIDIndex()
    {
      return _successorTaskIDIndex.getValue().intValue();
    }

    public synchronized void setSuccessorTaskIDIndex(int newIndex)
    {
      if (getSuccessorTaskIDIndex() == newIndex)
        return;
      _successorTaskIDIndex.setValue(new Integer(newIndex));
      sendUpdateNeeded();
    }

    /**
     * Returns null while unset.
     */
    public synchronized Integer getTaskDependencyTypeIndex()
    {
      // Null while unset, which makes every dependency finish-to-start.
      if (_taskDependencyTypeIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_taskDependencyTypeIndex.getValue().intValue());
    }

    /**
     * Passing null returns the attribute to unset.
     */
    public synchronized void setTaskDependencyTypeIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_taskDependencyTypeIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
          return;
        _taskDependencyTypeIndex.resetValue();
      }
      else
      {
        if (_taskDependencyTypeIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _taskDependencyTypeIndex.getValue().equals(newIndex))
          return;
        _taskDependencyTypeIndex.setValue(newIndex);
      }
      sendUpdateNeeded();
    }

    public TemplateAttributes getImageMapTemplateAttributes()
    {
      return _imageMapTemplateAttributes;
    }

    public Vector getDependencies()
    {
      return _dependencies;
    }

    /**
     * Runs only when dirty. Every configured column index must lie in [0, number of node data
     * arrays).
     */
    public void validateProperties()
    {
      if (!isDirty())
        return;

      if (!validateInputField())
      {
        throwException(ExceptionTypeEnum.COMPONENT, 1, "Dependency table must be specified.");
      }

      int numOfFieldDatas = _tableFieldAdapter.getNumNodeData();

      int index = getPredecessorTaskIDIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(ExceptionTypeEnum.COMPONENT, 5, "Dependency Table: Invalid Predecessor TaskID Index.");
      }

      index = getSuccessorTaskIDIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(ExceptionTypeEnum.COMPONENT, 5, "Dependency Table: Invalid Successor TaskID Index.");
      }

      if (getTaskDependencyTypeIndex() != null)
      {
        index = getTaskDependencyTypeIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(ExceptionTypeEnum.COMPONENT, 5, "Dependency Table: Invalid Task Dependency Type Index.");
        }
      }
    }

    /**
     * Rebuilds the dependencies from the built task table. A row whose predecessor or successor
     * is null or names no task is skipped; a null or unknown type gives finish-to-start.
     */
    public void buildDependencyTable(TaskTableImpl taskTable)
    {
      // A new Vector replaces the list, so earlier Dependency objects are dropped.
      Vector dependencies = new Vector();

      Task[] predecessors = lookUpTasks(this, taskTable, getPredecessorTaskIDIndex(),
         "PredecessorTaskId Index in the dependency table");
      Task[] successors = lookUpTasks(this, taskTable, getSuccessorTaskIDIndex(),
         "SuccessorTaskId Index in the dependency table");

      Array typeData = null;
      NullMask typeNull = null;
      // The type column is read only when configured; a type column that is neither string nor
      // convertible to int raises code 6.
      if (getTaskDependencyTypeIndex() != null)
      {
        DataArrayAdapter typeAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(getTaskDependencyTypeIndex().intValue(), typeAdapter);
        typeData = typeAdapter.getValues();
        typeNull = typeAdapter.getNullMask();
        if (typeData.getDataType() == String.class)
        {
          typeData = new ArrayString(typeData);
        }
        else
        {
          try
          {
            typeData = new ArrayInt(typeData);
          }
          catch (Throwable t)
          {
            throwException(ExceptionTypeEnum.COMPONENT, 6,
               "Dependency Table: values specified by TaskDependencyTypeIndex must be either of string or integer type.");
            typeData = null;
          }
        }
      }

      ImageMapAreaParser parser = _imageMapTemplateAttributes.initTemplate();
      if (parser != null)
        parser.setCurrencyFormat(_parent._getCurrencyFormat());

      // Only rows present in both lookups are examined.
      for (int row = 0; row < predecessors.length && row < successors.length; row++)
      {
        if (predecessors[row] == null || successors[row] == null)
          continue;

        GanttChartTaskDependencyTypeEnum type = null;
        // Type names or values are matched against the enum; no match leaves null and so the
        // default type.
        if (typeData != null && (typeNull == null || !typeNull.getNull(row)))
        {
          if (typeData instanceof ArrayString)
            type = (GanttChartTaskDependencyTypeEnum) GanttChartTaskDependencyTypeEnum.FINISH_TO_START
               .matchTag(((ArrayString) typeData).getValue(row));
          else
            type = (GanttChartTaskDependencyTypeEnum) GanttChartTaskDependencyTypeEnum.FINISH_TO_START
               .matchValue(((ArrayInt) typeData).getValue(row));
        }

        // The row index identifies the dependency in selections and in the geometry map.
        Dependency dependency = (type == null) ? new Dependency(row, predecessors[row], successors[row])
           : new Dependency(row, predecessors[row], successors[row], type);

        if (_imageMapTemplateAttributes.hasTemplate())
          dependency.setImageMapString(_imageMapTemplateAttributes.getString(0, row, _nodeDataCollection));

        dependencies.addElement(dependency);
      }
      _dependencies = dependencies;
    }

    /**
     * Drops the built dependencies and forces a rebuild on the next update.
     */
    public void resetTable()
    {
      _dependencies = new Vector();
      markDirty();
    }
  }

  /**
   * Fixed-size array holding tasks by row. Name lookups throw an Error, so it serves only tables
   * without an id column.
   */
  private static class SimpleList implements CollectionBase
  {
    public SimpleList(int numOfEntries)
    {
      _entries = new Object[numOfEntries];
      _numEntries = numOfEntries;
    }
    
    public Object getEntry(int index)
    {
      // Indices outside the list give null rather than an exception.
      if(index>=0&&index<_numEntries)
        return _entries[index];
      return null;
    }
    
    public Object getEntry(String name)
    {
      throw new Error("not implemented");
    }
    
    public void addEntry(int index, Object node)
    {
      _entries[index] = node;
    }
    
    public void addEntry(String name, Object node)
    {
      throw new Error("not implemented");
     }
    
    public int getNumOfEntries()
    {
      return _numEntries;
    }
    
    private int _numEntries;
    private Object[] _entries;
  }
  /**
   * Cache for the String class filled by class$.
   */
  static Class class$java$lang$String;

  /**
   * Looks up a class by name. A missing class is rethrown as NoClassDefFoundError.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * One task table row's time span, progress, colours and template strings, plus its geometry
   * holder for each displayed row.
   */
  private static class TaskSegment
  {
    private double _start, _end;
    private double _progress;

    private Array   _taskColor;
    private NullMask _taskNullMask;
    private Array   _progressColor;
    private NullMask _progressNullMask;

    private String  _labelString;
    private String  _imageMapString;
    private boolean _isMilestone;
    private int     _segmentIndex;

    private Hashtable _geometry;

    public TaskSegment(int segmentIndex, double start, double end)
    {
      _segmentIndex = segmentIndex;
      // An end that is not after the start makes a milestone, with the end pulled back to the
      // start. Example: start 5 and end 3 give a milestone at 5.
      if (end <= start) {
        _isMilestone = true;
        end = start;
      }
      else
        _isMilestone = false;
      _start = start;
      _end = end;
      _progress = 0;
      _geometry = new Hashtable();
    }

    public void clearGeometry()
    {
      _geometry.clear();
    }

    /**
     * Keyed by row index, so there is one holder per row showing this segment.
     */
    public void addGeometry(int objectidx, TaskSegmentGeometry geometry)
    {
      _geometry.put(new Integer(objectidx), geometry);
    }

    public TaskSegmentGeometry findGeometry(int objectidx)
    {
      return (TaskSegmentGeometry) _geometry.get(new Integer(objectidx));
    }

    public Hashtable getGeometry()
    {
      return _geometry;
    }

    public void setProgress(double progress)
    {
      _progress = progress;
    }

    public void setTaskColor(Array colors, NullMask mask)
    {
      _taskColor = colors;
      _taskNullMask = mask;
    }

    public void setProgressColor(Array colors, NullMask mask)
    {
      _progressColor = colors;
      _progressNullMask = mask;
    }

    public void setImageMapString(String str)
    {
      _imageMapString = str;
    }

    public void setLabelString(String str)
    {
      _labelString = str;
    }

    public String getImageMapString()
    {
      return _imageMapString;
    }

    public String getLabelString()
    {
      return _labelString;
    }

    public double getStart()
    {
      return _start;
    }

    public double getEnd()
    {
      return _end;
    }

    public boolean isMilestone()
    {
      return _isMilestone;
    }

    /**
     * Zero or negative progress gives no progress node and no progress bar.
     */
    public boolean hasProgress()
    {
      return _progress > 0;
    }

    public double getProgress()
    {
      return _progress;
    }

    public int getSegmentIndex()
    {
      return _segmentIndex;
    }

    public Array getTaskColor()
    {
      return _taskColor;
    }

    public NullMask getTaskColorNull()
    {
      return _taskNullMask;
    }

    public Array getProgressColor()
    {
      return _progressColor;
    }

    public NullMask getProgressColorNull()
    {
      return _progressNullMask;
    }
  }

  /**
   * Creates the inheritable text and font attributes on the given list and exposes them to
   * generateLabels.
   */
  private static class TextAndFontAttributes
  {
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeEnum _textMode;
    protected AttributeEnum _textHorizontalAlignment;
    protected AttributeEnum _textVerticalAlignment;
    protected AttributePointFloat3  _textUpVector;
    protected AttributePointFloat3  _textBaselineVector;
    protected AttributeNumber _textScale;

    protected AttributeNumber _fontSize;
    protected AttributeString _fontFamily;
    protected AttributeEnum   _fontStyle;
    protected AttributeEnum   _fontWeight;
    protected AttributeEnum   _textJustification;
    protected AttributeNumber _textRotation;
    protected AttributeBoolean _textAutoFlip;

    public TextAndFontAttributes(AttributeList attrlist)
    {
      _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_billboardTextSizeMode);

      _textMode = new AttributeEnum("textMode",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textMode);

      _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textVerticalAlignment);

      _textHorizontalAlignment = new AttributeEnum(
         "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
         true);

      attrlist.addAttribute(_textHorizontalAlignment);

      _textUpVector = new AttributePointFloat3("textUpVector",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textUpVector);

      _textBaselineVector = new AttributePointFloat3("textBaselineVector",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textBaselineVector);

      _textScale = new AttributeNumber("textScale",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textScale);

      _fontSize = new AttributeNumber("fontSize",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontSize);

      _fontFamily = new AttributeString("fontFamily",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontFamily);

      _fontStyle = new AttributeEnum("fontStyle",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontStyle);

      _fontWeight = new AttributeEnum("fontWeight",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontWeight);

      _textJustification = new AttributeEnum("textJustification",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textJustification);

      _textRotation = new AttributeNumber("textRotation",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textRotation);

      // Auto flip defaults to false.
      _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE,
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textAutoFlip);
    }

    public AttributeEnum getTextMode()
    {
      return _textMode;
    }

    public AttributeEnum getBillboardTextSizeMode()
    {
      return _billboardTextSizeMode;
    }

    public AttributeEnum getTextHorizontalAlignment()
    {
      return _textHorizontalAlignment;
    }

    public AttributeEnum getTextVerticalAlignment()
    {
      return _textVerticalAlignment;
    }

    public AttributePointFloat3 getTextBaselineVector()
    {
      return _textBaselineVector;
    }

    public AttributePointFloat3 getTextUpVector()
    {
      return _textUpVector;
    }

    public AttributeNumber getTextScale()
    {
      return _textScale;
    }

    public AttributeNumber getFontSize()
    {
      return _fontSize;
    }

    public AttributeString getFontFamily()
    {
      return _fontFamily;
    }

    public AttributeEnum getFontWeight()
    {
      return _fontWeight;
    }

    public AttributeEnum getFontStyle()
    {
      return _fontStyle;
    }
    
    public AttributeEnum getTextJustification() {
    	return _textJustification;
    }
    
    public AttributeNumber getTextRotation() {
    	return _textRotation;
    }
    
    public AttributeBoolean getTextAutoFlip() {
    	return _textAutoFlip;
    }
  }

  /**
   * Holds a template and a null string for one table, and builds the parser that produces per-row
   * label or image map strings.
   */
  private static class TemplateAttributes implements ITemplateParserAttributes
  {
    private AttributeString _template;
    private AttributeString _nullString;
    private ImageMapAreaParser _imageMapParser;

    private TableBase _table;

    public TemplateAttributes(TableBase table)
    {
      _table = table;
      _template = new AttributeString("template",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      _nullString = new AttributeString("nullString",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      _imageMapParser = null;
    }

    public synchronized String getTemplate()
    {
      if (_template.getSourceMode() == AttributeSourceModeEnum.UNSET) {
        return null;
      }
      else {
        return _template.getValue();
      }
    }

    /**
     * Null removes the template. Either way the owning table is marked dirty and an update is
     * requested.
     */
    public synchronized void setTemplate(String template)
    {
      if (template == null) {
        _template.resetValue();
      }
      else {
        _template.setValue(template);
      }
      sendUpdateNeeded();
    }

    public synchronized String getNullString()
    {
      if (_nullString.getSourceMode() == AttributeSourceModeEnum.UNSET) {
        return null;
      }
      else {
        return _nullString.getValue();
      }
    }

    public synchronized void setNullString(String nullString)
    {
      if (nullString == null) {
        _nullString.resetValue();
      }
      else {
        _nullString.setValue(nullString);
      }
      sendUpdateNeeded();
    }

    public synchronized void resetProperty(
       TemplateParserAttributesPropertyEnum property)
    {
      // Fails only for null, since property already has this type.
      if (!(property instanceof TemplateParserAttributesPropertyEnum)) {
        throw new IllegalArgumentException(
           "Invalid reset property enumerator specified as argument");
      }

      //
      // determine first property to reset
      //
      int first;
      int last;
      if (property == TemplateParserAttributesPropertyEnum.ALL) {
        first
           = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
      }
      else {
        first = property.getValue();
      }

      //
      // determine last property to reset
      //
      if (property == TemplateParserAttributesPropertyEnum.ALL) {
        last = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
      }
      else {
        last = property.getValue();
      }

      //
      // reset them in order
      //
      int enumStart = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
      // Array order must follow the enum values starting at TEMPLATE.
      IAttribute[] resetAttrs = new IAttribute[] {_template, _nullString};
      for (int cc = first; cc <= last; cc++) {
        resetAttrs[cc - enumStart].resetValue();
      }

      sendUpdateNeeded();
    }

    /**
     * Replaces any previous parser. With no template value none is made, so hasTemplate turns
     * false.
     */
    public ImageMapAreaParser initTemplate()
    {
      _imageMapParser = null;
      String template = _template.getValue();
      if (template == null) {
        return null;
      }

      String nullString = _nullString.getValue();
      //
      // build imageMapParser object
      //
      _imageMapParser = new ImageMapAreaParser(template);
      if (nullString != null) {
        _imageMapParser.setNullString(nullString);
      }

      return _imageMapParser;
    }

    /**
     * Returns null when no parser exists, which leaves the segment's label or image map string
     * unset.
     */
    public String getString(int pointindex, int geometryId,
       IDataArrayCollection arrays)
    {
      String label = null;
      if (_imageMapParser != null) {
        label = _imageMapParser.getString(pointindex, geometryId, arrays);
      }
      return label;
    }

    /**
     * Reflects the last initTemplate rather than the attribute, so a template set after a build
     * counts only after the next build.
     */
    public boolean hasTemplate()
    {
      return _imageMapParser !=null;
    }

    void sendUpdateNeeded() {
    	if (_table != null)
    		_table.sendUpdateNeeded();
    }
  }

  /**
   * Orders segments by start; used by heapSort in Task.sortSegments.
   */
  private static class TaskSegmentSorter implements IComparator
  {
    public int compare(Object o1, Object o2)
    {
      TaskSegment s1 = (TaskSegment) o1;
      TaskSegment s2 = (TaskSegment) o2;
      return s1.getStart() < s2.getStart() ? -1 : 1;
    }
  }

  /**
   * A task id with its segments, the rows it is shown in, and the span over all its segments.
   */
  private static class Task
  {
    protected Vector _segments = new Vector();
    protected Vector _rows = new Vector();
    protected double _start;
    protected double _end;
    protected String _id;

    public Task(String taskId)
    {
      _id = null;
      _id = new String(taskId);
    }

    public Vector getSegments()
    {
      return _segments;
    }

    public Vector getRows()
    {
      return _rows;
    }

    public int getNumRows()
    {
      // The number of displayed rows, which multiplies into the dependency node count.
      return _rows.size();
    }

    public void clearRows()
    {
      _rows.removeAllElements();
    }

    public void sortSegments()
    {
      Misc.heapSort(_segments, 0, _segments.size(),
         new TaskSegmentSorter());
    }

    public String getTaskID()
    {
      return _id;
    }

    public double getStart()
    {
      return _start;
    }

    public double getEnd()
    {
      return _end;
    }

    public void addRow(int row)
    {
      _rows.add(new Integer(row));
    }

    /**
     * Keeps start and end as the span of all segments. Example: segments 2 to 5 and then 1 to 4
     * give 1 to 5.
     */
    public void addSegment(TaskSegment segment)
    {
      if (_segments.size() == 0) {
        _start = segment.getStart();
        _end = segment.getEnd();
      }
      else {
        if (segment.getStart() < _start)
          _start = segment.getStart();
        if (segment.getEnd() > _end)
          _end = segment.getEnd();
      }
      _segments.add(segment);
    }

  }

  /**
   * Shared table plumbing: its own input proxy, a dirty flag, a field adapter and a data
   * collection. Update requests mark the table dirty and are forwarded to the chart.
   */
  private static class TableBase
  {
    protected FieldAdapter          _tableFieldAdapter;
    protected IDataArrayCollection  _nodeDataCollection;
    protected FieldSourceProxy      _tableInputField;
    protected GanttChart            _parent;

    protected boolean               _isDirty;

    public TableBase(GanttChart chart)
    {
      // Every table's proxy is named inputField.
      _tableInputField = new FieldSourceProxy(chart, "inputField");
      _parent = chart;
      markDirty();
    }

    public void sendUpdateNeeded()
    {
      markDirty();
      if (_parent != null)
        _parent.sendUpdateNeeded();
    }

    public void disconnectParent()
    {
      _parent = null;
    }

    /**
     * Throws only while a parent is set; otherwise it returns and the caller continues.
     */
    public void throwException(ExceptionTypeEnum type, int id, String message)
    {
      if (_parent != null) {
        throw new ComponentException(_parent, type, id, message);
      }
    }

    public boolean isConnected()
    {
      return _tableInputField.isConnected();
    }

    /**
     * Assigns the table's field without listening to it; the proxy marks the chart dirty.
     */
    public synchronized void setInputField(IFieldSource input)
    {
      _tableInputField.setSource(input);
    }

    public synchronized void connectInputField(IFieldSource input)
    {
      _tableInputField.connect(input);
    }

    //
    // dirty routines
    //
    public void markClean()
    {
      _isDirty = false;
      _tableInputField.setDirty(false);
    }

    /**
     * The proxy's own dirty flag also counts, so a new source forces a rebuild.
     */
    public boolean isDirty()
    {
      return _isDirty || _tableInputField.isDirty();
    }

    public IDataArrayCollection getDataCollection()
    {
      return _nodeDataCollection;
    }

    public FieldAdapter getFieldAdapter()
    {
      return _tableFieldAdapter;
    }

    public IDataSourceProxy getInputFieldSource()
    {
      return _tableInputField;
    }

    protected void markDirty()
    {
      _isDirty = true;
    }

    /**
     * Refreshes the adapter and collection from the current field; returns false when there is no
     * connection, source or field.
     */
    protected boolean validateInputField()
    {
      if (!_tableInputField.isConnected()) {
        return false;
      }

      IFieldSource source = _tableInputField.getSource();
      if (source == null) {
        return false;
      }

      IField field = source.getField();
      if (field == null) {
        return false;
      }

      _tableFieldAdapter = new FieldAdapter(field);
      _nodeDataCollection = field.getNodeDataCollection();

      return true;
    }
  }

  /**
   * One usable dependency table row: predecessor, successor, type and image map string, keyed by
   * its row index.
   */
  private static class Dependency
  {
    private int                     _dependencyRowIndex;
    private Task                    _predecessor;
    private Task                    _successor;
    private GanttChartTaskDependencyTypeEnum _dependencyType;
    private String                  _imageMapString;

    public Dependency(int dependencyRowIndex, Task predecessor, Task successor)
    {
      _dependencyRowIndex = dependencyRowIndex;
      _predecessor = predecessor;
      _successor = successor;
      // Without a type column every dependency is finish-to-start.
      _dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
    }

    public Dependency(int dependencyRowIndex, Task predecessor, Task successor,
       GanttChartTaskDependencyTypeEnum type)
    {
      _dependencyRowIndex = dependencyRowIndex;
      _predecessor = predecessor;
      _successor = successor;
      _dependencyType = type;
    }

    public int getDependencyRowIndex()
    {
      return _dependencyRowIndex;
    }

    public Task getPredecessor()
    {
      return _predecessor;
    }

    public Task getSuccessor()
    {
      return _successor;
    }

    public GanttChartTaskDependencyTypeEnum getDependencyType()
    {
      return _dependencyType;
    }

    public void setImageMapString(String str)
    {
      _imageMapString = str;
    }

    public String getImageMapString()
    {
      return _imageMapString;
    }
  }

  /**
   * insert returns true when the object was already present and false when it was added.
   */
  private static class Set extends Vector
  {
    public boolean insert(Object obj)
    {
      if (this.contains(obj)) {
        return true;
      }
      addElement(obj);
      return false;
    }

    public int count(Object obj)
    {
      if (contains(obj)) {
        return 1;
      }
      return 0;
    }
  }

  /**
   * Integer and String keys share one hashtable, so id 1 and id "1" are different entries.
   */
  private static class Map implements CollectionBase
  {
    private Hashtable _entries;

    public Map()
    {
      _entries = new Hashtable();
    }

    public Object getEntry(int idx)
    {
      return _entries.get(new Integer(idx));
    }

    public Object getEntry(String idx)
    {
      return _entries.get(idx);
    }

    public void addEntry(int idx, Object obj)
    {
      _entries.put(new Integer(idx), obj);
    }

    public void addEntry(String idx, Object obj)
    {
      _entries.put(idx, obj);
    }

    public Hashtable getEntries()
    {
      return _entries;
    }

    public int getNumOfEntries()
    {
      return _entries.size();
    }
  }

  /**
   * Lookup interface shared by the list used for row-based tasks and the map used for id-keyed
   * tasks and resources.
   */
  interface CollectionBase
  {
    public Object getEntry(int idx);

    public Object getEntry(String idx);

    public void addEntry(int idx, Object obj);

    public void addEntry(String idx, Object obj);

    public int getNumOfEntries();
  }
}
