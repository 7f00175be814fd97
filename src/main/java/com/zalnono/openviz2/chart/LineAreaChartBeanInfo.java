/*
 * Describes LineAreaChart to JavaBeans introspection: it lists 21 property descriptors and
 * supplies icons at two sizes, in colour and mono. Most descriptors rely on the standard
 * get/is/set naming to find accessors. A few name a single accessor, which makes the property
 * read-only or write-only. If any accessor cannot be resolved, getPropertyDescriptors throws an
 * Error rather than returning a partial list.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LineAreaChartBeanInfo extends SimpleBeanInfo
{
        static Class lineAreaChartClass;

    /**
     * Resolved once when this class initialises; if LineAreaChart is missing, NoClassDefFoundError
     * is thrown here.
     */
    private static final Class _beanClass = ((lineAreaChartClass == null ? (lineAreaChartClass = loadClass("com.zalnono.openviz2.chart.LineAreaChart")) : lineAreaChartClass));
   
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            // With a null read method and only setInputField, inputField is write-only.
            PropertyDescriptor inputField = new PropertyDescriptor ("inputField", _beanClass, null, "setInputField");
            inputField.setShortDescription("The input field source");
            // With a null write method, numSeries is read-only through getNumSeries.
            PropertyDescriptor numSeries = new PropertyDescriptor ("numSeries", _beanClass, "getNumSeries", null);
            // The two-argument form looks up getType or isType plus setType, and throws
            // IntrospectionException if they are absent.
            PropertyDescriptor type = new PropertyDescriptor ("type", _beanClass);
            PropertyDescriptor staircaseStyle = new PropertyDescriptor ("staircaseStyle", _beanClass);
            PropertyDescriptor showArea = new PropertyDescriptor ("showArea", _beanClass);
            PropertyDescriptor crossOverValue = new PropertyDescriptor ("crossOverValue", _beanClass);
            PropertyDescriptor crossOverValueAsObject = new PropertyDescriptor ("crossOverValueAsObject", _beanClass);
            PropertyDescriptor ignoreNull = new PropertyDescriptor ("ignoreNull", _beanClass);
            PropertyDescriptor depthScale = new PropertyDescriptor ("depthScale", _beanClass);
            PropertyDescriptor depthOffset = new PropertyDescriptor ("depthOffset", _beanClass);
            PropertyDescriptor axisOrder = new PropertyDescriptor ("axisOrder", _beanClass);
            PropertyDescriptor showBorder = new PropertyDescriptor ("showBorder", _beanClass);
            PropertyDescriptor maxSamples = new PropertyDescriptor ("maxSamples", _beanClass);
            // Write-only, like inputField; the two output maps that follow are read-only.
            PropertyDescriptor inputValueAxisMap = new PropertyDescriptor ("inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
            PropertyDescriptor outputSeriesAxisMap = new PropertyDescriptor ("outputSeriesAxisMap", _beanClass, "getOutputSeriesAxisMap", null);
            PropertyDescriptor outputValueAxisMap = new PropertyDescriptor ("outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
            PropertyDescriptor showGlyphs = new PropertyDescriptor ("showGlyphs", _beanClass);
            PropertyDescriptor glyphScaleFactor = new PropertyDescriptor ("glyphScaleFactor", _beanClass);
            PropertyDescriptor showLines = new PropertyDescriptor ("showLines", _beanClass);
            PropertyDescriptor imageMapTemplate = new PropertyDescriptor ("imageMapTemplate", _beanClass);
            PropertyDescriptor imageMapNullString = new PropertyDescriptor ("imageMapNullString", _beanClass);

            // Returns every descriptor built above, so a new property has to be added both above
            // and to this array.
            return new PropertyDescriptor[] {
                inputField,
                numSeries,
                type,
                staircaseStyle,
                showArea,
                crossOverValue,
                crossOverValueAsObject,
                ignoreNull,
                depthScale,
                depthOffset,
                axisOrder,
                showBorder,
                maxSamples,
                inputValueAxisMap,
                outputSeriesAxisMap,
                outputValueAxisMap,
                showGlyphs,
                glyphScaleFactor,
                showLines,
                imageMapTemplate,
                imageMapNullString,
             };
        }
        catch (Exception e) {
            // Any introspection failure, such as a renamed accessor, prints the bean class name
            // and is rethrown as an Error.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }
    public java.awt.Image getIcon (int iconType)
    {
        // The four icon constants come from BeanInfo; SimpleBeanInfo.loadImage loads the file as a
        // resource relative to this class.
        switch (iconType) {
            case ICON_COLOR_16x16:
                return loadImage("LineAreaChartColor16x16.gif");
            case ICON_COLOR_32x32:
                return loadImage("LineAreaChartColor32x32.gif");
            case ICON_MONO_16x16:
                return loadImage("LineAreaChartMono16x16.gif");
            case ICON_MONO_32x32:
                return loadImage("LineAreaChartMono32x32.gif");
            default:
                // An unknown icon type returns null, which tells introspection that no icon is
                // available.
                return null;
        }
    }

          static Class loadClass(String className) 
   {
   	   try {
   	   	   return Class.forName(className);
   	   }
   	   catch(ClassNotFoundException cnfe)
   	   {
   	   	   // Turns the checked exception into an Error so the static field initialiser can call
   	   	   // this method.
   	   	   throw new NoClassDefFoundError(cnfe.getMessage());
   	   }
   }
}
