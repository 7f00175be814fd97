package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.Common;

/**
 * The TreeLayout component computes a layout for a branching tree structure.
 * 
 * <BR>The TreeLayout component computes the location of each node in the input <code>IField</code>
 * using the component's <code>ITreeLayoutAlgorithm</code> interface.  If no
 * layout algorithm is attached, then the vertices in the input
 * <code>IField</code> are used for the layout.   The node size can be
 * scaled based on the <code>nodeScaleMap</code> input, <code>nodeScaleIndex</code>
 * attribute, and the current <code>nodeSize</code> attribute value.   The
 * <code>nodeScaleMap</code> input is a input data source
 * that is used to map the node data indexed by the <code>nodeScaleIndex</code> attribute to a
 * node scale which is multiplied times the current node size to determine
 * each node's size.  If the <code>nodeScaleMap</code> input is not attached then
 * the node data specified by the <code>nodeScaleIndex</code> attribute is used directly.
 * It is an error to specify an invalid (out of range) value for the <code>nodeScaleIndex</code>
 * attribute or if the node data that the <code>nodeScaleIndex</code> points to
 * contains invalid values (including null values). If the number of values in the node data array does not
 * match the number of nodes in the <code>IField</code> or if an exception is reported from the
 * <code>ITreeLayoutAlgorithm</code> interface of an attached layout algorithm then the
 * TreeLayout component will call one of it's own registered exception handlers.
 * If the node data specified by the <code>nodeScaleIndex</code> attribute is not a valid type
 * (PointFloat3, a floating-point or an integer type) or if an exception is reported
 * from the <code>IDataMapSource</code> interface of an attached <code>nodeScaleMap</code> component
 * then the TreeLayout component will call one of it's own registered exception handlers.
 * <P>Other Limitations:
 * <LI> The output axis maps are linear axis maps whose minimum and maximum
 * values are set to the smallest and largest values for all of the nodes after
 * taking each node's scaled size into account.  If the minimum and maximum
 * values along an axis are equal, they are moved apart by 0.5f on each side.
 * @see com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm
 */
public class TreeLayout extends ComponentBase implements ISimpleFieldDispatched
{
    /**
     * Error codes passed to ComponentException so registered handlers can tell failures apart; the
     * values must stay distinct.
     */
    public static final int E_INVALID_FIELD = 1;
    public static final int E_INVALID_NODE_DATA_INDEX = 2;
    public static final int E_INVALID_NODE_DATA_ARRAY = 3;
    public static final int E_ALGORITHM_FAILED = 4;
    public static final int E_SCALE_MAP_FAILED = 5;
    
    FieldSourceProxy    _inputField;
    FieldSource         _outputField;
    AxisMapSource       _outputXAxisMap;
    AxisMapSource       _outputYAxisMap;
    AxisMapSource       _outputZAxisMap;
    protected ITreeLayoutAlgorithm _layoutAlgorithm;
    protected AttributePointFloat3      _nodeSize;
    protected AttributeNumber  _nodeScaleIndex;
    private DataMapSourceProxy _nodeScaleMap;
    /**
     * Per-node scale values for the current update, either the raw node data or the output of the
     * node scale map; null when no nodeScaleIndex is set.
     */
    private Array              _nodeScaleArray;
    /**
     * Null mask matching _nodeScaleArray, indexed by node position; may be null when no value is
     * masked.
     */
    private NullMask           _nodeScaleNullMask;
    

    /**
     * Construct a TreeLayout component with default name 'TreeLayout'
     */
    public TreeLayout()
    {
    	this("TreeLayout");
	}

    /**
     * Construct a TreeLayout component with the specified name
     * @param name the name for this component
     */
    public TreeLayout(String name)
    {
    	super(name);

        // create attribute list and default attributes
        AttributeList attrList = getAttributeList();
        // Default node size is one unit on every axis, which the per-node scales multiply.
        _nodeSize = new AttributePointFloat3("nodeSize",
                                           new PointFloat3(1.0f, 1.0f, 1.0f));
        attrList.addAttribute(_nodeSize);
        // Created without a value, so it starts in the UNSET source mode and getNodeScaleIndex
        // reports null until a user sets it.
        _nodeScaleIndex = new AttributeNumber("nodeScaleIndex");
        attrList.addAttribute(_nodeScaleIndex);

        // inputs
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        _nodeScaleMap = new DataMapSourceProxy(this, "nodeScaleMap");
        _addInputDataSource(_nodeScaleMap);

        // outputs
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);
        _outputXAxisMap = new AxisMapSource(this, "outputXAxisMap");
        _addOutputDataSource(_outputXAxisMap);
        _outputYAxisMap = new AxisMapSource(this, "outputYAxisMap");
        _addOutputDataSource(_outputYAxisMap);
        _outputZAxisMap = new AxisMapSource(this, "outputZAxisMap");
        _addOutputDataSource(_outputZAxisMap);

        // Routes input field changes to simpleUpdate.
        _setDispatcher(new SimpleFieldDispatcher(this));

        // With no algorithm attached, compute passes the input field through unchanged.
        _layoutAlgorithm = null;
    }


    /**
     * Set the IField (data source) which represents the input field which is a representation
     * of a tree structure.
     * @param field the IField data source connected to the TreeLayout component
     */
    public synchronized void setInputField(IFieldSource field)
    {
        _inputField.setSource(field);
    }

    /**
     * Connect an IField (data source) which represents the input field which is a representation
     * of a tree structure.
     * @param field the IField data source connected to the TreeLayout component
     */
    public synchronized void connectInputField(IFieldSource field)
    {
        _inputField.connect(field);
    }

    /**
     * Get the output field.  This is a read-only data source which generates
     * an IField object which is the result on the input IField passed through this filter.
     * @return the output IField
     */
    public synchronized IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
     * Get the X AxisMap which describes the mapping of the output IField.  This
     * is a read-only data source which generates an IAxisMap.
     * @return the X output axis map.
     */
    public synchronized AxisMapSource getOutputXAxisMap()
    {
       return _outputXAxisMap;
    }

    /**
     * Get the Y AxisMap which describes the mapping of the output IField.  This
     * is a read-only data source which generates an IAxisMap.
     * @return the Y output axis map.
     */
    public synchronized AxisMapSource getOutputYAxisMap()
    {
       return _outputYAxisMap;
    }

    /**
     * Get the Z AxisMap which describes the mapping of the output IField.  This
     * is a read-only data source which generates an IAxisMap.
     * @return the Z output axis map.
     */
    public synchronized AxisMapSource getOutputZAxisMap()
    {
       return _outputZAxisMap;
    }

    /**
     * Set the node scale map
     * @param map the node scale map
     */
    public final synchronized void setNodeScaleMap(IDataMapSource map)
    {
        _nodeScaleMap.setSource(map);
        // The scale map changes node sizes and therefore the axis map bounds, so a recompute is
        // requested.
        sendUpdateNeeded();
    }

    /**
     * Connect the node scale map
     * @param map the node scale map
     */
    public final synchronized void connectNodeScaleMap(IDataMapSource map)
    {
        _nodeScaleMap.connect(map);
        sendUpdateNeeded();
    }

    /**
     * Get the node size
     * @return the node size
     */
    public final synchronized PointFloat3 getNodeSize()
    {
        return _nodeSize.getValue();
    }

    /**
     * Set the node size
     * @param nodeSize the node size
     */
    public final synchronized void setNodeSize(PointFloat3 nodeSize)
    {
        // A null size would make every later copy and scaling of the node size fail, so it is
        // rejected here.
        if (nodeSize == null)
        {
            throw new Error("invalid node size value, must be non-null");
        }
        // Setting an equal value returns early so no needless update is requested.
        if (getNodeSize().equals(nodeSize))
        {
            return;
        }
        // A copy is stored so later changes to the caller's object do not alter the attribute
        // behind its back.
        _nodeSize.setValue(new PointFloat3(nodeSize));
        sendUpdateNeeded();
    }

    /**
     * Get the node scale index
     * @return the node scale index, or null if unset
     */
    public synchronized Integer getNodeScaleIndex()
    {
        // UNSET means the index was never given or was reset; it is reported as null, not as a
        // number.
        if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            return null;
        }
        return new Integer(_nodeScaleIndex.getValue().intValue());
    }

    /**
     * Set node scale index
     * @param nodeScaleIndex the node scale index, or null to reset
     */
    public synchronized void setNodeScaleIndex(Integer nodeScaleIndex)
    {
        if (nodeScaleIndex == null)
        {
            // Resetting an already unset index is a no-op and sends no update.
            if (_nodeScaleIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                return;
            }
            _nodeScaleIndex.resetValue();
        }
        else
        {
            // The stored value is only compared when one exists, since an unset attribute has no
            // meaningful value.
            if ((_nodeScaleIndex.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
                 _nodeScaleIndex.getValue().equals(nodeScaleIndex))
            {
                return;
            }
            _nodeScaleIndex.setValue(nodeScaleIndex);
        }
        sendUpdateNeeded();
    }

    /**
     * Get the tree layout algorithm
     * @return the ITreeLayoutAlgorithm used for the layout
     * @see com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm
     */
    public synchronized ITreeLayoutAlgorithm getTreeLayoutAlgorithm()
    {
        return _layoutAlgorithm;
    }

    /**
     * Set the tree layout algorithm
     * @param layoutAlgorithm the tree layout algorithm to use
     * @see com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm
     */
    public synchronized void setTreeLayoutAlgorithm(ITreeLayoutAlgorithm layoutAlgorithm)
    {
        // Re-attaching the same algorithm would detach and attach it again for nothing, so it
        // returns early.
        if (layoutAlgorithm == _layoutAlgorithm)
        {
            return;
        }
        if (_layoutAlgorithm != null)
        {
            // The old algorithm is told to drop this component so its markDirty no longer reaches
            // it.
            _layoutAlgorithm.unattachedComponent(this);
        }
        _layoutAlgorithm = layoutAlgorithm;
        if (_layoutAlgorithm != null)
        {
            // Attaching registers this component so the algorithm can mark it dirty when its own
            // settings change.
            _layoutAlgorithm.attachedComponent(this);
        }
        
        sendUpdateNeeded();
    }

    public String getReleaseInfo() { return "OV242/46389"; }

    /**
     * compute instance
     */
    public synchronized void simpleUpdate(IField inputField) throws ComponentException
    {
    	// All outputs are cleared first, so a failure or a null input below leaves them empty,
    	// never stale.
    	_outputField.setField(null);
    	_outputXAxisMap.setAxisMap(null);
    	_outputYAxisMap.setAxisMap(null);
    	_outputZAxisMap.setAxisMap(null);
        // A null input is not an error; the outputs simply stay empty.
        if (inputField == null)
        {
            return;
        }
        IMesh mesh = inputField.getMesh();
        if (mesh == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field does not have a mesh");
        }
        if (mesh.getType() != MeshTypeEnum.TREE)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have a tree mesh");
        }
        IDataArray coordArray = mesh.getCoordinates();
        if (coordArray == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have coordinates");
        }
        // A tree with no nodes cannot produce bounds, so it is rejected as an invalid field.
        if (coordArray.getNumValues() == 0)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have coordinates");
        }

        compute(inputField);
    }

    /**
     * Chooses the per-node scale source. Must run before the layout algorithm or the axis bounds
     * use the scale fields.
     */
    private void setupNodeDataArrays(int numValues, FieldAdapter field)
    {
        int numNodeData = field.getNumNodeData();
        Integer nodeScaleIndexVal = getNodeScaleIndex();
        if (nodeScaleIndexVal != null)
        {
            // The index must name an existing node data array: 0 to numNodeData-1, else
            // E_INVALID_NODE_DATA_INDEX.
            if ((nodeScaleIndexVal.intValue() < 0) || (nodeScaleIndexVal.intValue() >= numNodeData))
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Invalid nodeScaleIndex specified");
            }
            DataArrayAdapter nodeData = new DataArrayAdapter();
            field.getNodeData(nodeScaleIndexVal, nodeData);
            // One scale value per node is required, because scales are read by node position.
            if (nodeData.getNumValues() != numValues)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "the number of values in nodeScaleArray does not match the number of tree nodes");
            }
            if (_nodeScaleMap.isConnected())
            {
                try
                {
                    // The mapped array replaces the raw node data as the scale source, with its
                    // own null mask.
                    IDataMap.Result scaleResult = _nodeScaleMap.getSource().getDataMap().mapValues(nodeData.getValues(),
                                                                                    nodeData.getNullMask());
                    _nodeScaleArray = scaleResult.getArray();
                    _nodeScaleNullMask = scaleResult.getNullMask();
                }
                catch (Error except)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using node scale map");
                }
                catch (Throwable except)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SCALE_MAP_FAILED, "failed to map values using node scale map");
                }
            }
            else
            {
                // Without a scale map the node data values are used directly as scales.
                _nodeScaleArray = nodeData.getValues();
                _nodeScaleNullMask = nodeData.getNullMask();
            }
        }
        else
        {
            // No index clears the scales left from an earlier update, so every node uses the plain
            // node size.
            _nodeScaleArray = null;
            _nodeScaleNullMask = null;
        }
    }

    private void compute(IField inputField)
    {
        FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
        MeshAdapter meshAdapter = new MeshAdapter();
        inputFieldAdapter.getMesh(meshAdapter);
        // get Coordinates
        DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates(dataArrayAdapter);
        // get CellSet
        TreeCellSetAdapter treeCellSetAdapter = new TreeCellSetAdapter();
        // A tree mesh is read from cell set 0 only.
        meshAdapter.getCellSet(0, treeCellSetAdapter);

        ArrayPointFloat3  coordinates = new ArrayPointFloat3(dataArrayAdapter.getValues()); 
        dataArrayAdapter.getNullMask();

        // setup array for node scale data (if specified)
        setupNodeDataArrays(coordinates.getNumValues(), inputFieldAdapter);

        ITreeLayoutAlgorithm.Result layoutResult;
        TreeField outputField;
        if (_layoutAlgorithm == null)
        {
            // no algorithm, just use the input coordinates
            _outputField.setField(inputField);
            updateAxisMaps(coordinates, null);
            return;
        }
        else
        {
            ArrayInt nodeConnectivityList = treeCellSetAdapter.getNodeConnectivityList();
            try
            {
                // Size and scales are pushed before each layout so the algorithm sees this
                // update's values.
                _layoutAlgorithm.setNodeSize(getNodeSize());
                _layoutAlgorithm.setNodeScales(_nodeScaleArray, _nodeScaleNullMask);
                layoutResult = _layoutAlgorithm.getTreeCoordinates(nodeConnectivityList);
            }
            catch (Error except)
            {
                // Errors from the algorithm become E_ALGORITHM_FAILED, carrying its message.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, except.getMessage());
            }
            // The new field keeps the input connectivity and takes the coordinates computed by the
            // algorithm.
            outputField = new TreeField(layoutResult.getCoordinates(), nodeConnectivityList);
            
            // copy node data from the input field to the output field
            int numberOfDatas = inputFieldAdapter.getNumNodeData();
            for (int i=0; i<numberOfDatas; ++i)
            {
                DataArrayAdapter nodeData = new DataArrayAdapter();
                inputFieldAdapter.getNodeData(i, nodeData);
                outputField.addNodeData(nodeData.getInterface());
            }
            
            // A second adapter reads cell data of the same cell set 0 to copy onto the output's
            // cell set.
            CellSetAdapter inputCellSet = new TreeCellSetAdapter();
            meshAdapter.getCellSet(0, inputCellSet);
            CellSetBase outputCellSet = (CellSetBase)outputField.getCellSet();
            numberOfDatas = inputCellSet.getNumCellData();
            for (int i=0; i<numberOfDatas; ++i)
            {
                DataArrayAdapter cellData = new DataArrayAdapter();
                inputCellSet.getCellData(i, cellData);
                outputCellSet.addCellData(cellData.getInterface());
            }
            
            numberOfDatas = meshAdapter.getNumCellSetData();
            for (int i=0; i<numberOfDatas; ++i)
            {
                DataArrayAdapter cellSetData = new DataArrayAdapter();
                meshAdapter.getCellSetData(i, cellSetData);
                outputField.addCellSetData(cellSetData.getInterface());
            }
            
            _outputField.setField(outputField);
            // Bounds skip nodes the algorithm reported as null.
            updateAxisMaps(layoutResult.getCoordinates(), layoutResult.getNullMask());
        }
    }

    /**
     * Sets each output axis map to the range covering every non-null node box, a box being the
     * node position plus or minus half its scaled size.
     */
    private void updateAxisMaps(ArrayPointFloat3 coordinates, NullMask nullMask)
    {
        int numberOfNodes = coordinates.getNumValues();
        PointFloat3 minBounds = null;
        PointFloat3 maxBounds = null;
        boolean firstTime = true;
        for (int i=0; i<numberOfNodes; ++i)
        {
            // skip null values
            if ((nullMask != null) && nullMask.getNull(i))
            {
                continue;
            }

            PointFloat3 minNodeBounds = new PointFloat3(coordinates.getValue(i));
            PointFloat3 maxNodeBounds = new PointFloat3(coordinates.getValue(i));
            PointFloat3 nodeSize = getScaledNodeSize(i);
            // Halved so the box is centred on the node; e.g. position 2 with size 1 spans 1.5 to
            // 2.5.
            nodeSize.divide(2.0f);
            minNodeBounds.subtract(nodeSize);
            maxNodeBounds.add(nodeSize);

            if (firstTime)
            {
                // The first node's box starts the bounds; these are fresh copies, so widening them
                // later does not touch the coordinates.
                minBounds = minNodeBounds;
                maxBounds = maxNodeBounds;
                firstTime = false;
            }
            else
            {
                // Widened per axis independently for x, y and z.
                for (int j=0; j<3; ++j)
                {
                    if (minNodeBounds.getValue(j) < minBounds.getValue(j))
                    {
                        minBounds.setValue(j, minNodeBounds.getValue(j));
                    }
                    if (maxNodeBounds.getValue(j) > maxBounds.getValue(j))
                    {
                        maxBounds.setValue(j, maxNodeBounds.getValue(j));
                    }
                }
            }
        }
        
        ArrayDouble[] range = new ArrayDouble[3];
        for (int i=0; i<3; ++i)
        {
            range[i] = new ArrayDouble(new Dimensions(2));
            // do not allow a zero size range
            if (Common.isEqual(minBounds.getValue(i), maxBounds.getValue(i)))
            {
                minBounds.setValue(i, minBounds.getValue(i)-0.5f);
                maxBounds.setValue(i, maxBounds.getValue(i)+0.5f);
            }
            range[i].setValue(0, minBounds.getValue(i));
            range[i].setValue(1, maxBounds.getValue(i));
        }
        
        // Both range arguments are the same array, so each axis maps its bounds onto themselves.
        _outputXAxisMap.setAxisMap(new LinearAxisMapImpl(range[0], range[0]));
        _outputYAxisMap.setAxisMap(new LinearAxisMapImpl(range[1], range[1]));
        _outputZAxisMap.setAxisMap(new LinearAxisMapImpl(range[2], range[2]));
    }

    /**
     * Returns a new size for the node at this position, so callers may modify it freely.
     */
    private PointFloat3 getScaledNodeSize(int nodePosition)
    {
        PointFloat3 rawNodeSize = getNodeSize();
        PointFloat3 nodeSize = null;
        if (_nodeScaleArray == null)
        {
            nodeSize = new PointFloat3(rawNodeSize);
        }
        else
        {
            if ((_nodeScaleNullMask != null) && 
                 _nodeScaleNullMask.getNull(nodePosition))
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "null value in data array specified by nodeScaleIndex");
            }
            else
            {
                nodeSize = new PointFloat3(rawNodeSize);
                Class nodeScaleArrayType = _nodeScaleArray.getDataClass();
                if (nodeScaleArrayType == PointFloat3.class)
                {
                    // A PointFloat3 scale scales each axis separately; numeric scales below scale
                    // all axes by one factor.
                    nodeSize.scale(((PointFloat3[])_nodeScaleArray.getNativeArray())[nodePosition]);
                }
                else
                {
                    float nodeScale;
                    // Integer and double scales are converted to float before multiplying.
                    if (nodeScaleArrayType == byte.class)
                    {
                        nodeScale = (float)((byte[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == short.class)
                    {
                        nodeScale = (float)((short[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == int.class)
                    {
                        nodeScale = (float)((int[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == float.class)
                    {
                        nodeScale = (float)((float[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == double.class)
                    {
                        nodeScale = (float)((double[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else
                    {
                        // Only PointFloat3, byte, short, int, float and double scale arrays are
                        // accepted.
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_ARRAY, "invalid data array type specified by nodeScaleIndex");
                    }

                    nodeSize.multiply(nodeScale);
                }
            }
        }
        return nodeSize;
    }


    /**
     * Resets one or all of the properties of this component to their
     * default values, which may be unset.  Inputs are disconnected and
     * the tree layout algorithm is detached.
     * <P>The <i>ALL</i> option will reset all properties.
     * @param propEnum to indicate the property or property range to reset
     */
    public synchronized void resetProperty(TreeLayoutPropertyEnum propEnum)
    {
        // The check fires only for a null argument, since a non-null value already has this type.
        if (!(propEnum instanceof TreeLayoutPropertyEnum))
        {
            throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
        }

        // define some variables to facilitate the code below...
        int firstPropID = propEnum == TreeLayoutPropertyEnum.ALL ? TreeLayoutPropertyEnum.INPUT_FIELD.getValue() : propEnum.getValue();
        int lastPropID = propEnum == TreeLayoutPropertyEnum.ALL ? TreeLayoutPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue() : propEnum.getValue();
        int firstEnumVal = TreeLayoutPropertyEnum.INPUT_FIELD.getValue();
        boolean updateNeeded = false;

        // walk each property in the range and reset it
        IAttribute[] attributes = 
        { 
            null,
            _nodeSize,
            _nodeScaleIndex,
            null,
            null
        };
        for (int i = firstPropID; i <= lastPropID; i++)
        {
            // reset attribute to its default
            if (attributes[i - firstEnumVal] != null)  
            {
                // keep track for sendUpdateNeeded()
                updateNeeded = (updateNeeded || (attributes[i - firstEnumVal].getLocalSourceMode() ==
                                                           AttributeSourceModeEnum.SET_BY_USER)); 
                attributes[i - firstEnumVal].resetValue();
            }
            else if (i == TreeLayoutPropertyEnum.INPUT_FIELD.getValue())
            {
                updateNeeded = true;
                // Disconnecting an input always requests an update.
                _inputField.setSource(null);
            }
            else if (i == TreeLayoutPropertyEnum.NODE_SCALE_MAP.getValue())
            {
                updateNeeded = true;
                _nodeScaleMap.setSource(null);
            }
            else if (i == TreeLayoutPropertyEnum.TREE_LAYOUT_ALGORITHM.getValue())
            {
                if (_layoutAlgorithm != null)
                {
                    updateNeeded = true;
                    // The algorithm is detached so it stops marking this component dirty.
                    _layoutAlgorithm.unattachedComponent(this);
                }
                _layoutAlgorithm = null;
            }
        }
        if (updateNeeded)
        {
            sendUpdateNeeded();
        }
    }
}
