/*
 * Describes PieChart to JavaBeans tools by supplying a fixed list of its properties and one icon
 * for each of the four standard icon kinds. The bean class is looked up by name once, when this
 * class is initialized, and every descriptor is built against it. getPropertyDescriptors builds
 * new descriptors on each call and turns any failure into an Error, so a property name that has no
 * matching accessors on PieChart stops introspection rather than being skipped.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for PieChart: property descriptors and icons.
 */
public class PieChartBeanInfo extends SimpleBeanInfo 
{
	/**
	 * Holds the looked-up PieChart class; it starts null, so the first read in the next line
	 * always does the lookup and stores the result here as well.
	 */
	static Class pieChartClass;
	/**
	 * Resolved through classForName, so if PieChart cannot be loaded, initializing this class
	 * fails with NoClassDefFoundError.
	 */
	private static final Class     _beanClass = pieChartClass == null ? (pieChartClass = classForName("com.zalnono.openviz2.chart.PieChart")) : pieChartClass;
	
	/**
	 * Returns 28 descriptors in the order of the array below, which is the order tools receive
	 * them in.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// This two-argument form looks for an is or get reader and a set writer named from the
			// capitalized property name, for example getType and setType, and throws
			// IntrospectionException if they are absent.
			PropertyDescriptor type					= new PropertyDescriptor("type"            , _beanClass);
			PropertyDescriptor height     			= new PropertyDescriptor("height"          , _beanClass);
			PropertyDescriptor innerRadius     		= new PropertyDescriptor("innerRadius"     , _beanClass);
			PropertyDescriptor outerRadius     		= new PropertyDescriptor("outerRadius"     , _beanClass);
			PropertyDescriptor renderQuality		= new PropertyDescriptor("renderQuality"   , _beanClass);
			PropertyDescriptor bevelType       		= new PropertyDescriptor("bevelType"       , _beanClass);
			PropertyDescriptor bevelStyle      		= new PropertyDescriptor("bevelStyle"      , _beanClass);
			PropertyDescriptor bevelWidth      		= new PropertyDescriptor("bevelWidth"      , _beanClass);
			PropertyDescriptor labelType       		= new PropertyDescriptor("labelType"       , _beanClass);
			PropertyDescriptor showBorders     		= new PropertyDescriptor("showBorders"     , _beanClass);
			PropertyDescriptor showLabelLeaders		= new PropertyDescriptor("showLabelLeaders", _beanClass);
			PropertyDescriptor startAngle      		= new PropertyDescriptor("startAngle"      , _beanClass);
			PropertyDescriptor gridSpacing     		= new PropertyDescriptor("gridSpacing"     , _beanClass);
			PropertyDescriptor xPosition     		= new PropertyDescriptor("xPosition"	   , _beanClass);
			PropertyDescriptor yPosition     		= new PropertyDescriptor("yPosition"	   , _beanClass);
			PropertyDescriptor zPosition     		= new PropertyDescriptor("zPosition"	   , _beanClass);
			PropertyDescriptor labelRadialOffset	= new PropertyDescriptor("labelRadialOffset", _beanClass);
			PropertyDescriptor labelHeightOffset	= new PropertyDescriptor("labelHeightOffset",_beanClass);
			PropertyDescriptor autoLayout  			= new PropertyDescriptor("autoLayout"      , _beanClass);
			// numSeries names its reader explicitly and passes null for the writer, so tools see
			// it as read-only.
			PropertyDescriptor numSeries			= new PropertyDescriptor("numSeries"       , _beanClass, "getNumSeries", null);
			PropertyDescriptor imageMapTemplate  	= new PropertyDescriptor("imageMapTemplate", _beanClass);
			PropertyDescriptor imageMapNullString  	= new PropertyDescriptor("imageMapNullString", _beanClass);
			PropertyDescriptor labelFitting  		= new PropertyDescriptor("labelFitting", _beanClass);
			PropertyDescriptor levelStepFactor 		= new PropertyDescriptor("levelStepFactor", _beanClass);
			PropertyDescriptor maxNumLevels 		= new PropertyDescriptor("maxNumLevels", _beanClass);
			PropertyDescriptor labelFiltering  		= new PropertyDescriptor("labelFiltering", _beanClass);
			PropertyDescriptor labelRadialClearance	= new PropertyDescriptor("labelRadialClearance", _beanClass);
			PropertyDescriptor labelHeightClearance	= new PropertyDescriptor("labelHeightClearance", _beanClass);

			PropertyDescriptor[] ret = new PropertyDescriptor[] {
				type, height, innerRadius, outerRadius, renderQuality, bevelType, bevelStyle, bevelWidth, labelType, showBorders, 
				showLabelLeaders, startAngle, gridSpacing, xPosition, yPosition, zPosition, labelRadialOffset, labelHeightOffset, 
				autoLayout, numSeries, imageMapTemplate, imageMapNullString, labelFitting, levelStepFactor, maxNumLevels, labelFiltering,
				labelRadialClearance, labelHeightClearance };
			return ret;
		}
		catch (Exception e)
		{
			// Reports the bean class on standard error before failing, because the Error below
			// carries only the text of the original exception and not the exception itself.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(e.toString());
		}
	}

	/**
	 * Returns null for any iconType other than the four BeanInfo icon constants, and also when
	 * loadImage finds no resource, which it resolves relative to this class.
	 */
	public Image getIcon (int iconType)
	{
		Image img = null;

		switch (iconType)
		{
			case BeanInfo.ICON_COLOR_16x16:
				img = loadImage("PieChartColor16x16.gif");
				break;
			case BeanInfo.ICON_COLOR_32x32:
				img = loadImage("PieChartColor32x32.gif");
				break;
			case BeanInfo.ICON_MONO_16x16:
				img = loadImage("PieChartMono16x16.gif");
				break;
			case BeanInfo.ICON_MONO_32x32:
				img = loadImage("PieChartMono32x32.gif");
				break;
		}

		return img;
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError so it can be called
	 * from a static field initializer.
	 */
	static Class classForName(String className)
	{
	  try 
	  {
	  	return Class.forName(className);
	  }
	  catch (ClassNotFoundException e)
	  {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}
}
