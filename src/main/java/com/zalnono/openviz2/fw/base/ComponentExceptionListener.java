package com.zalnono.openviz2.fw.base;

import java.util.EventListener;

/**
  * A generic Exception handler interface.
  * Listener for OpenViz2.0 component exception events.
  */

public interface ComponentExceptionListener extends EventListener {
    /**
      * Handle an OpenViz2.0-specific error.
      * @param exevt The event that was posted to the listener
      */
    public void exceptionOccurred(ComponentExceptionEvent exevt);
}
