/*
 * Describes TreeInfo to JavaBeans introspection, exposing one write-only inputField property and
 * mapping the four standard icon kinds to GIF resources loaded next to this class.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeInfoBeanInfo extends SimpleBeanInfo {
   private static final Class _beanClass;
   static Class treeInfoClass;

   static {
      _beanClass = TreeInfoBeanInfo.treeInfoClass == null ? TreeInfoBeanInfo.treeInfoClass = classForName("com.zalnono.openviz2.io.TreeInfo") : TreeInfoBeanInfo.treeInfoClass;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // A null getter name with setInputField makes the property write-only, so builders can
         // assign a source but cannot read it back through this descriptor.
         PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, (String)null, "setInputField");
         inputField.setShortDescription("The input field source");
         return new PropertyDescriptor[]{inputField};
      } catch (Exception e) {
         System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int type) {
      // Cases 1 to 4 are BeanInfo's ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16 and
      // ICON_MONO_32x32; any other kind gets null, meaning no icon.
      switch(type) {
         case 1:
            return loadImage("TreeInfoColor16x16.gif");
         case 2:
            return loadImage("TreeInfoColor32x32.gif");
         case 3:
            return loadImage("TreeInfoMono16x16.gif");
         case 4:
            return loadImage("TreeInfoMono32x32.gif");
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
