/*
 * Maps the "textJustification" attribute, registered with the "Enum" type label, onto the renderer
 * by casting its value to TextJustificationEnum for setTextJustification.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text justification property.
 **/
public class AttributeEntryTextJustification extends AttributeEntry
{
    public AttributeEntryTextJustification()
    {
        super("textJustification", "Enum");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // Any other Enum stored under this name throws ClassCastException here.
        TextJustificationEnum value =
            (TextJustificationEnum)attribute.getObject();
        target.setTextJustification(value);
    }
}
