/*
 * Callback that receives each input event an input mapper broadcasts.
 */
package com.zalnono.openviz2.interactor;

public interface InputListener
{
   public void inputEventOccurred(InputEventBase e);
}
