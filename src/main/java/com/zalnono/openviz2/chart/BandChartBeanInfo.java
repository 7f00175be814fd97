/*
 * Describes the bean properties of the BandChart class to JavaBeans introspection and maps icon
 * kinds to GIF resources. The BandChart class is looked up by name once, during class
 * initialization. getPropertyDescriptors mixes read-write, read-only and write-only descriptors,
 * and fails with an Error if BandChart lacks an expected accessor.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Class for exposing BandChart properties to the quick view.
 */
public class BandChartBeanInfo extends SimpleBeanInfo {
    /**
     * Private class reference for exposing BandChart properties.
     */
    private final static Class _beanClass = BandChartBeanInfo.bandChartClass == null ? (bandChartClass = loadClass("com.zalnono.openviz2.chart.BandChart")) : BandChartBeanInfo.bandChartClass;
    /**
     * Null while _beanClass initializes, so the lookup runs once and the result is cached here
     * too.
     */
    static Class bandChartClass;

    /** Returns the BandChart's propertyDescriptors
     * @return A PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Null read method makes inputField write-only, needing only setInputField.
            // inputValueAxisMap below is built the same way.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            // Null write method makes numSeries read-only. outputValueAxisMap and outputXAxisMap
            // are read-only in the same way.
            PropertyDescriptor numSeries = new PropertyDescriptor("numSeries", _beanClass, "getNumSeries", null);
            PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", _beanClass);
            PropertyDescriptor imageMapTemplate = new PropertyDescriptor("imageMapTemplate", _beanClass);
            PropertyDescriptor imageMapNullString = new PropertyDescriptor("imageMapNullString", _beanClass);
            PropertyDescriptor frontOpacity = new PropertyDescriptor("frontOpacity", _beanClass);
            PropertyDescriptor rearOpacity = new PropertyDescriptor("rearOpacity", _beanClass);
            PropertyDescriptor inputValueAxisMap = new PropertyDescriptor("inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
            PropertyDescriptor outputValueAxisMap = new PropertyDescriptor("outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
            PropertyDescriptor outputXAxisMap = new PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
            // Array order, not creation order, is what introspection callers see.
            return new PropertyDescriptor[] { inputField, numSeries, axisOrder, imageMapTemplate, imageMapNullString, frontOpacity, rearOpacity, inputValueAxisMap, outputValueAxisMap, outputXAxisMap };
        } catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }

    }

    /** Returns the image icon
     * @param iconKind the kind of icon for this object
     * @return An Image
     */
    public Image getIcon(int iconKind) {
        // Unrecognised icon kinds return null; the four standard kinds load images relative to
        // this class.
        switch (iconKind) {
        case ICON_COLOR_16x16:
            return loadImage("BandChartColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("BandChartColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("BandChartMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("BandChartMono32x32.gif");
        default:
            return null;
        }
    }
    /**
     * Converts ClassNotFoundException into an unchecked error usable in a static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
