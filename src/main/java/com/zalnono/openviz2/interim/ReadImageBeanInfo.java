package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * ReadImageBeanInfo contains the bean info for ReadImage
 *
 * @see ReadImage
 * 
 * @exclude
 *
 */
public class ReadImageBeanInfo extends SimpleBeanInfo
{

    ///////////////
    //  Fields  //
    //////////////

    /** native bean class */
    private static final Class _beanClass = 
        (ReadImageBeanInfo.readImageClass == null ? (ReadImageBeanInfo.readImageClass = 
            loadClass("com.zalnono.openviz2.interim.ReadImage")) 
            : ReadImageBeanInfo.readImageClass);

    /** bean info for this bean's superclasses */
    private static final BeanInfo[] _additionalBeanInfo =
    {
        new FileReaderBaseBeanInfo()
    };

    /**
     * These classes are cached lazily so each one is resolved by name once and then reused.
     */
    static Class readImageClass;
    static Class fileReaderBaseCustomizerClass;
    static Class readImageFilenameEditorClass;


    /////////////
    //  Other  //
    /////////////

    /**
     * Get the bean descriptor
     * 
     * @return BeanDescriptor for ReadImage.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = 
            new BeanDescriptor(_beanClass,
            (fileReaderBaseCustomizerClass == null ? (fileReaderBaseCustomizerClass = 
                loadClass("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer")) 
                : fileReaderBaseCustomizerClass));

        descriptor.setDisplayName("ReadImage");
        return descriptor;
    }

    /**
     * Get the bean's property descriptors
     * 
     * @return array of PropertyDescriptors for ReadImage
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try 
        {

            PropertyDescriptor filename = new PropertyDescriptor("filename",
                _beanClass);
            // The editor restricts the file choice to ReadImage.WILDCARD, which accepts any
            // extension.
            filename.setPropertyEditorClass((readImageFilenameEditorClass == null ? (readImageFilenameEditorClass = 
                loadClass("com.zalnono.openviz2.interim.ReadImageFilenameEditor")) : readImageFilenameEditorClass));

            return new PropertyDescriptor[]
            {
                filename
            };
        }

        catch (Exception exception) 
        {
            System.err.println("BeanInfo property mismatch for "
                + _beanClass.getName());
            throw new Error(exception.toString());
        }
    }

    /**
     * Get the bean's additional BeanInfo
     * 
     * @return array of additional BeanInfos for ReadImage
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        return _additionalBeanInfo;
    }

    /**
     * Get the bean's icon object
     * 
     * @param kind kind of icon desired
     * @return Image an image of the icon
     */
    public Image getIcon(int kind)
    {
        switch (kind) 
        {
            case ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
            default:
                // Unsupported icon kinds return null, as SimpleBeanInfo allows.
                return null;
        } 

   }

    /**
     * Utility method to load a class, throwing an exception if the class cannot
     * be found
     */
    static Class loadClass(String className)
    {
        try 
        {
            // A missing class becomes NoClassDefFoundError, so static initialization of this
            // BeanInfo fails loudly.
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
