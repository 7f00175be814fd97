package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setLinePatternIndex method.
 *
 */
public class AttributeEntryLinePatternIndex extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'linePatternIndex'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryLinePatternIndex()
	{
		// Stored as any Number, but applied as an int index.
		super( "linePatternIndex", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// intValue truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1; null throws
		// NullPointerException.
		renderer.setLinePatternIndex( value.intValue() );
	}
}
