/*
 * Describes the Workbox bean to JavaBeans tools. It resolves the Workbox class once, at class
 * load, and exposes eight properties: the three origin coordinates, the three sizes, showFrame and
 * aspectRatio. No display labels are set for them. Icons come from gif resources chosen by size
 * and color kind. A property that cannot be matched is logged and then rethrown as an Error.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Workbox BeanInfo class */
public class WorkboxBeanInfo extends SimpleBeanInfo {
    // bean class
    private static final Class _beanClass = WorkboxBeanInfo.workboxClass == null ? (WorkboxBeanInfo.workboxClass = classForName("com.zalnono.openviz2.layout.Workbox")): WorkboxBeanInfo.workboxClass;
    /**
     * Still null when the _beanClass initializer above runs, because static fields initialize in
     * textual order, so classForName is always called once and its result is cached here.
     */
    static Class workboxClass;

    /** Returns array of property descriptors */
    public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	    // Each name is capitalized to find its accessors on Workbox, so "xOrigin" needs getXOrigin
	    // and setXOrigin; a missing pair throws IntrospectionException.
	    PropertyDescriptor _xOrigin = new PropertyDescriptor("xOrigin", _beanClass);
	    PropertyDescriptor _yOrigin = new PropertyDescriptor("yOrigin", _beanClass);
	    PropertyDescriptor _zOrigin = new PropertyDescriptor("zOrigin", _beanClass);
	    PropertyDescriptor _xSize = new PropertyDescriptor("xSize", _beanClass);
	    PropertyDescriptor _ySize = new PropertyDescriptor("ySize", _beanClass);
	    PropertyDescriptor _zSize = new PropertyDescriptor("zSize", _beanClass);
	    PropertyDescriptor _showFrame = new PropertyDescriptor("showFrame", _beanClass);
	    PropertyDescriptor _aspectRatio = new PropertyDescriptor("aspectRatio", _beanClass);
	    return new PropertyDescriptor[] {_xOrigin,_yOrigin,_zOrigin,_xSize,_ySize,_zSize,_showFrame,_aspectRatio};
	}
	catch (IntrospectionException e) {
	    // Only IntrospectionException is caught here. It is logged with the bean class name and
	    // rethrown as Error, so a broken descriptor stops the tool instead of yielding a partial
	    // list.
	    System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
	    throw new Error(e.toString());
	}
    }

    /** Returns the bean image */
    public Image getIcon(int kind) {
	// Any kind other than the four BeanInfo icon constants returns null, meaning no icon is
	// available.
	switch (kind) {
	case BeanInfo.ICON_COLOR_16x16:
	    // loadImage looks the name up as a resource relative to this class, so the gif files must
	    // be in the same package's resources.
	    return loadImage("WorkboxColor16x16.gif");
	case BeanInfo.ICON_COLOR_32x32:
	    return loadImage("WorkboxColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16:
	    return loadImage("WorkboxMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32:
	    return loadImage("WorkboxMono32x32.gif");
	default:
	    return null;
	}
    }

    /** Loads class for BeanInfo */
    static Class classForName(String _name) {
	try {
	    return Class.forName(_name);
	}
	catch (ClassNotFoundException e) {
	    // Turns the checked exception into an unchecked Error, so the static field initializer
	    // above can call this method without a try block.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
