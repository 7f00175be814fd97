package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.LineSmoothingEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setLineSmoothing method.
 *
 */
public class AttributeEntryLineSmoothing extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'lineSmoothing'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryLineSmoothing()
	{
		// "Enum" is only a type name; the value must be a LineSmoothingEnum.
		super( "lineSmoothing", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		LineSmoothingEnum value = (LineSmoothingEnum)attribute.getObject();
		// Null is forwarded; a different enum type fails the cast.
		renderer.setLineSmoothing( value );
	}
}
