/*
 * Defines the two radar-chart axis property constants, ALL (1) and INPUT_AXIS_MAP (2). The private
 * constructor keeps these as the only instances. Class initialization registers EnumEditor as the
 * property editor for this type, and it uses a cached Class lookup that fails with
 * NoClassDefFoundError if a class is missing.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

  private RadarChartAxisPropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class radarChartAxisPropertyEnumClass;
  static Class enumEditorClass;
  static {
    PropertyEditorManager.registerEditor((radarChartAxisPropertyEnumClass == null ? (radarChartAxisPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartAxisPropertyEnum")) : radarChartAxisPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  public static final RadarChartAxisPropertyEnum ALL = new RadarChartAxisPropertyEnum("ALL", 1);
  public static final RadarChartAxisPropertyEnum INPUT_AXIS_MAP = new RadarChartAxisPropertyEnum("INPUT_AXIS_MAP", 2);
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class RadarChartAxisPropertyEnum
