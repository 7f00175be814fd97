package com.zalnono.openviz2.filter;

/**
 * Bean info for CombineFields.
 */
public class CombineFieldsBeanInfo extends java.beans.SimpleBeanInfo
{
	private static final Class _beanClass = CombineFields.class;

	/**
	 * Method to return the descriptors of the object's properties.
	 * 
	 * @return An array containing property descriptors for <b>CombineFields</b>.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// outputField is read-only, with a getter and no setter; generateIndexArray uses the
			// standard get/set accessor names.
			java.beans.PropertyDescriptor[] providedProperties = new java.beans.PropertyDescriptor[]
			{
				new java.beans.PropertyDescriptor("outputField", _beanClass, "getOutputField", null),
				new java.beans.PropertyDescriptor("generateIndexArray", _beanClass),
			};

			return(providedProperties);
		}
		catch (java.beans.IntrospectionException e)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			// A descriptor that does not match the bean's methods is a build error, so it is
			// rethrown as an Error rather than returning an incomplete list.
			throw new Error(e.toString());
		}
	}

	/**
	 * Method to return the icon of the requested kind.
	 * 
	 * @return The icon image for <b>CombineFields</b>, or null for an unknown kind.
	 */
	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return(loadImage("CombineFieldsColor16x16.gif"));
			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return(loadImage("CombineFieldsColor32x32.gif"));
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return(loadImage("CombineFieldsMono16x16.gif"));
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return(loadImage("CombineFieldsMono32x32.gif"));
			// Unknown icon kinds give null, as BeanInfo allows.
			default:
				return(null);
		}
	}
}
