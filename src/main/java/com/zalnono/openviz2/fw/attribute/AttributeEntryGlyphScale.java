package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGlyphScale method.
 *
 */
public class AttributeEntryGlyphScale extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphScale'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryGlyphScale()
	{
		// Any Number subclass may be stored under "Number".
		super( "glyphScale", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// Widened to double, so Integer 2 becomes 2.0; a null value throws NullPointerException.
		renderer.setGlyphScale( value.doubleValue() );
	}
}
