/*
 * Gives JavaBeans introspection the property list and icons for the ClampDataArray bean. The nine
 * descriptors include the min and max values and the flags that extend processing to all arrays
 * and all cell sets. The bean class is resolved by name once, at initialization, and shared by
 * every descriptor.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ClampDataArrayBeanInfo extends SimpleBeanInfo
{
	private static final Class _beanClass = ClampDataArrayBeanInfo.clampDataArrayClass == null ? (ClampDataArrayBeanInfo.clampDataArrayClass = classForName("com.zalnono.openviz2.filter.ClampDataArray")) : ClampDataArrayBeanInfo.clampDataArrayClass;
	static Class clampDataArrayClass;

	public ClampDataArrayBeanInfo()
	{
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// inputField gets only a setter and outputField only a getter, each with a short
			// description a tool may display. The remaining seven need getter and setter pairs
			// such as getMinValue and setMinValue. A boolean property such as processAllArrays may
			// use isProcessAllArrays as its getter instead.
			PropertyDescriptor pd1 = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField" );
			pd1.setShortDescription( "The input field source" );
			PropertyDescriptor pd2 = new PropertyDescriptor( "outputField", _beanClass, "getOutputField", null );
			pd2.setShortDescription( "The output field source" );
			PropertyDescriptor pd3 = new PropertyDescriptor( "dataCollection", _beanClass );
			PropertyDescriptor pd4 = new PropertyDescriptor( "arrayIndex", _beanClass );
			PropertyDescriptor pd5 = new PropertyDescriptor( "cellSetIndex", _beanClass );
			PropertyDescriptor pd6 = new PropertyDescriptor( "processAllArrays", _beanClass );
			PropertyDescriptor pd7 = new PropertyDescriptor( "processAllCellSets", _beanClass );
			PropertyDescriptor pd8 = new PropertyDescriptor( "minValue", _beanClass );
			PropertyDescriptor pd9 = new PropertyDescriptor( "maxValue", _beanClass );

			PropertyDescriptor[] pds = new PropertyDescriptor[] { pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9 };

			return pds;
		}
		catch (java.lang.Exception ex)
		{
			// Any failure is printed with the bean class name and rethrown as an Error. A renamed
			// accessor therefore breaks introspection of the whole bean rather than dropping one
			// property.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error( ex.toString() );
		}
	}


	public Image getIcon(
		int iconKind )
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("ClampDataArrayColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("ClampDataArrayColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("ClampDataArrayMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("ClampDataArrayMono32x32.gif");
		}

		return null;
	}


	static Class classForName(
		String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}

}
