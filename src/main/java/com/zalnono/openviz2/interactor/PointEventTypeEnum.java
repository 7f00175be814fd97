/*
 * Defines three name-only constants, MOUSE_DOWN, CLICK and DOUBLE_CLICK, on the framework Enum
 * base. Its private constructor means these are the only instances. When the class initializes, it
 * registers the framework EnumEditor as this type's JavaBeans property editor.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class PointEventTypeEnum extends Enum
{
   private PointEventTypeEnum(String s)
   {
      super(s);
   }

    static Class pointEventTypeEnumClass;

    static Class enumEditorClass;

   static {
      // Both classes are looked up by name and cached. The static block comes before the
      // constants, so it runs first.
      PropertyEditorManager.registerEditor(
         (pointEventTypeEnumClass == null) 
             ? (pointEventTypeEnumClass = classForName("com.zalnono.openviz2.interactor.PointEventTypeEnum")) 
             : pointEventTypeEnumClass,
         (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
   }

   /**
    * These constants carry no numeric code, only their names.
    */
   public static final PointEventTypeEnum MOUSE_DOWN = new PointEventTypeEnum("MOUSE_DOWN");
   public static final PointEventTypeEnum CLICK = new PointEventTypeEnum("CLICK");
   public static final PointEventTypeEnum DOUBLE_CLICK = new PointEventTypeEnum("DOUBLE_CLICK");

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            // A missing class stops this class from initializing.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
