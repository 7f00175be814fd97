/*
 * Takes one two-dimensional data array from an input field and splits it into one-dimensional
 * arrays, one per column or per row depending on the direction property. The arrays are published
 * as a new field on a uniform structured mesh and added as a child scene node for display. The
 * data collection, array index, cell set index and direction are stored as attributes; each setter
 * calls sendUpdateNeeded only when the value actually changes. simpleUpdate does the work for each
 * input it receives. It clears the previous output first and throws ComponentException with one of
 * the E_ codes when the source array cannot be found or is not 2D.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class  FieldDataToColumns
   extends 
    com.zalnono.openviz2.fw.base.ComponentSceneNode 
   implements 
    com.zalnono.openviz2.fw.base.ISimpleFieldDispatched
{

   /**
    * Error codes carried by the ComponentException instances thrown from simpleUpdate.
    */
   public static final int E_PROPERTIES_NOT_SET = 1;
   public static final int E_INVALID_DATA_COLLECTION = 2;
   public static final int E_INVALID_DATA_ARRAY = 3;
   public static final int E_ARRAY_NOT_2D = 4;
   public static final int E_UNSUPPORTED_DATA_TYPE = 5;


   /**
    * The input proxy is registered as an input data source and the output as an output data
    * source; the output holds a field only after a successful update.
    */
   private FieldSourceProxy   _inputField;
   private FieldSource   _outputField;


   /**
    * Defaults: node data, array 0, cell set 0 and column direction. Registering these attributes
    * in the attribute list ties them to resetProperty.
    */
   private AttributeEnum   _dataCollection = new AttributeEnum("dataCollection",  DataCollectionEnum.NODE_DATA);   
   private AttributeNumber   _arrayIndex = new AttributeNumber("arrayIndex",  new Integer(0));   
   private AttributeNumber   _cellSetIndex = new AttributeNumber("cellSetIndex",  new Integer(0));   
   private AttributeEnum   _direction = new AttributeEnum("direction",  DataDirectionEnum.COLUMNS);  


   public FieldDataToColumns ()
   {
      this("FieldDataToColumns");
   }

   public FieldDataToColumns (String name)
   {
      super(name);

      AttributeList   attribs = getAttributeList();

      attribs.addAttribute(_dataCollection);
      attribs.addAttribute(_arrayIndex);
      attribs.addAttribute(_cellSetIndex);
      attribs.addAttribute(_direction);

      _inputField = new FieldSourceProxy(this, "inputField");      
      _addInputDataSource(_inputField);
      _outputField = new FieldSource(this, "outputField");      
      _addOutputDataSource(_outputField);

      // Installed last, after both data sources exist, because the dispatcher is constructed
      // around this fully wired component.
      _setDispatcher(new SimpleFieldDispatcher(this));
   }

   public final synchronized DataCollectionEnum getDataCollection ()
   {
      return ((DataCollectionEnum) _dataCollection.getValue());
   }

   public final synchronized void setDataCollection (DataCollectionEnum newValue)
   {
      // Enum constants are compared by identity; returning early avoids triggering a recompute
      // when the value has not changed.
      if (getDataCollection() == newValue)
         return;

      _dataCollection.setValue(newValue);
      sendUpdateNeeded();

   }

   public final synchronized int getArrayIndex ()
   {
      return (_arrayIndex.getValue().intValue());
   }

   public final synchronized void setArrayIndex (int newValue)
   {
      if (getArrayIndex() == newValue)
         return;

      // The attribute stores an Integer, so the primitive is boxed here and unboxed by the getter.
      _arrayIndex.setValue(new Integer(newValue));
      sendUpdateNeeded();

   }

   public final synchronized int getCellSetIndex ()
   {
      return (_cellSetIndex.getValue().intValue());
   }

   public final synchronized void setCellSetIndex (int newValue)
   {
      if (getCellSetIndex() == newValue)
         return;

      _cellSetIndex.setValue(new Integer(newValue));
      sendUpdateNeeded();

   }

   public final synchronized DataDirectionEnum getDirection ()
   {
      return ((DataDirectionEnum) _direction.getValue());
   }

   public final synchronized void setDirection (DataDirectionEnum newValue)
   {
      if (getDirection() == newValue)
         return;

      _direction.setValue(newValue);
      sendUpdateNeeded();

   }


   public synchronized void setInputField (IFieldSource sourceOrNull)
   {
      _inputField.setSource(sourceOrNull);

   }

   public synchronized void connectInputField (IFieldSource source)
   {
      _inputField.connect(source);

   }

   public synchronized IFieldSource getOutputField ()
   {
      return _outputField;
   }
  
   public synchronized void resetProperty (
      FieldDataToColumnsPropertyEnum propEnum
   )
   {
      // The parameter type already guarantees the class, so in practice this rejects only null.
      if (! (propEnum instanceof FieldDataToColumnsPropertyEnum))
      { 
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument"); 
      } 

      int   firstPropInt = 0, lastPropInt = 0;

      // ALL expands to the whole range INPUT_FIELD through DIRECTION, codes 2 to 6; any other
      // constant resets just itself.
      firstPropInt = (propEnum == FieldDataToColumnsPropertyEnum.ALL)
         ?  FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue()
         : propEnum.getValue();
      lastPropInt = (propEnum == FieldDataToColumnsPropertyEnum.ALL)
         ? FieldDataToColumnsPropertyEnum.DIRECTION.getValue()
         : propEnum.getValue();

      boolean     propChanged = false;
      int              propIndex = FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue();
      // The slot is the property code minus 2, so this order must match the enum codes. For
      // example, ARRAY_INDEX (5) maps to slot 3, _arrayIndex. Slot 0 is INPUT_FIELD, which is not
      // an attribute and is handled by the branch below.
      IAttribute[] attrArray = {null, _dataCollection, _cellSetIndex, _arrayIndex, _direction};
      for (int propValue = firstPropInt; propValue <= lastPropInt; propValue++)
      {
         if (attrArray[propValue - propIndex] != null)
         {
            // Once true, the flag stays true; until then, it becomes true only if the attribute
            // had been set by the user, so resetting values that are already at their defaults
            // sends no update.
            propChanged = 
               !propChanged ? attrArray[propValue - propIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER 
               : true;
            attrArray[propValue - propIndex].resetValue();
         }
         else if (propValue == FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue())
         { 
            propChanged = true; 
            _inputField.setSource(null); 
         }
      }
      if (propChanged) 
         sendUpdateNeeded();
   }

   public synchronized String getReleaseInfo ()
   {
      return "OV242/46389";
   }

   private boolean validateArgs ()
   {
      return true;
   }

   public synchronized void simpleUpdate (IField inputField)
{
   // Stale results are cleared before any check, so a null input or a thrown exception leaves no
   // old output or scene child behind.
   removeAllChildren();
   _outputField.setField(null);
   if (inputField == null)
      return;

   if (!validateArgs())
      throw new
         ComponentException(
            this, 
            ExceptionTypeEnum.COMPONENT, 
            E_PROPERTIES_NOT_SET, 
            "Required properties were not all properly initialized"
         );

   IDataArrayCollection      dataArrayColl = null;
   // Node data comes from the field itself, while cell set data and per-cell-set cell data come
   // from its mesh; any other collection value leaves this null and fails below.
   if (getDataCollection() == DataCollectionEnum.NODE_DATA)
      dataArrayColl = inputField.getNodeDataCollection();
   else
   {
      IMesh     mesh = inputField.getMesh();
      if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
         dataArrayColl = mesh.getCellSetDataCollection();
      else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
      {
         dataArrayColl = mesh.getCellSetCollection().getCellSet(getCellSetIndex()).getCellDataCollection();
      }
   }

   if (dataArrayColl == null)
      throw new
         ComponentException(
            this, 
            ExceptionTypeEnum.COMPONENT, 
            E_INVALID_DATA_COLLECTION, 
            "The specified data collection was not found"
         );

   int      arrayIndex = getArrayIndex();
   IDataArray  dataArray = dataArrayColl.getDataArray(arrayIndex);

   if (dataArray == null)
      throw new
         ComponentException(
            this, 
            ExceptionTypeEnum.COMPONENT, 
            E_INVALID_DATA_ARRAY, 
            "The specified data array was not found"
         );

   Dimensions     dims = dataArray.getDimensions();
   int   numDims = dims.getNumDimensions();

   if (numDims != 2)
      throw new
         ComponentException(
            this, 
            ExceptionTypeEnum.COMPONENT, 
            E_ARRAY_NOT_2D, 
            "The specified data array was not 2D"
         );

   int      numColumns, numRows;

   // With COLUMNS, dimension 1 counts the columns and dimension 0 the rows; the other direction
   // swaps them.
   if (getDirection() == DataDirectionEnum.COLUMNS)
   {
      numColumns = dims.getDimension(1);
      numRows = dims.getDimension(0);
   }
   else
   {
      numColumns = dims.getDimension(0);
      numRows = dims.getDimension(1);
   }

   DataArrayCollection  outColl = new DataArrayCollection();

   // Gather each output column from the 2D array by its flat indices
   for (int i = 0; i < numColumns; i++)
   {
      ArrayInt    indexArray = new ArrayInt(new Dimensions(numRows));
      if (getDirection() == DataDirectionEnum.COLUMNS)
      {
         for (int j = 0; j < numRows; j++)
         {
            // Each column is a contiguous run: with dims (3,4), numRows is 3, so column 2 reads
            // flat indices 6, 7 and 8.
            indexArray.setValue(j, (i * numRows) + j);
         }
      }
      else
      {
         for (int j = 0; j < numRows; j++)
         {
            // Here each column is strided: with dims (3,4), numColumns is 3 and numRows is 4, so
            // column 1 reads flat indices 1, 4, 7 and 10.
            indexArray.setValue(j, (j * numColumns) + i);
         }
      }

      Array       outArray = dataArray.getValuesAtIndices(indexArray);
      DataArray   outDataArray = new DataArray(outArray);
      // Every output array receives the source's null mask entries for the same indices, plus the
      // source's label, unit and tag, so all columns share one label.
      outDataArray.setNullMask(dataArray.getNullMaskAtIndices(indexArray));
      outDataArray.setLabel(dataArray.getLabel());
      outDataArray.setUnit(dataArray.getUnit());
      outDataArray.setTag(dataArray.getTag());

      outColl.addDataArray(outDataArray);
   }

   // When the split yields no columns, no field is built and the output stays null.
   if (outColl.getNumDataArrays() > 0)
   {
		// Every output array holds numRows values, so the first one sets the length of the
		// one-dimensional uniform mesh.
		int outDim = outColl.getDataArray(0).getNumValues();
		Dimensions outDimensions = new Dimensions(outDim);
		UniformCoordinates coords = new UniformCoordinates(outDimensions);
		StructuredMesh mesh = new StructuredMesh(MeshTypeEnum.UNIFORM, coords);
		GenericField newField = new GenericField(mesh, outColl, null);

  		_outputField.setField(newField);
  		addChild(new GeometrySceneNode(newField));
	}
}

}
