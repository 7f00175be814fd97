package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Class for exposing balloon tree layout algorithm properties to the quick view.
 */
public class BalloonTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo {
    /**
     * Private class reference for exposing BalloonTreeLayoutAlgorithm properties.
     */
    private final static Class _beanClass = BalloonTreeLayoutAlgorithmBeanInfo.balloonTreeLayoutAlgorithmClass == null ? (balloonTreeLayoutAlgorithmClass = loadClass("com.zalnono.openviz2.chart.BalloonTreeLayoutAlgorithm")) : BalloonTreeLayoutAlgorithmBeanInfo.balloonTreeLayoutAlgorithmClass;
    /**
     * Set lazily by the _beanClass initializer. A missing class surfaces as NoClassDefFoundError
     * during class initialization.
     */
    static Class balloonTreeLayoutAlgorithmClass;

    /** Returns the BalloonTreeLayoutAlgorithm's propertyDescriptors
     * @return A PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // balloonRadiusScale must match the getBalloonRadiusScale/setBalloonRadiusScale pair, or
        // construction throws and becomes an Error.
        try {
            PropertyDescriptor balloonRadiusScale = new PropertyDescriptor("balloonRadiusScale", _beanClass);
            return new PropertyDescriptor[] { balloonRadiusScale };
        } catch (Exception e) {
            // The name goes to stderr before the Error, which carries only the exception's text.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }

    }

    /** Returns the image icon
     * @param iconKind the kind of icon for this object
     * @return An Image
     */
    public Image getIcon(int iconKind) {
        // Unknown icon kinds return null, meaning no icon.
        switch (iconKind) {
        case ICON_COLOR_16x16:
            return loadImage("BalloonTreeLayoutAlgorithmColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("BalloonTreeLayoutAlgorithmColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("BalloonTreeLayoutAlgorithmMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("BalloonTreeLayoutAlgorithmMono32x32.gif");
        default:
            return null;
        }
    }
    /**
     * Wraps the checked exception so this can be used in a static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
