/*
 * Defines three named constants numbered 1 to 3 on the framework's Enum base, with a private
 * constructor so no other instances can exist. Loading the class registers the framework's enum
 * editor as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

public final class RotatedTextModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
  static Class rotatedTextModeEnumClass;
  static Class enumEditorClass;

  static {
    PropertyEditorManager.registerEditor((rotatedTextModeEnumClass == null) ?
                                         (rotatedTextModeEnumClass = loadClass("com.zalnono.openviz2.viewer.RotatedTextModeEnum")) : rotatedTextModeEnumClass,
                                         (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
  }

  public static final RotatedTextModeEnum NEVER_USE_JAVA2D = new RotatedTextModeEnum("NEVER_USE_JAVA2D", 1);

  public static final RotatedTextModeEnum JAVA2D_ANTIALIASED = new RotatedTextModeEnum("JAVA2D_ANTIALIASED", 2);

  public static final RotatedTextModeEnum JAVA2D_EXCEPT_90S = new RotatedTextModeEnum("JAVA2D_EXCEPT_90S", 3);

  private RotatedTextModeEnum(String name, int value)
  {
    super(name, value);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, which is unchecked, so the static initializer
   * needs no try block; a failure there stops this class from loading.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
