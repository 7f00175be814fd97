/*
 * Supplies JavaBeans introspection data for ColumnDataToScatter: which properties bean tools may
 * see, and the icons to show. The bean class is resolved once when this class loads. Each request
 * then builds descriptors by name from that class.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColumnDataToScatterBeanInfo extends SimpleBeanInfo {

	/**
	 * If the class can't be found, loadClass throws NoClassDefFoundError during static
	 * initialization, so this BeanInfo fails to load.
	 */
	private static final Class _beanClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToScatter");	

     
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			
			// A null getter name makes inputField write-only, which matches the bean having
			// setInputField but no getter.
			PropertyDescriptor inputField = new PropertyDescriptor ("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			
			// A null setter name makes outputField read-only.
			PropertyDescriptor outputField = new PropertyDescriptor ("outputField", _beanClass,"getOutputField", null);
			outputField.setShortDescription("The output field source");			
			
			// The two-argument form finds the accessors by standard naming, e.g. numAxes maps to
			// getNumAxes and setNumAxes; a missing accessor raises IntrospectionException.
			PropertyDescriptor outputFieldType = new PropertyDescriptor ("outputFieldType", _beanClass);
			PropertyDescriptor xNodeDataIndex = new PropertyDescriptor ("xNodeDataIndex", _beanClass);
			PropertyDescriptor yNodeDataIndex = new PropertyDescriptor ("yNodeDataIndex", _beanClass);
			PropertyDescriptor zNodeDataIndex = new PropertyDescriptor ("zNodeDataIndex", _beanClass);
			PropertyDescriptor numAxes = new PropertyDescriptor ("numAxes", _beanClass);

			
			return new PropertyDescriptor[] { inputField, outputField, xNodeDataIndex, yNodeDataIndex, zNodeDataIndex, outputFieldType, numAxes };
			

		}
		catch (IntrospectionException exc) {
			// Any name mismatch is reported, then turned into an Error, so introspection fails
			// loudly.
			System.err.println(("BeanInfo property mismatch for " + _beanClass.getName()));
			throw new Error(exc.toString());
		}
	}

	/**
	 * Any icon kind other than the four listed returns null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("ColumnDataToScatterColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("ColumnDataToScatterColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("ColumnDataToScatterMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("ColumnDataToScatterMono32x32.gif");
		}

		return null;
	}

	/**
	 * Convenience method for loading class definitions.
	 */
	static Class loadClass(String className) {
		try {
			Class c = Class.forName(className);
			return c;
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
