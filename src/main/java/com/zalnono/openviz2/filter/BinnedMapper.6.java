package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input key to a per-bin output value using nonuniform bin bounds, with one overload per
 * output element type. Each call fills outputColors_ in place and returns nothing. Elements that
 * end up without a value go through setToNull.
 */
public class BinnedMapper
{
    /**
     * Dereferenced only when a key falls outside every bin. It may stay unset as long as every key
     * lands in a bin.
     */
    private BinnedDataMap.DataMap                                       _dataMap;

    /**
     * Loop count for every overload. keys_ and outputColors_ must each hold at least this many
     * entries, because their own lengths are never checked.
     */
    int                                                                 _numInputValues;
    /**
     * Equal to the length of the latest bounds array and reset on every mapping call.
     */
    int                                                                 _numBounds;
    double[]                                                            _rawDblBounds;
    /**
     * Indexed by input position. When set, it must answer for positions 0 to _numInputValues - 1.
     */
    NullMask                                                            _inNullMask;

    /**
     * Indexed by bin, not by input position, so it must answer for every index that can come back
     * from the lookup. It is consulted only for keys that land inside a bin.
     */
    NullMask                                                            _dstNullMask;

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        byte[] myInputColors_,
        byte[] myDefaultOutputColor_,
        byte[] outputColors_)
    {
        _numBounds = bounds0_.length;
        // The array is kept by reference, not copied, so later writes by the caller to bounds0_
        // show through this field. Every mapping call overwrites it.
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        // Fast path with no per-element mask tests. With both masks absent it gives the same
        // results as the general loop below, so any change to the mapping rules must be made in
        // both loops.
        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                // Only -1 is treated as out of range. Any other result is used unchecked as an
                // index into myInputColors_, and into the destination mask in the loop below, so
                // it must stay below myInputColors_.length.
                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // Only element 0 of the default array is ever read. A null array means
                        // there is no default, so the output is nulled. An empty non-null array
                        // throws ArrayIndexOutOfBoundsException.
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            // Every out-of-range input gets this same single default value.
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        // A mode that matches neither branch writes nothing, so outputColors_[i]
                        // keeps whatever the caller had stored there.
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            // Taken when either mask is present. The order matters: the input mask is tested
            // first, then the bin lookup runs, then the destination mask is tested.
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    // The input mask is checked per position, and it decides before the bin lookup
                    // runs.
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        // Skipping the lookup means a null input is never classed as out of range
                        // and never receives the default value.
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                // Same out-of-range handling as the fast path. Reaching this point means the input
                // mask either is absent or did not mark this position.
                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        // Tested with the bin index, not the input position, so every input that
                        // lands in a bin marked null becomes null whatever its key. Out-of-range
                        // keys never reach this test and can still receive the default value.
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            // Skips the write, so the bin's entry in myInputColors_ is never read
                            // for an input whose bin is masked.
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        PointFloat2[] myInputColors_,
        PointFloat2[] myDefaultOutputColor_,
        PointFloat2[] outputColors_)
    {
        // Mapping rules match the byte[] overload above. Output slots receive the PointFloat2
        // references themselves, so input, default and output entries share objects.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        PointFloat3[] myInputColors_,
        PointFloat3[] myDefaultOutputColor_,
        PointFloat3[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the PointFloat3 objects held
        // by the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Date[] myInputColors_,
        Date[] myDefaultOutputColor_,
        Date[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Date is mutable and the slots share instances,
        // so changing one Date through any output slot changes it for every slot and input entry
        // holding it.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Color[] myInputColors_,
        Color[] myDefaultOutputColor_,
        Color[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the Color objects from the
        // input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        String[] myInputColors_,
        String[] myDefaultOutputColor_,
        String[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the String references from
        // the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    // Nonuniform. Use binary search
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        BigDecimal[] myInputColors_,
        BigDecimal[] myDefaultOutputColor_,
        BigDecimal[] outputColors_)
    {
        // Mapping rules match the byte[] overload. Output slots share the BigDecimal objects from
        // the input and default arrays.
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Catch-all for reference types that have no overload of their own. Java picks an overload
     * from the static array types at compile time. If outputColors_ is at runtime an array of a
     * narrower element type, storing an incompatible element throws ArrayStoreException.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        int[] keys_,
        Object[] myInputColors_,
        Object[] myDefaultOutputColor_,
        Object[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            // Output slots receive references, not copies, so they share objects
                            // with the default and input arrays.
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Keys are short here and are widened to int for the lookup, so every value from -32768 to
     * 32767 reaches it unchanged. The outputs are primitive copies.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        double[] myInputColors_,
        double[] myDefaultOutputColor_,
        double[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Same as the short-keyed double[] overload, but writing float values.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        float[] myInputColors_,
        float[] myDefaultOutputColor_,
        float[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

    /**
     * Same as the short-keyed double[] overload, but writing long values.
     */
    public void nonUniformMapValues(
        double[] bounds0_,
        short[] keys_,
        long[] myInputColors_,
        long[] myDefaultOutputColor_,
        long[] outputColors_)
    {
        _numBounds = bounds0_.length;
        _rawDblBounds = bounds0_;

        // check for in null mask
        boolean useInputNullMask = (_inNullMask != null);

        // check for dst null mask
        boolean useDstNullMask = (_dstNullMask != null);

        if (!useInputNullMask && !useDstNullMask)
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // Check the input null mask
                if (useInputNullMask)
                {
                    if (_inNullMask.getNull(i))
                    {
                        setToNull(i);
                        continue;
                    }
                }
                // Do a binary search to find the appropriate bin index
                int idx = binarySearch(keys_[i]);

                if (idx == -1)
                {
                    // The result was out of bounds, so use either the default value or null.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (myDefaultOutputColor_ == null)
                        {
                            setToNull(i);
                        }
                        else
                        {
                            outputColors_[i] = myDefaultOutputColor_[0];
                        }
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                {
                    if (useDstNullMask)
                    {
                        if (_dstNullMask.getNull(idx))
                        {
                            setToNull(i);
                            continue;
                        }
                    }
                    // Set the color appropriate to the bucket in question
                    outputColors_[i] = myInputColors_[idx];
                }
            }
        }
    }

}
