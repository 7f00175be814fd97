/*
 * Supplies JavaBeans introspection data for FieldGenerator, listing eleven properties: a read-only
 * output field plus the grid scale, three grid dimensions, the mesh, data, dimension and cell
 * types, and the two data-generation flags. The bean class is resolved by name once, during static
 * initialization, and each call to getPropertyDescriptors builds fresh descriptors against it. If
 * any property name does not match accessor methods on FieldGenerator, the lookup fails and is
 * turned into an Error.
 */
package com.zalnono.openviz2.test;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The FieldGeneratorBeanInfo class contains additional information for the
 * FieldGenerator class such as the PropertyDescriptors.
 */
public class FieldGeneratorBeanInfo
    extends SimpleBeanInfo
{

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // A null write method makes outputField read-only; FieldGenerator has getOutputField
            // but no setter.
            PropertyDescriptor outputField = new PropertyDescriptor("outputField",
                                                                    _beanClass,
                                                                    "getOutputField",
                                                                    null);
            outputField.setShortDescription("The resulting output field");

            // The two-argument constructor requires both a getter and a setter, so "GridScale"
            // resolves to getGridScale/setGridScale and "dim1" to getDim1/setDim1.
            PropertyDescriptor gridScale = new PropertyDescriptor("GridScale",
                                                                   _beanClass);
            PropertyDescriptor dim1 = new PropertyDescriptor("dim1",
                                                             _beanClass);
            PropertyDescriptor dim2 = new PropertyDescriptor("dim2",
                                                             _beanClass);
            PropertyDescriptor dim3 = new PropertyDescriptor("dim3",
                                                             _beanClass);
            PropertyDescriptor meshType = new PropertyDescriptor("meshType",
                                                                 _beanClass);
            PropertyDescriptor dataType = new PropertyDescriptor("dataType",
                                                                 _beanClass);
            PropertyDescriptor nDim = new PropertyDescriptor("nDim",
                                                             _beanClass);
            PropertyDescriptor cellType = new PropertyDescriptor("cellType",
                                                                 _beanClass);
            // Boolean properties are looked up as isX first and then getX, so getGenerateNodeData
            // is found.
            PropertyDescriptor generateNodeData = new PropertyDescriptor("generateNodeData",
                                                                         _beanClass);
            PropertyDescriptor generateCellData = new PropertyDescriptor("generateCellData",
                                                                         _beanClass);
            return new PropertyDescriptor[]{outputField,
                                            gridScale,
                                            dim1,
                                            dim2,
                                            dim3,
                                            meshType,
                                            dataType,
                                            nDim,
                                            cellType,
                                            generateCellData,
                                            generateNodeData};
        }
        catch (IntrospectionException ex)
        {
            // An IntrospectionException means some name lacks a matching accessor; it is logged
            // and rethrown as an Error so no partial descriptor list is returned.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(ex.toString());
        }

    }

    /**
     * Loads a class by name, turning a missing class into a
     * NoClassDefFoundError.
     */
    static Class loadClass(String className)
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

    /**
     * fieldGeneratorClass is still null while this initializer runs, so loadClass is called and
     * caches its result there; the later declaration has no initializer and does not reset it.
     */
    private static final Class _beanClass = (FieldGeneratorBeanInfo.fieldGeneratorClass == null)
        ? (FieldGeneratorBeanInfo.fieldGeneratorClass = loadClass("com.zalnono.openviz2.test.FieldGenerator"))
            : FieldGeneratorBeanInfo.fieldGeneratorClass;
    static Class fieldGeneratorClass;

}
