/*
 * Unchecked exception carrying an integer error code and a message; the message-only constructor
 * uses code 0.
 */
package com.zalnono.openviz2.viz.util;

public class AlgorithmException extends RuntimeException
{
   private int _code;
   private String _message;

   public AlgorithmException(int code, String message)
   {
      _code = code;
      _message = message;
   }

   public AlgorithmException(String message)
   {
      _code = 0;
      _message = message;
   }

   public int getCode()
   {
      return _code;
   }

   /**
    * Returns the stored message, since none is passed to the superclass.
    */
   public String getMessage()
   {
      return _message;
   }
}
