package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value linearly onto a piecewise range whose breakpoints sit in rangeOrg. The
 * mapValues overloads read per-element input, and the mapUniformRange overloads generate evenly
 * spaced inputs between begin and end. Every loop runs _numInputValues times, so results (and
 * origData, when given) must hold at least that many entries.
 */
public class LinearMapper
{
    NullMask                         _inNullMask;
    /**
     * Loop bound for every overload. For the BigDecimal uniform overloads, zero makes the divide
     * throw ArithmeticException before the loop starts.
     */
    int                              _numInputValues;

    // Workspace variables
    double                           _normalized;
    /**
     * Set by normalizeValue and read right after it. The interpolation also reads
     * rangeOrg[_lowerBndIndex + 1], so this index must stay at most rangeOrg.length - 2.
     */
    int                              _lowerBndIndex;
    /**
     * Only the BigDecimal overloads read this field instead of _normalized. The per-element
     * results pass through instance fields, so calls on one instance must not overlap.
     */
    BigDecimal                       _normalizedBigDecimal;

    /**
     * For each j below _numInputValues, an entry marked in the mask goes to setToNull. Otherwise
     * results[j] is written only when normalizeValue returns true. When it returns false, this
     * method leaves results[j] to whatever normalizeValue did with it.
     */
    void mapValues(byte[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            // The mask is tested before origData[j] is read, so masked entries never reach
            // normalizeValue. With a null mask, every entry is mapped.
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    // This reads the fields set by the normalizeValue call just above, for this
                    // same j. For example, with rangeOrg[k] = 10, rangeOrg[k + 1] = 30 and
                    // _normalized = 0.25, the result is 10 + 0.25 * 20 = 15. The cast truncates
                    // toward zero, so 14.9 becomes 14 and -14.9 becomes -14. The subtraction of
                    // two shorts is done in int, so it cannot wrap.
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(byte[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    // A double narrowed to byte is first converted to int, and then its low eight
                    // bits are kept. A result of 200.0 therefore lands as -56, not 127.
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * Date inputs follow the same null-mask and interpolation rules as the numeric overloads. Only
     * the normalizeValue overload that takes the Date differs.
     */
    void mapValues(Date[] origData, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(Date[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * These overloads read _normalizedBigDecimal, not _normalized, so the BigDecimal
     * normalizeValue must leave its fraction there. doubleValue may round a fraction that has more
     * digits than a double holds.
     */
    void mapValues(BigDecimal[] origData, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    void mapValues(BigDecimal[] origData, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        boolean hasNullMask = (_inNullMask != null);
        for (int j = 0; j < _numInputValues; j++)
        {
            if (hasNullMask && _inNullMask.getNull(j))
            {
                setToNull(j);
            }
            else
            {
                if (normalizeValue(origData[j], j, rangeSpan, results))
                {
                    results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
                }
            }
        }
    }

    /**
     * This samples _numInputValues points starting at begin, with a step of (end - begin) / n. The
     * last sample is begin + (n - 1) * incr, so end itself is never mapped. For example, begin 0,
     * end 10 and n 5 give 0, 2, 4, 6, 8. When n is 0, incr becomes infinite or NaN, but the loop
     * does not run.
     */
    void mapUniformRange(double begin, double end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        // The value grows by repeated addition, so rounding error in incr accumulates over j. A
        // late sample may differ slightly from begin + j * incr.
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(double begin, double end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * end - begin is subtracted in float and only then widened, so the step carries float
     * precision even though it is held as a double.
     */
    void mapUniformRange(float begin, float end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(float begin, float end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * begin is widened to double, which represents every long exactly only up to 2^53 in
     * magnitude. Beyond that, the starting sample is already rounded.
     */
    void mapUniformRange(long begin, long end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(long begin, long end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        // The subtraction is done in int before the cast, and so is the subtraction in the int
        // overloads below.
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(int begin, int end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(short begin, short end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(byte begin, byte end, byte[] rangeOrg, byte[] rangeSpan, byte[] results)
    {
        double value = begin;
        double incr = (double) (end - begin) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (byte) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * value is a long count of milliseconds. The compound assignment narrows value + incr back to
     * long each step, so fractions drop every step. With incr 2.5, the times run 0, 2, 4, 6 rather
     * than 0, 2.5, 5, 7.5.
     */
    void mapUniformRange(Date begin, Date end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        long value = begin.getTime();
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            // A new Date is built for every sample because normalizeValue takes a Date here, not a
            // raw millisecond count.
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    /**
     * Here the samples are exact decimals. Unlike the double overloads, this one throws when
     * _numInputValues is 0, because the BigDecimal divide rejects a zero divisor.
     */
    void mapUniformRange(BigDecimal begin, BigDecimal end, long[] rangeOrg, long[] rangeSpan, long[] results)
    {
        BigDecimal value = begin;
        // Every int converts to double exactly, so nValues holds n with no rounding.
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        // The quotient is kept to 28 decimal places, with ties rounded away from zero. For
        // example, (1 - 0) / 3 gives 0.3333333333333333333333333333, with twenty-eight 3s.
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        // BigDecimal add is exact, so any drift across samples comes only from the rounding
        // already in incr.
        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (long) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(Date begin, Date end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        long value = begin.getTime();
        // Same step rule as the long overload above: fractional milliseconds are dropped on every
        // add.
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(BigDecimal begin, BigDecimal end, int[] rangeOrg, int[] rangeSpan, int[] results)
    {
        BigDecimal value = begin;
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (int) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(Date begin, Date end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        long value = begin.getTime();
        double incr = (double) (end.getTime() - value) / _numInputValues;
        for (int j = 0; j < _numInputValues; j++, value += incr)
        {
            if (normalizeValue(new Date(value), j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalized * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

    void mapUniformRange(BigDecimal begin, BigDecimal end, short[] rangeOrg, short[] rangeSpan, short[] results)
    {
        BigDecimal value = begin;
        BigDecimal nValues = new BigDecimal((double) _numInputValues);
        BigDecimal incr = Common.rescale(end.subtract(begin).divide(nValues, 28, BigDecimal.ROUND_HALF_UP));

        for (int j = 0; j < _numInputValues; j++, value = value.add(incr))
        {
            if (normalizeValue(value, j, rangeSpan, results))
            {
                results[j] = (short) (rangeOrg[_lowerBndIndex] + _normalizedBigDecimal.doubleValue() * (rangeOrg[_lowerBndIndex + 1] - rangeOrg[_lowerBndIndex]));
            }
        }
    }

}
