/*
 * Describes IsoSurface to JavaBeans introspection: the bean class is loaded by name once,
 * getPropertyDescriptors builds the six exposed properties against it, and getIcon picks an image
 * by icon kind.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  Bean information class for IsoSurface
 */
public class IsoSurfaceBeanInfo extends SimpleBeanInfo
{
   /**
    * Resolved when this class initializes; if IsoSurface cannot be found, loadClass raises
    * NoClassDefFoundError.
    */
   private static final Class _beanClass = loadClass("com.zalnono.openviz2.viz.IsoSurface");

   public PropertyDescriptor[] getPropertyDescriptors()
   {
       try
       {
           // The null getter makes inputField write-only, and the null setter on outputField below
           // makes that property read-only.
           PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
           inputField.setShortDescription("The input field source");

           PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
           outputField.setShortDescription("The output field source");

           // These four are found through get/set naming on IsoSurface; a missing accessor makes
           // the constructor throw IntrospectionException.
           PropertyDescriptor nodeDataIndex = new PropertyDescriptor("nodeDataIndex", _beanClass);
           PropertyDescriptor mapNodeData = new PropertyDescriptor("mapNodeData", _beanClass);
           PropertyDescriptor mapCellData = new PropertyDescriptor("mapCellData", _beanClass);
           PropertyDescriptor levels = new PropertyDescriptor("levels", _beanClass);


           PropertyDescriptor[] rtn =
           {
               inputField, outputField, nodeDataIndex, mapNodeData, mapCellData, levels
           };

           return rtn;
       }
       catch(IntrospectionException e)
       {
           // A mismatch between these names and the bean's methods is logged and escalated to an
           // Error instead of returning a partial list.
           System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
           throw new Error(e.toString());
       }
   }

   public Image getIcon(int iconKind)
   {
       switch(iconKind)
       {
           case BeanInfo.ICON_COLOR_16x16:
            // Images are loaded as resources relative to this class; icon kinds other than these
            // four fall through to null.
            return loadImage("IsoSurfaceColor16x16.gif");
           case BeanInfo.ICON_COLOR_32x32:
            return loadImage("IsoSurfaceColor32x32.gif");
           case BeanInfo.ICON_MONO_16x16:
            return loadImage("IsoSurfaceMono16x16.gif");
           case BeanInfo.ICON_MONO_32x32:
            return loadImage("IsoSurfaceMono32x32.gif");
       }

        return null;
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so the method can initialize a static
    * field.
    */
   static Class loadClass(String name)
   {
       try
       {
           return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }
}
