/*
 * Picks, for each bin of node data, the element at a requested percentile position and reports it
 * in the same type as the input. The factory checks the percentile argument once in its
 * constructor and records the bin's element type in startBinning. createAggregator then hands the
 * percentile to each new PercentileAggregator. Each binValues overload of that aggregator receives
 * a whole bin's array, stores one element in the field for that type and sets the flag that
 * hasResult exposes; the matching typed getter then returns the stored element. The element is the
 * true percentile only if the array comes in ascending order, and even then it is rounded to the
 * nearest index rather than interpolated.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Factory for PercentileAggregator.
 *
 * @exclude
 */
class PercentileAggregatorFactory
extends AggregatorFactory
{
    /**
     * Constructor.
     *
     * @exclude
     */
    public PercentileAggregatorFactory(int nOperationIdx, int nIdx, 
        Object inputData) 
    {
        super(nIdx, inputData);

        // If isValueDouble accepts inputData, the cast to Number below must succeed or a
        // ClassCastException follows; a rejected argument ends construction with an Error, not a
        // checked exception.
        if (!isValueDouble(inputData))
            throw new Error("invalid parameter specified for Percentile aggre" +
                "gator");
        double dblPercentile = ((Number) inputData).doubleValue();
        // Bounds are inclusive, so 0.0 and 100.0 are both accepted; this range keeps the index
        // computed in binValues between 0 and n-1 (at 100 with 5 values, 100*4/100 + 0.5 = 4.5,
        // floored to 4).
        if (dblPercentile < 0.0 || dblPercentile > 100.0)
            throw new Error("Percentile range should be between 0.0 and " +
                "100.0");

        _percentile = dblPercentile;
    }

    /**
     * @exclude
     */
    @Override
    public int getFactoryType() 
    {
        return nodeDataFactory;
    }

    /**
     * @exclude
     */
    @Override
    public void startBinning(Class nodeDataType, int nEstimatedNumValues) 
    {
        // The output type mirrors the input for each of the nine accepted types; anything else,
        // such as boolean or char, throws an Error. The Date, BigDecimal and String Class objects
        // are looked up by name on first use and cached in the static fields, so the comparison
        // and the assignment in each branch see the same object.
        if (nodeDataType == Byte.TYPE)
            _outputType = Byte.TYPE;
        else if (nodeDataType == Short.TYPE)
            _outputType = Short.TYPE;
        else if (nodeDataType == Integer.TYPE)
            _outputType = Integer.TYPE;
        else if (nodeDataType == Long.TYPE)
            _outputType = Long.TYPE;
        else if (nodeDataType == Float.TYPE)
            _outputType = Float.TYPE;
        else if (nodeDataType == Double.TYPE)
            _outputType = Double.TYPE;
        else if (nodeDataType == ((dateClass == null) ? (dateClass = 
            classForName("java.util.Date")) : dateClass))
            _outputType = (dateClass == null) ? (dateClass = 
                classForName("java.util.Date")) : dateClass;
        else if (nodeDataType == ((bigDecimalClass == null) ? (bigDecimalClass = 
            classForName("java.math.BigDecimal")) : bigDecimalClass))
            _outputType = (bigDecimalClass == null) ? (bigDecimalClass = 
                classForName("java.math.BigDecimal")) : bigDecimalClass;
        else if (nodeDataType == ((stringClass == null) ? (stringClass = 
            classForName("java.lang.String")) : stringClass))
            _outputType = (stringClass == null) ? (stringClass = 
                classForName("java.lang.String")) : stringClass;
        else
            throw new Error("invalid type \"" + nodeDataType.toString() + "\" " +
                "passed to Percentile aggregator");
    }

    /**
     * @exclude
     */
    @Override
    public void endBinning() 
    {
    }

    /**
     * @exclude
     */
    @Override
    public Aggregator createAggregator() 
    {
        // Each aggregator gets its own copy of the percentile; a factory can create several, and
        // they share none of the per-bin result fields.
        return new PercentileAggregator(_percentile);
    }

    //----------------------------------------------------------------------
    // PercentileAggregator
    //----------------------------------------------------------------------

    /**
     * Percentile aggregator. NOTE: this result is an approximation, currently 
     * we use simple rounding to find a matching node data value from the set 
     * of values in the bin.
     *
     * @exclude
     */
    private static class PercentileAggregator
    extends SortedAggregator
    {
        /**
         * The percentile is fixed for the life of the instance; every binValues call reuses it for
         * each bin.
         */
        public PercentileAggregator(double dblPercentile)
        {
            _percentile = dblPercentile;
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, byte[] bValues) 
        {
            // The whole bin arrives as one array per call. An empty array clears the flag but
            // leaves _bResult holding the previous bin's value, so getByteResult is meaningful
            // only while hasResult is true.
            int nNumValues = bValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                // The index is percentile*(n-1)/100 rounded half up. For 50 with 4 values,
                // 50*3/100 = 1.5, plus 0.5 gives 2.0, so element 2 (the third) is chosen; 0 picks
                // the first element and 100 the last.
                _bResult = bValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, short[] sValues)
        {
            // Same rule as the byte overload: an empty bin clears only the flag, and a non-empty
            // one stores the element at the rounded percentile index.
            int nNumValues = sValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _sResult = sValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, int[] nValues) 
        {
            int nNumValues = nValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _nResult = nValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, long[] lValues) 
        {
            int nNumValues = lValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _lResult = lValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, float[] fValues) 
        {
            int nNumValues = fValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _fResult = fValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, double[] dblValues) 
        {
            int nNumValues = dblValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _dResult = dblValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, Date[] dateValues)
        {
            // The Date stored is the array element's own reference, so later changes to that Date
            // object show through getDateResult.
            int nNumValues = dateValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _dateResult = dateValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, String[] strValues) 
        {
            // Strings are picked by position just like numbers; the order of the array, not any
            // comparison made here, decides which string counts as the percentile.
            int nNumValues = strValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _strResult = strValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        public void binValues(int nBin, BigDecimal[] curValues) 
        {
            // BigDecimal bins feed getCurrencyResult with the same index formula; for 25 with 5
            // values, 25*4/100 + 0.5 = 1.5, floored to index 1.
            int nNumValues = curValues.length;
            if (nNumValues == 0)
                _hasResult = false;
            else
            {
                _curResult = curValues[(int)Math.floor(_percentile * 
                    (nNumValues - 1) / 100.0 + 0.5)];
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public byte getByteResult() 
        {
            return _bResult;
        }

        /**
         * @exclude
         */
        @Override
        public short getShortResult() 
        {
            return _sResult;
        }

        /**
         * @exclude
         */
        @Override
        public int getIntResult() 
        {
            return _nResult;
        }

        /**
         * @exclude
         */
        @Override
        public long getLongResult() 
        {
            return _lResult;
        }

        /**
         * @exclude
         */
        @Override
        public float getFloatResult() 
        {
            return _fResult;
        }

        /**
         * @exclude
         */
        @Override
        public double getDoubleResult() 
        {
            return _dResult;
        }

        /**
         * @exclude
         */
        @Override
        public Date getDateResult() 
        {
            return _dateResult;
        }

        /**
         * @exclude
         */
        @Override
        public String getStringResult() 
        {
            return _strResult;
        }

        /**
         * @exclude
         */
        @Override
        public BigDecimal getCurrencyResult() 
        {
            return _curResult;
        }

        /**
         * @exclude
         */
        @Override
        public boolean hasResult() 
        {
            // Reflects only the latest binValues call; every getter returns its field whether or
            // not this flag is set.
            return _hasResult;
        }

        /**
         * Copied from the factory at construction, so it stays within 0 to 100 because the factory
         * constructor enforces that range.
         */
        private double _percentile;
        /**
         * One result slot per input type; a given binValues call writes only the slot matching its
         * array type.
         */
        private byte _bResult;
        private short _sResult;
        private int _nResult;
        private long _lResult;
        private float _fResult;
        private double _dResult;
        private BigDecimal _curResult;
        private String _strResult;
        private Date _dateResult;
        private boolean _hasResult;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookups in
     * startBinning need no try block.
     */
    static Class classForName(String cls)
    {
        try
        {
            return Class.forName(cls);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Null until startBinning first reaches a comparison against this type; after that,
     * classForName's result is reused for every later comparison.
     */
    static Class dateClass;
    static Class bigDecimalClass;
    static Class stringClass;
    /**
     * The validated percentile, from 0 to 100, handed to every aggregator this factory creates.
     */
    private double _percentile;
}
