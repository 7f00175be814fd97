/*
 * Maps the "textColor" attribute onto the renderer by casting its value to java.awt.Color and
 * passing it to setTextColor.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

/**
 * Attribute entry for the text color property.
 **/
public class AttributeEntryTextColor extends AttributeEntry
{
    public AttributeEntryTextColor()
    {
        super("textColor", "Color");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // A null value casts without error and reaches the renderer as is.
        Color color = (Color)attribute.getObject();
        target.setTextColor(color);
    }
}
