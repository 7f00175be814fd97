package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setFontStyle method.
 *
 */
public class AttributeEntryFontStyle extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'fontStyle'
	 * and a type name of 'Enum'.
	 *
	 */
	public AttributeEntryFontStyle()
	{
		// "Enum" is only a type name; the concrete enum expected here is FontStyleEnum.
		super( "fontStyle", "Enum" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		FontStyleEnum value = (FontStyleEnum)attribute.getObject();
		// A null value is forwarded; an enum of another kind fails the cast.
		renderer.setFontStyle( value );
	}
}
