/*
 * Describes DateTimeAxis to JavaBeans introspection tools. getPropertyDescriptors builds a
 * descriptor for each of sixteen exposed properties and returns them in the order of the result
 * array, which differs from the order they are built in. getIcon maps the four standard icon kinds
 * to image files. Both work only from the bean class held in _beanClass and keep no other state.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for DateTimeAxis
 */
public class DateTimeAxisBeanInfo extends SimpleBeanInfo
{
    static private final Class _beanClass = DateTimeAxis.class;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each PropertyDescriptor constructor looks up the getter (or is-getter) and the
            // setter for the named property on DateTimeAxis, and throws IntrospectionException
            // when either is absent, so renaming an accessor breaks this list.
            PropertyDescriptor axisDimension = new PropertyDescriptor("axisDimension", _beanClass); //$NON-NLS-1$
            PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass); //$NON-NLS-1$
            PropertyDescriptor axisScope = new PropertyDescriptor("axisScope", _beanClass); //$NON-NLS-1$
            PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass); //$NON-NLS-1$
            PropertyDescriptor dateTimeScale = new PropertyDescriptor("dateTimeScale", _beanClass); //$NON-NLS-1$
            PropertyDescriptor justification = new PropertyDescriptor("justification", _beanClass); //$NON-NLS-1$
            PropertyDescriptor scaleResolution = new PropertyDescriptor("scaleResolution", _beanClass); //$NON-NLS-1$
            PropertyDescriptor timeElementResolution = new PropertyDescriptor("timeElementResolution", _beanClass); //$NON-NLS-1$
            PropertyDescriptor plane = new PropertyDescriptor("plane", _beanClass); //$NON-NLS-1$
            PropertyDescriptor tickLinePlane = new PropertyDescriptor("tickLinePlane", _beanClass); //$NON-NLS-1$
            PropertyDescriptor orientation = new PropertyDescriptor("orientation", _beanClass); //$NON-NLS-1$
            PropertyDescriptor textMode = new PropertyDescriptor("textMode", _beanClass); //$NON-NLS-1$
            PropertyDescriptor billboardTextSizeMode = new PropertyDescriptor("billboardTextSizeMode", _beanClass); //$NON-NLS-1$
            PropertyDescriptor colorMap = new PropertyDescriptor("colorMap", _beanClass); //$NON-NLS-1$
            PropertyDescriptor minimumFontSize = new PropertyDescriptor("minimumFontSize", _beanClass); //$NON-NLS-1$
            PropertyDescriptor maximumFontSize = new PropertyDescriptor("maximumFontSize", _beanClass); //$NON-NLS-1$

            // Tools see this order, not the order of construction; for example, plane comes before
            // orientation and tickLinePlane here.
            PropertyDescriptor result[] = {
            axisDimension,
            axis,
            axisScope,
            autoLayout,
            dateTimeScale,
            plane,
            orientation,
            tickLinePlane,
            justification,
            scaleResolution,
            timeElementResolution,
            textMode,
            billboardTextSizeMode,
            colorMap,
            minimumFontSize,
            maximumFontSize
            };

            return result;
        }
        catch (IntrospectionException exception)
        {
            // A mismatch is logged and rethrown as an Error instead of returning a partial list,
            // so the first introspection of the bean fails loudly.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName()); //$NON-NLS-1$
            throw new Error(exception.toString());
        }
    }

    public Image getIcon(int iconKind)
    {
        switch (iconKind)
        {
        case ICON_COLOR_16x16:
            // loadImage resolves the name as a resource relative to this class and yields null
            // when the file is absent.
            return loadImage("DateTimeAxisColor16x16.gif"); //$NON-NLS-1$
        case ICON_COLOR_32x32:
            return loadImage("DateTimeAxisColor32x32.gif"); //$NON-NLS-1$
        case ICON_MONO_16x16:
            return loadImage("DateTimeAxisMono16x16.gif"); //$NON-NLS-1$
        case ICON_MONO_32x32:
            return loadImage("DateTimeAxisMono32x32.gif"); //$NON-NLS-1$
        default:
            // Null tells the tool that there is no icon for any other kind.
            return null;
        }
    }

}
