/*
 * Defines two named constants, ABSOLUTE and RELATIVE, built with a name only and no integer value.
 * The constructor is private, so these two are the only instances. During class initialization the
 * static block registers EnumEditor as the JavaBeans property editor for this class, resolving
 * both classes by name.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ValueMappingEnum
  extends com.zalnono.openviz2.fw.util.Enum
{
  static
  {
    Class editedClass = ValueMappingEnum.valueMappingEnumClass == null ? (valueMappingEnumClass = classForName("com.zalnono.openviz2.filter.ValueMappingEnum")) : ValueMappingEnum.valueMappingEnumClass;
    Class editorClass = ValueMappingEnum.enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : ValueMappingEnum.enumEditorClass;
    PropertyEditorManager.registerEditor(editedClass, editorClass);
  }

  public static final ValueMappingEnum ABSOLUTE = new ValueMappingEnum("ABSOLUTE");
  public static final ValueMappingEnum RELATIVE = new ValueMappingEnum("RELATIVE");

  private ValueMappingEnum( String name )
  {
    super(name);
  }

  static Class valueMappingEnumClass;
  static Class enumEditorClass;

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Is this how to propagate this error?
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
