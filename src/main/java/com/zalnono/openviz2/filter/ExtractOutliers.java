/*
 * Marks as outliers the nodes of a data field whose value lies outside the min/max range of the
 * statistics bin they fall in, and outputs those nodes as an unstructured point field plus a
 * geometry child node. The data field and the statistics field arrive through two source proxies.
 * Five integer attributes name the node data arrays to use: the value and x/y bin arrays in the
 * data field, and the min and max arrays in the statistics field. Each setter stores its attribute
 * and calls sendUpdateNeeded only when the value actually changes. simpleUpdate validates the
 * statistics field first, which gives it the number of bin dimensions (1 or 2), and then checks
 * the data field against that count before it runs the range test.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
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
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Filter to extract outliers from a data set.
 */
public class ExtractOutliers extends ComponentSceneNode implements ISimpleDispatched
{

   /**
    * Codes carried by the ComponentExceptions thrown below, one per kind of failure in validation
    * or in the outlier loop.
    */
   public static final int E_INVALID_ARRAY_INDEX = 1;
   public static final int E_INVALID_FIELD = 2;
   public static final int E_INVALID_DATA_TYPE = 3;
   public static final int E_INVALID_MESH_TYPE = 4;  
   public static final int E_INVALID_OUTLIER_REFERENCE = 5;
   
   /**
    * When a proxy is not connected, or yields no field, simpleUpdate returns with an empty output
    * instead of throwing.
    */
   protected FieldSourceProxy _dataInputField;
   protected FieldSourceProxy _statisticsInputField;
   /**
    * simpleUpdate sets this to null at its start and fills it only on success, so a failed or
    * incomplete update leaves no stale outliers.
    */
   protected FieldSource _outputField;

   /**
    * xBinIndex, valueIndex, minIndex and maxIndex start at 0; yBinIndex has no default, and the y
    * getter and setter treat it as possibly unset.
    */
   protected AttributeNumber _xBinIndex = new AttributeNumber("xBinIndex", new Integer(0));   
   protected AttributeNumber _yBinIndex = new AttributeNumber("yBinIndex");
   protected AttributeNumber _valueIndex = new AttributeNumber("valueIndex", new Integer(0));
   protected AttributeNumber _minIndex = new AttributeNumber("minIndex", new Integer(0));
   protected AttributeNumber _maxIndex = new AttributeNumber("maxIndex", new Integer(0));
         
   public ExtractOutliers()
   {
      this("ExtractOutliers");
   }
   
   /**
    * The five attributes are added to the component's list and the three data sources are
    * registered; simpleUpdate relies on all of them.
    */
   public ExtractOutliers(String name)
   {
      super(name);   
      
      //add the attributes to the component's attribute list
      AttributeList attributeList = getAttributeList();
      attributeList.addAttribute(_xBinIndex);  
      attributeList.addAttribute(_yBinIndex);  
      attributeList.addAttribute(_valueIndex);
      attributeList.addAttribute(_minIndex);
      attributeList.addAttribute(_maxIndex);
   	
      
      /* Next, add input and output data sources */
      _dataInputField = new FieldSourceProxy(this,"rawInputField");
      _addInputDataSource(_dataInputField);
      
      _statisticsInputField = new FieldSourceProxy(this,"statisticsInputField");
      _addInputDataSource(_statisticsInputField);
      
      _outputField = new FieldSource(this,"outputField");      
      _addOutputDataSource(_outputField);
      
      /* Third, add a dispatcher: */
      /* This class implements ISimpleDispatched for it */
      _setDispatcher(new SimpleDispatcher(this));       

   }
   
   public String getReleaseInfo()
   {
      return "OV242/46389";
   }
   
   /**
    * setSource is also what resetProperty calls with null to drop the input; connect is a separate
    * proxy operation.
    */
   public synchronized void setDataInputField(IFieldSource val)
   {         
      _dataInputField.setSource(val);    	
   }
   
   public synchronized void connectDataInputField(IFieldSource val)
   {       
   	_dataInputField.connect(val);  
   }
   
   public synchronized void setStatisticsInputField(IFieldSource val)
   {         
      _statisticsInputField.setSource(val);    	
   }
   
   public synchronized void connectStatisticsInputField(IFieldSource val)
   {       
   	_statisticsInputField.connect(val);  
   }
   
   /**
    * The field on this source stays null until a simpleUpdate completes.
    */
   public synchronized IFieldSource getOutputField()
   {
   	
      return _outputField;
   }
      
   public synchronized int getXBinIndex()
   {
      return _xBinIndex.getValue().intValue();
   }
   
   /**
    * Any int is accepted here; range and array type are checked only in validateDataField during
    * the next update.
    */
   public synchronized void setXBinIndex( int val)
   {
      //nothing to do if the index is unchanged
      if ( getXBinIndex() == val)
      {
         return;
      }
         
      _xBinIndex.setValue(new Integer(val));
         
      //call this method so that the component will update
      sendUpdateNeeded();   
   }
   
   /**
    * Null means the y bin index is unset, which is the only valid state for 1-dimensional
    * statistics.
    */
   public synchronized Integer getYBinIndex()
   {
   	// avoid a potential exception from calling getValue() on an unset attribute
   	if (_yBinIndex.getSourceMode() ==
         AttributeSourceModeEnum.UNSET)
      {
         return null;
      }

   	return new Integer(_yBinIndex.getValue().intValue());
   }
   
   /**
    * Null clears the index and a number sets it. Either way, a no-change call sends no update: for
    * example, setting 3 twice, or null twice, updates only the first time.
    */
   public synchronized void setYBinIndex(Integer val)
   {
      //nothing to do if the index is unchanged
      if (val == null)
      {
         // avoid a potential exception from calling getValue() on an unset attribute
         if (_yBinIndex.getSourceMode() ==
               AttributeSourceModeEnum.UNSET)
         {
            return;
         }
         
         _yBinIndex.resetValue();
      }
      else
      {
         // The source-mode test comes first so the && short-circuits and getValue is never called
         // on an unset attribute.
         if ( ( _yBinIndex.getSourceMode() !=
               AttributeSourceModeEnum.UNSET) &&
               _yBinIndex.getValue().intValue() == val.intValue())
         {
            return;
         }
         _yBinIndex.setValue(val);
      }
         
      //call this method so that the component will update
      sendUpdateNeeded();   
   }
   
	public synchronized int getValueIndex()
   {
      return _valueIndex.getValue().intValue();
   }
 
   /**
    * Range and numeric type are checked against the data field's node data count in
    * validateDataField.
    */
   public synchronized void setValueIndex( int val)
   {
      //nothing to do if the index is unchanged
      if ( getValueIndex() == val)
      {
         return;
      }
         
      _valueIndex.setValue(new Integer(val));
         
      //call this method so that the component will update
      sendUpdateNeeded();   
   }
   
   public synchronized int getMinIndex()
   {
      return _minIndex.getValue().intValue();
   }
   
   /**
    * Validated against the statistics field's node data arrays, not the data field's.
    */
   public synchronized void setMinIndex( int val)
   {
      //nothing to do if the index is unchanged
      if ( getMinIndex() == val)
      {
         return;
      }
         
      _minIndex.setValue(new Integer(val));
         
      //call this method so that the component will update
      sendUpdateNeeded();   
   }
   
   public synchronized int getMaxIndex()
   {
      return _maxIndex.getValue().intValue();
   }
   
   /**
    * Validated against the statistics field's node data arrays, like minIndex.
    */
   public synchronized void setMaxIndex( int val)
   {
      //nothing to do if the index is unchanged
      if ( getMaxIndex() == val)
      {
         return;
      }
         
      _maxIndex.setValue(new Integer(val));
         
      //call this method so that the component will update
      sendUpdateNeeded();   
   }
   
   /**
    * ALL resets every property from DATA_INPUT_FIELD to MAX_INDEX; any other value resets only
    * itself. The localAttributes array is indexed by i minus the DATA_INPUT_FIELD value, so its
    * slots must follow the enum's value order. The enum values are assumed to run consecutively:
    * two null slots for the two data source properties, then the five index attributes.
    */
   public synchronized void resetProperty(ExtractOutliersPropertyEnum val)
   {

      boolean updateNeeded = false;
      int startID;
      int endID;

      // Validate against bad property
      if (!(val instanceof ExtractOutliersPropertyEnum))
      {
         throw new IllegalArgumentException(
                 "Invalid reset property enumerator specified as argument");
      }

      if (val == ExtractOutliersPropertyEnum.ALL)
      {
         startID = ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue();
         endID = ExtractOutliersPropertyEnum.MAX_INDEX.getValue();
      }
      else
      {
         startID = val.getValue();
         endID = val.getValue();
      }
      int firstProp = ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue();

      //create an array of the local attributes, add an element for each fake property
      IAttribute[] localAttributes = {null, null, _xBinIndex, _yBinIndex,
      																_valueIndex, _minIndex, _maxIndex};

      for( int i = startID; i <= endID; i++ )
      {
         /* If a local attribute exists, reset it; an update
            is needed if it was explicitly set by the user */
         if( localAttributes[i - firstProp] != null )
         {
            // Each attribute is reset regardless, but an update is requested only if at least one
            // reset attribute had been set by the user. The || keeps the flag true once any
            // property has needed it.
            updateNeeded =
            		updateNeeded
                  || localAttributes[i - firstProp].getLocalSourceMode() ==
                  AttributeSourceModeEnum.SET_BY_USER;
            localAttributes[i - firstProp].resetValue();
         }

         /* Else, the property is a data source connection,
            which has no attribute, so disconnect it */
         else if (i == ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue())
         {
            // Dropping a data source always requests an update, even if nothing was connected.
            updateNeeded = true;
            _dataInputField.setSource(null);
         }
         else if (i == ExtractOutliersPropertyEnum.STATISTICS_INPUT_FIELD.getValue())
         {
            updateNeeded = true;
            _statisticsInputField.setSource(null);
         }
      }

      if (updateNeeded)
      {
         sendUpdateNeeded();
      }
   }

   /**
    * Returns null when no data field is available. Otherwise it checks the value array (set,
    * within the node data count, numeric) and the x bin array (set, in range, int, short or byte).
    * It also requires the y bin index to be set exactly when the statistics field has 2
    * dimensions, and a set y array must pass the same checks as x. A single DataArrayAdapter is
    * refilled for each array it checks.
    */
   private IField validateDataField(int numStatisticsDims)
   {
      IField inputField = null;
      FieldAdapter fieldAdapter = null;
      int numNodeData = 0;
   	int index = 0;
   	Class dataType = null;
   	DataArrayAdapter dataArrayAdapter = null;

 		// The proxy's source is read only when the proxy reports a connection.
 		if( _dataInputField.isConnected())
      {
			inputField = _dataInputField.getSource().getField();
      }

      if (inputField == null)
      {
       	return null;
      }

      try
      {
         fieldAdapter = new FieldAdapter(inputField);
         numNodeData = fieldAdapter.getNumNodeData();
         dataArrayAdapter = new DataArrayAdapter();

         //check value index
         if( ! isValueIndexSet())
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Value index has not been set");
         }

         index = _valueIndex.getValue().intValue();
         if( index < 0 || index >= numNodeData)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Value index is out of range, it does not reference a valid node data array");
      	}

         // getNodeData refills the shared adapter, so getDataClass now describes the array at this
         // index.
         fieldAdapter.getNodeData(index, dataArrayAdapter);
   	   dataType = dataArrayAdapter.getDataClass();
      	if( ! Common.isDataTypeNumeric(dataType) )
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_TYPE,
                                         "Value index must reference a numerical type array ");
         }

         //check X bin  index
         if( ! isXBinIndexSet())
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "X bin index has not been set");
         }

         index = _xBinIndex.getValue().intValue();
         if( index < 0 || index >= numNodeData)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "X bin index is out of range, it does not reference a valid node data array");
      	}

         fieldAdapter.getNodeData(index, dataArrayAdapter);
   	   dataType = dataArrayAdapter.getDataClass();
      	// Only int, short and byte bin arrays pass; long and floating-point arrays are rejected.
      	if( ! (dataType == int.class || dataType == short.class || dataType == byte.class) )
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_TYPE,
                                         "X bin index must reference an integer type array");
         }

         //check Y bin index
         if( isYBinIndexSet())
         {
         	//this is ok if 2-dimensional data
         	if( numStatisticsDims == 1)
         	{
         		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
    	            E_INVALID_ARRAY_INDEX,
                  "Statistical field has only 1 dimension, thus Y BinIndex should not be set");
         	}


         	index = _yBinIndex.getValue().intValue();
         	if( index < 0 || index >= numNodeData)
            {
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                            E_INVALID_ARRAY_INDEX,
                                            "Y bin index is out of range, it does not reference a valid node data array");
         	}

         	fieldAdapter.getNodeData(index, dataArrayAdapter);
      	   dataType = dataArrayAdapter.getDataClass();
         	if( ! (dataType == int.class || dataType == short.class || dataType == byte.class) )
            {
            	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                            E_INVALID_DATA_TYPE,
                                            "Y bin index must reference an integer type array");
         	}
         }
         else if( numStatisticsDims == 2)
         {
         	//if statistical data is 2-dimensional, a y bin index must be set for indexing into
          	//the statistical data
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Statistical field has 2 dimensions, thus Y BinIndex should be set");
         }
      }
      catch(Error e)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_FIELD, e.getMessage());

      }

   	return inputField;
   }

   /**
    * Returns null when no statistics field is available; the caller's Dimensions object is then
    * left as it was. Otherwise it copies the dimensions of the statistics mesh coordinates into
    * that object before checking that min and max are set, in range and numeric. The copy happens
    * first, so the shape is filled in even if a later check throws.
    */
   private IField validateStatisticsField(Dimensions statisticsDimensions)
   {
      IField inputField = null;
      FieldAdapter fieldAdapter = null;
      MeshAdapter meshAdapter = null;
      int numNodeData = 0;
   	int index = 0;
   	DataArrayAdapter dataArrayAdapter = null;
      DataArrayAdapter coordinatesAdapter = null ;
      Dimensions dims = null;
      int numDims = 0;

 		if( _statisticsInputField.isConnected())
      {
			inputField = _statisticsInputField.getSource().getField();
      }

      if (inputField == null)
      {
       	return null;
      }

      try
      {
         fieldAdapter = new FieldAdapter(inputField);

         //get the mesh and number of dimensions from the field
         meshAdapter = new MeshAdapter();
         fieldAdapter.getMesh(meshAdapter);
         coordinatesAdapter = new DataArrayAdapter();
         meshAdapter.getCoordinates(coordinatesAdapter);
         dims = coordinatesAdapter.getDimensions();
         numDims = dims.getNumDimensions();
         // statisticsDimensions is an output parameter: simpleUpdate reads the dimension count and
         // the bin sizes from it.
         statisticsDimensions.setNumDimensions(numDims);
         for( int dim = 0; dim < numDims; dim++)
         {
         	statisticsDimensions.setDimension(dim, dims.getDimension(dim));
         }

         numNodeData = fieldAdapter.getNumNodeData();
         dataArrayAdapter = new DataArrayAdapter();

         //check min index
         if( ! isMinIndexSet())
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Min index has not been set");
         }

         index = _minIndex.getValue().intValue();
         if( index < 0 || index >= numNodeData)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Min index is out of range, it does not reference a valid node data array");
      	}

         fieldAdapter.getNodeData(index, dataArrayAdapter);
   	   Class dataType = dataArrayAdapter.getDataClass();
      	if( ! Common.isDataTypeNumeric(dataType) )
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_TYPE,
                                         "Min index must reference a numerical type array ");
         }

         //check max index
         if( ! isMaxIndexSet())
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Max index has not been set");
         }

         index = _maxIndex.getValue().intValue();
         if( index < 0 || index >= numNodeData)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_ARRAY_INDEX,
                                         "Max index is out of range, it does not reference a valid node data array");
      	}

         fieldAdapter.getNodeData(index, dataArrayAdapter);
   	   dataType = dataArrayAdapter.getDataClass();
      	if( ! Common.isDataTypeNumeric(dataType) )
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_TYPE,
                                         "Max index must reference a numerical type array ");
         }

      }
      catch(Error e)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                      E_INVALID_FIELD, e.getMessage());

      }

   	return inputField;
   }

   /**
    * Existing output and children are cleared before anything else, so the outputs stay empty
    * whenever a check fails or an input is missing. The statistics field is validated before the
    * data field because its dimension count decides whether a y bin index is required.
    */
   public synchronized void simpleUpdate()
   {  	
   	FieldAdapter dataFieldAdapter = null;
      Dimensions statisticsDimensions = new Dimensions();
   	IField dataField = null;
   	IField statisticsField = null;
   	IMesh mesh = null;
   	IDataArray coordinates = null;

   	_outputField.setField(null);
   	removeAllChildren();

   	/* Obtain the number of dimensions of the statistical data */
   	statisticsField = validateStatisticsField(statisticsDimensions);
   	if( statisticsField == null)
      {
      	return;
      }
   	int numDims = statisticsDimensions.getNumDimensions();
      // Only 1- or 2-dimensional bin grids are handled, matching the x and optional y bin arrays.
      if( numDims < 1 || numDims > 2)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
      	                             "input statistical field has invalid number of dimensions");
      }

      // This is the number of bins: for example, a 10 by 4 grid gives 40, and the min and max
      // arrays must each hold exactly 40 values.
      int statisticsLength = statisticsDimensions.calculateProduct();

      //NOTE: the value index is an index into the node data arrays of
      //the data input field
      dataField = validateDataField(numDims);
   	if( dataField == null || statisticsField == null)
      {
      	return;
      }

      //get the coordinates from the mesh
      mesh = dataField.getMesh();
      if( mesh == null)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
      	                             "input data field has invalid mesh");
      }

      coordinates = mesh.getCoordinates();
      if( coordinates == null)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
      	                             "input data field has invalid coordinates");
      }

      // numValues is the number of nodes in the data field, taken from its mesh coordinates; the
      // value and bin arrays must each have this length.
      int numValues = coordinates.getNumValues();

      FieldAdapter statisticsFieldAdapter = new FieldAdapter(statisticsField);

      //get min and max
      DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
      statisticsFieldAdapter.getNodeData(_minIndex.getValue().intValue(), dataArrayAdapter);
      ArrayDouble minArray = new ArrayDouble(dataArrayAdapter.getValues());
      NullMask minNullMask = dataArrayAdapter.getNullMask();
      if( minArray.getNumValues() != statisticsLength)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
         	                          "Inconsistent array lengths in statistic input field");
      }

      statisticsFieldAdapter.getNodeData(_maxIndex.getValue().intValue(), dataArrayAdapter);
      ArrayDouble maxArray = new ArrayDouble(dataArrayAdapter.getValues());
      NullMask maxNullMask = dataArrayAdapter.getNullMask();
      if( maxArray.getNumValues() != statisticsLength)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
        	                          "Inconsistent array lengths in statistic input field");
      }

      // get the value and bin array
      dataFieldAdapter = new FieldAdapter(dataField);
      dataFieldAdapter.getNodeData(_valueIndex.getValue().intValue(), dataArrayAdapter);
      ArrayDouble dataArray = new ArrayDouble(dataArrayAdapter.getValues());
      NullMask valueNullMask = dataArrayAdapter.getNullMask();
      if( dataArray.getNumValues() != numValues)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
         	                          "Inconsistent array lengths in data input field");
      }

      dataFieldAdapter.getNodeData(_xBinIndex.getValue().intValue(), dataArrayAdapter);
      // Bin numbers are read as ints; the validation step has already limited these arrays to int,
      // short or byte.
      ArrayInt xBinArray = new ArrayInt(dataArrayAdapter.getValues());
      NullMask xBinNullMask = dataArrayAdapter.getNullMask();
      if( xBinArray.getNumValues() != numValues)
      {
      	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
         	                          "Inconsistent array lengths in data input field");
      }

      // xDimension is the size of the first bin axis.
      int xDimension = statisticsDimensions.getDimension(0);

      ArrayInt yBinArray = null;
      NullMask yBinNullMask = null;
      // In the 1-dimensional case yBinArray and yBinNullMask stay null and yDimension stays 0.
      int yDimension = 0;

      if( isYBinIndexSet())
      {
      	dataFieldAdapter.getNodeData(_yBinIndex.getValue().intValue(), dataArrayAdapter);
      	yBinArray = new ArrayInt(dataArrayAdapter.getValues());
         yBinNullMask = dataArrayAdapter.getNullMask();
         yDimension = statisticsDimensions.getDimension(1);
         if( yBinArray.getNumValues() != numValues)
         {
           throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
              	                          "Inconsistent array lengths in data input field");
         }

      }

      /**********************************************************************/
      /*** Now it's time to actually run the algorithm ***/

      ArrayInt outlierIndices = new ArrayInt(new Dimensions(0));

   	// Nodes with a null value or a null bin are skipped. A bin number outside its axis throws
   	// rather than being skipped.
   	for(int i = 0 , xIndex, yIndex, indx ; i < numValues; i++)
      {
      	//check for any invalid entry for corresponding index
      	//no point continuing past node if any null values are encountered
      	if( ((valueNullMask != null) && valueNullMask.getNull(i)) ||
         	((xBinNullMask != null) && xBinNullMask.getNull(i)) ||
            ((yBinNullMask != null) && yBinNullMask.getNull(i)))
        {
         	continue;
         }

         xIndex = xBinArray.getValue(i);
         if(xIndex < 0 || xIndex >= xDimension)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
         	                             "Encountered out of range X bin index value in input data field");
         }

         // The flat bin index is x plus y times xDimension: with xDimension 10, xIndex 3 and
         // yIndex 2, indx is 23. In the 1-dimensional case it is just xIndex.
         indx = xIndex;
         if( yBinArray != null)
         {
         	yIndex = yBinArray.getValue(i);
         	if(yIndex < 0 || yIndex >= yDimension)
         	{
         		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD,
              			                       "Encountered out of range Y bin index value in input data field");
         	}

         	//the xIndex will vary the quickest in the statistics data array
         	indx += yIndex * xDimension;
         }

         //make sure we access valid statistics data
         if( indx < 0 || indx >= statisticsLength)
         {
         	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OUTLIER_REFERENCE,
         	                             "outlier references invalid statistics field entry");
         }

         //check for null min and max values in statistics, no point continuing past co-ordinate if either is null
         if( ((minNullMask == null) || (!minNullMask.getNull(indx))) &&
            ((maxNullMask == null) || (!maxNullMask.getNull(indx))))
         {
          //test range
          	double val = dataArray.getValue(i);
          	double min = minArray.getValue(indx);
          	double max = maxArray.getValue(indx);
          	// Both bounds are inclusive: with min 2 and max 5, a value of 5 is in range and 5.1 is
          	// an outlier. A NaN value fails both comparisons and is never an outlier.
          	if( val < min || val > max) outlierIndices.pushBack(i);
         }
      }

      // Outlier indices are pushed in ascending node order, so the output points keep the input's
      // relative order. With no outliers, the mesh has no points.
      Array coordinateValues = coordinates.getValuesAtIndices(outlierIndices);
      DataArray positions = new DataArray(coordinateValues);
      MeshBase outputMesh = new MeshBase(MeshTypeEnum.UNSTRUCTURED, positions);
      FieldBase outputField = new FieldBase(outputMesh);

      //Add the outlier data fields to the outputField
      int numNodeData = dataFieldAdapter.getNumNodeData();
      // Every node data array of the data field is copied, not only the value array, each
      // restricted to the outlier nodes and keeping its null mask when it has one. The arrays keep
      // the input's order, so the configured indices still refer to the same arrays in the output
      // field.
      for( int i = 0; i < numNodeData; i++)
      {
      	dataFieldAdapter.getNodeData(i, dataArrayAdapter);

         Array dataArrayValues = dataArrayAdapter.getValuesAtIndices(outlierIndices);
         NullMask nullMask = dataArrayAdapter.getNullMaskAtIndices(outlierIndices);
         DataArray dataArrayToAdd = new DataArray(dataArrayValues);

         if( nullMask != null)
         {
         	dataArrayToAdd.setNullMask(nullMask);
         }

   	    outputField.addNodeData(dataArrayToAdd);
      }

      // The output field is published first, and then a geometry child node is built on the same
      // field to display the points.
      _outputField.setField(outputField);

      GeometrySceneNode geom = new GeometrySceneNode(outputField);      
      this.addChild(geom);

      }
   /**
    * Return true if xBinIndex has been set.
    */  
   private boolean isXBinIndexSet()
   {
      return (_xBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }

   /**
    * Return true if yBinIndex has been set.
    */  
   private boolean isYBinIndexSet()
   {
      // The result of this test picks the 2-dimensional path both in validateDataField and in
      // simpleUpdate.
      return (_yBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }
   
   /**
    * Return true if valueIndex has been set.
    */  
   private boolean isValueIndexSet()
   {
      return (_valueIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }

   /**
    * Return true if minIndex has been set.
    */  
   private boolean isMinIndexSet()
   {
      return (_minIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }
   
   /**
    * Return true if maxIndex has been set.
    */  
   private boolean isMaxIndexSet()
   {
      return (_maxIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }  
}
