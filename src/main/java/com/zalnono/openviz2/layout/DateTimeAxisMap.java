/*
 * Maps date-time values to axis coordinates and back, with optional removal of weekends, holiday
 * dates and daily time periods from the axis. The outer component holds the settings (limits,
 * coordinate range, statuses, lists, data selection). On simpleUpdate it can take the limits from
 * the date extents of a connected input field. The inner DateTimeMap is published through the
 * output AxisMapSource and does all conversions. Setters only store values, raise the _checkLimits
 * and regeneration flags and call sendUpdateNeeded. The holiday and time-period tables are rebuilt
 * lazily by updateHolidayDatesTimePeriods, and ensureValidLimits moves the limits off eliminated
 * time on the next read; conversions run through a compressed day count with eliminated time cut
 * out, and the linear limit-to-coordinate map is applied in that space.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Component node that owns one DateTimeMap and exposes it as its output; public accessors are
 * synchronized on this object, and DateTimeMap reads every setting back through these getters.
 */
public class DateTimeAxisMap extends ComponentSceneNode implements ISimpleDispatched {

	/**
	 * Per-day counts for a day with nothing removed; the compressed counterparts in DateTimeMap
	 * start at these values and shrink only when time periods are eliminated.
	 */
	public static final double SECONDS_IN_A_DAY = 86400.0;
	public static final double MINUTES_IN_A_DAY = 1440.0;
	public static final double HOURS_IN_A_DAY = 24.0;

	/**
	 * The public constructor always uses the reference name DateTimeAxisMap.
	 */
	public DateTimeAxisMap() {
        this("DateTimeAxisMap");
    }

    /**
     * Wires one output source (the axis map) and one input source (the field), then builds the
     * attributes, the shared calendar, the map and the default limits.
     */
    private DateTimeAxisMap(String reference) {
        super(reference);

		// Installs a SimpleDispatcher built around this ISimpleDispatched instance, which is the
		// owner of simpleUpdate.
		_setDispatcher(new SimpleDispatcher(this));

		_axisMapSource = new AxisMapSource(this, "axisMap");
		_addOutputDataSource(_axisMapSource);

		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		// Only the five data-selection attributes below are added to this list; the date,
		// coordinate, status and quarter attributes live only in their fields.
		AttributeList attributeList = getAttributeList();

		// Empty holiday and time-period lists are kept as null, never as zero-length arrays, and
		// no limit check is pending at first.
		_holidayDates = null;
		_timePeriods = null;
		_checkLimits = false;

		// Limits are held as plain objects so that any form objectDateToDays accepts can be
		// stored; their day numbers are cached separately in _startDateTimeNumber and
		// _endDateTimeNumber.
		_startDateTime = new AttributeObject("startDateTime",
			AttributeBehaviorModeEnum.NONE, true);
		_endDateTime = new AttributeObject("endDateTime",
			AttributeBehaviorModeEnum.NONE, true);
		// The default coordinate range is 0 to 1, so by default the start limit maps to 0 and the
		// end limit to 1.
		_startCoordinate = new AttributeNumber(
			"startCoordinate",
			new Double(0.0),
			AttributeBehaviorModeEnum.NONE, true);
		_endCoordinate = new AttributeNumber(
			"endCoordinate",
			new Double(1.0),
			AttributeBehaviorModeEnum.NONE, true);
		_weekendStatus = new AttributeEnum(
			"weekendStatus",
			AxisWeekendStatusEnum.INCLUDE_WEEKENDS,
			AttributeBehaviorModeEnum.NONE, true);
		_holidayStatus =  new AttributeEnum(
			"holidayStatus",
			AxisHolidayStatusEnum.INCLUDE_HOLIDAYS,
			AttributeBehaviorModeEnum.NONE, true);
		_timePeriodStatus =  new AttributeEnum(
			"timePeriodStatus",
			AxisTimePeriodStatusEnum.INCLUDE_TIME_PERIODS,
			AttributeBehaviorModeEnum.NONE, true);
		// The first quarter month defaults to 1; setFirstQuarterMonth accepts 1 to 12.
		_firstQuarterMonth = new AttributeNumber(
			"firstQuarterMonth",
			new Integer(1),
			AttributeBehaviorModeEnum.NONE, true);

		// Data selection: which collection of the input field to scan, which array and cell set to
		// read, and whether to merge extents over all arrays or all cell sets.
		_dataCollection = new AttributeEnum("dataCollection",
			DataCollectionEnum.NODE_DATA);
		attributeList.addAttribute(_dataCollection);

		_arrayIndex= new AttributeNumber("arrayIndex",
			new Integer(0));
		attributeList.addAttribute(_arrayIndex);

		_cellSetIndex = new AttributeNumber("cellSetIndex",
			new Integer(0));
		attributeList.addAttribute(_cellSetIndex);

		_processAllArrays = new AttributeBoolean("processAllArrays",
			new Boolean(false));
		attributeList.addAttribute(_processAllArrays);

		_processAllCellSets = new AttributeBoolean("processAllCellSets",
			new Boolean(false));
		attributeList.addAttribute(_processAllCellSets);

		// The calendar is created here and handed to DateTimeMap, so both classes share one
		// instance and its current date-time.
		_calendar = new DateTimeAttributes();
		_dateTimeMap = new DateTimeMap(this, _calendar);

		// Reads the date-time number the fresh calendar holds, before any setDateTime call moves
		// it.
		double currentDateTimeNumber =
			_calendar.getDateTimeNumber();

		// Default limits are one day before and one day after that number. Both the numbers and
		// their date objects are kept, so a null setter argument or a reset restores them without
		// recomputing.
		_defaultStartDateTimeNumber = currentDateTimeNumber - 1.0;
		_startDateTimeNumber = _defaultStartDateTimeNumber;
		_defaultStartDateTime =
			_calendar.daysToDate(_defaultStartDateTimeNumber);
		// INITIALIZED marks the limit as a default; the null branch of setStartDateTime and the
		// source-mode tests in simpleUpdate tell it apart from SET_BY_USER.
		_startDateTime.setValue(_defaultStartDateTime,
			AttributeSourceModeEnum.INITIALIZED);

		_defaultEndDateTimeNumber = currentDateTimeNumber + 1.0;
		_endDateTimeNumber = _defaultEndDateTimeNumber;
		_defaultEndDateTime =
			_calendar.daysToDate(_defaultEndDateTimeNumber);
		_endDateTime.setValue(_defaultEndDateTime,
			AttributeSourceModeEnum.INITIALIZED);

		// The output source hands out the inner map object itself, so consumers call DateTimeMap
		// directly and see later attribute changes without a new map being built.
		_axisMapSource.setAxisMap(_dateTimeMap);
    }

    /**
     * Return the release information for the component
     */
    public String getReleaseInfo() {
        return "OV242/46389";
	}

	/**
	 * Sets the input source field.
	 * @param inputFieldSource the input field source to set.
	 */
	public final void setInputField(IFieldSource inputFieldSource) {
		// Requests an update so simpleUpdate can read the limits again from the new field.
		_inputField.setSource(inputFieldSource);
		sendUpdateNeeded();
	}

	/**
	 * Connects the input source field.
	 * @param inputFieldSource the input field source to connect to.
	 */
	public final void connectInputField(IFieldSource inputFieldSource) {
		_inputField.connect(inputFieldSource);
		sendUpdateNeeded();
	}

	/**
	 * Gets the output axis map.
	 * @return the output axis map.
	 */
	public synchronized AxisMapSource getOutputAxisMap() {
		return _axisMapSource;
	}

    /**
     * Gets the start date and time value for the map
     */
    public final synchronized Object getStartDateTime() {
		// Settles a pending limit check first, so the returned value has already been moved off
		// eliminated time; this can throw when no valid date lies between the limits.
		ensureValidLimits();
		return _startDateTime.getValue();
	}

    /**
     * Sets the start date and time value for the map
     */
    public final synchronized void setStartDateTime(Object startTime) {
		// A null argument restores the default start limit; a repeated null does nothing while the
		// attribute is still INITIALIZED.
		if (startTime == null) {
			// Return if the start time is already the default
			if (_startDateTime.getLocalSourceMode() ==
				AttributeSourceModeEnum.INITIALIZED) {
				return;
			}

			// Reset to the default start time
			_startDateTimeNumber = _defaultStartDateTimeNumber;
			_startDateTime.setValue(_defaultStartDateTime,
				AttributeSourceModeEnum.INITIALIZED);
		} else {
			// Return if this was already set by the user
			if (_startDateTime.getValue() == startTime &&
				_startDateTime.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER) {
				return;
			}

			// The object is converted to a day number through the shared calendar, so the cached
			// number is the calendar's normalised value and the calendar is left at this date. A
			// conversion failure is rethrown with the offending value in the message. The early
			// return above compares references, so an equal but distinct object still reaches this
			// point.
			try {
				_calendar.setDateTime(
					_calendar.objectDateToDays(startTime));
				_startDateTimeNumber = _calendar.getDateTimeNumber();
				_startDateTime.setValue(startTime);
			} catch (ComponentException e) {
				String message = "Invalid date and time (" +
					startTime.toString() +
					") specified for attribute " +
					_startDateTime.getName();
				throw (new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					150, message));
			}
		}

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;
		// The new limit is not validated here; ensureValidLimits does that lazily on the next read
		// of either limit, which every map conversion performs.
		sendUpdateNeeded();
	}

    /**
     * Gets the end date and time value for the map
     */
    public final synchronized Object getEndDateTime() {
		ensureValidLimits();
		return _endDateTime.getValue();
	}

    /**
     * Sets the end date and time value for the map
     */
    public final synchronized void setEndDateTime(Object endTime) {
		// Same rules as setStartDateTime, applied to the end limit and its own default.
		if (endTime == null) {
			// Return if the end time is already the default
			if (_endDateTime.getLocalSourceMode() ==
				AttributeSourceModeEnum.INITIALIZED) {
				return;
			}

			// Reset to the default end time
			_endDateTimeNumber = _defaultEndDateTimeNumber;
			_endDateTime.setValue(_defaultEndDateTime,
				AttributeSourceModeEnum.INITIALIZED);
		} else {
			// Return if this was already set by the user
			if (_endDateTime.getValue() == endTime &&
				_endDateTime.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER) {
				return;
			}

			// The end may lie before the start; ensureValidLimits and both map directions handle a
			// reversed range.
			try {
				_calendar.setDateTime(
					_calendar.objectDateToDays(endTime));
				_endDateTimeNumber = _calendar.getDateTimeNumber();
				_endDateTime.setValue(endTime);
			} catch (ComponentException e) {
				String message = "Invalid date and time (" +
					endTime.toString() +
					") specified for attribute " +
					_endDateTime.getName();
				throw (new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					150, message));
			}
		}

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;
		sendUpdateNeeded();
	}

    /**
     * Gets the start axis coordinate value for the map
     */
    public final synchronized double getStartCoordinate() {
		// Read directly, without ensureValidLimits, because coordinates are not affected by
		// eliminated time.
		return _startCoordinate.getValue().doubleValue();
	}

    /**
     * Sets the start axis coordinate value for the map
     */
    public final synchronized void setStartCoordinate(double startCoordinate) {
		// Return if this was already set by the user
		if (getStartCoordinate() == startCoordinate &&
			_startCoordinate.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		// A new value, or the same value not yet marked SET_BY_USER, is stored and an update
		// requested; coordinates play no part in the limit check, so _checkLimits is left as it
		// is.
		_startCoordinate.setValue(new Double(startCoordinate));
		sendUpdateNeeded();
	}

    /**
     * Gets the end axis coordinate value for the map
     */
    public final synchronized double getEndCoordinate() {
	    return _endCoordinate.getValue().doubleValue();
	}

    /**
     * Sets the end axis coordinate value for the map
     */
    public final synchronized void setEndCoordinate(double endCoordinate) {
		// Return if this was already set by the user
		if (getEndCoordinate() == endCoordinate &&
			_endCoordinate.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		// Start and end coordinates may be reversed or equal; with equal coordinates the inverse
		// map uses a zero slope and returns the start limit for the one coordinate that passes its
		// range test.
		_endCoordinate.setValue(new Double(endCoordinate));
		sendUpdateNeeded();
	}

    /**
     * Gets the weekend status
     */
    public final synchronized AxisWeekendStatusEnum getWeekendStatus() {
		return (AxisWeekendStatusEnum)_weekendStatus.getValue();
	}

    /**
     * Sets the weekend status value for the map
     */
    public final synchronized void setWeekendStatus(
		AxisWeekendStatusEnum axisWeekendStatus) {
		// Return if this was already set by the user
		if (getWeekendStatus() == axisWeekendStatus &&
			_weekendStatus.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		if (!(axisWeekendStatus instanceof AxisWeekendStatusEnum)) {
			String message = "Invalid weekend status (" +
				axisWeekendStatus.toString() +
				") specified for attribute " +
				_weekendStatus.getName();
			throw (new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				136, message));
		}

		_weekendStatus.setValue(axisWeekendStatus);

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;
		// Weekend status decides which holiday days are kept (weekend holidays are dropped when
		// weekends are eliminated) and which whole weeks or months count as eliminated, so the
		// holiday tables are marked for rebuild.
		_dateTimeMap.setRegenerateHolidays();
		sendUpdateNeeded();
	}

    /**
     * Gets the holiday status
     */
    public final synchronized AxisHolidayStatusEnum getHolidayStatus() {
		return (AxisHolidayStatusEnum)_holidayStatus.getValue();
	}

    /**
     * Sets the holiday status value for the map
     */
    public final synchronized void setHolidayStatus(
		AxisHolidayStatusEnum axisHolidayStatus) {
		// Return if this was already set by the user
		if (getHolidayStatus() == axisHolidayStatus &&
			_holidayStatus.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		if (!(axisHolidayStatus instanceof AxisHolidayStatusEnum)) {
			String message = "Invalid holiday status (" +
				axisHolidayStatus.toString() +
				") specified for attribute " +
				_holidayStatus.getName();
			throw (new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				132, message));
		}

		_holidayStatus.setValue(axisHolidayStatus);

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;
		// Holiday status decides whether holiday days and whole holiday elements are cut out of
		// the counts; the tables are rebuilt on the next conversion.
		_dateTimeMap.setRegenerateHolidays();
		sendUpdateNeeded();
	}

    /**
     * Gets the specified holidays
     */
    public final synchronized Object[] getHolidayDates() {
		// Returns a new array, or null when no holidays are set, so callers cannot change the
		// stored list; the element objects themselves are shared.
		Object[] holidayDatesCopy = null;

		if (_holidayDates != null && _holidayDates.length > 0) {
			holidayDatesCopy = new Object[_holidayDates.length];
			System.arraycopy(_holidayDates, 0, holidayDatesCopy, 0,
				_holidayDates.length);
		}

		return holidayDatesCopy;
	}

    /**
     * Sets the holiday dates value for the map
     */
    public final synchronized void setHolidayDates(Object[] holidayDates) {
		// Copies the caller's array; null and an empty array both clear the list. Dates are not
		// checked here: generateAscendingHolidayDates converts them on the next conversion and
		// throws there if one is invalid.
		Object[] holidayDatesCopy = null;

		if (holidayDates != null && holidayDates.length > 0) {
			holidayDatesCopy = new Object[holidayDates.length];
			System.arraycopy(holidayDates, 0, holidayDatesCopy, 0,
				holidayDates.length);
		}

		_holidayDates = holidayDatesCopy;
		_dateTimeMap.setRegenerateHolidays();

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;

		sendUpdateNeeded();
	}

    /**
     * Gets the time period status
     */
    public final synchronized AxisTimePeriodStatusEnum getTimePeriodStatus() {
		return (AxisTimePeriodStatusEnum)_timePeriodStatus.getValue();
	}

    /**
     * Sets the time period status value for the map
     */
    public final synchronized void setTimePeriodStatus(
		AxisTimePeriodStatusEnum axisTimePeriodStatus) {
		// Return if this was already set by the user
		if (getTimePeriodStatus() == axisTimePeriodStatus &&
			_timePeriodStatus.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		if (!(axisTimePeriodStatus instanceof AxisTimePeriodStatusEnum)) {
			String message = "Invalid time period status (" +
				axisTimePeriodStatus.toString() +
				") specified for attribute " +
				_timePeriodStatus.getName();
			throw (new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				134, message));
		}

		_timePeriodStatus.setValue(axisTimePeriodStatus);

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;
		// Time period status decides whether the compressed seconds, minutes and hours per day are
		// shortened, values computed in generateAscendingTimePeriods, so that table is rebuilt as
		// well.
		_dateTimeMap.setRegenerateTimePeriods();
		sendUpdateNeeded();
	}

    /**
     * Gets the specified time periods
     */
    public final synchronized Object[] getTimePeriods() {
		Object[] timePeriodsCopy = null;

		if (_timePeriods != null && _timePeriods.length > 0) {
			timePeriodsCopy = new Object[_timePeriods.length];
			System.arraycopy(_timePeriods, 0, timePeriodsCopy, 0,
				_timePeriods.length);
		}

		return timePeriodsCopy;
	}

    /**
     * Sets the specified time periods
     */
    public final synchronized void setTimePeriods(Object[] timePeriods) {
		// Periods are stored as a flat list read in start and end pairs; as with holidays,
		// validation waits for generateAscendingTimePeriods.
		Object[] timePeriodsCopy = null;

		if (timePeriods != null && timePeriods.length > 0) {
			timePeriodsCopy = new Object[timePeriods.length];
			System.arraycopy(timePeriods, 0, timePeriodsCopy, 0,
				timePeriods.length);
		}

		_timePeriods = timePeriodsCopy;
		_dateTimeMap.setRegenerateTimePeriods();

		// Check the limits at the next getStartDateTime, getEndDateTime,
		// or simpleUpdate
		_checkLimits = true;

		sendUpdateNeeded();
	}

    /**
     * Gets the first quarter month
     */
    public final synchronized int getFirstQuarterMonth() {
		// Falls back to 1 when the attribute holds no value.
		if (_firstQuarterMonth.getValue() != null) {
			return _firstQuarterMonth.getValue().intValue();
		}
		return 1;
	}

    /**
     * Sets the first quarter month
     */
    public final synchronized void setFirstQuarterMonth(int firstQuarterMonth) {
		// Return if this was already set by the user
		if (getFirstQuarterMonth() == firstQuarterMonth &&
			_firstQuarterMonth.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER) {
			return;
		}

		// Accepts 1 through 12 inclusive; 0 or 13, for example, throws before anything changes.
		if (isOutsideRange(firstQuarterMonth, 1, 12)) {
			String message = "Invalid first quarter month (" +
				Integer.toString(firstQuarterMonth) +
				") specified for attribute " +
				_firstQuarterMonth.getName();
			throw (new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				149, message));
		}
		// The holiday tables are only marked here and rebuilt on the next conversion, after the
		// new month is stored. Unlike the status setters, this one does not raise _checkLimits.
		_dateTimeMap.setRegenerateHolidays();
		_firstQuarterMonth.setValue(new Integer(firstQuarterMonth));

		sendUpdateNeeded();
	}

	/**
	 * Gets the data collection.
	 * @return the data collection.
	 */
	public final synchronized DataCollectionEnum getDataCollection() {
		return (DataCollectionEnum)_dataCollection.getValue();
	}

	/**
	 * Sets the data collection.
	 * @param dataCollection the data collection to set.
	 */
	public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
		// Return if nothing has changed
		if (getDataCollection() == dataCollection) {
			return;
		}

		// Unlike the limit and status setters, the selection setters compare only the value,
		// ignore the source mode and never raise _checkLimits; the new selection is read by the
		// next simpleUpdate.
		_dataCollection.setValue(dataCollection);
		sendUpdateNeeded();
	}

	/**
	 * Gets the array index.
	 * @return the array index.
	 */
	public final synchronized int getArrayIndex() {
		return _arrayIndex.getValue().intValue();
	}

	/**
	 * Sets the array index.
	 * @param arrayIndex the array index to set.
	 */
	public final synchronized void setArrayIndex(int arrayIndex) {
		// Return if nothing has changed
		if (getArrayIndex() == arrayIndex) {
			return;
		}

		// The index is not range-checked here; getCollectionMinMax rejects an index outside the
		// collection with a ComponentException during simpleUpdate.
		_arrayIndex.setValue(new Integer(arrayIndex));
		sendUpdateNeeded();
	}

	/**
	 * Gets the cell set index.
	 * @return the cell set index.
	 */
	public final synchronized int getCellSetIndex() {
		return _cellSetIndex.getValue().intValue();
	}

	/**
	 * Sets the cell set index.
	 * @param cellSetIndex the cell set index to set.
	 */
	public final synchronized void setCellSetIndex(int cellSetIndex) {
		// Return if nothing has changed
		if (getCellSetIndex( ) == cellSetIndex) {
			return;
		}

		// Not range-checked here either; the cell set is looked up during simpleUpdate when
		// CELL_DATA is selected.
		_cellSetIndex.setValue(new Integer(cellSetIndex));
		sendUpdateNeeded();
	}

	/**
	 * Gets the process all arrays flag.
	 * @return the process all arrays flag.
	 */
	public final synchronized boolean getProcessAllArrays() {
		return _processAllArrays.getValue();
	}

	/**
	 * Sets the process all arrays flag.
	 * @param processAllArrays the process all arrays flag to set.
	 */
	public final synchronized void setProcessAllArrays(boolean processAllArrays) {
		// Return if nothing has changed
		if (getProcessAllArrays() == processAllArrays) {
			return;
		}

		// When true, simpleUpdate merges the extents of every array in the collection and
		// arrayIndex is ignored.
		_processAllArrays.setValue(new Boolean(processAllArrays));
		sendUpdateNeeded();
	}

	/**
	 * Gets the process all cell sets flag.
	 * @return the process all cell sets flag.
	 */
	public final synchronized boolean getProcessAllCellSets() {
		return _processAllCellSets.getValue();
	}

	/**
	 * Sets the process all cell sets flag.
	 * @param processAllCellSets the process all cell sets flag to set.
	 */
	public final synchronized void setProcessAllCellSets(
		boolean processAllCellSets) {
		// Return if nothing has changed
		if (getProcessAllCellSets() == processAllCellSets) {
			return;
		}

		// When true, CELL_DATA extents are merged over all cell sets starting from set 0, and
		// cellSetIndex is ignored.
		_processAllCellSets.setValue(new Boolean(processAllCellSets));
		sendUpdateNeeded();
	}

    //
    // ISimpleDispatched implementation
    //
    public synchronized void simpleUpdate() {
		// Derives every limit the user has not set from the date extents of the input field,
		// reducing the selected data to one earliest and one latest date.
		Array array;

		// Only use input field for limits if either one of the limits
		// have not been set by the user
		AttributeSourceModeEnum sourceModeStart =
			_startDateTime.getLocalSourceMode();
		AttributeSourceModeEnum sourceModeEnd =
			_endDateTime.getLocalSourceMode();

		// Nothing to do when no field is connected or both limits are user-set; a source that
		// yields a null field is also ignored.
		if (!_inputField.isConnected() ||
			(sourceModeStart == AttributeSourceModeEnum.SET_BY_USER &&
			sourceModeEnd == AttributeSourceModeEnum.SET_BY_USER)) {
			return;
		}
		IField field;

		field = _inputField.getSource().getField();
		if (field == null) {
			return;
		}
		array = null;

		// NODE_DATA is read from the field itself; the two cell-based collections come from its
		// mesh.
		if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
			IDataArrayCollection dataArrayCollection = field.getNodeDataCollection();

			if (dataArrayCollection == null) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					201,
					"The specified data collection was not found");
			}
			array = getCollectionMinMax(dataArrayCollection);
		} else {
			IMesh mesh = field.getMesh();

			if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
				IDataArrayCollection dataArrayCollection =  mesh.getCellSetDataCollection();

				if (dataArrayCollection == null) {
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						201,
						"The specified data collection was not found");
				}
				array = getCollectionMinMax(dataArrayCollection);
			} else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
				// For CELL_DATA the first cell set supplies the starting extents when all sets are
				// processed; otherwise only the set at cellSetIndex is read.
				ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
				IDataArrayCollection dataArrayCollection = cellSetCollection.getCellSet(
					getProcessAllCellSets() ? 0 : getCellSetIndex()).getCellDataCollection();

				if (dataArrayCollection == null) {
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						201,
						"The specified data collection was not found");
				}
				array = getCollectionMinMax(dataArrayCollection);

				// Merging keeps the earliest first value and the latest second value over all cell
				// sets; extents [d3, d9] and [d1, d7] merge to [d1, d9].
				if (getProcessAllCellSets()) {
					if (array.getDataClass() != Date.class) {
						throw new ComponentException(this,
							ExceptionTypeEnum.COMPONENT,
							203,
							"Cell data types did not match");
					}
					int numCellSets = cellSetCollection.getNumCellSets();

					// Set 0 was already read above, so the loop starts at 1.
					for (int i = 1; i < numCellSets; i++) {
						dataArrayCollection =
							cellSetCollection.getCellSet(i).getCellDataCollection();

						if (dataArrayCollection == null) {
							throw new ComponentException(this,
								ExceptionTypeEnum.COMPONENT,
								201,
								"The specified data collection was not found");
						}
						Array tempArray =
							getCollectionMinMax(dataArrayCollection);

						if (tempArray.getDataClass() != Date.class) {
							throw new ComponentException(this,
								ExceptionTypeEnum.COMPONENT,
								203,
								"Cell data types did not match");
						}
						if (((ArrayDate)tempArray).getValue(0).before(
							((ArrayDate)array).getValue(0))) {
							((ArrayDate)array).setValue(0,
								((ArrayDate)tempArray).getValue(0));
						}
						if (((ArrayDate)tempArray).getValue(1).after(
							((ArrayDate)array).getValue(1))) {
							((ArrayDate)array).setValue(1,
								((ArrayDate)tempArray).getValue(1));
						}
					}
				}
			}
		}
		// array stays null only when the data collection is none of the three kinds handled above.
		if (array == null) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				205,
				"Failed to get extents of input field to axis map.");
		}

		if (array.getDataClass() != Date.class) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				204,
				"The specified data array was not date");
		}

		// A user-set limit is left alone; only a default or field-derived limit follows the data.
		if (sourceModeStart != AttributeSourceModeEnum.SET_BY_USER) {
			setStartDateTime(((ArrayDate)array).getValue(0));
			// Whatever source mode setStartDateTime leaves on the attribute, the mode captured at
			// the top is put back, so the early return of the next simpleUpdate sees the same mode
			// as this one did.
			_startDateTime.setSourceMode(sourceModeStart);
		}

		if (sourceModeEnd != AttributeSourceModeEnum.SET_BY_USER) {
			setEndDateTime(((ArrayDate)array).getValue(1));
			_endDateTime.setSourceMode(sourceModeEnd);
		}
	}

    //
    // Private methods
    //

    private Array getCollectionMinMax(IDataArrayCollection dataArrayCollection) {
		// Returns a two-value date array, earliest at index 0 and latest at index 1, from one data
		// array's extents or merged over all of them; every failure is a ComponentException, so
		// the result is never null.
		Array array = null;
		// With processAllArrays the scan starts at array 0 and the loop below adds the rest;
		// otherwise only arrayIndex is read, and it must lie in 0 to getNumDataArrays() - 1.
		int dataArrayIndex = getProcessAllArrays() ? 0 : getArrayIndex();
		if (dataArrayIndex < 0 || dataArrayIndex >= dataArrayCollection.getNumDataArrays()) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 202, "The specified data array was not found");
		}
		IDataArray dataArray = dataArrayCollection.getDataArray(dataArrayIndex);
		if (dataArray == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 202, "The specified data array was not found");
		}

		if (dataArray.getDataClass() != Date.class) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT, 
				202, 
				"One of the specified data arrays is not date");
		}
		// The extents are wrapped in an ArrayDate that the merge below updates in place through
		// setValue; extents with no values are rejected.
		array = new ArrayDate(dataArray.getExtents());
		if (array.getNumValues() <= 0) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT, 
				205,
				"Failed to get extents of input field to axis map."); 
		}

		// When we're processing all arrays and the arrays aren't empty (which they can't be because we
		// just checked above)
		if (getProcessAllArrays()) {
			int numDataArrays = dataArrayCollection.getNumDataArrays();

			// Each later array can only widen the range: a smaller first value replaces index 0
			// and a larger second value replaces index 1.
			for (int i = 1; i < numDataArrays; i++) {
				dataArray = dataArrayCollection.getDataArray(i);

				if (dataArray == null) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 202, "The specified data array was not found");
				}
				if (dataArray.getDataClass() != Date.class) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 202, "One of the specified data arrays is not date");
				}
				if (array.getDataClass() != Date.class) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 203, "Array data types did not match");
				}
				Array tempArray = new ArrayDate(dataArray.getExtents());

				if (tempArray.getNumValues() <= 0) {
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, 
						205,
						"Failed to get extents of input field to axis map.");
				}
				if (((ArrayDate)tempArray).getValue(0).before(
					((ArrayDate)array).getValue(0))) {
					((ArrayDate)array).setValue(0, ((ArrayDate)tempArray).getValue(0));
				}
				if (((ArrayDate)tempArray).getValue(1).after(
					((ArrayDate)array).getValue(1))) {
					((ArrayDate)array).setValue(1, ((ArrayDate)tempArray).getValue(1));
				}
			}
		}
		return array;
	}
	/**
	 * Inclusive bounds: isOutsideRange(12, 1, 12) is false and isOutsideRange(13, 1, 12) is true.
	 */
	private final boolean isOutsideRange(int value, int min, int max) {
		return (value < min || value > max);
	}

	/**
	 * Moves each limit that falls on eliminated time to the nearest valid time toward the other
	 * limit, with a warning, and throws when no valid time lies between them. The limit getters,
	 * and through them every map conversion, call it; it does nothing until a setter or reset
	 * raises _checkLimits.
	 */
	protected final void ensureValidLimits() {
		if (!_checkLimits) {
			return;
		}

		// The search direction follows the order of the limits: with start before end the start
		// moves forward and the end backward, so both move inward; with a reversed range both
		// directions flip.
		boolean startDateBeforeEndDate =
			_startDateTimeNumber < _endDateTimeNumber;
		double startDate = _dateTimeMap.evaluateValidDateTime(_startDateTimeNumber,
			startDateBeforeEndDate);

		String simpleDateString;

		// The start moved; if it reached or passed the end under the ComparePrecision test, there
		// is nothing valid inside the range.
		if (_startDateTimeNumber != startDate) {
			if (startDateBeforeEndDate) {
				if (ComparePrecision.reallyIdenticalOrGreater(startDate, _endDateTimeNumber, 1.0)) {
					throw (new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, 
						161,
						"Start date is eliminated, no valid inner dates found"));
				}
			} else {
				if (ComparePrecision.reallyIdenticalOrSmaller(startDate, _endDateTimeNumber, 1.0)) {
					throw (new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, 
						161,
						"Start date is eliminated, no valid inner dates found"));
				}
			}

			// The old value is formatted before the cached number is overwritten, so the warning
			// can show both dates.
			simpleDateString = DateFormat.getDateTimeInstance().format(
				_calendar.daysToDate(_startDateTimeNumber));
			_startDateTimeNumber = startDate;

			String simpleDateString2 = DateFormat.getDateTimeInstance().format(
				_calendar.daysToDate(_startDateTimeNumber));
			// The source mode is kept, so a moved user limit stays user-set and a moved default
			// stays a default.
			_startDateTime.setValue(
				_calendar.daysToDate(_startDateTimeNumber),
				_startDateTime.getLocalSourceMode());
			warning(
				162,
				new StringBuffer()
					.append("Start date (")
					.append(simpleDateString)
					.append(") is eliminated, an inner date (")
					.append(simpleDateString2)
					.append(") is used")
					.toString());
		}

		// The end is evaluated after the start may have moved, but its direction still comes from
		// the original order of the limits.
		double endDate = _dateTimeMap.evaluateValidDateTime(_endDateTimeNumber, !startDateBeforeEndDate);

		if (_endDateTimeNumber != endDate) {
			if (!startDateBeforeEndDate) {
				if (ComparePrecision.reallyIdenticalOrGreater(endDate, _startDateTimeNumber, 1.0)) {
					throw (new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, 
						161,
						"End date is eliminated, no valid inner dates found"));
				}
			} else {
				if (ComparePrecision.reallyIdenticalOrSmaller(endDate, _startDateTimeNumber, 1.0)) {
					throw (new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, 
						161,
						"End date is eliminated, no valid inner dates found"));
				}
			}

			simpleDateString = DateFormat.getDateTimeInstance().format(
				_calendar.daysToDate(_endDateTimeNumber));
			_endDateTimeNumber = endDate;

			String simpleDateString2 = DateFormat.getDateTimeInstance().format(
				_calendar.daysToDate(_endDateTimeNumber));
			_endDateTime.setValue(
				_calendar.daysToDate(_endDateTimeNumber),
				_endDateTime.getLocalSourceMode());
			warning(
				162,
				new StringBuffer()
					.append("End date (")
					.append(simpleDateString)
					.append(") is eliminated, an inner date (")
					.append(simpleDateString2)
					.append(") is used")
					.toString());
		}

		// The flag is cleared only after both limits pass; an exception leaves it set, so the next
		// read runs the check again.
		_checkLimits = false;
	}

    /**
     * Restores one property, or every property for ALL, to its default. An update is requested
     * only when something was really cleared: a user-set attribute, a non-null list, or the input
     * field.
     */
    public synchronized void resetProperty(DateTimeAxisMapPropertyEnum axisProperty) {

		// null is not an instance of the enumeration, so a null argument ends here with
		// IllegalArgumentException.
		if (!(axisProperty instanceof DateTimeAxisMapPropertyEnum)) {
			throw (new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument"));
		}

		int firstProperty;
		int lastProperty;

		// ALL spans START_DATE_TIME through PROCESS_ALL_CELL_SETS; any other value spans just
		// itself.
		firstProperty =
			(axisProperty == DateTimeAxisMapPropertyEnum.ALL) ?
				DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue() :
				axisProperty.getValue();
		lastProperty =
			(axisProperty == DateTimeAxisMapPropertyEnum.ALL) ?
				DateTimeAxisMapPropertyEnum.PROCESS_ALL_CELL_SETS.getValue() :
				axisProperty.getValue();

		// The attribute table below is indexed relative to the first enumerator
		int baseProperty = DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue();

		boolean requestUpdate = false;
		// Entries must stay in enumeration order with consecutive values, since each is found at
		// property - baseProperty; null marks the properties handled by the special branches below
		// instead of a plain resetValue.
		IAttribute[] genericAttributes = new IAttribute[] {
			null, // DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue()
			null, // DateTimeAxisMapPropertyEnum.END_DATE_TIME.getValue()
			_startCoordinate, // DateTimeAxisMapPropertyEnum.START_COORDINATE.getValue()
			_endCoordinate, // DateTimeAxisMapPropertyEnum.END_COORDINATE.getValue()
			_weekendStatus, // DateTimeAxisMapPropertyEnum.WEEKEND_STATUS.getValue()
			_holidayStatus, // DateTimeAxisMapPropertyEnum.HOLIDAY_STATUS.getValue()
			null, // DateTimeAxisMapPropertyEnum.HOLIDAY_DATES.getValue()
			_timePeriodStatus, // DateTimeAxisMapPropertyEnum.TIME_PERIOD_STATUS.getValue()
			null, // DateTimeAxisMapPropertyEnum.TIME_PERIODS.getValue()
			null, // DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue()
			null, // DateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue()
			_dataCollection, // DateTimeAxisMapPropertyEnum.DATA_COLLECTION.getValue()
			_arrayIndex, // DateTimeAxisMapPropertyEnum.ARRAY_INDEX.getValue()
			_cellSetIndex, // DateTimeAxisMapPropertyEnum.CELL_SET_INDEX.getValue()
			_processAllArrays, // DateTimeAxisMapPropertyEnum.PROCESS_ALL_ARRAYS.getValue()
			_processAllCellSets // DateTimeAxisMapPropertyEnum.PROCESS_ALL_CELL_SETS.getValue()
		};

		for (int property = firstProperty; property <= lastProperty; property++) {
			// For a plain attribute an update is requested only if it was SET_BY_USER before the
			// reset; resetting an untouched arrayIndex sends nothing.
			if (genericAttributes[property-baseProperty] != null) {
				requestUpdate =
					(requestUpdate ||
					(genericAttributes[property-baseProperty].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
				genericAttributes[property-baseProperty].resetValue();
			} else if (property == DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue()) {
				requestUpdate =
					(requestUpdate ||
					(_startDateTime.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
				// Both the cached number and the attribute go back to the construction-time
				// defaults, and the limits are checked again lazily.
				_startDateTimeNumber = _defaultStartDateTimeNumber;
				_startDateTime.setValue(_defaultStartDateTime,
					AttributeSourceModeEnum.INITIALIZED);
				_checkLimits = true;
			} else if (property == DateTimeAxisMapPropertyEnum.END_DATE_TIME.getValue()) {
				requestUpdate =
					(requestUpdate ||
					(_endDateTime.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
				_endDateTimeNumber = _defaultEndDateTimeNumber;
				_endDateTime.setValue(_defaultEndDateTime,
					AttributeSourceModeEnum.INITIALIZED);
				_checkLimits = true;
			} else if (property == DateTimeAxisMapPropertyEnum.HOLIDAY_DATES.getValue()) {
				// For the lists, non-null is what counts as set, since empty lists are stored as
				// null.
				requestUpdate =
					(requestUpdate ||
					(_holidayDates != null));
				_holidayDates = null;
				_dateTimeMap.setRegenerateHolidays();
				_checkLimits = true;
			} else if (property == DateTimeAxisMapPropertyEnum.TIME_PERIODS.getValue()) {
				requestUpdate =
					(requestUpdate ||
					(_timePeriods != null));
				_timePeriods = null;
				_dateTimeMap.setRegenerateTimePeriods();
				_checkLimits = true;
			} else if (property == DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue()) {
				// Unlike the other calendar settings, this reset does not raise _checkLimits.
				requestUpdate =
					(requestUpdate ||
					(_firstQuarterMonth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
				_firstQuarterMonth.resetValue();
				_dateTimeMap.setRegenerateHolidays();
			} else if (property == DateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue()) {
				// Detaching the input always requests an update.
				requestUpdate = true;
				_inputField.setSource(null);
			}
		}
		if (requestUpdate) {
			sendUpdateNeeded();
		}
	}
    //
    // Private member variables
    //

	private FieldSourceProxy _inputField;
	private AxisMapSource _axisMapSource;

	/**
	 * Shared with the DateTimeMap. Setters and conversions both move its current date-time, so
	 * code reads its getters right after its own setDateTime call and never across other calls.
	 */
	private DateTimeAttributes _calendar;
	/**
	 * Raised by every change that can put a limit on eliminated time; cleared by ensureValidLimits
	 * once both limits pass.
	 */
	private boolean _checkLimits;
	private DateTimeMap _dateTimeMap;

	/**
	 * Default limits fixed at construction; a reset or a null setter argument restores both the
	 * object and its number.
	 */
	private Object _defaultStartDateTime;
	private Object _defaultEndDateTime;

	private double _defaultStartDateTimeNumber;
	private double _defaultEndDateTimeNumber;

	private AttributeObject _startDateTime;
	private AttributeObject _endDateTime;
	private AttributeNumber _startCoordinate;
	private AttributeNumber _endCoordinate;
	private AttributeEnum _weekendStatus;
	private AttributeEnum _holidayStatus;
	/**
	 * Copies of the user's lists, null when empty; DateTimeMap reads them through the getters,
	 * which copy again.
	 */
	private Object[] _holidayDates;
	private AttributeEnum _timePeriodStatus;
	private Object[] _timePeriods;
	private AttributeNumber _firstQuarterMonth;

	/**
	 * Day numbers of the current limits, kept in step with the attributes by the setters, resets
	 * and ensureValidLimits; the limit check works on these rather than on the stored objects.
	 */
	private double _startDateTimeNumber;
	private double _endDateTimeNumber;

	private AttributeEnum _dataCollection;
	private AttributeNumber _arrayIndex;
	private AttributeNumber _cellSetIndex;
	private AttributeBoolean _processAllArrays;
	private AttributeBoolean _processAllCellSets;

    //
    // Class used to map date time to coordinates and vice-versa
    //
    private class DateTimeMap implements IAxisMap, IDateTimeAxisMapUtil {

		/**
		 * Inner map published as the output axis map. It keeps derived tables, rebuilt lazily from
		 * the parent's lists: sorted holiday day numbers, fully eliminated weeks, months, quarters
		 * and other elements, and merged eliminated periods in seconds, minutes and hours.
		 * Conversions go from uncompressed day numbers to compressed ones and then linearly to
		 * coordinates. Label and unit are only stored and returned.
		 */
		private String _label;
		private String _unit;

		/**
		 * The enclosing instance, passed explicitly; every setting is read back through its
		 * synchronized getters.
		 */
		private DateTimeAxisMap _parent;

		/**
		 * The same calendar object as the parent's _calendar.
		 */
		private DateTimeAttributes _calendar;

		/**
		 * Sorted, duplicate-free whole day numbers of the holidays, without weekend days when
		 * weekends are eliminated; only the first _holidayDatesAsDaysCount entries are valid, and
		 * the array may be longer.
		 */
		private double[] _holidayDatesAsDays;
		private int _holidayDatesAsDaysCount;

		/**
		 * Floored element numbers, as getTimeElementFromDays gives them, of weeks, months,
		 * quarters, years and the other periods whose every day is eliminated; each table is
		 * filled in ascending order and only its count's worth of entries is valid.
		 */
		private double[] _holidayWeeks;
		private int _holidayWeeksCount;

		private double[] _holidayMonths;
		private int _holidayMonthsCount;

		private double[] _holidayQuarters;
		private int _holidayQuartersCount;

		private double[] _holidayYears;
		private int _holidayYearsCount;

		private double[] _holidayFortnights;
		private int _holidayFortnightsCount;

		private double[] _holidayMonth28s;
		private int _holidayMonth28sCount;

		private double[] _holidayMonth30s;
		private int _holidayMonth30sCount;

		private double[] _holidayTertials;
		private int _holidayTertialsCount;

		/**
		 * Merged eliminated time-of-day periods as day numbers on one fixed date, with starts and
		 * ends sorted separately and entries sharing a start merged.
		 */
		private double[] _startTimePeriods;
		private double[] _endTimePeriods;
		private int _timePeriodsCount;

		/**
		 * The same periods as whole seconds of the day, inclusive at both ends; 08:30:15 to
		 * 17:45:30 gives 30615 to 63930.
		 */
		private int[] _startTimePeriodsInSeconds;
		private int[] _endTimePeriodsInSeconds;
		private int _timePeriodsInSecondsCount;

		/**
		 * Whole minutes fully inside a period: the start rounds up and the end rounds down, so the
		 * same period gives 511 to 1064; periods without a whole minute are dropped.
		 */
		private int[] _startTimePeriodsInMinutes;
		private int[] _endTimePeriodsInMinutes;
		private int _timePeriodsInMinutesCount;

		/**
		 * Whole hours fully inside a period; the same period gives 9 to 16.
		 */
		private int[] _startTimePeriodsInHours;
		private int[] _endTimePeriodsInHours;
		private int _timePeriodsInHoursCount;


		/**
		 * Length of a day once eliminated periods are removed, equal to the full day when nothing
		 * is eliminated or the periods are included. Compressed seconds, minutes and hours are
		 * counted in days of this length.
		 */
		private double _compressedSecondsInADay;
		private double _compressedMinutesInADay;
		private double _compressedHoursInADay;

		/**
		 * Raised by the parent's setters and consumed by updateHolidayDatesTimePeriods, so each
		 * table is rebuilt at most once per run of changes, on the first conversion after them.
		 */
		private boolean _regenerateHolidays;
		private boolean _regenerateTimePeriods;

		/**
		 * Starts with no tables and full-length days; both flags start false, so nothing is
		 * rebuilt until a holiday or period setting changes.
		 */
		private DateTimeMap(DateTimeAxisMap parent, DateTimeAttributes calendar) {
			_parent = parent;
			_calendar = calendar;

			_holidayYears = null;
			_holidayMonths = null;
			_holidayWeeks = null;
			_holidayDatesAsDays = null;
			_holidayQuartersCount = 0;
			_holidayMonthsCount = 0;
			_holidayWeeksCount = 0;
			_holidayDatesAsDaysCount = 0;

			_endTimePeriods = null;
			_startTimePeriods = null;
			_endTimePeriodsInHours = null;
			_startTimePeriodsInHours = null;
			_endTimePeriodsInMinutes = null;
			_endTimePeriodsInSeconds = null;
			_startTimePeriodsInSeconds = null;
			_timePeriodsInHoursCount = 0;
			_timePeriodsInMinutesCount = 0;
			_timePeriodsInSecondsCount = 0;
			_timePeriodsCount = 0;
			_compressedSecondsInADay= SECONDS_IN_A_DAY;
			_compressedMinutesInADay= MINUTES_IN_A_DAY;
			_compressedHoursInADay = HOURS_IN_A_DAY;

			_regenerateHolidays = false;
			_regenerateTimePeriods = false;
		}

        public synchronized void setLabel(String label) {
			_label = label;
		}

        public synchronized void setUnit(String unit) {
			_unit = unit;
		}

        /**
         * Values handled by this map are java.util.Date objects.
         */
        public synchronized Class getDataClass() {
			return Date.class;
		}

        public synchronized String getLabel() {
			return _label;
		}

        public synchronized String getUnit() {
			return _unit;
		}

        /**
         * Maps each date to a float coordinate: date to uncompressed day number, then to
         * compressed day number, then x = a * compressed + b. Dates outside the limits or on
         * eliminated time get negative infinity and a null flag; masked inputs stay null.
         */
        public synchronized IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask mask) {

			Dimensions dimensions = values.getDimensions();
			ArrayFloat coordinates = new ArrayFloat(dimensions);
			NullMask coordinateMask = new NullMask(dimensions);

			ArrayDate dates = new ArrayDate(values);

			int numDates = dates.getNumValues();

			// A default-zone Calendar splits each date into the fields used for the ISO integers
			// below.
			Calendar date = Calendar.getInstance();

			// Limits are settled before they are read so they cannot fall on eliminated time,
			// which would make the compression below throw.
			_parent.ensureValidLimits();
			double startTimeInDays = _calendar.objectDateToDays(_parent.getStartDateTime());
			double endTimeInDays = _calendar.objectDateToDays(_parent.getEndDateTime());

			// Limits are compressed once per call, and every value is compared with them in the
			// same compressed space.
			double startTimeInCompressedDays = getCompressedTimeElementFromUncompressed(
				AxisTimeElementEnum.DAY, startTimeInDays);
			double endTimeInCompressedDays = getCompressedTimeElementFromUncompressed(
				AxisTimeElementEnum.DAY, endTimeInDays);

			double a, b;

			// Equal compressed limits give a zero slope, so every value inside maps to the start
			// coordinate instead of dividing by zero. Otherwise compressed limits 10 and 20 with
			// coordinates 0 and 1, for example, give a = 0.1 and b = -1, so compressed day 15 maps
			// to 0.5.
			if (ComparePrecision.reallyIdentical(
				endTimeInCompressedDays, startTimeInCompressedDays, 1.0)) {
				a = 0.0;
			} else {
				a = (_parent.getEndCoordinate() - _parent.getStartCoordinate()) / (endTimeInCompressedDays - startTimeInCompressedDays);
			}
			b = _parent.getStartCoordinate() - (a * startTimeInCompressedDays);

			boolean valueOutsideCoordinateLimits;
			double x;

			double startTimeTest, endTimeTest;

			// The range test uses min and max so that an end limit before the start limit still
			// works.
			startTimeTest = Math.min(startTimeInCompressedDays, endTimeInCompressedDays);
			endTimeTest = Math.max(startTimeInCompressedDays, endTimeInCompressedDays);


			for (int i = 0; i < numDates; i++) {
				if (mask != null && mask.getNull(i)) {
					coordinateMask.setNull(i, true);
					continue;
				}

				date.setTime(dates.getValue(i));

				// Packs the date and time as ISO integers: Calendar month index 2 (months start at
				// 0) and day 5 give a value ending in 0305, and 14:07:09 gives 140709.
				// Milliseconds are not carried over.
				int dateAsISO = (date.get(Calendar.YEAR) * 10000) +
					((date.get(Calendar.MONTH) + 1) * 100) +
					date.get(Calendar.DAY_OF_MONTH);
				int timeAsISO = (date.get(Calendar.HOUR_OF_DAY) * 10000) +
					(date.get(Calendar.MINUTE) * 100) +
					date.get(Calendar.SECOND);

				double inputValueInDays =
					_calendar.convertISODateISOTimeToDays(dateAsISO,
					timeAsISO) + (0*1.1574074074074074E-8);

				double inputValueInCompressedDays = 0.0;

				// A value on eliminated time makes the compression throw; it is then flagged like
				// a value outside the limits.
				try {
					inputValueInCompressedDays =
						getCompressedTimeElementFromUncompressed(
						AxisTimeElementEnum.DAY, inputValueInDays);
					valueOutsideCoordinateLimits = (inputValueInCompressedDays < startTimeTest || inputValueInCompressedDays > endTimeTest);
				} catch (ComponentException e) {
					valueOutsideCoordinateLimits = true;
				}
				if (valueOutsideCoordinateLimits) {
					coordinates.setValue(i, Float.NEGATIVE_INFINITY);
					coordinateMask.setNull(i, true);
					continue;
				}

				x = (a * inputValueInCompressedDays) + b;

				// The double result is narrowed to float for the coordinate array.
				float value = (float)(x);

				coordinates.setValue(i, value);
			}

			// When nothing was flagged, the mask is dropped and callers receive null rather than
			// an all-false mask.
			if (!coordinateMask.hasNullValues()) {
				coordinateMask = null;
			}

			return (new IAxisMap.ArrayResult(coordinates, coordinateMask));
		}

        /**
         * Inverse of mapValuesToCoordinates: coordinate to compressed day number by the inverse
         * line, then to an uncompressed day number, then to a Date. Coordinates outside the
         * coordinate range are flagged null, and their date entries are left unset.
         */
        public synchronized IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask mask) {

			int numCoordinates = coordinates.getNumValues();
			Dimensions dimensions = coordinates.getDimensions();
			ArrayDate dates = new ArrayDate(dimensions);
			NullMask dateMask = new NullMask(dimensions);

			_parent.ensureValidLimits();
			double startTimeInDays = _calendar.objectDateToDays(_parent.getStartDateTime());
			double endTimeInDays = _calendar.objectDateToDays(_parent.getEndDateTime());

			double startTimeInCompressedDays = getCompressedTimeElementFromUncompressed(
				AxisTimeElementEnum.DAY, startTimeInDays);
			double endTimeInCompressedDays = getCompressedTimeElementFromUncompressed(
				AxisTimeElementEnum.DAY, endTimeInDays);

            double startCoordinate = _parent.getStartCoordinate();
            double endCoordinate = _parent.getEndCoordinate();
			double a, b;

			// The slope is compressed days per coordinate unit, and equal coordinates give a zero
			// slope. With limits 10 and 20 over 0 to 1, a = 10 and b = 10, so coordinate 0.5 gives
			// compressed day 15.
			if (ComparePrecision.reallyIdentical(
				_parent.getEndCoordinate(), _parent.getStartCoordinate(), 1.0)) {
				a = 0.0;
			} else {
				a = (endTimeInCompressedDays - startTimeInCompressedDays) / (endCoordinate - startCoordinate);
			}
			b = startTimeInCompressedDays - (_parent.getStartCoordinate() * a);

			java.util.Calendar date = java.util.Calendar.getInstance();

			for (int i = 0; i < numCoordinates; i++) {
				if (mask != null && mask.getNull(i)) {
					dateMask.setNull(i, true);
					continue;
				}

				float inputCoordinate = coordinates.getValue(i);

				// As in the forward map, the range test uses min and max so that a reversed
				// coordinate range is accepted.
				if (!(inputCoordinate >= Math.min(startCoordinate, endCoordinate) &&
					inputCoordinate <= Math.max(startCoordinate, endCoordinate))) {
					dateMask.setNull(i, true);
					continue;
				}

				double x = (a * inputCoordinate) + b;

				// The inverse search in getUncompressedTimeElementFromCompressed only accepts a
				// candidate that compresses without an exception, so the result does not lie on
				// eliminated time.
				double uncompressedDays = getUncompressedTimeElementFromCompressed(
					AxisTimeElementEnum.DAY, x);

				// Moves the shared calendar to the result and reads its fields; the calendar's
				// month is one-based, hence the - 1 for java.util.Calendar.
				_calendar.setDateTime(uncompressedDays);

				date.set(
					_calendar.getYear(),
					_calendar.getMonth() - 1,
					_calendar.getDayOfMonth(),
					_calendar.getHours(),
					_calendar.getMinutes(),
					_calendar.getSeconds());
				// Calendar.getInstance starts at the current time, and set with six fields leaves
				// its milliseconds, so they are cleared here.
				date.set(Calendar.MILLISECOND, 0);

				dates.setValue(i, date.getTime());
			}

			if (!dateMask.hasNullValues()) {
				dateMask = null;
			}

			return (new IAxisMap.ArrayResult(dates, dateMask));
		}

        /**
         * Two-element array of the limits as Date objects; each limit goes through
         * objectDateToDays and daysToDate, so any accepted form comes back as a Date, and the
         * getters settle the limits first.
         */
        public synchronized Array getValueExtents() {
			ArrayDate extents = new ArrayDate(new Dimensions(2));

			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					extents.setValue(i, _calendar.daysToDate(
						_calendar.objectDateToDays(
							_parent.getStartDateTime())));
				} else {
					extents.setValue(i, _calendar.daysToDate(
						_calendar.objectDateToDays(
							_parent.getEndDateTime())));
				}
			}

			return extents;
		}

        /**
         * The coordinate range narrowed to float, start at index 0 and end at index 1.
         */
        public synchronized ArrayFloat getCoordinateExtents() {
			ArrayFloat extents = new ArrayFloat(new Dimensions(2));
			extents.setValue(0, (float)_parent.getStartCoordinate());
			extents.setValue(1, (float)_parent.getEndCoordinate());
			return extents;
		}

        /**
         * The remaining getters delegate to the parent, so the map always reflects its current
         * attributes.
         */
        public synchronized Object getStartDateTime() {
			return _parent.getStartDateTime();
		}

        public synchronized Object getEndDateTime() {
			return _parent.getEndDateTime();
		}

        public synchronized double getStartCoordinate() {
			return _parent.getStartCoordinate();
		}

        public synchronized double getEndCoordinate() {
			return _parent.getEndCoordinate();
		}

        public synchronized AxisWeekendStatusEnum getWeekendStatus() {
			return _parent.getWeekendStatus();
		}

        public synchronized AxisHolidayStatusEnum getHolidayStatus() {
			return _parent.getHolidayStatus();
		}

        public synchronized AxisTimePeriodStatusEnum getTimePeriodStatus() {
			return _parent.getTimePeriodStatus();
		}

        public synchronized Object[] getHolidayDates() {
			return _parent.getHolidayDates();
		}

        public synchronized Object[] getTimePeriods() {
			return _parent.getTimePeriods();
		}

        public synchronized int getFirstQuarterMonth() {
			return _parent.getFirstQuarterMonth();
		}

        /**
         * Inverse of getCompressedTimeElementFromUncompressed. It estimates the answer
         * arithmetically, then steps one unit at a time until compressing the candidate gives the
         * requested whole value, skipping candidates on eliminated time, and finally adds back the
         * fractional part. With nothing eliminated the value is returned unchanged.
         */
        public synchronized double getUncompressedTimeElementFromCompressed(
			AxisTimeElementEnum axisTimeElement, double value) {

			// Rebuilds stale holiday and period tables first, since every branch reads them.
			updateHolidayDatesTimePeriods();

			// Seconds, minutes and hours are mapped back through the whole
			// uncompressed days and the time elements within the day. If
			// nothing is eliminated, the compressed and uncompressed values
			// are the same
			if (axisTimeElement == AxisTimeElementEnum.SECOND ||
				axisTimeElement == AxisTimeElementEnum.MINUTE ||
				axisTimeElement == AxisTimeElementEnum.HOUR) {

				// Compressed seconds, minutes and hours count from 0, so only negative values are
				// invalid; days and larger elements are 1-based and reject values below 1.
				if (value < 0) {
					String message = "Invalid compressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						153, message));
				}

				// Determine the start and end time periods arrays as well as the number of time
				// periods and the number of time elements in a standard and a compressed day,
				// depending on the time element that is requested to be converted
				int[] startTimePeriods, endTimePeriods;
				int timePeriodsCount;
				double numTimeElementsInStandardDay;
				double numTimeElementsInCompressedDay;

				// Picks the period table and the standard and compressed day lengths for the
				// requested unit.
				if (axisTimeElement == AxisTimeElementEnum.SECOND) {

					timePeriodsCount = _timePeriodsInSecondsCount;
					startTimePeriods = _startTimePeriodsInSeconds;
					endTimePeriods = _endTimePeriodsInSeconds;
					numTimeElementsInStandardDay = SECONDS_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedSecondsInADay;

				} else if (axisTimeElement == AxisTimeElementEnum.MINUTE) {
					timePeriodsCount = _timePeriodsInMinutesCount;
					startTimePeriods = _startTimePeriodsInMinutes;
					endTimePeriods = _endTimePeriodsInMinutes;
					numTimeElementsInStandardDay = MINUTES_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedMinutesInADay;
				} else {
					timePeriodsCount = _timePeriodsInHoursCount;
					startTimePeriods = _startTimePeriodsInHours;
					endTimePeriods = _endTimePeriodsInHours;
					numTimeElementsInStandardDay = HOURS_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedHoursInADay;
				}

				// See if anything was eliminated
				if ((_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS &&
					timePeriodsCount != 0) ||
					(_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
					_holidayDatesAsDaysCount != 0) ||
					(_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS)) {

					// Get the whole compressed day (1 based) for the compressed time elements
					long approximateUncompressedWholeDays = (long)ComparePrecision.floor((1.0 + (value/numTimeElementsInCompressedDay)));

					// Account for 2 more days for every full week when weekends are eliminated
					// so that the inverse of the compressed process works
					long uncompressedWholeDays = approximateUncompressedWholeDays;

					// The compressed day is floor(1 + value / compressed day length), so 9.5 days'
					// worth of seconds gives day 10. It is widened for removed weekend days in
					// integer arithmetic: with ELIMINATE_WEEKENDS day 10 becomes 10 + 10*2/5 = 14,
					// and with only Saturdays or Sundays removed it becomes 10 + 10/6 = 11.
					if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
						uncompressedWholeDays += (uncompressedWholeDays * 2 / 5);
					} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS ||
						_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
						uncompressedWholeDays += (uncompressedWholeDays / 6);
					}

					// Adds one day per holiday up to the estimate and repeats, since the added
					// days can reach later holidays; the loop stops when the estimate stops
					// changing or every holiday has been counted.
					if(_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && _holidayDatesAsDaysCount > 0) {

						// Account for the holiday dates within this section
						boolean done = false;
						long startUncompressedWholeDays = uncompressedWholeDays;

						while (!done) {
							int accountingForHolidayDates = 0;

							// Holidays are sorted, so the scan stops at the first one past the
							// estimate; if the last holiday is already within it, all are counted
							// at once.
							for (int j = 0; j < _holidayDatesAsDaysCount; j++) {
								if (_holidayDatesAsDays[j] > uncompressedWholeDays) {
									break;
								} else if (_holidayDatesAsDays[_holidayDatesAsDaysCount - 1] <= uncompressedWholeDays) {
									accountingForHolidayDates = _holidayDatesAsDaysCount;
									done = true;
									break;
								}
								accountingForHolidayDates += 1;
							}

							// No holiday lies within the estimate, so the weekend-only estimate
							// stands.
							if (accountingForHolidayDates <= 0) {
								break;
							}

							// Account for the holiday dates
							uncompressedWholeDays = approximateUncompressedWholeDays + (long)accountingForHolidayDates;

							// Account for the equal number of weekend days that will
							// be included for compressed days mapped back to
							// uncompressed days
							if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
								uncompressedWholeDays += (uncompressedWholeDays * 2 / 5);
							} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS ||
								_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
								uncompressedWholeDays += (uncompressedWholeDays / 6);
							}

							if (done || uncompressedWholeDays == startUncompressedWholeDays) {
								break;
							}
							startUncompressedWholeDays = uncompressedWholeDays;
						}
					}

					// The estimate is only a starting point; this search corrects it one day at a
					// time until the compressed whole day of the candidate equals the requested
					// compressed day.
					double uncompressedWholeDaysValue = 1;
					long compressedWholeDays;
					boolean done = false;
					long approximateUncompressedWholeDayOffset = 0;

					// Step the uncompressed whole days until they map to the compressed whole day
					while (!done) {

						// A candidate on an eliminated day throws, and the search keeps moving in
						// the direction of its last step; before any step that direction is
						// downward.
						try {
							uncompressedWholeDaysValue = uncompressedWholeDays;

							// Make sure the compressed days is a whole number
							compressedWholeDays = (long)ComparePrecision.floor(
								getCompressedWholeDaysFromUncompressed(uncompressedWholeDaysValue));

							if (compressedWholeDays != approximateUncompressedWholeDays) {
								if (compressedWholeDays < approximateUncompressedWholeDays) {
									approximateUncompressedWholeDayOffset = 1;
									uncompressedWholeDays += 1;
								} else {
									approximateUncompressedWholeDayOffset = 0;
									uncompressedWholeDays -= 1;
								}
							} else {
								done = true;
							}
						} catch (ComponentException e) {
							// If the whole days aren't parseable,
							// keep stepping in the last direction
							if (approximateUncompressedWholeDayOffset != 0) {
								uncompressedWholeDays++;
							} else {
								uncompressedWholeDays--;
							}
						}
					}

					// The uncompressed time elements before the start of the found day
					double uncompressedWholeTimeElements = (uncompressedWholeDaysValue - 1.0) *
						numTimeElementsInStandardDay;

					int wholeTimeElements;

					// Time elements into the compressed day: the value minus the elements of the
					// earlier compressed days, made whole by the calendar. The elements before the
					// found uncompressed day were computed just above as (day - 1) times the
					// standard day length.
					wholeTimeElements =
						(int)_calendar.makeWholeTimeElement(
						axisTimeElement, (value - ((approximateUncompressedWholeDays - 1.0) * numTimeElementsInCompressedDay)));

					// Eliminated periods that start at or before this in-day position push it
					// later by their length, repeated until the position stops changing. With the
					// first hour (0 to 3599) eliminated, compressed second 100 becomes 3700 on the
					// first pass and stays 3700 on the second.
					if (_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS &&
						timePeriodsCount > 0) {

						boolean secondPartDone;
						int startTimePeriod = 0;
						int endTimePeriod = 0;
						int compressedSecondsEliminationEndSecond = wholeTimeElements;
						int compressedSecondsEliminationLastEndSecond = 0;
						int accountForPart = 0;

						secondPartDone = false;
						while (!secondPartDone) {
							accountForPart = 0;
							for (int j = 0; j < timePeriodsCount; j++) {
								boolean foundAPeriod = false;

								// Periods are visited as a merged list: one whose end does not
								// pass the previous end is skipped, and one that overlaps starts
								// after the previous end, so no element is counted twice. The same
								// walk appears in the forward conversion, isWithinTimePeriods,
								// evaluateValidDateTime and the totals of
								// generateAscendingTimePeriods.
								if (j == 0) {
									startTimePeriod = startTimePeriods[j];
									endTimePeriod = endTimePeriods[j];
									foundAPeriod = true;
								} else if (endTimePeriod < endTimePeriods[j]) {
									startTimePeriod = Math.max((endTimePeriod + 1), startTimePeriods[j]);
									endTimePeriod = endTimePeriods[j];
									foundAPeriod = true;
								}

								if (foundAPeriod) {
									if ((wholeTimeElements >= startTimePeriod)) {
										accountForPart += endTimePeriod - startTimePeriod + 1;
									} else {
										break;
									}
								}
							}

							// Each pass recomputes from the original position plus the total
							// skipped, so the result cannot drift; equality with the previous pass
							// ends the loop.
							if (accountForPart > 0) {
								wholeTimeElements = compressedSecondsEliminationEndSecond + accountForPart;

								// All done if the result did not change since the last pass
								if (wholeTimeElements == compressedSecondsEliminationLastEndSecond) {
									break;
								} else {
									compressedSecondsEliminationLastEndSecond = wholeTimeElements;
								}
							} else {
								secondPartDone = true;
							}
						}
					}

					// The arithmetic answer can still be off near eliminated days or periods, so
					// it is corrected by stepping one element at a time until compressing it gives
					// the requested whole element; eliminated candidates throw and are skipped in
					// the current direction.
					boolean searchUpwards = false;
					done = false;
					long wholeUncompressedTimeElements = (long)ComparePrecision.floor(uncompressedWholeTimeElements);
					long wholeCompressedValue = (long)ComparePrecision.floor(value);

					double uncompressedValue = wholeUncompressedTimeElements + wholeTimeElements;

					// Step the uncompressed value until it maps to the whole compressed value
					while (!done) {

						try {
							long compressedValue = (long)ComparePrecision.floor(
								getCompressedTimeElementFromUncompressed(axisTimeElement, uncompressedValue));
							if (compressedValue != wholeCompressedValue) {
								if (compressedValue < wholeCompressedValue) {
									searchUpwards = true;
									uncompressedValue += 1.0;
								} else {
									searchUpwards = false;
									uncompressedValue -= 1.0;
								}
							} else {
								done = true;
							}
						} catch (ComponentException e) {
							if (searchUpwards) {
								uncompressedValue += 1.0;
							} else {
								uncompressedValue -= 1.0;
							}
						}
					}

					// The fractional part of the request is added back unchanged: a request of
					// 100.25 with the first hour eliminated settles on 3700 and returns 3700.25.
					return uncompressedValue + Math.max(value - wholeCompressedValue, 0.0);
				}
			} else if (axisTimeElement == AxisTimeElementEnum.DAY) {
				// Days go through seconds: the compressed day becomes compressed seconds since the
				// start of day 1, is converted, and becomes a 1-based day number again. Compressed
				// day 1.5 with compressed days of 82800 seconds gives 41400 compressed seconds.
				if (value < 1.0) {
					String message = "Invalid compressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						153, message));
				}
				double result =
					getUncompressedTimeElementFromCompressed(
					AxisTimeElementEnum.SECOND, (value-1) *
					(double)_compressedSecondsInADay);
				value = ((double)1.0 +
					((result) /
					((double)SECONDS_IN_A_DAY)));
			} else if (axisTimeElement == AxisTimeElementEnum.WEEK ||
				axisTimeElement == AxisTimeElementEnum.MONTH ||
				axisTimeElement == AxisTimeElementEnum.QUARTER ||
				axisTimeElement == AxisTimeElementEnum.YEAR ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
				// Larger elements differ only when holidays are eliminated, since only whole
				// holiday weeks, months and the like are removed from their counts; weekends and
				// time periods leave them unchanged.
				if (value < 1.0) {
					String message = "Invalid compressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						153, message));
				}

				// See if anything was eliminated
				if (_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
					_holidayDatesAsDaysCount != 0) {

					// The whole element number being requested; the search below compares against
					// it.
					long compressedWholeDays = (long)ComparePrecision.floor(value);
					long uncompressedWholeDays = compressedWholeDays;

					int holidayTimeElementsCount;
					double[] holidayTimeElements;

					if (axisTimeElement == AxisTimeElementEnum.WEEK) {
						holidayTimeElementsCount = _holidayWeeksCount;
						holidayTimeElements = _holidayWeeks;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
						holidayTimeElementsCount = _holidayFortnightsCount;
						holidayTimeElements = _holidayFortnights;
					} else if (axisTimeElement == AxisTimeElementEnum.MONTH) {
						holidayTimeElementsCount = _holidayMonthsCount;
						holidayTimeElements = _holidayMonths;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
						holidayTimeElementsCount = _holidayMonth28sCount;
						holidayTimeElements = _holidayMonth28s;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
						holidayTimeElementsCount = _holidayMonth30sCount;
						holidayTimeElements = _holidayMonth30s;
					} else if (axisTimeElement == AxisTimeElementEnum.QUARTER) {
						holidayTimeElementsCount = _holidayQuartersCount;
						holidayTimeElements = _holidayQuarters;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
						holidayTimeElementsCount = _holidayTertialsCount;
						holidayTimeElements = _holidayTertials;
					} else {
						holidayTimeElementsCount = _holidayYearsCount;
						holidayTimeElements = _holidayYears;
					}


					// Forms the starting estimate by adding a count taken from the holiday day
					// list; the search below then corrects it by stepping.
					if(_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && holidayTimeElementsCount > 0) {

						int accountForPart = 0;

						for (int j = 0; j < _holidayDatesAsDaysCount; j++) {
							if (_holidayDatesAsDays[j] > uncompressedWholeDays) {
								break;
							} else if (_holidayDatesAsDays[_holidayDatesAsDaysCount - 1] <= uncompressedWholeDays) {
								accountForPart = _holidayDatesAsDaysCount;
								break;
							}
							accountForPart += 1;
						}

						uncompressedWholeDays = compressedWholeDays + (long)accountForPart;
					}

					long approximateCompressedWholeTimeElementsFloor = 0;
					boolean done = false;
					long uncompressedWholeTimeElementOffset = 0;
					double approximateUncompressedWholeTimeElements =
						uncompressedWholeDays;

					// Step the uncompressed time elements until they map to the
					// whole compressed time element
					while (!done) {

						// Stepping and direction handling are the same as in the day search of the
						// seconds branch.
						try {
							// Make sure the approximate compressed time element is a whole number
							approximateCompressedWholeTimeElementsFloor =
								(long)ComparePrecision.floor(getCompressedTimeElementFromUncompressed(axisTimeElement,
								approximateUncompressedWholeTimeElements));

							if (approximateCompressedWholeTimeElementsFloor != compressedWholeDays) {
								if (approximateCompressedWholeTimeElementsFloor < compressedWholeDays) {
									uncompressedWholeTimeElementOffset = 1;
									approximateUncompressedWholeTimeElements += 1;
								} else {
									uncompressedWholeTimeElementOffset = 0;
									approximateUncompressedWholeTimeElements -= 1;
								}
							} else {
								done = true;
							}
						} catch (ComponentException e) {
							// If the time element isn't parseable,
							// keep stepping in the last direction
							if (uncompressedWholeTimeElementOffset != 0) {
								approximateUncompressedWholeTimeElements++;
							} else {
								approximateUncompressedWholeTimeElements--;
							}
						}
					}

					return approximateUncompressedWholeTimeElements +
						Math.max(value - compressedWholeDays, 0.0);
				}
			} else {
				// Only the units handled above are supported; any other throws.
				String message = "Invalid time element (" +
					axisTimeElement.toString() +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
					138, message));
			}
			// Reached when nothing was eliminated for seconds, minutes or hours, when no holidays
			// are eliminated for the larger elements, or after the day branch rewrote value.
			return value;
		}

        /**
         * Converts an uncompressed time element to its compressed value by subtracting everything
         * eliminated before it, and throws a ComponentException when the value itself lies on an
         * eliminated period, holiday or weekend day. evaluateValidDateTime and the inverse
         * searches rely on that exception to detect eliminated time.
         */
        public synchronized double getCompressedTimeElementFromUncompressed(
			AxisTimeElementEnum axisTimeElement, double value) {

			double result = value;

			updateHolidayDatesTimePeriods();

			// Seconds, minutes and hours are compressed by removing eliminated
			// time periods, holidays and weekends; an exception is thrown when
			// the value falls on eliminated time. Days are compressed through
			// seconds, and the larger time elements only account for whole
			// eliminated holiday weeks, months, etc.
			if (axisTimeElement == AxisTimeElementEnum.SECOND ||
				axisTimeElement == AxisTimeElementEnum.MINUTE ||
				axisTimeElement == AxisTimeElementEnum.HOUR) {


				// Seconds, minutes and hours count from 0, so negative values throw.
				if (value < 0) {
					String message = "Invalid uncompressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						154, message));
				}

				int[] startTimePeriods, endTimePeriods;
				int timePeriodsCount;
				double numTimeElementsInStandardDay;
				double numTimeElementsInCompressedDay;

				if (axisTimeElement == AxisTimeElementEnum.SECOND) {
					timePeriodsCount = _timePeriodsInSecondsCount;
					startTimePeriods = _startTimePeriodsInSeconds;
					endTimePeriods = _endTimePeriodsInSeconds;
					numTimeElementsInStandardDay = SECONDS_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedSecondsInADay;
				} else if (axisTimeElement == AxisTimeElementEnum.MINUTE) {
					timePeriodsCount = _timePeriodsInMinutesCount;
					startTimePeriods = _startTimePeriodsInMinutes;
					endTimePeriods = _endTimePeriodsInMinutes;
					numTimeElementsInStandardDay = MINUTES_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedMinutesInADay;
				} else {
					timePeriodsCount = _timePeriodsInHoursCount;
					startTimePeriods = _startTimePeriodsInHours;
					endTimePeriods = _endTimePeriodsInHours;
					numTimeElementsInStandardDay = HOURS_IN_A_DAY;
					numTimeElementsInCompressedDay = _compressedHoursInADay;
				}

				// See if anything was eliminated
				if ((_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS &&
					timePeriodsCount != 0) ||
					(_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
					_holidayDatesAsDaysCount != 0) ||
					(_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS)) {

					// Converts the value to a day number whose whole part is the day and whose
					// fraction is the time within it.
					double value2 = _calendar.getDaysFromTimeElement(axisTimeElement, value);

					double startDayWholeDateTime = ComparePrecision.floor(value2);
					double compressedWholeDays = startDayWholeDateTime;

					// Calculate the number of time elements within the day
					double timeElementsInDay = Math.max(value2 - startDayWholeDateTime, 0.0) * numTimeElementsInStandardDay;

					// Splits the in-day part into whole elements and a remainder; the remainder is
					// carried into the result unchanged.
					int wholeTimeElements = (int)_calendar.makeWholeTimeElement(axisTimeElement, timeElementsInDay);
					int compressedTimeElements = wholeTimeElements;
					double compressedRemainderTimeElements = Math.max(timeElementsInDay - ((double)wholeTimeElements), 0.0);

					// Subtracts the length of every merged period that ends before this position
					// and throws if the position lies inside one. With periods 0 to 3599 and 43200
					// to 46799, in-day second 50000 becomes 42800.
					if (_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS &&
						timePeriodsCount > 0) {
						int startTimePeriod = 0;
						int endTimePeriod = 0;

						for (int i = 0; i < timePeriodsCount; i++) {
							boolean foundAPeriod = false;

							if (i == 0) {
								startTimePeriod = startTimePeriods[i];
								endTimePeriod = endTimePeriods[i];
								foundAPeriod = true;
							} else if (endTimePeriod < endTimePeriods[i]) {
								startTimePeriod = Math.max((endTimePeriod + 1), startTimePeriods[i]);
								endTimePeriod = endTimePeriods[i];
								foundAPeriod = true;
							}

							if (foundAPeriod) {
								if (wholeTimeElements >= startTimePeriod &&
									wholeTimeElements <= endTimePeriod) {

									java.util.Date date =
										_calendar.daysToDate(value2);
									String dateString =
										DateFormat.getDateTimeInstance().format(date);
									String message = "Date and time (" +
										dateString +
										") is eliminated";
									throw (new ComponentException(_parent,
										ExceptionTypeEnum.COMPONENT,
										151, message));
								} else if (wholeTimeElements <= endTimePeriod) {
									break;
								}
								compressedTimeElements -= (endTimePeriod - startTimePeriod + 1);
							}
						}
					}

					// Check to see that the uncompressed date is not a holiday
					if (_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
						_holidayDatesAsDaysCount > 0) {

						// Each holiday before the day removes one day; the sorted list lets the
						// loop stop at the first later holiday, and a holiday on the day itself
						// throws.
						for (int j = 0; j < _holidayDatesAsDaysCount; j++) {
							if (ComparePrecision.reallyGreater(startDayWholeDateTime, _holidayDatesAsDays[j], 1.0)) {
								compressedWholeDays -= 1;
								continue;
							} else if (ComparePrecision.reallyIdentical(startDayWholeDateTime, _holidayDatesAsDays[j], 1.0)) {
								java.util.Date date =
									_calendar.daysToDate(value2);
								String dateString =
									DateFormat.getDateTimeInstance().format(date);
								String message = "Date and time (" +
									dateString +
									") is eliminated";
								throw (new ComponentException(_parent,
									ExceptionTypeEnum.COMPONENT,
									151, message));
							}
							break;
						}
					}

					// Check to see that the uncompressed date is not a weekend
					if (_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS) {
						// Moves the shared calendar to the day to read its weekday; day 6 is the
						// one ELIMINATE_SATURDAYS removes and day 7 the one ELIMINATE_SUNDAYS
						// removes.
						_calendar.setDateTime(value2);

						int dayOfWeek = _calendar.getDayOfWeek();

						boolean eliminatedWeekendDay = false;

						if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
							eliminatedWeekendDay = (dayOfWeek == 6 || dayOfWeek == 7);
						} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS) {
							eliminatedWeekendDay = (dayOfWeek == 7);
						} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
							eliminatedWeekendDay = (dayOfWeek == 6);
						}

						if (eliminatedWeekendDay) {
							java.util.Date date = _calendar.daysToDate(value2);
							String dateString =
								DateFormat.getDateTimeInstance().format(date);
							String message = "Date and time (" +
								dateString +
								") specified is eliminated";
							throw (new ComponentException(_parent,
								ExceptionTypeEnum.COMPONENT,
								151, message));
						}
					}

					// Account for the eliminated weekend days of each whole week
					// before the day
					long startDayWholeDays = (long)ComparePrecision.floor(startDayWholeDateTime);
					// Removes the weekend days of every whole week of day numbers before the day,
					// plus one more when the day number leaves remainder 6 modulo 7 and day 6 is
					// being removed. Day 20 with weekends eliminated: 2 whole weeks remove 4 days
					// and remainder 6 removes 1 more, giving 15.
					long startDayWholeWeeks = (long)ComparePrecision.floor(startDayWholeDateTime / 7.0);
					long startDayDaysEliminated = startDayWholeDays % 7;

					if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
						compressedWholeDays -= (double)(startDayWholeWeeks * 2);
						if (startDayDaysEliminated == 6) {
							compressedWholeDays -= 1.0;
						}
					} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS) {
						compressedWholeDays -= (double)startDayWholeWeeks;
					} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
						compressedWholeDays -= (double)startDayWholeWeeks;
						if (startDayDaysEliminated == 6) {
							compressedWholeDays -= 1.0;
						}
					}

					// Reassembles the compressed value: the whole compressed days before this one
					// times the compressed day length, plus the compressed in-day position and
					// remainder. Compressed day 8 at 21600 seconds with full-length days gives 7 *
					// 86400 + 21600 = 626400.
					result = ((compressedWholeDays - 1.0) * numTimeElementsInCompressedDay) +
						compressedTimeElements + compressedRemainderTimeElements;


				} else {
					// Nothing is eliminated, so uncompressed and compressed values coincide.
					result = value;
				}


			} else if (axisTimeElement == AxisTimeElementEnum.DAY) {
				if (value < 1.0) {
					String message = "Invalid uncompressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						154, message));
				}
				// Days are compressed through seconds counted from the start of day 1 and
				// converted back with the compressed day length, so the fraction reflects
				// eliminated periods within the day.
				double result2 = getCompressedTimeElementFromUncompressed(
					AxisTimeElementEnum.SECOND,
					((value - 1.0) *
					SECONDS_IN_A_DAY));
				result = ((double)1.0 +
					((result2) /
					(double)_compressedSecondsInADay));
			} else if (axisTimeElement == AxisTimeElementEnum.WEEK ||
				axisTimeElement == AxisTimeElementEnum.MONTH ||
				axisTimeElement == AxisTimeElementEnum.QUARTER ||
				axisTimeElement == AxisTimeElementEnum.YEAR ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS ||
				axisTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
				if (value < 1.0) {
					String message = "Invalid uncompressed time element (" +
						Double.toString(value) +
						") specified";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						154, message));
				}

				// See if anything was eliminated
				if (_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
					_holidayDatesAsDaysCount != 0) {

					// Each eliminated whole element before this one lowers the count by one, and
					// landing on one throws; with holiday weeks 3 and 5, week 6.5 becomes 4.5.
					double startDayWholeDateTime = ComparePrecision.floor(value);
					double compressedWholeElements = startDayWholeDateTime;

					double compressedRemainderPart = Math.max(value - startDayWholeDateTime, 0.0);

					int holidayTimeElementsCount;
					double[] holidayTimeElements;

					if (axisTimeElement == AxisTimeElementEnum.WEEK) {
						holidayTimeElementsCount = _holidayWeeksCount;
						holidayTimeElements = _holidayWeeks;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
						holidayTimeElementsCount = _holidayFortnightsCount;
						holidayTimeElements = _holidayFortnights;
					} else if (axisTimeElement == AxisTimeElementEnum.MONTH) {
						holidayTimeElementsCount = _holidayMonthsCount;
						holidayTimeElements = _holidayMonths;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
						holidayTimeElementsCount = _holidayMonth28sCount;
						holidayTimeElements = _holidayMonth28s;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
						holidayTimeElementsCount = _holidayMonth30sCount;
						holidayTimeElements = _holidayMonth30s;
					} else if (axisTimeElement == AxisTimeElementEnum.QUARTER) {
						holidayTimeElementsCount = _holidayQuartersCount;
						holidayTimeElements = _holidayQuarters;
					} else if (axisTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
						holidayTimeElementsCount = _holidayTertialsCount;
						holidayTimeElements = _holidayTertials;
					} else {
						holidayTimeElementsCount = _holidayYearsCount;
						holidayTimeElements = _holidayYears;
					}


					if (_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS &&
						holidayTimeElementsCount > 0) {

						int j = 0;

						while (j < holidayTimeElementsCount) {

							if (ComparePrecision.reallyGreater(startDayWholeDateTime, holidayTimeElements[j], 1)) {
								compressedWholeElements -= 1.0;
								j++;
								continue;
							} else if (ComparePrecision.reallyIdentical(startDayWholeDateTime,
								holidayTimeElements[j], 1)) {
								java.util.Date date =
									_calendar.daysToDate(_calendar.getDaysFromTimeElement(axisTimeElement, value));
								String dateString =
									DateFormat.getDateTimeInstance().format(date);
								String message = "Date and time (" +
									dateString +
									") specified is eliminated";
								throw (new ComponentException(_parent,
									ExceptionTypeEnum.COMPONENT,
									151, message));
							}
							break;
						}
					}

					result =
						(double)(compressedWholeElements + compressedRemainderPart);

				} else {
					result = value;
				}

			} else {
				String message = "Invalid time element (" +
					axisTimeElement.toString() +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
					138, message));
			}

			return result;
		}

        /**
         * Tests whether the whole day of an uncompressed date is in the sorted holiday list,
         * whatever the holiday status; the loop condition skips the scan when the day lies before
         * the first or after the last holiday.
         */
        public synchronized boolean isHoliday(double uncompressedDate) {
			if (uncompressedDate < 1.0) {
				String message = "Invalid uncompressed time element (" +
					Double.toString(uncompressedDate) +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
					154, message));
			}

			updateHolidayDatesTimePeriods();

			double startDayWholeDateTime =
				ComparePrecision.floor(uncompressedDate);

			// Check to see that the uncompressed date is not a holiday
			boolean isHoliday = false;

			for (int i = 0; i < _holidayDatesAsDaysCount &&
				!ComparePrecision.reallyGreater(startDayWholeDateTime,
				_holidayDatesAsDays[_holidayDatesAsDaysCount-1],
				1) &&
				!ComparePrecision.reallySmaller(startDayWholeDateTime,
				_holidayDatesAsDays[0],
				1); i++) {
				if (ComparePrecision.reallyIdentical(startDayWholeDateTime,
					_holidayDatesAsDays[i],
					1)) {
					isHoliday = true;
					break;
				}
			}
			return isHoliday;
		}

        /**
         * Tests whether the time of day of an uncompressed date falls in a merged eliminated
         * period, reading the seconds table whatever the time period status; with no periods it
         * returns false.
         */
        public synchronized boolean isWithinTimePeriods(double uncompressedDate) {
			boolean isWithinTimePeriods = false;
			if (uncompressedDate < 0.0) {
				String message = "Invalid uncompressed time element (" +
					Double.toString(uncompressedDate) +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
					154, message));
			}


			updateHolidayDatesTimePeriods();

			int timePeriodsCount = _timePeriodsInSecondsCount;
			int[] startTimePeriods = _startTimePeriodsInSeconds;
			int[] endTimePeriods = _endTimePeriodsInSeconds;
			double numSecondsInAStandardDay = SECONDS_IN_A_DAY;

			double value2 = uncompressedDate;

			double startDayWholeDateTime = ComparePrecision.floor(value2);

			// Calculate the number of seconds for the wholeDateTime value
			double seconds = Math.max(value2 - startDayWholeDateTime, 0.0) * numSecondsInAStandardDay;

			// Whole seconds within the day, the same measure the period table uses.
			int compressedSeconds = (int)_calendar.makeWholeTimeElement(AxisTimeElementEnum.SECOND, seconds);

			int startTimePeriod = 0;
			int endTimePeriod = 0;

			for (int i = 0; i < timePeriodsCount; i++) {
				boolean foundAPeriod = false;

				if (i == 0) {
					startTimePeriod = startTimePeriods[i];
					endTimePeriod = endTimePeriods[i];
					foundAPeriod = true;
				} else if (endTimePeriod < endTimePeriods[i]) {
					startTimePeriod = Math.max((endTimePeriod + 1), startTimePeriods[i]);
					endTimePeriod = endTimePeriods[i];
					foundAPeriod = true;
				}

				if (foundAPeriod) {
					if (compressedSeconds >= startTimePeriod &&
						compressedSeconds <= endTimePeriod) {
						return true;
					} else if (compressedSeconds < endTimePeriod) {
						break;
					}
				}
			}
			return isWithinTimePeriods;
		}


        /**
         * Only marks the tables stale; the rebuild happens in updateHolidayDatesTimePeriods on the
         * next conversion, so several changes cost one rebuild.
         */
        public synchronized void setRegenerateHolidays() {
			_regenerateHolidays = true;
		}

        public synchronized void setRegenerateTimePeriods() {
			_regenerateTimePeriods = true;
		}


		/**
		 * Rebuilds the holiday tables from the parent's list. Each date becomes a whole day
		 * number; the list is sorted and duplicates are dropped, and weekend days too when
		 * weekends are eliminated. Every week, fortnight, month, 28- and 30-day period, quarter,
		 * four-month period and year whose days are all eliminated is then recorded. Throws on a
		 * date the calendar cannot convert, leaving no holiday table.
		 */
		private void generateAscendingHolidayDates() {
			// The available list of time elements
			AxisTimeElementEnum[] axisTimeElements = new AxisTimeElementEnum[] {
				AxisTimeElementEnum.WEEK,
				AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT,
				AxisTimeElementEnum.MONTH,
				AxisTimeElementEnum.PERIOD_OF_28_DAYS,
				AxisTimeElementEnum.PERIOD_OF_30_DAYS,
				AxisTimeElementEnum.QUARTER,
				AxisTimeElementEnum.PERIOD_OF_4_MONTHS,
				AxisTimeElementEnum.YEAR
			};

			// Initialize the time elements currently being used
			_holidayTertials = null;
			// Every table is cleared first, so an empty list or a conversion failure leaves no
			// holidays.
			_holidayMonth30s = null;
			_holidayMonth28s = null;
			_holidayFortnights = null;
			_holidayYears = null;
			_holidayQuarters = null;
			_holidayMonths = null;
			_holidayWeeks = null;
			_holidayDatesAsDays = null;
			_holidayTertialsCount = 0;
			_holidayMonth30sCount = 0;
			_holidayMonth28sCount = 0;
			_holidayFortnightsCount = 0;
			_holidayYearsCount = 0;
			_holidayQuartersCount = 0;
			_holidayMonthsCount = 0;
			_holidayWeeksCount = 0;
			_holidayDatesAsDaysCount = 0;

			// Get a copy of the holiday dates
			Object[] holidayDates = _parent.getHolidayDates();

			int numDates = 0;

			if (holidayDates != null) {
				numDates = holidayDates.length;
			}

            // If specified holiday dates, check to make sure they are legitimate and convert them
			if (numDates > 0) {

                // Initialize the specified dates as days array
				_holidayDatesAsDays = new double[numDates];

                // The time of each holiday is dropped: the calendar's ISO date is converted back
                // with time 0, so a holiday always covers its whole day.
                for (int i = 0; i < numDates; i++) {
					try {
						double holidayDateInDays =
							_calendar.objectDateToDays(holidayDates[i]);

						_calendar.setDateTime(holidayDateInDays);

						// Just save the ISO Date, the time is ignored
						_holidayDatesAsDays[i] =
							_calendar.convertISODateISOTimeToDays(_calendar.getISODate(), 0);

					} catch (ComponentException e) {
						_holidayDatesAsDays = null;
						String message = "Invalid calendar date (" +
							holidayDates[i].toString() +
							") specified for attribute holidayDates";

						throw (new ComponentException(_parent,
							ExceptionTypeEnum.COMPONENT,
							133, message));
					}
				}

				_holidayDatesAsDaysCount = numDates;

                // Order the holiday dates
				sortDouble(_holidayDatesAsDays);

                // Remove duplicate dates
				double currentDate = 0.0;

                // The list is sorted, so equal days are adjacent and only the first of each run is
                // kept, compacted to the front.
                int nonDuplicateCount = 0;

                for (int i = 0; i < _holidayDatesAsDaysCount; i++) {
					double nextDate = ComparePrecision.floor(_holidayDatesAsDays[i]);
					if (currentDate != nextDate) {
						currentDate = nextDate;
						_holidayDatesAsDays[nonDuplicateCount++] = currentDate;
					}
				}
				_holidayDatesAsDaysCount = nonDuplicateCount;

				// Now go through and remove weekend dates if weekends are eliminated,
				// so that these won't be checked against when looking for
				// end of week weekend holidays
				if (_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS) {
					// Without this step a holiday on a removed weekend day would be subtracted
					// twice in the day counts, once per week and once as a holiday; the count
					// shrinks but the array keeps its length.
					int newNumHolidayDatesAsDays = 0;

					for (int holidayDaysOrdinal = 0; holidayDaysOrdinal < _holidayDatesAsDaysCount; holidayDaysOrdinal++) {
						_calendar.setDateTime(_holidayDatesAsDays[holidayDaysOrdinal]);

						int dayOfWeek = _calendar.getDayOfWeek();

						boolean eliminatedWeekendDay = false;

						if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
							eliminatedWeekendDay = (dayOfWeek == 6 || dayOfWeek == 7);
						} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS) {
							eliminatedWeekendDay = (dayOfWeek == 7);
						} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
							eliminatedWeekendDay = (dayOfWeek == 6);
						}

						if (!eliminatedWeekendDay) {

							_holidayDatesAsDays[newNumHolidayDatesAsDays] = _holidayDatesAsDays[holidayDaysOrdinal];
							newNumHolidayDatesAsDays++;
						}
					}
					_holidayDatesAsDaysCount = newNumHolidayDatesAsDays;
				}

                // Go through looking for day holidays that are on the same week,
                // quarter, month and year day and thus create week, quarter, month
                // and day holidays from them.
				for (int i = 0; i < axisTimeElements.length; i++) {

                    AxisTimeElementEnum thisAxisTimeElement = axisTimeElements[i];

                    double currentTimeElement = 0.0;

					for (int j = 0; j < _holidayDatesAsDaysCount; j++) {

						// If the time element is the same as the previous one,
						// check whether the whole time element is eliminated
						double nextTimeElement =
							ComparePrecision.floor(_calendar.getTimeElementFromDays(thisAxisTimeElement, _holidayDatesAsDays[j]));

						// An element is examined only when two consecutive holidays share it;
						// every element spans at least a week, so a lone holiday can never
						// eliminate one.
						if (currentTimeElement == nextTimeElement) {

							double timeElement = nextTimeElement;
							double endTimeElement = timeElement + 1;

							// Number of days in the time element, from its first
							// to its last day
							int nextTimeElementDays = 1;

                            // Counts the element's days from its first day to the day before the
                            // next element starts; a week starting on day 15 ends on day 21 and
                            // has 7 days.
                            double beginTimeElementDay = _calendar.getDaysFromTimeElement(thisAxisTimeElement, timeElement);
                            double endTimeElementDay = _calendar.getDaysFromTimeElement(thisAxisTimeElement, endTimeElement) - 1.0;
                            nextTimeElementDays += (int)ComparePrecision.floor(endTimeElementDay - beginTimeElementDay);

							boolean foundAll = false;
							// Scans forward from the holiday before j to the first holiday past
							// the element or to the end of the list, then checks every day of the
							// element. getCompressedWholeDaysFromUncompressed throws on an
							// eliminated day, so a day that returns means the element is not fully
							// eliminated. j then continues from k, past the holidays already
							// scanned.
							for (int k = j-1; k < _holidayDatesAsDaysCount; k++) {
								double currentDayTimeElement =
									ComparePrecision.floor(_holidayDatesAsDays[k]);
								if (currentDayTimeElement > endTimeElementDay ||
									k == (_holidayDatesAsDaysCount-1)) {
									// Check that every day of the time element is eliminated
									foundAll = true;
                                    for (int daysCount = 0; daysCount < nextTimeElementDays; daysCount++) {
										try {
											getCompressedWholeDaysFromUncompressed(beginTimeElementDay + daysCount);
											foundAll = false;
											break;
										} catch (ComponentException e) {
										}
									}
									j = k;

                                    // Only record the time element if all of its days are eliminated
                                    if (!foundAll) {
										break;
									}

									if (thisAxisTimeElement == AxisTimeElementEnum.WEEK) {
										if (_holidayWeeksCount == 0) {
											// These arrays are sized from the holiday count,
											// at most divided by the fewest holidays an element
											// can hold, so every recorded element fits.
											_holidayWeeks = new double[_holidayDatesAsDaysCount/5];
										}
										_holidayWeeks[_holidayWeeksCount] = currentTimeElement;
										_holidayWeeksCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
										if (_holidayFortnightsCount == 0) {
											_holidayFortnights = new double[_holidayDatesAsDaysCount/5];
										}
										_holidayFortnights[_holidayFortnightsCount] = currentTimeElement;
										_holidayFortnightsCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.MONTH) {
										if (_holidayMonthsCount == 0) {
											_holidayMonths = new double[_holidayDatesAsDaysCount];
										}
										_holidayMonths[_holidayMonthsCount] = currentTimeElement;
										_holidayMonthsCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
										if (_holidayMonth28sCount == 0) {
											_holidayMonth28s = new double[_holidayDatesAsDaysCount];
										}
										_holidayMonth28s[_holidayMonth28sCount] = currentTimeElement;
										_holidayMonth28sCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
										if (_holidayMonth30sCount == 0) {
											_holidayMonth30s = new double[_holidayDatesAsDaysCount/5];
										}
										_holidayMonth30s[_holidayMonth30sCount] = currentTimeElement;
										_holidayMonth30sCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.QUARTER) {
										if (_holidayQuartersCount == 0) {
											_holidayQuarters = new double[_holidayDatesAsDaysCount/28];
										}
										_holidayQuarters[_holidayQuartersCount] = currentTimeElement;
										_holidayQuartersCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
										if (_holidayTertialsCount == 0) {
											_holidayTertials = new double[_holidayDatesAsDaysCount];
										}
										_holidayTertials[_holidayTertialsCount] = currentTimeElement;
										_holidayTertialsCount++;
									} else if (thisAxisTimeElement == AxisTimeElementEnum.YEAR) {
										if (_holidayYearsCount == 0) {
											_holidayYears = new double[_holidayDatesAsDaysCount];
										}
										_holidayYears[_holidayYearsCount] = currentTimeElement;
										_holidayYearsCount++;
									}
									break;
								}
							}
						} else {
							currentTimeElement = nextTimeElement;
						}
					}
				}
			}
		}

		/**
		 * Rebuilds the period tables from the parent's list: reads start and end pairs as times of
		 * day, orders and merges them, converts them to inclusive whole seconds, minutes and
		 * hours, and computes the compressed day length in each unit. Throws when an entry cannot
		 * be converted or when the periods cover a whole day.
		 */
		private void generateAscendingTimePeriods() {

			// Every table and day length is reset first, so an empty list leaves full-length days
			// and no periods.
			_startTimePeriods = null;
			_startTimePeriodsInSeconds = null;
			_startTimePeriodsInMinutes = null;
			_startTimePeriodsInHours = null;
			_endTimePeriods = null;
			_endTimePeriodsInSeconds = null;
			_endTimePeriodsInMinutes = null;
			_endTimePeriodsInHours = null;
			_timePeriodsCount = 0;
			_timePeriodsInSecondsCount = 0;
			_timePeriodsInMinutesCount = 0;
			_timePeriodsInHoursCount = 0;
			_compressedSecondsInADay = SECONDS_IN_A_DAY;
			_compressedMinutesInADay = MINUTES_IN_A_DAY;
			_compressedHoursInADay = HOURS_IN_A_DAY;

			// Get a copy of the time periods. They are taken as start and end
			// pairs; an unpaired last entry is ignored. Each must be
			// a properly formatted date or date time.
			Object[] timePeriods = _parent.getTimePeriods();

			int numRanges = 0;
			int numDates = 0;

			if (timePeriods != null) {
				numDates = timePeriods.length;
			}
			// Integer division drops an unpaired last entry: five entries give two periods.
			numRanges = numDates/2;

			// Initialize the time periods currently being used
			if (numRanges > 0) {

				// Make sure that each time period with start and end time, is a
				// valid daily time
				_startTimePeriods = new double[numRanges];
				_endTimePeriods = new double[numRanges];

				for (int i = 0; i < numRanges; i++) {
					// Get the starting time of the range
					int numDatesOfRanges = i * 2;

					// Only the time of day survives: it is re-attached to one fixed ISO date, so
					// periods given on different days compare as times alone.
					try {
						double timePeriodDate =
							_calendar.objectDateToDays(timePeriods[numDatesOfRanges]);

						_calendar.setDateTime(timePeriodDate);

						// We don't care what the date is, just the time
						_startTimePeriods[i] =
							_calendar.convertISODateISOTimeToDays(16010101,
							_calendar.getISOTime());

					} catch (ComponentException e) {
						_startTimePeriods = null;
						_endTimePeriods = null;
						String message = "Invalid time period (" +
							timePeriods[numDatesOfRanges].toString() +
						   ") specified for attribute timePeriods";

						throw (new ComponentException(_parent,
							ExceptionTypeEnum.COMPONENT,
							135, message));
					}

					// Get the ending time of the range
					try {
						double timePeriodDate =
							_calendar.objectDateToDays(timePeriods[numDatesOfRanges + 1]);

						_calendar.setDateTime(timePeriodDate);

						// We don't care what the date is, just the time
						_endTimePeriods[i] =
							_calendar.convertISODateISOTimeToDays(16010101,
							_calendar.getISOTime());

					} catch (ComponentException e) {

						_startTimePeriods = null;
						_endTimePeriods = null;

						String message = "Invalid time period (" +
							timePeriods[numDatesOfRanges+1].toString() +
							") specified for attribute timePeriods";

						throw (new ComponentException(_parent,
							ExceptionTypeEnum.COMPONENT,
							135, message));
					}
				}
				_timePeriodsCount = numRanges;

				// Swap the start and end time periods that are specifed in reverse order
				for (int i = 0; i < _timePeriodsCount; i++) {
					// A pair given end first is swapped, so 17:00 to 09:00 becomes 09:00 to 17:00.
					double start = _startTimePeriods[i];
					double end = _endTimePeriods[i];
					_startTimePeriods[i] = Math.min(start, end);
					_endTimePeriods[i] = Math.max(start, end);
				}

				// Now order the start and end time periods
				sortDouble(_startTimePeriods);
				// Starts and ends are sorted independently, so afterwards the i-th period pairs
				// the i-th smallest start with the i-th smallest end.
				sortDouble(_endTimePeriods);

				// Now eliminate duplicates
				double currentStartDate = -1.0;
				double currentEndDate = -1.0;

				int nonDuplicateIntersectingRanges = 0;

				// Entries sharing a start collapse to one: 08:00 to 09:00 and 08:00 to 10:00
				// become 08:00 to 10:00.
				for (int i = 0; i < _timePeriodsCount; i++) {
					// Periods with the same start are merged into one entry, which keeps the
					// largest end.
					if (currentStartDate == _startTimePeriods[i]) {
						_endTimePeriods[nonDuplicateIntersectingRanges-1] = currentEndDate =
							Math.max(currentEndDate, _endTimePeriods[i]);
					} else {
						currentStartDate = _startTimePeriods[i];
						currentEndDate = _endTimePeriods[i];
						_startTimePeriods[nonDuplicateIntersectingRanges] = currentStartDate;
						_endTimePeriods[nonDuplicateIntersectingRanges] = currentEndDate;
						nonDuplicateIntersectingRanges++;
					}
				}
				_timePeriodsCount = nonDuplicateIntersectingRanges;

				// Now go through and get the seconds, minutes and hours start and ends
				// from the given ranges.  Count all of the combined eliminated seconds
				_startTimePeriodsInSeconds = new int[_timePeriodsCount];
				_endTimePeriodsInSeconds = new int[_timePeriodsCount];
				_startTimePeriodsInMinutes = new int[_timePeriodsCount];
				_endTimePeriodsInMinutes = new int[_timePeriodsCount];
				_startTimePeriodsInHours = new int[_timePeriodsCount];
				_endTimePeriodsInHours = new int[_timePeriodsCount];

				int startTimePeriodInSeconds = 0;
				int endTimePeriodInSeconds = 0;
				int startTimePeriodInMinutes = 0;
				int endTimePeriodInMinutes = 0;
				int startTimePeriodInHours = 0;
				int endTimePeriodInHours = 0;
				int hours;
				int minutes;
				int seconds;
				int startTime = 0;
				int endTime = 0;
				int totalSecondsEliminated = 0;
				int totalMinutesEliminated = 0;
				int totalHoursEliminated = 0;

				// Splits each ISO time HHMMSS into fields; 083015 gives 8, 30 and 15.
				for (int i = 0; i < _timePeriodsCount; i++) {
					_calendar.setDateTime(_startTimePeriods[i]);
					startTime = _calendar.getISOTime();
					hours = (startTime%1000000)/10000;
					minutes = (startTime%10000)/100;
					seconds = (startTime%100);
					_startTimePeriodsInSeconds[i] = (hours * 60 * 60) + (minutes * 60) + seconds;
					_startTimePeriodsInMinutes[i] = (hours * 60) + minutes;
					_startTimePeriodsInHours[i] = hours;

					// Only whole minutes and hours within the period are eliminated
					if (seconds != 0) {
						_startTimePeriodsInMinutes[i] += 1;
					}
					if (seconds != 0 || minutes != 0) {
						_startTimePeriodsInHours[i] += 1;
					}


					_calendar.setDateTime(_endTimePeriods[i]);
					endTime = _calendar.getISOTime();
					hours = (endTime%1000000)/10000;
					minutes = (endTime%10000)/100;
					seconds = (endTime%100);
					_endTimePeriodsInSeconds[i] = (hours * 60 * 60) + (minutes * 60) + seconds;
					_endTimePeriodsInMinutes[i] = (hours * 60) + minutes;
					_endTimePeriodsInHours[i] = hours;
					// The end rounds down the same way: 17:45:30 gives minute 1064 and hour 16,
					// since minute 17:45 and hour 17 are not fully covered.
					if (seconds != 59) {
						_endTimePeriodsInMinutes[i] -= 1;
					}
					if (seconds != 59 || minutes != 59) {
						_endTimePeriodsInHours[i] -= 1;
					}

					// Running total of merged eliminated seconds. 08:00:00 to 09:00:00 and
					// 08:30:00 to 10:00:00 are 28800 to 32400 and 30600 to 36000; after merging
					// the second starts at 32401, so the total is 3601 + 3600 = 7201.
					if (i == 0) {
						startTimePeriodInSeconds = _startTimePeriodsInSeconds[i];
						endTimePeriodInSeconds = _endTimePeriodsInSeconds[i];
						totalSecondsEliminated = endTimePeriodInSeconds - startTimePeriodInSeconds + 1;
					} else if (endTimePeriodInSeconds < _endTimePeriodsInSeconds[i]) {
						startTimePeriodInSeconds = Math.max((endTimePeriodInSeconds + 1),
							_startTimePeriodsInSeconds[i]);
						endTimePeriodInSeconds = _endTimePeriodsInSeconds[i];
						totalSecondsEliminated += (endTimePeriodInSeconds - startTimePeriodInSeconds + 1);
					}
				}

				// Now look to make sure that the time periods didn't eliminate a whole day
				if (totalSecondsEliminated >= SECONDS_IN_A_DAY) {
					// Periods covering 86400 seconds or more would leave compressed days of zero
					// length, and the day conversions divide by that length; the tables are
					// cleared and the rebuild throws.
					_startTimePeriods = null;
					_startTimePeriodsInSeconds = null;
					_startTimePeriodsInMinutes = null;
					_startTimePeriodsInHours = null;
					_endTimePeriods = null;
					_endTimePeriodsInSeconds = null;
					_endTimePeriodsInMinutes = null;
					_endTimePeriodsInHours = null;
					String message = "Invalid time periods specified for a whole day";
					throw (new ComponentException(_parent,
						ExceptionTypeEnum.COMPONENT,
						155, message));
				}

				// The compressed day shrinks only when periods are eliminated; with
				// INCLUDE_TIME_PERIODS the tables are still built but the day keeps its full
				// length.
				if (_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS) {
					_compressedSecondsInADay = (SECONDS_IN_A_DAY-totalSecondsEliminated);
				} else {
					_compressedSecondsInADay = SECONDS_IN_A_DAY;
				}

				// Keep only the time periods that contain whole minutes or hours
				_timePeriodsInSecondsCount = _timePeriodsCount;

				// Minute and hour tables are compacted in place, keeping periods that still span
				// at least one whole unit after rounding; 08:30:15 to 08:30:40 has minute start
				// 511 above minute end 509 and is dropped.
				int previousEndTimePeriodsInMinutes = 0;
				int previousEndTimePeriodsInHours = 0;

				if (_parent.getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS) {

					for (int i = 0; i < _timePeriodsCount; i++) {
						if (_endTimePeriodsInMinutes[i] >= _startTimePeriodsInMinutes[i]) {
							_startTimePeriodsInMinutes[_timePeriodsInMinutesCount]
								= _startTimePeriodsInMinutes[i];
							_endTimePeriodsInMinutes[_timePeriodsInMinutesCount]
								= _endTimePeriodsInMinutes[i];
							if (_timePeriodsInMinutesCount == 0) {
								startTimePeriodInMinutes = _startTimePeriodsInMinutes[i];
								previousEndTimePeriodsInMinutes = endTimePeriodInMinutes =
									_endTimePeriodsInMinutes[i];
								totalMinutesEliminated += endTimePeriodInMinutes -
									startTimePeriodInMinutes + 1;
							} else if (previousEndTimePeriodsInMinutes <
								_endTimePeriodsInMinutes[ i ]) {
								startTimePeriodInMinutes = Math.max(previousEndTimePeriodsInMinutes +
									1, _startTimePeriodsInMinutes[i]);
								previousEndTimePeriodsInMinutes = endTimePeriodInMinutes =
									_endTimePeriodsInMinutes[i];
								totalMinutesEliminated += endTimePeriodInMinutes -
									startTimePeriodInMinutes + 1;
							}
							_timePeriodsInMinutesCount +=  1;
						}

						if (_endTimePeriodsInHours[i] >= _startTimePeriodsInHours[i]) {
							_startTimePeriodsInHours[_timePeriodsInHoursCount]
								= _startTimePeriodsInHours[i];
							_endTimePeriodsInHours[_timePeriodsInHoursCount]
								= _endTimePeriodsInHours[i];
							if (_timePeriodsInHoursCount == 0) {
								startTimePeriodInHours = _startTimePeriodsInHours[i];
								previousEndTimePeriodsInHours = endTimePeriodInHours =
									_endTimePeriodsInHours[i];
								totalHoursEliminated += endTimePeriodInHours -
									startTimePeriodInHours + 1;
							} else if (previousEndTimePeriodsInHours <
								_endTimePeriodsInHours[i]) {
								startTimePeriodInHours = Math.max(previousEndTimePeriodsInHours + 1,
									_startTimePeriodsInHours[i]);
								previousEndTimePeriodsInHours = endTimePeriodInHours =
									_endTimePeriodsInHours[i];
								totalHoursEliminated += endTimePeriodInHours -
									startTimePeriodInHours + 1;
							}
							_timePeriodsInHoursCount +=  1;
						}
					}
					_compressedMinutesInADay = (MINUTES_IN_A_DAY-totalMinutesEliminated);
					_compressedHoursInADay = (HOURS_IN_A_DAY-totalHoursEliminated);
				} else {
					// With the periods included no minute or hour periods are kept, so their
					// counts stay 0.
					_compressedMinutesInADay = MINUTES_IN_A_DAY;
					_compressedHoursInADay = HOURS_IN_A_DAY;
				}
			}
   		}

		/**
		 * Whole-day form of the forward conversion: subtracts holidays and weekend days before the
		 * day and throws when the day itself is eliminated, with time periods playing no part. It
		 * reads the current tables without refreshing them, so inside
		 * generateAscendingHolidayDates it sees the holiday list built so far.
		 */
		public synchronized double getCompressedWholeDaysFromUncompressed(double value) {
			if (value < 1.0) {
				String message = "Invalid uncompressed time element (" +
					Double.toString(value) +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
				154, message));
			}
			// See if anything was eliminated
			if ((_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && _holidayDatesAsDaysCount != 0)
			|| (_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS)) {

				double startDayWholeDateTime = ComparePrecision.floor(value);
				double compressedWholeDays = startDayWholeDateTime;
				// Check to see that the uncompressed date is not a holiday
				if (_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && _holidayDatesAsDaysCount > 0) {

					for (int j = 0; j < _holidayDatesAsDaysCount; j++) {
						if (ComparePrecision.reallyGreater(startDayWholeDateTime,
							_holidayDatesAsDays[j], 1)) {
							compressedWholeDays -= 1.0;
							continue;
						} else if (ComparePrecision.reallyIdentical(startDayWholeDateTime,
							_holidayDatesAsDays[j], 1)) {
							java.util.Date date = _calendar.daysToDate(value);
							String dateString =
								DateFormat.getDateTimeInstance().format(date);
							String message = "Date and time (" +
								dateString +
								") specified is eliminated";
							throw (new ComponentException(_parent,
								ExceptionTypeEnum.COMPONENT,
								151, message));
						}
						break;
					}
				}

				// Check to see that the uncompressed date is not a weekend
				if (_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS) {

					_calendar.setDateTime(value);
					int dayOfWeek = _calendar.getDayOfWeek();
					boolean eliminatedWeekendDay = false;

					if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
						eliminatedWeekendDay = (dayOfWeek == 6 || dayOfWeek == 7);
					} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS) {
						eliminatedWeekendDay = (dayOfWeek == 7);
					} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
						eliminatedWeekendDay = (dayOfWeek == 6);
					}

					if (eliminatedWeekendDay) {
						java.util.Date date = _calendar.daysToDate(value);
						String dateString =
							DateFormat.getDateTimeInstance().format(date);

						String message = "Date and time (" +
							dateString +
							") specified is eliminated";

						throw (new ComponentException(_parent,
							ExceptionTypeEnum.COMPONENT,
							151, message));
					}
				}

				// Account for the eliminated weekend days of each whole week
				// before the uncompressed whole day
				long startDayWholeDays = (long)ComparePrecision.floor(startDayWholeDateTime);
				// The cast applies before the division, so this is whole-number division of the
				// day number by 7.
				long startDayWholeWeeks = (long)startDayWholeDateTime / 7;
				long startDayDaysEliminated = startDayWholeDays % 7;

				if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
					compressedWholeDays -= (double)(startDayWholeWeeks * 2);
					if (startDayDaysEliminated == 6) {
						compressedWholeDays -= 1.0;
					}
				} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS) {
					compressedWholeDays -= (double)startDayWholeWeeks;
				} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
					compressedWholeDays -= (double)startDayWholeWeeks;
					if (startDayDaysEliminated == 6) {
						compressedWholeDays -= 1.0;
					}
				}
				// Returns the whole compressed day, dropping any fraction of the input; with
				// nothing eliminated the input comes back unchanged.
				value = compressedWholeDays;
			}
			return value;
		}

		/**
		 * Whole-day inverse: the same weekend and holiday estimate as the seconds-based inverse,
		 * then a one-day search until the candidate compresses to the requested day. With nothing
		 * eliminated the input comes back unchanged.
		 */
		public synchronized double getUncompressedWholeDaysFromCompressed(double value) {
			if (value < 1) {
				String message = "Invalid compressed time element (" +
					Double.toString(value) +
					") specified";
				throw (new ComponentException(_parent,
					ExceptionTypeEnum.COMPONENT,
					153, message));
			}
			if ((_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && _holidayDatesAsDaysCount!= 0)
				|| (_parent.getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS)) {

				long compressedWholeDays = (long)ComparePrecision.floor(value);
				long uncompressedWholeDays = compressedWholeDays;

				// Account for 2 more days for every full week when weekends are eliminated
				if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
					uncompressedWholeDays += (uncompressedWholeDays * 2 / 5);
				} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS ||
					_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
					uncompressedWholeDays += (uncompressedWholeDays / 6);
				}
				if(_parent.getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS && _holidayDatesAsDaysCount > 0) {

					int accountForHolidayDaysOrdinal;
					boolean done = false;
					long startUncompressedWholeDays = uncompressedWholeDays;

					// Account for the holiday dates within this section
					while (!done) {
						accountForHolidayDaysOrdinal = 0;
						for (int j = 0; j < _holidayDatesAsDaysCount; j++) {
							if (_holidayDatesAsDays[j] > uncompressedWholeDays) {
								break;
							} else if (_holidayDatesAsDays[_holidayDatesAsDaysCount - 1] <= uncompressedWholeDays) {
								accountForHolidayDaysOrdinal = _holidayDatesAsDaysCount;
								done = true;
								break;
							}
							accountForHolidayDaysOrdinal++;
						}
						if (accountForHolidayDaysOrdinal <= 0) {
							break;
						}

						uncompressedWholeDays = compressedWholeDays + (long)accountForHolidayDaysOrdinal;

						// Account for 2 more days for every full week when weekends are eliminated
						if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS) {
							uncompressedWholeDays += (uncompressedWholeDays * 2 / 5);
						} else if (_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS ||
							_parent.getWeekendStatus() == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS) {
							uncompressedWholeDays += (uncompressedWholeDays / 6);
						}
						if (done || uncompressedWholeDays == startUncompressedWholeDays) {
							break;
						}
						startUncompressedWholeDays = uncompressedWholeDays;
					}
				}

				double uncompressedWholeDaysValue = 1;
				long compressedWholeDaysFloor;
				boolean done = false;
				// searchUpwards is 1 after a step up; an eliminated candidate is skipped in the
				// direction of the last step, downward before any step.
				long searchUpwards = 0;

				// Step the uncompressed whole days until they map to the compressed whole days
				while (!done) {

					try {
						uncompressedWholeDaysValue = uncompressedWholeDays;
						compressedWholeDaysFloor = (long)ComparePrecision.floor(
							getCompressedWholeDaysFromUncompressed(uncompressedWholeDaysValue));

						if (compressedWholeDaysFloor != compressedWholeDays) {
							if (compressedWholeDaysFloor < compressedWholeDays) {
								searchUpwards = 1;
								uncompressedWholeDays += 1;
							} else {
								searchUpwards = 0;
								uncompressedWholeDays -= 1;
							}
						} else {
							done = true;
						}
					} catch (ComponentException e) {
						// Eliminated day, keep stepping in the last direction
						if (searchUpwards != 0) {
							uncompressedWholeDays++;
						} else {
							uncompressedWholeDays--;
						}
					}
				}
				value = uncompressedWholeDaysValue;
			}
			return value;
		}

        /**
         * Sorts in place in ascending order through Misc.sort with a comparator on Double values;
         * equal values compare as 0.
         */
        private void sortDouble(double[] a) {
			Misc.sort(a, new IComparator() {
				public int compare(Object a, Object b) {
					double o1 = ((Double)a).doubleValue();
					double o2 = ((Double)b).doubleValue();

					if (o1 == o2 ) return 0;
					return o1 < o2? -1 : 1;
				}
			});
			return ;
		}


		/**
		 * Lazy rebuild used by every conversion: each flag is cleared just before its rebuild, and
		 * holidays are rebuilt before time periods.
		 */
		public synchronized void updateHolidayDatesTimePeriods() {

			if (_regenerateHolidays) {
				_regenerateHolidays = false;
				generateAscendingHolidayDates();
			}
			if (_regenerateTimePeriods) {
				_regenerateTimePeriods = false;
				generateAscendingTimePeriods();
			}
		}
	/**
	 * Returns the nearest uncompressed day number at or after (increment true) or at or before
	 * (false) the given one that compresses without an exception. A wholly eliminated day moves
	 * the candidate to the next or previous whole day number; an eliminated time moves it just
	 * past the end, or just before the start, of the containing period, and the loop retries until
	 * compression succeeds.
	 */
	private final double evaluateValidDateTime(double oldDateTime,
			boolean increment) {
			boolean validDateTimeFound = false;

			while (!validDateTimeFound) {
				try {
					getCompressedTimeElementFromUncompressed(
						AxisTimeElementEnum.DAY, oldDateTime);
					validDateTimeFound = true;
				} catch (ComponentException e) {
					// If the whole day is valid, the time must lie in an eliminated period;
					// otherwise the catch below skips the day.
					try {
						getCompressedWholeDaysFromUncompressed(oldDateTime);
						double value2;

						int[] timePeriodsStart;
						int[] timePeriodsEnd;
						int timePeriodsCount;
						double numSecondsInADay;
						int timeInSeconds;
						double secondsDoubleValue;

						timePeriodsCount = _timePeriodsInSecondsCount;
						timePeriodsStart = _startTimePeriodsInSeconds;
						timePeriodsEnd = _endTimePeriodsInSeconds;
						numSecondsInADay = SECONDS_IN_A_DAY;
						value2 = oldDateTime;

						double days = ComparePrecision.floor(value2);

						// Calculate the number of seconds for the WholeDateTime value
						secondsDoubleValue = Math.max(value2 - days, 0.0) * numSecondsInADay;
						timeInSeconds = (int)_calendar.makeWholeTimeElement(AxisTimeElementEnum.SECOND, secondsDoubleValue);

						int startTimePeriod = 0;
						int endTimePeriod = 0;

						// A start at 43500 seconds into day 5, moving forward past period 43200 to
						// 46799: the time becomes 46800, and as this is the last period the
						// candidate becomes day 5 + 46800/86400, which the next pass accepts.
						for (int i = 0; i < timePeriodsCount; i++) {
							boolean foundAPeriod = false;

							if (i == 0) {
								startTimePeriod = timePeriodsStart[i];
								endTimePeriod = timePeriodsEnd[i];
								foundAPeriod = true;
							} else if (endTimePeriod < timePeriodsEnd[i]) {
								startTimePeriod = Math.max((endTimePeriod + 1), timePeriodsStart[i]);
								endTimePeriod = timePeriodsEnd[i];
								foundAPeriod = true;
							}

							if (foundAPeriod) {
								if (timeInSeconds >= startTimePeriod &&
									timeInSeconds <= endTimePeriod) {
									if (increment) {
										timeInSeconds = (endTimePeriod + 1);
										// Past the end of the day, the search continues from the
										// start of the next whole day.
										if (timeInSeconds >= numSecondsInADay)
										{
											oldDateTime = ComparePrecision.floor(oldDateTime) + 1.0;
											break;
										}
									} else {
										timeInSeconds = (startTimePeriod - 1);
										// Before the start of the day, the candidate becomes the
										// previous whole day number at time 0 and is tested again.
										if (timeInSeconds < 0) {
											oldDateTime = ComparePrecision.floor(oldDateTime) - 1.0;
											break;
										}
									}
								} else if (timeInSeconds < endTimePeriod) {
									// The time lies before this period, so it is valid and kept as
									// the new fraction of the day.
									validDateTimeFound = true;
									oldDateTime = ComparePrecision.floor(oldDateTime) +
										(timeInSeconds/numSecondsInADay);
									break;
								}
								if (i == (timePeriodsCount - 1)) {
									oldDateTime = ComparePrecision.floor(oldDateTime) +
										(timeInSeconds/numSecondsInADay);
								}
							}
						}
					} catch (ComponentException e1) {
						// The whole day is eliminated, so the candidate jumps to the next or
						// previous whole day number.
						if (increment) {
							oldDateTime = ComparePrecision.floor(oldDateTime) + 1.0;
						} else {
							oldDateTime = ComparePrecision.floor(oldDateTime) - 1.0;
						}
					}
				}
			}
			return oldDateTime;
		}
	}
}
