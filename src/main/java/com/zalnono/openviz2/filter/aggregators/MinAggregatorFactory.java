/*
 * Computes the minimum value in each bin for a column of numbers, dates, decimals or strings. The
 * factory rejects any value descriptor at construction. startBinning then checks the input type
 * against a fixed list and records it as the output type, so the minimum keeps the input's type.
 * createAggregator hands out a fresh MinAggregator per bin. Each aggregator must get binFirstValue
 * before any binValue of the same type, because binValue compares against the stored result
 * without checking whether one exists.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MinAggregatorFactory extends AggregatorFactory
    {
    public MinAggregatorFactory(int aggregatorType, int flags, Object valueDescriptor)
        {
        super(flags, valueDescriptor);

        // Construction fails with an Error unless isValueEmpty accepts the descriptor;
        // aggregatorType is not read here.
        if (!isValueEmpty(valueDescriptor))
            throw new Error("invalid parameter specified for Min aggregator");
        }
    public int getFactoryType()
        {
        return nodeDataFactory;
        }

    public void startBinning(Class type, int nBins)
        {
        // Output type equals input type, for example int.class in gives int.class out; char,
        // boolean and any other class fall through to the final Error. Each object-type test loads
        // its Class on first use and caches it in the static field, so later calls skip
        // Class.forName.
        if (type == byte.class)
            _outputType = byte.class;
        else
        if (type == short.class)
            _outputType = short.class;
        else
        if (type == int.class)
            _outputType = int.class;
        else
        if (type == long.class)
            _outputType = long.class;
        else
        if (type == float.class)
            _outputType = float.class;
        else
        if (type == double.class)
            _outputType = double.class;
        else
        if (type == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass))
            _outputType = dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass;
        else
        if (type == (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass))
            _outputType = bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass;
        else
        if (type == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
            _outputType =  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
        else
            throw new Error("invalid type \"" + type.toString() + "\" passed to Min aggregator");
        }

    public void endBinning()
        {
        }

    public Aggregator createAggregator()
        {
        // Each call returns a new aggregator, so bins never share a running minimum.
        return new MinAggregator();
        }

    // lazily loaded class objects for the supported non-primitive types
    static Class dateClass;
    static Class bigDecimalClass;
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, which lets the callers
     * use it inside ternary expressions without a try block.
     */
    static Class loadClass(String name)
        {
        try {
            return Class.forName(name);
            }
        catch (ClassNotFoundException ex)
            {
            throw new NoClassDefFoundError(ex.getMessage());
            }
        }

    /**
     * Holds one result field per supported type; only the field matching the binned type carries a
     * meaningful value.
     */
    static class MinAggregator extends OneShotAggregator
        {
        public  MinAggregator()
            {
            }

        public void binFirstValue(byte value)
            {
            // Seeds the running minimum and marks the aggregator as holding a result.
            _hasValue = true;
            _bResult = value;
            }
        public void binFirstValue(short value)
            {
            _hasValue = true;
            _sResult = value;
            }
        public void binFirstValue(int value)
            {
            _hasValue = true;
            _nResult = value;
            }
        public void binFirstValue(long value)
            {
            _hasValue = true;
            _lResult = value;
            }
        public void binFirstValue(float value)
            {
            _hasValue = true;
            _fResult = value;
            }
        public void binFirstValue(double value)
            {
            _hasValue = true;
            _dResult = value;
            }
        public void binFirstValue(Date value)
            {
            _hasValue = true;
            _dateResult = value;
            }
        public void binFirstValue(String value)
        {
            _hasValue = true;
            _strResult = value;
        }
        public void binFirstValue(BigDecimal value)
            {
            _hasValue = true;
            _curResult = value;
            }

        public void binValue(byte value)
            {
            // Strict less-than keeps the earlier value on ties; seeding 5 and then binning 3 and 7
            // leaves 3.
            if (value < _bResult)
                _bResult = value;
            }
        public void binValue(short value)
            {
            if (value < _sResult)
                _sResult = value;
            }
        public void binValue(int value)
            {
            if (value < _nResult)
                _nResult = value;
            }
        public void binValue(long value)
            {
            if (value < _lResult)
                _lResult = value;
            }
        public void binValue(float value)
            {
            // Any comparison with NaN is false, so a NaN input never replaces the minimum, and a
            // NaN seed is never replaced.
            if (value < _fResult)
                _fResult = value;
            }
        public void binValue(double value)
            {
            if (value < _dResult)
                _dResult = value;
            }
        public void binValue(Date value)
            {
            // Calls compareTo on the incoming value, so a null value throws; a null seed from
            // binFirstValue also makes this throw.
            if (value.compareTo(_dateResult) < 0)
                _dateResult = value;
            }
        public void binValue(String value)
        {
            // Strings compare by UTF-16 code units, so "B" ranks below "a".
            if (value.compareTo(_strResult) < 0)
                _strResult = value;
        }
        public void binValue(BigDecimal value)
            {
            // BigDecimal compareTo ignores scale, so 2.0 and 2.00 tie and the first one stays.
            if (value.compareTo(_curResult) < 0)
                _curResult = value;
            }

        public byte getByteResult() { return _bResult; }
        public short getShortResult() { return _sResult; }
        public int getIntResult() { return _nResult; }
        public long getLongResult() { return _lResult; }
        public float getFloatResult() { return _fResult; }
        public double getDoubleResult() { return _dResult; }
        public Date getDateResult() { return _dateResult; }
        public String getStringResult() { return _strResult; }
        public BigDecimal getCurrencyResult() { return _curResult; }
        /**
         * Stays false until some binFirstValue call; before that the getters return 0 or null
         * defaults.
         */
        public boolean hasResult() { return _hasValue; }

        byte        _bResult;
        short       _sResult;
        int         _nResult;
        long        _lResult;
        float       _fResult;
        double      _dResult;
        Date        _dateResult;
        BigDecimal  _curResult;
        String      _strResult;

        /**
         * Never reset, so one instance serves a single bin.
         */
        protected boolean _hasValue = false;
        }
    }
