package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setImageMapArea method.
 *
 */
public class AttributeEntryImageMapArea extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'imageMapArea'
	 * and a type name of 'String'.
	 *
	 */
	public AttributeEntryImageMapArea()
	{
		// The name is the lookup key; "String" declares the value type.
		super( "imageMapArea", "String" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		String value = (String)attribute.getObject();
		// Null or empty strings go through unchanged; nothing is validated here.
		renderer.setImageMapArea( value );
	}
}
