/*
 * Unchecked exception that carries only a message, so code that throws it need not declare it.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

public class JoglNativeException extends RuntimeException
{
  public JoglNativeException(String message)
  {
    super(message);
  }
}
