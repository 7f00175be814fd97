/*
 * Event holding only its source, which InteractorBase sends to its InteractorListeners.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;

public class InteractorEvent extends EventObject
{
   public InteractorEvent(Object source)
   {
      super(source);
   }
}
