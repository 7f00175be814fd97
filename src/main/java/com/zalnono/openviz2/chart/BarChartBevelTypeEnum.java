/*
 * Defines the eight bevel choices, from None through All, as fixed instances of the shared Enum
 * type, and registers EnumEditor as the JavaBeans property editor for this type so design tools
 * can offer the choices by name.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class BarChartBevelTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
	// Runs before the constants below are created, since static initialisers execute in textual
	// order; both Class objects are looked up by name and cached in the fields declared further
	// down.
	PropertyEditorManager.registerEditor(BarChartBevelTypeEnum.barChartBevelTypeEnumClass == null ? (BarChartBevelTypeEnum.barChartBevelTypeEnumClass = classForName("com.zalnono.openviz2.chart.BarChartBevelTypeEnum")) : BarChartBevelTypeEnum.barChartBevelTypeEnumClass, BarChartBevelTypeEnum.enumEditorClass == null ? (BarChartBevelTypeEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BarChartBevelTypeEnum.enumEditorClass);
  }

  public static final BarChartBevelTypeEnum None = new BarChartBevelTypeEnum("None");
  public static final BarChartBevelTypeEnum Top = new BarChartBevelTypeEnum("Top");
  public static final BarChartBevelTypeEnum Bottom = new BarChartBevelTypeEnum("Bottom");
  public static final BarChartBevelTypeEnum Side = new BarChartBevelTypeEnum("Side");
  public static final BarChartBevelTypeEnum TopAndBottom = new BarChartBevelTypeEnum("TopAndBottom");
  public static final BarChartBevelTypeEnum TopAndSide = new BarChartBevelTypeEnum("TopAndSide");
  public static final BarChartBevelTypeEnum BottomAndSide = new BarChartBevelTypeEnum("BottomAndSide");
  public static final BarChartBevelTypeEnum All = new BarChartBevelTypeEnum("All");

  static Class barChartBevelTypeEnumClass;
  static Class enumEditorClass;

  /**
   * Private, so the eight constants are the only instances.
   */
  private BarChartBevelTypeEnum(String name) {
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
