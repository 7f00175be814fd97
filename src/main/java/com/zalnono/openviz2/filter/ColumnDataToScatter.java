package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ColumnDataToScatterAlgorithm;

/**	
 * Filter to compute a scatter field by converting the node data in a rectilinear
 * field into point coordinates for a scatter field.
 * 
 * <P>
 * 
 * This filter takes a rectilinear or uniform rectlinear field whose node data
 * can be interpreted as specifying coordinates and generates a Scatter field
 * with the point coordinates defined with those columns. 
 * 
 * 
 * <P>
 * The data columns to use as coordinates must be specified by index. Optional
 * axis maps may be used to map those coordinate(s).
 * 
 * 
 * <P>
 * 
 * This object is a fw.base.ComponentSceneNode, so it is updated automatically when its scene 
 * graph parent is updated. (See fw.base.ComponentSceneNode.)
 * 
 * 
 * <P>
 * 
 * The ColumnDataToScatter class has the following properties:
 * 
 * 
 * <P>
 * <UL>
 * 
 * 
 * <LI><b>View Tree</b>(<I>__root, readWrite</I>) - The scene graph itself.
 * (Accesses the fw.base.ComponentSceneNode.)
 * 
 * <LI><b>Input Field</b>(<I>null, writeOnly</I>) - The input field
 * source. (Accesses the fw.base.FieldSourceProxy.)
 * 
 * 
 * <LI><b>Output Field</b>(<I>null, readOnly</I>) - The output scatter
 * field source. (Accesses the fw.base.FieldSource.)
 * 
 * 
 * <LI><b>Output Field Type</b>(<I>MeshType.UNSTRUCTURED,
 * readWrite</I>) - The type of output field. Valid values are
 * MeshType.UNSTRUCTURED and MeshType.RECTILINEAR.
 * 
 * <LI><b>X Node Data Index</b>(<I>0, readWrite</I>) - The index
 * of the input node data column to use as x coordinates.
 * 
 * 
 * <LI><b>Y Node Data Index</b>(<I>1, readWrite</I>) - The index
 * of the input node data column to use as y coordinates.
 * 
 * 
 * <LI><b>X Axis Map</b>(<I>null, writeOnly</I>) - The axis map to
 * use for the x node values. (Accesses the
 * fw.base.AxisMapSourceProxy.)
 * 
 * 
 * <LI><b>Y Axis Map</b>(<I>null, writeOnly</I>) - The axis map to
 * use for the y node values. (Accesses the
 * fw.base.AxisMapSourceProxy.)
 * 
 * <LI><b>Num Axes</b> - (<I>Default is 2, readWrite</I>) - The the 
 * number of axes being used.
 * 
 * <LI><b>Z Node Data Index</b>(<I>2, readWrite</I>) - The index
 * of the input node data column to use as z coordinates.
 * 
 * 
 * <LI><b>Z Axis Map</b>(<I>null, writeOnly</I>) - The axis map to
 * use for the z node values. (Accesses the
 * fw.base.AxisMapSourceProxy.)
 * </UL>
 * 
 * 
 * <P>
 * In addition, it supports the following method:
 * <UL>
 * <LI><b>reset</b> - Causes the value of the specified property to be
 * reset to its default value. Will notify scene graph of the change if
 * necessary.
 * </UL>
 */

public class ColumnDataToScatter extends ComponentSceneNode implements ISimpleFieldDispatched {

    /** Number of axes cannot be > 3 or < 1**/
    public static final int    E_INVALID_NUM_AXES          = 1;

    /** Input field is invalid. Must be a rectilinear field**/
    public static final int    E_INVALID_FIELD             = 2;

    /** Node data index is out of range of input field**/
    public static final int    E_INVALID_NODE_DATA_INDEX   = 3;

    /** Number of columns in each node data row does not match**/
    public static final int    E_UNBALANCED_DATA_COLUMNS   = 4;

    /** Number of axis maps is invalid**/
    public static final int    E_INVALID_NUM_AXIS_MAPS     = 5;

    /** Axis maps does not support the coordinate mapping needed **/
    public static final int    E_CANT_MAP_COORDINATES      = 6;

    /** Cache a reference to the algorithm object*/
    private ColumnDataToScatterAlgorithm _alg = null;

    /**Axis number Attribute*/
    private AttributeNumber            _numAxes             = new AttributeNumber("numAxes", new Integer(2));

    /**X Node data Index Attribute*/
    private AttributeNumber            _xNodeDataIndex      = new AttributeNumber("xNodeDataIndex", new Integer(0));

    /**Y Node data Index Attribute*/
    private AttributeNumber            _yNodeDataIndex      = new AttributeNumber("yNodeDataIndex", new Integer(1));

    /**Z Node data Index Attribute*/
    private AttributeNumber            _zNodeDataIndex      = new AttributeNumber("zNodeDataIndex", new Integer(2));

    /**OutputField Type Attribute*/
    private AttributeEnum              _outputFieldType     = new AttributeEnum("outputFieldType",
                                                                    MeshTypeEnum.UNSTRUCTURED);
    /**X Axis Map  Attribute*/
    private AxisMapSourceProxy         _xAxisMap            = new AxisMapSourceProxy(this, "xAxisMap");

    /**Y Axis Map  Attribute*/
    private AxisMapSourceProxy         _yAxisMap            = new AxisMapSourceProxy(this, "yAxisMap");

    /**Z Axis Map  Attribute*/
    private AxisMapSourceProxy         _zAxisMap            = new AxisMapSourceProxy(this, "zAxisMap");

    /**Input Field Data Source  Attribute*/
    FieldSourceProxy                    _inputField;

    /**Output Field Data Source Attribute*/
    FieldSource                          _outputField;


    /**
     * Constructor
     */
    public ColumnDataToScatter() {
        // The default scene node name is the class name.
        this("ColumnDataToScatter");
    }

    /**
     * Constructor
     */
    public ColumnDataToScatter(String name) {
        super(name);

        AttributeList attrList = this.getAttributeList();

        // Only the numeric and enum attributes are registered here. The field and axis-map proxies
        // register themselves through their constructors or the data-source calls below.
        attrList.addAttribute(this._numAxes);
        attrList.addAttribute(this._xNodeDataIndex);
        attrList.addAttribute(this._yNodeDataIndex);
        attrList.addAttribute(this._zNodeDataIndex);
        attrList.addAttribute(this._outputFieldType);

        // The dispatcher routes updates of the input field to simpleUpdate.
        this._setDispatcher(new SimpleFieldDispatcher(this));

        _inputField = new FieldSourceProxy(this, "inputField");
        this._addInputDataSource(_inputField);

        _outputField = new FieldSource(this, "outputField");
        this._addOutputDataSource(_outputField);
    }

    /** Index of the input node data column to use as x coordinates. */
    public final synchronized int getXNodeDataIndex() {
        return this._xNodeDataIndex.getValue().intValue();
    }

    /** Index of the input node data column to use as x coordinates. */
    public final synchronized void setXNodeDataIndex(int xIndex) {

        // Returning early when the value is unchanged avoids an unnecessary sendUpdateNeeded and
        // the recompute it triggers. The index itself is not range-checked here.
        if (this._xNodeDataIndex.getValue().intValue() == xIndex) {
            return;// null op
        }

        this._xNodeDataIndex.setValue(new Integer(xIndex));
        this.sendUpdateNeeded();

    }

    /** Index of the input node data column to use as y coordinates. */
    public final synchronized int getYNodeDataIndex() {
        return this._yNodeDataIndex.getValue().intValue();
    }

    /** Index of the input node data column to use as y coordinates. */
    public final synchronized void setYNodeDataIndex(int yIndex) {

        if (this._yNodeDataIndex.getValue().intValue() == yIndex) {
            return;// null op
        }

        this._yNodeDataIndex.setValue(new Integer(yIndex));
        this.sendUpdateNeeded();

    }

    /** Index of the input node data column to use as z coordinates. */
    public final synchronized int getZNodeDataIndex() {
        return this._zNodeDataIndex.getValue().intValue();
    }

    /** Index of the input node data column to use as z coordinates. */
    public final synchronized void setZNodeDataIndex(int zIndex) {

        if (this._zNodeDataIndex.getValue().intValue() == zIndex) {
            return;// null op
        }

        this._zNodeDataIndex.setValue(new Integer(zIndex));
        this.sendUpdateNeeded();

    }

    /** The type of output field (either Unstructured or Rectilinear). */
    public final synchronized MeshTypeEnum getOutputFieldType() {
        return (MeshTypeEnum) this._outputFieldType.getValue();
    }

    /** The type of output field (either Unstructured or Rectilinear). */
    public final synchronized void setOutputFieldType(MeshTypeEnum fieldType) {
        // This rejects null and every mesh type except RECTILINEAR and UNSTRUCTURED. It runs
        // before the no-change check, so an invalid value always throws.
        if ((fieldType != MeshTypeEnum.RECTILINEAR) && (fieldType != MeshTypeEnum.UNSTRUCTURED)) {
            throw new IllegalArgumentException(
                    "ColumnDataToScatter can only generate Unstructured and Rectilinear fields");
        }
        if ((MeshTypeEnum) this._outputFieldType.getValue() == fieldType) {
            return; // null op
        }

        this._outputFieldType.setValue(fieldType);
        this.sendUpdateNeeded();

    }

    /** The axis map to use for the x node values (optional). */
    public synchronized void setXAxisMap(IAxisMapSource value) {

        _xAxisMap.setSource(value);

    }

    /** The axis map to use for the x node values (optional). */
    public synchronized void connectXAxisMap(IAxisMapSource value) {

        _xAxisMap.connect(value);

    }

    /** The axis map to use for the y node values (optional). */
    public synchronized void setYAxisMap(IAxisMapSource value) {

        _yAxisMap.setSource(value);

    }

    /** The axis map to use for the y node values (optional). */
    public synchronized void connectYAxisMap(IAxisMapSource value) {

        _yAxisMap.connect(value);

    }

    /** The axis map to use for the z node values (optional). */
    public synchronized void setZAxisMap(IAxisMapSource value) {

        _zAxisMap.setSource(value);

    }

    /** The axis map to use for the z node values (optional). */
    public synchronized void connectZAxisMap(IAxisMapSource value) {

        _zAxisMap.connect(value);

    }

    /** Dimension of point coordinates  */
    public final synchronized int getNumAxes() {
        return this._numAxes.getValue().intValue();
    }

    /** Dimension of point coordinates  */
    public final synchronized void setNumAxes(int numAxes) throws ComponentException {

        // The equality check runs before the range check, so passing the current value never
        // throws.
        if (this._numAxes.getValue().intValue() == numAxes) {
            return;// null op
        }

        // Only 1, 2 or 3 axes are accepted. Zero and negative values are rejected.
        if ((numAxes <= 0) || (numAxes > 3)) {
            throw new IllegalArgumentException("Invalid number of axes.");
        }

        this._numAxes.setValue(new Integer(numAxes));
        this.sendUpdateNeeded();

    }

    /** The input field to convert. */
    public synchronized void setInputField(IFieldSource value) {

        _inputField.setSource(value);
    }

    /** The input field to convert. */
    public synchronized void connectInputField(IFieldSource value) {

        _inputField.connect(value);
    }

    /** The output scatter field source. */
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    /**Resets the value of a property to its default. If called with all (using the 
     * "ColumnDataToScatterPropertyEnum.ALL") will reset all properties.
     * Will notify scene graph of change if necessary.

     @param property Enum indicating which property to reset
     */

    public synchronized void resetProperty(ColumnDataToScatterPropertyEnum property) {
        // The parameter type already guarantees the class, so this test only rejects null.
        if (!(property instanceof ColumnDataToScatterPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL covers the contiguous ID range INPUT_FIELD..OUTPUT_FIELD_TYPE, which is 2..10. A
        // single property gives a range of one.
        int firstPropertyID = (property == ColumnDataToScatterPropertyEnum.ALL) ? ColumnDataToScatterPropertyEnum.INPUT_FIELD
                .getValue()
                : property.getValue();
        int lastPropertyID = (property == ColumnDataToScatterPropertyEnum.ALL) ? ColumnDataToScatterPropertyEnum.OUTPUT_FIELD_TYPE
                .getValue()
                : property.getValue();
        // Property IDs map to attrArray slots by subtracting the INPUT_FIELD value. For example,
        // NUM_AXES is 3, and 3 - 2 gives slot 1. The array order must stay aligned with
        // ColumnDataToScatterPropertyEnum values 2 through 10.
        int offset = ColumnDataToScatterPropertyEnum.INPUT_FIELD.getValue();

        // Null slots mark the source proxies, which are reset through setSource(null) below rather
        // than through resetValue().
        IAttribute[] attrArray = { null, // Input Data
                this._numAxes, this._xNodeDataIndex, this._yNodeDataIndex, this._zNodeDataIndex,
                null, // xAxisMap
                null, // yAxisMap
                null, // zAxisMap
                this._outputFieldType };

        // if any changed, call sendUpdateNeeded at the end
        boolean anyChanged = false;

        for (int id = firstPropertyID; id <= lastPropertyID; id++) {
            if (attrArray[id - offset] != null) {

                // An attribute counts as changed only if the user had set it. Because of the
                // short-circuit, once anyChanged is true the mode is no longer checked, but
                // resetValue() still runs for every slot.
                anyChanged = anyChanged
                        || (attrArray[id - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

                attrArray[id - offset].resetValue();
            }
            else if (id == ColumnDataToScatterPropertyEnum.INPUT_FIELD.getValue()) {
                // Clearing a proxy always counts as a change, even if it was already unset.
                anyChanged = true;
                this._inputField.setSource(null);
            }
            else if (id == ColumnDataToScatterPropertyEnum.X_AXIS_MAP.getValue()) {
                anyChanged = true;
                this._xAxisMap.setSource(null);
            }
            else if (id == ColumnDataToScatterPropertyEnum.Y_AXIS_MAP.getValue()) {
                anyChanged = true;
                this._yAxisMap.setSource(null);
            }
            else if (id == ColumnDataToScatterPropertyEnum.Z_AXIS_MAP.getValue()) {
                anyChanged = true;
                this._zAxisMap.setSource(null);
            }

        }
        if (anyChanged) {
            this.sendUpdateNeeded();
        }
    }

    /** Returns the release version of this object.
     @return a string containing the release version of this object. */

    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

    /**
     *  Converts the input field into the output scatter field and adds it to the scene graph.
     @throws ComponentException 
     */
    public synchronized void simpleUpdate(IField inputField) throws ComponentException {

        /* Initialization*/
        this.removeAllChildren();
        // The previous children and output are cleared first, so a null input or a null result
        // from the algorithm leaves no stale geometry or field.
        this._outputField.setField(null);

        if (inputField == null) {
            return;
        }
        /* Translate axis map source proxy to core objects and call algorithm */
        IAxisMap xAxisMap = null;
        // An unconnected proxy leaves the map null, which is passed to the algorithm as "no axis
        // map" for that axis.
        if (this._xAxisMap.isConnected()) {
            xAxisMap = this._xAxisMap.getSource().getAxisMap();
        }
        IAxisMap yAxisMap = null;

        if (this._yAxisMap.isConnected()) {
            yAxisMap = this._yAxisMap.getSource().getAxisMap();
        }
        IAxisMap zAxisMap = null;

        if (this._zAxisMap.isConnected()) {
            zAxisMap = this._zAxisMap.getSource().getAxisMap();
        }

        // All three indices and maps are always passed. The algorithm receives numAxes and decides
        // which of them apply.
        this._alg = new ColumnDataToScatterAlgorithm(this, inputField,

                this._numAxes.getValue().intValue(),

                this._xNodeDataIndex.getValue().intValue(), xAxisMap,

                this._yNodeDataIndex.getValue().intValue(), yAxisMap,

                this._zNodeDataIndex.getValue().intValue(), zAxisMap,

                this.getOutputFieldType());

        // The output is published and a child is added only when compute returns a field.
        IField outputField = this._alg.compute();

        /* Publish the output field */
        if (outputField != null) {
            this._outputField.setField(outputField);

            /* Add a child to scene graph*/
            this.addChild(new GeometrySceneNode(outputField));

        }

    }


}
