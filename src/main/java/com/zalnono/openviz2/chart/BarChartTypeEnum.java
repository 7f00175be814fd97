/*
 * Lists the four bar arrangements (cluster, stack, percent, grid) as fixed Enum instances and
 * registers EnumEditor for this type when the class initialises.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class BarChartTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
	// Class objects are fetched once by name and cached in the two fields below; a missing class
	// ends initialisation with NoClassDefFoundError.
	PropertyEditorManager.registerEditor(BarChartTypeEnum.barChartTypeEnumClass == null ? (BarChartTypeEnum.barChartTypeEnumClass = classForName("com.zalnono.openviz2.chart.BarChartTypeEnum")) : BarChartTypeEnum.barChartTypeEnumClass, BarChartTypeEnum.enumEditorClass == null ? (BarChartTypeEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BarChartTypeEnum.enumEditorClass);
  }

  public static final BarChartTypeEnum CLUSTER = new BarChartTypeEnum("CLUSTER");
  public static final BarChartTypeEnum STACK = new BarChartTypeEnum("STACK");
  public static final BarChartTypeEnum PERCENT = new BarChartTypeEnum("PERCENT");
  public static final BarChartTypeEnum GRID = new BarChartTypeEnum("GRID");

  static Class barChartTypeEnumClass;
  static Class enumEditorClass;
  
  /**
   * Private, so these four are the only instances.
   */
  private BarChartTypeEnum(String name) {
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
