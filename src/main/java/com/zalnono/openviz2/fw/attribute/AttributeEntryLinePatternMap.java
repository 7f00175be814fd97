package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * setDataMap method with the DataTagEnum of DataTagEnum.LINE_PATTERN.
 *
 */
public class AttributeEntryLinePatternMap extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'linePatternMap'
	 * and a type name of 'DataMap'.
	 *
	 */
	public AttributeEntryLinePatternMap()
	{
		// "DataMap" values are data map sources routed to the LINE_PATTERN slot.
		super( "linePatternMap", "DataMap" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
		// Call the IRenderer implementation
		IDataMapSource dataMap = (IDataMapSource)attribute.getObject();
		// The tag chooses the slot; null is forwarded, the same as for the other map entries.
		renderer.setDataMap( DataTagEnum.LINE_PATTERN, dataMap );
	}
}
