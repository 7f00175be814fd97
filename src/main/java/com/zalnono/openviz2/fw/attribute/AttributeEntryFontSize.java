package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setFontSize method.
 *
 */
public class AttributeEntryFontSize extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'fontSize'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryFontSize()
	{
		// "Number" lets any Number subclass be stored, such as Integer or Float.
		super( "fontSize", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number num = (Number)attribute.getObject();
		// Converted to double, so an Integer 12 becomes 12.0; a null value throws
		// NullPointerException here.
		renderer.setFontSize( num.doubleValue() );
	}
}
