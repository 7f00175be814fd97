package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setSurfaceOpacity method.
 *
 */
public class AttributeEntrySurfaceOpacity extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'surfaceOpacity'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntrySurfaceOpacity()
	{
		// Any Number subclass may be stored; it is applied as a double.
		super( "surfaceOpacity", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// Converted to double with no clamping here; a null value throws NullPointerException.
		renderer.setSurfaceOpacity( value.doubleValue() );
	}
}
