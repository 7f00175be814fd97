/*
 * Maps the "textUpVector" attribute onto the renderer: applyAttribute casts its value to
 * PointFloat3 and passes it unchanged to setTextUpVector.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for the text up vector property.
 **/
public class AttributeEntryTextUpVector extends AttributeEntry
{
    public AttributeEntryTextUpVector()
    {
        super("textUpVector", "PointFloat3");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        // getObject yields the possibly inherited value; a null value passes through the cast.
        PointFloat3 vector = (PointFloat3)attribute.getObject();
        target.setTextUpVector(vector);
    }
}
