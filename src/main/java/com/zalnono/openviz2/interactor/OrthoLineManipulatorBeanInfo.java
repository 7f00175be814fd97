/*
 * Describes the OrthoLineManipulator bean to JavaBeans tools: a fixed list of ten property
 * descriptors and up to four icons. The bean class is looked up by name once, when this class
 * initializes, and kept in a static field that every descriptor is built against. Icons are loaded
 * by file name as resources next to this class.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OrthoLineManipulatorBeanInfo extends SimpleBeanInfo
{
   // Property descriptors //
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Each descriptor looks up the standard getter and setter (getX or isX, and setX) on the
         // bean class and throws IntrospectionException if they are missing, so these names must
         // match the bean's accessors exactly.
         PropertyDescriptor appearance = new PropertyDescriptor("appearance", _beanClass);
         PropertyDescriptor plane = new PropertyDescriptor("plane", _beanClass);
         PropertyDescriptor flip = new PropertyDescriptor("flip", _beanClass);
         PropertyDescriptor value = new PropertyDescriptor("value", _beanClass);
         PropertyDescriptor color = new PropertyDescriptor("color", _beanClass);
         PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", _beanClass);
         PropertyDescriptor lineWidth = new PropertyDescriptor("lineWidth", _beanClass);
         PropertyDescriptor linePatternIndex = new PropertyDescriptor("linePatternIndex", _beanClass);
         PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", _beanClass);
         PropertyDescriptor showHandles = new PropertyDescriptor("showHandles", _beanClass);

         // The array order is the order tools list the properties in.
         return new PropertyDescriptor[] {
             appearance, plane, flip, value, color, activeColor, lineWidth, linePatternIndex, alwaysSendEvent, showHandles
         };

      }
      catch (IntrospectionException e) {
         // Should never happen //
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         // A name that does not match is treated as a fatal mismatch: it is reported on stderr and
         // rethrown as an Error, not returned as a partial list.
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int iconKind)
   {
      switch (iconKind)
      {
      case ICON_COLOR_16x16:
         return loadImage("OrthoLineManipulatorColor16x16.gif");
      case ICON_COLOR_32x32:
         return loadImage("OrthoLineManipulatorColor32x32.gif");
      case ICON_MONO_16x16:
         return loadImage("OrthoLineManipulatorMono16x16.gif");
      case ICON_MONO_32x32:
         return loadImage("OrthoLineManipulatorMono32x32.gif");
      }
      // Any other icon kind gives null, which tools take as no icon.
      return null;
   }

    /**
     * Declared before _beanClass and given no initializer, so it is still null when _beanClass is
     * initialized and the lookup below runs once.
     */
    static Class orthoLineManipulatorClass;
    /**
     * If the class cannot be found, classForName throws NoClassDefFoundError, so this class fails
     * to initialize.
     */
    private static final Class _beanClass = (orthoLineManipulatorClass == null)
                                   ? (orthoLineManipulatorClass = classForName("com.zalnono.openviz2.interactor.OrthoLineManipulator"))
                                   : orthoLineManipulatorClass;

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            // The checked lookup failure is turned into an unchecked error, so it can be used in
            // static initializers.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
