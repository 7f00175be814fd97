package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setNullGlyph method.
 *
 */
public class AttributeEntryNullGlyph extends AttributeEntryField
{
	/**
	 * Creates an attribute entry with the name 'nullGlyph'
	 * and a type name of 'Field'.
	 *
	 */
	public AttributeEntryNullGlyph()
	{
		// The type name "Field" comes from AttributeEntryField.
		super( "nullGlyph" );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IFieldSource fieldSource = (IFieldSource)attribute.getObject();
		// The stored value is a field source, resolved to its field at apply time.
		IField field = null;
		// A null source sets a null glyph instead of throwing.
		if ( fieldSource != null )
			field = fieldSource.getField();
		// Mirrors AttributeEntryGlyph but targets setNullGlyph.
		renderer.setNullGlyph( field );
	}
}
