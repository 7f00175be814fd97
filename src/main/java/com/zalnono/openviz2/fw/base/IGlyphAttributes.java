package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;

/**
*  Implementation subclasses of this interface provide glyph attributes.
*
**/
public interface IGlyphAttributes
{
  /**
    *  Set the glyph field.
    *  @param glyph Field containing the glyph.
    */
    public void setGlyph(IFieldSource glyph);

	/**
    *  Get the glyph field.
    *  @return  The glyph field.
    * @see IFieldSource
    */
    public IFieldSource getGlyph();
//----------------------
  /**
    *  Set the null value glyph field.
    *  @param nullGlyph Field containing the null value glyph.
    */
    public void setNullGlyph(IFieldSource nullGlyph);

	/**
    *  Get the null value glyph field.
    *  @return  The null value glyph field.
    * @see IFieldSource
    */
    public IFieldSource getNullGlyph();

//----------------------
  /**
    *  @param glyphScale Scale the glyph.
    */
    public void setGlyphScale(double glyphScale);
	/**
    *  @return  the glyph scale value.
    */
    public double getGlyphScale();

//----------------------
  /**
    *  @param glyphSize Size of the glyph.
    */
    public void setGlyphSize(PointFloat3 glyphSize);
	/**
    *  @return  the glyph size.
    */
    public PointFloat3 getGlyphSize();
//----------------------
  /**
    *  Set the glyph scale map.
    *  @param glyphScaleMap Data map to scale the glyph.
    */
    public void setGlyphScaleMap(IDataMapSource glyphScaleMap);

	/**
    *  Get the glyph scale map.
    *
	*  @return  The glyph scale map.
    * @see IDataMapSource
    */
    public IDataMapSource getGlyphScaleMap();

//----------------------
  /**
    *  Set the primary orientation data map.
    *  @param glyphOrientationMap Data map that defines the primary orientation vector.
    */
    public void setGlyphOrientationMap(IDataMapSource glyphOrientationMap);

	/**
    *  Get the primary orientation data map.
    *  @return  The primary orientation data map.
    * @see IDataMapSource
    */
    public IDataMapSource getGlyphOrientationMap();

//----------------------
  /**
    *  Set the secondary orientation data map.
    *  @param glyphSecondaryOrientationMap Data map that defines the orientation vector.
    */
    public void setGlyphSecondaryOrientationMap(IDataMapSource glyphSecondaryOrientationMap);

	/**
    *  Get the secondary orientation indices data map.
    *
	*  @return  The secondary orientation data map.
   * @see IDataMapSource
    */
    public IDataMapSource getGlyphSecondaryOrientationMap();

//----------------------
  /**
    *  Set the primary orientation axis for orienting the glyphs.
    *  Glyphs will be oriented so that the glyph primary axis is aligned along
    *  the direction given by the orientation vector.
    *
    *  @param glyphPrimaryAxis GlyphAxisEnum.
    *  @see GlyphAxisEnum
    */
    public void setGlyphPrimaryAxis(GlyphAxisEnum glyphPrimaryAxis);

	/**
    *  @return  the primary orientation axis for orienting glyphs.
   * @see GlyphAxisEnum
    */
    public GlyphAxisEnum getGlyphPrimaryAxis();

//----------------------
  /**
    *  Set the secondary orientation axis for orienting the glyphs.
    *  Glyphs will be oriented so that the glyph secondary axis lies in the plane
    *  to which the orientation vector is normal.
    *
    *  @param glyphSecondaryAxis GlyphAxisEnum.
    *  @see GlyphAxisEnum
    */
    public void setGlyphSecondaryAxis(GlyphAxisEnum glyphSecondaryAxis);

	/**
    *  @return  the secondary orientation axis for orienting glyphs.
    *  @see GlyphAxisEnum
    */
    public GlyphAxisEnum getGlyphSecondaryAxis();

	//----------------------
  /**
    *  Set the glyph data map.
    *  @param glyphMap Data map to map to glyph field.
    */
    public void setGlyphMap(IDataMapSource glyphMap);

	/**
    *  Get the glyph map.
    *
	*  @return  The glyph map.
    * @see IDataMapSource
    */
    public IDataMapSource getGlyphMap();
//----------------------
    /*
     *  Control whether glyphs are included in the image map.
     *  @param excludeFromImageMap flag,  true excludes glyphs from the image map. false include glyphs in the image map.
     */
     public void setExcludeGlyphsFromImageMap(boolean excludeFromImageMap);

    /*
    *  @return flag,  true excludes glyphs from the image map. false include glyphs in the image map.
    */
    public boolean getExcludeGlyphsFromImageMap();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();
  /**
  *  Resets the property 'propertyName' to its default value.
  *  Valid property names are available from GlyphAttributesPropertyEnum.
  *  @param propertyName ComponentPropertyEnum name of a property to be reset.
  *  @see GlyphAttributesPropertyEnum
  */
  public void resetProperty(GlyphAttributesPropertyEnum propertyName);
}
