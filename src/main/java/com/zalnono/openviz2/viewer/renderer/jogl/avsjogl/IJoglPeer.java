/*
 * Declares one method that yields an int for a given AWT Component.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import java.awt.Component;

public interface IJoglPeer
{
  public int getWindow(Component component);

}
