/*
 * Defines a fixed set of named, numbered constants that pick out axis-system properties, from ALL
 * (1) through the three axis maps (5–7) and three color maps (8–10). When the class is
 * initialized, it registers EnumEditor as their JavaBeans property editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisSystemPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  /**
   * Private, so the ten constants below are the only instances; the name and number go to the
   * shared Enum superclass.
   */
  private AxisSystemPropertyEnum(String name, int value) {

    super(name, value);
  }

  static {
    // Static initializers run in textual order, so the editor is registered before any constant is
    // built.
    PropertyEditorManager.registerEditor(
      AxisSystemPropertyEnum.class,
      com.zalnono.openviz2.fw.editor.EnumEditor.class);

  }

  public static final AxisSystemPropertyEnum ALL = new AxisSystemPropertyEnum("ALL", 1);
  public static final AxisSystemPropertyEnum AUTO_LAYOUT = new AxisSystemPropertyEnum("AUTO_LAYOUT", 2);
  public static final AxisSystemPropertyEnum AXIS_DIMENSION = new AxisSystemPropertyEnum("AXIS_DIMENSION", 3);
  public static final AxisSystemPropertyEnum AXIS_SCOPE = new AxisSystemPropertyEnum("AXIS_SCOPE", 4);
  public static final AxisSystemPropertyEnum X_AXIS_MAP = new AxisSystemPropertyEnum("X_AXIS_MAP", 5);
  public static final AxisSystemPropertyEnum Y_AXIS_MAP = new AxisSystemPropertyEnum("Y_AXIS_MAP", 6);
  public static final AxisSystemPropertyEnum Z_AXIS_MAP = new AxisSystemPropertyEnum("Z_AXIS_MAP", 7);
  public static final AxisSystemPropertyEnum X_COLOR_MAP = new AxisSystemPropertyEnum("X_COLOR_MAP", 8);
  public static final AxisSystemPropertyEnum Y_COLOR_MAP = new AxisSystemPropertyEnum("Y_COLOR_MAP", 9);
  public static final AxisSystemPropertyEnum Z_COLOR_MAP = new AxisSystemPropertyEnum("Z_COLOR_MAP", 10);
}
