/*
 * Defines a closed set of named integer constants for pie-series properties, valued 1 to 9 with
 * ALL first. Because the constructor is private, these nine instances are the only ones that can
 * exist. Class initialization also registers EnumEditor as the JavaBeans property editor for this
 * type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class PieSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

  private PieSeriesPropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class pieSeriesPropertyEnumClass;
  static Class enumEditorClass;
  static {
    // Static initializers run in textual order, so the editor is registered before any constant
    // below is created; each ternary resolves and caches its Class only while its field is still
    // null.
    PropertyEditorManager.registerEditor((pieSeriesPropertyEnumClass == null ? (pieSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.PieSeriesPropertyEnum")) : pieSeriesPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  public static final PieSeriesPropertyEnum ALL = new PieSeriesPropertyEnum("ALL", 1);
  public static final PieSeriesPropertyEnum NODE_DATA_INDEX = new PieSeriesPropertyEnum("NODE_DATA_INDEX", 2);
  public static final PieSeriesPropertyEnum COLOR_INDEX = new PieSeriesPropertyEnum("COLOR_INDEX", 3);
  public static final PieSeriesPropertyEnum HEIGHT_INDEX = new PieSeriesPropertyEnum("HEIGHT_INDEX", 4);
  public static final PieSeriesPropertyEnum LABEL_INDEX = new PieSeriesPropertyEnum("LABEL_INDEX", 5);
  public static final PieSeriesPropertyEnum LABEL_TEMPLATE = new PieSeriesPropertyEnum("LABEL_TEMPLATE", 6);
  public static final PieSeriesPropertyEnum LABEL_FITTING = new PieSeriesPropertyEnum("LABEL_FITTING", 7);
  public static final PieSeriesPropertyEnum LEVEL_STEP_FACTOR = new PieSeriesPropertyEnum("LEVEL_STEP_FACTOR", 8);
  public static final PieSeriesPropertyEnum MAX_NUM_LEVELS = new PieSeriesPropertyEnum("MAX_NUM_LEVELS", 9);
  /**
   * Turns a checked ClassNotFoundException into a NoClassDefFoundError, so a missing class fails
   * class initialization instead of forcing callers to catch it.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class PieSeriesPropertyEnum
