/*
 * Describes SortDataArray to JavaBeans tools through four property descriptors and four icons. The
 * bean class is resolved by name once, when this class initializes, and every descriptor is built
 * against it. The accessor names used here must therefore match methods on SortDataArray.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SortDataArrayBeanInfo extends SimpleBeanInfo
{
	/////////////////////////////////////////////////////////////////////////////
	// Public methods

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// inputField is write-only through setInputField, and outputField is read-only through
			// getOutputField; the null accessor leaves that side absent.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");

			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");

			// The two-argument form finds the getter and setter by naming convention, so
			// getDataCollection and setDataCollection must both exist, and likewise for
			// cellSetIndex.
			PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass);

			PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);

			PropertyDescriptor[] pds = { inputField, outputField, dataCollection, cellSetIndex };

			return pds;
		}
		catch (Exception x)
		{
			// A missing accessor surfaces here. The class name is printed and an Error is thrown,
			// so introspection never receives a partial list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(x.toString());
		}
	}

	/////////////////////////////////////////////////////////////////////////////

	public Image getIcon(int iconType)
	{
		// Icons are loaded by file name relative to this class, and any other icon type gets null.
		switch (iconType)
		{
			case BeanInfo.ICON_COLOR_16x16 :
				return loadImage("SortDataArrayColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32 :
				return loadImage("SortDataArrayColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16 :
				return loadImage("SortDataArrayMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32 :
				return loadImage("SortDataArrayMono32x32.gif");
			default :
				return null;
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	// Private methods
	
	static Class sortDataArrayClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	// Private data

	private static final Class _beanClass = sortDataArrayClass != null ? sortDataArrayClass : (sortDataArrayClass = loadClass("com.zalnono.openviz2.filter.SortDataArray"));
}
