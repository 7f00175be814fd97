/*
 * Sums node data values one at a time within each bin. The constructor accepts only an empty
 * argument. startBinning gives numeric primitives a double output and BigDecimal a BigDecimal
 * output, rejecting Date and everything else, and createAggregator returns a new SumAggregator.
 * For each bin, SumAggregator expects binFirstValue for the first value and binValue for each
 * further one: the first call sets the count to 1 and creates a fresh implementation for its type
 * family, which later calls add into. Three implementations hold the running total (double for all
 * primitives, BigDecimal, and milliseconds as a long for Date), and each can also give a mean from
 * a supplied count.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Factory for SumAggregator.
 *
 * @exclude
 */
class SumAggregatorFactory
extends AggregatorFactory
{
    /**
     * Constructor.
     *
     * @exclude
     */
    public SumAggregatorFactory(int nOperationIdx, int nIdx, Object inputData)
    {
        super(nIdx, inputData);

        // Sum takes no parameter, so anything isValueEmpty rejects ends construction with an
        // Error.
        if (!isValueEmpty(inputData))
            throw new Error("invalid parameter specified for Sum aggregator");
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
        // The result type is double for all six primitives and BigDecimal for BigDecimal. Date has
        // overloads in SumAggregator but is refused here, as are String and other types.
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
                "passed to Sum aggregator");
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
        // Each call returns an aggregator whose count starts at 0, so hasResult is false until a
        // first value is binned.
        return new SumAggregator();
    }

    //----------------------------------------------------------------------
    // DoubleSumAggregatorImpl
    //----------------------------------------------------------------------

    /**
     * Aggregate implementation for sum aggregator with double data.
     *
     * @exclude
     */
    protected static class DoubleSumAggregatorImpl
    {
        public void binFirstValue(double dblValue)
        {
            // Assigning rather than adding starts the total over, dropping anything left from an
            // earlier bin.
            _sum = dblValue;
        }

        public void binValue(double dblValue)
        {
            // Values from every primitive type arrive here already widened to double.
            _sum += dblValue;
        }

        public double getSum()
        {
            return _sum;
        }

        public double getMean(int nNumValuesInBin)
        {
            // Plain double division; a count of 0 gives NaN or infinity rather than an exception.
            return _sum / nNumValuesInBin;
        }

        protected double _sum;
    }

    //----------------------------------------------------------------------
    // BigDecimalSumAggregatorImpl
    //----------------------------------------------------------------------

    /**
     * Aggregate implementation for sum aggregator with BigDecimal data.
     *
     * @exclude
     */
    protected static class BigDecimalSumAggregatorImpl
    {
        public void binFirstValue(BigDecimal curValue)
        {
            // The first value becomes the total as it is; BigDecimal is immutable, so later
            // additions cannot change the caller's object.
            _sum = curValue;
        }

        public void binValue(BigDecimal curValue)
        {
            // add returns a new object, so the result must be stored back into _sum.
            _sum = _sum.add(curValue);
        }

        public BigDecimal getSum()
        {
            return _sum;
        }

        public BigDecimal getMean(int nNumValuesInBin)
        {
            // Divides to 28 decimal places with half-up rounding before handing the result to
            // Common.rescale; a total of 10 over 3 values gives 3.333… with 28 threes. The divisor
            // is built from a double, which represents any int count exactly.
            return Common.rescale(_sum.divide(new BigDecimal((double) nNumValuesInBin), 
                28, BigDecimal.ROUND_HALF_UP));
        }

        protected BigDecimal _sum;
    }

    //----------------------------------------------------------------------
    // DateSumAggregatorImpl
    //----------------------------------------------------------------------

    /**
     * Aggregate implementation for sum aggregator with Date data.
     *
     * @exclude
     */
    protected static class DateSumAggregatorImpl
    {
        public void binFirstValue(Date dateValue)
        {
            // Dates are totalled as milliseconds since the epoch in a long.
            _sum = dateValue.getTime();
        }

        public void binValue(Date dateValue)
        {
            _sum += dateValue.getTime();
        }

        public Date getSum()
        {
            // A total of dates has no meaning as a Date, so this always throws; only the mean is
            // available.
            throw new Error("invalid operation for sum " +
                "DateSumAggregatorImpl");
        }

        public Date getMean(int nNumValuesInBin)
        {
            // Integer division truncates toward zero: 1000 and 2001 ms over 2 values give 1500 ms,
            // dropping the half millisecond.
            long lAve = _sum / nNumValuesInBin;
            return new Date(lAve);
        }

        protected long _sum;
    }

    //----------------------------------------------------------------------
    // SumAggregator
    //----------------------------------------------------------------------

    /**
     * Sum aggregator.
     *
     * @exclude
     */
    public static class SumAggregator
    extends OneShotAggregator
    {
        public void binFirstValue(byte value)
        {
            // _count is reset to 1 and a new implementation replaces any previous one, so each bin
            // starts from this value alone.
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }
            
        public void binFirstValue(short value)
        {
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }
            
        public void binFirstValue(int value)
        {
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }

        public void binFirstValue(long value)
        {
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }
        
        public void binFirstValue(float value)
        {
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }
            
        public void binFirstValue(double value)
        {
            _count = 1;
            _dblSumAggregator = new DoubleSumAggregatorImpl();
            _dblSumAggregator.binFirstValue(value);
        }
            
        public void binFirstValue(Date value)
        {
            _count = 1;
            _dateSumAggregator = new DateSumAggregatorImpl();
            _dateSumAggregator.binFirstValue(value);
        }
            
        public void binFirstValue(BigDecimal value)
        {
            _count = 1;
            _curSumAggregator = new BigDecimalSumAggregatorImpl();
            _curSumAggregator.binFirstValue(value);
        }
            
        /**
         * Requires an earlier binFirstValue of a primitive in the same bin; on a fresh aggregator
         * _dblSumAggregator is otherwise still null.
         */
        public void binValue(byte value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }

        public void binValue(short value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }
        
        public void binValue(int value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }

        public void binValue(long value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }
        
        public void binValue(float value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }

        public void binValue(double value)
        {
            _count++;
            _dblSumAggregator.binValue(value);
        }

        /**
         * Uses the implementation that binFirstValue(Date) created; _count advances just as it
         * does for numbers.
         */
        public void binValue(Date value)
        {
            _count++;
            _dateSumAggregator.binValue(value);
        }

        /**
         * BigDecimal totals go through _curSumAggregator, which binFirstValue(BigDecimal) created.
         */
        public void binValue(BigDecimal value)
        {
            _count++;
            _curSumAggregator.binValue(value);
        }

        public double getDoubleResult()
        {
            // Valid after primitive input; an aggregator that has only seen BigDecimal values
            // never created _dblSumAggregator.
            return _dblSumAggregator.getSum();
        }

        public BigDecimal getCurrencyResult()
        {
            // Returns the BigDecimal total itself, not a rounded or rescaled copy.
            return _curSumAggregator.getSum();
        }

        public boolean hasResult()
        {
            // _count is 0 only before any binFirstValue call, since that method sets it to 1 and
            // nothing lowers it.
            if (_count == 0)
                return false;
            else
                return true;
        }

        /**
         * Only the implementation matching the input type family is created; the other two stay
         * null unless an earlier bin used a different type.
         */
        protected DoubleSumAggregatorImpl _dblSumAggregator;
        protected BigDecimalSumAggregatorImpl _curSumAggregator;
        protected DateSumAggregatorImpl _dateSumAggregator;
        /**
         * Number of values binned since the last binFirstValue; it is kept here rather than inside
         * the implementations.
         */
        protected int _count;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the BigDecimal lookup in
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
     * The cached Class for BigDecimal, filled the first time startBinning compares against it.
     */
    static Class bigDecimalClass;
}
