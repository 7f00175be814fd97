/*
 * Supplies JavaBeans introspection metadata for the ColumnDataToBins bean. It describes eleven
 * properties and gives one icon for each of the four standard icon kinds. The bean class is looked
 * up by name once, when this class is initialized, and kept in a static field. Every descriptor
 * that getPropertyDescriptors builds refers to that class.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ColumnDataToBinsBeanInfo extends SimpleBeanInfo
{
  /**
   * beanClassCache is declared later and has no initializer, so it is still null here and
   * loadClass runs. If the class is missing, loadClass throws NoClassDefFoundError, which fails
   * initialization of this BeanInfo.
   */
  private static final Class _beanClass = ( ColumnDataToBinsBeanInfo.beanClassCache == null ) ? beanClassCache = loadClass( "com.zalnono.openviz2.filter.ColumnDataToBins" ) : ColumnDataToBinsBeanInfo.beanClassCache;
  static Class beanClassCache;


  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // The null getter name makes this property write-only: only setInputField has to exist.
      PropertyDescriptor _inputField = new PropertyDescriptor ( "inputField", _beanClass, null, "setInputField");
      _inputField.setShortDescription( "The input field source" );
      // The null setter name makes this property read-only: only getOutputField is checked.
      PropertyDescriptor _outputField = new PropertyDescriptor ( "outputField", _beanClass, "getOutputField", null);
      _outputField.setShortDescription( "The output field source" );
      // The two-argument form needs both a getter (or an is-getter) and a setter named by bean
      // rules, or it throws IntrospectionException.
      PropertyDescriptor _generateHistogram = new PropertyDescriptor ( "generateHistogram", _beanClass);
      PropertyDescriptor _emptyBinsAreNull = new PropertyDescriptor ( "emptyBinsAreNull", _beanClass);
      PropertyDescriptor _outputFieldType = new PropertyDescriptor ( "outputFieldType", _beanClass);
      PropertyDescriptor _xNodeDataIndex = new PropertyDescriptor ( "xNodeDataIndex", _beanClass);
      PropertyDescriptor _yNodeDataIndex = new PropertyDescriptor ( "yNodeDataIndex", _beanClass);
      PropertyDescriptor _zNodeDataIndex = new PropertyDescriptor ( "zNodeDataIndex", _beanClass);
      // The axis maps are write-only too; only their setters are looked up.
      PropertyDescriptor _xAxisMap = new PropertyDescriptor( "xAxisMap", _beanClass, null, "setXAxisMap");
      PropertyDescriptor _yAxisMap = new PropertyDescriptor( "yAxisMap", _beanClass, null, "setYAxisMap");
      PropertyDescriptor _zAxisMap = new PropertyDescriptor( "zAxisMap", _beanClass, null, "setZAxisMap");
      // A new array is built on every call, so a caller that changes it does not affect later
      // calls.
      PropertyDescriptor[] pds = new PropertyDescriptor[] { _inputField,  _outputField, _generateHistogram, _emptyBinsAreNull,  _outputFieldType, _xNodeDataIndex, _yNodeDataIndex, _zNodeDataIndex, _xAxisMap, _yAxisMap, _zAxisMap };
      return pds;
    }
    catch(IntrospectionException ex)
    {
      // A name that does not match the bean's accessors becomes an Error, so no partial descriptor
      // list is ever returned.
      System.err.println( "BeanInfo property mismatch for " + _beanClass.getName() );
      throw new Error( ex.toString() );
    }
  }


  public Image getIcon( int iconKind )
  {
    switch ( iconKind )
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage( "ColumnDataToBinsColor16x16.gif" );
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage( "ColumnDataToBinsColor32x32.gif" );
      case BeanInfo.ICON_MONO_16x16:
        return loadImage( "ColumnDataToBinsMono16x16.gif" );
      case BeanInfo.ICON_MONO_32x32:
        return loadImage( "ColumnDataToBinsMono32x32.gif" );
    }
    // Any other icon kind gets null, which means no icon is available.
    return null;
  }

  static Class loadClass( String className )
  {
    try {
      return Class.forName( className );
    }
    catch( ClassNotFoundException ex ) {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }
}
