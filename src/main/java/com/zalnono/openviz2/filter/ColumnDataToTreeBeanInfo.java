/*
 * Describes ColumnDataToTree to JavaBeans tools by exposing six properties and four icon images.
 * Each descriptor binds a property name to accessor methods on the bean class, which is resolved
 * once by name and cached in a static field.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** BeanInfo for ColumnDataToTree. */
public class ColumnDataToTreeBeanInfo extends SimpleBeanInfo
{
    /**
     * Static initializers run in textual order, so treeClass is still null here and loadClass
     * fills it; treeClass has no initializer of its own, so that value is not overwritten
     * afterwards.
     */
    private static final Class _beanClass =
        (ColumnDataToTreeBeanInfo.treeClass == null) ?
            (ColumnDataToTreeBeanInfo.treeClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToTree")) :
            ColumnDataToTreeBeanInfo.treeClass;

    static Class treeClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try {
            // A null getter makes inputField write-only, while outputField and outputAxisMap below
            // pass a null setter and are read-only.
            PropertyDescriptor inputField =
                new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
            inputField.setShortDescription("The input field source");

            PropertyDescriptor outputField =
                new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
            outputField.setShortDescription("The output field source");

            PropertyDescriptor outputAxisMap =
                new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null);
            // The two-argument constructor finds the accessors by bean naming convention, such as
            // getAddTreeLevelLabels and setAddTreeLevelLabels.
            PropertyDescriptor addTreeLevelLabels =
                new PropertyDescriptor("addTreeLevelLabels", _beanClass);
            PropertyDescriptor includeEmptyBins =
                new PropertyDescriptor("includeEmptyBins", _beanClass);
            PropertyDescriptor treeLayout =
                new PropertyDescriptor("treeLayout", _beanClass);
            return new PropertyDescriptor[]
            {
                inputField,
                outputField,
                outputAxisMap,
                addTreeLevelLabels,
                includeEmptyBins,
                treeLayout,
            };
        }
        catch(IntrospectionException ex) {
            // An IntrospectionException means a named accessor is absent; it is rethrown as an
            // unchecked Error so callers need not declare it.
            System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    /**
     * Icons are loaded as resources relative to this class, and any unrecognised type yields null.
     */
    public Image getIcon(int type)
    {
        switch(type) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("ColumnDataToTreeColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("ColumnDataToTreeColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("ColumnDataToTreeMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("ColumnDataToTreeMono32x32.gif");
	    default:
	        return null;
        }
    }

    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError so the call can sit
     * in a field initializer.
     */
    static Class loadClass(String className)
    {
        Class rc;
        try {
            rc = Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return rc;
    }
}
