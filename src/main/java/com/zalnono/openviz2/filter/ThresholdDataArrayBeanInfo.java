/*
 * Publishes the ThresholdDataArray component's bean properties and icons for JavaBeans
 * introspection. The component class is loaded by name once into _beanClass.
 * getPropertyDescriptors builds ten descriptors against that class, and getIcon picks one of four
 * image files by icon kind. Any mismatch between a descriptor and the component's accessors
 * surfaces as an Error the first time descriptors are requested.
 */
package com.zalnono.openviz2.filter;

public class ThresholdDataArrayBeanInfo extends java.beans.SimpleBeanInfo {
	/**
	 * Resolved through loadClass and cached in the static field declared further down, which holds
	 * null until this runs.
	 */
	private static final Class _beanClass = com.zalnono.openviz2.filter.ThresholdDataArrayBeanInfo.com$avs$openviz2$filter$ThresholdDataArray == null ? (com.zalnono.openviz2.filter.ThresholdDataArrayBeanInfo.com$avs$openviz2$filter$ThresholdDataArray = loadClass("com.zalnono.openviz2.filter.ThresholdDataArray")) : com.zalnono.openviz2.filter.ThresholdDataArrayBeanInfo.com$avs$openviz2$filter$ThresholdDataArray;

	/**
	 * This method returns an array of PropertyDescriptors for properties 
	 * of this bean.  The parent UI will find these using Introspection.
	 **/
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// inputField has only a setter and outputField only a getter, so tools treat the first
			// as write-only and the second as read-only.
			java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			java.beans.PropertyDescriptor outputField = new java.beans.PropertyDescriptor("outputField", _beanClass,"getOutputField", null);
			outputField.setShortDescription("The output field source");
			java.beans.PropertyDescriptor dataCollection = new java.beans.PropertyDescriptor("dataCollection", _beanClass);
			java.beans.PropertyDescriptor arrayIndex = new java.beans.PropertyDescriptor("arrayIndex", _beanClass);
			// The two-argument form looks for standard accessors on ThresholdDataArray, an
			// is-prefixed getter first, then get-prefixed, plus a set-prefixed setter; if any
			// named property lacks them the whole call fails.
			java.beans.PropertyDescriptor checkArrayIndex = new java.beans.PropertyDescriptor("checkArrayIndex", _beanClass);
			java.beans.PropertyDescriptor cellSetIndex = new java.beans.PropertyDescriptor("cellSetIndex", _beanClass);
			java.beans.PropertyDescriptor processAllArrays = new java.beans.PropertyDescriptor("processAllArrays", _beanClass);
			java.beans.PropertyDescriptor processAllCellSets = new java.beans.PropertyDescriptor("processAllCellSets", _beanClass);
			java.beans.PropertyDescriptor minValue = new java.beans.PropertyDescriptor("minValue", _beanClass);
			java.beans.PropertyDescriptor maxValue = new java.beans.PropertyDescriptor("maxValue", _beanClass);

			java.beans.PropertyDescriptor rv[] = {inputField, outputField, dataCollection, arrayIndex, checkArrayIndex, cellSetIndex, processAllArrays, processAllCellSets, minValue, maxValue};
      		return rv;
		}
		catch (Exception e) {
			// The bean class name is logged before the failure is rethrown as an Error, so
			// introspection of this bean stops instead of returning a partial list.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}

  	public java.awt.Image getIcon(int iconKind) {
    	switch (iconKind) {
    		// Each of the four standard kinds maps to its own image file, and any other kind
    		// returns null, meaning no icon.
    		case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("ThresholdDataArrayColor16x16.gif");
    		case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("ThresholdDataArrayColor32x32.gif");
    		case java.beans.BeanInfo.ICON_MONO_16x16 : return loadImage("ThresholdDataArrayMono16x16.gif");
    		case java.beans.BeanInfo.ICON_MONO_32x32 : return loadImage("ThresholdDataArrayMono32x32.gif");
            default: return null;
		}
	}

	static java.lang.Class com$avs$openviz2$filter$ThresholdDataArray;

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked and so allowed in the
	 * static field initializer above.
	 */
	static java.lang.Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
