package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Adapter Class wrapping an instance of IDataArray.
 *
 * @see com.zalnono.openviz2.fw.field.IDataArray
 */
public class DataArrayAdapter {
    /**
     * An instance of IDataArray to which this adapter class delegates.
     */
    IDataArray _dataArray;

    /**
     * Construct an adapter with no attached IDataArray.
     */
    public DataArrayAdapter() {}

    /**
     * Construct an Adapter instance wrapping a DataArray.
     * @param dataArray the DataArray to wrap.
     */
    public DataArrayAdapter(IDataArray dataArray) {
        // Passing null here is allowed; every delegating method then throws until attach is called
        // with a real instance.
        attach(dataArray);
    }

    /**
     * Attach an IDataArray instance to this adapter.
     * @param dataArray the instance of IDataArray
     */
    public void attach(IDataArray dataArray) {
        // The adapter keeps no copy; it forwards every call to this instance, so changes to it
        // show through the adapter.
        _dataArray = dataArray;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Class getDataClass() {
        // There is no null check. Using an adapter with nothing attached throws
        // NullPointerException here and in every other delegating method.
        return _dataArray.getDataClass();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Dimensions getDimensions() {
        return _dataArray.getDimensions();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getExtents() {
        // This returns whatever the wrapped array returns, including null when its extents could
        // not be computed.
        return _dataArray.getExtents();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getTrueExtents() {
        return _dataArray.getTrueExtents();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public String getLabel() {
        return _dataArray.getLabel();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public String getUnit() {
        return _dataArray.getUnit();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMask() {
        return _dataArray.getNullMask();
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMaskAtIndices(ArrayInt index) {
        return _dataArray.getNullMaskAtIndices(index);
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMaskSection(Dimensions minCoords, Dimensions maxCoords) {
        return _dataArray.getNullMaskSection(minCoords, maxCoords);
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getSubNullMask(int start, int numValues) {
        return _dataArray.getSubNullMask(start, numValues);
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public int getNumValues() {
        return _dataArray.getNumValues();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getSection(Dimensions minCoords, Dimensions maxCoords) {
        return _dataArray.getSection(minCoords, maxCoords);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getSubarray(int start, int numValues) {
        return _dataArray.getSubarray(start, numValues);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public DataTagEnum getTag() {
        return _dataArray.getTag();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getValues() {
        return _dataArray.getValues();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getValuesAtIndices(ArrayInt indices) {
        return _dataArray.getValuesAtIndices(indices);
    }

    /**
     * Return the instance of IDataArray to which this adapter delegates.
     * @return the instance of IDataArray to which this adapter delegates.
     */
    public IDataArray getInterface() {
        // This may be null when the adapter was built with the no-argument constructor and never
        // attached.
        return _dataArray;
    }
}
