/*
 * Builds JavaBeans metadata for the ExtrudeCells bean: a write-only inputField, three read-only
 * outputs for the extrude, edges and walls fields, seven read-write settings, and four icons.
 * Descriptors are built against a bean class resolved once by name during static initialization.
 * Any name that fails to match the bean's methods makes introspection fail with an Error.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ExtrudeCellsBeanInfo extends SimpleBeanInfo
{
    /**
     * Filled through the extrudeCellsClass cache, which is still null here, so loadClass runs
     * once.
     */
    private static final Class _beanClass =
    (ExtrudeCellsBeanInfo.extrudeCellsClass == null) ? 
        (ExtrudeCellsBeanInfo.extrudeCellsClass = loadClass("com.zalnono.openviz2.viz.ExtrudeCells")) : ExtrudeCellsBeanInfo.extrudeCellsClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            PropertyDescriptor pd0 = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            pd0.setShortDescription("The input field source");
            // The three output properties are read-only through a null setter name and carry no
            // short description.
            PropertyDescriptor pd1 = new PropertyDescriptor("outputExtrudeField", _beanClass, "getOutputExtrudeField", null);
            PropertyDescriptor pd2 = new PropertyDescriptor("outputEdgesField", _beanClass, "getOutputEdgesField", null);
            PropertyDescriptor pd3 = new PropertyDescriptor("outputWallsField", _beanClass, "getOutputWallsField", null);
            // These seven need both a getter, in get or is form, and a setter on the bean.
            PropertyDescriptor pd4 = new PropertyDescriptor("cellSetIndex", _beanClass);
            PropertyDescriptor pd5 = new PropertyDescriptor("cellDataIndex", _beanClass);
            PropertyDescriptor pd6 = new PropertyDescriptor("cellSetDataIndex", _beanClass);
            PropertyDescriptor pd7 = new PropertyDescriptor("extrusionScale", _beanClass);
            PropertyDescriptor pd8 = new PropertyDescriptor("showWalls", _beanClass);
            PropertyDescriptor pd9 = new PropertyDescriptor("showEdges", _beanClass);
            PropertyDescriptor pd10 = new PropertyDescriptor("useCellSetData", _beanClass);

            // The returned order differs from the creation order: inputs and outputs come first
            // with walls before edges, then showWalls, showEdges and useCellSetData, with the
            // index and scale settings last.
            return new PropertyDescriptor[] { pd0, pd1, pd3, pd2, pd8, pd9, pd10, pd4, pd5, pd6, pd7 };
        }
        catch (IntrospectionException e)
        {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ExtrudeCellsColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ExtrudeCellsColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ExtrudeCellsMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ExtrudeCellsMono32x32.gif");
            default:
                // Unknown icon kinds return null.
                return null;
        }
    }

    /**
     * Resolves a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
        Class cls = null;

        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return cls;
    }

    /**
     * Has no initializer, so the class cached during _beanClass initialization stays set.
     */
    static Class extrudeCellsClass;

}
