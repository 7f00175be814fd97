/*
 * Maps the "textScale" attribute onto the renderer, widening any Number value to double for
 * setTextScale.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text scale property.
 **/
public class AttributeEntryTextScale extends AttributeEntry
{
    public AttributeEntryTextScale()
    {
        super("textScale", "Number");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        Number value = (Number)attribute.getObject();
        // For example, Float 1.5f becomes 1.5, while a null value throws NullPointerException.
        target.setTextScale(value.doubleValue());
    }
}
