/*
 * Describes the GradientBackground bean to introspection tools: its seven editable properties and
 * icons in four kinds. The target class is resolved once when this class initializes. Each
 * property is then looked up on it, so a renamed accessor stops introspection with an Error
 * instead of a partial property list.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for GradientBackground bean.
 */
public class GradientBackgroundBeanInfo extends SimpleBeanInfo
{
    /**
     * Resolved during static initialization. If the class is absent, loadClass throws
     * NoClassDefFoundError and this BeanInfo cannot be used at all.
     */
    private static final Class _beanClass = loadClass("com.zalnono.openviz2.interim.GradientBackground");

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            // Each two-argument descriptor needs both a reader and a writer named from the
            // property by bean convention, such as getAngle and setAngle. A missing one throws and
            // lands in the catch below.
            PropertyDescriptor angle =
                    new PropertyDescriptor("angle", _beanClass);
            PropertyDescriptor startColor =
                    new PropertyDescriptor("startColor", _beanClass);
            PropertyDescriptor endColor =
                    new PropertyDescriptor("endColor", _beanClass);
            PropertyDescriptor xMin =
                    new PropertyDescriptor("xMin", _beanClass);
            PropertyDescriptor yMin =
                    new PropertyDescriptor("yMin", _beanClass);
            PropertyDescriptor xMax =
                    new PropertyDescriptor("xMax", _beanClass);
            PropertyDescriptor yMax =
                    new PropertyDescriptor("yMax", _beanClass);
            PropertyDescriptor[] result =
                    new PropertyDescriptor[] { angle, startColor, endColor,
                        xMin, yMin, xMax, yMax };
            return result;
        } catch (Exception e) {
            //  Somehow the properties changed so that these no longer exist.
            //  Flag this as an error.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind) {
        // Images are loaded as resources located beside this class. Any other icon kind falls
        // through to null.
        case BeanInfo.ICON_COLOR_16x16: return loadImage("AVSColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("AVSColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16: return loadImage("AVSMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32: return loadImage("AVSMono32x32.gif");
        }
        return null;
    }

    static Class loadClass( String name )
    {
        try
        {
            return Class.forName ( name );
        }
        catch ( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
