package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setDataMap method with the DataTagEnum of DataTagEnum.GLYPH_SCALE.
 *
 */
public class AttributeEntryGlyphScaleMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphScaleMap'
	 * and a type name of 'DataMap'.
	 *
	 */
	public AttributeEntryGlyphScaleMap()
	{
		// "DataMap" values are data map sources routed to the GLYPH_SCALE slot.
		super( "glyphScaleMap", "DataMap" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IDataMapSource dataMap = (IDataMapSource)attribute.getObject();
		// Only the tag separates this from other map entries; null is forwarded unchanged.
		renderer.setDataMap( DataTagEnum.GLYPH_SCALE, dataMap );
	}
}
