/*
 * Describes ArrowGlyph to JavaBeans introspection: the three ratio properties through their
 * get/set pairs, outputField as read-only, and one icon for each standard icon type.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ArrowGlyphBeanInfo extends SimpleBeanInfo {

	/**
	 * Resolved by name when this class initializes; a missing class becomes NoClassDefFoundError.
	 */
	private static final Class _beanClass = loadClass("com.zalnono.openviz2.geometry.ArrowGlyph");

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The two-argument form requires both getBodyLengthRatio and setBodyLengthRatio on the
			// bean class, or it throws IntrospectionException.
			PropertyDescriptor _bodyLengthRatio = new PropertyDescriptor("bodyLengthRatio", _beanClass);
			PropertyDescriptor _headWidthRatio = new PropertyDescriptor("headWidthRatio", _beanClass);
			PropertyDescriptor _bodyWidthRatio = new PropertyDescriptor("bodyWidthRatio", _beanClass);
			// A null write method name makes the property read-only.
			PropertyDescriptor _outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			_outputField.setShortDescription("The output field source");
			return new PropertyDescriptor[]{_bodyLengthRatio, _headWidthRatio, _bodyWidthRatio, _outputField};
		}
		catch(Exception e) {
			// Any mismatch is logged and rethrown as an Error, so introspection fails instead of
			// returning a partial list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new java.lang.Error(e.toString());
		}
	}

	/**
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int type) {
		// Image names resolve relative to this class; any other type yields null.
		if (type == BeanInfo.ICON_COLOR_16x16)            return loadImage("ArrowGlyphColor16x16.gif");
		else if (type == BeanInfo.ICON_COLOR_32x32)       return loadImage("ArrowGlyphColor32x32.gif");
		else if (type == BeanInfo.ICON_MONO_16x16)        return loadImage("ArrowGlyphMono16x16.gif");
		else if (type == BeanInfo.ICON_MONO_32x32)        return loadImage("ArrowGlyphMono32x32.gif");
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
