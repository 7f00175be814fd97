/*
 * Describes the BarChart bean to JavaBeans introspection: it lists twenty-three property
 * descriptors and supplies icons in four size and colour variants. The target class is loaded by
 * name once, when this class initialises, and every descriptor is built against it. Any mismatch
 * between a descriptor and the target's accessor methods surfaces as an Error from
 * getPropertyDescriptors rather than as a partial list.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BarChartBeanInfo extends SimpleBeanInfo {
  /**
   * Resolved during static initialisation; if BarChart cannot be loaded, classForName throws
   * NoClassDefFoundError and this class fails to initialise.
   */
  private static final Class _beanClass = BarChartBeanInfo.barChartClass == null ? (BarChartBeanInfo.barChartClass = classForName("com.zalnono.openviz2.chart.BarChart")) : BarChartBeanInfo.barChartClass;
  static Class barChartClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
		// A null read-method name makes inputField write-only, so only setInputField is looked up.
		PropertyDescriptor p1 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
		p1.setShortDescription("The input field source");
		// Read-only: a getter is named and the write-method name is null.
		PropertyDescriptor p2 = new PropertyDescriptor("numSeries", _beanClass, "getNumSeries", null);
		// The two-argument form needs both a getter (isType or getType) and setType on BarChart,
		// or it throws IntrospectionException.
		PropertyDescriptor p3 = new PropertyDescriptor("type", _beanClass);
		PropertyDescriptor p4 = new PropertyDescriptor("style", _beanClass);
		PropertyDescriptor p5 = new PropertyDescriptor("axisOrder", _beanClass);
		PropertyDescriptor p6 = new PropertyDescriptor("showBorder", _beanClass);
		PropertyDescriptor p7 = new PropertyDescriptor("taperStyle", _beanClass);
		PropertyDescriptor p8 = new PropertyDescriptor("crossOverValue", _beanClass);
		PropertyDescriptor p9 = new PropertyDescriptor("crossOverValueAsObject", _beanClass);
		PropertyDescriptor p10 = new PropertyDescriptor("widthScale", _beanClass);
		PropertyDescriptor p11 = new PropertyDescriptor("widthOffset", _beanClass);
		PropertyDescriptor p12 = new PropertyDescriptor("depthScale", _beanClass);
		PropertyDescriptor p13 = new PropertyDescriptor("depthOffset", _beanClass);
		PropertyDescriptor p14 = new PropertyDescriptor("overlapScale", _beanClass);
		PropertyDescriptor p15 = new PropertyDescriptor("imageMapTemplate", _beanClass);
		PropertyDescriptor p16 = new PropertyDescriptor("imageMapNullString", _beanClass);
		PropertyDescriptor p17 = new PropertyDescriptor("bevelQuality", _beanClass);
		PropertyDescriptor p18 = new PropertyDescriptor("bevelStyle", _beanClass);
		PropertyDescriptor p19 = new PropertyDescriptor("bevelWidth", _beanClass);
		PropertyDescriptor p20 = new PropertyDescriptor("rectilinearCellSize", _beanClass);
		// inputValueAxisMap is write-only, while the two output maps below are read-only.
		PropertyDescriptor p21 = new PropertyDescriptor("inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
		PropertyDescriptor p22 = new PropertyDescriptor("outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
		PropertyDescriptor p23 = new PropertyDescriptor("outputSeriesAxisMap", _beanClass, "getOutputSeriesAxisMap", null);
		return new PropertyDescriptor[] {p1,p2,p3,p4,p5,p6,p7,p8,p9,p10,p11,p12,p13,p14,p15,p16,p17,p18,p19,p20,p21,p22,p23};
	}
	catch (Exception e) {
		// Any IntrospectionException is logged and rethrown as an Error carrying its text, so
		// callers never get null or a partial array.
		System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
		throw new Error(e.toString());
	}
  }
  
  public Image getIcon(int iconKind) {
    switch (iconKind) {
	case BeanInfo.ICON_COLOR_16x16:
      return loadImage("BarChartColor16x16.gif");
	case BeanInfo.ICON_COLOR_32x32:
      return loadImage("BarChartColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16:
      return loadImage("BarChartMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32:
      return loadImage("BarChartMono32x32.gif");
    }
    // Icon kinds other than the four BeanInfo constants get no icon.
    return null;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can sit in a
   * field initialiser.
   */
  static Class classForName(String name) {
	try {
	  return Class.forName(name);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
