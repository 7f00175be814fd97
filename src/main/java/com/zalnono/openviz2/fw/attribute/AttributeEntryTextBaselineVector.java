/*
 * Maps the "textBaselineVector" attribute onto the renderer: applyAttribute casts the attribute's
 * value to PointFloat3 and passes it unchanged to setTextBaselineVector.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text baseline vector property.
 **/
public class AttributeEntryTextBaselineVector extends AttributeEntry
{
    public AttributeEntryTextBaselineVector()
    {
        super("textBaselineVector", "PointFloat3");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // getObject yields the possibly inherited value; a non-PointFloat3 throws
        // ClassCastException, while null passes through.
        PointFloat3 vector = (PointFloat3)attribute.getObject();
        target.setTextBaselineVector(vector);
    }
}
