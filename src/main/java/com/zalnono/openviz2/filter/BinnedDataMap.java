package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.BinnedDataMapBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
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
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The BinnedDataMap component is used to map a set of numeric or date values
 * from one domain to another.  The source domain is covered with a contiguous sequence of
 * intervals, referred to as 'bins'.  Each source bin is mapped to the corresponding
 * destination value.
 * Various modes are available
 * for controlling how source domain values are mapped to bins, and how out-of-range
 * values are handled.
 * <p>The <code>getOutputDataMap</code> accessor method allows access to
 * the underlying binned data map object.
 * <p>The input field can be specified in two ways. The <code>connectInputField</code>
 * method can be used to supply a field to a proxy input port. Alternatively, the field
 * can be passed directly to the component using the <code>setInputField</code> accessor
 * method.
 * <p>The <code>dataCollection</code> property specifies the data collection in
 * the input field to use for the source extents.  Options are:<br>
 * 	<UL><LI>DataCollectionEnum.NODE_DATA (default)</LI>
 * 		<LI>DataCollectionEnum.CELL_SET_DATA</LI>
 * 		<LI>DataCollectionEnum.CELL_DATA</LI></UL>
 * 	<P>If CELL_DATA is specified, then the cell set index
 * 	(property <code>cellSetIndex</code>) is used to specify the cell set
 * 	within the mesh whose cell data collection is used.</P>
 * <p>The <code>setExtentsArrayIndex</code> property specifies the 0-based index
 * of the data array in the data collection identified by the <code>dataCollection</code>
 * property whose extents is to be used for the source extents values.</P>
 * <p>In the 'uniform' and 'nonuniform relative' modes, extents that have not been set
 * by the user are taken from the attached IField.</P>
 */
public class BinnedDataMap extends DataMapComponentBase implements ISimpleFieldDispatched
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
	public final static int E_INVALID_ARGUMENT = 11;     //Thrown when argument for operation is invalid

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

	/**
	 * Data collection
	 */
	private AttributeEnum _dataCollection;

	/**
	 * Cell set index
	 */
	private AttributeNumber _cellSetIndex;

	/**
	 * Extents Array index
	 */
	private AttributeNumber _extentsArrayIndex;

	/**
	 * User-specified source domain minimum extent
	 */
	private Object _userSrcMinExtent;

	/**
	 * User-specified source domain maximum extent
	 */
	private Object _userSrcMaxExtent;

	/**
	 * Field-specified source domain minimum extent
	 */
	private Object _fieldSrcMinExtent;

	/**
	 * Field-specified source domain maximum extent
	 */
	private Object _fieldSrcMaxExtent;

	/**
	 * Construct the BinnedDataMap object.
	 */
	public BinnedDataMap()
	{
		this("BinnedDataMap");
	}

	/**
	 * Construct the BinnedDataMap object and assign it a name.
	 *
	 * @param name the component object name
	 */
	public BinnedDataMap(String name)
	{
		super(name);

		// Register and create ports
		_addInputDataSource(_inputField);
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

		// Initialize user- and field-specified min/max source extents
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
	 *
	 * <p>
	 * This method returns void, not a connection object, because the connection is to
	 * a proxy, rather than directly to it destination port.
	 *
	 * @param fs  the source to be attached to the input field proxy
	 */
	public final void connectInputField(IFieldSource fs)
	{
		_inputField.connect(fs);
		sendUpdateNeeded();
	}

	/**
	 * Accesses the internal data map source object. This is an output source
	 * that contains the resulting BinnedDataMap.
	 *
	 * @return the IDataMapSource object
	 */
	public final synchronized IDataMapSource getOutputDataMap()
	{
		return _dataMapSrc;
	}

	/**
	 * Gets the data collection to use for the mapping source extents.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 * This attribute determines which data array collection get used to
	 * locate (via the extentsArrayIndex property) the data array from which
	 * the minimum and maximum extents is extracted.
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
		// Check for no change
		if (getDataCollection() == dc)
			return;

		_dataCollection.setValue(dc);
		sendUpdateNeeded();
	}

	/**
	* Gets the cell set index.
	* This attribute is only used when mapping data associated with cells.
	*
	* @return the cell set index
	*/
	public final synchronized int getCellSetIndex()
	{
		return _cellSetIndex.getValue().intValue();
	}

	/**
	 * Sets the cell set index.
	 * This attribute is only used when mapping data associated with cells.
	 *
	 * @param csIndex  the cell set index
	 */
	public synchronized void setCellSetIndex(int csIndex)
	{
		// Check for no change
		if (getCellSetIndex() == csIndex)
			return;

		_cellSetIndex.setValue(new Integer(csIndex));
		sendUpdateNeeded();
	}

	/**
	 * Gets the extents array index.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 * This attribute determines which data array in the associated data
	 * collection provides the minimum and maximum extents.
	 *
	 * @return the extents array index
	 */
	public final synchronized int getExtentsArrayIndex()
	{
		return _extentsArrayIndex.getValue().intValue();
	}

	/**
	 * Sets the extents array index.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 * This attribute determines which data array in the associated data
	 * collection provides the minimum and maximum extents.  The first extent
	 * must be the minimum, and the second must be the maximum.
	 * @param weIndex  the extents array index
	 */
	public synchronized void setExtentsArrayIndex(int weIndex)
	{
		// Check for no change
		if (getExtentsArrayIndex() == weIndex)
			return;

		_extentsArrayIndex.setValue(new Integer(weIndex));
		sendUpdateNeeded();
	}

	/**
	 * Returns the object that determines the minimum source domain extent.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 *
	 * @return a <code>java.lang.Object</code>
	 */
	public final synchronized Object getMinExtent()
	{
		return _userSrcMinExtent;
	}

	private static Class dateClass;
	private static Class bigDecimalClass;
	private static Class numberClass;

	/**
	 * Sets the object that determines the minimum source domain extent.
	 * This must be the same data type as the max source extent, otherwise
	 * the component will not execute.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 *
	 * @param mse  a <code>java.lang.Object</code>
	 */
	public final synchronized void setMinExtent(Object mse)
	{
		if (mse == null)
			_userSrcMinExtent = null;
		else {
			Class cls = mse.getClass();
			// A BigDecimal is kept as it is. A Date is copied, so later changes to the caller's
			// object do not move the extent.
			if (cls.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				_userSrcMinExtent = mse;
			}
			// Check to see if 'min extent' is a java.util.Date
			else if (cls.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				// Convert 'mse' to a java.util.Date
				_userSrcMinExtent = new Date(((Date)mse).getTime());
			}
			else {
				// Only direct subclasses of Number are accepted, and they are stored as Double.
				// Any other class is rejected.
				Class superClass = cls.getSuperclass();
				if (superClass.equals(numberClass == null ? numberClass = loadClass("java.lang.Number") : numberClass))
					_userSrcMinExtent = new Double(((Number)mse).doubleValue());
				else
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid minimum extents specified");
			}
		}

		// Update source extent on the data map
		if (_userSrcMinExtent == null)
			_dataMap.setSrcMinExtent(_fieldSrcMinExtent);
		else
			_dataMap.setSrcMinExtent(_userSrcMinExtent);

		// We need to re-execute the component
		sendUpdateNeeded();
	}

	/**
	 * Gets the object that determines the maximum source domain extent.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 *
	 * @return the object
	 */
	public final synchronized Object getMaxExtent()
	{
		return _userSrcMaxExtent;
	}

	/**
	 * Sets the object that determines the effective maximum source domain extent.
	 * Must be the same data type as min source extent, otherwise
	 * the component will not execute.
	 * This attribute is only meaningful when the <code>binMapping</code> property
	 * is <code>BinMappingEnum.UNIFORM</code> or <code>BinMappingEnum.NONUNIFORM_RELATIVE</code>.
	 *
	 * @param mse  the maximum extent to set
	 */
	public final synchronized void setMaxExtent(Object mse)
	{
		if (mse == null)
			_userSrcMaxExtent = null;
		else {
			Class cls = mse.getClass();
			if (cls.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				_userSrcMaxExtent = mse;
			}
			else if (cls.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass))
				_userSrcMaxExtent = new Date(((Date)mse).getTime());
			else {
				Class superClass = cls.getSuperclass();
				if (superClass.equals(numberClass == null ? numberClass = loadClass("java.lang.Number") : numberClass))
					_userSrcMaxExtent = new Double(((Number)mse).doubleValue());
				else
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "invalid maximum extents specified");
			}
		}

		// Update source extent on the data map
		if (_userSrcMaxExtent == null)
			_dataMap.setSrcMaxExtent(_fieldSrcMaxExtent);
		else
			_dataMap.setSrcMaxExtent(_userSrcMaxExtent);

		// We need to re-execute the component
		sendUpdateNeeded();
	}

	/**
	 * Gets the bin mapping mode.
	 *
	 * @return a BinMappingEnum object
	 */
	public final synchronized BinMappingEnum getBinMapping()
	{
		return _dataMap.getBinMapping();
	}

	/**
	 * Sets the bin mapping mode.
	 *
	 * @param bm  a BinMappingEnum object
	 */
	public final synchronized void setBinMapping(BinMappingEnum bm)
	{
		// Check for no change
		if (getBinMapping() == bm)
			return;

		_dataMap.setBinMapping(bm);
		sendUpdateNeeded();
	}

	/**
	 * Gets the out-of-range behavior.
	 *
	 * @return an OutOfRangeBehaviorEnum object indicating how out-of-range values
	 * are to be handle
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
		// Check for no change
		if (getOutOfRangeBehavior() == oorb)
			return;

		_dataMap.setOutOfRangeMode(oorb);
		sendUpdateNeeded();
	}

	/**
	 * Gets the bounds interval behavior.
	 *
	 * @return an BoundsIntervalEnum to indicate the bounds interval behavior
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
		// Check for no change
		if (getBoundsIntervalBehavior() == bib)
			return;

		_dataMap.setBoundsIntervalBehavior(bib);
		sendUpdateNeeded();
	}

	/**
	 * Gets the outer open bound behavior.
	 *
	 * @return an OuterOpenBoundEnum to indicate the outer open bound behavior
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
		// Check for no change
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
	 * Sets the default value of the data map
	 *
	 * @param dv  a  default value object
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
	 * Sets the destination values to be used for mapping values
	 *
	 * @param clazz   the array class
	 * @param values  the destination values array
	 *
	 * @exception ComponentException Thrown if the 'values'
	 * argument cannot be converted to an array
	 */
	public final synchronized void setDestinationValues(Class clazz, Object values)
	{
		ArrayUtil.Result arrayResult;
		Array nativeArray;
		NullMask nullMask;

		try {
			// A conversion failure is raised as an IllegalArgumentException and rethrown here as a
			// component exception.
			arrayResult = ArrayUtil.createArray(clazz, values);
		}
		catch (IllegalArgumentException e) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The destination value array is invalid");
		}
		nativeArray = arrayResult.getArray();
		nullMask = arrayResult.getNullMask();

		_dataMap.setDstMap(clazz, nativeArray, nullMask);
		sendUpdateNeeded();
	}

	/**
	 * Sets the bounds array to be used for mapping values (nonuniform modes only).
	 *
	 * @param values  Java array of values to use as the source field bounds
	 *
	 * @exception ComponentException Thrown if the 'values'
	 * argument is null, not a Java array, or contains null values
	 */
	public final synchronized void setSourceBounds(Object values)
	{
		Array nativeArray;
		Class clazz;
		Class valueClazz;
		ArrayUtil.Result arrayResult;

		// Sanity checking
		if (values == null || !values.getClass().isArray())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "the bounds need to be a valid array");
		else
			valueClazz = values.getClass().getComponentType();


		// BigDecimal and Date bounds keep their type. Every other element type is converted to
		// double.
		if (valueClazz.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass))
			clazz = bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass;
		else if (valueClazz.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass))
			clazz = dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass;
		else
			clazz = double.class;

		try {
			arrayResult = ArrayUtil.createArray(clazz, values);
		}
		catch (IllegalArgumentException e)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The bounds array is invalid");
		}
		nativeArray = arrayResult.getArray();
		// The bounds must not contain nulls. A null mask from the conversion means the array had
		// some.
		if (arrayResult.getNullMask() != null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY, "The bounds array must not contain null values");

		_dataMap.setSrcBounds(nativeArray);
		sendUpdateNeeded();
	}

	/**
	 * Specifies the property or properties that are to be reset to the default value(s).
	 *
	 * @param prop The enumeration value specifying the property or properties that are to be
	 * reset.
	 */
	public synchronized void resetProperty (BinnedDataMapPropertyEnum prop)
	{
		// Sanity check
		if (!(prop instanceof BinnedDataMapPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		boolean fld_value_changed = false;
		// ALL runs through every property from INPUT_FIELD to OUTER_OPEN_BOUND_BEHAVIOR. Any other
		// value resets just that one property.
		int start_event = (prop == BinnedDataMapPropertyEnum.ALL) ?
					BinnedDataMapPropertyEnum.INPUT_FIELD.getValue() :
					prop.getValue();
		int end_event = (prop == BinnedDataMapPropertyEnum.ALL) ?
					BinnedDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue() :
					prop.getValue();
		int first_event = BinnedDataMapPropertyEnum.INPUT_FIELD.getValue();


		// This table is indexed by the event value minus INPUT_FIELD. Only the three
		// attribute-backed properties have entries; the rest are handled in the branches below.
		IAttribute[] prop_attr = new IAttribute[]{
			null,
			_dataCollection,
			_cellSetIndex,
			_extentsArrayIndex,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null };

		for (int event = start_event; event <= end_event; event++) {
			// Once the flag is true it stays true. Otherwise an attribute counts as changed only
			// if the user had set it.
			if (prop_attr[event - first_event] != null) {
				// Resetting an attribute counts as a change only if it had been set by the user
				fld_value_changed = (!fld_value_changed &&
						(prop_attr[event - first_event].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
				prop_attr[event - first_event].resetValue();
			}
			else if (event == BinnedDataMapPropertyEnum.INPUT_FIELD.getValue()) {
				fld_value_changed = true;
				_inputField.setSource(null);
			}
			else if (event == BinnedDataMapPropertyEnum.DEFAULT_VALUE.getValue()) {
				if(_dataMap.getDefaultValue() != null) {
					fld_value_changed = true;
					_dataMap.setDefaultValue(null);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.MIN_EXTENT.getValue()) {
				if(getMinExtent() != null) {
					fld_value_changed = true;
					// setMinExtent already signals an update, so the flag only decides the final
					// one here.
					setMinExtent(null);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.MAX_EXTENT.getValue()) {
				if(getMaxExtent() != null) {
					fld_value_changed = true;
					setMaxExtent(null);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.BIN_MAPPING.getValue()) {
				if(_dataMap.getBinMapping() != BinMappingEnum.NONUNIFORM_ABSOLUTE) {
					fld_value_changed = true;
					_dataMap.setBinMapping(BinMappingEnum.NONUNIFORM_ABSOLUTE);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.OUT_OF_RANGE_BEHAVIOR.getValue()) {
				if(_dataMap.getOutOfRangeMode() != OutOfRangeBehaviorEnum.USE_NULL) {
					fld_value_changed = true;
					_dataMap.setOutOfRangeMode(OutOfRangeBehaviorEnum.USE_NULL);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.LABEL.getValue()) {
				fld_value_changed = true;
				_dataMap.setLabel(new String());
			}
			else if (event == BinnedDataMapPropertyEnum.UNIT.getValue()) {
				fld_value_changed = true;
				_dataMap.setUnit(new String());
			}
			else if (event == BinnedDataMapPropertyEnum.DESTINATION_VALUES.getValue()) {
				fld_value_changed = true;
				_dataMap.setDstMap(null, null, null);
			}
			else if (event == BinnedDataMapPropertyEnum.SOURCE_BOUNDS.getValue()) {
				fld_value_changed = true;
				_dataMap.resetSrcBounds();
			}
			else if (event == BinnedDataMapPropertyEnum.BOUNDS_INTERVAL_BEHAVIOR.getValue()) {
				if(_dataMap.getBoundsIntervalBehavior() != BoundsIntervalEnum.OPEN_RIGHT) {
					fld_value_changed = true;
					_dataMap.setBoundsIntervalBehavior(BoundsIntervalEnum.OPEN_RIGHT);
				}
			}
			else if (event == BinnedDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue()) {
				if(_dataMap.getOuterOpenBoundBehavior() != OuterOpenBoundEnum.CLOSED) {
					fld_value_changed = true;
					_dataMap.setOuterOpenBoundBehavior(OuterOpenBoundEnum.CLOSED);
				}
			}
		}

		// Must send update needed in order to cause evaluation otherwise reset has no effect.
		if (fld_value_changed)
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
		// If both min and max extents are already set by the user, then just use
		// those values and forget about what is coming from the field.
		if (_userSrcMinExtent != null && _userSrcMaxExtent != null)
			return;

		// Absolute nonuniform mapping does not use extents
		if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
			return;

		// Check for null input field (no extents)
		if (field == null) {
			_fieldSrcMinExtent = null;
			_fieldSrcMaxExtent = null;
			// Only extents taken from the field are cleared. User-set extents stay on the map.
			if (_userSrcMinExtent == null)
				_dataMap.setSrcMinExtent(null);
			if (_userSrcMaxExtent == null)
				_dataMap.setSrcMaxExtent(null);
			return;
		}

		DataCollectionEnum dc = getDataCollection();
		IMesh mesh = field.getMesh();
		// Cell set data and cell data both need a mesh. Node data does not.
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
			if (csc != null) {
				int numCellSets = csc.getNumCellSets();
				int csi = getCellSetIndex();
				// Only the upper limit of the cell set index is checked here.
				if (csi >= numCellSets)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET, "The specified cell set was not found");
				ICellSet cellSet = csc.getCellSet(csi);
				if (cellSet != null)
					dac = cellSet.getCellDataCollection();
			}
		}
		if (dac == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

		// Get the data array
		int numDataArrays = dac.getNumDataArrays();
		int dai = _extentsArrayIndex.getValue().intValue();
		if (dai < 0 || dai >= numDataArrays)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array was not found");
		IDataArray dataArray = dac.getDataArray(dai);
		if (dataArray == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array was not found");

		// Get the extents from the data array
		Array extents = dataArray.getExtents();
		// The extents array is read as two values, minimum then maximum.
		if (extents == null || extents.getNumValues() == 0)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified source array has no values");

		Class clazz = extents.getDataClass();
		try {
			if (clazz.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				ArrayBigDecimal dblExtents = new ArrayBigDecimal(extents);
				_fieldSrcMinExtent = dblExtents.getValue(0);
				_fieldSrcMaxExtent = dblExtents.getValue(1);
			}
			else if (clazz.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				ArrayDate dateExtents = new ArrayDate(extents);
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

		// Update extents on the data map
		if (_userSrcMinExtent == null)
			_dataMap.setSrcMinExtent(_fieldSrcMinExtent);
		if (_userSrcMaxExtent == null)
			_dataMap.setSrcMaxExtent(_fieldSrcMaxExtent);
	}

	/**
	 * The class is loaded lazily and cached in the static fields. A missing class is turned into
	 * an unchecked error.
	 */
	private static Class loadClass (String c){
		try {
			return Class.forName(c);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The datamap for this component.
	 */
	public class DataMap extends BinnedDataMapBase
	{

		/**
		 * Type the caller passed for the destination values. _checkOutputDataType compares against
		 * it.
		 */
		private Class _dstMapType; 	// native type of original array
		private Array _dstMapValues; // destination values
		private NullMask _dstNullMask; // null mask
		private boolean _dstInverted;	// state of destination values

		private Array _srcBounds;		//bounds for nonuniform binning
		private boolean _srcInverted;	// true if source bounds descending
		private Array _srcRemappedBounds;	// remapped bounds for nonuniform binning
		private boolean _srcRemappedInverted;	// true if source remapped bounds descending
		/**
		 * Set whenever the bounds or extents change, and cleared once the relative remap is
		 * rebuilt.
		 */
		private boolean _boundNeededRemapping;		// true if remapped bounds must be recomputed

		private Object _srcMinExtent;		//minimum/maximum extents
		private Object _srcMaxExtent;
		private	boolean _extentsInverted; // true if src extents inverted

		private	BinMappingEnum _binMapping;
		private OutOfRangeBehaviorEnum _outOfRange = OutOfRangeBehaviorEnum.USE_NULL;
		private Object _defaultValue;
		private BoundsIntervalEnum _boundsInterval;
		private OuterOpenBoundEnum _outerOpenBound;

		private BinnedMapper _binnedMapper; 	// used to do the actual mapping

		/**
		 * Creates the data map for the given component.
		 */
		public DataMap(BinnedDataMap owner)
		{
			super(owner);
			// Defaults: absolute nonuniform mapping, right-open intervals and a closed outer
			// bound, the same values resetProperty restores.
			_binMapping = BinMappingEnum.NONUNIFORM_ABSOLUTE;
			_boundNeededRemapping = true;
			_binnedMapper = new BinnedMapper(this);
			_dstMapType = null;
			_dstMapValues = null;
			_dstNullMask = null;
			_boundsInterval = BoundsIntervalEnum.OPEN_RIGHT;
			_outerOpenBound = OuterOpenBoundEnum.CLOSED;
		}

		/**
		 * Map a numeric Array to mapped values
		 * @param values  the input values to be mapped
		 * @param nullMask  an array indicating which of the input values are nulls.  Can be null.
		 * @returns a Result object
		 */
		public	IDataMap.Result _mapValues(Array values, NullMask nullMask)
		{
			Class iClass = values.getDataClass();
			sanityCheck(iClass);
			remapBounds();

			Dimensions dims;
			try {
				dims = values.getDimensions();

				if (iClass == double.class) {
					ArrayDouble dblValues = new ArrayDouble(values);
					return _binnedMapper.mapValues(dims, dblValues.getNativeArrayDouble(), nullMask);
				}
				else if (iClass == float.class) {
					ArrayFloat fltValues = new ArrayFloat(values);
					return _binnedMapper.mapValues(dims, fltValues.getNativeArrayFloat(), nullMask);
				}
				else if (iClass == long.class) {
					ArrayLong longValues = new ArrayLong(values);
					return _binnedMapper.mapValues(dims, longValues.getNativeArrayLong(), nullMask);
				}
				else if (iClass == int.class) {
					ArrayInt intValues = new ArrayInt(values);
					return _binnedMapper.mapValues(dims, intValues.getNativeArrayInt(), nullMask);
				}
				else if (iClass == short.class) {
					ArrayShort shortValues = new ArrayShort(values);
					return _binnedMapper.mapValues(dims, shortValues.getNativeArrayShort(), nullMask);
				}
				else if (iClass == byte.class) {
					ArrayByte byteValues = new ArrayByte(values);
					return _binnedMapper.mapValues(dims, byteValues.getNativeArrayByte(), nullMask);
				}
				else if (iClass == (dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
					ArrayDate dateValues = new ArrayDate(values);
					return _binnedMapper.mapValues(dims, dateValues.getNativeArrayDate(), nullMask);
				}
				else if (iClass == (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
					ArrayBigDecimal BigDecValues = new ArrayBigDecimal(values);
					return _binnedMapper.mapValues(dims, BigDecValues.getNativeArrayBigDecimal(), nullMask);
				}
				else
					throw new Error("can only map numeric or date types");
			}
			catch (Error	e) {
				// Conversion errors are rethrown as a component exception that carries the
				// original message.
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_MAPVALUES_FAILED, e.getMessage());
			}
		}


		/**
		 * type of this data map (type of destination values)
		 * @param dataClass  the input source data class
		 */
		public	Class _getOutputDataType(Class dataClass)
		{
			sanityCheck(dataClass);
			return _dstMapValues.getDataClass();
		}


		/**
		 * Is the specified output data type supported.
		 * @param clazz  the (proposed) output data class
		 * @returns a DataCheckEnum value
		 */
		public DataCheckEnum	_checkOutputDataType(Class clazz)
		{
			DataCheckEnum ret;

			// MAYBE is returned until destination values exist, or when no class is given.
			// Otherwise only the exact class passed with the destination values is accepted.
			if (_dstMapValues == null || clazz == null)
				ret = DataCheckEnum.MAYBE;
			else {
				if (clazz.equals(_dstMapType))
					ret = DataCheckEnum.YES;
				else
					ret = DataCheckEnum.NO;
			}
			return ret;
		}

		/**
		 * number of bins in this map
		 */
		public	int _getNumBins()
		{
			// Before any destination values are set, the map has zero bins.
			return _dstMapValues == null ? 0 :  _dstMapValues.getNumValues();
		}

		/**
		 * range of values having the specified mapped value
		 * @param bin  bin index
		 */
		public	Array _getBinRange(int bin)
		{
			int	nBins = getNumBins();

			// Only the upper limit is checked. A negative index fails later, when the array is
			// read.
			if (bin >= nBins)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "index out of range");

			sanityCheck();
			remapBounds();
				Array retMe;
			Class	dataClass;
			// In uniform mode the type comes from the extents. In the other modes it comes from
			// the bounds.
			if (_binMapping == BinMappingEnum.UNIFORM)
				dataClass = _srcMaxExtent.getClass();
			else
				dataClass = _srcBounds.getDataType();

			if (dataClass.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				ArrayBigDecimal BigDecResult = new ArrayBigDecimal(new Dimensions(2));
				retMe = BigDecResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {
					BigDecimal	minValue = getBigDecimalMinExtent();
					BigDecimal	maxValue = getBigDecimalMaxExtent();
					// For BigDecimal, the bin width is rounded half-up to 28 decimal places. Each
					// bound is computed from the minimum, so the rounding does not add up across
					// bins.
					BigDecimal	binSize =  (maxValue.subtract(minValue)).divide(new BigDecimal((double) nBins), 28, BigDecimal.ROUND_HALF_UP);

					BigDecimal	binMin = minValue.add (binSize.multiply(new BigDecimal((double) bin)));
					BigDecimal	binMax = minValue.add (binSize.multiply(new BigDecimal((double) (bin + 1))));
					BigDecResult.setValue(0, binMin);
					BigDecResult.setValue(1, binMax);
				}
				else {
					BigDecimal[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (BigDecimal[])_srcRemappedBounds.getNativeArray();
					else
						sBounds = (BigDecimal[])_srcBounds.getNativeArray();

					BigDecResult.setValue(0, sBounds[bin]);
					BigDecResult.setValue(1, sBounds[bin + 1]);
				}
			}
			else if (dataClass.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				ArrayDate dateResult = new ArrayDate(new Dimensions(2));
				retMe = dateResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {

					long	minValue = getDateMinExtent();
					long	maxValue = getDateMaxExtent();
					// Date bins are worked out in double milliseconds and then truncated. Example:
					// 0..10 ms with 3 bins gives bin 1 as 3..6.
					double	binSize =   (double)(maxValue - minValue) / nBins ;
					long	binMin = (long)(minValue + binSize * bin);
					long	binMax = (long)(minValue + binSize * (bin+1));
					dateResult.setValue(0, new Date(binMin));
					dateResult.setValue(1, new Date(binMax));
				}
				else {
					Date[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (Date[])_srcRemappedBounds.getNativeArray();
					else
						sBounds = (Date[])_srcBounds.getNativeArray();

					dateResult.setValue(0, sBounds[bin]);
					dateResult.setValue(1, sBounds[bin + 1]);
				}
			}
			else {
				ArrayDouble doubleResult = new ArrayDouble(new Dimensions(2));
				retMe = doubleResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {
					double	minValue = getDblMinExtent();
					double	maxValue = getDblMaxExtent();
					double	binSize =   (maxValue - minValue) / nBins ;

					doubleResult.setValue(0, minValue + binSize * bin);
					doubleResult.setValue(1, minValue + binSize * (bin + 1));
				}
				else {
					double[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (double[])_srcRemappedBounds.getNativeArray();
					else
						sBounds = (double[])_srcBounds.getNativeArray();

					doubleResult.setValue(0, sBounds[bin]);
					doubleResult.setValue(1, sBounds[bin + 1]);
				}
			}
			return retMe;
		}


		/**
		 * all range values in this map
		 */
		public	IBinnedDataMapInfo.Range	_getBinRanges()
		{
			sanityCheck();
			remapBounds();

			int	nBins = getNumBins();
			Class	dataClass;
			Array lowerBoundArray, upperBoundArray;

			//This routine computes the bounds of all bins and returns them as two arrays of the same
			//data type, with each array being of length 'nBins'.

			if (_binMapping == BinMappingEnum.UNIFORM)
				dataClass = _srcMaxExtent.getClass();
			else
				dataClass = _srcBounds.getDataType();

			if (dataClass.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				ArrayBigDecimal lowerBoundResult = new ArrayBigDecimal(new Dimensions(nBins));
				ArrayBigDecimal upperBoundResult = new ArrayBigDecimal(new Dimensions(nBins));
				lowerBoundArray = lowerBoundResult;
				upperBoundArray = upperBoundResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {
					BigDecimal	minValue = getBigDecimalMinExtent();
					BigDecimal	binSize =   getBigDecimalMaxExtent().subtract(minValue).divide(new BigDecimal((double) nBins), 28, BigDecimal.ROUND_HALF_UP);

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, minValue);
						// Each upper bound is reused as the next lower bound, so neighbouring bins
						// always share an edge.
						minValue = minValue.add(binSize);
						upperBoundResult.setValue(i, minValue);
					}
				}

				else {
					BigDecimal[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (BigDecimal[])_srcRemappedBounds.getNativeArray();
					else
						sBounds = (BigDecimal[])_srcBounds.getNativeArray();

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, sBounds[i]);
						upperBoundResult.setValue(i, sBounds[i + 1]);
					}
				}
			}
			else if (dataClass.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				ArrayDate lowerBoundResult = new ArrayDate(new Dimensions(nBins));
				ArrayDate upperBoundResult = new ArrayDate(new Dimensions(nBins));
				lowerBoundArray = lowerBoundResult;
				upperBoundArray = upperBoundResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {
					long	minValue = getDateMinExtent();
					double	binSize =  (double)(getDateMaxExtent() - minValue) / nBins;

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, new Date(minValue));
						// The running minimum is a long, so the compound add truncates the
						// fractional width on every bin. The truncation can add up over many bins.
						minValue += binSize;
						upperBoundResult.setValue(i, new Date(minValue));
					}
				}

				else {
					Date[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (Date[])_srcRemappedBounds.getNativeArray();
						else
							sBounds = (Date[])_srcBounds.getNativeArray();

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, sBounds[i]);
						upperBoundResult.setValue(i, sBounds[i + 1]);
					}
				}
			}
			else { // data type is double
				ArrayDouble lowerBoundResult = new ArrayDouble(new Dimensions(nBins));
				ArrayDouble upperBoundResult = new ArrayDouble(new Dimensions(nBins));
				lowerBoundArray = lowerBoundResult;
				upperBoundArray = upperBoundResult;

				if (_binMapping == BinMappingEnum.UNIFORM) {
					double	minValue = getDblMinExtent();
					double	binSize =   (getDblMaxExtent() - minValue) / nBins ;

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, minValue);
						minValue += binSize;
						upperBoundResult.setValue(i, minValue);
					}
				}
				else {
					double[]	sBounds;

					if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
						sBounds = (double[])_srcRemappedBounds.getNativeArray();
					else
						sBounds = (double[])_srcBounds.getNativeArray();

					for (int i = 0; i < nBins; i++) {
						lowerBoundResult.setValue(i, sBounds[i]);
						upperBoundResult.setValue(i, sBounds[i + 1]);
					}
				}
			}

			return new IBinnedDataMapInfo.Range(lowerBoundArray, upperBoundArray);
		}


		/**
		 * range of data values in this map
		 */
		public	Array _getRange()
		{
			sanityCheck();
			remapBounds();

			int	nBins = getNumBins();
			Class	dataClass;
			Array	retMe;


			if (_binMapping == BinMappingEnum.UNIFORM)
				dataClass = _srcMaxExtent.getClass();
			else
				dataClass = _srcBounds.getDataType();

			if (dataClass.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				ArrayBigDecimal BigDecResult = new ArrayBigDecimal(new Dimensions(2));
				retMe = BigDecResult;


				if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
					// When there is only one bin, this leaves the range entries unset.
					if (nBins > 1) {
						BigDecResult.setValue(0, ((BigDecimal[])_srcRemappedBounds.getNativeArray())[0]);
						BigDecResult.setValue(1, ((BigDecimal[])_srcRemappedBounds.getNativeArray())[nBins]);
					}
				}

				else if (_binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
					if (nBins > 1) {
						BigDecResult.setValue(0, ((BigDecimal[])_srcBounds.getNativeArray())[0]);
						BigDecResult.setValue(1, ((BigDecimal[])_srcBounds.getNativeArray())[nBins]);
					}
				}

				else {
					BigDecResult.setValue(0, getBigDecimalMinExtent());
					BigDecResult.setValue(1, getBigDecimalMaxExtent());
				}
			}
			else if (dataClass.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				ArrayDate dateResult = new ArrayDate(new Dimensions(2));
				retMe = dateResult;

				if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
					if (nBins > 1) {
						dateResult.setValue(0, ((Date[])_srcRemappedBounds.getNativeArray())[0]);
						dateResult.setValue(1, ((Date[])_srcRemappedBounds.getNativeArray())[nBins]);
					}
				}

				else if (_binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
					if (nBins > 1) {
						dateResult.setValue(0, ((Date[])_srcBounds.getNativeArray())[0]);
						dateResult.setValue(1, ((Date[])_srcBounds.getNativeArray())[nBins]);
					}
				}

				else {
					dateResult.setValue(0, new Date(getDateMinExtent()));
					dateResult.setValue(1, new Date(getDateMaxExtent()));
				}
			}
			else { // data type is double
				ArrayDouble doubleResult = new ArrayDouble(new Dimensions(2));
				retMe = doubleResult;


				if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
					if (nBins > 1) {
						doubleResult.setValue(0, ((double[])_srcRemappedBounds.getNativeArray())[0]);
						doubleResult.setValue(1, ((double[])_srcRemappedBounds.getNativeArray())[nBins]);
					}
				}

				else if (_binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
					if (nBins > 1) {
						doubleResult.setValue(0, ((double[])_srcBounds.getNativeArray())[0]);
						doubleResult.setValue(1, ((double[])_srcBounds.getNativeArray())[nBins]);
					}
				}

				else {
					doubleResult.setValue(0, getDblMinExtent());
					doubleResult.setValue(1, getDblMaxExtent());
				}
			}
			return retMe;
		}


		/**
		 * all values in this map
		 */
		public	IBinnedDataMapInfo.Result	_getBinValues()
		{
			sanityCheck();
			remapBounds();
			return new IBinnedDataMapInfo.Result(_dstMapValues, _dstNullMask);
		}

		void setDstMap(Class type, Array values, NullMask nullMask)
		{
			_dstMapType = type;
			_dstMapValues = values;
			_dstNullMask = nullMask;
			// New destination values arrive in the caller's order. The next remapBounds flips them
			// if the source order requires it.
			_dstInverted = false;
			incrementSequenceNumber();
		}

		void resetSrcBounds()
		{
			_srcBounds = null;
			_srcInverted = false;
			_boundNeededRemapping = true;
			incrementSequenceNumber();
		}

		void setSrcBounds(Array bounds)
		{
			// Sanity checking
			int nVals = bounds.getNumValues();
			if (nVals < 2)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "bounds array must have at least two values");
			// nVals now counts the steps between neighbouring bounds, which is one less than the
			// number of bounds.
			nVals--;

			//sanity check:  bounds values must be monotonic
			boolean	isDecr = false, isIncr = false;

			Class	boundsType = bounds.getDataType();
			if (boundsType.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
				BigDecimal[] bValues = (BigDecimal[])bounds.getNativeArray();

				for (int i = 0; i < nVals; i++) {
					BigDecimal	change = bValues[i + 1].subtract(bValues[i]);

					// A zero step means two equal bounds. That would make an empty bin, so it is
					// rejected.
					if (change.compareTo(new BigDecimal(0.0)) == 0)
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "encountered duplicate bounds");
					if (change.compareTo(new BigDecimal(0.0)) < 0)
						isDecr = true;
					else if (change.compareTo(new BigDecimal(0.0)) > 0)
						isIncr = true;
					// The direction of the first step sets the expected order. Any later step the
					// other way means the bounds are not monotonic.
					if (isIncr && isDecr) {
						_srcBounds = null;
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "all bounds values must either be increasing or descreasing");
					}
				}
			}
			else if (boundsType.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
				Date[] bValues = (Date[])bounds.getNativeArray();

				for (int i = 0; i < nVals; i++) {
					long	change = (bValues[i + 1].getTime() - bValues[i].getTime());

					if (change == 0)
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "encountered duplicate bounds");
					if (change < 0)
						isDecr = true;
					else if (change > 0)
						isIncr = true;
					if (isIncr && isDecr) {
						_srcBounds = null;
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "all bounds values must either be increasing or descreasing");
					}
				}
			}
			else if (boundsType.equals(double.class)) {
				double[] bValues = (double[])bounds.getNativeArray();

				for (int i = 0; i < nVals; i++) {
					double	change = bValues[i + 1] - bValues[i];

					// Doubles are tested against zero with a tolerance, so bounds that are very
					// close together also count as duplicates.
					if (Common.isZero(change))
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "encountered duplicate bounds");
					if (change < 0)
						isDecr = true;
					else if (change > 0)
						isIncr = true;
					if (isIncr && isDecr) {
						_srcBounds = null;
						throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "all bounds values must either be increasing or descreasing");
					}
				}
			}
			else
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "bounds array must either contain double or date values");

			// The bounds are stored only after every check has passed. A failure partway through
			// leaves _srcBounds null in the two-direction case, and unchanged for duplicates.
			_srcBounds = bounds;
			// Descending bounds are stored in ascending order, and _srcInverted remembers that the
			// destination values must be flipped to match.
			if (isDecr) {
				ArrayUtil.invertArray(_srcBounds);
				_srcInverted = true;
			}
			else
				_srcInverted = false;

			_boundNeededRemapping = true;
			incrementSequenceNumber();
		}

		void setSrcMinExtent(Object minExtent)
		{
			_srcMinExtent = minExtent;
			_boundNeededRemapping = true;
			incrementSequenceNumber();
		}

		void setSrcMaxExtent(Object maxExtent)
		{
			_srcMaxExtent = maxExtent;
			_boundNeededRemapping = true;
			incrementSequenceNumber();
		}

		void setBinMapping(BinMappingEnum binMapping)
		{
			_binMapping = binMapping;
			incrementSequenceNumber();
		}

		BinMappingEnum getBinMapping()
		{ return _binMapping; }

		void setOutOfRangeMode(OutOfRangeBehaviorEnum oorm)
		{
			_outOfRange = oorm;
			incrementSequenceNumber();
		}

		OutOfRangeBehaviorEnum getOutOfRangeMode()
		{ return _outOfRange; }

		void setDefaultValue(Object defaultValue)
		{
			_defaultValue = defaultValue;
			incrementSequenceNumber();
		}

		Object getDefaultValue()
		{ return _defaultValue; }

		void setBoundsIntervalBehavior(BoundsIntervalEnum behavior)
		{
			// An unchanged value returns early so the sequence number, and with it the consumers,
			// are not disturbed.
			if (_boundsInterval == behavior)
				return;
			_boundsInterval = behavior;
			incrementSequenceNumber();
		}

		BoundsIntervalEnum getBoundsIntervalBehavior()
		{ return _boundsInterval; }

		void setOuterOpenBoundBehavior(OuterOpenBoundEnum behavior)
		{
			if (_outerOpenBound == behavior)
				return;
			_outerOpenBound = behavior;
			incrementSequenceNumber();
		}

		OuterOpenBoundEnum getOuterOpenBoundBehavior()
		{ return _outerOpenBound; }

		/**
		 * Checks that destination values, extents and bounds required by the mapping mode are set
		 */
		void sanityCheck()
		{
			if (_dstMapValues == null)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No Destination mapping values found");

			if (_binMapping == BinMappingEnum.UNIFORM || _binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				if(_srcMinExtent == null || _srcMaxExtent == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "Minimum or Maximum extents have not been set");
			}

			if (_binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE || _binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				if (_srcBounds == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No source bounds found");
				// N destination values need N+1 bounds, because each bin lies between two
				// neighbouring bounds.
				if (_srcBounds.getNumValues() != (_dstMapValues.getNumValues() + 1))
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "there must be exactly one more bounds than destination values");
			}
		}

		/**
		 * Checks that the input class can be mapped with the current mode's extents and bounds,
		 * and returns the promoted type. Every failure is raised as a ComponentException.
		 */
		Class sanityCheck(Class dataClass)
		{
			Class dataType = null;
			Class promotedType = null;

			// Dates and BigDecimals keep their type; all other numeric input is treated as double
			if (dataClass.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass))
				promotedType = dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass;

			else if (dataClass.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass))
				promotedType = bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass;
			else {
				if (!TypeUtil.isDataTypePrimitiveNumeric(dataClass) && !TypeUtil.isDataTypeWrappedNumeric(dataClass))
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATATYPE, "Input data must be of type numerical or date");

				promotedType = double.class;
			}

			if (_dstMapValues == null)
				throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No Destination mapping values found");

			Class _promotedExtentType = null;
			Class _promotedSrcBoundsType = null;
			if (_binMapping == BinMappingEnum.UNIFORM || _binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				if(_srcMinExtent == null || _srcMaxExtent == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS, "Minimum or Maximum extents have not been set");

				// Make sure max and min extents data types can be promoted to existing input data type
				_promotedExtentType = TypeUtil.promoteTypes(_srcMinExtent.getClass(), _srcMaxExtent.getClass());
				// BigDecimal extents may not be mixed with another type, even where promoteTypes
				// would accept the pair.
				if (_promotedExtentType == (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass) && _srcMinExtent.getClass() != _srcMaxExtent.getClass())
					_promotedExtentType = null;

				if (_promotedExtentType == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Extents type mismatch");

				_promotedExtentType = TypeUtil.promoteTypes(_promotedExtentType, promotedType);
				// BigDecimal input requires the promoted extent type to stay BigDecimal. Otherwise
				// the input and extent types do not match.
				if (promotedType == (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass) && _promotedExtentType != (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass))
					_promotedExtentType = null;

				if (_promotedExtentType == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Input data type does not match the extents type");

				dataType = _promotedExtentType;
			}

			if (_binMapping == BinMappingEnum.NONUNIFORM_ABSOLUTE || _binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				if (_srcBounds == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "No source bounds found");
				if (_srcBounds.getNumValues() != (_dstMapValues.getNumValues() + 1))
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_MAPPING_ARRAY, "there must be exactly one more bounds than destination values");

				_promotedSrcBoundsType = TypeUtil.promoteTypes(_srcBounds.getDataClass(), promotedType);
				// BigDecimal bounds can only map BigDecimal input. Any other input type is
				// refused.
				if (promotedType != (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass) && _srcBounds.getDataClass() == (bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass))
					_promotedSrcBoundsType = null;

				if (_promotedSrcBoundsType == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Input data type does not match the source bounds type");

				dataType = _promotedSrcBoundsType;
			}

			if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				// Relative mode uses both the bounds and the extents, so their two promoted types
				// must also be compatible.
				dataType = TypeUtil.promoteTypes(_promotedSrcBoundsType, _promotedExtentType);
				if (dataType == null)
					throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_DATATYPE_MISMATCH, "Bounds data type does not match the extents type");
			}

			return dataType;
		}

		void remapBounds()
		{
			boolean invertDst;

			if (_binMapping == BinMappingEnum.UNIFORM) {
				Class	cls = _srcMinExtent.getClass();

				if (cls.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
					BigDecimal	minExtent = (BigDecimal)_srcMinExtent;
					BigDecimal	maxExtent = (BigDecimal)_srcMaxExtent;
					BigDecimal	extentsChange = maxExtent.subtract(minExtent);
					_extentsInverted = extentsChange.compareTo(new BigDecimal(0.0)) < 0;
				}
				else if (cls.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
					long	minExtent = ((Date)_srcMinExtent).getTime();
					long	maxExtent = ((Date)_srcMaxExtent).getTime();
					_extentsInverted = (maxExtent - minExtent) < 0;
				}
				else {
					double	minExtent = ((Double)_srcMinExtent).doubleValue();
					double	maxExtent = ((Double)_srcMaxExtent).doubleValue();
					_extentsInverted = (maxExtent - minExtent) < 0.0;
				}
				// Uniform bins are computed straight from the extents, so only a descending extent
				// pair (max below min) flips the destination values.
				invertDst = _extentsInverted; //src always uninverted for uniform binning
			}

			// bounds rescaled onto the extents
			else if (_binMapping == BinMappingEnum.NONUNIFORM_RELATIVE) {
				int n = _srcBounds.getNumValues();
				Class	cls = _srcBounds.getDataClass();

				// Remapping is cached. Setting bounds or either extent sets this flag, so the
				// scaled array is rebuilt only after such a change.
				if (_boundNeededRemapping) {

					if (cls.equals(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass)) {
						BigDecimal	minExtent = (BigDecimal)_srcMinExtent;		//save away extents
						BigDecimal	maxExtent = (BigDecimal)_srcMaxExtent;
						BigDecimal	extentsChange = maxExtent.subtract(minExtent);
						_extentsInverted = extentsChange.compareTo(new BigDecimal(0.0)) < 0;
						ArrayBigDecimal rBoundsResult = new ArrayBigDecimal(_srcBounds.getDimensions());			//create remapped bounds
						_srcRemappedBounds = rBoundsResult;
						BigDecimal[]	bounds =  (BigDecimal[])_srcBounds.getNativeArray();
						BigDecimal[]	rBounds = rBoundsResult.getNativeArrayBigDecimal();

						BigDecimal	boundsChange =  bounds[n - 1].subtract(bounds[0]);
						rBounds[0] = minExtent;
						rBounds[n - 1] = maxExtent;

						// Interior bounds keep their relative position within the span of the
						// bounds. Example: bounds 0,2,10 with extents 100..200 give 100,120,200.
						// The first and last bounds are pinned to the extents exactly, so rounding
						// cannot move them.
						for (int i = 1; i < (n - 1); i++) {
							BigDecimal	currChange = bounds[i].subtract(bounds[0]);

							currChange = currChange.multiply(extentsChange);
							currChange = currChange.divide(boundsChange, 28, BigDecimal.ROUND_HALF_UP);
							rBounds[i] = minExtent.add(currChange);
						}
					}
					else if (cls.equals(dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass)) {
						long	minExtent = ((Date)_srcMinExtent).getTime();		//save away extents
						long	maxExtent = ((Date)_srcMaxExtent).getTime();
						long	extentsChange = maxExtent - minExtent;

						_extentsInverted = (extentsChange < 0);
						ArrayDate rBoundsResult = new ArrayDate(_srcBounds.getDimensions());			//create remapped bounds
						_srcRemappedBounds = rBoundsResult;
						Date[]	bounds = (Date[])_srcBounds.getNativeArray();
						Date[]	rBounds = rBoundsResult.getNativeArrayDate();

						long	boundsChange = bounds[n - 1].getTime() - bounds[0].getTime();
						long	rBoundsChange;

						rBounds[0] = new Date(minExtent);
						rBounds[n - 1] = new Date(maxExtent);

						// The multiply is done before the divide so integer division does not
						// throw away the fraction. The product is formed in BigDecimal, so a
						// large time span times a large offset does not overflow a long.
						for (int i = 1; i < (n - 1); i++) {
							rBoundsChange = BigDecimal.valueOf(bounds[i].getTime() - bounds[0].getTime())
								.multiply(BigDecimal.valueOf(extentsChange))
							// boundsChange is never zero here, because setSrcBounds rejects
							// duplicate bounds and the bounds are monotonic.
								.divide(BigDecimal.valueOf(boundsChange), BigDecimal.ROUND_DOWN).longValue();
							rBoundsChange += minExtent;
							rBounds[i] = new Date(rBoundsChange);
						}
					}
					else {
						double	minExtent = ((Double)_srcMinExtent).doubleValue();		//save away extents
						double	maxExtent = ((Double)_srcMaxExtent).doubleValue();
						double	extentsChange = maxExtent - minExtent;

						_extentsInverted = (extentsChange < 0.0);
						ArrayDouble rBoundsResult = new ArrayDouble(_srcBounds.getDimensions());			//create remapped bounds
						_srcRemappedBounds = rBoundsResult;
						double[]	bounds = (double[])_srcBounds.getNativeArray();
						double[]	rBounds = rBoundsResult.getNativeArrayDouble();

						double	boundsChange = bounds[n - 1] - bounds[0];

						rBounds[0] = minExtent;
						rBounds[n - 1] = maxExtent;

						for (int i = 1; i < (n - 1); i++) {
							double	rBoundsChange = bounds[i] - bounds[0];

							rBoundsChange *= extentsChange;
							rBoundsChange /= boundsChange;
							rBounds[i] = minExtent + rBoundsChange;
						}
					}

					// Swap orientation if min extent > max extent
					if (_extentsInverted) {
						// A descending extent pair reverses the remapped order again, so the
						// remapped orientation is the source orientation toggled. Example:
						// descending bounds with descending extents end up ascending.
						_srcRemappedInverted = !_srcInverted;
						// The remapped bounds are kept ascending, like the source bounds, so every
						// bin lookup scans in one direction.
						ArrayUtil.invertArray(_srcRemappedBounds);
					}
					else
						_srcRemappedInverted = _srcInverted;

					_boundNeededRemapping = false;
				}
				invertDst = _srcRemappedInverted;
			}
			else
				invertDst = _srcInverted;

			// Keep destination values and null mask in the same orientation as the source
			if (invertDst != _dstInverted) {
				// The destination values are flipped in place and the flag records their current
				// orientation. Comparing flags means repeated calls never flip them twice.
				_dstInverted = !_dstInverted;
				ArrayUtil.invertArray(_dstMapValues);
				// The null mask is flipped together with the values so each null stays on the same
				// bin.
				ArrayUtil.invertNullMask(_dstNullMask);
			}
		}


		/**
		 * These accessors return the smaller extent as the minimum, so the range queries always
		 * run upward.
		 */
		double	getDblMinExtent()
		{
			return _extentsInverted ?
			((Double)_srcMaxExtent).doubleValue() :
			((Double)_srcMinExtent).doubleValue();
		}

		double	getDblMaxExtent()
		{
			return _extentsInverted ?
			((Double)_srcMinExtent).doubleValue() :
			((Double)_srcMaxExtent).doubleValue();
		}

		long	getDateMinExtent()
		{
			return _extentsInverted ?
			((Date)_srcMaxExtent).getTime() :
			((Date)_srcMinExtent).getTime();
		}

		long	getDateMaxExtent()
		{
			return _extentsInverted ?
			((Date)_srcMinExtent).getTime() :
			((Date)_srcMaxExtent).getTime();
		}

		BigDecimal	getBigDecimalMinExtent()
		{
			return _extentsInverted ?
			(BigDecimal)_srcMaxExtent :
			(BigDecimal)_srcMinExtent;
		}

		BigDecimal	getBigDecimalMaxExtent()
		{
			return _extentsInverted ?
			(BigDecimal)_srcMinExtent :
			(BigDecimal)_srcMaxExtent;
		}

		Array getSrcRemappedBounds()
		{ return _srcRemappedBounds; }

		Array getSrcBounds()
		{ return _srcBounds; }

		Array getDstValues()
		{ return _dstMapValues; }

		NullMask getDstNullMask()
		{ return _dstNullMask; }

		Class	getDstDataType()
		{
		   Array values = getDstValues();
		   return values.getDataType();
		}
	}
}
