/*
 * Provides three name-only vertical alignment constants, TOP, BOTTOM and CENTER. Class
 * initialization registers the framework EnumEditor as their property editor. The private
 * constructor keeps these three as the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class VerticalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // Runs in the class initializer, before the constants are built; the Class objects are looked
    // up by name and cached in the static fields below.
    PropertyEditorManager.registerEditor(VerticalAlignmentEnum._verticalAlignmentEnumClass == null ? (_verticalAlignmentEnumClass = loadClass("com.zalnono.openviz2.chart.VerticalAlignmentEnum")) : VerticalAlignmentEnum._verticalAlignmentEnumClass,
                                         VerticalAlignmentEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : VerticalAlignmentEnum._enumEditorClass);
  }
  /**
   * Uses the single-argument Enum constructor, so the constants carry a name but no int value.
   */
  private VerticalAlignmentEnum(String name) {
    super(name);
  }

  public static final VerticalAlignmentEnum TOP = new VerticalAlignmentEnum("TOP");
  public static final VerticalAlignmentEnum BOTTOM = new VerticalAlignmentEnum("BOTTOM");
  public static final VerticalAlignmentEnum CENTER = new VerticalAlignmentEnum("CENTER");
  static Class _verticalAlignmentEnumClass;
  static Class _enumEditorClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
