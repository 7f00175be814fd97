package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import java.math.BigDecimal;

/**
 * This is the base for axis components. It holds the axle limits both as currency values and as
 * transformed positions, and it builds the major and minor tick arrays from the base layout and
 * step option.
 */
public abstract class AxisBase extends ComponentSceneNode implements
        IContextDispatched, IAxisComponent {

    protected AxisCoordinateEnum _coordinate;
    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;
    protected AttributeEnum _majorTickMarkBaseLayout;
    protected AttributeEnum _majorTickMarkStepOption;
    protected int _majorTickMarkFrequency;
    protected MajorTickMarkData _majorTickMarkData[];
    /**
     * This equals the length of _majorTickMarkData whenever createMajorTickMarkCurrencyValues
     * reallocates it, which happens for every layout except USER_DEFINED.
     */
    protected int _majorTickMarkDataCount;
    protected BigDecimal _currencyMajorTickMarkBaseStep;
    /**
     * The reference attributes are cast to BigDecimal on every read, so any other value type
     * throws ClassCastException. The first reference anchors start-side layouts and the second
     * anchors end-side ones.
     */
    protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
    protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;
    protected MinorTickMarkData _minorTickMarkData[];
    protected int _minorTickMarkDataCount;

    /**
     * Computes the currency values of the major tick marks according to the
     * base layout and the step option.
     */
    protected void createMajorTickMarkCurrencyValues() {
        // This starts as the base step, which is the divisor throughout and must be non-zero.
        // NUMBER layouts with two or more anchors replace it with a step in transformed units.
        BigDecimal localCurrencyStep = _currencyMajorTickMarkBaseStep;
        int localStepCount = 0;
        int localTickMarkCount = 0;
        // number of boundary/reference ticks added to the step count
        int extraTickCount = 0;
        // This is set when stepping stops short of the end tick, and it tells the fill loops to
        // reserve the last stepped slot for the exact end value.
        boolean needExtraTick = false;
        BigDecimal startTickValue = null;
        BigDecimal endTickValue = null;

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) {
            boolean startStepsReversed;
            boolean endStepsReversed;
            int axleStartSteps;
            int axleEndSteps;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                // The quotient is rounded to 28 decimal places with mode 4, which is half-up. It
                // is then nudged 0.05 away from zero before the int cast truncates toward zero, so
                // a quotient just short of a whole number still counts that step: 4.97 + 0.05 =
                // 5.02 gives 5, while 4.90 gives 4. On a descending axis the start side is nudged
                // up and the end side down, the opposite of the ascending branch.
                axleStartSteps = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                axleEndSteps = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                startStepsReversed = false;
                endStepsReversed = true;
            } else {
                axleStartSteps = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                axleEndSteps = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                startStepsReversed = true;
                endStepsReversed = false;
            }
            // The rough counts go to nearestNumberOfSteps together with the reference, the limit
            // and a direction flag. The start side passes true on an ascending axis, and the end
            // side passes true on a descending one.
            int negativeStepCount = nearestNumberOfSteps(axleStartSteps, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleStart, startStepsReversed);
            int positiveStepCount = nearestNumberOfSteps(axleEndSteps, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, endStepsReversed);
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(negativeStepCount)));
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(positiveStepCount)));
            // This counts the steps on both sides of the reference plus the reference tick itself:
            // with -2 steps before and 4 after, 2 + 4 + 1 = 7 ticks.
            localTickMarkCount = Math.abs(negativeStepCount) + Math.abs(positiveStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) {
            boolean isAxleReversed;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                // The step count is signed and is negative when a larger start runs to a smaller
                // end. The first tick is pinned to the axle start.
                localStepCount = (int) (_currencyAxleEnd.subtract(_currencyAxleStart).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(_currencyAxleStart).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                _currencyAxleStart, _currencyAxleEnd, isAxleReversed);
            startTickValue = _currencyAxleStart;
            endTickValue = _currencyAxleStart.add(localCurrencyStep.multiply(BigDecimal
                .valueOf(localStepCount)));
            // Ticks fall on start + k * step for k = 0..|count|. With start 0, end 1 and step 0.25
            // the count is 4, so five ticks are made.
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) {
            boolean isAxleReversed;
            if (_currencyAxleEnd.compareTo(_currencyAxleStart) > 0) {
                // The count runs backwards from the end, so an ascending axis gives a negative
                // count and the start tick lies below the end. End 100, start 0 and step 30 yield
                // -3 here, before nearestNumberOfSteps is applied.
                localStepCount = (int) (_currencyAxleStart.subtract(_currencyAxleEnd).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(_currencyAxleEnd).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                _currencyAxleEnd, _currencyAxleStart, isAxleReversed);
            startTickValue = _currencyAxleEnd.add(localCurrencyStep.multiply(BigDecimal
                .valueOf(localStepCount)));
            // The last tick is pinned to the axle end, and the stepped ticks lead up to it.
            endTickValue = _currencyAxleEnd;
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) {
            boolean isAxleReversed;
            // The first reference anchors the first tick, and the count runs from it to the axle
            // end.
            if (((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, isAxleReversed);
            startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue();
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) {
            boolean isAxleReversed;
            // The second reference anchors the last tick, and the count runs back from it to the
            // axle start.
            if (((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                .compareTo(_currencyAxleStart) > 0) {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                    .divide(localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                    .divide(localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue(),
                _currencyAxleStart, isAxleReversed);
            endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue();
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) {
            // With both ends anchored, the tick count is one more than the step count.
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // In NUMBER mode the ticks are spaced in transformed coordinates rather than
                // currency values. With _transformedXStart 0, _transformedXEnd 100 and a frequency
                // of 5, the step is 25 and the ticks are 0, 25, 50, 75, 100. The frequency must be
                // at least 2: with 1 the division gives infinity or NaN, and the BigDecimal
                // constructor throws NumberFormatException.
                localCurrencyStep = new BigDecimal((_transformedXEnd - _transformedXStart)
                    / (double) (_majorTickMarkFrequency - 1));
                // The step is kept positive here. Its sign is applied once, after all layouts,
                // where the start and end values are compared.
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                // In STEP mode the quotient is truncated toward zero without the 0.05 nudge. The
                // shared check after the layout branches recounts it and adds a closing tick if
                // the steps stop short of the end.
                localStepCount = _currencyAxleEnd.subtract(_currencyAxleStart)
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // The reference is placed at its fraction of the axleFunction span, scaled by
                // _transformedXEnd. If axleFunction gives 0 at the start, 10 at the end and 2.5 at
                // the reference, and _transformedXEnd is 200, the position is 50. The divisor is
                // zero, and divide throws ArithmeticException, when axleFunction gives equal
                // values at both limits.
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - _transformedXStart)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(_currencyAxleStart).divide(localCurrencyStep, 28, 4)
                    .intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // The same mapping places the first reference, which becomes the first stepped
                // tick.
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal((_transformedXEnd - startTransformedPosition)
                    / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = _currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - startTransformedPosition)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            boolean isAxleReversed;
            if (((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, isAxleReversed);
            startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue();
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            // This is two more than the step count: one for the closing end of the stepped range
            // and one for the axle-start tick stored in slot 0.
            localTickMarkCount = Math.abs(localStepCount) + 2;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            boolean isAxleReversed;
            if (((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue(),
                _currencyAxleStart, isAxleReversed);
            endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue();
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            // Likewise, the extra slot holds the axle end after the stepped ticks.
            localTickMarkCount = Math.abs(localStepCount) + 2;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) {
            // There are two extra ticks: the end of the stepped range and the axle-start tick
            // written to slot 0.
            extraTickCount = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal((_transformedXEnd - startTransformedPosition)
                    / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = _currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) {
            // There are two extras: the end of the stepped range and the axle-end tick written to
            // the last slot.
            extraTickCount = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - _transformedXStart)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(_currencyAxleStart).divide(localCurrencyStep, 28, 4)
                    .intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // Four anchors add both limit ticks on top of the stepped range; the three-anchor
            // layouts add one limit tick.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
                extraTickCount = 3;
            } else {
                extraTickCount = 2;
            }
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - startTransformedPosition)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        }
        // For every layout with two or more anchors in STEP mode, the truncated count is recounted
        // with the 0.05 nudge between the computed start and end ticks. nearestNumberOfSteps runs
        // only when the two counts disagree, and the tick count is then rebuilt from the new step
        // count.
        if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            && _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
            if (startTickValue.compareTo(endTickValue) > 0) {
                int linearStepCount = (int) (endTickValue.subtract(startTickValue).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                if (linearStepCount != localStepCount) {
                    localStepCount = nearestNumberOfSteps(linearStepCount, localCurrencyStep,
                        startTickValue, endTickValue, true);
                    localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
                }
            } else {
                int linearStepCount = (int) (endTickValue.subtract(startTickValue).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                if (linearStepCount != localStepCount) {
                    localStepCount = nearestNumberOfSteps(linearStepCount, localCurrencyStep,
                        startTickValue, endTickValue, false);
                    localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
                }
            }
            // This is the value reached by stepping alone. If it stops short of the end tick, as
            // tested through ComparePrecision with a tolerance argument of 1, one more slot is
            // added. needExtraTick then makes the fill loops write the exact end value into that
            // slot: start 0, end 10 and step 3 stop at 9, so the ticks are 0, 3, 6, 9, 10.
            BigDecimal finalStepTickValue = startTickValue.add(localCurrencyStep
                .multiply(BigDecimal.valueOf(localStepCount)));
            // On a descending axis, falling short means staying above the end value, hence the
            // greater-than test.
            if (startTickValue.compareTo(endTickValue) > 0) {
                if (ComparePrecision.reallyGreaterDecimal(finalStepTickValue, endTickValue,
                    BigDecimal.valueOf(1L))) {
                    localTickMarkCount++;
                    needExtraTick = true;
                }
            } else if (ComparePrecision.reallySmallerDecimal(finalStepTickValue, endTickValue,
                BigDecimal.valueOf(1L))) {
                localTickMarkCount++;
                needExtraTick = true;
            }
        }
        // USER_DEFINED keeps its existing array and count. None of the fill branches below matches
        // it either, so its tick values are left untouched.
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
            _majorTickMarkDataCount = 0;
            // The fill loops below call setCurrencyValue on every slot, so each slot must hold an
            // object before they run.
            _majorTickMarkData = new MajorTickMarkData[localTickMarkCount];
            for (int i = 0; i < localTickMarkCount; i++) {
                _majorTickMarkData[i] = new MajorTickMarkData();
            }
            _majorTickMarkDataCount = localTickMarkCount;
        }

        // The step is negated only here, after every count and comparison above has used it as a
        // positive value, so that start + i * step walks downward on a descending axis. The null
        // check covers layouts that set neither tick value, such as USER_DEFINED.
        if (startTickValue != null && endTickValue != null
            && startTickValue.compareTo(endTickValue) > 0) {
            localCurrencyStep = localCurrencyStep.negate();
        }
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
            // Without the extra tick, every slot is stepped from the start. With it, the last slot
            // takes the exact end value instead of a stepped one.
            if (!needExtraTick) {
                for (int i = 0; i < localTickMarkCount; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
            } else {
                for (int i = 0; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(endTickValue);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            // Slot 0 holds the axle start, and the stepped ticks begin at the first reference in
            // slot 1, hence i - 1.
            _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            for (int i = 1; i < localTickMarkCount; i++) {
                _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                    .multiply(BigDecimal.valueOf(i - 1))));
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            // The stepped ticks run from the computed start up to the second reference, and the
            // final slot holds the axle end.
            for (int i = 0; i < localTickMarkCount - 1; i++) {
                _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                    .multiply(BigDecimal.valueOf(i))));
            }
            _majorTickMarkData[localTickMarkCount - 1]
                .setCurrencyValue(_currencyAxleEnd);
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) {
            // Slot 0 holds the start limit, in transformed coordinates in NUMBER mode. The stepped
            // ticks from the first reference follow with offset i - 1.
            if (!needExtraTick) {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                for (int i = 1; i < localTickMarkCount; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
            } else {
                // With the closing tick, the last slot holds the end tick value that the steps
                // fell short of.
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                for (int i = 1; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(endTickValue);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // The stepped ticks begin at slot 0, and the last slot holds the end limit, in
            // transformed coordinates in NUMBER mode.
            if (!needExtraTick) {
                for (int i = 0; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(new BigDecimal(_transformedXEnd));
                } else {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(_currencyAxleEnd);
                }
            } else {
                // With the closing tick, the second-to-last slot holds the end tick value that the
                // steps fell short of, and the last slot holds the axle end.
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                for (int i = 0; i < localTickMarkCount - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[localTickMarkCount - 2]
                    .setCurrencyValue(endTickValue);
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(_currencyAxleEnd);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // Slot 0 and the last slot hold the two limits, in transformed coordinates in NUMBER
            // mode. The stepped ticks from the first reference fill the slots between them.
            if (!needExtraTick) {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                for (int i = 1; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(new BigDecimal(_transformedXEnd));
                } else {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(_currencyAxleEnd);
                }
            } else {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                // With the closing tick, the stepped range ends one slot earlier. That leaves slot
                // count - 2 for the end tick value and the last slot for the axle end.
                for (int i = 1; i < localTickMarkCount - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                _majorTickMarkData[localTickMarkCount - 2]
                    .setCurrencyValue(endTickValue);
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(_currencyAxleEnd);
            }
        }
    }

    /**
     * This reads _majorTickMarkDataCount, so it follows the major ticks created last. n major
     * ticks get n + 1 minor slots, so 5 major ticks give 6.
     */
    protected final void constructMinorTickMarks() {
        _minorTickMarkDataCount = 0;
        int count = _majorTickMarkDataCount + 1;
        _minorTickMarkData = new MinorTickMarkData[count];
        for (int i = 0; i < count; i++) {
            _minorTickMarkData[i] = new MinorTickMarkData();
        }

        // The slots are allocated before the values are computed. Currency axes use
        // createMinorTickMarkCurrencyValues, and all other coordinates use
        // createMinorTickMarkValues.
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            createMinorTickMarkCurrencyValues();
        } else {
            createMinorTickMarkValues();
        }
    }
}
