package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.viz.util.NodeDataSpec;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  The AxisBinArray class provides functionality that calculates and stores arrays
 *  of values for a given axis map that correspond to the specified NodeDataSetupEnum
 *  arguments.
 */

public class AxisBinArray
{

    public AxisBinArray ()
    {
        _axisDataSpec = new Vector();
        _axisMap = null;
    }

    public void clear ()
    {
        _axisDataSpec.removeAllElements();
    }

    /**
     * Specs are kept in insertion order, and createDataArrays fills them in that same order.
     */
    public void addAxisDataSpec(int outIndex, NodeDataSetupEnum ndsDataSetup)
    {
        NodeDataSpec spec = new NodeDataSpec(outIndex, ndsDataSetup);
        _axisDataSpec.addElement(spec);
    }

    /**
     * binIndices holds one bin number per output node. Each spec's output array is the axis array
     * gathered at those indices, or the indices themselves for BIN_INDEX.
     */
    public void createDataArrays(ArrayInt binIndices)
    { 
        for (Enumeration e = _axisDataSpec.elements(); e.hasMoreElements();)
        {
              NodeDataSpec spec = (NodeDataSpec) e.nextElement();
              NodeDataSetupEnum nds = spec.getDataSetup();
              GenerateAxisArray gaa = new GenerateAxisArray(_axisMap);
              // A null result means BIN_INDEX, and the raw bin indices are used as the output.
              Array binArray = gaa.getBinArray(nds);

              Array outArray = null;
              if (binArray == null)
              {
                   outArray = binIndices;
              }
              else
              {
                  try
                  {
                      // An index that is out of range for the axis array surfaces as an Error,
                      // which is rethrown here as a size mismatch.
                      outArray = binArray.getValuesAtIndices(binIndices);
                  }
                  catch (Error e1)
                  {
                      throw new Error ("axis map size does not match the output arrays dimensions");
                  }
              }
              DataArray outDataArray = new DataArray(outArray);
              spec.setDataArray(outDataArray);
        }
    }

    public void setAxisMap(IAxisMap axisMap)
    {
        _axisMap = axisMap;
    }

    public IAxisMap getAxisMap()
    {
        return _axisMap;
    }

    public Vector getAxisDataSpecs ()
    {
        // Returns the live Vector, not a copy, so clear() and additions are visible to every
        // holder.
        return _axisDataSpec;
    }

    private Vector _axisDataSpec;

    private IAxisMap _axisMap;

    /**
     *  The GenerateAxisArray class is a private class that generates arrays that
     *  correspond to the specified NodeDataSetupEnum argument:
     *
     *    <LI>BIN_MINIMUM
     *    <LI>BIN_MAXIMUM
     *    <LI>BIN_VALUE
     *    <LI>BIN_INDEX
     */
    private class GenerateAxisArray
    {

		/**
		* Private method to get the discrete axis map's values.
        * 
        * @return  <code>Array</code> of the discrete axis map values
        */
        private Array getBinValues()
        {
            // Only discrete axis maps carry per-bin values; binned maps have ranges instead.
            if (_axisMap == null)
            {
                throw new Error ("cannot get axis values, no axis map was specified");
            }
            Array binArray;
            if (_axisMap instanceof IDiscreteAxisMapBase)
            {
                IDiscreteAxisMapBase axisMap = (IDiscreteAxisMapBase)_axisMap;
                binArray = axisMap.getValues();
            }
            else
            {
                throw new Error ("cannot get axis values as the specified axis map was neither binned or discrete");
            }

            return binArray;

        }

		/**
		* Private method to get the binned axis map's bin minimum values.
		*
		* This only makes sense if this is a regular (that is, binned) axis map;
		* no values for a discrete axis map.
        * 
        * @return  <code>Array</code> of the binned axis map mimimum values
        */
        private Array getBinMins()
        {
            if (_axisMap == null)
            {
                throw new Error ("cannot get bin minimum values, no axis map was specified");
            }
            Array binArray;
            if (_axisMap instanceof IBinnedAxisMapInfo)
            {
                IBinnedAxisMapInfo axisMap = (IBinnedAxisMapInfo)_axisMap;
                Array binRange = axisMap.getBinRangeValues();
                // Range values are interleaved as pairs, min then max, so there is one bin per
                // pair. For example, 8 values give 4 bins with mins at indices 0, 2, 4 and 6.
                int numBins = binRange.getNumValues()/2;
                ArrayInt binIndices = new ArrayInt(new Dimensions(numBins));
                // Setup the index for the min values
                for (int i = 0; i < numBins; i++)
                {
                    binIndices.setValue(i, (i * 2));
                }
                binArray = binRange.getValuesAtIndices(binIndices);
            }
            else
            {
                throw new Error ("could not get bin minimum values as the specified axis map was not a binned axis map");
            }

            return binArray;
        }

		/**
		* Private method to get the binned axis map's bin maximum values.
		*
		* This only makes sense if this is a regular (that is, binned) axis map;
		* no values for a discrete axis map.
        * 
        * @return  <code>Array</code> of the binned axis map maximum values
        */
        private Array getBinMaxs()
        {
            if (_axisMap == null)
            {
                throw new Error ("cannot get bin maximum values, no axis map was specified");
            }
            Array binArray;
            if (_axisMap instanceof IBinnedAxisMapInfo)
            {
                IBinnedAxisMapInfo axisMap = (IBinnedAxisMapInfo)_axisMap;
                Array binRange = axisMap.getBinRangeValues();
                int numBins = binRange.getNumValues()/2;
                ArrayInt binIndices = new ArrayInt(new Dimensions(numBins));
                // Setup the index for the max values
                for (int i = 0; i < numBins; i++)
                {
                    // Maximum values sit at the odd positions; with 4 bins they are at indices 1,
                    // 3, 5 and 7.
                    binIndices.setValue(i, (i * 2 + 1));
                }
                binArray = binRange.getValuesAtIndices(binIndices);
            }
            else
            {
                throw new Error ("could not get bin maximum values as the specified axis map was not a binned axis map");
            }

            return binArray;
        }

		//////////////////////////////////////////////////////////////////////////////////////////////
		// Public Methods
		//////////////////////////////////////////////////////////////////////////////////////////////

 		/**
		 * Constructor.
		 *
         * @param axisMap  axis map to operate on
		 */
        public  GenerateAxisArray( IAxisMap axisMap)
        {
            // This shadows the outer _axisMap, so these methods use the map captured at
            // construction.
            _axisMap = axisMap;
        }

		/**
		 * Returns the array for the specified NodeDataSetupEnum value.
		 *
         * @param nds The NodeDataSetupEnum value that identifies the data to return.
         *
		 * @return  The array, or null for "BIN_INDEX".
		 */
        public Array getBinArray (NodeDataSetupEnum nds)
        {
            Array rt;
            if (nds == NodeDataSetupEnum.BIN_VALUE)
            {

                rt = getBinValues();
            }
            else if (nds == NodeDataSetupEnum.BIN_MINIMUM)
            {
                rt  = getBinMins();
            }
            else if (nds == NodeDataSetupEnum.BIN_MAXIMUM)
            {
                rt = getBinMaxs();
            }
            else if (nds == NodeDataSetupEnum.BIN_INDEX)
            {
                return null;
            }
            else 
             {
		// Only the four BIN_ setup values are valid here; data aggregations belong to
		// AggregatorFactory.
		throw new Error ("invalid NodeDataSetupEnum specified");
            }
            return rt;
        }

        private IAxisMap _axisMap;
    }
}
