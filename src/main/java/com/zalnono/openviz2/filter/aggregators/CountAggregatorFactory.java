/*
 * Builds aggregators that count how many values land in a bin, whatever their type. The
 * constructor accepts only an empty parameter and sets the output type to double before binning
 * starts, so startBinning and endBinning have nothing to do. Each CountAggregator made by
 * createAggregator keeps one running int. Every binFirstValue or binValue overload adds one to it,
 * and the aggregator reports it as a double.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

class CountAggregatorFactory extends AggregatorFactory
   {
   public
   CountAggregatorFactory(int inputType, int parameterType, Object parameter)
      {
      super(parameterType, parameter);
      // Any non-empty parameter is rejected with an Error, because a count takes no argument.
      if(!isValueEmpty(parameter))
         throw new Error("invalid parameter specified for Count aggregator");
      // Set here rather than in startBinning because the count is a double for every input type.
      _outputType = Double.TYPE;
      }

   public int
   getFactoryType()
      {
      return AggregatorFactory.nodeDataFactory;
      }

   public void
   startBinning(Class inputType, int numBins)
      {}

   public void
   endBinning() {}

   public Aggregator
   createAggregator()
      {
      return new CountAggregator();
      }

   /**
    * Each instance counts for one bin and treats first and later values alike, so binning three
    * values of any types, through any mix of calls, gives 3.0.
    */
   private static class CountAggregator extends OneShotAggregator
      {
      private int _count;

      public
      CountAggregator()
         {
         _count = 0;
         }

      public void
      binFirstValue(byte value)
         {
         _count++;
         }
      public void
      binFirstValue(short value)
         {
         _count++;
         }
      public void
      binFirstValue(int value)
         {
         _count++;
         }
      public void
      binFirstValue(long value)
         {
         _count++;
         }
      public void
      binFirstValue(float value)
         {
         _count++;
         }
      public void
      binFirstValue(double value)
         {
         _count++;
         }
      public void
      binFirstValue(Date value)
         {
         _count++;
         }
      public void
      binFirstValue(String value)
         {
         _count++;
         }
      public void
      binFirstValue(BigDecimal value)
         {
         _count++;
         }
      public void
      binFirstValue(PointFloat2 value)
         {
         _count++;
         }
      public void
      binFirstValue(PointFloat3 value)
         {
         _count++;
         }
      public void
      binFirstValue(Color value)
         {
         _count++;
         }
      public void
      binValue(byte value)
         {
         _count++;
         }
      public void
      binValue(short value)
         {
         _count++;
         }
      public void
      binValue(int value)
         {
         _count++;
         }
      public void
      binValue(long value)
         {
         _count++;
         }
      public void
      binValue(float value)
         {
         _count++;
         }
      public void
      binValue(double value)
         {
         _count++;
         }
      public void
      binValue(Date value)
         {
         _count++;
         }
      public void
      binValue(String value)
         {
         _count++;
         }
      public void
      binValue(BigDecimal value)
         {
         _count++;
         }
      public void
      binValue(PointFloat2 value)
         {
         _count++;
         }
      public void
      binValue(PointFloat3 value)
         {
         _count++;
         }
      public void
      binValue(Color value)
         {
         _count++;
         }

      // Return the result of aggregating values.
      public double
      getDoubleResult()
         {
         // The int count widens to double without loss for any value an int can hold.
         return (double)_count;
         }

      // Check if the result of aggregating values is valid.
      public boolean
      hasResult()
         {
         // An empty bin therefore reports 0.0 as a valid result rather than reporting no value.
         return true; // return true even for empty bins
         }
      }
   }
