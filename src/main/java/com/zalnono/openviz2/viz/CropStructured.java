/*
 * Holds six integer index bounds, iMin to kMax, as attributes, and on each update runs
 * CropStructuredAlgorithm on the incoming field with those bounds. The result is published on the
 * output field source and shown as a single GeometrySceneNode child. A MeshTypeDispatcher built on
 * this object pairs with the update methods of IMeshTypeDispatched. Curvilinear, uniform and
 * rectilinear meshes all take the structured path, while unstructured, tree and network meshes are
 * rejected with a ComponentException. Setters and resetProperty call sendUpdateNeeded only when
 * something changed, and every public method synchronizes on the component.
 */
package com.zalnono.openviz2.viz;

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
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.CropStructuredAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

public class CropStructured extends ComponentSceneNode implements IMeshTypeDispatched
{
    /**
     * Exceptions are reported using:
     *    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
     *                                 ID, "error message");
     * and the following ID values:
     */
    public static final int E_INVALID_INPUT_FIELD  = 0;

    /**
     * IDs 0 to 5 double as the AlgorithmException codes that updateStructured passes through
     * unchanged; E_INVALID_MESH_TYPE is the upper bound of that range, so it must stay the
     * highest.
     */
    public static final int E_INVALID_MINMAX_VALUE = 1;
    public static final int E_INVALID_MIN_VALUE    = 2;
    public static final int E_INVALID_MAX_VALUE    = 3;
    public static final int E_INVALID_DIMENSIONS   = 4;

    public static final int E_INVALID_MESH_TYPE = 5;

    public CropStructured()
    {
        this("CropStructured");
    }

    public CropStructured(String name)
    {
        super(name);

        AttributeList attributes = getAttributeList();
        // Defaults are 0 for each minimum and 1 for each maximum.
        _iMin = new AttributeNumber("iMin", new Integer(0));
        attributes.addAttribute(_iMin);
        _iMax = new AttributeNumber("iMax", new Integer(1));
        attributes.addAttribute(_iMax);
        _jMin = new AttributeNumber("jMin", new Integer(0));
        attributes.addAttribute(_jMin);
        _jMax = new AttributeNumber("jMax", new Integer(1));
        attributes.addAttribute(_jMax);
        _kMin = new AttributeNumber("kMin", new Integer(0));
        attributes.addAttribute(_kMin);
        _kMax = new AttributeNumber("kMax", new Integer(1));
        attributes.addAttribute(_kMax);

        // Registered as this node's input data source; resetProperty later clears it through
        // setSource(null).
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        // This FieldSource object is assigned only here; updates swap the field it carries, never
        // the source itself.
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // The dispatcher is built on this object, which supplies the update methods for each mesh
        // kind.
        _setDispatcher(new MeshTypeDispatcher(this));
    }

    synchronized public String getReleaseInfo()
    {
        return RELEASE_INFO;
    }

    public final synchronized int getIMin()
    {
        return _iMin.getValue().intValue();
    }

    public final synchronized void setIMin(int value)
    {
        /*
         * Skip redundant sets of the same value
         */
        int current = getIMin();
        if (current == value)
            return;

        _iMin.setValue(new Integer(value));
        // No ordering check between min and max happens here; the values reach
        // CropStructuredAlgorithm unchecked on the next update.
        sendUpdateNeeded();
    }

    public final synchronized int getIMax()
    {
        return _iMax.getValue().intValue();
    }

    public final synchronized void setIMax(int value)
    {
        // As in setIMin, an unchanged value returns before any update is signalled.
        int current = getIMax();
        if (current == value)
            return;

        _iMax.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final synchronized int getJMin()
    {
        return _jMin.getValue().intValue();
    }

    public final synchronized void setJMin(int value)
    {
        /*
         * Skip redundant sets of the same value
         */
        int current = getJMin();
        if (current == value)
            return;

        _jMin.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final synchronized int getJMax()
    {
        return _jMax.getValue().intValue();
    }

    public final synchronized void setJMax(int value)
    {
        int current = getJMax();
        if (current == value)
            return;

        _jMax.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final synchronized int getKMin()
    {
        return _kMin.getValue().intValue();
    }

    public final synchronized void setKMin(int value)
    {
        /*
         * Skip redundant sets of the same value
         */
        int current = getKMin();
        if (current == value)
            return;

        _kMin.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final synchronized int getKMax()
    {
        return _kMax.getValue().intValue();
    }

    public final synchronized void setKMax(int value)
    {
        int current = getKMax();
        if (current == value)
            return;

        _kMax.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    synchronized public void setInputField(IFieldSource inputField)
    {
        _inputField.setSource(inputField);
    }

    synchronized public void connectInputField(IFieldSource inputField)
    {
        _inputField.connect(inputField);
    }

    synchronized public IFieldSource getOutputField()
    {
        // Returns the same FieldSource every time; its field is null until a successful update,
        // and again after updateNull or a failed update.
        return _outputField;
    }

    /**
     * A null argument fails the instanceof test and is rejected with IllegalArgumentException.
     */
    synchronized public void resetProperty(CropStructuredPropertyEnum propEnum)
    {
        /* 
         * Error if enum does not belong to class
         */
        if (propEnum instanceof CropStructuredPropertyEnum == false)
        {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

        // ALL expands to the whole range INPUT_FIELD to K_MAX, codes 2 to 8; any other constant
        // gives a one-element range, e.g. J_MIN yields 5 to 5.
        int beginProp = ( propEnum == CropStructuredPropertyEnum.ALL ?
            CropStructuredPropertyEnum.INPUT_FIELD.getValue() : 
            propEnum.getValue() );

        int endProp = ( propEnum == CropStructuredPropertyEnum.ALL ? 
            CropStructuredPropertyEnum.K_MAX.getValue() : 
            propEnum.getValue() );

        // Codes are shifted down by INPUT_FIELD's code 2 to index attrSet, so code 2 hits slot 0
        // and K_MAX, code 8, hits slot 6.
        int offset = CropStructuredPropertyEnum.INPUT_FIELD.getValue();

        /* 
         *  See if anything changes as a result of these resets
         */
        boolean willChange = false;

        // Slot order must match the enum codes: slot 0 is null because the input field is not an
        // attribute, and slots 1 to 6 follow I_MIN to K_MAX.
        IAttribute[] attrSet = { null, 
            _iMin, _iMax, _jMin, _jMax, _kMin, _kMax };

        for (int idx = beginProp; idx <= endProp; idx++)
        {
            // Attributes are reset whatever their source mode; only the change flag depends on
            // that mode.
            if (attrSet[idx - offset] != null)
            {
                /*
                 * A user-set value changes when it is reset
                 */
                willChange = willChange || 
                    (attrSet[idx - offset].getLocalSourceMode() ==
                    AttributeSourceModeEnum.SET_BY_USER ) ? true : false;

                /* 
                 * Now reset the attribute
                 */
                attrSet[idx - offset].resetValue();
            }
            else if (idx == CropStructuredPropertyEnum.INPUT_FIELD.getValue())
            {
                /*
                 * If we are going to reset the input field and did not have 
                 * a reference to it in the attribute set, we are going to 
                 * get an update
                 */
                willChange = true;
                /*
                 * go through the proxy to disconnect
                 */
                _inputField.setSource(null);
            }
        }

        // With ALL or INPUT_FIELD the flag always ends true, since the input field slot is in
        // range.
        if (willChange)
        {
            /* 
             *  Signal an update after a reset that changed something.
             */
            sendUpdateNeeded();
        }
    }

    synchronized public void updateNull()
    {
        // Drops previous geometry and output so nothing stale remains when there is no input.
        removeAllChildren();
        _outputField.setField(null);
    }

    synchronized public void updateCurvilinear(IField field)
    {
        // Curvilinear input takes the same cropping path as uniform and rectilinear input.
        updateStructured(field);
    }

    synchronized public void updateUniform(IField field)
    {
        updateStructured(field);
    }

    synchronized public void updateRectilinear(IField field)
    {
        updateStructured(field);
    }

    synchronized public void updateUnstructured(IField field)
    {
        // Tree and network inputs route here as well, so all three nonstructured kinds raise this
        // same error.
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_INPUT_FIELD, "Invalid input field.");
    }

    synchronized public void updateTree(IField field)
    {
        updateUnstructured(field);
    }

    synchronized public void updateNetwork(IField field)
    {
        updateUnstructured(field);
    }

    synchronized public void updateStructured(IField field)
    {
        // Clearing first means that a null field, a thrown exception or a null result each leave
        // no geometry and a null output.
        removeAllChildren();
        _outputField.setField(null);

        if (field == null)
            return;

        IField targetField = null;

        try
        {
            // Bounds are read at update time, so a setter call takes effect on the next update.
            targetField = new CropStructuredAlgorithm(field, 
                getIMin(), getIMax(),
                getJMin(), getJMax(),
                getKMin(), getKMax()).compute();
        }
        catch (AlgorithmException ex)
        {
            int code = ex.getCode();
            // Codes 0 to 5 keep the algorithm's message under the matching E_ constant, e.g. code
            // 3 becomes E_INVALID_MAX_VALUE; code 9 or -1 becomes E_INVALID_INPUT_FIELD.
            if (code >= 0 && code <= E_INVALID_MESH_TYPE)
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, code, ex.getMessage());
            else
                throw new ComponentException(this, 
                    ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, 
                    "Invalid Input Field");
        }
        catch (ComponentException ex)
        {
            // A ComponentException from the algorithm is replaced, so its own ID and message are
            // not passed on.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_INPUT_FIELD, "Invalid input field.");
        }
 
        // A null result leaves the node empty without raising an error.
        if (targetField != null)
        {
            _outputField.setField(targetField);
            addChild(new GeometrySceneNode(targetField));
        }
    }

    /**
     * Returned as is by getReleaseInfo.
     */
    private static final String RELEASE_INFO = "OV242/46389";

    private FieldSourceProxy _inputField;
    private FieldSource _outputField;

    private AttributeNumber  _iMin;
    private AttributeNumber  _iMax;
    private AttributeNumber  _jMin;
    private AttributeNumber  _jMax;
    private AttributeNumber  _kMin;
    private AttributeNumber  _kMax;
}
