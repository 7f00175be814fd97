/*
 * Describes ReadShapefile to the JavaBeans introspector. It supplies a bean descriptor with a
 * customizer and display name, five property descriptors, icons, and the base reader's bean info
 * as additional info. Classes are looked up by name through loadClass and cached in static fields
 * on first use.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ReadShapefileBeanInfo extends SimpleBeanInfo {

    static Class readShapefileClass;

    /**
     * Resolved during class initialization, so if ReadShapefile cannot be found, the
     * NoClassDefFoundError from loadClass stops this class from initializing.
     */
    private static final Class _beanClass = (readShapefileClass == null ? (readShapefileClass = loadClass("com.zalnono.openviz2.io.ReadShapefile")) : readShapefileClass);

    private static final BeanInfo[] _additionalBeanInfo =
    {
        // additional bean info classes
        new FileReaderBaseBeanInfo(),
    };

    static Class fileReaderBaseCustomizerClass;
    static Class readShapefileFilenameEditorClass;

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor;

        // CUSTOMIZER
        beanDescriptor = new BeanDescriptor(_beanClass, (fileReaderBaseCustomizerClass == null ? (fileReaderBaseCustomizerClass = loadClass("com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer")) : fileReaderBaseCustomizerClass));

        beanDescriptor.setDisplayName("ReadShapefile");
        return beanDescriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each descriptor needs a get/set pair on ReadShapefile named after the property, such
            // as getAttributeMode and setAttributeMode; a missing accessor throws
            // IntrospectionException, caught below.
            PropertyDescriptor attributeMode = new PropertyDescriptor("attributeMode", _beanClass);
            PropertyDescriptor cellSetMode = new PropertyDescriptor("cellSetMode", _beanClass);
            PropertyDescriptor generatePolygons = new PropertyDescriptor("generatePolygons", _beanClass);
            PropertyDescriptor generateBorders = new PropertyDescriptor("generateBorders", _beanClass);
    
            PropertyDescriptor sourceFile = new PropertyDescriptor("sourceFile", _beanClass);
            // Gives sourceFile an editor whose file filter is "*.shp".
            sourceFile.setPropertyEditorClass((readShapefileFilenameEditorClass == null ? (readShapefileFilenameEditorClass = loadClass("com.zalnono.openviz2.io.ReadShapefileFilenameEditor")) : readShapefileFilenameEditorClass));
    
            return new PropertyDescriptor[]
            {
                sourceFile,
                attributeMode,
                cellSetMode,
                generatePolygons,
                generateBorders
            };
            
        } catch (Exception e) {
            // Any descriptor failure becomes an Error, so introspection stops instead of returning
            // a partial property list.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
        
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        return _additionalBeanInfo;
    }

    /**
     * loadImage resolves names relative to this class; any other icon kind yields null.
     */
    public Image getIcon(int iconKind) {
        switch(iconKind) {
            case ICON_COLOR_16x16:
                return loadImage("AVSColor16x16.gif");
            case ICON_COLOR_32x32:
                return loadImage("AVSColor32x32.gif");
            case ICON_MONO_16x16:
                return loadImage("AVSMono16x16.gif");
            case ICON_MONO_32x32:
                return loadImage("AVSMono32x32.gif");
        }
        return null;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so it can run inside static
     * field initializers.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
