/*
 * Supplies JavaBeans metadata for RadarChart by handing its Class to the shared descriptor logic
 * in RadarChartImplBeanInfo. It adds chart icons in four variants.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;

public class RadarChartBeanInfo extends RadarChartImplBeanInfo {
  public RadarChartBeanInfo() {
    super(radarChartClass == null ? (radarChartClass = classForName("com.zalnono.openviz2.chart.RadarChart")) : radarChartClass);

  }
  static Class radarChartClass;
  /**
   * Returns null for any icon type other than the four standard constants; each image is loaded by
   * name through loadImage.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
      case ICON_COLOR_16x16: return loadImage("RadarChartColor16x16.gif");
      case ICON_COLOR_32x32: return loadImage("RadarChartColor32x32.gif");
      case ICON_MONO_16x16: return loadImage("RadarChartMono16x16.gif");
      case ICON_MONO_32x32: return loadImage("RadarChartMono32x32.gif");
      default: return null;
    }
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class RadarChartBeanInfo
