package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/**
* GlyphAxisEnum enumeration.
*/
public class GlyphAxisEnum extends Enum {
   /**
    * These hold the classes used to register the property editor. Since they start null, each one
    * is loaded by name exactly once, when the class is initialized.
    */
   static Class glyphAxisEnumClass, enumEditorClass;

   static {
      // register an editor for this class.
      PropertyEditorManager.registerEditor(
         (glyphAxisEnumClass == null) ? (glyphAxisEnumClass = loadClass("com.zalnono.openviz2.fw.GlyphAxisEnum")) : glyphAxisEnumClass, 
         (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * X axis
    */
   public static final GlyphAxisEnum X = new GlyphAxisEnum("X", 1);

   /**
    * Y axis
    */
   public static final GlyphAxisEnum Y = new GlyphAxisEnum("Y", 2);

   /**
    * Z axis
    */
   public static final GlyphAxisEnum Z = new GlyphAxisEnum("Z", 3);
   
   /**
    * Protected C'tor for Enum.
    *
    * @param name Name of enum
    * @param value Value of enum
    */
   protected GlyphAxisEnum(String name, int value) {
      // The constructor is protected, so subclasses can add more axes. Their values should not
      // reuse 1 to 3.
      super(name, value);
   }
   
   static Class loadClass(String name) {
       try {
           return Class.forName(name);
       }
       catch (ClassNotFoundException x) {
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
