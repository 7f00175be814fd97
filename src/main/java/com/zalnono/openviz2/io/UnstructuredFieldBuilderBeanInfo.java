/*
 * Supplies JavaBeans metadata for UnstructuredFieldBuilder. The class is resolved once in a static
 * initializer, a single read-only outputField property is published, and icon requests are served
 * from GIF resources.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class UnstructuredFieldBuilderBeanInfo extends SimpleBeanInfo {
   private static final Class _beanClass;
   static Class unstructuredFieldBuilderClass;

   static {
      // The lookup is cached in unstructuredFieldBuilderClass; if the class cannot be found, the
      // ClassNotFoundException becomes a NoClassDefFoundError, so this BeanInfo fails to
      // initialize.
      _beanClass = UnstructuredFieldBuilderBeanInfo.unstructuredFieldBuilderClass == null ? UnstructuredFieldBuilderBeanInfo.unstructuredFieldBuilderClass = classForName("com.zalnono.openviz2.io.UnstructuredFieldBuilder") : UnstructuredFieldBuilderBeanInfo.unstructuredFieldBuilderClass;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", (String)null);
         return new PropertyDescriptor[]{outputField};
      } catch (Exception e) {
         System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int type) {
      switch(type) {
         case 1:
            // loadImage resolves the name as a resource relative to this BeanInfo class, so the
            // GIF must sit in the same package directory; a missing file yields null.
            return loadImage("UnstructuredFieldBuilderColor16x16.gif");
         case 2:
            return loadImage("UnstructuredFieldBuilderColor32x32.gif");
         case 3:
            return loadImage("UnstructuredFieldBuilderMono16x16.gif");
         case 4:
            return loadImage("UnstructuredFieldBuilderMono32x32.gif");
         default:
            return null;
      }
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
