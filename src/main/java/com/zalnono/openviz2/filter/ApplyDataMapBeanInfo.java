/*
 * Describes ApplyDataMap to JavaBeans introspection, listing its nine properties and picking an
 * icon by kind. Input sources are write-only, the output field is read-only, and the other six
 * properties are read-write. The bean class is looked up by name once, during static
 * initialization.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ApplyDataMapBeanInfo extends SimpleBeanInfo
{
  /**
   * The cached field is still null while this initializer runs, so loadClass always does the
   * lookup here; a missing class becomes NoClassDefFoundError.
   */
  private static final Class _beanClass = 
    (ApplyDataMapBeanInfo._applyDataMapClass != null) ? ApplyDataMapBeanInfo._applyDataMapClass : 
    (ApplyDataMapBeanInfo._applyDataMapClass = loadClass("com.zalnono.openviz2.filter.ApplyDataMap"));
  static Class _applyDataMapClass;


  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // Passing a null getter name makes the property write-only; the named setter must exist on
      // ApplyDataMap or construction throws.
      PropertyDescriptor inputField = 
        new PropertyDescriptor ( "inputField", _beanClass, null, "setInputField" );
      inputField.setShortDescription("The input field source");
      PropertyDescriptor inputDataMap = 
        new PropertyDescriptor ( "inputDataMap", _beanClass, null, "setInputDataMap" );
      PropertyDescriptor outputField = 
        new PropertyDescriptor ( "outputField", _beanClass, "getOutputField", null ); 
      outputField.setShortDescription("The output field source");

      // The two-argument form finds accessors from the capitalized name, so dataCollection needs
      // getDataCollection and setDataCollection.
      PropertyDescriptor dataCollection = 
        new PropertyDescriptor ("dataCollection", _beanClass );
      PropertyDescriptor arrayIndex = 
        new PropertyDescriptor ("arrayIndex", _beanClass );
      PropertyDescriptor cellSetIndex = 
        new PropertyDescriptor ("cellSetIndex", _beanClass );
      PropertyDescriptor processAllArrays = 
        new PropertyDescriptor ("processAllArrays", _beanClass );
      PropertyDescriptor processAllCellSets = 
        new PropertyDescriptor ("processAllCellSets", _beanClass );
      PropertyDescriptor dataTag = 
        new PropertyDescriptor ("dataTag", _beanClass );

      return new PropertyDescriptor [] { inputField, inputDataMap, 
                                         outputField, 
                                          dataCollection, arrayIndex, cellSetIndex, processAllArrays , processAllCellSets, dataTag };
    }
    catch (Exception exception)
    {
      // Any descriptor failure is escalated to an Error, so a mismatch with ApplyDataMap's methods
      // halts introspection instead of returning a partial list.
      System.err.println("BeanInfo property mismatch for " +_beanClass.getName());
      throw new Error (exception.toString());
    }
  }


  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16 :
          return loadImage("ApplyDataMapColor16x16.gif" );
      case BeanInfo.ICON_COLOR_32x32 :
          return loadImage("ApplyDataMapColor32x32.gif" );
      case BeanInfo.ICON_MONO_16x16 :
          return loadImage("ApplyDataMapMono16x16.gif" );
      case BeanInfo.ICON_MONO_32x32 :
          return loadImage("ApplyDataMapMono32x32.gif" );
    }
    // Icon kinds outside the four BeanInfo constants get no icon.
    return null;
  }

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
