package com.zalnono.openviz2.interactor;

import java.awt.event.InputEvent;
import java.util.Vector;

public class InputMapperBase implements IInputMapper
{
   /**
    * Duplicates are allowed, so a listener added twice is notified twice.
    */
   private Vector _listeners;
   private String _name;

   public InputMapperBase()
   {
      _listeners = new Vector();
   }

   /**
   * Indicate which named control you are creating. There is an
   * InputEvent for this control.
   @param name Name of control
   */

   public void setName(String name)
   {
      _name = name;
   }

   /**
   * Indicate which named control you are creating. There is an
   * InputEvent for this control.
   @return Name of control
   */
   public String getName()
   {
      return _name;
   }

   public void addInputListener(InputListener listener)
   {
      _listeners.addElement(listener);
   }

   public void removeInputListener(InputListener listener)
   {
      // removeElement drops only the first matching entry.
      _listeners.removeElement(listener);
   }

   protected void _generateInputEvent(InputEventBase e)
   {
      Vector listeners;

      synchronized(this)
      {
          // to protect from listeners chanaging the contents 
          // of _listeners during notification, make a clone
          // of the vector for notification
          listeners = (Vector) _listeners.clone();  
      }     
      
      int index;
      int size = listeners.size();
      // Every listener is called, whatever earlier ones did; an exception thrown by one listener
      // skips the rest.
      for (index = 0; index < size; index++)
      {
         ((InputListener) (listeners.elementAt(index))).inputEventOccurred(e);
      }
   }

   /**
    * Translates AWT modifier bits into this package's own flags, whose values differ; e.g. AWT
    * CTRL_MASK (2) becomes 16. AWT bits not listed are dropped. In AWT's old masks, BUTTON2 shares
    * a bit with ALT and BUTTON3 with META, so each of those pairs is set together.
    */
   protected int _mapModifiers(InputEvent e)
   {
      int mappedModifiers = 0;
      int mouseMods = e.getModifiers();

      if  ((mouseMods & InputEvent.CTRL_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.CTRL_MASK;
      }
      if  ((mouseMods & InputEvent.BUTTON3_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.BUTTON3_MASK;
      }
      if  ((mouseMods & InputEvent.BUTTON2_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.BUTTON2_MASK;
      }
      if  ((mouseMods & InputEvent.BUTTON1_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.BUTTON1_MASK;
      }
      if  ((mouseMods & InputEvent.SHIFT_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.SHIFT_MASK;
      }
      if  ((mouseMods & InputEvent.ALT_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.ALT_MASK;
      }
      if  ((mouseMods & InputEvent.META_MASK) != 0)
      {
         mappedModifiers |= InputEventBase.META_MASK;
      }

      return mappedModifiers;
   }
}
