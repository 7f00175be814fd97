package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.LineSmoothingEnum;

import java.awt.Color;

/**
*  Implementation subclasses of this interface provide line attributes.
**/
public interface ILineAttributes
{
  /**
   *  Define the line width used in the display.
   *  @param lineWidth Pixel line width.
   **/
  public void setLineWidth(double lineWidth);

  /**
   *  Return the line width used in the display.
   *  @return The line width used in the display.
   **/
  public double getLineWidth();

  /**
   *  Set the line color used in the display.
   *  @param lineColor Line color.
   **/
  public void setLineColor(Color lineColor);

  /**
   *  Return the line color used in the display.
   *  @return The line color used in the display.
   **/
  public Color getLineColor();

  /**
  *  Define the line pattern index used in the display.
  *  @param linePatternIndex Integer value used to select line pattern.
  **/
  public void setLinePatternIndex(int linePatternIndex);

  /**
  *  Return the line pattern index used in the display.
  *  @return The line pattern index used in the display.
  **/
  public int getLinePatternIndex();

    /**
   *  Set the line smoothing mode for the line.
   *  @param lineSmoothing Line smoothing enumeration.
   *  @see LineSmoothingEnum
   **/
  public void setLineSmoothing(LineSmoothingEnum lineSmoothing);

  /**
   *  Return the line smoothing mode for the line.
   *  @return The line smoothing mode for the line.
   *  @see LineSmoothingEnum
   **/
  public LineSmoothingEnum getLineSmoothing();


  /**
   *  Set the line width data map.
   *  @param lineWidthMap Data map to determine the line width.
   **/
  public void setLineWidthMap(IDataMapSource lineWidthMap);

  /**
   *  Get the line width map.
   *
   *  @return The line width map.
   * @see IDataMapSource
   **/
  public IDataMapSource getLineWidthMap();

  /**
   *  Set the line pattern index data map.
   *
   *  @param linePatternMap Line pattern index map.
   **/
  public void setLinePatternMap(IDataMapSource linePatternMap);

  /**
   *  Get the line pattern index map.
   *
   *  @return The line pattern index map.
   **/
  public IDataMapSource getLinePatternMap();
  
  //----------------------
  /*
   *  Control whether lines are included in the image map.
   *  @param excludeFromImageMap flag,  true excludes lines from image map. false include lines in image map.
   */
  public void setExcludeLinesFromImageMap(boolean excludeFromImageMap);

 /*
  *  @return flag,  true excludes lines from image map. false include lines in image map.
  */
  public boolean getExcludeLinesFromImageMap();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();
/**
 *  Resets the property 'propertyName' to its default value.
 *  Valid property names are available from LineAttributesPropertyEnum.
 *  @param propertyName ComponentPropertyEnum name of a property to be reset.
 *  @see LineAttributesPropertyEnum
 */
 public void resetProperty(LineAttributesPropertyEnum propertyName);
}
