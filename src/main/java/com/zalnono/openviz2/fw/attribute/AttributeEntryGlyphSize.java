package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGlyphSize method.
 *
 */
public class AttributeEntryGlyphSize extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphSize'
	 * and a type name of 'PointFloat3'.
	 *
	 */
	public AttributeEntryGlyphSize()
	{
		// The type name matches the PointFloat3 class that applyAttribute casts to.
		super( "glyphSize", "PointFloat3" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		PointFloat3 value = (PointFloat3)attribute.getObject();
		// Null is forwarded; any other object type throws ClassCastException.
		renderer.setGlyphSize( value );
	}
}
