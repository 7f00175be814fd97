package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;

/**
 * Scene node that lays out a tree from an input field and an optional input axis map. It publishes
 * an output field and one axis map per axis. Public accessors synchronize on the instance, so a
 * setter and a getter never interleave on one chart.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched {

	// Error codes
	public static final int E_INVALID_FIELD = 1;
	/**
	 * Error codes are distinct integers from 1 to 13. The edge data codes, 12 and 13, come after
	 * the glyph code instead of beside the node data codes, 3 and 4.
	 */
	public static final int E_INVALID_AXIS_MAP = 2;
	public static final int E_INVALID_NODE_DATA_INDEX = 3;
	public static final int E_INVALID_NODE_DATA_ARRAY = 4;
	public static final int E_EXTENTS_QUERY_FAILED = 5;
	public static final int E_ALGORITHM_FAILED = 6;
	public static final int E_INVALID_PICKED_ELEMENT = 7;
	public static final int E_INVALID_TREE_NODE_INDEX = 8;
	public static final int E_SCALE_MAP_FAILED = 9;
	public static final int E_INVALID_TREE_EDGE_INDEX = 10;
	public static final int E_GLYPH_MAP_FAILED = 11;
	public static final int E_INVALID_EDGE_DATA_INDEX = 12;
	public static final int E_INVALID_EDGE_DATA_ARRAY = 13;

	//
	// Tree components
	//

	// Input field
	FieldSourceProxy _inputField;

	//
	// Output Data members

	// Output
	FieldSource _outputField;

	// Input axis map
	AxisMapSourceProxy _inputAxisMap;

	// Output axis maps
	AxisMapSource _outputXAxisMap;
	AxisMapSource _outputYAxisMap;
	AxisMapSource _outputZAxisMap;

	//
	// Layout Attributes
	//
	// These are the attributes of the TreeChart

	// the layout algorithm object called to calculate node positions and edge routing
	protected ITreeLayoutAlgorithm _layoutAlgorithm;

	// Show node borders flag attribute.
	protected AttributeBoolean _showBorder;

	// Node size attribute
	protected AttributePointFloat3 _nodeSize;

	// Node color index attribute
	protected AttributeNumber _nodeColorIndex;

	// Node scale index attribute
	protected AttributeNumber _nodeScaleIndex;

	// indexes of nodes style, border and roll-up symbols indicator data
	// in the DataArrayCollection
	private AttributeNumber _nodeStyleIndex;
	private AttributeNumber _borderColorIndex;
	private AttributeNumber _showRollupSymbolsIndex;
	private AttributeNumber _showChildArrowsIndex;
	private AttributeNumber _showParentArrowsIndex;

	//the NodeScaleMap is a map for converting data into node scale factors
	private DataMapSourceProxy _nodeScaleMap;

	//the NodeStyleMap is a map for converting data into a node style
	private DataMapSourceProxy _nodeStyleMap;

	// Show child arrows flag attribute.
	protected AttributeBoolean _showChildArrows;

	// Show parent arrows flag attribute.
	protected AttributeBoolean _showParentArrows;

	// Edge style attribute.
	protected AttributeEnum _edgeStyle;

	// Edge color attribute.
	protected AttributeColor _edgeColor;

	// Edge color index attribute
	protected AttributeNumber _edgeColorIndex;

	// Edge line width index attribute
	protected AttributeNumber _edgeLineWidthIndex;

	// Edge line pattern index attribute
	protected AttributeNumber _edgeLinePatternIndex;

	// Tree plane attribute.
	protected AttributeEnum _nodePlane;

	// Show rollup status flag attribute.
	protected AttributeBoolean _showRollupSymbols;

	// Rollup Status symbol size attribute
	protected AttributePointFloat3 _rollupSymbolSize;

	// Arrow Size attribute
	protected AttributePointFloat3 _arrowSize;

	// leader length scale attribute
	protected AttributeNumber _leaderScale;

	// auto scale text flag attribute
	protected AttributeBoolean _autoScaleText;

	// Node label position attribute
	protected AttributeEnum _nodeLabelPosition;

	// Edge label template
	protected AttributeString _edgeLabelTemplate;
	protected AttributeString _edgeLabelNullString;

	// Axis order attribute
	private AttributeEnum _axisOrder;

	// the user matrix.
	protected AttributeMatrix4x4 _matrix;

	// Scale matrix set on the tree's child scene nodes.
	protected AttributeMatrix4x4 _scaleMatrix;

	// the transform matrix that contains just the scale transformation
	protected Matrix4x4 _scaleTransform;

	// the transform matrix that contains the full transform (including matrix)
	protected Matrix4x4 _fullMatrix;

	// the transform matrix that contains only the axis map transform
	protected Matrix4x4 _axisTransform;

	// convenience class to maintain the nodes
	protected TreeNodes _nodes;

	// convenience class to maintain the edges
	protected TreeEdges _edges;

	// The group scene node for the tree node borders
	protected GroupSceneNode _nodeBorders;

	// The tree scene node for the tree roll up symbols
	protected GeometrySceneNode _minusRollupSymbols;
	protected GeometrySceneNode _plusRollupSymbols;

	// Per-level collections of nodes, edges and node borders.
	protected Vector _levelNodes;
	protected Vector _levelEdges;
	protected Vector _levelNodeBorders;

	// pick maps for the roll up symbol nodes
	protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols;
	protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols;

	// true when internal state is in synch with attributes
	private boolean _isValid;

	// Current Array/NullMask data for node scale input.
	private Array _nodeScaleArray;
	private NullMask _nodeScaleNullMask;

	// Current Array/NullMask data for node color input.
	private Array _nodeColorArray;
	private NullMask _nodeColorNullMask;

	// Current Array/NullMask data for the border color input.
	private Array _borderColorArray;
	private NullMask _borderColorNullMask;

	// Current Array/NullMask data for node shape style input.
	private Array _nodeStyleArray;
	private NullMask _nodeStyleNullMask;
	private boolean _styleValuesAreShapes;

	// the field coordinates transformed by the scale matrix
	private ArrayPointFloat3 _rescaledCoords;

	// the field coordinates from the input field
	private ArrayPointFloat3 _fieldCoords;

	// the field null mask
	private NullMask _fieldNullMask;

	// Current NullMask data for node rollUp status.
	private NullMask _leafNodeRollupStatus;

	// Current Array/NullMask data for edge color input.
	private Array _edgeColorArray;
	private NullMask _edgeColorNullMask;

	// Current Array/NullMask data for edge line width input.
	private Array _edgeLineWidthArray;
	private NullMask _edgeLineWidthNullMask;

	// Current Array/NullMask data for edge line pattern input.
	private Array _edgeLinePatternArray;
	private NullMask _edgeLinePatternNullMask;

	// Current Array/NullMask data for show rollup symbols input.
	private ArrayShort _showRollupSymbolsArray;
	private NullMask _showRollupSymbolsNullMask;

	// Current Array/NullMask data for show child arrows input.
	private ArrayShort _showChildArrowsArray;
	private NullMask _showChildArrowsNullMask;

	// Current Array/NullMask data for show parent arrows input.
	private ArrayShort _showParentArrowsArray;
	private NullMask _showParentArrowsNullMask;

	// Text sizing mode.
	private TextModeEnum _textMode;

	// Billboard Text Size Mode.
	private BillboardTextSizeModeEnum _billboardTextSizeMode;

	private int _labelIdOffset;

	// The origin point.
	static PointFloat3 _ptOrigin;

	// the current tree layout direction
	private ITreeLayoutAlgorithm.TreeDirection _treeDirection;

	// the axis that is perpendicular to the plane of the tree
	private int _planeNormalAxis;

	// the axes in the plane of the tree growth
	private int[] _planeAxes;

	// the axes for the text in the plane
	private int[] _textAxes;

	// a flag signalling that the axes are to be rotated
	private boolean _planeRotated;

	//the DataArrayCollection holding the node data
	private IDataArrayCollection _nodeDataCollection;

	//the DataArrayCollection holding the edge data
	private IDataArrayCollection _edgeDataCollection;

	// the TreeCellSetAdapter of the tree
	private TreeCellSetAdapter _treeCellSet;

	// the context for this tree chart
	private Context _ctx;

	// indicates this is the first label
	private boolean _isFirstLabel;

	// scale factor for labels
	private double _labelScale;

	// whether rollup symbols are generated
	private boolean _generateRollupSymbols;

	// shape builder for the minus sign of the rollup symbols
	private ShapeBuilder _minusRollupSymbolsBuilder;

	// shape builder for the plus sign of the rollup symbols
	private ShapeBuilder _plusRollupSymbolsBuilder;

	// current level of the tree currently being processed
	int _currentLevel;

	// billboard text sizes
	double _billboardTextXSize = 0.0;
	/**
	 * Billboard text sizes start at zero.
	 */
	double _billboardTextYSize = 0.0;

	static {
		// One origin point is shared by every TreeChart through this static field.
		_ptOrigin = new PointFloat3(0.0F, 0.0F, 0.0F);
	}

	// value representing false
	private final int VARIANT_FALSE = 0;

	public TreeChart() {
		// The default scene node name is "TreeChart".
		this("TreeChart");
	}

	public TreeChart(String name) {

		super(name);

		// Nodes start with the RECTANGLE style. setNodeStyle can change it later.
		_nodes = new TreeNodes(TreeChartNodeStyleEnum.RECTANGLE);
		_edges = new TreeEdges();
		_nodeBorders = new GroupSceneNode();
		_levelNodes = new Vector();
		_levelEdges = new Vector();
		_levelNodeBorders = new Vector();
		// Both rollup symbol nodes start with no geometry.
		_minusRollupSymbols = new GeometrySceneNode(null);
		_plusRollupSymbols = new GeometrySceneNode(null);

		// Create attributes
		AttributeList attrList = getAttributeList();

		_nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1.0f, 1.0f, 1.0f));
		attrList.addAttribute(_nodeSize);

		_nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
		attrList.addAttribute(_nodeScaleIndex);
		// Node borders are shown by default, while the arrows, rollup symbols and text auto
		// scaling all start off.
		_showBorder = new AttributeBoolean("showNodeBorder", new Boolean(true));
		attrList.addAttribute(_showBorder);

		_nodeColorIndex = new AttributeNumber("nodeColorIndex");
		attrList.addAttribute(_nodeColorIndex);

		// Rollup symbols default to 0.3 in each axis and arrows to 0.2, both smaller than the
		// default node size of 1.
		_rollupSymbolSize = new AttributePointFloat3("rollupSymbolSize", new PointFloat3(0.3f, 0.3f, 0.3f));
		attrList.addAttribute(_rollupSymbolSize);

		_arrowSize = new AttributePointFloat3("arrowSize", new PointFloat3(0.2f, 0.2f, 0.2f));
		attrList.addAttribute(_arrowSize);

		_showChildArrows = new AttributeBoolean("showChildArrows", new Boolean(false));
		attrList.addAttribute(_showChildArrows);

		_showParentArrows = new AttributeBoolean("showParentArrows", new Boolean(false));
		attrList.addAttribute(_showParentArrows);

		_edgeStyle = new AttributeEnum("edgeStyle", TreeChartEdgeStyleEnum.RIGHT_ANGLE);
		attrList.addAttribute(_edgeStyle);

		_edgeColor = new AttributeColor("edgeColor");
		attrList.addAttribute(_edgeColor);

		_edgeColorIndex = new AttributeNumber("edgeColorIndex");
		attrList.addAttribute(_edgeColorIndex);

		_edgeLineWidthIndex = new AttributeNumber("edgeLineWidthIndex");
		attrList.addAttribute(_edgeLineWidthIndex);

		_edgeLinePatternIndex = new AttributeNumber("edgeLinePatternIndex");
		attrList.addAttribute(_edgeLinePatternIndex);

		_nodeLabelPosition = new AttributeEnum("nodeLabelPosition", TreeChartLabelPositionEnum.CENTER);
		attrList.addAttribute(_nodeLabelPosition);

		_showRollupSymbols = new AttributeBoolean("showRollupSymbols", new Boolean(false));
		attrList.addAttribute(_showRollupSymbols);

		_autoScaleText = new AttributeBoolean("autoScaleText", new Boolean(false));
		attrList.addAttribute(_autoScaleText);

		// Leader length scale defaults to 0.25.
		_leaderScale = new AttributeNumber("leaderScale", new Double(0.25));
		attrList.addAttribute(_leaderScale);

		// Axis order is created with no default value and is inheritable, like the user matrix.
		_axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(_axisOrder);

		_nodePlane = new AttributeEnum("nodePlane", TreeChartPlaneEnum.XY);
		attrList.addAttribute(_nodePlane);

		_nodeStyleIndex = new AttributeNumber("nodeStyleIndex");
		attrList.addAttribute(_nodeStyleIndex);

		_borderColorIndex = new AttributeNumber("borderColorIndex");
		attrList.addAttribute(_borderColorIndex);

		_showRollupSymbolsIndex = new AttributeNumber("showRollupSymbolsIndex");
		attrList.addAttribute(_showRollupSymbolsIndex);

		_showChildArrowsIndex = new AttributeNumber("showChildArrowsIndex");
		attrList.addAttribute(_showChildArrowsIndex);

		_showParentArrowsIndex = new AttributeNumber("showParentArrowsIndex");
		attrList.addAttribute(_showParentArrowsIndex);

		// this attribute is inheritable so that all parts of the tree respect it.
		_matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		// The user matrix here and the scale matrix below share the name "matrix". The user matrix
		// goes on this node's own list and is inheritable, while the scale matrix is added only to
		// the child scene nodes' lists, never to this node's list.
		attrList.addAttribute(_matrix);

		// this attribute is only set on objects in the tree so that they know their
		// base scale matrix.
		_scaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		// only add the attribute to the child scene nodes.
		_nodes.getAttributeList().addAttribute(_scaleMatrix);
		// Every child receives the same _scaleMatrix instance rather than its own, so one change
		// to it reaches the nodes, edges, both rollup symbol nodes and the borders together. A new
		// child scene node needs the same call to follow the scale.
		_edges.getAttributeList().addAttribute(_scaleMatrix);
		_minusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
		_plusRollupSymbols.getAttributeList().addAttribute(_scaleMatrix);
		_nodeBorders.getAttributeList().addAttribute(_scaleMatrix);

		// create the inputfield source
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_inputAxisMap = new AxisMapSourceProxy(this, "inputAxisMap");
		_addInputDataSource(_inputAxisMap);
		// create the output field
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		_nodeScaleMap = new DataMapSourceProxy(this, "nodeScaleMap");
		_addInputDataSource(_nodeScaleMap);

		_nodeStyleMap = new DataMapSourceProxy(this, "nodeStyleMap");
		_addInputDataSource(_nodeStyleMap);

		// create the output axis maps
		_outputXAxisMap = new AxisMapSource(this, "outputXAxisMap");
		_addOutputDataSource(_outputXAxisMap);
		_outputYAxisMap = new AxisMapSource(this, "outputYAxisMap");
		_addOutputDataSource(_outputYAxisMap);
		_outputZAxisMap = new AxisMapSource(this, "outputZAxisMap");
		_addOutputDataSource(_outputZAxisMap);

		// Installed after every input and output data source has been registered with this node.
		// The dispatcher is given this chart as its ISimpleFieldDispatched target.
		_setDispatcher(new SimpleFieldDispatcher(this));

		//Set the default node color
		_nodes.getAttributes().setDefaultColor();

		invalidateState();

		// No layout algorithm is set at construction, so _layoutAlgorithm stays null until one is
		// supplied.
		_layoutAlgorithm = null;

		// Each holds two axis indices: the two axes of the tree's plane, and the two axes used for
		// text in that plane.
		_planeAxes = new int[2];
		_textAxes = new int[2];
	}

	/**
	 * Set the input field of the TreeChart.
	 *
	 * @param src source input
	 */
	public synchronized void setInputField(IFieldSource src) {
		// No sendUpdateNeeded call here, unlike the node scale and node style map setters.
		_inputField.setSource(src);
	}

	/**
	 * Connect the input field of the TreeChart.
	 *
	 * @param src source input
	 */
	public synchronized void connectInputField(IFieldSource src) {
		_inputField.connect(src);
	}

	/**
	 * Set the input AxisMap of the TreeChart.
	 *
	 * @param src source input
	 */
	public synchronized void setInputAxisMap(IAxisMapSource src) {
		_inputAxisMap.setSource(src);
	}

	/**
	 * Connect the input AxisMap of the TreeChart.
	 *
	 * @param src source input
	 */
	public synchronized void connectInputAxisMap(IAxisMapSource src) {
		_inputAxisMap.connect(src);
	}

	/**
	 * Get the output field.
	 *
	 * @return Output field
	 */
	public synchronized IFieldSource getOutputField() {
		return _outputField;
	}

	/**
	 * Get the output x axis map.
	 *
	 * @return Output x axis map
	 */
	public synchronized AxisMapSource getOutputXAxisMap() {
		return _outputXAxisMap;
	}

	/**
	 * Get the output y axis map.
	 *
	 * @return Output y axis map
	 */
	public synchronized AxisMapSource getOutputYAxisMap() {
		return _outputYAxisMap;
	}

	/**
	 * Get the output z axis map.
	 *
	 * @return Output z axis map
	 */
	public synchronized AxisMapSource getOutputZAxisMap() {
		return _outputZAxisMap;
	}

	/**
	 * Set the NodeScaleMap
	 */
	public final synchronized void setNodeScaleMap(IDataMapSource src) {
		// The map setters send an update right after changing the source. The input field and axis
		// map setters above do not.
		_nodeScaleMap.setSource(src);
		sendUpdateNeeded();
	}

	/**
	 * Connect the NodeScaleMap
	 */
	public final synchronized void connectNodeScaleMap(IDataMapSource src) {
		_nodeScaleMap.connect(src);
		sendUpdateNeeded();
	}

	/**
	 * Set the NodeStyleMap
	 */
	public final synchronized void setNodeStyleMap(IDataMapSource src) {
		_nodeStyleMap.setSource(src);
		sendUpdateNeeded();
	}

	/**
	 * Connect the NodeStyleMap
	 */
	public final synchronized void connectNodeStyleMap(IDataMapSource src) {
		_nodeStyleMap.connect(src);
		sendUpdateNeeded();
	}

	/**
	 * Return the node size of the tree.
	 * <p/>
	 * The default is (1, 1, 1).
	 *
	 * @return scale
	 */
	public final synchronized PointFloat3 getNodeSize() {
		return ((PointFloat3) _nodeSize.getValue());
	}

	/**
	 * Set the node size of the tree.
	 * <p/>
	 * The default is (1, 1, 1).
	 *
	 * @param scale
	 */
	public final synchronized void setNodeSize(PointFloat3 scale) {
		// check the validity of the value
		if (scale == null) {
			// An Error rather than a checked exception, so callers are not forced to handle it. A
			// null size is never stored.
			throw new Error("invalid node size value, must be non-null");
		}
		// Returning early on an equal value keeps a repeated set from sending an update. Null is
		// rejected with an Error above, before this comparison is reached.
		if (getNodeSize().equals(scale)) return;
		_nodeSize.setValue(new PointFloat3(scale));

		sendUpdateNeeded();
	}

	/**
	 * Return the rollup symbol size of the tree.
	 * <p/>
	 * The default is (0.3, 0.3, 0.3).
	 *
	 * @return rollupSymbolSize
	 */
	public final synchronized PointFloat3 getRollupSymbolSize() {
		return ((PointFloat3) _rollupSymbolSize.getValue());
	}

	/**
	 * Set the rollup symbol size of the tree.
	 * <p/>
	 * The default is (0.3, 0.3, 0.3).
	 *
	 * @param rollupSymbolSize
	 */
	public final synchronized void setRollupSymbolSize(PointFloat3 rollupSymbolSize) {
		// check the validity of the value
		if (rollupSymbolSize == null) {
			throw new Error("invalid rollupStatus size value, must be non-null");
		}
		// Same rule as the node size: an equal value sends no update, and null is rejected first
		// with an Error.
		if (getRollupSymbolSize().equals(rollupSymbolSize)) return;

		_rollupSymbolSize.setValue(new PointFloat3(rollupSymbolSize));

		sendUpdateNeeded();
	}

	/**
	 * Return the node scale index.
	 * <p/>
	 * The default is null.
	 *
	 * @return nodeScaleIndex
	 */
	public synchronized Integer getNodeScaleIndex() {
		if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;

		// The stored value is read as a Number and narrowed with intValue, so a fractional value
		// is truncated toward zero, for example 2.7 gives index 2. An unset attribute returns null
		// instead of a number.
		return new Integer(((Number) _nodeScaleIndex.getValue()).intValue());
	}

	/**
	 * Set the node scale index.
	 * <p/>
	 * The default is null.
	 *
	 * @param j node scale index
	 */
	public synchronized void setNodeScaleIndex(Integer j) {
		// A null index resets the attribute to unset, which the getter reports as null. Resetting
		// an already unset attribute returns early without sending an update.
		if (j == null) {
			if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_nodeScaleIndex.resetValue();
		}
		else {
			// The source mode is tested first so an unset attribute's value is never compared. The
			// update is skipped only when the attribute is set and already equals j.
			if ((_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_nodeScaleIndex.getValue().equals(j)) return;
			_nodeScaleIndex.setValue(j);
		}
		sendUpdateNeeded();
	}

	/**
	 * Return whether node borders is on or off.
	 * <p/>
	 * If set to true, the borders of the nodes are shown.
	 * <p/>
	 * The default is true.
	 *
	 * @return Whether node borders are drawn.
	 */
	public final synchronized boolean getShowBorder() {
		return ((Boolean) _showBorder.getValue()).booleanValue();
	}

	/**
	 * Set whether node borders are drawn.
	 * <p/>
	 * The default is true.
	 *
	 * @param isOn node border drawn
	 */
	public final synchronized void setShowBorder(boolean isOn) {
		// An unchanged flag returns without sending an update. The same rule holds for the arrow
		// flag setters below.
		if (getShowBorder() == isOn) return;
		_showBorder.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	public final synchronized TreeChartNodeStyleEnum getNodeStyle() {
		return _nodes.getNodeStyle();
	}

	/**
	 * Unlike the other setters, this one neither compares the old value nor calls sendUpdateNeeded
	 * itself. The style lives in _nodes, not in an attribute of this class.
	 */
	public final synchronized void setNodeStyle(TreeChartNodeStyleEnum style) {
		_nodes.setNodeStyle(style);
	}

	public synchronized Integer getNodeStyleIndex() {
		if (_nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;

		return new Integer(((Number) _nodeStyleIndex.getValue()).intValue());
	}

	public synchronized void setNodeStyleIndex(Integer j) {
		if (j == null) {
			if (_nodeStyleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_nodeStyleIndex.resetValue();
		}
		else {
			if ((_nodeStyleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_nodeStyleIndex.getValue().equals(j)) return;
			_nodeStyleIndex.setValue(j);
		}
		sendUpdateNeeded();
	}

	/**
	 * Get the node color from the attribute.
	 *
	 * @return NodeColor
	 */
	public synchronized Color getNodeColor() {
		return _nodes.getNodeColor();
	}

	/**
	 * Set the node color attribute.
	 */
	public synchronized void setNodeColor(Color color) {
		// The color lives in _nodes, not in an attribute of this class, and no sendUpdateNeeded
		// call is made here.
		_nodes.setNodeColor(color);
	}

	public synchronized Integer getNodeColorIndex() {
		if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;

		return new Integer(((Number) _nodeColorIndex.getValue()).intValue());
	}

	public synchronized void setNodeColorIndex(Integer j) {
		if (j == null) {
			if (_nodeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_nodeColorIndex.resetValue();
		}
		else {
			if ((_nodeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_nodeColorIndex.getValue().equals(j)) return;
			_nodeColorIndex.setValue(j);
		}
		sendUpdateNeeded();
	}

	public synchronized Integer getBorderColorIndex() {
		if (_borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;

		return new Integer(((Number) _borderColorIndex.getValue()).intValue());
	}

	public synchronized void setBorderColorIndex(Integer j) {
		if (j == null) {
			if (_borderColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_borderColorIndex.resetValue();
		}
		else {
			if ((_borderColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_borderColorIndex.getValue().equals(j)) return;
			_borderColorIndex.setValue(j);
		}
		sendUpdateNeeded();
	}

	/**
	 * Return whether arrows pointing to parent should be drawn.
	 * <p/>
	 * The default value is false.
	 *
	 * @return whether arrows pointing to parent should be drawn
	 */
	public final synchronized boolean getShowParentArrows() {
		return ((Boolean) _showParentArrows.getValue()).booleanValue();
	}

	/**
	 * Set whether arrows pointing to parent should be drawn.
	 * <p/>
	 * The default is false.
	 *
	 * @param isOn
	 */
	public final synchronized void setShowParentArrows(boolean isOn) {
		if (getShowParentArrows() == isOn) return;
		_showParentArrows.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return whether arrows pointing to children should be drawn.
	 * <p/>
	 * The default value is false.
	 *
	 * @return whether arrows pointing to children should be drawn
	 */
	public final synchronized boolean getShowChildArrows() {
		return ((Boolean) _showChildArrows.getValue()).booleanValue();
	}

	/**
	 * Set whether arrows pointing to children should be drawn.
	 * <p/>
	 * The default is false.
	 *
	 * @param isOn
	 */
	public final synchronized void setShowChildArrows(boolean isOn) {
		if (getShowChildArrows() == isOn) return;
		_showChildArrows.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return the enumerated type used to indicate how edges
	 * are drawn. The default is RIGHT_ANGLE.
	 *
	 * @return EdgeStyle
	 */
	public final synchronized TreeChartEdgeStyleEnum getEdgeStyle() {
		return (TreeChartEdgeStyleEnum) _edgeStyle.getValue();
	}

	/**
	 * Set the enumerated type used to indicate how edges
	 * are drawn. The default is RIGHT_ANGLE.
	 */
	public final synchronized void setEdgeStyle(TreeChartEdgeStyleEnum edgeStyle) {
		// Enum values are compared by identity. An unchanged style returns without an update.
		if (getEdgeStyle() == edgeStyle) return;

		_edgeStyle.setValue(edgeStyle);

		sendUpdateNeeded();
	}

	/**
	 * Get the edge color from the attribute, or null if it is unset.
	 *
	 * @return EdgeColor
	 */
	public synchronized Color getEdgeColor() {
		if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;

		// An unset color yields null rather than a default. The color is carried over as a packed
		// RGB int, and java.awt.Color(int) ignores the alpha bits, so the result is always opaque
		// whatever alpha the stored color had.
		return new Color(((Color) _edgeColor.getValue()).getRGB());
	}

	// Convenience class to maintain the edges and their attributes.
	private class TreeEdges extends GroupSceneNode implements ITreeChartEdgeAttributes {
		private TreeChartEdgeAttributes _attributes;

		public TreeEdges() {
			// The wrapper is built over this group's own attribute list, so edge attribute values
			// are stored on this scene node and not on the TreeChart.
			_attributes = new TreeChartEdgeAttributes(super.getAttributeList());
		}

		/**
		 * This group node itself is the scene node that carries the edge attributes.
		 */
		public IAttributeSceneNode getAttributeSceneNode() {
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes() {
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes() {
			return _attributes.getLabelAttributes();
		}

		public TreeChartEdgeAttributes getAttributes() {
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes() {
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
			return _attributes.getImageMapTemplateAttributes();
		}
	}


    // Name: setEdgeColor
    // Description: Sets the edge color attribute to a specific value.
    // Arguments
    // Color value The new value for the attribute.
    // Return values: None.
    public synchronized void setEdgeColor(Color color) {
	// Null means return to the unset state; it is a no-op when already unset, so no update is
	// sent.
	if (color == null) {
	    if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _edgeColor.resetValue();
	}
	else {
	    // The equality check is skipped while unset, so a color equal to the value currently
	    // reported is still stored and becomes set.
	    if (_edgeColor.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_edgeColor.getValue().equals(color)) {
		    return;
		}
	    }
	    _edgeColor.setValue(color);
	}
	// Reached only when the stored state actually changed.
	sendUpdateNeeded();
    }

    // Name: getEdgeColorIndex
    // Description: Gets the edge color index attribute.
    // Return values: Returns the edge color index value.
    public synchronized Integer getEdgeColorIndex() {
	// Null signals unset rather than index zero; callers must check before unboxing.
	if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_edgeColorIndex.getValue().intValue());
	}
    }

    // Name: setEdgeColorIndex
    // Description: Sets the edge color index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setEdgeColorIndex(Integer value) {
	// Same contract as setEdgeColor: null resets, an equal set value is ignored, and only a real
	// change sends an update.
	if (value == null) {
	    if (_edgeColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _edgeColorIndex.resetValue();
	}
	else {
	    if (_edgeColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_edgeColorIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _edgeColorIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getEdgeLineWidthIndex
    // Description: Gets the edge line width index attribute.
    // Return values: Returns the edge line width index value.
    public synchronized Integer getEdgeLineWidthIndex() {
	if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_edgeLineWidthIndex.getValue().intValue());
	}
    }

    // Name: setEdgeLineWidthIndex
    // Description: Sets the edge line width index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setEdgeLineWidthIndex(Integer value) {
	if (value == null) {
	    if (_edgeLineWidthIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _edgeLineWidthIndex.resetValue();
	}
	else {
	    if (_edgeLineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_edgeLineWidthIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _edgeLineWidthIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getEdgeLinePatternIndex
    // Description: Gets the edge line pattern index attribute.
    // Return values: Returns the edge line pattern index value.
    public synchronized Integer getEdgeLinePatternIndex() {
	if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_edgeLinePatternIndex.getValue().intValue());
	}
    }

    // Name: setEdgeLinePatternIndex
    // Description: Sets the edge line pattern index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setEdgeLinePatternIndex(Integer value) {
	if (value == null) {
	    if (_edgeLinePatternIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _edgeLinePatternIndex.resetValue();
	}
	else {
	    if (_edgeLinePatternIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_edgeLinePatternIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _edgeLinePatternIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getShowRollupSymbolsIndex
    // Description: Gets the show rollup symbols index attribute.
    // Return values: Returns the show rollup symbols index value.
    public synchronized Integer getShowRollupSymbolsIndex() {
	if (_showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_showRollupSymbolsIndex.getValue().intValue());
	}
    }

    // Name: setShowRollupSymbolsIndex
    // Description: Sets the show rollup symbols index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setShowRollupSymbolsIndex(Integer value) {
	if (value == null) {
	    if (_showRollupSymbolsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _showRollupSymbolsIndex.resetValue();
	}
	else {
	    if (_showRollupSymbolsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_showRollupSymbolsIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _showRollupSymbolsIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getShowChildArrowsIndex
    // Description: Gets the show child arrows index attribute.
    // Return values: Returns the show child arrows index value.
    public synchronized Integer getShowChildArrowsIndex() {
	if (_showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_showChildArrowsIndex.getValue().intValue());
	}
    }

    // Name: setShowChildArrowsIndex
    // Description: Sets the show child arrows index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setShowChildArrowsIndex(Integer value) {
	if (value == null) {
	    if (_showChildArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _showChildArrowsIndex.resetValue();
	}
	else {
	    if (_showChildArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_showChildArrowsIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _showChildArrowsIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getShowParentArrowsIndex
    // Description: Gets the show parent arrows index attribute.
    // Return values: Returns the show parent arrows index value.
    public synchronized Integer getShowParentArrowsIndex() {
	if (_showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    return null;
	}
	else {
	    return new Integer(_showParentArrowsIndex.getValue().intValue());
	}
    }

    // Name: setShowParentArrowsIndex
    // Description: Sets the show parent arrows index attribute to a specific value.
    // Arguments
    // Integer value The new value for the attribute.
    // Return values: None.
    public synchronized void setShowParentArrowsIndex(Integer value) {
	if (value == null) {
	    if (_showParentArrowsIndex.getSourceMode() == AttributeSourceModeEnum.UNSET) {
		return;
	    }
	    _showParentArrowsIndex.resetValue();
	}
	else {
	    if (_showParentArrowsIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_showParentArrowsIndex.getValue().equals(value)) {
		    return;
		}
	    }
	    _showParentArrowsIndex.setValue(value);
	}
	sendUpdateNeeded();
    }

    // Name: getNodeLabelPosition
    // Description: Gets the node label position attribute.
    // Return values: Returns the node label position value.
    final public synchronized TreeChartLabelPositionEnum getNodeLabelPosition() {
	return (TreeChartLabelPositionEnum) _nodeLabelPosition.getValue();
    }

    // Name: setNodeLabelPosition
    // Description: Sets the node label position attribute.
    // Arguments
    // TreeChartLabelPositionEnum value The new value for the attribute.
    // Return values: None.
    final public synchronized void setNodeLabelPosition(TreeChartLabelPositionEnum value) {
	// Enum values are compared by identity, so setting the current position sends no update.
	if (getNodeLabelPosition() == value) {
	    return;
	}
	_nodeLabelPosition.setValue(value);
	sendUpdateNeeded();
    }

    // Name: getShowRollupSymbols
    // Description: Gets the show rollup symbols attribute.
    // Return values: Returns the show rollup symbols value.
    final public synchronized boolean getShowRollupSymbols() {
	return _showRollupSymbols.getValue();
    }

    // Name: setShowRollupSymbols
    // Description: Sets the show rollup symbols attribute.
    // Arguments
    // boolean value The new value for the attribute.
    // Return values: None.
    final public synchronized void setShowRollupSymbols(boolean value) {
	// Setting the value already held sends no update.
	if (getShowRollupSymbols() == value) {
	    return;
	}
	_showRollupSymbols.setValue(new Boolean(value));
	sendUpdateNeeded();
    }

    // Name: getAutoScaleText
    // Description: Gets the auto scale text attribute.
    // Return values: Returns the auto scale text value.
    final public synchronized boolean getAutoScaleText() {
	return _autoScaleText.getValue();
    }

    // Name: setAutoScaleText
    // Description: Sets the auto scale text attribute.
    // Arguments
    // boolean value The new value for the attribute.
    // Return values: None.
    final public synchronized void setAutoScaleText(boolean value) {
	if (getAutoScaleText() == value) {
	    return;
	}
	_autoScaleText.setValue(new Boolean(value));
	sendUpdateNeeded();
    }

    // Name: getLeaderScale
    // Description: Gets the leader line scale attribute.
    // Return values: Returns the leader line scale value.
    final public synchronized double getLeaderScale() {
	return _leaderScale.getValue().doubleValue();
    }

    // Name: setLeaderScale
    // Description: Sets the leader line scale attribute.
    // Arguments
    // double value The new value for the attribute.
    // Return values: None.
    final public synchronized void setLeaderScale(double value) {
	// Plain double comparison: NaN never equals itself, so setting NaN always sends an update,
	// while 0.0 and -0.0 compare equal and switching between them is ignored.
	if (getLeaderScale() == value) {
	    return;
	}
	_leaderScale.setValue(new Double(value));
	sendUpdateNeeded();
    }

    // Name: getArrowSize
    // Description: Gets the size of the arrows on edges in the tree corresponding to the X,
    // Y, and Z.dimensions.
    // Return values: Returns the arrow size value.
    final public synchronized PointFloat3 getArrowSize() {
	return _arrowSize.getValue();
    }

    // Name: setArrowSize
    // Description: Sets the size of the arrows on edges in the tree corresponding to the X, Y,
    // and Z.dimensions.
    // Arguments
    // PointFloat3 value The new value for the attribute.
    // Return values: None.
    final public synchronized void setArrowSize(PointFloat3 value) {
	if (getArrowSize().equals(value)) {
	    return;
	}
	// Stores a new PointFloat3 built from value rather than the caller's instance.
	_arrowSize.setValue(new PointFloat3(value));
	sendUpdateNeeded();
    }

    // Name: getNodePlane
    // Description: Gets the node plane attribute.
    // Return values: Returns the node plane value.
    final public synchronized TreeChartPlaneEnum getNodePlane() {
	return (TreeChartPlaneEnum) _nodePlane.getValue();
    }

    // Name: setNodePlane
    // Description: Sets the node plane attribute.
    // Arguments
    // TreeChartPlaneEnum value The new value for the attribute.
    // Return values: None.
    final public synchronized void setNodePlane(TreeChartPlaneEnum value) {
	if (getNodePlane() == value) {
	    return;
	}
	_nodePlane.setValue(value);
	sendUpdateNeeded();
    }

    // Name: getAxisOrder
    // Description: Gets the order in which the View's X, Y, and Z axes relate to the width, height, and depth of the Tree Chart.
    // Return values: Returns the axis order value.
    final public synchronized AxisOrderEnum getAxisOrder() {
	return (AxisOrderEnum) _axisOrder.getValue();
    }

    // Name: setAxisOrder
    // Description: Sets the order in which the View's X, Y, and Z axes relate to the width, height, and depth of the Tree Chart.
    // Arguments
    // AxisOrderEnum value The new value for the attribute.
    // Return values: None.
    final public synchronized void setAxisOrder(AxisOrderEnum value) {
	if (getAxisOrder() == value) {
	    return;
	}
	_axisOrder.setValue(value);
	sendUpdateNeeded();
    }

    // Name: getTreeLayoutAlgorithm
    // Description: Gets the algorithm used to compute the tree layout.
    // Return Values: The tree layout algorithm.
    public synchronized ITreeLayoutAlgorithm getTreeLayoutAlgorithm() {
	return _layoutAlgorithm;
    }

    // Name: setTreeLayoutAlgorithm
    // Description: Sets the algorithm used to compute the tree layout.
    // Argument
    // ITreeLayoutAlgorithm algorithm The algorithm.
    public synchronized void setTreeLayoutAlgorithm(ITreeLayoutAlgorithm algorithm) {
	// Passing the current algorithm does nothing; passing null detaches the current one and leaves
	// none.
	if (algorithm == _layoutAlgorithm) {
	    return;
	}
	// The old algorithm is detached before the field changes, so it is never attached to this
	// chart alongside the new one.
	if (_layoutAlgorithm != null) {
	    _layoutAlgorithm.unattachedComponent(this);
	}
	_layoutAlgorithm = algorithm;
	if (algorithm != null) {
	    algorithm.attachedComponent(this);
	}
	sendUpdateNeeded();
    }

    // Name: resetProperty
    // Description: Resets the specified property(s)
    // Argument
    // TreeChartPropertyEnum propertyEnum - Enumerator specifying properties to
    // reset
    public synchronized void resetProperty(TreeChartPropertyEnum propertyEnum) {
	// The parameter type already fixes the class, so this only rejects null, which instanceof
	// never matches.
	if (!(propertyEnum instanceof TreeChartPropertyEnum)) {
	    throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
	}

	// ALL expands to the whole range from INPUT_FIELD through EDGE_LINE_PATTERN_INDEX; any other
	// value resets only itself, so start and end are equal.
	int startPropVal = propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue();
	int endPropVal = propertyEnum == TreeChartPropertyEnum.ALL ? TreeChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue() : propertyEnum.getValue();
	// Each attribute sits in the array at its property value minus INPUT_FIELD's value, so the
	// array order must follow TreeChartPropertyEnum exactly. A property added to the enum needs an
	// entry, null or not, at the matching position, and the array must reach
	// EDGE_LINE_PATTERN_INDEX because ALL walks every value up to it.
	int firstPropVal = TreeChartPropertyEnum.INPUT_FIELD.getValue();
	int updateState = 0;

	// Attributes indexed by property value relative to INPUT_FIELD; null entries are
	// reset by the branches below.
	IAttribute[] attributes = new IAttribute[] { null,
		null,
		null,
		_nodeSize,
		_arrowSize,
		_rollupSymbolSize,
		_nodeScaleIndex,
		_showBorder,
		_showRollupSymbols,
		null,
		null,
		_nodeColorIndex,
		_showParentArrows,
		_showChildArrows,
		_edgeStyle,
		_edgeColor,
		_edgeColorIndex,
		_nodeLabelPosition,
		_nodePlane,
		_leaderScale,
		_axisOrder,
		null,
		_autoScaleText,
		_nodeStyleIndex,
		null,
		_borderColorIndex,
		_showRollupSymbolsIndex,
		_showChildArrowsIndex,
		_showParentArrowsIndex,
		_edgeLineWidthIndex,
		_edgeLinePatternIndex,
	};

	for (int ii = startPropVal; ii <= endPropVal; ii++) {
	    if (attributes[ii - firstPropVal] != null) {
		// The mode is read before resetValue so it reflects the value being discarded. Once any
		// reset attribute had a value set by the user the flag stays 1; attributes that were only
		// inherited or defaulted never trigger an update on their own.
		updateState = updateState == 0 && (attributes[ii - firstPropVal].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? 0 : 1;
		attributes[ii - firstPropVal].resetValue();
	    }
	    else {
		// Null slots are handled here because they are sources or the layout algorithm rather than
		// attributes. Clearing a source always counts as a change, even when nothing was
		// connected.
		if (ii == TreeChartPropertyEnum.INPUT_FIELD.getValue()) {
		    updateState = 1;
		    _inputField.setSource(null);
		}
		else if (ii == TreeChartPropertyEnum.INPUT_AXIS_MAP.getValue()) {
		    updateState = 1;
		    _inputAxisMap.setSource(null);
		}
		else if (ii == TreeChartPropertyEnum.NODE_SCALE_MAP.getValue()) {
		    updateState = 1;
		    _nodeScaleMap.setSource(null);
		}
		else if (ii == TreeChartPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue()) {
		    // Only detaching an attached algorithm counts as a change; the field is set to null
		    // either way.
		    if (_layoutAlgorithm != null) {
			updateState = 1;
			_layoutAlgorithm.unattachedComponent(this);
		    }
		    _layoutAlgorithm = null;
		}
		else if (ii == TreeChartPropertyEnum.NODE_STYLE_MAP.getValue()) {
		    updateState = 1;
		    _nodeStyleMap.setSource(null);
		}
	    }
	}
	// One notification covers the whole range, and none is sent when no user-visible state
	// changed.
	if (updateState != 0) {
	    sendUpdateNeeded();
	}
    }

    // Method: addNodeLabelTemplate
    // Description: Sets the node label template for a given depth in the tree.
    // Arguments:
    // int depth - The depth in the tree.
    // String nodeLabelTemplate - The label template.
    // String nodeNULLString - The label to be displayed for NULL text.
    // Return Values: None.
    public synchronized void addNodeLabelTemplate(int depth, String nodeLabelTemplate, String nodeNULLString) {
	// Grows the per-depth lists so index depth exists; depth 2 needs 3 levels (0, 1, 2).
	updateNumLevelsIfNeeded(depth + 1);
	((NodeLevelManager) _levelNodes.elementAt(depth)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(nodeLabelTemplate);
	((NodeLevelManager) _levelNodes.elementAt(depth)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(nodeNULLString);
    }

    // Method: addNodeLabelTemplate
    // Description: Sets the label template for all nodes in the tree.
    // Arguments:
    // String nodeLabelTemplate - The label template.
    // String nodeNULLString - The label to be displayed for NULL text.
    // Return Values: None.
    public synchronized void addNodeLabelTemplate(String nodeLabelTemplate, String nodeNULLString) {
	// This is the chart-wide template on the nodes scene node, separate from any per-depth
	// template.
	_nodes.getLabelTemplateAttributes().setTemplate(nodeLabelTemplate);
	_nodes.getLabelTemplateAttributes().setNullString(nodeNULLString);
    }

    // Method: clearAllNodeLabelTemplates
    // Description: Clears all (i.e. to null) node label templates.
    // Arguments:
    // Return Values: None.
    public synchronized void clearAllNodeLabelTemplates() {
	_nodes.getLabelTemplateAttributes().setTemplate(null);
	_nodes.getLabelTemplateAttributes().setNullString(null);
	// Existing levels are cleared, not removed, so their count stays the same.
	for (int ii = 0; ii < _levelNodes.size(); ii++) {
	    ((NodeLevelManager) _levelNodes.elementAt(ii)).getTreeLevelNodes().getLabelTemplateAttributes().setTemplate(null);
	    ((NodeLevelManager) _levelNodes.elementAt(ii)).getTreeLevelNodes().getLabelTemplateAttributes().setNullString(null);
	}
    }

    // Method: addEdgeLabelTemplate
    // Description: Sets the edge label template for a given depth in the tree.
    // Arguments:
    // int edgeLevel - The depth of the edge in the tree.
    // String edgeLabelTemplate - The label template.
    // String edgeNULLString - The label to be displayed for NULL text.
    // Return Values: None.
    public synchronized void addEdgeLabelTemplate(int edgeLevel, String edgeLabelTemplate, String edgeNULLString) {
	// Edge levels are counted like node depths; edgeLevel 0 needs one level.
	updateNumLevelsIfNeeded(edgeLevel + 1);
	((EdgeLevelManager) _levelEdges.elementAt(edgeLevel)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(edgeLabelTemplate);
	((EdgeLevelManager) _levelEdges.elementAt(edgeLevel)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(edgeNULLString);
    }

    // Method: addEdgeLabelTemplate
    // Description: Sets the label template for all edges in the tree.
    // Arguments:
    // String edgeLabelTemplate - The label template.
    // String edgeNULLString - The label to be displayed for NULL text.
    // Return Values: None.
    public synchronized void addEdgeLabelTemplate(String edgeLabelTemplate, String edgeNULLString) {
	_edges.getLabelTemplateAttributes().setTemplate(edgeLabelTemplate);
	_edges.getLabelTemplateAttributes().setNullString(edgeNULLString);
    }

    // Method: clearAllEdgeLabelTemplates
    // Description: Clears all (i.e. to null) edge label templates.
    // Arguments:
    // Return Values: None.
    public synchronized void clearAllEdgeLabelTemplates() {
	_edges.getLabelTemplateAttributes().setTemplate(null);
	_edges.getLabelTemplateAttributes().setNullString(null);
	// Existing edge levels are cleared, not removed.
	for (int ii = 0; ii < _levelEdges.size(); ii++) {
	    ((EdgeLevelManager) _levelEdges.elementAt(ii)).getTreeLevelEdges().getLabelTemplateAttributes().setTemplate(null);
	    ((EdgeLevelManager) _levelEdges.elementAt(ii)).getTreeLevelEdges().getLabelTemplateAttributes().setNullString(null);
	}
    }

    // Method: getEdges
    // Description: Gets the edges scene node to access the attributes for
    // setting edge properties.
    // Return Values: The edges scene node.
    public synchronized IAttributeSceneNode getEdges() {
	return _edges;
    }

    // Method: getEdgeLabels
    // Description: Gets the edges scene node, which also holds the edge label
    // attributes.
    // Return Values: The edges scene node.
    public synchronized IAttributeSceneNode getEdgeLabels() {
	// Returns the same object as getEdges; edge labels are configured through the edges node.
	return _edges;
    }

    // Method: getMinusRollupSymbols
    // Description: Gets the scene node with the "minus" rollup symbols to access
    // the attributes for setting their properties.
    // Return Values: The minus rollup symbols scene node.
    public synchronized IAttributeSceneNode getMinusRollupSymbols() {
	return _minusRollupSymbols;
    }

    // Method: getPlusRollupSymbols
    // Description: Gets the scene node with the "plus" rollup symbols to access
    // the attributes for setting their properties.
    // Return Values: The plus rollup symbols scene node.
    public synchronized IAttributeSceneNode getPlusRollupSymbols() {
	return _plusRollupSymbols;
    }

    // Method: getNodes
    // Description: Gets the nodes scene node to access the attributes for
    // setting node properties.
    // Return Values: The nodes scene node.
    public synchronized IAttributeSceneNode getNodes() {
	return _nodes;
    }

    // Method: getNodeBorders
    // Description: Gets the node borders scene node to access the attributes for
    // setting node border properties.
    // Return Values: The node borders scene node.
    public synchronized IAttributeSceneNode getNodeBorders() {
	return _nodeBorders;
    }

    // Method: getNodeLabels
    // Description: Gets the nodes scene node, which also holds the node label
    // attributes.
    // Return Values: The nodes scene node.
    public synchronized IAttributeSceneNode getNodeLabels() {
	// Returns the same object as getNodes; node labels are configured through the nodes node.
	return _nodes;
    }

    // Method: getNodesAtDepth
    // Description: Gets the node attributes for the given depth of the tree,
    // adding levels as needed.
    // Return Values: The nodes at the given depth.
    public synchronized ITreeChartNodeAttributes getNodesAtDepth(int depth) {
	// Reading attributes for a depth creates the level if missing, so this getter can grow the
	// level lists.
	updateNumLevelsIfNeeded(depth + 1);
	return ((NodeLevelManager) _levelNodes.elementAt(depth)).getTreeLevelNodes();
    }

    // Method: getNodeBordersAtDepth
    // Description: Gets the node borders scene node for the given depth of the tree,
    // adding levels as needed.
    // Return Values: The node borders scene node at the given depth.
    public synchronized IAttributeSceneNode getNodeBordersAtDepth(int depth) {
	updateNumLevelsIfNeeded(depth + 1);
	// Border levels are plain TreeLevelManager entries, without label or image-map templates.
	return ((TreeLevelManager) _levelNodeBorders.elementAt(depth)).getSceneNode();
    }

    // Method: getEdgesAtDepth
    // Description: Gets the edge attributes for the given depth of the tree,
    // adding levels as needed.
    // Return Values: The edges at the given depth.
    public synchronized ITreeChartEdgeAttributes getEdgesAtDepth(int depth) {
	updateNumLevelsIfNeeded(depth + 1);
	return ((EdgeLevelManager) _levelEdges.elementAt(depth)).getTreeLevelEdges();
    }

    // Method: getTypeOfSelection
    // Description: Determines the type of a piece of geometry as part of the tree chart.
    // Arguments:
    // ISelectionList selection - The selection to be decoded.
    // Return Values: The TreeChartSelectedTypeEnum value for the selection.
    public synchronized TreeChartSelectedTypeEnum getTypeOfSelection(ISelectionList selection) {
	SelectedItem selItem;
	try {
	    // Any Error or RuntimeException from decoding the selection is rethrown as a
	    // ComponentException carrying the original message.
	    selItem = new SelectedItem(selection);
	}
	catch (Error e) {
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
	}
	catch (RuntimeException e) {
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
	}

	// Delegates with the decoded scene node, cell set index and cell index.
	return getTypeOfSelection(selItem.getSceneNode(), selItem.getCellSetIndex(), selItem.getCellIndex());
    }

    /**
     * Keeps a typed reference to the same node the base class stores, so edge-specific attributes
     * need no cast.
     */
    private class EdgeLevelManager extends TreeLevelManager {

	private TreeLevelEdges _treeLevelEdges;

	public EdgeLevelManager(TreeLevelEdges gsn) {
	    super(gsn);
	    _treeLevelEdges = gsn;
	}

	public void setImageMapArea(int dim, IDataArrayCollection dataArrays) {
	    // Uses the pending builder, so this must run after setBuilder and before createGeometry,
	    // which drops it.
	    _treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, dim, dataArrays);
	}

	public void initTemplates() {
	    _treeLevelEdges.getLabelTemplateAttributes().initTemplate();
	    _treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
	}

	public TreeLevelEdges getTreeLevelEdges() {
	    return _treeLevelEdges;
	}
    }

    /**
     * Keeps a typed reference to the same node the base class stores, so node-specific attributes
     * need no cast.
     */
    private class NodeLevelManager extends TreeLevelManager {

	private TreeLevelNodes _treeLevelNodes;

	public NodeLevelManager(TreeLevelNodes gsn) {
	    super(gsn);
	    _treeLevelNodes = gsn;
	}

	public void setImageMapArea(int dim, IDataArrayCollection dataArrays) {
	    _treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, dim, dataArrays);
	}

	public void initTemplates() {
	    _treeLevelNodes.getLabelTemplateAttributes().initTemplate();
	    _treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
	}

	public TreeLevelNodes getTreeLevelNodes() {
	    return _treeLevelNodes;
	}
    }

    /**
     * Holds one level's scene node and the builder being filled for it. Geometry moves from the
     * builder into the node only in createGeometry; clear empties node, builder and pick map
     * together.
     */
    private class TreeLevelManager {

	protected ShapeBuilder _builder;

	protected GeometryBuilder.PickMap _pickMap;

	protected GeometrySceneNode _sceneNode;

	public TreeLevelManager(GeometrySceneNode sceneNode) {
	    _sceneNode = sceneNode;
	}

	public GeometrySceneNode getSceneNode() {
	    return _sceneNode;
	}

	public GeometryBuilder.PickMap getPickMap() {
	    return _pickMap;
	}

	public void setBuilder(ShapeBuilder builder) {
	    _builder = builder;
	}

	public ShapeBuilder getBuilder() {
	    return _builder;
	}

	/**
	 * Without a builder this does nothing and the previous field and pick map stay in place.
	 */
	public void createGeometry() {
	    if (_builder != null) {
		_sceneNode.setField(_builder.getField());
		_pickMap = _builder.getPickMap();
		// Dropping the builder makes a second call a no-op until a new builder is set.
		_builder = null;
	    }
	}

	/**
	 * The pick map is dropped with the field so it never outlives the geometry it was built with.
	 */
	public void clear() {
	    _sceneNode.setField(null);
	    _builder = null;
	    _pickMap = null;
	}
    }

    /**
     * Checks rollup symbols by identity first, then classifies by parent group. If no level's
     * scene node matches, the result stays null instead of throwing.
     */
    private synchronized TreeChartSelectedTypeEnum getTypeOfSelection(ISceneNode selectedSceneNode, int cellSetIndex, int node)
	{
		TreeChartSelectedTypeEnum result = null;
		if (selectedSceneNode == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked scene node is null");
		}
		if (selectedSceneNode == _minusRollupSymbols)
		{
			result = TreeChartSelectedTypeEnum.MINUS_ROLLUP_SYMBOL;
		}
		else if (selectedSceneNode == _plusRollupSymbols)
		{
			result = TreeChartSelectedTypeEnum.PLUS_ROLLUP_SYMBOL;
		}
		else
		{
			IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

			if (parentNode == _edges)
			{
				for (Enumeration e = _levelEdges.elements() ; e.hasMoreElements() ;)
				{
					EdgeLevelManager levelEdges = ((EdgeLevelManager) e.nextElement());
					if (selectedSceneNode == levelEdges.getSceneNode())
					{
						// Ids at or above the label offset come from labels, so the same level
						// node can yield EDGE or EDGE_LABEL.
						if (levelEdges.getPickMap().getPickedIndex(cellSetIndex, node) < _labelIdOffset)
						{
							result = TreeChartSelectedTypeEnum.EDGE;
						}
						else
						{
							result = TreeChartSelectedTypeEnum.EDGE_LABEL;
						}
						break;
					}
				}
			} // is it an edge ?
			else if (parentNode == _nodes)
			{
				for (Enumeration e = _levelNodes.elements() ; e.hasMoreElements() ;)
				{
					NodeLevelManager levelNodes = ((NodeLevelManager) e.nextElement());
					if (selectedSceneNode == levelNodes.getSceneNode())
					{
						if (levelNodes.getPickMap().getPickedIndex(cellSetIndex, node) < _labelIdOffset)
						{
							result = TreeChartSelectedTypeEnum.NODE;
						}
						else
						{
							result = TreeChartSelectedTypeEnum.NODE_LABEL;
						}
						break;
					}
				}
			}
			else if (parentNode == _nodeBorders)
			{
				result = TreeChartSelectedTypeEnum.NODE;
			}
			else
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not part of the tree");
			}
		}
		return result;
	}

	public synchronized int getSelectedNode(ISelectionList selectionList)
	{
		SelectedItem item;
		try
		{
			item = new SelectedItem(selectionList);
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}
		return getSelectedNode(item.getSceneNode(), item.getCellSetIndex(), item.getCellIndex());
	}


	private synchronized int getSelectedNode(ISceneNode selectedSceneNode, int cellSet, int node)
	{
		// Stays -1 when the picked node belongs to a matching group but to no known level.
		int nodeIndex = -1;

		try
		{
			if (selectedSceneNode == _plusRollupSymbols)
			{
				nodeIndex = _pickMapPlusRollupSymbols.getPickedIndex(cellSet, node);
			}
			else if (selectedSceneNode == _minusRollupSymbols)
			{
				nodeIndex = _pickMapMinusRollupSymbols.getPickedIndex(cellSet, node);
			}
			else
			{
				IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

				if (parentNode == _nodes)
				{
					for (Enumeration e = _levelNodes.elements() ; e.hasMoreElements() ;)
					{
						NodeLevelManager levelNodes = ((NodeLevelManager) e.nextElement());
						if (selectedSceneNode == levelNodes.getSceneNode())
						{
							nodeIndex = levelNodes.getPickMap().getPickedIndex(cellSet, node);
							// Label picks are folded back to the node index, so a node and its
							// label return the same value.
							if (nodeIndex >= _labelIdOffset)
							{
								nodeIndex = nodeIndex - _labelIdOffset;
							}
							break;
						}
					}
				}
				else if (parentNode == _nodeBorders)
				{
					for (Enumeration e = _levelNodeBorders.elements() ; e.hasMoreElements() ;)
					{
						TreeLevelManager levelNodes = ((TreeLevelManager) e.nextElement());
						if (selectedSceneNode == levelNodes.getSceneNode())
						{
							nodeIndex = levelNodes.getPickMap().getPickedIndex(cellSet, node);
							break;
						}
					}
				}
				else
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not a valid rollup symbol or tree node");
				}
			}
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}

		return nodeIndex;
	}

	public synchronized int getSelectedEdge(ISelectionList selectionList)
	{
		SelectedItem item;
		try
		{
			item = new SelectedItem(selectionList);
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}
		return getSelectedEdge(item.getSceneNode(), item.getCellSetIndex(), item.getCellIndex());
	}

	private synchronized int getSelectedEdge(ISceneNode selectedSceneNode, int cellSet, int node)
	{
		// Stays -1 when no edge level owns the picked scene node.
		int nodeIndex = -1;

		try
		{
			IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

			if (parentNode == _edges)
				{
					for (Enumeration e = _levelEdges.elements() ; e.hasMoreElements() ;)
					{
						EdgeLevelManager levelEdges = ((EdgeLevelManager) e.nextElement());
						if (selectedSceneNode == levelEdges.getSceneNode())
						{
							nodeIndex = levelEdges.getPickMap().getPickedIndex(cellSet, node);
							if (nodeIndex >= _labelIdOffset)
							{
								nodeIndex = nodeIndex - _labelIdOffset;
							}
							break;
						}
					}
				}
				else
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not a valid tree edge");
				}
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}

		return nodeIndex;
	}

	/**
	 * The offset selects either the shape (0) or its label (_labelIdOffset) in the same per-level
	 * pick map.
	 */
	private synchronized SelectionList _getNodeSelectionList(int index, int offset)
	{
		SelectionList result = new SelectionList();

		int depth = _treeCellSet.getNodeDepth(index);
		// A depth outside the built levels (e.g. after a cleared or empty update) is rejected with
		// code 8, before any pick map is indexed.
		if ((depth < 0) || (depth >= _levelNodes.size()))
		{
			// got an invalid tree level
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "invalid tree node index specified");
		}

		TreeLevelManager levelManager = (TreeLevelManager) _levelNodes.elementAt(depth);
		GeometryBuilder.PickMap pickMap = levelManager.getPickMap();
		pickMap.selectObject(index + offset, levelManager.getSceneNode(), result);

		return result;
	}

	public synchronized SelectionList getNodeSelectionList(int nodeIndex)
	{
		return _getNodeSelectionList(nodeIndex, 0);
	}

	public synchronized SelectionList getNodeLabelSelectionList(int nodeIndex)
	{
		return _getNodeSelectionList(nodeIndex, _labelIdOffset);
	}

	private synchronized SelectionList _getEdgeSelectionList(int index, int offset)
	{
		SelectionList result = new SelectionList();

		// get parent node index of specified edge index
		int nodeIndex = _treeCellSet.getParentNodeFromEdge(index);

		int depth = _treeCellSet.getNodeDepth(nodeIndex);
		if ((depth < 0) || (depth >= _levelEdges.size()))
		{
			// got an invalid tree level
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid tree edge index specified");
		}

		TreeLevelManager levelManager = (TreeLevelManager) _levelEdges.elementAt(depth);
		GeometryBuilder.PickMap pickMap = levelManager.getPickMap();
		pickMap.selectObject(index + offset, levelManager.getSceneNode(), result);

		return result;
	}

	public synchronized SelectionList getEdgeSelectionList(int edgeIndex)
	{
		return _getEdgeSelectionList(edgeIndex, 0);
	}

	public synchronized SelectionList getEdgeLabelSelectionList(int edgeIndex)
	{
		return _getEdgeSelectionList(edgeIndex, _labelIdOffset);
	}


	/**
	 * The same index is passed to both minus and plus pick maps, so the result can hold entries
	 * from either symbol layer.
	 */
	public synchronized SelectionList getRollupSymbolSelectionList(int index)
	{
		SelectionList result = new SelectionList();
		_pickMapMinusRollupSymbols.selectObject(index, _minusRollupSymbols, result);
		_pickMapPlusRollupSymbols.selectObject(index, _plusRollupSymbols, result);
		return result;
	}


	public String getReleaseInfo()
	{
		return "OV242/46389";
	}

    /**
     * Displays a tree of nodes and edges and provides operations on the tree.
     * The input Field must have a mesh of type MeshTypeEnum.TREE.
     * <P>
     * <dl><dt><b><i>Input:</i></b></dt>
     * <dd><i>input0:</i> Tree mesh input field</dd>
     * <dd><i>input1:</i> Axis map input info
     * <dl><dt>Axis Map Inputs</dt>
     * <dd>IAxisMap</dd>
     * </dl></dd>
     * </dl>
     */

	public synchronized void simpleUpdate(IField field) throws ComponentException
	{
		try
		{
	        // Everything is detached and invalidated before validation, so a null field, or any
	        // exception below, leaves the chart empty.
	        removeAllChildren();
	        _nodes.removeAllChildren();
			_edges.removeAllChildren();
			_nodeBorders.removeAllChildren();
			invalidateState();
			cleanSceneTree();
			if (field == null)
			{
				return;
			}

			IMesh mesh = field.getMesh();
			if (mesh == null)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field does not have a mesh");
			}
			else if (mesh.getType() != MeshTypeEnum.TREE)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field must have a tree mesh");
			}
			IDataArray coordinates = mesh.getCoordinates();
	        if (coordinates == null)
	        {
		        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
		                                     "Input field must have coordinates");
	        }
	        else if (coordinates.getNumValues() == 0)
	        {
		        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field must have coordinates");
		    }

		    IHierarchicalAxisMapInfo axisMapInfo = null;
			// The axis map is optional. Only a connected, non-null map that is not hierarchical is
			// rejected, with code 2.
			if (_inputAxisMap.isConnected())
			{
				IAxisMap axisMap = _inputAxisMap.getSource().getAxisMap();
				if(axisMap != null)
				{
					if (axisMap instanceof IHierarchicalAxisMapInfo)
					{
						axisMapInfo = (IHierarchicalAxisMapInfo) axisMap;
					}
					else
					{
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
						                             "Invalid axismap specified");
					}
				}
			}

			// compute must fill _treeCellSet and all three level vectors with at least
			// getNumLevels entries before the attach loop below.
			compute(field, axisMapInfo);

			updateAxisMaps();
			validateState();
			int numLevels = _treeCellSet.getNumLevels();
			// attach the scene nodes of each level to their groups
			for (int ii = 0; ii < numLevels; ii++)
			{
				_nodes.addChild(((TreeLevelManager)_levelNodes.elementAt(ii)).getSceneNode());
				_edges.addChild(((TreeLevelManager)_levelEdges.elementAt(ii)).getSceneNode());
				_nodeBorders.addChild(((TreeLevelManager)_levelNodeBorders.elementAt(ii)).getSceneNode());
			}
			// Rollup symbol layers are added before the node, edge and border groups, which sets
			// their order among this node's children.
			addChild(_minusRollupSymbols);
			addChild(_plusRollupSymbols);
			addChild(_nodes);
			addChild(_edges);
			addChild(_nodeBorders);
		}
		catch (Error e)
		{
			invalidateState();
		}
	}

    /**
     * Draws the tree chart. The node and edge geometry is rebuilt only when
     * drawUpdateRequired() reports that an update is needed.
     * 
     * @param context The context in which this component is rendered
     */
    public synchronized void drawComponent(Context context) {

        if (!_isValid) {
            return;
        }

        TextModeEnum textMode;
        if (_nodes.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
            // Use the text mode set by the user
            textMode =
                    (TextModeEnum) _nodes.getAttributes().getTextAndFontAttributes().getTextMode()
                            .getValue();
        } else {
            // Set text mode based on camera type
            if (context.getCamera().getType() == com.zalnono.openviz2.viewer.CameraTypeEnum.TWO_D) {
                textMode = TextModeEnum.BILLBOARD;
            } else {
                textMode = TextModeEnum.THREE_D;
            }

            // Propagate the calculated text mode to nodes and edges
            // where the value was not set by the user.
            _nodes.getAttributes().getTextAndFontAttributes().getTextMode().setValue(textMode,
                    com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
            // In this branch the node text mode is never user-set, so it is always overwritten.
            // The edge text mode is overwritten only when the user has not set it.
            if (_edges.getAttributes().getTextAndFontAttributes().getTextMode().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                _edges.getAttributes().getTextAndFontAttributes().getTextMode().setValue(textMode,
                        com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
            }
        }

        // A change of text mode drops the scale transform so the one built for the previous mode
        // is not reused.
        if (_textMode != textMode) {
            _scaleTransform = null;
        }
        _textMode = textMode;
        _billboardTextSizeMode =
                (BillboardTextSizeModeEnum) _nodes.getAttributes().getTextAndFontAttributes()
                        .getBillboardTextSizeMode().getValue();

        // Text mode and billboard size mode are recorded before this check, so they stay current
        // even when nothing is rebuilt.
        if (!drawUpdateRequired(context)) {
            return;
        }

        cleanSceneTree();

        _ctx = context;
        int numLevels = _treeCellSet.getNumLevels();

        if (_layoutAlgorithm != null) {
            _treeDirection = _layoutAlgorithm.getTreeDirection();
            if (_treeDirection != null) {
                int axis = _treeDirection.getTreeAxis();
                // Sends a unit vector along the tree axis through _axisTransform and takes the
                // first axis with a positive component. For example, axis 0 mapped to (0,1,0)
                // becomes axis 1. If no component is positive, the original axis is kept. The
                // reversed flag is carried over unchanged.
                if ((axis > -1) && (axis < 3) && (_axisTransform != null)) {
                    PointFloat3 outVec = new PointFloat3();
                    outVec.setValue(axis, 1f);
                    _axisTransform.transform(outVec, outVec);
                    for (int i = 0; i < 3; i++) {
                        if (outVec.getValue(i) > 0f) {
                            axis = i;
                            break;
                        }
                    }
                    _treeDirection =
                            new ITreeLayoutAlgorithm.TreeDirection(axis,
                                    _treeDirection.isReversed());
                }
            }
        } else {
            // Determine the tree axis and orientation starting from the root node.
            // Axis values are 0, 1, and 2 for x, y, and z,
            // respectively.
            Vector treeDirections = determineAxisAndOrientation(_treeCellSet.getRootNode());
            // An empty result leaves the tree without a direction.
            if (treeDirections.size() == 0) {
                // No preferred direction was found
                _treeDirection = null;
            } else {
                // Use the first of the desirable directions
                _treeDirection = (ITreeLayoutAlgorithm.TreeDirection) (treeDirections.elementAt(0));
            }
        }

        // Set axes for the plane layout based on the tree direction
        setNodePlaneAxes();

        setUpTreeTraversal();

        // Traverse tree nodes building edges and nodes
        // with the scale transform pushed onto the context.
        int root = _treeCellSet.getRootNode();
        // The push and the pop must stay paired around the traversal.
        context.pushMatrix(_scaleTransform);
        buildSubTree(root, 0);
        context.popMatrix();

        // Per-node sizes are applied through the glyph scale in buildNodeAsGlyph, so the shared
        // glyph size stays at one.
        _nodes.getGlyphAttributes().setGlyphSize(new PointFloat3(1, 1, 1));
        // A glyph map is needed only when style values select glyphs rather than shapes.
        if ((_nodeStyleArray != null) && !_styleValuesAreShapes) {
            getGlyphAttributes().setGlyphMap(_nodeStyleMap.getSource());
        }

        Enumeration e = _levelNodes.elements();
        while (e.hasMoreElements()) {
            NodeLevelManager nlm = (NodeLevelManager) e.nextElement();
            (nlm.getTreeLevelNodes()).setColorAttributes();
            // Color attributes are set before geometry is handed to the scene node.
            nlm.createGeometry();
        }

        // Create the level borders geometry
        e = _levelNodeBorders.elements();
        while (e.hasMoreElements()) {
            TreeLevelManager level = (TreeLevelManager) e.nextElement();
            level.createGeometry();
        }

        // Set edge color if one is specified.
        Color edgeColor = getEdgeColor();
        if (edgeColor != null) {
            _edges.getLineAttributes().setLineColor(edgeColor);
        }

        // Create the level edges geometry
        e = _levelEdges.elements();
        while (e.hasMoreElements()) {
            TreeLevelManager level = (TreeLevelManager) e.nextElement();
            level.createGeometry();
        }

        // Set the rollup symbols geometry
        if (_generateRollupSymbols) {
            _minusRollupSymbols.setField(_minusRollupSymbolsBuilder.getField());
            _plusRollupSymbols.setField(_plusRollupSymbolsBuilder.getField());
            _pickMapMinusRollupSymbols = _minusRollupSymbolsBuilder.getPickMap();
            _pickMapPlusRollupSymbols = _plusRollupSymbolsBuilder.getPickMap();
        }
        _minusRollupSymbolsBuilder = null;
        _plusRollupSymbolsBuilder = null;

        // Set the calculated label scale on the node and edge text attributes
        TextAndFontAttributes edgeFontAttributes =
                _edges.getAttributes().getTextAndFontAttributes();
        TextAndFontAttributes nodeFontAttributes =
                _nodes.getAttributes().getTextAndFontAttributes();
        // In billboard mode with FONT_SIZE sizing, the label scale goes to font size; otherwise it
        // goes to text scale. A non-positive scale resets both values. Values set by the user are
        // never touched.
        if (_labelScale > 0) {
            if ((_textMode == TextModeEnum.BILLBOARD) &&
                    (_billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)) {
                if (nodeFontAttributes.getFontSize().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                    nodeFontAttributes.getFontSize().setValue(new Double(_labelScale),
                            com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
                }
                if (edgeFontAttributes.getFontSize().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                    edgeFontAttributes.getFontSize().setValue(new Double(_labelScale),
                            com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
                }
            } else {
                if (nodeFontAttributes.getTextScale().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                    nodeFontAttributes.getTextScale().setValue(new Double(_labelScale),
                            com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
                }
                if (edgeFontAttributes.getTextScale().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                    edgeFontAttributes.getTextScale().setValue(new Double(_labelScale),
                            com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.CALCULATED);
                }
            }
        } else {
            if (nodeFontAttributes.getFontSize().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                nodeFontAttributes.getFontSize().resetValue();
            }
            if (edgeFontAttributes.getFontSize().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                edgeFontAttributes.getFontSize().resetValue();
            }
            if (nodeFontAttributes.getTextScale().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                nodeFontAttributes.getTextScale().resetValue();
            }
            if (edgeFontAttributes.getTextScale().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER) {
                edgeFontAttributes.getTextScale().resetValue();
            }
        }

        // clear attribute dirties on this node
        _nodes.getAttributeList().clearDirties();
        _edges.getAttributeList().clearDirties();
        // clear attribute dirties on all the level sg nodes
        for (int i = 0; i < numLevels; i++) {
            TreeLevelManager treeLevelManager = (TreeLevelManager) _levelNodes.elementAt(i);
            treeLevelManager.getSceneNode().getAttributeList().clearDirties();
            treeLevelManager = (TreeLevelManager) _levelEdges.elementAt(i);
            treeLevelManager.getSceneNode().getAttributeList().clearDirties();
            treeLevelManager = (TreeLevelManager) _levelNodeBorders.elementAt(i);
            treeLevelManager.getSceneNode().getAttributeList().clearDirties();
        }
    }

    // Gets the per-node style. Values provided by node style data
    // take precedence; without them the style of the node's level
    // is used.
    //
    // Node level is used as an index, so the caller is responsible
    // for range-checking before calling this method.
    private TreeChartNodeStyleEnum getNodeStyle(int node, int nodeLevel) {

        TreeChartNodeStyleEnum style;
        if (_nodeStyleArray == null) {
            style = ((NodeLevelManager) _levelNodes.elementAt(nodeLevel)).getTreeLevelNodes()
                    .getNodeStyle();
        } else if (_styleValuesAreShapes) {
            // A null style value hides the shape but not the label or the subtree.
            if ((_nodeStyleNullMask != null) && _nodeStyleNullMask.getNull(node)) {
                style = TreeChartNodeStyleEnum.NONE;
            } else {
                ArrayObject styleObject = new ArrayObject(_nodeStyleArray);
                style = (TreeChartNodeStyleEnum) styleObject.getValue(node);
            }
        } else {
            // When style values are not shapes, every node is drawn as a glyph chosen from those
            // values.
            style = TreeChartNodeStyleEnum.GLYPH;
        }
        return (style);
    }

    /**
     * Depth-first, pre-order walk. The recursion depth equals the tree depth. A node hidden by the
     * field null mask returns before anything is built, so its whole subtree is skipped, children
     * included. nodeLevel indexes the level vectors and must be below their size.
     */
    private void buildSubTree(int node, int nodeLevel) {

        // Later build calls read _currentLevel to pick the level builders, so it must be set
        // before the node is built.
        _currentLevel = nodeLevel;

        if ((_fieldNullMask != null) && _fieldNullMask.getNull(node)) {
            return;
        }

        // Build the current node
        TreeChartNodeStyleEnum nodeStyle = getNodeStyle(node, nodeLevel);
        if (nodeStyle == TreeChartNodeStyleEnum.GLYPH) {
            buildNodeAsGlyph(node);
        } else if (nodeStyle != TreeChartNodeStyleEnum.NONE) {
            buildNode(node, nodeStyle);
        }

        // The label is built even when the node style is NONE or its size is null.
        boolean hasNodeTemplate =
                ((NodeLevelManager) _levelNodes.elementAt(nodeLevel)).getTreeLevelNodes()
                        .getLabelTemplateAttributes().hasTemplate();
        if (hasNodeTemplate) {
            String currentLabel =
                    ((NodeLevelManager) _levelNodes.elementAt(nodeLevel)).getTreeLevelNodes()
                            .getLabelTemplateAttributes().getString(0, node, _nodeDataCollection);
            buildNodeLabel(node, currentLabel);
        }

        ArrayInt childNodes = _treeCellSet.getChildNodes(node);
        ArrayInt childEdges = _treeCellSet.getChildEdges(node);
        if (getEdgeStyle() != TreeChartEdgeStyleEnum.NONE) {
            buildEdge(node, childNodes, childEdges, hasNodeTemplate);
        }
        int numChildNodes = childNodes.getNumValues();
        for (int i = 0; i < numChildNodes; i++) {
            buildSubTree(childNodes.getValue(i), nodeLevel + 1);
        }
    }

    /**
     * A null scaled size skips the node entirely: no object id, color or point is emitted.
     */
    private void buildNodeAsGlyph(int nodeIndex) {
        // Add the node as a glyph. This method is only called when the node
        // style is GLYPH.
        ShapeBuilder sb = ((TreeLevelManager) _levelNodes.elementAt(_currentLevel)).getBuilder();
        PointFloat3 size = getScaledNodeSize(nodeIndex);
        if (size == null) {
            return;
        }
        sb.setObjectId(nodeIndex);
        setCurrentNodeColor(nodeIndex);
        setCurrentNodeImageMapTemplate(nodeIndex);
        sb.setCurrentGlyphScale(true, size);

        if (_nodeStyleArray != null) {
            setCurrentGlyph(sb, nodeIndex, _nodeStyleArray, _nodeStyleNullMask);
        }

        sb.generatePoint(_rescaledCoords.getValue(nodeIndex));
    }

    private void buildNode(int nodeIndex, TreeChartNodeStyleEnum style) {
        ShapeBuilder sb = ((TreeLevelManager) _levelNodes.elementAt(_currentLevel)).getBuilder();
        ShapeBuilder lineBuilder =
                ((TreeLevelManager) _levelNodeBorders.elementAt(_currentLevel)).getBuilder();
        PointFloat3 size = getScaledNodeSize(nodeIndex);
        if (size == null) {
            return;
        }
        // The shape generators take half-extents. A 4 by 2 node becomes a rectangle from -2 to 2
        // and -1 to 1.
        size.divide(2f);

        // Rotation angles that turn the XZ-built shapes into the node plane
        double[] angles = new double[3];
        angles[0] = 0.0;
        angles[1] = 0.0;
        angles[2] = 0.0;

        if (getNodePlane() == TreeChartPlaneEnum.XY) {
            angles[0] = -1.570796326794895;
        } else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            angles[0] = -1.570796326794895;
            angles[1] = -1.570796326794895;
        }

        Matrix4x4 rotation = Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]);
        // The in-plane angles are zeroed, so only a quarter turn about the plane normal is added.
        // That turn is premultiplied onto the plane rotation.
        if (_planeRotated) {
            angles[_planeAxes[0]] = 0.0;
            angles[_planeAxes[1]] = 0.0;
            angles[_planeNormalAxis] = 1.570796326794895;
            rotation = (Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2])).multiply(
                    rotation);
        }

        // Set the builder with the current node's objectId
        sb.setObjectId(nodeIndex);
        lineBuilder.setObjectId(nodeIndex);

        // Create a transformation for the current node
        Matrix4x4 transform = Matrix4x4.createTranslation(_rescaledCoords.getValue(nodeIndex));
        if (rotation != null) {
            transform.multiply(rotation);
        }
        // The fill and the border use the same transform so that they coincide.
        sb.setTransform(transform);
        lineBuilder.setTransform(transform);

        setCurrentNodeColor(nodeIndex);
        setCurrentNodeBorderColor(nodeIndex);
        setCurrentNodeImageMapTemplate(nodeIndex);

        // Generate the node shape and its border
        float sizeMajor = size.getValue(_planeAxes[0]);
        float sizeMinor = size.getValue(_planeAxes[1]);

        if (style == TreeChartNodeStyleEnum.CIRCLE) {
            sb.generateEllipse(0, 0, 0, sizeMajor, sizeMinor);
            lineBuilder.generateEllipse(0, 0, 0, sizeMajor, sizeMinor);
        } else if (style == TreeChartNodeStyleEnum.RECTANGLE) {
            sb.generateRectangleXZ(-sizeMajor, -sizeMinor, sizeMajor, sizeMinor, 0.0f);
            lineBuilder.generateRectangleXZ(-sizeMajor, -sizeMinor, sizeMajor, sizeMinor, 0.0f);
        } else if (style == TreeChartNodeStyleEnum.TRIANGLE) {
            // Base from (-major, -minor) to (major, -minor), apex at (0, minor).
            sb.generateTriangleXZ(-sizeMajor, -sizeMinor, sizeMajor, -sizeMinor, 0.0f, sizeMinor,
                    0.0f);
            lineBuilder.generateTriangleXZ(-sizeMajor, -sizeMinor, sizeMajor, -sizeMinor, 0.0f,
                    sizeMinor, 0.0f);
        }

        // Resets to identity so the next shape from these shared builders is not placed at this
        // node.
        sb.setTransform(Matrix4x4.createIdentity());
        lineBuilder.setTransform(Matrix4x4.createIdentity());
    }

    /**
     * Places the label halfway along the edge. With pos (0,0,0) and centerPos (2,4,0), the label
     * goes at (1,2,0).
     */
    private void buildEdgeLabel(int edgeIndex, int parent, PointFloat3 pos, PointFloat3 centerPos) {
        PointFloat3 centerSpot = new PointFloat3(pos);
        centerSpot.add((PointFloat3.subtract(centerPos, pos)).divide(2.0f));
        buildEdgeLabel(edgeIndex, parent, centerSpot);
    }

    private void buildEdgeLabel(int edgeIndex, int parent, PointFloat3 pos) {
        ShapeBuilder sb = ((TreeLevelManager) _levelEdges.elementAt(_currentLevel)).getBuilder();

        boolean hasEdgeTemplate =
                ((EdgeLevelManager) _levelEdges.elementAt(_currentLevel)).getTreeLevelEdges()
                        .getLabelTemplateAttributes().hasTemplate();
        if (hasEdgeTemplate) {
            String currentLabel =
                    ((EdgeLevelManager) _levelEdges.elementAt(_currentLevel)).getTreeLevelEdges()
                            .getLabelTemplateAttributes().getString(0, edgeIndex, _edgeDataCollection);
            // set current edge label
            sb.setObjectId(edgeIndex + _labelIdOffset);
            sb.setCurrentColor(false, null, null);
            sb.setCurrentTextFormattedString(true, currentLabel);
            sb.generateText(pos);
        }
    }

    /**
     * Pushes the label font settings onto the context. Only attributes that are not UNSET are
     * copied, and text scale and font size are both reset to 1. On success the caller must pair
     * this with restoreFontAttributes. On failure the context is already restored and a
     * ComponentException is thrown, so the caller must not restore again.
     */
    private void setFontAttributes(Context ctx, TextAndFontAttributes attrs) {
        double scale = 1;

        try {
            ctx.saveFontAttributes();
            ctx.setTextScale(scale);
            ctx.setFontSize(scale);
            ctx.setTextMode(_textMode);
            ctx.setBillboardTextSizeMode(_billboardTextSizeMode);
            if (attrs.getTextBaselineVector().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setTextBaselineVector(attrs.getTextBaselineVector().getValue());
            }
            if (attrs.getTextUpVector().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setTextUpVector(attrs.getTextUpVector().getValue());
            }
            if (attrs.getFontFamily().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setFontFamily(attrs.getFontFamily().getValue());
            }
            if (attrs.getFontWeight().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setFontWeight((FontWeightEnum) attrs.getFontWeight().getValue());
            }
            if (attrs.getFontStyle().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setFontStyle((FontStyleEnum) attrs.getFontStyle().getValue());
            }
            if (attrs.getTextJustification().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                ctx.setTextJustification((TextJustificationEnum) attrs.getTextJustification().getValue());
            }
            if (attrs.getTextRotation().getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {
                Number value = attrs.getTextRotation().getValue();
                // A null rotation value leaves the context rotation unchanged.
                if (value != null) {
                    ctx.setTextRotation(value.doubleValue());
                }
            }
        } catch (Exception e) {
            ctx.restoreFontAttributes();
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    5, "Failed to get label extents");
        }
    }

    private void restoreFontAttributes(Context ctx) {
        ctx.restoreFontAttributes();
    }

/**
 * compute the scale required to contain the text within the specified size (as a percent of the specified size)
 * @param context the context
 * @param size the size
 * @param txt the text
 * @returns the scale
 */
private double getTextScaleForLabel(com.zalnono.openviz2.viewer.Context context, com.zalnono.openviz2.fw.PointFloat3 size, String txt)
{
	com.zalnono.openviz2.fw.ArrayPointFloat3 txtExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(4));
	double scale = 1.0;

	com.zalnono.openviz2.fw.PointFloat3 sizeCopy = new com.zalnono.openviz2.fw.PointFloat3(size);

	try
	{
		txtExtents = context.getTextExtents(txt, true, _ptOrigin, null);
	}
	catch (Exception ex)
	{
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,"Failed to get label extents");
	}

	// margin where text will not appear, as a fraction of the area size
	double margin = 0.1;
	
	// compute the scale required to contain the full text within the area 
	for (int i = 0; i < 2; i++)
	{
		// area size in this dimension
		double maxSize = sizeCopy.getValue(_planeAxes[i])*(1.0-margin);
		// compute min, max extent of the bounds in normal space
		double min = txtExtents.getValue(0).getValue(_planeAxes[i]);
		double max = min;
		// The four extents are corner points; only the two plane axes are compared.
		for (int j = 1; j < 4; j++)
		{
			double val = txtExtents.getValue(j).getValue(_planeAxes[i]);
			if (val < min) min = val;
			if (val > max) max = val;
		}
		double textExtent = Math.abs(max-min);
		double scaleI = maxSize/textExtent;
		// Keep the smaller of the two axis scales so the text fits both ways; e.g. an area of 10 x
		// 4 with the 10% margin gives 9 x 3.6, and text of 20 x 2 gives 0.45 and 1.8, so 0.45.
		if (i==0 || scaleI < scale)
			scale = scaleI;
	}
	return scale;
}

/**
 * compute the font size required to contain the text within the specified size
 * @param context the context
 * @param size the size
 * @param txt the text
 * @returns the font size
 */
private double getFontSizeForLabel(com.zalnono.openviz2.viewer.Context context, com.zalnono.openviz2.fw.PointFloat3 size, String txt)
{
	com.zalnono.openviz2.fw.ArrayPointFloat3 txtExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(4));

	com.zalnono.openviz2.fw.PointFloat3 sizeCopy = new com.zalnono.openviz2.fw.PointFloat3(size);

	double fontSize = 1.0;
	double scale;
	int modeIdx = 0;
	do
	{
		try
		{
			// Leaves the context at the last tried size; updateLabelScaling restores the font
			// attributes after this returns.
			context.setFontSize(fontSize);
			
			txtExtents = context.getTextExtents(txt, true, _ptOrigin, null);
		}
		catch (Exception ex)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,"Failed to get label extents");
		}
	
		scale = 0.0;
		for (int i = 0; i < 2; i++)
		{
			// area size in this dimension
			double maxSize = sizeCopy.getValue(_planeAxes[i]);
			// compute min, max extent of the bounds in normal space
			double min = txtExtents.getValue(0).getValue(_planeAxes[i]);
			double max = min;
			for (int j = 1; j < 4; j++)
			{
				double val = txtExtents.getValue(j).getValue(_planeAxes[i]);
				if (val < min) min = val;
				if (val > max) max = val;
			}
			double textExtent = Math.abs(max-min);
			double scaleI = maxSize/textExtent;
			if (i==0 || scaleI < scale)
				scale = scaleI;
		}

		// Font size search. Pass 0 measures at size 1, multiplies by the fit factor and then
		// doubles, so it starts above the fitting size; e.g. a scale of 10 gives 10, then 20. Each
		// later pass measures again and shrinks by the new scale times 0.95 until the text fits.
		if (modeIdx == 0)
		{
			// first pass: jump to twice the estimated size
			fontSize *= scale;
			// Text that already fills the area at size 1 never goes below size 1.
			if (fontSize <= 1.0)
			{
				fontSize = 1.0;
				break;
			}
			else
				fontSize *= 2;
		}
		else
		{
			// Stops once the measured text fits (scale above 1) or after pass 6, so at most seven
			// extent queries are made. The returned size is always the one last measured.
			if (scale > 1.0 || modeIdx > 5)
				break; // we are done!
			// shrink by the scale factor
			fontSize *= scale;
			// go just a little bit under for safety
			fontSize *= 0.95;
		}

		modeIdx++;
	}
	while (true);

	return fontSize;
}

private void updateLabelScaling(com.zalnono.openviz2.fw.PointFloat3 scaledNodeSize, String labelText)
{
	// labelText must be non-null here; buildNodeLabel checks that before calling.
	if (scaledNodeSize != null && labelText.length() > 0)
	{
		// set text font attributes
		setFontAttributes(_ctx,((NodeLevelManager)_levelNodes.elementAt(_currentLevel)).getTreeLevelNodes().getAttributes().getTextAndFontAttributes());
		double scale;

		if (_textMode == TextModeEnum.BILLBOARD &&
			_billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
		{
			scale = getFontSizeForLabel(_ctx,scaledNodeSize, labelText);
		}
		else
		{
			scale = getTextScaleForLabel(_ctx,scaledNodeSize, labelText);
		}

		// _labelScale ends as the smallest scale over all labels measured since _isFirstLabel was
		// set, so the tightest fit decides the shared label scale.
		if (_isFirstLabel)
		{
			_isFirstLabel = false;
			_labelScale = scale;
		}
		else if (scale < _labelScale)
		{
			_labelScale = scale;
		}

		// restore font attributes
		restoreFontAttributes(_ctx);
	}
}

private void buildNodeLabel(int nodeId, String labelText)
{
	if (labelText != null && labelText.length() != 0)
	{
		com.zalnono.openviz2.fw.PointFloat3 scaledNodeSize = getScaledNodeSize(nodeId);

		com.zalnono.openviz2.fw.PointFloat3 centerPointWorldCoords = null;
		if (getAutoScaleText())
		{
			updateLabelScaling(scaledNodeSize, labelText);
		}
		if (scaledNodeSize == null)
			scaledNodeSize = new com.zalnono.openviz2.fw.PointFloat3();

		// get position of label, as text axis and sign (-1/0/1)
		int axis = -1;
		// CENTER keeps sign 0, so the tree direction shift below adds zero for centered labels.
		float sign = 0.0f;
		if (getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)
		{
			centerPointWorldCoords = _rescaledCoords.getValue(nodeId);
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.LEFT)
		{
			axis = _textAxes[0];
			sign = -1.0f;
			// k_mult adds a 5% gap beyond the node edge; e.g. a node width of 2 puts the label
			// centre 1.1 from the node centre. TOP and BOTTOM use exactly half the size, with no
			// gap.
			final float k_mult = 0.05f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half of the node size, for normal text axes are aligned with world axes
			centerPointWorldCoords.setValue(_textAxes[0], centerPointWorldCoords.getValue(_textAxes[0]) - scaledNodeSize.getValue(_textAxes[0]) * (0.5f + k_mult));
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.RIGHT)
		{
			axis = _textAxes[0];
			sign = 1.0f;
			final float k_mult = 0.05f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half of the node size, for normal text axes are aligned with world axes
			centerPointWorldCoords.setValue(_textAxes[0], centerPointWorldCoords.getValue(_textAxes[0]) + scaledNodeSize.getValue(_textAxes[0]) * (0.5f + k_mult));
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.TOP)
		{
			axis = _textAxes[1];
			sign = 1.0f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half node size
			float half = scaledNodeSize.getValue(_textAxes[1]) * 0.5f;
			centerPointWorldCoords.setValue(_textAxes[1], centerPointWorldCoords.getValue(_textAxes[1]) + half);
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.BOTTOM)
		{
			axis = _textAxes[1];
			sign = -1.0f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half node size
			float half = scaledNodeSize.getValue(_textAxes[1]) * 0.5f;
			centerPointWorldCoords.setValue(_textAxes[1], centerPointWorldCoords.getValue(_textAxes[1]) - half);
		}

		// adjust the label position to account for the layout and the node style (shape)
		if (_treeDirection != null)
		{
			int treeAxis = _treeDirection.getTreeAxis();
			boolean forward = _treeDirection.isReversed();
			boolean labelPositionBehind = sign < 0;
			// Only labels placed along the tree axis are shifted; labels across it keep their
			// offset.
			if (treeAxis == axis)
			{
				float delta = 0.0f;
				// On the side matched by isReversed (held in forward), the label moves out by the
				// rollup symbol size, and only if rollup symbols are generated. On the other side
				// it moves out by the arrow size when child arrows are shown, either per node or
				// globally.
				if (forward == labelPositionBehind)
				{
					float rollupSize = getRollupSymbolSize().getValue(treeAxis);
					if (_generateRollupSymbols)
						delta += rollupSize * sign;
				}
				else
				{
					if (_showChildArrowsArray != null || this.getShowChildArrows())
						delta += getArrowSize().getValue(treeAxis) * sign;
				}
				centerPointWorldCoords.setValue(axis, centerPointWorldCoords.getValue(axis) + delta);
			}
		}

		// create text primitive
		com.zalnono.openviz2.fw.util.ShapeBuilder builder = ((TreeLevelManager)_levelNodes.elementAt(_currentLevel)).getBuilder();
		// Label object ids are nodeId + _labelIdOffset, not the node id itself.
		builder.setObjectId(nodeId + _labelIdOffset);
		builder.setCurrentTextFormattedString(true, labelText);

		builder.setCurrentColor(false, null, null);

		builder.generateText(centerPointWorldCoords);
	}
}


private boolean checkStyleArrayType(com.zalnono.openviz2.fw.Array array, com.zalnono.openviz2.fw.NullMask nullMask) throws Error
{
	// scan all values in array and check valid types
	Class arrayType = null;
	int numValues = array.getNumValues();
	for (int i=0; i<numValues; i++)
	{
		// Entries masked as null are not checked and may hold any value.
		if (nullMask == null || !nullMask.getNull(i))
		{
			Object value = java.lang.reflect.Array.get(array.getNativeArray(),i);
			Class valueType;
			if (value instanceof TreeChartNodeStyleEnum)
				valueType = TreeChartNodeStyleEnum.class;
			else if (value instanceof com.zalnono.openviz2.fw.base.IFieldSource)
				valueType = IFieldSource.class;
			else
				throw new Error("values must be of type TreeChartNodeStyleEnum or IFieldSource");
			// all values must be of the same type
			if (arrayType == null)
				arrayType = valueType;
			else if (arrayType != valueType)
				throw new Error("values must all be of the same type, either TreeChartNodeStyleEnum or IFieldSource but not both");
		}
	}
	// true unless the values are IFieldSource
	return arrayType != IFieldSource.class;
}

/**
 * Each optional index is checked against the node data count (code 3) and its array length against
 * nodeCount (code 4). An unset index clears the matching array and mask, so data from an earlier
 * call is not reused.
 */
private void setupNodeDataArrays(int nodeCount, com.zalnono.openviz2.fw.field.FieldAdapter fieldAdapter)
{
	int numNodeData = fieldAdapter.getNumNodeData();
	_nodeDataCollection = fieldAdapter.getInterface().getNodeDataCollection();

	Integer idx = this.getNodeScaleIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeScaleIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldScale = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldScale);
		if (fieldScale.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeScaleArray does not match the number of tree nodes");

		// With a connected scale map, the mapped array and mask replace the raw values.
		if (_nodeScaleMap.isConnected())
		{
			try
			{
				com.zalnono.openviz2.fw.base.IDataMap dataMap = _nodeScaleMap.getSource().getDataMap();
				com.zalnono.openviz2.fw.base.IDataMap.Result mapResult = dataMap.mapValues(fieldScale.getValues(), fieldScale.getNullMask());
				_nodeScaleArray = mapResult.getArray();
				_nodeScaleNullMask = mapResult.getNullMask();
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
			}
			catch (Throwable e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
			}
		}
		else
		{
			_nodeScaleArray = fieldScale.getValues();
			_nodeScaleNullMask = fieldScale.getNullMask();
		}
	}
	else
	{
		_nodeScaleArray = null;
		_nodeScaleNullMask = null;
	}

	idx = this.getNodeColorIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeColorIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldColor = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldColor);
		if (fieldColor.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeColorArray does not match the number of tree nodes");
		// No mapping for colors, the values are used as they are
		_nodeColorArray = fieldColor.getValues();
		_nodeColorNullMask = fieldColor.getNullMask();
	}
	else
	{
		_nodeColorArray = null;
		_nodeColorNullMask = null;
	}

	idx = this.getBorderColorIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid borderColorIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldBorderColor = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldBorderColor);
		if (fieldBorderColor.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the borderColorArray does not match the number of tree nodes");
		// No mapping for colors, the values are used as they are
		_borderColorArray = fieldBorderColor.getValues();
		_borderColorNullMask = fieldBorderColor.getNullMask();
	}
	else
	{
		_borderColorArray = null;
		_borderColorNullMask = null;
	}

	idx = this.getShowRollupSymbolsIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid showRollupSymbolsIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldShowRollup = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldShowRollup);
		if (fieldShowRollup.getNumValues() != nodeCount)
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,4,"the number of values in the showRollupSymbolsIndex does not match the number of tree nodes");

		Class dtype = fieldShowRollup.getDataClass();
        // Only byte, short and int data are accepted; they are copied into an ArrayShort.
        if (dtype != byte.class && dtype != short.class && dtype != int.class)  
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,4,"the values in the showRollupSymbols array must be of byte, short or integer type" );
		_showRollupSymbolsArray = new com.zalnono.openviz2.fw.ArrayShort(fieldShowRollup.getValues());
		_showRollupSymbolsNullMask = fieldShowRollup.getNullMask();
	}
	else
	{
		_showRollupSymbolsArray = null;
		_showRollupSymbolsNullMask = null;
	}

	// get nodeStyle array if set
	idx = this.getNodeStyleIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeStyleIndex specified");
	
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldStyle = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldStyle);
		if (fieldStyle.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeStyle array does not match the number of tree nodes");
	
		Class dtype = fieldStyle.getDataClass();
		com.zalnono.openviz2.fw.Array styleArray = null;
		com.zalnono.openviz2.fw.NullMask styleNullMask = null;
		// if map has been set then get mapping if possible
		if (_nodeStyleMap.isConnected())
		{
			try
			{
				com.zalnono.openviz2.fw.base.IDataMap dataMap = _nodeStyleMap.getSource().getDataMap();
				// mapping is optional, if no map is supplied simply use input data as-is
				if (dataMap != null)
				{
					Class mappedType = dataMap.getOutputDataType(dtype);
					if (mappedType == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");
		
					com.zalnono.openviz2.fw.base.IDataMap.Result mapResult = 
						dataMap.mapValues(fieldStyle.getValues(), fieldStyle.getNullMask());
					com.zalnono.openviz2.fw.Array mappedArray = mapResult.getArray();
					com.zalnono.openviz2.fw.NullMask mappedNullMask = mapResult.getNullMask();

					// Check mapped output array for valid node style type
					try
					{
						_styleValuesAreShapes = checkStyleArrayType(mappedArray, mappedNullMask);
					}
					catch (Error e)
					{
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "invalid output from nodeStyleMap, "+e.getMessage());
					}

					// Mapped values are kept only when they are TreeChartNodeStyleEnum or all
					// null. If the map yields IFieldSource values, the raw input values are used
					// instead, unchecked, and _styleValuesAreShapes is false.
					if (_styleValuesAreShapes)
					{
						// use the mapped values
						styleArray = mappedArray;
						styleNullMask = mappedNullMask;
					}
					else
					{
						// use the input values
						styleArray = fieldStyle.getValues();
						styleNullMask = fieldStyle.getNullMask();
					}
				}
			}
			catch (Throwable e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to map values using nodeStyleMap");
			}
		}
		// no mapping, check for invalid types
		if (styleArray == null)
		{
			styleArray = fieldStyle.getValues();
			styleNullMask = fieldStyle.getNullMask();
			// check for valid style types
			try
			{
				_styleValuesAreShapes = checkStyleArrayType(styleArray, styleNullMask);
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "invalid nodeStyle array, "+e.getMessage());
			}
		}

		_nodeStyleArray = styleArray;
		_nodeStyleNullMask = styleNullMask;
	}
	else
	{
		_nodeStyleArray = null;
		_nodeStyleNullMask = null;
	}
}

    /**
     * Reads the optional per-edge colour, line width, line pattern and arrow arrays from the tree
     * cell set. Each one validates its index and its length against the edge count.
     */
    private void setupEdgeDataArrays()
    {
    	_edgeDataCollection = _treeCellSet.getInterface().getCellDataCollection();
        int numEdges = _treeCellSet.getNumCells();
        int size = _treeCellSet.getNumCellData();

        // check and setup the edgecolor array
        Integer index = getEdgeColorIndex();
        if (index != null)
        {
            // Each index must lie in 0 to size - 1, where size is the number of cell data arrays
            // on the tree cell set. Out-of-range indices throw code 12.
            if ((index.intValue() < 0) || (index.intValue() >= size)) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    12,
                    "Invalid edgeColorIndex specified");

            DataArrayAdapter adapter = new DataArrayAdapter();
            _treeCellSet.getCellData(index, adapter);
            // Edges are the cells of the tree cell set, so the array needs exactly one value per
            // edge. A mismatch throws code 13.
            if (adapter.getNumValues() != numEdges) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the number of values in edgeColorArray does not match the number of edges");
            _edgeColorArray = adapter.getValues();
            _edgeColorNullMask = adapter.getNullMask();
        }
        else
        { // no edgecolor array
            // Cleared when no index is set, so an array from a previous input cannot carry over.
            _edgeColorArray = null;
            _edgeColorNullMask = null;
        } // no edgecolor array

        // check and setup the edgelinewidth array
        index = getEdgeLineWidthIndex();
        if (index != null)
        {
            if ((index.intValue() < 0) || (index.intValue() >= size)) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    12,
                    "Invalid edgeLineWidthIndex specified");

            DataArrayAdapter adapter = new DataArrayAdapter();
            _treeCellSet.getCellData(index, adapter);
            if (adapter.getNumValues() != numEdges) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the number of values in edgeLineWidthArray does not match the number of edges");
            _edgeLineWidthArray = adapter.getValues();
            _edgeLineWidthNullMask = adapter.getNullMask();
        }
        else
        { // no linewidth array
            _edgeLineWidthArray = null;
            _edgeLineWidthNullMask = null;
        } // no linewidth array

        // check and setup the edgelinepattern array
        index = getEdgeLinePatternIndex();
        if (index != null)
        {
            if ((index.intValue() < 0) || (index.intValue() >= size)) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    12,
                    "Invalid edgeLinePatternIndex specified");

            DataArrayAdapter adapter = new DataArrayAdapter();
            _treeCellSet.getCellData(index, adapter);
            if (adapter.getNumValues() != numEdges) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the number of values in edgeLinePatternArray does not match the number of edges");
            _edgeLinePatternArray = adapter.getValues();
            _edgeLinePatternNullMask = adapter.getNullMask();
        }
        else
        { // no pattern array
            _edgeLinePatternArray = null;
            _edgeLinePatternNullMask = null;
        } // no pattern array

        // check and setup the showChildArrows array
        index = getShowChildArrowsIndex();
        if (index != null)
        {
            if ((index.intValue() < 0) || (index.intValue() >= size)) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    12,
                    "Invalid showChildArrowsIndex specified");

            DataArrayAdapter adapter = new DataArrayAdapter();
            _treeCellSet.getCellData(index, adapter);
            if (adapter.getNumValues() != numEdges) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the number of values in showChildArrows array does not match the number of edges");
            Class dataClass = adapter.getDataClass();
            // Only byte, short or integer flags are accepted. They are then held as an ArrayShort.
            if (dataClass != Byte.TYPE && dataClass != Short.TYPE && dataClass != Integer.TYPE) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the values in the showChildArrows array must be of byte, short or integer type");

            _showChildArrowsArray = new ArrayShort(adapter.getValues());
            _showChildArrowsNullMask = adapter.getNullMask();
        }
        else
        { // no showChildArrows array
            _showChildArrowsArray = null;
            _showChildArrowsNullMask = null;
        } // no showChildArrows array

        // check and setup the showParentArrows array
        index = getShowParentArrowsIndex();
        if (index != null)
        {
            if ((index.intValue() < 0) || (index.intValue() >= size)) 
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    12,
                    "Invalid showParentArrowsIndex specified");

            DataArrayAdapter adapter = new DataArrayAdapter();
            _treeCellSet.getCellData(index, adapter);
            if (adapter.getNumValues() != numEdges) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the number of values in showParentArrows array does not match the number of edges");
            Class dataClass = adapter.getDataClass();
            if (dataClass != Byte.TYPE && dataClass != Short.TYPE && dataClass != Integer.TYPE) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    13,
                    "the values in the showParentArrows array must be of byte, short or integer type");

            _showParentArrowsArray = new ArrayShort(adapter.getValues());
            _showParentArrowsNullMask = adapter.getNullMask();
        }
        else
        { // no showParentArrows array
            _showParentArrowsArray = null;
            _showParentArrowsNullMask = null;
        } // no showParentArrows array
    }

    /**
     * Called when the input field changes in order to build the edges and nodes
     * 
     * @param field
     *            The new input field
     */
    private void compute(IField field, IHierarchicalAxisMapInfo axisMapInfo)
    { // compute
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        MeshAdapter mesh = new MeshAdapter();
        fieldAdapter.getMesh(mesh);
        
        	// Get the coordinate data
        DataArrayAdapter dataAdapter = new DataArrayAdapter();
        mesh.getCoordinates(dataAdapter);
        TreeCellSetAdapter treeCellSet = new TreeCellSetAdapter();
        // Cell set 0 is taken as the tree. It is stored in _treeCellSet before
        // setupEdgeDataArrays, createLevels and the layout read it.
        mesh.getCellSet(0, treeCellSet);
        _treeCellSet = treeCellSet;
        ArrayPointFloat3 fieldCoords = new ArrayPointFloat3(dataAdapter.getValues());
        NullMask fieldNullMask = dataAdapter.getNullMask();
        // Node data arrays are set up before edge data, rollup status and levels, because those
        // steps read the node arrays.
        setupNodeDataArrays(fieldCoords.getNumValues(), fieldAdapter);

        setupEdgeDataArrays();
        if (axisMapInfo != null)
        { // has root axis map
            // Rollup symbols are wanted if the global flag or a per-node array is set. They are
            // generated only when the axis map also reports rollup status.
            if (getShowRollupSymbols() || _showRollupSymbolsArray != null)
            { // showing rollup symbols array
                _leafNodeRollupStatus = axisMapInfo.getBinRollupStatus();
                if (_leafNodeRollupStatus == null)
                { // axis map info without null mask
                    _generateRollupSymbols = false;
                    generateComponentExceptionEvent(new ComponentException(this,
                        ExceptionTypeEnum.WARNING, 2,
                        "hierarchical axismap returned no rollup information, cannot show rollup symbols"));
                } // axis map info without null mask
                else
                { // axis map info with null mask
                    _generateRollupSymbols = true;
                } // axis map info with null mask
            } // showing rollup symbols array
            else
            { // not showing rollup symbols
                _generateRollupSymbols = false;
                _leafNodeRollupStatus = null;
            } // not showing rollup symbols
        } // has root axis map
        else
        { // no root axis map
            _generateRollupSymbols = false;
            _leafNodeRollupStatus = null;
            // Without a hierarchical axis map, only the global flag raises a warning. A per-node
            // rollup array alone is ignored silently.
            if (getShowRollupSymbols())
            { // showing rollup symbols
                generateComponentExceptionEvent(new ComponentException(this,
                    ExceptionTypeEnum.WARNING, 2,
                    "cannot show rollup status without a valid hierarchical axismap being attached"));
            } // showing rollup symbols
        } // no root axis map
        
        // need to create and set up multiple levels
        createLevels();
        // One past the largest node index, so every id at or above this offset lies beyond all
        // node indices. With a largest node index of 41 the offset is 42.
        _labelIdOffset = _treeCellSet.getMaxNode() + 1;

        // determine fieldCoords and nullMask
        if (_layoutAlgorithm != null)
        { // layoutAlgorithm != null
        	ArrayInt nodeConnectivityList =  _treeCellSet.getNodeConnectivityList();
        	try 
        	{
	            _layoutAlgorithm.setNodeSize(getNodeSize());
	            _layoutAlgorithm.setNodeScales(_nodeScaleArray, _nodeScaleNullMask);
	            ITreeLayoutAlgorithm.Result result = _layoutAlgorithm.getTreeCoordinates(nodeConnectivityList);
	            _fieldCoords = result.getCoordinates();
	            _fieldNullMask = result.getNullMask();
        	}  
        	catch (Error e)
        	{
        		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				    6,
				    e.getMessage());
        	}

            // The output is a new field built on the laid-out coordinates. The input's node data,
            // cell data and cell set data are copied onto it, so the output carries the same data
            // arrays as the input.
            TreeField treeField = new TreeField(_fieldCoords, nodeConnectivityList);
            
			// Copy the data from the input field to the tree field
			int numNodeData = fieldAdapter.getNumNodeData();
			for (int i = 0; i < numNodeData; i++)
			{ // Copy DataArray
				DataArrayAdapter da = new DataArrayAdapter();
				fieldAdapter.getNodeData(i, da);
				treeField.addNodeData(da.getInterface());
			} // Copy DataArray

			// Copy the CellSet data From MeshAdapter
			CellSetAdapter csa = new TreeCellSetAdapter();
			mesh.getCellSet(0, csa);
			CellSetBase cs = treeField.getCellSet();
			int cellDataCount = csa.getNumCellData();
			for (int i = 0; i < cellDataCount; i++)
			{
				DataArrayAdapter da = new DataArrayAdapter();
				csa.getCellData(i, da);
				cs.addCellData(da.getInterface());
			}

			// Copy the MeshAdapter CellSet data
			int meshCellSetDataCount = mesh.getNumCellSetData();
			for (int i = 0; i < meshCellSetDataCount; i++)
			{
				DataArrayAdapter da = new DataArrayAdapter();
				mesh.getCellSetData(i, da);
				treeField.addCellSetData(da.getInterface());
			}
			_outputField.setField(treeField);
        } // layoutAlgorithm != null
        else
        { // layoutAlgorithm == null
            // With no layout algorithm, the input coordinates and input field pass through
            // unchanged.
            _fieldCoords = fieldCoords;
            _fieldNullMask = fieldNullMask;
            _outputField.setField(field);
        } // layoutAlgorithm == null
    }
 // compute
    
    /**
     * Derives the axis-map ranges from the node coordinates, skipping null ones.
     */
    private void updateAxisMaps()
    { // updateAxisMaps
        // Each valid coordinate is widened by half its scaled node size on every axis, so the
        // bounds enclose whole nodes and not just their centres. With x = 10 and a scaled size of
        // 4, x contributes 8 to 12.
        int numCoords = _fieldCoords.getNumValues();

        PointFloat3 lowerBound = null;
        PointFloat3 upperBound = null;
        boolean first = true;
        for (int i = 0; i < numCoords; i++)
        { // for all coordinates
            if ((_fieldNullMask == null) || (_fieldNullMask.getNull(i) == false))
            { // valid coord
                PointFloat3 coord = _fieldCoords.getValue(i);
                if (coord != null)
                { // valid coordinate
                    // Copies are widened, so the coordinates held in _fieldCoords are left
                    // unchanged by subtract and add.
                    PointFloat3 coordMin = new PointFloat3(coord);
                    PointFloat3 coordMax = new PointFloat3(coord);
                    PointFloat3 scaledNodeSize = getScaledNodeSize(i);
                    if (scaledNodeSize == null) scaledNodeSize = new PointFloat3();
                    scaledNodeSize.divide(2.0f);
                    coordMin.subtract(scaledNodeSize);
                    coordMax.add(scaledNodeSize);
                    if (first)
                    { // first one
                        first = false;
                        lowerBound = coordMin;
                        upperBound = coordMax;
                    } // first one
                    else
                    { // not first coord
                        // continue searching for the overall min/max
                        for (int axis = 0; axis < 3; axis++)
                        { // for each axis
                            if (coordMin.getValue(axis) < lowerBound.getValue(axis))
                            { // lowerBound found
                                lowerBound.setValue(axis, coordMin.getValue(axis));
                            } // lowerBound found
                            if (coordMax.getValue(axis) > upperBound.getValue(axis))
                            { // higherBound found
                                upperBound.setValue(axis, coordMax.getValue(axis));
                            } // higherBound found
                        } // for each axis
                    } // not first coord
                } // valid coordinate
            } // valid coord
        } // for all coordinates

        // Relies on at least one valid coordinate having set lowerBound and upperBound above. The
        // bounds are then padded by the rollup symbol size on each side, leaving room for the
        // symbols.
        PointFloat3 rollupSymbolSize = getRollupSymbolSize();
        lowerBound.subtract(rollupSymbolSize);
        upperBound.add(rollupSymbolSize);
        
        // build the axis arrays
        ArrayDouble[] axisArrays = new ArrayDouble[3];
        for (int axis = 0; axis < 3; axis++)
        { // for each axis
        	axisArrays[axis] = new ArrayDouble(new Dimensions(2));
            // A flat axis, such as every z equal to 0, would give a zero-width range. It is
            // widened to -0.5 to 0.5 around that value, a span of 1.
            if (Common.isEqual(lowerBound.getValue(axis), upperBound.getValue(axis)))
            { // need to expand bounds
                lowerBound.setValue(axis, lowerBound.getValue(axis) - 0.5f);
                upperBound.setValue(axis, upperBound.getValue(axis) + 0.5f);
            } // need to expand bounds
            axisArrays[axis].setValue(0, lowerBound.getValue(axis));
            axisArrays[axis].setValue(1, upperBound.getValue(axis));
        } // for each axis
        _outputXAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[0], axisArrays[0]));
        _outputYAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[1], axisArrays[1]));
        _outputZAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[2], axisArrays[2]));
    }
 // updateAxisMaps
    
    /**
     * Prepares templates and fresh builders for every level before the nodes and edges are built.
     */
    private void setUpTreeTraversal()
    { // setUpTreeTraversal
    	// The three level vectors must hold at least numLevels managers, since each is indexed by
    	// level and cast to its manager type.
    	int numLevels = _treeCellSet.getNumLevels();
        // initialize the label and image maps templates
        for (int level = 0; level < numLevels; level++)
        { // for each level
            NodeLevelManager info = (NodeLevelManager) _levelNodes.elementAt(level);
            info.initTemplates();
            EdgeLevelManager einfo = (EdgeLevelManager) _levelEdges.elementAt(level);
            einfo.initTemplates();
        } // for each level

        ShapeBuilder builder;

        // create builders and set the text attributes for the new nodes
        for (int i = 0; i < numLevels; i++)
        { // for each level
            builder = new ShapeBuilder();
            ((TreeLevelManager) _levelEdges.elementAt(i)).setBuilder(builder);

            // set the labelattributes for the edge
            TextAndFontAttributes edgeTextAttributes = ((EdgeLevelManager) _levelEdges
                .elementAt(i)).getTreeLevelEdges().getAttributes().getTextAndFontAttributes();
            // Edge labels are always centred, whatever node label position is set.
            setTextAttributes(TreeChartLabelPositionEnum.CENTER, edgeTextAttributes);
        } // for each level

        // create the builders for the rollup symbols
        if (_generateRollupSymbols)
        { // create them
            // create the rollup symbol builders
            _minusRollupSymbolsBuilder = new ShapeBuilder();
            _plusRollupSymbolsBuilder = new ShapeBuilder();
        } // create them
        else
        {
            _minusRollupSymbolsBuilder = null;
            _plusRollupSymbolsBuilder = null;
        }
        
        boolean hasNodeColorSet;
        for (int level = 0; level < numLevels; level++)
        { // for each level
            // A level gets a filled surface only when it has a colour attribute or a per-node
            // colour array exists. Otherwise its nodes are drawn by the border builder alone.
            hasNodeColorSet = (((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes()
                .getAttributes().isColorSet())
                || (_nodeColorArray != null);
            
            // create a geometry builder and label builder for this level
            ShapeBuilder shapeBuilder = new ShapeBuilder();

            // setup the shape builder
            shapeBuilder.setCreateBorder(false);
            shapeBuilder.setCreateSurface(hasNodeColorSet);
            ((TreeLevelManager) _levelNodes.elementAt(level)).setBuilder(shapeBuilder);

            // Borders go to a separate builder and the separate _levelNodeBorders list. This lets
            // border display follow getShowBorder independently of surfaces.
            ShapeBuilder shapeBorderBuilder = new ShapeBuilder();
            shapeBorderBuilder.setCreateBorder(getShowBorder());
            shapeBorderBuilder.setCreateSurface(false);
            ((TreeLevelManager) _levelNodeBorders.elementAt(level)).setBuilder(shapeBorderBuilder);

            // set the labelattributes for the new node
            TextAndFontAttributes nodeTextAttributes = ((NodeLevelManager) _levelNodes.elementAt(level))
                .getTreeLevelNodes().getAttributes().getTextAndFontAttributes();
            setTextAttributes(getNodeLabelPosition(), nodeTextAttributes);

        } // for each level

        // Label scale and the first-label flag are reset for each traversal, so level 0 is set up
        // afresh.
        _labelScale = 0.0f;

        // need to set up level 0 specially
        _isFirstLabel = true;

    }
 // setUpTreeTraversal
    
    private void buildEdge(int level, ArrayInt edgeNodes, ArrayInt nodePositions, boolean hasNodeColorSet)
    { // buildEdge
        // a valid tree axis means the tree branches in a single direction
        if ((_treeDirection != null) && (_treeDirection.getTreeAxis() >= 0))            
        { // branching unidirectionally
            buildUniDirectionalEdgesToChildren(level, edgeNodes, nodePositions, hasNodeColorSet);
        } // branching unidirectionally
        else
        { // branching multidirectionally
            buildMultiDirectionalEdgesToChildren(level, edgeNodes, nodePositions, hasNodeColorSet);
        } // branching multidirectionally
    }

	/*
-----------------------------------------------------------------------------------------------------------
				Private methods that abstract the building of geometry for nodes and edges.
-----------------------------------------------------------------------------------------------------------
	*/
	private	void			setCurrentColor(ShapeBuilder builder, int treeNodeIndex, Array nodeColor, NullMask nodeColorNulls, boolean useAlpha)
	{
		// A null array leaves the builder's current value unchanged. A null mask means no entry is
		// treated as null.
		if (nodeColor == null)
			return;

		// Uses a one-element index array so that only this node's value is pulled from the
		// per-node array.
		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array colors			= nodeColor.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeColorNulls != null)
			nulls				= nodeColorNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentColor(true, colors, nulls, useAlpha);
	}
	
	private	void			setCurrentLineWidth(ShapeBuilder builder, int treeNodeIndex, Array nodeLineWidth, NullMask nodeLineWidthNulls)
	{
		if (nodeLineWidth == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array lineWidths		= nodeLineWidth.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeLineWidthNulls != null)
			nulls				= nodeLineWidthNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentLineWidth(true, lineWidths, nulls);
	}

	private	void			setCurrentLinePattern(ShapeBuilder builder, int treeNodeIndex, Array nodeLinePattern, NullMask nodeLinePatternNulls)
	{
		if (nodeLinePattern == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array linePatterns		= nodeLinePattern.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeLinePatternNulls != null)
			nulls				= nodeLinePatternNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentLinePattern(true, linePatterns, nulls);
	}
	private	void			setCurrentBorderColor(ShapeBuilder builder, int treeNodeIndex, Array borderColorArray, NullMask borderColorNullMask)
	{
		if (borderColorArray == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array colors			= borderColorArray.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (borderColorNullMask != null)
			nulls				= borderColorNullMask.getNullMaskAtIndices(indexCnt);

		builder.setCurrentBorderColor(true, colors, nulls);
	}
	private	void			setCurrentGlyph(ShapeBuilder builder, int treeNodeIndex, Array nodeGlyph, NullMask nodeGlyphNulls)
	{
		if (nodeGlyph == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array glyphs			= nodeGlyph.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeGlyphNulls != null)
			nulls				= nodeGlyphNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentGlyph(true, glyphs, nulls);
	}

	private	void			setCurrentNodeColor(int treeNodeIndex)
	{
		// _levelNodes, _levelEdges and _levelNodeBorders must each hold a manager at index
		// _currentLevel, and its builder must be set.
		TreeLevelManager levelManager	= (TreeLevelManager) _levelNodes.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		// Node fills use alpha; edge colours are set without alpha.
		setCurrentColor(builder, treeNodeIndex, _nodeColorArray, _nodeColorNullMask, true);
	}

	private	void			setCurrentNodeBorderColor(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelNodeBorders.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentBorderColor(builder, treeNodeIndex, _borderColorArray, _borderColorNullMask);
	}

	private	void			setCurrentNodeImageMapTemplate(int treeNodeIndex)
	{
		// _levelNodes must hold NodeLevelManager instances for this cast to succeed.
		NodeLevelManager levelManager	= (NodeLevelManager) _levelNodes.elementAt(_currentLevel);
		levelManager.setImageMapArea(treeNodeIndex, _nodeDataCollection);
	}

	private	void			setCurrentEdgeColor(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentColor(builder, treeNodeIndex, _edgeColorArray, _edgeColorNullMask, false);
	}

	private	void			setCurrentEdgeLineWidth(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentLineWidth(builder, treeNodeIndex, _edgeLineWidthArray, _edgeLineWidthNullMask);
	}

	private	void			setCurrentEdgeLinePattern(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentLinePattern(builder, treeNodeIndex, _edgeLinePatternArray, _edgeLinePatternNullMask);
	}

	private	void			setCurrentEdgeImageMapTemplate(int treeNodeIndex)
	{
		// _levelEdges must hold EdgeLevelManager instances for this cast to succeed.
		EdgeLevelManager levelManager	= (EdgeLevelManager) _levelEdges.elementAt(_currentLevel);
		levelManager.setImageMapArea(treeNodeIndex, _edgeDataCollection);
	}

	/*
-----------------------------------------------------------------------------------------------------------
				Private methods that abstract the building of geometry for nodes and edges.
-----------------------------------------------------------------------------------------------------------
	*/
	private ArrayPointFloat3	buildArrow(PointFloat3 parent, PointFloat3 node)
	{
		ArrayPointFloat3 verts	= new ArrayPointFloat3(new Dimensions(0));
		buildArrow(parent, node, verts);
		return verts;
	}

	/**
	 * Appends a closed five-point outline: notch, barb, tip, barb, notch. It also moves the
	 * caller's node point back toward the parent by half the arrow length, so an edge drawn to it
	 * ends at the notch.
	 */
	private	PointFloat3			buildArrow(PointFloat3 parent, PointFloat3 node, ArrayPointFloat3 verts3D)
	{
		PointFloat3 shaft		= PointFloat3.subtract(parent, node);
		PointFloat3 barb1		= new PointFloat3();

		// barb1 is the shaft rotated a quarter turn, within the screen plane or within the plane
		// of the first screen axis and the tree axis.
		if (_treeDirection == null)
		{
			barb1.setValue(_planeAxes[0], shaft.getValue(_planeAxes[1]));
			barb1.setValue(_planeAxes[1], -shaft.getValue(_planeAxes[0]));
		}
		else
		{
			int axis			= _treeDirection.getTreeAxis();

			barb1.setValue(_planeAxes[0], shaft.getValue(axis));
			barb1.setValue(axis, -shaft.getValue(_planeAxes[0]));
		}

		shaft.normalize();
		barb1.normalize();
		
		// Arrow length is read from the second plane axis of the arrow size, and the full barb
		// spread from the first.
		double length			= getArrowSize().getValue(_planeAxes[1]);
		double width			= getArrowSize().getValue(_planeAxes[0]) / 2;

		shaft.multiply((float) length);
		barb1.multiply((float) width);

		PointFloat3 barb0		= new PointFloat3(node);
		barb0.add(shaft);
		barb0.add(barb1);

		PointFloat3 barb2		= new PointFloat3(node);
		barb2.add(shaft);
		barb2.subtract(barb1);

		shaft.divide(2);
		PointFloat3 nodeOffset	= new PointFloat3(node);
		node.add(shaft);

		PointFloat3 cp			= new PointFloat3(node);
		verts3D.pushBack(cp);
		verts3D.pushBack(barb0);
		verts3D.pushBack(nodeOffset);
		verts3D.pushBack(barb2);
		verts3D.pushBack(cp);

		// Returns the original node position (the arrow tip).
		return nodeOffset;
	}

	/**
	 * Requires _treeDirection to be set. The caller's childNodePos is pushed one full symbol
	 * length along the tree axis, so the edge starts beyond the symbol. For example, a coordinate
	 * of 10 with size 4 puts the symbol centre at 12 and the child at 14, or at 8 and 6 when the
	 * layout is reversed.
	 */
	private void		buildRollupSymbol(int treeNodeIndex, PointFloat3 childNodePos, boolean plus)
	{
		boolean reverseLayout	= _treeDirection.isReversed();
		int treeAxis			= _treeDirection.getTreeAxis();
		float axisCoord			= childNodePos.getValue(treeAxis);
		float symbolOffset		= _rollupSymbolSize.getValue().getValue(treeAxis);

		if (reverseLayout)				// Symbol towards 0.0.
			symbolOffset		= -symbolOffset;

		PointFloat3 symbolPos	= new PointFloat3(childNodePos);
		symbolPos.setValue(_treeDirection.getTreeAxis(), axisCoord + symbolOffset / 2);
		childNodePos.setValue(_treeDirection.getTreeAxis(), axisCoord + symbolOffset);

		ShapeBuilder builder	= plus ? _plusRollupSymbolsBuilder : _minusRollupSymbolsBuilder; 
		builder.setObjectId(treeNodeIndex);

		builder.setCreateBorder(getShowBorder());
		setCurrentBorderColor(builder, treeNodeIndex, _borderColorArray, _borderColorNullMask);

		int axis1				= _planeAxes[0];
		int axis2				= treeAxis;

		Matrix4x4 transform		= Matrix4x4.createTranslation(symbolPos);
		// The sum of two distinct axis indices identifies the plane: 0+1, 0+2 or 1+2. The x-z case
		// adds no rotation, and the others rotate by a quarter turn.
		switch(axis1 + axis2)
		{
		case 1:					// x-y plane.
			transform.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 0, 0));
			break;

		case 2:					// x-z plane.
		default:
			break;

		case 3:					// y-z plane.
			transform.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 1.570796326794895, 0));
			break;
		}

		builder.setTransform(transform);

		float axis1Size			= getRollupSymbolSize().getValue(axis1) / 2;
		float axis2Size			= getRollupSymbolSize().getValue(axis2) / 2;
			
		builder.generateEllipse(0, 0, 0, axis1Size, axis2Size);

		// The line-strip vertices below already include symbolPos, so the translation must be
		// dropped to avoid applying it twice. The border colour is switched off so it applies only
		// to the ellipse.
		builder.setTransform(Matrix4x4.createIdentity());
		builder.setCurrentBorderColor(false, null, null);

		// Both unit values are zero, so the strokes collapse onto the centre lines. For example,
		// axis1Size 5 gives arms reaching 3 from the centre.
		float xUnit				= axis1Size * 0.0f;
		float xPos				= axis1Size * 0.6f;
		float yUnit				= axis2Size * 0.0f;
		float yPos				= axis2Size * 0.6f;
		float xCoords[]			= {-xPos, -xUnit, xUnit, xPos };
		float yCoords[]			= {-yUnit, yUnit, yPos, yUnit};

		int numVerts;
		// Plus uses 12 vertices in two mirrored halves. Minus uses 4, which form a single bar
		// along axis1. The extra slot repeats vertex 0 to close the strip.
		if (plus == true)
			numVerts			= 12;
		else
			numVerts			= 4;
		ArrayPointFloat3 verts	= new ArrayPointFloat3(new Dimensions(numVerts + 1));
		
		for (int i = 0; i < numVerts / 2; i++)
		{
			PointFloat3 pos		= new PointFloat3(symbolPos);
			int ix0				= i / 2;
			int iy0				= (i + 1) / 2;

			// Forward to ...
			pos.setValue(axis1, symbolPos.getValue(axis1) + xCoords[ix0]);
			pos.setValue(axis2, symbolPos.getValue(axis2) + yCoords[iy0]);
			verts.setValue(i, pos);
			if (i == 0)
				verts.setValue(numVerts, pos);

			// ... and back.
			pos					= new PointFloat3(symbolPos);
			pos.setValue(axis1, symbolPos.getValue(axis1) - xCoords[ix0]);
			pos.setValue(axis2, symbolPos.getValue(axis2) - yCoords[iy0]);
			verts.setValue(i + numVerts / 2, pos);
		}
		builder.generateLineStrip(verts);
	}

	private PointFloat3	getEdgeIntersectionWithCircle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		PointFloat3 offset		= PointFloat3.subtract(childPos, parentPos);
		
		// Determine offset in screen plane only.
		float a					= nodeSize.getValue(_planeAxes[0]) / 2;
		float b					= nodeSize.getValue(_planeAxes[1]) / 2;
		float x					= offset.getValue(_planeAxes[0]);
		float y					= offset.getValue(_planeAxes[1]);

		double x0, y0;
		// A zero y would make m = x/y blow up, so the crossing is taken at (+-a, 0) instead.
		if (Common.isZero(y))
		{
			x0					= a;
			if (x0 * x < 0)
				x0				= -x0;
			y0					= 0;
		}
		else
		{
			// Solves x0 = m*y0 on the ellipse x^2/a^2 + y^2/b^2 = 1. For example, a = 2, b = 1 and
			// offset (2, 2) give m = 1 and y0 = sqrt(0.8), about 0.894. The sign is then matched
			// to the offset.
			double m			= x / y;
			y0					= Math.sqrt(1 / ((m * m) / (a * a) + 1 / (b * b)));
			if (y0 * y < 0)
				y0				= -y0;
			x0					= m * y0;
		}

		PointFloat3 ret			= new PointFloat3();
		ret.setValue(_planeAxes[0], (float) x0);
		ret.setValue(_planeAxes[1], (float) y0);

		return PointFloat3.add(parentPos, ret);
	}

	/**
	 * Returns the negated line parameter: the point on the first line is start0 - t*(end0 -
	 * start0), so crossings ahead of start0 toward end0 come back negative. Parallel lines divide
	 * by zero in double arithmetic and yield an infinity or NaN, which the callers' "t < 0 && t >
	 * scale" test rejects.
	 */
	private double	getLineIntersectScale(PointFloat3 start0, PointFloat3 end0, PointFloat3 start1, PointFloat3 end1)
	{
		PointFloat3 s			= new PointFloat3(end0);
		s.subtract(start0);

		PointFloat3 d			= new PointFloat3(end1);
		d.subtract(start1);

		PointFloat3 v0			= new PointFloat3();
		v0.setValue(_planeAxes[0], d.getValue(_planeAxes[1]));
		v0.setValue(_planeAxes[1], -d.getValue(_planeAxes[0]));

		double denominator		= v0.dotProduct(s);
		double numerator		= v0.dotProduct(PointFloat3.subtract(start0, start1));

		double t				= numerator / denominator;
		return t;
	}

	private PointFloat3	getEdgeIntersectionWithRectangle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		// Halves the caller's nodeSize in place, so the caller must not reuse it as a full size
		// afterwards.
		nodeSize.divide(2);

		// Determine the closest intersection with the sides of the rectangle.
		double scale			= -1;

		PointFloat3 lastCorner	= new PointFloat3(parentPos);
		lastCorner.setValue(_planeAxes[0], lastCorner.getValue(_planeAxes[0]) - nodeSize.getValue(_planeAxes[0]));
		lastCorner.setValue(_planeAxes[1], lastCorner.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		// Corners visited as (+,-), (+,+), (-,+), (-,-) relative to the centre, starting from
		// lastCorner (-,-), so each pass tests one side of the rectangle.
		for (int i = 0; i < 4; i++)
		{
			PointFloat3 corner	= new PointFloat3(parentPos);
			float xSize			= i / 2 == 0 ? nodeSize.getValue(_planeAxes[0]) : -nodeSize.getValue(_planeAxes[0]);
			float ySize			= (i + 1) / 2 % 2 == 0 ? -nodeSize.getValue(_planeAxes[1]) : nodeSize.getValue(_planeAxes[1]);

			corner.setValue(_planeAxes[0], corner.getValue(_planeAxes[0]) + xSize);
			corner.setValue(_planeAxes[1], corner.getValue(_planeAxes[1]) + ySize);

			double t			= getLineIntersectScale(parentPos, childPos, lastCorner, corner);
			lastCorner			= corner;

			if (t < 0 && t > scale)
				scale			= t;
		}

		PointFloat3 s			= PointFloat3.subtract(childPos, parentPos);
		PointFloat3 nodeOffset	= new PointFloat3(parentPos);
		nodeOffset.subtract(s.multiply((float) scale));

		return nodeOffset;
	}

	private PointFloat3	getEdgeIntersectionWithTriangle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		// Halves the caller's nodeSize in place. The triangle has its base corners at -h and its
		// apex at +h on the second plane axis, centred on the first.
		nodeSize.divide(2);

		PointFloat3 corner0		= new PointFloat3(parentPos);
		corner0.setValue(_planeAxes[0], corner0.getValue(_planeAxes[0]) - nodeSize.getValue(_planeAxes[0]));
		corner0.setValue(_planeAxes[1], corner0.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		PointFloat3 corner1		= new PointFloat3(parentPos);
		corner1.setValue(_planeAxes[0], corner1.getValue(_planeAxes[0]) + nodeSize.getValue(_planeAxes[0]));
		corner1.setValue(_planeAxes[1], corner1.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		PointFloat3 corner2		= new PointFloat3(parentPos);
		corner2.setValue(_planeAxes[1], corner2.getValue(_planeAxes[1]) + nodeSize.getValue(_planeAxes[1]));

		PointFloat3[] corners	= { corner0, corner1, corner2 };

		// Determine the closest intersection with the sides of the triangle.
		double scale			= -1;

		for (int i = 0; i < 3; i++)
		{
			double t			= getLineIntersectScale(parentPos, childPos, corners[i], corners[(i + 1) % 3]);
			if (t < 0 && t > scale)
				scale			= t;
		}

		PointFloat3 s			= PointFloat3.subtract(childPos, parentPos);
		PointFloat3 nodeOffset	= new PointFloat3(parentPos);
		nodeOffset.subtract(s.multiply((float) scale));

		return nodeOffset;
	}

	private Vector determineAxisAndOrientation(int treeNodeIndex)
	{
		Vector axesAndOrientation;
		axesAndOrientation = new Vector();
		ArrayInt childNodes = _treeCellSet.getChildNodes(treeNodeIndex);
		int numChildren = childNodes.getNumValues();
		if (numChildren == 0) return axesAndOrientation;
		PointFloat3 ptPos;
				
		double nodeSize = 0;
		boolean foundCandidate = false;
		PointFloat3 minBound = new PointFloat3();
		PointFloat3 maxBound = new PointFloat3();
		for (int ii = 0; ii < numChildren; ii++)
		{
			int childIndex = childNodes.getValue(ii);
			ptPos = _rescaledCoords.getValue(childIndex);
			// Each axis's bounding box of the children starts from the first child (ii == 0), so
			// no sentinel values are needed.
			for (int ix = 2; ix >= 0; ix--)
			{
				float coord = ptPos.getValue(ix);

				if (ii == 0 || coord < minBound.getValue(ix))
					minBound.setValue(ix, coord);
				
				if (ii == 0 || coord > maxBound.getValue(ix))
					maxBound.setValue(ix, coord);
			}
		}

		ptPos = _rescaledCoords.getValue(treeNodeIndex);
		
		for (int ix = 2; ix >= 0; ix--)
		{
			float diffA = minBound.getValue(ix) - ptPos.getValue(ix);
			float diffB = maxBound.getValue(ix) - ptPos.getValue(ix);

			// Skip axes where the children are not all strictly on one side of the node.
			if ((diffA <= 0 && diffB >= 0) || (diffA >= 0 && diffB <= 0))
				continue;
			
			double axisExtent = Math.abs(maxBound.getValue(ix) - minBound.getValue(ix));
			
			// Axes are scanned z, y, x. An axis is appended when its extent is no larger than the
			// last accepted one, so earlier, wider candidates stay in the list.
			if (!foundCandidate || axisExtent <= nodeSize)
			{
				foundCandidate = true;
				nodeSize = axisExtent;
				
				if (diffA < 0)
					axesAndOrientation.addElement(new com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection(ix, true));
				else
					axesAndOrientation.addElement(new com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection(ix, false));
			}
		}
		
		// No acceptable direction.
		if (axesAndOrientation.size() == 0)
			return axesAndOrientation;

		// Narrows the candidates to directions that every non-leaf child also supports. A child
		// with no valid direction empties the result for the whole subtree. Recursion depth equals
		// the tree depth.
		for (int ii = 0; ii < numChildren; ii++)
		{
			int childIndex = childNodes.getValue(ii);
			if (!_treeCellSet.isLeaf(childIndex))
			{
				Vector childDirections;
				childDirections = determineAxisAndOrientation(childIndex);

				if (childDirections.size() == 0)
					return childDirections;
				
				for (int jj = 0; jj < axesAndOrientation.size(); jj++)
				{
					com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection direction;
					direction = (com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection)axesAndOrientation.elementAt(jj);
					boolean found = false;
					Enumeration enumer = childDirections.elements();
					while (enumer.hasMoreElements())
					{
						com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection childDirection;
						childDirection = (com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection)enumer.nextElement();
						if (childDirection.equals(direction))
						{
							found = true;
							// Removing the match stops one child direction from satisfying two
							// entries. childDirections is freshly built by the recursive call, so
							// the removal stays local.
							childDirections.removeElement(childDirection);
							break;
						}
					}
					if (!found)
					{
						// The post-decrement keeps jj on the element that shifted into the removed
						// slot.
						axesAndOrientation.removeElementAt(jj--);
					}
				}
			}
		}
		return axesAndOrientation;
	}
    
    //------------------------------------------------------------------------------------------
    // location on edge or it's extension that is on the node's bounds
    //------------------------------------------------------------------------------------------
    private PointFloat3 getEdgeIntersectionWithNode(TreeChartNodeStyleEnum nodeStyle,
            PointFloat3 centerCoord, PointFloat3 nodeSize, PointFloat3 edgeCoord)
    {
        // A null size, or a zero extent on either plane axis, makes the edge meet the node center.
        if (nodeSize == null)
            return new PointFloat3(centerCoord);
        
        // make sure that the node has a size in the plane
        float centx = nodeSize.getValue(_planeAxes[0]);
        float centy = nodeSize.getValue(_planeAxes[1]);
        if (Common.isZero(centx) || Common.isZero(centy))
            return new PointFloat3(centerCoord);
        
        if (nodeStyle == TreeChartNodeStyleEnum.CIRCLE)
        {
            return getEdgeIntersectionWithCircle(centerCoord, nodeSize, edgeCoord);
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.RECTANGLE)
        {
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);      
        }
        else if (nodeStyle ==  TreeChartNodeStyleEnum.GLYPH)
        {
            // Glyph and NONE nodes share the rectangle bounds.
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);    
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.NONE)
        {
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);              
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.TRIANGLE)
        {
            return getEdgeIntersectionWithTriangle(centerCoord, nodeSize, edgeCoord);              
        }

        // Any style not listed above returns null.
        return null;
    }
        
    //------------------------------------------------------------------------------------------
    // draw an edge straight from the father node to each of its children
    //------------------------------------------------------------------------------------------
    private void buildMultiDirectionalEdgesToChildren(int fatherIndex,  ArrayInt childIndices,
            ArrayInt edgeIds, boolean templated)
    {
        int numChildren = childIndices.getNumValues();
        // A childless father produces no edges and no edge labels here.
        if (numChildren == 0)
            return;

        PointFloat3 fatherCoord = _rescaledCoords.getValue(fatherIndex);
        // The edge builder for this level must have been set before edges are drawn.
        ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(_currentLevel)).getBuilder();
        
        for (int iChild = 0; iChild < numChildren; iChild++)
        {
            int edgeId = edgeIds.getValue(iChild);
            builder.setObjectId(edgeId);
            
            setCurrentEdgeColor(edgeId);
            
            setCurrentEdgeLineWidth(edgeId);
            
            setCurrentEdgeLinePattern(edgeId);
            
            setCurrentEdgeImageMapTemplate(edgeId);
            
            int childIndex = childIndices.getValue(iChild);
            
            boolean showChildArrow = showChildArrow(edgeId);
            boolean showParentArrow = showParentArrow(edgeId);
            
            PointFloat3 firstPoint;
            PointFloat3 lastPoint;
            PointFloat3 childCoord = _rescaledCoords.getValue(childIndex);
            
            // are father and child in the plan ?
            boolean isPlanar = Common.isZero(fatherCoord.getValue(_planeNormalAxis) - childCoord.getValue(_planeNormalAxis));
            
            TreeChartNodeStyleEnum fatherNodeStyle = getNodeStyle(fatherIndex, _currentLevel);            
            // Use an intersection point at the node bounds if a node will be drawn at the location
            if ((fatherNodeStyle != TreeChartNodeStyleEnum.NONE || 
                    (templated && getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)) &&
                    (isPlanar || fatherNodeStyle == TreeChartNodeStyleEnum.GLYPH))
            {
                firstPoint = getEdgeIntersectionWithNode(fatherNodeStyle, fatherCoord, 
                    getScaledNodeSize(fatherIndex), childCoord);
            }
            else
                firstPoint = new PointFloat3(fatherCoord);

            TreeChartNodeStyleEnum childNodeStyle = getNodeStyle(childIndex, _currentLevel + 1);
            // Reads the next level's node manager, so _levelNodes must hold an entry for
            // _currentLevel + 1 whenever this level has children.
            boolean childTemplated =
                ((NodeLevelManager)_levelNodes.elementAt(_currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
            // Use an intersection point at the node bounds if a node will be drawn at the location
            if ((childNodeStyle != TreeChartNodeStyleEnum.NONE || 
                    (childTemplated && getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)) &&
                    (isPlanar || childNodeStyle == TreeChartNodeStyleEnum.GLYPH))
            {
              lastPoint = getEdgeIntersectionWithNode(childNodeStyle, childCoord, 
                    getScaledNodeSize(childIndex), fatherCoord);
            }
            else
                lastPoint = new PointFloat3(childCoord);
            
            // if arrows are used, grow arrows from both ends to the middle of the edge
            ArrayPointFloat3 leftArrow = null;
            if (showChildArrow)
                leftArrow = buildArrow(firstPoint, lastPoint);
            
            ArrayPointFloat3 rightArrow = null;
            if (showParentArrow)
                rightArrow = buildArrow(lastPoint, firstPoint);
            
            // With both arrows, the parent-side arrow points are followed by the child-side arrow
            // points in a single strip.
            if (rightArrow != null && leftArrow != null)
            {
                ArrayUtil.appendArray(rightArrow, leftArrow);
                builder.generateLineStrip(rightArrow);          
            }
            else if (rightArrow != null)
            {
                rightArrow.pushBack(lastPoint); // add a midpoint to prevent gaps
                builder.generateLineStrip(rightArrow);
            }
            else if (leftArrow != null)
            {
                leftArrow.pushBack(firstPoint); // add a midpoint to prevent gaps
                builder.generateLineStrip(leftArrow);
            }
            else
                builder.generateLine(firstPoint, lastPoint);
            
            buildEdgeLabel(edgeId, childIndex, firstPoint, lastPoint);
        }   
    }
    
    //------------------------------------------------------------------------------------------
    // draw one vertical line from fatherNode to the shortest childNode,
    // then draw horizontal line to each of the childNodes
    //------------------------------------------------------------------------------------------
    private void buildUniDirectionalEdgesToChildren(int fatherIndex,  ArrayInt childIndices, 
            ArrayInt edgeIds, boolean templated)
    {
        int numChildren = childIndices.getNumValues();
        boolean showRollupSymbol = showRollupSymbol(fatherIndex);
        
        PointFloat3 fatherCoord = getEdgeEndPoint(fatherIndex, true, templated);
        if (numChildren == 0)
        {
            if (!showRollupSymbol)
            {
                return;
            }
            else
            {
                // check if leaf node is rolled up
                int iLeaf = _treeCellSet.getFirstLeaf(fatherIndex);
                // Null entries in the rollup mask mark rolled-up leaves. A childless father gets a
                // symbol only when its first leaf is rolled up.
                boolean rolledUp = _leafNodeRollupStatus.getNull(iLeaf);
                if (!rolledUp)
                    return;
                
                // display the rollup symbol
                buildRollupSymbol(fatherIndex, fatherCoord, rolledUp);
                return;
            }
        }
        
        ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(_currentLevel)).getBuilder();
        
        // get the length of the coord along the tree direction for which this chart is created.
        int treeAxis = _treeDirection.getTreeAxis();
        float fatherValue=fatherCoord.getValue(treeAxis); // get the value at treeAxis of fatherCoord

        // compute length of each edge between fatherIndex and its children
        // define childGap as the shortest of these length
        float minChildGap = 0;
        boolean childTempated =
            ((NodeLevelManager)_levelNodes.elementAt(_currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
        for (int i = 0; i < numChildren; i++)
        {
            int childIndex = childIndices.getValue(i);
            PointFloat3 childPt = getEdgeEndPoint(childIndex, false, childTempated);
            
            float valuei = childPt.getValue(treeAxis);
            float edgeLengthi = valuei - fatherValue; // length is positive or
            // negative depending of if right is along the positive or negative direction
            if (i == 0)
                minChildGap = edgeLengthi;
            else if (edgeLengthi < minChildGap)
                minChildGap = edgeLengthi;
        }   // ends of "for i" loop
        
        // The gap between the father node and the horizontal line
        float hDelta = 0;

        // leaderScale determines the distance of bend from favor parent side,
        // expressed in terms of the smallest of all vertical edges
        TreeChartEdgeStyleEnum edgeStyle = getEdgeStyle();
        int verticalEdge; // 1 if a segment is drawn from the father node to the bend
        if (edgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
        {
            verticalEdge = 1;
            // Places the bend halfway to the nearest child. Example: a gap of 8 puts the bend 4
            // past the father.
            hDelta = minChildGap / 2;
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER || edgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)
        {
            verticalEdge = 1;
            // Places the bend at a fraction of the nearest child's distance. Example: a gap of 8
            // with a leader scale of 0.25 puts the bend 2 past the father.
            hDelta = minChildGap * (float)getLeaderScale();
        }
        else
            verticalEdge = 0;

        // draw the edge between fatherIndex and its rolledUp status
        if (showRollupSymbol)
        {
            boolean isRollup = false;   
            // A father that still has children is always drawn with the symbol in its expanded
            // state.
            buildRollupSymbol(fatherIndex, fatherCoord, isRollup);
        }
        
        // draw vertical line from father node to the bend
        ArrayPointFloat3 primCoords = new ArrayPointFloat3(new Dimensions(0));
        PointFloat3 start;
        // The shared trunk takes its color, width, pattern and image map from the first child's
        // edge id. edgeIds.getValue(0) is valid because a childless father has already returned.
        if (verticalEdge == 1)
        {
            int edgeId  = edgeIds.getValue(0); // the first edge between father and a child
            builder.setObjectId(edgeId);
            
            setCurrentEdgeColor(edgeId);
            
            setCurrentEdgeLineWidth(edgeId);
            
            setCurrentEdgeLinePattern(edgeId);
            
            setCurrentEdgeImageMapTemplate(edgeId);
            
            start = new PointFloat3(fatherCoord);            
            start.setValue(treeAxis, fatherCoord.getValue(treeAxis) + hDelta);                

            // vertical edge
            primCoords.pushBack(fatherCoord);   
            primCoords.pushBack(start);
         }
        else
        {
            // no vertical edge needed
            start = new PointFloat3(fatherCoord);
            primCoords.pushBack(fatherCoord);
        }
        
        // draw horizontal line as tuples of (start,end)
        if (edgeStyle == TreeChartEdgeStyleEnum.STRAIGHT_LINE) // Straight Line style
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);
                
                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(start, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // convert arrow so node size starts at end of tail
                    PointFloat3 rebuildEnd = buildArrow(end, PointFloat3.add(start, 
                            PointFloat3.subtract(end, start).multiply(.15F)), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                if (i == 0)
                {       
                    // primCoords reversed is bend then father, so the first child's strip
                    // continues through the trunk without a separate primitive.
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start);    // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                
                builder.generateLineStrip(childArrowPrims);
                
                buildEdgeLabel(edgeId, childIndex, start, end);
            } // ends of "for i" loop   
        
        } // done traversing all children
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER) // Leader style
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                PointFloat3 tVal = new PointFloat3(end);
                // tVal lies hDelta short of the child along the tree axis, so the last leg is
                // parallel to the trunk. The label is placed on the start-to-tVal part.
                tVal.setValue(treeAxis, end.getValue(treeAxis)-hDelta);

                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                childArrowPrims.pushBack(tVal); // add the arrow start point
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // convert arrow so node size starts at end of tail
                    PointFloat3 rebuildEnd = buildArrow(tVal, PointFloat3.add(start, 
                        PointFloat3.subtract(tVal, start).multiply(.15F)), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                if (i == 0)
                {       
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start); // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                // Add the final shaft of the childArrow
                
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, start, tVal);
            }   // done traversing all children
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)    // Right Angle style
        {                        
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                PointFloat3 tVal = new PointFloat3(end);
                // tVal is end moved onto the bend's tree-axis coordinate. The tVal-to-start part
                // lies across the tree axis, and the tVal-to-end part runs along it.
                tVal.setValue(treeAxis, start.getValue(treeAxis)); // adjust x of tVal to x of fatherCoord

                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // make a smaller arrow pointing to parent label
                    // by moving the arrow tip halfway to avoid parent label
                    double aSize = getArrowSize().getValue(_planeAxes[1]);                                  
                    
                    // The parent arrow is shortened so its tip sits half the arrow size, measured
                    // on the second plane axis, from tVal toward end. This keeps the tip off the
                    // parent label.
                    PointFloat3 rebuildEnd = buildArrow(end, PointFloat3.add(tVal,
                            PointFloat3.subtract(end, tVal).normalize().multiply((float)(aSize/2.0))), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                childArrowPrims.pushBack(tVal); // Add the arrow tail endpoint
                // Generate this arrowhead or pass to father
                if (i == 0)
                {   
                    
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start);    // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, tVal, end);
            }   // done traversing all children
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.ARCS)    // Arc style
        {            
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
            
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);
                
                PointFloat3         tVal = null;
                boolean             showParentArrow = showParentArrow(edgeId);
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                {
                    // The child arrow starts a full minChildGap before end along the tree axis.
                    // Without a child arrow the list starts empty, and the arc's first point
                    // (k=15) is end itself.
                    tVal = new PointFloat3(end);
                    tVal.setValue(treeAxis, tVal.getValue(treeAxis) - minChildGap);
                    childArrowPrims = buildArrow(tVal, end);
                }
                else 
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                
                 
                // Generate the quadrant of a circle from start->end to end->start
                // requires start < end
                PointFloat3 complement = new PointFloat3(start);
                complement.setValue(treeAxis, end.getValue(treeAxis));
                PointFloat3 xVec = PointFloat3.subtract(start, complement);
                PointFloat3 yVec = PointFloat3.subtract(end, complement);
                int divs = 15;
                PointFloat3 b1 = null;
                PointFloat3 y1 = null;
                // Sweeps a quarter circle from angle pi/2 down to 0 in 15 steps, so the first
                // point is end and the last is start. Example: with start at (0,0) and end at
                // (10,6), tree axis first, complement is (10,0), and the sweep gives (10,6) at
                // k=15, (5,5.2) at k=10 and (0,0) at k=0.
                for (int k = divs; k >= 0; k--)
                {
                    PointFloat3 c1 = new PointFloat3(complement);
                    double t1 = 1.570796326795*k/divs;
                    for (int l = 0; l < 3; l++)
                    {
                        if (l == treeAxis)
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.cos(t1)*xVec.getValue(l));
                        }
                        else
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.sin(t1)*yVec.getValue(l));
                        }
                    }
                    
                    // k == 10 is one third of the way along the arc from end toward start, and
                    // this point is used as the anchor for the edge label.
                    if (k == 10)
                        b1 = new PointFloat3(c1);
                    
                    // Make arrowhead when close
                    if (showParentArrow && k == 4)
                    {
                        // Use a midpoint to generate a tail
                        PointFloat3 rebuild = buildArrow(y1, c1, childArrowPrims);
                        builder.generateLineStrip(childArrowPrims);
                        childArrowPrims.setValue(0, rebuild);
                        childArrowPrims.setNumValues(1);
                    }
                    else 
                        childArrowPrims.pushBack(c1);
                    
                    y1 = c1;
                }
                
                // Only the first child's strip walks back along the trunk to the father, so the
                // trunk is drawn once. Unlike the straight styles, no start point is added for the
                // other children because the arc already ends at start.
                if (i == 0)
                {   
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }                
                
                // Build the line segment
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, b1);
            }
        }// done traversing all children
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)    // Leader Arcs
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
            
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                // Create a leader copy of the endpoint               
                PointFloat3 tVal = new PointFloat3(end);                
                tVal.setValue(treeAxis, end.getValue(treeAxis) - hDelta);
                
                boolean showParentArrow = showParentArrow(edgeId);                  
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // Generate the quadrant of a circle from start->end to end->start
                // requires start < end
                PointFloat3 complement = new PointFloat3(start);
                complement.setValue(treeAxis, tVal.getValue(treeAxis));
                PointFloat3 xVec = PointFloat3.subtract(start, complement);
                PointFloat3 yVec = PointFloat3.subtract(tVal, complement);
                int divs = 15;
                PointFloat3 b1 = null;
                PointFloat3 y1 = null;
                for (int k = divs; k >= 0; k--)
                {
                    PointFloat3 c1 = new PointFloat3(complement);
                    double t1 = 1.570796326795*k/divs;
                    for (int l = 0; l < 3; l++)
                    {
                        if (l == treeAxis)
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.cos(t1)*xVec.getValue(l));
                        }
                        else
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.sin(t1)*yVec.getValue(l));
                        }
                    }                
                    if (k == 10)
                        b1 = new PointFloat3(c1);
                    
                    // Make arrowhead when close
                    if (showParentArrow && k == 4)
                    {
                        // Use a midpoint to generate a tail
                        PointFloat3 rebuild = buildArrow(y1, c1, childArrowPrims);
                        builder.generateLineStrip(childArrowPrims);
                        childArrowPrims.setValue(0, rebuild);
                        childArrowPrims.setNumValues(1);
                    }
                    else 
                        childArrowPrims.pushBack(c1);
                    
                    y1 = c1;
                }
                
                if (i == 0)
                {   
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }                
                
                // Build the leader endpoint of each arc, plus endarrow
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, b1);
            }   // done traversing all children
        } // done leader arc style
    }
    
   
    
    //------------------------------------------------------------------------------------------
    // Checks to see if a change has occurred in the billboard size of the text.
    // This happens if the text component size or rotation changes. The reason we check
    // for this is that if it has changed we need to rebuild the template label (clear and redraw).
    // If it hasn't changed we simply need to update the text position.
    // Note that '0' is used to check for size since that is pretty much the largest character.
    //------------------------------------------------------------------------------------------   
    private boolean billBoardTextSizeChanged(Context context)
    {
        String testString = "0";
        PointFloat3 translate = _ptOrigin;
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(4));

        extents = context.getTextExtents(testString, true, translate, null);
        
        // Corners 0 to 1 of the returned extents span the text width, and corners 1 to 2 span its
        // height.
        double xSize = extents.getValue(1).getValue(0) - extents.getValue(0).getValue(0);
        double ySize = extents.getValue(2).getValue(1) - extents.getValue(1).getValue(1);

        // Has the label size changed ?
        boolean bChanged;
        // The 0.1 tolerance keeps small floating point drift from forcing a rebuild. The stored
        // sizes start at 0, so the first call normally reports a change.
        if ( !Common.isEqual(xSize, _billboardTextXSize, 0.1) || !Common.isEqual(ySize, _billboardTextYSize, 0.1))
            bChanged = true;
        else
            bChanged = false;

        // The stored sizes are updated even when nothing changed, so each call compares against
        // the previous call's sizes.
        _billboardTextXSize = xSize;
        _billboardTextYSize = ySize;

        return bChanged;
    }
	
  
  private boolean drawUpdateRequired(Context context)
  {
		Matrix4x4 matrix = _matrix.getMatrix();		
		
    // The translation column is zeroed so only rotation and scale take part in the scale factors
    // and in the later comparison with _fullMatrix.
    matrix.setValue(0, 3, 0);
    matrix.setValue(1, 3, 0);
    matrix.setValue(2, 3, 0);		

		double xScale = matrix.getXScale();
		double yScale = matrix.getYScale();
		double zScale = matrix.getZScale();
		
		double minScale;
		
		if ((getNodePlane() == TreeChartPlaneEnum.XY))
		{
	 		minScale = (xScale < yScale) ? xScale : yScale;
	 	}	
	 	else if ((getNodePlane() == TreeChartPlaneEnum.YZ))
	 	{
	 		minScale = (yScale < zScale) ? yScale : zScale ;
	 	}	
	 	else if ((getNodePlane() == TreeChartPlaneEnum.XZ))
	 	{
	 		minScale = (xScale < zScale) ? xScale : zScale ;
	 	}
	 	else
	 	{
	 		throw new Error("invalid node plane enum");
	 	}	

	 	// scaleTransform shrinks every axis to the smaller in-plane scale so node shapes are drawn
	 	// undistorted, and postScaleTransform is its inverse, applied to the coordinates so node
	 	// positions still follow the full matrix. Example: XY plane with xScale 2 and yScale 1
	 	// gives minScale 1, geometry scaled by (0.5, 1, ...) and coordinates by (2, 1, ...).
	 	Matrix4x4 scaleTransform = Matrix4x4.createScale(
				minScale / xScale, 
				minScale / yScale, 
				minScale / zScale);

		Matrix4x4 postScaleTransform = Matrix4x4.createScale(
				xScale / minScale, 
				yScale / minScale, 
				zScale / minScale);

	 	_axisTransform = getAxisTransform();
	 	
	 	if(_axisTransform != null)
	 	{
		  // The axis permutation is folded into the coordinate transform, so the rescaled
		  // coordinates are already in the permuted axis order.
		  postScaleTransform = (postScaleTransform.multiply(_axisTransform));
	 	}
		boolean updateDrawables = false;
		
		// A null _scaleTransform, as left by invalidateState, always forces a rebuild. Otherwise
		// the rebuild happens only when the scale changes by more than 1e-08.
		if((_scaleTransform == null) || (_scaleTransform.epsilonEquals(scaleTransform, 1e-08)) == false)
		{
			updateDrawables = true;
		}
		
		if(updateDrawables == false)
		{
			if(_nodes.getAttributeList().getDirtyFlag() == true)
			{
				updateDrawables = true;
			}
			else if(_edges.getAttributeList().getDirtyFlag() == true)
			{
				updateDrawables = true;
			}
			else
			{
				int numLevels = _treeCellSet.getNumLevels();
				
				// Assumes createLevels has already made at least getNumLevels() managers in
				// _levelNodes and _levelEdges.
				for(int level = 0; level < numLevels; ++level)
				{
					TreeLevelManager nodeManager = 
						(TreeLevelManager) _levelNodes.elementAt(level);
						
					TreeLevelManager edgeManager = 
						(TreeLevelManager) _levelEdges.elementAt(level);
						
						
					if(nodeManager.getSceneNode().getAttributeList().getDirtyFlag() == true)
					{
				 		updateDrawables = true;
				 		break;			
					}
				
					if(edgeManager.getSceneNode().getAttributeList().getDirtyFlag() == true)
					{
				 		updateDrawables = true;
				 		break;			
					}

				}
			}
			
		}	
		
		
	 	//in billboard mode with auto-scaled text, check items that depend on context.	
		if((_textMode == TextModeEnum.BILLBOARD) && getAutoScaleText())
		{
			if (_billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
			{
				// The call comes before the test so it runs on every pass. Its result only counts
				// when no other check has already asked for a rebuild and _isFirstLabel is false.
				boolean attribsChanged = billBoardTextSizeChanged(context);
		 		if(updateDrawables == false && _isFirstLabel == false)
		 		{
		 			updateDrawables = attribsChanged;
				}
			}
						
		 	if(updateDrawables == false)
		 	{
 		 		// Only in auto-scaled billboard mode does any change to the rotation or scale
 		 		// force a rebuild, because the label size depends on it.
 		 		if((_fullMatrix.epsilonEquals(matrix, 1e-08)) == false)
 		 		{
 		 			updateDrawables = true;
 		 		}
			}
		}
		
		if(updateDrawables == true)
		{
			//Transform coordinates to fit in a cube.
			
			int numEntries = _fieldCoords.getNumValues();
	
 		 	_rescaledCoords = new ArrayPointFloat3(new Dimensions(numEntries));
			
			for(int entry = 0; entry < numEntries; ++entry)
			{		
				// Every slot is filled first so that the native transform below writes into
				// existing points.
				_rescaledCoords.setValue(entry ,new PointFloat3());
			}
			
			postScaleTransform.transform( _fieldCoords.getNativeArrayPointFloat3(), _rescaledCoords.getNativeArrayPointFloat3());
		 
		 	// The caches are updated only when a rebuild happens, so the next call compares
		 	// against the transform actually used for drawing.
		 	_scaleTransform = scaleTransform;
		 	_fullMatrix = matrix;
		 	_scaleMatrix.setValue(_scaleTransform);
		}
		
		return updateDrawables;
	}
	
	/**
	 * Clearing _scaleTransform forces the next drawUpdateRequired to rebuild, and _isFirstLabel
	 * set to true keeps billboard size changes from counting until it is cleared.
	 */
	private void invalidateState()
	{
		_isValid = false;
		
		_scaleTransform = null;
		
		_isFirstLabel = true;
					
		_nodeDataCollection  = null;
		_edgeDataCollection  = null;
		
		_rescaledCoords  = null;
		_leafNodeRollupStatus = null;
		_nodeScaleArray = null;
		_nodeScaleNullMask = null;
		_nodeColorArray = null;
		_nodeColorNullMask = null;
	  _nodeStyleArray = null;		
		_nodeStyleNullMask = null;		
		_edgeColorArray = null;
		_edgeColorNullMask = null;
		_edgeLineWidthArray = null;
		_edgeLineWidthNullMask = null;
		_edgeLinePatternArray = null;
		_edgeLinePatternNullMask = null;
		_borderColorArray = null;		
		_borderColorNullMask = null;
		_showRollupSymbolsArray = null;		
		_showRollupSymbolsNullMask = null;
		
		_showChildArrowsArray = null;		
		_showChildArrowsNullMask = null;
		
		_showParentArrowsArray = null;		
		_showParentArrowsNullMask = null;
		
		
	}
	
	
	private void validateState()
	{
		_isValid = true;
	}
	
	private PointFloat3 getScaledNodeSize(int cell)
	{
		PointFloat3 defaultNodeSize = new PointFloat3(getNodeSize());
		
		if(_axisTransform != null)
		{
			_axisTransform.transform(defaultNodeSize, defaultNodeSize);
		}
		
		PointFloat3 nodeSize = null;

		// Returns null for a cell masked null in the scale array. Callers treat null as having no
		// size.
		if(_nodeScaleArray == null)
		{
			 nodeSize = defaultNodeSize;
		}
		else if(((_nodeScaleNullMask != null) && (_nodeScaleNullMask.getNull(cell) == true)))
		{
			 nodeSize = null;
		}
		else
		{
			nodeSize = new PointFloat3(defaultNodeSize);
			float scaleFactor = 1;
			
			Class dataType = (_nodeScaleArray.getDataClass());
			if(dataType == PointFloat3.class)
			{
				PointFloat3 scale = 
					new PointFloat3(((PointFloat3[])_nodeScaleArray.getNativeArray())[cell]);
				
				if(_axisTransform != null)
				{
					_axisTransform.transform(scale, scale);
				}
				
				// A PointFloat3 scale is applied per axis after the same permutation as the
				// default size. Scalar types scale all axes alike, e.g. size (1, 2, 1) with factor
				// 3 gives (3, 6, 3).
				nodeSize.scale(scale);
			}
			else
			{	
				if(dataType == byte.class)
				{
				  scaleFactor = (float)((byte[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == short.class)
				{
				  scaleFactor = (float)((short[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == int.class)
				{
				  scaleFactor = (float)((int[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == float.class)
				{
				  scaleFactor = (float)((float[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == double.class)
				{
				  scaleFactor = (float)((double[])_nodeScaleArray.getNativeArray())[cell];
				}
				else
				{
			  	// Only byte, short, int, float, double and PointFloat3 scale arrays are accepted.
			  	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
				  	  "invalid data array type specified by nodeScaleIndex");
				}

				nodeSize.multiply(scaleFactor);
			}
		
		}
		
		
		
		return nodeSize;
  }
  
	
	PointFloat3 getEdgeEndPoint(int cell, boolean edgeTop, boolean isLabel)
	{	
    
		//determine if end point is on top or bottom of the node

		PointFloat3 point =  _rescaledCoords.getValue(cell);

		PointFloat3 nodeSize = getScaledNodeSize(cell);
	
		int axis = _treeDirection.getTreeAxis();

		int levelForStyle;
		
		// The bottom end of an edge touches the child node, so its style is taken from the next
		// level.
		levelForStyle = edgeTop ? _currentLevel : _currentLevel + 1;
		
		TreeChartNodeStyleEnum nodeStyle;		
		
		nodeStyle = getNodeStyle(cell, levelForStyle);

		// Nodes with style NONE have no outline, so edges attach at the centre. Centred labels are
		// the exception and are still offset.
		if(((nodeStyle == TreeChartNodeStyleEnum.NONE)) && ((!isLabel) || (getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER)))
		{
			// A new point is returned on every path, so callers may change the result without
			// touching _rescaledCoords.
			return  new PointFloat3(point);
		}
		
		// No offset is possible when the tree grows along the plane normal or the cell's size is
		// masked null.
		if(axis == _planeNormalAxis || (nodeSize == null))
		{
			return  new PointFloat3(point);
		}

		boolean reversed = _treeDirection.isReversed();
		
		// Offset of half the node size along the tree axis. The reversed flip and the bottom flip
		// cancel each other. Example: a point at 5 with size 0.4 on the axis gives 5.2 for top,
		// 4.8 for bottom, and 4.8 for a reversed top.
		float endpointValue = nodeSize.getValue(axis) / 2;
		
		if(reversed)
		{
			endpointValue = -endpointValue;
		}
						
		if(edgeTop == false)
		{
			endpointValue = -endpointValue;
		}
		

		PointFloat3 offset = new PointFloat3(point);
		offset.setValue(axis, endpointValue + offset.getValue(axis));
		
		return offset;
		
	}

  private void setNodePlaneAxes()
	{
  	// An unrecognised plane leaves the previous axes unchanged. The arrays must already hold at
  	// least two entries.
  	if((getNodePlane() == TreeChartPlaneEnum.XY))
		{
  		_planeAxes[0] = 0; 		
  		_planeAxes[1] = 1;
  		_planeNormalAxis = 2;
		}	
		else if((getNodePlane() == TreeChartPlaneEnum.YZ))
		{
  		_planeAxes[0] = 2; 		
  		_planeAxes[1] = 1;
  		_planeNormalAxis = 0;
		}	
		else if((getNodePlane() == TreeChartPlaneEnum.XZ))
		{
  		_planeAxes[0] = 0; 		
  		_planeAxes[1] = 2;
  		_planeNormalAxis = 1;
		}	
		
		// The text axes keep the unswapped plane order so labels stay upright even when the plane
		// axes are swapped below.
		_textAxes[0] = _planeAxes[0];
		_textAxes[1] = _planeAxes[1];
		
		// Swaps the plane axes so the tree axis is always _planeAxes[1]. With a null direction the
		// plane is never treated as rotated.
		if(_treeDirection != null && _treeDirection.getTreeAxis() == _planeAxes[0])
		{
			_planeRotated = true; 
  		int temp = _planeAxes[0]; 
  		_planeAxes[0] = _planeAxes[1]; 
  		_planeAxes[1] = temp;
		}
		else
		{
			_planeRotated = false;
		}
	}
	
	private Matrix4x4 getAxisTransform()
	{
		Matrix4x4 matrix = null;
		
		// Each of these arrays holds a single 1 in every row and column, so the matrix only
		// reorders the axes.
		double[] zxyArray = new double[16];
		
		zxyArray[0] =  (double)0;
		zxyArray[1] =  (double)1;
		zxyArray[2] =  (double)0;
		zxyArray[3] =  (double)0;
		zxyArray[4] =  (double)0;
		zxyArray[5] =  (double)0;
		zxyArray[6] =  (double)1;
		zxyArray[7] =  (double)0;
		zxyArray[8] =  (double)1;
		zxyArray[9] =  (double)0;
		zxyArray[10] =  (double)0;
		zxyArray[11] =  (double)0;
		zxyArray[12] =  (double)0;
		zxyArray[13] =  (double)0;
		zxyArray[14] =  (double)0;
		zxyArray[15] =  (double)1;
		
		
		double[] yzxArray = new double[16];
		
		yzxArray[0] =  (double)0;
		yzxArray[1] =  (double)0;
		yzxArray[2] =  (double)1;
		yzxArray[3] =  (double)0;
		yzxArray[4] =  (double)1;
		yzxArray[5] =  (double)0;
		yzxArray[6] =  (double)0;
		yzxArray[7] =  (double)0;
		yzxArray[8] =  (double)0;
		yzxArray[9] =  (double)1;
		yzxArray[10] =  (double)0;
		yzxArray[11] =  (double)0;
		yzxArray[12] =  (double)0;
		yzxArray[13] =  (double)0;
		yzxArray[14] =  (double)0;
		yzxArray[15] =  (double)1;
		
		
		double[] yxzArray = new double[16];
		yxzArray[0] =  (double)0;
		yxzArray[1] =  (double)1;
		yxzArray[2] =  (double)0;
		yxzArray[3] =  (double)0;
		yxzArray[4] =  (double)1;
		yxzArray[5] =  (double)0;
		yxzArray[6] =  (double)0;
		yxzArray[7] =  (double)0;
		yxzArray[8] =  (double)0;
		yxzArray[9] =  (double)0;
		yxzArray[10] =  (double)1;
		yxzArray[11] =  (double)0;
		yxzArray[12] =  (double)0;
		yxzArray[13] =  (double)0;
		yxzArray[14] =  (double)0;
		yxzArray[15] =  (double)1;
		
		double[] zyxArray = new double[16];
		
		zyxArray[0] =  (double)0;
		zyxArray[1] =  (double)0;
		zyxArray[2] =  (double)1;
		zyxArray[3] =  (double)0;
		zyxArray[4] =  (double)0;
		zyxArray[5] =  (double)1;
		zyxArray[6] =  (double)0;
		zyxArray[7] =  (double)0;
		zyxArray[8] =  (double)1;
		zyxArray[9] =  (double)0;
		zyxArray[10] =  (double)0;
		zyxArray[11] =  (double)0;
		zyxArray[12] =  (double)0;
		zyxArray[13] =  (double)0;
		zyxArray[14] =  (double)0;
		zyxArray[15] =  (double)1;

		double[] xzyArray = new double[16];
		
		xzyArray[0] =  (double)1;
		xzyArray[1] =  (double)0;
		xzyArray[2] =  (double)0;
		xzyArray[3] =  (double)0;
		xzyArray[4] =  (double)0;
		xzyArray[5] =  (double)0;
		xzyArray[6] =  (double)1;
		xzyArray[7] =  (double)0;
		xzyArray[8] =  (double)0;
		xzyArray[9] =  (double)1;
		xzyArray[10] =  (double)0;
		xzyArray[11] =  (double)0;
		xzyArray[12] =  (double)0;
		xzyArray[13] =  (double)0;
		xzyArray[14] =  (double)0;
		xzyArray[15] =  (double)1;
	
		AxisOrderEnum axisOrder = getAxisOrder();
		// XYZ, and any order not listed, yields null, which callers treat as no reordering.
		if(axisOrder == AxisOrderEnum.XYZ)
		{
			matrix = null;
		}
		else if(axisOrder == AxisOrderEnum.ZXY)
		{
			matrix = new Matrix4x4(zxyArray);
		}
		else if(axisOrder == AxisOrderEnum.YZX)
		{
			matrix = new Matrix4x4(yzxArray);
		}
		else if(axisOrder == AxisOrderEnum.YXZ)
		{
			matrix = new Matrix4x4(yxzArray);
		}
		else if(axisOrder == AxisOrderEnum.ZYX)
		{
			matrix = new Matrix4x4(zyxArray);
		}
		else if(axisOrder == AxisOrderEnum.XZY)
		{
			matrix = new Matrix4x4(xzyArray);
		}
		return matrix;
		
	}
	
	private void setTextAttributes(TreeChartLabelPositionEnum labelPosition, 
		TextAndFontAttributes textAttributes)
	{
		// These defaults also apply to any label position not handled below.
		TextVerticalAlignmentEnum verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
		TextHorizontalAlignmentEnum horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		
		
		if(labelPosition == TreeChartLabelPositionEnum.CENTER)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.LEFT)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.RIGHT;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.RIGHT)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.TOP)
		{
			verticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.BOTTOM)
		{
			verticalAlignment = TextVerticalAlignmentEnum.TOP;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		
		
		// Values set by the user are kept. Only values not SET_BY_USER are replaced, and they are
		// stored as CALCULATED.
		if(textAttributes.getTextHorizontalAlignment().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{
		 	textAttributes.getTextHorizontalAlignment().
		 		setValue(horizontalAlignment, AttributeSourceModeEnum.CALCULATED);
		}
		
			
		if(textAttributes.getTextVerticalAlignment().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{
		 	textAttributes.getTextVerticalAlignment().
		 		setValue(verticalAlignment, AttributeSourceModeEnum.CALCULATED);
		}

		if(textAttributes.getTextUpVector().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{   
			PointFloat3 textUpVector = new PointFloat3();
			textUpVector.setValue(_textAxes[1], (float)1);
			textAttributes.getTextUpVector().setValue(textUpVector, AttributeSourceModeEnum.CALCULATED);
		}
		
		if(textAttributes.getTextBaselineVector().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{   
			PointFloat3 textUpVector = new PointFloat3();
			textUpVector.setValue(_textAxes[0], (float)1);
			textAttributes.getTextBaselineVector().setValue(textUpVector, AttributeSourceModeEnum.CALCULATED);
		}
		
		
	}
  
	/**
	 * Keeps the level managers and only drops their fields, builders and pick maps, so levels can
	 * be reused on the next build.
	 */
	private void cleanSceneTree()
	{
		int numLevels = _levelNodes.size();
		
		_minusRollupSymbols.setField(null);
		_plusRollupSymbols.setField(null);
		
		_pickMapMinusRollupSymbols = null;
		_pickMapPlusRollupSymbols = null;
		
		for(int level = 0; level < numLevels; ++level)
		{
			TreeLevelManager levelNodesManager = (TreeLevelManager) _levelNodes.elementAt(level);
			levelNodesManager.clear();
			
			TreeLevelManager levelEdgesManager = (TreeLevelManager) _levelEdges.elementAt(level);
			levelEdgesManager.clear();
			
			TreeLevelManager levelBordersManager = (TreeLevelManager) _levelNodeBorders.elementAt(level);
			levelBordersManager.clear();
		}

	}
	
	private void createLevels()
	{
		int numCellLevels = _treeCellSet.getNumLevels();
		
		updateNumLevelsIfNeeded(numCellLevels);
	}
	
	private void updateNumLevelsIfNeeded(int numCellLevels)	
	{
		int numLevels = _levelNodes.size();

		int levelDiff = numCellLevels - numLevels;
	
		// Levels are only ever added. A negative difference adds nothing, and all three vectors
		// grow together so they stay indexed by the same level.
		for(int level = 0; level < levelDiff; ++level)
		{
			GeometrySceneNode levelNode = new TreeLevelNodes();
			TreeLevelManager nodeManager = new NodeLevelManager((TreeLevelNodes)levelNode);
			_levelNodes.add(nodeManager);
			
			levelNode = new TreeLevelEdges();
			TreeLevelManager edgeManager = new EdgeLevelManager((TreeLevelEdges)levelNode);
			_levelEdges.add(edgeManager);
			
			levelNode = new GeometrySceneNode(null);
			TreeLevelManager borderManager = new TreeLevelManager(levelNode);
			_levelNodeBorders.add(borderManager);
		}
	}
	
	private boolean showChildArrow(int cell)
	{
		if(_showChildArrowsArray == null)
		{
			return getShowChildArrows();
		}
		
		// A cell masked null never shows an arrow. Any nonzero value shows one.
		if(((_showChildArrowsNullMask != null) && (_showChildArrowsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showChildArrowsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	private boolean showParentArrow(int cell)
	{
		if(_showParentArrowsArray == null)
		{
			return getShowParentArrows();
		}
		
		if(((_showParentArrowsNullMask != null) && (_showParentArrowsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showParentArrowsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	/**
	 * The global switch overrides any per-cell array. Without an array every cell shows a symbol.
	 */
	private boolean showRollupSymbol(int cell)
	{
		if(_generateRollupSymbols == false)
		{
			return false;
		}
		
		if(_showRollupSymbolsArray == null)
		{
			return _generateRollupSymbols;
		}
		
		if(((_showRollupSymbolsNullMask != null) && (_showRollupSymbolsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showRollupSymbolsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	
	/**
	 * Helper class to store an item's <code>ISceneNode, dataset id and cell id</code>.
	 */
 	private class SelectedItem
  {
		private ISceneNode _sceneNode;
		private int _cellSetIndex;
		private int _cellIndex;

		/**
		 * Only the first selected scene node, its first cell set and that set's first cell are
		 * recorded. Anything missing throws an Error.
		 */
		public SelectedItem(ISelectionList selectionList)
  	{
  		if(selectionList == null)
  		{
  			throw new Error("the selection list was null");
  		}
      
      ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode(0);

  		if(selectedSceneNode == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		ISceneNode sceneNode = selectedSceneNode.getSceneNode();
  		
  		if(sceneNode == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet(0);
  		if(selectedCellSet == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		_sceneNode = sceneNode;
  		_cellSetIndex = selectedCellSet.getIndex();
  		_cellIndex = selectedCellSet.getSelectedCell(0);
  	}
  	
		public ISceneNode getSceneNode()
		{
			return _sceneNode;
		}
		
		public int getCellSetIndex()
		{
			return _cellSetIndex; 
		}
			
		public int getCellIndex()
		{
			return _cellIndex;
		}
		
	}

	//
	// complicated scene nodes
	//
	private class TreeNodes extends GroupSceneNode implements ITreeChartNodeAttributes
	{
		private TreeChartNodeAttributes _attributes;

		public TreeNodes(TreeChartNodeStyleEnum nodeStyle)
		{
			super();
			// The wrapper registers its attributes in this node's list, so it must be created
			// after super() has built that list. The initial style passed here becomes the style's
			// starting value.
			_attributes = new TreeChartNodeAttributes(super.getAttributeList(), nodeStyle);
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			// The node returns itself because it owns the attribute list its wrapper writes into.
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartNodeStyleEnum getNodeStyle()
		{
			return _attributes.getNodeStyle();
		}

		public void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			_attributes.setNodeStyle(nodeStyle);
		}

		public Color getNodeColor()
		{
			return _attributes.getNodeColor();
		}

		public void setNodeColor(Color nodeColor)
		{
			_attributes.setNodeColor(nodeColor);
		}

		public void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			_attributes.resetProperty(property);
		}

		public TreeChartNodeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}
	}

	private class TreeLevelEdges extends GeometrySceneNode implements ITreeChartEdgeAttributes
	{
		private TreeChartEdgeAttributes _attributes;

		public TreeLevelEdges()
		{
			super(null);
			_attributes = new TreeChartEdgeAttributes(super.getAttributeList());
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartEdgeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}
	}

	private class TreeLevelNodes extends GeometrySceneNode implements ITreeChartNodeAttributes
	{
		private TreeChartNodeAttributes _attributes;

		public TreeLevelNodes()
		{
			super(null);
			// Built without an initial style, so the style stays UNSET unless set on this node or
			// inherited from a parent.
			_attributes = new TreeChartNodeAttributes(super.getAttributeList());
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartNodeStyleEnum getNodeStyle()
		{
			return _attributes.getNodeStyle();
		}

		public void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			_attributes.setNodeStyle(nodeStyle);
		}

		public Color getNodeColor()
		{
			return _attributes.getNodeColor();
		}

		public void setNodeColor(Color nodeColor)
		{
			_attributes.setNodeColor(nodeColor);
		}

		public void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			_attributes.resetProperty(property);
		}

		public TreeChartNodeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}

		// //////////////////////////////////////////////////////////////////////////////
		/**
		 * Set surface and point colors from the node color, if a node color is set.
		 */
		public void setColorAttributes()
		{
			Color nodeColor;
			// isColorSet includes inherited and initialized colours. When it is false, surface and
			// point colours keep whatever they held before.
			if (_attributes.isColorSet())
			{
				nodeColor = _attributes.getNodeColor();
				getSurfaceAttributes().setSurfaceColor(nodeColor);
				getPointAttributes().setPointColor(nodeColor);
			}
		}
	}

	//
	// attributes
	//

	// base class holding the attributes shared by the node and edge attributes
	private class TreeChartCommonAttributes
	{
		private LabelTemplateAttributes _labelTemplateAttributes;
		private ImageMapTemplateAttributes _imageMapTemplateAttributes;
		private TextAndFontAttributes _textAttributes;

		/**
		 * Each wrapper adds its template, image map and text attributes to the given list. Node
		 * and edge wrappers on separate nodes therefore keep separate values under the same names.
		 */
		public TreeChartCommonAttributes(AttributeList list)
		{
			_labelTemplateAttributes = new LabelTemplateAttributes(list);
			_imageMapTemplateAttributes = new ImageMapTemplateAttributes(list);
			_textAttributes = new TextAndFontAttributes(list);
		}

		LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _labelTemplateAttributes;
		}

		ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _imageMapTemplateAttributes;
		}

		TextAndFontAttributes getTextAndFontAttributes()
		{
			return _textAttributes;
		}

	}

	private class TreeChartNodeAttributes extends TreeChartCommonAttributes
	{
		private AttributeEnum _nodeStyle;
		private AttributeColor _nodeColor;

		public TreeChartNodeAttributes(AttributeList list)
		{
			super(list);
			// Both attributes are added after the common ones, so the shared template and text
			// attributes come first in the list.
			_nodeStyle = new AttributeEnum("nodeStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
			_nodeColor = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_nodeStyle);
			list.addAttribute(_nodeColor);
		}

		public TreeChartNodeAttributes(AttributeList list, TreeChartNodeStyleEnum nodeStyle)
		{
			super(list);
			_nodeStyle = new AttributeEnum("nodeStyle", nodeStyle, AttributeBehaviorModeEnum.INHERITABLE, true);
			_nodeColor = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_nodeStyle);
			list.addAttribute(_nodeColor);
		}

		public synchronized ITemplateParserAttributes getImageMapAttributes()
		{
			return getImageMapTemplateAttributes();
		}

		public synchronized ITemplateParserAttributes getLabelAttributes()
		{
			return getLabelTemplateAttributes();
		}

		// 
		// node points attributes
		// 
		public synchronized TreeChartNodeStyleEnum getNodeStyle()
		{
			// UNSET in the effective mode means neither this node nor an ancestor supplies a
			// style, so null is returned rather than a default.
			if (_nodeStyle.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return (TreeChartNodeStyleEnum) _nodeStyle.getValue();
			}
		}

		public synchronized void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			if (nodeStyle == null)
			{
				// Only a locally held value is reset; an inherited style is left alone and still
				// reported by getNodeStyle.
				if (_nodeStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					_nodeStyle.resetValue();
				}
			}
			else
			{
				TreeChartNodeStyleEnum oldNodeStyle = (TreeChartNodeStyleEnum) _nodeStyle.getValue();
				// An identical style already set by the user is skipped. An inherited or
				// initialized equal value is still written, which makes it local and user-set.
				// Unlike setNodeColor, no update is sent here.
				if (!(_nodeStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && nodeStyle == oldNodeStyle))
				{
					_nodeStyle.setValue(nodeStyle);
				}
			}
		}

		public synchronized Color getNodeColor()
		{
			if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				// use a defensive copy
				return new Color(_nodeColor.getValue().getRGB());
			}
		}

		public synchronized void setNodeColor(Color nodeColor)
		{
			if (nodeColor == null)
			{
				// Checks the effective mode, inherited values included. When nothing is set
				// anywhere the method returns without sending an update.
				if (_nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					_nodeColor.resetValue();
				}
				else
				{
					return;
				}
			}
			else if ((_nodeColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					|| !_nodeColor.getValue().equals(nodeColor))
			{
				_nodeColor.setValue(nodeColor);
			}
			else
			{
				return;
			}

			// Reached only when the value was reset or changed; every no-op path returns above.
			TreeChart.this.sendUpdateNeeded();
		}

		public synchronized void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			// A null argument fails this instanceof test, so null is rejected with
			// IllegalArgumentException as well.
			if (!(property instanceof TreeChartNodeAttributesPropertyEnum))
			{
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			int start = (property == TreeChartNodeAttributesPropertyEnum.ALL) ? TreeChartNodeAttributesPropertyEnum.NODE_COLOR
					.getValue()
					: property.getValue();
			int end = (property == TreeChartNodeAttributesPropertyEnum.ALL) ? TreeChartNodeAttributesPropertyEnum.NODE_STYLE
					.getValue()
					: property.getValue();

			// Slots follow enum order starting at NODE_COLOR, so slot i - offset belongs to enum
			// value i. NODE_COLOR's slot is deliberately null: colour is not cleared but restored
			// to the initialized default below. ALL walks NODE_COLOR through NODE_STYLE, so
			// NODE_STYLE must be the next value for this two-slot array.
			IAttribute[] attributes = { null, _nodeStyle };

			// track if anything changed, so we don't send an update unnecessarily
			boolean changed = false;

			int offset = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();
			for (int i = start; i <= end; i++)
			{
				if (attributes[i - offset] != null)
				{
					// Only a user-set style counts as a change. The colour path through
					// setDefaultColor never sets changed, so resetting NODE_COLOR alone sends no
					// update.
					changed = changed
							|| attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
					attributes[i - offset].resetValue();
				}
				else
				{
					if (i == TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue())
					{
						setDefaultColor();
					}
				}
			}

			if (changed)
			{
				TreeChart.this.sendUpdateNeeded();
			}
		}

		//
		// special methods for setting colors of tree nodes
		//

		/**
		 * True if color of node is set
		 * 
		 * @return boolean
		 */
		public boolean isColorSet()
		{
			return _nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		/**
		 * Set the default node color as an initialized value
		 */
		public void setDefaultColor()
		{
			// With three float arguments (the int 1 widens to 1.0f) each channel becomes (int)(c *
			// 255 + 0.5), giving RGB 128, 128, 255. INITIALIZED marks the value as a default, yet
			// isColorSet still reports true afterwards.
			_nodeColor.setValue(new Color(0.5f, 0.5f, 1), AttributeSourceModeEnum.INITIALIZED);
		}

	}

	private class TreeChartEdgeAttributes extends TreeChartCommonAttributes
	{
		public TreeChartEdgeAttributes(AttributeList list)
		{
			super(list);
		}

		public synchronized ITemplateParserAttributes getImageMapAttributes()
		{
			return getImageMapTemplateAttributes();
		}

		public synchronized ITemplateParserAttributes getLabelAttributes()
		{
			return getLabelTemplateAttributes();
		}

	}

	private class ImageMapTemplateAttributes extends TemplateAttributes
	{
		public ImageMapTemplateAttributes(AttributeList list)
		{
			super("imageMapTemplate", "imageMapNullString", list);
		}

		public void setCurrentImageMapArea(ShapeBuilder sb, int nodeIndex, int dataIndex,
				IDataArrayCollection dataArrayCollection)
		{
			String value = getString(nodeIndex, dataIndex, dataArrayCollection);
			// A null string comes from a missing parser or a parser result of null. It marks the
			// current area as inactive instead of emitting an empty entry.
			sb.setCurrentImageMapArea(value != null, value);
		}

	}

	private class LabelTemplateAttributes extends TemplateAttributes
	{

		public LabelTemplateAttributes(AttributeList list)
		{
			super("labelTemplate", "labelNullString", list);
		}
	}

	private class TemplateAttributes implements ITemplateParserAttributes
	{
		private AttributeString _template;
		private AttributeString _nullString;
		private ImageMapAreaParser _imageMapParser;

		public TemplateAttributes(String templateName, String nullStringName, AttributeList list)
		{
			_template = new AttributeString(templateName, AttributeBehaviorModeEnum.INHERITABLE, true);
			_nullString = new AttributeString(nullStringName, AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_template);
			list.addAttribute(_nullString);
			_imageMapParser = null;
		}

		public synchronized String getTemplate()
		{
			// Reports the stored value, not the parser, so it can differ from hasTemplate until
			// initTemplate runs again.
			if (_template.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return _template.getValue();
			}
		}

		public synchronized void setTemplate(String template)
		{
			if (template == null)
			{
				// Null resets the attribute to unset, which differs from setting an empty
				// template.
				_template.resetValue();
			}
			else
			{
				_template.setValue(template);
			}
		}

		public synchronized String getNullString()
		{
			if (_nullString.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return _nullString.getValue();
			}
		}

		public synchronized void setNullString(String nullString)
		{
			if (nullString == null)
			{
				_nullString.resetValue();
			}
			else
			{
				_nullString.setValue(nullString);
			}
		}

		public synchronized void resetProperty(TemplateParserAttributesPropertyEnum property)
		{
			// As in the node reset, a null property fails instanceof and throws.
			if (!(property instanceof TemplateParserAttributesPropertyEnum))
			{
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			int start = (property == TemplateParserAttributesPropertyEnum.ALL) ? TemplateParserAttributesPropertyEnum.TEMPLATE
					.getValue()
					: property.getValue();
			int end = (property == TemplateParserAttributesPropertyEnum.ALL) ? TemplateParserAttributesPropertyEnum.NULL_STRING
					.getValue()
					: property.getValue();

			// Slots are indexed from TEMPLATE's enum value, so NULL_STRING must be TEMPLATE + 1.
			// Any other gap indexes outside this two-slot array.
			IAttribute[] attributes = { _template, _nullString };

			int offset = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
			for (int i = start; i <= end; i++)
			{
				attributes[i - offset].resetValue();
			}

		}

		// ///////////////////////////////////////////////////////////////////
		// these methods are specific to template auxillary methods

		/**
		 * Build the image map parser from the current template and null string.
		 */
		public void initTemplate()
		{
			// The parser is cleared first, so an unset template leaves hasTemplate false and
			// getString returning null. setTemplate and setNullString do not rebuild the parser;
			// their values take effect only at the next initTemplate call.
			_imageMapParser = null;
			String t = _template.getValue();
			if (t == null || _template.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return;
			}
			else
			{
				String ns = _nullString.getValue();
				_imageMapParser = new ImageMapAreaParser(t);
				// Without a null string the parser keeps its own default.
				if (ns != null)
				{
					_imageMapParser.setNullString(ns);
				}
			}
		}

		/**
		 * Get string from template for a particular data element.
		 * 
		 * @return generated string, or null if no template is initialized
		 * @param nodeNum
		 *            node number of the data element
		 * @param dataArrayNum
		 *            data array index of the data element
		 * @param dataArrayCollection
		 *            data arrays the template values are taken from
		 */
		public String getString(int nodeNum, int dataArrayNum, IDataArrayCollection dataArrayCollection)
		{
			// Stays null until initTemplate has built a parser from a set template.
			String result = null;
			if (_imageMapParser != null)
			{
				result = _imageMapParser.getString(nodeNum, dataArrayNum, dataArrayCollection);
			}

			return result;
		}

		/**
		 * True if template is set
		 * 
		 * @return true if template is set
		 */
		public boolean hasTemplate()
		{
			// True only once initTemplate has found a set, non-null template.
			return (_imageMapParser != null);
		}

	}

	private class TextAndFontAttributes
	{
		/**
		 * Created at declaration, so it is the first attribute this constructor adds to the list.
		 */
		protected AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
				AttributeBehaviorModeEnum.INHERITABLE, true);
		protected AttributeEnum _textMode;
		protected AttributeEnum _textHorizontalAlignment;
		protected AttributeEnum _textVerticalAlignment;
		protected AttributePointFloat3 _textUpVector;
		protected AttributePointFloat3 _textBaselineVector;
		protected AttributeNumber _textScale;
		protected AttributeNumber _fontSize;
		protected AttributeString _fontFamily;
		protected AttributeEnum _fontStyle;
		protected AttributeEnum _fontWeight;
		protected AttributeEnum _textJustification;
		protected AttributeNumber _textRotation;

		public TextAndFontAttributes(AttributeList list)
		{
			list.addAttribute(_billboardTextSizeMode);
			_textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textMode);
			_textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textVerticalAlignment);
			_textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
					AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textHorizontalAlignment);
			_textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textUpVector);
			_textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textBaselineVector);
			_textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textScale);

			_fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_fontSize);
			_fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontFamily);
			_fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontStyle);
			_fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontWeight);
			_textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textJustification);
			_textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textRotation);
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

		public AttributeEnum getTextJustification()
		{
			return _textJustification;
		}

		public AttributeNumber getTextRotation()
		{
			return _textRotation;
		}

	}
}
