/*
 * Describes TagDataArray's bean properties and icons to JavaBeans introspection, so a builder tool
 * can list and edit them. getPropertyDescriptors names eight properties, with inputField
 * write-only and outputField read-only, and getIcon maps each icon kind to an image file. Both
 * work on the TagDataArray class, which is loaded once into _beanClass.
 */
package com.zalnono.openviz2.filter;

public class TagDataArrayBeanInfo extends java.beans.SimpleBeanInfo {
	/**
	 * The class is resolved by name on first use and cached in the static field declared below,
	 * which starts as null.
	 */
	private static final Class _beanClass = com.zalnono.openviz2.filter.TagDataArrayBeanInfo.com$avs$openviz2$filter$TagDataArray == null ? (com.zalnono.openviz2.filter.TagDataArrayBeanInfo.com$avs$openviz2$filter$TagDataArray = loadClass("com.zalnono.openviz2.filter.TagDataArray")) : com.zalnono.openviz2.filter.TagDataArrayBeanInfo.com$avs$openviz2$filter$TagDataArray;

	/**
	 * This method returns an array of PropertyDescriptors for properties 
	 * of this bean.  The parent UI will find these using Introspection.
	 **/
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// A null getter name makes inputField write-only; outputField below gets a null setter
			// and is read-only.
			java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			java.beans.PropertyDescriptor outputField = new java.beans.PropertyDescriptor("outputField", _beanClass,"getOutputField", null);
			outputField.setShortDescription("The output field source");
			// These descriptors rely on standard get, is and set accessor names, so a renamed or
			// missing accessor on TagDataArray raises IntrospectionException, which the catch
			// turns into an Error.
			java.beans.PropertyDescriptor dataCollection = new java.beans.PropertyDescriptor("dataCollection", _beanClass);
			java.beans.PropertyDescriptor arrayIndex = new java.beans.PropertyDescriptor("arrayIndex", _beanClass);
			java.beans.PropertyDescriptor processAllArrays = new java.beans.PropertyDescriptor("processAllArrays", _beanClass);
			java.beans.PropertyDescriptor cellSetIndex =  new java.beans.PropertyDescriptor("cellSetIndex", _beanClass);
			java.beans.PropertyDescriptor processAllCellSets = new java.beans.PropertyDescriptor("processAllCellSets", _beanClass);
			java.beans.PropertyDescriptor dataTag = new java.beans.PropertyDescriptor("dataTag", _beanClass);

			java.beans.PropertyDescriptor rv[] = {inputField, outputField, dataCollection, arrayIndex, processAllArrays, cellSetIndex, processAllCellSets, dataTag };
      		return rv;
		}
		catch (Exception e) {
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}

  	public java.awt.Image getIcon(int iconKind) {
    	switch (iconKind) {
    		// loadImage resolves the file name relative to this class and gives null if it cannot
    		// be loaded; unlisted kinds also return null.
    		case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage("TagDataArrayColor16x16.gif");
    		case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage("TagDataArrayColor32x32.gif");
    		case java.beans.BeanInfo.ICON_MONO_16x16 : return loadImage("TagDataArrayMono16x16.gif");
    		case java.beans.BeanInfo.ICON_MONO_32x32 : return loadImage("TagDataArrayMono32x32.gif");
            default: return null;
		}
	}

	static java.lang.Class com$avs$openviz2$filter$TagDataArray;

	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the static
	 * initializer above needs no exception handling.
	 */
	static java.lang.Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
