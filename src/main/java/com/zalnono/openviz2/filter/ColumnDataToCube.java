package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.BinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ColumnDataToCube filter transforms a table of column data (a field whose nodes
 * carry node data arrays) into a rectilinear grid whose X, Y and Z axes are built from
 * the leaves of the hierarchies assigned to them. An optional Slice hierarchy splits
 * each accumulated output node data array into one array per slice.
 * <p>
 * Each input node is mapped to a grid location through the hierarchies; the values of
 * the node data arrays selected with <code>addNodeData</code> that map to the same
 * location are accumulated into the output node data arrays using the requested
 * accumulation method.
 * </p>
 */

public  class  ColumnDataToCube
	extends ComponentSceneNode
	implements ISimpleFieldDispatched 
	  	{

  
  //=====  ERROR CODES
  /** Invalid node data index specified in call to AddNodeData */
  public static final int E_INVALID_NODE_DATA_INDEX = 1;
  /** Incompatible axis mapping */
  public static final int E_INVALID_AXIS_MAP = 2;
  /** Invalid node data specification specified in call to addNodeData method */
  public static final int E_INVALID_NODE_DATA_SPEC = 3;
  /** Incompatible data type */
  public static final int E_INVALID_DATA_TYPE = 4;
  /** Node Data Binning Failed */
  public static final int E_BINNING_FAILED = 5;
  /** Invalid hierarchy specified  */
  public static final int E_INVALID_HIERARCHY = 6;
  /** Input Field is of incompatible type */
  public static final int E_INVALID_INPUT_FIELD = 7;
  /** Found hierarchy node indexed by leaf attribute but which is not a leaf */
  public static final int E_NON_LEAFVALUE_ENCOUNTERED = 8;
  
//** Constructs a ColumnDataToCube component. */
public   ColumnDataToCube() { 
	this("ColumnDataToCube"); 
   }

/** 
 * Constructs a ColumnDataToCube component with the specified name. 
 * @param name The name to be assigned to the ColumnDataToCube component
 */
public   ColumnDataToCube(String name) {
	super(name);

   // Keep track of changes to ColumnDataToCube attributes
	
   getAttributeList().addAttribute(_outputNodeDataArrayOrder);
   
   // Setup (and identify as a source) the input field 
   _inputField = new FieldSourceProxy(this, "inputField");
   _addInputDataSource(_inputField);

   // Setup (and identify as a back dependency) the output field
   _outputField = new FieldSource(this, "outputField");
   _addOutputDataSource(_outputField);

   // We need a simple dispatcher
   _setDispatcher(new SimpleFieldDispatcher(this));

   final boolean active = true;
   final boolean lazyHierarchical = true;
   // One hierarchy per axis, indexed X=0, Y=1, Z=2, Slice=3, matching _hierarchyNames.
   _hierarchies = new HierarchyInfoImpl[numAxes];
   for (int i = 0; i < numAxes; i++) {
	   _hierarchies[i] = new HierarchyInfoImpl(this, active, lazyHierarchical);
	   // Each hierarchy's axis map and field are exposed as outputs of this component.
	   _addOutputDataSource(_hierarchies[i].getOutputAxisMap());
	   _addOutputDataSource(_hierarchies[i].getOutputField());
   }
   _nodeDataBinArrays = new Hashtable();
   _fieldIndexBinArray = null;
   _outputArrayCount = 0;
}	 

/** @return the release version of this component */
public synchronized String getReleaseInfo() { return "OV242/46389"; }

/** 
 * Sets the field whose nodal data values will be transformed by the filter.
 *
 * @param source The source of the field whose node data will be used by the filter
 *
 * @see com.zalnono.openviz2.fw.base.DataSourceBase#setSource
 */
public synchronized void setInputField(IFieldSource source) {_inputField.setSource(source); }

/**
 * Connects the field whose nodal data values will be used by the filter.
 *
 * @param source The field source whose nodal data values will be used by the filter
 *
 * @see com.zalnono.openviz2.fw.base.DataSourceBase#connect
 */
public synchronized void connectInputField(IFieldSource source) { _inputField.connect(source); }

/** 
 * Gets the field source of the output field. 
 *
 * @return The field source of the output field
 * @see IFieldSource
 */
public synchronized IFieldSource getOutputField() { return _outputField; }

/** 
 * Returns the HierarchyInfo object associated to the X axis.
 * @return the HierarchyInfo object associated to the X axis
 */
public synchronized IHierarchyInfo getXHierarchy() { return _hierarchies[0]; }

/** 
 * Returns the HierarchyInfo object associated to the Y axis.
 * @return the HierarchyInfo object associated to the Y axis
 */
public synchronized IHierarchyInfo getYHierarchy() { return _hierarchies[1]; }

/** 
 * Returns the HierarchyInfo object associated to the Z axis.
 * @return the HierarchyInfo object associated to the Z axis
 */
public synchronized IHierarchyInfo getZHierarchy() { return _hierarchies[2]; }

/** 
 * Returns the HierarchyInfo object associated to the Slice axis.
 * @return the HierarchyInfo object associated to the Slice axis
 */
public synchronized IHierarchyInfo getSliceHierarchy() { return _hierarchies[3]; }

//Support for OutputNodeDataArrayOrder property

/** 
 * Returns the output node data arrays storage order
 * @see ArrayOrderEnum
 */
public synchronized ArrayOrderEnum getOutputNodeDataArrayOrder() { 
	return (ArrayOrderEnum)_outputNodeDataArrayOrder.getValue();
}

/**
 * Sets how sliced output node data arrays should be ordered.
 * <p>"Metric-Major" (the default) groups the arrays by slice, while "Slice-Major"
 * groups the slices of each accumulated array together.</p> 
 * @param order
 * @see ArrayOrderEnum
 */
public synchronized void setOutputNodeDataArrayOrder(ArrayOrderEnum order) {
	// Setting the same order again returns early and triggers no recompute.
	if (getOutputNodeDataArrayOrder() == order) return;
	_outputNodeDataArrayOrder.setValue(order);
	sendUpdateNeeded();
}

// Support for AddNodeData

/** 
 * Adds another accumulated output node data array using the specified accumulation method
 * and default arguments.
 * @param nodeDataIndex  The index into the source node data arrays
 * @param accumulationMethod The method used to accumulate the input 
 *                           node data array into an output node data array
 * @see NodeDataSetupEnum
 */
public synchronized void addNodeData(int nodeDataIndex, NodeDataSetupEnum accumulationMethod) {
   addNodeData(nodeDataIndex, accumulationMethod, null);
}

/** 
 * Adds another accumulated output node data array using the specified accumulation method. 
 * <p> The method uses the "arguments" (when provided) to create an AggregatorFactory instance
 * to be used for the accumulation.
 * </p>
 * @param nodeDataIndex  The index into the source node data arrays
 * @param accumulationMethod The method used to accumulate the input 
 *                           node data array into an output node data array
 * @param args The accumulation method arguments allowing for the control of the accumulation method behavior.
 * 			   if <code>null</code> then default arguments are used.
 * @see AggregatorFactory
 */
public synchronized void addNodeData(int nodeDataIndex, NodeDataSetupEnum accumulationMethod, Object args) {
   AggregatorFactory factory = null;
   // Errors raised while creating the factory become component exceptions tagged as invalid node
   // data specs.
   try { factory = AggregatorFactory.createAggregatorFactory(accumulationMethod, nodeDataIndex, _outputArrayCount, args); }
   catch (Error err) {
   	  // pass the member error message and appropriate error type to the handler
   	  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, err.getMessage());
   }
   if (factory == null) {
   	  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, "unsupported node data spec specified");
   }
   // Field-index factories share one bin array; node-data factories are grouped per input node
   // data index.
   if (factory.getFactoryType() == AggregatorFactory.fieldIndexFactory) {
   	  if (_fieldIndexBinArray == null) _fieldIndexBinArray = new FieldIndexBinArray();
   	  _fieldIndexBinArray.addAggregatorFactory(factory);
   }
   else if (factory.getFactoryType() == AggregatorFactory.nodeDataFactory) {
   	  // Each input node data array has its own bin array
   	  NodeDataBinArray nodeDataBinArray = (NodeDataBinArray)_nodeDataBinArrays.get(new Integer(nodeDataIndex));
   	  if (nodeDataBinArray == null) {
   	  	 nodeDataBinArray = new NodeDataBinArray();
   	  	 _nodeDataBinArrays.put(new Integer(nodeDataIndex), nodeDataBinArray);
   	  }
   	  nodeDataBinArray.addAggregatorFactory(factory);
   }
   sendUpdateNeeded();
   // Incremented after the factory is created with the old count, which becomes the new array's
   // output slot.
   _outputArrayCount += 1;
}

/**  Removes all node data arrays and associated accumulation methods
 */
public synchronized void clearNodeData() {
	_nodeDataBinArrays.clear();
	_outputArrayCount = 0;
	_fieldIndexBinArray = null;
	sendUpdateNeeded();
}

// Reset

/** 
 * Resets ColumnDataToCube properties to the default values. 
 * @param propertyEnum The enumerator of the property to be reset (includes the special 
 * <code>ALL</code> property which if specified will reset all properties).
 * @see ColumnDataToCubePropertyEnum
 */
public synchronized void resetProperty(ColumnDataToCubePropertyEnum propertyEnum) {
  	if (!(propertyEnum instanceof ColumnDataToCubePropertyEnum)) 
    		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

   // ALL expands to the range INPUT_FIELD..OUTPUT_NODE_DATA_ARRAY_ORDER; any other enumerator
   // resets only itself.
   int lowEnum = (propertyEnum == ColumnDataToCubePropertyEnum.ALL ?
   					ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue() :
   					propertyEnum.getValue());
   int highEnum = (propertyEnum == ColumnDataToCubePropertyEnum.ALL ?
   					ColumnDataToCubePropertyEnum.OUTPUT_NODE_DATA_ARRAY_ORDER.getValue() :
   					propertyEnum.getValue());
   int inputFieldOrdinal = ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue();
   boolean changed = false;

   // map between property enumerator ordinal and attribute
   IAttribute[] mappedAttributes = new IAttribute[] {
   	null,
   	_outputNodeDataArrayOrder};
   for (int e = lowEnum; e <= highEnum; e++) {
      // mappedAttributes is indexed from INPUT_FIELD's ordinal. INPUT_FIELD has no attribute and
      // is handled in the branch below.
      if (mappedAttributes[e - inputFieldOrdinal] != null) {
      	// Resetting counts as a change only if the user had set the value explicitly.
      	changed = (changed || mappedAttributes[e - inputFieldOrdinal].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
      	mappedAttributes[e - inputFieldOrdinal].resetValue();
      }
      else if (e == ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue()) {
      	changed = true;
      	_inputField.setSource(null);
      }
   }
   if (changed) sendUpdateNeeded();
}

// ---------------------------------------- //
// ------------ Core Routines ------------- //
// ---------------------------------------- //

/** The simple update method called when data on the input field source dispatcher changes. */
public synchronized void simpleUpdate(IField field)
	throws ComponentException {

	// A) Reset outputs

	removeAllChildren();

	_outputField.setField(null);

	// Only the X, Y and Z hierarchy outputs are cleared here. The Slice hierarchy is refreshed by
	// the update loop below.
	for (int n = 0; n < 3; n++) _hierarchies[n].clearOutputs();

	// A null input leaves the outputs empty rather than failing.
	if (field == null) return;

	// At least one of the X, Y or Z hierarchies must be defined
	boolean valid = false;
	// A Slice hierarchy alone cannot define a grid, since the grid needs at least one spatial
	// axis.
	for (int n = 0; n < 3; n++) if (_hierarchies[n].isSet()) { valid = true; break; }
	if (!valid) throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_HIERARCHY,
	 "at least one of the input hierarchies X,Y or Z must be defined");

	// B) Update hierarchies
	
	// Apply adapter to the field to access it easily	
	FieldAdapter adapt = new FieldAdapter(field);
		
	// Update all axes
	for (int n = 0; n < numAxes; n++) {
		// Update and check errors
		try {

			HierarchyInfoImpl.Error error = _hierarchies[n].update(adapt);
			// a returned error with code 1 is reported as a warning only
			if (error.getCode() == 1) {
				String msg = _hierarchyNames[n]+" Dimension : "+error.getMessage();
				generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, E_NON_LEAFVALUE_ENCOUNTERED, msg));
		   }
		} catch (HierarchyInfoImpl.Error error) {
			String msg = _hierarchyNames[n]+" hierarchy : "+error.getMessage();
			int errType = 0;
			switch (error.getCode()) {
				case 1 : errType = E_INVALID_NODE_DATA_INDEX; break;
				case 2 : errType = E_INVALID_AXIS_MAP; break;
				case 3 : errType = E_INVALID_INPUT_FIELD; break;
			}
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errType, msg);
	   }	
	}


	// C) Collect number of active hierarchies

	int numHier = 0;
	boolean isSliced = false;
	for (int b = 0; b < numAxes; b++) {
		if (!_hierarchies[b].isSet()) continue;
		// numHier is the highest set X/Y/Z axis plus one. Unset axes below it stay in the grid
		// with size 1.
		if (b == 3) isSliced = true;
		else numHier = b+1;
		if (_hierarchies[b].getTree().getNumNodes() < 1)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_HIERARCHY, "Fail to create a valid hierarchy for the "+_hierarchyNames[b]+" hierarchy");
	}
	
	// Bin the input node data into the hierarchical cube
	Dimensions dims = createCube(field, numHier, isSliced);
	
   // D) Initialize the coordinates of the field that will use the accumulated data
   
   ArrayPointFloat3[] coordsArrays = new ArrayPointFloat3[3];
   for (int e = 0; e < 3; e++) {
   	  ArrayPointFloat3 temp;
   	  if (_hierarchies[e].isSet()) {
   	  	 ArrayFloat leafValues = _hierarchies[e].getHierarchicalAxisMap().getCoordinates();
      	 // Coordinates for axis e come from the axis-map leaf positions, one point per leaf, with
      	 // the other components left at zero.
      	 temp = new ArrayPointFloat3(new Dimensions(dims.getDimension(e)));
      	 for (int i = 0; i < dims.getDimension(e); i++) {
      	 	PointFloat3 pf = new PointFloat3();
      	 	pf.setValue(e, leafValues.getValue(i));
      	 	temp.setValue(i, pf);
      	}
      }
   	  else {
   	  	 // Unset axes get a single point at the origin, which matches their cube dimension of 1.
   	  	 temp = new ArrayPointFloat3(new Dimensions(1));
   	  	 temp.setValue(0, new PointFloat3());
   	  }
   	  coordsArrays[e] = temp;
   }
   RectilinearField hierachicalRegularGrid = null;
   // numHier is 1 to 3 here, because the check above requires at least one X/Y/Z hierarchy.
   switch (numHier) {
   	  case 1 : hierachicalRegularGrid = new RectilinearField(coordsArrays[0]); break;
   	  case 2 : hierachicalRegularGrid = new RectilinearField(coordsArrays[0], coordsArrays[1]); break;
   	  case 3 : hierachicalRegularGrid = new RectilinearField(coordsArrays[0], coordsArrays[1], coordsArrays[2]); break;
	}
	
	createNodeDataArrays(hierachicalRegularGrid, numHier, dims, isSliced);
	
	// Setup the output field and scene graph
	_outputField.setField(hierachicalRegularGrid);
	this.addChild(new GeometrySceneNode(hierachicalRegularGrid));
}

void createNodeDataArrays(RectilinearField hierachicalRegularGrid, int numHier, Dimensions dims, boolean isSliced) {
	// Each factory was given its output position (_outputArrayCount at add time), so
	// transferDataArrays fills fixed slots in this array.
	int numberOfArrays = _outputArrayCount;
	DataArray[] arrays = new DataArray[numberOfArrays];
	Enumeration accums = _nodeDataBinArrays.elements();
	while (accums.hasMoreElements()) {
   	     NodeDataBinArray accum = (NodeDataBinArray)accums.nextElement();
   	     accum.transferDataArrays(arrays);
	}
	if (_fieldIndexBinArray != null) _fieldIndexBinArray.transferDataArrays(arrays);
	
	// Process sliced option
	if (isSliced) {
		int numSlice = dims.getDimension(3);
		int[] startSlice = {0,0,0,0};
		Dimensions startDims = new Dimensions(startSlice);
		// The section spans the full X, Y, Z extent at a single slice s, because dimensions 0 to 2
		// are at least 1 in the 4D cube.
		int[] endSlice = {dims.getDimension(0) - 1,dims.getDimension(1) - 1,dims.getDimension(2) - 1,0};
		Dimensions endDims = new Dimensions(endSlice);
		// Slices are reshaped to only the active X/Y/Z dimensions, so they match the rectilinear
		// grid of numHier axes.
		int[] cubeDims = new int[numHier];
		for (int e = 0; e < numHier; e++) cubeDims[e] = dims.getDimension(e);
		Dimensions cubeDimensions = new Dimensions(cubeDims);
		DataArray[] slicedArrays = new DataArray[numberOfArrays*numSlice];
		for (int a = 0; a < numberOfArrays; a++) {
			for (int s = 0; s < numSlice; s++) {
				startDims.setDimension(3, s);
				endDims.setDimension(3, s);
				Array values = arrays[a].getValues();
				NullMask nullMask = arrays[a].getNullMask();
				Array valSlice = values.getSection(startDims, endDims);
				// an array without empty bins has no null mask
				NullMask maskSlice = (nullMask == null) ? null : nullMask.getNullMaskSection(startDims, endDims);
				valSlice.setDimensions(new Dimensions(cubeDimensions));
				if (maskSlice != null) maskSlice.setDimensions(new Dimensions(cubeDimensions));
				DataArray sliced = new DataArray(valSlice);
				sliced.setNullMask(maskSlice);
				// With 2 arrays and 3 slices, SLICE_MAJOR puts array 1 slice 0 at index 3;
				// otherwise it goes to index 1.
				if (getOutputNodeDataArrayOrder() == ArrayOrderEnum.SLICE_MAJOR) slicedArrays[a*numSlice + s] = sliced;
				else slicedArrays[s*numberOfArrays + a] = sliced;
		   } 
		}
		arrays = slicedArrays;
		numberOfArrays = numberOfArrays*numSlice;
	}
	for (int i = 0; i < numberOfArrays; i++)
		hierachicalRegularGrid.addNodeData(arrays[i]);
}

/**
 * Bins the values of the selected input node data arrays into the cells of the
 * hierarchical cube. Each input node is mapped to a cube cell through the hierarchies;
 * nodes not mapped by a hierarchy are skipped.
 * @param field the table to be aggregated into the hierarchical cube
 * @param numAxes the number of active X, Y, Z axes
 * @param isSliced whether the Slice hierarchy is used as a fourth axis
 * @return the dimensions of the cube
 */
Dimensions createCube(IField field, int numAxes, boolean isSliced) {
   // Apply adapter to the input simulation points table field
   FieldAdapter adapt = new FieldAdapter(field);
   
   // Apply adapter to the input field to access coordinate array
   MeshAdapter mesh = new MeshAdapter(); adapt.getMesh(mesh);
   DataArrayAdapter coordArray = new DataArrayAdapter();
   mesh.getCoordinates(coordArray);
   int numPoints = coordArray.getNumValues();

   // With a Slice hierarchy the cube gets a fourth dimension, and the later loops over numAxes
   // also cover the Slice hierarchy.
   if (isSliced) numAxes = 4;
   
   // Setup output hierarchical cube sizes
   
   int[] dims = new int[numAxes];
   for (int e = 0; e < numAxes; e++) {
	  if (_hierarchies[e].isSet()) dims[e] = _hierarchies[e].getTree().getNumLeafNodes(); 
	  else dims[e] = 1;
	}
	Dimensions cubeDimensions = new Dimensions(dims);
	
	// Collect each input node data array with its bin array
	Vector binnedDataVector = new Vector();
	
	// Setup input node data arrays and initialize each accumulator
	int numNodeData = adapt.getNumNodeData();
	// keys() and elements() of the same unmodified Hashtable enumerate in matching order, so each
	// index pairs with its own bin array.
	Enumeration nodeDataIndexes = _nodeDataBinArrays.keys();
	Enumeration accums = _nodeDataBinArrays.elements();
	while (accums.hasMoreElements()) {
   	     NodeDataBinArray accum = (NodeDataBinArray)accums.nextElement();
   	     int index = ((Integer)nodeDataIndexes.nextElement()).intValue();
   	     // Check index validity
   	     if (index < 0 || index >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX,
			"Invalid node data index specified in call to AddNodeData");
   	     DataArrayAdapter daAdapt = new DataArrayAdapter();
   	     adapt.getNodeData(index, daAdapt);
	     Array values = daAdapt.getValues();
	     NullMask nullMask = daAdapt.getNullMask();
	     // Check that the values type is supported by the aggregator
	     try { accum.checkInputNodeData(values); } catch (Throwable throwable) {
	       	String msg = throwable.getMessage()+" for input array index "+Integer.toString(index);
	       	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, msg);
	     }
		  // Allocate the output data arrays
		  try { accum.initBins(values, cubeDimensions); } catch (Throwable throwable) {
		 	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, throwable.getMessage());
		  }
   	     // store the nodal data in a vector so we can group later on values which belong to the
   	     // same bin
   	     NodeDataBinInfo nodeDataInfo = new NodeDataBinInfo(accum, values, nullMask);
   	     binnedDataVector.add(nodeDataInfo);
	 }
	 	 	 			   		   		
   // Iterate through the table
   for (int nodeIdx = 0; nodeIdx < numPoints; nodeIdx++) {
   	  // compute the output bin index from the hierarchy info and the input nodeIdx
      int binIndex = 0;
      // Bin index is row-major with X fastest. For dims {3,2,4}, a node on leaves (2,1,3) lands at
      // 2 + 1*3 + 3*6 = 23.
      int hierarchyFactor = 1;
      boolean excluded = false;
      for (int n = 0; n < numAxes; n++) {
      	 TreeUtilBase tree = _hierarchies[n].getTree();
      	 if (_hierarchies[n].isSet()) {
	         int treeIndex = _hierarchies[n].getFieldToTreeNodeMap().getValue(nodeIdx);
	         // A node that a set hierarchy does not map is dropped from every output array,
	         // including the field index data.
	         if (treeIndex == -1) { excluded = true; break; }
   	     // The tree node's first leaf is the bin, so a node mapped to an inner tree node is
   	     // counted in that node's first leaf.
   	     binIndex += tree.getFirstLeaf(treeIndex)*hierarchyFactor;  
   	  }
   	  // The factor grows even for unset axes, which have size 1, so the layout stays fixed at all
   	  // four positions.
   	  hierarchyFactor *= dims[n];
      }
      if (excluded) continue;
   	  // iterate to assign each input value to corresponding output bin
   	  Enumeration binnedNodeData = binnedDataVector.elements();
   	  while (binnedNodeData.hasMoreElements()) {
   		  // Input Node Data
   		  NodeDataBinInfo nodeDataInfo = (NodeDataBinInfo)binnedNodeData.nextElement();
	        Array values = nodeDataInfo._values;
	        NullMask nullMask = nodeDataInfo._nullMask;
   		  NodeDataBinArray accum = nodeDataInfo._nodeDataBinArray;
   		  // deal with null data values
	        if (nullMask != null && nullMask.getNull(nodeIdx)) { accum.binNull(binIndex); continue; }
	        accum.binValue(nodeIdx, binIndex); 
   	  }
   	  // Field Index Data...
   	  if (_fieldIndexBinArray != null) _fieldIndexBinArray.binValue(nodeIdx, binIndex); 
   }
   // Force binning flush in each input node data array
   	  Enumeration binnedNodeData = binnedDataVector.elements();
   	  while (binnedNodeData.hasMoreElements()) {
   	  	 NodeDataBinInfo nodeDataInfo = (NodeDataBinInfo)binnedNodeData.nextElement();
   	  	 BinArray accum = nodeDataInfo._nodeDataBinArray;
   	  	 try {
	   	  	 accum.flushBins();
	   	  	 accum.createDataArrays();
	 	 }
		 catch (Throwable throwable) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, throwable.getMessage());
		 }
   	  }
	  if (_fieldIndexBinArray != null) {
	  	 _fieldIndexBinArray.flushBins();
	  	 _fieldIndexBinArray.createDataArrays();
	  }
   return cubeDimensions;
	}	 

/** 
 * Helper class used internally to associate an input node data array to its
 * node data accumulator.
 */
private class NodeDataBinInfo {
   /** the accumulator */
   public NodeDataBinArray _nodeDataBinArray;
   /** the input node data array */
   public Array _values;
   /** the optional null mask of the node data array */
   public NullMask _nullMask;
   /**
    * Associates an input node data array to its node data accumulator.
    * @param nodeDataBinArray the accumulator
    * @param values the input node data array
    * @param nullMask the optional null mask of the input node data array
    */
   public NodeDataBinInfo(NodeDataBinArray nodeDataBinArray, Array values, NullMask nullMask) {
   	  _values = values;
   	  _nullMask = nullMask;
   	  _nodeDataBinArray = nodeDataBinArray;
	}
} 

private FieldSourceProxy _inputField;
private FieldSource _outputField;
private AttributeEnum _outputNodeDataArrayOrder = new AttributeEnum("outputNodeDataArrayOrder", ArrayOrderEnum.METRIC_MAJOR); 

private HierarchyInfoImpl[] _hierarchies;

final static int numAxes = 4;
static String[] _hierarchyNames = {"X", "Y", "Z", "Slice"};

private Hashtable _nodeDataBinArrays;
private FieldIndexBinArray _fieldIndexBinArray;
private int _outputArrayCount;

} // ColumnDataToCube
