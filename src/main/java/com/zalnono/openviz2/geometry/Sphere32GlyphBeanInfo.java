/*
 * Supplies JavaBeans metadata for Sphere32Glyph: a single read-only outputField property, read
 * through getOutputField, and four icons loaded by file name relative to this class.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Sphere32GlyphBeanInfo extends SimpleBeanInfo
{
    /**
     * This runs before the cached field is declared. That field has no initializer, so the value
     * stored here by the ternary is kept.
     */
    private static final Class _beanClass = (Sphere32GlyphBeanInfo.cachedSphere32GlyphClass == null ? (Sphere32GlyphBeanInfo.cachedSphere32GlyphClass = classForName("com.zalnono.openviz2.geometry.Sphere32Glyph")) : Sphere32GlyphBeanInfo.cachedSphere32GlyphClass);
    static Class cachedSphere32GlyphClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
	try
	{
            // The null write method makes the property read-only. A missing getOutputField makes
            // this constructor throw IntrospectionException, handled below.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass,"getOutputField", null );
            outputField.setShortDescription("The output field source");
            PropertyDescriptor[] rv = { outputField };
            return rv;
	}
	catch(Exception x)
        {
	    System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
	    // Logs the bean class name and rethrows as an Error, so a descriptor mismatch stops
	    // introspection rather than returning an empty list.
	    throw new Error(x.toString());
        }
    }

    public Image getIcon(int iconType) {
        switch(iconType){
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("Sphere32GlyphColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("Sphere32GlyphColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("Sphere32GlyphMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("Sphere32GlyphMono32x32.gif");
        default:
            // Null tells bean tools that no icon of this kind exists.
            return null;
        }
    }

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException x) {
	    // The unchecked error lets the static field initializer call this method.
	    throw new NoClassDefFoundError(x.getMessage());
	}
    }
}
