package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Each mapped position interpolates between rangeValues[_lowerBndIndex] and the next entry by the
 * fraction _normalized, or _normalizedBigDecimal for BigDecimal inputs and steps. For example,
 * entries 10 and 20 with a fraction of 0.3 give 13. Positions where normalizeValue returns false
 * are never written by these loops.
 */
public class LinearMapper
{
    /**
     * This field may be null, in which case no position is treated as null. Only the mapValues
     * overloads consult it; the mapUniformRange overloads map every position.
     */
    NullMask _inNullMask;
    /**
     * This count bounds every loop here, so results, and inValues where present, must hold at
     * least this many entries. With zero, nothing is written.
     */
    int _numInputValues;
    /**
     * This holds the per-value fraction read just after a successful normalizeValue call for
     * non-BigDecimal inputs, so it is working state rather than configuration.
     */
    double _normalized;
    /**
     * This per-value index selects the lower range entry. Each read also touches _lowerBndIndex+1.
     */
    int _lowerBndIndex;
    /**
     * This is the BigDecimal counterpart of _normalized, read by the BigDecimal-input overloads
     * and by the Date overload with BigDecimal ranges.
     */
    BigDecimal _normalizedBigDecimal;


    // Uniform distribution of input value over [start, end]

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, byte rangeValues[],
                             byte breakpoints[], byte results[]) {

        long curtime = start.getTime();
        // Samples are start, start+step, up to start+(n-1)*step, so end itself is never sampled.
        // For example, 0 to 10 ms over five inputs gives 0, 2, 4, 6 and 8.
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                // _lowerBndIndex and _normalized are read only after normalizeValue returns true
                // for this sample, so they must describe the current value. rangeValues must also
                // hold an entry at _lowerBndIndex+1.
                double newVal = (double) rangeValues[_lowerBndIndex] +
                    _normalized*((double) rangeValues[_lowerBndIndex+1] -
                                 (double) rangeValues[_lowerBndIndex]);
                // The double-to-byte cast truncates toward zero to an int and then keeps the low
                // eight bits, so 2.7 becomes 2 and -2.7 becomes -2. A value between two byte range
                // entries fits as long as _normalized lies in [0, 1].
                results[i] = (byte) newVal;
            }
            // The compound assignment narrows curtime + step back to long, dropping the fraction
            // on every pass. With start 0, end 10 and four inputs, step is 2.5 and the times
            // passed on are 0, 2, 4 and 6 ms.
            curtime += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(BigDecimal start, BigDecimal end, byte rangeValues[],
                             byte breakpoints[], byte results[]) {

        BigDecimal val = start;
        // With _numInputValues of zero the divisor is zero, so this divide throws
        // ArithmeticException before any result is written. The double overloads instead compute
        // an infinite or NaN step that the empty loop never uses.
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                // This overload reads _normalizedBigDecimal rather than _normalized and converts
                // it to double, so the interpolation runs in double before the byte cast.
                double newVal = (double) rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*((double) rangeValues[_lowerBndIndex+1] -
                                                         (double) rangeValues[_lowerBndIndex]);
                results[i] = (byte) newVal;
            }
            // BigDecimal addition is exact, so sample i equals start plus i times the rescaled
            // step, with no rounding beyond that of step itself.
            val= val.add(step);  
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, BigDecimal rangeValues[],
                             BigDecimal breakpoints[], BigDecimal results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                // The interpolation stays in BigDecimal end to end. This Date overload reads
                // _normalizedBigDecimal, whereas the Date overloads with byte, float or double
                // ranges read _normalized.
                BigDecimal newVal = rangeValues[_lowerBndIndex].add(
                    _normalizedBigDecimal.multiply(rangeValues[_lowerBndIndex+1].subtract(rangeValues[_lowerBndIndex])));
                results[i] = newVal;           
            }                             
            // The += narrows to long, so the fractional part of step is lost each iteration and
            // later times sit below start + i*step.
            curtime+= step;
        }
    }


    // MAPPING of input values onto range value over breakpoints

    /**
     * Map each input value onto the range values between its enclosing
     * breakpoints; inputs marked null in the null mask are set to null
     */
    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        // When _inNullMask is null, every position from 0 to _numInputValues-1 is mapped, and none
        // is routed to setToNull.
        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            // A masked position never reaches normalizeValue, so its input element is not read
            // here and may itself be null for object inputs. results[i] is handled by setToNull
            // instead.
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The sum is formed in double because _normalized is a double, and it is rounded
                // to float only once, when stored.
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(short inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(short inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(byte inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(byte inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.util.Date inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.util.Date inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.math.BigDecimal inValues[], float rangeValues[],
                          float breakpoints[], float results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // BigDecimal inputs take their fraction from _normalizedBigDecimal, not
                // _normalized. It is converted to double, so the interpolation precision is that
                // of double.
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(java.math.BigDecimal inValues[], double rangeValues[],
                          double breakpoints[], double results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The fraction comes from _normalizedBigDecimal, read right after normalizeValue
                // succeeds for this element.
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
        }
    }


    // Uniform distribution of input values over [startVal, endVal]

    @SuppressWarnings("unchecked")
	void mapUniformRange(double start, double end, float rangeValues[],
                  float breakpoints[], float results[]) {

        double val = start;
        // The spacing excludes end. For example, start 0.0, end 1.0 and four inputs give samples
        // 0.0, 0.25, 0.5 and 0.75.
        double step = (end-start)/_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // Repeated double addition can accumulate rounding, so a late sample may differ
            // slightly from start + i*step.
            val+= step;
        }
    }

    /**
     * Unlike mapValues, this overload ignores _inNullMask, and every generated sample goes through
     * normalizeValue.
     */
    @SuppressWarnings("unchecked")
	void mapUniformRange(double start, double end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(float start, float end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // end-start is evaluated in float and only then widened, so the difference carries float
        // rounding before the division.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(float start, float end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(long start, long end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(long start, long end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(int start, int end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(int start, int end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(short start, short end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // Both shorts are promoted to int before subtracting, so end-start is exact before the
        // cast to double.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(short start, short end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(byte start, byte end, float rangeValues[],
                          float breakpoints[], float results[]) {

        double val = start;
        // Bytes are promoted to int before subtracting, so end-start cannot wrap. For example, 127
        // - (-128) gives 255.
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(byte start, byte end, double rangeValues[],
                          double breakpoints[], double results[]) {

        double val = start;
        double step = (end-start)/(double)_numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, float rangeValues[],
                              float breakpoints[], float results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalized*(rangeValues[_lowerBndIndex+1] -
                                                     rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // The narrowing to long drops the fraction of step on each pass. For example, a 2.5 ms
            // step yields times 0, 2, 4 and 6 rather than 0, 2.5, 5 and 7.5.
            curtime += step;
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.util.Date start, java.util.Date end, double rangeValues[],
                              double breakpoints[], double results[]) {

        long curtime = start.getTime();
        double step = (end.getTime()-curtime)/(double) _numInputValues;
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(new java.util.Date(curtime), i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalized*(rangeValues[_lowerBndIndex+1] -
                                 rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            // The same narrowing applies: curtime stays a whole number of milliseconds, and the
            // fraction of step is dropped each pass.
            curtime += step;
        }
    }

    /**
     * The BigDecimal step and accumulation are exact apart from the initial division, but the
     * final interpolation runs in double and is rounded to float when stored.
     */
    @SuppressWarnings("unchecked")
	void mapUniformRange(java.math.BigDecimal start, java.math.BigDecimal end, float rangeValues[],
                 float breakpoints[], float results[]) {

        BigDecimal val = start;
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        // The quotient is formed at scale 28 with half-up rounding before rescaling. For example,
        // 0 to 1 over three inputs gives 0.333…3 with twenty-eight 3s.
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                float newVal = (float) (rangeValues[_lowerBndIndex] +
                                        _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                                        rangeValues[_lowerBndIndex]));
                results[i] = newVal;
            }
            // Exact BigDecimal addition keeps sample i at start plus i times the rescaled step.
            val = val.add(step);
        }
    }

    @SuppressWarnings("unchecked")
	void mapUniformRange(java.math.BigDecimal start, java.math.BigDecimal end, double rangeValues[],
                 double breakpoints[], double results[]) {

        BigDecimal val = start;
        // The divisor is built from an int through double, which is exact for every int count. A
        // count of zero makes this divide throw ArithmeticException.
        BigDecimal step = end.subtract(start).divide(new BigDecimal((double) _numInputValues),
                                                     28, // scale of the quotient
                                                     4); // ROUND_HALF_UP
        step = Common.rescale(step);
        for (int i=0; i<_numInputValues; i++) {
            if (normalizeValue(val, i, breakpoints, results)) {
                double newVal = rangeValues[_lowerBndIndex] +
                    _normalizedBigDecimal.doubleValue()*(rangeValues[_lowerBndIndex+1] -
                    rangeValues[_lowerBndIndex]);
                results[i] = newVal;
            }
            val = val.add(step);
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(double inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The sum is computed in double on millisecond values, and the long cast truncates
                // toward zero. For example, entries at 1000 and 2000 ms with _normalized 0.25 give
                // 1250 ms. A fresh Date is built for each result, so results never share an
                // instance with rangeValues.
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                     rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	void mapValues(float inValues[], java.util.Date rangeValues[],
            java.util.Date breakpoints[], java.util.Date results[]) {

		boolean hasNullMask = (_inNullMask != null);
		for (int i = 0; i < _numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                // The float input goes through the same millisecond interpolation, truncated to a
                // whole millisecond by the long cast.
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
		}
	}

    @SuppressWarnings("unchecked")
	void mapValues(long inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {        
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }

    @SuppressWarnings("unchecked")
	void mapValues(int inValues[], java.util.Date rangeValues[],
                          java.util.Date breakpoints[], java.util.Date results[]) {

        boolean hasNullMask = (_inNullMask != null);
        for (int i=0; i<_numInputValues; i++) {
            if (hasNullMask && _inNullMask.getNull(i)) {
                setToNull(i);
            } else if (normalizeValue(inValues[i], i, breakpoints, results)) {
                long newVal = (long) (rangeValues[_lowerBndIndex].getTime() +
                                      _normalized*(rangeValues[_lowerBndIndex+1].getTime() -
                                                   rangeValues[_lowerBndIndex].getTime()));
                results[i] = new Date(newVal);
            }
        }
    }



}
