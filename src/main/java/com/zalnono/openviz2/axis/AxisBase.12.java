package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;

/*
 * This file is an excerpt of the AxisBase class. It covers the calculation of minor tick mark
 * positions in currency units, for the extended minor tick mark range and the gaps between
 * major tick marks. The following members are declared elsewhere in the class and are used here:
 *
 *   protected double axleFunction(double d)
 *   protected BigDecimal axleFunction(BigDecimal decimal)
 */
public abstract class AxisBase extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements com.zalnono.openviz2.fw.base.IContextDispatched, com.zalnono.openviz2.fw.base.IAxisComponent
{

   /**
    * Create minor tick mark currency values.
    */
   protected final void createMinorTickMarkCurrencyValues()
   {
      // Three passes append entries to _minorTickMarkData. The first is an optional extension
      // before the first reference major tick, the second adds one entry per gap between the
      // chosen major ticks, and the third is an optional extension after them. Each entry holds a
      // first value, a count and a signed step. A pass yielding zero ticks appends nothing.
      int i, j, numMinorTicks = 0;
      BigDecimal begin, minorTickMarkStep = null, end, firstMajorTickMarkCurrencyValue = null, firstMinorTickMarkCurrencyValue = null;
      double tmpMinorTickMarkStep = 0.0, num;
      int beginCurrencyValue, endCurrencyValue = 0;
      boolean flag = false;

      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
         {
            // These layouts put a start limit before the start reference, so the reference is the
            // second shared major tick. Layouts that pass the outer test but not this one leave
            // firstMajorTickMarkCurrencyValue null. The next layout list leaves out exactly those
            // layouts, so the null is never read.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
               flag = true;
               // The scan stops at the last index even if no entry is shared; it needs at least
               // one major entry.
               for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
               j++;
               for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
               firstMajorTickMarkCurrencyValue = _majorTickMarkData[j].getCurrencyValue();
            }
         }
         else
         {
            flag = false;
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            firstMajorTickMarkCurrencyValue = _majorTickMarkData[j].getCurrencyValue();
         }

         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               if (firstMajorTickMarkCurrencyValue.compareTo(new BigDecimal(_transformedXStart)) > 0)
               {
                  minorTickMarkStep = firstMajorTickMarkCurrencyValue.subtract(new BigDecimal(_transformedXStart));
                  // Frequency n gives n ticks in n + 1 equal gaps. Example: start 0, major 10,
                  // frequency 4 gives step 2 and ticks 2, 4, 6, 8.
                  minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
                  minorTickMarkStep = Common.rescale (minorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(_transformedXStart));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               // The major value is mapped into transformed coordinates as _transformedXEnd times
               // its fraction of the axleFunction range. The step and first value of this entry
               // are therefore transformed values, computed in double. The divide throws
               // ArithmeticException when axleFunction gives the same value at both axle ends.
               // Example with identity, axle 0..100 and _transformedXEnd 1: value 25 maps to 0.25.
               tmpMinorTickMarkStep = _transformedXEnd * axleFunction(firstMajorTickMarkCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               if (tmpMinorTickMarkStep > _transformedXStart)
               {
                  tmpMinorTickMarkStep = tmpMinorTickMarkStep - _transformedXStart;
                  tmpMinorTickMarkStep = tmpMinorTickMarkStep/(_minorTickMarkFrequency.getValue().intValue() + 1);
                  minorTickMarkStep = new BigDecimal(tmpMinorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(_transformedXStart));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
               minorTickMarkStep = _currencyMinorTickMarkStep.abs();
               end = _currencyAxleStart.subtract(firstMajorTickMarkCurrencyValue);

               if (_currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) < 0)
               {
                  end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = end.doubleValue();
                  // Moving num 0.05 further from zero before truncating lets a gap within 5% short
                  // of a whole number of steps count in full. Example: start 0, major 10, step 2
                  // gives num -5.0 and n -5. A rounded num of -4.97 becomes -5.02, also -5.
                  numMinorTicks = (int)(num - .05);

                  // Example with flag: start 0, major 10, step 2. The tick 5 steps back lands on
                  // 0, within 0.05 step of the axis start, so n becomes -4 and the ticks are 2, 4,
                  // 6, 8. Without flag n stays -5 and a tick is kept at 0.
                  if (numMinorTicks <= -1 && flag)
                  {
                     begin = minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks));
                     if (firstMajorTickMarkCurrencyValue.add(begin).compareTo(_currencyAxleStart.add(minorTickMarkStep.multiply(new BigDecimal(.05)))) <= 0)
                     {
                        numMinorTicks = numMinorTicks + 1;
                     }
                  }
                  // The first value is the tick farthest from the major tick. With the positive
                  // step the ticks climb toward the major tick, and the count becomes |n|.
                  firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  numMinorTicks = Math.abs(numMinorTicks);
               }
               else if (_currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) > 0)
               {
                  // Here the axis start lies above the major value, so n is positive and the step
                  // is negated to run the ticks back down. When the start equals the major value,
                  // neither branch runs and nothing is appended.
                  end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = end.doubleValue();
                  numMinorTicks = (int)(num + .05);

                  if (numMinorTicks >= -1 && flag)
                  {
                     begin = minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks));
                     if (firstMajorTickMarkCurrencyValue.add(begin).compareTo(_currencyAxleStart.subtract(minorTickMarkStep.multiply(new BigDecimal(.05)))) >= 0)
                     {
                        numMinorTicks = numMinorTicks + 1;
                     }
                  }
                  firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  minorTickMarkStep = minorTickMarkStep.negate();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               _currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) != 0)
            {
               // The step is the signed gap divided by frequency + 1, and the first value is the
               // tick next to the axis start. Negating the step walks back toward the major tick.
               // Example: start 0, major 10, frequency 4 gives step -2 and first 2; step +2 then
               // gives ticks 2, 4, 6, 8.
               end = _currencyAxleStart.subtract(firstMajorTickMarkCurrencyValue);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue())));
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               minorTickMarkStep = minorTickMarkStep.negate();
            }

            // _minorTickMarkData needs room at _minorTickMarkDataCount. The count is never reset
            // here, so entries are added after any already present.
            if (numMinorTicks > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
               _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
               _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
            }
         }
      }

      beginCurrencyValue = 0;
      endCurrencyValue = 0;
      // Every layout passing this exclusion list matches one of the three branches below. The
      // remaining layouts run from the first to the last shared tick.
      if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
      {
         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            // beginCurrencyValue is one past the starting index; the gap loop starts at
            // beginCurrencyValue - 1.
            beginCurrencyValue = j + 1;
            // Starting from the second-to-last entry skips the end limit, leaving that stretch to
            // the trailing extension.
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            // This steps past the first shared tick, the start limit, so the gaps begin at the
            // start reference.
            j++;
            for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            beginCurrencyValue = j + 1;
            for (j = _majorTickMarkDataCount - 1; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            j++;
            for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            beginCurrencyValue = j + 1;
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
      }
      else
      {
         for (j=0; !_majorTickMarkData[j].getShared() && j<_majorTickMarkDataCount-1; j++);
         beginCurrencyValue = j + 1;
         for (j=_majorTickMarkDataCount-1; !_majorTickMarkData[j].getShared() && j>0; j--);
         endCurrencyValue = j;
      }

      begin = null;
      end = null;

      // Gap i spans entries i and i + 1. When beginCurrencyValue - 1 is not below
      // endCurrencyValue, no gap is processed.
      for (i = beginCurrencyValue-1; i < endCurrencyValue; i++)
      {
         begin = _majorTickMarkData[i].getCurrencyValue();
         end = _majorTickMarkData[i+1].getCurrencyValue();

         numMinorTicks = 0;

         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
         {
            if (end.compareTo(begin) > 0)
            {
               minorTickMarkStep = end.subtract(begin);
               minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
         {
            // Both gap ends are mapped the same way, so this entry holds transformed values, not
            // currency values. Example with identity, axle 0..100, _transformedXEnd 1, gap 20..40,
            // frequency 1: step 0.1, first 0.3.
            tmpMinorTickMarkStep = _transformedXEnd * axleFunction(begin).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            num = _transformedXEnd * axleFunction(end).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (num > tmpMinorTickMarkStep)
            {
               num = (num - tmpMinorTickMarkStep)/(_minorTickMarkFrequency.getValue().intValue() + 1);
               minorTickMarkStep = new BigDecimal(num);
               firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(tmpMinorTickMarkStep));
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP))
         {
            minorTickMarkStep = _currencyMinorTickMarkStep.abs();
            end = end.subtract(begin);

            // end now holds the difference, so the direction test reads the next major value from
            // the array again.
            if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) < 0)
            {
               end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
               num = end.doubleValue();
               // Adding 0.05 before truncating lets a gap of 4.96 steps count as 5.
               numMinorTicks = (int)(num + .05);
            }
            else if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) > 0)
            {
               end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
               num = end.doubleValue();
               // For a decreasing gap num is negative. Moving it 0.05 further from zero before
               // truncating gives the same tolerance: -4.96 becomes -5.01, then 5 ticks stepping
               // down.
               num = num - .05;
               numMinorTicks = (int)(num);
               numMinorTicks = Math.abs(numMinorTicks);
               minorTickMarkStep = minorTickMarkStep.negate();
            }

            firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
            if (numMinorTicks > 0)
            {
               end = begin.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
               // tmp lies 0.05 step before the next major value, and a last tick reaching it would
               // coincide with that major tick, so one tick is dropped. Example: 0 to 10 with step
               // 2 gives n 5 and last 10 ≥ 9.9, so n becomes 4 and the ticks are 2, 4, 6, 8. With
               // step 3, last 9 < 9.7 and all 3 ticks stay. new BigDecimal(.05) holds the double's
               // exact binary value, not exactly 0.05.
               BigDecimal tmp = _majorTickMarkData[i+1].getCurrencyValue().subtract(minorTickMarkStep.multiply(new BigDecimal(.05)));

               if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) > 0)
               {
                  if (end.compareTo(tmp) <= 0)
                  {
                     numMinorTicks = numMinorTicks - 1;
                  }
               }
               else
               {
                  if (end.compareTo(tmp) >= 0)
                  {
                     numMinorTicks = numMinorTicks - 1;
                  }
               }
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
         {
            // Between major ticks STEP_NUMBER_STEP divides each gap by frequency. The extensions
            // before and after use the fixed step for it. The signed step serves either direction.
            if (begin.compareTo(end) != 0)
            {
               end = end.subtract(begin);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }

         if (numMinorTicks > 0)
         {
            _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
            _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
            _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
            _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
         }
      }

      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // Layouts in neither list keep the begin and end left by the gap loop. The layout list
         // below leaves out exactly those layouts, so no trailing entry is built from them.
         if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
               flag = false;
               // Without an end reference the extension runs from the last major entry to the axis
               // end. That end is given in transformed units for NUMBER and in currency otherwise.
               begin = _majorTickMarkData[_majorTickMarkDataCount - 1].getCurrencyValue();
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
               {
                  end = new BigDecimal(_transformedXEnd);
               }
               else
               {
                  end = _currencyAxleEnd;
               }
            }
         }
         else
         {
            // Here the stretch ends on a shared major tick, the end limit, so flag drops a last
            // minor tick landing on it. Toward an open axis end the tick is kept.
            flag = true;
            // Searching from count - 2 finds the end reference, and the next search from count - 1
            // finds the end limit. This needs at least two entries.
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            begin = _majorTickMarkData[j].getCurrencyValue();
            for (j = _majorTickMarkDataCount - 1; !_majorTickMarkData[j].getShared() && j > 0; j--);
            end = _majorTickMarkData[j].getCurrencyValue();
         }

         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
         {
            numMinorTicks = 0;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               if (end.compareTo(begin) > 0)
               {
                  minorTickMarkStep = end.subtract(begin);
                  minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
                  minorTickMarkStep = Common.rescale (minorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               tmpMinorTickMarkStep = _transformedXEnd * axleFunction(begin).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               num = _transformedXEnd * axleFunction(end).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               if (num > tmpMinorTickMarkStep)
               {
                  num = (num - tmpMinorTickMarkStep)/(_minorTickMarkFrequency.getValue().intValue() + 1);
                  minorTickMarkStep = new BigDecimal(num);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(tmpMinorTickMarkStep));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
               minorTickMarkStep = _currencyMinorTickMarkStep.abs();
               // A separate diff keeps end intact for the tolerance check below.
               BigDecimal diff = end.subtract(begin);

               if (begin.compareTo(end) < 0)
               {
                  diff = diff.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = diff.doubleValue();
                  numMinorTicks = (int)(num + .05);
               }
               else if (begin.compareTo(end) > 0)
               {
                  diff = diff.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = diff.doubleValue();
                  num = num - .05;
                  numMinorTicks = (int)(num);
                  numMinorTicks = Math.abs(numMinorTicks);
                  minorTickMarkStep = minorTickMarkStep.negate();
               }

               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               // drop the last minor tick when it would fall onto the end value
               if (numMinorTicks > 0 && flag)
               {
                  BigDecimal last = begin.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  BigDecimal tmp = end.subtract(minorTickMarkStep.multiply(new BigDecimal(.05)));

                  if (begin.compareTo(end) > 0)
                  {
                     if (last.compareTo(tmp) <= 0)
                     {
                        numMinorTicks = numMinorTicks - 1;
                     }
                  }
                  else
                  {
                     if (last.compareTo(tmp) >= 0)
                     {
                        numMinorTicks = numMinorTicks - 1;
                     }
                  }
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               begin.compareTo(end) != 0)
            {
               end = end.subtract(begin);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }

            if (numMinorTicks > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
               _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
               _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
            }
         }
      }
   }

   protected double _transformedXStart;
   protected double _transformedXEnd;
    
   protected BigDecimal _currencyAxleStart; 
   protected BigDecimal _currencyAxleEnd;
   protected BigDecimal _currencyMinorTickMarkStep;

   protected com.zalnono.openviz2.fw.attribute.AttributeEnum _majorTickMarkBaseLayout;
   protected com.zalnono.openviz2.fw.attribute.AttributeEnum _majorTickMarkStepOption;
   protected MajorTickMarkData[] _majorTickMarkData;
   protected int _majorTickMarkDataCount;
   protected com.zalnono.openviz2.fw.attribute.AttributeNumber _minorTickMarkFrequency;
   protected com.zalnono.openviz2.fw.attribute.AttributeEnum _minorTickMarkStepLayout;
   /**
    * This method fills the array upward from index _minorTickMarkDataCount.
    */
   protected MinorTickMarkData[] _minorTickMarkData;
   protected int _minorTickMarkDataCount;
   protected com.zalnono.openviz2.fw.attribute.AttributeEnum _minorTickMarkRange;
}
