package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A linear axis map maps one data range to another with a linear transform
 * between the coordinate ranges. Within a discrete axis there is a discrete axis
 * map that contains an array of coordinate mappings. These discrete axis maps
 * are used to determine where tics are rendered on an axis. Also, any point or
 * sets of points in a point data set contain coordinates in the domain of the
 * data they represent. These data coordinates are mapped to 3D coordinates by a
 * discrete axis map so that properly scaled and placed tic labels and other
 * entities can be rendered into the scene. The linear axis map component
 * creates a linear mapping that covers this range of data values.
 * 
 */
public class LinearAxisMap extends ComponentBase implements ISimpleDispatched 
{
  // Error enums
  public static final int E_EXTENTS_NOT_SET = 1;
  public static final int E_INVALID_DATA_COLLECTION = 2;
  public static final int E_INVALID_DATA_ARRAY = 3;
  public static final int E_UNSUPPORTED_DATA_TYPE = 4;
  public static final int E_UNABLE_TO_CALCULATE_EXTENTS = 5;
  public static final int E_MISMATCHED_DATA_TYPES = 6;
  public static final int E_INVALID_IDENTITY_COORDINATES = 7; 
  public static final int E_INVALID_COORDINATES = 8;

  FieldSourceProxy 	_inputField;	// Input : The input field data source
  AxisMapSource    	_outputAxisMap;	// Output : The output axis map

  private AttributeObject  	_startValue;	// Input : The minimum input value
  private AttributeObject  	_endValue;		// Input : The maximum input value
  private AttributeBoolean 	_identity;		// Input : Create an identity axis map 
  private AttributeNumber  	_minCoordinate;	// Input : The resulting minimum coordinate
  private AttributeNumber  	_maxCoordinate;	// Input : The resulting maximum coordinate
  private AttributeEnum    	_dataCollection;// Input : The data collection to pull extent from 
  private AttributeNumber	_arrayIndex;	// Input : The array index from which to pull extent
  private AttributeBoolean 	_processAllArrays;	// Input : Compute extent from multiple arrays 
  private AttributeNumber  	_cellSetIndex;		// Input : The cell set from which to pull extent 
  private AttributeBoolean 	_processAllCellSets; // Input : Compute extent from multiple cell sets 
  private AttributeString  	_label;			// Input : An optional label for the output axis map
  private AttributeString  	_unit;			// Input : An optional unit for the output axis map
  
//	The currency format associated with currency data objects
  private CurrencyFormat  _currencyFormat;


/**
 * A constructor for the LinearAxisMap class.
 */
  public LinearAxisMap() {
    this ("LinearAxisMap");  // Default component name
  }

/**
 * A constructor for the LinearAxisMap class.
 * @param componentName The name of the linear axis map component.
 */
  public LinearAxisMap(String componentName) 
  {
	  	super(componentName);	// Super constructor (pass in component name)
	  
  		_startValue = new AttributeObject("startValue");
	  	_endValue   = new AttributeObject("endValue");
	  	// Identity defaults to true, so with no user coordinates the coordinates equal the data
	  	// values.
	  	_identity = new AttributeBoolean("identity", new Boolean(true));
	  	_minCoordinate = new AttributeNumber("minCoordinate");
	  	_maxCoordinate = new AttributeNumber("maxCoordinate");
	  	_dataCollection = new AttributeEnum("dataCollection",DataCollectionEnum.NODE_DATA);
	  	_arrayIndex = new AttributeNumber("arrayIndex",new Integer(0));
	  	_processAllArrays = new AttributeBoolean("processAllArrays",new Boolean(false));
	  	_cellSetIndex = new AttributeNumber("cellSetIndex",new Integer(0));
	  	_processAllCellSets = new AttributeBoolean("processAllCellSets",new Boolean(false));
	  	_label = new AttributeString("label");
	  	_unit = new AttributeString("unit");
	  	
	    	AttributeList attrList = getAttributeList();
	    	attrList.addAttribute(_startValue);
	    	attrList.addAttribute(_endValue);
	    	attrList.addAttribute(_identity);
	    	attrList.addAttribute(_minCoordinate);
	    	attrList.addAttribute(_maxCoordinate);
	    	attrList.addAttribute(_dataCollection);
	    	attrList.addAttribute(_arrayIndex);
	    	attrList.addAttribute(_processAllArrays);
	    	attrList.addAttribute(_cellSetIndex);
	    	attrList.addAttribute(_processAllCellSets);
	    	attrList.addAttribute(_label);
	    	attrList.addAttribute(_unit);

	// Create the input data source objects
  	_inputField = new FieldSourceProxy( this, "inputField" );	
  	_addInputDataSource(_inputField);

	// Create the output data source object
    _outputAxisMap = new AxisMapSource( this, "outputAxisMap" );
    _addOutputDataSource(_outputAxisMap);
    
    // simpleUpdate is run through this dispatcher after sendUpdateNeeded.
    _setDispatcher(new SimpleDispatcher(this));
    
    _currencyFormat = new CurrencyFormat(this);
  }

/**
 * Set the input field. It has an IField input.
 * @param inputField The source management proxy that acts as the model's data source.
 */
    public synchronized void setInputField(IFieldSource inputField)
    {
  	    _inputField.setSource(inputField);
        sendUpdateNeeded();
    }

/**
 * A convenience method for connecting and disconnecting input proxies. This method
 * is syntactically identical to the connect() method in FieldSourceProxy. Using
 * this method may help make source code clearer.
 * @param connectTo The source to which the proxy is being connected. This may be null in
 * order to disconnect.
 */
    public synchronized void connectInputField( IFieldSource connectTo )
    {
        _inputField.connect(connectTo);
    }
    
/**
 * Get the output axis map.
 * @return the output axis map.
 */
    public synchronized AxisMapSource getOutputAxisMap()
    {
        return _outputAxisMap;
    }

/**
 * Get the start value for the computed axis map. The data
 * type returned will match the data type associated with the most recently 
 * set start value or it will be null.
 *
 * @return If start value was previous set, this method returns one of BigDecimal,
 * Number, or Date. Otherwise returns null.
 */
    public final synchronized Object getStartValue()
    {
        return _startValue.getValue();
    }


/**
 * Set the start value for the computed axis map.
 *
 * @param startValue The starting data value to be mapped for an dimension
 * of the to an associated
 * coordinate value by the axis map.
 * @exception IllegalArgumentException if the value is not a BigDecimal, Number
 * or Date
 */
    public final synchronized void setStartValue(Object startValue)
    {
	if (startValue != null) {
		// An equal value that was already set by the user is ignored so no update is sent; Numbers
		// compare by double value, so an Integer and an equal Double do not count as equal here.
		if ( _startValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
			getStartValue() != null && startValue.getClass() == getStartValue().getClass()){
				if (startValue instanceof java.math.BigDecimal) {
					if ( ((BigDecimal)getStartValue()).equals((java.math.BigDecimal)startValue))
						return;
				}
				else if (startValue instanceof java.lang.Number) {
					if (((Number)getStartValue()).doubleValue() ==
							((Number)startValue).doubleValue()) return;
				}
				else if (startValue instanceof java.util.Date) {
					if ( ((java.util.Date)getStartValue()).equals((java.util.Date)startValue) )
						return;
				}
				else throw new IllegalArgumentException("Invalid data type");
		}
		// Everything checks out. Set the new value
		_startValue.setValue(startValue);
	}
	else {	// Deleting the start value is acceptable
		_startValue.resetValue();
	}
        sendUpdateNeeded();
    }

/**
 * Get the end value for the computed axis map. The data
 * type returned will match the data type associated with the most recently 
 * set end value or it will be null.
 *
 * @return If end value was previous set, this method returns one of BigDecimal,
 * Number, or Date. Otherwise returns null.
 */
    public final synchronized Object getEndValue()
    {
        return _endValue.getValue();
    }


/**
 * Set the end value for the computed axis map.
 *
 * @param endValue The ending data value to be mapped for an dimension
 * of the to an associated
 * coordinate value by the axis map.
 * @exception IllegalArgumentException if the value is not a BigDecimal, Number
 * or Date
 */
    public final synchronized void setEndValue(Object endValue)
    {
	if (endValue != null) {
		if ( _endValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
			getEndValue() != null && endValue.getClass() == getEndValue().getClass()){
				if (endValue instanceof java.math.BigDecimal) {
					if ( ((BigDecimal)getEndValue()).equals((java.math.BigDecimal)endValue))
						return;
				}
				else if (endValue instanceof java.lang.Number) {
					if (((Number)getEndValue()).doubleValue() ==
							((Number)endValue).doubleValue()) return;
				}
				else if (endValue instanceof java.util.Date) {
					if ( ((java.util.Date)getEndValue()).equals((java.util.Date)endValue) )
						return;
				}
				else throw new IllegalArgumentException("Invalid data type");
		}
		// Everything checks out. Set the new value
		_endValue.setValue(endValue);
	}
	else {	// Deleting the end value is acceptable
		_endValue.resetValue();
	}
        sendUpdateNeeded();
    }

/**
 * Tests whether an identity mapping is being created. If this attribute is set
 * to true, the axis map has a uniform linear mapping between extents and coordinates.
 * An identity mapping results in coordinate values that are equal to the data
 * values. Only numeric types can be mapped in this way. Any date extents specified
 * with the identity attribute set to true result in an error message.
 * @return True if an identity mapping is being created.
 */
	public final synchronized boolean getIdentity() {
		return(_identity.getValue());
	}

/**
 * Set the identity attribute. If the attribute is set to true, the axis map has
 * a uniform linear mapping between extents and coordinates. An identity mapping
 * results in coordinate values that are equal to the data values. Only numeric
 * types can be mapped in this way. Any date extents specified
 * with the identity attribute set to true result in an error message.
 * @param identity	If true, creates an identity mapping.
 */
	public final synchronized void setIdentity(boolean identity) {
		if(this.getIdentity() == identity)
			return;
		_identity.setValue(new Boolean(identity));
		this.sendUpdateNeeded();
	}

/**
 * Retrieves the minimum coordinate value.
 * @return The minimum coordinate value.
 */
	public final synchronized Float getMinCoordinate() {
		return((Float)_minCoordinate.getValue());
	}

/**
 * Sets the minimum coordinate value.
 * @param minCoord The minimum coordinate value.
 */
	public final synchronized void setMinCoordinate(Float minCoord) {
		if (minCoord != null) {
			// The compare runs only when the old value was set by the user, since that is when
			// getMinCoordinate is known to be non-null.
			if( _minCoordinate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.getMinCoordinate().floatValue() == minCoord.floatValue())
				return;
			_minCoordinate.setValue(minCoord);
		}
		else {	// Deleting the minimum coordinate is acceptable
			_minCoordinate.resetValue();
		}
		this.sendUpdateNeeded();
	}	

/**
 * Retrieves the maximum coordinate value.
 * @return The maximum coordinate value.
 */
	public final synchronized Float getMaxCoordinate() {
		return((Float)_maxCoordinate.getValue());
	}

/**
 * Sets the Maximum coordinate value.
 * @param maxCoord The Maximum coordinate value.
 */
	public final synchronized void setMaxCoordinate(Float maxCoord) {
		if (maxCoord != null) {
			if( _maxCoordinate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				this.getMaxCoordinate().floatValue() == maxCoord.floatValue())
				return;
			_maxCoordinate.setValue(maxCoord);
		}
		else {	// Deleting the maximum coordinate is acceptable
			_maxCoordinate.resetValue();
		}
		this.sendUpdateNeeded();
	}

/**
 * Retrieves the data collection from which to obtain extent information.
 * @return The data collection from which to obtain extent information.
 */
	public final synchronized DataCollectionEnum getDataCollection() {
		return((DataCollectionEnum)_dataCollection.getValue());
	}

/**
 * Sets the data collection from which to obtain extent information.
 * @param dataCollection The data collection from which to obtain extent information.
 */
	public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
		if(this.getDataCollection() == dataCollection)
			return;
		_dataCollection.setValue(dataCollection);
		this.sendUpdateNeeded();
	}
	
/**
 * Gets the index of the array to be used for extents.	
 * @return The index of the array to be used for extents.
 */
	public final synchronized int getArrayIndex() {
		return(_arrayIndex.getValue().intValue());
	}

/**
 * Sets the index of the array to be used for extents.
 * @param arrayIndex The index of the array to be used for extent range computation.
 */
	public final synchronized void setArrayIndex(int arrayIndex) {
		if(this.getArrayIndex() == arrayIndex)
			return;
		_arrayIndex.setValue(new Integer(arrayIndex));
		this.sendUpdateNeeded();
	}
	
/**
 * Returns whether the axis map component should use extent values from all arrays in
 * the collection or from only one.
 * @return A boolean value which tells the axis map to use extent values from only one
 * array or from all.
 */
	public final synchronized boolean getProcessAllArrays() {
		return(_processAllArrays.getValue());
	}

/**
 * Sets the variable which tells the axis map to use extent values from only one array or
 * all of the arrays.
 * @param processAllArrays If true, extent values for axis map are obtained from all of
 * the arrays. If false, extent values for axis map are obtained from one array.
 */
	public final synchronized void setProcessAllArrays(boolean processAllArrays) {
		if(this.getProcessAllArrays() == processAllArrays)
			return;
		_processAllArrays.setValue(new Boolean(processAllArrays));
		this.sendUpdateNeeded();
	}
	
/**
 * Gets the index of the cell set to be used for extents.	
 * @return The index of the cell set to be used for extents.
 */
	public final synchronized int getCellSetIndex() {
		return(_cellSetIndex.getValue().intValue());
	}

/**
 * Sets the index of the cell set to be used for extents.
 * @param cellSetIndex The index of the cell set to be used for extent range computation.
 */
	public final synchronized void setCellSetIndex(int cellSetIndex) {
		if(this.getCellSetIndex() == cellSetIndex)
			return;
		_cellSetIndex.setValue(new Integer(cellSetIndex));
		this.sendUpdateNeeded();
	}
	
/**
 * Returns whether the axis map component should use extent values from data associated with all 
 * cellsets or with only one. This is only used with a collection of cell data arrays.
 * @return A boolean value which tells the axis map to use extent values from only one
 * cellset data collection or from all.
 */
	public final synchronized boolean getProcessAllCellSets() {
		return(_processAllCellSets.getValue());
	}

/**
 * Sets the variable which tells the axis map to use extent values associated with one
 * or all of the cell sets. This is only used with a collection of cell data arrays.
 * @param processAllCellSets If true, extent values for axis map are obtained from data
 * associated with all of the cell sets. If false, extent values for the axis map are
 * obtained from one cell set.
 */
	public final synchronized void setProcessAllCellSets(boolean processAllCellSets) {
		if(this.getProcessAllCellSets() == processAllCellSets)
			return;
		_processAllCellSets.setValue(new Boolean(processAllCellSets));
		this.sendUpdateNeeded();
	}

/**
 * Gets the label that is assigned to the axis map axis.
 * @return The label assigned to the axis map.
 */
	public final synchronized String getLabel(){
		return((String)_label.getValue());
	}

/**
 * Sets the label that is assigned to the axis map axis.
 * @param label The label assigned to the axis map.
 */
	public final synchronized void setLabel(String label) {
		// A null label resets and updates but does not return; the call then goes on to compare
		// and set null.
		if(label == null){
			_label.resetValue();
			this.sendUpdateNeeded();
		}
		// This is a reference comparison, so an equal but separate String is still stored and
		// sends an update.
		if(this.getLabel() == label)
			return;
		_label.setValue(label);
		this.sendUpdateNeeded();
	}
	
/**
 * Gets the unit that is assigned to the axis map axis.
 * @return The unit assigned to the axis map.
 */
	public final synchronized String getUnit(){
		return((String)_unit.getValue());
	}

/**
 * Sets the unit that is assigned to the axis map axis.
 * @param unit The unit assigned to the axis map.
 */
	public final synchronized void setUnit(String unit) {
		// As with the label, a null unit is reset and then also passed on to setValue.
		if(unit == null){
			_unit.resetValue();
			this.sendUpdateNeeded();
		}
		if(this.getUnit() == unit)
			return;
		_unit.setValue(unit);
		this.sendUpdateNeeded();
	}

	
	/**
	 * Gets the currency format.  The CurrencyFormat is used internally in class methods,
	 * but there isn't any reason to ever fetch this number format externally.  
	 * @return The currency format.  
	 */
	  public final synchronized ICurrencyFormat getCurrencyFormat() {
	    return _currencyFormat;
	  }

/**
 * Reset the values of all or an individual property. For the properties that
 * have an application defined default value, the value is reset to it.
 * By default, the input field property is deleted and
 * start value, end value, min coordinate, max coordinate, data collection,
 * array index, process all arrays, cell set index, 
 * process all cell sets, label, unit, and identity
 * properties all revert back to their
 * initial values. An update is only requested if the input field was reset or
 * a reset property was SET_BY_USER.
 * @param propertyEnum The property to reset. This must be a member of the
 * LinearAxisMapPropertyEnum class.
 * @exception IllegalArgumentException if the input parameter does not belong to
 * the LinearAxisMapPropertyEnum class.
 */
	public synchronized void resetProperty(LinearAxisMapPropertyEnum propertyEnum)
	{
	// Validate the enumerator
		if ( !(propertyEnum instanceof LinearAxisMapPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator " +
				"specified as argument");

	// Initialize some local to go through the list of properties
		int firstProperty = ( propertyEnum == LinearAxisMapPropertyEnum.ALL ) ?
			LinearAxisMapPropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue();
		int lastProperty = propertyEnum == LinearAxisMapPropertyEnum.ALL ?
			LinearAxisMapPropertyEnum.IDENTITY.getValue() : propertyEnum.getValue();
		int firstEnumValue = LinearAxisMapPropertyEnum.INPUT_FIELD.getValue();
		boolean needsUpdate = false;
		
		// Array slots follow the order of the property enum values starting at INPUT_FIELD; slot 0
		// is null because the input field is a source, not an attribute. Changing the enum order
		// needs a matching change here.
		IAttribute[] attributes = new IAttribute[] { null, _startValue, _endValue,
		_minCoordinate, _maxCoordinate, _dataCollection, _cellSetIndex, _arrayIndex, 
		_processAllCellSets, _processAllArrays, _label, _unit, _identity };
			

		for ( int i=firstProperty; i<=lastProperty; i++ ) {
			if ( attributes[i-firstEnumValue] != null ) {
				// An update is needed only if some reset attribute had been set by the user; once
				// true it stays true.
				needsUpdate = ( needsUpdate ? needsUpdate :
					( attributes[i-firstEnumValue].getLocalSourceMode() !=
					AttributeSourceModeEnum.SET_BY_USER ) ? false : true );
				attributes[i-firstEnumValue].resetValue();
			}
			else if ( i == LinearAxisMapPropertyEnum.INPUT_FIELD.getValue() ) {
				needsUpdate = true;
				_inputField.setSource( null );
			}
		}

		if ( needsUpdate ) this.sendUpdateNeeded();

		return;
	}

/**
 * Return the full software release identifier associated with this object.
 * @return The release identifier.
 */
	public synchronized String getReleaseInfo()
	{
		return("OV242/46389");
	}
	
/**
 * This utility method sets up the arrays necessary for this computation and
 * performs some information gathering based on user parameters.
 * @param dataColl The data collection to be processed.
 * @return An array containing the data that will be mapped.
 */
	private Array getCollectionMinMax(IDataArrayCollection dataColl)
	{
		Array extArray = null;
		IDataArray ia;
		// Index 0 is used when all arrays are processed, so arrayIndex is ignored; the loop below
		// then starts at 1.
		int arrayIndex = 0;
		int i;

	// Obtain the array to use for the computation
		if (this.getProcessAllArrays() == false)
			arrayIndex = this.getArrayIndex();
		// The range check also runs for processAllArrays, so an empty collection fails here with
		// E_INVALID_DATA_ARRAY.
		if (arrayIndex<0 || arrayIndex>=dataColl.getNumDataArrays())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_DATA_ARRAY, "The specified data array was not found");
		ia = dataColl.getDataArray(arrayIndex);
		if ( ia != null )
		{
			if ( ia.getDataClass() == (bigDecimalClass != null ? bigDecimalClass :
				(bigDecimalClass = loadClass("java.math.BigDecimal")) ) )
			{
				// The first extents are cloned because extArray is later changed in place during
				// merging, and changing the source array's own extents would alter that array.
				ArrayBigDecimal abd = new ArrayBigDecimal( (Array)
					ia.getExtents().clone() );
				if ((extArray=abd).getNumValues() <= 0)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_UNABLE_TO_CALCULATE_EXTENTS,
						"Failed to get extents of input data to axis map." );
			}
			else if ( Common.isDataTypeNumeric( ia.getDataClass() ) )
			{
				// Any numeric class, such as int or float, is widened into a double array, so
				// every numeric array merges as double.
				ArrayDouble ad = new ArrayDouble( (Array)
					ia.getExtents().clone() );
				if ((extArray=ad).getNumValues() <= 0)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_UNABLE_TO_CALCULATE_EXTENTS,
						"Failed to get extents of input data to axis map." );
			}
			else if ( ia.getDataClass() ==
			(dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"))) ) 
			{
				ArrayDate ad = new ArrayDate( (Array) ia.getExtents().clone() );
				if ((extArray=ad).getNumValues() <= 0)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_UNABLE_TO_CALCULATE_EXTENTS,
						"Failed to get extents of input data to axis map." );
			}
			else
				throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
					E_UNSUPPORTED_DATA_TYPE,
					"One of the specified data arrays is not scalar numeric or date" );
		}
		else
			throw new ComponentException( this,	ExceptionTypeEnum.COMPONENT,
				E_INVALID_DATA_ARRAY, "The specified data array was not found" );

	// If all arrays are processed, gather the mimimum and maximum values across all 
	// arrays in this collection and set the first and last indexes of this new array 
		if ( this.getProcessAllArrays() )
		{
			int numArrays = dataColl.getNumDataArrays();
			for ( i=1; i<numArrays; i++ )
			{
			// Get array from the collection
				ia = dataColl.getDataArray(i);
				if (ia == null)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_INVALID_DATA_ARRAY,
						"The specified data array was not found" );
			// Process a big decimal array
				if ( ia.getDataClass() == (bigDecimalClass != null ? bigDecimalClass :
				(bigDecimalClass = loadClass("java.math.BigDecimal"))) )
				{
					if ( extArray.getDataClass() != (bigDecimalClass != null ?
					bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"Array data types did not match" );
					// Later arrays are only read, so their extents need no clone.
					ArrayBigDecimal abd = new ArrayBigDecimal( ia.getExtents() );
					if (abd.getNumValues() <= 0)
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_UNABLE_TO_CALCULATE_EXTENTS,
							"Failed to get extents of input data to axis map." );
					// Example: merged {0, 5} and next {-2, 3} give {-2, 5}.
					if (abd.getValue(0).compareTo( ((ArrayBigDecimal)extArray).getValue(0) ) < 0)
						((ArrayBigDecimal)extArray).setValue( 0, abd.getValue(0) );
					if (abd.getValue(1).compareTo( ((ArrayBigDecimal)extArray).getValue(1) ) > 0)
						((ArrayBigDecimal)extArray).setValue( 1, abd.getValue(1) );
				}
			// Process a scalar numeric data array
				else if ( Common.isDataTypeNumeric( ia.getDataClass() ) )
				{
					// The first array set the extent type, so a numeric array after a BigDecimal
					// or Date array is a type mismatch.
					if ( extArray.getDataClass() != double.class )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"Array data types did not match" );
					ArrayDouble ad = new ArrayDouble( ia.getExtents() );
					if (ad.getNumValues() <= 0)
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_UNABLE_TO_CALCULATE_EXTENTS,
							"Failed to get extents of input data to axis map." );
					if (ad.getValue(0) < ((ArrayDouble)extArray).getValue(0))
						((ArrayDouble)extArray).setValue( 0, ad.getValue(0) );
					if (ad.getValue(1) > ((ArrayDouble)extArray).getValue(1))
						((ArrayDouble)extArray).setValue( 1, ad.getValue(1) );
				}
			// Process a date data array
				else if ( ia.getDataClass() == (dateClass != null ? dateClass :
					(dateClass = loadClass("java.util.Date"))) ) 
				{
					if ( extArray.getDataClass() != (dateClass != null ? dateClass :
						(dateClass = loadClass("java.util.Date"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"Array data types did not match" );
					ArrayDate ad = new ArrayDate( ia.getExtents() );
					if (ad.getNumValues() <= 0)
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_UNABLE_TO_CALCULATE_EXTENTS,
							"Failed to get extents of input data to axis map." );
					if ( ad.getValue(0).before( ((ArrayDate)extArray).getValue(0) ) )
						((ArrayDate)extArray).setValue( 0, ad.getValue(0) );
					if ( ad.getValue(1).after( ((ArrayDate)extArray).getValue(1) ) )
						((ArrayDate)extArray).setValue( 1, ad.getValue(1) );
				}
				else
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_UNSUPPORTED_DATA_TYPE,
						"One of the specified data arrays is not scalar numeric or date" );
			}
		}

		return extArray;
	}

/**
 * The public method to determine the extents and create an axis map.
 */
	public synchronized void simpleUpdate()
	{
	// Clear the output axis map
		_outputAxisMap.setAxisMap(null);

	// Set up local variables
		Array extArray = null;
		LinearAxisMapImpl axisMapImpl;

	// If user extents exist use them, otherwise get them from the specified data
		if ( (_endValue.getLocalSourceMode() !=	AttributeSourceModeEnum.SET_BY_USER) ||
			(_startValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) )
		{
			// With no field connected and at least one extent not set by the user, no extent can
			// be found, so this is an error.
			if ( !_inputField.isConnected() )
				throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
					E_EXTENTS_NOT_SET,
					"NumericAxisMap requires either a valid field " +
						"or user specified extents" );

			IField dataField = _inputField.getSource().getField();

			// A connected source with no field yet gives a silent return that leaves the output
			// axis map null, as cleared above.
			if (dataField == null)
				return;

		// Process the available defined data collection
			if ( this.getDataCollection() == DataCollectionEnum.NODE_DATA )
			{
				IDataArrayCollection dataColl = dataField.getNodeDataCollection();
				if (dataColl == null)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_INVALID_DATA_COLLECTION,
						"The specified data collection was not found" );
				extArray = this.getCollectionMinMax(dataColl);
			}
			else
			{
			// Obtain the mesh for cellset array processing
				int i;
				IMesh dataMesh = dataField.getMesh();
				if ( this.getDataCollection() == DataCollectionEnum.CELL_SET_DATA )
				{
				// Process current cell set if asked to
					IDataArrayCollection dataColl =
						dataMesh.getCellSetDataCollection();
					if (dataColl == null)
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_INVALID_DATA_COLLECTION,
							"The specified data collection was not found" );
					extArray = this.getCollectionMinMax(dataColl);
				}
				else if ( this.getDataCollection() == DataCollectionEnum.CELL_DATA )
				{
				// Set the cell set collection
					ICellSetCollection cellSets =
						dataMesh.getCellSetCollection();
				// Set up local variables
					Array cellArray;
				// Process the specified cell set, or the first one if all are asked for
					IDataArrayCollection dataColl = cellSets.getCellSet(this.getProcessAllCellSets() ?
						0 : this.getCellSetIndex()).getCellDataCollection();
					if (dataColl == null)
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_INVALID_DATA_COLLECTION,
							"The specified data collection was not found" );
					extArray = this.getCollectionMinMax(dataColl);
				// Process additional cell sets if requested
					if (this.getProcessAllCellSets())
					{			
						int numCellSets = cellSets.getNumCellSets();
					// Perform calculations on each collection
						for ( i=1; i<numCellSets; i++ ) 
						{
						// Extract next cell set's cell data collection
							dataColl = cellSets.getCellSet(i).getCellDataCollection();
							if (dataColl == null)
								throw new ComponentException( this,
									ExceptionTypeEnum.COMPONENT,
									E_INVALID_DATA_COLLECTION,
									"The specified data collection was not found" );
							cellArray = this.getCollectionMinMax(dataColl);
						// Process a scalar numeric data array
							if ( cellArray.getDataType() == double.class )
							{
								if ( extArray.getDataType() != double.class )
									throw new ComponentException( this,
										ExceptionTypeEnum.COMPONENT,
										E_MISMATCHED_DATA_TYPES,
										"Cell data types did not match" );
								if ( ((ArrayDouble)cellArray).getValue(0) <
								((ArrayDouble)extArray).getValue(0) )
									((ArrayDouble)extArray).setValue( 0,
										 ((ArrayDouble)cellArray).getValue(0) );
								if ( ((ArrayDouble)cellArray).getValue(1) >
								((ArrayDouble)extArray).getValue(1) )
									((ArrayDouble)extArray).setValue( 1,
										 ((ArrayDouble)cellArray).getValue(1) );
							}
						// Process a date data array
							else if ( cellArray.getDataType() ==
							(dateClass != null ? dateClass :
							(dateClass = loadClass("java.util.Date"))) ) 
							{
								if ( extArray.getDataClass() != (dateClass != null ?
								dateClass : (dateClass = loadClass("java.util.Date"))) )
									throw new ComponentException( this,
										ExceptionTypeEnum.COMPONENT,
										E_MISMATCHED_DATA_TYPES,
										"Cell data types did not match" );
								if ( ((ArrayDate)cellArray).getValue(0).before(
									((ArrayDate)extArray).getValue(0) ) )
									((ArrayDate)extArray).setValue( 0,
										 ((ArrayDate)cellArray).getValue(0) );
								if ( ((ArrayDate)cellArray).getValue(1).after(
									((ArrayDate)extArray).getValue(1) ) )
									((ArrayDate)extArray).setValue( 1,
										 ((ArrayDate)cellArray).getValue(1) );
							}
						// Process a big decimal array
							else
							{
								if ( extArray.getDataClass() != (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass =
								loadClass("java.math.BigDecimal"))) )
									throw new ComponentException( this,
										ExceptionTypeEnum.COMPONENT,
										E_MISMATCHED_DATA_TYPES,
										"Cell data types did not match" );
								if ( ((ArrayBigDecimal)cellArray).getValue(0).compareTo(
									((ArrayBigDecimal)extArray).getValue(0) ) < 0 )
									((ArrayBigDecimal)extArray).setValue( 0,
										 ((ArrayBigDecimal)cellArray).getValue(0) );
								if ( ((ArrayBigDecimal)cellArray).getValue(1).compareTo(
									((ArrayBigDecimal)extArray).getValue(1) ) > 0 )
									((ArrayBigDecimal)extArray).setValue( 1,
										 ((ArrayBigDecimal)cellArray).getValue(1) );
							}
						}
					}
				}
			}
		}

	// Now update the user specified extents as necessary. If start value has
	// been specified and there is no extent yet, a new array will be created
	// and end value will be added to it if specified
		if ( _startValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
		{
		// If the start extent is a big decimal make sure data type matches other provided
		// information
			if ( this.getStartValue() instanceof BigDecimal)
			{
				// With only the start given, its type must match the array found from data,
				// because index 1 still comes from that array.
				if ( _endValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ) 			
				{	
					if ( extArray.getDataClass() != (bigDecimalClass != null ?
					bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
				else
				{
					// With both given, the data array is never read, so the two user values only
					// have to agree with each other.
					if ( !(this.getEndValue() instanceof BigDecimal) ) 
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified start and end extents did not match" );
				}
			}
		// If the start extent is numeric make sure data type matches other provided
		// information
			else if ( this.getStartValue() instanceof Number)
			{
				if ( _endValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ) 			
				{
					if ( extArray.getDataClass() != double.class )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
				else
				{
					if ( !(this.getEndValue() instanceof Number) ) 
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified start and end extents did not match" );
				}
			}
		// The start extent is a date make sure data type matches other provided information
			else
			{
				if ( _endValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ) 			
				{
					if ( extArray.getDataClass() != (dateClass != null ? dateClass :
					(dateClass = loadClass("java.util.Date"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
				else
				{
					if ( !(this.getEndValue() instanceof java.util.Date) ) 
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified start and end extents did not match" );
				}
			}

		// If extents don't exist create a new two-valued array of the correct start type
			if ( this.getStartValue() instanceof BigDecimal )
			{
				// extArray is null only when both extents came from the user, so a new two-value
				// array of the start type is made here.
				if ( extArray == null )
					extArray = new ArrayBigDecimal( new Dimensions(2) );
				((ArrayBigDecimal)extArray).setValue( 0,(BigDecimal)this.getStartValue());
			}
			else if ( this.getStartValue() instanceof Number )
			{
				if ( extArray == null )
					extArray = new ArrayDouble( new Dimensions(2) );
				((ArrayDouble)extArray).setValue( 0,((Number)this.getStartValue()).doubleValue());
			}
			else // value is a Date object
			{
				if ( extArray == null )
					extArray = new ArrayDate( new Dimensions(2) );
				((ArrayDate)extArray).setValue( 0, (java.util.Date)this.getStartValue() );
			}
		}
		
	// End value updating only occurs if a value has been provided by the user
		if ( _endValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
		{
		// If the start extent wasn't specified make sure the data type of the end value
		// matches the data type of the extent array derived from the data
			if (_startValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				if (this.getEndValue() instanceof BigDecimal)
				{
					if ( extArray.getDataClass() != (bigDecimalClass != null ?
					bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
				else if (this.getEndValue() instanceof Number)
				{
					if ( extArray.getDataClass() != double.class )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
				else
				{
					if ( extArray.getDataClass() != (dateClass != null ? dateClass :
					(dateClass = loadClass("java.util.Date"))) )
						throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
							E_MISMATCHED_DATA_TYPES,
							"The user specified extents did not match the node data type" );
				}
			}
		// Set the input ending value into the extent array
			if ( this.getEndValue() instanceof BigDecimal )
				((ArrayBigDecimal)extArray).setValue( 1,(BigDecimal)this.getEndValue());
			else if ( this.getEndValue() instanceof Number )
				((ArrayDouble)extArray).setValue( 1, ((Number)this.getEndValue()).doubleValue());
			else
				((ArrayDate)extArray).setValue( 1, (Date)this.getEndValue() );
		}
	
	// Create a new axis mapping based on the specified extents and coordinates
		Array coordArray = null;
		
	// If no user defined coordinate range has been given
		if ( (_minCoordinate.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) &&
			(_maxCoordinate.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) )
		{
			if (this.getIdentity() == false) {
				axisMapImpl = new LinearAxisMapImpl(extArray, _currencyFormat);
			}
			else {
			// If an identity map is being created
				double s, e;
				// Dates have no numeric value that could serve as a coordinate, so identity maps
				// are limited to BigDecimal and double extents.
				if (extArray.getDataClass() == (dateClass != null ? dateClass : 
				(dateClass = loadClass("java.util.Date"))))
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 
						E_INVALID_IDENTITY_COORDINATES, 
						"Can't create an identity axis map for date values");
				if (extArray.getDataClass() == (bigDecimalClass != null ?
				bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
				{
					// BigDecimal extents pass through double here, so precision beyond a double is
					// lost before the float range checks run.
					s = ((ArrayBigDecimal)extArray).getValue(0).doubleValue();
					e = ((ArrayBigDecimal)extArray).getValue(1).doubleValue();
				}
				else 
				{
					s = ((ArrayDouble)extArray).getValue(0);
					e = ((ArrayDouble)extArray).getValue(1);
				}
				// An identity map sets each coordinate equal to its data value, so a reversed
				// extent, for example 10 to 2, would give decreasing coordinates and is rejected.
				if (s > e)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 
						E_INVALID_IDENTITY_COORDINATES, 
						"An identity axis map can not have a start value greater than it's end value");
				// Identity coordinates are stored as floats, so each extent must lie within plus
				// or minus Float.MAX_VALUE; a value of 1e39, for example, is rejected here instead
				// of becoming infinity when cast.
				if (s < -Float.MAX_VALUE || s > Float.MAX_VALUE)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 
						E_INVALID_IDENTITY_COORDINATES, 
						"Start value was outside the dynamic range of a float");
				if (e < -Float.MAX_VALUE || e > Float.MAX_VALUE)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
						E_INVALID_IDENTITY_COORDINATES, 
						"End value was outside the dynamic range of a float");
				// Float.MIN_VALUE is the smallest positive float, so a nonzero value below it,
				// such as 1e-50, would become 0 after the cast; zero itself is allowed.
				if (s != 0.0 && Math.abs(s) < Float.MIN_VALUE)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 
						E_INVALID_IDENTITY_COORDINATES, 
						"Start value was outside the dynamic range of a float");
				if (e != 0.0 && Math.abs(e) < Float.MIN_VALUE)
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 
						E_INVALID_IDENTITY_COORDINATES, 
						"End value was outside the dynamic range of a float");
				// Example: extents 2.5 to 10.0 give coordinates {2.5f, 10.0f}, so data values and
				// coordinates match.
				float[] c = {(float)s, (float)e};
				coordArray = new ArrayFloat(c);
				axisMapImpl = new LinearAxisMapImpl(extArray, 
					(ArrayFloat)coordArray, _currencyFormat);
			}
		}
	// A user defined coordinate range has been given
		else {
			// Reaching this branch means at least one coordinate was set by the user, so a
			// half-specified range is rejected here rather than mixed with a default.
			if ( (_minCoordinate.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ||
			(_maxCoordinate.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) )
				throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_COORDINATES, "Must specify both minimum and maximum coordinates");
			// Coordinates must strictly increase; an equal pair such as 5.0 and 5.0 would give a
			// zero-width range, so it is rejected together with a reversed pair.
			if (this.getMinCoordinate().floatValue() >= this.getMaxCoordinate().floatValue())
				throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDINATES,
					"User specified coordinates were invalid");
			coordArray = new ArrayFloat(new Dimensions(2));
			((ArrayFloat)coordArray).setValue(0, ((Float)this.getMinCoordinate()).floatValue());
			((ArrayFloat)coordArray).setValue(1, ((Float)this.getMaxCoordinate()).floatValue());
			axisMapImpl = new LinearAxisMapImpl(extArray, (ArrayFloat)coordArray, _currencyFormat);
		}

	// Now that a real axis map has been constructed, set it's label and unit values if provided
		if ( _label.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			axisMapImpl.setLabel(_label.getValue());
		if ( _unit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			axisMapImpl.setUnit(_unit.getValue());
	// Set this as the output axis map
		_outputAxisMap.setAxisMap(axisMapImpl);
	}
  
	  // Cached class objects for the BigDecimal and Date data types
	  static Class bigDecimalClass;
	  static Class dateClass;

	  static Class loadClass(String name) {
	    try {
	      return Class.forName(name);
	    }
	    catch (ClassNotFoundException e) {
	      // Both names are core classes, so a failure here is treated as a linkage error, not a
	      // component error.
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }  
}
