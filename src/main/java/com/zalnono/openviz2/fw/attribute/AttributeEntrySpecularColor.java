package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.awt.Color;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setSpecularColor method.
 *
 */
public class AttributeEntrySpecularColor extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'specularColor'
	 * and a type name of 'Color'.
	 *
	 */
	public AttributeEntrySpecularColor()
	{
		// "Color" corresponds to java.awt.Color, the cast target below.
		super( "specularColor", "Color" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Color value = (Color)attribute.getObject();
		// A null color is forwarded; a non-Color object fails the cast.
		renderer.setSpecularColor( value );
	}
}
