/*
 * Describes ImageToField to a JavaBeans builder tool. It resolves the component class once by
 * name, exposes a read-only outputField property and a read/write yFlip property, and supplies one
 * icon per standard icon type. Descriptors are rebuilt on each call, and an introspection mismatch
 * is logged to stderr and rethrown as an Error.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for the ImageToField component
 */

public class ImageToFieldBeanInfo extends SimpleBeanInfo
{
	/**
	 * Resolved through Class.forName when this class initializes and cached in imageToFieldClass;
	 * a missing class surfaces as NoClassDefFoundError.
	 */
	private static final Class _beanClass = (ImageToFieldBeanInfo.imageToFieldClass == null ? (ImageToFieldBeanInfo.imageToFieldClass = loadClass("com.zalnono.openviz2.io.ImageToField")) : ImageToFieldBeanInfo.imageToFieldClass);
	
	/**
	 * Get bean property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			
			// With only a name, the accessors are found by JavaBeans naming, so getYFlip and
			// setYFlip must exist.
			PropertyDescriptor yFlip = new PropertyDescriptor("yFlip", _beanClass);

			return new PropertyDescriptor[] { outputField, yFlip };
		}
		catch (Exception e)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}

	/**
	 * Get bean icon
	 */
	public Image getIcon(int iconType)
	{
		// Any type other than the four standard icon kinds gets null, meaning no icon.
		switch (iconType)
		{
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("ImageToField16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("ImageToFieldColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("ImageToFieldMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("ImageToFieldMono32x32.gif");
		default:
			return null;
		}
	}
	
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	static Class imageToFieldClass;
}
