/*
 * Describes DragProbeInteractor to JavaBeans tools: it resolves the bean class once, exposes no
 * editable properties and supplies an icon image for each of the four standard icon kinds.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for DragProbeInteractor.
 */
public class DragProbeInteractorBeanInfo extends SimpleBeanInfo {
    /**
     * Static fields initialize in textual order, so the cache field is still null here; the class
     * is loaded by name through loadClass and stored in both fields.
     */
    private static final Class _beanClass = DragProbeInteractorBeanInfo._dragProbeInteractorClass == null ? (DragProbeInteractorBeanInfo._dragProbeInteractorClass = loadClass("com.zalnono.openviz2.interactor.DragProbeInteractor")) : DragProbeInteractorBeanInfo._dragProbeInteractorClass;
    static Class _dragProbeInteractorClass;

    public DragProbeInteractorBeanInfo() {
    }

   /**
    * An empty array, unlike the null that SimpleBeanInfo returns, tells the Introspector there are
    * no properties, so builders show none.
    */
   public PropertyDescriptor[] getPropertyDescriptors () {
      return new PropertyDescriptor[0];
   }
   
    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("DragProbeInteractorColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("DragProbeInteractorColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("DragProbeInteractorMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("DragProbeInteractorMono32x32.gif");
        default: return null;
        }
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
