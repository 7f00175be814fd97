/*
 * Describes the Group bean to JavaBeans tools by supplying icons and no explicit property list.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GroupBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass = (GroupBeanInfo.class$com$avs$openviz2$layout$Group != null) ? GroupBeanInfo.class$com$avs$openviz2$layout$Group : (GroupBeanInfo.class$com$avs$openviz2$layout$Group = class$("com.zalnono.openviz2.layout.Group"));

    /**
     * Returning null tells the JavaBeans Introspector to find the properties itself by reflection
     * over getter and setter methods.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Each of the four standard icon kinds maps to a GIF that loadImage looks up as a resource
     * next to this class. Any other kind, or a file that cannot be found, yields null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("GroupColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("GroupColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("GroupMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("GroupMono32x32.gif");
        }
        return null;
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$layout$Group;
}
