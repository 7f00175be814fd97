package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
 * Fog style.
 *
 */
public class FogStyleEnum extends Enum {
   /**
    * These fields cache the classes that are looked up by name, so the static block below only
    * calls loadClass when a field is still null.
    */
   static Class glStyleEnumClass, enumEditorClass;

   static {
      // register an editor for this class.
      PropertyEditorManager.registerEditor(
         (glStyleEnumClass == null) ? (glStyleEnumClass = loadClass("com.zalnono.openviz2.fw.FogStyleEnum")) : glStyleEnumClass, 
          (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * No fog.
    */
   public static final FogStyleEnum NONE = new FogStyleEnum("NONE", 1);

   /**
    * Linear fog.
    */
   public static final FogStyleEnum LINEAR = new FogStyleEnum("LINEAR", 2);

   /**
    * Private C'tor for Enum.
    *
    * @param name Name of enum
    * @param value Value of enum
    */
   private FogStyleEnum(String name, int value) {
      super(name, value);
   }
   
   static Class loadClass(String name) {
       try {
           return Class.forName(name);
       }
       catch (ClassNotFoundException x) {
           // A missing class is rethrown as an Error, which makes it fail the static initializer
           // instead of requiring callers to handle a checked exception.
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
