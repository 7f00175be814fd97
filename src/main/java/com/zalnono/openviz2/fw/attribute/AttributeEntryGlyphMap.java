package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setDataMap method with the DataTagEnum of DataTagEnum.GLYPH.
 *
 */
public class AttributeEntryGlyphMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'glyphMap'
	 * and a type name of 'DataMap'.
	 *
	 */
	public AttributeEntryGlyphMap()
	{
		// "DataMap" values are data map sources keyed below by DataTagEnum.GLYPH.
		super( "glyphMap", "DataMap" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IDataMapSource dataMap = (IDataMapSource)attribute.getObject();
		// The tag chooses which renderer data map slot is set; null is forwarded.
		renderer.setDataMap( DataTagEnum.GLYPH, dataMap );
	}
}
