package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Applies a transformation to a field's data.  
 * The transform is defined by inputting a DataMap.  
 * The original array of data is untouched.  
 * The output field is a copy of the input field 
 * with the selected data array(s) replaced by mapped copies.  
 * The DataMap's label and unit, if set, are applied 
 * to the mapped data arrays.  
 */
public class ApplyDataMap extends ComponentSceneNode
                          implements ISimpleDispatched
{
  /** Defines a possible exception from this class */
  public static final int E_PROPERTIES_NOT_SET = 1;
  /** Defines a possible exception from this class */
  public static final int E_INVALID_DATA_COLLECTION = 2;
  /** Defines a possible exception from this class */
  public static final int E_INVALID_DATA_ARRAY = 3;

  private FieldSourceProxy _inputField;
  private FieldSource _outputField;
  private DataMapSourceProxy _inputDataMap;
  private AttributeNumber _arrayIndex;
  private AttributeEnum _dataCollection;
  private AttributeNumber _cellSetIndex;
  private AttributeBoolean _processAllArrays;
  private AttributeBoolean _processAllCellSets;
  private AttributeEnum _dataTag;

  /** 
   * Default constructor. 
   */
  public ApplyDataMap()
  {
    this("ApplyDataMap");
  }

  /** 
   * Constructor allowing value to be specified. 
   * @param name      assigned to created object
   */
  public ApplyDataMap(String name)
  {
    super(name);

    // Get list of attributes created by base class
    AttributeList attributes = getAttributeList();

    // Create properties
    _arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
    attributes.addAttribute(_arrayIndex);
    _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    attributes.addAttribute(_dataCollection);
    _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
    attributes.addAttribute(_cellSetIndex);
    _processAllArrays = new AttributeBoolean("processAllArrays", new Boolean(false));
    attributes.addAttribute(_processAllArrays);
    _processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));
    attributes.addAttribute(_processAllCellSets);
    _dataTag = new AttributeEnum("dataTag", DataTagEnum.NONE);
    attributes.addAttribute(_dataTag);

    // Create input/output objects
    _inputField = new FieldSourceProxy(this, "inputField");
    _addInputDataSource(_inputField);
    _inputDataMap = new DataMapSourceProxy(this, "inputDataMap");
    _addInputDataSource(_inputDataMap);
    _outputField = new FieldSource(this, "outputField");
    _addOutputDataSource(_outputField);

    // Create dispatcher
    _setDispatcher(new SimpleDispatcher(this));
  }

  /**
   * Get the data collection containing the data array to modify.
   * @return the DataCollectionEnum from which the data array comes.
   */
  public final DataCollectionEnum getDataCollection()
  {
    return (DataCollectionEnum)_dataCollection.getValue();
  }

  /**
   * Set the data collection containing the data array to modify.
   * If necessary, triggers an update action.
   * @param dce the DataCollectionEnum from which the data array comes.
   */
  public final void setDataCollection(DataCollectionEnum dce)
  {

    // Identity comparison suffices because enum values are singletons; setting the same value
    // triggers no update.
    if (getDataCollection() == dce)
    {
      return;
    }

    _dataCollection.setValue(dce);
    sendUpdateNeeded();
  }

  /**
   * Get the array index of the data array to modify.
   * @return the array index, where 0 corresponds to the 
   *         1st data array in the selected data collection. 
   */
  public final int getArrayIndex()
  {
    return _arrayIndex.getValue().intValue();
  }

  /**
   * Set the array index of the data array to modify.
   * If necessary, triggers an update action.
   * @param arrayIndex the array index, where 0 corresponds to the 
   *        1st data array in the selected data collection. 
   */
  public final void setArrayIndex(int arrayIndex)
  {
    // An unchanged index returns early so no redundant update is sent.
    if (getArrayIndex() == arrayIndex)
    {
      return;
    }

    _arrayIndex.setValue(new Integer(arrayIndex));
    sendUpdateNeeded();
  }


  /**
   * If there is a cellset list associated with the mesh, 
   * get the cellset index of the cellset containing 
   * the data array to modify.
   * @return the cellset index
   */
  public final int getCellSetIndex()
  {
    return _cellSetIndex.getValue().intValue();
  }

  /**
   * If there is a cellset list associated with the mesh, 
   * set the cellset index of the cellset containing 
   * the data array to modify.
   * If necessary, triggers an update action.
   * @param cellSetIndex the cellset index
   */
  public final void setCellSetIndex(int cellSetIndex)
  {
    if (getCellSetIndex() == cellSetIndex)
    {
      return;
    }

    _cellSetIndex.setValue(new Integer(cellSetIndex));
    sendUpdateNeeded();
  }


  /**
   * Get the flag specifying whether all data arrays in 
   * the specified data collection will be modified.
   * @return <code>true</code> if all the arrays will be modified
   *         <code>false</code> (the default ) if only the array 
   *         specified by the <code>arrayIndex</code> property 
   *         will be modified.
   */
  public final boolean getProcessAllArrays()
  {
    return _processAllArrays.getValue();
  }

  /**
   * Set the flag specifying whether all data arrays in 
   * the specified data collection will be modified.
   * If necessary, triggers an update action.
   * @param flag - <code>true</code> if all the arrays 
   *        will be modified
   *        <code>false</code> (the default ) if only the array 
   *        specified by the <code>arrayIndex</code> property 
   *        will be modified.
   */
  public final void setProcessAllArrays(boolean flag)
  {
    if (getProcessAllArrays() == flag)
    {
      return;
    }

    _processAllArrays.setValue(new Boolean(flag));
    sendUpdateNeeded();
  }


  /**
   * If there is a cellset list associated with the mesh, 
   * get the flag specifying whether the cell data in 
   * all cell sets will be modified.  
   * @return <code>true</code> if all the cell arrays in 
   *         all the cell sets will be modified
   *         <code>false</code> (the default) if only the cell array 
   *         specified by the <code>cellSetIndex</code> property 
   *         will be modified.
   */
  public final boolean getProcessAllCellSets()
  {
    return _processAllCellSets.getValue();
  }

  /**
   * If there are multiple cellsets associated with the mesh, 
   * set the flag specifying whether the cell data in 
   * all the cell sets will be modified.
   * If necessary, triggers an update action.
   * @param flag - <code>true</code> if the cell data in 
   *        all the cell sets will all be modified
   *        <code>false</code> (the default ) if only the cell array 
   *        specified by the <code>cellSetIndex</code> property 
   *        will be modified.
   */
  public final void setProcessAllCellSets(boolean flag)
  {
    if (getProcessAllCellSets() == flag)
    {
      return;
    }

    _processAllCellSets.setValue(new Boolean(flag));
    sendUpdateNeeded();
  }


  /**
   * Get the value to stamp on the processed array(s) 
   * in order to identify the array(s) as having been 
   * processed by this class.  Default is NONE.
   * @return the DataTagEnum assigned to processed arrays.
   */
  public synchronized final  DataTagEnum getDataTag()
  {
    return (DataTagEnum)_dataTag.getValue();
  }

  /**
   * Set the value to stamp on the processed array(s) 
   * in order to identify the array(s) as having been 
   * processed by this class.
   * If necessary, triggers an update action.
   * @param dte the DataTagEnum assigned to processed arrays.
   */
  public synchronized final void setDataTag(DataTagEnum dte)
  {
    if (getDataTag() == dte)
    {
      return;
    }

    _dataTag.setValue(dte);
    sendUpdateNeeded();
  }


  /** 
   * Set the input field source.  
   * If necessary, triggers an update action.
   * @param value FieldSource
   */
  public synchronized final void setInputField(IFieldSource value) 
  { 
    _inputField.setSource(value);
    sendUpdateNeeded();
  }

  /**
   * establishes connection between the inputField source and the given source.  
   * If necessary, triggers an update action.
   * @param source - specifies the source to connect from
   */
  public synchronized final void connectInputField(IFieldSource source)
  {
    _inputField.connect(source);
    sendUpdateNeeded();
  }

  /** 
   * Get the output field source.  
   * @return FieldSource
   */
  public synchronized final IFieldSource getOutputField() 
  { 
    return _outputField;
  }


  /** 
   * Set the input data map. 
   * If necessary, triggers an update action.
   * @param value IDataMapSource
   */
  public synchronized final void setInputDataMap(IDataMapSource value) 
  { 
    _inputDataMap.setSource(value);
    sendUpdateNeeded();
  }

  /**
   * establishes connection between the inputDataMap source and the given source
   * @param source IDataMapSource to connect from
   */
  public synchronized final void connectInputDataMap(IDataMapSource source)
  {
    _inputDataMap.connect(source);
    sendUpdateNeeded();
  }



  /**
   * Reset a property to its default state and remove 
   * any user overrides.  This causes the properties value 
   * to be determined the same way it was before it was 
   * set for the first time.  Resetting a property has no 
   * effect if that property has not been explicitly set.
   * If necessary, triggers an update action.
   * @param apme enumerator specifying which property or 
   *        properties to reset to default state
   */
  public synchronized void resetProperty(ApplyDataMapPropertyEnum apme)
  {
    // Reject arguments that are not ApplyDataMap property enums
    if (!(apme instanceof 
          ApplyDataMapPropertyEnum))
    {
      throw new IllegalArgumentException("Invalid reset property "+
        "enumerator specified as argument");
    }

    // Reset requested property(ies)
    boolean specialCase = false; // tracks whether an update is needed
    // For ALL the loop covers every property; otherwise start and end are equal and exactly one
    // slot is reset.
    int start = 
      (apme == ApplyDataMapPropertyEnum.ALL)?
      ApplyDataMapPropertyEnum.INPUT_FIELD.getValue() : 
      apme.getValue();
    int end = 
      (apme == ApplyDataMapPropertyEnum.ALL)?
      ApplyDataMapPropertyEnum.DATA_TAG.getValue() : 
      apme.getValue();
    // The enum values are contiguous from INPUT_FIELD (2) to DATA_TAG (9), so subtracting this
    // offset maps each value onto a slot of attrList; for ARRAY_INDEX (5), 5 - 2 = 3 selects
    // _arrayIndex. ALL (1) is never used as an index because it widens the range to 2..9 instead.
    int offset = ApplyDataMapPropertyEnum.INPUT_FIELD.getValue();

    // Slot order must match the enum order INPUT_FIELD..DATA_TAG exactly; the two null slots stand
    // for the source proxies, which are reset by disconnecting rather than through an attribute.
    IAttribute[] attrList = 
      { null, // inputField
        null, // inputDataMap
        _dataCollection, 
        _arrayIndex, 
        _cellSetIndex, 
        _processAllArrays, 
        _processAllCellSets, 
        _dataTag };

    for (int i = start; i <= end; i++)
    {
      if (attrList[i-offset] != null)
      {
        // An attribute reset only needs an update if the user had set it; resetting a default
        // value leaves the output unchanged.
        specialCase = 
	  specialCase || (attrList[i-offset].getLocalSourceMode() == 
      AttributeSourceModeEnum.SET_BY_USER);
        attrList[i-offset].resetValue();
      }
      else if (i == ApplyDataMapPropertyEnum.INPUT_FIELD.getValue())
      {
        // Clearing a source always changes the inputs, so an update is forced whether or not a
        // source was attached.
        specialCase = true;
        _inputField.setSource(null);
      }
      else if (i == ApplyDataMapPropertyEnum.INPUT_DATA_MAP.getValue())
      {
        specialCase = true;
        _inputDataMap.setSource(null);
      }
    }

    // Update scene if necessary
    if (specialCase)
    {
      sendUpdateNeeded();
    }
  }


  /**
   * Gets information about current release.
   * @return Release Info
   */
  public String getReleaseInfo()
  {
    return "OV242/46389";
  }

  
  /**
   * checks for validity of the arguments
   */
  private boolean validateArgs()
  {
    DataCollectionEnum dc = getDataCollection();
    if (dc != DataCollectionEnum.NODE_DATA && 
        dc != DataCollectionEnum.CELL_DATA && 
        dc != DataCollectionEnum.CELL_SET_DATA)
    {
      throw new ComponentException(this,
                                   ExceptionTypeEnum.COMPONENT,
                                   E_PROPERTIES_NOT_SET,
                                   "One of the input properties was not valid");
    }
    return true;
  }

  /**
   * applies the DataMap to create a new DataCollection
   */
  DataArrayCollection mapDataCollection (IDataArrayCollection data, 
                                         IDataMap dataMap)
  {
    DataArrayCollection newData = new DataArrayCollection();

    int numArrays = data.getNumDataArrays();
    int index = getArrayIndex();
    // The index is checked only when a single array is selected; with processAllArrays set,
    // arrayIndex is ignored and an empty collection yields an empty result without error.
    if ((!getProcessAllArrays()) && (index < 0 || index >= numArrays))
    {
      throw new ComponentException(this,
                                   ExceptionTypeEnum.COMPONENT,
                                   E_INVALID_DATA_ARRAY, 
                                   "The specified data array was not found");
    }
    
    // Map all arrays only if processAllArrays is true,
    // otherwise, map only the array indexed by index
    for (int i = 0; i < numArrays; i++)
    {
      if (getProcessAllArrays() || (i == index))
      {
        IDataArray temp = data.getDataArray(i);

        // Check if contents of dataArray can be mapped by dataMap
        if (dataMap.getOutputDataType(temp.getDataClass()) == null)
        {
          throw new ComponentException(this,
                                       ExceptionTypeEnum.COMPONENT,
                                       E_INVALID_DATA_ARRAY, 
                                       "The specified data array's type "+
                                       "cannot be mapped by the provided "+
                                       "datamap");
        }

        IDataMap.Result result = 
          dataMap.mapValues(temp.getValues(), temp.getNullMask());
        
        // The mapped values go into a new array, so the input field's arrays stay untouched and
        // can be shared by other consumers.
        DataArray newTemp = new DataArray(result.getArray());
        newTemp.setNullMask(result.getNullMask());
        String dmInfo = dataMap.getLabel();
        if (dmInfo != null)
        {
          newTemp.setLabel(dmInfo);
        }
        dmInfo = dataMap.getUnit();
        if (dmInfo != null)
        {
          newTemp.setUnit(dmInfo);
        }
        // The tag is stamped even when it is NONE, so mapped arrays always carry the current
        // dataTag property.
        newTemp.setTag(getDataTag());

        newData.addDataArray(newTemp);
      }
      else 
      {
        // Unselected arrays are passed through by reference in their original position, keeping
        // array indices identical between input and output.
        newData.addDataArray(data.getDataArray(i));
      }
    }
    return newData;
  }

  /**
   * sets the given field into outputfield, also
   * adds a child geometry node for it.
   */
  private void setOutputField(IField newField)
  {
    _outputField.setField(newField);
    addChild(new GeometrySceneNode(newField));
  }
 

  /**
   * performs the transformation described by ApplyDataMap
   */
  public synchronized void simpleUpdate()
  {
    // Output and children are cleared first so an early return or exception leaves no stale field
    // from a previous update.
    removeAllChildren();
    _outputField.setField(null);

    // Don't proceed if there's no field. 
    if (!_inputField.isConnected())
    {
      return;
    }

    IField currentField = _inputField.getSource().getField();
    if (currentField == null)
    {
      return;
    }

    // Map the data only if a datamap is connected.
    if (_inputDataMap.isConnected())
    {

      IDataMap dataMap = _inputDataMap.getSource().getDataMap();

      // A connected source with no map yet passes the input through unchanged instead of failing.
      if (dataMap == null)
      {
        setOutputField(currentField);
        return;
      }

      // Validate the class attributes
      validateArgs();
      IDataArrayCollection newData;
      IMesh originalMesh = currentField.getMesh();
      ITransform transform = currentField.getTransform();
      GenericField f2 = null;

      //Mapping the field's node data
      if (getDataCollection() == DataCollectionEnum.NODE_DATA)
      {
        newData = currentField.getNodeDataCollection();
        if (newData == null)
        {
          throw new ComponentException(this,
                                       ExceptionTypeEnum.COMPONENT,
                                       E_INVALID_DATA_COLLECTION, 
                                       "The specified data "+
                                       "collection was not found");
        }
      newData = mapDataCollection(newData, dataMap);
      // Only the node data changes; the original mesh and transform are reused as they are.
      f2 = new GenericField(originalMesh, newData, transform);
      }
      else
      {
        MeshTypeEnum mt = originalMesh.getType();
        IDataArray coords = originalMesh.getCoordinates();
        ICellSetCollection csc = originalMesh.getCellSetCollection();
        IDataArrayCollection nodeDataCollection = currentField.getNodeDataCollection();

        //Mapping the cellset data
        if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
        {
          IDataArrayCollection sourceCellSetData = originalMesh.getCellSetDataCollection();
          if (sourceCellSetData == null)
          {
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_COLLECTION,
                                         "The specified data "+
                                         "collection was not found");
          }
          sourceCellSetData = mapDataCollection(sourceCellSetData, dataMap);
          // Cell set data lives on the mesh, so a new mesh is built around the same coordinates
          // and cell sets while the node data is carried over.
          GenericMesh m2 = new GenericMesh(mt, coords, csc, sourceCellSetData);
          f2 = new GenericField(m2, nodeDataCollection, transform);
        }
        //Mappping the cell data
        else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
        {
          IDataArrayCollection cellSetData = originalMesh.getCellSetDataCollection();
          // A cellSetIndex outside 0..numCellSets-1 is not rejected here; no cell set matches and
          // every cell set passes through unmapped.
          int numCellSets = csc.getNumCellSets();
          CellSetCollection csCollection = new CellSetCollection();
          for (int i = 0; i < numCellSets; i++)
          {
            ICellSet cellSet = csc.getCellSet(i);
            if (getProcessAllCellSets() || (i == getCellSetIndex()))
            {
              IDataArrayCollection cellData = cellSet.getCellDataCollection();
              if (cellData == null)
              {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             E_INVALID_DATA_COLLECTION, 
                                             "The specified data "+
                                             "collection was not found");
              }
              cellData = mapDataCollection(cellData, dataMap);
              // The proxy pairs the original cell set with the mapped cell data, so connectivity
              // is shared and only the data is replaced.
              ProxyCellSet proxyCellSet = new ProxyCellSet(cellSet, cellData);
              csCollection.addCellSet(proxyCellSet);
            }
            else
            {
              csCollection.addCellSet(cellSet);
            }
          GenericMesh m2 = new GenericMesh(mt, coords, csCollection, cellSetData);
          f2 = new GenericField(m2, nodeDataCollection, transform);
          }
        }
      }

      //Set the new field as the output field and add a branch to the
      //child nodes
      if (f2 != null)
      {
        _outputField.setField(f2);
        addChild(new GeometrySceneNode(f2));
      }
    }
    // Branch if there's no datamap
    else
    {
      // With no data map connected, the input field is forwarded unchanged so downstream nodes
      // still receive geometry.
      setOutputField(currentField);
      return;
    }
  }


}
