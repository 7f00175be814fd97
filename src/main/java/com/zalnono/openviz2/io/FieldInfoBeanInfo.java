package com.zalnono.openviz2.io;

import java.beans.PropertyDescriptor;

/**
* The BeanInfo class for the {@link FieldInfo} bean.
* This class is normally used only by the designtime development tool.
*/
public class FieldInfoBeanInfo extends java.beans.SimpleBeanInfo
{
private static final Class _beanClass = FieldInfo.class;

/**
* Returns an array of property descriptors for this bean.
*/
public java.beans.PropertyDescriptor[] getPropertyDescriptors()
{
	try {
		// A null read method makes inputField a write-only property.
		PropertyDescriptor theProperties[] = {
			new java.beans.PropertyDescriptor ("inputField", _beanClass, null, "setInputField"),
		};

		theProperties[0].setShortDescription ("The input field source");

		return theProperties;
	}
	catch (Exception ex) {
		// A descriptor mismatch becomes an Error, so this method never returns null.
		System.err.println ("BeanInfo property mismatch for " + _beanClass.getName());
		throw new Error (ex.toString());
	}
}

/**
* Returns an image to represent the bean. Loads the matching
* "FieldInfo*.gif" image in this BeanInfo's package.
*/
public java.awt.Image getIcon (int iconKind)
{
	java.awt.Image tmpImage = null;
	switch (iconKind) {
		case ICON_COLOR_16x16:  tmpImage = loadImage ("FieldInfoColor16x16.gif");
								break;
		case ICON_COLOR_32x32:  tmpImage = loadImage ("FieldInfoColor32x32.gif");
								break;
		case ICON_MONO_16x16:   tmpImage = loadImage ("FieldInfoMono16x16.gif");
								break;
		case ICON_MONO_32x32:   tmpImage = loadImage ("FieldInfoMono32x32.gif");
	}

	// An unknown icon kind, or an image file that can't be found, gives null.
	return tmpImage;
}


} // FieldInfoBeanInfo
