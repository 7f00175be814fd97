/*
 * Rolls up an input field on a uniform or rectilinear mesh into the leaf bins of one to three
 * hierarchical axis maps, producing a rectilinear output field with one coordinate per leaf bin
 * per axis. Callers register aggregations with addNodeData, and each one is assigned the next
 * output array index. Aggregations that read input node data are grouped per input array in a
 * Hashtable, and those that read field indices share one FieldIndexBinArray. On each update,
 * compute validates the axis maps and the mesh, builds per-axis maps from input index to output
 * bin offset, and runs every bin array over the input. It then gathers their arrays in index order
 * into the new field, and only after that publishes the field and adds a GeometrySceneNode child.
 * Public methods are synchronized on the component, so configuration changes and updates do not
 * interleave.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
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
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
	    Aggregates (rolls up) an input field's node data or field index into leaf nodes of a mesh
	    generated from hierarchical axis maps.

      <b>Output Field:</b>

      The aggregators define how the output field is configured. By default there are no outputs;
      the order of calls to addNodeData determines the order of the output arrays.

	  <b>Summary:</b>

	  <pre>
	  Properties Enumeration: TableRollupPropertyEnum

		  INPUT_FIELD
		  X_AXIS_MAP
		  Y_AXIS_MAP
		  Z_AXIS_MAP
		  ALL
	  </pre>

	    @see TableRollupPropertyEnum
	 */
public class TableRollup extends ComponentSceneNode implements ISimpleFieldDispatched {

	//
	// Constants for detail string IDs.
	//
	public static final int E_INVALID_AXIS_MAP    =  0;
	public static final int E_INVALID_FIELD       =  1;
	public static final int E_INVALID_MESH_TYPE   =  2;
	public static final int E_INVALID_NODE_DATA_INDEX = 3;
	public static final int E_NUM_DIMS_MISMATCH    =   4;
	public static final int E_DIMS_MISMATCH        =  5;
	public static final int E_INVALID_DATA_TYPE    =   6;
	public static final int E_INVALID_NODE_DATA_SPEC =  7;
	public static final int E_BINNING_FAILED        = 8;

	/**
	 * Supplies the field that compute rolls up; its node data arrays are read by index in
	 * rollupNodeData.
	 */
	private FieldSourceProxy _inputField;
	/**
	 * Holds the rolled-up field; it is set to null at the start of each update and set again only
	 * after a compute that completes.
	 */
	private FieldSource _outputField;
	/**
	 * Each axis map input is optional on its own: an unconnected proxy yields null in getAxisMap,
	 * and compute accepts only X, X+Y or X+Y+Z.
	 */
	private AxisMapSourceProxy _inputXAxisMap;
	private AxisMapSourceProxy _inputYAxisMap;
	private AxisMapSourceProxy _inputZAxisMap;
	/**
	 * Maps an Integer input node data index to the NodeDataBinArray that collects every node-data
	 * aggregation of that array, so each input array is binned once however many aggregations read
	 * it.
	 */
	private Hashtable _nodeDataBinArrays;
	/**
	 * Created lazily by the first field-index aggregation; null means there are no field-index
	 * outputs and the field-index pass is skipped.
	 */
	private FieldIndexBinArray _fieldIndexBinArray;
	/**
	 * Next output array index to hand out; createNodeDataArrays sizes its gather array by it and
	 * adds every slot below it to the output field.
	 */
	private int _outputArrayCount;
	
	/**
	     Standard class constructor; assigns "TableRollup" as instance name.
	  */
	public TableRollup() {
		this("TableRollup");
	}

	/**
	     Standard class constructor.
	     @param name instance name
	  */
	public TableRollup(String name) {

		super(name);
		// Inputs and the output are registered with the base component under the names given, so
		// connections to them go through these proxies and this source.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		
		_inputXAxisMap = new AxisMapSourceProxy(this, "inputXAxisMap");
		_addInputDataSource(_inputXAxisMap);
		_inputYAxisMap = new AxisMapSourceProxy(this, "inputYAxisMap");
		_addInputDataSource(_inputYAxisMap);
		_inputZAxisMap = new AxisMapSourceProxy(this, "inputZAxisMap");
		_addInputDataSource(_inputZAxisMap);

		//
		// component type dispatchers
		//
		_setDispatcher(new SimpleFieldDispatcher(this));
		
		// Starts with no aggregations, so until addNodeData is called the output field carries no
		// node data.
		_outputArrayCount = 0;
		_nodeDataBinArrays = new Hashtable();
		_fieldIndexBinArray = null;
	}
	
	/** 
	    Input field to be aggregated/rolled up.
	 */
	public synchronized void setInputField(IFieldSource dataSource) {
		_inputField.setSource(dataSource);
	}
	
	public synchronized void connectInputField(IFieldSource communicator) {
		_inputField.connect(communicator);
	}
	
	/** 
	    Resulting rolled up field (not valid until the input fields and axismaps have been set)
	 */
	public synchronized IFieldSource getOutputField() {
		// Returns the same FieldSource on every call; its field is null until an update completes.
		return _outputField;
	}
	
	/**
	 		The axis map corresponding to the X axis of the input field which is used both to compute the 
	 		resulting grid (mesh of the output field), as well as to bin the input data.

	 		@see #getXAxisMap
	 */
	public synchronized void setXAxisMap(IAxisMapSource dataSource) {
		_inputXAxisMap.setSource(dataSource);
	}
	
	/**
	 		The axis map corresponding to the Y axis of the input field.
	 		
	 		@see #getYAxisMap
	 */
	public synchronized void setYAxisMap(IAxisMapSource dataSource) {
		_inputYAxisMap.setSource(dataSource);
	}
	
	/**
	 		The axis map corresponding to the Z axis of the input field.
	 		
	 		@see #getZAxisMap
	 */
	public synchronized void setZAxisMap(IAxisMapSource dataSource) {
		_inputZAxisMap.setSource(dataSource);
	}
	
	public synchronized void connectXAxisMap(IAxisMapSource communicator) {
		_inputXAxisMap.connect(communicator);
	}
	
	public synchronized void connectYAxisMap(IAxisMapSource communicator) {
		_inputYAxisMap.connect(communicator);
	}
	
	public synchronized void connectZAxisMap(IAxisMapSource communicator) {
		_inputZAxisMap.connect(communicator);
	}
	
	/**
	 		Adds an aggregation of the given input node data to the output field.  The order
	 		of these calls determines the order of the output arrays.

	 		@return the index of the output array created for this aggregation
	 */	
	public synchronized int addNodeData(int nodeDataIndex, NodeDataSetupEnum nodeDataSetup) {
		// Passes null options, so the factory receives no extra aggregator information.
		return addNodeData(nodeDataIndex, nodeDataSetup, null);
	}
	/**
	 	Uses options argument of type Object for further aggregator information.
	 */
	public synchronized int addNodeData(int nodeDataIndex, NodeDataSetupEnum nodeDataSetup, Object options) {
		AggregatorFactory factory;
		try {
			// The factory is told its output slot up front: _outputArrayCount is the index this
			// aggregation will occupy, and the same value is returned below.
			factory = AggregatorFactory.createAggregatorFactory(nodeDataSetup, nodeDataIndex, _outputArrayCount, options);
		} catch (Error e) {
			// An Error thrown while building the factory is rethrown as a ComponentException with
			// E_INVALID_NODE_DATA_SPEC, keeping the factory's message.
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_INVALID_NODE_DATA_SPEC,e.getMessage());
		}
		if (factory == null ) {
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_INVALID_NODE_DATA_SPEC,"unsupported node data spec specified");
		}
		// Field-index aggregations do not read a single input array, so they all go to one shared
		// FieldIndexBinArray rather than to the per-index table.
		if (factory.getFactoryType() == AggregatorFactory.fieldIndexFactory) {
			if (_fieldIndexBinArray == null) {
				_fieldIndexBinArray = new FieldIndexBinArray();
			}
			_fieldIndexBinArray.addAggregatorFactory(factory);
		} else if (factory.getFactoryType() == AggregatorFactory.nodeDataFactory) {
			// Aggregations of the same input array share one NodeDataBinArray; e.g. two calls with
			// nodeDataIndex 2 add both factories to the bin array stored under key 2. The index is
			// not range-checked here; rollupNodeData checks it against the input field on each
			// update.
			NodeDataBinArray binArray = (NodeDataBinArray) _nodeDataBinArrays.get(new Integer(nodeDataIndex));
			if (binArray == null) {
				binArray = new NodeDataBinArray();
				_nodeDataBinArrays.put(new Integer(nodeDataIndex), binArray);
			}
			binArray.addAggregatorFactory(factory);
		}
		// Marks the component for recomputation so the output picks up the new array.
		sendUpdateNeeded();
		// Post-increment: the first call returns 0, the second 1, and so on.
		return _outputArrayCount++;
	}

	public synchronized void clearNodeData() {
		// Drops every aggregation and restarts output indices at 0, so the next update yields a
		// field with no node data.
		_nodeDataBinArrays.clear();
		_outputArrayCount = 0;
		_fieldIndexBinArray = null;
		sendUpdateNeeded();
	}
	
	public synchronized void resetProperty(TableRollupPropertyEnum property) {
		if (!(property instanceof TableRollupPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		// ALL expands to the range from INPUT_FIELD to Z_AXIS_MAP; any other value gives a
		// one-step range covering just itself.
		int startIndex = (property == TableRollupPropertyEnum.ALL) ? TableRollupPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int endIndex = (property == TableRollupPropertyEnum.ALL) ? TableRollupPropertyEnum.Z_AXIS_MAP.getValue() : property.getValue();
		boolean updateNeeded = false;
		// Each step clears the source whose enumerator value equals i; a value that matches none
		// of the four is passed over without effect.
		for (int i=startIndex; i<=endIndex; i++) {
			if (i == TableRollupPropertyEnum.INPUT_FIELD.getValue()) {
				updateNeeded = true;
				_inputField.setSource(null);
				continue;
			}
			if (i == TableRollupPropertyEnum.X_AXIS_MAP.getValue()) {
				updateNeeded = true;
				_inputXAxisMap.setSource(null);
				continue;
			}
			if (i == TableRollupPropertyEnum.Y_AXIS_MAP.getValue()) {
				updateNeeded = true;
				_inputYAxisMap.setSource(null);
				continue;
			}
			if (i == TableRollupPropertyEnum.Z_AXIS_MAP.getValue()) {
				updateNeeded = true;
				_inputZAxisMap.setSource(null);
				continue;
			}
		}
		// An update is requested only if at least one source was cleared.
		if (updateNeeded) {
			sendUpdateNeeded();
		}
	}
	
	public synchronized void simpleUpdate(IField field) throws ComponentException {
		//
		// remove children is called so the user only sees the new output if the rollup succeeds;
		// errors raised during the rollup leave the output empty
		//
		try {
			removeAllChildren();
			_outputField.setField(null);

			// A null field leaves the output cleared and the node with no children, and nothing is
			// computed.
			if (field == null) {
				return;
			}
			compute(field);
		} catch (Error e) {
		}
	}

	private void compute(IField field) {
		removeAllChildren();
		_outputField.setField(null);

		//
		// Basic tests
		//
		IHierarchicalAxisMapInfo xAxisMap = getXAxisMap();
		// numAxes counts the axis maps set in sequence from X onward; Y without X, or Z without Y,
		// is not accepted.
		IHierarchicalAxisMapInfo yAxisMap = getYAxisMap();
		IHierarchicalAxisMapInfo zAxisMap = getZAxisMap();
		int numAxes = 0;

		if (xAxisMap != null) {
			if (yAxisMap == null) {
				if (zAxisMap != null) {
				   throw new ComponentException(this,
					                  ExceptionTypeEnum.COMPONENT,
									  E_INVALID_AXIS_MAP, 
					                  "If ZAxisMap is set, YAxisMap must also be set");
				}
				numAxes = 1;
			}
			else if (zAxisMap == null) {
				numAxes = 2;
			}
			else {
				numAxes = 3;
			}
		}
		// Covers both the case of no axis maps and that of a Y or Z map set without X.
		if (numAxes == 0) {
		   throw new ComponentException(this,
						  ExceptionTypeEnum.COMPONENT,
						  E_INVALID_AXIS_MAP, 
						  "At least 1 axismap must be set");
		}

		//
		// Setup info about each of the axismaps so bins can be generated
		//
		ArrayInt[] aLeafNodes = new ArrayInt[3];

		// Per-axis counts of input nodes before the first leaf node and after the last; they stay
		// 0 on unused axes so the binning loops run exactly once along them.
		int[] firstLeafOffsets = new int[3];
		firstLeafOffsets[0] = firstLeafOffsets[1] = firstLeafOffsets[2] = 0;

		int[] lastLeafOffsets = new int[3];
		lastLeafOffsets[0] = lastLeafOffsets[1] = lastLeafOffsets[2] = 0;

		if (numAxes > 0) {
			// Per-leaf counts of the input nodes that fall in each leaf bin, in bin order.
			aLeafNodes[0] = xAxisMap.getNumLeafNodesInBins(); 
			firstLeafOffsets[0] = xAxisMap.getFirstLeafNodeOffset();
			lastLeafOffsets[0] = xAxisMap.getLastLeafNodeOffset();
		}
		if (numAxes > 1) {
			aLeafNodes[1] = yAxisMap.getNumLeafNodesInBins();
			firstLeafOffsets[1] = yAxisMap.getFirstLeafNodeOffset();
			lastLeafOffsets[1] = yAxisMap.getLastLeafNodeOffset();
		}
		if (numAxes > 2) {
			aLeafNodes[2] = zAxisMap.getNumLeafNodesInBins();
			firstLeafOffsets[2] = zAxisMap.getFirstLeafNodeOffset();
			lastLeafOffsets[2] = zAxisMap.getLastLeafNodeOffset();
		}

		//
		// Test that the input field axes match up with the number of axismaps specified
		//
		Dimensions inputDims = getInputDimensions(field);

		// Each axis map must correspond to one input dimension; e.g. two axis maps on a 3D uniform
		// mesh are rejected.
		if (inputDims.getNumDimensions() != numAxes) {
		   throw new ComponentException(this,
							  ExceptionTypeEnum.COMPONENT,
							  E_NUM_DIMS_MISMATCH, 
							  "The number of input axismaps does not match the number of dimensions in the input fields");
		}

		//
		// Create ArrayInt bins that map leaf nodes into the leaf bins
		//
		ArrayInt[] binMaps = new ArrayInt[3];
		
		// Fills binMaps with one entry per non-offset input index along each axis, and returns the
		// output dimensions, one per leaf node per axis.
		Dimensions binDims = createBinMaps(inputDims, aLeafNodes, firstLeafOffsets, lastLeafOffsets ,binMaps);
		// Pads to three dimensions with size 1 so the three nested binning loops also work for 1D
		// and 2D input.
		Dimensions paddedInputDims = padDimensions(inputDims);

		//
		// Create the coordinate widget to plug into RectilinearField
		//
		ArrayPointFloat3 xCoords = null;
		ArrayPointFloat3 yCoords = null;
		ArrayPointFloat3 zCoords = null;
		if (numAxes > 0) {
			// Only the first num coordinates are used, one per leaf bin; each X value becomes a
			// point on the X axis, and the Y and Z arrays below do the same on their own axes.
			ArrayFloat tempCoords = xAxisMap.getCoordinates();
			int num = binDims.getDimension(0);
			xCoords = new ArrayPointFloat3(new Dimensions(num));
			for (int i=0; i<num; i++) {
				xCoords.setValue(i, new PointFloat3(tempCoords.getValue(i),0.0f,0.0f));
			}
		}
		if (numAxes > 1) {
			ArrayFloat tempCoords = yAxisMap.getCoordinates();
			int num = binDims.getDimension(1);
			yCoords = new ArrayPointFloat3(new Dimensions(num));
			for (int i=0; i<num; i++) {
				yCoords.setValue(i, new PointFloat3(0.0f,tempCoords.getValue(i),0.0f));
			}
		}
		if (numAxes > 2) {
			ArrayFloat tempCoords = zAxisMap.getCoordinates();
			int num = binDims.getDimension(2);
			zCoords = new ArrayPointFloat3(new Dimensions(num));
			for (int i=0; i<num; i++) {
				zCoords.setValue(i, new PointFloat3(0.0f,0.0f,tempCoords.getValue(i)));
			}
		}

		//
		// Create the rectilinear field.
		//
		RectilinearField rectilinearField = null;

		// numAxes is 1 to 3 here, so one of the three cases sets rectilinearField.
		switch(numAxes) 
		{
			case 1:
				rectilinearField = new RectilinearField(xCoords);
				break;

			case 2:
				rectilinearField = new RectilinearField(xCoords, yCoords);
				break;

			case 3:
				rectilinearField = new RectilinearField(xCoords, yCoords, zCoords);
				break;

			default:
				break;
		}

		//
		// Bin the input node data and add the resulting arrays to the output field
		//
		rollupNodeData(field, firstLeafOffsets, lastLeafOffsets, binMaps, paddedInputDims, binDims);

		// Must follow rollupNodeData, which leaves each bin array holding its finished output
		// arrays.
		createNodeDataArrays(rectilinearField);

		//
		// only display / set the output field if all computations were successful
		//
		_outputField.setField(rectilinearField);

		//
		// add the geometry to the scene
		//
		GeometrySceneNode geom = new GeometrySceneNode(rectilinearField);

		// Geometry is added only after the field is published, so a failure at an earlier step
		// leaves no geometry.
		addChild(geom);

	}

	/**
	 * Each bin array writes its arrays into the shared outputArrays, whose slots match the indices
	 * handed out by addNodeData. They are then added in slot order, so the output order follows
	 * the addNodeData calls rather than the Hashtable's order.
	 */
	private void createNodeDataArrays(RectilinearField output) {
		DataArray[] outputArrays = new DataArray[_outputArrayCount];
		
		Enumeration aggregators = _nodeDataBinArrays.elements();
		NodeDataBinArray arrayAgg;
		while (aggregators.hasMoreElements()) {
			arrayAgg = (NodeDataBinArray) aggregators.nextElement();
			arrayAgg.transferDataArrays(outputArrays);
		}
		if (_fieldIndexBinArray != null) {
			_fieldIndexBinArray.transferDataArrays(outputArrays);
		}
		
		//
		// Add each array
		//
		for (int i=0; i<_outputArrayCount; i++) {
			output.addNodeData(outputArrays[i]);
		}
	}
	
	/**
	 * Walks every input node between the leading and trailing offsets, with the last dimension
	 * slowest and the first fastest, and passes each one to binArray with its input linear index
	 * and its output bin index.
	 */
	private void doBinning(NodeDataBinArray binArray, NullMask nullMask, int[] firstLeafOffsets, int[] lastLeafOffsets, ArrayInt[] binMaps, Dimensions inputDims) {
		int in2ndLeafes, in2ndLeafos, in2ndLeafs;
		int in1stLeafes, in1stLeafos, in1stLeafs;
		int in0Leafes, in0Leafos, in0Leafs;
		int nb2, nb1, nb0;

		nb0 = inputDims.getDimension(2);
		nb1 = inputDims.getDimension(1);
		nb2 = inputDims.getDimension(0);

		//
		// Loop over each axis, skipping the leading and trailing leaf node offsets.
		//
		in2ndLeafes = nb0 - lastLeafOffsets[2];
		in1stLeafes = nb1 - lastLeafOffsets[1];
		in0Leafes = nb2 - lastLeafOffsets[0];
		// Two copies of the loop keep the null check out of the inner loop when the input has no
		// null mask.
		if (nullMask == null) {
			for (in2ndLeafs = firstLeafOffsets[2]; in2ndLeafs < in2ndLeafes; in2ndLeafs++) {
				// Bin maps are indexed relative to the first leaf node, hence the subtraction of
				// the leading offset.
				in2ndLeafos = binMaps[2].getValue(in2ndLeafs-firstLeafOffsets[2]);
				for (in1stLeafs = firstLeafOffsets[1]; in1stLeafs < in1stLeafes; in1stLeafs++) {
					in1stLeafos = binMaps[1].getValue(in1stLeafs - firstLeafOffsets[1]);
					int valInc;
					for (in0Leafs = firstLeafOffsets[0]; in0Leafs < in0Leafes; in0Leafs++) {
						in0Leafos = binMaps[0].getValue(in0Leafs - firstLeafOffsets[0]);
						// valInc is the input's linear index, with dimension 0 varying fastest.
						// The sum of the three bin map values is the output's linear bin index,
						// because createBinMaps scales each axis by the leaf counts of the axes
						// before it. E.g. with 2 X leaves, X value 1 plus Y value 4 gives bin 5,
						// which is X bin 1 and Y bin 2.
						valInc = (in0Leafs + nb2*(in1stLeafs + nb1*in2ndLeafs));
						binArray.binValue(valInc,(in2ndLeafos+in1stLeafos+in0Leafos));
					}
				}
			}
		} else {
			for (in2ndLeafs = firstLeafOffsets[2]; in2ndLeafs < in2ndLeafes; in2ndLeafs++) {
				in2ndLeafos = binMaps[2].getValue(in2ndLeafs-firstLeafOffsets[2]);
				for (in1stLeafs = firstLeafOffsets[1]; in1stLeafs < in1stLeafes; in1stLeafs++) {
					in1stLeafos = binMaps[1].getValue(in1stLeafs - firstLeafOffsets[1]);
					int valInc;
					for (in0Leafs = firstLeafOffsets[0]; in0Leafs < in0Leafes; in0Leafs++) {
						in0Leafos = binMaps[0].getValue(in0Leafs - firstLeafOffsets[0]);
						valInc = (in0Leafs + nb2*(in1stLeafs + nb1*in2ndLeafs));
						int binVal = (in2ndLeafos+in1stLeafos+in0Leafos);
						// A null input is recorded against its bin through binNull instead of
						// adding a value.
						if (nullMask.getNull(valInc)) {
							binArray.binNull(binVal);
						} else {
							binArray.binValue(valInc, binVal);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs each node-data bin array over its input array, then runs the field-index bin array over
	 * the whole node data collection, leaving each one with finished output arrays for
	 * createNodeDataArrays.
	 */
	private void rollupNodeData(IField field, int[] firstLeafOffsets, int[] lastLeafOffsets, ArrayInt[] binMaps, Dimensions inputDims, Dimensions binDims) {
		FieldAdapter output = new FieldAdapter(field);
		int numNodeData = output.getNumNodeData();
		Enumeration aggregators = _nodeDataBinArrays.elements();
		// keys() and elements() of an unmodified Hashtable enumerate in the same order, so each
		// key read below pairs with the bin array read after it.
		Enumeration nodeDataIndexes = _nodeDataBinArrays.keys();
		while (aggregators.hasMoreElements()) {
			int nodeDataIndex = ((Integer) nodeDataIndexes.nextElement()).intValue();
			// The index given to addNodeData is checked here, against the current input field.
			if (nodeDataIndex < 0 || nodeDataIndex >= numNodeData) {
				throw new ComponentException(this,
				                             ExceptionTypeEnum.COMPONENT,
				                             E_INVALID_NODE_DATA_INDEX,
				                             "Invalid node data index specified in call to AddNodeData");
			}
			NodeDataBinArray arrayAgg = (NodeDataBinArray) aggregators.nextElement();

			//
			// Setup input off of input node data.
			//
			DataArrayAdapter nodeData = new DataArrayAdapter();
			output.getNodeData(nodeDataIndex, nodeData);
			Array valueArray     = nodeData.getValues();
			NullMask nullMask  = nodeData.getNullMask();
			// Type checking precedes initBins, and any Error it throws becomes E_INVALID_DATA_TYPE
			// with the input array index appended to the message.
			try {
				arrayAgg.checkInputNodeData(valueArray);
			} catch (Error e) {
				String msg = e.getMessage() + " for input array index " + Integer.toString(nodeDataIndex);
				throw new ComponentException(this,
				                               ExceptionTypeEnum.COMPONENT,
				                               E_INVALID_DATA_TYPE,
				                               msg);
			}
			// The steps must stay in this order: bins are sized to binDims before binning, flushed
			// afterwards, and only then turned into output arrays. An Error in any of these steps
			// becomes E_BINNING_FAILED.
			try {
				arrayAgg.initBins(valueArray,binDims);
				doBinning(arrayAgg,nullMask,firstLeafOffsets, lastLeafOffsets, binMaps, inputDims);
				arrayAgg.flushBins();
				arrayAgg.createDataArrays();
			} catch (Error e) {
				throw new ComponentException(this,
				                               ExceptionTypeEnum.COMPONENT,
				                               E_BINNING_FAILED,
				                               e.getMessage());
			} 
		}
		if (_fieldIndexBinArray != null) {
			// The field-index pass repeats doBinning's traversal without a null mask, binning
			// input indices against the whole node data collection.
			_fieldIndexBinArray.initBins(output.getInterface().getNodeDataCollection(),binDims);
			int in2ndLeafos, in2ndLeafs;
			int in1stLeafos, in1stLeafs;
			int in0Leafos, in0Leafs;
			int nb2, nb1, nb0;

			nb0 = inputDims.getDimension(2);
			nb1 = inputDims.getDimension(1);
			nb2 = inputDims.getDimension(0);

			for (in2ndLeafs = firstLeafOffsets[2]; in2ndLeafs < nb0 - lastLeafOffsets[2]; in2ndLeafs++) {
				in2ndLeafos = binMaps[2].getValue(in2ndLeafs - firstLeafOffsets[2]);
				for (in1stLeafs = firstLeafOffsets[1]; in1stLeafs < nb1 - lastLeafOffsets[1]; in1stLeafs++) {
					in1stLeafos = binMaps[1].getValue(in1stLeafs - firstLeafOffsets[1]);
					for (in0Leafs = firstLeafOffsets[0]; in0Leafs < nb2 - lastLeafOffsets[0]; in0Leafs++) {
						in0Leafos = binMaps[0].getValue(in0Leafs - firstLeafOffsets[0]);
						_fieldIndexBinArray.binValue((in0Leafs + nb2*(in1stLeafs + nb1*in2ndLeafs)),(in2ndLeafos+in1stLeafos+in0Leafos));
					}
				}
			}
			_fieldIndexBinArray.flushBins();
			_fieldIndexBinArray.createDataArrays();
		}
	}

	/**
	 * Accepts only uniform or rectilinear meshes and returns the dimensions of their coordinate
	 * array, which compute compares with the number of axis maps.
	 */
	private Dimensions getInputDimensions(IField field) {
		IMesh mesh = field.getMesh();
		if (mesh == null) {
		  throw new ComponentException(this,
					       ExceptionTypeEnum.COMPONENT,
					       E_INVALID_FIELD, 
					       "Input field does not have a mesh");
		}

		if (mesh.getType() != MeshTypeEnum.UNIFORM && mesh.getType() != MeshTypeEnum.RECTILINEAR) {
		  throw new ComponentException(this,
				               ExceptionTypeEnum.COMPONENT,
				               E_INVALID_FIELD, 
				               "Input field must be either uniform or rectilinear");
		}

		//
		// Gets Dimensions of the Field's mesh.
		//
		return mesh.getCoordinates().getDimensions();
	}

	/**
	 * Copies dims into three entries and fills the missing ones with 1; e.g. (10, 4) becomes (10,
	 * 4, 1).
	 */
	private Dimensions padDimensions(Dimensions dims) {
		int size = 3;
		int numDims = dims.getNumDimensions();
		int[] inputSizes = new int[size];
		inputSizes[0] = inputSizes[1] = inputSizes[2] = 0;

		for (int i=0; i<numDims; i++) {
			inputSizes[i] = dims.getDimension(i);
		}
		for (int i=numDims; i<size; i++) {
			inputSizes[i] = 1;
		}
		dims = new Dimensions(inputSizes);
		return dims;
	}

	/**
	 * For each input axis, builds a binMap that sends every input index between the leading and
	 * trailing offsets to its leaf bin number times the product of the leaf counts of earlier
	 * axes. It also checks that the leaf counts fill that span exactly.
	 */
	private Dimensions createBinMaps(Dimensions inputDims, ArrayInt[] leafNodeBins, int[] firstLeafOffsets, int[] lastLeafOffsets, ArrayInt[] binMaps) {
		//
		// Create ArrayInt bins that map leaf nodes into the leaf bins
		//
		int dim, dim2;
		int last;
		int numDims = inputDims.getNumDimensions();
		int[] inputSizes = new int[numDims];
		int offset = 1;
		
		for (dim=0; dim<numDims; dim++) {
			// E.g. an X size of 6 with leading offset 1, trailing offset 0 and leaf counts [2, 3]
			// gives a binMap of length 5: positions 0 and 1 map to 0, and positions 2 to 4 map to
			// 1.
			int numNeededLeafValues = inputDims.getDimension(dim) - (firstLeafOffsets[dim] + lastLeafOffsets[dim]);
			ArrayInt binMap = new ArrayInt(new Dimensions(numNeededLeafValues));
			int binLeaf = firstLeafOffsets[dim];
			int numLeafNodes = leafNodeBins[dim].getNumValues();
			for (dim2=0; dim2<numLeafNodes; dim2++) {
				int numLeafEntries = leafNodeBins[dim].getValue(dim2);
				// Rejects a leaf whose entries would run past the trailing offset, before any
				// write beyond the end of binMap.
				if (binLeaf+numLeafEntries > inputDims.getDimension(dim)-lastLeafOffsets[dim]) {
					String[] stringNames = {"X", "Y", "Z"};
					String errMsg = "The number of leaf nodes in the " + stringNames[dim] + "AxisMap does not match the field's " + stringNames[dim] + " dimension";
					throw new ComponentException(this,
					                             ExceptionTypeEnum.COMPONENT,
					                             E_DIMS_MISMATCH,
					                             errMsg);
				}
				for (last=binLeaf; last<binLeaf+numLeafEntries; last++) {
					binMap.setValue(last-firstLeafOffsets[dim], (offset*dim2));
				}
				binLeaf += numLeafEntries;
			}
			// After X, offset becomes X's leaf count, e.g. 2, so Y leaf j maps to 2j; after Y it
			// becomes the product of both counts.
			offset *= numLeafNodes;
			// Also rejects leaf counts that stop short: binLeaf plus the trailing offset must
			// equal the axis size, e.g. 1 + 5 + 0 = 6.
			if (inputDims.getDimension(dim) != binLeaf+lastLeafOffsets[dim]) {
				String[] stringNames = {"X", "Y", "Z"};
				String errMsg = "The number of leaf nodes in the " + stringNames[dim] + "AxisMap does not match the field's " + stringNames[dim] + " dimension";
				throw new ComponentException(this,
				                             ExceptionTypeEnum.COMPONENT,
				                             E_DIMS_MISMATCH,
				                             errMsg);
			}
			inputSizes[dim] = numLeafNodes;
			binMaps[dim] = binMap;
		}
		// Unused axes get a single 0 entry, so the binning loops, which run once along them, read
		// bin offset 0.
		for (dim=numDims; dim<3; dim++) {
			binMaps[dim] = new ArrayInt(new Dimensions(1));
			binMaps[dim].setValue(0,0);
		}
		// The output dimensions are the leaf counts of the used axes, e.g. (2, 3) for 2 X leaves
		// and 3 Y leaves.
		return new Dimensions(inputSizes);
	}

	private IHierarchicalAxisMapInfo getXAxisMap() {
		return getAxisMap("XAxisMap", _inputXAxisMap);
	}
		
	private IHierarchicalAxisMapInfo getYAxisMap() {
		return getAxisMap("YAxisMap", _inputYAxisMap);
	}
		
	private IHierarchicalAxisMapInfo getZAxisMap() {
		return getAxisMap("ZAxisMap", _inputZAxisMap);
	}
		
	/**
	 * An unconnected input gives null, meaning the axis is unused. A connected one must supply an
	 * axis map that implements IHierarchicalAxisMapInfo, otherwise E_INVALID_AXIS_MAP is thrown
	 * with inputName in the message.
	 */
	private IHierarchicalAxisMapInfo getAxisMap(String inputName, AxisMapSourceProxy axisMapSource) {
		if (axisMapSource.isConnected()) {
			IAxisMapSource source = axisMapSource.getSource();
			IAxisMap axisMap;
			if (source == null || (axisMap = source.getAxisMap()) == null) {
				String errMsg = "Failed to get " + inputName;
				throw new ComponentException(this,
				                             ExceptionTypeEnum.COMPONENT,
				                             E_INVALID_AXIS_MAP,
				                             errMsg);
			}

			if (!(axisMap instanceof IHierarchicalAxisMapInfo)) {
				String errMsg = "Invalid " + inputName + " specified, axismap is non Hierarchical";
				throw new ComponentException(this,
				                             ExceptionTypeEnum.COMPONENT,
				                             E_INVALID_AXIS_MAP,
				                             errMsg);
			}
			return (IHierarchicalAxisMapInfo) axisMap;
		}
		return null;
	}

	public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

}
