package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for BoxGlyph: one read-only property and the design-time icons.
 */
public class BoxGlyphBeanInfo extends SimpleBeanInfo
	{
// Data Members

	static Class cachedBoxGlyphClass;
	/**
	 * Resolved once at class load; a missing BoxGlyph class makes initialization of this class
	 * fail.
	 */
	private static final Class _beanClass = (cachedBoxGlyphClass == null ? (cachedBoxGlyphClass = loadClass("com.zalnono.openviz2.geometry.BoxGlyph")) : cachedBoxGlyphClass);

// Other Methods

/**
 * Gets an array of PropertyDescriptors which describe each property presented by BoxGlyph.
 *
 * @return An array of PropertyDescriptors
 */

	public PropertyDescriptor[] getPropertyDescriptors()
		{
		try
			{
			// Passing null as the write method makes outputField read-only; only getOutputField
			// must exist.
			PropertyDescriptor pClassOfData_outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			pClassOfData_outputField.setShortDescription("The output field source");

			return new PropertyDescriptor[]
			{
			pClassOfData_outputField
			};
			}
		catch (Exception ex)
			{
			// A missing getter is fatal: the bean class is named on stderr and an Error is thrown.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(ex.toString());
			}
		}

/**
 * Gets a Image to present BoxGlyph within a Java IDE at design time.
 *
 * @param iconKind A constant which specifies the icon type.
 * @return An Image, if a suitable one exists, else null.
 */


	public Image getIcon(int iconKind)
		{
		// Only the four standard icon kinds are handled; the gif resources must sit beside this
		// class.
		switch (iconKind)
			{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("BoxGlyphColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BoxGlyphColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BoxGlyphMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BoxGlyphMono32x32.gif");
			}
		// Returned for any other icon kind, meaning no icon.
		return null;
		}

	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError so it can be used in a static
	 * initializer.
	 */
	static Class loadClass(String className)
		{
		try
			{
			return Class.forName(className);
			}
		catch (ClassNotFoundException ex)
			{
			throw new NoClassDefFoundError(ex.getMessage());
			}
		}
	}
