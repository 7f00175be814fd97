/*
 * Describes GridContainer to JavaBeans introspection through seven editable properties and four
 * icon variants. The bean class is resolved by name once, when this class loads.
 * getPropertyDescriptors builds fresh descriptors on every call and turns any mismatch between a
 * listed name and GridContainer's accessors into an Error.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for the GridContainer class.
 */

public class GridContainerBeanInfo extends SimpleBeanInfo
{
    static Class gridContainerClass;

    /**
     * Resolved during static initialization; if GridContainer cannot be found, the
     * NoClassDefFoundError from classForName makes loading this class fail.
     */
    private static final Class _beanClass = gridContainerClass == null ? gridContainerClass = 
	classForName("com.zalnono.openviz2.layout.GridContainer") : gridContainerClass;


    public PropertyDescriptor[] getPropertyDescriptors()
    {
	try 
	{
         // The two-argument form expects getX or isX plus setX methods on GridContainer. The
         // weight properties pass a null read method and name only their setters, so they are
         // write-only, matching GridContainer, which has no weight getters.
         PropertyDescriptor rv[] =
	 {
	
	    new PropertyDescriptor("numRows", _beanClass),
	    new PropertyDescriptor("numColumns", _beanClass),
	    new PropertyDescriptor("algorithm", _beanClass),
	    new PropertyDescriptor("rowWeights", _beanClass, null, "setRowWeights"),
	    new PropertyDescriptor("columnWeights", _beanClass, null, "setColumnWeights"),
	    new PropertyDescriptor("cellOffset", _beanClass),
	    new PropertyDescriptor("gridOrder", _beanClass),
         };
	 
	return rv;
	}
	catch(IntrospectionException ex)
	{
	 // Reached when a listed accessor does not exist on GridContainer; the class name is printed
	 // before the unchecked Error is thrown.
	 System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
	 throw new Error(ex.toString());
	}
    }

    static Class classForName(String className) 
    {
      try 
      { 
	    return Class.forName(className);
      }
      catch (ClassNotFoundException e) 
      {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
    }

    public Image getIcon(int type)
    {
      // Each of the four standard BeanInfo icon kinds maps to its own image, loaded relative to
      // this class; any other kind returns null, meaning no icon.
      switch(type)
      {
      case BeanInfo.ICON_COLOR_16x16:
         return  loadImage("GridContainerColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
         return  loadImage("GridContainerColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
         return  loadImage("GridContainerMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
         return  loadImage("GridContainerMono32x32.gif");
      default:
         return null;
      }
    }

  
}
