package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.field.IDataArray;

//==============================================================================

/**
 * Threshold tests of data arrays.
 *
 * @avs.lang java C++
 */

public class ThresholdUtil
{
    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: threshold To Byte
     * <pre>
     *
     *  Description - mark each value of a numeric scalar data array as at or
     *  above the threshold, or below it. Null values are not looked at
     *  separately; callers skip them with the null mask.
     *
     * </pre>
     * @param data       the data array
     * @param threshold  the threshold
     * @param aboveValue the byte for values at or above the threshold
     * @param belowValue the byte for values below the threshold
     * @return one byte per value of the data array
     */
    public static byte[] thresholdToByte(IDataArray data, double threshold, byte aboveValue, byte belowValue)
    {
        ArrayDouble values = new ArrayDouble(data.getValues());
        int nValues = values.getNumValues();

        // A data array with no values gives an empty byte array, not null.
        byte[] result = new byte[nValues];
        // A value equal to the threshold counts as above. A NaN value fails the >= test and gets
        // belowValue.
        for (int it = 0; it < nValues; ++it)
            result[it] = (values.getValue(it) >= threshold) ? aboveValue : belowValue;

        return result;
    }

//--------------------------------------------------------------------------
} //end of class
//==============================================================================
