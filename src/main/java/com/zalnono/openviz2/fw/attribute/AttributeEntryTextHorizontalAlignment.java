/*
 * Maps the "textHorizontalAlignment" attribute, registered with the "Enum" type label, onto the
 * renderer by casting its value to TextHorizontalAlignmentEnum for setTextHorizontalAlignment.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text horizontal alignment property.
 **/
public class AttributeEntryTextHorizontalAlignment extends AttributeEntry
{
    public AttributeEntryTextHorizontalAlignment()
    {
        super("textHorizontalAlignment", "Enum");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // The "Enum" label does not narrow the type, so any other Enum stored here throws
        // ClassCastException.
        TextHorizontalAlignmentEnum value =
            (TextHorizontalAlignmentEnum)attribute.getObject();
        target.setTextHorizontalAlignment(value);
    }
}
