/*
 * Answers queries about one input field: its mesh coordinates, cell sets, node data, cell data and
 * cell-set data, and min/max extents over one or several node data arrays. Each public query calls
 * _getInputField, which reads the field from the connected source at call time. It then descends
 * through MeshAdapter, CellSetAdapter and DataArrayAdapter helpers that check indices and element
 * types before any value is read. Multi-array extents are either stacked, summing values by sign
 * at each position, or combined, merging each array's own true extents. A query made while the
 * source is unconnected or holds no field throws IllegalStateException.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * FieldInfo contains a set of methods for querying a field.  Use the
 * connectInputField or setInputField method to attach the input field to
 * this object.
 */
public class FieldInfo extends ComponentBase {

    /**
     * Proxy to the upstream field source, named "inputField" and owned by this component. Every
     * query fetches the field through it at call time. Nothing read from the field is cached in
     * this class, so each query sees whatever field the source holds at that moment.
     */
    private FieldSourceProxy _inputField = new FieldSourceProxy(this, "inputField");

    public FieldInfo() {
        // Delegates to the named constructor so the input proxy is registered on this path too.
        this("FieldInfo");
    }
    public FieldInfo(String name) {
        super(name);
        // Registers the proxy with the base component as an input data source. This runs in the
        // constructor every other constructor delegates to, so no FieldInfo exists without its
        // input registered.
        _addInputDataSource(_inputField);
    }

    /**
      * Return the product name (OV) and the product number (nnnnn) and the
      * release revision (nn).
      * @return the product and release designator
     **/
    public String getReleaseInfo() {
        // Fixed designator string returned unchanged; no field, connection or state of this object
        // affects it.
        String relInfo = "OV242/46389";
        return relInfo;
    }

    /**
     * Set the InputField property, which specifies the input field.
     * @param inputField the input field
     */
    public void setInputField (IFieldSource inputField) {
        _inputField.setSource(inputField);
    }

    /**
     * ConnectInputField connects a field to the component as an input.
     * @param inputField the input field
     */
    public void connectInputField(IFieldSource inputField) {
        _inputField.connect(inputField);
    }

    /**
     * Does nothing.
     */
    public synchronized void simpleUpdate(IField field) {
    }   // simpleUpdate

    // get value specifying whether the input field is null
    public synchronized boolean isNull () {
        // Needs only a connection, not a field. It returns true instead of throwing when the
        // connected source currently has no field, so a caller can test it before calling queries
        // that would fail with "InputField is null". Without a connection it fails the same way as
        // every other query.
        if (! _inputField.isConnected()) {
            throw new IllegalStateException("InputField not specified");
        }
        return (_inputField.getSource().getField() == null);
    }


    // public interface to MeshAdapter
    public synchronized MeshTypeEnum getMeshType() {
        // Each mesh query builds a new FieldAdapter and MeshAdapter, so two successive calls can
        // see different fields if the source changes between them. Every public query is
        // synchronized on this component, and the private helpers and inner calculators are only
        // reached from those synchronized methods.
        return _getMesh(_getInputField()).getType();
        }
    public synchronized int[] getMeshDimensions() {
        // The mesh shape is taken from the Dimensions of the coordinate array. When the
        // coordinates carry no Dimensions object, this returns null rather than an empty array.
        return _getArrayDimensions(_getCoordinates(_getInputField()));
        }
    public synchronized int getNumCoordinates() {
        // Counts the values in the coordinate array, which bounds the start and num accepted by
        // getCoordinatesSubarray.
        return _getCoordinates(_getInputField()).getNumValues();
        }
    public synchronized PointFloat3[] getCoordinatesExtents() {
        // Coordinate extents are read only when the coordinate element class is PointFloat3; any
        // other coordinate type makes _getExtentsAsPoint throw IllegalArgumentException.
        return _getExtentsAsPoint(_getCoordinates(_getInputField()));
        }
    public synchronized PointFloat3[] getCoordinatesSubarray(int start, int num) {
        // Returns num points beginning at start, subject to the range rule described at
        // _getArrayAsNumber; coordinates of any class other than PointFloat3 are refused first.
        return _getArrayAsPoint(_getCoordinates(_getInputField()), start, num);
        }
    public synchronized boolean getCoordinatesHasNullValues() {
        // A missing NullMask counts as having no nulls. This returns false both for arrays without
        // a mask and for arrays whose mask reports no null values.
        NullMask nullMask = _getCoordinates(_getInputField()).getNullMask();
        return nullMask != null && nullMask.hasNullValues();
        }
    public synchronized boolean getCoordinatesEntryIsNull(int entryNum) {
        NullMask nullMask = _getCoordinates(_getInputField()).getNullMask();
        // entryNum reaches getNull only when a mask exists and reports nulls. Because of this
        // short-circuit, an array without nulls answers false for any entryNum, even an
        // out-of-range one. This class does not check entryNum against the number of values.
        return nullMask != null && nullMask.hasNullValues() && nullMask.getNull(entryNum);
        }


    // public interface to FieldAdapter:
    public synchronized int getNumberNodeData() {
        // Node data arrays hang off the field itself, not the mesh, so this count and the node
        // data queries below work whether or not a mesh can be read.
        return _getInputField().getNumNodeData();
        }
    public synchronized Class getNodeDataClass(int index) {
        // The node index is checked by _getNodeDataArray against getNumNodeData. Any index outside
        // 0 to count-1 throws IllegalArgumentException("Invalid array index") before the array is
        // touched.
        return _getNodeDataArray(_getInputField(), index).getDataClass();
        }
    public synchronized String getNodeDataLabel(int index) {
        return _getNodeDataArray(_getInputField(), index).getLabel();
        }
    public synchronized String getNodeDataUnit(int index) {
        return _getNodeDataArray(_getInputField(), index).getUnit();
        }
    public synchronized DataTagEnum getNodeDataTag(int index) {
        return _getNodeDataArray(_getInputField(), index).getTag();
        }
    public synchronized int getNodeDataNumValues(int index) {
        // Counts the values in the array, which bounds the start and num accepted by the node data
        // subarray methods.
        return _getNodeDataArray(_getInputField(), index).getNumValues();
        }

    public synchronized int[] getNodeDataDims(int index) {
        return _getArrayDimensions(_getNodeDataArray(_getInputField(), index));
        }

    public synchronized double[] getNodeDataExtentsAsNumber(int index) {
        // Accepts any element class that Common.isDataTypeNumeric reports as numeric. The array's
        // own extents are converted to double[] through ArrayDouble, and null extents are passed
        // through as null.
        return _getExtentsAsNumber(_getNodeDataArray(_getInputField(), index));
        }

    public synchronized Date[] getNodeDataExtentsAsDate(int index) {
        // Only Date-typed arrays are accepted; numeric data is not reinterpreted as time here.
        return _getExtentsAsDate(_getNodeDataArray(_getInputField(), index));
        }

    public synchronized PointFloat3[] getNodeDataExtentsAsPoint(int index) {
        return _getExtentsAsPoint(_getNodeDataArray(_getInputField(), index));
        }

    public synchronized BigDecimal[] getNodeDataExtentsAsBigDecimal(int index) {
        return _getExtentsAsBigDecimal(_getNodeDataArray(_getInputField(), index));
        }

    public synchronized String[] getNodeDataSubarrayAsString(int index, int start, int num) {
        // Only String-typed arrays are accepted; numeric or date data is not converted to text by
        // this method.
        return _getArrayAsString(_getNodeDataArray(_getInputField(), index), start, num);
        }
    public synchronized Date[] getNodeDataSubarrayAsDate(int index, int start, int num) {
        return _getArrayAsDate(_getNodeDataArray(_getInputField(), index), start, num);
        }
    public synchronized PointFloat3[] getNodeDataSubarrayAsPoint(int index, int start, int num) {
        return _getArrayAsPoint(_getNodeDataArray(_getInputField(), index), start, num);
        }
    public synchronized double[] getNodeDataSubarrayAsNumber(int index, int start, int num) {
        // Values of any numeric element class come back as double[] through ArrayDouble, whatever
        // their stored type. getNodeDataSubarrayAsObject returns the stored native array instead.
        return _getArrayAsNumber(_getNodeDataArray(_getInputField(), index), start, num);
        }
    public synchronized BigDecimal[] getNodeDataSubarrayAsBigDecimal(int index, int start, int num) {
        // Requires BigDecimal element class exactly. Primitive numeric arrays are refused here
        // even though the BigDecimal extents methods further on accept them.
        return _getArrayAsBigDecimal(_getNodeDataArray(_getInputField(), index), start, num);
        }


    public synchronized boolean getNodeDataHasNullValues(int index) {
        NullMask nullMask = _getNodeDataArray(_getInputField(), index).getNullMask();
        return nullMask != null && nullMask.hasNullValues();
        }
    public synchronized boolean getNodeDataEntryIsNull(int index, int entryNum) {
        NullMask nullMask = _getNodeDataArray(_getInputField(), index).getNullMask();
        return nullMask != null && nullMask.hasNullValues() && nullMask.getNull(entryNum);
        }


    public synchronized int getNumCellSets() {
        // Cell sets belong to the mesh, so a field whose mesh cannot be read fails here with
        // IllegalStateException("No mesh in input field") rather than returning zero.
        return _getMesh(_getInputField()).getNumCellSets();
        }
    public synchronized CellTypeEnum getCellSetType(int index) {
        // _getCellSet checks the index against getNumCellSets before fetching. With 3 cell sets,
        // indices 0, 1 and 2 pass, and -1 or 3 throws IllegalArgumentException("Invalid cell set
        // index").
        return _getCellSet(_getInputField(), index).getType();
        }
    public synchronized String getCellSetLabel(int index) {
        return _getCellSet(_getInputField(), index).getLabel();
        }
    public synchronized int getNumCellsInSet(int index) {
        return _getCellSet(_getInputField(), index).getNumCells();
        }
    public synchronized int getCellSetNumDims(int index) {
        return _getCellSet(_getInputField(), index).getNumDimensions();
        }
    public synchronized int getCellSetOrder(int index) {
        return _getCellSet(_getInputField(), index).getOrder();
        }
    public synchronized int getNumberCellData(int cellSetIndex) {
        // Counts the data arrays of one cell set. The cellDataIndex accepted by the cell data
        // queries must be below this number for the same cellSetIndex.
        return _getCellSet(_getInputField(), cellSetIndex).getNumCellData();
        }
    public synchronized Class getCellDataClass(int cellSetIndex, int cellDataIndex) {
        // Two indices are checked in turn: first the cell set, then the data array within it. A
        // bad cell set index is reported as "Invalid cell set index" before the data index is
        // examined, and a bad data index as "Invalid array index".
        return _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getDataClass();
        }
    public synchronized String getCellDataLabel(int cellSetIndex, int cellDataIndex) {
        return _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getLabel();
        }
    public synchronized String getCellDataUnit(int cellSetIndex, int cellDataIndex) {
        return _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getUnit();
        }
    public synchronized DataTagEnum getCellDataTag(int cellSetIndex, int cellDataIndex) {
        return _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getTag();
        }
    public synchronized int[] getCellDataDims(int cellSetIndex, int cellDataIndex) {
        return _getArrayDimensions(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex));
        }

    public synchronized int getCellDataNumValues(int cellSetIndex, int cellDataIndex) {
        return _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getNumValues();
        }
    public synchronized double[] getCellDataExtentsAsNumber(int cellSetIndex, int cellDataIndex) {
        // Same numeric check and double conversion as the node data version, applied to one cell
        // set's data array.
        return _getExtentsAsNumber(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex));
        }

    public synchronized Date[] getCellDataExtentsAsDate(int cellSetIndex, int cellDataIndex) {
        return _getExtentsAsDate(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex));
        }

    public synchronized PointFloat3[] getCellDataExtentsAsPoint(int cellSetIndex, int cellDataIndex) {
        return _getExtentsAsPoint(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex));
        }

    public synchronized BigDecimal[] getCellDataExtentsAsBigDecimal(int cellSetIndex, int cellDataIndex) {
        return _getExtentsAsBigDecimal(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex));
        }

    public synchronized double[] getCellDataSubarrayAsNumber(int cellSetIndex, int cellDataIndex, int start, int num) {
        // Uses the same start and num range rule as every typed subarray helper, measured against
        // this cell data array's own value count.
        return _getArrayAsNumber(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex), start, num);
        }
    public synchronized String[] getCellDataSubarrayAsString(int cellSetIndex, int cellDataIndex, int start, int num) {
        return _getArrayAsString(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex), start, num);
        }
    public synchronized Date[] getCellDataSubarrayAsDate(int cellSetIndex, int cellDataIndex, int start, int num) {
        return _getArrayAsDate(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex), start, num);
        }

    public synchronized PointFloat3[] getCellDataSubarrayAsPoint(int cellSetIndex, int cellDataIndex, int start, int num) {
        return _getArrayAsPoint(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex), start, num);
        }
    public synchronized BigDecimal[] getCellDataSubarrayAsBigDecimal(int cellSetIndex, int cellDataIndex, int start, int num) {
        return _getArrayAsBigDecimal(_getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex), start, num);
        }

    public synchronized boolean getCellDataHasNullValues(int cellSetIndex, int cellDataIndex) {
        NullMask nullMask = _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getNullMask();
        return nullMask != null && nullMask.hasNullValues();
        }
    public synchronized boolean getCellDataEntryIsNull(int cellSetIndex, int cellDataIndex, int entryNum) {
        NullMask nullMask = _getCellDataArray(_getInputField(), cellSetIndex, cellDataIndex).getNullMask();
        return nullMask != null && nullMask.hasNullValues() && nullMask.getNull(entryNum);
        }

    public synchronized int getNumberCellSetData() {
        // Cell-set data is attached to the mesh as a whole, not to one cell set, so a single index
        // checked against getNumCellSetData selects the array.
        return _getMesh(_getInputField()).getNumCellSetData();
        }
    public synchronized Class getCellSetDataClass(int index) {
        return _getCellSetDataArray(_getInputField(), index).getDataClass();
        }
    public synchronized String getCellSetDataLabel(int index) {
        return _getCellSetDataArray(_getInputField(), index).getLabel();
        }
    public synchronized String getCellSetDataUnit(int index) {
        return _getCellSetDataArray(_getInputField(), index).getUnit();
        }
    public synchronized DataTagEnum getCellSetDataTag(int index) {
        return _getCellSetDataArray(_getInputField(), index).getTag();
        }
    public synchronized int getCellSetDataNumValues(int index) {
        return _getCellSetDataArray(_getInputField(), index).getNumValues();
        }

    public synchronized int[] getCellSetDataDims(int index) {
        return _getArrayDimensions(_getCellSetDataArray(_getInputField(), index));
        }
    public synchronized double[] getCellSetDataExtentsAsNumber(int index) {
        return _getExtentsAsNumber(_getCellSetDataArray(_getInputField(), index));
        }

    public synchronized Date[] getCellSetDataExtentsAsDate(int index) {
        return _getExtentsAsDate(_getCellSetDataArray(_getInputField(), index));
        }

    public synchronized PointFloat3[] getCellSetDataExtentsAsPoint(int index) {
        return _getExtentsAsPoint(_getCellSetDataArray(_getInputField(), index));
        }
    public synchronized BigDecimal[] getCellSetDataExtentsAsBigDecimal(int index) {
        // BigDecimal element class is required exactly for these extents; the true-extents
        // BigDecimal variants further on are broader.
        return _getExtentsAsBigDecimal(_getCellSetDataArray(_getInputField(), index));
        }
    public synchronized double[] getCellSetDataSubarrayAsNumber(int index, int start, int num) {
        return _getArrayAsNumber(_getCellSetDataArray(_getInputField(), index), start, num);
        }
    public synchronized String[] getCellSetDataSubarrayAsString(int index, int start, int num) {
        return _getArrayAsString(_getCellSetDataArray(_getInputField(), index), start, num);
        }
    public synchronized Date[] getCellSetDataSubarrayAsDate(int index, int start, int num) {
        return _getArrayAsDate(_getCellSetDataArray(_getInputField(), index), start, num);
        }
    public synchronized PointFloat3[] getCellSetDataSubarrayAsPoint(int index, int start, int num) {
        return _getArrayAsPoint(_getCellSetDataArray(_getInputField(), index), start, num);
        }
    public synchronized BigDecimal[] getCellSetDataSubarrayAsBigDecimal(int index, int start, int num) {
        return _getArrayAsBigDecimal(_getCellSetDataArray(_getInputField(), index), start, num);
        }

    public synchronized boolean getCellSetDataHasNullValues(int index) {
        NullMask nullMask = _getCellSetDataArray(_getInputField(), index).getNullMask();
        return nullMask != null && nullMask.hasNullValues();
        }
    public synchronized boolean getCellSetDataEntryIsNull(int index, int entryNum) {
        NullMask nullMask = _getCellSetDataArray(_getInputField(), index).getNullMask();
        return nullMask != null && nullMask.hasNullValues() && nullMask.getNull(entryNum);
    }

    // private helpers to access fields

    // get the field
    private FieldAdapter _getInputField() {
        // Separates two failures: no source connected, and a connected source that currently holds
        // no field. Both are IllegalStateException, so callers can tell a state problem from a bad
        // index or type, which are IllegalArgumentException.
        if (! _inputField.isConnected()) {
            throw new IllegalStateException("InputField not specified");
        }
        IField iField = _inputField.getSource().getField();
        if (iField == null) {
            throw new IllegalStateException("InputField is null");
        }
        // A new adapter wraps the field on every call; no adapter is shared between queries or
        // kept in a field.
        FieldAdapter fieldAdapter = new FieldAdapter(iField);
        return fieldAdapter;
    }

    // get the mesh
    private MeshAdapter _getMesh(FieldAdapter field) {
        MeshAdapter meshAdapter = null;
        try {
            // The MeshAdapter is filled by the field rather than returned by it.
            meshAdapter = new MeshAdapter();
            field.getMesh(meshAdapter);
        }
        catch (Exception e) {
            // Any exception raised while building or filling the MeshAdapter is replaced by this
            // IllegalStateException. The original exception is not attached as its cause, so its
            // type and message do not reach the caller.
            throw new IllegalStateException("No mesh in input field");
        }
        return meshAdapter;
    }


    // get the coordinates
    private DataArrayAdapter _getCoordinates(FieldAdapter field) {
        MeshAdapter meshAdapter = _getMesh(field);
        // The mesh fills a fresh adapter with its coordinate array. No element-type check happens
        // here; each caller's conversion helper decides which coordinate types it accepts.
        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        return coordinates;
    }

    // get a cell set
    private CellSetAdapter _getCellSet(FieldAdapter field, int cellSetIndex) {
        MeshAdapter meshAdapter = _getMesh(field);
        // The mesh is fetched before the index check, so a missing mesh is reported ahead of any
        // index problem.
        if (cellSetIndex < 0 || cellSetIndex >= meshAdapter.getNumCellSets()) {
            throw new IllegalArgumentException("Invalid cell set index");
        }
        CellSetAdapter cellSet = new CellSetAdapter();
        meshAdapter.getCellSet(cellSetIndex, cellSet);
        return cellSet;
    }
    // get a node data array
    private DataArrayAdapter _getNodeDataArray(FieldAdapter field, int index) {
        // The bound comes from the field's node data count, so no mesh lookup is needed for node
        // arrays.
        if (index < 0 || index >= field.getNumNodeData()) {
            throw new IllegalArgumentException("Invalid array index");
        }
        DataArrayAdapter nodeData = new DataArrayAdapter();
        field.getNodeData(index, nodeData);
        return nodeData;
    }

    // get a cell set data array
    private DataArrayAdapter _getCellSetDataArray(FieldAdapter field, int index) {
        // The mesh is fetched first, so a field without a readable mesh reports "No mesh in input
        // field" before any index error.
        MeshAdapter meshAdapter = _getMesh(field);
        if (index < 0 || index >= meshAdapter.getNumCellSetData()) {
            throw new IllegalArgumentException("Invalid array index");
        }
        DataArrayAdapter cellSetData = new DataArrayAdapter();
        meshAdapter.getCellSetData(index, cellSetData);
        return cellSetData;
    }

    // get a cell data array
    private DataArrayAdapter _getCellDataArray(FieldAdapter field, int cellSetIndex, int cellDataIndex) {
        // _getCellSet validates cellSetIndex and throws on its own, so cellDataIndex is only
        // compared against a cell set that really exists.
        CellSetAdapter cellSet = _getCellSet(field, cellSetIndex);
        if (cellDataIndex < 0 || cellDataIndex >= cellSet.getNumCellData()) {
            throw new IllegalArgumentException("Invalid array index");
        }
        DataArrayAdapter data = new DataArrayAdapter();
        cellSet.getCellData(cellDataIndex, data);
        return data;
    }

    // get the dimensions of a DataArray
    private int[] _getArrayDimensions(DataArrayAdapter array) {
        Dimensions dimensions = array.getDimensions();
        // Dimensions may be absent, and null is passed to the caller instead of an empty int
        // array.
        return (dimensions == null) ? null : dimensions.getDimensions();
    }

    // helpers to get extents of a DataArray, in various formats
    private double[] _getExtentsAsNumber(DataArrayAdapter array) {
        // The type check runs before anything is read. Date, String, PointFloat3 or BigDecimal
        // data throws here unless Common.isDataTypeNumeric accepts that class.
        if (! Common.isDataTypeNumeric(array.getDataClass())) {
            throw new IllegalArgumentException("Invalid data type");
        }
        Array extents = array.getExtents();
        return (extents == null) ? null : new ArrayDouble(extents).getNativeArrayDouble();
    }

    private java.util.Date[] _getExtentsAsDate(DataArrayAdapter array) {
        // The class is compared by identity, so only an element class of exactly java.util.Date
        // passes; the same exact-match rule holds for the PointFloat3, BigDecimal and String
        // helpers.
        if (array.getDataClass() != Date.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        Array extents = array.getExtents();
        return (extents == null) ? null : new ArrayDate(extents).getNativeArrayDate();
    }

    private PointFloat3[] _getExtentsAsPoint(DataArrayAdapter array) {
        if (array.getDataClass() != PointFloat3.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        Array extents = array.getExtents();
        // Null extents are returned as null; otherwise the extents Array is rewrapped as
        // ArrayPointFloat3 to obtain a native PointFloat3[].
        return (extents == null) ? null : new ArrayPointFloat3(extents).getNativeArrayPointFloat3();
    }

    private BigDecimal[] _getExtentsAsBigDecimal(DataArrayAdapter array) {
        if (array.getDataClass() != BigDecimal.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        Array extents = array.getExtents();
        return (extents == null) ? null : new ArrayBigDecimal(extents).getNativeArrayBigDecimal();
    }

    // helpers to get subarray of a Dataarray, in various formats
    private double[] _getArrayAsNumber(DataArrayAdapter array, int start, int num) {
        if (! Common.isDataTypeNumeric(array.getDataClass())) {
            throw new IllegalArgumentException("Invalid data type");
        }
        int numValues = array.getNumValues();
        // start must lie in 0 to numValues-1 and num in 1 to numValues-start. Example: with
        // numValues = 10 and start = 7, num 1 to 3 is accepted, while num = 4, num = 0 or start =
        // 10 throws. An empty array rejects every request. numValues - start cannot overflow here,
        // because earlier tests already ensured 0 <= start < numValues.
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }
        // getSubarray returns the requested slice of num values as an Array; a null slice is
        // passed through, otherwise it is converted to double[].
        Array extents = array.getSubarray(start, num);
        return (extents == null) ? null : new ArrayDouble(extents).getNativeArrayDouble();
    }


    private Date[] _getArrayAsDate(DataArrayAdapter array, int start, int num) {
        if (array.getDataClass() != Date.class) {
            throw new IllegalArgumentException("Invalid data type");
        }

        int numValues = array.getNumValues();
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }
        Array extents = array.getSubarray(start, num);
        return (extents == null) ? null : new ArrayDate(extents).getNativeArrayDate();
    }

    private String[] _getArrayAsString(DataArrayAdapter array, int start, int num) {
        // String data is returned as stored, with no conversion from other element types; the
        // range rule matches the numeric helper.
        if (array.getDataClass() != String.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        int numValues = array.getNumValues();
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }

        Array extents = array.getSubarray(start, num);
        return (extents == null) ? null : new ArrayString(extents).getNativeArrayString();
    }

    private PointFloat3[] _getArrayAsPoint(DataArrayAdapter array, int start, int num) {
        if (array.getDataClass() != PointFloat3.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        int numValues = array.getNumValues();
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }

        Array extents = array.getSubarray(start, num);
        // The slice is rewrapped as ArrayPointFloat3 so that callers receive a native
        // PointFloat3[] rather than the generic Array.
        return (extents == null) ? null : new ArrayPointFloat3(extents).getNativeArrayPointFloat3();
    }

    private BigDecimal[] _getArrayAsBigDecimal(DataArrayAdapter array, int start, int num) {
        if (array.getDataClass() != BigDecimal.class) {
            throw new IllegalArgumentException("Invalid data type");
        }
        int numValues = array.getNumValues();
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }
        Array extents = array.getSubarray(start, num);
        return (extents == null) ? null : new ArrayBigDecimal(extents).getNativeArrayBigDecimal();
    }

    /*
     * getDataArrayInfo and getDataArrayAdapter are helpers for the stacked,
     * combined and true extents calculations
    */

    // this gathers information about the data arrays including type promotion rules
    // to calculate extents, set the calculation type
    private DataArrayInfo getDataArrayInfo(Vector arrayIndices) {

        // Fetches the field once, so every requested array comes from the same field even if the
        // source changes partway through.
        DataArrayInfo dataArrayInfo = new DataArrayInfo();
        FieldAdapter field = _getInputField();
        boolean firstIteration = true;
        Class outType = null;
        for (Enumeration e = arrayIndices.elements(); e.hasMoreElements(); ) {
            // Elements may be any Number, such as Integer or Long. intValue() truncates wider
            // values, and a non-Number element throws ClassCastException. Each index is
            // range-checked against the node data count by _getNodeDataArray.
            int arrayIndex = ((Number)e.nextElement()).intValue();
            DataArrayAdapter dataArray = _getNodeDataArray(field, arrayIndex);
            if (firstIteration) {
                // Only the first array is tested for emptiness. The stacked calculators size their
                // per-position accumulators from this first array's value count, so this
                // guarantees they have at least one position to scan.
                if (dataArray.getNumValues() == 0) {
                    throw new IllegalArgumentException("Invalid data array");
                }
                outType = dataArray.getDataClass();
                firstIteration = false;
            }
            else {
                // Each later array's class is merged into the running type through
                // TypeUtil.promoteTypes, so the final type reflects every array in the order
                // given.
                outType = TypeUtil.promoteTypes(outType, dataArray.getDataClass());
            }
            // The adapter itself is kept, so the calculators can later read its values, NullMask
            // and true extents without another lookup.
            dataArrayInfo.pushBack(dataArray);
        }
        // With an empty index vector the loop never runs and the out type stays null. The Object,
        // Long and Date callers then reject the request, because null matches none of the classes
        // they test.
        dataArrayInfo.setOutType(outType);
        return dataArrayInfo;
    }

    private DataArrayAdapter getDataArrayAdapter(int index) {
        // Single-array entry point for the true-extents and single-value methods; the index is
        // still checked through _getNodeDataArray.
        return _getNodeDataArray(_getInputField(), index);
    }
    /*
     *  returns the subarray as an Object (native array)
     */
    private Object _getArrayAsObject(DataArrayAdapter array, int start, int num) {
        // Same range rule as the typed subarray helpers, but without a type check. The slice's
        // native array is returned as an Object, for example the double[] that the casts further
        // on expect for double data.
        int numValues = array.getNumValues();
        if (start < 0 || start >= numValues || num < 1 || num > (numValues - start)) {
            throw new IllegalArgumentException("Invalid array parameters");
        }
        Array extents = array.getSubarray(start, num);
        return (extents == null) ? null : extents.getNativeArray();
    }

    public synchronized Object getNodeDataSubarrayAsObject(int index, int start, int num)
    {
        return _getArrayAsObject(_getNodeDataArray(_getInputField(), index), start, num);
    }

    public synchronized Object[] getStackedExtentsAsObject(Vector arrayIndices) {
        // The promoted out type picks both the calculator overload and the boxed result. double
        // and float use double sums; long, int, short and byte use long sums; BigDecimal and Date
        // use their own paths. Any other type, including null from an empty index list, throws.
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType = dataArrayInfo.getOutType();
        if (outType == double.class) {
            double[] calcExtents = (new CalcStackedExtentsUtil()).calcRealExtents(vec);
            return new Object[]{new Double(calcExtents[0]), new Double(calcExtents[1])};}
        else if (outType == float.class) {
            double[] calcExtents = (new CalcStackedExtentsUtil()).calcRealExtents(vec);
            // float results are computed as double sums and only narrowed to float when boxed.
            return new Object[]{new Float((float)calcExtents[0]), new Float((float)calcExtents[1])};}
        else if (outType == long.class) {
            long[] calcExtents = (new CalcStackedExtentsUtil()).calcLongExtents(vec);
            return new Object[]{new Long(calcExtents[0]), new Long(calcExtents[1])};}
        else if (outType == int.class) {
            long[] calcExtents = (new CalcStackedExtentsUtil()).calcLongExtents(vec);
            // Narrowing a long sum to int keeps only its low 32 bits, so the boxed bounds equal
            // the sums only while the sums fit the out type; the short and byte branches narrow
            // the same way.
            return new Object[]{new Integer((int) calcExtents[0]), new Integer((int) calcExtents[1])};}
        else if (outType == short.class) {
            long[] calcExtents = (new CalcStackedExtentsUtil()).calcLongExtents(vec);
            // (short)(int) narrows in two steps, and yields the same low 16 bits as a direct
            // (short) cast of the long.
            return new Object[]{new Short( (short)(int) calcExtents[0]), new Short((short)(int)calcExtents[1])};}
        else if (outType == byte.class) {
            long[] calcExtents = (new CalcStackedExtentsUtil()).calcLongExtents(vec);
            return new Object[]{new Byte((byte)(int)calcExtents[0]), new Byte((byte)(int)calcExtents[1])};}
        else if (outType == BigDecimal.class) {
            BigDecimal[] calcExtents = (new CalcStackedExtentsUtil()).calcBigDecimalExtents(vec);
            return new Object[]{calcExtents[0], calcExtents[1]};}
        else if (outType == Date.class) {
            java.util.Date[] calcExtents = (new CalcStackedExtentsUtil()).calcDateExtents(vec);
            // The Date bounds come from the stacked date calculation, which offsets every date
            // from the earliest one; see calcDateExtents below.
            return new Object[]{calcExtents[0], calcExtents[1]};}
            else throw new IllegalArgumentException("data array has unknown or invalid type");

}

    public synchronized double[] getStackedExtentsAsReal(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        // Every primitive numeric out type is accepted, integer ones included, since the sums are
        // taken in double. BigDecimal and Date are refused.
        if (TypeUtil.isDataTypePrimitiveNumeric(dataArrayInfo.getOutType())) {
            return (new CalcStackedExtentsUtil()).calcRealExtents(vec);
        }
        else throw new IllegalArgumentException("data arrays are not all numeric");
    }
    public synchronized long[] getStackedExtentsAsLong(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType  = dataArrayInfo.getOutType();
        // Only integer out types are accepted here, because the long accumulators reject float and
        // double data. An out type of float, double, BigDecimal or Date throws.
        if ((outType == byte.class)  ||  (outType == short.class)  ||
            (outType == int.class)   ||  (outType == long.class)) {
            return (new CalcStackedExtentsUtil()).calcLongExtents(vec);
        }
        else throw new IllegalArgumentException("data arrays are not all integer");
    }
    public synchronized java.util.Date[] getStackedExtentsAsDate(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        // Every array must promote to Date; the stacked date sum then offsets each date from the
        // earliest date among all the arrays.
        if (dataArrayInfo.getOutType() == Date.class)
            {return (new CalcStackedExtentsUtil()).calcDateExtents(vec);}
        else throw new IllegalArgumentException("data arrays are not all date");

    }
    public synchronized BigDecimal[] getStackedExtentsAsBigDecimal(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType  = dataArrayInfo.getOutType();
        // Primitive numeric out types are accepted along with BigDecimal, because the BigDecimal
        // accumulators take every primitive numeric class as well as BigDecimal.
        if ((outType == BigDecimal.class) ||
            TypeUtil.isDataTypePrimitiveNumeric(outType))
            {return (new CalcStackedExtentsUtil()).calcBigDecimalExtents(vec);}
        else throw new IllegalArgumentException("data arrays are not all numeric/big decimal");
    }


    public synchronized Object[] getCombinedExtentsAsObject(Vector arrayIndices) {
        // Same dispatch as the stacked version, but each array contributes only its own true min
        // and max, so the result is the overall range. Example: A = [1, 2] and B = [3, 4] give {1,
        // 4} here, while the stacked version gives {0, 6}.
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType = dataArrayInfo.getOutType();
        if (outType == double.class) {
            double[] calcExtents = (new CalcCombinedExtentsUtil()).calcRealExtents(vec);
            return new Object[]{new Double(calcExtents[0]), new Double(calcExtents[1])};}
        else if (outType == float.class) {
            double[] calcExtents = (new CalcCombinedExtentsUtil()).calcRealExtents(vec);
            return new Object[]{new Float((float)calcExtents[0]), new Float((float)calcExtents[1])};}
        else if (outType == long.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(vec);
            // Each array's true extents are read through the wrapper matching that array's own
            // class, and the bounds are widened to long before they are merged.
            return new Object[]{new Long(calcExtents[0]), new Long(calcExtents[1])};}
        else if (outType == int.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(vec);
            return new Object[]{new Integer((int) calcExtents[0]), new Integer((int) calcExtents[1])};}
        else if (outType == short.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(vec);
            return new Object[]{new Short( (short)(int) calcExtents[0]), new Short( (short)(int)calcExtents[1])};}
        else if (outType == byte.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(vec);
            return new Object[]{new Byte((byte)(int)calcExtents[0]), new Byte((byte)(int)calcExtents[1])};}
        else if (outType == BigDecimal.class) {
            BigDecimal[] calcExtents = (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(vec);
            return new Object[]{calcExtents[0], calcExtents[1]};}
        else if (outType == Date.class) {
            java.util.Date[] calcExtents = (new CalcCombinedExtentsUtil()).calcDateExtents(vec);
            return new Object[]{calcExtents[0], calcExtents[1]};}
            else throw new IllegalArgumentException("data array has unknown or invalid type");

}

    public synchronized double[] getCombinedExtentsAsReal(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        // Any primitive numeric out type is merged in double form; BigDecimal and Date out types
        // are refused.
        if (TypeUtil.isDataTypePrimitiveNumeric(dataArrayInfo.getOutType())) {
            return (new CalcCombinedExtentsUtil()).calcRealExtents(vec);
        }
        else throw new IllegalArgumentException("data arrays are not all numeric");
    }

    public synchronized long[] getCombinedExtentsAsLong(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType  = dataArrayInfo.getOutType();
        // Restricted to integer out types, matching the long combine overloads, which exist only
        // for long, int, short and byte.
        if ((outType == byte.class)  ||  (outType == short.class)  ||
            (outType == int.class)   ||  (outType == long.class)) {
            return (new CalcCombinedExtentsUtil()).calcLongExtents(vec);
        }
        else throw new IllegalArgumentException("data arrays are not all integer");
    }
    public synchronized java.util.Date[] getCombinedExtentsAsDate(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        // Requires every array to promote to Date; the bounds are the earliest true minimum and
        // the latest true maximum across the arrays.
        if (dataArrayInfo.getOutType() == Date.class)
            {return (new CalcCombinedExtentsUtil()).calcDateExtents(vec);}
        else throw new IllegalArgumentException("data arrays are not all date");

    }
    public synchronized BigDecimal[] getCombinedExtentsAsBigDecimal(Vector arrayIndices)
    {
        DataArrayInfo dataArrayInfo = getDataArrayInfo(arrayIndices);
        Vector vec = dataArrayInfo.getDataArrays();
        Class outType  = dataArrayInfo.getOutType();
        // BigDecimal or any primitive numeric out type is accepted; primitive bounds are converted
        // to BigDecimal before comparison.
        if ((outType == BigDecimal.class) ||
            TypeUtil.isDataTypePrimitiveNumeric(outType))
            {return (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(vec);}
        else throw new IllegalArgumentException("data arrays are not all numeric/big decimal");
    }
    public synchronized Object[] getNodeDataTrueExtentsAsObject(int index) {
        // True extents of one node array. The array's own class decides the branch, with no
        // promotion step, and the combiner starting from null simply returns that array's true
        // extents converted to the result type.
        DataArrayAdapter dataArray = getDataArrayAdapter(index);
        Class dataClass = dataArray.getDataClass();
        if (dataClass == double.class) {
            // A single adapter goes straight to the per-array overload, so there is no running
            // extents array to merge into.
            double[] calcExtents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
            return new Object[]{new Double(calcExtents[0]), new Double(calcExtents[1])}; }
        else if (dataClass == float.class) {
            double[] calcExtents = (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
            return new Object[]{new Float((float)calcExtents[0]), new Float((float)calcExtents[1])}; }
        else if (dataClass == long.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
            return new Object[]{new Long(calcExtents[0]), new Long(calcExtents[1])}; }
        else if (dataClass == int.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
            return new Object[]{new Integer((int) calcExtents[0]), new Integer((int) calcExtents[1])}; }
        else if (dataClass == short.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
            return new Object[]{new Short( (short)(int) calcExtents[0]), new Short( (short)(int)calcExtents[1])}; }
        else if (dataClass == byte.class) {
            long[] calcExtents = (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
            return new Object[]{new Byte((byte)(int)calcExtents[0]), new Byte((byte)(int)calcExtents[1])}; }
        else if (dataClass == BigDecimal.class) {
            BigDecimal[] calcExtents = (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArray);
            return new Object[]{calcExtents[0], calcExtents[1]};}
        else if (dataClass == Date.class) {
            java.util.Date[] calcExtents = (new CalcCombinedExtentsUtil()).calcDateExtents(dataArray);
            return new Object[]{calcExtents[0], calcExtents[1]};}
            else throw new IllegalArgumentException("data array has unknown or invalid type");

    }
    public synchronized double[] getNodeDataTrueExtentsAsReal(int index)
    {
        DataArrayAdapter dataArray = getDataArrayAdapter(index);
        // Refuses BigDecimal, Date and String data; only primitive numeric classes are converted
        // to double bounds.
        if (TypeUtil.isDataTypePrimitiveNumeric(dataArray.getDataClass())) {
            return (new CalcCombinedExtentsUtil()).calcRealExtents(dataArray);
        }
        else throw new IllegalArgumentException("data array is not numeric");

    }

    public synchronized long[] getNodeDataTrueExtentsAsLong(int index)
    {
        DataArrayAdapter dataArray = getDataArrayAdapter(index);
        Class outType = dataArray.getDataClass();
        // Only integer element classes are accepted, since the long combine overloads cover just
        // long, int, short and byte.
        if ( (outType == byte.class)  ||  (outType == short.class)  ||
            (outType == int.class)   ||  (outType == long.class)) {
            return (new CalcCombinedExtentsUtil()).calcLongExtents(dataArray);
        }
        else throw new IllegalArgumentException("data arrays are not all integer");
    }

    public synchronized java.util.Date[] getNodeDataTrueExtentsAsDate(int index)
    {
        DataArrayAdapter dataArray = getDataArrayAdapter(index);
        // The true extents are read through ArrayDate; no other element class is accepted.
        if (dataArray.getDataClass() == Date.class)
            {return (new CalcCombinedExtentsUtil()).calcDateExtents(dataArray);}
        else throw new IllegalArgumentException("data array is not date");
    }

    public synchronized BigDecimal[] getNodeDataTrueExtentsAsBigDecimal(int index)
    {
        DataArrayAdapter dataArray = getDataArrayAdapter(index);
        Class outType = dataArray.getDataClass();
        // Primitive numeric bounds are turned into BigDecimal through double; BigDecimal data is
        // taken as stored.
        if ( (outType == BigDecimal.class) ||
            TypeUtil.isDataTypePrimitiveNumeric(outType))
            {return (new CalcCombinedExtentsUtil()).calcBigDecimalExtents(dataArray);}
        else throw new IllegalArgumentException("data array is not numeric or big decimal");
    }
    public synchronized Object getNodeDataValueAsObject(int arrayIndex, int valueIndex)
    {
        Object arrValue = null;
        DataArrayAdapter dataArray = getDataArrayAdapter(arrayIndex);
        // A non-null mask is asked directly with getNull, without the hasNullValues test the other
        // null queries make. A null entry returns null instead of a value.
        NullMask nullMask = dataArray.getNullMask();
        if ((nullMask != null) && (nullMask.getNull(valueIndex))) return (arrValue);
            else {
            // The whole native array is fetched and one element is read. valueIndex is not
            // range-checked in this class, so an index outside the array fails at the array access
            // with ArrayIndexOutOfBoundsException.
            Object temp = dataArray.getValues().getNativeArray();
            Class c = dataArray.getDataClass();

            // Primitive values are boxed into their wrapper types. Object element types are
            // returned as the stored reference.
            if (c == double.class) {
                arrValue = new Double (((double[]) temp)[valueIndex]); }
            else if (c == float.class) {
                arrValue = new Float (((float[]) temp)[valueIndex]);
            }
            else if (c == long.class) {
                arrValue = new Long (((long[]) temp)[valueIndex]);
            }
            else if (c == int.class) {
                arrValue = new Integer (((int[]) temp)[valueIndex]);
            }
            else if (c == short.class) {
                arrValue = new Short (((short[]) temp)[valueIndex]);
            }
            else if (c == byte.class) {
                arrValue = new Byte (((byte[]) temp)[valueIndex]);
            }
            else if (c == BigDecimal.class) {
                arrValue = ((BigDecimal[]) temp)[valueIndex];
            }
            else if (c == Date.class) {
                arrValue = ((Date[]) temp)[valueIndex];
            }
            else if (c == String.class) {
                // String is accepted here although no extents method takes it. Any other class,
                // such as PointFloat3, throws IllegalArgumentException.
                arrValue = ((String[]) temp)[valueIndex];
            }
            else {throw new IllegalArgumentException("data array has unknown or invalid type");}
            return arrValue;
        }
    }
    /**
     * This private class is used to keep all of the data Array Adapters info
     */
    private class DataArrayInfo{
        /**
         * Promoted element class of all gathered arrays; null until setOutType runs, and still
         * null if no array was added.
         */
        private Class _outType = null;
        /**
         * Adapters in the order their indices were given. The stacked calculators read element 0
         * for the value count, and the combined calculators visit the adapters in this order.
         */
        private Vector _dataArrays = new java.util.Vector();
        public DataArrayInfo() {}
        public void pushBack(DataArrayAdapter data) {
        _dataArrays.addElement(data);}
        public void setOutType(Class otype) { _outType = otype;}
        public Vector getDataArrays(){return _dataArrays;}
        public Class getOutType() {return _outType;}
    }  // DataArrayInfo


    // adds each value to the per-index negative (min) or non-negative (max) sums
    private class AddValuesToExtentsUtil {
        /**
         * Splits each position's value by sign: negatives are added into minValues[i], while zero
         * and positives go into maxValues[i]. After all arrays, minValues[i] holds the negative
         * sum at position i and maxValues[i] the non-negative sum. A masked entry contributes
         * nothing. Example: -2 at i = 1 adds to minValues[1]; 0 adds to maxValues.
         */
        public void AddValuesFromDouble(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
        double[] values = ((double[]) array.getNativeArray());
        // Loops over this array's own value count and indexes the accumulators by the same i, so
        // the accumulators must be at least as long as this array.
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += values[i];
                else maxValues[i] += values[i];
            }
          }
        }
        /**
         * Mask-free variant, chosen when the adapter has no NullMask; every value counts toward a
         * sum.
         */
        public void AddValuesFromDouble(Array array, double[] minValues, double[] maxValues) {
        double[] values = ((double[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += values[i]; else maxValues[i] += values[i];}
        }

        public void AddValuesFromDouble(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
        double[] values = ((double[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // new BigDecimal(double) keeps the exact binary value of the double, so a value
                // like 0.1 enters the sum as its full binary expansion rather than as 0.1.
                if (values[i] < 0.0) minValues[i] = (minValues[i]).add(new BigDecimal(values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal(values[i]));
             }
           }
        }

        public void AddValuesFromDouble(Array array, BigDecimal[] minValues, BigDecimal[] maxValues){
        double[] values = ((double[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0.0) minValues[i] = (minValues[i]).add(new BigDecimal(values[i]));
            else maxValues[i] = (maxValues[i]).add(new BigDecimal(values[i]));}

     }

        /**
         * Float values widen to double before they are added, so sums are taken in double
         * precision.
         */
        public void AddValuesFromFloat(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
        float[]  values = ((float[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += values[i];
                else maxValues[i] += values[i];
            }
           }
        }

        public void AddValuesFromFloat(Array array, double[] minValues, double[] maxValues){
        float[] values = ((float[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += values[i]; else maxValues[i] += values[i];}
         }

        public void AddValuesFromFloat(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
         float[]  values = ((float[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // Floats widen to double before becoming BigDecimal, so they enter the sum with
                // their exact binary value.
                if (values[i] < 0.0F) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
             }
          }
        }

        public void AddValuesFromFloat(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
         float[]  values = ((float[]) array.getNativeArray());
        int numValues = array.getNumValues();

        for (int i = 0; i < numValues; ++i) {
             if (values[i] < 0.0F) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
             else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));}
            }

        /**
         * Long values are converted to double before summing; magnitudes beyond 2^53 may not
         * convert exactly.
         */
        public void AddValuesFromLong(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
        long[]  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();

        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += (double)values[i];
                else maxValues[i] += (double)values[i];
             }
          }
        }

        public void AddValuesFromLong(Array array, double[] minValues, double[] maxValues){
        long[]  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
          if (values[i] < 0) minValues[i] += (double)values[i]; else maxValues[i] += (double)values[i];}
      }
        public void AddValuesFromLong(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
         long []  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // Long values reach BigDecimal through double, so the 2^53 limit applies even
                // though the BigDecimal accumulator itself adds exactly.
                if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
             }
           }
          }

        public void AddValuesFromLong(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
        long[]  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
            else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));}
        }

        public void AddValuesFromInt(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
       int []  values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
        {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // Int values convert to double exactly, so only the double additions themselves
                // can round.
                if (values[i] < 0) minValues[i] += (double)values[i];
                else maxValues[i] += (double)values[i];
            }
          }
         }
        public void AddValuesFromInt(Array array, double[] minValues, double[] maxValues){
         int [] values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (double)values[i]; else maxValues[i] += (double)values[i];}
        }

        public void AddValuesFromInt(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
        int[]  values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
           }
        }
       }

        public void AddValuesFromInt(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
        int[]  values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
            else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));}

        }

        public void AddValuesFromShort(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
        short[]  values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += (double)values[i];
                else maxValues[i] += (double)values[i];
             }
             }
        }

        public void AddValuesFromShort(Array array, double[] minValues, double[] maxValues) {
        short[] values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (double)values[i];
            else maxValues[i] += (double)values[i];}
        }

        public void AddValuesFromShort(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
        short[]  values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)   {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
             }
            }
         }

        public void AddValuesFromShort(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
       short[]  values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
            else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
            }
         }
        public void AddValuesFromByte(Array array, NullMask nullMask, double[] minValues, double[] maxValues) {
        byte[]  values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
        {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += (double)values[i];
                else maxValues[i] += (double)values[i];
            }
          }
         }
        public void AddValuesFromByte(Array array, double[] minValues, double[] maxValues) {
        byte[] values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (double)values[i];
            else maxValues[i] += (double)values[i];}
          }

        public void AddValuesFromByte(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
        byte[]  values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)  {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
                else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));}
             }
            }
        public void AddValuesFromByte(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
        byte[]  values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] = (minValues[i]).add(new BigDecimal((double)values[i]));
            else maxValues[i] = (maxValues[i]).add(new BigDecimal((double)values[i]));
            }
            }

        /**
         * Long accumulators: integer sums are exact unless they pass the long range, where Java
         * addition wraps around.
         */
        public void AddValuesFromLong(Array array, NullMask nullMask, long[] minValues, long[] maxValues) {
        long[]  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += values[i];
                else maxValues[i] += values[i];
             }
          }
        }
        public void AddValuesFromLong(Array array, long[] minValues, long[] maxValues){
        long[]  values = ((long[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
          if (values[i] < 0) minValues[i] += values[i]; else maxValues[i] += values[i];}
      }
        public void AddValuesFromInt(Array array, NullMask nullMask, long[] minValues, long[] maxValues) {
        int []  values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
        {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // Widening int to long cannot lose information, so int data sums exactly into long
                // accumulators; the short and byte variants below behave the same way.
                if (values[i] < 0) minValues[i] += (long)values[i];
                else maxValues[i] += (long)values[i];
            }
          }
         }
        public void AddValuesFromInt(Array array, long[] minValues, long[] maxValues){
         int [] values = ((int[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (long)values[i]; else maxValues[i] += (long)values[i];}
        }

        public void AddValuesFromShort(Array array, NullMask nullMask, long[] minValues, long[] maxValues) {
        short[]  values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
          {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += (long)values[i];
                else maxValues[i] += (long)values[i];
             }
             }
        }

        public void AddValuesFromShort(Array array, long[] minValues, long[] maxValues) {
        short[] values = ((short[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (long)values[i];
            else maxValues[i] += (long)values[i];}
        }

        public void AddValuesFromByte(Array array, NullMask nullMask, long[] minValues, long[] maxValues) {
        byte[]  values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
        {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                if (values[i] < 0) minValues[i] += (long)values[i];
                else maxValues[i] += (long)values[i];
            }
          }
         }
        public void AddValuesFromByte(Array array, long[] minValues, long[] maxValues) {
        byte[] values = ((byte[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i) {
            if (values[i] < 0) minValues[i] += (long)values[i];
            else maxValues[i] += (long)values[i];}
          }


        public void AddValuesFromBigDecimal(Array array, NullMask nullMask, BigDecimal[] minValues, BigDecimal[] maxValues) {
        BigDecimal[] values = ((BigDecimal[]) array.getNativeArray());
        int numValues = array.getNumValues();
        for (int i = 0; i < numValues; ++i)
         {
            if ((nullMask == null) || (!nullMask.getNull(i)))
            {
                // compareTo ignores scale, so a zero of any scale counts as non-negative and goes
                // to maxValues.
                if (values[i].compareTo(zero) < 0) minValues[i] = (minValues[i]).add(values[i]);
                else maxValues[i] = (maxValues[i]).add(values[i]);
              }
            }
          }

        public void AddValuesFromBigDecimal(Array array, BigDecimal[] minValues, BigDecimal[] maxValues) {
           BigDecimal[] values = ((BigDecimal[]) array.getNativeArray());
         int numValues = array.getNumValues();
         for (int i = 0; i < numValues; ++i) {
            if (values[i].compareTo(zero) < 0) minValues[i] = (minValues[i]).add(values[i]);
            else maxValues[i] = (maxValues[i]).add(values[i]);}
        }


        /**
         * Dates are not split by sign. Each non-masked date adds its millisecond offset from start
         * into minValues[i], which here is the single accumulator calcDateExtents passes. Example:
         * start 1000 ms and a date at 1500 ms add 500 at that position.
         */
        public void AddValuesFromDate(Array array, NullMask nullMask, long[] minValues, long start) {
            Date[] dateArr = ((Date[]) array.getNativeArray());
            int numValues = array.getNumValues();
            for (int i = 0; i < numValues; ++i)
            {
                if ((nullMask == null) || (!nullMask.getNull(i)))
                {
                    long offset = ((dateArr[i]).getTime()) - start;
                    minValues[i] += offset;
                 }
                }
           }

        public void AddValuesFromDate(Array array, long[] minValues, long start) {
            Date[] dateArr = ((Date[]) array.getNativeArray());
            int numValues = array.getNumValues();
            for (int i = 0; i < numValues; ++i)
            { long offset = ((dateArr[i]).getTime()) - start;
              minValues[i] += offset; }
          }

        /**
         * Shared reference for the sign tests on BigDecimal values; new BigDecimal(0.0) is exactly
         * zero.
         */
        private final BigDecimal zero = new BigDecimal(0.0);
    } // AddValuesToExtentsUtil


    private class CalcStackedExtentsUtil {
    /**
     * Feeds every array into one pair of double accumulators. The AddValues overload is chosen
     * from the element class and from whether the adapter has a mask. BigDecimal, Date or any
     * other class throws, so this path covers primitive numeric data only.
     */
    private void _calcExtents(Vector dataArrays, double[] minVec, double[] maxVec) {
        for (int i = 0; i < dataArrays.size(); ++i) {
            Array array = ((DataArrayAdapter)dataArrays.elementAt(i)).getValues();
            NullMask nullMask = ((DataArrayAdapter)dataArrays.elementAt(i)).getNullMask();

            // The class is taken from the value Array, while DataArrayInfo's out type came from
            // the adapter's getDataClass.
            Class cls = array.getDataClass();
            if (nullMask != null) {
                if (cls == double.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromDouble(array, nullMask, minVec, maxVec);
                    }
                else if (cls == float.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromFloat(array, nullMask, minVec, maxVec); }
                else if (cls == long.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromLong(array, nullMask, minVec, maxVec); }
                else if (cls == int.class)  {
                    (new AddValuesToExtentsUtil()).AddValuesFromInt(array, nullMask, minVec, maxVec); }
                else if (cls == short.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromShort(array, nullMask, minVec, maxVec); }
                else if (cls == byte.class)
                    (new AddValuesToExtentsUtil()).AddValuesFromByte(array, nullMask, minVec, maxVec);
                else throw new IllegalArgumentException("Invalid data array type");
               }  // if nullmask
          else {
            if (cls == double.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromDouble(array, minVec, maxVec); }
            else if (cls == float.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromFloat(array, minVec, maxVec); }
            else if (cls == long.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromLong(array, minVec, maxVec); }
            else if (cls == int.class)  {
                (new AddValuesToExtentsUtil()).AddValuesFromInt(array, minVec, maxVec); }
            else if (cls == short.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromShort(array, minVec, maxVec); }
            else if (cls == byte.class)
                (new AddValuesToExtentsUtil()).AddValuesFromByte(array, minVec, maxVec);
            else throw new IllegalArgumentException("Invalid data array type");
          } // else nullmask
       }      // for
      }       // calcExtents


    /**
     * BigDecimal accumulator version: accepts every class the double version accepts, plus
     * BigDecimal data.
     */
    private void _calcExtents(Vector dataArrays, BigDecimal[] minVec, BigDecimal[] maxVec) {
         for (int i = 0; i < dataArrays.size(); ++i) {
            Array array = ((DataArrayAdapter)dataArrays.elementAt(i)).getValues();
            NullMask nullMask = ((DataArrayAdapter)dataArrays.elementAt(i)).getNullMask();

            Class cls = array.getDataClass();
            if (nullMask != null) {
                if (cls == double.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromDouble(array, nullMask, minVec, maxVec); }
                else if (cls == float.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromFloat(array, nullMask, minVec, maxVec); }
                else if (cls == long.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromLong(array, nullMask, minVec, maxVec); }
                else if (cls == int.class)  {
                    (new AddValuesToExtentsUtil()).AddValuesFromInt(array, nullMask, minVec, maxVec); }
                else if (cls == short.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromShort(array, nullMask, minVec, maxVec); }
                else if (cls == byte.class)
                    (new AddValuesToExtentsUtil()).AddValuesFromByte(array, nullMask, minVec, maxVec);
                else if (cls == BigDecimal.class)
                    (new AddValuesToExtentsUtil()).AddValuesFromBigDecimal(array, nullMask, minVec, maxVec);
                else throw new IllegalArgumentException("Invalid data array type");
             }
            else {
             if (cls == double.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromDouble(array, minVec, maxVec); }
            else if (cls == float.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromFloat(array, minVec, maxVec); }
            else if (cls == long.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromLong(array, minVec, maxVec); }
            else if (cls == int.class)  {
                (new AddValuesToExtentsUtil()).AddValuesFromInt(array, minVec, maxVec); }
            else if (cls == short.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromShort(array, minVec, maxVec); }
            else if (cls == byte.class)
                (new AddValuesToExtentsUtil()).AddValuesFromByte(array, minVec, maxVec);
            else if (cls == BigDecimal.class)
                (new AddValuesToExtentsUtil()).AddValuesFromBigDecimal(array, minVec, maxVec);
            else throw new IllegalArgumentException("Invalid data array type");
          }
        }
        }


    /**
     * Long accumulator version: accepts only long, int, short and byte. Float or double data
     * throws here, which is why the public long methods require an integer out type first.
     */
    private void _calcExtents(Vector dataArrays, long[] minVec, long[] maxVec) {
         for (int i = 0; i < dataArrays.size(); ++i) {
            Array array = ((DataArrayAdapter)dataArrays.elementAt(i)).getValues();
            NullMask nullMask = ((DataArrayAdapter)dataArrays.elementAt(i)).getNullMask();

            Class cls = array.getDataClass();
            if (nullMask != null) {
                if (cls == long.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromLong(array, nullMask, minVec, maxVec); }
                else if (cls == int.class)  {
                    (new AddValuesToExtentsUtil()).AddValuesFromInt(array, nullMask, minVec, maxVec); }
                else if (cls == short.class) {
                    (new AddValuesToExtentsUtil()).AddValuesFromShort(array, nullMask, minVec, maxVec); }
                else if (cls == byte.class)
                    (new AddValuesToExtentsUtil()).AddValuesFromByte(array, nullMask, minVec, maxVec);
                else throw new IllegalArgumentException("Invalid data array type");
               }   //if nullmask
            else {
            if (cls == long.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromLong(array, minVec, maxVec); }
            else if (cls == int.class)  {
                (new AddValuesToExtentsUtil()).AddValuesFromInt(array, minVec, maxVec); }
            else if (cls == short.class) {
                (new AddValuesToExtentsUtil()).AddValuesFromShort(array, minVec, maxVec); }
            else if (cls == byte.class)
                (new AddValuesToExtentsUtil()).AddValuesFromByte(array, minVec, maxVec);
            else throw new IllegalArgumentException("Invalid data array type");
          }   // else nullmask
          }  //for
        }


    /**
     * Stacked extents: zeroed accumulators sized from the first array take every array's values by
     * sign, and the result is the lowest negative sum and highest non-negative sum over all
     * positions. Example: A = [1, -2, 3], B = [2, -1, -4] give minVec [0, -3, -4], maxVec [3, 0,
     * 3], result {-4, 3}. Since both start at zero, min is never above 0 and max never below 0: A
     * = [1, 2], B = [3, 4] give {0, 6}.
     */
    public double[] calcRealExtents(Vector dataArrays) {

        // The first array's value count sizes both accumulators; elementAt(0) throws
        // ArrayIndexOutOfBoundsException on an empty vector.
        int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
        double[] minVec = new double[numValues];
        double[] maxVec = new double[numValues];
        for (int i = 0; i < numValues; ++i) {
            minVec[i] = 0.0;
            maxVec[i] = 0.0;}

        _calcExtents(dataArrays, minVec, maxVec);
        // The scan is seeded with position 0. Through getDataArrayInfo the first array has at
        // least one value, so position 0 exists.
        double minVal = minVec[0];
        double maxVal = maxVec[0];
        for (int i = 1; i < numValues; ++i) {
            if (minVec[i] < minVal) {
                minVal = minVec[i];
            }
            if (maxVec[i] > maxVal) {
                maxVal = maxVec[i];
            }
        }
        return new double[] {minVal,maxVal};
    }  //calcRealExtents


    // calculate the stacked extents of a vector of data arrays
    // @param[in] dataArrays vector of Data array adapters
    // @return long[2] { min value, max value }
    public long[] calcLongExtents(Vector dataArrays) {

        // Same sign-split summation as calcRealExtents, but held in long, so integer data stays
        // exact within the long range.
        int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
        long[] minVec = new long[numValues];
        long[] maxVec = new long[numValues];
        for (int i = 0; i < numValues; ++i) {
            minVec[i] = 0;
            maxVec[i] = 0;}

        _calcExtents(dataArrays, minVec, maxVec);
        long minVal = minVec[0];
        long maxVal = maxVec[0];
        for (int i = 1; i < numValues; ++i) {
            if (minVec[i] < minVal) {
                minVal = minVec[i];
            }
            if (maxVec[i] > maxVal) {
                maxVal = maxVec[i];
            }
         }

        return new long[] {minVal,maxVal};
    }  //calcLongExtents

    /**
     * Accumulators start at zero in BigDecimal, and the sums then follow the same sign rules as
     * the double and long versions.
     */
    public BigDecimal[] calcBigDecimalExtents(Vector dataArrays) {
        int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
        BigDecimal[] minVec = new BigDecimal[numValues];
        BigDecimal[] maxVec = new BigDecimal[numValues];
        for (int i = 0; i < numValues; ++i) {
            minVec[i] = new BigDecimal(0.0);
            maxVec[i] = new BigDecimal(0.0);}
        _calcExtents(dataArrays, minVec, maxVec);
        BigDecimal minVal = minVec[0];
        BigDecimal maxVal = maxVec[0];
        for (int i = 1; i < numValues; ++i) {
            // compareTo orders by value alone, so an equal value with a different scale never
            // replaces the current min or max.
            if (minVec[i].compareTo(minVal) < 0) {
                minVal = minVec[i];}
            if (maxVec[i].compareTo(maxVal) > 0) {
                maxVal = maxVec[i];}

        }

        return new BigDecimal[] {minVal,maxVal};
    }

    /**
     * Stacked dates: the earliest date from a combined pass becomes the base, every position
     * starts at the base, and each array adds its date's offset from the base. The result is
     * {base, largest accumulated time}. Example: base 1000 ms, A = [1000, 1500], B = [2000, 1200]
     * give offsets [0, 500] and [1000, 200], positions [2000, 1700], result {1000, 2000}.
     */
    public java.util.Date[] calcDateExtents(Vector dataArrays) {

        int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
        // The combined pass runs first only to find the earliest date. Its returned array is
        // reused, and both entries are overwritten before it is returned.
        java.util.Date[] dateExtents = (new CalcCombinedExtentsUtil()).calcDateExtents(dataArrays);
        java.util.Date minVal = dateExtents[0];
        long start = minVal.getTime();
        long[] extents = new long[numValues];
        for (int j = 0; j < numValues; ++j) {
            extents[j] = start;}
       for (int i = 0; i < dataArrays.size(); ++i) {
           Array array = ((DataArrayAdapter)dataArrays.elementAt(i)).getValues();
           NullMask nullMask = ((DataArrayAdapter)dataArrays.elementAt(i)).getNullMask();
           Class cls = array.getDataClass();
           // Every array must have Date element class; the check runs for each array and throws at
           // the first array that fails it.
           if (cls == Date.class) {
               if (nullMask != null) {
                   (new AddValuesToExtentsUtil()).AddValuesFromDate(array, nullMask, extents, start);
               }
               else {(new AddValuesToExtentsUtil()).AddValuesFromDate(array, extents, start);}
            }     // if cls
           else {throw new IllegalArgumentException("Invalid data array type");}
        }  // for
       // Only the maximum is scanned; the minimum returned is the base date itself.
       long maxVal = extents[0];
       for (int i = 1; i < numValues; ++i) {
            if (extents[i] > maxVal) {
                maxVal = extents[i];
            }
        }
       // New Date objects replace both entries taken from the combined pass.
       dateExtents[0] = new Date(start);
       dateExtents[1] = new Date(maxVal);
       return dateExtents;
    }  //calcDateExtents
} // CalcStackedExtentsUtil







    /**
     * Combined extents: starting from null, each array's true extents are merged into a running
     * two-element {min, max} array of the requested result type. Each array contributes only its
     * own bounds, never its individual values.
     */
    private class CalcCombinedExtentsUtil {

        // combine the true extents of one data array into the running extents
        // @param[in] dataArray data array adapter
        // @return double[2] { min value, max value }

         private double[] _calcExtents(DataArrayAdapter dataArray, double[] extents) {
             // Per-array dispatch on the adapter's class. Every primitive numeric class can feed
             // the double bounds; BigDecimal, Date and other classes throw.
             Class cls = dataArray.getDataClass();
             if (cls == double.class) {
                 return new CombineExtentsUtil().CombineFromDouble(dataArray, extents);}
             else if (cls == float.class) {
                 return new CombineExtentsUtil().CombineFromFloat(dataArray, extents);}
             else if (cls == long.class) {
                 return new CombineExtentsUtil().CombineFromLong(dataArray, extents);}
             else if (cls == int.class) {
                 return new CombineExtentsUtil().CombineFromInt(dataArray, extents);}
             else if (cls == short.class) {
                 return new CombineExtentsUtil().CombineFromShort(dataArray, extents);}
             else if (cls == byte.class) {
                 return new CombineExtentsUtil().CombineFromByte(dataArray, extents);}
             else {
                 throw new IllegalArgumentException("Invalid data array type");
             }
        }

        /**
         * The long overload accepts only integer classes, matching the long combine methods that
         * exist.
         */
        private long[] _calcExtents(DataArrayAdapter dataArray, long[] extents) {
             Class cls = dataArray.getDataClass();
             if (cls == long.class) {
                 return new CombineExtentsUtil().CombineFromLong(dataArray, extents);}
             else if (cls == int.class) {
                 return new CombineExtentsUtil().CombineFromInt(dataArray, extents);}
             else if (cls == short.class) {
                 return new CombineExtentsUtil().CombineFromShort(dataArray, extents);}
             else if (cls == byte.class) {
                 return new CombineExtentsUtil().CombineFromByte(dataArray, extents);}
             else {
                 throw new IllegalArgumentException("Invalid data array type");
             }
        }

        /**
         * The BigDecimal overload accepts every primitive numeric class plus BigDecimal itself.
         */
        private BigDecimal[] _calcExtents(DataArrayAdapter dataArray, BigDecimal[] extents) {
             Class cls = dataArray.getDataClass();
             if (cls == double.class) {
                 return new CombineExtentsUtil().CombineFromDouble(dataArray, extents);}
             else if (cls == float.class) {
                 return new CombineExtentsUtil().CombineFromFloat(dataArray, extents);}
             else if (cls == long.class) {
                 return new CombineExtentsUtil().CombineFromLong(dataArray, extents);}
             else if (cls == int.class) {
                 return new CombineExtentsUtil().CombineFromInt(dataArray, extents);}
             else if (cls == short.class) {
                 return new CombineExtentsUtil().CombineFromShort(dataArray, extents);}
             else if (cls == byte.class) {
                 return new CombineExtentsUtil().CombineFromByte(dataArray, extents);}
             else if (cls == BigDecimal.class) {
                 return new CombineExtentsUtil().CombineFromBigDecimal(dataArray, extents);}
             else {throw new IllegalArgumentException("Invalid data array type");}
          }

        /**
         * No class check happens here; CombineFromDate always reads the true extents through
         * ArrayDate.
         */
        private Date[] _calcExtents(DataArrayAdapter dataArray, java.util.Date[] extents){
             return (new CombineExtentsUtil().CombineFromDate(dataArray, extents));
        }

        /**
         * Threads the running extents through every array in order: the first call receives null
         * and allocates, and later calls update that same array in place. Example: true extents
         * [-2, 3] then [-4, 2] give {-2, 3}, then {-4, 3}.
         */
        public double[] _calcExtents(Vector dataArrays, double[] extents) {
              int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
              for (int i = 0; i < dataArrays.size(); ++i)
                 {
                  extents = _calcExtents(((DataArrayAdapter)dataArrays.elementAt(i)), extents);
                 }
            return extents;
       }


        /**
         * Same threading as the double version, with long bounds restricted to integer arrays.
         */
        public long[] _calcExtents(Vector dataArrays, long[] extents) {
              int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
             for (int i = 0; i < dataArrays.size(); ++i)
                {
                  extents = _calcExtents(((DataArrayAdapter)dataArrays.elementAt(i)), extents);
                 }
          return extents;
        }

       /**
        * Same threading for Date bounds, keeping the earliest minimum and the latest maximum seen
        * so far.
        */
       public java.util.Date[] _calcExtents(Vector dataArrays, Date[] extents){

             int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
             for (int i = 0; i < dataArrays.size(); ++i)
                {
                  extents = _calcExtents(((DataArrayAdapter)dataArrays.elementAt(i)), extents);
                 }
          return extents;
        }

      public BigDecimal[] _calcExtents(Vector dataArrays, BigDecimal[] extents) {

             int numValues = ((DataArrayAdapter)dataArrays.elementAt(0)).getNumValues();
            for (int i = 0; i < dataArrays.size(); ++i)
               {
                 extents = _calcExtents(((DataArrayAdapter)dataArrays.elementAt(i)), extents);
                 }
           return extents;
      }

         public double[] calcRealExtents(Vector dataArrays) {

            // The cast selects the double overload; null means no bounds have been seen yet, so
            // the first array supplies the initial bounds.
            return _calcExtents(dataArrays, (double[])null);

        }
        public double[] calcRealExtents(DataArrayAdapter dataArray) {
            // Single-array form: with null input the result is just that array's true extents
            // converted to double.
            return _calcExtents(dataArray, (double[])null);
        }

        /**
         * calculate the combined extents of a vector of data arrays
         * @param[in] dataArrays vector of Data array adapters
         * @return long[2] { min value, max value }
         */
        public long[] calcLongExtents(Vector dataArrays) {

               // The null start makes the first array's true extents the initial bounds; every
               // later array can only widen them.
               return _calcExtents(dataArrays, (long[])null);
        }
        public long[] calcLongExtents(DataArrayAdapter dataArray) {
            return _calcExtents(dataArray, (long[])null);
        }

        public BigDecimal[] calcBigDecimalExtents(Vector dataArrays) {
            // Threads BigDecimal bounds through the arrays starting from null, like the double and
            // long versions.
            return _calcExtents(dataArrays, (BigDecimal[])null);
        }
        public BigDecimal[] calcBigDecimalExtents(DataArrayAdapter dataArray) {
            return _calcExtents(dataArray, (BigDecimal[])null);
        }
        public java.util.Date[] calcDateExtents(Vector dataArrays) {
             // Used by the combined Date queries and by stacked calcDateExtents to find the
             // earliest date.
             return _calcExtents(dataArrays, (Date[])null);
        }
        public java.util.Date[] calcDateExtents(DataArrayAdapter dataArray) {
             return _calcExtents(dataArray, (Date[])null);
        }

  } // CalcCombinedExtentsUtil



   private class CombineExtentsUtil {

        /**
         * Reads the adapter's true extents as a two-value Array, with position 0 as minimum and
         * position 1 as maximum. With null extents, a new array is built from those two values;
         * otherwise the running bounds are widened in place and the same array is returned.
         */
        public double[] CombineFromDouble(DataArrayAdapter dataArray, double[] extents) {
            // The typed wrapper must match the array's class; CalcCombinedExtentsUtil picks this
            // method only for double data.
            ArrayDouble array = new ArrayDouble(dataArray.getTrueExtents());
            if (extents == null) {
                extents = new double[] { array.getValue(0), array.getValue(1) };
                }
             else {
                double min = extents[0];
                double max = extents[1];
                double dataMin = array.getValue(0);
                double dataMax = array.getValue(1);
                // Both comparisons are strict, so an equal bound leaves the stored value in place.
                if (dataMin < min) {
                      extents[0] = dataMin;
                 }
                if (dataMax > max) {
                      extents[1] = dataMax;}
                }
            return extents;
        }

        public BigDecimal[] CombineFromDouble(DataArrayAdapter dataArray, BigDecimal[] extents){
           ArrayDouble array = new ArrayDouble(dataArray.getTrueExtents());
            if (extents == null) {
                 // The double bounds become BigDecimal with their exact binary values before they
                 // are compared or stored.
                 extents = new BigDecimal[] { new BigDecimal(array.getValue(0)), new BigDecimal(array.getValue(1)) };
             }
            else {
              BigDecimal min = extents[0];
              BigDecimal max = extents[1];
              BigDecimal dataMin = new BigDecimal(array.getValue(0));
              BigDecimal dataMax = new BigDecimal(array.getValue(1));
              if (dataMin.compareTo(min) < 0) {
                  extents[0] = dataMin;}
              if (dataMax.compareTo(max) > 0) {
                   extents[1] = dataMax;}
          }
      return extents;
      }
        public double[] CombineFromFloat(DataArrayAdapter dataArray, double[] extents) {
            // Float bounds are widened to double, so the running double extents can mix float data
            // with other numeric data.
            ArrayFloat array = new ArrayFloat(dataArray.getTrueExtents());
             if (extents == null) {
                 extents = new double[] { (double)array.getValue(0), (double)array.getValue(1) };
            }
             else {
              double min = (double)extents[0];
              double max = (double)extents[1];
              double dataMin = (double)array.getValue(0);
              double dataMax = (double)array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}
              if (dataMax > max) {
                  extents[1] = dataMax;}
           }
        return extents;
        }

        public BigDecimal[] CombineFromFloat(DataArrayAdapter dataArray, BigDecimal[] extents){
               ArrayFloat array = new ArrayFloat(dataArray.getTrueExtents());
               if (extents == null) {
                 extents = new BigDecimal[] { new BigDecimal(array.getValue(0)), new BigDecimal(array.getValue(1)) };
             }
             else {
              BigDecimal min = extents[0];
              BigDecimal max = extents[1];
              BigDecimal dataMin = new BigDecimal(array.getValue(0));
              BigDecimal dataMax = new BigDecimal(array.getValue(1));
              if (dataMin.compareTo(min) < 0) {
                  extents[0] = dataMin;}
              if (dataMax.compareTo(max) > 0) {
                  extents[1] = dataMax;}
               }
       return extents;
       }

         public double[] CombineFromLong(DataArrayAdapter dataArray, double[] extents){
               // Long bounds are converted to double for the running double extents; magnitudes
               // beyond 2^53 may not be exact.
               ArrayLong array = new ArrayLong(dataArray.getTrueExtents());
               if (extents == null) {
                 extents = new double[] { (double)array.getValue(0), (double)array.getValue(1) };
              }
               else {
              double min = (double)extents[0];
              double max = (double)extents[1];
              double dataMin = (double)array.getValue(0);
              double dataMax = (double)array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}
              if (dataMax > max) {
                  extents[1] = dataMax;}
               }

          return extents;
        }

        public BigDecimal[] CombineFromLong(DataArrayAdapter dataArray, BigDecimal[] extents){
              ArrayLong array = new ArrayLong(dataArray.getTrueExtents());
               if (extents == null) {
                 // Long bounds pass through double on their way to BigDecimal.
                 extents = new BigDecimal[] { new BigDecimal((double)array.getValue(0)), new BigDecimal((double)array.getValue(1)) };
              }
              else {
              BigDecimal min = extents[0];
              BigDecimal max = extents[1];
              BigDecimal dataMin = new BigDecimal((double)array.getValue(0));
              BigDecimal dataMax = new BigDecimal((double)array.getValue(1));
              if (dataMin.compareTo(min) < 0) {
                  extents[0] = dataMin;}
              if (dataMax.compareTo(max) > 0) {
                  extents[1] = dataMax;}

         }
         return extents;
         }


      public double[] CombineFromInt(DataArrayAdapter dataArray, double[] extents){
               // Int bounds convert to double exactly, so the comparisons here involve no
               // rounding.
               ArrayInt array = new ArrayInt(dataArray.getTrueExtents());
               if (extents == null) {
                 extents = new double[] { (double)array.getValue(0), (double)array.getValue(1) }; }
               else {
              double min = (double)extents[0];
              double max = (double)extents[1];
              double dataMin = (double)array.getValue(0);
              double dataMax = (double)array.getValue(1);
              if (dataMin < min) {
                 extents[0] = dataMin;
             }
              if (dataMax > max) {
                 extents[1] = dataMax;
             }
             }
         return extents;
        }

       public BigDecimal[] CombineFromInt(DataArrayAdapter dataArray, BigDecimal[] extents) {
            ArrayInt array = new ArrayInt(dataArray.getTrueExtents());
              if (extents == null) {
                 extents = new BigDecimal[] { new BigDecimal((double)array.getValue(0)), new BigDecimal((double)array.getValue(1)) };
             }
              else {
              BigDecimal min = extents[0];
              BigDecimal max = extents[1];
              BigDecimal dataMin = new BigDecimal((double)array.getValue(0));
              BigDecimal dataMax = new BigDecimal((double)array.getValue(1));
              if (dataMin.compareTo(min) < 0) {
                  extents[0] = dataMin;}
              if (dataMax.compareTo(max) > 0) {
                  extents[1] = dataMax;}

           }
            return extents;
        }


      public double[] CombineFromShort(DataArrayAdapter dataArray, double[] extents) {
                  ArrayShort array = new ArrayShort(dataArray.getTrueExtents());
                  if (extents == null) {
                      extents = new double[] { (double)array.getValue(0), (double)array.getValue(1) };
                  }
                 else {
                 double min = (double)extents[0];
                 double max = (double)extents[1];
                 double dataMin = (double)array.getValue(0);
                 double dataMax = (double)array.getValue(1);
                 if (dataMin < min) {
                     extents[0] = dataMin;
                }
                 if (dataMax > max) {
                     extents[1] = dataMax;
                 }
                 }
          return extents;
          }


      public BigDecimal[] CombineFromShort(DataArrayAdapter dataArray, BigDecimal[] extents) {
           // Short bounds widen through double to BigDecimal, which is exact for every short
           // value.
           ArrayShort array = new ArrayShort(dataArray.getTrueExtents());
           if (extents == null) {
              extents = new BigDecimal[] { new BigDecimal((double)array.getValue(0)), new BigDecimal((double)array.getValue(1)) };
         }
         else {
                 BigDecimal min = extents[0];
                 BigDecimal max = extents[1];
                 BigDecimal dataMin = new BigDecimal((double)array.getValue(0));
                 BigDecimal dataMax = new BigDecimal((double)array.getValue(1));
                if (dataMin.compareTo(min) < 0) {
                    extents[0] = dataMin;}
                if (dataMax.compareTo(max) > 0) {
                    extents[1] = dataMax;}
            }
         return extents;
        }



        public double[] CombineFromByte(DataArrayAdapter dataArray, double[] extents){
                ArrayByte array = new ArrayByte(dataArray.getTrueExtents());
                if (extents == null) {
                    extents = new double[] { (double)array.getValue(0), (double)array.getValue(1) };
                }
                else {
                double min = (double)extents[0];
                double max = (double)extents[1];
                double dataMin = (double)array.getValue(0);
                double dataMax = (double)array.getValue(1);
                if (dataMin < min) {
                    extents[0] = dataMin;}
                if (dataMax > max) {
                    extents[1] = dataMax;}
               }
          return extents;
         }


     public BigDecimal[] CombineFromByte(DataArrayAdapter dataArray, BigDecimal[] extents){
          ArrayByte array = new ArrayByte(dataArray.getTrueExtents());
           if (extents == null) {
           extents = new BigDecimal[] { new BigDecimal((double)array.getValue(0)), new BigDecimal((double)array.getValue(1)) };
         }
         else {
                 BigDecimal min = extents[0];
                 BigDecimal max = extents[1];
                 BigDecimal dataMin = new BigDecimal((double)array.getValue(0));
                 BigDecimal dataMax = new BigDecimal((double)array.getValue(1));
                if (dataMin.compareTo(min) < 0) {
                    extents[0] = dataMin;}
                if (dataMax.compareTo(max) > 0) {
                    extents[1] = dataMax;}
            }
         return extents;
        }

    /**
     * Long bounds are compared and stored unchanged, so long data keeps full precision in the long
     * combined extents.
     */
    public long[] CombineFromLong(DataArrayAdapter dataArray, long[] extents){
             ArrayLong array = new ArrayLong(dataArray.getTrueExtents());
             if (extents == null) {
                 extents = new long[] { array.getValue(0), array.getValue(1) };
             }
             else {
              long min = extents[0];
              long max = extents[1];
              long dataMin = array.getValue(0);
              long dataMax = array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}

              if (dataMax > max) {
                  extents[1] = dataMax;}
           }
         return extents;
         }


    /**
     * Int bounds widen to long without loss before they are compared.
     */
    public long[] CombineFromInt(DataArrayAdapter dataArray, long[] extents){
             ArrayInt array = new ArrayInt(dataArray.getTrueExtents());
             if (extents == null) {
                 extents = new long[] { (long)array.getValue(0), (long)array.getValue(1) };
              }
             else {
              long min = extents[0];
              long max = extents[1];
              long dataMin = (long)array.getValue(0);
              long dataMax = (long)array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}

              if (dataMax > max) {
                  extents[1] = dataMax;}
           }
         return extents;
         }

    public long[] CombineFromShort(DataArrayAdapter dataArray, long[] extents){
             ArrayShort array = new ArrayShort(dataArray.getTrueExtents());
             if (extents == null) {
                 extents = new long[] { (long)array.getValue(0), (long)array.getValue(1) };
            }
            else {
              long min = extents[0];
              long max = extents[1];
              long dataMin = (long)array.getValue(0);
              long dataMax = (long)array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}
              if (dataMax > max) {
                  extents[1] = dataMax;}
            }
         return extents;
         }


     public long[] CombineFromByte(DataArrayAdapter dataArray, long[] extents){
             ArrayByte array = new ArrayByte(dataArray.getTrueExtents());
             if (extents == null) {
                 extents = new long[] { (long)array.getValue(0), (long)array.getValue(1) };
            }
            else {
              long min = extents[0];
              long max = extents[1];
              long dataMin = (long)array.getValue(0);
              long dataMax = (long)array.getValue(1);
              if (dataMin < min) {
                  extents[0] = dataMin;}

              if (dataMax > max) {
                  extents[1] = dataMax;}
           }
         return extents;
         }



      public BigDecimal[] CombineFromBigDecimal(DataArrayAdapter dataArray, BigDecimal[] extents) {
           // BigDecimal bounds are stored as the same objects read from the true extents, with no
           // conversion.
           ArrayBigDecimal array = new ArrayBigDecimal(dataArray.getTrueExtents());
           if (extents == null) {
                 extents = new BigDecimal[] { array.getValue(0), array.getValue(1) };
           }
           else {
              BigDecimal min = extents[0];
              BigDecimal max = extents[1];
              BigDecimal dataMin = array.getValue(0);
              BigDecimal dataMax = array.getValue(1);
              // Bounds are ordered with compareTo, which ignores scale.
              if (dataMin.compareTo(min) < 0) {
                  extents[0] = dataMin;}
              if (dataMax.compareTo(max) > 0) {
                  extents[1] = dataMax;
             }
          }
         return extents;
         }


       public java.util.Date[] CombineFromDate(DataArrayAdapter dataArray, java.util.Date[] extents){
            // Date bounds come from ArrayDate; the stored entries are the Date objects that
            // ArrayDate returns.
            ArrayDate dArray = new ArrayDate(dataArray.getTrueExtents());
            if (extents == null) {
                extents = new Date[] { dArray.getValue(0), dArray.getValue(1) };
              }
              else {
                  Date min = extents[0];
                  Date max = extents[1];
                  Date dataMin = dArray.getValue(0);
                  Date dataMax = dArray.getValue(1);
                  // before and after are strict, so an equal date keeps the Date object already
                  // stored.
                  if (dataMin.before(min)) {
                      extents[0] = dataMin;
                  }

                  if (dataMax.after(max)) {
                      extents[1] = dataMax;
                  }
                  }
         return extents;
        }
   }

} // FieldInfo
