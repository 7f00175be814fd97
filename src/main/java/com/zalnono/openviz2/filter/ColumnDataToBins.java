/*
 * Bins the rows of an input field's node data into a one-, two- or three-dimensional grid and
 * publishes the binned field as both an output source and a child scene node. Attributes and the
 * X/Y/Z axis-map proxies are set up front, and addNodeData registers each requested output array,
 * numbering them 0, 1, 2 in call order. When the dispatcher calls simpleUpdate with a field, the
 * connected axis maps are copied into the per-axis AxisBinArray holders, validate checks every
 * index against the field, and createBins maps each row to a single flat bin index.
 * ColumnDataToBinsAlgorithm then builds the output field from that index array, the combined null
 * mask and all registered specs. The setters and the spec methods call sendUpdateNeeded so that
 * the next update reflects the change.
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
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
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
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ColumnDataToBinsAlgorithm;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A scene-node component that implements ISimpleFieldDispatched, so the SimpleFieldDispatcher
 * installed in the constructor can pass it the current input field through simpleUpdate.
 */
public class ColumnDataToBins extends ComponentSceneNode implements ISimpleFieldDispatched {

    /**
     * Error codes carried by the ComponentException thrown from this class; this one is used when
     * createBins finds no axis map set.
     */
    public final static int E_INVALID_NUM_AXES = 1;

    /**
     * Used by validate when an Error arises while the input field is being read.
     */
    public final static int E_INVALID_FIELD = 2;

    /**
     * Used when an axis node data index or an addNodeData dataset index is outside 0 to
     * getNumNodeData minus one.
     */
    public final static int E_INVALID_NODE_DATA_INDEX = 3;

    /**
     * Used when a NodeDataBinArray rejects the values of the input array it was registered for.
     */
    public final static int E_INVALID_DATA_TYPE = 4;

    /**
     * Used when an axis map's mapValuesToBinIndices returns null.
     */
    public final static int E_MAPPING_VALUES = 5;

    /**
     * Used when the axis maps can't be cast to the discrete type or their bin counts can't be
     * read.
     */
    public final static int E_INVALID_AXIS_MAP = 6;

    /**
     * Used when addNodeData can't turn its arguments into an aggregator factory or an axis spec.
     */
    public final static int E_INVALID_NODE_DATA_SPEC = 7;

    /**
     * Used when ColumnDataToBinsAlgorithm raises an Error while computing the output.
     */
    public final static int E_BINNING_FAILED = 8;

    /**
     * Passed to the algorithm as its histogram flag; it is false by default.
     */
    private AttributeBoolean _generateHistogram = new AttributeBoolean("generateHistogram", new Boolean(false));

    /**
     * Passed to the algorithm to say whether bins that get no rows become null; it is true by
     * default.
     */
    private AttributeBoolean _emptyBinsAreNull = new AttributeBoolean("emptyBinsAreNull", new Boolean(true));

    /**
     * Mesh type of the output field, UNIFORM by default; setOutputFieldType accepts only UNIFORM,
     * RECTILINEAR or UNSTRUCTURED.
     */
    private AttributeEnum _outputFieldType = new AttributeEnum("outputFieldType", MeshTypeEnum.UNIFORM);

    /**
     * Index of the input node data array whose values are mapped through the X axis map; it is
     * checked and read only while an X map is set.
     */
    private AttributeNumber _xNodeDataIndex = new AttributeNumber("xNodeDataIndex", new Integer(0));

    private AttributeNumber _yNodeDataIndex = new AttributeNumber("yNodeDataIndex", new Integer(0));

    private AttributeNumber _zNodeDataIndex = new AttributeNumber("zNodeDataIndex", new Integer(0));

    /**
     * Proxies for the axis map sources; simpleUpdate reads a map only while its proxy reports that
     * it is connected.
     */
    private AxisMapSourceProxy _xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");

    private AxisMapSourceProxy _yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");

    private AxisMapSourceProxy _zAxisMap = new AxisMapSourceProxy(this, "zAxisMap");

    /**
     * Input source proxy, registered with the component in the constructor.
     */
    FieldSourceProxy _inputField;

    /**
     * Output source; it is set to null at the start of every update and holds a field only after
     * createBins succeeds.
     */
    FieldSource _outputField;

    /**
     * Maps an Integer input node data index to the NodeDataBinArray that collects the node-data
     * aggregator factories for that array; addNodeData fills it and validate checks every key.
     */
    Hashtable _nodeDataBinArrays;

    /**
     * Holds the field-index aggregator factories; it stays null until addNodeData receives the
     * first one.
     */
    FieldIndexBinArray _fieldIndexBinArray;

    /**
     * Per-axis holders for the axis map (refreshed on each update) and for the BIN_VALUE,
     * BIN_MINIMUM, BIN_MAXIMUM and BIN_INDEX specs that addNodeData attaches.
     */
    protected AxisBinArray _xAxisBinArray, _yAxisBinArray, _zAxisBinArray;

    /**
     * Output index that the next addNodeData call hands out; clearNodeData resets it to 0.
     */
    int _outputArrayCount;


   //	+++++++++++++++++++++++++++++++  Constructor  ++++++++++++++++++++++++++
   //

    public ColumnDataToBins() {
        this("ColumnDataToBins");
    }

    /**
     * Registers the six attributes, then the input and output sources, then installs the
     * dispatcher that drives simpleUpdate.
     */
    public ColumnDataToBins(String instanceName) {
        super(instanceName);
        AttributeList attrList = getAttributeList();
        attrList.addAttribute(_generateHistogram);
        attrList.addAttribute(_emptyBinsAreNull);
        attrList.addAttribute(_outputFieldType);
        attrList.addAttribute(_xNodeDataIndex);
        attrList.addAttribute(_yNodeDataIndex);
        attrList.addAttribute(_zNodeDataIndex);
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);
        _setDispatcher(new SimpleFieldDispatcher(this));
        _outputArrayCount = 0;
        _fieldIndexBinArray = null;
        _nodeDataBinArrays = new Hashtable();
        _xAxisBinArray = new AxisBinArray();
        _yAxisBinArray = new AxisBinArray();
        _zAxisBinArray = new AxisBinArray();
    }

    public final synchronized boolean getGenerateHistogram() {
        return _generateHistogram.getValue().booleanValue();
    }

    ///
    /// Set the flag that specifies whether or not a histogram of the result
    /// should be generated
    ///
    public final synchronized void setGenerateHistogram(boolean gen) {
        // Comparing with the current value first means that setting an unchanged value doesn't
        // call sendUpdateNeeded; the other setters follow the same pattern.
        if (gen == _generateHistogram.getValue().booleanValue()) {
            return;
        }

        _generateHistogram.setValue(new Boolean(gen));
        sendUpdateNeeded();
    }

    public final synchronized boolean getEmptyBinsAreNull() {
        return _emptyBinsAreNull.getValue().booleanValue();
    }

    ///
    /// Set the flag that specifies whether or not empty bins should be set
    /// to null for grid generation.
    ///
    public final synchronized void setEmptyBinsAreNull(boolean empty) {
        if (empty == _emptyBinsAreNull.getValue().booleanValue()) {
            return;
        }

        _emptyBinsAreNull.setValue(new Boolean(empty));
        sendUpdateNeeded();
    }

    public final synchronized MeshTypeEnum getOutputFieldType() {
        return (MeshTypeEnum) _outputFieldType.getValue();
    }

    ///
    /// Set the output field type.  The output field can be Uniform, Rectilinear or Unstructured.
    ///
    public final synchronized void setOutputFieldType(MeshTypeEnum fieldType) {
        // Any other mesh type is rejected before anything is changed, so a failed call leaves the
        // attribute as it was.
        if (fieldType != MeshTypeEnum.UNIFORM && fieldType != MeshTypeEnum.UNSTRUCTURED &&
            fieldType != MeshTypeEnum.RECTILINEAR) {
            throw new IllegalArgumentException("ColumnDataToBins can only generate Rectilinear, Uniform and Unstructured fields");
        }

        // Enum constants are compared by reference, so setting the current type again returns
        // without requesting an update.
        if (((MeshTypeEnum) _outputFieldType.getValue()) == fieldType) {
            return;
        }

        _outputFieldType.setValue(fieldType);
        sendUpdateNeeded();
    }

    public final synchronized int getXNodeDataIndex() {
        return _xNodeDataIndex.getValue().intValue();
    }

    ///
    /// Set the X Node Data Index.
    ///
    public final synchronized void setXNodeDataIndex(int xIndex) {
        if (_xNodeDataIndex.getValue().intValue() == xIndex) {
            return;
        }

        _xNodeDataIndex.setValue(new Integer(xIndex));
        sendUpdateNeeded();
    }

    public final synchronized int getYNodeDataIndex() {
        return _yNodeDataIndex.getValue().intValue();
    }

    ///
    /// Set the Y Node Data Index.
    ///
    public final synchronized void setYNodeDataIndex(int yIndex) {
        if (_yNodeDataIndex.getValue().intValue() == yIndex) {
            return;
        }

        _yNodeDataIndex.setValue(new Integer(yIndex));
        sendUpdateNeeded();
    }

    public final synchronized int getZNodeDataIndex() {
        return _zNodeDataIndex.getValue().intValue();
    }

    ///
    /// Set the Z Node Data Index.
    ///
    public final synchronized void setZNodeDataIndex(int zIndex) {
        if (_zNodeDataIndex.getValue().intValue() == zIndex) {
            return;
        }

        _zNodeDataIndex.setValue(new Integer(zIndex));
        sendUpdateNeeded();
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void setXAxisMap(IAxisMapSource axisMap) {
        // Either way of attaching the source, simpleUpdate reads the map only when the proxy
        // reports isConnected; with no map the X axis is left out of the binning.
        _xAxisMap.setSource(axisMap);
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void connectXAxisMap(IAxisMapSource axisMap) {
        _xAxisMap.connect(axisMap);
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void setYAxisMap(IAxisMapSource axisMap) {
        _yAxisMap.setSource(axisMap);
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void connectYAxisMap(IAxisMapSource axisMap) {
        _yAxisMap.connect(axisMap);
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void setZAxisMap(IAxisMapSource axisMap) {
        _zAxisMap.setSource(axisMap);
    }

    ///
    /// Set the Axis Map which specifies the value range to be used for binning output arrays
    ///
    public synchronized void connectZAxisMap(IAxisMapSource axisMap) {
        _zAxisMap.connect(axisMap);
    }


    public synchronized void setInputField(IFieldSource source) {
        _inputField.setSource(source);
    }

    public synchronized void connectInputField(IFieldSource source) {
        _inputField.connect(source);
    }

    /**
     * The returned source holds null until an update produces a binned field.
     */
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    //+++++++++++++++++++++++++++++++++  getReleaseInfo ++++++++++++++++++++++++++++

    /// Get Release Info
    ///
    /// This returns the release string
    ///
    /// @return String release string
    ///
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }


    /**
     * Checks the configuration against the input field before any binning starts. An axis index is
     * range-checked only if that axis has a map, so the index of an unused axis may be out of
     * range. Every registered NodeDataBinArray must have an in-range key and must accept the
     * values of that input array. An Error raised while the field is being read is rethrown as
     * E_INVALID_FIELD.
     */
    void validate(IField inputField) {
        try {
            FieldAdapter inFAv2 = new FieldAdapter(inputField);
            int dataCount = inFAv2.getNumNodeData();
            int index = _xNodeDataIndex.getValue().intValue();
            // With three node data arrays, indices 0 to 2 pass and 3 or -1 are rejected.
            if (_xAxisBinArray.getAxisMap() != null && (index < 0 || index >= dataCount)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX,
                                             "X node data index is out of range, it does not reference a valid node data array");
            }

            index = _yNodeDataIndex.getValue().intValue();
            if (_yAxisBinArray.getAxisMap() != null && (index < 0 || index >= dataCount)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX,
                                             "Y node data index is out of range, it does not reference a valid node data array");
            }

            index = _zNodeDataIndex.getValue().intValue();
            if (_zAxisBinArray.getAxisMap() != null && (index < 0 || index >= dataCount)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX,
                                             "Z node data index is out of range, it does not reference a valid node data array");
            }

            // process the intermediate binning arrays 
            // make sure that all non-field index outputs have a data array index which is valid for
            // this node data
            DataArrayAdapter da = new DataArrayAdapter();

            // The value and key enumerations of the same table are advanced together, one step per
            // pass.
            Enumeration dataSpecs = _nodeDataBinArrays.elements();
            Enumeration dataIndices = _nodeDataBinArrays.keys();
            while (dataIndices.hasMoreElements()) {
                Integer key = (Integer) dataIndices.nextElement();
                NodeDataBinArray spec = (NodeDataBinArray) dataSpecs.nextElement();
                if (key.intValue() < 0 || key.intValue() >= dataCount) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX,
                                                 "out of range data array index specified in call to AddNodeData");
                }

                // The shared adapter is reloaded with the node data array named by the key before
                // its values are checked.
                inFAv2.getNodeData(key, da);
                try {
                    spec.checkInputNodeData(da.getValues());
                }
                catch (Error err) {
                    // The check's message is extended with the index, for example "... for input
                    // array index 2", and reported as E_INVALID_DATA_TYPE.
                    String msg = err.getMessage() + " for input array index " + key.toString();
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, msg);
                }
            }
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, err.getMessage());
        }
    }


    /**
     * The children and the published field are cleared first, so a null input or a thrown
     * exception leaves no output from an earlier update. The axis maps are then copied from the
     * proxies, and validate runs before createBins; a non-null result is both published and
     * rendered.
     */
    public synchronized void simpleUpdate(IField inputField) throws ComponentException {
        removeAllChildren();
        _outputField.setField((IField) null);
        if (inputField == null) {
            return;
        }

        // Sync up the AxisMaps and the discrete array indices of interest
        IAxisMap map = null;
        if (_xAxisMap.isConnected()) {
            map = (IAxisMap) ((IAxisMapSource) _xAxisMap.getSource()).getAxisMap();
        }

        _xAxisBinArray.setAxisMap(map);
        map = null;
        if (_yAxisMap.isConnected()) {
            map = (IAxisMap) ((IAxisMapSource) _yAxisMap.getSource()).getAxisMap();
        }

        _yAxisBinArray.setAxisMap(map);
        map = null;
        if (_zAxisMap.isConnected()) {
            map = (IAxisMap) ((IAxisMapSource) _zAxisMap.getSource()).getAxisMap();
        }

        _zAxisBinArray.setAxisMap(map);

        validate(inputField);
        FieldBase binnedField = createBins(inputField);
        if (binnedField != null) {
            _outputField.setField(binnedField);

            // Wrapping the binned field in a GeometrySceneNode child lets the scene display it.
            addChild(new GeometrySceneNode(binnedField));
        }
    }

    /**
     * Turns each input row into one flat bin index across all set axes, then has the algorithm
     * build the output field. The grid has one dimension per axis map, and each dimension's size
     * is that map's bin count.
     */
    FieldBase createBins(IField inputField) {
        FieldAdapter inFAv2 = new FieldAdapter(inputField);
        // Counts how many axes have a map; from 1 to 3 this chooses the grid rank and the
        // flattening formula below.
        int axisCount = 0;
        if (_xAxisBinArray.getAxisMap() != null) {
            axisCount++;
        }

        if (_yAxisBinArray.getAxisMap() != null) {
            axisCount++;
        }

        if (_zAxisBinArray.getAxisMap() != null) {
            axisCount++;
        }

        IDiscreteAxisMapBase xMap = null;
        IDiscreteAxisMapBase yMap = null;
        IDiscreteAxisMapBase zMap = null;

        // The bin count and the value mapping below come from the IDiscreteAxisMapBase interface;
        // an Error raised by these casts is reported as E_INVALID_AXIS_MAP.
        try {
            xMap = (IDiscreteAxisMapBase) _xAxisBinArray.getAxisMap();
            yMap = (IDiscreteAxisMapBase) _yAxisBinArray.getAxisMap();
            zMap = (IDiscreteAxisMapBase) _zAxisBinArray.getAxisMap();
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP,
                                         "Axis maps must be either binned or discrete.");
        }

        if (axisCount < 1) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_AXES,
                                         "Invalid number of axes.");
        }

        int totalBins = 1;
        int xBins = 0;
        int yBins = 0;
        int zBins = 0;

        // Bin counts are read in nested order, so the second axis is read from the Y map and the
        // third from the Z map.
        try {
            xBins = ((IDiscreteAxisMapBase) xMap).getNumBins();
            // The product of the bin counts, for example 10 x 4 x 2 = 80 bins for three axes.
            totalBins *= xBins;
            if (axisCount > 1) {
                yBins = yMap.getNumBins();
                totalBins *= yBins;
                if (axisCount > 2) {
                    zBins = zMap.getNumBins();
                    totalBins *= zBins;
                }
            }
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP,
                                         "Invalid Axis map(s)");
        }

        // The first dimension is X; for example, two axes with 10 and 4 bins give a 10 by 4 grid.
        Dimensions dims = null;
        switch (axisCount) {
        case 1:
            dims = new Dimensions(xBins);
            break;
        case 2:
            dims = new Dimensions(xBins, yBins);
            break;
        case 3:
            dims = new Dimensions(xBins, yBins, zBins);
            break;
        }

        // now, where each axis is set, get the data from the inputField, and call mapValuesToBinIndices
        // to get int values 
        // combine the nullmasks into one
        // then create an output array of combined bin indices
        IAxisMap.ArrayResult binnedResult = null;
        NullMask nullMask = null;
        ArrayInt xValues = null;
        ArrayInt yValues = null;
        ArrayInt zValues = null;

        // One adapter is reused for each axis array. The length of the X array sets valueCount,
        // and every mapping returns a per-row bin index array together with a null mask.
        DataArrayAdapter da = new DataArrayAdapter();
        inFAv2.getNodeData(_xNodeDataIndex.getValue().intValue(), da);
        int valueCount = da.getNumValues();
        binnedResult = xMap.mapValuesToBinIndices(da.getValues(), da.getNullMask());
        if (binnedResult == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES,
                                         "Error mapping values to indices.");
        }

        // The X bin indices are wrapped as integers, and the X null mask becomes the starting
        // combined mask.
        xValues = new ArrayInt(binnedResult.getResultArray());
        nullMask = binnedResult.getNullMask();

        if (axisCount > 1) {
            inFAv2.getNodeData(_yNodeDataIndex.getValue().intValue(), da);
            binnedResult = yMap.mapValuesToBinIndices(da.getValues(), da.getNullMask());
            if (binnedResult == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES,
                                             "Error mapping values to indices.");
            }

            yValues = new ArrayInt(binnedResult.getResultArray());
            // The Y mask is combined with the X mask through NullMask.or; when X had no mask, the
            // Y mask is taken as it is.
            if (nullMask != null) {
                nullMask = nullMask.or(binnedResult.getNullMask());
            }
            else {
                nullMask = binnedResult.getNullMask();
            }

            if (axisCount > 2) {
                inFAv2.getNodeData(_zNodeDataIndex.getValue().intValue(), da);
                binnedResult = zMap.mapValuesToBinIndices(da.getValues(), da.getNullMask());
                if (binnedResult == null) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES,
                                                 "Error mapping values to indices.");
                }

                zValues = new ArrayInt(binnedResult.getResultArray());
                // The Z mask is folded in the same way as the Y mask.
                if (nullMask != null) {
                    nullMask = nullMask.or(binnedResult.getNullMask());
                }
                else {
                    nullMask = binnedResult.getNullMask();
                }
            }
        }

        // One flat bin index per input row, valueCount entries long.
        ArrayInt indexArray = new ArrayInt(new Dimensions((int) valueCount));
        // Flattening puts X fastest: index = x + xBins * (y + yBins * z); in one dimension the
        // index is simply x.
        if (axisCount == 1) {
            // Rows flagged in the mask are skipped, so their entries keep the initial content of
            // the array; the mask itself is also passed to the algorithm. Without null values, the
            // else branch fills every row without checking each one.
            if (nullMask != null && nullMask.hasNullValues()) {
                for (int i = 0; i < valueCount; ++i) {
                    if (!nullMask.getNull(i)) {
                        indexArray.setValue(i, xValues.getValue(i));
                    }
                }
            }
            else {
                for (int i = 0; i < valueCount; ++i) {
                    indexArray.setValue(i, xValues.getValue(i));
                }
            }
        }
        else if (axisCount == 2) {
            if (nullMask != null && nullMask.hasNullValues()) {
                for (int i = 0; i < valueCount; ++i) {
                    if (!nullMask.getNull(i)) {
                        // With 10 X bins, a row in X bin 3 and Y bin 2 gets flat index 3 + 2 * 10
                        // = 23.
                        indexArray.setValue(i, xValues.getValue(i) + yValues.getValue(i) * xBins);
                    }
                }
            }
            else {
                for (int i = 0; i < valueCount; ++i) {
                    indexArray.setValue(i, xValues.getValue(i) + yValues.getValue(i) * xBins);
                }
            }
        }
        else if (axisCount == 3) {
            if (nullMask != null && nullMask.hasNullValues()) {
                for (int i = 0; i < valueCount; ++i) {
                    if (!nullMask.getNull(i)) {
                        // With xBins 10 and yBins 4, bins x 3, y 2, z 1 give 3 + 10 * (2 + 4 * 1)
                        // = 63.
                        indexArray.setValue(i,
                                            xValues.getValue(i) + xBins * (yValues.getValue(
                                                                                   i) + yBins * zValues.getValue(i)));
                    }
                }
            }
            else {
                for (int i = 0; i < valueCount; ++i) {
                    indexArray.setValue(i, xValues.getValue(i) + xBins * (yValues.getValue(i) + yBins * zValues.getValue(i)));
                }
            }
        }

        FieldBase outField = null;

        // The output mesh type is read from the attribute on every call, so a change made through
        // setOutputFieldType takes effect at the next update.
        MeshTypeEnum outputType = (MeshTypeEnum) _outputFieldType.getValue();
        try {
            // let the algorithm grind
            ColumnDataToBinsAlgorithm algo = new ColumnDataToBinsAlgorithm(this, inputField, dims, _outputArrayCount,
                                                                           _nodeDataBinArrays, _xAxisBinArray, _yAxisBinArray, _zAxisBinArray, _fieldIndexBinArray, 
                                                                           outputType, indexArray, nullMask,
                                                                           _generateHistogram.getValue().booleanValue(),
                                                                           _emptyBinsAreNull.getValue().booleanValue());

            outField = algo.compute();
        }
        catch (Error err) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, err.getMessage());
        }
        return outField;
    }

    /**
     * Delegates with a null third argument, so the four axis specs are rejected here because they
     * need an AxisEnum; the assigned output index is discarded.
     */
    public synchronized void addNodeDataSpec(int datasetIndex, NodeDataSetupEnum value) {
        addNodeData(datasetIndex, value, null);
    }

    /**
     * Registers one output array and returns its output index: the first call after construction
     * or clearNodeData returns 0, the next 1, and so on. Specs other than the four axis specs go
     * through AggregatorFactory, which is given the dataset index, the current output index and
     * the extra argument. Axis specs ignore datasetIndex and are attached to the axis that arg3
     * names.
     */
    public synchronized int addNodeData(int datasetIndex, NodeDataSetupEnum value, Object arg3) {
        // anything other than an axis bin spec is handled by an aggregator factory
        if (value != NodeDataSetupEnum.BIN_VALUE && value != NodeDataSetupEnum.BIN_MINIMUM &&
            value != NodeDataSetupEnum.BIN_MAXIMUM && value != NodeDataSetupEnum.BIN_INDEX) {

            AggregatorFactory factory = null;
            try {
                // An Error from building the factory becomes E_INVALID_NODE_DATA_SPEC with the
                // same message.
                factory = AggregatorFactory.createAggregatorFactory(value, datasetIndex, _outputArrayCount, arg3);
            }
            catch (Error err) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC,
                                             err.getMessage());
            }

            if (factory == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC,
                                             "invalid node data spec specified");
            }

            // Field-index factories all share one FieldIndexBinArray, which is created on first
            // use.
            if (factory.getFactoryType() == AggregatorFactory.fieldIndexFactory) {
                if (_fieldIndexBinArray == null) {
                    _fieldIndexBinArray = new FieldIndexBinArray();
                }

                _fieldIndexBinArray.addAggregatorFactory(factory);
            }
            else if (factory.getFactoryType() == AggregatorFactory.nodeDataFactory) {
                // Node-data factories are grouped by input array index, so two specs on array 2
                // share one NodeDataBinArray.
                NodeDataBinArray spec = (NodeDataBinArray) _nodeDataBinArrays.get((Object) new Integer(datasetIndex));
                if (spec == null) {
                    spec = new NodeDataBinArray();
                    _nodeDataBinArrays.put((Object) new Integer(datasetIndex), (Object) spec);
                }

                spec.addAggregatorFactory(factory);
            }
        }
        else {
            // The extra argument must be an AxisEnum that says which axis the spec belongs to.
            if (arg3 == null || !(arg3 instanceof AxisEnum)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC,
                                             "invalid node data spec specified");
            }

            // both this index and the output _outputArrayCount index refer to this node data 
            // so just update any axis which wants it.
            AxisEnum ax = (AxisEnum) arg3;
            // The spec is recorded under the current output index, so the same number identifies
            // this output in the axis bin array.
            if (ax == AxisEnum.X) {
                _xAxisBinArray.addAxisDataSpec(_outputArrayCount, value);
            }
            else if (ax == AxisEnum.Y) {
                _yAxisBinArray.addAxisDataSpec(_outputArrayCount, value);
            }
            else if (ax == AxisEnum.Z) {
                _zAxisBinArray.addAxisDataSpec(_outputArrayCount, value);
            }
        }
        sendUpdateNeeded();
        // Post-increment: the index just used is returned and the next call gets one more.
        return _outputArrayCount++;
    }


    /**
     * Drops every registered spec and restarts output numbering at 0, so indices returned earlier
     * by addNodeData no longer apply.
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


    /**
     * Resets the value of the specified property to the value it had when this object was initially created.
     *
     * @param propEnum Enum specifying the property to reset
     * @throws IllegalArgumentException if an invalid enumerator is passed
     * @see com.zalnono.openviz2.filter.ColumnDataToBinsPropertyEnum
     */
    public synchronized void resetProperty(ColumnDataToBinsPropertyEnum propEnum) {

        if (!(propEnum instanceof ColumnDataToBinsPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // set begin and end property enums based on the enum passed
        int beginId = (propEnum == ColumnDataToBinsPropertyEnum.ALL) ?
                      ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue() : propEnum.getValue();

        int endId = (propEnum == ColumnDataToBinsPropertyEnum.ALL) ?
                    ColumnDataToBinsPropertyEnum.EMPTY_BINS_ARE_NULL.getValue() : propEnum.getValue();

        boolean updateNeeded = false;
        // Slots in attrArray are taken as id minus the INPUT_FIELD id, so the array order must
        // follow the enum numbering; for example, a property whose id is the base plus 2 uses slot
        // 2.
        int baseId = ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue();

        // Array of IAttribute's for ColumnDataToBins, must have space for null entries 
        // for the data sources (the _inputField, _xAxisMap, _yAxisMap, _zAxisMap
        // properties).
        IAttribute[] attrArray = {null,
                                  (IAttribute) _outputFieldType, (IAttribute) _generateHistogram, null, null, null, (IAttribute) _xNodeDataIndex,
                                  (IAttribute) _yNodeDataIndex, (IAttribute) _zNodeDataIndex, (IAttribute) _emptyBinsAreNull};

        for (int i = beginId; i <= endId; i++) {

            // Check if this property has an IAttribute to reset
            // Attributes can be simply reset
            if (attrArray[i - baseId] != null) {

                // Only need to flag update needed if something is actually changed
                updateNeeded = (updateNeeded || (attrArray[i - baseId].getLocalSourceMode() ==
                                                 AttributeSourceModeEnum.SET_BY_USER));

                attrArray[i - baseId].resetValue();

            }

            // Otherwise, handle data sources: resetting one disconnects it
            // from the other component
            else if (i == ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue()) {

                updateNeeded = true;
                // Resetting a data source disconnects it by setting a null source, and this always
                // requests an update.
                _inputField.setSource((IFieldSource) null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.X_AXIS_MAP.getValue()) {

                updateNeeded = true;
                _xAxisMap.setSource((IAxisMapSource) null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.Y_AXIS_MAP.getValue()) {

                updateNeeded = true;
                _yAxisMap.setSource((IAxisMapSource) null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.Z_AXIS_MAP.getValue()) {

                updateNeeded = true;
                _zAxisMap.setSource((IAxisMapSource) null);
            }
        }

        // At most one sendUpdateNeeded is sent, even when ALL resets several properties.
        if (updateNeeded)
            sendUpdateNeeded();

    } // END resetProperty

} // end of class ColumnDataToBins
