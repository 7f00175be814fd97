/*
 * Describes the FieldDataToColumns component to JavaBeans builder tools. It declares a write-only
 * inputField, a read-only outputField, and four properties that are resolved through the standard
 * get/set method naming. It also supplies icon images in four sizes and styles. The bean Class is
 * looked up by name once and cached.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FieldDataToColumnsBeanInfo
   extends SimpleBeanInfo
{

   /**
    * Static initializers run in textual order, so the cache field below is still null here; this
    * initializer looks up the class and stores it there. The later declaration has no initializer,
    * so it keeps that value.
    */
   private static final Class   _beanClass = (FieldDataToColumnsBeanInfo.fieldDataToColumnsClass == null ? (FieldDataToColumnsBeanInfo.fieldDataToColumnsClass = classForName("com.zalnono.openviz2.filter.FieldDataToColumns")) : FieldDataToColumnsBeanInfo.fieldDataToColumnsClass);
   static Class fieldDataToColumnsClass;

   public PropertyDescriptor[] getPropertyDescriptors ()
   {
      try
      {
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
         inputField.setShortDescription("The input field source");
         
         PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
         outputField.setShortDescription("The output field source");
         

         // This two-argument form requires a matching getDataCollection/setDataCollection pair; if
         // either is missing, the constructor throws IntrospectionException, which the catch below
         // reports.
         PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass);
         

         PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", _beanClass);
         

         PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);
         

         PropertyDescriptor direction = new PropertyDescriptor("direction", _beanClass);
         


         PropertyDescriptor   _props[] = {inputField, outputField, dataCollection, arrayIndex, cellSetIndex, direction};
         return _props;
      }
      catch (Exception e)
      {
         // Any descriptor that no longer matches the bean's methods is logged, then rethrown as an
         // Error, so the mismatch cannot go unnoticed.
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int type)
   {
      // The images are loaded by resource name relative to this class; for any other icon type,
      // null is returned.
      if (type == BeanInfo.ICON_COLOR_16x16)
      return loadImage("FieldDataToColumnsColor16x16.gif");

      if (type == BeanInfo.ICON_COLOR_32x32)
      return loadImage("FieldDataToColumnsColor32x32.gif");

      if (type == BeanInfo.ICON_MONO_16x16)
      return loadImage("FieldDataToColumnsMono16x16.gif");

      if (type == BeanInfo.ICON_MONO_32x32)
      return loadImage("FieldDataToColumnsMono32x32.gif");

      return null;
   }

   /**
    * Converts the checked exception so the lookup can sit in a static field initializer.
    */
   static Class classForName (String clazz)
   {
      try
      {
         return Class.forName(clazz);
      } 
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
