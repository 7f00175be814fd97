/*
 * Describes ClassicTreeLayoutAlgorithm to JavaBeans introspection, exposing the node spacing
 * scale, level spacing method, level spacing scale and tree orientation as editable properties and
 * supplying icons for bean tools. The bean class is resolved once, when this class loads, and both
 * methods rely on it.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ClassicTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo {

	private static final Class _beanClass = classForName("com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm");

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each two-argument descriptor needs a matching get and set pair on the bean class,
			// and all four have one; a renamed accessor makes this constructor throw
			// IntrospectionException.
			PropertyDescriptor nodeSpacingScale = new PropertyDescriptor("nodeSpacingScale", _beanClass);
			PropertyDescriptor levelSpacingCalcMethod = new PropertyDescriptor("levelSpacingCalcMethod", _beanClass);
			PropertyDescriptor levelSpacingScale = new PropertyDescriptor("levelSpacingScale", _beanClass);
			PropertyDescriptor treeOrientation = new PropertyDescriptor("treeOrientation", _beanClass);
			
			return new PropertyDescriptor[] { 
				nodeSpacingScale,
				levelSpacingCalcMethod,
				levelSpacingScale,
				treeOrientation
			};
			
		} catch (Exception e) {
			// A mismatch is reported on standard error and turned into an Error, so introspection
			// fails instead of silently dropping a property.
			System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
			throw new Error(e.toString());
		}
	} 
	
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:	return loadImage("ClassicTreeLayoutAlgorithmColor16x16.gif");
		case BeanInfo.ICON_COLOR_32x32:	return loadImage("ClassicTreeLayoutAlgorithmColor32x32.gif");
		case BeanInfo.ICON_MONO_16x16:	return loadImage("ClassicTreeLayoutAlgorithmMono16x16.gif");
		case BeanInfo.ICON_MONO_32x32:	return loadImage("ClassicTreeLayoutAlgorithmMono32x32.gif");
		default:					return null;
		}
	}

	/**
	 * This returns the Class that <code>forName(className)</code>
	 * does. Except that it throws a <code>NoClassDefFoundError</code>
	 * instead of <code>ClassNotFoundException</code>.
	 */
	/*package*/ 
	static Class classForName(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
