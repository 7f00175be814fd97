/*
 * Describes SelectionList to JavaBeans introspection, exposing one read-only property and an icon
 * for each of the four standard icon kinds. Introspectors call getPropertyDescriptors and getIcon,
 * and both resolve against the SelectionList class held in the static field.
 */
package com.zalnono.openviz2.viewer;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SelectionListBeanInfo extends SimpleBeanInfo {

    private static final Class _beanClass = SelectionList.class;

    

    public PropertyDescriptor[]
    getPropertyDescriptors()
    {
        try {
           // Passing null as the write method name makes numberSelectedSceneNodes read-only. The
           // constructor throws IntrospectionException if getNumberSelectedSceneNodes cannot be
           // found on SelectionList.
           PropertyDescriptor numberSelectedSceneNodes_Desc = new PropertyDescriptor(
              "numberSelectedSceneNodes", 
              _beanClass,
              "getNumberSelectedSceneNodes", 
              null);
            return new PropertyDescriptor[] { 
              numberSelectedSceneNodes_Desc
            };
        } catch (IntrospectionException ex) {
          // A mismatch is reported on standard error and then rethrown as an Error, so
          // introspection stops instead of going on without descriptors.
          System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
          throw new Error(ex.toString());
        }
    }

    public java.awt.Image
    getIcon(int iconKind) 
    {
        switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
          case BeanInfo.ICON_COLOR_32x32:
             return loadImage("AVSColor32x32.gif");
          case BeanInfo.ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
          case BeanInfo.ICON_MONO_32x32:
            return loadImage("AVSMono32x32.gif");
          default:
             return null;
       }
    }
}
