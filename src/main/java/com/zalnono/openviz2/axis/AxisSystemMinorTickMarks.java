/*
 * Minor tick marks for the axis system that record an explicitly set element status and prompt the
 * axis system with sendUpdateNeeded on every set.
 */
package com.zalnono.openviz2.axis;

class AxisSystemMinorTickMarks extends MinorTickMarks
{
   private AxisSystem _axisSystem;
   private boolean _minorTickMarksElementSet;
   private AxisElementStatusEnum _minorTickMarksElement;

   protected AxisSystemMinorTickMarks(final AxisSystem axisSystem)
   {
      _axisSystem = axisSystem;
   }

   /**
    * Setting the same status twice still notifies twice. The set flag starts false and, once true,
    * is never reset by this class.
    */
   public final synchronized void setElement(final AxisElementStatusEnum element)
   {
      _minorTickMarksElementSet = true;
      _minorTickMarksElement = element;
      super.setElement(element);
      _axisSystem.sendUpdateNeeded();
   }

   public final synchronized boolean isMinorTickMarksElementSet()
   {
      return _minorTickMarksElementSet;
   }

   public final synchronized AxisElementStatusEnum getMinorTickMarksElement()
   {
      return _minorTickMarksElement;
   }
}
