/*
 * Describes ColorMapLegend to JavaBeans introspection by listing its properties and supplying
 * icons for bean tools. Twenty-one properties are read-write, three scene node properties are
 * read-only and the input color map is write-only. The descriptors are built fresh on each call
 * and returned in the order listed.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColorMapLegendBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Resolved by name when this class is initialized; if the legend class cannot be found,
	 * classForName throws NoClassDefFoundError and this bean info cannot be loaded.
	 */
	private static final Class _beanClass = classForName("com.zalnono.openviz2.chart.ColorMapLegend");

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// The two-argument form looks up a get or is method and a set method on the legend
			// class, and throws IntrospectionException if either is absent.
			PropertyDescriptor x = new PropertyDescriptor("x", _beanClass);
			PropertyDescriptor y = new PropertyDescriptor("y", _beanClass);
			PropertyDescriptor colorBarWidth = new PropertyDescriptor("colorBarWidth", _beanClass);
			PropertyDescriptor colorBarLength = new PropertyDescriptor("colorBarLength", _beanClass);
			PropertyDescriptor layout = new PropertyDescriptor("layout", _beanClass);
			PropertyDescriptor justification = new PropertyDescriptor("justification", _beanClass);
			PropertyDescriptor showBackground = new PropertyDescriptor("showBackground", _beanClass);
			PropertyDescriptor showBackgroundBorder = new PropertyDescriptor("showBackgroundBorder", _beanClass);
			PropertyDescriptor edgeClearance = new PropertyDescriptor("edgeClearance", _beanClass);
			PropertyDescriptor labelClearance = new PropertyDescriptor("labelClearance", _beanClass);
			PropertyDescriptor useBoundsArray = new PropertyDescriptor("useBoundsArray", _beanClass);
			PropertyDescriptor preferredNumberOfEntries = new PropertyDescriptor("preferredNumberOfEntries", _beanClass);
			PropertyDescriptor proportionalBins = new PropertyDescriptor("proportionalBins", _beanClass);
			PropertyDescriptor labelPosition = new PropertyDescriptor("labelPosition", _beanClass);
			PropertyDescriptor labelLayout = new PropertyDescriptor("labelLayout", _beanClass);
			PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass);
			PropertyDescriptor title = new PropertyDescriptor("title", _beanClass);
			PropertyDescriptor showTitle = new PropertyDescriptor("showTitle", _beanClass);
			PropertyDescriptor titlePlacement = new PropertyDescriptor("titlePlacement", _beanClass);
			PropertyDescriptor titleHeightClearance = new PropertyDescriptor("titleHeightClearance", _beanClass);
			PropertyDescriptor titleWidthClearance = new PropertyDescriptor("titleWidthClearance", _beanClass);
			// Passing null as the write method name makes these scene node properties read-only,
			// so tools can get the node but not replace it.
			PropertyDescriptor backgroundSceneNode = new PropertyDescriptor("backgroundSceneNode", _beanClass, "getBackgroundSceneNode", null);
			PropertyDescriptor entryTextSceneNode = new PropertyDescriptor("entryTextSceneNode", _beanClass, "getEntryTextSceneNode", null);
			PropertyDescriptor titleSceneNode = new PropertyDescriptor("titleSceneNode", _beanClass, "getTitleSceneNode", null);
			// A null read method name makes the input color map write-only, and the short
			// description set below is the text tools show for it.
			PropertyDescriptor inputColorMap = new PropertyDescriptor("inputColorMap", _beanClass, null, "setInputColorMap");
			inputColorMap.setShortDescription("The input color map");
			
			return new PropertyDescriptor[] { 
				x,
			    y,
			    colorBarWidth,
			    colorBarLength,
			    layout,
			    justification,
			    showBackground,
			    showBackgroundBorder,
			    edgeClearance,
			    labelClearance,
			    useBoundsArray,
			    preferredNumberOfEntries,
			    proportionalBins,
			    labelPosition,
			    labelLayout,
			    autoLayout,
			    title,
			    showTitle,
			    titlePlacement,
			    titleHeightClearance,
			    titleWidthClearance,
			    backgroundSceneNode,
			    entryTextSceneNode,
			    titleSceneNode,
			    inputColorMap
			};
			
		}
		catch (Exception e)
		{
			// Any lookup failure is printed with the bean class name and rethrown as an Error
			// carrying the original message, so a renamed accessor fails loudly.
			System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
			throw new Error(e.toString());
		}
	} 
	  
	/**
	 * Only the four standard icon kinds are handled. loadImage resolves each file name as a
	 * resource relative to this class and may return null if the file is absent, as the default
	 * case does for any other kind.
	 */
	public final synchronized Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
		case java.beans.BeanInfo.ICON_COLOR_16x16:	return loadImage("ColorMapLegendColor16x16.gif");
		case java.beans.BeanInfo.ICON_COLOR_32x32:	return loadImage("ColorMapLegendColor32x32.gif");
		case java.beans.BeanInfo.ICON_MONO_16x16:	return loadImage("ColorMapLegendMono16x16.gif");
		case java.beans.BeanInfo.ICON_MONO_32x32:	return loadImage("ColorMapLegendMono32x32.gif");
		default:								return null;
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
