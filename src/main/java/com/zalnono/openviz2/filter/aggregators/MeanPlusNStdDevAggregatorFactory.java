/*
 * Builds aggregators that return a bin's _mean plus a fixed multiple of the inherited _result,
 * extending the standard-deviation aggregator. The factory reads the multiple from a Double
 * parameter at construction. startBinning accepts the six numeric primitive types with a double
 * output, or BigDecimal with a BigDecimal output, and throws an Error for any other type.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;

class MeanPlusNStdDevAggregatorFactory extends AggregatorFactory
   {
   private double _nth;
   /**
    * Filled lazily by classForName on first use and reused after that.
    */
   static Class bigDecimalClass;

   public
   MeanPlusNStdDevAggregatorFactory(int inputType, int outputType, Object parameter)
      {
      super(outputType, parameter);

      // A parameter that is not a Double is rejected with an Error before the cast below.
      if(!isValueDouble(parameter))
         throw new Error("invalid parameter specified for MeanPlusNStdDevAggregator aggregator");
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
            "\" passed to MeanPlusNStdDev aggregator");
         }
      }

   public void
   endBinning()
      {}

   public Aggregator
   createAggregator()
      {
      return new MeanPlusNStdDevAggregator(_nth);
      }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lazy
    * lookups can sit inside expressions.
    */
   static Class classForName(String name)
      {
      try { return Class.forName(name); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }

   private static class MeanPlusNStdDevAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator
      {
      private double _nth;
   
      public
      MeanPlusNStdDevAggregator(double weight)
         {
         super();
         _nth = weight;
         }

      // Return the result of aggregating values.
      public double
      getDoubleResult()
         {
         // With _mean 10, _result 2 and a multiple of 1.5 this gives 13.0; a negative multiple
         // subtracts instead.
         return _mean + (_nth * _result);
         }

      // Return the result of aggregating values. (BigDecimal variation)
      public BigDecimal
      getCurrencyResult()
         {
         // The double sum is converted with new BigDecimal(double), which keeps the double's exact
         // binary value, so a sum of 0.1 becomes a long decimal expansion rather than 0.1.
         return new BigDecimal(_mean + (_nth * _result)); 
         }
      }
   }
