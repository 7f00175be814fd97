package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setMaterialAmbient method.
 *
 */
public class AttributeEntryMaterialAmbient extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'materialAmbient'
	 * and a type name of 'Number'.
	 *
	 */
	public AttributeEntryMaterialAmbient()
	{
		// Any Number subclass may be stored; it is applied as a double.
		super( "materialAmbient", "Number" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		Number value = (Number)attribute.getObject();
		// Converted to double, so Float 0.5f becomes 0.5; a null value throws
		// NullPointerException.
		renderer.setMaterialAmbient( value.doubleValue() );
	}
}
