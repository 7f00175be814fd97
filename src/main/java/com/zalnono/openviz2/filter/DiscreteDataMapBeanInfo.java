/*
 * Supplies JavaBeans introspection with ten property descriptors and four icon resources for the
 * class loaded by name as com.zalnono.openviz2.filter.DiscreteDataMap. That class is resolved
 * while this BeanInfo is initialized and cached in discreteDataMapClass. getPropertyDescriptors
 * builds a fresh array on each call. getIcon loads images relative to this class through
 * SimpleBeanInfo.loadImage and returns null when a resource is absent.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *
 * This bean-info class defines the properties
 * and icons for the DiscreteDataMap class.
 **/

public class DiscreteDataMapBeanInfo extends SimpleBeanInfo {
    /**
     * discreteDataMapClass has no initializer, so it is still null here and loadClass runs during
     * class initialization.
     */
    private static final Class _beanClass = (DiscreteDataMapBeanInfo.discreteDataMapClass == null)?
        (DiscreteDataMapBeanInfo.discreteDataMapClass =
            loadClass ("com.zalnono.openviz2.filter.DiscreteDataMap" )) :
        DiscreteDataMapBeanInfo.discreteDataMapClass;
        
    public PropertyDescriptor[] getPropertyDescriptors() {
        try { 
            // Only a setter is named for inputField and only a getter for outputDataMap, making
            // them write-only and read-only. The other eight descriptors find their accessors by
            // standard naming.
            PropertyDescriptor inputField = new PropertyDescriptor(
                "inputField", _beanClass, null, "setInputField"  );
            PropertyDescriptor outputDataMap = new PropertyDescriptor(
                "outputDataMap", _beanClass, "getOutputDataMap", null );
            PropertyDescriptor defaultValue = new PropertyDescriptor(
                "defaultValue", _beanClass );
            PropertyDescriptor dataCollection = new PropertyDescriptor(
                "dataCollection", _beanClass );
            PropertyDescriptor cellSetIndex = new PropertyDescriptor(
                "cellSetIndex", _beanClass );
            PropertyDescriptor sourceValuesIndex = new PropertyDescriptor(
                "sourceValuesIndex", _beanClass );
            PropertyDescriptor destinationValuesIndex = new PropertyDescriptor(
                "destinationValuesIndex", _beanClass );
            PropertyDescriptor label = new PropertyDescriptor(
                "label", _beanClass );
            PropertyDescriptor unit = new PropertyDescriptor(
                "unit", _beanClass );
            // The descriptor held in ignoreSourceValuesIndex describes the ignoreSourceNulls
            // property. The local variable name does not reach introspection.
            PropertyDescriptor ignoreSourceValuesIndex = new PropertyDescriptor(
                "ignoreSourceNulls", _beanClass );
            // The trailing comma is legal and adds no element, so the array holds ten descriptors.
            return new PropertyDescriptor[] {
                inputField,
                outputDataMap,
                defaultValue,
                dataCollection,
                cellSetIndex,
                sourceValuesIndex,
                destinationValuesIndex,
                label,
                unit,
                ignoreSourceValuesIndex,
            } ;
        } catch (Exception e) { 
            // Every exception, not only IntrospectionException, is reported here and rethrown as
            // an Error.
            System.err.println("BeanInfo property mismatch for " + 
                _beanClass.getName());
            throw new Error(e.toString());
        } 
    }

    static final String COLOR_16x16 = "DiscreteDataMapColor16x16.gif";
    static final String COLOR_32x32 = "DiscreteDataMapColor32x32.gif";
    static final String MONO_16x16 = "DiscreteDataMapMono16x16.gif";
    static final String MONO_32x32 = "DiscreteDataMapMono32x32.gif";
    public Image getIcon(int iconKind) {
        switch ( iconKind ) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage( COLOR_16x16 );
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage( COLOR_32x32 );
            case BeanInfo.ICON_MONO_16x16:
                return loadImage( MONO_16x16 );
            case BeanInfo.ICON_MONO_32x32:
                return loadImage( MONO_32x32 );
            default: return null;
        } 
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the static field initializer
     * above can call it.
     */
    static Class loadClass(String className) {
        try { 
            return Class.forName(className); 
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }

    static Class discreteDataMapClass;
}
