package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * ImageMakerBeanInfo is the beaninfo class for ImageMaker. The
 * purpose and function of the beaninfo is to provide an ImageMaker 
 * with knowledge about the attributes, properties, and callbacks
 * defined by the component, using a small number of very structured
 * classes. This enables automatic or quasi-automatic generation of
 * user interfaces to the component.
 */

public class ImageMakerBeanInfo extends SimpleBeanInfo
{
    /**
     * The class is loaded lazily by name and cached in imageMakerClass. A missing class turns into
     * NoClassDefFoundError during static initialization.
     */
    private static final Class _beanClass = (ImageMakerBeanInfo.imageMakerClass == null)? (ImageMakerBeanInfo.imageMakerClass = loadClass("com.zalnono.openviz2.viewer.ImageMaker")) : ImageMakerBeanInfo.imageMakerClass;
    static Class imageMakerClass;

    /**
     * Get Property Descriptor Array.
     * @return Array of Property Descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // The two-argument form needs both getter and setter on ImageMaker for highlightMode
            // and pickDepth.
            PropertyDescriptor highlightModeProperty = new PropertyDescriptor ( "highlightMode", _beanClass );
            PropertyDescriptor pickDepthProperty = new PropertyDescriptor ( "pickDepth", _beanClass );
            // A null write method makes pickType and sceneRoot read-only in bean tools.
            PropertyDescriptor pickTypeProperty = new PropertyDescriptor ( "pickType", _beanClass, "getPickType", null );
            PropertyDescriptor sceneRootProperty = new PropertyDescriptor ( "sceneRoot", _beanClass, "getSceneRoot", null );
            PropertyDescriptor rv[] = {highlightModeProperty, pickDepthProperty, pickTypeProperty, sceneRootProperty};
            return rv;
        }
        catch (IntrospectionException ex)
        {
            System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
            // An introspection mismatch is fatal, because a BeanInfo that describes missing
            // methods cannot be used.
            throw new Error(ex.toString());
        }
    }

    /**
     * Get Icon Image.
     * @param iconKind Selected Icon Type to be returned.
     * @return Icon.
     */
    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ImageMakerColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ImageMakerColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ImageMakerMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ImageMakerMono32x32.gif");
            // Unknown icon kinds yield null, which SimpleBeanInfo callers treat as no icon.
            default:
                return null;
        }
    }

    static Class loadClass (String name)
    {
        try
        {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is turned into an Error so it can be thrown from a static
            // field initializer.
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
