package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * An event to represent the fact that a range has changed. The event provides the new min and max and
 * also a flag which is true when the event is the final one in its sequence.
 */
public class RangeChangeEvent extends EventObject
   {
   /**
   * *Internal-Use*
   */
   private float _fMinVal;
   private float _fMaxVal;
   /**
    * bLast lets a listener tell the intermediate updates of an interaction from the final one in
    * its sequence.
    */
   private boolean _bLast;

   /**
   * *Internal-Use*
   */
   public RangeChangeEvent(Object objSource, float fMinVal, float fMaxVal,
                           boolean bLast)
      {
      super(objSource);
      _fMinVal = fMinVal;
      _fMaxVal = fMaxVal;
      _bLast = bLast;
      }

   /**
   * The changed range as a float[2];
   */
   public float[] getRange()
      {
      // A new array is built on every call, so a caller that modifies the result does not change
      // the event. Index 0 is the minimum and index 1 the maximum.
      float[] fRet = new float[2];
      fRet[0] = _fMinVal;
      fRet[1] = _fMaxVal;
      return (fRet);
      }

   /**
   * True if the event is the final one in its stream.
   */
   public boolean getLast()
      {
      return (_bLast);
      }
   }
