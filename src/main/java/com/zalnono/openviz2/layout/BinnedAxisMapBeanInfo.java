/*
 * Describes BinnedAxisMap to JavaBeans tools by listing its properties by name and supplying four
 * GIF icons. The bean class is resolved once, when this class is initialized, and each call to
 * getPropertyDescriptors builds every descriptor against it. If any name has no matching accessors
 * on BinnedAxisMap, the whole lookup fails with an Error rather than returning a partial list.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedAxisMapBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass = (BinnedAxisMapBeanInfo.binnedAxisMapClass==null?(BinnedAxisMapBeanInfo.binnedAxisMapClass=loadClass("com.zalnono.openviz2.layout.BinnedAxisMap")):BinnedAxisMapBeanInfo.binnedAxisMapClass);
    public PropertyDescriptor[] getPropertyDescriptors() {
	    try {
		// Each two-argument descriptor expects a standard reader (get, or is for a boolean) and a
		// matching set method; if either is missing, the constructor throws
		// IntrospectionException.
		PropertyDescriptor p_1 = new PropertyDescriptor("binMapping", _beanClass); 
		PropertyDescriptor p_2 = new PropertyDescriptor("numBins", _beanClass); 
		PropertyDescriptor p_3 = new PropertyDescriptor("startValue", _beanClass); 
		PropertyDescriptor p_4 = new PropertyDescriptor("endValue", _beanClass); 
		PropertyDescriptor p_5 = new PropertyDescriptor("minBinIndex", _beanClass); 
		PropertyDescriptor p_6 = new PropertyDescriptor("maxBinIndex", _beanClass); 
		PropertyDescriptor p_7 = new PropertyDescriptor("dataCollection", _beanClass); 
		PropertyDescriptor p_8 = new PropertyDescriptor("arrayIndex", _beanClass); 
		PropertyDescriptor p_9 = new PropertyDescriptor("cellSetIndex", _beanClass); 
		PropertyDescriptor p_10_1 = new PropertyDescriptor("processAllArrays", _beanClass); 
		PropertyDescriptor p_10_2 = new PropertyDescriptor("processAllCellSets", _beanClass); 
		PropertyDescriptor p_10 = new PropertyDescriptor("coordinateStyle", _beanClass);
		PropertyDescriptor p_11 = new PropertyDescriptor("coordinatePadding", _beanClass);
		PropertyDescriptor p_12 = new PropertyDescriptor("label", _beanClass);
		PropertyDescriptor p_13 = new PropertyDescriptor("unit", _beanClass);
		PropertyDescriptor p_14 = new PropertyDescriptor("boundsIntervalBehavior", _beanClass);
		PropertyDescriptor p_15 = new PropertyDescriptor("outerOpenBoundBehavior", _beanClass);
		PropertyDescriptor p_16 = new PropertyDescriptor("binCoordinatePadding", _beanClass); 
		
// inputField
	PropertyDescriptor outputProperty_inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
	// The input property has no read method and the output property has no write method, so tools
	// can only set the field and only read the resulting axis map.
	outputProperty_inputField.setShortDescription("The input field");
// outputAxisMap
	PropertyDescriptor outputProperty_outputAxisMap = new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null);
	outputProperty_outputAxisMap.setShortDescription("The resulting axis map");

		// Every descriptor built above appears exactly once; the input and output entries sit
		// between the unit entry and the bound-behavior entries.
		return new PropertyDescriptor[] {p_1, p_2, p_3, p_4, p_5, p_6, p_7, p_8, p_9, p_10_1, p_10_2, p_10, p_11, p_12, p_13, outputProperty_inputField, outputProperty_outputAxisMap, p_14, p_15, p_16 };
	    } catch (Exception e) {
		// Any exception, not only IntrospectionException, is logged with the bean class name and
		// rethrown as an Error, because this override cannot declare checked exceptions.
		System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
		throw new Error(e.toString());
	    }
    }

    /**
     * loadImage looks up each name relative to this class and yields null if the GIF is absent.
     */
    public Image getIcon(int iconType) {
	switch (iconType) {
	case BeanInfo.ICON_COLOR_16x16: return loadImage("BinnedAxisMapColor16x16.gif"); 
	case BeanInfo.ICON_COLOR_32x32: return loadImage("BinnedAxisMapColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16: return loadImage("BinnedAxisMapMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32: return loadImage("BinnedAxisMapMono32x32.gif");
	default: return null;
	}
    }
    // cached bean class, loaded on first use
    static Class binnedAxisMapClass;
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
