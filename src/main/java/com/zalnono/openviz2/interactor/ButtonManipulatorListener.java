/*
 * Receives press and release notifications from a button manipulator, one callback for each.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventListener;

public interface ButtonManipulatorListener extends EventListener {

   public void buttonPressed(ButtonManipulatorEvent e);

   public void buttonReleased(ButtonManipulatorEvent e);

}
