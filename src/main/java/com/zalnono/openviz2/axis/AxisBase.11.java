package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Abstract base for axis components. It holds the axis range in two units and the major and minor
 * tick mark data used to lay out tick marks.
 */
public abstract class AxisBase
      extends ComponentSceneNode
      implements IContextDispatched, IAxisComponent
{

   /**
    * The _transformedX* fields are positions and the _axle* fields are axis values. NUMBER major
    * stepping compares minor ticks against the positions, and STEP compares them against the axis
    * values.
    */
   protected double _transformedXStart, _transformedXEnd;
   protected double _axleStart, _axleEnd;

   protected AttributeEnum _majorTickMarkBaseLayout;
   protected AttributeEnum _majorTickMarkStepOption;
   protected MajorTickMarkData[] _majorTickMarkData;
   protected int _majorTickMarkDataCount;

   protected AttributeEnum _minorTickMarkStepLayout;
   /**
    * Filled by appending at _minorTickMarkDataCount, so the array must already have enough free
    * slots.
    */
   protected MinorTickMarkData[] _minorTickMarkData;
   protected int _minorTickMarkDataCount;
   protected double _minorTickMarkStep;
   protected AttributeEnum _minorTickMarkRange;
   protected AttributeNumber _minorTickMarkFrequency;

   /*
    * Fills the minor tick mark data array with the minor tick ranges before,
    * between and after the shared major tick marks.
    */
   protected final void createMinorTickMarkValues()
   {
      // Requires at least one major tick, and two for layouts that scan from
      // _majorTickMarkDataCount - 2. Entries are appended and the count is not reset, so there
      // must be room for up to one entry per extension plus one per major gap. Each entry is a
      // first value, a tick count and a signed step; a negative step means the ticks run downward.
      // Sections run lower, then between, then upper, so entries come out in axis order.
      int i;
      double firstPosVal = 0.0d;
      double interval = 0.0d;
      double firstVal = 0.0d;
      boolean extrema = false;
      int count = 0;
      double lastVal = 0.0d;

      // lower extension
      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // Layouts missing from this list begin with a start limit. Only the
         // START_LIMIT_START_REFERENCE ones get a lower extension, from the start reference (the
         // second shared major tick) back to the limit. The others leave firstVal at 0 and fail
         // the test below, so they get no lower extension.
         if (
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
            {
               // The start limit has its own major tick, so a minor tick landing on it is dropped
               // below.
               extrema = true;
               // This loop has an empty body. It stops on the first shared major tick, or on the
               // last index if no tick is shared.
               for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
               {
                  ;
               }
               i++;
               for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
               {
                  ;
               }
               firstVal = _majorTickMarkData[i].getValue();
            }
         }
         else
         {
            // With no start limit tick, the extension runs from the first shared major tick down
            // to the axis start.
            extrema = false;
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            firstVal = _majorTickMarkData[i].getValue();
         }

         if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))

         {
            if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               if (firstVal > _transformedXStart)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  // The frequency is the number of minor ticks inside the gap, so the gap is split
                  // into count + 1 parts. For example, start 0, firstVal 1 and frequency 4 give
                  // interval 0.2 and ticks at 0.2, 0.4, 0.6 and 0.8.
                  interval = (firstVal - _transformedXStart) / (count + 1);
                  firstPosVal = _transformedXStart + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               // Maps an axis value to a position, with _axleStart at 0 and _axleEnd at
               // _transformedXEnd. If axleFunction returned its argument, axis 0..10 with
               // _transformedXEnd 1 would put the value 5 at 0.5. Minor values in this mode are
               // therefore positions, and axleFunction must give different results at the two axis
               // ends.
               double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               if (firstPos > _transformedXStart)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (firstPos - _transformedXStart) / (count + 1);
                  firstPosVal = _transformedXStart + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                  (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))
            {

               // The sign of the user step is ignored; the direction comes from comparing
               // _axleStart with firstVal.
               interval = Math.abs(_minorTickMarkStep);
               double fPos = _axleStart - firstVal;

               // If _axleStart equals firstVal, count stays 0 and nothing is appended.
               if (_axleStart < firstVal)
               {
                  // The cast truncates toward zero, and the 0.05 absorbs rounding error of up to
                  // 5% of a step. For example, start 0, firstVal 1 and step 0.25 give -4.05, which
                  // becomes -4, so firstPosVal is 0.
                  count = (int)((fPos / interval) - 0.05);
                  // With a start limit tick, the tick that would sit within 5% of a step of the
                  // start is dropped. In the example, count becomes -3 and the ticks are 0.25, 0.5
                  // and 0.75.
                  if ((count <= -1) && (extrema == true) && (firstVal + (count * interval) <= _axleStart + (0.05 * interval)))
                  {
                     count++;
                  }
                  firstPosVal = firstVal + (count * interval);
                  // The count is made positive and the step stays positive, so the ticks climb
                  // from firstPosVal toward firstVal.
                  count = Math.abs(count);
               }
               else if (_axleStart > firstVal)
               {
                  count = (int)((fPos / interval) + 0.05);
                  if ((count >= -1) && (extrema == true) && (firstVal + (count * interval) >= _axleStart - (0.05 * interval)))
                  {
                     count++;
                  }
                  firstPosVal = firstVal + (count * interval);
                  // With the step negated, the ticks walk downward from firstPosVal.
                  interval = -interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               (_axleStart != firstVal))
            {
               // The first value is the tick nearest _axleStart, and the flipped step walks back
               // toward firstVal. For example, firstVal 1, start 0 and frequency 3 give interval
               // -0.25, firstPosVal 0.25 and a step of +0.25.
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (_axleStart - firstVal) / (count + 1);
               firstPosVal = firstVal + (count * interval);
               interval = -interval;
            }
            // A frequency of zero or less, or no gap, appends no entry.
            if (count > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
               _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
               _minorTickMarkDataCount++;
            }
         }
      }

      // interpolations
      int num = 0, last = 0;
      // Sets the range of major ticks to interpolate between: num - 1 is the first tick and last
      // is the final one. START_LIMIT_START_REFERENCE layouts skip past the start limit, and
      // END_LIMIT layouts scan from _majorTickMarkDataCount - 2 to stop before the end limit. The
      // extensions cover the gaps left out here.
      if (
         (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
      {
         if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT))
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            last = i;
         }
         else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }

            last = i;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }

            last = i;
         }
      }
      else
      {
         for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
         {
            ;
         }
         i++;
         num = i;

         for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
         {
            ;
         }
         last = i;
      }

      // Appends one entry per adjacent pair of major ticks, from index num - 1 up to last.
      for (i = num - 1; i < last; i++ )
      {
         firstVal = _majorTickMarkData[i].getValue();
         lastVal = _majorTickMarkData[i + 1].getValue();
         count = 0;

         if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
         {
            if (lastVal > firstVal)
            {
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastVal - firstVal) / (count + 1);
               firstPosVal = firstVal + interval;
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
         {
            double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
               (axleFunction(_axleEnd) - axleFunction(_axleStart));
            double lastPos = _transformedXEnd * (axleFunction(lastVal) - axleFunction(_axleStart)) /
               (axleFunction(_axleEnd) - axleFunction(_axleStart));
            if (lastPos > firstPos)
            {
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastPos - firstPos) / (count + 1);
               firstPosVal = firstPos + interval;
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP))
         {

            interval = Math.abs(_minorTickMarkStep);
            double fPos = lastVal - firstVal;
            if (firstVal < lastVal)
            {
               // For example, 0 to 1 with step 0.3 gives 3.38, which becomes 3, so the ticks are
               // 0.3, 0.6 and 0.9. With step 0.25 it gives 4, which is trimmed to 3 below.
               count = (int)((fPos / interval) + 0.05);
            }
            else if (firstVal > lastVal)
            {
               count = Math.abs((int)((fPos / interval) - 0.05));
               interval = -interval;
            }
            firstPosVal = firstVal + interval;

            if (count > 0)
            {
               double newVal = firstVal + (count * interval);
               // A minor tick within 5% of a step of the next major tick is dropped so that it
               // does not sit on that major tick.
               double exVal = lastVal - (0.05 * interval);
               if (firstVal > lastVal)
               {
                  if (newVal <= exVal)
                  {
                     count--;
                  }
               }
               else
               {
                  if (newVal >= exVal)
                  {
                     count--;
                  }
               }
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) &&
            (firstVal != lastVal))
         {
            // Between major ticks, STEP_NUMBER_STEP uses the frequency, while both extensions use
            // the fixed step.
            count = _minorTickMarkFrequency.getValue().intValue();
            interval = (lastVal - firstVal) / (count + 1);
            firstPosVal = firstVal + interval;
         }
         if (count > 0)
         {
            _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
            _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
            _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
            _minorTickMarkDataCount++;
         }
      }


      //upper extension
      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // With an end limit, the extension runs from the end reference (the last shared tick
         // before the final one) to the end limit. Here extrema makes the code drop a minor tick
         // that would land on the limit.
         if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
         {
            extrema = true;
            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            firstVal = _majorTickMarkData[i].getValue();
            for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            lastVal = _majorTickMarkData[i].getValue();
         }
         else if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            // With no end limit, the extension runs from the last major tick to the axis end,
            // measured in positions for NUMBER and in axis values for STEP.
            extrema = false;
            firstVal = _majorTickMarkData[_majorTickMarkDataCount - 1].getValue();

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
               lastVal = _transformedXEnd;
            }
            else
            {
               lastVal = _axleEnd;
            }
         }

         // END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT are not listed, so they
         // get no upper extension.
         if
         (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            // Reset here so that a count left over from the last interpolation cannot append an
            // entry.
            count = 0;
            if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               if (lastVal > firstVal)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (lastVal - firstVal) / (count + 1);
                  firstPosVal = firstVal + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               double lastPos = _transformedXEnd * (axleFunction(lastVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               if (lastPos > firstPos)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (lastPos - firstPos) / (count + 1);
                  firstPosVal = firstPos + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                  (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))
            {

               interval = Math.abs(_minorTickMarkStep);
               double fPos = lastVal - firstVal;
               if (firstVal < lastVal)
               {
                  count = (int)((fPos / interval) + 0.05);
               }
               else if (firstVal > lastVal)
               {
                  count = Math.abs((int)((fPos / interval) - 0.05));
                  interval = -interval;
               }
               firstPosVal = firstVal + interval;
               // Trimmed only against an end limit; without one, the last minor tick may fall on
               // the axis end.
               if ((count > 0) && (extrema == true))
               {

                  double newVal = firstVal + (count * interval);
                  double exVal = lastVal - (0.05 * interval);
                  if (firstVal > lastVal)
                  {
                     if (newVal <= exVal)
                     {
                        count--;
                     }
                  }
                  else
                  {
                     if (newVal >= exVal)
                     {
                        count--;
                     }
                  }
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               (firstVal != lastVal))
            {
               // Only NUMBER_STEP reaches this branch, because STEP_NUMBER_STEP took the
               // fixed-step branch above.
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastVal - firstVal) / (count + 1);
               firstPosVal = firstVal + interval;
            }

            if (count > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
               _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
               _minorTickMarkDataCount++;
            }
         }
      }
   }
}
