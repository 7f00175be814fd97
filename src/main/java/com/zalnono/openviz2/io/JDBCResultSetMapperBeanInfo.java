/*
 * Describes JDBCResultSetMapper to a JavaBeans builder tool. It exposes three read-only
 * properties, outputField, numColumns and numRows, each bound to a named getter with a short
 * description, and returns one icon per standard icon type. The mapper class is looked up by name
 * when this class initializes, and descriptors are built fresh on every call.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for JDBCResultSetMapper, used
 * in the Visual Editing environment.
 */
public class JDBCResultSetMapperBeanInfo extends SimpleBeanInfo
{
	/**
	 * Resolved once and cached in jdbcResultSetMapperClass; if the mapper class cannot be found,
	 * NoClassDefFoundError stops this BeanInfo from initializing.
	 */
	private static final Class _beanClass = JDBCResultSetMapperBeanInfo.jdbcResultSetMapperClass == null ? 
		(JDBCResultSetMapperBeanInfo.jdbcResultSetMapperClass = loadClass("com.zalnono.openviz2.io.JDBCResultSetMapper")) : JDBCResultSetMapperBeanInfo.jdbcResultSetMapperClass;
	
	/**
	 * Get bean property descriptors. These properties are read-only.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A null write method makes the property read-only; the named getter must exist
			// exactly as spelled, or the constructor throws IntrospectionException.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("outputField represents the field structure created from the resultset");
	
			PropertyDescriptor numColumns = new PropertyDescriptor("numColumns", _beanClass, "getNumColumns", null);
			numColumns.setShortDescription("numColumns indicates the number of columns in the input resultset.");
			
			PropertyDescriptor numRows = new PropertyDescriptor("numRows", _beanClass, "getNumRows", null);
			numRows.setShortDescription("numRows indicates the number of rows in the input resultset");
			return new PropertyDescriptor[] {outputField, numColumns, numRows};
		}
		catch (Exception e)
		{
			// A descriptor mismatch is logged and rethrown as an Error, so the tool sees a failure
			// instead of a partial property list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}


	/**
	 * Get all supported icons
	 */
	public Image getIcon(int iconType)
	{
		// Icon types outside the four standard kinds return null, meaning no icon is offered.
		switch (iconType)
		{
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage("JDBCResultSetMapperColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:
			return loadImage("JDBCResultSetMapperColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:
			return loadImage("JDBCResultSetMapperMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:
			return loadImage("JDBCResultSetMapperMono32x32.gif");
		default:
			return null;
		}
	}

	/**
	 * Loads a class by name
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	static Class jdbcResultSetMapperClass;
}
