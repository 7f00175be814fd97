/*
 * Describes the TreeLayout bean to JavaBeans introspection. The class initializer resolves the
 * bean class by name once. getPropertyDescriptors lists the exposed properties, each with its
 * accessor shape, and getIcon maps each standard icon kind to a GIF loaded through
 * SimpleBeanInfo.loadImage. A descriptor that cannot be built fails the whole call instead of
 * yielding a partial list.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeLayoutBeanInfo extends SimpleBeanInfo {
  /**
   * Runs during class initialization, while _treeLayoutClass still holds its default null, so the
   * null branch calls loadClass and stores the result in both fields.
   */
  private static final Class _beanClass = TreeLayoutBeanInfo._treeLayoutClass == null ? (TreeLayoutBeanInfo._treeLayoutClass = loadClass("com.zalnono.openviz2.chart.TreeLayout")) : TreeLayoutBeanInfo._treeLayoutClass;
  static Class _treeLayoutClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // A null read method makes inputField write-only, and the output properties below pass a
      // null writer, making them read-only; any named accessor missing from TreeLayout raises
      // IntrospectionException.
      PropertyDescriptor pd1 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
      PropertyDescriptor pd2 = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
      PropertyDescriptor pd3 = new PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
      PropertyDescriptor pd4 = new PropertyDescriptor("outputYAxisMap", _beanClass, "getOutputYAxisMap", null);
      PropertyDescriptor pd5 = new PropertyDescriptor("outputZAxisMap", _beanClass, "getOutputZAxisMap", null);
      // The two-argument form expects conventional getNodeSize/setNodeSize (or isNodeSize) names
      // to exist on the bean class.
      PropertyDescriptor pd6 = new PropertyDescriptor("nodeSize", _beanClass);
      PropertyDescriptor pd7 = new PropertyDescriptor("nodeScaleIndex", _beanClass);
      PropertyDescriptor pd8 = new PropertyDescriptor("nodeScaleMap", _beanClass, null, "setNodeScaleMap");
      PropertyDescriptor pd9 = new PropertyDescriptor("treeLayoutAlgorithm", _beanClass);
      // The array order is what builder tools show, and here nodeScaleMap (pd8) comes before
      // nodeScaleIndex (pd7), unlike the pd numbering.
      PropertyDescriptor result[] = {pd1, pd2, pd3, pd4, pd5, pd6, pd8, pd7, pd9};
      return result;
    } catch (Exception e) {
      // Any IntrospectionException is logged with the bean class name and rethrown as an Error, so
      // a renamed TreeLayout accessor stops introspection outright.
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }

  /**
   * Any icon kind other than the four BeanInfo constants falls through to null, meaning no icon;
   * loadImage resolves the GIF names relative to this class.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("TreeLayoutColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("TreeLayoutColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("TreeLayoutMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("TreeLayoutMono32x32.gif");
    }
    return null;
  }


  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run
   * inside a static field initializer.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
