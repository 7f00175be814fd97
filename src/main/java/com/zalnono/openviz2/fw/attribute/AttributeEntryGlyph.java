package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGlyph method.
 *
 */
public class AttributeEntryGlyph extends AttributeEntryField
{
	/**
	 * Creates an attribute entry with the name 'glyph'
	 * and a type name of 'Field'.
	 *
	 */
	public AttributeEntryGlyph()
	{
		// The type name "Field" comes from AttributeEntryField, so only the name is given here.
		super( "glyph" );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IFieldSource fieldSource = (IFieldSource)attribute.getObject();
		// The stored value is a field source, not the field, so it is resolved at apply time.
		IField field = null;
		// A null source yields a null glyph field rather than an exception.
		if ( fieldSource != null )
			field = fieldSource.getField();
		renderer.setGlyph( field );
	}
}
