package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setExcludeSurfacesFromImageMap method.
 *
 */
public class AttributeEntryExcludeSurfacesFromImageMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'excludeSurfacesFromImageMap'
	 * and a type name of 'Boolean'.
	 *
	 */
	public AttributeEntryExcludeSurfacesFromImageMap()
	{
		// The name is the lookup key and must match exactly; "Boolean" fixes the value type
		// expected from getObject.
		super( "excludeSurfacesFromImageMap", "Boolean" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Boolean value = (Boolean)attribute.getObject();
		// A null value is passed through to the renderer; a non-Boolean object throws
		// ClassCastException.
		renderer.setExcludeSurfacesFromImageMap( value );
	}
}
