package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.BinCoordinatePaddingEnum;
import com.zalnono.openviz2.fw.field.BinnedAxisMapImpl;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
 Builds a binned axis map: the data range is cut into bins, and every
 value maps to the bin holding it.

 <p>
 The bins follow the bin mapping:
 <ul>
 <li>UNIFORM (the default): numBins bins of equal width from the start
 value to the end value.</li>
 <li>NONUNIFORM_RELATIVE: the bin ranges set with {@link #setBinRangesValues},
 stretched to run from the start value to the end value.</li>
 <li>NONUNIFORM_ABSOLUTE: the bin ranges set with {@link #setBinRangesValues},
 as they are.</li>
 </ul>
 As for the linear axis map, a start or end value not set by the user
 comes from the extents of a data array of the input field. Bins listed
 with {@link #setExcludeBins} are left out of the axis map.
 <p>
 Each bin is placed at its bin number, at its mean value or at the
 coordinate set with {@link #setCoordinates}, depending on the
 coordinate style.
 <p>
 Supported value types are scalar numeric, java.math.BigDecimal and
 java.util.Date.
 */
public class BinnedAxisMap extends ComponentBase implements ISimpleDispatched
{

	/** Error code indicating that neither bin ranges nor extents are available. */
	public final static int E_PROPERTIES_NOT_SET = 1;
	/** Error code indicating that the bin ranges are invalid. */
	public final static int E_INVALID_BIN_RANGES = 2;
	/** Error code indicating that the coordinates are invalid. */
	public final static int E_INVALID_COORDINATES = 3;
	/** Error code indicating that the bin labels are invalid. */
	public final static int E_INVALID_BIN_LABELS = 4;
	/** Error code indicating that the bin limits are invalid. */
	public final static int E_INVALID_BIN_LIMITS = 5;
	/** Error code indicating that the data type does not suit the coordinate style. */
	public final static int E_UNSUPPORTED_DATA_TYPE = 6;

	/**
	 * The ranges are stored flat: bin i runs from value 2i to value 2i+1.
	 */
	private Array _binRanges = null;	// User bin ranges, a start and an end value per bin
	private ArrayFloat _coordinates = null;	// User coordinates, one per bin
	private ArrayString _binLabels = null;	// User labels, one per bin
	/**
	 * The caller's array is kept as given, so later changes to it show at the next update.
	 */
	private int[] _excludeBins = null;	// Bins left out of the axis map

	private FieldSourceProxy _inputField;		  // input field
	private AxisMapSource _outputAxisMap;	// output axis map
	private CurrencyFormat _currencyFormat;	// currency format

	// Unbinned map holding the start and end values and the data selection;
	// it takes the extents the user has not set from the input field.
	private LinearAxisMap _linearAxisMap;

	private AttributeEnum _binMapping;
	private AttributeNumber _numBins;
	private AttributeNumber _minBinIndex;
	private AttributeNumber _maxBinIndex;
	private AttributeEnum _coordinateStyle;
	private AttributeNumber _coordinatePadding;
	private AttributeString _label;
	private AttributeString _unit;
	private AttributeEnum _boundsIntervalBehavior;
	private AttributeEnum _outerOpenBoundBehavior;
	private AttributeEnum _binCoordinatePadding;

	/**
		Constructs a BinnedAxisMap.
	  */
	public BinnedAxisMap()
	{
		this("BinnedAxisMap");
	}

	/**
		Constructs a BinnedAxisMap with the specified name.
		@param name	The name of the object.
	  */
	public BinnedAxisMap(
		String name)
	{
		super(name);

		// Create attributes

		AttributeList attList = getAttributeList();

		_binMapping = new AttributeEnum("binMapping", BinMappingEnum.UNIFORM);
		attList.addAttribute(_binMapping);

		// The default is 10 bins. setNumBins rejects any count below 1.
		_numBins = new AttributeNumber("numBins", new Integer(10));
		attList.addAttribute(_numBins);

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

		_boundsIntervalBehavior = new AttributeEnum("boundsIntervalBehavior", 
			BoundsIntervalEnum.OPEN_RIGHT);
		attList.addAttribute(_boundsIntervalBehavior);

		_outerOpenBoundBehavior = new AttributeEnum("outerOpenBoundBehavior", 
			OuterOpenBoundEnum.CLOSED);
		attList.addAttribute(_outerOpenBoundBehavior);

		_binCoordinatePadding = new AttributeEnum("binCoordinatePadding", 
			BinCoordinatePaddingEnum.NONE);
		attList.addAttribute(_binCoordinatePadding);

		// Add ports

		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputAxisMap = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(_outputAxisMap);

		// Set up dispatcher

		_setDispatcher(new SimpleDispatcher(this));

		// create currencyFormat
		_currencyFormat = new CurrencyFormat(this);

		// The unbinned map only supplies the extents, so it maps them as they are.
		_linearAxisMap = new LinearAxisMap();
		_linearAxisMap.setIdentity(false);

		// Errors met while finding the extents are passed on to this map's listeners.
		_linearAxisMap.addComponentExceptionListener(new ComponentExceptionListener()
		{
			public void exceptionOccurred(ComponentExceptionEvent event)
			{
				generateComponentExceptionEvent(event.getException());
			}
		});
	}

	/**
		Sets the bin ranges used by the nonuniform bin mappings: a start and
		an end value for each bin, in increasing or decreasing order. By
		default, this is null.
		@param v	Java array of scalar numeric, BigDecimal or Date values.
		@exception IllegalArgumentException if the array holds null values.
	  */
	public final synchronized void setBinRangesValues(
		Object	v)
	{
		if (v != null)
		{
			ArrayUtil.Result ret = ArrayUtil.createArray(v);

			// One null entry rejects the whole array. On a throw, the previous bin ranges stay in
			// place.
			if (ret.getNullMask() != null)
				throw new IllegalArgumentException
					("The bin ranges must not contain null values");
			_binRanges = ret.getArray();
		}
		else
		{
			_binRanges = null;
		}

		sendUpdateNeeded();
	}

	/**
		Sets the coordinates of the bins, one for each bin, in increasing
		order. By default, this is null. These coordinates are used when the
		coordinate style is USER_SUPPLIED.
	  */
	public final synchronized void setCoordinates(
		float coordinatesAry[])
	{
		if (coordinatesAry != null)
		{
			_coordinates = new ArrayFloat(coordinatesAry);
		}
		else
		{
			_coordinates = null;
		}

		sendUpdateNeeded();
	}

	/**
		Sets the labels of the bins, one for each bin. By default, this is
		null.
	  */
	public final synchronized void setBinLabels(
		String labelsAry[])
	{
		if (labelsAry != null)
		{
			_binLabels = new ArrayString(labelsAry);
		}
		else
		{
			_binLabels = null;
		}

		sendUpdateNeeded();
	}

	/**
		Sets the numbers of the bins to be left out of the axis map. By
		default, this is null. The bin limits, coordinates and labels then
		refer to the bins that remain.
	  */
	public final synchronized void setExcludeBins(
		int excludeBinsAry[])
	{
		_excludeBins = excludeBinsAry;

		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for BinMapping attribute.
	*/
	public final synchronized BinMappingEnum getBinMapping()
	{
		return (BinMappingEnum)_binMapping.getValue();
	}

	/**
		Sets the value of the BinMapping attribute.
	*/
	public final synchronized void setBinMapping(
		BinMappingEnum binMapping)
	{
		if (getBinMapping() == binMapping)
			return;

		_binMapping.setValue(binMapping);
		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for NumBins attribute, the number of
		bins of the uniform bin mapping.
	*/
	public final synchronized int getNumBins()
	{
		return _numBins.getValue().intValue();
	}

	/**
		Sets the value of the NumBins attribute.
		@exception IllegalArgumentException if there is not at least one bin.
	*/
	public final synchronized void setNumBins(
		int numBins)
	{
		// An invalid count throws before any state changes.
		if (numBins < 1)
			throw new IllegalArgumentException("Invalid number of bins");

		// Repeating the current value skips the update only if the value was already set by the
		// user. A default value passed in is still stored, and an update is sent.
		if (_numBins.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER || 
			getNumBins() != numBins) 
		{				
			_numBins.setValue(new Integer(numBins));
			sendUpdateNeeded();
		}
	}

	/**
		Returns the start value, or null if it is not set.
	*/
	public final synchronized Object getStartValue()
	{
		return _linearAxisMap.getStartValue();
	}

	/**
		Sets the start value, a BigDecimal, Number or Date. Null resets it,
		so that it comes from the input field.
	*/
	public final synchronized void setStartValue(
		Object startValue)
	{
		_linearAxisMap.setStartValue(startValue);
		sendUpdateNeeded();
	}

	/**
		Returns the end value, or null if it is not set.
	*/
	public final synchronized Object getEndValue()
	{
		return _linearAxisMap.getEndValue();
	}

	/**
		Sets the end value, a BigDecimal, Number or Date. Null resets it,
		so that it comes from the input field.
	*/
	public final synchronized void setEndValue(
		Object endValue)
	{
		_linearAxisMap.setEndValue(endValue);
		sendUpdateNeeded();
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
		// Null resets the attribute to its default and always asks for an update. An unchanged
		// value that was set by the user returns without one.
		if (minBinIndex != null)
		{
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
		Returns the data collection from which the extents are taken.
	*/
	public final synchronized DataCollectionEnum getDataCollection()
	{
		return _linearAxisMap.getDataCollection();
	}

	/**
		Sets the data collection from which the extents are taken.
	*/
	public final synchronized void setDataCollection(
		DataCollectionEnum dataCollection)
	{
		_linearAxisMap.setDataCollection(dataCollection);
		sendUpdateNeeded();
	}

	/**
		Returns the index of the array from which the extents are taken.
	*/
	public final synchronized int getArrayIndex()
	{
		return _linearAxisMap.getArrayIndex();
	}

	/**
		Sets the index of the array from which the extents are taken.
	*/
	public final synchronized void setArrayIndex(
		int arrayIndex)
	{
		_linearAxisMap.setArrayIndex(arrayIndex);
		sendUpdateNeeded();
	}

	/**
		Returns the index of the cell set from which the extents are taken.
	*/
	public final synchronized int getCellSetIndex()
	{
		return _linearAxisMap.getCellSetIndex();
	}

	/**
		Sets the index of the cell set from which the extents are taken.
	*/
	public final synchronized void setCellSetIndex(
		int cellSetIndex)
	{
		_linearAxisMap.setCellSetIndex(cellSetIndex);
		sendUpdateNeeded();
	}

	/**
		Returns whether the extents span all the arrays of the data collection.
	*/
	public final synchronized boolean getProcessAllArrays()
	{
		return _linearAxisMap.getProcessAllArrays();
	}

	/**
		Sets whether the extents span all the arrays of the data collection.
	*/
	public final synchronized void setProcessAllArrays(
		boolean processAllArrays)
	{
		_linearAxisMap.setProcessAllArrays(processAllArrays);
		sendUpdateNeeded();
	}

	/**
		Returns whether the extents span the cell data of all the cell sets.
	*/
	public final synchronized boolean getProcessAllCellSets()
	{
		return _linearAxisMap.getProcessAllCellSets();
	}

	/**
		Sets whether the extents span the cell data of all the cell sets.
	*/
	public final synchronized void setProcessAllCellSets(
		boolean processAllCellSets)
	{
		_linearAxisMap.setProcessAllCellSets(processAllCellSets);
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
		// Bins have no coordinate array in the input field, so INPUT_FIELD is not offered.
		if (coordinateStyle != CoordinateStyleEnum.BIN_NUMBER &&
			coordinateStyle != CoordinateStyleEnum.MEAN_VALUE &&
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
		Sets the value of the CoordinatePadding attribute.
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
			// These follow the same rule as the bin index setters: null resets, and an unchanged
			// user value returns early.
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
		Returns the value currently set for BoundsIntervalBehavior attribute:
		whether a value on a bound between two bins belongs to the bin
		above (OPEN_RIGHT) or below (OPEN_LEFT).
	*/
	public final synchronized BoundsIntervalEnum getBoundsIntervalBehavior()
	{
		return (BoundsIntervalEnum)_boundsIntervalBehavior.getValue();
	}

	/**
		Sets the value of the BoundsIntervalBehavior attribute.
	*/
	public final synchronized void setBoundsIntervalBehavior(
		BoundsIntervalEnum boundsIntervalBehavior)
	{
		if (getBoundsIntervalBehavior() == boundsIntervalBehavior)
			return;

		_boundsIntervalBehavior.setValue(boundsIntervalBehavior);
		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for OuterOpenBoundBehavior attribute:
		whether a value on the open outer bound of the end bin belongs to it
		(CLOSED) or not (OPEN).
	*/
	public final synchronized OuterOpenBoundEnum getOuterOpenBoundBehavior()
	{
		return (OuterOpenBoundEnum)_outerOpenBoundBehavior.getValue();
	}

	/**
		Sets the value of the OuterOpenBoundBehavior attribute.
	*/
	public final synchronized void setOuterOpenBoundBehavior(
		OuterOpenBoundEnum outerOpenBoundBehavior)
	{
		if (getOuterOpenBoundBehavior() == outerOpenBoundBehavior)
			return;

		_outerOpenBoundBehavior.setValue(outerOpenBoundBehavior);
		sendUpdateNeeded();
	}

	/**
		Returns the value currently set for BinCoordinatePadding attribute.
	*/
	public final synchronized BinCoordinatePaddingEnum getBinCoordinatePadding()
	{
		return (BinCoordinatePaddingEnum)_binCoordinatePadding.getValue();
	}

	/**
		Sets the value of the BinCoordinatePadding attribute.
	*/
	public final synchronized void setBinCoordinatePadding(
		BinCoordinatePaddingEnum binCoordinatePadding)
	{
		if (getBinCoordinatePadding() == binCoordinatePadding)
			return;

		_binCoordinatePadding.setValue(binCoordinatePadding);
		sendUpdateNeeded();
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
		// The unbinned map gets the same source, because the start and end values not set by the
		// user come from its extents.
		_linearAxisMap.setInputField(src);

		sendUpdateNeeded();
	}

	/**
		Connects the input field.
		@param	src	The source of the input field.
	  */
	public final synchronized void connectInputField(IFieldSource src)
	{
		_inputField.connect(src);
		// This keeps the unbinned map's input in step with this map's input, as setInputField
		// does.
		_linearAxisMap.connectInputField(src);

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
		BinnedAxisMapPropertyEnum	property)
	{
		// The parameter is already typed as BinnedAxisMapPropertyEnum, so this test fails only for
		// null.
		if (!(property instanceof BinnedAxisMapPropertyEnum))
		{
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}

		int startProperty = (property == 
			BinnedAxisMapPropertyEnum.ALL)
			? BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue()
			: property.getValue();

		int endProperty = property == BinnedAxisMapPropertyEnum.ALL ?
			BinnedAxisMapPropertyEnum.BIN_COORDINATE_PADDING.getValue() :
			property.getValue();
					
		// Enum values are turned into indices into att by subtracting off. For example, the value
		// off + 1 reads att[1], _binMapping.
		int off = BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue();

		boolean sendUpdate = false;

		// Order must match BinnedAxisMapPropertyEnum from INPUT_FIELD to
		// BIN_COORDINATE_PADDING.
		IAttribute[] att = new IAttribute[] {
			null,
			_binMapping,
			_numBins,
			null,
			null,
			_minBinIndex,
			_maxBinIndex,
			null,
			null,
			null,
			null,
			null,
			_coordinateStyle,
			_coordinatePadding,
			_label,
			_unit,
			null,
			null,
			null,
			null,
			_boundsIntervalBehavior,
			_outerOpenBoundBehavior,
			_binCoordinatePadding
		};

		// A null entry marks a property with no attribute here. Such a property is either one of
		// the four arrays handled by name below or is passed to the unbinned map.
		for (int i = startProperty; i <= endProperty; i++)
		{
			if (att[i - off] != null)
			{
				sendUpdate = sendUpdate ||
					(att[i - off].getLocalSourceMode() ==
						AttributeSourceModeEnum.SET_BY_USER);

				att[ i - off].resetValue();
			}
			else if (i == BinnedAxisMapPropertyEnum.BIN_RANGES_VALUES.
					getValue())
			{
				// Clearing an array counts toward an update only if the array had been set.
				sendUpdate = sendUpdate || (_binRanges != null);
				_binRanges = null;
			}
			else if (i == BinnedAxisMapPropertyEnum.COORDINATES.
					getValue())
			{
				sendUpdate = sendUpdate || (_coordinates != null);
				_coordinates = null;
			}
			else if (i == BinnedAxisMapPropertyEnum.BIN_LABELS.
					getValue())
			{
				sendUpdate = sendUpdate || (_binLabels != null);
				_binLabels = null;
			}
			else if (i == BinnedAxisMapPropertyEnum.EXCLUDE_BINS.
					getValue())
			{
				sendUpdate = sendUpdate || (_excludeBins != null);
				_excludeBins = null;
			}
			else
			{
				// The input field, the start and end values and the data
				// selection are the unbinned map's, reset there under the
				// same name.
				sendUpdate = true;
				// INPUT_FIELD is also held by this map's own proxy, so the proxy is cleared as
				// well as the unbinned map's input.
				if (i == BinnedAxisMapPropertyEnum.INPUT_FIELD.getValue())
					_inputField.setSource(null);
				// Every property delegated here needs a LinearAxisMapPropertyEnum constant with
				// the same name.
				_linearAxisMap.resetProperty((LinearAxisMapPropertyEnum)
					LinearAxisMapPropertyEnum.ALL.matchTag(
					BinnedAxisMapPropertyEnum.ALL.matchValue(i).toString()));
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

		Array binRanges = null;

		// Absolute ranges are used as they are, so this path needs no extents and no input field.
		if (getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
		{
			if (_binRanges == null)
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_PROPERTIES_NOT_SET,
					"Bin mapping is nonuniform absolute " +
					"but no bin ranges specified");
			binRanges = _binRanges;
		}
		else
		{
			// The start and end values: those the user has not set come from the input field.
			IAxisMap linearMap = _linearAxisMap.getOutputAxisMap().getAxisMap();

			// A connected source with no field yet leaves the output empty.
			if (linearMap == null)
				return;

			// Value 0 of the extents is the start value and value 1 is the end value, as
			// interpolate reads them.
			Array extents = linearMap.getValueExtents();

			if (getBinMapping() == BinMappingEnum.UNIFORM)
			{
				// Bin i runs from i/n to (i+1)/n of the way from the start to the end value.
				int numBins = getNumBins();
				// With 4 bins from 0 to 100, the fractions are 0, .25, .25, .5, .5, .75, .75, 1.
				// That gives [0,25] [25,50] [50,75] [75,100]. Neighbouring bins share a bound, and
				// boundsIntervalBehavior decides which bin owns it.
				double[] fractions = new double[numBins * 2];
				for (int i = 0; i < numBins; i++)
				{
					fractions[i * 2] = (double)i / numBins;
					fractions[i * 2 + 1] = (double)(i + 1) / numBins;
				}
				binRanges = interpolate(extents, fractions);
			}
			else
			{
				if (_binRanges == null)
					throw new ComponentException
						(this, ExceptionTypeEnum.COMPONENT,
						E_PROPERTIES_NOT_SET,
						"Bin mapping is nonuniform relative " +
						"but no bin ranges specified");

				// The bin ranges keep their relative widths and are stretched to span the start
				// and end values.
				double[] fractions = toDoubles(_binRanges);
				double first = fractions[0];
				double span = fractions[fractions.length - 1] - first;
				// If the first and last values are equal, the division below would be by zero, so
				// such ranges are rejected.
				if (span == 0)
					throw new ComponentException
						(this, ExceptionTypeEnum.COMPONENT,
						E_INVALID_BIN_RANGES,
						"The bin ranges specified were invalid");
				// Example: ranges 10,20,20,50 become fractions 0, .25, .25, 1, and with extents 0
				// to 100 the bounds become 0, 25, 25, 100. Decreasing ranges also map the first
				// value to 0 and the last value to 1.
				for (int i = 0; i < fractions.length; i++)
					fractions[i] = (fractions[i] - first) / span;
				binRanges = interpolate(extents, fractions);
			}
		}

		// Local copies of the references, so exclusion builds new arrays and leaves the user's
		// settings as they were set.
		ArrayFloat coordinates = _coordinates;
		ArrayString binLabels = _binLabels;

		// Excluded bins are left out, together with their coordinates and labels.
		if (_excludeBins != null && _excludeBins.length > 0)
		{
			// There are two range values per bin.
			int numBins = binRanges.getNumValues() / 2;
			ArrayInt keptBins = new ArrayInt(new Dimensions(0));
			ArrayInt keptValues = new ArrayInt(new Dimensions(0));
			for (int i = 0; i < numBins; i++)
			{
				boolean excluded = false;
				for (int j = 0; j < _excludeBins.length; j++)
					excluded = excluded || (_excludeBins[j] == i);
				if (!excluded)
				{
					keptBins.pushBack(i);
					keptValues.pushBack(i * 2);
					keptValues.pushBack(i * 2 + 1);
				}
			}
			binRanges = binRanges.getValuesAtIndices(keptValues);
			// Coordinates and labels are cut only when they have one entry per bin before
			// exclusion. Otherwise they are taken to describe the remaining bins already.
			if (coordinates != null && coordinates.getNumValues() == numBins)
				coordinates = new ArrayFloat(coordinates.getValuesAtIndices(keptBins));
			if (binLabels != null && binLabels.getNumValues() == numBins)
				binLabels = new ArrayString(binLabels.getValuesAtIndices(keptBins));
		}

		BinnedAxisMapImpl axisMap = null;
		// Any runtime failure while building the map is reported as invalid bin ranges.
		try
		{
			// Values outside the bins map to null at both ends.
			axisMap = new BinnedAxisMapImpl(binRanges, AxisEndBoundsEnum.BOTH_VALID,
				getBoundsIntervalBehavior(), getOuterOpenBoundBehavior(), _currencyFormat);
		}
		catch (RuntimeException e)
		{
			throw new ComponentException
				(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_BIN_RANGES,
				"The bin ranges specified were invalid");
		}

		// This check comes after exclusion, so the trimmed coordinates are the ones tested.
		if (getCoordinateStyle() == CoordinateStyleEnum.USER_SUPPLIED &&
			coordinates == null)
		{
			throw new ComponentException
				(this, ExceptionTypeEnum.COMPONENT,
				E_PROPERTIES_NOT_SET,
				"CoordinateStyle is User Supplied " +
				"but no coordinates specified");
		}

		if (getCoordinateStyle() == CoordinateStyleEnum.MEAN_VALUE)
		{
			// Each bin sits at its mean value, the middle of its range.
			Array values = axisMap.getValues();
			// Dates have no mean coordinate here, so Date bins are rejected for this style.
			if (values.getDataClass() == Date.class)
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_UNSUPPORTED_DATA_TYPE,
					"Mean value coordinates need numeric bins");

			// One coordinate per value of the built map. These replace any coordinates set by the
			// user.
			double[] means = toDoubles(values);
			coordinates = new ArrayFloat(new Dimensions(means.length));
			for (int i = 0; i < means.length; i++)
				coordinates.setValue(i, (float)means[i]);
		}

		// With BIN_NUMBER, no coordinates are set on the map, and user coordinates are ignored.
		if (getCoordinateStyle() != CoordinateStyleEnum.BIN_NUMBER)
		{
			try
			{
				axisMap.setCoordinates(coordinates);
			}
			catch (IllegalArgumentException e)
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_COORDINATES,
					"The coordinates specified were invalid");
			}
		}

		axisMap.setCoordinatePadding(getCoordinatePadding());
		axisMap.setBinCoordinatePadding(getBinCoordinatePadding());

		if (binLabels != null)
		{
			try
			{
				axisMap.setBinLabels(binLabels);
			}
			catch (IllegalArgumentException e)
			{
				throw new ComponentException
					(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_BIN_LABELS,
					"The bin labels specified were invalid");
			}
		}

		// Label and unit are passed on only once set, so otherwise the map keeps its own.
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

		// Bin limits are applied if either end has been set. The other end may be null.
		if (_minBinIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET ||
			_maxBinIndex.getLocalSourceMode() !=
			AttributeSourceModeEnum.UNSET)
		{
			try
			{
				// Any exception from setting the limits is reported as invalid bin limits.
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

	// The values of a numeric, BigDecimal or Date array as doubles, dates in milliseconds.
	private static double[] toDoubles (Array values)
	{
		double[] result = new double[values.getNumValues()];
		Class dataType = values.getDataClass();

		// Dates become milliseconds, as given by Date.getTime. Types other than Date and
		// BigDecimal are read through ArrayDouble.
		if (dataType == Date.class)
		{
			ArrayDate dates = new ArrayDate(values);
			for (int i = 0; i < result.length; i++)
				result[i] = dates.getValue(i).getTime();
		}
		else if (dataType == BigDecimal.class)
		{
			ArrayBigDecimal decimals = new ArrayBigDecimal(values);
			for (int i = 0; i < result.length; i++)
				result[i] = decimals.getValue(i).doubleValue();
		}
		else
		{
			ArrayDouble doubles = new ArrayDouble(values);
			for (int i = 0; i < result.length; i++)
				result[i] = doubles.getValue(i);
		}
		return result;
	}

	// The values at the given fractions of the way from the start to the end value of the
	// extents, in the extents' data type.
	private static Array interpolate (Array extents, double[] fractions)
	{
		Dimensions dims = new Dimensions(fractions.length);
		Class dataType = extents.getDataClass();

		// The BigDecimal path keeps decimal arithmetic. For example, start 0, span 100 and
		// fraction 0.25 give 25.00.
		if (dataType == BigDecimal.class)
		{
			ArrayBigDecimal ext = new ArrayBigDecimal(extents);
			BigDecimal start = ext.getValue(0);
			BigDecimal span = ext.getValue(1).subtract(start);
			ArrayBigDecimal result = new ArrayBigDecimal(dims);
			for (int i = 0; i < fractions.length; i++)
				result.setValue(i, start.add(span.multiply(BigDecimal.valueOf(fractions[i]))));
			return result;
		}
		else if (dataType == Date.class)
		{
			ArrayDate ext = new ArrayDate(extents);
			long start = ext.getValue(0).getTime();
			long span = ext.getValue(1).getTime() - start;
			ArrayDate result = new ArrayDate(dims);
			for (int i = 0; i < fractions.length; i++)
				result.setValue(i, new Date(start + Math.round(span * fractions[i])));
			return result;
		}
		else
		{
			// Every other numeric type comes back as doubles, whatever the input type was.
			ArrayDouble ext = new ArrayDouble(extents);
			double start = ext.getValue(0);
			double span = ext.getValue(1) - start;
			ArrayDouble result = new ArrayDouble(dims);
			for (int i = 0; i < fractions.length; i++)
				result.setValue(i, start + span * fractions[i]);
			return result;
		}
	}
}
