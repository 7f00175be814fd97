/*
 * Describes CardContainer to JavaBeans tools: it supplies no explicit property list and maps each
 * of the four standard icon kinds to a GIF resource.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CardContainerBeanInfo extends SimpleBeanInfo {
    /**
* return property descriptors.
*/
    public PropertyDescriptor[] getPropertyDescriptors() {
        // A null array tells the Introspector to find the properties by reflection on the bean
        // class instead.
        return null;
    }
    
    public Image getIcon(int iconType) { 
        // loadImage looks the file up relative to this class; any other icon kind gets no image.
        switch (iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("CardContainerColor16x16.gif"); 
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("CardContainerColor32x32.gif"); 
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("CardContainerMono16x16.gif"); 
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("CardContainerMono32x32.gif"); 
        default:
            return null;
        }
    } 
    
    // Main bean class
    static Class cardContainerClass;
    /**
     * The static field is still null when this runs, so the class is looked up by name once, at
     * class initialization.
     */
    private static final Class _beanClass = (cardContainerClass == null ? (cardContainerClass = classForName("com.zalnono.openviz2.layout.CardContainer")) : cardContainerClass);
    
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
