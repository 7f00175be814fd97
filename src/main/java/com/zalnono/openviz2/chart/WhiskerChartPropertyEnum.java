/*
 * Defines the closed set of typed constants naming WhiskerChart properties, each with a distinct
 * int value from 1 to 23. When the class initializes, it registers the framework EnumEditor as the
 * property editor for this type. The constants do not map one-to-one onto the descriptors in
 * WhiskerChartBeanInfo. OUTLIER_STYLE has no matching descriptor, and numSeries and the two output
 * axis maps have no constant. Their numeric order also differs from the descriptor order.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class WhiskerChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // The static block precedes the constants in the source, so registration runs first during
    // class initialization; both classes are loaded by name and kept in the static fields.
    PropertyEditorManager.registerEditor(WhiskerChartPropertyEnum._whiskerChartPropertyEnumClass == null ? (_whiskerChartPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.WhiskerChartPropertyEnum")) : WhiskerChartPropertyEnum._whiskerChartPropertyEnumClass,
                                         WhiskerChartPropertyEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : WhiskerChartPropertyEnum._enumEditorClass);
  }
  /**
   * The private two-argument constructor gives each constant a name and an int value; no other
   * instances can be created.
   */
  private WhiskerChartPropertyEnum(String name, int value) {
    super(name, value);
  }

  /**
   * Values go up by one in declaration order, from ALL at 1 to RECTILINEAR_CELL_SIZE at 23, so no
   * two constants share a number.
   */
  public static final WhiskerChartPropertyEnum ALL = new WhiskerChartPropertyEnum("ALL", 1);
  public static final WhiskerChartPropertyEnum INPUT_FIELD = new WhiskerChartPropertyEnum("INPUT_FIELD", 2);
  public static final WhiskerChartPropertyEnum INPUT_VALUE_AXIS_MAP = new WhiskerChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 3);
  public static final WhiskerChartPropertyEnum TYPE = new WhiskerChartPropertyEnum("TYPE", 4);
  public static final WhiskerChartPropertyEnum STYLE = new WhiskerChartPropertyEnum("STYLE", 5);
  /**
   * END_STYLE (6) comes before WHISKER_STYLE (7) here, while the bean descriptors list
   * whiskerStyle first, so these numbers do not follow the descriptor order.
   */
  public static final WhiskerChartPropertyEnum END_STYLE = new WhiskerChartPropertyEnum("END_STYLE", 6);
  public static final WhiskerChartPropertyEnum WHISKER_STYLE = new WhiskerChartPropertyEnum("WHISKER_STYLE", 7);
  /**
   * OUTLIER_STYLE is given value 8 even though WhiskerChartBeanInfo exposes no outlierStyle
   * property.
   */
  public static final WhiskerChartPropertyEnum OUTLIER_STYLE = new WhiskerChartPropertyEnum("OUTLIER_STYLE", 8);
  public static final WhiskerChartPropertyEnum MEAN_STYLE = new WhiskerChartPropertyEnum("MEAN_STYLE", 9);
  public static final WhiskerChartPropertyEnum MEDIAN_STYLE = new WhiskerChartPropertyEnum("MEDIAN_STYLE", 10);
  public static final WhiskerChartPropertyEnum CONFIDENCE_STYLE = new WhiskerChartPropertyEnum("CONFIDENCE_STYLE", 11);
  public static final WhiskerChartPropertyEnum SHOW_BORDER = new WhiskerChartPropertyEnum("SHOW_BORDER", 12);
  public static final WhiskerChartPropertyEnum BAND_COLOR = new WhiskerChartPropertyEnum("BAND_COLOR", 13);
  public static final WhiskerChartPropertyEnum NOTCH_SCALE = new WhiskerChartPropertyEnum("NOTCH_SCALE", 14);
  public static final WhiskerChartPropertyEnum MEDIAN_SCALE = new WhiskerChartPropertyEnum("MEDIAN_SCALE", 15);
  public static final WhiskerChartPropertyEnum WIDTH_SCALE = new WhiskerChartPropertyEnum("WIDTH_SCALE", 16);
  public static final WhiskerChartPropertyEnum WIDTH_OFFSET = new WhiskerChartPropertyEnum("WIDTH_OFFSET", 17);
  public static final WhiskerChartPropertyEnum DEPTH_SCALE = new WhiskerChartPropertyEnum("DEPTH_SCALE", 18);
  public static final WhiskerChartPropertyEnum DEPTH_OFFSET = new WhiskerChartPropertyEnum("DEPTH_OFFSET", 19);
  /**
   * AXIS_ORDER, AUTO_LAYOUT, UNIFORM_AXES and RECTILINEAR_CELL_SIZE take values 20 to 23, in an
   * order different from their descriptors.
   */
  public static final WhiskerChartPropertyEnum AXIS_ORDER = new WhiskerChartPropertyEnum("AXIS_ORDER", 20);
  public static final WhiskerChartPropertyEnum AUTO_LAYOUT = new WhiskerChartPropertyEnum("AUTO_LAYOUT", 21);
  public static final WhiskerChartPropertyEnum UNIFORM_AXES = new WhiskerChartPropertyEnum("UNIFORM_AXES", 22);
  public static final WhiskerChartPropertyEnum RECTILINEAR_CELL_SIZE = new WhiskerChartPropertyEnum("RECTILINEAR_CELL_SIZE", 23);
  static Class _whiskerChartPropertyEnumClass;
  static Class _enumEditorClass;

  /**
   * Rethrows a missing class as NoClassDefFoundError, so the static block can call it without
   * catching a checked exception.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
