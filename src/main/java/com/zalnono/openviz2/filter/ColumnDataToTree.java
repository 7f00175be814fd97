package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles tabular data and creates a tree to explore it
 */
public class ColumnDataToTree extends ComponentSceneNode implements ISimpleFieldDispatched
{
    /**
     * Error codes reported through ComponentException; simpleUpdate maps hierarchy codes 1, 2 and
     * 3 onto 1, 2 and 6.
     */
    public static final int E_INVALID_NODE_DATA_INDEX = 1;
    public static final int E_INVALID_AXIS_MAP = 2;
    public static final int E_INVALID_NODE_DATA_SPEC = 3;
    public static final int E_INVALID_DATA_TYPE = 4;
    public static final int E_BINNING_FAILED = 5;
    public static final int E_INVALID_INPUT_FIELD = 6;

    /**
     * The name "inputField" passed here matches the bean property name used by the BeanInfo.
     */
    private FieldSourceProxy _inputField = new FieldSourceProxy(this, "inputField");
    private HierarchyInfoImpl _hierarchy;
    private Hashtable _nodeDataBinArrays;
    private FieldIndexBinArray _fieldIndexBinArray;
    private int _outputArrayCount;

    public ColumnDataToTree() {
        this("ColumnDataToTree");
    }

    public ColumnDataToTree(String name) {
        super(name);

        // The input is registered before the hierarchy is built, so the dispatcher sees it from
        // the start.
        _addInputDataSource(_inputField);

        // create the HierarchyInfo utility class
        _hierarchy = new HierarchyInfoImpl(this);

        // these are the typical outputs for data-to-tree, geometry should be added as we go
        _addOutputDataSource(_hierarchy.getOutputAxisMap());
        _addOutputDataSource(_hierarchy.getOutputField());

        // setup the dispatcher
        ISimpleFieldDispatched dispatched = this;
        // The dispatcher calls simpleUpdate with the current input field whenever an update is
        // needed.
        _setDispatcher(new SimpleFieldDispatcher(dispatched));

        // initialize a couple of things
        _outputArrayCount = 0;

        // Keyed by input node data array index (Integer); one NodeDataBinArray per index, shared
        // by all aggregators reading that array.
        _nodeDataBinArrays = new Hashtable();
        // Created lazily by the first field index aggregator and dropped again by clearNodeData.
        _fieldIndexBinArray = null;
    }

    public synchronized void setInputField(IFieldSource field) {
        _inputField.setSource(field);
    }

    public synchronized void connectInputField(IFieldSource field) {
        _inputField.connect(field);
    }

    public synchronized IFieldSource getOutputField() {
        return _hierarchy.getOutputField();
    }

    public synchronized AxisMapSource getOutputAxisMap() {
        return _hierarchy.getOutputAxisMap();
    }

    public synchronized boolean getAddTreeLevelLabels() {
        return _hierarchy.getAddLevelLabels();
    }

    public synchronized void setAddTreeLevelLabels(boolean addTreeLevelLabels) {
        _hierarchy.setAddLevelLabels(addTreeLevelLabels);
    }

    public synchronized boolean getIncludeEmptyBins() {
        return _hierarchy.getIncludeEmptyBins();
    }

    public synchronized void setIncludeEmptyBins(boolean includeEmptyBins) {
        _hierarchy.setIncludeEmptyBins(includeEmptyBins);
    }

    public final synchronized SimpleTreeLayoutEnum getTreeLayout() {
        return _hierarchy.getLayout();
    }

    public final synchronized void setTreeLayout(SimpleTreeLayoutEnum layout) {
        _hierarchy.setLayout(layout);
    }

    public synchronized void addTreeLevel(int fieldIndex, IAxisMapSource axisMap) {
        _hierarchy.addLevel(fieldIndex, axisMap);
    }

    public synchronized void addTreeLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels) {
        _hierarchy.addLevel(fieldIndex, axisMap, addLabels);
    }

    public synchronized void addTreeLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels, boolean includeEmptyBins) {
        _hierarchy.addLevel(fieldIndex, axisMap, addLabels, includeEmptyBins);
    }

    public synchronized void addNodeData(int dataArrayIndex, NodeDataSetupEnum setup) {
        addNodeData(dataArrayIndex, setup, null);
    }

    /**
     * Each successful call reserves the next output slot: the factory receives the current
     * _outputArrayCount as its position, and the count then goes up by one. For example, three
     * calls yield slots 0, 1 and 2, in the order of the calls.
     */
    public synchronized void addNodeData(int dataArrayIndex, NodeDataSetupEnum setup, Object parameter) {
        AggregatorFactory aggregatorFactory = null;
        // Errors thrown while building the factory become E_INVALID_NODE_DATA_SPEC, so a bad setup
        // or parameter is reported as a component error.
        try {
            aggregatorFactory = AggregatorFactory.createAggregatorFactory(setup, dataArrayIndex, _outputArrayCount, parameter);
        }
        catch (Error e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, this.E_INVALID_NODE_DATA_SPEC, e.getMessage());
        }

        // A null factory means the setup is not supported. No slot is used in that case and the
        // count stays unchanged.
        if (aggregatorFactory == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, this.E_INVALID_NODE_DATA_SPEC, "unsupported node data spec specified");

        // field index aggregators share one bin array, node data aggregators
        // are grouped by their input node data array index

        if (aggregatorFactory.getFactoryType() == AggregatorFactory.fieldIndexFactory) {
            if (_fieldIndexBinArray == null)
                _fieldIndexBinArray = new FieldIndexBinArray();

            _fieldIndexBinArray.addAggregatorFactory(aggregatorFactory);
        }

        else if (aggregatorFactory.getFactoryType() == AggregatorFactory.nodeDataFactory) {
            // The index is not checked here; traverseTree checks it against the input field on
            // each update.
            NodeDataBinArray binArrayAggregator = (NodeDataBinArray)_nodeDataBinArrays.get(new Integer(dataArrayIndex));

            if (binArrayAggregator == null) {
                binArrayAggregator = new NodeDataBinArray();
                _nodeDataBinArrays.put(new Integer(dataArrayIndex), binArrayAggregator);
            }

            binArrayAggregator.addAggregatorFactory(aggregatorFactory);
        }

        // set the update-needed flag and increment the number of output arrays expected
        sendUpdateNeeded();
        // The count is incremented only after the factory has been accepted, so slot numbers stay
        // contiguous from zero.
        _outputArrayCount++;
    }

    /**
     * Clears all aggregators and restarts slot numbering at zero. Tree levels are not touched.
     */
    public synchronized void clearNodeData() {
        _nodeDataBinArrays.clear();
        _outputArrayCount = 0;
        _fieldIndexBinArray = null;

        sendUpdateNeeded();
    }

    /**
     * Only the hierarchy levels are cleared; node data aggregators are kept.
     */
    public synchronized void clearTreeLevels() {
        _hierarchy.clearLevels();
    }

    public synchronized void resetProperty(ColumnDataToTreePropertyEnum property) {
        if (!(property instanceof ColumnDataToTreePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the range INPUT_FIELD..TREE_LAYOUT, which relies on those constants
        // having consecutive values 2 to 5. Any other value resets just itself.
        int first = (property == ColumnDataToTreePropertyEnum.ALL) ? ColumnDataToTreePropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        int last = (property == ColumnDataToTreePropertyEnum.ALL) ? ColumnDataToTreePropertyEnum.TREE_LAYOUT.getValue() : property.getValue();

        boolean needUpdate = false;

        for (int i = first; i <= last; i++) {
            // The value is compared with the INPUT_FIELD constant of ColumnDataToCubePropertyEnum,
            // not of this component's enum.
            if (i == ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue()) {
                needUpdate = true;
                _inputField.setSource(null);
            }
            else if (i == ColumnDataToTreePropertyEnum.ADD_TREE_LEVEL_LABELS.getValue()) {
                _hierarchy.setAddLevelLabels(false);
            }
            else if (i == ColumnDataToTreePropertyEnum.INCLUDE_EMPTY_BINS.getValue()) {
                _hierarchy.resetProperty(HierarchyInfoPropertyEnum.INCLUDE_EMPTY_BINS);
            }
            else if (i == ColumnDataToTreePropertyEnum.TREE_LAYOUT.getValue()) {
                _hierarchy.resetProperty(HierarchyInfoPropertyEnum.LAYOUT);
            }
        }

        // Only resetting the input requests an update here; the other resets are passed on to the
        // hierarchy.
        if (needUpdate)
            sendUpdateNeeded();
    }

    /**
     * Every update rebuilds the output from scratch. The order matters: the hierarchy must build
     * the tree before bins can be walked, and the bins must be filled before node data arrays are
     * transferred to the output field.
     */
    public synchronized void simpleUpdate(IField inputField) throws ComponentException {
        // remove all the children, clear the hierarchy outputs
        removeAllChildren();
        _hierarchy.clearOutputs();

        // simply return - children are already removed
        if (inputField == null)
            return;

        // create an adapter, the easiest way to access field data
        FieldAdapter adapter = new FieldAdapter(inputField);

        // build the tree, handle errors
        try {
            // Builds the tree and the per-row node info list that traverseTree depends on.
            _hierarchy.update(adapter);
        }
        catch (HierarchyInfoImpl.Error e) {
            String message = e.getMessage();

            // map the hierarchy error codes to this component's error codes
            int errorCode = 0;
            // Any code other than 1, 2 or 3 is reported with error code 0.
            switch (e.getCode()) {
                case 1:
                    errorCode = this.E_INVALID_NODE_DATA_INDEX;
                    break;

                case 2:
                    errorCode = this.E_INVALID_AXIS_MAP;
                    break;

                case 3:
                    errorCode = this.E_INVALID_INPUT_FIELD;
                    break;
            }

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errorCode, message);
        }

        // create the output field
        FieldBase outputField = _hierarchy.getField();

        // traverse the tree, gathers field data
        traverseTree(adapter);

        // create the node data arrays
        createNodeDataArrays(outputField);

        // create a geometry and geometry scene node
        GeometrySceneNode geom = new GeometrySceneNode(outputField);
        // The geometry node is added only after all node data is in the output field.
        addChild(geom);
    }

    /**
     * Level data arrays come first, followed by aggregator arrays in the order of their slots.
     * Each bin array writes into its own reserved slots.
     */
    private void createNodeDataArrays(FieldBase outputField) {
        // add node data for each tree level first
        int maxLevel = _hierarchy.getTree().getNumLevels() - 1;
        // The loop stops before the last level, so that level never contributes a level data
        // array.
        for (int level = 0; level < maxLevel; level++)
            if (_hierarchy.getOutputDataArray(level) != null)
                outputField.addNodeData(_hierarchy.getOutputDataArray(level));

        // create an array to store the produced DataArray objects
        DataArray[] nodeDataArrays = new DataArray[_outputArrayCount];

        // transfer node data arrays into the array
        Enumeration nodeDataBinElements = _nodeDataBinArrays.elements();
        while (nodeDataBinElements.hasMoreElements()) {
            NodeDataBinArray binArray = (NodeDataBinArray)nodeDataBinElements.nextElement();
            binArray.transferDataArrays(nodeDataArrays);
        }

        // transfer the field index arrays into the array
        if (_fieldIndexBinArray != null)
           _fieldIndexBinArray.transferDataArrays(nodeDataArrays);

        // add the data to the output field
        for (int i = 0; i < _outputArrayCount; i++)
            outputField.addNodeData(nodeDataArrays[i]);

        // Any slot that no bin array filled stays null and is still passed to addNodeData.
        nodeDataArrays = null;
    }

    /**
     * Each input row is binned at its tree node and at every ancestor up to the root, where a
     * parent of -1 marks the root. The root bin therefore aggregates all rows.
     */
    private void traverseTree(FieldAdapter adapter) {
        TreeUtilBase tree = _hierarchy.getTree();
        Vector lookupInfoVector = _hierarchy.getFieldNodeInfoVector();

        int numNodes = tree.getNumNodes();
        int numNodeDataArrays = adapter.getNumNodeData();

        // create a grid with numNodes nodes, this is one dimensional
        Dimensions nodeGridDims = new Dimensions(numNodes);

        // get all the node data bin arrays initialized
        DataArrayAdapter dataAdapter = new DataArrayAdapter();
        // elements() and keys() of the same unmodified Hashtable enumerate in matching order, so
        // each key lines up with its value.
        for (Enumeration nodeDataBinElements = _nodeDataBinArrays.elements(),
                nodeDataBinIndices = _nodeDataBinArrays.keys(); nodeDataBinElements.hasMoreElements(); ) {
            int dataArrayIndex = ((Integer)nodeDataBinIndices.nextElement()).intValue();

            // validate the index specified
            if (dataArrayIndex < 0 || dataArrayIndex >= numNodeDataArrays) {
                // An index that was valid when added may be out of range for a new input field, so
                // it is checked on each update.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, this.E_INVALID_NODE_DATA_INDEX,
                                             "Invalid node data array index specified");
            }

            NodeDataBinArray binArray = (NodeDataBinArray)(nodeDataBinElements.nextElement());

            // get the node values array
            adapter.getNodeData(dataArrayIndex, dataAdapter);
            Array values = dataAdapter.getValues();
            NullMask nulls = dataAdapter.getNullMask();

            /**
             * test the input data type, if it doesn't match, throw an exception keyed to the E_INVALID_DATA_TYPE error
             */
            try {
                // Checking the data type before binning gives a type mismatch its own error code,
                // E_INVALID_DATA_TYPE.
                binArray.checkInputNodeData(values);
            }
            catch (Error e) {
                String msg = e.getMessage() + " for input array index " + Integer.toString(dataArrayIndex);
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, this.E_INVALID_DATA_TYPE, msg);
            }

            /**
             * Use the field node info list to place each field value into the bins of its tree node
             * and of every ancestor of that node up to the root
             */
            try {
                // One bin per tree node; nodeGridDims is a one-dimensional grid of numNodes
                // entries.
                binArray.initBins(values, nodeGridDims);

                // transfer the field values, walking the parent nodes to get tree range bins
                Enumeration fieldNodeInfoElements = lookupInfoVector.elements();
                while (fieldNodeInfoElements.hasMoreElements()) {
                    HierarchyInfoImpl.FieldNodeInfo fieldNodeInfo = (HierarchyInfoImpl.FieldNodeInfo)(fieldNodeInfoElements.nextElement());
                    int fieldIndex = fieldNodeInfo.getFieldIndex();
                    int treeNode = fieldNodeInfo.getTreeNodeIndex();

                    // see if the field value is null
                    if (nulls != null && nulls.getNull(fieldIndex)) {
                        // if null, just walk the bins for the value
                        while (treeNode != -1) {
                            // Null rows are still counted at each ancestor through binNull; they
                            // never reach binValue.
                            binArray.binNull(treeNode);
                            treeNode = tree.getParentNode(treeNode);
                        }
                    }
                    else {
                        // traverse the parent nodes until root is reached
                        while (treeNode != -1) {
                            // bin the value for this node
                            binArray.binValue(fieldIndex, treeNode);

                            // move the index to the parent
                            treeNode = tree.getParentNode(treeNode);
                        }
                    }
                }

                // commit the final values in each bin
                binArray.flushBins();

                // create the output data arrays
                binArray.createDataArrays();
            }
            catch (Error e) {
                // Any Error raised during binning surfaces as E_BINNING_FAILED, and the remaining
                // bin arrays are not processed.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, this.E_BINNING_FAILED, e.getMessage());
            }
        }

        // get the field index values initialized
        if (_fieldIndexBinArray != null) {
            // Field index aggregators receive the whole node data collection rather than a single
            // array.
            _fieldIndexBinArray.initBins(adapter.getInterface().getNodeDataCollection(), nodeGridDims);

            // walk the field nodes, binning each field index up to the root
            Enumeration fieldNodeInfoElements = lookupInfoVector.elements();
            while (fieldNodeInfoElements.hasMoreElements()) {
                HierarchyInfoImpl.FieldNodeInfo fieldNodeInfo = (HierarchyInfoImpl.FieldNodeInfo)(fieldNodeInfoElements.nextElement());
                int fieldNodeIndex = fieldNodeInfo.getTreeNodeIndex();
                int fieldIndex = fieldNodeInfo.getFieldIndex();

                // traverse the parent nodes until root is reached
                while (fieldNodeIndex != -1) {
                    // bin the index into the bin list
                    _fieldIndexBinArray.binValue(fieldIndex, fieldNodeIndex);

                    // move the index to the parent
                    fieldNodeIndex = tree.getParentNode(fieldNodeIndex);
                }

            }

            // commit the final value
            _fieldIndexBinArray.flushBins();

            // create data arrays
            _fieldIndexBinArray.createDataArrays();
        }
    }

    /**
     * Returns a string containing release information.
     *
     * @return     Model release information.
     */
    public synchronized String getReleaseInfo() {
        // Fixed release identifier string.
        return "OV242/46389";
    }
}
