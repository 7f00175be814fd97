/*
 * Adapts a caller-supplied IUserDefinedAggregator so it can act as a field-index aggregator
 * factory. The constructor checks the object's type. startBinning forwards the input and output
 * array indices. endBinning takes the class the user object reports, converts it and accepts only
 * a fixed set of output types. Each aggregator from createAggregator shares that one user object:
 * per bin it collects field indices into a BinInfoImpl, asks the user object once for the bin's
 * value, then converts that value through the typed result getters. Any Throwable from the user
 * object is rethrown as an Error that keeps only its message.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.IUserDefinedAggregator;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

class UserDefinedAggregatorFactory extends AggregatorFactory
{
    /**
     * The type check can only follow the super call, so the superclass has already stored the raw
     * object when a non-IUserDefinedAggregator argument is rejected with an Error.
     */
    public UserDefinedAggregatorFactory(int inputArrayIndex, int outputArrayIndex, Object userAggregator)
    {
        super(outputArrayIndex,userAggregator);
        if (!(userAggregator instanceof IUserDefinedAggregator))
            throw new Error("invalid parameter specified for UserDefinedAggregator aggregator");
        _userDefinedAggregator = (IUserDefinedAggregator)userAggregator;
        _inputArrayIndex = inputArrayIndex;
    }

    /**
     * Returns the superclass constant fieldIndexFactory, matching aggregators that take their
     * input as field indices through binFieldIndex.
     */
    public int getFactoryType()
    {
        return fieldIndexFactory;
    }

    public void startBinning(Class inputType, int numFieldIndices)
    {
        try
        {
            // Runs before any bin is aggregated and gives the user object the stored input index,
            // the output index and the number of field indices. Errors as well as exceptions are
            // caught and rewrapped.
            _userDefinedAggregator.startBinning(_inputArrayIndex,_outputArrayIndex,numFieldIndices);
        }
        catch (Throwable e)
        {
            throw new Error("call to IUserDefinedAggregator.startBinning() failed: \""
                + e.getMessage() + "\"");
        }
    }

    public void endBinning()
    {
        Class newWayType;
        try
        {
            newWayType = _userDefinedAggregator.endBinning();
        }
        catch (Throwable e)
        {
            throw new Error("call to IUserDefinedAggregator.endBinning() failed: \""
                + e.getMessage() + "\"");
        }

        // The check runs on the converted class. Anything outside the six primitive numeric
        // classes plus PointFloat3, PointFloat2, Color, String, Date and BigDecimal throws, and
        // _outputType then keeps its previous value.
        Class outputType = convertToPrimitiveType(newWayType);
        if ((outputType != byte.class) &&
            (outputType != short.class) &&
            (outputType != int.class) &&
            (outputType != long.class) &&
            (outputType != float.class) &&
            (outputType != double.class) &&
            (outputType != PointFloat3.class) &&
            (outputType != PointFloat2.class) &&
            (outputType != Color.class) &&
            (outputType != String.class) &&
            (outputType != Date.class) &&
            (outputType != BigDecimal.class)
          )
            throw new Error("call to IUserDefinedAggregator.endBinning() returned invalid type");
        // _outputType belongs to the superclass and is assigned only once the reported type has
        // passed the check.
        _outputType = outputType;
    }

    public Aggregator createAggregator()
    {
        // Every aggregator receives the same user object rather than its own, so per-bin state
        // lives only in each aggregator's BinInfoImpl.
        return new UserDefinedAggregator(_userDefinedAggregator);
    }

    /**
     * Per bin: initAggregation resets, binFieldIndex appends indices, and endAggregation or any
     * result getter triggers getResult, which calls the user object at most once per bin.
     */
    private static class UserDefinedAggregator extends FieldIndexAggregator
    {
        public UserDefinedAggregator(IUserDefinedAggregator userDefinedAggregator)
        {
            _userDefinedAggregator = userDefinedAggregator;
        }

        public void initAggregation(int binIndex, IDataArrayCollection context)
        {
            // A new BinInfoImpl per bin keeps indices from an earlier bin out of this one.
            // Clearing _hasResult makes the next getResult ask the user object again.
            _binInfoImpl = new BinInfoImpl(binIndex,context);
            _result = null;
            _hasResult = false;
        }

        public void endAggregation()
        {
            // Computes the value when the bin closes, so a failure in the user object surfaces
            // here rather than at the first typed getter.
            getResult();
        }

        public void binFieldIndex(int fieldIndex)
        {
            _binInfoImpl.pushBack(fieldIndex);
        }

        private void getResult()
        {
            // _hasResult records that the user object was asked, so a null answer is cached too.
            // For example, getIntResult followed by hasResult makes one call. If the call throws,
            // _hasResult stays false and a later call retries.
            if (!_hasResult)
            {
                Object result;
                try
                {
                    result = _userDefinedAggregator.getAggregatedValueForBin(_binInfoImpl);
                }
                catch (Throwable e)
                {
                    throw new Error("call to IUserDefinedAggregator.getAggregatedValueForBin(IBinInfo binInfo) failed: \""
                                               + e.getMessage() + "\"");
                }
                _hasResult = true;

                _result = result;
            }
        }
        public byte getByteResult()
        {
            getResult();
            try
            {
                // The numeric getters need a Number result. A null or non-Number value makes the
                // cast or unboxing throw, which becomes an Error. Values narrow as Number does, so
                // an Integer 300 yields byte 44.
                return ((Number)_result).byteValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a byte value");
            }
        }
        public short getShortResult()
        {
            getResult();
            try
            {
                return ((Number)_result).shortValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a short value");
            }
        }
        public int getIntResult()
        {
            getResult();
            try
            {
                return ((Number)_result).intValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a int value");
            }
        }
        public long getLongResult()
        {
            getResult();
            try
            {
                return ((Number)_result).longValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a int value");
            }
        }
        public float getFloatResult()
        {
            getResult();
            try
            {
                return ((Number)_result).floatValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a float value");
            }
        }
        public double getDoubleResult()
        {
            getResult();
            try
            {
                return ((Number)_result).doubleValue();
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a double value");
            }
        }
        public Date getDateResult()
        {
            getResult();
            try
            {
                // Object getters are plain casts, so a null result comes back as null, and only a
                // result of another class raises the Error.
                return (Date)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a Date value");
            }
        }
        public String getStringResult()
        {
            getResult();
            try
            {
                return (String)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a String value");
            }
        }
        public java.math.BigDecimal getCurrencyResult()
        {
            getResult();
            try
            {
                return (java.math.BigDecimal)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a BigDecimal value");
            }
        }
        public java.awt.Color getColorResult()
        {
            getResult();
            try
            {
                return (java.awt.Color)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a Color value");
            }
        }
        public com.zalnono.openviz2.fw.PointFloat2 getPointFloat2Result()
        {
            getResult();
            try
            {
                return (com.zalnono.openviz2.fw.PointFloat2)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a PointFloat2 value");
            }
        }
        public com.zalnono.openviz2.fw.PointFloat3 getPointFloat3Result()
        {
            getResult();
            try
            {
                return (com.zalnono.openviz2.fw.PointFloat3)_result;
            }
            catch (Throwable e)
            {
                throw new Error("failed to convert result, returned by Aggregator, to a PointFloat3 value");
            }
        }

        public boolean hasResult()
        {
            getResult();
            // Returns false when the user object answered null even though it was asked, and true
            // for any non-null value whatever its class.
            if (_result == null)
                return false;
            return true;
        }

        /**
         * View of one bin handed to the user object: its index, the field indices gathered so far,
         * and read access to the arrays of the context collection.
         */
        private class BinInfoImpl implements IUserDefinedAggregator.IBinInfo
        {
            public BinInfoImpl(int binIndex, IDataArrayCollection context)
            {
                _binIndex = binIndex;
                _collection = context;
                _fieldIndices = new ArrayInt();
            }

            public void pushBack(int fieldIndex)
            {
                _fieldIndices.pushBack(fieldIndex);
            }

            /**
              * Returns the index of this bin.
              *
              * @return The index of this bin.
              */
            public int getBinIndex()
            {
                return _binIndex;
            }

            public int [] getFieldIndices()
            {
                // Gives the field indices added through binFieldIndex for this bin.
                return _fieldIndices.getNativeArrayInt();
            }

            public Object [] getDataValuesForBin(int dataArrayIndex)
            {
                int numDataArrays = _collection.getNumDataArrays();
                // The range check comes before the empty-bin test, so a bad index throws even for
                // an empty bin, while a valid index on an empty bin returns null instead of an
                // empty array.
                if ((dataArrayIndex < 0) || (dataArrayIndex >= numDataArrays))
                    throw new Error ("IBinInfo.getDataTypeForBin(int dataArrayIndex): invalid dataArrayIndex specified by user defined aggregator ");
                if (_fieldIndices.getNumValues() == 0)
                    return null;

                IDataArray dataArray = _collection.getDataArray(dataArrayIndex);
                // Values and null mask are both taken at the bin's field indices and merged by
                // ArrayUtil.createJavaArray into one Object array.
                Object [] dstArrayOfObject = (Object [])
                    ArrayUtil.createJavaArray(dataArray.getValuesAtIndices(_fieldIndices),
                                                dataArray.getNullMaskAtIndices(_fieldIndices),
                                                true);
                return dstArrayOfObject;
            }

            public Class getDataType(int dataArrayIndex)
            {
                int numDataArrays = _collection.getNumDataArrays();
                if ((dataArrayIndex < 0) || (dataArrayIndex >= numDataArrays))
                    throw new Error ("IBinInfo.getDataTypeForBin(int dataArrayIndex): invalid dataArrayIndex specified by user defined aggregator ");
                // Reports the class of the whole data array, independent of the bin's contents, so
                // it works for empty bins too.
                IDataArray dataArray = _collection.getDataArray(dataArrayIndex);
                return dataArray.getDataClass();
            }

            private ArrayInt _fieldIndices;
            private int         _binIndex;
            private IDataArrayCollection _collection;
        }

        private BinInfoImpl _binInfoImpl;
        private IUserDefinedAggregator _userDefinedAggregator;
        private Object _result;
        /**
         * Distinguishes "not yet asked" from a cached null in _result.
         */
        private boolean _hasResult;
    }

    /**
     * Used only when handing indices to the user object in startBinning.
     */
    private int _inputArrayIndex;
    private IUserDefinedAggregator _userDefinedAggregator;
}
