package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * pushSVGFormat method and unapplies it using that renderer's popSVGFormat
 * method.
 *
 */
public class AttributeEntrySVGFormat extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'SVGFormat'
	 * and a type name of 'String'.
	 *
	 */
	public AttributeEntrySVGFormat()
	{
		// The entry name starts with capitals, "SVGFormat", and lookups must match it exactly.
		super( "SVGFormat", "String" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
        // Null or non-String values are treated as in the other String entries: null is pushed,
        // others fail the cast.
        String value = (String)attribute.getObject();
        // Pushes rather than sets, so each apply needs a matching unapplyAttribute.
        renderer.pushSVGFormat( value );		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unapplyAttribute( IAttribute attribute, IRenderer renderer )
	{
        // Pops once per apply; apply and unapply must be paired in nested order.
        renderer.popSVGFormat();		
	}
}
