package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

/**
 * Builds per-level node, border and edge geometry for a tree field. It also publishes the output
 * field and X, Y and Z axis maps fitted to the node bounds.
 */
public class TreeChart
    extends ComponentSceneNode
    implements ISimpleFieldDispatched
{ 
    // attributes
    protected ITreeLayoutAlgorithm   _layoutAlgorithm;
    AxisMapSource                    _outputXAxisMap;
    AxisMapSource                    _outputYAxisMap;
    AxisMapSource                    _outputZAxisMap;
	FieldSource                      _outputField;
    private Array                    _nodeScaleArray;
    private NullMask                 _nodeScaleNullMask;
    private Array                    _nodeColorArray;
    private Array                    _edgeColorArray;
    private NullMask                 _edgeColorNullMask;
    private Array                    _edgeLineWidthArray;
    private NullMask                 _edgeLineWidthNullMask;
    private Array                    _edgeLinePatternArray;
    private NullMask                 _edgeLinePatternNullMask;

    private ArrayShort               _showRollupSymbolsArray;
    private ArrayShort               _showChildArrowsArray;
    private NullMask                 _showChildArrowsNullMask;
    private ArrayShort               _showParentArrowsArray;
    private NullMask                 _showParentArrowsNullMask;
    
    /**
     * Entries are indexed by tree level, one manager per level.
     */
    protected Vector                 _levelNodes;    // NodeLevelManager
    protected Vector                 _levelEdges;    // EdgeLevelManager
    /**
     * Indexed by tree level, holding the managers that carry the node border geometry.
     */
    protected Vector                 _levelNodeBorders;
    private ArrayPointFloat3         _fieldCoords;
    private NullMask                 _fieldNullMask;
    /**
     * Rollup status from the hierarchical axis map. It is null whenever rollup symbols are not
     * generated.
     */
    private NullMask                 _leafNodeRollupStatus;
    /**
     * Set on each compute to the largest node index plus one.
     */
    private int                      _labelIdOffset;
    private ITreeLayoutAlgorithm.TreeDirection _treeDirection;
    private IDataArrayCollection     _edgeDataCollection;
    private TreeCellSetAdapter       _treeCellSet;
    private boolean                  _generateRollupSymbols;
    private boolean                  _isFirstLabel;
    private double                   _labelScale;
    private ShapeBuilder             _minusRollupSymbolsBuilder;
    private ShapeBuilder             _plusRollupSymbolsBuilder;

    /**
     * Utility class to manage image map template attributes
     */
    private class EdgeLevelManager 
        extends TreeLevelManager
    { // EdgeLevelManager
        private TreeLevelEdges _treeLevelEdges;

        /**
         * Constructor for EdgeLevelManager
         */
        public EdgeLevelManager(TreeLevelEdges treeLevelEdges) 
        { // EdgeLevelManager
            super(treeLevelEdges);
            _treeLevelEdges = treeLevelEdges;
        } // EdgeLevelManager

        public void setImageMapArea(int entryIndex, IDataArrayCollection cellData) 
        { // setImageMapArea
            // Must be called while the level still has a builder, that is, after setBuilder and
            // before createGeometry.
            _treeLevelEdges.getImageMapTemplateAttributes()
                    .setCurrentImageMapArea(_builder, 0, entryIndex, cellData);
        } // setImageMapArea

        public void initTemplates()
        {
            _treeLevelEdges.getLabelTemplateAttributes().initTemplate();
            _treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
        }
        
        public TreeLevelEdges getTreeLevelEdges()
        {
            return(_treeLevelEdges);
        }
    } // EdgeLevelManager

    private class NodeLevelManager
        extends TreeLevelManager
    {
        private TreeLevelNodes _treeLevelNodes;

        public NodeLevelManager(TreeLevelNodes sceneNode)
        {
            super(sceneNode);
            _treeLevelNodes = sceneNode;
        }

        public void setImageMapArea(int entryIndex, IDataArrayCollection cellData)
        { // setImageMapArea

            // Must be called while the level still has a builder, that is, after setBuilder and
            // before createGeometry.
            _treeLevelNodes.getImageMapTemplateAttributes()
                    .setCurrentImageMapArea(_builder, 0, entryIndex, cellData);
        } // setImageMapArea

        public void initTemplates()
        {
            _treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            _treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelNodes getTreeLevelNodes()
        {
            return(_treeLevelNodes);
        }
    } // NodeLevelManager

    /**
     * Holds the scene node, geometry builder and pick map of one tree level
     * 
     */
    private class TreeLevelManager
    {
        protected GeometrySceneNode _sceneNode;
        protected ShapeBuilder      _builder;
        protected GeometryBuilder.PickMap _pickMap;

        /**
         * Constructor for TreeLevelManager
         */
        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            _sceneNode = sceneNode;
        }

        public GeometrySceneNode getSceneNode()
        {
            return _sceneNode;
        }

        public GeometryBuilder.PickMap getPickMap()
        {
            return _pickMap;
        }

        /**
         * Set the builder for this level
         */
        public void setBuilder(ShapeBuilder builder)
        {
            _builder = builder;
        }

        /**
         * Get the builder for this level
         * 
         * @return The builder
         */
        public ShapeBuilder getBuilder()
        {
            return _builder;
        }

        /**
         * Create the geometry for this level from its builder
         */
        public void createGeometry()
        { // createGeometry
            // Does nothing unless a builder was set after the last call. Repeated calls keep the
            // earlier field and pick map.
            if (_builder != null)
            {
                _sceneNode.setField(_builder.getField());

                // save the pick map if we have one
                _pickMap = _builder.getPickMap();

                // don't need the builder anymore
                _builder = null;
            }
        } // createGeometry

        /**
         * Remove the geometry, builder and pick map of this level
         */
        public void clear()
        { // clear
            // Removes this level's geometry from the scene and discards both the builder and the
            // pick map.
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        } //clear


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
    } // compute
    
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
    } // updateAxisMaps
    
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

    } // setUpTreeTraversal
    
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
    } // buildEdge
}
