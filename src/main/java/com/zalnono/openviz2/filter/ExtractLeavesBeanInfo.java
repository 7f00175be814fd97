/*
 * Describes ExtractLeaves to JavaBeans builder tools with two one-way properties, a write-only
 * input port and a read-only output port, plus icons in two sizes and two colour modes.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ExtractLeavesBeanInfo extends SimpleBeanInfo {

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Passing null as the getter makes inputField write-only, since ExtractLeaves exposes only
      // setInputField and connectInputField for it.
      PropertyDescriptor pd0 = new PropertyDescriptor("inputField", _beanClass,
                                                         null, "setInputField");
      pd0.setShortDescription("The input field source");

      PropertyDescriptor pd1 = new PropertyDescriptor("outputField", _beanClass,
                                                         "getOutputField", null);
      pd1.setShortDescription("The output field source");

      PropertyDescriptor[] pds = new PropertyDescriptor[] {
        pd0, pd1
      };
      return pds;
    } catch (IntrospectionException ex) {
      // A mismatch between these names and ExtractLeaves' methods is logged and turned into an
      // Error, aborting introspection.
      System.err.println("BeanInfo property mismatch for " +
                             _beanClass.getName());
      throw new Error(ex.toString());
    }
  }

  public java.awt.Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("ExtractLeavesColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32: 
        return loadImage("ExtractLeavesColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("ExtractLeavesMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("ExtractLeavesMono32x32.gif");
      default:
        // Null for any other icon kind, meaning no icon.
        return null;
    }
  }

  /**
   * Resolved once during class initialization; the cache field has no initializer, so the class
   * stored here stays set.
   */
  private static final Class _beanClass = (ExtractLeavesBeanInfo._cachedExtractLeavesClass == null ? 
      (ExtractLeavesBeanInfo._cachedExtractLeavesClass = loadClass("com.zalnono.openviz2.filter.ExtractLeaves")) : 
      ExtractLeavesBeanInfo._cachedExtractLeavesClass);

  static Class loadClass(String CLASSNAME) {
      try {
          return Class.forName(CLASSNAME);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
  
  static Class _cachedExtractLeavesClass;
}
