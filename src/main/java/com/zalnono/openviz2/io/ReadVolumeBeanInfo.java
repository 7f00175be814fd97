package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>The ReadVolumeBeanInfo class describes the ReadVolume
 * data component in terms of its properties, events, and methods.</p>
 * <p>See the description of the ReadVolume class for details
 * about this data component.</p>
 * @see com.zalnono.openviz2.io.ReadVolume
 * @see com.zalnono.openviz2.fw.base.Component
 */
public class ReadVolumeBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved by name when the class initializes; if ReadVolume is absent, loadClass throws
     * NoClassDefFoundError and this BeanInfo cannot load.
     */
    private final static Class _beanClass = loadClass("com.zalnono.openviz2.io.ReadVolume");

    /**
     * Lets introspection merge in the properties described by FileReaderBaseBeanInfo alongside the
     * single filename property listed here.
     */
    private final static BeanInfo[] _additionalBeanInfo = {
        new FileReaderBaseBeanInfo()
    };
/**
 * <p>Returns a BeanDescriptor for the ReadVolume Component.
 * This descriptor allows a human editable name to be specified for
 * the ReadVolume and associates the Customizer with this Component.</p>
 * @return BeanDescriptor The display name and Customizer
 */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor d = new BeanDescriptor(_beanClass, loadClass("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer"));
        d.setDisplayName("ReadVolume");
        return(d);
    }
/**
 * <p>Returns a PropertyDescriptor array for the ReadVolume Component.
 * </p>
 * @see com.zalnono.openviz2.io.ReadVolumeFilenameEditor
 * @return PropertyDescriptor A PropertyDescriptor Array
 * containing the information about the Filename property
 * for this component
 */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor pd;
            pd = new PropertyDescriptor("filename", _beanClass);
            // The editor supplies a file browser that starts with the ReadVolume wildcard.
            pd.setPropertyEditorClass(loadClass("com.zalnono.openviz2.io.ReadVolumeFilenameEditor"));
            return new PropertyDescriptor[] {pd};
        }
        catch (IntrospectionException e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // A descriptor that does not match the bean class is treated as fatal rather than
            // silently dropping the property.
            throw new Error(e.toString());
        }
    }
/**
 * <p>Returns additional BeanInfo objects. For the ReadVolume Component
 * the only additional BeanInfo object is for the FileReaderBase class.</p>
 * @return BeanInfo[] An array of additional BeanInfo objects.
 */
    public BeanInfo[] getAdditionalBeanInfo() {
        return _additionalBeanInfo;
    }
/**
 * <p>Returns an icon to associate with the ReadVolume Component.</p>
 * @param iconKind the type of the icon (can be one of the following:<br>
 * ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16, ICON_MONO_32x32)
 */
    public Image getIcon(int iconKind) {
        switch(iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return loadImage("ReadVolumeColor16x16.gif");
        case BeanInfo.ICON_COLOR_32x32:
            return loadImage("ReadVolumeColor32x32.gif");
        case BeanInfo.ICON_MONO_16x16:
            return loadImage("ReadVolumeMono16x16.gif");
        case BeanInfo.ICON_MONO_32x32:
            return loadImage("ReadVolumeMono32x32.gif");
        }
       // Any unrecognized icon kind yields no icon.
       return null;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error so it can be used in static
            // field initializers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
