package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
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
import com.zalnono.openviz2.fw.field.DataArray;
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
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;

/**
  * Clamps the values of data arrays within a field to a specified minimum and/or 
  * maximum value.  The data arrays to clamp are selected with the property 
  * DataCollection together with ArrayIndex and CellSetIndex (or ProcessAllArrays and
  * ProcessAllCellSets).  Either bound may be left unset, in which case no clamping is
  * done against that bound.  The bounds are scalar values and must be Numeric, 
  * BigDecimal or Date to agree with the data array data type.  Values marked as null
  * in the data array are left unchanged.
  * <p>
  * Properties: <BR>
  * <UL>
  * <LI> DataCollection - (ENUMERATION) Specifies which data collection to operate on. Valid
  * values are DataCollectionEnum.NodeData (default), 
  * DataCollectionEnum.CellData or DataCollectionEnum.CellSetData. The output field is
  * built from new data array collections holding the clamped arrays; the other parts of
  * the input field are shared with the output field.
  * <LI> ArrayIndex - (NUMBER) Specifies the zero based index of the data array within the
  * specified data collection.
  * <LI> CellSetIndex - (NUMBER) Specifies the zero based index of the cell set to be operated
  * on. This property is used only when the DataCollection property is CellData.
  * <LI> MinValue - (OBJECT) Specifies the minimum value to apply. If unset no clamping 
  * will be performed against a minimum.  If set it must be Numeric, BigDecimal or Date to 
  * agree with that of the data array.
  * <LI> MaxValue - (OBJECT) Specifies the maximum value to apply. If unset no clamping 
  * will be performed against a maximum.  If set it must be Numeric, BigDecimal or Date to 
  * agree with that of the data array.
  * <LI> ProcessAllArrays - (BOOLEAN) If set to true all data arrays in the
  * specified data collection will be processed.  In this case the ArrayIndex setting 
  * is ignored.  The default value is false.
  * <LI> ProcessAllCellSets - (BOOLEAN) If set to true the cell data of all cell sets
  * will be processed.  In this case the CellSetIndex setting 
  * is ignored.  The default value is false.
  * </UL>
  * <P>
  * Data Inputs: <BR>
  * <UL>
  * <LI> InputField - (set/connect) The field whose data is clamped.
  * </UL>
  * <P>
  * Data Outputs: <BR>
  * <UL>
  * <LI> OutputField - (get) The output of the clamped field.
  * </UL>
  * <P>
  * @see com.zalnono.openviz2.fw.field.IField
  * @see com.zalnono.openviz2.fw.field.GenericField
  **/

public class ClampDataArray extends ComponentSceneNode 
    implements ISimpleDispatched
{    
   
   /** Required properties or sources not set */
   public static final int E_PROPERTIES_NOT_SET    =   1;
   /** The specified data collection was not found */
   public static final int E_INVALID_DATA_COLLECTION = 2;
   /** The property ArrayIndex does not specify a valid data array
    * within the specified data collection */
   public static final int E_INVALID_DATA_ARRAY = 3;
   /** The specified data array does not contain scalar numeric or date data */
   public static final int E_NON_NUMERIC_DATA   = 4;
   /** One or more of the properties had an invalid value */
   public static final int E_INVALID_PROPERTY = 5;

   private FieldSourceProxy _inputField;
   private FieldSource _outputField;
   private AttributeNumber _arrayIndex;
   private AttributeEnum _dataCollection;
   private AttributeNumber _cellSetIndex;
   private AttributeBoolean _processAllArrays;
   private AttributeBoolean _processAllCellSets;
   private AttributeObject _minValue;
   private AttributeObject _maxValue;
    
/** Constructs a `ClampDataArray' component with the base name `ClampDataArray'
* @see #ClampDataArray(String)
*/
public ClampDataArray() 
{
    this("ClampDataArray");
}

/** Constructs a `ClampDataArray' component with the specified base name.
* @param name - Base name for component.
*/
public ClampDataArray(String name)
{
	super(name);
    
    // register the attributes backing the properties
    AttributeList attributeList = getAttributeList();     
    
    _arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
    attributeList.addAttribute(_arrayIndex);
    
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
      
    _inputField = new FieldSourceProxy(this, "inputField");
    this._addInputDataSource(_inputField);

    _outputField = new FieldSource(this, "outputField") ;
    this._addOutputDataSource(_outputField) ;
    
    _setDispatcher(new SimpleDispatcher(this));
}

/**
 * Indicates what data collection to operate on.
 * @return value of enum. <br>  
 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
 **/

public final DataCollectionEnum getDataCollection() 
{
	return (DataCollectionEnum)this._dataCollection.getValue();
}

/**
 * Indicates what data collection to operate on.
 * @param dce The value of enum.
 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
 **/

public final void setDataCollection(DataCollectionEnum dce) 
{
	// Each setter returns early on an unchanged value so no update is requested.
	if (this.getDataCollection() == dce) return;
	_dataCollection.setValue(dce);
    sendUpdateNeeded();
}

/**
 * Gets the array index specifying the data array within the specified data collection. 
 * The data array at this index within the data collection will be clamped.
 * @return the data array index.
 * @see #setArrayIndex(int)
 **/

public final int getArrayIndex() 
{
	return this._arrayIndex.getValue().intValue();
}

/**
 * Sets the array index specifying the data array within the specified data collection. 
 * The data array at this index within the data collection will be clamped.
 * @param number The number to set.
 * @see #getArrayIndex()
 **/

public final void setArrayIndex(int number) 
{
	if (getArrayIndex() == number) return;
	_arrayIndex.setValue(new Integer(number));
    sendUpdateNeeded();
}

/**
 * Gets the index specifying the cell set within the field mesh to operate on for 
 * cell data. 
 * @return the index of the cell set on which to operate.
 * @see #setCellSetIndex(int)
 **/

public final int getCellSetIndex() 
{
	return this._cellSetIndex.getValue().intValue();
}

/**
 * Sets the index specifying the cell set within the field mesh to operate on for 
 * cell data. 
 * @param number The number to set.
 * @see #getCellSetIndex()
 **/

public final void setCellSetIndex(int number) 
{
	if (getCellSetIndex() == number) return;
	_cellSetIndex.setValue(new Integer(number));
    sendUpdateNeeded();
}

/**
 * Controls whether or not all arrays of the specified data collection will be
 * clamped (true) or just one (false). If ProcessAllArrays 
 * is true then the ArrayIndex property is ignored.  The default
 * value is false.
 * @return true if all arrays are clamped.
 * @see #setProcessAllArrays(boolean)
 **/

public final boolean getProcessAllArrays() 
{
	return this._processAllArrays.getValue();
}

/**
 * Controls whether or not all arrays of the specified data collection will be
 * clamped (true) or just one (false). If ProcessAllArrays 
 * is true then the ArrayIndex property is ignored.  The default
 * value is false.
 * @param flag The value to set.
 * @see #getProcessAllArrays()
 **/

public final void setProcessAllArrays(boolean flag) 
{
	if (getProcessAllArrays() == flag) return;
	_processAllArrays.setValue(new Boolean(flag));
    sendUpdateNeeded();
}

/**
 * Controls whether or not the cell data of all cell sets of a mesh is clamped (true) or 
 * that of just one (false). If ProcessAllCellSets is true then the CellSetIndex property 
 * is ignored.  The default value is false.  This property is used only when 
 * DataCollection is CellData.
* @return process all cell sets.
 * @see #setProcessAllCellSets(boolean)
 **/
public final boolean getProcessAllCellSets() 
{
	return this._processAllCellSets.getValue();
}

/**
 * Controls whether or not the cell data of all cell sets of a mesh is clamped (true) or 
 * that of just one (false). If ProcessAllCellSets is true then the CellSetIndex property 
 * is ignored.  The default value is false.  This property is used only when 
 * DataCollection is CellData.
 * @param flag The value to set.
 * @see #getProcessAllCellSets()
 **/
public final void setProcessAllCellSets(boolean flag) 
{
	if (getProcessAllCellSets() == flag) return;
	_processAllCellSets.setValue(new Boolean(flag));
    sendUpdateNeeded();
}

/**
 * Gets the minimum value to use for clamping the data array.  The value is a numeric, 
 * BigDecimal or Date value depending on the data type of the data array to which it is applied.
 * @return The minimum clamping value.
 * @see #setMinValue(Object)
 * @see #setArrayIndex
 **/
public final Object getMinValue() 
{
	return this._minValue.getValue();
}

/**
* Sets the minimum value to use for clamping the data array.  The value must be a numeric, 
* BigDecimal or Date value depending on the data type of the data array to which it is applied.
* Setting null unsets the minimum.
* @param value The value to set.
* @see #getMinValue()
* @see #setArrayIndex
**/
public final void setMinValue(Object value) 
{
    if (value == null) {
        // Unsetting an already unset bound returns without requesting an update.
        if (_minValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return;
        _minValue.resetValue();
    }
    else {
        // value != null
        if (!((value instanceof Number) || (value instanceof Date)))
            throw new IllegalArgumentException("Invalid data type for minimum value");
        // A repeated value is skipped only when the attribute was set by the user; BigDecimal
        // values use equals, so 1.0 and 1.00 count as different, while other numbers are compared
        // as doubles, so Integer 2 and Double 2.0 count as equal.
        if (_minValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) { 
            if (value instanceof java.math.BigDecimal) {
                if (getMinValue() instanceof java.math.BigDecimal) {
                    if (((java.math.BigDecimal)getMinValue()).equals((java.math.BigDecimal)value)) return;
                }
            }
            else if (value instanceof Number) {
                if (getMinValue() instanceof Number) {
                    if (((Number)getMinValue()).doubleValue() == ((Number)value).doubleValue()) return;
                }
            }
            else { // value instanceof Date
                if (getMinValue() instanceof Date) {
                    if (((Date)getMinValue()).equals(value)) return;
                }
            }
        }
        _minValue.setValue(value);
    }
    sendUpdateNeeded();
}

/**
* Gets the maximum value to use for clamping the data array.  The value is a numeric, 
* BigDecimal or Date value depending on the data type of the data array to which it is applied.
* @return The maximum clamping value.
* @see #setMaxValue(Object)
* @see #setArrayIndex
**/
public final Object getMaxValue() 
{
	return this._maxValue.getValue();
}

/**
* Sets the maximum value to use for clamping the data array.  The value must be a numeric, 
* BigDecimal or Date value depending on the data type of the data array to which it is applied.
* Setting null unsets the maximum.
* @param value The value to set.
* @see #getMaxValue()
* @see #setArrayIndex
**/
public final void setMaxValue(Object value) 
{
    if (value == null) {
        if (_maxValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return;
        _maxValue.resetValue();
    }
    else {
        // value != null
        if (!((value instanceof Number) || (value instanceof Date)))
            throw new IllegalArgumentException("Invalid data type for maximum value");
        // Same repeat check as setMinValue, so an unchanged maximum does not request an update.
        if (_maxValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) { 
            if (value instanceof java.math.BigDecimal) {
                if (getMaxValue() instanceof java.math.BigDecimal) {
                    if (((java.math.BigDecimal)getMaxValue()).equals((java.math.BigDecimal)value)) return;
                }
            }
            else if (value instanceof Number) {
                if (getMaxValue() instanceof Number) {
                    if (((Number)getMaxValue()).doubleValue() == ((Number)value).doubleValue()) return;
                }
            }
            else { // value instanceof Date
                if (getMaxValue() instanceof Date) {
                    if (((Date)getMaxValue()).equals(value)) return;
                }
            }
        }
        _maxValue.setValue(value);
    }
    sendUpdateNeeded();
}

/** 
	* Sets the component that is the source for the input field to clamp.
    * If set to null, the input field is unconnected.
	* @param source - Component from which the input field comes.
**/
public final synchronized void setInputField(IFieldSource source)
{
    _inputField.setSource(source);
    sendUpdateNeeded();
}

/** 
	* Connects the source component to the input field of this component.  The
    * output of the specified component will be clamped.
	* @param source - Component from which the input field comes.
**/
public final synchronized void connectInputField(IFieldSource source)
{
    _inputField.connect(source);
    sendUpdateNeeded();
}

/** 
	* Gets the data source holding the clamped output field
	* @return output field
**/
public final synchronized IFieldSource getOutputField()
{
	return _outputField;
}

/**
* Sets the input property value as the default value.  
* @param prop The property to consider.
* @see ClampDataArrayPropertyEnum
**/
public synchronized void resetProperty(ClampDataArrayPropertyEnum prop)
{
    if (!(prop instanceof ClampDataArrayPropertyEnum))
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

    /* the id of the first property to be processed (or all if ALL) */
    int first = (prop == ClampDataArrayPropertyEnum.ALL ? ClampDataArrayPropertyEnum.INPUT_FIELD.getValue() : prop.getValue());

    /* the id of the last property to be processed (or all if ALL) */
    int last = (prop == ClampDataArrayPropertyEnum.ALL ? ClampDataArrayPropertyEnum.MAX_VALUE.getValue() : prop.getValue());

    int base = ClampDataArrayPropertyEnum.INPUT_FIELD.getValue();
    boolean updateFlag = false;

    // Slot order must follow ClampDataArrayPropertyEnum ids counted from INPUT_FIELD; slot 0 is
    // null because the input field is a data source, not an attribute, and is cleared separately.
    IAttribute[] myAttr = new IAttribute[] { null, _dataCollection, _arrayIndex, 
        _cellSetIndex, _processAllArrays, _processAllCellSets, _minValue, _maxValue };

    for (int i = first; i <= last; ++i) {
        if (myAttr[i - base] != null) {
            // An update is requested only when an attribute held a user-set value before the
            // reset, or when the input field was reset.
            updateFlag = (updateFlag || 
                myAttr[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            myAttr[i - base].resetValue();
        }
        else if (i == ClampDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
            updateFlag = true;
            _inputField.setSource(null);
        }
    }
    
    if (updateFlag) sendUpdateNeeded();
}
       
/** 
	* Returns a string indicating the build ID of the OpenViz JAR file that
    * this component belongs to.
	* @return build ID of OpenViz JAR file
**/
public String getReleaseInfo() 
{
	return "OV242/46389";
}

	/**
     * Simple dispatched components do all their work in the simpleUpdate method in order
     * to handle multi-threaded updating behavior. Builds the output field with the
     * selected data arrays clamped.
     */
    public void simpleUpdate() 
    {
        //delete all old children
        this.removeAllChildren();

        //default field is null
        _outputField.setField(null);
        
        // An unconnected input or a null field leaves the output null and the scene node without
        // children rather than raising an error.
        if (!_inputField.isConnected()) return;
        IField field = _inputField.getSource().getField();
        
        if (field == null) return;
		
        // validateArgs either returns true or throws, so this exception is reached only if that
        // changes.
        if (!validateArgs())
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
                "Required properties were not all properly initialized");
	
        IMesh mesh = field.getMesh();
        ITransform transform = field.getTransform();
        GenericField gf = null;
        if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
            // In the nodal case the node data collection of the field is clamped and a new
            // field is built on the existing mesh.
            IDataArrayCollection idac = field.getNodeDataCollection();
            if (idac == null) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                    "The specified data collection was not found");
            DataArrayCollection dac = clampDataCollection(idac);
            gf = new GenericField(mesh, dac, transform);
        }
        else /* DataCollectionEnum.CELL_DATA or DataCollectionEnum.CELL_SET_DATA */ {
            // In the cell cases a new mesh is built holding the clamped data arrays.
            MeshTypeEnum type = mesh.getType(); 
            IDataArray coords = mesh.getCoordinates();
		    ICellSetCollection icsc = mesh.getCellSetCollection();
            IDataArrayCollection nodeCollection = field.getNodeDataCollection();
            
            if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
            
                // clamp the cell set data collection of the mesh
                IDataArrayCollection idac = mesh.getCellSetDataCollection();
                if (idac == null) 
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
                DataArrayCollection dac = clampDataCollection(idac);
                GenericMesh gm = new GenericMesh(type, coords, icsc, dac);
                gf = new GenericField(gm, nodeCollection, transform);
            }
            else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
                // The mesh's cell set data is passed through unclamped because only per-cell-set
                // data is selected here.
                IDataArrayCollection cellSetCollection = mesh.getCellSetDataCollection();
                int numCellSets = icsc.getNumCellSets();
                /* collection for holding modified cell sets */
                CellSetCollection csc = new CellSetCollection();
                
                // Every cell set is added to the new collection so their order and count match the
                // input mesh; only the selected ones are wrapped with clamped cell data.
                for (int i = 0; i < numCellSets; ++i) {
                    ICellSet ics = icsc.getCellSet(i);
                    // If CellSetIndex matches no cell set and ProcessAllCellSets is false, every
                    // cell set is passed through unchanged and no error is raised.
                    if (getProcessAllCellSets() || i == getCellSetIndex()) {

                        IDataArrayCollection idac = ics.getCellDataCollection();
			            if (idac == null) 
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                                "The specified data collection was not found");
                        DataArrayCollection dac = clampDataCollection(idac);
                        csc.addCellSet( new ProxyCellSet(ics, dac) );
                    }
                    else
                        csc.addCellSet(ics);
                    // The mesh and field are rebuilt on every pass, so only the last pass, after
                    // all cell sets are added, counts; with zero cell sets gf stays null and no
                    // output is set.
                    GenericMesh gm = new GenericMesh(type, coords, csc, cellSetCollection);
                    gf = new GenericField(gm, nodeCollection, transform);
                }
            }
        }
            
        if (gf != null) {
            _outputField.setField(gf);
            // for convenience a geometry of the output field is added as a child
            GeometrySceneNode geometry = new GeometrySceneNode (gf);
            this.addChild(geometry);
        }
    }
   
	// checks properties for validity
    private boolean validateArgs() 
    {
        DataCollectionEnum dce = getDataCollection();
        if (dce != DataCollectionEnum.NODE_DATA && 
            dce != DataCollectionEnum.CELL_DATA && 
            dce != DataCollectionEnum.CELL_SET_DATA)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_PROPERTY, "One of the input properties was not valid");

        // The bounds are cross-checked only when both are set; the ordering check uses the same
        // comparison kind as the clamping, for example min 5 with max 3 fails with
        // E_INVALID_PROPERTY.
        if (_minValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && 
            _maxValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (getMinValue() instanceof java.math.BigDecimal) {
                if (!(getMaxValue() instanceof java.math.BigDecimal))
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
                if (((java.math.BigDecimal)getMinValue()).compareTo((java.math.BigDecimal)getMaxValue()) > 0) 
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
            }
            else if (getMinValue() instanceof Number) {
                if (!(getMaxValue() instanceof Number))
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
                if (((Number)getMinValue()).doubleValue() > ((Number)getMaxValue()).doubleValue())
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
            }
            else if (getMinValue() instanceof Date) {
                if (!(getMaxValue() instanceof Date))
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
                if (((Date)getMinValue()).after((Date)getMaxValue()))
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_PROPERTY, 
                        "One of the input properties was not valid");
            }
            else 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_PROPERTY, 
                    "One of the input properties was not valid");
        }
        return true;
    }

    /**
     * Returns either a new clamped array or the input array itself when the bounds do not cut into
     * its extents; callers must not assume a copy. The data type decides which bound types are
     * accepted: BigDecimal arrays need BigDecimal bounds, other numeric arrays accept any Number,
     * and Date arrays need Date bounds.
     */
    private IDataArray clampDataArray(IDataArray da)
    {
        IDataArray clamped = null;
        // A bound counts as set whenever its source mode is anything other than UNSET.
        boolean needMin = _minValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        boolean needMax = _maxValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        Class dataType = da.getDataClass();
        // The BigDecimal class is tested before the generic numeric check, so BigDecimal arrays
        // always take the exact-decimal path.
        if (dataType == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
            if ((needMin && !(getMinValue() instanceof BigDecimal)) || 
                (needMax && !(getMaxValue() instanceof BigDecimal)))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
        }
        else if (Common.isDataTypeNumeric(dataType)) {
            if ((needMin && !(getMinValue() instanceof Number)) || 
                (needMax && !(getMaxValue() instanceof Number)))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
        }
        else if (dataType == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))) {
            if ((needMin && !(getMinValue() instanceof Date)) || 
                (needMax && !(getMaxValue() instanceof Date)))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
        }
        else throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NON_NUMERIC_DATA,
            "The specified data array was not scalar numeric or date");
        // An array without extents, for example one whose values are all null, has nothing to clamp.
        if (da.getExtents() == null) return da;

        // The bounds were already checked against the array type above, so the casts below cannot
        // fail; a BigDecimal array reaches this branch only when both set bounds are BigDecimal.
        if (dataType == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
            // Placeholders for an unset bound; they are never compared because every comparison is
            // guarded by needMin or needMax.
            BigDecimal min = new BigDecimal(0.0);
            BigDecimal max = new BigDecimal(0.0);
            if (needMin) min = (BigDecimal)getMinValue();
            if (needMax) max = (BigDecimal)getMaxValue();
            // The extents hold the array minimum at index 0 and maximum at index 1; if min is not
            // above the lowest value and max is not below the highest, no value can change and the
            // input array is returned as is.
            ArrayBigDecimal ad = new ArrayBigDecimal(da.getExtents());
            // only rebuild the array when the bounds cut into its extents
            boolean needProcessing = false;
            if (needMin && min.compareTo((BigDecimal)ad.getValue(0)) > 0) needProcessing = true;
            if (needMax && max.compareTo((BigDecimal)ad.getValue(1)) < 0) needProcessing = true;
            if (needProcessing) {
                ArrayBigDecimal values = new ArrayBigDecimal(da.getValues());
				int numVal = da.getNumValues();
                BigDecimal[] newVal = new BigDecimal[numVal];
                int i;
		        // Values marked null in the mask are copied unchanged, so whatever placeholder
		        // they hold is never clamped.
		        if (da.getNullMask() != null && da.getNullMask().hasNullValues()) {
			        NullMask mask = da.getNullMask();
			        for (i = 0; i < numVal; ++i) {
				        BigDecimal v = (BigDecimal)values.getValue(i);
						if (!mask.getNull(i)) {
							// The minimum is tested first, so with min equal to max every non-null
							// value becomes that single bound.
							if (needMin && v.compareTo(min) < 0) 
                                newVal[i] = min;
                            else if (needMax && v.compareTo(max) > 0)
                                newVal[i] = max;
							else 
                                newVal[i] = v;
						}
				        else newVal[i] = v;
                    }
                }
                else {
		            for (i = 0; i < numVal; ++i) {
			            BigDecimal v = (BigDecimal)values.getValue(i);
						if (needMin && v.compareTo(min) < 0) 
                            newVal[i] = min;
                        else if (needMax && v.compareTo(max) > 0)
                            newVal[i] = max;
                        else 
                            newVal[i] = v;
			        }
                }

                // create the new data array
                Dimensions dims = da.getDimensions();
                ArrayBigDecimal dai = new ArrayBigDecimal(newVal, dims);
                DataArray nda = new DataArray(dai);
				// The null mask, label, unit and tag are carried over so the clamped array keeps
				// the same identity and null pattern as the input.
				nda.setNullMask(da.getNullMask());
				nda.setLabel(da.getLabel());
				nda.setUnit(da.getUnit());
				nda.setTag(da.getTag());
                clamped = nda;
            }
            else 
                clamped = da;
        }
        else if (Common.isDataTypeNumeric(dataType)) {
            // All numeric types are clamped through doubles and converted back to the original
            // type below; for example an int array with max 2.5 clamps 7 to 2.5 and then stores
            // the converted result of 2.5 as an int.
            double min = 0.0;
            double max = 0.0;
            if (needMin) min = ((Number)getMinValue()).doubleValue();
            if (needMax) max = ((Number)getMaxValue()).doubleValue();
            ArrayDouble ad = new ArrayDouble(da.getExtents());
            boolean needProcessing = false;
            // Same extents shortcut as the BigDecimal case: with extents 0..10, min 2 and max
            // unset, processing runs because 2 > 0, while min -1 would return the input untouched.
            if (needMin && min > ad.getValue(0)) needProcessing = true;
            if (needMax && max < ad.getValue(1)) needProcessing = true;
            if (needProcessing) {
                ArrayDouble values = new ArrayDouble(da.getValues());
				int numVal = da.getNumValues();
                double[] newVal = new double[numVal];
                int i;
		        if (da.getNullMask() != null && da.getNullMask().hasNullValues()) {
			        NullMask mask = da.getNullMask();
			        for (i = 0; i < numVal; ++i) {
				        double v = values.getValue(i);
						if (!mask.getNull(i)) {
							if (needMin && v < min) 
                                newVal[i] = min;
                            else if (needMax && v > max)
                                newVal[i] = max;
							else 
                                newVal[i] = v;
						}
				        else newVal[i] = v;
                    }
                }
                else {
		            for (i = 0; i < numVal; ++i) {
			            double v = values.getValue(i);
						if (needMin && v < min) 
                            newVal[i] = min;
                        else if (needMax && v > max)
                            newVal[i] = max;
                        else 
                            newVal[i] = v;
			        }
                }

                // create the new data array in the original data type
                Array dai;
                Dimensions dims = da.getDimensions();
                // The data class is compared against primitive classes; a numeric type not listed
                // here fails with E_NON_NUMERIC_DATA only after the clamped values have been
                // computed.
                if (dataType == byte.class)
			        dai = new ArrayByte((byte[])ArrayConvert.convertToByte(newVal).getArray(), dims);
		        else if (dataType == short.class)
			        dai = new ArrayShort((short[])ArrayConvert.convertToShort(newVal).getArray(), dims);
		        else if (dataType == int.class)
			        dai = new ArrayInt((int[])ArrayConvert.convertToInt(newVal).getArray(), dims);
		        else if (dataType == float.class)
			        dai = new ArrayFloat((float[])ArrayConvert.convertToFloat(newVal).getArray(), dims);
		        else if (dataType == double.class)
			        dai = new ArrayDouble(newVal, dims);
                else throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NON_NUMERIC_DATA,
                    "The specified data array was not numeric");
                DataArray nda = new DataArray(dai);
				nda.setNullMask(da.getNullMask());
				nda.setLabel(da.getLabel());
				nda.setUnit(da.getUnit());
				nda.setTag(da.getTag());
                clamped = nda;
            }
            else 
                clamped = da;
        }
        else if (dataType == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))) {
            // Left null when unset; every use is guarded by needMin or needMax so the null is
            // never dereferenced.
            Date min = null;
            Date max = null;
            if (needMin) min = (Date)getMinValue();
            if (needMax) max = (Date)getMaxValue();
            ArrayDate ad = new ArrayDate(da.getExtents());
            boolean needProcessing = false;
            // Date extents follow the same index 0 minimum, index 1 maximum layout; a bound equal
            // to an extent does not trigger processing because after and before are strict.
            if (needMin && min.after(ad.getValue(0))) needProcessing = true;
            if (needMax && max.before(ad.getValue(1))) needProcessing = true;
            if (needProcessing) {
                ArrayDate values = new ArrayDate(da.getValues());
				int numVal = da.getNumValues();
                Date[] newVal = new Date[numVal];
                int i;
		        if (da.getNullMask() != null && da.getNullMask().hasNullValues()) {
			        NullMask mask = da.getNullMask();
			        for (i = 0; i < numVal; ++i) {
				        Date v = (Date)values.getValue(i);
						if (!mask.getNull(i)) {
							// A value equal to a bound is kept, since before and after are strict
							// comparisons.
							if (needMin && v.before(min)) 
                                newVal[i] = min;
                            else if (needMax && v.after(max))
                                newVal[i] = max;
							else 
                                newVal[i] = v;
						}
				        else newVal[i] = v;
                    }
                }
                else {
					for (i = 0; i < numVal; ++i) {
				        Date v = (Date)values.getValue(i);
						if (needMin && v.before(min)) 
                            newVal[i] = min;
                        else if (needMax && v.after(max))
                            newVal[i] = max;
                        else 
                            newVal[i] = v;
			        }
                }

                // create the new data array
                Dimensions dims = da.getDimensions();
                Array dai = new ArrayDate(newVal, dims);
                DataArray nda = new DataArray(dai);
				nda.setNullMask(da.getNullMask());
				nda.setLabel(da.getLabel());
				nda.setUnit(da.getUnit());
				nda.setTag(da.getTag());
                clamped = nda;
            }
            else 
                clamped = da;
        }
        return clamped;
    }
    
    /**
     * Builds a new collection holding every array of the input in order, with the selected ones
     * clamped and the others shared unchanged.
     */
    private DataArrayCollection clampDataCollection(IDataArrayCollection idac)
	{
        DataArrayCollection dac = new DataArrayCollection();
		int numDa = idac.getNumDataArrays();
        int arrayIndex = getArrayIndex();
		// The index is checked only when a single array is selected; with ProcessAllArrays an
		// out-of-range ArrayIndex is ignored, and an empty collection yields an empty result.
		if (!getProcessAllArrays() && (arrayIndex < 0 || arrayIndex >= numDa))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
				"The specified data array was not found");
		for (int i = 0; i < numDa; ++i) {
            if (getProcessAllArrays() || i == arrayIndex)
                dac.addDataArray(clampDataArray(idac.getDataArray(i)));
            else
                dac.addDataArray(idac.getDataArray(i));
        }
		return dac;
	}

    // utility function to abstract the try catch block in the .class logic
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static private Class dateClass;
    static private Class bigDecimalClass;
}
