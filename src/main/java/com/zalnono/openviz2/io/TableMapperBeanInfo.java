/*
 * Describes TableMapper to JavaBeans tools. It exposes three read-only properties, outputField,
 * numColumns and numRows, each bound only to a getter, and picks a GIF icon by the kind of icon
 * requested. The bean class is resolved by name once, during class initialisation, and is cached
 * in tableMapperClass.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TableMapperBeanInfo extends SimpleBeanInfo {


	// bean class

	private static final Class _beanClass = TableMapperBeanInfo.tableMapperClass == null?(TableMapperBeanInfo.tableMapperClass = classForName("com.zalnono.openviz2.io.TableMapper")):TableMapperBeanInfo.tableMapperClass;


	/**
	 * get property descriptors
	 * @returns property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors () {
		try {
			PropertyDescriptor output = new PropertyDescriptor (
				"outputField",
				_beanClass,
				"getOutputField",
				null);
			output.setShortDescription ("The output field source");
			// Unlike outputField, the column and row count properties get no short description.
			PropertyDescriptor numColumns = new PropertyDescriptor (
				"numColumns",
				_beanClass,
				"getNumColumns",
				null);
			PropertyDescriptor numRows = new PropertyDescriptor (
				"numRows",
				_beanClass,
				"getNumRows",
				null);
			return new PropertyDescriptor[] {
				output,
				numColumns,
				numRows};
		} catch (Exception e) {
			System.err.println ("BeanInfo property mismatch for " + _beanClass.getName ());
			// If TableMapper lacks the getter for any one of the three properties, execution lands
			// here and the whole array is withheld.
			throw new Error (e.toString ());
		}
	}

	/**
	 * get icon
	 * @param kind what kind (size) of icon to get
	 * @returns the icon
	 */
	public Image getIcon (int kind) {
		switch (kind) {
			case ICON_COLOR_16x16:
				return loadImage ("TableMapperColor16x16.gif");
			case ICON_COLOR_32x32:
				return loadImage ("TableMapperColor32x32.gif");
			case ICON_MONO_16x16:
				return loadImage ("TableMapperMono16x16.gif");
			case ICON_MONO_32x32:
				return loadImage ("TableMapperMono32x32.gif");
		}
		return null;
	}


	static Class tableMapperClass;

	/**
	 * Wraps the checked ClassNotFoundException as NoClassDefFoundError so the lookup can run
	 * inside a static field initialiser.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}

}
