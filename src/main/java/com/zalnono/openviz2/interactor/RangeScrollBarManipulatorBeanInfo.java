/*
 * Describes the RangeScrollBarManipulator bean to JavaBeans tools by giving a fixed list of its
 * editable properties and four icons. The bean class is looked up by name once, when this class
 * initializes, and getPropertyDescriptors reuses it. getIcon does not use the bean class; it works
 * only from the requested icon kind and GIF resource names.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for the RangeScrollBarManipulator class
 */
public class RangeScrollBarManipulatorBeanInfo extends SimpleBeanInfo
    {

    /*============================================================================*
     *                                                                            *
     *  STATIC FIELDS                                                             *
     *                                                                            *
     *============================================================================*/
   static Class rangeScrollBarManipulatorClass;

   /**
    * This runs during class initialization, while the shared static is still null, so classForName
    * is always called here. If the bean class cannot be found, loading this BeanInfo fails with
    * NoClassDefFoundError.
    */
   private static final Class _beanClass = (rangeScrollBarManipulatorClass  == null ? (rangeScrollBarManipulatorClass = classForName("com.zalnono.openviz2.interactor.RangeScrollBarManipulator")) : rangeScrollBarManipulatorClass);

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
          // Each PropertyDescriptor looks up the standard getter and setter for its name on the
          // bean class. A name with no matching accessor pair throws IntrospectionException, so
          // renaming a bean accessor means this list must change too.
          PropertyDescriptor[] pdArray = new PropertyDescriptor[] 
             {
             new PropertyDescriptor("appearance", _beanClass),
             new PropertyDescriptor("axis", _beanClass),
             new PropertyDescriptor("plane", _beanClass),
             new PropertyDescriptor("smallChange", _beanClass),
             new PropertyDescriptor("largeChange", _beanClass),
             new PropertyDescriptor("activeColor", _beanClass),
             new PropertyDescriptor("alwaysSendEvent", _beanClass),
             new PropertyDescriptor("splitBar", _beanClass),
             new PropertyDescriptor("prominentOrientation", _beanClass),
             new PropertyDescriptor("parallelOffset", _beanClass),
             new PropertyDescriptor("perpendicularOffset", _beanClass),
             new PropertyDescriptor("parallelOffsetUnits", _beanClass),
             new PropertyDescriptor("perpendicularOffsetUnits", _beanClass),
             new PropertyDescriptor("parallelOffsetModifier", _beanClass),
             new PropertyDescriptor("perpendicularOffsetModifier", _beanClass)
             };
          return (pdArray);
          }

          catch (IntrospectionException ex)
             {
             // One mismatched name aborts the whole list. The bean class name goes to standard
             // error, and an unchecked Error carries the introspection message to the caller, so a
             // partial array is never returned.
             System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
             throw (new Error(ex.toString()));
             }
        }

        /**
        * Gets the icon for the manipulator.
        */
        public Image getIcon(int iconKind)
           {
           // Maps each of the four standard BeanInfo icon kinds to its own GIF resource.
           // SimpleBeanInfo.loadImage reads that resource relative to this class and yields null
           // if it is absent.
           switch (iconKind)
              {
              case BeanInfo.ICON_COLOR_16x16:
                 return loadImage("RangeScrollBarManipulatorColor16x16.gif");
              case BeanInfo.ICON_COLOR_32x32:
                 return loadImage("RangeScrollBarManipulatorColor32x32.gif");
              case BeanInfo.ICON_MONO_16x16:
                 return loadImage("RangeScrollBarManipulatorMono16x16.gif");
              case BeanInfo.ICON_MONO_32x32:
                 return loadImage("RangeScrollBarManipulatorMono32x32.gif");
              // Any other kind returns null, which the BeanInfo contract treats as no icon
              // available.
              default:
                 return null;
              }
           }

        /**
         * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError that keeps
         * the original message, so this can be called from a static field initializer.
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
