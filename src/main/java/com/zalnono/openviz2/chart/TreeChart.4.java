package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds the tree as per-level geometry: one scene node each for node shapes, node borders and
 * edges at every depth, plus two for rollup symbols. Geometry is rebuilt only when a draw finds an
 * update is required.
 */
public class TreeChart extends com.zalnono.openviz2.fw.base.ComponentSceneNode
        implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched {

    /**
     * Tree layout algorithm
     */
    protected ITreeLayoutAlgorithm _layoutAlgorithm = null;
    /**
     * Source proxy for the glyph map used when node style values are not shapes.
     */
    private DataMapSourceProxy _nodeStyleMap;

    /**
     * Scale transform pushed onto the context while the tree is built.
     */
    protected Matrix4x4 _scaleTransform = null;
    /**
     * Transform applied to the tree axis
     */
    protected Matrix4x4 _axisTransform = null;
    /**
     * TreeNodes object
     */
    protected TreeNodes _nodes = null;
    /**
     * TreeEdges object
     */
    protected TreeEdges _edges = null;
    /**
     * GeometrySceneNode for rollup symbols
     */
    protected GeometrySceneNode _minusRollupSymbols;
    /**
     * GeometrySceneNode for rollup symbols
     */
    protected GeometrySceneNode _plusRollupSymbols;

    /**
     * Vector of TreeLevelManager objects
     */
    protected Vector _levelNodes = null;
    /**
     * Vector of TreeLevelManager objects
     */
    protected Vector _levelEdges = null;
    /**
     * Vector of TreeLevelManager objects
     */
    protected Vector _levelNodeBorders = null;

    protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols = null;
    protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols = null;

    /**
     * While false, drawComponent draws nothing.
     */
    private boolean _isValid = false;

    private Array _nodeStyleArray = null;
    private com.zalnono.openviz2.fw.NullMask _nodeStyleNullMask = null;
    private boolean _styleValuesAreShapes = false;

    private ArrayPointFloat3 _rescaledCoords = null;
    private com.zalnono.openviz2.fw.NullMask _fieldNullMask = null;

    private TextModeEnum _textMode;
    private com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum _billboardTextSizeMode;
    /**
     * Added to edge indices to give edge labels their own object ids.
     */
    private int _labelIdOffset;
    private ITreeLayoutAlgorithm.TreeDirection _treeDirection;
    private int _planeNormalAxis;
    private int[] _planeAxes;
    private boolean _planeRotated;
    private IDataArrayCollection _nodeDataCollection;
    private IDataArrayCollection _edgeDataCollection;


    private TreeCellSetAdapter _treeCellSet;

    private Context _ctx;
    private double _labelScale;
    private boolean _generateRollupSymbols = false;
    private ShapeBuilder _minusRollupSymbolsBuilder;
    private ShapeBuilder _plusRollupSymbolsBuilder;
    /**
     * Depth of the node currently being built; indexes the level vectors.
     */
    int _currentLevel;

    private class NodeLevelManager extends TreeLevelManager {
        private TreeLevelNodes _treeLevelNodes;

        public NodeLevelManager(TreeLevelNodes levelNodes) {
            super(levelNodes);
            _treeLevelNodes = levelNodes;
        }

        public void setImageMapArea(int objectId, IDataArrayCollection data) {
            _treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder,
                    0, objectId, data);
        }

        public void initTemplates() {
            _treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            _treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelNodes getTreeLevelNodes() {
            return _treeLevelNodes;
        }
    }

    private class EdgeLevelManager extends TreeLevelManager {
        private TreeLevelEdges _treeLevelEdges;

        public EdgeLevelManager(TreeLevelEdges levelEdges) {
            super(levelEdges);
            _treeLevelEdges = levelEdges;
        }

        public void setImageMapArea(int objectId, IDataArrayCollection data) {
            _treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder,
                    0, objectId, data);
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
     * Holds a level's builder only while the tree is built. createGeometry hands the built field
     * to the scene node and drops the builder. A second call does nothing until a new builder is
     * set.
     */
    private class TreeLevelManager {
        protected GeometrySceneNode _sceneNode;
        protected ShapeBuilder _builder;
        protected GeometryBuilder.PickMap _pickMap;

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

        public void createGeometry() {
            if (_builder != null) {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;
            }
        }

        /**
         * Empties the scene node and forgets both the builder and the pick map.
         */
        public void clear() {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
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
}
