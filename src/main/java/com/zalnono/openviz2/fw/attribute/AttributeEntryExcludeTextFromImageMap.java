package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setExcludeTextFromImageMap method.
 *
 */
public class AttributeEntryExcludeTextFromImageMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'excludeTextFromImageMap'
	 * and a type name of 'Boolean'.
	 *
	 */
	public AttributeEntryExcludeTextFromImageMap()
	{
		// The name is the lookup key for this entry; "Boolean" declares the object type
		// applyAttribute casts to.
		super( "excludeTextFromImageMap", "Boolean" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Boolean value = (Boolean)attribute.getObject();
		// Null is forwarded as is; any other non-Boolean value fails the cast.
		renderer.setExcludeTextFromImageMap( value );
	}
}
