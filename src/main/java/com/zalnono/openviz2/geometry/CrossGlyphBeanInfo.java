/*
 * Describes CrossGlyph to JavaBeans introspection, with one read-only property and up to four
 * icons. Builder tools call getPropertyDescriptors to list the properties they may show, and
 * getIcon to choose an image by size and color kind.
 */
package com.zalnono.openviz2.geometry;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CrossGlyphBeanInfo extends SimpleBeanInfo 
{
    private static final Class _beanClass = CrossGlyph.class;

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            Class beanClass = _beanClass;
            // Passing null as the write method makes the property read-only; if CrossGlyph lacks a
            // matching public getOutputField the constructor throws, and the catch rethrows it as
            // an Error.
            PropertyDescriptor _outputField = new PropertyDescriptor("outputField", beanClass, "getOutputField", null);
            _outputField.setShortDescription("The output field source");
            return new PropertyDescriptor[] {_outputField};
        }
        catch (Exception e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int iconKind) {
        Image img;
         switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                // loadImage looks the name up as a resource next to this class and returns null if
                // it is missing.
                img = loadImage("CrossGlyphColor16x16.gif");
                break;
            case BeanInfo.ICON_COLOR_32x32:
                img = loadImage("CrossGlyphColor32x32.gif");
                break;
            case BeanInfo.ICON_MONO_16x16:
                img = loadImage("CrossGlyphMono16x16.gif");
                break;
            case BeanInfo.ICON_MONO_32x32:
                img = loadImage("CrossGlyphMono32x32.gif");
                break;
            // Unrecognized icon kinds get no image and return null.
            default:
                img = null;
                break;
        }
        return img;
    }

}
