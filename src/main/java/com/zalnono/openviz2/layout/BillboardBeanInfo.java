/*
 * Supplies JavaBeans data for Billboard: it gives no explicit property list and maps each of the
 * four standard icon kinds to a GIF resource.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BillboardBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass = (BillboardBeanInfo.billboardClass==null?(BillboardBeanInfo.billboardClass=loadClass("com.zalnono.openviz2.layout.Billboard")):BillboardBeanInfo.billboardClass);
    public PropertyDescriptor[] getPropertyDescriptors() {
	// Returning null tells the Introspector to find Billboard's properties by reflection on its
	// own get and set methods.
	return null;
    }
    public Image getIcon(int iconType) {
	switch (iconType) {
	case BeanInfo.ICON_COLOR_16x16: return loadImage("BillboardColor16x16.gif"); 
	case BeanInfo.ICON_COLOR_32x32: return loadImage("BillboardColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16: return loadImage("BillboardMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32: return loadImage("BillboardMono32x32.gif");
	// Any other icon kind gets no image.
	default: return null;
	}
    }
    // cached bean class, loaded on first use
    static Class billboardClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked Error, so a static field
     * initializer can call this without a try block.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
