/*
 * Describes the cone tree layout algorithm as a JavaBean. It exposes four properties (radius
 * scale, level spacing method, level spacing scale and tree orientation) and supplies GIF icons in
 * two sizes, each in color and mono. The bean class is resolved once, when this class is
 * initialized.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ConeTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
    private static final Class _beanClass = ( ConeTreeLayoutAlgorithmBeanInfo.coneTreeLayoutAlgorithmClass == null ? 
                ( ConeTreeLayoutAlgorithmBeanInfo.coneTreeLayoutAlgorithmClass = loadClass("com.zalnono.openviz2.chart.ConeTreeLayoutAlgorithm")) : ConeTreeLayoutAlgorithmBeanInfo.coneTreeLayoutAlgorithmClass );

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each descriptor looks up the get and set methods by property name on the bean class.
            // If any is missing, the exception is reported and rethrown as an Error.
            PropertyDescriptor scale = new PropertyDescriptor ("coneRadiusScale", _beanClass );
            PropertyDescriptor method = new PropertyDescriptor ("levelSpacingCalcMethod", _beanClass );
            PropertyDescriptor spacing = new PropertyDescriptor ("levelSpacingScale", _beanClass );
            PropertyDescriptor orientation = new PropertyDescriptor ("treeOrientation", _beanClass );

            return new PropertyDescriptor[] { scale, method, spacing, orientation };
        }
        catch (Exception e)
        {
            System.err.println("BeanInfo property mismatch for "+_beanClass.getName ());
            throw new Error ( e.toString () );
        }
    }

    public Image getIcon(int iconKind) 
    {
        switch (iconKind) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("ConeTreeLayoutAlgorithmColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("ConeTreeLayoutAlgorithmColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("ConeTreeLayoutAlgorithmMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("ConeTreeLayoutAlgorithmMono32x32.gif");
        }
        // Any other icon kind yields no icon; loadImage also returns null when the resource cannot
        // be found.
        return null;
    }

    static Class loadClass(String className)
    {
        try {
            return Class.forName ( className );
        }
        catch ( ClassNotFoundException ex ) {
            throw new NoClassDefFoundError ( ex.getMessage() );
        }
    }
    
    static Class coneTreeLayoutAlgorithmClass;
}
