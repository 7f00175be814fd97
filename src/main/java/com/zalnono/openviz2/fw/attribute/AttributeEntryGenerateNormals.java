package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setGenerateNormals method.
 *
 */
public class AttributeEntryGenerateNormals extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'generateNormals'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryGenerateNormals()
	{
		// "Enum" is only a type name; applyAttribute requires a GenerateNormalsEnum value.
		super( "generateNormals", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		GenerateNormalsEnum value = (GenerateNormalsEnum)attribute.getObject();
		// Null is passed through unchanged; another enum type throws ClassCastException.
		renderer.setGenerateNormals( value );
	}
}
