/*
 * Describes the FieldAxisMap bean to java.beans introspection by publishing ten properties and
 * four icon images. The bean class is resolved once by name in the static initializer and then
 * used by every PropertyDescriptor, so a failed class lookup stops this class from initializing.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FieldAxisMapBeanInfo extends SimpleBeanInfo {
  private static final Class _beanClass;



  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      
      PropertyDescriptor inputField;
      // Passing null as the read method name means only setInputField is looked up; the three
      // output descriptors below do the reverse with a null write method.
      inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
      
			inputField.setShortDescription("The input field source");
			
			PropertyDescriptor outputXAxisMap = new PropertyDescriptor(
								"outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
			PropertyDescriptor outputYAxisMap = new PropertyDescriptor(
								"outputYAxisMap", _beanClass, "getOutputYAxisMap", null);
			PropertyDescriptor outputZAxisMap = new PropertyDescriptor(
								"outputZAxisMap", _beanClass, "getOutputZAxisMap", null);
	
			// The two-argument constructor derives the getter and setter names, getMinX and
			// setMinX, from the property name.
			PropertyDescriptor minX = new PropertyDescriptor(
																"minX",_beanClass);
			PropertyDescriptor maxX = new PropertyDescriptor(
																"maxX",_beanClass);

			PropertyDescriptor minY = new PropertyDescriptor(
																"minY",_beanClass);
			PropertyDescriptor maxY = new PropertyDescriptor(
																"maxY",_beanClass);

			PropertyDescriptor minZ = new PropertyDescriptor(
																"minZ",_beanClass);
			PropertyDescriptor maxZ = new PropertyDescriptor(
																"maxZ",_beanClass);

			PropertyDescriptor[] propertyDescriptors =  {
				inputField, outputXAxisMap, outputYAxisMap, 
				outputZAxisMap, minX, maxX, minY, maxY, minZ, maxZ
			};
			
      return propertyDescriptors;
    }
    catch (IntrospectionException e) {
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }



  /**
   * Any iconKind other than the four BeanInfo constants falls through to null; loadImage resolves
   * each file name as a resource relative to this class.
   */
  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16 :
        return loadImage("FieldAxisMapColor16x16.gif");

      case BeanInfo.ICON_COLOR_32x32 :
        return loadImage("FieldAxisMapColor32x32.gif");

      case BeanInfo.ICON_MONO_16x16 :
        return loadImage("FieldAxisMapMono16x16.gif");

      case BeanInfo.ICON_MONO_32x32 :
        return loadImage("FieldAxisMapMono32x32.gif");
    }
    return null;
  }



  static Class fieldAxisMapClass;

  static
  {
    _beanClass = fieldAxisMapClass != null ? fieldAxisMapClass : (fieldAxisMapClass = loadClass("com.zalnono.openviz2.layout.FieldAxisMap"));
  }

  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
