/*
 * Provides three name-only whisker chart style constants, RECTANGLE, BOX and CYLINDER. Class
 * initialization registers the framework EnumEditor as their property editor. The private
 * constructor keeps these three as the only instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class WhiskerChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // Runs once, in the class initializer, before the constants exist; the Class objects are
    // resolved by name and cached in the static fields.
    PropertyEditorManager.registerEditor(WhiskerChartStyleEnum._whiskerChartStyleEnumClass == null ? (_whiskerChartStyleEnumClass = loadClass("com.zalnono.openviz2.chart.WhiskerChartStyleEnum")) : WhiskerChartStyleEnum._whiskerChartStyleEnumClass,
                                         WhiskerChartStyleEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : WhiskerChartStyleEnum._enumEditorClass);
  }
  /**
   * Uses the single-argument Enum constructor, so these constants carry only a name and no int
   * value.
   */
  private WhiskerChartStyleEnum(String name) {
    super(name);
  }

  public static final WhiskerChartStyleEnum RECTANGLE = new WhiskerChartStyleEnum("RECTANGLE");
  public static final WhiskerChartStyleEnum BOX = new WhiskerChartStyleEnum("BOX");
  public static final WhiskerChartStyleEnum CYLINDER = new WhiskerChartStyleEnum("CYLINDER");
  static Class _whiskerChartStyleEnumClass;
  static Class _enumEditorClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
