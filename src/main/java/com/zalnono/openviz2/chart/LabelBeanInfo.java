/*
 * Describes Label to JavaBeans tools, with six properties and four icons. The bean class is loaded
 * once by name when this class is initialised. A missing class ends that initialisation with
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LabelBeanInfo extends SimpleBeanInfo
{
    static Class labelClass;
    /**
     * labelClass is still null at this point, so loadClass runs and its result is cached in both
     * fields.
     */
    private static final Class _beanClass = 
	(labelClass == null ? (labelClass = loadClass ("com.zalnono.openviz2.chart.Label")) : labelClass);

    /**
    * Get the property descriptors
    */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        // Each PropertyDescriptor looks up the getter and setter for its name on Label, so a
        // renamed accessor makes its constructor throw.
        try 
        {
            PropertyDescriptor _fill = 
                new PropertyDescriptor ("fill", _beanClass);
            PropertyDescriptor _formattedText = 
                new PropertyDescriptor ("formattedText", _beanClass);
            PropertyDescriptor _horizontalAlignment = 
                new PropertyDescriptor ("horizontalAlignment", _beanClass);
            PropertyDescriptor _minimumFontSize = 
                new PropertyDescriptor ("minimumFontSize", _beanClass);
            PropertyDescriptor _text = 
                new PropertyDescriptor ("text", _beanClass);
            PropertyDescriptor _verticalAlignment = 
                new PropertyDescriptor ("verticalAlignment", _beanClass);

            PropertyDescriptor rv[] =
            {
                _fill, 
                _formattedText, 
                _horizontalAlignment, 
                _minimumFontSize, 
                _text, 
                _verticalAlignment, 
	    };

            return rv;
        }
        catch(Exception e) 
        {
            // Such a mismatch is reported on standard error and turned into an Error, so a tool
            // never receives a partial list.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
    * Load the specified bean image
    */
    public Image getIcon(int iconType) 
    {
        // Images are loaded relative to this class; any other icon type returns null.
        switch (iconType)
        {
        case BeanInfo.ICON_COLOR_16x16: return loadImage("LabelColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32: return loadImage("LabelColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:  return loadImage("LabelMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:  return loadImage("LabelMono32x32.gif");
        }
        return null;
    }

    // call Class.forName(className), but catch exceptions
    static Class loadClass(String className) 
    {
	try 
        {
	    return Class.forName(className);
	} 
        catch (ClassNotFoundException e) 
        {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
