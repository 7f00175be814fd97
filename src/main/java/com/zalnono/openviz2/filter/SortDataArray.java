/*
 * Reorders the data arrays of one of a field's data collections by a chain of sort keys and
 * publishes the result as a new field. simpleUpdate picks node, cell-set or cell data from the
 * input, then sortCollection builds an identity permutation plus a parallel array of bin numbers.
 * sortNextLevel applies the first criterion to the whole range and each later criterion only
 * within runs that earlier keys left tied, with sortArray rewriting both the permutation and the
 * bins. Every array is then gathered through the permutation onto a one-dimensional uniform mesh.
 * The criteria, the chosen collection and the cell-set index live on the component, and changing
 * them calls sendUpdateNeeded.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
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
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

public class SortDataArray extends ComponentSceneNode 
	implements ISimpleFieldDispatched
{
	private FieldSourceProxy _inputField;
	private FieldSource _outputField;
	/**
	 * Selects which collection simpleUpdate reads: NODE_DATA by default, otherwise the mesh's
	 * cell-set data or the cell data of one cell set.
	 */
	private AttributeEnum _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA); 
	/**
	 * Only read when the collection is CELL_DATA, where it picks the cell set through getCellSet.
	 */
	private AttributeNumber _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0)); 
	/**
	 * Supplies bin numbers to sortArray and only ever grows. Each newly opened bin therefore gets
	 * a number not used by the runs beside it, which lets sortNextLevel find runs by comparing
	 * adjacent entries.
	 */
	private int _nextBinIndex = 0;

	
	/**
	 * Error codes passed with ComponentException: properties not set, data collection not found,
	 * and sort index outside the collection.
	 */
	public final static int E_PROPERTIES_NOT_SET = 1;
	public final static int E_INVALID_DATA_COLLECTION = 2;
	public final static int E_INVALID_DATA_ARRAY = 3;

	/**
	 * One sort key: the position of a data array in the chosen collection and the direction to
	 * order it.
	 */
	private class SortCriteria {
		private int _index;
		private SortOrderEnum _order;

		public SortCriteria(int index, SortOrderEnum order) {
			_index = index;
			_order = order;
		}
		public int getIndex() {
			return _index;
		}
		public SortOrderEnum getOrder() {
			return _order;
		}
	}
	
	/**
	 * SortCriteria in priority order. Element 0 is the primary key, and each later one only breaks
	 * ties left by the ones before it.
	 */
	private Vector _sortCriteria = new Vector();
	
	/**
	 * Pairs an original element position with its value, so the position can be written back into
	 * the permutation after Misc.sort reorders the entries.
	 */
	private class SortEntry {
		private int _index;
		private Object _value;

		public SortEntry(int index, Object value) {
			_index = index;
			_value = value;
		}
		public Object getValue() {
			return _value;
		}
		public int getIndex() {
			return _index;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	/////////////////////////////////////////////////////////////////////////////

	public SortDataArray()
	{
		this("SortDataArray");
	}

	/////////////////////////////////////////////////////////////////////////////

	public SortDataArray(String name)
	{
		super(name);

		// Both attributes go into the component's attribute list, and resetProperty later resets
		// them through these same objects.
		AttributeList attrList = this.getAttributeList();
		attrList.addAttribute(_dataCollection);
		attrList.addAttribute(_cellSetIndex);

		// The proxy is what setInputField and connectInputField retarget; the output source is
		// filled only by simpleUpdate.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		// The dispatcher is given this component, which implements ISimpleFieldDispatched and so
		// provides simpleUpdate.
		SimpleFieldDispatcher simpleDispatcher = new SimpleFieldDispatcher(this);
		_setDispatcher(simpleDispatcher);
	}	
	
	/////////////////////////////////////////////////////////////////////////////

	public final synchronized DataCollectionEnum getDataCollection() {
		return (DataCollectionEnum)_dataCollection.getValue();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
		// Setting the current value returns early, so no redundant update is requested.
		if (getDataCollection() == dataCollection)
			return;
		_dataCollection.setValue(dataCollection);

		sendUpdateNeeded();
	}
	
	/////////////////////////////////////////////////////////////////////////////

	public final synchronized int getCellSetIndex() {
		return _cellSetIndex.getValue().intValue();
	}

	/////////////////////////////////////////////////////////////////////////////

	public final synchronized void setCellSetIndex(int cellSetIndex) {
		if (getCellSetIndex() == cellSetIndex)
			return;
		_cellSetIndex.setValue(new Integer(cellSetIndex));
		sendUpdateNeeded();
	}
	
	/////////////////////////////////////////////////////////////////////////////

	public final synchronized void addSort(int index, SortOrderEnum order) {
		// Criteria are appended, so successive addSort calls build the key chain from primary to
		// least significant. Duplicate keys are kept and simply re-sort runs that are already
		// tied.
		_sortCriteria.addElement(new SortCriteria(index, order));
		sendUpdateNeeded();
	}

	/////////////////////////////////////////////////////////////////////////////

	public final synchronized void removeAllSorts() {
		// With the list empty, simpleUpdate passes the input collection through unsorted.
		_sortCriteria.removeAllElements();
		sendUpdateNeeded();
	}

	/////////////////////////////////////////////////////////////////////////////

	public synchronized void setInputField(IFieldSource inputField) {
		_inputField.setSource(inputField);
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public synchronized void connectInputField(IFieldSource inputField) {
		_inputField.connect(inputField);
	}

	/////////////////////////////////////////////////////////////////////////////

	public synchronized IFieldSource getOutputField() {
		return _outputField;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	public synchronized void resetProperty(SortDataArrayPropertyEnum property) {
		if (!(property instanceof SortDataArrayPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		boolean done = false;
		// For ALL the loop walks values 2 to 4 (INPUT_FIELD through CELL_SET_INDEX). A single
		// property such as DATA_COLLECTION (3) gives start = stop = 3.
		int start = property == SortDataArrayPropertyEnum.ALL ? SortDataArrayPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int stop = property == SortDataArrayPropertyEnum.ALL ? SortDataArrayPropertyEnum.CELL_SET_INDEX.getValue() : property.getValue();
		// Subtracting INPUT_FIELD's value maps enum values onto attrs, so 2 becomes slot 0, 3
		// becomes slot 1 and 4 becomes slot 2.
		int offset = SortDataArrayPropertyEnum.INPUT_FIELD.getValue();

		// Slot 0 is null because the input field is a data source, not an attribute; the loop
		// clears it through the proxy instead.
		IAttribute[] attrs = { null, _dataCollection, _cellSetIndex };
		
		for (int i = start; i <= stop; i++) {
			if (attrs[i - offset] != null) {
				// An update is requested only if an attribute had been set by the user or the
				// input field was cleared. The source mode is read before resetValue is called.
				done = done || attrs[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				attrs[i - offset].resetValue();
			}
			else if (i == SortDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
				done = true; 
				_inputField.setSource(null);
			}
		}
		if (done)
			sendUpdateNeeded();
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public synchronized String getReleaseInfo() {
		return "OV242/46389";
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Private methods

	private boolean sortArray(
		SortOrderEnum order,
		IDataArray inputDataArray,
		ArrayInt indices,
		ArrayInt binIndices,
		int startIndex,
		int endIndex) {
		// Sorts positions startIndex..endIndex of the permutation by the values they point to,
		// then numbers runs of equal values in that range. The range is inclusive, so 0..3 holds 4
		// elements.
		int numElements = endIndex - startIndex + 1;
		SortEntry entries[] = new SortEntry[numElements];
		int j, k;
		
		// The BigDecimal test comes before the general numeric test, so BigDecimal arrays are
		// compared exactly with compareTo instead of being read through ArrayDouble. The Class
		// objects are loaded once and cached in the static fields.
		if (inputDataArray.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")))) {
			ArrayBigDecimal inputBigDecimalArray = new ArrayBigDecimal((Array)inputDataArray.getValues());

			// Each entry takes the permutation's current value at k (an original element position)
			// and the data value stored there. Values are therefore read through the permutation,
			// not in storage order.
			for (j = 0, k = startIndex; j < numElements; j++, k++)
				entries[j] = new SortEntry(indices.getValue(k), inputBigDecimalArray.getValue(indices.getValue(k)));

			Misc.sort(entries, 
				new IComparator() {
					public int compare(Object obj1, Object obj2) 
					{
						BigDecimal bd1 = (BigDecimal)((SortEntry)obj1).getValue();
						BigDecimal bd2 = (BigDecimal)((SortEntry)obj2).getValue();
						int result = bd1.compareTo(bd2);
						
						return result <= 0 ? -1 : 1;
					}
				}
			);
		}
		else if (Common.isDataTypeNumeric(inputDataArray.getDataClass())) {
			// Other numeric types are read as doubles, so they are all compared on one scale.
			ArrayDouble inputDataArray1 = new ArrayDouble((Array)inputDataArray.getValues());
			
			for (j = 0, k = startIndex; j < numElements; j++, k++) 
				entries[j] = new SortEntry(indices.getValue(k), new Double(inputDataArray1.getValue(indices.getValue(k))));

			Misc.sort(entries, new IComparator() {
				public int compare(Object obj1, Object obj2) {
					Double d1 = (Double)((SortEntry)obj1).getValue();
					Double d2 = (Double)((SortEntry)obj2).getValue();
					return d1 <= d2 ? -1 : 1;
				}
			});
		}
		else if (inputDataArray.getDataClass() == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
			ArrayString inputDataArray1 = new ArrayString((Array)inputDataArray.getValues());
			
			for (j = 0, k = startIndex; j < numElements; j++, k++)
				entries[j] = new SortEntry(indices.getValue(k), inputDataArray1.getValue(indices.getValue(k)));
			
			Misc.sort(entries, new IComparator() {
				public int compare(Object obj1, Object obj2) {
					String str1 = (String)((SortEntry)obj1).getValue();
					String str2 = (String)((SortEntry)obj2).getValue();
					int result = str1.compareTo(str2);
					return result;
				}
			});
		}
		else if (inputDataArray.getDataClass() == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")))) {
			ArrayDate inputDataArray1 = new ArrayDate((Array)inputDataArray.getValues());
			
			for (j = 0, k = startIndex; j < numElements; j++, k++)
				entries[j] = new SortEntry(indices.getValue(k), inputDataArray1.getValue(indices.getValue(k)));
			
			Misc.sort(entries, new IComparator() {
				public int compare(Object obj1, Object obj2) {
					Date date1 = (Date)((SortEntry)obj1).getValue();
					Date date2 = (Date)((SortEntry)obj2).getValue();
					
					if (date1.before(date2))
						return -1;
					else if (date1.after(date2))
						return 1;
					return 0;
				}
			});
		}

		// The comparators order ascending, and descending order comes from writing the entries
		// back from endIndex downward. Example: values 5, 2, 9 at positions 0..2 sort to positions
		// 1, 0, 2; descending writes 2, 0, 1, so the values read 9, 5, 2.
		if (order == SortOrderEnum.DESCENDING) {
			for (j = 0; j < numElements; j++) 
				indices.setValue(endIndex - j, entries[j].getIndex());
		}
		else {
			for (j = 0; j < numElements; j++) 
				indices.setValue(startIndex + j, entries[j].getIndex());
		}

		// After the write-back, equal values are adjacent, so each maximal run of equal values
		// shares one number counted from _nextBinIndex. With sorted values 2, 2, 5, 9 and the
		// counter at 3, the bins become 3, 3, 4, 5 and the counter ends at 6.
		int origNextBinIndex = _nextBinIndex;
		if (inputDataArray.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")))) {
			ArrayBigDecimal inputBigDecimalArray = new ArrayBigDecimal((Array)inputDataArray.getValues());

			for (int i = startIndex; i <= endIndex; ) {
				binIndices.setValue(i, _nextBinIndex);

				BigDecimal lastValue = inputBigDecimalArray.getValue(indices.getValue(i)); 
				// The inner loop extends the current run while the next element compares equal. It
				// stops at endIndex, so a bin never spills into a neighbouring range.
				while (i < endIndex &&
					lastValue.compareTo(inputBigDecimalArray.getValue(indices.getValue(i + 1))) == 0) {
					binIndices.setValue(++i, _nextBinIndex);
				}	
				i++;
				_nextBinIndex++;
			}
		}
		else if (Common.isDataTypeNumeric(inputDataArray.getDataClass())) {
			ArrayDouble inputDataArray1 = new ArrayDouble((Array)inputDataArray.getValues());

			for (int i = startIndex; i <= endIndex; ) { 
				binIndices.setValue(i, _nextBinIndex);

				double lastValue = inputDataArray1.getValue(indices.getValue(i)); 
				while (i < endIndex &&
					lastValue == inputDataArray1.getValue(indices.getValue(i + 1))) {
					binIndices.setValue(++i, _nextBinIndex);
				}	
				i++;
				_nextBinIndex++;
			}
		}
		else if (inputDataArray.getDataClass() == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
			ArrayString inputDataArray1 = new ArrayString((Array)inputDataArray.getValues());

			for (int i = startIndex; i <= endIndex ; ) {
				binIndices.setValue(i, _nextBinIndex);

				String lastValue = inputDataArray1.getValue(indices.getValue(i)); 
				// Strings and dates are grouped with equals, which matches what their comparators
				// treat as equal.
				while (i < endIndex &&
					lastValue.equals(inputDataArray1.getValue(indices.getValue(i + 1)))) {
					binIndices.setValue(++i, _nextBinIndex);
				}	
				i++;
				_nextBinIndex++;
			}
		}
		else if (inputDataArray.getDataClass() == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")))) {
			ArrayDate inputDataArray1 = new ArrayDate((Array)inputDataArray.getValues());

			for (int i = startIndex; i <= endIndex ; ) {
				binIndices.setValue(i, _nextBinIndex);

				Date lastValue = inputDataArray1.getValue(indices.getValue(i)); 
				while (i < endIndex &&
					lastValue.equals(inputDataArray1.getValue(indices.getValue(i + 1)))) {
					binIndices.setValue(++i, _nextBinIndex);
				}	
				i++;
				_nextBinIndex++;
			}
		}
		// Every value is unique if a new bin was opened for each element
		return (_nextBinIndex - origNextBinIndex) == numElements;
	}
	
	/////////////////////////////////////////////////////////////////////////////

	private boolean validateArgs()
	{
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////

	private void sortNextLevel(
		int level, 
		IDataArrayCollection inputDataArrayCollection,
		ArrayInt indices,
		ArrayInt binIndices) {
		
		// Applies criterion number level to every run of equal bin numbers. It recurses to the
		// next criterion only when some run still has ties.
		SortCriteria sortCriteria = (SortCriteria)_sortCriteria.elementAt(level);
		int sortDataArrayIndex = sortCriteria.getIndex();
		SortOrderEnum sortOrder = sortCriteria.getOrder();
		
		// An index outside 0..getNumDataArrays()-1 yields null and is reported as
		// E_INVALID_DATA_ARRAY.
		IDataArray inputDataArray = sortDataArrayIndex >= 0 && sortDataArrayIndex < inputDataArrayCollection.getNumDataArrays() ? inputDataArrayCollection.getDataArray(sortDataArrayIndex) : null;
		if (inputDataArray == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found");
			
		// The scan covers this array's length, which must match the permutation length that
		// sortCollection took from array 0.
		int numElementsInDataArray = inputDataArray.getNumValues();
		inputDataArray.getDataClass();
		
		boolean sorted = true;
		// Runs are found by scanning for adjacent equal bin numbers, and one-element runs are
		// skipped because they are already in final position. Example: bins 0, 0, 1, 2, 2 give
		// ranges 0..1 and 3..4, while position 2 is left alone.
		for (int i = 0; i < numElementsInDataArray; ) {
			int binIndex = i;
			int lastKnownBinIndex = binIndices.getValue(i++);
			while (i < numElementsInDataArray &&
				binIndices.getValue(i) == lastKnownBinIndex)
				i++;

			int j = i - 1;
			if (j != binIndex) {
				if (!sortArray(sortOrder, inputDataArray, indices, binIndices, binIndex, j)) 
					sorted = false;
			}
		}
		// If every run split into distinct values, or no criteria remain, the order is final.
		if (!sorted && _sortCriteria.size() > level + 1)
			sortNextLevel(level + 1, inputDataArrayCollection, indices, binIndices);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	private DataArrayCollection sortCollection(IDataArrayCollection inputDataArrayCollection) {
		int numInputDataArrays = inputDataArrayCollection.getNumDataArrays();
		// A collection with no arrays yields null, which simpleUpdate treats as nothing to output.
		if (numInputDataArrays <= 0) 
			return null;

		// The first array's length sizes the permutation, so every array in the collection must
		// hold that many values.
		int numElementsInDataArray = inputDataArrayCollection.getDataArray(0).getNumValues();

		// Create an array of indices (into data array) and associated bin indices
		ArrayInt indices = new ArrayInt(new Dimensions(numElementsInDataArray));
		ArrayInt binIndices = new ArrayInt(new Dimensions(numElementsInDataArray));
		// Starts with the identity permutation and every element in bin 0, so the first criterion
		// sorts the whole array as one run.
		for (int i = 0; i < numElementsInDataArray; i++) {
			binIndices.setValue(i, 0);
			indices.setValue(i, i);
		}
		boolean sorted = true;

		sortNextLevel(0, inputDataArrayCollection, indices, binIndices);

		DataArrayCollection outputDataArrayCollection = new DataArrayCollection();
		for (int i = 0; i < numInputDataArrays; i++) {
			// Every array, not just the sort keys, is gathered through the same permutation, so
			// rows stay aligned across arrays.
			Array outArray = 
				((Array)inputDataArrayCollection.getDataArray(i).getValuesAtIndices(indices));

			DataArray outDataArray = new DataArray(outArray);
			// the null values move with their values
			outDataArray.setNullMask(inputDataArrayCollection.getDataArray(i).getNullMaskAtIndices(indices));
			outputDataArrayCollection.addDataArray(outDataArray);
		}
		return outputDataArrayCollection;
	}

	/////////////////////////////////////////////////////////////////////////////
	
	public synchronized void simpleUpdate(IField inputField)
	{
		// Remove previous geometry nodes
		this.removeAllChildren();

		// Clear output 
		_outputField.setField(null);

		// A null input ends the update after the clearing above, leaving the output empty.
		if (inputField == null)
			return;

		if (!this.validateArgs())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Required properties were not all properly initialized");

		// Retrieve the specified data collection from the input field
		IDataArrayCollection inputDataArrayCollection = null;
		// Node data comes straight from the field. The other two collections need a mesh, and
		// CELL_DATA also needs a cell-set collection, with getCellSetIndex choosing the cell set.
		// Any missing piece leaves the collection null.
		if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
			inputDataArrayCollection = inputField.getNodeDataCollection();
		}
		else {
			IMesh inputMesh = inputField.getMesh();
			if (inputMesh != null) {
				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
					inputDataArrayCollection = inputMesh.getCellSetDataCollection();
				}
				else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
					ICellSetCollection inputCellSetCollection = inputMesh.getCellSetCollection();
					if (inputCellSetCollection != null) {
						inputDataArrayCollection = inputCellSetCollection.getCellSet(this.getCellSetIndex()).getCellDataCollection();
					}
				}
			}
		}
		if (inputDataArrayCollection == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

		// Without sort criteria, the input collection is passed through as is.
		IDataArrayCollection outputDataArrayCollection = _sortCriteria.size() > 0 ? sortCollection(inputDataArrayCollection) : inputDataArrayCollection;
		
		if (outputDataArrayCollection == null || outputDataArrayCollection.getNumDataArrays() <= 0)
			return;
			
		// Create output field
		int numElements = outputDataArrayCollection.getDataArray(0).getNumValues();
		Dimensions dimensions = new Dimensions(numElements);
		UniformCoordinates coordinates = new UniformCoordinates(dimensions);
		
		StructuredMesh mesh = new StructuredMesh(MeshTypeEnum.UNIFORM, coordinates); 
		GenericField outputField = new GenericField(mesh, outputDataArrayCollection, null);

		if (outputField != null)	 {
			_outputField.setField(outputField);
			// The field is published on the output source and also added as a GeometrySceneNode
			// child, which the next update removes again.
			this.addChild(new GeometrySceneNode(outputField));
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	// Private data

	static Class bigDecimalClass, stringClass, dateClass;
	
	/**
	 * Loads a class by name for the cached static Class fields and turns a missing class into
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
