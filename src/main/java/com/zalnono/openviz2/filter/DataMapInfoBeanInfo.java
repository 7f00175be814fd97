/*
 * Describes DataMapInfo to JavaBeans introspection: the properties a builder tool shows, with
 * their accessor methods, and the palette icons.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DataMapInfoBeanInfo extends SimpleBeanInfo {
    /**
     * Static initializers run in textual order; dataMapInfoClass has no initializer, so it is
     * still null here, and the class is loaded once through classForName and cached in that field.
     */
    private static final Class _beanClass = (DataMapInfoBeanInfo.dataMapInfoClass == null ? 
	    DataMapInfoBeanInfo.dataMapInfoClass = classForName("com.zalnono.openviz2.filter.DataMapInfo") : DataMapInfoBeanInfo.dataMapInfoClass);
    static Class dataMapInfoClass;
    /**
     * inputDataMap is write-only and the other four properties are read-only; a method name that
     * does not exist on DataMapInfo makes its constructor throw IntrospectionException.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try{
            PropertyDescriptor inputDataMap = new PropertyDescriptor("inputDataMap", _beanClass, null, "setInputDataMap");
            PropertyDescriptor label = new PropertyDescriptor("label", _beanClass, "getLabel", null);
            PropertyDescriptor unit = new PropertyDescriptor("unit", _beanClass, "getUnit", null);
            PropertyDescriptor dataMapType = new PropertyDescriptor("dataMapType", _beanClass, "getDataMapType", null);
            PropertyDescriptor mappingInfo = new PropertyDescriptor("mappingInfo", _beanClass, "getMappingInfo", null);
            
            PropertyDescriptor pda[] = {inputDataMap, label, unit, dataMapType, mappingInfo};
            return pda;

        }
        catch(IntrospectionException pd) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // Rethrown as an Error, so a mismatched descriptor stops introspection instead of
            // yielding a partial property list.
            throw new Error(pd.toString());
        }
    }

    /**
     * loadImage resolves these names as resources relative to this class; an unrecognized icon
     * kind yields null, meaning no icon.
     */
    public Image getIcon(int type) {
        switch (type) {
            case ICON_COLOR_16x16:
                return loadImage("DataMapInfoColor16x16.gif");
            case ICON_COLOR_32x32:
                return loadImage("DataMapInfoColor32x32.gif");
            case ICON_MONO_16x16:
                return loadImage("DataMapInfoMono16x16.gif");
            case ICON_MONO_32x32:
                return loadImage("DataMapInfoMono32x32.gif");
            default:
                return null;
        }
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the method can be used
     * inside a field initializer.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
