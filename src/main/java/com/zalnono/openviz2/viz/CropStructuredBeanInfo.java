/*
 * Supplies JavaBeans metadata for CropStructured: a write-only inputField backed by setInputField,
 * a read-only outputField backed by getOutputField, six read-write integer index properties iMin
 * to kMax, and four icons. The bean class is looked up by name once, when this class initializes.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CropStructuredBeanInfo extends SimpleBeanInfo
{
    /**
     * Resolved through the cropStructuredClass cache while this class initializes; a missing bean
     * class stops initialization with NoClassDefFoundError.
     */
    private static final Class _beanClass =
    (CropStructuredBeanInfo.cropStructuredClass == null) ? 
        (CropStructuredBeanInfo.cropStructuredClass = loadClass("com.zalnono.openviz2.viz.CropStructured")) : CropStructuredBeanInfo.cropStructuredClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Null accessor names make inputField write-only and outputField read-only; only these
            // two get short descriptions.
            PropertyDescriptor pd0 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            pd0.setShortDescription("The input field source");
            PropertyDescriptor pd1 = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
            pd1.setShortDescription("The output field source");
            // Each name maps to the matching CropStructured accessors, e.g. iMin to getIMin and
            // setIMin.
            PropertyDescriptor pd2 = new PropertyDescriptor("iMin", _beanClass);
            PropertyDescriptor pd3 = new PropertyDescriptor("iMax", _beanClass);
            PropertyDescriptor pd4 = new PropertyDescriptor("jMin", _beanClass);
            PropertyDescriptor pd5 = new PropertyDescriptor("jMax", _beanClass);
            PropertyDescriptor pd6 = new PropertyDescriptor("kMin", _beanClass);
            PropertyDescriptor pd7 = new PropertyDescriptor("kMax", _beanClass);

            return new PropertyDescriptor[] { pd0, pd1, pd2, pd3, pd4, pd5,
                pd6, pd7 };
        }
        catch (IntrospectionException e)
        {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // A mismatch between these names and the bean's methods is fatal: the Error ends
            // introspection.
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("CropStructuredColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("CropStructuredColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("CropStructuredMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("CropStructuredMono32x32.gif");
            default:
                // Any other icon kind yields null.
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
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * Left without an initializer, so the class stored while _beanClass initialized stays cached.
     */
    static Class cropStructuredClass;

}
