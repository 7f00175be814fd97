package com.zalnono.openviz2.fw.base;

//----------------------------------------------------------------------------------------------------------------------
/**
* The IChartAttributes class defines the attributes for a chart component.
*/
public interface IChartAttributes {

    /**
    * Sets the default color map for the series.
    * @param map Map whose input is the series index.
    */
    public void setSeriesDefaultColorMap(IDataMapSource map);

    /**
    * Gets the default color map for the series.
    * @return the map from series index to color.
    */
    public IDataMapSource getSeriesDefaultColorMap();

    /**
    * Sets the default map of glyphs used for the series.
    * @param map Map whose input is the series index and whose output is a field source.
    */
    public void setSeriesDefaultGlyphMap(IDataMapSource map);

    /**
    * Gets the default glyph map for the series.
    * @return The map from series index to glyph.
    */
    public IDataMapSource getSeriesDefaultGlyphMap();

    /**
    * Sets the default map from series index to the line pattern used to draw the line.
    * @param map Map from series index to the line pattern.
    */
    public void setSeriesDefaultLinePatternMap(IDataMapSource map);

    /**
    * Gets the default line pattern map for the series.
    * @return The map from series index to line pattern.
    */
    public IDataMapSource getSeriesDefaultLinePatternMap();

    /**
    * Sets the default map from series index to the surface stipple pattern.
    * @param map The map from series index to the stipple pattern.
    */
    public void setSeriesDefaultSurfaceStippleMap(IDataMapSource map);

    /**
    * Gets the default surface stipple map for the series.
    * @return the map from series index to stipple pattern.
    */
    public IDataMapSource getSeriesDefaultSurfaceStippleMap();

    // Reset all attribute values back to their initial, unset state.
    public void resetAll();
    
    // Reset one attribute or all attributes
    public void resetProperty(ChartAttributesPropertyEnum attributePropertyEnum);
}
//----------------------------------------------------------------------------------------------------------------------
