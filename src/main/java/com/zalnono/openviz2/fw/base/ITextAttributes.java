package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 *			This interface defines the methods for the text properties.
*/

public interface ITextAttributes
{
	/**
	 * Assigns the font style (typeface) to be used with Screen Text.
	 * The actual supported fonts and their names are platform specific
	 *
	 * @param fontFamily  Family of the font that was requested
	 */
	public void setFontFamily(String fontFamily);

	/**
	 * Retrieves font typeface for the Screen Text.
	 *
	 * @return The current font family.
	 */
	public String getFontFamily();

	/**
	 * Assigns the font size to use for the Screen Text. Default is 12.
	 *
	 * @param fontSize point size of the text
	 */
	public void setFontSize(double fontSize);

	/**
	 * Retrieves the font size of the Screen Text.
	 *
	 * @return the font size currently defined for this Screen Text
	 */
	public double getFontSize();

	/**
	 * Assigns the font style of the Screen Text.
	 *
	 * @param fontStyle the font style
	 * @see FontStyleEnum
	 */
	public void setFontStyle(FontStyleEnum fontStyle);

	/**
	 * Retrieves the font style (typeface) to be used with Screen Text.
	 *
	 * @return the font style for the Screen Text element
	 * @see FontStyleEnum
	 */
	public FontStyleEnum getFontStyle();

	/**
	 * Assigns the fontWeight for the Screen Text.
	 *
	 * @param fontWeight	The font weight to be assigned to Screen Text.
	 * @see FontWeightEnum
	 */
	public void setFontWeight(FontWeightEnum fontWeight);

	/**
	 * Retrieves the fontWeight for the Screen Text.
	 *
	 * @return fontWeight for the Screen Text.
	 * @see FontWeightEnum
	 */
	public FontWeightEnum getFontWeight();

	/**
	 * Assigns the text horizontal alignment for the text element.
	 *
	 * @param textHorizontalAlignment.
	 * @see TextHorizontalAlignmentEnum
	 */
	public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum textHorizontalAlignment);

	/**
	 * Gets the text horizontal alignment for the text element.
	 *
	 * @return textHorizontalAlignment.
	 * @see TextHorizontalAlignmentEnum
	 */
	public TextHorizontalAlignmentEnum getTextHorizontalAlignment();

	/**
	 * Assigns the text vertical alignment for the text element.
	 *
	 * @param textVerticalAlignment.
	 * @see TextVerticalAlignmentEnum
	 */
	public void setTextVerticalAlignment(TextVerticalAlignmentEnum textVerticalAlignment);


	/**
	 * Retrieves the text vertical alignment for the text element.
	 *
	 * @return textVerticalAlignment.
	 * @see TextVerticalAlignmentEnum
	 */
	public TextVerticalAlignmentEnum getTextVerticalAlignment();

	/**
	 * Sets the text justification for the text element.
	 *
	 * @param textJustification justification for this 3D text.
	 * @see TextJustificationEnum
	 */
	public void setTextJustification(TextJustificationEnum textJustification);

	/**
	 * Gets the text justification for the text element.
	 *
	 * @return justification for this 3D text.
	 * @see TextJustificationEnum
	 */
	public TextJustificationEnum getTextJustification();

	/**
	 * Sets the color of the Screen Text to the specified RGB
	 *
	 * @param textColor The colors used for the text.
	 */
	public void setTextColor(Color textColor);

	/**
	 * Retrieves the text color for the Screen Text element.
	 *
	 * @return color The colors used for the text.
	 */
	public Color getTextColor();


	/**
	 * Assigns the text mode.
	 *
	 * @param textMode
	 * @see TextModeEnum
	 */
	public void setTextMode(TextModeEnum textMode);

	/**
	 * Retrieves the text mode.
	 *
	 * @return the text mode.
	 * @see TextModeEnum
	 */
	public TextModeEnum getTextMode();

	/**
	 * Assigns the text size mode.
	 *
	 * @param billboardTextSizeMode.
	 * @see BillboardTextSizeModeEnum
	 */
	public void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode);

	/**
	 * Retrieves the text size mode.
	 *
	 * @return the text size mode.
	 * @see BillboardTextSizeModeEnum
	 */
	public BillboardTextSizeModeEnum getBillboardTextSizeMode();

	/**
	 * Assigns the text rotation.
	 *
	 * @param textRotation
	 */
	public void setTextRotation(double textRotation);

	/**
	 * Retrieves the text rotation.
	 *
	 * @return The text rotation.
	 */
	public double getTextRotation();

	/**
	 * Assigns the text scale.
	 *
	 * @param textScale
	 */
	public void setTextScale(double textScale);

	/**
	 * Retrieves the text scale.
	 *
	 * @return the text scale.
	 */
	public double getTextScale();

	/**
	 * Assigns the automatic flip for text orientation.
	 *
	 * @param textAutoFlip enable or disable
	 */
	public void setTextAutoFlip(boolean textAutoFlip);

	/**
	 * Retrieves the automatic flip text orientation flag.
	 *
	 * @return   true if text is flipped so that it does not appear upside down, so
	 * white is written east-west and is not rotated, false otherwise.
	 */
	public boolean getTextAutoFlip();

	/**
	 *   Defines explicit 3D vector direction for the text baseline.
	 *
	 * @param textBaselineVector direction of a line that underlies the text.
	 */
	public void setTextBaselineVector(PointFloat3 textBaselineVector);

	/**
	 *  Retrieves explicit 3D vector direction for the text baseline.
	 *
	 * @return direction of a line that underlies the text.
	 */
	public PointFloat3 getTextBaselineVector();

	/**
	 * Defines explicit 3D vector direction that will lie in the plane containing
	 * the text. If no vector is defined, the +y axis is the default. The text
	 * baseline vector must be defined in order to use this feature.
	 * If you set the TextUpVector, the text scale is adjusted based on the
	 * width of the up vector, while the TextScale is based on the
	 * baseline vector
	 *
	 * @param textUpVector the vector from the left center to right middle of the text
	 */
	public void setTextUpVector(PointFloat3 textUpVector);

	/**
	 * If you set the TextUpVector, the text scale is adjusted based on the
	 * width of the up vector, while the TextScale is based on the
	 * baseline vector.
	 *
	 * @return the vector from the left center to right middle of the text
	 */
	public PointFloat3 getTextUpVector();

  //----------------------
  /*
   *  Control whether text is included in the image map.
   *  @param excludeFromImageMap flag,  true excludes text from the image map. false include text in the image map.
   */
  public void setExcludeTextFromImageMap(boolean excludeFromImageMap);

 /*
  *  @return flag,  true excludes text from the image map. false include text in the image map.
  */
  public boolean getExcludeTextFromImageMap();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();
/**
 *  Resets the property 'propertyName' to its default value.
 *  Valid property names are available from TextAttributesPropertyEnum.
 *  @param propertyName ComponentPropertyEnum name of a property to be reset.
 *  @see TextAttributesPropertyEnum
 */
 public void resetProperty(TextAttributesPropertyEnum propertyName);
}
