/*
 * Named source of input events that registers and removes InputListener callbacks.
 */
package com.zalnono.openviz2.interactor;

public interface IInputMapper
{
   String getName();
   void addInputListener(InputListener listener);
   void removeInputListener(InputListener listener);

}
