/*
 * Describes the BoundingBox component to JavaBeans introspection by listing its two properties and
 * supplying its icons. The bean class is looked up by name once, when this class initializes. An
 * accessor that cannot be found is reported on standard error and stops introspection with an
 * Error.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BoundingBoxBeanInfo extends java.beans.SimpleBeanInfo
{
	static Class boundingBoxClassCache;
	/**
	 * A missing BoundingBox class shows up here as NoClassDefFoundError from classForName.
	 */
	private static final Class _beanClass = boundingBoxClassCache == null?(boundingBoxClassCache = classForName("com.zalnono.openviz2.viz.BoundingBox")):boundingBoxClassCache;

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
	{
		try 
		{
			// Only a setter is given, so inputField is write-only to bean tools.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			// Only a getter is given, so outputField is read-only.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");

			PropertyDescriptor [] pds = new PropertyDescriptor[] 
			{
				inputField, 
				outputField, 
			};
			return pds;
		} 
		catch (IntrospectionException ex) 
		{
			System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
			// Rethrown as an Error so a mismatch is not silently ignored.
			throw new Error(ex.toString());
		}
	}


	public Image getIcon(int iconType) 
	{
		switch(iconType) 
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("BoundingBoxColor16x16.gif");

			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BoundingBoxColor32x32.gif");

			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BoundingBoxMono16x16.gif");

			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BoundingBoxMono32x32.gif");

			default:
				// Any other icon kind gets null, meaning no icon.
				return null;
		}
	}

	static Class classForName(java.lang.String className)
	{
		try
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException ex)
		{
			// Unchecked, so the static field initializer can call it.
			throw new NoClassDefFoundError(ex.getMessage());
		}

	}

}
