package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for CropTree.
 */
public class CropTreeBeanInfo extends SimpleBeanInfo
{
	private static final Class _beanClass = CropTree.class;

	/**
	 * Method to return the descriptors of the object's properties.
	 * 
	 * @return An array containing property descriptors for <b>CropTree</b>.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// inputField and inputAxisMap are write-only and outputField and outputAxisMap are
			// read-only; the rest use the standard get/set accessor names.
			PropertyDescriptor[] providedProperties = new PropertyDescriptor[]
			{
				new PropertyDescriptor("inputField", _beanClass, null, "setInputField"),
				new PropertyDescriptor("outputField", _beanClass, "getOutputField", null),
				new PropertyDescriptor("inputAxisMap", _beanClass, null, "setInputAxisMap"),
				new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null),
				new PropertyDescriptor("treeLayout", _beanClass),
				new PropertyDescriptor("relayout", _beanClass),
				new PropertyDescriptor("maxLeafIndex", _beanClass),
				new PropertyDescriptor("minLeafIndex", _beanClass),
			};

			// We can now set descriptions for those properties that have them
			providedProperties[0].setShortDescription("The input field source");
			// The descriptions go by array position, so reordering the array above would put them
			// on the wrong properties.
			providedProperties[1].setShortDescription("The output field source");

			return(providedProperties);
		}
		catch (IntrospectionException e)
		{
			System.err.println((new StringBuffer("BeanInfo property mismatch for ")).append(_beanClass.getName()).toString());
			throw new Error(e.toString());
		}
	}

	/**
	 * Method to return the icon of the requested kind.
	 * 
	 * @return The icon image for <b>CropTree</b>, or null for an unknown kind.
	 */
	public Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
				return(loadImage("CropTreeColor16x16.gif"));
			case ICON_COLOR_32x32:
				return(loadImage("CropTreeColor32x32.gif"));
			case ICON_MONO_16x16:
				return(loadImage("CropTreeMono16x16.gif"));
			case ICON_MONO_32x32:
				return(loadImage("CropTreeMono32x32.gif"));
			default:
				return(null);
		}
	}
}
