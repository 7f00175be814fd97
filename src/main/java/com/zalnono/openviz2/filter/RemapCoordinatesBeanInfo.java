/*
 * Describes RemapCoordinates to JavaBeans introspection by listing its eight properties and
 * choosing an icon image for each of the four standard icon kinds.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for RemapCoordinates component
 *   
 */
public class RemapCoordinatesBeanInfo extends SimpleBeanInfo {

	private static final Class _beanClass = RemapCoordinates.class;

	/**
	 * Returns the property descriptors
	 * 
	 * @return PropertyDescriptor[] The property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// A null read method makes inputField write-only, matching the lone setInputField
			// mutator.
			PropertyDescriptor inputField = new PropertyDescriptor(
				"inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");

			// A null write method makes outputField read-only.
			PropertyDescriptor outputField = new PropertyDescriptor(
				"outputField", _beanClass, "getOutputField", null);

			outputField.setShortDescription("The output field source");

			// This form finds getSourceXAxisMap and setSourceXAxisMap by naming convention and
			// throws if either is missing.
			PropertyDescriptor sourceXAxisMap = new PropertyDescriptor(
				"sourceXAxisMap", _beanClass);
			PropertyDescriptor sourceYAxisMap = new PropertyDescriptor(
				"sourceYAxisMap", _beanClass);
			PropertyDescriptor sourceZAxisMap = new PropertyDescriptor(
				"sourceZAxisMap", _beanClass);
			PropertyDescriptor destXAxisMap = new PropertyDescriptor(
				"destXAxisMap", _beanClass);
			PropertyDescriptor destYAxisMap = new PropertyDescriptor(
				"destYAxisMap", _beanClass);
			PropertyDescriptor destZAxisMap = new PropertyDescriptor(
				"destZAxisMap", _beanClass);

			return new PropertyDescriptor[] { 
				inputField, outputField,
				sourceXAxisMap, sourceYAxisMap, sourceZAxisMap,
				destXAxisMap, destYAxisMap, destZAxisMap
			};
		} catch (Exception e) {
			// A property name that does not match the bean's methods lands here and is rethrown as
			// an Error.
			System.err.println("BeanInfo property mismatch for "
				+ _beanClass.getName());
			throw new Error(e.toString());
		}
	}

	/**
	 * Returns the icons for the glyphs.
	 * 
	 * @param whichIcon indicates which icon.
	 * @return Image the Image.
	 */
	public Image getIcon(int whichIcon) {
		switch (whichIcon) {
			case BeanInfo.ICON_COLOR_16x16:
				// loadImage looks for the file as a resource next to this class and returns null
				// if it is absent.
				return loadImage("RemapCoordinatesColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("RemapCoordinatesColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("RemapCoordinatesMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("RemapCoordinatesMono32x32.gif");
		}
		// Any other icon kind has no image.
		return null;
	}
}
