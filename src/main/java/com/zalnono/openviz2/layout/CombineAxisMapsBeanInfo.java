/*
 * Describes CombineAxisMaps to JavaBeans tools: three properties, the read-only output axis map
 * and the writable min and max, plus four GIF icons chosen by icon kind.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CombineAxisMapsBeanInfo extends SimpleBeanInfo {
    /**
* return property descriptors.
*/
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] props = null;
        try { 
            // outputAxisMap names its getter and a null setter, so it is read-only; min and max
            // rely on the getMin/setMin and getMax/setMax naming, and the constructor throws
            // IntrospectionException if either accessor is absent.
            props = new PropertyDescriptor[] {
                new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null),
                new PropertyDescriptor("min", _beanClass),
                new PropertyDescriptor("max", _beanClass)
                };
        } catch (Exception e) {
            // Any such failure is reported on stderr and rethrown as an Error, so a descriptor
            // that no longer matches the bean class stops introspection instead of returning null.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw (new Error(e.toString()));
        }
        return props;
    }
    
    public Image getIcon(int iconType) { 
        switch (iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("CombineAxisMapsColor16x16.gif"); 
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("CombineAxisMapsColor32x32.gif"); 
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("CombineAxisMapsMono16x16.gif"); 
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("CombineAxisMapsMono32x32.gif"); 
        default:
            return null;
        }
    } 
    
    // Main bean class
    static Class combineAxisMapsClass;
    private static final Class _beanClass = (combineAxisMapsClass == null ? (combineAxisMapsClass = classForName("com.zalnono.openviz2.layout.CombineAxisMaps")) : combineAxisMapsClass);
    
    // end of main bean class
    
    // Required helper method
    static Class classForName(String className) {
        try {
            return(Class.forName(className));
        }
        catch (ClassNotFoundException e) {
            throw (new NoClassDefFoundError(e.getMessage()));
        }
    }
}
