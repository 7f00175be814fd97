package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setExcludePointsFromImageMap method.
 *
 */
public class AttributeEntryExcludePointsFromImageMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'excludePointsFromImageMap'
	 * and a type name of 'Boolean'.
	 *
	 */
	public AttributeEntryExcludePointsFromImageMap()
	{
		// The name string is the key the attribute is looked up by, and "Boolean" tells callers
		// what object type getObject must return.
		super( "excludePointsFromImageMap", "Boolean" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Boolean value = (Boolean)attribute.getObject();
		// A null value is handed on unchanged; the cast fails for any non-Boolean object.
		renderer.setExcludePointsFromImageMap( value );
	}
}
