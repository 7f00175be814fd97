package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.DiscreteDataMapBase;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.TypeUtil;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * DiscreteDataMap is a mapping which takes an input field and remaps the scalar data based on a map.
 * DiscreteDataMap is discrete because it assigns to the output field only those values explicitly given in the map.
 */
public class DiscreteDataMap extends DataMapComponentBase implements ISimpleFieldDispatched {
	
	/**
		Input field is not valid for input to this object.
	 */
	public static final int E_INVALID_INPUT_FIELD = 1;

	/**
		The data collection specified by the dataCollection property, and the cell set specified by the cellSetIndex property, does not exist.
	 */
	public static final int E_INVALID_DATA_COLLECTION = 2;
	
	/** 
		The attribute value specified by the sourceValuesIndex or destinationValuesIndex property is not
		in the range of the number of data arrays.
	 */
	public static final int E_INVALID_DATA_ARRAY = 3;

	/** 
		The attribute value specified by the cellSetIndex property does not exist in the specified
		cell set collection.
	 */
	public static final int E_INVALID_CELL_SET = 4;

	/** 
		Operation is not supported on the specified data type.
	 */
	public static final int E_UNSUPPORTED_DATATYPE = 5;

	/** 
		Failed to map input values using the specified source and destination values.
	 */
	public static final int E_MAPVALUES_FAILED = 6;
	
	/** 
		The source, destination, or input value array is invalid.
	 */
	public static final int E_INVALID_ARRAY = 7;
	
	/** 
		The value set to the ignoreSourceNulls property is violated by the user-set source values
	 */
	public static final int E_ILLEGAL_DUPLICATES = 8;

	public static final int E_INVALID_SRC_VALUES = 9;
	
	public static final int E_INVALID_DST_VALUES = 10;
	
	private FieldSourceProxy _inputField;
	
	private DataMapSource _dataMapSrc;

	private DataMap _dataMap;

	private AttributeEnum _dataCollection;
	
	private AttributeNumber _cellSetIndex;
	
	private AttributeNumber _srcValuesIndex;

	private AttributeNumber _dstValuesIndex;

	private Class _userSrcType;

	private Array _userSrcValues;

	private NullMask _userSrcNullMask;

	private Class _userDstType;

	private Array _userDstValues;

	private NullMask _userDstNullMask;

	/**
		Creates a new DiscreteDataMap with default name.
	 */
	public DiscreteDataMap() {
		this("DiscreteDataMap");
	}

	/** 
		Creates a new DiscreteDataMap with the specified name.
	 */
	public DiscreteDataMap(String name) {
		super(name);
		_inputField = new FieldSourceProxy(this,"inputField");
		_addInputDataSource(_inputField); 
		_dataMap = new DataMap(this);
		_dataMapSrc = new DataMapSource(this, "outputDataMap");
		_dataMapSrc.setDataMap(_dataMap);
		_addOutputDataSource(_dataMapSrc);
		_dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
		_cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
		_srcValuesIndex = new AttributeNumber("sourceValuesIndex");
		_dstValuesIndex = new AttributeNumber("destinationValuesIndex");
		AttributeList attributeList = getAttributeList();
		attributeList.addAttribute(_dataCollection);
		attributeList.addAttribute(_cellSetIndex);
		attributeList.addAttribute(_srcValuesIndex);
		attributeList.addAttribute(_dstValuesIndex);
		_userSrcType = null;
		_userSrcValues = null;
		_userSrcNullMask = null;
		_userDstType = null;
		_userDstValues = null;
		_userDstNullMask = null;
		_setDispatcher(new SimpleFieldDispatcher(this));
	}

	/**
		Sets the input field for the data map operation. For a discussion of Fields and their structure, see the
		Core overview.
	 */
	final public void setInputField(IFieldSource fieldIn) {
		_inputField.setSource(fieldIn);
		sendUpdateNeeded();
	}
	
	/**
		Connects to the input field for the data map operation. For a discussion of Fields and their structure, see the
		Core overview.
	 */
	final public void connectInputField(IFieldSource fieldIn) {
		_inputField.connect(fieldIn);
		sendUpdateNeeded();
	}
	

	/**
		Returns an IDataMapSource which the defines the final mapping.

		@returns an IDataMapSource which the defines the final mapping
	 */
	final synchronized public IDataMapSource getOutputDataMap() {
		return _dataMapSrc;
	}

	// dataCollection property doc in associated IMappingOperator subclass
	final synchronized public DataCollectionEnum getDataCollection() {
		return (DataCollectionEnum)_dataCollection.getValue();
	}
	
	// dataCollection property doc in associated IMappingOperator subclass
	final synchronized public void setDataCollection(DataCollectionEnum collection) {
		if (getDataCollection() == collection) {
			return;
		}
		_dataCollection.setValue(collection);
		sendUpdateNeeded();
	}

	// cellSetIndex property doc in associated IMappingOperator subclass
	final synchronized public int getCellSetIndex() {
		return _cellSetIndex.getValue().intValue();
	}
	
	// cellSetIndex property doc in associated IMappingOperator subclass
	synchronized public void setCellSetIndex(int index) {
		if (getCellSetIndex() == index) {
			return;
		}
		_cellSetIndex.setValue(new Integer(index));
		sendUpdateNeeded();
	}

	// sourceValuesIndex property doc in associated IMappingOperator subclass
	final public Integer getSourceValuesIndex() {
		return (Integer)_srcValuesIndex.getValue();
	}
	
	// sourceValuesIndex property doc in associated IMappingOperator subclass
	final public void setSourceValuesIndex(Integer index) {
		if (index == null) {
			// A null index puts the attribute back to UNSET. Once both index attributes are UNSET,
			// simpleUpdate returns without reading any data arrays.
			if (_srcValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_srcValuesIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
		} else {
			Integer i = getSourceValuesIndex();
			// Only a value the user has already set is compared. An equal value that came from a
			// default or an inherited value is still written, which marks it as set by the user.
			if (_srcValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
			    index.equals(i))
				return;
			_srcValuesIndex.setValue(index);
		}
		sendUpdateNeeded();
	}

	// destinationValuesIndex property doc in associated IMappingOperator subclass
	final public Integer getDestinationValuesIndex() {
		return (Integer)_dstValuesIndex.getValue();
	}
	
	// destinationValuesIndex property doc in associated IMappingOperator subclass
	final public void setDestinationValuesIndex(Integer index) {
		if (index == null) {
			if (_dstValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_dstValuesIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
		} else {
			Integer i = getDestinationValuesIndex();
			if (_dstValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
			    index.equals(i))
				return;
			_dstValuesIndex.setValue(index);
		}
		sendUpdateNeeded();
	}

	// label property doc in associated IMappingOperator subclass
	public void setLabel(String label) {
		_dataMap.setLabel(label);
		sendUpdateNeeded();
	}

	// label property doc in associated IMappingOperator subclass
	public String getLabel() {
		return _dataMap.getLabel();
	}

	// unit property doc in associated IMappingOperator subclass
	public void setUnit(String unit) {
		_dataMap.setUnit(unit);
		sendUpdateNeeded();
	}

	// unit property doc in associated IMappingOperator subclass
	public String getUnit() {
		return _dataMap.getUnit();
	}

	// defaultValue property doc in associated IMappingOperator subclass
	public void setDefaultValue(Object value) {
		_dataMap.setDefaultValue(value);
		sendUpdateNeeded();
	}

	// defaultValue property doc in associated IMappingOperator subclass
	public Object getDefaultValue() {
		return _dataMap.getDefaultValue();
	}

	// ignoreSourceNulls property doc in associated IMappingOperator subclass
	final synchronized public boolean getIgnoreSourceNulls() {
		return _dataMap.getIgnoreSourceNulls();
	}

	// ignoreSourceNulls property doc in associated IMappingOperator subclass
	final synchronized public void setIgnoreSourceNulls(boolean value) {
		if (_dataMap.getIgnoreSourceNulls() == value) {
			return;
		}
		_dataMap.setIgnoreSourceNulls(value);
		sendUpdateNeeded();
	}

	// setSourceValues method doc in associated IMappingOperator subclass
	public void setSourceValues(Class sourceValuesType, Object sourceValues) {
		ArrayUtil.Result result;
		if (sourceValues == null) {
			_userSrcValues = null;
			_userSrcNullMask = null;
		} else {
			try {
				// ArrayUtil reports a bad value or type with an IllegalArgumentException. That is
				// rethrown here as a ComponentException carrying E_INVALID_ARRAY.
				result = ArrayUtil.createArray(sourceValuesType, sourceValues);
			} catch (IllegalArgumentException e) {
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The source value array is invalid");
			}
			_userSrcValues = result.getArray();
			_userSrcNullMask = result.getNullMask();
		}
		_userSrcType = sourceValuesType;
		// Passing true marks the values as explicit. While _userSrcValues is non-null,
		// simpleUpdate will not replace them with a data array from the input field. A null
		// argument clears them and lets the index-selected array be used again.
		_dataMap.setSrcMap(_userSrcType, _userSrcValues, _userSrcNullMask, true);
		sendUpdateNeeded();
	}
	
	// setDestinationValues method doc in associated IMappingOperator subclass
	public void setDestinationValues(Class destinationValuesType, Object destinationValues) {
		ArrayUtil.Result result;
		if (destinationValues == null) {
			_userDstValues = null;
			_userDstNullMask = null;
		} else {
			try {
				result = ArrayUtil.createArray(destinationValuesType, destinationValues);
			} catch (IllegalArgumentException e) {
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The destination value array is invalid");
			}
			_userDstValues = result.getArray();
			_userDstNullMask = result.getNullMask();
		}
		_userDstType = destinationValuesType;
		// Passing true marks the values as explicit. While _userDstValues is non-null, the
		// destinationValuesIndex array from the field is not loaded.
		_dataMap.setDstMap(_userDstType, _userDstValues, _userDstNullMask, true);
		sendUpdateNeeded();
	}
	
	// resetProperty method doc in associated IMappingOperator subclass
	synchronized public void resetProperty(DiscreteDataMapPropertyEnum id) {
		if (!(id instanceof DiscreteDataMapPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		boolean changedValue = false;
		// ALL expands to the inclusive range from INPUT_FIELD to SOURCE_VALUES, so every property
		// between those two enum values is reset in turn; any other id resets just itself.
		int start=id==DiscreteDataMapPropertyEnum.ALL?
			DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue() : id.getValue();
		int end=id==DiscreteDataMapPropertyEnum.ALL?
			DiscreteDataMapPropertyEnum.SOURCE_VALUES.getValue() : id.getValue();

		// Enum values are turned into array positions by subtracting this base, so attrs must list
		// its entries in the same order as the enum values, starting with INPUT_FIELD.
		int base=DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue();
		// attributes indexed by property value; null entries are reset individually below
		IAttribute[] attrs =
			{null, _dataCollection, _cellSetIndex, _srcValuesIndex, _dstValuesIndex,null,null,null,null,null,null};
		// changedValue only turns true for an attribute the user had set, or for a non-attribute
		// property that this loop actually alters, so a reset that changes nothing sends no
		// update.
		for (int i = start; i <= end; ++i) {
			if (attrs[i-base] != null) {
				changedValue =
					changedValue ||
					attrs[i-base].getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER;
				attrs[i-base].resetValue();
			} else if (i == DiscreteDataMapPropertyEnum.INPUT_FIELD.getValue()) {
				changedValue = true;
				_inputField.setSource(null);
			} else if (i == DiscreteDataMapPropertyEnum.DEFAULT_VALUE.getValue()) {
				if (_dataMap.getDefaultValue() != null) {
					changedValue = true;
					_dataMap.setDefaultValue(null);
				}
			} else if (i == DiscreteDataMapPropertyEnum.LABEL.getValue()) {
				// reset attribute
				changedValue = true;
				_dataMap.setLabel(new String());
			} else if (i == DiscreteDataMapPropertyEnum.UNIT.getValue()) {
				// reset attribute
				changedValue = true;
				_dataMap.setUnit(new String());
			} else if (i == DiscreteDataMapPropertyEnum.IGNORE_SOURCE_NULLS.getValue()) {
				// reset attribute
				if (!_dataMap.getIgnoreSourceNulls()) {
					changedValue = true;
					// Resetting ignoreSourceNulls restores true, the value the DataMap constructor
					// starts with.
					_dataMap.setIgnoreSourceNulls(true);
				}
			} else if (i == DiscreteDataMapPropertyEnum.DESTINATION_VALUES.getValue()) {
				// reset attribute
				changedValue = true;
				// Resetting clears the map values and marks them as not explicit, so a later
				// simpleUpdate may reload them from the field's data arrays by index.
				_userDstValues = null;
				_dataMap.setDstMap(null, null, null, false);
			} else if (i == DiscreteDataMapPropertyEnum.SOURCE_VALUES.getValue()) {
				// reset attribute
				changedValue = true;
				_userSrcValues = null;
				_dataMap.setSrcMap(null, null, null, false);
			}
		}
		if (changedValue) {
			sendUpdateNeeded();
		}
	}

	// Override (implemented in Component) to return a release information string.
	public String getReleaseInfo() {
		return "OV242/46389";
	}

	/**
		Loads the source and destination map values selected by index from the input field's
		data arrays into the data map.

		@param fieldIn The input field holding the data arrays.
	 */
	public void simpleUpdate(IField fieldIn) {
		// if no field, no work
		if (fieldIn == null) {
			return;
		}

		// if values attributes are unset, nothing to do here
		if (_dstValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET &&
		    _srcValuesIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			return;
		}

		// determine data collection and cell set
		DataCollectionEnum dataCollection = getDataCollection();
		IMesh mesh = fieldIn.getMesh();
		// Node data can be read without a mesh, but cell set and cell data need one. Failing here
		// keeps the code below from dereferencing a null mesh.
		if (mesh == null) {
			if (dataCollection == DataCollectionEnum.CELL_SET_DATA ||
			    dataCollection == DataCollectionEnum.CELL_DATA) {
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,"The specified data collection was not found");
			}
		}
		IDataArrayCollection collection = null;
		if (dataCollection == DataCollectionEnum.NODE_DATA) {
			collection = fieldIn.getNodeDataCollection();
		} else if (dataCollection == DataCollectionEnum.CELL_SET_DATA) {
			collection = mesh.getCellSetDataCollection();
		} else if (dataCollection == DataCollectionEnum.CELL_DATA) {
			ICellSetCollection cellSetC = mesh.getCellSetCollection();
			ICellSet cellSet;
			int numCellSets;
			if (cellSetC != null) {
				numCellSets = cellSetC.getNumCellSets();
				int cellSetIndex = getCellSetIndex();
				// Only the upper bound is checked here. A cell set collection that is missing, or
				// a null cell set, leaves the collection null, which is reported as
				// E_INVALID_DATA_COLLECTION below.
				if (cellSetIndex >= numCellSets) {
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET,"The specified cell set was not found");
				}
				cellSet = cellSetC.getCellSet(cellSetIndex);
				if (cellSet != null) {
					collection = cellSet.getCellDataCollection();
				}
			}
		}
		
		// did we find the specified collection
		if (collection == null) {
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,"The specified data collection was not found");
		}
		int numDataArrays = collection.getNumDataArrays();

		// get the specified destination values array into the DataMap
		if ((_dstValuesIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) &&
		     (_userDstValues == null)) {
			int dstValuesIndex = getDestinationValuesIndex();
			// The index must fall in [0, numDataArrays). For example, with 3 arrays only 0, 1 and
			// 2 are accepted.
			if (dstValuesIndex < 0 || dstValuesIndex >= numDataArrays) {
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,"The specified destination array was not found");
			}
			IDataArray array = collection.getDataArray(dstValuesIndex);
			if (array == null) {
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,"The specified destination array was not found");
			}
			// get to the values
			Array values = array.getValues();
			NullMask nullMask = array.getNullMask();
			Class arrayClass = values.getDataClass();
			// The type is taken from the array's own data class. Passing false marks this map as
			// loaded from the field, not user-supplied.
			_dataMap.setDstMap(arrayClass, values, nullMask, false);
		}
		
		// get the specified source values array into the DataMap
		if ((_srcValuesIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) &&
		     (_userSrcValues == null)) {
			int srcValuesIndex = getSourceValuesIndex();
			if (srcValuesIndex < 0 || srcValuesIndex >= numDataArrays) {
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,"The specified source array was not found");
			}
			IDataArray array = collection.getDataArray(srcValuesIndex);
			if (array == null) {
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,"The specified source array was not found");
			}
			// get to the values
			Array values = array.getValues();
			NullMask nullMask = array.getNullMask();
			Class arrayClass = values.getDataClass();
			_dataMap.setSrcMap(arrayClass, values, nullMask, false);
		}
	}

	/**
	 * Holds the source and destination map arrays and looks input values up through a
	 * DiscreteMapper. Every setter raises _rebuildHashTable and bumps the sequence number, so the
	 * table is rebuilt lazily and consumers can see that the map changed.
	 */
	public class DataMap extends DiscreteDataMapBase {
		private Class _srcType;
		private Array _srcMapValues;
		private NullMask _srcNullMask;
		private Class _dstType;
		private Array _dstMapValues;
		private NullMask _dstNullMask;
		private boolean _srcIsExplicit;
		private boolean _dstIsExplicit;
		private boolean _rebuildHashTable;
		private boolean _ignoreSourceNulls;
		private Object _defaultValue;
		private DiscreteMapper _hashTable;

		public DataMap(DiscreteDataMap parent) {
			super(parent);
			_hashTable = new DiscreteMapper(this);
			_rebuildHashTable = true;
			_ignoreSourceNulls = true;
		}

		/**
		 * Maps each input value through the lookup table. Both map arrays must be set first. The
		 * input type must promote to the source type, so for example int input can be looked up
		 * against double source values, but not the other way round.
		 */
		public IDataMap.Result _mapValues(Array a, NullMask nm) {
			if (_srcMapValues == null) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, "the source values array has not been set");
			}
			if (_dstMapValues == null) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, "the destination values array has not been set");
			}
			// check to see that input type can be remapped
			Class aType = a.getDataClass();
			Class srcType = _srcMapValues.getDataClass();
			// _srcType is the type given by the user or by the field array, which may differ from
			// the data class of _srcMapValues. The compatibility check uses _srcType, while the
			// native array chosen below follows srcType.
			Class promotedType = TypeUtil.promoteTypes(_srcType,aType);
			if (_srcType.equals(promotedType)) {
				// all values in the input array can be remapped
			} else {
				// this is meant to be an illegal operation
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, "input data type incompatible with source map values type");
			}			
			// remap values and return them
			// build the hash table if necessary
			try {
				// Rebuilding must happen before lookup so that changes made through setSrcMap,
				// setDstMap or setIgnoreSourceNulls are picked up.
				buildHashTable();
				Dimensions dims = a.getDimensions();
				if (srcType == Double.TYPE) {
					// put on the OV2 type
					ArrayDouble a1 = new ArrayDouble(a);
					return _hashTable.mapValues(dims, a1.getNativeArrayDouble(), nm);
				} else if (srcType == Float.TYPE) {
					// put on the OV2 type
					ArrayFloat a2 = new ArrayFloat(a);
					return _hashTable.mapValues(dims, a2.getNativeArrayFloat(), nm);
				} else if (srcType == Long.TYPE) {
					// put on the OV2 type
					ArrayLong a3 = new ArrayLong(a);
					return _hashTable.mapValues(dims, a3.getNativeArrayLong(), nm);
				} else if (srcType == Integer.TYPE) {
					// put on the OV2 type
					ArrayInt a4 = new ArrayInt(a);
					// remap the values
					return _hashTable.mapValues(dims, a4.getNativeArrayInt(), nm);
				} else if (srcType == Short.TYPE) {
					// put on the OV2 type
					ArrayShort a5 = new ArrayShort(a);
					return _hashTable.mapValues(dims, a5.getNativeArrayShort(), nm);
				} else if (srcType == Byte.TYPE) {
					// put on the OV2 type
					ArrayByte a6 = new ArrayByte(a);
					return _hashTable.mapValues(dims, a6.getNativeArrayByte(), nm);
				} else if (srcType == PointFloat3.class) {
					// put on the OV2 type
					ArrayPointFloat3 a7 = new ArrayPointFloat3(a);
					return _hashTable.mapValues(dims, a7.getNativeArrayPointFloat3(), nm);
				} else if (srcType == PointFloat2.class) {
					// put on the OV2 type
					ArrayPointFloat2 a8 = new ArrayPointFloat2(a);
					return _hashTable.mapValues(dims, a8.getNativeArrayPointFloat2(), nm);
				} else if (srcType == Color.class) {
					// put on the OV2 type
					ArrayColor a9 = new ArrayColor(a);
					return _hashTable.mapValues(dims, a9.getNativeArrayColor(), nm);
				} else if (srcType == Date.class) {
					// put on the OV2 type
					ArrayDate a10 = new ArrayDate(a);
					return _hashTable.mapValues(dims, a10.getNativeArrayDate(), nm);
				} else if (srcType == BigDecimal.class) {
					// put on the OV2 type
					ArrayBigDecimal a11 = new ArrayBigDecimal(a);
					return _hashTable.mapValues(dims, a11.getNativeArrayBigDecimal(), nm);
				} else if (srcType == String.class) {
					// put on the OV2 type
					ArrayString a12 = new ArrayString(a);
					return _hashTable.mapValues(dims, a12.getNativeArrayString(), nm);
				} else if (srcType == Object.class) {
					// put on the OV2 type
					ArrayObject a13 = new ArrayObject(a);
					return _hashTable.mapValues(dims, a13.getNativeArrayObject(), nm);
				} else {
					throw new Error("unknown source mapping type");
				}
			} catch (Error dmTypeE) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, dmTypeE.getMessage());
			}
		}
	
		/**
		 * Returns null when no source values are set or when dataClass cannot be promoted to the
		 * source type. Otherwise it returns the destination type.
		 */
		public Class _getOutputDataType(Class dataClass) {
			// if no source values, return null
			if (_srcType == null) {
				return null;
			}
			if (TypeUtil.promoteTypes(_srcType,dataClass) != _srcType) {
				return null;
			}
			return _dstType;
		}

		public DataCheckEnum _checkOutputDataType(Class dataClass) {
			DataCheckEnum result;
			// if the destination values aren't set, we can't tell
			if (_dstMapValues == null || dataClass == null) {
				result = DataCheckEnum.MAYBE;
			} else if (dataClass.equals(_dstMapValues.getDataClass())) {
				result = DataCheckEnum.YES;
			} else {
				result = DataCheckEnum.NO;
			}
			
			return result;
		}

		// Override (implemented in DataMapBase) which returns extent of data map.
		public int _getNumValues() {
			buildHashTable();
			return _hashTable.getNumValues();
		}

		// Override (implemented in generated code) which returns input values and null mask for the mapped function.
		public IDiscreteDataMapInfo.Result _getInputValues() {
			// The table must be current because the returned indices select which source entries
			// become map keys.
			buildHashTable();
			ArrayInt indices = _hashTable.getSrcIndices();
			Array values = _srcMapValues.getValuesAtIndices(indices);
			// The null mask is narrowed with the same indices, so values and mask stay aligned
			// entry for entry.
			NullMask mask = _srcNullMask == null ? null : _srcNullMask.getNullMaskAtIndices(indices);
			return new IDiscreteDataMapInfo.Result(values, mask);
		}

		// Override (implemented in generated code) which returns output values and null mask for the mapped function.
		public IDiscreteDataMapInfo.Result _getOutputValues() {
			buildHashTable();
			ArrayInt indices = _hashTable.getDstIndices();
			// Destination entries are picked by the mapper's destination indices, which may differ
			// from the source indices.
			Array values = _dstMapValues.getValuesAtIndices(indices);
			NullMask mask = _dstNullMask == null ? null : _dstNullMask.getNullMaskAtIndices(indices);
			return new IDiscreteDataMapInfo.Result(values, mask);
		}

		public boolean getIgnoreSourceNulls() {
			return _ignoreSourceNulls;
		}

		public void setIgnoreSourceNulls(boolean value) {
			_ignoreSourceNulls = value;
			// Whether null sources are skipped changes which entries become keys, so the table has
			// to be rebuilt.
			_rebuildHashTable = true;
			incrementSequenceNumber();
		}

		void setSrcMap(Class srcType, Array srcValues, NullMask srcNullMask, boolean explicit) {
			_srcType = srcType;
			_srcMapValues = srcValues;
			_srcNullMask = srcNullMask;
			_srcIsExplicit = explicit;
			_rebuildHashTable = true;
			incrementSequenceNumber();
		}
				
		void setDstMap(Class dstType, Array dstValues, NullMask dstNullMask, boolean explicit) {
			_dstType = dstType;
			_dstMapValues = dstValues;
			_dstNullMask = dstNullMask;
			_dstIsExplicit = explicit;
			_rebuildHashTable = true;
			incrementSequenceNumber();
		}
		
		void setDefaultValue(Object value) {
			// The default value does not affect the lookup table, so the table is not marked for a
			// rebuild.
			_defaultValue = value;
			incrementSequenceNumber();
		}
		
		Object getDefaultValue() {
			return _defaultValue;
		}
		
		Array getSrcValues() {
			return _srcMapValues;
		}
		
		NullMask getSrcNullMask() {
			return _srcNullMask;
		}
		
		Array getDstValues() {
			return _dstMapValues;
		}
		
		NullMask getDstNullMask() {
			return _dstNullMask;
		}
		
		Class getDstDataType() {
			return _dstMapValues.getDataType();
		}
		
		boolean dstIsExplicit() {
			return _dstIsExplicit;
		}
		
		boolean srcIsExplicit() {
			return _srcIsExplicit;
		}
		
		/**
		 * Both arrays are checked on every call, even when no rebuild is pending. A build failure
		 * raised as an Error is reported as E_ILLEGAL_DUPLICATES. The flag is cleared only after a
		 * successful build, so a failed build is tried again on the next call.
		 */
		private void buildHashTable() {
			if (_srcMapValues == null) {
				throw new ComponentException(null,ExceptionTypeEnum.COMPONENT, E_INVALID_SRC_VALUES,"source values array has not been set");
			}
			if (_dstMapValues == null) {
				throw new ComponentException(null,ExceptionTypeEnum.COMPONENT, E_INVALID_DST_VALUES,"destination values array has not been set");
			}
			if (_rebuildHashTable) {
				// build the lookup table
				try {
					_hashTable.buildHashTable();
				} catch (Error e) {
					throw new ComponentException(null,ExceptionTypeEnum.COMPONENT, E_ILLEGAL_DUPLICATES,e.getMessage());
				}
				_rebuildHashTable = false;
			}
		}
	}
}
