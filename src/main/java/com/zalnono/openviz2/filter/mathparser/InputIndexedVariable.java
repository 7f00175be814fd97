/*
 * Exposes each data array of an IDataArrayCollection to the parse engine as read-only indexed
 * input, plus a registered numInputs variable giving how many there are. setDataArrayCollection
 * must run before any read: it wraps each array in a ReadVariable and works out one shared set of
 * dimensions. Every write operation refuses by returning false or throwing. cleanup drops the
 * collection, after which numInputs throws.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

public class InputIndexedVariable implements IndexedVariableInterface
{
    public InputIndexedVariable(ParseEngine engine)
    {
        // NumInputs reads _inputVariables when evaluated, so its value follows whichever
        // collection was set last.
        engine.registerVariable("numInputs",new NumInputs());
    }
    public Dimensions setDataArrayCollection(IDataArrayCollection dataArrayCollection,
                                             Dimensions defaultDims) throws Exception
   {
        _dataArrayCollection = dataArrayCollection;
        Dimensions dims;
        int i,size = _dataArrayCollection.getNumDataArrays();

        _inputVariables = new TemporaryVariable.ReadVariable[size];

        if (size == 0)
            dims = defaultDims;
        else
        {
            IDataArray da = _dataArrayCollection.getDataArray(0);
            _inputVariables[0] = new TemporaryVariable.ReadVariable(da);
            dims = da.getDimensions();

            // Only the first array is compared with defaultDims by element count. Later arrays are
            // merged through ValueSpec.promoteDimensions without that check, and an empty
            // collection simply uses defaultDims.
            if (dims.calculateProduct() != defaultDims.calculateProduct())
            {
                throw new Exception("data array dimensions does not match the data collections");
            }

            for(i=1;i<size;i++)
            {
                da = _dataArrayCollection.getDataArray(i);
                dims = ValueSpec.promoteDimensions(dims,da.getDimensions());
                _inputVariables[i] = new TemporaryVariable.ReadVariable(da);
            }
        }
        dims = new Dimensions(dims);
        _dimensions = dims;
        return dims;
    }

    public void setAllVariables(Object obj) throws Exception
    {
        throw new Exception("cannot overwrite input data array collection");
    }

    public Object getAllVariables() throws Exception
    {
        return _dataArrayCollection;
    }

    public Class getType(int idx)
    {
        return _inputVariables[idx].getType();
    }

    public boolean setType(Class newType)
    {
        return false;
    }

    public Dimensions getDimensions(int idx)
    {
        // The same combined dimensions are returned for every idx, whatever that array's own
        // shape.
        return _dimensions;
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

    public boolean isReadable(int idx)
    {
        return true;
    }

    public boolean isWriteable(int idx)
    {
        return false;
    }

    public boolean areDimsFixed()
    {
        return false;
    }

    public void setValue(int posn, Value newValue) throws Exception
    {
        throw new Exception("can't set value, variable is read only");
    }

    public Value getValue(int idx,int posn) throws Exception
    {
        // No range check here: an idx outside 0 to size-1 raises ArrayIndexOutOfBoundsException,
        // which checkArrayIndexForReading lets callers test beforehand.
        return _inputVariables[idx].getValue(posn);
    }

    public boolean checkArrayIndexForWriting(int idx)
    {
        // Uses the read range, though isWriteable is false for every index.
        return checkArrayIndexForReading(idx);
    }

    public boolean checkArrayIndexForReading(int idx)
    {
        if (idx < 0 || idx >= _inputVariables.length)
            return false;
        return true;
    }
    public void keepCurrentValues()
    {
        return;
    }
    public void cleanup()
    {
        _dataArrayCollection = null;
        _inputVariables      = null;
        _dimensions          = null;
    }

    protected IDataArrayCollection _dataArrayCollection = null;
    protected TemporaryVariable.ReadVariable [] _inputVariables = null;
    protected Dimensions                        _dimensions     = null;

    public class NumInputs extends StandardDimensionVariables.ReadOnlyIntegerVariable
    {
        public Value getValue(int posn) throws Exception
        {
            if (_inputVariables == null)
                throw new Exception("no input data array collection has been specified");
            return new Value(_inputVariables.length);
        }
    }
}
