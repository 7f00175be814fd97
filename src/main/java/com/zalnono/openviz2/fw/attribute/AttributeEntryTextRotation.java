/*
 * Maps the "textRotation" attribute onto the renderer, widening any Number value to double for
 * setTextRotation.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text rotation property.
 **/
public class AttributeEntryTextRotation extends AttributeEntry
{
    public AttributeEntryTextRotation()
    {
        super("textRotation", "Number");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        Number value = (Number)attribute.getObject();
        // For example, Integer 90 becomes 90.0, while a null value throws NullPointerException.
        target.setTextRotation(value.doubleValue());
    }
}
