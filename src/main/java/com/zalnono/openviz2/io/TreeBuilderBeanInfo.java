/*
 * Describes TreeBuilder to JavaBeans introspection. A static initializer resolves the bean class
 * once, getPropertyDescriptors exposes five properties, and getIcon maps the standard icon kinds
 * to GIF resources.
 */
package com.zalnono.openviz2.io;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeBuilderBeanInfo extends SimpleBeanInfo {
   private static final Class _beanClass;
   static Class treeBuilderClass;

   static {
      _beanClass = TreeBuilderBeanInfo.treeBuilderClass == null ? TreeBuilderBeanInfo.treeBuilderClass = classForName("com.zalnono.openviz2.io.TreeBuilder") : TreeBuilderBeanInfo.treeBuilderClass;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // Passing null as the setter name makes outputField and outputAxisMap read-only, so each
         // is reached only through its named getter.
         PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", (String)null);
         PropertyDescriptor outputAxisMap = new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", (String)null);
         // The two-argument form derives accessor names from the property name, so the bean needs
         // isTreeLayout or getTreeLayout plus setTreeLayout; if any is absent, an
         // IntrospectionException lands in the catch below.
         PropertyDescriptor treeLayout = new PropertyDescriptor("treeLayout", _beanClass);
         PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass);
         PropertyDescriptor addLabelsAsNodeData = new PropertyDescriptor("addLabelsAsNodeData", _beanClass);
         return new PropertyDescriptor[]{outputField, outputAxisMap, treeLayout, autoLayout, addLabelsAsNodeData};
      } catch (Exception e) {
         System.err.println(new StringBuffer().append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
         // Rethrowing as Error turns a descriptor mismatch into a hard failure instead of
         // returning a partial list.
         throw new Error(e.toString());
      }
   }

   public Image getIcon(int type) {
      switch(type) {
         case 1:
            return loadImage("TreeBuilderColor16x16.gif");
         case 2:
            return loadImage("TreeBuilderColor32x32.gif");
         case 3:
            return loadImage("TreeBuilderMono16x16.gif");
         case 4:
            return loadImage("TreeBuilderMono32x32.gif");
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
