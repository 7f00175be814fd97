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
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.base.UniformDataMapBase;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The LinearDataMap component is used to map a set of numeric or date values
 * from one domain to another by linear interpolation.  The source domain is covered
 * by a sequence of bounds, each of which is mapped to the corresponding destination
 * bound; a value between two source bounds is mapped to the value between the two
 * destination bounds at the same fraction of the interval.  Destination bounds may be
 * numbers, dates, colors (interpolated in RGB or HSV, see <code>colorInterpolation</code>)
 * or points (interpolated straight or spherically, see <code>coordinateInterpolation</code>).
 * <p>The <code>getOutputDataMap</code> accessor method allows access to
 * the underlying linear data map object.
 * <p>With the <code>valueMapping</code> property ABSOLUTE (the default) the source bounds
 * are used as they are; with RELATIVE they are rescaled so that the first and last bound
 * fall on the minimum and maximum extents. When no source bounds have been set, the
 * bounds are spread evenly from the minimum to the maximum extent.
 * <p>Extents that have not been set by the user are taken from the attached IField:
 * the <code>dataCollection</code>, <code>cellSetIndex</code> and
 * <code>extentsArrayIndex</code> properties select the data array whose extents are used.
 */
public class LinearDataMap extends DataMapComponentBase implements ISimpleFieldDispatched
{
	/**
	 * Exception codes used by the component
	 */
	public final static int E_INVALID_INPUT_FIELD = 1;
	public final static int E_INVALID_DATA_COLLECTION = 2;
	public final static int E_INVALID_DATA_ARRAY = 3;
	public final static int E_INVALID_CELL_SET = 4;
	public final static int E_UNSUPPORTED_DATATYPE = 5;
	public final static int E_INVALID_MAPPING_ARRAY = 6;
	public final static int E_INVALID_EXTENTS = 7;
	public final static int E_DATATYPE_MISMATCH = 8;
	public final static int E_MAPVALUES_FAILED = 9;
	public final static int E_INVALID_ARRAY = 10;

	/**
	 * The field we get extents from
	 */
	private FieldSourceProxy _inputField = new FieldSourceProxy(this, "inputField");

	/**
	 * Output dm source
	 */
	private DataMapSource _dataMapSrc;

	/**
	 * DataMap for the mapping
	 */
	private DataMap _dataMap;

	private AttributeEnum _dataCollection;
	private AttributeNumber _cellSetIndex;
	private AttributeNumber _extentsArrayIndex;

	/**
	 * User- and field-specified source domain extents
	 */
	private Object _userSrcMinExtent;
	private Object _userSrcMaxExtent;
	private Object _fieldSrcMinExtent;
	private Object _fieldSrcMaxExtent;

	/**
	 * Construct the LinearDataMap object.
	 */
	public LinearDataMap()
	{
		this("LinearDataMap");
	}

	/**
	 * Construct the LinearDataMap object and assign it a name.
	 *
	 * @param name the component object name
	 */
	public LinearDataMap(String name)
	{
		super(name);

		// Register and create ports
		_addInputDataSource(_inputField);
		// This one DataMap is the only one the output source is given. Every setter changes it in
		// place.
		_dataMap = new DataMap(this);
		_dataMapSrc = new DataMapSource(this, "outputDataMap");
		_dataMapSrc.setDataMap(_dataMap);
		_addOutputDataSource(_dataMapSrc);

		// Create and register attributes
		_dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
		_cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
		_extentsArrayIndex = new AttributeNumber("extentsArrayIndex", new Integer(0));

		AttributeList attrList = getAttributeList();
		attrList.addAttribute(_dataCollection);
		attrList.addAttribute(_cellSetIndex);
		attrList.addAttribute(_extentsArrayIndex);

		_userSrcMinExtent = null;
		_userSrcMaxExtent = null;
		_fieldSrcMinExtent = null;
		_fieldSrcMaxExtent = null;

		// Set up a dispatcher for the field
		_setDispatcher(new SimpleFieldDispatcher(this));
	}

	/**
	 * Sets the input field.
	 * @param fs  the source to be attach to the input field proxy
	 */
	public final void setInputField(IFieldSource fs)
	{
		_inputField.setSource(fs);
		sendUpdateNeeded();
	}

	/**
	 * Connects the output source to this proxy input port.
	 * @param fs  the source to be attached to the input field proxy
	 */
	public final void connectInputField(IFieldSource fs)
	{
		_inputField.connect(fs);
		sendUpdateNeeded();
	}

	/**
	 * Accesses the internal data map source object. This is an output source
	 * that contains the resulting LinearDataMap.
	 *
	 * @return the IDataMapSource object
	 */
	public final synchronized IDataMapSource getOutputDataMap()
	{
		return _dataMapSrc;
	}

	/**
	 * Gets the data collection to use for the mapping source extents.
	 *
	 * @return a DataCollectionEnum object
	 */
	public final synchronized DataCollectionEnum getDataCollection()
	{
		return (DataCollectionEnum)_dataCollection.getValue();
	}

	/**
	 * Sets the data collection to use for the mapping source extents.
	 *
	 * @param dc  the data collection to be used
	 */
	public final synchronized void setDataCollection(DataCollectionEnum dc)
	{
		// Setting the current value returns early, so no update is sent. The other setters follow
		// the same rule.
		if (getDataCollection() == dc)
			return;

		_dataCollection.setValue(dc);
		sendUpdateNeeded();
	}

	/**
	 * Gets the cell set index, used when the data collection is CELL_DATA.
	 *
	 * @return the cell set index
	 */
	public final synchronized int getCellSetIndex()
	{
		return _cellSetIndex.getValue().intValue();
	}

	/**
	 * Sets the cell set index, used when the data collection is CELL_DATA.
	 *
	 * @param csIndex  the cell set index
	 */
	public synchronized void setCellSetIndex(int csIndex)
	{
		if (getCellSetIndex() == csIndex)
			return;

		_cellSetIndex.setValue(new Integer(csIndex));
		sendUpdateNeeded();
	}

	/**
	 * Gets the index of the data array, in the data collection, whose extents are used.
	 *
	 * @return the extents array index
	 */
	public final synchronized int getExtentsArrayIndex()
	{
		return _extentsArrayIndex.getValue().intValue();
	}

	/**
	 * Sets the index of the data array, in the data collection, whose extents are used.
	 *
	 * @param weIndex  the extents array index
	 */
	public synchronized void setExtentsArrayIndex(int weIndex)
	{
		if (getExtentsArrayIndex() == weIndex)
			return;

		_extentsArrayIndex.setValue(new Integer(weIndex));
		sendUpdateNeeded();
	}

	/**
	 * Returns the user-specified minimum source domain extent.
	 *
	 * @return a <code>java.lang.Object</code>
	 */
	public final synchronized Object getMinExtent()
	{
		return _userSrcMinExtent;
	}

	/**
	 * Sets the minimum source domain extent (a Number, Date or BigDecimal); null
	 * takes it from the input field again.
	 *
	 * @param mse  a <code>java.lang.Object</code>
	 */
	public final synchronized void setMinExtent(Object mse)
	{
		_userSrcMinExtent = toExtent(mse, "invalid minimum extents specified");
		// The user value wins. Null falls back to the extent last read from the field, which is
		// itself null until a field has been read.
		_dataMap.setSrcMinExtent(_userSrcMinExtent == null ? _fieldSrcMinExtent : _userSrcMinExtent);
		sendUpdateNeeded();
	}

	/**
	 * Returns the user-specified maximum source domain extent.
	 *
	 * @return the object
	 */
	public final synchronized Object getMaxExtent()
	{
		return _userSrcMaxExtent;
	}

	/**
	 * Sets the maximum source domain extent (a Number, Date or BigDecimal); null
	 * takes it from the input field again.
	 *
	 * @param mse  the maximum extent to set
	 */
	public final synchronized void setMaxExtent(Object mse)
	{
		_userSrcMaxExtent = toExtent(mse, "invalid maximum extents specified");
		_dataMap.setSrcMaxExtent(_userSrcMaxExtent == null ? _fieldSrcMaxExtent : _userSrcMaxExtent);
		sendUpdateNeeded();
	}

	/**
	 * A BigDecimal is kept, a Date is copied and any other Number is stored as a Double.
	 */
	private Object toExtent(Object extent, String message)
	{
		// Null passes through and means the extent is taken from the field. Example: Integer 5
		// becomes Double 5.0, and a String throws E_INVALID_EXTENTS. The Date is copied, so the
		// caller's later changes do not move it.
		if (extent == null || extent instanceof BigDecimal)
			return extent;
		if (extent instanceof Date)
			return new Date(((Date)extent).getTime());
		if (extent instanceof Number)
			return new Double(((Number)extent).doubleValue());
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, message);
	}

	/**
	 * Gets the value mapping mode.
	 *
	 * @return a ValueMappingEnum object
	 */
	public final synchronized ValueMappingEnum getValueMapping()
	{
		return _dataMap.getValueMapping();
	}

	/**
	 * Sets the value mapping mode: ABSOLUTE uses the source bounds as they are, RELATIVE
	 * rescales them onto the extents.
	 *
	 * @param vm  a ValueMappingEnum object
	 */
	public final synchronized void setValueMapping(ValueMappingEnum vm)
	{
		if (getValueMapping() == vm)
			return;

		_dataMap.setValueMapping(vm);
		sendUpdateNeeded();
	}

	/**
	 * Gets the out-of-range behavior.
	 *
	 * @return an OutOfRangeBehaviorEnum object
	 */
	public final synchronized OutOfRangeBehaviorEnum getOutOfRangeBehavior()
	{
		return _dataMap.getOutOfRangeMode();
	}

	/**
	 * Sets the out-of-range behavior.
	 *
	 * @param oorb  the OutOfRangeBehaviorEnum to use
	 */
	public final synchronized void setOutOfRangeBehavior(OutOfRangeBehaviorEnum oorb)
	{
		if (getOutOfRangeBehavior() == oorb)
			return;

		_dataMap.setOutOfRangeMode(oorb);
		sendUpdateNeeded();
	}

	/**
	 * Gets the color interpolation used between color destination bounds.
	 *
	 * @return a ColorInterpolationEnum object
	 */
	public final synchronized ColorInterpolationEnum getColorInterpolation()
	{
		return _dataMap.getColorInterpolation();
	}

	/**
	 * Sets the color interpolation used between color destination bounds.
	 *
	 * @param ci  the ColorInterpolationEnum to use
	 */
	public final synchronized void setColorInterpolation(ColorInterpolationEnum ci)
	{
		if (getColorInterpolation() == ci)
			return;

		_dataMap.setColorInterpolation(ci);
		sendUpdateNeeded();
	}

	/**
	 * Gets the interpolation used between point destination bounds.
	 *
	 * @return a CoordinateInterpolationEnum object
	 */
	public final synchronized CoordinateInterpolationEnum getCoordinateInterpolation()
	{
		return _dataMap.getCoordInterpolation();
	}

	/**
	 * Sets the interpolation used between point destination bounds.
	 *
	 * @param ci  the CoordinateInterpolationEnum to use
	 */
	public final synchronized void setCoordinateInterpolation(CoordinateInterpolationEnum ci)
	{
		if (getCoordinateInterpolation() == ci)
			return;

		_dataMap.setCoordInterpolation(ci);
		sendUpdateNeeded();
	}

	/**
	 * Gets the bounds interval behavior.
	 *
	 * @return a BoundsIntervalEnum
	 */
	public final synchronized BoundsIntervalEnum getBoundsIntervalBehavior()
	{
		return _dataMap.getBoundsIntervalBehavior();
	}

	/**
	 * Sets the bounds interval behavior.
	 *
	 * @param bib  the BoundsIntervalEnum to use
	 */
	public final synchronized void setBoundsIntervalBehavior(BoundsIntervalEnum bib)
	{
		if (getBoundsIntervalBehavior() == bib)
			return;

		_dataMap.setBoundsIntervalBehavior(bib);
		sendUpdateNeeded();
	}

	/**
	 * Gets the outer open bound behavior.
	 *
	 * @return an OuterOpenBoundEnum
	 */
	public final synchronized OuterOpenBoundEnum getOuterOpenBoundBehavior()
	{
		return _dataMap.getOuterOpenBoundBehavior();
	}

	/**
	 * Sets the outer open bound behavior.
	 *
	 * @param oobb  the OuterOpenBoundEnum to use
	 */
	public final synchronized void setOuterOpenBoundBehavior(OuterOpenBoundEnum oobb)
	{
		if (getOuterOpenBoundBehavior() == oobb)
			return;

		_dataMap.setOuterOpenBoundBehavior(oobb);
		sendUpdateNeeded();
	}

	/**
	 * Sets the label value
	 * @param label  a String with the label value
	 */
	public final synchronized void setLabel(String label)
	{
		_dataMap.setLabel(label);
		sendUpdateNeeded();
	}

	/**
	 * Returns the label value
	 * @return the label value
	 */
	public final synchronized String getLabel()
	{
		return _dataMap.getLabel();
	}

	/**
	 * Sets the unit value
	 * @param unit  a String with the unit value
	 */
	public final synchronized void setUnit(String unit)
	{
		_dataMap.setUnit(unit);
		sendUpdateNeeded();
	}

	/**
	 * Returns the unit value
	 * @return the unit value
	 */
	public final synchronized String getUnit()
	{
		return _dataMap.getUnit();
	}

	/**
	 * Sets the default value of the data map, used for out-of-range values when the
	 * out-of-range behavior is USE_DEFAULT.
	 *
	 * @param dv  a default value object of the destination type
	 */
	public final synchronized void setDefaultValue(Object dv)
	{
		_dataMap.setDefaultValue(dv);
		sendUpdateNeeded();
	}

	/**
	 * Returns the default value
	 * @return the default value
	 */
	public final synchronized Object getDefaultValue()
	{
		return _dataMap.getDefaultValue();
	}

	/**
	 * Sets the destination bounds, one for each source bound.
	 *
	 * @param clazz   the destination data type, e.g. double.class or Color.class
	 * @param values  Java array of the destination bounds
	 *
	 * @exception ComponentException Thrown if the 'values' argument cannot be converted
	 * to an array, or contains null values
	 */
	public final synchronized void setDestinationBounds(Class clazz, Object values)
	{
		ArrayUtil.Result arrayResult;

		try {
			arrayResult = ArrayUtil.createArray(clazz, values);
		}
		catch (IllegalArgumentException e) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The destination bounds array is invalid");
		}
		// Every destination bound is an interpolation end point, so none may be null.
		if (arrayResult.getNullMask() != null && arrayResult.getNullMask().hasNullValues())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The destination bounds array must not contain null values");

		// The number of destination bounds is not checked here. updateBounds requires at least
		// two, and as many as there are source bounds.
		_dataMap.setDstBounds(clazz, arrayResult.getArray());
		sendUpdateNeeded();
	}

	/**
	 * Sets the source bounds; they must be increasing or decreasing.
	 *
	 * @param values  Java array of numbers, dates or BigDecimals
	 *
	 * @exception ComponentException Thrown if the 'values' argument is null, not a Java
	 * array, or contains null values
	 */
	public final synchronized void setSourceBounds(Object values)
	{
		Class clazz;
		ArrayUtil.Result arrayResult;

		// The component type decides the stored type, so null or a non-array throws
		// E_INVALID_ARRAY before any conversion.
		if (values == null || !values.getClass().isArray())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "the bounds need to be a valid array");

		// BigDecimal and Date bounds keep their type. Every other element type is converted to
		// double.
		Class valueClazz = values.getClass().getComponentType();
		if (valueClazz.equals(BigDecimal.class))
			clazz = BigDecimal.class;
		else if (valueClazz.equals(Date.class))
			clazz = Date.class;
		else
			clazz = double.class;

		try {
			arrayResult = ArrayUtil.createArray(clazz, values);
		}
		catch (IllegalArgumentException e) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The bounds array is invalid");
		}
		if (arrayResult.getNullMask() != null && arrayResult.getNullMask().hasNullValues())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The bounds array must not contain null values");

		// setSrcBounds rejects fewer than two bounds, or mixed directions, with
		// E_INVALID_MAPPING_ARRAY. The count against the destination bounds is checked only when
		// the map is next used.
		_dataMap.setSrcBounds(arrayResult.getArray());
		sendUpdateNeeded();
	}

	/**
	 * Specifies the property or properties that are to be reset to the default value(s).
	 *
	 * @param prop The enumeration value specifying the property or properties that are to be
	 * reset.
	 */
	public synchronized void resetProperty(LinearDataMapPropertyEnum prop)
	{
		// The declared parameter type makes this test fail only for null, so a null argument
		// throws IllegalArgumentException.
		if (!(prop instanceof LinearDataMapPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		boolean changed = false;
		// ALL runs from INPUT_FIELD to OUTER_OPEN_BOUND_BEHAVIOR, so every property it covers
		// needs a value in that range and a branch below. Any other value resets only itself.
		int start_event = (prop == LinearDataMapPropertyEnum.ALL) ?
					LinearDataMapPropertyEnum.INPUT_FIELD.getValue() :
					prop.getValue();
		int end_event = (prop == LinearDataMapPropertyEnum.ALL) ?
					LinearDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue() :
					prop.getValue();
		int first_event = LinearDataMapPropertyEnum.INPUT_FIELD.getValue();

		// Indexed by the event value minus INPUT_FIELD; only the attribute-backed properties have
		// entries.
		IAttribute[] prop_attr = new IAttribute[]{
			null,
			_dataCollection,
			_cellSetIndex,
			_extentsArrayIndex };

		for (int event = start_event; event <= end_event; event++) {
			// Entry i handles the property whose value is INPUT_FIELD + i. Entry 0 is null, so
			// INPUT_FIELD falls through to its own branch. A value with no entry and no branch is
			// passed over without effect.
			if (event - first_event < prop_attr.length && prop_attr[event - first_event] != null) {
				// This counts as a change only if the attribute was set by the user. Once changed
				// is true the mode is no longer read, but resetValue below still runs for every
				// attribute in the range.
				changed = changed || prop_attr[event - first_event].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				prop_attr[event - first_event].resetValue();
			}
			else if (event == LinearDataMapPropertyEnum.INPUT_FIELD.getValue()) {
				changed = true;
				_inputField.setSource(null);
			}
			else if (event == LinearDataMapPropertyEnum.DEFAULT_VALUE.getValue()) {
				if (_dataMap.getDefaultValue() != null) {
					changed = true;
					_dataMap.setDefaultValue(null);
				}
			}
			else if (event == LinearDataMapPropertyEnum.MIN_EXTENT.getValue()) {
				if (getMinExtent() != null) {
					changed = true;
					// setMinExtent and setMaxExtent send their own update, and they also fall back
					// to the extent read from the field.
					setMinExtent(null);
				}
			}
			else if (event == LinearDataMapPropertyEnum.MAX_EXTENT.getValue()) {
				if (getMaxExtent() != null) {
					changed = true;
					setMaxExtent(null);
				}
			}
			else if (event == LinearDataMapPropertyEnum.VALUE_MAPPING.getValue()) {
				if (_dataMap.getValueMapping() != ValueMappingEnum.ABSOLUTE) {
					changed = true;
					_dataMap.setValueMapping(ValueMappingEnum.ABSOLUTE);
				}
			}
			else if (event == LinearDataMapPropertyEnum.OUT_OF_RANGE_BEHAVIOR.getValue()) {
				if (_dataMap.getOutOfRangeMode() != OutOfRangeBehaviorEnum.USE_NULL) {
					changed = true;
					_dataMap.setOutOfRangeMode(OutOfRangeBehaviorEnum.USE_NULL);
				}
			}
			else if (event == LinearDataMapPropertyEnum.COLOR_INTERPOLATION.getValue()) {
				if (_dataMap.getColorInterpolation() != ColorInterpolationEnum.RGB) {
					changed = true;
					_dataMap.setColorInterpolation(ColorInterpolationEnum.RGB);
				}
			}
			else if (event == LinearDataMapPropertyEnum.COORDINATE_INTERPOLATION.getValue()) {
				if (_dataMap.getCoordInterpolation() != CoordinateInterpolationEnum.STRAIGHT) {
					changed = true;
					_dataMap.setCoordInterpolation(CoordinateInterpolationEnum.STRAIGHT);
				}
			}
			else if (event == LinearDataMapPropertyEnum.LABEL.getValue()) {
				// The label, the unit, the input field and both bound arrays count as changed even
				// when they are already at their defaults.
				changed = true;
				_dataMap.setLabel(new String());
			}
			else if (event == LinearDataMapPropertyEnum.UNIT.getValue()) {
				changed = true;
				_dataMap.setUnit(new String());
			}
			else if (event == LinearDataMapPropertyEnum.DESTINATION_BOUNDS.getValue()) {
				changed = true;
				// With no destination bounds, the next mapping or output type request throws
				// E_INVALID_MAPPING_ARRAY until new bounds are set.
				_dataMap.setDstBounds(null, null);
			}
			else if (event == LinearDataMapPropertyEnum.SOURCE_BOUNDS.getValue()) {
				changed = true;
				// Without source bounds, the bounds are spread evenly over the extents, so both
				// extents are then required.
				_dataMap.setSrcBounds(null);
			}
			else if (event == LinearDataMapPropertyEnum.BOUNDS_INTERVAL_BEHAVIOR.getValue()) {
				if (_dataMap.getBoundsIntervalBehavior() != BoundsIntervalEnum.OPEN_RIGHT) {
					changed = true;
					_dataMap.setBoundsIntervalBehavior(BoundsIntervalEnum.OPEN_RIGHT);
				}
			}
			else if (event == LinearDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue()) {
				if (_dataMap.getOuterOpenBoundBehavior() != OuterOpenBoundEnum.CLOSED) {
					changed = true;
					_dataMap.setOuterOpenBoundBehavior(OuterOpenBoundEnum.CLOSED);
				}
			}
		}

		if (changed)
			sendUpdateNeeded();
	}

	/**
	 * Return the release info for this component
	 */
	public String getReleaseInfo()
	{
		return "OV242/46389";
	}

	/**
	 * Update the extents based on the specified field.
	 * @param field the field to get extents from
	 */
	public void simpleUpdate(IField field)
	{
		// Extents set by the user win over those of the field.
		if (_userSrcMinExtent != null && _userSrcMaxExtent != null)
			return;

		// A null field clears the field extents and passes null down only for the ends the user
		// has not set.
		if (field == null) {
			_fieldSrcMinExtent = null;
			_fieldSrcMaxExtent = null;
			if (_userSrcMinExtent == null)
				_dataMap.setSrcMinExtent(null);
			if (_userSrcMaxExtent == null)
				_dataMap.setSrcMaxExtent(null);
			return;
		}

		DataCollectionEnum dc = getDataCollection();
		IMesh mesh = field.getMesh();
		// Cell set data and cell data come from the mesh, so only NODE_DATA works without a mesh.
		if (mesh == null && (dc == DataCollectionEnum.CELL_SET_DATA || dc == DataCollectionEnum.CELL_DATA))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

		// Get the appropriate data array collection
		IDataArrayCollection dac = null;
		if (dc == DataCollectionEnum.NODE_DATA)
			dac = field.getNodeDataCollection();
		else if (dc == DataCollectionEnum.CELL_SET_DATA)
			dac = mesh.getCellSetDataCollection();
		else if (dc == DataCollectionEnum.CELL_DATA) {
			ICellSetCollection csc = mesh.getCellSetCollection();
			// A missing cell set collection or cell set leaves dac null, and that is reported
			// below as a missing data collection.
			if (csc != null) {
				int csi = getCellSetIndex();
				if (csi < 0 || csi >= csc.getNumCellSets())
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET, "The specified cell set was not found");
				ICellSet cellSet = csc.getCellSet(csi);
				if (cellSet != null)
					dac = cellSet.getCellDataCollection();
			}
		}
		if (dac == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

		// Get the data array
		int dai = getExtentsArrayIndex();
		if (dai < 0 || dai >= dac.getNumDataArrays())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array was not found");
		IDataArray dataArray = dac.getDataArray(dai);
		if (dataArray == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array was not found");

		// The extents array holds the minimum then the maximum.
		Array extents = dataArray.getExtents();
		// Fewer than two values means the array gives no minimum and maximum.
		if (extents == null || extents.getNumValues() < 2)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array has no values");

		// BigDecimal and Date extents keep their type, and anything else is converted to double. A
		// failed conversion of any kind, Errors included, is reported as E_INVALID_DATA_ARRAY.
		Class clazz = extents.getDataClass();
		try {
			if (clazz.equals(BigDecimal.class)) {
				ArrayBigDecimal bigExtents = new ArrayBigDecimal(extents);
				_fieldSrcMinExtent = bigExtents.getValue(0);
				_fieldSrcMaxExtent = bigExtents.getValue(1);
			}
			else if (clazz.equals(Date.class)) {
				ArrayDate dateExtents = new ArrayDate(extents);
				// The dates are copied, so later changes to the field's Date objects do not move
				// the extents.
				_fieldSrcMinExtent = new Date(dateExtents.getValue(0).getTime());
				_fieldSrcMaxExtent = new Date(dateExtents.getValue(1).getTime());
			}
			else {
				ArrayDouble dblExtents = new ArrayDouble(extents);
				_fieldSrcMinExtent = new Double(dblExtents.getValue(0));
				_fieldSrcMaxExtent = new Double(dblExtents.getValue(1));
			}
		}
		catch (Throwable e) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "Data Array extents must be either numerical or date");
		}

		// Field extents reach the data map only for the ends the user has not set.
		if (_userSrcMinExtent == null)
			_dataMap.setSrcMinExtent(_fieldSrcMinExtent);
		if (_userSrcMaxExtent == null)
			_dataMap.setSrcMaxExtent(_fieldSrcMaxExtent);
	}

	/**
	 * The datamap for this component. The mapping itself is done by a LinearMapper,
	 * which reads the bounds and settings through the package methods below.
	 */
	public class DataMap extends UniformDataMapBase
	{
		private Class _dstType;			// type given with the destination bounds
		private Array _dstBounds;		// destination bounds, in the caller's order
		private Array _srcBounds;		// source bounds, in the caller's order

		private Object _srcMinExtent;
		private Object _srcMaxExtent;

		private ValueMappingEnum _valueMapping = ValueMappingEnum.ABSOLUTE;
		private OutOfRangeBehaviorEnum _outOfRange = OutOfRangeBehaviorEnum.USE_NULL;
		private ColorInterpolationEnum _colorInterpolation = ColorInterpolationEnum.RGB;
		private CoordinateInterpolationEnum _coordInterpolation = CoordinateInterpolationEnum.STRAIGHT;
		private BoundsIntervalEnum _boundsInterval = BoundsIntervalEnum.OPEN_RIGHT;
		private OuterOpenBoundEnum _outerOpenBound = OuterOpenBoundEnum.CLOSED;
		private Object _defaultValue;

		// The bounds as the mapper uses them: ascending source bounds (remapped onto the extents
		// when needed), the scale of each interval, and the destination bounds in the same order.
		private Array _mapSrcBounds;
		private Array _mapSrcScales;
		private Array _mapDstBounds;
		private Array _mapHSVDstBounds;
		/**
		 * Starts true so that the first request computes the derived bounds.
		 */
		private boolean _boundsNeedUpdate = true;

		private LinearMapper _linearMapper;

		/**
		 * Creates the data map for the given component.
		 */
		public DataMap(LinearDataMap owner)
		{
			super(owner);
			_linearMapper = new LinearMapper(this);
		}

		/**
		 * Map an Array of numbers, dates or BigDecimals to the destination type.
		 */
		protected IDataMap.Result _mapValues(Array values, NullMask nullMask)
		{
			Class iClass = values.getDataClass();
			// updateBounds must run first. checkInputType reads the derived source bounds, which
			// stay null until the first updateBounds, and updateBounds also throws when the
			// destination bounds or the needed extents are missing.
			updateBounds();
			checkInputType(iClass);

			Dimensions dims = values.getDimensions();
			try {
				// checkInputType has already rejected every other type, so the final branch only
				// receives BigDecimal values.
				if (iClass == double.class)
					return _linearMapper.mapValues(dims, new ArrayDouble(values).getNativeArrayDouble(), nullMask);
				else if (iClass == float.class)
					return _linearMapper.mapValues(dims, new ArrayFloat(values).getNativeArrayFloat(), nullMask);
				else if (iClass == long.class)
					return _linearMapper.mapValues(dims, new ArrayLong(values).getNativeArrayLong(), nullMask);
				else if (iClass == int.class)
					return _linearMapper.mapValues(dims, new ArrayInt(values).getNativeArrayInt(), nullMask);
				else if (iClass == short.class)
					return _linearMapper.mapValues(dims, new ArrayShort(values).getNativeArrayShort(), nullMask);
				else if (iClass == byte.class)
					return _linearMapper.mapValues(dims, new ArrayByte(values).getNativeArrayByte(), nullMask);
				else if (iClass == Date.class)
					return _linearMapper.mapValues(dims, new ArrayDate(values).getNativeArrayDate(), nullMask);
				else
					return _linearMapper.mapValues(dims, new ArrayBigDecimal(values).getNativeArrayBigDecimal(), nullMask);
			}
			catch (Error e) {
				// Any Error thrown while mapping is reported as a ComponentException with code
				// E_MAPVALUES_FAILED and the Error's message.
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, e.getMessage());
			}
		}

		/**
		 * Maps nPoints values spread evenly from the first to the second value of srcRange.
		 */
		protected IUniformDataMapInfo.Result _mapUniformRange(Array srcRange, int nPoints)
		{
			Class iClass = srcRange.getDataClass();
			updateBounds();
			checkInputType(iClass);

			try {
				if (iClass == Date.class) {
					ArrayDate range = new ArrayDate(srcRange);
					return _linearMapper.mapUniformRange(nPoints, range.getValue(0), range.getValue(1));
				}
				else if (iClass == BigDecimal.class) {
					ArrayBigDecimal range = new ArrayBigDecimal(srcRange);
					return _linearMapper.mapUniformRange(nPoints, range.getValue(0), range.getValue(1));
				}
				else {
					// Any numeric range is read as double, matching the double source bounds that
					// checkInputType required.
					ArrayDouble range = new ArrayDouble(srcRange);
					return _linearMapper.mapUniformRange(nPoints, range.getValue(0), range.getValue(1));
				}
			}
			catch (Error e) {
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, e.getMessage());
			}
		}

		/**
		 * type of this data map (type of destination values)
		 */
		protected Class _getOutputDataType(Class dataClass)
		{
			if (_dstBounds == null)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No destination bounds found");
			return _dstBounds.getDataClass();
		}

		/**
		 * Is the specified output data type supported.
		 */
		protected DataCheckEnum _checkOutputDataType(Class clazz)
		{
			if (_dstBounds == null || clazz == null)
				return DataCheckEnum.MAYBE;
			// Compared against the class passed to setDestinationBounds. Before any destination
			// bounds are set, every type answers MAYBE.
			return clazz.equals(_dstType) ? DataCheckEnum.YES : DataCheckEnum.NO;
		}

		/**
		 * The first and last source bound.
		 */
		protected Array _getRange()
		{
			updateBounds();
			int n = _mapSrcBounds.getNumValues();
			// After updateBounds the bounds ascend, so index 0 is the lowest and n - 1 the
			// highest. With bounds 0, 5, 10 the range is 0, 10.
			return _mapSrcBounds.getValuesAtIndices(indices(new int[] {0, n - 1}));
		}

		/**
		 * The lower and upper source bound of each interval.
		 */
		protected IUniformDataMapInfo.Range _getSourceRanges()
		{
			updateBounds();
			return ranges(_mapSrcBounds);
		}

		/**
		 * The lower and upper destination bound of each interval.
		 */
		protected IUniformDataMapInfo.Range _getDestinationRanges()
		{
			updateBounds();
			return ranges(_mapDstBounds);
		}

		private IUniformDataMapInfo.Range ranges(Array bounds)
		{
			// n bounds give n - 1 intervals. For bounds 0, 5, 10 the lower ends are 0, 5 and the
			// upper ends are 5, 10.
			int n = bounds.getNumValues() - 1;
			int[] lower = new int[n];
			int[] upper = new int[n];
			for (int i = 0; i < n; i++) {
				lower[i] = i;
				upper[i] = i + 1;
			}
			return new IUniformDataMapInfo.Range(ArrayUtil.wrappArray(bounds.getValuesAtIndices(indices(lower))), ArrayUtil.wrappArray(bounds.getValuesAtIndices(indices(upper))));
		}

		private ArrayInt indices(int[] values)
		{
			return new ArrayInt(values, new Dimensions(values.length));
		}

		/**
		 * Numeric input needs numeric bounds; Date and BigDecimal input need bounds of their own
		 * type.
		 */
		private void checkInputType(Class iClass)
		{
			// Every primitive numeric input is paired with double bounds, because setSourceBounds,
			// toExtent and simpleUpdate store all plain numbers as double. Date and BigDecimal
			// inputs only match bounds of their own type.
			Class boundsClass = _mapSrcBounds.getDataClass();
			if (iClass == Date.class || iClass == BigDecimal.class) {
				if (boundsClass != iClass)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Input data type does not match the source bounds type");
			}
			else if (TypeUtil.isDataTypePrimitiveNumeric(iClass)) {
				if (boundsClass != double.class)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Input data type does not match the source bounds type");
			}
			else
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATATYPE, "Input data must be of type numerical or date");
		}

		/**
		 * Works out the bounds the mapper uses, when a setting they depend on has changed.
		 */
		void updateBounds()
		{
			if (!_boundsNeedUpdate)
				return;

			if (_dstBounds == null)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No destination bounds found");
			int n = _dstBounds.getNumValues();
			// n destination bounds give n - 1 intervals, so fewer than two leaves nothing to
			// interpolate between.
			if (n < 2)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "there must be at least two destination bounds");

			Array src;
			if (_srcBounds != null && _valueMapping == ValueMappingEnum.ABSOLUTE)
				src = _srcBounds.getValuesAtIndices(allIndices(_srcBounds.getNumValues()));
			else {
				// The extents are needed whenever the bounds come from them, that is with RELATIVE
				// mapping or with no source bounds at all. With ABSOLUTE and source bounds the
				// extents are ignored.
				if (_srcMinExtent == null || _srcMaxExtent == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "Minimum or Maximum extents have not been set");
				// Both extents must be of one class (Double, Date or BigDecimal). For example, a
				// Date minimum with a Double maximum is rejected here.
				if (_srcMinExtent.getClass() != _srcMaxExtent.getClass())
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Extents type mismatch");
				// Spread bounds always match the destination count. Remapped bounds keep the
				// source count, so a mismatch is caught below.
				src = (_srcBounds == null) ? spreadOverExtents(n) : remapOntoExtents(_srcBounds);
			}
			if (src.getNumValues() != n)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "there must be as many source bounds as destination bounds");

			// The mapper searches ascending bounds, so descending ones are turned round together
			// with the destination bounds.
			Array dst = _dstBounds.getValuesAtIndices(allIndices(n));
			// Only the first and last bound are compared. This is enough because setSrcBounds
			// rejects mixed directions, and spread or remapped bounds run from the minimum to the
			// maximum extent. Example: source 10, 0 with destinations A, B become 0, 10 with B, A.
			if (isDescending(src)) {
				ArrayUtil.invertArray(src);
				ArrayUtil.invertArray(dst);
			}

			_mapSrcBounds = src;
			_mapSrcScales = scales(src);
			_mapDstBounds = dst;
			// Cleared on every recompute so that non-color destination bounds never keep HSV
			// bounds from an earlier color setting.
			_mapHSVDstBounds = null;
			if (dst.getDataClass() == Color.class) {
				// HSV interpolation reads hue, saturation and value, each 0..255, from the red,
				// green and blue of these colors.
				Color[] colors = (Color[])dst.getNativeArray();
				ArrayColor hsv = new ArrayColor(new Dimensions(n));
				for (int i = 0; i < n; i++) {
					// RGBtoHSB gives hue, saturation and brightness in 0..1, which are scaled by
					// 255 and rounded. Example: pure red (255, 0, 0) gives 0, 1, 1 and is stored
					// as Color(0, 255, 255).
					float[] hsb = Color.RGBtoHSB(colors[i].getRed(), colors[i].getGreen(), colors[i].getBlue(), null);
					hsv.setValue(i, new Color(Math.round(hsb[0] * 255), Math.round(hsb[1] * 255), Math.round(hsb[2] * 255)));
				}
				_mapHSVDstBounds = hsv;
			}
			// Cleared only after every step above has succeeded, so a throw leaves the flag set
			// and the next request recomputes, and throws again.
			_boundsNeedUpdate = false;
		}

		private ArrayInt allIndices(int n)
		{
			int[] values = new int[n];
			for (int i = 0; i < n; i++)
				values[i] = i;
			return indices(values);
		}

		private boolean isDescending(Array bounds)
		{
			int last = bounds.getNumValues() - 1;
			Class cls = bounds.getDataClass();
			if (cls == BigDecimal.class) {
				BigDecimal[] b = (BigDecimal[])bounds.getNativeArray();
				return b[last].compareTo(b[0]) < 0;
			}
			else if (cls == Date.class) {
				Date[] b = (Date[])bounds.getNativeArray();
				return b[last].before(b[0]);
			}
			double[] b = (double[])bounds.getNativeArray();
			return b[last] < b[0];
		}

		/**
		 * n bounds spread evenly from the minimum to the maximum extent.
		 */
		private Array spreadOverExtents(int n)
		{
			if (_srcMinExtent instanceof BigDecimal) {
				BigDecimal min = (BigDecimal)_srcMinExtent;
				// The step is (max - min) / (n - 1) to 28 decimal places, rounded half up. n is at
				// least 2 here because updateBounds checked the destination count. Example: 0..1
				// with n = 4 gives a step of 0.333…, so the bounds are about 0, 0.333 and 0.667,
				// then exactly 1.
				BigDecimal step = ((BigDecimal)_srcMaxExtent).subtract(min).divide(new BigDecimal(n - 1), 28, BigDecimal.ROUND_HALF_UP);
				ArrayBigDecimal bounds = new ArrayBigDecimal(new Dimensions(n));
				for (int i = 0; i < n - 1; i++)
					bounds.setValue(i, Common.rescale(min.add(step.multiply(new BigDecimal(i)))));
				// The last bound is set to max itself, so rounding of the step cannot move the top
				// of the range.
				bounds.setValue(n - 1, (BigDecimal)_srcMaxExtent);
				return bounds;
			}
			else if (_srcMinExtent instanceof Date) {
				long min = ((Date)_srcMinExtent).getTime();
				long max = ((Date)_srcMaxExtent).getTime();
				ArrayDate bounds = new ArrayDate(new Dimensions(n));
				for (int i = 0; i < n; i++)
					bounds.setValue(i, new Date(min + (long)((double)(max - min) * i / (n - 1))));
				return bounds;
			}
			double min = ((Double)_srcMinExtent).doubleValue();
			double max = ((Double)_srcMaxExtent).doubleValue();
			ArrayDouble bounds = new ArrayDouble(new Dimensions(n));
			for (int i = 0; i < n - 1; i++)
				bounds.setValue(i, min + (max - min) * i / (n - 1));
			// min + (max - min) * i / (n - 1) may round away from max, so the last bound is set to
			// max directly. Example: 0..10 with n = 3 gives 0, 5, 10.
			bounds.setValue(n - 1, max);
			return bounds;
		}

		/**
		 * The bounds rescaled so that the first falls on the minimum extent and the last on the
		 * maximum extent. Example: bounds 0, 2, 10 with extents 100..200 give 100, 120, 200.
		 */
		private Array remapOntoExtents(Array srcBounds)
		{
			int n = srcBounds.getNumValues();
			Class cls = srcBounds.getDataClass();
			if (cls == BigDecimal.class) {
				// Only the minimum extent's class is tested here; updateBounds has already
				// required the maximum to be of the same class.
				if (!(_srcMinExtent instanceof BigDecimal))
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Bounds data type does not match the extents type");
				BigDecimal[] b = (BigDecimal[])srcBounds.getNativeArray();
				BigDecimal min = (BigDecimal)_srcMinExtent;
				BigDecimal max = (BigDecimal)_srcMaxExtent;
				BigDecimal boundsChange = b[n - 1].subtract(b[0]);
				ArrayBigDecimal bounds = new ArrayBigDecimal(new Dimensions(n));
				// The end bounds take the extents exactly. Only the inner bounds are interpolated,
				// to 28 decimal places, rounded half up.
				bounds.setValue(0, min);
				for (int i = 1; i < n - 1; i++)
					bounds.setValue(i, min.add(b[i].subtract(b[0]).multiply(max.subtract(min)).divide(boundsChange, 28, BigDecimal.ROUND_HALF_UP)));
				bounds.setValue(n - 1, max);
				return bounds;
			}
			else if (cls == Date.class) {
				if (!(_srcMinExtent instanceof Date))
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Bounds data type does not match the extents type");
				Date[] b = (Date[])srcBounds.getNativeArray();
				long min = ((Date)_srcMinExtent).getTime();
				long max = ((Date)_srcMaxExtent).getTime();
				double boundsChange = b[n - 1].getTime() - b[0].getTime();
				ArrayDate bounds = new ArrayDate(new Dimensions(n));
				bounds.setValue(0, new Date(min));
				for (int i = 1; i < n - 1; i++)
					bounds.setValue(i, new Date(min + (long)((b[i].getTime() - b[0].getTime()) * (double)(max - min) / boundsChange)));
				bounds.setValue(n - 1, new Date(max));
				return bounds;
			}
			if (!(_srcMinExtent instanceof Double))
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Bounds data type does not match the extents type");
			double[] b = (double[])srcBounds.getNativeArray();
			double min = ((Double)_srcMinExtent).doubleValue();
			double max = ((Double)_srcMaxExtent).doubleValue();
			double boundsChange = b[n - 1] - b[0];
			ArrayDouble bounds = new ArrayDouble(new Dimensions(n));
			bounds.setValue(0, min);
			for (int i = 1; i < n - 1; i++)
				bounds.setValue(i, min + (b[i] - b[0]) * (max - min) / boundsChange);
			bounds.setValue(n - 1, max);
			return bounds;
		}

		/**
		 * The scale of each interval, 1 / (upper bound - lower bound), so that a value's offset
		 * from the lower bound times the scale is its fraction of the interval. Date intervals
		 * are measured in milliseconds; a zero-width interval gets scale 0.
		 */
		private Array scales(Array bounds)
		{
			int n = bounds.getNumValues() - 1;
			Class cls = bounds.getDataClass();
			if (cls == BigDecimal.class) {
				BigDecimal[] b = (BigDecimal[])bounds.getNativeArray();
				ArrayBigDecimal scales = new ArrayBigDecimal(new Dimensions(n));
				for (int i = 0; i < n; i++) {
					BigDecimal width = b[i + 1].subtract(b[i]);
					// The reciprocal is taken to 28 decimal places, rounded half up.
					scales.setValue(i, width.signum() == 0 ? new BigDecimal(0) : Common.rescale(new BigDecimal(1).divide(width, 28, BigDecimal.ROUND_HALF_UP)));
				}
				return scales;
			}
			ArrayDouble scales = new ArrayDouble(new Dimensions(n));
			for (int i = 0; i < n; i++) {
				double width;
				if (cls == Date.class) {
					// Date widths are whole milliseconds, so an interval of one day gets a scale
					// of 1 / 86400000.
					Date[] b = (Date[])bounds.getNativeArray();
					width = b[i + 1].getTime() - b[i].getTime();
				}
				else {
					double[] b = (double[])bounds.getNativeArray();
					width = b[i + 1] - b[i];
				}
				// Example: bounds 0, 4, 10 give scales 0.25 and 0.1667. A value of 7 lies 3 into
				// the second interval, so its fraction is 3 × 0.1667 = 0.5.
				scales.setValue(i, width == 0.0 ? 0.0 : 1.0 / width);
			}
			return scales;
		}

		/**
		 * Bounds must all increase or all decrease; neighbouring bounds may be equal.
		 */
		private void checkMonotonic(Array bounds)
		{
			int n = bounds.getNumValues();
			if (n < 2)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "bounds array must have at least two values");
			boolean isIncr = false, isDecr = false;
			Class cls = bounds.getDataClass();
			// A zero change sets neither flag, so 0, 5, 5, 10 passes while 0, 5, 3 throws at the
			// first reversal. Bounds that are all equal pass as well.
			for (int i = 0; i < n - 1; i++) {
				int change;
				if (cls == BigDecimal.class) {
					BigDecimal[] b = (BigDecimal[])bounds.getNativeArray();
					change = b[i + 1].compareTo(b[i]);
				}
				else if (cls == Date.class) {
					Date[] b = (Date[])bounds.getNativeArray();
					change = b[i + 1].compareTo(b[i]);
				}
				else {
					double[] b = (double[])bounds.getNativeArray();
					change = Double.compare(b[i + 1], b[i]);
				}
				if (change < 0)
					isDecr = true;
				else if (change > 0)
					isIncr = true;
				if (isIncr && isDecr)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "all bounds values must either be increasing or descreasing");
			}
		}

		void setDstBounds(Class type, Array values)
		{
			_dstType = type;
			_dstBounds = values;
			boundsChanged();
		}

		void setSrcBounds(Array bounds)
		{
			// Null clears the bounds, and updateBounds then spreads new ones evenly over the
			// extents.
			if (bounds != null)
				checkMonotonic(bounds);
			_srcBounds = bounds;
			boundsChanged();
		}

		void setSrcMinExtent(Object minExtent)
		{
			_srcMinExtent = minExtent;
			boundsChanged();
		}

		void setSrcMaxExtent(Object maxExtent)
		{
			_srcMaxExtent = maxExtent;
			boundsChanged();
		}

		void setValueMapping(ValueMappingEnum valueMapping)
		{
			_valueMapping = valueMapping;
			boundsChanged();
		}

		private void boundsChanged()
		{
			// The derived bounds are not recomputed here, only on the next map, range or bounds
			// request.
			_boundsNeedUpdate = true;
			incrementSequenceNumber();
		}

		ValueMappingEnum getValueMapping()
		{ return _valueMapping; }

		/**
		 * This setting and those below do not enter the derived bounds, so they bump the sequence
		 * number without setting _boundsNeedUpdate.
		 */
		void setOutOfRangeMode(OutOfRangeBehaviorEnum oorm)
		{
			_outOfRange = oorm;
			incrementSequenceNumber();
		}

		OutOfRangeBehaviorEnum getOutOfRangeMode()
		{ return _outOfRange; }

		void setColorInterpolation(ColorInterpolationEnum colorInterpolation)
		{
			_colorInterpolation = colorInterpolation;
			incrementSequenceNumber();
		}

		ColorInterpolationEnum getColorInterpolation()
		{ return _colorInterpolation; }

		void setCoordInterpolation(CoordinateInterpolationEnum coordInterpolation)
		{
			_coordInterpolation = coordInterpolation;
			incrementSequenceNumber();
		}

		CoordinateInterpolationEnum getCoordInterpolation()
		{ return _coordInterpolation; }

		void setDefaultValue(Object defaultValue)
		{
			_defaultValue = defaultValue;
			incrementSequenceNumber();
		}

		Object getDefaultValue()
		{ return _defaultValue; }

		void setBoundsIntervalBehavior(BoundsIntervalEnum behavior)
		{
			_boundsInterval = behavior;
			incrementSequenceNumber();
		}

		BoundsIntervalEnum getBoundsIntervalBehavior()
		{ return _boundsInterval; }

		void setOuterOpenBoundBehavior(OuterOpenBoundEnum behavior)
		{
			_outerOpenBound = behavior;
			incrementSequenceNumber();
		}

		OuterOpenBoundEnum getOuterOpenBoundBehavior()
		{ return _outerOpenBound; }

		/**
		 * The ascending source bounds the mapper searches.
		 */
		Array getSrcBounds()
		{ return _mapSrcBounds; }

		/**
		 * The scale of each source interval.
		 */
		Array getSrcScales()
		{ return _mapSrcScales; }

		/**
		 * The destination bounds, in the order of getSrcBounds.
		 */
		Array getDstBounds()
		{ return _mapDstBounds; }

		/**
		 * The color destination bounds with hue, saturation and value in red, green and blue.
		 */
		Array getHSVDstBounds()
		{ return _mapHSVDstBounds; }
	}
}
