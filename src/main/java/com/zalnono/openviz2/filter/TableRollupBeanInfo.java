/*
 * Describes TableRollup to JavaBeans introspection: five properties backed by its setter and
 * getter methods, and icons in four kinds loaded as image resources located relative to this
 * class.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *    BeanInfo for the TableRollup component
 */
public class TableRollupBeanInfo extends SimpleBeanInfo{
    private static final Class _beanClass = TableRollup.class;
    
    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The input field and axis map properties pass a null read method, which makes them
			// write-only; outputField below is read-only.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			PropertyDescriptor xAxisMap = new PropertyDescriptor("xAxisMap", _beanClass, null, "setXAxisMap");
			PropertyDescriptor yAxisMap = new PropertyDescriptor("yAxisMap", _beanClass, null, "setYAxisMap");
			PropertyDescriptor zAxisMap = new PropertyDescriptor("zAxisMap", _beanClass, null, "setZAxisMap");
			
			PropertyDescriptor rv[] = { inputField, outputField, xAxisMap, yAxisMap, zAxisMap };
			return rv;
		}
		catch (IntrospectionException e) {
			// A descriptor that fails to match a TableRollup method is reported on standard error
			// and rethrown as an Error, so introspection fails outright instead of returning
			// partial properties.
			System.err.println ("BeanInfo property mismatch for " + _beanClass.getName ());
			throw new Error (e.toString ());
        }
    }

    public Image getIcon(int iconType) {
        // Each of the four standard icon kinds maps to a GIF loaded through
        // SimpleBeanInfo.loadImage relative to this class; any other kind returns null.
        switch (iconType) {
            case java.beans.BeanInfo.ICON_COLOR_16x16:
                return loadImage ("TableRollupColor16x16.gif");
            case java.beans.BeanInfo.ICON_COLOR_32x32:
                return loadImage ("TableRollupColor32x32.gif");
            case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage ("TableRollupMono16x16.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage ("TableRollupMono32x32.gif");
        }
        return null;
    }

}
