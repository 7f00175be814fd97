package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Factory for MeanAggregator.
 *
 * @exclude
 */
class MeanAggregatorFactory
extends AggregatorFactory
{
    /**
     * Constructor.
     *
     * @exclude
     */
    public MeanAggregatorFactory(int nOperationIdx, int nIdx, Object inputData)
    {
        // nOperationIdx is not used; nIdx and the input go to the base class.
        super(nIdx, inputData);

        // Mean takes no parameter, so any non-empty input is rejected.
        if (!isValueEmpty(inputData))
            throw new Error("invalid parameter specified for Mean aggregator");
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
        // Every primitive numeric input gives a double mean; BigDecimal and Date input keep their
        // own type.
        if (nodeDataType == Byte.TYPE || nodeDataType == Short.TYPE ||
            nodeDataType == Integer.TYPE || nodeDataType == Long.TYPE ||
            nodeDataType == Float.TYPE || nodeDataType == Double.TYPE)
            _outputType = Double.TYPE;
        else if (nodeDataType == BigDecimal.class)
            _outputType = BigDecimal.class;
        else if (nodeDataType == Date.class)
            _outputType = Date.class;
        else
            throw new Error("invalid type \"" + nodeDataType.toString() + "\" " +
                "passed to Mean aggregator");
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
        // Each call gives a new aggregator, so each bin keeps its own sum and count.
        return new MeanAggregator();
    }

    //----------------------------------------------------------------------
    // MeanAggregator
    //----------------------------------------------------------------------

    /**
     * Mean aggregator: sums the values of a bin as SumAggregator does and divides the sum by the
     * number of values binned.
     *
     * @exclude
     */
    public static class MeanAggregator
    extends SumAggregatorFactory.SumAggregator
    {
        /**
         * Only the double, BigDecimal and Date getters are overridden, matching the output types
         * that startBinning chooses; the other getters come from SumAggregator.
         */
        public double getDoubleResult()
        {
            return _dblSumAggregator.getMean(_count);
        }

        public BigDecimal getCurrencyResult()
        {
            return _curSumAggregator.getMean(_count);
        }

        public Date getDateResult()
        {
            return _dateSumAggregator.getMean(_count);
        }
    }
}
