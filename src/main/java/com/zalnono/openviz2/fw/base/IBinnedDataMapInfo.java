package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

//----------------------------------------------------------------------------------------------------------------------
/**
 * A interface through which clients of an IDataMap that bins its input can get info about
 * those bins (getNumBins, getBinRanges, getBinValues).
 */
public interface IBinnedDataMapInfo {

    /**
     * Returns the number of bins.
     * @return The number of bins.
     */
    public int getNumBins();
    

    /**
     * Returns the input range for the bin specified by the index.
     * @param index the bin index.
     * @return The input range for the bin specified by the index.
     */
    public Array getBinRange(int index);


    /**
     * Return the input range for all bins.
     * @return The input range for all bins.
     */
    public Range getBinRanges();
    
    
    /**
     * Returns the bin values.
     * @return The bin values.
     */
    public Result getBinValues();
    
    
    /**
     * Returns the range of inputs.
     * @return The range of inputs.
     */
    public Array getRange();
    
    
    /**
     * A class used to return the result of getBinValues.
     */
     public static class Result {

         /**
          * The values and their null mask are stored as given, without copying.
          */
         private Array _array;
         private NullMask _nullMask;
         
        public Result(Array array, NullMask nullMask) {
            _array = array;
            _nullMask = nullMask;
        }


        /**
         * Returns an array containing the values.
         * @return Array containing the values.
         */
        public Array getArray() {
             return _array;
        }
        
        
        /**
         * Returns the null mask for the result. 
         * @return the mask for the result.
         */
        public NullMask getNullMask() {
             return _nullMask;
        }
        
     }        

     
    /**
     * A class used to return the result of getBinRanges.
     */
     public static class Range {

         /**
          * These are protected so subclasses can set them. Min and max are parallel arrays, with
          * one entry per bin.
          */
         protected Array _min;
         protected Array _max;
         
        public Range(Array min, Array max) {
            _min = min;
            _max = max;
        }


        /**
         * Returns an array containing the minimum range for each bin.
         * @return array containing the minimum range for each bin.
         */
        public Array getMinArray() {
             return _min;
        }
        
        
        /**
         * Returns an array containing the maximum range for each bin.
         * @return array containing the maximum range for each bin.
         */
        public Array getMaxArray() {
             return _max;
        }
     }     
     
}
//----------------------------------------------------------------------------------------------------------------------
