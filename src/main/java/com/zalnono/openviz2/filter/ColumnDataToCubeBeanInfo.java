/*
 * Describes the ColumnDataToCube component to JavaBeans introspection through three property
 * descriptors and four icons chosen by icon kind. The bean class is loaded by name while this
 * class initializes, and a missing class surfaces as NoClassDefFoundError.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public  class  ColumnDataToCubeBeanInfo
	extends SimpleBeanInfo {

//-------------------------- getPropertyDescriptors() ---
public PropertyDescriptor[] 
getPropertyDescriptors () {
	try {
		// A null read method makes inputField write-only, so introspection needs only
		// setInputField on the bean class.
		PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
		inputField.setShortDescription("The input field source" ); 
		PropertyDescriptor outputField = new PropertyDescriptor ("outputField", _beanClass, "getOutputField", null);
		outputField.setShortDescription ("The output field source"); 
		// This two-argument form expects both getOutputNodeDataArrayOrder and
		// setOutputNodeDataArrayOrder to exist.
		PropertyDescriptor outputNodeDataArrayOrder = new PropertyDescriptor ("outputNodeDataArrayOrder", _beanClass); 
		PropertyDescriptor[] pds= { 
			inputField, 
			outputField,
			outputNodeDataArrayOrder
			};
		return pds;
	} 
	catch (IntrospectionException e) {
		// A name mismatch becomes an Error, so no partial descriptor list is ever returned.
		System.err.println ("BeanInfo property mismatch for "+_beanClass.getName());
		throw new Error (e.toString());
	}
}


public Image 
getIcon (int iconKind) {
	switch (iconKind) {
	case BeanInfo.ICON_COLOR_16x16:
		return loadImage ("ColumnDataToCubeColor16x16.gif");
	case BeanInfo.ICON_COLOR_32x32:
		return loadImage ("ColumnDataToCubeColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16:
		return loadImage ("ColumnDataToCubeMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32:
		return loadImage ("ColumnDataToCubeMono32x32.gif");
	// Any other icon kind gets null, meaning no icon.
	default:
		return null;
	}
}

// Loads a class, throwing NoClassDefFoundError if class cannot be found.
static Class
loadClass(String className) {
	try {
		return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

static Class 	_columnDataToCubeClass;
/**
 * At class initialization the cache field is still null, so the first branch loads the class and
 * stores it in both fields.
 */
private final static Class 	_beanClass = 
	_columnDataToCubeClass == null ?
		(_columnDataToCubeClass = loadClass ("com.zalnono.openviz2.filter.ColumnDataToCube")) :
		_columnDataToCubeClass;

} // class
