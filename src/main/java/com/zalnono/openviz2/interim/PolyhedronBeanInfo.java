/*
 * Describes the Polyhedron bean to introspection tools: an editable "polyhedron" selector, a
 * read-only "outputField" and icons in four kinds. A descriptor lookup failure is reported on
 * standard error and rethrown as an Error.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for Polyhedron bean.
 */
public class PolyhedronBeanInfo extends SimpleBeanInfo
{
    /**
     * Resolved once during static initialization. loadClass turns a missing class into
     * NoClassDefFoundError.
     */
    private static final Class _beanClass = loadClass("com.zalnono.openviz2.interim.Polyhedron");

    public PropertyDescriptor[] getPropertyDescriptors()
    {

        try {
            PropertyDescriptor polyhedron =
                new PropertyDescriptor("polyhedron", _beanClass);

            // Passing a null setter name makes outputField read-only, matching Polyhedron, which
            // offers only getOutputField.
            PropertyDescriptor outputField =
                    new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);

            PropertyDescriptor[] result =
                    new PropertyDescriptor[] { polyhedron, outputField };

            return result;
        }
        catch (IntrospectionException e)
        {
            //  Somehow the properties changed so that these no longer exist.
            //  Flag this as an error.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16: return loadImage("AVSColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("AVSColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16: return loadImage("AVSMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32: return loadImage("AVSMono32x32.gif");
        }
        // Icon kinds other than the four BeanInfo constants get no icon.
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
