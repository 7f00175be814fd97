/*
 * Describes the OrthoPlaneManipulator bean to JavaBeans tools: eight property descriptors and up
 * to four icons. The bean class is looked up by name once, during static initialization, and
 * cached for building the descriptors.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OrthoPlaneManipulatorBeanInfo extends SimpleBeanInfo
{
   // Property descriptors //
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Each constructor checks the bean class for matching standard accessors and throws
         // IntrospectionException on any name that does not match.
         PropertyDescriptor appearance = new PropertyDescriptor("appearance", _beanClass);
         PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass);
         PropertyDescriptor value = new PropertyDescriptor("value", _beanClass);
         PropertyDescriptor color = new PropertyDescriptor("color", _beanClass);
         PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", _beanClass);
         PropertyDescriptor opacity = new PropertyDescriptor("opacity", _beanClass);
         PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", _beanClass);
         PropertyDescriptor showHandles = new PropertyDescriptor("showHandles", _beanClass);

         // The order here is the order the properties are presented in.
         return new PropertyDescriptor[] {
             appearance, axis, value, color, activeColor, opacity, alwaysSendEvent, showHandles
         };

      }
      catch (IntrospectionException e) {
         // Should never happen //
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         // A mismatch is fatal: it is logged to stderr and rethrown as an Error.
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int iconKind)
   {
      switch (iconKind)
      {
      case ICON_COLOR_16x16:
         return loadImage("OrthoPlaneManipulatorColor16x16.gif");
      case ICON_COLOR_32x32:
         return loadImage("OrthoPlaneManipulatorColor32x32.gif");
      case ICON_MONO_16x16:
         return loadImage("OrthoPlaneManipulatorMono16x16.gif");
      case ICON_MONO_32x32:
         return loadImage("OrthoPlaneManipulatorMono32x32.gif");
      }
      // Icon kinds other than the four standard ones give null.
      return null;
   }

    /**
     * Has no initializer, so it is null when _beanClass is initialized, and the lookup happens
     * once.
     */
    static Class orthoPlaneManipulatorClass;
    /**
     * A missing bean class makes this class fail to initialize with NoClassDefFoundError.
     */
    private static final Class _beanClass = (orthoPlaneManipulatorClass == null)
                                   ? (orthoPlaneManipulatorClass = classForName("com.zalnono.openviz2.interactor.OrthoPlaneManipulator"))
                                   : orthoPlaneManipulatorClass;

    /**
     * Wraps the checked ClassNotFoundException so it can be thrown from a static initializer.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
