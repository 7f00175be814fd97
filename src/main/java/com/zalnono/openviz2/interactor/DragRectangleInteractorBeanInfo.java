/*
 * Describes DragRectangleInteractor to JavaBeans tools: it exposes only the alwaysSendEvent and
 * plane properties and maps each icon kind to an image resource.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for the DragRectangleInteractor.
 */

public class DragRectangleInteractorBeanInfo extends SimpleBeanInfo {
    /**
     * The cache field is still null when this initializer runs, so the bean class is loaded by
     * name through loadClass; a missing class surfaces as NoClassDefFoundError.
     */
    private static final Class _beanClass = DragRectangleInteractorBeanInfo._dragRectangleInteractorClass == null ? (DragRectangleInteractorBeanInfo._dragRectangleInteractorClass = loadClass("com.zalnono.openviz2.interactor.DragRectangleInteractor")) : DragRectangleInteractorBeanInfo._dragRectangleInteractorClass;
    static Class _dragRectangleInteractorClass;

    public DragRectangleInteractorBeanInfo() {
    }

    /**
     * Each PropertyDescriptor(name, class) looks up the is or get reader and the set writer for
     * the capitalized name, here on alwaysSendEvent and plane.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor alwaysSendEvent =
                new PropertyDescriptor("alwaysSendEvent", _beanClass);
            PropertyDescriptor plane =
                new PropertyDescriptor("plane", _beanClass);
            return new PropertyDescriptor[] { alwaysSendEvent, plane };
        } catch (IntrospectionException ex) {
            // A missing accessor is reported on stderr and then rethrown as an Error, so
            // introspection of the bean fails outright.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    /**
     * Unknown icon kinds yield null; loadImage resolves the names relative to this class.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("AVSColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("AVS32x32.gif");
        default: return null;
        }
    }

    static Class loadClass(String s) { 
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
