/*
 * Describes SimpleTreeLayoutAlgorithm to bean tools. It exposes four properties: node spacing
 * scale, level spacing method, level spacing scale and tree orientation. It also supplies the
 * class's icons. The bean class is looked up by name once, cached in a static field, and used to
 * build each descriptor.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* BeanInfo class for the SimpleTreeLayoutAlgorithm bean.
*
* @.group guibean
*/
public class SimpleTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
    /**
    * Returns the property descriptors for the SimpleTreeLayoutAlgorithm class.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each descriptor finds the getter and setter named after its property on the bean
            // class. A missing accessor throws an IntrospectionException.
            PropertyDescriptor nodeSpacingScale = new PropertyDescriptor("nodeSpacingScale", _beanClass);
            PropertyDescriptor levelSpacingCalcMethod = new PropertyDescriptor("levelSpacingCalcMethod", _beanClass);
            PropertyDescriptor levelSpacingScale = new PropertyDescriptor("levelSpacingScale", _beanClass);
            PropertyDescriptor treeOrientation = new PropertyDescriptor("treeOrientation", _beanClass);

            // Tools receive the properties in this order, and a new one must be added both here
            // and as a descriptor above.
            PropertyDescriptor rv[] = {nodeSpacingScale, levelSpacingCalcMethod, levelSpacingScale, treeOrientation};
            return (rv);
        }
        catch (Exception ex)
        {
            // A property name that no longer matches the bean's accessors is logged with the class
            // name. It is then rethrown as an Error, so the mismatch cannot pass unnoticed.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    /**
    * Returns a preference image, if one exists, for this bean.
    * The preference image for the given iconType.
    */
    public Image getIcon(int iconType)
    {
        // Icons load as resources found next to this class; any icon type not listed falls through
        // to null.
        switch (iconType)
        {
            case BeanInfo.ICON_COLOR_16x16:
                return(loadImage("SimpleTreeLayoutAlgorithmColor16x16.gif"));
            case BeanInfo.ICON_COLOR_32x32:
                return(loadImage("SimpleTreeLayoutAlgorithmColor32x32.gif"));
            case BeanInfo.ICON_MONO_16x16:
                return(loadImage("SimpleTreeLayoutAlgorithmMono16x16.gif"));
            case BeanInfo.ICON_MONO_32x32:
                return(loadImage("SimpleTreeLayoutAlgorithmMono32x32.gif"));
        }
        return(null);
    }

    /**
     * The cached class field has no initializer, so it is still null here; the lookup result is
     * stored in it and reused.
     */
    private static final Class _beanClass =
        SimpleTreeLayoutAlgorithmBeanInfo.simpleTreeLayoutAlgorithmClass == null ?
        SimpleTreeLayoutAlgorithmBeanInfo.simpleTreeLayoutAlgorithmClass = classForName("com.zalnono.openviz2.chart.SimpleTreeLayoutAlgorithm"):
        SimpleTreeLayoutAlgorithmBeanInfo.simpleTreeLayoutAlgorithmClass;

    static Class simpleTreeLayoutAlgorithmClass;
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
