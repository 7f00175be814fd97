package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setPointSize method.
 *
 */
public class AttributeEntryPointSize extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'pointSize'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryPointSize()
	{
		// Any Number subclass may be stored; it is applied as a double.
		super( "pointSize", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// Widened to double, so Integer 4 becomes 4.0; null throws NullPointerException.
		renderer.setPointSize( value.doubleValue() );
	}
}
