/*
 * Maps the "textVerticalAlignment" attribute, registered with the "Enum" type label, onto the
 * renderer by casting its value to TextVerticalAlignmentEnum for setTextVerticalAlignment.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text vertical alignment property.
 **/
public class AttributeEntryTextVerticalAlignment extends AttributeEntry
{
    public AttributeEntryTextVerticalAlignment()
    {
        super("textVerticalAlignment", "Enum");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // The "Enum" label admits any Enum, so a value of another enum class throws
        // ClassCastException here.
        TextVerticalAlignmentEnum value =
            (TextVerticalAlignmentEnum)attribute.getObject();
        target.setTextVerticalAlignment(value);
    }
}
