package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * Attribute entry for 'textureMap' property. This subclasses
 * AttributeEntryField because the value of the property is
 * a field source; its field is passed on to the renderer.
 **/
public class AttributeEntryTextureMap extends AttributeEntryField
{
    public AttributeEntryTextureMap()
    {
        // Uses the field entry's constructor, so the type name comes from AttributeEntryField.
        super("textureMap");
    }

    public void applyAttribute(IAttribute attribute, IRenderer target)
    {
        IFieldSource source = (IFieldSource)attribute.getObject();
        IField field = null;
        // With no source the renderer gets a null field rather than an exception. The field is
        // fetched at each apply, so later changes in the source are picked up.
        if (source != null)
            field = source.getField();
        target.setTextureMap(field);
    }
}
