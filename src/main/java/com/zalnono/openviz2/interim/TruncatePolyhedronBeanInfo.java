/*
 * Describes the bean properties and icons of the component class that is loaded by name, for
 * JavaBeans introspection. The class reference is resolved once, when this class is initialized,
 * and every property descriptor is checked against it. If that class cannot be found,
 * initialization fails with NoClassDefFoundError.
 */
package com.zalnono.openviz2.interim;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo class for Component class "TruncatePolyhedron".
 */
public class TruncatePolyhedronBeanInfo extends SimpleBeanInfo {

    ///////////////////////////////////////////////////////////////////////////
    //
    //              Methods overriding SimpleBeanInfo Class
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Return array of Property Descriptors for this component class.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null read method makes inputField write-only; the constructor throws
            // IntrospectionException if setInputField is absent from the bean class.
            PropertyDescriptor pr0 = new PropertyDescriptor("inputField",
                    _beanClass, null, "setInputField");
            pr0
                    .setShortDescription("The input field source");

            // A null write method makes outputField read-only, so it is exposed only through
            // getOutputField.
            PropertyDescriptor pr1 = new PropertyDescriptor("outputField",
                    _beanClass, "getOutputField", null);
            pr1
                    .setShortDescription("The output field source");

            // This constructor derives the accessor names from "ratio" (getRatio or isRatio, and
            // setRatio), and both must exist.
            PropertyDescriptor pr2 = new PropertyDescriptor("ratio",
                    _beanClass);
            return new PropertyDescriptor[] { pr0, pr1, pr2, };

        } catch (IntrospectionException e1) {
            // A descriptor that does not match the bean class is reported, then turned into an
            // unchecked Error, so callers need not catch it.
            System.err.println("BeanInfo property mismatch for "
                    + _beanClass.getName());
            throw new java.lang.Error(e1.toString());
        }
    }

    /**
     * Return the icon for the requested kind, or null if none.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("AVSColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("AVSMono32x32.gif");
        // Any other iconKind value means no icon is offered.
        default:
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //                       Utility Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    static Class loadClass(String className) {
        try {
            // The checked exception is wrapped because loadClass runs from a static initializer,
            // where checked exceptions cannot propagate.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //               Member Data
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final Class _beanClass = loadClass("com.zalnono.openviz2.interim.TruncatePolyhedron");

}
