/*
 * Passes a field through unchanged except that selected data arrays are wrapped so they carry a
 * chosen data tag. Each property setter stores its value in an attribute and requests an update
 * only when the value changes. simpleUpdate, which runs when the input field changes, clears the
 * old result. It then uses dataCollection to pick node data, cell-set data or per-cell-set cell
 * data, and hands each chosen collection to tagDataCollection. Finally it rebuilds mesh and field
 * around the result. That field is published on outputField and also added as a geometry child,
 * while resetProperty maps the property enumerator back onto the same attributes.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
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
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class TagDataArray extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched {

    public TagDataArray() {
        // Without an explicit name the component is called TagDataArray.
        this("TagDataArray");
    }

    public TagDataArray(String name) {
        super(name);

        // add attributes
        AttributeList attributeList = getAttributeList();
        // Field initializers run before this constructor body, so every attribute registered here
        // is already built with its default value.
        attributeList.addAttribute(_dataCollection);
        attributeList.addAttribute(_arrayIndex);
        attributeList.addAttribute(_processAllArrays);
        attributeList.addAttribute(_cellSetIndex);
        attributeList.addAttribute(_processAllCellSets);
        attributeList.addAttribute(_dataTag);

        // add input and output data sources
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // The dispatcher is given this component, which implements the dispatched interface that
        // simpleUpdate belongs to.
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleFieldDispatcher(this));
    }

    /**
     * Knows which data collection to tag.
     * 
     * @see #setDataCollection
     */
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum) _dataCollection.getValue();
    }

    /**
     * Set the data collection to process
     * 
     */
    public final synchronized void setDataCollection(DataCollectionEnum dce) {
        // Enumerators are compared by identity, so setting the current value again returns without
        // storing or requesting an update.
        if (getDataCollection() == dce)
            return;
        _dataCollection.setValue(dce);
        sendUpdateNeeded();
    }

    /**
     * Represents the array index of the current data array to process.
     * 
     * @see #setArrayIndex
     */
    public final synchronized int getArrayIndex() {
        return (_arrayIndex.getValue()).intValue();
    }

    /**
     * Represents the array index of the current data array to process.
     * 
     */
    public final synchronized void setArrayIndex(int index) {

        // Any int is accepted; the index is only range-checked later in tagDataCollection, against
        // the size of the collection actually being processed.
        if (getArrayIndex() == index)
            return;
        _arrayIndex.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    /**
     * Represents whether to process all arrays. Default is false.
     * 
     * @see #setProcessAllArrays
     */
    public final synchronized boolean getProcessAllArrays() {
        return ((Boolean) _processAllArrays.getValue()).booleanValue();
    }

    /**
     * Represents whether to process all arrays. Default is false.
     * 
     */
    public final synchronized void setProcessAllArrays(boolean processAllArrays) {

        // Unchanged flags return early, so no update request is sent.
        if (getProcessAllArrays() == processAllArrays)
            return;
        _processAllArrays.setValue(new Boolean(processAllArrays));
        sendUpdateNeeded();
    }

    /**
     * Represents the index cell set that contains the array to tag.
     * 
     * @see #setCellSetIndex
     */
    public final synchronized int getCellSetIndex() {
        return (_cellSetIndex.getValue()).intValue();
    }

    /**
     * Represents the index of the cellset to tag.
     * 
     */
    public final synchronized void setCellSetIndex(int index) {

        // No range check here: in the cell-data path an index outside the existing cell sets, with
        // processAllCellSets false, just means no cell set is tagged.
        if (getCellSetIndex() == index)
            return;
        _cellSetIndex.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    /**
     * Represents whether to process all cell sets. Default is false.
     * 
     * @see #setProcessAllCellSets
     */
    public final synchronized boolean getProcessAllCellSets() {
        return ((Boolean) _processAllCellSets.getValue()).booleanValue();
    }

    /**
     * Represents whether to process all cell sets. Default is false.
     * 
     */
    public final synchronized void setProcessAllCellSets(boolean processAllCellSets) {

        if (getProcessAllCellSets() == processAllCellSets)
            return;
        _processAllCellSets.setValue(new Boolean(processAllCellSets));
        sendUpdateNeeded();
    }

    /**
     * Represents the array tag of the arrays to tag. Default is DataTagEnum.COLOR.
     * 
     * @see #setDataTag
     */
    public final synchronized DataTagEnum getDataTag() {
        return (DataTagEnum) _dataTag.getValue();
    }

    /**
     * Set the data tag of the data arrays to tag.
     * 
     */
    public final synchronized void setDataTag(DataTagEnum dte) {
        // As with the other setters, only a different enumerator stores a value and triggers
        // sendUpdateNeeded.
        if (getDataTag() == dte)
            return;
        _dataTag.setValue(dte);
        sendUpdateNeeded();
    }

    public synchronized void setInputField(com.zalnono.openviz2.fw.base.IFieldSource source) {
        // Setting a null source disconnects the input, which resetProperty relies on for
        // INPUT_FIELD.
        _inputField.setSource(source);
    }

    public synchronized void connectInputField(com.zalnono.openviz2.fw.base.IFieldSource source) {
        _inputField.connect(source);
    }

    /**
     * Get the output data to provide to the downstream component
     */
    public synchronized com.zalnono.openviz2.fw.base.IFieldSource getOutputField() {

        return _outputField;
    }

    /**
     * Reset the value of a property to its default.
     */
    public synchronized void resetProperty(TagDataArrayPropertyEnum propertyEnum) {
        // The parameter type already guarantees the class, so this test fails only for null, which
        // raises IllegalArgumentException.
        if (!(propertyEnum instanceof TagDataArrayPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the span INPUT_FIELD to PROCESS_ALL_CELL_SETS (values 2 to 8); any other
        // enumerator gives a one-value span.
        int firstProp = (propertyEnum == TagDataArrayPropertyEnum.ALL ? TagDataArrayPropertyEnum.INPUT_FIELD.getValue()
                : propertyEnum.getValue());
        int lastProp = (propertyEnum == TagDataArrayPropertyEnum.ALL ? TagDataArrayPropertyEnum.PROCESS_ALL_CELL_SETS
                .getValue() : propertyEnum.getValue());
        int base = TagDataArrayPropertyEnum.INPUT_FIELD.getValue();

        boolean updateNeeded = false;
        // Slots are indexed by enumerator value minus base, so their order must match the
        // enumerator values: slot 0 is INPUT_FIELD (2), slot 1 dataCollection (3), up to slot 6
        // processAllCellSets (8). Resetting ARRAY_INDEX (4) touches attrs[4 - 2], which is
        // _arrayIndex.
        IAttribute attrs[] = new IAttribute[] {
            // base
            null, // no attribute for INPUT_FIELD,
            _dataCollection, _arrayIndex, _cellSetIndex, _dataTag, _processAllArrays, _processAllCellSets,};

        int i;
        for (i = firstProp; i <= lastProp; i++) {
            if (attrs[i - base] != null) { // attribute
                // The source mode is read before resetValue, so an update is requested only if
                // some reset attribute had been set by the user; once true the flag stays true.
                if (!updateNeeded)
                    updateNeeded = (attrs[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attrs[i - base].resetValue();
            } else if (i == TagDataArrayPropertyEnum.INPUT_FIELD.getValue()) { // disconnect
                // Disconnecting the input always counts as a change, whether or not a source was
                // connected.
                updateNeeded = true;
                _inputField.setSource(null);
            }
        }
        if (updateNeeded)
            sendUpdateNeeded();
    };

    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    };

    public static final int E_PROPERTIES_NOT_SET = 1;
    public static final int E_INVALID_DATA_COLLECTION = 2;
    public static final int E_INVALID_DATA_ARRAY = 3;

    //------- private data and methods --------------

    private boolean validateArgs() {
        return true;
    }

    /**
     * Builds a new collection with the same arrays in the same order, wrapping selected ones in a
     * ProxyDataArray with the current data tag and adding the rest as the same objects. Example:
     * three arrays, arrayIndex 1, processAllArrays false gives [a0, proxy(a1), a2].
     */
    DataArrayCollection tagDataCollection(IDataArrayCollection inputCollection) {

        DataArrayCollection outputCollection = new DataArrayCollection();
        int numArrays = inputCollection.getNumDataArrays();
        int arrayIndex = getArrayIndex();

        // The index is checked only when a single array is selected; an empty input collection
        // then fails for every index, while processAllArrays true just yields an empty collection.
        if (!getProcessAllArrays()) {
            if (arrayIndex < 0 || arrayIndex >= numArrays)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
                        "The specified data array was not found");
        }
        for (int i = 0; i < numArrays; i++) {
            if (!getProcessAllArrays() && (i != arrayIndex)) {
                outputCollection.addDataArray(inputCollection.getDataArray(i));
            } else {
                IDataArray inputArray = inputCollection.getDataArray(i);
                ProxyDataArray proxyArray = new ProxyDataArray(inputArray, getDataTag());
                outputCollection.addDataArray(proxyArray);
            }
        }
        return outputCollection;
    }

    // simpleUpdate => the input field has changed
    public synchronized void simpleUpdate(IField inputField) {
        GenericField outputField;
        // Clearing children and output first means a null input, or any exception thrown below,
        // leaves no stale result downstream.
        removeAllChildren();
        _outputField.setField(null);

        // return if no input field
        if (inputField == null)
            return;

        // throw exception if required properties have not been set
        if (!validateArgs()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
                    "Required properties were not all properly initialized");
        }

        IMesh inMesh = inputField.getMesh();
        ITransform transform = inputField.getTransform();

        // just process one data array collection
        outputField = null;
        // For node data the input mesh is reused as is and only the node data collection is
        // replaced.
        if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
            IDataArrayCollection inCollection = inputField.getNodeDataCollection();
            if (inCollection == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
            DataArrayCollection outCollection = tagDataCollection(inCollection);
            outputField = new GenericField(inMesh, outCollection, transform);
        } else { // cell set or cell data

            // get needed sub-components from input mesh
            MeshTypeEnum outMeshType = inMesh.getType();
            IDataArray outCoords = inMesh.getCoordinates();
            ICellSetCollection inCellSetCollection = inMesh.getCellSetCollection();
            IDataArrayCollection outNodeDataCollection = inputField.getNodeDataCollection();

            if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
                // Cell-set data belongs to the mesh, so the tagged collection goes into a new
                // GenericMesh alongside the original cell sets.
                IDataArrayCollection inCollection = inMesh.getCellSetDataCollection();
                if (inCollection == null)
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                DataArrayCollection outCollection = tagDataCollection(inCollection);
                GenericMesh outMesh = new GenericMesh(outMeshType, outCoords, inCellSetCollection, outCollection);
                outputField = new GenericField(outMesh, outNodeDataCollection, transform);
            } else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
                IDataArrayCollection outCellSetDataCollection = inMesh.getCellSetDataCollection();

                // Each cell set is either passed through or wrapped in a ProxyCellSet whose cell
                // data has been tagged; with processAllCellSets true every cell set must have a
                // cell data collection or an exception is thrown.
                int numCellSets = inCellSetCollection.getNumCellSets();
                CellSetCollection outCellSetCollection = new CellSetCollection();
                for (int i = 0; i < numCellSets; i++) {
                    ICellSet cellSet = inCellSetCollection.getCellSet(i);
                    if (!getProcessAllCellSets() && (i != getCellSetIndex())) {
                        outCellSetCollection.addCellSet(cellSet);
                    } else {
                        IDataArrayCollection cellDataCollection = cellSet.getCellDataCollection();
                        if (cellDataCollection == null)
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                    E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

                        // tag selected data array in the cell collection
                        DataArrayCollection outCellDataCollection = tagDataCollection(cellDataCollection);
                        ICellSet outCellSet = new ProxyCellSet(cellSet, outCellDataCollection);
                        outCellSetCollection.addCellSet(outCellSet);
                    }
                    // With zero cell sets the loop body never runs, so outputField stays null.
                    GenericMesh outMesh = new GenericMesh(outMeshType, outCoords, outCellSetCollection,
                            outCellSetDataCollection);
                    outputField = new GenericField(outMesh, outNodeDataCollection, transform);
                }
            }
        }
        // set the output data
        if (outputField != null) {
            _outputField.setField(outputField);
            // create scene graph
            addChild(new GeometrySceneNode(outputField));
        }
    }

    // inputs
    private FieldSourceProxy _inputField;
    // attributes
    private AttributeEnum _dataCollection = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    /**
     * These defaults (index 0, both process-all flags false) are what the getters return until a
     * setter runs.
     */
    private AttributeNumber _arrayIndex = new AttributeNumber("arrayIndex", new Integer(0));
    private AttributeBoolean _processAllArrays = new AttributeBoolean("processAllArrays", new Boolean(false));
    private AttributeNumber _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
    private AttributeBoolean _processAllCellSets = new AttributeBoolean("processAllCellSets", new Boolean(false));
    private AttributeEnum _dataTag = new AttributeEnum("dataTag", DataTagEnum.COLOR);

    // outputs
    private FieldSource _outputField;
}
