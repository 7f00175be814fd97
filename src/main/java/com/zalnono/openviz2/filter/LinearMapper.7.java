package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input node to a colour by interpolating between two adjacent entries of a control
 * colour table. The fields below are per-call scratch state. Concurrent mapping calls on one
 * instance would overwrite each other's values between normalizeValue and the interpolation call.
 */
public class LinearMapper {
    /**
     * Indexed by node, like the input arrays. When null, no node is treated as null.
     */
    NullMask _inNullMask;       // a null mask to denote null data nodes.

    /**
     * Bounds every mapping loop. The mask, input and output arrays are all indexed by the same i.
     */
    int _numInputValues;
    /**
     * Only read right after normalizeValue returns true for the same index. The BigDecimal mappers
     * read _normalizedBigDecimal instead.
     */
    double _normalized; // the normalized value at index
    /**
     * Always read together with the entry at _lowerBndIndex+1, so it can be at most
     * controlColorTable.length-2.
     */
    int _lowerBndIndex; // the index of the lower control colour
    /**
     * Read only by the BigDecimal mappers, and converted with doubleValue() before any
     * interpolation call.
     */
    BigDecimal _normalizedBigDecimal; // the normalized BigDecimal value at index

    /**
     * Null-masked nodes go to setToNull. Other nodes are normalized and coloured by
     * getHSVClockwiseMapping between the two control colours that bracket them. Every mapValues
     * overload below repeats this loop and differs only in input element type and interpolation
     * call.
     */
    void mapValuesHSVClockwise(double[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        // Checked once before the loop. A null mask means every node is normalized and getNull is
        // never called.
        final boolean scanMask = _inNullMask != null ? true : false;
        // Runs to _numInputValues, not values.length. values and outColorData must hold at least
        // that many entries, and a count of zero writes nothing.
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                // Masked nodes skip normalizeValue entirely. _normalized and _lowerBndIndex still
                // hold the previous node's values and must not be read on this branch.
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                // Reads _normalized and _lowerBndIndex as the normalizeValue call just above left
                // them for index i. controlColorTable needs at least _lowerBndIndex+2 entries.
                // With 3 control colours, a lower index of 1 pairs entries 1 and 2, while a lower
                // index of 2 would read entry 3 and throw ArrayIndexOutOfBoundsException.
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Double input, interpolated with getHSVCounterClockwiseMapping; otherwise the same loop as
     * the double clockwise mapper.
     */
    void mapValuesHSVCounterClockwise(double[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Float input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Float input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Float input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(float[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Long input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Long input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(long[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Int input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Int input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(int[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Short input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Short input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(short[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getRGBMapping.
     */
    void mapValuesRGB(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVShortMapping.
     */
    void mapValuesHSVShortest(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVLongMapping.
     */
    void mapValuesHSVLongest(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Byte input, interpolated with getHSVClockwiseMapping.
     */
    void mapValuesHSVClockwise(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Byte input, interpolated with getHSVCounterClockwiseMapping.
     */
    void mapValuesHSVCounterClockwise(byte[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getRGBMapping. A null Date element is still passed to
     * normalizeValue unless the mask marks that node null.
     */
    void mapValuesRGB(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getRGBMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVShortMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVShortest(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVLongMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVLongest(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * Date input, interpolated with getHSVClockwiseMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVClockwise(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * Date input, interpolated with getHSVCounterClockwiseMapping. Unmasked null elements reach
     * normalizeValue.
     */
    void mapValuesHSVCounterClockwise(Date[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalized, controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getRGBMapping. The interpolation fraction comes from
     * _normalizedBigDecimal, and an unmasked null element still reaches normalizeValue.
     */
    void mapValuesRGB(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                // Uses _normalizedBigDecimal instead of _normalized, so the BigDecimal
                // normalizeValue overload must leave that field set for index i. doubleValue()
                // rounds it to the nearest double before interpolation.
                outColorData[i] = getRGBMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVShortMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVShortest(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVShortMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVLongMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVLongest(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVLongMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
    /**
     * BigDecimal input, interpolated with getHSVClockwiseMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVClockwise(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVClockwiseMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }

    /**
     * BigDecimal input, interpolated with getHSVCounterClockwiseMapping. The fraction comes from
     * _normalizedBigDecimal, not _normalized.
     */
    void mapValuesHSVCounterClockwise(BigDecimal[] values, Color[] controlColorTable, Color[] overflowColors, Color[] outColorData)
    {
        final boolean scanMask = _inNullMask != null ? true : false;
        for (int i=0; i<_numInputValues; i++)
        {
            // Don't scan _inNullMask if it is null
            if (scanMask && _inNullMask.getNull(i))
            {   // input value is null
                setToNull(i);
            }
            else if (normalizeValue(values[i], i, overflowColors, outColorData))
            {
                outColorData[i] = getHSVCounterClockwiseMapping(_normalizedBigDecimal.doubleValue(), controlColorTable[_lowerBndIndex], controlColorTable[_lowerBndIndex+1]);
            }
        }
    }
}
