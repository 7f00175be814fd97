/*
 * Describes ScrollBarManipulator to JavaBeans introspection: a fixed list of sixteen named
 * properties, and four icon images chosen by icon type. Every descriptor is resolved against
 * _beanClass, which is loaded by name once, when this class is initialized.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo class for a ScrollBarManipulator. This provides information of the class 
 * to any application that utilizes the Java Beans pattern for introspection.
 *
 * @see com.zalnono.openviz2.interactor.ScrollBarManipulator
 */

public class ScrollBarManipulatorBeanInfo extends SimpleBeanInfo
{
  /**
   * Each PropertyDescriptor constructor looks up the accessor methods for its name on _beanClass.
   * If any name has no matching accessors, the whole method fails instead of returning a partial
   * list.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
	PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass);
      PropertyDescriptor largeChange = new PropertyDescriptor("largeChange", _beanClass);
      PropertyDescriptor plane = new PropertyDescriptor("plane", _beanClass);
      PropertyDescriptor smallChange = new PropertyDescriptor("smallChange", _beanClass);
      PropertyDescriptor value = new PropertyDescriptor("value", _beanClass);
      PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", _beanClass);
      PropertyDescriptor boxLength = new PropertyDescriptor("boxLength", _beanClass);
      PropertyDescriptor alwaysSendEvent = new PropertyDescriptor("alwaysSendEvent", _beanClass);
      PropertyDescriptor appearance = new PropertyDescriptor("appearance", _beanClass);
      PropertyDescriptor prominentOrientation = new PropertyDescriptor("prominentOrientation", _beanClass);
      PropertyDescriptor parallelOffset = new PropertyDescriptor("parallelOffset", _beanClass);
      PropertyDescriptor perpendicularOffset = new PropertyDescriptor("perpendicularOffset", _beanClass);
	PropertyDescriptor parallelOffsetUnits = new PropertyDescriptor("parallelOffsetUnits", _beanClass);
	PropertyDescriptor perpendicularOffsetUnits = new PropertyDescriptor("perpendicularOffsetUnits", _beanClass);
      PropertyDescriptor parallelOffsetModifier = new PropertyDescriptor("parallelOffsetModifier", _beanClass);
      PropertyDescriptor perpendicularOffsetModifier = new PropertyDescriptor("perpendicularOffsetModifier", _beanClass);

      // The order in this array is the order the descriptors are reported. The trailing comma is
      // legal Java and adds no element.
      PropertyDescriptor[] rv =
      {
  	  axis,
        largeChange,
        plane,
        smallChange,
        value,
        activeColor,
        boxLength,
        alwaysSendEvent,
        appearance,
        prominentOrientation,
        parallelOffset,
        perpendicularOffset,
        parallelOffsetUnits,
        perpendicularOffsetUnits,
        parallelOffsetModifier,
        perpendicularOffsetModifier,
      };

      return rv;
    }
    catch(IntrospectionException ex)
    {
      // The IntrospectionException is checked, so it is logged and rethrown as an unchecked Error,
      // which any caller of this method receives.
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new java.lang.Error(ex.toString());
    }
  }
  static Class scrollBarManipulatorClass = null;

  /**
   * scrollBarManipulatorClass is initialized to null just above, so this ternary always takes the
   * classForName branch during class initialization.
   */
  private static final Class _beanClass = (scrollBarManipulatorClass == null) ? (scrollBarManipulatorClass = classForName("com.zalnono.openviz2.interactor.ScrollBarManipulator")) :
                                                                                scrollBarManipulatorClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so that it can
   * be used in a static field initializer.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException cnfe)
    {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * loadImage reads the named GIF relative to this class. Any icon type other than the four
   * BeanInfo constants gets null, meaning no icon.
   */
  public Image getIcon(int iconType)
  {
    if (iconType == BeanInfo.ICON_COLOR_16x16)
      return loadImage("ScrollBarManipulatorColor16x16.gif");
    if (iconType == BeanInfo.ICON_COLOR_32x32)
      return loadImage("ScrollBarManipulatorColor32x32.gif");
    if (iconType == BeanInfo.ICON_MONO_16x16)
      return loadImage("ScrollBarManipulatorMono16x16.gif");
    if (iconType == BeanInfo.ICON_MONO_32x32)
      return loadImage("ScrollBarManipulatorMono32x32.gif");
    return null;
  }
}
