/*
 * Describes FieldToGlyph to JavaBeans tools as a write-only inputField and a read-only
 * outputField, with shared generic icons; the component class is resolved once at class
 * initialization.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class used for beanbox support
 */
public class FieldToGlyphBeanInfo extends SimpleBeanInfo
{
	/**
	 * Constructor
	 */
	public FieldToGlyphBeanInfo()
	{
	}

	/**
	 * Return property descriptors for main public properties
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Get descriptions of the input fields.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null,
			        "setInputField");
			inputField.setShortDescription("The input field");

			// Get descriptions of the output fields.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass,
			        "getOutputField", null);
			outputField.setShortDescription("The output field source");

			PropertyDescriptor properties[] = new PropertyDescriptor[2];
			properties[0] = inputField;
			properties[1] = outputField;
			return properties;
		}
		catch (Exception ex)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			// A wrong accessor name in either descriptor ends here as an Error, not as a shorter
			// list.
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
				// These icon names are the same ones FieldToTextureMapBeanInfo uses; unmatched
				// kinds return null.
				return loadImage("AVSColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("AVSColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("AVSMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("AVSMono32x32.gif");
		}
		return null;
	}

	/**
	 * The class-qualified name is required because glyphClassCache is declared below; with no
	 * initializer there, the stored value stays.
	 */
	private static final Class _beanClass = (FieldToGlyphBeanInfo.glyphClassCache != null ? FieldToGlyphBeanInfo.glyphClassCache
	        : (FieldToGlyphBeanInfo.glyphClassCache = classForName("com.zalnono.openviz2.geometry.FieldToGlyph")));

	static Class glyphClassCache;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class becomes NoClassDefFoundError and fails initialization of this
			// BeanInfo.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
