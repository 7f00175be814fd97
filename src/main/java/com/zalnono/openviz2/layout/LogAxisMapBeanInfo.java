/*
 * Supplies JavaBeans metadata for the logarithmic axis map bean: fourteen property descriptors and
 * four icons. It matches LinearAxisMapBeanInfo except that a base property takes the place of
 * identity. As there, descriptors are rebuilt on every call, and any mismatch with the bean's
 * accessors becomes an Error.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LogAxisMapBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved once when this class initializes; if the LogAxisMap class is missing,
     * initialization fails with NoClassDefFoundError.
     */
    private static final Class _beanClass = (LogAxisMapBeanInfo.class$com$avs$openviz2$layout$LogAxisMap != null) ? LogAxisMapBeanInfo.class$com$avs$openviz2$layout$LogAxisMap : (LogAxisMapBeanInfo.class$com$avs$openviz2$layout$LogAxisMap = class$("com.zalnono.openviz2.layout.LogAxisMap"));

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor _startValue               = new PropertyDescriptor("startValue",_beanClass);
            PropertyDescriptor _endValue                 = new PropertyDescriptor("endValue",_beanClass);
            PropertyDescriptor _minCoordinate            = new PropertyDescriptor("minCoordinate",_beanClass);
            PropertyDescriptor _maxCoordinate            = new PropertyDescriptor("maxCoordinate",_beanClass);
            PropertyDescriptor _dataCollection           = new PropertyDescriptor("dataCollection",_beanClass);
            PropertyDescriptor _arrayIndex               = new PropertyDescriptor("arrayIndex",_beanClass);
            PropertyDescriptor _processAllArrays         = new PropertyDescriptor("processAllArrays",_beanClass);
            PropertyDescriptor _cellSetIndex             = new PropertyDescriptor("cellSetIndex",_beanClass);
            PropertyDescriptor _processAllCellSets       = new PropertyDescriptor("processAllCellSets",_beanClass);
            PropertyDescriptor _label                    = new PropertyDescriptor("label",_beanClass);
            PropertyDescriptor _unit                     = new PropertyDescriptor("unit",_beanClass);
            // Introspection requires getBase (or isBase for a boolean) and setBase on the bean.
            // Otherwise an IntrospectionException is thrown and handled by the catch below.
            PropertyDescriptor _base                     = new PropertyDescriptor("base",_beanClass);
            // A null read method with setInputField as the writer makes inputField write-only,
            // while outputAxisMap below has only getOutputAxisMap and is read-only.
            PropertyDescriptor _inputField               = new PropertyDescriptor("inputField",_beanClass,null,"setInputField");
            _inputField.setShortDescription("The input field");
            PropertyDescriptor _outputAxisMap            = new PropertyDescriptor("outputAxisMap",_beanClass,"getOutputAxisMap",null);

            return new PropertyDescriptor[] {
                _startValue,
                _endValue,
                _minCoordinate,
                _maxCoordinate,
                _dataCollection,
                _arrayIndex,
                _processAllArrays,
                _cellSetIndex,
                _processAllCellSets,
                _label,
                _unit,
                _base,
                _inputField,
                _outputAxisMap
            };
        }
        catch (Exception e) {
            // Prints the bean class name to standard error, then rethrows as an Error holding only
            // the original exception's text, so the introspection failure is not attached as a
            // cause.
            System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * The four standard icon kinds map to GIF resources beside this class. Any other kind gives
     * null, as does a resource that loadImage cannot find.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16: return loadImage("LogAxisMapColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32: return loadImage("LogAxisMapColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16: return loadImage("LogAxisMapMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32: return loadImage("LogAxisMapMono32x32.gif");
        }
        return null;
    }

    static Class class$(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

    static Class class$com$avs$openviz2$layout$LogAxisMap;
}
