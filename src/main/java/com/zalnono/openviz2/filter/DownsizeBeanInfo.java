/*
 * Describes Downsize to JavaBeans builder tools by listing five properties and supplying icons,
 * and looks up the Downsize class once when this class initializes. The two field ports are
 * one-way: inputField is reached only through its setter and outputField only through its getter.
 * The three strides use the default get/set pairs.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  DownsizeBeanInfo class.
 *  
 */
public class DownsizeBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {

        try {
    
          PropertyDescriptor pd0 = new PropertyDescriptor("inputField", _beanClass,
                                                         null,  "setInputField");
          
          pd0.setShortDescription("The input field source");
  
          PropertyDescriptor pd1 = new PropertyDescriptor("outputField", _beanClass,
                                                         "getOutputField", null);
          pd1.setShortDescription("The output field source");
  
          // Uses the default accessor names getXStride and setXStride, so renaming either method
          // in Downsize makes this constructor throw IntrospectionException; the y and z strides
          // below follow the same rule.
          PropertyDescriptor pd2 = new PropertyDescriptor("xStride", _beanClass);
  
          PropertyDescriptor pd3 = new PropertyDescriptor("yStride", _beanClass);
  
          PropertyDescriptor pd4 = new PropertyDescriptor("zStride", _beanClass);
  
          
          PropertyDescriptor[] pds = new PropertyDescriptor[] {
            pd0,
            pd1,
            pd2,
            pd3,
            pd4
           };
  
        return pds;
  
      } catch (IntrospectionException ex) {
        // An introspection failure is logged to standard error and rethrown as an Error, so a name
        // mismatch stops introspection instead of yielding a partial property list.
        System.err.println("BeanInfo property mismatch for " + 
                                _beanClass.getName());
        throw new Error(ex.toString());
      }
    }        
    
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("DownsizeColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("DownsizeColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("DownsizeMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:              
                return loadImage("DownsizeMono32x32.gif");
            default:
                // Any icon kind other than the four standard ones gets null, meaning no icon.
                return null;
        }
    }

    
    /**
     * Resolved during class initialization, and loadClass turns a missing class into
     * NoClassDefFoundError; the cache field below has no initializer, so the class stored here is
     * not reset to null afterwards.
     */
    private static final Class _beanClass = (DownsizeBeanInfo._cachedDownsizeClass == null ? 
        (DownsizeBeanInfo._cachedDownsizeClass = loadClass("com.zalnono.openviz2.filter.Downsize")) : 
        DownsizeBeanInfo._cachedDownsizeClass);

    
    static Class loadClass(String CLASSNAME) {
        try {
            return Class.forName(CLASSNAME);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
        
    static Class _cachedDownsizeClass;

}
