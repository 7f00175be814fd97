/*
 * Maps the "textMode" attribute onto the renderer by casting its value, labelled "Enum", to
 * TextModeEnum and passing it to setTextMode.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text mode property.
 **/
public class AttributeEntryTextMode extends AttributeEntry
{
    public AttributeEntryTextMode()
    {
        super("textMode", "Enum");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // A different Enum subclass throws ClassCastException here.
        TextModeEnum value = (TextModeEnum)attribute.getObject();
        target.setTextMode(value);
    }
}
