package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.PointFloat3;

//==============================================================================

/**
 * interpolate array value of the same type between iso surface at a single value or index
 *
 * @avs.lang java C++
 */
public class IsoInterpolator
{
    //==========================================================================
    //-------  private variables
    //==========================================================================

    private float[] _parameter;

    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor for a single value or to inerpret array values as index
     * @param before    values before reaching the iso value
     * @param after     values after reaching the iso value
     * @param isoValue  the iso value
     *
     */
    public IsoInterpolator(Array before, Array after, double isoValue)
    {
        // make sure that we are interpreting unique count of what ever array is less
        int nNumValues =  before.getNumValues();
        // Only the overlap of the two arrays is used; extra trailing values are ignored.
        if(after.getNumValues() < nNumValues)
            nNumValues = after.getNumValues();

        ArrayDouble startArr = new ArrayDouble(before);
        ArrayDouble endArr   = new ArrayDouble(after);
        // compute the interpolation constant parameter
        _parameter = new float[nNumValues];
        for(int it = 0; it < nNumValues; ++it){
            // Equal endpoints give parameter 0, avoiding a 0/0 division, so the result takes the
            // before value.
            if (startArr.getValue(it) == endArr.getValue(it))
                _parameter[it] = 0.f;
            else
                // interpolation between from values to 0.0 to 1.0
                _parameter[it] = (float) ((isoValue - startArr.getValue(it)) / (endArr.getValue(it) - startArr.getValue(it)));
        }
    }

    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: Interpolate Data
     * <pre>
     *
     *  Description - Interpolate between two arrays with the parameters
     *  computed for the iso value and append the results
     * </pre>
     * @param  before   values before reaching the iso value
     * @param  after    values after reaching the iso value
     * @param  pResult  array the interpolated values are appended to
     */

    public void interpolateData(Array before, Array after, Array pResult)
    {
        //
        // The input arrays are assumed to be the same type, this type is handled by the filter.
        //
        // make sure that we are interpreting unique count of what ever array is less
        int nNumValues =  before.getNumValues();
        // The count must not exceed the length of _parameter set in the constructor, or indexing
        // fails.
        if(after.getNumValues() < nNumValues)
            nNumValues = after.getNumValues();

        Class dataClass = before.getDataClass();
        if (dataClass == byte.class)
        {
            ArrayByte fromArr = new ArrayByte(before);
             ArrayByte toArr = new ArrayByte(after);
           // pResult must already have the matching Array subtype; otherwise the cast throws
           // ClassCastException.
           ArrayByte resArr = (ArrayByte)pResult;

            for(int it = 0; it < nNumValues; ++it){
                // The value is worked out in float, then truncated toward zero by the cast, e.g. 1
                // + 0.5 * (4 - 1) = 2.5 gives 2.
                resArr.pushBack((byte)(fromArr.getValue(it) + (_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == short.class)
        {
            ArrayShort fromArr = new ArrayShort(before);
            ArrayShort toArr = new ArrayShort(after);
            ArrayShort resArr = (ArrayShort)pResult;

            for(int it = 0; it < nNumValues; ++it){
                resArr.pushBack((short)(fromArr.getValue(it) + (_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == int.class)
        {
            ArrayInt fromArr = new ArrayInt(before);
            ArrayInt toArr = new ArrayInt(after);
            ArrayInt resArr = (ArrayInt)pResult;

            for(int it = 0; it < nNumValues; ++it){
                resArr.pushBack((int)(fromArr.getValue(it) + ((double)_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == long.class)
        {
            ArrayLong fromArr = new ArrayLong(before);
            ArrayLong toArr = new ArrayLong(after);
            ArrayLong resArr = (ArrayLong)pResult;

            for(int it = 0; it < nNumValues; ++it){
                resArr.pushBack((long)(fromArr.getValue(it) + ((double)_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == float.class)
        {
            ArrayFloat fromArr = new ArrayFloat(before);
            ArrayFloat toArr = new ArrayFloat(after);
            ArrayFloat resArr = (ArrayFloat)pResult;

            for(int it = 0; it < nNumValues; ++it){
                resArr.pushBack((float)(fromArr.getValue(it) + (_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == double.class)
        {
            ArrayDouble fromArr = new ArrayDouble(before);
            ArrayDouble toArr = new ArrayDouble(after);
           ArrayDouble resArr = (ArrayDouble)pResult;

            for(int it = 0; it < nNumValues; ++it){
                resArr.pushBack((double)(fromArr.getValue(it) + (_parameter[it] * (toArr.getValue(it) - fromArr.getValue(it)))));
            }
        }
        else if (dataClass == PointFloat3.class)
        {
            ArrayPointFloat3 fromArr = new ArrayPointFloat3(before);
            ArrayPointFloat3 toArr = new ArrayPointFloat3(after);
           ArrayPointFloat3 resArr = (ArrayPointFloat3)pResult;

            for(int it = 0; it < nNumValues; ++it){
                // Each component uses the same parameter; it is worked out in float before
                // widening to double.
                double x = (double)(fromArr.getValue(it).getValue(0) + (_parameter[it] * (toArr.getValue(it).getValue(0) - fromArr.getValue(it).getValue(0))));
                double y = (double)(fromArr.getValue(it).getValue(1) + (_parameter[it] * (toArr.getValue(it).getValue(1) - fromArr.getValue(it).getValue(1))));
                double z = (double)(fromArr.getValue(it).getValue(2) + (_parameter[it] * (toArr.getValue(it).getValue(2) - fromArr.getValue(it).getValue(2))));
                resArr.pushBack(new PointFloat3((float)x,(float)y,(float)z));
            }
        }
        else
        {
            // Any other element type is rejected and nothing is appended.
            throw new AlgorithmException("Unknown type for coersion");
        }



    }

//--------------------------------------------------------------------------
} //end of class
//==============================================================================
