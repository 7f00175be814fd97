/*
 * Describes the CropSpatial bean to JavaBeans introspection: a write-only inputField, a read-only
 * outputField, six read-write properties xMin to zMax, and four icons. The bean class is resolved
 * by name once during static initialization, and each call to getPropertyDescriptors builds fresh
 * descriptors against it.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CropSpatialBeanInfo extends SimpleBeanInfo
{
    /**
     * Uses the cropSpatialClass cache, which is still null at this point, so loadClass runs once
     * here.
     */
    private static final Class _beanClass =
    (CropSpatialBeanInfo.cropSpatialClass == null) ? 
        (CropSpatialBeanInfo.cropSpatialClass = loadClass("com.zalnono.openviz2.viz.CropSpatial")) : CropSpatialBeanInfo.cropSpatialClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            PropertyDescriptor pd0 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            pd0.setShortDescription("The input field source");
            PropertyDescriptor pd1 = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
            pd1.setShortDescription("The output field source");
            // The two-argument form requires getXMin or isXMin plus setXMin on the bean; if any is
            // missing it throws IntrospectionException.
            PropertyDescriptor pd2 = new PropertyDescriptor("xMin", _beanClass);
            PropertyDescriptor pd3 = new PropertyDescriptor("xMax", _beanClass);
            PropertyDescriptor pd4 = new PropertyDescriptor("yMin", _beanClass);
            PropertyDescriptor pd5 = new PropertyDescriptor("yMax", _beanClass);
            PropertyDescriptor pd6 = new PropertyDescriptor("zMin", _beanClass);
            PropertyDescriptor pd7 = new PropertyDescriptor("zMax", _beanClass);

            return new PropertyDescriptor[] { pd0, pd1, pd2, pd3, pd4, pd5, pd6, pd7 };
        }
        catch (IntrospectionException e)
        {
            // Any mismatch prints the bean class name, then fails introspection with an Error that
            // carries only the exception text.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("CropSpatialColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("CropSpatialColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("CropSpatialMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("CropSpatialMono32x32.gif");
            // Other icon kinds have no image, which is signalled by null.
            default:
                return null;
        }
    }

    /**
     * Resolves a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        Class cls = null;

        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // As an Error, this leaves a static initializer unwrapped rather than as
            // ExceptionInInitializerError.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * No initializer here, so the value stored while _beanClass initialized is not reset later.
     */
    static Class cropSpatialClass;

}
