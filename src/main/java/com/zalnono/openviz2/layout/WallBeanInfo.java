/*
 * Describes the Wall bean to JavaBeans tools. It resolves the Wall class once, when this class is
 * loaded, and exposes four editable properties (orientation, x, y and z), each with a short
 * display label. It also supplies an icon for each of the four standard size and color kinds. A
 * class that cannot be found, or a property that cannot be matched, becomes an Error instead of a
 * returned value.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Wall BeanInfo class */
public class WallBeanInfo extends SimpleBeanInfo {
    // bean class
    private static final Class _beanClass = WallBeanInfo.wallClass == null ? (WallBeanInfo.wallClass = classForName("com.zalnono.openviz2.layout.Wall")): WallBeanInfo.wallClass;
    /**
     * Declared after _beanClass, so it is still null when that initializer runs; the initializer
     * therefore always calls classForName and stores the result here.
     */
    static Class wallClass;

    /** Returns array of property descriptors */
    public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	    // Each descriptor needs a matching getter and setter on Wall (for "x", getX and setX); if
	    // one is missing the constructor throws, and control goes to the catch below.
	    PropertyDescriptor _orientation = new PropertyDescriptor("orientation", _beanClass);
	    _orientation.setShortDescription("Orientation");
	    PropertyDescriptor _x = new PropertyDescriptor("x", _beanClass);
	    _x.setShortDescription("X coordinate");
	    PropertyDescriptor _y = new PropertyDescriptor("y", _beanClass);
	    _y.setShortDescription("Y coordinate");
	    PropertyDescriptor _z = new PropertyDescriptor("z", _beanClass);
	    _z.setShortDescription("Z coordinate");
	    return new PropertyDescriptor[] {_orientation,_x,_y,_z};
	}
	catch (Exception e) {
	    System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
	    throw new Error(e.toString());
	}
    }

    /** Returns the bean image */
    public Image getIcon(int kind) {
	switch (kind) {
	case BeanInfo.ICON_COLOR_16x16:
	    return loadImage("CrossGlyphColor16x16.gif");
	case BeanInfo.ICON_COLOR_32x32:
	    return loadImage("CrossGlyphColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16:
	    return loadImage("CrossGlyphMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32:
	    return loadImage("CrossGlyphMono32x32.gif");
	default:
	    return null;
	}
    }

    /** Loads class for BeanInfo */
    static Class classForName(String _name) {
	try {
	    // A missing class becomes NoClassDefFoundError, an unchecked Error, so it can be thrown
	    // out of the static initializer of _beanClass.
	    return Class.forName(_name);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
