package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

public class ChartAttributes implements IChartAttributes
{
	private AttributeList _attributeList = null;
	
	/**
	 * ChartAttributes
	 * @param attributeList AttributeList
	 * @exclude
	 */
	public ChartAttributes(AttributeList attributeList)
	{
		_attributeList = attributeList;
	}

	/**
	 * Sets the source for the default map for series colors. The map source generates 
	 * colors and thereby controls the color series are drawn in.
	 * @param source IDataMapSource 
	 */
	public void setSeriesDefaultColorMap(IDataMapSource source)
	{
		if (source != null)
		{
			IDataMap map = source.getDataMap();
			// Fails only on a definite NO, so a map that answers anything else is accepted. The
			// Color class object is looked up once and cached in a static field.
			if (map.checkOutputDataType(colorClass == null ?
					(colorClass = classForName("java.awt.Color")) : 
					colorClass) == DataCheckEnum.NO)
				throw new IllegalArgumentException("SeriesDefaultColorMap must generate colors");
		}
		
		// Reuses an existing attribute so repeated sets don't add duplicates. Passing null stores
		// a null source rather than removing the attribute.
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultColorMap");
		if (attr != null)
		{
			AttributeDataMap warr = (AttributeDataMap) attr;
			warr.setValue(source);
		}
		else
		{
			AttributeDataMap warr;
			// INHERITABLE lets child nodes pick up the value.
			warr = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(warr);
			warr.setValue(source);
		}
	}
	
	/**
	 * Returns the source used for the default map for series colors.
	 * @return the source used for the default map for series colors.
	 */
	public IDataMapSource getSeriesDefaultColorMap()
	{
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultColorMap");
		if (attr == null)
			return null;
		
		AttributeDataMap warr = (AttributeDataMap) attr;
		return (IDataMapSource) warr.getValue();
	}

	/**
	 * Sets the source for the default map for series glyphs. The map source generates 
	 * glyphs and thereby controls the glyph representing series on a chart.
	 * @param source IDataMapSource 
	 */
	public void setSeriesDefaultGlyphMap(IDataMapSource source)
	{
		if (source != null)
		{
			IDataMap map = source.getDataMap();
			// Rejected only when the map definitely produces neither Object nor IFieldSource.
			if (map.checkOutputDataType(objectClass == null ?
					(objectClass = classForName("java.lang.Object")) : 
					objectClass) == DataCheckEnum.NO &&
				map.checkOutputDataType(fieldSourceClass == null ?
							(fieldSourceClass = classForName("com.zalnono.openviz2.fw.base.IFieldSource")) : 
							fieldSourceClass)  == DataCheckEnum.NO)
				throw new IllegalArgumentException("SeriesDefaultGlyphMap must generate IFieldSource");
		}
		
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultGlyphMap");
		if (attr != null)
		{
			AttributeDataMap warr = (AttributeDataMap) attr;
			warr.setValue(source);
		}
		else
		{
			AttributeDataMap warr;
			warr = new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(warr);
			warr.setValue(source);
		}
	}
	
	/**
	 * Returns the source used for the default map for series glyphs.
	 * @return the source used for the default map for series glyphs.
	 */
	public IDataMapSource getSeriesDefaultGlyphMap()
	{
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultGlyphMap");
		if (attr == null)
			return null;
		
		AttributeDataMap warr = (AttributeDataMap) attr;
		return (IDataMapSource) warr.getValue();
	}

	/**
	 * Sets the source for the starting pattern map for series line drawing styles. 
	 * @param source IDataMapSource 
	 */
	public void setSeriesDefaultLinePatternMap(IDataMapSource source)
	{
		
		if (source != null)
		{
			IDataMap map = source.getDataMap();
			// Accepted if any scalar numeric primitive output is not ruled out.
			if (map.checkOutputDataType(byte.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(short.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(int.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(float.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(double.class) == DataCheckEnum.NO)
				throw new IllegalArgumentException("SeriesDefaultLinePaternMap must generate a scalar numeric value");
		}
		
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultLinePatternMap");
		if (attr != null)
		{
			AttributeDataMap warr = (AttributeDataMap) attr;
			warr.setValue(source);
		}
		else
		{
			AttributeDataMap warr;
			warr = new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(warr);
			warr.setValue(source);
		}
	}
	
	/**
	 * Returns the source used for the starting pattern map for series line drawing styles.
	 * @return the source used for the starting pattern map for series line drawing styles.
	 */
	public IDataMapSource getSeriesDefaultLinePatternMap()
	{
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultLinePatternMap");
		if (attr == null)
			return null;
		
		AttributeDataMap warr = (AttributeDataMap) attr;
		return (IDataMapSource) warr.getValue();
	}

	/**
	 * Sets the source for the starting pattern map for series surface stipple styles. 
	 * @param source IDataMapSource 
	 */
	public void setSeriesDefaultSurfaceStippleMap(IDataMapSource source)
	{
		
		if (source != null)
		{
			IDataMap map = source.getDataMap();
			if (map.checkOutputDataType(byte.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(short.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(int.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(float.class) == DataCheckEnum.NO &&
				map.checkOutputDataType(double.class) == DataCheckEnum.NO)
				throw new IllegalArgumentException("SeriesDefaultSurfaceStippleMap must generate a scalar numeric value");
		}
		
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultSurfaceStippleMap");
		if (attr != null)
		{
			AttributeDataMap warr = (AttributeDataMap) attr;
			warr.setValue(source);
		}
		else
		{
			AttributeDataMap warr;
			warr = new AttributeDataMap("seriesDefaultSurfaceStippleMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(warr);
			warr.setValue(source);
		}
	}
	
	/**
	 * Returns the source used for the starting pattern map for series surface stipple styles.
	 * @return the source used for the starting pattern map for series surface stipple styles.
	 */
	public IDataMapSource getSeriesDefaultSurfaceStippleMap()
	{
		IAttribute attr = _attributeList.lookupAttribute("seriesDefaultSurfaceStippleMap");
		if (attr == null)
			return null;
		
		AttributeDataMap warr = (AttributeDataMap) attr;
		return (IDataMapSource) warr.getValue();
	}

	/**
	 * Resets all the Chart attributes by setting their source mode to
	 * AttributeSourceModeEnum.UNSET.
	 */
	public void resetAll()
	{
		// Unlike resetProperty, this changes the source mode to UNSET instead of resetting the
		// value.
		String[] attrs = { "seriesDefaultColorMap",
                "seriesDefaultGlyphMap",
                "seriesDefaultLinePatternMap",
			    "seriesDefaultSurfaceStippleMap"
		};

		int numAttr = attrs.length;

		for( int each = 0; each < numAttr; each++ ) {
			IAttribute attr;
			attr = _attributeList.lookupAttribute( attrs[each] );
			if (attr != null)
				attr.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

	}

	/**
	 * Resets the specified chart attribute, or all of them for
	 * ChartAttributesPropertyEnum.ALL, to its default value.
	 * @param property ChartAttributesPropertyEnum
	 */
	public void resetProperty(ChartAttributesPropertyEnum property)
	{
		String[] attrs = { "seriesDefaultColorMap",
			"seriesDefaultGlyphMap",
			"seriesDefaultLinePatternMap", 
            "seriesDefaultSurfaceStippleMap"
		};

		// This is only true for null, so a null argument is rejected.
		if( !(property instanceof ChartAttributesPropertyEnum) ) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		int s_ix, e_ix;

		// ALL spans the whole range. The enum values are rebased on SERIES_DEFAULT_COLOR_MAP to
		// index attrs, so the enum order must match the array order.
		s_ix = ( property == ChartAttributesPropertyEnum.ALL ) ? ChartAttributesPropertyEnum.SERIES_DEFAULT_COLOR_MAP.getValue() :
			(int) property.getValue();

		e_ix = ( property == ChartAttributesPropertyEnum.ALL ) ? ChartAttributesPropertyEnum.SERIES_DEFAULT_SURFACE_STIPPLE_MAP.getValue() :
			(int) property.getValue();

		s_ix -= ChartAttributesPropertyEnum.SERIES_DEFAULT_COLOR_MAP.getValue();
		e_ix -= ChartAttributesPropertyEnum.SERIES_DEFAULT_COLOR_MAP.getValue();

		for( int each = s_ix; each <= e_ix; each++ ) 
		{
			IAttribute attr;
			attr = _attributeList.lookupAttribute( attrs[each] );
			if (attr != null)
				attr.resetValue(); 
		}

	}
	
    //// Cached class information
    static Class colorClass = null;
    static Class objectClass = null;
    static Class fieldSourceClass = null;


    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is turned into an Error, since these classes are expected to be on
            // the classpath.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
