package com.zalnono.openviz2.filter;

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
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Add a data array to the input field
 */
public class AddDataArray extends ComponentSceneNode implements ISimpleFieldDispatched{
	
	/**
	 * properties were not all set
	 */
	public static final int E_PROPERTIES_NOT_SET = 1;

	/**
	 * invalid data collection specified
	 */
	public static final int E_INVALID_DATA_COLLECTION = 2;

	/**
	 * invalid data array index specified
	 */
	public static final int E_INVALID_DATA_ARRAY = 3;

	/**
	 * invalid array size
	 */
	public static final int E_INVALID_ARRAY_SIZE = 4;
	
	/**
	 * constructor
	 */
	public AddDataArray()
	{
		this("AddDataArray");
	}
	
	/**
	 * constructor
	 * @param name the AddDataArray object's name
	 */
	public AddDataArray(String name)
	{
		super(name);
		
		_inputField = new FieldSourceProxy(this, INPUT_FIELD);
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, OUTPUT_FIELD);
		_addOutputDataSource(_outputField);
		
		AttributeList al = getAttributeList();
		al.addAttribute(_dataCollection);
		al.addAttribute(_arrayIndex);
		al.addAttribute(_cellSetIndex);
		
		_setDispatcher(new SimpleFieldDispatcher(this));	
	}
	
	/**
	 * get the data collection that the new array will be added to
	 */
	final synchronized public DataCollectionEnum getDataCollection()
	{
		return ((DataCollectionEnum)_dataCollection.getValue());
	}

	/**
	 * set the data collection that the new array will be added to
	 * @param dataCollection the data collection
	 */
	final synchronized public void setDataCollection(DataCollectionEnum dataCollection)
	{
		if (getDataCollection() == dataCollection)
		{
			return;
		}
		_dataCollection.setValue(dataCollection);
		sendUpdateNeeded();
	}
	
	/**
	 * get the local array input value for the array index
	 * @return the local value for the array index
	 */
	final synchronized public Integer getArrayIndex()
	{
		if (_arrayIndex.getValue() != null)
		{
			return new Integer(_arrayIndex.getValue().intValue());
		}
		else
		{
			return null;
		}
	}

	/**
	 * set the local array index
	 * @param arrayIndex array index
	 */
	final synchronized public void setArrayIndex(Integer arrayIndex)
	{
		if (arrayIndex == null)
		{
			_arrayIndex.resetValue();
			sendUpdateNeeded();
			return;
		}
		// An unset attribute has no value to compare, so an update is sent even when the number
		// matches the default.
		if (_arrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && getArrayIndex().intValue() == arrayIndex.intValue())
		{
			return;
		}
		_arrayIndex.setValue(new Integer(arrayIndex.intValue()));
		sendUpdateNeeded();
	}

	/**
	 * get the cell set index
	 * @return index of cell set
	 */
	final synchronized public int getCellSetIndex()
	{
		return _cellSetIndex.getValue().intValue();
	}

	/**
	 * set the cell set index
	 * @param index index of cell set
	 */
	final synchronized public void setCellSetIndex(int index)
	{
		if (getCellSetIndex() == index)
		{
			return;
		}
		_cellSetIndex.setValue(new Integer(index));
		sendUpdateNeeded();
	}

	/**
	 * set the field source
	 * @param field the input field
	 */
	final synchronized public void setInputField(IFieldSource field)
	{
		_inputField.setSource(field);
		sendUpdateNeeded();
	}
	
	/**
	 * connect this component directly to the field
	 * @param fs field source to be connected to this component
	 */
	final synchronized public void connectInputField(IFieldSource fs)
	{
		_inputField.connect(fs);
		sendUpdateNeeded();
	}
	
	/**
	 * retrieve the output field
	 * @return the output field
	 */
	final synchronized public IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * set the new data array
	 * @param arrayClass the array class
	 * @param array the data
	 */
	final synchronized public void setData(Class arrayClass, Object array)
	{
		setData(arrayClass, array, null, null, null, null);
	}
	
	/**
	 * set the new data array
	 * @param arrayClass the array class
	 * @param array the data
	 * @param nullArg the null value
	 */
	final synchronized public void setData(Class arrayClass, Object array, Object nullArg)
	{
		setData(arrayClass, array, nullArg, null, null, null);
	}
	
	/**
	 * set the new data array with tag
	 * @param arrayClass the array class
	 * @param array the data
	 * @param nullArg the null value
	 * @param tag the tag
	 */
	final synchronized public void setData(Class arrayClass, Object array, Object nullArg, DataTagEnum tag)
	{
		setData(arrayClass, array, nullArg, tag, null, null);
	}

	/**
	 * set the new data array with tag and an identifier
	 * @param arrayClass the array class
	 * @param array the data
	 * @param nullArg the null value
	 * @param tag the tag
	 * @param label identifier for the array
	 * @param unit unit to be used for the array
	 */
	final synchronized public void setData(Class arrayClass, Object array, Object nullArg, DataTagEnum tag, String label, String unit)
	{
		// The null mask from ArrayUtil is kept with the array, so entries matching nullArg are
		// marked as null in the output.
		com.zalnono.openviz2.fw.ArrayUtil.Result arrayResult = com.zalnono.openviz2.fw.ArrayUtil.createArray(arrayClass, array, nullArg);
		_dataArray = new DataArray(arrayResult.getArray());
		_dataArray.setNullMask(arrayResult.getNullMask());
		if (tag != null)
		{
			_dataArray.setTag(tag);
		}
		if (label != null)
		{
			_dataArray.setLabel(label);
		}
		if (unit != null)
		{
			_dataArray.setUnit(unit);
		}
		sendUpdateNeeded();
	}

	/**
	 * reset the specified local properties to its default values
	 * @param property index of property to be set to its default value
	 */
	synchronized public void resetProperty(AddDataArrayPropertyEnum property)
	{
		// The parameter type already rules out other enum classes, so this only rejects a null
		// property.
		if (!(property instanceof AddDataArrayPropertyEnum))
		{
			throw new java.lang.IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		boolean dispatch = false;
		// ALL widens the range to every property from INPUT_FIELD (2) to DATA (6); any other
		// constant resets just itself.
		int firstProperty = (property == AddDataArrayPropertyEnum.ALL) ? AddDataArrayPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int lastProperty  = (property == AddDataArrayPropertyEnum.ALL) ? AddDataArrayPropertyEnum.DATA.getValue() : property.getValue();
		// Indexed by enum value minus INPUT_FIELD's value: slot 0 is the input field and slot 4 is
		// the data array, both null because they are not attributes and are handled below.
		IAttribute[] a = {null, _dataCollection, _cellSetIndex, _arrayIndex, null};
		for (int i=firstProperty; i<= lastProperty; i++)
		{
			if (a[i - AddDataArrayPropertyEnum.INPUT_FIELD.getValue()] != null)
			{
				// Once dispatch is true it stays true; otherwise it becomes true only if this
				// attribute had been set by the user.
				dispatch = (!dispatch && (a[i - AddDataArrayPropertyEnum.INPUT_FIELD.getValue()].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
				a[i - AddDataArrayPropertyEnum.INPUT_FIELD.getValue()].resetValue();
			}
			else if (i == AddDataArrayPropertyEnum.INPUT_FIELD.getValue())
			{
				dispatch = true;
				_inputField.setSource(null);
			}
			else if (i == AddDataArrayPropertyEnum.DATA.getValue() && _dataArray != null)
			{
				dispatch = true;
				_dataArray = null;
			}
		}
		if (dispatch)
		{
			sendUpdateNeeded();
		}
	}
	
	/**
	 * get the class's release info for reference
	 * @return the class release info
	 */
	synchronized public String getReleaseInfo()
	{
		return "OV242/46389";
	}
	
	/**
	 * callback to construct a new output field based on the input fields and the local properties
	 * @param field the input field
	 */
	synchronized public void simpleUpdate(IField field)
	{
		// The previous output is cleared first, so a null input or a thrown exception leaves no
		// stale field downstream.
		removeAllChildren();
		_outputField.setField(null);
		if (field == null)
		{
			return;
		}

		// validate local properties
		if (!validateArgs())
		{
			// Thrown when setData was never called; a reset of DATA also brings this state back.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Required properties were not all properly initialized");
		}
		
		com.zalnono.openviz2.fw.field.IMesh m  = field.getMesh();
		com.zalnono.openviz2.fw.field.ITransform t = field.getTransform();
		GenericField outField = null;
		
		// add data array to the specified data collection
		if (getDataCollection() == DataCollectionEnum.NODE_DATA)
		{
			IDataArrayCollection dac = field.getNodeDataCollection();
			if (dac == null)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
			}
			int numCoords = m.getCoordinates().getNumValues();
			// Node data needs exactly one value per coordinate, e.g. a mesh with 8 nodes needs an
			// array of 8 values.
			if (_dataArray.getNumValues() != numCoords)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE, "The input data array does not have the correct size");
			}
			DataArrayCollection daColl = createOutputCollection(dac);
			outField = new GenericField(m, daColl, t);
		}
		else
		{
			MeshTypeEnum mt = m.getType();
			com.zalnono.openviz2.fw.field.IDataArray coords = m.getCoordinates();
			com.zalnono.openviz2.fw.field.ICellSetCollection csc = m.getCellSetCollection();
			com.zalnono.openviz2.fw.field.IDataArrayCollection dac = field.getNodeDataCollection();
			if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
			{
				IDataArrayCollection csdac = m.getCellSetDataCollection();
				if (csdac == null)
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
				}
				int numCellSets = csc.getNumCellSets();
				// Cell set data holds one value per cell set, so a mesh with 3 cell sets needs 3
				// values.
				if (_dataArray.getNumValues() != numCellSets)
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE, "The input data array does not have the correct size");
				}
				DataArrayCollection daColl = createOutputCollection(csdac);
				GenericMesh outMesh = new GenericMesh(mt, coords, csc, daColl);
				outField = new GenericField(outMesh, dac, t);
			}
			else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
			{
				IDataArrayCollection csdac = m.getCellSetDataCollection();
				int numCellSets = csc.getNumCellSets();
				CellSetCollection cellSetColl = new CellSetCollection();
				// Only the cell set at getCellSetIndex is wrapped with the new data; the others
				// pass through unchanged. An index outside 0..numCellSets-1 matches no set, so the
				// output carries no added array and gives no error.
				for (int i=0; i< numCellSets; i++)
				{
					ICellSet cs = csc.getCellSet(i);
					if (i == getCellSetIndex())
					{
						IDataArrayCollection cdac = cs.getCellDataCollection();
						if (cdac == null)
						{
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
						}
						int numCells = cs.getNumCells();
						if (_dataArray.getNumValues() != numCells)
						{
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE, "The input data array does not have the correct size");
						}
						DataArrayCollection daColl = createOutputCollection(cdac);
						cellSetColl.addCellSet(new ProxyCellSet(cs, daColl));
					}
					else
					{
						cellSetColl.addCellSet(cs);
					}
					// The mesh and field are rebuilt on every pass of the loop; only the one built
					// on the last pass is kept, and by then cellSetColl holds every cell set.
					GenericMesh outMesh = new GenericMesh(mt, coords, cellSetColl, csdac);
					outField = new GenericField(outMesh, dac, t);
				}
			}
		}

		// outField stays null for any other collection type, or for CELL_DATA on a mesh with no
		// cell sets, so no output is published.
		if (outField != null)
		{
			_outputField.setField(outField);
			addChild(new GeometrySceneNode(outField));
		}
	}
	
	//
	// helper functions
	//

    /**
     * validate the local properties
     * @return true if all local properties had valid values set
     */
	private boolean validateArgs()
	{
		if (_dataArray == null)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * replace or add the incoming data array in the outgoing data collection
	 * @param dac the input data collection
     * @return the output collection
	 */
	private DataArrayCollection createOutputCollection(com.zalnono.openviz2.fw.field.IDataArrayCollection dac)
	{
		DataArrayCollection daColl = new DataArrayCollection();
		int numArrays = dac.getNumDataArrays();
		// A set index must name an existing array, e.g. with 3 arrays only 0, 1 and 2 are valid;
		// it replaces that array.
		if (_arrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && (getArrayIndex().intValue() < 0 || getArrayIndex().intValue() >= numArrays))
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found");
		}
		for (int i=0; i<numArrays; i++)
		{
			if (_arrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET && i == getArrayIndex().intValue())
			{
				daColl.addDataArray(_dataArray);
			}
			else
			{
				daColl.addDataArray(dac.getDataArray(i));
			}
		}
		// With no index set, the new array is appended after the existing ones, so with 3 arrays
		// it becomes index 3.
		if (_arrayIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
		{	
			daColl.addDataArray(_dataArray);
		}
		return daColl;
	}

	/*
	 * member fields
	 */
	private FieldSourceProxy _inputField;
	private FieldSource _outputField;
	private AttributeEnum _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
	private AttributeNumber _arrayIndex = new AttributeNumber("arrayIndex");
	private AttributeNumber _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
	private DataArray _dataArray = null;

	/*
	 * data member and property definitions
	 */
	private final static String INPUT_FIELD = "inputField"; ///< input field source
	private final static String OUTPUT_FIELD = "outputField"; ///< output field source
}
