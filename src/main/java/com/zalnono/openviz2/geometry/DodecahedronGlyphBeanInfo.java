/*
 * Describes DodecahedronGlyph to JavaBeans tools as one read-only outputField property and four
 * icon images, with the component class resolved once when this class is initialized.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class used for beanbox support
 */
public class DodecahedronGlyphBeanInfo extends SimpleBeanInfo
{
	/**
	 * Constructor
	 */
	public DodecahedronGlyphBeanInfo()
	{
	}

	/**
	 * Return property descriptors for main public properties
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Get descriptions of the output fields.
			PropertyDescriptor result = new PropertyDescriptor("outputField", _beanClass,
			        "getOutputField", null);
			result.setShortDescription("The output field source");

			PropertyDescriptor properties[] = new PropertyDescriptor[1];
			properties[0] = result;
			return properties;
		}
		catch (Exception ex)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			// Failure is reported and rethrown as an Error, so a tool never receives a partial
			// property list.
			throw new Error(ex.toString());
		}
	}

	/**
	 * Get an icon for the component, using the Java defined names.
	 */
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
				// loadImage resolves the name as a resource relative to this class; kinds outside
				// the four cases get null.
				return loadImage("DodecahedronGlyphColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("DodecahedronGlyphColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("DodecahedronGlyphMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("DodecahedronGlyphMono32x32.gif");
		}
		return null;
	}

	/**
	 * The class-qualified name is required because glyphClassCache is declared below; that field
	 * has no initializer, so the value stored here is not reset afterward.
	 */
	private static final Class _beanClass = (DodecahedronGlyphBeanInfo.glyphClassCache != null ? DodecahedronGlyphBeanInfo.glyphClassCache
	        : (DodecahedronGlyphBeanInfo.glyphClassCache = classForName("com.zalnono.openviz2.geometry.DodecahedronGlyph")));

	static Class glyphClassCache;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class surfaces as NoClassDefFoundError, which fails initialization of this
			// BeanInfo.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
