package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 Builds a discrete axis map from a data array.

 <p>
 The values come either from {@link #setValues} or from a data array of
 the input field. Null values are skipped. When unique is on, equal values
 share one bin; the bins are kept in encountered order or sorted by value
 or by frequency, ascending or descending. A non unique axis map can only
 use the encountered order.
 <p>
 The coordinates come from bin numbers, from a numeric data array of the
 input field, or from {@link #setCoordinates}, depending on the
 coordinate style.
 <p>
 Supported value types are scalar numeric, java.math.BigDecimal,
 java.util.Date and java.lang.String.
 */
public class DiscreteAxisMap extends ComponentBase implements ISimpleDispatched
{

	/** Error code indicating that the specified input data type is not supported. */
	public final static int E_UNSUPPORTED_DATA_TYPE = 1;
	/** Error code indicating that the input data collection is invalid. */
	public final static int E_INVALID_DATA_COLLECTION = 2;
	/** Error code indicating that the specified input data array ia invalid. */
	public final static int E_INVALID_DATA_ARRAY = 3;

	/** Error code indicating that properties of the object have not been set
		properly in order to properly update itself. */
	public final static int E_PROPERTIES_NOT_SET = 4;

	/** Error code indicating that object failed to create axis map. */
	public final static int E_AXISMAP_CREATE_FAILED = 5;

	/** Error code indicating that object attempted to sort
		values, but requested non unique values . */
	public final static int E_CANT_SORT_NON_UNIQUE = 6;
	
	/** Error code indicating that the bin limits are invalid. */
	public final static int E_INVALID_BIN_LIMITS = 7;

	private Array _values = null;	 // Values from which axis map is to be built
	private NullMask _valuesMask = null;	 // NullMask of the values
	private ArrayFloat _coordinates = null; // Actual coordinates for the bins

	private FieldSourceProxy _inputField;		  // input field
	private AxisMapSource _outputAxisMap;	// output axis map
	private CurrencyFormat _currencyFormat;	// currency format

	private AttributeEnum _dataCollection; 
	private AttributeNumber _valueArrayIndex;
	private AttributeNumber _coordinateArrayIndex;
	private AttributeNumber _cellSetIndex;
	private AttributeEnum _orderStyle;
	private AttributeNumber _minBinIndex;
	private AttributeNumber _maxBinIndex;
	private AttributeEnum _coordinateStyle;
	private AttributeNumber _coordinatePadding;
	private AttributeString _label;
	private AttributeString _unit;
	private AttributeBoolean _unique;

	/**
		Constructs a DiscreteAxisMap.
	  */
	public DiscreteAxisMap()
	{
		this("DiscreteAxisMap");
	}

	/**
		Constructs a DiscreteAxisMap with the specified name.
		@param name	The name of the object.
	  */
	public DiscreteAxisMap(
		String name)
	{
		super(name);

		// Create attributes

		AttributeList attList = getAttributeList();

		_dataCollection = new AttributeEnum("dataCollection", 
			DataCollectionEnum.NODE_DATA);
		attList.addAttribute(_dataCollection);

		_valueArrayIndex = new AttributeNumber("valueArrayIndex", 
			new Integer(0));
		attList.addAttribute(_valueArrayIndex);

		_coordinateArrayIndex = new AttributeNumber("coordinateArrayIndex", 
			new Integer(0));
		attList.addAttribute(_coordinateArrayIndex);

		_cellSetIndex = new AttributeNumber("cellSetIndex", 
			new Integer(0));
		attList.addAttribute(_cellSetIndex);

		_orderStyle = new AttributeEnum("orderStyle", 
			OrderStyleEnum.ENCOUNTERED);
		attList.addAttribute(_orderStyle);

		_minBinIndex = new AttributeNumber("minBinIndex");
		attList.addAttribute(_minBinIndex);

		_maxBinIndex = new AttributeNumber("maxBinIndex");
		attList.addAttribute(_maxBinIndex);

		_coordinateStyle = new AttributeEnum("coordinateStyle", 
			CoordinateStyleEnum.BIN_NUMBER);
		attList.addAttribute(_coordinateStyle);

		_coordinatePadding = new AttributeNumber("coordinatePadding", 
			new Float(0.5));
		attList.addAttribute(_coordinatePadding);

		_label = new AttributeString("label");
		attList.addAttribute(_label);

		_unit = new AttributeString("unit");
		attList.addAttribute(_unit);

		_unique = new AttributeBoolean("unique", new Boolean(true));
		attList.addAttribute(_unique);

		// Add ports

		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputAxisMap = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(_outputAxisMap);

		// Set up dispatcher

		_setDispatcher(new SimpleDispatcher(this));

		// create currencyFormat
		_currencyFormat = new CurrencyFormat(this);
	}

	/**
		Sets the input array used to build the axis map. By default, this is null.
		This should be set only if there is no input field connected.
		If it is set and a field is also connected, the values set here will
		be used.
		@param v				Array of scalar entries to be mapped to axis coordinates.
	  */
	public final synchronized void setValues(
		Object	v)
	{
		// Nulls in the given object are recorded in the mask returned by ArrayUtil and skipped
		// when binning. Passing null clears both the values and the mask.
		if (v != null)
		{
			ArrayUtil.Result ret = ArrayUtil.createArray(v);

			_values = ret.getArray();
			_valuesMask = ret.getNullMask();
		}
		else
		{
			_values = null;
			_valuesMask = null;
		}

		sendUpdateNeeded();
	}

	/**
		Sets the coordinates for the axis map. By default, this is null.
		These coordinates are used when the coordinate style is USER_SUPPLIED.
	  */
	public final synchronized void setCoordinates(
		float coordinatesAry[])
	{
		if (coordinatesAry != null)
		{
			// Passing null clears the coordinates. USER_SUPPLIED then fails in validateArgs.
			_coordinates = new ArrayFloat(coordinatesAry);
		}
		else
		{
			_coordinates = null;
		}

		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for dataCollection attribute.
	*/
	public final synchronized DataCollectionEnum getDataCollection()
	{
		return (DataCollectionEnum)_dataCollection.getValue();
	}

	/**
		Sets the value of the dataCollection attribute.
	*/
	public final synchronized void setDataCollection(
		DataCollectionEnum dataCollection)
	{
		// A value set by the user that does not change sends no update. Anything else is set and
		// reported, so the first explicit set always marks the attribute as user set.
		if (_dataCollection.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getDataCollection() != dataCollection) 
		{
			_dataCollection.setValue(dataCollection);
			sendUpdateNeeded();
		}
	}

	/**
		Returns the value currently set for ValueArrayIndex attribute.
	*/
	public final synchronized int getValueArrayIndex()
	{
		return _valueArrayIndex.getValue().intValue();
	}

	/**
		Sets the value of the ValueArrayIndex attribute.
	*/
	public final synchronized void setValueArrayIndex(
		int valueArrayIndex)
	{
		if (_valueArrayIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getValueArrayIndex() != valueArrayIndex) 
		{				
			_valueArrayIndex.setValue(new Integer(valueArrayIndex));
			sendUpdateNeeded();
		}
	}

	/**
		Returns the value currently set for CoordinateArrayIndex attribute.
	*/
	public final synchronized int getCoordinateArrayIndex()
	{
		return _coordinateArrayIndex.getValue().intValue();
	}

	/**
		Sets the value of the CoordinateArrayIndex attribute.
	*/
	public final synchronized void setCoordinateArrayIndex(
		int coordinateArrayIndex)
	{
		// Unlike the other setters, this always sets the value and requests an update.
		_coordinateArrayIndex.setValue(new Integer(coordinateArrayIndex));
		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for CellSetIndex attribute.
	*/
	public final synchronized int getCellSetIndex()
	{
		return _cellSetIndex.getValue().intValue();
	}

	/**
		Sets the value of the CellSetIndex attribute.
	*/
	public final synchronized void setCellSetIndex(
		int cellSetIndex)
	{
		if (_cellSetIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getCellSetIndex() != cellSetIndex) 
		{				
			_cellSetIndex.setValue(new Integer(cellSetIndex));
			sendUpdateNeeded();
		}
	}

	/**
		Returns the value currently set for OrderStyle attribute.
	*/
	public final synchronized OrderStyleEnum getOrderStyle()
	{
		return (OrderStyleEnum)_orderStyle.getValue();
	}

	/**
		Sets the value of the OrderStyle attribute.
	*/
	public final synchronized void setOrderStyle(
		OrderStyleEnum orderStyle)
	{
		if (_orderStyle.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getOrderStyle() != orderStyle) 
		{				
			_orderStyle.setValue(orderStyle);
			sendUpdateNeeded();
		}
	}

	/**
		Returns the value currently set for MinBinIndex attribute.
		May be null.
	*/
	public final synchronized Integer getMinBinIndex()
	{
		return (Integer)_minBinIndex.getValue();
	}

	/**
		Sets the value of the MinBinIndex attribute.
	*/
	public final synchronized void setMinBinIndex(
		Integer minBinIndex)
	{
		if (minBinIndex != null)
		{
			// Null resets the attribute to unset, so no lower limit is passed on. The equality
			// test reads the current value only after checking that it was set by the user.
			if (_minBinIndex.getLocalSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER ||
				getMinBinIndex().intValue() != minBinIndex.intValue()) 
			{
				_minBinIndex.setValue
					(new Integer(minBinIndex.intValue()));
			}
			else return;
		}
		else
		{
			_minBinIndex.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for MaxBinIndex attribute.
		May be null.
	*/
	public final synchronized Integer getMaxBinIndex()
	{
		return (Integer)_maxBinIndex.getValue();
	}

	/**
		Sets the value of the MaxBinIndex attribute.
	*/
	public final synchronized void setMaxBinIndex(
		Integer maxBinIndex)
	{
		if (maxBinIndex != null)
		{
			// Null resets the attribute to unset, so no upper limit is passed on.
			if (_maxBinIndex.getLocalSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER ||
				getMaxBinIndex().intValue() != maxBinIndex.intValue()) 
			{
				_maxBinIndex.setValue
					(new Integer(maxBinIndex.intValue()));
			}
			else return;
		}
		else
		{
			_maxBinIndex.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for CoordinateStyle attribute.
	*/
	public final synchronized CoordinateStyleEnum getCoordinateStyle()
	{
		return (CoordinateStyleEnum)_coordinateStyle.getValue();
	}

	/**
		Sets the value of the CoordinateStyle attribute.
		<p>
		An exception is thrown if an invalid option is specified
	*/
	public synchronized void setCoordinateStyle(
		CoordinateStyleEnum coordinateStyle)
	{
		// Only the three known styles are accepted. Setting the current style again sends no
		// update.
		if (coordinateStyle != CoordinateStyleEnum.BIN_NUMBER &&
			coordinateStyle != CoordinateStyleEnum.INPUT_FIELD &&
			coordinateStyle != CoordinateStyleEnum.USER_SUPPLIED)
		{
			throw new IllegalArgumentException
				("Invalid option for coordinate style");
		}

		if (getCoordinateStyle() == coordinateStyle)
			return;

		_coordinateStyle.setValue(coordinateStyle);
		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for CoordinatePadding attribute.
	*/
	public final synchronized float getCoordinatePadding()
	{
		return _coordinatePadding.getValue().floatValue();
	}

	/**
		Sets the value of the CoordinatePadding attribute, which is passed
		on to the axis map when set.
	*/
	public final synchronized void setCoordinatePadding(
		float coordinatePadding)
	{
		if (_coordinatePadding.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getCoordinatePadding() != coordinatePadding) 
		{				
			_coordinatePadding.setValue(new Float(coordinatePadding));
			sendUpdateNeeded();
		}
	}

	/**
		Returns the value currently set for Label attribute.
		May be null.
	*/
	public final synchronized String getLabel()
	{
		return _label.getValue();
	}

	/**
		Sets the value of the Label attribute.
	*/
	public final synchronized void setLabel(
		String label)
	{
		if (label != null)
		{
			// Null resets the label to unset, so the axis map's own label is kept.
			if (_label.getLocalSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER ||
				!getLabel().equals(label)) 
			{
				_label.setValue(label);
			}
			else return;
		}
		else
		{
			_label.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for Unit attribute.
		May be null.
	*/
	public final synchronized String getUnit()
	{
		return _unit.getValue();
	}

	/**
		Sets the value of the Unit attribute.
	*/
	public final synchronized void setUnit(
		String unit)
	{
		if (unit != null)
		{
			// Null resets the unit to unset.
			if (_unit.getLocalSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER ||
				!getUnit().equals(unit)) 
			{
				_unit.setValue(unit);
			}
			else return;
		}
		else
		{
			_unit.resetValue();
		}

		sendUpdateNeeded();
	}

	/**
	* Returns the value currently set for unique attribute
	*/
	public final synchronized boolean getUnique()
	{
		return _unique.getValue();
	}

	/**
	* Set Unique on or off
	*/
	public final synchronized void setUnique(boolean val)
	{
		if (_unique.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER ||
			getUnique() != val)
		{
			_unique.setValue(new Boolean(val));
			sendUpdateNeeded();
		}
	}

	/**
		Sets the source of the input field.
		@param	src
				The source of the input field.
	  */
	public final synchronized void setInputField(
		IFieldSource	src)
	{
		
		_inputField.setSource(src);
		
		sendUpdateNeeded();
	}

	/**
		Connects the input field.
		@param	src	The source of the input field.
	  */
	public final synchronized void connectInputField(IFieldSource src)
	{
		_inputField.connect(src);

		// Tell our sink that we need to be updated.

		sendUpdateNeeded();
	}

	/**
		Returns the output axis map source.
		@return	Output axis map source.
	  */
	public final synchronized IAxisMapSource getOutputAxisMap()
	{
		return _outputAxisMap;
	}

	/**
	* Gets the ICurrencyFormat for the this port
	* @return ICurrencyFormat 
	*/
	public final synchronized ICurrencyFormat getCurrencyFormat()
	{
		return _currencyFormat;
	}

	/**
	* Resets the component property to the default value specified by the enum
	* @param property enum specifying the property to reset.
	*/
	public synchronized void resetProperty(
		DiscreteAxisMapPropertyEnum	property)
	{
		// The check rejects only null, since the parameter type already guarantees the class.
		if (!(property instanceof DiscreteAxisMapPropertyEnum))
		{
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}

		// ALL expands to the whole range INPUT_FIELD..COORDINATES. Any other property gives a
		// range of one.
		int startProperty = (property == 
			DiscreteAxisMapPropertyEnum.ALL)
			? DiscreteAxisMapPropertyEnum.INPUT_FIELD.getValue()
			: property.getValue();

		int endProperty = property == DiscreteAxisMapPropertyEnum.ALL ?
			DiscreteAxisMapPropertyEnum.COORDINATES.getValue() :
			property.getValue();
					
		int off = DiscreteAxisMapPropertyEnum.INPUT_FIELD.getValue();

		boolean sendUpdate = false;

		// Order must match DiscreteAxisMapPropertyEnum from INPUT_FIELD to COORDINATES. For
		// example, if INPUT_FIELD has value 0, then slot 1 is dataCollection and slot 13 is
		// VALUES.
		IAttribute[] att = new IAttribute[] {
			null,
			_dataCollection, 
			_valueArrayIndex,
			_coordinateArrayIndex,
			_cellSetIndex,
			_orderStyle,
			_minBinIndex,
			_maxBinIndex,
			_coordinateStyle,
			_coordinatePadding,
			_label,
			_unit,
			_unique,
			null,
			null
		};

		for (int i = startProperty; i <= endProperty; i++)
		{
			// The attribute table is laid out in enum order starting at INPUT_FIELD, so i - off
			// maps a property value to its slot. Null slots stand for properties that are not
			// attributes (input field, values, coordinates) and are handled by the branches below.
			if (att[i - off] != null)
			{
				// An update is sent only when a user-set attribute actually changes back to its
				// default. Resetting attributes that were never set leaves the output untouched.
				sendUpdate = sendUpdate ||
					(att[i - off].getLocalSourceMode() ==
						AttributeSourceModeEnum.SET_BY_USER);

				att[ i - off].resetValue();
			}
			else if (i == DiscreteAxisMapPropertyEnum.INPUT_FIELD.
					getValue())
			{
				// Clearing the source always counts as a change, even when nothing was connected.
				sendUpdate = true;
				_inputField.setSource(null);
			}
			else if (i == DiscreteAxisMapPropertyEnum.VALUES.
					getValue())
			{
				sendUpdate = sendUpdate || (_values != null);
				_values = null;
			}
			else if (i == DiscreteAxisMapPropertyEnum.COORDINATES.
					getValue())
			{
				sendUpdate = sendUpdate || (_coordinates != null);
				_coordinates = null;
			}
		}

		if (sendUpdate)
		{
			// tell our sink that we need to be updated

			sendUpdateNeeded();
		}
	}

	/**
		Returns the release info for the component.

		@return   A release info string for the component.
	  */
	public String getReleaseInfo()
	{
		return ("OV242/46389");
	}

	/**
		Updates the object.
	  */
	public void simpleUpdate()
	{
		// The output is cleared first, so any early return or exception below leaves no stale axis
		// map downstream.
		_outputAxisMap.setAxisMap(null);
		validateArgs();

		IField inputField = null;
		IDataArrayCollection dataArrayCollection = null;

		// The input field is needed when there are no user values, or when coordinates are read
		// from the field. User values still win over the field for the bin values.
		if ((_values == null) ||
			(getCoordinateStyle() == CoordinateStyleEnum.INPUT_FIELD))
		{
			// A missing connection or field is not an error; the output simply stays empty.
			if (!_inputField.isConnected())
				return;

			// get the field

			IFieldSource source = _inputField.getSource();
			inputField = source.getField();

			if (inputField == null)
				return;

			if (getDataCollection() == DataCollectionEnum.NODE_DATA)
			{
				dataArrayCollection = inputField.getNodeDataCollection();
			}
			else
			{
				IMesh mesh = inputField.getMesh();
				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)	
				{
					dataArrayCollection = mesh.getCellSetDataCollection();
				}
				else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
				{
					// The cell set index is used only for CELL_DATA, and it is not range-checked
					// here.
					dataArrayCollection = mesh.getCellSetCollection().
						getCellSet(getCellSetIndex()).getCellDataCollection();
				}
			}

			// This also covers a data collection enum that matches none of the three branches
			// above.
			if (dataArrayCollection == null)
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_DATA_COLLECTION,
					"The specified data collection was not found");
			}
		}

		DiscreteAxisMapImpl axisMap = null;

		// if we are using the user specified values, do not process the
		// input field at all
		if (_values != null) 
		{
			axisMap = ProcessArray(_values, _valuesMask);
		}
		else
		{
			axisMap = ProcessCollection(dataArrayCollection);
		}

		if (axisMap == null)
		{
			throw new ComponentException
				(this, ExceptionTypeEnum.COMPONENT,
				E_AXISMAP_CREATE_FAILED,
				"The requested axis map was not created, " + 
				"check that the input data array is not empty");
		}

		if (getCoordinateStyle() == CoordinateStyleEnum.INPUT_FIELD)
		{
			// now we get the coordinates for our axis map

			int ind = getCoordinateArrayIndex();
			// The coordinate array is validated against the same collection that the values came
			// from.
			if (ind < 0 || ind >= dataArrayCollection.getNumDataArrays())
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_DATA_ARRAY,
					"The specified data array was not found.");
			}

			IDataArray dataArray = dataArrayCollection.getDataArray(ind);

			Class clazz = dataArray.getDataClass();
			if (!Common.isDataTypeNumeric(clazz))
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_UNSUPPORTED_DATA_TYPE,
					"Coordinates data type must be scalar numeric.");
			}

			ArrayFloat coords = null;
			NullMask nullMask = null;
			nullMask = dataArray.getNullMask();
			// When the data array has a null mask, only non-null entries become coordinates. This
			// keeps them aligned with the bins, which also skip nulls.
			if (nullMask != null)
			{
				int numValues = dataArray.getNumValues();

				// count the null values first
				int numValid = 0;
				// This counts the null entries, despite the variable name. The array size below is
				// numValues minus that count.
				for (int i=0; i<numValues; i++)
				{
					if (nullMask.getNull(i))
						numValid++;
				}

				coords = new ArrayFloat(new Dimensions(numValues -
					numValid));

				ArrayFloat tmpAry = new ArrayFloat(
					dataArray.getValues());

				// Reused as the write cursor into coords.
				numValid = 0;
				for (int i=0; i<numValues; i++)
				{
					if (!nullMask.getNull(i))
					{
						coords.setValue(numValid++, 
							tmpAry.getValue(i));
					}
				}
			}
			else
			{
				coords = new ArrayFloat
					(dataArray.getValues());
			}

			axisMap.setCoordinates(coords);
		}
		else if (getCoordinateStyle() == CoordinateStyleEnum.USER_SUPPLIED)
		{
			// coordinate values were specified by user 
			axisMap.setCoordinates(_coordinates);
		}

		// Label, unit and padding are passed on only when they have been set, so the axis map
		// keeps its own defaults otherwise.
		if (_label.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET)
		{
			axisMap.setLabel(getLabel());
		}

		if (_unit.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET)
		{
			axisMap.setUnit(getUnit());
		}

		if (_coordinatePadding.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET)
		{
			axisMap.setCoordinatePadding(getCoordinatePadding());
		}

		// Bin limits are applied if either end has been set. The other end may be null.
		if (_minBinIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET ||
			_maxBinIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET)
		{
			try
			{
				axisMap.setBinLimits(getMinBinIndex(), getMaxBinIndex());
			}
			catch (Exception e)
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_BIN_LIMITS,
					"The bin limits specified were invalid");
			}
		}

		// Set only after every step has succeeded.
		_outputAxisMap.setAxisMap(axisMap);
	}

	// check to see if the input parameters are valid
	private void validateArgs()
	{
		// USER_SUPPLIED needs coordinates before any processing starts.
		if(getCoordinateStyle() == CoordinateStyleEnum.USER_SUPPLIED)
		{
			if(_coordinates == null)
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_PROPERTIES_NOT_SET,
					"CoordinateStyle is User Supplied " +
					"but no coordinates specified");
		}

		// Only encountered order is allowed for non unique maps, since the other orders sort the
		// bins.
		if((getUnique() == false) && 
			(getOrderStyle() != OrderStyleEnum.ENCOUNTERED))
			throw new ComponentException
				(this, ExceptionTypeEnum.COMPONENT,
				E_CANT_SORT_NON_UNIQUE,
				"Can not sort a non unique axis map");
	}
			

		
	// Given a data array collection, create an axis map from it
	private DiscreteAxisMapImpl ProcessCollection (IDataArrayCollection dataArrayCollection)
	{
		
		// The index must lie in 0..numDataArrays-1.
		if((getValueArrayIndex() < 0) ||
			(getValueArrayIndex() >= dataArrayCollection.getNumDataArrays()))
		{
			throw new ComponentException
				(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_DATA_ARRAY,
				"The specified data array was not found.");
		}

		DiscreteAxisMapImpl axisMap = ProcessDataArray(dataArrayCollection.getDataArray(getValueArrayIndex()));
		return axisMap;
	}

	// Create the axis map for an input data array.
	private DiscreteAxisMapImpl ProcessDataArray (IDataArray dataArray)
	{
		Array data = dataArray.getValues();
		NullMask dataMask = dataArray.getNullMask();
		return ProcessArray(data, dataMask);
	}


	// determine type of input, and call any appropriate _processBin method
	private DiscreteAxisMapImpl ProcessArray (Array dataArray, NullMask dataMask)
	{
		Class dataType = dataArray.getDataClass();

		// BigDecimal is checked before the numeric test so that it keeps its precision and
		// currency format instead of being turned into doubles.
		if (dataType == BigDecimal.class)
			return _processBins(new ArrayBigDecimal(dataArray), dataMask, 
				_currencyFormat);
		else if (Common.isDataTypeNumeric(dataType))
			return _processBins(new ArrayDouble(dataArray), dataMask);
		else if (dataType == String.class)
			return _processBins(new ArrayString(dataArray), dataMask);
		else if (dataType == Date.class)
			return _processBins(new ArrayDate(dataArray), dataMask);
		else
			throw new ComponentException (this,
				ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATA_TYPE,
				"Data type must be scalar numeric, date, or string.");
	}
		
	// take a array of doubles and process the bins
	private DiscreteAxisMapImpl _processBins (ArrayDouble values, NullMask dataMask)
	{
		// post process the array to map each value to a bin
		BinEntry[] binArray = null;
		Double dobj = null;
	
		int numBins = 0;
		// With unique on, equal values share one bin whose count grows; the bin's index records
		// where the value was first seen. With unique off, every non-null value gets its own bin
		// with count 1.
		if (getUnique())
		{
			Hashtable htable = new Hashtable();
		
			int numPnts = values.getNumValues();
			for (int i=0; i<numPnts; i++)
			{
				if ((dataMask != null) && (dataMask.getNull(i)))
					continue;
				
				// Values are boxed as Double so they can serve as Hashtable keys, which use
				// Double.equals and hashCode.
				dobj = new Double(values.getValue(i));
				BinEntry binE = (BinEntry) htable.get(dobj);
				if (binE == null)
					htable.put(dobj, new BinEntry(dobj, numBins++));
				else 
					binE.incrementCount();	
			}


			Enumeration e = null;
			e = htable.elements();
			binArray = new BinEntry[numBins];
			while (e.hasMoreElements())
			{
				BinEntry binEntry = (BinEntry) e.nextElement();
				// Each bin was created with the next free index in first-seen order, so placing
				// entries by index rebuilds encountered order no matter how the Hashtable
				// enumerates them. Every slot from 0 to numBins-1 gets exactly one entry, because
				// each index was given to exactly one new key.
				binArray[binEntry.getIndex ()] = binEntry;
			}
			
		}
		else
		{
			int numNullValues = 0;
			int numValues = values.getNumValues();
			// The per-element count is skipped when the mask reports no nulls at all.
			if((dataMask != null) && (dataMask.hasNullValues()))
			{	
				for(int i = 0; i < numValues; i++)
				{
					if((dataMask.getNull(i)))
						numNullValues++;
				}
			}
			// Sized to the non-null count so the fill loop below places exactly one entry per
			// slot.
			binArray = new BinEntry[numValues -	numNullValues];

			for (int i=0; i<numValues; i++)
			{
				if ((dataMask == null) || (!dataMask.getNull(i)))
				{
					dobj = new Double(values.getValue(i));
					BinEntry binE = new BinEntry(dobj, numBins);
					binArray[numBins] = binE;
					numBins++;
				}
			}
		}

		// Value order and frequency order both sort ascending here. The direction is applied when
		// the result array is filled.
		if ((getOrderStyle() == OrderStyleEnum.ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					Double d1 = (Double) ((BinEntry) o1).getValue();
					Double d2 = (Double) ((BinEntry) o2).getValue();
					return (d1.doubleValue() < d2.doubleValue())?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}
		else if ((getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					BinEntry b1 = (BinEntry) o1;
					BinEntry b2 = (BinEntry) o2;
					// Ordered by how often each value occurred. Without unique, every count is 1.
					return (b1.getCount() < b2.getCount())?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}
		
		// NOTE: Encountered order is kept by the bin index assigned when
		// the values were read. Descending orders are handled by filling
		// the result in reverse below.

		if (numBins == 0)
			return null;

		ArrayDouble binValuesArray = new ArrayDouble(new Dimensions(numBins));
		
		// The sort is always ascending, by value or by count. Descending order is produced by
		// writing the sorted entries from the end: with 3 bins, entry 0 goes to slot 2 and entry 2
		// goes to slot 0.
		if ((getOrderStyle() == OrderStyleEnum.DESCENDING) ||
				(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(numBins - i - 1, ((Double)(binArray[i].getValue())).doubleValue() );
				
		}
		else
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(i, ((Double)(binArray[i].getValue())).doubleValue() );
		}


		// Only the BigDecimal variant passes a currency format to the axis map.
		return new DiscreteAxisMapImpl(binValuesArray, getUnique(), null);		
	}


	// take a array of BigDecimals and process the bins
	private DiscreteAxisMapImpl _processBins (ArrayBigDecimal values, NullMask dataMask,
		CurrencyFormat currencyFormat)
	{
		// post process the array to map each value to a bin
		BinEntry[] binArray = null;
		BigDecimal bigDecObj = null;
	
		int numBins = 0;
		if (getUnique())
		{
			Hashtable htable = new Hashtable();
		
			int numPnts = values.getNumValues();
			for (int i=0; i<numPnts; i++)
			{
				if ((dataMask != null) && (dataMask.getNull(i)))
					continue;
				
				// The BigDecimal is used directly as a key, so binning follows BigDecimal.equals.
				bigDecObj = values.getValue(i);
				BinEntry binE = (BinEntry) htable.get(bigDecObj);
				if (binE == null)
					htable.put(bigDecObj, new BinEntry(bigDecObj, numBins++));
				else 
					binE.incrementCount();	
			}


			Enumeration e = null;
			e = htable.elements();
			binArray = new BinEntry[numBins];
			while (e.hasMoreElements())
			{
				BinEntry binEntry = (BinEntry) e.nextElement();
				binArray[binEntry.getIndex ()] = binEntry;
			}
			
		}
		else
		{
			int numNullValues = 0;
			int numValues = values.getNumValues();
			if((dataMask != null) && (dataMask.hasNullValues()))
			{	
				for(int i = 0; i < numValues; i++)
				{
					if((dataMask.getNull(i)))
						numNullValues++;
				}
			}
			binArray = new BinEntry[numValues -	numNullValues];

			for (int i=0; i<numValues; i++)
			{
				if ((dataMask == null) || (!dataMask.getNull(i)))
				{
					bigDecObj = values.getValue(i);
					BinEntry binE = new BinEntry(bigDecObj, numBins);
					binArray[numBins] = binE;
					numBins++;
				}
			}
		}

		if ((getOrderStyle() == OrderStyleEnum.ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					BigDecimal d1 = (BigDecimal) ((BinEntry) o1).getValue();
					BigDecimal d2 = (BigDecimal) ((BinEntry) o2).getValue();
					// BigDecimal.compareTo ignores scale when ordering. Hashtable lookup uses
					// equals, which does not, so 1.0 and 1.00 become separate bins.
					return (d1.compareTo(d2) < 0)?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}
		else if ((getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					BinEntry b1 = (BinEntry) o1;
					BinEntry b2 = (BinEntry) o2;
					return (b1.getCount() < b2.getCount())?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}
		
		// NOTE: Encountered order is kept by the bin index assigned when
		// the values were read. Descending orders are handled by filling
		// the result in reverse below.

		if (numBins == 0)
			return null;

		// Same layout as the double variant, but the values are kept as BigDecimal.
		ArrayBigDecimal binValuesArray = new ArrayBigDecimal(new Dimensions(numBins));
		
		if ((getOrderStyle() == OrderStyleEnum.DESCENDING) ||
				(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(numBins - i - 1, (BigDecimal) (binArray[i].getValue()) );
				
		}
		else
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(i, (BigDecimal) (binArray[i].getValue()) );
		}

		return new DiscreteAxisMapImpl(binValuesArray, getUnique(),
			currencyFormat);
	}

	// take a array of Strings and process the bins
	private DiscreteAxisMapImpl _processBins (ArrayString values, NullMask dataMask)
	{
		// post process the array to map each value to a bin
		BinEntry[] binArray = null;
		String v = null;
	
		int numBins = 0;
		if (getUnique())
		{
			Hashtable htable = new Hashtable();
		
			int numPnts = values.getNumValues();
			for (int i=0; i<numPnts; i++)
			{
				if ((dataMask != null) && (dataMask.getNull(i)))
					continue;
				
				v = values.getValue(i);
				// A null string that the mask does not flag is binned under the literal "<null>",
				// so it sorts and counts like any other string.
				if (v == null)
					v = new String("<null>");
					
				BinEntry binE = (BinEntry) htable.get(v);
				if (binE == null)
					htable.put(v, new BinEntry(v, numBins++));
				else 
					binE.incrementCount();	
			}


			Enumeration e = null;
			e = htable.elements();
			binArray = new BinEntry[numBins];
			while (e.hasMoreElements())
			{
				BinEntry binEntry = (BinEntry) e.nextElement();
				binArray[binEntry.getIndex ()] = binEntry;
			}
			
		}
		else
		{
			int numNullValues = 0;
			int numValues = values.getNumValues();
			if((dataMask != null) && (dataMask.hasNullValues()))
			{	
				for(int i = 0; i < numValues; i++)
				{
					if((dataMask.getNull(i)))
						numNullValues++;
				}
			}
			binArray = new BinEntry[numValues -	numNullValues];

			for (int i=0; i<numValues; i++)
			{
				if ((dataMask == null) || (!dataMask.getNull(i)))
				{
					v = values.getValue(i);
					if (v == null)
						v = new String("<null>");


					BinEntry binE = new BinEntry(v, numBins);
					binArray[numBins] = binE;
					numBins++;
				}
			}

		}

		if ((getOrderStyle() == OrderStyleEnum.ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					String d1 = (String) ((BinEntry) o1).getValue();
					String d2 = (String) ((BinEntry) o2).getValue();
					// Strings sort by String.compareTo, which compares UTF-16 code units and is
					// case sensitive.
					return (d1.compareTo(d2));
				}
			};
			Misc.sort(binArray, c);
		}
		else if ((getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					BinEntry b1 = (BinEntry) o1;
					BinEntry b2 = (BinEntry) o2;
					return (b1.getCount() < b2.getCount())?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}

		// NOTE: Encountered order is kept by the bin index assigned when
		// the values were read. Descending orders are handled by filling
		// the result in reverse below.

		if (numBins == 0)
			return null;
		// The result has one slot per bin, filled in the final order.
		ArrayString binValuesArray  = new ArrayString(new Dimensions(numBins));
		
		if ((getOrderStyle() == OrderStyleEnum.DESCENDING) ||
				(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(numBins - i - 1, (String)(binArray[i].getValue()) );
		}
		else
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(i, (String)(binArray[i].getValue()) );
		}

		return new DiscreteAxisMapImpl(binValuesArray, getUnique(), null);		
		
	}
	
	//	take a array of Dates and process the bins
	private DiscreteAxisMapImpl _processBins (ArrayDate values, NullMask dataMask)
	{
		// post process the array to map each value to a bin
		BinEntry[] binArray = null;
		Date d = null;
	
		int numBins = 0;
		if (getUnique())
		{
			Hashtable htable = new Hashtable();
		
			int numPnts = values.getNumValues();
			for (int i=0; i<numPnts; i++)
			{
				if ((dataMask != null) && (dataMask.getNull(i)))
					continue;
				
				// Dates are binned by Date.equals, so equal instants share one bin.
				d = values.getValue(i);
				BinEntry binE = (BinEntry) htable.get(d);
				if (binE == null)
					htable.put(d, new BinEntry(d, numBins++));
				else 
					binE.incrementCount();	
			}


			Enumeration e = null;
			e = htable.elements();
			binArray = new BinEntry[numBins];
			while (e.hasMoreElements())
			{
				BinEntry binEntry = (BinEntry) e.nextElement();
				binArray[binEntry.getIndex ()] = binEntry;
			}
			
		}
		else
		{
			int numNullValues = 0;
			int numValues = values.getNumValues();
			if((dataMask != null) && (dataMask.hasNullValues()))
			{	
				for(int i = 0; i < numValues; i++)
				{
					if((dataMask.getNull(i)))
						numNullValues++;
				}
			}
			binArray = new BinEntry[numValues -	numNullValues];

			for (int i=0; i<numValues; i++)
			{
				if ((dataMask == null) || (!dataMask.getNull(i)))
				{
					d = values.getValue(i);
					BinEntry binE = new BinEntry(d, numBins);
					binArray[numBins] = binE;
					numBins++;
				}
			}
		}
		
		if ((getOrderStyle() == OrderStyleEnum.ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.DESCENDING))
		{
						
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					Date d1 = (Date) ((BinEntry) o1).getValue();
					Date d2 = (Date) ((BinEntry) o2).getValue();

					// Dates are compared by instant, and equal instants compare as 0.
					if (d1.before(d2))
						return -1;
					else if (d1.after(d2))
						return 1;
					else
						return 0;
				}
			};
			Misc.sort(binArray, c);
		}
		else if ((getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING) ||
			(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			IComparator c = null;
			c = new IComparator ()
			{
				public int compare (Object o1, Object o2)
				{
					BinEntry b1 = (BinEntry) o1;
					BinEntry b2 = (BinEntry) o2;
					return (b1.getCount() < b2.getCount())?-1:1;
				}
			};
			Misc.sort(binArray, c);
		}

		// NOTE: Encountered order is kept by the bin index assigned when
		// the values were read. Descending orders are handled by filling
		// the result in reverse below.

		if (numBins == 0)
			return null;
		// Same fill rule as the other types: descending orders are written from the end.
		ArrayDate binValuesArray  = new ArrayDate(new Dimensions(numBins));
		
		if ((getOrderStyle() == OrderStyleEnum.DESCENDING) ||
				(getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING))
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(numBins - i - 1, (Date)(binArray[i].getValue()) );
		}
		else
		{
			for(int i = 0; i < numBins; i++)
				binValuesArray.setValue(i, (Date)(binArray[i].getValue()) );
		}

		return new DiscreteAxisMapImpl(binValuesArray, getUnique(), null);		
	}		




	// Structure used to hold values for axis map
	// A BinEntry object holds the unique value, 
	// its count, and its index in the array.
	private static class BinEntry
	{
		private Object _value = null;
		private int _count = 0;
		private int _index = 0;

		BinEntry (Object value, int index)
		{
			_value = value;
			_count = 1;
			_index = index;
		}
		
		public void incrementCount ()
		{
			_count++;
		}

		public int getCount ()
		{
			return _count;
		}

		public int getIndex ()
		{
			return _index;
		}

		public Object getValue()
		{
			return _value;
		}
	 };
}
