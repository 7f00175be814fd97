/*
 * Describes the RectangleManipulator bean to JavaBeans tools by giving its eleven editable
 * properties and an icon for each standard icon kind. The bean class is resolved by name once, at
 * class initialization, and shared with getPropertyDescriptors. Icons come only from GIF resources
 * chosen by the requested kind.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for the RectangleManipulator class
 */
public class RectangleManipulatorBeanInfo extends SimpleBeanInfo
    {

    /*============================================================================*
     *                                                                            *
     *  STATIC FIELDS                                                             *
     *                                                                            *
     *============================================================================*/
   static Class rectangleManipulatorClass;

   /**
    * The null check always passes on first use because nothing assigns the static before this
    * initializer runs. A missing bean class therefore makes this BeanInfo itself fail to load with
    * NoClassDefFoundError.
    */
   private static final Class _beanClass = (rectangleManipulatorClass  == null ? (rectangleManipulatorClass = classForName("com.zalnono.openviz2.interactor.RectangleManipulator")) : rectangleManipulatorClass);

    /*============================================================================*
     *                                                                            *
     *  METHODS                                                                   *
     *                                                                            *
     *============================================================================*/
    /**
    * Retrieves properties of the manipulator.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
       {
       try
          {
          // The descriptors are built one at a time before the array is assembled. If any name
          // lacks a getter and setter on the bean class, construction throws
          // IntrospectionException and the descriptors after it are never created.
          PropertyDescriptor activeColor = new PropertyDescriptor("activeColor",_beanClass);
          PropertyDescriptor activeFillColor = new PropertyDescriptor("activeFillColor",_beanClass);
          PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent",_beanClass);
          PropertyDescriptor appearance = new PropertyDescriptor("appearance",_beanClass);
          PropertyDescriptor color = new PropertyDescriptor("color",_beanClass);
          PropertyDescriptor fillColor = new PropertyDescriptor("fillColor",_beanClass);
          PropertyDescriptor fillOpacity = new PropertyDescriptor("fillOpacity",_beanClass);
          PropertyDescriptor linePatternIndex = new PropertyDescriptor("linePatternIndex",_beanClass);
          PropertyDescriptor lineWidth = new PropertyDescriptor("lineWidth",_beanClass);
          PropertyDescriptor plane = new PropertyDescriptor("plane",_beanClass);
          PropertyDescriptor restricted = new PropertyDescriptor("restricted",_beanClass);
         // The array holds the eleven descriptors in the order they were created above. Adding a
         // property means both creating its descriptor and listing it here.
         PropertyDescriptor[] pdArray = new PropertyDescriptor[] 
             {
             activeColor,
             activeFillColor,
             alwaysSendEvent,
             appearance,
             color,
             fillColor,
             fillOpacity,
             linePatternIndex,
             lineWidth,
             plane,
             restricted
             };
          return (pdArray);
          }

          catch (IntrospectionException ex)
             {
             // A single bad name fails the whole call. The class name is logged to standard error,
             // and the introspection message is rethrown as an unchecked Error rather than
             // returning fewer descriptors.
             System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
             throw (new Error(ex.toString()));
             }
        }

        /**
        * Gets the icon for the manipulator.
        */
        public Image getIcon(int iconKind)
           {
           // Each standard icon kind selects a matching colour or monochrome GIF in 16x16 or
           // 32x32. loadImage resolves it relative to this class and returns null if the resource
           // is missing.
           switch (iconKind)
              {
              case BeanInfo.ICON_COLOR_16x16:
                 return loadImage("RectangleManipulatorColor16x16.gif");
              case BeanInfo.ICON_COLOR_32x32:
                 return loadImage("RectangleManipulatorColor32x32.gif");
              case BeanInfo.ICON_MONO_16x16:
                 return loadImage("RectangleManipulatorMono16x16.gif");
              case BeanInfo.ICON_MONO_32x32:
                 return loadImage("RectangleManipulatorMono32x32.gif");
              default:
                 // Kinds outside the four BeanInfo constants get null, meaning no icon.
                 return null;
              }
           }

        /**
         * Converts ClassNotFoundException into NoClassDefFoundError with the same message, because
         * a static field initializer cannot throw a checked exception.
         */
        static Class classForName(String className)
           {
           try
              {
              return Class.forName(className);
              }
           catch (ClassNotFoundException ex)
              {
              throw new NoClassDefFoundError(ex.getMessage());
              }
           }

     }
