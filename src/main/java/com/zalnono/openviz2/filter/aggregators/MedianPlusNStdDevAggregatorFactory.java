/*
 * Builds aggregators that return a bin's median plus a fixed multiple of the inherited _result,
 * extending the standard-deviation aggregator. The factory reads the multiple from a Double
 * parameter. Like the mean variant, startBinning accepts only numeric primitives with a double
 * output or BigDecimal with a BigDecimal output. Each binValues overload passes the same array
 * first to a private MedianAggregator and then to the parent's binValues. The getters then add the
 * multiple of the parent's _result to the median.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MedianPlusNStdDevAggregatorFactory extends AggregatorFactory
   {
   private double _nth;
   /**
    * Loaded lazily by classForName in startBinning and cached after that.
    */
   static Class bigDecimalClass;

   public
   MedianPlusNStdDevAggregatorFactory(int inputType, int outputType, Object parameter)
      {
      super(outputType, parameter);

      // Any parameter other than a Double is refused with an Error before the cast.
      if(!isValueDouble(parameter))
         throw new Error("invalid parameter specified for MedianPlusNStdDevAggregator aggregator");
      _nth = ((Double)parameter).doubleValue();
      }

   public int
   getFactoryType()
      {
      return AggregatorFactory.nodeDataFactory;
      }

   public void
   startBinning(Class inputType, int numBins)
      {
      // this aggregator only supports numeric data types
      if( inputType == Byte.TYPE ||
          inputType == Short.TYPE ||
          inputType == Integer.TYPE ||
          inputType == Long.TYPE ||
          inputType == Float.TYPE ||
          inputType == Double.TYPE )
         {
         _outputType = Double.TYPE;
         }

      // if the data type is BigDecimal, we support it as well
      else if(inputType == (bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass))
         {
         _outputType = bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass;
         }

      // otherwise, we don't
      else
         {
         throw new Error("invalid type \"" + inputType.toString() +
            "\" passed to MedianPlusNStdDev aggregator");
         }
      }

   public void
   endBinning()
      {}

   public Aggregator
   createAggregator()
      {
      return new MedianPlusNStdDevAggregator(_nth);
      }

   /**
    * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError so the cached lookups
    * can sit inside expressions.
    */
   static Class classForName(String name)
      {
      try { return Class.forName(name); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }

   private static class MedianPlusNStdDevAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator
      {
      private double _nth;
      /**
       * Holds a separate median for the bin; it is fed the same arrays as the parent, so both
       * results describe the same values.
       */
      private MedianAggregatorFactory.MedianAggregator _medianAggregator;

      public
      MedianPlusNStdDevAggregator(double weight)
         {
         super();
         _nth = weight;
         _medianAggregator = new MedianAggregatorFactory.MedianAggregator();
         }

      public void
      binValues(int binIndex, byte[] values)
         {
         // The median aggregator sees the array before the parent does, and its result is replaced
         // on each call.
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, short[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, int[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, long[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, float[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, double[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, Date[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      public void
      binValues(int binIndex, BigDecimal[] values)
         {
         _medianAggregator.binValues(binIndex, values);
         super.binValues(binIndex, values);
         }

      // Return the result of aggregating values.
      public double
      getDoubleResult()
         {
         // With a median of 7.0, _result 2 and a multiple of -1 this gives 5.0.
         return _medianAggregator.getDoubleResult() + (_nth * _result);
         }

      // Return the result of aggregating values. (BigDecimal variation)
      public BigDecimal
      getCurrencyResult()
         {
         // The median is added as an exact BigDecimal, while the offset is built with new
         // BigDecimal(double), which carries the double's exact binary value into the sum.
         return _medianAggregator.getCurrencyResult().add(new BigDecimal(_nth * _result));
         }
      }
   }
