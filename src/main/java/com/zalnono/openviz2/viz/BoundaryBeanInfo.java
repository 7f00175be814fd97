/*
 * Describes the Boundary component to JavaBeans introspection by listing its four properties and
 * supplying its icons. The bean class is looked up by name once, when this class initializes, and
 * every descriptor below is built against it. Any property whose accessor methods cannot be found
 * stops introspection with an Error.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BoundaryBeanInfo extends java.beans.SimpleBeanInfo
{
	static Class boundaryClassCache;
	/**
	 * A missing Boundary class shows up here as NoClassDefFoundError thrown by classForName.
	 */
	private static final Class _beanClass = boundaryClassCache == null?(boundaryClassCache = classForName("com.zalnono.openviz2.viz.Boundary")):boundaryClassCache;

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
	{
		try 
		{
			// Only a setter is given, so inputField is write-only to bean tools; outputField below
			// is read-only.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			// The two-argument form finds the accessors by standard naming, so renaming Boundary's
			// showEdges or showFaces accessors makes this throw IntrospectionException.
			PropertyDescriptor showEdges = new PropertyDescriptor("showEdges", _beanClass);
			PropertyDescriptor showFaces = new PropertyDescriptor("showFaces", _beanClass);

			PropertyDescriptor [] pds = new PropertyDescriptor[] 
			{
				inputField, 
				outputField, 
				showEdges, 
				showFaces, 
			};
			return pds;
		} 
		catch (IntrospectionException ex) 
		{
			System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
			// Rethrown as an Error so a mismatch fails loudly instead of returning a partial list.
			throw new Error(ex.toString());
		}
	}


	public Image getIcon(int iconType) 
	{
		switch(iconType) 
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("BoundaryColor16x16.gif");

			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BoundaryColor32x32.gif");

			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BoundaryMono16x16.gif");

			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BoundaryMono32x32.gif");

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
			// Unchecked, so the static field initializer can call it without a try block.
			throw new NoClassDefFoundError(ex.getMessage());
		}

	}

}
