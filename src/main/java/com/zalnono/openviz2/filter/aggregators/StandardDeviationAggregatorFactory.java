/*
 * Computes the sample standard deviation of each bin of numeric node data. The constructor accepts
 * only an empty argument. startBinning maps all six primitive numeric types to a double output and
 * BigDecimal to a BigDecimal output, and createAggregator returns a fresh
 * StandardDeviationAggregator. That aggregator receives one bin's whole array per binValues call,
 * computes the mean in one pass and the squared deviations in a second, then divides by n-1 and
 * takes the square root. Results are read through getDoubleResult or getCurrencyResult once
 * hasResult reports true.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;

/**
 * Factory for StandardDeviationAggregator.
 *
 * @exclude
 */
class StandardDeviationAggregatorFactory
extends AggregatorFactory
{
    /**
     * Constructor.
     *
     * @exclude
     */
    public StandardDeviationAggregatorFactory(int nOperationIdx, int nIdx, 
        Object inputData)
    {
        super(nIdx, inputData);

        // Standard deviation takes no parameter, so any input data that isValueEmpty rejects ends
        // construction with an Error.
        if (!isValueEmpty(inputData))
            throw new Error("invalid parameter specified for StandardDeviation" +
                " aggregator");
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
        // Every numeric primitive widens to a double result, because the deviation of integers is
        // usually fractional (1 and 2 give about 0.707). BigDecimal input keeps a BigDecimal
        // output type, and Date, String and all other types throw.
        if (nodeDataType == Byte.TYPE || nodeDataType == Short.TYPE || 
            nodeDataType == Integer.TYPE || nodeDataType == Long.TYPE || 
            nodeDataType == Float.TYPE || nodeDataType == Double.TYPE)
            _outputType = Double.TYPE;
        else if (nodeDataType == ((bigDecimalClass == null) ? (bigDecimalClass = 
            classForName("java.math.BigDecimal")) : bigDecimalClass))
            _outputType = (bigDecimalClass == null) ? (bigDecimalClass = 
                classForName("java.math.BigDecimal")) : bigDecimalClass;
        else
            throw new Error("invalid type \"" + nodeDataType.toString() + "\" " +
                "passed to StandardDeviation aggregator");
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
        // A new aggregator per call; its mean, count and result fields are not shared with any
        // other aggregator.
        return new StandardDeviationAggregator();
    }

    //----------------------------------------------------------------------
    // StandardDeviationAggregator
    //----------------------------------------------------------------------

    /**
     * Standard deviation aggregator.
     */
    public static class StandardDeviationAggregator
    extends SortedAggregator
    {
        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, byte[] bValues) 
        {
            // At least two values are needed because the variance divides by n-1. With 0 or 1
            // values the flag is cleared and _result keeps whatever the previous bin left there.
            _numValues = bValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                // _mean must be reset here, since it still holds the previous bin's mean and the
                // new sum would otherwise carry over.
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += (double)bValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = bValues[i];
                    // Second pass over the same array: each value's squared distance from the mean
                    // is accumulated in double.
                    _result += (value - _mean) * (value - _mean);
                }
                // Dividing by n-1 gives the sample variance. For 1, 2, 3: the mean is 2, the
                // squared deviations are 1+0+1 = 2, 2/2 = 1, and the square root is 1.
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, short[] sValues) 
        {
            _numValues = sValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += (double)sValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = sValues[i];
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, int[] nValues) 
        {
            // Same two-pass computation as the byte overload, with each int converted to double
            // before it enters the sums.
            _numValues = nValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += (double)nValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = nValues[i];
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, long[] lValues) 
        {
            // Each long is converted to double when summed, so values beyond 2^53 in magnitude
            // lose low-order digits before the mean is taken.
            _numValues = lValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += (double)lValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = lValues[i];
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, float[] fValues) 
        {
            // Floats are widened to double before summing, so the arithmetic runs in double
            // precision for every input type.
            _numValues = fValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += (double)fValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = fValues[i];
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, double[] dblValues) 
        {
            _numValues = dblValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += dblValues[i];
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = dblValues[i];
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public void binValues(int nBin, BigDecimal[] curValues) 
        {
            // BigDecimal values are reduced to double with doubleValue, so the computation has
            // only double precision, whatever the scale of the input.
            _numValues = curValues.length;
            if (_numValues < 2)
                _hasResult = false;
            else
            {
                _mean = 0.0;
                for (int i = 0; i < _numValues; i++)
                    _mean += curValues[i].doubleValue();
                _mean = _mean / _numValues;
                _result = 0.0;
                for (int i = 0; i < _numValues; i++)
                {
                    double value = curValues[i].doubleValue();
                    _result += (value - _mean) * (value - _mean);
                }
                _result /= _numValues - 1;
                _result = Math.sqrt(_result);
                _hasResult = true;
            }
        }

        /**
         * @exclude
         */
        @Override
        public double getDoubleResult() 
        {
            // Holds the same value for every input type; for BigDecimal input, this double is also
            // what getCurrencyResult wraps.
            return _result;
        }

        /**
         * @exclude
         */
        @Override
        public BigDecimal getCurrencyResult() 
        {
            // new BigDecimal(double) keeps the exact binary value of the double, so the result
            // usually carries many more digits than a decimal rounding would.
            return new BigDecimal(_result);
        }

        /**
         * @exclude
         */
        @Override
        public boolean hasResult() 
        {
            // True only if the most recent bin had two or more values.
            return _hasResult;
        }

        /**
         * These protected fields survive between bins; _mean and _numValues stay readable by
         * subclasses after each computation.
         */
        protected double _result;
        protected double _mean;
        protected int _numValues;
        protected boolean _hasResult;
    }
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lazy BigDecimal lookup in
     * startBinning needs no try block.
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
     * The cached Class for BigDecimal, filled on the first comparison in startBinning.
     */
    static Class bigDecimalClass;
}
