/*
 * Lists ScatterChart's bean properties and icons for JavaBeans tools. getPropertyDescriptors
 * builds one descriptor per property, fixing for each whether it can be read, written or both, and
 * returns them in a set order. Any introspection failure prints the class name and becomes an
 * Error. The bean class is resolved by name once, when this class is initialised.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ScatterChartBeanInfo extends SimpleBeanInfo
{
    public ScatterChartBeanInfo()
    {
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // A null getter with a named setter makes inputField write-only; the short description
            // is text that tools may show for it.
            PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass,
                null, "setInputField");
            inputField.setShortDescription("The input field source");
            // Name-only descriptors need a getter (or an is-getter for booleans) and a setter on
            // ScatterChart, e.g. getType and setType.
            PropertyDescriptor type = new PropertyDescriptor("type", _beanClass);

            PropertyDescriptor showLines = new PropertyDescriptor("showLines", _beanClass);    

            PropertyDescriptor showDropLines = new PropertyDescriptor("showDropLines", _beanClass);            

            PropertyDescriptor axisOrder = new PropertyDescriptor("axisOrder", _beanClass);    

            PropertyDescriptor crossOverValue = new PropertyDescriptor("crossOverValue", _beanClass);       

            PropertyDescriptor scaleFactor = new PropertyDescriptor("scaleFactor", _beanClass);
            
            // A named getter with a null setter makes numSeries read-only.
            PropertyDescriptor numSeries = new PropertyDescriptor("numSeries", _beanClass,
                    "getNumSeries", null);
            
            // The three input axis maps are write-only, while the four output maps below are
            // read-only.
            PropertyDescriptor inputXAxisMap = new PropertyDescriptor("inputXAxisMap", _beanClass,
                    null, "setInputXAxisMap");
            
            PropertyDescriptor inputYAxisMap = new PropertyDescriptor("inputYAxisMap", _beanClass,
                    null, "setInputYAxisMap");

            PropertyDescriptor inputZAxisMap = new PropertyDescriptor("inputZAxisMap", _beanClass,
                    null, "setInputZAxisMap");
            
            PropertyDescriptor outputXAxisMap = new PropertyDescriptor("outputXAxisMap", _beanClass,
                    "getOutputXAxisMap", null);
            
            PropertyDescriptor outputYAxisMap = new PropertyDescriptor("outputYAxisMap", _beanClass,
                    "getOutputYAxisMap", null);

            PropertyDescriptor outputZAxisMap = new PropertyDescriptor("outputZAxisMap", _beanClass,
                    "getOutputZAxisMap", null);
            
            PropertyDescriptor outputSeriesAxisMap = new PropertyDescriptor("outputSeriesAxisMap", _beanClass,
                    "getOutputSeriesAxisMap", null);

            PropertyDescriptor imageMapTemplate = new PropertyDescriptor("imageMapTemplate", _beanClass);

            PropertyDescriptor imageMapNullString = new PropertyDescriptor("imageMapNullString", _beanClass);

            // Tools receive the properties in this array order.
            return new PropertyDescriptor[] { inputField,
                                              type,
                                              showLines,
                                              showDropLines,
                                              axisOrder,
                                              crossOverValue, 
                                              scaleFactor, 
                                              numSeries,
                                              inputXAxisMap, 
                                              inputYAxisMap, 
                                              inputZAxisMap,
                                              outputXAxisMap,
                                              outputYAxisMap,
                                              outputZAxisMap, 
                                              outputSeriesAxisMap,
                                              imageMapTemplate, 
                                              imageMapNullString    
                                              };

        }
        catch(Exception ex)
        {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // A missing or misnamed accessor raises IntrospectionException, which is caught here
            // and rethrown as an Error so the bean info cannot load half-built.
            throw new java.lang.Error(ex.toString());
        }

    }
    
    public Image getIcon(int iconKind)
    {
        // Icon files are loaded relative to this class; any other icon kind yields null.
        switch ( iconKind )
        {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ScatterChartColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ScatterChartColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ScatterChartMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ScatterChartMono32x32.gif");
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
     * Loads ScatterChart once and caches it in classScatterChart, reusing the cached value if
     * already set.
     */
    private static final Class _beanClass = (ScatterChartBeanInfo.classScatterChart == null
            ? (ScatterChartBeanInfo.classScatterChart = loadClass("com.zalnono.openviz2.chart.ScatterChart"))
            : ScatterChartBeanInfo.classScatterChart);
    static Class classScatterChart;
}
