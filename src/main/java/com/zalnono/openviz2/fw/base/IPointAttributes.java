package com.zalnono.openviz2.fw.base;

import java.awt.Color;

/**
*  Implementation subclasses of this interface provide point attributes.
**/
public interface IPointAttributes
{
  /**
   *  Set the point size used in the display.
   *  @param pointSize Pixel point size.
   **/
  public void setPointSize(double pointSize);
  /**
   *  Return the point size used in the display.
   *  @return The point size used in the display.
   **/
  public double getPointSize();
  /**
   *  Set the point color used in the display.
   *  @param pointColor Point color.
   **/
  public void setPointColor(Color pointColor);
  /**
   *  Return the point color used in the display.
   *  @return The point color used in the display.
   **/
  public Color getPointColor();
  //----------------------
  /*
   *  Control whether points are included in the image map.
   *  @param excludeFromImageMap flag,  true excludes points from the image map. false include points in the image map.
   */
  public void setExcludePointsFromImageMap(boolean excludeFromImageMap);

   /*
    *  @return flag,  true excludes points from the image map. false include points in the image map.
    */
 public boolean getExcludePointsFromImageMap();

 /**
  *  Resets all data to their default values.
 **/
 public void resetAll();
/**
 *  Resets the property 'propertyName' to its default value.
 *  Valid property names are available from PointAttributesPropertyEnum.
 *  @param propertyName ComponentPropertyEnum name of a property to be reset.
 *  @see PointAttributesPropertyEnum
 */
public void resetProperty(PointAttributesPropertyEnum propertyName);
}
