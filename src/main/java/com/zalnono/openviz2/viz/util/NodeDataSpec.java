package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.field.DataArray;

//------------------------------------------------------------------------------

/**
 * Description of node data array setup
 *
 */

public class NodeDataSpec
{
    //==========================================================================
    //-------  private variables
    //==========================================================================

    private NodeDataSetupEnum _dataSetup;
    private int _arrayIndex;
    /**
     * Meaning depends on _dataSetup; null when built with the two-argument constructor.
     */
    private Object _value;
    /**
     * Null until setDataArray is called.
     */
    private DataArray _dataArray;
    /**
     * Null until setOutputType is called.
     */
    private Class _outputType;

    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor
     *
     *
     * @param arrayIndex   index in data array for the description
     * @param dataSetup    how this data should be arranged in the data array.
     * @param value        value specified for NodeDataSetup signature or ignored depending on dataSetup
     */
    public NodeDataSpec(int arrayIndex, NodeDataSetupEnum dataSetup, Object value)
    {
        _arrayIndex = arrayIndex;
        _dataSetup = dataSetup;
        _value = value;
    }

    //--------------------------------------------------------------------------
    /**
     * Constructor
     *
     *
     * @param arrayIndex   index in data array for the description
     * @param dataSetup    how this data should be arranged in the data array.
     */
    public NodeDataSpec(int arrayIndex, NodeDataSetupEnum dataSetup)
    {
        this(arrayIndex, dataSetup, null);
    }


    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: Get Data Setup
     * <pre>
     *
     *  Description - get data setup
     *
     * </pre>
     * @return setup information
     */
    public NodeDataSetupEnum getDataSetup()
    {
        return _dataSetup;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Value
     * <pre>
     *
     *  Description - get depending on NodeDataSetup signature or ignored
     *
     * </pre>
     * @return node data value or null
     */
    public Object getValue()
    {
        return _value;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: Get Data Array Index
     * <pre>
     *
     *  Description - get index of description for this data
     *
     * </pre>
     * @return index in node data array
     */
    public int getDataArrayIndex()
    {
        return _arrayIndex;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get data array
     * <pre>
     *
     *  Description - Get data Array described by this NodeDataSpec
     *
     * </pre>
     * @return data Array or null
     */
    public DataArray getDataArray()
    {
        return _dataArray;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: Set data array
     * <pre>
     *
     *  Description - set data array
     *
     * </pre>
     * @param array new data array
     */
    public void setDataArray(DataArray array)
    {
        _dataArray = array;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: set output type
     * <pre>
     *
     *  Description - set output type
     *
     * </pre>
     * @param outputType output type
     */
    public void setOutputType(Class outputType)
    {
         _outputType = outputType;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get output type
     * <pre>
     *
     *  Description - get output type
     *
     * </pre>
     * @return array output typ
     */
    public Class getOutputType()
    {
         return _outputType;
    }

//--------------------------------------------------------------------------
} //end of class
//==============================================================================
