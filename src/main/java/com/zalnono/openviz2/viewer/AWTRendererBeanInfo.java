/*
 * Supplies JavaBeans metadata for the AWT renderer: it resolves that class once when this class
 * initializes, leaves property and method discovery to the introspector, and serves icons by kind.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AWTRendererBeanInfo
	extends SimpleBeanInfo
{
	static Class awtRendererClass;
	private static final Class _beanClass =
		(awtRendererClass == null)
			? (awtRendererClass =
				loadClass("com.zalnono.openviz2.viewer.AWTRenderer"))
			: awtRendererClass;

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null tells the Introspector to find properties by reflection instead.
		return null;
	}
	public MethodDescriptor[] getMethodDescriptors()
	{
		return null;
	}
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16 :
				return loadImage("AVSColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32 :
				return loadImage("AVSColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16 :
				return loadImage("AVSMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32 :
				return loadImage("AVSMono32x32.gif");
		}
		// Any other icon kind has no image.
		return null;
	}
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked lookup failure into an unchecked error, so the method can be used
			// in a static field initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
