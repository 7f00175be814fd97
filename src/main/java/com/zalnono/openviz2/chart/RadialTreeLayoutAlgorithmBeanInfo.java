/*
 * Describes RadialTreeLayoutAlgorithm to JavaBeans tools through a single ringRadiusScale property
 * and four icons. The bean class is resolved by name when this class is initialised, and a
 * property that fails introspection prints the class name and aborts with an Error.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RadialTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo
{
    public RadialTreeLayoutAlgorithmBeanInfo()
    {
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // With only a name and class, introspection expects getRingRadiusScale and
            // setRingRadiusScale on the bean.
            PropertyDescriptor ringRadiusScale = new PropertyDescriptor("ringRadiusScale", _beanClass);
            
            return new PropertyDescriptor[] { ringRadiusScale };

        }
        catch(Exception ex)
        {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // Any introspection failure, such as a renamed accessor, is rethrown as an Error so
            // the mismatch stops the caller.
            throw new java.lang.Error(ex.toString());
        }

    }
    
    public Image getIcon(int iconKind)
    {
        // Icon files are loaded relative to this class; any other icon kind yields null.
        switch ( iconKind )
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("RadialTreeLayoutAlgorithmColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("RadialTreeLayoutAlgorithmColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("RadialTreeLayoutAlgorithmMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("RadialTreeLayoutAlgorithmMono32x32.gif");
            default:
                return null;
        }

    }

    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException ex )
        {
            // A missing class becomes NoClassDefFoundError, an unchecked error that can be thrown
            // from a static initialiser.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
    
    /**
     * Loads the bean class once and caches it in classRadialTreeLayoutAlgorithm, reusing the
     * cached value if already set.
     */
    private static final Class _beanClass = (RadialTreeLayoutAlgorithmBeanInfo.classRadialTreeLayoutAlgorithm == null
            ? (RadialTreeLayoutAlgorithmBeanInfo.classRadialTreeLayoutAlgorithm = loadClass("com.zalnono.openviz2.chart.RadialTreeLayoutAlgorithm"))
            : RadialTreeLayoutAlgorithmBeanInfo.classRadialTreeLayoutAlgorithm);
    static Class classRadialTreeLayoutAlgorithm;
}
