/*
 * Describes the FancyLines bean to JavaBeans tools: its four properties with their accessors, and
 * icons in four sizes and colour modes. The bean class is resolved by name once and cached, and a
 * failed lookup or a property mismatch ends in an Error.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FancyLinesBeanInfo
    extends SimpleBeanInfo
{
    /**
     * inputField is write-only through setInputField and outputField is read-only through
     * getOutputField; cellSetIndex and lineWidth need the default get/set method names, or this
     * constructor throws.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor p1 = new PropertyDescriptor("inputField", _beanClass,
                    null, "setInputField");
            p1.setShortDescription("The input field source");
            PropertyDescriptor p2 = new PropertyDescriptor("outputField", _beanClass,
                    "getOutputField", null);
            p2.setShortDescription("The output field source");
            PropertyDescriptor p3 = new PropertyDescriptor("cellSetIndex", _beanClass);
            PropertyDescriptor p4 = new PropertyDescriptor("lineWidth", _beanClass);
            return new PropertyDescriptor[] {
                p1,p2,p3,p4
                };
        }
        catch (Exception ex) {
            System.err.println
                ("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    public java.awt.Image getIcon (int iconKind){
        // Cases 1 to 4 are the BeanInfo constants for colour 16x16, colour 32x32, mono 16x16 and
        // mono 32x32; any other kind yields null.
        switch(iconKind) {
        case 1:
            return loadImage("AVSColor16x16.gif");
        case 2:
            return loadImage("AVSColor32x32.gif");
        case 3:
            return loadImage("AVSMono16x16.gif");
        case 4:
            return loadImage("AVSMono32x32.gif");
        }
        return null;
    }

    static Class loadClass(String pClassName) {
        Class aClass = null;
        try {
            aClass = Class.forName(pClassName);
        }
        catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
        return aClass;
    }

    private final static Class _beanClass =
        (FancyLinesBeanInfo.fancyLinesClass == null? (FancyLinesBeanInfo.fancyLinesClass =
                loadClass ("com.zalnono.openviz2.interim.FancyLines")):FancyLinesBeanInfo.fancyLinesClass);
    static Class fancyLinesClass;

}
