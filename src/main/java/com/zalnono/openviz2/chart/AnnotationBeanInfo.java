/*
 * Describes the bean properties of the Annotation class to JavaBeans introspection and supplies
 * its icons. The Annotation class is resolved by name once, when this class is initialized.
 * getPropertyDescriptors builds one descriptor per property against that class, and an accessor
 * missing on Annotation turns into an Error. getIcon maps each of the four standard icon kinds to
 * a GIF resource.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Class for exposing Annotation properties to the quick view.
 */
public class AnnotationBeanInfo extends SimpleBeanInfo {
    /**
     * Private class reference for exposing Annotation properties.
     */
    private final static Class _beanClass = AnnotationBeanInfo.annotationClass == null ? (annotationClass = loadClass("com.zalnono.openviz2.chart.Annotation")) : AnnotationBeanInfo.annotationClass;
    /**
     * Cache for the resolved class. It is still null while _beanClass is being initialized, so
     * loadClass runs once and its result is stored here as well as in _beanClass.
     */
    static Class annotationClass;

    /** Returns the Annotation's propertyDescriptors
     * @return A PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The two-argument PropertyDescriptor constructor expects a getter (get or is prefix) and
        // a setter named after the property, and throws IntrospectionException if either is
        // missing on Annotation.
        try {
            PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass);
            PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);
            PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", _beanClass);
            PropertyDescriptor showBackground = new PropertyDescriptor("showBackground", _beanClass);
            PropertyDescriptor showBorder = new PropertyDescriptor("showBorder", _beanClass);
            PropertyDescriptor horizontalClearance = new PropertyDescriptor("horizontalClearance", _beanClass);
            PropertyDescriptor verticalClearance = new PropertyDescriptor("verticalClearance", _beanClass);
            PropertyDescriptor leaderStyle = new PropertyDescriptor("leaderStyle", _beanClass);
            PropertyDescriptor leaderLength = new PropertyDescriptor("leaderLength", _beanClass);
            PropertyDescriptor leadersUseCentroid = new PropertyDescriptor("leadersUseCentroid", _beanClass);
            PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass);
            PropertyDescriptor labelFiltering = new PropertyDescriptor("labelFiltering", _beanClass);
            // A null write method name makes backgroundBorderSceneNode read-only. The next
            // descriptor passes a null read method, so inputField is write-only.
            PropertyDescriptor backgroundBorderSceneNode = new PropertyDescriptor("backgroundBorderSceneNode", _beanClass, "getBackgroundBorderSceneNode", null);
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            inputField.setShortDescription("The input field");
            // Callers receive descriptors in this array's order, not creation order; for example
            // arrayIndex comes before cellSetIndex here.
            return new PropertyDescriptor[] { dataCollection, arrayIndex, cellSetIndex, showBackground, showBorder, horizontalClearance, verticalClearance, leaderStyle, leaderLength, leadersUseCentroid, autoLayout, labelFiltering, backgroundBorderSceneNode, inputField };
        } catch (Exception e) {
            // Any descriptor failure is printed with the bean class name and rethrown as an Error
            // holding the exception text, so no partial descriptor list is ever returned.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }

    }

    /** Returns the image icon
     * @param iconKind the kind of icon for this object
     * @return An Image
     */
    public final synchronized Image getIcon(int iconKind) {
        // loadImage resolves the file name as a resource relative to this class. Any icon kind
        // other than the four constants yields null.
        switch (iconKind) {
        case ICON_COLOR_16x16:
            return loadImage("AnnotationColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("AnnotationColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("AnnotationMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("AnnotationMono32x32.gif");
        default:
            return null;
        }
    }
    /**
     * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError so it can be
     * used from a static field initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
