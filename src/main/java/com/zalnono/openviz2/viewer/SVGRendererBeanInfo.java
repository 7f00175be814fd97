/*
 * Describes the SVG renderer class to JavaBeans tools: it exposes three properties (header string,
 * background flag and template), returns null for method descriptors, and maps the four standard
 * icon kinds to image files. The bean class is loaded once by name and cached in a static field.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SVGRendererBeanInfo extends SimpleBeanInfo
{
    /**
     * Initialized through the cached svgRendererClass field; a missing class raises
     * NoClassDefFoundError when this class initializes.
     */
    private static final Class _beanClass = (SVGRendererBeanInfo.svgRendererClass == null) ?
        (SVGRendererBeanInfo.svgRendererClass = SVGRendererBeanInfo.loadClass("com.zalnono.openviz2.viewer.SVGRenderer")) :
        SVGRendererBeanInfo.svgRendererClass;

    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        try {
            // Each name must match a getter and setter pair on the renderer, such as
            // getHeaderString and setHeaderString; a mismatch throws IntrospectionException.
            PropertyDescriptor r1 = new PropertyDescriptor("headerString", _beanClass);
            PropertyDescriptor r2 = new PropertyDescriptor("generateBackground", _beanClass);
            PropertyDescriptor r3 = new PropertyDescriptor("SVGTemplate", _beanClass);
            PropertyDescriptor[] pds = new PropertyDescriptor[] {
                r1, r2, r3 };
            return pds;
        } catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new java.lang.Error(e.toString());            
        }
    }

    public MethodDescriptor[] getMethodDescriptors() 
    {
        // Null tells the JavaBeans introspector to discover the methods by reflection.
        return null;
    }

    public Image getIcon(int iconKind) 
    {
        switch (iconKind) {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
            {
                return loadImage("AVSColor16x16.gif");
            }
            case java.beans.BeanInfo.ICON_COLOR_32x32:
            {
                return loadImage("AVSColor32x32.gif");
            }
            case java.beans.BeanInfo.ICON_MONO_16x16:
            {
                return loadImage("AVSMono16x16.gif");
            }
            case java.beans.BeanInfo.ICON_MONO_32x32:
            {
                return loadImage("AVSMono32x32.gif");
            }
        } 

        // Any other icon kind gets no image.
        return null;
        
    }

    static Class svgRendererClass;

    static Class loadClass (String className) {
      try {
        return Class.forName(className);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
    }
    
}
