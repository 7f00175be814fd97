/*
 * Describes Orthoslice to JavaBeans introspection: the bean class is loaded by name once,
 * getPropertyDescriptors builds four property descriptors against it, and getIcon picks an image
 * by icon kind.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  Bean information class for Orthoslice
 */
public class OrthosliceBeanInfo extends SimpleBeanInfo
{
   /**
    * Loaded at class initialization; a missing Orthoslice class surfaces as NoClassDefFoundError.
    */
   private static final Class _beanClass = loadClass("com.zalnono.openviz2.viz.Orthoslice");

   public PropertyDescriptor[] getPropertyDescriptors()
   {
       try
       {
           // inputField has only a setter and outputField only a getter, while axis and plane are
           // matched to getAxis/setAxis and getPlane/setPlane by naming.
           PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
           inputField.setShortDescription("The input field source");

           PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
           outputField.setShortDescription("The output field source");

           PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass);
           PropertyDescriptor plane = new PropertyDescriptor("plane", _beanClass);

           PropertyDescriptor[] rtn =
           {
               inputField, outputField, axis, plane
           };

           return rtn;
       }
       catch(IntrospectionException e)
       {
           // Any descriptor mismatch is logged and escalated to an Error.
           System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
           throw new Error(e.toString());
       }
   }

   public Image getIcon(int iconKind)
   {
       switch(iconKind)
       {
           case BeanInfo.ICON_COLOR_16x16:
            // Images load as resources relative to this class; icon kinds other than these four
            // return null.
            return loadImage("OrthosliceColor16x16.gif");
           case BeanInfo.ICON_COLOR_32x32:
            return loadImage("OrthosliceColor32x32.gif");
           case BeanInfo.ICON_MONO_16x16:
            return loadImage("OrthosliceMono16x16.gif");
           case BeanInfo.ICON_MONO_32x32:
            return loadImage("OrthosliceMono32x32.gif");
       }

        return null;
   }

   /**
    * Wraps ClassNotFoundException in an Error so the static field initializer needs no try block.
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
