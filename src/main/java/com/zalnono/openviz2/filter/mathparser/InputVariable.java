/*
 * Presents one DataArray to the parse engine as a read-only variable. setDataArray wraps it in a
 * ReadVariable, and type, dimensions and values all come from that wrapper, so setDataArray must
 * run before any getter. Mutators return false or throw, and after cleanup the getters fail on the
 * null wrapper.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;

public class InputVariable implements VariableInterface
{
    public void setDataArray(DataArray dataArray) throws Exception
    {
        _inputVariable = new TemporaryVariable.ReadVariable(dataArray);
    }

    public Class getType()
    {
        return _inputVariable.getType();
    }

    public boolean setType(Class newType)
    {
        return false;
    }

    public Dimensions getDimensions()
    {
        return _inputVariable.getDimensions();
    }

    public boolean setDimensions(Dimensions dims)
    {
        return false;
    }
    public boolean allocStorage()
    {
        return false;
    }

    public void evaluationFinished()
    {
    }

    public boolean isReadable()
    {
        return true;
    }

    public boolean isWriteable()
    {
        return false;
    }

    public boolean areDimsFixed()
    {
        return false;
    }

    public void setValue(int posn, Value newValue) throws Exception
    {
        throw new Exception("variable is read only");
    }

    public Value getValue(int posn) throws Exception
    {
        // The position is passed through unchanged to the wrapped ReadVariable.
        return _inputVariable.getValue(posn);
    }
    public void keepCurrentValues()
    {
        return;
    }
    public void cleanup()
    {
        _inputVariable = null;
    }

    TemporaryVariable.ReadVariable _inputVariable = null;
}
