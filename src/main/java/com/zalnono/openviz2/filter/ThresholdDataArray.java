package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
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
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;

/**
 *  This class implements a thresholding component which applies thresholds to a
 *  scalar data array and generates the corresponding mask in the node data, cell data 
 *  or cell set data. Thresholding applies to numeric data (including BigDecimal) and
 *  date data but not boolean or string data. <p>
 *  	
 *  This component is a scene node with an input field source and an output field source.
 *  Every time the component is updated, the simpleUpdate method is called. During this
 *  method, a new field holding the masked data arrays is created, set as the output of
 *  this component and added as a geometry scene node. <p>
 *  
 *  Data collection property controls which of the data collections (node data, cell data 
 *  or cell set data) will receive the mask. The arrayIndex property controls which data
 *  array receives the mask. The mask itself is stored in the array null mask. Set
 *  checkArrayIndex to compute the mask from another array, or processAllArrays to TRUE
 *  to mask every array in the collection. By default, the mask is set in a new proxy data
 *  array at the arrayIndex location in the appropriate collection. If neither minValue nor
 *  maxValue is set, the existing null masks are kept. The component processes node data 
 *  directly. Cell data is processed from the cell set collection. If the
 *  processAllCellSets is set to TRUE then each cell set is processed.  The value of
 *  cellSetIndex is ignored in this case. If processAllCellSets is FALSE only cell data
 *  for the specified cell set is processed and all other cell sets are unchanged. Cell
 *  set data is processed from the original cellSetDataCollection for the mesh. 
 */
public class ThresholdDataArray extends ComponentSceneNode implements ISimpleDispatched 
{
	/** 
	 * Error due to input source or extents properties not fully set.  
	*/
	public static final int E_PROPERTIES_NOT_SET = 1;
	
	/** 
	 * Error due to invalid data collection specified.  
	*/
	public static final int E_INVALID_DATA_COLLECTION = 2;
	
	/** 
	 * Error due to invalid data array specified.  
	*/
    public static final int E_INVALID_DATA_ARRAY = 3;

	/** 
	 * Error due to non-numeric data.  
	*/
    public static final int E_NON_NUMERIC_DATA = 4;
	
	/** 
	 * Error due to an invalid property.  
	*/
	public static final int E_INVALID_PROPERTY = 5;
	
	/**
	 * The input field source instance.
	*/
	private FieldSourceProxy _inputField;

    /**
     * The output field instance.
    */
    private FieldSource _outputField;	
	
    private AttributeNumber _arrayIndex;
    private AttributeNumber _checkArrayIndex;
    private AttributeEnum _dataCollection;
	private AttributeNumber _cellSetIndex;
    private AttributeBoolean _processAllArrays;   // default is false
    private AttributeBoolean _processAllCellSets; // default is false
    private AttributeObject _minValue;
    private AttributeObject _maxValue;
    
	/**
	 * Base component constructor.
	*/
	public ThresholdDataArray()
	{
		this("ThresholdDataArray");
	}

	/**
	 * Restore component constructor.
	 * 
	 * @param iName the name of this instance.
	*/
	public ThresholdDataArray(String iName)
	{
		super(iName);
		AttributeList attributeList = getAttributeList();
		
		// create attributes
    	_arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
        attributeList.addAttribute(_arrayIndex);
    	_checkArrayIndex = new AttributeNumber("checkArrayIndex");
        attributeList.addAttribute(_checkArrayIndex);
    	_dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    	attributeList.addAttribute(_dataCollection);
		_cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
  		attributeList.addAttribute(_cellSetIndex);
        _processAllArrays = new AttributeBoolean("processAllArrays", new Boolean(false));
        attributeList.addAttribute(_processAllArrays);
        _processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));
        attributeList.addAttribute(_processAllCellSets); 
        _minValue = new AttributeObject("minValue");
        attributeList.addAttribute(_minValue); 
        _maxValue = new AttributeObject("maxValue");
        attributeList.addAttribute(_maxValue); 
        
		// create input source proxies for the data
    	_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);            

        // create output source 
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);	
		
		// create the simple dispatcher and set it as the dispatch object
		_setDispatcher(new SimpleDispatcher(this));
	}

    /**
     * Used to specify node data, cell set data or cell data on which to apply threshold.
    */
    public final DataCollectionEnum getDataCollection()
    {
    	return (DataCollectionEnum)_dataCollection.getValue();
    }

    /**
     * Used to specify node data, cell set data or cell data on which to apply threshold.
    */
    public final void setDataCollection(DataCollectionEnum dce)
    {
    	// The enum value is compared by identity and assigned without validation. Unsupported
    	// values are rejected in validateArgs during the update.
    	if (getDataCollection() == dce) return;
    	_dataCollection.setValue(dce);
    	sendUpdateNeeded();
    }

	/**
	 * Used to specify index of the data array for node or cell data.
	 * Default index is 0.
	*/
	public final int getArrayIndex()
	{
		return _arrayIndex.getValue().intValue();
	}

	/**
	 * Used to specify index of the data array for node or cell data.
	 * Default index is 0.
	*/
	public final void setArrayIndex(int index)
	{
    	if (getArrayIndex() == index) return;
    	_arrayIndex.setValue(new Integer(index));
    	sendUpdateNeeded();
	}
	
	/**
	 * Used to specify index of the data array to use to determine which nodes or cells should be 
	 * suppressed.  The check array data is only used to generate the mask applied to the array 
	 * specified by arrayIndex.
	*/
	public final Integer getCheckArrayIndex()
	{
		return (Integer)_checkArrayIndex.getValue();
	}

	/**
	 * Used to specify index of the data array to use to determine which nodes or cells should be 
	 * suppressed.  The check array data is only used to generate the mask applied to the array 
	 * specified by arrayIndex.  Set to null for the component to apply the mask to the same
	 * data to which the threshold was applied.
	*/
	public final void setCheckArrayIndex(Integer index)
	{
        // Null unsets the check index, so the mask is computed from the target arrays themselves.
        // Setting a value that equals the current user value sends no update.
        if (index != null)
        {
        	if (_checkArrayIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
        		getCheckArrayIndex().intValue() == index.intValue()) return;
        	_checkArrayIndex.setValue(new Integer(index.intValue()));
        }
        else
        {
        	if (_checkArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return;
        	_checkArrayIndex.resetValue();
        }
    	sendUpdateNeeded();
	}

	/**
	 * Used to specify index of the cell set for cell data.  Default index is 0.
	 * Only applies if dataCollection is set to cell data.  Cell set collection 
	 * will have a new ProxyCellSet in place of this one with modified cell data.
	*/
	public final int getCellSetIndex()
	{
		return _cellSetIndex.getValue().intValue();
	}

	/**
	 * Used to specify index of the cell set for cell data.  Default index is 0.
	 * Only applies if dataCollection is set to cell data.  Cell set collection 
	 * will have a new ProxyCellSet in place of this one with modified cell data.
	*/
	public final void setCellSetIndex(int index)
	{
    	if (getCellSetIndex() == index) return;
    	_cellSetIndex.setValue(new Integer(index));
    	sendUpdateNeeded();
	}
	
	/**
	 * If true, mask is computed and applied to all data arrays in specified
	 * data collection - node, cell or cell set data.
	 * Default value is false.
	*/
    public final boolean getProcessAllArrays()
    {
    	return _processAllArrays.getValue();
    }

    /**
     * If true, mask is computed and applied to all data arrays in specified
     * data collection - node, cell or cell set data.
     * Default value is false.
    */
    public final void setProcessAllArrays(boolean all)
    {
    	if (getProcessAllArrays() == all) return;
    	_processAllArrays.setValue(new Boolean(all));
    	sendUpdateNeeded();
    }

    /**
     * If true, mask is computed and applied to all cell sets in the cell set
     * collection.  Default value is false.  
    */
    public final boolean getProcessAllCellSets()
    {
    	return _processAllCellSets.getValue();
    }

    /**
     * If true, mask is computed and applied to all cell sets in the cell set
     * collection.  Default value is false.  
    */
    public final void setProcessAllCellSets(boolean all)
    {
    	if (getProcessAllCellSets() == all) return;
    	_processAllCellSets.setValue(new Boolean(all));
    	sendUpdateNeeded();
    }

    /**
	 * Used to specify the minimum value to which the data should be compared.  
	 * Can be Date, Number or BigDecimal.  Calling setMinValue() with 
	 * null will reset the property to unset.
    */
	public final Object getMinValue()
	{
    	return _minValue.getValue();
	}

	/**
	 * Used to specify the minimum value to which the data should be compared.  
	 * Can be Date, Number or BigDecimal.  Calling setMinValue() with 
	 * null will reset the property to unset.
	*/
	public final void setMinValue(Object min)
	{
		if (min != null)
		{
			// min must be one of the specified types
	        if (!(min instanceof Number) &&
	        	!(min instanceof Date) )
	        {
        		throw new IllegalArgumentException("Invalid data type for minimum value");
	        }
            // The equality short-circuit applies only to a user-set value, so setting a value
            // equal to a default or inherited one still marks it as user-set and triggers an
            // update.
            if (_minValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
            	// BigDecimal equals compares scale as well as value, so 1.0 and 1.00 count as a
            	// change. Other Numbers are compared as doubles, so Integer 5 and Double 5.0 count
            	// as equal.
            	if (min instanceof BigDecimal)
            	{
            		if (getMinValue() instanceof BigDecimal && 
            			((BigDecimal)getMinValue()).equals((BigDecimal)min))
            		{
            			return;
            		}
    			}
            	else if (min instanceof Number)
            	{
            		if (getMinValue() instanceof Number &&
            			((Number)getMinValue()).doubleValue() == ((Number)min).doubleValue())
            		{
            			return;
            		}
            	}
            	else if (min instanceof Date)
            	{
            		if (getMinValue() instanceof Date && 
            		    ((Date)getMinValue()).equals(min))
            		{
            			return;
            		}
            	}
            }
			_minValue.setValue(min);
		}
		else
		{
			if (_minValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_minValue.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
	 * Used to specify the maximum value to which the data should be compared.  
	 * Can be Date, Number or BigDecimal.  Calling setMaxValue() with 
	 * null will reset the property to unset.
    */
	public final Object getMaxValue()
	{
    	return _maxValue.getValue();
	}

	/**
	 * Used to specify the maximum value to which the data should be compared.  
	 * Can be Date, Number or BigDecimal.  Calling setMaxValue() with 
	 * null will reset the property to unset.
	*/
	public final void setMaxValue(Object max)
	{
		if (max != null)
		{
			// max must be one of the specified types
	        if (!(max instanceof Number) &&
	        	!(max instanceof Date) )
	        {
        		throw new IllegalArgumentException("Invalid data type for maximum value");
	        }
            if (_maxValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
            	if (max instanceof BigDecimal)
            	{
            		if (getMaxValue() instanceof BigDecimal && 
            			((BigDecimal)getMaxValue()).equals((BigDecimal)max))
            		{
            			return;
            		}
    			}
            	else if (max instanceof Number)
            	{
            		if (getMaxValue() instanceof Number &&
            			((Number)getMaxValue()).doubleValue() == ((Number)max).doubleValue())
            		{
            			return;
            		}
            	}
            	else if (max instanceof Date)
            	{
            		if (getMaxValue() instanceof Date && 
            		    ((Date)getMaxValue()).equals(max))
            		{
            			return;
            		}
            	}
            }
			_maxValue.setValue(max);
		}
		else
		{
			if (_maxValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return;
			_maxValue.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
	 * Sets the source of the input field.
	 */
    public final synchronized void setInputField(IFieldSource inputField)
    {
    	_inputField.setSource(inputField);
    	sendUpdateNeeded();
    }

	/**
	 * Connects the input field to the given source.
	 */
    public final synchronized void connectInputField(IFieldSource inputField)
    {
    	_inputField.connect(inputField);
    	sendUpdateNeeded();
    }

	/**
	 * Returns the output field source.
	 */
    public final synchronized IFieldSource getOutputField()
    {
		return _outputField;
    }	

    /**
     * Resets the property or properties specified by the enum argument to
     * their default value. Throws IllegalArgumentException if the argument
     * is null or not a member of the property enumerator.
    */
    public synchronized void resetProperty(ThresholdDataArrayPropertyEnum thresholdDataArrayPropertyEnum)
    {
    	// check argument
		if (!(thresholdDataArrayPropertyEnum instanceof ThresholdDataArrayPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// calculate attribute number range
		boolean shouldSendUpdateNeeded = false;
		// ALL resets the whole property range from INPUT_FIELD to MAX_VALUE; any other member
		// resets only itself. The loop relies on the enum values being consecutive from
		// INPUT_FIELD in the order of the iattributes array below.
		int startProperty = (thresholdDataArrayPropertyEnum == ThresholdDataArrayPropertyEnum.ALL) ? 
				ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue() : thresholdDataArrayPropertyEnum.getValue();
		int endProperty = (thresholdDataArrayPropertyEnum == ThresholdDataArrayPropertyEnum.ALL) ? 
				ThresholdDataArrayPropertyEnum.MAX_VALUE.getValue() : thresholdDataArrayPropertyEnum.getValue();
		// Enum values are shifted by INPUT_FIELD's value so that INPUT_FIELD maps to slot 0 of
		// iattributes.
		int offset = ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue();
		
		// reset properties
		IAttribute[] iattributes = {null, _dataCollection, _arrayIndex, 
				                    _checkArrayIndex, _cellSetIndex, 
				                    _processAllArrays, _processAllCellSets, _minValue, _maxValue};
		for (int i=startProperty; i<= endProperty; i++)
		{
			// Slot 0 is null because the input field is a source proxy, not an attribute, and is
			// cleared through setSource instead.
			if (iattributes[i-offset] != null)
			{
				// An update is sent only if some attribute held a user-set value, so resetting
				// properties that are already at their defaults causes no recompute.
				shouldSendUpdateNeeded = (shouldSendUpdateNeeded ||
					iattributes[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				iattributes[i-offset].resetValue();
			}
			else if (i == ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue())
			{
				// Clearing the input always forces an update, whether or not a source was
				// connected.
				shouldSendUpdateNeeded = true;
				_inputField.setSource(null); 
			}
		}

		// send update needed
		if (shouldSendUpdateNeeded) sendUpdateNeeded();
    }

    /**
     * Returns the release information of this component.
    */
    public String getReleaseInfo()
    {
    	return "OV242/46389";
    }

    /**
     * Rebuilds the thresholded output field from the input field.
    */
    public void simpleUpdate()
    {
    	// remove old scene graph, reset output
    	removeAllChildren(); 
    	// The output is cleared first so that an early return or an exception leaves no stale
    	// field downstream.
    	_outputField.setField(null);
    	
    	// return if no input field
    	if (!_inputField.isConnected()) return;
    	
    	// return if no input field
    	IField field = _inputField.getSource().getField();
    	if (field == null) return;
    	
    	// throw if properties are not properly set
    	if (!validateArgs())
    	{
        	throw new ComponentException(this, 
        			ExceptionTypeEnum.COMPONENT, 
        			E_PROPERTIES_NOT_SET, 
        			"Required properties were not all properly initialized");
    	}
    	
		// generate the mask
		IMesh mesh = field.getMesh();
		ITransform transform = field.getTransform();
		GenericField thresholdField = null;
		
		// Node data is masked in place within the field. Both cell branches rebuild the mesh and
		// keep the node data as it is.
		if (getDataCollection() == DataCollectionEnum.NODE_DATA)
		{
			IDataArrayCollection nodeDataCollection = field.getNodeDataCollection();
			if (nodeDataCollection == null)
			{
	        	throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT, 
	        			E_INVALID_DATA_COLLECTION, 
	        			"The specified data collection was not found");
			}
			
			DataArrayCollection thresholdDataCollection = thresholdDataCollection(nodeDataCollection);
			thresholdField = new GenericField(mesh, thresholdDataCollection, transform);
		}
		else
		{
			
			// get needed items
			MeshTypeEnum meshType = mesh.getType();
			IDataArray coordinates = mesh.getCoordinates();
			ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
			IDataArrayCollection nodeDataCollection = field.getNodeDataCollection();
			
			// mask is applied to the cell set data collection of the mesh
			if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
			{
				IDataArrayCollection cellSetDataCollection = mesh.getCellSetDataCollection();
				if (cellSetDataCollection == null)
				{
		        	throw new ComponentException(this, 
		        			ExceptionTypeEnum.COMPONENT, 
		        			E_INVALID_DATA_COLLECTION, 
		        			"The specified data collection was not found");
				}
				
				DataArrayCollection thresholdCollection = thresholdDataCollection(cellSetDataCollection);
				GenericMesh thresholdMesh = new GenericMesh(meshType, coordinates, cellSetCollection, thresholdCollection);
				thresholdField = new GenericField(thresholdMesh, nodeDataCollection, transform);
			}
			
			// mask is applied to the cell data of the specified cellSet, or of all cell sets
			else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
			{
				IDataArrayCollection cellSetDataCollection = mesh.getCellSetDataCollection();
				int ncellSets = cellSetCollection.getNumCellSets();
				CellSetCollection thresholdCellSets = new CellSetCollection();
				for (int i=0; i<ncellSets; i++)
				{
					ICellSet cellSet = cellSetCollection.getCellSet(i);
					// Cell sets that are not selected are added unchanged, so cell set indices and
					// their count are preserved in the output.
					if (!getProcessAllCellSets() && i != getCellSetIndex())
					{
						thresholdCellSets.addCellSet(cellSet);
					}
					else
					{
						IDataArrayCollection cellDataCollection = cellSet.getCellDataCollection();
						if (cellDataCollection == null)
						{
				        	throw new ComponentException(this, 
				        		ExceptionTypeEnum.COMPONENT, 
				        		E_INVALID_DATA_COLLECTION, 
				        		"The specified data collection was not found");
						}
			
						DataArrayCollection thresholdCollection = thresholdDataCollection(cellDataCollection);
						thresholdCellSets.addCellSet(new ProxyCellSet(cellSet, thresholdCollection));
					}
				
					// The mesh and field are rebuilt on every pass, so only the last pass's result
					// is kept. With zero cell sets, thresholdField stays null and no output is
					// produced.
					GenericMesh thresholdMesh = 
						new GenericMesh(meshType, coordinates, thresholdCellSets, cellSetDataCollection);
					thresholdField = new GenericField(thresholdMesh, nodeDataCollection, transform);
				}
			}
		}
		
		// connect field to GeometrySceneNode
		if (thresholdField != null)
		{
		    _outputField.setField(thresholdField);
			addChild(new GeometrySceneNode(thresholdField));
		}
    }

	/**
     * Make sure that all of the required properties are properly configured.
	*/
	private boolean validateArgs()
	{
		// check data collection
		DataCollectionEnum dce = getDataCollection();
		if (dce != DataCollectionEnum.NODE_DATA &&
			dce != DataCollectionEnum.CELL_DATA &&
			dce != DataCollectionEnum.CELL_SET_DATA)
		{
        	throw new ComponentException(this, 
        			ExceptionTypeEnum.COMPONENT,
        			E_INVALID_PROPERTY, 
        			"One of the input properties was not valid");
		}

		// check min/max value for consistent type and min <= max
		if (_minValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
			_maxValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			// BigDecimal is checked before Number because BigDecimal is itself a Number. Mixing a
			// BigDecimal with another Number type fails here.
			if (getMinValue() instanceof BigDecimal)
			{
				if (!(getMaxValue() instanceof BigDecimal) ||
					((BigDecimal)getMinValue()).compareTo((BigDecimal)getMaxValue()) > 0)
				{
					throw new ComponentException(this, 
		        			ExceptionTypeEnum.COMPONENT, 
		        			E_INVALID_PROPERTY, 
		        			"One of the input properties was not valid");
				}
			}
			else if (getMinValue() instanceof Number)
			{
				// Any two Number types may be mixed and are compared as doubles. For example, min
				// Integer 5 with max Float 4.5 fails.
				if (!(getMaxValue() instanceof Number) ||
					((Number)getMinValue()).doubleValue() > ((Number)getMaxValue()).doubleValue())
				{
					throw new ComponentException(this, 
		        			ExceptionTypeEnum.COMPONENT, 
		        			E_INVALID_PROPERTY, 
		        			"One of the input properties was not valid");
				}
			}
			else if (getMinValue() instanceof Date)
			{
				if (!(getMaxValue() instanceof Date) ||
					((Date)getMinValue()).after((Date)getMaxValue()))
				{
					throw new ComponentException(this, 
		        			ExceptionTypeEnum.COMPONENT, 
		        			E_INVALID_PROPERTY, 
		        			"One of the input properties was not valid");
				}
			}
			else
			{
				throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT, 
	        			E_INVALID_PROPERTY, 
	        			"One of the input properties was not valid");
			}
		}
		
		// everything is OK
		return true;
	}
	
	/**
	 * Generates a NullMask for the specified array based on min and max 
	 * threshold values.  Masks values which are below min or above max. 
	*/
	private NullMask thresholdDataArray(IDataArray dataArray)
	{
		// check the data type and make sure it is numeric or date
		NullMask mask = null;
		boolean hasMinValue = (_minValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
		boolean hasMaxValue = (_maxValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
		// With neither bound set, the array's own mask is returned unchanged and may be null. The
		// caller then copies the array through without a proxy.
		if (!hasMinValue && !hasMaxValue) return dataArray.getNullMask();
		Class arrayClass = dataArray.getDataClass();
		// The BigDecimal test must come before the generic numeric test. A BigDecimal array could
		// otherwise be compared as doubles and lose precision.
		if (arrayClass == (bigDecimalClass != null ? bigDecimalClass : 
			(bigDecimalClass = classForName("java.math.BigDecimal"))))
		{
			// The bounds must match the array's class: BigDecimal bounds for BigDecimal data, any
			// Number for other numeric data, Date for Date data. A mismatch throws
			// E_INVALID_PROPERTY rather than converting the value.
			if ((hasMinValue && !(getMinValue() instanceof BigDecimal)) ||
				(hasMaxValue && !(getMaxValue() instanceof BigDecimal)))
			{
	        	throw new ComponentException(this, 
        			ExceptionTypeEnum.COMPONENT,
        			E_INVALID_PROPERTY, 
        			"The specified data array type and the extents data type did not match");
			}
		}
		else if (Common.isDataTypeNumeric(arrayClass))
		{
			if ((hasMinValue && !(getMinValue() instanceof Number)) ||
				(hasMaxValue && !(getMaxValue() instanceof Number)))
			{
	        	throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT,
	        			E_INVALID_PROPERTY, 
	        			"The specified data array type and the extents data type did not match");
			}
		}
		else if (arrayClass == (dateClass != null ? dateClass : 
			(dateClass = classForName("java.util.Date"))))
		{
			if ((hasMinValue && !(getMinValue() instanceof Date)) ||
				(hasMaxValue && !(getMaxValue() instanceof Date)))
			{
	        	throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT,
	        			E_INVALID_PROPERTY, 
	    				"The specified data array type and the extents data type did not match");
			}
		}
		else
        {
        	throw new ComponentException(this, 
        			ExceptionTypeEnum.COMPONENT, 
        			E_NON_NUMERIC_DATA, 
        			"The specified data array was not scalar numeric or date");
        }
			
		// determine if threshold can be skipped
		if (arrayClass == (bigDecimalClass != null ? bigDecimalClass : 
			(bigDecimalClass = classForName("java.math.BigDecimal"))))
		{
			// An unset bound keeps a placeholder of zero. It is never compared because every use
			// is guarded by hasMinValue or hasMaxValue.
			BigDecimal menu = new BigDecimal(0.0);
			if (hasMinValue) menu = (BigDecimal)getMinValue();
			BigDecimal mxnu = new BigDecimal(0.0);
			if (hasMaxValue) mxnu = (BigDecimal)getMaxValue();
	
			// check array extents it not null
			boolean needThreshold = false;
			// Extents hold the array's minimum at index 0 and its maximum at index 1. Masking runs
			// only when a bound falls strictly inside that range. For example, with extents [2,
			// 8], min 1 and max 9 skip the scan, while min 3 forces it. If an array has no
			// extents, needThreshold stays false and nothing is masked.
			if (dataArray.getExtents() != null)
			{
				ArrayBigDecimal extents = new ArrayBigDecimal(dataArray.getExtents());
				if (hasMinValue && menu.compareTo(extents.getValue(0)) > 0) needThreshold = true;
				if (hasMaxValue && mxnu.compareTo(extents.getValue(1)) < 0) needThreshold = true;
			}
				
			// threshold array if needed
			if (needThreshold)
			{
				mask = new NullMask(dataArray.getDimensions());
				ArrayBigDecimal adata = new ArrayBigDecimal(dataArray.getValues());
				int ndata = dataArray.getNumValues();
	
				// if nullmask exists, look up null mask value for this index
				// if it exists and is true, simply set the null mask
				if (dataArray.getNullMask() != null &&
					dataArray.getNullMask().hasNullValues())
				{
					NullMask omask = dataArray.getNullMask();
					for (int ip=0; ip<ndata; ip++)
					{
						BigDecimal vl = adata.getValue(ip);
						if (!omask.getNull(ip))
						{
							// The bounds are inclusive: a value equal to min or max is kept. Only
							// values strictly below min or strictly above max are masked.
							if (hasMinValue && vl.compareTo(menu) < 0) mask.setNull(ip, true);
							else if (hasMaxValue && vl.compareTo(mxnu) > 0) mask.setNull(ip, true);
						}
						else
						{
							mask.setNull(ip, true);
						}
					}
				}
				
				// no old null mask, simply mark new mask if value is outside of range
				else
				{
					mask = new NullMask(dataArray.getDimensions());
					for (int ip=0; ip<ndata; ip++)
					{
						BigDecimal vl = adata.getValue(ip);
						if (hasMinValue && vl.compareTo(menu) < 0) mask.setNull(ip, true);
						else if (hasMaxValue && vl.compareTo(mxnu) > 0) mask.setNull(ip, true);
					}
				}
			}
			else
			{
				// When no value can fall outside the bounds, the existing mask is reused as is,
				// and that mask may be null.
				mask = dataArray.getNullMask();
			}
		}
		else if (Common.isDataTypeNumeric(arrayClass))
		{
			double menu = 0.0;
			if (hasMinValue) menu = ((Number)getMinValue()).doubleValue();
			double mxnu = 0.0;
			if (hasMaxValue) mxnu = ((Number)getMaxValue()).doubleValue();
	
			// check array extents if not null
			boolean needThreshold = false;
			if (dataArray.getExtents() != null)
			{
				ArrayDouble extents = new ArrayDouble(dataArray.getExtents());
				// Numeric data of any width is compared as double. Long values beyond 2^53 may
				// therefore round before they are compared.
				if (hasMinValue && menu > extents.getValue(0)) needThreshold = true;
				if (hasMaxValue && mxnu < extents.getValue(1)) needThreshold = true;
			}
				
			// threshold array if needed
			if (needThreshold)
			{
				mask = new NullMask(dataArray.getDimensions());
				ArrayDouble adata = new ArrayDouble(dataArray.getValues());
				int ndata = dataArray.getNumValues();
	
				// if nullmask exists, look up null mask value for this index
				// if it exists and is true, simply set the null mask
				if (dataArray.getNullMask() != null &&
					dataArray.getNullMask().hasNullValues())
				{
					NullMask omask = dataArray.getNullMask();
					for (int ip=0; ip<ndata; ip++)
					{
						double vl = adata.getValue(ip);
						if (!omask.getNull(ip))
						{
							if (hasMinValue && vl < menu) mask.setNull(ip, true);
							else if (hasMaxValue && vl > mxnu) mask.setNull(ip, true);
						}
						else
						{
							mask.setNull(ip, true);
						}
					}
				}
				
				// no old null mask, simply mark new mask if value is outside of range
				else
				{
					mask = new NullMask(dataArray.getDimensions());
					for (int ip=0; ip<ndata; ip++)
					{
						double vl = adata.getValue(ip);
						if (hasMinValue && vl < menu) mask.setNull(ip, true);
						else if (hasMaxValue && vl > mxnu) mask.setNull(ip, true);
					}
				}
			}
			else
			{
				mask = dataArray.getNullMask();
			}
		}
		else
		{
			Date menu = null;
			if (hasMinValue) menu = (Date)getMinValue();
			Date mxnu = null;
			if (hasMaxValue) mxnu = (Date)getMaxValue();
	
			// check array extents
			boolean needThreshold = false;
			// Like the numeric branches, this one reads the extents only if they are not null.
			if (dataArray.getExtents() != null)
			{
				ArrayDate extents = new ArrayDate(dataArray.getExtents());
				// A date equal to a bound is not after or before it, so a bound equal to the extent
				// does not force masking.
				if (hasMinValue && menu.after(extents.getValue(0))) needThreshold = true;
				if (hasMaxValue && mxnu.before(extents.getValue(1))) needThreshold = true;
			}
	
			// threshold array if needed
			if (needThreshold)
			{
				mask = new NullMask(dataArray.getDimensions());
				ArrayDate adata = new ArrayDate(dataArray.getValues());
				int ndata = dataArray.getNumValues();
	
				// if nullmask exists, look up null mask value for this index
				// if it exists and is true, simply set the null mask
				if (dataArray.getNullMask() != null &&
						dataArray.getNullMask().hasNullValues())
				{
					NullMask omask = dataArray.getNullMask();
					for (int ip=0; ip<ndata; ip++)
					{
						Date vl = adata.getValue(ip);
						if (!omask.getNull(ip))
						{
							if (hasMinValue && vl.before(menu)) mask.setNull(ip, true);
							else if (hasMaxValue && vl.after(mxnu)) mask.setNull(ip, true);
						}
						else
						{
							mask.setNull(ip, true);
						}
					}
				}
				
				// no old null mask, simply mark new mask if value is outside of range
				else
				{
					mask = new NullMask(dataArray.getDimensions());
					for (int ip=0; ip<ndata; ip++)
					{
						Date vl = adata.getValue(ip);
						if (hasMinValue && vl.before(menu)) mask.setNull(ip, true);
						else if (hasMaxValue && vl.after(mxnu)) mask.setNull(ip, true);
					}
				}
			}
			else
			{
				mask = dataArray.getNullMask();
			}
		}
		
		return mask;
	}
	
	private DataArrayCollection thresholdDataCollection(IDataArrayCollection dataCollection)
	{
		// create the output data array collection
		DataArrayCollection arrayCollection = new DataArrayCollection();
		int ndataArrays = dataCollection.getNumDataArrays();

		// find mask array if specified
		int iarray = -1;
		// checkArrayIndex takes priority over processAllArrays. When it is set, one mask is
		// computed from that array and shared by every target array.
		if (_checkArrayIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
		{
		    iarray = getCheckArrayIndex().intValue();
		    // The check index must lie in [0, ndataArrays). For example, with 3 arrays, index 3
		    // throws E_INVALID_DATA_ARRAY.
		    if (iarray < 0 || iarray >= ndataArrays)
			{
	        	throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT, 
	        			E_INVALID_DATA_ARRAY, 
	        			"The specified data array was not found");
		    }
		}
		else if (!getProcessAllArrays()) 
		{
		    iarray = getArrayIndex();
		    if (iarray < 0 || iarray >= ndataArrays) 
			{
	        	throw new ComponentException(this, 
	        			ExceptionTypeEnum.COMPONENT, 
	        			E_INVALID_DATA_ARRAY, 
	        			"The specified data array was not found");
		    }
		}
		
		// compute mask if masking array is singular
		NullMask mask = null;
		// The mask is computed once, before the loop, whenever a single source array drives the
		// masking.
		if (!getProcessAllArrays() || 
			_checkArrayIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
		    IDataArray thresholdArray = dataCollection.getDataArray(iarray);
		    mask = thresholdDataArray(thresholdArray);
		}
		
		// apply mask to each array
		for (int i=0; i<ndataArrays; i++)
		{
			// process mask if possible
			IDataArray dataArray = dataCollection.getDataArray(i);
			// In the per-array mode, each array is masked by its own values, so an array of an
			// unsupported type throws here.
			if (getProcessAllArrays() && _checkArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
			    mask = thresholdDataArray(dataArray);
			}
			
			// mask new data and store in new proxy
		    if (mask != null && (getProcessAllArrays() || i == getArrayIndex()))
		    {
				// The proxy wraps the original array under the same tag, so the input array's data
				// and its null mask are left untouched.
				ProxyDataArray thresholdArray = new ProxyDataArray(dataArray, dataArray.getTag());
				NullMask usemask = dataArray.getNullMask();
				// The array's own nulls are combined with the threshold mask, so a value that was
				// null stays null even when the mask came from a different check array.
				if (usemask != null) usemask = usemask.or(mask);
				else usemask = mask;
				thresholdArray.setNullMask(usemask);
				arrayCollection.addDataArray(thresholdArray);
		    }
			else
			{
				arrayCollection.addDataArray(dataArray);
			}
		}
        
		return arrayCollection;
	}
	
    // looks up a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName (String className) 
	{
	   try 
       {
	      return Class.forName(className);
	   } 
       catch (ClassNotFoundException e) 
       {
	      throw new NoClassDefFoundError(e.getMessage());
	   }
	}
    static Class bigDecimalClass, dateClass;
    
}
