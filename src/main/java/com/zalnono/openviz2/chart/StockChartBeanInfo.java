/*
 * Describes the StockChart class of this package to JavaBeans introspection, replacing automatic
 * discovery with an explicit list of 25 properties and four icons. The bean class is looked up by
 * name once, when this class initializes, and cached. getPropertyDescriptors checks every named
 * accessor against that class, so a renamed or removed getter or setter surfaces as an Error
 * instead of a quietly missing property.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyDescriptor;

public class StockChartBeanInfo extends java.beans.SimpleBeanInfo
{
	/**
	 * Resolved during class initialization; if the named class is absent, classForName throws
	 * NoClassDefFoundError and this BeanInfo fails to initialize.
	 */
	private static final Class _beanClass = StockChartBeanInfo.stockChartClass == null ? (StockChartBeanInfo.stockChartClass = classForName("com.zalnono.openviz2.chart.StockChart")) : StockChartBeanInfo.stockChartClass;
	static Class stockChartClass;
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor p9;
			PropertyDescriptor p8;
			PropertyDescriptor p7;
			PropertyDescriptor p6;
			PropertyDescriptor p5;
			PropertyDescriptor p4;
			PropertyDescriptor p3;
			PropertyDescriptor p2;
			PropertyDescriptor p0;
			// A null read method makes inputField write-only, as with inputValueAxisMap; numSeries
			// and the two output maps pass a null write method and are read-only.
			PropertyDescriptor p1 = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField" );
			p0 = new PropertyDescriptor( "inputValueAxisMap", _beanClass, null, "setInputValueAxisMap" );
			p2 = new PropertyDescriptor( "numSeries", _beanClass, "getNumSeries", null );
			// The two-argument form needs both a getter (isType or getType) and setType on the
			// bean class, else it throws IntrospectionException.
			p3 = new PropertyDescriptor( "type", _beanClass );
			p4 = new PropertyDescriptor( "style", _beanClass );
			p5 = new PropertyDescriptor( "tickStyle", _beanClass );
			p6 = new PropertyDescriptor( "candleStyle", _beanClass );
			p7 = new PropertyDescriptor( "axisOrder", _beanClass );
			p8 = new PropertyDescriptor( "valueAxisScale", _beanClass );
			p9 = new PropertyDescriptor( "showBorder", _beanClass );
			PropertyDescriptor p10 = new PropertyDescriptor( "splitRiser", _beanClass );
			PropertyDescriptor p11 = new PropertyDescriptor( "barWidthScale", _beanClass );
			PropertyDescriptor p12 = new PropertyDescriptor( "barDepthScale", _beanClass );
			PropertyDescriptor p13 = new PropertyDescriptor( "tickWidthScale", _beanClass );
			PropertyDescriptor p14 = new PropertyDescriptor( "tickDepthScale", _beanClass );
			PropertyDescriptor p15 = new PropertyDescriptor( "tickHeight", _beanClass );
			PropertyDescriptor p16 = new PropertyDescriptor( "candleWidthScale", _beanClass );
			PropertyDescriptor p17 = new PropertyDescriptor( "candleDepthScale", _beanClass );
			PropertyDescriptor p18 = new PropertyDescriptor( "widthOffset", _beanClass );
			PropertyDescriptor p19 = new PropertyDescriptor( "depthOffset", _beanClass );
			PropertyDescriptor p20 = new PropertyDescriptor( "outputSeriesAxisMap", _beanClass, "getOutputSeriesAxisMap", null );
			PropertyDescriptor p21 = new PropertyDescriptor( "outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null );
			PropertyDescriptor p22 = new PropertyDescriptor( "rectilinearCellSize", _beanClass );
			PropertyDescriptor p23 = new PropertyDescriptor( "uniformAxes", _beanClass );
			PropertyDescriptor p24 = new PropertyDescriptor( "autoLayout", _beanClass );
			// the definition of the properties returned by this method
			return new PropertyDescriptor[] {
					p0,
					p1,
					p2,
					p3,
					p4,
					p5,
					p6,
					p7,
					p8,
					p9,
					p10,
					p11,
					p12,
					p13,
					p14,
					p15,
					p16,
					p17,
					p18,
					p19,
					p20,
					p21,
					p22,
					p23,
					p24,
				};
		}
		catch( Exception e )
		{
			// Any failure while building the descriptors lands here; the caller gets an Error
			// holding only the exception's text.
			System.err.println( "BeanInfo property mismatch for " + _beanClass.getName() );
			throw new Error( e.toString() );
		}
	}

	/**
	 * Maps the four standard icon kinds to GIF resources loaded relative to this class; loadImage
	 * gives null for a missing resource, and any other kind returns null.
	 */
	public java.awt.Image getIcon( int kind )
	{
		switch( kind )
		{
			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return loadImage("StockChartColor16x16.gif");
			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage("StockChartColor32x32.gif");
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage("StockChartMono16x16.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage("StockChartMono32x32.gif");
			default:
				return null;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run
	 * inside a static field initializer.
	 */
	static Class classForName( String s )
	{
		try
		{
			return Class.forName( s );
		}
		catch( ClassNotFoundException cnfe )
		{
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
}
