/*
 * Carries only its source; listeners get no further details about the press.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;


public class ButtonManipulatorEvent extends EventObject {

   public ButtonManipulatorEvent(Object source) { 
      super(source);
   }

}
