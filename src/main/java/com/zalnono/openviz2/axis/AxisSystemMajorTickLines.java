/*
 * Major tick lines for the axis system that remember whether and how their element status was
 * explicitly set, and notify the axis system after each change.
 */
package com.zalnono.openviz2.axis;

class AxisSystemMajorTickLines extends MajorTickLines
{
   private AxisSystem _axisSystem;
   private boolean _majorTickLinesElementSet;
   private AxisElementStatusEnum _majorTickLinesElement;

   protected AxisSystemMajorTickLines(final AxisSystem axisSystem)
   {
      _axisSystem = axisSystem;
   }

   /**
    * Records the status before calling the superclass and notifies last. The flag stays true once
    * set; before any call it is false and the status is null.
    */
   public final synchronized void setElement(final AxisElementStatusEnum element)
   {
      _majorTickLinesElementSet = true;
      _majorTickLinesElement = element;
      super.setElement(element);
      _axisSystem.sendUpdateNeeded();
   }

   public final synchronized boolean isMajorTickLinesElementSet()
   {
      return _majorTickLinesElementSet;
   }

   public final synchronized AxisElementStatusEnum getMajorTickLinesElement()
   {
      return _majorTickLinesElement;
   }
}
