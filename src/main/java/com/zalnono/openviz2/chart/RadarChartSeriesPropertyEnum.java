/*
 * Defines the two radar-chart series property constants, ALL (1) and ARRAY_INDEX (2). The private
 * constructor means no other instances can be created. Class initialization registers EnumEditor
 * as the JavaBeans property editor for this type, and a missing class surfaces as
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

  private RadarChartSeriesPropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class radarChartSeriesPropertyEnumClass;
  static Class enumEditorClass;
  static {
    PropertyEditorManager.registerEditor((radarChartSeriesPropertyEnumClass == null ? (radarChartSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartSeriesPropertyEnum")) : radarChartSeriesPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  public static final RadarChartSeriesPropertyEnum ALL = new RadarChartSeriesPropertyEnum("ALL", 1);
  public static final RadarChartSeriesPropertyEnum ARRAY_INDEX = new RadarChartSeriesPropertyEnum("ARRAY_INDEX", 2);
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class RadarChartSeriesPropertyEnum
