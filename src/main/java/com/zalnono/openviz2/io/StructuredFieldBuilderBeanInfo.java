/*
 * Describes StructuredFieldBuilder to JavaBeans tools. It exposes one read-only property,
 * outputField, read through getOutputField, and picks a GIF icon by the kind of icon requested.
 * The bean class is resolved by name once, when this class is initialised, and is cached in
 * structuredFieldBuilderClass.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class StructuredFieldBuilderBeanInfo extends SimpleBeanInfo {


	// bean class

	private static final Class _beanClass = StructuredFieldBuilderBeanInfo.structuredFieldBuilderClass == null?(StructuredFieldBuilderBeanInfo.structuredFieldBuilderClass = classForName("com.zalnono.openviz2.io.StructuredFieldBuilder")):StructuredFieldBuilderBeanInfo.structuredFieldBuilderClass;


	/**
	 * get property descriptors
	 * @returns property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors () {
		try {
			// A null write method name makes the property read-only; the constructor fails if the
			// bean class has no public getOutputField.
			PropertyDescriptor output = new PropertyDescriptor (
				"outputField",
				_beanClass,
				"getOutputField",
				null);
			output.setShortDescription ("The output field source");
			return new PropertyDescriptor[] {
				output};
		} catch (Exception e) {
			System.err.println ("BeanInfo property mismatch for " + _beanClass.getName ());
			// Any introspection failure is printed to standard error and rethrown as an Error, so
			// callers never get a partial descriptor list.
			throw new Error (e.toString ());
		}
	}

	/**
	 * get icon
	 * @param kind what kind (size) of icon to get
	 * @returns the icon
	 */
	public Image getIcon (int kind) {
		switch (kind) {
			case ICON_COLOR_16x16:
				return loadImage ("StructuredFieldBuilderColor16x16.gif");
			case ICON_COLOR_32x32:
				return loadImage ("StructuredFieldBuilderColor32x32.gif");
			case ICON_MONO_16x16:
				return loadImage ("StructuredFieldBuilderMono16x16.gif");
			case ICON_MONO_32x32:
				return loadImage ("StructuredFieldBuilderMono32x32.gif");
		}
		// Any kind other than the four icon constants gets no icon.
		return null;
	}


	static Class structuredFieldBuilderClass;

	/**
	 * Wraps the checked ClassNotFoundException as NoClassDefFoundError so the lookup can run
	 * inside a static field initialiser.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}

}
