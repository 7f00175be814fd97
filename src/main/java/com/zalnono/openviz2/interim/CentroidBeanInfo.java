/*
 * Describes Centroid's bean properties and icons for JavaBeans introspection.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

//-----------------------------------------------------------------
//	Class CentroidBeanInfo
//
//	Describes the bean properties and icons of the Centroid component.
//-----------------------------------------------------------------

public class CentroidBeanInfo extends SimpleBeanInfo {
	
	private static final Class _beanClass = Centroid.class;
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The read method is null, so inputField is write-only through setInputField.
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, 
						null, "setInputField");
			inputField.setShortDescription("The input field source");

			// The write method is null, so outputField is read-only through getOutputField.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass,
						"getOutputField", null);
			outputField.setShortDescription("The output field source");

			// The two-argument form finds getCellSetIndex and setCellSetIndex by the standard
			// naming rule.
			PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);

			return new PropertyDescriptor[]{inputField, outputField, cellSetIndex};
	
		} catch (Exception ex) {
			// Any introspection failure is logged and rethrown as an Error, so a renamed accessor
			// fails loudly instead of dropping the property.
			System.err.println("BeanInfo property mismatch for " +
				_beanClass.getName());
			throw new Error(ex.toString());
		}
	}

	/**
	 * loadImage resolves each name relative to this class; unknown icon kinds return null, which
	 * BeanInfo allows.
	 */
	public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
            default:
                return null;
        }
    }
}
