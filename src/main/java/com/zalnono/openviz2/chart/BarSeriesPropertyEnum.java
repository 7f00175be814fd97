/*
 * Names the per-series bar properties as fixed Enum instances, each with a name and an integer
 * code, and registers EnumEditor for the type when the class initialises. Codes run from 1 for ALL
 * to 9 for MAX_NUM_LEVELS in declaration order.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class BarSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    PropertyEditorManager.registerEditor(BarSeriesPropertyEnum.barSeriesPropertyEnumClass == null ? (BarSeriesPropertyEnum.barSeriesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.BarSeriesPropertyEnum")) : BarSeriesPropertyEnum.barSeriesPropertyEnumClass, BarSeriesPropertyEnum.enumEditorClass == null ? (BarSeriesPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BarSeriesPropertyEnum.enumEditorClass);
  }

  /**
   * Codes are explicit and distinct within this type; they start again at 1 and overlap the codes
   * in BarChartPropertyEnum, so a code alone does not say which enum it came from.
   */
  public static final BarSeriesPropertyEnum ALL = new BarSeriesPropertyEnum("ALL", 1);
  public static final BarSeriesPropertyEnum VALUE_INDEX = new BarSeriesPropertyEnum("VALUE_INDEX", 2);
  public static final BarSeriesPropertyEnum COLOR_INDEX = new BarSeriesPropertyEnum("COLOR_INDEX", 3);
  public static final BarSeriesPropertyEnum TEXT = new BarSeriesPropertyEnum("TEXT", 4);
  public static final BarSeriesPropertyEnum LABEL_TEMPLATE = new BarSeriesPropertyEnum("LABEL_TEMPLATE", 5);
  public static final BarSeriesPropertyEnum LABEL_FILTERING = new BarSeriesPropertyEnum("LABEL_FILTERING", 6);
  public static final BarSeriesPropertyEnum LABEL_FITTING = new BarSeriesPropertyEnum("LABEL_FITTING", 7);
  public static final BarSeriesPropertyEnum LEVEL_STEP_FACTOR = new BarSeriesPropertyEnum("LEVEL_STEP_FACTOR", 8);
  public static final BarSeriesPropertyEnum MAX_NUM_LEVELS = new BarSeriesPropertyEnum("MAX_NUM_LEVELS", 9);

  static Class barSeriesPropertyEnumClass;
  static Class enumEditorClass;

  /**
   * Private, so the nine constants are the only instances.
   */
  private BarSeriesPropertyEnum(String name, int val) {
	super(name, val);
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
