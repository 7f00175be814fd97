/*
 * Describes the ContourChart bean to JavaBeans introspection. The chart class is resolved by name
 * once, when this class initializes. getPropertyDescriptors builds fifteen descriptors against
 * that class, and getIcon maps each standard icon kind to an image resource. A descriptor that
 * cannot bind to the chart's accessors becomes an Error, so a renamed getter or setter shows up
 * the first time a tool asks for the properties.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ContourChartBeanInfo extends SimpleBeanInfo {

	static Class contourChartClass;

	/**
	 * Resolved during static initialization; if the chart class cannot be loaded, loadClass throws
	 * NoClassDefFoundError and this class fails to initialize.
	 */
	private static final Class _beanClass = contourChartClass == null ? (contourChartClass =
	    loadClass("com.zalnono.openviz2.chart.ContourChart"))
	    : contourChartClass;

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {

			PropertyDescriptor p1 = null;
			PropertyDescriptor p2 = null;
			PropertyDescriptor p3 = null;
			PropertyDescriptor p4 = null;
			PropertyDescriptor p5 = null;
			PropertyDescriptor p6 = null;
			PropertyDescriptor p7 = null;
			PropertyDescriptor p8 = null;
			PropertyDescriptor p9 = null;
			PropertyDescriptor p10 = null;
			PropertyDescriptor p11 = null;
			PropertyDescriptor p12 = null;
			PropertyDescriptor p13 = null;
			PropertyDescriptor p14 = null;
			PropertyDescriptor p15 = null;

			// A null read method makes inputField write-only for bean tools, bound only to
			// setInputField.
			p1 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			p2 = new PropertyDescriptor("nodeDataIndex", _beanClass);
			p3 = new PropertyDescriptor("minLevel", _beanClass);
			p4 = new PropertyDescriptor("maxLevel", _beanClass);
			p5 = new PropertyDescriptor("numLevels", _beanClass);
			p6 = new PropertyDescriptor("levels", _beanClass);
			p7 = new PropertyDescriptor("showCurves", _beanClass);
			p8 = new PropertyDescriptor("showRegions", _beanClass);
			p9 = new PropertyDescriptor("showLabels", _beanClass);
			p10 = new PropertyDescriptor("showGrid", _beanClass);
			p11 = new PropertyDescriptor("labelSpacing", _beanClass);
			p12 = new PropertyDescriptor("labelSize", _beanClass);
			// These three descriptors pass null as the write method, so these properties are
			// read-only.
			p13 = new PropertyDescriptor("contourLabelsAttributes", _beanClass, "getContourLabelsAttributes", null);
			p14 = new PropertyDescriptor("contourTickAttributes", _beanClass, "getContourTickAttributes", null);
			p15 = new PropertyDescriptor("algorithmModule", _beanClass, "getAlgorithmModule", null);

			PropertyDescriptor[] pds =
			    new PropertyDescriptor[] { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15 };

			return pds;
		} catch (Exception ex) {
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(ex.toString());
		}
	}

	public Image getIcon(int iconKind) {
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("ContourChartColor16x16.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("ContourChartColor32x32.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("ContourChartMono16x16.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("ContourChartMono32x32.gif");
		}
		// Any icon kind other than the four standard ones yields null, meaning no icon.
		return null;
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
