package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viz.util.SimpleTreeLayoutUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The hierarchy used by ColumnDataToTree and ColumnDataToCube: builds a tree from the
 * columns of a table field, each level binning one node data array with a binned or
 * discrete axis map.
 * <p>
 * The tree nodes are numbered level by level from the root (node 0); the children of a
 * node are its bins in ascending bin order. Each input value (field index) is placed in
 * the node reached by following its bins down the levels. A value that has no bin at the
 * first level is left out; a value that has no bin at a lower level stays in the node of
 * the level above.
 */
public class HierarchyInfoImpl implements IHierarchyInfo
{
    /**
     * Raised by update with code 1 (invalid node data index), 2 (invalid axis map) or
     * 3 (invalid input field). Returned by update with code 0 when the hierarchy was built,
     * or code 1 as a warning when values were placed in nodes that are not leaves.
     */
    public static class Error extends java.lang.Error
    {
        private int _code;

        public Error(int code, String message)
        {
            super(message);
            _code = code;
        }

        public int getCode()
        {
            return _code;
        }
    }

    /**
     * Pairs an input field index with the tree node its value was placed in.
     */
    public static class FieldNodeInfo
    {
        private int _fieldIndex;
        private int _treeNodeIndex;

        public FieldNodeInfo(int fieldIndex, int treeNodeIndex)
        {
            _fieldIndex = fieldIndex;
            _treeNodeIndex = treeNodeIndex;
        }

        public int getFieldIndex()
        {
            return _fieldIndex;
        }

        public int getTreeNodeIndex()
        {
            return _treeNodeIndex;
        }
    }

    /**
     * One level of the hierarchy; a null flag follows the hierarchy-wide setting.
     */
    private class Level
    {
        int _fieldIndex;
        AxisMapSourceProxy _axisMap;
        Boolean _addLabels;
        Boolean _includeEmptyBins;

        Level(int fieldIndex, IAxisMapSource axisMap, Boolean addLabels, Boolean includeEmptyBins)
        {
            _fieldIndex = fieldIndex;
            // connected, so a change of the axis map marks the owner dirty
            _axisMap = new AxisMapSourceProxy(_owner, "axisMap");
            _axisMap.connect(axisMap);
            _addLabels = addLabels;
            _includeEmptyBins = includeEmptyBins;
        }

        boolean addLabels()
        {
            // A level without its own flag follows the hierarchy-wide setting at update time, not
            // when it was added.
            return (_addLabels == null) ? _addLevelLabels : _addLabels.booleanValue();
        }

        boolean includeEmptyBins()
        {
            return (_includeEmptyBins == null) ? _includeEmpty : _includeEmptyBins.booleanValue();
        }
    }

    private ComponentSceneNode _owner;
    private boolean _active;
    private boolean _lazyHierarchical;

    private Vector _levels = new Vector();
    private boolean _addLevelLabels = false;
    private boolean _includeEmpty = false;
    private SimpleTreeLayoutEnum _layout = SimpleTreeLayoutEnum.LINEAR;

    private FieldSource _outputField;
    private AxisMapSource _outputAxisMap;

    // results of the last update
    private TreeUtil _tree;
    private ArrayInt _fieldToTreeNodeMap;
    private Vector _fieldNodeInfoVector;
    private DataArray[] _levelDataArrays;
    private Array[] _levelValues;
    private ArrayInt _nodeBins;
    private FieldBase _field;
    private HierarchicalAxisMapImpl _axisMap;

    /**
     * Creates an active hierarchy whose field and axis map are made on each update.
     * @param owner the component using the hierarchy
     */
    public HierarchyInfoImpl(ComponentSceneNode owner)
    {
        this(owner, true, false);
    }

    /**
     * @param owner the component using the hierarchy
     * @param active whether a change of the hierarchy's settings sends an update to the owner
     * @param lazyHierarchical whether the field and axis map (and the layout) are made only
     * when they are asked for, instead of on each update
     */
    public HierarchyInfoImpl(ComponentSceneNode owner, boolean active, boolean lazyHierarchical)
    {
        _owner = owner;
        _active = active;
        _lazyHierarchical = lazyHierarchical;

        _outputField = new FieldSource(owner, "outputField") {
            public IField getField() {
                // Asks the owner to update first, so the field returned belongs to the current
                // input.
                _component.update(null);
                makeLayout();
                return _field;
            }
        };
        _outputAxisMap = new AxisMapSource(owner, "outputAxisMap") {
            public IAxisMap getAxisMap() {
                IAxisMap axisMap = super.getAxisMap();
                // No axis map yet means the layout has not been made since the last update.
                if (axisMap == null && makeLayout())
                    axisMap = super.getAxisMap();
                return axisMap;
            }
        };
    }

    private void changed()
    {
        // An inactive hierarchy records changes without asking the owner for an update.
        if (_active)
            _owner.sendUpdateNeeded();
    }

    public void addLevel(int fieldIndex, IAxisMapSource axisMap)
    {
        _levels.addElement(new Level(fieldIndex, axisMap, null, null));
        changed();
    }

    public void addLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels)
    {
        _levels.addElement(new Level(fieldIndex, axisMap, Boolean.valueOf(addLabels), null));
        changed();
    }

    public void addLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels, boolean includeEmptyBins)
    {
        _levels.addElement(new Level(fieldIndex, axisMap, Boolean.valueOf(addLabels), Boolean.valueOf(includeEmptyBins)));
        changed();
    }

    public void clearLevels()
    {
        // Disconnecting stops a removed level's axis map from still marking the owner dirty.
        for (int l = 0; l < _levels.size(); l++)
            ((Level)_levels.elementAt(l))._axisMap.setSource(null);
        _levels.removeAllElements();
        changed();
    }

    public boolean getAddLevelLabels()
    {
        return _addLevelLabels;
    }

    public void setAddLevelLabels(boolean addLevelLabels)
    {
        // No update is requested when the value does not change.
        if (_addLevelLabels == addLevelLabels)
            return;
        _addLevelLabels = addLevelLabels;
        changed();
    }

    public boolean getIncludeEmptyBins()
    {
        return _includeEmpty;
    }

    public void setIncludeEmptyBins(boolean includeEmptyBins)
    {
        if (_includeEmpty == includeEmptyBins)
            return;
        _includeEmpty = includeEmptyBins;
        changed();
    }

    public SimpleTreeLayoutEnum getLayout()
    {
        return _layout;
    }

    public void setLayout(SimpleTreeLayoutEnum layout)
    {
        // Only the simple layouts can be made here.
        if (layout == SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM)
            throw new IllegalArgumentException("invalid tree layout specified");
        if (_layout == layout)
            return;
        _layout = layout;
        changed();
    }

    public void resetProperty(HierarchyInfoPropertyEnum property)
    {
        // ALL walks every value from ADD_LEVEL_LABELS to LAYOUT. A value in that range that
        // matches none of the three properties is skipped.
        int first = (property == HierarchyInfoPropertyEnum.ALL) ? HierarchyInfoPropertyEnum.ADD_LEVEL_LABELS.getValue() : property.getValue();
        int last = (property == HierarchyInfoPropertyEnum.ALL) ? HierarchyInfoPropertyEnum.LAYOUT.getValue() : property.getValue();

        for (int i = first; i <= last; i++) {
            if (i == HierarchyInfoPropertyEnum.ADD_LEVEL_LABELS.getValue())
                setAddLevelLabels(false);
            else if (i == HierarchyInfoPropertyEnum.INCLUDE_EMPTY_BINS.getValue())
                setIncludeEmptyBins(false);
            else if (i == HierarchyInfoPropertyEnum.LAYOUT.getValue())
                setLayout(SimpleTreeLayoutEnum.LINEAR);
        }
    }

    public FieldSource getOutputField()
    {
        return _outputField;
    }

    public AxisMapSource getOutputAxisMap()
    {
        return _outputAxisMap;
    }

    /**
     * @return true if the hierarchy has at least one level
     */
    public boolean isSet()
    {
        return _levels.size() > 0;
    }

    /**
     * Drops the results of the last update and clears the output field and axis map.
     */
    public void clearOutputs()
    {
        _tree = null;
        _fieldToTreeNodeMap = null;
        _fieldNodeInfoVector = null;
        _levelDataArrays = null;
        _levelValues = null;
        _nodeBins = null;
        _field = null;
        _axisMap = null;
        _outputField.setField(null);
        _outputAxisMap.setAxisMap(null);
    }

    /**
     * @return the tree of the last update, or null if the hierarchy has no levels
     */
    public TreeUtilBase getTree()
    {
        return _tree;
    }

    /**
     * @return for each input field index, the tree node its value was placed in, or -1
     */
    public ArrayInt getFieldToTreeNodeMap()
    {
        return _fieldToTreeNodeMap;
    }

    /**
     * @return the FieldNodeInfo of each input value placed in the tree, in field index order
     */
    public Vector getFieldNodeInfoVector()
    {
        return _fieldNodeInfoVector;
    }

    /**
     * Returns the labels of a level as a node data array over the tree nodes: the label of
     * the node's bin for the nodes of that level, null for the other nodes.
     * @param level the level, 0 being the first level added
     * @return the array, or null if the level does not add labels
     */
    public DataArray getOutputDataArray(int level)
    {
        if (_levelDataArrays == null || level < 0 || level >= _levelDataArrays.length)
            return null;
        return _levelDataArrays[level];
    }

    /**
     * @return the tree field of the last update
     */
    public FieldBase getField()
    {
        makeLayout();
        return _field;
    }

    /**
     * @return the hierarchical axis map of the last update
     */
    public HierarchicalAxisMapImpl getHierarchicalAxisMap()
    {
        makeLayout();
        return _axisMap;
    }

    /**
     * Builds the tree from the input field.
     * @param adapter the input field
     * @return an Error with code 0, or with code 1 when values were placed in nodes that
     * are not leaves
     * @throws Error with code 1, 2 or 3 when a level's node data index, a level's axis map
     * or the input field is not valid
     */
    public Error update(FieldAdapter adapter)
    {
        // Cleared first, so an Error thrown below leaves no results of an earlier update behind.
        clearOutputs();

        int numLevels = _levels.size();
        // Not a failure: code 0, and getTree returns null.
        if (numLevels == 0)
            return new Error(0, "no hierarchy levels");

        int numNodeData = adapter.getNumNodeData();
        int numValues = -1;
        ArrayInt[] bins = new ArrayInt[numLevels];
        NullMask[] binNulls = new NullMask[numLevels];
        IDiscreteAxisMapBase[] axisMaps = new IDiscreteAxisMapBase[numLevels];

        // map each level's values to the bins of its axis map
        for (int l = 0; l < numLevels; l++) {
            Level level = (Level)_levels.elementAt(l);
            if (level._fieldIndex < 0 || level._fieldIndex >= numNodeData)
                throw new Error(1, "invalid node data index " + level._fieldIndex + " specified for level " + l);

            IAxisMapSource source = level._axisMap.getSource();
            IAxisMap axisMap = (source == null) ? null : source.getAxisMap();
            if (!(axisMap instanceof IDiscreteAxisMapBase))
                throw new Error(2, "the axis map of level " + l + " is missing or is neither binned nor discrete");
            axisMaps[l] = (IDiscreteAxisMapBase)axisMap;

            DataArrayAdapter data = new DataArrayAdapter();
            adapter.getNodeData(level._fieldIndex, data);
            // The first level sets the number of values; every other level must match it.
            if (numValues == -1)
                numValues = data.getNumValues();
            else if (data.getNumValues() != numValues)
                throw new Error(3, "the node data arrays of the hierarchy levels differ in size");

            IAxisMap.ArrayResult result = axisMaps[l].mapValuesToBinIndices(data.getValues(), data.getNullMask());
            if (result == null)
                throw new Error(2, "the values of level " + l + " could not be mapped to the bins of its axis map");
            bins[l] = new ArrayInt(result.getResultArray());
            binNulls[l] = result.getNullMask();
        }

        // build the tree level by level; a value follows its bins down from the root
        int[] valueNodes = new int[numValues];
        boolean[] following = new boolean[numValues];
        for (int i = 0; i < numValues; i++) {
            // A value with no bin at the first level gets -1 and never enters the tree.
            boolean mapped = (binNulls[0] == null || !binNulls[0].getNull(i));
            valueNodes[i] = mapped ? 0 : -1;
            following[i] = mapped;
        }

        // Flat parent/child pairs: edge k is edges[2k] to edges[2k + 1].
        ArrayInt edges = new ArrayInt(new Dimensions(0));
        ArrayInt nodeBins = new ArrayInt(new Dimensions(0));
        ArrayInt nodeLevels = new ArrayInt(new Dimensions(0));
        // The root has no bin and level -1, so it never matches a level in the label arrays. The 0
        // only fills its slot so nodeBins stays indexed by node number.
        nodeBins.pushBack(0);
        nodeLevels.pushBack(-1);
        int firstParent = 0;
        int numNodes = 1;

        // Example with two levels and values A (bins 1, 0), B (0, none) and C (1, 1). The first
        // level gives nodes 1 (bin 0) and 2 (bin 1), with B in 1 and A and C in 2. The second
        // gives node 3 (bin 0) and node 4 (bin 1) under 2. A ends in 3, C in 4, and B stays in
        // node 1, which has no children, so no warning. Edges: 0-1, 0-2, 2-3, 2-4.
        for (int l = 0; l < numLevels; l++) {
            Level level = (Level)_levels.elementAt(l);
            // Nodes made at this level are numbered from lastParent on. The parents of this level
            // are the nodes made at the level above, which are firstParent to lastParent - 1 (only
            // the root for the first level).
            int lastParent = numNodes;

            // the bins of each parent node, in ascending order
            Hashtable parentBins = new Hashtable();
            for (int p = firstParent; p < lastParent; p++) {
                TreeSet set = new TreeSet();
                if (level.includeEmptyBins())
                    for (int b = 0; b < axisMaps[l].getNumBins(); b++)
                        set.add(Integer.valueOf(b));
                parentBins.put(Integer.valueOf(p), set);
            }
            for (int i = 0; i < numValues; i++) {
                if (!following[i])
                    continue;
                // A value with no bin at this level stops here and stays in its current node. That
                // node is a leaf only if no other value continues below it and empty bins are off.
                if (binNulls[l] != null && binNulls[l].getNull(i)) {
                    following[i] = false;
                    continue;
                }
                ((TreeSet)parentBins.get(Integer.valueOf(valueNodes[i]))).add(Integer.valueOf(bins[l].getValue(i)));
            }

            // create the child nodes
            Hashtable childNodes = new Hashtable();
            for (int p = firstParent; p < lastParent; p++) {
                Hashtable children = new Hashtable();
                for (Iterator it = ((TreeSet)parentBins.get(Integer.valueOf(p))).iterator(); it.hasNext(); ) {
                    Integer bin = (Integer)it.next();
                    edges.pushBack(p);
                    edges.pushBack(numNodes);
                    nodeBins.pushBack(bin.intValue());
                    nodeLevels.pushBack(l);
                    children.put(bin, Integer.valueOf(numNodes));
                    numNodes++;
                }
                childNodes.put(Integer.valueOf(p), children);
            }

            // move the values down to the child nodes
            for (int i = 0; i < numValues; i++) {
                if (!following[i])
                    continue;
                Hashtable children = (Hashtable)childNodes.get(Integer.valueOf(valueNodes[i]));
                // Never null: the value's bin was added to its parent's set in the pass above.
                valueNodes[i] = ((Integer)children.get(Integer.valueOf(bins[l].getValue(i)))).intValue();
            }

            firstParent = lastParent;
        }

        _tree = new TreeUtil(edges);
        _nodeBins = nodeBins;

        // where each value went
        _fieldToTreeNodeMap = new ArrayInt(new Dimensions(numValues));
        _fieldNodeInfoVector = new Vector();
        int numNonLeafValues = 0;
        for (int i = 0; i < numValues; i++) {
            _fieldToTreeNodeMap.setValue(i, valueNodes[i]);
            if (valueNodes[i] == -1)
                continue;
            _fieldNodeInfoVector.addElement(new FieldNodeInfo(i, valueNodes[i]));
            // With only the root, no value has a node, so isLeaf is never asked.
            if (numNodes > 1 && !_tree.isLeaf(valueNodes[i]))
                numNonLeafValues++;
        }

        // the bin values of each level, and the label arrays of the levels that add them
        _levelValues = new Array[numLevels];
        _levelDataArrays = new DataArray[numLevels];
        for (int l = 0; l < numLevels; l++) {
            _levelValues[l] = axisMaps[l].getValues();
            if (!((Level)_levels.elementAt(l)).addLabels())
                continue;
            Array labels = axisMaps[l].getBinLabels();
            // Without bin labels, the bin values are used as labels.
            if (labels == null)
                labels = _levelValues[l];
            // Only the nodes of this level get an index. The others keep whatever the new array
            // holds and are hidden by the null mask.
            ArrayInt indices = new ArrayInt(new Dimensions(numNodes));
            NullMask nulls = new NullMask(new Dimensions(numNodes));
            for (int n = 0; n < numNodes; n++) {
                if (nodeLevels.getValue(n) == l)
                    indices.setValue(n, nodeBins.getValue(n));
                else
                    nulls.setNull(n, true);
            }
            // The label of each node of this level is looked up by its bin index.
            DataArray labelArray = new DataArray(labels.getValuesAtIndices(indices));
            labelArray.setNullMask(nulls);
            labelArray.setTag(DataTagEnum.SIMPLE_TEXT);
            _levelDataArrays[l] = labelArray;
        }

        // When lazy, the field and axis map are made on the first request through getField,
        // getHierarchicalAxisMap or the outputs.
        if (!_lazyHierarchical)
            makeLayout();

        if (numNonLeafValues > 0)
            return new Error(1, numNonLeafValues + " values were placed in tree nodes that are not leaves");
        return new Error(0, "");
    }

    /**
     * Makes the tree field and the hierarchical axis map of the last update, laid out
     * with the layout property, and sets them on the outputs.
     * @return false if there is no tree to lay out
     */
    private boolean makeLayout()
    {
        // Cached until clearOutputs, which every update calls first, so each update's tree is laid
        // out at most once.
        if (_field != null)
            return true;
        if (_tree == null || _tree.getNumNodes() < 1)
            return false;

        SimpleTreeLayoutUtil layout = new SimpleTreeLayoutUtil();
        layout.setEdges(_tree.getEdges());
        layout.setStyle(_layout);

        // the level labels and aggregated node data are added to the field by the owner
        _field = new TreeField(layout.createTreeCoordinates(), _tree.getEdges());

        _axisMap = new HierarchicalAxisMapImpl(_tree.getEdges(), layout.createLeafNodeCoordinates());
        _axisMap.setBinRangeCoords(layout.createBinRangeCoordinates());
        // the bin values of the nodes at each depth below the root
        for (int depth = 1; depth < _tree.getNumLevels(); depth++) {
            ArrayInt indices = new ArrayInt(new Dimensions(0));
            for (TreeIterator it = _tree.levelIterator(depth); it.hasMoreNodes(); )
                indices.pushBack(_nodeBins.getValue(it.nextNode()));
            _axisMap.setValuesAtLevel(_levelValues[depth - 1].getValuesAtIndices(indices), depth);
        }

        _outputField.setField(_field);
        _outputAxisMap.setAxisMap(_axisMap);
        return true;
    }
}
