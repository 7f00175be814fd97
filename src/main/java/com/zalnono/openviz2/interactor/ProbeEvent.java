package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * A probe event. This is sent to indicate when the probe position changes.
 */
public class ProbeEvent extends EventObject
   {
   /**
   * *Internal-Use*
   */
   private float _x;
   private float _y;
   /**
    * param is passed through untouched and may be null; this class never inspects it.
    */
   private Object _param;

   /**
   * *Internal-Use*
   */
   public ProbeEvent(Object source, float x, float y, Object param)
      {
      super(source);
      _x = x;
      _y = y;
      _param = param;
      }

   /**
   * The X coordinate of the probe
   */
   public float getProbeX()
      {
      return (_x);
      }

   /**
   * The Y coordinate of the probe
   */
   public float getProbeY()
      {
      return (_y);
      }

   /**
   * The opaque param object passed with the event
   */
   public Object getParam()
      {
      return (_param);
      }
   }
