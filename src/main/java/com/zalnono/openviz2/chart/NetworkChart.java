package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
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
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.LineAttributesPropertyEnum;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.NetworkMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scene node that draws a network of nodes joined by straight edges. The network comes either from
 * an input field with a network mesh (the coordinates are the node positions, the cells of its
 * LineCellSet are the edges, node data and the cell data of the LineCellSet give per node and per
 * edge values), or from nodes given by the host application as INetworkNode objects, whose
 * INetworkEdge edges name their start and end nodes by key. The nodes, when given, take the place
 * of the input field.
 * <p>
 * A node is drawn as a rectangle, circle, triangle or glyph of the node size in the node plane, with
 * a border and a label; the label text is the first String node data array tagged SIMPLE_TEXT,
 * which holds the node labels when the network is built from nodes. An edge is drawn from the
 * border of its start node to the border of its end node, with optional arrow heads at either end.
 * <p>
 * Outputs: the network field drawn and one axis map per axis that spans the nodes.
 */
public class NetworkChart extends ComponentSceneNode implements ISimpleFieldDispatched {

	// Error codes
	public static final int E_INVALID_FIELD = 1;
	public static final int E_INVALID_NODE_DATA_INDEX = 2;
	public static final int E_INVALID_NODE_DATA_ARRAY = 3;
	public static final int E_INVALID_EDGE_DATA_INDEX = 4;
	public static final int E_INVALID_EDGE_DATA_ARRAY = 5;
	public static final int E_INVALID_EDGE = 6;
	public static final int E_SCALE_MAP_FAILED = 7;
	public static final int E_GLYPH_MAP_FAILED = 8;
	public static final int E_EXTENTS_QUERY_FAILED = 9;

	// Input field
	private FieldSourceProxy _inputField;

	// Nodes given by the host application, or null
	private INetworkNode[] _networkNodes;

	// Outputs
	private FieldSource _outputField;
	private AxisMapSource _outputXAxisMap;
	private AxisMapSource _outputYAxisMap;
	private AxisMapSource _outputZAxisMap;

	// maps for converting node data into node scale factors and node styles
	private DataMapSourceProxy _nodeScaleMap;
	private DataMapSourceProxy _nodeStyleMap;

	// Attributes
	private AttributePointFloat3 _nodeSize;
	private AttributeNumber _nodeScaleIndex;
	private AttributeBoolean _showBorder;
	private AttributeEnum _nodeStyle;
	private AttributeColor _nodeColor;
	private AttributeNumber _nodeColorIndex;
	private AttributePointFloat3 _arrowSize;
	private AttributeBoolean _showStartArrows;
	private AttributeBoolean _showEndArrows;
	private AttributeColor _edgeColor;
	private AttributeNumber _edgeColorIndex;
	private AttributeBoolean _addKeysAsNodeData;
	private AttributeEnum _nodeLabelPosition;
	private AttributeBoolean _autoScaleText;
	private AttributeEnum _axisOrder;
	private AttributeEnum _nodePlane;
	private AttributeNumber _nodeStyleIndex;
	private AttributeNumber _borderColorIndex;
	private AttributeNumber _showStartArrowsIndex;
	private AttributeNumber _showEndArrowsIndex;
	private AttributeNumber _edgeLineWidthIndex;
	private AttributeNumber _edgeLinePatternIndex;

	// the user matrix, inherited from the parents of the chart
	private AttributeMatrix4x4 _matrix;

	// the scale matrix set on the child scene nodes so node shapes keep their proportions
	private AttributeMatrix4x4 _scaleMatrix;

	// The scene nodes of the node shapes, node borders, node labels and edges
	private GeometrySceneNode _nodes;
	private GeometrySceneNode _nodeBorders;
	private GeometrySceneNode _nodeLabels;
	private GeometrySceneNode _edges;

	// true when the network below has been read from the current input
	private boolean _isValid;

	// the node positions and their null mask
	private ArrayPointFloat3 _fieldCoords;
	private NullMask _fieldNullMask;

	// the start and end node of each edge
	private int[] _edgeStart;
	private int[] _edgeEnd;

	// the positions given for the edges built from INetworkEdge objects, null where none
	private ArrayPointFloat3[] _edgePositions;

	// node label text, or null
	private ArrayString _labels;
	private NullMask _labelsNullMask;

	// Current Array/NullMask data for the node and edge data indexes.
	private Array _nodeScaleArray;
	private NullMask _nodeScaleNullMask;
	private Array _nodeColorArray;
	private NullMask _nodeColorNullMask;
	private Array _borderColorArray;
	private NullMask _borderColorNullMask;
	private Array _nodeStyleArray;
	private NullMask _nodeStyleNullMask;
	/**
	 * Only meaningful while _nodeStyleArray is non-null. invalidateState clears the array but not
	 * this flag.
	 */
	private boolean _styleValuesAreShapes;
	private Array _edgeColorArray;
	private NullMask _edgeColorNullMask;
	private Array _edgeLineWidthArray;
	private NullMask _edgeLineWidthNullMask;
	private Array _edgeLinePatternArray;
	private NullMask _edgeLinePatternNullMask;
	private ArrayShort _showStartArrowsArray;
	private NullMask _showStartArrowsNullMask;
	private ArrayShort _showEndArrowsArray;
	private NullMask _showEndArrowsNullMask;

	// the transforms of the last geometry build; a null scale transform forces a rebuild
	private Matrix4x4 _scaleTransform;
	private Matrix4x4 _postScaleTransform;
	private Matrix4x4 _fullMatrix;
	private Matrix4x4 _axisTransform;

	// the node positions transformed by the post scale transform
	private ArrayPointFloat3 _rescaledCoords;

	// the two axes of the node plane
	private int[] _planeAxes = new int[2];

	public NetworkChart() {
		this("NetworkChart");
	}

	public NetworkChart(String name) {
		super(name);

		_nodes = new GeometrySceneNode(null);
		_nodeBorders = new GeometrySceneNode(null);
		_nodeLabels = new GeometrySceneNode(null);
		_edges = new GeometrySceneNode(null);

		// Create attributes
		AttributeList attrList = getAttributeList();

		_nodeSize = new AttributePointFloat3("nodeSize", new PointFloat3(1.0f, 1.0f, 1.0f));
		attrList.addAttribute(_nodeSize);
		_nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
		attrList.addAttribute(_nodeScaleIndex);
		_showBorder = new AttributeBoolean("showNodeBorder", new Boolean(true));
		attrList.addAttribute(_showBorder);
		_nodeStyle = new AttributeEnum("nodeStyle", NetworkChartNodeStyleEnum.RECTANGLE);
		attrList.addAttribute(_nodeStyle);
		// The default node color is an initialized value; a null node color leaves the nodes unfilled.
		_nodeColor = new AttributeColor("nodeColor");
		attrList.addAttribute(_nodeColor);
		setDefaultNodeColor();
		_nodeColorIndex = new AttributeNumber("nodeColorIndex");
		attrList.addAttribute(_nodeColorIndex);
		_arrowSize = new AttributePointFloat3("arrowSize", new PointFloat3(0.2f, 0.2f, 0.2f));
		attrList.addAttribute(_arrowSize);
		_showStartArrows = new AttributeBoolean("showStartArrows", new Boolean(false));
		attrList.addAttribute(_showStartArrows);
		_showEndArrows = new AttributeBoolean("showEndArrows", new Boolean(false));
		attrList.addAttribute(_showEndArrows);
		_edgeColor = new AttributeColor("edgeColor");
		attrList.addAttribute(_edgeColor);
		_edgeColorIndex = new AttributeNumber("edgeColorIndex");
		attrList.addAttribute(_edgeColorIndex);
		_addKeysAsNodeData = new AttributeBoolean("addKeysAsNodeData", new Boolean(false));
		attrList.addAttribute(_addKeysAsNodeData);
		_nodeLabelPosition = new AttributeEnum("nodeLabelPosition", NetworkChartLabelPositionEnum.CENTER);
		attrList.addAttribute(_nodeLabelPosition);
		_autoScaleText = new AttributeBoolean("autoScaleText", new Boolean(false));
		attrList.addAttribute(_autoScaleText);
		// The axis order has no default value, so it may read as null.
		_axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(_axisOrder);
		_nodePlane = new AttributeEnum("nodePlane", NetworkChartPlaneEnum.XY);
		attrList.addAttribute(_nodePlane);
		_nodeStyleIndex = new AttributeNumber("nodeStyleIndex");
		attrList.addAttribute(_nodeStyleIndex);
		_borderColorIndex = new AttributeNumber("borderColorIndex");
		attrList.addAttribute(_borderColorIndex);
		_showStartArrowsIndex = new AttributeNumber("showStartArrowsIndex");
		attrList.addAttribute(_showStartArrowsIndex);
		_showEndArrowsIndex = new AttributeNumber("showEndArrowsIndex");
		attrList.addAttribute(_showEndArrowsIndex);
		_edgeLineWidthIndex = new AttributeNumber("edgeLineWidthIndex");
		attrList.addAttribute(_edgeLineWidthIndex);
		_edgeLinePatternIndex = new AttributeNumber("edgeLinePatternIndex");
		attrList.addAttribute(_edgeLinePatternIndex);

		_matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		attrList.addAttribute(_matrix);

		// Only the child scene nodes get the scale matrix, one instance shared by all of them.
		_scaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		_nodes.getAttributeList().addAttribute(_scaleMatrix);
		_nodeBorders.getAttributeList().addAttribute(_scaleMatrix);
		_nodeLabels.getAttributeList().addAttribute(_scaleMatrix);
		_edges.getAttributeList().addAttribute(_scaleMatrix);

		// The input field comes first, as the dispatcher takes the field of the first input.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_nodeScaleMap = new DataMapSourceProxy(this, "nodeScaleMap");
		_addInputDataSource(_nodeScaleMap);
		_nodeStyleMap = new DataMapSourceProxy(this, "nodeStyleMap");
		_addInputDataSource(_nodeStyleMap);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		_outputXAxisMap = new AxisMapSource(this, "outputXAxisMap");
		_addOutputDataSource(_outputXAxisMap);
		_outputYAxisMap = new AxisMapSource(this, "outputYAxisMap");
		_addOutputDataSource(_outputYAxisMap);
		_outputZAxisMap = new AxisMapSource(this, "outputZAxisMap");
		_addOutputDataSource(_outputZAxisMap);

		_setDispatcher(new SimpleFieldDispatcher(this));

		invalidateState();
	}

	public String getReleaseInfo() {
		return "OV242/46389";
	}

	/**
	 * Set the input field of the NetworkChart: a field with a network mesh.
	 *
	 * @param src source input
	 */
	public synchronized void setInputField(IFieldSource src) {
		_inputField.setSource(src);
	}

	/**
	 * Connect the input field of the NetworkChart.
	 *
	 * @param src source input
	 */
	public synchronized void connectInputField(IFieldSource src) {
		_inputField.connect(src);
	}

	/**
	 * Set the nodes to build the network from, in place of the input field. The edges are those of
	 * the nodes; an edge joins the nodes whose keys it names as start and end node, and a node
	 * without key is known by itself. The network is read again on each update.
	 *
	 * @param nodes the nodes, or null to draw the input field
	 */
	public synchronized void setNetworkNodes(INetworkNode[] nodes) {
		_networkNodes = nodes;
		sendUpdateNeeded();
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
	 * Return the node size. The default is (1, 1, 1).
	 *
	 * @return node size
	 */
	public final synchronized PointFloat3 getNodeSize() {
		return ((PointFloat3) _nodeSize.getValue());
	}

	/**
	 * Set the node size. The default is (1, 1, 1).
	 *
	 * @param size node size, non-null
	 */
	public final synchronized void setNodeSize(PointFloat3 size) {
		if (size == null) {
			throw new Error("invalid node size value, must be non-null");
		}
		if (getNodeSize().equals(size)) return;
		_nodeSize.setValue(new PointFloat3(size));
		sendUpdateNeeded();
	}

	/**
	 * Return the arrow size. The default is (0.2, 0.2, 0.2).
	 *
	 * @return arrow size
	 */
	public final synchronized PointFloat3 getArrowSize() {
		return ((PointFloat3) _arrowSize.getValue());
	}

	/**
	 * Set the arrow size: its length along the second axis of the node plane and its width along
	 * the first. The default is (0.2, 0.2, 0.2).
	 *
	 * @param size arrow size, non-null
	 */
	public final synchronized void setArrowSize(PointFloat3 size) {
		if (size == null) {
			throw new Error("invalid arrow size value, must be non-null");
		}
		if (getArrowSize().equals(size)) return;
		_arrowSize.setValue(new PointFloat3(size));
		sendUpdateNeeded();
	}

	/**
	 * Return whether node borders are drawn. The default is true.
	 *
	 * @return Whether node borders are drawn.
	 */
	public final synchronized boolean getShowBorder() {
		return ((Boolean) _showBorder.getValue()).booleanValue();
	}

	/**
	 * Set whether node borders are drawn. The default is true.
	 *
	 * @param isOn node border drawn
	 */
	public final synchronized void setShowBorder(boolean isOn) {
		if (getShowBorder() == isOn) return;
		_showBorder.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return the style of the nodes without a value in the node style array. The default is
	 * RECTANGLE.
	 *
	 * @return node style
	 */
	public final synchronized NetworkChartNodeStyleEnum getNodeStyle() {
		return (NetworkChartNodeStyleEnum) _nodeStyle.getValue();
	}

	/**
	 * Set the style of the nodes: NONE, GLYPH, RECTANGLE, CIRCLE or TRIANGLE.
	 *
	 * @param style node style
	 */
	public final synchronized void setNodeStyle(NetworkChartNodeStyleEnum style) {
		if (getNodeStyle() == style) return;
		_nodeStyle.setValue(style);
		sendUpdateNeeded();
	}

	/**
	 * Get the node color, or null if the nodes are not filled.
	 *
	 * @return NodeColor
	 */
	public synchronized Color getNodeColor() {
		if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;
		// Color(int) ignores the alpha bits, so the returned color is always opaque.
		return new Color(_nodeColor.getValue().getRGB());
	}

	/**
	 * Set the node color; null leaves the nodes without a node color array unfilled.
	 */
	public synchronized void setNodeColor(Color color) {
		if (color == null) {
			if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_nodeColor.resetValue();
		}
		else {
			if ((_nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_nodeColor.getValue().equals(color)) return;
			_nodeColor.setValue(color);
		}
		sendUpdateNeeded();
	}

	/**
	 * Get the edge color, or null if it is unset.
	 *
	 * @return EdgeColor
	 */
	public synchronized Color getEdgeColor() {
		if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;
		return new Color(_edgeColor.getValue().getRGB());
	}

	/**
	 * Set the edge color; null leaves the line color of the edges to the scene.
	 */
	public synchronized void setEdgeColor(Color color) {
		if (color == null) {
			if (_edgeColor.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_edgeColor.resetValue();
		}
		else {
			if ((_edgeColor.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					_edgeColor.getValue().equals(color)) return;
			_edgeColor.setValue(color);
		}
		sendUpdateNeeded();
	}

	/**
	 * Return whether arrows pointing to the start node of each edge are drawn. The default is false.
	 *
	 * @return whether start arrows are drawn
	 */
	public final synchronized boolean getShowStartArrows() {
		return ((Boolean) _showStartArrows.getValue()).booleanValue();
	}

	/**
	 * Set whether arrows pointing to the start node of each edge are drawn. The default is false.
	 *
	 * @param isOn
	 */
	public final synchronized void setShowStartArrows(boolean isOn) {
		if (getShowStartArrows() == isOn) return;
		_showStartArrows.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return whether arrows pointing to the end node of each edge are drawn. The default is false.
	 *
	 * @return whether end arrows are drawn
	 */
	public final synchronized boolean getShowEndArrows() {
		return ((Boolean) _showEndArrows.getValue()).booleanValue();
	}

	/**
	 * Set whether arrows pointing to the end node of each edge are drawn. The default is false.
	 *
	 * @param isOn
	 */
	public final synchronized void setShowEndArrows(boolean isOn) {
		if (getShowEndArrows() == isOn) return;
		_showEndArrows.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return whether the node keys are added to the network built from nodes, as a String node
	 * data array ahead of the labels. The default is false.
	 *
	 * @return whether the keys are added as node data
	 */
	public final synchronized boolean getAddKeysAsNodeData() {
		return ((Boolean) _addKeysAsNodeData.getValue()).booleanValue();
	}

	/**
	 * Set whether the node keys are added to the network built from nodes as node data.
	 *
	 * @param isOn
	 */
	public final synchronized void setAddKeysAsNodeData(boolean isOn) {
		if (getAddKeysAsNodeData() == isOn) return;
		_addKeysAsNodeData.setValue(new Boolean(isOn));
		sendUpdateNeeded();
	}

	/**
	 * Return where node labels go relative to their node. The default is CENTER.
	 *
	 * @return label position
	 */
	public final synchronized NetworkChartLabelPositionEnum getNodeLabelPosition() {
		return (NetworkChartLabelPositionEnum) _nodeLabelPosition.getValue();
	}

	/**
	 * Set where node labels go relative to their node: CENTER, LEFT, RIGHT, TOP or BOTTOM.
	 *
	 * @param value label position
	 */
	public final synchronized void setNodeLabelPosition(NetworkChartLabelPositionEnum value) {
		if (getNodeLabelPosition() == value) return;
		_nodeLabelPosition.setValue(value);
		sendUpdateNeeded();
	}

	/**
	 * Return whether the label text is scaled so that every label fits its node. The default is
	 * false.
	 *
	 * @return whether text is scaled automatically
	 */
	public final synchronized boolean getAutoScaleText() {
		return ((Boolean) _autoScaleText.getValue()).booleanValue();
	}

	/**
	 * Set whether the label text is scaled so that every label fits its node.
	 *
	 * @param value
	 */
	public final synchronized void setAutoScaleText(boolean value) {
		if (getAutoScaleText() == value) return;
		_autoScaleText.setValue(new Boolean(value));
		sendUpdateNeeded();
	}

	/**
	 * Gets the order in which the View's X, Y, and Z axes relate to the width, height, and depth
	 * of the Network Chart.
	 *
	 * @return axis order
	 */
	public final synchronized AxisOrderEnum getAxisOrder() {
		return (AxisOrderEnum) _axisOrder.getValue();
	}

	/**
	 * Sets the order in which the View's X, Y, and Z axes relate to the width, height, and depth
	 * of the Network Chart.
	 *
	 * @param value axis order
	 */
	public final synchronized void setAxisOrder(AxisOrderEnum value) {
		if (getAxisOrder() == value) return;
		_axisOrder.setValue(value);
		sendUpdateNeeded();
	}

	/**
	 * Return the plane the node shapes and labels lie in. The default is XY.
	 *
	 * @return node plane
	 */
	public final synchronized NetworkChartPlaneEnum getNodePlane() {
		return (NetworkChartPlaneEnum) _nodePlane.getValue();
	}

	/**
	 * Set the plane the node shapes and labels lie in: XY, XZ or YZ.
	 *
	 * @param value node plane
	 */
	public final synchronized void setNodePlane(NetworkChartPlaneEnum value) {
		if (getNodePlane() == value) return;
		_nodePlane.setValue(value);
		sendUpdateNeeded();
	}

	/**
	 * Return the index of the node data array that scales the node size, or null. Its values are
	 * numbers or PointFloat3 scales, mapped by the node scale map when one is connected.
	 */
	public synchronized Integer getNodeScaleIndex() {
		return getIndex(_nodeScaleIndex);
	}

	public synchronized void setNodeScaleIndex(Integer index) {
		setIndex(_nodeScaleIndex, index);
	}

	/**
	 * Return the index of the node data array that gives the node colors, or null.
	 */
	public synchronized Integer getNodeColorIndex() {
		return getIndex(_nodeColorIndex);
	}

	public synchronized void setNodeColorIndex(Integer index) {
		setIndex(_nodeColorIndex, index);
	}

	/**
	 * Return the index of the node data array that gives the node styles, or null. Its values, or
	 * those the node style map makes of them, are NetworkChartNodeStyleEnum values, or glyph
	 * sources, in which case the nodes are glyphs chosen by the node style map.
	 */
	public synchronized Integer getNodeStyleIndex() {
		return getIndex(_nodeStyleIndex);
	}

	public synchronized void setNodeStyleIndex(Integer index) {
		setIndex(_nodeStyleIndex, index);
	}

	/**
	 * Return the index of the node data array that gives the node border colors, or null.
	 */
	public synchronized Integer getBorderColorIndex() {
		return getIndex(_borderColorIndex);
	}

	public synchronized void setBorderColorIndex(Integer index) {
		setIndex(_borderColorIndex, index);
	}

	/**
	 * Return the index of the edge data array that gives the edge colors, or null.
	 */
	public synchronized Integer getEdgeColorIndex() {
		return getIndex(_edgeColorIndex);
	}

	public synchronized void setEdgeColorIndex(Integer index) {
		setIndex(_edgeColorIndex, index);
	}

	/**
	 * Return the index of the byte, short or int edge data array whose nonzero values show the
	 * start arrow of an edge, or null.
	 */
	public synchronized Integer getShowStartArrowsIndex() {
		return getIndex(_showStartArrowsIndex);
	}

	public synchronized void setShowStartArrowsIndex(Integer index) {
		setIndex(_showStartArrowsIndex, index);
	}

	/**
	 * Return the index of the byte, short or int edge data array whose nonzero values show the end
	 * arrow of an edge, or null.
	 */
	public synchronized Integer getShowEndArrowsIndex() {
		return getIndex(_showEndArrowsIndex);
	}

	public synchronized void setShowEndArrowsIndex(Integer index) {
		setIndex(_showEndArrowsIndex, index);
	}

	/**
	 * Return the index of the edge data array that gives the edge line widths, or null.
	 */
	public synchronized Integer getEdgeLineWidthIndex() {
		return getIndex(_edgeLineWidthIndex);
	}

	public synchronized void setEdgeLineWidthIndex(Integer index) {
		setIndex(_edgeLineWidthIndex, index);
	}

	/**
	 * Return the index of the edge data array that gives the edge line patterns, or null.
	 */
	public synchronized Integer getEdgeLinePatternIndex() {
		return getIndex(_edgeLinePatternIndex);
	}

	public synchronized void setEdgeLinePatternIndex(Integer index) {
		setIndex(_edgeLinePatternIndex, index);
	}

	// An unset index attribute reads as null.
	private Integer getIndex(AttributeNumber attribute) {
		if (attribute.getSourceMode() == AttributeSourceModeEnum.UNSET) return null;
		return new Integer(attribute.getValue().intValue());
	}

	// A null index resets the attribute to unset; an unchanged value sends no update.
	private void setIndex(AttributeNumber attribute, Integer index) {
		if (index == null) {
			if (attribute.getSourceMode() == AttributeSourceModeEnum.UNSET) return;
			attribute.resetValue();
		}
		else {
			if ((attribute.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
					attribute.getValue().equals(index)) return;
			attribute.setValue(index);
		}
		sendUpdateNeeded();
	}

	/**
	 * Resets the specified property, or ALL of them, to its default.
	 *
	 * @param propertyEnum the property
	 */
	public synchronized void resetProperty(NetworkChartPropertyEnum propertyEnum) {
		if (!(propertyEnum instanceof NetworkChartPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// The property values from NODE_SCALE_MAP through EDGE_LINE_PATTERN_INDEX must be
		// consecutive and in the order of the array below. A new property needs an entry in its
		// place.
		int firstPropVal = NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue();
		int startPropVal = propertyEnum == NetworkChartPropertyEnum.ALL ? firstPropVal : propertyEnum.getValue();
		int endPropVal = propertyEnum == NetworkChartPropertyEnum.ALL ? NetworkChartPropertyEnum.EDGE_LINE_PATTERN_INDEX.getValue() : propertyEnum.getValue();
		boolean updateNeeded = false;

		// Attributes indexed by property value relative to NODE_SCALE_MAP; the null entries (the
		// two maps and the node color) are reset by the branches below.
		IAttribute[] attributes = new IAttribute[] { null,
			null,
			_axisOrder,
			_addKeysAsNodeData,
			_autoScaleText,
			_nodeLabelPosition,
			_nodePlane,
			_nodeSize,
			_nodeStyle,
			null,
			_edgeColor,
			_arrowSize,
			_showBorder,
			_showStartArrows,
			_showEndArrows,
			_nodeColorIndex,
			_nodeScaleIndex,
			_nodeStyleIndex,
			_borderColorIndex,
			_edgeColorIndex,
			_showStartArrowsIndex,
			_showEndArrowsIndex,
			_edgeLineWidthIndex,
			_edgeLinePatternIndex
		};

		for (int ii = startPropVal; ii <= endPropVal; ii++) {
			if (attributes[ii - firstPropVal] != null) {
				// The source mode is read before the reset, because resetValue changes it. Only a
				// value the user set causes an update.
				updateNeeded = updateNeeded ||
					(attributes[ii - firstPropVal].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attributes[ii - firstPropVal].resetValue();
			}
			else if (ii == NetworkChartPropertyEnum.NODE_SCALE_MAP.getValue()) {
				updateNeeded = true;
				_nodeScaleMap.setSource(null);
			}
			else if (ii == NetworkChartPropertyEnum.NODE_STYLE_MAP.getValue()) {
				updateNeeded = true;
				_nodeStyleMap.setSource(null);
			}
			else if (ii == NetworkChartPropertyEnum.NODE_COLOR.getValue()) {
				// Any node color that is not the initialized default, including one set to null,
				// counts as a change.
				updateNeeded = updateNeeded ||
					(_nodeColor.getLocalSourceMode() != AttributeSourceModeEnum.INITIALIZED);
				setDefaultNodeColor();
			}
		}
		if (updateNeeded) {
			sendUpdateNeeded();
		}
	}

	// The default node color, (128, 128, 255), as an initialized value.
	private void setDefaultNodeColor() {
		_nodeColor.setValue(new Color(0.5f, 0.5f, 1), AttributeSourceModeEnum.INITIALIZED);
	}

	/**
	 * Reads the network from the nodes, or else from the input field, which must have a network
	 * mesh, and the node and edge data arrays the indexes name. Publishes the network as output
	 * field with the axis maps of its extents.
	 */
	public synchronized void simpleUpdate(IField field) throws ComponentException {
		// Everything is cleared before any check that may throw. A failed update then leaves no
		// children, an invalid state and no output field, so drawComponent draws nothing.
		removeAllChildren();
		invalidateState();
		_outputField.setField(null);

		if (_networkNodes != null) {
			// The nodes replace the field passed in by the dispatcher. An empty nodes array yields
			// a field without coordinates, which fails the check below.
			field = buildNetworkField(_networkNodes);
		}
		else {
			// invalidateState keeps _edgePositions. Without this reset, positions from an earlier
			// network built from nodes would apply to the edges of the input field.
			_edgePositions = null;
		}
		if (field == null) {
			return;
		}

		FieldAdapter fieldAdapter = new FieldAdapter(field);
		MeshAdapter mesh = new MeshAdapter();
		fieldAdapter.getMesh(mesh);
		if (mesh.getInterface() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
			                             "Input field does not have a mesh");
		}
		if (mesh.getType() != MeshTypeEnum.NETWORK) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
			                             "Input field must have a network mesh");
		}
		DataArrayAdapter coordinates = new DataArrayAdapter();
		mesh.getCoordinates(coordinates);
		if (coordinates.getInterface() == null || coordinates.getNumValues() == 0) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
			                             "Input field must have coordinates");
		}
		_fieldCoords = new ArrayPointFloat3(coordinates.getValues());
		_fieldNullMask = coordinates.getNullMask();
		int numNodes = _fieldCoords.getNumValues();

		// The cells of the line cell set are the edges, one pair of node indices each.
		LineCellSetAdapter cellSet = new LineCellSetAdapter();
		mesh.getCellSet(0, cellSet);
		int numEdges = cellSet.getNumCells();
		ArrayInt connectivity = cellSet.getNodeConnectivityList();
		_edgeStart = new int[numEdges];
		_edgeEnd = new int[numEdges];
		for (int e = 0; e < numEdges; e++) {
			_edgeStart[e] = connectivity.getValue(2 * e);
			_edgeEnd[e] = connectivity.getValue(2 * e + 1);
			// Every edge must name two existing nodes. This is the only range check before the
			// coordinates are indexed by these values during drawing.
			if (_edgeStart[e] < 0 || _edgeStart[e] >= numNodes || _edgeEnd[e] < 0 || _edgeEnd[e] >= numNodes) {
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE,
				                             "edge " + e + " joins a node that is not in the field");
			}
		}

		// the labels are the first String node data array tagged SIMPLE_TEXT
		for (int i = 0; i < fieldAdapter.getNumNodeData() && _labels == null; i++) {
			DataArrayAdapter da = new DataArrayAdapter();
			fieldAdapter.getNodeData(i, da);
			// _labels is null here because of invalidateState, so the loop stops at the first
			// matching array. An array with the wrong count or type is passed over without an
			// error.
			if (da.getTag() == DataTagEnum.SIMPLE_TEXT && da.getDataClass() == String.class && da.getNumValues() == numNodes) {
				_labels = new ArrayString(da.getValues());
				_labelsNullMask = da.getNullMask();
			}
		}

		setupNodeDataArrays(numNodes, fieldAdapter);
		setupEdgeDataArrays(numEdges, cellSet);

		_outputField.setField(field);
		updateAxisMaps();

		// The children are added only after every step above has succeeded, with labels last in
		// the child order.
		_isValid = true;
		addChild(_nodes);
		addChild(_nodeBorders);
		addChild(_edges);
		addChild(_nodeLabels);
	}

	/**
	 * Builds a network field from the nodes: their positions are the coordinates, null where a node
	 * has none, and their edges, each taken once, are the cells. The node keys, when added, and the
	 * node labels are String node data arrays, the labels tagged SIMPLE_TEXT.
	 */
	private IField buildNetworkField(INetworkNode[] nodes) {
		int numNodes = nodes.length;
		Hashtable indices = new Hashtable();
		ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(numNodes));
		NullMask coordsNullMask = null;
		String[] keys = new String[numNodes];
		String[] labels = new String[numNodes];
		NullMask labelsNullMask = new NullMask(numNodes);
		boolean hasLabels = false;
		for (int i = 0; i < numNodes; i++) {
			// With duplicate keys the last node wins, so an edge naming that key joins the last of
			// them. A node without key is found only by itself.
			indices.put(nodeKey(nodes[i]), new Integer(i));
			PointFloat3 position = nodes[i].getPosition();
			// A node without position gets a zero placeholder and a null in the coordinate mask.
			// It is then skipped by drawing, by edges and by the axis maps.
			if (position == null) {
				if (coordsNullMask == null) coordsNullMask = new NullMask(numNodes);
				coordsNullMask.setNull(i, true);
				position = new PointFloat3();
			}
			coords.setValue(i, new PointFloat3(position));
			// A node without key appears as its own string form in the key array.
			keys[i] = String.valueOf(nodeKey(nodes[i]));
			labels[i] = nodes[i].getLabel();
			hasLabels = hasLabels || labels[i] != null;
			labelsNullMask.setNull(i, labels[i] == null);
		}

		// each edge is listed by both its nodes: it is taken once, known by its key or itself
		Hashtable seen = new Hashtable();
		Vector pairs = new Vector();
		Vector positions = new Vector();
		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < nodes[i].getNumEdges(); j++) {
				INetworkEdge edge = nodes[i].getEdge(j);
				// Each edge is listed by both of its nodes, so it is taken once. It is identified
				// by its edge key or, without one, by the edge object itself. Two different edge
				// objects without keys are two edges.
				Object edgeKey = (edge.getEdgeKey() == null) ? edge : edge.getEdgeKey();
				if (seen.containsKey(edgeKey)) continue;
				seen.put(edgeKey, edge);
				// A start or end key given on the edge takes precedence over the key of the start
				// or end node object.
				Object startKey = (edge.getStartNodeKey() != null || edge.getStartNode() == null) ? edge.getStartNodeKey() : nodeKey(edge.getStartNode());
				Object endKey = (edge.getEndNodeKey() != null || edge.getEndNode() == null) ? edge.getEndNodeKey() : nodeKey(edge.getEndNode());
				Integer start = (startKey == null) ? null : (Integer) indices.get(startKey);
				Integer end = (endKey == null) ? null : (Integer) indices.get(endKey);
				if (start == null || end == null) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE,
					                             "edge " + edgeKey + " joins a node that is not in the network");
				}
				pairs.addElement(start);
				pairs.addElement(end);
				// positions other than a pair are ignored
				ArrayPointFloat3 edgePositions = edge.getPositions();
				// A null is added for every edge so that positions stay aligned with the edge
				// index.
				positions.addElement((edgePositions != null && edgePositions.getNumValues() == 2) ? edgePositions : null);
			}
		}
		int[] connectivity = new int[pairs.size()];
		for (int i = 0; i < connectivity.length; i++) {
			connectivity[i] = ((Integer) pairs.elementAt(i)).intValue();
		}
		_edgePositions = new ArrayPointFloat3[positions.size()];
		positions.copyInto(_edgePositions);

		DataArray coordsArray = new DataArray(coords);
		if (coordsNullMask != null) coordsArray.setNullMask(coordsNullMask);
		NetworkMesh mesh = new NetworkMesh(coordsArray);
		// Two node indices per cell, so connectivity holds 2 * numEdges values.
		mesh.setCellSet(new LineCellSet(new ArrayInt(connectivity, new Dimensions(2, connectivity.length / 2))));
		FieldBase field = new FieldBase(mesh);
		// The keys are added before the labels. When they are present, they are node data array 0
		// and the labels move to index 1, which matters for the node data indexes set on the
		// chart.
		if (getAddKeysAsNodeData()) {
			field.addArrayAsNodeData(new ArrayString(keys));
		}
		// No label array is added when no node has a label. Empty labels are still added and are
		// then skipped when drawn.
		if (hasLabels) {
			DataArray labelArray = field.addArrayAsNodeData(new ArrayString(labels));
			labelArray.setNullMask(labelsNullMask);
			labelArray.setTag(DataTagEnum.SIMPLE_TEXT);
		}
		return field;
	}

	// The key that identifies a node: its node key, or the node itself when it has none.
	private static Object nodeKey(INetworkNode node) {
		Object key = node.getNodeKey();
		return (key == null) ? node : key;
	}

	// Returns the node data array the index names, checked against the number of nodes, or null
	// when the index is unset.
	private DataArrayAdapter getNodeData(Integer index, String name, int numNodes, FieldAdapter fieldAdapter) {
		if (index == null) return null;
		if (index.intValue() < 0 || index.intValue() >= fieldAdapter.getNumNodeData())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid " + name + " specified");
		DataArrayAdapter adapter = new DataArrayAdapter();
		fieldAdapter.getNodeData(index.intValue(), adapter);
		// Every node data array used by index must have exactly one value per node. Otherwise
		// E_INVALID_NODE_DATA_ARRAY is raised.
		if (adapter.getNumValues() != numNodes)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in the array of " + name + " does not match the number of nodes");
		return adapter;
	}

	// Returns the edge data array the index names, checked against the number of edges, or null
	// when the index is unset.
	private DataArrayAdapter getEdgeData(Integer index, String name, int numEdges, CellSetAdapter cellSet) {
		if (index == null) return null;
		if (index.intValue() < 0 || index.intValue() >= cellSet.getNumCellData())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_INDEX, "Invalid " + name + " specified");
		DataArrayAdapter adapter = new DataArrayAdapter();
		cellSet.getCellData(index.intValue(), adapter);
		if (adapter.getNumValues() != numEdges)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY, "the number of values in the array of " + name + " does not match the number of edges");
		return adapter;
	}

	private void setupNodeDataArrays(int numNodes, FieldAdapter fieldAdapter) {
		DataArrayAdapter data = getNodeData(getNodeScaleIndex(), "nodeScaleIndex", numNodes, fieldAdapter);
		if (data != null) {
			_nodeScaleArray = data.getValues();
			_nodeScaleNullMask = data.getNullMask();
			// A connected map whose data map is null leaves the values unmapped. Any failure of
			// the map, whatever its kind, is reported as E_SCALE_MAP_FAILED.
			if (_nodeScaleMap.isConnected() && _nodeScaleMap.getSource().getDataMap() != null) {
				try {
					IDataMap.Result result = _nodeScaleMap.getSource().getDataMap().mapValues(_nodeScaleArray, _nodeScaleNullMask);
					_nodeScaleArray = result.getArray();
					_nodeScaleNullMask = result.getNullMask();
				}
				catch (Throwable e) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using nodeScaleMap");
				}
			}
		}

		// No mapping for colors, the values are used as they are
		data = getNodeData(getNodeColorIndex(), "nodeColorIndex", numNodes, fieldAdapter);
		if (data != null) {
			_nodeColorArray = data.getValues();
			_nodeColorNullMask = data.getNullMask();
		}
		data = getNodeData(getBorderColorIndex(), "borderColorIndex", numNodes, fieldAdapter);
		if (data != null) {
			_borderColorArray = data.getValues();
			_borderColorNullMask = data.getNullMask();
		}

		data = getNodeData(getNodeStyleIndex(), "nodeStyleIndex", numNodes, fieldAdapter);
		if (data != null) {
			_nodeStyleArray = data.getValues();
			_nodeStyleNullMask = data.getNullMask();
			if (_nodeStyleMap.isConnected() && _nodeStyleMap.getSource().getDataMap() != null) {
				// Mapped node styles replace the values; mapped glyph sources leave the values to
				// the glyph map of the nodes.
				try {
					IDataMap.Result result = _nodeStyleMap.getSource().getDataMap().mapValues(_nodeStyleArray, _nodeStyleNullMask);
					// When the map gives glyph sources, the unmapped values are kept. The same map
					// is later set as the glyph map of the nodes, so the mapping happens there.
					_styleValuesAreShapes = checkStyleArrayType(result.getArray(), result.getNullMask());
					if (_styleValuesAreShapes) {
						_nodeStyleArray = result.getArray();
						_nodeStyleNullMask = result.getNullMask();
					}
				}
				catch (Throwable e) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_GLYPH_MAP_FAILED, "failed to map values using nodeStyleMap");
				}
			}
			else {
				_styleValuesAreShapes = checkStyleArrayType(_nodeStyleArray, _nodeStyleNullMask);
			}
		}
	}

	// True if the non-null values are NetworkChartNodeStyleEnum values, false if they are glyph
	// sources; a mix or any other value is an error.
	private boolean checkStyleArrayType(Array array, NullMask nullMask) {
		Class arrayType = null;
		for (int i = 0; i < array.getNumValues(); i++) {
			// Null entries are ignored, so a mix of nulls with one value type is accepted.
			if (nullMask != null && nullMask.getNull(i)) continue;
			Object value = java.lang.reflect.Array.get(array.getNativeArray(), i);
			Class valueType;
			if (value instanceof NetworkChartNodeStyleEnum)
				valueType = NetworkChartNodeStyleEnum.class;
			else if (value instanceof IFieldSource)
				valueType = IFieldSource.class;
			else
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid nodeStyle array, values must be of type NetworkChartNodeStyleEnum or IFieldSource");
			if (arrayType == null)
				arrayType = valueType;
			else if (arrayType != valueType)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid nodeStyle array, values must all be NetworkChartNodeStyleEnum or IFieldSource but not both");
		}
		// An array whose values are all null counts as shapes, so every node falls back to the
		// chart node style.
		return arrayType != IFieldSource.class;
	}

	private void setupEdgeDataArrays(int numEdges, CellSetAdapter cellSet) {
		DataArrayAdapter data = getEdgeData(getEdgeColorIndex(), "edgeColorIndex", numEdges, cellSet);
		if (data != null) {
			_edgeColorArray = data.getValues();
			_edgeColorNullMask = data.getNullMask();
		}
		data = getEdgeData(getEdgeLineWidthIndex(), "edgeLineWidthIndex", numEdges, cellSet);
		if (data != null) {
			_edgeLineWidthArray = data.getValues();
			_edgeLineWidthNullMask = data.getNullMask();
		}
		data = getEdgeData(getEdgeLinePatternIndex(), "edgeLinePatternIndex", numEdges, cellSet);
		if (data != null) {
			_edgeLinePatternArray = data.getValues();
			_edgeLinePatternNullMask = data.getNullMask();
		}
		data = getEdgeData(getShowStartArrowsIndex(), "showStartArrowsIndex", numEdges, cellSet);
		if (data != null) {
			checkFlagArrayType(data, "showStartArrows");
			// The type is checked first, so only byte, short or int values reach the short flag
			// array.
			_showStartArrowsArray = new ArrayShort(data.getValues());
			_showStartArrowsNullMask = data.getNullMask();
		}
		data = getEdgeData(getShowEndArrowsIndex(), "showEndArrowsIndex", numEdges, cellSet);
		if (data != null) {
			checkFlagArrayType(data, "showEndArrows");
			_showEndArrowsArray = new ArrayShort(data.getValues());
			_showEndArrowsNullMask = data.getNullMask();
		}
	}

	private void checkFlagArrayType(DataArrayAdapter data, String name) {
		Class dataClass = data.getDataClass();
		if (dataClass != Byte.TYPE && dataClass != Short.TYPE && dataClass != Integer.TYPE)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE_DATA_ARRAY,
			                             "the values in the " + name + " array must be of byte, short or integer type");
	}

	/**
	 * Sets the axis maps to the extents of the nodes, each widened by half its size; a flat axis
	 * spans one unit around its value.
	 */
	private void updateAxisMaps() {
		PointFloat3 lowerBound = null;
		PointFloat3 upperBound = null;
		for (int i = 0; i < _fieldCoords.getNumValues(); i++) {
			if (_fieldNullMask != null && _fieldNullMask.getNull(i)) continue;
			PointFloat3 halfSize = getScaledNodeSize(i);
			// A node without size adds only its position. Example: nodes at x = 0 and x = 10 with
			// size 2 give the range -1 to 11.
			halfSize = (halfSize == null) ? new PointFloat3() : halfSize.divide(2.0f);
			PointFloat3 coordMin = PointFloat3.subtract(_fieldCoords.getValue(i), halfSize);
			PointFloat3 coordMax = PointFloat3.add(_fieldCoords.getValue(i), halfSize);
			if (lowerBound == null) {
				lowerBound = coordMin;
				upperBound = coordMax;
				continue;
			}
			for (int axis = 0; axis < 3; axis++) {
				lowerBound.setValue(axis, Math.min(lowerBound.getValue(axis), coordMin.getValue(axis)));
				upperBound.setValue(axis, Math.max(upperBound.getValue(axis), coordMax.getValue(axis)));
			}
		}
		// With no positioned nodes, every axis spans -0.5 to 0.5 around zero.
		if (lowerBound == null) {
			lowerBound = new PointFloat3();
			upperBound = new PointFloat3();
		}

		ArrayDouble[] axisArrays = new ArrayDouble[3];
		for (int axis = 0; axis < 3; axis++) {
			// A range of zero width (for example, every node at z = 0 with zero depth) is widened
			// to one unit around its value.
			if (Common.isEqual(lowerBound.getValue(axis), upperBound.getValue(axis))) {
				lowerBound.setValue(axis, lowerBound.getValue(axis) - 0.5f);
				upperBound.setValue(axis, upperBound.getValue(axis) + 0.5f);
			}
			axisArrays[axis] = new ArrayDouble(new Dimensions(2));
			axisArrays[axis].setValue(0, lowerBound.getValue(axis));
			axisArrays[axis].setValue(1, upperBound.getValue(axis));
		}
		_outputXAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[0], axisArrays[0]));
		_outputYAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[1], axisArrays[1]));
		_outputZAxisMap.setAxisMap(new LinearAxisMapImpl(axisArrays[2], axisArrays[2]));
	}

	private void invalidateState() {
		_isValid = false;
		// A null scale transform makes the next drawComponent rebuild all geometry.
		_scaleTransform = null;
		_fieldCoords = null;
		_fieldNullMask = null;
		_edgeStart = null;
		_edgeEnd = null;
		_labels = null;
		_labelsNullMask = null;
		_rescaledCoords = null;
		_nodeScaleArray = null;
		_nodeScaleNullMask = null;
		_nodeColorArray = null;
		_nodeColorNullMask = null;
		_borderColorArray = null;
		_borderColorNullMask = null;
		_nodeStyleArray = null;
		_nodeStyleNullMask = null;
		_edgeColorArray = null;
		_edgeColorNullMask = null;
		_edgeLineWidthArray = null;
		_edgeLineWidthNullMask = null;
		_edgeLinePatternArray = null;
		_edgeLinePatternNullMask = null;
		_showStartArrowsArray = null;
		_showStartArrowsNullMask = null;
		_showEndArrowsArray = null;
		_showEndArrowsNullMask = null;
	}

	/**
	 * Draws the network chart. The geometry is rebuilt when the network or the scale of the
	 * inherited matrix changed, or, with auto scaled text, any part of that matrix.
	 *
	 * @param context The context in which this component is rendered
	 */
	public synchronized void drawComponent(Context context) {
		if (!_isValid) {
			return;
		}

		// Node shapes are drawn with every axis scaled to the smaller scale of the node plane, so
		// they keep their proportions; the positions are scaled back by the inverse.
		Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
		// The translation is cleared so that a move of the chart alone never counts as a change of
		// scale in the rebuild test.
		matrix.setValue(0, 3, 0);
		matrix.setValue(1, 3, 0);
		matrix.setValue(2, 3, 0);
		double xScale = matrix.getXScale();
		double yScale = matrix.getYScale();
		double zScale = matrix.getZScale();
		double minScale;
		if (getNodePlane() == NetworkChartPlaneEnum.XY) {
			minScale = Math.min(xScale, yScale);
		}
		else if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
			minScale = Math.min(yScale, zScale);
		}
		else {
			minScale = Math.min(xScale, zScale);
		}
		// Example for plane XY with scales (2, 4, 1): minScale is 2 and this transform is (1, 0.5,
		// 2). Under the inherited matrix a node shape then scales by (2, 2, 2), so a square stays
		// square.
		Matrix4x4 scaleTransform = Matrix4x4.createScale(minScale / xScale, minScale / yScale, minScale / zScale);

		// The text mode set on the chart, else billboard text for a 2D camera and 3D text otherwise.
		TextModeEnum textMode = getTextAttributes().getTextMode();
		if (textMode == null) {
			boolean camera3D = context.getCamera() != null && context.getCamera().getType() != CameraTypeEnum.TWO_D;
			textMode = camera3D ? TextModeEnum.THREE_D : TextModeEnum.BILLBOARD;
		}
		// The geometry is kept when the node-plane scale is unchanged. With auto scaled text it is
		// also rebuilt when any part of the matrix changed, because label fitting depends on the
		// whole matrix. _fullMatrix is set together with _scaleTransform, so it is never null when
		// the first test passes. Any setter sends an update, and simpleUpdate clears
		// _scaleTransform, so a changed property always reaches the rebuild.
		if ((_scaleTransform != null) && _scaleTransform.epsilonEquals(scaleTransform, 1e-08) &&
				!(getAutoScaleText() && !_fullMatrix.epsilonEquals(matrix, 1e-08))) {
			return;
		}

		// Computed before any node size is read: getScaledNodeSize reorders the size with this
		// transform.
		_axisTransform = getAxisTransform();
		// The inverse of the scale transform, with the axis reordering applied. With scales (2, 4,
		// 1) it is (1, 2, 0.5), so a position (3, 3, 3) becomes (3, 6, 1.5). The scale matrix
		// takes it back to (3, 3, 3), and it ends where the inherited matrix alone would put it.
		_postScaleTransform = Matrix4x4.createScale(xScale / minScale, yScale / minScale, zScale / minScale);
		if (_axisTransform != null) {
			_postScaleTransform = _postScaleTransform.multiply(_axisTransform);
		}
		int numNodes = _fieldCoords.getNumValues();
		_rescaledCoords = new ArrayPointFloat3(new Dimensions(numNodes));
		for (int i = 0; i < numNodes; i++) {
			PointFloat3 p = new PointFloat3();
			_postScaleTransform.transform(_fieldCoords.getValue(i), p);
			_rescaledCoords.setValue(i, p);
		}
		_scaleTransform = scaleTransform;
		_fullMatrix = matrix;
		_scaleMatrix.setValue(_scaleTransform);
		// Must run before any shape, edge or label is built, because all of them read _planeAxes.
		setNodePlaneAxes();

		// The node builder fills the shapes, the border builder draws their outlines.
		Color nodeColor = getNodeColor();
		ShapeBuilder nodeBuilder = new ShapeBuilder();
		nodeBuilder.setCreateBorder(false);
		// Without a node color and without a node color array, no surface is built and the nodes
		// are unfilled.
		nodeBuilder.setCreateSurface(nodeColor != null || _nodeColorArray != null);
		ShapeBuilder borderBuilder = new ShapeBuilder();
		borderBuilder.setCreateBorder(getShowBorder());
		borderBuilder.setCreateSurface(false);
		ShapeBuilder labelBuilder = new ShapeBuilder();
		ShapeBuilder edgeBuilder = new ShapeBuilder();

		// 0 means no scale found yet. The smallest scale over all labels is kept, so every label
		// uses the one scale that fits all nodes.
		double labelScale = 0;
		if (getAutoScaleText()) {
			// Text is measured under the same scale as the labels. The font attributes are saved
			// because measuring changes them on the shared context.
			context.pushMatrix(_scaleTransform);
			context.saveFontAttributes();
		}
		// The finally block restores the context even when measuring a label throws.
		try {
			for (int i = 0; i < numNodes; i++) {
				if (_fieldNullMask != null && _fieldNullMask.getNull(i)) continue;
				buildNode(i, nodeBuilder, borderBuilder);
				String label = getLabel(i);
				if (label == null) continue;
				labelBuilder.setObjectId(i);
				labelBuilder.setCurrentTextFormattedString(true, label);
				labelBuilder.generateText(getLabelPosition(i));
				if (getAutoScaleText() && getScaledNodeSize(i) != null) {
					double scale = getTextScaleForLabel(context, textMode, getScaledNodeSize(i), label);
					labelScale = (labelScale == 0) ? scale : Math.min(labelScale, scale);
				}
			}
		}
		finally {
			if (getAutoScaleText()) {
				context.restoreFontAttributes();
				context.popMatrix();
			}
		}
		for (int e = 0; e < _edgeStart.length; e++) {
			buildEdge(e, edgeBuilder);
		}

		// Uniform colors go on the scene nodes; per node and per edge colors are in the geometry.
		if (nodeColor != null) {
			_nodes.getSurfaceAttributes().setSurfaceColor(nodeColor);
			_nodes.getPointAttributes().setPointColor(nodeColor);
		}
		// Each glyph already carries its node size as its glyph scale, so the glyph size stays at
		// one.
		_nodes.getGlyphAttributes().setGlyphSize(new PointFloat3(1, 1, 1));
		// Glyph values are still the raw style values, and the node style map turns them into
		// glyphs.
		if ((_nodeStyleArray != null) && !_styleValuesAreShapes) {
			_nodes.getGlyphAttributes().setGlyphMap(_nodeStyleMap.getSource());
		}
		Color edgeColor = getEdgeColor();
		if (edgeColor != null) {
			_edges.getLineAttributes().setLineColor(edgeColor);
		}
		else {
			// Without an edge color, the line color is reset so that a color from an earlier draw
			// does not stay on the edges.
			_edges.getLineAttributes().resetProperty(LineAttributesPropertyEnum.LINE_COLOR);
		}
		// Only a positive label scale is applied. Otherwise the text keeps its own scale.
		setTextAttributes(textMode, labelScale);

		_nodes.setField(nodeBuilder.getField());
		_nodeBorders.setField(borderBuilder.getField());
		_nodeLabels.setField(labelBuilder.getField());
		_edges.setField(edgeBuilder.getField());
	}

	// The style of a node: its value in the node style array, GLYPH when those values are glyphs,
	// or the node style.
	private NetworkChartNodeStyleEnum getNodeStyle(int node) {
		if (_nodeStyleArray == null) {
			return getNodeStyle();
		}
		if (!_styleValuesAreShapes) {
			return NetworkChartNodeStyleEnum.GLYPH;
		}
		if (_nodeStyleNullMask != null && _nodeStyleNullMask.getNull(node)) {
			return getNodeStyle();
		}
		return (NetworkChartNodeStyleEnum) java.lang.reflect.Array.get(_nodeStyleArray.getNativeArray(), node);
	}

	/**
	 * Builds the shape of a node and its border, centred on the node. A node without size (a null
	 * scale) or of style NONE has no shape.
	 */
	private void buildNode(int node, ShapeBuilder nodeBuilder, ShapeBuilder borderBuilder) {
		NetworkChartNodeStyleEnum style = getNodeStyle(node);
		PointFloat3 size = getScaledNodeSize(node);
		if (size == null || style == NetworkChartNodeStyleEnum.NONE) {
			return;
		}
		nodeBuilder.setObjectId(node);
		// The node color is set before the glyph branch, so it also colors glyph nodes.
		setCurrentValue(nodeBuilder, node, _nodeColorArray, _nodeColorNullMask, 0);

		if (style == NetworkChartNodeStyleEnum.GLYPH) {
			// Glyph nodes are placed as points scaled by the node size, without turning into the
			// node plane.
			nodeBuilder.setCurrentGlyphScale(true, size);
			if (_nodeStyleArray != null && !_styleValuesAreShapes) {
				setCurrentValue(nodeBuilder, node, _nodeStyleArray, _nodeStyleNullMask, 3);
			}
			nodeBuilder.generatePoint(_rescaledCoords.getValue(node));
			return;
		}

		// The shapes are built in the XZ plane and turned into the node plane.
		double[] angles = new double[3];
		// The shapes are built in XZ and turned by quarter turns into the node plane. XZ needs no
		// turn.
		if (getNodePlane() == NetworkChartPlaneEnum.XY) {
			angles[0] = -1.570796326794895;
		}
		else if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
			angles[0] = -1.570796326794895;
			angles[1] = -1.570796326794895;
		}
		Matrix4x4 transform = Matrix4x4.createTranslation(_rescaledCoords.getValue(node));
		transform.multiply(Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]));
		nodeBuilder.setTransform(transform);
		borderBuilder.setObjectId(node);
		borderBuilder.setTransform(transform);
		setCurrentValue(borderBuilder, node, _borderColorArray, _borderColorNullMask, 0);

		// The first plane axis gives the width and the second the height of the shape. For YZ the
		// first axis is Z. The shapes here must match the outlines that getEdgeEndPoint
		// intersects.
		float halfMajor = size.getValue(_planeAxes[0]) / 2;
		float halfMinor = size.getValue(_planeAxes[1]) / 2;
		ShapeBuilder[] builders = { nodeBuilder, borderBuilder };
		for (int b = 0; b < builders.length; b++) {
			if (style == NetworkChartNodeStyleEnum.CIRCLE) {
				builders[b].generateEllipse(0, 0, 0, halfMajor, halfMinor);
			}
			else if (style == NetworkChartNodeStyleEnum.TRIANGLE) {
				builders[b].generateTriangleXZ(-halfMajor, -halfMinor, halfMajor, -halfMinor, 0.0f, halfMinor, 0.0f);
			}
			else {
				builders[b].generateRectangleXZ(-halfMajor, -halfMinor, halfMajor, halfMinor, 0.0f);
			}
			// The builders are shared by all nodes, and glyph nodes are placed by coordinate
			// without a transform. Resetting here keeps one node's translation and rotation off
			// the next node.
			builders[b].setTransform(Matrix4x4.createIdentity());
		}
	}

	/**
	 * Builds an edge from the border of its start node to the border of its end node, or between
	 * the positions given for it, with the arrow heads it shows.
	 */
	private void buildEdge(int edge, ShapeBuilder builder) {
		int start = _edgeStart[edge];
		int end = _edgeEnd[edge];
		// An edge touching a node without a position is not drawn.
		if (_fieldNullMask != null && (_fieldNullMask.getNull(start) || _fieldNullMask.getNull(end))) {
			return;
		}
		PointFloat3 first;
		PointFloat3 last;
		// Positions given for an edge are used as they are, ignoring node shapes. _edgePositions
		// is only set for a network built from nodes, and its entries follow the edge order.
		if (_edgePositions != null && _edgePositions[edge] != null) {
			first = new PointFloat3();
			last = new PointFloat3();
			_postScaleTransform.transform(_edgePositions[edge].getValue(0), first);
			_postScaleTransform.transform(_edgePositions[edge].getValue(1), last);
		}
		else {
			first = getEdgeEndPoint(start, _rescaledCoords.getValue(end));
			last = getEdgeEndPoint(end, _rescaledCoords.getValue(start));
		}

		builder.setObjectId(edge);
		setCurrentValue(builder, edge, _edgeColorArray, _edgeColorNullMask, 0);
		setCurrentValue(builder, edge, _edgeLineWidthArray, _edgeLineWidthNullMask, 1);
		setCurrentValue(builder, edge, _edgeLinePatternArray, _edgeLinePatternNullMask, 2);
		builder.generateLine(first, last);
		// A start arrow has its tip at the start end, so the two points are passed in the opposite
		// order from the end arrow.
		if (showArrow(edge, _showStartArrowsArray, _showStartArrowsNullMask, getShowStartArrows())) {
			builder.generateLineStrip(buildArrow(last, first));
		}
		if (showArrow(edge, _showEndArrowsArray, _showEndArrowsNullMask, getShowEndArrows())) {
			builder.generateLineStrip(buildArrow(first, last));
		}
	}

	// The arrow head at tip, pointing away from from: barb, tip, barb.
	private ArrayPointFloat3 buildArrow(PointFloat3 from, PointFloat3 tip) {
		// The shaft runs from the tip back toward the other end. The barb is the shaft turned a
		// quarter turn in the node plane: (u, v) becomes (v, -u).
		PointFloat3 shaft = PointFloat3.subtract(from, tip);
		PointFloat3 barb = new PointFloat3();
		barb.setValue(_planeAxes[0], shaft.getValue(_planeAxes[1]));
		barb.setValue(_planeAxes[1], -shaft.getValue(_planeAxes[0]));
		// An edge of zero length leaves both vectors zero, so the arrow collapses onto its tip
		// rather than normalizing a zero vector.
		if (!shaft.isZero()) shaft.normalize();
		if (!barb.isZero()) barb.normalize();
		// Arrow length is the arrow size along the second plane axis, and arrow width is the size
		// along the first. Example in XY with the default size: tip (0, 0) and other end (0, -4)
		// give barbs at (-0.1, -0.2) and (0.1, -0.2).
		shaft.multiply(getArrowSize().getValue(_planeAxes[1]));
		barb.multiply(getArrowSize().getValue(_planeAxes[0]) / 2);

		ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(0));
		verts.pushBack(PointFloat3.add(tip, shaft).add(barb));
		verts.pushBack(new PointFloat3(tip));
		verts.pushBack(PointFloat3.add(tip, shaft).subtract(barb));
		return verts;
	}

	private boolean showArrow(int edge, ArrayShort flags, NullMask flagsNullMask, boolean showAll) {
		if (flags == null) {
			return showAll;
		}
		// A per-edge flag array replaces the chart-wide flag. A null entry hides the arrow even
		// when the chart-wide flag is on.
		if (flagsNullMask != null && flagsNullMask.getNull(edge)) {
			return false;
		}
		return flags.getValue(edge) != (short) 0;
	}

	/**
	 * The point where the line from the node towards the given point leaves the node shape, in the
	 * node plane; the node centre for a node without shape, and the given point when it lies inside
	 * the node.
	 */
	private PointFloat3 getEdgeEndPoint(int node, PointFloat3 toward) {
		PointFloat3 center = _rescaledCoords.getValue(node);
		NetworkChartNodeStyleEnum style = getNodeStyle(node);
		PointFloat3 size = getScaledNodeSize(node);
		if (size == null || style == NetworkChartNodeStyleEnum.NONE) {
			return new PointFloat3(center);
		}
		double halfU = size.getValue(_planeAxes[0]) / 2;
		double halfV = size.getValue(_planeAxes[1]) / 2;
		double du = toward.getValue(_planeAxes[0]) - center.getValue(_planeAxes[0]);
		double dv = toward.getValue(_planeAxes[1]) - center.getValue(_planeAxes[1]);
		// A zero-sized shape, or a point at the centre (which includes an edge from a node to
		// itself), has no direction. The edge then ends at the centre.
		if (Common.isZero(halfU) || Common.isZero(halfV) || (Common.isZero(du) && Common.isZero(dv))) {
			return new PointFloat3(center);
		}

		// t is the fraction of the way from the node centre toward the given point at which the
		// line leaves the shape.
		double t;
		if (style == NetworkChartNodeStyleEnum.CIRCLE) {
			// Solves (t*du/halfU)^2 + (t*dv/halfV)^2 = 1. Example: half sizes 1 and 1, direction
			// (3, 4), gives t = 1/5, which is the point (0.6, 0.8) from the centre.
			t = 1 / Math.sqrt((du / halfU) * (du / halfU) + (dv / halfV) * (dv / halfV));
		}
		else if (style == NetworkChartNodeStyleEnum.TRIANGLE) {
			// the nearest crossing of the ray with the sides (-u,-v) (u,-v) (0,v)
			double[] cu = { -halfU, halfU, 0 };
			double[] cv = { -halfV, -halfV, halfV };
			t = Double.MAX_VALUE;
			for (int i = 0; i < 3; i++) {
				// Side i runs from corner i to corner i+1, with the corners as built by
				// generateTriangleXZ. Cramer's rule gives ti along the ray and si along the side.
				double su = cu[(i + 1) % 3] - cu[i];
				double sv = cv[(i + 1) % 3] - cv[i];
				double denominator = du * sv - dv * su;
				if (Common.isZero(denominator)) continue;
				double ti = (cu[i] * sv - cv[i] * su) / denominator;
				double si = (cu[i] * dv - cv[i] * du) / denominator;
				// Only crossings ahead of the centre (ti > 0) that lie on the side itself (0 <= si
				// <= 1) count. If there is none, t stays at MAX_VALUE and the clamp below takes
				// over.
				if (ti > 0 && si >= 0 && si <= 1) t = Math.min(t, ti);
			}
		}
		else {
			// rectangles and glyphs
			t = Math.min(Common.isZero(du) ? Double.MAX_VALUE : halfU / Math.abs(du),
			             Common.isZero(dv) ? Double.MAX_VALUE : halfV / Math.abs(dv));
		}
		// For rectangles and glyphs, t is the nearer of the two side crossings. Example: half
		// sizes 1 and 0.5, direction (4, 1): min(0.25, 0.5) = 0.25, so the end point is at offset
		// (1, 0.25). A point inside the node gives t > 1, which is clamped so the edge ends at
		// that point.
		t = Math.min(t, 1.0);
		PointFloat3 offset = PointFloat3.subtract(toward, center);
		// The whole 3D offset is scaled, so any offset out of the node plane shrinks with t as
		// well.
		return PointFloat3.add(center, offset.multiply((float) t));
	}

	// Sets the builder's current color (0), line width (1), line pattern (2) or glyph (3) to the
	// value of the element in the array; a null array leaves the builder unchanged.
	private void setCurrentValue(ShapeBuilder builder, int element, Array values, NullMask nullMask, int what) {
		if (values == null) {
			return;
		}
		ArrayInt index = new ArrayInt(new Dimensions(1));
		index.setValue(0, element);
		Array value = values.getValuesAtIndices(index);
		NullMask nulls = (nullMask == null) ? null : nullMask.getNullMaskAtIndices(index);
		if (what == 0) {
			builder.setCurrentColor(true, value, nulls);
		}
		else if (what == 1) {
			builder.setCurrentLineWidth(true, value, nulls);
		}
		else if (what == 2) {
			builder.setCurrentLinePattern(true, value, nulls);
		}
		else {
			builder.setCurrentGlyph(true, value, nulls);
		}
	}

	/**
	 * The node size scaled by the node's value in the node scale array, in the axis order of the
	 * drawing; null for a node whose scale is null.
	 */
	private PointFloat3 getScaledNodeSize(int node) {
		PointFloat3 nodeSize = new PointFloat3(getNodeSize());
		// The size is reordered like the positions, so its components line up with the drawn axes.
		if (_axisTransform != null) {
			_axisTransform.transform(nodeSize, nodeSize);
		}
		if (_nodeScaleArray == null) {
			return nodeSize;
		}
		// A null scale gives no size. The node then has no shape and no label offset, is left out
		// of text fitting, and its edges end at its centre.
		if (_nodeScaleNullMask != null && _nodeScaleNullMask.getNull(node)) {
			return null;
		}
		Object scale = java.lang.reflect.Array.get(_nodeScaleArray.getNativeArray(), node);
		if (scale instanceof PointFloat3) {
			PointFloat3 scales = new PointFloat3((PointFloat3) scale);
			if (_axisTransform != null) {
				_axisTransform.transform(scales, scales);
			}
			return nodeSize.scale(scales);
		}
		// A number scales all three components. Example: size (1, 2, 1) with scale 3 gives (3, 6,
		// 3).
		if (scale instanceof Number) {
			return nodeSize.multiply(((Number) scale).floatValue());
		}
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY,
		                             "invalid data array type specified by nodeScaleIndex");
	}

	private String getLabel(int node) {
		if (_labels == null || (_labelsNullMask != null && _labelsNullMask.getNull(node))) {
			return null;
		}
		String label = _labels.getValue(node);
		// An empty label is treated like a missing one.
		return (label == null || label.length() == 0) ? null : label;
	}

	// The label goes on the node centre, or just beside the node on the side of the label position.
	private PointFloat3 getLabelPosition(int node) {
		PointFloat3 position = new PointFloat3(_rescaledCoords.getValue(node));
		PointFloat3 size = getScaledNodeSize(node);
		NetworkChartLabelPositionEnum labelPosition = getNodeLabelPosition();
		if (size == null || labelPosition == NetworkChartLabelPositionEnum.CENTER) {
			return position;
		}
		int axis = (labelPosition == NetworkChartLabelPositionEnum.LEFT || labelPosition == NetworkChartLabelPositionEnum.RIGHT) ? _planeAxes[0] : _planeAxes[1];
		// The offset from the centre is 55% of the node size along the first axis, leaving a gap
		// of 5% of the size beside the node. Along the second axis it is 50%, which puts the label
		// on the border. Example: width 2 gives an offset of 1.1.
		float offset = size.getValue(axis) * ((axis == _planeAxes[0]) ? 0.55f : 0.5f);
		if (labelPosition == NetworkChartLabelPositionEnum.LEFT || labelPosition == NetworkChartLabelPositionEnum.BOTTOM) {
			offset = -offset;
		}
		position.setValue(axis, position.getValue(axis) + offset);
		return position;
	}

	/**
	 * The scale that fits the text within 90% of the node size in the node plane, measured at a text
	 * scale and font size of one.
	 */
	private double getTextScaleForLabel(Context context, TextModeEnum textMode, PointFloat3 size, String text) {
		ArrayPointFloat3 extents;
		try {
			// Text mode, text scale and font size are all set to one, so the measured extents
			// translate directly into a scale.
			context.setTextMode(textMode);
			if (getTextAttributes().getBillboardTextSizeMode() != null) {
				context.setBillboardTextSizeMode(getTextAttributes().getBillboardTextSizeMode());
			}
			context.setTextScale(1);
			context.setFontSize(1);
			extents = context.getTextExtents(text, true, new PointFloat3(), null);
		}
		catch (Exception ex) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED, "Failed to get label extents");
		}
		double scale = 0;
		for (int i = 0; i < 2; i++) {
			double min = extents.getValue(0).getValue(_planeAxes[i]);
			double max = min;
			for (int j = 1; j < extents.getNumValues(); j++) {
				min = Math.min(min, extents.getValue(j).getValue(_planeAxes[i]));
				max = Math.max(max, extents.getValue(j).getValue(_planeAxes[i]));
			}
			if (Common.isZero(max - min)) continue;
			// Example: a node 2 wide and text 4 wide give a scale of 2 * 0.9 / 4 = 0.45. A text
			// with zero extent on an axis sets no limit for that axis.
			double scaleI = size.getValue(_planeAxes[i]) * 0.9 / (max - min);
			scale = (scale == 0) ? scaleI : Math.min(scale, scaleI);
		}
		return scale;
	}

	/**
	 * Sets the text attributes of the labels: the text mode, the alignment for the label position,
	 * text vectors along the node plane and, for auto scaled text, the label scale as font size in
	 * billboard text sized by font size (the billboard text size mode of the chart), else as text
	 * scale.
	 */
	private void setTextAttributes(TextModeEnum textMode, double labelScale) {
		NetworkChartLabelPositionEnum labelPosition = getNodeLabelPosition();
		TextVerticalAlignmentEnum verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
		TextHorizontalAlignmentEnum horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		// The text is aligned away from the node, so a left label ends at the node and a top label
		// starts above it.
		if (labelPosition == NetworkChartLabelPositionEnum.LEFT) {
			horizontalAlignment = TextHorizontalAlignmentEnum.RIGHT;
		}
		else if (labelPosition == NetworkChartLabelPositionEnum.RIGHT) {
			horizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
		}
		else if (labelPosition == NetworkChartLabelPositionEnum.TOP) {
			verticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
		}
		else if (labelPosition == NetworkChartLabelPositionEnum.BOTTOM) {
			verticalAlignment = TextVerticalAlignmentEnum.TOP;
		}
		com.zalnono.openviz2.fw.base.ITextAttributes text = _nodeLabels.getTextAttributes();
		text.setTextMode(textMode);
		text.setTextHorizontalAlignment(horizontalAlignment);
		text.setTextVerticalAlignment(verticalAlignment);
		// Text runs along the first plane axis, and its up direction is the second plane axis.
		PointFloat3 baseline = new PointFloat3();
		baseline.setValue(_planeAxes[0], 1f);
		text.setTextBaselineVector(baseline);
		PointFloat3 up = new PointFloat3();
		up.setValue(_planeAxes[1], 1f);
		text.setTextUpVector(up);
		if (labelScale > 0) {
			// Billboard text sized by font size ignores text scale, so the scale is set as the
			// font size instead.
			if (textMode == TextModeEnum.BILLBOARD && getTextAttributes().getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE) {
				text.setFontSize(labelScale);
			}
			else {
				text.setTextScale(labelScale);
			}
		}
	}

	/**
	 * YZ takes Z as its first axis. The shapes, label offsets, arrows and text vectors all follow
	 * this order.
	 */
	private void setNodePlaneAxes() {
		if (getNodePlane() == NetworkChartPlaneEnum.YZ) {
			_planeAxes[0] = 2;
			_planeAxes[1] = 1;
		}
		else if (getNodePlane() == NetworkChartPlaneEnum.XZ) {
			_planeAxes[0] = 0;
			_planeAxes[1] = 2;
		}
		else {
			_planeAxes[0] = 0;
			_planeAxes[1] = 1;
		}
	}

	/**
	 * The matrix that reorders the axes for the axis order, or null for XYZ or no order. Each row
	 * lists the positions of the ones in the values of the matrix for ZXY, YZX, YXZ, ZYX and XZY.
	 */
	private Matrix4x4 getAxisTransform() {
		int[][] ones = { {1, 6, 8}, {2, 4, 9}, {1, 4, 10}, {2, 5, 8}, {0, 6, 9} };
		AxisOrderEnum[] orders = { AxisOrderEnum.ZXY, AxisOrderEnum.YZX, AxisOrderEnum.YXZ, AxisOrderEnum.ZYX, AxisOrderEnum.XZY };
		AxisOrderEnum axisOrder = getAxisOrder();
		for (int i = 0; i < orders.length; i++) {
			if (axisOrder == orders[i]) {
				double[] values = new double[16];
				for (int j = 0; j < 3; j++) {
					values[ones[i][j]] = 1;
				}
				// Keeps the homogeneous component so points transform as positions.
				values[15] = 1;
				return new Matrix4x4(values);
			}
		}
		// A null axis order, or XYZ, means no reordering.
		return null;
	}
}
