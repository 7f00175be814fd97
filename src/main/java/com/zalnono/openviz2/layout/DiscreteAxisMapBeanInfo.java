/*
 * Publishes DiscreteAxisMap's properties and icons to Java Beans introspection. Each call to
 * getPropertyDescriptors resolves fourteen property names against the bean class's accessors and
 * returns them in a new array. getIcon picks one of four GIF resources by icon kind.
 */
package com.zalnono.openviz2.layout;

import java.beans.SimpleBeanInfo;

/**
 * Bean Info for <code>DiscreteAxisMap</code>
 */
 
public class DiscreteAxisMapBeanInfo extends SimpleBeanInfo {

    private static final Class _beanClass = com.zalnono.openviz2.layout.DiscreteAxisMap.class;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each two-argument descriptor needs a getter (is or get prefix) and a setter on
            // DiscreteAxisMap, both named from the property.
            java.beans.PropertyDescriptor dataCollection = new java.beans.PropertyDescriptor("dataCollection", _beanClass);
            java.beans.PropertyDescriptor valueArrayIndex = new java.beans.PropertyDescriptor("valueArrayIndex", _beanClass);
            java.beans.PropertyDescriptor coordinateArrayIndex = new java.beans.PropertyDescriptor("coordinateArrayIndex", _beanClass);
            java.beans.PropertyDescriptor cellSetIndex = new java.beans.PropertyDescriptor("cellSetIndex", _beanClass);
            java.beans.PropertyDescriptor orderStyle = new java.beans.PropertyDescriptor("orderStyle", _beanClass);
            java.beans.PropertyDescriptor minBinIndex = new java.beans.PropertyDescriptor("minBinIndex", _beanClass);
            java.beans.PropertyDescriptor maxBinIndex = new java.beans.PropertyDescriptor("maxBinIndex", _beanClass);
            java.beans.PropertyDescriptor coordinateStyle = new java.beans.PropertyDescriptor("coordinateStyle", _beanClass);
            java.beans.PropertyDescriptor coordinatePadding = new java.beans.PropertyDescriptor("coordinatePadding", _beanClass);
            java.beans.PropertyDescriptor label = new java.beans.PropertyDescriptor("label", _beanClass);
            java.beans.PropertyDescriptor unit = new java.beans.PropertyDescriptor("unit", _beanClass);
            java.beans.PropertyDescriptor unique = new java.beans.PropertyDescriptor("unique", _beanClass);
            // The null accessor name makes inputField write-only here and outputAxisMap on the
            // next line read-only.
            java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            java.beans.PropertyDescriptor outputAxisMap = new java.beans.PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null);
            // Only these fourteen properties are exposed for this class; the VALUES and
            // COORDINATES constants of DiscreteAxisMapPropertyEnum have no entry here.
            return new java.beans.PropertyDescriptor[] {dataCollection, valueArrayIndex, coordinateArrayIndex, cellSetIndex, orderStyle, minBinIndex, maxBinIndex, coordinateStyle, coordinatePadding, label, unit, unique, inputField, outputAxisMap};
        } catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Unknown kinds fall through to null, and loadImage also gives null when a GIF is not found.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
          case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("DiscreteAxisMapColor16x16.gif");
          case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("DiscreteAxisMapColor32x32.gif");
          case java.beans.BeanInfo.ICON_MONO_16x16: return loadImage("DiscreteAxisMapMono16x16.gif");
          case java.beans.BeanInfo.ICON_MONO_32x32: return loadImage("DiscreteAxisMapMono32x32.gif");
        }
        return null;
    }
    
}
