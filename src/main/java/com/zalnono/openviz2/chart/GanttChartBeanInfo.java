/*
 * Supplies JavaBeans introspection metadata for GanttChart. The class object is resolved by name
 * when this class initializes, and getPropertyDescriptors and getIcon then describe its properties
 * and palette icons to builder tools. Descriptors are rebuilt on every call, and a descriptor that
 * does not match GanttChart's accessors turns into an Error rather than a partial list.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GanttChartBeanInfo extends SimpleBeanInfo {
    /**
     * The described bean class, set once in the static block at the end; every descriptor and the
     * error message depend on it.
     */
    private static final Class _beanClass;
    static Class ganttChartClass;

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null read-method name makes inputField write-only through setInputField;
            // inputValueAxisMap below is built the same way.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            // The two-argument form finds getType or isType and setType by bean naming convention,
            // and throws IntrospectionException if either is missing.
            PropertyDescriptor type = new PropertyDescriptor("type", _beanClass);
            PropertyDescriptor taskIDIndex = new PropertyDescriptor("taskIDIndex", _beanClass);
            PropertyDescriptor resourceIDIndex = new PropertyDescriptor("resourceIDIndex", _beanClass);
            PropertyDescriptor inputValueAxisMap = new PropertyDescriptor("inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
            // A null write-method name makes this property read-only, exposed through
            // getOutputValueAxisMap alone.
            PropertyDescriptor outputValueAxisMap = new PropertyDescriptor("outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
            PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", _beanClass);
            PropertyDescriptor bevelQuality = new PropertyDescriptor("bevelQuality", _beanClass);
            PropertyDescriptor bevelStyle = new PropertyDescriptor("bevelStyle", _beanClass);
            PropertyDescriptor bevelWidth = new PropertyDescriptor("bevelWidth", _beanClass);
            PropertyDescriptor progressWidthScale = new PropertyDescriptor("progressWidthScale", _beanClass);
            PropertyDescriptor progressDepthScale = new PropertyDescriptor("progressDepthScale", _beanClass);
            PropertyDescriptor rectilinearCellSize = new PropertyDescriptor("rectilinearCellSize", _beanClass);
            PropertyDescriptor showBorder = new PropertyDescriptor("showBorder", _beanClass);
            PropertyDescriptor taskStyle = new PropertyDescriptor("taskStyle", _beanClass);
            PropertyDescriptor progressStyle = new PropertyDescriptor("progressStyle", _beanClass);
            PropertyDescriptor showArrows = new PropertyDescriptor("showArrows", _beanClass);
            PropertyDescriptor widthOffset = new PropertyDescriptor("widthOffset", _beanClass);
            PropertyDescriptor widthScale = new PropertyDescriptor("widthScale", _beanClass);
            PropertyDescriptor depthScale = new PropertyDescriptor("depthScale", _beanClass);
            PropertyDescriptor preserveAspectRatio = new PropertyDescriptor("preserveAspectRatio", _beanClass);
            // Twenty-one descriptors; the array, not creation order, fixes the returned order, so
            // widthScale comes before widthOffset here.
            PropertyDescriptor result[] = { inputField, type, taskIDIndex, resourceIDIndex, inputValueAxisMap, outputValueAxisMap, axisOrder, bevelQuality, bevelStyle, bevelWidth, progressWidthScale, progressDepthScale, rectilinearCellSize, showBorder, taskStyle, progressStyle, showArrows, widthScale, widthOffset, depthScale, preserveAspectRatio };
            return result;
        }
        catch(Exception e) {
            // Logs which bean class failed, then rethrows as an unchecked Error carrying the
            // original exception text, since this overridden method declares no checked
            // exceptions.
            System.err.println((new StringBuffer()).append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconType) {
        // The cases match BeanInfo's icon constants: 1 color 16x16, 2 color 32x32, 3 mono 16x16, 4
        // mono 32x32; loadImage resolves each file name as a resource beside this class, and any
        // other type yields null.
        switch(iconType) {
        case 1:
            return loadImage("GanttChartColor16x16.gif");

        case 2:
            return loadImage("GanttChartColor32x32.gif");

        case 3:
            return loadImage("GanttChartMono16x16.gif");

        case 4:
            return loadImage("GanttChartMono32x32.gif");
        }
        return null;
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static  {
        // Resolves GanttChart by name during class initialization; if it is absent, classForName
        // throws NoClassDefFoundError and this BeanInfo cannot be loaded.
        _beanClass = (ganttChartClass == null) ? (ganttChartClass = classForName("com.zalnono.openviz2.chart.GanttChart")) : ganttChartClass;
    }
}
