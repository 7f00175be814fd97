/*
 * Builds aggregators that keep the largest value seen in each bin. startBinning must run first: it
 * sets the output type to the input type, and throws Error for any type it does not list.
 * createAggregator then gives one MaxAggregator per bin. For each bin, binFirstValue must be
 * called once before any binValue, because binValue compares against the field that binFirstValue
 * seeds. Only the field that matches the binned type holds a meaningful result.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Gives the largest value in each bin; the output type is the input type.
 */
class MaxAggregatorFactory extends AggregatorFactory
    {
    /**
     * aggregatorType is not read; flags and valueDescriptor go to the base class before the
     * descriptor is checked.
     */
    public MaxAggregatorFactory(int aggregatorType, int flags, Object valueDescriptor)
        {
        super(flags, valueDescriptor);

        // Max takes no parameter, so any non-empty value descriptor is rejected.
        if (!isValueEmpty(valueDescriptor))
            throw new Error("invalid parameter specified for Max aggregator");
        }
    public int getFactoryType()
        {
        return nodeDataFactory;
        }

    /**
     * The output type always equals the input type, because a maximum is one of the binned values;
     * nBins is not used.
     */
    public void startBinning(Class type, int nBins)
        {
        // Only primitive class literals match the numeric cases, so a boxed type such as
        // Integer.class fails here, even though int.class succeeds.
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
        if (type == Date.class)
            _outputType = Date.class;
        else
        if (type == BigDecimal.class)
            _outputType = BigDecimal.class;
        else
        if (type == String.class)
            _outputType = String.class;
        else
            throw new Error("invalid type \"" + type.toString() + "\" passed to Max aggregator");
        }

    /**
     * No state is kept between binning passes, so nothing needs to be released here.
     */
    public void endBinning()
        {
        }

    /**
     * Each call returns a new instance, so each bin tracks its own maximum and results from
     * different bins never mix.
     */
    public Aggregator createAggregator()
        {
        return new MaxAggregator();
        }

    /**
     * Holds one result field per supported type, but a given bin uses only one of them. Getters
     * for the other types return Java defaults (0 or null).
     */
    static class MaxAggregator extends OneShotAggregator
        {
        public  MaxAggregator()
            {
            }

        public void binFirstValue(byte value)
            {
            // Each per-type binFirstValue seeds the running maximum that binValue compares
            // against.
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

        /**
         * Uses a strict greater-than, so on a tie the earlier value stays the result.
         */
        public void binValue(byte value)
            {
            if (value > _bResult)
                _bResult = value;
            }
        public void binValue(short value)
            {
            if (value > _sResult)
                _sResult = value;
            }
        public void binValue(int value)
            {
            if (value > _nResult)
                _nResult = value;
            }
        public void binValue(long value)
            {
            if (value > _lResult)
                _lResult = value;
            }
        public void binValue(float value)
            {
            // Any comparison with NaN is false. If the first value is NaN, it stays the result,
            // and a later NaN never replaces a number.
            if (value > _fResult)
                _fResult = value;
            }
        public void binValue(double value)
            {
            if (value > _dResult)
                _dResult = value;
            }
        public void binValue(Date value)
            {
            // Date.compareTo orders by millisecond time, and a null value throws
            // NullPointerException.
            if (value.compareTo(_dateResult) > 0)
                _dateResult = value;
            }
        public void binValue(String value)
        {
            // String.compareTo is lexicographic by UTF-16 code unit. For example, "9" beats "10",
            // and "a" beats "Z".
            if (value.compareTo(_strResult) > 0)
                _strResult = value;
        }
        public void binValue(BigDecimal value)
            {
            // compareTo ignores scale, so when 1.0 is binned before 1.00 they compare equal and
            // 1.0 is kept.
            if (value.compareTo(_curResult) > 0)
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
         * Stays false until binFirstValue runs, so callers can tell an empty bin from a maximum of
         * 0 or null.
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

        protected boolean _hasValue = false;
        }
    }
