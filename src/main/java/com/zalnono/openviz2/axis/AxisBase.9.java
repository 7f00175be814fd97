package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.ComparePrecision;

/**
 * Base class for axes.
 * AxisBase provides shared behavior such as computing the major tick mark values.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {


    /** Transformed axle start */
    protected double _transformedXStart;

    /** Transformed axle end */
    protected double _transformedXEnd;


    /** Axle start */
    protected double _axleStart;

    /** Axle end */
    protected double _axleEnd;


    /**
     * Major tick mark settings: the normalized first and second reference values,
     * the base layout, the base step, the step option (step size or number of ticks)
     * and the tick frequency used with the number option.
     */
    protected AttributeNumber _majorTickMarkNormalizedFirstReference;

    /**
     * The second reference anchors the end-side layouts; the first anchors the start-side layouts
     * and ANY_REFERENCE.
     */
    protected AttributeNumber _majorTickMarkNormalizedSecondReference;

    /**
     * A value matching none of the layout branches leaves tickCount 0 and writes no tick values.
     */
    protected AttributeEnum _majorTickMarkBaseLayout;

    /**
     * Step size for the STEP option. The method works on a local copy, because NUMBER layouts
     * replace the step and reversed ranges negate it.
     */
    protected double _majorTickMarkBaseStep;

    protected AttributeEnum _majorTickMarkStepOption;

    /**
     * With the NUMBER option, the number of ticks spanning the stepped interval including both
     * ends; must be at least 2.
     */
    protected int _majorTickMarkFrequency;

    /**
     * Rebuilt on every call unless the layout is USER_DEFINED.
     */
    protected MajorTickMarkData[] _majorTickMarkData;

    /**
     * Equals _majorTickMarkData.length after a rebuild.
     */
    protected int _majorTickMarkDataCount;

    /**
     * Creates the major tick mark values from the current layout, step and reference settings.
     */
    protected void createMajorTickMarkValues()
    {

        // Local copy, so the NUMBER recomputation and the negation for reversed ranges leave
        // _majorTickMarkBaseStep unchanged.
        double stepSize = _majorTickMarkBaseStep;

        //
        // local variables
        //
        int firstStepCount = 0;
        int lastStepCount = 0;
        int tickCount = 0;
        // Ticks added to the step count for the multi-element layouts. It must be set before the
        // STEP recheck, which rebuilds tickCount from it.
        int extra = 0;
        // Set to 1 when lastTick is appended as an extra tick; the fill branches then reserve the
        // final grid slot for lastTick.
        int adjusted = 0;
        double firstTick = 0;
        double lastTick = 0;


        // Ticks are aligned to the grid through the first reference, which need not lie on the
        // axis. Counts are taken separately from the reference to the start and to the end.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE)
        {

            // For a reversed axis the bias signs and the nearestNumberOfSteps flags are swapped
            // relative to the branch below.
            if (_axleStart > _axleEnd)
            {

                // (int) truncates toward zero, so a quotient just under a whole number from
                // rounding (4.9999) would lose a step. The 0.05 bias pushes it past the integer
                // first: 4.9999 + 0.05 = 5.0499 becomes 5, and -4.9999 - 0.05 = -5.0499 becomes
                // -5. The bias sign differs for start and end and flips with the axis direction,
                // and the boolean passed to nearestNumberOfSteps flips with it.
                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                             .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                lastStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) /
                                       (double) stepSize) - //
                                       0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);

                lastStepCount = nearestNumberOfSteps(lastStepCount,
                                                     stepSize,
                                                     _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                     _axleEnd,
                                                     true);

                // Counts are signed steps from the reference, negative on one side. With the
                // reference inside the axis the two counts have opposite signs and tickCount adds
                // their absolute values plus one. Example: reference 0, axis -4 to 6, step 2:
                // counts -2 and 3, tickCount 6, ticks -4, -2, 0, 2, 4, 6.
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                            (firstStepCount * stepSize);
                lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                           (lastStepCount * stepSize);

                //
                // total major tick mark cout = Abs(num frame counts on
                // each side of reference) + 1
                //
                tickCount = Math.abs(firstStepCount) + Math.abs(lastStepCount) + 1;
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                             .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                lastStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) /
                                       (double) stepSize) + //
                                       0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      true);

                lastStepCount = nearestNumberOfSteps(lastStepCount,
                                                     stepSize,
                                                     _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                     _axleEnd,
                                                     false);

                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                            (firstStepCount * stepSize);
                lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                           (lastStepCount * stepSize);

                //
                // total major tick mark cout = Abs(num frame counts on
                // each side of reference) + 1
                //
                tickCount = Math.abs(firstStepCount) + Math.abs(lastStepCount) + 1;
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT)
        {

            // The grid is anchored at _axleStart and steps toward _axleEnd. On a reversed axis the
            // count is negative and lastTick lies below the start. There is only one count, so
            // tickCount is its absolute value plus one.
            if (_axleStart > _axleEnd)
            {

                firstStepCount = (int) (((_axleEnd - _axleStart) / (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleStart, _axleEnd, true);
            }
            else
            {

                firstStepCount = (int) (((_axleEnd - _axleStart) / (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleStart, _axleEnd, false);
            }

            firstTick = _axleStart;
            lastTick = _axleStart + (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT)
        {

            // The grid is anchored at _axleEnd and counts steps back toward _axleStart, so
            // firstTick is derived from the end.
            if (_axleEnd > _axleStart)
            {

                firstStepCount = (int) (((_axleStart - _axleEnd) / (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleEnd, _axleStart, true);
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _axleEnd) / (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleEnd, _axleStart, false);
            }

            firstTick = _axleEnd + (firstStepCount * stepSize);
            lastTick = _axleEnd;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE)
        {

            // When the first reference lies beyond the end, the step count is negative and
            // lastTick falls below the reference; the bias and the nearestNumberOfSteps flag
            // follow that direction.
            if (_majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd)
            {

                firstStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                           .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd, //
                                                      true);
            }
            else
            {

                firstStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                           .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd,
                                                      false);
            }

            firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                       (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE)
        {

            // Mirror of START_REFERENCE using the second reference: steps are counted toward the
            // axis start, so firstTick is derived and lastTick is the reference.
            if (_majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart)
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue()
                                                                                              .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart, //
                                                      true);
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue()
                                                                                              .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);
            }

            lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();

            firstTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() +
                        (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT)
        {
            // extra counts ticks not produced by the steps; a grid including both of its ends has
            // steps + 1 ticks.
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // NUMBER option: _majorTickMarkFrequency ticks span the transformed range with
                // both ends included, so there are frequency - 1 intervals. The frequency must be
                // at least 2, or the double division by zero gives an infinite or NaN step.
                // Example: transformed 0 to 100 with frequency 5 gives step 25 and ticks 0, 25,
                // 50, 75, 100. Math.abs keeps the step positive; the direction is applied by the
                // negation before filling.
                stepSize = Math.abs((_transformedXEnd - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = _transformedXEnd;
                // The count of intervals, so tickCount becomes frequency - 1 + extra.
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                // Plain truncation without the 0.05 bias. A remainder that does not fill a whole
                // step is picked up by the STEP check after the layout branches, which may append
                // lastTick as an extra tick.
                firstStepCount = (int) ((_axleEnd - _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // Position of the second reference in transformed coordinates: its share of
                // axleFunction(end) - axleFunction(start), scaled by _transformedXEnd. Example:
                // axleFunction values 0, 2.5 and 10 at start, reference and end with
                // _transformedXEnd 200 give temp = 200 * 2.5 / 10 = 50. The denominator is zero
                // when axleFunction gives the same value at start and end.
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                      .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = temp;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // Same mapping for the first reference, which becomes the first tick; the
                // frequency ticks run from it to the transformed end.
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                stepSize = Math.abs((_transformedXEnd - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = _transformedXEnd;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                          .doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                // temp maps the first reference and temp2 the second; the frequency ticks run
                // between them.
                double temp2 = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                       .doubleValue()) -
                                                   axleFunction(_axleStart)) //
                               / //
                               (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp2 - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = temp2;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE)
        {

            if (_majorTickMarkNormalizedFirstReference.getValue()
                                                      .doubleValue() > _axleEnd)
            {

                firstStepCount = (int)
                                 (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) -
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd, //
                                                      true);
            }
            else
            {

                firstStepCount = (int)
                                 (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) +
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd,
                                                      false);
            }

            // The +2 below is steps + 1 grid ticks from the reference plus the start limit, which
            // the fill writes into slot 0. Example: start 0, reference 1, end 9, step 2: (9 - 1) /
            // 2 + 0.05 = 4.05 truncates to 4, and if nearestNumberOfSteps keeps 4 the ticks are 0,
            // 1, 3, 5, 7, 9.
            firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + firstStepCount * stepSize;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 2
            //
            tickCount = Math.abs(firstStepCount) + 2;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)
        {

            if (_majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart)
            {

                firstStepCount = (int)
                                 (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) -
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart, //
                                                      true);
            }
            else
            {

                firstStepCount = (int)
                                 (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) +
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);
            }

            // The grid ends at the second reference and firstTick lies firstStepCount steps from
            // it. The +2 below adds the end limit, which the fill writes into the last slot.
            lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            firstTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + firstStepCount * stepSize;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 2
            //
            tickCount = Math.abs(firstStepCount) + 2;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT)
        {
            // The reference-to-end grid takes steps + 1 ticks and the start limit is written
            // separately into slot 0, so extra is 2. Example: NUMBER with frequency 5 gives 4 + 2
            // = 6 ticks.
            extra = 2;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));
                stepSize = Math.abs((_transformedXEnd - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = _transformedXEnd;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                          .doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT)
        {
            // steps + 1 for the start-to-reference grid, plus the end limit written separately
            // into the last slot.
            extra = 2;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                      .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = temp;

                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue()
                                                                                .doubleValue() - _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT || //
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {

            // The four-element layout has a reference-to-reference grid of steps + 1 ticks and one
            // tick for each limit, so extra is 3. Example: frequency 3 gives 2 + 3 = 5 ticks:
            // start, first reference, midpoint, second reference, end. The other layouts in this
            // branch add only one limit.
            if (_majorTickMarkBaseLayout.getValue() ==
                AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                extra = 3;
            }
            else
            {
                extra = 2;
            }

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                double temp2 = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                       .doubleValue()) -
                                                   axleFunction(_axleStart)) //
                               / //
                               (axleFunction(_axleEnd) - axleFunction(_axleStart));
                stepSize = Math.abs((temp2 - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = temp2;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;
        }

        //
        // With an explicit step size, recompute the step count between the first and
        // last tick, and add one more tick if the steps do not reach the last tick
        //
        if (((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
             &&
             _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP))
        {

            // Only layouts with an explicit step reach here. The count from the layout branch is
            // recomputed over firstTick..lastTick with the 0.05 bias in the walking direction.
            // When it differs, the new count goes through nearestNumberOfSteps and tickCount is
            // rebuilt with the same extra, so every layout listed above must set extra.
            if (firstTick > lastTick)
            {
                int temp = (int) ((lastTick - firstTick) / stepSize - //
                                  0.05);

                // Example: if (10 - 0) / 2.5 came out as 3.9999, the plain truncation in the
                // layout branch gave 3 while the biased 4.0499 gives 4, so the count is replaced.
                if (temp != firstStepCount)
                {

                    temp = nearestNumberOfSteps(temp, stepSize, firstTick, lastTick, true);

                    firstStepCount = temp;

                    tickCount = Math.abs(firstStepCount) + extra;
                }
            }
            else
            {
                int temp = (int) ((lastTick - firstTick) / stepSize + //
                                  0.05);

                if (temp != firstStepCount)
                {

                    temp = nearestNumberOfSteps(temp, stepSize, firstTick, lastTick, false);

                    firstStepCount = temp;

                    tickCount = Math.abs(firstStepCount) + extra;
                }
            }

            // With an explicit step the last stepped tick may stop short of lastTick. If it does,
            // measured in the walking direction and by more than ComparePrecision allows with the
            // 1.0 argument, one tick is added and adjusted is set. The fill loops then write
            // lastTick itself into the final slot instead of another step. Example: start 0, end
            // 10, step 3 gives 3 steps and ticks 0, 3, 6, 9, plus a fifth tick at 10.
            double temp = firstTick + (firstStepCount * stepSize);

            if (firstTick > lastTick)
            {
                if (ComparePrecision.reallyGreater(temp, lastTick, 1.0))
                {
                    tickCount++;

                    adjusted = 1;
                }
            }
            else
            {
                if (ComparePrecision.reallySmaller(temp, lastTick, 1.0))
                {
                    tickCount++;

                    adjusted = 1;
                }
            }


        }

        //
        // Allocate major tick mark data, unless the user provides it
        //
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            // USER_DEFINED keeps the array and count already in place, and no fill branch below
            // matches it, so its values are untouched; tickCount stays 0 for that layout.
            _majorTickMarkDataCount = 0;
            _majorTickMarkData = new MajorTickMarkData[tickCount];

            for (int index = 0; index < tickCount; index++)
            {
                _majorTickMarkData[index] = new MajorTickMarkData();
            }
            // The count is set only after every slot holds a MajorTickMarkData, so every index
            // below _majorTickMarkDataCount reaches an object.
            _majorTickMarkDataCount = tickCount;
        }

        if (firstTick > lastTick)
        {
            // The fill loops compute firstTick + index * stepSize, so on a reversed range the step
            // must be negative to walk down from firstTick. This must come after the count checks,
            // which all work with the positive step. Example: firstTick 10, lastTick 0, step 2
            // gives 10, 8, 6, 4, 2, 0.
            stepSize = -stepSize;
        }

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE)
        {

            // adjusted == 0 means the steps reach lastTick, so every slot is firstTick plus a
            // whole number of steps. Otherwise the final slot gets lastTick exactly, because
            // another step would pass it.
            if (adjusted == 0)
            {
                for (int index = 0; index < tickCount; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
            }
            else
            {

                for (int index = 0; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
                _majorTickMarkData[tickCount - 1].setValue(lastTick);
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE)
        {
            // Slot 0 is the start limit and grid ticks start at slot 1, hence index - 1 steps.
            _majorTickMarkData[0].setValue(_axleStart);
            for (int index = 1; index < tickCount; index++)
            {
                _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)
        {
            for (int index = 0; index < tickCount - 1; index++)
            {
                _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
            }
            // The last slot is the end limit, after tickCount - 1 grid ticks.
            _majorTickMarkData[tickCount - 1].setValue(_axleEnd);

        }
        else if ((_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT)
                 ||
                 (_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
        {

            // With the NUMBER option the grid is in transformed coordinates, so the start limit
            // slot uses _transformedXStart to match; with STEP it uses _axleStart.
            if (adjusted == 0)
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }
            }
            else
            {

                _majorTickMarkData[0].setValue(_axleStart);
                for (int index = 1; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }
                _majorTickMarkData[tickCount - 1].setValue(lastTick);
            }

        }
        else if ((_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT)
                 ||
                 (_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT))
        {

            if (adjusted == 0)
            {
                for (int index = 0; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }

                // Likewise the end limit slot is _transformedXEnd for NUMBER and _axleEnd for
                // STEP.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[tickCount - 1].setValue(_transformedXEnd);
                }
                else
                {
                    _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
                }
            }
            else
            {

                _majorTickMarkData[0].setValue(_axleStart);
                for (int index = 0; index < tickCount - 2; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
                _majorTickMarkData[tickCount - 2].setValue(lastTick);

                _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {

            // Slot 0 holds the start limit and the last slot the end limit; the tickCount - 2
            // slots between hold the reference-to-reference grid.
            if (adjusted == 0)
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[tickCount - 1].setValue(_transformedXEnd);
                }
                else
                {
                    _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
                }

            }
            else
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount - 2; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index - 1) * stepSize);
                }
                // With adjusted set, the second reference comes just before the end limit, after a
                // partial final step.
                _majorTickMarkData[tickCount - 2].setValue(lastTick);
                _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
            }

        }

    }


}
