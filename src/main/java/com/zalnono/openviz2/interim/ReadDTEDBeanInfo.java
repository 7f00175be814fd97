package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * ReadDTEDBeanInfo
 *
 * ReadDTEDBeanInfo contains the bean info for ReadDTED
 *
 * @see ReadDTED
 * 
 * @exclude
 *
 *
 */
public class ReadDTEDBeanInfo extends SimpleBeanInfo
{


    //////////////
    //  Fields  //
    //////////////

    /** native bean class */
    private static final Class _beanClass = 
        (ReadDTEDBeanInfo.readDTEDClass == null ? (ReadDTEDBeanInfo.readDTEDClass = 
            loadClass("com.zalnono.openviz2.interim.ReadDTED")) : ReadDTEDBeanInfo.readDTEDClass);

    /** bean info for this bean's superclasses */
    private static final BeanInfo[] _additionalBeanInfo =
    {
        new FileReaderBaseBeanInfo()
    };

    /**
     * Class references are cached lazily so that loadClass runs at most once for each name, unless
     * two threads race on first use.
     */
    static Class readDTEDClass;
    static Class fileReaderBaseCustomizerClass;
    static Class readDTEDFilenameEditorClass;


    /////////////
    //  Other  //
    /////////////

    /**
     * Get the bean descriptor
     * 
     * @return BeanDescriptor for ReadDTED.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The customizer class is resolved by name at this point. A missing class surfaces as
        // NoClassDefFoundError from loadClass.
        BeanDescriptor descriptor = new BeanDescriptor(_beanClass,
            (fileReaderBaseCustomizerClass == null ? (fileReaderBaseCustomizerClass = 
                loadClass("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer")) : fileReaderBaseCustomizerClass));

        descriptor.setDisplayName("ReadDTED");
        return descriptor;
    }

    /**
     * Get the bean's property descriptors
     * 
     * @return array of PropertyDescriptors for ReadDTED
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try 
        {

            /**
             * filename
             */
            PropertyDescriptor filename = new PropertyDescriptor("filename",
                _beanClass);
            // The editor restricts file choice to ReadDTED.WILDCARD.
            filename.setPropertyEditorClass((readDTEDFilenameEditorClass == null ? (readDTEDFilenameEditorClass = 
                loadClass("com.zalnono.openviz2.interim.ReadDTEDFilenameEditor")) : readDTEDFilenameEditorClass));

            /**
             * latitudeAxisMap property
             */
            PropertyDescriptor latitudeAxisMap = 
                new PropertyDescriptor("latitudeAxisMap", _beanClass, "getLatitudeAxisMap",
                null);
            // A null setter makes the property read-only, which matches the getter-only output on
            // ReadDTED.
            latitudeAxisMap.setShortDescription(
                "An output axis map to defines the latitude mapping");

            /**
             * longitudeAxisMap property
             */
            PropertyDescriptor longitudeAxisMap = 
                new PropertyDescriptor("longitudeAxisMap", _beanClass, "getLongitudeAxisMap",
                null);
            longitudeAxisMap.setShortDescription(
                "An output axis map to defines the longitude mapping");

            return new PropertyDescriptor[]
            {
                filename, latitudeAxisMap,longitudeAxisMap
            };
        }

        catch (IntrospectionException exception) 
        {
            System.err.println("BeanInfo property mismatch for "
                + _beanClass.getName());
            // A name that does not match a real getter is a programming error, so it is escalated
            // to an Error instead of returning no descriptors.
            throw new Error(exception.toString());
        }
    }

    /**
     * Get the bean's additional BeanInfo
     * 
     * @return array of additional BeanInfos for ReadDTED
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
                // Any other icon kind has no image, and null tells the caller that none exists.
                return null;
        } 

    }

    /**
     * Utility method to load a class, throwing an exception if the class cannot be found
     */
    static Class loadClass(String className)
    {
        try 
        {
            // The class is loaded by name so that this BeanInfo has no compile-time dependency on
            // the bean or editor classes.
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
