/*
 * Supplies JavaBeans metadata for RasterMapRenderer, which is resolved by name once at class load.
 * Builder tools see the minPointSize and minLineWidth properties, whose renderer setters reject
 * negative values. Methods are left to default introspection, and the icon is picked by the
 * requested type.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RasterMapRendererBeanInfo extends SimpleBeanInfo
{
	// overrides

	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    PropertyDescriptor pd[] = new PropertyDescriptor[2];
	    try
	    {
		    pd[0] = new PropertyDescriptor("minPointSize", _beanClass);
	    	pd[1] = new PropertyDescriptor("minLineWidth", _beanClass);
	   }
		catch( Exception e )
		{
			System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
			// A property without a matching getter and setter fails here as an Error, not as a
			// partial array.
			throw new Error(e.toString());
		}

		return pd;
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		// Returning null lets the Introspector find the methods itself by reflection.
		return null;
	}

	public Image getIcon(int type)
	{
		switch (type)
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("AVSColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("AVSColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("AVSMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("AVSMono32x32.gif");
		}
		// Types other than the four handled give no icon.
		return null;
	}

	// internal methods

	static Class classForName(String classname)
	{
		try				{ return Class.forName(classname); }
		catch (ClassNotFoundException exception)	{ throw new NoClassDefFoundError(exception.getMessage()); }
	}

	// storage

	private static final Class _beanClass = classForName("com.zalnono.openviz2.viewer.RasterMapRenderer");
}
