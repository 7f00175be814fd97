/*
 * Holds the bins used when binning by field index rather than by data value, and drives the
 * field-index aggregators inside each bin. Factories are registered first with
 * addAggregatorFactory. initBins then creates one FieldIndexBin per bin, and each bin builds its
 * aggregators from the registered factories and starts them with its bin index and the data
 * arrays. binValue routes a field index to one bin, which marks itself non-empty and hands the
 * index to each of its aggregators; flushBin ends aggregation for that bin.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory.Aggregator;
import com.zalnono.openviz2.filter.aggregators.AggregatorFactory.FieldIndexAggregator;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class maintains a collection of bins used when
 * assigning field index values to the bins.
 */
public class FieldIndexBinArray extends BinArray
   {
   /**
    * Factories must be added before initBins, because each bin builds its aggregators from this
    * list when it is constructed.
    */
   public void
   addAggregatorFactory(AggregatorFactory aggregatorFactory)
      {
      // Any other kind of factory is refused with an Error, because the bins here only ever call
      // binFieldIndex.
      if(aggregatorFactory.getFactoryType() != AggregatorFactory.fieldIndexFactory)
         throw new Error("FieldIndexBinArray.addAggregatorFactory: factory is not a fieldIndex factory");

      _aggregatorFactories.addElement(aggregatorFactory);
      }

   public void
   initBins(IDataArrayCollection allDataArrays, Dimensions numNodesOrCells)
      {
      // allocate bins and bin aggregators
      super.initBins(numNodesOrCells);
      // Fills _bins and reads _numBins only after super.initBins has run for numNodesOrCells.
      for(int i = 0; i < _numBins; i++)
         _bins[i] = new FieldIndexBin(i, _aggregatorFactories, allDataArrays);

      // initialize the aggregator factories for the start of binning
      // (the input type is passed as null)
      Enumeration enumeration = _aggregatorFactories.elements();
      // Field-index binning has no input type, so null is passed; a factory that reads inputType
      // in startBinning must cope with that.
      while(enumeration.hasMoreElements())
         ((AggregatorFactory)enumeration.nextElement()).startBinning(null, _numBins);
      }

   public void
   binValue(int fieldIndex, int binIndex)
      {
      // binIndex must lie in 0.._numBins-1 or the array access throws; the cast holds because
      // initBins stores only FieldIndexBin objects.
      FieldIndexBin bin = (FieldIndexBin)_bins[binIndex];
      bin.binValue(fieldIndex);
      }

   public boolean
   isBinEmpty(int binIndex)
      {
      FieldIndexBin bin = (FieldIndexBin)_bins[binIndex];
      return bin.isBinEmpty();
      }

   class FieldIndexBin extends BinArray.Bin
      {
      private boolean _binIsEmpty;

      public
      FieldIndexBin(
         int binIndex,
         Vector aggregatorFactories,
         IDataArrayCollection allDataArrays)
         {
         super(aggregatorFactories);

         // Every aggregator must be a field-index aggregator; any other type aborts bin
         // construction with an Error.
         Enumeration enumeration = _aggregators.elements();
         while(enumeration.hasMoreElements())
            {
            Aggregator aggregator = (Aggregator)enumeration.nextElement();
            if(aggregator.getAggregatorType() == AggregatorFactory.fieldIndexAggregator)
               ((FieldIndexAggregator)aggregator).initAggregation(binIndex, allDataArrays);
            else
               throw new Error("invalid aggregator type for field index binning");
            }

         // Stays true until the first binValue call, so callers can tell untouched bins from ones
         // that received indices.
         _binIsEmpty = true;
         }

      public void
      binValue(int fieldIndex)
         {
         _binIsEmpty = false;

         Enumeration enumeration = _aggregators.elements();
         while(enumeration.hasMoreElements())
            {
            Aggregator aggregator = (Aggregator)enumeration.nextElement();
            ((FieldIndexAggregator)aggregator).binFieldIndex(fieldIndex);
            }
         }

      public void
      flushBin()
         {
         // Ends aggregation on every aggregator of this bin, in the order they were created.
         Enumeration enumeration = _aggregators.elements();
         while(enumeration.hasMoreElements())
            {
            Aggregator aggregator = (Aggregator)enumeration.nextElement();
            ((FieldIndexAggregator)aggregator).endAggregation();
            }
         }

      public boolean
      isBinEmpty()
         {
         return _binIsEmpty;
         }
      }
   }
