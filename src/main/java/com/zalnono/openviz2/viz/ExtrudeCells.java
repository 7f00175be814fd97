package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ExtrudeCellsAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**  
 * ExtrudeCells component provides the ability to extrude each of the selected
 * cells along the Z-axis by some scale factor from the data value provided
 * by the cell data or the cell set data. Edges for the output extruded field
 * and wall fields representing the cell extrusion can also be produced.
 * <p>
 * The input to the component is a field defined on a UNIFORM, RECTILINEAR,
 * CURVILINEAR, UNSTRUCTURED, TREE or NETWORK mesh.
 * <p>
 * The output of the component consists of the output extruded field,
 * an optional output walls field, an optional output edges field and
 * an axis map.
 */

public class ExtrudeCells extends ComponentSceneNode implements IMeshTypeDispatched
{
    /**
     * These codes are compared directly with AlgorithmException codes in the update methods and
     * reused as ComponentException codes. Their values must therefore match the codes the
     * algorithm reports.
     */
    public final static int E_INVALID_INPUT_FIELD = 0;
    public final static int E_NO_MESH_PRESENT = 1;
    public final static int E_INVALID_MESH = 2;
    public final static int E_INVALID_CELL_SET = 3;
    public final static int E_INVALID_CELL_SET_TYPE = 4;
    public final static int E_INVALID_CELL_DATA_INDEX = 5;
    public final static int E_INVALID_CELL_SET_INDEX = 6;
    public final static int E_INVALID_CELL_DATA = 7;
    public final static int E_DATA_NOT_SCALAR = 8;
    public final static int E_INVALID_CELL_SET_DATA_INDEX = 9;
    public final static int E_INVALID_CELL_SET_DATA = 10;
    public final static int E_INVALID_ARRAY_TYPE = 100;

    /**
     * The cell set index may be -1 to select all cell sets; setCellSetIndex drops any other
     * negative value.
     */
    private AttributeNumber _cellSetIndex = new AttributeNumber(
            "cellSetIndex", new Integer(0));
    private AttributeNumber _cellDataIndex = new AttributeNumber(
            "cellDataIndex", new Integer(0));
    private AttributeNumber _cellSetDataIndex = new AttributeNumber(
            "cellSetDataIndex", new Integer(0));
    private AttributeNumber _extrusionScale = new AttributeNumber(
            "extrusionScale", new Double(1.0));

    private AttributeBoolean _showWalls = new AttributeBoolean("showWalls",
            new Boolean(false));
    private AttributeBoolean _showEdges = new AttributeBoolean("showEdges",
            new Boolean(false));
    private AttributeBoolean _useCellSetData = new AttributeBoolean(
            "useCellSetData", new Boolean(false));

    private FieldSource _outputExtrudeFieldSrc = null;
    private FieldSource _outputEdgesFieldSrc = null;
    private FieldSource _outputWallsFieldSrc = null;

    private AxisMapSource _axisMapSrc = null;

    private boolean _bApplyScale; // true once a user extrusion scale is set
    /**
     * Cleared whenever the outputs are cleared, and set only at the end of _computeAxisMap.
     */
    private boolean _bAxisMapValid;

    /**
     * The last computed output fields. They are null after a clear or a failure, and walls and
     * edges stay null unless their flags were on. _computeAxisMap reads _extrudeField.
     */
    private IField _extrudeField;
    private IField _edgesField;
    private IField _wallsField;

    private FieldSourceProxy _inputField = null;

    /**
     * constructor
     */
    public ExtrudeCells()
    {
        this("ExtrudeCells");
    }

    /**
     * constructor with explicit name 
     * 
     * @param instanceName explicit name to give this instance of ExtrudeCells
     * component
     */
    public ExtrudeCells(String instanceName)
    {
        super(instanceName);

        // register our type dispatcher first
        _setDispatcher(new MeshTypeDispatcher(this));

        AttributeList attrList = getAttributeList();
        attrList.addAttribute(_cellSetIndex);
        attrList.addAttribute(_cellDataIndex);
        attrList.addAttribute(_cellSetDataIndex);
        attrList.addAttribute(_extrusionScale);
        attrList.addAttribute(_showWalls);
        attrList.addAttribute(_showEdges);
        attrList.addAttribute(_useCellSetData);

        // setup inputs first
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        // now the outputs
        _outputExtrudeFieldSrc = new FieldSource(this, "outputExtrudeField");
        _outputWallsFieldSrc = new FieldSource(this, "outputWallsField");
        _outputEdgesFieldSrc = new FieldSource(this, "outputEdgesField");

        _addOutputDataSource(_outputExtrudeFieldSrc);
        _addOutputDataSource(_outputEdgesFieldSrc);
        _addOutputDataSource(_outputWallsFieldSrc);

        // now add axis map
        _axisMapSrc = new AxisMapSource(this, "axisMap");
        _addOutputDataSource(_axisMapSrc);
        _bAxisMapValid = false;
        _bApplyScale = false;

        _extrudeField = null;
        _edgesField = null;
        _wallsField = null;
    }

    /**
     * setInputField sets the source of the input field.
     * 
     * @param field The field to be extruded.
     */
    public synchronized void setInputField(IFieldSource field)
    {
        _inputField.setSource(field);
    }

    /**
     * connectInputField connects the input field to the given source.
     * 
     * @param field The field to be extruded.
     */
    public synchronized void connectInputField(IFieldSource field)
    {
        _inputField.connect(field);
    }

    /**
     * getReleaseInfo Returns the release information for this component
     * 
     * @return release information
     */
    public synchronized String getReleaseInfo()
    {
        return "OV242/46389";
    }

    /**
     * getAxisMap Returns the output axis map
     * 
     * @return output axis map
     */
    public synchronized AxisMapSource getAxisMap()
    {
        return _axisMapSrc;
    }

    /**
     * getCellSetIndex returns the index of the cell set to be extruded. A
     * value of -1 means that all the cell sets in the data will be extruded
     * 
     * @return the cell set index
     */
    public final synchronized int getCellSetIndex()
    {
        return _cellSetIndex.getValue().intValue();
    }

    /**
     * setCellSetIndex sets the index of the cell set to be extruded. A value
     * of -1 means that all the cell sets in the data will be extruded. Other
     * negative values are ignored.
     * 
     * @param csIndex cell set index
     */
    public synchronized void setCellSetIndex(int csIndex)
    {
        // An unchanged value returns early, so no redundant update is sent.
        if (csIndex == getCellSetIndex())
        {
            return;
        }

        // Checked after the equality test. -1 selects all cell sets; any other negative value is
        // dropped silently, with no update and no exception.
        if ((csIndex < 0) && (csIndex != -1))
        {
            return;
        }

        _cellSetIndex.setValue(new Integer(csIndex));

        sendUpdateNeeded();

    }

    /**
     * getCellDataIndex returns the index of the cell data to be used as the
     * extrusion scale value
     * 
     * @return cell data index
     */
    public final synchronized int getCellDataIndex()
    {
        return _cellDataIndex.getValue().intValue();
    }

    /**
     * setCellDataIndex sets the index of the cell data to be used as the
     * extrusion scale value.
     * 
     * @param dataIndex cell data index
     */
    public synchronized void setCellDataIndex(int dataIndex)
    {
        if (dataIndex == getCellDataIndex())
        {
            return;
        }

        // No range check is done here; the index is used only at the next update.
        _cellDataIndex.setValue(new Integer(dataIndex));

        sendUpdateNeeded();

    }

    /**
     * getCellSetDataIndex returns the index of the cell set data to be used
     * as the extrusion scale value
     * 
     * @return cell set data index
     */
    public final synchronized int getCellSetDataIndex()
    {
        return _cellSetDataIndex.getValue().intValue();
    }

    /**
     * setCellSetDataIndex sets the index of the cell set data to be used as
     * the extrusion scale value.
     * 
     * @param dataIndex cell set data index
     */
    public synchronized void setCellSetDataIndex(int dataIndex)
    {
        if (dataIndex == getCellSetDataIndex())
        {
            return;
        }

        // No range check is done here; the index is used only at the next update.
        _cellSetDataIndex.setValue(new Integer(dataIndex));

        sendUpdateNeeded();

    }

    /**
     * getExtrusionScale returns the extrusion scale
     * 
     * @return extrusion scale
     */
    public final synchronized Double getExtrusionScale()
    {
        // A new Double is returned on each call, so callers must compare with doubleValue rather
        // than ==.
        return new Double(_extrusionScale.getValue().doubleValue());
    }

    /**
     * setExtrusionScale sets the extrusion scale. A null value resets the
     * scale; values that are not positive will throw an
     * IllegalArgumentException
     * 
     * @param extrusionScale the desired extrusion scale
     */
    public synchronized void setExtrusionScale(Double extrusionScale)
    {
        // A null argument always sends an update, even when the scale is already 1.0.
        if (extrusionScale == null) // reset
        {
            _bApplyScale = false;

            Double defValue = new Double(1.0);
            _extrusionScale.setValue(defValue);

            sendUpdateNeeded();

            return;

        }

        double newScale = extrusionScale.doubleValue();

        // The equality test comes before validation, so passing the current value returns without
        // touching _bApplyScale. For example, passing 1.0 right after a reset leaves the scale
        // flagged as unset.
        if (newScale == getExtrusionScale().doubleValue())
        {
            return;
        }

        // Zero and negative scales are rejected; the stored value and _bApplyScale keep their
        // previous state.
        if (newScale <= 0)
        {
            throw new IllegalArgumentException(
                    "Extrusion scale must be positive double value");
        }

        _extrusionScale.setValue(extrusionScale);

        // From here on, updates pass the user scale flag to the algorithm and take the axis map Z
        // range from the extruded mesh.
        _bApplyScale = true;

        sendUpdateNeeded();

    }

    /**
     * getShowEdges determines whether to display the edges of the output
     * fields
     * 
     * @return whether to show edges or not
     */

    public final synchronized boolean getShowEdges()
    {
        return _showEdges.getValue().booleanValue();
    }

    /**
     * setShowEdges controls whether the edges of the output fields are
     * displayed
     * 
     * @param showEdges displays edges if true; hides otherwise
     */
    public synchronized void setShowEdges(boolean showEdges)
    {
        if (getShowEdges() == showEdges)
        {
            return;
        }

        _showEdges.setValue(new Boolean(showEdges));

        sendUpdateNeeded();
    }

    /**
     * getShowWalls determines whether to show the walls of the extruded data
     * 
     * @return display walls if true; hide otherwise
     */

    public final synchronized boolean getShowWalls()
    {
        return _showWalls.getValue().booleanValue();
    }

    /**
     * setShowWalls controls whether the walls of the extruded data fields are
     * displayed.
     * 
     * @param showWalls displays walls if true; hides otherwise
     */
    public synchronized void setShowWalls(boolean showWalls)
    {
        if (showWalls == getShowWalls())
        {
            return;
        }

        _showWalls.setValue(new Boolean(showWalls));

        sendUpdateNeeded();
    }

    /**
     * getUseCellSetData determines whether the fields are extruded based on
     * the cell set data
     * 
     * @return uses cell set data for extrusion if true; will extrude by cell
     *         data otherwise
     */

    public final synchronized boolean getUseCellSetData()
    {
        return _useCellSetData.getValue().booleanValue();
    }

    /**
     * getOutputExtrudeField
     * 
     * @return output extruded field
     */
    public final synchronized IFieldSource getOutputExtrudeField()
    {
        return _outputExtrudeFieldSrc;
    }

    /**
     * getOutputWallsField
     * 
     * @return output extruded field's walls
     */
    public final synchronized IFieldSource getOutputWallsField()
    {
        return _outputWallsFieldSrc;
    }

    /**
     * getOutputEdgesField
     * 
     * @return output extruded edges field
     */
    public final synchronized IFieldSource getOutputEdgesField()
    {
        return _outputEdgesFieldSrc;
    }

    /**
     * setUseCellSetData controls whether the cell set data is used to do
     * the data extrusion instead of the cell data
     * 
     * @param useCellSetData uses cell set data for extrusion if true; will
     *            extrude by cell data otherwise
     */
    public synchronized void setUseCellSetData(boolean useCellSetData)
    {
        if (getUseCellSetData() == useCellSetData)
        {
            return;
        }

        _useCellSetData.setValue(new Boolean(useCellSetData));

        sendUpdateNeeded();
    }

    /**
     * resetProperty resets the specified property to its system default value
     * 
     * @param property enumerated type specifying the property to reset
     */
    public synchronized void resetProperty(ExtrudeCellsPropertyEnum property)
    {
        // A null argument also fails this test, so resetProperty(null) throws
        // IllegalArgumentException.
        if (!(property instanceof ExtrudeCellsPropertyEnum))
        {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }

        // Resolve the starting and ending values for loop to avoid lots
        // of if statements but allow Reset All.
        int firstAttribute = (property == ExtrudeCellsPropertyEnum.ALL) ? ExtrudeCellsPropertyEnum.INPUT_FIELD
                .getValue() : property.getValue();
        int lastAttribute = (property == ExtrudeCellsPropertyEnum.ALL) ? ExtrudeCellsPropertyEnum.CELL_SET_DATA_INDEX
                .getValue()
                : property.getValue();
        int firstIndex = ExtrudeCellsPropertyEnum.INPUT_FIELD.getValue();

        boolean bSetDataSouce = false;

        // Index into this array using the property value minus the first index;
        // the null entry stands for the input field.
        IAttribute[] attributeArray = { null, _showWalls, _showEdges,
                _cellSetIndex, _cellDataIndex, _extrusionScale,
                _useCellSetData, _cellSetDataIndex };

        // Entries must stay in the same order as the ExtrudeCellsPropertyEnum values from
        // INPUT_FIELD through CELL_SET_DATA_INDEX, and those values must be consecutive. Slot 0 is
        // INPUT_FIELD itself, so the property whose value is INPUT_FIELD plus 5 resets
        // _extrusionScale. A new property needs an entry at its matching slot here.
        for (int ii = firstAttribute; ii <= lastAttribute; ii++)
        {
            if ((attributeArray[ii - firstIndex]) != null)
            {
                // An update is sent only if at least one attribute being reset had been set by the
                // user. Resetting attributes that still hold their defaults stays silent. Once the
                // flag is true it stays true for the rest of the loop.
                bSetDataSouce = (bSetDataSouce == true || attributeArray[ii
                        - firstIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) ? true
                        : false;
                attributeArray[ii - firstIndex].resetValue();
                // Resetting the scale also clears _bApplyScale. The next update then passes false
                // to the algorithm, and the axis map goes back to identical data and coordinate
                // ranges.
                if (ii == ExtrudeCellsPropertyEnum.EXTRUSION_SCALE.getValue())
                {
                    _bApplyScale = false;
                }
            }
            else
            { // IField Source
                // The null slot stands for the input field. Resetting it disconnects the source
                // and always forces an update.
                if (ii == ExtrudeCellsPropertyEnum.INPUT_FIELD.getValue())
                {
                    bSetDataSouce = true;
                    _inputField.setSource(null);
                }
            }
        }
        if (bSetDataSouce)
        {
            sendUpdateNeeded();
        }

    }

    /**
     * updateNull method to clear the outputs when the field's mesh type is
     * NULL
     */
    public synchronized void updateNull()
    {
        // Clear previous data.
        removeAllChildren();
        // Leaves the same state as a failed update: no scene nodes, null output fields, no axis
        // map, and _bAxisMapValid false.
        _wallsField = null;
        _edgesField = null;
        _extrudeField = null;
        _bAxisMapValid = false;
        _outputExtrudeFieldSrc.setField(null);
        _outputWallsFieldSrc.setField(null);
        _outputEdgesFieldSrc.setField(null);
        _axisMapSrc.setAxisMap(null);

    }

    /**
     * updateCurvilinear method to do the extrusion on field whose mesh type is
     * CURVILINEAR
     * 
     * @param field field to be extruded
     */
    public synchronized void updateCurvilinear(IField field)
    {
        // Clear previous data.
        removeAllChildren();
        _wallsField = null;
        _edgesField = null;
        _extrudeField = null;
        _bAxisMapValid = false;
        _outputExtrudeFieldSrc.setField(null);
        _outputWallsFieldSrc.setField(null);
        _outputEdgesFieldSrc.setField(null);
        _axisMapSrc.setAxisMap(null);

        // Everything above clears the previous results first, so a failed run never leaves outputs
        // from an earlier input. Inside the try, outputs are published one by one, which is why
        // the catch block clears them all again.
        try
        {
            ExtrudeCellsAlgorithm algo = new ExtrudeCellsAlgorithm(field,
                    _showWalls.getValue().booleanValue(), _showEdges
                            .getValue().booleanValue(), _bApplyScale,
                    _useCellSetData.getValue().booleanValue(),
                    _cellSetIndex.getValue().intValue(), _cellDataIndex
                            .getValue().intValue(), _cellSetDataIndex
                            .getValue().intValue(), _extrusionScale
                            .getValue().doubleValue());

            // Uniform and rectilinear fields also arrive here, so all structured mesh types share
            // computeStructured.
            _extrudeField = algo.computeStructured();
            _outputExtrudeFieldSrc.setField(_extrudeField);
            GeometrySceneNode gsn = new GeometrySceneNode(_extrudeField);
            this.addChild(gsn);

            // Walls and edges are fetched only when requested, after the main extrusion, and each
            // gets its own scene node. When a flag is off, the matching output stays null.
            if (_showWalls.getValue())
            {
                _wallsField = algo.retrieveWallsField();
                _outputWallsFieldSrc.setField(_wallsField);
                GeometrySceneNode wgsn = new GeometrySceneNode(_wallsField);
                this.addChild(wgsn);
            }

            if (_showEdges.getValue())
            {
                _edgesField = algo.retrieveEdgesField();
                _outputEdgesFieldSrc.setField(_edgesField);
                GeometrySceneNode egsn = new GeometrySceneNode(_edgesField);
                this.addChild(egsn);
            }

            // This must run after _extrudeField is assigned. When a user scale is set, the axis
            // map reads its Z range from the extruded mesh coordinates.
            _computeAxisMap(field); // compute axisMap for the output
        }

        catch (AlgorithmException e)
        {
            // set output fields to null
            _outputEdgesFieldSrc.setField(null);
            _outputExtrudeFieldSrc.setField(null);
            _outputWallsFieldSrc.setField(null);

            // set axisMapSource to null
            _axisMapSrc.setAxisMap(null);

            // set class instances to null
            _wallsField = null;
            _edgesField = null;
            _extrudeField = null;
            _bAxisMapValid = false;

            // remove any geometry scene nodes present
            removeAllChildren();

            // Only the codes listed below are rethrown, each as a ComponentException with the same
            // numeric code. Any other code is not rethrown, and the method then returns normally
            // with every output cleared.
            int errorCode = e.getCode();

            if (errorCode == E_INVALID_CELL_SET
                    || errorCode == E_INVALID_CELL_DATA
                    || errorCode == E_INVALID_ARRAY_TYPE)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, errorCode, e.getMessage());
            }

            if (errorCode == E_INVALID_INPUT_FIELD)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD,
                        e.getMessage());
            }
            else if (errorCode == E_NO_MESH_PRESENT)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_NO_MESH_PRESENT, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_MESH)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_INDEX, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_DATA_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_DATA_INDEX, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_DATA_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_DATA_INDEX, e.getMessage());
            }

            else if (errorCode == E_DATA_NOT_SCALAR)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_DATA_NOT_SCALAR, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_TYPE)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_TYPE, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_DATA)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_DATA, e.getMessage());
            }

        }

    }

    /**
     * updateUniform method to do the extrusion on field whose mesh type
     * is UNIFORM
     * 
     * @param field field to be extruded
     */
    public synchronized void updateUniform(IField field)
    {
        // Uniform meshes take the structured path of updateCurvilinear.
        updateCurvilinear(field);
    }

    /**
     * updateRectilinear method to do the extrusion on field whose mesh type
     * is RECTILINEAR
     * 
     * @param field field to be extruded
     */
    public synchronized void updateRectilinear(IField field)
    {
        // Rectilinear meshes take the structured path of updateCurvilinear.
        updateCurvilinear(field);
    }

    /**
     * updateUnstructured method to do the extrusion on field whose mesh type
     * is UNSTRUCTURED
     * 
     * @param field field to be extruded
     */
    public synchronized void updateUnstructured(IField field)
    {
        // Clear previous data.
        removeAllChildren();
        _wallsField = null;
        _edgesField = null;
        _extrudeField = null;
        _bAxisMapValid = false;
        _outputExtrudeFieldSrc.setField(null);
        _outputWallsFieldSrc.setField(null);
        _outputEdgesFieldSrc.setField(null);
        _axisMapSrc.setAxisMap(null);

        // As in updateCurvilinear, outputs are cleared before the try and again on failure.
        try
        {
            ExtrudeCellsAlgorithm algo = new ExtrudeCellsAlgorithm(field,
                    _showWalls.getValue().booleanValue(), _showEdges
                            .getValue().booleanValue(), _bApplyScale,
                    _useCellSetData.getValue().booleanValue(),
                    _cellSetIndex.getValue().intValue(), _cellDataIndex
                            .getValue().intValue(), _cellSetDataIndex
                            .getValue().intValue(), _extrusionScale
                            .getValue().doubleValue());

            // Tree and network fields also arrive here and share computeUnstructured.
            _extrudeField = algo.computeUnstructured();
            _outputExtrudeFieldSrc.setField(_extrudeField);
            GeometrySceneNode gsn = new GeometrySceneNode(_extrudeField);
            this.addChild(gsn);

            if (_showWalls.getValue())
            {
                _wallsField = algo.retrieveWallsField();
                _outputWallsFieldSrc.setField(_wallsField);
                GeometrySceneNode wgsn = new GeometrySceneNode(_wallsField);
                this.addChild(wgsn);
            }

            if (_showEdges.getValue())
            {
                _edgesField = algo.retrieveEdgesField();
                _outputEdgesFieldSrc.setField(_edgesField);
                GeometrySceneNode egsn = new GeometrySceneNode(_edgesField);
                this.addChild(egsn);
            }

            _computeAxisMap(field); // compute axisMap for the output
        }

        catch (AlgorithmException e)
        {
            // set output fields to null
            _outputEdgesFieldSrc.setField(null);
            _outputExtrudeFieldSrc.setField(null);
            _outputWallsFieldSrc.setField(null);

            // set axisMapSource to null
            _axisMapSrc.setAxisMap(null);

            // set class instances to null
            _wallsField = null;
            _edgesField = null;
            _extrudeField = null;
            _bAxisMapValid = false;

            // remove any geometry scene nodes present
            removeAllChildren();

            // Same code mapping as updateCurvilinear; codes not listed are not rethrown.
            int errorCode = e.getCode();

            if (errorCode == E_INVALID_CELL_SET
                    || errorCode == E_INVALID_CELL_DATA
                    || errorCode == E_INVALID_ARRAY_TYPE)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, errorCode, e.getMessage());
            }

            if (errorCode == E_INVALID_INPUT_FIELD)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD,
                        e.getMessage());
            }
            else if (errorCode == E_NO_MESH_PRESENT)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_NO_MESH_PRESENT, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_MESH)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_INDEX, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_DATA_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_DATA_INDEX, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_DATA_INDEX)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_DATA_INDEX, e.getMessage());
            }

            else if (errorCode == E_DATA_NOT_SCALAR)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_DATA_NOT_SCALAR, e
                                .getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_TYPE)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_TYPE, e.getMessage());
            }

            else if (errorCode == E_INVALID_CELL_SET_DATA)
            {
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_CELL_SET_DATA, e.getMessage());
            }

        }

    }

    /**
     * _computeAxisMap method to compute the output axis map after the
     * extrusion has been performed
     * 
     */
    private void _computeAxisMap(IField ifield)
    {
        // create the FieldAdapter
        FieldAdapter adapter = new FieldAdapter(ifield);

        // create the MeshAdapter
        MeshAdapter meshAdapter = new MeshAdapter();

        // retrieve the mesh from input Field
        adapter.getMesh(meshAdapter);

        // construct the axis map depending on whether the cellset and
        // cell data indices have been specified, also account for
        // extrusion scale

        ArrayPointFloat3 extrudedMeshExtents = null;

        ArrayFloat values = null;
        ArrayFloat coordinates = null;

        // The axis map pairs a data range (values) with a Z coordinate range (coordinates). A cell
        // set index of -1 means all cell sets were extruded, and the data range is then gathered
        // across the mesh.
        if (_cellSetIndex.getValue().intValue() != -1)
        {

            if (_useCellSetData.getValue())
            {
                DataArrayAdapter dataAdapter = new DataArrayAdapter();
                meshAdapter.getCellSetData(_cellSetDataIndex.getValue()
                        .intValue(), dataAdapter);

                // A one-element index list holding the selected cell set's index. That cell set's
                // value becomes the upper end of the data range; the lower end is fixed at 0.
                ArrayInt indices = new ArrayInt(new Dimensions(0));
                indices.pushBack(_cellSetIndex.getValue().intValue());

                ArrayFloat originValue = new ArrayFloat(dataAdapter
                        .getValuesAtIndices(indices));

                float minValue = originValue.getValue(0);

                // Reading _extrudeField here relies on the update method having assigned it before
                // calling this method.
                if (_bApplyScale)
                {
                    // pull out the extruded mesh extents through adapters

                    FieldAdapter extrFieldAdapter = new FieldAdapter(
                            _extrudeField);
                    MeshAdapter meshAdapterExtruded = new MeshAdapter();
                    extrFieldAdapter.getMesh(meshAdapterExtruded);

                    DataArrayAdapter extrudedAdapter = new DataArrayAdapter();
                    meshAdapterExtruded.getCoordinates(extrudedAdapter);

                    Array extents = extrudedAdapter.getExtents();
                    // This ComponentException is thrown directly from the axis map step, so it
                    // bypasses the AlgorithmException code mapping in the update methods.
                    if (extents == null)
                    {
                        throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
                                "Invalid mesh");
                    }

                    extrudedMeshExtents = new ArrayPointFloat3(extents);
                }

                values = new ArrayFloat(new Dimensions(2));

                values.setValue(0, 0.0f); // minimum axis map static value
                values.setValue(1, minValue);

                if (!_bApplyScale)
                {
                    // Without a user scale, one array serves as both the data values and the
                    // coordinates. The min == max widening below therefore shifts the data values
                    // too, which keeps the map one-to-one.
                    coordinates = values;
                }
                else
                {
                    coordinates = new ArrayFloat(new Dimensions(2));

                    // Index 2 takes the z component of the first and second extent points of the
                    // extruded mesh coordinates. The mapped range therefore follows the extruded
                    // geometry rather than the raw data.
                    coordinates.setValue(0, extrudedMeshExtents.getValue(0)
                            .getValue(2));
                    coordinates.setValue(1, extrudedMeshExtents.getValue(1)
                            .getValue(2));
                }

            }

            else
            {
                CellSetAdapter csAdapter = new CellSetAdapter();
                meshAdapter.getCellSet(_cellSetIndex.getValue().intValue(),
                        csAdapter);

                DataArrayAdapter dataAdapter = new DataArrayAdapter();
                csAdapter.getCellData(_cellDataIndex.getValue().intValue(),
                        dataAdapter);

                // Positions 0 and 1 of the extents are used as the low and high data values. Null
                // extents are reported as E_INVALID_CELL_DATA.
                Array cellData = dataAdapter.getExtents();
                if (cellData == null)
                {
                    throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
                            "Invalid cell data");
                }

                ArrayDouble originValues = new ArrayDouble(cellData);

                if (!_bApplyScale)
                {
                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) originValues.getValue(0));
                    values.setValue(1, (float) originValues.getValue(1));

                    coordinates = values;
                }
                else
                {

                    FieldAdapter extrFieldAdapter = new FieldAdapter(
                            _extrudeField);
                    MeshAdapter meshAdapterExtruded = new MeshAdapter();
                    extrFieldAdapter.getMesh(meshAdapterExtruded);

                    DataArrayAdapter extrudedAdapter = new DataArrayAdapter();
                    meshAdapterExtruded.getCoordinates(extrudedAdapter);

                    Array extents = extrudedAdapter.getExtents();

                    if (extents == null)
                    {
                        throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
                                "Invalid mesh");
                    }

                    extrudedMeshExtents = new ArrayPointFloat3(extents);

                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) originValues.getValue(0));
                    values.setValue(1, (float) originValues.getValue(1));

                    coordinates = new ArrayFloat(new Dimensions(2));

                    coordinates.setValue(0, extrudedMeshExtents.getValue(0)
                            .getValue(2));
                    coordinates.setValue(1, extrudedMeshExtents.getValue(1)
                            .getValue(2));
                }
            }
        }
        else
        { // _cellSetIndex = -1

            if (_useCellSetData.getValue())
            {
                DataArrayAdapter dataAdapter = new DataArrayAdapter();
                meshAdapter.getCellSetData(_cellSetDataIndex.getValue()
                        .intValue(), dataAdapter);

                // Null extents for the selected cell set data are reported as
                // E_INVALID_CELL_SET_DATA.
                Array cellData = dataAdapter.getExtents();
                if (cellData == null)
                {
                    throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            E_INVALID_CELL_SET_DATA, "Invalid cell set data");
                }

                ArrayDouble originValues = new ArrayDouble(cellData);

                if (!_bApplyScale)
                {
                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) originValues.getValue(0));
                    values.setValue(1, (float) originValues.getValue(1));

                    coordinates = values;
                }
                else
                {

                    FieldAdapter extrFieldAdapter = new FieldAdapter(
                            _extrudeField);
                    MeshAdapter meshAdapterExtruded = new MeshAdapter();
                    extrFieldAdapter.getMesh(meshAdapterExtruded);

                    DataArrayAdapter extrudedAdapter = new DataArrayAdapter();
                    meshAdapterExtruded.getCoordinates(extrudedAdapter);

                    Array extents = extrudedAdapter.getExtents();

                    if (extents == null)
                    {
                        throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
                                "Invalid mesh");
                    }

                    extrudedMeshExtents = new ArrayPointFloat3(extents);

                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) originValues.getValue(0));
                    values.setValue(1, (float) originValues.getValue(1));

                    coordinates = new ArrayFloat(new Dimensions(2));

                    coordinates.setValue(0, extrudedMeshExtents.getValue(0)
                            .getValue(2));
                    coordinates.setValue(1, extrudedMeshExtents.getValue(1)
                            .getValue(2));
                }
            }
            else
            {
                // The range starts at 0.0 and widens to the lowest minimum and the highest maximum
                // of the cell sets. For cell sets whose data extents are [2, 5] and [-1, 4], the
                // values become [-1, 5]. With no cell sets they stay [0, 0]; when no user scale is
                // set, the widening below turns that into [-0.5, 0.5].
                double minCellDataX = 0.0;
                double minCellDataY = 0.0;

                // Every cell set is read at the same cell data index. A null extent in any one of
                // them aborts the whole map with E_INVALID_CELL_DATA.
                for (int ccnt = 0; ccnt < meshAdapter.getNumCellSets(); ccnt++)
                {
                    CellSetAdapter csAdapter = new CellSetAdapter();
                    meshAdapter.getCellSet(ccnt, csAdapter);

                    DataArrayAdapter dataAdapter = new DataArrayAdapter();
                    csAdapter.getCellData(_cellDataIndex.getValue().intValue(),
                            dataAdapter);

                    Array cellData = dataAdapter.getExtents();

                    if (cellData == null)
                    {
                        throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                E_INVALID_CELL_DATA, "Invalid cell data");
                    }

                    ArrayDouble originValues = new ArrayDouble(cellData);

                    if (originValues.getValue(0) < minCellDataX)
                    {
                        minCellDataX = originValues.getValue(0);
                    }

                    if (originValues.getValue(1) > minCellDataY)
                    {
                        minCellDataY = originValues.getValue(1);
                    }

                }

                if (!_bApplyScale)
                {
                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) minCellDataX);
                    values.setValue(1, (float) minCellDataY);

                    coordinates = values;
                }
                else
                {
                    FieldAdapter extrFieldAdapter = new FieldAdapter(
                            _extrudeField);
                    MeshAdapter meshAdapterExtruded = new MeshAdapter();
                    extrFieldAdapter.getMesh(meshAdapterExtruded);

                    DataArrayAdapter extrudedAdapter = new DataArrayAdapter();
                    meshAdapterExtruded.getCoordinates(extrudedAdapter);

                    Array extents = extrudedAdapter.getExtents();

                    if (extents == null)
                    {
                        throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
                                "Invalid mesh");
                    }

                    extrudedMeshExtents = new ArrayPointFloat3(extents);

                    values = new ArrayFloat(new Dimensions(2));

                    values.setValue(0, (float) minCellDataX);
                    values.setValue(1, (float) minCellDataY);

                    coordinates = new ArrayFloat(new Dimensions(2));

                    coordinates.setValue(0, extrudedMeshExtents.getValue(0)
                            .getValue(2));
                    coordinates.setValue(1, extrudedMeshExtents.getValue(1)
                            .getValue(2));
                }
            }

        }

        if (values != null && coordinates != null)
        {
            float minAxisVal = coordinates.getValue(0);
            float maxAxisVal = coordinates.getValue(1);

            // Handle case of max = min, add value to each side.
            if (Common.isEqual(minAxisVal, maxAxisVal))
            {
                // Widens a zero-length range so the linear map has a nonzero span. For example, a
                // range of 3 to 3 becomes 2.5 to 3.5.
                coordinates.setValue(0, minAxisVal - 0.5f);
                coordinates.setValue(1, maxAxisVal + 0.5f);
            }

            // Provide AxisMap output
            _axisMapSrc.setAxisMap(new LinearAxisMapImpl(values, coordinates));
        }

        // Reached only when no branch above threw.
        _bAxisMapValid = true;

    }

    /**
     * updateTree method to do the extrusion on field whose mesh type is TREE
     * 
     * @param field field to be extruded
     */
    public synchronized void updateTree(IField field)
    {
        // Tree meshes take the unstructured path.
        updateUnstructured(field);

    }

    /**
     * updateNetwork method to do the extrusion on field whose mesh type is
     * NETWORK
     * 
     * @param field field to be extruded
     */
    public synchronized void updateNetwork(IField field)
    {
        // Network meshes take the unstructured path.
        updateUnstructured(field);
    }

}
