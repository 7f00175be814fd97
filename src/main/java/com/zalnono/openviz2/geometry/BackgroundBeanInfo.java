/*
 * Supplies JavaBeans introspection data for the Background class: twelve property descriptors,
 * each with a short description, and a design-time icon for each of the four standard icon kinds.
 * The bean class is resolved once by name, through loadClass, while this class is initialized, and
 * that cached Class is used both to build the descriptors and in the failure message.
 * getPropertyDescriptors builds a new array on every call, and a single property the bean class
 * cannot back makes the whole call fail with an Error rather than return a partial list.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BackgroundBeanInfo extends SimpleBeanInfo
	{
// Data Members
	static Class cachedBackgroundClass;
	/**
	 * When this initializer runs the cache field still holds its default null, so loadClass
	 * resolves Background here and the result is stored in both static fields; a missing class
	 * surfaces as NoClassDefFoundError during class initialization.
	 */
	private static final Class _beanClass = (cachedBackgroundClass == null ? (cachedBackgroundClass = loadClass("com.zalnono.openviz2.geometry.Background")) : cachedBackgroundClass);

// Other Methods
	/**
	 * Gets an array of PropertyDescriptors which describe each property presented by Background.
	 *
	 * @return An array of PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
		{
		// Each two-argument PropertyDescriptor constructor finds the read and write methods by
		// bean naming, capitalizing the first letter of the name, so "xMin" needs isXMin or
		// getXMin plus setXMin on Background, and an IntrospectionException is thrown if either is
		// missing.
		try
			{
			PropertyDescriptor pClassOfData_xMin = new PropertyDescriptor("xMin", _beanClass);
			pClassOfData_xMin.setShortDescription("Minimum X coordinate when unmanaged");

			PropertyDescriptor pClassOfData_xMax = new PropertyDescriptor("xMax", _beanClass);
			pClassOfData_xMax.setShortDescription("Maximum X coordinate when unmanaged");

			PropertyDescriptor pClassOfData_yMin = new PropertyDescriptor("yMin", _beanClass);
			pClassOfData_yMin.setShortDescription("Minimum Y coordinate when unmanaged");

			PropertyDescriptor pClassOfData_yMax = new PropertyDescriptor("yMax", _beanClass);
			pClassOfData_yMax.setShortDescription("Maximum Y coordinate when unmanaged");

			PropertyDescriptor pClassOfData_style = new PropertyDescriptor("style", _beanClass);
			pClassOfData_style.setShortDescription("Background style");

			PropertyDescriptor pClassOfData_startColor = new PropertyDescriptor("startColor", _beanClass);
			pClassOfData_startColor.setShortDescription("Start color for gradients");

			PropertyDescriptor pClassOfData_endColor = new PropertyDescriptor("endColor", _beanClass);
			pClassOfData_endColor.setShortDescription("End color for gradients");

			PropertyDescriptor pClassOfData_colorInterpolation = new PropertyDescriptor("colorInterpolation", _beanClass);
			pClassOfData_colorInterpolation.setShortDescription("Color interpolation style for gradients");

			PropertyDescriptor pClassOfData_colorRepeat = new PropertyDescriptor("colorRepeat", _beanClass);
			pClassOfData_colorRepeat.setShortDescription("Color repeat style for gradients");

			PropertyDescriptor pClassOfData_gradientStyle = new PropertyDescriptor("gradientStyle", _beanClass);
			pClassOfData_gradientStyle.setShortDescription("Gradient style");

			PropertyDescriptor pClassOfData_textureAspectRatio = new PropertyDescriptor("textureAspectRatio", _beanClass);
			pClassOfData_textureAspectRatio.setShortDescription("Desired aspect ratio for texture maps");

			PropertyDescriptor pClassOfData_textureRepeat = new PropertyDescriptor("textureRepeat", _beanClass);
			pClassOfData_textureRepeat.setShortDescription("Repeat for texture mapped");

			// The array order is the order tools list the properties, and it runs in the same
			// sequence as BackgroundPropertyEnum's X_MIN through TEXTURE_REPEAT.
			return new PropertyDescriptor[]
				{
				pClassOfData_xMin,
				pClassOfData_xMax,
				pClassOfData_yMin,
				pClassOfData_yMax,
				pClassOfData_style,
				pClassOfData_startColor,
				pClassOfData_endColor,
				pClassOfData_colorInterpolation,
				pClassOfData_colorRepeat,
				pClassOfData_gradientStyle,
				pClassOfData_textureAspectRatio,
				pClassOfData_textureRepeat,
				};
			}
		catch (Exception ex)
			{
			// The bean class name goes to standard error because the rethrown Error carries only
			// the exception text; an unchecked Error is used because this method declares no
			// checked exceptions.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(ex.toString());
			}
	    }
	/**
	 * Gets a Image to present Background within a Java IDE at design time.
	 *
	 * @param iconKind A constant which specifies the icon type.
	 * @return An Image, if a suitable one exists, else null.
	 */
		
	public Image getIcon(int iconKind) 
		{
		// Each of the four standard icon kinds maps to its own GIF resource, which
		// SimpleBeanInfo.loadImage reads relative to this class, so the images must sit in this
		// package's resource path.
		switch (iconKind) 
			{
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("BackgroundColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("BackgroundColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("BackgroundMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("BackgroundMono32x32.gif");
			}
		// Any kind other than the four handled constants gets null, meaning no icon.
		return null;
		} 

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError so that this method
	 * can be called from a static field initializer, which may not throw checked exceptions.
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
