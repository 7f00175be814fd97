/*
 * Provides four name-only constants for tree orientation, built through the single-argument Enum
 * constructor with no int value. Class initialization registers EnumEditor as their property
 * editor. The private constructor allows no other instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeOrientationEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // Registration runs once, in the class initializer, ahead of the constant fields; both classes
    // are resolved by name and cached in the static fields.
    PropertyEditorManager.registerEditor(TreeOrientationEnum._treeOrientationEnumClass == null ? (_treeOrientationEnumClass = loadClass("com.zalnono.openviz2.chart.TreeOrientationEnum")) : TreeOrientationEnum._treeOrientationEnumClass,
                                         TreeOrientationEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeOrientationEnum._enumEditorClass);
  }
  /**
   * Unlike the property enums, these constants pass only a name, so they carry no explicit value.
   */
  private TreeOrientationEnum(String name) {
    super(name);
  }

  public static final TreeOrientationEnum TOP_TO_BOTTOM = new TreeOrientationEnum("TOP_TO_BOTTOM");
  public static final TreeOrientationEnum BOTTOM_TO_TOP = new TreeOrientationEnum("BOTTOM_TO_TOP");
  public static final TreeOrientationEnum LEFT_TO_RIGHT = new TreeOrientationEnum("LEFT_TO_RIGHT");
  public static final TreeOrientationEnum RIGHT_TO_LEFT = new TreeOrientationEnum("RIGHT_TO_LEFT");
  static Class _treeOrientationEnumClass;
  static Class _enumEditorClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
