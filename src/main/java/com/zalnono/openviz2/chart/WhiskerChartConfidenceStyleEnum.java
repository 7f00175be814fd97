/*
 * Provides two name-only confidence style constants, NOTCHED and BANDED. Class initialization
 * registers the framework EnumEditor as their property editor. The private constructor prevents
 * any further instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class WhiskerChartConfidenceStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // Registration happens once, when the class initializes and before the constants are created;
    // both classes are resolved by name and cached in the static fields.
    PropertyEditorManager.registerEditor(WhiskerChartConfidenceStyleEnum._whiskerChartConfidenceStyleEnumClass == null ? (_whiskerChartConfidenceStyleEnumClass = loadClass("com.zalnono.openviz2.chart.WhiskerChartConfidenceStyleEnum")) : WhiskerChartConfidenceStyleEnum._whiskerChartConfidenceStyleEnumClass,
                                         WhiskerChartConfidenceStyleEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : WhiskerChartConfidenceStyleEnum._enumEditorClass);
  }
  /**
   * Uses the name-only Enum constructor, so the constants are told apart by name and carry no int
   * value.
   */
  private WhiskerChartConfidenceStyleEnum(String name) {
    super(name);
  }

  public static final WhiskerChartConfidenceStyleEnum NOTCHED = new WhiskerChartConfidenceStyleEnum("NOTCHED");
  public static final WhiskerChartConfidenceStyleEnum BANDED = new WhiskerChartConfidenceStyleEnum("BANDED");
  static Class _whiskerChartConfidenceStyleEnumClass;
  static Class _enumEditorClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
