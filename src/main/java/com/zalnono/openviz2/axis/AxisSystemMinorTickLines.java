/*
 * Minor tick lines for the axis system that track whether an element status was set and what it
 * was, then ask the axis system for an update.
 */
package com.zalnono.openviz2.axis;

class AxisSystemMinorTickLines extends MinorTickLines
{
   private AxisSystem _axisSystem;
   private boolean _minorTickLinesElementSet;
   private AxisElementStatusEnum _minorTickLinesElement;

   protected AxisSystemMinorTickLines(final AxisSystem axisSystem)
   {
      _axisSystem = axisSystem;
   }

   /**
    * Ordering: record first, superclass second, sendUpdateNeeded last. Until this runs,
    * isMinorTickLinesElementSet returns false and getMinorTickLinesElement returns null.
    */
   public final synchronized void setElement(final AxisElementStatusEnum element)
   {
      _minorTickLinesElementSet = true;
      _minorTickLinesElement = element;
      super.setElement(element);
      _axisSystem.sendUpdateNeeded();
   }

   public final synchronized boolean isMinorTickLinesElementSet()
   {
      return _minorTickLinesElementSet;
   }

   public final synchronized AxisElementStatusEnum getMinorTickLinesElement()
   {
      return _minorTickLinesElement;
   }
}
