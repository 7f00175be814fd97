package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setFontFamily method.
 *
 */
public class AttributeEntryFontFamily extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'fontFamily'
	 * and a type name of 'String'.
	 *
	 */
	public AttributeEntryFontFamily()
	{
		// The name is the lookup key; "String" is the value type applyAttribute expects.
		super( "fontFamily", "String" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		String value = (String)attribute.getObject();
		// Null or empty strings are forwarded untouched; no check is made here.
		renderer.setFontFamily( value );
	}
}
