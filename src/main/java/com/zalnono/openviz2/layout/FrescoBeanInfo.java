/*
 * Gives java.beans introspection the Fresco bean with no editable properties and four icon images,
 * resolving the bean class by name when this class initializes.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FrescoBeanInfo extends SimpleBeanInfo {
  private static final Class _beanClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    // An empty array, unlike the null SimpleBeanInfo returns, tells introspection the bean exposes
    // no properties rather than asking it to find them by reflection.
    return new PropertyDescriptor[0];
  }

  public java.awt.Image getIcon(int iconKind)
  {
    switch(iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16 :
        return loadImage("FrescoColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32 :
        return loadImage("FrescoColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16 :
        return loadImage("FrescoMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32 :
        return loadImage("FrescoMono32x32.gif");
    }
    return null;
  }

  static Class frescoClass;

  static
  {
    _beanClass = frescoClass != null ? frescoClass : (frescoClass = loadClass("com.zalnono.openviz2.layout.Fresco"));
  }


  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
