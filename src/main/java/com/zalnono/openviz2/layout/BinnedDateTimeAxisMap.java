package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.axis.AxisLabelAlignmentEnum;
import com.zalnono.openviz2.axis.AxisLabelNameFormatEnum;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.axis.util.DateTimeFormatter;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.util.Calendar;

/**
 * Axis map that groups date/time values into bins of a calendar element, such as day, week or
 * month. Extents are user set or taken from a date array in the input field. Weekends, holidays
 * and time periods can be removed from the axis through the unbinned DateTimeAxisMap.
 */
public class BinnedDateTimeAxisMap extends ComponentSceneNode implements ISimpleDispatched
{

// Error Codes

	/** Axis using default layoutings requires a valid field or user set extents */
	public static final int E_PROPERTIES_NOT_SET = 1;
	/** Invalid data collection */
	public static final int E_INVALID_DATA_COLLECTION = 2;
	/** Invalid data array */
	public static final int E_INVALID_DATA_ARRAY = 3;
	/** Mismatched data types */
	public static final int E_MISMATCHED_DATA_TYPES = 4;
	/** Unsupported data type */
	public static final int E_UNSUPPORTED_DATA_TYPE = 5;
	/** Failed to determine extents */
	public static final int E_UNABLE_TO_CALCULATE_EXTENTS = 6;
	/** Invalid bin limits */
	public static final int E_INVALID_BIN_LIMITS = 7;

/** Helper object, contains calendaring functions and attributes, may be shared */
	private DateTimeAttributes _calendar;

/** Helper object, contains formatting routines, may be shared */
	private DateTimeFormatter _formatter;

/** Redundant object, holds unbinned information required */
	private DateTimeAxisMap _dateTimeAxisMap;

/** Outward facing IAxisMap implementor */
	private BinnedDateTimeMap _binnedDateTimeMap;

/**
 * Field input source.
 * Note: this exists for the sole use of determining extents if none are specified
 *  explicitly by the user.
 */
	private FieldSourceProxy _inputField;

/** Output data source of multiple axis maps */
	private AxisMapSource _axisMapSource;

/**
 * Array is no longer valid.
 * Flag indicating whether appropriate arrays are invalidated
 */
	private boolean _arrayIsInvalid;

/**
 * Start date set as user property.
 * Flag indicating whether start date has been set by the user
 */
	private boolean _startDateTimeSet;

/**
 * End date set as user property.
 * Flag indicating whether end date has been set by the user
 */
	private boolean _endDateTimeSet;

/** Spatial (node) data vs cell set data vs cell data */
	private AttributeEnum   _dataCollection;

/**
 * Index of node data array to bin.
 * Index of data array within the data array collection to process
 */
	private AttributeNumber _arrayIndex;

/** Cell set on which data to process is defined */
	private AttributeNumber _cellSetIndex;

/**
 * Flag to process all arrays in the specified data collection.
 * Use to force data processing on all specified node data or all cell data
 *  arrays defined on the specified cell set
 */
	private AttributeBoolean _processAllArrays;

/**
 * Flag to process all cell sets in the specified cell set collection.
 * Use to force data processing on all data on all cell sets
 */
	private AttributeBoolean _processAllCellSets;

/** Specifies whether cells should be evenly spaced or based on axis map */
	private AttributeEnum _binMapping;

/** Specifies period of time within which to do data binning */
	private AttributeEnum _binningTimeElement;

/** Auto-set number of bins to be used in dividing this axis */
	private AttributeNumber _numBins;

/** Specifies format of the bin label for this axis */
	private AttributeString _binLabelFormat;

/** Specifies use of full names for month/day/etc. or use of abbreviations */
	private AttributeEnum _labelNameFormat;

/** Descriptive optional label for this axis */
	private AttributeString _label;

/** Descriptive label of time element for this axis */
	private AttributeString _unit;

/**
 * Lower limit bin index of interest (default 0).
 * Specifies the first bin to process. The default behaviour is
 *  to process all the bins.
 */
	private AttributeNumber _minBinIndex;

/**
 * Upper limit bin index of interest (default numBins - 1).
 * Specifies the last bin to process. The default behaviour is
 *  to process all the bins.
 */
	private AttributeNumber _maxBinIndex;

	static Class dateClass;

/**
 * Constructor
 */
		public BinnedDateTimeAxisMap ()
		{
			this ("BinnedDateTimeAxisMap");
		}

/**
 * Private internal constructor
 */
		private BinnedDateTimeAxisMap (String instanceName)
		{
			super (instanceName);

			AttributeList aList = this.getAttributeList ();

			_binMapping = new AttributeEnum ("binMapping",
				BinMappingEnum.UNIFORM, AttributeBehaviorModeEnum.NONE, true);
			aList.addAttribute (_binMapping);

			_binningTimeElement = new AttributeEnum ("binningTimeElement",
				AxisTimeElementEnum.DAY, AttributeBehaviorModeEnum.NONE, true);
			aList.addAttribute (_binningTimeElement);

			_numBins = new AttributeNumber ("numBins", new Integer(10));
			aList.addAttribute (_numBins);

			_dataCollection = new AttributeEnum ("dataCollection", DataCollectionEnum.NODE_DATA);
			aList.addAttribute (_dataCollection);
	
			_arrayIndex = new AttributeNumber ("arrayIndex", new Integer(0));
			aList.addAttribute (_arrayIndex);

			_cellSetIndex = new AttributeNumber ("cellSetIndex", new Integer(0));
			aList.addAttribute (_cellSetIndex);

			_processAllArrays = new AttributeBoolean ("processAllArrays", new Boolean(false));
			aList.addAttribute (_processAllArrays);

			_processAllCellSets = new AttributeBoolean ("processAllCellSets", new Boolean(false));
			aList.addAttribute (_processAllCellSets);

			_labelNameFormat = new AttributeEnum ("labelNameFormat", AxisLabelNameFormatEnum.FULL,
				AttributeBehaviorModeEnum.NONE, true);
			aList.addAttribute (_labelNameFormat);

			_binLabelFormat = new AttributeString ("binLabelFormat");
			aList.addAttribute (_binLabelFormat);

			_label = new AttributeString ("label");
			aList.addAttribute (_label);

			_unit = new AttributeString ("unit");
			aList.addAttribute (_unit);

			_minBinIndex = new AttributeNumber ("minBinIndex");
			aList.addAttribute (_minBinIndex);

			_maxBinIndex = new AttributeNumber ("maxBinIndex");
			aList.addAttribute (_maxBinIndex);

// Base required
			this._setDispatcher (new SimpleDispatcher (this));

// Input source
			this._inputField = new FieldSourceProxy (this, "inputField");
			this._addInputDataSource (this._inputField);

			this._axisMapSource = new AxisMapSource (this, "axisMap");
			this._addOutputDataSource (this._axisMapSource);

			_calendar = new DateTimeAttributes ();
			_formatter = new DateTimeFormatter(this);
			_dateTimeAxisMap = new DateTimeAxisMap();
			// The binned map shares this calendar and formatter, and reads coordinates and
			// statuses through the unbinned map.
			_binnedDateTimeMap = new BinnedDateTimeMap(this,
				(IDateTimeAxisMapUtil)_dateTimeAxisMap.getOutputAxisMap().getAxisMap(),
				_calendar, _formatter);
			_axisMapSource.setAxisMap(_binnedDateTimeMap);
			_arrayIsInvalid = false;
			_startDateTimeSet = false;
			_endDateTimeSet = false;
		}

/**
 * Returns the description and release information for this component
 * @return Information about the release of this component
 */
		public String getReleaseInfo ()
		{
			return ("OV242/46389");
		}

/**
 * Sets the IField.
 * @param inputField Set the input field from which to bin data.
 * 
 * @request
 */
		final public void setInputField (IFieldSource inputField)
		{
			this._inputField.setSource (inputField);
			this.sendUpdateNeeded ();
		}

/**
 * Sets the IField.
 * @param inputField Connect the input field from which to bin data.
 * 
 * @request
 */
		final public void connectInputField (IFieldSource inputField)
		{
			this._inputField.connect (inputField);
			this.sendUpdateNeeded ();
		}

/**
 * @return The current updated axis map.
 */
		synchronized public AxisMapSource getOutputAxisMap ()
		{
			return _axisMapSource;
		}

/**
 * Get attribute number of bins.
 * @return Get number of bins.
 */
		final synchronized public int getNumBins ()
		{
			// Returns 0 rather than throwing when the extents or limits cannot be resolved.
			try
			{
				this.calculateNumBins();
			}
			catch(ComponentException ce)
			{
				return 0;
			}
			return _numBins.getValue().intValue ();
		}

/**
 * Get attribute data collection.
 * @return Get the data collection type.
 */
		final synchronized public DataCollectionEnum getDataCollection ()
		{
			return (DataCollectionEnum)_dataCollection.getValue ();
		}

/**
 * Set attribute collection.
 * @param dataCollection The data collection containing the data array to bin
 */
		final synchronized public void setDataCollection (DataCollectionEnum dataCollection)
		{
			if (getDataCollection() == dataCollection)
				return;

			_dataCollection.setValue (dataCollection);
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute data array.
 * @return Index of attribute number of the data array.
 */
		final synchronized public int getArrayIndex ()
		{
			return _arrayIndex.getValue().intValue ();
		}

/**
 * Set attribute array index.
 * @param arrayIndex Specify spatial data array index within the specified collection
 */
		final synchronized public void setArrayIndex (int arrayIndex)
		{
			if (getArrayIndex() == arrayIndex)
				return;

			_arrayIndex.setValue (new Integer(arrayIndex));
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute cellSetIndex.
 * @return Index of attribute number of the data cellset.
 */
		final synchronized public int getCellSetIndex ()
		{
			return _cellSetIndex.getValue().intValue ();
		}

/**
 * Set attribute cellSetIndex.
 * @param cellSetIndex Specify cell set index within the CellSetCollection
 */
		final synchronized public void setCellSetIndex (int cellSetIndex)
		{
			if (getCellSetIndex() == cellSetIndex)
				return;

			_cellSetIndex.setValue (new Integer(cellSetIndex));
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute processAllArrays.
 * @return Get the flag status for processing all arrays.
 */
		final synchronized public boolean getProcessAllArrays ()
		{
			return _processAllArrays.getValue ();
		}

/**
 * Set attribute processAllArrays.
 * @param processAllArrays Specify flag to process all data arrays within the specified collection
 */
		final synchronized public void setProcessAllArrays (boolean processAllArrays)
		{
			if (getProcessAllArrays() == processAllArrays)
				return;

			_processAllArrays.setValue (new Boolean (processAllArrays));
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute processAllCellSets.
 * @return Get the flag status for processing arrays on all cell sets.
 */
		final synchronized public boolean getProcessAllCellSets ()
		{
			return _processAllCellSets.getValue ();
		}

/**
 * Set attribute processAllCellSets.
 * @param processAllCellSets Specify flag to process arrays on all cell sets within the specified collection for CellDataArrayCollection
 */
		final synchronized public void setProcessAllCellSets (boolean processAllCellSets)
		{
			if (getProcessAllCellSets() == processAllCellSets)
				return;

			_processAllCellSets.setValue (new Boolean (processAllCellSets));
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute binMapping.
 * @return Specify the type of mapping for the output axis map.
 */
		final synchronized public BinMappingEnum getBinMapping ()
		{
			return (BinMappingEnum)_binMapping.getValue ();
		}

/**
 * Set attribute binMapping
 * @param binMapping Specify mapping of the bins as uniform or fixed.
 * @exception IllegalArgumentException Thrown on invalid setting for mode
 */
		synchronized public void setBinMapping (BinMappingEnum binMapping)
		{
			if (getBinMapping() == binMapping)
				return;

			// NONUNIFORM_ABSOLUTE is rejected. Only the other modes are accepted.
			if (binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE)
				throw new IllegalArgumentException ("Invalid option for bin mapping mode");

			_binMapping.setValue (binMapping);
			this.sendUpdateNeeded ();
		}

/**
 * Get time element for binning.
 * @return Time period used for binning.
 */
		final synchronized public AxisTimeElementEnum getBinningTimeElement ()
		{
			return (AxisTimeElementEnum)_binningTimeElement.getValue ();
		}

/**
 * Set attribute binningTimeElement.
 * @param binningTimeElement Specify period of time within which to do data binning
 */
		synchronized public void setBinningTimeElement (AxisTimeElementEnum binningTimeElement)
		{
			if (getBinningTimeElement() == binningTimeElement)
				return;

			_binningTimeElement.setValue (binningTimeElement);

			// The unit is filled in only if the user has not set it, and it is marked as
			// calculated, so a later user value takes priority.
			if (_unit.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				if (binningTimeElement == AxisTimeElementEnum.MINUTE)
					_unit.setValue("Minute", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.HOUR)
					_unit.setValue("Hour", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.DAY)
					_unit.setValue("Day", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.WEEK)
					_unit.setValue("Week", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.MONTH)
					_unit.setValue("Month", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.QUARTER)
					_unit.setValue("Quarter", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.YEAR)
					_unit.setValue("Year", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT)
					_unit.setValue("Fortnight", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS)
					_unit.setValue("Period of 28 days", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS)
					_unit.setValue("Period of 30 days", AttributeSourceModeEnum.CALCULATED);
				else if (binningTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS)
					_unit.setValue("Period of 4 month", AttributeSourceModeEnum.CALCULATED);
			}

			// Changing the time element renumbers the bins, so user bin limits are dropped back to
			// unset.
			_minBinIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
			_maxBinIndex.setSourceMode(AttributeSourceModeEnum.UNSET);

			this.sendUpdateNeeded ();
		}

/**
 * Get attribute binLabelFormat.
 * @return Format of the bin label.
 */
		final synchronized public String getBinLabelFormat ()
		{
			return _binLabelFormat.getValue ();
		}

/**
 * Set attribute binLabelFormat.
 * @param binLabelFormat Specify format of the bin label
 * @see DateTimeFormatter
 */
		synchronized public void setBinLabelFormat (String binLabelFormat)
		{
			// Skips only when the same string reference was already user set; otherwise the value
			// is reapplied.
			if (getBinLabelFormat() == binLabelFormat && _binLabelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				return;

			_binLabelFormat.setValue (binLabelFormat);
			this.sendUpdateNeeded ();
		}

		final boolean isBinLabelFormatSetByUser()
		{
			return _binLabelFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		}

/**
 * Get attribute labelNameFormat.
 * @return Full or abbreviated label used for month/day/etc.
 */
		final synchronized public AxisLabelNameFormatEnum getLabelNameFormat ()
		{
			return (AxisLabelNameFormatEnum)_labelNameFormat.getValue ();
		}

/**
 * Set attribute labelNameFormat.
 * @param labelNameFormat Specify full or abbreviated name for month/day/etc.
 */
		final synchronized public void setLabelNameFormat (AxisLabelNameFormatEnum labelNameFormat)
		{
			if (getLabelNameFormat() == labelNameFormat && _labelNameFormat.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				return;

			_labelNameFormat.setValue (labelNameFormat);
			// The shared formatter is switched here as well, so bin labels and the inner map use
			// the same name style.
			if (labelNameFormat == AxisLabelNameFormatEnum.FULL)
				_formatter.useFullNames ();
			else
				_formatter.useAbbreviatedNames ();
			this.sendUpdateNeeded ();
		}

/**
 * Get start date and time value.
 * @return Get start date and time for this axis
 */
		final synchronized public Object getStartDateTime ()
		{
			return _dateTimeAxisMap.getStartDateTime();
		}

/**
 * Specifies the start date and time.
 * @param date Start date and time for this axis
 */
		final synchronized public void setStartDateTime (Object date)
		{
			if(date==null)
			{
				_startDateTimeSet = false;
			}
			_dateTimeAxisMap.setStartDateTime(date);
			this.sendUpdateNeeded ();
			// The flag is updated after the update request and records whether a non-null date is
			// now the user extent.
			_startDateTimeSet = (date != null);
		}

/**
 * Get end date and time value.
 * @return Get end date and time for this axis
 */
		final synchronized public Object getEndDateTime ()
		{
			return _dateTimeAxisMap.getEndDateTime();
		}

/**
 * Specifies the end date and time.
 * @param date Get end date and time for this axis
 */
		final synchronized public void setEndDateTime (Object date)
		{
			if(date==null)
			{
				_endDateTimeSet = false;
			}
			_dateTimeAxisMap.setEndDateTime(date);
			this.sendUpdateNeeded ();
			_endDateTimeSet = (date != null);
		}

/**
 * Get start coordinate value.
 * @return Start coordinate for this axis
 */
		final synchronized public double getStartCoordinate ()
		{
			return _dateTimeAxisMap.getStartCoordinate();
		}

/**
 * Specify start coordinate.
 * @param coordinate Start coordinate for this axis
 */
		final synchronized public void setStartCoordinate (double coordinate)
		{
			_dateTimeAxisMap.setStartCoordinate(coordinate);
			this.sendUpdateNeeded ();
		}

/**
 * Get end coordinate value.
 * @return  End coordinate for this axis
 */
		final synchronized public double getEndCoordinate ()
		{
			return _dateTimeAxisMap.getEndCoordinate();
		}

/**
 * Specify end coordinate.
 * @param coordinate End coordinate for this axis
 */
		final synchronized public void setEndCoordinate (double coordinate)
		{
			_dateTimeAxisMap.setEndCoordinate(coordinate);
			this.sendUpdateNeeded ();
		}

/**
 * Get minimum bin index value.
 * @return Minimum bin index for this axis
 */
		final public Integer getMinBinIndex ()
		{
			return (Integer)_minBinIndex.getValue ();
		}

/**
 * Specify minimum bins index.
 * @param binIndex Minimum bins for this axis
 */
		final public void setMinBinIndex (Integer binIndex)
		{
			if (binIndex != null)
			{
				// Skips only when the same value is already user set. A null resets the limit to
				// its default.
				if (_minBinIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
						getMinBinIndex().intValue () == binIndex.intValue()) return;
				_minBinIndex.setValue (new Integer(binIndex.intValue()));
			}
			else
				_minBinIndex.resetValue ();
			this.sendUpdateNeeded ();
		}

/**
 * Get maximum bin index value.
 * @return Maximum bin index for this axis
 */
		final public Integer getMaxBinIndex ()
		{
			return (Integer)_maxBinIndex.getValue ();
		}

/**
 * Specify maximum bins index.
 * @param binIndex Maximum bins for this axis
 */
		final public void setMaxBinIndex (Integer binIndex)
		{
			if (binIndex != null)
			{
				if (_maxBinIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
						getMaxBinIndex().intValue () == binIndex.intValue()) return;
				_maxBinIndex.setValue (new Integer(binIndex.intValue()));
			}
			else
				_maxBinIndex.resetValue ();
			this.sendUpdateNeeded ();
		}

/**
 * @return the weekend status.
 */
		final synchronized public AxisWeekendStatusEnum getWeekendStatus ()
		{
			return _dateTimeAxisMap.getWeekendStatus();
		}

/**
 * Set the weekend status.
 * @param weekendStatus Specifies behaviour of map for display of weekends.
 */
		final synchronized public void setWeekendStatus (AxisWeekendStatusEnum weekendStatus)
		{
			_dateTimeAxisMap.setWeekendStatus(weekendStatus);
			this.sendUpdateNeeded ();
		}

/**
 * @return the holiday status.
 */
		final synchronized public AxisHolidayStatusEnum getHolidayStatus ()
		{
			return _dateTimeAxisMap.getHolidayStatus();
		}

/**
 * Set the holiday status.
 * @param holidayStatus Specifies behaviour of map for display of holidays.
 */
		synchronized final public void setHolidayStatus (AxisHolidayStatusEnum holidayStatus)
		{
			_dateTimeAxisMap.setHolidayStatus(holidayStatus);
			this.sendUpdateNeeded ();
		}

/**
 * Get holiday dates of the axis.
 * @return An array of holiday dates
 */
		final synchronized public Object[] getHolidayDates ()
		{
			return _dateTimeAxisMap.getHolidayDates();
		}

/**
 * Specify holiday dates of the axis.
 * @param holidayDates Specifies dates of holidays.
 */
		final synchronized public void setHolidayDates (Object[] holidayDates)
		{
			_dateTimeAxisMap.setHolidayDates(holidayDates);
			// The change is recorded here, and the sorted tables are rebuilt on the next
			// calculateNumBins.
			_arrayIsInvalid = true;
			this.sendUpdateNeeded ();
		}

/**
 * @return Get status of time period display.
 */
		final synchronized public AxisTimePeriodStatusEnum getTimePeriodStatus ()
		{
			return _dateTimeAxisMap.getTimePeriodStatus();
		}

/**
 * Set the status of time period behaviour.
 * @param timePeriodStatus Time period bahaviour.
 */
		final synchronized public void setTimePeriodStatus (AxisTimePeriodStatusEnum timePeriodStatus)
		{
			_dateTimeAxisMap.setTimePeriodStatus(timePeriodStatus);
			this.sendUpdateNeeded ();
		}

/**
 * Get time periods of the axis.
 * @return An array of time periods
 */
		final synchronized public Object[] getTimePeriods ()
		{
			return _dateTimeAxisMap.getTimePeriods();
		}

/**
 * Specify time periods of the axis.
 * @param timePeriods Specifies dates and times to exclude from display.
 */
		final synchronized public void setTimePeriods (Object[] timePeriods)
		{
			_dateTimeAxisMap.setTimePeriods(timePeriods);
			_arrayIsInvalid = true;
			this.sendUpdateNeeded ();
		}

/**
 * Get first quarter month of the year.
 * @return first month of quarter.
 */
		final synchronized public int getFirstQuarterMonth ()
		{
			return _dateTimeAxisMap.getFirstQuarterMonth();
		}

/**
 * Sets month of year for start of first quarter.
 * @param firstQuarterMonth Specify the month of the year that should start the first quarter.
 */
		final synchronized public void setFirstQuarterMonth (int firstQuarterMonth)
		{
			// The month is pushed into the calendar, the formatter and the unbinned map, so all
			// three stay in step.
			_calendar.setFirstQuarterMonth(firstQuarterMonth);
			_formatter.setFirstQuarterMonth(firstQuarterMonth);
			_dateTimeAxisMap.setFirstQuarterMonth(firstQuarterMonth);
			_arrayIsInvalid = true;
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute label.
 * @return Optional short label.
 */
		final public String getLabel ()
		{
			return _label.getValue ();
		}

/**
 * Set attribute label.
 * @param label Specify optional short label
 */
		final public void setLabel (String label)
		{
			if (label != null) 
			{
				if (_label.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
						getLabel().equals(label)) return;
				_label.setValue (label);
			}
			else
				_label.resetValue ();
			this.sendUpdateNeeded ();
		}

/**
 * Get attribute unit.
 * @return Optional short unit label.
 */
		final public String getUnit ()
		{
			return _unit.getValue ();
		}

/**
 * Set attribute unit.
 * @param unit Specify optional short unit label
 */
		final public void setUnit (String unit)
		{
			if (unit != null) 
			{
				if (_unit.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
						getUnit().equals(unit)) return;
				_unit.setValue (unit);
			}
			else
				_unit.resetValue ();
			this.sendUpdateNeeded ();
		}

/**
 * Synchronized updating.
 */
		synchronized public void simpleUpdate ()
		{
			calculateNumBins();
		}

		/**
		 * Returns a two-value date array, index 0 the earliest and index 1 the latest. It covers
		 * the selected array, or every array when processAllArrays is set. Throws if an index is
		 * out of range, an array is not Date, or extents cannot be found.
		 */
		private Array getCollectionMinMax(IDataArrayCollection dataArrayCollection)
		{
			Array maxDataArray = null;
			int startIndex = (this.getProcessAllArrays()) ? 0 : this.getArrayIndex();

			if (startIndex < 0 || startIndex >= dataArrayCollection.getNumDataArrays())
			{
				throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
					"The specified data array was not found");
			} 
			else // we have at least one array in this collection
			{
				IDataArray dataArray = dataArrayCollection.getDataArray(startIndex);
				if (dataArray == null)
				{
					throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
						"The specified data array was not found");
				}
				else if (dataArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
				{
					throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
						"One of the specified data arrays is not date");
				}
				else
				{
					maxDataArray = new ArrayDate(dataArray.getExtents());
					if (maxDataArray.getNumValues() <= 0)
					{
						throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS,
							"Failed to get extents of input data to axis map.");
					}
					else if (this.getProcessAllArrays())
					{
						int numDataArrays = dataArrayCollection.getNumDataArrays();
						// The loop starts at 1 because array 0 was already read as the start index
						// when all arrays are processed.
						for (int i = 1; i < numDataArrays; i++)
						{
							dataArray = dataArrayCollection.getDataArray(i);
							if (dataArray == null)
							{
								throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
									"The specified data array was not found");
							}
							else if (dataArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
							{
								throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
									"One of the specified data arrays is not date");
							}
							else if (maxDataArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
							{
								throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES,
									"Array data types did not match");
							}
							else // both arrays are "date"
							{
								Array tempArray = new ArrayDate(dataArray.getExtents());
								if (tempArray.getNumValues() <= 0)
								{
									throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS,
										"Failed to get extents of input data to axis map.");
								}
								else
								{
									// The result is widened to the earliest start and latest end
									// across the arrays.
									if(((ArrayDate)tempArray).getValue(0).before(((ArrayDate)maxDataArray).getValue(0)))
											((ArrayDate)maxDataArray).setValue(0, ((ArrayDate)tempArray).getValue(0));
									if(((ArrayDate)tempArray).getValue(1).after(((ArrayDate)maxDataArray).getValue(1)))
										((ArrayDate)maxDataArray).setValue(1, ((ArrayDate)tempArray).getValue(1));
								}
							}
						}
					}
				}
			}
			return maxDataArray;
		};

/**
 * Calculate the number of bins represented.
 * The field must be valid if number of bins are requested or evaluations for attributes depending
 *  on this
 */
		public void calculateNumBins ()
		{
			Array maxDataArray = null;

			// Extents come from the input field only when the start or the end is not user set.
			// When both are set, no field is needed.
			if(!_startDateTimeSet || !_endDateTimeSet)
			{
				if (!_inputField.isConnected ())
				{
					throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
						"BinnedDateTimeAxisMap requires either a valid field or user specified extents");
				}
				IField inputField = _inputField.getSource ().getField ();
				if (inputField == null)
				{
					// A connected source with no field yet returns without changing the bin state,
					// so the bins from the last calculation stay in use.
					return;
				}

				if (this.getDataCollection() == DataCollectionEnum.NODE_DATA)
				{
					IDataArrayCollection dataArrayCollection = inputField.getNodeDataCollection();
					if (dataArrayCollection == null)
					{
						throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
							"The specified data collection was not found");
					}
					else
					{
						maxDataArray = getCollectionMinMax(dataArrayCollection);
					}
				} 
				else
				{
					IMesh inputMesh = inputField.getMesh();
					if(this.getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
					{
						IDataArrayCollection dataArrayCollection = inputMesh.getCellSetDataCollection();
						if (dataArrayCollection == null)
						{
							throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
								"The specified data collection was not found");
						}
						else
						{
							maxDataArray = getCollectionMinMax(dataArrayCollection);
						}
					}
					else if (this.getDataCollection() == DataCollectionEnum.CELL_DATA)
					{
				
						ICellSetCollection cellSetCollection = inputMesh.getCellSetCollection();

						// will throw exceptions naturally, not beeing caught
				
						IDataArrayCollection dataArrayCollection = cellSetCollection.getCellSet(this.getProcessAllCellSets() ? 0 : this.getCellSetIndex()).getCellDataCollection();
						if (dataArrayCollection == null)
						{
							throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
								"The specified data collection was not found");
						}
						else
						{
							maxDataArray = getCollectionMinMax(dataArrayCollection);
							if (this.getProcessAllCellSets())
							{
								if (maxDataArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
								{
									throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES,
										"Cell data types did not match");
								}
								else
								{
									int numCellSets = cellSetCollection.getNumCellSets();
									// Cell set 0 was covered above. Each further cell set widens
									// the same min/max pair.
									for (int i = 1; i < numCellSets; i++)
									{
										dataArrayCollection = cellSetCollection.getCellSet(i).getCellDataCollection();
										if (dataArrayCollection == null)
										{
											throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
												"The specified data collection was not found");
										}
										else
										{
											Array tempArray = getCollectionMinMax(dataArrayCollection);
											if (tempArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
											{
												throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES,
													"Cell data types did not match");
											}
											else
											{
												if(((ArrayDate)tempArray).getValue(0).before(((ArrayDate)maxDataArray).getValue(0)))
													((ArrayDate)maxDataArray).setValue(0, ((ArrayDate)tempArray).getValue(0));
												if(((ArrayDate)tempArray).getValue(1).after(((ArrayDate)maxDataArray).getValue(1)))
													((ArrayDate)maxDataArray).setValue(1, ((ArrayDate)tempArray).getValue(1));
											}
										}
									}
								}
							}
						}
					}
				}

				if(maxDataArray==null)
					throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
					"Extents not found in input field and not specified by user");

				if(maxDataArray.getDataClass() != ((dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass))
				{
					throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATA_TYPE,
						"The specified data array was not date");	
				}
				// Only the extent that was not user set is filled from the data, so a user start
				// can combine with a data end.
				if(!_startDateTimeSet)
					_dateTimeAxisMap.setStartDateTime((Object)((ArrayDate)maxDataArray).getValue(0));
				if(!_endDateTimeSet)
					_dateTimeAxisMap.setEndDateTime((Object)((ArrayDate)maxDataArray).getValue(1));
			}

			// The limits must be valid before they are converted to days below.
			ensureValidLimits();
			// Regenerate arrays if holiday or time period information has changed
			if(_arrayIsInvalid)
			{
				// The holiday and period tables must be rebuilt before bin numbers are computed,
				// because compression and skipping read them.
				_binnedDateTimeMap.generateAscendingHolidayDates();
				_binnedDateTimeMap.generateAscendingTimePeriods();
				_arrayIsInvalid = false;
			}

			AxisTimeElementEnum binningTimeElement = getBinningTimeElement();
			// The bin period is passed on before any bin number is computed through the inner map.
			_binnedDateTimeMap.setBinPeriod(binningTimeElement);
			double startDateTime = _calendar.objectDateToDays(getStartDateTime()); // in days
			double startTimeElement = _calendar.getTimeElementFromDays(getBinningTimeElement(), startDateTime);
			double startCompressed = _binnedDateTimeMap.getCompressedTimeElementFromUncompressed(getBinningTimeElement(), startTimeElement);
			double endDateTime = _calendar.objectDateToDays(getEndDateTime()); // in days
			double endTimeElement = _calendar.getTimeElementFromDays(getBinningTimeElement(), endDateTime);
			double endCompressed = _binnedDateTimeMap.getCompressedTimeElementFromUncompressed(getBinningTimeElement(), endTimeElement);

// start bin index, rounded up when more than half way into the bin
			int startIndex = (int)startCompressed;
			// Round the start bin up when the start lies more than half way into its element, so a
			// barely covered first bin is dropped. Example: startCompressed 12.7 truncates to 12,
			// the fraction 0.7 exceeds 0.5, so startIndex becomes 13.
			if (ComparePrecision.reallyGreater (startCompressed - startIndex, 0.5, 1.0))
				startIndex++;

// end bin index, rounded down when less than half way into the bin
			int endIndex = (int)endCompressed;
			// Round the end bin down when the end lies less than half way into its element.
			// Example: endCompressed 20.3 truncates to 20, the fraction 0.3 is below 0.5, so
			// endIndex becomes 19.
			if (ComparePrecision.reallySmaller (endCompressed - endIndex, 0.5, 1.0))
				endIndex--;

			// Inclusive count of bins. With the examples above, 19 - 13 + 1 = 7. The count can be
			// zero or negative when the range is shorter than one element; the limit check below
			// then throws.
			int binCount = (endIndex - startIndex) + 1;
			_numBins.setValue (new Integer(binCount));

			_binnedDateTimeMap.setStartBin (startIndex);
			_binnedDateTimeMap.setEndBin (endIndex);
			_binnedDateTimeMap.setNumBins (binCount);
			// User-set bin limits win; the defaults cover every bin.
			int minBinIndex = 0;
			if(_minBinIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				minBinIndex = _minBinIndex.getValue().intValue();
			int maxBinIndex = binCount-1;
			if(_maxBinIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				maxBinIndex = _maxBinIndex.getValue().intValue();
			
			// The bin limits must satisfy 0 <= min <= max <= binCount-1. Unset limits default to
			// the full range, 0 and binCount-1. If binCount is below 1 the defaults fail this
			// test, so the exception is raised.
			if(minBinIndex < 0 || minBinIndex > maxBinIndex || maxBinIndex > binCount-1)
				throw new ComponentException(BinnedDateTimeAxisMap.this, ExceptionTypeEnum.COMPONENT, E_INVALID_BIN_LIMITS,
					"Invalid bin limits specified");
			{
				_binnedDateTimeMap.setMinBin (minBinIndex);
				_binnedDateTimeMap.setMaxBin (maxBinIndex);
			}
		}

		private void ensureValidLimits()
		{
			_dateTimeAxisMap.ensureValidLimits();
		}

/**
 * Specialized function to reset a specific attribute and update encompassed components accordingly
 * @param a Specify the attribute that should be reset
 */
		synchronized public void resetProperty (BinnedDateTimeAxisMapPropertyEnum a)
		{
			if(!(a instanceof BinnedDateTimeAxisMapPropertyEnum))
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			
			// ALL expands to the whole range from INPUT_FIELD to UNIT. Any other value resets only
			// itself.
			int propertyMin = (a == BinnedDateTimeAxisMapPropertyEnum.ALL) ? 
				(int)BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue() : (int)a.getValue(); 
			int propertyMax = (a == BinnedDateTimeAxisMapPropertyEnum.ALL) ? 
				(int)BinnedDateTimeAxisMapPropertyEnum.UNIT.getValue() : (int)a.getValue(); 
			int index = (int)BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue(); 
			boolean change = false;

			// The table is indexed by enum value minus the INPUT_FIELD value, so its order and
			// length must follow BinnedDateTimeAxisMapPropertyEnum from INPUT_FIELD to UNIT. A
			// null slot means the property is not held as a local attribute and is reset by the
			// branches below.
			IAttribute[] attribs = {
				null,
				_dataCollection, _arrayIndex, _cellSetIndex, _processAllArrays,
				_processAllCellSets,
				null, null, _minBinIndex, _maxBinIndex,
				null, null,_binningTimeElement,_binLabelFormat,_labelNameFormat,_binMapping,
				null, null,
				null, null,
				null, null, 
				_label, _unit };

			for(int i=propertyMin;i<=propertyMax;i++)
			{
				if(attribs[i - index] != null)
				{
					// Once change is true, the source-mode check is skipped. resetValue still runs
					// for every attribute in range.
					change = change ||
						attribs[i - index].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
					attribs[i - index].resetValue();
				}
				else
				{
					// Properties without a local attribute always count as a change, so resetting
					// any of them sends an update.
					change = true;
					if(i == BinnedDateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue())
					{
						_inputField.setSource(null);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.START_DATE_TIME);
						_startDateTimeSet = false;
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.END_DATE_TIME.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.END_DATE_TIME);
						_endDateTimeSet = false;
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.START_COORDINATE.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.START_COORDINATE);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.END_COORDINATE.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.END_COORDINATE);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.WEEKEND_STATUS.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.WEEKEND_STATUS);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.HOLIDAY_STATUS.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.HOLIDAY_STATUS);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.HOLIDAY_DATES.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.HOLIDAY_DATES);
						_arrayIsInvalid = true;
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.TIME_PERIOD_STATUS.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.TIME_PERIOD_STATUS);
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.TIME_PERIODS.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.TIME_PERIODS);
						_arrayIsInvalid = true;
					}
					else if(i == BinnedDateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue())
					{
						_dateTimeAxisMap.resetProperty(DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH);
						// After a reset, the calendar and the formatter take the default month
						// back from the unbinned map.
						_calendar.setFirstQuarterMonth(_dateTimeAxisMap.getFirstQuarterMonth());
						_formatter.setFirstQuarterMonth(_dateTimeAxisMap.getFirstQuarterMonth());
						_arrayIsInvalid = true;
					}
				}
			}
			if(change)
			{
				this.sendUpdateNeeded();
			}			
		}

		static Class classForName(String className) 
		{
			try 
			{
				return Class.forName(className);
			} 
			catch (ClassNotFoundException e)
			{
				// A missing class becomes an error rather than a checked exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}


		/**
		 * Outward-facing axis map. Values are mapped to bins of _binPeriod between the parent's
		 * extents, and results are limited to bins _minBin.._maxBin. Most getters first call
		 * calculateNumBins on the parent, so they can throw ComponentException.
		 */
		public class BinnedDateTimeMap implements IAxisMap, IDateTimeAxisMapUtil, IBinnedAxisMapInfo, IBinnedDateTimeAxisMapInfo
		{
/** Specifies period for binning */
			private AxisTimeElementEnum _binPeriod;
/** Parent */
			private BinnedDateTimeAxisMap _parent;
/**
 * Current range of values mapped to coordinates.
 * For IBinnedDateTimeAxisMapInfo implementors, this is the same as the parent
 */
			private IDateTimeAxisMapUtil _dateTimeAxisMapUtil;
/**
 * Calendaring object.
 * Holds internal representation and calendaring methods for date and time
 */
			private DateTimeAttributes _calendar;
/**
 * Formatting object.
 * Holds formatting methods and attributes for date and time
 */
			private DateTimeFormatter _formatter;
/**
 * First bin number.
 * (Int)dateTime - start bin number, equals index for uniform binning
 */
			private int _startBinNumber;
/**
 * Last bin number.
 * (Int)dateTime - end bin number, equals index for uniform binning
 */
			private int _endBinNumber;
/**
 * Number of bins.
 * _endBinNumber - _startBinNumber + 1
 */
			private int _numBins;
/**
 * Lowest bin number of interest.
 * If specified, user-set limit, otherwise 0, equals index when uniform binning
 */
			private int _minBin;
/**
 * Highest bin number of interest.
 * If specified, user-set limit, otherwise _numBins - 1, equals index when uniform binning
 */
			private int _maxBin;
/** Holiday dates - ascending order as days */
			private double[] _holidayDates;
/** Equivalent holiday dates - ascending order as decimal days for simple comparison */
			private double[] _holidayDatesAsDays;
/** Number of holiday dates */
			private int _holidayDatesCount;
/**
 * Time periods - starting times.
 * Holds starting seconds from date for ascending order
 */
			private int[] _startTimePeriodsInSeconds;
/** Time periods - ending times (inclusive).
 *  Holds ending seconds range from date for ascending order */
			private int[] _endTimePeriodsInSeconds;
/** Number of time periods */
			private int _timePeriodsInSecondsCount;

/**
 * Constructor.
 * Initialization with instance of parent for access to start and end dates.
 * Date and time attributes must not be mutable internally or copied at some
 *  future version to if used outside this context
 */
			private BinnedDateTimeMap (BinnedDateTimeAxisMap parent, IDateTimeAxisMapUtil dateTimeAxisMapUtil,
				DateTimeAttributes attributes, DateTimeFormatter formatter)
			{
				_parent = parent;
				_dateTimeAxisMapUtil = dateTimeAxisMapUtil;
				_calendar = attributes;
				_formatter = formatter;
				_holidayDates = null;
				_holidayDatesAsDays = null;
				_holidayDatesCount = 0;
				_startTimePeriodsInSeconds = null;
				_endTimePeriodsInSeconds = null;
				_timePeriodsInSecondsCount = 0;
			}

/**
 * Get type of IAxisMap data mapped to coordinates.
 * @return
 */
			synchronized public Class getDataClass ()
			{
				return (dateClass==null)?(dateClass=classForName("java.util.Date")):dateClass;
			}

/**
 * Axis label.
 * @return
 */
			synchronized public String getLabel ()
			{
				return _parent.getLabel ();
			}

/**
 * Axis unit.
 * @return
 */
			synchronized public String getUnit ()
			{
				return _parent.getUnit ();
			}

/**
 * Map values to coordinates.
 * @param values The values to be mapped to coordinates.
 * @param nullMask The values to be mapped to coordinates.
 * @return ArrayResult containing Array of coordinates and NullMask of invalid values.
 */
			synchronized public ArrayResult mapValuesToCoordinates (Array values, NullMask nullMask)
			{
				if(_parent.getBinMapping() == BinMappingEnum.UNIFORM)
				{
					return mapValuesToUniformCoordinates (values, nullMask);
				}
				else
				{
					return mapValuesToNonUniformCoordinates (AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, values, nullMask);
				}
			}

/**
 * Map coordinates to values.
 * @param coordinates The range of coordinates to be mapped to values.
 * @param nullMask The values to be mapped to coordinates.
 * @return ArrayResult containing Array of values and NullMask of invalid values.
 */
			synchronized public ArrayResult mapCoordinatesToValues (ArrayFloat coordinates, NullMask nullMask)
			{
				ArrayFloat binRangeCoordinates = getBinRangeCoordinates();
				// get the limits even if uniform, it doesn't hurt
				int numArrayValues = coordinates.getNumValues ();
				ArrayDate dateCoordinates = new ArrayDate(new Dimensions(numArrayValues));
				NullMask nullMaskCoordinates = new NullMask(new Dimensions(numArrayValues));
				for (int index = 0; index < numArrayValues; index++)
				{
					// Every entry starts as null and is cleared only when a containing bin is
					// found. Coordinates beyond the last edge stay null.
					nullMaskCoordinates.setNull(index, true);
					if((null != nullMask) && nullMask.getNull(index))
						continue;

					for(int i=0;i<binRangeCoordinates.getNumValues();i++)
					{
						if(coordinates.getValue(index) <= binRangeCoordinates.getValue(i))
						{
							// Edge 0 is the start limit. A coordinate at or below the edge with
							// index i belongs to bin i-1.
							if(i <= 0) // ignore start limit coordinate
								continue;
							double indexDays = _startBinNumber + _minBin + i - 1;
							double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, indexDays);
							days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
							dateCoordinates.setValue(index, _calendar.daysToDate(days));
							nullMaskCoordinates.setNull(index, false);
							break;
						}
					}
				}
				if (nullMaskCoordinates.hasNullValues ())
				{
					return new ArrayResult(dateCoordinates, nullMaskCoordinates);
				} 
				else
				{
					return new ArrayResult(dateCoordinates, null);
				}
			}

/**
 * Get Extents of axis map.
 * @return
 */
			synchronized public Array getValueExtents ()
			{
				ArrayDate valueExtents = new ArrayDate(new Dimensions(2));
				_parent.calculateNumBins();
				// When the whole range is selected, the user or field extents are returned as
				// given, not snapped to bin edges.
				if(_minBin == 0 && _maxBin == _numBins-1)
				{
					valueExtents.setValue(0, _calendar.daysToDate(_calendar.objectDateToDays(getStartDateTime())));
					valueExtents.setValue(1, _calendar.daysToDate(_calendar.objectDateToDays(getEndDateTime())));
				}
				else
				{
					double indexDays = _startBinNumber + _minBin;
					double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, indexDays);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					valueExtents.setValue(0, _calendar.daysToDate(days));
					// The upper extent is the start of the bin after the last selected one.
					indexDays = _startBinNumber + _maxBin + 1;
					days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, indexDays);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					valueExtents.setValue(1, _calendar.daysToDate(days));
				}
				return valueExtents;
			}

/**
 * Get Extents (min, max) of axis map coordinates.
 * @return
 */
			synchronized public ArrayFloat getCoordinateExtents ()
			{
				ArrayFloat coordinateExtents = new ArrayFloat(new Dimensions(2));
				_parent.calculateNumBins();

				if (_parent.getBinMapping() == BinMappingEnum.UNIFORM)
				{
					double binInterval  = (_parent.getEndCoordinate() - _parent.getStartCoordinate()) / _numBins;
					double pos = _parent.getStartCoordinate();
					// The loop runs exactly twice, for i = _minBin and i = _maxBin+1, giving the
					// outer edges of the selected bins. Example: min 2 and max 4 step by 3 through
					// i = 2 and 5, then stop at 8.
					for(int i=_minBin,k=0;i<=_maxBin+1;i+=(_maxBin-_minBin+1), k++)
					{
						coordinateExtents.setValue(k, (float)(pos + i*binInterval));
					}
				}
				else
				{
					// The outer edges of the bin ranges, as for uniform bins.
					ArrayFloat binRangeCoordinates = getBinRangeCoordinates();
					coordinateExtents.setValue(0, binRangeCoordinates.getValue(0));
					coordinateExtents.setValue(1, binRangeCoordinates.getValue(binRangeCoordinates.getNumValues() - 1));
				}
				return coordinateExtents;
			}

/**
 * Get number of bins.
 * @return
 */
			public int getNumBins ()
			{
				try
				{
					// Same rule as the parent: a failed calculation gives 0 bins.
					_parent.calculateNumBins();
					return (_maxBin - _minBin + 1);
				}
				catch(ComponentException ce)
				{
					return 0;
				}
			}

/**
 * Get array of values.
 * @return
 */
			public Array getValues ()
			{
				_parent.calculateNumBins();
				Dimensions dimensions = new Dimensions(_maxBin - _minBin + 1);
				ArrayDate valuesArray = new ArrayDate(dimensions);
				double indexDays = _startBinNumber + _minBin;
				for(int i=0;i<(_maxBin - _minBin + 1);i++)
				{
					double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, indexDays);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					valuesArray.setValue(i, _calendar.daysToDate(days));
					indexDays++;
				}
				return valuesArray;
			}

/**
 * Get array of coordinates.
 * @return
 */
			public ArrayFloat getCoordinates ()
			{
				_parent.calculateNumBins();
				Dimensions dimensions = new Dimensions(_maxBin - _minBin + 1);
				ArrayFloat coordArray = new ArrayFloat(dimensions);
				if(_parent.getBinMapping() == BinMappingEnum.UNIFORM)
				{
					// Calculate proposed coordinates for uniform mapping

					double dBinInterval  = (_parent.getEndCoordinate() - _parent.getStartCoordinate()) / _numBins;
					double dPos = _parent.getStartCoordinate() + dBinInterval/2;
					for(int i=_minBin,k=0;i<=_maxBin;i++, k++)
					{
						coordArray.setValue(k, (float)(dPos + i*dBinInterval));
					}
				}
				else
				{
					// Calculate proposed coordinates for non-uniform mapping using 
					//  IAxisMap mapping to non-uniform coordinates

					// Construct an array of times used to calculate corresponding coordinates via mapping
					ArrayDate valuesArray = new ArrayDate(dimensions);
					double indexDays = _startBinNumber + _minBin;
					for(int i=0;i<(_maxBin - _minBin + 1);i++)
					{
						double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, indexDays);
						days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
						valuesArray.setValue(i, _calendar.daysToDate(days));
						indexDays++;
					}
					coordArray = (ArrayFloat)mapValuesToNonUniformCoordinates(AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, valuesArray, null).getResultArray();
				}
				return coordArray;
			}

/**
 * Get array of coordinates that surround bin value coordinates.
 * May be overriden to supply nonuniformly spaced data in other applications
 * (e.g. a generic axis map that does NOT always put TICK_MARK at the center would put a
 *  TICK_MARK two bin coordinates away because the data provided to it was equally spaced)
 * @return
 */
			public ArrayFloat getBinRangeCoordinates ()
			{
				_parent.calculateNumBins();
				Dimensions dimensions = new Dimensions(_maxBin - _minBin + 2);
				ArrayFloat coordArray = new ArrayFloat(dimensions);
				double minCoord = _parent.getStartCoordinate();
				double maxCoord = _parent.getEndCoordinate();
				if(_parent.getBinMapping() == BinMappingEnum.UNIFORM)
				{
					// Calculate proposed coordinates for uniform mapping

					double dBinInterval  = (maxCoord - minCoord) / (_maxBin - _minBin + 1);
					double dPos = minCoord;
					for(int i=0;i<=(_maxBin - _minBin + 1);i++)
					{
						coordArray.setValue(i, (float)(dPos + i*dBinInterval));
					}
				}
				else
				{
					// Calculate proposed coordinates for non-uniform mapping using 
					//  IAxisMap mapping to non-uniform coordinates

					// Construct an array of times used to calculate corresponding coordinates via mapping
					ArrayDate valuesArray = new ArrayDate(dimensions);
					double indexDays = _startBinNumber + _minBin;
					for(int i=0;i<=(_maxBin - _minBin + 1);i++)
					{
						double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, indexDays);
						days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
						valuesArray.setValue(i, _calendar.daysToDate(days));
						indexDays++;
					}
					coordArray = (ArrayFloat)mapValuesToNonUniformCoordinates(AxisLabelAlignmentEnum.TICK_MARK, valuesArray, null).getResultArray();
					// The outer edges are pinned to the coordinate limits whatever the mapping
					// gives for the first and last dates.
					coordArray.setValue(0, (float)minCoord);
					coordArray.setValue((_maxBin - _minBin + 1), (float)maxCoord);
				}
				return coordArray;
			}

/**
 * Map values to bins.
 * @param values The values to be mapped to coordinate ranges.
 * @param nullMask The values to be mapped to coordinates.
 * @return ArrayResult containing ArrayInt of bin indices and NullMask of invalid bins.
 */
			public ArrayResult mapValuesToBinIndices (Array values, NullMask nullMask)
			{
				_parent.calculateNumBins();
// Now map each point in turn
				Dimensions dimensions = values.getDimensions ();
				ArrayInt binIndexArray = new ArrayInt(dimensions);
				NullMask binNullMask = new NullMask(dimensions);
				int numArrayValues = values.getNumValues ();
				// Values are read as dates, so any non-date input must be convertible by
				// ArrayDate.
				ArrayDate dateArray = new ArrayDate(values);
				if (nullMask != null && nullMask.hasNullValues())
				{
					for (int index = 0; index < numArrayValues; index++)
					{
						try
						{
							if (nullMask.getNull(index))
							{
								binNullMask.setNull(index, true);
								continue;
							}
							// Otherwise process
							double dateTimeInDays = _calendar.dateToDays(dateArray.getValue(index));
							// Dates that the calendar reports as not valid are flagged null and
							// not binned.
							if (!_calendar.isValid(dateTimeInDays)) // Check for invalid input
							{
								binNullMask.setNull(index, true);
								continue;
							}
							double timeElement = _calendar.getTimeElementFromDays(_binPeriod, dateTimeInDays);
							int bin = (int)_dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(_binPeriod, timeElement);
							if(bin < (_startBinNumber+_minBin) || bin > (_startBinNumber+_maxBin))
							{
								binNullMask.setNull(index, true);
								continue;
							}
							// Bin indices returned are relative to the first selected bin. Bins
							// outside [_minBin, _maxBin] are flagged null.
							binIndexArray.setValue(index, bin - _startBinNumber - _minBin);
						}
						catch (ComponentException ce)
						{
							binNullMask.setNull(index, true);
						}
					}
				}
				else
				{
					for (int index = 0; index < numArrayValues; index++)
					{
						try
						{
							double dateTimeInDays = _calendar.dateToDays(dateArray.getValue(index));
							if (!_calendar.isValid(dateTimeInDays)) // Check for invalid input
							{
								binNullMask.setNull(index, true);
								continue;
							}
							double timeElement = _calendar.getTimeElementFromDays(_binPeriod, dateTimeInDays);
							int bin = (int)_dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(_binPeriod, timeElement);
							if(bin < (_startBinNumber+_minBin) || bin > (_startBinNumber+_maxBin))
							{
								binNullMask.setNull(index, true);
								continue;
							}
							binIndexArray.setValue(index, bin - _startBinNumber - _minBin);
						}
						catch (ComponentException ce)
						{
							binNullMask.setNull(index, true);
						}
					}
				}
				if (binNullMask.hasNullValues ())
				{
					return new ArrayResult(binIndexArray, binNullMask);
				}
				else
				{
					return new ArrayResult(binIndexArray, null);
				}
			}

/**
 * Get array of bin labels.
 * @return
 */
			public ArrayString getBinLabels ()
			{
				// Cache values so work isn't redone
				String binLabelFormat    = _parent.getBinLabelFormat();
				// Read before calculateNumBins, which may throw.
				boolean binLabelFormatSet = _parent.isBinLabelFormatSetByUser();

				_parent.calculateNumBins();
				Dimensions dimensions = new Dimensions(_maxBin - _minBin + 1);
				ArrayString labelsArray = new ArrayString(dimensions);
				double itemNumber = _startBinNumber + _minBin;
				for(int i=0;i<(_maxBin - _minBin + 1);i++)
				{
					double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK_INTERVAL, itemNumber);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					_calendar.setDateTime(days);
					// Without a user format, the label is the number of the binning element, such
					// as the day of the month or the week number. Otherwise the whole date is
					// formatted with the user pattern.
					if(binLabelFormatSet == false)
					{
						int intPart = 0;
						if(_binPeriod == AxisTimeElementEnum.MINUTE) intPart = _calendar.getMinutes();
						else if(_binPeriod == AxisTimeElementEnum.HOUR) intPart = _calendar.getHours();
						else if(_binPeriod == AxisTimeElementEnum.DAY) intPart = _calendar.getDayOfMonth();
						else if(_binPeriod == AxisTimeElementEnum.WEEK) intPart = _calendar.getWeek();
						else if(_binPeriod == AxisTimeElementEnum.MONTH) intPart = _calendar.getMonth();
						else if(_binPeriod == AxisTimeElementEnum.QUARTER) intPart = _calendar.getQuarter();
						else if(_binPeriod == AxisTimeElementEnum.YEAR) intPart = _calendar.getYear();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) intPart = _calendar.getFortnight();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS) intPart = _calendar.getMonth28();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS) intPart = _calendar.getMonth30();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) intPart = _calendar.getTertial();
						labelsArray.setValue(i, _formatter.integerToString(intPart, 1));
					}
					else
					{
						labelsArray.setValue(i, _formatter.formatDateTime(days, binLabelFormat));
					}

					itemNumber++;
				}
				return labelsArray;
			}

/**
 * @return EndBounds for axis.
 * @see IAxisMap
 */
			public AxisEndBoundsEnum getEndBounds ()
			{
				return AxisEndBoundsEnum.START_VALID;
			}

/**
 * Get array of start-end interleaved pairs of values.
 * Generate bounds of bins, e.g. for jagged bar plot
 * @return
 */
			public Array getBinRangeValues ()
			{
				_parent.calculateNumBins();
				// Start and end of each bin are interleaved: element 2i is the start of bin i and
				// element 2i+1 its end, which is the start of the next bin.
				Dimensions dimensions = new Dimensions((_maxBin - _minBin + 1)*2);
				ArrayDate valuesArray = new ArrayDate(dimensions);
				double itemNumber = _startBinNumber + _minBin;
				for(int i=0;i<(_maxBin - _minBin + 1);i++)
				{
					double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, itemNumber);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					valuesArray.setValue(i*2, _calendar.daysToDate(days));

					itemNumber++;

					days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, itemNumber);
					days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
					valuesArray.setValue(i*2+1, _calendar.daysToDate(days));
				}
				return valuesArray;
			}

/**
 * Get array of labels per bin.
 * Generate labels of bins that contain the start and end dates
 * @return
 */
			public ArrayString getBinRangeLabels ()
			{
				ArrayDate valuesArray = (ArrayDate)getBinRangeValues();
				// Half the interleaved values, so one label per bin.
				int binCount= valuesArray.getNumValues()/2;
				Dimensions dimensions = new Dimensions(binCount);
				ArrayString labelsArray = new ArrayString(dimensions);

				for (int item = 0; item < binCount; item++)
				{
					// Cache values so work isn't redone
					String binLabelFormat    = _parent.getBinLabelFormat();
					boolean binLabelFormatSet = _parent.isBinLabelFormatSetByUser();

					String binStartLabel,binEndLabel;

					_calendar.setDateTime(_calendar.dateToDays(valuesArray.getValue(2*item)));
					if (!binLabelFormatSet)
					{
						int intPart = 0;
						if(_binPeriod == AxisTimeElementEnum.MINUTE) intPart = _calendar.getMinutes();
						else if(_binPeriod == AxisTimeElementEnum.HOUR) intPart = _calendar.getHours();
						else if(_binPeriod == AxisTimeElementEnum.DAY) intPart = _calendar.getDayOfMonth();
						else if(_binPeriod == AxisTimeElementEnum.WEEK) intPart = _calendar.getWeek();
						else if(_binPeriod == AxisTimeElementEnum.MONTH) intPart = _calendar.getMonth();
						else if(_binPeriod == AxisTimeElementEnum.QUARTER) intPart = _calendar.getQuarter();
						else if(_binPeriod == AxisTimeElementEnum.YEAR) intPart = _calendar.getYear();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) intPart = _calendar.getFortnight();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS) intPart = _calendar.getMonth28();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS) intPart = _calendar.getMonth30();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) intPart = _calendar.getTertial();
						binStartLabel = _formatter.integerToString(intPart, 1);
					}
					else
					{
						double days = _calendar.dateToDays(valuesArray.getValue(2*item));
						binStartLabel = _formatter.formatDateTime(days, binLabelFormat);
					}

					_calendar.setDateTime(_calendar.dateToDays(valuesArray.getValue(2*item+1)));
					if (!binLabelFormatSet)
					{
						int intPart = 0;
						if(_binPeriod == AxisTimeElementEnum.MINUTE) intPart = _calendar.getMinutes();
						else if(_binPeriod == AxisTimeElementEnum.HOUR) intPart = _calendar.getHours();
						else if(_binPeriod == AxisTimeElementEnum.DAY) intPart = _calendar.getDayOfMonth();
						else if(_binPeriod == AxisTimeElementEnum.WEEK) intPart = _calendar.getWeek();
						else if(_binPeriod == AxisTimeElementEnum.MONTH) intPart = _calendar.getMonth();
						else if(_binPeriod == AxisTimeElementEnum.QUARTER) intPart = _calendar.getQuarter();
						else if(_binPeriod == AxisTimeElementEnum.YEAR) intPart = _calendar.getYear();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) intPart = _calendar.getFortnight();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_28_DAYS) intPart = _calendar.getMonth28();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_30_DAYS) intPart = _calendar.getMonth30();
						else if(_binPeriod == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) intPart = _calendar.getTertial();
						binEndLabel = _formatter.integerToString(intPart, 1);
					}
					else
					{
						double days = _calendar.dateToDays(valuesArray.getValue(2*item+1));
						binEndLabel = _formatter.formatDateTime(days, binLabelFormat);
					}

					labelsArray.setValue(item, binStartLabel + " - " + binEndLabel);
				}
				return labelsArray;
			}

/**
 * Get currency format for this data
 * @return 
 */
			public ICurrencyFormat getCurrencyFormat()
			{
				return null;
			}

/**
 * Get start value of axis map.
 * @return
 */
			synchronized public Object getStartDateTime ()
			{
				_parent.calculateNumBins();
				if(_minBin == 0 && _maxBin == _numBins-1)
					return _parent.getStartDateTime();
				double indexDays = _startBinNumber + _minBin;
				double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, indexDays);
				days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
				return (Object)_calendar.daysToDate(days);
			}

/**
 * Get end value of axis map.
 * @return
 */
			synchronized public Object getEndDateTime ()
			{
				_parent.calculateNumBins();
				if(_minBin == 0 && _maxBin == _numBins-1)
					return _parent.getEndDateTime ();
				double indexDays = _startBinNumber + _maxBin + 1;
				double days = getCompressedDaysFromTimeElement(_binPeriod, AxisLabelAlignmentEnum.TICK_MARK, indexDays);
				days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, days);
				return (Object)_calendar.daysToDate(days);
			}

/**
 * Get start coordinates of axis.
 * @return
 */
			synchronized public double getStartCoordinate ()
			{
				return _dateTimeAxisMapUtil.getStartCoordinate ();
			}

/**
 * Get end coordinates of axis.
 * @return
 */
			synchronized public double getEndCoordinate ()
			{
				return _dateTimeAxisMapUtil.getEndCoordinate ();
			}

/**
 * Get the weekend status.
 * @return
 */
			synchronized public AxisWeekendStatusEnum getWeekendStatus ()
			{
				return _dateTimeAxisMapUtil.getWeekendStatus();
			}

/**
 * Get the holiday status.
 * @return
 */
			synchronized public AxisHolidayStatusEnum getHolidayStatus ()
			{
				return _dateTimeAxisMapUtil.getHolidayStatus();
			}

/**
 * Get status of time period display.
 * @return
 */
			synchronized public AxisTimePeriodStatusEnum getTimePeriodStatus ()
			{
				return _dateTimeAxisMapUtil.getTimePeriodStatus();
			}

/**
 * Get holiday dates of the axis.
 * @return An array of holiday dates
 */
			synchronized public Object[] getHolidayDates ()
			{
				return _dateTimeAxisMapUtil.getHolidayDates();
			}
 	
/**
 * Get time periods of the axis.
 * @return An array of time periods
 */
			synchronized public Object[] getTimePeriods ()
			{
				return _dateTimeAxisMapUtil.getTimePeriods();
			}

/**
 * Get first quarter month of the year.
 * @return
 */
			synchronized public int getFirstQuarterMonth ()
			{
				return _dateTimeAxisMapUtil.getFirstQuarterMonth();
			}

/**
 * Evaluates whether the specified date matches a holiday.
 * 
 * Dates matching a holiday are not included in the axis
 *  as filtering holidays is selected as the default.
 * @param dateTimeInDays Date and time in days to check
 * @return Evaluates whether the specified date matches a holiday.
 */
			public boolean isHoliday (double dateTimeInDays)
			{
				return _dateTimeAxisMapUtil.isHoliday(dateTimeInDays);
			}

/**
 * Evaluates whether the specified time falls within a time period.
 * 
 * When this status setting is active, (ELIMINATE_TIME_PERIODS)
 *  all times within the specified time periods
 *  will be excluded when generated bin coordinates
 * @param dateTimeInDays Date and time in days to check
 * @return Evaluates whether the specified time period is excluded
 */
			public boolean isWithinTimePeriods (double dateTimeInDays)
			{
				return _dateTimeAxisMapUtil.isWithinTimePeriods(dateTimeInDays);
			}

/**
 * Converts compressed time to uncompressed time in days for the specified time element.
 * Utility functions for allowing external handling of axis times without conversion to
 *  actual date components within application code.
 * @param element AxisTimeElementEnum
 * @param compressed Compressed time
 * @return Uncompressed time of the specified time element
 */
			synchronized public double getUncompressedTimeElementFromCompressed (AxisTimeElementEnum element, double compressed)
			{
				return _dateTimeAxisMapUtil.getUncompressedTimeElementFromCompressed(element, compressed);
			}

/**
 * Converts uncompressed time in days to compressed time for the specified time element.
 * Utility functions for allowing external handling of axis times without conversion to
 *  actual date components within application code.
 * @param element AxisTimeElementEnum
 * @param uncompressed Uncompressed time
 * @return Compressed time of the specified time element
 */
			synchronized public double getCompressedTimeElementFromUncompressed (AxisTimeElementEnum element, double uncompressed)
			{
				return _dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(element, uncompressed);
			}

/**
 * Converts uncompressed time in days to compressed whole days, eliminating time of day.
 * Utility functions for allowing external handling of axis times without conversion to
 *  actual date components within application code.
 * @param uncompressed Uncompressed time in days
 * @return Compressed whole days of the specified time
 */
			synchronized public double getCompressedWholeDaysFromUncompressed (double uncompressed)
			{
				return _dateTimeAxisMapUtil.getCompressedWholeDaysFromUncompressed(uncompressed);
			}

/**
 * Converts compressed whole days to uncompressed time in days, eliminating time of day.
 * Utility functions for allowing external handling of axis times without conversion to
 *  actual date components within application code.
 * @param compressed Compressed whole days of the specified time
 * @return Uncompressed time in days
 */
			synchronized public double getUncompressedWholeDaysFromCompressed (double compressed)
			{
				return _dateTimeAxisMapUtil.getUncompressedWholeDaysFromCompressed(compressed);
			}

/**
 * Get attribute binMapping.
 * @return Specify the type of mapping for the output axis map.
 */
			synchronized public BinMappingEnum getBinMapping ()
			{
				return _parent.getBinMapping ();
			}

/**
 * Returns the time element for binning.
 * @return
 */
			synchronized final public AxisTimeElementEnum getBinningTimeElement ()
			{
				return _parent.getBinningTimeElement ();
			}

			public void setBinPeriod (AxisTimeElementEnum binPeriod)
			{
				_binPeriod = binPeriod;
			}

			public void setStartBin (int startBin)
			{
				_startBinNumber = startBin;
			}

			public void setEndBin (int endBin)
			{
				_endBinNumber = endBin;
			}

			public void setNumBins (int numBins)
			{
				_numBins = numBins;
			}

			public void setMinBin (int minBin)
			{
				_minBin = minBin;
			}

			public void setMaxBin (int maxBin)
			{
				_maxBin = maxBin;
			}

/**
 * Helper functions for ensuring dates sorted into ascending order
 * Implementation code - API code and tests are generally only run at setter methods
 *  and update()/simpleUpdate(), no validation is performed when getters are called
 */
			protected void generateAscendingHolidayDates()
			{
				_holidayDatesAsDays = null;
				_holidayDatesCount = 0;

				Object[] holidayDates = getHolidayDates();
				int count = 0;
				if(holidayDates != null)
					count = holidayDates.length;
				if(count > 0)
				{
					_holidayDatesAsDays = new double[count];
					double days;
					for(int i=0;i<count;i++)
					{
						try
						{
							days = _calendar.objectDateToDays(holidayDates[i]);
							_calendar.setDateTime(days);
							// A holiday keeps only its date; the time of day is forced to 0, so
							// the value compares as a whole day.
							days   = _calendar.convertISODateISOTimeToDays(_calendar.getISODate(), 0);
							_holidayDatesAsDays[i] = days;
						}
						catch(ComponentException ce)
						{
							// On a bad entry the table is cleared, and the count stays 0 from the
							// start of the method, so no partial table is used.
							_holidayDatesAsDays = null;
							String message = "Invalid calendar date ("+holidayDates[i].toString()+") specified for attribute holidayDates";
							throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 133, message);
						}
					}
						
					_holidayDatesCount = count;
					// The holiday days are sorted so that duplicates sit next to each other and
					// the skip loops can stop early.
					sortDouble(_holidayDatesAsDays);
						
				// Initialize to arbitrary value
					int uniqueDates = 0;
					double lastUniqueDate = 0;
			
				// Compress out repeat dates if found
					for(int i=0;i<_holidayDatesCount;i++)
					{
						double floorDay = ComparePrecision.floor(_holidayDatesAsDays[i]);
						if(lastUniqueDate != floorDay)
						{
							lastUniqueDate = floorDay;
							_holidayDatesAsDays[uniqueDates] = lastUniqueDate;
							uniqueDates++;
						}
					}
					_holidayDatesCount = uniqueDates;
				}
			}

/**
 * Helper functions for ensuring dates sorted into ascending order
 * Implementation code - API code and tests are generally only run at setter methods
 *  and update()/simpleUpdate(), no validation is performed when getters are called
 */
			protected void generateAscendingTimePeriods()
			{
				_startTimePeriodsInSeconds = null;
				_endTimePeriodsInSeconds = null;
				_timePeriodsInSecondsCount = 0;
				Object startObject = null;
				Object endObject = null;
				Object[] timePeriodsObjectArray = getTimePeriods();
				int count = 0;
				if(timePeriodsObjectArray != null)
					count = timePeriodsObjectArray.length;
				// Time periods are stored as start/end pairs. An odd trailing element is not used.
				count /= 2;
				if(count > 0)
				{
					double[] tempStartArray = new double[count];
					double[] tempEndArray = new double[count];
					double days;
					for(int i=0;i<count;i++)
					{
						try
						{
							startObject = timePeriodsObjectArray[2*i];
							days = _calendar.objectDateToDays(startObject);
							_calendar.setDateTime(days);
							// Each start is projected onto one fixed ISO date with its own time of
							// day. Periods therefore compare by time of day only, whatever date
							// they were given with.
							days   = _calendar.convertISODateISOTimeToDays(16010101, _calendar.getISOTime());
							tempStartArray[i] = days;
						}
						catch(ComponentException ce)
						{
							startObject = null;
							endObject = null;
							String message = "Invalid time period ("+timePeriodsObjectArray[2*i].toString()+") specified for attribute timePeriods";
							throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 135, message);
						}
						try
						{
							endObject = timePeriodsObjectArray[2*i+1];
							days = _calendar.objectDateToDays(endObject);
							_calendar.setDateTime(days);
							days   = _calendar.convertISODateISOTimeToDays(16010101, _calendar.getISOTime());
							tempEndArray[i] = days;
						}
						catch(ComponentException ce)
						{
							startObject = null;
							endObject = null;
							String message = "Invalid time period ("+timePeriodsObjectArray[2*i+1].toString()+") specified for attribute timePeriods";
							throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 135, message);
						}
					}
					count = timePeriodsObjectArray.length/2;
					for(int i=0;i<count;i++)
					{
						double startTime = tempStartArray[i];
						double endTime = tempEndArray[i];
						// Each pair is normalised so that start <= end, even if it was given
						// reversed.
						tempStartArray[i] = Math.min(startTime, endTime);
						tempEndArray[i] = Math.max(startTime, endTime);
					}
					sortDouble(tempStartArray);
					sortDouble(tempEndArray);

				// Initialize to invalid value
					double lastUniqueStartDate = -1;
					double lastUniqueEndDate = -1;
					int uniqueDates = 0;
			
				// Compress out repeat dates if found
					for(int i=0;i<count;i++)
					{
						// After sorting, entries with an equal start are merged into the previous
						// unique entry, which keeps the larger end.
						if(lastUniqueStartDate == tempStartArray[i])
						{
							tempEndArray[uniqueDates-1] = Math.max(lastUniqueEndDate, tempEndArray[i]);
						}
						else
						{
							lastUniqueStartDate  = tempStartArray[i];
							lastUniqueEndDate    = tempEndArray[i];
							tempStartArray[uniqueDates] = lastUniqueStartDate;
							tempEndArray[uniqueDates]   = lastUniqueEndDate;
							uniqueDates++;
						}
					}

					_startTimePeriodsInSeconds = new int [uniqueDates];
					_endTimePeriodsInSeconds = new int [uniqueDates];
					int usedRange = 0;
					int lastUsedSecond = 0;
					int endSeconds = 0;
					int startSeconds = 0;
					for(int i=0;i<uniqueDates;i++)
					{
						_calendar.setDateTime(tempStartArray[i]);
						int time = _calendar.getISOTime();
						// getISOTime returns the time as hhmmss digits. Example: 134502 gives 13
						// h, 45 min, 2 s, which is 13*3600 + 45*60 + 2 = 49502 seconds.
						int hours = (time%1000000)/10000;
						int minutes = (time%10000)/100;
						int seconds = time%100;
						_startTimePeriodsInSeconds[i] = 60*60*hours + 60*minutes + seconds;
	
						_calendar.setDateTime(tempEndArray[i]);
						time = _calendar.getISOTime();
						hours = (time%1000000)/10000;
						minutes = (time%10000)/100;
						seconds = time%100;
						_endTimePeriodsInSeconds[i] = 60*60*hours + 60*minutes + seconds;

						// usedRange adds up the inclusive seconds the periods cover. A later
						// period is counted only from one second after the furthest end seen so
						// far, so overlaps are not counted twice.
						if(i == 0)
						{
							startSeconds = _startTimePeriodsInSeconds[i];
							lastUsedSecond = _endTimePeriodsInSeconds[i];
							usedRange = lastUsedSecond-startSeconds+1;
						}
						else if(lastUsedSecond < _endTimePeriodsInSeconds[i])
						{
							startSeconds = _startTimePeriodsInSeconds[i];
							startSeconds = Math.max(lastUsedSecond+1, startSeconds);
							endSeconds = _endTimePeriodsInSeconds[i];
							lastUsedSecond = _endTimePeriodsInSeconds[i];
							usedRange += endSeconds-startSeconds+1;
						}
					}
					// If the periods cover all 86400 seconds of a day, nothing would remain to
					// display. The arrays are cleared and error 155 is thrown.
					if(usedRange >= 24 * 60 * 60)
					{
						_startTimePeriodsInSeconds = null;
						_endTimePeriodsInSeconds = null;
						_timePeriodsInSecondsCount = 0;
						throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 155,
							"Invalid time periods specified for a whole day");
					}
					// Only on success is the count published. Every throw above leaves the count
					// at 0.
					startObject = null;
					endObject = null;
					_timePeriodsInSecondsCount = uniqueDates;
				}
			}

/**
 * Sorts specified date array
 * Utility functions to simplify maintenance, validation and comparing arrays of dates and start/end time periods
 */
			protected void sortDouble (double[] array)
			{
				// Sorts ascending by numeric value; equal values compare as 0.
				Misc.sort(array, new IComparator () {
					public int compare (Object Object, Object Object1)
					{
						double double1 = ((Double) Object).doubleValue();
						double double2 = ((Double) Object1).doubleValue();
			
						if (double1 == double2) 
							return (0);
						else
						{
							if (double1 < double2) 
								return (-1);
							else
								return (1);
						}
					}
				});
			}

/**
 * Takes a compressed time element value, skips eliminated days and time periods, and returns compressed days.
 * Handle non-uniform binning requirements, e.g. Holidays
 * @see #getCompressedTimeElementFromUncompressed
 */
			protected final double getCompressedDaysFromTimeElement (AxisTimeElementEnum elementEnum, AxisLabelAlignmentEnum alignment, double compressed)
			{
				double uncompressedTimeElement = getUncompressedTimeElementFromCompressed(elementEnum, compressed);
				double days;
				
				if (elementEnum != AxisTimeElementEnum.SECOND)
				{
					// Floor to a whole element, so the search starts at the element boundary
					// rather than partway through it.
					uncompressedTimeElement = ComparePrecision.floor(uncompressedTimeElement);
					days = _calendar.getDaysFromTimeElement(elementEnum, uncompressedTimeElement);
			
					AxisHolidayStatusEnum holidayStatus = _dateTimeAxisMapUtil.getHolidayStatus();
					AxisWeekendStatusEnum weekendStatus = _dateTimeAxisMapUtil.getWeekendStatus();
					boolean eliminated = true;
					// Steps forward one day at a time until a day is reached that is not removed
					// by the holiday or weekend status.
					while (eliminated) 
					{
						_calendar.setDateTime(days);
						// Day of week: 6 is tested as Saturday and 7 as Sunday, as the
						// ELIMINATE_SATURDAYS and ELIMINATE_SUNDAYS tests show.
						int weekday = _calendar.getDayOfWeek();

				/** Increase days by 1 if the day from days falls on a removed weekend or holiday */
						eliminated =    (_dateTimeAxisMapUtil.isHoliday(days) && holidayStatus == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS)
									 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS   && (weekday == 6 || weekday == 7))
									 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS    && (weekday == 7))
									 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS  && (weekday == 6));
						if (eliminated) 
						{
							days += 1;
						/**
			 			 * Evaluate to see if the day is a holiday, but only if the space is to
			 			 * be eliminated.
			 			 * If the day falls on a holiday, increase the day by one and repeat evaluations
			 			 */
							if (holidayStatus == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && 
									_holidayDatesCount > 0) 
							{
								double day = ComparePrecision.floor(days);
			
								int skips = 0;
								// Consecutive holidays found in the sorted table are skipped in
								// one pass. Each match advances the candidate day by one more.
								for (int i = 0; i < _holidayDatesCount; i++) 
								{
									if (day == _holidayDatesAsDays[i]) 
									{
										skips += 1;
										day = ComparePrecision.floor(days) + skips;
									}
									else if(day > _holidayDatesAsDays[_holidayDatesCount-1]) 
											break;
								}
								days += skips;
							}
						}
					}
			
				/**
				 * Evaluate to see if the time is within a time period, but only if the space is to
				 * be eliminated.
				 */
					eliminated = true;
					AxisTimePeriodStatusEnum timePeriodStatus = _dateTimeAxisMapUtil.getTimePeriodStatus();
					// Moves forward past any time period that is eliminated until the time falls
					// outside all periods.
					while (eliminated && timePeriodStatus == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS)
					{
						eliminated = _dateTimeAxisMapUtil.isWithinTimePeriods(days);
						if (eliminated && timePeriodStatus == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS)
						{
							double eliminateTime = _calendar.getTimeElementFromDays(AxisTimeElementEnum.SECOND, days);
							eliminateTime += 1;
							_calendar.setDateTime(eliminateTime/(24*60*60));
							int iTime = _calendar.getISOTime();
							int hours = (iTime%1000000)/10000;
							int minutes = (iTime%10000)/100;
							int seconds = iTime%100;
							double origInSeconds, newInSeconds, startPeriod = 0, currEnd = 0;
							origInSeconds = newInSeconds = 60*60*hours + 60*minutes + seconds;
				
							for(int i=0;i<_timePeriodsInSecondsCount;i++)
							{
								if(i == 0)
								{
									startPeriod = _startTimePeriodsInSeconds[i];
									currEnd = _endTimePeriodsInSeconds[i];
								}
								else if(currEnd < _endTimePeriodsInSeconds[i])
								{
									startPeriod = _startTimePeriodsInSeconds[i];
									startPeriod = Math.max(currEnd+1, startPeriod);
									currEnd = _endTimePeriodsInSeconds[i];
								}
								if(newInSeconds >= startPeriod && newInSeconds <= currEnd)
								{
									// This sets the time to one second after the end of the period
									// that contains it. Example: at 49502 s inside a period ending
									// at 50000 s, the time becomes 50001 s.
									newInSeconds += currEnd-newInSeconds + 1;
								}
							}
							// The jump is applied as a delta in seconds from the probe time, and
							// the result is converted back to days.
							days = _calendar.getDaysFromTimeElement(AxisTimeElementEnum.SECOND, eliminateTime + (newInSeconds-origInSeconds));
						}
						else if(alignment == AxisLabelAlignmentEnum.TICK_MARK)
						{
							// TICK_MARK wants the bin start only, so the search stops as soon as
							// the time is outside all periods.
							break;
						}
						else
						{
							uncompressedTimeElement = _calendar.getTimeElementFromDays(elementEnum, days);
							_dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(elementEnum, uncompressedTimeElement);
						}
					}

			/**
			 * Calculate the next days value if the past compressed value
			 * equals the specific time element wanted because there's
			 * no interval value if compressedFromDays == compressed
			 * when they actually should have an interval
			 * (i.e. Jan 1 is the compressedFromDays, but the rounded down
			 * value will be the unintended coordinate position rather than correct
			 * midpoint address if compressedTimeElement == compressedFromDays)
			 */
					if(alignment != AxisLabelAlignmentEnum.TICK_MARK)
					{
						double compressedFromDays = _dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(
												AxisTimeElementEnum.DAY, days);
						uncompressedTimeElement = getUncompressedTimeElementFromCompressed(elementEnum, compressed+1);

						days = _calendar.getDaysFromTimeElement(elementEnum, uncompressedTimeElement);
					
						eliminated = true;
						while (eliminated) 
						{
							_calendar.setDateTime(days);
							int weekday = _calendar.getDayOfWeek();
				
							eliminated =    (_dateTimeAxisMapUtil.isHoliday(days) && holidayStatus == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS)
										 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS   && (weekday == 6 || weekday == 7))
										 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS    && (weekday == 7))
										 || (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS  && (weekday == 6));
							if (eliminated) 
							{
								// Steps backwards over eliminated days so that the end of the bin
								// lands on a day that is displayed.
								days -= 1;
								if (holidayStatus == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && 
										_holidayDatesCount > 0) 
								{
									double day = ComparePrecision.floor(days);
				
									int skips = 0;
									for (int i = 0; i < _holidayDatesCount; i++) 
									{
										if (day == _holidayDatesAsDays[i]) 
										{
											skips += 1;
											day = ComparePrecision.floor(days) - skips;
										}
										else if(day > _holidayDatesAsDays[_holidayDatesCount-1]) 
											break;
									}
									days -= skips;
								}
							}
						}
						eliminated = true;
						while (eliminated && timePeriodStatus == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS)
						{
							eliminated = _dateTimeAxisMapUtil.isWithinTimePeriods(days);
							if (eliminated && timePeriodStatus == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS)
							{
								double eliminateTime = _calendar.getTimeElementFromDays(AxisTimeElementEnum.SECOND, days);
								eliminateTime += 1;
								_calendar.setDateTime(eliminateTime/(24*60*60));
								int iTime = _calendar.getISOTime();
								int hours = (iTime%1000000)/10000;
								int minutes = (iTime%10000)/100;
								int seconds = iTime%100;
								double origInSeconds, newInSeconds, startPeriod = 0, currEnd = 0;
								origInSeconds = newInSeconds = 60*60*hours + 60*minutes + seconds;

								for(int i=0;i<_timePeriodsInSecondsCount;i++)
								{
									if(i == 0)
									{
										startPeriod = _startTimePeriodsInSeconds[i];
										currEnd = _endTimePeriodsInSeconds[i];
									}
									else if(currEnd < _endTimePeriodsInSeconds[i])
									{
										startPeriod = _startTimePeriodsInSeconds[i];
										startPeriod = Math.max(currEnd+1, startPeriod);
										currEnd = _endTimePeriodsInSeconds[i];
									}
									if(newInSeconds >= startPeriod && newInSeconds <= currEnd)
									{
										newInSeconds += currEnd-newInSeconds + 1;
									}
								}
								days = _calendar.getDaysFromTimeElement(AxisTimeElementEnum.SECOND, eliminateTime + (newInSeconds-origInSeconds));
							}
							else
							{
								uncompressedTimeElement = _calendar.getTimeElementFromDays(elementEnum, days);
								_dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(elementEnum, uncompressedTimeElement);
							}
						}

/**
 * Calculate the halfway mark between the closest two elements
 *  for the hour position by comparing them in days and then
 *  getting an uncompressed value based on that days calc.
 */
						double compressedDaysEnd = getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, days);
						// Midpoint in compressed days. Example: a bin from 100 to 105 gives 100 +
						// 5/2 = 102.5.
						double val = compressedFromDays + ((compressedDaysEnd - compressedFromDays)/2);
						days = getUncompressedTimeElementFromCompressed(AxisTimeElementEnum.DAY, val);
					}
				} 
				else
				{
					// SECOND bins are not floored and not adjusted for eliminated days or periods.
					days = _calendar.getDaysFromTimeElement(AxisTimeElementEnum.SECOND, uncompressedTimeElement);
				}
				// The result is always in compressed days, the unit used by the coordinate
				// mappings.
				return _dateTimeAxisMapUtil.getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, days);
			}

			private ArrayResult mapValuesToUniformCoordinates (Array values, NullMask nullMask)
			{
				Dimensions dimensions = values.getDimensions ();
				ArrayFloat coordinateArray = new ArrayFloat(dimensions);
				NullMask coordinateNullMask = new NullMask(dimensions);
				ArrayDate dateArray = new ArrayDate(values);
				int numArrayValues = dateArray.getNumValues ();
				Calendar cal = Calendar.getInstance();
				_parent.calculateNumBins();
				double start = _calendar.objectDateToDays(_parent.getStartDateTime ()); // in days
				double end = _calendar.objectDateToDays(_parent.getEndDateTime ());	// in days
				double startCompressed = getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, start);
				double endCompressed = getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, end);
				double binInterval  = (_parent.getEndCoordinate() - _parent.getStartCoordinate()) / _numBins;
				int lastIndex = 0, currIndex;
				double min = Math.min(startCompressed, endCompressed);
				double max = Math.max(startCompressed, endCompressed);
				for (int index = 0; index < numArrayValues; index++)
				{
					if((null != nullMask) && nullMask.getNull(index))
					{
						coordinateNullMask.setNull(index, true);
						continue;
					}
					cal.setTime (dateArray.getValue(index));
					// Builds an ISO date (yyyymmdd) and time (hhmmss) from the platform Calendar.
					// MONTH counts from zero, so 1 is added.
					int idol = cal.get(Calendar.YEAR)*10000 + (cal.get(Calendar.MONTH)+1)*100 + cal.get(Calendar.DAY_OF_MONTH);
					int itol = cal.get(Calendar.HOUR_OF_DAY)*10000 + cal.get(Calendar.MINUTE)*100 + cal.get(Calendar.SECOND);
// Convert to days at second precision
					double dateInDays = _calendar.convertISODateISOTimeToDays(idol, itol);
					try
					{
						double indexDays = _calendar.getTimeElementFromDays(_binPeriod, dateInDays);
						int bin = (int)getCompressedTimeElementFromUncompressed(_binPeriod, indexDays);
						if(bin < (_startBinNumber+_minBin) || bin > (_startBinNumber+_maxBin))
						{
							// Values outside the selected bins are flagged null, and their
							// coordinate is set to negative infinity.
							coordinateArray.setValue(index, Float.NEGATIVE_INFINITY);
							coordinateNullMask.setNull(index, true);
							continue;
						}
						// Uniform mapping puts each value at the centre of its bin. Example:
						// coordinates 0 to 10 with 5 bins give an interval of 2; bin - start = 3
						// gives 0 + 3*2 + 1 = 7.
						float midPoint = (float)(_parent.getStartCoordinate() + ((bin - _startBinNumber) * binInterval) + (binInterval / 2));
						coordinateArray.setValue(index, midPoint);
					}
					catch (ComponentException ce)
					{
						coordinateArray.setValue(index, Float.NEGATIVE_INFINITY);
						coordinateNullMask.setNull(index, true);
					}
				}
				if (!coordinateNullMask.hasNullValues ())
				{
					coordinateNullMask = null;
				}
				return new ArrayResult (coordinateArray, coordinateNullMask);
			}

			private ArrayResult mapValuesToNonUniformCoordinates (AxisLabelAlignmentEnum alignment, Array values, NullMask nullMask)
			{
				_parent.calculateNumBins();
				ArrayDate dateArray = new ArrayDate(values);

// Now map each point in turn
				Dimensions dimensions = values.getDimensions ();
				ArrayFloat coordinateArray = new ArrayFloat(dimensions);
				NullMask coordinateNullMask = new NullMask(dimensions);
				int numArrayValues = dateArray.getNumValues ();
				double start = _calendar.objectDateToDays(_parent.getStartDateTime ()); // in days
				double end = _calendar.objectDateToDays(_parent.getEndDateTime ());	// in days
				double startCompressed = getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, start);
				double endCompressed = getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, end);
// Check for identical limits and throw exception if appropriate
				if (ComparePrecision.reallyIdentical(endCompressed, startCompressed, 1.0))
				{
					String message = "Identical date and time limits ("+_parent.getStartDateTime().toString()+", "+
									_parent.getEndDateTime().toString()+", "+") specified";
					throw new ComponentException (_parent, ExceptionTypeEnum.COMPONENT, 140, message);
				}

				// Linear map from compressed days to coordinates: coordinate = days*binInterval +
				// offset. The start date maps to the start coordinate and the end date to the end
				// coordinate.
				double binInterval  = (_parent.getEndCoordinate() - _parent.getStartCoordinate()) / (endCompressed - startCompressed);
				double offset = _parent.getStartCoordinate() - (startCompressed*binInterval);

				double min = Math.min(startCompressed,endCompressed);
				double max = Math.max(startCompressed,endCompressed);
				double indexDays;
				for (int index = 0; index < numArrayValues; index++)
				{
					try
					{
						if((null != nullMask) && nullMask.getNull(index))
						{
							coordinateNullMask.setNull(index, true);
							continue;
						}
						double dateInDays = _calendar.dateToDays(dateArray.getValue(index));
						indexDays = _calendar.getTimeElementFromDays(_binPeriod, dateInDays);
						int bin = (int)getCompressedTimeElementFromUncompressed(_binPeriod, indexDays);
						if(bin < (_startBinNumber+_minBin) || bin > (_startBinNumber+_maxBin))
						{
							coordinateNullMask.setNull(index, true);
							continue;
						}
						indexDays = getCompressedDaysFromTimeElement (_binPeriod, alignment, bin);
						// A bin position that falls outside the date range after skipping
						// eliminated time is also flagged null.
						if(indexDays < min || indexDays > max)
						{
							coordinateNullMask.setNull(index, true);
							continue;
						}
						float coordinate = (float)(indexDays * binInterval + offset);
						coordinateArray.setValue(index, coordinate);
					}
					catch (ComponentException ce)
					{
						coordinateNullMask.setNull(index, true);
					}
				}
				if (!coordinateNullMask.hasNullValues ())
				{
					coordinateNullMask = null;
				}
				return new ArrayResult (coordinateArray, coordinateNullMask);
			}
		}
	}
