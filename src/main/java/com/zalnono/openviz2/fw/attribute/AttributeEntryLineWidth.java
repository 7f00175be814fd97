package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setLineWidth method.
 *
 */
public class AttributeEntryLineWidth extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'lineWidth'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryLineWidth()
	{
		// Any Number subclass may be stored under "Number".
		super( "lineWidth", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// Widened to double, so Integer 3 becomes 3.0; null throws NullPointerException.
		renderer.setLineWidth( value.doubleValue() );
	}
}
