/*
 * Bins the tuples of an input field into a one-, two- or three-dimensional grid, using one to
 * three integer node data arrays as per-tuple bin coordinates, and builds an output field whose
 * node data are per-bin results. Callers choose the X, Y and Z index arrays, optional axis maps
 * and the output mesh type through synchronized setters, and register output arrays with
 * addNodeData, which files each spec under an axis, the field-index store or a per-input-array
 * store and returns a sequential output index. Every state change calls sendUpdateNeeded.
 * simpleUpdate then installs the axis maps, runs validate, flattens each tuple's bin coordinates
 * into one index and hands everything to ColumnDataToBinsAlgorithm, publishing the result as the
 * output field and as a scene child.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.AxisBinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ColumnDataToBinsAlgorithm;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  <code>BinStatistics</code> is a component which bins the node data of a
 *  field based on node data arrays specified as bin indices.
 *
 *  <P>
 *  Up to three integer node data arrays (byte, short or int) of the input field
 *  are selected as X, Y and Z bin indices. Optionally an axis map can be connected
 *  for each axis. Node data arrays requested with <code>addNodeData</code> are
 *  aggregated per bin and placed as node data on the output field, which is
 *  rectilinear, uniform or unstructured according to the <code>outputFieldType</code>
 *  attribute.
 */
public class BinStatistics extends ComponentSceneNode implements ISimpleFieldDispatched {

	// Error codes
	public static final int E_INVALID_ARRAY_INDEX = 1;
	/**
	 * Codes passed to ComponentException by validate and simpleUpdate, so callers can tell an
	 * out-of-range array index, a bad field, a non-integer index array and an algorithm failure
	 * apart.
	 */
	public static final int E_INVALID_FIELD = 2;
	public static final int E_INVALID_DATA_TYPE = 3;
	public static final int E_BINNING_FAILED = 4;


	/**
	 * When connected, simpleUpdate reads each proxy's axis map into the matching AxisBinArray;
	 * when not connected it installs null instead.
	 */
	private AxisMapSourceProxy _xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");
	private AxisMapSourceProxy _yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");
	private AxisMapSourceProxy _zAxisMap = new AxisMapSourceProxy(this, "xAxisMap");

	protected FieldSourceProxy _inputField;
	protected FieldSource _outputField;
	protected AttributeNumber _xBinIndex;
	protected AttributeNumber _yBinIndex;
	protected AttributeNumber _zBinIndex;

	/**
	 * Defaults to UNIFORM; setOutputFieldType admits only UNIFORM, UNSTRUCTURED and RECTILINEAR.
	 */
	protected AttributeEnum _outputFieldType = new AttributeEnum( "outputFieldType", MeshTypeEnum.UNIFORM );

	// data to control binning
	protected Hashtable _nodeDataBinArrays;
	/**
	 * Created lazily by the first field-index aggregator spec and set back to null by
	 * clearNodeData, so it is null whenever no such spec exists; _nodeDataBinArrays holds the
	 * other aggregators keyed by input array index.
	 */
	protected FieldIndexBinArray _fieldIndexBinArray;
	protected AxisBinArray _xAxisBinArray;
	protected AxisBinArray _yAxisBinArray;
	protected AxisBinArray _zAxisBinArray;
	/**
	 * Next output array index; each addNodeData call takes the current value and increments it,
	 * whatever kind of spec it files, so outputs are numbered 0, 1, 2 in call order until
	 * clearNodeData restarts at 0.
	 */
	protected int _outputArrayCount;

	public BinStatistics()
	{
		// Uses the class name as the default component name.
		this( "BinStatistics" );
	}

	public BinStatistics(String name)
	{
		super(name);

		_xBinIndex = new AttributeNumber("xBinIndex");
		_yBinIndex = new AttributeNumber("yBinIndex");
		_zBinIndex = new AttributeNumber("zBinIndex");

		AttributeList attrList = getAttributeList();

		attrList.addAttribute(_outputFieldType);
		attrList.addAttribute(_xBinIndex);
		attrList.addAttribute(_yBinIndex);
		attrList.addAttribute(_zBinIndex);


		// One input port and one output port are registered with the base component; simpleUpdate
		// later writes the output port.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		// The dispatcher is what drives simpleUpdate with the input field.
		_setDispatcher( new SimpleFieldDispatcher(this) );

		// Starts with no output specs; the three axis bin arrays always exist, while the
		// field-index array is only created on demand.
		_outputArrayCount = 0;
		_fieldIndexBinArray = null;
		_nodeDataBinArrays = new Hashtable();
		_xAxisBinArray = new AxisBinArray();
		_yAxisBinArray = new AxisBinArray();
		_zAxisBinArray = new AxisBinArray();
	}

	/**
	* Get property outputFieldType - can be rectilinear, uniform, or unstructured. 
	*/
	public final synchronized MeshTypeEnum getOutputFieldType() {

		return (MeshTypeEnum)_outputFieldType.getValue();
	}

	/**
	* Set property outputFieldType - can be rectilinear, uniform, or unstructured. 
	*/
	public final synchronized void setOutputFieldType(MeshTypeEnum newValue) {
		// Any other mesh type is rejected before the attribute is touched.
		if (newValue != MeshTypeEnum.UNIFORM && newValue != MeshTypeEnum.UNSTRUCTURED && newValue != MeshTypeEnum.RECTILINEAR)
			throw new IllegalArgumentException("BinStatistics can only generate Rectilinear, Uniform and Unstructured fields");

		// Setting the current value again returns early, so no update is triggered.
		if ((MeshTypeEnum)_outputFieldType.getValue() == newValue)
			return;

		_outputFieldType.setValue(newValue);

		sendUpdateNeeded();
	}

	/**
	* Get property xBinIndex - the integer array to bin along the X axis.
	*/
	public synchronized Integer getXBinIndex() {
		// An unset attribute yields null rather than its default value; otherwise a new Integer is
		// built from the stored number.
		if ((_xBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET))
			return null;
			
 
		return new Integer(_xBinIndex.getValue().intValue());
	}

	/**
	* Set property xBinIndex - the integer array to bin along the X axis.
	*/
	public synchronized void setXBinIndex(Integer newValue) {

		// A null argument clears the attribute; if it was already unset nothing changes and no
		// update is sent.
		if (newValue == null)
		{
			if (_xBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_xBinIndex.resetValue();
		}
		else
		{
			// An unchanged value also returns early, so only real changes trigger
			// sendUpdateNeeded.
			if (_xBinIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
				if (_xBinIndex.getValue().intValue() == newValue.intValue())
					return;

			_xBinIndex.setValue(newValue);
		}

		sendUpdateNeeded();
	}

	/**
	* Get property yBinIndex - the integer array to bin along the Y axis.  Do not specify if binning along only X.
	*/
	public synchronized Integer getYBinIndex() {
		// Same unset-to-null rule as getXBinIndex.
		if ((_yBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET))
			return null;
		return new Integer(_yBinIndex.getValue().intValue());
	}

	/**
	* Set property yBinIndex - the integer array to bin along the Y axis.  Do not specify if binning along only X.
	*/
	public synchronized void setYBinIndex(Integer newValue) {

		// Same rules as setXBinIndex: null resets, an unchanged value is ignored, and only a real
		// change sends an update.
		if (newValue == null)
		{
			if (_yBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_yBinIndex.resetValue();
		}
		else
		{
			if (_yBinIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
				if (_yBinIndex.getValue().intValue() == newValue.intValue())
					return;

			_yBinIndex.setValue(newValue);
		}

		sendUpdateNeeded();
	}

	/**
	* Get property zBinIndex - the integer array to bin along the Z axis.  Do not specify if only binning along X or X and Y.
	*/
	public synchronized Integer getZBinIndex() {

		// Same unset-to-null rule as getXBinIndex.
		if ((_zBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET))
			return null;
		return new Integer(_zBinIndex.getValue().intValue());
	}

	/**
	* Set property zBinIndex - the integer array to bin along the Z axis.  Do not specify if only binning along X or X and Y.
	*/
	public synchronized void setZBinIndex(Integer newValue) {

		// Same rules as setXBinIndex; validate later rejects a Z index that is set while Y is not.
		if (newValue == null)
		{
			if (_zBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			_zBinIndex.resetValue();
		}
		else
		{
			if (_zBinIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
				if (_zBinIndex.getValue().intValue() == newValue.intValue())
					return;

			_zBinIndex.setValue(newValue);
		}

		sendUpdateNeeded();
	}
	
	/**
	 * Passes a null extra argument, so the bin value, minimum, maximum and index specs, which need
	 * an AxisEnum, always throw through this overload.
	 */
	public synchronized int addNodeData(int kKnowIndex, NodeDataSetupEnum nodeDataEnum) {
		return addNodeData( kKnowIndex, nodeDataEnum, null );
	}

	/**
	 * Adds an output node data array computed from the given input node data array.
	 * Bin value, minimum, maximum and index specs require an AxisEnum argument.
	 * @param dataIndex    index of the input node data array
	 * @param ndse    the kind of output node data
	 * @param anArg    an extra argument for the node data spec
	 * @return  the index of the output node data array
	 */
	public synchronized int addNodeData(int dataIndex, NodeDataSetupEnum ndse, Object anArg) {

		// check for bin index
		if ( (ndse == NodeDataSetupEnum.BIN_VALUE) || (ndse == NodeDataSetupEnum.BIN_MINIMUM) || (ndse == NodeDataSetupEnum.BIN_MAXIMUM) || (ndse == NodeDataSetupEnum.BIN_INDEX) )
		{
			// Axis specs need an AxisEnum argument; anything else is rejected with code 7 before
			// any state changes or the counter moves.
			if ( anArg == null ||  (anArg instanceof AxisEnum == false))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "invalid node data spec specified");

				AxisEnum axis = (AxisEnum)anArg;
				// The current output index is recorded on the chosen axis's bin array; an AxisEnum
				// other than X, Y or Z records nothing here, yet the counter below still advances.
				if ( axis == AxisEnum.X )
				{
					_xAxisBinArray.addAxisDataSpec(_outputArrayCount,ndse);
				}
				else if (axis == AxisEnum.Y)
				{
					_yAxisBinArray.addAxisDataSpec(_outputArrayCount,ndse);
				}
				else if (axis == AxisEnum.Z)
				{
					_zAxisBinArray.addAxisDataSpec(_outputArrayCount,ndse);
				}
		}
		else
		{
			AggregatorFactory factory = null;
			try
			{
				 // The factory is given the input array index, the output index it will fill and
				 // the extra argument; an Error raised while creating it is rethrown as a
				 // ComponentException carrying the same message.
				 factory = AggregatorFactory.createAggregatorFactory( ndse, dataIndex, _outputArrayCount, anArg );
			}
			catch ( java.lang.Error err )
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage() );
			}

			// A null factory means the spec and argument pair has no aggregator, so it is rejected
			// with code 7 and the counter does not move.
			if ( factory == null )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "invalid node data spec specified");

			// All field-index factories share one FieldIndexBinArray, which is created the first
			// time one arrives.
			if ( factory.getFactoryType() == AggregatorFactory.fieldIndexFactory )
			{
				if (_fieldIndexBinArray == null )
				{
					_fieldIndexBinArray = new FieldIndexBinArray();
				}
				_fieldIndexBinArray.addAggregatorFactory( factory );
			}
			else if ( factory.getFactoryType() == AggregatorFactory.nodeDataFactory )
			{
				// Node-data factories are grouped by input array index; e.g. two specs on input
				// array 2 both land in the single NodeDataBinArray stored under key 2.
				NodeDataBinArray nodeDataBinArray = (NodeDataBinArray)_nodeDataBinArrays.get( new Integer(dataIndex) );
				if ( nodeDataBinArray == null )
				{
					nodeDataBinArray = new NodeDataBinArray();
					_nodeDataBinArrays.put( new Integer(dataIndex), nodeDataBinArray);
				}

				nodeDataBinArray.addAggregatorFactory( factory );
			}
		}

		// The update is requested before the post-increment, so the returned index is the value
		// before incrementing: the first call after construction or clearNodeData returns 0, the
		// next returns 1.
		sendUpdateNeeded();
        return _outputArrayCount++;
	}
	/**
	 * Drops every registered spec of all three kinds and restarts output numbering at 0.
	 */
	public synchronized void clearNodeData() {
		_nodeDataBinArrays.clear();
		_fieldIndexBinArray = null;
        _outputArrayCount = 0;
        _xAxisBinArray.clear();
        _yAxisBinArray.clear();
        _zAxisBinArray.clear();
		sendUpdateNeeded();
	}
	public  String getReleaseInfo() {
		 return "OV242/46389";

	}
	/**
	* Set property xAxisMap 
	*/
	public synchronized void setXAxisMap(IAxisMapSource source) {

		_xAxisMap.setSource(source);
	}

	/**
	* Connect property xAxisMap 
	*/
	public synchronized void connectXAxisMap(IAxisMapSource source) {

		_xAxisMap.connect(source);
	}

	/**
	* Set property yAxisMap 
	*/
	public synchronized void setYAxisMap(IAxisMapSource source) {

		_yAxisMap.setSource(source);
	}

	/**
	* Connect property yAxisMap 
	*/
	public synchronized void connectYAxisMap(IAxisMapSource source) {

		_yAxisMap.connect(source);
	}

	/**
	* Set property zAxisMap 
	*/
	public synchronized void setZAxisMap(IAxisMapSource source) {

		_zAxisMap.setSource(source);
	}

	/**
	* Connect property zAxisMap 
	*/
	public synchronized void connectZAxisMap(IAxisMapSource source) {

		_zAxisMap.connect(source);
	}

	/**
	* Set property inputField 
	*/
	public synchronized void setInputField(IFieldSource source) {

		_inputField.setSource(source);
	}

	/**
	* Connect property inputField 
	*/
	public synchronized void connectInputField(IFieldSource source) {

		_inputField.connect(source);
	}

	/**
	* Get property outputField 
	*/
	public synchronized IFieldSource getOutputField() {
		return _outputField;
	}

	/**
	 * Resets one property, or every property for ALL, and sends a single update only if something
	 * effectively changed.
	 */
	public synchronized void resetProperty(BinStatisticsPropertyEnum newValue) {

		if (!(newValue instanceof BinStatisticsPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL expands to the inclusive range from INPUT_FIELD to OUTPUT_FIELD_TYPE; any other
		// value is a range of one.
		int startVal = (newValue == BinStatisticsPropertyEnum.ALL) ? BinStatisticsPropertyEnum.INPUT_FIELD.getValue():(newValue.getValue());
		int endVal = (newValue == BinStatisticsPropertyEnum.ALL) ? BinStatisticsPropertyEnum.OUTPUT_FIELD_TYPE.getValue():(newValue.getValue());

		boolean changed = false;


		int baseIndex = BinStatisticsPropertyEnum.INPUT_FIELD.getValue();
		// Indexed by enum value minus INPUT_FIELD's value, so the entry order must match the enum
		// order; null entries mark connections, which are handled by the branches below.
		IAttribute attrs[] = {
							null, // inputField
							_xBinIndex,
							_yBinIndex,
							_zBinIndex,
							null, // x axis map
							null, // y axis map
							null, // z axis map
							_outputFieldType };

	for (int n=startVal; n<=endVal; n++)
	{
				if (attrs[n-baseIndex] != null)
				{
						// An attribute reset counts as a change only if the attribute was locally
						// SET_BY_USER; once changed is true it stays true.
						changed = (changed || (attrs[n-baseIndex].getLocalSourceMode()
										== AttributeSourceModeEnum.SET_BY_USER)) ? true: false;
						attrs[n-baseIndex].resetValue();
				 }
				 else if (n == (BinStatisticsPropertyEnum.INPUT_FIELD.getValue()))
				 {
					changed = true;
					// Disconnecting a port always counts as a change, even if nothing was
					// connected.
					_inputField.setSource(null);
				}
				 else if (n == (BinStatisticsPropertyEnum.X_AXIS_MAP.getValue()))
				 {
					changed = true;
					_xAxisMap.setSource(null);
				}
				 else if (n == (BinStatisticsPropertyEnum.Y_AXIS_MAP.getValue()))
				 {
					changed = true;
					_yAxisMap.setSource(null);
				}
				else if (n == (BinStatisticsPropertyEnum.Z_AXIS_MAP.getValue()))
				 { 
					changed = true;
					_zAxisMap.setSource(null);
				}
				}

		if (changed == true)
			sendUpdateNeeded();
	}

	private boolean isXBinIndexSet()
	{
		return _xBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
	}

	private boolean isYBinIndexSet()
	{
		return _yBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
	}

	private boolean isZBinIndexSet()
	{
		return _zBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
	}

	/**
	 * Throws a ComponentException if the bin index settings or the registered node data specs do
	 * not fit the given field; simpleUpdate calls it before binning.
	 */
	void validate( IField field ) // throws ComponentException if input does not validate
	{
		try
		{
			FieldAdapter fieldAdapter = new FieldAdapter(field);
			int numNodeData = fieldAdapter.getNumNodeData();

			// X is mandatory, while Y and Z are optional.
			if ( isXBinIndexSet() == false )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, "X bin index has not been set" );

			int xIndex = _xBinIndex.getValue().intValue();

			// Valid indices run from 0 to numNodeData - 1; e.g. with 3 node data arrays, an index
			// of 3 is rejected.
			if (( xIndex < 0) || (xIndex >= numNodeData))
			{
 				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX,
					"X bin index is out of range, it does not reference a valid node data array");
			}

			// One adapter is refilled by each getNodeData call below, so its data class and values
			// always describe the array most recently fetched.
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(xIndex, dataArrayAdapter);
			Class xDataClass = dataArrayAdapter.getDataClass();
			// Only byte, short and int arrays can act as bin coordinates.
			if ( (xDataClass != int.class) && (xDataClass != short.class) && (xDataClass != byte.class) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE,
					"X bin index must reference an integer type array" );

			// Z without Y is rejected before Y's range is checked, because the bins are only ever
			// 1, 2 or 3 dimensional with X, then Y, then Z.
			if ( isZBinIndexSet() && !(isYBinIndexSet()) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX,
					 "Y bin index must be set if Z bin index has been set" );

			int yIndex = -1;
			if ( isYBinIndexSet() )
			{
				yIndex = _yBinIndex.getValue().intValue();
				if ( (yIndex < 0) || (yIndex >= numNodeData))
				{
	 					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX,
						"Y bin index is out of range, it does not reference a valid node data array");
				}
				fieldAdapter.getNodeData(yIndex, dataArrayAdapter);
				Class yDataClass = dataArrayAdapter.getDataClass();
				if ( (yDataClass != int.class) && (yDataClass != short.class) && (yDataClass != byte.class) )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE,
					"Y bin index must reference an integer type array" );
			}

			int zIndex = -1;
			if ( isZBinIndexSet() )
			{
				zIndex = _zBinIndex.getValue().intValue();
				if ( (zIndex < 0) || (zIndex >= numNodeData))
				{
 					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX,
						"Z bin index is out of range, it does not reference a valid node data array");
				}
				fieldAdapter.getNodeData( zIndex, dataArrayAdapter );
				Class zDataClass = dataArrayAdapter.getDataClass();
				if ( (zDataClass != int.class) && (zDataClass != short.class) && (zDataClass != byte.class) )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE,
					"Z bin index must reference an integer type array" );
			}

			// Walks the keys and the elements side by side, pairing each input array index with
			// the NodeDataBinArray filed under it by addNodeData.
			Enumeration keys = _nodeDataBinArrays.keys();
			Enumeration values = _nodeDataBinArrays.elements();
			while ( keys.hasMoreElements() )
			{
				Integer index = (Integer)keys.nextElement();
				NodeDataBinArray aggregator = (NodeDataBinArray)values.nextElement();

				// Input indices from addNodeData are only range-checked here, because the field is
				// not known when the spec is added.
				if ( (index.intValue() >= numNodeData) || (index.intValue() < 0) )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX,
						"out of range data array index specified in call to AddNodeData");

				// Check the datatype of the analaysis
 				fieldAdapter.getNodeData(index, dataArrayAdapter);

				// An Error from the aggregator's type check is rethrown with the index appended,
				// e.g. its message followed by " for input array index 3", as E_INVALID_DATA_TYPE.
				try {
					aggregator.checkInputNodeData( dataArrayAdapter.getValues() );
				}
				catch ( java.lang.Error err )
				{
					String msg = new StringBuffer().append(err.getMessage()).append(" for input array index ").append(index.toString()).toString();
					throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, msg );
				}

			}
		}
		catch (java.lang.Error err)
		{
			// Errors raised elsewhere in the checks, such as by the adapters, are reported as
			// E_INVALID_FIELD.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, err.getMessage() );
		}
	}

	
	public synchronized void simpleUpdate(IField input) throws ComponentException{

		// Previous geometry and output are cleared first, so a null input or any early return
		// below leaves no output at all.
		removeAllChildren();
		_outputField.setField(null);

		if ( input == null )
		{
			return;		
		}

		// set the axis maps
		IAxisMap mappingObj = null;
		// Axis maps are reinstalled on every update; an unconnected map installs null, which
		// replaces any map installed by an earlier update.
		if ( _xAxisMap.isConnected() )
		{
			mappingObj = _xAxisMap.getSource().getAxisMap();
		}
		_xAxisBinArray.setAxisMap(mappingObj);
	
		mappingObj = null;
		if ( _yAxisMap.isConnected() )
		{
			mappingObj = _yAxisMap.getSource().getAxisMap();
		}
		_yAxisBinArray.setAxisMap(mappingObj);

		mappingObj = null;
		if ( _zAxisMap.isConnected() )
		{
			mappingObj = _zAxisMap.getSource().getAxisMap();
		}
		_zAxisBinArray.setAxisMap(mappingObj);
	
		// Validation runs only after the axis maps are installed and before any index array is
		// read.
		validate( input );

		FieldAdapter fieldAdapter = new FieldAdapter(input);

		DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
		fieldAdapter.getNodeData( _xBinIndex.getValue().intValue(), dataArrayAdapter );

		// Fewer than two extent values ends the update with no output; otherwise the bin count
		// along an axis is the second extent value plus one, e.g. 9 gives 10 X bins.
		ArrayInt extents = new ArrayInt( dataArrayAdapter.getExtents() );
		if ( (extents == null) || (extents.getNumValues() < 2))
 			return;

		ArrayInt xBinIndices = new ArrayInt(dataArrayAdapter.getValues()); 
		NullMask nulls = dataArrayAdapter.getNullMask();

		int xBinCount = extents.getValue(1)+1;
		// The tuple count of the X array; the Y and Z arrays must have the same count or the
		// update fails with E_INVALID_FIELD.
		int totalSize = xBinIndices.getNumValues();

		ArrayInt yBinIndices = null;
		NullMask yNulls = null;
		int yBinCount = 0;

		if ( isYBinIndexSet() )
		{
			fieldAdapter.getNodeData( _yBinIndex.getValue().intValue(), dataArrayAdapter );
			extents = new ArrayInt( dataArrayAdapter.getExtents() );
			if ( (extents == null) || (extents.getNumValues() < 2))
 				return;
			
			yBinCount = extents.getValue(1)+1;
			yBinIndices = new ArrayInt(dataArrayAdapter.getValues());
			// Each input tuple needs exactly one coordinate per axis, so the index arrays must
			// line up tuple by tuple.
			if (yBinIndices.getNumValues() != totalSize)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
						"bin index array lengths do not match");;
			yNulls = dataArrayAdapter.getNullMask();
		}

		ArrayInt zBinIndices = null;
		NullMask zNulls = null;
		int zBinCount = 0;

		if ( isZBinIndexSet() )
		{
			fieldAdapter.getNodeData( _zBinIndex.getValue().intValue(), dataArrayAdapter );
			extents = new ArrayInt( dataArrayAdapter.getExtents() );
			if ( (extents == null) || (extents.getNumValues() < 2))
 				return;
			
			zBinCount = extents.getValue(1)+1;
			zBinIndices = new ArrayInt(dataArrayAdapter.getValues());
			if (zBinIndices.getNumValues() != totalSize)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
						"bin index array lengths do not match");;
			zNulls = dataArrayAdapter.getNullMask();
		}

		// initialize output node dimensions
		Dimensions outputDims;
	
		// flattened bin index of each input tuple
		ArrayInt outputIndices = new ArrayInt( new Dimensions(totalSize) );

		// add the zBin coordinate if required
		NullMask nullArray; 
		// Bins are flattened with X varying fastest, then Y, then Z: index = x + xBinCount * (y +
		// yBinCount * z). E.g. with xBinCount 4 and yBinCount 3, a tuple at x 1, y 2, z 1 gets 4 *
		// (3 * 1 + 2) + 1 = 21. The null masks of the index arrays are ORed, so a tuple that is
		// null in any of them is skipped.
		if ( isZBinIndexSet() && isYBinIndexSet() )
		{
			outputDims = new Dimensions(xBinCount, yBinCount, zBinCount);
			// get the nulls
			if ( nulls == null )
				nullArray = yNulls;
			else
				nullArray = nulls.or(yNulls);

			if ( nullArray == null )
				nullArray = zNulls;
			else
				nullArray = nullArray.or(zNulls);
		

			// Tuples that are null are left unset in outputIndices; the combined mask is passed on
			// to the algorithm along with the indices.
			if ( (nullArray != null) && (nullArray.hasNullValues() == true ))
			{
				for (int index=0; index < totalSize; index++)
            	{
                	if ( nullArray.getNull(index) == false )
                	{
                    	outputIndices.setValue( index, (  xBinCount * ( (yBinCount * zBinIndices.getValue(index)) + yBinIndices.getValue(index) )) + xBinIndices.getValue(index) );
                	}
				}
            }
            else
            {
                // With no nulls present, every tuple is flattened without per-tuple mask checks.
                for (int index=0; index < totalSize; index++)
                {
                    outputIndices.setValue( index, ( xBinCount * ( (yBinCount * zBinIndices.getValue(index)) + yBinIndices.getValue(index) )) + xBinIndices.getValue(index) );
                }
            }
        }
        else if ( isYBinIndexSet() )
		{
			// In 2D the index is xBinCount * y + x; e.g. with xBinCount 4, x 3 and y 2 this gives
			// 11.
			outputDims = new Dimensions( xBinCount, yBinCount );

            // null tuples are identified by mask 
			if ( nulls == null )
			{
				nullArray = yNulls;
			}
			else
			{
				nullArray = nulls.or(yNulls);
			}

			if ( (nullArray != null) && (nullArray.hasNullValues() == true ))
			{
				for (int index=0; index < totalSize; index++)
            	{
                	if ( nullArray.getNull(index) == false )
                	{
                    	outputIndices.setValue( index,  xBinCount * yBinIndices.getValue( index ) + xBinIndices.getValue( index ) );
                	}
				}
            }
            else
            {
                for (int index=0; index < totalSize; index++)
                {
                    outputIndices.setValue( index, xBinCount * yBinIndices.getValue( index ) + xBinIndices.getValue( index ) );
                }
 
		    }
		}
		else
		{
			// In 1D the X coordinate is the bin index itself, and only the X array's null mask
			// applies.
			outputDims = new Dimensions(xBinCount);
			nullArray = nulls;
			if ( (nullArray != null) && (nullArray.hasNullValues() == true ))
			{
				for (int index=0; index < totalSize; index++)
            	{
                	if ( nullArray.getNull(index) == false )
                	{
                    	outputIndices.setValue( index, xBinIndices.getValue( index ));
                	}
				}
            }
            else
            {
                for (int index=0; index < totalSize; index++)
                {
                    outputIndices.setValue( index, xBinIndices.getValue( index ) );
                }
 
		    }
		}	

		// Bin the node data 
		FieldBase outputField = null;
		try 
		{
			// The algorithm receives the bin grid dimensions, the number of output arrays, every
			// registered aggregator store, the mesh type, the flattened index of each tuple and
			// the combined null mask; an Error it raises becomes E_BINNING_FAILED.
			outputField = new ColumnDataToBinsAlgorithm( this, input, outputDims, _outputArrayCount, _nodeDataBinArrays, 
														_xAxisBinArray, _yAxisBinArray, _zAxisBinArray, _fieldIndexBinArray,
														(MeshTypeEnum)_outputFieldType.getValue(), outputIndices, nullArray, false, false ).compute();
		}
		catch( java.lang.Error err )
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED,  err.getMessage() );
		}

		// Only a non-null result is published, and it is also added as geometry; otherwise the
		// output stays null from the reset at the start.
		if ( outputField != null )
		{

			// set the output field
			_outputField.setField(outputField);
			// add the geometry
			this.addChild( new GeometrySceneNode( outputField ) ); 

		}
	}
}
