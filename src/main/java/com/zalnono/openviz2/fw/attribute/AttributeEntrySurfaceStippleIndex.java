package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setSurfaceStippleIndex method.
 *
 */
public class AttributeEntrySurfaceStippleIndex extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'surfaceStippleIndex'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntrySurfaceStippleIndex()
	{
		// Stored as any Number, but applied as an int index.
		super( "surfaceStippleIndex", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// intValue truncates, so 1.7 becomes 1; a null value throws NullPointerException.
		renderer.setSurfaceStippleIndex( value.intValue() );
	}
}
