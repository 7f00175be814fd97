package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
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
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
* The AddBinIndex class adds a new array (bin index array) to a field containing the
* result of applying bin index values to one of the existing data arrays.
* <p>
*
* This class adds a new array to a field by applying the bin index values from
* an input axis map to one of the data arrays of the input field. The mapValuesToBinIndices
* method of the axis map is used to perform the actual mapping. The following are the properties used to
* describe the new array:
*
* <UL>
* <LI>inputField      - The field to which the component is applied.  This
*                       property  must be defined.
* <LI>outputField     - The output field that has the new data array.
* <LI>inputAxisMap    - The axis map source input.  This property must be defined.
* <LI>dataCollection  - Specifies the type of data collection to map for the bin index array.
*                       The default value is NODE_DATA.  Possible values are:
*                       <UL>
*                       <LI>CELL_DATA
*                       <LI>CELL_SET_DATA
*                       <LI>NODE_DATA
*                       </UL>
* <LI>arrayIndex      - The index of the data array in the specified data collection
*                       to which the bin index values are to be applied.  The
*                       default value is 0.
* <LI>cellSetIndex    - The index of the cell set to process.  This property is only
*                       applicable when processing CELL_DATA.  It is ignored if
*                       processAllCellSets is TRUE.  The default value is 0.
* <LI>processAllCellSets - specifies whether the bin indices are to be created for
*                          all cell sets (if TRUE) or for the cell set specified by
*                          cellSetIndex. If FALSE, then the cell set at index
*                          cellSetIndex is processed and the other cell sets
*                          are added to the output geometry unaffected.  This property
*                          is only applicable when processing CELL_DATA. The default
*                          value is FALSE.
* </UL>
*
* @see IDiscreteAxisMapBase
*/
public class AddBinIndex extends ComponentSceneNode implements ISimpleFieldDispatched
{
    /** Error code indicating required properties were not set */
    public static final int E_PROPERTIES_NOT_SET = 1;
    /** Error code indicating the invalid data collection was specified */
    public static final int E_INVALID_DATA_COLLECTION = 2;
    /** Error code indicating the invalid array index was specified */
    public static final int E_INVALID_DATA_ARRAY = 3;
    /** Error code indicating the axis map was not discrete */
    public static final int E_AXISMAP_NOT_DISCRETE = 4;

    // proxies for the inputs
    private FieldSourceProxy _inputField;
    /**
     * Holds the result of the last simpleUpdate. It is cleared at the start of every update, so it
     * is null when the input is null or an update throws.
     */
    private FieldSource _outputField;
    private AxisMapSourceProxy _inputAxisMap;

    // the property attributes
	private AttributeEnum _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    /**
     * Only checked against the chosen collection's array count during an update, so an
     * out-of-range value fails then rather than when it is set.
     */
    private AttributeNumber _arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
    /**
     * Only used for CELL_DATA, and only when processAllCellSets is false. An index that matches no
     * cell set leaves every cell set unchanged.
     */
    private AttributeNumber _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
    private AttributeBoolean _processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));

    /**
     * Constructs a new, default AddBinIndex instance.
     */
    public AddBinIndex()
    {
        this("AddBinIndex");
    }

    /**
     * Constructs a new AddBinIndex instance, and assigns a name.
     *
     * @param name The instance name.
     */
    public AddBinIndex(String name)
    {
        super(name);

        // data source inputs
        _inputField = new FieldSourceProxy(this, "inputField");
        // Inputs and the output are registered with the base node, so that changes to them can
        // reach this component's dispatcher.
        _addInputDataSource(_inputField);

        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        _inputAxisMap = new AxisMapSourceProxy(this, "inputAxisMap");
        _addInputDataSource(_inputAxisMap);

        // normal properties
        AttributeList list = getAttributeList();
        list.addAttribute(_dataCollection);
        list.addAttribute(_arrayIndex);
        list.addAttribute(_cellSetIndex);
        list.addAttribute(_processAllCellSets);

        // required dispatcher subclass
        SimpleFieldDispatcher dispatcher = new SimpleFieldDispatcher(this);
        // SimpleFieldDispatcher calls back into simpleUpdate with the current input field.
        _setDispatcher(dispatcher);
    }

    /**
     * Returns the dataCollection property value.
     *
     * @return the dataCollection property value
     */
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum)_dataCollection.getValue();
    }

    /**
     * Sets the dataCollection property value.
     *
     * @param data_collection  The new property value
     */
    public final synchronized void setDataCollection(DataCollectionEnum data_collection) {
        // An unchanged value returns early, so no needless pipeline update is triggered. The same
        // pattern is used in the other setters.
        if (getDataCollection() == data_collection)
            return;
        _dataCollection.setValue(data_collection);
        sendUpdateNeeded();
    }

    /**
     * Returns the arrayIndex property value.
     *
     * @return the arrayIndex property value
     */
    public final synchronized int getArrayIndex() {
        return _arrayIndex.getValue().intValue();
    }

    /**
     * Sets the arrayIndex property value.
     *
     * @param array_index  The new property value
     */
    public final synchronized void setArrayIndex(int array_index) {
        if (getArrayIndex() == array_index)
            return;
        _arrayIndex.setValue(new Integer(array_index));
        sendUpdateNeeded();
    }

    /**
     * Returns the cellSetIndex property value.
     *
     * @return the cellSetIndex property value
     */
    public final synchronized int getCellSetIndex() {
        return _cellSetIndex.getValue().intValue();
    }

    /**
     * Sets the cellSetIndex property value.
     *
     * @param cell_set_index  The new property value
     */
    public final synchronized void setCellSetIndex(int cell_set_index) {
        if (getCellSetIndex() == cell_set_index)
            return;
        _cellSetIndex.setValue(new Integer(cell_set_index));
        sendUpdateNeeded();
    }

    /**
     * Returns the processAllCellSets property value.
     *
     * @return the processAllCellSets property value
     */
    public final synchronized boolean getProcessAllCellSets() {
        return _processAllCellSets.getValue();
    }

    /**
     * Sets the processAllCellSets property value.
     *
     * @param process_all_cell_sets  The new property value
     */
    public final synchronized void setProcessAllCellSets(boolean process_all_cell_sets) {
        if (getProcessAllCellSets() == process_all_cell_sets)
            return;
        _processAllCellSets.setValue(new Boolean(process_all_cell_sets));
        sendUpdateNeeded();
    }

    /**
     * Sets the field that is to have the bin index array added to it.
     *
     * @param source  The field.
     */
    public final synchronized void setInputField(IFieldSource source) {
        // Input setters always request an update, even when the same source is set again.
        _inputField.setSource(source);
        sendUpdateNeeded();
    }

    /**
     * Links to the field that is to have the bin index array added to it.
     *
     * @param link  The field.
     */
    public final synchronized void connectInputField(IFieldSource link) {
        _inputField.connect(link);
        sendUpdateNeeded();
    }

    /**
     * Returns the output field source.
     *
     * @return the output field source.
     */
    public final synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    /**
     * Sets the input axis map source.
     *
     * @param source  The input axis map source.
     */
    public final synchronized void setInputAxisMap(IAxisMapSource source) {
        _inputAxisMap.setSource(source);
        sendUpdateNeeded();
    }

    /**
     * Links to the source for this component's input axis map.
     *
     * @param link  The axis map data source.
     */
    public final synchronized void connectInputAxisMap(IAxisMapSource link) {
        _inputAxisMap.connect(link);
        sendUpdateNeeded();
    }

    /**
     * Specifies some property for this component that should be reset in the
     * pipeline.
     *
     * Note that it is valid to pass ALL to have all the properties reset.
     *
     * @param property Indicates which property is to be reset.  If ALL is specified
     *         then all properties are reset.
     */
    public synchronized void resetProperty(AddBinIndexPropertyEnum property)
    {
        // Rejects null, because instanceof is false for null.
        if ( !(property instanceof AddBinIndexPropertyEnum))
            {
                String  error =  "Invalid reset property enumerator specified as argument";
                throw new IllegalArgumentException(error);
            }

        // ALL expands to the whole range from INPUT_FIELD to INPUT_AXIS_MAP. Any other property
        // gives a range of one.
        int firstProperty = property == AddBinIndexPropertyEnum.ALL ? AddBinIndexPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        int lastProperty = property == AddBinIndexPropertyEnum.ALL ? AddBinIndexPropertyEnum.INPUT_AXIS_MAP.getValue() : property.getValue();
        int startingValue = AddBinIndexPropertyEnum.INPUT_FIELD.getValue();

        boolean wasChanged = false;
        IAttribute attribute;
        // This array is indexed by (enum value - INPUT_FIELD value), so its order must follow the
        // numbering in AddBinIndexPropertyEnum. Null entries mark the data-source inputs, which
        // are cleared rather than reset.
        IAttribute attrAry[] = {
          null,             // input_field
          _dataCollection,  // data_collection
          _cellSetIndex,    // cell_set_index
          _arrayIndex,      // array_index
          _processAllCellSets, // process_all_cell_sets
          null };           // input_axis_map

        for (int i = firstProperty; i <= lastProperty; i++)
            {
                if (attrAry[i - startingValue] != null)
                    {
                        attribute = attrAry[i - startingValue];
                        // Resetting an attribute counts as a change only if the user had set it.
                        // Clearing an input source always counts as a change.
                        wasChanged = wasChanged
                     || (attribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                        attribute.resetValue();
                    }
                else if (i == AddBinIndexPropertyEnum.INPUT_FIELD.getValue())
                    {
                        wasChanged = true;
                        _inputField.setSource(null);
                    }
                else if (i == AddBinIndexPropertyEnum.INPUT_AXIS_MAP.getValue())
                    {
                        wasChanged = true;
                        _inputAxisMap.setSource(null);
                    }
            }

        if (wasChanged)
            {
                sendUpdateNeeded();
            }
    }

    /**
     * Returns information about the creation and release of this component.
     *
     * @return Information about the creation and release of this component.
     */
    public synchronized String getReleaseInfo()
    {
        return "OV242/46389";
    }

    /**
     * This is the primary method that processes the input field and generates the
     * resulting output field(s) based on the current state of the component's
     * inputs and properties.  The output field is added to the child nodes as well
     * in order to display it.
     *
     * @param inputField The input field.
     */
    public synchronized void simpleUpdate(IField inputField)
    {
        // Old children and the old output are dropped first, so a null input or an exception
        // leaves no stale result behind.
        removeAllChildren();

        // clear the result
        _outputField.setField(null);

        //  Special case, just return null field
        if (inputField == null)
            {
                return;
            }

        // Only the axis map is checked here, because a null input field has already returned
        // above.
        if ( !validateArgs())
            {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             E_PROPERTIES_NOT_SET,
                                             "Required properties were not all properly initialized");
            }

        IAxisMap axisMap = _inputAxisMap.getSource().getAxisMap();
        GenericField binIndexField = null;

        // Only discrete axis maps can map values to bin indices. Any other kind of map throws
        // E_AXISMAP_NOT_DISCRETE.
        if (axisMap instanceof IDiscreteAxisMapBase)
            {
                IDiscreteAxisMapBase discreteAxisMap = (IDiscreteAxisMapBase)_inputAxisMap.getSource().getAxisMap();
                IMesh mesh =  inputField.getMesh();
                ITransform transform = inputField.getTransform();

                if (getDataCollection() == DataCollectionEnum.NODE_DATA)
                    {
                        IDataArrayCollection nodeData = inputField.getNodeDataCollection();
                        if (nodeData == null)
                            {
                                throw new ComponentException(this,
                                                             ExceptionTypeEnum.COMPONENT,
                                                             E_INVALID_DATA_COLLECTION,
                                                             "The specified data collection was not found");
                            }

                        DataArrayCollection outputCollection = createOutputCollection(nodeData, discreteAxisMap);

                        // For NODE_DATA, the mesh and transform are reused and only the node data
                        // collection is replaced.
                        binIndexField = new GenericField(mesh, outputCollection, transform);
                    }
                else
                    {
                        MeshTypeEnum meshType = mesh.getType();
                        IDataArray coordinates = mesh.getCoordinates();
                        IDataArrayCollection cellSetData;
                        ICellSetCollection cellSets = mesh.getCellSetCollection();
                        IDataArrayCollection cellData;

                        IDataArrayCollection nodeData = inputField.getNodeDataCollection();

                        if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
                            {
                                cellSetData = mesh.getCellSetDataCollection();
                                if (cellSetData == null)
                                    {
                                        throw new ComponentException(this,
                                                                     ExceptionTypeEnum.COMPONENT,
                                                                     E_INVALID_DATA_COLLECTION,
                                                                     "The specified data collection was not found");
                                    }

                                DataArrayCollection outputCollection = createOutputCollection(cellSetData, discreteAxisMap);

                                // For CELL_SET_DATA, a new mesh is built from the original
                                // coordinates and cell sets, with the extended cell set data. The
                                // node data is kept unchanged.
                                GenericMesh outputMesh = new GenericMesh(meshType, coordinates, cellSets, outputCollection);
                                binIndexField = new GenericField(outputMesh, nodeData, transform);
                            }
                        else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
                            {
                                cellSetData = mesh.getCellSetDataCollection();

                                int numCellSets = cellSets.getNumCellSets();
                                CellSetCollection outputCellSets = new CellSetCollection();

                                for (int i = 0; i < numCellSets; i++)
                                    {
                                        ICellSet cellSet = cellSets.getCellSet(i);
                                        ICellSet outputCellSet;

                                        // A selected cell set is wrapped in a ProxyCellSet that
                                        // carries the extended data. Any other cell set is passed
                                        // through as it is.
                                        if (getProcessAllCellSets() || i == getCellSetIndex())
                                            {
                                                cellData = cellSet.getCellDataCollection();
                                                if (cellData == null)
                                                    {
                                                        throw new ComponentException(this,
                                                                                     ExceptionTypeEnum.COMPONENT,
                                                                                     E_INVALID_DATA_COLLECTION,
                                                                                     "The specified data collection was not found");
                                                    }

                                                DataArrayCollection outputCollection = createOutputCollection(cellData, discreteAxisMap);
                                                outputCellSet = new ProxyCellSet(cellSet, outputCollection);
                                                outputCellSets.addCellSet(outputCellSet);
                                            }
                                        else
                                            {
                                                outputCellSets.addCellSet(cellSet);
                                            }

                                        GenericMesh outputMesh = new GenericMesh(meshType, coordinates, outputCellSets, cellSetData);
                                        binIndexField = new GenericField(outputMesh, nodeData, transform);
                                    }
                            }
                    }

                // Stays null for CELL_DATA when the mesh has no cell sets, and in that case no
                // output or child is set.
                if (binIndexField != null)
                    {
                        // update the output
                        _outputField.setField(binIndexField);

                        // update the scene with this field
                        GeometrySceneNode geometryNode = new GeometrySceneNode(binIndexField);
                        addChild(geometryNode);
                    }
            }
        else
            {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             E_AXISMAP_NOT_DISCRETE,
                                             "Input axis map must be discrete");
            }
    }

    /**
     * Validates the arguments for this component.
     *
     * @return TRUE or FALSE
     */
    private boolean validateArgs()
    {
        if (_inputAxisMap == null || _inputAxisMap.getSource() == null)
            {
                return false;
            }

        return true;
    }

    /**
     * Create the output data array collection by applying bin index values
     * to the specified data array.
     *
     * @param inputCollection The data array collection to which to add the new
     *                        data array.
     * @param discreteAxisMap The axis map providing the bin indices.
     * @return The output data array collection.
     */
    private DataArrayCollection createOutputCollection(IDataArrayCollection inputCollection, IDiscreteAxisMapBase discreteAxisMap)
    {
      // Every input array is copied in order, so the new array is appended at index numDataArrays
      // and the existing indices are unchanged. For example, with 3 input arrays the bin index
      // array lands at index 3.
      DataArrayCollection outputCollection = new DataArrayCollection();
      int numDataArrays = inputCollection.getNumDataArrays();
      int i;
      IDataArray inputArray;

      for (i = 0; i < numDataArrays; i++)
        {
          inputArray = inputCollection.getDataArray(i);
          outputCollection.addElement(inputArray);
        }

      int arrayIndex = getArrayIndex();
      // Checked only after the copy, so the error is raised before any mapping work is done.
      if (arrayIndex < 0 || arrayIndex >= numDataArrays)
      {
          throw new ComponentException(this,
                                       ExceptionTypeEnum.COMPONENT,
                                       E_INVALID_DATA_ARRAY,
                                       "The specified data array was not found");
      }
      inputArray = inputCollection.getDataArray(arrayIndex);
      // The input's null mask is passed on, so that the axis map can treat masked values
      // specially.
      IAxisMap.ArrayResult binResult = discreteAxisMap.mapValuesToBinIndices(inputArray.getValues(), inputArray.getNullMask());
      DataArray binIndexArray = new DataArray(binResult.getResultArray());
      binIndexArray.setNullMask(binResult.getNullMask());
      outputCollection.addElement(binIndexArray);

      return outputCollection;
    }
}
