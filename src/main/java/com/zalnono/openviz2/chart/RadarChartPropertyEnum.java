/*
 * Defines the radar-chart property constants: ALL (1) followed by sixteen properties valued
 * contiguously from INPUT_FIELD (2) to AUTO_LAYOUT (17). RadarChart.resetProperty depends on this
 * layout. It treats ALL as the range INPUT_FIELD to AUTO_LAYOUT, and it indexes its attribute
 * array by value minus INPUT_FIELD's value. Adding, removing or reordering a constant therefore
 * has to be matched in that array, and the AUTO_LAYOUT end of the range must move if a new last
 * value is added. The private constructor keeps these as the only instances, and class
 * initialization registers EnumEditor for the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class RadarChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

  private RadarChartPropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class radarChartPropertyEnumClass;
  static Class enumEditorClass;
  static {
    // Runs before the constants below are created, because static initializers execute in textual
    // order.
    PropertyEditorManager.registerEditor((radarChartPropertyEnumClass == null ? (radarChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.RadarChartPropertyEnum")) : radarChartPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  /**
   * ALL has no attribute of its own; its value sits below INPUT_FIELD, so it never falls inside
   * the reset range that it stands for.
   */
  public static final RadarChartPropertyEnum ALL = new RadarChartPropertyEnum("ALL", 1);
  public static final RadarChartPropertyEnum INPUT_FIELD = new RadarChartPropertyEnum("INPUT_FIELD", 2);
  public static final RadarChartPropertyEnum GENERATE_ALL_AXES = new RadarChartPropertyEnum("GENERATE_ALL_AXES", 3);
  public static final RadarChartPropertyEnum GENERATE_ALL_SERIES = new RadarChartPropertyEnum("GENERATE_ALL_SERIES", 4);
  public static final RadarChartPropertyEnum SHOW_LINES = new RadarChartPropertyEnum("SHOW_LINES", 5);
  public static final RadarChartPropertyEnum SHOW_POINTS = new RadarChartPropertyEnum("SHOW_POINTS", 6);
  public static final RadarChartPropertyEnum SHOW_BACKGROUND = new RadarChartPropertyEnum("SHOW_BACKGROUND", 7);
  public static final RadarChartPropertyEnum SHOW_TICK_LINES = new RadarChartPropertyEnum("SHOW_TICK_LINES", 8);
  public static final RadarChartPropertyEnum SHOW_TICK_MARKS = new RadarChartPropertyEnum("SHOW_TICK_MARKS", 9);
  public static final RadarChartPropertyEnum SHOW_AXIS_LABELS = new RadarChartPropertyEnum("SHOW_AXIS_LABELS", 10);
  public static final RadarChartPropertyEnum SHOW_AXIS_TITLES = new RadarChartPropertyEnum("SHOW_AXIS_TITLES", 11);
  public static final RadarChartPropertyEnum NUM_TICK_MARKS = new RadarChartPropertyEnum("NUM_TICK_MARKS", 12);
  public static final RadarChartPropertyEnum TICK_MARK_LENGTH = new RadarChartPropertyEnum("TICK_MARK_LENGTH", 13);
  public static final RadarChartPropertyEnum START_ANGLE = new RadarChartPropertyEnum("START_ANGLE", 14);
  public static final RadarChartPropertyEnum AXLE_RADIUS = new RadarChartPropertyEnum("AXLE_RADIUS", 15);
  public static final RadarChartPropertyEnum NORMALIZE_ALL_AXES = new RadarChartPropertyEnum("NORMALIZE_ALL_AXES", 16);
  public static final RadarChartPropertyEnum AUTO_LAYOUT = new RadarChartPropertyEnum("AUTO_LAYOUT", 17);
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class RadarChartPropertyEnum
