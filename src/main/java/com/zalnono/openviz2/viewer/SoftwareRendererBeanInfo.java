/*
 * Supplies JavaBeans metadata for SoftwareRenderer: a single gamma property with a short
 * description, no explicit method descriptors, and an icon chosen by icon kind.
 */
package com.zalnono.openviz2.viewer;

import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The class <code>SoftwareRendererBeanInfo</code> provides BeanInfo properties 
 * and icons for the <code>SoftwareRenderer</code>.
 */

public class SoftwareRendererBeanInfo
extends SimpleBeanInfo {

    private static final Class _beanClass = SoftwareRenderer.class;

    public PropertyDescriptor[]
    getPropertyDescriptors()
    {
       try {
            // The two-argument constructor derives the getGamma and setGamma accessor names from
            // the property name, so renaming either method on SoftwareRenderer makes this throw.
            PropertyDescriptor gamma_Desc = new PropertyDescriptor(
                  "gamma",
                  _beanClass      
            );
            gamma_Desc.setShortDescription("Sets the gramma correction for this renderer, the default is 2.5");

            return new PropertyDescriptor[] {   
                gamma_Desc
            };
        } catch (Exception ex) {
          // Any failure building the descriptor is printed and rethrown as an Error rather than
          // returning partial metadata.
          System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         throw new Error(ex.toString());
        }
    }

    public MethodDescriptor[]
    getMethodDescriptors()
    {
        // Returning null tells the introspector to find methods by reflective analysis of the
        // class.
        return null;
    }

    public java.awt.Image
    getIcon(int iconKind) {
        // loadImage looks up each name as a resource relative to this BeanInfo class, and unknown
        // kinds yield no icon.
        switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16: 
             return loadImage("SoftwareRendererColor16x16.gif");
          case BeanInfo.ICON_COLOR_32x32: 
             return loadImage("SoftwareRendererColor32x32.gif");
          case BeanInfo.ICON_MONO_16x16:  
            return loadImage("SoftwareRendererMono16x16.gif");
          case BeanInfo.ICON_MONO_32x32:  
            return loadImage("SoftwareRendererMono32x32.gif");
          default: 
            return null;
       }
    }
}
