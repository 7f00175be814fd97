/*
 * Builds aggregators that keep the first value binned, with an output type equal to the input
 * type. The factory takes no parameter and learns the type only in startBinning, so _outputType is
 * unset until then. A FirstAggregator stores the value from any binFirstValue overload in a field
 * for that kind of value, and all object kinds share one field. It also sets a flag that hasResult
 * reports, and the getters read the matching field back.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

class FirstAggregatorFactory extends AggregatorFactory
   {
   public
   FirstAggregatorFactory(int inputType, int parameterType, Object parameter)
      {
      super(parameterType, parameter);
      if(!isValueEmpty(parameter))
         throw new Error("invalid parameter specified for First aggregator");
      }

   public int
   getFactoryType()
      {
      return AggregatorFactory.nodeDataFactory;
      }

   /**
    * Copies the input type, so byte input gives byte output and Date input gives Date output.
    */
   public void
   startBinning(Class inputType, int numBins)
      {
      // the type of the values we bin will be the same as the input type
      _outputType = inputType;
      }

   public void
   endBinning() {}

   public Aggregator
   createAggregator()
      {
      return new FirstAggregator();
      }

   /**
    * Package-visible, with package-visible result fields, because LastAggregator in this package
    * extends it and writes those fields.
    */
   static class FirstAggregator extends OneShotAggregator
      {
      /**
       * One field per primitive kind; only the one matching the input type is written, and the
       * rest keep their default of zero.
       */
      byte _bResult;
      short _sResult;
      int _nResult;
      long _lResult;
      float _fResult;
      double _dResult;
      /**
       * Shared by all object kinds: Date, Color, String, BigDecimal and both point types.
       */
      Object _oResult;

      /**
       * Set by every binFirstValue overload and never cleared, so only a bin that received no
       * value reports no result.
       */
      private boolean _hasValue;

      public
      FirstAggregator()
         {
         _hasValue = false;
         }

      public void
      binFirstValue(byte value)
         { _hasValue = true; _bResult = value; }
      public void
      binFirstValue(short value)
         { _hasValue = true; _sResult = value; }
      public void
      binFirstValue(int value)
         { _hasValue = true; _nResult = value; }
      public void
      binFirstValue(long value)
         { _hasValue = true; _lResult = value; }
      public void
      binFirstValue(float value)
         { _hasValue = true; _fResult = value; }
      public void
      binFirstValue(double value)
         { _hasValue = true; _dResult = value; }
      public void
      binFirstValue(Date value)
         { _hasValue = true; _oResult = value; }
      public void
      binFirstValue(Color value)
         { _hasValue = true; _oResult = value; }
      public void
      binFirstValue(String value)
         { _hasValue = true; _oResult = value; }
      public void
      binFirstValue(BigDecimal value)
         { _hasValue = true; _oResult = value; }
      public void
      binFirstValue(PointFloat2 value)
         { _hasValue = true; _oResult = value; }
      public void
      binFirstValue(PointFloat3 value)
         { _hasValue = true; _oResult = value; }


      // Return the result of aggregating values.
      public byte getByteResult() { return _bResult; }
      public short getShortResult() { return _sResult; }
      public int getIntResult() { return _nResult; }
      public long getLongResult() { return _lResult; }
      public float getFloatResult() { return _fResult; }
      public double getDoubleResult() { return _dResult; }
      /**
       * The object getters cast the shared _oResult, so calling one for a class other than the one
       * binned throws ClassCastException, and they return null if nothing was binned.
       */
      public Date getDateResult() { return (Date)_oResult; }
      public String getStringResult() { return (String)_oResult; }
      public BigDecimal getCurrencyResult() { return (BigDecimal)_oResult; }
      public Color getColorResult() { return (Color)_oResult; }
      public PointFloat2 getPointFloat2Result() { return (PointFloat2)_oResult; }
      public PointFloat3 getPointFloat3Result() { return (PointFloat3)_oResult; }

      // Check if the result of aggregating values is valid.
      public boolean
      hasResult()
         {
         // Check this before any getter, because the getters return their defaults of 0 or null
         // for an empty bin.
         return _hasValue;
         }
      }
   }
