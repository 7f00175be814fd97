/*
 * Gives bean introspection a fixed list of DiscreteAxis properties and four palette icons. Each
 * descriptor resolves the property's getter and setter on the class named in _beanClass, which is
 * assigned in the static block.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DiscreteAxisBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass;


    /**
     * A PropertyDescriptor built from a name alone needs matching get and set methods on
     * DiscreteAxis, and throws IntrospectionException otherwise. Such a mismatch is printed and
     * then rethrown as an Error. The array puts scaleResolution before maximumFontSize.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("axisDimension", _beanClass);
            PropertyDescriptor propertyDescriptor2 = new PropertyDescriptor("axis", _beanClass);
            PropertyDescriptor propertyDescriptor3 = new PropertyDescriptor("axisScope", _beanClass);
            PropertyDescriptor propertyDescriptor4 = new PropertyDescriptor("autoLayout", _beanClass);
            PropertyDescriptor propertyDescriptor5 = new PropertyDescriptor("plane", _beanClass);
            PropertyDescriptor propertyDescriptor6 = new PropertyDescriptor("orientation", _beanClass);
            PropertyDescriptor propertyDescriptor7 = new PropertyDescriptor("tickLinePlane", _beanClass);
            PropertyDescriptor propertyDescriptor8 = new PropertyDescriptor("justification", _beanClass);
            PropertyDescriptor propertyDescriptor9 = new PropertyDescriptor("textMode", _beanClass);
            PropertyDescriptor propertyDescriptor10 = new PropertyDescriptor("billboardTextSizeMode", _beanClass);
            PropertyDescriptor propertyDescriptor11 = new PropertyDescriptor("colorMap", _beanClass);
            PropertyDescriptor propertyDescriptor12 = new PropertyDescriptor("colorMapValue", _beanClass);
            PropertyDescriptor propertyDescriptor13 = new PropertyDescriptor("minimumFontSize", _beanClass);
            PropertyDescriptor propertyDescriptor14 = new PropertyDescriptor("maximumFontSize", _beanClass);
            PropertyDescriptor propertyDescriptor15 = new PropertyDescriptor("scaleResolution", _beanClass);
            PropertyDescriptor[] arrpropertyDescriptor = new PropertyDescriptor[]{propertyDescriptor, propertyDescriptor2, propertyDescriptor3, propertyDescriptor4, propertyDescriptor5, propertyDescriptor6, propertyDescriptor7, propertyDescriptor8, propertyDescriptor9, propertyDescriptor10, propertyDescriptor11, propertyDescriptor12, propertyDescriptor13, propertyDescriptor15, propertyDescriptor14};
            return arrpropertyDescriptor;
        } catch (IntrospectionException introspectionException) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(introspectionException.toString());
        }
    }

    /**
     * The values 1 to 4 are the java.beans.BeanInfo icon kinds: color 16x16, color 32x32, mono
     * 16x16 and mono 32x32. Each image is loaded as a resource next to this class, and any other
     * kind returns null.
     */
    public Image getIcon(int n) {
        switch (n) {
            case 1: {
                return this.loadImage("DiscreteAxisColor16x16.gif");
            }
            case 2: {
                return this.loadImage("DiscreteAxisColor32x32.gif");
            }
            case 3: {
                return this.loadImage("DiscreteAxisMono16x16.gif");
            }
            case 4: {
                return this.loadImage("DiscreteAxisMono32x32.gif");
            }
        }
        return null;
    }

    static {
        _beanClass = DiscreteAxis.class;
    }
}
