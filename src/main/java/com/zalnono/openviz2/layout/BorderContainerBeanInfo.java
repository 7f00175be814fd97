/*
 * Describes BorderContainer to JavaBeans introspection by naming its four percent properties and
 * supplying icons by kind. The bean class is resolved once into a static field when this class
 * initializes. getPropertyDescriptors builds descriptors against that class, and getIcon relies on
 * SimpleBeanInfo's resource loading.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the BorderContainer class
 */
public class BorderContainerBeanInfo extends SimpleBeanInfo {
	static Class borderContainerClass;
	/**
	 * borderContainerClass has no initializer and is still null here, so this always calls
	 * loadClass.
	 */
	private static final Class _beanClass = borderContainerClass == null ? ( borderContainerClass = loadClass("com.zalnono.openviz2.layout.BorderContainer")) : borderContainerClass;

	public PropertyDescriptor[] getPropertyDescriptors() {

		try {
			// Each constructor requires a matching get/set pair on BorderContainer
			// (getNorthPercent and setNorthPercent here) or throws IntrospectionException.
			PropertyDescriptor northPercent = new PropertyDescriptor("northPercent", _beanClass);
			PropertyDescriptor southPercent = new PropertyDescriptor("southPercent", _beanClass);
			PropertyDescriptor eastPercent = new PropertyDescriptor("eastPercent", _beanClass);
			PropertyDescriptor westPercent = new PropertyDescriptor("westPercent", _beanClass);

			PropertyDescriptor rv[] = { northPercent, southPercent, eastPercent, westPercent };

			return rv;
		}
		catch (IntrospectionException e) {
			// A renamed or removed accessor ends up here: the message names the bean class, and
			// the Error stops introspection instead of returning a partial list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}

	/**
	 * Return the calling component's icon. 
	 * @param kind Possible values are as follows:<ul>
	 *        <li>BeanInfo.ICON_COLOR_16x16
	 *        <li>BeanInfo.ICON_COLOR_32x32
	 *        <li>BeanInfo.ICON_MONO_16x16
	 *        <li>BeanInfo.ICON_MONO_32x32
	 *        </ul>
	 */
	public Image getIcon( int kind) {
		Image image = null;

		// loadImage resolves the file as a resource relative to this class and returns null if it
		// is missing; an unknown kind also yields null.
		switch ( kind ) {
			case BeanInfo.ICON_COLOR_32x32:
				image = loadImage("BorderContainerColor32x32.gif");
				break;
			case BeanInfo.ICON_COLOR_16x16:
				image = loadImage("BorderContainerColor16x16.gif");
				break;
			case BeanInfo.ICON_MONO_32x32:
				image = loadImage("BorderContainerMono32x32.gif");
				break;
			case BeanInfo.ICON_MONO_16x16:
				image = loadImage("BorderContainerMono16x16.gif");
				break;
		}

		return image;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
