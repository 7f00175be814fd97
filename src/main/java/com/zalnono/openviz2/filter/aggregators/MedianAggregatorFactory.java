/*
 * Builds aggregators that take the median of each bin's values. The factory takes no parameter.
 * startBinning maps the six numeric primitives to a double output and keeps Date or BigDecimal as
 * the output type, and it throws for anything else. A MedianAggregator receives a whole bin's
 * values at once through one binValues overload per type, and it either picks the middle element
 * or averages the two middle ones. It stores the result in a double, Date or BigDecimal field
 * exposed by the matching getter and by hasResult. MedianPlusNStdDevAggregatorFactory reuses the
 * public aggregator class.
 */
package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;
import java.util.Date;

class MedianAggregatorFactory extends AggregatorFactory
   {
   /**
    * Both are filled lazily by classForName in startBinning and reused after that.
    */
   static Class dateClass;
   static Class bigDecimalClass;

   public
   MedianAggregatorFactory(int inputType, int outputType, Object parameter)
      {
      super(outputType, parameter);
      if(!isValueEmpty(parameter))
         throw new Error("invalid parameter specified for Median aggregator");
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

      // if the data type is Date, we support it as well
      else if(inputType == (dateClass == null ? dateClass = classForName("java.util.Date") : dateClass))
         {
         _outputType = dateClass == null ? dateClass = classForName("java.util.Date") : dateClass;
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
            "\" passed to Median aggregator");
         }
      }

   public void
   endBinning()
      {}

   public Aggregator
   createAggregator()
      {
      return new MedianAggregator();
      }

   /**
    * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can be used
    * inside the conditional expressions above.
    */
   static Class classForName(String name)
      {
      try { return Class.forName(name); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }


   /**
    * Each binValues call replaces the previous result, and binIndex is not read. The middle is
    * picked by position, so the values must arrive sorted for the result to be a median.
    */
   public static class MedianAggregator extends SortedAggregator
      {
      private double _dResult;
      private BigDecimal _curResult;
      private Date _dateResult;
      /**
       * False until a non-empty array is binned, and set back to false by an empty one.
       */
      private boolean _hasResult;

      public
      MedianAggregator()
         {
         super();
         _hasResult = false;
         }

      public void
      binValues(int binIndex, byte[] values)
         {
         int n = values.length;
         // An empty array leaves the old _dResult in place but marks the bin as having no result.
         if(n == 0)
            _hasResult = false;
         else
            {
            // The byte operands are promoted to int before adding, and dividing by 2.0 keeps the
            // half, so 3 and 4 give 3.5.
            double d;
            int i = n/2;
            // For n = 4, i = 2 and the result averages values[1] and values[2]; for n = 5, i = 2
            // and values[2] is taken as it is.
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, short[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            double d;
            int i = n/2;
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, int[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            double d;
            int i = n/2;
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, long[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            double d;
            int i = n/2;
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, float[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            double d;
            int i = n/2;
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, double[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            double d;
            int i = n/2;
            if(n%2 == 0)
               d = (values[i-1] + values[i])/2.0;
            else
               d = values[i];
            _dResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, Date[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            Date d;
            int i = n/2;
            if(n%2 == 0)
               {
               // Dates are averaged through their millisecond times, and the long division
               // truncates toward zero, so 1000 ms and 1001 ms give 1000 ms.
               long lval1 = values[i-1].getTime();
               long lval2 = values[i].getTime();
               long lavg = (lval1 + lval2) / 2;
               d = new Date(lavg);
               }
            else
               d = values[i];
            _dateResult = d;
            _hasResult = true;
            }
         }

      public void
      binValues(int binIndex, BigDecimal[] values)
         {
         int n = values.length;
         if(n == 0)
            _hasResult = false;
         else
            {
            BigDecimal d;
            int i = n/2;
            // The sum is divided by an exact 2 at scale 28 with half-up rounding, so 1 and 2 give
            // 1.5 carried to 28 decimal places.
            if(n%2 == 0)
               d = (values[i-1].add(values[i])).divide(new BigDecimal(2.0), 28,
                  BigDecimal.ROUND_HALF_UP);
            else
               d = values[i];
            _curResult = d;
            _hasResult = true;
            }
         }

      public boolean
      hasResult()
         {
         return _hasResult;
         }

      /**
       * Each getter returns its field regardless of hasResult, and fields for other input types
       * keep their defaults of 0.0 or null.
       */
      public double
      getDoubleResult()
         {
         return _dResult;
         }

      public Date
      getDateResult()
         {
         return _dateResult;
         }

      public BigDecimal
      getCurrencyResult()
         {
         return _curResult;
         }
      }
   }
