/*
 * Gives JavaBeans introspection an explicit list of eleven properties and four icons for the
 * SurfaceSeries class of this package. That class is resolved by name once at initialization and
 * cached; getPropertyDescriptors checks each named accessor against it and turns an introspection
 * failure into an Error.
 */
package com.zalnono.openviz2.chart;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SurfaceSeriesBeanInfo extends java.beans.SimpleBeanInfo
{
	private static final Class _beanClass = SurfaceSeriesBeanInfo.surfaceSeriesClass == null ? (SurfaceSeriesBeanInfo.surfaceSeriesClass = classForName("com.zalnono.openviz2.chart.SurfaceSeries")) : SurfaceSeriesBeanInfo.surfaceSeriesClass;
	static Class surfaceSeriesClass;
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			PropertyDescriptor p10;
			PropertyDescriptor p9;
			PropertyDescriptor p8;
			PropertyDescriptor p7;
			PropertyDescriptor p6;
			PropertyDescriptor p5;
			PropertyDescriptor p4;
			PropertyDescriptor p3;
			PropertyDescriptor p0;
			// Write-only input; its short description is the text builder tools show for it.
			PropertyDescriptor p1 = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField" );
			p1.setShortDescription("The input field source" );
			// The three output fields are read-only and marked bound, declaring to tools that
			// changes are announced through property-change events; outputValueAxisMap below is
			// read-only but not marked bound.
			p0 = new PropertyDescriptor( "outputSurfaceField", _beanClass, "getOutputSurfaceField", null );
			p0.setBound( true );
			p3 = new PropertyDescriptor( "outputWallsField", _beanClass, "getOutputWallsField", null );
			p3.setBound( true );
			p4 = new PropertyDescriptor( "outputLinesField", _beanClass, "getOutputLinesField", null );
			p4.setBound( true );
			// These six rely on the getter/setter naming convention and throw
			// IntrospectionException if either accessor is absent.
			p5 = new PropertyDescriptor( "offsetNodeIndex", _beanClass );
			p6 = new PropertyDescriptor( "cellSetIndex", _beanClass );
			p7 = new PropertyDescriptor( "extrusionScale", _beanClass );
			p8 = new PropertyDescriptor( "showGrid", _beanClass );
			p9 = new PropertyDescriptor( "showWalls", _beanClass );
			p10 = new PropertyDescriptor( "generateTextureCoordinates", _beanClass );
			PropertyDescriptor p11 = new PropertyDescriptor( "outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null );
			// the definition of the properties returned by this method
			return new PropertyDescriptor[] {
					p1,
					p0,
					p3,
					p4,
					p5,
					p6,
					p7,
					p8,
					p9,
					p10,
					p11,
				};
		}
		catch( IntrospectionException e )
		{
			// Only IntrospectionException is caught here; it reaches the caller as an Error
			// carrying the exception's text.
			System.err.println( "BeanInfo property mismatch for " + _beanClass.getName() );
			throw new Error( e.toString() );
		}
	}

	/**
	 * Returns null for any kind other than the four standard ones, and loadImage returns null when
	 * the GIF resource is absent.
	 */
	public java.awt.Image getIcon( int kind )
	{
		switch( kind )
		{
			case java.beans.BeanInfo.ICON_COLOR_16x16:
				return loadImage("SurfaceSeriesColor16x16.gif");
			case java.beans.BeanInfo.ICON_COLOR_32x32:
				return loadImage("SurfaceSeriesColor32x32.gif");
			case java.beans.BeanInfo.ICON_MONO_16x16:
				return loadImage("SurfaceSeriesMono16x16.gif");
			case java.beans.BeanInfo.ICON_MONO_32x32:
				return loadImage("SurfaceSeriesMono32x32.gif");
			default:
				return null;
		}
	}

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
