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
		return new Color(((com.zalnono.openviz2.fw.Color) _edgeColor.getValue()).getRGB());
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

}
