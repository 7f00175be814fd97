/*
 * Supplies JavaBeans introspection data for NumericAxis: the axis class is loaded by name once,
 * when this class is initialized, then fifteen property descriptors are built against it and icons
 * are picked by BeanInfo icon kind.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for NumericAxis.
 *
 */
public class NumericAxisBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved in the static initializer, so if the class cannot be found, the
     * NoClassDefFoundError from loadClass makes this BeanInfo class itself fail to initialize.
     */
    private static final Class _beanClass = loadClass("com.zalnono.openviz2.axis.NumericAxis");

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each descriptor finds its read and write methods by the JavaBeans naming pattern
            // (getX or isX, and setX), and throws IntrospectionException when they are absent.
            PropertyDescriptor axisDimension = new PropertyDescriptor("axisDimension", _beanClass);
            PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass);
            PropertyDescriptor axisScope = new PropertyDescriptor("axisScope", _beanClass);
            PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass);
            PropertyDescriptor plane = new PropertyDescriptor("plane", _beanClass);
            PropertyDescriptor orientation = new PropertyDescriptor("orientation", _beanClass);
            PropertyDescriptor tickLinePlane = new PropertyDescriptor("tickLinePlane", _beanClass);
            PropertyDescriptor justification = new PropertyDescriptor("justification", _beanClass);
            PropertyDescriptor scaleResolution = new PropertyDescriptor("scaleResolution", _beanClass);
            PropertyDescriptor textMode = new PropertyDescriptor("textMode", _beanClass);
            PropertyDescriptor billboardTextSizeMode = new PropertyDescriptor("billboardTextSizeMode", _beanClass);
            PropertyDescriptor colorMap = new PropertyDescriptor("colorMap", _beanClass);
            PropertyDescriptor colorMapValue = new PropertyDescriptor("colorMapValue", _beanClass);
            PropertyDescriptor minimumFontSize = new PropertyDescriptor("minimumFontSize", _beanClass);
            PropertyDescriptor maximumFontSize = new PropertyDescriptor("maximumFontSize", _beanClass);

            return new PropertyDescriptor[] {
                axisDimension,
                axis,
                axisScope,
                autoLayout,
                plane,
                orientation,
                tickLinePlane,
                justification,
                scaleResolution,
                textMode,
                billboardTextSizeMode,
                colorMap,
                colorMapValue,
                minimumFontSize,
                maximumFontSize
            };
    
        }
        catch(IntrospectionException e) {
            // A name with no matching accessors is reported, then rethrown as an Error, so
            // introspection fails outright instead of returning a partial list.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName()); 
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconType) {
        // Any iconType other than these four constants yields null, meaning no icon; loadImage
        // looks the file up as a resource relative to this class and also gives null when it is
        // missing.
        switch(iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("NumericAxisColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("NumericAxisColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("NumericAxisMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("NumericAxisMono32x32.gif");
        default:
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error because a static field
     * initializer cannot throw checked exceptions.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
