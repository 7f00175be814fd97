/*
 * Describes DateTimeAxisMap's bean properties and icons to Java Beans introspection. Each call to
 * getPropertyDescriptors builds new descriptors, maps each property name to its accessors on the
 * bean class, and turns any lookup failure into an Error. getIcon maps the four standard icon
 * kinds to GIF resources.
 */
package com.zalnono.openviz2.layout;

import java.beans.SimpleBeanInfo;

/**
 * Bean Info for <code>DateTimeAxisMap</code>
 */
 
public class DateTimeAxisMapBeanInfo extends SimpleBeanInfo {

    /**
     * Class that every descriptor below is resolved against; each property name must have matching
     * accessor methods on it.
     */
    private static final Class _beanClass = com.zalnono.openviz2.layout.DateTimeAxisMap.class;

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A named getter with a null setter makes outputAxisMap read-only, and the whole call
            // fails if getOutputAxisMap is absent.
            java.beans.PropertyDescriptor outputAxisMap = new java.beans.PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null);
            // The two-argument form looks for isStartDateTime or getStartDateTime plus
            // setStartDateTime, so each property built this way must be both readable and
            // writable.
            java.beans.PropertyDescriptor startDateTime = new java.beans.PropertyDescriptor("startDateTime", _beanClass);
            java.beans.PropertyDescriptor endDateTime = new java.beans.PropertyDescriptor("endDateTime", _beanClass);
            java.beans.PropertyDescriptor startCoordinate = new java.beans.PropertyDescriptor("startCoordinate", _beanClass);
            java.beans.PropertyDescriptor endCoordinate = new java.beans.PropertyDescriptor("endCoordinate", _beanClass);
            java.beans.PropertyDescriptor weekendStatus = new java.beans.PropertyDescriptor("weekendStatus", _beanClass);
            java.beans.PropertyDescriptor holidayStatus = new java.beans.PropertyDescriptor("holidayStatus", _beanClass);
            java.beans.PropertyDescriptor holidayDates = new java.beans.PropertyDescriptor("holidayDates", _beanClass);
            java.beans.PropertyDescriptor timePeriodStatus = new java.beans.PropertyDescriptor("timePeriodStatus", _beanClass);
            java.beans.PropertyDescriptor timePeriods = new java.beans.PropertyDescriptor("timePeriods", _beanClass);
            java.beans.PropertyDescriptor firstQuarterMonth = new java.beans.PropertyDescriptor("firstQuarterMonth", _beanClass);
            // A null getter name leaves inputField write-only, reached only through setInputField.
            java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            java.beans.PropertyDescriptor dataCollection = new java.beans.PropertyDescriptor("dataCollection", _beanClass);
            java.beans.PropertyDescriptor arrayIndex = new java.beans.PropertyDescriptor("arrayIndex", _beanClass);
            java.beans.PropertyDescriptor cellSetIndex = new java.beans.PropertyDescriptor("cellSetIndex", _beanClass);
            java.beans.PropertyDescriptor processAllArrays = new java.beans.PropertyDescriptor("processAllArrays", _beanClass);
            java.beans.PropertyDescriptor processAllCellSets = new java.beans.PropertyDescriptor("processAllCellSets", _beanClass);
            // This list replaces automatic property discovery for this class, so a property left
            // out here is not reported to introspection.
            return new java.beans.PropertyDescriptor[] {outputAxisMap, startDateTime, endDateTime, startCoordinate, endCoordinate, weekendStatus, holidayStatus, holidayDates, timePeriodStatus, timePeriods, firstQuarterMonth, inputField, dataCollection, arrayIndex, cellSetIndex, processAllArrays, processAllCellSets};
        } catch (java.beans.IntrospectionException e) {
            // One wrong name aborts the entire array; the Error carries only the exception's text,
            // not its stack trace.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * loadImage resolves the name as a resource beside this class and returns null when the file
     * is not found.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
          case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("DateTimeAxisMapColor16x16.gif");
          case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("DateTimeAxisMapColor32x32.gif");
          case java.beans.BeanInfo.ICON_MONO_16x16: return loadImage("DateTimeAxisMapMono16x16.gif");
          case java.beans.BeanInfo.ICON_MONO_32x32: return loadImage("DateTimeAxisMapMono32x32.gif");
        }
        // Any icon kind other than the four standard ones gets no icon.
        return null;
    }
    
}
