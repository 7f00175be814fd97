/*
 * Names the settable parts of a button manipulator as framework Enum constants with ordinals 1 to
 * 9, and registers EnumEditor as their property editor when the class loads.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;


public class ButtonManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   /**
    * Private, so these nine constants are the only instances.
    */
   private ButtonManipulatorPropertyEnum(String name, int ordinal) {
      super(name, ordinal);
   }

   static Class buttonManipulatorPropertyEnumClass;
   static Class enumEditorClass;
   static {
      // Runs before the constants below are created; both cache fields are null here, so each
      // class is looked up once.
      Class clazz = (buttonManipulatorPropertyEnumClass != null) ? buttonManipulatorPropertyEnumClass : 
         (buttonManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.ButtonManipulatorPropertyEnum"));
      Class editorClazz = (enumEditorClass != null) ? enumEditorClass : 
         (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"));
      PropertyEditorManager.registerEditor(clazz, editorClazz);
   }

   /**
    * ALL and EXTENTS have no matching entry among the seven properties listed by
    * ButtonManipulatorBeanInfo; the other seven each match one.
    */
   public static final ButtonManipulatorPropertyEnum ALL = new ButtonManipulatorPropertyEnum("ALL", 1);
	
   public static final ButtonManipulatorPropertyEnum EXTENTS = new ButtonManipulatorPropertyEnum("EXTENTS", 2);
	
   public static final ButtonManipulatorPropertyEnum AXIS = new ButtonManipulatorPropertyEnum("AXIS", 3);
	
   public static final ButtonManipulatorPropertyEnum APPEARANCE = new ButtonManipulatorPropertyEnum("APPEARANCE", 4);
	
   public static final ButtonManipulatorPropertyEnum REMAIN_ACTIVE = new ButtonManipulatorPropertyEnum("REMAIN_ACTIVE", 5);
	
   public static final ButtonManipulatorPropertyEnum GENERATE_TEXTURE_INDICES = new ButtonManipulatorPropertyEnum("GENERATE_TEXTURE_INDICES", 6);
	
   public static final ButtonManipulatorPropertyEnum COLOR = new ButtonManipulatorPropertyEnum("COLOR", 7);
	
   public static final ButtonManipulatorPropertyEnum PRESSED_COLOR = new ButtonManipulatorPropertyEnum("PRESSED_COLOR", 8);
	
   public static final ButtonManipulatorPropertyEnum ACTIVE_COLOR = new ButtonManipulatorPropertyEnum("ACTIVE_COLOR", 9);
	

   /**
    * Turns a missing class into NoClassDefFoundError so the static block needs no
    * checked-exception handling.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } 
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
