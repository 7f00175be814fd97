package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  The MeshToUniformBeanInfo class is the class associated with the 
  MeshToUniform object implementing the automatic custom property support 
  provided by the JavaBeans technology. This is the only information 
  about the MeshToUniform object that is made available through the
  JavaBeans API.
 */
public class MeshToUniformBeanInfo extends SimpleBeanInfo
{
  static Class meshToUniformClass;

  /**
   * The bean class is resolved by name at class initialization, and a missing class there raises
   * NoClassDefFoundError.
   */
  private static final Class _beanClass = (meshToUniformClass == null) ? (meshToUniformClass = loadClass("com.zalnono.openviz2.filter.MeshToUniform")) : meshToUniformClass;
  /** Returns an array of PropertyDescriptor objects providing access
      to the properties of the associated MeshToUniform object. */
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    try {
      // This is write-only, with a setter and no getter. outputField below is read-only, with a
      // getter and no setter.
      PropertyDescriptor inputFieldProperty = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
      inputFieldProperty.setShortDescription("The input field source");
      PropertyDescriptor outputFieldProperty = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
      outputFieldProperty.setShortDescription("The output field source");
      // These descriptors use the default getX/setX naming. Renaming an accessor in MeshToUniform
      // makes the constructor throw, which the catch below turns into an Error.
      PropertyDescriptor dataCollectionProperty = new PropertyDescriptor("dataCollection", _beanClass );
      PropertyDescriptor cellSetIndexProperty = new PropertyDescriptor("cellSetIndex", _beanClass );
      PropertyDescriptor arrayIndexProperty = new PropertyDescriptor("arrayIndex", _beanClass );
      PropertyDescriptor processAllArraysProperty = new PropertyDescriptor("processAllArrays", _beanClass );
      PropertyDescriptor beanDescriptors[] = { inputFieldProperty,
                                               outputFieldProperty,
                                               dataCollectionProperty,
                                               cellSetIndexProperty,
                                               arrayIndexProperty,
                                               processAllArraysProperty };
      return beanDescriptors;
    }
    catch ( Exception exception ) {
      System.err.println( "BeanInfo property mismatch for " + _beanClass.getName() );
      throw new Error( exception.toString() );
    }
  }
  /** Returns an Image object providing the icon to use for the specified
      type to visually denote the associated MeshToUniform object. */
  public Image getIcon( int type ) 
  {
    switch ( type ) {
    case BeanInfo.ICON_COLOR_16x16:
      return loadImage( "MeshToUniformColor16x16.gif" );
    case BeanInfo.ICON_COLOR_32x32:
      return loadImage( "MeshToUniformColor32x32.gif" );
    case BeanInfo.ICON_MONO_16x16:
      return loadImage( "MeshToUniformMono16x16.gif" );
    case BeanInfo.ICON_MONO_32x32:
      return loadImage( "MeshToUniformMono32x32.gif" );
    default:
      // Icon types not listed here get no icon.
      return null;
    }
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } } 
}
