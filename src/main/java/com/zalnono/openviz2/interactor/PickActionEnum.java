/*
 * Defines a single constant, SELECT, on the framework Enum base and registers the framework
 * EnumEditor as its JavaBeans property editor when the class initializes. The constructor is
 * private and takes only a name, with no numeric code.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class PickActionEnum extends Enum
{
   private PickActionEnum(String s)
   {
      super(s);
   }

    static Class pickActionEnumClass;

    static Class enumEditorClass;

   static {
      // Runs before SELECT is created, so the editor is registered by the time the constant can be
      // used.
      PropertyEditorManager.registerEditor(
         (pickActionEnumClass == null) 
             ? (pickActionEnumClass = classForName("com.zalnono.openviz2.interactor.PickActionEnum")) 
             : pickActionEnumClass,
         (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * The only instance of this type.
    */
   public static final PickActionEnum SELECT = new PickActionEnum("SELECT");

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
