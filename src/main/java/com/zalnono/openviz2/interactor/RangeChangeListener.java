package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * Listens to range change events
 */
public interface RangeChangeListener extends EventListener
   {
   /**
   * Called when a range changes
   */
   public void rangeChanged(RangeChangeEvent event);
   }
