/*
 * Removes parts of a tree held in a tree-mesh field and/or a hierarchical axis map, then publishes
 * the reduced tree as an output field, an output axis map and a scene child. Property setters only
 * record requests (node exclusions, queued level rollups, a leaf index window, relayout and layout
 * style) and call sendUpdateNeeded. simpleUpdate later validates the input and runs performCrop,
 * which builds one TreeUtil, turns rollups into exclusions, computes the set of removed nodes,
 * renumbers the survivors and rebuilds coordinates, node and edge data and axis map values. The
 * renumbering is kept in shared index arrays and two counters, and the public mapping queries
 * force any pending update first so they read the tables of the latest crop. When nothing is
 * removed and relayout is off, the inputs pass through and every mapping is the identity.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.util.SimpleTreeLayoutUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CropTree extends ComponentSceneNode implements ISimpleFieldDispatched {

    /****************************************

	public constants

    ****************************************/
    public static final int E_INVALID_FIELD
    = 0x00000001; // 1

    public static final int E_INVALID_AXIS_MAP
    = 0x00000002;  // 2

    public static final int E_FIELD_AXISMAP_MISMATCH
    = 0x00000003;   // 3

    /**
     * Also used when an output leaf index is out of range after a crop, and as the code of the
     * warning that lists exclusion indices dropped for being outside the tree.
     */
    public static final int E_INVALID_TREE_NODE_INDEX
    = 0x00000004;  // 4

    public static final int E_INVALID_TREE_LEVEL_INDEX
    = 0x00000005;  // 5

    public static final int E_AXISMAP_CREATION
    = 0x00000006;  // 6

    /**
     * Used for negative or out-of-range leaf queries and for minLeafIndex/maxLeafIndex values that
     * do not fit the input leaf count.
     */
    public static final int E_INVALID_LEAF_INDEX
    = 0x00000007;  // 7

    /****************************************

	private/protected property variables

    ****************************************/
    FieldSourceProxy    /* FieldSource */       _inputField;
    /**
     * Set to null at the start of each update and filled by performCrop, with either a new
     * TreeField or, on a pass-through, the input field itself.
     */
    FieldSource     /* IFieldSource */          _outputField;
    /**
     * Optional; when its axis map is present it must be hierarchical, and if a field is also given
     * both must describe the same tree.
     */
    AxisMapSourceProxy  /* AxisMapSource */     _inputAxisMap;
    AxisMapSource   /* IAxisMapSource */        _outputAxisMap;
    /**
     * Layout style, used only when relayout is on.
     */
    AttributeEnum       /* SimpleTreeLayoutEnum */      _treeLayout = new AttributeEnum("treeLayout", SimpleTreeLayoutEnum.LINEAR);
    /**
     * When true, the crop path runs even with nothing removed, and node positions come from the
     * layout utility instead of the input coordinates.
     */
    AttributeBoolean    /* Boolean */        _relayout = new AttributeBoolean("relayout", new Boolean(false));
    /**
     * Inclusive leaf window bounds as input leaf ordinals; a null value means the first or the
     * last leaf.
     */
    private AttributeNumber /* Integer */        _minLeafIndex;
    private AttributeNumber /* Integer */        _maxLeafIndex;

    /**
     * Queued Level requests in call order, consumed and cleared by the next crop.
     */
    Vector  /* Level */ _levels;
    /**
     * Input node indices whose descendants are removed; persists across updates and also receives
     * whole levels from rollups.
     */
    Set                 _nodeExclusions;

    /****************************************

	private/protected member variables

    ****************************************/
    // mapping from input tree indices to output indices
    ArrayInt    _inputToOutputMap;

    // mapping from output tree indices to input indices
    ArrayInt    _outputToInputMap;

    // LUTs for mapping between leaf nodes
    ArrayInt    _outputToLeftInputLeafMap;
    /**
     * For output leaf i, the first (left map) and last (right map) input leaf ordinal it covers;
     * rebuilt only when a crop runs.
     */
    ArrayInt    _outputToRightInputLeafMap;
    /**
     * Inverse of those ranges, sized to the number of input leaves.
     */
    ArrayInt    _inputToOutputLeafMap;


    //  indices of the input tree edges kept in the output tree
    //  used to select the corresponding data for the output tree's edge CellSet 
    ArrayInt    _edgesIndices;

    //  the number of nodes in the uncropped tree
    int     _uncroppedNodeCount;

    //  the number of leaf nodes in the uncropped tree
    int     _uncroppedLeafCount;

    /****************************************

	public constructor and methods

    ****************************************/
    public CropTree() {
        this("CropTree");
    }

    /**
     * Registers the four attributes and the two input and two output data sources with the base
     * component.
     */
    public CropTree(String name) {
        super(name);
        AttributeList attrs = getAttributeList();

        attrs.addAttribute(_treeLayout);
        attrs.addAttribute(_relayout);
        _minLeafIndex = new AttributeNumber("minLeafIndex");
        attrs.addAttribute(_minLeafIndex);
        _maxLeafIndex = new AttributeNumber("maxLeafIndex");
        attrs.addAttribute(_maxLeafIndex);

        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        _inputAxisMap = new AxisMapSourceProxy(this, "inputAxisMap");
        _addInputDataSource(_inputAxisMap);

        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        _outputAxisMap = new AxisMapSource(this, "outputAxisMap");
        _addOutputDataSource(_outputAxisMap);


        // Installs a dispatcher built on this object; simpleUpdate, which takes the input field,
        // is the update entry point this class provides.
        _setDispatcher(new SimpleFieldDispatcher(this));

        // -1 tells the mapping queries to answer from the mapping arrays rather than by identity;
        // performCrop sets both counters on every run.
        _uncroppedNodeCount = -1;
        _uncroppedLeafCount = -1;
        _levels = new Vector();
        _nodeExclusions = new Set(this);
    }

    /****************************************

	property setters/getters and methods

    ****************************************/
    public synchronized void setInputField(IFieldSource source) {
        _inputField.setSource(source);
    }

    public synchronized void connectInputField(IFieldSource source) {
        _inputField.connect(source);
    }

    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    public synchronized void setInputAxisMap(IAxisMapSource source) {
        _inputAxisMap.setSource(source);
    }

    public synchronized void connectInputAxisMap(IAxisMapSource source) {
        _inputAxisMap.connect(source);
    }

    public synchronized AxisMapSource getOutputAxisMap() {
        return _outputAxisMap;
    }

    public final synchronized SimpleTreeLayoutEnum getTreeLayout() {
        return (SimpleTreeLayoutEnum)_treeLayout.getValue();
    }

    /**
     * USE_LAYOUT_ALGORITHM is refused, and passing the current value does nothing; otherwise the
     * style is stored and an update requested.
     */
    public final synchronized void setTreeLayout(SimpleTreeLayoutEnum treeLayout) {
        if (treeLayout == SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM) {
            throw new IllegalArgumentException("invalid tree layout specified");
        }

        if (getTreeLayout() == treeLayout) {
            return;
        }

        _treeLayout.setValue(treeLayout);

        sendUpdateNeeded();
    }

    public synchronized boolean getRelayout() {
        return _relayout.getValue().booleanValue();
    }

    /**
     * A same-value call returns without requesting an update.
     */
    public synchronized void setRelayout(boolean relayout) {
        if (_relayout.getValue().booleanValue() == relayout) {
            return;
        }

        _relayout.setValue(new Boolean(relayout));

        sendUpdateNeeded();
    }

    public final Integer getMinLeafIndex() {
        return (Integer) _minLeafIndex.getValue();
    }

    /**
     * A null argument resets the attribute; when the attribute value is null the crop starts the
     * window at leaf 0. An equal value is skipped only when the current one was set by the user,
     * so passing the default explicitly still marks it user-set and requests an update. The value
     * is checked against the leaf count only during the next crop.
     */
    public final void setMinLeafIndex(Integer minLeafIndex) {
        if (minLeafIndex != null) {
            if ((_minLeafIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		&&  (getMinLeafIndex().intValue() == minLeafIndex.intValue())) {
                return;
            }
            _minLeafIndex.setValue(new Integer(minLeafIndex.intValue()));
        }
        else {
            _minLeafIndex.resetValue();
        }

        sendUpdateNeeded();
    }

    public final Integer getMaxLeafIndex() {
        return (Integer) _maxLeafIndex.getValue();
    }

    /**
     * Same rules as setMinLeafIndex; a null attribute value makes the crop end the window at the
     * last input leaf.
     */
    public final void setMaxLeafIndex(Integer maxLeafIndex) {
        if (maxLeafIndex != null) {
            if ((_maxLeafIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		&&  (getMaxLeafIndex().intValue() == maxLeafIndex.intValue())) {
                return;
            }
            _maxLeafIndex.setValue(new Integer(maxLeafIndex.intValue()));
        }
        else {
            _maxLeafIndex.resetValue();
        }

        sendUpdateNeeded();
    }

    /**
     * Rolls up from this level down to the deepest level.
     */
    public synchronized void rollupLevel(int levelIndex) {
        rollupLevel(levelIndex, true);

        sendUpdateNeeded();
    }
    
    /**
     * Only queues the request. syncRollupLevelsToNodeExclusionList applies queued requests in
     * order at the next crop, so later requests win where they overlap. Rolling up a level puts
     * its nodes on the exclusion list, which removes their descendants and leaves that level as
     * the new bottom of the tree. An invalid level index is detected only then.
     */
    public synchronized void rollupLevel(int levelIndex, boolean applyToLowerLevels) {
        Level level = new Level(levelIndex, applyToLowerLevels, true);

        _levels.addElement(level);

        sendUpdateNeeded();
    }
    
    public synchronized void unRollupLevel(int levelIndex) {
        unRollupLevel(levelIndex, true);

        sendUpdateNeeded();
    }
    
    /**
     * Queued like a rollup, but erases the level's nodes from the exclusion list. Example:
     * rollupLevel(1) then unRollupLevel(1) leaves no level 1 node on the list, including any added
     * earlier by addInputNodeExclusion.
     */
    public synchronized void unRollupLevel(int levelIndex, boolean applyToLowerLevels) {
        Level level = new Level(levelIndex, applyToLowerLevels, false);
        
        _levels.addElement(level);

        sendUpdateNeeded();
    }
    
    /**
     * Indices use input tree numbering. Excluding a node removes its descendants but keeps the
     * node itself, which becomes a leaf of the output. Indices outside the input tree are accepted
     * here and dropped with a warning at the next crop.
     */
    public synchronized void addInputNodeExclusion(int nodeIndex) {
        _nodeExclusions.insert(nodeIndex);
        sendUpdateNeeded();
    }

    public synchronized void removeInputNodeExclusion(int nodeIndex) {
        _nodeExclusions.erase(nodeIndex);
        sendUpdateNeeded();
    }

    /**
     * Returns the state before the call: true means the node was excluded and is now released.
     */
    public synchronized boolean toggleInputNodeExclusion(int nodeIndex) {
        boolean exists;

        if (_nodeExclusions.count(nodeIndex) == 0) {
            exists = false;
            _nodeExclusions.insert(nodeIndex);
        }
        else {
            exists = true;
            _nodeExclusions.erase(nodeIndex);
        }
        
        sendUpdateNeeded();

        return exists;
    }

    public synchronized boolean isInputNodeMarkedForExclusion(int nodeIndex) {
        boolean exists;

        if (_nodeExclusions.count(nodeIndex) == 0) {
            exists = false;
        }
        else {
            exists = true;
        }

        return exists;
    }
    
    /**
     * Clears direct exclusions, including levels added by earlier rollups; rollup requests not yet
     * applied stay queued.
     */
    public synchronized void removeAllInputNodeExclusions()  {
        _nodeExclusions.removeAllElements();
        sendUpdateNeeded();
    }

    /**
     * A non-negative counter means the last update passed the tree through, so the input leaf
     * count is the answer; otherwise it is the number of leaves of the cropped tree.
     */
    public synchronized int getNumOutputLeafNodes() {
        // make sure to execute if anything has changed
        performUpdateIfNeeded();

        if (_uncroppedLeafCount >= 0) {
            return _uncroppedLeafCount;
        }

        return _outputToLeftInputLeafMap.getNumValues();
    }

    /**
     * Returns {first, last} input leaf ordinals covered by an output leaf. After a pass-through
     * this is {index, index}. After a crop, an output leaf that is a collapsed inner node covers
     * several input leaves, e.g. {4, 7}.
     */
    public synchronized int[] mapOutputLeafToInputLeafRange(int index) {
        if (index < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");
        }

        // make sure to execute if anything has changed
        performUpdateIfNeeded();

        if (_uncroppedLeafCount >= 0) {
            if (index >= _uncroppedLeafCount) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");
            }

            int[] range = new int[2];
            range[0] = index;
            range[1] = index;

            return range;
        }

        // After a crop, an out-of-range index is reported with the node index code, not the leaf
        // code.
        if (index >= _outputToLeftInputLeafMap.getNumValues()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }

        int[] range = new int[2];
        range[0] = _outputToLeftInputLeafMap.getValue(index);
        range[1] = _outputToRightInputLeafMap.getValue(index);

        return range;
    }

    /**
     * Each input leaf inside the window maps to the output leaf whose range contains it, so
     * several input leaves can share one result.
     */
    public synchronized int mapInputLeafToOutputLeaf(int index) {
        if (index < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");
        }

        // make sure to execute if anything has changed
        performUpdateIfNeeded();

        if (_uncroppedLeafCount >= 0) {
            if (index >= _uncroppedLeafCount) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid leaf index specified");
            }
            
            return index;
        }

        if (index >= _inputToOutputLeafMap.getNumValues()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }

        return _inputToOutputLeafMap.getValue(index);

    }

    /**
     * After a crop, removed input nodes map to -1, as set by cropTree.
     */
    public synchronized int mapInputNodeToOutputNode(int index) {
        if (index < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }

        // make sure to execute if anything has changed
        performUpdateIfNeeded();

        if (_uncroppedNodeCount >= 0) {
            if (index >= _uncroppedNodeCount) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
            }
            
            return index;
        }

        if (index >= _inputToOutputMap.getNumValues()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }

        return _inputToOutputMap.getValue(index);
    }

    /**
     * Output indices are positions in the list of kept nodes, taken in ascending input order.
     */
    public synchronized int mapOutputNodeToInputNode(int index) {
        if (index < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }

        // make sure to execute if anything has changed
        performUpdateIfNeeded();

        if (_uncroppedNodeCount >= 0) {
            if (index >= _uncroppedNodeCount) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
            }

            return index;
        }

        if (index >= _outputToInputMap.getNumValues()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_NODE_INDEX, "invalid node index specified");
        }
        
        return _outputToInputMap.getValue(index);
    }

    /**
     * Updating first matters: the crop deletes out-of-range indices from the exclusion set, so the
     * returned list holds only indices valid for the current tree, plus any whole levels added by
     * applied rollups.
     */
    public synchronized int [] getInputNodeExclusionList() {
        //
        // make sure we're up to date
        //
        performUpdateIfNeeded();
        
        int [] exclusions = new int [_nodeExclusions.size ()];
        
        int index = 0;

        for (Enumeration e = _nodeExclusions.elements ();
             e.hasMoreElements ();
             index ++) {

            int exclusionNodeIndex = ((Integer) e.nextElement ()).intValue ();

            exclusions [index] = exclusionNodeIndex;
        }
        
        return exclusions;
    }
    
    public synchronized void resetProperty(CropTreePropertyEnum cropTreePropertyEnum) {
        if (!(cropTreePropertyEnum instanceof CropTreePropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // The attribute array is indexed by enum value minus INPUT_FIELD's value, so the enum
        // values are taken to run consecutively from INPUT_FIELD to MAX_LEAF_INDEX in the array's
        // order. ALL walks the whole range; a single value touches one slot.
        int start = (cropTreePropertyEnum == CropTreePropertyEnum.ALL) ? CropTreePropertyEnum.INPUT_FIELD.getValue() : cropTreePropertyEnum.getValue();
        int stop = (cropTreePropertyEnum == CropTreePropertyEnum.ALL) ? CropTreePropertyEnum.MAX_LEAF_INDEX.getValue() : cropTreePropertyEnum.getValue();
        int offset = CropTreePropertyEnum.INPUT_FIELD.getValue();

        boolean needsUpdate = false;
        // The two null slots stand for the input field and input axis map, which are reset by
        // disconnecting their sources.
        Object [] attrs = {null, null, _relayout, _treeLayout, _minLeafIndex, _maxLeafIndex};

        for (int i = start; i <= stop; i++) {
            if (attrs[i - offset] != null) {
                // An attribute reset requests an update only when its value had been set by the
                // user; disconnecting an input always does.
                needsUpdate = (needsUpdate || ((IAttribute) attrs[i-offset]).getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                ((IAttribute) attrs[i-offset]).resetValue();
            }
            else if (i == CropTreePropertyEnum.INPUT_FIELD.getValue()) {
                needsUpdate = true;
                _inputField.setSource(null);
            }
            else if (i == CropTreePropertyEnum.INPUT_AXIS_MAP.getValue()) {
                needsUpdate = true;
                _inputAxisMap.setSource(null);
            }
        }

        if (needsUpdate) {
            sendUpdateNeeded();
        }
    }

    /****************************************

	non-property methods

    ****************************************/	
    public synchronized void simpleUpdate(IField field) 
	throws ComponentException
    {
        // The scene child and both outputs are cleared before any check, so input that fails
        // validation leaves empty outputs. A null field is allowed and leaves the axis map as the
        // only description of the tree. A non-null field must carry a mesh of type TREE.
        try {
            removeAllChildren();

            _outputField.setField(null);
            _outputAxisMap.setAxisMap(null);

            if (field != null) {
                IMesh mesh = field.getMesh(); 
                if (mesh == null) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field does not have a mesh");
                }
                
                if (mesh.getType() != MeshTypeEnum.TREE) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have a tree mesh");
                }
            }

            IHierarchicalAxisMapInfo inputAxisMapInfo = null;

            // typed input axis map
            // by checking here we don't have to do it in the child routines
            if (_inputAxisMap.isConnected()) {
                IAxisMap axisMap = ((IAxisMapSource) _inputAxisMap.getSource()).getAxisMap();

                if (axisMap != null) {
                    if (axisMap instanceof IHierarchicalAxisMapInfo) {
                        inputAxisMapInfo = (IHierarchicalAxisMapInfo) axisMap;
                    }
                    else {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Invalid axismap specified");
                    }
                }
            }    
            
            performCrop(field, inputAxisMapInfo);
        }
        catch (Error e) {
        }
    }


    /**
     * Turns every queued Level into edits of _nodeExclusions. Each node on the level, and on all
     * deeper levels when the request is recursive, is inserted for a rollup or erased for an
     * unrollup. Example: in a four-level tree, rollupLevel(1) inserts every node on levels 1 to 3.
     * The queue is emptied afterwards, so each request is applied once while its exclusions
     * persist.
     */
    private void syncRollupLevelsToNodeExclusionList(TreeUtil tree) {
        int numberOfLevels = tree.getNumLevels();
        int start_level;
        int stop_level;

        for (Enumeration e1 = _levels.elements(); e1.hasMoreElements();) {
            Level level = (Level) e1.nextElement();

            int levelIndex = level.getLevelIndex();
            boolean recursive = level.applyToLowerLevels();
            boolean doRollup = level.isRollup();

            // An invalid index empties the queue before throwing, so the remaining requests are
            // discarded while the edits from earlier entries stay in the exclusion list.
            if ((levelIndex < 0) || (levelIndex >= numberOfLevels)) {
                _levels.removeAllElements();
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TREE_LEVEL_INDEX, "Invalid tree level index specified");
            }

            start_level = levelIndex;
            if (recursive) {
                stop_level = numberOfLevels-1;
            }
            else {
                stop_level = levelIndex;
            }

            for (int levelNum = start_level; levelNum <= stop_level; levelNum++) {
                for (TreeIterator it = tree.levelIterator(levelNum);
                     it.hasMoreNodes();) {

                    int nodeIndex = it.nextNode();
                    if (doRollup) {
                        _nodeExclusions.insert(nodeIndex);
                    }
                    else {
                        _nodeExclusions.erase(nodeIndex);
                    }
                }
            }
        }

        _levels.removeAllElements();
    }

    /**
     * Order matters here. cropTree fills _outputToInputMap and _edgesIndices, which
     * computeLeafCounts and createFieldFromTree read. computeLeafCounts must also run before its
     * bin range coordinates are handed to the layout.
     */
    private void performCrop(IField field,
			     IHierarchicalAxisMapInfo axisMap) {
        IField outputField = null;
        IHierarchicalAxisMapInfo outputAxisMap = null;

        TreeUtil tree = buildTree(field, axisMap);
        // The counters are zeroed before the null check, so with no field and no axis map every
        // later mapping query rejects every index.
        _uncroppedNodeCount = 0;
        _uncroppedLeafCount = 0;

        if (tree == null) {
            // null input field and no axismap
            return;
        }	
        // update the exclusion list to reflect any roll up levels
        syncRollupLevelsToNodeExclusionList(tree);

        boolean cropRequired = false;
        Set nodeExclusionList = buildExclusionSet(tree);

        // Relayout forces the crop path even with nothing removed, because the coordinates then
        // have to come from the layout utility.
        if ((nodeExclusionList.isEmpty() == false)
	    ||  (getRelayout())) {
            ArrayInt edges = cropTree(tree, (Set) nodeExclusionList);

            SimpleTreeLayoutUtil layoutUtil = new SimpleTreeLayoutUtil();
            layoutUtil.setEdges(edges);

            ArrayFloat binRangeCoords;
            ArrayInt leafNodeCounts;
            NullMask leafBinRollupStatus;

            // Without an axis map there are no bin coordinates, every input leaf counts as one
            // leaf, and a fresh NullMask serves as the rollup status.
            if (axisMap != null) {
                binRangeCoords = axisMap.getBinRangeCoordinates();
                leafNodeCounts = axisMap.getNumLeafNodesInBins();
                leafBinRollupStatus = axisMap.getBinRollupStatus();
            }
            else {
                // no leaf node count information

                int numLeafNodes = tree.getLeafNodes().getNumValues();
                binRangeCoords = null; // no leaf node coordinates just edges

                // no leaf node counts, assume 1 leaf node per bin

                leafNodeCounts = new ArrayInt(new Dimensions(numLeafNodes));

                // no rollup values, assume all are unrolled

                leafBinRollupStatus = new NullMask(new Dimensions(numLeafNodes));


                for (int i = 0; i < numLeafNodes; i++) {
                    leafNodeCounts.setValue(i, 1);
                }
            }

            // Leaf nodes of the cropped tree in output numbering; computeLeafCounts maps them back
            // through _outputToInputMap.
            ArrayInt leafNodes = layoutUtil.getLeafNodes();

            //
            // compute leaf node counts for new output tree
            //
            OutputLeafNodesInfo outputLeafNodePreInfo = computeLeafCounts(tree, (ArrayInt) leafNodeCounts, (NullMask) leafBinRollupStatus, (ArrayFloat) binRangeCoords, leafNodes);

            // With relayout the chosen style places the nodes; otherwise the layout is given the
            // input bin boundaries narrowed to the surviving leaf ranges.
            if (getRelayout() == true) {
                layoutUtil.setStyle(getTreeLayout());
            }
            else {
                layoutUtil.setBinRangeCoordinates(outputLeafNodePreInfo.binRangeCoords);
            }

            //  create the output field from the cropped tree
            outputField = createFieldFromTree(layoutUtil, field);

            // create the output axisMap from the cropped tree
            ArrayFloat outputAxisMapLeafNodeCoords 
		= getCoordsFromField(leafNodes, outputField);

            HierarchicalAxisMapImpl hamap 
		= createAxisMapFromTree(layoutUtil, outputAxisMapLeafNodeCoords);

            outputAxisMap = hamap;

            // Only an input axis map has per-level values to carry over; without one the new axis
            // map gets none.
            if (axisMap != null) {
                copyAxisMapValues(hamap, axisMap, tree, nodeExclusionList);
            }

            hamap.setNumLeafNodesInBins(outputLeafNodePreInfo.numLeafNodesInBins);
            hamap.setBinRollupStatus(outputLeafNodePreInfo.leafBinRollupStatus);
            hamap.setFirstLeafNodeOffset(outputLeafNodePreInfo.firstOffset);
            hamap.setLastLeafNodeOffset(outputLeafNodePreInfo.lastOffset);
            // Bin boundaries are recomputed by the layout utility when it placed the nodes, or
            // when the input axis map supplied boundaries.
            if (  (getRelayout() == true)
		  || (axisMap != null))
            {
                hamap.setBinRangeCoords(layoutUtil.createBinRangeCoordinates());
            }

            cropRequired = true;
        }

        if (cropRequired == false) {
            // no crop was performed
            // pass the information through

            if (field == null) {
                // only need to copy the edge information to the output field

                SimpleTreeLayoutUtil layoutUtil = new SimpleTreeLayoutUtil();
                // The tree here came from the axis map, since the field is null and buildTree
                // returned non-null, so axisMap is set.
                layoutUtil.setEdges(tree.getEdges());
                layoutUtil.setBinRangeCoordinates(axisMap.getBinRangeCoordinates());
        
                // create the output field from the tree
                outputField = createFieldFromTree(layoutUtil, null);
            }
            else {
                // pass the input field by ref
                outputField = field;
            }
            

            // With no input axis map, one is built from the field's tree and its leaf x
            // coordinates.
            if (axisMap == null) {
                ArrayFloat leafNodeCoords
		     = getCoordsFromField(tree.getLeafNodes(), field);

                outputAxisMap = createAxisMapFromTree(tree, leafNodeCoords);
            }
            else {
                outputAxisMap = axisMap;
            }
        }

        // The counters select the mapping mode for the public queries. After a crop, -1 means read
        // the arrays. After a pass-through they hold the node count (highest index plus one) and
        // the leaf count that bound the identity mappings.
        if (cropRequired == true) {
            _uncroppedNodeCount = -1;
            _uncroppedLeafCount = -1;
        }
        else {
            // no crop was performed
            // pass the information through

            _uncroppedNodeCount = tree.getMaxNode() + 1;
            _uncroppedLeafCount = tree.getNumLeafNodes();
        }

        // output the field
        _outputField.setField(outputField);

        // display crop field
        GeometrySceneNode sceneNode = new GeometrySceneNode(outputField);
        // A new geometry node for the output field becomes the only child, since simpleUpdate
        // removed the previous ones.
        addChild(sceneNode);

        // output the axismap
        _outputAxisMap.setAxisMap(outputAxisMap);
    }
    
    /**
     * Depth-first: inserts each given child and then all of its descendants, so everything below
     * the starting node is excluded. Recursion depth grows with tree depth.
     */
    private void addToExclusionSet(Set exclusions, ArrayInt childNodes, TreeUtil tree) {
        for (int i = 0; i < childNodes.getNumValues(); i++) {
            int childNode = childNodes.getValue(i);
            exclusions.insert(childNode);
            addToExclusionSet(exclusions, tree.getChildNodes(childNode), tree);
        }
    }

    /**
     * Runs the base component's update when one is pending, so a query reads the tables of the
     * latest crop rather than stale ones.
     */
    private void performUpdateIfNeeded() {
        if (needsUpdate()) {
            update(null);
        }
    }

   
    /**
     * Walks input nodes in ascending index order, giving kept nodes consecutive output indices in
     * the same relative order. Example: maxNode 4 with {1, 3} removed gives _outputToInputMap [0,
     * 2, 4] and _inputToOutputMap [0, -1, 1, -1, 2]. Each kept non-root node's parent edge index
     * is recorded in _edgesIndices, which later picks the edge data.
     */
    private ArrayInt cropTree(TreeUtil tree, Set nodeExclusionList) {
        int maxNode = tree.getMaxNode();

        _outputToInputMap = new ArrayInt(new Dimensions(0));
        _edgesIndices = new ArrayInt(new Dimensions(0));
        _inputToOutputMap = new ArrayInt(new Dimensions(maxNode+1));
        int newNodeIndex = 0;

        for (int nodeIndex = 0; nodeIndex <= maxNode; nodeIndex++) {
            if (nodeExclusionList.count(nodeIndex) == 0) {
                //  keep this node
                
                _outputToInputMap.pushBack(nodeIndex);
                _inputToOutputMap.setValue(nodeIndex, newNodeIndex);
                
                ++newNodeIndex;

                int parentEdge = tree.getParentEdge(nodeIndex);
                if (parentEdge >= 0) {
                    _edgesIndices.pushBack(parentEdge);
                }
            }
            else {
                //  lost this node
                
                _inputToOutputMap.setValue(nodeIndex, -1);
            }
        }

        // Edges are flat (parent, child) pairs. An edge survives only when both ends were kept,
        // and is rewritten in output numbering; in the example above, input edge (2, 4) becomes
        // (1, 2).
        ArrayInt croppedEdges = new ArrayInt(new Dimensions(0));
        ArrayInt edges = tree.getEdges();
        int numEdges = edges.getNumValues()/2;
        for (int edgeIndex = 0; edgeIndex < numEdges; edgeIndex++) {
            int parentNode = edges.getValue(edgeIndex*2);
            int childNode = edges.getValue(edgeIndex*2 + 1);
            
            int outputChildNode = _inputToOutputMap.getValue(childNode);
            int outputParentNode = _inputToOutputMap.getValue(parentNode);

            if ((outputChildNode >= 0)
		&&  (outputParentNode >= 0)){
                croppedEdges.pushBack(outputParentNode);
                croppedEdges.pushBack(outputChildNode);
            }
        }

        return croppedEdges;
    }
    
    /**
     * The field tree is built from the connectivity of cell set 0, with one node per coordinate,
     * and the axis map tree from its edge list. When both exist they must describe the same tree
     * and the field's copy is used; with neither, the result is null.
     */
    private TreeUtil buildTree(IField field,
			       IHierarchicalAxisMapInfo axisMap) {
        TreeUtil fieldTree = null;
        TreeUtil axisMapTree = null;

        if (field != null) {
            FieldAdapter fieldAdapter = new FieldAdapter(field);
            
            MeshAdapter meshAdapter = new MeshAdapter();
            fieldAdapter.getMesh(meshAdapter);
            
            DataArrayAdapter dataAdapter = new DataArrayAdapter();
            meshAdapter.getCoordinates(dataAdapter);
            
            int numNodes = dataAdapter.getNumValues();
            
            // get the field as a tree mesh
            TreeCellSetAdapter treeCellSet = new TreeCellSetAdapter();
            meshAdapter.getCellSet(0,treeCellSet);
            
            ArrayInt edges = treeCellSet.getNodeConnectivityList();

            fieldTree = new TreeUtil(edges, numNodes);
        }

        if (axisMap != null) {
            ArrayInt edges = axisMap.getEdges();
            axisMapTree = new TreeUtil(edges);
        }

        if ((fieldTree != null)
	    &&  (axisMapTree != null)) {
            if (fieldTree.compareTree(axisMapTree) == false) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_FIELD_AXISMAP_MISMATCH, "The input field and axismap don't describe the same tree");
            }

            return fieldTree;
        }
        else if (fieldTree != null) {
            return fieldTree;
        }
        else {
            return axisMapTree;
        }
    }

    /**
     * Climbs from a node, appending each ancestor that has fewer than two children in the input
     * tree to removeList, since such a parent loses its only child. Stops at and returns the first
     * ancestor with two or more children, or -1 after passing the root.
     */
    private int traverseUpTree(Vector removeList, TreeUtil tree, int currentNodeIndex) {
        // follow node until we reach the parent which has multiple
        // children, or run past the root

        do {
            int parentNodeIndex = tree.getParentNode(currentNodeIndex);

            if (parentNodeIndex == -1) {
                return parentNodeIndex;
            }

            int numChildNodes = tree.getNumChildren(parentNodeIndex);

            if (numChildNodes < 2) {
                removeList.add(new Integer(parentNodeIndex));
            }

            if (numChildNodes >= 2) {
                return parentNodeIndex;
            }

            currentNodeIndex = parentNodeIndex;
        } while (true);
    }

    /**
     * Removes a leaf and prunes ancestors left without children. removeTable holds, for each
     * branching ancestor already touched, how many of its children are still present. Example: a
     * parent with three leaf children gets an entry of 3 on the first removal, decremented to 2.
     * The second removal makes it 1. The third finds 1, so the parent is removed as well and the
     * climb continues from it.
     */
    private void processLeafNode(Hashtable removeTable, Vector removeList, TreeUtil tree, int startNodeIndex) {
        removeList.add(new Integer(startNodeIndex));

        // follow node until we reach the parent which has multiple
        // children
        int currentNodeIndex = traverseUpTree(removeList, tree, startNodeIndex);

        while (currentNodeIndex != -1) {
            TreeNode treeNode 
		= (TreeNode) removeTable.get(new Integer(currentNodeIndex));
        
            if (treeNode == null) {
                // entry doesn't exist in table
                // have to add it
                TreeNode newTreeNode = new TreeNode(tree.getNumChildren(currentNodeIndex));
            
                removeTable.put(new Integer(currentNodeIndex), newTreeNode);
                newTreeNode.removeChild();
                return;
            }
            else if (treeNode.getNumChildren() == 1) {
                removeTable.remove(new Integer(currentNodeIndex));
                removeList.add(new Integer(currentNodeIndex));
                currentNodeIndex = traverseUpTree(removeList, tree, currentNodeIndex);
            }
            else {
                treeNode.removeChild();
                return;
            }
        }
    }

    /**
     * Applies the leaf window: each input leaf before minLeaf or after maxLeaf is removed,
     * together with any ancestors that lose all their children. Example: six leaves with min 2 and
     * max 3 removes leaves 0, 1, 4 and 5. The defaults are 0 and the last leaf, so unset
     * properties remove nothing.
     */
    private Set excludeLeavesOutsideMinMaxRange(TreeUtil tree) {
        Hashtable removeTable 
	    = new Hashtable();

        Set removeList = new Set(this);

        ArrayInt leaves = tree.getLeafNodes();
        int numberOfLeaves = leaves.getNumValues();

        int minLeaf = (_minLeafIndex.getValue() == null) ? 0 : _minLeafIndex.getValue().intValue();
        int maxLeaf = (_maxLeafIndex.getValue() == null) ? numberOfLeaves-1 : _maxLeafIndex.getValue().intValue();

        // Out-of-range or reversed bounds throw, which aborts the whole crop.
        if ((minLeaf < 0) || (minLeaf >= numberOfLeaves)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid minLeafIndex, value must be greater than zero or less than the number of leaf nodes in the input hierarchy");
        }

        if ((maxLeaf < 0) || (maxLeaf >= numberOfLeaves)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid maxLeafIndex, value must be greater than zero or less than the number of leaf nodes in the input hierarchy");
        }

        if (maxLeaf < minLeaf) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_LEAF_INDEX, "invalid minLeafIndex and maxLeafIndex, minLeafIndex must be less than or equal to maxLeafIndex");
        }

        // exclude leaves below the min index
        for (int i = 0; i < minLeaf ; i++) {
            processLeafNode(removeTable, removeList, tree, leaves.getValue(i));
        }

        // exclude leaves above the max index
        for (int i = maxLeaf+1; i < numberOfLeaves ; i++) {
            processLeafNode(removeTable, removeList, tree, leaves.getValue(i));
        }

        return removeList;
	}

    /**
     * The final removal set is the window removals plus every descendant of each exclusion node;
     * the exclusion node itself stays as a leaf. Exclusion nodes already removed by the window are
     * skipped.
     */
    private Set buildExclusionSet(TreeUtil tree) {
	
        Set removeList = excludeLeavesOutsideMinMaxRange(tree);

        int maxNodeIndex = tree.getMaxNode();
        Vector invalidWarningList = new Vector();

        for (Enumeration e2 = _nodeExclusions.elements(); e2.hasMoreElements();) {
            Integer nodeIndexInt = (Integer) e2.nextElement();
            int nodeIndex = nodeIndexInt.intValue();

            // Bad indices do not stop the crop: they are deleted from _nodeExclusions and listed
            // together in one warning event.
            if ((nodeIndex < 0) || (nodeIndex > maxNodeIndex)) {
                invalidWarningList.addElement(nodeIndexInt);
            }
            else {
                // make sure the node hasn't been excluded because it was outside
                // the minLeafIndex or maxLeafIndex ranges
                if (removeList.count(nodeIndex) == 0) {
                    ArrayInt childNodes = tree.getChildNodes(nodeIndex);
                    addToExclusionSet(removeList, childNodes, tree);
                }
            }
        }

        if (invalidWarningList.size() > 0) {
            String description = "removed the following invalid node indices from the exclusion list :";

            for (Enumeration e3 = invalidWarningList.elements(); e3.hasMoreElements();) {
                Integer invalidNodeIndex = (Integer) e3.nextElement();
                _nodeExclusions.removeElement(invalidNodeIndex);

                description += (" " + invalidNodeIndex.toString());
            }

            generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_INVALID_TREE_NODE_INDEX, description));
        }

        return removeList;
    }
    
    /**
     * Requires cropTree to have run first, since node data and input coordinates are gathered
     * through _outputToInputMap and edge data through _edgesIndices. Coordinates come from the
     * layout when relayout is on or there is no input field, and otherwise from the input
     * coordinates of the kept nodes. Edges always come from the layout, already in output
     * numbering.
     */
    private IField createFieldFromTree(SimpleTreeLayoutUtil layout, IField inputField) {
        FieldAdapter inputFieldAdapter = null;

        MeshAdapter meshAdapter = new MeshAdapter();

        if (inputField != null) {
            inputFieldAdapter = new FieldAdapter(inputField);
            inputFieldAdapter.getMesh(meshAdapter);
        }
    
        ArrayPointFloat3 coords;

        if ((getRelayout() == true)
	    ||  (inputField == null)) {
            coords = layout.createTreeCoordinates();
        }
        else {
            DataArrayAdapter coordsAdapter = new DataArrayAdapter();
            meshAdapter.getCoordinates(coordsAdapter);

            // fix coords, to only contain subset visible
            Array croppedCoords = coordsAdapter.getValuesAtIndices(_outputToInputMap);
            coords = new ArrayPointFloat3(croppedCoords);
        }
        
        // fix edges, to only contain subset of non-pruned edges
        ArrayInt edges = layout.getEdges();
        
        // create output field
        TreeField tree = new TreeField(coords, edges);

        // A tree built only from an axis map has no data arrays to carry over.
        if (inputField == null) {
            // no more data
            return tree;
        }

        // copy top level field information
        int numNodeData = inputFieldAdapter.getNumNodeData();
        // Each node data array and its null mask are narrowed to the kept nodes in output order,
        // and the tag is copied.
        for (int i = 0; i < numNodeData; i++) {
            DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();
            inputFieldAdapter.getNodeData(i, nodeDataAdapter);
            
            Array outputArray = nodeDataAdapter.getValuesAtIndices(_outputToInputMap);
            DataArray outputNodeData = new DataArray(outputArray);
            outputNodeData.setTag(nodeDataAdapter.getTag());
            outputNodeData.setNullMask(nodeDataAdapter.getNullMaskAtIndices(_outputToInputMap));
            
            tree.addNodeData(outputNodeData);
        }

        CellSetAdapter cellSetAdapter = new TreeCellSetAdapter();
        meshAdapter.getCellSet(0,cellSetAdapter);
        CellSetBase outputCellSet = (CellSetBase) tree.getCellSet();

        // Edge data rows are picked by the input edge indices recorded in _edgesIndices.
        int numCellData = cellSetAdapter.getNumCellData();
        for (int i = 0; i < numCellData; i++) {
            DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
            cellSetAdapter.getCellData(i, cellDataAdapter);
            
            Array outputArray = cellDataAdapter.getValuesAtIndices(_edgesIndices);
            DataArray outputCellData = new DataArray(outputArray);
            outputCellData.setTag(cellDataAdapter.getTag());
            outputCellData.setNullMask(cellDataAdapter.getNullMaskAtIndices(_edgesIndices));
            
            outputCellSet.addCellData(outputCellData);
        }

        // Cell set data is not per element, so it is attached unchanged.
        int numCellSetData = meshAdapter.getNumCellSetData();
        for (int i = 0; i < numCellSetData; i++) {
            DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
            meshAdapter.getCellSetData(i, cellSetDataAdapter);
            
            tree.addCellSetData(cellSetDataAdapter.getInterface());
        }

        return tree;
    }

    private HierarchicalAxisMapImpl createAxisMapFromTree(TreeUtil tree, ArrayFloat leafNodeCoords) {

        // A null array means getCoordsFromField found non-monotonic leaf positions; a warning is
        // raised and the axis map is built from the edges alone. The layout utility is also passed
        // here as a TreeUtil.
        if (leafNodeCoords == null) {
            generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_AXISMAP_CREATION, "Could not add coordinates to the output hierarchical axismap, the tree leaf node coordinates are non-monotonic"));
        }

        return new HierarchicalAxisMapImpl(tree.getEdges(), leafNodeCoords);
    }

    /**
     * Gathers the coordinates of the given leaf nodes and keeps only the first component of each
     * point. The values must be strictly monotonic, with the direction taken from the first two;
     * any later step that breaks it returns null. Example: 0, 1, 3 is kept and 0, 1, 1 returns
     * null; if the first two are equal, the rest must strictly decrease.
     */
    private ArrayFloat getCoordsFromField(ArrayInt leafNodes, IField field) {
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        
        MeshAdapter meshAdapter = new MeshAdapter();
        fieldAdapter.getMesh(meshAdapter);

        DataArrayAdapter coordsAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordsAdapter);

        Array croppedCoords = coordsAdapter.getValuesAtIndices(leafNodes);
        ArrayPointFloat3 croppedCoords3 = new ArrayPointFloat3(croppedCoords);
        ArrayFloat treeLeafNodeCoords = new ArrayFloat(new Dimensions(croppedCoords3.getDimensions()));

        int length = treeLeafNodeCoords.getNumValues();
        treeLeafNodeCoords.setValue(0,croppedCoords3.getValue(0).getValue(0));
        if (length > 1) {
            treeLeafNodeCoords.setValue(1,croppedCoords3.getValue(1).getValue(0));
            boolean ascending = treeLeafNodeCoords.getValue(0) < treeLeafNodeCoords.getValue(1);

            for (int i = 2; i < length; i++) {
                treeLeafNodeCoords.setValue(i, croppedCoords3.getValue(i).getValue(0));
                
                if ((ascending == true)
		    &&  (treeLeafNodeCoords.getValue(i) <= treeLeafNodeCoords.getValue(i-1))) {
                        return null;
                }
                
                if ((ascending == false)
		    &&  (treeLeafNodeCoords.getValue(i) >= treeLeafNodeCoords.getValue(i-1))) {
                    return null;
                }
            }
        }

        return treeLeafNodeCoords;
    }

    /**
     * Copies per-level values from the input axis map, keeping only surviving nodes. Within a
     * level, positions follow the level iterator's order and count removed nodes too. Example: a
     * level iterating nodes 5, 6, 7, 8 with 6 and 8 removed copies the values at positions 0 and
     * 2.
     */
    private void copyAxisMapValues(HierarchicalAxisMapImpl outputAxisMap, IHierarchicalAxisMapInfo inputAxisMap, TreeUtil tree, Set removedList) {
        // start at the output root and work our way down and across
        // the children at that level
        // eliminating the ones that got removed a long the way

        int numberOfLevels = tree.getNumLevels();

        for (int currentLevel = 0; currentLevel < numberOfLevels; currentLevel++) {
            ArrayInt indices = new ArrayInt(new Dimensions(0));

            // build the number of node indices contained in the value array
            int currentValueArrayIndex = 0;
            for (TreeIterator it = tree.levelIterator(currentLevel);
                 it.hasMoreNodes();) {

                int currentNodeIndex = it.nextNode();
                if (removedList.count(currentNodeIndex) == 0) {
                    //
                    // save the index of the value at this node
                    //
                    indices.pushBack(currentValueArrayIndex);
                }

                // everyone gets indexed
                currentValueArrayIndex++;
            }

            // The first level with no survivor ends the copy; deeper levels cannot have survivors,
            // because every removal path also removes all descendants of a removed node.
            if (indices.getNumValues() < 1) {
                break;
            }

            // actually copy the values
            Array values = inputAxisMap.getValuesAtDepth(currentLevel).getValuesAtIndices(indices);
            outputAxisMap.setValuesAtLevel(values, currentLevel);
        }
    }

    /**
     * For each output leaf, in the left-to-right order given by the layout, finds the contiguous
     * range of input leaf ordinals it stands for. The left end is the first input leaf under the
     * matching input node. The right end is one before the next output leaf's left end, or for the
     * last output leaf the ordinal of the rightmost leaf under it. Example: ten input leaves and
     * output leaves with left ends 0, 3 and 4, the last over leaves 4 to 9, give ranges [0,2],
     * [3,3] and [4,9].
     */
    private OutputLeafNodesInfo computeLeafCounts(TreeUtil tree,
							     ArrayInt leafNodeCounts,
							     NullMask leafBinRollupStatus,
							     ArrayFloat binRangeCoords,
							     ArrayInt leafNodes) {
        // compute leaf node counts for new output tree
        int numberOfLeaves = leafNodes.getNumValues();
        _outputToLeftInputLeafMap = new ArrayInt(new Dimensions(numberOfLeaves));
        _outputToRightInputLeafMap = new ArrayInt(new Dimensions(numberOfLeaves));

        ArrayInt outputLeafNodes = new ArrayInt(new Dimensions(numberOfLeaves));

        ArrayFloat outputBinRangeCoords = null;

        if (binRangeCoords != null) {
            outputBinRangeCoords = new ArrayFloat(new Dimensions(numberOfLeaves+1));
        }

        NullMask outputLeafBinRollupStatus = new NullMask(new Dimensions(numberOfLeaves));

        int numberOfOriginalInputLeaves = tree.getNumLeafNodes();
        _inputToOutputLeafMap = new ArrayInt(new Dimensions(numberOfOriginalInputLeaves));

        int firstOffset = 0;
        int lastOffset = 0;

        for (int i = 0; i < numberOfLeaves; i++) {
            int nodeIndex = _outputToInputMap.getValue(leafNodes.getValue(i));
            int leftInputLeafIndex = tree.getFirstLeaf(nodeIndex);

            // firstOffset is the number of input leaves before the first kept one, and bin
            // boundary 0 is copied from that leaf's left boundary.
            if (i == 0) {
                firstOffset = leftInputLeafIndex;

                if (outputBinRangeCoords != null) {
                    outputBinRangeCoords.setValue(i, binRangeCoords.getValue(firstOffset));
                }
            }

            //
            // leaf bin rollup status
            //
            if (tree.isLeaf(nodeIndex)) {
                // A kept input leaf keeps its rollup flag; an inner node that became a leaf is
                // marked as null in the rollup status mask.
                outputLeafBinRollupStatus.setNull(i, leafBinRollupStatus.getNull(leftInputLeafIndex));
            }
            else {
                outputLeafBinRollupStatus.setNull(i, true);

            }

            //
            // leaf node count either from the last leaf index - the first
            // or from the sum of the counts in the input
            //

            // find last leaf index

            int rightInputLeafIndex = 0;
            // Relies on output leaves keeping the input's left-to-right order, so the input leaves
            // between two consecutive left ends belong to the first of them.
            if (i < numberOfLeaves - 1) {
                // each node in the output corresponds to its same relative
                // order for the input leaf nodes in the input
                int nextNodeIndex = _outputToInputMap.getValue(leafNodes.getValue(i+1));
                rightInputLeafIndex = tree.getFirstLeaf(nextNodeIndex) - 1;
            }
            else {
                // descend along the last children until a leaf is reached
                while (tree.isLeaf(nodeIndex) == false) {
                    TreeIterator it = tree.childNodeIterator(nodeIndex);

                    // take the last child
                    while (it.hasMoreNodes())
                    {
                        nodeIndex = it.nextNode();
                    }
                }

                rightInputLeafIndex = tree.getFirstLeaf(nodeIndex);
                // lastOffset counts input leaves after the last kept one: with ten leaves and a
                // window ending at leaf 6 it is 10 - 7 = 3.
                lastOffset = tree.getNumLeafNodes() - (rightInputLeafIndex+1);
            }

            _outputToLeftInputLeafMap.setValue(i, leftInputLeafIndex);
            _outputToRightInputLeafMap.setValue(i, rightInputLeafIndex);
            // Every input leaf in the range maps back to output leaf i.
            for (int j = leftInputLeafIndex; j <= rightInputLeafIndex; j++) {
                _inputToOutputLeafMap.setValue(j, i);
            }


            if (outputBinRangeCoords != null) {
                // Boundary i + 1 is the right boundary of the range's last input leaf, so n output
                // leaves get n + 1 boundaries.
                outputBinRangeCoords.setValue(i+1, binRangeCoords.getValue(rightInputLeafIndex+1));
            }

            if (leafNodeCounts == null) {
                outputLeafNodes.setValue(i, rightInputLeafIndex - leftInputLeafIndex + 1);
            }
            else {
                // Sums the input counts over the range; with the default count of 1, range [4, 9]
                // gives 6.
                int numLeafNodes = 0;

                for (int j = leftInputLeafIndex; j <= rightInputLeafIndex; j++) {
                    numLeafNodes += leafNodeCounts.getValue(j);
                }

                outputLeafNodes.setValue(i, numLeafNodes);
            }
        }

        return new OutputLeafNodesInfo(outputLeafNodes, outputBinRangeCoords, outputLeafBinRollupStatus, firstOffset, lastOffset);
    }

    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }


    /**
     * Bundles the per-output-leaf results of computeLeafCounts for the output axis map.
     */
    private class OutputLeafNodesInfo {

        /****************************************

	public property variables

        ****************************************/
        public ArrayInt numLeafNodesInBins;
        public ArrayFloat binRangeCoords;
        public NullMask leafBinRollupStatus;
        public int firstOffset;
        public int lastOffset;

        /****************************************

	public constructor and methods

        ****************************************/	
        public OutputLeafNodesInfo(ArrayInt numLeafNodesInBins, 
				   ArrayFloat binRangeCoords, 
				   NullMask leafBinRollupStatus,
				   int firstOffset,
				   int lastOffset)
        {
            this.numLeafNodesInBins = numLeafNodesInBins;
            this.binRangeCoords = binRangeCoords;
            this.leafBinRollupStatus = leafBinRollupStatus;
            this.firstOffset = firstOffset;
            this.lastOffset = lastOffset;
        }
    }


    /**
     * Remaining child count of a branching ancestor while leaves are being pruned.
     */
    private class TreeNode {
        private int _numChildren;

        public TreeNode(int numChildren) {
            _numChildren = numChildren;
        }
        
        public int getNumChildren() {
            return _numChildren;
        }
        
        public void removeChild() {
            _numChildren--;
        }
    }


    /**
     * A Vector of Integer used as a set: insert skips values already present and reports whether
     * the value was there, erase reports whether it removed one, and count returns 0 or 1. Each
     * lookup scans the vector linearly.
     */
    private static class Set extends Vector{
	private final CropTree owner;

	private Set(CropTree owner){
	    this.owner = owner;
	}
        public boolean insert(int val)
        {
            Integer myVal = new Integer(val);

            if (contains(myVal)) {
		return true;
            }

            addElement(myVal);
	    return false;

        }

        public boolean erase(int val)
        {
            return removeElement(new Integer(val));
	}

        public int count(int val) {
            if (contains(new Integer(val)))
                return 1;
            else
                return 0;
        }
    }

    /**
     * One queued rollup or unrollup request; equality compares only the level index, ignoring both
     * flags.
     */
    private class Level {

        /****************************************

	private property variables

        ****************************************/
        private int _levelIndex = 0;
        private boolean _applyToLowerLevels = true;
        private boolean _rollup = true;

        /****************************************

	public constructor and methods

        ****************************************/	
        public Level(int levelIndex, boolean applyToLowerLevels, boolean rollup) {
            _levelIndex = levelIndex;
            _applyToLowerLevels = applyToLowerLevels;
            _rollup = rollup;
        }

        /****************************************

	property setters/getters

        ****************************************/	
        public int getLevelIndex() {
            return _levelIndex;
        }

        public boolean applyToLowerLevels() {
            return _applyToLowerLevels;
        }

        public boolean isRollup() {
            return _rollup;
        }


        /****************************************

	Object wrappers

        ****************************************/	
        public boolean equals(Object obj) {
            if ((obj instanceof Level) == false) {
                return false;
            }

            Level c = (Level) obj;
            if (_levelIndex == c.getLevelIndex()) {
                return true;
            }

            return false;
        }
    }
}
