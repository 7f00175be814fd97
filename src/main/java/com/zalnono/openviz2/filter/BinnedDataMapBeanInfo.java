/*
 * Supplies builder tools with the property list and icons of the BinnedDataMap bean. The bean
 * class is looked up by name at initialization. getPropertyDescriptors builds fourteen descriptors
 * from it on each call, and getIcon maps the four standard BeanInfo icon kinds to GIF resources.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedDataMapBeanInfo extends SimpleBeanInfo
{
	/**
	 * The cache field below is still null here, so the name lookup always runs once at class
	 * initialization.
	 */
	private static final Class _beanClass = BinnedDataMapBeanInfo.binnedDataMapClass == null ? (BinnedDataMapBeanInfo.binnedDataMapClass = classForName("com.zalnono.openviz2.filter.BinnedDataMap")) : BinnedDataMapBeanInfo.binnedDataMapClass;
	static Class binnedDataMapClass;

	public BinnedDataMapBeanInfo()
	{
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// inputField gets only a setter and outputDataMap only a getter. The other twelve are
			// read-write pairs found by capitalizing the name; for example, minExtent needs
			// getMinExtent (or isMinExtent) and setMinExtent.
			PropertyDescriptor pd1 = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField" );
			PropertyDescriptor pd2 = new PropertyDescriptor( "outputDataMap", _beanClass, "getOutputDataMap", null );
			PropertyDescriptor pd3 = new PropertyDescriptor( "defaultValue", _beanClass );
			PropertyDescriptor pd4 = new PropertyDescriptor( "dataCollection", _beanClass );
			PropertyDescriptor pd5 = new PropertyDescriptor( "cellSetIndex", _beanClass );
			PropertyDescriptor pd6 = new PropertyDescriptor( "extentsArrayIndex", _beanClass );
			PropertyDescriptor pd7 = new PropertyDescriptor( "minExtent", _beanClass );
			PropertyDescriptor pd8 = new PropertyDescriptor( "maxExtent", _beanClass );
			PropertyDescriptor pd9 = new PropertyDescriptor( "binMapping", _beanClass );
			PropertyDescriptor pd10 = new PropertyDescriptor( "outOfRangeBehavior", _beanClass );
			PropertyDescriptor pd11 = new PropertyDescriptor( "label", _beanClass );
			PropertyDescriptor pd12 = new PropertyDescriptor( "unit", _beanClass );
			PropertyDescriptor pd13 = new PropertyDescriptor( "boundsIntervalBehavior", _beanClass );
			PropertyDescriptor pd14 = new PropertyDescriptor( "outerOpenBoundBehavior", _beanClass );

			PropertyDescriptor[] pds = new PropertyDescriptor[] { pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12, pd13, pd14 };

			return pds;
		}
		catch (java.lang.Exception ex)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error( ex.toString() );
		}
	}


	public Image getIcon(
		int iconKind )
	{
		// loadImage reads the file relative to this class and returns null if it can't. An
		// iconKind other than the four listed also yields null, which tools treat as no icon.
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("BinnedDataMapColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BinnedDataMapColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BinnedDataMapMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BinnedDataMapMono32x32.gif");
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
