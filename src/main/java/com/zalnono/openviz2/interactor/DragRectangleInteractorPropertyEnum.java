package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * Enumerations for setting the DragRectangleInteractor.
 *
*/

public class DragRectangleInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   /**
    * Private so that the three constants below are the only instances; ALL is passed to
    * resetProperty to reset every property.
    */
   private DragRectangleInteractorPropertyEnum(String s, int value)
   {
      super (s, value);
   }

   /**
    Reset all properties.
   */
   public static final DragRectangleInteractorPropertyEnum ALL =
      new DragRectangleInteractorPropertyEnum("ALL", 1);

   /**
    The AxesPlaneEnum.
   */
   public static final DragRectangleInteractorPropertyEnum PLANE =
      new DragRectangleInteractorPropertyEnum("PLANE", 2);
      
   /**
    By default only send an InteractorEvent on mouse button release. ALWAYS_SEND_EVENT = true will cause 
    an InteractorEvent to be sent after every mouse move when the mouse button is pressed.
   */
   public static final DragRectangleInteractorPropertyEnum ALWAYS_SEND_EVENT =
      new DragRectangleInteractorPropertyEnum("ALWAYS_SEND_EVENT", 3);

   static Class dragRectangleInteractorPropertyEnumClass;
   static Class enumEditorClass;
   static {
      // Registers EnumEditor as the JavaBeans property editor for this type when the class is
      // first initialized; both Class fields are filled on first use.
      PropertyEditorManager.registerEditor(dragRectangleInteractorPropertyEnumClass == null ? (dragRectangleInteractorPropertyEnumClass = lookupClass("com.zalnono.openviz2.interactor.DragRectangleInteractorPropertyEnum")) : dragRectangleInteractorPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = lookupClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }
   static   Class lookupClass(String name) {
      try{
         return Class.forName(name);
      }
      catch (ClassNotFoundException cnfe) {
         // Rethrown as an Error because a static initializer cannot throw a checked exception.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }
}
