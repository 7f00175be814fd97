/*
 * Builds aggregators that keep the last value binned, reusing the First aggregator's fields, flag
 * and getters. As for First, startBinning copies the input type to the output type.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

class LastAggregatorFactory extends AggregatorFactory
   {
   public
   LastAggregatorFactory(int inputType, int parameterType, Object parameter)
      {
      super(parameterType, parameter);
      if(!isValueEmpty(parameter))
         throw new Error("invalid parameter specified for Last aggregator");
      }

   public int
   getFactoryType()
      {
      return AggregatorFactory.nodeDataFactory;
      }

   public void
   startBinning(Class inputType, int numBins)
      {
      // the type of the values we bin will be the same as the input type
      _outputType = inputType;
      }

   public void
   endBinning()
      {}

   public Aggregator
   createAggregator()
      {
      return new LastAggregator();
      }

   /**
    * binFirstValue is inherited from FirstAggregator and sets _hasValue, while the binValue
    * overloads here leave the flag alone, so hasResult depends on a value having gone through
    * binFirstValue.
    */
   private static class LastAggregator extends FirstAggregatorFactory.FirstAggregator
      {
      public
      LastAggregator()
         {
         super();
         }

      // override binValue methods to always set the new result
      public void
      binValue(byte value)
         { _bResult = value; }
      public void
      binValue(short value)
         { _sResult = value; }
      /**
       * Binning int 7 through binFirstValue, then 9 and 4 through binValue, leaves _nResult at 4,
       * so getIntResult returns 4.
       */
      public void
      binValue(int value)
         { _nResult = value; }
      public void
      binValue(long value)
         { _lResult = value; }
      public void
      binValue(float value)
         { _fResult = value; }
      public void
      binValue(double value)
         { _dResult = value; }
      /**
       * Every object kind overwrites the shared _oResult, as in FirstAggregator.
       */
      public void
      binValue(Date value)
         { _oResult = value; }
      public void
      binValue(Color value)
         { _oResult = value; }
      public void
      binValue(String value)
         { _oResult = value; }
      public void
      binValue(BigDecimal value)
         { _oResult = value; }
      public void
      binValue(PointFloat2 value)
         { _oResult = value; }
      public void
      binValue(PointFloat3 value)
         { _oResult = value; }
      }
   }
