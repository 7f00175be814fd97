/*
 * Names the bar chart's settable properties as fixed Enum instances, each carrying a name and an
 * integer code, and registers EnumEditor as their JavaBeans property editor when the class
 * initialises. The codes run from 1 for ALL to 20 for BEVEL_QUALITY in declaration order. The
 * names track the properties in BarChartBeanInfo, though numSeries, crossOverValueAsObject and the
 * two output axis maps have no constant here.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class BarChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // Registration uses the same lazy Class lookup as the other enum types in this package; a
    // missing class surfaces as NoClassDefFoundError during initialisation.
    PropertyEditorManager.registerEditor(BarChartPropertyEnum.barChartPropertyEnumClass == null ? (BarChartPropertyEnum.barChartPropertyEnumClass = classForName("com.zalnono.openviz2.chart.BarChartPropertyEnum")) : BarChartPropertyEnum.barChartPropertyEnumClass, BarChartPropertyEnum.enumEditorClass == null ? (BarChartPropertyEnum.enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : BarChartPropertyEnum.enumEditorClass);
  }

  /**
   * Codes are written out explicitly, so moving a declaration leaves its code unchanged; a new
   * constant needs a code not already used, such as 21.
   */
  public static final BarChartPropertyEnum ALL = new BarChartPropertyEnum("ALL", 1);
  public static final BarChartPropertyEnum INPUT_FIELD = new BarChartPropertyEnum("INPUT_FIELD", 2);
  public static final BarChartPropertyEnum TYPE = new BarChartPropertyEnum("TYPE", 3);
  public static final BarChartPropertyEnum STYLE = new BarChartPropertyEnum("STYLE", 4);
  public static final BarChartPropertyEnum TAPER_STYLE = new BarChartPropertyEnum("TAPER_STYLE", 5);
  public static final BarChartPropertyEnum AXIS_ORDER = new BarChartPropertyEnum("AXIS_ORDER", 6);
  public static final BarChartPropertyEnum CROSS_OVER_VALUE = new BarChartPropertyEnum("CROSS_OVER_VALUE", 7);
  public static final BarChartPropertyEnum WIDTH_SCALE = new BarChartPropertyEnum("WIDTH_SCALE", 8);
  public static final BarChartPropertyEnum WIDTH_OFFSET = new BarChartPropertyEnum("WIDTH_OFFSET", 9);
  public static final BarChartPropertyEnum DEPTH_SCALE = new BarChartPropertyEnum("DEPTH_SCALE", 10);
  public static final BarChartPropertyEnum DEPTH_OFFSET = new BarChartPropertyEnum("DEPTH_OFFSET", 11);
  public static final BarChartPropertyEnum OVERLAP_SCALE = new BarChartPropertyEnum("OVERLAP_SCALE", 12);
  public static final BarChartPropertyEnum SHOW_BORDER = new BarChartPropertyEnum("SHOW_BORDER", 13);
  public static final BarChartPropertyEnum INPUT_VALUE_AXIS_MAP = new BarChartPropertyEnum("INPUT_VALUE_AXIS_MAP", 14);
  public static final BarChartPropertyEnum IMAGE_MAP_TEMPLATE = new BarChartPropertyEnum("IMAGE_MAP_TEMPLATE", 15);
  public static final BarChartPropertyEnum IMAGE_MAP_NULL_STRING = new BarChartPropertyEnum("IMAGE_MAP_NULL_STRING", 16);
  public static final BarChartPropertyEnum RECTILINEAR_CELL_SIZE = new BarChartPropertyEnum("RECTILINEAR_CELL_SIZE", 17);
  public static final BarChartPropertyEnum BEVEL_STYLE = new BarChartPropertyEnum("BEVEL_STYLE", 18);
  public static final BarChartPropertyEnum BEVEL_WIDTH = new BarChartPropertyEnum("BEVEL_WIDTH", 19);
  public static final BarChartPropertyEnum BEVEL_QUALITY = new BarChartPropertyEnum("BEVEL_QUALITY", 20);

  static Class barChartPropertyEnumClass;
  static Class enumEditorClass;

  /**
   * Private, so the twenty constants are the only instances; the name and code go to the base
   * Enum.
   */
  private BarChartPropertyEnum(String name, int val) {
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
