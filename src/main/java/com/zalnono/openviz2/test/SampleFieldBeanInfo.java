/*
 * Describes SampleField's bean properties for introspection: outputField is exposed read-only
 * through getOutputField, and each attribute property is matched to its get and set methods by
 * standard bean naming rules. The bean class is loaded by name once, when this class is
 * initialized.
 */
package com.zalnono.openviz2.test;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A SimpleBeanInfo for the SampleField class.
 */
public class SampleFieldBeanInfo extends SimpleBeanInfo
{
    /**
     * Loaded during static initialization; if the class is absent, the NoClassDefFoundError from
     * loadClass propagates out of that initialization.
     */
    private static final Class _beanClass = loadClass("com.zalnono.openviz2.test.SampleField");

    /**
     * Returns all of the property descriptors for the bean.
     * @return All of the property descriptors for the bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // A null write method name makes outputField read-only.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField",
                _beanClass, "getOutputField", null);
            // This form capitalizes the first letter to find the accessors, so "nX" needs getNX
            // and setNX and "xMin" needs getXMin and setXMin; a missing or mismatched method
            // throws IntrospectionException.
            PropertyDescriptor fieldType = new PropertyDescriptor("fieldType", _beanClass);
            PropertyDescriptor numDims = new PropertyDescriptor("numDims", _beanClass);
            PropertyDescriptor nX = new PropertyDescriptor("nX", _beanClass);
            PropertyDescriptor nY = new PropertyDescriptor("nY", _beanClass);
            PropertyDescriptor nZ = new PropertyDescriptor("nZ", _beanClass);
            PropertyDescriptor xMin = new PropertyDescriptor("xMin", _beanClass);
            PropertyDescriptor xMax = new PropertyDescriptor("xMax", _beanClass);
            PropertyDescriptor yMin = new PropertyDescriptor("yMin", _beanClass);
            PropertyDescriptor yMax = new PropertyDescriptor("yMax", _beanClass);
            PropertyDescriptor zMin = new PropertyDescriptor("zMin", _beanClass);
            PropertyDescriptor zMax = new PropertyDescriptor("zMax", _beanClass);
            PropertyDescriptor nodeDataType = new PropertyDescriptor("nodeDataType",
                _beanClass);
            PropertyDescriptor vMin = new PropertyDescriptor("vMin", _beanClass);
            PropertyDescriptor vMax = new PropertyDescriptor("vMax", _beanClass);
            // Properties are reported in this array order.
            PropertyDescriptor[] pds = new PropertyDescriptor[] { outputField, fieldType,
                    numDims, nX, nY, nZ, xMin, xMax, yMin, yMax, zMin, zMax,
                    nodeDataType, vMin, vMax, };
            return pds;
        }
        catch (IntrospectionException exc)
        {
            // A descriptor that cannot be built is reported on standard error and turned into an
            // Error, so the mismatch stops the caller.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(exc.toString());
        }
    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, which a
     * static field initializer is allowed to throw.
     */
    private static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
