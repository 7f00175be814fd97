/*
 * Lists the bar shapes as fixed Enum instances and registers EnumEditor for them at class
 * initialisation, so bean tools can pick a shape by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class BarChartStyleEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
	// Registered before any constant exists, since this block precedes them in the class.
	PropertyEditorManager.registerEditor(BarChartStyleEnum.barChartStyleEnumClass == null ? (BarChartStyleEnum.barChartStyleEnumClass = classForName("com.zalnono.openviz2.chart.BarChartStyleEnum")) : BarChartStyleEnum.barChartStyleEnumClass, BarChartStyleEnum.enumEditorClass == null ? (BarChartStyleEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BarChartStyleEnum.enumEditorClass);
  }

  public static final BarChartStyleEnum RECTANGLE = new BarChartStyleEnum("RECTANGLE");
  public static final BarChartStyleEnum TRIANGLE = new BarChartStyleEnum("TRIANGLE");
  public static final BarChartStyleEnum BOX = new BarChartStyleEnum("BOX");
  public static final BarChartStyleEnum PYRAMID = new BarChartStyleEnum("PYRAMID");
  public static final BarChartStyleEnum CONE = new BarChartStyleEnum("CONE");
  public static final BarChartStyleEnum CYLINDER = new BarChartStyleEnum("CYLINDER");
  /**
   * Package-private, unlike the six shapes above, so only code in com.zalnono.openviz2.chart can
   * name this value.
   */
  static final BarChartStyleEnum CUSTOMSHAPE = new BarChartStyleEnum("CUSTOMSHAPE");

  static Class barChartStyleEnumClass;
  static Class enumEditorClass;
  /**
   * Private, so the seven constants are the only instances; each passes only its name to the base
   * Enum.
   */
  private BarChartStyleEnum(String name) {
    super(name);
  }

  static Class classForName(String name) {
	try {
      return Class.forName(name);
	}
	catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
