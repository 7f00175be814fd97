/*
 * Describes TriangleGlyph to JavaBeans introspection. It exposes one read-only property,
 * outputField, through getOutputField, and supplies four icon images by size and colour mode. The
 * bean class is resolved by name during static initialisation.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class TriangleGlyphBeanInfo extends java.beans.SimpleBeanInfo
{
public TriangleGlyphBeanInfo()
{
}
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor d;
    
    try
    {
      // The null write method name makes outputField read-only. If getOutputField is absent, this
      // constructor throws into the catch below.
      d = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
      d.setShortDescription("The output field source");
      return new PropertyDescriptor[] { d };
    }
    catch (Exception e)
    {
      // Descriptor failures are logged to standard error and rethrown as an unchecked Error
      // holding only the exception's text.
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }
  public Image getIcon(int iconType)
  {
    // The images load as resources relative to this class. Unlisted icon types fall through to
    // null, and a missing image also gives null.
    switch (iconType)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("TriangleGlyphColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("TriangleGlyphColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16:
        return loadImage("TriangleGlyphMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32:
        return loadImage("TriangleGlyphMono32x32.gif");
    }

    return null;
  }

    /**
     * Converting ClassNotFoundException to an Error lets the static field initializer call this
     * without a try block. A missing TriangleGlyph then stops this class from initialising.
     */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // bean class is looked up by name once and cached
    private static final Class _beanClass =
    (TriangleGlyphBeanInfo.triangleGlyphClass != null ? TriangleGlyphBeanInfo.triangleGlyphClass : (TriangleGlyphBeanInfo.triangleGlyphClass = TriangleGlyphBeanInfo.classForName("com.zalnono.openviz2.geometry.TriangleGlyph")));
    /**
     * This is declared after _beanClass, so it is null when that initializer runs; the lookup
     * result is then stored here as well.
     */
    static Class triangleGlyphClass;
}
