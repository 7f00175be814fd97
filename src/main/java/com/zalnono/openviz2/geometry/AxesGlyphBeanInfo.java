/*
 * Describes AxesGlyph to JavaBeans introspection with only the read-only outputField property, and
 * supplies one icon for each standard icon type.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AxesGlyphBeanInfo extends SimpleBeanInfo {

	/**
	 * Looked up by name when this class initializes; a failed lookup becomes NoClassDefFoundError.
	 */
	private static final Class _beanClass = loadClass("com.zalnono.openviz2.geometry.AxesGlyph");

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// With a null write method no setter is looked up, so only getOutputField must exist.
			PropertyDescriptor _outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			_outputField.setShortDescription("The output field source");
			return new PropertyDescriptor[]{_outputField};
		}
		catch(Exception e) {
			// A mismatch is logged and rethrown as an Error instead of returning a partial list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new java.lang.Error(e.toString());
		}
	}

	/**
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int type) {
		// Icon types not listed here return null.
		if (type == BeanInfo.ICON_COLOR_16x16)            return loadImage("AxesGlyphColor16x16.gif");
		else if (type == BeanInfo.ICON_COLOR_32x32)       return loadImage("AxesGlyphColor32x32.gif");
		else if (type == BeanInfo.ICON_MONO_16x16)        return loadImage("AxesGlyphMono16x16.gif");
		else if (type == BeanInfo.ICON_MONO_32x32)        return loadImage("AxesGlyphMono32x32.gif");
		else                                              return null;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
