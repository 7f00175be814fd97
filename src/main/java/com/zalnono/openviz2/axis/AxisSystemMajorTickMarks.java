/*
 * Major tick marks for the axis system that keep their own record of an explicitly set element
 * status alongside the inherited one.
 */
package com.zalnono.openviz2.axis;

class AxisSystemMajorTickMarks extends MajorTickMarks
{
   private AxisSystem _axisSystem;
   private boolean _majorTickMarksElementSet;
   private AxisElementStatusEnum _majorTickMarksElement;

   protected AxisSystemMajorTickMarks(final AxisSystem axisSystem)
   {
      _axisSystem = axisSystem;
   }

   /**
    * Each call sets the flag, stores the status, passes it to MajorTickMarks and then calls
    * sendUpdateNeeded; no method here ever clears the flag.
    */
   public final synchronized void setElement(final AxisElementStatusEnum element)
   {
      _majorTickMarksElementSet = true;
      _majorTickMarksElement = element;
      super.setElement(element);
      _axisSystem.sendUpdateNeeded();
   }

   public final synchronized boolean isMajorTickMarksElementSet()
   {
      return _majorTickMarksElementSet;
   }

   public final synchronized AxisElementStatusEnum getMajorTickMarksElement()
   {
      return _majorTickMarksElement;
   }
}
