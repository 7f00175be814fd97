package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setDataMap method with the DataTagEnum of DataTagEnum.GLYPH_SECONDARY_ORIENTATION.
 *
 */
public class AttributeEntryGlyphSecondaryOrientationMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphSecondaryOrientationMap'
	 * and a type name of 'DataMap'.
	 *
	 */
	public AttributeEntryGlyphSecondaryOrientationMap()
	{
		// "DataMap" values are data map sources routed to the GLYPH_SECONDARY_ORIENTATION slot.
		super( "glyphSecondaryOrientationMap", "DataMap" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IDataMapSource dataMap = (IDataMapSource)attribute.getObject();
		// Shares setDataMap with the other map entries, keyed by this tag; null is passed on.
		renderer.setDataMap( DataTagEnum.GLYPH_SECONDARY_ORIENTATION, dataMap );
	}
}
