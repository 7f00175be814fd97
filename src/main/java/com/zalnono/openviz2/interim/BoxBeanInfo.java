/*
 * Describes Box to JavaBeans introspection. It exposes the six corner coordinates and the
 * thickness as properties, and supplies color and mono icons in two sizes.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo class for the Box component.
 */
public class BoxBeanInfo extends SimpleBeanInfo
{
  /**
   * Resolves Box by name once, during class initialization; loadClass turns a missing class into
   * NoClassDefFoundError.
   */
  private static final Class _beanClass = (BoxBeanInfo._boxClassCache == null ? (BoxBeanInfo._boxClassCache =
    loadClass("com.zalnono.openviz2.interim.Box")) : BoxBeanInfo._boxClassCache);

  static Class _boxClassCache;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {

// Each descriptor finds accessors on Box by capitalizing the name, so "xMin" needs getXMin and
// setXMin. A missing accessor throws IntrospectionException, which is reported and rethrown as an
// Error.
PropertyDescriptor xMin =
        new PropertyDescriptor( "xMin", _beanClass );

PropertyDescriptor yMin =
        new PropertyDescriptor( "yMin", _beanClass );

PropertyDescriptor zMin =
        new PropertyDescriptor( "zMin", _beanClass );

PropertyDescriptor xMax =
        new PropertyDescriptor( "xMax", _beanClass );

PropertyDescriptor yMax =
        new PropertyDescriptor( "yMax", _beanClass );

PropertyDescriptor zMax =
        new PropertyDescriptor( "zMax", _beanClass );

PropertyDescriptor thickness =
        new PropertyDescriptor( "thickness", _beanClass );

      return new PropertyDescriptor[]
      {
xMin,
yMin,
zMin,
xMax,
yMax,
zMax,
thickness,
      };
    } 
    catch (Exception e)
    {
      System.err.println("BeanInfo property mismatch for "+ _beanClass.getName());
      throw new java.lang.Error(e.toString());
    }
  }

  /**
   * Any icon type other than the four constants yields null, meaning no icon.
   */
  public Image getIcon(int iconType)
  {
    switch (iconType)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("AVSColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("AVSColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("AVSMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("AVSMono32x32.gif");
    }

    return null;
  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } 
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
