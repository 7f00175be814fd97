/*
 * Describes the AddBinIndex component to JavaBeans introspection. It builds descriptors for seven
 * properties and returns icons by kind. The input field and input axis map are write-only and the
 * output field is read-only. The other four properties find their accessors by the standard naming
 * pattern.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AddBinIndexBeanInfo extends SimpleBeanInfo
{
	/**
	 * Holds the AddBinIndex Class once class$ has resolved it, so the name lookup runs only once.
	 */
	static Class class$com$avs$openviz2$filter$AddBinIndex;

	private static final Class _beanClass = class$com$avs$openviz2$filter$AddBinIndex == null ? (class$com$avs$openviz2$filter$AddBinIndex = class$("com.zalnono.openviz2.filter.AddBinIndex")) : class$com$avs$openviz2$filter$AddBinIndex;

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A null getter name makes the property write-only, because AddBinIndex offers only
			// setInputField for it.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source to which the bin index array is to be added");
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source that includes the new bin index array");
			// With no method names given, the accessors are found from the property name, so
			// renaming getDataCollection or setDataCollection makes this throw.
			PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass);
			PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", _beanClass);
			PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);
			PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", _beanClass);
			PropertyDescriptor inputAxisMap = new PropertyDescriptor("inputAxisMap", _beanClass, null, "setInputAxisMap");
			inputAxisMap.setShortDescription("The discrete axis map that defines the binning setup");

			return new PropertyDescriptor[] {
				inputField, 
				outputField, 
				dataCollection, 
				arrayIndex, 
				cellSetIndex, 
				processAllCellSets, 
				inputAxisMap };
		}
		catch (Exception ex)
		{
			// A descriptor that no longer matches the bean class is logged and rethrown as an
			// Error, so no partial property list is ever returned.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(ex.toString());
		}
	}

	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16 :
				return loadImage("AddBinIndexColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32 :
				return loadImage("AddBinIndexColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16 :
				return loadImage("AddBinIndexMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32 :
				return loadImage("AddBinIndexMono32x32.gif");
		}
		// Any other icon kind returns null, which means no icon is available.
		return null;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a static initializer can call
	 * this without a throws clause.
	 */
	static Class class$(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1)
		{
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
}
