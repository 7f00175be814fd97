/*
 * Supplies JavaBeans metadata for the linear axis map bean: fourteen property descriptors and four
 * icons. The target class is resolved by name when this class initializes. getPropertyDescriptors
 * builds fresh descriptors against that class on every call, and turns any mismatch between the
 * names listed here and the bean's actual accessor methods into an Error.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LinearAxisMapBeanInfo extends SimpleBeanInfo {
    /**
     * Uses the cached Class when it is set, otherwise looks LinearAxisMap up by name. If that
     * class cannot be found, initialization of this class fails with NoClassDefFoundError.
     */
    private static final Class _beanClass = (LinearAxisMapBeanInfo.class$com$avs$openviz2$layout$LinearAxisMap != null) ? LinearAxisMapBeanInfo.class$com$avs$openviz2$layout$LinearAxisMap : (LinearAxisMapBeanInfo.class$com$avs$openviz2$layout$LinearAxisMap = class$("com.zalnono.openviz2.layout.LinearAxisMap"));

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The two-argument form expects standard accessors. For example, startValue requires
            // getStartValue (or isStartValue for a boolean) and setStartValue, and an
            // IntrospectionException is thrown if either is missing.
            PropertyDescriptor _startValue               = new PropertyDescriptor("startValue",_beanClass);
            PropertyDescriptor _endValue                 = new PropertyDescriptor("endValue",_beanClass);
            PropertyDescriptor _identity                 = new PropertyDescriptor("identity",_beanClass);
            PropertyDescriptor _minCoordinate            = new PropertyDescriptor("minCoordinate",_beanClass);
            PropertyDescriptor _maxCoordinate            = new PropertyDescriptor("maxCoordinate",_beanClass);
            PropertyDescriptor _dataCollection           = new PropertyDescriptor("dataCollection",_beanClass);
            PropertyDescriptor _arrayIndex               = new PropertyDescriptor("arrayIndex",_beanClass);
            PropertyDescriptor _processAllArrays         = new PropertyDescriptor("processAllArrays",_beanClass);
            PropertyDescriptor _cellSetIndex             = new PropertyDescriptor("cellSetIndex",_beanClass);
            PropertyDescriptor _processAllCellSets       = new PropertyDescriptor("processAllCellSets",_beanClass);
            PropertyDescriptor _label                    = new PropertyDescriptor("label",_beanClass);
            PropertyDescriptor _unit                     = new PropertyDescriptor("unit",_beanClass);
            // Passing null as the read method and setInputField as the write method makes this
            // property write-only. The next descriptor does the reverse, so outputAxisMap is
            // read-only.
            PropertyDescriptor _inputField               = new PropertyDescriptor("inputField",_beanClass,null,"setInputField");
            _inputField.setShortDescription("The input field");
            PropertyDescriptor _outputAxisMap            = new PropertyDescriptor("outputAxisMap",_beanClass,"getOutputAxisMap",null);

            return new PropertyDescriptor[] {
                _startValue,
                _endValue,
                _identity,
                _minCoordinate,
                _maxCoordinate,
                _dataCollection,
                _arrayIndex,
                _processAllArrays,
                _cellSetIndex,
                _processAllCellSets,
                _label,
                _unit,
                _inputField,
                _outputAxisMap
            };
        }
        catch (Exception e) {
            // Any introspection failure is reported on standard error with the bean class name,
            // then rethrown as an Error that carries only the exception's text.
            System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Maps the four standard icon kinds to GIF resources loaded relative to this class; other
     * kinds return null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("LinearAxisMapColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("LinearAxisMapColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("LinearAxisMapMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("LinearAxisMapMono32x32.gif");
        }
        return null;
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$layout$LinearAxisMap;
}
