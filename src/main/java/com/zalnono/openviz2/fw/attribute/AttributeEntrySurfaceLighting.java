package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setSurfaceLighting method.
 *
 */
public class AttributeEntrySurfaceLighting extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'surfaceLighting'
	 * and a type name of 'Boolean'.
	 *
	 */
	public AttributeEntrySurfaceLighting()
	{
		// The name is the lookup key; "Boolean" fixes the expected value type.
		super( "surfaceLighting", "Boolean" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Boolean value = (Boolean)attribute.getObject();
		// Null is forwarded; a non-Boolean value fails the cast.
		renderer.setSurfaceLighting( value );
	}
}
