package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setDataMap method with the DataTagEnum of DataTagEnum.LINE_WIDTH.
 *
 */
public class AttributeEntryLineWidthMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'lineWidthMap'
	 * and a type name of 'DataMap'.
	 *
	 */
	public AttributeEntryLineWidthMap()
	{
		// "DataMap" values are data map sources routed to the LINE_WIDTH slot.
		super( "lineWidthMap", "DataMap" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IDataMapSource dataMap = (IDataMapSource)attribute.getObject();
		// Only the tag separates this from other map entries; null is forwarded.
		renderer.setDataMap( DataTagEnum.LINE_WIDTH, dataMap );
	}
}
