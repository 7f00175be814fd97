package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGlyphPrimaryAxis method.
 *
 */
public class AttributeEntryGlyphPrimaryAxis extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphPrimaryAxis'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryGlyphPrimaryAxis()
	{
		// "Enum" is only a type name; the value must be a GlyphAxisEnum.
		super( "glyphPrimaryAxis", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		GlyphAxisEnum value = (GlyphAxisEnum)attribute.getObject();
		// Null is forwarded as is; another enum type fails the cast.
		renderer.setGlyphPrimaryAxis( value );
	}
}
