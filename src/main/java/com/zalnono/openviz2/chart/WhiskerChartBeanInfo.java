/*
 * Describes the WhiskerChart bean to JavaBeans introspection. The class initializer resolves the
 * bean class by name once. getPropertyDescriptors returns 24 descriptors: inputs that are
 * write-only, several outputs that are read-only, and the rest with both accessors. getIcon maps
 * each standard icon kind to a GIF. A descriptor that cannot be built turns into an Error, so a
 * mismatch between this list and WhiskerChart's accessors shows up the first time a tool
 * introspects the bean.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WhiskerChartBeanInfo extends SimpleBeanInfo {
  /**
   * Evaluated while _whiskerChartClass still holds its default null, so loadClass runs and its
   * result is stored in both static fields.
   */
  private static final Class _beanClass = WhiskerChartBeanInfo._whiskerChartClass == null ? (WhiskerChartBeanInfo._whiskerChartClass = loadClass("com.zalnono.openviz2.chart.WhiskerChart")) : WhiskerChartBeanInfo._whiskerChartClass;
  static Class _whiskerChartClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // A null getter makes the two inputs write-only, so only setInputField and
      // setInputValueAxisMap must exist on WhiskerChart.
      PropertyDescriptor pd1 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
      PropertyDescriptor pd2 = new PropertyDescriptor("inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
      // numSeries, like the two output axis maps, gets a null setter and is therefore read-only to
      // builder tools.
      PropertyDescriptor pd3 = new PropertyDescriptor("numSeries", _beanClass, "getNumSeries", null);
      // Each two-argument descriptor requires both a conventional getter (or is-getter) and a
      // setter on WhiskerChart, or the constructor throws IntrospectionException.
      PropertyDescriptor pd4 = new PropertyDescriptor("type", _beanClass);
      PropertyDescriptor pd5 = new PropertyDescriptor("style", _beanClass);
      PropertyDescriptor pd6 = new PropertyDescriptor("whiskerStyle", _beanClass);
      PropertyDescriptor pd7 = new PropertyDescriptor("confidenceStyle", _beanClass);
      PropertyDescriptor pd8 = new PropertyDescriptor("endStyle", _beanClass);
      PropertyDescriptor pd9 = new PropertyDescriptor("meanStyle", _beanClass);
      PropertyDescriptor pd10 = new PropertyDescriptor("medianStyle", _beanClass);
      PropertyDescriptor pd11 = new PropertyDescriptor("notchScale", _beanClass);
      PropertyDescriptor pd12 = new PropertyDescriptor("medianScale", _beanClass);
      PropertyDescriptor pd13 = new PropertyDescriptor("bandColor", _beanClass);
      PropertyDescriptor pd14 = new PropertyDescriptor("axisOrder", _beanClass);
      PropertyDescriptor pd15 = new PropertyDescriptor("showBorder", _beanClass);
      PropertyDescriptor pd16 = new PropertyDescriptor("widthScale", _beanClass);
      PropertyDescriptor pd17 = new PropertyDescriptor("depthScale", _beanClass);
      PropertyDescriptor pd18 = new PropertyDescriptor("widthOffset", _beanClass);
      PropertyDescriptor pd19 = new PropertyDescriptor("depthOffset", _beanClass);
      PropertyDescriptor pd20 = new PropertyDescriptor("outputSeriesAxisMap", _beanClass, "getOutputSeriesAxisMap", null);
      PropertyDescriptor pd21 = new PropertyDescriptor("outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
      PropertyDescriptor pd22 = new PropertyDescriptor("rectilinearCellSize", _beanClass);
      PropertyDescriptor pd23 = new PropertyDescriptor("uniformAxes", _beanClass);
      PropertyDescriptor pd24 = new PropertyDescriptor("autoLayout", _beanClass);
      // The array keeps the pd1 to pd24 order, which is the order tools list the properties in; it
      // holds 24 entries.
      PropertyDescriptor result[] = {pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12, pd13, pd14, pd15, pd16, pd17, pd18, pd19, pd20, pd21, pd22, pd23, pd24};
      return result;
    } catch (Exception e) {
      // Logs the bean class name, then wraps the exception's text in an Error, which discards the
      // original stack trace.
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }

  /**
   * Icon kinds other than the four BeanInfo constants return null; loadImage looks the files up
   * relative to this class.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("WhiskerChartColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("WhiskerChartColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("WhiskerChartMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("WhiskerChartMono32x32.gif");
    }
    return null;
  }


  /**
   * Converts ClassNotFoundException into NoClassDefFoundError so the field initializer above needs
   * no try block.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
