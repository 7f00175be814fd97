/*
 * Describes the BinStatistics bean to JavaBeans introspection: which properties a builder tool
 * should show and which icon to draw for it. The bean class is resolved by name once, during class
 * initialization, and getPropertyDescriptors builds a fresh array of nine descriptors from it on
 * every call. Each property name here must match accessor methods on BinStatistics, or the call
 * ends in an Error.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinStatisticsBeanInfo extends SimpleBeanInfo
{
	/**
	 * The cache field is declared below without an initializer, so it is still null here. The
	 * lookup therefore runs and stores its result there. If BinStatistics can't be found,
	 * initialization of this class fails with NoClassDefFoundError.
	 */
	private static final Class _beanClass = BinStatisticsBeanInfo.binStatisticsClass == null ? (BinStatisticsBeanInfo.binStatisticsClass = classForName("com.zalnono.openviz2.filter.BinStatistics")) : BinStatisticsBeanInfo.binStatisticsClass;
	static Class binStatisticsClass;

	public BinStatisticsBeanInfo()
	{
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A null read-method name makes inputField write-only, and outputField below is
			// read-only. The two-argument form needs both a getter and a setter; for xBinIndex
			// that means getXBinIndex (or isXBinIndex) and setXBinIndex.
			PropertyDescriptor pd1 = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField" );
			pd1.setShortDescription( "The input field source" );
			PropertyDescriptor pd2 = new PropertyDescriptor( "outputField", _beanClass, "getOutputField", null );
			pd2.setShortDescription( "The output field source" );
			PropertyDescriptor pd3 = new PropertyDescriptor( "outputFieldType", _beanClass );
			PropertyDescriptor pd4 = new PropertyDescriptor( "xBinIndex", _beanClass );
			PropertyDescriptor pd5 = new PropertyDescriptor( "yBinIndex", _beanClass );
			PropertyDescriptor pd6 = new PropertyDescriptor( "zBinIndex", _beanClass );
			PropertyDescriptor pd7 = new PropertyDescriptor( "xAxisMap", _beanClass, null, "setXAxisMap" );
			PropertyDescriptor pd8 = new PropertyDescriptor( "yAxisMap", _beanClass, null, "setYAxisMap" );
			PropertyDescriptor pd9 = new PropertyDescriptor( "zAxisMap", _beanClass, null, "setZAxisMap" );

			PropertyDescriptor[] pds = new PropertyDescriptor[] { pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9 };

			return pds;
		}
		catch (IntrospectionException ex)
		{
			// An IntrospectionException means a name and an accessor no longer agree. It becomes
			// an Error, so every call fails until they match again.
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
				return loadImage("BinStatisticsColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BinStatisticsColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BinStatisticsMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BinStatisticsMono32x32.gif");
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
