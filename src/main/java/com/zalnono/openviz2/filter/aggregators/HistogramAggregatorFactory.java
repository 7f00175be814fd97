/*
 * Builds field-index aggregators that count how many field indices fall in each bin and report the
 * count as a double, with an option to give empty bins no result.
 */
package com.zalnono.openviz2.filter.aggregators;

class HistogramAggregatorFactory extends AggregatorFactory
   {
   public
   HistogramAggregatorFactory(int inputType, int parameterType, Object parameter)
      {
      super(parameterType, parameter);
      // The parameter must be a Boolean; it decides whether a bin with a zero count has a result.
      if(!isValueBoolean(parameter))
         throw new Error("invalid parameter specified for Histogram aggregator");

      // NOTE: _parameter indicates whether or not empty bins are null
      _outputType = Double.TYPE;
      }

   public int
   getFactoryType()
      {
      return AggregatorFactory.fieldIndexFactory;
      }

   public void
   startBinning(Class inputType, int numBins)
      {}

   public void
   endBinning()
      {}

   public Aggregator
   createAggregator()
      {
      return new HistogramAggregator(_parameter);
      }

   private static class HistogramAggregator extends FieldIndexAggregator
      {
      private int _result;
      private boolean _emptyBinsAreNull;

      public
      HistogramAggregator(Object param)
         {
         // The Boolean check in the factory constructor guarantees that this cast succeeds.
         _emptyBinsAreNull = ((Boolean)param).booleanValue();
         _result = 0;
         }

      public void
      binFieldIndex(int value)
         {
         _result++;
         }

      // Return the result of aggregating values.
      public double
      getDoubleResult()
         {
         return (double)_result;
         }

      // Check if the result of aggregating values is valid.
      public boolean
      hasResult()
         {
         // With the flag false an empty bin reports 0.0, and with it true the bin has no result; a
         // bin given 4 indices reports 4.0 either way.
         if(_result == 0 && _emptyBinsAreNull)
            return false;
         return true;
         }
      }
   }
