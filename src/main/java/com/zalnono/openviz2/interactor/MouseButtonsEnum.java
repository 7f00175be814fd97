/*
 * Mouse button bit flags; ANY ORs all three into 7.
 */
package com.zalnono.openviz2.interactor;

public interface MouseButtonsEnum
{
  int LEFT   = 1;
  int MIDDLE = 2;
  int RIGHT  = 4;
  int ANY    = LEFT | MIDDLE | RIGHT;
}
