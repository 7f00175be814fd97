/*
 * Base input event carrying a bit set of mouse button and key modifier flags.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;

public class InputEventBase extends EventObject
{

   /**
    * Each flag is a distinct power of two so they combine with bitwise OR, e.g. the left button
    * with Shift gives 1 | 8 = 9.
    */
   public static final int NONE_MASK = 0;
   public static final int BUTTON1_MASK = 1;
   public static final int BUTTON2_MASK = 2;
   public static final int BUTTON3_MASK = 4;
   public static final int SHIFT_MASK = 8;
   public static final int CTRL_MASK = 16;
   public static final int ALT_MASK = 32;
   public static final int META_MASK = 64;

   public InputEventBase(Object obj)
   {
      super(obj);
   }

   /**
    * Stays NONE_MASK until a mapper calls setModifiers.
    */
   private int _modifiers = 0;

   public int getModifiers()
   {
      return _modifiers;
   }

   public void setModifiers(int m)
   {
      _modifiers = m;
   }
}
