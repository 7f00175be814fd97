/*
 * Supplies bean tools with this interactor's icons and an empty property list. Icons load through
 * SimpleBeanInfo.loadImage from GIF resources located relative to this class, one for each
 * standard size and colour kind.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PointProbeInteractorBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array, unlike null, tells introspection there are no properties to expose.
		PropertyDescriptor[] properties = new PropertyDescriptor[0];

		return properties;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	public
	///////////////////////////////////////////////////////////////////////////

	public Image getIcon(int kind)
	{
		switch(kind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				return(loadImage("PointProbeInteractorColor16x16.gif"));
			}
			case BeanInfo.ICON_COLOR_32x32:
			{
				return(loadImage("PointProbeInteractorColor32x32.gif"));
			}
			case BeanInfo.ICON_MONO_16x16:
			{
				return(loadImage("PointProbeInteractorMono16x16.gif"));
			}
			case BeanInfo.ICON_MONO_32x32:
			{
				return(loadImage("PointProbeInteractorMono32x32.gif"));
			}
			default:
			{
				// Unknown icon kinds have no image.
				return(null);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	private
	///////////////////////////////////////////////////////////////////////////

	static Class	_beanClassCache;
	
	/**
	 * Resolved once during class initialization; a missing class becomes NoClassDefFoundError from
	 * loadClass, so this class fails to initialize.
	 */
	private static final Class _beanClass =
		(_beanClassCache != null)
	   	? _beanClassCache
		: (_beanClassCache =
	   	loadClass("com.zalnono.openviz2.interactor.PointProbeInteractor"));

	static Class loadClass(String classname)
	{
		try
		{
			return(Class.forName(classname));
		}
		catch(ClassNotFoundException cnfe)
		{
			throw(new NoClassDefFoundError(cnfe.getMessage()));
		}
	}
}
