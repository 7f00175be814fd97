package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
  SurfaceSeries extrudes a series geometry along a normal to create a 3D surface 
  Three forms of output are generated:
    1. The surface itself
    2. The walls of the surface
    3. The grid lines of the surface
    
  The input data to the component must contain a mesh with 2D mesh data. The 
  z/offset data value used to extrude the surface is taken from a node data area which
  contains the same number of data value and coordinates
  */
public class SurfaceSeries extends ComponentSceneNode implements IMeshTypeDispatched, IChartComponent { 
  // Error codes
  /**
  Thrown When input field is invalid
  */  
  public final static int E_INVALID_INPUT_FIELD = 1;
  
  /**
  Thrown when input field contains no mesh
  */
  public final static int E_NO_MESH_PRESENT = 2;
  
  /**
  Thrown when input field contains an invalid mesh
  */  
  public final static int E_INVALID_MESH = 3;

  /**
  Thrown when the cell set is invalid
  */  
  public final static int E_INVALID_CELL_SET = 4;
  
  /**
  Thrown when the cell set type is invalid (must be 2d in this case)
  */  
  public final static int E_INVALID_CELL_SET_TYPE = 5;
  
  /**
  Thrown when the offset data (z) is invalid
  */  
  public final static int E_INVALID_OFFSET_DATA_INDEX = 6;
  
  /**
  Thrown when the cell set index is invalid
  */  
  public final static int E_INVALID_CELL_SET_INDEX = 7;
  
  /**
  Thrown when the offset node data (z) is not scalar
  */  
  public final static int E_OFFSET_NODE_NOT_SCALAR = 8;
  
  /**
  Thrown when the offset node (z) is invalid
  */    
  public final static int E_INVALID_OFFSET_NODE = 9;
  
  /**
  Thrown when the mesh contains invalid array data types
  */
  public final static int E_INVALID_ARRAY_TYPE = 100;
  
  // Input attributes
  private AttributeNumber _offsetNodeIndex = new AttributeNumber("offsetNodeIndex", new Integer(0));
  private AttributeNumber _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
  private AttributeNumber _extrusionScale = new AttributeNumber("extrusionScale", new Double(1.0));
  private AttributeBoolean _drawGrid = new AttributeBoolean("drawGrid", new Boolean(false));  
  private AttributeBoolean _drawWalls = new AttributeBoolean("drawWalls", new Boolean(false));  
  private AttributeBoolean _textureCoordinates = new AttributeBoolean("textureCoordinates", new Boolean(false));  
  
  // Input field
  private FieldSourceProxy _inputField;
  
  // Output fields
  private FieldSource _outputSurfaceField;
  private FieldSource _outputLinesField;
  private FieldSource _outputWallsField;
  
  // Output axis maps (only value axis is computed)
  private ValueAxisMapSource _outputValueAxisMap;
  private boolean _bAxisMapValid;
  
  // Internal data
  private FieldBase _surfaceField;
  private FieldBase _linesField;
  private FieldBase _wallsField;
  
  private StructuredMesh _surfaceMesh;
  private UnstructuredMesh _linesMesh;
  private UnstructuredMesh _wallsMesh;
  
  private int _nNumCoords;
  
  private boolean _bApplyScale;
        
/**
  Constructs SurfaceSeries
*/
public
SurfaceSeries() {
  this("SurfaceSeries");
   }

/**
  Constructs SurfaceSeries
  @param  name  scene node name
*/
public  
SurfaceSeries(String name) {
  super(name);
  
  // Create the mesh type enum dispatcher
  _setDispatcher(new MeshTypeDispatcher(this));
    
  // Get the attribute list
  AttributeList attrList = getAttributeList();
  
  // Add the attributes to the scene node
  attrList.addAttribute(_offsetNodeIndex);
  attrList.addAttribute(_cellSetIndex);
  attrList.addAttribute(_extrusionScale);  
  attrList.addAttribute(_drawGrid);
  attrList.addAttribute(_drawWalls);
  attrList.addAttribute(_textureCoordinates);
  
  // Create the input data proxy and add as an input data source
  _inputField = new FieldSourceProxy(this, "inputField");
  _addInputDataSource(_inputField);
  
  // Create and add the output data sources
  _outputSurfaceField = new FieldSource(this, "outputSurfaceField");
  _outputLinesField = new FieldSource(this, "outputLinesField");
  _outputWallsField = new FieldSource(this, "outputWallsField");
  _addOutputDataSource(_outputSurfaceField);
  _addOutputDataSource(_outputLinesField);
  _addOutputDataSource(_outputWallsField);
  
  // Create the output axis maps and add as an output source (only the value axis is computed)
  _outputValueAxisMap = new ValueAxisMapSource(this);
  _addOutputDataSource(_outputValueAxisMap);
  
  // Initialize data members
  _bAxisMapValid = false;
  
  _nNumCoords = 0;
  
  _bApplyScale = false;
  
  // Output fields
  _surfaceMesh = null;
  _linesMesh = null;
  _wallsMesh = null;
  
  _surfaceField = null;  
  _linesField = null;
  _wallsField = null;  
   }
    
/**
  Sets the input field (setSource on input data proxy)
  @param  inputField reference the input field
*/
public synchronized void
setInputField(IFieldSource inputField) {
  _inputField.setSource(inputField);
   }

/**
  Connects to the input field (connect on input data proxy)
  @param  fieldSource reference to the field source with which to connect
*/
public synchronized void
connectInputField(IFieldSource fieldSource) {
  _inputField.connect(fieldSource);  
   }
   
/**
  Returns the release and build information of the component
*/  
public String
getReleaseInfo() {
  return "OV242/46389";
   }
 
/**
  Gets the index of the node data containing the series 'z' values
*/  
public final synchronized int
getOffsetNodeIndex() {
  int nOffsetIndex = _offsetNodeIndex.getValue().intValue();
  return nOffsetIndex;
   }
     
/**
  Sets the index of the node data containing the series 'z' values
  @param  nIndex  specifies the index of the node data array containing 'z' data
*/
public synchronized void
setOffsetNodeIndex(int nIndex) {
  // If the value is already set, do nothing
  if(getOffsetNodeIndex() == nIndex) {
    return;
     } 

  // Set the value
  _offsetNodeIndex.setValue(new Integer(nIndex));
      
  // Indicate that an update is needed  
  sendUpdateNeeded();
   }   
      
/**
  Returns the value axis map source
*/  
public synchronized AxisMapSource
getOutputValueAxisMap() {
  return _outputValueAxisMap;   
   }
   
/**
  Gets the index of the cell set containing the mesh
*/  
public final synchronized int
getCellSetIndex() {
  int nCellIndex = _cellSetIndex.getValue().intValue();
  return nCellIndex;
   }
     
/**
  Sets the index of the cell set containing the mesh
  @param  nIndex  specifies the index of the mesh
*/
public synchronized void
setCellSetIndex(int nIndex) {
  // If the value is already set, do nothing
  if(getCellSetIndex() == nIndex) {
    return;
     } 

  // Set the value
  _cellSetIndex.setValue(new Integer(nIndex));
      
  // Indicate that an update is needed  
  sendUpdateNeeded();
   }   
 
/**
  Gets the series extrusion scale
*/  
public final synchronized Double
getExtrusionScale() {
  Double scale = new Double(_extrusionScale.getValue().doubleValue());
  return scale;
   }

/**
  Sets the series extrusion scale in 'z' direction
  @param  scale  double specifying the extrusion scale
*/
public synchronized void
setExtrusionScale(Double scale) {  
  // If the user is setting the scale to null, then just set the
  // local state to initialized so that the scale will go back to inherit
  if(scale == null) {
    _bApplyScale = false;
    // Setting the mode to INITIALIZED lets the scale fall back to an inherited value instead of a
    // user-set one.
    _extrusionScale.setValue(new Double(1.0), AttributeSourceModeEnum.INITIALIZED);
    _bAxisMapValid = false;
    sendUpdateNeeded();
    return;
     }
  
  // If the value is already set, do nothing
  if(_extrusionScale.getValue().doubleValue() == scale.doubleValue()) {
    return;
     } 
  
  // Validate the input
  double dRadius = scale.doubleValue();  
  // Zero and negative scales are rejected; a scale equal to the current value returns before this
  // check.
  if(dRadius <= 0) {
    throw new IllegalArgumentException("Extrusion scale must be positive double value.");
     }  
  
  // Set the value
  _extrusionScale.setValue(scale);
  // The axis map is not invalidated here; only the null path and reset clear _bAxisMapValid.
  _bApplyScale = true;
  
  // Indicate that an update is needed  
  sendUpdateNeeded();
   }
   
/**
  Gets the flag which specifies if the grid should be displayed
*/  
public final synchronized boolean
getShowGrid() {
  return _drawGrid.getValue();
   }

/**
  Sets the flag which specifies whether the grid should be displayed 
  @param  bShow  specifies whether the grid should be displayed
*/
public synchronized void
setShowGrid(boolean bShow) {
  // If the value is already set, do nothing
  if(getShowGrid() == bShow) {
    return;
     } 
  
  // Set the value
  _drawGrid.setValue(new Boolean(bShow));
  
  // Indicate that an update is needed  
  sendUpdateNeeded();
   }
   
/**
  Gets the value of the generate texture coords flag
*/
public final synchronized boolean
getGenerateTextureCoordinates() {
  return _textureCoordinates.getValue();
   }
   
/**
  Sets the value of the generate texture coords flag
*/
public synchronized void
setGenerateTextureCoordinates(boolean textureCoordinates) {
  // If the value is already set, do nothing
  if(getGenerateTextureCoordinates() == textureCoordinates) {
    return;
     } 
  
  // Set the value
  _textureCoordinates.setValue(new Boolean(textureCoordinates));

  // Indicate that an update is needed
  sendUpdateNeeded();
   }
   
/**
  Gets the flag which specifies whether the walls of the surface should be displayed
*/
public final synchronized boolean
getShowWalls() {
  return _drawWalls.getValue();
   }
   
/**
  Sets the flag which specifies whether the walls of the surface should be displayed
  @param  bShow  specifies whether the the walls should be displayed
*/
public synchronized void
setShowWalls(boolean bShow) {
  // If the value is already set, do nothing
  if(getShowWalls() == bShow) {
    return;
     } 
  
  // Set the value
  _drawWalls.setValue(new Boolean(bShow));

  // Indicate that an update is needed
  sendUpdateNeeded();
   }   

/**
  Returns the surface field
*/
public final synchronized IFieldSource
getOutputSurfaceField() {
  return _outputSurfaceField;
   }  
   
/**
  Returns the walls field
*/
public final synchronized IFieldSource
getOutputWallsField() {
  return _outputWallsField;
   }   
   
/**
  Returns the grid lines field
*/
public final synchronized IFieldSource
getOutputLinesField() {
  return _outputLinesField;
   }
   
/**
  Resets the specified property to its default value
  <p>
    @param  spe  the enumerator describing the property to reset
   */
public synchronized void
resetProperty(SurfaceSeriesPropertyEnum spe) { 
  // If the property is invalid then throw
  if(!(spe instanceof SurfaceSeriesPropertyEnum)) {
    throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
     }

  // Requires that INPUT_FIELD is the first property and that the properties up to
  // CELL_SET_INDEX are sequential to go through our array
  int nBegin = (spe == SurfaceSeriesPropertyEnum.ALL) ? SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue() : spe.getValue();
  int nEnd = (spe == SurfaceSeriesPropertyEnum.ALL) ? SurfaceSeriesPropertyEnum.CELL_SET_INDEX.getValue() : spe.getValue();

  // The first property is the input field
  int nInputField = SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue();        
  
  // Now go through all specified properties and delete any local values
  boolean bUpdateNeeded = false;
  IAttribute attribArray[] = new IAttribute[] {
    null, _offsetNodeIndex, null, _drawGrid, _drawWalls, _textureCoordinates, _cellSetIndex
  };
  
  for(int i = nBegin; i <= nEnd; i++) {
    // The array is indexed by enum value minus INPUT_FIELD, so the enum values from INPUT_FIELD to
    // CELL_SET_INDEX must stay consecutive and in this order. The null slots are the input field
    // and extrusion scale, which need special handling below.
    if(attribArray[i - nInputField] != null) {
      bUpdateNeeded = bUpdateNeeded || (attribArray[i - nInputField].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
      attribArray[i - nInputField].resetValue();
       } 
    else if(i == SurfaceSeriesPropertyEnum.INPUT_FIELD.getValue()) {
      bUpdateNeeded = true;
      // Clearing the input field is always treated as a change, whether or not a source was set.
      _inputField.setSource(null);
       } 
    else if(i == SurfaceSeriesPropertyEnum.EXTRUSION_SCALE.getValue()) {
      bUpdateNeeded = bUpdateNeeded || (_extrusionScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
      _extrusionScale.resetValue();
      _bApplyScale = false;
      // Resetting the scale also clears the apply flag and invalidates the axis map, matching
      // setExtrusionScale(null).
      _bAxisMapValid = false;
       }
     }
  
  // If we have changed something, then we should flag an update needed
  if(bUpdateNeeded) {
    sendUpdateNeeded();
     }
   }
      
/**
  Updates the value axis map
*/
public synchronized void
updateValueAxisMap() {  
  // If the axis map is already valid then just return
  if(_bAxisMapValid) {
    return;     
     }  
  
  // Clear the output axis map
  _outputValueAxisMap.setAxisMap(null);
    
  // Grab the input field
  IField inputField = _inputField.getSource().getField();
  if(inputField == null) {
    return;     
     }

  // Check input field to make sure that it can be processed 
  _checkInputField(inputField);

  // Wrap the input field
  FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
  
  // Wrap the mesh
  MeshAdapter meshAdapter = new MeshAdapter();
  inputFieldAdapter.getMesh(meshAdapter);
  
  // Grab the mesh type
  MeshTypeEnum meshType = meshAdapter.getType();

  // If its uniform or rectilinear, the OFFSET node data range defines the value range;
  // if its curvilinear then the 3rd component of the coordinate extents must be 0
  boolean bDataRange = false;
  if((meshType == MeshTypeEnum.UNIFORM) || (meshType == MeshTypeEnum.RECTILINEAR)) {
    bDataRange = true;  
     }
  else if(meshType == MeshTypeEnum.CURVILINEAR) {
    // look at the value of the coordinate -- z must be 0
    DataArrayAdapter coordArrayAdapter = new DataArrayAdapter();
    meshAdapter.getCoordinates(coordArrayAdapter);
    
    ArrayPointFloat3 coordFloatArray = new ArrayPointFloat3(coordArrayAdapter.getExtents());
    final double FLOAT_EPSILON = 0.001;
    // The check reads only the first two values of the extents array; the value range is derived
    // only when both z components are within 0.001 of 0.
    if((Math.abs(coordFloatArray.getValue(0).getValue(2)) <= FLOAT_EPSILON) &&
       (Math.abs(coordFloatArray.getValue(1).getValue(2)) <= FLOAT_EPSILON)) {
      bDataRange = true;
       }
     }
    
  if(bDataRange) {
    // Query out the offset node data
    DataArrayAdapter nodeAdapter = new DataArrayAdapter();
    inputFieldAdapter.getNodeData(getOffsetNodeIndex(), nodeAdapter);   

    // wrap as a float array
    ArrayFloat nodeArray = new ArrayFloat(nodeAdapter.getExtents());
    if(nodeArray == null) {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSET_NODE, "Invalid offset node");
       }
    
    // The extents array holds the minimum at index 0 and the maximum at index 1.
    float min = nodeArray.getValue(0);
    float max = nodeArray.getValue(1);

    // apply the scale to each, if scale is to be applied
    ArrayDouble axisMapDomainMin;
    ArrayFloat axisMapRangeMin;
    if(_bApplyScale) {
      double dDomain[] = new double[] { min, max};
      axisMapDomainMin = new ArrayDouble(dDomain);
      // The value axis maps data values to extruded distances; with a data range of 2 to 10 and a
      // scale of 3 the range becomes 6 to 30.
      float dRange[] = new float[] {
        (float)(min * _extrusionScale.getValue().doubleValue()),       
        (float)(max * _extrusionScale.getValue().doubleValue())
      };
      axisMapRangeMin = new ArrayFloat(dRange);
       }
    else {
      double dDomain[] = new double[] { min, max};
      axisMapDomainMin = new ArrayDouble(dDomain);
      float dRange[] = new float[] {min, max};
      axisMapRangeMin = new ArrayFloat(dRange);
       }
      
    // Create the axis map
    _outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(axisMapDomainMin, axisMapRangeMin, null));

    // Indicate that the axis map is now valid
    _bAxisMapValid = true;
     }
   }    

/**
  Updates the series axis map
*/
public synchronized void
updateSeriesAxisMap() {
  // not implemented
   }

/**
  Updates the category axis map
*/
public synchronized void
updateCategoryAxisMap() {
  // not implemented
   }

/**
  Updates the component when the input field is null
*/  
public synchronized void
updateNull() {
  removeAllChildren();
  _reset();
   }

/**
  Updates the component when the input field is structured curvilinear
*/    
public synchronized void
updateCurvilinear(IField field) {
  // Remove all children
  removeAllChildren();
  
  // Reset to clear out any data values
  _reset();
  
  // Other init
  _nNumCoords = 0;
  // Forces the value axis map to be rebuilt on the next updateValueAxisMap call, since the input
  // may have changed.
  _bAxisMapValid = false;
  
  // Check input field
  _checkInputField(field);  

  // Compute the surface
  _computeStructured(field);
  
  // Update the output fields
  _outputSurfaceField.setField(_surfaceField);
  _outputLinesField.setField(_linesField);
  _outputWallsField.setField(_wallsField);
  
  // Add the surface geometry as a child
  addChild(new GeometrySceneNode(_surfaceField));
  
  // Add the grid if requested
  if(getShowGrid()) {
    addChild(new GeometrySceneNode(_linesField));
     }
  
  // Add the walls if requested
  if(getShowWalls()) {
    addChild(new GeometrySceneNode(_wallsField));
     }
   }

/**
  Updates the component when the input field is structured uniform
*/    
public synchronized void
updateUniform(IField field) {
  updateCurvilinear(field);
   }

/**
  Updates the component when the input field is structured rectilinear
*/  
public synchronized void
updateRectilinear(IField field) {
  updateCurvilinear(field);
   }

/**
  Updates the component when the input field is unstructured
*/    
public synchronized void
updateUnstructured(IField field) {
  // Reset to clear out any data values
  _reset();

  // Remove all children
  removeAllChildren();

  // Check input field and throw if appropriate
  _checkInputField(field);  
  
  // Set the output field to the unstructured mesh
  _outputSurfaceField.setField(field);  
  
  // And create & add the scene node as a child
  addChild(new GeometrySceneNode(field));
   }

/**
  Updates the component when the input field is a tree
*/    
public synchronized void
updateTree(IField field) {
  updateUnstructured(field);
   }

/**
  Updates the component when the input field is a network
*/    
public synchronized void
updateNetwork(IField field) {
  updateUnstructured(field);
   }

// Private implementation ==============================================================

/**
  Resets the component by clearing internal data & outputs
*/
private void
_reset() {
  _wallsField = null;
  _linesField = null;
  _surfaceField = null;
  _surfaceMesh = null;
  _wallsMesh = null;
  _linesMesh = null;

  _outputSurfaceField.setField(null);
  _outputLinesField.setField(null); 
  _outputWallsField.setField(null);
   }

/**
  Checks the specified input field and throws if we cannot display the input data
  on a chart component
  @param  inputField the field to check
*/
private void
_checkInputField(IField inputField) {
  // null mesh
  if(inputField == null) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field");
     }
  
  // Query out the field adapter
  FieldAdapter fieldAdapter = new FieldAdapter(inputField);
    
  // Validate the offset data index and the offset node data
  if((getOffsetNodeIndex() < 0) || (getOffsetNodeIndex() >= fieldAdapter.getNumNodeData())) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSET_DATA_INDEX, "Invalid offset data index");      
     }

  // Make sure the offset node data is a scalar array type
  DataArrayAdapter nodeAdapter = new DataArrayAdapter();
  fieldAdapter.getNodeData(getOffsetNodeIndex(), nodeAdapter);   
  Class dataClass = nodeAdapter.getDataClass();
  if((dataClass != double.class) && 
     (dataClass != short.class) && 
     (dataClass != byte.class) && 
     (dataClass != int.class) && 
     (dataClass != float.class)) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_OFFSET_NODE_NOT_SCALAR, "Offset node data is not scalar");
     }
  
  // Make sure we have a mesh
  MeshAdapter meshAdapter = new MeshAdapter();
  try {
    fieldAdapter.getMesh(meshAdapter);
     } 
  catch(Throwable e) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_MESH_PRESENT, "No mesh present");    
     }
  
  // Validate the mesh 
  // We require a structured mesh so the dimensions of the coordinate array should be 2. 
  DataArrayAdapter coordArrayAdapter = new DataArrayAdapter();
  meshAdapter.getCoordinates(coordArrayAdapter);
  // The coordinate array must be 2D, which is what allows index arithmetic of row * width + column
  // elsewhere.
  if(coordArrayAdapter.getDimensions().getNumDimensions() != 2) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "Invalid mesh dimensions");      
     }
  
  // Get the cell set and check it to make sure it is 2D (since this is a surface geometry)
  int nNumCellSets = meshAdapter.getNumCellSets();
  // Checking nNumCellSets == 0 first gives an empty mesh the cell set index error.
  if((nNumCellSets == 0) || (getCellSetIndex() < 0) || (getCellSetIndex() >= nNumCellSets)) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_INDEX, "Invalid cell set index");      
     }
  
  // Grab the cell set and get the number of dimension for it
  CellSetAdapter cellSetAdapter = new CellSetAdapter();
  meshAdapter.getCellSet(getCellSetIndex(), cellSetAdapter);
  if(cellSetAdapter.getNumDimensions() != 2) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_TYPE, "Invalid cell set type");      
     }
  
  // Make sure the cell set is valid
  if(cellSetAdapter.getNumCells() <= 0) {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET, "Invalid cell set");      
     }
   }
   
/**
  Computes the surface, lines and walls field for curvilinear grids
  @param  field the input field
*/
private void
_computeStructured(IField field) {
  // The mesh is valid and its structured, so compute the surface
  _computeSurfaceFieldStructured(field);    
  
  if(getShowWalls() == true) {
    _computeWallsFieldStructured(field);     
     }
  
  if(getShowGrid() == true) {
    _computeLinesFieldStructured(field);
     }
  
  if(getGenerateTextureCoordinates()) {
    _computeTextureCoords(field);
     }
   }
      
/**
  Creates the series surface field for structured grids
  @param  inputField the input series field
*/
private void
_computeSurfaceFieldStructured(IField inputField) {
  // Compute the surface normal and scale
  PointFloat3 normal = _computeSurfaceNormal(new MeshAdapter(inputField.getMesh()));  
  // Compute the geometry
  _computeSurface(inputField, normal);
  
  // Now create the field adapter
  _surfaceField = new FieldBase(_surfaceMesh);

  // Set the transform
  _surfaceField.setTransform(inputField.getTransform());

  // Copy the input data collection to compute the mappings
  IDataArrayCollection nodeDataCollection = inputField.getNodeDataCollection();
  int nNumNodeData = nodeDataCollection.getNumDataArrays();
  for(int i = 0; i < nNumNodeData; i++) {
    _surfaceField.addNodeData(nodeDataCollection.getDataArray(i));     
     }
   }

/**
  Computes the surface normal (extruded direction)
  @param  meshAdapter wraps the field mesh
*/  
private PointFloat3
_computeSurfaceNormal(MeshAdapter meshAdapter) {
  CellSetAdapter cellSetAdapter = new CellSetAdapter();
  meshAdapter.getCellSet(getCellSetIndex(), cellSetAdapter);

  // Get the nodes for the first cell
  QuadrilateralCellSetAdapter quadCellAdapter = new QuadrilateralCellSetAdapter(cellSetAdapter.getInterface());
  ArrayInt arrayIndices = new ArrayInt();
  ArrayInt arrayOffsets = new ArrayInt();
  quadCellAdapter.getNodeIndicesForCell(0, arrayIndices, arrayOffsets);
  
  DataArrayAdapter meshCoordAdapter = new DataArrayAdapter();
  meshAdapter.getCoordinates(meshCoordAdapter);
  
  // Wrap the coordinates array with a point float3
  ArrayPointFloat3 coordsPointFloat3Array = new ArrayPointFloat3(meshCoordAdapter.getValuesAtIndices(arrayIndices));
  PointFloat3 pos0 = new PointFloat3(coordsPointFloat3Array.getValue(0));
  PointFloat3 pos1 = new PointFloat3(coordsPointFloat3Array.getValue(1));
  PointFloat3 pos2 = new PointFloat3(coordsPointFloat3Array.getValue(2));
  
  // Compute the surface normal (in direction of z axis)
  PointFloat3 normal = pos1.subtract(pos0);
  PointFloat3 vNegZ = pos2.subtract(pos0);
  normal.crossProduct(vNegZ);
  
  normal.normalize();
  return normal;
   }
   
/**
  Computes the geometry for the surface field
  @param  n  the normal surface direction
*/
private void
_computeSurface(IField field, PointFloat3 n) {  
  // Wrap the input field
  FieldAdapter inputFieldAdapter = new FieldAdapter(field);
  
  // Grab the mesh from the input field
  MeshAdapter meshAdapter = new MeshAdapter();
  inputFieldAdapter.getMesh(meshAdapter);
  
  // Query out the coords & offset node data
  DataArrayAdapter coordsAdapter = new DataArrayAdapter();
  meshAdapter.getCoordinates(coordsAdapter);
    
  DataArrayAdapter nodeAdapter = new DataArrayAdapter();
  inputFieldAdapter.getNodeData(getOffsetNodeIndex(), nodeAdapter);   
     
  // The new geometry is the coord array with the offset applied
  Dimensions dims = new Dimensions(coordsAdapter.getDimensions());
  ArrayPointFloat3 newArrayCoords = new ArrayPointFloat3(dims);
  
  // Iterate through the coordinate array in a buffered fashion
  int nMaxLen = 4096;
  int nLength = coordsAdapter.getNumValues();
  int nStart = 0;
  
  while(nLength > 0) {
    // Compute the number of elements to grab this time
    int nGetThisTime = (nLength < nMaxLen) ? nLength : nMaxLen;
      
    // Grab the subset of the coord & offset data      
    ArrayPointFloat3 subsetCoordsArray = new ArrayPointFloat3(coordsAdapter.getSubarray(nStart, nGetThisTime));
    ArrayFloat subsetNodeArray = new ArrayFloat(nodeAdapter.getSubarray(nStart, nGetThisTime));
      
    // need to create a null masked array
    NullMask nullMask = nodeAdapter.getSubNullMask(nStart, nGetThisTime);
    
    for(int i = 0; i < nGetThisTime; i++) {
      PointFloat3 newPoint = null;
      
      // If the current point is null then use a 0 offset (zero vector)
      if((nullMask != null) && (nullMask.getNull(i))) {
        newPoint = new PointFloat3();
         }
      else {
        // scale the offset if the extrusion scale is to be applied
        float fOffset = 0;
        if(_bApplyScale) {
          // When no scale has been set by the user, the raw offset values are used; a reset or
          // null scale also turns scaling off.
          fOffset = subsetNodeArray.getValue(i) * (float)_extrusionScale.getValue().doubleValue();
           }
        else {
          fOffset = subsetNodeArray.getValue(i);
           }
        float x = fOffset * n.getValue(0);
        float y = fOffset * n.getValue(1);
        float z = fOffset * n.getValue(2);
        newPoint = new PointFloat3(x, y, z);        
         }
      
      // Add the coordinate offset
      newPoint.add(subsetCoordsArray.getValue(i));
      
      // update the array
      newArrayCoords.setValue(i + nStart, newPoint);
       }
    
    // Reduce the length
    nLength -= nGetThisTime;
    
    // Compute the new start point
    nStart += nGetThisTime;
     }
  
  // Wrap the new coordinate array in a DataArray
  DataArray dataArray = new DataArray(newArrayCoords);
     
  // Need to set the null mask
  NullMask nullMask = nodeAdapter.getNullMask();
  if(nullMask != null) {
    // The offset data null mask is carried onto the surface coordinates, marking surface points
    // whose offset is null.
    dataArray.setNullMask(nullMask);
     }
      
  // Create the new mesh
  _surfaceMesh = new StructuredMesh(MeshTypeEnum.CURVILINEAR, dataArray);
   }

/**
  Computes the grid mesh for the surface field
  @param  field  the input field whose 2D coordinates define the grid
*/
private void
_computeLinesFieldStructured(IField field) {
  // Initialize the lines field/mesh
  _initLinesField();
  
  // Wrap the coords array
  DataArrayAdapter coordsArrayAdapter = new DataArrayAdapter(field.getMesh().getCoordinates());
  
  Dimensions dims = coordsArrayAdapter.getDimensions();
  int nXDim = dims.getDimension(0);
  int nYDim = dims.getDimension(1);
  
  // horizonal lines of grid -- these lines are in the 'x' direction
  ArrayInt arrayIndices = new ArrayInt(new Dimensions(0));
  ArrayInt arrayOffsets = new ArrayInt(new Dimensions(0));
  arrayOffsets.pushBack(0);
  int i;
  // One strip per row (constant y) through every x, then one strip per column below; a 5 x 4 grid
  // gives 4 strips of 5 points and 5 strips of 4 points.
  for(i = 0; i < nYDim; i++) {
    for(int j = 0; j < nXDim; j++) {
      int nOffset = i * nXDim;
      int nIndex = nOffset + j;
      arrayIndices.pushBack(nIndex);
       }
    
    // Update the offset
    arrayOffsets.pushBack(arrayIndices.getNumValues());
     }
  LineStripCellSet lineLoopHorz = new LineStripCellSet(arrayIndices, arrayOffsets);
  _linesMesh.addCellSet(lineLoopHorz);
     
  // vertical lines of grid -- these lines are in the 'y' direction
  arrayIndices = new ArrayInt(new Dimensions(0));
  arrayOffsets = new ArrayInt(new Dimensions(0));
  arrayOffsets.pushBack(0);
  for(i = 0; i < nXDim; i++) {
    for(int j = 0; j < nYDim; j++) {
      int nOffset = j * nXDim;
      int nIndex = nOffset + i;
      arrayIndices.pushBack(nIndex);
       }

    // Update the offset
    arrayOffsets.pushBack(arrayIndices.getNumValues());
     }
  LineStripCellSet lineLoopVert = new LineStripCellSet(arrayIndices, arrayOffsets);
  _linesMesh.addCellSet(lineLoopVert);
  
  // if simulating walls, make wall grids
  if(getShowWalls()) {
    // make wall grid
    _addWallLines(coordsArrayAdapter, dims);
     }
  }

/**
  Creates the field/mesh/etc for the lines (grid) field
*/
private void
_initLinesField() {
  // Wrap the surface mesh
  MeshAdapter surfaceMeshAdapter = new MeshAdapter(_surfaceField.getMesh());
  
  // Grab the coordinates
  DataArrayAdapter surfaceCoordsAdapter = new DataArrayAdapter();
  surfaceMeshAdapter.getCoordinates(surfaceCoordsAdapter);
  
  // Wrap the surface coords as PointFloat3 array
  Array coords = new ArrayPointFloat3(surfaceCoordsAdapter.getValues());
  NullMask nullMask = surfaceCoordsAdapter.getNullMask();
  
  int nN = coords.getNumValues();

  // The lines mesh is unstructured, so the surface coordinates are copied and flattened to one
  // dimension of nN points; a 2D grid of 5 x 4 becomes a list of 20. Grid line indices computed as
  // row * nXDim + column then address this flat list directly.
  Array pointArray = new ArrayPointFloat3((Array)coords.clone());
  pointArray.setDimensions(new Dimensions(nN));
  DataArray dataArray = new DataArray(pointArray);
  if(nullMask != null) {
    // The null mask is cloned and flattened the same way, so a null surface point stays null at
    // the same flat index.
    NullMask newNullMask = (NullMask)nullMask.clone();
    newNullMask.setDimensions(new Dimensions(nN));
    dataArray.setNullMask(newNullMask);
     }
  // Create an unstructured grid
  _linesMesh = new UnstructuredMesh(dataArray);
  
  // Now create the lines field
  _linesField = new FieldBase(_linesMesh);
  
  // Set the transform on the field
  _linesField.setTransform(_surfaceField.getTransform());
   }
      
/**
  Creates the walls field for structured grids
*/
private void
_computeWallsFieldStructured(IField inputField) {
  // Allocate and set the field and mesh
  _initWallsField(inputField);
  
  // Wrap the coord array
  DataArrayAdapter coordsArrayAdapter = new DataArrayAdapter(inputField.getMesh().getCoordinates());
  Dimensions dims = coordsArrayAdapter.getDimensions();
  
  // The walls are the coordinates (and offset data) around the perimeter of the surface
  // and then we insert the coordinates of the entire surface
  
  Dimensions startDims = new Dimensions(0, 0);
  Dimensions endDims = new Dimensions(0, 0);
        
  // Saw wall = y const, vary x
  startDims.setDimension(0, 0);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, dims.getDimension(0) - 1);
  endDims.setDimension(1, 0);
  // The four walls walk the border in this order: bottom row, right column, top row, left column.
  // _addNodeData must follow each wall immediately so the node data stays aligned with the
  // coordinates just appended.
  _addQuadMeshStructured(startDims, endDims, coordsArrayAdapter, dims, true);     
  // Node data is appended twice per wall inside _addNodeData, matching the two coordinate runs
  // appended by _addQuadMeshStructured.
  _addNodeData(startDims, endDims, dims, inputField);
   
  // saw wall = x const, vary y
  startDims.setDimension(0, dims.getDimension(0) - 1);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, dims.getDimension(0) - 1);
  endDims.setDimension(1, dims.getDimension(1) - 1);
  _addQuadMeshStructured(startDims, endDims, coordsArrayAdapter, dims, true);     
  _addNodeData(startDims, endDims, dims, inputField);
   
  // saw wall = y const, vary x   
  startDims.setDimension(0, 0);
  startDims.setDimension(1, dims.getDimension(1) - 1);
  endDims.setDimension(0, dims.getDimension(0) - 1);
  endDims.setDimension(1, dims.getDimension(1) - 1);
  _addQuadMeshStructured(startDims, endDims, coordsArrayAdapter, dims, false);     
  _addNodeData(startDims, endDims, dims, inputField);
   
  // saw wall = x const, vary y
  startDims.setDimension(0, 0);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, 0);
  endDims.setDimension(1, dims.getDimension(1) - 1);
  _addQuadMeshStructured(startDims, endDims, coordsArrayAdapter, dims, false);     
  _addNodeData(startDims, endDims, dims, inputField);
   }

/**
  Inits the walls mesh & field objects
*/
private void
_initWallsField(IField inputField) {
  // Create an unstructured mesh with a point array
  Array nullPtArray = new ArrayPointFloat3(new Dimensions(0));
  DataArray dataArray = new DataArray(nullPtArray);
  _wallsMesh = new UnstructuredMesh(dataArray);
  
  // Now create the walls field adapter (must copy the node data collection)
  _wallsField = new FieldBase(_wallsMesh);
  
  // Set the transform on the field
  _wallsField.setTransform(_surfaceField.getTransform());
  
  // wrap input field
  FieldAdapter fieldAdapter = new FieldAdapter(inputField);
  DataArrayAdapter nodeAdapter = new DataArrayAdapter();
  int nNumNodeData = fieldAdapter.getNumNodeData();
  for(int idx = 0; idx < nNumNodeData; idx++) {
    fieldAdapter.getNodeData(idx, nodeAdapter);
    
    // Each walls node data array starts empty with the same element type as the input array;
    // _addNodeData then grows it wall by wall.
    Array zeroData = _pseudoCloneArray(nodeAdapter, 0);
    DataArray wallData = _wallsField.addArrayAsNodeData(zeroData);
    // Extents are copied from the input so the walls data keeps the input's data range rather than
    // only the range of the border values.
    wallData.setExtents(nodeAdapter.getExtents());
    
    NullMask nm = nodeAdapter.getNullMask();
    if(nm != null) {
      // An empty null mask is created whenever the input array has one, so _addNodeData can append
      // the border masks to it later.
      wallData.setNullMask(new NullMask(new Dimensions(0)));
       }

    wallData.setTag(nodeAdapter.getTag());
     }
  }
   
/**
  Adds the coordinates and quad cell set of one wall to the walls field
*/
private void 
_addQuadMeshStructured(Dimensions startDims, 
  Dimensions endDims, DataArrayAdapter surfaceCoordsArrayAdapter, 
  Dimensions dC, boolean bOrderWallsCoordsFirst) {
  
  // Wrap the wall mesh
  MeshAdapter wallMeshAdapter = new MeshAdapter(_wallsMesh);
    
  // Wrap the mesh coords array
  DataArrayAdapter meshCoordsArrayAdapter = new DataArrayAdapter(_surfaceMesh.getCoordinates());
      
  // Create a mesh containing the vertical wall geometry
  // To do this, grab each coordinate along the 'horizontal' or wall border (2D rectangle).
  // Then add another coordinate which is at the same point but raised by the offset
  // The relative order of the border and the surface coords determines the surface normal
  // of the wall (since we use a quadrilateral mesh cell set) In the borders, we step along the
  // x border and in the surface we step along the y border  
  if(bOrderWallsCoordsFirst) {
    _addCoordinatesStructured(startDims, endDims, surfaceCoordsArrayAdapter, wallMeshAdapter);
    _addCoordinatesStructured(startDims, endDims, meshCoordsArrayAdapter, wallMeshAdapter);
     }
  else {
    _addCoordinatesStructured(startDims, endDims, meshCoordsArrayAdapter, wallMeshAdapter);
    _addCoordinatesStructured(startDims, endDims, surfaceCoordsArrayAdapter, wallMeshAdapter);
    }
         
  // Set up the indices for the cell set
  int nNumQuadCells = ((endDims.getDimension(0) - startDims.getDimension(0) + 1) * 
                       (endDims.getDimension(1) - startDims.getDimension(1) + 1));  
  // Each quad cell set entry here holds two node indices; the quadrilateral mesh cell set pairs
  // the two appended runs (border and raised) into wall quads.
  int nNumNodesPerCell = 2;
  ArrayInt arrayIndices = new ArrayInt(new Dimensions(nNumQuadCells, nNumNodesPerCell));

  // Fill in the indices for the wall quad -- these will be repeated for every quad along the border
  int nNumNodesInQuad = 2;
  for(int i = 0; i < nNumNodesInQuad; i++) {
    for(int j = 0; j < nNumQuadCells; j++) {
      // Indices are filled by position, not as (first, second) pairs: the first nNumQuadCells
      // entries point at the first appended run of coordinates and the next nNumQuadCells at the
      // second. With a border of 5 nodes and _nNumCoords at 10, entries 0..4 get 10..14 and
      // entries 5..9 get 15..19.
      arrayIndices.setValue((i * nNumQuadCells) + j, _nNumCoords + (i * nNumQuadCells) + j);
       }
     }

  // Create the cell set
  QuadrilateralMeshCellSet cellSet = new QuadrilateralMeshCellSet(arrayIndices);
  _wallsMesh.addCellSet(cellSet);
  
  // Update the total number of coordinates to account for the new coords
  _nNumCoords += (nNumNodesInQuad * nNumQuadCells);  
   }
   
/**
  Adds the node data to the wall output field
*/
private void
_addNodeData(Dimensions startDims, Dimensions endDims, Dimensions dC, IField inputField) {
  // wrap the input field
  FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
  
  // Wrap each input array
  DataArrayAdapter inputArrayAdapter = new DataArrayAdapter();
  IDataArrayCollection wallDataCollection = _wallsField.getNodeDataCollection();

  int nNumNodeData = inputFieldAdapter.getNumNodeData();
  
  // Grab the indices for this side
  ArrayInt arrayIndices = _getSectionIndices2D(startDims, endDims, dC);
     
  for(int idx = 0; idx < nNumNodeData; idx++) {
    inputFieldAdapter.getNodeData(idx, inputArrayAdapter);
    
    Array inputArray = inputArrayAdapter.getValuesAtIndices(arrayIndices);
    IDataArray wallsDataArray = wallDataCollection.getDataArray(idx);
    Array wallsArray = wallsDataArray.getValues();


    // For each side (top and bottom) we add the node data for that segment
    int nNumSides = 2;
    for(int i = 0; i < nNumSides; i++) {
      // Appended twice, once for the border coordinates and once for the raised coordinates, so
      // the walls node data keeps the same length as the walls coordinates.
      _appendArray(wallsArray, inputArray);
       }

    // copy in the null mask if necessary
    NullMask nullMask = inputArrayAdapter.getNullMask();
    if(nullMask != null) {
      // Only the mask entries at this wall's border indices are taken, in the same order as the
      // appended values.
      nullMask = inputArrayAdapter.getNullMaskAtIndices(arrayIndices);
      NullMask wallNullMask = wallsDataArray.getNullMask();
      
      for(int i = 0; i < nNumSides; i++) {
        wallNullMask.appendNullMask(nullMask);         
         }
       }
     }
   }

/**
  Computes the sawtooth walls
*/
private void
_addWallLines(DataArrayAdapter surfaceCoordsArrayAdapter, Dimensions dC) {
  // Since we already have the line strips in the line field, we need to add the
  // top coordinate with offset value
  Dimensions startDims = new Dimensions(0, 0);
  Dimensions endDims = new Dimensions(0, 0);
      
  // Saw wall = y const, vary x
  startDims.setDimension(0, 0);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, dC.getDimension(0) - 1);
  endDims.setDimension(1, 0);
  _addLineStrip(startDims, endDims, dC, surfaceCoordsArrayAdapter);
  
  // saw wall = x const, vary y
  startDims.setDimension(0, dC.getDimension(0) - 1);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, dC.getDimension(0) - 1);
  endDims.setDimension(1, dC.getDimension(1) - 1);
  _addLineStrip(startDims, endDims, dC, surfaceCoordsArrayAdapter);
  
  // saw wall = y const, vary x
  startDims.setDimension(0, 0);
  startDims.setDimension(1, dC.getDimension(1) - 1);
  endDims.setDimension(0, dC.getDimension(0) - 1);
  endDims.setDimension(1, dC.getDimension(1) - 1);
  _addLineStrip(startDims, endDims, dC, surfaceCoordsArrayAdapter);
  
  // saw wall = x const, vary y
  startDims.setDimension(0, 0);
  startDims.setDimension(1, 0);
  endDims.setDimension(0, 0);
  endDims.setDimension(1, dC.getDimension(1) - 1);
  _addLineStrip(startDims, endDims, dC, surfaceCoordsArrayAdapter);
   }

/**
  Adds a line strip to the line mesh
*/
private void
_addLineStrip(Dimensions startDims, Dimensions endDims, Dimensions dC, DataArrayAdapter surfaceCoordsArrayAdapter) {
  // Grab the indices for this line strip and the line strip size
  ArrayInt arrayIndices = _getSectionIndices2D(startDims, endDims, dC);
  
  // Wrap the mesh coords array
  DataArrayAdapter meshCoordsArrayAdapter = new DataArrayAdapter();
  
  // Wrap the line mesh, and get the coords
  MeshAdapter linesMeshAdapter = new MeshAdapter(_linesMesh);
  linesMeshAdapter.getCoordinates(meshCoordsArrayAdapter);
  
  // Remember how many coords we had
  int nOldNumCoords = meshCoordsArrayAdapter.getNumValues();
  
  // add the line coords to the mesh
  _addCoordinatesStructured(startDims, endDims, surfaceCoordsArrayAdapter, linesMeshAdapter);
     
  // Compute how many were added
  int nNewNumCoords = meshCoordsArrayAdapter.getNumValues();
  int nNumAdded = nNewNumCoords - nOldNumCoords;  
  
  // For each line pair (connecting to the old coord), generate the mesh
  ArrayInt arrayIndices2 = new ArrayInt(new Dimensions(0));
  ArrayInt arrayOffsets = new ArrayInt(new Dimensions(0));
  arrayOffsets.pushBack(0);
  
  // Generate the mesh
  int nStartIndex;
  
  nStartIndex = 0;
  for(int i = 0; i < nNumAdded; i++) {    
    // Grab the index of the corresponding wall coordinate,
    // Then the index of the surface coordinate,
    // and compute the final index of the surface coordinate
    int nOffsetIndex = arrayIndices.getValue(i);

    // The new raised coordinates start after the existing ones, so the i-th added point is at
    // nOldNumCoords + i. Each two-point strip joins the flat surface index on the border to its
    // raised copy, drawing the vertical saw-tooth edges.
    int nFinalIndex = nOldNumCoords + i;  
    
    // Now fill in the line strips
    arrayIndices2.pushBack(nOffsetIndex);
    arrayIndices2.pushBack(nFinalIndex);
    arrayOffsets.pushBack(arrayIndices2.getNumValues());
     }
  
  // Create a cell set 
  LineStripCellSet lineStripCellSet = new LineStripCellSet(arrayIndices2, arrayOffsets);
  _linesMesh.addCellSet(lineStripCellSet);
   }

/**
  Appends a section of the coordinates to the coordinates of the specified mesh
*/
private void 
_addCoordinatesStructured(Dimensions startDims, Dimensions endDims, DataArrayAdapter coordsArrayAdapter, MeshAdapter meshAdapter) {
  // Grab the section from the coord array
  ArrayPointFloat3 coordsPointFloat3 = new ArrayPointFloat3(coordsArrayAdapter.getSection(startDims, endDims));
  NullMask nullMask = coordsArrayAdapter.getNullMaskSection(startDims, endDims);
      
  // Grab the mesh coords
  DataArrayAdapter dataAdapter = new DataArrayAdapter();
  meshAdapter.getCoordinates(dataAdapter);

  // Append the section 
  _appendArray(dataAdapter.getValues(), coordsPointFloat3);
  NullMask dataNullMask = dataAdapter.getNullMask();
  if(dataNullMask != null) {
    // if input nullmask isn't there then create one and add
    if(nullMask == null) {
      // When the mesh already has a null mask but the appended section has none, an all-clear mask
      // of equal length is appended so mask and coordinates stay the same length.
      nullMask = new NullMask(coordsPointFloat3.getNumValues());
       }
    
    dataNullMask.appendNullMask(nullMask);
     }    
   }
   
/**
  Computes the texture coords
  @param  textureField the input field whose mesh dimensions define the texture grid
*/
private void
_computeTextureCoords(IField textureField) {
  IMesh surfaceMesh = _surfaceField.getMesh();
  DataArrayAdapter dataArrayAdapter = new DataArrayAdapter(surfaceMesh.getCoordinates());
  int nNum = dataArrayAdapter.getNumValues();
  
  // Wrap the input texture field and get the dimensions of the mesh coordinates
  IMesh inputMesh = textureField.getMesh();
  DataArrayAdapter inputCoordsArrayAdapter = new DataArrayAdapter(inputMesh.getCoordinates());
  Dimensions dC = new Dimensions(inputCoordsArrayAdapter.getDimensions());

  
  // Create a new PointFloat2 data array  
  PointFloat2[] arrayPoint2 = new PointFloat2[nNum];
  
  int nXDim = dC.getDimension(0);
  int nYDim = dC.getDimension(1);
  float fX = 0.0f, fY = 0.0f; 
  int nIndex = 0;

  for(int i = 0; i < nXDim; i++) {
    for(int j = 0; j < nYDim; j++) {
      // Texture coordinates run from 0 to 1 across each mesh dimension; for nXDim = 5, i = 2 gives
      // 0.5. A dimension of 1 divides by zero, and the float result is NaN.
      fX = (float)i / (float)(nXDim - 1);
      fY = (float)j / (float)(nYDim - 1);
      // Stored in row order (j * nXDim + i), matching the flat index order of the surface
      // coordinates.
      arrayPoint2[(j * nXDim) + i] = new PointFloat2(fX, fY);       
       }
     }
  
  // pack in array of points
  ArrayPointFloat2 temp = new ArrayPointFloat2(arrayPoint2);
  DataArrayBase dataTextureReal = new DataArray(temp);
  dataTextureReal.setTag(DataTagEnum.TEXTURE_INDEX);

  // put it in the surface field
  _surfaceField.addNodeData(dataTextureReal);
   }
   
/**
  Returns a subset of indices from 2-D data based on start & end column and row. 
  @param  startDims    specifies the 2-D start point 
  @param  endDims      specifies the 2-D ending point 
  @param  dimensions   the dataset dimensions (2D)
  @return              an integer array containing the indices within the subset
 */
private ArrayInt
_getSectionIndices2D(Dimensions startDims, Dimensions endDims, Dimensions dimensions) {
  // Initialize array and set inital size to zero
  ArrayInt arrayIndices = new ArrayInt(new Dimensions(0));
  
  // Create temp variables
  int nDataXDim = dimensions.getDimension(0);
  int nXDim, nYDim;

  // Loop through specified rows
  for(int i = startDims.getDimension(0); i <= endDims.getDimension(0); i++) {
    // Loop through specified columns
    for(int j = startDims.getDimension(1); j <= endDims.getDimension(1);j++) {  
      // Compute Index
      nXDim = i;
      nYDim = j;
      // Indices are produced x outer and y inner, so for a column section (x fixed) they step by
      // nDataXDim. This order must match the order in which getSection returns the coordinates,
      // because both are consumed side by side.
      arrayIndices.pushBack((nYDim * nDataXDim) + nXDim);
       }
     }
     
  return arrayIndices;
   }

static Class pointFloat3Class, pointFloat2Class;

private void
_appendArray(Array targetArray, Array newArray) {
  int nLength = newArray.getNumValues();
           
  Class datatypeClass = targetArray.getDataClass();   
   
  if(datatypeClass == double.class) {
    ArrayDouble newDoubleArray = new ArrayDouble(newArray);
    for(int j = 0; j < nLength; j++) {
      ((ArrayDouble)targetArray).pushBack(newDoubleArray.getValue(j));
       }
     }
  else if(datatypeClass == float.class) {
    ArrayFloat newFloatArray = new ArrayFloat(newArray);
    for(int j = 0; j < nLength; j++) {
      ((ArrayFloat)targetArray).pushBack(newFloatArray.getValue(j));
        }
     }
  else if(datatypeClass == long.class) {
    ArrayLong newLongArray = new ArrayLong(newArray);  
    for(int j = 0; j < nLength; j++) {
      ((ArrayLong)targetArray).pushBack(newLongArray.getValue(j));
       }
     }
  else if(datatypeClass == int.class) {
    ArrayInt newIntArray = new ArrayInt(newArray);   
    for(int j = 0; j < nLength; j++) {
      ((ArrayInt)targetArray).pushBack(newIntArray.getValue(j));
       }    
     }
  else if(datatypeClass == short.class) {
    ArrayShort newShortArray = new ArrayShort(newArray); 
    for(int j = 0; j < nLength; j++) {
      ((ArrayShort)targetArray).pushBack(newShortArray.getValue(j));
       }    
     }
  else if(datatypeClass == byte.class) {
    ArrayByte newByteArray = new ArrayByte(newArray);    
    for(int j = 0; j < nLength; j++) {
      ((ArrayByte)targetArray).pushBack(newByteArray.getValue(j));
       }    
     }
  else if(datatypeClass == (pointFloat3Class == null ? pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3") : pointFloat3Class)) {
    ArrayPointFloat3 newPointFloat3Array = new ArrayPointFloat3(newArray);    
    for(int j = 0; j < nLength; j++) {
      ((ArrayPointFloat3)targetArray).pushBack(newPointFloat3Array.getValue(j));
       }    
     }
  else if(datatypeClass == (pointFloat2Class == null ? pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2") : pointFloat2Class)) {
    ArrayPointFloat2 newPointFloat2Array = new ArrayPointFloat2(newArray);    
    for(int j = 0; j < nLength; j++) {
      ((ArrayPointFloat2)targetArray).pushBack(newPointFloat2Array.getValue(j));
       }    
     }
  else {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_TYPE, "Unknown array data type");
     }
  }  

private Array
_pseudoCloneArray(DataArrayAdapter arrayAdapter, int size) {
  Class datatypeClass = arrayAdapter.getDataClass();   
   
  if(datatypeClass == double.class) {
    return new ArrayDouble(new Dimensions(size));
     }
  else if(datatypeClass == float.class) {
    return new ArrayFloat(new Dimensions(size));
     }
  else if(datatypeClass == long.class) {
    return new ArrayLong(new Dimensions(size));
     }
  else if(datatypeClass == int.class) {
    return new ArrayInt(new Dimensions(size));
     }
  else if(datatypeClass == short.class) {
    return new ArrayShort(new Dimensions(size));
     }
  else if(datatypeClass == byte.class) {
    return new ArrayByte(new Dimensions(size));   
     }
  else if(datatypeClass == (pointFloat3Class == null ? pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3") : pointFloat3Class)) {
    return new ArrayPointFloat3(new Dimensions(size));
     }
  else if(datatypeClass == (pointFloat2Class == null ? pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2") : pointFloat2Class)) {
    return new ArrayPointFloat2(new Dimensions(size));
     }
  else {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_TYPE, "Unknown array data type");
     }
   }


static Class 
loadClass(String strClass) {
  try {
    return Class.forName(strClass);
     }
  catch(ClassNotFoundException e) {
    // A missing point class is rethrown as an error rather than a checked exception.
    throw new NoClassDefFoundError(e.getMessage());
     }
   }
}
