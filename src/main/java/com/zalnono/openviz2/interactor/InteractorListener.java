package com.zalnono.openviz2.interactor;

import java.util.EventListener;

public interface InteractorListener extends EventListener
{
  /**
  InteractorEventListener is being invoked to perform its task.<P>
  @param event the InteractorEvent to be dealt with
  */
  public void eventOccurred(InteractorEvent event);
}
