/*
 * Supplies JavaBeans metadata for Viewport2D: a builder tool can get one of four GIF icons chosen
 * by kind, and no explicit property list.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Viewport2DBeanInfo extends SimpleBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null makes the Introspector discover the bean's properties through reflection.
        return null;
    }

    public Image getIcon(int iconKind)
    {
        // Each image is loaded by SimpleBeanInfo.loadImage as a resource relative to this class;
        // any other kind yields null.
        switch (iconKind)
        {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                return loadImage("Viewport2DColor16x16.gif");

            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage("Viewport2DColor32x32.gif");

            case java.beans.BeanInfo.ICON_MONO_16x16:
                return loadImage("Viewport2DMono16x16.gif");

            case java.beans.BeanInfo.ICON_MONO_32x32:
                return loadImage("Viewport2DMono32x32.gif");

            default:
                return null;
        }
    }
    /**
     * Filled during class initialization to resolve _beanClass; if Viewport2D cannot be found,
     * initialization fails with NoClassDefFoundError.
     */
    static Class viewport2DClass;

    // Bean Class
    private static final Class _beanClass = ((viewport2DClass == null)?(viewport2DClass = loadClass("com.zalnono.openviz2.layout.Viewport2D")):viewport2DClass);

    // Class loader.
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
