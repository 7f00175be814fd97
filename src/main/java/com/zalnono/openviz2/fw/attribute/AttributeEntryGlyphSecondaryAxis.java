package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGlyphSecondaryAxis method.
 *
 */
public class AttributeEntryGlyphSecondaryAxis extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphSecondaryAxis'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryGlyphSecondaryAxis()
	{
		// "Enum" is only a type name; the value must be a GlyphAxisEnum, as for the primary axis.
		super( "glyphSecondaryAxis", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		GlyphAxisEnum value = (GlyphAxisEnum)attribute.getObject();
		// Null is forwarded; a different enum type fails the cast.
		renderer.setGlyphSecondaryAxis( value );
	}
}
