package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.util.Vector;

/**
 * TreeChart provides an interface for displaying trees. A tree is an acyclic,
 * directed, rooted, singly-linked graph with n+1 nodes and n edges for n>=0.
 * Each tree node, other than the root, has exactly one incoming edge (from its
 * parent).
 */

public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched {

    // Protected data attributes.
    protected ITreeLayoutAlgorithm _layoutAlgorithm;

    protected AttributePointFloat3 _nodeSize;

    protected AttributeNumber _nodeColorIndex;

    protected AttributeNumber _nodeScaleIndex;

    protected AttributeBoolean _showParentArrows;

    protected AttributeBoolean _showChildArrows;

    protected AttributeEnum _edgeStyle;

    protected AttributeColor _edgeColor;

    protected AttributeNumber _edgeColorIndex;

    protected AttributeNumber _edgeLineWidthIndex;

    protected AttributeNumber _edgeLinePatternIndex;

    protected AttributeEnum _nodePlane;

    protected AttributeBoolean _showRollupSymbols;

    protected AttributePointFloat3 _rollupSymbolSize;

    protected AttributePointFloat3 _arrowSize;

    protected AttributeNumber _leaderScale;

    protected AttributeBoolean _autoScaleText;

    protected AttributeEnum _nodeLabelPosition;

    /**
     * Also carries the chart-wide node label attributes.
     */
    protected TreeNodes _nodes;

    /**
     * Also carries the chart-wide edge label attributes.
     */
    protected TreeEdges _edges;

    protected GroupSceneNode _nodeBorders;

    protected GeometrySceneNode _minusRollupSymbols;

    protected GeometrySceneNode _plusRollupSymbols;

    /**
     * Holds NodeLevelManager entries indexed by depth.
     */
    protected Vector _levelNodes;

    /**
     * Holds EdgeLevelManager entries indexed by edge level.
     */
    protected Vector _levelEdges;

    /**
     * Holds TreeLevelManager entries for node borders, indexed by depth.
     */
    protected Vector _levelNodeBorders;

    // Input sources and other data attributes.
    FieldSourceProxy _inputField;

    AxisMapSourceProxy _inputAxisMap;

    protected AttributeBoolean _showBorder;

    private DataMapSourceProxy _nodeScaleMap;

    private DataMapSourceProxy _nodeStyleMap;

    private AttributeNumber _borderColorIndex;

    private AttributeNumber _showRollupSymbolsIndex;

    private AttributeNumber _showChildArrowsIndex;

    private AttributeNumber _showParentArrowsIndex;

    private AttributeEnum _axisOrder;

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
		_nodeScaleIndex,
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

}
