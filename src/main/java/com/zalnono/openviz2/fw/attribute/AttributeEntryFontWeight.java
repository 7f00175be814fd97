package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setFontWeight method.
 *
 */
public class AttributeEntryFontWeight extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'fontWeight'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryFontWeight()
	{
		// "Enum" is only a type name; the concrete enum expected here is FontWeightEnum.
		super( "fontWeight", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		FontWeightEnum value = (FontWeightEnum)attribute.getObject();
		// A null value is forwarded; an enum of another kind fails the cast.
		renderer.setFontWeight( value );
	}
}
