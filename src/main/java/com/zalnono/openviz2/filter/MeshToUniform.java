package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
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
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
  The MeshToUniform object creates a field with a uniform mesh
  containing the same number of vertices as an input field, but with no 
  topologically connected vertice.
 */
public class MeshToUniform extends ComponentSceneNode implements ISimpleFieldDispatched
{
  /**
    E_PROPERTIES_NOT_SET (1) error code value:<br>
   
    This error code indicates that one or more required properties were not all 
    properly initialized.
   */
  public static final int E_PROPERTIES_NOT_SET = 1;
  /**
    E_INVALID_DATA_COLLECTION (2) error code value:<br>
   
    This error code indicates that the specified data collection was not found 
    on the input field.
   */
  public static final int E_INVALID_DATA_COLLECTION = 2;
  /**
    E_INVALID_DATA_ARRAY (3) error code value:<br>
   
    This error code indicates that the specified data array was not found 
    on the specified data collection.
   */
  public static final int E_INVALID_DATA_ARRAY = 3;

  /**
   * Holds the upstream field source. It is replaced through setInputField or connectInputField and
   * cleared by resetProperty.
   */
  private FieldSourceProxy _inputField;
  private FieldSource _outputField;
  private AttributeEnum    _dataCollection;
  private AttributeNumber  _arrayIndex;
  private AttributeBoolean _processAllArrays;
  /**
   * Only read when dataCollection is CELL_DATA, to pick which cell set supplies the cell data.
   */
  private AttributeNumber  _cellSetIndex;
/** Creates and returns a new MeshToUniform object with default property values. */
public  MeshToUniform() 
{
  this( "MeshToUniform" );
}
/** Creates and returns a new MeshToUniform object with the specified name 
    and with default property values. */
public  MeshToUniform( String name ) 
{
  super( name );
  // Defaults: node data, array 0, a single array, and cell set 0. resetProperty restores these
  // values.
  _dataCollection = new AttributeEnum( "dataCollection", DataCollectionEnum.NODE_DATA );
  _arrayIndex = new AttributeNumber( "arrayIndex", new Integer( 0 ) );
  _processAllArrays = new AttributeBoolean( "processAllArrays", new Boolean( false ) );
  _cellSetIndex = new AttributeNumber( "cellSetIndex", new Integer( 0 ) );
  AttributeList list2 = getAttributeList();
  list2.addAttribute( _dataCollection );
  list2.addAttribute( _arrayIndex );
  list2.addAttribute( _processAllArrays );
  list2.addAttribute( _cellSetIndex );
  _inputField = new FieldSourceProxy( this, "inputField" );
  // Registering the proxy as an input source and installing a SimpleFieldDispatcher makes the
  // framework call simpleUpdate with the input field on each update.
  _addInputDataSource( _inputField );
  _outputField  = new FieldSource( this, "outputField" );
  _addOutputDataSource( _outputField );
  _setDispatcher( new SimpleFieldDispatcher( this ) );
}
/** Returns the default data collection for the input field from which
    uniform property values are to be derived. */
public final synchronized DataCollectionEnum getDataCollection() 
{
  return (DataCollectionEnum)_dataCollection.getValue();
}
/** Sets the default data collection for the input field from which
    uniform property values are to be derived. */
public final synchronized void setDataCollection( DataCollectionEnum dataCollection ) 
{
  // The early return on an unchanged value keeps an update from being sent when nothing changed.
  // The other setters follow the same pattern.
  if ( getDataCollection() == dataCollection ) {
    return;
  }
  _dataCollection.setValue( dataCollection );
  sendUpdateNeeded();
}
/** Returns the index of the data array in the default data collection for the
    field from which uniform property values are to be derived. */
public final synchronized int getArrayIndex() 
{
  return _arrayIndex.getValue().intValue();
}
/** Sets the default data array of the default data collection from which
    uniform property values are to be derived. */
public final synchronized void setArrayIndex( int index ) 
{
  if ( getArrayIndex() == index ) {
    return;
  }
  _arrayIndex.setValue( new Integer( index ) );
  sendUpdateNeeded();
}
/** Returns a boolean specifying whether all data arrays within the data
    collection are to processed so as to derive a uniform property value 
    for each. */
public final synchronized boolean getProcessAllArrays() 
{
  return _processAllArrays.getValue();
}
/** Sets a boolean specifying whether all data arrays within the data
    collection are to processed so as to derive a uniform property value 
    for each. */
public final synchronized void setProcessAllArrays( boolean processAll ) 
{
  if ( getProcessAllArrays() == processAll ) {
    return;
  }
  _processAllArrays.setValue( new Boolean( processAll ) );
  sendUpdateNeeded();
}
/** Returns the index of cell set from which cell data should be used to derive 
    a uniform property value. This property is only applied if the dataCollection 
    property is set to CELL_DATA. */
public final synchronized int getCellSetIndex() 
{
  return _cellSetIndex.getValue().intValue();
}
/** Sets the index of cell set from which cell data should be used to derive 
    a uniform property value. This property is only applied if the dataCollection 
    property is set to CELL_DATA. */
public final synchronized void setCellSetIndex( int index ) 
{
  if ( getCellSetIndex() == index ) {
    return;
  }
  _cellSetIndex.setValue( new Integer( index ) );
  sendUpdateNeeded();
}
/** Sets the input field data source of the MeshToUniform. */
public final synchronized void setInputField( IFieldSource source ) 
{
  _inputField.setSource( source );
  sendUpdateNeeded();
}
/** Connects the input field data source of the MeshToUniform. */
public final synchronized void connectInputField( IFieldSource source ) 
{
  _inputField.connect( source );
  sendUpdateNeeded();
}
/** Retrieves the output field data source which contains the mesh resulting 
    from the transformation of the mesh in the input field. */
public final synchronized IFieldSource getOutputField() 
{
  return _outputField;
}
/** Reinitializes the specified property to its default value and, if the
    property's value was set by the user, issues an update request. 
    ALL resets every property. */
public synchronized void resetProperty( MeshToUniformPropertyEnum property ) 
{
  // Since the parameter is already typed MeshToUniformPropertyEnum, this check only fails for a
  // null argument.
  if ( !(property instanceof MeshToUniformPropertyEnum) ) {
      throw new java.lang.IllegalArgumentException( "Invalid reset property enumerator specified as argument" );
  }
  // ALL covers the range INPUT_FIELD (2) through PROCESS_ALL_ARRAYS (6). Any other enumerator
  // gives a range holding only its own value.
  int stopPropertyValue  = property == MeshToUniformPropertyEnum.ALL ? MeshToUniformPropertyEnum.PROCESS_ALL_ARRAYS.getValue() : property.getValue();
  int startPropertyValue = property == MeshToUniformPropertyEnum.ALL ? MeshToUniformPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
  int inputCollectionPropertyValue = MeshToUniformPropertyEnum.INPUT_FIELD.getValue();
  boolean needsUpdate = false;
  // The array is indexed by enum value minus INPUT_FIELD's value (2). So slot 0 is INPUT_FIELD,
  // which has no attribute and is null; then come DATA_COLLECTION 3, CELL_SET_INDEX 4, ARRAY_INDEX
  // 5 and PROCESS_ALL_ARRAYS 6. The order must match the enum numbering.
  IAttribute[] parameters = { null, _dataCollection, _cellSetIndex, _arrayIndex, _processAllArrays };
  for ( int i = startPropertyValue; i <= stopPropertyValue; i++ ) {
    if ( parameters[ i-inputCollectionPropertyValue ] != null )    {
      // An update is requested only if some reset attribute had been set by the user. Attributes
      // that already held their defaults trigger nothing.
      needsUpdate = needsUpdate || parameters[ i-inputCollectionPropertyValue ].getLocalSourceMode() ==  AttributeSourceModeEnum.SET_BY_USER ? true : false ;
      parameters[ i-inputCollectionPropertyValue ].resetValue();
    }
    else if (  i == MeshToUniformPropertyEnum.INPUT_FIELD.getValue() )    {
      needsUpdate = true;
      // Resetting the input field always requests an update, whatever its previous state.
      _inputField.setSource( null );
    }
  }
  if( needsUpdate ) 
  {
    sendUpdateNeeded();
  }
}
  /** Retrieves the current OpenViz release identifier.
      @return A string containing the identifier of the current OpenViz 
              release. The format of this identifier is specific to the release.
   */
  public synchronized String getReleaseInfo()
  {
      return "OV242/46389";
  }
/** Determines whether the properties required by the MeshToUniform object 
    for execution are set; currently always returns true. */
private boolean validateArgs() 
{
  return true;
}
public synchronized void simpleUpdate( IField inputField )
{
  // Clears the previous output first, so a null input or a thrown exception leaves no stale
  // geometry or field.
  removeAllChildren();
  _outputField.setField( null );
  if( inputField == null ) 
  {
    return;
  }
  IMesh inputMesh = inputField.getMesh();
  ITransform inputTransform = inputField.getTransform();
  if ( !validateArgs() ) {
      throw new ComponentException( this,
                                    ExceptionTypeEnum.COMPONENT,
                                    E_PROPERTIES_NOT_SET, 
                                    "Required properties were not all properly initialized" );
  }
  IDataArrayCollection inputDataArrayCollection = null;
  if ( getDataCollection() == DataCollectionEnum.NODE_DATA ) {
      inputDataArrayCollection = inputField.getNodeDataCollection();
  }
  else if ( getDataCollection() == DataCollectionEnum.CELL_SET_DATA ) {
      // For CELL_SET_DATA and CELL_DATA the mesh must not be null, since it is dereferenced here
      // without a check.
      inputDataArrayCollection = inputMesh.getCellSetDataCollection();
  }
  else if ( getDataCollection() == DataCollectionEnum.CELL_DATA ) {
      ICellSetCollection cellSetColl = inputMesh.getCellSetCollection();
      if ( cellSetColl != null ) {
          // An out-of-range cellSetIndex is passed straight to getCellSet. No error code is
          // defined for that case.
          inputDataArrayCollection = cellSetColl.getCellSet( getCellSetIndex() ).getCellDataCollection();
      }
  }
  if ( inputDataArrayCollection == null ) {
      throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found" );
  }
  // If only one array will be processed, then we create a temporary DataArrayCollection
  // that will serve as the source;
  if ( getProcessAllArrays() == false ) {
      DataArrayCollection tempDataArrayCollection = new DataArrayCollection();
      IDataArray tempDataArray = getArrayIndex() >= 0 && getArrayIndex() < inputDataArrayCollection.getNumDataArrays() ? inputDataArrayCollection.getDataArray( getArrayIndex() ) : null;
      if ( tempDataArray != null ) {
          tempDataArrayCollection.addDataArray( tempDataArray );
          inputDataArrayCollection = tempDataArrayCollection;
      }
      else {
          throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found" );
      }
  }
  GenericField outputField = null;
  // An empty collection produces no output field and no scene child, without any error.
  if ( inputDataArrayCollection.getNumDataArrays() > 0 ) {
      // The output vertex count is the value count of the first array. For example, 500 values
      // give a one-dimensional uniform mesh of 500 nodes. The mesh has no cells, and the other
      // arrays are assumed to have the same length.
      int numValues = inputDataArrayCollection.getDataArray( 0 ).getNumValues();
      Dimensions outputDimensions = new Dimensions( numValues );
      StructuredMesh outputMesh = new StructuredMesh( MeshTypeEnum.UNIFORM, new UniformCoordinates( outputDimensions ) );
      // Reuses the input data arrays and transform rather than copying them.
      outputField = new GenericField( outputMesh, inputDataArrayCollection, inputTransform );
  }
  if ( outputField != null ) {
      _outputField.setField( outputField );
      // Add geometry scene node
      addChild( new GeometrySceneNode( outputField ) );
  }
} } // End of MeshToUniform
