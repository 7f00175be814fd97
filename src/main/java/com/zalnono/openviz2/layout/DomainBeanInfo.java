/*
 * Exposes Domain's nine properties and its icons to Java Beans introspection. Three are read-only
 * output axis maps, one per axis, and six are read-write settings. A failed accessor lookup aborts
 * the call with an Error.
 */
package com.zalnono.openviz2.layout;

import java.beans.SimpleBeanInfo;

/**
 * Bean Info for <code>Domain</code>
 */
public class DomainBeanInfo extends SimpleBeanInfo {

    private static final Class _beanClass = com.zalnono.openviz2.layout.Domain.class;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The null setter name makes each output map read-only; Domain must declare
            // getOutputXAxisMap and its Y and Z counterparts, or the whole call fails.
            java.beans.PropertyDescriptor outputXAxisMap = new java.beans.PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
            java.beans.PropertyDescriptor outputYAxisMap = new java.beans.PropertyDescriptor("outputYAxisMap", _beanClass, "getOutputYAxisMap", null);
            java.beans.PropertyDescriptor outputZAxisMap = new java.beans.PropertyDescriptor("outputZAxisMap", _beanClass, "getOutputZAxisMap", null);
            java.beans.PropertyDescriptor uniformAxes = new java.beans.PropertyDescriptor("uniformAxes", _beanClass);
            java.beans.PropertyDescriptor uniformAxisMode = new java.beans.PropertyDescriptor("uniformAxisMode", _beanClass);
            java.beans.PropertyDescriptor axisOrder = new java.beans.PropertyDescriptor("axisOrder", _beanClass);
            // Resolves to isXAxisLimits or getXAxisLimits and setXAxisLimits. Automatic
            // introspection would name this pair XAxisLimits, because a name starting with two
            // capitals is not decapitalized, so the explicit name here keeps it as xAxisLimits.
            java.beans.PropertyDescriptor xAxisLimits = new java.beans.PropertyDescriptor("xAxisLimits", _beanClass);
            java.beans.PropertyDescriptor yAxisLimits = new java.beans.PropertyDescriptor("yAxisLimits", _beanClass);
            java.beans.PropertyDescriptor zAxisLimits = new java.beans.PropertyDescriptor("zAxisLimits", _beanClass);

            return new java.beans.PropertyDescriptor [] {outputXAxisMap, outputYAxisMap, outputZAxisMap, uniformAxes, uniformAxisMode, axisOrder, xAxisLimits, yAxisLimits, zAxisLimits};
        } catch (java.beans.IntrospectionException e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // Only the exception's text reaches the Error, so the original stack trace is not
            // carried along.
            throw new Error(e.toString());
        }
    }

    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
          case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("DomainColor16x16.gif");
          case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("DomainColor32x32.gif");
          case java.beans.BeanInfo.ICON_MONO_16x16: return loadImage("DomainMono16x16.gif");
          case java.beans.BeanInfo.ICON_MONO_32x32: return loadImage("DomainMono32x32.gif");
        }
        // Other icon kinds give null, and so does any GIF not found beside this class.
        return null;
    }
    
}
